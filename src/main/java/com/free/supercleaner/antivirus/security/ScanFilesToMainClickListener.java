/*
 * Returns from ScanFilesActivity to MainActivity: it logs the click, starts MainActivity, then
 * finishes the files screen.
 */
package com.free.supercleaner.antivirus.security;

import android.content.Intent;
import android.view.View;

import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;

//return to main activity
class ScanFilesToMainClickListener implements View.OnClickListener {
    final ScanFilesActivity activity;
    ScanFilesToMainClickListener(final ScanFilesActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        AnalyticsHelper.trackClick(true,activity);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing removes the files screen from the task, so pressing Back on main does not
        // return to it.
        activity.finish();
    }
}
