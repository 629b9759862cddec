/*
 * Maps Sms objects to and from rows of the `messages` table through Room. The three write methods
 * (insertSms, updateSms, deleteSms) each open a transaction and hand the object to one of three
 * statement adapters built in the constructor. Each adapter pairs one SQL text with a bind routine
 * that copies the object's fields into numbered placeholders. The read methods (getAllMessages,
 * getNotSendMessages, getFromDateMessages, getSmsById, getSmsByServerId, getMessageByServerId)
 * each bind at most one argument, run the query and turn every cursor row into a new Sms. All
 * methods share the single RoomDatabase passed to the constructor and block the calling thread
 * until the database work is done.
 */
package database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements SmsDao by hand-written SQL against the `messages` table, with 25 columns whose order
 * is fixed by the INSERT and UPDATE texts and by the bind positions below. The adapters and the
 * database handle are created once in the constructor and then reused by every call. Because of
 * that, one instance can serve many calls, as long as each call runs to completion before its
 * statements and cursors are reused.
 */
@SuppressWarnings("unchecked")
public final class SmsDao_Impl implements SmsDao {
  /**
   * The single database every statement and query in this class runs against; it also supplies the
   * transaction calls that the write methods wrap around their adapters.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once in the constructor; used only by insertSms, which passes each Sms through its
   * bind routine before running the INSERT.
   */
  private final EntityInsertionAdapter<Sms> __insertionAdapterOfSms;

  /**
   * Runs a DELETE keyed only on the `id` column, so an Sms passed to deleteSms needs nothing but a
   * correct id; every other field is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Sms> __deletionAdapterOfSms;

  /**
   * Runs a full-row UPDATE keyed on `id`: every column is overwritten from the object, so a partly
   * filled Sms will null out or zero the columns it leaves empty.
   */
  private final EntityDeletionOrUpdateAdapter<Sms> __updateAdapterOfSms;

