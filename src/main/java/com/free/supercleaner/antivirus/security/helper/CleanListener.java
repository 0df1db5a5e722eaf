/*
 * Callbacks that CacheCleaner's tasks make on the main thread: the start and finish of a clean,
 * and the app count, per-package progress and final list of a scan.
 */
package com.free.supercleaner.antivirus.security.helper;

import com.free.supercleaner.antivirus.security.adapter.AppsListItem;

import java.util.ArrayList;

public interface CleanListener {
    void onCleanStart();

    void onAppCountKnown(int count);

    void onProgressUpdate(int appIndex, int appCount, String currentPackage, long totalCacheSize, int blacklistedCount);

    void onCleanFinished(long clearedBytes);

    void onScanFinished(ArrayList<AppsListItem> items, long totalByteCount, int junkCount);
}
