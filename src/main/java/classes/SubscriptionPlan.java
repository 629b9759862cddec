/*
 * Turns one plan's JSON object into public fields through from. Required keys throw JSONException
 * when missing, while description, popular, badge and features fall back to defaults.
 */
package classes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One plan of the custo_sub reply. The price strings are for display; the rial numbers are for
 * arithmetic. badge is null when the plan has none.
 */
public class SubscriptionPlan {

    public int id;
    public String name;
    public String description;
    public int status;
    public boolean canSelect;
    public boolean popular;
    public String badge;
    /**
     * Starts empty, so a plan with no features has an empty list and never null.
     */
    public List<String> features = new ArrayList<>();
    public String priceMonthly;
    public String priceYearly;
    public long priceMonthlyRial;
    public long priceYearlyRial;

    public static SubscriptionPlan from(JSONObject o) throws JSONException {
        SubscriptionPlan p = new SubscriptionPlan();
        p.id = o.getInt("id");
        p.name = o.getString("name");
        p.description = o.optString("description", "");
        p.status = o.getInt("status");
        p.canSelect = o.getBoolean("can_select");
        p.popular = o.optBoolean("popular", false);
        // isNull is true for a missing key and for JSON null, so either one leaves badge null.
        p.badge = o.isNull("badge") ? null : o.getString("badge");
        JSONArray features = o.optJSONArray("features");
        for (int i = 0; features != null && i < features.length(); i++) {
            p.features.add(features.getString(i));
        }
        // Display prices are read as text and rial amounts as longs, so a rial price above int
        // range still fits.
        p.priceMonthly = o.getString("price_monthly");
        p.priceYearly = o.getString("price_yearly");
        p.priceMonthlyRial = o.getLong("price_monthly_rial");
        p.priceYearlyRial = o.getLong("price_yearly_rial");
        return p;
    }
}
