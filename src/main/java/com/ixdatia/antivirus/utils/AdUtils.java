/*
 * Reads the pro flag from the preference file PaddyApplication names; a missing flag counts as not
 * activated.
 */
package com.ixdatia.antivirus.utils;

import android.content.Context;

public class AdUtils {
    /**
     * Ads are shown unless the pro version is activated.
     */
    public static boolean shouldShowAds(Context context) {
        return !context.getSharedPreferences(PaddyApplication.prefsName, Context.MODE_PRIVATE)
                .getBoolean("ACTIVATE_PRO", false);
    }
}
