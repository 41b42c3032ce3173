/*
 * Shows a rate-this-app screen with a spinning frame animation and three buttons: close, open this
 * app's store page, or launch FeedbackActivity for a result. When that result comes back,
 * onActivityResult builds a FeedbackReport from its extras, adds device details only if the user
 * chose "accept", and sends it through UpdateService. The sender is created in onCreate before
 * initViews, so it exists by the time any result can arrive.
 */
package com.welrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.gpaddy.library.R;
import com.welrivia.model.FeedbackReport;
import com.welrivia.net.UpdateService;
import com.welrivia.util.SystemInfo;

import java.util.List;

import org.json.JSONException;

public class RateAppActivity extends Activity {

	private Button closeButton, rateButton, feedButton;
	private ImageView rateImage;
	private UpdateService feedbackSender;

	/**
	 * Looks up the views and wires the click handlers; it must run after setContentView, or
	 * findViewById returns null.
	 */
	private void initViews() {

		rateImage = (ImageView) findViewById(R.id.imageview_rate_app);

		closeButton = (Button) findViewById(R.id.button_close);
		rateButton = (Button) findViewById(R.id.button_rate);
		feedButton = (Button) findViewById(R.id.button_feed);

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RateAppActivity.this.finish();
			}
		});

		feedButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RateAppActivity.this
						.getApplicationContext(), FeedbackActivity.class);
				// Request code 1 is the only code onActivityResult handles, so it must stay in
				// step with the check there.
				startActivityForResult(intent, 1);
			}
		});

		rateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String packageName = SystemInfo
						.getPackageName(RateAppActivity.this
								.getApplicationContext());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The market scheme opens the store listing for this app's own package rather than
				// a web page.
				intent.setData(Uri
						.parse("market://details?id=" + packageName));
				RateAppActivity.this.startActivity(intent);
			}
		});

		startSpinAnimation();
	}

	/**
	 * The cast only holds if the spin_animation resource is a frame animation list, since
	 * getBackground returns whatever drawable the resource inflates to.
	 */
	public void startSpinAnimation() {
		rateImage.setBackgroundResource(R.drawable.spin_animation);
		AnimationDrawable frameAnimation = (AnimationDrawable) rateImage
				.getBackground();
		frameAnimation.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		FeedbackReport report = new FeedbackReport();

		// Nothing happens, and the screen stays open, when the feedback screen returns without
		// data; only a returned intent leads to sending and finishing.
		if (requestCode == 1 && data != null) {

			// Extra names are read exactly as spelled, including "desciption", so they must match
			// the names the feedback screen puts into its result.
			String email = data.getStringExtra("email");
			String description = data.getStringExtra("desciption");
			String feedUser = data.getStringExtra("feed user");
			String acceptUser = data.getStringExtra("accept user");

			report.setDescription(description);
			report.setPackageName(SystemInfo
					.getPackageName(getApplicationContext()));

			try {
				// Device and app details are gathered only when the returned consent value equals
				// "accept", ignoring case; otherwise the report carries just the description and
				// package name.
				if (acceptUser.equalsIgnoreCase("accept")) {

					List<PackageInfo> packages = SystemInfo
							.getInstalledPackages(getApplicationContext());

					String ramTotal = SystemInfo
							.getTotalRam(getApplicationContext());
					String ramFree = SystemInfo
							.getFreeRam(getApplicationContext());
					String nameDevice = SystemInfo.getDeviceName();
					String versionOS = SystemInfo.getOsVersion();
					String packageList = "";
					long timeLastUpdate = 0, timezone = 1;

					// Builds a comma-terminated list of "package:versionCode" pairs, e.g. two
					// packages give "a.b:12,c.d:3,".
					for (PackageInfo pk : packages) {
						packageList += pk.packageName + ":"
								+ pk.versionCode + ",";

						if (pk.packageName.equalsIgnoreCase("com.ixdatia.antivirus")) {
							timeLastUpdate = pk.lastUpdateTime;
							timeLastUpdate = timeLastUpdate + timezone;

						}
					}

					report.getExtras().put("app install", packageList);
					report.getExtras().put("email", email);
					report.getExtras().put("comment", feedUser);
					report.getExtras().put("ram total", ramTotal);
					report.getExtras().put("ram free", ramFree);
					report.getExtras().put("name device", nameDevice);
					report.getExtras().put("version os", versionOS);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Any sending error is swallowed, so the screen finishes whether or not the report
			// went out.
			try {
				feedbackSender.sendFeedback(report);
			} catch (Exception e) {
			}
			RateAppActivity.this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_rate_app);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		feedbackSender = new UpdateService(getApplicationContext());

		initViews();
	}

}
