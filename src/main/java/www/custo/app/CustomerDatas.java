/*
 * Shows one customer's transactions, service calendar entries or messages in a single list screen,
 * picked by the "kind" integer in the launching Intent. onCreate binds the views, then
 * getDataFromBack reads the customer id and kind, shows the loader and sets the title.
 * getCustomerAllData sends one asynchronous request and, in its callback, parses the "data" array
 * into the model list for that kind. It then attaches the matching adapter to the shared
 * RecyclerView. Every failure path goes through Error, which shows a toast and vibrates.
 */
package www.custo.app;

import adapter.CustomerCalendarAdapter;
import adapter.CustomerMessagesAdapter;
import adapter.CustomerTransactionAdapter;

import android.content.Intent;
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
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import interfaces.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;

import model.CustomerMessagesModel;
import model.CustomerServiceCalendarModel;
import model.CustomerTransactionModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.VerticalSpacer;

/**
 * Activity whose single RecyclerView is reused for three record kinds; only the model list and
 * adapter matching the requested kind are ever filled.
 */
public class CustomerDatas extends AppCompatActivity {

    private TextView textTitleCustomerDatas, noDataTextCustomerDatas;
    private RecyclerView recCustomerData;
    private LoadingDotBarView gCDatas_Loading;

    /**
     * Read from the Intent in getDataFromBack and later handed to whichever adapter is built, so
     * it must be set before the response arrives.
     */
    private String customerId ;

