/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay's chart library): a plain working replacement
 * written from the app's callers (fragment.StatisticsFragment), only the members it calls.
 * The x axis: label style, step and formatter, read by BarChart when it draws.
 */
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class XAxis extends ComponentBase {

    /**
     * Only TOP and BOTTOM here; the library's enum also has BOTH_SIDED, TOP_INSIDE and
     * BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private float granularity = 1f;
    private float textSize = 10f;
    private int textColor = 0xFF000000;
    private Typeface typeface;
    private ValueFormatter valueFormatter = new ValueFormatter() { };

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public float getGranularity() {
        return granularity;
    }

    /** In dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    /**
     * Returns dp here, with no limit; the library's getter gives pixels, and its setter keeps
     * sizes within 6 to 24 dp.
     */
    public float getTextSize() {
        return textSize;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
