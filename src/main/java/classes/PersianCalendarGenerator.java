package classes;

import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class PersianCalendarGenerator {

    /**
     * The Jalali month as weeks of seven cells, Saturday first. Cells before the 1st and after the
     * last day hold 0.
     */
    public static List<List<Integer>> generateCalendar(int year, int month) {
        int blanks = PersianDate.fromJalali(year, month, 1).getDayOfWeek();
        int length = PersianDate.getMonthLength(year, month);
        List<List<Integer>> weeks = new ArrayList<>();
        for (int cell = 0; cell < blanks + length; cell += 7) {
            List<Integer> week = new ArrayList<>();
            for (int i = cell; i < cell + 7; i++) {
                int day = i - blanks + 1;
                week.add(day >= 1 && day <= length ? day : 0);
            }
            weeks.add(week);
        }
        return weeks;
    }
}
