/*
 * Shows a Persian-calendar month as a day strip, loads a chosen day's slots from the server, and
 * lets the user pick a start and end time that goes to the host activity. A month or year change
 * calls getDate. Its response rebuilds the day strip and year list and, for the entry flagged as
 * today, calls getService and checkIsToday. That call and a tap on a slot whose free value is 0
 * both reach checkData, which seeds four number pickers whose listeners keep the end after the
 * start. Window bounds sit in the final* fields and picked values in the *LiveInt fields, which
 * sendData reads once checkDate accepts the day.
 */
package fragment;

import adapter.CalendarYearAdapter;
import adapter.ServicesAdapter;
import adapter.WeekAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;

import classes.PersianDateUtils;
import classes.PersianMonthConverter;
import classes.SharedPreference;
import classes.SharedViewModel;
import classes.Vibration;

import com.agadimi.loadingdotbar.LoadingDotBarView;
import com.shawnlin.numberpicker.NumberPicker;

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

import www.custo.app.R;
import www.custo.app.ServiceDetail;

/**
 * Fields fall into three groups. The first is the views bound in imports. The second is the
 * selected date (yearStr, monthStr, dateDayInt and the rest), from which request dates are built.
 * The third is the picker window and live values, which all four picker listeners read and write.
 */
public class CalendarFragment extends Fragment {
    private View view;
    private CalendarYearAdapter calendarYearAdapter;
    private ArrayList<CalendarYearModel> calendarYearModels;
    private String TAG = "Calendar Fragment";

    private TextView calenderTextMonth, noDataTextServiceFrag;
    private TextView calenderTextYear;
    private WeekAdapter weekAdapter;
    private ServicesAdapter servicesAdapter;
    private RecyclerView recWeek, recServicesCalendar, recYear;
    private ConstraintLayout consDateDialog, relYearsCalendarFrag;
    private RelativeLayout relativeTitleCalendar;
    private ArrayList<ServiceModel> serviceModels;

    private String todayDateStr;
    private FrameLayout frameDialogBackView, frameAddNewService;
    private NumberPicker minute_start_picker, minute_end_picker, hour_start_picker, hour_end_picker;
    private FrameLayout frame00, frame10, frame20, frame01, frame11, frame21, frame02, frame12, frame22, frame03,
            frame13, frame23, leftFrameCalendar, rightFrameCalendar;
    /**
     * Holds the twelve month cells in the order listed in setListeners; every cell gets the same
     * click listener.
     */
    private FrameLayout[] frames;
    private ArrayList<WeekModel> weekModels;
    /**
     * monthStr holds a month name, not a number: getDate sends it as it is, while getService and
     * checkDate turn it into a number with PersianMonthConverter.getMonthNumber.
     */
    private String monthStr, yearStr, dayStr;
    private String dayId;
    private String dateStr;
    private String todayYearStr, todayMonthStr, todayMonthNumberStr;
    private FrameLayout timeCancel, timeCreate;
    private RelativeLayout register_time_layout;
    private String startHour, startMinute, endHour, endMinute;
    private int startHourToInt, startMinuteToInt;
    /**
     * The final* ints hold the allowed window set by checkData, for example 10:20 to 12:30. The
     * *LiveInt ints track what each picker shows at the moment and are the values sendData
     * reports.
     */
    private int endHourLiveInt, startHourLiveInt, startMinuteLiveInt, endMinuteLiveInt, finalStartHourInt, finalStartMinuteInt, finalEndHourInt, finalEndMinuteInt;
    private int endMinuteToInt;
    private int startHourFromInt, startMinuteFromInt;
    private int endHourFromInt, endHourToInt;
    private int endMinuteFromInt;
    private SharedViewModel sharedViewModel;
    private TextView textDateTitle;
    /**
     * Date of the day whose slots were last requested. It is set by the week response's today
     * entry or by a day tap, and it is 0 until either happens; checkDate validates this day.
     */
    private int dateMonthInt = 0, dateDayInt = 0, dateYearInt = 0;
    private String selectedStartHour, selectedStartMinute, selectedEndHour, selectedEndMinute;
    /**
     * Copied from the last tapped slot's canReserved flag and passed unchanged by sendData; it
     * stays false until a slot is tapped.
     */
    private boolean canReservedFinal = false;

    private LoadingDotBarView loading_week_rec, gService_Loading;
    private String todayDayStr;

    /**
     * Set in onAttach only when the host context implements OnDataSendListener; otherwise it stays
     * null and sendData reports nothing.
     */
    private OnDataSendListener listener;

