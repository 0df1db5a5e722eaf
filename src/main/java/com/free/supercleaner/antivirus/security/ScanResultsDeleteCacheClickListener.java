/*
 * Starts a cache clean for the results screen's stored cache size when the delete control is
 * tapped, using the activity's cleaner and its cleaning flag.
 */
package com.free.supercleaner.antivirus.security;

import android.view.View;

class ScanResultsDeleteCacheClickListener implements View.OnClickListener{
    final ScanResultsActivity activity;

    ScanResultsDeleteCacheClickListener(final ScanResultsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Skipped while cleaning is set, so a tap during a clean starts no other one.
        if(!this.activity.cleaning)
            this.activity.cleaner.clean(this.activity.cacheSize);
    }
}
