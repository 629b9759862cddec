/*
 * Builds the screen for writing a scheduled SMS and saving it on the server, either as a new
 * message or as a replacement for an existing one. A new message goes to all customers, to
 * typed-in numbers, or to one customer found by search. onCreate binds the views, reads the intent
 * extras and the stored date, then wires the listeners. The text watchers share one Timer to
 * debounce a server request for the recipient count and cost. The month and day dialogs, the hour
 * and minute pickers and textSendTimeMethod keep selectedDate and selectedTime in step.
 * fieldsCheck validates the form and calls the create or update API, whose reply is written to the
 * local Room table before the activity finishes with RESULT_OK.
 */
package www.custo.app;

import adapter.MyCustomersAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import api.ApiClient;

import classes.InputUtils;
import classes.PersianCalendarGenerator;
import classes.SharedPreference;
import classes.SmsUtils;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;
import com.shawnlin.numberpicker.NumberPicker;

import database.AppDatabase;
import database.Sms;
import database.SmsDao;

import interfaces.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import model.CustomerModel;
import model.SmsResultModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import saman.zamani.persiandate.PersianDate;

import utils.VerticalSpacer;

public class NewBulkMessage extends AppCompatActivity {

    private static final String TAG = "NewBulkMessage";
    private RecyclerView recyclerView_mc_bulk;
    private EditText edit_bulk_message, content_edit_bulk, search_edittext_bulk;
    private FrameLayout frameDialogBackViewNbm, frameManuallyNumbers, content_frame_new_bulk_message;
    private ConstraintLayout consDateDialogNs, consMonthsDialog, consDaysDialog, consSelectedCustomerDataBulk, consCustomerRecyclerView;
    private FrameLayout frameCreateBulkMonth, frameCreateBulkDay, frameSendStatus1, frameSendStatus2, frameSendStatus3
            , btnCancelNewBulkMessage, text_frame_new_bulk, btn_create_new_bulk;
    private TextView textPatternsNewBulkMessage, textMessageCharacters, textUserNameKind,
            textUserLastNamBulk, textNewBulkMonth, textBulkDay, textContentCount, textDateTitle, textDateTitleDay;
    private TextView textSMYear, textAddToPattern, norText, acText, bulkStartHour, bulkStartMinute;
    private TextView textsendTime   ,textContents, noDataTextBulk , textTitleNewBulkMessage
    , textAddBulkMessage;
    private TextView textBeforeBulkMonth  , textBeforeSMYear , textBeforeBulkDay , textBeforeBulkTime;
    private TextView textTitleCustomer , textTitleAddNewCustomer , textTitleBeforeMessageSent ,textTitleSendDate ;
    private LinearLayout linearSendStatus , linearHour;
    /**
     * Filled only when the intent carries update true; they hold the message being replaced, with
     * date as "year/month/day" and time as "hour:minute".
     */
    private String dateStr , timeStr , smsTextStr , nameStr , lastNameStr ;
    private ImageView search_type_ic_bulk;
    private ConstraintLayout mainConstraint ;
    private FrameLayout bulkTimeCancel , bulkTimeCreate;
    private NumberPicker hour_number_picker, minute_number_picker;
    private RadioButton radioRight, radioLeft;
    private RadioGroup radioGroupSendNumber;
    /**
     * Date parts as strings. textYearStr, monthStr and textDayStr start from the stored
     * preferences and are what textSendTimeMethod formats. monthStr and textDayStr change when a
     * month or a day is tapped; yearSMStr is the year shown in the month dialog.
     */
    private String textYearStr, monthStr, monthIndexStr, textDayStr , sendTimeStr, yearSMStr;
    private ConstraintLayout search_layout_my_customers_bulk ;

    private MyCustomersAdapter myCustomersAdapter;

    /**
     * Rebuilt from scratch on every successful customer search and handed to a new adapter.
     */
    private ArrayList<CustomerModel> customerModels;

    /**
     * userName and userLastName fill the name placeholders in stringSplit. kind is the script kind
     * reported by SmsUtils and is sent with the part count. serverId identifies the server message
     * in update mode and must be non-empty for fieldsCheck to send an update.
     */
    private String userName, userLastName, kind = "fa" , serverId ;
    /**
     * Today's month number and day, set in getDateData; toDayDay limits which days the day dialog
     * allows when opened from the day frame.
     */
    private int todayMonthInt, toDayDay;

    /**
     * 1 searches by name, 2 by last name, 3 by number; the search icon cycles through them in that
     * order.
     */
    private int customerSearchType = 1;
    private String customerSearchText;

    private int year;
    private LoadingDotBarView addPattern_Loading;
    /**
     * 1-based month of the send date. It starts as the stored month and is replaced when a month
     * is tapped in showMonths.
     */
    private int monthIndex;

    /**
     * templateText keeps the placeholders; refreshMessage renders it into renderedText and the
     * editor. It stays null until a pattern comes back from the pattern screen or update mode
     * supplies the old text.
     */
    private String renderedText , templateText;

    private GridLayout calendarGrid;
    private GridLayout calendarGridDay;

    /**
     * Today's date as strings, copied once in getDateData; checkIsToday compares the picked date
     * against them.
     */
    private String todayYear , todayDay , todayMonth ;

    /**
     * recipientsData starts as "false", the value sent for all customers; in mode 2 it holds the
     * cleaned numbers and in mode 3 the chosen uid. selectedDate is "year/month/day" and
     * selectedTime is "hour:minute", both written by textSendTimeMethod.
     */
    private  String recipientsData ="false", selectedDate, selectedEndHour, selectedTime;
    /**
     * Empty until a search result is tapped; fieldsCheck refuses mode 3 while it is empty.
     */
    private String uid = "";
    /**
     * Read from the intent in update mode: 0 selects the owner number and any other value the
     * system number.
     */
    private int sender;
    /**
     * acost and norSt hold the cost and recipient labels from the last quote and are sent
     * unchanged by fieldsCheck; these defaults stand for zero until a quote arrives.
     */
    private   String acost = "0 تومان" ;
    private   String norSt = "0 نفر";
    private int textError = 0;
    private String selectedStartHour, selectedStartMinute ;
    private String selectedEndMinute;
    /**
     * 0 for all customers, the cleaned number count for typed numbers, and 1 for a selected
     * contact; it is sent as st in the quote request.
     */
    private int numberOfRecipients = 0;
    private int changeMonthInt;
    /**
     * "owner" or "system"; set by the radio group, or from sender in update mode, and sent with
     * both the quote and the save.
     */
    private String sendNumber = "owner" ;
    /**
     * change* hold the date picked in the dialogs and are compared with today in checkIsToday;
     * changeYear is assigned only in getDateData, so it stays on the stored year.
     */
    private String reminderMessageStr = "" ,changeYear, changeMonth, changeDay;
    /**
     * True when the picked month is later than the current one, so every day of it may be chosen;
     * false for the current month, where days before today are greyed and ignored.
     */
    private boolean canUseAll = false;
    /**
     * SMS part count for the current text from SmsUtils; fieldsCheck replaces 0 with 1 before
     * sending.
     */
    private int textCount = 0 ;

    /**
     * One Timer shared by all text watchers and the search box. Each change cancels it and each
     * afterTextChanged schedules on a new one, so a change in any field drops a task another field
     * has pending.
     */
    private Timer timer = new Timer();
    private final long DELAY = 2000; // تأخیر 2 ثانیه (بر حسب میلی‌ثانیه)
    private LoadingDotBarView gCustomer_search_Loading_bulk , addBulkMessage_Loading ;
    /**
     * Starts as "false", five characters, so the length >= 2 guards pass until this field is
     * assigned; bulkSubDataSetting is the method that assigns it.
     */
    private String bulkMessageText = "false";
    private FrameLayout frame00 , frame10 , frame20 ;
    private FrameLayout frame01 , frame11 , frame21 ;
    private FrameLayout frame02 , frame12 , frame22 ;
    private FrameLayout frame03 , frame13 , frame23 ;
    /**
     * Filled by setListeners in row order frame00, frame10, frame20, frame01 and so on, from the
     * fields bound in imports.
     */
    private FrameLayout[] frames; // آرایه‌ای برای ذخیره تمام FrameLayoutها
    private String sendBulkMessageStatus = "1" ; // BulkMessage Status 1 => To Every One 2=> hand typing number , 3 => My Selected customer)
    /**
     * Display name of the recipient mode, sent alongside sendBulkMessageStatus when a new message
     * is created.
     */
    private String sendBulkMessageStatusName ="همه مشتریان" ;
    /**
     * Both are rebuilt on every local insert or update rather than kept open for the activity's
     * lifetime.
     */
    private AppDatabase db  ;
    private SmsDao smsDao ;
    private FrameLayout frameTimeBeforeMessageSent ;
    private RelativeLayout bulk_message_time_layout ;
    /**
     * Registered in getActivityResult; used to open the pattern screen and receive the chosen
     * pattern text.
     */
    private ActivityResultLauncher<Intent> launcher;
    /**
     * From the intent extra "update"; true switches fieldsCheck to the update API and
     * getSubDataFromBackActivity to prefilling the old message.
     */
    private boolean update = false ;

