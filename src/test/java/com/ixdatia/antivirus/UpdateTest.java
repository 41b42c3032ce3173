/*
 * Runs the app's update checker against a local UpdateServer on its default port. Each test starts
 * the server fresh and stops it afterwards, and it serves an offer JSON kept in a temporary
 * folder. offer() rewrites that file between checks. check() builds a checker with a twelve-hour
 * interval whose listener appends each callback to heard, then checks and shows any offer. The
 * tests cover an offer for another app reaching UpdateActivity and the store, three cases that
 * show nothing, and the interval holding back a later check.
 */
package com.ixdatia.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdatia.antivirus.screen.PaddyMainActivity;
import com.welrivia.activity.UpdateActivity;
import com.welrivia.check.UpdateChecker;
import com.welrivia.config.CheckInterval;
import com.welrivia.listener.UpdateListener;
import com.welrivia.util.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import updateserver.UpdateServer;

public class UpdateTest extends ScreenTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path offer;
    private UpdateServer server;
    private final StringBuilder heard = new StringBuilder();

    @Before
    public void startServer() throws Exception {
        offer = folder.getRoot().toPath().resolve("offer.json");
        // The constructor already starts listening on localhost, the host and port the offer's
        // icon URL is built on below.
        server = new UpdateServer(offer, UpdateServer.defaultPort);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The package name goes in as given; with "" or the app's own package nothing is shown, as the
     * tests below assert.
     */
    private void offer(String packageName) throws Exception {
        Files.write(offer, ("{\"packageName\": \"" + packageName + "\", \"name\": \"Cleaner\","
                + " \"description\": \"Frees space.\", \"urlIcon\": \"icon.png\"}").getBytes(StandardCharsets.UTF_8));
    }

    /** Checks as the main screen does, noting what the listener hears. */
    private void check() {
        UpdateChecker checker = UpdateChecker.createBuilder(app).setInterval(CheckInterval.TWELVE_HOUR)
                .setListener(new UpdateListener() {
                    // Each callback appends its word and a space, so heard reads as a log such as
                    // "checking checking available ".
                    public void onChecking() {
                        heard.append("checking ");
                    }

                    public void onUpdateAvailable() {
                        heard.append("available ");
                    }

                    public void onUpdateFailed() {
                        heard.append("failed ");
                    }
                }).build();
        checker.checkForUpdate();
        checker.showUpdateIfNeeded();
    }

    @Test
    public void mainScreenShowsAnOfferForAnotherApp() throws Exception {
        offer("com.example.cleaner");
        // The relative source path means the tests must run from the project root; the copy lands
        // beside the offer so that GET /icon.png finds it.
        Files.copy(Paths.get("stubs/updateserver/icon.png"), offer.resolveSibling("icon.png"));
        prefs().edit().putBoolean("KEY_PRIVACY", true).commit();
        start(PaddyMainActivity.class);
        Intent[] shown = new Intent[1];
        // A lambda cannot assign a local, so the one-element array carries out the first started
        // intent found while polling.
        waitFor(() -> (shown[0] = nextStarted()) != null);
        assertEquals(UpdateActivity.class.getName(), target(shown[0]));

        UpdateActivity update = start(UpdateActivity.class, shown[0]);
        assertEquals("Cleaner", ((TextView) update.findViewById(R.id.text_title_update)).getText().toString());
        assertEquals("Frees space.", ((TextView) update.findViewById(R.id.text_description_update)).getText().toString());
        // The offer's relative "icon.png" becomes a full URL on the server: localhost at
        // defaultPort 18087.
        assertEquals("http://localhost:18087/icon.png", shown[0].getStringExtra("urlIcon"));
        ImageView icon = update.findViewById(R.id.icon_app_update);
        waitFor(() -> icon.getDrawable() != null);
        update.findViewById(R.id.text_update).performClick();
        assertEquals("market://details?id=com.example.cleaner", target(nextStarted()));
        update.findViewById(R.id.icon_app_update).performClick();
        assertEquals("market://details?id=com.example.cleaner", target(nextStarted()));
        update.findViewById(R.id.button_exit_update).performClick();
        assertTrue(update.isFinishing());
    }

    @Test
    public void noOfferItsOwnPackageOrNoServerShowNothing() throws Exception {
        offer("");
        check();
        offer(app.getPackageName());
        // A last-update time of -1 lies far outside the twelve-hour interval, so the interval does
        // not hold this check back.
        Preferences.putLong(app, "time lastest update", -1);
        check();
        // With the server stopped the fetch cannot connect, which gives the failing case.
        server.stop();
        Preferences.putLong(app, "time lastest update", -1);
        check();
        // a failed fetch is not reported while no fetch has succeeded
        assertEquals("checking checking checking ", heard.toString());
        assertNull(nextStarted());
    }

    @Test
    public void theNextFetchWaitsForTheInterval() throws Exception {
        offer("");
        check();
        offer("com.example.cleaner");
        // This check comes within twelve hours of the first, so nothing is shown for the new
        // offer, yet onChecking is still heard.
        check();
        assertNull(nextStarted());
        // Thirteen hours back is 13 × 3,600,000 = 46,800,000 ms, past the 43,200,000 ms of twelve
        // hours, so the next check is not held back.
        Preferences.putLong(app, "time lastest update", System.currentTimeMillis() - 13 * 3600000L);
        check();
        assertEquals(UpdateActivity.class.getName(), target(nextStarted()));
        assertEquals("checking checking checking available ", heard.toString());
    }
}
