/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): called members only; no ad ever loads. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        /**
         * Drops the ID, unlike the real builder.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
