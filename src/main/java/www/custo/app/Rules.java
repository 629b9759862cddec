/*
 * Shows the loader on creation, requests grdn with the stored install key and writes the returned
 * "rt" and "rc" strings into the title and body text views. The request runs once per creation and
 * is not repeated on resume. After an error the texts therefore stay empty until the screen is
 * opened again. Every callback path hides the loader before handling the result, and errors show a
 * toast and vibrate.
 */
package www.custo.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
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
 * Terms and rules. Uses grdn, which needs only the install key, so it also works before sign-in
 * (opened from Login and from the account page).
 */
public class Rules extends AppCompatActivity {

    private TextView textTitleRules, textRules;
    private LoadingDotBarView gRules_Loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_rules);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        getWindow().getDecorView().setSystemUiVisibility(0);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));//status bar or the time bar at the top
        // Views are bound first because startLoading and the callback use the fields.
        imports();
        startLoading();
        getRulesApi();
    }

    private void imports() {
        textTitleRules = findViewById(R.id.textTitleRules);
        textRules = findViewById(R.id.textRules);
        gRules_Loading = findViewById(R.id.gRules_Loading);
    }

    private void getRulesApi() {
        String nek = SharedPreference.printSharedPreference(this, "nek");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.grdn(nek);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Runs before any branch so the loader is hidden whatever the outcome.
                endLoading();
                if (response.isSuccessful()) {
                    try {
                        // Reading the body can throw IOException, and malformed JSON or a missing
                        // "ok" key throws JSONException; both become a toast with the exception
                        // text.
                        JSONObject jsonObject2 = new JSONObject(response.body().string());
                        boolean ok = jsonObject2.getBoolean("ok");
                        if (ok) {
                            // The title is set before "rc" is read. A body with "rt" but no "rc"
                            // therefore leaves the new title shown while the catch reports the
                            // missing key.
                            textTitleRules.setText(jsonObject2.getString("rt"));
                            textRules.setText(jsonObject2.getString("rc"));
                        } else {
                            Error(jsonObject2.getString("message"));
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("getRulesApi: e ", e.getMessage() + "");
                    }
                } else {
                    // A non-2xx status shows a fixed message without reading the error body.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or request-building failures land here, and the throwable itself is not
                // shown.
                endLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }

    /**
     * Shows a toast plus a 500 ms vibration.
     */
    private void Error(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }

    private void startLoading() {
        gRules_Loading.setVisibility(View.VISIBLE);
        gRules_Loading.start();
    }

    private void endLoading() {
        gRules_Loading.setVisibility(View.GONE);
        gRules_Loading.end(true);
    }
}
