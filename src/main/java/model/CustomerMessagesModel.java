/*
 * Carries one message sent to a customer: its text, the send date and time as text, and two
 * integer states, one for sending and one for delivery. Values are set once in the constructor and
 * only read back through getters; the id is stored but has no getter.
 */
package model;

public class CustomerMessagesModel {

    private String id;
    private String text;
    private String send_date;
    private String send_time;
    private int send_status;
    private int deliver_status;

    public CustomerMessagesModel(String id, String text, String send_date, String send_time, int send_status, int deliver_status) {
        this.id = id;
        this.text = text;
        this.send_date = send_date;
        this.send_time = send_time;
        this.send_status = send_status;
        this.deliver_status = deliver_status;
    }

    public String getText() {
        return text;
    }

    public String getSend_date() {
        return send_date;
    }

    public String getSend_time() {
        return send_time;
    }

    public int getSend_status() {
        return send_status;
    }

    public int getDeliver_status() {
        return deliver_status;
    }
}
