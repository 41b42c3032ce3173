/*
 * Displays an update offer whose name, description, package and icon URL come from the launching
 * intent, in the extra names that UpdateChecker writes. onCreate reads those extras into an
 * AppUpdateInfo before building the views, because initViews fills the text and icon from it.
 * Tapping the update text or the icon opens the store page for the offered package, and the exit
 * image closes the screen.
 */
package com.welrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gpaddy.library.R;
import com.welrivia.model.AppUpdateInfo;
import com.welrivia.net.ImageLoader;
import com.welrivia.util.Fonts;
import com.welrivia.views.StatusBarStyler;

public class UpdateActivity extends Activity {

	private Context context;
	private ImageLoader imageLoader;
	private View statusBar;
	private RelativeLayout updateLayout;
	private ImageView iconView, exitButton;
	private TextView titleView, descriptionView, updateButton;
	private AppUpdateInfo updateInfo;

	private void initViews() {
		statusBar = findViewById(R.id.statusbar_update);
		updateLayout = (RelativeLayout) findViewById(R.id.layout_update);
		iconView = (ImageView) findViewById(R.id.icon_app_update);
		titleView = (TextView) findViewById(R.id.text_title_update);
		descriptionView = (TextView) findViewById(R.id.text_description_update);
		updateButton = (TextView) findViewById(R.id.text_update);
		exitButton = (ImageView) findViewById(R.id.button_exit_update);

		descriptionView.setTypeface(Fonts.getDescriptionFont(this));
		titleView.setTypeface(Fonts.getTitleFont(this));
		updateButton.setTypeface(Fonts.getButtonFont(this));

		// After readIntentExtras this is never null, but missing extras leave its fields null,
		// which the text views and loader then receive.
		if (updateInfo != null) {
			imageLoader.display(updateInfo.getIconUrl(), iconView);
			descriptionView.setText(updateInfo.getDescription());
			titleView.setText(updateInfo.getName());
		}

		updateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (updateInfo != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ updateInfo.getPackageName()));
					UpdateActivity.this.startActivity(intent);
				}
			}
		});

		iconView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (updateInfo != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ updateInfo.getPackageName()));
					UpdateActivity.this.startActivity(intent);
				}
			}
		});

		exitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UpdateActivity.this.finish();
			}
		});

		// Paints the status bar strip and the layout with a two-color gradient in the screen's
		// accent colors.
		StatusBarStyler.applyGradient(statusBar, updateLayout, Color.parseColor("#c1175b"), Color.parseColor("#e71d62"), this);
	}

	/**
	 * Reuses an existing info object if present; a missing extra overwrites the empty-string
	 * default with null.
	 */
	public void readIntentExtras() {

		if (updateInfo == null) {
			updateInfo = new AppUpdateInfo();
		}

		updateInfo.setDescription(getIntent().getStringExtra("description"));
		updateInfo.setName(getIntent().getStringExtra("name"));
		updateInfo.setPackageName(getIntent().getStringExtra("packageName"));
		updateInfo.setIconUrl(getIntent().getStringExtra("urlIcon"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the translucent, untitled style applies when
		// the window is created.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		context = this;

		imageLoader = new ImageLoader(context, null);

		readIntentExtras();

		initViews();
	}


}
