/*
 * Decides when to ask the update service for a promoted app and, if one is found, opens
 * UpdateActivity for it. Settings from the builder are stored in Preferences on construction;
 * checkForUpdate reads them back and only contacts the service when the stored interval has
 * elapsed since the last recorded check. Callers must run checkForUpdate before
 * showUpdateIfNeeded, because the latter acts only on the info and state the check leaves behind.
 */
package com.welrivia.check;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welrivia.activity.UpdateActivity;
import com.welrivia.config.CheckInterval;
import com.welrivia.config.UpdateResult;
import com.welrivia.listener.UpdateListener;
import com.welrivia.model.AppUpdateInfo;
import com.welrivia.net.UpdateService;
import com.welrivia.util.NetworkUtils;
import com.welrivia.util.Preferences;
import com.welrivia.util.SystemInfo;

public class UpdateChecker {
    
    private UpdateService updateService;
    private Context context;
    private CheckInterval interval;
    private UpdateListener listener;
    private UpdateResult state;
    private AppUpdateInfo updateInfo;
    
    private  UpdateChecker(UpdateCheckerBuilder builder) {
        this.listener  = builder.listener;
        this.context  = builder.context;
        this.interval = builder.interval;
        this.state  = UpdateResult.NONE;
        
        updateService = new UpdateService(this.context);
        
        this.updateInfo = null;
        
        // Writes the interval on every construction, so the most recently built checker's interval
        // governs the elapsed-time test.
        this.saveCheckSettings();
    }
    
    public static UpdateCheckerBuilder createBuilder(Context context) {
        return new UpdateCheckerBuilder(context);
    }
    
    private void saveCheckSettings() {
        Preferences.putLong(context, "time update", interval.toMillis());
        Preferences.putLong(context, "state update", 1);
    }
    
    public void checkForUpdate(){
        if (NetworkUtils.isOnline(context)) {
            
            if (listener != null) {
                listener.onChecking();
            }
            
            // With ONE_DAY the interval is 86,400,000 ms; a last check 90,000,000 ms ago passes
            // the test, one 1,000 ms ago does not, and a negative stored time always passes.
            long checkInterval = Preferences.getLong(context, "time update");
            long lastCheckTime = Preferences.getLong(context, "time lastest update");
            long currentTime = SystemInfo.getCurrentTime();
            
            if (lastCheckTime < 0 ||  currentTime - lastCheckTime > checkInterval) {
                // The time is recorded before fetching, so a failed fetch still waits a full
                // interval before the next attempt.
                Preferences.putLong(context, "time lastest update", currentTime);
                
                try {
                    if (updateService == null) {
                        updateService = new UpdateService(context);
                    }
                    
                    updateInfo = updateService.fetchUpdateInfo();
                } catch (Exception e) {
                    // On failure the previous updateInfo is kept, so FAILURE is reported later
                    // only if an earlier fetch in this instance set it.
                    state = UpdateResult.FAILURE;
                    return;
                }
                
                // An empty package name from the service means there is nothing to offer.
                if (updateInfo.getPackageName().length() != 0){
                    state = UpdateResult.SUCCESS;
                } else {
                    state = UpdateResult.NONE;
                    Log.d("NOTIFY", "no need to update");
                }
            }
        }
    }
    
    
    public void showUpdateIfNeeded() {
        if (updateInfo != null) {
            String packageName = SystemInfo.getPackageName(context);
            
            // An offer for this very app is not shown, compared case-insensitively against the
            // running package name.
            if (state == UpdateResult.SUCCESS && !updateInfo.getPackageName().equalsIgnoreCase(packageName)) {
                if (listener != null) {
                    listener.onUpdateAvailable();
                }
                
                Intent intent = new Intent(context, UpdateActivity.class);
                // These extra names are the ones UpdateActivity.readIntentExtras reads.
                intent.putExtra("packageName", updateInfo.getPackageName());
                intent.putExtra("name", updateInfo.getName());
                intent.putExtra("urlIcon", updateInfo.getIconUrl());
                intent.putExtra("description", updateInfo.getDescription());
                // The flag is needed because the stored context may not be an Activity, and
                // starting an activity from such a context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            
            if (state == UpdateResult.FAILURE && listener != null) {
                listener.onUpdateFailed();
            }
        }
    }
    
    
    public static class UpdateCheckerBuilder {
        private Context context;
        private CheckInterval interval;
        private UpdateListener listener;
        
        public UpdateCheckerBuilder(Context context) {
            this.context = context;
        }
        
        public UpdateCheckerBuilder setInterval(CheckInterval interval) {
            // NONE is replaced by ONE_DAY so the stored interval is never the negative value NONE
            // would give.
            if (interval == CheckInterval.NONE) {
                this.interval = CheckInterval.ONE_DAY;
            } else {
                this.interval = interval;
            }
            
            return this;
        }
        
        public UpdateCheckerBuilder setListener(UpdateListener listener) {
            this.listener = listener;
            return this;
        }
        
        public UpdateChecker build() {
            return new UpdateChecker(this);
        }
        
    }
}
