/*
 * Base for the screen tests. It runs them under Robolectric with the real application object and
 * pauses the Choreographer, so frames advance only inside idle(). It provides helpers to start
 * activities, read the app's preferences, pop started intents, install fake packages and poll for
 * work done on other threads.
 */
package com.ixdatia.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.ixdatia.antivirus.utils.PaddyApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The app as Robolectric hosts it, with helpers the screen tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    /**
     * Fetched again before each test, because Robolectric creates a new application for every
     * test.
     */
    protected PaddyApplication app;

    @Before
    public void setUpApp() {
        // The main screen's pro icon pulses for ever, so the looper never idles with frames
        // running freely: frames (layout, animations) run one at a time, in idle().
        ShadowChoreographer.setPaused(true);
        app = (PaddyApplication) RuntimeEnvironment.getApplication();
    }

    protected SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. The file name comes from the application class, so tests read
        // the same preferences as the app.
        return app.getSharedPreferences(PaddyApplication.prefsName, 0);
    }

    /** Starts the screen and runs its first frame. */
    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives create, start, postCreate, resume and visible. idle() then runs the first
        // frame so views get their sizes.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected <T extends Activity> T start(Class<T> type) {
        // The intent names the class explicitly, so a test that passes no intent still has a
        // component to resolve.
        return start(type, new Intent(app, type));
    }

    /** Runs what is due on the main thread, and one frame. */
    protected static void idle() {
        // 16 ms is one frame at 60 Hz. The looper clock moves that far, and everything due,
        // including one paused frame, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** The next activity the app started, any screen of it. */
    protected Intent nextStarted() {
        // Pops the oldest recorded start, or null when none is left. Each call consumes one, so
        // tests must read starts in order.
        return shadowOf(app).getNextStartedActivity();
    }

    protected static String target(Intent intent) {
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    /** Installs an app whose APK is the given file, launchable when launcher is set. */
    protected void install(String packageName, String apk, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The APK path that the scan reads; null for apps the tests never scan.
        info.applicationInfo.sourceDir = apk;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (launcher) {
            // The launcher activity is named package + ".Main", so com.example.app gets
            // com.example.app.Main and getLaunchIntentForPackage resolves to it.
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 2000 rounds of a 2 ms sleep plus one frame: at least 4 s of wall time and 32 s of
        // looper time before it fails.
        for (int frame = 0; !condition.call(); frame++) {
            if (frame == 2000) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(2);
            idle();
        }
    }
}
