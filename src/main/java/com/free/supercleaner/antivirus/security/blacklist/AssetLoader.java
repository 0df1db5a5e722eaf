/*
 * loadAssets only asks ConnectivityManager about the active network and changes no state, so it
 * can be called any number of times.
 */
package com.free.supercleaner.antivirus.security.blacklist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the database update can reach the update server: true while a network is
 * connected, false offline.
 */
public class AssetLoader {
    private final Context context;

    public AssetLoader(Context context) {
        this.context = context;
    }

    public boolean loadAssets() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When there is no active network the result is null and the method returns false; a
        // network that exists but is still connecting also returns false.
        NetworkInfo network = cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
