/*
 * Builds a form that books a service for one customer and schedules a reminder SMS, posts it to
 * the server, and on success stores the returned SMS row in a local Room database. onViewCreated
 * finds the views, loads the stored date and message template, and wires the listeners and
 * launchers. Once permissions allow, it also reads the latest call and SMS. A customer comes from
 * the debounced search list, the last call or SMS, or the new-customer dialog, and is kept in uid,
 * userName and userLastName. Date and time come from the calendar screen or the shared view model.
 * refreshMessage re-renders the SMS box from templateText after each change, and fieldCheck
 * validates the form before submitting it.
 */
package fragment;

import adapter.MyCustomersAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import api.ApiClient;

import classes.LastCommHelper;
import classes.SharedPreference;
import classes.SharedViewModel;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;

import database.AppDatabase;
import database.Sms;
import database.SmsDao;

import interfaces.ApiInterface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.CustomerModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import saman.zamani.persiandate.PersianDate;

import utils.VerticalSpacer;

import www.custo.app.CalendarActivity;
import www.custo.app.Patterns;
import www.custo.app.R;

/**
 * Form state lives in fields rather than in the views, so listeners, activity results, view-model
 * data and network callbacks all write into the same fields. fieldCheck and addServiceApiMethod
 * read whatever those fields hold at submit time.
 */
public class ServicesFragment extends Fragment {
    /**
     * Page index of this fragment inside the host pager. getDataFromAc compares the shared view
     * model's target index with it before it takes the date data sent with that index.
     */
    private static final int MY_INDEX = 1;
    /**
     * A single background thread for the call-log and SMS reads in loadData, so two reads run one
     * after another and never at the same time. It is shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts the results of background reads back to the UI thread. Its pending messages are
     * dropped in onDestroy, so a read that finishes late does not reach bind.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * checkAndLoad calls loadData directly only when all three of these are already granted.
     * Otherwise it requests all three together.
     */
    private static final String[] PERMS = {
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_CONTACTS
    };
    private ActivityResultLauncher<String[]> permLauncher;
    private ActivityResultLauncher<Intent> calendarLauncher;
    private View view;
    private SmsDao smsDao;
    private AppDatabase db;
    /**
     * Search mode sent to the server as the first search argument. The search icon cycles it 1 → 2
     * → 3 → 1, with text input for 1 and 2 and numeric input for 3.
     */
    private int customerSearchType = 1;
    /**
     * Id of the chosen customer. Empty means none is chosen: fieldCheck refuses to submit,
     * startDialog resets it to empty after a successful booking, and onViewCreated re-shows the
     * selection when it is not empty.
     */
    private String uid = "";
    /**
     * 1 while the SMS switch is on, 0 when it is off. fieldCheck checks the SMS text length only
     * when this is 1, and the value is passed unchanged to the add-service call.
     */
    private int sendSms = 1;
    private String smsStr;
    private String serviceStr;
    private String nameStr;
    private String lastNameStr;
    private String phoneStr;
    private String noteStr;
    private String noteCustomerStr;
    private EditText search_edittext_ns;
    private EditText service_edit_ns;
    private EditText sms_edit_ns;
    private EditText note_edit_ns;
    private EditText note_edit_ns_customer;
    private SwitchCompat switchSms;
    private EditText name_edit_nc;
    private EditText lastName_edit_ns;
    private EditText phone_num_edit_ns;
    private FrameLayout name_frame_customer;
    private FrameLayout lastName_frame_customer;
    private FrameLayout frame_service_ns;
    private LinearLayout frame_send_sms_ns;
    private FrameLayout name_frame_new_customer;
    private FrameLayout lastName_frame_new_customer;
    private FrameLayout phone_num_frame_new_customer;
    private FrameLayout btn_create_new_customer;
    private FrameLayout btnCancelNewCustomer;
    private TextView textUserNameService;
    private TextView textUserLastNameService;
    private TextView textCreateNewService;
    private TextView dialogTextService;
    private TextView textNameTitleService;
    private TextView textLastNameTitleService;
    private TextView noDataTextServiceFrag;
    private ImageView search_type_ic_ns;
    private ImageView imgDialog;
    private String TAG = "Service Fragment";
    private String userId = "0";
    private String userName = "";
    private String userLastName = "";
    private String brandFounderName = "";
    /**
     * This is the search debounce timer. It is cancelled on every keystroke and when the view
     * goes, and replaced in afterTextChanged.
     */
    private Timer timer = new Timer();
    /**
     * Quiet period after the last edit of the search box before the search request is made. A 2000
     * ms delay means a burst of typing produces one request.
     */
    private final long DELAY = 2000; // in ms
    private RecyclerView recyclerView_mc_ns;
    /**
     * Rebuilt from scratch on each successful search response and handed to a new adapter, so
     * stale rows from an earlier search never mix with new ones.
     */
    private ArrayList<CustomerModel> customerModels;
    private MyCustomersAdapter myCustomersAdapter;
    private FrameLayout frame_create_ns;
    private FrameLayout frameDialogBackViewNs;
    private FrameLayout frameFromMonth;
    private FrameLayout frameDayService;
    private FrameLayout frame_hour_ns;
    private ConstraintLayout consDateDialogNs;
    private ConstraintLayout consMonthsDialogCalendarAc;
    private ConstraintLayout constraintMainServiceFrag;
    private ConstraintLayout consCustomerRecyclerView;
    private ConstraintLayout consSelectedCustomerData;
    private ConstraintLayout search_layout_my_customers_services;
    private ConstraintLayout consSituationDialogService;
    private LoadingDotBarView gCustomer_search_Loading_ns;
    private FrameLayout frame00;
    private FrameLayout frame10;
    private FrameLayout frame20;
    private FrameLayout frame01;
    private FrameLayout frame11;
    private FrameLayout frame21;
    private FrameLayout frame02;
    private FrameLayout frame12;
    private FrameLayout frame22;
    private FrameLayout frame03;
    private FrameLayout frame13;
    private FrameLayout frame23;

    private FrameLayout frameDialogBackView;
    private FrameLayout frameDialogBackViewService;

    private FrameLayout frameTopRight;
    private FrameLayout frameTopLeft;
    private FrameLayout frameBottomRight;
    private FrameLayout frameBottomLeft;
    private FrameLayout btn_dialog;
    private String dayStr;
    private String serviceNameStr;
    private String startHourStr;
    private String endHouStr;
    private TextView textFromMonth;
    private TextView textDateTitleCalendarAc;
    private TextView textDateTitle;
    private String textYearStr;
    private String textMonthStr;
    private String textDayStr;
    private TextView textYearService;
    private TextView textDayService;
    private TextView textStartTime;
    private TextView textEndTime;
    private GridLayout calendarGrid;
    private ConstraintLayout cons_bottom_new_service;
    private RadioGroup radioGroupSms;

    /**
     * Twelve cell frames filled in by setListeners. Each cell's id ends in the same two characters
     * as the id of the text view holding its label.
     */
    private FrameLayout[] frames;
    private String yearBirthStr;
    private FrameLayout frameLeft;
    private FrameLayout frameRight;
    /**
     * Shared between afterTextChanged and the timer task. The task reads it when it fires, so it
     * searches with the latest trimmed text, not the text at the moment of scheduling.
     */
    private String customerSearchText = "false";
    private ActivityResultLauncher<Intent> launcher;
    private RadioButton radioSystemNum;
    private RadioButton radioOwnerNum;
    private LoadingDotBarView loadingNewCustomer;
    private RelativeLayout rightRel;
    private RelativeLayout leftRel;
    private View rightView;
    private View leftView;
    private RelativeLayout loadingMainPageRelative;
    private LoadingDotBarView loadingMainPage;
    private TextView rightText;
    private TextView leftText;
    private String reminderMessageStr = "";
    private String renderedText;
    private String templateText;
    private RelativeLayout relUsePatternNs;
    private ActivityResultLauncher<Intent> patternLauncher;
    private RelativeLayout AddCustomerRelativeDialog;
    private int uidInt = 0;
    private int serviceInt = 0;
    private int smsInt = 0;
    private int timeInt = 0;
    /**
     * Line used to send the SMS, passed to the add-service call. It starts at 0 to match the owner
     * radio button checked in imports, and radioGroupSetting changes it when the selection
     * changes.
     */
    private int sendSMSLine = 0;
    private TextView txtSmsName, txtCallName;
    /**
     * Filled by bind from the latest call and SMS. frameRight and frameLeft send these values to
     * customerCheckApi when tapped.
     */
    private String lastCallName = "", lastCallPhone = "";
    private String lastSmsName = "", lastSmsPhone = "";
    /**
     * Submission gate checked by fieldCheck. It is set from the calendar results' timeSituation
     * extra, or set to true by data from the shared view model.
     */
    private boolean timeBool = false;
    private boolean canUseAll = false;
    /**
     * Reminder timing chosen by the four corner frames, values 1 to 4. stringSplit maps it to the
     * day word in the message, and it is sent as the last add-service argument.
     */
    private int sendTime = 1;
    private SharedViewModel viewModel;
    private Boolean isSavedCall = false;
    private Boolean isSavedSms = false;
    private boolean canReservedFinal = false;
    /**
     * Set by bind from the latest SMS. When false, tapping frameLeft shows an error instead of
     * looking up the sender.
     */
    private boolean canReplySms = false;

