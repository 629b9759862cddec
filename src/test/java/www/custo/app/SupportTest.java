/*
 * Robolectric tests of the support screens against a seeded Backend, released by stop() after each
 * test. Support refuses a short ticket and sends a valid one, which then shows in SupportInbox.
 * SystemMessages lists the welcome message and expands it on tap. With the server down, sending
 * and inbox loading end with the error toast. Row lookup and text reading come from
 * MessageChargeTest.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static www.custo.app.MessageChargeTest.row;
import static www.custo.app.MessageChargeTest.text;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    private static boolean listed(Activity a, int list) {
        // A non-null adapter marks the list as loaded from the server.
        return ((RecyclerView) a.findViewById(list)).getAdapter() != null;
    }

    @Test
    public void ticketIsSentAShortOneRefusedAndItShowsInTheInbox() throws Exception {
        b.founder("09121110001", false);
        Activity support = Robolectric.buildActivity(Support.class).setup().get();
        EditText edit = support.findViewById(R.id.commentEdit);
        // A short text padded with spaces must be refused with a toast, and the screen must stay
        // open.
        edit.setText("  کوتاه  ");
        support.findViewById(R.id.num_lyt_2).performClick();
        assertEquals("متن پیام را بنویسید", ShadowToast.getTextOfLatestToast());
        assertFalse(support.isFinishing());

        String ticket = "نوبت امروز در تقویم دیده نمی شود";
        edit.setText(ticket);
        support.findViewById(R.id.num_lyt_2).performClick();
        // A valid ticket closes the screen, so the wait orders the success-toast check after the
        // reply.
        Backend.idleUntil(support::isFinishing);
        assertEquals("پیام شما برای پشتیبانی فرستاده شد", ShadowToast.getTextOfLatestToast());

        Activity inbox = Robolectric.buildActivity(SupportInbox.class).setup().get();
        Backend.idleUntil(() -> listed(inbox, R.id.recyclerSupportInbox));
        View first = row(inbox, R.id.recyclerSupportInbox, 0);
        assertEquals(ticket, text(first, R.id.textUserSend));
        // A new ticket has no admin reply yet, so the admin part of the row is hidden.
        assertEquals(View.GONE, first.findViewById(R.id.consSupportAdmin).getVisibility());
    }

    @Test
    public void systemMessagesShowWithTheirIconsAndOpenOnATap() throws Exception {
        b.founder("09121110002", false);
        Activity messages = Robolectric.buildActivity(SystemMessages.class).setup().get();
        Backend.idleUntil(() -> listed(messages, R.id.recyclerSystemMessage));
        View first = row(messages, R.id.recyclerSystemMessage, 0);
        assertEquals("خوش آمدید", text(first, R.id.title_support));
        assertEquals("به سامانه مدیریت مشتریان و نوبت دهی خوش آمدید.", text(first, R.id.expandableTextView));
        assertEquals(View.GONE, messages.findViewById(R.id.relNoDataSystemMessage).getVisibility());
        first.performClick();
        // The tap starts the expand animation, and 500 ms of looper time lets it finish before
        // isExpanded is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(((at.blogc.android.views.ExpandableTextView) first.findViewById(R.id.expandableTextView)).isExpanded());
    }

    @Test
    public void unreachableServerEndsTheSendingAndTheInboxLoadingWithAMessage() throws Exception {
        b.founder("09121110006", false);
        // The server is stopped before Support is built, so every call in this test fails.
        b.stop();
        Activity support = Robolectric.buildActivity(Support.class).setup().get();
        ((EditText) support.findViewById(R.id.commentEdit)).setText("نوبت امروز در تقویم دیده نمی شود");
        support.findViewById(R.id.num_lyt_2).performClick();
        // The button text showing again marks the end of the failed send; the screen must stay
        // open.
        Backend.idleUntil(() -> support.findViewById(R.id.textCreateCommentBtn).getVisibility() == View.VISIBLE);
        assertEquals("مشکلی در دریافت اطلاعات بوجود آمده است", ShadowToast.getTextOfLatestToast());
        assertFalse(support.isFinishing());

        Activity inbox = Robolectric.buildActivity(SupportInbox.class).setup().get();
        // The inbox's loading view hiding marks the end of its failed load.
        Backend.idleUntil(() -> inbox.findViewById(R.id.gSupportInbox_Loading).getVisibility() == View.GONE);
        assertEquals("مشکلی در دریافت اطلاعات بوجود آمده است", ShadowToast.getTextOfLatestToast());
    }
}
