/*
 * Checks MyCustomers against two customers created on the backend. The list must show two rows,
 * with the second customer in row 1. Clicking that row must start CustomerProfile with the
 * customer's id in the ci extra.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyCustomersTest {

    private final Backend b = new Backend();

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void listsTheCustomersAndARowOpensItsProfile() throws Exception {
        b.founder("09120000001", false);
        Backend.customer("09121111111", "علی رضایی");
        String second = Backend.customer("09122222222", "مینا کریمی");
        MyCustomers activity = Robolectric.buildActivity(MyCustomers.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.customerRecycler);
        // Waits for both rows to be laid out, not merely for data to arrive.
        Backend.idleUntil(() -> list.getChildCount() == 2);

        TextView name = list.getChildAt(1).findViewById(R.id.userNameText);
        assertEquals("مینا کریمی", name.getText().toString());
        list.getChildAt(1).performClick();
        // Robolectric records the started intent without launching it, so its target and extras
        // can be asserted.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerProfile.class.getName(), next.getComponent().getClassName());
        // second is the id that Backend.customer returned when it created that customer.
        assertEquals(second, next.getStringExtra("ci"));
    }
}
