/*
 * Once registered on an adapter such as AppsListAdapter, each setItems call reaches onChanged and
 * so calls updateBackground.
 */
package com.free.supercleaner.antivirus.security;

import android.database.DataSetObserver;

//redraws the results background when the list changes
class ScanResultsObserver extends DataSetObserver {
    final ScanResultsActivity activity;

    ScanResultsObserver(final ScanResultsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.updateBackground();
    }
}
