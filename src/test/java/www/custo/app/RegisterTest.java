/*
 * Robolectric tests for the Register screen against a Backend that each test seeds and stop()
 * releases. A full registration must store the profile on the server and open MotherActivity. In
 * profile mode (the "getUserData" extra), the screen loads the existing profile, and tapping city
 * before picking a province shows a warning.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Shared by both tests so the server account can be looked up by this number.
     */
    private static final String PHONE = "09121234567";
    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a frame that opens the location list, then the row at the given position once the list has loaded. */
    private static void pick(Activity a, int frame, int row) {
        // Tapping the frame loads the location list. The wait needs the list to be visible and to
        // have an adapter, since the rows come from the server.
        a.findViewById(frame).performClick();
        RecyclerView list = a.findViewById(R.id.recyclerLocation);
        Backend.idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        // Lays the list out at a fixed 400 by 2000 size. Without a layout pass,
        // findViewHolderForAdapterPosition returns null and the click below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 2000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void registrationStoresTheProfile() throws Exception {
        b.signIn(PHONE, true);
        Activity register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, R.id.name_edit_rg, "سارا");
        type(register, R.id.lastName_edit_rg, "محمدی");
        type(register, R.id.brand_name_edit_rg, "سالن سارا");
        type(register, R.id.business_type_edit_rg, "آرایشگری");
        // The province is picked before the city because the city list depends on it. Per the
        // assertions below, province row 0 is تهران and city row 1 of it is شهریار.
        pick(register, R.id.province_frame, 0);
        pick(register, R.id.city_frame, 1);
        type(register, R.id.address_edit_rg, "خیابان اول، کوچه دوم، پلاک سه");
        register.findViewById(R.id.btn_register_frame).performClick();

        // Reuses SignInTest.next to wait for the screen Register opens after a successful submit.
        assertEquals(MotherActivity.class.getName(), SignInTest.next().getComponent().getClassName());
        // Reads the stored account from the server by phone, so each field check covers what was
        // actually saved.
        StandInServer.Account account = b.server.account(PHONE);
        assertTrue(account.registered);
        assertEquals("سالن سارا", account.brand);
        assertEquals("تهران", account.province);
        assertEquals("شهریار", account.city);
        assertEquals("خیابان اول، کوچه دوم، پلاک سه", account.address);
    }

    @Test
    public void profileModeLoadsTheProfileAndListsCitiesOnlyAfterAProvinceIsPicked() throws Exception {
        b.founder(PHONE, false);
        Intent intent = new Intent(Backend.context(), Register.class).putExtra("getUserData", true);
        Activity register = Robolectric.buildActivity(Register.class, intent).setup().get();
        EditText brand = register.findViewById(R.id.brand_name_edit_rg);
        // The brand field filling with the seeded brand shows that the profile arrived from the
        // server.
        Backend.idleUntil(() -> brand.getText().toString().equals("سالن سارا"));

        // Even with the profile loaded, the city list is refused until a province is picked in
        // this screen, and a toast explains why.
        register.findViewById(R.id.city_frame).performClick();
        assertEquals("ابتدا استان مورد نظر رو انتخاب کنید!", ShadowToast.getTextOfLatestToast());
    }
}
