/*
 * Runs once the loading delay ends and changes the loading dialog in place into its final state,
 * chosen by the activity's assetsLoaded flag. Success starts UpdateVirusCountTask and installs the
 * updated-case dismiss listener; failure shows an error and installs the failed-case listener.
 */
package com.free.supercleaner.antivirus.security;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DbUpdateResultRunnable implements Runnable{
    final DbUpdateCheckClickListener parent;
    /**
     * The dialog that DbUpdateCheckClickListener put into loading state; run() changes it rather
     * than opening a new one.
     */
    final SweetAlertDialog dialog;

    DbUpdateResultRunnable(final DbUpdateCheckClickListener parent,
                           final SweetAlertDialog dialog){
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // assetsLoaded holds the loadAssets() result set when the dialog opened. True is shown as
        // updated, and false is reported as no connection.
        if (this.parent.parent.activity.assetsLoaded) {
            //show text
            new UpdateVirusCountTask(this.parent.parent.activity).execute();
            // The task above runs in the background, so this success text appears at once without
            // waiting for it. Replacing the confirm listener means OK now dismisses instead of
            // running the check again.
            this.dialog.setTitleText(this.parent.parent.activity.getString(R.string.dbupdated))
                    .setContentText(this.parent.parent.activity.getString(R.string.dbupdate_positive))
                    .setConfirmText(this.parent.parent.activity.getString(R.string.ok))
                    .setConfirmClickListener(null)
                    .setConfirmClickListener(new DbUpdatedDismissClickListener(this))
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
        } else {
            //show text - [no connection]
            this.dialog.setTitleText(this.parent.parent.activity.getString(R.string.dbupdate_negative))
                    .setContentText(this.parent.parent.activity.getString(R.string.no_connection))
                    .setConfirmText(this.parent.parent.activity.getString(R.string.ok))
                    .setConfirmClickListener(null)
                    .setConfirmClickListener(new DbUpdateFailedDismissClickListener(this))
                    .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        }
    }
}
