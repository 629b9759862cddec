/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, PhilJay's chart library): a plain working replacement
 * written from the app's callers (fragment.StatisticsFragment), only the members it calls.
 * The chart's description text; this stand-in draws none, so only the switch is kept.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
