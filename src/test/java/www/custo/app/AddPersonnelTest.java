/*
 * A founder adds a staff phone on the add-personnel screen, which first refuses a number one digit
 * short, and the server then ties the staff account to the founder's. The same phone then signs in
 * on Login's staff tab, enters the code from the server log on Verify and reaches MotherActivity
 * with a session key unlike the founder's. next() serves both hops because Verify opens its
 * follow-on screen only after a delay.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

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
public class AddPersonnelTest {

    private static final String FOUNDER = "09121110004", STAFF = "09351112222";
    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    /** The next activity started anywhere, letting the clock run (Verify waits 500 ms). */
    private static Intent next() {
        // Each pass moves the main looper's clock 20 ms and only peeks, so the intent stays queued
        // until it is taken below.
        Backend.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void addedStaffPhoneSignsInOnTheStaffTab() throws Exception {
        b.founder(FOUNDER, false);
        Activity add = Robolectric.buildActivity(AddPersonnel.class).setup().get();
        EditText phone = add.findViewById(R.id.userPhoneEditText);
        // Ten digits instead of eleven; the toast is read with no looper run, so the check happens
        // on the spot.
        phone.setText("0935111222");
        add.findViewById(R.id.btn_register_frame).performClick();
        assertEquals("تعداد شماره موبایل صحیح نمی باشد", ShadowToast.getTextOfLatestToast());
        phone.setText(STAFF);
        add.findViewById(R.id.btn_register_frame).performClick();
        Backend.idleUntil(() -> "پرسنل افزوده شد".equals(ShadowToast.getTextOfLatestToast()));
        // Same object, not just equal: the staff account's founder field holds the founder's
        // Account.
        assertSame(b.server.account(FOUNDER), b.server.account(STAFF).founder);

        String founderSession = Backend.rnek();
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.login_left_rel).performClick();
        ((EditText) login.findViewById(R.id.userPhoneEditText)).setText(STAFF);
        ((CheckBox) login.findViewById(R.id.rulesCheckBox)).setChecked(true);
        login.findViewById(R.id.btn_login_frame).performClick();
        Intent verify = next();
        assertEquals(Verify.class.getName(), verify.getComponent().getClassName());

        Activity codeScreen = Robolectric.buildActivity(Verify.class, verify).setup().get();
        // The last code the server logged for this phone; one digit goes in each of the four
        // boxes, and filling them starts the next screen with no button pressed.
        String code = b.code(STAFF);
        int[] boxes = {R.id.editText0, R.id.editText1, R.id.editText2, R.id.editText3};
        for (int i = 0; i < 4; i++) ((EditText) codeScreen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        assertEquals(MotherActivity.class.getName(), next().getComponent().getClassName());
        // Verify replaced the stored rnek with the staff session.
        assertNotEquals(founderSession, Backend.rnek());
    }
}
