/*
 * Runs the virus scan end to end against files written to external storage and fake installed
 * packages. AsyncTask work is held in heldScans instead of running, so a test can act on the scan
 * screen first. runScan then releases that work and waits for the screen to finish and hand on.
 * Also covers the detected list and clean-all, stopping and destroying mid-scan, the package-added
 * receiver with its notification, and the completed screen.
 */
package com.ixdatia.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gpaddy.model.Threat;
import com.gpaddy.scan.VirusScanTask;
import com.ixdatia.antivirus.autoprotect.PaddyPackageObserver;
import com.ixdatia.antivirus.screen.PaddyCompletedActivity;
import com.ixdatia.antivirus.screen.PaddyHadDetectedActivity;
import com.ixdatia.antivirus.screen.PaddyMainActivity;
import com.ixdatia.antivirus.screen.PaddyScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ScanTest extends ScreenTestBase {
    /** The EICAR anti-virus test file, whose MD5 the signature list holds. */
    private static final String eicar = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    /**
     * Every task executed while the override is in place, kept in submission order until a test
     * runs it on the test thread.
     */
    private final List<Runnable> heldScans = new ArrayList<>();

    @Before
    public void holdScans() {
        // Tasks queue here instead of running on a background executor, so no scan starts until a
        // test releases it.
        ShadowPausedAsyncTask.overrideExecutor(heldScans::add);
    }

    /** Robolectric registers the manifest's receivers by their actions alone: add the scheme. */
    @Before
    public void registerPackageScheme() {
        // A filter with no scheme matches only intents that carry no data, so without this the
        // package: URI sent below would never reach the receiver.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED)) {
                receiver.intentFilter.addDataScheme("package");
            }
        }
    }

    private void sendPackageAdded(String packageName) {
        // The data is package:<name>, as the system sends it. idle() lets the receiver and
        // anything it posts run.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        idle();
    }

    private File write(String name, String content) throws Exception {
        // Files go under external storage, where the full scan walks and counts them.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        // US_ASCII keeps each character as one byte, so the file's digest is that of the test
        // string itself.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.US_ASCII));
        return file;
    }

    /** Lets the held scan run and returns the screen it ends on. */
    private Intent runScan(PaddyScanActivity scan) throws Exception {
        // Runs the held tasks on the test thread. Work they post back to the main thread runs
        // during waitFor's idle() calls.
        for (Runnable held : heldScans) {
            held.run();
        }
        // The scan screen finishes once it has started its result screen, which nextStarted then
        // returns.
        waitFor(scan::isFinishing);
        return nextStarted();
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fullScanFindsTheEicarFileAndAppAndCleanAllRemovesThem() throws Exception {
        File threat = write("Download/eicar.com", eicar);
        write("Documents/notes.txt", "nothing to see");
        install("com.example.infected", threat.getPath(), false);
        prefs().edit().putBoolean("KEY_PRIVACY", true).commit();
        start(PaddyMainActivity.class).findViewById(R.id.item_scanvirus).performClick();
        PaddyScanActivity scan = start(PaddyScanActivity.class, nextStarted());
        assertEquals(PaddyHadDetectedActivity.class.getName(), target(runScan(scan)));
        // Two threats: the test file, and the app whose APK is that same file.
        assertEquals("2", text(scan, R.id.text_virus_detected_numb));
        // Scanned counts every installed app plus the two written files; with N apps it reads N +
        // 2.
        assertEquals(String.valueOf(app.getPackageManager().getInstalledApplications(0).size() + 2),
                text(scan, R.id.text_scanned));

        // Built without an intent, so its list comes from the threats that the scan left in the
        // app.
        ActivityController<PaddyHadDetectedActivity> controller =
                Robolectric.buildActivity(PaddyHadDetectedActivity.class).setup();
        idle();
        ListView list = controller.get().findViewById(R.id.list_app_detected);
        assertEquals(2, list.getAdapter().getCount());
        // The app threat comes first and the file second, whose row shows the file's path.
        assertEquals("com.example.infected", ((Threat) list.getAdapter().getItem(0)).getPackageName());
        assertEquals(threat.getPath(), ((TextView) list.getChildAt(1).findViewById(R.id.text_detail_detected)).getText());

        // Clean all deletes the file at once but only asks the system to uninstall the app.
        controller.get().findViewById(R.id.item_cleanall).performClick();
        Intent uninstall = nextStarted();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.infected", uninstall.getDataString());
        assertFalse(threat.exists());

        // Resume reloads the list: the file is gone, and the app remains while it is still
        // installed.
        controller.pause().resume();
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(app.getPackageManager()).removePackage("com.example.infected");
        // With the package removed the list is empty, so resume opens the completed screen with -1
        // and finishes.
        controller.pause().resume();
        Intent completed = nextStarted();
        assertEquals(PaddyCompletedActivity.class.getName(), target(completed));
        assertEquals(-1, completed.getIntExtra("number_scanned_files", 0));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cleanDeviceEndsOnTheCompletedScreenWithTheCount() throws Exception {
        write("Documents/notes.txt", "nothing to see");
        // An APK path that doesn't exist still counts as scanned, raises no threat and does not
        // stop the scan.
        install("com.example.broken", "/no/such/base.apk", false);
        PaddyScanActivity scan = start(PaddyScanActivity.class);
        Intent completed = runScan(scan);
        assertEquals(PaddyCompletedActivity.class.getName(), target(completed));
        // Every installed app plus the one file written: N + 1.
        assertEquals(app.getPackageManager().getInstalledApplications(0).size() + 1,
                completed.getIntExtra("number_scanned_files", 0));
        assertTrue(app.getDetectedThreats().isEmpty());
    }

    @Test
    public void stopEndsTheScanEarlyAfterOkButNotAfterCancel() throws Exception {
        write("Documents/notes.txt", "nothing to see");
        PaddyScanActivity scan = start(PaddyScanActivity.class);
        scan.findViewById(R.id.button_stop_scan).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel leaves the static stop flag unset, so the scan would still run fully.
        assertFalse(VirusScanTask.stopScan);
        scan.findViewById(R.id.button_stop_scan).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After OK, the held scan ends at once and reports zero items scanned.
        assertEquals(0, runScan(scan).getIntExtra("number_scanned_files", -1));
    }

    @Test
    public void aScreenDestroyedMidScanEndsItsScanAndOpensNoResult() throws Exception {
        ActivityController<PaddyScanActivity> controller = Robolectric.buildActivity(PaddyScanActivity.class).setup();
        // Destroyed before its held task runs. Running the task afterwards must start no result
        // screen.
        controller.pause().stop().destroy();
        for (Runnable held : heldScans) {
            held.run();
        }
        idle();
        assertNull(nextStarted());
    }

    @Test
    public void newPackageIsAnnouncedOnceAndItsNotificationScansOnlyIt() throws Exception {
        File threat = write("Download/eicar.com", eicar);
        install("com.example.newapp", threat.getPath(), false);
        // The receiver posts notification id 100 naming the new package, and it sets the promotion
        // flag.
        sendPackageAdded("com.example.newapp");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(100);
        assertEquals("com.example.newapp was installed", shadowOf(notification).getContentTitle().toString());
        assertTrue(prefs().getBoolean("PROMOTION_SAFE_BOX", false));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // The notification's intent carries the auto-scan flag under the observer's key. Started
        // with it, the scan covers only that package and finds one threat, although the file would
        // also match.
        assertEquals(PaddyPackageObserver.autoScanFlag, open.getIntExtra(PaddyPackageObserver.autoProtectKey, 0));
        PaddyScanActivity scan = start(PaddyScanActivity.class, open);
        assertEquals(PaddyHadDetectedActivity.class.getName(), target(runScan(scan)));
        assertEquals(1, app.getDetectedThreats().size());
        assertEquals("com.example.newapp", app.getDetectedThreats().get(0).getPackageName());

        // After the notification is cleared, the same package again and this app's own package
        // post nothing: each package is announced once, and this app never.
        notifications.cancelAll();
        sendPackageAdded("com.example.newapp");
        sendPackageAdded(app.getPackageName());
        assertNull(shadowOf(notifications).getNotification(100));
    }

    @Test
    public void proUsersGetNoNotification() {
        prefs().edit().putBoolean("ACTIVATE_PRO", true).commit();
        sendPackageAdded("com.example.newapp");
        // Pro users still get the promotion flag, but no package is recorded and nothing is
        // posted.
        assertTrue(prefs().getBoolean("PROMOTION_SAFE_BOX", false));
        assertTrue(app.getNewPackages().isEmpty());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(100));
    }

    @Test
    public void completedScreenShowsTheCountUnlessMinusOneAndOffersShareAndHome() {
        Intent five = new Intent(app, PaddyCompletedActivity.class).putExtra("number_scanned_files", 5);
        PaddyCompletedActivity completed = start(PaddyCompletedActivity.class, five);
        // The count 5 appears in the summary text.
        assertEquals("Scanned 5 items. No virus found.", text(completed, R.id.app_scanned));
        completed.findViewById(R.id.item_share_to_friends).performClick();
        // Share opens a store page, and back home only finishes the screen.
        assertEquals("market://details?id=com.gppady.cleaner", target(nextStarted()));
        completed.findViewById(R.id.item_back_home_completed).performClick();
        assertTrue(completed.isFinishing());

        Intent none = new Intent(app, PaddyCompletedActivity.class).putExtra("number_scanned_files", -1);
        completed = start(PaddyCompletedActivity.class, none);
        // A count of -1 hides the line, with INVISIBLE keeping its space in the layout.
        assertEquals(View.INVISIBLE, completed.findViewById(R.id.app_scanned).getVisibility());
    }
}
