/*
 * Shows the progress of one virus scan. On creation it lays out the screen, reads the launching
 * intent's extras, and starts either a PackageScanTask (auto-protect launch) or a VirusScanTask
 * (any other launch). It then wires the stop button and, when ads are allowed, adds a banner ad.
 * Both tasks receive the same progress arc, icon and text views and update them as they run.
 * Stopping works through static stopScan flags on the task classes, while onDestroy cancels
 * whichever task instance this screen created.
 */
package com.ixdatia.antivirus.screen;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdatia.antivirus.R;
import com.ixdatia.antivirus.autoprotect.PaddyPackageObserver;
import com.ixdatia.antivirus.utils.AdUtils;
import com.ixdatia.antivirus.utils.PaddyApplication;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gpaddy.progresslibs.ArcProgress;
import com.gpaddy.scan.PackageScanTask;
import com.gpaddy.scan.VirusScanTask;
import com.gpaddy.ui.StatusBarUtils;

public class PaddyScanActivity extends Activity {
    /**
     * At most one of virusScanTask and packageScanTask is created by initViews; the other stays
     * null, which is why onDestroy checks each one separately.
     */
    private VirusScanTask virusScanTask;
    private PackageScanTask packageScanTask;
    private ArcProgress scanProgress;
    private TextView scannedText, animationText, virusCountText;
    private TextView fileScanningText, scanningText, timeElapsedText,
            timeElapsedTitle, appScannedText, virusDetectedText;
    private ActionBar actionBar;
    private ImageView appIcon;
    private View statusBarView;
    RelativeLayout proVersionItem;
    RelativeLayout adsLayout;
    private RelativeLayout stopScanButton;
    /**
     * Stays null when AdUtils.shouldShowAds says no, so onDestroy must null-check it before
     * destroying.
     */
    private AdView bannerAdView;

