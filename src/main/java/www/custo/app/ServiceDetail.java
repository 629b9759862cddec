/*
 * Shows one booked service that arrives through the launching Intent's extras, lets the user edit
 * its name, total and paid price, note, reminder text and sender choice, and sends either an edit
 * or a delete to the server with Retrofit. onCreate binds the views, opens the Room database,
 * fills the fields from the extras, then wires listeners and registers the calendar launcher; date
 * and time change only through the result that CalendarActivity returns. The activity's String and
 * int fields hold the edit state: listeners and the calendar callback change it, and fieldCheck
 * reads it before it calls updateServiceApi. After a successful update, the local Sms row with the
 * returned server id is rewritten. After a successful delete, local Sms rows with that service id
 * are removed, and in both cases the activity then finishes.
 */
package www.custo.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.room.Room;

import api.ApiClient;

import classes.SharedPreference;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import database.AppDatabase;
import database.Sms;
import database.SmsDao;

import interfaces.ApiInterface;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Room work runs on executor threads in deleteServiceApi and updateInDataBase, and the only toast
 * raised from such a thread is posted back with runOnUiThread.
 */
public class ServiceDetail extends AppCompatActivity {

    /**
     * ServiceDetail Activity
     *
     * صفحه نمایش جزئیات یک خدمت رزرو شده در سیستم مشتری.
     * این کلاس قادر به انجام عملیات زیر است:
     * <ul>
     *   <li>نمایش اطلاعات خدمت شامل نام مشتری، سرویس، تاریخ و ساعت.</li>
     *   <li>ویرایش جزئیات خدمت از طریق API.</li>
     *   <li>حذف خدمت با API و دیالوگ تأیید.</li>
     *   <li>مدیریت وضعیت ارسال پیامک و به‌روزرسانی پایگاه داده محلی.</li>
     *   <li>انتخاب تاریخ و ساعت جدید از طریق CalendarActivity.</li>
     * </ul>
     * از Retrofit برای ارتباط با API و SQLite برای مدیریت داده‌های محلی استفاده شده است.
     */

    private static final String TAG = "ServiceDetail";

    // ------------------- UI Components -------------------

    /*

    مخفف ها
    --------
    لاست نیم = lastname or family
     */
    private ImageView imgDeleteService;
    /**
     * The date and time TextViews are written only from Intent extras and from the calendar
     * result. The text in userService is what fieldCheck validates and sends as the service name.
     */
    private TextView userName, userLastName, userService, textYearUpdateService, textFromMonthUpdateService, textDayServiceUpdateService, textStartTimeUpdateService, textEndTimeUpdateService, textAllPrice;
    /**
     * priceEditText and pricePaidEditText each carry a ThousandSeparatorWatcher, so their text
     * holds commas that fieldCheck strips before the values are sent.
     */
    private EditText editTextNoteUpdateService, editTextSmsUpdateService, priceEditText, pricePaidEditText;
    private SwitchCompat switchSmsUpdateService;
    private RadioButton radioSystemNum, radioOwnerNum;
    /**
     * frameDialogBackViewDelete and consDeleteServiceDialog together form the delete confirmation
     * overlay that deleteServiceStart toggles; frameDialogBackViewLoading is the overlay that
     * mainServiceLoading toggles.
     */
    private FrameLayout frame_update_service, frameDialogBackViewDelete, btn_start_delete, btnCancelDelete, frameDialogBackViewLoading;
    /**
     * fieldCheck gives these frames the error background when their field fails a check; code here
     * only ever sets that drawable on them.
     */
    private FrameLayout frame_service_price_us, frame_service_paid_price_us, frame_service_us;
    private ConstraintLayout consDeleteServiceDialog;
    private FrameLayout frameDate, frameHour, frame_sms_us;
    /**
     * mainServiceLoading drives this animation for both the update request and the delete request.
     */
    private LoadingDotBarView delete_Loading;
    private RadioGroup radioGroupSms;

    // ------------------- Activity Result Launchers -------------------
    private ActivityResultLauncher<Intent> calendarLauncher;
    private ActivityResultLauncher<Intent> patternLauncher;

