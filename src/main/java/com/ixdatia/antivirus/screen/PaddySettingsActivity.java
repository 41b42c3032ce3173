/*
 * Settings screen whose rows open store pages, a share chooser, a web page, or a language picker.
 * Picking a language stores its code through PaddyApplication and applies it; when applyLanguage
 * returns a code, the main screen is reloaded and this screen is started again. onResume labels
 * the current language by matching the stored code against PaddyApplication.languageCodes and
 * reading the name at the same index in languageNames. A banner ad is requested only when AdUtils
 * allows it, and its container is revealed only after an ad loads.
 */
package com.ixdatia.antivirus.screen;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdatia.antivirus.R;
import com.ixdatia.antivirus.utils.AdUtils;
import com.ixdatia.antivirus.utils.PaddyApplication;
import com.facebook.ads.AdView;
import com.gc.materialdesign.views.LayoutRipple;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.gpaddy.ui.StatusBarUtils;

public class PaddySettingsActivity extends AppCompatActivity {
    //Declare Obj
    private LayoutRipple autoProtectItem,
            deepScanItem, disableAdsItem, languageItem,
            shareItem, rateItem, aboutItem;

    private TextView languageText, versionText, otherTitleText,
            titleText, autoProtectedText, deepScanText,
            removeAdsText, moreSettingsTitleText,
            changeLanguageTitleText, shareText, rateText, aboutText;

    private ActionBar actionBar;
    private AdView facebookAdView;
    private com.google.android.gms.ads.AdView adMobView;
    private View statusBarView;
    private RelativeLayout adsLayout;

    /**
     * Function set default value
     */
    private void initViews() {
        // getSupportActionBar returns null when the theme supplies no action bar, so the styling
        // below is guarded.
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#0f62e5"));
            actionBar.setBackgroundDrawable(colorDrawable);

            // Hiển thị icon cho actionbar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        statusBarView = findViewById(R.id.view_statusbar_settings);
        StatusBarUtils.setStatusBarColor(statusBarView, Color.parseColor("#0f62e5"), PaddySettingsActivity.this);

        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_settings);
        autoProtectItem = (LayoutRipple) findViewById(R.id.item_paddy_auto_protect);
        deepScanItem = (LayoutRipple) findViewById(R.id.item_paddy_deep_scan);
        disableAdsItem = (LayoutRipple) findViewById(R.id.item_paddy_disable_ads);
        languageItem = (LayoutRipple) findViewById(R.id.item_paddy_choise_language);
        shareItem = (LayoutRipple) findViewById(R.id.item_paddy_share_app);
        rateItem = (LayoutRipple) findViewById(R.id.item_paddy_rate_us);
        aboutItem = (LayoutRipple) findViewById(R.id.item_paddy_about_us);
        languageText = (TextView) findViewById(R.id.text_language);
        versionText = (TextView) findViewById(R.id.text_about_version);
        otherTitleText = (TextView) findViewById(R.id.text_title_other);
        titleText = (TextView) findViewById(R.id.text_title);
        autoProtectedText = (TextView) findViewById(R.id.text_auto_protected);
        deepScanText = (TextView) findViewById(R.id.text_deep_scan);
        removeAdsText = (TextView) findViewById(R.id.text_remove_ads);
        moreSettingsTitleText = (TextView) findViewById(R.id.text_title_more_settings);
        changeLanguageTitleText = (TextView) findViewById(R.id.text_title_change_language);
        shareText = (TextView) findViewById(R.id.text_share);
        rateText = (TextView) findViewById(R.id.text_rate);
        aboutText = (TextView) findViewById(R.id.text_about_it);

        languageText.setTypeface(PaddyApplication.typeface);
        versionText.setTypeface(PaddyApplication.typeface);
        otherTitleText.setTypeface(PaddyApplication.typeface);
        titleText.setTypeface(PaddyApplication.typeface);
        autoProtectedText.setTypeface(PaddyApplication.typeface);
        deepScanText.setTypeface(PaddyApplication.typeface);
        removeAdsText.setTypeface(PaddyApplication.typeface);
        moreSettingsTitleText.setTypeface(PaddyApplication.typeface);
        changeLanguageTitleText.setTypeface(PaddyApplication.typeface);
        shareText.setTypeface(PaddyApplication.typeface);
        rateText.setTypeface(PaddyApplication.typeface);
        aboutText.setTypeface(PaddyApplication.typeface);

        // Shows the raw language code for now; onResume runs after onCreate and replaces it with
        // the language name.
        languageText.setText("" + PaddyApplication.getLanguageCode(getApplicationContext()));

