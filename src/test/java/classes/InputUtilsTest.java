/*
 * Runs InputUtils.cleanUnique11AndCount under Robolectric, which supplies a working
 * android.util.Pair for the result.
 */
package classes;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputUtilsTest {

    @Test
    public void keepsEachValidMobileNumberOnceWithPersianAndArabicDigitsRead() {
        // The Persian-digit entry equals 09121234567 and is kept once. The 10-digit, 12-digit and
        // "08" entries are dropped, and the Arabic-digit entry becomes 09123334455.
        String raw = "۰۹۱۲۱۲۳۴۵۶۷, 09121234567\n0912123456 091212345678 08121234567 ٠٩١٢٣٣٣٤٤٥٥;09350001122";
        Pair<String, Integer> clean = InputUtils.cleanUnique11AndCount(raw);
        assertEquals("09121234567,09123334455,09350001122", clean.first);
        assertEquals(3, (int) clean.second);
    }

    @Test
    public void textWithoutAValidNumberGivesNothing() {
        Pair<String, Integer> clean = InputUtils.cleanUnique11AndCount("abc 0912-123-4567");
        assertEquals("", clean.first);
        assertEquals(0, (int) clean.second);
    }
}
