package com.free.supercleaner.antivirus.security;

import android.content.Intent;
import android.view.View;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;

//switch to scan activity
class MainToScanClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainToScanClickListener(final MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the first tap while navigating is false tracks the click and opens the scan screen.
        if (!activity.navigating) {
            activity.navigating = true;
            AnalyticsHelper.trackClick(true, activity);
            Intent intent = new Intent(activity, ScanActivity.class);
            activity.startActivity(intent);
        }
    }
}
