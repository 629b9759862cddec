/*
 * Checks the calendar tab's day list and its free-slot booking flow against a Backend server that
 * setUp fills with a founder and one 10:00-11:00 booking for today. The list interleaves free gaps
 * with bookings. Tapping a gap shows a time picker inside the calendar page, and confirming hands
 * the chosen time and today's date to ServicesFragment. One test changes the default locale, so
 * tearDown restores the one captured at class load and then stops the server.
 */
package fragment;

import static fragment.Bookings.page;
import static fragment.Bookings.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.Locale;

import testutil.Backend;
import www.custo.app.MotherActivity;
import www.custo.app.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /**
     * Captured once, before any test changes it.
     */
    private static final Locale DEVICE = Locale.getDefault();
    private Backend b;
    private String[] today;

    @Before
    public void setUp() throws Exception {
        b = new Backend();
        b.founder("09121110000", true);
        // The server's today as {year, month name, day}, so expectations match the date the app
        // shows.
        today = Bookings.today();
        Bookings.book(Backend.customer("09123334444", "علی رضایی"), "کوتاهی مو", today, "10:00", "11:00");
    }

    @After
    public void tearDown() {
        Locale.setDefault(DEVICE);
        b.stop();
    }

    /** The calendar page as MotherActivity opens it, with no month stored yet; waits for today's list. */
    static RecyclerView todaysList(MotherActivity a) {
        RecyclerView list = page(a, CalendarFragment.class).getView().findViewById(R.id.recServicesCalendar);
        // Waits until at least two rows are laid out, so both the first gap and the booking can be
        // read.
        Backend.idleUntil(() -> list.getChildCount() > 1);
        return list;
    }

    @Test
    public void listsTodaysBookingsAndFreeGaps() {
        RecyclerView list = todaysList(Robolectric.buildActivity(MotherActivity.class).setup().get());
        // Three rows: the 08:00-10:00 gap, the booking, and the gap after it.
        assertEquals(3, list.getAdapter().getItemCount());
        View gap = list.getChildAt(0), booked = list.getChildAt(1);
        assertEquals("08:00", text(gap, R.id.textFromTime));
        assertEquals("10:00", text(gap, R.id.textToTime));
        // Gap rows show the free-time frame and booking rows hide it; that is how the two row
        // kinds are told apart.
        assertEquals(View.VISIBLE, gap.findViewById(R.id.framefreeTime).getVisibility());
        assertEquals("علی رضایی", text(booked, R.id.textServiceCustomerName));
        assertEquals("خدمات: کوتاهی مو", text(booked, R.id.textServiceName));
        assertEquals(View.GONE, booked.findViewById(R.id.framefreeTime).getVisibility());
    }

    @Test
    public void pickingAFreeSlotFillsTheBookingPage() {
        MotherActivity a = Robolectric.buildActivity(MotherActivity.class).setup().get();
        RecyclerView list = todaysList(a);
        View calendar = page(a, CalendarFragment.class).getView();
        list.getChildAt(0).findViewById(R.id.framefreeTime).performClick();
        // Tapping a gap shows the time picker within the calendar page rather than opening another
        // screen.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.register_time_layout).getVisibility());
        // a phone set to Persian still hands the booking page western digits, as the server reads them
        Locale.setDefault(new Locale("fa"));
        calendar.findViewById(R.id.timeCreate).performClick();
        Backend.idleUntil(() -> page(a, ServicesFragment.class) != null && page(a, ServicesFragment.class).getView() != null
                && text(page(a, ServicesFragment.class).getView(), R.id.textStartTime).equals("08:00"));
        View booking = page(a, ServicesFragment.class).getView();
        // With the picker untouched the start is the gap's start, 08:00, and the end one minute
        // later, 08:01.
        assertEquals("08:01", text(booking, R.id.textEndTime));
        assertEquals(today[2], text(booking, R.id.textDayService));
        assertEquals(today[1], text(booking, R.id.textFromMonth));
    }

    @Test
    public void theStartStopsOneMinuteBeforeTheEndOfAGap() throws Exception {
        // the day's first gap becomes 08:00-08:59
        Bookings.book(Backend.customer("09125556666", "مینا احمدی"), "رنگ مو", today, "08:59", "09:30");
        MotherActivity a = Robolectric.buildActivity(MotherActivity.class).setup().get();
        RecyclerView list = todaysList(a);
        View calendar = page(a, CalendarFragment.class).getView();
        assertEquals("08:59", text(list.getChildAt(0), R.id.textToTime));
        list.getChildAt(0).findViewById(R.id.framefreeTime).performClick();
        NumberPicker startMinute = calendar.findViewById(R.id.minute_number_picker);
        // The start minute stops at 58, one below the gap's end minute 59, so a booking always has
        // at least a minute before the gap ends.
        assertEquals(58, startMinute.getMaxValue());
        // setValueInternal is reached through ReflectionHelpers, with its int and boolean
        // parameter types given explicitly.
        ReflectionHelpers.callInstanceMethod(startMinute, "setValueInternal",
                ClassParameter.from(int.class, 58), ClassParameter.from(boolean.class, true));
        calendar.findViewById(R.id.timeCreate).performClick();
        Backend.idleUntil(() -> page(a, ServicesFragment.class) != null && page(a, ServicesFragment.class).getView() != null
                && text(page(a, ServicesFragment.class).getView(), R.id.textStartTime).equals("08:58"));
        // A start of 08:58 gives 08:58-08:59, the shortest booking this gap allows.
        assertEquals("08:59", text(page(a, ServicesFragment.class).getView(), R.id.textEndTime));
    }

    @Test
    public void aReplyAfterThePageIsClosedIsDropped() {
        ActivityController<MotherActivity> c = Robolectric.buildActivity(MotherActivity.class).setup();
        View calendar = page(c.get(), CalendarFragment.class).getView();
        todaysList(c.get());
        // the next month is asked for, and the app is closed before the (failed) reply is handled
        b.stop();
        calendar.findViewById(R.id.leftFrameCalendar).performClick();
        // The activity is taken down before that failure is handled.
        c.pause().stop().destroy();
        Backend.idleUntilAllReplied();
        // No toast appears, so the failed reply was ignored once the page was gone.
        assertNull(ShadowToast.getLatestToast());
    }
}
