/*
 * Each call asks Typeface.create for a system family by name: medium for titles, regular for
 * descriptions, bold for buttons; no font files are loaded.
 */
package com.welrivia.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The library's fonts, from the machine's own families.
 */
public class Fonts {
    public static Typeface getTitleFont(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getDescriptionFont(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getButtonFont(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }
}
