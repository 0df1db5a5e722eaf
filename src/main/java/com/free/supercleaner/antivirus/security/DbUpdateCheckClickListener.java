/*
 * Confirm handler of the database update dialog: it turns that same dialog into a loading state,
 * then passes it to DbUpdateResultRunnable, which replaces the loading state with the update
 * outcome after MainActivity.delay.
 */
package com.free.supercleaner.antivirus.security;

import android.os.Handler;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DbUpdateCheckClickListener implements SweetAlertDialog.OnSweetClickListener{
    final DbUpdateClickListener parent;

    DbUpdateCheckClickListener(final DbUpdateClickListener parent){
        this.parent = parent;
    }

    /**
     * new Handler() binds to the looper of the thread running onClick, so the delayed runnable
     * runs on that same thread.
     */
    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        //switch the dialog to a loading state
        sweetAlertDialog.setCustomImage(R.drawable.loading_animation)
                .setContentText("")
                .setConfirmText("Loading...").changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);

        //show the result after a delay
        new Handler().postDelayed(new DbUpdateResultRunnable(this,sweetAlertDialog),MainActivity.delay);
    }
}
