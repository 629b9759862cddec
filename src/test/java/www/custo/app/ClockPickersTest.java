package www.custo.app;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.widget.EditText;

import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ClockPickersTest {

    private static int[] range(Activity a, int picker) {
        NumberPicker p = a.findViewById(picker);
        return new int[]{p.getMinValue(), p.getMaxValue(), p.getValue()};
    }

    @Test
    public void startAndEndPickersStayConsistent() {
        Activity clock = Robolectric.buildActivity(ClockTest.class).setup().get();
        String[] typed = {"9", "20", "11", "45"};
        int[] fields = {R.id.editStartHour, R.id.editStartMinute, R.id.editEndHour, R.id.editEndMinute};
        for (int i = 0; i < 4; i++) ((EditText) clock.findViewById(fields[i])).setText(typed[i]);
        clock.findViewById(R.id.frameShowBtn).performClick();
        assertArrayEquals(new int[]{9, 11, 9}, range(clock, R.id.hour_number_picker));
        assertArrayEquals(new int[]{20, 59, 20}, range(clock, R.id.minute_number_picker));
        assertArrayEquals(new int[]{9, 11, 9}, range(clock, R.id.hour_number_picker2));
        assertArrayEquals(new int[]{21, 59, 21}, range(clock, R.id.minute_number_picker2));

        // The user turns the start hour to the last hour: the start stays below 11:45 and the end follows it.
        ReflectionHelpers.callInstanceMethod(clock.findViewById(R.id.hour_number_picker), "setValueInternal",
                ClassParameter.from(int.class, 11), ClassParameter.from(boolean.class, true));
        assertArrayEquals(new int[]{11, 11, 11}, range(clock, R.id.hour_number_picker2));
        assertArrayEquals(new int[]{0, 44, 0}, range(clock, R.id.minute_number_picker));
        assertArrayEquals(new int[]{1, 45, 1}, range(clock, R.id.minute_number_picker2));
    }
}
