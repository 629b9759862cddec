/*
 * Checks the statistics tab, opened through bottomBar1, against figures made on the Backend server
 * beforehand: two customers, one added by Backend.customer and one by custo_chc, and a booking for
 * tomorrow. The counts are read once the loading overlay has gone. The second test opens
 * statistics again and destroys the activity before its figures arrive; it passes if handling that
 * late reply throws nothing.
 */
package fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import interfaces.ApiInterface;
import saman.zamani.persiandate.PersianDate;
import testutil.Backend;
import www.custo.app.MotherActivity;
import www.custo.app.R;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    @Test
    public void statisticsCountTheCustomersAndBookingsMade() throws Exception {
        b.founder("09121110004", true);
        String nek = Backend.nek();
        String rnek = Backend.rnek();
        ApiInterface api = Backend.api();
        String ci = Backend.customer("09351110001", "مینا کریمی");
        // The reply body is closed unread; only the created customer matters.
        api.custo_chc(nek, rnek, "09351110002", "رضا نوری", false).execute().body().close();
        // 86,400,000 ms is one day, so the booking falls tomorrow by the device clock.
        PersianDate day = new PersianDate(System.currentTimeMillis() + 86_400_000L);
        JSONObject booked = new JSONObject(api.custo_as(nek, rnek, ci, "کوتاهی مو", String.valueOf(day.getShYear()),
                String.valueOf(day.getShMonth()), String.valueOf(day.getShDay()), "10:00", "11:00", "false", "", 0, 0,
                "", 1).execute().body().string());
        // A refused booking fails here rather than later as a wrong counter.
        assertEquals(true, booked.getBoolean("ok"));

        MotherActivity activity = Robolectric.buildActivity(MotherActivity.class).setup().get();
        activity.findViewById(R.id.bottomBar1).performClick();
        // The figures are filled once the data layout exists and the loading overlay is no longer
        // visible.
        Backend.idleUntil(() -> activity.findViewById(R.id.dataCons) != null
                && activity.findViewById(R.id.loadingRel).getVisibility() != View.VISIBLE);
        // Counts appear in Persian digits: two customers and one booking. New customers is also
        // two, since both were made in this test.
        assertEquals("۲", ((TextView) activity.findViewById(R.id.tvTotalCustomers)).getText().toString());
        assertEquals("۱", ((TextView) activity.findViewById(R.id.tvTotalServices)).getText().toString());
        assertEquals("۲", ((TextView) activity.findViewById(R.id.tvNewCustomers)).getText().toString());
    }

    @Test
    public void figuresThatArriveAfterTheShellIsClosedAreDropped() throws Exception {
        b.founder("09121110005", true);
        ActivityController<MotherActivity> controller = Robolectric.buildActivity(MotherActivity.class).setup();
        // Switching away first means that going back to statistics builds a new page that asks
        // again.
        controller.get().findViewById(R.id.bottomBar3).performClick();
        // The first round of replies is settled here, so the later wait covers only the new
        // request.
        Backend.idleUntilAllReplied();
        // the statistics page is made again and asks again; the shell closes before the figures come
        controller.get().findViewById(R.id.bottomBar1).performClick();
        controller.destroy();
        Backend.idleUntilAllReplied();
    }
}
