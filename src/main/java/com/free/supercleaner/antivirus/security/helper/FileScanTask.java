/*
 * Scans mounted external storage for blacklisted files on behalf of JunkScanner. It resets the
 * owner's shared ScanProgress counters and lets a FileWalker walk the storage root and publish
 * progress through reportProgress. It returns a ScanResult with a success flag, a reason, the
 * matched files and the scanned count. Listener calls happen on the main thread, and onPostExecute
 * clears the owner's scanning flag.
 */
package com.free.supercleaner.antivirus.security.helper;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.List;

class FileScanTask extends AsyncTask<String, ScanProgress, ScanResult> {
    final JunkScanner owner;
    private FileWalker walker = null;

    FileScanTask(JunkScanner owner) {
        this.owner = owner;
    }

    protected ScanResult scanExternal(String... selectedFileTypes) {
        List<File> junkFiles;
        boolean success = false;
        String reason;

        // currentPath keeps its value from the previous scan until the walker visits a file.
        owner.progress.scannedCount = 0;
        owner.progress.junkCount = 0;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Ok, we can read external storage
            try {
                walker = new FileWalker(this);
                junkFiles = walker.collectFiles(Environment.getExternalStorageDirectory());
                success = true;
                reason = "ok";
            } catch (Exception e) {
                reason = "Scan error";
                junkFiles = null;
            }
        } else {
            junkFiles = null;
            reason = "External storage not available";
        }

        return new ScanResult(success, reason, junkFiles, owner.progress.scannedCount);
    }

    // Lets the file walker publish progress from outside this class.
    void reportProgress(ScanProgress... values) {
        publishProgress(values);
    }

    protected void notifyScanResult(ScanResult result) {
        if (owner.listener != null) owner.listener.onScanResult(result);
        owner.scanning = false;
    }

    /**
     * values[0] is the owner's single ScanProgress, which the walker keeps changing in the
     * background, so the listener reads whatever state it holds at call time.
     */
    protected void publishScanProgress(ScanProgress... values) {
        if (owner.listener != null) owner.listener.onScanProgress(values[0]);
    }

    @Override
    protected void onPreExecute() {
        if (owner.listener != null) owner.listener.onScanStart();
    }

    @Override
    protected ScanResult doInBackground(String... params) {
        return scanExternal(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(ScanProgress... values) {
        publishScanProgress(values);
    }

    @Override
    protected void onPostExecute(final ScanResult result) {
        notifyScanResult(result);
    }
}
