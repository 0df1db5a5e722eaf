package com.free.supercleaner.antivirus.security;

import android.content.Intent;
import android.view.View;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;

//switch to scan external files
class MainToScanFilesClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainToScanFilesClickListener(final MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The navigating flag stays set after the first tap, so further taps do nothing while it is
        // true.
        if(!activity.navigating){
            activity.navigating = true;
            AnalyticsHelper.trackClick(true,activity);
            Intent intent = new Intent(activity, ScanFilesActivity.class);
            activity.startActivity(intent);
        }
    }
}
