/*
 * Shows the subscription plans the server returns as selectable cards, lets the user switch
 * between monthly and yearly pricing, and starts a purchase that opens a payment page. onCreate
 * binds views and listeners and draws the empty screen, then getSubscription fetches the plans
 * asynchronously; its callback fills plans and rebuilds the cards through buildPlans. The lists
 * plans and holders run in parallel, so index i of one belongs to index i of the other, and
 * selectedIndex points into both. applyBilling and applySelection redraw from this shared state
 * and each ends in updateBuy for the buy bar. Buying sends the chosen plan and period, opens the
 * returned payment URL, and reports the outcome in onActivityResult.
 */
package www.custo.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import api.ApiClient;

import classes.SharedPreference;
import classes.SubscriptionPlan;

import interfaces.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionActivity2 extends AppCompatActivity {

    /**
     * White with alpha 0xD9 (about 85% opaque), used for the secondary text on the highlighted
     * popular card.
     */
    private static final int LIGHT = 0xD9FFFFFF;

    private LinearLayout plansContainer;
    private LinearLayout segMonthly, segYearly;
    private TextView segMonthlyTxt, segYearlyTxt;

    private TextView buyLabel, buyPrice;
    private TextView chargeBtn;

    private LinearLayout chip50, chip100, chip200, chip500;

    private Typeface yekanBold;

    /**
     * Billing period shown on the cards and sent to the purchase call; false means monthly, which
     * is the initial state.
     */
    private boolean yearly = false;
    /**
     * Index into both plans and holders; it stays 0 until the plan list arrives and is then chosen
     * in getSubscription.
     */
    private int selectedIndex = 0;
    private int smsAmount = 100_000;

    private String TAG = "Subscription Activity";


    /**
     * Holds only the plans with status 1, in server order; holders is rebuilt to match it one to
     * one in buildPlans.
     */
    private final List<SubscriptionPlan> plans = new ArrayList<>();
    private final List<PlanHolder> holders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_subscription2);
        // Pads the root view by the system bar insets, because edge-to-edge drawing would
        // otherwise place content under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.tusi15));
        yekanBold = ResourcesCompat.getFont(this, R.font.yekan_bakh_en_bold);
        // The order matters: views must be bound before listeners are attached and before the
        // first redraw. The early applyBilling and applySelection only paint the segment control,
        // since holders and plans are still empty and updateBuy returns at once.
        imports();
        onClicks();
        applyBilling();
        applySelection();
        getSubscription();
    }

    private void imports() {
        plansContainer = findViewById(R.id.plans_container);
        segMonthly = findViewById(R.id.seg_monthly);
        segYearly = findViewById(R.id.seg_yearly);
        segMonthlyTxt = findViewById(R.id.seg_monthly_txt);
        segYearlyTxt = findViewById(R.id.seg_yearly_txt);
        buyLabel = findViewById(R.id.buy_label);
        buyPrice = findViewById(R.id.buy_price);

        chargeBtn = findViewById(R.id.btn_charge_sms);

        chip50 = findViewById(R.id.chip_50);
        chip100 = findViewById(R.id.chip_100);
        chip200 = findViewById(R.id.chip_200);
        chip500 = findViewById(R.id.chip_500);
    }

    private void onClicks() {
        // Each segment only flips the period and redraws prices; the selected plan is kept.
        segMonthly.setOnClickListener(v -> {
            yearly = false;
            applyBilling();
        });
        segYearly.setOnClickListener(v -> {
            yearly = true;
            applyBilling();
        });

        chip50.setOnClickListener(v -> selectSms(50_000, chip50));
        chip100.setOnClickListener(v -> selectSms(100_000, chip100));
        chip200.setOnClickListener(v -> selectSms(200_000, chip200));
        chip500.setOnClickListener(v -> selectSms(500_000, chip500));

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        findViewById(R.id.btn_buy).setOnClickListener(v -> {
            // Guards taps made before the plan list has loaded or when the server returned no
            // active plans.
            if (plans.isEmpty()) return;

            SubscriptionPlan p = plans.get(selectedIndex);
            long price = yearly ? p.priceYearlyRial : p.priceMonthlyRial;
            String period = yearly ? "yearly" : "monthly";

            // Only the plan id and period string are sent; the price shown is whatever the server
            // charges for that pair.
            buySubscription(p.id, period);
        });

        chargeBtn.setOnClickListener(v -> {

        });
    }

    private void getSubscription() {
        // Both stored values are read fresh on every request and passed to the API as they are.
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        Call<ResponseBody> call = api.subscription(nek, rnek);

        // Retrofit runs these callbacks on the main thread on Android, so the views can be touched
        // directly inside them.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    // A non-2xx response has a null body in Retrofit, so both failure kinds end in
                    // the same message.
                    if (!response.isSuccessful() || response.body() == null) {
                        showError("خطا در دریافت اطلاعات اشتراک");
                        return;
                    }

                    String rawResponse = response.body().string();
                    JSONObject json = new JSONObject(rawResponse);

                    // Beyond the HTTP status, the JSON must carry ok true; a missing ok counts as
                    // false and shows the server message or a default one.
                    boolean ok = json.optBoolean("ok", false);
                    if (!ok) {
                        String msg = json.optString("message", "خطا در دریافت اطلاعات");
                        showError(msg);
                        return;
                    }

                    JSONArray data = json.getJSONArray("data");

                    // Clearing here means a second load replaces the old list rather than
                    // appending to it.
                    plans.clear();

                    int firstSelectableIndex = -1;
                    int popularIndex = -1;

                    for (int i = 0; i < data.length(); i++) {
                        SubscriptionPlan plan = SubscriptionPlan.from(data.getJSONObject(i));

                        // Plans whose status is not 1 are dropped, so indices in plans can differ
                        // from indices in data.
                        if (plan.status != 1) continue;

                        plans.add(plan);
                        int currentIndex = plans.size() - 1;

                        if (firstSelectableIndex == -1 && plan.canSelect) {
                            firstSelectableIndex = currentIndex;
                        }

                        if (popularIndex == -1 && plan.popular && plan.canSelect) {
                            popularIndex = currentIndex;
                        }
                    }

                    // Preference order: the first popular plan that can be selected, otherwise the
                    // first selectable plan, otherwise 0. For example, data [A status 0, B
                    // selectable, C popular and selectable] gives plans [B, C],
                    // firstSelectableIndex 0 and popularIndex 1, so C is selected.
                    selectedIndex = popularIndex != -1
                            ? popularIndex
                            : firstSelectableIndex != -1 ? firstSelectableIndex : 0;

                    buildPlans();

                } catch (Exception e) {
                    showError("پاسخ سرور نامعتبر است");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError("اتصال به سرور برقرار نشد");
            }
        });
    }

    private void showError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    // ---------- رندر لیست پلن‌ها از JSON ----------
    private void buildPlans() {
        // Old cards and holders are discarded together so the two lists stay aligned with plans.
        plansContainer.removeAllViews();
        holders.clear();
        LayoutInflater inf = LayoutInflater.from(this);

        for (int i = 0; i < plans.size(); i++) {
            SubscriptionPlan p = plans.get(i);
            // Inflating with the container as parent but not attached gives the card LinearLayout
            // params, which the cast on the next line relies on.
            LinearLayout card = (LinearLayout) inf.inflate(
                    R.layout.item_subscription_plan, plansContainer, false);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) card.getLayoutParams();
            // dp converts to pixels for the current screen density, so the margins look the same
            // size on any device.
            lp.topMargin = dp(6);
            lp.bottomMargin = dp(6);
            lp.rightMargin = dp(6);
            lp.leftMargin = dp(6);
            card.setLayoutParams(lp);

            LinearLayout badge = card.findViewById(R.id.plan_badge);
            TextView badgeTxt = card.findViewById(R.id.plan_badge_txt);
            TextView name = card.findViewById(R.id.plan_name);
            TextView desc = card.findViewById(R.id.plan_desc);
            TextView price = card.findViewById(R.id.plan_price);
            TextView unit = card.findViewById(R.id.plan_price_unit);
            TextView per = card.findViewById(R.id.plan_per);
            FrameLayout radio = card.findViewById(R.id.plan_radio);
            ImageView radioCheck = card.findViewById(R.id.plan_radio_check);
            LinearLayout feats = card.findViewById(R.id.plan_features);

            name.setText(p.name);
            desc.setText(p.description);
            applyFont(name, desc, price, unit, per, badgeTxt);
            // The badge is shown only for a popular plan that also has badge text; otherwise it
            // keeps the visibility set in the item layout.
            if (p.popular && p.badge != null) {
                badge.setVisibility(View.VISIBLE);
                badgeTxt.setText(p.badge);
            }

            for (String ft : p.features) {
                View row = inf.inflate(R.layout.item_feature, feats, false);

                TextView feat_txt = row.findViewById(R.id.feat_txt);

                feat_txt.setText(ft);
                applyFont(feat_txt);
                // Feature rows on the popular card switch to a violet tile with white icon and
                // text so they stay readable on its darker background.
                if (p.popular) {
                    row.findViewById(R.id.feat_tile).setBackgroundResource(R.drawable.bg_tile_violet_wash);
                    ImageView fIcon = row.findViewById(R.id.feat_icon);
                    fIcon.setColorFilter(Color.WHITE);
                    feat_txt.setTextColor(Color.WHITE);
                }
                feats.addView(row);
            }

            if (p.popular) {
                card.setBackgroundResource(R.drawable.bg_plan_pop);
                name.setTextColor(Color.WHITE);
                desc.setTextColor(LIGHT);
                price.setTextColor(Color.WHITE);
                unit.setTextColor(LIGHT);
                per.setTextColor(LIGHT);
            }

            PlanHolder h = new PlanHolder();
            h.card = card;
            h.radio = radio;
            h.radioCheck = radioCheck;
            h.price = price;
            h.per = per;
            h.popular = p.popular;
            // Captures the card's padding before any background change, because setting a
            // background resource can replace the view padding with that of the drawable.
            h.padding = new int[]{
                    card.getPaddingLeft(),
                    card.getPaddingTop(),
                    card.getPaddingRight(),
                    card.getPaddingBottom()
            };

            if (p.canSelect) {
                // A per-iteration copy of the loop index, since the lambda needs a value that does
                // not change.
                int idx = i;
                card.setOnClickListener(v -> {
                    selectedIndex = idx;
                    applySelection();
                });
            } else {
                card.setAlpha(0.55f);
            }

            holders.add(h);
            plansContainer.addView(card);
        }
        // Fresh cards have no price or selection styling yet, so both passes run again against the
        // current state.
        applyBilling();
        applySelection();
    }

    // ---------- سگمنت ماهانه/سالانه → تغییر قیمت ----------
    private void applyBilling() {
        setSegState(segMonthly, segMonthlyTxt, !yearly);
        setSegState(segYearly, segYearlyTxt, yearly);

        // The caption under the price differs by period: yearly prices are described as a monthly
        // equivalent.
        final String per = yearly ? "معادل هر ماه" : "در هر ماه";
        for (int i = 0; i < holders.size(); i++) {
            SubscriptionPlan p = plans.get(i);
            PlanHolder h = holders.get(i);

            // The card shows the plan's display price strings, with Western digits turned into
            // Persian ones by toFa.
            h.price.setText(toFa(yearly ? p.priceYearly : p.priceMonthly));
            h.per.setText(per);

        }
        updateBuy();
    }

    private void setSegState(LinearLayout seg, TextView t, boolean on) {
        // The selected segment gets the highlight drawable and the other a transparent background,
        // with ink or muted text to match.
        seg.setBackgroundResource(on ? R.drawable.bg_seg_selected : android.R.color.transparent);
        t.setTextColor(ContextCompat.getColor(this, on ? R.color.cx_ink : R.color.cx_muted));
    }

    // ---------- انتخاب پلن ----------
    private void applySelection() {
        final int brand = ContextCompat.getColor(this, R.color.cx_brand);
        for (int i = 0; i < holders.size(); i++) {
            PlanHolder h = holders.get(i);
            boolean sel = (i == selectedIndex);

            // Popular cards always keep their own background, so their selection state is shown
            // only through the radio button and its check tint.
            if (h.popular) {
                setBgKeepPadding(h.card, R.drawable.bg_plan_pop, h);
                if (sel) {
                    h.radio.setBackgroundResource(R.drawable.bg_radio_filled);
                    h.radioCheck.setVisibility(View.VISIBLE);
                    h.radioCheck.setColorFilter(brand);
                } else {
                    h.radio.setBackgroundResource(R.drawable.bg_radio_ring_light);
                    h.radioCheck.setVisibility(View.GONE);
                }
            } else {
                setBgKeepPadding(h.card, sel ? R.drawable.bg_card_selected : R.drawable.bg_card, h);
                if (sel) {
                    h.radio.setBackgroundResource(R.drawable.bg_radio_filled_brand);
                    h.radioCheck.setVisibility(View.VISIBLE);
                    h.radioCheck.setColorFilter(Color.WHITE);
                } else {
                    h.radio.setBackgroundResource(R.drawable.bg_radio_ring);
                    h.radioCheck.setVisibility(View.GONE);
                }
            }
        }
        updateBuy();
    }

    private void updateBuy() {
        // Needed because onCreate calls this before the plan list exists; plans.get would
        // otherwise throw.
        if (plans.isEmpty()) return;
        SubscriptionPlan p = plans.get(selectedIndex);

        buyLabel.setText("خرید اشتراک " + p.name);

        // Yearly shows a per-year total in toman, taken from the rial price divided by 10; monthly
        // shows the display string with a per-month suffix.
        String price = yearly
                ? toFa(faInt(p.priceYearlyRial / 10)) + " تومان/سال"
                : toFa(p.priceMonthly) + " تومان/ماه";

        buyPrice.setText(price);
    }

    // ---------- اعمال مجدد بکگراند با حفظ پدینگ‌های موقعیتی ----------
    private void setBgKeepPadding(View v, int res, PlanHolder h) {
        // The padding saved in buildPlans is reapplied right after, because the new background may
        // reset it.
        v.setBackgroundResource(res);
        v.setPadding(h.padding[0], h.padding[1], h.padding[2], h.padding[3]);
    }

    // ---------- شارژ پنل پیامک ----------
    private void selectSms(int amount, LinearLayout chip) {
        // Every chip is reset to the plain background before the tapped one is highlighted, so
        // exactly one chip looks selected.
        smsAmount = amount;
        chip50.setBackgroundResource(R.drawable.bg_chip);
        chip100.setBackgroundResource(R.drawable.bg_chip);
        chip200.setBackgroundResource(R.drawable.bg_chip);
        chip500.setBackgroundResource(R.drawable.bg_chip);
        chip.setBackgroundResource(R.drawable.bg_chip_selected);
        // The charge button text is built from the amount with grouped Persian digits, for example
        // 50000 shown as ۵۰,۰۰۰ between the fixed words.
        chargeBtn.setText("شارژ " + faInt(amount) + " تومانی پنل پیامک");
    }

    private int dp(int v) {
        // Scales by the display density and rounds; for example, with a density of 2.75, dp(6) is
        // 16.5 pixels and rounds to 17.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    /**
     * Maps each ASCII digit to the matching code point from U+06F0, so "120" becomes "۱۲۰"; other
     * characters pass through unchanged, and null gives an empty string.
     */
    private static String toFa(String s) {
        if (s == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c >= '0' && c <= '9') sb.append((char) (c - '0' + 0x06F0));
            else sb.append(c);
        }
        return sb.toString();
    }

    private void applyFont(TextView... views) {
        // The font may fail to load, in which case the views keep their layout typeface.
        if (yekanBold == null) return;
        for (TextView v : views) v.setTypeface(yekanBold);
    }

    /**
     * Groups thousands with the default locale's separator, then converts the digits; 500000
     * becomes "500,000" and then "۵۰۰,۰۰۰".
     */
    private static String faInt(long n) {
        return toFa(String.format("%,d", n));
    }

    // ---------- مدل نمایشی ----------
    private static class PlanHolder {
        LinearLayout card;
        FrameLayout radio;
        ImageView radioCheck;
        TextView price, per;
        boolean popular;
        /**
         * Left, top, right and bottom padding, in the order View.setPadding takes them.
         */
        int[] padding = new int[4];
    }

    private void buySubscription(int id, String period) {
        Log.d(TAG, "buySubscription: id: " + id + "period: " + period);
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        // The same two stored values as the plan request authenticate the purchase together with
        // the plan id and the "monthly" or "yearly" period.
        Call<ResponseBody> call = api.buySubscription(nek, rnek, id, period);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        Toast.makeText(SubscriptionActivity2.this, "پاسخی از سرور دریافت نشد", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String rawBody = response.body().string();
                    JSONObject json = new JSONObject(rawBody);

                    boolean ok = json.optBoolean("ok", false);
                    int status = json.optInt("status", 0);
                    String message = json.optString("message", "");

                    // Both the JSON ok flag and a JSON status of 200 are required; in that case
                    // data holds the payment page URL.
                    if (ok && status == 200) {
                        String paymentUrl = json.optString("data");
                        Intent i = new Intent(SubscriptionActivity2.this, PaymentWebViewActivity.class);
                        i.putExtra("url", paymentUrl);
                        // Request code 1001 ties the payment screen's result back to
                        // onActivityResult.
                        startActivityForResult(i, 1001);
                    } else {
                        Toast.makeText(SubscriptionActivity2.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "parse error", e);
                    Toast.makeText(SubscriptionActivity2.this, "خطا در پردازش پاسخ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "onFailure", t);
                Toast.makeText(SubscriptionActivity2.this, "خطا در ارتباط با سرور", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the payment screen that carry an Intent are handled; a result with no
        // data shows nothing.
        if (requestCode == 1001 && data != null) {
            String status = data.getStringExtra("status");
            String refId = data.getStringExtra("refId");

            // Only the exact status "OK" counts as paid and shows the reference id; any other or
            // missing status is reported as failed or cancelled.
            if ("OK".equals(status)) {
                Toast.makeText(this, "پرداخت موفق — کد پیگیری: " + refId, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "پرداخت ناموفق یا لغو شد", Toast.LENGTH_LONG).show();
            }
        }
    }

}
