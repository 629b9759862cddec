/*
 * Checks PersianDateUtils.isTodayOrFuture against two reference dates: the year, month and day
 * strings stored through SharedPreference, and, when none are stored, the device's current Persian
 * date from PersianDate. The first test stores a date and probes days before, on and after it. The
 * second stores nothing and relies on Robolectric giving each test a fresh application, so no
 * stored date from the first test leaks in.
 */
package classes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import saman.zamani.persiandate.PersianDate;

@RunWith(RobolectricTestRunner.class)
public class PersianDateUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void comparesWithTheServerDateOnceStored() {
        // The stored values are strings, with the month zero-padded as "05", while the queried
        // values are ints.
        SharedPreference.savedInSharedPreference(context, "year", "1404");
        SharedPreference.savedInSharedPreference(context, "month", "05");
        SharedPreference.savedInSharedPreference(context, "day", "10");
        assertTrue(PersianDateUtils.isTodayOrFuture(context, 1404, 5, 10));
        // A later month counts as future even though its day 1 is below the stored day 10, so the
        // check cannot compare each part on its own.
        assertTrue(PersianDateUtils.isTodayOrFuture(context, 1404, 6, 1));
        assertTrue(PersianDateUtils.isTodayOrFuture(context, 1405, 1, 1));
        assertFalse(PersianDateUtils.isTodayOrFuture(context, 1404, 5, 9));
        assertFalse(PersianDateUtils.isTodayOrFuture(context, 1403, 12, 30));
        // day 0: no day picked yet
        assertFalse(PersianDateUtils.isTodayOrFuture(context, 1404, 6, 0));
    }

    @Test
    public void comparesWithTheDeviceDateBeforeTheServerDateIsStored() {
        PersianDate today = new PersianDate();
        // Yesterday by the device clock must be refused, which shows the device date is what the
        // check uses while no server date is stored.
        PersianDate yesterday = today.addDays(-1);
        assertTrue(PersianDateUtils.isTodayOrFuture(context, today.getShYear(), today.getShMonth(), today.getShDay()));
        assertFalse(PersianDateUtils.isTodayOrFuture(context, yesterday.getShYear(), yesterday.getShMonth(), yesterday.getShDay()));
    }
}
