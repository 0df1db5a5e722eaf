/*
 * Opens the vulnerabilities list from the results screen's info control and logs the tap as a user
 * click first.
 */
package com.free.supercleaner.antivirus.security;

import android.content.Intent;
import android.view.View;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;

class ScanResultsInfoToVulnerabilitiesClickListener implements View.OnClickListener{
    final ScanResultsActivity activity;

    ScanResultsInfoToVulnerabilitiesClickListener(final ScanResultsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same target as the other two results listeners; the results screen stays open
        // underneath, so back returns to it.
        AnalyticsHelper.trackClick(true,activity);
        // The intent names its target class, so it resolves straight to VulnerabilitiesActivity;
        // no extras are passed.
        Intent intent = new Intent(activity, VulnerabilitiesActivity.class);
        activity.startActivity(intent);
    }
}
