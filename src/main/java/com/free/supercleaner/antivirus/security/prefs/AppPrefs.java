/*
 * Wraps one private SharedPreferences file, security_prefs, with typed getters and setters. An
 * instance holds nothing but the context and that file, so getInstance makes a new one on each
 * call and the static helpers reach the same file directly. Writes use apply, which updates the
 * in-memory values at once and writes to disk later. Several pairs are aliases for one key: last
 * status and status, first launch and first time, database version and db version.
 */
package com.free.supercleaner.antivirus.security.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.free.supercleaner.antivirus.security.R;

/**
 * The app's own stored state: the security status, the last scan, the virus database version,
 * the rating and the vulnerabilities the user has fixed.
 */
public class AppPrefs {
    private static final String PREFS_NAME = "security_prefs";
    private static final String KEY_STATUS = "status";
    private static final String KEY_NEVER_SCANNED = "never_scanned";
    private static final String KEY_LAST_SCAN_TIME = "last_scan_time";
    private static final String KEY_DB_VERSION = "db_version";
    private static final String KEY_RATED = "rated";
    /**
     * The next two are prefixes with a screen or vulnerability name appended, which gives one key
     * per name, such as vulnerability_fixed_ followed by the name.
     */
    private static final String KEY_FIRST_TIME = "first_time_";
    private static final String KEY_FIXED = "vulnerability_fixed_";
    // The version of the databases bundled in assets/blacklist.
    private static final String DEFAULT_DB_VERSION = "1";
    // Three days, the default reminder interval of UpdateNotificationService.
    private static final float SCAN_OVERDUE_SECONDS = 3 * 24 * 60 * 60;

    private final Context context;
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        this.context = context;
        this.prefs = prefs(context);
    }

    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStatus() {
        // Returns STATUS_OK until a status has been stored.
        return prefs.getString(KEY_STATUS, "STATUS_OK");
    }

    public void setStatus(String status) {
        prefs.edit().putString(KEY_STATUS, status).apply();
    }

    public String getLastStatus() {
        return getStatus();
    }

    public void setLastStatus(String status) {
        setStatus(status);
    }

    public boolean isNeverScanned() {
        // Stays true until setNeverScanned(false) is stored.
        return prefs.getBoolean(KEY_NEVER_SCANNED, true);
    }

    public void setNeverScanned(boolean neverScanned) {
        prefs.edit().putBoolean(KEY_NEVER_SCANNED, neverScanned).apply();
    }

    /** Epoch milliseconds of the last app scan, 0 when there was none. */
    public long getLastScanTime() {
        return prefs.getLong(KEY_LAST_SCAN_TIME, 0);
    }

    public void setLastScanTime(long time) {
        prefs.edit().putLong(KEY_LAST_SCAN_TIME, time).apply();
    }

    /**
     * Runs the same check as the static helper, with the three-day limit.
     */
    public boolean isScanOverdue() {
        return shouldShowNotification(SCAN_OVERDUE_SECONDS, context);
    }

    /** True when the last scan is older than the given number of seconds, or there was none. */
    public static boolean shouldShowNotification(float seconds, Context context) {
        long lastScan = prefs(context).getLong(KEY_LAST_SCAN_TIME, 0);
        // Seconds are scaled to milliseconds as a float, so 259200 s gives 259200000 ms. When no
        // scan is stored, lastScan is 0, the difference is the whole current epoch time, and the
        // result is true.
        return System.currentTimeMillis() - lastScan > seconds * 1000L;
    }

    /** True the first time it is asked for a screen name, false after that. */
    public boolean isFirstTimeFor(String screenName) {
        // The flag is cleared on the first read, so a second call for the same name returns false,
        // even later in the same session.
        boolean first = prefs.getBoolean(KEY_FIRST_TIME + screenName, true);
        if (first) {
            prefs.edit().putBoolean(KEY_FIRST_TIME + screenName, false).apply();
        }
        return first;
    }

    public boolean isFirstLaunch(String screenName) {
        return isFirstTimeFor(screenName);
    }

    public static String getDbVersion(Context context) {
        // Returns DEFAULT_DB_VERSION "1" until saveDbVersion stores another version; the
        // failed-download test expects "1" afterwards.
        return prefs(context).getString(KEY_DB_VERSION, DEFAULT_DB_VERSION);
    }

    public static String getDatabaseVersion(Context context) {
        return getDbVersion(context);
    }

    public static void saveDbVersion(Context context, String version) {
        prefs(context).edit().putString(KEY_DB_VERSION, version).apply();
    }

    /** The version line MainActivity shows. */
    public static String getVirusDbText(Context context) {
        // Joins the label resource, a space and the stored version, for example the label followed
        // by " 1" before any update.
        return context.getString(R.string.virus_database) + " " + getDatabaseVersion(context);
    }

    public static boolean isRated(Context context) {
        return prefs(context).getBoolean(KEY_RATED, false);
    }

    public static void setRated(Context context, boolean rated) {
        prefs(context).edit().putBoolean(KEY_RATED, rated).apply();
    }

    public static boolean isVulnerabilityFixed(Context context, String name) {
        // A name that was never set reads as not fixed; this class only ever writes true, so an
        // entry marked fixed stays fixed.
        return prefs(context).getBoolean(KEY_FIXED + name, false);
    }

    public static void setVulnerabilityFixed(Context context, String name) {
        prefs(context).edit().putBoolean(KEY_FIXED + name, true).apply();
    }
}
