/*
 * Covers the privacy consent gate. Without stored consent, the main screen hands off to the splash
 * screen, which shows its consent layout after a delay. The checkbox gates the continue button,
 * and continuing stores KEY_PRIVACY and returns to the main screen. The second test covers back on
 * the splash screen: the negative button changes nothing, while the positive one stores a refusal
 * and ends the process.
 */
package com.ixdatia.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.ixdatia.antivirus.screen.PaddyMainActivity;
import com.ixdatia.antivirus.screen.PaddySplashScreenActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

public class ConsentTest extends ScreenTestBase {
    @Test
    public void firstStartLeadsThroughConsentToTheMainScreen() {
        PaddyMainActivity main = start(PaddyMainActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(PaddySplashScreenActivity.class.getName(), target(nextStarted()));

        PaddySplashScreenActivity splash = start(PaddySplashScreenActivity.class);
        View privacy = splash.findViewById(R.id.layout_privacy);
        assertEquals(View.GONE, privacy.getVisibility());
        // By 1.5 s the logo has been replaced by the consent layout. This only bounds the delay
        // from above.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.image_logo_gpaddy).getVisibility());

        CheckBox agree = splash.findViewById(R.id.checkbox_agree_privacy);
        Button continueButton = splash.findViewById(R.id.button_continue);
        assertFalse(continueButton.isEnabled());
        agree.performClick();
        assertTrue(continueButton.isEnabled());
        // Unchecking disables the button again, so it follows the checkbox state rather than
        // staying on after the first check.
        agree.performClick();
        assertFalse(continueButton.isEnabled());
        // Checked once more so that continue is enabled for the click below.
        agree.performClick();
        continueButton.performClick();

        assertTrue(prefs().getBoolean("KEY_PRIVACY", false));
        assertEquals(PaddyMainActivity.class.getName(), target(nextStarted()));
        assertTrue(splash.isFinishing());
        // With consent now stored, the main screen no longer redirects and stays open.
        assertFalse(start(PaddyMainActivity.class).isFinishing());
    }

    @Test
    public void backOffersToDeclineNoStaysAndYesStoresTheRefusalAndExits() {
        // Consent is stored as true first, so the final lookup shows that yes actively wrote
        // false.
        prefs().edit().putBoolean("KEY_PRIVACY", true).commit();
        PaddySplashScreenActivity splash = start(PaddySplashScreenActivity.class);
        splash.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());
        assertTrue(prefs().getBoolean("KEY_PRIVACY", false));

        splash.onBackPressed();
        Integer exitStatus = null;
        // System.exit would end the test JVM. This manager turns the exit into a SecurityException
        // that carries the status. The empty checkPermission lets every other check pass,
        // including resetting the manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException(String.valueOf(status));
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        } catch (SecurityException exit) {
            exitStatus = Integer.valueOf(exit.getMessage());
        } finally {
            // Removed in finally so that the tests after this one run without it.
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(0), exitStatus);
        // A default of true in the lookup proves that false was written, not that the key was left
        // absent.
        assertFalse(prefs().getBoolean("KEY_PRIVACY", true));
        assertNull(nextStarted());
    }
}