    /**
     * Function initial view
     */
    @SuppressLint("NewApi")
    private void initViews() {
        // getActionBar exists only from API 11, and it can still return null when the theme has no
        // action bar, hence both checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.actionBar = getActionBar();
            if (this.actionBar != null) {
                this.actionBar.hide();
            }
        }
        statusBarView = findViewById(R.id.viewstatusbar_scanscreen);
        StatusBarUtils.setStatusBarColor(statusBarView, Color.parseColor("#0f62e5"), this);
        this.appIcon = (ImageView) findViewById(R.id.image_icon_app);
        this.scanProgress = (ArcProgress) findViewById(R.id.arc_progress_scan);
        this.fileScanningText = (TextView) findViewById(R.id.text_file_scanning);
        this.timeElapsedTitle = (TextView) findViewById(R.id.text_time_elapsed_title);
        this.timeElapsedText = (TextView) findViewById(R.id.text_time_elapsed);
        this.appScannedText = (TextView) findViewById(R.id.text_app_scanned);
        this.scannedText = (TextView) findViewById(R.id.text_scanned);
        this.virusCountText = (TextView) findViewById(R.id.text_virus_detected_numb);
        this.virusDetectedText = (TextView) findViewById(R.id.text_virus_detected);
        this.scanningText = (TextView) findViewById(R.id.text_scanning);
        this.proVersionItem = (RelativeLayout) findViewById(R.id.item_pro_version);
        this.adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_scan_screen);

        // Every label shares the one typeface held statically by PaddyApplication.
        this.fileScanningText.setTypeface(PaddyApplication.typeface);
        this.timeElapsedTitle.setTypeface(PaddyApplication.typeface);
        this.timeElapsedText.setTypeface(PaddyApplication.typeface);
        this.appScannedText.setTypeface(PaddyApplication.typeface);
        this.scannedText.setTypeface(PaddyApplication.typeface);
        this.virusCountText.setTypeface(PaddyApplication.typeface);
        this.virusDetectedText.setTypeface(PaddyApplication.typeface);
        this.scanningText.setTypeface(PaddyApplication.typeface);
        stopScanButton = (RelativeLayout) findViewById(R.id.button_stop_scan);
        animationText = (TextView) findViewById(R.id.text_animation_scan);
        // Extras are null when the screen is started without any, and that case falls through to
        // the full VirusScanTask.
        Bundle bundle = getIntent().getExtras();
        boolean isAutoScan = false;
        if (bundle != null) {
            // getInt yields 0 for a missing key, so a launch without the key runs the full scan
            // whenever autoScanFlag is not 0.
            int autoScan = bundle.getInt(PaddyPackageObserver.autoProtectKey);

            if (autoScan == PaddyPackageObserver.autoScanFlag) {
                isAutoScan = true;
            }
        }
        if (isAutoScan) {
            // The task starts inside initViews, before onCreate wires the stop button and loads
            // the ad. No click can arrive in between, because onCreate runs to its end on the main
            // thread first.
            this.packageScanTask = new PackageScanTask(PaddyScanActivity.this, getApplicationContext(), this.scanProgress, this.appIcon, this.scannedText, this.timeElapsedText, this.fileScanningText, this.virusCountText, this.animationText);
            this.packageScanTask.execute();
        } else {
            this.virusScanTask = new VirusScanTask(PaddyScanActivity.this, getApplicationContext(), this.scanProgress, this.appIcon, this.scannedText, this.timeElapsedText, this.fileScanningText, this.virusCountText, this.animationText);
            this.virusScanTask.execute();
        }
    }

    /**
     * Adds a smart banner at full width to viewGroup and requests an ad. When shouldShowAds
     * returns false nothing is added and bannerAdView stays null.
     */
    private void loadBannerAd(ViewGroup viewGroup){
        if (AdUtils.shouldShowAds(getApplicationContext())) {
            bannerAdView = new AdView(this);

            bannerAdView.setAdSize(AdSize.SMART_BANNER);
            bannerAdView.setBackgroundColor(Color.TRANSPARENT);
            bannerAdView.setAdUnitId(getResources().getString(R.string.g_banner2));

            RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            bannerAdView.setLayoutParams(adLayoutParams);

            viewGroup.addView(bannerAdView);

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Registers one device ID as a test device, so requests made from that device are
            // served test ads.
            adRequestBuilder.addTestDevice("411F600DE733F035A19A4E08F01EC037");
            AdRequest adRequest = adRequestBuilder.build();
            bannerAdView.loadAd(adRequest);
        }
    }

    /**
     * The stop button opens a confirmation dialog; only its OK button signals the scan to stop.
     */
    private void setupStopButton(){
        stopScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PaddyScanActivity.this);
                builder.setTitle(R.string.app_name);
                // setCancelable(false) means the dialog closes only through OK or Cancel, not by
                // back or tapping outside.
                builder.setMessage(R.string.stop_scanning)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // Both static flags are raised regardless of which task this
                                    // screen started, so whichever task is running sees the
                                    // request. Being static, the flags are shared by every
                                    // instance of each task class.
                                    VirusScanTask.stopScan = true;
                                    PackageScanTask.stopScan = true;
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored, so the stop dialog is the screen's own way to end a running
        // scan early.
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paddy_scanvirus);
        // The SDK is initialized here because onResume's AppEventsLogger.activateApp runs after
        // onCreate and relies on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // initViews must run first, because it assigns stopScanButton and adsLayout, which the
        // next two calls use.
        initViews();
        setupStopButton();

        loadBannerAd(adsLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause, so app-event logging tracks when this screen is in
        // the foreground.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * A scan still running when the screen goes is cancelled: it ends and shows no result, and a
     * recreated screen starts its own.
     */
    @Override
    protected void onDestroy() {
        if (virusScanTask != null) {
            virusScanTask.cancel(true);
        }
        if (packageScanTask != null) {
            packageScanTask.cancel(true);
        }
        if (bannerAdView != null) {
            // Releases the banner's resources before the activity goes away.
            bannerAdView.destroy();
        }
        super.onDestroy();
    }
}
