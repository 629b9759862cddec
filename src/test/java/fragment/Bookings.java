package fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import testutil.Backend;
import www.custo.app.MotherActivity;

/** Pages, texts, and customers and bookings made on the server stand-in through the app's ApiInterface, as the booking page makes them. */
public final class Bookings {

    /** The server's today: {year, monthName, day}. */
    public static String[] today() throws Exception {
        JSONObject d = new JSONObject(Backend.api().custo_gtd(Backend.nek(), Backend.rnek()).execute().body().string()).getJSONObject("data");
        return new String[]{d.getString("year"), d.getString("monthName"), d.getString("day")};
    }

    /** A booking with a reminder; returns the reply's sms object. */
    public static JSONObject book(String ci, String service, String[] date, String start, String end) throws Exception {
        JSONObject r = new JSONObject(Backend.api().custo_as(Backend.nek(), Backend.rnek(), ci, service, date[0], date[1], date[2], start, end,
                "false", " ", 0, 1, "یادآوری نوبت", 1).execute().body().string());
        if (!r.getBoolean("ok")) throw new AssertionError(r.toString());
        return r.getJSONObject("sms");
    }

    /** The day's rows from custo_gss (dt is "yyyy/MM/dd"). */
    public static JSONArray day(String dt) throws Exception {
        return new JSONObject(Backend.api().custo_gss(Backend.nek(), Backend.rnek(), dt).execute().body().string()).getJSONArray("data");
    }

    public static <T extends Fragment> T page(MotherActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