  /**
   * Builds the three write adapters against the given database; no SQL runs here, the statements
   * are only prepared when an adapter is first used.
   */
  public SmsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter whose placeholder order must match the column list in createQuery exactly;
    // moving a column in one without the other would store values in the wrong columns.
    this.__insertionAdapterOfSms = new EntityInsertionAdapter<Sms>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new Sms whose id field is still 0 does not
        // write 0 as its key; the key column then gets its value from the database. An Sms with id
        // 7 binds 7 and is stored under 7. OR ABORT means a constraint conflict, such as an
        // existing row with that id, ends the statement with an exception instead of replacing or
        // skipping the row.
        return "INSERT OR ABORT INTO `messages` (`id`,`serverId`,`founder_id`,`member_id`,`serviceId`,`customer_id`,`customer_name`,`customer_last_name`,`customer_phone`,`sms_text`,`situation_send`,`send_number`,`send_time_stamp`,`send_date`,`send_time`,`send_status`,`deliver_status`,`sent_time_stamp`,`sent_date`,`sent_time`,`create_time`,`updated_at`,`is_synced`,`deleted`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sms value) {
        // Position 1 is the id that nullif checks; it is bound as a long, so an int id of 0
        // reaches the SQL as 0 and is turned into NULL there, not here.
        stmt.bindLong(1, value.id);
        // Every String field follows this pattern: a Java null becomes SQL NULL and any other
        // value is bound as text. An empty string is stored as an empty string, not as NULL.
        if (value.serverId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverId);
        }
        if (value.founder_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.founder_id);
        }
        if (value.member_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.member_id);
        }
        if (value.serviceId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.serviceId);
        }
        if (value.customer_id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.customer_id);
        }
        if (value.customer_name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.customer_name);
        }
        if (value.customer_last_name == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.customer_last_name);
        }
        if (value.customer_phone == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.customer_phone);
        }
        if (value.sms_text == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.sms_text);
        }
        // situation_send is a primitive int, so it has no null case and is always bound as a
        // number; a field never set on the object is stored as 0.
        stmt.bindLong(11, value.situation_send);
        if (value.send_number == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.send_number);
        }
        if (value.send_time_stamp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.send_time_stamp);
        }
        if (value.send_date == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.send_date);
        }
        if (value.send_time == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.send_time);
        }
        // send_status is the value getNotSendMessages filters on: only rows stored with 0 here
        // come back from that query, so inserting an Sms whose send_status is still 0 puts it on
        // that list.
        stmt.bindLong(16, value.send_status);
        // deliver_status, like the other int fields, is bound without a null check at position 17,
        // right after send_status.
        stmt.bindLong(17, value.deliver_status);
        if (value.sent_time_stamp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.sent_time_stamp);
        }
        if (value.sent_date == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.sent_date);
        }
        if (value.sent_time == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.sent_time);
        }
        if (value.create_time == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.create_time);
        }
        if (value.updated_at == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.updated_at);
        }
        // The last three positions, 23 to 25, hold is_synced, deleted and status; all are ints, so
        // the final three placeholders of the INSERT always receive numbers.
        stmt.bindLong(23, value.is_synced);
        stmt.bindLong(24, value.deleted);
        stmt.bindLong(25, value.status);
      }
    };
    // Deletion adapter; its statement has one placeholder, so its bind routine only reads the id.
    this.__deletionAdapterOfSms = new EntityDeletionOrUpdateAdapter<Sms>(__db) {
      @Override
      public String createQuery() {
        // Matches on `id` alone, so at most one row with that key is removed; if no row has that
        // id, nothing is deleted and no error is raised.
        return "DELETE FROM `messages` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sms value) {
        // The id is bound as it is, without nullif, so an Sms whose id is still 0 targets the row
        // whose id is 0, if any.
        stmt.bindLong(1, value.id);
      }
    };
    // Update adapter; its statement has 26 placeholders, the 25 column values followed by the id
    // used in the WHERE clause.
    this.__updateAdapterOfSms = new EntityDeletionOrUpdateAdapter<Sms>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including `id` itself, and picks the row by `id`. With an Sms whose
        // id is 12 this becomes SET id = 12, ... WHERE id = 12, so the key is rewritten to the
        // same value. If no row has id 12, the statement changes nothing. OR ABORT makes a
        // constraint conflict end the statement with an exception.
        return "UPDATE OR ABORT `messages` SET `id` = ?,`serverId` = ?,`founder_id` = ?,`member_id` = ?,`serviceId` = ?,`customer_id` = ?,`customer_name` = ?,`customer_last_name` = ?,`customer_phone` = ?,`sms_text` = ?,`situation_send` = ?,`send_number` = ?,`send_time_stamp` = ?,`send_date` = ?,`send_time` = ?,`send_status` = ?,`deliver_status` = ?,`sent_time_stamp` = ?,`sent_date` = ?,`sent_time` = ?,`create_time` = ?,`updated_at` = ?,`is_synced` = ?,`deleted` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sms value) {
        // Positions 1 to 25 follow the same order as in the insertion adapter, but here the id is
        // bound directly, with no nullif, so an id of 0 is written as 0.
        stmt.bindLong(1, value.id);
        // Same null handling as in the insert: a Java null becomes SQL NULL, so updating with a
        // null field clears that column in the stored row.
        if (value.serverId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverId);
        }
        if (value.founder_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.founder_id);
        }
        if (value.member_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.member_id);
        }
        if (value.serviceId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.serviceId);
        }
        if (value.customer_id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.customer_id);
        }
        if (value.customer_name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.customer_name);
        }
        if (value.customer_last_name == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.customer_last_name);
        }
        if (value.customer_phone == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.customer_phone);
        }
        if (value.sms_text == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.sms_text);
        }
        // situation_send is bound as a number with no null case; an unset field overwrites the
        // stored value with 0.
        stmt.bindLong(11, value.situation_send);
        if (value.send_number == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.send_number);
        }
        if (value.send_time_stamp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.send_time_stamp);
        }
        if (value.send_date == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.send_date);
        }
        if (value.send_time == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.send_time);
        }
        // send_status is written back in full, so updating a row with send_status 0 puts it back
        // on the list that getNotSendMessages returns.
        stmt.bindLong(16, value.send_status);
        stmt.bindLong(17, value.deliver_status);
        if (value.sent_time_stamp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.sent_time_stamp);
        }
        if (value.sent_date == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.sent_date);
        }
        if (value.sent_time == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.sent_time);
        }
        if (value.create_time == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.create_time);
        }
        if (value.updated_at == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.updated_at);
        }
        // is_synced, deleted and status at positions 23 to 25 complete the SET list; the next
        // binding belongs to the WHERE clause.
        stmt.bindLong(23, value.is_synced);
        stmt.bindLong(24, value.deleted);
        stmt.bindLong(25, value.status);
        // Position 26 is the WHERE id = ? placeholder. It takes the same value as position 1, and
        // that is why an update can only rewrite a row in place and never move it to a new id.
        stmt.bindLong(26, value.id);
      }
    };
  }

  /**
   * Inserts one Sms in its own transaction; the new row's generated key is not read back, so the
   * passed object's id field keeps whatever value it had, such as 0.
   */
  @Override
  public void insertSms(final Sms sms) {
    // Fails fast when called from inside a suspending Room transaction, which this blocking method
    // cannot take part in.
    __db.assertNotSuspendingTransaction();
    // The insert runs inside an explicit transaction, so a failing statement leaves the table as
    // it was.
    __db.beginTransaction();
    try {
      // Binds the object through the insertion adapter and runs the INSERT; a constraint conflict
      // throws here and skips the next line.
      __insertionAdapterOfSms.insert(sms);
      // Marks the transaction for commit; without this call endTransaction would roll back the
      // insert even when it succeeded.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction: it commits when it has been marked successful and rolls back
      // when the insert threw first.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals sms.id, inside its own transaction; the number of deleted rows
   * is not returned to the caller.
   */
  @Override
  public void deleteSms(final Sms sms) {
    // Same check as in insertSms: this blocking call must not run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; its count of affected rows is discarded, so
      // deleting an id that is not in the table succeeds silently.
      __deletionAdapterOfSms.handle(sms);
      // Commits only when handle returned normally; the finally block below rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has the same id with every field of the given Sms, inside its
   * own transaction; a missing row leads to no change and no error.
   */
  @Override
  public void updateSms(final Sms sms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds all 26 placeholders from the object and runs the UPDATE; the affected-row count is
      // discarded as in deleteSms.
      __updateAdapterOfSms.handle(sms);
      // Marks success only after the UPDATE ran, so an exception from handle leaves the row
      // unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads every row of `messages` into a new list, with no filter on the deleted, status or
   * send_status flags.
   */
  @Override
  public List<Sms> getAllMessages() {
    // Has no ORDER BY, so the order of the returned list is whatever order the database yields and
    // should not be relied on.
    final String _sql = "SELECT * FROM messages ";
    // Takes a statement from Room's pool with zero arguments; it must be handed back with release,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the write methods: a blocking query must not run inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The false argument runs the query without copying the cursor into memory first; the null is
    // the cancellation signal, so the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up once by name before the loop, and the lookup throws if
      // the table has no such column, so a missing or renamed column fails before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFounderId = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_last_name");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
      final int _cursorIndexOfSmsText = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_text");
      final int _cursorIndexOfSituationSend = CursorUtil.getColumnIndexOrThrow(_cursor, "situation_send");
      final int _cursorIndexOfSendNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "send_number");
      final int _cursorIndexOfSendTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time_stamp");
      final int _cursorIndexOfSendDate = CursorUtil.getColumnIndexOrThrow(_cursor, "send_date");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfDeliverStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliver_status");
      final int _cursorIndexOfSentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time_stamp");
      final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // Presizes the list to the cursor's row count; for 3 rows it starts with capacity 3, and for
      // an empty table the method returns an empty list, never null.
      final List<Sms> _result = new ArrayList<Sms>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row exactly once and does
      // not run at all when there are none.
      while(_cursor.moveToNext()) {
        // Every text column is read through an isNull check, so a SQL NULL comes back as a Java
        // null rather than as a string.
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpFounder_id;
        if (_cursor.isNull(_cursorIndexOfFounderId)) {
          _tmpFounder_id = null;
        } else {
          _tmpFounder_id = _cursor.getString(_cursorIndexOfFounderId);
        }
        final String _tmpMember_id;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMember_id = null;
        } else {
          _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        }
        final String _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        }
        final String _tmpCustomer_id;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomer_id = null;
        } else {
          _tmpCustomer_id = _cursor.getString(_cursorIndexOfCustomerId);
        }
        final String _tmpCustomer_name;
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _tmpCustomer_name = null;
        } else {
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        }
        final String _tmpCustomer_last_name;
        if (_cursor.isNull(_cursorIndexOfCustomerLastName)) {
          _tmpCustomer_last_name = null;
        } else {
          _tmpCustomer_last_name = _cursor.getString(_cursorIndexOfCustomerLastName);
        }
        final String _tmpCustomer_phone;
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _tmpCustomer_phone = null;
        } else {
          _tmpCustomer_phone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        final String _tmpSms_text;
        if (_cursor.isNull(_cursorIndexOfSmsText)) {
          _tmpSms_text = null;
        } else {
          _tmpSms_text = _cursor.getString(_cursorIndexOfSmsText);
        }
        // Integer columns are read with getInt and no null check, so these columns are expected to
        // always hold a number when they are mapped back.
        final int _tmpSituation_send;
        _tmpSituation_send = _cursor.getInt(_cursorIndexOfSituationSend);
        final String _tmpSend_number;
        if (_cursor.isNull(_cursorIndexOfSendNumber)) {
          _tmpSend_number = null;
        } else {
          _tmpSend_number = _cursor.getString(_cursorIndexOfSendNumber);
        }
        final String _tmpSend_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSendTimeStamp)) {
          _tmpSend_time_stamp = null;
        } else {
          _tmpSend_time_stamp = _cursor.getString(_cursorIndexOfSendTimeStamp);
        }
        final String _tmpSend_date;
        if (_cursor.isNull(_cursorIndexOfSendDate)) {
          _tmpSend_date = null;
        } else {
          _tmpSend_date = _cursor.getString(_cursorIndexOfSendDate);
        }
        final String _tmpSend_time;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmpSend_time = null;
        } else {
          _tmpSend_time = _cursor.getString(_cursorIndexOfSendTime);
        }
        // send_status and deliver_status are read the same way as situation_send, straight into
        // ints.
        final int _tmpSend_status;
        _tmpSend_status = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpDeliver_status;
        _tmpDeliver_status = _cursor.getInt(_cursorIndexOfDeliverStatus);
        final String _tmpSent_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSentTimeStamp)) {
          _tmpSent_time_stamp = null;
        } else {
          _tmpSent_time_stamp = _cursor.getString(_cursorIndexOfSentTimeStamp);
        }
        final String _tmpSent_date;
        if (_cursor.isNull(_cursorIndexOfSentDate)) {
          _tmpSent_date = null;
        } else {
          _tmpSent_date = _cursor.getString(_cursorIndexOfSentDate);
        }
        final String _tmpSent_time;
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSent_time = null;
        } else {
          _tmpSent_time = _cursor.getString(_cursorIndexOfSentTime);
        }
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        // is_synced, deleted and status are the last three values handed to the constructor below.
        final int _tmpIs_synced;
        _tmpIs_synced = _cursor.getInt(_cursorIndexOfIsSynced);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // The constructor takes 24 values in column order without the id; when a field is added or
        // moved, this argument list and the Sms constructor have to change together.
        final Sms _item = new Sms(_tmpServerId,_tmpFounder_id,_tmpMember_id,_tmpServiceId,_tmpCustomer_id,_tmpCustomer_name,_tmpCustomer_last_name,_tmpCustomer_phone,_tmpSms_text,_tmpSituation_send,_tmpSend_number,_tmpSend_time_stamp,_tmpSend_date,_tmpSend_time,_tmpSend_status,_tmpDeliver_status,_tmpSent_time_stamp,_tmpSent_date,_tmpSent_time,_tmpCreate_time,_tmpUpdated_at,_tmpIs_synced,_tmpDeleted,_tmpStatus);
        // The id is not a constructor argument, so it is set on the field after the object is
        // built; reading it with getInt keeps it within int range.
        _item.id=_cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      // The list returned is new on each call, so changing it does not touch the database or a
      // later result.
      return _result;
    } finally {
      // Closes the cursor and gives the statement back to the pool even when mapping a row throws,
      // so neither is left open after an error.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only rows whose send_status is 0, mapped the same way as getAllMessages; rows with any
   * other status, including ones marked deleted through the deleted column, are filtered only by
   * send_status.
   */
  @Override
  public List<Sms> getNotSendMessages() {
    // The condition is written into the SQL text, so this query takes no arguments and the
    // statement is acquired with zero bindings.
    final String _sql = "SELECT * FROM messages WHERE send_status = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same column lookups as in getAllMessages; a change to the table's columns has to be
      // mirrored in all six read methods.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFounderId = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_last_name");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
      final int _cursorIndexOfSmsText = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_text");
      final int _cursorIndexOfSituationSend = CursorUtil.getColumnIndexOrThrow(_cursor, "situation_send");
      final int _cursorIndexOfSendNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "send_number");
      final int _cursorIndexOfSendTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time_stamp");
      final int _cursorIndexOfSendDate = CursorUtil.getColumnIndexOrThrow(_cursor, "send_date");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfDeliverStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliver_status");
      final int _cursorIndexOfSentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time_stamp");
      final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // An empty result, meaning no row with send_status 0, gives an empty list rather than null.
      final List<Sms> _result = new ArrayList<Sms>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpFounder_id;
        if (_cursor.isNull(_cursorIndexOfFounderId)) {
          _tmpFounder_id = null;
        } else {
          _tmpFounder_id = _cursor.getString(_cursorIndexOfFounderId);
        }
        final String _tmpMember_id;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMember_id = null;
        } else {
          _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        }
        final String _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        }
        final String _tmpCustomer_id;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomer_id = null;
        } else {
          _tmpCustomer_id = _cursor.getString(_cursorIndexOfCustomerId);
        }
        final String _tmpCustomer_name;
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _tmpCustomer_name = null;
        } else {
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        }
        final String _tmpCustomer_last_name;
        if (_cursor.isNull(_cursorIndexOfCustomerLastName)) {
          _tmpCustomer_last_name = null;
        } else {
          _tmpCustomer_last_name = _cursor.getString(_cursorIndexOfCustomerLastName);
        }
        final String _tmpCustomer_phone;
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _tmpCustomer_phone = null;
        } else {
          _tmpCustomer_phone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        final String _tmpSms_text;
        if (_cursor.isNull(_cursorIndexOfSmsText)) {
          _tmpSms_text = null;
        } else {
          _tmpSms_text = _cursor.getString(_cursorIndexOfSmsText);
        }
        final int _tmpSituation_send;
        _tmpSituation_send = _cursor.getInt(_cursorIndexOfSituationSend);
        final String _tmpSend_number;
        if (_cursor.isNull(_cursorIndexOfSendNumber)) {
          _tmpSend_number = null;
        } else {
          _tmpSend_number = _cursor.getString(_cursorIndexOfSendNumber);
        }
        final String _tmpSend_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSendTimeStamp)) {
          _tmpSend_time_stamp = null;
        } else {
          _tmpSend_time_stamp = _cursor.getString(_cursorIndexOfSendTimeStamp);
        }
        final String _tmpSend_date;
        if (_cursor.isNull(_cursorIndexOfSendDate)) {
          _tmpSend_date = null;
        } else {
          _tmpSend_date = _cursor.getString(_cursorIndexOfSendDate);
        }
        final String _tmpSend_time;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmpSend_time = null;
        } else {
          _tmpSend_time = _cursor.getString(_cursorIndexOfSendTime);
        }
        final int _tmpSend_status;
        _tmpSend_status = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpDeliver_status;
        _tmpDeliver_status = _cursor.getInt(_cursorIndexOfDeliverStatus);
        final String _tmpSent_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSentTimeStamp)) {
          _tmpSent_time_stamp = null;
        } else {
          _tmpSent_time_stamp = _cursor.getString(_cursorIndexOfSentTimeStamp);
        }
        final String _tmpSent_date;
        if (_cursor.isNull(_cursorIndexOfSentDate)) {
          _tmpSent_date = null;
        } else {
          _tmpSent_date = _cursor.getString(_cursorIndexOfSentDate);
        }
        final String _tmpSent_time;
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSent_time = null;
        } else {
          _tmpSent_time = _cursor.getString(_cursorIndexOfSentTime);
        }
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpIs_synced;
        _tmpIs_synced = _cursor.getInt(_cursorIndexOfIsSynced);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // Builds each Sms from its 24 non-key columns; send_status here is always 0 because of the
        // WHERE clause.
        final Sms _item = new Sms(_tmpServerId,_tmpFounder_id,_tmpMember_id,_tmpServiceId,_tmpCustomer_id,_tmpCustomer_name,_tmpCustomer_last_name,_tmpCustomer_phone,_tmpSms_text,_tmpSituation_send,_tmpSend_number,_tmpSend_time_stamp,_tmpSend_date,_tmpSend_time,_tmpSend_status,_tmpDeliver_status,_tmpSent_time_stamp,_tmpSent_date,_tmpSent_time,_tmpCreate_time,_tmpUpdated_at,_tmpIs_synced,_tmpDeleted,_tmpStatus);
        // The key is set after construction so that a later updateSms or deleteSms on this object
        // targets the same row.
        _item.id=_cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose send_date text equals date exactly; the match is a plain string
   * comparison, so "2" and "02" do not match each other.
   */
  @Override
  public List<Sms> getFromDateMessages(final String date) {
    // The comparison is on the send_date column only; sent_date and the timestamp columns play no
    // part in this filter.
    final String _sql = "SELECT * FROM messages WHERE send_date = ? ";
    // One placeholder, so the pooled statement is acquired with room for one argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholders are numbered from 1, the same as in the adapters' bind routines.
    int _argIndex = 1;
    // A null date binds SQL NULL, and send_date = NULL is never true in SQL, so a null argument
    // returns an empty list even for rows whose send_date is NULL.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFounderId = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_last_name");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
      final int _cursorIndexOfSmsText = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_text");
      final int _cursorIndexOfSituationSend = CursorUtil.getColumnIndexOrThrow(_cursor, "situation_send");
      final int _cursorIndexOfSendNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "send_number");
      final int _cursorIndexOfSendTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time_stamp");
      final int _cursorIndexOfSendDate = CursorUtil.getColumnIndexOrThrow(_cursor, "send_date");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfDeliverStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliver_status");
      final int _cursorIndexOfSentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time_stamp");
      final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // The list is empty when no row has that date, so callers need to check for an empty list,
      // not for null.
      final List<Sms> _result = new ArrayList<Sms>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpFounder_id;
        if (_cursor.isNull(_cursorIndexOfFounderId)) {
          _tmpFounder_id = null;
        } else {
          _tmpFounder_id = _cursor.getString(_cursorIndexOfFounderId);
        }
        final String _tmpMember_id;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMember_id = null;
        } else {
          _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        }
        final String _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        }
        final String _tmpCustomer_id;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomer_id = null;
        } else {
          _tmpCustomer_id = _cursor.getString(_cursorIndexOfCustomerId);
        }
        final String _tmpCustomer_name;
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _tmpCustomer_name = null;
        } else {
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        }
        final String _tmpCustomer_last_name;
        if (_cursor.isNull(_cursorIndexOfCustomerLastName)) {
          _tmpCustomer_last_name = null;
        } else {
          _tmpCustomer_last_name = _cursor.getString(_cursorIndexOfCustomerLastName);
        }
        final String _tmpCustomer_phone;
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _tmpCustomer_phone = null;
        } else {
          _tmpCustomer_phone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        final String _tmpSms_text;
        if (_cursor.isNull(_cursorIndexOfSmsText)) {
          _tmpSms_text = null;
        } else {
          _tmpSms_text = _cursor.getString(_cursorIndexOfSmsText);
        }
        final int _tmpSituation_send;
        _tmpSituation_send = _cursor.getInt(_cursorIndexOfSituationSend);
        final String _tmpSend_number;
        if (_cursor.isNull(_cursorIndexOfSendNumber)) {
          _tmpSend_number = null;
        } else {
          _tmpSend_number = _cursor.getString(_cursorIndexOfSendNumber);
        }
        final String _tmpSend_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSendTimeStamp)) {
          _tmpSend_time_stamp = null;
        } else {
          _tmpSend_time_stamp = _cursor.getString(_cursorIndexOfSendTimeStamp);
        }
        final String _tmpSend_date;
        if (_cursor.isNull(_cursorIndexOfSendDate)) {
          _tmpSend_date = null;
        } else {
          _tmpSend_date = _cursor.getString(_cursorIndexOfSendDate);
        }
        final String _tmpSend_time;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmpSend_time = null;
        } else {
          _tmpSend_time = _cursor.getString(_cursorIndexOfSendTime);
        }
        final int _tmpSend_status;
        _tmpSend_status = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpDeliver_status;
        _tmpDeliver_status = _cursor.getInt(_cursorIndexOfDeliverStatus);
        final String _tmpSent_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSentTimeStamp)) {
          _tmpSent_time_stamp = null;
        } else {
          _tmpSent_time_stamp = _cursor.getString(_cursorIndexOfSentTimeStamp);
        }
        final String _tmpSent_date;
        if (_cursor.isNull(_cursorIndexOfSentDate)) {
          _tmpSent_date = null;
        } else {
          _tmpSent_date = _cursor.getString(_cursorIndexOfSentDate);
        }
        final String _tmpSent_time;
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSent_time = null;
        } else {
          _tmpSent_time = _cursor.getString(_cursorIndexOfSentTime);
        }
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpIs_synced;
        _tmpIs_synced = _cursor.getInt(_cursorIndexOfIsSynced);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // The same constructor mapping as in the other list queries; send_date in each built
        // object always equals the date passed in.
        final Sms _item = new Sms(_tmpServerId,_tmpFounder_id,_tmpMember_id,_tmpServiceId,_tmpCustomer_id,_tmpCustomer_name,_tmpCustomer_last_name,_tmpCustomer_phone,_tmpSms_text,_tmpSituation_send,_tmpSend_number,_tmpSend_time_stamp,_tmpSend_date,_tmpSend_time,_tmpSend_status,_tmpDeliver_status,_tmpSent_time_stamp,_tmpSent_date,_tmpSent_time,_tmpCreate_time,_tmpUpdated_at,_tmpIs_synced,_tmpDeleted,_tmpStatus);
        _item.id=_cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up the single row whose id equals smsId and returns it, or null when there is none.
   */
  @Override
  public Sms getSmsById(final int smsId) {
    final String _sql = "SELECT * FROM messages WHERE id = ?";
    // One placeholder, filled with the numeric id below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int id is widened to a long for binding; for smsId 5 the query becomes WHERE id = 5.
    _statement.bindLong(_argIndex, smsId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFounderId = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_last_name");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
      final int _cursorIndexOfSmsText = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_text");
      final int _cursorIndexOfSituationSend = CursorUtil.getColumnIndexOrThrow(_cursor, "situation_send");
      final int _cursorIndexOfSendNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "send_number");
      final int _cursorIndexOfSendTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time_stamp");
      final int _cursorIndexOfSendDate = CursorUtil.getColumnIndexOrThrow(_cursor, "send_date");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfDeliverStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliver_status");
      final int _cursorIndexOfSentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time_stamp");
      final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // A single object is returned instead of a list, so only the cursor's first row is read
      // below.
      final Sms _result;
      // moveToFirst is false when the cursor is empty, which leads to the null result below; when
      // it is true, only the first row is mapped.
      if(_cursor.moveToFirst()) {
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpFounder_id;
        if (_cursor.isNull(_cursorIndexOfFounderId)) {
          _tmpFounder_id = null;
        } else {
          _tmpFounder_id = _cursor.getString(_cursorIndexOfFounderId);
        }
        final String _tmpMember_id;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMember_id = null;
        } else {
          _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        }
        final String _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        }
        final String _tmpCustomer_id;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomer_id = null;
        } else {
          _tmpCustomer_id = _cursor.getString(_cursorIndexOfCustomerId);
        }
        final String _tmpCustomer_name;
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _tmpCustomer_name = null;
        } else {
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        }
        final String _tmpCustomer_last_name;
        if (_cursor.isNull(_cursorIndexOfCustomerLastName)) {
          _tmpCustomer_last_name = null;
        } else {
          _tmpCustomer_last_name = _cursor.getString(_cursorIndexOfCustomerLastName);
        }
        final String _tmpCustomer_phone;
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _tmpCustomer_phone = null;
        } else {
          _tmpCustomer_phone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        final String _tmpSms_text;
        if (_cursor.isNull(_cursorIndexOfSmsText)) {
          _tmpSms_text = null;
        } else {
          _tmpSms_text = _cursor.getString(_cursorIndexOfSmsText);
        }
        final int _tmpSituation_send;
        _tmpSituation_send = _cursor.getInt(_cursorIndexOfSituationSend);
        final String _tmpSend_number;
        if (_cursor.isNull(_cursorIndexOfSendNumber)) {
          _tmpSend_number = null;
        } else {
          _tmpSend_number = _cursor.getString(_cursorIndexOfSendNumber);
        }
        final String _tmpSend_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSendTimeStamp)) {
          _tmpSend_time_stamp = null;
        } else {
          _tmpSend_time_stamp = _cursor.getString(_cursorIndexOfSendTimeStamp);
        }
        final String _tmpSend_date;
        if (_cursor.isNull(_cursorIndexOfSendDate)) {
          _tmpSend_date = null;
        } else {
          _tmpSend_date = _cursor.getString(_cursorIndexOfSendDate);
        }
        final String _tmpSend_time;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmpSend_time = null;
        } else {
          _tmpSend_time = _cursor.getString(_cursorIndexOfSendTime);
        }
        final int _tmpSend_status;
        _tmpSend_status = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpDeliver_status;
        _tmpDeliver_status = _cursor.getInt(_cursorIndexOfDeliverStatus);
        final String _tmpSent_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSentTimeStamp)) {
          _tmpSent_time_stamp = null;
        } else {
          _tmpSent_time_stamp = _cursor.getString(_cursorIndexOfSentTimeStamp);
        }
        final String _tmpSent_date;
        if (_cursor.isNull(_cursorIndexOfSentDate)) {
          _tmpSent_date = null;
        } else {
          _tmpSent_date = _cursor.getString(_cursorIndexOfSentDate);
        }
        final String _tmpSent_time;
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSent_time = null;
        } else {
          _tmpSent_time = _cursor.getString(_cursorIndexOfSentTime);
        }
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpIs_synced;
        _tmpIs_synced = _cursor.getInt(_cursorIndexOfIsSynced);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // Builds the one result from the first row; its id is then set on the next line just as in
        // the list queries.
        _result = new Sms(_tmpServerId,_tmpFounder_id,_tmpMember_id,_tmpServiceId,_tmpCustomer_id,_tmpCustomer_name,_tmpCustomer_last_name,_tmpCustomer_phone,_tmpSms_text,_tmpSituation_send,_tmpSend_number,_tmpSend_time_stamp,_tmpSend_date,_tmpSend_time,_tmpSend_status,_tmpDeliver_status,_tmpSent_time_stamp,_tmpSent_date,_tmpSent_time,_tmpCreate_time,_tmpUpdated_at,_tmpIs_synced,_tmpDeleted,_tmpStatus);
        _result.id=_cursor.getInt(_cursorIndexOfId);
      } else {
        // No matching id gives null rather than an exception, so callers must check the result
        // before using it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and statement are released on both paths, whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose serverId equals server_id, or null when there is none; when
   * several rows share a serverId, which one comes first is not fixed by the query.
   */
  @Override
  public Sms getSmsByServerId(final String server_id) {
    // No ORDER BY and no LIMIT: the database may return several rows, and the code below reads
    // only the first.
    final String _sql = "SELECT * FROM messages WHERE serverId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null server_id binds SQL NULL, which never matches with =, so rows with no serverId can't
    // be found through this method and the result is null.
    if (server_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, server_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFounderId = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_last_name");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
      final int _cursorIndexOfSmsText = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_text");
      final int _cursorIndexOfSituationSend = CursorUtil.getColumnIndexOrThrow(_cursor, "situation_send");
      final int _cursorIndexOfSendNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "send_number");
      final int _cursorIndexOfSendTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time_stamp");
      final int _cursorIndexOfSendDate = CursorUtil.getColumnIndexOrThrow(_cursor, "send_date");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfDeliverStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliver_status");
      final int _cursorIndexOfSentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time_stamp");
      final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final Sms _result;
      // Only the first matching row is turned into an Sms; the rest of the cursor is closed
      // unread.
      if(_cursor.moveToFirst()) {
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpFounder_id;
        if (_cursor.isNull(_cursorIndexOfFounderId)) {
          _tmpFounder_id = null;
        } else {
          _tmpFounder_id = _cursor.getString(_cursorIndexOfFounderId);
        }
        final String _tmpMember_id;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMember_id = null;
        } else {
          _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        }
        final String _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        }
        final String _tmpCustomer_id;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomer_id = null;
        } else {
          _tmpCustomer_id = _cursor.getString(_cursorIndexOfCustomerId);
        }
        final String _tmpCustomer_name;
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _tmpCustomer_name = null;
        } else {
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        }
        final String _tmpCustomer_last_name;
        if (_cursor.isNull(_cursorIndexOfCustomerLastName)) {
          _tmpCustomer_last_name = null;
        } else {
          _tmpCustomer_last_name = _cursor.getString(_cursorIndexOfCustomerLastName);
        }
        final String _tmpCustomer_phone;
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _tmpCustomer_phone = null;
        } else {
          _tmpCustomer_phone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        final String _tmpSms_text;
        if (_cursor.isNull(_cursorIndexOfSmsText)) {
          _tmpSms_text = null;
        } else {
          _tmpSms_text = _cursor.getString(_cursorIndexOfSmsText);
        }
        final int _tmpSituation_send;
        _tmpSituation_send = _cursor.getInt(_cursorIndexOfSituationSend);
        final String _tmpSend_number;
        if (_cursor.isNull(_cursorIndexOfSendNumber)) {
          _tmpSend_number = null;
        } else {
          _tmpSend_number = _cursor.getString(_cursorIndexOfSendNumber);
        }
        final String _tmpSend_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSendTimeStamp)) {
          _tmpSend_time_stamp = null;
        } else {
          _tmpSend_time_stamp = _cursor.getString(_cursorIndexOfSendTimeStamp);
        }
        final String _tmpSend_date;
        if (_cursor.isNull(_cursorIndexOfSendDate)) {
          _tmpSend_date = null;
        } else {
          _tmpSend_date = _cursor.getString(_cursorIndexOfSendDate);
        }
        final String _tmpSend_time;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmpSend_time = null;
        } else {
          _tmpSend_time = _cursor.getString(_cursorIndexOfSendTime);
        }
        final int _tmpSend_status;
        _tmpSend_status = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpDeliver_status;
        _tmpDeliver_status = _cursor.getInt(_cursorIndexOfDeliverStatus);
        final String _tmpSent_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSentTimeStamp)) {
          _tmpSent_time_stamp = null;
        } else {
          _tmpSent_time_stamp = _cursor.getString(_cursorIndexOfSentTimeStamp);
        }
        final String _tmpSent_date;
        if (_cursor.isNull(_cursorIndexOfSentDate)) {
          _tmpSent_date = null;
        } else {
          _tmpSent_date = _cursor.getString(_cursorIndexOfSentDate);
        }
        final String _tmpSent_time;
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSent_time = null;
        } else {
          _tmpSent_time = _cursor.getString(_cursorIndexOfSentTime);
        }
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpIs_synced;
        _tmpIs_synced = _cursor.getInt(_cursorIndexOfIsSynced);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new Sms(_tmpServerId,_tmpFounder_id,_tmpMember_id,_tmpServiceId,_tmpCustomer_id,_tmpCustomer_name,_tmpCustomer_last_name,_tmpCustomer_phone,_tmpSms_text,_tmpSituation_send,_tmpSend_number,_tmpSend_time_stamp,_tmpSend_date,_tmpSend_time,_tmpSend_status,_tmpDeliver_status,_tmpSent_time_stamp,_tmpSent_date,_tmpSent_time,_tmpCreate_time,_tmpUpdated_at,_tmpIs_synced,_tmpDeleted,_tmpStatus);
        _result.id=_cursor.getInt(_cursorIndexOfId);
      } else {
        // No row with this serverId, or a null argument, ends here with a null result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same filter as getSmsByServerId but returns every matching row, so callers can see duplicates
   * that the single-row lookup would hide.
   */
  @Override
  public List<Sms> getMessageByServerId(final String server_id) {
    // The same WHERE clause as getSmsByServerId; only the mapping of the result differs.
    final String _sql = "SELECT * FROM messages WHERE serverId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with getSmsByServerId, a null server_id matches nothing and produces an empty list.
    if (server_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, server_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfFounderId = CursorUtil.getColumnIndexOrThrow(_cursor, "founder_id");
      final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "member_id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_last_name");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
      final int _cursorIndexOfSmsText = CursorUtil.getColumnIndexOrThrow(_cursor, "sms_text");
      final int _cursorIndexOfSituationSend = CursorUtil.getColumnIndexOrThrow(_cursor, "situation_send");
      final int _cursorIndexOfSendNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "send_number");
      final int _cursorIndexOfSendTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time_stamp");
      final int _cursorIndexOfSendDate = CursorUtil.getColumnIndexOrThrow(_cursor, "send_date");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "send_time");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfDeliverStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deliver_status");
      final int _cursorIndexOfSentTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time_stamp");
      final int _cursorIndexOfSentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_date");
      final int _cursorIndexOfSentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sent_time");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      // With two rows sharing a serverId this list holds two objects with different ids; with none
      // it is empty.
      final List<Sms> _result = new ArrayList<Sms>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpFounder_id;
        if (_cursor.isNull(_cursorIndexOfFounderId)) {
          _tmpFounder_id = null;
        } else {
          _tmpFounder_id = _cursor.getString(_cursorIndexOfFounderId);
        }
        final String _tmpMember_id;
        if (_cursor.isNull(_cursorIndexOfMemberId)) {
          _tmpMember_id = null;
        } else {
          _tmpMember_id = _cursor.getString(_cursorIndexOfMemberId);
        }
        final String _tmpServiceId;
        if (_cursor.isNull(_cursorIndexOfServiceId)) {
          _tmpServiceId = null;
        } else {
          _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
        }
        final String _tmpCustomer_id;
        if (_cursor.isNull(_cursorIndexOfCustomerId)) {
          _tmpCustomer_id = null;
        } else {
          _tmpCustomer_id = _cursor.getString(_cursorIndexOfCustomerId);
        }
        final String _tmpCustomer_name;
        if (_cursor.isNull(_cursorIndexOfCustomerName)) {
          _tmpCustomer_name = null;
        } else {
          _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        }
        final String _tmpCustomer_last_name;
        if (_cursor.isNull(_cursorIndexOfCustomerLastName)) {
          _tmpCustomer_last_name = null;
        } else {
          _tmpCustomer_last_name = _cursor.getString(_cursorIndexOfCustomerLastName);
        }
        final String _tmpCustomer_phone;
        if (_cursor.isNull(_cursorIndexOfCustomerPhone)) {
          _tmpCustomer_phone = null;
        } else {
          _tmpCustomer_phone = _cursor.getString(_cursorIndexOfCustomerPhone);
        }
        final String _tmpSms_text;
        if (_cursor.isNull(_cursorIndexOfSmsText)) {
          _tmpSms_text = null;
        } else {
          _tmpSms_text = _cursor.getString(_cursorIndexOfSmsText);
        }
        final int _tmpSituation_send;
        _tmpSituation_send = _cursor.getInt(_cursorIndexOfSituationSend);
        final String _tmpSend_number;
        if (_cursor.isNull(_cursorIndexOfSendNumber)) {
          _tmpSend_number = null;
        } else {
          _tmpSend_number = _cursor.getString(_cursorIndexOfSendNumber);
        }
        final String _tmpSend_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSendTimeStamp)) {
          _tmpSend_time_stamp = null;
        } else {
          _tmpSend_time_stamp = _cursor.getString(_cursorIndexOfSendTimeStamp);
        }
        final String _tmpSend_date;
        if (_cursor.isNull(_cursorIndexOfSendDate)) {
          _tmpSend_date = null;
        } else {
          _tmpSend_date = _cursor.getString(_cursorIndexOfSendDate);
        }
        final String _tmpSend_time;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmpSend_time = null;
        } else {
          _tmpSend_time = _cursor.getString(_cursorIndexOfSendTime);
        }
        final int _tmpSend_status;
        _tmpSend_status = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpDeliver_status;
        _tmpDeliver_status = _cursor.getInt(_cursorIndexOfDeliverStatus);
        final String _tmpSent_time_stamp;
        if (_cursor.isNull(_cursorIndexOfSentTimeStamp)) {
          _tmpSent_time_stamp = null;
        } else {
          _tmpSent_time_stamp = _cursor.getString(_cursorIndexOfSentTimeStamp);
        }
        final String _tmpSent_date;
        if (_cursor.isNull(_cursorIndexOfSentDate)) {
          _tmpSent_date = null;
        } else {
          _tmpSent_date = _cursor.getString(_cursorIndexOfSentDate);
        }
        final String _tmpSent_time;
        if (_cursor.isNull(_cursorIndexOfSentTime)) {
          _tmpSent_time = null;
        } else {
          _tmpSent_time = _cursor.getString(_cursorIndexOfSentTime);
        }
        final String _tmpCreate_time;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreate_time = null;
        } else {
          _tmpCreate_time = _cursor.getString(_cursorIndexOfCreateTime);
        }
        final String _tmpUpdated_at;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdated_at = null;
        } else {
          _tmpUpdated_at = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final int _tmpIs_synced;
        _tmpIs_synced = _cursor.getInt(_cursorIndexOfIsSynced);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // Each matching row gets its own new Sms, built in the same argument order as in the other
        // read methods.
        final Sms _item = new Sms(_tmpServerId,_tmpFounder_id,_tmpMember_id,_tmpServiceId,_tmpCustomer_id,_tmpCustomer_name,_tmpCustomer_last_name,_tmpCustomer_phone,_tmpSms_text,_tmpSituation_send,_tmpSend_number,_tmpSend_time_stamp,_tmpSend_date,_tmpSend_time,_tmpSend_status,_tmpDeliver_status,_tmpSent_time_stamp,_tmpSent_date,_tmpSent_time,_tmpCreate_time,_tmpUpdated_at,_tmpIs_synced,_tmpDeleted,_tmpStatus);
        _item.id=_cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converters: every column is read and written as plain text
   * or an integer, with no custom conversion in between.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
