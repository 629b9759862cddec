/*
 * Tests NewBulkMessage in single mode, opened with bulk and update both false, against the
 * backend. Before each test it creates a founder and two customers whose first names share a
 * prefix, reads today's date, and builds the screen. The tests send a pattern-based message and
 * check the server and local copies. They also check that an empty text is refused and that typed
 * text survives picking a customer. The last test sends for the first day of next month after the
 * time pickers were narrowed on today.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import database.AppDatabase;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewBulkMessageTest {

    private final Backend b = new Backend();
    /**
     * Today's date as SmsData supplies it; the date test reads its year and month.
     */
    private JSONObject today;
    private NewBulkMessage screen;
    private EditText text;

    @Before
    public void open() throws Exception {
        b.founder("09120000020", false);
        SmsData.customer("سارا", "احمدی", "09122222222");
        SmsData.customer("سارینا", "کریمی", "09123333333");
        today = SmsData.today();
        Intent single = new Intent(Backend.context(), NewBulkMessage.class).putExtra("bulk", false).putExtra("update", false);
        screen = Robolectric.buildActivity(NewBulkMessage.class, single).setup().get();
        text = screen.findViewById(R.id.edit_bulk_message);
    }

    @After
    public void stop() {
        b.stop();
    }

    @Test
    public void anSmsToAFoundCustomerIsSavedAndStoredLocally() throws Exception {
        SmsData.pickCustomer(screen, "سار"); // two rows; the first is picked
        screen.findViewById(R.id.textPatternsNewBulkMessage).performClick();
        Intent patterns = shadowOf(screen).getNextStartedActivity();
        // The patterns screen's result is delivered by hand, and the (نام) placeholder must be
        // replaced with the picked customer's first name.
        shadowOf(screen).receiveResult(patterns, Activity.RESULT_OK,
                new Intent().putExtra("pattern_text", "(نام) عزیز، نوبت شما فردا است"));
        assertEquals("سارا عزیز، نوبت شما فردا است", text.getText().toString());
        screen.findViewById(R.id.btn_create_new_bulk).performClick();
        // The screen finishes once the message has been sent.
        Backend.idleUntil(screen::isFinishing);

        // The server's first SMS must go to the phone of the customer picked by the prefix, the
        // first row.
        JSONObject sms = SmsData.serverSms().getJSONObject(0);
        assertEquals("09122222222", sms.getString("customer_phone"));
        String id = sms.getString("id");
        AppDatabase db = SmsData.db();
        // The local row is written after the send, so the test waits for it by server id.
        Backend.idleUntil(() -> db.smsDao().getSmsByServerId(id) != null);
        assertEquals("سارا عزیز، نوبت شما فردا است", db.smsDao().getSmsByServerId(id).sms_text);
        db.close();
    }

    @Test
    public void anSmsWithNoTextIsRefused() throws Exception {
        SmsData.pickCustomer(screen, "سارا");
        screen.findViewById(R.id.btn_create_new_bulk).performClick();
        // The refusal is synchronous: nothing reaches the server and the screen stays open.
        assertEquals("پیامتان را بنویسید", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, SmsData.serverSms().length());
    }

    @Test
    public void aTypedMessageStaysWhenACustomerIsPicked() {
        text.setText("نوبت شما فردا ساعت ده است");
        SmsData.pickCustomer(screen, "سارا");
        assertEquals("نوبت شما فردا ساعت ده است", text.getText().toString());
    }

    @Test
    public void aDayOfALaterMonthIsTheDateSentAndTodaysNarrowerTimesDoNotBreakThePickers() throws Exception {
        int month = today.getInt("month");
        // The test needs a next month within the same year, so in month 12 it is skipped rather
        // than failed.
        assumeTrue(month < 12);
        // Starting on next month lets the pickers take 23:59 before today's narrower limits apply.
        month(month + 1);
        ((NumberPicker) screen.findViewById(R.id.hour_number_picker)).setValue(23);
        ((NumberPicker) screen.findViewById(R.id.minute_number_picker)).setValue(59);
        month(month); // today again: the pickers narrow to now + 5 minutes
        // Back on next month with 23:59 set; switching from today's narrowed range to the wider
        // one must not break the pickers before day 1 is picked.
        month(month + 1);
        ViewGroup days = screen.findViewById(R.id.calendarGrid2);
        // Only children from index 7 on are searched, and the one labelled 1 is clicked.
        for (int i = 7; i < days.getChildCount(); i++) {
            if (((TextView) days.getChildAt(i)).getText().toString().equals("1")) days.getChildAt(i).performClick();
        }
        SmsData.pickCustomer(screen, "سارا");
        text.setText("نوبت ماه بعد شما ثبت شد");
        screen.findViewById(R.id.btn_create_new_bulk).performClick();
        Backend.idleUntil(screen::isFinishing);
        // send_date is year/two-digit month/01; for example, year 1403 with next month 5 gives
        // 1403/05/01.
        assertEquals(String.format("%s/%02d/01", today.getString("year"), month + 1),
                SmsData.serverSms().getJSONObject(0).getString("send_date"));
    }

    private void month(int m) {
        // month(m) opens the month picker and clicks child m - 1, so months 1 to 12 map to indices
        // 0 to 11.
        screen.findViewById(R.id.frameCreateBulkMonth).performClick();
        ((ViewGroup) screen.findViewById(R.id.calendarGrid)).getChildAt(m - 1).performClick();
    }
}
