/*
 * Room entity mapped to the messages table, one row per message with server, customer, scheduling
 * and delivery columns; the constructor sets every column except the generated id.
 */
package database;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "messages")
public class Sms {
    /**
     * Room assigns this key on insert; the constructor leaves it at 0, which Room treats as unset
     * and replaces with a generated value.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    /**
     * Identifier from the remote side, separate from the local id; SmsDao looks rows up by it, and
     * nothing here makes it unique.
     */
    public String serverId;
    public String founder_id;
    public String member_id;
    public String serviceId;
    public String customer_id;
    public String customer_name;
    public String customer_last_name;
    public String customer_phone;
    public String sms_text;
    public int situation_send;
    public String send_number;
    public String send_time_stamp;
    public String send_date;
    public String send_time;
    /**
     * SmsDao lists a row as not yet sent when this value is 0.
     */
    public int send_status;
    public int deliver_status;
    public String sent_time_stamp;
    public String sent_date;
    public String sent_time;
    /**
     * Kept as text, so the date filter in SmsDao compares these strings character by character,
     * and only a format that sorts like time matches correctly.
     */
    public String create_time;
    public String updated_at;
    public int is_synced;
    public int deleted;
    public int status;


    public Sms(String serverId, String founder_id, String member_id, String serviceId, String customer_id,
               String customer_name, String customer_last_name, String customer_phone, String sms_text, int situation_send,
               String send_number, String send_time_stamp, String send_date, String send_time, int send_status,
               int deliver_status, String sent_time_stamp, String sent_date, String sent_time, String create_time,
               String updated_at, int is_synced, int deleted, int status) {
        this.serverId = serverId;
        this.founder_id = founder_id;
        this.member_id = member_id;
        this.serviceId = serviceId;
        this.customer_id = customer_id;
        this.customer_name = customer_name;
        this.customer_last_name = customer_last_name;
        this.customer_phone = customer_phone;
        this.sms_text = sms_text;
        this.situation_send = situation_send;
        this.send_number = send_number;
        this.send_time_stamp = send_time_stamp;
        this.send_date = send_date;
        this.send_time = send_time;
        this.send_status = send_status;
        this.deliver_status = deliver_status;
        this.sent_time_stamp = sent_time_stamp;
        this.sent_date = sent_date;
        this.sent_time = sent_time;
        this.create_time = create_time;
        this.updated_at = updated_at;
        this.is_synced = is_synced;
        this.deleted = deleted;
        this.status = status;
    }
}
