/*
 * Measures installed apps through the reflected getPackageSizeInfo. On the main thread,
 * onPreExecute loads the app list, resets the owner's totals and reports the count. The background
 * loop then sends one request per app and waits on a latch sized to that count. Each
 * PackageStatsObserver reply adds to the shared list and totals and publishes progress, and
 * onPostExecute hands the results to the listener before clearing the scanning flag.
 */
package com.free.supercleaner.antivirus.security.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.free.supercleaner.antivirus.security.adapter.AppsListItem;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class PackageSizeTask extends AsyncTask<Void, Integer, ArrayList<AppsListItem>> {
    final CacheCleaner owner;
    int scannedCount = 0;
    private List<ApplicationInfo> apps;

    PackageSizeTask(CacheCleaner owner) {
        this.owner = owner;
    }

    protected ArrayList<AppsListItem> scanPackages(Void... params) {
        // The await below returns only once an observer has counted down for every app.
        final CountDownLatch latch = new CountDownLatch(apps.size());
        final ArrayList<AppsListItem> items = new ArrayList<AppsListItem>();

        try {
            for (ApplicationInfo appInfo : apps) {
                // Spreads requests over about 25 seconds with a cap of 100 ms each: 100 apps wait
                // 100 ms apiece, and 300 apps wait 83 ms (25000 / 300, truncated).
                long delay = (long) (25000.0f / apps.size());
                if (delay > 100) delay = 100;
                Thread.sleep(delay);

                owner.getSizeMethod.invoke(owner.packageManager, appInfo.packageName, new PackageStatsObserver(this, items, latch));
            }

            latch.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return items;
    }

    // Lets the stats observer publish progress from outside this class.
    void reportProgress(Integer... values) {
        publishProgress(values);
    }

    protected void onPackagesScanned(ArrayList<AppsListItem> result) {
        if (owner.listener != null) owner.listener.onScanFinished(result, owner.totalCacheSize, owner.blacklistedCount);
        owner.scanning = false;
    }

    @Override
    protected void onPreExecute() {
        apps = owner.packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        owner.totalCacheSize = 0;
        owner.blacklistedCount = 0;
        if (owner.listener != null) owner.listener.onAppCountKnown(apps.size());
    }

    protected void onScanProgress(Integer... values) {
        // values[0] is how many stats replies have arrived, out of the app count.
        if (owner.listener != null) owner.listener.onProgressUpdate(values[0], apps.size(), owner.currentPackage, owner.totalCacheSize, owner.blacklistedCount);
    }

    @Override
    protected ArrayList<AppsListItem> doInBackground(Void... params) {
        return scanPackages(params);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onScanProgress(values);
    }

    @Override
    protected void onPostExecute(final ArrayList<AppsListItem> result) {
        onPackagesScanned(result);
    }
}
