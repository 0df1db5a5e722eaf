package com.free.supercleaner.antivirus.security;

import android.view.View;

import com.feedback.FeedbackMailer;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;
import com.prompt.library.ui.FeedbackPrompt;

class FeedbackEmailClickListener implements View.OnClickListener{
    final MainActivity activity;
    final FeedbackPrompt emailSender;

    FeedbackEmailClickListener(final MainActivity activity,
                               final FeedbackPrompt emailSender){
        this.activity = activity;
        this.emailSender = emailSender;
    }

    @Override
    public void onClick(View v) {
        (new FeedbackMailer(this.activity, activity.getResources().getString(com.free.supercleaner.antivirus.security.R.string.email))).setEnabled(true).setMode(4).send(0);
        // Sending feedback also counts as rated, which stops the rate prompt; the feedback prompt
        // is then hidden.
        AppPrefs.setRated(activity,true);
        emailSender.setVisible(false);
    }
}