    /**
     * Each list and adapter pair is created fresh inside the response callback; the pairs for the
     * other two kinds stay null.
     */
    private ArrayList<CustomerMessagesModel> customerMessagesModels;
    private CustomerMessagesAdapter customerMessagesAdapter;
    private ArrayList<CustomerTransactionModel> customerTransactionModels;
    private CustomerTransactionAdapter customerTransactionAdapter;
    private ArrayList<CustomerServiceCalendarModel> customerServiceCalendarModels;
    private CustomerCalendarAdapter customerCalendarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_customer_datas);
        // Pads the root view by the system bar insets so content drawn edge to edge is not covered
        // by the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // This clears every system UI flag, including the light-status-bar flag, so the
        // status bar icons stay light over mainColor.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // Drawing system bar backgrounds must be enabled for setStatusBarColor to take effect.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));

        // Views must be bound first, because getDataFromBack immediately touches the title and the
        // loader.
        imports();
        getDataFromBack();


    }

    /**
     * Looks up every view the screen uses; all later methods assume these fields are non-null.
     */
    private void imports(){
        recCustomerData = findViewById(R.id.recCustomerData);
        noDataTextCustomerDatas = findViewById(R.id.noDataTextCustomerDatas);
        textTitleCustomerDatas = findViewById(R.id.textTitleCustomerDatas);
        gCDatas_Loading = findViewById(R.id.gCDatas_Loading);
    }

    /**
     * Reads the launch extras, shows the loader and starts the request. Every branch makes the
     * same call; the switch only chooses the title, and unknown kinds get the kind 1 title.
     */
    private void getDataFromBack(){
        Intent intent = getIntent();
        customerId =intent.getStringExtra("customerId");
        // A missing "kind" extra falls back to 1, the transactions case.
        int kind = intent.getIntExtra("kind",1);
        // The loader is shown before the request is sent and is hidden again in both callbacks.
        startLoading(true);
        switch (kind){
            case 1:
                getCustomerAllData(customerId,kind);
                textTitleCustomerDatas.setText("تراکنش ها");
                break;
            case 2:
                getCustomerAllData(customerId,kind);
                textTitleCustomerDatas.setText("تقویم");

                break;
            case 3:
                getCustomerAllData(customerId,kind);
                textTitleCustomerDatas.setText("پیامک ها");

                break;
            default:
                getCustomerAllData(customerId,kind);
                textTitleCustomerDatas.setText("تراکنش ها");
                break;
        }
    }

    /**
     * Sends the two stored preference values "nek" and "rnek" with the customer id and kind
     * through custo_gcdd. The body is expected to be JSON with a boolean "ok" and either a "data"
     * array or a "message". enqueue returns at once, and Retrofit on Android runs the callback on
     * the main thread, so views can be updated there directly.
     */
    private void getCustomerAllData(String customerId,int kind){

        String nek = SharedPreference.printSharedPreference(this, "nek" );
        String rnek = SharedPreference.printSharedPreference(this, "rnek" );

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> responseBodyCall = apiInterface.custo_gcdd(nek,rnek,customerId,kind);
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hidden before checking the status so the loader stops on success and on HTTP
                // errors alike.
                startLoading(false);
                if(response.isSuccessful()){
                    try {
                        // A ResponseBody can be read only once. Any later read has to use body.
                        String body = response.body().string();
                        JSONObject json = new JSONObject(body);
                        // getBoolean throws JSONException when "ok" is missing or not a boolean,
                        // which lands in the catch below and is shown as an error.
                        boolean ok = json.getBoolean("ok");
                        if(ok){
                            //true
                            Log.i("CTS" , "A9" );
                            JSONArray jsonArray = json.getJSONArray("data");
                            // An empty array shows the no-data text and hides the list, and no
                            // adapter is set.
                            if (jsonArray.length() == 0){
                                noDataTextCustomerDatas.setVisibility(View.VISIBLE);
                                recCustomerData.setVisibility(View.INVISIBLE);
                            }else{
                                noDataTextCustomerDatas.setVisibility(View.INVISIBLE);
                                recCustomerData.setVisibility(View.VISIBLE);

                                //--> Margin for Recycler View <--//
                                recCustomerData.addItemDecoration(new VerticalSpacer(dipsToPixels(0), dipsToPixels(8)));

                                //--> SetUp Recycler View <--//
                                LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(CustomerDatas.this, LinearLayoutManager.VERTICAL, false);
                                recCustomerData.setLayoutManager(linearLayoutManager2);


                                // The int kind sent in the request also decides how each item is
                                // parsed, so the server is expected to return fields matching that
                                // kind. A missing field makes getString throw and aborts the whole
                                // list.
                                switch (kind){
                                    case 1:
                                        customerTransactionModels = new ArrayList<>();
                                        for (int i = 0 ;i<jsonArray.length() ;i++){
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String id = jsonObject.getString("id");
                                            // This String is the item's own "kind" field; it
                                            // shadows the int parameter only inside this loop.
                                            String kind = jsonObject.getString("kind");
                                            String kindname = jsonObject.getString("kindname");
                                            String amount = jsonObject.getString("amount");
                                            String creat_time_fr = jsonObject.getString("create_time_fr");
                                            customerTransactionModels.add(new CustomerTransactionModel(id, kind, kindname, amount, creat_time_fr));
                                        }
                                        // Built after the loop so the adapter receives the
                                        // complete list in one step.
                                        customerTransactionAdapter = new CustomerTransactionAdapter(CustomerDatas.this,customerTransactionModels,1,customerId,false);
                                        recCustomerData.setAdapter(customerTransactionAdapter);

                                        break;
                                    case 2:
                                        customerServiceCalendarModels = new ArrayList<>();
                                        for (int i = 0 ;i<jsonArray.length() ;i++){
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String id = jsonObject.getString("id");
                                            String sName = jsonObject.getString("service_name");
                                            String date = jsonObject.getString("date");
                                            String year = jsonObject.getString("year");
                                            String month = jsonObject.getString("month");
                                            String day = jsonObject.getString("day");
                                            String sTime = jsonObject.getString("start_time");
                                            String fTime = jsonObject.getString("finish_time");
                                            customerServiceCalendarModels.add(new CustomerServiceCalendarModel(id, sName, date, year, month, day, sTime, fTime));
                                        }
                                        customerCalendarAdapter = new CustomerCalendarAdapter(CustomerDatas.this,customerServiceCalendarModels,customerId,false);
                                        recCustomerData.setAdapter(customerCalendarAdapter);

                                        break;
                                    case 3:
                                        customerMessagesModels = new ArrayList<>();
                                        for (int i = 0 ;i<jsonArray.length() ;i++){
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String id = jsonObject.getString("id");
                                            String text = jsonObject.getString("text");
                                            String send_date = jsonObject.getString("send_date");
                                            String send_time = jsonObject.getString("send_time");
                                            // Both status fields are read with getInt, so a
                                            // non-numeric value throws JSONException instead of
                                            // being kept as text.
                                            int send_status = jsonObject.getInt("send_status");
                                            int deliver_status = jsonObject.getInt("deliver_status");
                                            customerMessagesModels.add(new CustomerMessagesModel(id, text, send_date, send_time, send_status, deliver_status));
                                        }
                                        customerMessagesAdapter = new CustomerMessagesAdapter(CustomerDatas.this,customerMessagesModels,customerId,false);
                                        recCustomerData.setAdapter(customerMessagesAdapter);

                                        break;
                                    // Any kind other than 2 or 3 is parsed exactly like case 1,
                                    // matching the title chosen in getDataFromBack.
                                    default:
                                        customerTransactionModels = new ArrayList<>();
                                        for (int i = 0 ;i<jsonArray.length() ;i++){
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            String id = jsonObject.getString("id");
                                            String kind = jsonObject.getString("kind");
                                            String kindname = jsonObject.getString("kindname");
                                            String amount = jsonObject.getString("amount");
                                            String creat_time_fr = jsonObject.getString("create_time_fr");
                                            customerTransactionModels.add(new CustomerTransactionModel(id, kind, kindname, amount, creat_time_fr));
                                        }
                                        customerTransactionAdapter = new CustomerTransactionAdapter(CustomerDatas.this,customerTransactionModels,1,customerId,false);
                                        recCustomerData.setAdapter(customerTransactionAdapter);
                                        break;
                                }
                            }
                        }else{
                            //false
                            String message = json.getString("message");
                            // With "ok" false, the server's own "message" text is shown; if
                            // "message" is absent, the JSONException goes to the catch instead.
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e " ,"" + e.getMessage());
                    }


                }else{
                    // Non-2xx responses get a fixed error text; the error body is only logged.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod " ,"" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                startLoading(false);
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }



    //----> Loading <----//
    private void  startLoading(boolean start){
        // start(true) shows the animated loader; start(false) ends it and uses GONE, so it takes
        // no layout space afterwards.
        if (start){
            gCDatas_Loading.start();
            gCDatas_Loading.setVisibility(View.VISIBLE);
        }else {
            gCDatas_Loading.end(true);
            gCDatas_Loading.setVisibility(View.GONE);
        }
    }

    //----> Dp to Px For Margin <----//
    public int dipsToPixels(int dips){
        float density = getResources().getDisplayMetrics().density;
        return (int)(dips * density + 0.5f);
    }

    //----> Toast & Vibration <----//
    private void Error(String error){
        Toast.makeText(this, error , Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this,500);
    }



}
