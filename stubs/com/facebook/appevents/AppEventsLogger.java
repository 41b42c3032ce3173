/* Stand-in for the Facebook SDK (not rebuilt here): called members only; it sends nothing. */
package com.facebook.appevents;

import android.content.Context;

public final class AppEventsLogger {
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
