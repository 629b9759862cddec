/*
 * Shows the days of a month from the server as a week strip, loads the services booked on the
 * chosen day, and lets the user pick a start and end time that is returned to the calling screen.
 * getDate fills the day and year lists and, for the row flagged as today, calls checkIsToday,
 * which chooses the allowed time window and passes it to checkData. getService fills the service
 * list, and tapping a free slot sends that slot's own times through checkData instead. checkData
 * seeds four linked NumberPickers whose Settings methods rebuild one another's ranges from their
 * listeners, sharing the From/To, Live and final fields, and saveHours reads the Live fields.
 * Pressing create runs checkDate, which returns the times and the chosen date through setResult
 * only when the date is today or later.
 */
package www.custo.app;

import adapter.CalendarYearAdapter;
import adapter.ServicesAdapter;
import adapter.WeekAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import classes.PersianDateUtils;
import classes.PersianMonthConverter;
import classes.SharedPreference;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;
import com.shawnlin.numberpicker.NumberPicker;

import fragment.CalendarFragment;

import interfaces.ApiInterface;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.CalendarYearModel;
import model.ServiceModel;
import model.WeekModel;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import saman.zamani.persiandate.PersianDate;

public class CalendarActivity extends AppCompatActivity {
    private ArrayList<WeekModel> weekModels;
    private RecyclerView recWeek, recServicesCalendar, recYear;
    private WeekAdapter weekAdapter;
    private ServicesAdapter servicesAdapter;
    private ArrayList<ServiceModel> serviceModels;
    private ArrayList<CalendarYearModel> calendarYearModels;
    private CalendarYearAdapter calendarYearAdapter;
    /**
     * Set by a month tap in showMonths: false for the current month, true for a later one.
     */
    private boolean canUseAll=false;
    private String TAG = "Calendar Fragment";
    private String startHourStr = "09", startMinuteStr = "00", endHourStr = "21", endMinuteStr = "00";
    private String todayDateStr, startHour, endHour, startMinute, endMinute,
            selectedStartMinute, selectedEndMinute;
    private String monthStr, yearStr, dayStr, dayId;
    private int startHourInt;
    private int endHourInt = 23;
    private GridLayout calendarGrid;
    /**
     * Year, month and day that the time pickers apply to. All are 0 until getDate meets the row
     * flagged today or a week day is tapped, and checkDate reads the day from here.
     */
    private int dateMonthInt = 0, dateDayInt = 0, dateYearInt = 0;
    /**
     * The From/To fields hold the bounds last given to each picker's Settings method, and the
     * listeners read them back. The start hour listener also overwrites startHourFromInt with the
     * chosen hour.
     */
    private int endMinuteFromInt, endMinuteToInt;
    private int startMinuteFromInt, startMinuteToInt;
    private int endHourFromInt, endHourToInt;
    private int startHourFromInt, startHourToInt;
    /**
     * The Live fields hold each picker's current choice, and saveHours formats these four into the
     * result.
     */
    private int startHourLiveInt;
    private int startMinuteLiveInt;
    private int endHourLiveInt;
    /**
     * The final fields hold the whole allowed window as last passed to checkData, and the
     * listeners clamp their ranges against them.
     */
    private int finalStartHourInt;
    private int finalEndHourInt;
    private int finalStartMinuteInt;
    private int finalEndMinuteInt;
    private int endMinuteLiveInt;
    /**
     * Copied from the last free slot tapped and returned as the canReserved extra. It stays false
     * until such a tap.
     */
    private boolean canReservedFinal = false;
    private String yearBirthStr, dateStr;
    private FrameLayout frameDialogBackView, timeCancel, timeCreate;
    private TextView calenderTextMonth, calenderTextYear;
    private TextView textDateTitle, noDataTextServiceFrag;
    private ConstraintLayout consMonthsDialogCalendarAc, consDateDialog, relYearsCalendarAc;
    private FrameLayout frameAddNewService, frameAddServiceHour;
    private LoadingDotBarView gService_Loading, loading_week_rec;
    private FrameLayout frame00, frame01, frame02, frame03,
            frame10, frame11, frame12, frame13,
            frame20, frame21, frame22, frame23;

