/*
 * Wraps one year as text, read back through getYear.
 */
package model;

public class YearModel {

    private String year;

    public YearModel(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }
}
