/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay's chart library): a plain working replacement
 * written from the app's callers (fragment.StatisticsFragment), only the members it calls.
 * A row of bars with their colours (repeated when fewer than the bars) and how their values are written.
 */
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private List<Integer> colors = Collections.singletonList(0xFF8CEAFF);
    private boolean drawValues = true;
    private float valueTextSize = 17f;
    private int valueTextColor = 0xFF000000;
    private Typeface valueTypeface;
    private ValueFormatter valueFormatter = new ValueFormatter() { };

    public BarDataSet(List<BarEntry> entries, String label) {
        // The label is shown only in the legend, which this stand-in does not draw.
        this.entries = entries;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setDrawValues(boolean draw) {
        drawValues = draw;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
