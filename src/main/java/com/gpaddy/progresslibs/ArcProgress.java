/*
 * View drawn by hand: setProgress stores the percent and invalidates, and onDraw repaints a pale
 * full track, then the filled share over it, then the number.
 */
package com.gpaddy.progresslibs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring, 270 degrees, filled clockwise to the progress percent, with the percent inside.
 */
public class ArcProgress extends View {
    private static final float sweep = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Everything scales from the shorter side, so the ring sits in a square at the view's
        // top-left. With a side of 240 the stroke is 20, the oval spans 20 to 220 and the text is
        // 48 high.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        oval.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#d6e2f8"));
        canvas.drawArc(oval, 135f, sweep, false, paint);
        paint.setColor(Color.parseColor("#0f62e5"));
        // Starts at 135 degrees, lower left, going clockwise; 50 percent gives 270 * 50 / 100 =
        // 135 degrees of sweep.
        canvas.drawArc(oval, 135f, sweep * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits size / 14 below centre so the digits look centred; for a side of 240
        // that is 120 + 17.1.
        canvas.drawText(progress + "%", size / 2, size / 2 + size / 14, paint);
    }
}