    /**
     * The twelve month cells of the month dialog, filled and wired in setListeners.
     */
    private FrameLayout[] frames;
    /**
     * Start and end hour and minute pickers. Their values are the hours or minutes themselves, not
     * indexes into the displayed array.
     */
    private NumberPicker hour_start_picker, hour_end_picker, minute_start_picker, minute_end_picker;
    private RelativeLayout register_time_layout;
    // The adapters' static listeners of the screen below, given back when this one closes.
    private WeekAdapter.ClickListener weekListenerBelow;
    private CalendarYearAdapter.ClickListener yearListenerBelow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before getDate's callbacks install this screen's listeners through the adapters.
        // Reading any later would store this screen's own listeners instead of the ones below.
        weekListenerBelow = WeekAdapter.clickListener;
        yearListenerBelow = CalendarYearAdapter.clickListener;
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_calendar);
        // Pads the root by the system bar insets, since edge-to-edge drawing lets content run
        // under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.calendarMain), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // تنظیم اولیه
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so the
        // flag is added first.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.mainColor));
        // Views must be bound before allSettings, setListeners and onClicks, which all use them.
        imports();
        allSettings();
        setListeners();
        onClicks();
        // monthStr holds a month name, not a number. getService and checkDate convert it with
        // PersianMonthConverter.
        dateStr = SharedPreference.printSharedPreference(this, "date");
        yearStr = SharedPreference.printSharedPreference(this, "year");
        monthStr = SharedPreference.printSharedPreference(this, "monthName");
        dayStr = SharedPreference.printSharedPreference(this, "day");
        todayDateStr = yearStr + "/" + monthStr + "/" + dayStr;
        calenderTextMonth.setText(monthStr);
        calenderTextYear.setText(yearStr);
        // Both requests are sent together, and their callbacks may arrive in either order. getDate
        // fills the week strip and year list, and getService fills the day's services.
        getDate(monthStr);
        getService(dayStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restoring here keeps the screen below from holding listeners that point into this
        // finished activity.
        WeekAdapter.clickListener = weekListenerBelow;
        CalendarYearAdapter.clickListener = yearListenerBelow;
    }

    /**
     * Chooses the allowed window for a day and passes it to checkData. On today's Persian date the
     * window runs from the current time to 23:59; on any other day it runs from 0:00 to 23:59. For
     * example, at 14:07 today gives 14:07 to 23:59, while the 0/0/0 held before getDate returns
     * gives the whole day. The arguments must be numeric, or Integer.valueOf throws.
     */
    private void checkIsToday(String year, String month, String day) {
        int yearInt = Integer.valueOf(year);
        int monthInt = Integer.valueOf(month);
        int dayInt = Integer.valueOf(day);

        int todayYear;
        int todayDay;
        int todayMonth;

        // Today comes from PersianDate as a Shamsi year, month and day, so the arguments must use
        // the same calendar.
        PersianDate date = new PersianDate();
        todayYear = date.getShYear();
        todayMonth = date.getShMonth();
        todayDay = date.getShDay();

        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);


        if (todayYear == yearInt && todayMonth == monthInt && todayDay == dayInt) {

            checkData(String.valueOf(currentHour), String.valueOf(currentMinute), "23", "59");

        } else {
            checkData("0", "0", "23", "59");
        }
    }

    /**
     * Stores the window and seeds all four pickers from it. The order matters: endHourSettings
     * sets endHourLiveInt, which endMinuteSettings reads when a start minute of 59 pushes the end
     * into the next hour.
     */
    private void checkData(String dataStartHour, String dataStartMinute, String dataEndHour, String dataEndMinute) {
        this.startHour = dataStartHour;
        this.startMinute = dataStartMinute;
        this.endHour = dataEndHour;
        this.endMinute = dataEndMinute;

        finalStartHourInt = Integer.valueOf(dataStartHour);
        finalEndHourInt = Integer.valueOf(dataEndHour);
        finalStartMinuteInt = Integer.valueOf(dataStartMinute);
        finalEndMinuteInt = Integer.valueOf(dataEndMinute);
        // The end starts one minute after the start (10:59 gives 11:00); a window with no such
        // minute leaves the pickers as they are.
        int firstEnd = finalStartHourInt * 60 + finalStartMinuteInt + 1;
        if (firstEnd > finalEndHourInt * 60 + finalEndMinuteInt) return;

        // The last start hour is the end hour only when the end minute is above 0 (an end of
        // 22:00 stops the start at 21:59).
        startHourSettings(dataStartHour, finalEndMinuteInt > 0 ? dataEndHour : String.valueOf(finalEndHourInt - 1));
        // The end hour picker covers the whole window, and this call resets endHourLiveInt to the
        // first hour.
        endHourSettings(dataStartHour, dataEndHour);

        // Here the end range begins one minute after the start, so 10:30 to 22:00 gives start
        // minutes 30..59 and end minutes 31..59. A start minute of 59 makes the end begin at 60,
        // which endMinuteSettings rolls into the next hour.
        if (finalStartHourInt < finalEndHourInt) {

            startMinuteSettings(dataStartMinute, "59");
            endMinuteSettings(String.valueOf(finalStartMinuteInt + 1), "59");

        } else {
            // When start and end share the hour, the start stops one before the window's last
            // minute and the end stops at it. For 18:10 to 18:45, start runs 10..44 and end runs 11..45.
            startMinuteSettings(dataStartMinute, String.valueOf(finalEndMinuteInt - 1));
            endMinuteSettings(String.valueOf(finalStartMinuteInt + 1), dataEndMinute);
        }
    }

    /**
     * Gives all four pickers the same behaviour: faded edges, scroller on, wrap-around at the ends
     * of the range and accessibility descriptions. With wrapping, rolling past the last value
     * lands on the first, and the listeners treat that like any other change.
     */
    private void allSettings() {
        hour_start_picker.setFadingEdgeEnabled(true);
        minute_start_picker.setFadingEdgeEnabled(true);
        minute_end_picker.setFadingEdgeEnabled(true);
        hour_end_picker.setFadingEdgeEnabled(true);
        hour_start_picker.setScrollerEnabled(true);
        hour_end_picker.setScrollerEnabled(true);
        minute_start_picker.setScrollerEnabled(true);
        minute_end_picker.setScrollerEnabled(true);
        hour_start_picker.setWrapSelectorWheel(true);
        hour_end_picker.setWrapSelectorWheel(true);
        minute_start_picker.setWrapSelectorWheel(true);
        minute_end_picker.setWrapSelectorWheel(true);
        hour_start_picker.setAccessibilityDescriptionEnabled(true);
        hour_end_picker.setAccessibilityDescriptionEnabled(true);
        minute_start_picker.setAccessibilityDescriptionEnabled(true);
        minute_end_picker.setAccessibilityDescriptionEnabled(true);

    }

    /**
     * Rebuilds the start hour picker for dataStartHour..dataEndHour and installs the listener that
     * passes a new start hour on to the end hour picker and both minute pickers. A range whose
     * start is above its end leaves the picker and fields as they were.
     */
    private void startHourSettings(String dataStartHour, String dataEndHour) {
        startHourFromInt = Integer.parseInt(dataStartHour);
        startHourToInt = Integer.parseInt(dataEndHour);
        if (startHourFromInt > startHourToInt) return;
        // The listener is detached first so that setValue below does not fire the old cascade. The
        // displayed values are cleared and the range collapsed to 0..0 so the new array and bounds
        // can be applied whatever the old array's length was.
        hour_start_picker.setOnValueChangedListener(null);
        hour_start_picker.setDisplayedValues(null);
        hour_start_picker.setMinValue(0);
        hour_start_picker.setMaxValue(0);
        String[] hoursArray = buildHoursArray(startHourFromInt, startHourToInt);
        String hoursArrayString_from = hoursArray[0];
        String hoursArrayString_to = hoursArray[hoursArray.length - 1];
        hour_start_picker.setDisplayedValues(hoursArray);
        // Bounds come from the first and last entries, so picker values equal the hours: for
        // 9..21, value 9 shows "09".
        hour_start_picker.setMinValue(Integer.valueOf(hoursArrayString_from));
        hour_start_picker.setMaxValue(Integer.valueOf(hoursArrayString_to));
        hour_start_picker.setValue(Integer.valueOf(hoursArrayString_from));
        // Set by hand, because setValue with no listener attached reports nothing.
        startHourLiveInt = startHourFromInt;
        hour_start_picker.setOnValueChangedListener((picker, oldVal, newVal) -> {

            // Rebuilding the end hour picker from the new start hour also resets endHourLiveInt to
            // that hour.
            startHourLiveInt = newVal;

            endHourSettings(String.valueOf(newVal), String.valueOf(finalEndHourInt));
            Log.d(TAG, "log: endHourSettings( " + newVal + " , " + endHour + " )");

            int result = Math.abs(newVal - startHourToInt);

            Log.d(TAG, "log: result( " + result + " )");
            startHourFromInt = newVal;
            Log.d(TAG, "log: startHourFromInt" + startHourFromInt);
            Log.d(TAG, "log: newVal" + newVal);
            Log.d(TAG, "log: oldVal" + oldVal);
            // The minute ranges depend on where the new hour sits in the window. For 10:30 to
            // 22:15, hour 10 gives start minutes 30..59 and end 31..59, hour 22 gives start 0..14
            // and end 1..15, and any hour between gives 0..59 and 1..59. Hours below the first are
            // never offered by this picker.
            if (startHourFromInt >= finalStartHourInt) {
                Log.d(TAG, "log: startHourFromInt >= finalStartHourInt");
                if (startHourFromInt == finalStartHourInt) {
                    Log.d(TAG, "log: startHourFromInt == finalStartHourInt");
                    // When the window starts and ends in this same hour, the minutes open from 0
                    // rather than from the window's first minute: 18:10 to 18:45 gives start 0..44
                    // and end 1..45.
                    if (startHourFromInt == finalEndHourInt) {
                        Log.d(TAG, "log: startHourFromInt ==  finalEndHourInt");
                        startMinuteSettings("0", String.valueOf(finalEndMinuteInt - 1));
                        endMinuteSettings("1", String.valueOf(finalEndMinuteInt));
                    } else {
                        Log.d(TAG, "log: startHourFromInt !=  finalEndHourInt");
                        startMinuteSettings(String.valueOf(finalStartMinuteInt), "59");
                        endMinuteSettings(String.valueOf(finalStartMinuteInt + 1), "59");
                    }
                } else {
                    if (startHourFromInt == finalEndHourInt) {
                        // Coming from the first hour, the full ranges are set and then narrowed.
                        // The second pair decides the result, the same as in the other branch.
                        if (oldVal == finalStartHourInt) {
                            startMinuteSettings("0", "59");
                            endMinuteSettings("1", "59");
                            startMinuteSettings("0", String.valueOf(finalEndMinuteInt - 1));
                            endMinuteSettings("1", String.valueOf(finalEndMinuteInt));
                        } else {
                            int minusFinalEndMinute = finalEndMinuteInt - 1;
                            Log.d(TAG, "log: minusFinalEndMinute: " + minusFinalEndMinute);
                            startMinuteSettings("0", String.valueOf(minusFinalEndMinute));
                            endMinuteSettings("1", String.valueOf(finalEndMinuteInt));
                        }
                    } else {
                        Log.d(TAG, "log: startHourFromInt >= finalStartHourInt 2");
                        startMinuteSettings("0", "59");
                        endMinuteSettings("1", "59");
                    }
                }
            }


        });


    }

    /**
     * Rebuilds the end-hour picker from endHourFrom to endHourTo and resets the live end hour
     * to the first entry.
     */
    private void endHourSettings(String endHourFrom, String endHourTo) {

        endHourFromInt = Integer.parseInt(endHourFrom);
        endHourToInt = Integer.parseInt(endHourTo);
        // Returns before touching the picker or endHourLiveInt.
        if (endHourFromInt > endHourToInt) return;

        endHourLiveInt = endHourFromInt;

        // Detached and reset in the same order as in startHourSettings, so setValue does not run
        // the old listener.
        hour_end_picker.setOnValueChangedListener(null);
        hour_end_picker.setDisplayedValues(null);
        hour_end_picker.setMinValue(0);
        hour_end_picker.setMaxValue(0);
        String[] hoursArray = buildHoursArray(endHourFromInt, endHourToInt);
        String hoursArrayString_from = hoursArray[0];
        String hoursArrayString_to = hoursArray[hoursArray.length - 1];
        Log.d(TAG, "endHourSettings: length: " + hoursArray.length + "f: " + hoursArrayString_from + "l:" + hoursArrayString_to);
        hour_end_picker.setDisplayedValues(hoursArray);
        hour_end_picker.setMinValue(Integer.valueOf(hoursArrayString_from));
        hour_end_picker.setMaxValue(Integer.valueOf(hoursArrayString_to));
        hour_end_picker.setValue(Integer.valueOf(hoursArrayString_from));

        hour_end_picker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Set first, so a roll of the end minutes past 59 moves on from the hour now shown.
            endHourLiveInt = newVal;
            // An hour after the first of this range reopens the end minutes from 0, up to 59 or up
            // to the window's last minute on the last hour. The first hour, when it equals the
            // start hour, gets the minutes after the live start minute. For start 14:20 in a
            // window ending 18:45: hour 16 gives 0..59, 18 gives 0..45, and going back to 14 gives
            // 21..59.
            if (newVal > endHourFromInt) {
                if (newVal == endHourToInt) {
                    endMinuteSettings("0", String.valueOf(finalEndMinuteInt));
                } else {
                    endMinuteSettings("0", String.valueOf(59));
                }
            } else if (newVal == startHourLiveInt) {
                if (newVal == endHourToInt) {
                    endMinuteSettings(String.valueOf(startMinuteLiveInt + 1), String.valueOf(finalEndMinuteInt));
                } else {
                    endMinuteSettings(String.valueOf(startMinuteLiveInt + 1), String.valueOf(59));
                }
            }
        });


    }

    /**
     * Rebuilds the start minute picker for startMinuteFrom..startMinuteTo. Its listener keeps the
     * end minutes after the chosen start minute while start and end share an hour.
     */
    private void startMinuteSettings(String startMinuteFrom, String startMinuteTo) {

        startMinuteFromInt = Integer.parseInt(startMinuteFrom);
        startMinuteToInt = Integer.parseInt(startMinuteTo);
        // An empty range leaves the picker as it is.
        if (startMinuteFromInt > startMinuteToInt) return;

        // Same detach-and-reset order as the hour pickers.
        minute_start_picker.setOnValueChangedListener(null);
        minute_start_picker.setDisplayedValues(null);
        minute_start_picker.setMinValue(0);
        minute_start_picker.setMaxValue(0);
        String[] hoursArray = buildHoursArray(startMinuteFromInt, startMinuteToInt);
        String hoursArrayString_from = hoursArray[0];
        String hoursArrayString_to = hoursArray[hoursArray.length - 1];
        minute_start_picker.setDisplayedValues(hoursArray);
        minute_start_picker.setMinValue(Integer.valueOf(hoursArrayString_from));
        minute_start_picker.setMaxValue(Integer.valueOf(hoursArrayString_to));
        minute_start_picker.setValue(Integer.valueOf(hoursArrayString_from));
        // Follows the first entry, because setValue ran with no listener attached.
        startMinuteLiveInt = startMinuteFromInt;

        minute_start_picker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Log.d(TAG, "startMinuteSettings: startHour:  " + startHourFromInt + " : endHour" + endHourFromInt);
            // The start minute limits the end only when the shown end hour equals the start hour.
            // startHourFromInt holds the chosen start hour once the start hour listener has run,
            // and the window's first hour before that.
            if (startHourFromInt == endHourLiveInt) {

                // Below 59 the end range begins one minute later. On the window's last hour it
                // ends at startMinuteToInt + 1, which for a window ending 18:45 (start minutes up
                // to 44) is 45. Otherwise it ends at the startMinuteTo string this picker was
                // built with, such as "59".
                if (newVal != 59) {
                    if (endHourLiveInt == finalEndHourInt) {
                        endMinuteSettings(String.valueOf(newVal + 1), String.valueOf(startMinuteToInt + 1));
                    } else {
                        endMinuteSettings(String.valueOf(newVal + 1), startMinuteTo);
                    }

                } else {

                    // At 59 no later minute is left in the hour, so the end moves to the next
                    // hour, opening from 0 up to 59 or the window's last minute. For start 15:59
                    // in a window ending 18:45, end hours become 16..18 and end minutes 0..59.
                    if (newVal == 59) {
                        endHourLiveInt = endHourLiveInt + 1;
                        endHourSettings(String.valueOf(endHourLiveInt), String.valueOf(finalEndHourInt));
                        if (endHourLiveInt == finalEndHourInt) {
                            endMinuteSettings("0", String.valueOf(finalEndMinuteInt));
                        } else {
                            endMinuteSettings("0", "59");
                        }
                    }
                }

            }
            // Recorded after the end minutes are rebuilt. The end hour listener reads it when the
            // user brings the end back to the start hour.
            startMinuteLiveInt = newVal;


        });
    }

    /**
     * Rebuilds the end minute picker for endMinuteFrom..endMinuteTo, first rolling a start of 60
     * over into the next end hour.
     */
    private void endMinuteSettings(String endMinuteFrom, String endMinuteTo) {

        endMinuteFromInt = Integer.parseInt(endMinuteFrom);
        endMinuteToInt = Integer.parseInt(endMinuteTo);
        // Minute 60 moves the end to the next hour, from 0 up to 59 or the window's last minute.
        if (endMinuteFromInt > 59) {
            // No hour remains after the window's last, so the picker is left as it is.
            if (endHourLiveInt + 1 > finalEndHourInt) return;
            // endHourSettings sets endHourLiveInt to the new hour, so the next line already tests
            // the hour rolled into. For end hour 17 in a window ending 18:20, end hours become
            // 18..18 and end minutes 0..20.
            endHourSettings(String.valueOf(endHourLiveInt + 1), String.valueOf(finalEndHourInt));
            endMinuteFromInt = 0;
            endMinuteToInt = endHourLiveInt == finalEndHourInt ? finalEndMinuteInt : 59;
        }
        if (endMinuteFromInt > endMinuteToInt) return;

        minute_end_picker.setOnValueChangedListener(null);
        minute_end_picker.setDisplayedValues(null);
        minute_end_picker.setMinValue(0);
        minute_end_picker.setMaxValue(0);
        String[] hoursArray = buildHoursArray(endMinuteFromInt, endMinuteToInt);
        String hoursArrayString_from = hoursArray[0];
        String hoursArrayString_to = hoursArray[hoursArray.length - 1];
        minute_end_picker.setDisplayedValues(hoursArray);
        minute_end_picker.setMinValue(Integer.valueOf(hoursArrayString_from));
        minute_end_picker.setMaxValue(Integer.valueOf(hoursArrayString_to));
        minute_end_picker.setValue(Integer.valueOf(hoursArrayString_from));
        endMinuteLiveInt = endMinuteFromInt;

        // Only records the choice: changing the end minute changes no other picker.
        minute_end_picker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            endMinuteFromInt = newVal;
            endMinuteLiveInt = newVal;
        });

    }

    private void saveHours2() {
    }
    /**
     * Returns the live selection and the chosen date to the caller and closes the screen. Each
     * time part is padded with Locale.US, so 9 and 5 become "09" and "05" in ASCII digits whatever
     * the device locale. monthStr goes out as the month name, and canReserved comes from the last
     * free slot tapped, or false.
     */
    private void saveHours(){
        String startHourFinal = String.format(Locale.US, "%02d", startHourLiveInt);
        String startMinuteFinal = String.format(Locale.US, "%02d", startMinuteLiveInt);
        String endHourFinal = String.format(Locale.US, "%02d", endHourLiveInt);
        String endMinuteFinal = String.format(Locale.US, "%02d", endMinuteLiveInt);

        Intent result = new Intent();
        result.putExtra("startHour", startHourFinal);
        result.putExtra("startMinute", startMinuteFinal);
        result.putExtra("endHour", endHourFinal);
        result.putExtra("endMinute", endMinuteFinal);
        result.putExtra("dayStr", dayStr);
        result.putExtra("monthStr", monthStr);
        result.putExtra("yearStr", yearStr);
        result.putExtra("timeSituation",true);
        result.putExtra("canReserved",canReservedFinal);
        setResult(RESULT_OK, result);
        finish();
    }
    /**
     * Runs on the create button. It rebuilds the date from yearStr, the month name converted to a
     * number and dateDayInt. Only a date that PersianDateUtils accepts as today or later is saved;
     * an earlier one shows an error and keeps the dialog open. yearStr must be numeric, or
     * Integer.valueOf throws.
     */
    private void checkDate() {
        int year = Integer.valueOf(yearStr);
        int month = PersianMonthConverter.getMonthNumber(monthStr);
        int day = dateDayInt;
        // Replaced so that the day returned by saveHours is the day that was checked.
        dayStr = String.valueOf(day);
        Log.d(TAG, "checkDate: " + year + "/" + month + "/" + day);
        if (PersianDateUtils.isTodayOrFuture(this, year, month, day)) {
            saveHours();
            register_time_layout.setVisibility(View.GONE);
        } else {
            Error("لطفاً تاریخی از امروز به بعد انتخاب کنید");
        }

    }

    private void getDateData() {
        Intent intent = getIntent();
        String month = intent.getStringExtra("month");
        monthStr = month;

    }

    /**
     * Requests the services of one day of the shown month and rebuilds the service list from the
     * reply. The date sent is yearStr, the month number padded to two digits and the day as given,
     * so month 7 and day 5 give year/07/5. nek and rnek come from SharedPreference.
     */
    private void getService(String day) {
        startServiceLoading();
        int monthNumber = PersianMonthConverter.getMonthNumber(monthStr);
        String fullDate = yearStr + "/" + String.format(Locale.US, "%02d", monthNumber) + "/" + day;
        Log.d(TAG, "getService: fullDate" + fullDate);
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");

        // enqueue runs the call in the background, and on Android Retrofit delivers the callbacks
        // on the main thread, so they may touch views directly.
        Call<ResponseBody> custo_gss = ApiClient.getClient().create(ApiInterface.class).custo_gss(nek, rnek, fullDate);
        custo_gss.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // endServiceLoading shows both the list and the no-data text. When the server
                // answers ok, the branches below decide which one stays.
                endServiceLoading();
                if (response.isSuccessful()) {
                    try {
                        String stringResponse = response.body().string();
                        Log.d(TAG, "onResponse: " + stringResponse);
                        JSONObject json_parent = new JSONObject(stringResponse);

                        boolean ok = json_parent.getBoolean("ok");
                        if (ok) {
                            JSONArray dataJSONArray = json_parent.getJSONArray("data");
                            Log.d(TAG, "onResponse: dataLength" + dataJSONArray.length());
                            // An empty day hides the list and shows the no-data text with the add
                            // button, through which a time can still be picked over the allowed
                            // window.
                            if (dataJSONArray.length() == 0) {
                                noDataTextServiceFrag.setVisibility(View.VISIBLE);
                                recServicesCalendar.setVisibility(View.GONE);
                                frameAddNewService.setVisibility(View.VISIBLE);
                            } else {
                                noDataTextServiceFrag.setVisibility(View.GONE);
                                recServicesCalendar.setVisibility(View.VISIBLE);
                                frameAddNewService.setVisibility(View.GONE);

                                serviceModels = new ArrayList<>();

                                // getString and getInt throw on a missing key, so one incomplete
                                // item sends the parse to the catch below, and the previous
                                // adapter stays in place. canReserved alone is optional and
                                // defaults to false.
                                for (int i = 0; i < dataJSONArray.length(); i++) {
                                    JSONObject itemJSONObject = dataJSONArray.getJSONObject(i);
                                    String id = itemJSONObject.getString("id");
                                    String accountId = itemJSONObject.getString("founder_id");
                                    String accessId = itemJSONObject.getString("member_id");
                                    String customerId = itemJSONObject.getString("customer_id");
                                    String customerName = itemJSONObject.getString("customer_name");
                                    String customerLastName = itemJSONObject.getString("customer_last_name");
                                    String customerPhone = itemJSONObject.getString("customer_phone");
                                    String serviceName = itemJSONObject.getString("service_name");
                                    String date = itemJSONObject.getString("date");
                                    String year = itemJSONObject.getString("year");
                                    String monthName = itemJSONObject.getString("month");
                                    String dayName = itemJSONObject.getString("day");
                                    String startTime = itemJSONObject.getString("start_time");
                                    String finishTime = itemJSONObject.getString("finish_time");
                                    String duration = itemJSONObject.getString("duration");
                                    String note = itemJSONObject.getString("note");
                                    int send_sms = itemJSONObject.getInt("send_sms");
                                    String sms_send_time = itemJSONObject.getString("sms_send_time");
                                    String create_time_fr = itemJSONObject.getString("create_time_fr");
                                    int status = itemJSONObject.getInt("status");
                                    String price = itemJSONObject.getString("price");
                                    int free = itemJSONObject.getInt("free");
                                    boolean canReserved = itemJSONObject.optBoolean("canReserved", false);

                                    JSONObject smsJSONObject = itemJSONObject.getJSONObject("sms");
                                    String sms_text = smsJSONObject.getString("text");
                                    int sms_status = smsJSONObject.getInt("situation_send");

                                    serviceModels.add(new ServiceModel(id, accountId, accessId, customerId, "false", customerName, customerLastName, customerPhone, serviceName, date, year, monthName, dayName, startTime, finishTime, duration, note, send_sms, sms_text, sms_send_time, sms_status, create_time_fr, status, free, price, canReserved));

                                }
                                // A new adapter and layout manager are set on every reply,
                                // replacing the previous day's list.
                                servicesAdapter = new ServicesAdapter(CalendarActivity.this, serviceModels);
                                recServicesCalendar.setLayoutManager(new LinearLayoutManager(CalendarActivity.this, LinearLayoutManager.VERTICAL, false));
                                recServicesCalendar.setAdapter(servicesAdapter);
                                servicesAdapter.setOnItemClickListener(new ServicesAdapter.ClickListener() {
                                    @Override
                                    public void onItemClick(int position, View v, ServiceModel servicesModel) {
                                        // free decides what a tap does. 0 opens the time pickers
                                        // on this slot's start and finish times, 1 opens
                                        // ServiceDetail with the booking's fields, and any other
                                        // value does nothing.
                                        int free = servicesModel.getFree();
                                        switch (free) {
                                            case 0: {

                                                // Kept so that saveHours can return whether this
                                                // slot can be reserved.
                                                canReservedFinal = servicesModel.isCanReserved();
                                                Log.d(TAG, "onItemClick: canReservedFinal: " + canReservedFinal + "isCan: " + servicesModel.isCanReserved());

                                                // show time settings
                                                Log.d(TAG, "onItemClick: startHour: " + servicesModel.getStartTime() + "  endHour: " + servicesModel.getFinishTime());
                                                setupPickersWithTimeStrings(servicesModel.getStartTime(), servicesModel.getFinishTime());

                                                break;
                                            }
                                            case 1: {
                                                Intent intent = new Intent(CalendarActivity.this, ServiceDetail.class);
                                                intent.putExtra("serviceId", servicesModel.getId());
                                                intent.putExtra("customerId", servicesModel.getCustomerId());
                                                intent.putExtra("name", servicesModel.getCustomerName());
                                                intent.putExtra("lastName", servicesModel.getCustomerLastName());
                                                intent.putExtra("phone", servicesModel.getCustomerPhone());
                                                intent.putExtra("serviceName", servicesModel.getServiceName());
                                                intent.putExtra("date", servicesModel.getDate());
                                                intent.putExtra("year", servicesModel.getYear());
                                                intent.putExtra("monthName", servicesModel.getMonthName());
                                                intent.putExtra("day", servicesModel.getDay());
                                                intent.putExtra("startTime", servicesModel.getStartTime());
                                                intent.putExtra("finishTime", servicesModel.getFinishTime());
                                                intent.putExtra("duration", servicesModel.getDuration());
                                                intent.putExtra("note", servicesModel.getNote());
                                                intent.putExtra("send_sms", servicesModel.getSend_sms());
                                                intent.putExtra("sms_text", servicesModel.getSms_text());
                                                intent.putExtra("sms_send_time", servicesModel.getSms_send_time());
                                                intent.putExtra("sms_status", servicesModel.getSms_status());
                                                intent.putExtra("create_time_fr", servicesModel.getCreate_time_fr());
                                                intent.putExtra("status", servicesModel.getStatus());
                                                intent.putExtra("free", servicesModel.getFree());
                                                intent.putExtra("allPrice", servicesModel.getAllPrice());
                                                intent.putExtra("timeSituation", true);

                                              startActivity(intent);

                                            }
                                            default:
                                        }

                                    }
                                });
                            }


                        } else {

                            // A reply with ok false carries its reason in message, which is shown
                            // as a toast.
                            String error = json_parent.getString("message");
                            Error(error);

                        }


                    } catch (IOException | JSONException e) {
                        // The IOException comes from reading the body, and the JSONException from
                        // a malformed or incomplete reply. Both show the exception's message.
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
                // A transport failure also ends the loading state, so the loading bar stops.
                endServiceLoading();
                Error(t.getMessage());


            }
        });
    }

    /**
     * Returns the span between two HH:mm times as "<h> H <m> M". For example, 09:15 to 11:40 is
     * 8,700,000 ms, giving "2 H 25 M". An end before the start gives a negative span, so 11:00 to
     * 10:30 yields "0 H -30 M". Text that does not parse returns an empty string.
     */
    private String calculateDuration(String startTime, String endTime) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());

            Date start = format.parse(startTime);
            Date end = format.parse(endTime);

            long durationMillis = end.getTime() - start.getTime();
            long hours = durationMillis / (1000 * 60 * 60);
            long minutes = (durationMillis / (1000 * 60)) % 60;

            return hours + " H " + minutes + " M";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Turns a free slot's "HH:mm" start and end into a window for checkData and shows the time
     * dialog. Each string needs a numeric hour and minute around a colon, or the split or parse
     * throws. For "14:05" and "16:30", checkData gets 14, 5, 16 and 30, so start hours run 14..16
     * and start minutes 5..59.
     */
    private void setupPickersWithTimeStrings(String startTimeStr, String endTimeStr) {
        // جدا کردن ساعت و دقیقه شروع
        String[] startParts = startTimeStr.split(":");
        int startHour = Integer.parseInt(startParts[0]);
        int startMinute = Integer.parseInt(startParts[1]);

        // جدا کردن ساعت و دقیقه پایان
        String[] endParts = endTimeStr.split(":");
        int endHour = Integer.parseInt(endParts[0]);
        int endMinute = Integer.parseInt(endParts[1]);

        Log.d(TAG, "setupPickersWithTimeStrings: startHour: " + startHour + " startMinute: " + startMinute + " endHour: " + endHour + " endMinute: " + endMinute);

// حالا آرایه‌های ساعت و دقیقه برای هر NumberPicker

        checkData(String.valueOf(startHour), String.valueOf(startMinute), String.valueOf(endHour), String.valueOf(endMinute));
        // Shown after checkData, so the pickers already hold the slot's ranges.
        register_time_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the days of monthName in yearStr, sending the stored nek and rnek, and rebuilds the
     * week strip and the year list from the reply.
     */
    private void getDate(String monthName) {
        startWeekLoading();
        String nek = SharedPreference.printSharedPreference(this, "nek");
        String rnek = SharedPreference.printSharedPreference(this, "rnek");
        Call<ResponseBody> custo_gd = ApiClient.getClient().create(ApiInterface.class).custo_gd(nek, rnek, yearStr, monthName);
        custo_gd.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endWeekLoading();
                if (response.isSuccessful()) {
                    try {
                        String stringResponse = response.body().string();
                        JSONObject json_parent = new JSONObject(stringResponse);
                        boolean json_ok = json_parent.getBoolean("ok");
                        if (json_ok) {
                            Log.i("CTS", "A9");
                            JSONArray jsonArray = json_parent.getJSONArray("data");
                            weekModels = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json_data = jsonArray.getJSONObject(i);
                                String id = json_data.getString("id");
                                String year = json_data.getString("year");
                                String month = json_data.getString("month");
                                String day = json_data.getString("day");
                                String dayName = json_data.getString("dayName");
                                String monthName = json_data.getString("monthName");
                                int holiday = json_data.getInt("holiday");
                                String holidayDescription = json_data.getString("description");
                                int today = json_data.getInt("today");
                                // The row flagged today sets the date fields and the pickers, so
                                // the add button works before any day is tapped. Its year, month
                                // and day must be numeric, since checkIsToday parses them with
                                // Integer.valueOf.
                                if (today == 1) {
                                    dateYearInt = json_data.getInt("year");
                                    dateMonthInt = json_data.getInt("month");
                                    dateDayInt = json_data.getInt("day");

                                    checkIsToday(year, month, day);
                                }
                                weekModels.add(new WeekModel(id, year, month, day, dayName, monthName, holiday, holidayDescription, today));

                            }
                            weekAdapter = new WeekAdapter(CalendarActivity.this, weekModels);
                            // reverseLayout is true, so days are laid out from the opposite end to
                            // the default. The strip is then scrolled to the adapter's selected
                            // position to bring that day into view.
                            recWeek.setLayoutManager(new LinearLayoutManager(CalendarActivity.this, LinearLayoutManager.HORIZONTAL, true));
                            recWeek.setAdapter(weekAdapter);
                            int selectedPosition = weekAdapter.getSelectedPosition(); // دریافت موقعیت انتخاب‌شده
                            recWeek.scrollToPosition(selectedPosition); // اسکرول به آن آیتم

                            weekAdapter.setOnWeekItemClickListener(new WeekAdapter.ClickListener() {
                                @Override
                                public void onItemClick(int position, View v, WeekModel weekModel) {
                                    // A tapped day reloads its services and moves the date fields
                                    // and the pickers to it. dayStr keeps the day number for the
                                    // result.
                                    dayId = weekModel.getId();
                                    dayStr = weekModel.getDayNumber();
                                    getService(weekModel.getDayNumber());

                                    dateMonthInt = Integer.valueOf(weekModel.getMonth());
                                    dateDayInt = Integer.valueOf(weekModel.getDayNumber());
                                    dateYearInt = Integer.valueOf(weekModel.getYear());
                                    Log.d(TAG, "onItemClick:  year: " + weekModel.getYear() + " month: " + weekModel.getMonth() + " dayNumber: " + weekModel.getDayNumber());
                                    checkIsToday(weekModel.getYear(), weekModel.getMonth(), weekModel.getDayNumber());
                                }
                            });
                            // The years array is read only after the days are shown. A reply
                            // without it ends in the catch below, leaving the new week strip in
                            // place.
                            JSONArray yearJSonArray = json_parent.getJSONArray("years");

                            calendarYearModels = new ArrayList<>();
                            for (int i = 0; i < yearJSonArray.length(); i++) {
                                JSONObject json_data = yearJSonArray.getJSONObject(i);
                                String id = json_data.getString("id");
                                String year = json_data.getString("year");
                                calendarYearModels.add(new CalendarYearModel(id, year));
                            }
                            calendarYearAdapter = new CalendarYearAdapter(CalendarActivity.this, calendarYearModels);
                            recYear.setLayoutManager(new LinearLayoutManager(CalendarActivity.this, LinearLayoutManager.VERTICAL, true));
                            recYear.setAdapter(calendarYearAdapter);
                            calendarYearAdapter.setOnItemClickListener(new CalendarYearAdapter.ClickListener() {
                                @Override
                                public void onItemClick(int position, View v, CalendarYearModel calendarYearModel) {
                                    Log.d(TAG, "onItemClick: calendarYearAdapter: trueee ");
                                    yearStr = calendarYearModel.getYear();
                                    calenderTextYear.setText(yearStr);
                                    getDate(monthStr);
                                    frameDialogBackView.setVisibility(View.GONE);
                                    relYearsCalendarAc.setVisibility(View.GONE);


                                }
                            });

                        } else if (!json_ok) {
                            String error_message = json_parent.getString("message");
                            Error(error_message);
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
                endWeekLoading();
                Error(t.getMessage());
            }
        });
    }

    private void imports() {
        recWeek = findViewById(R.id.recWeek);

        recServicesCalendar = findViewById(R.id.recServicesCalendar);
        recYear = findViewById(R.id.recYear);
        frameDialogBackView = findViewById(R.id.frameDialogBackView);
        frameAddServiceHour = findViewById(R.id.frameAddServiceHour);
        timeCancel = findViewById(R.id.timeCancel);
        timeCreate = findViewById(R.id.timeCreate);
        // frameAddNewService and frameAddServiceHour are bound to the same view. Hiding
        // frameAddNewService in getService therefore also hides the click target set in onClicks.
        frameAddNewService = findViewById(R.id.frameAddServiceHour);
        consDateDialog = findViewById(R.id.consDateDialog);
        consMonthsDialogCalendarAc = findViewById(R.id.consMonthsDialogCalendarAc);
        calenderTextMonth = findViewById(R.id.calenderTextMonth);
        noDataTextServiceFrag = findViewById(R.id.noDataTextServiceFrag);
        textDateTitle = findViewById(R.id.textDateTitleCalendarAc);
        calenderTextYear = findViewById(R.id.calenderTextYear);
        loading_week_rec = findViewById(R.id.loading_week_rec);
        gService_Loading = findViewById(R.id.gService_Loading);


        // imports frame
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

        // imports time pickers

        hour_start_picker = findViewById(R.id.hour_number_picker);
        minute_start_picker = findViewById(R.id.minute_number_picker);
        hour_end_picker = findViewById(R.id.hour_number_picker2);
        minute_end_picker = findViewById(R.id.minute_number_picker2);
        register_time_layout = findViewById(R.id.register_time_layout);
        relYearsCalendarAc = findViewById(R.id.relYearsCalendarAc);


    }

    /**
     * Wires the dialogs. The month and year texts open their panels over frameDialogBackView, and
     * a tap on the backdrop closes all three panels. The time dialog's create and cancel buttons
     * save the selection or hide the dialog.
     */
    private void onClicks() {
        calenderTextMonth.setOnClickListener(view -> {
            frameDialogBackView.setVisibility(View.VISIBLE);
            consDateDialog.setVisibility(View.VISIBLE);
        });
        frameDialogBackView.setOnClickListener(view -> {
            frameDialogBackView.setVisibility(View.GONE);
            consDateDialog.setVisibility(View.GONE);
            relYearsCalendarAc.setVisibility(View.GONE);
        });

        frameAddServiceHour.setOnClickListener(view -> {

            // Resets the pickers for the day held in the date fields: from now on today, or the
            // whole day otherwise. Before any date is known the fields are 0, which gives the
            // whole day.
            checkIsToday(String.valueOf(dateYearInt), String.valueOf(dateMonthInt), String.valueOf(dateDayInt));
            register_time_layout.setVisibility(View.VISIBLE);

        });
        timeCreate.setOnClickListener(view -> {
            Log.d(TAG, "timeCreate: start:" + startHourLiveInt + ":" + selectedStartMinute + "    " + endHourLiveInt + ":" + selectedEndMinute);
            // checkDate finishes the activity when the date is accepted.
            checkDate();


        });
        timeCancel.setOnClickListener(view -> {
            register_time_layout.setVisibility(View.GONE);

        });
        calenderTextYear.setOnClickListener(view -> {
            frameDialogBackView.setVisibility(View.VISIBLE);

            relYearsCalendarAc.setVisibility(View.VISIBLE);
        });
    }


    /**
     * Returns true when the current hour is at or before the hour of startTimeStr. Minutes are
     * parsed but only hours are compared, so at 14:50 a start of "14:10" returns true and "13:59"
     * returns false.
     */
    private Boolean startFreeTime(String startTimeStr) {
        String[] parts = startTimeStr.split(":");
        int startHour = Integer.parseInt(parts[0]);
        int startMinute = Integer.parseInt(parts[1]);

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (hour <= startHour) {
            Log.d(TAG, "onResponse: hour <= serviceHour: ");
            return true;
        } else {
            Log.d(TAG, "onResponse: hour != serviceHour ");
            return false;
        }
    }

    /**
     * Creates a CalendarFragment with an empty argument Bundle, independent of this activity's
     * state.
     */
    public static CalendarFragment newInstance() {
        Bundle args = new Bundle();
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives each of the twelve month cells the same listener, so the order of the array has no
     * effect.
     */
    private void setListeners() {
        frames = new FrameLayout[]{
                frame00, frame10, frame20,
                frame01, frame11, frame21,
                frame02, frame12, frame22,
                frame03, frame13, frame23
        };
        for (FrameLayout frame : frames) {
            frame.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String textStrId = "";
                    int viewId = v.getId();
                    Log.d("FrameClicked", "Clicked on: " + getResources().getResourceEntryName(viewId));
                    String  resourceName;
                    resourceName = getResources().getResourceEntryName(viewId);
                    int resourceNameLength = resourceName.length();
                    // the month TextView id is "text" plus the frame's two-digit suffix
                    if (resourceNameLength >= 2) {
                        textStrId = "text" + resourceName.substring(resourceName.length() - 2);

                    } else {
                        Log.d(TAG, "رشته کمتر از دو کاراکتر است.: ");
                    }

                    Log.d(TAG, "textStrId: " + textStrId);
                    // getIdentifier looks the id up by name at run time and returns 0 when no such
                    // id exists. If no view is found, the text stays empty and getDate is still
                    // called with an empty month name.
                    int resId = getResources().getIdentifier(textStrId, "id", getPackageName());
                    Log.d(TAG, "resId: " + resId);
                    // پیدا کردن TextView داخل فریم
                    TextView textView = findViewById(resId);
                    String selectedText = "";
                    if (textView != null) {
                        selectedText = textView.getText().toString();
                        Log.d("SelectedText", "Text: " + selectedText);
                    }

                    // The cell's text becomes the month name used by getDate, and later by
                    // getService and checkDate through PersianMonthConverter.
                    calenderTextMonth.setText(selectedText);
                    monthStr = selectedText;
                    getDate(selectedText);
                    consDateDialog.setVisibility(View.GONE);
                    frameDialogBackView.setVisibility(View.GONE);

                }
            });
        }
    }

    /**
     * Shows the message as a short toast and vibrates through Vibration with 500.
     */
    private void Error(String currentError) {
        Toast.makeText(this, currentError, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(this, 500);
    }

    /**
     * Hides the week strip while the dot bar runs. endWeekLoading undoes this from both callback
     * paths of getDate.
     */
    private void startWeekLoading() {
        recWeek.setVisibility(View.GONE);
        loading_week_rec.setVisibility(View.VISIBLE);
        loading_week_rec.start();
    }

    private void endWeekLoading() {
        loading_week_rec.setVisibility(View.GONE);
        loading_week_rec.end(true);
        recWeek.setVisibility(View.VISIBLE);
    }

    /**
     * The no-data text is hidden too, so it does not show under the loading bar.
     */
    private void startServiceLoading() {
        recServicesCalendar.setVisibility(View.GONE);
        noDataTextServiceFrag.setVisibility(View.GONE);
        gService_Loading.setVisibility(View.VISIBLE);
        gService_Loading.start();
    }

    private void endServiceLoading() {
        gService_Loading.setVisibility(View.GONE);
        gService_Loading.end(true);
        recServicesCalendar.setVisibility(View.VISIBLE);
        noDataTextServiceFrag.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the month grid with the twelve month names, numbered 1..12 by position and compared
     * with today's Shamsi month. Earlier months are greyed out and ignore taps. year only sets the
     * title and yearBirthStr.
     */
    private void showMonths(int year) {
        yearBirthStr = String.valueOf(year);
        textDateTitle.setText("" + year);
        calendarGrid = findViewById(R.id.calendarGridCalendarAc);
        calendarGrid.removeAllViews();

        String[] months = {"فروردین", "اردیبهشت", "خرداد",
                "تیر", "مرداد", "شهریور",
                "مهر", "آبان", "آذر",
                "دی", "بهمن", "اسفند"};

        int todayYear;
        int todayDay;
        int todayMonth;

        PersianDate date = new PersianDate();
        todayYear = date.getShYear();
        todayMonth = date.getShMonth();
        todayDay = date.getShDay();

        for (int i = 0; i < months.length; i++) {
             int monthNumber= i + 1;
            TextView textView = new TextView(this);
            FrameLayout frameChild;
            frameChild = new FrameLayout(this);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // A width of 0 with a column weight of 1 makes the cells of a row share the width
            // equally. The 9dp margin is converted to pixels for this screen's density.
            params.width = 0;
            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            int marginDp = 9;
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, getResources().getDisplayMetrics());
            params.setMargins(margin, margin, margin, margin);

            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            // setPadding takes raw pixels, unlike the margin above.
            textView.setPadding(25, 25, 25, 25);
             // past months are shown greyed out
             if(monthNumber<todayMonth){
                 textView.setTextColor(getResources().getColor(R.color.tusi40));
                 textView.setBackgroundResource(R.drawable.back_btn_month_gray_stroke);
             }else{
                 textView.setTextColor(getResources().getColor(R.color.mainColor));
                 textView.setBackgroundResource(R.drawable.back_btn_month);
             }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            textView.setTypeface(ResourcesCompat.getFont(this,R.font.yekan_bakh_en_bold));

            textView.setText(months[i]);

            final String monthName = months[i];

            textView.setOnClickListener(v -> {
                // Taps on earlier months are ignored. If today's month is 4, months 1..3 do
                // nothing, month 4 sets canUseAll to false, and months 5..12 set it to true; the
                // days of the chosen month are then loaded.
                if (monthNumber >= todayMonth) {
                    if (monthNumber == todayMonth) {
                        canUseAll = false;
                    }else{
                        canUseAll = true;
                    }
                    monthStr = monthName;
                    getDate(monthName);
                    calenderTextMonth.setText(monthStr);
                    consMonthsDialogCalendarAc.setVisibility(View.GONE);
                    frameDialogBackView.setVisibility(View.GONE);
                }

            });

            calendarGrid.addView(textView);

        }
    }

    /**
     * Returns every integer from fromHour to toHour inclusive as a two-digit string, for hours and
     * minutes alike: (8, 11) gives "08", "09", "10", "11". A start above the end gives an empty
     * array, so each caller returns before calling with such a range, since they read element 0.
     */
    private String[] buildHoursArray(int fromHour, int toHour) {
        List<String> hoursList = new ArrayList<>();

        for (int i = fromHour; i <= toHour; i++) {
            // Locale.US keeps the digits ASCII, so the callers' Integer.valueOf can parse the
            // first and last entries.
            hoursList.add(String.format(Locale.US, "%02d", i));
        }

        return hoursList.toArray(new String[0]);
    }
}
