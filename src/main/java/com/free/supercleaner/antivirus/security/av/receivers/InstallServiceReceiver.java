/*
 * Checks a newly installed app against the stored app blacklist and reports the result through
 * notification id 1. onReceive ignores removals and other actions, and ignores everything when the
 * pref_installCheck setting is off; that setting defaults to on. Otherwise it posts an ongoing
 * scanning notification, waits two seconds, looks the package up and asks BlacklistChecker whether
 * the name is listed. A listed app marks AppPrefs as STATUS_ERROR, opens ThreatDialogActivity and
 * swaps in a malicious warning; an unlisted one swaps in a safe result. The fields only carry
 * values between the steps of one onReceive call.
 */
package com.free.supercleaner.antivirus.security.av.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.free.supercleaner.antivirus.security.MainActivity;
import com.free.supercleaner.antivirus.security.R;
import com.free.supercleaner.antivirus.security.ScanActivity;
import com.free.supercleaner.antivirus.security.ThreatDialogActivity;
import com.free.supercleaner.antivirus.security.blacklist.BlacklistChecker;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

public class InstallServiceReceiver extends BroadcastReceiver {

    String notificationText, sourceDir;
    Intent intent;
    private AppPrefs scanSettings;
    PendingIntent pendingIntent;

    @Override
    public void onReceive(final Context context, Intent receivedIntent) {
        // Fetched again on every broadcast, because a receiver gets a fresh Context each time.
        scanSettings = AppPrefs.getInstance(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        boolean installCheck = prefs.getBoolean("pref_installCheck", true);
        // Package broadcasts carry a data URI of the form package:name, so this string still holds
        // the scheme prefix.
        String packageUri = receivedIntent.getData().toString();
        String name = packageUri;
        final String action = receivedIntent.getAction();

        // Removals return before the setting is even consulted, so uninstalls never touch the
        // notification.
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            return;
        }
        if (!(action.equals(Intent.ACTION_PACKAGE_INSTALL)||(action.equals(Intent.ACTION_PACKAGE_ADDED)))) {
            return;
        }
        if(!installCheck){
            return;
        }
        // For package:com.example.app the text after the last colon is com.example.app, which is
        // the name used for the lookup and the blacklist check. The ticker and text still show the
        // whole URI.
        name = packageUri.substring(packageUri.lastIndexOf(":") + 1);
        intent = new Intent(context, ScanActivity.class);
        intent.putExtra(ScanActivity.ORIGIN_EXTRA, ScanActivity.APP_INSTALLED_NOTIF_ORIGIN);
        Resources resources = context.getResources();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        // Tapping the scanning notification opens ScanActivity, tagged with the app-installed
        // origin extra.
        pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        builder.setAutoCancel(false);
        builder.setTicker(resources.getString(R.string.notifinstall_scanning) + " " +packageUri);
        builder.setContentTitle(resources.getString(R.string.notifinstall_title));
        builder.setContentText(resources.getString(R.string.notifinstall_scanning) + " " + packageUri);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(true);
        builder.build();

        // Both result notifications below reuse id 1, so they replace this scanning notice rather
        // than stacking beside it.
        notificationManager.notify(1, builder.getNotification());

        // Blocks the calling thread for 2000 ms before the package lookup; SystemClock.sleep keeps
        // waiting even if the thread is interrupted.
        SystemClock.sleep(2000);
        try
        {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when the package is not installed under this name. That
            // lands in the catch below, which drops the scanning notification.
            ApplicationInfo app = pm.getApplicationInfo(name, 0);
            sourceDir = app.sourceDir;
            // Only an exact package-name match in blacklist_apps.xml counts. A missing or
            // unreadable list yields an empty list there, so the app is reported safe.
            boolean blacklisted = BlacklistChecker.isBlacklistedApp(context, name);

            if (blacklisted) {

                    // The error status is written before the dialog and warning appear, so the
                    // rest of the app sees the threat even if those steps fail.
                    scanSettings.setStatus("STATUS_ERROR");

                    intent = new Intent(context, ThreatDialogActivity.class);
                    // NEW_TASK is required here because a receiver's context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // ThreatDialogActivity receives the bare package name, not the full URI.
                    intent.putExtra(ThreatDialogActivity.EXTRA_PCK_NAME, name);
                    context.startActivity(intent);
                    intent = new Intent(context, MainActivity.class);
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                    Notification.Builder builderMal = new Notification.Builder(context);
                    builderMal.setAutoCancel(true);
                    notificationText = packageUri + " "+resources.getString(R.string.notifinstall_is_malicious);
                    builderMal.setTicker(notificationText);
                    builderMal.setContentTitle(resources.getString(R.string.notifinstall_title));
                    builderMal.setContentText(notificationText);
                    builderMal.setSmallIcon(R.drawable.ic_launcher);
                    builderMal.setContentIntent(pendingIntent);
                    builderMal.setOngoing(true);
                    builderMal.build();
                    notificationManager.notify(1, builderMal.getNotification());

            } else {
                // In both outcomes, tapping the result notification now opens MainActivity instead
                // of the scan screen.
                intent = new Intent(context, MainActivity.class);
                pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                notificationText=  resources.getString(R.string.notifinstall_scan_completed) + " \n" + packageUri + " "+resources.getString(R.string.notifinstall_is_safe);
                Notification.Builder builderNotMal = new Notification.Builder(context);
                builderNotMal.setAutoCancel(true);
                builderNotMal.setTicker(notificationText);
                builderNotMal.setContentTitle(resources.getString(R.string.notifinstall_title));
                builderNotMal.setContentText(notificationText);
                builderNotMal.setSmallIcon(R.drawable.ic_launcher);
                builderNotMal.setContentIntent(pendingIntent);
                builderNotMal.setOngoing(true);
                builderNotMal.build();
                notificationManager.notify(1, builderNotMal.getNotification());
            }


        }
        catch (Exception e)
        {
            // Any failure, including an unknown package, ends with no result notification at all.
            e.printStackTrace();
            // No result to show, so the ongoing "scanning" notification goes.
            notificationManager.cancel(1);
        }

    }

}
