/*
 * Shows the SMS charge wallet: it fetches the balance, the alert threshold, four suggested charge
 * amounts and the transaction count from the API. A full-screen loading overlay stays up until the
 * response or failure arrives. Each of the four preset frames copies its suggestion's name into
 * the amount field, where ThousandSeparatorWatcher regroups the digits with commas. The
 * transactions frame opens the Transactions activity.
 */
package www.custo.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import api.ApiClient;

import classes.NumberUtils;
import classes.SharedPreference;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import interfaces.ApiInterface;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageCharge extends AppCompatActivity {
    private FrameLayout frameAllTransactions;
    /**
     * The four preset frames map to sms_sugg entries by index: left 0, middle-left 1, middle-right
     * 2, right 3.
     */
    private FrameLayout leftFrame;
    private FrameLayout middleLeftFrame;
    private FrameLayout middleRightFrame;
    private FrameLayout rightFrame;
    private FrameLayout frameMessageChargeBackView;
    private LoadingDotBarView messageCharge_Loading_main;

    private TextView textMessageCharge;
    private TextView textLeft;
    private TextView textLeftCurrency;
    private TextView textMiddleLeft;
    private TextView textMiddleLeftCurrency;
    private TextView textMiddleRight;
    private TextView textMiddleRightCurrency;
    private TextView textRight;
    private TextView textRightCurrency;
    private TextView textMiddleProgress;
    private TextView textNoTrans;
    private EditText editText;
    private LinearLayout transMainLinear;

    private static final String TAG = "MessageCharge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_message_charge);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(uiOptions);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));

        // The views must be found before the click handlers and the API call use them. The loading
        // overlay stays up until onResponse or onFailure hides it.
        imports();
        onClicks();
        mainLoading(true);
        getMessageChargeApi();

        // The field was already found in imports. Its watcher is attached here, so every later
        // change to the field is regrouped, including text copied in by a preset tap.
        editText = findViewById(R.id.messageChargeEdit);
        editText.addTextChangedListener(new ThousandSeparatorWatcher(editText));

    }

    private void imports() {
        frameAllTransactions = findViewById(R.id.frameAllTransactions);

        textLeft = findViewById(R.id.textLeft);
        textLeftCurrency = findViewById(R.id.textLeftCurrency);
        textMiddleLeft = findViewById(R.id.textMiddleLeft);
        textMiddleLeftCurrency = findViewById(R.id.textMiddleLeftCurrency);
        textMiddleRight = findViewById(R.id.textMiddleRight);
        textMiddleRightCurrency = findViewById(R.id.textMiddleRightCurrency);
        textRight = findViewById(R.id.textRight);
        textRightCurrency = findViewById(R.id.textRightCurrency);
        textMessageCharge = findViewById(R.id.textMessageCharge);
        textMiddleProgress = findViewById(R.id.textMiddleProgress);
        textNoTrans = findViewById(R.id.textNoTrans);

        editText = findViewById(R.id.messageChargeEdit);
        leftFrame = findViewById(R.id.leftFrame);
        middleLeftFrame = findViewById(R.id.middleLeftFrame);
        middleRightFrame = findViewById(R.id.middleRightFrame);
        rightFrame = findViewById(R.id.rightFrame);

        transMainLinear = findViewById(R.id.transMainLinear);
        frameMessageChargeBackView = findViewById(R.id.frameMessageChargeBackView);
        messageCharge_Loading_main = findViewById(R.id.messageCharge_Loading_main);
    }

    private void onClicks() {
        frameAllTransactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent messageChargeTransIntent = new Intent(MessageCharge.this, Transactions.class);
                startActivity(messageChargeTransIntent);
            }
        });

        leftFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed suggestion name. If it is all digits, the watcher reformats
                // it, for example 50000 becomes 50,000.
                editText.setText(textLeft.getText().toString());
            }
        });

        middleLeftFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(textMiddleLeft.getText().toString());
            }
        });

        middleRightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(textMiddleRight.getText().toString());
            }
        });

        rightFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(textRight.getText().toString());
            }
        });

    }

    private void getMessageChargeApi() {
        // The two stored values are sent as they stand to custo_gmd. A missing stored value is
        // passed on unchanged.
        String nek = SharedPreference.printSharedPreference(MessageCharge.this,"nek");
        String rnek = SharedPreference.printSharedPreference(MessageCharge.this,"rnek");
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> myCall = api.custo_gmd(nek,rnek);
        // Retrofit on Android delivers enqueue callbacks on the main thread, which lets these
        // handlers update views directly.
        myCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The overlay is hidden first in both callbacks, so it goes away even when parsing
                // later fails.
                mainLoading(false);
                if (response.isSuccessful()) {
                    try {
                        // A response body can be read only once, which is why it is kept in
                        // responseString for logging and parsing.
                        String responseString = response.body().string();
                        Log.i(TAG, responseString);
                        JSONObject json = new JSONObject(responseString);
                        boolean isSuccess = json.getBoolean("ok");
                        if (isSuccess) {
                            Log.i("CTS","A9");
                            JSONObject dataObject = json.getJSONObject("data");
                            JSONObject wallet_Data = dataObject.optJSONObject("wallet_data");
                            // A missing or non-object wallet_data shows a balance of 0 and leaves
                            // the progress text unchanged.
                            if (wallet_Data == null || wallet_Data.equals("false")){
                                textMessageCharge.setText(NumberUtils.formatWithComma(0));
                            }else {
                                long balance = wallet_Data.getInt("balance");
                                long min_balance_alert = wallet_Data.getInt("min_balance_alert");
                                textMessageCharge.setText(NumberUtils.formatWithComma(balance));

                                // Balance as a percentage of the alert threshold, computed in
                                // float. For example, 2500 / 10000 * 100 gives 25.0, shown as
                                // "25.0%".
                                float progress = ((float) balance / min_balance_alert) * 100;

                                Log.d(TAG, "onResponse: "+progress);
                                textMiddleProgress.setText(progress + "%");
                            }

                            // sms_sugg must hold at least four objects, each with name and
                            // currency. Otherwise a JSONException jumps to the catch and shows an
                            // error, and the views filled before the throw keep their new text.
                            JSONArray smsSugg = dataObject.getJSONArray("sms_sugg");

                            JSONObject sugg1 = smsSugg.getJSONObject(0);
                            JSONObject sugg2 = smsSugg.getJSONObject(1);
                            JSONObject sugg3 = smsSugg.getJSONObject(2);
                            JSONObject sugg4 = smsSugg.getJSONObject(3);

                            textLeft.setText(sugg1.getString("name"));
                            textLeftCurrency.setText(sugg1.getString("currency"));

                            textMiddleLeft.setText(sugg2.getString("name"));
                            textMiddleLeftCurrency.setText(sugg2.getString("currency"));

                            textMiddleRight.setText(sugg3.getString("name"));
                            textMiddleRightCurrency.setText(sugg3.getString("currency"));

                            textRight.setText(sugg4.getString("name"));
                            textRightCurrency.setText(sugg4.getString("currency"));


                           JSONArray smsTrans = dataObject.getJSONArray("sms_trans");
                            // Only the array's length is used. Empty shows the no-transactions
                            // text; anything else shows the transactions block.
                            if (smsTrans.length() == 0){
                                transMainLinear.setVisibility(View.GONE);
                                textNoTrans.setVisibility(View.VISIBLE);
                            }else {
                                textNoTrans.setVisibility(View.GONE);
                                transMainLinear.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Reached only when ok is false. The server's message field is shown,
                            // and a missing field throws into the catch.
                            if (!isSuccess) {
                                final String text = json.getString("message");
                                Error(text);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", e.getMessage() + "");
                    }
                } else if (!response.isSuccessful()) {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", response.errorBody() + "");
                    Log.i("sendCodeApi: bod ", String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mainLoading(false);
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }

    /**
     * Every error path shows a short toast and vibrates for 500 ms.
     */
    private void Error(String error) {
        Toast.makeText(MessageCharge.this, error,
                Toast.LENGTH_SHORT).show();
        Vibration.startVibration(MessageCharge.this,500);

    }

    /**
     * Shows or hides the backdrop frame and starts or ends the dot animation together.
     */
    private void mainLoading(boolean isLoading) {
        if (isLoading) {
            frameMessageChargeBackView.setVisibility(View.VISIBLE);
            messageCharge_Loading_main.start();
        } else {
            frameMessageChargeBackView.setVisibility(View.GONE);
            messageCharge_Loading_main.end(true);
        }
    }

    private class ThousandSeparatorWatcher implements TextWatcher {

        private final EditText editText;
        /**
         * The last text this watcher accepted. A change equal to it, such as the echo of its own
         * setText, is skipped.
         */
        private String previousText = "";

        ThousandSeparatorWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (str.equals(previousText)) {
                return;
            }

            // The watcher is removed while it rewrites the field, so setText does not re-enter
            // afterTextChanged, and it is added back at the end.
            editText.removeTextChangedListener(this);

            // Remove commas for parsing
            String unformatted = str.replaceAll(",", "");
            if (!unformatted.isEmpty()) {
                try {
                    long number = Long.parseLong(unformatted);
                    // US symbols make the grouping separator a comma on every device locale, which
                    // is needed because the strip above removes only commas. For example, typing 4
                    // after 12,345 gives 12,3454, then 123454, then 123,454.
                    String formatted = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
                    previousText = formatted;
                    editText.setText(formatted);
                    editText.setSelection(formatted.length()); // Keep cursor at end
                } catch (NumberFormatException e) {
                    previousText = str;
                }
            } else {
                previousText = "";
            }

            editText.addTextChangedListener(this); // Re-add watcher
        }
    }

}
