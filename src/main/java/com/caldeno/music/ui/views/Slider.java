/*
 * The value runs from min to max and maps linearly onto a track inset by the thumb radius at each
 * end, so the thumb never leaves the view. onDraw and onTouchEvent use that mapping in opposite
 * directions. The dragging flag links touches to setValue, and the listener fires once per
 * gesture, on ACTION_UP.
 */
package com.caldeno.music.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldeno.music.R;

/**
 * Seek bar: a track, its filled part up to the value and a round thumb. Dragging or tapping moves
 * the thumb; the new value is reported when the finger lifts. setValue never reports.
 */
public class Slider extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int min = 0, max = 100, value = 0;
    private boolean dragging = false;
    private OnValueChangedListener onValueChangedListener;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#40FFFFFF"));
        fillPaint.setColor(context.getResources().getColor(R.color.colorAccent));
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Ignored while the user drags, so playback updates don't pull the thumb from the finger.
     */
    public void setValue(int value) {
        if (!dragging) {
            this.value = value;
            invalidate();
        }
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    private float radius() {
        // The thumb's radius is a quarter of the height, so the thumb spans half of it; the track
        // is half a radius thick.
        return getHeight() / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), cy = getHeight() / 2f, width = getWidth() - 2 * r;
        // When max is not above min, the thumb is drawn at the start instead of dividing by zero
        // or by a negative range.
        float fraction = max > min ? Math.max(0f, Math.min(1f, (value - min) / (float) (max - min))) : 0f;
        // Example: a height of 40 and a width of 300 give r 10 and a 280-pixel track; a value of
        // 25 in 0 to 100 puts the thumb at 80.
        float x = r + width * fraction;
        canvas.drawRect(r, cy - r / 4, r + width, cy + r / 4, trackPaint);
        canvas.drawRect(r, cy - r / 4, x, cy + r / 4, fillPaint);
        canvas.drawCircle(x, cy, r, fillPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius(), width = getWidth() - 2 * r;
        // The inverse of onDraw's mapping, clamped to the track: with the numbers above, a touch
        // at x 150 gives fraction 0.5 and value 50.
        float fraction = width > 0 ? Math.max(0f, Math.min(1f, (event.getX() - r) / width)) : 0f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                // Stops a scrolling parent from taking over the drag. No break follows, so the
                // press also sets the value at once, as a tap needs.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                value = min + Math.round(fraction * (max - min));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                value = min + Math.round(fraction * (max - min));
                dragging = false;
                invalidate();
                if (onValueChangedListener != null) {
                    onValueChangedListener.onValueChanged(value);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The dragged value stays shown but is not reported, and setValue may replace it
                // again.
                dragging = false;
                return true;
        }
        return false;
    }

    public interface OnValueChangedListener {
        void onValueChanged(int value);
    }
}
