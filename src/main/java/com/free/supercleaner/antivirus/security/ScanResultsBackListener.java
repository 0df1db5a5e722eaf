/*
 * Click handler for the results screen's back control: it logs a user click, then hands over to
 * the activity's own back handling.
 */
package com.free.supercleaner.antivirus.security;

import android.view.View;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;

//android onback pressed called from here
class ScanResultsBackListener implements View.OnClickListener{
    final ScanResultsActivity activity;
    ScanResultsBackListener(final ScanResultsActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        // The event is logged before onBackPressed, so it is sent even when going back finishes
        // the activity.
        AnalyticsHelper.trackClick(true,activity);
        activity.onBackPressed();
    }
}
