/*
 * Shared entry point for the external-storage junk scan; it holds the listener, the scanning flag
 * and one ScanProgress reused by every FileScanTask it starts.
 */
package com.free.supercleaner.antivirus.security.helper;

import android.content.Context;
import android.os.AsyncTask;

public class JunkScanner {
    /**
     * Replaced on each getInstance call; FileWalker passes it to the blacklist check.
     */
    static Context context = null;
    private static JunkScanner instance = null;
    boolean scanning = false;
    ScanListener listener = null;
    ScanProgress progress = new ScanProgress("", 0, 0);
    private AsyncTask scanTask = null;

    private JunkScanner() {
    }

    public static JunkScanner getInstance(Context ctx) {
        context = ctx;

        if (instance == null) {
            instance = new JunkScanner();
        }

        return instance;
    }

    public void startScan() {
        scanning = true;
        scanTask = new FileScanTask(this).execute(null, null);
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped first, so a cancelled scan reports nothing further.
     */
    public void cancel() {
        listener = null;
        if (scanTask != null) scanTask.cancel(true);
    }
}
