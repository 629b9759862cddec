/*
 * Takes a mobile number and asks the server to send a code for it, then opens Verify. onCreate
 * pads the root for the system bars, colours the status bar, binds the views and installs the
 * listeners. The two tab rows set isFounder, which goes into the request and is later passed to
 * Verify. A tap on the login frame runs fieldCheck, which validates the number and the rules
 * checkbox, swaps the button label for loading dots and calls sendCodeApi. The label's alpha
 * doubles as the in-flight flag that ignores taps until endLoading restores it, and phoneErINT
 * tells the text watcher to reset the error colours on the next edit.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import retrofit2.Retrofit;

public class Login extends AppCompatActivity {

    private FrameLayout btn_login_frame, userphone_frame;
    private RelativeLayout rightRel, leftRel;
    private ConstraintLayout loginMainCons;
    private CheckBox rulesCheckBox;
    private LoadingDotBarView btn_register_Loading;
    private TextView rightText, leftText, btn_register_text, rulesText;
    /**
     * Starts true and is changed only by the two tab listeners; it is read both when the request
     * is built and again in the response callback, so Verify gets the value current when the
     * response arrives.
     */
    private boolean isFounder = true;
    private EditText userPhoneEditText;
    /**
     * Set to 1 by a failed phone-number check and back to 0 by any text change; a failed
     * rules-checkbox check leaves it as it is.
     */
    private int phoneErINT = 0;
    /**
     * Holds the text last read by fieldCheck; the response callback reads this field rather than
     * the sendCodeApi parameter, and both hold the same string.
     */
    private String userPhoneSt;
    private View rightView, leftView;
    /**
     * Filled only by getRules when the server answers with ok true.
     */
    private String rulesTitle, rulesContent, rulesBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_login);
        // EdgeToEdge lets content run under the status and navigation bars, so the root view is
        // padded by their insets to keep the form clear of them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.loginMainCons), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears any earlier visibility flags and keeps
        // the bars shown.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = getWindow();
        // let the window draw the status bar background
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));

        // imports must run first, because onClicks and editTextSettings dereference the views it
        // binds.
        imports();
        onClicks();
        editTextSettings();
        dialogRulesClicking();
    }

    private void imports() {
        btn_login_frame = findViewById(R.id.btn_login_frame);
        userphone_frame = findViewById(R.id.userphone_frame);
        rightRel = findViewById(R.id.login_right_rel);
        leftRel = findViewById(R.id.login_left_rel);
        rulesCheckBox = findViewById(R.id.rulesCheckBox);
        loginMainCons = findViewById(R.id.loginMainCons);
        btn_register_Loading = findViewById(R.id.btn_register_Loading);
        leftText = findViewById(R.id.login_left_text);
        rightText = findViewById(R.id.login_right_text);
        btn_register_text = findViewById(R.id.btn_register_text);
        rulesText = findViewById(R.id.rulesText);
        //get user phone
        userPhoneEditText = findViewById(R.id.userPhoneEditText);
        //get left view and right
        rightView = findViewById(R.id.login_right_view);
        leftView = findViewById(R.id.login_left_view);
    }

    private void onClicks() {
        btn_login_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a code request is on its way (its dots hide the label), a tap sends nothing.
                if (btn_register_text.getAlpha() == 0) {
                    return;
                }
                fieldCheck();
            }
        });
        rulesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Rules as a plain screen; nothing is read back from it.
                Intent intent = new Intent(Login.this, Rules.class);
                startActivity(intent);
            }
        });
        // Right tab: shows its underline view and main-colour text, and dims the left tab with
        // tusi40; the left listener mirrors this with isFounder false.
        rightRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFounder = true;
                rightView.setVisibility(View.VISIBLE);
                rightText.setTextColor(ContextCompat.getColor(Login.this, R.color.mainColor));
                leftView.setVisibility(View.INVISIBLE);
                leftText.setTextColor(ContextCompat.getColor(Login.this, R.color.tusi40));
            }
        });
        leftRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFounder = false;
                leftView.setVisibility(View.VISIBLE);
                leftText.setTextColor(ContextCompat.getColor(Login.this, R.color.mainColor));
                rightView.setVisibility(View.INVISIBLE);
                rightText.setTextColor(ContextCompat.getColor(Login.this, R.color.tusi40));
            }
        });
    }


    /**
     * Checks run in order and the first failure shows an error and returns, so at most one message
     * appears. For example, "0912345678" (10 characters) fails the length check and "08123456789"
     * (11 characters) fails the prefix check. A valid number still stops at the rules checkbox if
     * it is unchecked.
     */
    private void fieldCheck() {
        //get string phone number
        userPhoneSt = userPhoneEditText.getText().toString();
        //phone number check
        if (userPhoneSt.isEmpty()) {
            Error("شماره موبایلتون رو ننوشتید");
            // When the field is empty there is no text to recolour, so the hint is coloured
            // instead; the other branches colour the typed text.
            userPhoneEditText.setHintTextColor(ContextCompat.getColor(this, R.color.mainColor));
            phoneErINT = 1;
            return;
        } else if (userPhoneSt.length() < 11) {
            Error("تعداد شماره موبایلتون صحیح نمی باشد");
            userPhoneEditText.setTextColor(ContextCompat.getColor(this, R.color.mainColor));
            phoneErINT = 1;
            return;
        } else if (userPhoneSt.length() > 11) {
            Error("تعداد شماره موبایلتون صحیح نمی باشد");
            userPhoneEditText.setTextColor(ContextCompat.getColor(this, R.color.mainColor));
            phoneErINT = 1;
            return;
        } else if (!userPhoneSt.startsWith("09")) {
            Error("شماره موبایلتون صحیح نمی باشد");
            userPhoneEditText.setTextColor(ContextCompat.getColor(this, R.color.mainColor));
            phoneErINT = 1;
            return;
        } else if (!rulesCheckBox.isChecked()) {
            Error("لطفا قوانین و شرایط را خوانده و تایید کنید");
            return;
        }
        // By here the text is exactly 11 characters and starts with 09, so the loading dots start
        // before the request is queued.
        if (userPhoneSt.length() == 11) {
            startLoading();
            sendCodeApi(userPhoneSt);
        }
    }

    /**
     * After an error, the first text change restores black text and the tusi40 hint, then clears
     * phoneErINT so later keystrokes skip the recolour.
     */
    private void editTextSettings() {
        //phone number
        userPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phoneErINT == 1) {
                    userPhoneEditText.setTextColor(ContextCompat.getColor(Login.this, R.color.black));
                    userPhoneEditText.setHintTextColor(ContextCompat.getColor(Login.this, R.color.tusi40));
                }
                phoneErINT = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //error alert
    private void Error(String value) {
        //long vibration
        Vibration.startVibration(this, 500);
        //api response text
        Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike Error, shows the toast without vibrating.
     */
    private void Success(String value) {
        //api response text
        Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
    }

    /**
     * Setting the label's alpha to 0 is what makes the login click listener ignore taps while the
     * request runs.
     */
    private void startLoading() {
        btn_register_text.setAlpha(0);
        btn_register_Loading.setAlpha(1);
        btn_register_Loading.start();
    }

    /**
     * Called first in both onResponse and onFailure, so the button is usable again whatever the
     * outcome.
     */
    private void endLoading() {
        btn_register_text.setAlpha(1);
        btn_register_Loading.setAlpha(0);
        btn_register_Loading.end(true);
    }

    /**
     * Sends the stored "nek" preference, the founder / staff tab and the number. ok true shows message plus data and
     * opens Verify. ok false shows the server message.
     */
    private void sendCodeApi(String userPhoneSt) {
        // Both the preference value and isFounder go into custo_ln along with the number.
        String nek = SharedPreference.printSharedPreference(this, "nek");
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.custo_ln(nek, isFounder, userPhoneSt);
        // enqueue runs the call off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, so views and toasts can be touched directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //end loading
                endLoading();
                Log.i("sendCodeApi: raw ", response.raw() + "");
                Log.i("sendCodeApi: response", response + "");
                Log.i("sendCodeApi: responseBo", response.body() + "");

                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so the string is kept in sv and parsed
                        // from there.
                        String sv = response.body().string();
                        JSONObject object = new JSONObject(sv);
                        //response condition
                        boolean responseOk = object.getBoolean("ok");
                        Log.i("sv: ", sv);
                        if (responseOk) {
                            Log.i("CTS", "A9");
                            //define response strings
                            String message = object.getString("message");
                            String data = object.getString("data");
                            //show api response text
                            Success(message + data);
                            //transport user to verify activity
                            Intent intent = new Intent(Login.this, Verify.class);
                            //send account type and phone number
                            intent.putExtra("isFounder", isFounder);
                            // Verify receives the account type and the number the user entered.
                            intent.putExtra("userPhoneSt", Login.this.userPhoneSt);
                            startActivity(intent);
                        } else if (!responseOk) {
                            //define response strings
                            String message = object.getString("message");
                            //show api response text
                            Error(message);
                        }

                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", e.getMessage() + "");
                    }
                } else {
                    // A non-2xx status shows a fixed message; the error body is only logged.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", response.errorBody() + "");
                    Log.i("sendCodeApi: bod ", response.body() + "");
                }

            }

            // A network or conversion failure shows the throwable's message without the vibration
            // that Error adds.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //end loading
                endLoading();
                //show api response text
                Toast.makeText(Login.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dialogRulesClicking()
    {

    }

    /**
     * Sends the stored nek to grdn and, on ok true, stores the "rt", "rc" and "rbt" strings in the
     * rules fields; otherwise it shows the server message or the exception text through Error.
     */
    private void getRules() {
        String nek = SharedPreference.printSharedPreference(this, "nek");
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.grdn(nek);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String sv = response.body().string();
                        JSONObject object = new JSONObject(sv);
                        //response condition
                        boolean responseOk = object.getBoolean("ok");
                        Log.i("sv: ", sv);
                        if (responseOk) {
                            //define response strings
                            rulesTitle = object.getString("rt");
                            rulesContent = object.getString("rc");
                            rulesBtn = object.getString("rbt");
                        } else if (!responseOk) {
                            //define response strings
                            String message = object.getString("message");
                            //show api response text
                            Error(message);
                        }

                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                    }
                } else {
                    // A non-2xx answer shows the string form of the error body object.
                    Error(response.errorBody().toString());
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //show api response text
                Error(t.getMessage());
            }
        });
    }
}
