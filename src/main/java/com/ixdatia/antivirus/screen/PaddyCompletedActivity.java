/*
 * Shows the end-of-scan screen, with the scanned-app count read from the "number_scanned_files"
 * extra. Its buttons return home or hand the cleaner package to PackageUtils. When AdUtils allows
 * ads, onCreate starts a banner load into the ads layout, which is made visible once the banner
 * loads, and an interstitial load. The back actions show the interstitial if it has loaded;
 * opening or closing it finishes the activity, and otherwise they finish directly. Pause and
 * resume are reported to the Facebook app events logger, and onDestroy releases whichever ad views
 * were created.
 */
package com.ixdatia.antivirus.screen;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdatia.antivirus.R;
import com.ixdatia.antivirus.utils.AdUtils;
import com.ixdatia.antivirus.utils.PackageUtils;
import com.ixdatia.antivirus.utils.PaddyApplication;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.gc.materialdesign.views.LayoutRipple;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gpaddy.ui.RippleUtils;
import com.gpaddy.ui.StatusBarUtils;

public class PaddyCompletedActivity extends Activity {
    private InterstitialAd interstitialAd;
    private com.facebook.ads.AdView facebookAdView;
    private AdView bannerAd;
    private ActionBar actionBar;
    private ImageView safeIcon;
    private TextView appScannedText;
    private LayoutRipple shareToFriendsItem;
    private LayoutRipple backHomeItem;
    private Bundle extras;
    private RelativeLayout adsLayout;

    private View viewStatusBar;

    private TextView safeText;
    private TextView cleanSafeText;
    private TextView homeSafeText;


    CallbackManager callbackManager;


    /**
     * The interstitial is created only when ads are allowed, so interstitialAd stays null
     * otherwise. The click handlers check for that null.
     */
    private void loadInterstitialAd() {
        if (AdUtils.shouldShowAds(this)) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.g_fullads_home));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    finish();
                }
            });
            requestInterstitial();
        }
    }

    /**
     * The banner is added to the container before loading. The container is made visible only in
     * onAdLoaded, so a failed load leaves its visibility as the layout set it.
     */
    private void loadBannerAd(ViewGroup adsLayout) {
        if (AdUtils.shouldShowAds(this)) {
            bannerAd = new AdView(this);
            bannerAd.setAdSize(AdSize.SMART_BANNER);
            bannerAd.setBackgroundColor(Color.TRANSPARENT);
            bannerAd.setAdUnitId(getString(R.string.g_banner1));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerAd.setLayoutParams(layoutParams);

            adsLayout.addView(bannerAd);
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("411F600DE733F035A19A4E08F01EC037");

            AdRequest adRequest = builder.build();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // This uses the field, which is the same layout onCreate passes in as the
                    // parameter.
                    PaddyCompletedActivity.this.adsLayout.setVisibility(View.VISIBLE);
                }
            });
            bannerAd.loadAd(adRequest);
        }
    }

    /**
     * Requires interstitialAd to be non-null; its only caller creates it first.
     */
    private void requestInterstitial() {
        AdRequest.Builder builder = new AdRequest.Builder();

        builder.addTestDevice("411F600DE733F035A19A4E08F01EC037");

        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
    }

    @SuppressLint("NewApi")
    private void initViews() {
        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_complete_screen);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        viewStatusBar = findViewById(R.id.viewstatusbar_completedscreen);
        StatusBarUtils.setStatusBarColor(viewStatusBar, Color.parseColor("#0f62e5"), this);

        safeIcon = (ImageView) findViewById(R.id.ic_safe);
        appScannedText = (TextView) findViewById(R.id.app_scanned);
        shareToFriendsItem = (LayoutRipple) findViewById(R.id.item_share_to_friends);
        backHomeItem = (LayoutRipple) findViewById(R.id.item_back_home_completed);

        safeText = (TextView) findViewById(R.id.text_safe);
        cleanSafeText = (TextView) findViewById(R.id.text_clean_safe);
        homeSafeText = (TextView) findViewById(R.id.text_home_safe);

        safeText.setTypeface(PaddyApplication.typeface);
        cleanSafeText.setTypeface(PaddyApplication.typeface);
        homeSafeText.setTypeface(PaddyApplication.typeface);

        RippleUtils.setRippleColor(shareToFriendsItem, "#666666", 30);
        RippleUtils.setRippleColor(backHomeItem, "#666666", 30);


        // The count defaults to 0 when there are no extras, or when getInt finds no such key.
        extras = getIntent().getExtras();
        int number_of_scanned_apps = 0;
        if (extras != null) {
            number_of_scanned_apps = extras.getInt("number_scanned_files");
        }
        // There are three cases. A value above 1 shows the count. A value of -1, which
        // PaddyHadDetectedActivity sends after every threat is gone, hides the text. Any other
        // value, such as 0 or 1, shows the same kind of text. For example, 5 builds the scanned
        // string, " 5 ", the app string, "." and the no-virus string.
        if (number_of_scanned_apps > 1) {
            appScannedText.setText(getResources().getText(R.string.scanned) + " " + number_of_scanned_apps + " " + getResources().getText(R.string.app) + "." +  getResources().getText(R.string.no_virus_found));
        } else {

            if(number_of_scanned_apps == -1){
                appScannedText.setVisibility(View.INVISIBLE);
                
            } else {
                // The inner parentheses only group the concatenation, so the output matches the
                // branch above.
                appScannedText.setText(getResources().getText(R.string.scanned) + " " + number_of_scanned_apps + " " + (getResources().getText(R.string.app) + "." + getResources().getText(R.string.no_virus_found)));
            }
        }
    }

    /**
     * Back-home and the safe icon behave the same: show the loaded interstitial, which finishes
     * the activity through its listener, or finish at once.
     */
    private void setClickListeners() {
        backHomeItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                }
            }
        });
        shareToFriendsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the cleaner package name, with this activity as context, to
                // PackageUtils.launchOrInstall.
                PackageUtils.launchOrInstall("com.gppady.cleaner", PaddyCompletedActivity.this);
            }
        });
        safeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * initViews must run first, because setClickListeners and loadBannerAd use the views and the
     * adsLayout it finds.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paddy_completed);
        initViews();
        setClickListeners();
        loadBannerAd(adsLayout);
        loadInterstitialAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onDestroy() {
        // Each ad view is released only if one was created.
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }

        super.onDestroy();
    }

    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "onCancel", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(FacebookException error) {
            Toast.makeText(getApplicationContext(), "OnError", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            result.getPostId();
        }

    };

}
