package classes;

import android.content.Context;

import saman.zamani.persiandate.PersianDate;

public class PersianDateUtils {

    /**
     * True when the Jalali date is today or later. Today is the server's date that MotherActivity
     * stores ("year", "month", "day"), or the device's date before it is stored. A month or day
     * below 1 (nothing picked yet) is never a valid date.
     */
    public static boolean isTodayOrFuture(Context context, int year, int month, int day) {
        if (month < 1 || day < 1) {
            return false;
        }
        String y = SharedPreference.printSharedPreference(context, "year");
        String m = SharedPreference.printSharedPreference(context, "month");
        String d = SharedPreference.printSharedPreference(context, "day");
        int today;
        if (y != null && m != null && d != null) {
            today = Integer.parseInt(y) * 10000 + Integer.parseInt(m) * 100 + Integer.parseInt(d);
        } else {
            PersianDate now = new PersianDate();
            today = now.getShYear() * 10000 + now.getShMonth() * 100 + now.getShDay();
        }
        return year * 10000 + month * 100 + day >= today;
    }
}
