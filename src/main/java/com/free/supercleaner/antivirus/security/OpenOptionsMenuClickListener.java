/*
 * Opens MainActivity's options menu from a tap on whatever view this listener is attached to.
 */
package com.free.supercleaner.antivirus.security;

import android.view.View;

//opens the options menu
class OpenOptionsMenuClickListener implements View.OnClickListener{
    final MainActivity activity;
    OpenOptionsMenuClickListener(final MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.openOptionsMenu();
    }

}
