/*
 * Holds one bulk message record as a plain mutable bean. The constructor fills all twenty fields
 * in one call, and each getter and setter reads or replaces one field with no checks. Counts,
 * costs and times are all kept as Strings exactly as supplied, so readers must parse them.
 * send_status is the only int. Nothing is derived or kept in sync between fields, so changing one
 * leaves every other field as it was.
 */
package model;

public class BulkMessageModel {

    private String id;
    private String text;
    /**
     * Stored as text rather than a number. A caller doing arithmetic must parse it, and a
     * non-numeric value fails with NumberFormatException at that point, not when stored.
     */
    private String character_length;
    private String message_count;
    private String language_type;
    private String message_work_status;
    /**
     * The only primitive field, so it is never null. setSend_status leaves send_status_name
     * unchanged, and the two can disagree until both are set.
     */
    private int send_status;
    private String send_status_name;
    /**
     * send_date, send_time and send_time_stamp are three independent strings. Setting one does not
     * recompute the others.
     */
    private String send_date;
    private String send_time;
    private String send_time_stamp;
    private String send_number;
    private String users_count;
    private String approximate_cost;
    private String start_at;
    private String finished_at;
    /**
     * success and faild are Strings like character_length. The field keeps the spelling faild, and
     * its getter and setter follow it.
     */
    private String success;
    private String faild;
    /**
     * create_time_fr and create_time are held separately, and neither setter touches the other.
     */
    private String create_time_fr;
    private String create_time;

    /**
     * Arguments are assigned strictly by position, and all but the seventh, send_status, are
     * Strings. Swapping two string arguments compiles and silently fills the wrong fields. Nulls
     * are stored as given.
     */
    public BulkMessageModel(String id, String text, String character_length, String message_count, String language_type, String message_work_status, int send_status, String send_status_name, String send_date, String send_time, String send_time_stamp, String send_number, String users_count, String approximate_cost, String start_at, String finished_at, String success, String faild, String create_time_fr, String create_time) {
        this.id = id;
        this.text = text;
        this.character_length = character_length;
        this.message_count = message_count;
        this.language_type = language_type;
        this.message_work_status = message_work_status;
        this.send_status = send_status;
        this.send_status_name = send_status_name;
        this.send_date = send_date;
        this.send_time = send_time;
        this.send_time_stamp = send_time_stamp;
        this.send_number = send_number;
        this.users_count = users_count;
        this.approximate_cost = approximate_cost;
        this.start_at = start_at;
        this.finished_at = finished_at;
        this.success = success;
        this.faild = faild;
        this.create_time_fr = create_time_fr;
        this.create_time = create_time;
    }

    public String getSend_status_name() {
        return send_status_name;
    }

    public void setSend_status_name(String send_status_name) {
        this.send_status_name = send_status_name;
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

    public String getCharacter_length() {
        return character_length;
    }

    public void setCharacter_length(String character_length) {
        this.character_length = character_length;
    }

    public String getMessage_count() {
        return message_count;
    }

    public void setMessage_count(String message_count) {
        this.message_count = message_count;
    }

    public String getLanguage_type() {
        return language_type;
    }

    public void setLanguage_type(String language_type) {
        this.language_type = language_type;
    }

    /**
     * Returns the primitive, so a record built with 0 reads back 0 rather than null.
     */
    public int getSend_status() {
        return send_status;
    }

    public void setSend_status(int send_status) {
        this.send_status = send_status;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getSend_time_stamp() {
        return send_time_stamp;
    }

    public void setSend_time_stamp(String send_time_stamp) {
        this.send_time_stamp = send_time_stamp;
    }

    public String getSend_number() {
        return send_number;
    }

    public void setSend_number(String send_number) {
        this.send_number = send_number;
    }

    public String getUsers_count() {
        return users_count;
    }

    public void setUsers_count(String users_count) {
        this.users_count = users_count;
    }

    public String getApproximate_cost() {
        return approximate_cost;
    }

    public void setApproximate_cost(String approximate_cost) {
        this.approximate_cost = approximate_cost;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getFinished_at() {
        return finished_at;
    }

    public void setFinished_at(String finished_at) {
        this.finished_at = finished_at;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getFaild() {
        return faild;
    }

    public void setFaild(String faild) {
        this.faild = faild;
    }

    public String getMessage_work_status() {
        return message_work_status;
    }

    public void setMessage_work_status(String message_work_status) {
        this.message_work_status = message_work_status;
    }
}
