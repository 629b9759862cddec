/*
 * Shows one customer's profile. It reads the customer id from the launching intent and fetches the
 * profile, account totals, transactions, service calendar and messages in one network call, then
 * fills a header and a three-tab list. A single RecyclerView switches between the transaction,
 * calendar and messages adapters when a tab frame is clicked. An adapter stays null when its array
 * came back empty, and a null adapter makes that tab show the no-data text. Edit opens
 * CustomerDetail with the loaded fields and closes this screen when that returns RESULT_OK. Delete
 * goes through a confirmation overlay and a second call that closes the screen on success; views
 * must be bound before any of this runs.
 */
package www.custo.app;

import adapter.CustomerCalendarAdapter;
import adapter.CustomerMessagesAdapter;
import adapter.CustomerTransactionAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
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
import java.util.Locale;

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
 * All state lives in fields. The profile strings are filled by the detail response and later
 * copied into the edit intent, so an edit started before that response arrives sends nulls for the
 * strings and zero for sex and level.
 */
public class CustomerProfile extends AppCompatActivity {

    /**
     * ci is set from the intent in getData(); the other strings are set only when the detail
     * response parses, and are shown in the header and forwarded unchanged as extras to
     * CustomerDetail.
     */
    private String ci, name, last_name, phone_number, year, monthStr, month, day, job, work_place, reagent_name, reagent_phone;
    /**
     * A sex of 0 selects the first gender label in the header and any other value selects the
     * second; level is not displayed here, only forwarded to the edit screen and logged.
     */
    private int sex, level;

    /*main banner texts them*/
    private TextView textTotalName, textWorkPlace, textPhoneNumber, textJob, textSex, textBirth, textReagentPhone, textReagentName, noDataText,
            lastVisitText, visitsCountText, paidText, mandeText, mandeAmountText;
    /*main banner texts them*/

    /*frames texts them*/
    private TextView textRight, textLeft, textMiddle;
    /*frames texts them*/

    /*frames and imgs them*/
    private FrameLayout frameRight, frameMiddle, frameLeft, frameLeftBottom, frameMiddleBottom, frameRightBottom, frameLoading, btn_start_DeleteCustomer, btnCancelDeleteCustomer;

    /**
     * The three tab icons are swapped between colored and gray drawables by the tab handlers; the
     * delete and edit images open the same flows as the matching text buttons.
     */
    private ImageView imgRight, imgMiddle, imgLeft, imgDeleteCustomer, imgEditCustomer;
    /*frames and imgs them*/

    private ConstraintLayout consDeleteCustomerDialogRegister;

    /**
     * One list is shared by all three tabs: a tab click changes only its adapter, and its
     * visibility is toggled against noDataText.
     */
    private RecyclerView recCustomerDetail;

    /**
     * textStartDeleteCustomerBtn is the confirm button's label, hidden while the delete call runs
     * so the dot loader takes its place.
     */
    private TextView textStartDeleteCustomerBtn, textDeleteCustomerBtn, textEditCustomerBtn, textDeleteCustomer;

    /*adapters and array lists*/
    private ArrayList<CustomerTransactionModel> customerTransactionModels;
    /**
     * Each adapter is built at most once, inside the detail callback, and only when its array has
     * at least one item; noDataSetting treats a null adapter as an empty tab.
     */
    private CustomerTransactionAdapter customerTransactionAdapter;
    private ArrayList<CustomerServiceCalendarModel> customerServiceCalendarModels;
    private CustomerCalendarAdapter customerCalendarAdapter;
    private ArrayList<CustomerMessagesModel> customerMessagesModels;
    private CustomerMessagesAdapter customerMessagesAdapter;
    /*adapters and array lists*/

    /*loadings them*/
    private LoadingDotBarView startDeleteCustomer_Loading, recCustomerDetailLoading, mainCustomerDetailLoading;
    /*loadings them*/

