// Stand-in for Google Mobile Ads' AdRequest: there is no ad server here, so a request carries
// nothing and nothing is ever served for it.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
