/*
 * Converts a dp radius to pixels with the screen density before handing colour and radius to
 * LayoutRipple: radius 10 at density 2 becomes 20.
 */
package com.gpaddy.ui;

import android.graphics.Color;

import com.gc.materialdesign.views.LayoutRipple;

public class RippleUtils {
    /**
     * Sets the ripple to a hex colour such as "#80FFA000", reaching radius dp from the touch.
     */
    public static void setRippleColor(LayoutRipple view, String color, int radius) {
        float density = view.getResources().getDisplayMetrics().density;
        view.setRippleColor(Color.parseColor(color), Math.round(radius * density));
    }
}
