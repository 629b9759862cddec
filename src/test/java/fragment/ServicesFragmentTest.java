/*
 * Tests the booking page, ServicesFragment, opened through bottomBar4 after setUp creates a
 * founder and one customer. book() walks the whole path: it searches for the customer, feeds a
 * 12:00-13:00 slot back as CalendarActivity's result, writes a reminder and saves. Afterwards the
 * server's day list and the local Sms table are checked. Other tests cover a save with no
 * customer, a customer kept across a visit to the calendar tab, a SharedViewModel slot addressed
 * to another page, and a search left before its delay ends.
 */
package fragment;

import static fragment.Bookings.page;
import static fragment.Bookings.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import classes.PersianMonthConverter;
import classes.SharedViewModel;
import database.AppDatabase;
import database.Sms;
import database.SmsDao;
import model.FragmentDataModel;
import testutil.Backend;
import www.custo.app.CalendarActivity;
import www.custo.app.MotherActivity;
import www.custo.app.R;

@RunWith(RobolectricTestRunner.class)
public class ServicesFragmentTest {

    private Backend b;
    private String[] today;
    /**
     * The activity and page view from setUp are kept so each test acts on the same instances.
     */
    private MotherActivity a;
    private View page;

    @Before
    public void setUp() throws Exception {
        b = new Backend();
        b.founder("09121110000", true);
        today = Bookings.today();
        Backend.customer("09123334444", "علی رضایی");
        a = Robolectric.buildActivity(MotherActivity.class).setup().get();
        a.findViewById(R.id.bottomBar4).performClick();
        Backend.idleUntil(() -> page(a, ServicesFragment.class) != null && page(a, ServicesFragment.class).getView() != null);
        page = page(a, ServicesFragment.class).getView();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    private RecyclerView search(String name) {
        ((EditText) page.findViewById(R.id.search_edittext_ns)).setText(name);
        RecyclerView found = page.findViewById(R.id.recyclerView_mc_ns);
        Backend.idleUntil(() -> found.getAdapter() != null && found.getChildCount() == 1
                && text(found.getChildAt(0), R.id.userPhoneText).equals("09123334444"));
        return found;
    }

    /** Finds the customer, takes 12:00-13:00 today from CalendarActivity, writes the reminder and saves. */
    private void book() {
        // Selecting the row makes this customer the booking's customer.
        search("علی").getChildAt(0).findViewById(R.id.rel_customer_item).performClick();
        page.findViewById(R.id.frame_hour_ns).performClick();
        Intent calendar;
        // Other started activities are skipped until CalendarActivity's intent comes up, because
        // the page takes its time from that activity's result.
        do calendar = shadowOf(a).getNextStartedActivity();
        while (!calendar.getComponent().getClassName().equals(CalendarActivity.class.getName()));
        // The extras play CalendarActivity's reply: 12:00-13:00 on the server's today, with the
        // month given by name.
        shadowOf(a).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("startHour", "12")
                .putExtra("startMinute", "00").putExtra("endHour", "13").putExtra("endMinute", "00")
                .putExtra("yearStr", today[0]).putExtra("monthStr", today[1]).putExtra("dayStr", today[2])
                .putExtra("timeSituation", true));
        ((EditText) page.findViewById(R.id.sms_edit_ns)).setText("علی جان، نوبت شما ساعت ۱۲ است");
        page.findViewById(R.id.frame_create_ns).performClick();
        // The result dialog becoming visible marks that the save reply has been handled.
        Backend.idleUntil(() -> page.findViewById(R.id.consSituationDialogService).getVisibility() == View.VISIBLE);
    }

    private JSONArray today() throws Exception {
        // custo_gss takes a numeric month, so the month name from Bookings.today() goes through
        // PersianMonthConverter.
        return Bookings.day(today[0] + "/" + PersianMonthConverter.getMonthNumber(today[1]) + "/" + today[2]);
    }

