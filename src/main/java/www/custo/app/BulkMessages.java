/*
 * Loads the account's bulk SMS records through custo_gbm and lists them in a vertical
 * RecyclerView. onCreate binds the views, sets the layout manager and wires the add button.
 * onResume also runs right after onCreate, and it shows the loader and starts the request, so
 * there is no separate first fetch. The callback turns each item of "data" into a
 * BulkMessageModel, shows the empty-state text when there are none and installs a new
 * BulkMessagesAdapter in place of the previous one. Server refusals, bad bodies and network
 * failures all hide the loader and show a toast with vibration.
 */
package www.custo.app;

import adapter.BulkMessagesAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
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

import model.BulkMessageModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account's bulk SMS records (custo_gbm). The add button opens NewBulkMessage in bulk mode;
 * the list is fetched again in every onResume, so it is current after returning from there.
 */
public class BulkMessages extends AppCompatActivity {

    private RecyclerView recBulkMessage;
    private LoadingDotBarView gBulk_Loading;
    private RelativeLayout relAddBulkMessage;
    private TextView noDataTextBulk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_bulk_messages);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        getWindow().getDecorView().setSystemUiVisibility(0);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));//status bar or the time bar at the top
        imports();
        // Set once here, because the adapter is only attached later by each fetch and without a
        // layout manager the list would draw nothing.
        recBulkMessage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        relAddBulkMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BulkMessages.this, NewBulkMessage.class);
                intent.putExtra("bulk", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLoading();
        getBulkMessagesApi();
    }

    private void imports() {
        recBulkMessage = findViewById(R.id.recBulkMessage);
        gBulk_Loading = findViewById(R.id.gBulk_Loading);
        relAddBulkMessage = findViewById(R.id.relAddBulkMessage);
        noDataTextBulk = findViewById(R.id.noDataTextBulk);
    }

    /**
     * Reads the stored install key and session key each time, builds the service from ApiClient
     * and enqueues the call; the callback runs later, after onResume has returned.
     */
    private void getBulkMessagesApi() {
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.custo_gbm(nek, rnek);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Called before branching so the loader is hidden on every outcome, including
                // parse errors.
                endLoading();
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject2 = new JSONObject(response.body().string());
                        boolean ok = jsonObject2.getBoolean("ok");
                        if (ok) {
                            // A missing or non-array "data" throws JSONException and ends in the
                            // catch, leaving the previously shown list in place.
                            JSONArray jsonArray = jsonObject2.getJSONArray("data");
                            ArrayList<BulkMessageModel> bulkMessageModels = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                // Every key here must be present, or getString and getInt throw
                                // and the whole list is dropped rather than shown in part.
                                // getString also turns numeric values into text, while send_status
                                // must be an int or a numeric string.
                                bulkMessageModels.add(new BulkMessageModel(item.getString("id"), item.getString("text"),
                                        item.getString("character_length"), item.getString("message_count"),
                                        item.getString("language_type"), item.getString("message_work_status"),
                                        item.getInt("send_status"), item.getString("send_status_name"),
                                        item.getString("send_date"), item.getString("send_time"),
                                        item.getString("send_time_stamp"), item.getString("send_number"),
                                        item.getString("users_count"), item.getString("approximate_cost"),
                                        item.getString("start_at"), item.getString("finished_at"),
                                        item.getString("success"), item.getString("faild"),
                                        item.getString("create_time_fr"), item.getString("create_time")));
                            }
                            // An empty "data" array, for example, gives an empty list, so the
                            // no-data text shows above an empty adapter.
                            noDataTextBulk.setVisibility(bulkMessageModels.isEmpty() ? View.VISIBLE : View.GONE);
                            // A new adapter each time replaces the earlier list instead of
                            // appending to it.
                            recBulkMessage.setAdapter(new BulkMessagesAdapter(BulkMessages.this, bulkMessageModels));
                        } else {
                            Error(jsonObject2.getString("message"));
                        }
                    } catch (IOException | JSONException e) {
                        // The exception text becomes the toast and is also logged.
                        Error(e.getMessage());
                        Log.i("getBulkMessagesApi: e ", e.getMessage() + "");
                    }
                } else {
                    // A non-2xx status gets a fixed message without reading the error body.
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

    private void Error(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }

    private void startLoading() {
        gBulk_Loading.setVisibility(View.VISIBLE);
        gBulk_Loading.start();
    }

    private void endLoading() {
        gBulk_Loading.setVisibility(View.GONE);
        gBulk_Loading.end(true);
    }
}
