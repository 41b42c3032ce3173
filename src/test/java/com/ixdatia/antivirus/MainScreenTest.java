/*
 * Exercises the main screen: its item clicks, pro routing by trial age, the farewell screen on
 * back, and a repeated resume. startMain stores consent, the pro flag and a registration time a
 * whole number of days back, then starts the screen. afterClick clicks a view and returns the
 * target of the intent it started.
 */
package com.ixdatia.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.gpaddy.applock.ui.activity.SplashActivity;
import com.gpaddy.pro.antivirus.screen.PaddyMainProActivity;
import com.ixdatia.antivirus.screen.PaddyMainActivity;
import com.ixdatia.antivirus.screen.PaddyScanActivity;
import com.ixdatia.antivirus.screen.PaddySettingsActivity;
import com.ixdatia.antivirus.screen.SeeYouAgain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

public class MainScreenTest extends ScreenTestBase {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86400000.
     */
    private static final long day = 86400000L;

    private PaddyMainActivity startMain(boolean pro, long registeredDaysAgo) {
        prefs().edit().putBoolean("KEY_PRIVACY", true).putBoolean("ACTIVATE_PRO", pro)
                .putLong("TIME_REGISTER", System.currentTimeMillis() - registeredDaysAgo * day).commit();
        return start(PaddyMainActivity.class);
    }

    private String afterClick(PaddyMainActivity main, int id) {
        main.findViewById(id).performClick();
        return target(nextStarted());
    }

    @Test
    public void freeScreenItemsOpenTheirScreensAndStorePages() {
        PaddyMainActivity main = startMain(false, 0);
        assertFalse(main.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.text_paddy_sale_off).getVisibility());
        assertEquals(PaddyScanActivity.class.getName(), afterClick(main, R.id.item_scanvirus));
        assertEquals(PaddyScanActivity.class.getName(), afterClick(main, R.id.title_mainscreen));
        assertEquals(PaddySettingsActivity.class.getName(), afterClick(main, R.id.item_setting_mainscreen));
        main.findViewById(R.id.item_likeus).performClick();
        Intent appLock = nextStarted();
        assertEquals(SplashActivity.class.getName(), target(appLock));
        // The flags are compared whole: FLAG_ACTIVITY_NEW_TASK and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, appLock.getFlags());
        assertEquals("market://search?q=pub:ExamplePublisher", afterClick(main, R.id.item_moreapp_mainscreen));
        assertEquals("market://details?id=", afterClick(main, R.id.text_paddy_buy_sale));
        assertEquals("market://details?id=com.gppady.cleaner", afterClick(main, R.id.item_pro_version));
        // Once the package has a launcher activity, the same item launches it instead of its store
        // page.
        install("com.gppady.cleaner", null, true);
        assertEquals("com.gppady.cleaner.Main", afterClick(main, R.id.item_pro_version));
    }

    @Test
    public void proWithinTheTrialOpensTheProScreen() {
        PaddyMainActivity main = startMain(true, 29);
        // Within the trial, the main screen finishes itself and hands on to the pro screen.
        assertTrue(main.isFinishing());
        assertEquals(PaddyMainProActivity.class.getName(), target(nextStarted()));
    }

    @Test
    public void proAfterTheTrialShowsTheExpiryDialogWhoseOkClearsTheFlag() {
        PaddyMainActivity main = startMain(true, 30);
        assertFalse(main.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.paddy_text_title_expire_date), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // A default of true proves that OK wrote false. After that, the scan item behaves as it
        // does for free users.
        assertFalse(prefs().getBoolean("ACTIVATE_PRO", true));
        assertEquals(PaddyScanActivity.class.getName(), afterClick(main, R.id.item_scanvirus));
    }

    @Test
    public void backShowsTheFarewellScreenWhichClosesAfterTwoSecondsOrOnOk() {
        PaddyMainActivity main = startMain(false, 0);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(SeeYouAgain.class.getName(), target(nextStarted()));

        SeeYouAgain farewell = start(SeeYouAgain.class);
        idle(); // the first frame attaches the button, whose post starts the 2 s
        // At 1950 ms after the post the screen is still open, and at 2050 ms it has closed, which
        // brackets the 2 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1950));
        assertFalse(farewell.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(farewell.isFinishing());
        // A fresh farewell screen closes at once on OK, without waiting for the timer.
        SeeYouAgain tapped = start(SeeYouAgain.class);
        tapped.findViewById(R.id.btnOk).performClick();
        assertTrue(tapped.isFinishing());
    }

    @Test
    public void resumingAgainAddsNoSecondBannerAndEachUpdateCheckThreadEnds() throws Exception {
        prefs().edit().putBoolean("KEY_PRIVACY", true).commit();
        // setup runs create, start and resume. Pausing and resuming again must leave exactly one
        // child in the ad container.
        ActivityController<PaddyMainActivity> controller = Robolectric.buildActivity(PaddyMainActivity.class).setup();
        controller.pause().resume();
        idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.layout_ads_main_screen)).getChildCount());
        // Polls until no live thread has a stack frame in a nested or anonymous class of the main
        // screen (class name plus "$"). It fails after waitFor's 2000 rounds.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread ->
                Arrays.toString(thread.getStackTrace()).contains(PaddyMainActivity.class.getName() + "$")));
    }
}
