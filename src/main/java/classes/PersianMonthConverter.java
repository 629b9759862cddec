package classes;

import saman.zamani.persiandate.PersianDate;

public class PersianMonthConverter {

    private static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /**
     * فروردین gives 1 and اسفند 12. A null or unknown name gives today's month, like NewBulkMessage's
     * own converter.
     */
    public static int getMonthNumber(String monthName) {
        for (int i = 0; i < MONTHS.length; i++) {
            if (MONTHS[i].equals(monthName)) {
                return i + 1;
            }
        }
        return new PersianDate().getShMonth();
    }
}
