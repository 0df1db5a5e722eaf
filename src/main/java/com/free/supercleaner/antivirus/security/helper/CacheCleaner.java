/*
 * Holds one shared cache-cleaning controller that finds the hidden PackageManager methods
 * getPackageSizeInfo and freeStorageAndNotify by reflection. It runs a PackageSizeTask to measure
 * installed apps and a CacheClearTask to free storage. Those tasks and PackageStatsObserver read
 * and write its package-private fields directly, so the totals, current package and busy flags are
 * state shared across threads. Results go to whichever CleanListener was set last.
 */
package com.free.supercleaner.antivirus.security.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.lang.reflect.Method;

public class CacheCleaner {
    /**
     * Replaced on every getInstance call and read by PackageStatsObserver for its blacklist
     * checks.
     */
    static Context context = null;
    private static CacheCleaner instance = null;
    boolean scanning = false;
    boolean cleaning = false;
    String currentPackage = "";
    long totalCacheSize = 0;
    int blacklistedCount = 0;
    CleanListener listener = null;
    PackageManager packageManager;
    /**
     * Both reflected methods stay null if the lookup throws NoSuchMethodException; CacheClearTask
     * checks freeStorageMethod for null before calling it.
     */
    Method getSizeMethod;
    Method freeStorageMethod;
    private AsyncTask scanTask = null;
    private AsyncTask cleanTask = null;

    private CacheCleaner(PackageManager pm) {
        packageManager = pm;
        totalCacheSize = 0;
        blacklistedCount = 0;
        try {
            getSizeMethod = packageManager.getClass().getMethod(
                    "getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class);
            freeStorageMethod = packageManager.getClass().getMethod(
                    "freeStorageAndNotify", long.class,
                    IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * The PackageManager is used only on the first call; later calls just replace the stored
     * context.
     */
    public static CacheCleaner getInstance(PackageManager pm, Context ctx) {
        context = ctx;

        if (instance == null) {
            instance = new CacheCleaner(pm);
        }

        return instance;
    }

    /**
     * Both tests must hold, so an app with FLAG_SYSTEM whose sourceDir starts with /data/app/ is
     * treated as not a system app.
     */
    boolean isSystemPackage(PackageInfo pkgInfo) {
        return !pkgInfo.applicationInfo.sourceDir.startsWith("/data/app/") &&
                (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public void startScan() {
        scanning = true;
        scanTask = new PackageSizeTask(this).execute();
    }

    public void clean(long cacheSizeToClear) {
        cleaning = true;
        cleanTask = new CacheClearTask(this).execute(cacheSizeToClear);
    }

    public void setListener(CleanListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is cleared before the tasks are cancelled, so a stopped task has no one left to
     * report to.
     */
    public void cancel() {
        listener = null;
        if (scanTask != null) scanTask.cancel(true);
        if (cleanTask != null) cleanTask.cancel(true);
    }
}
