/*
 * Feeds three phone contacts through the content resolver, opens the contacts screen, filters by
 * 0912, selects both hits and syncs them. The server then holds exactly those two customers, with
 * the spaced number stored without spaces and the display name split so its second word is the
 * last name.
 */
package www.custo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static www.custo.app.MessageChargeTest.row;

import android.Manifest;
import android.app.Activity;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import testutil.Backend;

@RunWith(RobolectricTestRunner.class)
public class ContentsTest {

    private final Backend b = new Backend();

    @After
    public void stop() {
        b.stop();
    }

    @Test
    public void twoOfThreePhoneContactsAreSyncedAsCustomers() throws Exception {
        b.founder("09121110005", false);
        // The rows the screen reads as the phone's contacts: one spaced number, one in +98 form
        // and one plain.
        RoboCursor contacts = new RoboCursor();
        contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
        contacts.setResults(new Object[][]{{"Ali Rahimi", "0912 333 4444"}, {"Reza Amini", "+989125556666"},
                {"Sara Nouri", "09127778888"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
        // Granted up front so the screen reads contacts rather than asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        Activity screen = Robolectric.buildActivity(Contents.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerContacts);
        Backend.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        ((EditText) screen.findViewById(R.id.editSearch)).setText("0912");
        assertEquals(2, list.getAdapter().getItemCount());
        row(screen, R.id.recyclerContacts, 0).findViewById(R.id.checkSelect).performClick();
        row(screen, R.id.recyclerContacts, 1).findViewById(R.id.checkSelect).performClick();
        assertEquals("2 انتخاب شده  •  2 نتیجه", ((TextView) screen.findViewById(R.id.txtCount)).getText().toString());

        screen.findViewById(R.id.btnSync).performClick();
        // The toast names how many contacts were synced; it is awaited because the sync goes
        // through a server call.
        Backend.idleUntil(() -> "همگام‌سازی 2 مخاطب انجام شد".equals(ShadowToast.getTextOfLatestToast()));
        String nek = Backend.nek();
        String rnek = Backend.rnek();
        JSONArray customers = new JSONObject(Backend.api().custogc(nek, rnek).execute().body().string()).getJSONArray("data");
        assertEquals(2, customers.length());
        // Customers come back in the synced order: the spaced number is stored as 09123334444, and
        // Sara Nouri's last name is her second word.
        assertEquals("09123334444", customers.getJSONObject(0).getString("phone_number"));
        assertEquals("Nouri", customers.getJSONObject(1).getString("last_name"));
    }
}
