package com.free.supercleaner.antivirus.security;

import android.view.View;

import com.feedback.FeedbackMailer;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;

class FeedbackEmailClickListener implements View.OnClickListener{
    final MainActivity activity;
    final FloatingActionMenu emailSender;

    FeedbackEmailClickListener(final MainActivity activity,
                               final FloatingActionMenu emailSender){
        this.activity = activity;
        this.emailSender = emailSender;
    }

    @Override
    public void onClick(View v) {
        (new FeedbackMailer(this.activity, activity.getResources().getString(com.free.supercleaner.antivirus.security.R.string.email))).setEnabled(true).setMode(4).send(0);
        // Sending feedback also counts as rated, which stops the rate prompt; the radial menu is
        // then closed.
        AppPrefs.setRated(activity,true);
        emailSender.close(true);
    }
}
