/*
 * Lists threats found by a scan and lets the user remove them. Application threats go to the
 * system uninstall screen, and other threats are removed by deleting the file at their path. The
 * list starts as the application's detected threats. Each onResume refilters it to entries whose
 * package is still installed or whose file still exists, so coming back from an uninstall screen
 * drops removed apps. If filtering throws, the screen closes; if nothing remains, it opens
 * PaddyCompletedActivity with a count of -1 and finishes.
 */
package com.ixdatia.antivirus.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdatia.antivirus.R;
import com.ixdatia.antivirus.utils.PaddyApplication;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.gc.materialdesign.views.LayoutRipple;
import com.gpaddy.adapter.DetectedAdapter;
import com.gpaddy.model.Threat;
import com.gpaddy.ui.RippleUtils;
import com.gpaddy.ui.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * This field is replaced with the application's list in initViews and with a new filtered list on
 * each onResume.
 */
public class PaddyHadDetectedActivity extends Activity {
    private ArrayList<Threat> detectedApps = new ArrayList<>();

    private View statusBarView;

    private ActionBar actionBar;
    private ListView appList;
    private LayoutRipple cleanAllItem;
    private LayoutRipple backHomeItem;

    private TextView detectedText;
    private TextView cleanText;
    private TextView homeText;

    @SuppressLint("NewApi")
    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        statusBarView = findViewById(R.id.viewstatusbar_detectedscreen);
        StatusBarUtils.setStatusBarColor(statusBarView, Color.parseColor("#0f62e5"), this);

        appList = (ListView) findViewById(R.id.list_app_detected);
        cleanAllItem = (LayoutRipple) findViewById(R.id.item_cleanall);
        backHomeItem = (LayoutRipple) findViewById(R.id.item_back_home);

        detectedText = (TextView) findViewById(R.id.text_had_detected);
        cleanText = (TextView) findViewById(R.id.text_clean);
        homeText = (TextView) findViewById(R.id.text_home);

        detectedText.setTypeface(PaddyApplication.typeface);
        cleanText.setTypeface(PaddyApplication.typeface);
        homeText.setTypeface(PaddyApplication.typeface);

        RippleUtils.setRippleColor(cleanAllItem, "#666666", 30);
        RippleUtils.setRippleColor(backHomeItem, "#666666", 30);


        PaddyApplication app = (PaddyApplication) getApplicationContext();

        detectedApps = app.getDetectedThreats();

        // A missing or empty threat list closes the screen straight away.
        if((detectedApps == null) || (detectedApps.size() == 0)){
            finish();
        }

    }


    /**
     * getPackageInfo throws for a package that is not installed, so any exception maps to false.
     */
    private boolean isPackageInstalled(String packagename) {

        try{

            PackageManager pm = getPackageManager();
            pm.getPackageInfo(packagename, 0);
        }
        catch(Exception e){
            return false;
        }

        return true;
    }

    /**
     * Builds a new list and leaves the application's list untouched. For example, three threats,
     * of which one app is uninstalled and one file deleted, leave one entry. Returns null if
     * anything throws, such as a null detectedApps in the loop or a null path passed to File.
     */
    private ArrayList<Threat> filterDetectedApps(){

        ArrayList<Threat> result;

        try{
            result = new ArrayList<>();
            for(Threat app: detectedApps){
                if(app.getType() == Threat.TYPE_APPLICATION){
                    if(isPackageInstalled(app.getPackageName())){
                        result.add(app);
                    }
                } else {
                    if(fileExists(app.getPath())){
                        result.add(app);
                    }
                }
            }
        } catch (Exception e){
            result = null;
        }

        return result;
    }

    /**
     * Returns false for a missing file or for any exception, such as a null path.
     */
    private boolean fileExists(String fileName) {
        boolean result = false;

        try{
            File f = new File(fileName);
            if(f.exists()){
                result = true;
            }
        } catch (Exception e){

        }


        return result;
    }

    private void setClickListeners() {
        backHomeItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        cleanAllItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanAll(v);
            }

        });
    }
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void uninstallPackage(String packageName){
        try{
            Uri packageUri = Uri.parse("package:" + packageName);
            Intent uninstallIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                uninstallIntent =
                        new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
            }
            else
            {
                uninstallIntent =
                        new Intent(Intent.ACTION_DELETE, packageUri);
            }

            startActivity(uninstallIntent);
        }catch(Exception e){

        }


    }

    @SuppressLint("NewApi")
    private void deleteThreatFile(String fileName) {
        try{
            File f = new File(fileName);

            if (f.isFile() && f.exists()) {
                boolean deleted = f.delete();
                if (!deleted) {
                    // retry after making the file writable
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        f.setWritable(true);
                        f.delete();
                    }
                }
            }
        }catch(Exception e){

        }

    }

    /**
     * Starts one uninstall screen per application threat, in list order, and deletes threat files
     * immediately. The list is not changed here; onResume refilters it when the user returns.
     */
    public void cleanAll(View view) {
        for (Threat threat : detectedApps) {
            if (threat.getType() == Threat.TYPE_APPLICATION) {
                String packageName = threat.getPackageName();
                uninstallPackage(packageName);
            } else {
                deleteThreatFile(threat.getPath());
            }

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paddy_had_detected);
        initViews();
        setClickListeners();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refiltering on every resume makes the list reflect uninstalls confirmed while this
        // screen was in the background.
        detectedApps = filterDetectedApps();
        if(detectedApps == null){
            finish();
            return;
        }
        if(detectedApps.size() == 0){
            Intent completeIntent = new Intent(getApplicationContext(), PaddyCompletedActivity.class);
            completeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A count of -1 makes PaddyCompletedActivity hide its scanned-count text.
            completeIntent.putExtra("number_scanned_files", -1);
            startActivity(completeIntent);
            finish();
        }
        appList.setAdapter(new DetectedAdapter(PaddyHadDetectedActivity.this, R.layout.item_list_app_detected, detectedApps));
        AppEventsLogger.activateApp(this);
    }

}
