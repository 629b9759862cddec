/*
 * Carries one day as text parts (year, month number and day number) plus a day name, a month name,
 * an int holiday value, a description and the today marker. Getters cover the id, year, month, day
 * number, day name and today; the holiday value, description and month name are stored only.
 */
package model;

/**
 * One day of the week strip. month is the month number; today is 1 for the current day.
 */
public class WeekModel {

    private String id;
    private String year;
    private String month;
    private String day;
    private String dayName;
    private String monthName;
    private int holiday;
    private String description;
    private int today;

    public WeekModel(String id, String year, String month, String day, String dayName, String monthName, int holiday, String description, int today) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.day = day;
        this.dayName = dayName;
        this.monthName = monthName;
        this.holiday = holiday;
        this.description = description;
        this.today = today;
    }

    public String getId() {
        return id;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDayNumber() {
        return day;
    }

    public String getDayName() {
        return dayName;
    }

    public int getToday() {
        return today;
    }
}