    /*ActivityResultLauncher*/
    private ActivityResultLauncher<Intent> launcher;
    /*ActivityResultLauncher*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing lets content extend under the system bars, which is why the insets
        // listener below pads the root view.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_customer_profile);
        // Pads the root by the system bar insets so the layout is not drawn beneath the status or
        // navigation bar, and passes the insets on unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Colors the status bar with mainColor; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on the line
        // above is needed for setStatusBarColor to take effect.
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));
        // imports() must run first: getData() shows loading views and onClicks() attaches
        // listeners, and both read the view fields that imports() assigns.
        imports();
        getData();
        onClicks();
        // registerForActivityResult must be called before the activity is started, which onCreate
        // satisfies; the edit listeners only use launcher on a click, and no click can arrive
        // before onCreate returns.
        activityResult();
    }

    private void getData() {
        // A missing extra leaves ci null, and it is then sent as is to both the detail and the
        // delete calls.
        ci = getIntent().getStringExtra("ci");

        // The full-screen loader stays up until the detail callback, which hides it first thing on
        // response or failure.
        startMainLoading();
        getCustomerDetailData(ci);
    }

    /**
     * Binds every view field from activity_customer_profile; findViewById returns null for an id
     * the layout lacks, and the first use of that field then throws.
     */
    private void imports() {
        frameRight = findViewById(R.id.frameRight);
        frameMiddle = findViewById(R.id.frameMiddle);
        frameLeft = findViewById(R.id.frameLeft);
        btn_start_DeleteCustomer = findViewById(R.id.btn_start_DeleteCustomer);
        btnCancelDeleteCustomer = findViewById(R.id.btnCancelDeleteCustomer);

        textRight = findViewById(R.id.textRight);
        textMiddle = findViewById(R.id.textMiddle);
        textLeft = findViewById(R.id.textLeft);
        textTotalName = findViewById(R.id.textTotalName);
        textPhoneNumber = findViewById(R.id.textPhoneNumber);
        textBirth = findViewById(R.id.textBirth);
        textSex = findViewById(R.id.textSex);
        textJob = findViewById(R.id.textJob);
        textWorkPlace = findViewById(R.id.textWorkPlace);
        textReagentName = findViewById(R.id.textReagentName);
        textReagentPhone = findViewById(R.id.textReagentPhone);
        noDataText = findViewById(R.id.noDataText);
        lastVisitText = findViewById(R.id.lastVisitText);
        visitsCountText = findViewById(R.id.visitsCountText);
        paidText = findViewById(R.id.paidText);
        mandeText = findViewById(R.id.mandeText);
        mandeAmountText = findViewById(R.id.mandeAmountText);
        mandeAmountText = findViewById(R.id.mandeAmountText);
        textDeleteCustomerBtn = findViewById(R.id.textDeleteCustomerBtn);
        textEditCustomerBtn = findViewById(R.id.textEditCustomerBtn);
        textStartDeleteCustomerBtn = findViewById(R.id.textStartDeleteCustomerBtn);

        imgRight = findViewById(R.id.imgRight);
        imgMiddle = findViewById(R.id.imgMiddle);
        imgLeft = findViewById(R.id.imgLeft);
        imgDeleteCustomer = findViewById(R.id.imgDeleteCustomer);
        imgEditCustomer = findViewById(R.id.imgEditCustomer);

        frameLeftBottom = findViewById(R.id.frameLeftBottom);
        frameMiddleBottom = findViewById(R.id.frameMiddleBottom);
        frameRightBottom = findViewById(R.id.frameRightBottom);
        frameLoading = findViewById(R.id.frameLoading);
        consDeleteCustomerDialogRegister = findViewById(R.id.consDeleteCustomerDialogRegister);
        recCustomerDetailLoading = findViewById(R.id.recCustomerDetailLoading);
        mainCustomerDetailLoading = findViewById(R.id.mainCustomerDetailLoading);
        startDeleteCustomer_Loading = findViewById(R.id.startDeleteCustomer_Loading);
        recCustomerDetail = findViewById(R.id.recCustomerDetail);
    }

