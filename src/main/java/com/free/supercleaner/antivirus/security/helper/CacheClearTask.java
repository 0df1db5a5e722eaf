/*
 * Frees storage in the background for CacheCleaner by calling the reflected freeStorageAndNotify,
 * then blocks on a latch until ClearObserver reports completion. The main-thread callbacks tell
 * the listener when cleaning starts and how many bytes it reports, then clear the owner's cleaning
 * flag.
 */
package com.free.supercleaner.antivirus.security.helper;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;

class CacheClearTask extends AsyncTask<Long, Void, Long> {
    final CacheCleaner owner;

    CacheClearTask(CacheCleaner owner) {
        this.owner = owner;
    }

    protected Long clearCache(Long... params) {
        final CountDownLatch latch = new CountDownLatch(1);
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        try {
            // Every clean takes at least three seconds, even when the method is missing.
            Thread.sleep(3000);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        if (owner.freeStorageMethod == null) {
            // The device has no such call (CacheCleaner's lookup failed), so nothing is freed.
            return 0L;
        }
        try {
            // The target is twice the requested amount plus the current free bytes: asking to
            // clear 100 MB with 500 MB free passes 700 MB.
            owner.freeStorageMethod.invoke(owner.packageManager, 2L * params[0] + (long) statFs.getFreeBlocks() * statFs.getBlockSize(), new ClearObserver(this, latch));
            // Blocks this worker thread until the observer's single countDown.
            latch.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return 0L;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return 0L;
        }

        // A call that failed frees nothing; one that went through returns the requested amount,
        // not a measured one.
        return params[0];
    }

    /**
     * Runs on the main thread after doInBackground; the listener is notified before cleaning is
     * set back to false.
     */
    protected void onCleared(Long result) {
        if (owner.listener != null) owner.listener.onCleanFinished(result);
        owner.cleaning = false;
    }

    @Override
    protected void onPreExecute() {
        if (owner.listener != null) owner.listener.onCleanStart();
    }

    @Override
    protected Long doInBackground(Long... params) {
        return clearCache(params);
    }

    @Override
    protected void onPostExecute(final Long result) {
        onCleared(result);
    }
}
