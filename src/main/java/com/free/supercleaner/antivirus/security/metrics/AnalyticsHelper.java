/*
 * Static wrappers that all go through send, which builds a Google Analytics event and sends it
 * through a tracker for the app's tracking id. Each wrapper fixes only the action name, plus a
 * label or a value for some of them. The caller's Context class name becomes the category, so the
 * same call made from two screens lands in two categories. Nothing is kept between calls.
 */
package com.free.supercleaner.antivirus.security.metrics;

import android.content.Context;

import com.free.supercleaner.antivirus.security.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

/**
 * Sends one Analytics event per call: the screen's class name as category, the method's action,
 * and the number where one is given.
 */
public class AnalyticsHelper {

    /**
     * Asks the GoogleAnalytics singleton for a tracker on every call. Wrappers that have no label
     * or value pass null and 0 as they are.
     */
    private static void send(Context context, String action, String label, long value) {
        GoogleAnalytics.getInstance(context)
                .newTracker(context.getString(R.string.analytics_tracking_id))
                .send(new HitBuilders.EventBuilder()
                        .setCategory(context.getClass().getSimpleName())
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value)
                        .build());
    }

    public static void trackCreate(Context context) {
        send(context, "create", null, 0);
    }

    public static void trackResume(Context context) {
        send(context, "resume", null, 0);
    }

    /**
     * lastInteraction becomes the event's numeric value, in whatever unit the caller uses.
     */
    public static void trackPause(Context context, long lastInteraction) {
        send(context, "pause", null, lastInteraction);
    }

    /**
     * The boolean becomes the label text "true" or "false"; for example, ScanResultsBackListener
     * sends the action "click" with the label "true".
     */
    public static void trackClick(boolean userAction, Context context) {
        send(context, "click", String.valueOf(userAction), 0);
    }

    public static void trackNavigation(boolean userAction, Context context) {
        send(context, "navigation", String.valueOf(userAction), 0);
    }

    public static void trackAdRequest(Context context) {
        send(context, "ad_request", null, 0);
    }

    public static void trackAdClosed(Context context) {
        send(context, "ad_closed", null, 0);
    }

    public static void trackAdLeftApplication(Context context) {
        send(context, "ad_left_application", null, 0);
    }

    public static void trackAdCloseLeftApplication(Context context) {
        send(context, "ad_close_left_application", null, 0);
    }

    public static void logActivityCreated(Context context) {
        send(context, "activity_created", null, 0);
    }

    public static void logAdRequested(Context context) {
        send(context, "ad_requested", null, 0);
    }

    public static void logBackPressed(Context context) {
        send(context, "back_pressed", null, 0);
    }

    /**
     * The time becomes the numeric value; unlike most wrappers here, it takes the time before the
     * context.
     */
    public static void logInterstitialShown(long time, Context context) {
        send(context, "interstitial_shown", null, time);
    }

    public static void logResultsOpened(boolean userAction, Context context) {
        send(context, "results_opened", String.valueOf(userAction), 0);
    }

    public static void logSessionStart(Context context) {
        send(context, "session_start", null, 0);
    }

    /**
     * Same value handling as trackPause, under the action "session_end".
     */
    public static void logSessionEnd(Context context, long lastInteraction) {
        send(context, "session_end", null, lastInteraction);
    }
}
