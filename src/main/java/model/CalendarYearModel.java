/*
 * Holds a calendar year with its id; only the year text is exposed.
 */
package model;

public class CalendarYearModel {

    private String id;
    private String year;

    public CalendarYearModel(String id, String year) {
        this.id = id;
        this.year = year;
    }

    public String getYear() {
        return year;
    }
}
