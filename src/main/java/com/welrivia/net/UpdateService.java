/*
 * Two HTTP calls built on HttpURLConnection and org.json. fetchUpdateInfo blocks the calling
 * thread and turns the JSON offer into an AppUpdateInfo. sendFeedback posts a report in the
 * background and reports failure only to the log. Both append a path to baseUrl, so the resource
 * must end with a slash.
 */
package com.welrivia.net;

import android.content.Context;
import android.util.Log;

import com.gpaddy.library.R;
import com.welrivia.model.AppUpdateInfo;
import com.welrivia.model.FeedbackReport;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the update server named by the string resource update_server_url: GET update gives
 * the offer, POST feedback takes a report, both as JSON.
 */
public class UpdateService {
    private final String baseUrl;

    public UpdateService(Context context) {
        baseUrl = context.getString(R.string.update_server_url);
    }

    /**
     * The server's offer; an empty package name when it offers nothing. The icon's address may
     * be relative to the server.
     */
    public AppUpdateInfo fetchUpdateInfo() throws IOException, JSONException {
        // Plain concatenation: a base ending in "/api/" gives "/api/update"; without the trailing
        // slash the name runs into the last segment.
        URL url = new URL(baseUrl + "update");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        JSONObject offer;
        try {
            // The whole body is read first, and the finally releases the connection whether
            // parsing succeeds or not.
            offer = new JSONObject(read(connection.getInputStream()));
        } finally {
            connection.disconnect();
        }
        AppUpdateInfo info = new AppUpdateInfo();
        // Missing fields become "" through optString and 0 through optInt, which is how an absent
        // offer yields an empty package name.
        info.setPackageName(offer.optString("packageName"));
        info.setName(offer.optString("name"));
        info.setDescription(offer.optString("description"));
        info.setVersionCode(offer.optInt("versionCode"));
        if (offer.has("urlIcon")) {
            // Resolved against the request URL: "icons/a.png" lands beside update, "/a.png" at the
            // server root, and a full address is kept as is.
            info.setIconUrl(new URL(url, offer.getString("urlIcon")).toString());
        }
        return info;
    }

    /**
     * Posts the report from a thread of its own, since callers may be on the main thread.
     */
    public void sendFeedback(final FeedbackReport report) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("packageName", report.getPackageName());
                    body.put("description", report.getDescription());
                    body.put("extras", report.getExtras());
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "feedback").openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // Asking for the response code makes the connection complete the exchange; the
                    // body itself is not read.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException | JSONException e) {
                    Log.w("UpdateService", "feedback not sent", e);
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        // Decoded as UTF-8 after all bytes are in, so multi-byte characters split across reads
        // stay intact.
        return bytes.toString("UTF-8");
    }
}
