/*
 * Drives MyForegroundService under Robolectric against the test Backend. The test signs up a
 * founder and a customer, books three appointments through custo_as and copies each returned "sms"
 * object into the Room database. It then starts the service and waits until exactly one row has
 * been sent. The checks cover the SmsManager shadow, the local and server send_status values, and
 * finally that a stop intent ends the service and clears the "startService2" flag.
 */
package classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import androidx.room.Room;

import database.AppDatabase;
import database.Sms;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

import saman.zamani.persiandate.PersianDate;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyForegroundServiceTest {

    private final Backend b = new Backend();
    /**
     * Main-thread queries are allowed so the test can read the DAO directly while polling.
     */
    private final AppDatabase db = Room.databaseBuilder(Backend.context(), AppDatabase.class, "my-database")
            .fallbackToDestructiveMigration().allowMainThreadQueries().build();
    private String nek, rnek, ci;

    /**
     * Closing the database and stopping the backend after each test keeps state from leaking into
     * the next one.
     */
    @After
    public void stop() {
        db.close();
        b.stop();
    }

    /** Books the customer in `days` days at 00:00 through custo_as and stores its SMS row as the booking page does. */
    private Sms book(int days, int sendTime, int send, String text) throws Exception {
        // The long literal keeps the product from overflowing int: days 3 is 259,200,000 ms ahead.
        // PersianDate turns that instant into the year, month and day that are sent as strings.
        PersianDate day = new PersianDate(System.currentTimeMillis() + days * 86_400_000L);
        JSONObject j = new JSONObject(Backend.api().custo_as(nek, rnek, ci, "کوتاهی مو", String.valueOf(day.getShYear()),
                String.valueOf(day.getShMonth()), String.valueOf(day.getShDay()), "00:00", "01:00", "false", "", 0, send,
                text, sendTime).execute().body().string()).getJSONObject("sms");
        Sms sms = new Sms(j.getString("id"), j.getString("founder_id"), j.getString("member_id"),
                j.getString("service_id"), j.getString("customer_id"), j.getString("customer_name"),
                j.getString("customer_last_name"), j.getString("customer_phone"), j.getString("text"),
                j.getInt("situation_send"), j.getString("send_number"), j.getString("send_time_stamp"),
                j.getString("send_date"), j.getString("send_time"), j.getInt("send_status"), j.getInt("deliver_status"),
                j.getString("sent_time_stamp"), j.getString("sent_date"), j.getString("sent_time"),
                j.getString("create_time"), j.getString("updated_at"), j.getInt("is_synced"), j.getInt("deleted"),
                j.getInt("status"));
        // Inserted so the service finds it among the unsent rows.
        db.smsDao().insertSms(sms);
        return sms;
    }

    /**
     * Scans the full custo_gam list for the id; a missing row throws AssertionError so the test
     * fails clearly.
     */
    private int serverSendStatus(String id) throws Exception {
        JSONArray rows = new JSONObject(Backend.api().custo_gam(nek, rnek).execute().body().string()).getJSONArray("data");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("id").equals(id)) return rows.getJSONObject(i).getInt("send_status");
        }
        throw new AssertionError("no row " + id);
    }

    @Test
    public void sendsOnlyTheDueOwnerLineRowAndStopsOnRequest() throws Exception {
        b.founder("09121110005", true);
        nek = Backend.nek();
        rnek = Backend.rnek();
        ci = Backend.customer("09351110003", "مینا کریمی");
        // A day before a booking tomorrow at 00:00 is today 00:00: due. An hour before one in three days: not yet.
        Sms due = book(1, 3, 1, "یادآوری نوبت فردا");
        Sms future = book(3, 1, 1, "یادآوری نوبت بعدی");
        // Its SMS switched off: the server sends the row deleted, due today 00:00 as well.
        Sms off = book(2, 4, 0, "پیامک خاموش");

        // startCommand(0, 1) delivers the intent with "Service" true and start id 1. The flag
        // check right after shows the start is recorded synchronously.
        ServiceController<MyForegroundService> service = Robolectric.buildService(MyForegroundService.class,
                new Intent().putExtra("Service", true)).create().startCommand(0, 1);
        assertTrue(SharedPreference.printSharedPreferenceBoolean(Backend.context(), "startService2"));
        // Three rows went in, so two unsent rows left means exactly one was sent.
        Backend.idleUntil(() -> db.smsDao().getNotSendMessages().size() == 2);

        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("09351110003", sent.getDestinationAddress());
        assertEquals("یادآوری نوبت فردا", sent.getText());
        List<Sms> left = db.smsDao().getNotSendMessages();
        // These checks rely on getNotSendMessages returning future before off.
        assertEquals(future.serverId, left.get(0).serverId);
        assertEquals(off.serverId, left.get(1).serverId);
        assertEquals(1, db.smsDao().getSmsByServerId(due.serverId).send_status);
        // The server update arrives asynchronously, so its status is polled until it reads 1.
        Backend.idleUntil(() -> {
            try {
                return serverSendStatus(due.serverId) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The not-yet-due row still reads 0 on the server.
        assertEquals(0, serverSendStatus(future.serverId));

        // Start id 2 with "Service" false asks the running service to stop.
        service.withIntent(new Intent().putExtra("Service", false)).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(SharedPreference.printSharedPreferenceBoolean(Backend.context(), "startService2"));
    }
}
