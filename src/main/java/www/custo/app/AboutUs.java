/*
 * Shows a title and body text fetched once from custo_gau when the activity is created. onCreate
 * lays the screen out edge to edge, pads the root by the system bar insets, colours the status
 * bar, binds the views, shows the loader and sends the request. The reply either fills both text
 * views or reports an error with a toast and a vibration.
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
 * The about text of the account page, from custo_gau (title and content).
 */
public class AboutUs extends AppCompatActivity {

    private TextView textTitleAboutUs, aboutUsText;
    private LoadingDotBarView gAboutUs_Loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_about_us);
        // Edge-to-edge drawing puts content under the system bars, and padding the root by their
        // insets keeps text out from under them. The insets are returned unconsumed so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Clears any system UI visibility flags set earlier, such as light status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(0);
        Window window = getWindow();
        // setStatusBarColor below only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));//status bar or the time bar at the top
        imports();
        // The loader is started before the request so both callbacks can hide it.
        startLoading();
        getAboutUsApi();
    }

    private void imports() {
        textTitleAboutUs = findViewById(R.id.textTitleAboutUs);
        aboutUsText = findViewById(R.id.aboutUsText);
        gAboutUs_Loading = findViewById(R.id.gAboutUs_Loading);
    }

    private void getAboutUsApi() {
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.custo_gau(nek, rnek);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hidden first so the loading state ends on every outcome below.
                endLoading();
                if (response.isSuccessful()) {
                    try {
                        // The body is read once. A non-JSON reply, or a missing ok, title or
                        // content key, lands in the catch, which shows the exception text.
                        JSONObject jsonObject2 = new JSONObject(response.body().string());
                        boolean ok = jsonObject2.getBoolean("ok");
                        if (ok) {
                            textTitleAboutUs.setText(jsonObject2.getString("title"));
                            aboutUsText.setText(jsonObject2.getString("content"));
                        } else {
                            Error(jsonObject2.getString("message"));
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("getAboutUsApi: e ", e.getMessage() + "");
                    }
                } else {
                    // Non-2xx status: the body is not read and a fixed message is shown.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or request failure; the loader is hidden and the same fixed message is
                // shown.
                endLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }

    /**
     * Shows the text as a short toast and calls Vibration.startVibration with 500.
     */
    private void Error(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }

    private void startLoading() {
        gAboutUs_Loading.setVisibility(View.VISIBLE);
        gAboutUs_Loading.start();
    }

    private void endLoading() {
        gAboutUs_Loading.setVisibility(View.GONE);
        gAboutUs_Loading.end(true);
    }
}
