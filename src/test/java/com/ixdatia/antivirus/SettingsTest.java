/*
 * Robolectric tests of the settings screen that drive its views by id and read the activities each
 * click starts through the ScreenTestBase helpers. The language test makes a full round trip:
 * picking the second entry stores and applies "vi" and restarts settings and then the main screen,
 * a new settings screen shows the Vietnamese name, and picking the first entry brings the main
 * screen's text back to English. The other test checks where each menu item leads and that the up
 * action closes the screen.
 */
package com.ixdatia.antivirus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixdatia.antivirus.screen.PaddyMainActivity;
import com.ixdatia.antivirus.screen.PaddySettingsActivity;
import com.ixdatia.antivirus.utils.PaddyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends ScreenTestBase {
    /**
     * Clicks the view and returns the target of the next started intent, which the callers compare
     * with a store or web URI.
     */
    private String click(PaddySettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        return target(nextStarted());
    }

    @Test
    public void languagePickerStoresAndAppliesTheLanguageAndRestartsTheMainScreen() {
        // With nothing chosen yet, applyLanguage returns null, so the label below must show the
        // English name.
        assertNull(PaddyApplication.applyLanguage(app));
        PaddySettingsActivity settings = start(PaddySettingsActivity.class);
        TextView language = settings.findViewById(R.id.text_language);
        assertEquals("English", language.getText().toString());

        settings.findViewById(R.id.item_paddy_choise_language).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists languageNames in order, so item 1 is the second name, the one stored as
        // "vi".
        assertArrayEquals(PaddyApplication.languageNames, shadowOf(picker).getItems());
        shadowOf(picker).clickOnItem(1);
        assertEquals("vi", PaddyApplication.getLanguageCode(app));
        assertEquals("vi", app.getResources().getConfiguration().locale.getLanguage());
        // The settings screen must be started again before the main screen, because the two
        // nextStarted calls read them in that order.
        assertEquals(PaddySettingsActivity.class.getName(), target(nextStarted()));
        Intent main = nextStarted();
        assertEquals(PaddyMainActivity.class.getName(), target(main));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());

        // A new settings screen reads the stored code back, so its label now shows the Vietnamese
        // name.
        settings = start(PaddySettingsActivity.class);
        language = settings.findViewById(R.id.text_language);
        assertEquals("Tiếng Việt", language.getText().toString());
        prefs().edit().putBoolean("KEY_PRIVACY", true).commit();
        assertEquals("Quét", scanItemText());

        settings.findViewById(R.id.item_paddy_choise_language).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Scan", scanItemText());
    }

    /**
     * Starts a new main screen on each call, so the text it reads follows whichever language is
     * stored at that moment.
     */
    private String scanItemText() {
        return ((TextView) start(PaddyMainActivity.class).findViewById(R.id.text_scan)).getText().toString();
    }

    @Test
    public void itemsShareRateAboutOpenTheStoreAndUpCloses() {
        PaddySettingsActivity settings = start(PaddySettingsActivity.class);
        String storePage = "http://play.google.com/store/apps/details?id=com.ixdatia.antivirus";
        settings.findViewById(R.id.item_paddy_share_app).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent inside EXTRA_INTENT, so the web store page is read
        // from that inner intent.
        assertEquals(storePage, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=com.ixdatia.antivirus", click(settings, R.id.item_paddy_rate_us));
        assertEquals("https://developer.example/about", click(settings, R.id.item_paddy_about_us));
        assertEquals("market://details?id=", click(settings, R.id.item_paddy_auto_protect));
        assertEquals("market://details?id=", click(settings, R.id.item_paddy_deep_scan));
        assertEquals("market://details?id=", click(settings, R.id.item_paddy_disable_ads));
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.text_about_version)).getText().toString());
        settings.onSupportNavigateUp();
        assertTrue(settings.isFinishing());
    }
}
