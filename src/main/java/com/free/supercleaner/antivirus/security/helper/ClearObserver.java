/*
 * Releases CacheClearTask's latch once freeStorageAndNotify reports back, ignoring the package
 * name and success flag it receives.
 */
package com.free.supercleaner.antivirus.security.helper;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

class ClearObserver extends IPackageDataObserver.Stub {
    final CacheClearTask task;
    final CountDownLatch latch;

    ClearObserver(CacheClearTask task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void onRemoveCompleted(String packageName, boolean succeeded) {
        latch.countDown();
    }
}
