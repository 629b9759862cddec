/*
 * Checks the customer profile's three tabs and the full list each one opens, using a customer with
 * one booking that has a reminder SMS and a part payment. A second test stops the server before
 * opening a full list, so its request fails and the screen must still end its loading.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class CustomerDatasTest {

    private final Backend b = new Backend();

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void eachKindListsItsRows() throws Exception {
        b.founder("09120000005", false);
        String ci = Backend.customer("09128889999", "هانیه اکبری");
        // The booking tomorrow is priced 500000 with 200000 paid and carries a reminder SMS,
        // giving the rows the expected table checks.
        CustomerData.booking(ci, "اصلاح ابرو");
        // kind 1: the payment and the price of the booking; 2: the booking; 3: its reminder SMS.
        String[][] expected = {{"تراکنش ها", "2", "200,000 T"}, {"تقویم", "1", "اصلاح ابرو"}, {"پیامک ها", "1", "یادآوری نوبت فردا"}};
        int[] firstText = {R.id.textTransactionAmount, R.id.textTransactionKind, R.id.textMessage};
        Intent intent = new Intent(Backend.context(), CustomerProfile.class).putExtra("ci", ci);
        CustomerProfile profile = Robolectric.buildActivity(CustomerProfile.class, intent).setup().get();
        RecyclerView rows = profile.findViewById(R.id.recCustomerDetail);
        // Tab order right, middle, left gives kinds 1, 2 and 3.
        int[] tabs = {R.id.frameRight, R.id.frameMiddle, R.id.frameLeft};
        for (int kind = 1; kind <= 3; kind++) {
            profile.findViewById(tabs[kind - 1]).performClick();
            // Waits until every item is laid out, so the last child is the last item of the list.
            Backend.idleUntil(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getItemCount());
            // The last row opens the full list; its intent carries the kind.
            rows.getChildAt(rows.getChildCount() - 1).performClick();
            Intent seeAll = shadowOf(profile).getNextStartedActivity();
            assertEquals(kind, seeAll.getIntExtra("kind", 0));
            CustomerDatas datas = Robolectric.buildActivity(CustomerDatas.class, seeAll).setup().get();
            RecyclerView list = datas.findViewById(R.id.recCustomerData);
            Backend.idleUntil(() -> list.getChildCount() > 0);
            assertEquals(expected[kind - 1][0], ((TextView) datas.findViewById(R.id.textTitleCustomerDatas)).getText().toString());
            assertEquals(Integer.parseInt(expected[kind - 1][1]), list.getChildCount());
            // For transactions the first row is the 200000 payment, shown with a thousands comma
            // and T.
            assertEquals(expected[kind - 1][2], ((TextView) list.getChildAt(0).findViewById(firstText[kind - 1])).getText().toString());
        }
    }

    @Test
    public void unreachableServerEndsTheLoadingWithAMessage() {
        // Stopped before the screen is built, so its request cannot reach the server.
        b.stop();
        Intent intent = new Intent(Backend.context(), CustomerDatas.class).putExtra("customerId", "1").putExtra("kind", 2);
        CustomerDatas datas = Robolectric.buildActivity(CustomerDatas.class, intent).setup().get();
        // Loading ends even on failure, and only then is the toast read.
        Backend.idleUntil(() -> datas.findViewById(R.id.gCDatas_Loading).getVisibility() == View.GONE);
        assertEquals("مشکلی در دریافت اطلاعات بوجود آمده است", ShadowToast.getTextOfLatestToast());
    }
}
