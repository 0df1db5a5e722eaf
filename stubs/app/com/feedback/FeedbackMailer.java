// Stand-in for the feedback library's mailer: when enabled, send() opens the mail app on a
// message to the given address, with the app's name as subject.
package com.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FeedbackMailer {
    private final Context context;
    private final String email;
    private boolean enabled;

    public FeedbackMailer(Context context, String email) {
        this.context = context;
        this.email = email;
    }

    public FeedbackMailer setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public FeedbackMailer setMode(int mode) {
        return this;
    }

    public void send(int requestCode) {
        if (!enabled) {
            return;
        }
        String subject = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(mail);
    }
}