    // ------------------- Service and Customer Data -------------------
    private String serviceStr, yearStr, monthStr, dayStr, startHourStr, endHourStr, noteStr, userNameStr, userLastNameStr, userPhoneStr, serviceIdStr, customerIdStr, sms_text_str, send_sms_str;
    /**
     * allPriceStr is read only once, to prefill the total price field.
     */
    private String allPriceStr, monthNumStr;

    /**
     * situationSend starts from the sms_status extra and then follows the radio group. sendSmsInt
     * starts from send_sms and then follows the switch, where 1 means the reminder is on. Both are
     * sent to the update call as ints.
     */
    private int situationSend = 0, sendSmsInt = 0; // 0: ارسال خودم, 1: ارسال سیستمی
    /**
     * fieldCheck refuses to save while this is false. It comes from the timeSituation extra, which
     * defaults to false, and from the calendar result, which defaults to true.
     */
    private boolean timeBool = false;


    // ------------------- Database -------------------
    private AppDatabase db;
    /**
     * getDatabase assigns this, and only the executor lambdas in the delete and update paths use
     * it.
     */
    private SmsDao smsDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw behind the system bars. The insets listener below then pads the
        // root view by the bar sizes so content is not covered.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_service_detail);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            // Returns the insets unconsumed so child views can still read them.
            return insets;
        });

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = getWindow();
        // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so
        // the flag is added before the colour is applied.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));

        // imports() must run first because getServiceData() writes to the views it binds.
        // getServiceData() runs before onClicks() and radioGroupSetting(), so its setChecked calls
        // don't reach those listeners.
        imports();
        // smsDao must exist before a delete or update response can arrive. It is assigned here,
        // before onClicks wires the buttons that start those requests.
        getDatabase();
        getServiceData();
        onClicks();
        radioGroupSetting();
        // registerForActivityResult has to be called before the activity reaches STARTED, so the
        // launcher is registered inside onCreate. openCalendarActivity can only run after that,
        // from a click.
        getActivityResult();
    }

    /**
     * مقداردهی اولیه کامپوننت‌های رابط کاربری.
     */
    private void imports() {
        userName = findViewById(R.id.textUserUpdateService);
        userLastName = findViewById(R.id.textUserLastNameUpdateService);
        userService = findViewById(R.id.service_edit_us);
        textYearUpdateService = findViewById(R.id.textYearUpdateService);
        textFromMonthUpdateService = findViewById(R.id.textFromMonthUpdateService);
        textDayServiceUpdateService = findViewById(R.id.textDayServiceUpdateService);
        textStartTimeUpdateService = findViewById(R.id.textStartTimeUpdateService);
        textEndTimeUpdateService = findViewById(R.id.textEndTimeUpdateService);
        editTextNoteUpdateService = findViewById(R.id.note_edit_us);
        editTextSmsUpdateService = findViewById(R.id.sms_edit_us);
        textAllPrice = findViewById(R.id.textAllPrice);
        switchSmsUpdateService = findViewById(R.id.switchSmsUpdateService);
        frame_service_price_us = findViewById(R.id.frame_service_price_us);
        frame_service_paid_price_us = findViewById(R.id.frame_service_paid_price_us);
        frame_service_us = findViewById(R.id.frame_service_us);
        frameDialogBackViewDelete = findViewById(R.id.frameDialogBackViewDelete);
        btn_start_delete = findViewById(R.id.btn_start_delete);
        btnCancelDelete = findViewById(R.id.btnCancelDelete);
        frameDialogBackViewLoading = findViewById(R.id.frameDialogBackViewLoading);
        frame_update_service = findViewById(R.id.frame_update_service);
        frameDate = findViewById(R.id.frame_date_us);
        frameHour = findViewById(R.id.frame_hour_us);
        frame_sms_us = findViewById(R.id.frame_sms_us);
        delete_Loading = findViewById(R.id.delete_Loading);

        // مقداردهی اولیه فیلدهای ورودی قیمت
        pricePaidEditText = findViewById(R.id.paid_price_service_edit_us); // فیلد قیمت پرداخت‌شده
        priceEditText = findViewById(R.id.price_service_edit_us); // فیلد قیمت کل
        // Each price field gets its own watcher instance because the watcher keeps per-field state
        // in previousText.
        priceEditText.addTextChangedListener(new ThousandSeparatorWatcher(priceEditText)); // اضافه کردن TextWatcher برای فیلد قیمت
        pricePaidEditText.addTextChangedListener(new ThousandSeparatorWatcher(pricePaidEditText)); // اضافه کردن TextWatcher برای فیلد قیمت پرداخت‌شده

        radioGroupSms = findViewById(R.id.radioGroupSmsUpdateService);
        radioSystemNum = findViewById(R.id.radioSystemNumUpdateService);
        radioOwnerNum = findViewById(R.id.radioOwnerNumUpdateService);
        imgDeleteService = findViewById(R.id.imgDeleteService);
        consDeleteServiceDialog = findViewById(R.id.consDeleteServiceDialog);
    }

    /**
     * Copies the total price into the paid price field and reformats it. Example: a total of
     * "1,250,000" loses its commas to "1250000", is parsed, and is written back as "1,250,000".
     */
    private void addAllInPayedCash() {
        String priceText = priceEditText.getText().toString().trim();

        // An empty total leaves the paid field untouched.
        if (priceText.equals("")) return;
        // حذف جداکننده‌ها و بررسی ورودی
        String cleanText = priceText.replaceAll(",", ""); // حذف کاما
        // Text made only of commas becomes empty here and is skipped.
        if (!cleanText.isEmpty()) {
            try {
                // A value above Long.MAX_VALUE, or any character left after removing commas that
                // parseLong rejects, throws and is ignored, so the paid field stays as it was.
                long amount = Long.parseLong(cleanText); // تبدیل به عدد

                DecimalFormat formatter = new DecimalFormat("#,###");
                String formattedPrice = formatter.format(amount);
                // This setText also fires the paid field's ThousandSeparatorWatcher, which finds
                // the text already grouped.
                pricePaidEditText.setText(formattedPrice);
                pricePaidEditText.setSelection(formattedPrice.length()); // تنظیم موقعیت نشانگر

            } catch (NumberFormatException ignored) {

            }
        }
    }

    /**
     * دریافت و نمایش اطلاعات خدمت از Intent.
     */
    private void getServiceData() {
        // Retrieve intent extras
        serviceIdStr = getIntent().getStringExtra("serviceId");
        customerIdStr = getIntent().getStringExtra("customerId");
        userNameStr = getIntent().getStringExtra("name");
        userLastNameStr = getIntent().getStringExtra("lastName");
        userPhoneStr = getIntent().getStringExtra("phone");
        serviceStr = getIntent().getStringExtra("serviceName");
        yearStr = getIntent().getStringExtra("year");
        monthStr = getIntent().getStringExtra("monthName");
        dayStr = getIntent().getStringExtra("day");
        startHourStr = getIntent().getStringExtra("startTime");
        endHourStr = getIntent().getStringExtra("finishTime");
        // send_sms and sms_status are int extras with default 0, so an absent extra means the
        // switch is off and the own-number button is checked.
        sendSmsInt = getIntent().getIntExtra("send_sms", 0);
        sms_text_str = getIntent().getStringExtra("sms_text");
        noteStr = getIntent().getStringExtra("note");
        situationSend = getIntent().getIntExtra("sms_status", 0);
        // If the caller omits timeSituation, saving is refused until a time has been picked in
        // CalendarActivity.
        timeBool = getIntent().getBooleanExtra("timeSituation", false);
        allPriceStr = getIntent().getStringExtra("allPrice");

        // Single Log for all extras
        Log.d(TAG, "customerId=" + customerIdStr +
                ", name=" + userNameStr +
                ", lastName=" + userLastNameStr +
                ", phone=" + userPhoneStr +
                ", service=" + serviceStr +
                ", date=" + yearStr + "/" + monthStr + "/" + dayStr +
                ", time=" + startHourStr + "-" + endHourStr +
                ", sendSms=" + sendSmsInt +
                ", smsText=" + sms_text_str +
                ", note=" + noteStr +
                ", situationSend=" + situationSend);


        userName.setText(userNameStr);
        userLastName.setText(userLastNameStr);
        userService.setText(serviceStr);
        textYearUpdateService.setText(yearStr);
        textFromMonthUpdateService.setText(monthStr);
        textDayServiceUpdateService.setText(dayStr);
        // The total price field's watcher reformats allPriceStr into comma groups as soon as it is
        // set.
        priceEditText.setText(allPriceStr);
        textStartTimeUpdateService.setText(startHourStr);
        textEndTimeUpdateService.setText(endHourStr);
        // A null note and the literal string "false" both count as no note, and the note field is
        // cleared.
        if (noteStr != null && !("false").equals(noteStr)) {
            Log.d(TAG, "getServiceData: noteStr true");
            editTextNoteUpdateService.setText(noteStr);
        } else {
            Log.d(TAG, "getServiceData: noteStr false");
            editTextNoteUpdateService.setText("");
        }
        // The reminder text uses the same null or "false" rule, but in that case the field keeps
        // its layout default instead of being cleared.
        if (sms_text_str != null && !("false").equals(sms_text_str)) {
            editTextSmsUpdateService.setText(sms_text_str);
        }
        if (sendSmsInt == 1) {
            switchSmsUpdateService.setChecked(true);
        } else {
            switchSmsUpdateService.setChecked(false);
        }
        // Any sms_status other than 0, not only 1, checks the system-number button.
        if (situationSend == 0) radioOwnerNum.setChecked(true);
        else radioSystemNum.setChecked(true);
    }

    /**
     * راه‌اندازی رویدادهای کلیک برای رابط کاربری.
     */
    private void onClicks() {
        // Keeps sendSmsInt in step with the switch. fieldCheck requires reminder text only while
        // this value is 1.
        switchSmsUpdateService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Handle when switch is turned ON
                    sendSmsInt = 1;
                } else {
                    // Handle when switch is turned OFF
                    sendSmsInt = 0;
                }
            }
        });

        // Delete button click listener
        imgDeleteService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows the confirmation overlay; the request starts from btn_start_delete.
                deleteServiceStart(true);
            }
        });

        // Start delete button click listener
        btn_start_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null or empty service id nothing happens: no request is sent and the
                // overlay stays open.
                if (serviceIdStr != null && !serviceIdStr.isEmpty() && serviceIdStr.length() > 0) {
                    // The loading overlay goes up before the request. Both onResponse and
                    // onFailure take it down.
                    mainServiceLoading(true);
                    deleteServiceApi(serviceIdStr);
                }
            }
        });

        // Cancel delete button click listener
        btnCancelDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteServiceStart(false);
            }
        });

        textAllPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the total price label fills the paid amount with the full total.
                addAllInPayedCash();
            }
        });

        frame_update_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fieldCheck runs every check and starts the update request itself only when all
                // of them pass.
                fieldCheck();

            }
        });

        frameDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date frame and the hour frame both open the same CalendarActivity, which
                // returns the date and the times together.
                openCalendarActivity();
            }
        });
        frameHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendarActivity();
            }
        });
    }

    private void openCalendarActivity() {
        // No extras are passed, so CalendarActivity receives nothing about the booking's current
        // date or time.
        Intent intent = new Intent(this, CalendarActivity.class);
        calendarLauncher.launch(intent); // Launch the new intent for result
    }

    /**
     * ارسال درخواست حذف خدمت به API سرور.
     */
    private void deleteServiceApi(String serviceId) {
        // nek and rnek are read from SharedPreference and passed as the first two arguments of
        // both server calls in this class.
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");

        // Using ApiClient to create the ApiInterface and making the request
        ApiClient.getClient()
                .create(ApiInterface.class)
                .custo_ds(nek, rnek, serviceId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        // The overlay is hidden first, so it comes down whatever the response
                        // holds.
                        mainServiceLoading(false);
                        if (response.isSuccessful()) {
                            try {
                                // The body must be JSON with a boolean "ok" and a string
                                // "message". A missing key throws JSONException, which the catch
                                // below reports.
                                String backendResponse = response.body().string();

                                JSONObject jsonObject = new JSONObject(backendResponse);
                                boolean ok = jsonObject.getBoolean("ok");
                                if (ok) {
                                    String message = jsonObject.getString("message");
                                    Log.d(TAG, "onResponse: gatDataFromServer");
                                    // The server drops the booking's reminder with it, so its row
                                    // leaves the phone's queue too: the row keeps the booking's id.
                                    Executors.newSingleThreadExecutor().execute(() -> {
                                        for (Sms sms : smsDao.getAllMessages()) {
                                            if (serviceId.equals(sms.serviceId)) smsDao.deleteSms(sms);
                                        }
                                    });
                                    // The toast is shown before finish, and the executor's row
                                    // deletion carries on on its own thread after the activity
                                    // closes.
                                    startDialog(message, ok);
                                    finish();
                                } else {
                                    if (!ok) {
                                        String message = jsonObject.getString("message");
                                        // Error toasts and vibrates, and startDialog then toasts
                                        // the same server message again.
                                        Error(message);
                                        startDialog(message, ok);
                                    }
                                }
                            } catch (IOException | JSONException e) {
                                // Unreadable or malformed bodies show the exception message, and
                                // the activity stays open.
                                Error(e.getMessage());
                                Log.i("sendCodeApi: e ", e.getMessage() + "");
                            }
                        } else {
                            // A non-2xx status shows a fixed message. The error body is only
                            // written to the log.
                            Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                            Log.i("sendCodeApi:er ", response.errorBody() + "");
                            Log.i("sendCodeApi: bod ", String.valueOf(response.body()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        mainServiceLoading(false);
                        // Network failures show the throwable's message without vibrating, and the
                        // activity stays open.
                        startDialog(t.getMessage(), false);
                    }
                });
    }

    /**
     * The checks run in a fixed order, and the first one that fails returns before
     * mainServiceLoading, so no request is sent.
     */
    private void fieldCheck() {
        String priceStrAll = priceEditText.getText().toString().trim();
        String paidPriceStr = pricePaidEditText.getText().toString().trim();
        String service = userService.getText().toString().trim();
        // noteStr is overwritten from the field even when a later check fails.
        noteStr = editTextNoteUpdateService.getText().toString().trim();

        if (service.isEmpty()) {
            Error("اسم خدمات را بنویسید");
            frame_service_us.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        } else if (service.length() <= 2) {
            Error("اسم خدمات را کامل بنویسید");
            frame_service_us.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }
        if (priceStrAll.isEmpty()) {
            Error("قیمت خدمات را بنویسید");
            frame_service_price_us.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        } else if (priceStrAll.length() <= 4) {
            Error("قیمت خدمات را کامل بنویسید");
            frame_service_price_us.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }  // Check if price fields are empty or incomplete
        if (paidPriceStr.isEmpty()) {
            Error("قیمت پرداختی خدمات را بنویسید");
            frame_service_paid_price_us.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        } else if (paidPriceStr.length() <= 4) {
            Error("قیمت پرداختی خدمات را کامل بنویسید");
            frame_service_paid_price_us.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }
        // With the reminder off, sms_text_str keeps the Intent's value, which may be null, and is
        // sent as it is.
        if (sendSmsInt == 1) {
            sms_text_str = editTextSmsUpdateService.getText().toString().trim();
            if (sms_text_str.length() <= 2) {
                Error("متن پیامک را کامل بنویسید");
                frame_sms_us.setBackgroundResource(R.drawable.back_edit_text_err);
                return;
            }
        }
        // timeBool must be true from the extra or from the calendar result. No error background is
        // set for this check.
        if (!timeBool) {
            Error("لطفا ساعت خدمات رو به درستی انتخاب کنید!");
            return;
        }
        // After trim the note cannot be null. An empty note is sent as a single space, so the
        // request never carries an empty note.
        if (noteStr == null || noteStr.isEmpty()) {
            noteStr = " ";
        }

        // تابع برای حذف کاما و تبدیل اعداد فارسی به انگلیسی
        String cleanAllPriceStr = priceStrAll.replaceAll("[^0-9۰-۹]", ""); // حذف غیر اعداد
        cleanAllPriceStr = cleanAllPriceStr
                .replace("۰", "0")
                .replace("۱", "1")
                .replace("۲", "2")
                .replace("۳", "3")
                .replace("۴", "4")
                .replace("۵", "5")
                .replace("۶", "6")
                .replace("۷", "7")
                .replace("۸", "8")
                .replace("۹", "9"); // تبدیل به عدد انگلیسی

        // The paid price goes through the same digit cleanup as the total.
        paidPriceStr = paidPriceStr.replaceAll("[^0-9۰-۹]", ""); // حذف غیر اعداد
        paidPriceStr = paidPriceStr
                .replace("۰", "0")
                .replace("۱", "1")
                .replace("۲", "2")
                .replace("۳", "3")
                .replace("۴", "4")
                .replace("۵", "5")
                .replace("۶", "6")
                .replace("۷", "7")
                .replace("۸", "8")
                .replace("۹", "9"); // تبدیل به عدد انگلیسی

        // Fields OK, show loading and proceed
        mainServiceLoading(true);

        Log.d(TAG, "fieldCheck: " + serviceIdStr + "  "
                + service + "  " + cleanAllPriceStr + "  " + paidPriceStr + "  " + yearStr + "  " + monthStr + "  "
                + dayStr + "  " + startHourStr + "  " + endHourStr + "  " + noteStr + "  " +
                situationSend + "  " + sendSmsInt + "  " + sms_text_str);

        // monthStr, which holds a month name, is passed into the parameter named monthNumStr.
        updateServiceApi(serviceIdStr, service, cleanAllPriceStr, paidPriceStr, yearStr, monthStr, dayStr, startHourStr, endHourStr, noteStr, situationSend, sendSmsInt, sms_text_str);
    }

    /**
     * The parameters shadow the activity fields with the same names, so inside this method those
     * names refer to the parameters and not to the fields.
     */
    private void updateServiceApi(String serviceId, String service, String priceStrAll, String paidPriceStr, String yearStr, String monthNumStr, String dayStr, String startHourStr, String endHourStr, String noteStr, int situationSend, int sendSmsInt, String sms_text_str) {

        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");

        // Using ApiClient to create the ApiInterface and making the request
        ApiClient.getClient()
                .create(ApiInterface.class)
                .custo_us(nek, rnek, serviceId, service, priceStrAll, paidPriceStr, yearStr, monthNumStr,
                        dayStr, startHourStr, endHourStr, noteStr, situationSend, sendSmsInt, sms_text_str)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        // The overlay comes down before the response is checked, just as in the
                        // delete path.
                        mainServiceLoading(false);

                        if (response.isSuccessful()) {
                            try {
                                String backendResponse = response.body().string();

                                JSONObject jsonObject = new JSONObject(backendResponse);
                                boolean ok = jsonObject.getBoolean("ok");
                                if (ok) {
                                    String message = jsonObject.getString("message");
                                    // A successful update removes the savedTime preference.
                                    SharedPreference.removeSharedPreferences(ServiceDetail.this, "savedTime");

                                    // The response must carry an "sms" object. Each key read below
                                    // must be present, because every get call throws JSONException
                                    // when its key is absent; the catch then reports it, and the
                                    // activity stays open even though the server has already
                                    // saved.
                                    JSONObject sms = jsonObject.getJSONObject("sms");
                                    String id = sms.getString("id");
                                    String founderId = sms.getString("founder_id");
                                    String memberId = sms.getString("member_id");
                                    // This local serviceId shadows the method parameter within
                                    // this block, and situationSend below shadows the field in the
                                    // same way.
                                    String serviceId = sms.getString("service_id");
                                    String customerId = sms.getString("customer_id");
                                    String customerName = sms.getString("customer_name");
                                    String customerLastName = sms.getString("customer_last_name");
                                    String customerPhone = sms.getString("customer_phone");
                                    String smsText = sms.getString("text");
                                    int situationSend = sms.getInt("situation_send");
                                    String sendNumber = sms.getString("send_number");
                                    String sendTimeStamp = sms.getString("send_time_stamp");
                                    String sendDate = sms.getString("send_date");
                                    String sendTime = sms.getString("send_time");
                                    int sendStatus = sms.getInt("send_status");
                                    int deliverStatus = sms.getInt("deliver_status");
                                    String sentTimeStamp = sms.getString("sent_time_stamp");
                                    String sentDate = sms.getString("sent_date");
                                    String sentTime = sms.getString("sent_time");
                                    String createTime = sms.getString("create_time");
                                    String updatedDate = sms.getString("updated_at");
                                    int isSynced = sms.getInt("is_synced");
                                    int deleted = sms.getInt("deleted");
                                    int status = sms.getInt("status");
                                    Log.d(TAG, "onResponse: gatDataFromServer");

                                    // The local row is found by the reminder's server id, not by
                                    // the service id. The toast and finish below do not wait for
                                    // the database write.
                                    updateInDataBase(id, smsText, situationSend, sendNumber, sendTimeStamp, sendDate, sendTime, updatedDate, isSynced);
                                    startDialog(message, ok);
                                    finish();
                                } else {
                                    if (!ok) {
                                        String message = jsonObject.getString("message");
                                        Error(message);
                                        startDialog(message, ok);
                                    }
                                }
                            } catch (IOException | JSONException e) {
                                Error(e.getMessage());
                                Log.i("sendCodeApi: e ", e.getMessage() + "");
                            }
                        } else {
                            Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                            Log.i("sendCodeApi:er ", response.errorBody() + "");
                            Log.i("sendCodeApi: bod ", String.valueOf(response.body()));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        mainServiceLoading(false);
                        startDialog(t.getMessage(), false);
                    }
                });
    }

    /**
     * Shows the message as a short toast and calls Vibration.startVibration with 500.
     */
    private void Error(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }

    /**
     * Shows the message as a short toast without vibrating, unlike Error.
     */
    private void startDialog(String message, boolean ok) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void radioGroupSetting() {

        // Maps by the checked button's label text, not by its id. The case labels must match the
        // layout's button texts exactly, and any other text leaves situationSend unchanged.
        radioGroupSms.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Get the selected RadioButton using the checkedId
                RadioButton selectedRadioButton = findViewById(checkedId);
                String selectedText = selectedRadioButton.getText().toString();

                // Use a switch-case to set situationSend based on the selected text

                switch (selectedText) {
                    case "شماره سیستمی":
                        situationSend = 1;
                        break;
                    case "شماره خودم":
                        situationSend = 0;
                        break;
                }
            }
        });
    }

    /**
     * true shows both the dim background and the confirmation panel; false hides both.
     */
    private void deleteServiceStart(boolean showDialog) {
        if (showDialog) {
            // Show the dialog
            frameDialogBackViewDelete.setVisibility(View.VISIBLE);
            consDeleteServiceDialog.setVisibility(View.VISIBLE);

        } else {

            frameDialogBackViewDelete.setVisibility(View.GONE);
            consDeleteServiceDialog.setVisibility(View.GONE);
        }
    }


    /**
     * Shows or hides the loading overlay together with the animation.
     */
    private void mainServiceLoading(boolean startLoading) {
        if (startLoading) {
            // Start the loading animation
            delete_Loading.start();
            frameDialogBackViewLoading.setVisibility(View.VISIBLE);
        } else {
            // Stop the loading animation
            delete_Loading.end(true);

            frameDialogBackViewLoading.setVisibility(View.GONE);
        }
    }

    /**
     * On each edit, rewrites the field's number with a comma every three digits and moves the
     * cursor to the end.
     */
    private class ThousandSeparatorWatcher implements TextWatcher {
        private final EditText editText;
        /**
         * Holds the text this watcher last produced or accepted, so an identical text is not
         * processed again.
         */
        private String previousText = "";

        ThousandSeparatorWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public void afterTextChanged(Editable s) {
            String currentText = s.toString();
            // Returning early here stops work on a change that leaves the text the same as the
            // last result.
            if (currentText.equals(previousText)) {
                return; // اگر تغییری ایجاد نشده، نیازی به پردازش نیست
            }

            // غیرفعال کردن موقت TextWatcher برای جلوگیری از احضار بازگشتی
            editText.removeTextChangedListener(this);

            // حذف جداکننده‌ها و تبدیل به عدد
            String cleanString = currentText.replaceAll(",", ""); // حذف کاما
            if (!cleanString.isEmpty()) {
                try {
                    long parsed = Long.parseLong(cleanString); // تبدیل به عدد
                    DecimalFormat formatter = new DecimalFormat("#,###"); // فرمت 3 تا سه تایی
                    String formatted = formatter.format(parsed); // فرمت‌بندی متن

                    previousText = formatted; // ذخیره متن جدید
                    editText.setText(formatted);
                    // The cursor always jumps to the end, even when the user was typing in the
                    // middle of the number.
                    editText.setSelection(formatted.length()); // تنظیم موقعیت نشانگر
                } catch (NumberFormatException e) {
                    // Text that cannot be parsed, such as a number beyond Long.MAX_VALUE, is left
                    // as typed and remembered.
                    previousText = currentText; // ذخیره متن فعلی
                }
            } else {
                // An empty field resets the state, so the next digit typed is formatted normally.
                previousText = ""; // اگر ورودی خالی است
            }

            // فعال کردن مجدد TextWatcher
            editText.addTextChangedListener(this);
        }
    }

    /**
     * Runs on a new single-thread executor. It loads the Sms row by server id, overwrites eight
     * fields with the server's values and writes the row back; other columns keep their local
     * values.
     */
    private void updateInDataBase(String serverId,
                                  String smsText,
                                  int situationSend,
                                  String sendNumber,
                                  String sendTimeStamp,
                                  String sendDate,
                                  String sendTime,
                                  String updated_At,
                                  int isSynced) {

        Executors.newSingleThreadExecutor().execute(() -> {
            Sms existingSms = smsDao.getSmsByServerId(serverId); // بازیابی آبجکت بر اساس آیدی سرور
            // If no local row has this server id, nothing is written and no toast is shown.
            if (existingSms != null) {
                // به‌روزرسانی فیلدهای آبجکت
                existingSms.sms_text = smsText;
                existingSms.situation_send = situationSend;
                existingSms.send_number = sendNumber;
                existingSms.send_time_stamp = sendTimeStamp;
                existingSms.send_date = sendDate;
                existingSms.send_time = sendTime;
                existingSms.updated_at = updated_At;
                existingSms.is_synced = isSynced;

                // به‌روزرسانی دیتابیس
                smsDao.updateSms(existingSms);

                // The toast is posted to the main thread because this code runs on the executor
                // thread.
                runOnUiThread(() -> {
                    Toast.makeText(this, "پیامک با موفقیت بروزرسانی شد!", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void getActivityResult() {
        calendarLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled result, or one without data, leaves every field and view
                    // unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        String resultData = result.getData().getStringExtra("result_key");
                        String startHour_str = result.getData().getStringExtra("startHour");
                        String startMinute_str = result.getData().getStringExtra("startMinute");
                        String endHour_str = result.getData().getStringExtra("endHour");
                        String endMinute_str = result.getData().getStringExtra("endMinute");
                        // Each date extra that is absent sets its field, and the view that shows
                        // it, to null.
                        dayStr = result.getData().getStringExtra("dayStr");
                        monthStr = result.getData().getStringExtra("monthStr");
                        yearStr = result.getData().getStringExtra("yearStr");
                        // Defaults to true, so a result that omits timeSituation counts as a valid
                        // time.
                        timeBool = result.getData().getBooleanExtra("timeSituation", true);
                        Log.d(TAG, "getActivityResult: timeBool: " + timeBool);
                        // Parts are joined as returned, with no zero padding. Example: startHour
                        // "9" and startMinute "5" give "9:5".
                        startHourStr = startHour_str + ":" + startMinute_str;
                        endHourStr = endHour_str + ":" + endMinute_str;

                        textStartTimeUpdateService.setText(startHourStr);
                        textEndTimeUpdateService.setText(endHourStr);
                        textDayServiceUpdateService.setText(dayStr);
                        textFromMonthUpdateService.setText(monthStr);
                        textYearUpdateService.setText(yearStr);

                    }
                }
        );
    }

    private void getDatabase() {
        // Each onCreate builds a new Room instance on the database named "my-database".
        db = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "my-database")
                .fallbackToDestructiveMigration()
                .build();
        smsDao = db.smsDao();
    }
}
