/*
 * Sends device details to custo_in as soon as the launcher screen is created and, on an "ok"
 * reply, stores the returned key and moves on through goNext. No loader is shown and there is no
 * retry. A refused request, an unreadable body or a network failure only shows a toast, and the
 * splash stays open. goNext runs only after the key is saved, so the next screen can read it.
 */
package www.custo.app;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import api.ApiClient;

import classes.SharedPreference;

import interfaces.ApiInterface;

import java.io.IOException;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher. Registers the install with custo_in and stores the returned key as "nek", which every
 * other request sends as the inek header. Then opens Login when there is no session ("rnek"),
 * otherwise MotherActivity, and closes itself.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_splash);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.splash_layout), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        installApi();
    }

    private void installApi() {
        // ANDROID_ID is a device string the platform keeps stable for this app across launches. It
        // is sent along with the manufacturer, model, OS release, language and device name.
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The last argument is the current time in epoch milliseconds.
        Call<ResponseBody> call = apiService.custo_in(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
                deviceId, Locale.getDefault().getLanguage(), Build.DEVICE, System.currentTimeMillis());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.getBoolean("ok")) {
                            // Saved on every launch, replacing any key from an earlier run.
                            SharedPreference.savedInSharedPreference(Splash.this, "nek", jsonObject.getString("nek"));
                            goNext();
                        } else {
                            // A refusal shows the server's message and does not navigate.
                            Error(jsonObject.getString("message"));
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("installApi: e ", e.getMessage() + "");
                    }
                } else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The throwable's message is only logged, not shown.
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                Log.i("installApi:er ", t.getMessage() + "");
            }
        });
    }

    /**
     * No session leads to Login. With a session MotherActivity checks registration and
     * subscription itself.
     */
    private void goNext() {
        String rnek = SharedPreference.printSharedPreference(this, "rnek");
        Intent intent;
        // A null and an empty session key both count as no session.
        if (rnek == null || rnek.isEmpty()) {
            intent = new Intent(Splash.this, Login.class);
        } else {
            intent = new Intent(Splash.this, MotherActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * Unlike the other screens' error helpers, this one does not vibrate.
     */
    private void Error(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
