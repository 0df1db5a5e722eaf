/*
 * Ad listener for ScanFilesActivity that logs close and leave-application events and calls
 * showResults once the ad is closed, so the results appear after it; onAdLoaded does nothing.
 */
package com.free.supercleaner.antivirus.security;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;
import com.google.android.gms.ads.AdListener;

class ScanFilesAdCloseListener extends AdListener {
    final ScanFilesActivity activity;

    ScanFilesAdCloseListener(final ScanFilesActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdClosed(){
        AnalyticsHelper.trackAdClosed(activity);
        activity.showResults();
    }

    @Override
    public void onAdLeftApplication(){
        AnalyticsHelper.trackAdCloseLeftApplication(activity);
    }

    @Override
    public void onAdLoaded() {
    }
}