        try {
            // getPackageInfo throws when the package is not found; the catch logs the error and
            // leaves the version text as the layout set it.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText(getText(R.string.Version) + version);
        } catch (Exception e) {
            Log.e("PADDY", e.toString());
        }
    }

    /**
     * Builds an AdMob smart banner inside viewGroup only when ads are allowed; otherwise adMobView
     * stays null.
     */
    private void loadBannerAd(ViewGroup viewGroup){
        if (AdUtils.shouldShowAds(PaddySettingsActivity.this)) {
            adMobView = new com.google.android.gms.ads.AdView(PaddySettingsActivity.this);

            adMobView.setAdSize(AdSize.SMART_BANNER);
            adMobView.setBackgroundColor(Color.TRANSPARENT);
            adMobView.setAdUnitId(getString(R.string.g_banner1));

            RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adMobView.setLayoutParams(adLayoutParams);

            viewGroup.addView(adMobView);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice("411F600DE733F035A19A4E08F01EC037");
            AdRequest adRequest = adRequestBuilder.build();

            // The listener is set before loadAd so the load callback cannot be missed. It makes
            // adsLayout visible only once an ad has actually loaded.
            adMobView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    adsLayout.setVisibility(View.VISIBLE);
                }
            });

            adMobView.loadAd(adRequest);
        }
    }

    /**
     * Function set listeners
     */
    private void setupClickListeners() {
        // The auto-protect, deep-scan and remove-ads rows share one pattern: open a market: URI,
        // and fall back to the web store URL when no app handles that scheme.
        autoProtectItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = "";
                Uri uri = Uri.parse("market://details?id=" + appPackageName);

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        deepScanItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = "";
                Uri uri = Uri.parse("market://details?id=" + appPackageName);

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        disableAdsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = "";
                Uri uri = Uri.parse("market://details?id=" + appPackageName);

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        languageItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaddySettingsActivity.this);
                builder.setTitle(getText(R.string.prf_paddy_title_language));
                // The tapped index i is used in languageCodes, while the names shown come from
                // languageNames. The two arrays must therefore stay the same length and in the
                // same order.
                builder.setItems(PaddyApplication.languageNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PaddyApplication.setLanguage(getApplicationContext(), PaddyApplication.languageCodes[i]);

                        // A null result means nothing more happens and the dialog simply closes.
                        String languageCode = PaddyApplication.applyLanguage(getApplicationContext());

                        // LOAD MAIN ACTIVITY NEW.
                        if (languageCode != null) {
                            // FLAG_ACTIVITY_CLEAR_TOP clears everything above an existing main
                            // screen in the task. With the standard launch mode the main screen is
                            // also recreated, so it reloads with the new language.
                            Intent mainIntent = new Intent(PaddySettingsActivity.this, PaddyMainActivity.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mainIntent);
                            finish();
                            // Starts this screen again with its launching intent after the main
                            // screen was started, so settings reopens on top of the reloaded main
                            // screen.
                            restartActivity();
                        }
                    }
                });

                builder.show();
            }
        });
        shareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a plain-text store link built from this app's own package name, offered
                // through a chooser.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String packageName = getPackageName();
                String text = "http://play.google.com/store/apps/details?id=" + packageName;
                String subject = "Best Antivirus For Android";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
        rateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the rows above, rating uses this app's real package name for both the
                // market: URI and the web fallback.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the about page in whatever app handles web URLs.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://developer.example/about")));
            }
        });
    }

    /**
     * Function restart activity
     */
    private void restartActivity() {
        // Reuses the intent that launched this screen, so any extras carry over to the new
        // instance.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        this.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        return null;
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity; the slide transition then applies to
        // that exit.
        super.onBackPressed();
        this.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paddy_settings);
        // INITIAL PROPERTIES.
        initViews();
        // SET CLICK EVENTS.
        setupClickListeners();

        // Runs after initViews, which assigns adsLayout.
        loadBannerAd(adsLayout);
    }

    @Override
    protected void onDestroy() {
        if (facebookAdView != null) {
            facebookAdView.destroy();
        }
        // Releases the AdMob banner when one was created.
        if (adMobView != null) {
            adMobView.destroy();
        }

        super.onDestroy();
    }

    @Override

    protected void onResume() {
        super.onResume();

        // SET CURRENT LANGUAGE.
        int currentLanguage = -1;
        String languageCode = PaddyApplication.getLanguageCode(getApplicationContext());

        for (int i = 0; i < PaddyApplication.languageCodes.length; i++) {
            // The match ignores case, so a stored "EN" selects the entry "en".
            if (PaddyApplication.languageCodes[i].equalsIgnoreCase(languageCode)) {
                currentLanguage = i;
                break;
            }
        }
        // SHOW CURRENT LANGUAGE.
        if (currentLanguage >= 0) {
            languageText.setText(PaddyApplication.languageNames[currentLanguage]);
        } else {
            // When no code matched, PaddyApplication supplies the name directly.
            languageText.setText(PaddyApplication.getLanguageName(getApplicationContext()));
        }

        // The title is set in onResume so it is read from resources each time the screen returns,
        // after any language change.
        actionBar.setTitle(getText(R.string.paddy_settings));
    }
}
