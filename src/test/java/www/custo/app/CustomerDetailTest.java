/*
 * Drives a customer edit end to end under Robolectric against a test backend. A profile is opened
 * for a newly created customer, and its edit button starts CustomerDetail. On that screen a job, a
 * birth year, the first month and day 7 are set and saved. A freshly opened profile must then show
 * the stored values. The profile helper returns only after the name text has filled.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest {

    /**
     * Each test instance gets its own Backend, which tearDown stops after the test.
     */
    private final Backend b = new Backend();

    @After
    public void tearDown() {
        b.stop();
    }

    private static CustomerProfile profile(String ci) {
        Intent intent = new Intent(Backend.context(), CustomerProfile.class).putExtra("ci", ci);
        CustomerProfile profile = Robolectric.buildActivity(CustomerProfile.class, intent).setup().get();
        // Waits until the name text is non-empty, so the assertions that follow a profile() call
        // read a loaded profile rather than blank views.
        Backend.idleUntil(() -> ((TextView) profile.findViewById(R.id.textTotalName)).getText().length() > 0);
        return profile;
    }

    @Test
    public void anEditIsStoredAndShownOnTheProfile() throws Exception {
        b.founder("09120000004", false);
        String ci = Backend.customer("09127778888", "لیلا نوری");
        CustomerProfile profile = profile(ci);
        profile.findViewById(R.id.textEditCustomerBtn).performClick();
        // Robolectric records the intent the edit button starts instead of launching it, so the
        // test builds CustomerDetail from that intent itself.
        Intent edit = shadowOf(profile).getNextStartedActivity();
        CustomerDetail detail = Robolectric.buildActivity(CustomerDetail.class, edit).setup().get();

        ((EditText) detail.findViewById(R.id.job_edit_uc)).setText("معلم");
        detail.findViewById(R.id.frameBirthYear).performClick();
        RecyclerView years = detail.findViewById(R.id.recYear);
        Backend.idleUntil(() -> years.getChildCount() > 0);
        // The first year row is used, and its label is kept so the birth assertion can check the
        // stored year without knowing which years the list offers.
        View yearRow = years.getChildAt(0);
        String year = ((TextView) yearRow.findViewById(R.id.textYear)).getText().toString();
        yearRow.findViewById(R.id.frameYear).performClick();
        detail.findViewById(R.id.frame01).performClick();
        detail.findViewById(R.id.frameBirthDay).performClick();
        GridLayout days = detail.findViewById(R.id.calendarGrid);
        // The loop starts at index 7, skipping the grid's first seven children, and clicks the
        // cell whose label is 7.
        for (int i = 7; i < days.getChildCount(); i++) {
            if (((TextView) days.getChildAt(i)).getText().toString().equals("7")) days.getChildAt(i).performClick();
        }
        detail.findViewById(R.id.btn_update_customer).performClick();
        View result = detail.findViewById(R.id.consUpdateResultDialog);
        Backend.idleUntil(() -> result.getVisibility() == View.VISIBLE);
        // The result dialog must be visible before its notice button is pressed, and after that
        // the detail screen must report RESULT_OK.
        detail.findViewById(R.id.btn_notice_update_result).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        CustomerProfile reopened = profile(ci);
        assertEquals("شغل: معلم", ((TextView) reopened.findViewById(R.id.textJob)).getText().toString());
        // The work place was left blank, so only the label remains.
        assertEquals("محل کار: ", ((TextView) reopened.findViewById(R.id.textWorkPlace)).getText().toString());
        String birth = ((TextView) reopened.findViewById(R.id.textBirth)).getText().toString();
        // Only the year picked above and day 7 are checked, not the month in between; with a
        // picked year of 1370 the text must start with the label and 1370/ and end with /7.
        assertTrue(birth, birth.startsWith("تاریخ تولد: " + year + "/") && birth.endsWith("/7"));
    }
}
