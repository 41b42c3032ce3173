/*
 * Gives a screen one gradient look: the status bar strip and the layout each get their own
 * left-to-right drawable built from the same two colours, and the window's real status bar takes
 * the start colour so it meets the strip's left edge.
 */
package com.welrivia.views;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

public class StatusBarStyler {
    /**
     * Paints the status bar strip and the content layout with a left-to-right gradient, and the
     * system status bar (from Lollipop on) with its start colour.
     */
    public static void applyGradient(View statusBar, View layout, int startColor, int endColor, Activity activity) {
        int[] colors = {startColor, endColor};
        // Each view gets a separate GradientDrawable, because one drawable holds a single set of
        // bounds and a single callback and cannot serve two views.
        statusBar.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        layout.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(startColor);
        }
    }
}
