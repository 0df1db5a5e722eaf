/*
 * Ad listener for ScanFilesActivity that only records, through AnalyticsHelper, a tap on the ad
 * that leaves the app; other events keep AdListener's defaults.
 */
package com.free.supercleaner.antivirus.security;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;
import com.google.android.gms.ads.AdListener;

class ScanFilesAdListener extends AdListener {
    final ScanFilesActivity activity;

    ScanFilesAdListener(final ScanFilesActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdLeftApplication(){
        AnalyticsHelper.trackAdLeftApplication(activity);
    }
}