    /**
     * Runs the setup steps in a fixed order: views first, then intent data, date data, listeners
     * and watchers, each step depending on fields the earlier ones set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_bulk_message);
        // With EdgeToEdge the content is drawn under the system bars, so the root view is padded
        // by their insets to keep controls out from under them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); // برای نمایش نوار وضعیت معمولی
        // تغییر رنگ نوار وضعیت
        Window window = getWindow();
        // The window has to draw the system bar backgrounds for setStatusBarColor on the next line
        // to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor)); // تنظیم رنگ
        // Must run first: every later step reads views this method binds, and radioRight starts
        // checked here.
        imports();
        // Reads the launch extras and prefills the form; both of its branches leave the screen in
        // mode 3, one selected contact.
        getSubDataFromBackActivity();
        // Fills the date labels and the pickers, then calls textSendTimeMethod with the time five
        // minutes from now, which assigns selectedDate and selectedTime and so replaces what the
        // previous step set.
        getDateData();
        onClicks();
        getTodayTime();
        // Registered after the setText calls of update mode, so text set earlier does not pass
        // through this counter watcher.
        editTextSettings();
        radioGroupSetting();
        // registerForActivityResult has to be called before the activity reaches STARTED; doing it
        // in onCreate keeps that order.
        getActivityResult();
        searchEditTextSetting();
        getManuallyContentEditTextSetting();
    }

    /**
     * Update mode loads the old text, contact, date, time and sender and shows the "before" date
     * block. A new message hides that block; the "bulk" extra (default true) enables the
     * recipient-mode selector, and false instead hides the system sender option.
     */
    private void getSubDataFromBackActivity() {
        Intent intent = getIntent();
        boolean addMessage = intent.getBooleanExtra("bulk" , true);
        update = intent.getBooleanExtra("update" , false);
        textTitleAddNewCustomer.setText("افزودن مخاطب");

        if (update){
            textTitleAddNewCustomer.setText("جایگزین مخاطب جدید");
            textTitleCustomer.setText("مخاطب قبلی");
            textTitleSendDate.setText("تاریخ ارسال جدید");
            // The date and time extras must be present and shaped "y/m/d" and "h:m"; the splits
            // and index reads below throw otherwise.
            smsTextStr = intent.getStringExtra("text");
            serverId = intent.getStringExtra("serverId");
            nameStr = intent.getStringExtra("name");
            lastNameStr = intent.getStringExtra("lastname");
            dateStr =  intent.getStringExtra("date");
            timeStr = intent.getStringExtra("time");
            sender = intent.getIntExtra("sender" , 2);
            Log.d(TAG, "getSubDataFromBackActivity: smsTextStr: "+smsTextStr+"nameStr: "+nameStr+" lastNameStr: "+lastNameStr+
                    " dateStr: "+dateStr+ "timeStr:  "+timeStr+" sender: "+sender);
            textTitleBeforeMessageSent.setVisibility(View.VISIBLE);
            frameTimeBeforeMessageSent.setVisibility(View.VISIBLE);
            selectedDate = dateStr ;
            selectedTime = timeStr;

            // userName is still null at this point, so stringSplit puts the name placeholder back
            // in and the name stays unfilled until a customer is tapped.
            templateText = smsTextStr ;
            refreshMessage();

            String[] dateParts = dateStr.split("/"); // برای تاریخ
            String[] timeParts = timeStr.split(":"); // برای زمان

            String hour = timeParts[0];
            String minute = timeParts[1];
            Log.d(TAG, "getSubDataFromBackActivity: " + hour + ":" + minute);

            String year = "";
            int month = 0, day = 0 ;
            // Needs at least three parts: "1403/7/5" gives year "1403", month 7 and day 5, and
            // every pass reads the same three indexes.
            for (int i = 0; i < dateParts.length; i++) {
                 year = dateParts[0];
                month = Integer.valueOf(dateParts[1]);
                day = Integer.valueOf(dateParts[2]);
            }
            // Only sender 0 maps to the owner number; every other value checks the system radio
            // button.
            if (sender == 0){
                sendNumber = "owner";
                RadioButton rightRadioButton = findViewById(R.id.radioRight);
               rightRadioButton.setChecked(true);
            }else {
                sendNumber = "system";
                RadioButton leftRadioButton = findViewById(R.id.radioLeft);
                leftRadioButton.setChecked(true);
            }

            content_frame_new_bulk_message.setEnabled(false);
            textTitleAddNewCustomer.setVisibility(View.VISIBLE);
            search_layout_my_customers_bulk.setVisibility(View.VISIBLE);
            textTitleNewBulkMessage.setText("بروزرسانی پیامک");
            textContents.setText(nameStr+" "+lastNameStr);
            sendBulkMessageStatus = "3";
            sendBulkMessageStatusName ="مخاطب انتخابی" ;
            numberOfRecipients = 1;
            // Turns the month number into its name for the "before" label; numbers outside 1..12
            // return whatever monthStr holds.
            String monthName = changeMonthNumberToName(month);
            textBeforeBulkMonth.setText(monthName);
            textBeforeSMYear.setText(year);
            textBeforeBulkDay.setText(String.valueOf(day));
            refreshMessage();

            // Pads to two digits, so a stored time of "9:5" is shown as 09:05.
            String hourText = String.format("%02d", Integer.parseInt(hour));
            String minuteText = String.format("%02d", Integer.parseInt(minute));

            textBeforeBulkTime.setText(hourText+":"+minuteText);
            // Computed here by hand because the counter watcher from editTextSettings is not
            // registered yet when this runs.
            SmsResultModel results = SmsUtils.smsCounterText(edit_bulk_message.getText().toString().trim(),null);

            textMessageCharacters.setText(results.getText());
            textCount = results.getParts();
            kind = results.getKind() ;

            // bulkMessageText still holds its initial "false" here, so this check passes and a
            // quote is requested.
            if (bulkMessageText.length() >= 2){
                getBulkMessageSubData(sendBulkMessageStatus  , textCount ,kind , numberOfRecipients );
            }

        }else {

            content_frame_new_bulk_message.setEnabled(false);
            textTitleCustomer.setVisibility(View.GONE);
            content_frame_new_bulk_message.setVisibility(View.GONE);
            textTitleAddNewCustomer.setVisibility(View.VISIBLE);
            search_layout_my_customers_bulk.setVisibility(View.VISIBLE);
            textTitleNewBulkMessage.setText("ثبت پیامک");
            textContents.setText("مخاطب انتخابی");
            textTitleSendDate.setText("تاریخ ارسال");
            sendBulkMessageStatus = "3";
            sendBulkMessageStatusName ="مخاطب انتخابی" ;
            numberOfRecipients = 1;

            textTitleBeforeMessageSent.setVisibility(View.GONE);
            frameTimeBeforeMessageSent.setVisibility(View.GONE);

            // Only the bulk entry point lets the user switch recipient modes; the single-message
            // entry keeps mode 3 and drops the system sender choice.
            if (addMessage){
                content_frame_new_bulk_message.setEnabled(true);
                textTitleCustomer.setVisibility(View.VISIBLE);
                content_frame_new_bulk_message.setVisibility(View.VISIBLE);
                textTitleNewBulkMessage.setText("ثبت پیامک انبوه");
            }else {
                radioLeft.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Registers the pattern-screen launcher. Only RESULT_OK with a data intent is used; a
     * cancelled or empty result leaves the editor untouched.
     */
    private void getActivityResult() {
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // بررسی نتیجه
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                             // The returned "pattern_text" becomes both the template and the
                             // reminder text; refreshMessage then writes the rendered text into
                             // the editor, where the counter watcher picks it up.
                             templateText = data.getStringExtra("pattern_text");
                             reminderMessageStr = data.getStringExtra("pattern_text");
                            refreshMessage();
                        }
                    }
                });
    }

    /**
     * Binds every view field by id and sets the owner-number radio as the default sender; later
     * setup steps assume these fields are non-null.
     */
    private void imports() {
        recyclerView_mc_bulk = findViewById(R.id.recyclerView_mc_bulk);
        edit_bulk_message = findViewById(R.id.edit_bulk_message);
        content_edit_bulk = findViewById(R.id.content_edit_bulk);
        search_edittext_bulk = findViewById(R.id.search_edittext_bulk);
        textPatternsNewBulkMessage = findViewById(R.id.textPatternsNewBulkMessage);
        textMessageCharacters = findViewById(R.id.textMessageCharacters);
        textUserNameKind = findViewById(R.id.textUserNameKind);
        textUserLastNamBulk = findViewById(R.id.textUserLastNamBulk);
        textNewBulkMonth = findViewById(R.id.textNewBulkMonth);
        textBulkDay = findViewById(R.id.textBulkDay);
        textContentCount = findViewById(R.id.textContentCount);
        textDateTitle = findViewById(R.id.textDateTitle);
        textDateTitleDay = findViewById(R.id.textDateTitleDay);
        textSMYear = findViewById(R.id.textSMYear);
        textAddToPattern = findViewById(R.id.textAddToPattern);
        norText = findViewById(R.id.norText);
        acText = findViewById(R.id.acText);
        bulkStartHour = findViewById(R.id.bulkStartHour);
        bulkStartMinute = findViewById(R.id.bulkStartMinute);
        textsendTime = findViewById(R.id.textsendTime);
        textContents = findViewById(R.id.textContents);
        noDataTextBulk = findViewById(R.id.noDataTextBulk);
        textTitleNewBulkMessage = findViewById(R.id.textTitleNewBulkMessage);
        textAddBulkMessage = findViewById(R.id.textAddBulkMessage);

        textBeforeBulkMonth = findViewById(R.id.textBeforeBulkMonth);
        textBeforeSMYear = findViewById(R.id.textBeforeSMYear);
        textBeforeBulkDay = findViewById(R.id.textBeforeBulkDay);
        textBeforeBulkTime = findViewById(R.id.textBeforeBulkTime);

        textTitleCustomer = findViewById(R.id.textTitleCustomer);
        textTitleAddNewCustomer = findViewById(R.id.textTitleAddNewCustomer);
        textTitleBeforeMessageSent = findViewById(R.id.textTitleBeforeMessageSent);
        textTitleSendDate = findViewById(R.id.textTitleSendDate);

        search_type_ic_bulk = findViewById(R.id.search_type_ic_bulk);
        mainConstraint = findViewById(R.id.main);
        consCustomerRecyclerView = findViewById(R.id.consCustomerRecyclerViewBulk);
        bulkTimeCreate =findViewById(R.id.bulkTimeCreate);
        btn_create_new_bulk =findViewById(R.id.btn_create_new_bulk);
        bulkTimeCancel =findViewById(R.id.bulkTimeCancel);
        frameCreateBulkMonth =findViewById(R.id.frameCreateBulkMonth);
        frameCreateBulkDay =findViewById(R.id.frameCreateBulkDay);
        frameSendStatus1 =findViewById(R.id.frameSendStatus1);
        frameSendStatus2 =findViewById(R.id.frameSendStatus2);
        frameSendStatus3 =findViewById(R.id.frameSendStatus3);
        btnCancelNewBulkMessage =findViewById(R.id.btnCancelNewBulkMessage);
        frameManuallyNumbers =findViewById(R.id.manually_content_frame_new_bulk_message);
        content_frame_new_bulk_message =findViewById(R.id.content_frame_new_bulk_message);
        frameDialogBackViewNbm =findViewById(R.id.frameDialogBackViewNewBulkMessage);
        consDateDialogNs =findViewById(R.id.consDateDialogNewBulkMessage);
        consMonthsDialog =findViewById(R.id.consMonthsDialog);
        consDaysDialog =findViewById(R.id.consDaysDialog);
        consSelectedCustomerDataBulk =findViewById(R.id.consSelectedCustomerDataBulk);
        search_layout_my_customers_bulk =findViewById(R.id.search_layout_my_customers_bulk);
        linearSendStatus =findViewById(R.id.linearSendStatus);
        linearHour =findViewById(R.id.linearHour);
        bulk_message_time_layout =findViewById(R.id.bulk_message_time_layout);
        addPattern_Loading =findViewById(R.id.addPattern_Loading);
        gCustomer_search_Loading_bulk =findViewById(R.id.gCustomer_search_Loading_bulk);
        addBulkMessage_Loading =findViewById(R.id.addBulkMessage_Loading);

        frame00 = findViewById(R.id.frame00);
        frame10 = findViewById(R.id.frame10);
        frame20 = findViewById(R.id.frame20);

        frame01 = findViewById(R.id.frame01);
        frame11 = findViewById(R.id.frame11);
        frame21 = findViewById(R.id.frame21);

        frame02 = findViewById(R.id.frame02);
        frame12 = findViewById(R.id.frame12);
        frame22 = findViewById(R.id.frame22);

        frame03 = findViewById(R.id.frame03);
        frame13 = findViewById(R.id.frame13);
        frame23 = findViewById(R.id.frame23);

        frameTimeBeforeMessageSent = findViewById(R.id.frameTimeBeforeMessageSent);
        text_frame_new_bulk = findViewById(R.id.text_frame_new_bulk);

        hour_number_picker =  findViewById(R.id.hour_number_picker);
        minute_number_picker =  findViewById(R.id.minute_number_picker);

        radioGroupSendNumber =  findViewById(R.id.radioGroupNumberSend);
        radioRight =  findViewById(R.id.radioRight);
        radioLeft =  findViewById(R.id.radioLeft);
        radioRight.setChecked(true);

    }

    /**
     * Watches the typed-numbers box. On each change it stores the cleaned recipient text and its
     * count, then schedules a quote after two seconds without further typing.
     */
    private void getManuallyContentEditTextSetting() {
        content_edit_bulk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears the error background that fieldsCheck puts on this box when the numbers
                // are missing or too short.
                frameManuallyNumbers.setBackgroundResource(R.drawable.back_frame_rectangle);
                // InputUtils returns the cleaned text and its count as a pair; both are stored so
                // fieldsCheck and the quote request use the latest values.
                Pair<String, Integer> clean = InputUtils.cleanUnique11AndCount(content_edit_bulk.getText().toString());
                String cleaned = clean.first;
                int count2 = clean.second;
                recipientsData = cleaned;
                numberOfRecipients = count2;
                Log.d(TAG, "onTextChanged:  cleaned: "+cleaned+" count2: "+count2);
                textContentCount.setText(count2+" شماره");
                // A cancelled java.util.Timer cannot take new tasks, which is why afterTextChanged
                // creates a fresh one instead of reusing it.
                if (timer != null) {
                    timer.cancel();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on the Timer's own thread after DELAY, 2000 ms, of quiet; the task only
                // enqueues the network call.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (bulkMessageText.length() >= 2){
                            getBulkMessageSubData(sendBulkMessageStatus  , textCount ,kind , numberOfRecipients );
                        }
                    }
                }, DELAY);
            }
        });
    }

    /**
     * Wires every tap on the screen. The three recipient-mode frames set sendBulkMessageStatus,
     * its display name and numberOfRecipients, and switch which input is visible. Mode 1 asks for
     * a new quote at once, while modes 2 and 3 reset the shown quote to zero and wait for numbers
     * or a contact.
     */
    private void onClicks() {

        textAddToPattern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToPattern();
            }
        });

        textPatternsNewBulkMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewBulkMessage.this, Patterns.class);
                // The launcher registered in getActivityResult receives the chosen pattern when
                // the pattern screen returns.
                launcher.launch(intent);
            }
        });

        consDaysDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // کلیک روی دیالوگ روزها مصرف می‌شود
            }
        });


        frameCreateBulkMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameDialogBackViewNbm.setVisibility(View.VISIBLE);
                consMonthsDialog.setVisibility(View.VISIBLE);
                // The month dialog shows the stored current year.
                showMonths(Integer.valueOf(textYearStr));

            }
        });


        frameCreateBulkDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // Opens the day grid for the stored year and the current monthIndex; days
                        // before toDayDay are greyed unless canUseAll was set by a later month.
                        showDays(year, monthIndex, toDayDay , canUseAll );
                        frameDialogBackViewNbm.setVisibility(View.VISIBLE);
                        consDaysDialog.setVisibility(View.VISIBLE);


            }
        });


        // The dimmed backdrop closes every dialog layer at once: date, month, day and the mode
        // selector.
        frameDialogBackViewNbm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameDialogBackViewNbm.setVisibility(View.GONE);
                consDateDialogNs.setVisibility(View.GONE);
                consMonthsDialog.setVisibility(View.GONE);
                consDaysDialog.setVisibility(View.GONE);
                linearSendStatus.setVisibility(View.GONE);


            }
        });

        // Opens the recipient-mode selector; this frame is enabled only for a new bulk message.
        content_frame_new_bulk_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameDialogBackViewNbm.setVisibility(View.VISIBLE);
                linearSendStatus.setVisibility(View.VISIBLE);

            }
        });

        frameSendStatus1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameDialogBackViewNbm.setVisibility(View.GONE);
                linearSendStatus.setVisibility(View.GONE);
                frameManuallyNumbers.setVisibility(View.GONE);
                consSelectedCustomerDataBulk.setVisibility(View.GONE);
                search_layout_my_customers_bulk.setVisibility(View.GONE);
                textContentCount.setVisibility(View.GONE);
                textContents.setText("همه مشتریان");
                sendBulkMessageStatus = "1";
                sendBulkMessageStatusName ="همه مشتریان";
                // All customers are sent with a count of 0, and a quote is requested immediately
                // since no further input is needed.
                numberOfRecipients = 0 ;
                getBulkSubDataChecking();
            }
        });

        frameSendStatus2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameDialogBackViewNbm.setVisibility(View.GONE);
                linearSendStatus.setVisibility(View.GONE);
                search_layout_my_customers_bulk.setVisibility(View.GONE);
                consSelectedCustomerDataBulk.setVisibility(View.GONE);
                frameManuallyNumbers.setVisibility(View.VISIBLE);
                textContentCount.setVisibility(View.VISIBLE);
                textContents.setText("وارد کردن دستی");
                sendBulkMessageStatus = "2";
                sendBulkMessageStatusName ="وارد کردن دستی";
                numberOfRecipients = 0 ;
                // clearSubData resets only the two labels; acost and norSt keep the previous quote
                // until a new one arrives.
                clearSubData();
            }
        });

        frameSendStatus3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameDialogBackViewNbm.setVisibility(View.GONE);
                linearSendStatus.setVisibility(View.GONE);
                frameManuallyNumbers.setVisibility(View.GONE);
                textContentCount.setVisibility(View.GONE);
                textTitleAddNewCustomer.setVisibility(View.VISIBLE);
                search_layout_my_customers_bulk.setVisibility(View.VISIBLE);
                textContents.setText("مخاطب انتخابی");
                sendBulkMessageStatus = "3";
                sendBulkMessageStatusName ="مخاطب انتخابی";
                // A selected contact always counts as one recipient.
                numberOfRecipients = 1;
                clearSubData();
            }
        });

        linearHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bulk_message_time_layout.setVisibility(View.VISIBLE);
            }
        });

        bulkTimeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bulk_message_time_layout.setVisibility(View.GONE);
            }
        });

        // Closes the time sheet and writes the picked hour and minute, with the current day, month
        // and year fields, into the send line and selectedDate and selectedTime.
        bulkTimeCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bulk_message_time_layout.setVisibility(View.GONE);
                textSendTimeMethod(selectedStartHour,  selectedStartMinute
                  , textDayStr , monthStr , monthIndex , textYearStr );
            }
        });

        btnCancelNewBulkMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        search_type_ic_bulk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles 1 to 2 to 3 and back to 1. Each case sets the hint, input type and icon
                // for the mode it switches to; the number mode uses a numeric keyboard.
                switch (customerSearchType) {
                    case 1:
                        search_edittext_bulk.setInputType(InputType.TYPE_CLASS_TEXT);
                        search_edittext_bulk.setHint("جستجوی مشتری با نام خانوادگی");
                        search_type_ic_bulk.setImageResource(R.drawable.studentcard);
                        customerSearchType = 2;
                        break;
                    case 2:

                        search_edittext_bulk.setInputType(InputType.TYPE_CLASS_NUMBER);
                        search_edittext_bulk.setHint("جستجوی مشتری با شماره");
                        search_type_ic_bulk.setImageResource(R.drawable.ic_mobile_2);
                        customerSearchType = 3;
                        break;
                    case 3:
                        search_edittext_bulk.setInputType(InputType.TYPE_CLASS_TEXT);
                        search_edittext_bulk.setHint("جستجوی مشتری با نام");
                        search_type_ic_bulk.setImageResource(R.drawable.studentcard);
                        customerSearchType = 1;
                        break;

                }
            }
        });


        btn_create_new_bulk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All validation and the create or update call start from fieldsCheck.
                fieldsCheck();
            }
        });


    }

    /**
     * Maps the checked radio button to sendNumber and then re-quotes, since the quote request
     * carries sendNumber.
     */
    private void radioGroupSetting() {
        radioGroupSendNumber.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // Matches by the button's label, so the labels must equal the two strings in the
                // switch exactly; any other label leaves sendNumber unchanged.
                RadioButton selectedRadioButton = findViewById(checkedId);
                String selectedText = selectedRadioButton.getText().toString();

                switch (selectedText) {
                    case "شماره خودم":
                        sendNumber = "owner";
                        break;
                    case "سیستمی":
                        sendNumber = "system";
                        break;
                }
                getBulkSubDataChecking();

            }
        });
    }

    /**
     * Validates the editor text and sends it as a new pattern along with the current part count.
     */
    private void addToPattern() {
        // گرفتن متن پیام از فیلد ورودی
        String ed = edit_bulk_message.getText().toString().trim();

        // بررسی طول متن پیام
        if (ed.isEmpty()) {
            Error("متن پیام را بنویسید");
            text_frame_new_bulk.setBackgroundResource(R.drawable.back_edit_text_err);
            textError = 1;
            return; // جلوگیری از ادامه اجرای کد
        }

        // Text of 15 characters or fewer is refused; 16 characters is the shortest accepted.
        if (ed.length() <= 15) {
            Error("متن پیام را کامل بنویسید");
            text_frame_new_bulk.setBackgroundResource(R.drawable.back_edit_text_err);
            textError = 1;
            return; // جلوگیری از ادامه اجرای کد
        }

        // شروع عملیات لودینگ
        startAddPatternLoading();

        // فراخوانی متد ایجاد الگوی پیام
        createPatternApiMethod(ed, textCount);
    }


    /**
     * Sends the pattern text, its part count and kind to the server. The stored nek and rnek
     * preference values go with this request as they do with every other API call in this class.
     */
    private void createPatternApiMethod(String ed, int messageCount) {
        String nekValue = SharedPreference.printSharedPreference(this, "nek");
        String rnekValue = SharedPreference.printSharedPreference(this, "rnek");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.custo_crptrn(nekValue, rnekValue, ed, messageCount, kind);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Hiding the loader before parsing means every successful HTTP response ends it,
                // whatever the body holds.
                endAddPatternLoading(); // پایان دادن لودینگ در ابتدای دریافت پاسخ

                if (response.isSuccessful()) {
                    try {
                        // پردازش پاسخ موفقیت‌آمیز
                        String responseData = response.body().string();
                        // The body must be JSON with a boolean "ok" and a string "message"; a
                        // missing key throws JSONException and its text is shown through Error.
                        JSONObject jsonObject = new JSONObject(responseData);
                        boolean ok = jsonObject.getBoolean("ok");

                        if (ok) {
                            Log.i("CTS", "A9");
                            String message = jsonObject.getString("message");
                            Success(message);
                        } else {
                            String message = jsonObject.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                } else {
                    // پاسخ سرور ناموفق
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    // Reached for non-2xx HTTP responses; onFailure below covers network errors.
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", "" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // خطای شبکه یا ارتباط
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                Log.i("sendCodeApi:er ", "" + t.getMessage());
            }
        });
    }



    /**
     * Loads the stored date, sets the today and change date fields to it, and starts the pickers
     * and the send line at five minutes from now.
     */
    private void getDateData() {
        // دریافت داده‌های زمان از SharedPreference
        textYearStr = SharedPreference.printSharedPreference(this, "year");
        monthStr = SharedPreference.printSharedPreference(this, "monthName");
        monthIndexStr = SharedPreference.printSharedPreference(this, "month");
        textDayStr = SharedPreference.printSharedPreference(this, "day");
        Log.d(TAG, "getDateData: textYearStr"+textYearStr+"//"+monthStr+"//monthIndexStr:"+monthIndexStr+"//"+textDayStr);
        // تنظیم مقادیر در TextView‌ها
        textNewBulkMonth.setText(monthStr);
        textSMYear.setText(textYearStr);
        textBulkDay.setText(textDayStr);

        // انتساب ماه به متغیرهای todayMonth و changeMonth
        changeYear = todayYear = textYearStr;
        changeMonth = todayMonth = monthStr;
        changeDay = todayDay = textDayStr;
        // Integer.valueOf throws if the stored month is missing or not numeric, so the preferences
        // must hold these values before this screen opens.
        todayMonthInt = Integer.valueOf(monthIndexStr);
        changeMonthInt = Integer.valueOf(monthIndexStr);

        // محاسبه زمان شروع
        int[] fiveMinutesLaterHM = getFiveMinutesLaterHM();
        int starthour = fiveMinutesLaterHM[0];
        int startMinute = fiveMinutesLaterHM[1];

        // true marks today, so the hour list starts at the computed hour and its minutes start at
        // the computed minute.
        setupPickers2(starthour, startMinute,true);

        // تنظیمات اولیه برای زمان‌ها
        Log.d(TAG, "getDateData: starthour:" + fiveMinutesLaterHM[0] + " endhour:" + fiveMinutesLaterHM[1]);
        bulkStartHour.setText(String.format("%02d", fiveMinutesLaterHM[0]));
        bulkStartMinute.setText(String.format("%02d", fiveMinutesLaterHM[1]));

        // تنظیم سال، ماه، و روز
        year = Integer.valueOf(textYearStr);
       // Padding does not change the parsed value: "7" and "07" both give 7.
       if (monthIndexStr.length() == 1) monthIndexStr = "0"+monthIndexStr;
        monthIndex = Integer.valueOf(monthIndexStr);
        toDayDay = Integer.valueOf(textDayStr);
        String bulkStartHourStr = String.format(Locale.US, "%02d", fiveMinutesLaterHM[0]);
        String bulkStartMinuteStr = String.format(Locale.US, "%02d", fiveMinutesLaterHM[1]);
        // Sets the default send moment. At 14:55 on day 5 of month 7 of 1403 this gives
        // selectedDate "1403/7/5" and selectedTime "14:55".
        textSendTimeMethod(bulkStartHourStr , bulkStartMinuteStr
                ,textDayStr , monthStr ,  monthIndex  , textYearStr);
    }



    /**
     * Builds the display line and the two values sent to the server. hour "09", minute "05", day
     * "5", month 7 and year "1403" give the line "  09:05  5/<month name>/1403  ", selectedDate
     * "1403/7/5" with the month unpadded, and selectedTime "09:05".
     */
    private void textSendTimeMethod(String hour, String minute, String day, String monthName, int month, String yearText) {
        sendTimeStr = "  "+hour + ":" + minute + "  " + day + "/" + monthName + "/" + yearText+"  ";
        textsendTime.setText(sendTimeStr);

        // تنظیم مقادیر کمپ تایم
        bulkStartHour.setText(hour);
        bulkStartMinute.setText(minute);


          selectedDate = yearText + "/" + month + "/" + day;
          selectedTime = hour + ":" + minute;
    }

    /**
     * Calendar carries the hour over midnight, so 23:30 gives {0, 30} and the date change is
     * dropped.
     */
    public static int[] getOneHourLaterHM() {
        Calendar calendar = Calendar.getInstance();

        // اضافه کردن یک ساعت
        calendar.add(Calendar.HOUR_OF_DAY, 1);

        int hour = calendar.get(Calendar.HOUR_OF_DAY); // ساعت بعد از اضافه کردن
        int minute = calendar.get(Calendar.MINUTE); // دقیقه

        return new int[]{hour, minute};
    }

    /**
     * Returns now + 5 minutes as {hour 0–23, minute}. The date is dropped: at
     * 23:58 this gives {0, 3}, so today's hour range then starts at 0.
     */
    public static int[] getFiveMinutesLaterHM() {
        Calendar calendar = Calendar.getInstance();

        // اضافه کردن 5 دقیقه
        calendar.add(Calendar.MINUTE, 5);

        int hour = calendar.get(Calendar.HOUR_OF_DAY); // ساعت بعد از اضافه کردن
        int minute = calendar.get(Calendar.MINUTE); // دقیقه

        return new int[]{hour, minute};
    }

    /**
     * Checks, in order, the text, date, time and recipients for the current mode, then starts the
     * loader and calls the update or create API; the first failing check shows its error and
     * stops.
     */
    private void fieldsCheck() {
        String ed = edit_bulk_message.getText().toString().trim();

        // بررسی متن ورودی
        if (ed.isEmpty()) {
            Error("پیامتان را بنویسید");
            text_frame_new_bulk.setBackgroundResource(R.drawable.back_edit_text_err);
            textError = 1;
            return;
        }

        // Text of two characters or fewer is refused; fieldsCheck accepts much shorter text than
        // addToPattern.
        if (ed.length() <= 2) {
            Error("پیامتان را کامل بنویسید");
            text_frame_new_bulk.setBackgroundResource(R.drawable.back_edit_text_err);
            textError = 1;
            return;
        }

        // اطمینان از تنظیم تاریخ
        if (selectedDate == null) {
            Error("تاریخ را کامل بنویسید");
            return;
        }

        // اطمینان از تنظیم زمان
        if (selectedTime == null) {
            Error("ساعت را انتخاب کنید");
            return;
        }

        // بررسی textCount
        if (textCount == 0) {
            textCount = 1; // مقدار پیش‌فرض
        }

        // تنظیم مقدار recipientsData با توجه به sendBulkMessageStatus
        switch (sendBulkMessageStatus) {
            case "1": // همه مشتریان
                recipientsData = "false";
                break;
            case "2": // شماره وارد شده
                if (numberOfRecipients == 0) {
                    frameManuallyNumbers.setBackgroundResource(R.drawable.back_edit_text_err);
                    Error("شماره های انتخابی را وارد کنید");
                    return;
                }
                else if (recipientsData.length() < 11){
                    frameManuallyNumbers.setBackgroundResource(R.drawable.back_edit_text_err);
                    Error("شماره های انتخابی را بدرستی وارد نشده است");
                    return;
                }
                break;
            case "3": // مخاطب انتخابی
                if (uid.length() == 0) {
                    Error("مخاطب انتخابی بدرستی انتخاب نشده است");
                    return;
                }
                // The selected customer's id is sent as the recipient data.
                recipientsData = uid;
                break;
        }

        // Update mode sends only the server id and the new values; status and status name go only
        // with a new message.
        if (update){
          if (serverId.length() > 0){
              startLoadingCreateBulk();
              updateMessageDataApi(ed, serverId, selectedDate, selectedTime , sendNumber, textCount, acost, norSt, recipientsData);
            }else {
              Toast.makeText(this, "مشکلی در مسیر بروزرسانی بوجود آمده ، لطفا با پپشتیبانی در ارتباط باشید", Toast.LENGTH_SHORT).show();
            }
        }else {
            startLoadingCreateBulk();
            createBulkMessageMethod(ed, sendBulkMessageStatus, sendBulkMessageStatusName,
                    selectedDate, selectedTime, sendNumber, textCount, acost, norSt, recipientsData);
        }


    }


    /**
     * A text watcher on the editor that stores the trimmed text in bulkMessageText and, after two
     * quiet seconds, requests a quote with 0 parts and kind "fa".
     */
    private void bulkSubDataSetting() {
        edit_bulk_message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // این متد در زمان تغییر متن فراخوانی می‌شود

                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                bulkMessageText = edit_bulk_message.getText().toString().trim();

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (bulkMessageText.length() >= 2){
                            // getBulkMessageSubData sends the textCount and kind fields, so the 0
                            // and "fa" passed here only reach its log line.
                            getBulkMessageSubData(sendBulkMessageStatus  , 0 ,"fa" , numberOfRecipients );
                        }
                    }
                }, DELAY);
            }
        });
    }


    /**
     * Asks the server for the recipient count and the cost of the current setup. The request
     * carries status ss, the textCount and kind fields, sendNumber and recipient count st; tc and
     * tk only reach the log. On ok the nor and ac strings are shown and kept in norSt and acost,
     * which fieldsCheck later sends.
     */
    private void getBulkMessageSubData(String ss , int tc , String tk , int st) {
        // Logging the parameters for debugging
        Log.d(TAG, "getBulkMessageSubData: bss " + ss + " tc " + tc + "tk " + tk);

        String nekValue = SharedPreference.printSharedPreference(this, "nek");
        String rnekValue = SharedPreference.printSharedPreference(this, "rnek");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.custo_gbmdd(nekValue, rnekValue, ss, textCount, kind, sendNumber, st);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Also hides the pattern loader on every HTTP response.
                endAddPatternLoading();
                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseData);
                        boolean ok = jsonObject.getBoolean("ok");
                        if (ok) {
                            Log.i("CTS", "A9");
                            jsonObject.getString("message");
                            String nor = jsonObject.getString("nor");
                            String Acost = jsonObject.getString("ac");

                            // Keeps the quote so fieldsCheck can send exactly the figures the user
                            // saw.
                            acost = Acost;
                            norSt = nor;

                            norText.setText(nor);
                            acText.setText(Acost);
                        } else {
                            String message = jsonObject.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                } else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", "" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                Log.i("sendCodeApi:er ", "" + t.getMessage());
            }
        });
    }


    /**
     * On each keystroke it counts parts through SmsUtils, updating the counter label, textCount
     * and kind, and clears the error background. A quote is requested once typing pauses for two
     * seconds.
     */
    private void editTextSettings() {
        // افزودن تنظیم شنونده تغییر متن
        edit_bulk_message.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("TextChanged", "beforeTextChanged1: true");
            }

            @Override
            public void onTextChanged(CharSequence editable, int start, int before, int count) {
                Log.d("TextChanged", "beforeTextChanged2: true");
                // پاسخ به تغییر متن
                String text = editable.toString();
                // The label text, part count and kind all come from one SmsUtils result, so they
                // always describe the same text.
                SmsResultModel results = SmsUtils.smsCounterText(text,null);
                textMessageCharacters.setText(results.getText());
                textCount = results.getParts();
                kind = results.getKind() ;

                text_frame_new_bulk.setBackgroundResource(R.drawable.back_frame_rectangle);

                // لغو TimerTask قبلی اگر وجود داشته باشد
                if (timer != null) {
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("TextChanged", "beforeTextChanged3: true");
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Uses textCount and kind as they stand when the task runs, two seconds
                        // after the last change.
                        if (bulkMessageText.length() >= 2){
                            getBulkMessageSubData(sendBulkMessageStatus  , textCount ,kind , numberOfRecipients );
                        }
                    }
                }, DELAY);
             }
        });
    }

    /**
     * Requests a quote straight away without the debounce; used after a mode, sender or contact
     * change.
     */
    private void getBulkSubDataChecking(){
        if (bulkMessageText.length() >= 2){
            getBulkMessageSubData(sendBulkMessageStatus  , textCount ,kind , numberOfRecipients );
        }
    }


    // چک زبان پیام (Persian / Latin) برای کاراکتر هوشمند

    public static String detectScriptKind(String text) {
        // بررسی خالی بودن
        if (text.isEmpty()) {
            // Empty text has no script; text with no letters or digits also ends as "neutral"
            // below.
            return "neutral";
        }

        // ساده‌سازی \r\n و \r به \n
        String sText = text.replaceAll("\\r\\n?", "\n");

        // بررسی کاراکترها
        boolean hasPersian = false;
        // Scans one character at a time. Letters and digits of the Arabic Unicode script, and
        // Persian or Arabic-Indic digits, mark Persian; any other letter or digit, ASCII digits
        // included, marks Latin; spaces and punctuation are skipped. So "123" gives latin, "!!"
        // gives neutral, and "abc" followed by a Persian digit gives mixed.
        boolean hasLatin = false;
        boolean hasValidChars = false;

        int i = 0;
        while (i < sText.length()) {
            String ch = sText.substring(i, i + 1);
            i++;

            // بررسی کاراکترهای نادیده گرفتنی (ZWNJ و ZWJ فقط مستقل)
            if (ch.equals("\u200C") || ch.equals("\u200D")) {
                // ZWNJ and ZWJ count as Persian, so meeting one after any Latin character ends the
                // scan as mixed.
                if (hasLatin) {
                    return "mixed";
                }
                hasValidChars = true;
                hasPersian = true;
                continue;
            }

            // بررسی کاراکترهای معتبر (حروف یا اعداد)
            if (!ch.matches("[\\p{L}\\p{N}]")) {
                continue;
            }
            hasValidChars = true;

            // بررسی اعداد فارسی و عربی در محدوده‌های یونیکد
            boolean is_arabic = ch.matches("\\p{IsArabic}") ||
                    ch.matches("[\u0660-\u0669\u06F0-\u06F9]"); // ۰-۹ فارسی (U+06F0..U+06F9) و عربی (U+0660..U+0669)

            if (is_arabic) {
                hasPersian = true;
            } else {
                hasLatin = true; // شامل حروف لاتین و اعداد لاتین (U+0030..U+0039)
            }

            // اگر فارسی و لاتین هر دو وجود داشت، mixed
            if (hasPersian && hasLatin) {
                // Returns as soon as both scripts have been seen; the rest of the text is not
                // read.
                return "mixed";
            }
        }

        // بازگشت بر اساس کاراکترهای معتبر
        if (!hasValidChars) {
            return "neutral";
        }

        // بازگشت بر اساس وجود کاراکترهای فارسی و لاتین
        if (hasPersian && !hasLatin) {
            return "fa";
        }

        if (!hasPersian && hasLatin) {
            return "latin";
        }

        // اگر هر دو وجود داشت یا حالت ناشناخته، mixed
        return "mixed";
    }

    // محاسبه تعداد پیامک با نظرگرفتن سبک
    public static int smsCount(String text, String force) {
        // ساده‌سازی \r\n و \r به \n
        String s = text.replaceAll("\\r\\n?", "\n");

        // بررسی خالی بودن متن
        int total = s.length();
        // Counted after "\r\n" and "\r" become "\n", so a Windows line break counts as one
        // character.
        if (total == 0) {
            return 0;
        }

        // تشخیص نوع متن با در نظر گرفتن بازنویسی دستی
        String kind = ("fa".equals(force) || "latin".equals(force)) ? force : detectScriptKind(s);

        // تنظیم طول‌های معتبر کاراکتر بر اساس نوع
        int[] first;
        // A force of "fa" or "latin" overrides detection; any other value falls back to
        // detectScriptKind.
        int rest;
        // Latin and neutral text use the longer part sizes; Persian and mixed text use the shorter
        // ones.
        if (kind.equals("latin") || kind.equals("neutral")) {
            first = new int[]{160, 146, 153, 153}; // نرمال لاتین
            rest = 153;
        } else {
            first = new int[]{70, 64, 67, 67}; // فارسی/ترکیبی
            rest = 67;
        }

        // محاسبه تعداد پیامک
        int count = 0;
        int i = 0;
        // Part i takes first[i] characters and every part after the fourth takes rest. 200 Latin
        // characters: 160, then 40 of 146, so 2 parts. 500 Persian characters: 70+64+67+67 leaves
        // 232, then three parts of 67 and one of 31, so 8 parts.
        while (total > 0) {
            int size = (i < first.length) ? first[i] : rest;
            total -= Math.min(total, size);
            count++;
            i++;
        }

        return count;
    }


    /**
     * Colours the twelve month frames, marking as past each one whose index is below the current
     * Gregorian month from Calendar, where 0 is January. The Boolean stored as each frame's tag is
     * what setListeners2 reads to refuse past months.
     */
    private void setupMonthsUi() {
        Context ctx = this;
        int mainColor = ContextCompat.getColor(ctx, R.color.mainColor);
        int past_color = ContextCompat.getColor(ctx, R.color.tusi40);
        int past_bg = ContextCompat.getColor(ctx, R.color.tusi40);

        int[] frameIds = new int[]{
                R.id.frame00, R.id.frame10, R.id.frame20,
                R.id.frame01, R.id.frame11, R.id.frame21,
                R.id.frame02, R.id.frame12, R.id.frame22,
                R.id.frame03, R.id.frame13, R.id.frame23
        };

        java.util.Calendar cal = java.util.Calendar.getInstance();
        int currentMonthIndex = cal.get(java.util.Calendar.MONTH); // 0..11 => 0=Jan

        FrameLayout f00 = findViewById(R.id.frame00);
        FrameLayout f10 = findViewById(R.id.frame10);
        FrameLayout f20 = findViewById(R.id.frame20);
        FrameLayout f01 = findViewById(R.id.frame01);
        FrameLayout f11 = findViewById(R.id.frame11);
        FrameLayout f21 = findViewById(R.id.frame21);
        FrameLayout f02 = findViewById(R.id.frame02);
        FrameLayout f12 = findViewById(R.id.frame12);
        FrameLayout f22 = findViewById(R.id.frame22);
        FrameLayout f03 = findViewById(R.id.frame03);
        FrameLayout f13 = findViewById(R.id.frame13);
        FrameLayout f23 = findViewById(R.id.frame23);

        for (int i = 0; i < frameIds.length; i++) {
            FrameLayout frame = findViewById(frameIds[i]);
            // The text view id comes from the frame's two-digit suffix, so frame21 pairs with
            // text21; a missing id gives a null view, which the colour calls skip.
            String entryName = getResources().getResourceEntryName(frameIds[i]); // مثل "frame00"
            String suffix = entryName.substring(entryName.length() - 2);
            String textId = "text" + suffix; // مثل "text00"
            int textRes = getResources().getIdentifier(textId, "id", getPackageName());
            TextView tv = findViewById(textRes);

            // In May, index 4, the first four entries (frame00, frame10, frame20 and frame01) are
            // past.
            boolean past = (i < currentMonthIndex);
            frame.setTag(past);

            if (past) {
                frame.setBackgroundColor(past_bg);
                if (tv != null) tv.setTextColor(past_color);
                frame.setAlpha(0.9f);
            } else {
                frame.setBackgroundColor(mainColor);
                if (tv != null) tv.setTextColor(Color.WHITE);
                frame.setAlpha(1f);
            }
        }
    }


    /**
     * Same tap handling as setListeners, except that a frame tagged true by setupMonthsUi shows a
     * notice and does nothing, and a valid pick also toasts the chosen name.
     */
    private void setListeners2() {
        if (frames == null || frames.length == 0) {
            setupMonthsUi();
        }

        for (FrameLayout frame : frames) {
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tagObj = v.getTag();
                    if (tagObj instanceof Boolean && (Boolean) tagObj) {
                        // ماه گذشته است — اطلاعیه و عدم انجام عملیات
                        Toast.makeText(NewBulkMessage.this, "امکان انتخاب ماه\u200cهای گذشته نیست.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int id = v.getId();
                    String resourceName = getResources().getResourceEntryName(id);

                    String textStrId = "";
                    if (resourceName.length() >= 2) {
                        String textId = resourceName.substring(resourceName.length() - 2); // "xy"
                        textStrId = "text" + textId; // e.g. "text00"
                    } else {
                        Log.d(TAG, "رشته کمتر از دو کاراکتر است.");
                    }

                    int resId = getResources().getIdentifier(textStrId, "id", getPackageName());
                    String selectedText = "";
                    TextView textView = findViewById(resId);
                    if (textView != null) {
                        selectedText = textView.getText().toString();
                        Log.d("SelectedText", "Text: " + selectedText);
                    }

                    textNewBulkMonth.setText(selectedText);
                    consDateDialogNs.setVisibility(View.GONE);
                    frameDialogBackViewNbm.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(selectedText)) {
                        Toast.makeText(NewBulkMessage.this, selectedText + " انتخاب شد", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Builds the frames array and gives each month frame a tap that copies its paired text view's
     * label into the month field and closes the date dialog.
     */
    private void setListeners() {
        // مقداردهی آرایه frames با تمام FrameLayoutها
        frames = new FrameLayout[]{
                frame00, frame10, frame20,
                frame01, frame11, frame21,
                frame02, frame12, frame22,
                frame03, frame13, frame23
        };


        // Each tap looks up the text view named "text" plus the frame id's last two characters; if
        // none exists the month label is set to an empty string.
        for (FrameLayout frame : frames) {
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    Log.d("FrameClicked", "Clicked on: " + getResources().getResourceEntryName(id));
                   String resourceId = getResources().getResourceEntryName(id);

                   String textStrId = "";
                    // بررسی طول resourceId
                    if (resourceId.length() >= 2) {
                        // استخراج دو رقم آخر
                        String textId = resourceId.substring(resourceId.length() - 2); // "xy"

                        // ساخت شناسه TextView
                         textStrId = "text" + textId; // "text" + "xy"

                    } else {
                        Log.d(TAG, "رشته کمتر از دو کاراکتر است.: ");
                    }
                    Log.d(TAG, "textStrId: "+textStrId);

                    int resId = getResources().getIdentifier(textStrId, "id", getPackageName());

                    Log.d(TAG, "resId: "+resId);
                    String selectedText = "";

                    TextView textView = findViewById(resId);
                    if (textView != null) {
                         selectedText = textView.getText().toString();
                        Log.d("SelectedText", "Text: " + selectedText);
                    }

                    // تنظیم ماه به مقدار انتخاب‌شده
                    textNewBulkMonth.setText(selectedText);

                    consDateDialogNs.setVisibility(View.GONE);
                    frameDialogBackViewNbm.setVisibility(View.GONE);
                }
            });
        }
    }




    /**
     * Rebuilds the month grid from scratch on each call. Months before the current Persian month
     * are greyed and ignore taps; a valid tap stores the month, opens the day grid and re-runs
     * checkIsToday.
     */
    private void showMonths(int year) {
        yearSMStr = String.valueOf(year); // ذخیره سال به صورت رشته
        textDateTitle.setText(yearSMStr);

        calendarGrid = findViewById(R.id.calendarGrid);

        calendarGrid.removeAllViews();

        String[] persianMonths = {
                "فروردین", "اردیبهشت", "خرداد",
                "تیر", "مرداد", "شهریور",
                "مهر", "آبان", "آذر",
                "دی", "بهمن", "اسفند"
        };

        // Only the month of the current Persian date gates the boxes; the year argument is used
        // for the title and passed on to showDays.
        PersianDate persianDate = new PersianDate();
        int currentYear = persianDate.getShYear();
        int currentMonth = persianDate.getShMonth();
        int currentDay = persianDate.getShDay();

        for (int i = 0; i < persianMonths.length; i++) {
            TextView box1 = new TextView(this);
            FrameLayout frame = new FrameLayout(this);
            GridLayout.LayoutParams frameParams = new GridLayout.LayoutParams();
            // Width 0 with weight 1 lets the grid columns share the width equally.
            frameParams.width = 0; // Set to 0 to allow the columnSpec to handle the width
            frameParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            frameParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f); // 1 column, weight 1

            // Convert dp to pixels for margins
            int marginSizeInDp = 9; // Margin size in dp
            int marginSizeInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginSizeInDp, getResources().getDisplayMetrics());
            frameParams.setMargins(marginSizeInPx, marginSizeInPx, marginSizeInPx, marginSizeInPx); // Set margins in pixels
            box1.setLayoutParams(frameParams);
            box1.setGravity(Gravity.CENTER);
            // Padding is given in raw pixels while the margins above are converted from dp.
            box1.setPadding(25, 25, 25, 25);

            // The 1-based month number. It shadows the monthIndex field, which a tap below sets.
            final int monthIndex = i + 1;

            if (monthIndex < currentMonth) {
                box1.setTextColor(getResources().getColor(R.color.tusi40));
                box1.setBackgroundResource(R.drawable.back_btn_month_gray_stroke);
            } else {
                box1.setTextColor(getResources().getColor(R.color.mainColor));
                box1.setBackgroundResource(R.drawable.back_btn_month);
            }
            box1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            box1.setTypeface(ResourcesCompat.getFont(this, R.font.yekan_bakh_en_bold));
            box1.setText(persianMonths[i]);

            String title = persianMonths[i];

            box1.setOnClickListener(v -> {
                // Taps on earlier months do nothing at all.
                if (monthIndex >= currentMonth) {
                    // In current month 7, tapping 7 sets canUseAll false so earlier days stay
                    // blocked, while tapping 9 sets it true and every day is open.
                    if (monthIndex == currentMonth){
                        canUseAll =false;
                    }else{
                        canUseAll =true;
                    }
                    changeMonth = title; // Save selected month name
                    monthStr = title ;
                    changeMonthInt = monthIndex;
                    // Writes the tapped month into the field; the local monthIndex shadows it
                    // inside this loop.
                    NewBulkMessage.this.monthIndex = monthIndex;
                    textDateTitle.setText(monthStr + "  " + yearSMStr); // Update title
                    textNewBulkMonth.setText(monthStr);
                    consMonthsDialog.setVisibility(View.GONE);
                    consDaysDialog.setVisibility(View.VISIBLE);

                    // The day grid opens with today's Persian day as its limit, then checkIsToday
                    // resets the pickers for the new date.
                    showDays(year, monthIndex, currentDay , canUseAll);
                    Log.d(TAG, "showMonths: is TruemonthInt"+monthIndex);

                    checkIsToday();
                }
            });

            calendarGrid.addView(box1);
        }
    }


    /**
     * Clears and rebuilds the day grid: one row of weekday initials, then the weeks from
     * PersianCalendarGenerator.generateCalendar(year, month). A 0 entry is drawn blank with no tap
     * handler.
     */
    private void showDays(int year, int month, int currentDay , boolean canUseAll) {

        textDateTitleDay.setText(monthStr + "  " + year); // Update title
        calendarGridDay = findViewById(R.id.calendarGrid2);
        calendarGridDay.removeAllViews();

        String[] weekdayInitials = {
                "ش", "ی", "د", "س", "چ", "پ", "ج"
        };

        // تنظیم frameParams برای هر عنصر
        int marginSizeInDp = 9; // Margin size in dp
        int marginSizeInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginSizeInDp, getResources().getDisplayMetrics());

        for (String day : weekdayInitials) {
            TextView dayTextView = new TextView(this);

            GridLayout.LayoutParams frameParams = new GridLayout.LayoutParams();
            frameParams.width = 0; // عرض صفر برای اجازه دادن به columnSpec برای مدیریت عرض
            frameParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            frameParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f); // 1 ستون، وزن 1
            dayTextView.setLayoutParams(frameParams);

            dayTextView.setGravity(Gravity.CENTER);
            frameParams.setMargins(marginSizeInPx, marginSizeInPx, marginSizeInPx, marginSizeInPx);
            dayTextView.setLayoutParams(frameParams);
            dayTextView.setGravity(Gravity.CENTER);
            dayTextView.setTextColor(getResources().getColor(R.color.mainColor));
            dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            dayTextView.setTypeface(ResourcesCompat.getFont(this, R.font.yekan_bakh_en_bold));
            dayTextView.setText(day.equals("0") ? "" : String.valueOf(day));
            calendarGridDay.addView(dayTextView);
        }

        for (List<Integer> week : PersianCalendarGenerator.generateCalendar(year, month)) {
            for (Integer day : week) {
                TextView box1 = new TextView(this);

                GridLayout.LayoutParams frameParams = new GridLayout.LayoutParams();
                frameParams.width = 0; // عرض صفر برای اجازه دادن به columnSpec برای مدیریت عرض
                frameParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
                frameParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f); // 1 ستون، وزن 1
                box1.setLayoutParams(frameParams);

                box1.setGravity(Gravity.CENTER);
                frameParams.setMargins(marginSizeInPx, marginSizeInPx, marginSizeInPx, marginSizeInPx);
                box1.setLayoutParams(frameParams);
                box1.setGravity(Gravity.CENTER);

                // Colour follows the same rule as the tap below: all days when canUseAll is set,
                // otherwise only days from currentDay onward.
                if (canUseAll){
                    // تنظیم رنگ متن
                    box1.setTextColor(getResources().getColor(R.color.mainColor));
                }else {
                    if (day >= currentDay) {
                        // تنظیم رنگ متن
                        box1.setTextColor(getResources().getColor(R.color.mainColor));
                    } else {
                        box1.setTextColor(getResources().getColor(R.color.tusi40));
                    }
                }
                box1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                box1.setTypeface(ResourcesCompat.getFont(this, R.font.yekan_bakh_en_bold));
                box1.setText(day == 0 ? "" : String.valueOf(day));

                if (day != 0) {
                    box1.setText(String.valueOf(day));
                    // A tap is accepted when canUseAll is set or the day is at least currentDay;
                    // the day comes back from the label through parseInt, which drops any leading
                    // zero.
                    box1.setOnClickListener(v -> {
                        if (canUseAll){
                            textDayStr = String.valueOf(Integer.parseInt(((TextView) v).getText().toString()));
                            textBulkDay.setText(textDayStr);

                            frameDialogBackViewNbm.setVisibility(View.GONE);
                            consMonthsDialog.setVisibility(View.GONE);
                            consDaysDialog.setVisibility(View.GONE);
                        }else {
                            if (day >= currentDay){
                                textDayStr = String.valueOf(Integer.parseInt(((TextView) v).getText().toString()));
                                textBulkDay.setText(textDayStr);

                                frameDialogBackViewNbm.setVisibility(View.GONE);
                                consMonthsDialog.setVisibility(View.GONE);
                                consDaysDialog.setVisibility(View.GONE);
                            }
                        }
                        // Runs for refused taps too: with currentDay 12 in the current month,
                        // tapping 10 leaves textDayStr as it was, copies it into changeDay, and
                        // checkIsToday still runs.
                        changeDay = textDayStr;

                        checkIsToday();

                    });
                }
                Log.d(TAG, "showDays: is True");
                calendarGridDay.addView(box1);
            }
        }
    }


    /**
     * Reads the current time only to log it; no field is changed.
     */
    private void getTodayTime() {
        Date currentTimeLegacy = new Date();
        Log.d(TAG, "getTodayTime: "+currentTimeLegacy);

        Calendar now = Calendar.getInstance();
        int hour24 = now.get(Calendar.HOUR_OF_DAY); // ساعت 24 ساعته
        int minute = now.get(Calendar.MINUTE);

        Log.d(TAG, "getTodayTime: hour24:"+hour24+" minute:"+minute);
    }


    /**
     * Checks a picked date against the stored today: year, then month, then day must each be at
     * least today's value, and the first one that is smaller shows its error. A month name outside
     * the switch counts as 12.
     */
    private void checkDateLimitation(String cy , String cms , String cd){
        String todayDate = SharedPreference.printSharedPreference(this, "year");
        String todayMonth = SharedPreference.printSharedPreference(this, "month");
        String todayDay = SharedPreference.printSharedPreference(this, "day");

        int todayDateInt = Integer.valueOf(todayDate);
        int todayMonthInt = Integer.valueOf(todayMonth);
        int todayDayInt = Integer.valueOf(todayDay);
        int months;
        switch (cms) {
            case "فروردین":
                months = 1;
                break;
            case "اردیبهشت":
                months = 2;
                break;
            case "خرداد":
                months = 3;
                break;
            case "تیر":
                months = 4;
                break;
            case "مرداد":
                months = 5;
                break;
            case "شهریور":
                months = 6;
                break;
            case "مهر":
                months = 7;
                break;
            case "آبان":
                months = 8;
                break;
            case "آذر":
                months = 9;
                break;
            case "دی":
                months = 10;
                break;
            case "بهمن":
                months = 11;
                break;
            case "اسفند":
            default:
                months = 12;
                break;
        }
        int years = Integer.valueOf(cy);
        int days = Integer.valueOf(cd);
        if ( years >= todayDateInt){

            if (months >= todayMonthInt){

                if (days >= todayDayInt){
                    // Pads the month to two digits: month 8 on day 5 of 1403 gives "1403/08/5".
                    selectedDate = years + "/" + (String.valueOf(months).length() == 1 ? "0" + months : String.valueOf(months)) + "/" + days;

                }else {
                    Error("روز انتخابی نمیتونه از تاریخ امروز کوچک تر باشه");
                }


            }else {
                Error("ماه انتخابی نمیتونه از تاریخ امروز کوچک تر باشه");
            }
        } else {
            Error("سال انتخابی نمیتونه از تاریخ امروز کوچک تر باشه");
        }
    }

    // تابع کمکی برای تبدیل شماره ماه به نام
    private String changeMonthNumberToName(int monthNumber) {
        // Numbers 1 to 12 map to the month names in calendar order; any other number returns the
        // current monthStr.
        switch (monthNumber) {
            case 1:
                return "فروردین";
            case 2:
                return "اردیبهشت";
            case 3:
                return "خرداد";
            case 4:
                return "تیر";
            case 5:
                return "مرداد";
            case 6:
                return "شهریور";
            case 7:
                return "مهر";
            case 8:
                return "آبان";
            case 9:
                return "آذر";
            case 10:
                return "دی";
            case 11:
                return "بهمن";
            case 12:
                return "اسفند";
            default:
                return monthStr; // برگرداندن ماه فعلی در صورتی که عدد معتبر نباشد
        }
    }


    /**
     * Shows the server or local message as a short toast, with no vibration.
     */
    private void Success(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every error shows a toast and calls Vibration.startVibration with 500.
     */
    private void Error(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }

    /**
     * Starts the pattern-save loader; endAddPatternLoading stops it when a pattern or quote
     * response arrives.
     */
    private void startAddPatternLoading() {
        addPattern_Loading.start();
        addPattern_Loading.setVisibility(View.VISIBLE);
    }

    private void endAddPatternLoading() {
        addPattern_Loading.end(true);
        addPattern_Loading.setVisibility(View.GONE);
    }


    /**
     * Inclusive range as two-digit strings: (55, 59) gives five entries, "55" to "59"; a start
     * above the end gives an empty array.
     */
    private String[] buildMinutesArray(int startMinute, int endMinute) {
        List<String> minutes = new ArrayList<>();
        for (int m = startMinute; m <= endMinute; m++) {
            minutes.add(String.format(Locale.US, "%02d", m));
        }
        return minutes.toArray(new String[0]);
    }

    /**
     * Same as the minute builder: (20, 23) gives "20", "21", "22", "23".
     */
    private String[] buildHoursArray(int startHour, int endHour) {
        List<String> hours = new ArrayList<>();
        for (int h = startHour; h <= endHour; h++) {
            hours.add(String.format(Locale.US, "%02d", h));
        }
        return hours.toArray(new String[0]);
    }

    /**
     * Sets both pickers once, hours startHour..23 and minutes startMinute..59, with no minute
     * rebuild when the hour changes; the listeners only store the two-digit choice.
     */
    private void setupPickers(int startHour, int startMinute) {

        // Display hours as two-digit values
        String[] hoursDisplay = buildHoursArray(startHour, 23);
        hour_number_picker.setMinValue(startHour); // Set minimum hour
        hour_number_picker.setMaxValue(23); // Set maximum hour
        hour_number_picker.setDisplayedValues(hoursDisplay);
        hour_number_picker.setValue(startHour);
        selectedStartHour = String.format(Locale.US, "%02d", startHour);

        // Additional picker settings
        hour_number_picker.setFadingEdgeEnabled(true);
        hour_number_picker.setScrollerEnabled(true);
        hour_number_picker.setWrapSelectorWheel(true);
        hour_number_picker.setAccessibilityDescriptionEnabled(true);

        // Display minutes as two-digit values
        String[] minutesDisplay = buildMinutesArray(startMinute, 59);
        minute_number_picker.setMinValue(startMinute); // Set minimum minute
        minute_number_picker.setMaxValue(59); // Set maximum minute
        minute_number_picker.setDisplayedValues(minutesDisplay);
        minute_number_picker.setValue(startMinute);
        selectedStartMinute = String.format(Locale.US, "%02d", startMinute);

        // Additional picker settings
        minute_number_picker.setFadingEdgeEnabled(true);
        minute_number_picker.setScrollerEnabled(true);
        minute_number_picker.setWrapSelectorWheel(true);
        minute_number_picker.setAccessibilityDescriptionEnabled(true);

        // Handle hour selection
        hour_number_picker.setOnValueChangedListener((picker, oldVal, newVal) -> {

            selectedStartHour = String.format(Locale.US, "%02d", newVal);

        });

        // Handle minute selection
        minute_number_picker.setOnValueChangedListener((picker, oldVal, newVal) -> {

            selectedStartMinute = String.format(Locale.US, "%02d", newVal);

        });
    }

    /**
     * Builds the hour range from startHour to 23 and the minutes through createMinute. With
     * itsToday, moving to any hour other than the current system hour opens minutes from 00 and
     * moving back restores the earlier limit; without it, hour changes leave the minutes alone.
     */
    private void setupPickers2(int startHour, int startMinute, boolean itsToday) {

        // Display hours as two-digit values
        String[] hoursDisplay = buildHoursArray(startHour, 23);
        // مقداردهی عناصر آرایه
        String firstHour = hoursDisplay[0];
        String lastHour = hoursDisplay[hoursDisplay.length - 1];

        // There is one display entry per value from min to max. For example, startHour 20 gives
        // "20".."23" for min 20 and max 23. The picker looks entries up by value minus min.
        // The old values are dropped first: the picker reads them by value minus min as soon as
        // either bound moves.
        hour_number_picker.setDisplayedValues(null);
        hour_number_picker.setMinValue(Integer.valueOf(firstHour)); // Set minimum hour
        hour_number_picker.setMaxValue(Integer.valueOf(lastHour)); // Set maximum hour
        hour_number_picker.setDisplayedValues(hoursDisplay);
        hour_number_picker.setValue(Integer.valueOf(firstHour));
        selectedStartHour = firstHour;
        // Additional picker settings
        hour_number_picker.setFadingEdgeEnabled(true);
        hour_number_picker.setScrollerEnabled(true);
        hour_number_picker.setWrapSelectorWheel(true);
        hour_number_picker.setAccessibilityDescriptionEnabled(true);

        // The first minute range starts at startMinute; checkIsToday passes 0 for a date other
        // than today.
        createMinute(startMinute);

        // دریافت زمان فعلی سیستم
        Calendar calendar = Calendar.getInstance();
        // The system hour is read once when the pickers are built, not on each change.
        int systemHour = calendar.get(Calendar.HOUR_OF_DAY);      // ساعت 24 ساعته
        int systemMinute = calendar.get(Calendar.MINUTE);        // دقیقه

        // Handle hour selection and rebuild the minutes for the current hour
        hour_number_picker.setOnValueChangedListener((picker, oldVal, newVal) -> {

            // tmpVal and endClamped only feed the log line below.
            int tmpVal = newVal - 1;
            int endClamped = hour_number_picker.getValue() + tmpVal;
            selectedStartHour = String.format(Locale.US, "%02d", newVal);


            Log.d(TAG, "setupPickers: hourPicker1 newVal " + newVal + " oldVal " + oldVal + " actualEndHour: " + endClamped + " hour_number_picker.getValue() " + hour_number_picker.getValue()+ "systemHour: ");

            // At 14:50 the hours run 14..23 and the minutes 55..59; choosing 15 rebuilds the
            // minutes as 00..59, and returning to 14 restores 55..59.
            if (itsToday){
                if(hour_number_picker.getValue()==systemHour){
                    createMinute(startMinute);
                }else {
                    createMinute(0);
                }
            }

        });

        // Handle minute selection
        minute_number_picker.setOnValueChangedListener((pickerMinute, oldValMinute, newValMinute) -> {

            // Only this stored value matters to the rest of the screen; the branches below only
            // log.
            selectedStartMinute = String.format(Locale.US, "%02d", newValMinute);


            if (hour_number_picker.getValue()==systemHour){
                Log.d(TAG, "setupPickers: a");
                Log.d(TAG, "setupPickers: hour_number_picker==systemHour");
                Log.d(TAG, "setupPickers: newVal: "+newValMinute);
                if (newValMinute == 59){
                    Log.d(TAG, "setupPickers: b");
                    Log.d(TAG, "setupPickers: newVal==59 ");
                } else {
                    Log.d(TAG, "setupPickers: c");
                    if (oldValMinute == 59){
                        Log.d(TAG, "setupPickers: d");
                    }
                    Log.d(TAG, "setupPickers: e");
                    Log.d(TAG, "setupPickers: newVal!=59 ");
                    Log.d(TAG, "setupPickers: hour_number_picker.getValue()= "+hour_number_picker.getValue());
                    Log.d(TAG, "setupPickers: minute_number_picker.getValue()= "+minute_number_picker.getValue());
                }

            } else {
                Log.d(TAG, "setupPickers: j");
                Log.d(TAG, "setupPickers: minute_number_picker.getValue()= "+minute_number_picker.getValue());
            }
        });
    }

    /**
     * Rebuilds the minute picker from startMinute to 59 in the same order as the hour picker in
     * setupPickers2, clearing the old displayed values before either bound moves.
     */
    private void createMinute(int startMinute){
        // Display minutes as two-digit values
        String[] minutesDisplay = buildMinutesArray(startMinute, 59);
        String firstMinute = minutesDisplay[0];
        String lastMinute = minutesDisplay[minutesDisplay.length - 1];
        Log.d(TAG, "createMinute21: first: "+firstMinute+" last: "+lastMinute+"//"+minutesDisplay[0]+" length: "+minutesDisplay.length);
        selectedStartMinute = firstMinute;

        minute_number_picker.setDisplayedValues(null);
        minute_number_picker.setMinValue(Integer.valueOf(firstMinute)); // Set minimum minute
        minute_number_picker.setMaxValue(Integer.valueOf(lastMinute)); // Set maximum minute
        minute_number_picker.setDisplayedValues(minutesDisplay);
        minute_number_picker.setValue(Integer.valueOf(firstMinute));
        // Read back from the picker, so selectedStartMinute matches the value the picker actually
        // shows.
        selectedStartMinute = String.format(Locale.US, "%02d", minute_number_picker.getValue());
        Log.d(TAG, "createMinute: selectedStartMinute: "+selectedStartMinute);
        // Additional picker settings
        minute_number_picker.setFadingEdgeEnabled(true);
        minute_number_picker.setScrollerEnabled(true);
        minute_number_picker.setWrapSelectorWheel(true);
        minute_number_picker.setAccessibilityDescriptionEnabled(true);

    }

    /**
     * Debounces the customer search: each change cancels the shared Timer, and two seconds after
     * the last change a search runs if the box holds at least two characters.
     */
    private void searchEditTextSetting() {
        search_edittext_bulk.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // لغو TimerTask قبلی اگر وجود داشته باشد
                if (timer != null) {
                    timer.cancel();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                customerSearchText = search_edittext_bulk.getText().toString().trim();

                // The loader shows as soon as there are two characters, before the delayed search
                // starts.
                if (customerSearchText.length() < 2){
                    searchLoading(false);
                }
                if (customerSearchText.length() >= 2){
                    searchLoading(true);
                }

                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Reads the field when the task runs, so only the latest text is searched.
                        if (customerSearchText.length() >= 2){

                            gcnMethod(customerSearchType, customerSearchText);

                        }
                    }
                }, DELAY);

            }
        });
    }

    /**
     * Uses alpha rather than visibility, so the loader keeps its layout space and nothing shifts
     * when it appears.
     */
    private void searchLoading(boolean isLoad ) {
        if (isLoad)
        {
            gCustomer_search_Loading_bulk.start();
            gCustomer_search_Loading_bulk.setAlpha(1);

        } else if (!isLoad)
        {
            gCustomer_search_Loading_bulk.end(true);
            gCustomer_search_Loading_bulk.setAlpha(0);

        }

    }

    /**
     * Searches customers by type csid (1 name, 2 last name, 3 number) and lists the results.
     * Tapping one stores its id in uid, shows it as the chosen contact and re-renders the message
     * from its template, when there is one.
     */
    private void gcnMethod(int csid, String cst) {
        String nekValue = SharedPreference.printSharedPreference(this, "nek");
        String rnekValue = SharedPreference.printSharedPreference(this, "rnek");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.custo_gc(nekValue, rnekValue,  csid, cst);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The result list appears with an animated transition whatever the response holds.
                TransitionManager.beginDelayedTransition(mainConstraint);
                consCustomerRecyclerView.setVisibility(View.VISIBLE);
                endLoading();
                searchLoading(false);

                if (response.isSuccessful()) {

                    try {

                        String responseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseData);
                        boolean ok = jsonObject.getBoolean("ok");

                        if (ok) {
                            Log.i("CTS", "A9");
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // An empty data array shows the no-data text and hides the list
                            // without clearing the adapter.
                            if (jsonArray.length() == 0) {
                                noDataTextBulk.setVisibility(View.VISIBLE);
                                recyclerView_mc_bulk.setVisibility(View.INVISIBLE);
                            } else {
                                noDataTextBulk.setVisibility(View.INVISIBLE);
                                recyclerView_mc_bulk.setVisibility(View.VISIBLE);

                                customerModels = new ArrayList<>();

                                // userName and userLastName are overwritten for each row, so after
                                // a search they hold the last row's names until a result is
                                // tapped.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject customerObject = jsonArray.getJSONObject(i);
                                    String id = customerObject.getString("id");
                                    userName = customerObject.getString("name");
                                    userLastName = customerObject.getString("last_name");
                                    String phone = customerObject.getString("phone_number");

                                    // Add the CustomerModel object to the list
                                    customerModels.add(new CustomerModel(id, userName, userLastName, phone, "" , ""));
                                }
                                myCustomersAdapter = new MyCustomersAdapter(NewBulkMessage.this, customerModels);

                                // The adapter and layout manager are replaced on every search, but
                                // item decorations accumulate, so the spacer is added only once.
                                if (recyclerView_mc_bulk.getItemDecorationCount() == 0) {
                                    recyclerView_mc_bulk.addItemDecoration(new VerticalSpacer(dipsToPixels(0), dipsToPixels(8)));
                                }

                                recyclerView_mc_bulk.setLayoutManager(new LinearLayoutManager(NewBulkMessage.this, LinearLayoutManager.VERTICAL, false));
                                recyclerView_mc_bulk.setAdapter(myCustomersAdapter);

                                myCustomersAdapter.setOnItemClickListener(new MyCustomersAdapter.ClickListener() {
                                    @Override
                                    public void onItemClick(int position, View view, CustomerModel model) {

                                        // uid is what fieldsCheck sends as recipient data in mode
                                        // 3.
                                        uid= model.getId();
                                        userName = model.getName();
                                        userLastName = model.getLastname();

                                        TransitionManager.beginDelayedTransition(mainConstraint);
                                        consCustomerRecyclerView.setVisibility(View.GONE);
                                        textUserNameKind.setText(model.getName());
                                        textUserLastNamBulk.setText(model.getLastname());
                                        search_layout_my_customers_bulk.setVisibility(View.GONE);
                                        consSelectedCustomerDataBulk.setVisibility(View.VISIBLE);
                                        // Re-quotes now that the recipient is fixed.
                                        getBulkSubDataChecking();
                                        // Without a pattern or an old text there is no template:
                                        // the typed message stays as it is.
                                        if (templateText != null) refreshMessage();

                                    }
                                });

                            }

                        } else if (!ok) {
                            String message = jsonObject.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());

                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                } else {

                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", "" + response.body());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                // Network failures show the throwable's message rather than the fixed server error
                // text.
                Error(t.getMessage());
            }
        });
    }

    private void endLoading() {
        gCustomer_search_Loading_bulk.setAlpha(0);
        gCustomer_search_Loading_bulk.end(true);
    }

    /**
     * Rounds half up: at density 1.5, 3 dp is 4.5 plus 0.5, which truncates to 5 pixels.
     */
    public int dipsToPixels(int dips) {
        int pixel = (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
        return pixel;
    }


    /**
     * Creates a message on the server. sbms and sbmsn are the recipient mode and its name, sed and
     * set the send date and time, sen the sender, tc the part count, and ac and nor the quoted
     * cost and count. On ok the activity returns RESULT_OK and finishes.
     */
    private void createBulkMessageMethod(String ed, String sbms, String sbmsn, String sed , String set
    ,String sen ,int tc , String ac , String nor , String recipientsData) {
        String nekValue = SharedPreference.printSharedPreference(this, "nek");
        String rnekValue = SharedPreference.printSharedPreference(this, "rnek");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Log.d(TAG, "createBulkMessageMethod: text "+ed+" ss "+sbms+" ssn "+sbmsn+" s_d "+sed +" s_t "+set+" s_n "+sen
        +" m_c "+tc+" a_c "+ac+" n_o_r "+nor+" n_o_r_d "+recipientsData);

        Call<ResponseBody> call = apiInterface.custo_abm(nekValue,
                rnekValue, ed, sbms, sbmsn, sed,  set , sen , tc , ac , nor , recipientsData);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endLoadingCreateBulk();
                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseData);
                        boolean ok = jsonObject.getBoolean("ok");
                        // Both "ok" and "single" must be present; a missing key throws
                        // JSONException and its text is shown as an error.
                        boolean single = jsonObject.getBoolean("single");
                        if (ok) {
                            Log.i("CTS", "A9");

                            // Only a single-recipient reply carries an "sms" object, which is
                            // copied into the local table; bulk replies store nothing locally.
                            if (single){
                                JSONObject jsonObjectSender = jsonObject.getJSONObject("sms");
                                String serverId = jsonObjectSender.getString("id");
                                String founder_id = jsonObjectSender.getString("founder_id");
                                String member_id = jsonObjectSender.getString("member_id");
                                String service_id = jsonObjectSender.getString("service_id");
                                String customer_id = jsonObjectSender.getString("customer_id");
                                String customer_name = jsonObjectSender.getString("customer_name");
                                String customer_last_name = jsonObjectSender.getString("customer_last_name");
                                String customer_phone = jsonObjectSender.getString("customer_phone");
                                String sms_text = jsonObjectSender.getString("text");
                                int situation_send = jsonObjectSender.getInt("situation_send");
                                String send_number = jsonObjectSender.getString("send_number");
                                String send_time_stamp = jsonObjectSender.getString("send_time_stamp");
                                String send_date = jsonObjectSender.getString("send_date");
                                String send_time = jsonObjectSender.getString("send_time");
                                int send_status = jsonObjectSender.getInt("send_status");
                                int deliver_status = jsonObjectSender.getInt("deliver_status");
                                String sent_time_stamp = jsonObjectSender.getString("sent_time_stamp");
                                String sent_date = jsonObjectSender.getString("sent_date");
                                String sent_time = jsonObjectSender.getString("sent_time");
                                String create_time = jsonObjectSender.getString("create_time");
                                String updated_at = jsonObjectSender.getString("updated_at");
                                int is_synced = jsonObjectSender.getInt("is_synced");
                                int deleted = jsonObjectSender.getInt("deleted");
                                int status = jsonObjectSender.getInt("status");
                                // Save the SMS data to the local database
                                Log.d(TAG, "onResponse: gatDataFromServer");
                                addInDataBase(serverId, founder_id, member_id, service_id, customer_id, customer_name,
                                        customer_last_name, customer_phone, sms_text, situation_send, send_number, send_time_stamp,
                                        send_date, send_time, send_status, deliver_status, sent_time_stamp, sent_date, sent_time,
                                        create_time, updated_at, is_synced, deleted, status);
                            }

                            // The caller receives RESULT_OK with an empty intent whether or not a
                            // row was stored.
                            Intent i = new Intent();
                            setResult(RESULT_OK, i);
                            finish();

                        } else if (!ok) {
                            String message = jsonObject.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                } else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Error(t.getMessage());
            }
        });
    }


    /**
     * Swaps the button label for the loader; endLoadingCreateBulk reverses it when the create or
     * update response arrives.
     */
    private void startLoadingCreateBulk() {
        textAddBulkMessage.setVisibility(View.GONE);
        addBulkMessage_Loading.start();
        addBulkMessage_Loading.setVisibility(View.VISIBLE);

    }

    private void endLoadingCreateBulk() {
        addBulkMessage_Loading.setVisibility(View.GONE);
        addBulkMessage_Loading.end(true);
        textAddBulkMessage.setVisibility(View.VISIBLE);

    }

    /**
     * Resets only the labels; acost and norSt keep their last values.
     */
    private void clearSubData(){
        norText.setText("0 نفر");
        acText.setText("0 تومان");
    }

    /**
     * Opens the Room database "my-database", with destructive migration as fallback, on every call
     * and queues the insert. The row is built with updated_at "0" and is_synced and deleted 0, not
     * the server's values for those three. The insert runs in InsertSmsTask because this builder
     * does not allow main-thread queries.
     */
    private void addInDataBase(  String serverId, String founder_id,  String member_id, String service_id,
                                 String customer_id,  String customer_name,  String customer_last_name, String customer_phone, String sms_text,
                                 int situation_send,  String send_number, String send_time_stamp, String send_date, String send_time, int send_status,
                                 int deliver_status, String sent_time_stamp,String sent_date, String sent_time, String create_time, String updated_at,
                                 int is_synced, int deleted, int status) {
        // Initialize the database and DAO
        try {
            db = Room.databaseBuilder(getApplicationContext(),
                            AppDatabase.class, "my-database")
                    .fallbackToDestructiveMigration()
                    .build();
            smsDao = db.smsDao();
        } catch (Exception e) {
            Log.e(TAG, "Database build error: " + e.getMessage());
            Toast.makeText(this, "خطا در ساخت دیتابیس", Toast.LENGTH_LONG).show();
        }

        // Execute database insertion in a background thread
        new InsertSmsTask().execute(new Sms(serverId, founder_id, member_id, service_id, customer_id,
                customer_name, customer_last_name, customer_phone, sms_text, situation_send, send_number,
                send_time_stamp, send_date, send_time, send_status, deliver_status, sent_time_stamp,
                sent_date, sent_time, create_time, "0", 0, 0, status));
    }

    // Async task for database insertion
    private class InsertSmsTask extends AsyncTask<Sms, Void, Boolean> {
        /**
         * Runs on a worker thread; any exception from the insert, including one from a DAO that
         * failed to build, yields false.
         */
        @Override
        protected Boolean doInBackground(Sms... params) {
            try {
                smsDao.insertSms(params[0]);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Insert error: " + e.getMessage());
                return false;
            }
        }

        /**
         * Runs on the main thread, so it can show the result toast directly.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                Toast.makeText(NewBulkMessage.this, "پیامک اضافه شد", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NewBulkMessage.this, "خطا در افزودن پیامک", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the edited message to the server; mis is the server id of the message being replaced.
     * On ok the returned "sms" object updates the local row and the activity finishes with
     * RESULT_OK.
     */
    private void updateMessageDataApi(String ed, String mis, String sed , String set
            ,String sen ,int tc , String ac , String nor , String recipientsData) {
        String nekValue = SharedPreference.printSharedPreference(this, "nek");
        String rnekValue = SharedPreference.printSharedPreference(this, "rnek");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Log.d(TAG, "createBulkMessageMethod: text "+ed+" mi "+mis+" s_d "+sed +" s_t "+set+" s_n "+sen
                +" m_c "+tc+" a_c "+ac+" n_o_r "+nor+" n_o_r_d "+recipientsData);

        Call<ResponseBody> call = apiInterface.custo_umfd(nekValue,
                rnekValue, ed, mis,  sed,  set , sen , tc , ac , nor , recipientsData);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endLoadingCreateBulk();
                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseData);
                        boolean ok = jsonObject.getBoolean("ok");
                        if (ok) {
                            Log.i("CTS", "A9");

                                // An ok reply must include the "sms" object; without it
                                // JSONException is thrown and shown through Error.
                                JSONObject jsonObjectSender = jsonObject.getJSONObject("sms");
                                String serverId = jsonObjectSender.getString("id");
                                String founder_id = jsonObjectSender.getString("founder_id");
                                String member_id = jsonObjectSender.getString("member_id");
                                String service_id = jsonObjectSender.getString("service_id");
                                String customer_id = jsonObjectSender.getString("customer_id");
                                String customer_name = jsonObjectSender.getString("customer_name");
                                String customer_last_name = jsonObjectSender.getString("customer_last_name");
                                String customer_phone = jsonObjectSender.getString("customer_phone");
                                String sms_text = jsonObjectSender.getString("text");
                                int situation_send = jsonObjectSender.getInt("situation_send");
                                String send_number = jsonObjectSender.getString("send_number");
                                String send_time_stamp = jsonObjectSender.getString("send_time_stamp");
                                String send_date = jsonObjectSender.getString("send_date");
                                String send_time = jsonObjectSender.getString("send_time");
                                int send_status = jsonObjectSender.getInt("send_status");
                                int deliver_status = jsonObjectSender.getInt("deliver_status");
                                String sent_time_stamp = jsonObjectSender.getString("sent_time_stamp");
                                String sent_date = jsonObjectSender.getString("sent_date");
                                String sent_time = jsonObjectSender.getString("sent_time");
                                String create_time = jsonObjectSender.getString("create_time");
                                String updated_at = jsonObjectSender.getString("updated_at");
                                int is_synced = jsonObjectSender.getInt("is_synced");
                                int deleted = jsonObjectSender.getInt("deleted");
                                int status = jsonObjectSender.getInt("status");
                                // Save the SMS data to the local database
                                Log.d(TAG, "onResponse: gatDataFromServer");
                            // The local row is updated before setResult and finish, on the main
                            // thread.
                            updatePhoneDataBase(serverId, customer_id, customer_name,
                                    customer_last_name, customer_phone, sms_text, situation_send, send_number, send_time_stamp,
                                    send_date, send_time, send_status, deliver_status, sent_time_stamp, sent_date, sent_time,
                                    create_time, updated_at, is_synced, deleted, status);
                            Intent i = new Intent();
                            setResult(RESULT_OK, i);
                            finish();

                        } else if (!ok) {
                            String message = jsonObject.getString("message");
                            Error(message);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                } else {
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Error(t.getMessage());
            }
        });
    }

    /**
     * Looks up the local row by server id and overwrites its customer, text, sender, send and sent
     * fields with the server's values. allowMainThreadQueries is needed because this runs inside
     * the Retrofit callback on the main thread.
     */
    private void updatePhoneDataBase(  String serverId, String customer_id,  String customer_name,
                                            String customer_last_name, String customer_phone,
                                           String sms_text, int situation_send,  String send_number,
                                           String send_time_stamp,  String send_date, String send_time, int send_status,
                                           int deliver_status, String sent_time_stamp,  String sent_date,
                                           String sent_time,  String create_time,  String updated_at,
                                           int is_synced, int deleted, int status) {
        // Initialize Room database and DAO
        db = Room.databaseBuilder(getApplicationContext(),
                        AppDatabase.class, "my-database")
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();
        smsDao = db.smsDao();

        // Fetch the message by server ID
        Sms sms = smsDao.getSmsByServerId(serverId);

        // Update the message fields
        sms.customer_id = customer_id;
        sms.customer_name = customer_name;
        sms.customer_last_name = customer_last_name;
        sms.customer_phone = customer_phone;
        sms.sms_text = sms_text;
        sms.situation_send = situation_send;
        sms.send_number = send_number;
        sms.send_time_stamp = send_time_stamp;
        sms.send_date = send_date;
        sms.send_time = send_time;
        sms.send_status = send_status;
        sms.deliver_status = deliver_status;
        sms.sent_time_stamp = sent_time_stamp;
        sms.sent_date = sent_date;
        sms.sent_time = sent_time;
        sms.create_time = create_time;
        // is_synced is reset to 0 instead of taking the server's value.
        sms.is_synced = 0;
        sms.updated_at = updated_at;

        // Update the message in the database
        smsDao.updateSms(sms);

    }



    /**
     * Reverse of changeMonthNumberToName: a name outside the twelve gives today's month number.
     */
    private int monthChangeTextToNumber(String month) {
        switch (month) {
            case "فروردین":
                return 1;
            case "اردیبهشت":
                return 2;
            case "خرداد":
                return 3;
            case "تیر":
                return 4;
            case "مرداد":
                return 5;
            case "شهریور":
                return 6;
            case "مهر":
                return 7;
            case "آبان":
                return 8;
            case "آذر":
                return 9;
            case "دی":
                return 10;
            case "بهمن":
                return 11;
            case "اسفند":
                return 12;
            default:
                return todayMonthInt;
        }
    }

    /**
     * Compares the picked date with today. Today gets hours and minutes starting five minutes from
     * now; any other date starts at 00:00. The send line is then rebuilt from the reset picker
     * values.
     */
    private void checkIsToday() {
        int years = Integer.valueOf(changeYear);
        int months = changeMonthInt;
        int days = Integer.valueOf(changeDay);
        PersianDate tooDay = new PersianDate();
        int yearsToday = Integer.valueOf(todayYear);
        int monthsToday = todayMonthInt;
        int daysToday = Integer.valueOf(todayDay);
        Log.d(TAG, "checkIsToday: "+years+"vs"+yearsToday+"  // "+months+"vs"+monthsToday+" // "+days+"vs"+daysToday);

        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY); // ساعت فعلی
        int currentMinute = calendar.get(Calendar.MINUTE); // دقیقه فعلی

        int[] fiveMinutesLaterHM = getFiveMinutesLaterHM();

        int starthour = fiveMinutesLaterHM[0];
        // Overwritten with 0, so a date other than today starts at 00:00. Only the today branch
        // reads fiveMinutesLaterHM.
        starthour = 0;
        int startMinute = fiveMinutesLaterHM[1];
        startMinute =0;

        // All three parts must match: the same day number in another month counts as not today.
        if (yearsToday == years && monthsToday == months && daysToday == days){
            Log.d(TAG, "checkIsToday: itsToday");
            setupPickers2(fiveMinutesLaterHM[0], fiveMinutesLaterHM[1], true);
            bulkStartHour.setText(String.format("%02d", fiveMinutesLaterHM[0]));
            bulkStartMinute.setText(String.format("%02d", fiveMinutesLaterHM[1]));

        }else {
            Log.d(TAG, "checkIsToday: itsNotToday");
            setupPickers2(starthour, startMinute, false);
            bulkStartHour.setText(String.format("%02d", starthour));
            bulkStartMinute.setText(String.format("%02d", startMinute));
        }
        // The picked day and month become the send date at once, with the pickers' reset time.
        textSendTimeMethod(selectedStartHour, selectedStartMinute, textDayStr, monthStr, monthIndex, textYearStr);

    }


    /**
     * Renders templateText and puts the result in the editor; setText fires the editor's watchers,
     * so the counter and quote follow.
     */
    private void refreshMessage() {
        renderedText = stringSplit(templateText);
        edit_bulk_message.setText(renderedText);
    }

    /**
     * Replaces the name, last name, brand, hour and day placeholders and removes the services one.
     * Null inputs fall back to placeholder text or a default word so replace never receives null.
     */
    private String stringSplit(String text){

        // Today, tomorrow or a weekday name, computed from selectedDate.
        String send_date = getDayLabel(selectedDate);
        String brand = SharedPreference.printSharedPreference(this, "brand");
        Log.d(TAG, "stringSplit: "+text+" name: "+userName+" lastName:"+userLastName+" brand: "+ brand+" hour: "+ selectedTime+" day: "+ send_date+" service: ");

        // A null template renders as an empty message.
        String message = (text == null) ? "" : text;
        // These fallbacks are written back into the fields; a null userName becomes the name
        // placeholder itself, so the name placeholder stays visible in the rendered text.
        if (userName==null) userName = "(نام)";
        if (userLastName==null) userLastName = "(نام خانوادگی)";
        if (brand==null) brand = "(برند)";
        if (selectedTime==null) selectedTime = "مقرر";
        if (send_date==null) send_date = "روز مقرر";

        message = message.replace("(نام)", userName)
                .replace("(نام خانوادگی)", userLastName)
                .replace("(برند)", brand)
                .replace("(ساعت)", selectedTime)
                .replace("(روز)", send_date)
                .replace("(خدمات)", "");
        text =message;
        return text;
    }


    /**
     * Turns a Persian "y/m/d" or "y-m-d" date into a label: today, tomorrow, or the weekday name.
     * Anything else, null included, gives the default label.
     */
    private String getDayLabel(String dateStr) {
        if (dateStr == null) return "روز مقرر";

        // 1) نرمال‌سازی ارقام فارسی/عربی به انگلیسی و جدا کردن با "/" یا "-"
        dateStr = toEnglishDigits(dateStr).trim();
        String[] parts = dateStr.split("[/\\-]");
        // Exactly three parts are required, so a date with a time attached falls back to the
        // default label.
        if (parts.length != 3) return "روز مقرر";

        int jy, jm, jd;
        try {
            jy = Integer.parseInt(parts[0].trim());
            jm = Integer.parseInt(parts[1].trim());
            jd = Integer.parseInt(parts[2].trim());
        } catch (NumberFormatException e) {
            return "روز مقرر";
        }

        // 2) تبدیل شمسی → میلادی
        int[] g = jalaliToGregorian(jy, jm, jd);   // {gYear, gMonth(1-based), gDay}

        // 3) روز میلادی مطلق
        long targetNum = gregorianToDayNumber(g[0], g[1], g[2]);

        // 4) امروز (میلادی) به‌صورت مطلق
        Calendar now = Calendar.getInstance();
        long todayNum = gregorianToDayNumber(
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH)
        );

        // 1403/1/1 converts to 2024-03-20, day number 2460390; if today is 2024-03-19 the diff is
        // 1 and the tomorrow label is returned. Any other diff, past dates included, gives the
        // weekday name.
        long diff = targetNum - todayNum;
        if (diff == 0) return "امروز";
        if (diff == 1) return "فردا";

        // 5) نام روز فارسی
        return persianWeekday(g[0], g[1], g[2]);
    }

    /**
     * Maps the Gregorian date's Calendar weekday to its Persian name, starting from Saturday.
     */
    private String persianWeekday(int gy, int gm, int gd) {
        Calendar c = Calendar.getInstance();
        c.set(gy, gm - 1, gd, 12, 0, 0);
        int dow = c.get(Calendar.DAY_OF_WEEK); // 1=Sunday..7=Saturday
        switch (dow) {
            case Calendar.SATURDAY:  return "شنبه";
            case Calendar.SUNDAY:    return "یکشنبه";
            case Calendar.MONDAY:    return "دوشنبه";
            case Calendar.TUESDAY:   return "سه\u200cشنبه";
            case Calendar.WEDNESDAY: return "چهارشنبه";
            case Calendar.THURSDAY:  return "پنجشنبه";
            case Calendar.FRIDAY:    return "جمعه";
        }
        return "روز مقرر";
    }
    /*
     * الگوریتم تبدیل جلالی به میلادی (بدون کتابخانه خارجی)
     * خروجی: {year, month(1-12), day}
     */
    private int[] jalaliToGregorian(int jy, int jm, int jd) {
        // Arithmetic conversion. For 1403/1/1: gy 2998 and days 739330; five 146097-day blocks
        // give 2000 with 8845 left; six 1461-day blocks give 2024 with 79 left; day of year 80 in
        // leap 2024 walks to March 20.
        int gy = jy + 1595;
        int days = -355668 + (365 * gy) + ((gy / 33) * 8) + (((gy % 33) + 3) / 4) + jd
                + ((jm < 7) ? (jm - 1) * 31 : ((jm - 7) * 30) + 186);

        int gy2 = 400 * (days / 146097);
        days %= 146097;

        if (days > 36524) {
            gy2 += 100 * (--days / 36524);
            days %= 36524;
            if (days >= 365) days++;
        }
        gy2 += 4 * (days / 1461);
        days %= 1461;

        if (days > 365) {
            gy2 += ((days - 1) / 365);
            days = (days - 1) % 365;
        }
        int gd = days + 1;
        // February has 29 days in leap years: divisible by 4 and not by 100, or divisible by 400.
        int[] daysInMonth = {0, 31, ((gy2 % 4 == 0 && gy2 % 100 != 0) || (gy2 % 400 == 0)) ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        // Index 0 holds 0 days, so the first pass only moves to January and gm ends 1-based.
        while (gm < 13 && gd > daysInMonth[gm]) {
            gd -= daysInMonth[gm];
            gm++;
        }
        return new int[]{gy2, gm, gd};
    }

    // عدد مطلق روز میلادی برای مقایسهٔ دقیق
    private long gregorianToDayNumber(int y, int m, int d) {
        // الگوریتم عدد روز ژولین (Fliegel & Van Flandern)
        long a = (14 - m) / 12;
        // a is 1 for January and February, which counts them at the end of the previous year so
        // the leap day falls last; consecutive dates differ by 1, and 2024-03-20 gives 2460390.
        long y2 = y + 4800 - a;
        long m2 = m + 12 * a - 3;
        return d + (153 * m2 + 2) / 5 + 365 * y2 + y2 / 4 - y2 / 100 + y2 / 400 - 32045;
    }

    // ارقام فارسی/عربی → انگلیسی
    private String toEnglishDigits(String s) {
        // null becomes an empty string, which getDayLabel then rejects for having too few parts.
        if (s == null) return "";
        char[] fa = {'۰','۱','۲','۳','۴','۵','۶','۷','۸','۹'};
        char[] ar = {'٠','١','٢','٣','٤','٥','٦','٧','٨','٩'};
        for (int i = 0; i < 10; i++) {
            // Index i maps both Persian and Arabic-Indic digit i to ASCII '0'+i, so a date written
            // in Persian digits parses as an ASCII "1403/07/05".
            s = s.replace(fa[i], (char) ('0' + i)).replace(ar[i], (char) ('0' + i));
        }
        return s;
    }

}
