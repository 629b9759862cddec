package www.custo.app;

import org.json.JSONArray;
import org.json.JSONObject;

import saman.zamani.persiandate.PersianDate;
import testutil.Backend;

/** Customers and bookings for the customer screens' tests, made on the paths the app uses. */
final class CustomerData {

    /** The account's customers, as the customers list gets them (custogc). */
    static JSONArray customers() throws Exception {
        return new JSONObject(Backend.api().custogc(Backend.nek(), Backend.rnek()).execute().body().string()).getJSONArray("data");
    }

    /** A booking tomorrow with a reminder SMS (custo_as), then priced and part paid (custo_us); the booking's id. */
    static String booking(String ci, String service) throws Exception {
        PersianDate p = new PersianDate().addDays(1);
        String y = String.valueOf(p.getShYear()), m = String.valueOf(p.getShMonth()), d = String.valueOf(p.getShDay());
        JSONObject r = new JSONObject(Backend.api().custo_as(Backend.nek(), Backend.rnek(), ci, service, y, m, d, "10:00", "11:00",
                "false", "", 1, 1, "یادآوری نوبت فردا", 1).execute().body().string());
        String si = r.getJSONObject("sms").getString("service_id");
        Backend.api().custo_us(Backend.nek(), Backend.rnek(), si, service, "500000", "200000", y, m, d, "10:00", "11:00", " ", 1, 1,
                "یادآوری نوبت فردا").execute().body().close();
        return si;
    }
}
