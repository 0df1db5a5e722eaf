/*
 * Reports taps on the results screen's ads that leave the app to analytics, with the results
 * activity's class name as the event category.
 */
package com.free.supercleaner.antivirus.security;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;
import com.google.android.gms.ads.AdListener;

class ScanResultsAdListener extends AdListener {
    final ScanResultsActivity activity;

    ScanResultsAdListener(final ScanResultsActivity activity){
        this.activity = activity;
    }

    /**
     * Only a tap that leaves the app is tracked; other ad events keep AdListener's defaults.
     */
    @Override
    public void onAdLeftApplication(){
        AnalyticsHelper.trackAdLeftApplication(activity);
    }
}
