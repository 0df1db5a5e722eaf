/*
 * Robolectric tests of the scan flow, from faked installed packages to the results screen and the
 * cache cleaner. setUp writes a one-line app blacklist into the app's files folder, and
 * installApps registers packages with chosen cache sizes in the shadow package manager;
 * installApps has to run before scan, because the scan reads packages once the activity is built.
 * scan() drives ScanActivity until it finishes itself and returns the intent it started, which the
 * tests then hand to ScanResultsActivity. CleanerService is started the same way and awaited until
 * it stops itself.
 */
package com.free.supercleaner.antivirus.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.free.supercleaner.antivirus.security.adapter.AppsListItem;
import com.free.supercleaner.antivirus.security.helper.CleanerService;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * One MB in bytes, 1,048,576. Cache sizes are whole multiples of it so totals print as whole
     * MB: the app 1 + notes 2 + fake banking 3 gives "6 MB".
     */
    private static final long MB = 1024 * 1024;
    private Application app;
    private ShadowPackageManager packages;
    /**
     * Kept so a test can read notes' cacheSize after cleaning and see that it fell to 0.
     */
    private PackageStats notesStats;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        packages = shadowOf(app.getPackageManager());
        // Mode 0 is MODE_PRIVATE, which overwrites the file. Only com.example.fakebanking is
        // listed, so only that package can count as a threat.
        try (FileOutputStream out = app.openFileOutput("blacklist_apps.xml", 0)) {
            out.write("com.example.fakebanking\n".getBytes());
        }
    }

    /**
     * Builds a PackageInfo with a label, version, apk path and FLAG_INSTALLED, gives it a red
     * icon, then registers it through stats(). It returns that package's PackageStats so a test
     * can read the cache size later.
     */
    private PackageStats install(String packageName, String label, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + ".apk";
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        packages.setApplicationIcon(packageName, new ColorDrawable(Color.RED));
        return stats(info, cacheSize);
    }

    /**
     * The registered PackageStats carries only cacheSize; every other size stays 0.
     */
    private PackageStats stats(PackageInfo info, long cacheSize) {
        PackageStats stats = new PackageStats(info.packageName);
        stats.cacheSize = cacheSize;
        packages.addPackage(info, stats);
        return stats;
    }

    /** Stats for the app itself too: the host answers no stats as (null, false). */
    private void installApps(boolean withThreat) throws Exception {
        // Reuses the PackageInfo the shadow already holds for the app under test and adds its 1 MB
        // to every total.
        stats(app.getPackageManager().getPackageInfo(app.getPackageName(), 0), MB);
        notesStats = install("com.example.notes", "notes", 2 * MB);
        if (withThreat) {
            install("com.example.fakebanking", "Fake Banking", 3 * MB);
        }
    }

    /**
     * setup() runs create, start and resume. Wait then pumps the main looper until the activity
     * finishes itself and fails after ten seconds if it never does. The next started activity is
     * the results intent.
     */
    private Intent scan() throws Exception {
        final ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        Wait.until(() -> activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void scanWithBlacklistedAppListsItAsThreat() throws Exception {
        installApps(true);
        Intent results = scan();
        // A found blacklisted app sets the status to STATUS_ERROR and stamps the last scan time.
        assertEquals("STATUS_ERROR", AppPrefs.getInstance(app).getStatus());
        assertTrue(AppPrefs.getInstance(app).getLastScanTime() > 0);

        ScanResultsActivity activity = Robolectric.buildActivity(ScanResultsActivity.class, results).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.blackappsList);
        // The list holds blacklisted apps only, so notes is absent and the count is 1.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Fake Banking", ((AppsListItem) list.getAdapter().getItem(0)).getApplicationName());
        assertEquals("6 MB", ((TextView) activity.findViewById(R.id.tv_totalcache)).getText().toString());
    }

    @Test
    public void cleanScanListsNoneAndCleaningEmptiesTheCache() throws Exception {
        installApps(false);
        // Preset to WARNING so that the OK read back below proves the clean scan wrote its own
        // status.
        AppPrefs.getInstance(app).setStatus("STATUS_WARNING");
        Intent results = scan();
        assertEquals("STATUS_OK", AppPrefs.getInstance(app).getStatus());

        final ScanResultsActivity activity = Robolectric.buildActivity(ScanResultsActivity.class, results).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_nothreats).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.blackappsList).getVisibility());

        final TextView total = (TextView) activity.findViewById(R.id.tv_totalcache);
        // With no threat installed, 1 MB for the app plus 2 MB for notes gives "3 MB".
        assertEquals("3 MB", total.getText().toString());
        // Cleaning runs asynchronously. Wait pumps the looper until the total's text has been
        // replaced by the cleaned message.
        activity.findViewById(R.id.ll_deletecache).performClick();
        Wait.until(() -> activity.getString(R.string.cache_is_cleaned).equals(total.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_deletecache).getVisibility());
        assertEquals(0, notesStats.cacheSize);
    }

    @Test
    public void scanStartedWithOtherExtrasAndRecreatedMidwayOpensTheResultsOnce() throws Exception {
        installApps(true);
        // The extra "from"="widget" is not the usual origin, so the scan has to work with an
        // unknown extra.
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class,
                new Intent(app, ScanActivity.class).putExtra("from", "widget")).setup();
        // recreate() destroys the first instance mid-scan and builds a new one from the same
        // intent. controller.get() then returns the new instance.
        controller.recreate();
        final ScanActivity activity = controller.get();
        Wait.until(() -> activity.isFinishing());
        // Runs after every scan task on the app's serial executor.
        final AsyncTask<Void, Void, Void> last = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }
        }.execute();
        Wait.until(() -> last.getStatus() == AsyncTask.Status.FINISHED);
        // The first call yields the results intent. The null on the second call proves the
        // recreated instance and the earlier scan did not both open results.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cleanerServiceScansCleansAndStops() throws Exception {
        installApps(true);
        // startCommand(0, 1) passes flags 0 and start id 1. The service works in the background,
        // so the test waits for stopSelf.
        final CleanerService service = Robolectric.buildService(CleanerService.class).create().startCommand(0, 1).get();
        Wait.until(() -> shadowOf(service).isStoppedBySelf());
        // startsWith leaves room for text after the cleaned message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(service.getString(R.string.cache_cleaned)));
        assertEquals(0, notesStats.cacheSize);
    }
}
