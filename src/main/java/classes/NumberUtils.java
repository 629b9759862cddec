/*
 * Formats whole numbers for display with grouped thousands, using the default locale's symbols.
 */
package classes;

import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * Groups thousands with commas: 1234567 gives "1,234,567".
     */
    public static String formatWithComma(long number) {
        return new DecimalFormat("#,###").format(number);
    }
}
