/* Stand-in for the Facebook SDK (not rebuilt here): called members only; it sends nothing. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * Empty here; the real call initializes the SDK.
     */
    public static void sdkInitialize(Context context) {
    }
}
