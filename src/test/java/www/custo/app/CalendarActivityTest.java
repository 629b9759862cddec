/*
 * Books a customer on day 2 of the current month a year ahead, then opens CalendarActivity from
 * MotherActivity, moves to that year and day and picks the free slot after the booking. The picked
 * date and times come back as result extras in western digits even with a Persian default locale.
 * Once the picker is destroyed, the calendar page's own week still reloads its list. setUp gives
 * each test a paid founder, and tearDown puts the default locale back.
 */
package www.custo.app;

import static fragment.Bookings.page;
import static fragment.Bookings.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import classes.SharedPreference;
import fragment.Bookings;
import fragment.CalendarFragment;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /**
     * Read when the class loads, before any test changes the default.
     */
    private static final Locale DEVICE = Locale.getDefault();
    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = new Backend();
        b.founder("09121110000", true);
    }

    @After
    public void tearDown() {
        Locale.setDefault(DEVICE);
        b.stop();
    }

    /**
     * Only rows that are laid out are searched; each row's text is read with Bookings.text.
     */
    private static View child(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i), id).equals(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    @Test
    public void returnsThePickedDateAndTimeOfAnotherYear() throws Exception {
        String[] today = Bookings.today();
        // The year from today's first element raised by one, so the booking lands in a year the
        // picker has to switch to.
        String next = String.valueOf(Integer.parseInt(today[0]) + 1);
        // the free slot after this booking starts at :59
        Bookings.book(Backend.customer("09123334444", "علی رضایی"), "رنگ مو", new String[]{next, today[1], "2"}, "08:00", "10:59");
        MotherActivity mother = Robolectric.buildActivity(MotherActivity.class).setup().get();
        // The stored year shows the calendar page has loaded its date before its list is awaited.
        Backend.idleUntil(() -> SharedPreference.printSharedPreference(mother, "year") != null);
        RecyclerView calendarList = page(mother, CalendarFragment.class).getView().findViewById(R.id.recServicesCalendar);
        Backend.idleUntil(() -> calendarList.getChildCount() > 0);

        ActivityController<CalendarActivity> controller = Robolectric.buildActivity(CalendarActivity.class,
                new Intent(mother, CalendarActivity.class)).setup();
        CalendarActivity ca = controller.get();
        RecyclerView years = ca.findViewById(R.id.recYear), week = ca.findViewById(R.id.recWeek);
        Backend.idleUntil(() -> years.getAdapter() != null);
        // the backdrop closes the year dialog
        ca.findViewById(R.id.calenderTextYear).performClick();
        ca.findViewById(R.id.frameDialogBackView).performClick();
        assertEquals(View.GONE, ca.findViewById(R.id.relYearsCalendarAc).getVisibility());
        ca.findViewById(R.id.calenderTextYear).performClick();
        // Four year rows are expected, one of them the next year that child() looks up.
        Backend.idleUntil(() -> years.getChildCount() == 4);
        // Kept so the wait below can see the week list get a new adapter for the chosen year.
        RecyclerView.Adapter<?> thisYear = week.getAdapter();
        child(years, R.id.textYear, next).findViewById(R.id.frameYear).performClick();
        Backend.idleUntil(() -> week.getAdapter() != thisYear && week.getChildCount() > 2);
        child(week, R.id.dayNumberText, "2").performClick();
        RecyclerView slots = ca.findViewById(R.id.recServicesCalendar);
        // Two slots: the booking, then the free time from :59 onward.
        Backend.idleUntil(() -> slots.getChildCount() == 2);
        assertEquals("علی رضایی", text(slots.getChildAt(0), R.id.textServiceCustomerName));
        slots.getChildAt(1).findViewById(R.id.framefreeTime).performClick();
        // a phone set to Persian still returns western digits, as the server reads them
        Locale.setDefault(new Locale("fa"));
        ca.findViewById(R.id.timeCreate).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(ca).getResultCode());
        Intent picked = shadowOf(ca).getResultIntent();
        // Each check builds one string from the extras so a wrong part shows in a single message;
        // the times trace to the free slot starting 10:59 and ending a minute later.
        assertEquals(next + "/" + today[1] + "/2", picked.getStringExtra("yearStr") + "/"
                + picked.getStringExtra("monthStr") + "/" + picked.getStringExtra("dayStr"));
        assertEquals("10:59-11:00", picked.getStringExtra("startHour") + ":" + picked.getStringExtra("startMinute")
                + "-" + picked.getStringExtra("endHour") + ":" + picked.getStringExtra("endMinute"));

        // once it is closed, a day tapped on the calendar page loads that page's list again
        controller.destroy();
        // The calendar page's adapter before the tap; a new one shows the list was loaded again.
        RecyclerView.Adapter<?> before = calendarList.getAdapter();
        ((RecyclerView) page(mother, CalendarFragment.class).getView().findViewById(R.id.recWeek)).getChildAt(0).performClick();
        Backend.idleUntil(() -> calendarList.getAdapter() != before);
        assertNotSame(before, calendarList.getAdapter());
    }
}
