/*
 * Window.setStatusBarColor exists only from API 21, hence the version test; the view below is
 * coloured on every version.
 */
package com.gpaddy.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {
    /**
     * Colours the system status bar (from Lollipop on) and the screen's own strip below it.
     */
    public static void setStatusBarColor(View statusBar, int color, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
        statusBar.setBackgroundColor(color);
    }
}
