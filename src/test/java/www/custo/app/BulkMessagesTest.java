/*
 * A founder with no bulk messages opens the bulk list, which shows its empty text, then writes a
 * bulk SMS to typed numbers on NewBulkMessage. The screen counts recipients as they are typed and
 * finishes after sending. The list, resumed, shows the new row, while the server's own record
 * counts the same two recipients.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.android.controller.ActivityController;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class BulkMessagesTest {

    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    @Test
    public void aBulkSmsToTypedNumbersCountsTheDistinctValidOnesAndIsListed() throws Exception {
        b.founder("09120000021", false);
        SmsData.today();
        ActivityController<BulkMessages> list = Robolectric.buildActivity(BulkMessages.class).setup();
        Backend.idleUntil(() -> list.get().findViewById(R.id.noDataTextBulk).getVisibility() == View.VISIBLE);

        list.get().findViewById(R.id.relAddBulkMessage).performClick();
        Intent add = shadowOf(list.get()).getNextStartedActivity();
        NewBulkMessage screen = Robolectric.buildActivity(NewBulkMessage.class, add).setup().get();
        View recipients = screen.findViewById(R.id.content_frame_new_bulk_message);
        assertEquals(View.VISIBLE, recipients.getVisibility());
        // Tapping the recipients box opens the send-status choice; frameSendStatus2 is the
        // typed-numbers option that the text below goes into.
        recipients.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearSendStatus).getVisibility());
        screen.findViewById(R.id.frameSendStatus2).performClick();
        ((EditText) screen.findViewById(R.id.content_edit_bulk)).setText("09121111111, 09121111111\n۰۹۱۲۲۲۲۲۲۲۲ 0912 08123456789");
        assertEquals("2 شماره", ((TextView) screen.findViewById(R.id.textContentCount)).getText().toString());
        ((EditText) screen.findViewById(R.id.edit_bulk_message)).setText("حراج آخر هفته سالن");
        screen.findViewById(R.id.btn_create_new_bulk).performClick();
        Backend.idleUntil(screen::isFinishing);

        // The list is paused and resumed so it loads again and picks up the new message.
        list.pause().resume();
        RecyclerView rows = list.get().findViewById(R.id.recBulkMessage);
        Backend.idleUntil(() -> SmsData.count(rows) == 2); // the row and the footer
        assertEquals("حراج آخر هفته سالن", ((TextView) SmsData.row(rows, 0).findViewById(R.id.textMessage)).getText().toString());
        // Asks the server directly, so the count checked is the stored one, not the screen's.
        JSONObject bulk = SmsData.call(Backend.api().custo_gbm(Backend.nek(), Backend.rnek())).getJSONArray("data").getJSONObject(0);
        assertEquals("2", bulk.getString("users_count"));
    }
}
