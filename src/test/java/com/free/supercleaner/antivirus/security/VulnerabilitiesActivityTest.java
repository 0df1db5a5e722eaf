/*
 * Tests of the vulnerability list that VulnerabilitiesActivity reads from vulnerabilities.xml in
 * the files folder. Each entry is a string-array of lowest SDK, highest SDK and description. The
 * @Before method writes three entries around the running SDK, so "Old" never applies and "Current"
 * and "Always" do. The tests follow fixing and rating through the SweetAlertDialog, the
 * vulnerability panel on the scan results, and the parser's handling of other elements.
 */
package com.free.supercleaner.antivirus.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.free.supercleaner.antivirus.security.adapter.AppsListItem;
import com.free.supercleaner.antivirus.security.blacklist.BlacklistFileStore;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VulnerabilitiesActivityTest {
    /**
     * Robolectric sets SDK_INT for the run. Building the ranges around it keeps the tests valid on
     * any configured SDK.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private Application app;

    /**
     * With sdk 30, entry("Old", 1, 29) gives <string-array
     * name="Old"><item>1</item><item>29</item><item>About Old</item></string-array>.
     */
    private static String entry(String name, int lower, int upper) {
        return "<string-array name=\"" + name + "\"><item>" + lower + "</item><item>" + upper
                + "</item><item>About " + name + "</item></string-array>";
    }

    @Before
    public void writeVulnerabilities() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><resources>"
                + entry("Old", 1, sdk - 1) + entry("Current", sdk, sdk + 5) + entry("Always", 1, 99)
                + "</resources>";
        try (FileOutputStream out = app.openFileOutput("vulnerabilities.xml", 0)) {
            out.write(xml.getBytes());
        }
    }

    @Test
    public void fixThenRateHidesTheEntryAndOpensTheStore() {
        VulnerabilitiesActivity activity = Robolectric.buildActivity(VulnerabilitiesActivity.class).setup().get();
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.ll_vulnerabilities);
        // There are two rows, Current and Always. Old's highest SDK is sdk − 1, below the running
        // one, so it is left out.
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(0);
        // Rows keep file order once Old is skipped, so Current comes first.
        assertEquals("Current", ((TextView) row.findViewById(R.id.tv_vuln_name)).getText().toString());

        // The first confirm marks the entry fixed and turns the same dialog into the rate prompt.
        // The second confirm records the rating and opens the store.
        row.findViewById(R.id.btn_vuln_fixed).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals(activity.getString(R.string.rate_us), dialog.getTitleText());
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        assertTrue(AppPrefs.isVulnerabilityFixed(activity, "Current"));
        assertTrue(AppPrefs.isRated(activity));
        assertEquals(View.GONE, row.getVisibility());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        // Rated already: marking the next one fixed only closes the dialog and hides the entry.
        View next = list.getChildAt(1);
        // Since the app is now rated, a single confirm ends it; no rate prompt follows.
        next.findViewById(R.id.btn_vuln_fixed).performClick();
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertEquals(View.GONE, next.getVisibility());
        // A fresh instance shows no rows. The fixed marks are kept in AppPrefs, so they outlast
        // the activity that set them.
        assertEquals(0, Robolectric.buildActivity(VulnerabilitiesActivity.class).setup().get()
                .<LinearLayout>findViewById(R.id.ll_vulnerabilities).getChildCount());
    }

    @Test
    public void scanResultsShowVulnerabilitiesInfoUntilAllAreFixed() {
        // An empty blacklist list leaves only the vulnerability panel to check.
        Intent results = new Intent(app, ScanResultsActivity.class)
                .putParcelableArrayListExtra(ScanActivity.BLACK_APPS_LIST_EXTRA, new ArrayList<AppsListItem>());
        // With Current fixed, Always is still open, so the panel shows.
        AppPrefs.setVulnerabilityFixed(app, "Current");
        ScanResultsActivity activity = Robolectric.buildActivity(ScanResultsActivity.class, results).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_scanresultsvulns).getVisibility());

        // Once Always is fixed too the panel hides. Old does not count because it never applied.
        AppPrefs.setVulnerabilityFixed(app, "Always");
        activity = Robolectric.buildActivity(ScanResultsActivity.class, results).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_scanresultsvulns).getVisibility());
    }

    @Test
    public void elementsBesideTheArraysAreSkipped() throws Exception {
        // There is no XML declaration, and plain string elements sit before and after the array.
        // Its range is exactly sdk to sdk, so it matches the SDK passed to readEntries, and only
        // the array comes back as an entry.
        String xml = "<resources><string name=\"before\">x</string>" + entry("Current", sdk, sdk)
                + "<string name=\"after\">y</string></resources>";
        try (FileOutputStream out = app.openFileOutput("vulnerabilities.xml", 0)) {
            out.write(xml.getBytes());
        }
        assertEquals(1, BlacklistFileStore.readEntries(app, "vulnerabilities.xml", sdk).size());
    }
}
