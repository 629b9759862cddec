/*
 * Stand-in for LoadingDotBarView (com.agadimi.loadingdotbar, the "LoadingDotBar" Android library): a plain working
 * replacement written from the app's callers. A View used from XML that draws a row of three dots; start() lights
 * them up one after another, end(boolean) stops that. It reads no custom XML attributes.
 */
package com.agadimi.loadingdotbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LoadingDotBarView extends View {

    private static final int DOTS = 3;
    private static final long STEP_MS = 250;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current = -1;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            current = (current + 1) % DOTS;
            invalidate();
            postDelayed(this, STEP_MS);
        }
    };

    public LoadingDotBarView(Context context) {
        super(context);
    }

    public LoadingDotBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingDotBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        removeCallbacks(step);
        running = true;
        post(step);
    }

    /** Stops the animation; with reset the dots go back to their resting state (none lit). */
    public void end(boolean reset) {
        running = false;
        removeCallbacks(step);
        if (reset) current = -1;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) DOTS;
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == current ? 0xFF555555 : 0x55555555);
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
