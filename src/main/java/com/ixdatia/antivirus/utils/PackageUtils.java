/*
 * Helpers that open other apps: an installed check through PackageManager, and launch or store
 * navigation built on it. Store links try the market scheme first and fall back to the web store
 * page with the same query.
 */
package com.ixdatia.antivirus.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageUtils {
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            // Only a successful lookup matters here; the returned info is not used.
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Launches the app when it is installed, otherwise opens its store page.
     */
    public static void launchOrInstall(String packageName, Context context) {
        if (isPackageInstalled(context, packageName)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } else {
            openAppOnStore(context, packageName);
        }
    }

    public static void openAppOnStore(Context context, String packageName) {
        // Both forms carry the same id query, so the web page shows the same listing when no store
        // app handles the market scheme.
        openStore(context, "market://details?id=" + packageName,
                "http://play.google.com/store/apps/details?id=" + packageName);
    }

    public static void openPublisherPage(Context context, String publisher) {
        // The pub: query searches by publisher name, so publisher must be the name as the store
        // lists it.
        openStore(context, "market://search?q=pub:" + publisher,
                "http://play.google.com/store/search?q=pub:" + publisher);
    }

    /**
     * Opens the store app, or the web page when no app handles the market scheme. NEW_TASK lets
     * an application context start it.
     */
    private static void openStore(Context context, String marketUri, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // This second start is outside the try, so an ActivityNotFoundException here reaches
            // the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
