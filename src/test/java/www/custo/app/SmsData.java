package www.custo.app;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import org.json.JSONArray;
import org.json.JSONObject;

import classes.SharedPreference;
import database.AppDatabase;
import retrofit2.Call;
import okhttp3.ResponseBody;
import testutil.Backend;

/** Server data and view steps shared by the message screens' tests. */
final class SmsData {

    static JSONObject call(Call<ResponseBody> call) throws Exception {
        return new JSONObject(call.execute().body().string());
    }

    /** Stores today's date keys from custo_gtd, as MotherActivity does; returns the data. */
    static JSONObject today() throws Exception {
        JSONObject data = call(Backend.api().custo_gtd(Backend.nek(), Backend.rnek())).getJSONObject("data");
        for (String key : new String[]{"date", "year", "month", "monthName", "day"}) {
            SharedPreference.savedInSharedPreference(Backend.context(), key, data.getString(key));
        }
        return data;
    }

    /** Adds a customer as MainActivity does and returns its server id. */
    static String customer(String name, String lastName, String phone) throws Exception {
        call(Backend.api().custocreate(Backend.nek(), Backend.rnek(), name, lastName, phone, "false"));
        JSONArray all = call(Backend.api().custogc(Backend.nek(), Backend.rnek())).getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("phone_number").equals(phone)) return all.getJSONObject(i).getString("id");
        }
        throw new AssertionError("no customer " + phone);
    }

    /** Queues one SMS to a customer for later today on the owner's line, as NewBulkMessage does. */
    static void single(String customerId, String text) throws Exception {
        JSONObject today = today();
        String date = today.getString("year") + "/" + today.getString("month") + "/" + today.getString("day");
        call(Backend.api().custo_abm(Backend.nek(), Backend.rnek(), text, "3", "مخاطب انتخابی", date, "23:59", "owner", 1,
                "0 تومان", "1 نفر", customerId));
    }

    static JSONArray serverSms() throws Exception {
        return call(Backend.api().custo_gam(Backend.nek(), Backend.rnek())).getJSONArray("data");
    }

    static AppDatabase db() {
        return Room.databaseBuilder(Backend.context(), AppDatabase.class, "my-database")
                .fallbackToDestructiveMigration().allowMainThreadQueries().build();
    }

    /** Lays the list out and returns row i. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Types into the customer search and taps the first result once the debounced search answers. */
    static void pickCustomer(NewBulkMessage screen, String query) {
        ((EditText) screen.findViewById(R.id.search_edittext_bulk)).setText(query);
        RecyclerView results = screen.findViewById(R.id.recyclerView_mc_bulk);
        Backend.idleUntil(() -> count(results) > 0);
        row(results, 0).performClick();
    }
}
