/*
 * Builds the app's Room AppDatabase on the file name "my-database" and runs one Sms row through
 * SmsDao's insert, read, update and delete queries. fallbackToDestructiveMigration lets a database
 * with an old schema be rebuilt rather than fail. The database is closed after each test.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The database as the screens build it (Room finds AppDatabase_Impl), with main-thread queries
 * allowed because the test runs on Robolectric's main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsDaoTest {

    private final AppDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "my-database")
            .fallbackToDestructiveMigration().allowMainThreadQueries().build();

    @After
    public void close() {
        // Releases the connection so the next test can build its own.
        db.close();
    }

    /**
     * Rows differ only in server id and send status; every other field is fixed, and sent_date is
     * one of the null arguments.
     */
    private static Sms sms(String serverId, int sendStatus) {
        return new Sms(serverId, "f1", "m1", "s1", "c1", "Ali", "Rezaei", "09121234567", "سلام", 1,
                "2", "1719000000", "1404/05/10", "10:30", sendStatus, 0, null, null, null,
                "2025-08-01 10:00:00", "0", 0, 0, 1);
    }

    @Test
    public void insertedRowsReadBackWithTheirKeys() {
        SmsDao dao = db.smsDao();
        dao.insertSms(sms("77", 0));
        dao.insertSms(sms("78", 1));

        List<Sms> all = dao.getAllMessages();
        assertEquals(2, all.size());
        // Ids are generated on insert, so the two rows get distinct keys.
        assertNotEquals(all.get(0).id, all.get(1).id);
        Sms row = dao.getSmsByServerId("77");
        assertEquals("سلام", row.sms_text);
        assertEquals("1404/05/10", row.send_date);
        assertNull(row.sent_date);
        assertEquals(row.id, dao.getSmsById(row.id).id);
        // Only the row with send_status 0 counts as not sent; setting it to 1 and updating removes
        // it from that query.
        assertEquals(1, dao.getNotSendMessages().size());

        row.send_status = 1;
        dao.updateSms(row);
        assertEquals(0, dao.getNotSendMessages().size());
        dao.deleteSms(row);
        // Deleting by the read-back row removes only that row, leaving the one with server id 78.
        assertEquals(1, dao.getAllMessages().size());
    }
}
