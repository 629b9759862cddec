/*
 * Hosts the app's main screen: a five-page ViewPager driven by a custom bottom bar, whose
 * highlighted tab is kept in step with the page by both tab clicks and swipe callbacks. During
 * onCreate the views are bound first, then listeners, adapter and start page are set, and an
 * asynchronous Retrofit request fetches today's date, account figures and permission-dialog texts.
 * The response handler writes these into SharedPreference and may hand off to Register or
 * SubscriptionActivity2. It then shows the SEND_SMS permission overlay. The activity also requests
 * and monitors notification access, and relays CalendarFragment selections through the shared
 * SharedViewModel before jumping to page 4.
 */
package www.custo.app;

import adapter.FragmentAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import api.ApiClient;

import classes.SharedPreference;
import classes.SharedViewModel;

import fragment.CalendarFragment;

import interfaces.ApiInterface;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import model.FragmentDataModel;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

/**
 * Implements CalendarFragment.OnDataSendListener so that CalendarFragment can call onDataSend on
 * this activity to pass a chosen slot onward.
 */
public class MotherActivity extends AppCompatActivity implements CalendarFragment.OnDataSendListener {
    /**
     * Each of the five parallel view groups is indexed 0 to 4 to match the ViewPager positions,
     * and the bottomBarClickedN methods set the visibility of every group together.
     */
    private ImageView bottomBarIcon0, bottomBarIcon1, bottomBarIcon2, bottomBarIcon3, bottomBarIcon4;
    private ImageView bottomBarSelectedIcon0, bottomBarSelectedIcon1, bottomBarSelectedIcon2, bottomBarSelectedIcon3, bottomBarSelectedIcon4;
    private FrameLayout bottomBarSelected0, bottomBarSelected1, bottomBarSelected2, bottomBarSelected3, bottomBarSelected4;
    private TextView bottomBarText0, bottomBarText1, bottomBarText2, bottomBarText3, bottomBarText4;
    private ConstraintLayout bottomBar0, bottomBar1, bottomBar2, bottomBar3, bottomBar4;
    private ViewPager viewPager;
    private FragmentAdapter fragmentAdapter;
    private FragmentManager fragmentManager;
    /**
     * Start page shown by fragmentManagerSetting during onCreate. Tab clicks overwrite it, but
     * swipes do not, and after startup nothing else reads it.
     */
    private int pageIndex = 2;
    private TextView textPermissionDialog, textFramePermissionDialog;
    private FrameLayout framePermissionDialog;
    private ConstraintLayout mainCons, DialogMainCons;
    /**
     * Permission overlay text and button label taken from the server response's "permission"
     * object, then passed to startDialog.
     */
    private String prm, btn1;
    //shared view model
    private SharedViewModel viewModel;
    private String TAG = "Mother Activity";
    /**
     * Set by the first back press and cleared by a delayed runnable 2000 ms later, so only a
     * second press inside that window exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Request code for the notification permission, kept separate from the code 1 used for the
     * SEND_SMS request, so onRequestPermissionsResult can tell the two apart.
     */
    private static final int REQ_NOTIF = 1010;
    /**
     * Shared by onResume and onRequestPermissionsResult so the notifications-disabled dialog
     * appears at most once until notifications are switched on again.
     */
    private boolean notifDialogShown = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_mother);
        // Pads the root view by the system bar insets, because EdgeToEdge lets content draw under
        // the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        /*window*/
        View view = getWindow().getDecorView();
        // Clears any hidden or immersive UI flags, then asks the window to draw system bar
        // backgrounds, so the status bar color set next actually shows.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));

        //call functions
        imports();
        bottomBarClicked2();
        onClicks();
        viewPagerSetting();
        getTime();
        engineCheck();
        fragmentManagerSetting();
        // Returns at once; the date, account data and permission dialog are applied later in the
        // Retrofit callback, after the rest of onCreate has finished.
        getTodayDateMethod();
        ensureNotificationAccess();
        // Battery-optimization handling is delegated entirely to SharedPreference.
        SharedPreference.askIgnoreBatteryOptimization(this);


    }

    /**
     * Always writes the server-supplied texts into the overlay. On the first launch ("firstTime"
     * stored as true) the overlay is shown unconditionally and the flag is cleared. On later
     * launches it appears only while SEND_SMS has not been granted. Tapping the overlay's button
     * is handled in onClicks.
     */
    private void startDialog(String permissionTextString, String btnString) {
        //you can use shared preference for make your App once opened!
        Boolean firstTime = SharedPreference.printSharedPreferenceBoolean(this, "firstTime");
        textPermissionDialog.setText(permissionTextString);
        textFramePermissionDialog.setText(btnString);
        if (firstTime) {
            DialogMainCons.setVisibility(View.VISIBLE);
            SharedPreference.savedInSharedPreferenceBoolean(this, "firstTime", false);
        } else {
            int hasSmsPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
            if (hasSmsPermission != PackageManager.PERMISSION_GRANTED) {
                DialogMainCons.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the stored "startService2" flag and only logs it; no other state changes.
     */
    private void engineCheck(){
        Boolean startService = SharedPreference.printSharedPreferenceBoolean(MotherActivity.this, "startService2");
        Log.d(TAG, "engineCheck: "+startService);


    }

    /**
     * Binds every view field from activity_mother and obtains the activity-scoped SharedViewModel,
     * which the fragments can share by using the same owner.
     */
    private void imports() {
        viewModel = new ViewModelProvider(this).get(SharedViewModel.class);
        bottomBarIcon0 = findViewById(R.id.bottomBarIcon0);
        bottomBarIcon1 = findViewById(R.id.bottomBarIcon1);
        bottomBarIcon2 = findViewById(R.id.bottomBarIcon2);
        bottomBarIcon3 = findViewById(R.id.bottomBarIcon3);
        bottomBarIcon4 = findViewById(R.id.bottomBarIcon4);
        viewPager = findViewById(R.id.viewPager);
        bottomBarSelectedIcon0 = findViewById(R.id.bottomBarSelectedIcon0);
        bottomBarSelectedIcon1 = findViewById(R.id.bottomBarSelectedIcon1);
        bottomBarSelectedIcon2 = findViewById(R.id.bottomBarSelectedIcon2);
        bottomBarSelectedIcon3 = findViewById(R.id.bottomBarSelectedIcon3);
        bottomBarSelectedIcon4 = findViewById(R.id.bottomBarSelectedIcon4);
        bottomBarText0 = findViewById(R.id.bottomBarText0);
        bottomBarText1 = findViewById(R.id.bottomBarText1);
        bottomBarText2 = findViewById(R.id.bottomBarText2);
        bottomBarText3 = findViewById(R.id.bottomBarText3);
        bottomBarText4 = findViewById(R.id.bottomBarText4);
        textPermissionDialog = findViewById(R.id.textPermissionDialog);
        textFramePermissionDialog = findViewById(R.id.textFramePermissionDialog);
        bottomBarSelected0 = findViewById(R.id.bottomBarSelected0);
        bottomBarSelected1 = findViewById(R.id.bottomBarSelected1);
        bottomBarSelected2 = findViewById(R.id.bottomBarSelected2);
        bottomBarSelected3 = findViewById(R.id.bottomBarSelected3);
        bottomBarSelected4 = findViewById(R.id.bottomBarSelected4);
        framePermissionDialog = findViewById(R.id.framePermissionDialog);
        mainCons = findViewById(R.id.main);
        bottomBar0 = findViewById(R.id.bottomBar0);
        bottomBar1 = findViewById(R.id.bottomBar1);
        bottomBar2 = findViewById(R.id.bottomBar2);
        bottomBar3 = findViewById(R.id.bottomBar3);
        bottomBar4 = findViewById(R.id.bottomBar4);
        DialogMainCons = findViewById(R.id.DialogMainCons);
    }

    /**
     * Builds the page adapter on the support fragment manager and jumps to pageIndex, which is 2
     * at this point in onCreate, so the middle page opens first.
     */
    private void fragmentManagerSetting() {
        fragmentManager = getSupportFragmentManager();
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(pageIndex);
    }

    //view pager page change listener
    private void viewPagerSetting() {
        // The tab highlight is driven from onPageScrolled, not onPageSelected, so it changes while
        // the user is still dragging. ViewPager reports the left-hand visible page as position.
        // Dragging from page 2 toward page 1 therefore reports 1 at once, and dragging toward 3
        // keeps reporting 2 until page 3 settles. Positions outside 0 to 4 match no case and leave
        // the bar unchanged.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("onPageScrolled: ", position + " ");
                switch (position) {
                    case 0:
                        bottomBarClicked0();
                        break;
                    case 1:
                        bottomBarClicked1();
                        break;
                    case 2:
                        bottomBarClicked2();
                        break;
                    case 3:
                        bottomBarClicked3();
                        break;
                    case 4:
                        bottomBarClicked4();
                        break;
                }
            }

            // Left empty because the highlight has already been updated by onPageScrolled.
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("onPageScrolledState: ", state + " ");
            }
        });
    }

    //bottom bar onClicks
    private void onClicks() {
        // Each tab jumps to its page without animation (second argument false), records the index
        // in pageIndex and updates the highlight directly. The page switch also fires
        // onPageScrolled, which applies the same highlight again.
        bottomBar0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0, false);
                pageIndex = 0;
                bottomBarClicked0();
            }
        });
        bottomBar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1, false);
                pageIndex = 1;
                bottomBarClicked1();
            }
        });
        bottomBar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2, false);
                pageIndex = 2;
                bottomBarClicked2();
            }
        });
        bottomBar3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(3, false);
                pageIndex = 3;
                bottomBarClicked3();
            }
        });
        bottomBar4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(4, false);
                pageIndex = 4;
                bottomBarClicked4();
            }
        });
        // Hides the overlay before asking for SEND_SMS with request code 1.
        // onRequestPermissionsResult does nothing beyond the superclass for that code, so a
        // refusal only shows the overlay again on the next launch.
        framePermissionDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMainCons.setVisibility(View.GONE);
                ActivityCompat.requestPermissions(MotherActivity.this, new String[]{Manifest.permission.SEND_SMS}, 1);
            }
        });

    }

    //bottom bar clicked
    @SuppressLint("ResourceAsColor")
    private void bottomBarClicked0() {
        //visibility
        bottomBarSelectedIcon0.setVisibility(View.VISIBLE);
        // The pattern for index 0 is: selected icon and background visible, plain icon hidden,
        // label visible. Every other index shows the reverse. INVISIBLE rather than GONE keeps
        // each view's space, so the bar layout does not shift between tabs.
        bottomBarSelectedIcon1.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon2.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon3.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon4.setVisibility(View.INVISIBLE);
        //background
        bottomBarSelected0.setVisibility(View.VISIBLE);
        bottomBarSelected1.setVisibility(View.INVISIBLE);
        bottomBarSelected2.setVisibility(View.INVISIBLE);
        bottomBarSelected3.setVisibility(View.INVISIBLE);
        bottomBarSelected4.setVisibility(View.INVISIBLE);
        //icon visibility
        bottomBarIcon0.setVisibility(View.INVISIBLE);
        bottomBarIcon1.setVisibility(View.VISIBLE);
        bottomBarIcon2.setVisibility(View.VISIBLE);
        bottomBarIcon3.setVisibility(View.VISIBLE);
        bottomBarIcon4.setVisibility(View.VISIBLE);
        //text visibility
        bottomBarText0.setVisibility(View.VISIBLE);
        bottomBarText1.setVisibility(View.INVISIBLE);
        bottomBarText2.setVisibility(View.INVISIBLE);
        bottomBarText3.setVisibility(View.INVISIBLE);
        bottomBarText4.setVisibility(View.INVISIBLE);
    }

    /**
     * Same four-group pattern as bottomBarClicked0, with index 1 as the selected tab.
     */
    @SuppressLint("ResourceAsColor")
    private void bottomBarClicked1() {
        //visibility
        bottomBarSelectedIcon0.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon1.setVisibility(View.VISIBLE);
        bottomBarSelectedIcon2.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon3.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon4.setVisibility(View.INVISIBLE);
        //background
        bottomBarSelected0.setVisibility(View.INVISIBLE);
        bottomBarSelected1.setVisibility(View.VISIBLE);
        bottomBarSelected2.setVisibility(View.INVISIBLE);
        bottomBarSelected3.setVisibility(View.INVISIBLE);
        bottomBarSelected4.setVisibility(View.INVISIBLE);
        //icon visibility
        bottomBarIcon0.setVisibility(View.VISIBLE);
        bottomBarIcon1.setVisibility(View.INVISIBLE);
        bottomBarIcon2.setVisibility(View.VISIBLE);
        bottomBarIcon3.setVisibility(View.VISIBLE);
        bottomBarIcon4.setVisibility(View.VISIBLE);
        //text visibility
        bottomBarText0.setVisibility(View.INVISIBLE);
        bottomBarText1.setVisibility(View.VISIBLE);
        bottomBarText2.setVisibility(View.INVISIBLE);
        bottomBarText3.setVisibility(View.INVISIBLE);
        bottomBarText4.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern with index 2 selected; also called from onCreate to set the initial highlight.
     */
    @SuppressLint("ResourceAsColor")
    private void bottomBarClicked2() {
        //visibility
        bottomBarSelectedIcon0.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon1.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon2.setVisibility(View.VISIBLE);
        bottomBarSelectedIcon3.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon4.setVisibility(View.INVISIBLE);
        //background
        bottomBarSelected0.setVisibility(View.INVISIBLE);
        bottomBarSelected1.setVisibility(View.INVISIBLE);
        bottomBarSelected2.setVisibility(View.VISIBLE);
        bottomBarSelected3.setVisibility(View.INVISIBLE);
        bottomBarSelected4.setVisibility(View.INVISIBLE);
        //icon visibility
        bottomBarIcon0.setVisibility(View.VISIBLE);
        bottomBarIcon1.setVisibility(View.VISIBLE);
        bottomBarIcon2.setVisibility(View.INVISIBLE);
        bottomBarIcon3.setVisibility(View.VISIBLE);
        bottomBarIcon4.setVisibility(View.VISIBLE);
        //text visibility
        bottomBarText0.setVisibility(View.INVISIBLE);
        bottomBarText1.setVisibility(View.INVISIBLE);
        bottomBarText2.setVisibility(View.VISIBLE);
        bottomBarText3.setVisibility(View.INVISIBLE);
        bottomBarText4.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern with index 3 selected.
     */
    @SuppressLint("ResourceAsColor")
    private void bottomBarClicked3() {
        //visibility
        bottomBarSelectedIcon0.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon1.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon2.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon3.setVisibility(View.VISIBLE);
        bottomBarSelectedIcon4.setVisibility(View.INVISIBLE);
        //background
        bottomBarSelected0.setVisibility(View.INVISIBLE);
        bottomBarSelected1.setVisibility(View.INVISIBLE);
        bottomBarSelected2.setVisibility(View.INVISIBLE);
        bottomBarSelected3.setVisibility(View.VISIBLE);
        bottomBarSelected4.setVisibility(View.INVISIBLE);
        //icon visibility
        bottomBarIcon0.setVisibility(View.VISIBLE);
        bottomBarIcon1.setVisibility(View.VISIBLE);
        bottomBarIcon2.setVisibility(View.VISIBLE);
        bottomBarIcon3.setVisibility(View.INVISIBLE);
        bottomBarIcon4.setVisibility(View.VISIBLE);
        //text visibility
        bottomBarText0.setVisibility(View.INVISIBLE);
        bottomBarText1.setVisibility(View.INVISIBLE);
        bottomBarText2.setVisibility(View.INVISIBLE);
        bottomBarText3.setVisibility(View.VISIBLE);
        bottomBarText4.setVisibility(View.INVISIBLE);
    }

    /**
     * Same pattern with index 4 selected; onDataSend reaches this state through onPageScrolled
     * when it moves to page 4.
     */
    @SuppressLint("ResourceAsColor")
    private void bottomBarClicked4() {
        //visibility
        bottomBarSelectedIcon0.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon1.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon2.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon3.setVisibility(View.INVISIBLE);
        bottomBarSelectedIcon4.setVisibility(View.VISIBLE);
        //background
        bottomBarSelected0.setVisibility(View.INVISIBLE);
        bottomBarSelected1.setVisibility(View.INVISIBLE);
        bottomBarSelected2.setVisibility(View.INVISIBLE);
        bottomBarSelected3.setVisibility(View.INVISIBLE);
        bottomBarSelected4.setVisibility(View.VISIBLE);
        //icon visibility
        bottomBarIcon0.setVisibility(View.VISIBLE);
        bottomBarIcon1.setVisibility(View.VISIBLE);
        bottomBarIcon2.setVisibility(View.VISIBLE);
        bottomBarIcon3.setVisibility(View.VISIBLE);
        bottomBarIcon4.setVisibility(View.INVISIBLE);
        //text visibility
        bottomBarText0.setVisibility(View.INVISIBLE);
        bottomBarText1.setVisibility(View.INVISIBLE);
        bottomBarText2.setVisibility(View.INVISIBLE);
        bottomBarText3.setVisibility(View.INVISIBLE);
        bottomBarText4.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the stored "nek" and "rnek" values to the custo_gtd endpoint and handles the reply
     * asynchronously. On Android, Retrofit delivers the callbacks on the main thread, so the
     * methods called inside may touch views and start activities.
     */
    private void getTodayDateMethod() {
        String nek = SharedPreference.printSharedPreference(MotherActivity.this, "nek");
        String rnek = SharedPreference.printSharedPreference(MotherActivity.this, "rnek");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> custo_gtd = apiInterface.custo_gtd(nek, rnek);
        custo_gtd.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body is read as a string here and only once; a second read would
                        // find it already consumed.
                        String string = response.body().string();
                        Log.d(TAG, "onResponse: " + custo_gtd);
                        JSONObject jsonObject = new JSONObject(string);
                        // A missing "ok" key, or any of the keys read below, throws JSONException
                        // and ends in the catch block. In that case nothing from this response is
                        // stored.
                        boolean ok = jsonObject.getBoolean("ok");
                        if (ok) {
                            Log.i("CTS", "A9");
                            //get data from json
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            //----------------------from data
                            //get date from json
                            String date = dataObj.getString("date");
                            //----------------------from data
                            //get year,month,monthName,day from json
                            String year = dataObj.getString("year");
                            String month = dataObj.getString("month");
                            String monthName = dataObj.getString("monthName");
                            String day = dataObj.getString("day");
                            //----------------------from fwd
                            //get fwd from json
                            JSONObject fwdObj = jsonObject.getJSONObject("fwd");
                            //----------------------from fwd
                            //check if this console can continue
                            boolean canUsed = fwdObj.getBoolean("canUsed");
                            String userName = fwdObj.getString("userName");
                            //----------------------from fwd
                            //data of private data
                            String userLastName = fwdObj.getString("userLastName");
                            String brand = fwdObj.getString("brand");
                            String total = fwdObj.getString("total");
                            String used = fwdObj.getString("used");
                            String remain = fwdObj.getString("remain");
                            //get status of registration
                            Boolean reg = fwdObj.getBoolean("registered");
                            //----------------------from permission
                            //permission object
                            JSONObject permissionObj = jsonObject.getJSONObject("permission");
                            //text
                            prm = permissionObj.getString("text");
                            //button
                            btn1 = permissionObj.getString("btn1");
                            //check if this console can continue
                            canContinue(canUsed, reg);
                            //store private data
                            privateDataStore(userName, userLastName, brand, total, used, remain);
                            //----------------------from data
                            //today date
                            Log.d(TAG, "onResponse: " + date);
                            //over write the first date
                            storeDate(date, year, month, monthName, day);
                            //permission boolean and text
                            startDialog(prm, btn1);

                        } else if (!ok) {
                            // When "ok" is false, the server's "message" text is shown as a toast
                            // and no preferences are changed.
                            String status = jsonObject.getString("message");
                            Error(status);
                        }
                    } catch (IOException | JSONException e) {
                        Error(e.getMessage());
                        Log.i("sendCodeApi: e ", "" + e.getMessage());
                    }
                } else {
                    //there is no response
                    Error("مشکلی در دریافت اطلاعات بوجود آمده است");
                    Log.i("sendCodeApi:er ", "" + response.errorBody());
                    Log.i("sendCodeApi: bod ", "" + response.body());
                }

            }

            // Called for network errors or an unusable response, not for HTTP error codes, which
            // go to the else branch above.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Error("مشکلی در دریافت اطلاعات بوجود آمده است");
            }
        });
    }

    /**
     * Shows a short toast; it has to run on the main thread, which holds for every caller here.
     */
    private void Error(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Overwrites the five date keys on every successful launch, so other screens reading them see
     * the server's date rather than the device clock.
     */
    private void storeDate(String date, String year, String month, String monthName, String day) {
        Log.d(TAG, "storeDate: date:" + date + " year:" + year + " month:" + month + " monthName: " + monthName + " day: " + day);
        SharedPreference.savedInSharedPreference(this, "date", date);
        SharedPreference.savedInSharedPreference(this, "year", year);
        SharedPreference.savedInSharedPreference(this, "month", month);
        SharedPreference.savedInSharedPreference(this, "monthName", monthName);
        SharedPreference.savedInSharedPreference(this, "day", day);
    }

    /**
     * canUsed false always leads to SubscriptionActivity2, whatever reg says. canUsed true with
     * reg false leads to Register. Only canUsed true with reg true keeps the user here. In both
     * hand-off cases this activity finishes, so Back does not return to it.
     */
    private void canContinue(boolean canUsed, boolean reg) {
        if (canUsed) {
            if (!reg) {
                Intent intent = new Intent(this, Register.class);
                startActivity(intent);
                finish();
            }
        } else {
            Intent intent = new Intent(this, SubscriptionActivity2.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Stores the values under keys that differ from the JSON field names: "userName" goes to
     * "name" and "userLastName" to "lastName". Readers must use these stored key names.
     */
    private void privateDataStore(String userName, String userLastName, String brand, String total, String used, String remain) {
        SharedPreference.savedInSharedPreference(this, "brand", brand);
        SharedPreference.savedInSharedPreference(this, "name", userName);
        SharedPreference.savedInSharedPreference(this, "lastName", userLastName);
        SharedPreference.savedInSharedPreference(this, "total", total);
        SharedPreference.savedInSharedPreference(this, "used", used);
        SharedPreference.savedInSharedPreference(this, "remain", remain);
    }


    /**
     * Only writes to the log and stdout; it keeps no state, and nothing here depends on its
     * output. The Gregorian string uses the device's default time zone and locale, and PersianDate
     * gives today's solar (Shamsi) year, month 1 to 12 and day.
     */
    private void getTime() {
        // زمان فعلی سیستم
        Date now = new Date();
        // تبدیل به تایم‌استمپ در میلی‌ثانیه (از 1970 به بعد)
        Timestamp timestamp = new Timestamp(now.getTime());

        Log.d(TAG, "getTime: Timestamp فعلی: " + timestamp);

        // اگر بخوای فقط عدد Timestamp (میلی‌ثانیه) را داشته باشی:
        long millis = timestamp.getTime();
        Log.d(TAG, "getTime: Timestamp در میلی‌ثانیه: " + millis);

        // مثلاً تبدیل دوباره از عدد به Timestamp (اختیاری):
        Timestamp fromMillis = new Timestamp(millis);
        Log.d(TAG, "getTime: از میلی‌ثانیه به Timestamp: " + fromMillis);


        // تعریف فرمت زمان: سال-ماه-روز ساعت:دقیقه:ثانیه
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // تبدیل تایم‌استمپ به رشته فرمت‌شده
        String formattedDate = sdf.format(timestamp);

        // نمایش یا استفاده از زمان به شکل رشته
        System.out.println("زمان فرمت‌شده: " + formattedDate);
        Log.d(TAG, "getTime: زمان فرمت‌شده: " + formattedDate);

        // گرفتن تاریخ شمسی فعلی
        PersianDate today = new PersianDate();

        int year = today.getShYear();     // سال شمسی
        int month = today.getShMonth();   // ماه شمسی (1 تا 12)
        int day = today.getShDay();       // روز شمسی

        Log.d(TAG, "getTime: تاریخ شمسی: " + year + "/" + month + "/" + day);

        // فرمت‌دهی به شکل رشته
        PersianDateFormat pdformat = new PersianDateFormat("yyyy/MM/dd");
        String persianDate = pdformat.format(today);

        Log.d(TAG, "getTime: تاریخ شمسی فرمت‌شده: " + persianDate);

    }


    //on back pressed action
    @Override
    public void onBackPressed() {
        // With the flag set, a second press within 2000 ms exits. For example, a press at 0 s
        // shows the toast, a press at 1.5 s exits, and a press at 2.5 s would only show the toast
        // again.
        if (doubleBackToExitPressedOnce) {
            finish();
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "برای خروج یک بار دیگر کلید بک را بزنید", Toast.LENGTH_SHORT).show();

        // Handler() with no argument binds to the current thread's Looper, which here is the main
        // thread that delivered the back press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000); // 2 ثانیه
    }

    /**
     * Packs the selected month, day, start and end time and the canReserved flag into a
     * FragmentDataModel. It posts the model to the shared view model under key 1, then scrolls
     * with animation to page 4, where the receiving page can observe it.
     */
    @Override
    public void onDataSend(String monthStr, String dayStr, String startHour, String startMinute, String endHour, String endMinute,boolean canReserved) {
        Bundle bundle = new Bundle();
        bundle.putString("monthStr", monthStr);
        bundle.putString("dayStr", dayStr);
        bundle.putString("startHour", startHour);
        bundle.putString("startMinute", startMinute);
        bundle.putString("endHour", endHour);
        bundle.putString("endMinute", endMinute);
        FragmentDataModel fragmentDataModel = new FragmentDataModel(monthStr, dayStr, startHour, startMinute, endHour, endMinute, canReserved);
        viewModel.sendData(1, fragmentDataModel);
        viewPager.setCurrentItem(4, true);
    }


    /**
     * Static so that any context can check whether the user has notifications on for this app,
     * including on versions without a runtime permission.
     */
    public static boolean areNotificationsEnabled(Context ctx) {
        return NotificationManagerCompat.from(ctx).areNotificationsEnabled();
    }

    /**
     * Only API 33 and above have POST_NOTIFICATIONS as a runtime permission, so older versions
     * request nothing here and rely on the settings check in onResume.
     */
    private void ensureNotificationAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQ_NOTIF
            );
        }
    }


    /**
     * The positive button opens this app's notification settings. The negative button has no
     * listener, so it only dismisses the dialog.
     */
    private void showNotifDisabledDialog() {
        new AlertDialog.Builder(this)
                .setTitle("فعال‌سازی اعلان‌ها")
                .setMessage("برای اینکه پیامک‌های یادآوری سر وقت ارسال بشن، لازمه اعلان‌های کاستو روشن باشه. لطفاً در صفحه‌ای که باز می‌شه، اعلان‌ها رو فعال کنید.")
                .setPositiveButton("رفتن به تنظیمات", (dialog, which) -> openNotificationSettings())
                .setNegativeButton("بعداً", null)
                .show();
    }

    /**
     * Opens the system notification settings page for this app, identified by its package name in
     * EXTRA_APP_PACKAGE.
     */
    private void openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }
    @Override
    protected void onResume() {
        // Runs after every return to the screen, including a return from the settings page.
        // Enabled notifications reset the flag so that a later switch-off shows the dialog again.
        // Disabled notifications show it only once until then.
        super.onResume();
        if (areNotificationsEnabled(this)) {
            notifDialogShown = false; // دفعه بعد اگر قطع شد دوباره نشون بده
        } else if (!notifDialogShown) {
            notifDialogShown = true;
            showNotifDisabledDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] perms, @NonNull int[] results) {
        // The superclass call lets fragments hosted here also receive the permission result.
        super.onRequestPermissionsResult(code, perms, results);
        // Only the notification request is handled. If notifications are still off after the user
        // answers, the dialog offers the settings screen, unless onResume has already shown it.
        if (code == REQ_NOTIF) {
            if (!areNotificationsEnabled(this) && !notifDialogShown) {
                notifDialogShown = true;
                showNotifDisabledDialog();
            }
        }
    }





}
