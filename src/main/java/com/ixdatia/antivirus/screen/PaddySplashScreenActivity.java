/*
 * First-run privacy consent screen. It shows the logo, then after delayMillis it fades in the
 * privacy panel and hides the logo. The continue button follows the agree checkbox; continuing
 * stores KEY_PRIVACY as true in the app's private preferences and opens the main screen. Back asks
 * whether to decline; choosing yes stores KEY_PRIVACY as false and ends the process.
 */
package com.ixdatia.antivirus.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdatia.antivirus.R;
import com.ixdatia.antivirus.utils.PaddyApplication;
import com.gpaddy.ui.StatusBarUtils;

public class PaddySplashScreenActivity extends Activity {
    private ImageView logoImage;
    private RelativeLayout privacyLayout;
    private CheckBox agreeCheckBox;
    private Button continueButton;
    private TextView learnMoreText, privacyPolicyText;
    private AnimationSet fadeInAnimation;
    private SharedPreferences preferences;
    /**
     * The logo stays alone on screen for 1500 ms, that is 1.5 seconds, before the privacy panel
     * replaces it.
     */
    private final int delayMillis = 1500;
    private View statusBarView;

    public PaddySplashScreenActivity() {

    }

    private void initViews() {
        fadeInAnimation = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // KEY_PRIVACY is written to this preferences file, so any code reading the consent must
        // open the same prefsName.
        preferences = getSharedPreferences(PaddyApplication.prefsName, MODE_PRIVATE
        );
        statusBarView = findViewById(R.id.viewstatusbar_splash);
        StatusBarUtils.setStatusBarColor(statusBarView, Color.parseColor("#0f62e5"), PaddySplashScreenActivity.this);

        logoImage = (ImageView) findViewById(R.id.image_logo_gpaddy);
        privacyLayout = (RelativeLayout) findViewById(R.id.layout_privacy);
        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox_agree_privacy);
        continueButton = (Button) findViewById(R.id.button_continue);
        learnMoreText = (TextView) findViewById(R.id.text_learnmoreus);
        privacyPolicyText = (TextView) findViewById(R.id.text_privacy_policy);
        learnMoreText.setTypeface(PaddyApplication.typeface);
        privacyPolicyText.setTypeface(PaddyApplication.typeface);
    }

    private void setupListeners() {
        // Schedules the panel swap first, so the delay counts from setup rather than from any user
        // action.
        showPrivacyLayoutAfterDelay();

        learnMoreText.setLinksClickable(true);

        if (learnMoreText != null)
            learnMoreText.setMovementMethod(LinkMovementMethod.getInstance());

        privacyPolicyText.setLinksClickable(true);
        if (privacyPolicyText != null)
            privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The button's enabled state mirrors the checkbox each time it toggles, so
                // continuing requires the box to be checked.
                if (isChecked) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }

            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("KEY_PRIVACY", true);
                // commit writes synchronously, so the consent is stored before the main screen
                // starts.
                editor.commit();

                startActivity(new Intent(PaddySplashScreenActivity.this, PaddyMainActivity.class));
                finish();
                // Replaces the default transition with a fade for the switch to the main screen.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }

    private void showPrivacyLayoutAfterDelay() {
        // A Handler created on the main thread posts the swap to the main looper, where it may
        // safely touch the views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                privacyLayout.startAnimation(fadeInAnimation);
                logoImage.setVisibility(View.GONE);
                privacyLayout.setVisibility(View.VISIBLE);
            }
        }, delayMillis);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PaddySplashScreenActivity.this);
        // Not cancelable, so the user must choose yes or no.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.paddy_agree));
        builder.setMessage(getString(R.string.paddy_agree_content));

        builder.setNegativeButton(getString(R.string.paddy_no),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        builder.setPositiveButton(getString(R.string.paddy_yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();

                        // Committed synchronously so the declined flag is stored before the
                        // process ends on the next lines.
                        preferences.edit().putBoolean("KEY_PRIVACY", false).commit();

                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });

        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spash_screen_activity);

        initViews();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
