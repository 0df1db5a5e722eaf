/*
 * Click listener for ScanFilesActivity whose onClick has an empty body, so a tap on its view has
 * no effect.
 */
package com.free.supercleaner.antivirus.security;

import android.view.View;

class ScanFilesEmptyClickListener implements View.OnClickListener{
    final  ScanFilesActivity activity;

    ScanFilesEmptyClickListener(final ScanFilesActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {}
}
