/*
 * Loads the customer's transaction kinds and the transactions of one kind through two Retrofit
 * calls, and shows them in two RecyclerViews. onCreate binds the views, shows the loading bar,
 * then starts the kinds call and the transactions call for kind "1" together. Both run
 * asynchronously and their callbacks fill their lists independently. Tapping a kind restarts the
 * loading bar and reissues the transactions call with that kind's id, which replaces the rows
 * adapter. Both calls send the "nek" and "rnek" values read from shared preferences, and only the
 * transactions callbacks hide the loading bar.
 */
package www.custo.app;

import adapter.TransactionAdapter;
import adapter.TransactionKindAdapter;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import classes.SharedPreference;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import interfaces.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;

import model.CustomerTransactionModel;
import model.TransactionKindModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the transaction kinds as a horizontal list and the transactions of one kind as rows. The
 * screen opens with kind "1"; tapping a kind reloads with that kind's id.
 */
public class Transactions extends AppCompatActivity {

    private static final String TAG = "Transactions";
    /**
     * Set to the number of kinds in the last non-empty kinds response.
     */
    private int totalCount = 0;

    private LoadingDotBarView gTransaction_Loading;
    private TextView noDataTextTransactions;
    private RecyclerView recTransactionKind;
    private RecyclerView recTransaction;
    /**
     * Rebuilt, together with its model list, every time a non-empty kinds response arrives; the
     * click listener is attached to each new instance.
     */
    private TransactionKindAdapter transactionKindAdapter;
    private ArrayList<TransactionKindModel> transactionKindModels;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_transactions);
        // With edge-to-edge enabled, padding the root by the system bar insets keeps content from
        // drawing under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = this.getWindow();
        // This flag is needed for setStatusBarColor to take effect; the bar is then painted with
        // mainColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.mainColor));

        // Views must be bound before startLoading runs, because startLoading touches
        // noDataTextTransactions and the loading bar and would hit null fields otherwise.
        imports();
        onClicks();

        // The bar is shown before either request starts, so the first transactions response or
        // failure can hide it through endLoading.
        startLoading();
        getTransactionsKindApi();
        // The screen always opens on kind "1", whatever order the kinds list arrives in.
        getTransactionsApi("1");
    }

    private void imports() {
        gTransaction_Loading = findViewById(R.id.gTransaction_Loading);

        noDataTextTransactions = findViewById(R.id.noDataTextTransactions);
        recTransactionKind = findViewById(R.id.recTransactionType);
        recTransaction = findViewById(R.id.recTransaction);
        // Only the rows list gets its layout manager here; the kinds list gets a horizontal one
        // when its data arrives.
        recTransaction.setLayoutManager(new LinearLayoutManager(this));
    }

    private void onClicks() {

    }

    private void getTransactionsKindApi() {
        // The values are read again on every call, so a newer "rnek" saved elsewhere is picked up
        // the next time the screen loads.
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");


        ApiInterface anInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = anInterface.custo_gtk(nek, rnek);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status is only logged; the user sees nothing and the kinds list stays
                // empty.
                if (response.isSuccessful()) {
                    try {
                        // string() consumes the body stream, so the text is kept in bodyShow for
                        // both logging and parsing.
                        String bodyShow = response.body().string();
                        Log.d(TAG, "onResponse: " + bodyShow);
                        JSONObject jsonObject = new JSONObject(bodyShow);
                        // A missing or non-boolean "ok" throws JSONException, which ends in the
                        // toast in the catch below.
                        boolean ok = jsonObject.getBoolean("ok");

                        if (ok) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // With an empty "data" no adapter is set, so the kinds list stays
                            // blank and no click listener exists.
                            if (jsonArray.length() != 0) {

                                totalCount = jsonArray.length();
                                transactionKindModels = new ArrayList<>();


                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);
                                    // Every kind object must have "id" and "name"; one missing
                                    // field aborts the whole list through the catch.
                                    String id = object.getString("id");
                                    String name = object.getString("name");

                                    transactionKindModels.add(new TransactionKindModel(id, name));


                                }

                                transactionKindAdapter = new TransactionKindAdapter(Transactions.this, transactionKindModels);
                                recTransactionKind.setLayoutManager(new LinearLayoutManager(Transactions.this, RecyclerView.HORIZONTAL, false));
                                recTransactionKind.setAdapter(transactionKindAdapter);

                                // Each tap shows the bar and starts a separate request. With quick
                                // taps the response that arrives last sets the rows, whichever
                                // kind was tapped last.
                                transactionKindAdapter.setOnTransactionKindItemClickListener(new TransactionKindAdapter.ClickListener() {
                                    @Override
                                    public void onItemClick(int position, View v, TransactionKindModel transactionKindModel) {
                                        startLoading();
                                        getTransactionsApi(transactionKindModel.getId());
                                    }
                                });

                            }

                        } else if (!ok) {
                            // A missing "message" throws JSONException, which is caught and
                            // toasted instead.
                            String message = jsonObject.getString("message");
                            Log.d(TAG, "onResponse: Failed0" + message);
                            Toast.makeText(Transactions.this, message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (IOException | JSONException e) {
                        Toast.makeText(Transactions.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onResponse: Failed1" + e);
                    }
                } else {
                    Log.d(TAG, "onResponse: Failed2" + response.errorBody());
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures show a fixed message toast; nothing else on the
                // screen changes.
                Toast.makeText(Transactions.this, "مشکلی در دریافت اطلاعات بوجود آمده است", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * kindId is sent as the third argument. An empty "data" shows the no-data text,
     * anything else shows its rows through TransactionAdapter.
     */
    private void getTransactionsApi(String kindId) {
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");


        ApiInterface anInterface = ApiClient.getClient().create(ApiInterface.class);
        // kindId is passed through unchanged, so the initial call sends the string "1".
        Call<ResponseBody> call = anInterface.custo_gtdt(nek, rnek, kindId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                //End Loading
                endLoading();
                // endLoading has already run above, so the bar is hidden on every response path,
                // including errors.
                if (response.isSuccessful()) {
                    try {
                        String bodyShow = response.body().string();
                        Log.d(TAG, "onResponse: " + bodyShow);
                        JSONObject jsonObject = new JSONObject(bodyShow);
                        boolean ok = jsonObject.getBoolean("ok");

                        if (ok) {

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Visibility is decided before the items are parsed. INVISIBLE keeps
                            // the rows list's layout space while the no-data text shows.
                            if (jsonArray.length() == 0) {
                                noDataTextTransactions.setVisibility(View.VISIBLE);
                                recTransaction.setVisibility(View.INVISIBLE);
                            } else {
                                noDataTextTransactions.setVisibility(View.INVISIBLE);
                                recTransaction.setVisibility(View.VISIBLE);
                            }
                            ArrayList<CustomerTransactionModel> transactionModels = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Each item needs all five string fields; a missing one throws, so
                                // the new adapter is never set and the previous rows stay on
                                // screen.
                                transactionModels.add(new CustomerTransactionModel(object.getString("id"), object.getString("kind"),
                                        object.getString("kindname"), object.getString("amount"), object.getString("create_time_fr")));
                            }
                            // A new adapter is set on every successful load, so rows from the
                            // previous kind are replaced; an empty list gives an empty adapter.
                            recTransaction.setAdapter(new TransactionAdapter(Transactions.this, transactionModels));

                        } else if (!ok) {
                            String message = jsonObject.getString("message");
                            Log.d(TAG, "onResponse: Failed0" + message);
                            Toast.makeText(Transactions.this, message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (IOException | JSONException e) {
                        Toast.makeText(Transactions.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onResponse: Failed1" + e);
                    }
                } else {
                    Log.d(TAG, "onResponse: Failed2" + response.errorBody());
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures also hide the bar, so it cannot remain spinning after a dropped
                // transactions request.
                endLoading();
                Toast.makeText(Transactions.this, "مشکلی در دریافت اطلاعات بوجود آمده است", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void startLoading() {
        // GONE hides the no-data text during loading; the next transactions response sets it
        // visible again if the list is empty.
        noDataTextTransactions.setVisibility(View.GONE);

        gTransaction_Loading.setVisibility(View.VISIBLE);
        gTransaction_Loading.start();
    }

    private void endLoading() {
        gTransaction_Loading.setVisibility(View.INVISIBLE);
        gTransaction_Loading.end(true);
    }

}
