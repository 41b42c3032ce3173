/*
 * Covers the rate screen and the feedback form that it opens for a result. Each test runs an
 * UpdateServer that collects posted reports. giveFeedback fills the form, sends it or backs out,
 * then hands the form's result code and intent back to the rate screen through receiveResult.
 * received waits for the report, which arrives off the main thread, and parses it.
 */
package com.ixdatia.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welrivia.activity.FeedbackActivity;
import com.welrivia.activity.RateAppActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;

import updateserver.UpdateServer;

public class FeedbackTest extends ScreenTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UpdateServer server;

    @Before
    public void startServer() throws Exception {
        // The server's file lives in a fresh temporary folder for each test, so no state carries
        // over. It is stopped after every test so the next one can bind the same port again.
        server = new UpdateServer(folder.getRoot().toPath().resolve("offer.json"), UpdateServer.defaultPort);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Fills the feedback screen that the rate screen opened and sends it, or backs out. */
    private void giveFeedback(RateAppActivity rate, boolean send, boolean accept) {
        rate.findViewById(R.id.button_feed).performClick();
        // The rate screen must start the form for a result. The request's intent is reused to
        // start the form, so the form sees the same extras.
        ShadowActivity.IntentForResult request = shadowOf(rate).getNextStartedActivityForResult();
        assertEquals(FeedbackActivity.class.getName(), target(request.intent));
        FeedbackActivity feedback = start(FeedbackActivity.class, request.intent);
        ((EditText) feedback.findViewById(R.id.edit_email)).setText("user@example.com");
        ((EditText) feedback.findViewById(R.id.edit_description)).setText("Scan is slow");
        ((EditText) feedback.findViewById(R.id.edit_comment)).setText("Otherwise fine");
        ((CheckBox) feedback.findViewById(R.id.checkbox_accept)).setChecked(accept);
        if (send) {
            feedback.findViewById(R.id.button_send).performClick();
        } else {
            feedback.onBackPressed();
        }
        assertTrue(feedback.isFinishing());
        // Delivers whatever result the form set, which decides whether the rate screen closes or
        // stays.
        shadowOf(rate).receiveResult(request.intent, shadowOf(feedback).getResultCode(), shadowOf(feedback).getResultIntent());
    }

    private JSONObject received() throws Exception {
        // Polls until a report arrives. The size check afterwards catches a report sent twice.
        waitFor(() -> !server.feedback().isEmpty());
        assertEquals(1, server.feedback().size());
        return new JSONObject(server.feedback().get(0));
    }

    @Test
    public void rateScreenSpinsOpensTheStorePageAndCloses() {
        RateAppActivity rate = start(RateAppActivity.class);
        // The rate animation is already running when the screen opens.
        assertTrue(((AnimationDrawable) rate.findViewById(R.id.imageview_rate_app).getBackground()).isRunning());
        rate.findViewById(R.id.button_rate).performClick();
        assertEquals("market://details?id=com.ixdatia.antivirus", target(nextStarted()));
        rate.findViewById(R.id.button_close).performClick();
        assertTrue(rate.isFinishing());
    }

    @Test
    public void acceptedFeedbackCarriesTheDeviceDetails() throws Exception {
        RateAppActivity rate = start(RateAppActivity.class);
        giveFeedback(rate, true, true);
        // A sent feedback closes the rate screen as well.
        assertTrue(rate.isFinishing());
        JSONObject report = received();
        assertEquals("Scan is slow", report.getString("description"));
        assertEquals("com.ixdatia.antivirus", report.getString("packageName"));
        JSONObject extras = report.getJSONObject("extras");
        assertEquals("user@example.com", extras.getString("email"));
        assertEquals("Otherwise fine", extras.getString("comment"));
        // Accepted, the extras add device details, such as an installed-app list that includes
        // this package.
        assertTrue(extras.getString("app install").contains("com.ixdatia.antivirus:"));
        assertTrue(extras.has("ram total") && extras.has("version os"));
    }

    @Test
    public void cancelledFeedbackSendsNothingAndUnacceptedSendsNoDetails() throws Exception {
        RateAppActivity rate = start(RateAppActivity.class);
        giveFeedback(rate, false, true);
        // Backing out gives RESULT_CANCELED and the rate screen stays open, so the second round
        // runs on the same screen.
        assertFalse(rate.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rate).getResultCode());
        giveFeedback(rate, true, false);
        JSONObject report = received();
        assertEquals("Scan is slow", report.getString("description"));
        // Without accept, even the email and comment are left out and the extras object is empty.
        assertEquals(0, report.getJSONObject("extras").length());
    }
}
