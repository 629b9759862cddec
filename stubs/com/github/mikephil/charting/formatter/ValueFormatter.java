/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay's chart library): a plain working replacement
 * written from the app's callers (fragment.StatisticsFragment), only the members it calls.
 * Turns axis values and bar values into the text drawn for them; callers override what they need.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.BarEntry;

public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY());
    }
}
