/*
 * Holds one service booking of a customer: the service name, the date both as one string and split
 * into year, month and day, and the start and finish times. Every value is text set in the
 * constructor; the getters expose the name, the full date and the two times.
 */
package model;

public class CustomerServiceCalendarModel {

    private String id;
    private String service_name;
    private String date;
    private String year;
    private String month;
    private String day;
    private String start_time;
    private String finish_time;

    public CustomerServiceCalendarModel(String id, String service_name, String date, String year, String month, String day, String start_time, String finish_time) {
        this.id = id;
        this.service_name = service_name;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.start_time = start_time;
        this.finish_time = finish_time;
    }

    public String getServiceName() {
        return service_name;
    }

    public String getDate() {
        return date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getFinish_time() {
        return finish_time;
    }
}
