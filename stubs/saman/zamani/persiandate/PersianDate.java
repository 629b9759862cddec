/*
 * Stand-in for PersianDate (saman.zamani.persiandate, the "PersianDate" Android library): a plain working
 * replacement written from the app's callers. A moment in time read as a Jalali (Solar Hijri) date in the
 * device's time zone. The calendar arithmetic follows the published leap-year "breaks" method (jalCal),
 * valid for the years -61..3177.
 */
package saman.zamani.persiandate;

import java.time.LocalDate;
import java.util.Calendar;

public class PersianDate {

    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };

    // Jalali years at which the 33-year leap pattern restarts.
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060,
            2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private final long time;
    private final int shYear;
    private final int shMonth;
    private final int shDay;
    private final long epochDay;

    /** Now. */
    public PersianDate() {
        this(System.currentTimeMillis());
    }

    public PersianDate(long millis) {
        time = millis;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        epochDay = LocalDate.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
                cal.get(Calendar.DAY_OF_MONTH)).toEpochDay();
        int[] jalali = toJalali(epochDay);
        shYear = jalali[0];
        shMonth = jalali[1];
        shDay = jalali[2];
    }

    /** Midnight (local time) of the given Jalali day. */
    public static PersianDate fromJalali(int year, int month, int day) {
        LocalDate g = LocalDate.ofEpochDay(toEpochDay(year, month, day));
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(g.getYear(), g.getMonthValue() - 1, g.getDayOfMonth());
        return new PersianDate(cal.getTimeInMillis());
    }

    public int getShYear() {
        return shYear;
    }

    /** 1 (Farvardin) .. 12 (Esfand). */
    public int getShMonth() {
        return shMonth;
    }

    public int getShDay() {
        return shDay;
    }

    public String getMonthName() {
        return MONTH_NAMES[shMonth - 1];
    }

    public long getTime() {
        return time;
    }

    /** 0 = Saturday .. 6 = Friday. */
    public int getDayOfWeek() {
        // 1970-01-01 (epoch day 0) was a Thursday, which is 5 counted from Saturday.
        return (int) Math.floorMod(epochDay + 5, 7L);
    }

    /** A new date n days later (earlier for negative n), at the same local time of day. */
    public PersianDate addDays(int n) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.add(Calendar.DAY_OF_MONTH, n);
        return new PersianDate(cal.getTimeInMillis());
    }

    public static boolean isLeap(int shYear) {
        return jalCal(shYear)[2] == 0;
    }

    public static int getMonthLength(int shYear, int shMonth) {
        if (shMonth <= 6) return 31;
        if (shMonth <= 11) return 30;
        return isLeap(shYear) ? 30 : 29;
    }

    /** {Gregorian year, day of March on which Farvardin 1 falls, leap (0 = leap year)} for Jalali year jy. */
    private static int[] jalCal(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        if (jy < jp || jy >= BREAKS[BREAKS.length - 1]) {
            throw new IllegalArgumentException("Jalali year out of range: " + jy);
        }
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) break;
            leapJ += jump / 33 * 8 + (jump % 33) / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ += n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) leapJ++;
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6) n = n - jump + (jump + 4) / 33 * 33;
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1) leap = 4;
        return new int[]{gy, march, leap};
    }

    private static long toEpochDay(int jy, int jm, int jd) {
        int[] r = jalCal(jy);
        return LocalDate.of(r[0], 3, r[1]).toEpochDay() + (jm - 1) * 31 - jm / 7 * (jm - 7) + jd - 1;
    }

    private static int[] toJalali(long epochDay) {
        int gy = LocalDate.ofEpochDay(epochDay).getYear();
        int jy = gy - 621;
        int[] r = jalCal(jy);
        long k = epochDay - LocalDate.of(gy, 3, r[1]).toEpochDay();
        if (k >= 0) {
            if (k <= 185) {
                return new int[]{jy, (int) (1 + k / 31), (int) (k % 31 + 1)};
            }
            k -= 186;
        } else {
            jy--;
            k += 179;
            if (r[2] == 1) k++;
        }
        return new int[]{jy, (int) (7 + k / 30), (int) (k % 30 + 1)};
    }
}
