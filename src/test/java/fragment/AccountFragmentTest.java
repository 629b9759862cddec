/*
 * Exercises MotherActivity's account tab against a Backend server. Each test registers a founder
 * account, opens the shell and waits for custo_gtd's quota before switching tabs. The first test
 * compares the shown quota with custo_gtd's own reply, then logs out and checks the session is
 * ended on both sides. The second test stops the server before logout, and the session must
 * survive. The third destroys the activity before the logout reply is handled.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import classes.SharedPreference;
import testutil.Backend;
import www.custo.app.MotherActivity;
import www.custo.app.R;
import www.custo.app.Splash;

import static www.custo.app.SubscriptionTest.next;

@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server, which stop()
     * shuts down afterwards.
     */
    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    /** MotherActivity once custo_gtd has stored the quota, on its account tab. */
    private static MotherActivity accountPage() {
        // setup() drives the activity through create, start and resume before the waits begin.
        return accountPage(Robolectric.buildActivity(MotherActivity.class).setup());
    }

    private static MotherActivity accountPage(ActivityController<MotherActivity> controller) {
        MotherActivity activity = controller.get();
        // A stored remain value shows custo_gtd's reply has been handled, so the tab opened next
        // has its figures.
        Backend.idleUntil(() -> SharedPreference.printSharedPreference(activity, "remain") != null);
        activity.findViewById(R.id.bottomBar0).performClick();
        // The tab's views appear only once its fragment is attached, so the click is followed by a
        // wait.
        Backend.idleUntil(() -> activity.findViewById(R.id.textNumRight) != null);
        return activity;
    }

    @Test
    public void accountPageShowsTheQuotaAndLogoutReturnsToSplash() throws Exception {
        b.founder("09121110003", true);
        String nek = Backend.nek();
        String rnek = Backend.rnek();
        // The expected figures are read straight from the server with the same session keys, so no
        // quota numbers are written into the test.
        JSONObject fwd = new JSONObject(Backend.api().custo_gtd(nek, rnek).execute().body().string()).getJSONObject("fwd");
        MotherActivity activity = accountPage();
        assertEquals(fwd.getString("total"), ((TextView) activity.findViewById(R.id.textNumRight)).getText().toString());
        assertEquals(fwd.getString("used"), ((TextView) activity.findViewById(R.id.textNumMiddle)).getText().toString());
        assertEquals(fwd.getString("remain"), ((TextView) activity.findViewById(R.id.textMiddleProgress)).getText().toString());

        activity.findViewById(R.id.relLogOut).performClick();
        activity.findViewById(R.id.btn_start_Logout).performClick();
        Intent splash = next(Splash.class);
        // NEW_TASK together with CLEAR_TASK starts Splash with the old back stack gone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertNull(SharedPreference.printSharedPreference(activity, "rnek"));
        // The server now refuses the old keys, so logout ended the session there and not only on
        // the device.
        assertEquals(false, new JSONObject(Backend.api().custo_gtd(nek, rnek).execute().body().string()).getBoolean("ok"));
    }

    @Test
    public void logoutWithTheServerGoneStopsWaitingAndKeepsTheSession() throws Exception {
        b.founder("09121110006", true);
        MotherActivity activity = accountPage();
        // Stopping after the page has loaded makes only the logout request fail.
        b.stop();
        activity.findViewById(R.id.relLogOut).performClick();
        activity.findViewById(R.id.btn_start_Logout).performClick();
        // The prompt text showing again means the waiting state has ended; the spinner must be
        // hidden by then.
        Backend.idleUntil(() -> activity.findViewById(R.id.textStartLogOut).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.startLogOut_Loading).getVisibility());
        assertEquals("مشکلی در دریافت اطلاعات بوجود آمده است", ShadowToast.getTextOfLatestToast());
        // A failed logout leaves rnek stored, so the user stays signed in.
        assertNotNull(SharedPreference.printSharedPreference(activity, "rnek"));
    }

    @Test
    public void logoutReplyAfterTheShellIsClosedIsDropped() throws Exception {
        b.founder("09121110007", true);
        ActivityController<MotherActivity> controller = Robolectric.buildActivity(MotherActivity.class).setup();
        MotherActivity activity = accountPage(controller);
        activity.findViewById(R.id.relLogOut).performClick();
        activity.findViewById(R.id.btn_start_Logout).performClick();
        // The activity is destroyed before the logout reply arrives; the test passes if handling
        // that reply afterwards throws nothing.
        controller.destroy();
        // Waits until every request is answered, so the late reply is handled inside this test.
        Backend.idleUntilAllReplied();
    }
}
