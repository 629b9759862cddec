/*
 * Robolectric tests of sign-in, from Login through Verify, against a Backend each test installs
 * and stop() releases. They check where new and registered founders land, that the rules link
 * shows the rules, that a wrong code and a ten-digit phone are refused, and that a double tap asks
 * for only one code. next() waits for the next started screen and is also used by RegisterTest.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * An eleven-digit number, which Login accepts, unlike the ten-digit one in the refusal test.
     */
    private static final String PHONE = "09121234567";
    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    /** The next screen started, with the clock running (Verify waits 500 ms before it moves on). */
    static Intent next() {
        // A one-slot array so the lambda can store the intent it finds.
        Intent[] n = new Intent[1];
        Backend.idleUntil(() -> {
            // Each poll advances the main looper by 10 ms, so Verify's 500 ms delay passes within
            // about fifty polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Once an intent is found it is kept, and the short-circuit stops a later poll from
            // taking another one off the queue.
            return n[0] != null || (n[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        return n[0];
    }

    private static Activity login(String phone) {
        // The rules box is checked before the tap, so the only thing that varies between calls is
        // the phone number.
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.userPhoneEditText)).setText(phone);
        ((CheckBox) login.findViewById(R.id.rulesCheckBox)).setChecked(true);
        login.findViewById(R.id.btn_login_frame).performClick();
        return login;
    }

    private static void typeCode(Intent verifyIntent, String code) {
        Activity verify = Robolectric.buildActivity(Verify.class, verifyIntent).setup().get();
        // One digit goes into each of the four boxes, so "1234" becomes "1", "2", "3" and "4". A
        // code shorter than four characters would throw in substring.
        int[] boxes = {R.id.editText0, R.id.editText1, R.id.editText2, R.id.editText3};
        for (int i = 0; i < 4; i++) {
            ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /** Login → Verify with the code the server printed → the screen Verify opens. */
    private String signInOnScreens() {
        login(PHONE);
        Intent verify = next();
        assertEquals(Verify.class.getName(), verify.getComponent().getClassName());
        // b.code reads the code the server issued for PHONE, so the test never has to hard-code
        // it.
        typeCode(verify, b.code(PHONE));
        return next().getComponent().getClassName();
    }

    @Test
    public void newFounderGoesToRegisterAndRegisteredFounderToMainShell() throws Exception {
        // After only install, the phone has no account, so Verify sends it to Register. Once
        // founder seeds the same phone, the same flow lands on MotherActivity.
        b.install();
        assertEquals(Register.class.getName(), signInOnScreens());

        b.founder(PHONE, false);
        assertEquals(MotherActivity.class.getName(), signInOnScreens());
    }

    @Test
    public void rulesLinkShowsTheRulesBeforeSignIn() throws Exception {
        b.install();
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.rulesText).performClick();
        Intent rules = next();
        assertEquals(Rules.class.getName(), rules.getComponent().getClassName());
        TextView text = Robolectric.buildActivity(Rules.class, rules).setup().get().findViewById(R.id.textRules);
        // The rules text arrives asynchronously, so the test waits for its opening words instead
        // of checking right away.
        Backend.idleUntil(() -> text.getText().toString().startsWith("استفاده از این برنامه"));
    }

    @Test
    public void wrongCodeAndTenDigitPhoneAreRefused() throws Exception {
        b.install();
        login(PHONE);
        // "0000" is not the issued code, so Verify must show the wrong-code toast.
        typeCode(next(), "0000");
        Backend.idleUntil(() -> "کد تایید اشتباه است".equals(ShadowToast.getTextOfLatestToast()));

        // A ten-digit number must fail locally: it shows a toast, starts no screen and leaves no
        // "code" line for that number in the server log.
        login("0935123456");
        // Runs the pending main-looper work once so the validation toast has been posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("تعداد شماره موبایلتون صحیح نمی باشد", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(b.server.log().stream().noneMatch(l -> l.startsWith("code 0935123456")));
    }

    @Test
    public void aSecondTapWhileTheCodeIsOnItsWaySendsNoOtherCode() throws Exception {
        b.install();
        Activity login = login(PHONE);
        // The second tap comes before the first reply. Exactly one Verify starts with the phone
        // extra, and after all replies the server log holds one code request for PHONE.
        login.findViewById(R.id.btn_login_frame).performClick();
        assertEquals(PHONE, next().getStringExtra("userPhoneSt"));
        Backend.idleUntilAllReplied();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, b.server.log().stream().filter(l -> l.startsWith("code " + PHONE)).count());
    }
}
