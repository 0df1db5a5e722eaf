/*
 * Robolectric tests of the background parts: the receiver that checks each newly installed package
 * against the blacklist, the scan reminder service, the daily alarm receiver and the download of
 * new virus databases. setUp writes a one-line app blacklist and keeps the shadow notification
 * manager. The install check posts its result under id 1 and the reminder under id 0.
 * UpdateServerRule serves update files that the app fetches through the HTTP proxy settings.
 */
package com.free.supercleaner.antivirus.security.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.free.supercleaner.antivirus.security.R;
import com.free.supercleaner.antivirus.security.ScanActivity;
import com.free.supercleaner.antivirus.security.ThreatDialogActivity;
import com.free.supercleaner.antivirus.security.UpdateServerRule;
import com.free.supercleaner.antivirus.security.Wait;
import com.free.supercleaner.antivirus.security.av.receivers.UpdateNotificationReceiver;
import com.free.supercleaner.antivirus.security.av.services.GetServerVirusDefsService;
import com.free.supercleaner.antivirus.security.av.services.UpdateNotificationService;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;
    private ShadowNotificationManager notifications;

    @Rule
    public final UpdateServerRule updateServer = new UpdateServerRule();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        try (FileOutputStream out = app.openFileOutput("blacklist_apps.xml", 0)) {
            out.write("com.example.fakebanking\n".getBytes());
        }
    }

    /**
     * Installs a bare package in the shadow package manager, then looks up the manifest receivers
     * for its PACKAGE_ADDED broadcast and requires exactly one. It creates that receiver by class
     * name, which needs a public no-argument constructor, and calls onReceive directly. It returns
     * the text of notification 1, or null when nothing was posted.
     */
    private String installed(String packageName) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Delivered as Android delivers it: to each receiver the manifest registers for it. (The
        // host's sendBroadcast drops the manifest filter's data scheme and so matches none.)
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, added);
        Notification notification = notifications.getNotification(1);
        return notification == null ? null : notification.extras.getString(Notification.EXTRA_TEXT);
    }

    @Test
    public void installCheckFlagsBlacklistedPackage() throws Exception {
        // endsWith allows text in front of the verdict. The package is blacklisted, so the status
        // becomes STATUS_ERROR as well.
        assertTrue(installed("com.example.fakebanking").endsWith(app.getString(R.string.notifinstall_is_malicious)));
        assertEquals("STATUS_ERROR", AppPrefs.getInstance(app).getStatus());
        // The receiver also opens ThreatDialogActivity from the application context, passing the
        // package name under EXTRA_PCK_NAME.
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(ThreatDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("com.example.fakebanking", dialog.getStringExtra("EXTRA_PCK_NAME"));

        ThreatDialogActivity threat = Robolectric.buildActivity(ThreatDialogActivity.class, dialog).setup().get();
        // Uninstall asks the system to delete the package through ACTION_DELETE with a package:
        // URI, and the dialog finishes itself.
        threat.findViewById(R.id.btn_uninstall).performClick();
        Intent uninstall = shadowOf(threat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.fakebanking", uninstall.getDataString());
        assertTrue(threat.isFinishing());
    }

    @Test
    public void installCheckPassesCleanPackageAndCanBeTurnedOff() throws Exception {
        assertTrue(installed("com.example.notes").endsWith(app.getString(R.string.notifinstall_is_safe)));
        assertEquals("STATUS_OK", AppPrefs.getInstance(app).getStatus());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The earlier notification was cancelled just above, so the null returned next proves
        // nothing new was posted. With pref_installCheck false, even a blacklisted package leaves
        // the status at OK.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_installCheck", false).commit();
        assertNull(installed("com.example.fakebanking"));
        assertEquals("STATUS_OK", AppPrefs.getInstance(app).getStatus());
    }

    /**
     * Sets the interval preference, such as "1 day", and backdates the last scan by lastScanAge.
     * It then runs UpdateNotificationService once and returns notification 0, or null if none was
     * posted.
     */
    private Notification remind(String interval, long lastScanAge) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_notificationInterval", interval).commit();
        AppPrefs.getInstance(app).setLastScanTime(System.currentTimeMillis() - lastScanAge);
        Robolectric.buildService(UpdateNotificationService.class).create().startCommand(0, 1);
        return notifications.getNotification(0);
    }

    @Test
    public void reminderShowsOnlyWhenLastScanIsOlderThanTheInterval() {
        // A scan 2 days old is newer than the 3-day interval, so no reminder appears. With a 1-day
        // interval it is overdue, so one does.
        assertNull(remind("3 days", 2 * DAY));
        Notification reminder = remind("1 day", 2 * DAY);
        assertEquals(app.getString(R.string.notifscan_title), reminder.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the reminder opens ScanActivity with the origin extra set to the notification
        // origin.
        Intent scan = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(ScanActivity.SCAN_NOTIF_ORIGIN, scan.getStringExtra(ScanActivity.ORIGIN_EXTRA));
    }

    @Test
    public void dailyAlarmDownloadsNewerDatabases() throws Exception {
        updateServer.serve("42");
        // An empty intent is enough. The receiver starts the reminder service first and the
        // download service second, in that order, and getNextStartedService hands them back in the
        // same order.
        new UpdateNotificationReceiver().onReceive(app, new Intent());
        assertEquals(UpdateNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(GetServerVirusDefsService.class.getName(), download.getComponent().getClassName());

        // The download service is started with the exact intent the receiver built.
        Robolectric.buildService(GetServerVirusDefsService.class, download).create().startCommand(0, 1);
        // The download is asynchronous; the version preference reaching "42" marks its end.
        Wait.until(() -> "42".equals(AppPrefs.getDbVersion(app)));
        // The served file is stored byte for byte in the files folder.
        assertEquals("newthreat.apk\n",
                new String(Files.readAllBytes(new File(app.getFilesDir(), "blacklist_files.xml").toPath())));
    }

    /** Runs the download service once, to its end. */
    private void download() throws Exception {
        // Returns only after the service has stopped itself.
        final GetServerVirusDefsService service =
                Robolectric.buildService(GetServerVirusDefsService.class).create().startCommand(0, 1).get();
        Wait.until(() -> shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void downloadKeepsTheOldFileOnAFailedDownloadAndSkipsAnEmptyVersion() throws Exception {
        // Preset content shows whether a failed download overwrites the file.
        File files = new File(app.getFilesDir(), "blacklist_files.xml");
        Files.write(files.toPath(), "old.apk\n".getBytes());
        Path served = updateServer.serve("42");
        // The server now lacks this file, so its download fails.
        Files.delete(served.resolve("blacklist_files.xml"));
        download();
        assertEquals("old.apk\n", new String(Files.readAllBytes(files.toPath())));
        // The version is still "1", not "42": a failed file download stores no new version.
        assertEquals("1", AppPrefs.getDbVersion(app));

        // An empty version file leaves the stored version at "1".
        Files.write(served.resolve("version.html"), new byte[0]);
        download();
        assertEquals("1", AppPrefs.getDbVersion(app));
    }
}
