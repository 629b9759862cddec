/*
 * Lets the user edit one customer's record and send the changes to the server. onCreate binds the
 * views in imports and fills them from the launching Intent in getData. Only after that does it
 * attach the radio, click, month-grid and text listeners, so the initial setChecked calls do not
 * run the radio listeners. The birth date is picked through three overlay dialogs that share one
 * backdrop: the year list sets yearBirthStr, the month grid sets monthStr and textMonthNumber, and
 * the day grid built by showDays sets dayBirthStr. The update button runs fieldsCheck, which
 * validates and then calls editCustomerApi; the reply drives resultDialog, and the notice button
 * returns RESULT_OK only after a successful edit.
 */
package www.custo.app;

import adapter.YearAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import classes.PersianCalendarGenerator;
import classes.SharedPreference;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import interfaces.ApiInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import model.YearModel;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerDetail extends AppCompatActivity {
    /**
     * The text boxes are read again in fieldsCheck on every submit, so the string fields below are
     * only working copies of their contents.
     */
    private EditText name_edit_up,lastName_edit_uc,phone_num_edit_uc,job_edit_uc,job_loc_edit_uc,
            reagent_edit_uc,reagent_phone_num_edit_uc;
    private RadioGroup radioGroupLevel,radioGroupSex;
    private RadioButton radioNormalLevel,radioVipLevel,radioMan,radioWoman;
    private TextView textBirthYearCu,textBirthMonthCu,textBirthDayCu,textDateTitle,textUpdateResultCustomer;
    private FrameLayout btnCancelUpdateCustomer,btn_update_customer,frameBirthMonth,frameBirthDay,
            frameBirthYear,frameDialogBackView,btnCancelNewCustomer,btn_create_new_customer,frame_sms_nc;
    private ConstraintLayout consYearDialog,consDaysDialog,consDateDialog,consUpdateResultDialog;
    private GridLayout calendarGrid;
    private ImageView imgUpdateResultDialog;
    private ArrayList<YearModel> yearModels;
    private RecyclerView recYear;
    private YearAdapter yearAdapter;
    /**
     * customerLevelInt is 0 for the normal level and 1 for VIP, and customerSexInt is 0 for man
     * and 1 for woman. Both start from the Intent, are changed by the radio listeners and are sent
     * to the server as they are.
     */
    private int level,sex,customerLevelInt,customerSexInt;
    /**
     * monthStr holds the month's display label and textMonthNumber holds its two-digit number; the
     * month grid sets both together. The string "false" also marks an empty optional field, both
     * when it is read in getData and when it is sent in fieldsCheck.
     */
    private String monthStr,yearBirthStr,dayBirthStr,job,work_place,reagent_name,reagent_phone,
            phone_number,name,last_name,ci,textMonthNumber="false",TAG="Customer Detail",month;
    /**
     * Set only by resultDialog: true after the server answers ok, false after it answers not ok.
     * The notice button reads it to decide whether to close the screen.
     */
    private boolean finishAc=false;
    private FrameLayout btn_notice_update_result;
    private LoadingDotBarView updateCustomer_Loading_main;
    /**
     * The twelve month cells, collected in setListeners so that one loop can attach the same click
     * handler to each of them.
     */
    private  FrameLayout[] frames;
    /**
     * Each month frame has a TextView whose id is "text" plus the same last two characters, for
     * example frame12 and text12. The month click handler depends on this naming.
     */
    private FrameLayout frame00, frame01, frame02, frame03,
            frame10, frame11, frame12, frame13,
            frame20, frame21, frame22, frame23,name_frame_new_customer,
            lastName_frame_new_customer,phone_num_frame_new_customer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_customer_detail);
        // Once EdgeToEdge is on, the content would draw under the system bars, so the root is
        // padded by the current bar insets on every insets pass.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        // This value clears any earlier fullscreen or immersive visibility flags on the window.
        decorView.setSystemUiVisibility(uiOptions);

        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag is set first.
        window.addFlags( WindowManager.LayoutParams. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));
        // The order matters. The views must be bound before getData writes into them, and
        // getData's setChecked calls run before radioGroupSetting attaches listeners, so loading
        // the record does not go through the text-based mapping.
        imports();
        getData();
        radioGroupSetting();
        onClicks();
        setListeners();
        editTextSettings();
    }

    /**
     * Binds every view field. All later methods dereference these fields, which stay null until
     * this runs.
     */
    private void imports() {
        name_edit_up=findViewById(R.id.name_edit_up);
        lastName_edit_uc=findViewById(R.id.lastName_edit_uc);
        phone_num_edit_uc=findViewById(R.id.phone_num_edit_uc);
        job_edit_uc=findViewById(R.id.job_edit_uc);
        job_loc_edit_uc=findViewById(R.id.job_loc_edit_uc);
        reagent_edit_uc=findViewById(R.id.reagent_edit_uc);
        reagent_phone_num_edit_uc=findViewById(R.id.reagent_phone_num_edit_uc);
        radioGroupLevel=findViewById(R.id.radioGroupCustomerType);
        radioNormalLevel=findViewById(R.id.radioNormalLevel);
        radioVipLevel=findViewById(R.id.radioVipLevel);
        radioGroupSex=findViewById(R.id.radioGroupSex);
        radioMan=findViewById(R.id.radioMan);
        radioWoman=findViewById(R.id.radioWoman);
        textBirthYearCu=findViewById(R.id.textBirthYearCu);
        textBirthMonthCu=findViewById(R.id.textBirthMonthCu);
        textBirthDayCu=findViewById(R.id.textBirthDayCu);
        btnCancelUpdateCustomer=findViewById(R.id.btnCancelUpdateCustomer);
        btn_update_customer=findViewById(R.id.btn_update_customer);
        consYearDialog=findViewById(R.id.consYearDialog);
        calendarGrid=findViewById(R.id.calendarGrid);
        textDateTitle=findViewById(R.id.textDateTitle);
        frameBirthMonth=findViewById(R.id.frameBirthMonth);
        frameBirthDay=findViewById(R.id.frameBirthDay);
        frameBirthYear=findViewById(R.id.frameBirthYear);
        consDaysDialog=findViewById(R.id.consDaysDialog);
        recYear=findViewById(R.id.recYear);
        frameDialogBackView=findViewById(R.id.frameDialogBackView);
        consDateDialog=findViewById(R.id.consDateDialog);
        consDaysDialog=findViewById(R.id.consDaysDialog);
        frame00=findViewById(R.id.frame00);
        frame10=findViewById(R.id.frame10);
        frame20=findViewById(R.id.frame20);

        frame01=findViewById(R.id.frame01);
        frame11=findViewById(R.id.frame11);
        frame21=findViewById(R.id.frame21);

        frame02=findViewById(R.id.frame02);
        frame12=findViewById(R.id.frame12);
        frame22=findViewById(R.id.frame22);

        frame03=findViewById(R.id.frame03);
        frame13=findViewById(R.id.frame13);
        frame23=findViewById(R.id.frame23);
        name_frame_new_customer=findViewById(R.id.name_frame_new_customer);
        lastName_frame_new_customer=findViewById(R.id.lastName_frame_new_customer);
        phone_num_frame_new_customer=findViewById(R.id.phone_num_frame_new_customer);
        imgUpdateResultDialog=findViewById(R.id.imgUpdateResultDialog);
        textUpdateResultCustomer=findViewById(R.id.textUpdateResultCustomer);
        consUpdateResultDialog=findViewById(R.id.consUpdateResultDialog);
        btn_notice_update_result=findViewById(R.id.btn_notice_update_result);
        updateCustomer_Loading_main=findViewById(R.id.updateCustomer_Loading_main);
    }
    private void onClicks() {
        btnCancelUpdateCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling setResult, so the caller receives the default canceled
                // result and the record is left unchanged.
                finish();
            }
        });

        btn_update_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent from here directly; fieldsCheck stops at the first invalid field
                // and only otherwise starts the request.
                fieldsCheck();
            }
        });
        frameBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the year and month strings must be numeric here, for example "1375" and
                // "07". Integer.valueOf accepts the leading zero. A customer without a birth date
                // picks the year and the month first.
                if (yearBirthStr == null || yearBirthStr.isEmpty() || textMonthNumber == null || textMonthNumber.isEmpty()) return;
                showDays(Integer.valueOf(yearBirthStr),Integer.valueOf(textMonthNumber));
                consDaysDialog.setVisibility(View.VISIBLE);
                frameDialogBackView.setVisibility(View.VISIBLE);
            }
        });
        // Opens the year picker. yearAdapterSetting builds a new list and adapter on every open,
        // so the list always starts scrolled to the same position.
        frameBirthYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                consYearDialog.setVisibility(View.VISIBLE);
                frameDialogBackView.setVisibility(View.VISIBLE);
                yearAdapterSetting();
            }
        });
        frameBirthMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameDialogBackView.setVisibility(View.VISIBLE);
                consDateDialog.setVisibility(View.VISIBLE);
            }
        });
        // A tap on the shared backdrop closes the year, month and day pickers. It does not change
        // the result dialog or the loading bar.
        frameDialogBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consYearDialog.setVisibility(View.GONE);
                frameDialogBackView.setVisibility(View.GONE);
                consDateDialog.setVisibility(View.GONE);
                consDaysDialog.setVisibility(View.GONE);
            }
        });
        // A tap on the day dialog's own panel rebuilds the grid for the current year and month and
        // keeps the dialog open.
        consDaysDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDays(Integer.valueOf(yearBirthStr),Integer.valueOf(textMonthNumber));
                consDaysDialog.setVisibility(View.VISIBLE);
                frameDialogBackView.setVisibility(View.VISIBLE);
            }
        });

        btn_notice_update_result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAc is true only after the server reported success. In that case the caller
                // gets RESULT_OK with the "result_key" extra; otherwise the dialog is only hidden,
                // so the user can correct the fields and submit again.
                if (finishAc){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result_key", "دیتای ارسالی");
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }else {
                    resultDialog(false,"",false);
                }

            }
        });
    }
    private void setListeners() {

        // The array order does not matter, because every frame gets the same handler and the month
        // is resolved from the tapped view's id.
        frames= new FrameLayout[]{frame00, frame10, frame20,
                frame01, frame11, frame21,
                frame02, frame12, frame22,
                frame03, frame13, frame23};
        for (FrameLayout frame : frames ) {

            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // گرفتن شناسه‌ی فریمی که کلیک شده
                    int frameId = v.getId();
                    Log.d("FrameClicked", "Clicked on: " + getResources().getResourceEntryName(frameId));

                    String frameIdName = getResources().getResourceEntryName(frameId);
                    // گرفتن دو کاراکتر آخر از شناسه‌ی فریم
                    String textStrId = "";


                    // Example: a tap on frame12 gives the entry name "frame12", its last two
                    // characters "12", and so textStrId "text12".
                    if (frameIdName.length() >= 2) {
                        String lastTwoCharacters = frameIdName.substring(frameIdName.length() - 2);
                        textStrId = "text" + lastTwoCharacters;
                    } else {
                        Log.d(TAG, "رشته کمتر از دو کاراکتر است.: ");
                    }

                    Log.d(TAG, "textStrId: " + textStrId);

                    // ساخت شناسه‌ی متنی بر اساس دو کاراکتر آخر
                    // getIdentifier returns 0 for an unknown name, findViewById then returns null,
                    // and selectedText stays "", so the month label is cleared.
                    int resId = getResources().getIdentifier(textStrId, "id", getPackageName());
                    Log.d(TAG, "resId: " + resId);
                    TextView textView = findViewById(resId);
                    String selectedText = "";
                    if (textView != null) {
                        selectedText = textView.getText().toString();
                        Log.d("SelectedText", "Text: " + selectedText);
                    }
                    // Both the label and monthStr take the tapped text, even an empty one, so the
                    // value shown and the value sent stay the same.
                    textBirthMonthCu.setText(selectedText);
                    monthStr = selectedText;
                    // Maps the tapped month label to the two-digit month number that showDays
                    // parses later and the edit sends as the month. A label that matches no case
                    // leaves textMonthNumber at its previous value.
                    switch (monthStr) {
                        case "فروردین" :
                            textMonthNumber = "01";
                            break;
                        case "اردیبهشت" :
                            textMonthNumber = "02";
                            break;
                        case "خرداد":
                            textMonthNumber = "03";
                            break;

                        case "تیر":
                            textMonthNumber = "04";
                            break;
                        case "مرداد":
                            textMonthNumber = "05";
                            break;

                        case "شهریور":
                            textMonthNumber = "06";
                            break;
                        case "مهر":
                            textMonthNumber = "07";
                            break;
                        case "آبان":
                            textMonthNumber = "08";
                            break;

                        case "آذر":
                            textMonthNumber = "09";
                            break;
                        case "دی":
                            textMonthNumber = "10";
                            break;
                        case "بهمن":
                            textMonthNumber = "11";
                            break;
                        case "اسفند":
                            textMonthNumber = "12";
                            break;
                    }
                    // Picking a month closes the month dialog and the backdrop at once. The day is
                    // not cleared, so a day chosen earlier stays as it is.
                    consDateDialog.setVisibility(View.GONE);
                    frameDialogBackView.setVisibility(View.GONE);
                }
            });
        }
    }
    /**
     * Copies the record from the Intent extras into the fields and the views. A missing string
     * extra gives null, and a missing level or sex gives 0.
     */
    private void getData() {
        Intent intent = getIntent();
        ci = intent.getStringExtra("ci");
        name = intent.getStringExtra("name");
        last_name = intent.getStringExtra("last_name");
        phone_number = intent.getStringExtra("phone_number");
        yearBirthStr = intent.getStringExtra("year");
        monthStr = intent.getStringExtra("monthStr");
        textMonthNumber = intent.getStringExtra("month");
        dayBirthStr = intent.getStringExtra("day");
        job = intent.getStringExtra("job");
        work_place = intent.getStringExtra("work_place");
        reagent_name = intent.getStringExtra("reagent_name");
        reagent_phone = intent.getStringExtra("reagent_phone");
        customerLevelInt = intent.getIntExtra("level",0);
        customerSexInt = intent.getIntExtra("sex",0);


        // Null and the marker "false" both show as an empty box, matching how fieldsCheck stores
        // empty optional fields as "false".
        if (name==null || name.equals("false")){
            name_edit_up.setText("");
        }else {
            name_edit_up.setText(name);
        }
        if (last_name==null || last_name.equals("false")){
            lastName_edit_uc.setText("");
        }else {
            lastName_edit_uc.setText(last_name);
        }
        if (phone_number==null || phone_number.equals("false")){
            phone_num_edit_uc.setText("");
        }else {
            phone_num_edit_uc.setText(phone_number);
        }

        if (job==null || job.equals("false")){
            job_edit_uc.setText("");
        }else {
            job_edit_uc.setText(job);
        }
        if (work_place==null || work_place.equals("false")){
            job_loc_edit_uc.setText("");
        }else {
            job_loc_edit_uc.setText(work_place);
        }
        if (reagent_name==null || reagent_name.equals("false")){
            reagent_edit_uc.setText("");
        }else {
            reagent_edit_uc.setText(reagent_name);
        }
        if (reagent_phone==null || reagent_phone.equals("false")){
            reagent_phone_num_edit_uc.setText("");
        }else {
            reagent_phone_num_edit_uc.setText(reagent_phone);
        }

        // The date parts are shown as they arrive. A null part shows as empty text, and the fields
        // keep null until a picker sets them.
        textBirthYearCu.setText(yearBirthStr);
        textBirthMonthCu.setText(monthStr);
        textBirthDayCu.setText(dayBirthStr);
        // Only 0 and 1 check a button from code. Any other level or sex value leaves the radio
        // group as the layout defines it.
        if (customerLevelInt == 0){
            radioNormalLevel.setChecked(true);
        }else if (customerLevelInt == 1){
            radioVipLevel.setChecked(true);
        }
        if (customerSexInt == 0){
            radioMan.setChecked(true);
        }else if (customerSexInt == 1){
            radioWoman.setChecked(true);
        }
    }
    private void radioGroupSetting(){
        // رادیو گروپ جنسیت
        radioGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checked id is resolved to its button, and the button's visible text chooses
                // the number. Text that matches no case leaves customerSexInt at its previous
                // value.
                RadioButton radioButton = findViewById(i);
                String gender = radioButton.getText().toString(); // به عنوان مثال: "مرد" یا "زن"

                switch (gender) {
                    case "مرد": // اگر "مرد" انتخاب شده
                        customerSexInt = 0; // فرضاً مردان را با 0 نشان دهیم
                        break;
                    case "زن": // اگر "زن" انتخاب شده
                        customerSexInt = 1; // فرضاً زنان را با 1 نشان دهیم
                        break;
                }
            }
        });


        // رادیو گروپ سطح مشتری
        radioGroupLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Like the sex group, the number comes from the button text: 0 for the normal
                // label, 1 for the "vip" label, and no change for any other text.
                RadioButton radioButton = findViewById(i);
                String level = radioButton.getText().toString(); // به عنوان مثال: "معمولی" یا "vip"

                switch (level) {
                    case "معمولی": // اگر "معمولی" انتخاب شده
                        customerLevelInt = 0; // فرضاً عادی را با 0 نشان دهیم
                        break;
                    case "vip": // اگر "vip" انتخاب شده
                        customerLevelInt = 1; // فرضاً VIP را با 1 نشان دهیم
                        break;
                }

            }
        });

    }
    /**
     * Builds the day picker for the given year and month. It adds seven weekday header cells, then
     * one cell per entry of every week returned by PersianCalendarGenerator.generateCalendar.
     * Entries equal to 0 become blank cells that cannot be tapped.
     */
    private void showDays(int startYear,int month){
        // The title shows the month label and the year string separated by two spaces, taken from
        // the fields rather than from the int parameters.
        textDateTitle.setText(monthStr+"  "+yearBirthStr);
        // بارگذاری عناوین روزهای هفته
        String[] daysOfWeek = {"ش", "ی", "د", "س", "چ", "پ", "ج"};

        // گرفتن ارجاع به GridLayout
        calendarGrid = findViewById(R.id.calendarGrid);

        // حذف محتوای قبلی
        calendarGrid.removeAllViews();

        // اضافه کردن عناوین روزهای هفته
        for (String day : daysOfWeek) {
            TextView dayView = new TextView(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // A width of 0 together with a column weight of 1 lets GridLayout split each row's
            // width equally among the columns.
            params.width = 0; // هر ستون دارای عرض یکسان است.
            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f); // هر ستون دارای وزن یکسان
            dayView.setLayoutParams(params);
            dayView.setGravity(Gravity.CENTER);
            // Converts 9 dp into pixels for the current screen. For example, at a density of 3.0
            // the margin on each side is 27 px.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
            params.setMargins(margin, margin, margin, margin);
            dayView.setLayoutParams(params);

            dayView.setGravity(Gravity.CENTER);
            dayView.setTextColor(getResources().getColor(R.color.mainColor));
            dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            dayView.setTypeface(ResourcesCompat.getFont(this,R.font.yekan_bakh_en_bold));
            dayView.setText((day.equals("0"))?"":String.valueOf(day));
            calendarGrid.addView(dayView);
        }

        // اضافه کردن روزهای ماه به صورت جدول
        List<List<Integer>> monthCalendar = PersianCalendarGenerator.generateCalendar(startYear, month);
        for (List<Integer> week : monthCalendar) {
            for (int day : week) {
                TextView dayView = new TextView(this);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = 0; // هر ستون دارای عرض یکسان است.
                params.height = GridLayout.LayoutParams.WRAP_CONTENT;
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f); // هر ستون دارای وزن یکسان
                dayView.setLayoutParams(params);
                dayView.setGravity(Gravity.CENTER);
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());
                params.setMargins(margin, margin, margin, margin);
                dayView.setLayoutParams(params);

                dayView.setGravity(Gravity.CENTER);
                dayView.setTextColor(getResources().getColor(R.color.mainColor));
                dayView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                dayView.setTypeface(ResourcesCompat.getFont(this,R.font.yekan_bakh_en_bold));
                dayView.setText((day == 0) ? "" : String.valueOf(day));
                // Only real days get a click handler, so a blank padding cell cannot set the birth
                // day.
                if (day !=0){
                    dayView.setText(String.valueOf(day));
                    dayView.setOnClickListener(view -> {
                        TextView t = (TextView) view;
                        String dayClicked = t.getText().toString();
                        // The number is parsed and then written back, so a tap on "5" stores "5"
                        // without a leading zero, unlike the month number, which is stored as
                        // "05".
                        int numberDayClicked = Integer.parseInt(dayClicked);
                        dayBirthStr = String.valueOf(numberDayClicked);
                        textBirthDayCu.setText(dayBirthStr);
                        // Choosing a day closes all the pickers and the backdrop in one step.
                        consYearDialog.setVisibility(View.GONE);
                        frameDialogBackView.setVisibility(View.GONE);
                        consDateDialog.setVisibility(View.GONE);
                        consDaysDialog.setVisibility(View.GONE);
                    });
                }
                calendarGrid.addView(dayView);
            }
        }
    }
    /**
     * Fills the year picker with 105 years, from 1300 to 1404, where list index i holds the year
     * 1300 + i.
     */
    private void yearAdapterSetting() {
        yearModels= new ArrayList<>();
        //پر کردن مدل تاریخ ها
        int year = 1300;
        for (int i = 0; i < 105; i++) {
            YearModel model = new YearModel(String.valueOf(year));
            yearModels.add(model);
            year += 1;
        }
        yearAdapter = new YearAdapter(this, yearModels);

        // تنظیم Layout Manager برای RecyclerView
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recYear.setLayoutManager(layoutManager);

        // تنظیم Adapter برای RecyclerView
        recYear.setAdapter(yearAdapter);
        // Position 55 is the year 1355 (1300 + 55), so the list opens around that year instead of
        // at the top.
        recYear.scrollToPosition(55);
        yearAdapter.setOnItemClickListener(new YearAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v, YearModel yearModel) {
                consYearDialog.setVisibility(View.GONE);
                frameDialogBackView.setVisibility(View.GONE);
                // Only the year changes. The month and day already chosen are kept and are not
                // checked against the new year.
                yearBirthStr = yearModel.getYear();
                textBirthYearCu.setText(yearBirthStr);
            }
        });
    }
    /**
     * Attaches the border and focus handlers to the name, last name and phone boxes. Typing resets
     * a box's frame to the normal border, and leaving an empty name or last name box shows an
     * error and a red border.
     */
    private void editTextSettings() {
        name_edit_up.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears an error border set earlier by the focus handler or by
                // fieldsCheck.
                name_frame_new_customer.setBackgroundResource(R.drawable.back_frame_rectangle);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        name_edit_up.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String inputText;
                // b is false when focus leaves the box. An empty value then gets an immediate
                // error, before the user submits.
                if (!b) { // وقتی فوکوس از EditText خارج شد
                    inputText = name_edit_up.getText().toString();

                    if (inputText.isEmpty()) {
                        Error("نامتان را بنویسید");
                        name_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
                    } else {
                        // The trimmed name is stored here, but fieldsCheck reads the box again, so
                        // the value sent is always the current text.
                        name = name_edit_up.getText().toString().trim();
                    }
                }
            }
        });
        lastName_edit_uc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastName_frame_new_customer.setBackgroundResource(R.drawable.back_frame_rectangle);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        lastName_edit_uc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) { // وقتی فوکوس از EditText خارج شد
                    String inputText = lastName_edit_uc.getText().toString();

                    if (inputText.isEmpty()) {
                        Error("نام خانوادگی تان را بنویسید");
                        lastName_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
                    }
                }
            }
        });
        // The phone box only resets its border while typing; its length is checked only in
        // fieldsCheck.
        phone_num_edit_uc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                phone_num_frame_new_customer.setBackgroundResource(R.drawable.back_frame_rectangle);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Reads and trims every box, then checks name, last name and phone in that order. It returns
     * at the first failure after showing an error and marking that field's frame red. Only when
     * all three pass does it start the request.
     */
    private void fieldsCheck() {
        name = name_edit_up.getText().toString().trim();
        last_name = lastName_edit_uc.getText().toString().trim();
        phone_number = phone_num_edit_uc.getText().toString().trim();
        job = job_edit_uc.getText().toString().trim();
        work_place = job_loc_edit_uc.getText().toString().trim();
        reagent_name = reagent_edit_uc.getText().toString().trim();
        reagent_phone = reagent_phone_num_edit_uc.getText().toString().trim();


        if (name.isEmpty()){
            Error("نامتان را بنویسید");
            name_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }else if (name.length() <= 2){
            Error("نامتان را کامل بنویسید");
            name_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }
        if (last_name.isEmpty()){
            Error("نام خانوادگی تان را بنویسید");
            lastName_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }else if (last_name.length() <= 2){
            Error("نام خانوادگی تان را کامل بنویسید");
            lastName_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }
        if (phone_number.isEmpty()){
            Error("شماره همراه را بنویسید");
            phone_num_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }else if (phone_number.length() < 11){
            Error("شماره همراه را کامل بنویسید");
            phone_num_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }
        // Empty optional fields are sent as the marker "false", which getData turns back into an
        // empty box on the next load.
        if (job.isEmpty()){
            job = "false";
        }
        if (work_place.isEmpty()){
            work_place = "false";
        }
        if (reagent_name.isEmpty()){
            reagent_name = "false";
        }
        if (reagent_phone.isEmpty()){
            reagent_phone = "false";
        }

        // The loading bar and backdrop stay visible until one of the two callbacks hides them.
        updateLoading(true);
        // The combined date uses the month label, while the separate month argument sends the
        // two-digit number. A part that was never set is concatenated as the text null.
        String birthStr = yearBirthStr+"/"+monthStr+"/"+dayBirthStr;
        Log.d(TAG, "fieldsCheck: phoneStr: "+phone_number);
        editCustomerApi(ci,name,last_name,phone_number,customerSexInt,birthStr,yearBirthStr,textMonthNumber,
                dayBirthStr,job,work_place,reagent_name,reagent_phone,customerLevelInt);
    }
    /**
     * Sends the edit as an asynchronous Retrofit call, using the values returned for the keys nek
     * and rnek together with every field. Each outcome hides the loading bar and then either shows
     * the result dialog or shows an error toast.
     */
    private void editCustomerApi(String ci, String name, String last_name, String phone_number, int sex, String birth_date,
                                 String year, String month_number, String day, String job, String work_space, String reagent_name,
                                 String reagent_phone, int customer_level){
        String nek = SharedPreference.printSharedPreference(this,"nek");
        String rnek = SharedPreference.printSharedPreference(this,"rnek");
        Call<ResponseBody> call = ApiClient.getClient().create(ApiInterface.class).custo_ec(nek,rnek,ci,name,last_name,phone_number,
                sex,birth_date,year,month_number,day,job,work_space,reagent_name,reagent_phone,customer_level);
        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, which is why they can update views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The loading bar is hidden before the body is parsed, so it closes even when
                // parsing fails.
                updateLoading(false);
                if (response.isSuccessful()) {
                    try{
                        // The body can be read only once. Its text must be a JSON object holding a
                        // boolean "ok" and a string "message".
                        String ress = response.body().string();
                        JSONObject jsonObj = new JSONObject(ress);

                        boolean ok = jsonObj.getBoolean("ok");

                        // Both server answers open the result dialog with the server's message.
                        // Only ok = true passes afterUpdate = true, which lets the notice button
                        // close the screen.
                        if (ok){
                            String message = jsonObj.getString("message");

                            resultDialog(true,message,true);
                                Log.d(TAG, "onResponse: gatDataFromServer");
                        }else if (!ok){
                            String message = jsonObj.getString("message");

                            resultDialog(true,message,false);
                        }
                    }catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", ""+ e.getMessage());
                    }
                } else {
                    // For a non-2xx status, body() is null and the details are in errorBody, so
                    // the user only sees a generic message.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", ""+ response.errorBody());
                    Log.i("sendCodeApi: bod ", ""+ response.body());

                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                updateLoading(false);
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                Log.i("sendCodeApi:er ", ""+ t.getMessage());

            }
        });
    }
    /**
     * When ok is true, shows the dialog with the text and sets the image and finishAc from
     * afterUpdate. When ok is false, hides the dialog and backdrop and leaves finishAc unchanged.
     */
    private void resultDialog(boolean ok, String result, boolean afterUpdate){
        if (ok){
            consUpdateResultDialog.setVisibility(View.VISIBLE);
            frameDialogBackView.setVisibility(View.VISIBLE);
            textUpdateResultCustomer.setText(result);
            if (afterUpdate){
                imgUpdateResultDialog.setImageResource(R.drawable.happy);
                finishAc= true;
            }else {
                imgUpdateResultDialog.setImageResource(R.drawable.ic_crying);
                finishAc= false;
            }
        }else {
            consUpdateResultDialog.setVisibility(View.GONE);
            frameDialogBackView.setVisibility(View.GONE);
        }

    }
    /**
     * Every validation and network error goes through this method: a short toast followed by
     * Vibration.startVibration with 500.
     */
    private void Error(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this,500);
    }

    /**
     * Shows or hides the loading bar together with the shared backdrop. Because the backdrop is
     * the same view the pickers use, hiding the loading bar also hides it for any open dialog.
     */
    private void updateLoading(boolean condition){
        if (condition){
            frameDialogBackView.setVisibility(View.VISIBLE);
            updateCustomer_Loading_main.setVisibility(View.VISIBLE);
            updateCustomer_Loading_main.start();
        }else {
            frameDialogBackView.setVisibility(View.GONE);
            updateCustomer_Loading_main.setVisibility(View.GONE);
            updateCustomer_Loading_main.end(true);
        }
    }

}
