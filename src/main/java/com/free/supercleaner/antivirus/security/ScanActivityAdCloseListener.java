/*
 * Ad listener for ScanActivity that logs close and leave-application events. When the ad is
 * closed, it opens the results screen with the activity's cacheSize; onAdLoaded has an empty body.
 */
package com.free.supercleaner.antivirus.security;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;
import com.google.android.gms.ads.AdListener;

class ScanActivityAdCloseListener extends AdListener {
    final ScanActivity activity;

    ScanActivityAdCloseListener(final ScanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdClosed(){
        AnalyticsHelper.trackAdClosed(activity);
        activity.openResultsScreen(activity.cacheSize);
    }

    @Override
    public void onAdLeftApplication(){
        AnalyticsHelper.trackAdCloseLeftApplication(activity);
    }

    @Override
    public void onAdLoaded() {
    }
}
