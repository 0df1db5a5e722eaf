/*
 * Cancel action of the rate prompt: it cancels the dialog and hides the layout held by
 * RateDialogClickListener, without marking the app as rated.
 */
package com.free.supercleaner.antivirus.security;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

class NoThanksClickListener implements SweetAlertDialog.OnSweetClickListener{
    final RateDialogClickListener parent;
    NoThanksClickListener(final RateDialogClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.cancel();
        this.parent.layout.setVisibility(View.GONE);
    }
}
