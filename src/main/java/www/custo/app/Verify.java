/*
 * Runs phone-code verification. It reads the phone number and founder flag from the launching
 * Intent, collects a four-digit code typed one digit per box, and sends it with the stored "nek"
 * value through custo_vn. A 59-second countdown gates the resend link; once it finishes, a tap
 * restarts the countdown and reissues custo_ln for the same phone. On success the returned
 * tokenValue is saved as "rnek" and, after 500 ms, the task is cleared and either Register
 * (founder, first time) or MotherActivity opens. Both requests share the loading overlay through
 * startLoading and endLoading.
 */
package www.custo.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import api.ApiClient;

import classes.RestartApp;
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

public class Verify extends AppCompatActivity {

    /**
     * Each flag is set true once its box receives text and is never set back to false in this
     * class.
     */
    private boolean filled0 = false;
    private boolean filled1 = false;
    private boolean filled2 = false;
    private boolean filled3 = false;
    /**
     * Holds the current text of the matching box; all four are concatenated in box order to form
     * the code.
     */
    private String digit0;
    private String digit1;
    private String digit2;
    private String digit3;

    /**
     * Starts false and becomes true only when a countdown finishes, so resending is blocked for
     * the first 59 seconds.
     */
    private boolean canSendCode = false;
    private ConstraintLayout verifyMainCons;
    private EditText editText0;
    private EditText editText1;
    private EditText editText2;
    private EditText editText3;
    private FrameLayout editTextFrame0;
    private FrameLayout editTextFrame1;
    private FrameLayout editTextFrame2;
    private FrameLayout editTextFrame3;
    private TextView resendCode;
    private TextView textVerifyTitle;
    private String userPhoneSt;
    private ImageView logo2_splash_vr;
    private RelativeLayout verifyLoadingLayout;
    private LoadingDotBarView verifyLoading;
    private FrameLayout enterAccount;
    /**
     * The true initializer is always overwritten in getData, which falls back to false when the
     * extra is absent.
     */
    private boolean isFounder = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_verify);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.verifyMainCons), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.mainColor));

        // getData sets textVerifyTitle, so it needs the views bound by imports first. The timer
        // starts immediately so the resend link is gated from the moment the screen opens.
        imports();
        getData();
        onClicks();
        editTextsSetting();
        sendCodeTimer();

    }

    private void getData() {
        Intent intent = getIntent();
        isFounder = intent.getBooleanExtra("isFounder", false);
        // If the extra is missing this is null, and the title below shows the text "null" in place
        // of the number.
        userPhoneSt = intent.getStringExtra("userPhoneSt");

        String text = "لطفا کد ارسال شده به شماره " + userPhoneSt + " را وارد کنید :";
        textVerifyTitle.setText(text);
    }

    private void imports() {
        verifyMainCons = findViewById(R.id.verifyMainCons);

        editTextFrame0 = findViewById(R.id.editTextFrame0);
        editTextFrame1 = findViewById(R.id.editTextFrame1);
        editTextFrame2 = findViewById(R.id.editTextFrame2);
        editTextFrame3 = findViewById(R.id.editTextFrame3);
        editText0 = findViewById(R.id.editText0);
        editText1 = findViewById(R.id.editText1);
        editText2 = findViewById(R.id.editText2);
        editText3 = findViewById(R.id.editText3);
        resendCode = findViewById(R.id.resendCode);
        textVerifyTitle = findViewById(R.id.edit_text);
        logo2_splash_vr = findViewById(R.id.logo2_splash_vr);
        verifyLoadingLayout = findViewById(R.id.verify_loading_layout);
        verifyLoading = findViewById(R.id.verify_Loading);
    }

    private void sendCodeApi(String phone) {
        String nek = SharedPreference.printSharedPreference(this, "nek");

        ApiInterface anInterface = ApiClient.getClient().create(ApiInterface.class);
        // The founder flag chosen by the previous screen is sent with the phone, so the server
        // receives the same flag later passed to custo_vn.
        Call<ResponseBody> call = anInterface.custo_ln(nek, isFounder, phone);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The resend path never calls startLoading, so this only hides the overlay in case
                // a verification is still showing it.
                endLoading();

                Log.i("sendCodeApi: raw ", "" + response.raw());
                Log.i("sendCodeApi: response", "" + response);
                Log.i("sendCodeApi: responseBo", "" + response.body());
                if (response.isSuccessful()) {
                    try {
                        String bodyShow = response.body().string();
                        JSONObject jsonObject = new JSONObject(bodyShow);
                        boolean ok = jsonObject.getBoolean("ok");

                        Log.i("sv: ", bodyShow);


                        if (ok) {
                            Log.i("CTS", "A9");


                            String message = jsonObject.getString("message");
                            String data = jsonObject.getString("data");

                            // The message and data strings are joined with no separator into one
                            // toast.
                            Success(message + data);

                        } else if (!ok) {
                            String message = jsonObject.getString("message");
                            Error(message);
                        }


                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                } else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike verifyApi, a failure here shows the throwable's own message and does not
                // vibrate.
                Toast.makeText(Verify.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onClicks() {
        resendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is restarted and the flag cleared before the request goes out, so
                // a second tap during the new 59 seconds gets the wait toast.
                if (canSendCode) {
                    sendCodeTimer();
                    resendCode.setAlpha(0.5f);
                    canSendCode = false;
                   sendCodeApi( userPhoneSt);
                } else
                    Toast.makeText(Verify.this, "لطفا تا اتمام تایمر منتظر بمانید!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Each box takes one digit and moves focus to the next one
    private void editTextsSetting() {
        editText0.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the EditText itself rather than s; both hold the same text after the
                // change.
                digit0 = editText0.getText().toString();
                // Clearing a box does nothing here: focus does not move back and filled0 stays
                // true.
                if (digit0.length() > 0) {
                    filled0 = true;
                    // Focus moves forward on every non-empty change, so typing one digit per box
                    // walks the cursor from box 0 to box 3.
                    editText1.requestFocus();
                    numbersCheck();
                }
            }
        });


        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                digit1 = editText1.getText().toString();
                if (digit1.length() > 0) {
                    filled1 = true;
                    editText2.requestFocus();
                    numbersCheck();
                }

            }
        });
        editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void afterTextChanged(Editable s) {

                digit2 = editText2.getText().toString();
                if (digit2.length() > 0) {
                    filled2 = true;
                    editText3.requestFocus();
                    numbersCheck();
                }
            }
        });

        editText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The last box has no next box to focus, so it only records the digit and checks
                // for a complete code.
                digit3 = editText3.getText().toString();
                if (digit3.length() > 0) {
                    filled3 = true;
                    numbersCheck();
                }
            }
        });
    }

    private void sendCodeTimer() {
        // 59000 ms with 1000 ms ticks. The first tick arrives at about 58999 ms left and shows
        // "00:58"; the label never shows 59.
        new CountDownTimer(59000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 9500 ms gives 9 and 999 ms gives 0.
                long timerTime = millisUntilFinished / 1000;


                // Single-digit seconds get a leading zero, so 9 becomes "00:09" and two-digit
                // values such as 58 become "00:58".
                if (String.valueOf(timerTime).length() == 1) {


                    resendCode.setText("00:0" + timerTime + "  ارسال دوباره کد  ");


                } else {


                    resendCode.setText("00:" + timerTime + "  ارسال دوباره کد  ");


                }


            }

            @Override
            public void onFinish() {
                resendCode.setText("ارسال دوباره کد!");
                resendCode.setAlpha(1.0f);
                // Only this callback re-enables resending; each resend starts a new, separate
                // timer.
                canSendCode = true;
            }
        }.start();
    }

    private void numbersCheck() {
        // Because the flags never reset, the length checks carry the current state. Any change to
        // any box after all four hold text sends another verification; digits "1","2","3","4"
        // produce "1234".
        if (filled0 && filled1 && filled2 && filled3 && digit0.length() > 0 && digit1.length() > 0 && digit2.length() > 0 && digit3.length() > 0) {
            startLoading();
            verifyApi(digit0 + digit1 + digit2 + digit3);
        }
    }

    private void verifyApi(String verificationCode) {
        String nek = SharedPreference.printSharedPreference(this, "nek");

        ApiInterface anInterface = ApiClient.getClient().create(ApiInterface.class);
        // The code goes out with the same phone and founder flag that the resend call uses.
        Call<ResponseBody> call = anInterface.custo_vn(nek, isFounder, userPhoneSt, verificationCode);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endLoading();

                Log.i("vv: ", response.message());

                if (response.isSuccessful()) {
                    try {
                        String bodyShow = response.body().string();
                        JSONObject jsonObject = new JSONObject(bodyShow);
                        boolean ok = jsonObject.getBoolean("ok");
                        // "status" is read before "ok" is checked, so a 2xx body without it
                        // throws, and the catch reports the exception message.
                        int status = jsonObject.getInt("status");

                        if (ok) {
                            String message = jsonObject.getString("message");
                            String tokenValue = jsonObject.getString("tokenValue");
                            boolean firstTime = jsonObject.getBoolean("firstTime");

                            // The token is stored before navigating, so the next screens read it
                            // as "rnek" from shared preferences.
                            SharedPreference.savedInSharedPreference(Verify.this,"rnek",tokenValue);
                            Success(message);
                            // The navigation runs 500 ms after the success toast is shown.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(isFounder) {
                                        // Only founders are split on firstTime; every non-founder
                                        // goes to MotherActivity.
                                        if (firstTime) {
                                            Intent intent = new Intent(Verify.this, Register.class);
                                            // NEW_TASK with CLEAR_TASK removes Verify and earlier
                                            // screens from the back stack, so Back cannot return
                                            // here.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent(Verify.this, MotherActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                    else {
                                        Intent intent = new Intent(Verify.this, MotherActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                }
                            }, 500);
                        } else if (!ok) {
                            String message = jsonObject.getString("message");
                            Error(message);
                            // A failure whose status equals the statusForbidden resource integer
                            // also restarts the app through RestartApp after showing the message.
                            if (status == getResources().getInteger(R.integer.statusForbidden)) {
                                new RestartApp().RestartingApp(Verify.this);
                            }
                        }


                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                    }
                } else {
                    // Non-2xx responses and network failures both end with the same fixed message,
                    // and with vibration through Error.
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

    private void startLoading() {
        verifyLoadingLayout.setVisibility(View.VISIBLE);
        verifyLoading.start();
    }

    private void endLoading() {
        verifyLoadingLayout.setVisibility(View.INVISIBLE);
        verifyLoading.end(true);

    }

    /**
     * Errors both toast and vibrate with a duration argument of 500; Success only toasts.
     */
    private void Error(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this,500);
    }

    private void Success(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
