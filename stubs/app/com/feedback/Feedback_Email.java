// Stand-in for the feedback library's rate-or-feedback prompt. It counts the starts it is built
// on in its own preferences; given 0 it asks at once, else when the count reaches the given number
// and every askEveryTimes starts after that. Rate opens the app's store page, Feedback mails the
// address, Later closes the prompt.
package com.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Feedback_Email {
    private static final String PREFS_NAME = "feedback_email";
    private static final String KEY_STARTS = "starts";

    private final Context context;
    private final String email;
    private boolean askRateApp;
    private int askEveryTimes = 1;

    public Feedback_Email(Context context, String email) {
        this.context = context;
        this.email = email;
    }

    public Feedback_Email askRateApp(boolean askRateApp) {
        this.askRateApp = askRateApp;
        return this;
    }

    public Feedback_Email askEveryTimes(int times) {
        this.askEveryTimes = times;
        return this;
    }

    public void setDialogTitle(int firstAskAt) {
        if (firstAskAt == 0) {
            show();
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int starts = prefs.getInt(KEY_STARTS, 0) + 1;
        prefs.edit().putInt(KEY_STARTS, starts).apply();
        if (starts >= firstAskAt && (starts - firstAskAt) % askEveryTimes == 0) {
            show();
        }
    }

    private void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setNegativeButton("Later", null)
                .setNeutralButton("Feedback", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new FeedbackMailer(context, email).setEnabled(true).send(0);
                    }
                });
        if (askRateApp) {
            builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                }
            });
        }
        builder.show();
    }
}
