/*
 * Shows a statistics dashboard that fetches one JSON summary from the server and fills counters,
 * money totals, percentage pills and a bar chart of new customers. The view is inflated and its
 * widgets are looked up in onCreateView, then the loading overlay is shown and a single
 * asynchronous request is queued. Both callbacks hide the overlay before doing anything else, so
 * the content area becomes visible whether the request succeeds, fails or returns bad data.
 * Numbers are passed through toPersian before display, and applyTrend and setupNewCustomersChart
 * share that conversion so pills, bar values and counters use the same digits.
 */
package fragment;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;

import api.ApiClient;

import classes.SharedPreference;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import interfaces.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import www.custo.app.R;

/**
 * Holds every widget reference as a field, filled once by imports(), so the network callback can
 * write to them later. These references stay tied to the view from the most recent onCreateView.
 */
public class StatisticsFragment extends Fragment {
    private Typeface yekan;
    private View view;
    private TextView textNumber1right;
    private TextView textNumber1left;
    private TextView textNumber2right;
    private TextView textNumber2left;
    private TextView textNumber4;
    private TextView textNumber4right;
    private TextView textNumber4left;
    private TextView text1right;
    private TextView text1left;
    private TextView text2right;
    private TextView text2left;
    private TextView text3;
    private TextView text4right;
    private TextView text4left;
    private TextView tvOneTimePercent;
    private TextView tvVipPercent;
    private TextView tvDebtorsCount;
    private TextView tvPeriod;
    private TextView tvRevenueTrend;
    private TextView tvNewCustomersTrend;
    private TextView tvNewCustomersTrendLabel;
    private BarChart chartNewCustomers;
    private ScrollView dataCons;
    private RelativeLayout loadingRel;
    private LoadingDotBarView loading_statics_rec;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters set on the layout's root element
        // are not applied. The returned view is kept in a field because imports() and
        // loadingSystem read widgets from it.
        view = inflater.inflate(R.layout.fragment_statistic2,null);
        // Must run before loadingSystem(true), which dereferences dataCons, loading_statics_rec
        // and loadingRel looked up here.
        imports();
        loadingSystem(true);
        // Returns at once. The result arrives later on a callback, by which time this view has
        // already been returned to the fragment.
        getStatisticsData();
        return view;
    }

    private void imports() {
        textNumber1right = view.findViewById(R.id.tvTotalCustomers);
        textNumber1left = view.findViewById(R.id.tvTotalServices);
        textNumber2right = view.findViewById(R.id.tvTotalRevenue);
        textNumber2left = view.findViewById(R.id.tvCustomerBalance);
        textNumber4 = view.findViewById(R.id.tvNewCustomers);
        textNumber4right = view.findViewById(R.id.tvOneTimeCustomers);
        textNumber4left = view.findViewById(R.id.tvVipCustomers);
        tvOneTimePercent = view.findViewById(R.id.tvOneTimePercent);
        tvVipPercent = view.findViewById(R.id.tvVipPercent);
        tvDebtorsCount = view.findViewById(R.id.tvDebtorsCount);
        tvPeriod = view.findViewById(R.id.tvPeriod);
        tvRevenueTrend = view.findViewById(R.id.tvRevenueTrend);
        tvNewCustomersTrend = view.findViewById(R.id.tvNewCustomersTrend);
        tvNewCustomersTrendLabel = view.findViewById(R.id.tvNewCustomersTrendLabel);
        chartNewCustomers = view.findViewById(R.id.chartNewCustomers);
        text1right = view.findViewById(R.id.text1right);
        text1left = view.findViewById(R.id.text1left);
        text2right = view.findViewById(R.id.text2right);
        text2left = view.findViewById(R.id.text2left);
        text3 = view.findViewById(R.id.text3);
        text4right = view.findViewById(R.id.text4right);
        text4left = view.findViewById(R.id.text4left);
        dataCons = view.findViewById(R.id.dataCons);
        loadingRel = view.findViewById(R.id.loadingRel);
        yekan = ResourcesCompat.getFont(getContext(), R.font.yekan_bakh_en_bold);
        loading_statics_rec = view.findViewById(R.id.loading_statics_rec);
    }

    private void getStatisticsData() {
        // Both stored values are read fresh for each request and passed, in this order, as the two
        // arguments of the API call.
        String nekValue = SharedPreference.printSharedPreference(getContext(), "nek");
        String rnekValue = SharedPreference.printSharedPreference(getContext(), "rnek");

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.custo_gsd(nekValue, rnekValue);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A reply that arrives after the page is gone has no context to draw with.
                if (!isAdded()) return;
                // Called before any parsing so the spinner stops and the content shows even when
                // the code below reports an error.
                loadingSystem(false);
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // The body stream can be read only once. An I/O error here is caught below
                        // and reported as a processing error.
                        String jsonResponse = response.body().string();
                        JSONObject mainJSON = new JSONObject(jsonResponse);
                        // A missing "ok" defaults to false, so such a reply takes the
                        // server-message branch rather than the display branch.
                        boolean ok = mainJSON.optBoolean("ok", false);

                        if (ok) {
                            Log.i("CTS", "A9");
                            JSONObject data = mainJSON.optJSONObject("data");
                            if (data == null) {
                                Error("داده\u200cای دریافت نشد");
                                return;
                            }

                            // Every text field defaults to an empty string, so a missing key
                            // leaves its label blank instead of throwing. toPersian("") returns
                            // "".
                            String customers      = data.optString("customers", "");
                            String services       = data.optString("services", "");
                            String totalbalance   = data.optString("totalbalance", "");
                            String totalbalanceUnit  = data.optString("totalbalanceUnit", "");
                            String totalMande     = data.optString("totalMande", "");
                            String totalMandeUnit = data.optString("totalMandeUnit", "");
                            String debtorsCount   = data.optString("debtCustomers", "");
                            String newCustomers   = data.optString("monthCustomers", "");
                            String vipCount       = data.optString("vip", "");
                            String vipPercent     = data.optString("vipPercent", "");
                            String oneTimeCount   = data.optString("once", "");
                            String oneTimePercent = data.optString("oncePercent", "");
                            String period         = data.optString("period", "");
                            // balanceTrendAvailable defaults to false. A reply without it hides
                            // the revenue pill, whereas the new-customer pill is always shown
                            // because true is passed to applyTrend for it.
                            int    balanceTrend         = data.optInt("balanceTrend", 0);
                            boolean balanceTrendUp        = data.optBoolean("balanceTrendUp", true);
                            boolean balanceTrendAvailable = data.optBoolean("balanceTrendAvailable", false);
                            int    monthCustomersTrend      = data.optInt("monthCustomersTrend", 0);
                            boolean monthCustomersTrendUp    = data.optBoolean("monthCustomersTrendUp", true);
                            String monthCustomersTrendLabel  = data.optString("monthCustomersTrendLabel", "");
                            JSONArray chartData = data.optJSONArray("newCustomersChart");

                            // Only the exact code "T" is replaced by a fixed unit word that starts
                            // with a space. Any other unit string is appended as received, and an
                            // empty one adds nothing.
                            String unit1Fa = totalbalanceUnit.equals("T") ? " تومان" : totalbalanceUnit;
                            String unit2Fa = totalMandeUnit.equals("T") ? " تومان" : totalMandeUnit;

                            textNumber1left.setText(toPersian(services));
                            textNumber1right.setText(toPersian(customers));

                            textNumber2right.setText(toPersian(totalbalance) + unit1Fa);
                            textNumber2left.setText(toPersian(totalMande) + unit2Fa);

                            // داشبورد مشتریان - مجموع جدید
                            textNumber4.setText(toPersian(newCustomers));
                            textNumber4right.setText(toPersian(oneTimeCount));
                            textNumber4left.setText(toPersian(vipCount));

                            tvOneTimePercent.setText(toPersian(oneTimePercent));
                            tvVipPercent.setText(toPersian(vipPercent));
                            tvDebtorsCount.setText(toPersian(debtorsCount));
                            // Guarded with a null check, unlike the counters above, so a layout
                            // without this view is skipped rather than crashing.
                            if (tvPeriod != null) tvPeriod.setText(period);

                            applyTrend(tvRevenueTrend,       balanceTrend,        balanceTrendUp,        balanceTrendAvailable);
                            applyTrend(tvNewCustomersTrend,  monthCustomersTrend, monthCustomersTrendUp, true);
                            if (tvNewCustomersTrendLabel != null)
                                tvNewCustomersTrendLabel.setText(monthCustomersTrendLabel);

                            setupNewCustomersChart(chartData);
                        } else {
                            // When the server reports a failure, its "message" is shown. A fixed
                            // fallback text is used if that field is absent.
                            String errorMessage = mainJSON.optString("message", "خطای نامشخص");
                            Error(errorMessage);
                        }
                    } catch (IOException | JSONException e) {
                        Error("خطا در پردازش اطلاعات");
                        Log.i("sendCodeApi: e ", String.valueOf(e.getMessage()));
                    }
                } else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    try {
                        // The error body is read only for logging. An I/O failure while reading it
                        // is swallowed because the user was already notified on the line above.
                        String err = response.errorBody() != null ? response.errorBody().string() : "null";
                        Log.i("sendCodeApi:er ", String.valueOf(err));
                    } catch (IOException ignored) {}
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Same guard as in onResponse: Error and loadingSystem need an attached context
                // and live views.
                if (!isAdded()) return;
                loadingSystem(false);
                Error("ارتباط با سرور برقرار نشد");
                Log.i("sendCodeApi:fail ", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Supplies an empty argument bundle. The fragment reads no arguments, so all data comes from
     * the request.
     */
    public static StatisticsFragment newInstance() {
        Bundle args = new Bundle();
        StatisticsFragment fragment = new StatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Converts character by character. The ASCII digits 0–9 become Extended Arabic-Indic digits
     * U+06F0–U+06F9, a comma becomes U+066C and a percent sign becomes U+066A, and everything else
     * is copied unchanged. For example, "1,250%" becomes "۱٬۲۵۰٪". A null input yields an empty
     * string.
     */
    private String toPersian(String s) {
        if (s == null) return "";
        char[] en = {'0','1','2','3','4','5','6','7','8','9'};
        char[] fa = {'\u06f0','\u06f1','\u06f2','\u06f3','\u06f4','\u06f5','\u06f6','\u06f7','\u06f8','\u06f9'};
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            boolean replaced = false;
            for (int i = 0; i < 10; i++) {
                if (c == en[i]) { sb.append(fa[i]); replaced = true; break; }
            }
            if (!replaced) {
                if (c == ',') sb.append('\u066c');
                else if (c == '%') sb.append('\u066a');
                else sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Hides the pill when the trend is unavailable and otherwise shows the number with a percent
     * sign, choosing icon, color and background from the direction. For example, trend 12 with
     * trendUp true gives "۱۲٪" with the up icon in the success color. Trend -5 gives "-۵٪",
     * because the minus sign passes through toPersian unchanged.
     */
    private void applyTrend(TextView view, int trend, boolean trendUp, boolean available) {
        if (view == null) return;
        if (!available) { view.setVisibility(View.GONE); return; }
        view.setVisibility(View.VISIBLE);
        view.setText(toPersian(String.valueOf(trend)) + "\u066a");
        int iconRes   = trendUp ? R.drawable.ic_trending_up      : R.drawable.ic_trending_down;
        int colorRes  = trendUp ? R.color.rep_success_text        : R.color.rep_danger_text;
        int bgDrawable = trendUp ? R.drawable.rep_pill_success    : R.drawable.rep_pill_danger;
        // The same color is used for the icon tint and for the text, so the arrow always matches
        // the number.
        int color = ContextCompat.getColor(getContext(), colorRes);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(color));
        view.setTextColor(color);
        view.setBackgroundResource(bgDrawable);
    }

    private void setupNewCustomersChart(JSONArray chartData) {
        // Returns before touching the chart when there are no points, leaving it in its empty
        // default state.
        if (chartNewCustomers == null || chartData == null || chartData.length() == 0) return;

        Typeface tfBold = ResourcesCompat.getFont(getContext(), R.font.yekan_bakh_en_bold);

        List<BarEntry> entries  = new ArrayList<>();
        List<String>   labels   = new ArrayList<>();
        List<Integer>  colors   = new ArrayList<>();

        int colorCurrent = ContextCompat.getColor(getContext(), R.color.rep_bar_current);
        int colorPast    = ContextCompat.getColor(getContext(), R.color.rep_bar);
        // The last array element is treated as the current month and gets the highlight color. All
        // earlier bars get the past color.
        int currentIndex = chartData.length() - 1; // last = current month

        for (int i = 0; i < chartData.length(); i++) {
            JSONObject item = chartData.optJSONObject(i);
            // A non-object element is skipped, but the loop index still advances. The x position
            // of each bar is therefore its array index, not its position in the lists.
            if (item == null) continue;
            entries.add(new BarEntry(i, (float) item.optDouble("value", 0)));
            labels.add(item.optString("label", ""));
            colors.add(i == currentIndex ? colorCurrent : colorPast);
        }

        BarDataSet set = new BarDataSet(entries, "");
        set.setColors(colors);
        set.setDrawValues(true);
        set.setValueTextSize(10f);
        set.setValueTextColor(ContextCompat.getColor(getContext(), R.color.rep_text_secondary));
        set.setValueTypeface(tfBold);
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getBarLabel(BarEntry barEntry) {
                // Casts to int, which truncates: a value of 3.7 is shown as "۳".
                return toPersian(String.valueOf((int) barEntry.getY()));
            }
        });

        BarData barData = new BarData(set);
        // Widths are in x units, and bars sit one unit apart, so each bar fills half of its slot.
        barData.setBarWidth(0.5f);
        chartNewCustomers.setData(barData);

        chartNewCustomers.getDescription().setEnabled(false);
        chartNewCustomers.getLegend().setEnabled(false);
        chartNewCustomers.setScaleEnabled(false);
        chartNewCustomers.setDoubleTapToZoomEnabled(false);
        chartNewCustomers.setDrawGridBackground(false);
        // Pads the x range by half a bar on each side so the first and last bars are not clipped.
        chartNewCustomers.setFitBars(true);
        chartNewCustomers.setExtraBottomOffset(6f);

        XAxis xAxis = chartNewCustomers.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // A granularity of 1 keeps x labels on whole indices, which the formatter below rounds and
        // looks up in labels.
        xAxis.setGranularity(1f);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.rep_text_secondary));
        xAxis.setTypeface(tfBold);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int idx = Math.round(value);
                // An index outside the label list returns an empty label instead of throwing.
                return (idx >= 0 && idx < labels.size()) ? labels.get(idx) : "";
            }
        });

        YAxis leftAxis  = chartNewCustomers.getAxisLeft();
        YAxis rightAxis = chartNewCustomers.getAxisRight();
        // Both y-axes are hidden, but the left axis still sets the value range for the data set. A
        // minimum of 0 makes bars grow from zero instead of from the smallest value.
        leftAxis.setEnabled(false);
        rightAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        // The animation redraws the chart as it runs. invalidate also forces a draw so the new
        // data appears.
        chartNewCustomers.animateY(600);
        chartNewCustomers.invalidate();
    }

    /**
     * Swaps between the spinner overlay and the content scroll view. true is used once before the
     * request, and false is used in each callback.
     */
    private void loadingSystem(boolean isLoading){
        if (isLoading){
            dataCons.setVisibility(View.GONE);
            loading_statics_rec.start();
            loadingRel.setVisibility(View.VISIBLE);
        }else {
            dataCons.setVisibility(View.VISIBLE);
            loading_statics_rec.end(true);
            loadingRel.setVisibility(View.GONE);
        }
    }

    /**
     * Every user-facing error shows a short toast and passes 500 to the vibration helper. It uses
     * getContext, so callers check isAdded first.
     */
    private void Error(String str) {
        Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(getContext(), 500);
    }
}
