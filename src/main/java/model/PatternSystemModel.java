/*
 * Holds one pattern record as a mutable bean. The constructor sets all nine fields, and each
 * getter and setter passes values through unchanged. gender is the only int. Every other field,
 * including message_num, approximate_price and status, is a String kept exactly as supplied, so
 * any numeric use needs parsing by the caller.
 */
package model;

public class PatternSystemModel {

    private String id;
    private String text;
    private String message_num;
    private String character_length;
    private String approximate_price;
    private int gender;
    private String create_time_fr;
    private String create_time;
    /**
     * status is a String here, while BulkMessageModel keeps send_status as an int.
     */
    private String status;

    /**
     * The nine arguments are assigned by position. gender is the sixth and the only non-String, so
     * mixing up two string arguments still compiles.
     */
    public PatternSystemModel(String id, String text, String message_num, String character_length, String approximate_price, int gender, String create_time_fr, String create_time, String status) {
        this.id = id;
        this.text = text;
        this.message_num = message_num;
        this.character_length = character_length;
        this.approximate_price = approximate_price;
        this.gender = gender;
        this.create_time_fr = create_time_fr;
        this.create_time = create_time;
        this.status = status;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMessage_num() {
        return message_num;
    }

    public void setMessage_num(String message_num) {
        this.message_num = message_num;
    }

    public String getCharacter_length() {
        return character_length;
    }

    public void setCharacter_length(String character_length) {
        this.character_length = character_length;
    }

    public String getApproximate_price() {
        return approximate_price;
    }

    public void setApproximate_price(String approximate_price) {
        this.approximate_price = approximate_price;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCreate_time_fr() {
        return create_time_fr;
    }

    public void setCreate_time_fr(String create_time_fr) {
        this.create_time_fr = create_time_fr;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
