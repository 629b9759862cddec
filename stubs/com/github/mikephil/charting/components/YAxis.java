/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay's chart library): a plain working replacement
 * written from the app's callers (fragment.StatisticsFragment), only the members it calls.
 * A value axis; BarChart takes the lower end of its bars from the left axis' minimum when one is set.
 */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    private Float axisMinimum;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    /** The set minimum, or null for "from the data". */
    public Float getAxisMinimum() {
        return axisMinimum;
    }
}
