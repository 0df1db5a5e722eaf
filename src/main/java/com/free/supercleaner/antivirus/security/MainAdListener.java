/*
 * Reports two ad events from the main screen to analytics, a closed ad and a tap that leaves the
 * app; a loaded ad does nothing.
 */
package com.free.supercleaner.antivirus.security;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;
import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    final MainActivity activity;

    MainAdListener(final MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdClosed(){
        AnalyticsHelper.trackAdClosed(activity);
    }

    @Override
    public void onAdLeftApplication(){
        AnalyticsHelper.trackAdCloseLeftApplication(activity);
    }

    @Override
    public void onAdLoaded() {
    }
}
