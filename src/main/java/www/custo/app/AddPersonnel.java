/*
 * Validates a phone number typed by the founder and, if it passes, posts it through ccpch with the
 * stored install and session keys. A tap on the register frame runs fieldCheck. Each failed check
 * shows a toast with vibration, tints the field and sets phoneErINT, and the text watcher uses
 * that flag to restore the normal colors on the next edit. A passing number swaps the button label
 * for the dot loader before the request is enqueued. Every callback path calls endLoading first,
 * so the label always comes back.
 */
package www.custo.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import api.ApiClient;

import classes.SharedPreference;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import interfaces.ApiInterface;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The founder adds a staff phone (ccpch). The number gets Login's checks: 11 digits starting with
 * "09". That phone can then sign in on Login's staff tab.
 */
public class AddPersonnel extends AppCompatActivity {

    private FrameLayout btn_register_frame;
    private EditText userPhoneEditText;
    private TextView btn_register_text;
    private LoadingDotBarView btn_register_Loading;
    /**
     * Holds 1 after a failed check and 0 otherwise; it lets the watcher reset the colors once
     * after an error instead of on every keystroke.
     */
    private int phoneErINT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_add_personnel);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        getWindow().getDecorView().setSystemUiVisibility(0);
        Window window = getWindow();
        // This flag must be set for setStatusBarColor on the next line to have any effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));//status bar or the time bar at the top
        // The views must be bound before onClicks and editTextSettings attach listeners to them,
        // or those calls would dereference null fields.
        imports();
        onClicks();
        editTextSettings();
    }

    private void imports() {
        btn_register_frame = findViewById(R.id.btn_register_frame);
        userPhoneEditText = findViewById(R.id.userPhoneEditText);
        btn_register_text = findViewById(R.id.btn_register_text);
        btn_register_Loading = findViewById(R.id.btn_register_Loading);
    }

    private void onClicks() {
        btn_register_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fieldCheck();
            }
        });
    }

    /**
     * Checks run in order and the first failure wins: "0912123456" (10 characters) stops at the
     * length check, while "08121234567" has 11 characters and stops at the prefix check.
     */
    private void fieldCheck() {
        String userPhoneSt = userPhoneEditText.getText().toString();
        if (userPhoneSt.isEmpty()) {
            Error("شماره موبایل را ننوشتید");
            // An empty field shows only its hint, so the hint color is tinted here instead of the
            // text color.
            userPhoneEditText.setHintTextColor(ContextCompat.getColor(this, R.color.mainColor));
            phoneErINT = 1;
        } else if (userPhoneSt.length() != 11) {
            Error("تعداد شماره موبایل صحیح نمی باشد");
            userPhoneEditText.setTextColor(ContextCompat.getColor(this, R.color.mainColor));
            phoneErINT = 1;
        } else if (!userPhoneSt.startsWith("09")) {
            Error("شماره موبایل صحیح نمی باشد");
            userPhoneEditText.setTextColor(ContextCompat.getColor(this, R.color.mainColor));
            phoneErINT = 1;
        } else {
            startLoading();
            addPersonnelApi(userPhoneSt);
        }
    }

    private void editTextSettings() {
        userPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phoneErINT == 1) {
                    // Both colors are reset because the flag does not record which of the two was
                    // tinted.
                    userPhoneEditText.setTextColor(ContextCompat.getColor(AddPersonnel.this, R.color.black));
                    userPhoneEditText.setHintTextColor(ContextCompat.getColor(AddPersonnel.this, R.color.tusi40));
                }
                // Cleared on every change, so later keystrokes skip the color reset.
                phoneErINT = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void addPersonnelApi(String userPhoneSt) {
        // Both keys are read from preferences on each send: nek is the key stored by Splash, and
        // rnek is the session key whose absence sends Splash to Login.
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.ccpch(nek, rnek, userPhoneSt);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Runs before any branch so the button label returns whatever the outcome.
                endLoading();
                if (response.isSuccessful()) {
                    try {
                        // Reading the body can throw IOException, and a non-JSON body or a missing
                        // "ok" or "message" key throws JSONException. Both end in the catch below,
                        // which shows the exception text as the toast.
                        JSONObject jsonObject2 = new JSONObject(response.body().string());
                        boolean ok = jsonObject2.getBoolean("ok");
                        if (ok) {
                            Success(jsonObject2.getString("message"));
                            // Clearing the text fires onTextChanged, which leaves phoneErINT at 0
                            // for the next entry.
                            userPhoneEditText.setText("");
                        } else {
                            Error(jsonObject2.getString("message"));
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("addPersonnelApi: e ", e.getMessage() + "");
                    }
                } else {
                    // A non-2xx status shows a fixed message; the error body is not read.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }

    /**
     * Errors toast and vibrate for 500 ms, while Success only toasts.
     */
    private void Error(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }

    private void Success(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void startLoading() {
        btn_register_text.setVisibility(View.GONE);
        btn_register_Loading.setVisibility(View.VISIBLE);
        btn_register_Loading.start();
    }

    private void endLoading() {
        btn_register_Loading.end(true);
        btn_register_Loading.setVisibility(View.GONE);
        btn_register_text.setVisibility(View.VISIBLE);
    }
}
