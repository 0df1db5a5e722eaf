package com.free.supercleaner.antivirus.security;

import android.content.Intent;
import android.view.View;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;

//switch to settings
class MainToSettingsClickListener implements View.OnClickListener{
    final MainActivity activity;

    MainToSettingsClickListener(final MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Checks and sets navigating before tracking, so only the first tap is counted and starts
        // settings.
        if(!activity.navigating){
            activity.navigating = true;
            AnalyticsHelper.trackClick(true,activity);
            Intent intent = new Intent(activity, SettingsActivity.class);
            activity.startActivity(intent);
        }
    }
}
