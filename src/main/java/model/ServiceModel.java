/*
 * Carries one schedule row through lists and into intents: the booking, its customer, its date
 * split into parts, the times and duration, a note, and the SMS settings. All 26 values arrive
 * through one positional constructor and are read back through getters. There are no setters, so a
 * row never changes after it is built.
 */
package model;

/**
 * One row of a day's schedule: a booked service (free 1) or a free slot (free 0). month holds the
 * month name. sendSms and smsStatus are ints and price a String, because ServiceDetail reads them
 * back with getIntExtra and getStringExtra.
 */
public class ServiceModel {

    private String id;
    private String founderId;
    private String memberId;
    private String customerId;
    private String customerProfile;
    private String customerName;
    private String customerLastName;
    private String customerPhone;
    private String serviceName;
    private String date;
    private String year;
    private String month;
    private String day;
    private String startTime;
    private String finishTime;
    private String duration;
    private String note;
    private int sendSms;
    private String smsText;
    private String smsSendTime;
    private int smsStatus;
    private String createTimeFr;
    private int status;
    private int free;
    private String price;
    private boolean canReserved;

    /**
     * Argument order matters. Many neighbours share a type, such as customerName and
     * customerLastName or startTime and finishTime, so swapped arguments compile and only show up
     * on screen.
     */
    public ServiceModel(String id, String founderId, String memberId, String customerId, String customerProfile,
                        String customerName, String customerLastName, String customerPhone, String serviceName,
                        String date, String year, String month, String day, String startTime, String finishTime,
                        String duration, String note, int sendSms, String smsText, String smsSendTime, int smsStatus,
                        String createTimeFr, int status, int free, String price, boolean canReserved) {
        this.id = id;
        this.founderId = founderId;
        this.memberId = memberId;
        this.customerId = customerId;
        this.customerProfile = customerProfile;
        this.customerName = customerName;
        this.customerLastName = customerLastName;
        this.customerPhone = customerPhone;
        this.serviceName = serviceName;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.duration = duration;
        this.note = note;
        this.sendSms = sendSms;
        this.smsText = smsText;
        this.smsSendTime = smsSendTime;
        this.smsStatus = smsStatus;
        this.createTimeFr = createTimeFr;
        this.status = status;
        this.free = free;
        this.price = price;
        this.canReserved = canReserved;
    }

    public String getId() {
        return id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getDate() {
        return date;
    }

    public String getYear() {
        return year;
    }

    /**
     * Returns the month field, which holds the name, while WeekModel.getMonth holds a number
     * instead.
     */
    public String getMonthName() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getNote() {
        return note;
    }

    /**
     * These underscored getters read the same camelCase fields; the names differ only in style.
     */
    public int getSend_sms() {
        return sendSms;
    }

    public String getSms_text() {
        return smsText;
    }

    public String getSms_send_time() {
        return smsSendTime;
    }

    public int getSms_status() {
        return smsStatus;
    }

    public String getCreate_time_fr() {
        return createTimeFr;
    }

    public int getStatus() {
        return status;
    }

    public int getFree() {
        return free;
    }

    /**
     * Returns price unchanged as text; nothing is summed or parsed here.
     */
    public String getAllPrice() {
        return price;
    }

    /**
     * canReserved is a real boolean, unlike free and status, which are int codes.
     */
    public boolean isCanReserved() {
        return canReserved;
    }
}
