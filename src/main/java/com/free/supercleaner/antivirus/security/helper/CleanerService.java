/*
 * Runs an unattended scan-and-clean cycle as a started service. On creation it registers itself as
 * the shared CacheCleaner's listener, and each start command begins a package scan. A finished
 * scan triggers a clean sized by the listed apps' cache, and a finished clean shows a toast and
 * stops the service five seconds later. It cannot be bound.
 */
package com.free.supercleaner.antivirus.security.helper;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Toast;

import com.free.supercleaner.antivirus.security.R;
import com.free.supercleaner.antivirus.security.adapter.AppsListItem;

import java.util.ArrayList;

public class CleanerService extends Service implements CleanListener {
    private CacheCleaner cacheCleaner;

    public CleanerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        PackageManager pm = this.getPackageManager();
        cacheCleaner = CacheCleaner.getInstance(pm, this.getApplicationContext());
        cacheCleaner.setListener(this);
    }

    @Override
    public void onDestroy() {
        // The cleaner outlives this service; it keeps no listener that is gone.
        if (cacheCleaner.listener == this) {
            cacheCleaner.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new scan resets the cleaner's shared totals in its onPreExecute.
        cacheCleaner.startScan();
        return START_STICKY;
    }

    @Override
    public void onCleanStart() {

    }

    @Override
    public void onAppCountKnown(int count) {

    }

    @Override
    public void onProgressUpdate(int appIndex, int appCount, String currentPackage, long totalCacheSize, int blacklistedCount) {

    }

    @Override
    public void onCleanFinished(long clearedBytes) {
        String s = getString(R.string.cache_cleaned) + " (" + Formatter.formatShortFileSize(this, clearedBytes) + ")";

        Log.d("CleanerService", s);
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();

        Handler h = new Handler();
        // This callback comes from onPostExecute on the main thread, so the Handler binds to the
        // main looper.
        h.postDelayed(new StopServiceRunnable(this), 5000);
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> items, long totalByteCount, int junkCount) {
        // Only listed apps are summed, and packages whose stats failed are left out of the list,
        // so this can be lower than totalByteCount: 30 MB listed plus 5 MB from failed packages
        // gives 30 MB here and 35 MB there.
        long cacheSize = 0;
        for (AppsListItem item : items) {
            cacheSize += item.getCacheSize();
        }

        cacheCleaner.clean(cacheSize);
    }
}
