/* Stand-in for the Google Mobile Ads SDK (not rebuilt here): called members only; no ad ever loads. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