    @Test
    public void aBookingForAFoundCustomerIsSavedShownOnItsDayAndItsSmsRowStored() throws Exception {
        book();
        assertEquals("نوبت ثبت شد", text(page, R.id.dialogTextService));
        JSONArray day = today();
        // Index 1 is the new booking, after the morning gap at index 0.
        assertEquals("علی", day.getJSONObject(1).getString("customer_name"));
        assertEquals("12:00", day.getJSONObject(1).getString("start_time"));
        // A second Room handle on the same "my-database" file reads what the page wrote.
        SmsDao dao = Room.databaseBuilder(Backend.context(), AppDatabase.class, "my-database")
                .allowMainThreadQueries().build().smsDao();
        // The Sms row is written asynchronously, so the test waits for it.
        Backend.idleUntil(() -> dao.getAllMessages().size() == 1);
        Sms row = dao.getAllMessages().get(0);
        assertEquals("علی جان، نوبت شما ساعت ۱۲ است", row.sms_text);
        assertEquals("09123334444", row.customer_phone);
        // send_status 0 stores the reminder as not yet sent.
        assertEquals(0, row.send_status);
    }

    @Test
    public void aBookingWithoutAChosenCustomerIsRefusedAfterASave() throws Exception {
        book();
        // Closing the dialog clears the chosen customer, so the next save has none.
        page.findViewById(R.id.btn_dialog).performClick();
        // a second search keeps one row spacer
        assertEquals(1, search("علی").getItemDecorationCount());
        page.findViewById(R.id.frame_create_ns).performClick();
        assertEquals("مشتری رو انتخاب نکرده اید!", ShadowToast.getTextOfLatestToast());
        // Still three rows, so the refused save added no booking.
        assertEquals(3, today().length()); // the one booking and the gaps around it
    }

    @Test
    public void aChosenCustomerStillShowsAndIsBookedAfterAFreeSlotIsTakenOnTheCalendarPage() throws Exception {
        search("علی").getChildAt(0).findViewById(R.id.rel_customer_item).performClick();
        // Leaves for the calendar tab while the customer is still chosen on the booking page.
        a.findViewById(R.id.bottomBar2).performClick();
        RecyclerView list = page(a, CalendarFragment.class).getView().findViewById(R.id.recServicesCalendar);
        Backend.idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.framefreeTime).performClick();
        page(a, CalendarFragment.class).getView().findViewById(R.id.timeCreate).performClick();
        // Waits for a ServicesFragment view different from page, because taking a slot rebuilds
        // the booking page.
        Backend.idleUntil(() -> page(a, ServicesFragment.class).getView() != null && page(a, ServicesFragment.class).getView() != page);
        View again = page(a, ServicesFragment.class).getView();
        Backend.idleUntil(() -> text(again, R.id.textStartTime).equals("08:00"));
        // The rebuilt page still shows the customer chosen before leaving.
        assertEquals(View.VISIBLE, again.findViewById(R.id.consSelectedCustomerData).getVisibility());
        assertEquals("علی", text(again, R.id.textUserNameService));

        ((EditText) again.findViewById(R.id.service_edit_ns)).setText("کوتاهی مو");
        ((EditText) again.findViewById(R.id.sms_edit_ns)).setText("علی جان، نوبت شما ساعت ۸ است");
        again.findViewById(R.id.frame_create_ns).performClick();
        Backend.idleUntil(() -> again.findViewById(R.id.consSituationDialogService).getVisibility() == View.VISIBLE);
        // The 08:00 booking now comes first in the day list.
        assertEquals("علی", today().getJSONObject(0).getString("customer_name"));
    }

    @Test
    public void aSlotSentToAnotherPageLeavesTheChosenTimeAsItIs() {
        SharedViewModel model = new ViewModelProvider(a).get(SharedViewModel.class);
        // A slot sent with id 1 sets this page's time to 09:00-10:00.
        model.sendData(1, new FragmentDataModel(today[1], today[2], "09", "00", "10", "00", true));
        assertEquals("09:00", text(page, R.id.textStartTime));
        // A slot sent with id 0 is for another page, so this one keeps 09:00.
        model.sendData(0, new FragmentDataModel(today[1], today[2], "15", "00", "16", "00", true));
        assertEquals("09:00", text(page, R.id.textStartTime));
    }

    @Test
    public void aSearchLeftWithinItsDelayIsDropped() {
        ServicesFragment services = page(a, ServicesFragment.class);
        ((EditText) page.findViewById(R.id.search_edittext_ns)).setText("علی");
        a.findViewById(R.id.bottomBar2).performClick();
        Backend.idleUntil(() -> services.getView() == null);
        // Idles four seconds, past the search delay, with the page already gone.
        long end = System.currentTimeMillis() + 4000;
        Backend.idleUntil(() -> System.currentTimeMillis() > end);
        // The list never received an adapter, so the late search result was not applied.
        assertNull(((RecyclerView) page.findViewById(R.id.recyclerView_mc_ns)).getAdapter());
    }
}
