/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay's chart library): a plain working replacement
 * written from the app's callers (fragment.StatisticsFragment), only the members it calls.
 * A View used from XML that draws the bars of its BarData in the sets' colours, each bar's value above it and the
 * x-axis labels below (or above) the bars. No touch, zoom or y-axis drawing.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {

    private final Description description = new Description();
    /**
     * Kept only for its switch: this chart never draws a description or legend, while the library
     * draws both by default.
     */
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    /**
     * Neither y axis is ever drawn; only the left one's minimum is read, in onDraw.
     */
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    /**
     * Starts true here; in the library the grid background stays off until it is switched on.
     */
    private boolean drawGridBackground = true;
    private boolean fitBars;
    private float extraBottomOffset;
    private float phaseY = 1f;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** This stand-in has no scaling, so there is nothing to switch. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** This stand-in has no zooming, so there is nothing to switch. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** With fitBars the x range ends at the outer bars' edges instead of half a step beyond their centres. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** Grows the bars from the bottom over the given time. */
    public void animateY(int durationMillis) {
        // ValueAnimator's default interpolator speeds up and then slows down, while the library's
        // animateY(int) grows the bars linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float density = getResources().getDisplayMetrics().density;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        if (axisLeft.getAxisMinimum() != null) minY = axisLeft.getAxisMinimum();
        if (maxY <= minY) maxY = minY + 1f;
        float pad = fitBars ? data.getBarWidth() / 2f : 0.5f;
        float xFrom = minX - pad, xRange = maxX - minX + 2 * pad;

        // Room for the x labels on their side and for the values above the bars.
        float labelSpace = xAxis.isEnabled() ? (xAxis.getTextSize() + 4f) * density : 0f;
        boolean labelsBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + (data.getDataSets().get(0).getValueTextSize() + 4f) * density
                + (labelsBottom ? 0f : labelSpace);
        float bottom = getHeight() - getPaddingBottom() - extraBottomOffset * density - (labelsBottom ? labelSpace : 0f);
        if (right <= left || bottom <= top) return;
        float unit = (right - left) / xRange;
        float perValue = (bottom - top) / (maxY - minY);
        float base = bottom - (Math.max(minY, 0f) - minY) * perValue;

        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                float cx = left + (e.getX() - xFrom) * unit;
                float y = bottom - (e.getY() * phaseY - minY) * perValue;
                paint.setColor(set.getColor(i));
                canvas.drawRect(cx - data.getBarWidth() / 2f * unit, Math.min(y, base),
                        cx + data.getBarWidth() / 2f * unit, Math.max(y, base), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize() * density);
                    paint.setTypeface(set.getValueTypeface());
                    // For a negative bar the value sits above the zero line, not below the bar's
                    // end as in the library.
                    canvas.drawText(set.getValueFormatter().getBarLabel(e), cx, Math.min(y, base) - 4f * density, paint);
                }
            }
        }
        if (!xAxis.isEnabled()) return;
        paint.setColor(xAxis.getTextColor());
        paint.setStrokeWidth(density);
        float lineY = labelsBottom ? bottom : top;
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(left, lineY, right, lineY, paint);
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setTypeface(xAxis.getTypeface());
        float textY = labelsBottom ? bottom + xAxis.getTextSize() * density + 2f * density : top - 4f * density;
        // A label goes at every multiple of the granularity; the library spaces about six labels
        // and uses granularity only as the smallest gap.
        float step = Math.max(xAxis.getGranularity(), 0.001f);
        for (float x = (float) Math.ceil(xFrom / step) * step; x <= xFrom + xRange; x += step) {
            float cx = left + (x - xFrom) * unit;
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(cx, top, cx, bottom, paint);
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), cx, textY, paint);
        }
    }
}
