/*
 * Checks the customer profile screen against a test backend. The areas covered are the default
 * view, the two lists that frameMiddle and frameLeft load into recCustomerDetail, the paid total,
 * the empty state, deletion, and failures when the server is down. setUp creates a founder account
 * before each test. open() starts a profile for a customer id and waits for the name to fill.
 * rowText waits for the list's first row and reads one text view from it.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fragment.Bookings;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class CustomerProfileTest {

    private final Backend b = new Backend();

    @Before
    public void setUp() throws Exception {
        b.founder("09120000003", false);
    }

    @After
    public void tearDown() {
        b.stop();
    }

    private static CustomerProfile open(String ci) {
        Intent intent = new Intent(Backend.context(), CustomerProfile.class).putExtra("ci", ci);
        CustomerProfile profile = Robolectric.buildActivity(CustomerProfile.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.textTotalName);
        Backend.idleUntil(() -> name.getText().length() > 0);
        return profile;
    }

    private static String rowText(RecyclerView list, int id) {
        // Waits for a laid-out child rather than an adapter because rows exist only after layout,
        // then reads row 0 only.
        Backend.idleUntil(() -> list.getChildCount() > 0);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void showsBookingsAndMessagesThenDeletesTheCustomer() throws Exception {
        String ci = Backend.customer("09124445555", "نگار صادقی");
        // The paid total of 200,000 T asserted below is what the profile shows once this one
        // booking exists.
        CustomerData.booking(ci, "رنگ مو");
        CustomerProfile profile = open(ci);
        RecyclerView list = profile.findViewById(R.id.recCustomerDetail);
        assertEquals("200,000 T", ((TextView) profile.findViewById(R.id.paidText)).getText().toString());

        // frameMiddle switches the shared list to bookings, whose rows show the service kind.
        profile.findViewById(R.id.frameMiddle).performClick();
        assertEquals("رنگ مو", rowText(list, R.id.textTransactionKind));
        profile.findViewById(R.id.frameLeft).performClick();
        assertEquals("یادآوری نوبت فردا", rowText(list, R.id.textMessage));
        // The expected send time comes straight from the server through custo_gcdd with 3, so the
        // test need not know the date the server assigned; the row joins date and time with two
        // spaces.
        JSONObject sms = new JSONObject(Backend.api().custo_gcdd(Backend.nek(), Backend.rnek(), ci, 3).execute()
                .body().string()).getJSONArray("data").getJSONObject(0);
        assertEquals(sms.getString("send_date") + "  " + sms.getString("send_time"), ((TextView) list.getChildAt(0).findViewById(R.id.text_message_send_time)).getText().toString());

        // The first click opens the confirm dialog and the second confirms; the profile finishes
        // after the delete, leaving the backend with no customers.
        profile.findViewById(R.id.imgDeleteCustomer).performClick();
        profile.findViewById(R.id.btn_start_DeleteCustomer).performClick();
        Backend.idleUntil(profile::isFinishing);
        assertEquals(0, CustomerData.customers().length());
    }

    @Test
    public void aCustomerWithoutBookingsShowsNoDataOnEveryTab() throws Exception {
        CustomerProfile profile = open(Backend.customer("09126667777", "سینا مرادی"));
        View noData = profile.findViewById(R.id.noDataText);
        assertEquals(View.VISIBLE, noData.getVisibility());
        profile.findViewById(R.id.frameMiddle).performClick();
        assertEquals(View.VISIBLE, noData.getVisibility());
        profile.findViewById(R.id.frameLeft).performClick();
        // On the frameLeft tab the list itself must also be hidden, not only the no-data text
        // shown.
        assertTrue(noData.getVisibility() == View.VISIBLE
                && profile.findViewById(R.id.recCustomerDetail).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aBookingNotYetPricedShowsOnTheCalendarTab() throws Exception {
        String ci = Backend.customer("09121212121", "رضا کریمی");
        // A booking for today with no price leaves the default view showing no data, but it must
        // appear in the frameMiddle list.
        Bookings.book(ci, "کوتاهی مو", Bookings.today(), "10:00", "11:00");
        CustomerProfile profile = open(ci);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.noDataText).getVisibility());
        profile.findViewById(R.id.frameMiddle).performClick();
        assertEquals("کوتاهی مو", rowText(profile.findViewById(R.id.recCustomerDetail), R.id.textTransactionKind));
    }

    @Test
    public void unreachableServerEndsTheDeleteAndTheLoadingWithAMessage() throws Exception {
        CustomerProfile profile = open(Backend.customer("09123434343", "مینا حسینی"));
        // Stopping the backend after the profile has loaded makes only the delete fail; the test
        // waits for the dialog to go GONE and then checks the error toast.
        b.stop();
        profile.findViewById(R.id.imgDeleteCustomer).performClick();
        profile.findViewById(R.id.btn_start_DeleteCustomer).performClick();
        Backend.idleUntil(() -> profile.findViewById(R.id.consDeleteCustomerDialogRegister).getVisibility() == View.GONE);
        assertEquals("مشکلی در دریافت اطلاعات بوجود آمده است", ShadowToast.getTextOfLatestToast());

        // The toast record is cleared so the next assertion sees a toast from the new load and not
        // the one left by the delete.
        ShadowToast.reset();
        // With the server still down, a profile for ci 1 must also hide its loading frame and show
        // the same error.
        Intent intent = new Intent(Backend.context(), CustomerProfile.class).putExtra("ci", "1");
        CustomerProfile again = Robolectric.buildActivity(CustomerProfile.class, intent).setup().get();
        Backend.idleUntil(() -> again.findViewById(R.id.frameLoading).getVisibility() == View.GONE);
        assertEquals("مشکلی در دریافت اطلاعات بوجود آمده است", ShadowToast.getTextOfLatestToast());
    }
}
