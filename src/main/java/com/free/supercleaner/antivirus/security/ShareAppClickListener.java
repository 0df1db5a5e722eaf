/*
 * Share action of the rate prompt: it builds a Facebook link share that points at the app's Play
 * Store page, using the running package name, and shows ShareDialog from the activity.
 */
package com.free.supercleaner.antivirus.security;

import android.net.Uri;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

class ShareAppClickListener implements SweetAlertDialog.OnSweetClickListener{
    final RateDialogClickListener parent;
    ShareAppClickListener(final RateDialogClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        String appPackage = this.parent.activity.getApplicationContext().getPackageName();
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="
                        +appPackage))
                .build();
        ShareDialog.show(this.parent.activity, content);
        // The dialog is cancelled and the app marked as rated right after the share dialog is
        // shown, whether or not the user completes the share.
        sweetAlertDialog.cancel();
        AppPrefs.setRated(parent.context,true);
        this.parent.layout.setVisibility(View.GONE);
    }
}
