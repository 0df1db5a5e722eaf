/*
 * Opens the vulnerabilities list when the info icon on the results screen is tapped, and logs the
 * tap first.
 */
package com.free.supercleaner.antivirus.security;

import android.content.Intent;
import android.view.View;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;

class ScanResultsInfoIconToVulnerabilitiesClickListener implements View.OnClickListener{
    final ScanResultsActivity activity;

    ScanResultsInfoIconToVulnerabilitiesClickListener(final ScanResultsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Tracks the tap and opens vulnerabilities; this activity is not finished, so back returns
        // to the results.
        AnalyticsHelper.trackClick(true,activity);
        // The intent names its target class, so it always resolves to VulnerabilitiesActivity in
        // this app and not to another handler.
        Intent intent = new Intent(activity, VulnerabilitiesActivity.class);
        activity.startActivity(intent);
    }
}
