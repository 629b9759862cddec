/*
 * Room data-access methods for Sms rows: insert, update and delete by entity, plus lookups by
 * local id, server id, unsent status, date, or all rows.
 */
package database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SmsDao {
    @Insert
    void insertSms(Sms sms);

    @Update
    void updateSms(Sms sms);

    @Delete
    void deleteSms(Sms sms);

    @Query("SELECT * FROM sms WHERE id = :id")
    Sms getSmsById(int id);

    /**
     * Returns one row; when several share a server id, getMessageByServerId returns them all.
     */
    @Query("SELECT * FROM sms WHERE serverId = :id")
    Sms getSmsByServerId(String id);

    @Query("SELECT * FROM sms WHERE send_status = 0")
    List<Sms> getNotSendMessages();

    @Query("SELECT * FROM sms WHERE serverId = :id")
    List<Sms> getMessageByServerId(String id);

    @Query("SELECT * FROM sms where create_time >= :date or sent_time >= :date")
    List<Sms> getFromDateMessages(String date);

    @Query("SELECT * FROM sms")
    List<Sms> getAllMessages();


}
