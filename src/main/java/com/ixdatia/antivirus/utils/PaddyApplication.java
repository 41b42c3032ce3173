/*
 * Holds process-wide state. The typefaces and language settings are static and usable from any
 * context. Two per-process lists, the packages announced as newly installed and the last scan's
 * threats, are shared by scan tasks and screens through getApplicationContext(). onCreate fills
 * the fonts and reapplies the stored language before any activity starts, so screens inflate in
 * the chosen locale. Only the language code is persisted.
 */
package com.ixdatia.antivirus.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.gpaddy.model.Threat;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;

/**
 * The application: shared preferences name, fonts, the packages installed since start, the
 * threats of the last scan and the chosen language.
 */
public class PaddyApplication extends Application {
    public static final String prefsName = "paddy_antivirus";
    /**
     * Names shown by the language picker; languageCodes holds their codes in the same order.
     */
    public static final String[] languageNames = {"English", "Tiếng Việt"};
    /**
     * Parallel to languageNames: index i of one belongs to index i of the other, so entries must
     * be added to both at the same position.
     */
    public static final String[] languageCodes = {"en", "vi"};
    private static final String languageKey = "LANGUAGE";
    public static Typeface typeface;
    public static Typeface normalTypeface;
    public static Typeface accentTypeface;
    /**
     * Both lists live only as long as the process; a restart begins with them empty.
     */
    private final Stack<String> newPackages = new Stack<String>();
    private final ArrayList<Threat> detectedThreats = new ArrayList<Threat>();

    @Override
    public void onCreate() {
        super.onCreate();
        initialize(this);
        applyLanguage(this);
    }

    /**
     * Sets the fonts from the machine's own families.
     */
    public static void initialize(Context context) {
        // Families are resolved by name from the system fonts, so the look varies by device.
        typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        normalTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        accentTypeface = Typeface.create("sans-serif", Typeface.BOLD);
    }

    /**
     * Packages announced by the install observer, newest on top.
     */
    public Stack<String> getNewPackages() {
        return newPackages;
    }

    /**
     * Threats found by the last scan, read by the detected screen.
     */
    public ArrayList<Threat> getDetectedThreats() {
        return detectedThreats;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void setLanguage(Context context, String code) {
        // commit writes synchronously, so a restart right after still finds the code;
        // applyLanguage must run for it to take effect.
        preferences(context).edit().putString(languageKey, code).commit();
    }

    /**
     * The stored language code, or null when none was chosen.
     */
    public static String getLanguageCode(Context context) {
        return preferences(context).getString(languageKey, null);
    }

    /**
     * Applies the stored language to the application's resources and returns its code, or null
     * when no language is stored.
     */
    public static String applyLanguage(Context context) {
        String code = getLanguageCode(context);
        if (code == null) {
            return null;
        }
        Locale locale = new Locale(code);
        // Both the JVM default and the resources' configuration change: the first affects
        // formatting, the second which string resources load.
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return code;
    }

    /**
     * The name, in itself, of the language the resources are in.
     */
    public static String getLanguageName(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // The locale names itself: "vi" comes out in Vietnamese and "en" in English, whatever the
        // default locale.
        return locale.getDisplayLanguage(locale);
    }
}
