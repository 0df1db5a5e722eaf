/*
 * Robolectric tests of the file scan. Before each test, a blacklist of two file names is written
 * to internal storage; then the activity is built and the test waits until its results view
 * becomes visible. One case mounts external storage holding two listed and two unlisted files in
 * nested folders; the other leaves storage unmounted.
 */
package com.free.supercleaner.antivirus.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScanFilesActivityTest {

    @Before
    public void writeBlacklist() throws Exception {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("blacklist_files.xml", 0)) {
            // Entries are plain file names; the test expects Download/trojan.apk and
            // data/cache/spy.bin to both count, at any folder depth.
            out.write("trojan.apk\nspy.bin\n".getBytes());
        }
    }

    /**
     * Creates the parent folders and an empty file; empty files are still expected to be flagged,
     * so only the name counts.
     */
    private static void touch(File file) throws Exception {
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ScanFilesActivity scan() throws Exception {
        final ScanFilesActivity activity = Robolectric.buildActivity(ScanFilesActivity.class).setup().get();
        Wait.until(() -> activity.findViewById(R.id.ll_results).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void scanFlagsBlacklistedFilesOnExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        touch(new File(root, "Download/trojan.apk"));
        touch(new File(root, "Download/photo.jpg"));
        touch(new File(root, "data/cache/spy.bin"));
        touch(new File(root, "notes.txt"));

        ScanFilesActivity activity = scan();
        // All four files count as scanned and two are flagged as threats; the back control then
        // starts MainActivity.
        assertEquals("4", text(activity, R.id.tv_appsscannedof));
        assertEquals("2", text(activity, R.id.tv_threats));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_btnback).getVisibility());

        activity.findViewById(R.id.iv_btnback).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanWithoutStorageEndsWithNothingScanned() throws Exception {
        // With storage unmounted, the scan still reaches the results view and shows 0 scanned and
        // 0 threats.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        ScanFilesActivity activity = scan();
        assertEquals("0", text(activity, R.id.tv_appsscannedof));
        assertEquals("0", text(activity, R.id.tv_threats));
    }
}