    /**
     * Order matters. imports must run first, because allSettings, setListeners and onClicks all
     * use the view fields it fills and would throw NullPointerException otherwise. The stored date
     * parts are read before the first request so that getDate asks for the saved month and year.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_calendar, null);
        imports();
        allSettings();
        sharedViewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
        setListeners();
        onClicks();

        dateStr = SharedPreference.printSharedPreference(getContext(), "date");
        todayYearStr = SharedPreference.printSharedPreference(getContext(), "year");
        todayMonthStr = SharedPreference.printSharedPreference(getContext(), "monthName");
        todayMonthNumberStr = SharedPreference.printSharedPreference(getContext(), "month");
        todayDayStr = SharedPreference.printSharedPreference(getContext(), "day");

        yearStr = todayYearStr;
        monthStr = todayMonthStr;
        dayStr = todayDayStr;
        todayDateStr = yearStr + "/" + monthStr + "/" + dayStr;

        Log.d(TAG, "onCreateView: date: " + dateStr);
        Log.d(TAG, "onCreateView: date2: " + yearStr + "/" + monthStr + "/" + dayStr);


        PersianDate persianDateNow = new PersianDate();
        String liveMonth = persianDateNow.getMonthName();
        String liveYear = String.valueOf(persianDateNow.getShYear());
        // A stored month name wins when it is neither null nor empty. Otherwise the current
        // Persian month name and year from PersianDate are shown and also copied into monthStr and
        // yearStr, so later requests use them. Either way getDate runs once with the chosen month
        // name.
        if (monthStr != null && monthStr.length() != 0) {
            calenderTextMonth.setText(monthStr);
            calenderTextYear.setText(yearStr);
            getDate(monthStr);
        } else {
            calenderTextMonth.setText(liveMonth);
            calenderTextYear.setText(liveYear);
            monthStr = liveMonth;
            yearStr = liveYear;
            getDate(monthStr);
        }

        return view;
    }

    /**
     * Gives all four pickers the same behaviour: faded edges, scrolling, wrap-around and
     * accessibility descriptions. This runs once; later range changes go through the settings
     * methods, which leave these options alone.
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
     * Sets up all four pickers for the window between the given start and end time.
     * The end time starts one minute after the start; if no such minute fits, nothing is changed.
     */
    private void checkData(String startHourFrom, String startMinuteFrom, String endHourTo, String endMinuteTo) {

        startHour = startHourFrom;
        startMinute = startMinuteFrom;
        endHour = endHourTo;
        endMinute = endMinuteTo;


        // These parsed bounds are the window that every picker listener later compares against. A
        // part that is not a whole number makes parseInt throw NumberFormatException here, before
        // any picker is touched.
        finalStartHourInt = Integer.parseInt(startHour);
        finalEndHourInt = Integer.parseInt(endHour);
        finalStartMinuteInt = Integer.parseInt(startMinute);
        finalEndMinuteInt = Integer.parseInt(endMinute);

        // currentHour:currentMinute is the earliest allowed end, one minute after the start. A
        // start of 10:59 gives minute 60, which becomes 11:00.
        int currentHour = finalStartHourInt;
        int currentMinute = finalStartMinuteInt + 1;

        if (currentMinute > 59) {
            currentMinute = 0;
            currentHour = currentHour + 1;
        }

        // When there is no room for that minute, the pickers keep their previous ranges and
        // listeners. For example, a start of 23:59 with an end of 23:59 gives an earliest end of
        // 24:00; hour 24 is above 23, so the method returns. A start of 10:20 with an end of 10:20
        // gives 10:21, which is past the end, so it also returns.
        if (currentHour > finalEndHourInt || (currentHour == finalEndHourInt && currentMinute > finalEndMinuteInt)) {
            Log.w(TAG, "checkData: window too small " + finalStartHourInt + ":" + finalStartMinuteInt + " .. " + finalEndHourInt + ":" + finalEndMinuteInt);
            return;
        }

        // This call cannot meet an empty range. The check above guarantees that the start hour is
        // no greater than the end hour, and startHourSettings does not check this itself. The last
        // start hour is the end hour only when the end minute is above 0 (an end of 22:00 stops
        // the start at 21:59).
        startHourSettings(startHour, finalEndMinuteInt > 0 ? endHour : String.valueOf(finalEndHourInt - 1));

        // End hours begin at the hour of the earliest end. Under an end of 23:59, a start of 14:59
        // allows end hours 15..23, while a start of 14:30 allows 14..23.
        endHourSettings(String.valueOf(currentHour), endHour);

        // اگر ساعت شروع قبل از ساعت پایان باشد، دقیقه‌ها تا ۵۹ باز هستند
        if (finalStartHourInt < finalEndHourInt) {
            startMinuteSettings(startMinute, "59");
        } else {
            // In one hour the start stops one before the end minute: 10:20–10:59 gives 20..58.
            startMinuteSettings(startMinute, String.valueOf(finalEndMinuteInt - 1));
        }
        // End minutes begin one after the start minute. Their upper bound is the end minute only
        // when the earliest end falls in the last hour. A start of 10:20 with an end of 10:59
        // gives 21..59. A start of 14:59 with an end of 23:59 gives currentHour 15 and
        // currentMinute 0, so 0..59.
        endMinuteSettings(String.valueOf(currentMinute), currentHour == finalEndHourInt ? String.valueOf(finalEndMinuteInt) : "59");
    }


    /**
     * Rebuilds a picker to show two-digit labels from..to and selects the first one. An empty
     * range (from > to) returns false before touching the picker, so the picker keeps its old
     * labels, range, value and listener. Otherwise the listener is removed and the labels are
     * cleared with the range shrunk to 0..0, so the old label array is never paired with the new
     * bounds while they change. Callers install a fresh listener only after a true result.
     */
    private boolean applyPickerRange(NumberPicker numberPicker, int from, int to) {
        if (from > to) {
            Log.w(TAG, "applyPickerRange: empty range " + from + " > " + to);
            return false;
        }
        numberPicker.setOnValueChangedListener(null);
        numberPicker.setDisplayedValues(null);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(0);

        String[] values = buildHoursArray(from, to);
        if (values == null || values.length == 0) return false;

        numberPicker.setDisplayedValues(values);
        // Bounds are parsed back from the first and last labels, so a picker value equals the
        // number shown. For the range 20..58 there are 39 labels, min is 20 and max is 58; value
        // 30 shows label index 30 - 20 = 10, which is "30".
        numberPicker.setMinValue(Integer.parseInt(values[0]));
        numberPicker.setMaxValue(Integer.parseInt(values[values.length - 1]));
        numberPicker.setValue(Integer.parseInt(values[0]));


        return true;
    }

