/*
 * Confirm handler that turns an existing dialog into a rate prompt while the app is not marked as
 * rated, or closes it once it is. It keeps the activity, context and layout so that
 * RateAppClickListener, ShareAppClickListener and NoThanksClickListener can start intents, update
 * AppPrefs and hide the layout.
 */
package com.free.supercleaner.antivirus.security;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

class RateDialogClickListener implements SweetAlertDialog.OnSweetClickListener{
    final VulnerabilitiesActivity activity;
    final Context context;
    final LinearLayout layout;

    RateDialogClickListener(VulnerabilitiesActivity activity, Context context, LinearLayout layout){
        this.activity = activity;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        // AppPrefs is read on every click, so once rate, share or feedback sets rated to true,
        // later clicks take the else branch.
        if(!AppPrefs.isRated(this.context)) {
            sweetAlertDialog.setTitleText(this.context.getString(R.string.rate_us))
                    .setContentText(this.context.getString(R.string.rate_us_message))
                    .setConfirmText(this.context.getString(R.string.rate))
                    .setConfirmClickListener(new RateAppClickListener(this))
                    .setNeutralText(this.context.getString(R.string.share))
                    .setNeutralClickListener(new ShareAppClickListener(this))
                    .setCancelText(this.context.getString(R.string.no_thanks))
                    .showCancelButton(true)
                    .setCancelClickListener(new NoThanksClickListener(this))
                    .changeAlertType(SweetAlertDialog.NORMAL_TYPE);
        } else {
            // Already rated: the dialog closes and the layout is hidden, the same end state the
            // rate and share buttons reach.
            sweetAlertDialog.cancel();
            this.layout.setVisibility(View.GONE);
        }
    }
}
