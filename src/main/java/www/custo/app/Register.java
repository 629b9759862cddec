/*
 * Builds the customer registration screen, which becomes a profile editor when the launching
 * intent carries a true "getUserData" extra. onCreate binds the views, wires the click handlers,
 * optionally fetches the stored profile, and installs text watchers that clear error highlights.
 * Province and city are not typed: they come from a shared overlay list that getProvinceCityApi
 * fills, and the picks land in provinceId, provinceStr and cityStr. fieldCheck reads these
 * together with the edit texts, stops at the first invalid field, and only when every check passes
 * does createUser send the data and move on to MotherActivity. All three requests run through
 * Retrofit's enqueue, and their callbacks update views directly.
 */
package www.custo.app;

import adapter.LocationAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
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

import model.LocationModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register extends AppCompatActivity {
    final int sdk = android.os.Build.VERSION.SDK_INT;
    private TextView textTitleLoc,city_text_rg,province_text_rg, textTitleRegister,create_user_btn_text;
    private EditText name_edit_rg, lastName_edit_rg, brand_name_edit_rg, business_type_edit_rg, address_edit_rg;
    private FrameLayout province_frame, city_frame,frameDialogBackViewRegister,name_frame,lastName_frame,brandName_frame,businessType_frame,address_frame,btn_register_frame;
    private ConstraintLayout consLocationDialogRegister;
    private RecyclerView recyclerLocation;
    private LoadingDotBarView loaction_register_Loading,create_user_Loading,register_getUserData_Loading;
    private ArrayList<LocationModel> locationModels;
    private LocationAdapter locationAdapter;
    private RelativeLayout relCustomerBtn, relBtn,leftShoobeRel,rightShoobeRel;
    private CardView map_card;
    private TextView rightShoobeText,leftShoobeText;
    private EditText edit0,edit1,edit2,edit3;
    /**
     * The Str fields hold the values last read or picked; provinceStr and cityStr are filled only
     * by the picker or by setTexts, never from an edit text, so an empty string means nothing has
     * been chosen yet. provinceId stays "0" until a province row is tapped.
     */
    private String nameStr,lastNameStr,brandNameStr,jobNameStr,provinceId="0",provinceStr="",cityStr="",addressStr;
    /**
     * Each ErInt flag is 1 while fieldCheck has marked the matching frame with the error
     * background, and 0 otherwise; the text watchers use it to restore the normal background only
     * once.
     */
    private int nameErInt=0,lastNameErInt=0,brandNameErInt=0,jobNameErInt=0,provinceErInt=0,cityErInt=0,addressErInt=0;
    private LoadingDotBarView btn_register_Loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_register_2);
        // With edge-to-edge enabled the layout draws behind the system bars, so the root view is
        // padded by the bar insets to keep content out from under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.registerMain2), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        //status bar color
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentApiVersion >= currentApiVersion) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.mainColor));

        }

        // imports must run first because onClicks, getUserData and editTextSettings all
        // dereference the views it binds; calling them earlier would hit null fields.
        imports();
        onClicks();
        getUserData();
        editTextSettings();
    }

    /**
     * Attaches one watcher per required edit text; only onTextChanged does work, so any edit,
     * including text set through setTexts, clears that field's error state.
     */
    private void editTextSettings() {
        name_edit_rg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag check keeps the background reset to the first edit after an error
                // instead of resetting it on every keystroke.
                if (nameErInt == 1){
                    name_frame.setBackgroundResource(R.drawable.back_frame_rectangle);
                }
                nameErInt = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lastName_edit_rg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (lastNameErInt == 1){
                    lastName_frame.setBackgroundResource(R.drawable.back_frame_rectangle);
                }
                lastNameErInt = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        brand_name_edit_rg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (brandNameErInt == 1){
                    brandName_frame.setBackgroundResource(R.drawable.back_frame_rectangle);
                }
                brandNameErInt = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        business_type_edit_rg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (jobNameErInt == 1){
                    businessType_frame.setBackgroundResource(R.drawable.back_frame_rectangle);
                }
                jobNameErInt = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        address_edit_rg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (addressErInt == 1){
                    address_frame.setBackgroundResource(R.drawable.back_frame_rectangle);
                }
                addressErInt = 0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void getUserData() {
        // The extra defaults to false, so a plain launch stays in registration mode and sends no
        // profile request.
        boolean getUserData = getIntent().getBooleanExtra("getUserData",false);
        if (getUserData){
            // Profile mode swaps the button label and screen title, then covers the screen with
            // the loader until the profile response arrives.
            create_user_btn_text.setText("بروزرسانی");
            textTitleRegister.setText("پروفایل");
            startLoadingGetUserData();
            getUserDataApi();
        }
    }

    private void getUserDataApi() {
        // The values stored under "nek" and "rnek" are read fresh for each call and sent with
        // every request in this class.
        String nek = SharedPreference.printSharedPreference(Register.this, "nek");
        String rnek = SharedPreference.printSharedPreference(Register.this, "rnek");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.custo_gud(nek, rnek);
        // enqueue runs the request in the background, and Retrofit on Android delivers onResponse
        // and onFailure on the main thread, which is why the callbacks can touch views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loader is hidden before the response is inspected, so every outcome,
                // including a parse error, removes the overlay.
                endLoadingGetUserData();
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is turned into a string a single
                        // time and parsed from there; a missing "ok" key throws JSONException and
                        // ends in the catch below.
                        String re = response.body().string();
                        JSONObject jsonObject = new JSONObject(re);
                        boolean ok = jsonObject.getBoolean("ok");
                        if (ok) {
                            Log.i("CTS", "A9");
                            JSONObject data = jsonObject.getJSONObject("data");
                            String brand = data.getString("brand");
                            String job = data.getString("job");
                            String name = data.getString("name");
                            String last_name = data.getString("last_name");
                            String user_phone = data.getString("user_phone");
                            String user_birth = data.getString("user_birthday");
                            String province = data.getString("province");
                            String city = data.getString("city");
                            String address = data.getString("address");
                            String latitude = data.getString("latitude");
                            String longitude = data.getString("longitude");
                            // getString throws on any absent key, so all eleven fields must be
                            // present in "data"; if one is missing, the catch shows the exception
                            // message and no field is filled.
                            setTexts(brand,job,name,last_name,user_phone,user_birth,province,city,address,latitude,longitude);
                        } else if (!ok) {
                            String message = jsonObject.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                }else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", "" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endLoadingGetUserData();
            }
        });
    }

    /**
     * Besides filling the views, this copies the values into the Str fields so that fieldCheck's
     * province and city checks pass without reopening the picker.
     */
    private void setTexts(String brand, String job, String name, String last_name, String user_phone, String user_birth,
                          String province, String city, String address, String latitude, String longitude) {
        name_edit_rg.setText(name);
        lastName_edit_rg.setText(last_name);
        brand_name_edit_rg.setText(brand);
        business_type_edit_rg.setText(job);
        province_text_rg.setText(province);
        city_text_rg.setText(city);
        address_edit_rg.setText(address);
        nameStr = name;
        lastNameStr = last_name;
        brandNameStr = brand;
        jobNameStr = job;
        addressStr = address;
        // Only the province name is restored, not provinceId, so provinceId stays "0" and the city
        // picker still asks the user to choose a province first.
        provinceStr = province;
        cityStr = city;
    }

    /**
     * Binds each view field by id; some field names differ from their ids (brandName_frame uses
     * businessName_frame, create_user_Loading uses btn_register_Loading).
     */
    private void imports() {
        name_edit_rg = findViewById(R.id.name_edit_rg);
        lastName_edit_rg = findViewById(R.id.lastName_edit_rg);
        brand_name_edit_rg = findViewById(R.id.brand_name_edit_rg);
        business_type_edit_rg = findViewById(R.id.business_type_edit_rg);
        address_edit_rg = findViewById(R.id.address_edit_rg);

        textTitleLoc = findViewById(R.id.textTitleLoc);
        create_user_btn_text = findViewById(R.id.create_user_btn_text);
        textTitleRegister = findViewById(R.id.textTitleRegister);

        city_text_rg = findViewById(R.id.city_text_rg);
        province_text_rg = findViewById(R.id.province_text_rg);

        recyclerLocation = findViewById(R.id.recyclerLocation);

        province_frame = findViewById(R.id.province_frame);
        city_frame = findViewById(R.id.city_frame);
        frameDialogBackViewRegister = findViewById(R.id.frameDialogBackViewRegister);
        consLocationDialogRegister = findViewById(R.id.consLocationDialogRegister);
        name_frame = findViewById(R.id.name_frame);
        lastName_frame = findViewById(R.id.lastName_frame);
        brandName_frame = findViewById(R.id.businessName_frame);
        businessType_frame = findViewById(R.id.businessType_frame);
        address_frame = findViewById(R.id.address_frame);
        btn_register_frame = findViewById(R.id.btn_register_frame);
        map_card = findViewById(R.id.map_card);

        loaction_register_Loading = findViewById(R.id.loaction_register_Loading);
        create_user_Loading = findViewById(R.id.btn_register_Loading);
        register_getUserData_Loading = findViewById(R.id.register_getUserData_Loading);

    }

    /**
     * Validates the fields in a fixed order and reports only the first failure, because the
     * branches form one else-if chain. Names, brand and job need at least 3 characters: "Ali"
     * (length 3) passes, while "Al" (length 2) is caught by the <=2 branch. Nothing is sent unless
     * the chain reaches the final else.
     */
    private void fieldCheck() {
        // The text is taken as typed, without trimming, so surrounding spaces count toward the
        // length limits.
        nameStr = name_edit_rg.getText().toString();
        lastNameStr = lastName_edit_rg.getText().toString();
        brandNameStr = brand_name_edit_rg.getText().toString();
        jobNameStr = business_type_edit_rg.getText().toString();
        addressStr = address_edit_rg.getText().toString();
        if (nameStr.isEmpty()){
            Error("نامتان را بنویسید");
            name_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            nameErInt = 1;
        }else if (nameStr.length() <=2){
            Error("نامتان را کامل بنویسید");
            name_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            nameErInt = 1;
        }else if (lastNameStr.isEmpty()){
            Error("نام خانوادگی تان را بنویسید");
            lastName_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            lastNameErInt = 1;
        }else if (lastNameStr.length() <=2){
            Error("نام خانوادگی تان را کامل بنویسید");
            lastName_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            lastNameErInt = 1;
        }else if (brandNameStr.isEmpty()){
            Error("نام مجموعه تان را بنویسید");
            brandName_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            brandNameErInt = 1;
        }else if (brandNameStr.length() <=2){
            Error("نام مجموعه تان را کامل بنویسید");
            brandName_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            brandNameErInt = 1;
        }else if (jobNameStr.isEmpty()){
            Error("نام شغل تان را بنویسید");
            businessType_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            jobNameErInt = 1;
        }else if (jobNameStr.length() <=2){
            Error("نام شغل تان را کامل بنویسید");
            businessType_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            jobNameErInt = 1;
        }else if (provinceStr.isEmpty()){
            Error("استانتان را انتخاب کنید!");
            province_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            provinceErInt = 1;
        }else if (cityStr.isEmpty()){
            Error("شهرتان را انتخاب کنید");
            city_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            cityErInt = 1;
        }else if (addressStr.isEmpty()){
            Error("آدرس مجموعه تان را بنویسید");
            address_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            addressErInt = 1;
        }else if (addressStr.length() <=20){
            Error("آدرس مجموعه تان را کامل بنویسید");
            address_frame.setBackgroundResource(R.drawable.back_edit_text_err);
            addressErInt = 1;
        }else {
            createUser(nameStr,lastNameStr,brandNameStr,jobNameStr,provinceStr,cityStr,addressStr);
        }
    }

    private void onClicks() {
        // Opens MapActivity with plain startActivity, so no result from it is read back into this
        // screen.
        map_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Register.this,MapActivity.class);
                startActivity(intent);
            }
        });

        btn_register_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fieldCheck();
            }
        });

        // Tapping the dimmed backdrop closes the location dialog without a selection, leaving any
        // earlier province and city picks unchanged.
        frameDialogBackViewRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameDialogBackViewRegister.setVisibility(View.GONE);
                consLocationDialogRegister.setVisibility(View.GONE);
            }
        });

        province_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden and focus cleared before the overlay appears, so no edit
                // text keeps the keyboard open behind the list.
                hideKeyboard(Register.this);
                clearFocus();
                frameDialogBackViewRegister.setVisibility(View.VISIBLE);
                consLocationDialogRegister.setVisibility(View.VISIBLE);
                // The list is hidden and the loader shown before the request, and
                // endLocationLoading reverses this when the request finishes.
                startLocationLoading();
                getProvinceCityApi("0");
            }
        });

        city_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(Register.this);
                clearFocus();
                // Cities are only requested once a province is picked. provinceId starts as "0",
                // and a request with "0" would return the province list instead of cities.
                if (!provinceId.equals("0")){
                    frameDialogBackViewRegister.setVisibility(View.VISIBLE);
                    consLocationDialogRegister.setVisibility(View.VISIBLE);
                    startLocationLoading();
                    getProvinceCityApi(provinceId);
                }else {
                    Error("ابتدا استان مورد نظر رو انتخاب کنید!");
                }
            }
        });
    }

    // parentId "0" loads provinces, otherwise the cities of that province
    private void getProvinceCityApi(String parentId) {

        String nek = SharedPreference.printSharedPreference(Register.this, "nek");
        String rnek = SharedPreference.printSharedPreference(Register.this, "rnek");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The same endpoint serves both levels; parentId selects whether province or city rows
        // come back.
        Call<ResponseBody> call = apiInterface.custo_gloc(nek, rnek,parentId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Ending the loader first makes the recycler visible again on every response path,
                // including errors.
                endLocationLoading();
                if (response.isSuccessful()) {
                    try {
                        String re = response.body().string();
                        JSONObject jsonObject = new JSONObject(re);
                        boolean ok = jsonObject.getBoolean("ok");
                        if (ok) {
                            Log.i("CTS", "A9");
                            JSONArray data = jsonObject.getJSONArray("data");
                            // A new list and adapter are built for each response, so a province
                            // list never mixes with a city list left over from an earlier request.
                            locationModels = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                String id = jsonObject1.getString("id");
                                String province;
                                // Province responses are given "0" as their province value, and
                                // the click handler relies on exactly that to tell province rows
                                // from city rows.
                                if (parentId.equals("0")){
                                    province = "0";
                                }else {
                                    province = jsonObject1.getString("province");
                                }
                                String name = jsonObject1.getString("name");
                                String nameEn = jsonObject1.getString("name_en");
                                String lat = jsonObject1.getString("latitude");
                                String lon = jsonObject1.getString("longitude");
                                locationModels.add(new LocationModel(id,province,name,nameEn,lat,lon));
                            }
                            locationAdapter = new LocationAdapter(Register.this, locationModels);
                            recyclerLocation.setLayoutManager(new LinearLayoutManager(Register.this, LinearLayoutManager.VERTICAL, false));
                            recyclerLocation.setAdapter(locationAdapter);
                            // The listener is re-registered on each new adapter and reads the row
                            // type from the tapped model, so one handler serves both lists.
                            locationAdapter.setOnItemClickListener(new LocationAdapter.ClickListener() {
                                @Override
                                public void onItemClick(int position, View v, LocationModel locationModel) {
                                    // Picking a province stores its id, which unlocks the city
                                    // picker, and closes the overlay.
                                    if (locationModel.getProvinceId().equals("0")){
                                        provinceId = locationModel.getId();
                                        provinceStr = locationModel.getName();
                                        province_text_rg.setText(provinceStr);
                                        province_frame.setBackgroundResource(R.drawable.back_frame_rectangle);
                                        // The city is reset because it may belong to the previous
                                        // province; the label is set back to its placeholder text.
                                        cityStr = "";
                                        city_text_rg.setText("شهر");
                                        frameDialogBackViewRegister.setVisibility(View.GONE);
                                        consLocationDialogRegister.setVisibility(View.GONE);
                                    }else {
                                        cityStr = locationModel.getName();
                                        city_text_rg.setText(cityStr);
                                        city_frame.setBackgroundResource(R.drawable.back_frame_rectangle);
                                        frameDialogBackViewRegister.setVisibility(View.GONE);
                                        consLocationDialogRegister.setVisibility(View.GONE);
                                    }
                                }
                            });

                        } else if (!ok) {
                            String message = jsonObject.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                }else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", "" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure, the recycler becomes visible again and keeps whatever
                // adapter an earlier request left in it.
                endLocationLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }

    private void getUsersData() {
        String a= "false",b="false" ,c= "false";

        //get string from edit texts
        String string0 = edit0.getText().toString().trim();
        String string1 = edit1.getText().toString().trim();
        String string2 = edit2.getText().toString().trim();
        // check if edittexts not empty and not null
        if (string0.length() > 0 && !(string0 == null)) {
            a = edit0.getText().toString().trim();
        }
        if (string1.length() > 0 && !(string1 == null)) {
            b = edit1.getText().toString().trim();
        }
        if (string2.isEmpty()){
            Toast.makeText(this, "شماره موبایلتون رو ننوشتید", Toast.LENGTH_SHORT).show();
            return;
        }
        if ( string2.length()>=2) {
            c = edit2.getText().toString().trim();
        } else {
            Toast.makeText(this, "نام مجموعه تان صحیح نمی باشد", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.i("getUsersData: ", "edit0" + a + "//edit1" + b + "//edit2" + c);
    }

    /**
     * Sends the validated values in one request; the button shows its loader until a response or
     * failure arrives.
     */
    private void createUser(String name, String lastName, String brand, String job,String prov, String city, String address) {
        startLoading();
        Log.i("createUser: ", "userName" + name + "//userLastName" + lastName + "//userPhone" + brand);
        //send user info to the server
        String nek = SharedPreference.printSharedPreference(Register.this, "nek");
        String rnek = SharedPreference.printSharedPreference(Register.this, "rnek");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The value sent for each parameter comes from fieldCheck, and the province and city are
        // sent as names, not ids.
        Call<ResponseBody> call = apiInterface.custo_rn(nek, rnek, name, lastName, brand, job,prov ,city,address);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Log.i("onResponse: ", "" + response);
                // Ending the loader first restores the button on every path, so the user can retry
                // after an error.
                endLoading();
                if (response.isSuccessful()) {
                    Log.i("onResponse1: ", response.isSuccessful() + " ");
                    try {
                        String re = response.body().string();
                        JSONObject jsonObject = new JSONObject(re);
                        boolean ok = jsonObject.getBoolean("ok");
                        // The status value is ignored, but getInt throws when the key is absent,
                        // so a response without "status" goes to the catch even if "ok" is true.
                        jsonObject.getInt("status");
                        if (ok){
                            String message = jsonObject.getString("message");
                            Toast.makeText(Register.this, message, Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Register.this, MotherActivity.class);
                            // NEW_TASK together with CLEAR_TASK starts MotherActivity in a fresh
                            // task and removes this screen from the back stack, so Back cannot
                            // return to registration.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // The "goMain" preference is set to "true" only after a successful
                            // registration or update.
                            SharedPreference.savedInSharedPreference(Register.this,"goMain","true");
                            finish();
                        }else if (!ok){
                            String msg = jsonObject.getString("message");
                            Toast.makeText(Register.this,msg,Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException | JSONException e) {
                        Toast.makeText(Register.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Register.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                    Log.i("onResponse2: ", response.errorBody() + " ");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endLoading();
                Toast.makeText(Register.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The label is made INVISIBLE rather than GONE so it keeps its layout space and the button
     * does not shrink while the dots animate.
     */
    private void startLoading() {
        create_user_btn_text.setVisibility(View.INVISIBLE);
        create_user_Loading.setVisibility(View.VISIBLE);
        create_user_Loading.start();
    }
    private void endLoading(){
        create_user_Loading.setVisibility(View.INVISIBLE);
        create_user_Loading.end(true);
        create_user_btn_text.setVisibility(View.VISIBLE);
    }

    private void clearEditTexts() {
        edit0.getText().clear();
        edit1.getText().clear();
        edit2.getText().clear();
    }

    /**
     * Used for all validation and server errors: it shows a short toast and calls
     * Vibration.startVibration with 500.
     */
    private void Error(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }

    /**
     * Hides the list while a request is in flight, so a stale list cannot be tapped during
     * loading.
     */
    private void startLocationLoading(){
        recyclerLocation.setVisibility(View.GONE);
        loaction_register_Loading.start();
        loaction_register_Loading.setVisibility(View.VISIBLE);
    }
    private void endLocationLoading(){
        loaction_register_Loading.setVisibility(View.GONE);
        loaction_register_Loading.end(true);
        recyclerLocation.setVisibility(View.VISIBLE);
    }
    /**
     * Reuses the location dialog's backdrop as a full-screen cover while the profile loads.
     */
    private void startLoadingGetUserData(){
        frameDialogBackViewRegister.setVisibility(View.VISIBLE);
        register_getUserData_Loading.setVisibility(View.VISIBLE);
        register_getUserData_Loading.start();
    }
    private void endLoadingGetUserData(){
        frameDialogBackViewRegister.setVisibility(View.GONE);
        register_getUserData_Loading.setVisibility(View.GONE);
        register_getUserData_Loading.end(true);
    }

    //hide keyboard
    public void hideKeyboard(Activity activity) {
        // getCurrentFocus can be null when no view has focus, so a throwaway View stands in and
        // the hide call always gets a non-null view to take a token from.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) {
            focusedView = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    /**
     * Clears focus from the five edit texts; it is called before the location overlay opens.
     */
    private void clearFocus(){
        name_edit_rg.clearFocus();
        lastName_edit_rg.clearFocus();
        brand_name_edit_rg.clearFocus();
        business_type_edit_rg.clearFocus();
        address_edit_rg.clearFocus();
    }



}
