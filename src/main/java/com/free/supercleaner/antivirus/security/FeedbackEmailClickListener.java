/*
 * Click handler for the feedback entry of a floating radial menu: it passes the activity and the
 * email string resource to FeedbackMailer to send feedback, then updates the rated preference and
 * closes the menu.
 */
package com.free.supercleaner.antivirus.security;

import android.view.View;

import com.feedback.FeedbackMailer;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

class FeedbackEmailClickListener implements View.OnClickListener{
    final MainActivity activity;
    /**
     * The menu this listener belongs to, kept so that a click can close it.
     */
    final FloatingActionMenu radialMenu;

    FeedbackEmailClickListener(final MainActivity activity,
                               final FloatingActionMenu radialMenu){
        this.activity = activity;
        this.radialMenu = radialMenu;
    }

    @Override
    public void onClick(View v) {
        new FeedbackMailer(this.activity, activity.getResources().getString(R.string.email)).setEnabled(true).setMode(4).send(0);
        // Sending feedback also counts as rated, which stops the rate prompt; the radial menu is
        // then closed.
        AppPrefs.setRated(activity,true);
        radialMenu.close(true);
    }
}
