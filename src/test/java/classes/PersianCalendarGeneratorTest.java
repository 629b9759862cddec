package classes;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The month grid: weeks of seven cells, Saturday first, 0 outside the month.
 */
public class PersianCalendarGeneratorTest {

    /** Checks the grid holds 1..length in order after the given blank cells, and returns it. */
    private static List<List<Integer>> assertGrid(int year, int month, int blanks, int length) {
        List<List<Integer>> weeks = PersianCalendarGenerator.generateCalendar(year, month);
        List<Integer> cells = new ArrayList<>();
        for (List<Integer> week : weeks) {
            assertEquals(7, week.size());
            cells.addAll(week);
        }
        assertEquals((blanks + length + 6) / 7, weeks.size());
        for (int i = 0; i < cells.size(); i++) {
            int day = i - blanks + 1;
            assertEquals(year + "/" + month + " cell " + i, day >= 1 && day <= length ? day : 0, (int) cells.get(i));
        }
        return weeks;
    }

    @Test
    public void a31DayMonthStartingOnFriday() {
        // 1 Farvardin 1404 = Friday 21 March 2025
        List<List<Integer>> weeks = assertGrid(1404, 1, 6, 31);
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 1), weeks.get(0));
        assertEquals(Arrays.asList(30, 31, 0, 0, 0, 0, 0), weeks.get(5));
    }

    @Test
    public void a30DayMonthStartingOnTuesday() {
        // 1 Mehr 1404 = Tuesday 23 September 2025
        assertGrid(1404, 7, 3, 30);
    }

    @Test
    public void esfandHas30DaysInALeapYearAnd29Otherwise() {
        // 1 Esfand 1403 = Wednesday 19 February 2025; 1 Esfand 1404 = Friday 20 February 2026
        assertGrid(1403, 12, 4, 30);
        assertGrid(1404, 12, 6, 29);
    }
}
