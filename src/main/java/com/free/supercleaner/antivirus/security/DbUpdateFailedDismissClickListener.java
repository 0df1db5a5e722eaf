/*
 * Closes the failed-update dialog when OK is tapped, then shows the activity's interstitial ad,
 * but only if it has finished loading.
 */
package com.free.supercleaner.antivirus.security;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DbUpdateFailedDismissClickListener implements SweetAlertDialog.OnSweetClickListener{
    final DbUpdateResultRunnable parent;

    DbUpdateFailedDismissClickListener(final DbUpdateResultRunnable parent){
        this.parent = parent;
    }

    //dismiss the dialog on ok
    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // parent.parent.parent walks from the runnable through both update listeners up to
        // MainActivity.
        if (parent.parent.parent.activity.interstitialAd.isLoaded())
            parent.parent.parent.activity.interstitialAd.show();
    }
}
