/*
 * Fetches system notifications for the user and shows them in a vertical list. onCreate binds the
 * views, shows the loader and calls getSystemMessageApi. The callback hides the loader, then
 * either shows the empty-state layout or maps each element of the "data" array to a
 * SystemMessageModel and attaches a SystemMessageAdapter. Each element needs five string fields
 * and an integer "status". A server reply with ok set to false, a JSON error, an HTTP error or a
 * network failure each show a toast and vibrate through Error. The list is loaded once, when the
 * screen is created.
 */
package www.custo.app;

import adapter.SystemMessageAdapter;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import classes.SharedPreference;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import interfaces.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;

import model.SystemMessageModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.VerticalSpacer;

public class SystemMessages extends AppCompatActivity {

    private RecyclerView recyclerSystemMessage;
    private LoadingDotBarView gSystemMessage_Loading;
    private RelativeLayout relNoDataSystemMessage;

    /**
     * Set only when the server returns at least one message; it remains null after an empty reply
     * or any error.
     */
    private ArrayList<SystemMessageModel> systemMessageModels;
    private SystemMessageAdapter systemMessageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_system_messages);
        // Edge-to-edge is enabled above, so the root view takes the system bar insets as padding
        // to keep content clear of the bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = getWindow();
        // Needed for setStatusBarColor on the next line to have any effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));//status bar or the time bar at the top
        imports();
        // startLoading relies on the views bound by imports(), so the order of these calls
        // matters.
        startLoading();
        getSystemMessageApi();
    }

    private void imports() {
        gSystemMessage_Loading = findViewById(R.id.gSystemMessage_Loading);
        recyclerSystemMessage = findViewById(R.id.recyclerSystemMessage);
        relNoDataSystemMessage = findViewById(R.id.relNoDataSystemMessage);
    }

    private void getSystemMessageApi() {
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Sends the two stored preference values; the reply is handled asynchronously on the main
        // thread.
        Call<ResponseBody> call = apiService.custo_gsm(nek,rnek);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // endLoading runs first and shows the recycler, so the empty branch has to hide it
                // again afterwards.
                endLoading();
                if (response.isSuccessful()) {
                    try {
                        String jsonResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        // The root must contain a boolean "ok"; a body that is not JSON, or one
                        // without that key, goes to the catch block.
                        boolean ok = jsonObject.getBoolean("ok");
                        if (ok) {
                            String id, title, content, icon, createTime;
                            int status;
                            Log.i("CTS", "A9");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // With zero messages, the no-data layout replaces the list and no
                            // adapter is created.
                            if (jsonArray.length() ==0){
                                relNoDataSystemMessage.setVisibility(View.VISIBLE);
                                recyclerSystemMessage.setVisibility(View.INVISIBLE);
                            }
                            else {
                                relNoDataSystemMessage.setVisibility(View.GONE);
                                recyclerSystemMessage.setVisibility(View.VISIBLE);

                                systemMessageModels = new ArrayList<>();
                                // Any element with a missing key aborts the loop through
                                // JSONException, and nothing is shown.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // jsonObject is reused for each item. After the loop it no
                                    // longer refers to the root object.
                                    jsonObject = jsonArray.getJSONObject(i);
                                    id = jsonObject.getString("id");
                                    title = jsonObject.getString("title");
                                    content = jsonObject.getString("content");
                                    icon = jsonObject.getString("icon");
                                    createTime = jsonObject.getString("create_time_fr");
                                    // status is read as an int. A value that cannot be converted
                                    // to an integer throws JSONException, which aborts the whole
                                    // list.
                                    status = jsonObject.getInt("status");
                                    systemMessageModels.add(new SystemMessageModel(id, title, content, icon, createTime, status));
                                }
                                systemMessageAdapter = new SystemMessageAdapter(SystemMessages.this,systemMessageModels);
                                // The spacing values are 0 dp and 8 dp converted to pixels at this
                                // device's density.
                                recyclerSystemMessage.addItemDecoration(new VerticalSpacer(dipsToPixels(0),dipsToPixels(8)));
                                recyclerSystemMessage.setLayoutManager(new LinearLayoutManager(SystemMessages.this, LinearLayoutManager.VERTICAL, false));
                                // The adapter is attached after the layout manager is set.
                                recyclerSystemMessage.setAdapter(systemMessageAdapter);
                            }

                        }
                        else if (!ok) {
                            String message;
                            // When ok is false, the server's "message" text is shown; if that key
                            // is missing, the exception message is shown instead.
                            message = jsonObject.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", e.getMessage() + "");
                    }
                } else {
                    // A non-2xx status shows a fixed toast and logs the error body and body
                    // objects.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", response.errorBody() + "");
                    Log.i("sendCodeApi: bod ", "" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the loader is dismissed before the error toast is shown.
                endLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }
    /**
     * Converting dp to pixel
     */
    public int dipsToPixels(int dps) {
        // Adds 0.5 before the int cast so the result rounds to the nearest pixel. For example, 8
        // dp at density 1.5 is 12.0, which becomes 12.5 and is cast to 12; 3 dp at density 1.5 is
        // 4.5, which becomes 5.0 and returns 5.
        Resources resources = getResources();
        float pixels;
        final float scale = resources.getDisplayMetrics().density;
        pixels = (dps * scale + 0.5f);
        return (int) pixels;
    }
    private void Error(String text) {
        // Every failure path shows the text as a short toast and then calls the Vibration helper
        // with 500.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }
    private void startLoading(){
        // Hides the list and starts the dot bar until the response arrives.
        recyclerSystemMessage.setVisibility(View.GONE);
        gSystemMessage_Loading.setVisibility(View.VISIBLE);
        gSystemMessage_Loading.start();
    }
    private void endLoading(){
        // Reverses startLoading: the list becomes visible and the dot bar is hidden and stopped.
        recyclerSystemMessage.setVisibility(View.VISIBLE);
        gSystemMessage_Loading.setVisibility(View.GONE);
        gSystemMessage_Loading.end(true);

    }
}
