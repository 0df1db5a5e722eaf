/*
 * Background task that runs BlacklistDownloader.checkForUpdate off the main thread, then refreshes
 * the activity's virus database label from AppPrefs on the main thread.
 */
package com.free.supercleaner.antivirus.security;

import android.os.AsyncTask;

import com.free.supercleaner.antivirus.security.blacklist.BlacklistDownloader;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

class UpdateVirusCountTask extends AsyncTask<Void, Void, Long> {
    final MainActivity activity;

    //async task to update db
    UpdateVirusCountTask(final MainActivity activity){
        this.activity = activity;
    }

    @Override
    protected Long doInBackground(Void... params) {
        BlacklistDownloader blacklistDownloader = new BlacklistDownloader(this.activity);
        return blacklistDownloader.checkForUpdate();
    }


    @Override
    protected void onPostExecute(Long count) {
        // The returned count is not used here; the label text is read from AppPrefs instead.
        this.activity.virusDbText.setText(AppPrefs.getVirusDbText(this.activity));
    }
}
