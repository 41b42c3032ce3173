/*
 * Stand-in for the material-design library's LayoutRipple (not served by any registry): a
 * clickable RelativeLayout whose touch ripple is the framework's RippleDrawable.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LayoutRipple extends RelativeLayout {
    public LayoutRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Ripples in the given colour over the current background, out to the given radius in px. */
    public void setRippleColor(int color, int radius) {
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(color), getBackground(),
                new ColorDrawable(Color.WHITE));
        ripple.setRadius(radius);
        setBackground(ripple);
    }
}
