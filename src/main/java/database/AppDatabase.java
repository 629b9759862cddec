/*
 * Room database whose only entity is Sms, at schema version 2.
 */
package database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {Sms.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase {
    public abstract SmsDao smsDao();
}
