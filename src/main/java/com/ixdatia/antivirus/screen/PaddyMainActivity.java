/*
 * Runs the app's main screen: onCreate reads saved flags, prepares the back-press interstitial and
 * builds the navigation drawer, and each onResume decides whether this screen is shown at all. On
 * resume, a missing privacy acceptance sends the user to the splash screen. An active pro flag
 * with days left hands off to the pro screen, and an expired one shows a dialog that clears the
 * flag. Otherwise initScreen binds the views, wires the clicks, adds the banner ad and starts the
 * looping icon animation. Back presses show the loaded interstitial or go straight to SeeYouAgain.
 */
package com.ixdatia.antivirus.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixdatia.antivirus.R;
import com.ixdatia.antivirus.utils.AdUtils;
import com.ixdatia.antivirus.utils.PackageUtils;
import com.ixdatia.antivirus.utils.PaddyApplication;
import com.ixdatia.antivirus.utils.TimeUtils;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gc.materialdesign.views.LayoutRipple;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gpaddy.applock.ui.activity.SplashActivity;
import com.gpaddy.drawer.NavDrawerItem;
import com.gpaddy.drawer.NavDrawerListAdapter;
import com.gpaddy.pro.antivirus.screen.PaddyMainProActivity;
import com.gpaddy.ui.RippleUtils;
import com.gpaddy.ui.StatusBarUtils;
import com.welrivia.check.UpdateChecker;
import com.welrivia.config.CheckInterval;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class PaddyMainActivity extends Activity {
    public static String funcTagKey = "func_tag";
    public static String campaignEventKey = "check_campaign_event";
    public static String packageNameKey = "package_name";
    /**
     * Title taken in onCreate and shown while the drawer is open; currentTitle holds the one last
     * set through setTitle and is put back when the drawer closes.
     */
    private CharSequence originalTitle;
    private CharSequence currentTitle;
    private String[] navItems;
    private TypedArray navIcons;
    private ArrayList<NavDrawerItem> drawerItems;
    private NavDrawerListAdapter drawerAdapter;
    private ListView drawerList;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private boolean privacyAccepted = false;
    private boolean proActivated = false;
    private boolean notificationEnabled = false;
    private ImageView proVersionImage;
    private com.facebook.ads.AdView facebookBannerAd;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    ImageView titleImage;
    TextView scanText;
    TextView settingText;
    TextView likeUsText;
    TextView moreAppText;
    TextView proVersionText;
    TextView saleOffText;
    TextView contentSaleText;
    TextView buySaleText;
    private View statusBarView;
    private LayoutRipple scanItem;
    private LayoutRipple settingItem;
    private LayoutRipple likeUsItem;
    private LayoutRipple moreAppItem;
    private RelativeLayout proVersionItem;
    private RelativeLayout saleProVersionLayout;
    private TableLayout contentLayout;
    /**
     * Opened in onCreate and again on each resume; the expiry dialog writes the cleared pro flag
     * through it.
     */
    private SharedPreferences preferences;
    private TableRow proVersionRow;
    private RelativeLayout adsLayout;
    /**
     * Read from TIME_REGISTER on every resume, with -1 when the key is absent; remainingDays is
     * worked out from it in milliseconds, 86400000 per day.
     */
    private long registerTime;
    private long remainingDays;

    /**
     * Order matters: bindViews fills the view fields that setClickListeners and loadBannerAd then
     * use. It runs on each non-pro resume, so every step here must cope with being repeated.
     */
    private void initScreen() {
        bindViews();
        setClickListeners();
        loadBannerAd(adsLayout);
        // Entry 0 plays on even steps and entry 1 on odd steps, so the pro icon zooms out, then
        // in, then out again, with no end.
        int[] frames = {R.anim.zoom_out, R.anim.zoom_in};
        playAnimationSequence(proVersionImage, frames, 0);
    }

    /**
     * The view argument is not read; both the title image and the scan item route here.
     */
    private void openScanScreen(View view) {
        Intent intent = new Intent(getApplicationContext(), PaddyScanActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The banner is attached to the given layout at once, but adsLayout is only made visible from
     * onAdLoaded, so a failed load leaves the layout in whatever visibility the XML gave it.
     */
    private void loadBannerAd(ViewGroup layout) {
        // Creates no banner when ads are not allowed, leaving bannerAd unset, and no second one
        // when a later resume sets the screen up again.
        if (!AdUtils.shouldShowAds(this) || bannerAd != null) {
            return;
        }
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAd.setBackgroundColor(Color.TRANSPARENT);
        bannerAd.setAdUnitId(getString(R.string.g_banner1));

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Full width with wrap height keeps the smart banner centred at its own height inside the
        // ads layout.
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerAd.setLayoutParams(adParams);
        layout.addView(bannerAd);
        AdRequest.Builder builder = new AdRequest.Builder();
        // The listed device receives test ads rather than live ones; other devices are unaffected.
        builder.addTestDevice("411F600DE733F035A19A4E08F01EC037");
        AdRequest adRequest = builder.build();
        bannerAd.setAdListener(new AdListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adsLayout.setVisibility(View.VISIBLE);
            }
        });
        bannerAd.loadAd(adRequest);
    }

    /**
     * Looks up every view the screen uses and sets fonts, texts and colours. The typefaces are
     * static fields of PaddyApplication, which onResume initializes before this runs. A repeat
     * call repeats the lookups and restarts the title slide-down.
     */
    private void bindViews() {
        adsLayout = (RelativeLayout) findViewById(R.id.layout_ads_main_screen);
        contentLayout = (TableLayout) findViewById(R.id.layout_content_mainscreen);
        statusBarView = findViewById(R.id.viewstatusbar_mainscreen);
        titleImage = (ImageView) findViewById(R.id.title_mainscreen);
        scanText = (TextView) findViewById(R.id.text_scan);
        likeUsText = (TextView) findViewById(R.id.text_paddy_like_us);
        moreAppText = (TextView) findViewById(R.id.text_moreapp);
        proVersionText = (TextView) findViewById(R.id.text_paddy_pro_version);
        settingText = (TextView) findViewById(R.id.text_setting);
        saleOffText = (TextView) findViewById(R.id.text_paddy_sale_off);
        contentSaleText = (TextView) findViewById(R.id.text_paddy_content_sale);
        buySaleText = (TextView) findViewById(R.id.text_paddy_buy_sale);

        saleOffText.setTypeface(PaddyApplication.accentTypeface);
        contentSaleText.setTypeface(PaddyApplication.normalTypeface);
        buySaleText.setTypeface(PaddyApplication.accentTypeface);

        // The sale-off heading stays hidden, while the sale body text is built from an HTML string
        // resource so its markup is rendered.
        saleOffText.setVisibility(View.GONE);
        contentSaleText.setText(Html.fromHtml(getString(R.string.paddy_content_sale_off)));
        scanText.setTypeface(PaddyApplication.normalTypeface);
        likeUsText.setTypeface(PaddyApplication.normalTypeface);
        moreAppText.setTypeface(PaddyApplication.normalTypeface);
        proVersionText.setTypeface(PaddyApplication.normalTypeface);
        settingText.setTypeface(PaddyApplication.normalTypeface);
        scanItem = (LayoutRipple) findViewById(R.id.item_scanvirus);
        settingItem = (LayoutRipple) findViewById(R.id.item_setting_mainscreen);
        likeUsItem = (LayoutRipple) findViewById(R.id.item_likeus);
        moreAppItem = (LayoutRipple) findViewById(R.id.item_moreapp_mainscreen);
        proVersionItem = (RelativeLayout) findViewById(R.id.item_pro_version);

        proVersionRow = (TableRow) findViewById(R.id.layout_pro_version);
        saleProVersionLayout = (RelativeLayout) findViewById(R.id.layout_sale_pro_version);
        // The plain pro-version row is shown and the sale layout holding buySaleText is hidden.
        proVersionRow.setVisibility(View.VISIBLE);
        saleProVersionLayout.setVisibility(View.GONE);
        proVersionImage = (ImageView) findViewById(R.id.image_pro_version);

        // slide the title image down
        AnimationSet slideDown = (AnimationSet) AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_down);
        titleImage.startAnimation(slideDown);

        // change ripple with hex color
        RippleUtils.setRippleColor(scanItem, "#80FFA000", 30);
        RippleUtils.setRippleColor(settingItem, "#80FFA000", 30);
        RippleUtils.setRippleColor(likeUsItem, "#80FFA000", 30);
        RippleUtils.setRippleColor(moreAppItem, "#80FFA000", 30);

        // The status bar colour is applied through the placeholder view looked up above.
        StatusBarUtils.setStatusBarColor(statusBarView, Color.parseColor("#0f62e5"), this);

    }

    /**
     * Wires each tappable view to its action; it must run after bindViews, or the fields it uses
     * are still null.
     */
    private void setClickListeners() {
        titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScanScreen(v);
            }
        });

        scanItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openScanScreen(v);
            }
        });

        settingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaddyMainActivity.this, PaddySettingsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        likeUsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK starts SplashActivity in a task of its own instead of on
                // top of this screen.
                Intent intent = new Intent(PaddyMainActivity.this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        buySaleText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The market scheme is tried first; when no installed activity handles it,
                // startActivity throws ActivityNotFoundException and the web store URL opens
                // instead.
                Uri uri = Uri.parse("market://details?id=");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=")));
                }
            }
        });

        moreAppItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same fallback as the buy button: store-app search first, then the web search
                // page if no activity takes the market URI.
                Uri uri = Uri.parse("market://search?q=pub:ExamplePublisher");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/search?q=pub:ExamplePublisher")));
                }
            }
        });

        proVersionItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // PackageUtils decides between launching and installing the named package.
                PackageUtils.launchOrInstall("com.gppady.cleaner", PaddyMainActivity.this);
            }
        });
    }

    /**
     * Builds the interstitial shown on back press and starts its load. When ads are off it returns
     * early, interstitialAd stays null, and onBackPressed takes its direct path.
     */
    private void loadInterstitialAd() {
        if (!AdUtils.shouldShowAds(this)) {
            return;
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.g_fullads_main_backpress));

        interstitialAd.setAdListener(new AdListener() {
            @SuppressLint("NewApi")
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad completes the exit that the back press began: SeeYouAgain is
                // started and this screen finishes.
                startActivity(new Intent(PaddyMainActivity.this, SeeYouAgain.class));
                finish();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app through the ad finishes this screen without starting
                // SeeYouAgain.
                finish();
            }
        });

        requestInterstitialAd();
    }

    /**
     * Needs interstitialAd already built; it is only called right after the ad is created in
     * loadInterstitialAd.
     */
    private void requestInterstitialAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("411F600DE733F035A19A4E08F01EC037");
        AdRequest adRequest = builder.build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Each finished animation calls this again with index + 1, and only the parity of index picks
     * the frame, so the chain runs as long as the view keeps animating. Only animationIds[0] and
     * animationIds[1] are read, so the array needs at least two entries.
     */
    @SuppressLint("NewApi")
    public void playAnimationSequence(final ImageView view, final int[] animationIds, final int index) {

        if (index % 2 == 0) {
            Animation anim = AnimationUtils.loadAnimation(this, animationIds[0]);
            view.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    playAnimationSequence(view, animationIds, index + 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        } else {
            Animation anim = AnimationUtils.loadAnimation(this, animationIds[1]);
            view.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    playAnimationSequence(view, animationIds, index + 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
        }
    }

    /**
     * A loaded interstitial is shown and its listener handles the exit later; without one,
     * SeeYouAgain starts at once and the default back handling finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            startActivity(new Intent(PaddyMainActivity.this, SeeYouAgain.class));
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // drawerToggle is built in onCreate, so it is set by the time any configuration change
        // arrives.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the saved flags, starts the interstitial load and builds the drawer; the screen
     * content itself is set up later in onResume through initScreen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialized before the preferences are read, since prefsName comes from
        // PaddyApplication.
        PaddyApplication.initialize(getApplicationContext());
        //register facebook
        FacebookSdk.sdkInitialize(getApplicationContext());
        preferences = getSharedPreferences(PaddyApplication.prefsName, MODE_PRIVATE);
        // The privacy flag is read only here; onResume acts on this stored value.
        privacyAccepted = preferences.getBoolean("KEY_PRIVACY", false);
        // Called before setContentView because it needs no views.
        loadInterstitialAd();
        proActivated = preferences.getBoolean("ACTIVATE_PRO", false);
        notificationEnabled = preferences.getBoolean("IS_SHOW_NOTIFICATION", false);

        setContentView(R.layout.activity_main);
        currentTitle = originalTitle = getTitle();
        navItems = getResources().getStringArray(R.array.nav_drawer_items);
        navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);
        try {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            ViewGroup.LayoutParams lp = drawerList.getLayoutParams();
            // The drawer takes four fifths of the screen width, using integer division: a
            // 1080-pixel display gives 4 * 1080 / 5 = 864 pixels. Any exception here is swallowed,
            // leaving the list at its layout width.
            lp.width = 4 * width / 5;
            drawerList.setLayoutParams(lp);
        } catch (Exception e) {

        }
        //add drawer
        drawerItems = new ArrayList<NavDrawerItem>();

        // Only some navItems are used: indices 3 to 5 are skipped, and so are icons 2 to 4. The
        // items added with icon 0 (navItems 0, 6 and 9) have no icon resource.
        drawerItems.add(new NavDrawerItem(navItems[0], 0));
        drawerItems.add(new NavDrawerItem(navItems[1], navIcons.getResourceId(0, -1)));
        drawerItems.add(new NavDrawerItem(navItems[2], navIcons.getResourceId(1, -1)));
        drawerItems.add(new NavDrawerItem(navItems[6], 0));
        drawerItems.add(new NavDrawerItem(navItems[7], navIcons.getResourceId(5, -1)));
        drawerItems.add(new NavDrawerItem(navItems[8], navIcons.getResourceId(6, -1)));
        drawerItems.add(new NavDrawerItem(navItems[9], 0));
        drawerItems.add(new NavDrawerItem(navItems[10], navIcons.getResourceId(7, -1)));


        // recycle to release memory
        navIcons.recycle();

        // add header to drawerlayout
        View header = getLayoutInflater().inflate(R.layout.header, drawerList, false);
        // The header is added as not selectable and takes list position 0, so drawerItems[i] sits
        // at position i + 1; DrawerItemClickListener's case numbers count this header.
        drawerList.addHeaderView(header, null, false);


        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        // The adapter holds the list built above; adding to drawerItems later would need the
        // adapter told of the change.
        drawerAdapter = new NavDrawerListAdapter(getApplicationContext(), drawerItems);
        drawerList.setAdapter(drawerAdapter);

        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setLogo(R.drawable.slide_home);

        // setHomeButtonEnabled is only called on API levels that have it; older ones skip the
        // call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getActionBar().setHomeButtonEnabled(true);

        }

        // Both accessibility strings are the app name; the overrides add title switching and
        // action bar hiding to the default toggle behaviour.
        drawerToggle = new ActionBarDrawerToggle(PaddyMainActivity.this, drawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerClosed(View drawerView) {
                getActionBar().setTitle(currentTitle);

                // The Handler is made on the main thread, so showing the bar and rebuilding the
                // menu run after this close callback has returned.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        getActionBar().show();
                        invalidateOptionsMenu();
                    }
                });


            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Resets the toggle's slide offset to zero before the title swaps to the original
                // one and the bar is hidden in a posted step.
                super.onDrawerSlide(drawerView, 0f);
                getActionBar().setTitle(originalTitle);
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        getActionBar().hide();
                        invalidateOptionsMenu();

                    }
                });

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Any non-null drawer view gets offset 0 passed to the toggle, so sliding does not
                // advance the indicator; only a null view passes the real offset through.
                if (drawerView != null) {
                    super.onDrawerSlide(drawerView, 0f);
                } else {
                    super.onDrawerSlide(drawerView, slideOffset);
                }
            }
        };

        // From here on the toggle receives every open, close and slide event of the drawer.
        drawerLayout.setDrawerListener(drawerToggle);


    }

    /**
     * Releases whichever ad views were created; each is null-checked because ads may be off or
     * never built.
     */
    @Override
    protected void onDestroy() {
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer state is read before the toggle acts, so it describes the drawer as it was
        // when the item was tapped.
        boolean isDrawerOpened = drawerLayout.isDrawerOpen(drawerList);
        switch (item.getItemId()) {

            case android.R.id.home: {
                if (!isDrawerOpened) {
                    // A home tap while the drawer is closed hides the bar at once, before the
                    // toggle opens the drawer; onDrawerOpened hides it again once open.
                    getActionBar().hide();
                }
                if (drawerToggle.onOptionsItemSelected(item)) {

                    return true;
                }
                break;
            }
            default: {
                // Items the toggle consumes break out to the final return true; all others go to
                // the default handling.
                if (drawerToggle.onOptionsItemSelected(item)) {
                    break;
                }
                return super.onOptionsItemSelected(item);
            }
        }

        return true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume so the event logger sees each foreground period end.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any restored state is applied, so the drawer indicator matches whether the
        // drawer is open.
        drawerToggle.syncState();

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onResume() {
        super.onResume();
        PaddyApplication.initialize(getApplicationContext());
        // Without accepted privacy this screen finishes and hands off to the splash screen; the
        // return skips the pro check, screen setup and update check.
        if (!privacyAccepted) {
            finish();
            startActivity(new Intent(PaddyMainActivity.this, PaddySplashScreenActivity.class));
            return;
        }
        //check remaining time and pro version
        preferences = getSharedPreferences(PaddyApplication.prefsName, MODE_PRIVATE);
        registerTime = preferences.getLong("TIME_REGISTER", -1);
        // Whole days since registration are counted by integer division and subtracted from 30:
        // registered 10.5 days ago gives 10 elapsed days and 20 remaining. With the -1 default,
        // the elapsed time is the current time plus one millisecond.
        remainingDays = 30 - (TimeUtils.getCurrentTime() - registerTime) / 86400000L;
        proActivated = preferences.getBoolean("ACTIVATE_PRO", false);
        if (proActivated) {
            // open pro version activity if pro is activated
            if (remainingDays > 0) {
                // With pro days left, this screen finishes before showing anything and the pro
                // screen takes over.
                finish();
                startActivity(new Intent(PaddyMainActivity.this, PaddyMainProActivity.class));
            } else {
                // Not cancelable, so the only way on is the OK button, which both clears the flag
                // and builds the screen; until then the content stays unbound.
                new AlertDialog.Builder(PaddyMainActivity.this)
                        .setTitle(getString(R.string.paddy_text_title_expire_date))
                        .setMessage(
                                getString(R.string.paddy_text_body_expire_date))
                        .setPositiveButton(
                                getString(R.string.paddy_text_ok_expire_date),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putBoolean("ACTIVATE_PRO", false);
                                        // commit writes synchronously, so the flag is already
                                        // false when initScreen runs and on every later resume,
                                        // which then takes the non-pro path.
                                        editor.commit();

                                        initScreen();
                                    }
                                }).setCancelable(false).create().show();
            }
        } else {
            initScreen();
        }

        // Runs on every path that reaches here, matched by deactivateApp in onPause.
        AppEventsLogger.activateApp(this);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The update checker runs on its own thread. Looper.prepare gives that thread a
                // message queue; it is quit once the check is done, so Looper.loop returns and the
                // thread ends instead of waiting for messages on every resume.
                Looper.prepare();
                // The check uses a twelve-hour interval and no listener; checkForUpdate runs
                // before showUpdateIfNeeded so the second call sees the result of the first.
                UpdateChecker updateChecker = UpdateChecker.createBuilder(PaddyMainActivity.this)
                        .setInterval(CheckInterval.TWELVE_HOUR)
                        .setListener(null)
                        .build();
                updateChecker.checkForUpdate();
                updateChecker.showUpdateIfNeeded();
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Stored so the drawer's close callback can put this title back after the open state
        // showed originalTitle.
        currentTitle = title;
        getActionBar().setTitle(currentTitle);
    }

    /**
     * Maps list positions, counted with the header at 0, to actions: positions 2, 3, 5 and 6
     * launch a companion app or open its store page, and 8 opens the publisher page. Positions 1,
     * 4 and 7, the items added without an icon, fall through and do nothing.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 2:
                    // An installed package is started through its launch intent; otherwise its
                    // store page is opened with the application context.
                    if (PackageUtils.isPackageInstalled(PaddyMainActivity.this, "com.gpaddy.messenger.sms.filter")) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.gpaddy.messenger.sms.filter");
                        startActivity(intent);
                    } else {
                        PackageUtils.openAppOnStore(getApplicationContext(), "com.gpaddy.messenger.sms.filter");
                    }
                    break;
                case 3:
                    if (PackageUtils.isPackageInstalled(PaddyMainActivity.this, "com.gpaddy.callblocker")) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.gpaddy.callblocker");
                        startActivity(intent);
                    } else {
                        PackageUtils.openAppOnStore(getApplicationContext(), "com.gpaddy.callblocker");
                    }
                    break;
                case 5:
                    if (PackageUtils.isPackageInstalled(PaddyMainActivity.this, "com.gpaddy.eyehealthcare")) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.gpaddy.eyehealthcare");
                        startActivity(intent);
                    } else {
                        PackageUtils.openAppOnStore(getApplicationContext(), "com.gpaddy.eyehealthcare");
                    }
                    break;
                case 6:
                    if (PackageUtils.isPackageInstalled(PaddyMainActivity.this, "com.gpaddy.screen.recorder.screenshoot")) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.gpaddy.screen.recorder.screenshoot");
                        startActivity(intent);
                    } else {
                        PackageUtils.openAppOnStore(getApplicationContext(), "com.gpaddy.screen.recorder.screenshoot");
                    }
                    break;
                case 8:
                    // Position 8 holds drawerItems[7], built from navItems[10].
                    PackageUtils.openPublisherPage(getApplicationContext(), "ExamplePublisher");
                    break;
            }


        }

    }

}
