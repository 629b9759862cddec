/*
 * Drives the ClockTest screen, where four typed fields set a window from start to end time and the
 * show button opens hour and minute wheels for start and end bounded by that window. Turning the
 * start hour re-bounds the other three wheels so the start stays before the end and the end after
 * the start. An empty field or a start after the end gives a toast, opens nothing, and leaves
 * wheels already shown on their old window.
 */
package www.custo.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ClockPickersTest {

    /**
     * Min, max and current value of one wheel, in that order, for assertArrayEquals.
     */
    private static int[] range(Activity a, int picker) {
        NumberPicker p = a.findViewById(picker);
        return new int[]{p.getMinValue(), p.getMaxValue(), p.getValue()};
    }

    /**
     * Typed values go to start hour, start minute, end hour and end minute in that order.
     */
    private static void show(Activity clock, String... typed) {
        int[] fields = {R.id.editStartHour, R.id.editStartMinute, R.id.editEndHour, R.id.editEndMinute};
        for (int i = 0; i < 4; i++) ((EditText) clock.findViewById(fields[i])).setText(typed[i]);
        clock.findViewById(R.id.frameShowBtn).performClick();
    }

    /** The user turns the start-hour wheel to hour, as a scroll does, with its listener told. */
    private static void turnStartHour(Activity clock, int hour) {
        // The true argument makes the wheel tell its value-change listener, as a scroll would.
        ReflectionHelpers.callInstanceMethod(clock.findViewById(R.id.hour_number_picker), "setValueInternal",
                ClassParameter.from(int.class, hour), ClassParameter.from(boolean.class, true));
    }

    @Test
    public void startAndEndPickersStayConsistent() {
        Activity clock = Robolectric.buildActivity(ClockTest.class).setup().get();
        show(clock, "9", "20", "11", "45");
        // For 9:20–11:45 both hour wheels span 9 to 11 and start on 9; the start minute runs 20 to
        // 59, and the end minute starts at 21, one past the start.
        assertArrayEquals(new int[]{9, 11, 9}, range(clock, R.id.hour_number_picker));
        assertArrayEquals(new int[]{20, 59, 20}, range(clock, R.id.minute_number_picker));
        assertArrayEquals(new int[]{9, 11, 9}, range(clock, R.id.hour_number_picker2));
        assertArrayEquals(new int[]{21, 59, 21}, range(clock, R.id.minute_number_picker2));

        // The user turns the start hour to the last hour: the start stays below 11:45 and the end follows it.
        turnStartHour(clock, 11);
        assertArrayEquals(new int[]{11, 11, 11}, range(clock, R.id.hour_number_picker2));
        // With the start hour at 11 the start minute tops out at 44 so the start stays before
        // 11:45, and the end minute runs 1 to 45, one past the start minute 0.
        assertArrayEquals(new int[]{0, 44, 0}, range(clock, R.id.minute_number_picker));
        assertArrayEquals(new int[]{1, 45, 1}, range(clock, R.id.minute_number_picker2));
    }

    @Test
    public void aTimeLeftEmptyOrAStartAfterTheEndOpensNoPickers() {
        Activity clock = Robolectric.buildActivity(ClockTest.class).setup().get();
        show(clock, "9", "", "11", "45");
        assertEquals("لطفا ساعت خدمات رو به درستی انتخاب کنید!", ShadowToast.getTextOfLatestToast());
        // 12:20 comes after 11:45; a count of 2 shows both entries were refused.
        show(clock, "12", "20", "11", "45");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.GONE, clock.findViewById(R.id.register_time_layout).getVisibility());
    }

    @Test
    public void aRefusedEntryLeavesTheOpenPickersOnTheWindowShown() {
        Activity clock = Robolectric.buildActivity(ClockTest.class).setup().get();
        show(clock, "9", "20", "11", "45");
        show(clock, "10", "30", "10", "00");
        assertEquals("لطفا ساعت خدمات رو به درستی انتخاب کنید!", ShadowToast.getTextOfLatestToast());

        // A notch up (09 → 10) and back, then a notch down from 09 (wrapping to 11): every time stays in 9:20–11:45.
        turnStartHour(clock, 10);
        assertArrayEquals(new int[]{10, 11, 10}, range(clock, R.id.hour_number_picker2));
        // At hour 10 neither end of the window limits the start minute, so it spans 0 to 59.
        assertArrayEquals(new int[]{0, 59, 0}, range(clock, R.id.minute_number_picker));
        turnStartHour(clock, 9);
        assertArrayEquals(new int[]{20, 59, 20}, range(clock, R.id.minute_number_picker));
        assertArrayEquals(new int[]{21, 59, 21}, range(clock, R.id.minute_number_picker2));
        turnStartHour(clock, 11);
        assertArrayEquals(new int[]{11, 11, 11}, range(clock, R.id.hour_number_picker2));
        assertArrayEquals(new int[]{0, 44, 0}, range(clock, R.id.minute_number_picker));
        assertArrayEquals(new int[]{1, 45, 1}, range(clock, R.id.minute_number_picker2));
    }
}
