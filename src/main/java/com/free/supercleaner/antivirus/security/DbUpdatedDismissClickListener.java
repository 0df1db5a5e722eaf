/*
 * Closes the success dialog on OK, then shows the activity's interstitial ad if it is loaded. It
 * reaches MainActivity through the runnable and the two update listeners.
 */
package com.free.supercleaner.antivirus.security;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DbUpdatedDismissClickListener implements SweetAlertDialog.OnSweetClickListener{
    final DbUpdateResultRunnable parent;

    DbUpdatedDismissClickListener(final DbUpdateResultRunnable parent){
        this.parent = parent;
    }

    //dismiss the dialog on ok
    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        if (parent.parent.parent.activity.interstitialAd.isLoaded())
            parent.parent.parent.activity.interstitialAd.show();
    }
}
