/*
 * Drives SmsUtils.smsCounterText with generated texts and checks the part count and text kind it
 * reports in SmsResultModel. Passing null as the second argument lets the kind be detected from
 * the text. Passing "fa" forces the Persian limits onto Latin text.
 */
package classes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.SmsResultModel;

/**
 * Part counts of NewBulkMessage's rules, reached as the screens reach them: through
 * SmsUtils.smsCounterText. The worked cases are those of NewBulkMessage.smsCount's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsUtilsTest {

    /**
     * Builds n NUL characters and replaces each with s, so the result is s repeated n times; n of
     * 0 gives an empty string.
     */
    private static String repeat(String s, int n) {
        return new String(new char[n]).replace("\0", s);
    }

    /**
     * The message names the text's length, so a failure shows which length broke the count.
     */
    private static void assertCounter(String text, int parts, String kind) {
        SmsResultModel r = SmsUtils.smsCounterText(text, null);
        assertEquals(text.length() + " chars", parts, r.getParts());
        assertEquals(kind, r.getKind());
    }

    @Test
    public void latinTextUsesPartsOf160Then146And153() {
        assertCounter(repeat("a", 160), 1, "latin");
        assertCounter(repeat("a", 200), 2, "latin");
        assertCounter(repeat("a", 300), 2, "latin");
        assertCounter(repeat("a", 306), 2, "latin");
        assertCounter(repeat("a", 400), 3, "latin");
        // Punctuation alone is neither Latin nor Persian and reports "neutral", yet it is still
        // counted against the 160 limit, so 161 characters need two parts.
        assertCounter(repeat("!", 161), 2, "neutral");
    }

    @Test
    public void persianAndMixedTextUsePartsOf70Then64And67() {
        assertCounter(repeat("س", 70), 1, "fa");
        assertCounter(repeat("س", 100), 2, "fa");
        assertCounter(repeat("س", 134), 2, "fa");
        // 134 Persian characters still fit two parts; 135 need a third.
        assertCounter(repeat("س", 135), 3, "fa");
        // ASCII digits are Latin, so a Persian text with one number is mixed.
        assertCounter(repeat("س", 69) + "1", 1, "mixed");
        assertCounter(repeat("س", 70) + "1", 2, "mixed");
    }

    @Test
    public void emptyTextNeedsNoPartAndALineBreakCostsOneCharacter() {
        assertCounter("", 0, "neutral");
        // 79 characters, CRLF, then 80 characters fit one 160-character part only if the line
        // break counts as a single character.
        assertCounter(repeat("a", 79) + "\r\n" + repeat("a", 80), 1, "latin");
        // Forcing "fa" puts 100 Latin characters over the 70-character single-part limit, so two
        // parts.
        SmsResultModel forced = SmsUtils.smsCounterText(repeat("a", 100), "fa");
        assertEquals(2, forced.getParts());
        assertEquals("fa", forced.getKind());
    }
}
