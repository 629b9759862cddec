/*
 * Tests the MessageCharge wallet screen, the Transactions list it opens, and the formatting of the
 * amount field. The first test sets up its data directly through ApiInterface calls. It creates a
 * customer, books a service for tomorrow in the Persian calendar, then prices that booking, and
 * expects the wallet and the list to show those amounts. row() forces a measure and layout so
 * RecyclerView children exist without waiting for a frame. text() reads a TextView's string inside
 * any view.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import interfaces.ApiInterface;
import saman.zamani.persiandate.PersianDate;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class MessageChargeTest {

    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    /** Row i of a list, laid out at once (the test does not wait for a frame). */
    static View row(Activity a, int list, int i) {
        RecyclerView rv = a.findViewById(list);
        // Only rows that fit within the fixed 1920-pixel height are created, so getChildAt returns
        // null for an index past them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsTheBalanceAndAKindsTransactionsShowAsRows() throws Exception {
        b.founder("09121110000", false);
        String nek = Backend.nek();
        String rnek = Backend.rnek();
        ApiInterface api = Backend.api();
        api.custocreate(nek, rnek, "مینا", "کریمی", "09131112233", "false").execute().body().close();
        // The customer id is taken from the first entry of custogc's data array, the one customer
        // this test created.
        String ci = new JSONObject(api.custogc(nek, rnek).execute().body().string()).getJSONArray("data")
                .getJSONObject(0).getString("id");
        // Tomorrow in the Persian calendar, split into year, month and day strings as the booking
        // calls take them.
        PersianDate t = new PersianDate().addDays(1);
        String y = "" + t.getShYear(), m = "" + t.getShMonth(), d = "" + t.getShDay();
        // custo_as books the service and returns, under sms, the service_id that custo_us needs to
        // price that same booking.
        String si = new JSONObject(api.custo_as(nek, rnek, ci, "کوتاهی مو", y, m, d, "10:00", "11:00", "false", " ", 0, 0,
                "false", 1).execute().body().string()).getJSONObject("sms").getString("service_id");
        // After this update the wallet's textLeft shows 50000 and the list holds a 50,000 T row,
        // while the service-cost kind lists 200,000 T.
        api.custo_us(nek, rnek, si, "کوتاهی مو", "200000", "50000", y, m, d, "10:00", "11:00", "false", 0, 0, "false")
                .execute().body().close();

        Activity wallet = Robolectric.buildActivity(MessageCharge.class).setup().get();
        // The back view going GONE marks the end of the wallet's load.
        Backend.idleUntil(() -> wallet.findViewById(R.id.frameMessageChargeBackView).getVisibility() == View.GONE);
        assertEquals("0", text(wallet.getWindow().getDecorView(), R.id.textMessageCharge));
        assertEquals("50000", text(wallet.getWindow().getDecorView(), R.id.textLeft));

        wallet.findViewById(R.id.frameAllTransactions).performClick();
        Intent next = shadowOf(wallet).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(Transactions.class, next).setup().get();
        Backend.idleUntil(() -> ((RecyclerView) list.findViewById(R.id.recTransaction)).getAdapter() != null
                && ((RecyclerView) list.findViewById(R.id.recTransactionType)).getAdapter() != null);
        // List amounts get grouping commas and a T suffix, so 50000 is shown as 50,000 T.
        assertEquals("50,000 T", text(row(list, R.id.recTransaction, 0), R.id.textTransactionAmount));

        // Clicking the second transaction type reloads the list, so the test waits until the first
        // row's amount changes to the service price.
        row(list, R.id.recTransactionType, 1).performClick();
        Backend.idleUntil(() -> "200,000 T".equals(text(row(list, R.id.recTransaction, 0), R.id.textTransactionAmount)));
        assertEquals("هزینه خدمات", text(row(list, R.id.recTransaction, 0), R.id.textTransactionKind));
        // Only one transaction of this kind exists, so the filtered list has exactly one item.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recTransaction)).getAdapter().getItemCount());
    }

    @Test
    public void unreachableServerEndsTheWalletLoadingWithAMessage() throws Exception {
        b.founder("09121110008", false);
        // The backend is stopped after the founder exists but before the wallet loads, so the load
        // fails and must still hide the back view and show the toast.
        b.stop();
        Activity wallet = Robolectric.buildActivity(MessageCharge.class).setup().get();
        Backend.idleUntil(() -> wallet.findViewById(R.id.frameMessageChargeBackView).getVisibility() == View.GONE);
        assertEquals("مشکلی در دریافت اطلاعات بوجود آمده است", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "fa")
    public void amountKeepsItsCommasAsItGrowsOnAPersianPhone() throws Exception {
        b.founder("09121110009", false);
        Activity wallet = Robolectric.buildActivity(MessageCharge.class).setup().get();
        EditText amount = wallet.findViewById(R.id.messageChargeEdit);
        amount.setText("1234");
        // Appending after setText means the watcher must reformat text that already has a comma:
        // 1,234 plus 5 must become 12,345, still with Latin digits.
        amount.append("5");
        assertEquals("12,345", amount.getText().toString());
    }
}
