/*
 * Tests the tabbed MotherActivity for a founder created with true. Each test waits until the
 * remain preference is set, which it uses as the end of the start-up load, then asserts on the
 * ViewPager. The pager starts on page 2 showing CalendarFragment. bottomBar3 moves it to page 3
 * with CustomerFragment. onDataSend posts a FragmentDataModel to SharedViewModel and moves the
 * pager to page 4. shown() returns the first resumed fragment.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import classes.SharedPreference;
import classes.SharedViewModel;
import fragment.CalendarFragment;
import fragment.CustomerFragment;
import model.FragmentDataModel;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class MotherActivityTest {

    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    /** The page the pager shows: with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT the one resumed fragment. */
    static Fragment shown(MotherActivity activity) {
        // Returns null when no fragment is resumed.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f.isResumed()) return f;
        return null;
    }

    @Test
    public void paidAccountSeesThePagesAndATabShowsItsPage() throws Exception {
        b.founder("09121110002", true);
        MotherActivity activity = Robolectric.buildActivity(MotherActivity.class).setup().get();
        Backend.idleUntil(() -> SharedPreference.printSharedPreference(activity, "remain") != null);
        // With this account the activity stays open after loading.
        assertFalse(activity.isFinishing());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Page 2 is where the pager starts.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(shown(activity) instanceof CalendarFragment);

        activity.findViewById(R.id.bottomBar3).performClick();
        Backend.idleUntil(() -> shown(activity) instanceof CustomerFragment);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void aCalendarSlotGoesToTheBookingPageWithItsReservability() throws Exception {
        b.founder("09121110007", true);
        MotherActivity activity = Robolectric.buildActivity(MotherActivity.class).setup().get();
        Backend.idleUntil(() -> SharedPreference.printSharedPreference(activity, "remain") != null);
        // The day 12 and the final true must arrive in the shared model as dayStr and canReserved.
        activity.onDataSend("مهر", "12", "10", "00", "11", "00", true);
        // ViewModelProvider keyed on the activity returns the activity-scoped SharedViewModel that
        // onDataSend wrote to.
        FragmentDataModel sent = new ViewModelProvider(activity).get(SharedViewModel.class).getFragmentData().getValue();
        assertTrue(sent.canReserved);
        assertEquals("12", sent.dayStr);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