    /**
     * Rebuilds the start-hour picker for startHourFrom..endHourTo and installs the listener that
     * re-limits the other three pickers whenever the start hour moves. startHourFromInt follows
     * the chosen hour; startHourToInt keeps the last allowed start hour.
     */
    private void startHourSettings(String startHourFrom, String endHourTo) {
        startHourFromInt = Integer.parseInt(startHourFrom);
        startHourToInt = Integer.parseInt(endHourTo);

        // Same reset as in applyPickerRange, so the old labels never meet the new bounds.
        hour_start_picker.setOnValueChangedListener(null);
        hour_start_picker.setDisplayedValues(null);
        hour_start_picker.setMinValue(0);
        hour_start_picker.setMaxValue(0);

        String[] hours = buildHoursArray(startHourFromInt, startHourToInt);
        String first = hours[0];
        String last = hours[hours.length - 1];


        hour_start_picker.setDisplayedValues(hours);
        hour_start_picker.setMinValue(Integer.valueOf(first));
        hour_start_picker.setMaxValue(Integer.valueOf(last));
        hour_start_picker.setValue(Integer.parseInt(first));
        // Matches the value selected just above, so sendData reports the first hour if the user
        // never moves this picker.
        startHourLiveInt = startHourFromInt;

        // Each change first rebuilds the end-hour picker from the new start hour to the window's
        // last hour, so an end hour earlier than the start can't be picked. That call also resets
        // endHourLiveInt to newVal. The minute ranges then depend on which hour was picked.
        hour_start_picker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            startHourLiveInt = newVal;
            endHourSettings(String.valueOf(newVal), String.valueOf(finalEndHourInt));
            Log.d(TAG, "log: endHourSettings( " + newVal + " , " + endHour + " )");

            int result = Math.abs(newVal - startHourToInt);
            Log.d(TAG, "log: result( " + result + " )");
            startHourFromInt = newVal;

            Log.d(TAG, "log: startHourFromInt" + startHourFromInt);
            Log.d(TAG, "log: newVal" + newVal);
            Log.d(TAG, "log: oldVal" + oldVal);
            if (startHourFromInt >= finalStartHourInt) {
                Log.d(TAG, "log: startHourFromInt >= finalStartHourInt");
                // Back on the window's first hour, minutes resume from the window's start minute.
                // A window of 10:20 to 12:30 gives start minutes 20..59 and end minutes 21..59.
                // When the window is a single hour, the start may go up to one before the end
                // minute and the end up to the end minute.
                if (startHourFromInt == finalStartHourInt) {
                    Log.d(TAG, "log: startHourFromInt == finalStartHourInt");
                    if (startHourFromInt == finalEndHourInt) {
                        Log.d(TAG, "log: startHourFromInt ==  finalEndHourInt");
                        startMinuteSettings("0", String.valueOf(finalEndMinuteInt - 1));
                        endMinuteSettings("1", String.valueOf(finalEndMinuteInt));
                    } else {
                        Log.d(TAG, "log: startHourFromInt !=  finalEndHourInt");
                        startMinuteSettings(String.valueOf(finalStartMinuteInt), "59");
                        endMinuteSettings(String.valueOf(finalStartMinuteInt + 1), "59");
                    }

                } else if (startHourFromInt == finalEndHourInt) {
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
                    // An hour strictly inside the window allows the full hour: start 0..59 and end
                    // 1..59, for example hour 11 of 10:20 to 12:30.
                    Log.d(TAG, "log: startHourFromInt >= finalStartHourInt 2");
                    startMinuteSettings("0", "59");
                    endMinuteSettings("1", "59");
                }

            }

        });

    }


    /**
     * Rebuilds the end-hour picker for endHourFrom..endHourTo and resets endHourLiveInt to the
     * first hour, matching the value it selects. It is called from checkData, from the start-hour
     * listener and from the minute helpers when an end minute rolls past 59, so the end hour can
     * be moved without the user touching it. endHourFromInt keeps the first allowed end hour for
     * the listener's comparisons.
     */
    private void endHourSettings(String endHourFrom, String endHourTo) {
        endHourFromInt = Integer.parseInt(endHourFrom);
        endHourToInt = Integer.parseInt(endHourTo);
        endHourLiveInt = endHourFromInt;

        hour_end_picker.setOnValueChangedListener(null);
        hour_end_picker.setDisplayedValues(null);
        hour_end_picker.setMinValue(0);
        hour_end_picker.setMaxValue(0);

        String[] hours = buildHoursArray(endHourFromInt, endHourToInt);


        String first = hours[0];
        String last = hours[hours.length - 1];
        Log.d(TAG, "endHourSettings: length: " + hours.length + "f: " + first + "l:" + last);
        hour_end_picker.setDisplayedValues(hours);
        hour_end_picker.setMinValue(Integer.valueOf(first));
        hour_end_picker.setMaxValue(Integer.valueOf(last));
        hour_end_picker.setValue(Integer.valueOf(first));

        hour_end_picker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            // Set first, so a roll of the end minutes past 59 moves on from the hour now shown.
            endHourLiveInt = newVal;
            // Any hour after the first allowed end hour starts its minutes at 0; the last hour
            // stops at the window's end minute and the others at 59. For a window of 10:20 to
            // 12:30 with end hours 10..12, picking 11 gives 0..59 and picking 12 gives 0..30.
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
     * Clamps the requested range to 0..59 and rebuilds the start-minute picker through
     * applyPickerRange. On an empty range it returns early, leaving the picker, its old listener
     * and startMinuteLiveInt as they were. startMinuteToInt keeps the clamped upper bound, which
     * the listener reads.
     */
    private void startMinuteSettings(String startMinuteFrom, String startMinuteTo) {

        int minuteFrom = Math.max(0, Integer.parseInt(startMinuteFrom));
        int minuteTo = Math.min(59, Integer.parseInt(startMinuteTo));
        startMinuteFromInt = minuteFrom;
        startMinuteToInt = minuteTo;
        boolean ok = applyPickerRange(minute_start_picker, minuteFrom, minuteTo);
        if (!ok) return;

        startMinuteLiveInt = minuteFrom;

        // End minutes follow the start minute only while start and end sit in the same hour;
        // across different hours any end minute is already later, so nothing changes.
        minute_start_picker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Log.d(TAG, "startMinuteSettings: startHour:  " + startHourFromInt + " : endHour" + endHourFromInt);
            if (startHourFromInt == endHourLiveInt) {

                // For a window of 10:20 to 10:45 the start runs 20..44 (startMinuteToInt 44), so
                // picking 30 gives end minutes 31..45. In an earlier hour the bound is the
                // captured startMinuteTo string, which every caller sets to "59" for hours before
                // the last.
                if (newVal != 59) {
                    if (endHourLiveInt == finalEndHourInt) {
                        endMinuteSettings(String.valueOf(newVal + 1), String.valueOf(startMinuteToInt + 1));
                    } else {
                        endMinuteSettings(String.valueOf(newVal + 1), startMinuteTo);
                    }
                } else if (newVal == 59) {
                    endHourLiveInt = endHourLiveInt + 1;
                    endHourSettings(String.valueOf(endHourLiveInt), String.valueOf(finalEndHourInt));
                    if (endHourLiveInt == finalEndHourInt) {
                        endMinuteSettings("0", String.valueOf(finalEndMinuteInt));
                    } else {
                        endMinuteSettings("0", "59");
                    }
                }
            }

            // Recorded after the end pickers are adjusted; the end-hour listener reads it when the
            // user returns to the start hour.
            startMinuteLiveInt = newVal;
        });
    }

    /**
     * Limits the end-minute picker to the given range; a start past 59 moves on to the next end hour.
     */
    private void endMinuteSettings(String endMinuteFrom, String endMinuteTo) {
        int from = Integer.parseInt(endMinuteFrom);
        int to = Integer.parseInt(endMinuteTo);

        // For example, with endHourLiveInt 14 and a window ending 23:59, a from of 60 turns the
        // end-hour picker into 15..23 and the end minutes into 0..59. If the next hour is the
        // window's last, the minutes stop at its end minute instead.
        if (from > 59) {
            int newHour = endHourLiveInt + 1;
            // محدودیت به پایان روز
            if (newHour > finalEndHourInt) {
                // هیچ بازه معتبری از دقیقه‌ها وجود ندارد
                Log.w(TAG, "endMinuteSettings: no valid range, from=" + from);
                return;
            }
            endHourSettings(String.valueOf(newHour), String.valueOf(finalEndHourInt));
            to = newHour == finalEndHourInt ? finalEndMinuteInt : 59;
            from = 0;
        }

        // After the roll-over, from lies in 0..59; the clamp still limits a caller's bound outside
        // 0..59. If clamping leaves from > to, applyPickerRange changes nothing.
        int clampedFrom = Math.max(0, from);
        int clampedTo = Math.min(59, to);
        endMinuteFromInt = clampedFrom;
        endMinuteToInt = clampedTo;


        boolean ok = applyPickerRange(minute_end_picker, clampedFrom, clampedTo);
        if (!ok) return;

        endMinuteLiveInt = clampedFrom;
        // Only records the chosen end minute; unlike the other listeners, it never re-limits
        // another picker.
        minute_end_picker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            endMinuteFromInt = newVal;
            endMinuteLiveInt = newVal;
        });
    }


    /**
     * Requests the slots of one day of the shown month. The day comes from the argument, but the
     * year and month come from the yearStr and monthStr fields at call time, so those must already
     * hold the shown month. The loading bar hides both the list and the empty text until a
     * callback runs.
     */
    private void getService(String dateStr) {
        startGetServiceLoading();
        // Builds year/MM/DD with slashes: a month number of 7 and a day of "5" become "07" and
        // "05" after the year. Locale.US keeps the padded digits ASCII whatever the device locale.
        // A day string that is not a number makes Integer.valueOf throw before any request is
        // sent.
        String fullDate = yearStr + "/" + String.format(Locale.US, "%02d", PersianMonthConverter.getMonthNumber(monthStr)) + "/" + String.format(Locale.US, "%02d", Integer.valueOf(dateStr));
        Log.d(TAG, "getService: fullDate: " + fullDate);
        // The two stored values are read fresh for each request and passed as the first two
        // arguments, as getDate also does.
        String nek = SharedPreference.printSharedPreference(getContext(), "nek");
        String rnek = SharedPreference.printSharedPreference(getContext(), "rnek");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.custo_gss(nek, rnek, fullDate).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A response can arrive after the fragment has left its activity; returning then
                // keeps the callback away from views and from getContext-based helpers.
                if (!isAdded()) return;
                // endGetServiceLoading makes both the list and the empty text visible, so it must
                // run before the branch below, which then keeps only one of them.
                endGetServiceLoading();
                if (response.isSuccessful()) {
                    try {
                        // The body is read once with string(). If ok is false, the server's
                        // message is shown through Error. A missing key or an unreadable body
                        // falls into the catch, which shows the exception message the same way.
                        String result = response.body().string();
                        Log.d(TAG, "onResponse: " + result);
                        JSONObject jsonObjectResponse = new JSONObject(result);
                        boolean ok = jsonObjectResponse.getBoolean("ok");
                        if (ok) {
                            JSONArray data = jsonObjectResponse.getJSONArray("data");
                            Log.d(TAG, "onResponse: dataLength" + data.length());
                            // An empty day hides the list and offers the add-new-service button; a
                            // day with slots hides that button.
                            if (data.length() == 0) {
                                noDataTextServiceFrag.setVisibility(View.VISIBLE);
                                recServicesCalendar.setVisibility(View.GONE);
                                frameAddNewService.setVisibility(View.VISIBLE);
                            } else {
                                noDataTextServiceFrag.setVisibility(View.GONE);
                                recServicesCalendar.setVisibility(View.VISIBLE);
                                frameAddNewService.setVisibility(View.GONE);
                                // A new list is made for each load, so slots from the previously
                                // selected day are dropped rather than appended.
                                serviceModels = new ArrayList<>();


                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);

                                    // Extracting data from JSON
                                    String id = jsonObject.getString("id");
                                    // Each of these fields uses getString or getInt, so one entry
                                    // missing a key throws JSONException and the whole parse is
                                    // abandoned for the catch. canReserved alone defaults to false
                                    // when absent. Each entry also needs an sms object holding
                                    // text and situation_send.
                                    String founderId = jsonObject.getString("founder_id");
                                    String memberId = jsonObject.getString("member_id");
                                    String customerId = jsonObject.getString("customer_id");
                                    String customerName = jsonObject.getString("customer_name");
                                    String customerLastName = jsonObject.getString("customer_last_name");
                                    String customerPhone = jsonObject.getString("customer_phone");
                                    String serviceName = jsonObject.getString("service_name");
                                    String date = jsonObject.getString("date");
                                    String year = jsonObject.getString("year");
                                    String month = jsonObject.getString("month");
                                    String day = jsonObject.getString("day");
                                    String startTime = jsonObject.getString("start_time");
                                    String finishTime = jsonObject.getString("finish_time");
                                    String duration = jsonObject.getString("duration");
                                    String note = jsonObject.getString("note");
                                    int sendSms = jsonObject.getInt("send_sms");
                                    String smsSendTime = jsonObject.getString("sms_send_time");
                                    String createTimeFr = jsonObject.getString("create_time_fr");
                                    int status = jsonObject.getInt("status");
                                    String price = jsonObject.getString("price");
                                    int free = jsonObject.getInt("free");
                                    boolean canReserved = jsonObject.optBoolean("canReserved", false);

                                    // Extracting sms object
                                    JSONObject smsObject = jsonObject.getJSONObject("sms");
                                    String smsText = smsObject.getString("text");
                                    int situationSend = smsObject.getInt("situation_send");

                                    // Creating a new ServiceModel object and adding it to the serviceModels ArrayList
                                    serviceModels.add(new ServiceModel(id, founderId, memberId, customerId, "false",
                                            customerName, customerLastName, customerPhone, serviceName, date, year, month,
                                            day, startTime, finishTime, duration, note, sendSms, smsText, smsSendTime,
                                            situationSend, createTimeFr, status, free, price, canReserved));
                                }

                                // A fresh adapter and layout manager are set for each load, so the
                                // click listener below works on this day's list.
                                servicesAdapter = new ServicesAdapter(getContext(), serviceModels);
                                recServicesCalendar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                                recServicesCalendar.setAdapter(servicesAdapter);

                                servicesAdapter.setOnItemClickListener(new ServicesAdapter.ClickListener() {
                                    @Override
                                    public void onItemClick(int position, View v, ServiceModel serviceModel) {
                                        // free decides what a tap does. A value of 0 opens the
                                        // time sheet, limited to that slot's start and finish
                                        // times. A value of 1 opens ServiceDetail with the slot's
                                        // data. Any other value does nothing. Both handled cases
                                        // record canReserved for the next sendData.
                                        if (serviceModel.getFree() == 0) {
                                            canReservedFinal = serviceModel.isCanReserved();
                                            Log.d(TAG, "onItemClick: canReservedFinal: " + canReservedFinal + "isCan: " + serviceModel.isCanReserved());
                                            Log.d(TAG, "onItemClick: startHour: " + serviceModel.getStartTime() + "  endHour: " + serviceModel.getFinishTime());
                                            setupPickersWithTimeStrings(serviceModel.getStartTime(), serviceModel.getFinishTime());
                                        } else if (serviceModel.getFree() == 1) {
                                            canReservedFinal = serviceModel.isCanReserved();
                                            Log.d(TAG, "onItemClick: canReservedFinal: " + canReservedFinal + "isCan: " + serviceModel.isCanReserved());
                                            // ServiceDetail receives the slot's fields as named
                                            // extras, plus timeSituation set to true.
                                            Intent intent = new Intent(getContext(), ServiceDetail.class);
                                            intent.putExtra("serviceId", serviceModel.getId());
                                            intent.putExtra("customerId", serviceModel.getCustomerId());
                                            intent.putExtra("name", serviceModel.getCustomerName());
                                            intent.putExtra("lastName", serviceModel.getCustomerLastName());
                                            intent.putExtra("phone", serviceModel.getCustomerPhone());
                                            intent.putExtra("serviceName", serviceModel.getServiceName());
                                            intent.putExtra("date", serviceModel.getDate());
                                            intent.putExtra("year", serviceModel.getYear());
                                            intent.putExtra("monthName", serviceModel.getMonthName());
                                            intent.putExtra("day", serviceModel.getDay());
                                            intent.putExtra("startTime", serviceModel.getStartTime());
                                            intent.putExtra("finishTime", serviceModel.getFinishTime());
                                            intent.putExtra("duration", serviceModel.getDuration());
                                            intent.putExtra("note", serviceModel.getNote());
                                            intent.putExtra("send_sms", serviceModel.getSend_sms());
                                            intent.putExtra("sms_text", serviceModel.getSms_text());
                                            intent.putExtra("sms_send_time", serviceModel.getSms_send_time());
                                            intent.putExtra("sms_status", serviceModel.getSms_status());
                                            intent.putExtra("create_time_fr", serviceModel.getCreate_time_fr());
                                            intent.putExtra("status", serviceModel.getStatus());
                                            intent.putExtra("free", serviceModel.getFree());
                                            intent.putExtra("allPrice", serviceModel.getAllPrice());
                                            intent.putExtra("timeSituation", true);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                // Now, 'serviceModels' contains a list of ServiceModel objects parsed from the JSON response.

                            }
                        } else {
                            String message = jsonObjectResponse.getString("message");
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
                // A network failure ends the loading bar and shows the throwable's message through
                // Error, after the same isAdded check.
                if (!isAdded()) return;
                endGetServiceLoading();
                Error(t.getMessage());

            }
        });

    }

    private String calculateDuration(String startTime, String finishTime) {
        // Define the time format
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String duration = "";

        try {
            // Parse the times
            Date startDate = timeFormat.parse(startTime);
            Date finishDate = timeFormat.parse(finishTime);

            // Calculate the difference in milliseconds
            long durationMillis = finishDate.getTime() - startDate.getTime();

            // Convert milliseconds to hours and minutes
            long durationMinutes = durationMillis / (1000 * 60);
            long hours = durationMinutes / 60;
            long minutes = durationMinutes % 60;

            // Format the duration
            duration = hours + " H " + minutes + " M";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return duration;
    }

    private Boolean startFreeTime(String StartTime) {
        String[] serviceTimeParts = StartTime.split(":");
        int serviceHour = Integer.parseInt(serviceTimeParts[0]);  // استخراج ساعت
        int serviceMinute = Integer.parseInt(serviceTimeParts[1]); // استخراج دقیقه
        // دریافت ساعت جاری
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY); // ساعت جاری
        int currentMinute = calendar.get(Calendar.MINUTE);    // دقیقه جاری
        if (currentHour <= serviceHour) {
            Log.d(TAG, "onResponse: hour <= serviceHour: ");
            return true;
        } else {
            Log.d(TAG, "onResponse: hour != serviceHour ");
            return false;
        }
    }


    /**
     * A host that does not implement OnDataSendListener leaves listener null, and then submitting
     * the sheet sends nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnDataSendListener) {
            listener = (OnDataSendListener) context;
        }
    }

    /**
     * Receives the chosen slot: the month name, the day number as text, four two-digit time parts
     * and the canReserved flag of the last tapped slot.
     */
    public interface OnDataSendListener {
        void onDataSend(String monthStr, String dayStr, String startHour, String startMinute, String endHour, String endMinute, boolean canReserved);
    }

    /**
     * Returns {hour, minute} one hour from now on the device clock, in 24-hour form. Calendar.add
     * carries into the next day, so 23:30 gives {0, 30}.
     */
    public static int[] getOneHourLaterHM() {
        // Get the current time
        Calendar calendar = Calendar.getInstance();

        // Add one hour
        calendar.add(Calendar.HOUR_OF_DAY, 1);

        // Get the updated hour and minute
        int newHour = calendar.get(Calendar.HOUR_OF_DAY);
        int newMinute = calendar.get(Calendar.MINUTE);

        // Store in an array and return
        return new int[]{newHour, newMinute};
    }

    /**
     * Attaches an empty argument Bundle; the fragment reads its starting date from
     * SharedPreference in onCreateView instead.
     */
    public static CalendarFragment newInstance() {
        Bundle bundle = new Bundle();
        CalendarFragment calendarFragment = new CalendarFragment();
        calendarFragment.setArguments(bundle);
        return calendarFragment;
    }

    /**
     * Loads one month for yearStr and the given month name, then rebuilds the day strip and year
     * list from the response. Every month or year change goes through here. Through the day
     * flagged as today, it also triggers the first getService call and picker setup.
     */
    private void getDate(String monthName) {
        startWeekLoading();
        String nek = SharedPreference.printSharedPreference(getContext(), "nek");
        String rnek = SharedPreference.printSharedPreference(getContext(), "rnek");
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Log.d(TAG, "getDate: year: " + yearStr + " Month: " + monthName);
        Call<ResponseBody> call = apiInterface.custo_gd(nek, rnek, yearStr, monthName);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!isAdded()) return;
                endWeekLoading();
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        Log.d(TAG, "onResponse: custo_gd: " + result);
                        JSONObject jsonObjectResponse = new JSONObject(result);
                        boolean ok = jsonObjectResponse.getBoolean("ok");
                        if (ok) {
                            Log.i("CTS", "A9");
                            JSONArray data = jsonObjectResponse.getJSONArray("data");
                            // Rebuilt from scratch for each month, so the previous month's days
                            // are discarded.
                            weekModels = new ArrayList<>();

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);

                                // Extract data from the JSON object
                                String id = jsonObject.getString("id");
                                String year = jsonObject.getString("year");
                                String month = jsonObject.getString("month");
                                String day = jsonObject.getString("day");
                                String dayName = jsonObject.getString("dayName");
                                String monthName = jsonObject.getString("monthName");
                                int holiday = jsonObject.getInt("holiday");
                                String description = jsonObject.getString("description");
                                int today = jsonObject.getInt("today");

                                // Only the entry whose today value is 1 loads slots and sets the
                                // picker window. A month with no such entry shows its days but
                                // leaves the slot list and pickers as they were until a day is
                                // tapped.
                                if (today == 1) {
                                    dateYearInt = jsonObject.getInt("year");
                                    dateMonthInt = jsonObject.getInt("month");
                                    dateDayInt = jsonObject.getInt("day");
                                    checkIsToday(year, month, day);
                                    getService(String.valueOf(dateDayInt));
                                }


                                // Create a WeekModel object and populate with extracted data
                                WeekModel weekModel = new WeekModel(id, year, month, day, dayName, monthName, holiday, description, today);

                                // Add the WeekModel object to the weekModels list
                                weekModels.add(weekModel);
                            }


                            // reverseLayout true lays the first day at the end side of the strip.
                            // Scrolling to the adapter's selected position brings that day into
                            // view once the new adapter has replaced the old one.
                            weekAdapter = new WeekAdapter(getContext(), weekModels);
                            recWeek.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
                            recWeek.setAdapter(weekAdapter);
                            int selectedPosition = weekAdapter.getSelectedPosition();
                            recWeek.scrollToPosition(selectedPosition);
                            weekAdapter.setOnWeekItemClickListener(new WeekAdapter.ClickListener() {
                                @Override
                                public void onItemClick(int position, View v, WeekModel weekModel) {
                                    // A day tap requests that day's slots with the current yearStr
                                    // and monthStr, then stores the tapped date for checkDate and
                                    // re-seeds the pickers. Today gets a window from now to 23:59;
                                    // any other day gets 00:00 to 23:59.
                                    dayId = weekModel.getId();
                                    getService(weekModel.getDayNumber());
                                    dateMonthInt = Integer.valueOf(weekModel.getMonth());
                                    dateDayInt = Integer.valueOf(weekModel.getDayNumber());
                                    dateYearInt = Integer.valueOf(weekModel.getYear());
                                    Log.d(TAG, "onItemClick:  year: " + weekModel.getYear() + " month: " + weekModel.getMonth() + " dayNumber: " + weekModel.getDayNumber());
                                    checkIsToday(weekModel.getYear(), weekModel.getMonth(), weekModel.getDayNumber());

                                }
                            });


                            // The year list comes in the same response, so the year picker is
                            // rebuilt on every month load. A missing years array throws into the
                            // catch after the day strip is already shown.
                            JSONArray yearsArray = jsonObjectResponse.getJSONArray("years");

                            calendarYearModels = new ArrayList<>();

                            for (int i = 0; i < yearsArray.length(); i++) {
                                JSONObject jsonObject = yearsArray.getJSONObject(i);

                                String id = jsonObject.getString("id");
                                String year = jsonObject.getString("year");

                                calendarYearModels.add(new CalendarYearModel(id, year));
                            }
                            calendarYearAdapter = new CalendarYearAdapter(getContext(), calendarYearModels);
                            recYear.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
                            recYear.setAdapter(calendarYearAdapter);
                            calendarYearAdapter.setOnItemClickListener(new CalendarYearAdapter.ClickListener() {
                                @Override
                                public void onItemClick(int position, View v, CalendarYearModel calendarYearModel) {
                                    // Picking a year keeps the current month name and reloads that
                                    // month for the new year, then closes the backdrop and the
                                    // year list.
                                    yearStr = calendarYearModel.getYear();

                                    calenderTextYear.setText(yearStr);
                                    getDate(monthStr);
                                    frameDialogBackView.setVisibility(View.GONE);
                                    relYearsCalendarFrag.setVisibility(View.GONE);
                                }

                            });


                        } else if (!ok) {
                            String message = jsonObjectResponse.getString("message");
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
                if (!isAdded()) return;
                endWeekLoading();
                Error(t.getMessage());
            }
        });
    }

    /**
     * Binds every view field from the inflated layout, so it must run before any method that
     * touches a view. The start pickers use the ids without the 2 suffix and the end pickers the
     * ids with it.
     */
    private void imports() {
        recWeek = view.findViewById(R.id.recWeek);
        recServicesCalendar = view.findViewById(R.id.recServicesCalendar);
        recYear = view.findViewById(R.id.recYear);
        frameDialogBackView = view.findViewById(R.id.frameDialogBackView);
        consDateDialog = view.findViewById(R.id.consDateDialog);
        calenderTextMonth = view.findViewById(R.id.calenderTextMonth);
        noDataTextServiceFrag = view.findViewById(R.id.noDataTextServiceFrag);
        calenderTextYear = view.findViewById(R.id.calenderTextYear);
        loading_week_rec = view.findViewById(R.id.loading_week_rec);
        gService_Loading = view.findViewById(R.id.gService_Loading);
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
        timeCancel = view.findViewById(R.id.timeCancel);
        timeCreate = view.findViewById(R.id.timeCreate);
        leftFrameCalendar = view.findViewById(R.id.leftFrameCalendar);
        rightFrameCalendar = view.findViewById(R.id.rightFrameCalendar);
        frameAddNewService = view.findViewById(R.id.frameAddNewService);
        hour_start_picker = view.findViewById(R.id.hour_number_picker);
        minute_start_picker = view.findViewById(R.id.minute_number_picker);
        hour_end_picker = view.findViewById(R.id.hour_number_picker2);
        minute_end_picker = view.findViewById(R.id.minute_number_picker2);
        register_time_layout = view.findViewById(R.id.register_time_layout);
        relativeTitleCalendar = view.findViewById(R.id.relativeTitleCalendar);
        relYearsCalendarFrag = view.findViewById(R.id.relYearsCalendarFrag);

    }

    /**
     * The month label opens the month grid and the year label opens the year list, both over the
     * same backdrop; a tap on the backdrop closes all of them.
     */
    private void onClicks() {
        relativeTitleCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        calenderTextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameDialogBackView.setVisibility(View.VISIBLE);
                consDateDialog.setVisibility(View.VISIBLE);
            }
        });
        frameDialogBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameDialogBackView.setVisibility(View.GONE);
                consDateDialog.setVisibility(View.GONE);
                relYearsCalendarFrag.setVisibility(View.GONE);
            }
        });

        // Create validates the date through checkDate, which sends the picked window only for
        // today or a later day.
        timeCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDate();
            }
        });
        timeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register_time_layout.setVisibility(View.GONE);
            }
        });
        // Opening the sheet from the add button keeps whatever ranges the last checkData call set;
        // it does not reset the pickers.
        frameAddNewService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register_time_layout.setVisibility(View.VISIBLE);
            }
        });
        // The left arrow steps to the next month name and the right arrow to the previous one;
        // both reload through getDate.
        leftFrameCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                monthSetting(true);

            }
        });
        rightFrameCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthSetting(false);
            }
        });
        calenderTextYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameDialogBackView.setVisibility(View.VISIBLE);
                relYearsCalendarFrag.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Compares the given day with today's Persian date and seeds the pickers. For today the window
     * runs from the current hour and minute to 23:59, so earlier times can't be picked. Any other
     * day, earlier or later, gets 00:00 to 23:59. Each part is parsed with Integer.valueOf, so it
     * must be a plain number string. The hour and minute come from the device clock.
     */
    private void checkIsToday(String year, String month, String day) {
        int selectedYear = Integer.valueOf(year);
        int selectedMonth = Integer.valueOf(month);
        int selectedDay = Integer.valueOf(day);
        PersianDate persianDate = new PersianDate();
        int currentYear = persianDate.getShYear();      // سال شمسی برای امروز (مثلاً ۱۴۰۴)
        int currentMonth = persianDate.getShMonth();    // ماه شمسی برای امروز (1-12)
        int currentDay = persianDate.getShDay();        // روز شمسی برای امروز
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY); // ساعت (24 ساعته)
        int minute = calendar.get(Calendar.MINUTE);  // دقیقه
        if (currentYear == selectedYear && currentMonth == selectedMonth && currentDay == selectedDay) {
            Log.d(TAG, "checkIsToday: itsToday");
            // At 14:59 the window becomes 14:59 to 23:59, allowing starts from 14:59 and ends from
            // 15:00. At 23:59 checkData finds no room and leaves the pickers unchanged.
            checkData(String.valueOf(hour), String.valueOf(minute), "23", "59");
        } else {
            Log.d(TAG, "checkIsToday: itsNotToday");
            checkData("0", "0", "23", "59");
        }

    }

    private void recWeekSetting() {
        weekAdapter = new WeekAdapter(getContext(), weekModels);
        recWeek.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true));
        recWeek.setAdapter(weekAdapter);
        weekAdapter.setOnWeekItemClickListener(new WeekAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v, WeekModel weekModel) {
                dayId = weekModel.getId();

            }
        });
    }

    private void recServiceSetting() {
        servicesAdapter = new ServicesAdapter(getContext(), serviceModels);
        recServicesCalendar.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        recServicesCalendar.setAdapter(servicesAdapter);

    }

    /**
     * All twelve month cells share one listener. It finds the label inside the tapped cell by the
     * naming pattern of their ids rather than by a stored reference.
     */
    private void setListeners() {
        frames = new FrameLayout[]{
                frame00, frame10, frame20,
                frame01, frame11, frame21,
                frame02, frame12, frame22,
                frame03, frame13, frame23
        };

        // Define a common listener for all frames
        View.OnClickListener frameClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();

                // Convert resource ID to name and log it
                Log.d("FrameClicked", "Clicked on: " + getResources().getResourceEntryName(viewId));

                // Get the resource name as a string
                String frameStrId = getResources().getResourceEntryName(viewId);
                // A cell's id name and its label's id name end with the same two characters, so
                // frame12 maps to text12. A name shorter than two characters leaves textStrId
                // empty.
                String textStrId = "";

                // Check if the string length is valid
                if (frameStrId.length() >= 2) {
                    // Generate the corresponding text frame ID
                    textStrId = "text" + frameStrId.substring(frameStrId.length() - 2);
                } else {
                    Log.d(TAG, "رشته کمتر از دو کاراکتر است.: ");
                }
                Log.d(TAG, "textStrId: " + textStrId);

                // getIdentifier resolves the label id by name at run time. When no label is found,
                // text stays empty and the empty string becomes the month name that is shown and
                // requested.
                int textResId = getResources().getIdentifier(textStrId, "id", getContext().getPackageName());
                Log.d(TAG, "resId: " + textResId);
                TextView clickedTextView = view.findViewById(textResId);
                // Get the text from the TextView
                String text = "";
                if (clickedTextView != null) {
                    text = clickedTextView.getText().toString();
                    Log.d("SelectedText", "Text: " + text);
                }

                // The label's text becomes monthStr, which getService later converts with
                // getMonthNumber and getDate sends as it is.
                calenderTextMonth.setText(text);
                monthStr = text;
                getDate(monthStr);
                consDateDialog.setVisibility(View.GONE);
                frameDialogBackView.setVisibility(View.GONE);


            }
        };

        // Set the same click listener for all frames
        for (FrameLayout frame : frames) {
            frame.setOnClickListener(frameClickListener);
        }


    }

    /**
     * Shows the message as a short toast and triggers a vibration through Vibration.startVibration
     * with 500. Every failure path in both requests goes through here.
     */
    private void Error(String error) {
        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        Vibration.startVibration(getContext(), 500);
    }

    /**
     * Hides the day strip while the month loads, so the old strip is not shown under the loading
     * dots. endWeekLoading restores it on both success and failure.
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

    private void startGetServiceLoading() {
        gService_Loading.start();
        gService_Loading.setVisibility(View.VISIBLE);
        recServicesCalendar.setVisibility(View.GONE);
        noDataTextServiceFrag.setVisibility(View.GONE);
    }

    /**
     * Leaves both the slot list and the empty text visible; getService's success branch then hides
     * one of them.
     */
    private void endGetServiceLoading() {
        gService_Loading.end(true);
        gService_Loading.setVisibility(View.GONE);
        recServicesCalendar.setVisibility(View.VISIBLE);
        noDataTextServiceFrag.setVisibility(View.VISIBLE);
    }

    /**
     * Splits the times on the colon and uses the first two parts, so "09:05" and "09:05:00" both
     * give hour 9 and minute 5. Parsing to int and back drops the leading zeros before checkData.
     * The sheet is shown even when checkData finds the window too small and keeps the previous
     * ranges.
     */
    private void setupPickersWithTimeStrings(String startTimeStr, String endTimeStr) {
        // تجزیه stringهای زمان و استخراج ساعت و دقیقه
        String[] startTimeParts = startTimeStr.split(":");
        int startHour = Integer.parseInt(startTimeParts[0]);
        int startMinute = Integer.parseInt(startTimeParts[1]);

        String[] endTimeParts = endTimeStr.split(":");
        int endHour = Integer.parseInt(endTimeParts[0]);
        int endMinute = Integer.parseInt(endTimeParts[1]);

        checkData(String.valueOf(startHour), String.valueOf(startMinute), String.valueOf(endHour), String.valueOf(endMinute));
        register_time_layout.setVisibility(View.VISIBLE);

    }

    private void saveHours() {
        Log.d("TimePickerData",
                "startHour: " + selectedStartHour + ", startMinute: " + selectedStartMinute +
                        ", endHour: " + selectedEndHour + ", endMinute: " + selectedEndMinute + ", dayStr: " + dayStr + ", timeSituation: true");
    }

    /**
     * Reports the live picker values, each padded to two ASCII digits, so a start of 9:5 becomes
     * "09" and "05". The live values stay in step with the pickers. Each settings method resets
     * its live value to the first value it selects, each listener updates it on change, and a
     * rejected range changes neither.
     */
    private void sendData(String mainDayStr) {
        // تبدیل اعداد به فرمت دو رقمی
        String formattedStartHour = String.format(Locale.US, "%02d", startHourLiveInt);
        String formattedStartMinute = String.format(Locale.US, "%02d", startMinuteLiveInt);
        String formattedEndHour = String.format(Locale.US, "%02d", endHourLiveInt);
        String formattedEndMinute = String.format(Locale.US, "%02d", endMinuteLiveInt);
        // ارسال داده از طریق listener
        if (listener != null) {
            listener.onDataSend(monthStr, mainDayStr, formattedStartHour, formattedStartMinute,
                    formattedEndHour, formattedEndMinute, canReservedFinal);
        }
        Log.d(TAG, "sendData: monthStr: " + monthStr + " dayStr: " + mainDayStr + " selectedStartHour: " + selectedStartHour + " selectedStartMinute: " + selectedStartMinute + " selectedEndHour: " + selectedEndHour + " selectedEndMinute: " + selectedEndMinute);
    }

    /**
     * Checks the stored day against today before sending. The year comes from yearStr, the month
     * from monthStr through getMonthNumber, and the day from dateDayInt, which also becomes
     * dayStr. A valid date sends the data and closes the sheet; an earlier date shows a toast and
     * keeps the sheet open.
     */
    private void checkDate() {
        boolean results;
        int year = Integer.valueOf(yearStr);

        int month = PersianMonthConverter.getMonthNumber(monthStr);
        int day = dateDayInt;
        dayStr = String.valueOf(day);
        Log.d(TAG, "checkDate: " + year + "/" + month + "/" + day);
        results = PersianDateUtils.isTodayOrFuture(getContext(), year, month, day);
        if (results) {
            sendData(dayStr);
            register_time_layout.setVisibility(View.GONE);
        } else {
            Error("لطفاً تاریخی از امروز به بعد انتخاب کنید");
        }
    }

    /**
     * Used for minutes as well as hours. It returns to - from + 1 two-digit strings, so 8..11
     * gives "08", "09", "10" and "11", and it returns an empty array when from > to.
     */
    private String[] buildHoursArray(int from, int to) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, "%02d", i));
        }
        return list.toArray(new String[0]);
    }


    /**
     * Steps the shown month name one place forward (isNext) or back through the twelve names,
     * wrapping between the first and the last. It reads the current name from the label rather
     * than from monthStr. A label not in the list is kept as it is, and getDate runs in every case
     * with the resulting name.
     */
    private void monthSetting(boolean isNext) {
        monthStr = calenderTextMonth.getText().toString();
        if (isNext) {
            switch (monthStr) {
                case "فروردین":
                    monthStr = "اردیبهشت";
                    calenderTextMonth.setText("اردیبهشت");
                    break;
                case "اردیبهشت":
                    monthStr = "خرداد";
                    calenderTextMonth.setText("خرداد");
                    break;
                case "خرداد":
                    monthStr = "تیر";
                    calenderTextMonth.setText("تیر");
                    break;
                case "تیر":
                    monthStr = "مرداد";
                    calenderTextMonth.setText("مرداد");
                    break;
                case "مرداد":
                    monthStr = "شهریور";
                    calenderTextMonth.setText("شهریور");
                    break;
                case "شهریور":
                    monthStr = "مهر";
                    calenderTextMonth.setText("مهر");
                    break;
                case "مهر":
                    monthStr = "آبان";
                    calenderTextMonth.setText("آبان");
                    break;
                case "آبان":
                    monthStr = "آذر";
                    calenderTextMonth.setText("آذر");
                    break;
                case "آذر":
                    monthStr = "دی";
                    calenderTextMonth.setText("دی");
                    break;
                case "دی":
                    monthStr = "بهمن";
                    calenderTextMonth.setText("بهمن");
                    break;
                case "بهمن":
                    monthStr = "اسفند";
                    calenderTextMonth.setText("اسفند");
                    break;
                case "اسفند":
                    monthStr = "فروردین";
                    calenderTextMonth.setText("فروردین");
                    break;
                default:
                    break;
            }
        } else {
            switch (monthStr) {
                case "فروردین":
                    monthStr = "اسفند";
                    calenderTextMonth.setText("اسفند");
                    break;
                case "اردیبهشت":
                    monthStr = "فروردین";
                    calenderTextMonth.setText("فروردین");
                    break;
                case "خرداد":
                    monthStr = "اردیبهشت";
                    calenderTextMonth.setText("اردیبهشت");
                    break;
                case "تیر":
                    monthStr = "خرداد";
                    calenderTextMonth.setText("خرداد");
                    break;
                case "مرداد":
                    monthStr = "تیر";
                    calenderTextMonth.setText("تیر");
                    break;
                case "شهریور":
                    monthStr = "مرداد";
                    calenderTextMonth.setText("مرداد");
                    break;
                case "مهر":
                    monthStr = "شهریور";
                    calenderTextMonth.setText("شهریور");
                    break;
                case "آبان":
                    monthStr = "مهر";
                    calenderTextMonth.setText("مهر");
                    break;
                case "آذر":
                    monthStr = "آبان";
                    calenderTextMonth.setText("آبان");
                    break;
                case "دی":
                    monthStr = "آذر";
                    calenderTextMonth.setText("آذر");
                    break;
                case "بهمن":
                    monthStr = "دی";
                    calenderTextMonth.setText("دی");
                    break;
                case "اسفند":
                    monthStr = "بهمن";
                    calenderTextMonth.setText("بهمن");
                    break;
                default:
                    break;
            }
        }
        getDate(monthStr);


    }


}
