/*
 * Groups a month and day, start and end times each split into hour and minute strings, and a
 * canReserved flag into one object. Callers read and write its public fields directly; it has no
 * getters, setters or checks.
 */
package model;

public class FragmentDataModel {

    public String monthStr;
    public String dayStr;
    public String selectedStartHour;
    public String selectedStartMinute;
    public String selectedEndHour;
    public String selectedEndMinute;
    public boolean canReserved;

    public FragmentDataModel(String monthStr, String dayStr, String selectedStartHour, String selectedStartMinute, String selectedEndHour, String selectedEndMinute, boolean canReserved) {
        this.monthStr = monthStr;
        this.dayStr = dayStr;
        this.selectedStartHour = selectedStartHour;
        this.selectedStartMinute = selectedStartMinute;
        this.selectedEndHour = selectedEndHour;
        this.selectedEndMinute = selectedEndMinute;
        this.canReserved = canReserved;
    }
}
