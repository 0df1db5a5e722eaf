/*
 * Ignore button of the threat dialog: finishing the activity is its only action, so nothing is
 * recorded about the package.
 */
package com.free.supercleaner.antivirus.security;

import android.view.View;

//leaves the package installed and closes the dialog
class ThreatIgnoreClickListener implements View.OnClickListener{
    final ThreatDialogActivity activity;

    ThreatIgnoreClickListener(final ThreatDialogActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
