/*
 * Handles the stats reply for one package during a PackageSizeTask scan. Under a lock on the
 * shared item list it updates the owner's current package, cache total and blacklist count and
 * publishes progress. When the query succeeded, it appends an AppsListItem with the app's label,
 * version and system flag. Afterward it counts down the task's latch, whether or not an item was
 * added.
 */
package com.free.supercleaner.antivirus.security.helper;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.free.supercleaner.antivirus.security.adapter.AppsListItem;
import com.free.supercleaner.antivirus.security.blacklist.BlacklistChecker;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

class PackageStatsObserver extends IPackageStatsObserver.Stub {
    final PackageSizeTask task;
    final ArrayList list;
    final CountDownLatch latch;

    PackageStatsObserver(PackageSizeTask task, ArrayList list, CountDownLatch latch) {
        this.task = task;
        this.list = list;
        this.latch = latch;
    }

    @Override
    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
        synchronized (list) {
            task.owner.currentPackage = pStats.packageName;
            // Added before the succeeded check, so the totals include packages that never make it
            // into the list.
            task.owner.totalCacheSize += pStats.cacheSize;
            boolean blacklisted = BlacklistChecker.isBlacklistedApp(CacheCleaner.context, task.owner.currentPackage);
            if (blacklisted) ++task.owner.blacklistedCount;
            // Pre-increment makes the first reply report 1.
            task.reportProgress(++task.scannedCount);

            String version = "";
            boolean sysApp = false;
            try {
                // If the package is not found, version stays empty and sysApp stays false.
                PackageInfo pi = task.owner.packageManager.getPackageInfo(pStats.packageName, PackageManager.GET_META_DATA);
                sysApp = task.owner.isSystemPackage(pi);
                version = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (succeeded) {
                try {
                    // Total size sums cache, code and data: 2 MB + 10 MB + 5 MB gives 17 MB.
                    long totalSize = pStats.cacheSize + pStats.codeSize + pStats.dataSize;
                    list.add(new AppsListItem(pStats.packageName, task.owner.packageManager.getApplicationLabel(
                            task.owner.packageManager.getApplicationInfo(pStats.packageName, PackageManager.GET_META_DATA)).toString(),
                            pStats.cacheSize, totalSize, version, sysApp, blacklisted));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        synchronized (latch) {
            latch.countDown();
        }
    }
}
