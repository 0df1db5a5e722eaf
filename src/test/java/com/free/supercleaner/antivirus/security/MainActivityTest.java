/*
 * Robolectric tests that drive MainActivity through its lifecycle and its clicks, and check what
 * it shows and stores. Each test builds a fresh activity, seeds AppPrefs where the case needs it,
 * and reads texts back by view id. UpdateServerRule serves the update files so the database
 * download can run, and Wait.until polls for work that finishes off the main thread. The tests
 * cover the status rules, the screens started by the button and the menu, and the update's
 * success, failure, empty version and offline paths.
 */
package com.free.supercleaner.antivirus.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.free.supercleaner.antivirus.security.blacklist.BlacklistDownloader;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * As a JUnit rule it is applied around every test, so each test gets its own update server
     * setup.
     */
    @Rule
    public final UpdateServerRule updateServer = new UpdateServerRule();

    /**
     * Reads a TextView's current text as a String; an id that belongs to another view type throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartCopiesDatabasesAndShowsStoredStatus() {
        // setup runs create, start and resume, so the first-start work has already happened when
        // get returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (String name : new String[]{"blacklist_apps.xml", "blacklist_files.xml", "vulnerabilities.xml"}) {
            // A non-empty file shows the copy took place; the file name serves as the assertion
            // message.
            assertTrue(name, new File(activity.getFilesDir(), name).length() > 0);
        }
        // With no scan stored, the never-scanned default leads to the warning title, not the OK
        // title.
        assertEquals(activity.getString(R.string.status_warning), text(activity, R.id.tv_status_title));
        assertEquals(AppPrefs.getVirusDbText(activity), text(activity, R.id.tv_virusdb));
    }

    @Test
    public void overdueScanWarnsButStoredThreatStaysAThreat() {
        Context context = RuntimeEnvironment.getApplication();
        AppPrefs prefs = AppPrefs.getInstance(context);
        prefs.setNeverScanned(false);
        prefs.setStatus("STATUS_OK");
        // Four days ago is past the three-day overdue limit, so a stored OK status still shows a
        // warning with the long-time text.
        prefs.setLastScanTime(System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.status_warning), text(activity, R.id.tv_status_title));
        assertEquals(activity.getString(R.string.long_time_since_last_scan), text(activity, R.id.tv_status_desc));

        // The install check's name for the status is the one the main screen draws.
        prefs.setStatus("STATUS_ERROR");
        // A new activity is built instead of a resume, so the status is read again at creation and
        // the stored threat wins over the overdue warning.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity.getString(R.string.status_threat), text(activity, R.id.tv_status_title));
        assertTrue(text(activity, R.id.tv_lastscan).startsWith(activity.getString(R.string.last_scanned_on)));
    }

    @Test
    public void resumeRedrawsEachStatusStoredMeanwhile() {
        AppPrefs prefs = AppPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setNeverScanned(false);
        prefs.setLastScanTime(System.currentTimeMillis());
        prefs.setStatus("STATUS_OK");
        // The activity stays alive while the status changes under it; each pause and resume must
        // redraw from storage, from OK to threat and back again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        prefs.setStatus("STATUS_ERROR");
        controller.pause().resume();
        assertEquals(controller.get().getString(R.string.status_threat), text(controller.get(), R.id.tv_status_title));
        prefs.setStatus("STATUS_OK");
        controller.pause().resume();
        assertEquals(controller.get().getString(R.string.status_ok), text(controller.get(), R.id.tv_status_title));
    }

    @Test
    public void checkButtonAndOptionsMenuOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_check_device).performClick();
        assertEquals(ScanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Menu ids and expected screens are matched by index; getNextStartedActivity takes each
        // intent off the queue right after its click, so each read returns that click's intent.
        int[] items = {R.id.menu_scansdcard, R.id.menu_checkvulnerabilities, R.id.menu_settings};
        Class<?>[] screens = {ScanFilesActivity.class, VulnerabilitiesActivity.class, SettingsActivity.class};
        Intent started = null;
        for (int i = 0; i < items.length; i++) {
            shadowOf(activity).clickMenuItem(items[i]);
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }

        // The last intent read is the settings one; it is reused to build SettingsActivity and to
        // check that its three preference keys exist.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        for (String key : new String[]{"pref_installCheck", "pref_notification", "pref_notificationInterval"}) {
            assertNotNull(key, settings.findPreference(key));
        }

        // Rate us is checked only through the stored rated flag.
        shadowOf(activity).clickMenuItem(R.id.menu_rateus);
        assertTrue(AppPrefs.isRated(activity));
    }

    /**
     * Taps the update icon, confirms the dialog, then waits until the dialog's type is no longer
     * CUSTOM_IMAGE_TYPE; the success test and the offline test both rely on that change.
     */
    private SweetAlertDialog checkForUpdate(MainActivity activity) throws Exception {
        activity.findViewById(R.id.iv_db_update).performClick();
        final SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Wait.until(() -> dialog.getAlertType() != SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        return dialog;
    }

    @Test
    public void databaseUpdateDownloadsFromTheUpdateServer() throws Exception {
        updateServer.serve("2026.12");

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SweetAlertDialog dialog = checkForUpdate(activity);
        assertEquals(activity.getString(R.string.dbupdated), dialog.getTitleText());
        // The version line is updated after the dialog, so it is polled. The blacklist file must
        // then hold exactly the served content.
        Wait.until(() -> text(activity, R.id.tv_virusdb).endsWith("2026.12"));
        assertEquals("com.example.newthreat\n",
                new String(Files.readAllBytes(new File(activity.getFilesDir(), "blacklist_apps.xml").toPath())));

        // Confirming the result dialog closes it.
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void databaseUpdateKeepsTheOldFileOnAFailedDownloadAndSkipsAnEmptyVersion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Files.write(new File(context.getFilesDir(), "blacklist_files.xml").toPath(), "old.apk\n".getBytes());
        // Deleting one served file makes that download fail while the version file is still
        // served.
        Path served = updateServer.serve("2026.12");
        Files.delete(served.resolve("blacklist_files.xml"));
        // A failed download returns -1, and the old file content and the stored version "1" are
        // left as they were.
        assertEquals(-1L, (long) new BlacklistDownloader(context).checkForUpdate());
        assertEquals("old.apk\n",
                new String(Files.readAllBytes(new File(context.getFilesDir(), "blacklist_files.xml").toPath())));
        assertEquals("1", AppPrefs.getDbVersion(context));

        // An empty version file gives 0, not -1.
        Files.write(served.resolve("version.html"), new byte[0]);
        assertEquals(0L, (long) new BlacklistDownloader(context).checkForUpdate());
    }

    @Test
    public void databaseUpdateOfflineSaysNoConnection() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AssetLoader report offline, so the dialog shows the negative
        // title and the no-connection text, and the version line stays unchanged.
        shadowOf(cm).setActiveNetworkInfo(null);

        SweetAlertDialog dialog = checkForUpdate(activity);
        assertEquals(activity.getString(R.string.dbupdate_negative), dialog.getTitleText());
        assertEquals(activity.getString(R.string.no_connection), dialog.getContentText());
        assertEquals(AppPrefs.getVirusDbText(activity), text(activity, R.id.tv_virusdb));
    }
}
