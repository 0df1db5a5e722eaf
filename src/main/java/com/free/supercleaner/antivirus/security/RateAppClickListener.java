package com.free.supercleaner.antivirus.security;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

class RateAppClickListener implements SweetAlertDialog.OnSweetClickListener{
    final RateDialogClickListener parent;
    RateAppClickListener(final RateDialogClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        String appPackage = this.parent.activity.getApplicationContext().getPackageName();
        // Opens this app's store page through a market: URI built from its package name.
        this.parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage)));
        sweetAlertDialog.cancel();
        // Marks the app rated, so RateDialogClickListener just cancels and hides the layout from
        // now on.
        AppPrefs.setRated(parent.context,true);
        this.parent.layout.setVisibility(View.GONE);
    }
}