    /**
     * Wires the tabs, the delete flow and the edit flow. Each tab handler restyles the tab row,
     * then swaps the list adapter, then lets noDataSetting choose between the list and the no-data
     * text.
     */
    private void onClicks() {
        frameRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightFrameClicked();
                // The transactions tab sets a fresh vertical layout manager on every click, so it
                // does not depend on the detail callback having set one.
                recCustomerDetail.setLayoutManager(new LinearLayoutManager(CustomerProfile.this, LinearLayoutManager.VERTICAL, false));
                recCustomerDetail.setAdapter(customerTransactionAdapter);
                noDataSetting(customerTransactionAdapter);
            }
        });
        frameMiddle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                middleFrameClicked();
                // The calendar and messages tabs reuse the vertical layout manager that is already
                // set. Their adapter stays null until the response arrives, and also stays null if
                // that array came back empty; the no-data text then shows.
                recCustomerDetail.setAdapter(customerCalendarAdapter);
                noDataSetting(customerCalendarAdapter);
            }
        });
        frameLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftFrameClicked();
                recCustomerDetail.setAdapter(customerMessagesAdapter);
                noDataSetting(customerMessagesAdapter);
            }
        });
        // The delete text and the delete image both only open the confirmation overlay; nothing is
        // sent until the confirm button is pressed.
        textDeleteCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDeleteCustomerDialog();
            }
        });
        btnCancelDeleteCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endDeleteCustomerDialog();
            }
        });
        btn_start_DeleteCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button loader is shown before the request; endDeleteCustomerApiLoading
                // undoes it and closes the overlay on every outcome of the call.
                startDeleteCustomerApiLoading();
                deleteCustomerApi(ci);
            }
        });
        imgDeleteCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDeleteCustomerDialog();
            }
        });
        imgEditCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras mirror the fields filled by the detail response, with sex and level
                // sent as ints and the rest as strings.
                Intent intent = new Intent(CustomerProfile.this, CustomerDetail.class);
                intent.putExtra("ci", ci);
                intent.putExtra("name", name);
                intent.putExtra("last_name", last_name);
                intent.putExtra("phone_number", phone_number);
                intent.putExtra("year", year);
                intent.putExtra("monthStr", monthStr);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                intent.putExtra("job", job);
                intent.putExtra("work_place", work_place);
                intent.putExtra("reagent_name", reagent_name);
                intent.putExtra("reagent_phone", reagent_phone);
                intent.putExtra("sex", sex);
                intent.putExtra("level", level);
                // launcher was registered in activityResult(); a RESULT_OK return from
                // CustomerDetail finishes this profile.
                launcher.launch(intent);

                Log.d("CustomerProfile", "onClick: " + name + "//" + last_name + "//" + phone_number + "//" + year + "//" + monthStr + "//" + day + "//" + job + "//" + work_place + "//" + reagent_name + "//" + reagent_phone + "//" + level + "//" + sex);
            }
        });
        textEditCustomerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This builds the same intent with the same extras as the edit image handler, so a
                // change to one handler must be made to the other.
                Intent intent = new Intent(CustomerProfile.this, CustomerDetail.class);
                intent.putExtra("ci", ci);
                intent.putExtra("name", name);
                intent.putExtra("last_name", last_name);
                intent.putExtra("phone_number", phone_number);
                intent.putExtra("year", year);
                intent.putExtra("monthStr", monthStr);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                intent.putExtra("job", job);
                intent.putExtra("work_place", work_place);
                intent.putExtra("reagent_name", reagent_name);
                intent.putExtra("reagent_phone", reagent_phone);
                intent.putExtra("sex", sex);
                intent.putExtra("level", level);
                launcher.launch(intent);

                Log.d("CustomerProfile", "onClick: " + name + "//" + last_name + "//" + phone_number + "//" + year + "//" + monthStr + "//" + day + "//" + job + "//" + work_place + "//" + reagent_name + "//" + reagent_phone + "//" + level + "//" + sex);
            }
        });
    }

    /**
     * Marks the transactions tab active with main-color text, its visible underline frame and the
     * colored wallet icon; the other tabs get gray text, hidden underlines and gray icons. Each of
     * the three tab methods sets all nine views, so nothing from the previously active tab
     * remains.
     */
    private void rightFrameClicked() {
        textRight.setTextColor(ContextCompat.getColor(this, R.color.mainColor));
        textMiddle.setTextColor(ContextCompat.getColor(this, R.color.tusi30));
        textLeft.setTextColor(ContextCompat.getColor(this, R.color.tusi30));

        frameRightBottom.setVisibility(View.VISIBLE);
        frameMiddleBottom.setVisibility(View.GONE);
        frameLeftBottom.setVisibility(View.GONE);

        imgRight.setImageResource(R.drawable.ic_wallet_change);
        imgLeft.setImageResource(R.drawable.ic_paper_plane_gray);
        imgMiddle.setImageResource(R.drawable.calendar_line_gray);
    }

    /**
     * Same pattern as rightFrameClicked, with the messages tab active.
     */
    private void leftFrameClicked() {
        textRight.setTextColor(ContextCompat.getColor(this, R.color.tusi30));
        textMiddle.setTextColor(ContextCompat.getColor(this, R.color.tusi30));
        textLeft.setTextColor(ContextCompat.getColor(this, R.color.mainColor));

        frameRightBottom.setVisibility(View.GONE);
        frameMiddleBottom.setVisibility(View.GONE);
        frameLeftBottom.setVisibility(View.VISIBLE);

        imgRight.setImageResource(R.drawable.ic_wallet_change_gray);
        imgLeft.setImageResource(R.drawable.ic_paper_plane);
        imgMiddle.setImageResource(R.drawable.calendar_line_gray);
    }

    /**
     * Same pattern as rightFrameClicked, with the calendar tab active.
     */
    private void middleFrameClicked() {
        textRight.setTextColor(ContextCompat.getColor(this, R.color.tusi30));
        textMiddle.setTextColor(ContextCompat.getColor(this, R.color.mainColor));
        textLeft.setTextColor(ContextCompat.getColor(this, R.color.tusi30));

        frameRightBottom.setVisibility(View.GONE);
        frameMiddleBottom.setVisibility(View.VISIBLE);
        frameLeftBottom.setVisibility(View.GONE);

        imgRight.setImageResource(R.drawable.ic_wallet_change_gray);
        imgLeft.setImageResource(R.drawable.ic_paper_plane_gray);
        imgMiddle.setImageResource(R.drawable.calendar_line);
    }

    // A tab without rows shows the no-data text in place of the list.
    private void noDataSetting(RecyclerView.Adapter<?> adapter) {
        // A null adapter is the only empty signal. An adapter built in the detail callback always
        // has at least one row, so a non-null one always shows the list.
        noDataText.setVisibility(adapter == null ? View.VISIBLE : View.GONE);
        recCustomerDetail.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
    }

    /**
     * frameLoading is also the backdrop of the delete dialog. Ending either the main loader or the
     * dialog hides it for both.
     */
    private void startMainLoading() {
        frameLoading.setVisibility(View.VISIBLE);
        mainCustomerDetailLoading.setVisibility(View.VISIBLE);
        mainCustomerDetailLoading.start();
    }

    private void endMainLoading() {
        frameLoading.setVisibility(View.GONE);
        mainCustomerDetailLoading.setVisibility(View.GONE);
        mainCustomerDetailLoading.end(true);
    }

    private void startDetailLoading() {
        recCustomerDetail.setVisibility(View.GONE);
        recCustomerDetailLoading.setVisibility(View.VISIBLE);
        recCustomerDetailLoading.start();
    }

    private void endDetailLoading() {
        recCustomerDetail.setVisibility(View.VISIBLE);
        recCustomerDetailLoading.setVisibility(View.GONE);
        recCustomerDetailLoading.end(true);
    }

    /**
     * Swaps the confirm label for the dot loader while the delete request is pending.
     */
    private void startDeleteCustomerApiLoading() {
        startDeleteCustomer_Loading.setVisibility(View.VISIBLE);
        startDeleteCustomer_Loading.start();
        textStartDeleteCustomerBtn.setVisibility(View.GONE);
    }

    /**
     * Also closes the confirmation overlay, so both a response and a failure leave the dialog
     * hidden and the label restored.
     */
    private void endDeleteCustomerApiLoading() {
        startDeleteCustomer_Loading.setVisibility(View.GONE);
        startDeleteCustomer_Loading.end(true);
        textStartDeleteCustomerBtn.setVisibility(View.VISIBLE);
        endDeleteCustomerDialog();
    }

    /*---------------api---------------*/
    private void getAccountantData() {
        String nek = SharedPreference.printSharedPreference(CustomerProfile.this, "nek");
        String rnek = SharedPreference.printSharedPreference(CustomerProfile.this, "rnek");
        ApiInterface apiInterface = api.ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Loads the whole profile in one request, using the stored nek and rnek preferences plus the
     * customer id. The callback fills the header, the account totals and all three tab adapters.
     */
    private void getCustomerDetailData(String ci) {
        String nek = SharedPreference.printSharedPreference(CustomerProfile.this, "nek");
        String rnek = SharedPreference.printSharedPreference(CustomerProfile.this, "rnek");
        ApiInterface apiInterface = api.ApiClient.getClient().create(ApiInterface.class);
        // enqueue runs the request in the background, and on Android Retrofit delivers onResponse
        // and onFailure on the main thread, so the views are updated directly inside them.
        apiInterface.custo_gcd(nek, rnek, ci).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loader is hidden before any parsing, so it comes down no matter which branch
                // follows.
                endMainLoading();
                if (response.isSuccessful()) {
                    try {
                        // string() consumes the response body, so it is read once into body and
                        // parsed from that copy.
                        String body = response.body().string();
                        JSONObject json = new JSONObject(body);
                        // getBoolean throws JSONException when ok is absent or not a boolean; the
                        // catch then toasts the exception message and nothing is filled.
                        boolean ok = json.getBoolean("ok");

                        if (ok) {
                            Log.i("CTS", "A9");
                            // getJSONObject throws when data is missing or is not an object, which
                            // stops this callback before the account totals or any tab is filled.
                            JSONObject data = json.getJSONObject("data");
                            if (!data.equals("false")) {
                                // Each getString or getInt throws on a missing key, so one absent
                                // field ends the whole fill in the catch below.
                                name = data.getString("name");
                                last_name = data.getString("last_name");
                                phone_number = data.getString("phone_number");
                                sex = data.getInt("sex");
                                year = data.getString("year");
                                monthStr = data.getString("monthStr");
                                month = data.getString("month");
                                day = data.getString("day");
                                job = data.getString("job");
                                work_place = data.getString("work_place");
                                reagent_name = data.getString("reagent_name");
                                reagent_phone = data.getString("reagent_phone");
                                level = data.getInt("level");

                                textTotalName.setText("نام کامل: " + name + " " + last_name);
                                textPhoneNumber.setText(phone_number);

                                // 0 selects the first label; any other number, including
                                // unexpected ones, selects the second.
                                if (sex == 0) {
                                    textSex.setText("جنسیت: مرد");
                                } else {
                                    textSex.setText("جنسیت: زن");
                                }

                                // The birth line uses the numeric month field, joined by slashes;
                                // monthStr is only forwarded to the edit screen.
                                String birthText = "تاریخ تولد: " + year + "/" + month + "/" + day;
                                textBirth.setText(birthText);
                                textJob.setText("شغل: " + job);
                                textWorkPlace.setText("محل کار: " + work_place);
                                textReagentName.setText(" نام معرف: " + reagent_name);
                                textReagentPhone.setText(reagent_phone);
                            }

                            // acc is a sibling of data and carries the totals and all three tab
                            // arrays.
                            JSONObject acc = json.getJSONObject("acc");
                            String all_price = acc.getString("all_price");
                            String paid_price = acc.getString("paid_price");
                            String mandeName = acc.getString("mandeName");
                            String mande = acc.getString("mande");
                            String daysAgo = acc.getString("daysago");
                            String visits = acc.getString("visits");
                            // paid_price and mande must be whole-number strings, because
                            // setTextAccountData parses them with Long.valueOf.
                            setTextAccountData(all_price, paid_price, mandeName, mande, visits, daysAgo);

                            JSONArray transactions = acc.getJSONArray("transactions");
                            // With no transactions the adapter stays null, which is the state
                            // noDataSetting checks for when this tab is clicked again.
                            if (transactions.length() == 0) {// if no data
                                noDataText.setVisibility(View.VISIBLE);
                                recCustomerDetail.setVisibility(View.GONE);
                                // The calendar and messages tabs list their rows with this one.
                                recCustomerDetail.setLayoutManager(new LinearLayoutManager(CustomerProfile.this, LinearLayoutManager.VERTICAL, false));
                            } else {
                                noDataText.setVisibility(View.GONE);
                                recCustomerDetail.setVisibility(View.VISIBLE);

                                customerTransactionModels = new ArrayList<>();
                                for (int i = 0; i < transactions.length(); i++) {
                                    JSONObject item = transactions.getJSONObject(i);
                                    String id = item.getString("id");
                                    String kind = item.getString("kind");
                                    String kindname = item.getString("kindname");
                                    String amount = item.getString("amount");
                                    String create_time_fr = item.getString("create_time_fr");
                                    customerTransactionModels.add(new CustomerTransactionModel(id, kind, kindname, amount, create_time_fr));
                                }
                                customerTransactionAdapter = new CustomerTransactionAdapter(CustomerProfile.this, customerTransactionModels, 1, ci, true);
                                // Adds the spacer once, with 0 and 8 dp converted to pixels; this
                                // callback follows only the single request made from onCreate, so
                                // spacers do not pile up.
                                recCustomerDetail.addItemDecoration(new VerticalSpacer(dipsToPixels(0), dipsToPixels(8)));
                                recCustomerDetail.setLayoutManager(new LinearLayoutManager(CustomerProfile.this, LinearLayoutManager.VERTICAL, false));
                                // The transactions tab is the one shown first, so its adapter is
                                // attached right away; the calendar and messages adapters wait for
                                // a tab click.
                                recCustomerDetail.setAdapter(customerTransactionAdapter);
                            }

                            // An empty array leaves customerCalendarAdapter null, so the middle
                            // tab shows the no-data text.
                            JSONArray serviceCalendar = acc.getJSONArray("serviceCalendar");
                            if (serviceCalendar.length() == 0) {// if no data
                            } else {
                                customerServiceCalendarModels = new ArrayList<>();
                                for (int i = 0; i < serviceCalendar.length(); i++) {
                                    JSONObject item = serviceCalendar.getJSONObject(i);
                                    String id = item.getString("id");
                                    String service_name = item.getString("service_name");
                                    String date = item.getString("date");
                                    // These locals shadow the activity's year, month and day
                                    // fields, so calendar rows do not overwrite the birth date
                                    // that the edit intent sends.
                                    String year = item.getString("year");
                                    String month = item.getString("month");
                                    String day = item.getString("day");
                                    String start_time = item.getString("start_time");
                                    String finish_time = item.getString("finish_time");
                                    customerServiceCalendarModels.add(new CustomerServiceCalendarModel(id, service_name, date, year, month, day, start_time, finish_time));
                                }
                                customerCalendarAdapter = new CustomerCalendarAdapter(CustomerProfile.this, customerServiceCalendarModels, ci, true);
                            }

                            // An empty array leaves customerMessagesAdapter null, so the left tab
                            // shows the no-data text.
                            JSONArray messages = acc.getJSONArray("messages");
                            if (messages.length() == 0) {// if no data
                            } else {
                                customerMessagesModels = new ArrayList<>();
                                for (int i = 0; i < messages.length(); i++) {
                                    JSONObject item = messages.getJSONObject(i);
                                    String id = item.getString("id");
                                    String text = item.getString("text");
                                    String send_date = item.getString("send_date");
                                    String send_time = item.getString("send_time");
                                    // Both statuses are read with getInt, so a non-numeric value
                                    // throws and leaves the messages adapter unset.
                                    int send_status = item.getInt("send_status");
                                    int deliver_status = item.getInt("deliver_status");
                                    customerMessagesModels.add(new CustomerMessagesModel(id, text, send_date, send_time, send_status, deliver_status));
                                }
                                customerMessagesAdapter = new CustomerMessagesAdapter(CustomerProfile.this, customerMessagesModels, ci, true);
                            }

                        } else if (!ok) {
                            // When ok is false the server's message is toasted and the header,
                            // totals and tabs stay as they were in the layout.
                            String message = json.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        // A read or parse failure uses the exception's own message as the toast
                        // text; the header fields set before the failing key keep their new
                        // values.
                        Error(e.getMessage()); // toast e
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }

                } else {
                    // A non-2xx status shows a fixed error text; the error body is only logged.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", String.valueOf(response.body()));
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failures hide the loader and show the same fixed error
                // text as a non-2xx status.
                endMainLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }

        });

    }

    /**
     * Deletes the customer using the same stored preferences and the same id. On ok the server
     * message is toasted and the activity finishes; otherwise the overlay is already closed and an
     * error is toasted.
     */
    private void deleteCustomerApi(String ci) {
        String nek = SharedPreference.printSharedPreference(CustomerProfile.this, "nek");
        String rnek = SharedPreference.printSharedPreference(CustomerProfile.this, "rnek");
        ApiInterface apiInterface = api.ApiClient.getClient().create(ApiInterface.class);
        apiInterface.custo_dc(nek, rnek, ci).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Runs before parsing, so the loader stops and the confirmation overlay closes on
                // every response.
                endDeleteCustomerApiLoading();
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        JSONObject json = new JSONObject(body);
                        boolean ok = json.getBoolean("ok");

                        if (ok) {
                            Log.i("CTS", "A9");
                            String message = json.getString("message");
                            Success(message);
                            // Closes the profile so the previous screen shows again; the success
                            // toast is created before this call.
                            finish();
                        } else if (!ok) {
                            String message = json.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage()); // toast e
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
                // A failed delete request leaves the profile open with the overlay closed, so the
                // user can try again.
                endDeleteCustomerApiLoading();
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }

        });
    }

    /*---------------api---------------*/

    private void startDeleteCustomerDialog() {
        // Shows the dim backdrop and the confirmation panel together; endDeleteCustomerDialog
        // hides both.
        frameLoading.setVisibility(View.VISIBLE);
        consDeleteCustomerDialogRegister.setVisibility(View.VISIBLE);
    }

    private void endDeleteCustomerDialog() {
        frameLoading.setVisibility(View.GONE);
        consDeleteCustomerDialogRegister.setVisibility(View.GONE);
    }

    private void Error(String message) {
        // Every failure path goes through here: a short toast, then Vibration.startVibration with
        // the argument 500.
        Toast toast = Toast.makeText(CustomerProfile.this, message, Toast.LENGTH_SHORT);
        toast.show();
        Vibration.startVibration(CustomerProfile.this, 500);
    }

    private void Success(String message) {
        // Same toast as Error, without the vibration; it is used only for a successful delete.
        Toast toast = Toast.makeText(CustomerProfile.this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void activityResult() {
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A RESULT_OK from CustomerDetail closes this profile. Any other result, such
                    // as RESULT_CANCELED when the user backs out, leaves it as it was.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        CustomerProfile.this.finish();
                    }
                });
    }

    private void setTextAccountData(String all_price, String paid_price, String mandeName, String mande, String visits, String daysAgo) {
        // Locale.US grouping gives comma separators whatever the device locale; for example
        // "1250000" becomes "1,250,000", and the paid line reads "1,250,000 T". A decimal or
        // non-numeric string makes Long.valueOf throw NumberFormatException.
        String PaidString = String.format(Locale.US, "%,d", Long.valueOf(paid_price));
        String MandeString = String.format(Locale.US, "%,d", Long.valueOf(mande));
        paidText.setText(PaidString + " T");
        // mandeName is shown as sent, next to the formatted amount; daysAgo and visits below are
        // also shown unchanged.
        mandeText.setText(mandeName);
        mandeAmountText.setText(MandeString);
        lastVisitText.setText(daysAgo);
        visitsCountText.setText(visits);
    }

    public int dipsToPixels(int dips) {
        // Converts dips to pixels and rounds to the nearest pixel by adding 0.5 before truncating.
        // At density 2.75, 8 dips gives 8 × 2.75 + 0.5 = 22.5, cast to 22; 0 dips gives 0.
        return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
    }
}
