/*
 * Back button handler for VulnerabilitiesActivity: it logs the click, then calls onBackPressed so
 * that the on-screen button acts like the system Back key.
 */
package com.free.supercleaner.antivirus.security;

import android.view.View;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;

//android onback pressed called from here
class VulnerabilitiesBackClickListener implements View.OnClickListener{
    final VulnerabilitiesActivity activity;
    VulnerabilitiesBackClickListener(final VulnerabilitiesActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        AnalyticsHelper.trackClick(true,activity);
        activity.onBackPressed();
    }
}
