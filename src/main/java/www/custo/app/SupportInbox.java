/*
 * Fetches the user's support messages and their replies from the server and lists them. onCreate
 * binds the views, shows the loader and starts getSupportInboxApi. The callback hides the loader
 * and then, for an empty "data" array, shows the empty-state layout. Otherwise it builds one
 * SupportMessageModel per array element and attaches a SupportMessagesAdapter with a vertical
 * LinearLayoutManager. A server reply with ok set to false, a parse error, an HTTP error or a
 * network failure each end in a toast with vibration through Error. The request is made once, from
 * onCreate.
 */
package www.custo.app;

import adapter.SupportMessagesAdapter;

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

import model.SupportMessageModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.VerticalSpacer;

public class SupportInbox extends AppCompatActivity {

    private RecyclerView recyclerSupportInbox;
    private LoadingDotBarView gSupportInbox_Loading;
    private RelativeLayout relNoDataSupportInbox;

    /**
     * Filled only after a successful response with a non-empty array; otherwise it stays null.
     */
    private ArrayList<SupportMessageModel> supportMessageModels;
    private SupportMessagesAdapter supportMessagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_support_inbox);
        // Pads the root view by the system bar insets so the list is not drawn under the status or
        // navigation bar while edge-to-edge is enabled.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = getWindow();
        // The flag must be set for the status bar colour on the next line to be drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));//status bar or the time bar at the top
        // imports() must run before startLoading, which changes the recycler and loader views.
        imports();
        startLoading();
        getSupportInboxApi();
    }

    private void imports() {
        gSupportInbox_Loading = findViewById(R.id.gSupportInbox_Loading);
        recyclerSupportInbox = findViewById(R.id.recyclerSupportInbox);
        relNoDataSupportInbox = findViewById(R.id.relNoDataSupportInbox);
    }

    private void getSupportInboxApi() {
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The two stored preference values are the only request arguments; the reply arrives
        // asynchronously on the main thread.
        Call<ResponseBody> call = apiService.custo_gspm(nek,rnek);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // endLoading makes the recycler visible on every outcome; the empty-data branch
                // below then sets it back to INVISIBLE.
                endLoading();
                if (response.isSuccessful()) {
                    try {
                        String jsonResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        boolean ok = jsonObject.getBoolean("ok");
                        if (ok) {
                            // Every element must carry all six keys. A missing key throws
                            // JSONException, which skips the adapter setup, so no partial list is
                            // ever shown.
                            String id, text, createTime, supportName,answerText,answerTime;
                            Log.i("CTS", "A9");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // An empty array shows the no-data layout in place of the list and
                            // creates no adapter.
                            if (jsonArray.length() ==0){
                                relNoDataSupportInbox.setVisibility(View.VISIBLE);
                                recyclerSupportInbox.setVisibility(View.INVISIBLE);
                            }
                            else {
                                relNoDataSupportInbox.setVisibility(View.GONE);
                                recyclerSupportInbox.setVisibility(View.VISIBLE);

                                supportMessageModels = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // jsonObject is reused for each item. After the loop it no
                                    // longer refers to the root object.
                                    jsonObject = jsonArray.getJSONObject(i);
                                    id = jsonObject.getString("id");
                                    text = jsonObject.getString("text");
                                    // The "_fr" fields are stored exactly as the server formats
                                    // them; no date parsing happens here.
                                    createTime = jsonObject.getString("create_time_fr");
                                    supportName = jsonObject.getString("support_name");
                                    answerText = jsonObject.getString("answer_text");
                                    answerTime = jsonObject.getString("answer_time_fr");
                                    supportMessageModels.add(new SupportMessageModel(id, text, createTime, supportName,answerText,answerTime));
                                }
                                supportMessagesAdapter = new SupportMessagesAdapter(SupportInbox.this,supportMessageModels);
                                // The spacing arguments are pixel values converted from 0 dp and 8
                                // dp. Their meaning is defined by VerticalSpacer.
                                recyclerSupportInbox.addItemDecoration(new VerticalSpacer(dipsToPixels(0),dipsToPixels(8)));
                                recyclerSupportInbox.setLayoutManager(new LinearLayoutManager(SupportInbox.this, LinearLayoutManager.VERTICAL, false));
                                // The adapter is attached last, after the layout manager, using
                                // the list that was filled above.
                                recyclerSupportInbox.setAdapter(supportMessagesAdapter);
                            }

                        }
                        else if (!ok) {
                            // When ok is false, the reply must still contain "message"; without
                            // it, the JSONException's message is shown instead.
                            String message = jsonObject.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", e.getMessage() + "");
                    }
                } else {
                    // A non-2xx status shows a fixed error toast; the error body and the body
                    // object are logged.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", response.errorBody() + "");
                    Log.i("sendCodeApi: bod ", "" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the loader still ends, so the screen never stays in its
                // loading state.
                endLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }

    private void Error(String text) {
        // Short toast plus a call to the Vibration helper with 500, shared by every failure path
        // in this screen.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }

    private void startLoading(){
        // The list is hidden while the dot bar animates, and it stays hidden until the callback
        // calls endLoading.
        recyclerSupportInbox.setVisibility(View.GONE);
        gSupportInbox_Loading.setVisibility(View.VISIBLE);
        gSupportInbox_Loading.start();
    }
    private void endLoading(){
        // Shows the recycler, then hides and stops the dot bar.
        recyclerSupportInbox.setVisibility(View.VISIBLE);
        gSupportInbox_Loading.setVisibility(View.GONE);
        gSupportInbox_Loading.end(true);

    }
    /**
     * Converting dp to pixel
     */
    public int dipsToPixels(int dps) {
        // The 0.5 is added before the cast truncates, so the result rounds to the nearest pixel.
        // For example, 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.0, which returns 5; 0 dp
        // always returns 0.
        Resources resources = getResources();
        float pixels;
        final float scale = resources.getDisplayMetrics().density;
        pixels = (dps * scale + 0.5f);
        return (int) pixels;
    }
}
