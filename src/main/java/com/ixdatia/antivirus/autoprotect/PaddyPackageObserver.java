/*
 * Posts a notification offering to scan an app named in a package broadcast, unless the stored
 * ACTIVATE_PRO flag is set. Before the pro check it may set a promotion flag in shared
 * preferences. It then reads the package name from the intent data, skips packages already pushed
 * on the application's stack and this app's own package, and pushes the new name. The app label,
 * falling back to the package name, becomes the notification title. Tapping the notification opens
 * PaddyScanActivity with autoScanFlag under autoProtectKey.
 */
package com.ixdatia.antivirus.autoprotect;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.ixdatia.antivirus.R;
import com.ixdatia.antivirus.screen.PaddyScanActivity;
import com.ixdatia.antivirus.utils.PaddyApplication;
import com.ixdatia.antivirus.utils.PackageUtils;

import java.util.Stack;

/**
 * Show notification of an application just installed
 */
public class PaddyPackageObserver extends BroadcastReceiver {
    /**
     * Value sent under autoProtectKey in the intent that the notification launches.
     */
    public static int autoScanFlag = 1; // autoprotect flag
    public static String autoProtectKey = "autoprotect";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent carries no package data, so the broadcast is ignored.
        if (intent == null) {
            return;
        }

        SharedPreferences prefs = context.getSharedPreferences(
                PaddyApplication.prefsName, Context.MODE_PRIVATE);

        boolean isActivatePro = prefs.getBoolean("ACTIVATE_PRO", false);

        boolean promotionSafeBox = prefs.getBoolean(
                "PROMOTION_SAFE_BOX", false);
        // PROMOTION_SAFE_BOX becomes true the first time a broadcast arrives while the cleaner
        // package is absent. Once it is stored as true, this check short-circuits. It runs before
        // the pro check, so pro users are covered too.
        if ((!promotionSafeBox) && (!PackageUtils.isPackageInstalled(context, "com.gppady.cleaner"))) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("PROMOTION_SAFE_BOX", true);
            editor.commit();
        }

        // if pro version, do nothing
        if (isActivatePro) {
            return;
        }

        // For a URI such as "package:com.example.app" the scheme-specific part is the bare name
        // "com.example.app".
        String packageName = intent.getData().getEncodedSchemeSpecificPart();

        PaddyApplication app = (PaddyApplication) context.getApplicationContext();
        Stack<String> justInstalled = app.getNewPackages();

        // If has seen the installation, do nothing
        if (justInstalled.contains(packageName)) {
            return;
        }

        // Broadcasts about this app's own package never produce a notification.
        if(packageName.equals(context.getPackageName())){
            return;
        }
        app.getNewPackages().push(packageName);
        String appName = packageName;

        // If the lookup or the cast fails, the exception is swallowed and appName keeps the
        // package name.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            appName = (String) pm.getApplicationLabel(appInfo);
        } catch (Exception e) {

        }
        String msg = appName + " " + context.getResources().getText(R.string.was_installed);

        String contentText = context.getResources().getText(R.string.click_to_auto_scan) + "";


        int icon = R.drawable.ic_launcher_notification;
        // A fixed id means a newer notification replaces an earlier one that is still showing.
        int notificationId = 100;

        Intent scanIntent = new Intent(context, PaddyScanActivity.class);
        scanIntent.putExtra(autoProtectKey, autoScanFlag);
        scanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent scanAction = PendingIntent.getActivity(context,0, scanIntent,0);

        // Any failure while decoding the icon, building or posting is swallowed, so the receiver
        // never throws from here.
        try{

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher1);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon)
                    .setLargeIcon(largeIcon)
                    .setContentTitle(msg)
                    .setContentText(contentText)
                    .setAutoCancel(true)
                    .setContentIntent(scanAction);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Notification notification = builder.build();

            notificationManager.notify(notificationId, notification);

        }catch(Exception e){

        }

    }

}
