package com.free.supercleaner.antivirus.security;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.free.supercleaner.antivirus.security.blacklist.AssetLoader;

//shows the database update dialog
class DbUpdateClickListener implements View.OnClickListener{
    final MainActivity activity;

    DbUpdateClickListener(final MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.dbUpdateState = 1;

        // A new AssetLoader replaces activity.loader on every click, and assets load when the
        // dialog opens. The result, kept in assetsLoaded, later decides which outcome
        // DbUpdateResultRunnable shows.
        this.activity.loader = new AssetLoader(this.activity.getApplicationContext());
        this.activity.assetsLoaded = activity.loader.loadAssets();

        new SweetAlertDialog(this.activity, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(this.activity.getString(R.string.dbupdate_title))
                .setContentText(this.activity.getString(R.string.dbupdate_click_to_check))
                .setCustomImage(R.drawable.db_update)
                .setConfirmText(this.activity.getString(R.string.dbupdate_check))
                .setConfirmClickListener(new DbUpdateCheckClickListener(this))
                .show();
    }
}
