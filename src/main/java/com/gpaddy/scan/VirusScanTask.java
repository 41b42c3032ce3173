/*
 * Runs as an AsyncTask. onPreExecute resets the stop flag and starts the clock. doInBackground
 * loads the signatures, gathers items through findItems and hashes them one by one, each step
 * pushing five values to onProgressUpdate on the main thread. onPostExecute hands the matches to
 * the application and switches screens. The counter and start time live in the instance, so each
 * scan needs a new task, as AsyncTask runs an instance only once.
 */
package com.gpaddy.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.gpaddy.model.Threat;
import com.gpaddy.progresslibs.ArcProgress;
import com.ixdatia.antivirus.R;
import com.ixdatia.antivirus.screen.PaddyCompletedActivity;
import com.ixdatia.antivirus.screen.PaddyHadDetectedActivity;
import com.ixdatia.antivirus.utils.PaddyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Full scan: hashes (MD5) every installed app's APK and every file under external storage and
 * matches each hash against the signature list in res/raw. The views of the scan screen follow
 * it; at the end the threats go to the application and the detected screen opens, or, with none,
 * the completed screen with the number of items scanned. The scan screen then finishes.
 */
public class VirusScanTask extends AsyncTask<Void, Object, ArrayList<Threat>> {
    /**
     * Set by the stop dialog: the loop ends early and the results so far are shown.
     */
    public static volatile boolean stopScan = false;
    protected final Context context;
    private final Activity activity;
    private final ArcProgress progress;
    private final ImageView appIcon;
    private final TextView scannedText, timeElapsedText, itemText, threatCountText, animationText;
    private long startTime;
    /**
     * Items processed so far, matches or not; shown live and passed to the completed screen.
     */
    private int scanned;

    public VirusScanTask(Activity activity, Context context, ArcProgress progress, ImageView appIcon,
                         TextView scannedText, TextView timeElapsedText, TextView itemText,
                         TextView threatCountText, TextView animationText) {
        this.activity = activity;
        this.context = context;
        this.progress = progress;
        this.appIcon = appIcon;
        this.scannedText = scannedText;
        this.timeElapsedText = timeElapsedText;
        this.itemText = itemText;
        this.threatCountText = threatCountText;
        this.animationText = animationText;
    }

    /**
     * The items to scan: every installed app, then every file under external storage.
     */
    protected List<Threat> findItems() {
        List<Threat> items = new ArrayList<Threat>();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            items.add(appItem(app));
        }
        // Apps come first, so the ring moves through apps before files; a storage tree that cannot
        // be listed adds nothing.
        addFiles(Environment.getExternalStorageDirectory(), items);
        return items;
    }

    protected Threat appItem(ApplicationInfo app) {
        String name = String.valueOf(context.getPackageManager().getApplicationLabel(app));
        return new Threat(Threat.TYPE_APPLICATION, name, app.packageName, app.sourceDir);
    }

    private static void addFiles(File dir, List<Threat> items) {
        File[] children = dir.listFiles();
        // listFiles gives null when dir cannot be read or is not a directory; that subtree is
        // skipped silently.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addFiles(child, items);
            } else {
                items.add(new Threat(Threat.TYPE_FILE, child.getName(), null, child.getPath()));
            }
        }
    }

    private Set<String> loadSignatures() throws IOException {
        Set<String> signatures = new HashSet<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.virus_signatures), "US-ASCII"));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                // Trimmed and lower-cased so entries with stray spaces or upper-case hex still
                // match md5's lower-case output.
                signatures.add(line.trim().toLowerCase());
            }
        } finally {
            reader.close();
        }
        return signatures;
    }

    /**
     * The file's MD5 in lower-case hex, or null when it cannot be read.
     */
    static String md5(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // Signum 1 keeps the digest positive, and %032x restores the leading zeros BigInteger
            // drops: a digest whose first byte is 0x0a still yields 32 characters starting with
            // "0a".
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException e) {
            // An unreadable file counts as no match rather than stopping the scan.
            return null;
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so its absence is treated as a programming
            // error.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onPreExecute() {
        // stopScan is static and shared by all tasks, so it is cleared here before the loop can
        // read it; a stop left over from an earlier scan would otherwise end this one at once.
        stopScan = false;
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected ArrayList<Threat> doInBackground(Void... params) {
        ArrayList<Threat> threats = new ArrayList<Threat>();
        Set<String> signatures;
        try {
            signatures = loadSignatures();
        } catch (IOException e) {
            // The exception ends the task before any item is listed, so onPostExecute never runs.
            throw new IllegalStateException("signature list unreadable", e);
        }
        List<Threat> items = findItems();
        PackageManager pm = context.getPackageManager();
        for (Threat item : items) {
            // Checked before each item, so a stop takes effect after the current hash. stopScan
            // still reaches onPostExecute with the matches so far, whereas cancel() makes
            // AsyncTask call onCancelled instead, and no result screen opens.
            if (stopScan || isCancelled()) {
                break;
            }
            // Stays null for files, which tells onProgressUpdate to keep the last icon shown.
            Drawable icon = null;
            if (item.getType() == Threat.TYPE_APPLICATION) {
                try {
                    icon = pm.getApplicationIcon(item.getPackageName());
                } catch (PackageManager.NameNotFoundException e) {
                    // uninstalled while scanning: no icon
                }
            }
            String hash = md5(item.getPath());
            if (hash != null && signatures.contains(hash)) {
                threats.add(item);
            }
            scanned++;
            // Integer division: 3 of 200 items gives 300 / 200 = 1. items.size() is never zero
            // here, since the body runs only when there is an item.
            publishProgress(scanned * 100 / items.size(), item.getName(), icon, scanned, threats.size());
        }
        return threats;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Casts follow the order of publishProgress: percent, name, icon or null, count, threat
        // count.
        progress.setProgress((Integer) values[0]);
        itemText.setText((String) values[1]);
        if (values[2] != null) {
            appIcon.setImageDrawable((Drawable) values[2]);
        }
        scannedText.setText(String.valueOf(values[3]));
        threatCountText.setText(String.valueOf(values[4]));
        // Elapsed milliseconds become whole seconds; 75000 ms shows as 01:15.
        timeElapsedText.setText(DateUtils.formatElapsedTime(
                (SystemClock.elapsedRealtime() - startTime) / 1000));
        // The dots cycle with the count: 1 gives substring(1), two dots; 2 gives three; 3 gives
        // substring(2), one dot.
        animationText.setText("...".substring(2 - (Integer) values[3] % 3));
    }

    @Override
    protected void onPostExecute(ArrayList<Threat> threats) {
        ArrayList<Threat> detected = ((PaddyApplication) context.getApplicationContext()).getDetectedThreats();
        // The shared list is cleared and refilled rather than replaced, since the application
        // hands out this one instance.
        detected.clear();
        detected.addAll(threats);
        Intent intent;
        if (threats.isEmpty()) {
            intent = new Intent(activity, PaddyCompletedActivity.class);
            // Only this branch passes the count; the detected screen reads the threats from the
            // application instead.
            intent.putExtra("number_scanned_files", scanned);
        } else {
            intent = new Intent(activity, PaddyHadDetectedActivity.class);
        }
        activity.startActivity(intent);
        // Finishing the scan screen removes it from the back stack, so Back from the result does
        // not return to it.
        activity.finish();
    }
}
