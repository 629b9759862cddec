package classes;

import android.text.TextUtils;
import android.util.Pair;

import java.util.LinkedHashSet;
import java.util.Set;

public class InputUtils {

    /**
     * Reads the mobile numbers out of free text: every run of digits (Persian and Arabic digits
     * read as digits) that is 11 long and starts with 09 counts, anything else separates numbers.
     * Returns the distinct numbers in their first order joined with "," and how many there are.
     */
    public static Pair<String, Integer> cleanUnique11AndCount(String raw) {
        Set<String> numbers = new LinkedHashSet<>();
        StringBuilder run = new StringBuilder();
        String text = raw == null ? "" : raw;
        for (int i = 0; i <= text.length(); i++) {
            int digit = i < text.length() ? Character.digit(text.charAt(i), 10) : -1;
            if (digit >= 0) {
                run.append(digit);
                continue;
            }
            if (run.length() == 11 && run.charAt(0) == '0' && run.charAt(1) == '9') {
                numbers.add(run.toString());
            }
            run.setLength(0);
        }
        return new Pair<>(TextUtils.join(",", numbers), numbers.size());
    }
}
