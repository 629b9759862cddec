/*
 * Robolectric test of ServiceDetail opened from the calendar page of MotherActivity. It books a
 * service for today through the Bookings helpers and mirrors its reminder as a local Room row. It
 * then edits the booking and checks both the server's day schedule and the local SMS text. Finally
 * it deletes the booking and checks that the day is empty and the reminder has left the local
 * unsent queue.
 */
package www.custo.app;

import static fragment.Bookings.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import classes.PersianMonthConverter;
import database.AppDatabase;
import database.Sms;
import database.SmsDao;
import fragment.Bookings;
import fragment.CalendarFragment;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServiceDetailTest {

    private final Backend b = new Backend();

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void editsAndDeletesABookingOpenedFromTheCalendarPage() throws Exception {
        b.founder("09121110000", true);
        String[] today = Bookings.today();
        // Builds the day key Bookings.day expects: year, month number from getMonthNumber, and
        // day, joined with slashes.
        String dt = today[0] + "/" + PersianMonthConverter.getMonthNumber(today[1]) + "/" + today[2];
        // A 20:00 to 21:00 slot leaves a free gap before it, so on the server's day list the
        // booking sits at index 1.
        JSONObject sms = Bookings.book(Backend.customer("09123334444", "علی رضایی"), "کوتاهی مو", today, "20:00", "21:00");
        String id = sms.getString("id");
        // Uses the same database name as SmsData.db, so the test reads the rows the app writes.
        // Main-thread queries are allowed so the test can query directly.
        SmsDao dao = Room.databaseBuilder(Backend.context(), AppDatabase.class, "my-database").allowMainThreadQueries().build().smsDao();
        // a row with another local id first, so the local and the server id differ
        dao.insertSms(new Sms("x", "", "", "", "", "", "", "", "", 0, "", "", "", "", 1, 0, "", "", "", "", "", 0, 0, 0));
        dao.insertSms(new Sms(id, "", "", sms.getString("service_id"), "", "علی", "رضایی", "09123334444", "یادآوری نوبت",
                0, "", "", "", "", 0, 0, "", "", "", "", "", 0, 0, 0));

        MotherActivity mother = Robolectric.buildActivity(MotherActivity.class).setup().get();
        // Child 1 of the calendar list is the booking row, after the free gap at child 0, so the
        // wait needs more than one child.
        RecyclerView list = page(mother, CalendarFragment.class).getView().findViewById(R.id.recServicesCalendar);
        Backend.idleUntil(() -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.consServiceItem).performClick();
        // Skips every other started intent until the ServiceDetail one; if the queue runs out
        // first, detail is null and the loop throws.
        Intent detail;
        do detail = shadowOf(mother).getNextStartedActivity();
        while (!detail.getComponent().getClassName().equals(ServiceDetail.class.getName()));

        ServiceDetail edit = Robolectric.buildActivity(ServiceDetail.class, detail).setup().get();
        ((EditText) edit.findViewById(R.id.service_edit_us)).setText("رنگ مو");
        ((EditText) edit.findViewById(R.id.price_service_edit_us)).setText("500000");
        ((EditText) edit.findViewById(R.id.paid_price_service_edit_us)).setText("200000");
        ((EditText) edit.findViewById(R.id.sms_edit_us)).setText("علی جان، نوبت رنگ مو ساعت ۲۰");
        edit.findViewById(R.id.frame_update_service).performClick();
        // The edit screen finishes once the update is done, so waiting on isFinishing orders the
        // checks after it.
        Backend.idleUntil(edit::isFinishing);
        assertEquals("رنگ مو", Bookings.day(dt).getJSONObject(1).getString("service_name"));
        // The local row is matched by server id. Row "x" keeping its empty text below shows the
        // update did not go by local id.
        Backend.idleUntil(() -> "علی جان، نوبت رنگ مو ساعت ۲۰".equals(dao.getSmsByServerId(id).sms_text));
        assertEquals("", dao.getSmsByServerId("x").sms_text);

        // A second ServiceDetail is built from the same intent for the delete; btn_start_delete is
        // the confirm tap after the delete icon.
        ServiceDetail delete = Robolectric.buildActivity(ServiceDetail.class, detail).setup().get();
        delete.findViewById(R.id.imgDeleteService).performClick();
        delete.findViewById(R.id.btn_start_delete).performClick();
        Backend.idleUntil(delete::isFinishing);
        assertEquals(1, Bookings.day(dt).length()); // one free gap, the whole day
        // its reminder leaves the phone's queue, so the SMS engine has nothing to send
        Backend.idleUntil(() -> dao.getSmsByServerId(id) == null);
        // Only the unrelated row "x" is left, and it is not among the unsent messages.
        assertTrue(dao.getNotSendMessages().isEmpty());
        assertEquals(1, dao.getAllMessages().size());
    }
}
