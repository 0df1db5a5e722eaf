package com.free.supercleaner.antivirus.security;

import android.content.Intent;
import android.view.View;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;

//switch to vulnerabilities
class MainToVulnerabilitiesClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainToVulnerabilitiesClickListener(final MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same guard as the other main screen buttons: once navigating is true, taps start no
        // second activity.
        if(!activity.navigating){
            activity.navigating = true;
            AnalyticsHelper.trackClick(true, activity);
            Intent intent = new Intent(activity, VulnerabilitiesActivity.class);
            activity.startActivity(intent);
        }
    }
}
