/*
 * Overrides only the item list of VirusScanTask. Instead of all apps and storage, it takes the
 * package names kept in the application's newPackages stack and turns each still-installed one
 * into an application Threat through the inherited appItem. The hashing, progress display and
 * result screens stay with the parent.
 */
package com.gpaddy.scan;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gpaddy.model.Threat;
import com.gpaddy.progresslibs.ArcProgress;
import com.ixdatia.antivirus.utils.PaddyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-protect scan: the same scan, on the packages installed since the app started (the ones
 * the install observer announced). Its stopScan is the one it inherits.
 */
public class PackageScanTask extends VirusScanTask {
    public PackageScanTask(Activity activity, Context context, ArcProgress progress, ImageView appIcon,
                           TextView scannedText, TextView timeElapsedText, TextView itemText,
                           TextView threatCountText, TextView animationText) {
        super(activity, context, progress, appIcon, scannedText, timeElapsedText, itemText,
                threatCountText, animationText);
    }

    @Override
    protected List<Threat> findItems() {
        List<Threat> items = new ArrayList<Threat>();
        PackageManager pm = context.getPackageManager();
        // Iterating a Stack goes from bottom to top, so the oldest announced package is scanned
        // first; the stack is read here, not emptied.
        for (String packageName : ((PaddyApplication) context.getApplicationContext()).getNewPackages()) {
            try {
                items.add(appItem(pm.getApplicationInfo(packageName, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled again since: nothing to scan
            }
        }
        return items;
    }
}
