// Stand-in for Google Mobile Ads' AdListener: the callbacks the app's listeners override. No ad
// loads here, so none of them is ever called by the stand-ins.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
