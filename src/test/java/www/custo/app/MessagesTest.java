/*
 * Tests the Messages list against the backend and the local AppDatabase. The first test creates a
 * customer with two single SMS through SmsData. It edits the first row through NewBulkMessage in
 * update mode and checks the new text in the list and in the local Sms row. It then deletes both
 * rows one at a time, with the server and database counts following. The second test stops the
 * backend after the list loads and expects both a delete and a fresh load to end with the error
 * toast.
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import database.AppDatabase;
import database.Sms;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    @Test
    public void firstOpenListsTheServersRowsThenAnEditAndADeleteReachTheServer() throws Exception {
        b.founder("09120000019", false);
        String ali = SmsData.customer("علی", "رضایی", "09121111111");
        SmsData.single(ali, "یادآوری نوبت فردا");
        SmsData.single(ali, "تخفیف ویژه این هفته");

        Messages messages = Robolectric.buildActivity(Messages.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.rec_messages);
        // Waits until SmsData counts both server messages in the list.
        Backend.idleUntil(() -> SmsData.count(list) == 2);

        // edit the first row: NewBulkMessage in update mode shows the old text
        SmsData.row(list, 0).performClick();
        // The row is clicked to select it before the edit button, which opens NewBulkMessage for
        // that row.
        messages.findViewById(R.id.relEditMessageBtn).performClick();
        Intent edit = shadowOf(messages).getNextStartedActivity();
        assertEquals(NewBulkMessage.class.getName(), edit.getComponent().getClassName());
        ActivityController<NewBulkMessage> c = Robolectric.buildActivity(NewBulkMessage.class, edit).setup();
        NewBulkMessage screen = c.get();
        EditText text = screen.findViewById(R.id.edit_bulk_message);
        // The old text is read from the intent extra that Messages passed, and the editor must
        // show exactly that text.
        String old = edit.getStringExtra("text");
        assertEquals(old, text.getText().toString());
        SmsData.pickCustomer(screen, "علی");
        text.setText(old + " ساعت ۱۰");
        screen.findViewById(R.id.btn_create_new_bulk).performClick();
        Backend.idleUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        AppDatabase db = SmsData.db();
        // The local row is looked up by the serverId extra, so an update must keep the Sms row
        // tied to the same server id.
        Sms local = db.smsDao().getSmsByServerId(edit.getStringExtra("serverId"));
        assertEquals(old + " ساعت ۱۰", local.sms_text);

        // Robolectric does not deliver results on its own; receiveResult hands RESULT_OK to
        // Messages so that it reloads.
        shadowOf(messages).receiveResult(edit, Activity.RESULT_OK, new Intent());
        // After the reload there are still two rows, and the first must now end with the appended
        // ۱۰.
        Backend.idleUntil(() -> SmsData.count(list) == 2
                && ((TextView) SmsData.row(list, 0).findViewById(R.id.textMessage)).getText().toString().endsWith("۱۰"));

        // delete the other row
        SmsData.row(list, 1).performClick();
        // relDeleteMessageBtn opens the confirmation and btnDeleteMessage confirms it.
        messages.findViewById(R.id.relDeleteMessageBtn).performClick();
        messages.findViewById(R.id.btnDeleteMessage).performClick();
        Backend.idleUntil(() -> SmsData.count(list) == 1);
        // After one delete, the server and the local table each hold one message.
        assertEquals(1, SmsData.serverSms().length());
        assertEquals(1, db.smsDao().getAllMessages().size());

        // delete the last row: the server's empty list empties the screen's
        SmsData.row(list, 0).performClick();
        messages.findViewById(R.id.relDeleteMessageBtn).performClick();
        messages.findViewById(R.id.btnDeleteMessage).performClick();
        Backend.idleUntil(() -> SmsData.count(list) == 0);
        assertEquals(0, SmsData.serverSms().length());
        // The database handle obtained from SmsData is closed here.
        db.close();
    }

    @Test
    public void unreachableServerEndsTheDeleteAndTheLoadingWithAMessage() throws Exception {
        b.founder("09120000029", false);
        SmsData.single(SmsData.customer("علی", "رضایی", "09121111111"), "یادآوری نوبت فردا");
        Messages messages = Robolectric.buildActivity(Messages.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.rec_messages);
        Backend.idleUntil(() -> SmsData.count(list) == 1);
        // Stopping the backend after the list has loaded makes only the following delete fail.
        b.stop();

        SmsData.row(list, 0).performClick();
        messages.findViewById(R.id.relDeleteMessageBtn).performClick();
        messages.findViewById(R.id.btnDeleteMessage).performClick();
        // The delete text becoming visible again marks the end of the failed delete.
        Backend.idleUntil(() -> messages.findViewById(R.id.textDeleteMessage).getVisibility() == View.VISIBLE);
        assertEquals("مشکلی در دریافت اطلاعات بوجود آمده است", ShadowToast.getTextOfLatestToast());

        // A second Messages screen, with the server still down, must also end its loading with the
        // error toast.
        Messages again = Robolectric.buildActivity(Messages.class).setup().get();
        Backend.idleUntil(() -> again.findViewById(R.id.gAMessages_Loading).getVisibility() == View.GONE);
        assertEquals("مشکلی در دریافت اطلاعات بوجود آمده است", ShadowToast.getTextOfLatestToast());
    }
}
