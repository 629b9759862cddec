/*
 * Exercises the add-customer form of MainActivity. fill() types a first name, a last name, a phone
 * and a description into the four fields, then presses relBtn. A valid phone must create the
 * customer on the test backend and clear the form. A phone not starting with 09 must be refused
 * with a toast, and no customer is stored.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Backend b = new Backend();
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        b.founder("09120000002", false);
        // The activity is built fresh for each test after the founder account is set up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    private void fill(String phone) {
        ((EditText) activity.findViewById(R.id.edit0)).setText("رضا");
        ((EditText) activity.findViewById(R.id.edit1)).setText("احمدی");
        ((EditText) activity.findViewById(R.id.edit2)).setText(phone);
        ((EditText) activity.findViewById(R.id.edit3)).setText("مشتری ثابت");
        activity.findViewById(R.id.relBtn).performClick();
    }

    @Test
    public void createsTheCustomerAndClearsTheForm() throws Exception {
        fill("09123334444");
        // Waits for the phone field to empty, which this test treats as the end of the save.
        Backend.idleUntil(() -> ((EditText) activity.findViewById(R.id.edit2)).length() == 0);
        assertEquals("مشتری ثبت شد", ShadowToast.getTextOfLatestToast());
        // The fourth field is stored on the server as the customer's description.
        assertEquals("مشتری ثابت", CustomerData.customers().getJSONObject(0).getString("description"));
        assertEquals(0, ((EditText) activity.findViewById(R.id.edit3)).length());
    }

    @Test
    public void refusesAPhoneThatDoesNotStartWith09() throws Exception {
        fill("08123334444");
        // Asserted right after the click without idling, so the refusal must happen before any
        // request is made.
        assertEquals("شماره موبایلتون صحیح نمی باشد", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CustomerData.customers().length());
    }
}
