/*
 * Stand-in for PersianDateFormat (saman.zamani.persiandate, the "PersianDate" Android library): a plain working
 * replacement written from the app's callers. Formats a PersianDate with the patterns yyyy, MM and dd,
 * e.g. "yyyy/MM/dd" gives "1404/05/09"; other characters are copied as they are.
 */
package saman.zamani.persiandate;

import java.util.Locale;

public class PersianDateFormat {

    private final String pattern;

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(PersianDate date) {
        return pattern
                .replace("yyyy", String.format(Locale.US, "%04d", date.getShYear()))
                .replace("MM", String.format(Locale.US, "%02d", date.getShMonth()))
                .replace("dd", String.format(Locale.US, "%02d", date.getShDay()));
    }
}
