/*
 * Thin wrappers over Context, PackageManager, ActivityManager and Build, each computing its value
 * afresh on every call.
 */
package com.welrivia.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.format.Formatter;

import java.util.List;

/**
 * Facts about this app and the device, for the update check and the feedback report.
 */
public class SystemInfo {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        // Flags 0 asks for basic package info only.
        return context.getPackageManager().getInstalledPackages(0);
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        // getMemoryInfo fills the passed object in place rather than returning one, hence the new
        // instance on each call.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public static String getTotalRam(Context context) {
        // formatFileSize turns the byte count into a readable size with units, in the context's
        // locale.
        return Formatter.formatFileSize(context, memoryInfo(context).totalMem);
    }

    public static String getFreeRam(Context context) {
        return Formatter.formatFileSize(context, memoryInfo(context).availMem);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