    /**
     * The launcher is registered in the constructor, before the fragment is created, which is the
     * time registerForActivityResult accepts. openSecondActivity starts the calendar screen with
     * it.
     */
    public ServicesFragment() {
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                Intent data = result.getData();
                String resultValue = data.getStringExtra("result_key");
                String startHour = data.getStringExtra("startHour");
                String startMinute = data.getStringExtra("startMinute");
                String endHour = data.getStringExtra("endHour");
                String endMinute = data.getStringExtra("endMinute");
                textDayStr = data.getStringExtra("dayStr");
                timeBool = data.getBooleanExtra("timeSituation", false);
                canReservedFinal = data.getBooleanExtra("canReserved", true);
                // Hour and minute extras are joined as given, so "9" and "30" become "9:30" with
                // no zero padding.
                startHourStr = startHour + ":" + startMinute;
                endHouStr = endHour + ":" + endMinute;
                textStartTime.setText(startHourStr);
                textEndTime.setText(endHouStr);
                textDayService.setText(textDayStr);
                // createSmsText writes a fixed message, but refreshMessage runs right after it and
                // sets sms_edit_ns again from templateText, so the box ends up showing the
                // rendered template.
                createSmsText(userName, startHourStr);
                Log.d(TAG, "canReservedFinal: " + canReservedFinal);
                refreshMessage();
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout parameters are not resolved against
        // the container.
        view = inflater.inflate(R.layout.fragment_services, null);

        permLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Starts as granted and fails on the first denied entry. An empty result map
                    // therefore counts as granted and leads straight to loadData.
                    boolean granted = true;
                    for (Map.Entry<String, Boolean> e : result.entrySet()) {
                        if (!Boolean.TRUE.equals(e.getValue())) {
                            granted = false;
                            break;
                        }
                    }
                    if (granted) {
                        loadData();
                    } else {
                        // The toast needs an attached context, and requireContext would throw once
                        // the fragment is detached.
                        if (isAdded()) {
                            Toast.makeText(requireContext(),
                                    "برای نمایش تماس و پیامک به مجوز نیاز است",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: every later step in this method, starting with getDateData's
        // refreshMessage, uses the view fields that imports fills in.
        imports();
        // The pager makes this view again after a visit to a far page: a chosen customer shows
        // again the way a pick shows it.
        if (!uid.isEmpty()) {
            showChosenCustomer();
        }

        getDateData();

        onClicks();

        editTextSettings();

        setListeners();

        editTextSetting();

        radioGroupSetting();

        // Observers here are tied to the view lifecycle, so they go away with this view and are
        // registered again when the view is recreated.
        getDataFromAc();

        getFounderData();

        // Registers patternLauncher and calendarLauncher. The click listeners set up earlier
        // launch them only on a user tap, which happens after this method returns.
        getActivityResult();

        // Runs last so that txtCallName and txtSmsName exist before bind writes to them.
        checkAndLoad();
    }

    private void checkAndLoad() {
        // Stops at the first missing permission. Any missing one sends the whole PERMS array to
        // the request launcher, whose callback calls loadData only if every entry comes back
        // granted.
        boolean allGranted = true;
        for (String perm : PERMS) {
            int res = ContextCompat.checkSelfPermission(
                    requireContext(), perm);
            if (res != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            loadData();
        } else {
            permLauncher.launch(PERMS);
        }
    }

    private void loadData() {
        // The application context is taken on the UI thread, before the background task, because
        // requireContext throws once the fragment is detached. Using it keeps the task from
        // holding the fragment's own context.
        final Context appCtx = requireContext().getApplicationContext();
        executor.execute(() -> {
            LastCommHelper.Item call = LastCommHelper.getLastCall(appCtx);  // CallLog
            LastCommHelper.Item sms = LastCommHelper.getLastSms(appCtx);    // Inbox
            main.post(() -> {
                // The read can finish after the user has left the page. Binding is skipped then,
                // because the text views would belong to a destroyed view.
                if (!isAdded() || getView() == null) return;
                bind(call, sms);
            });
        });
    }

    private void bind(@Nullable LastCommHelper.Item call,
                      @Nullable LastCommHelper.Item sms) {
        // The formatter and toPersian are only used for the log output. The text views show
        // display() from each item.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm  yyyy/MM/dd", Locale.US);
        if (call != null) {
            Log.d(TAG, "bind: call.display(): " + " " + call.display());
            Log.d(TAG, "bind: toPersian(): " + " " + toPersian(sdf.format(new Date(call.date))));
            // A blank call name is stored as empty text, so customerCheckApi receives "" rather
            // than null for unnamed numbers.
            if (call.name != null && !call.name.isEmpty()) {
                lastCallName = call.name;
            } else {
                lastCallName = "";
            }
            isSavedCall = call.isSaved;
            Log.d(TAG, "bind: isSavedCall: " + isSavedCall);
            lastCallPhone = call.number;
            txtCallName.setText(call.display());
        } else {
            Log.d(TAG, "bind: call.display(): " + " " + "تماسی یافت نشد");
            Log.d(TAG, "bind: toPersian(): " + " " + "");
            txtCallName.setText("تماسی یافت نشد");
        }
        if (sms != null) {
            if (sms.canReply) {
                canReplySms = true;
            } else {
                canReplySms = false;
            }
            isSavedSms = sms.isSaved;
            Log.d(TAG, "bind: isSavedSms: " + isSavedSms);
            // Unlike the call branch, the SMS name is stored as received, including null.
            lastSmsName = sms.name;
            lastSmsPhone = sms.number;
            Log.d(TAG, "bind: call.display(): " + " " + sms.display());
            Log.d(TAG, "bind: toPersian(): " + " " + sms.body);
            txtSmsName.setText(sms.display());
        } else {
            Log.d(TAG, "bind: sms.display(): " + " " + "پیامکی یافت نشد");
            Log.d(TAG, "bind: toPersian(): " + " " + "");
            txtSmsName.setText("پیامکی یافت نشد");
        }
    }

    /**
     * Replaces each ASCII digit with the matching Extended Arabic-Indic digit by index (ch - '0')
     * and leaves every other character as it is. For example, "12:05" becomes the same four digits
     * in Persian form, with the colon untouched.
     */
    private String toPersian(String s) {
        final char[] p = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) {
            sb.append((ch >= '0' && ch <= '9') ? p[ch - '0'] : ch);
        }
        return sb.toString();
    }


    // A search still waiting for its delay is dropped with the view it would fill.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        timer.cancel();
    }

    // Cleanup
    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a read still running in loadData.
        // removeCallbacksAndMessages(null) drops every post still pending on the main handler,
        // including a bind that has not run yet.
        executor.shutdownNow();
        main.removeCallbacksAndMessages(null);
    }

    /**
     * Looks up every view field from the inflated layout. textDateTitle and
     * textDateTitleCalendarAc point at the same view.
     */
    private void imports() {

        search_type_ic_ns = view.findViewById(R.id.search_type_ic_ns);

        imgDialog = view.findViewById(R.id.imgDialog);

        textFromMonth = view.findViewById(R.id.textFromMonth);

        textDateTitle = view.findViewById(R.id.textDateTitleServiceFragment);

        search_edittext_ns = view.findViewById(R.id.search_edittext_ns);

        service_edit_ns = view.findViewById(R.id.service_edit_ns);

        sms_edit_ns = view.findViewById(R.id.sms_edit_ns);

        note_edit_ns = view.findViewById(R.id.note_edit_ns);

        note_edit_ns_customer = view.findViewById(R.id.note_edit_ns_customer);

        switchSms = view.findViewById(R.id.switchSms);

        frameFromMonth = view.findViewById(R.id.frameFromMonth);

        frameDialogBackViewNs = view.findViewById(R.id.frameDialogBackViewNewService);

        consDateDialogNs = view.findViewById(R.id.consDateDialogNewService);

        cons_bottom_new_service = view.findViewById(R.id.cons_bottom_new_service);

        frame_create_ns = view.findViewById(R.id.frame_create_ns);

        frameDialogBackView = view.findViewById(R.id.frameDialogBackView);

        frame00 = view.findViewById(R.id.frame00);
        frame10 = view.findViewById(R.id.frame10);
        frame20 = view.findViewById(R.id.frame20);
        frame01 = view.findViewById(R.id.frame01);
        frame11 = view.findViewById(R.id.frame11);
        frame21 = view.findViewById(R.id.frame21);
        frame02 = view.findViewById(R.id.frame02);
        frame12 = view.findViewById(R.id.frame12);
        frame22 = view.findViewById(R.id.frame22);
        frame03 = view.findViewById(R.id.frame03);
        frame13 = view.findViewById(R.id.frame13);
        frame23 = view.findViewById(R.id.frame23);

        frameTopRight = view.findViewById(R.id.frameTopRight);
        frameTopLeft = view.findViewById(R.id.frameTopLeft);
        frameBottomRight = view.findViewById(R.id.frameBottomRight);
        frameBottomLeft = view.findViewById(R.id.frameBottomLeft);

        frameRight = view.findViewById(R.id.frameRight);
        frameLeft = view.findViewById(R.id.frameLeft);

        name_edit_nc = view.findViewById(R.id.name_edit_nc);
        lastName_edit_ns = view.findViewById(R.id.lastName_edit_ns);
        phone_num_edit_ns = view.findViewById(R.id.phone_num_edit_ns);


        name_frame_customer = view.findViewById(R.id.name_frame_customer);
        lastName_frame_customer = view.findViewById(R.id.lastName_frame_customer);

        frame_service_ns = view.findViewById(R.id.frame_service_ns);
        frame_send_sms_ns = view.findViewById(R.id.frame_send_sms_ns);
        frame_hour_ns = view.findViewById(R.id.frame_hour_ns);
        frameDayService = view.findViewById(R.id.frameDayService);

        name_frame_new_customer = view.findViewById(R.id.name_frame_new_customer);
        lastName_frame_new_customer = view.findViewById(R.id.lastName_frame_new_customer);
        phone_num_frame_new_customer = view.findViewById(R.id.phone_num_frame_new_customer);

        btn_create_new_customer = view.findViewById(R.id.frameAddCustomerDialog);
        btnCancelNewCustomer = view.findViewById(R.id.frameCancelAddCustomerDialog);

        textNameTitleService = view.findViewById(R.id.textNameTitleService);
        textLastNameTitleService = view.findViewById(R.id.textLastNameTitleService);

        noDataTextServiceFrag = view.findViewById(R.id.noDataTextServiceFrag);

        textUserNameService = view.findViewById(R.id.textUserNameService);

        textUserLastNameService = view.findViewById(R.id.textUserLastNameService);

        textCreateNewService = view.findViewById(R.id.textCreateNewService);

        dialogTextService = view.findViewById(R.id.dialogTextService);

        textYearService = view.findViewById(R.id.textYearService);
        textDayService = view.findViewById(R.id.textDayService);
        textStartTime = view.findViewById(R.id.textStartTime);
        textEndTime = view.findViewById(R.id.textEndTime);

        textDateTitleCalendarAc = view.findViewById(R.id.textDateTitleServiceFragment);

        consMonthsDialogCalendarAc = view.findViewById(R.id.consMonthsDialogCalendarAc);

        recyclerView_mc_ns = view.findViewById(R.id.recyclerView_mc_ns);

        consCustomerRecyclerView = view.findViewById(R.id.consCustomerRecyclerView);

        constraintMainServiceFrag = view.findViewById(R.id.constraintMainServiceFrag);
        consSelectedCustomerData = view.findViewById(R.id.consSelectedCustomerData);
        search_layout_my_customers_services = view.findViewById(R.id.search_layout_my_customers_services);
        consSituationDialogService = view.findViewById(R.id.consSituationDialogService);
        frameDialogBackViewService = view.findViewById(R.id.frameDialogBackViewService);

        btn_dialog = view.findViewById(R.id.btn_dialog);

        gCustomer_search_Loading_ns = view.findViewById(R.id.gCustomer_search_Loading_ns);
        loadingNewCustomer = view.findViewById(R.id.loadingNewCustomer);
        loadingMainPage = view.findViewById(R.id.loadingMainPage);

        radioGroupSms = view.findViewById(R.id.radioGroupSms);
        radioSystemNum = view.findViewById(R.id.radioSystemNum);
        radioOwnerNum = view.findViewById(R.id.radioOwnerNum);

        rightRel = view.findViewById(R.id.services_right_rel);
        leftRel = view.findViewById(R.id.services_left_rel);

        loadingMainPageRelative = view.findViewById(R.id.loadingMainPageRelative);

        rightView = view.findViewById(R.id.services_right_view);
        leftView = view.findViewById(R.id.services_left_view);

        leftText = view.findViewById(R.id.services_left_text);
        rightText = view.findViewById(R.id.services_right_text);

        txtSmsName = view.findViewById(R.id.txtSmsName);
        txtCallName = view.findViewById(R.id.txtCallName);

        relUsePatternNs = view.findViewById(R.id.relUsePatternNs);

        AddCustomerRelativeDialog = view.findViewById(R.id.AddCustomerRelativeDialog);

        // Checked before radioGroupSetting installs its listener, so this default selection does
        // not run the listener, and sendSMSLine keeps its initial 0.
        radioOwnerNum.setChecked(true);
    }

    private void radioGroupSetting() {
        // The SMS line is chosen by comparing the checked button's label text. One label gives 1
        // and another gives 0; a label matching neither case leaves sendSMSLine unchanged.
        radioGroupSms.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton selectedRB = view.findViewById(checkedId);
            String selectedText = selectedRB.getText().toString();
            switch (selectedText) {
                case "شماره سیستمی":
                    sendSMSLine = 1;
                    break;
                case "شماره خودم":
                    sendSMSLine = 0;
                    break;
            }
        });
    }


    private void getFounderData() {
        // The brand name replaces the brand placeholder in stringSplit. This runs after
        // getDateData's first refreshMessage, so the first render still uses the initial empty
        // brand and later renders use the stored value.
        brandFounderName = SharedPreference.printSharedPreference(getContext(), "brand");
    }

    private void onClicks() {

        search_type_ic_ns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap moves to the next mode and changes only the input type, hint and icon.
                // Text already typed is not searched again until it is edited.
                switch (customerSearchType) {
                    case 1:
                        search_edittext_ns.setInputType(InputType.TYPE_CLASS_TEXT);
                        search_edittext_ns.setHint("جستجوی مشتری با نام خانوادگی");
                        search_type_ic_ns.setImageResource(R.drawable.studentcard);
                        customerSearchType = 2;
                        break;
                    case 2:
                        search_edittext_ns.setInputType(InputType.TYPE_CLASS_NUMBER);
                        search_edittext_ns.setHint("جستجوی مشتری با شماره");
                        search_type_ic_ns.setImageResource(R.drawable.ic_mobile_2);
                        customerSearchType = 3;
                        break;
                    case 3:
                        search_edittext_ns.setInputType(InputType.TYPE_CLASS_TEXT);
                        search_edittext_ns.setHint("جستجوی مشتری با نام");
                        search_type_ic_ns.setImageResource(R.drawable.studentcard);
                        customerSearchType = 1;
                        break;
                }
            }
        });


        switchSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sendSms = 1;
                } else {
                    sendSms = 0;
                }
            }
        });

        // The month, day and hour frames all open the same calendar screen. Its result, handled by
        // calendarLauncher, sets date and time together.
        frameFromMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCalendarActivity();
            }
        });
        // An empty listener makes the loading overlay clickable, so it takes taps while visible
        // and the form underneath cannot be used during a lookup.
        loadingMainPageRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Tapping the dim backdrop closes the date dialog without choosing anything.
        frameDialogBackViewNs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frameDialogBackViewNs.setVisibility(View.GONE);
                consDateDialogNs.setVisibility(View.GONE);
            }
        });

        frame_create_ns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fieldCheck();
            }
        });

        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishDialog();
            }
        });

        // Empty listener: the result dialog's backdrop takes taps, so only btn_dialog closes the
        // dialog.
        frameDialogBackViewService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        frameDayService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCalendarActivity();
            }
        });

        frame_hour_ns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCalendarActivity();
            }
        });

        relUsePatternNs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPatternActivity();
            }
        });

        // The two tabs only swap which note box is visible and focused. fieldCheck reads both
        // boxes whichever one is showing.
        rightRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                note_edit_ns.setVisibility(View.VISIBLE);
                note_edit_ns_customer.setVisibility(View.GONE);

                note_edit_ns.requestFocus();
                note_edit_ns_customer.clearFocus();

                rightView.setVisibility(View.VISIBLE);

                rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.mainColor));

                leftView.setVisibility(View.INVISIBLE);

                leftText.setTextColor(ContextCompat.getColor(getContext(), R.color.tusi40));
            }
        });

        leftRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                note_edit_ns.setVisibility(View.GONE);
                note_edit_ns_customer.setVisibility(View.VISIBLE);

                note_edit_ns_customer.requestFocus();
                note_edit_ns.clearFocus();

                leftView.setVisibility(View.VISIBLE);

                leftText.setTextColor(ContextCompat.getColor(getContext(), R.color.mainColor));

                rightView.setVisibility(View.INVISIBLE);

                rightText.setTextColor(ContextCompat.getColor(getContext(), R.color.tusi40));
            }
        });

        frameTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each corner sets its own sendTime, highlights itself and resets the other three
                // to the outline drawable. It then re-renders the message, because the day word
                // depends on sendTime.
                sendTime = 1;
                frameTopRight.setBackgroundResource(R.drawable.back_frame_rectangle_full_stroke_main_color);
                frameTopLeft.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                frameBottomRight.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                frameBottomLeft.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                refreshMessage();
            }
        });
        frameTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTime = 2;
                frameTopLeft.setBackgroundResource(R.drawable.back_frame_rectangle_full_stroke_main_color);
                frameTopRight.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                frameBottomRight.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                frameBottomLeft.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                refreshMessage();
            }
        });
        frameBottomRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTime = 3;
                frameBottomRight.setBackgroundResource(R.drawable.back_frame_rectangle_full_stroke_main_color);
                frameTopLeft.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                frameTopRight.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                frameBottomLeft.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                refreshMessage();
            }
        });
        frameBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendTime = 4;
                frameBottomLeft.setBackgroundResource(R.drawable.back_frame_rectangle_full_stroke_main_color);
                frameTopLeft.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                frameTopRight.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                frameBottomRight.setBackgroundResource(R.drawable.back_frame_rectangle_stroke_main_color);
                refreshMessage();
            }
        });

        frameRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no call read, lastCallPhone is empty and no request is made. Otherwise the
                // blocking overlay shows until customerCheckApi's callback hides it.
                if (TextUtils.isEmpty(lastCallPhone)) {
                    Error("تماسی یافت نشد");
                    return;
                }
                startMainLoading(true);
                customerCheckApi(lastCallPhone, lastCallName, isSavedCall);
            }
        });

        frameLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The SMS lookup needs canReplySms from bind. When it is false, the error text
                // depends on whether any SMS was read at all, told apart by an empty lastSmsPhone.
                if (canReplySms) {
                    startMainLoading(true);
                    customerCheckApi(lastSmsPhone, lastSmsName, isSavedSms);
                } else {
                    Error(TextUtils.isEmpty(lastSmsPhone) ? "پیامکی یافت نشد" : "این شماره تبلیغاتی است و امکان پاسخ ندارد");
                }
            }
        });

        // Empty listener: taps inside the new-customer dialog stop there and do not reach the
        // views behind it.
        AddCustomerRelativeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nothing
            }
        });

        btn_create_new_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validates the dialog fields and, if they pass, sends them through
                // customerCheckApi as a not-yet-saved customer.
                addCustomerfieldsCheck();
            }
        });

        btnCancelNewCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the dialog but keeps whatever was typed in its fields.
                AddCustomerRelativeDialog.setVisibility(View.GONE);
            }
        });

    }

    private void editTextSetting() {
        search_edittext_ns.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // user is typing: reset already started timer (if existing)
                if (timer != null) {
                    // Cancelling here and scheduling in afterTextChanged gives a debounce: only
                    // the timer from the last edit survives its full DELAY. For example, typing
                    // "a" then "al" within two seconds cancels the first timer, and one search for
                    // "al" runs two seconds after the second key.
                    timer.cancel();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                customerSearchText = search_edittext_ns.getText().toString().trim();

                // Text shorter than two characters hides the search spinner; two or more shows it
                // at once, before the delay ends.
                if (customerSearchText.length() < 2) {
                    searchLoading(false);
                }

                if (customerSearchText.length() >= 2) {
                    searchLoading(true);
                }
                // A cancelled Timer cannot be reused, so each edit creates a new one. The task
                // runs on the timer's own thread.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Checked again when the timer fires, so a timer scheduled for short text
                        // does nothing.
                        if (customerSearchText.length() >= 2) {
                            gcnMethod(customerSearchType, customerSearchText);
                        }
                    }
                }, DELAY);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        service_edit_ns.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps serviceStr equal to the trimmed service text, so the service placeholder
                // in the message follows each keystroke.
                serviceStr = service_edit_ns.getText().toString().trim();
                refreshMessage();
            }
        });


    }

    private void gcnMethod(int csid, String cst) {
        // Both stored values are sent with every request made in this class. They are read from
        // preferences on each call, not cached in fields.
        String nekStr = SharedPreference.printSharedPreference(getContext(), "nek");
        String rnekStr = SharedPreference.printSharedPreference(getContext(), "rnek");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Arguments are the search mode (1, 2 or 3) and the trimmed text of at least two
        // characters.
        Call<ResponseBody> responseBodyCall = apiInterface.custo_gc(nekStr, rnekStr, csid, cst);

        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Retrofit delivers this on the UI thread. The check skips work when the fragment
                // has been detached while the request was in flight.
                if (!isAdded()) return;
                TransitionManager.beginDelayedTransition(constraintMainServiceFrag);
                // The results container is shown and the spinner stopped before the response is
                // checked, so an error response still leaves the container visible.
                consCustomerRecyclerView.setVisibility(View.VISIBLE); // setVisibility for consCustomerRecyclerView
                endLoading();
                searchLoading(false);

                if (response.isSuccessful()) {
                    try {
                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        // The body must be JSON with a boolean "ok". A missing key or an
                        // unreadable body goes to the catch below and shows the exception message.
                        boolean status = jsonObject.getBoolean("ok");

                        if (status) {
                            Log.i("CTS", "A9");

                            JSONArray data = jsonObject.getJSONArray("data");// تجزیه رشته JSON به یک آرایه
                            if (data.length() == 0) { // اگر آرایه خالی باشد
                                noDataTextServiceFrag.setVisibility(View.VISIBLE);
                                recyclerView_mc_ns.setVisibility(View.INVISIBLE);
                            } else { // در غیر این صورت حلقه اجرا می شود

                                noDataTextServiceFrag.setVisibility(View.INVISIBLE);
                                recyclerView_mc_ns.setVisibility(View.VISIBLE);

                                customerModels = new ArrayList<>();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject index = data.getJSONObject(i); // آبجکت i ام آرایه JSON
                                    String id = index.getString("id"); // مقدار id را خوانده و به id تخصیص می دهیم
                                    String name = index.getString("name"); // مقدار name را خوانده و به name تخصیص می دهیم
                                    String lastname = index.getString("last_name");
                                    String phone = index.getString("phone_number"); // مقدار phone_number را خوانده و به phone تخصیص می دهیم

                                    // The two trailing fields of CustomerModel are left empty;
                                    // search results carry only id, names and phone.
                                    customerModels.add(new CustomerModel(id, name, lastname, phone, "", "")); // افزودن مشخصات کاربران به لیست کاربران
                                }


                                // Create the adapter to convert the array to views
                                myCustomersAdapter = new MyCustomersAdapter(getContext(), customerModels);

                                // Attach the adapter to the RecyclerView
                                if (recyclerView_mc_ns.getItemDecorationCount() == 0) {
                                    // Added only when none exists. The recycler view is reused
                                    // across searches, and each extra decoration would add another
                                    // 8 dp gap between rows.
                                    recyclerView_mc_ns.addItemDecoration(new VerticalSpacer(dipsToPixels(0), dipsToPixels(8)));
                                }
                                recyclerView_mc_ns.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                recyclerView_mc_ns.setAdapter(myCustomersAdapter);

                                myCustomersAdapter.setOnItemClickListener(new MyCustomersAdapter.ClickListener() {
                                    @Override
                                    public void onItemClick(int position, View v, CustomerModel customerModel) {
                                        // Choosing a row makes that customer current. Later
                                        // searches do not clear the choice until a successful
                                        // booking resets uid.
                                        uid = customerModel.getId();
                                        userName = customerModel.getName();
                                        userLastName = customerModel.getLastname();
                                        TransitionManager.beginDelayedTransition(constraintMainServiceFrag);
                                        showChosenCustomer();
                                        refreshMessage();
                                    }
                                });
                            }
                        } else if (!status) {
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
                    Log.i("sendCodeApi: bod ", String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (!isAdded()) return;
                searchLoading(false);
                Error(t.getMessage());
            }
        });
    }


    private void fieldCheck() {

        serviceNameStr = service_edit_ns.getText().toString().trim();
        noteStr = note_edit_ns.getText().toString().trim();
        noteCustomerStr = note_edit_ns_customer.getText().toString().trim();
        // Clears earlier error highlights first, so only the field that fails this time is marked.
        search_layout_my_customers_services.setBackgroundResource(R.drawable.back_frame_rectangle);
        frame_send_sms_ns.setBackgroundResource(R.drawable.back_frame_rectangle);

        // Checks run in order (customer, SMS text, time) and stop at the first failure.
        // serviceNameStr is not checked, so an empty service name is submitted as is.
        if (uid.isEmpty()) {
            Error("مشتری رو انتخاب نکرده اید!");
            search_layout_my_customers_services.setBackgroundResource(R.drawable.back_edit_text_err);
            uidInt = 1;
            return;
        } else {
            if (uid.length() == 0) {
                Error("مشتری رو انتخاب نکرده اید!");
                search_layout_my_customers_services.setBackgroundResource(R.drawable.back_edit_text_err);
                uidInt = 1;
                return;
            }
        }
        // Empty notes are replaced before sending: the staff note with the text "false" and the
        // customer note with a single space.
        if (noteStr == null || noteStr.isEmpty()) {
            noteStr = "false";
        }
        if (noteCustomerStr == null || noteCustomerStr.isEmpty()) {
            noteCustomerStr = " ";
        }
        if (sendSms == 1) {
            smsStr = sms_edit_ns.getText().toString().trim();
            // Text of two characters or fewer is rejected. For example, "ab" fails and "abc"
            // passes. When sendSms is 0 this block is skipped, and smsStr keeps whatever it last
            // held (null if it was never set).
            if (smsStr.length() <= 2) {
                Error("متن پیامک را کامل بنویسید");
                frame_send_sms_ns.setBackgroundResource(R.drawable.back_edit_text_err);
                smsInt = 1;
                return;
            }
        }
        // timeBool stays false until a calendar result or view-model data reports a valid time, so
        // a form with only the preference date cannot be submitted.
        if (!timeBool) {
            Error("لطفا ساعت خدمات رو به درستی انتخاب کنید!");
            return;
        }


        // The button label is replaced by a spinner until the callback ends loading, whatever the
        // outcome.
        startCreateServiceLoading();
        addServiceApiMethod(uid, serviceNameStr, noteStr, noteCustomerStr, smsStr);


    }

    /**
     * The date parts come from textYearStr, textMonthStr and textDayStr, whichever last set them:
     * preferences, the calendar result or the view model. sendTime goes last and matches the
     * chosen corner frame.
     */
    private void addServiceApiMethod(String cid, String serviceName, String noteNs, String noteCust, String smsStr) {
        String nekStr = SharedPreference.printSharedPreference(getContext(), "nek");
        String rnekStr = SharedPreference.printSharedPreference(getContext(), "rnek");

        // Argument order matters: credentials, customer, service, the year/month/day strings,
        // start and end "H:M" strings, both notes, SMS line, SMS switch, SMS text, then sendTime.
        Call<ResponseBody> responseBodyCall = ApiClient.getClient().create(ApiInterface.class).custo_as(nekStr, rnekStr, cid, serviceName, textYearStr, textMonthStr, textDayStr, startHourStr, endHouStr, noteNs, noteCust, sendSMSLine, sendSms, smsStr, sendTime);
        Log.d(TAG, "addServiceApiMethod: uid:" + cid + " serviceName: " + serviceName + " noteData: " + noteNs + " customerNoteData: " + noteCust + " smsText: " + smsStr + " textMonthStr: " + textMonthStr + " textDayStr: " + textDayStr + " startHourStr " + startHourStr + " endHouStr: " + endHouStr + " sendSMSLine: " + sendSMSLine + " sendSms: " + sendSms + " smsText: " + smsStr);


        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Loading ends before the response is parsed, so the button is restored even when
                // parsing fails.
                endCreateServiceLodaing();
                if (response.isSuccessful()) {
                    try {
                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        boolean status = jsonObject.getBoolean("ok");
                        if (status) {
                            String message = jsonObject.getString("message");
                            // Removes a stored "savedTime" value once a booking succeeds.
                            SharedPreference.removeSharedPreferences(getContext(), "savedTime");

                            // Every key in the "sms" object is required. One missing key throws
                            // JSONException, which skips both the local insert and the success
                            // dialog and shows only a toast.
                            JSONObject jSms = jsonObject.getJSONObject("sms");

                            String id = jSms.getString("id");
                            String founder_id = jSms.getString("founder_id");
                            String member_id = jSms.getString("member_id");
                            String service_id = jSms.getString("service_id");
                            String customer_id = jSms.getString("customer_id");
                            String customer_name = jSms.getString("customer_name");
                            String customer_last_name = jSms.getString("customer_last_name");
                            String customer_phone = jSms.getString("customer_phone");
                            String sms_text = jSms.getString("text");
                            int situation_send = jSms.getInt("situation_send");
                            String send_number = jSms.getString("send_number");
                            String send_time_stamp = jSms.getString("send_time_stamp");
                            String send_date = jSms.getString("send_date");
                            String send_time = jSms.getString("send_time");
                            int send_status = jSms.getInt("send_status");
                            int deliver_status = jSms.getInt("deliver_status");
                            String sent_time_stamp = jSms.getString("sent_time_stamp");
                            String sent_date = jSms.getString("sent_date");
                            String sent_time = jSms.getString("sent_time");
                            String create_time = jSms.getString("create_time");
                            String updated_at = jSms.getString("updated_at");
                            int is_synced = jSms.getInt("is_synced");
                            int deleted = jSms.getInt("deleted");
                            int rstatus = jSms.getInt("status");

                            Log.d(TAG, "onResponse: gatDataFromServer");

                            // The row is stored before the dialog opens. The insert runs on a
                            // background task and may finish after the dialog is showing.
                            addInDataBase(id, founder_id, member_id, service_id, customer_id, customer_name, customer_last_name, customer_phone, sms_text, situation_send, send_number, send_time_stamp, send_date, send_time, send_status, deliver_status, sent_time_stamp, sent_date, sent_time, create_time, updated_at, is_synced, deleted, rstatus);

                            startDialog(message, status);

                        } else if (!status) {
                            String error = jsonObject.getString("message");
                            // A refusal from the server shows a toast and also the dialog with the
                            // sad image, and the form is kept for another try.
                            Error(error);

                            startDialog(error, status);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                } else {
                    // A non-2xx status shows only a toast. The form stays as it is and no dialog
                    // opens.
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                endCreateServiceLodaing();
                // A network failure shows the dialog in its not-ok state with the exception
                // message, keeping the form filled in.
                startDialog(t.getMessage(), false);
            }
        });
    }

    private void searchLoading(boolean start) {
        // Alpha is used instead of visibility, so the spinner keeps its space in the layout
        // whether shown or hidden.
        if (start) {
            gCustomer_search_Loading_ns.start();
            gCustomer_search_Loading_ns.setAlpha(1);
        } else if (!start) {
            gCustomer_search_Loading_ns.end(true);
            gCustomer_search_Loading_ns.setAlpha(0);
        }
    }

    private void setListeners() {
        // Twelve cells, in the order of their ids in the layout. Each gets the same listener,
        // which works out its label from its own id.
        frames = new FrameLayout[]{frame00, frame10, frame20, frame01, frame11, frame21, frame02, frame12, frame22, frame03, frame13, frame23};

        for (FrameLayout frameLayout : frames) {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    Log.d("FrameClicked", "Clicked on: " + getResources().getResourceEntryName(id));
                    String text = "";
                    String resName = getResources().getResourceEntryName(id);
                    String textStrId;
                    if (resName.length() >= 2) { // بررسی طول رشته
                        // The label's id is "text" plus the last two characters of the cell's id.
                        // For example, frame12 gives "text12", which getIdentifier turns into an
                        // id number (0 when no such id exists).
                        textStrId = "text" + resName.substring(resName.length() - 2); // دسترسی به دو کاراکتر آخر
                    } else {
                        Log.d(TAG, "رشته کمتر از دو کاراکتر است.: ");
                        textStrId = "";
                    }
                    Log.d(TAG, "textStrId: " + textStrId);

                    int resId = getResources().getIdentifier(textStrId, "id", getContext().getPackageName());
                    Log.d(TAG, "resId: " + resId);

                    TextView textView = view.findViewById(resId);

                    // When no view matches, text stays empty, and the month label is still set, to
                    // an empty string.
                    if (textView != null) {
                        text = textView.getText().toString();
                        Log.d("SelectedText", "Text: " + text);
                    }

                    textFromMonth.setText(text);
                    consDateDialogNs.setVisibility(View.GONE);
                    frameDialogBackViewNs.setVisibility(View.GONE);

                }
            });
        }
    }

    private void startCreateServiceLoading() {
        textCreateNewService.setVisibility(View.GONE);
        loadingNewCustomer.start();
        loadingNewCustomer.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses startCreateServiceLoading: stops and hides the spinner and brings the button label
     * back.
     */
    private void endCreateServiceLodaing() {
        loadingNewCustomer.end(true);
        loadingNewCustomer.setVisibility(View.GONE);
        textCreateNewService.setVisibility(View.VISIBLE);
    }

    /**
     * Same effect as searchLoading(false); the search response calls both.
     */
    private void endLoading() {
        gCustomer_search_Loading_ns.setAlpha(0);
        gCustomer_search_Loading_ns.end(true);
    }

    /**
     * The overlay and its dot animation are shown and hidden together, so the screen is only
     * blocked while a lookup is running.
     */
    private void startMainLoading(boolean start) {
        if (start) {
            loadingMainPageRelative.setVisibility(View.VISIBLE);
            loadingMainPage.start();
        } else {
            loadingMainPageRelative.setVisibility(View.GONE);
            loadingMainPage.end(true);
        }
    }

    private void getDataFromAc() {
        viewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        // Tạo một Observer
        viewModel.getTargetIndex().observe(getViewLifecycleOwner(), index -> {
            // Each time the index becomes MY_INDEX, this registers an observer on the fragment
            // data. It takes the data sent with that index and then removes itself, so data sent
            // later for another page is not applied here and observers do not pile up.
            if (index == MY_INDEX) {
                viewModel.getFragmentData().observe(getViewLifecycleOwner(), (model) -> {
                    viewModel.getFragmentData().removeObservers(getViewLifecycleOwner());
                    // Month, day and both times are taken from the model, but the year is not, so
                    // textYearStr keeps its value from preferences or the calendar result.
                    this.textMonthStr = model.monthStr;
                    this.textDayStr = model.dayStr;
                    this.startHourStr = model.selectedStartHour + ":" + model.selectedStartMinute;
                    this.endHouStr = model.selectedEndHour + ":" + model.selectedEndMinute;
                    this.canReservedFinal = model.canReserved;
                    textFromMonth.setText(textMonthStr);
                    textDayService.setText(textDayStr);
                    textStartTime.setText(startHourStr);
                    textEndTime.setText(endHouStr);
                    // Data from the view model is treated as a valid time unconditionally, unlike
                    // the calendar results, which pass their own timeSituation flag.
                    timeBool = true;
                    refreshMessage();
                });

            }
        });
    }

    private void Error(String message) {
        // Every error shows a short toast and vibrates for 500 ms.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(getContext(), 500);
    }

    public static ServicesFragment newInstance() {
        // The bundle is empty; the fragment reads none of its arguments.
        Bundle args = new Bundle();
        ServicesFragment fragment = new ServicesFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public int dipsToPixels(int dips) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of always down. For
        // example, 8 dp at density 1.33 gives 10.64, then 11.14, then 11 px.
        return (int) (dips * scale + 0.5f);
    }

    private void startDialog(String message, boolean ok) {
        frameDialogBackViewService.setVisibility(View.VISIBLE);
        consSituationDialogService.setVisibility(View.VISIBLE);
        dialogTextService.setText(message);
        // Success resets the form for the next booking. Clearing service_edit_ns runs its watcher,
        // which renders the message into sms_edit_ns; sms_edit_ns is cleared after that, so the
        // SMS box ends up empty. The customer note, date, time and timeBool are kept.
        if (ok) {
            imgDialog.setImageResource(R.drawable.happy);
            // Clearing the search box runs its watcher with empty text, which hides the spinner
            // and schedules a timer that makes no request.
            search_edittext_ns.getText().clear();
            service_edit_ns.getText().clear();
            note_edit_ns.getText().clear();
            sms_edit_ns.getText().clear();

            consCustomerRecyclerView.setVisibility(View.GONE);
            consSelectedCustomerData.setVisibility(View.GONE);
            textUserNameService.setText("");
            textUserLastNameService.setText("");
            // With uid empty again, fieldCheck refuses to submit until a new customer is chosen.
            uid = "";
            search_layout_my_customers_services.setVisibility(View.VISIBLE);

        } else {
            imgDialog.setImageResource(R.drawable.dizzy);
        }
    }

    private void finishDialog() {
        frameDialogBackViewService.setVisibility(View.GONE);
        consSituationDialogService.setVisibility(View.GONE);
    }

    private void getDateData() {
        // The starting date comes from preferences. The calendar result or view-model data later
        // overwrite these fields.
        textYearStr = SharedPreference.printSharedPreference(getContext(), "year");
        textMonthStr = SharedPreference.printSharedPreference(getContext(), "monthName");
        textDayStr = SharedPreference.printSharedPreference(getContext(), "day");
        reminderMessageStr = SharedPreference.printSharedPreference(getContext(), "reminderMessage");
        // The stored reminder text becomes the template. refreshMessage renders it at once, before
        // a customer is chosen, so the name placeholders are filled with the current names (empty
        // at first).
        templateText = reminderMessageStr;
        refreshMessage();
        textFromMonth.setText(textMonthStr);
        textYearService.setText(textYearStr);
        textDayService.setText(textDayStr);
    }

    private void openSecondActivity() {
        // Uses the launcher registered in the constructor, whose result handler also writes a
        // fixed message through createSmsText.
        Intent intent = new Intent(getActivity(), CalendarActivity.class);
        launcher.launch(intent);
    }

    private void addInDataBase(String id, String founder_id, String member_id, String service_id, String customer_id, String customer_name, String customer_last_name, String customer_phone, String sms_text, int sitation_send, String send_number, String send_time_stamp, String send_date, String send_time, int send_status, int deliver_status, String sent_time_stamp, String sent_date, String sent_time, String create_time, String updated_at, int is_synced, int deleted, int rstatus) {

        try {
            // A new database object is built on each insert. fallbackToDestructiveMigration drops
            // and recreates the tables when the stored schema version has no migration path.
            db = Room.databaseBuilder(getContext().getApplicationContext(), AppDatabase.class, "my-database").fallbackToDestructiveMigration().build();

            // Initialize DAO
            smsDao = db.smsDao();
        } catch (Exception e) {
            Log.e(TAG, "Database build error: " + e.getMessage());
            Toast.makeText(getContext(), "خطا در ساخت دیتابیس", Toast.LENGTH_LONG).show();
        }
        // If the build above failed, smsDao is still null on the first call. The insert then
        // throws inside doInBackground, is caught, and the user sees the insert-failed toast.
        new InsertSmsTask().execute(new Sms(id, founder_id, member_id, service_id, customer_id, customer_name, customer_last_name, customer_phone, sms_text, sitation_send, send_number, send_time_stamp, send_date, send_time, send_status, deliver_status, sent_time_stamp, sent_date, sent_time, create_time, updated_at, is_synced, deleted, rstatus));

    }

    /**
     * Room refuses queries on the main thread by default, so the insert runs in doInBackground and
     * the result is reported on the UI thread.
     */
    private class InsertSmsTask extends AsyncTask<Sms, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Sms... smsEntries) {
            try {
                // Only the first entry is inserted; addInDataBase passes exactly one.
                smsDao.insertSms(smsEntries[0]);
                return true;
            } catch (Exception e) {
                Log.e(TAG, "Insert error: " + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Success shows nothing; the booking dialog from the response callback already informs
            // the user.
            if (success) {
            } else {
                Toast.makeText(getContext(), "خطا در افزودن پیامک", Toast.LENGTH_LONG).show();
            }
        }
    }


    private void createSmsText(String useName, String startTime) {
        // Fixed text built from the name and start time, with no template. The caller's later
        // refreshMessage replaces it in the box.
        String txt1 = "سلام " + useName + " قشنگم✨";
        String txt2 = "فردا قراره حسابی قشنگت کنیما! ساعت " + startTime + " منتظرتیم، ";
        String txt3 = "دیر نکن ها، دلمون برات تنگ شده!";
        String txt = txt1 + txt2 + txt3;
        sms_edit_ns.setText(txt);
    }

    private String stringSplit(String text) {
        Log.d(TAG, "stringSplit: " + text + " name: " + userName + " lastName:" + userLastName + " brand: " + brandFounderName + " hour: " + startHourStr + " day: " + dayStr + " service: " + serviceStr);
        // A null value is replaced with its own placeholder, so the matching replace below leaves
        // that placeholder visible in the message. These replacements are stored in the fields and
        // stay after this call.
        if (userName == null) {
            userName = "(نام)";
        }
        if (userLastName == null) {
            userLastName = "(نام خانوادگی)";
        }
        if (brandFounderName == null) {
            brandFounderName = "(برند)";
        }
        if (startHourStr == null) {
            startHourStr = "مقرر";
        }
        if (dayStr == null) {
            dayStr = "(روز)";
        }
        // dayStr is always replaced from sendTime here, so a value set on dayStr elsewhere
        // never reaches the message. Values 1 and 2 give the same day word, and 3 and 4 each give
        // a different one. Any value outside 1..4 keeps the previous dayStr.
        if (sendTime == 1) {
            dayStr = "امروز";
        }
        if (sendTime == 2) {
            dayStr = "امروز";
        }
        if (sendTime == 3) {
            dayStr = "فردا";
        }
        if (sendTime == 4) {
            dayStr = "پس فردا";
        }
        if (serviceStr == null) {
            serviceStr = "(خدمات)";
        }

        // A null template renders as empty text. The first-name placeholder is replaced first; it
        // cannot match inside the last-name placeholder, because that one continues with a space,
        // not a closing parenthesis. For example, a template of the name and hour placeholders,
        // with userName "A" and startHourStr "9:30", becomes "A 9:30".
        String safeText = text == null ? "" : text;
        return safeText.replace("(نام)", userName).replace("(نام خانوادگی)", userLastName).replace("(برند)", brandFounderName).replace("(ساعت)", startHourStr).replace("(روز)", dayStr).replace("(خدمات)", serviceStr);
    }

    private void openPatternActivity() {
        // The chosen pattern comes back through patternLauncher and becomes the new template.
        Intent intent = new Intent(getContext(), Patterns.class);
        patternLauncher.launch(intent);
    }

    private void openCalendarActivity() {
        // Used by the month, day and hour frames. Its result sets year, month, day, both times and
        // timeBool in one step.
        Intent intent = new Intent(getContext(), CalendarActivity.class);
        calendarLauncher.launch(intent);
    }

    private void getActivityResult() {
        patternLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                // The chosen pattern is also written to preferences, so getDateData loads it as
                // the template the next time the view is created.
                reminderMessageStr = result.getData().getStringExtra("pattern_text");
                SharedPreference.savedInSharedPreference(getContext(), "reminderMessage", reminderMessageStr);
                templateText = reminderMessageStr;
                refreshMessage();
            }
        });

        calendarLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    String resultValue = data.getStringExtra("result_key");
                    String startHour = data.getStringExtra("startHour");
                    String startMinute = data.getStringExtra("startMinute");
                    String endHour = data.getStringExtra("endHour");
                    String endMinute = data.getStringExtra("endMinute");
                    // Unlike the constructor's launcher, this result also takes the year and
                    // month, and it does not call createSmsText.
                    textYearStr = data.getStringExtra("yearStr");
                    textMonthStr = data.getStringExtra("monthStr");
                    textDayStr = data.getStringExtra("dayStr");
                    timeBool = data.getBooleanExtra("timeSituation", false);
                    // When the extra is missing, canReserved defaults to true, while timeSituation
                    // defaults to false and keeps the submit gate closed.
                    canReservedFinal = data.getBooleanExtra("canReserved", true);
                    startHourStr = startHour + ":" + startMinute;
                    endHouStr = endHour + ":" + endMinute;
                    textStartTime.setText(startHourStr);
                    textEndTime.setText(endHouStr);
                    textFromMonth.setText(textMonthStr);
                    textYearService.setText(textYearStr);
                    textDayService.setText(textDayStr);
                    refreshMessage();
                    Log.d(TAG, "getActivityResult: canReservedFinal: " + canReservedFinal);
                }
            }
        });
    }

    private void showMonths(int y) {
        // The year shown is the argument, while which months are greyed out depends on the current
        // Persian month from PersianDate.
        yearBirthStr = String.valueOf(y);
        textDateTitle.setText(yearBirthStr);
        calendarGrid = view.findViewById(R.id.calendarGridCalendarAc);
        // Earlier month cells are removed, so calling this again rebuilds twelve cells instead of
        // adding more.
        calendarGrid.removeAllViews(); // Xóa các view cũ

        // Mảng tên tháng
        String[] monthNames = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

        // Tạo 12 TextView và style chúng
        PersianDate persianDate = new PersianDate();
        int shYear = persianDate.getShYear();
        int shMonth = persianDate.getShMonth();
        int shDay = persianDate.getShDay();
        for (int i = 0; i < 12; i++) {
            TextView monthText = new TextView(getContext());

            FrameLayout frameLayout = new FrameLayout(getContext());

            // Set layout parameters cho TextView trong GridLayout
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // Width 0 with a column weight of 1 lets the grid share each row equally among its
            // columns.
            params.width = 0; // Sử dụng weight để tự động chia đều
            params.height = GridLayout.LayoutParams.WRAP_CONTENT; // Chiều cao tự động
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f); // Chia đều không gian
            // The 9 dp margin is turned into pixels for the current screen density, while the
            // padding just below is in raw pixels.
            int pixel_9 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics());

            params.setMargins(pixel_9, pixel_9, pixel_9, pixel_9);
            monthText.setLayoutParams(params);

            // Style cơ bản cho button
            monthText.setGravity(Gravity.CENTER);
            monthText.setPadding(25, 25, 25, 25);

            // Đổi màu cho các tháng đã qua
            final int monthsInt = i + 1;
            // Months before the current month are greyed, and their taps are ignored by the check
            // in the listener. For example, with current month 3, months 1 and 2 are grey.
            if (monthsInt < shMonth) {
                monthText.setTextColor(getResources().getColor(R.color.tusi40));
                monthText.setBackgroundResource(R.drawable.back_btn_month_gray_stroke);
            } else {
                monthText.setTextColor(getResources().getColor(R.color.mainColor));
                monthText.setBackgroundResource(R.drawable.back_btn_month);
            }

            // Đặt font và size chữ (tùy chỉnh nếu cần)
            monthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17); // Sử dụng SP cho text size
            Typeface font = ResourcesCompat.getFont(getContext(), R.font.yekan_bakh_en_bold);
            monthText.setTypeface(font);

            // Đặt text cho TextView
            final String monthNamesStr = monthNames[i];

            monthText.setText(monthNames[i]);

            monthText.setOnClickListener(v -> {
                // Choosing the current month sets canUseAll to false and a later month sets it to
                // true. For example, with current month 3, tapping month 3 gives false and month 7
                // gives true. Either choice updates the month text and closes the months dialog.
                if (monthsInt >= shMonth) {
                    if (monthsInt == shMonth) {
                        canUseAll = false;
                    } else {
                        canUseAll = true;
                    }
                    textMonthStr = monthNamesStr;
                    textFromMonth.setText(monthNamesStr);
                    consMonthsDialogCalendarAc.setVisibility(View.GONE);
                    frameDialogBackView.setVisibility(View.GONE);
                }

            });

            // Thêm TextView vào GridLayout
            calendarGrid.addView(monthText);
        }
    }

    private void customerCheckApi(String phoneC, String nameC, Boolean isSaved) {
        String nekStr = SharedPreference.printSharedPreference(getContext(), "nek");
        String rnekStr = SharedPreference.printSharedPreference(getContext(), "rnek");

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Log.d(TAG, "customerCheckApi: phone:  " + phoneC + " name:  " + nameC);
        // Sends the phone, display name and whether the number is saved on the phone.
        // addCustomerfieldsCheck uses the same call with "first last" as the name and false.
        Call<ResponseBody> responseBodyCall = apiInterface.custo_chc(nekStr, rnekStr, phoneC, nameC, isSaved);


        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The overlay and the new-customer dialog are both hidden before the response is
                // read. The not-saved branch below shows the dialog again.
                startMainLoading(false);
                AddCustomerRelativeDialog.setVisibility(View.GONE);
                Log.d(TAG, "customerCheckApierrorBody() : " + response.errorBody());
                Log.d(TAG, "customerCheckApiBody() : " + response.body());
                if (response.isSuccessful()) {
                    try {
                        String responseStr = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseStr);
                        boolean status = jsonObject.getBoolean("ok");
                        // "isSaved" is read before "ok" is checked, so a response needs both keys
                        // to reach either branch; otherwise the catch shows the parser message.
                        boolean isSaved = jsonObject.getBoolean("isSaved");

                        if (status) {
                            Log.i("CTS", "A9");
                            if (isSaved) {
                                JSONObject customerObject = jsonObject.getJSONObject("customer");
                                String uuid = customerObject.getString("id");
                                String name = customerObject.getString("name");
                                String lastName = customerObject.getString("lastname");

                                // A known customer becomes the current selection, exactly as when
                                // a search row is tapped.
                                uid = uuid;
                                userName = name;
                                userLastName = lastName;
                                TransitionManager.beginDelayedTransition(constraintMainServiceFrag);
                                showChosenCustomer();
                                refreshMessage();
                            } else {
                                AddCustomerRelativeDialog.setVisibility(View.VISIBLE);
                                // Prefills only the phone; the name fields keep whatever they held
                                // before.
                                phone_num_edit_ns.setText(phoneC);
                                Toast.makeText(getContext(), "کابر ذخیره نشده است", Toast.LENGTH_SHORT).show();
                            }


                        } else if (!status) {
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
                    Log.i("sendCodeApi: bod ", String.valueOf(response.body()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                startMainLoading(false);
                Error(t.getMessage());
            }
        });
    }


    /**
     * Shows the chosen customer's names in place of the search box.
     */
    private void showChosenCustomer() {
        // Sets only what is shown. Callers call refreshMessage themselves so the names reach the
        // message, and onViewCreated uses this alone to restore the view.
        consCustomerRecyclerView.setVisibility(View.GONE);
        textUserNameService.setText(userName);
        textUserLastNameService.setText(userLastName);
        search_layout_my_customers_services.setVisibility(View.GONE);
        consSelectedCustomerData.setVisibility(View.VISIBLE);
    }

    private void addCustomerfieldsCheck() {

        nameStr = name_edit_nc.getText().toString().trim();
        lastNameStr = lastName_edit_ns.getText().toString().trim();
        phoneStr = phone_num_edit_ns.getText().toString().trim();

        // Checks run in order and stop at the first failure, marking only that field. Names need
        // more than two characters: "Al" fails and "Ali" passes.
        if (nameStr.isEmpty()) {
            Error("نامتان را بنویسید");
            name_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }
        if (nameStr.length() <= 2) {
            Error("نامتان را کامل بنویسید");
            name_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;

        }
        if (lastNameStr.isEmpty()) {

            Error("نام خانوادگی تان را بنویسید");
            lastName_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }
        if (lastNameStr.length() <= 2) {
            Error("نام خانوادگی تان را کامل بنویسید");
            lastName_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }
        if (phoneStr.isEmpty()) {
            Error("شماره همراه را بنویسید");
            phone_num_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }
        // Only the length is checked, and digits are not required. A 10-character number is
        // rejected and an 11-character one passes.
        if (phoneStr.length() < 11) {
            Error("شماره همراه را کامل بنویسید");
            phone_num_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
            return;
        }
        // First and last name are joined with one space and sent as the display name through the
        // same lookup endpoint.
        String name = nameStr + " " + lastNameStr;
        Log.d(TAG, "fieldsCheck: phoneStr: " + phoneStr);
        customerCheckApi(phoneStr, name, false);
    }

    private void editTextSettings() {

        name_edit_nc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the error highlight on this field. The highlight comes back only
                // on a failed check or on losing focus while empty.
                name_frame_new_customer.setBackgroundResource(R.drawable.back_frame_rectangle);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        name_edit_nc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with an empty field shows the error right away. A non-empty value
                // is saved into nameStr, which addCustomerfieldsCheck reads again from the field
                // anyway.
                if (!hasFocus) {
                    if (name_edit_nc.getText().toString().isEmpty()) {
                        Error("نامتان را بنویسید");
                        name_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
                    } else {
                        nameStr = name_edit_nc.getText().toString().trim();
                    }
                }
            }
        });

        lastName_edit_ns.addTextChangedListener(new TextWatcher() {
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
        lastName_edit_ns.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (lastName_edit_ns.getText().toString().isEmpty()) {
                        Error("نام خانوادگی تان را بنویسید");
                        lastName_frame_new_customer.setBackgroundResource(R.drawable.back_edit_text_err);
                    } else {
                        lastNameStr = lastName_edit_ns.getText().toString().trim();
                    }
                }
            }
        });

        phone_num_edit_ns.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The phone field clears its highlight on edit but has no focus check; it is
                // validated only when the dialog's add button is pressed.
                phone_num_frame_new_customer.setBackgroundResource(R.drawable.back_frame_rectangle);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    private void refreshMessage() {
        // Replaces the whole SMS box, so manual edits there are lost on the next change to the
        // service, corner, customer, date or template. sms_edit_ns has no watcher of its own, so
        // setting it here does not call this again.
        renderedText = stringSplit(templateText);
        sms_edit_ns.setText(renderedText);
    }
}
