/*
 * Draws a single filled rectangle whose width follows setProgress; the rest of the view shows its
 * background.
 */
package com.caldeno.music.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.caldeno.music.R;

/**
 * Thin progress line: the left progress percent of the width is filled with the accent colour.
 */
public class LineProgress extends View {

    private final Paint paint = new Paint();
    private int progress = 0;

    /**
     * Only the two-argument constructor exists, so the view is built from a layout.
     */
    public LineProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.colorAccent));
    }

    /**
     * progress runs from 0 to 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividing by 100f keeps the fraction: width 250 at progress 33 fills 82.5 pixels.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
