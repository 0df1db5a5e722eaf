/*
 * Start button handler for ScanActivity: it calls startScan only while scanInProgress is false, so
 * taps during a running scan are ignored.
 */
package com.free.supercleaner.antivirus.security;

import android.view.View;

class ScanActivityStartClickListener implements View.OnClickListener{
   final ScanActivity activity;

    ScanActivityStartClickListener(final ScanActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!this.activity.scanInProgress) {
            this.activity.startScan();
        }
    }
}
