package www.custo.app;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClockTest extends AppCompatActivity {
    private static final String TAG = "MainLog";
    private FrameLayout frameShowBtn , timeCreate , timeCancel;
    private RelativeLayout register_time_layout;
    private EditText editStartHour , editEndHour , editStartMinute , editEndMinute;
    private NumberPicker hour_start_picker , minute_start_picker,hour_end_picker , minute_end_picker;
    /**
     * Trimmed texts of the four fields as read by the last checkData; startHour, startMinute and
     * endHour also serve as the first bounds handed to the pickers.
     */
    private String startHour , startMinute , endHour , endMinute;
    /**
     * Bounds last passed to each picker's Settings method, read back by the listeners;
     * startHourFromInt and endMinuteFromInt are also overwritten with the picked value when their
     * pickers move.
     */
    private int startHourFromInt, startHourToInt , endHourFromInt , endHourToInt , startMinuteFromInt, startMinuteToInt , endMinuteFromInt, endMinuteToInt;
    /**
     * The validated typed range, written only by checkData; every listener clamps its picker to
     * it.
     */
    private int finalEndHourInt , finalStartHourInt , finalEndMinuteInt , finalStartMinuteInt;
    private boolean canReserved = true;
    /**
     * End hour that the minute pickers currently count against; endHourSettings resets it to its
     * first hour, and the end-hour and start-minute listeners move it.
     */
    private int endHourLiveInt ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_clock_test);
        // Pads the root view by the system bar insets, since edge-to-edge drawing would otherwise
        // place content under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // Views must be looked up before onClicks and allSettings dereference them.
        imports();
        onClicks();
        allSettings();

    }

    private void imports(){
        frameShowBtn = findViewById(R.id.frameShowBtn);
        timeCreate = findViewById(R.id.timeCreate);
        timeCancel = findViewById(R.id.timeCancel);
        register_time_layout = findViewById(R.id.register_time_layout);
        editStartHour = findViewById(R.id.editStartHour);
        editStartMinute = findViewById(R.id.editStartMinute);
        editEndHour = findViewById(R.id.editEndHour);
        editEndMinute = findViewById(R.id.editEndMinute);
        hour_start_picker = findViewById(R.id.hour_number_picker);
        minute_start_picker = findViewById(R.id.minute_number_picker);
        hour_end_picker = findViewById(R.id.hour_number_picker2);
        minute_end_picker = findViewById(R.id.minute_number_picker2);

    }
    private void onClicks(){
        // The show button validates the typed times and fills and shows the picker panel only if
        // they pass.
        frameShowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkData();
            }
        });
        timeCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With canReserved set the panel is hidden; otherwise a message is shown and the
                // panel stays open.
                if(canReserved){
                    register_time_layout.setVisibility(View.GONE);
                }else{
                    Toast.makeText(ClockTest.this, "you couldn't reserved date at this time , please choice other day", Toast.LENGTH_SHORT).show();
                }
            }
        });
        timeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the panel without reading any picker.
                register_time_layout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reads the four fields, rejects bad input, then builds the pickers in a fixed order: start
     * hour, end hour, start minute, end minute. The order matters because endHourSettings sets
     * endHourLiveInt, which endMinuteSettings reads when its lower bound rolls past 59.
     */
    private void checkData(){
        startHour = editStartHour.getText().toString().trim();
        startMinute = editStartMinute.getText().toString().trim();
        endHour = editEndHour.getText().toString().trim();
        endMinute = editEndMinute.getText().toString().trim();

        // An empty or non-numeric field, a time that is no time of day, or a range with no minute
        // after its start (the end starts one minute later) shows a message before any picker, or
        // any number that the open pickers read, is touched, and the panel is not shown.
        int startHourInt, endHourInt, startMinuteInt, endMinuteInt;
        try {
            startHourInt = Integer.valueOf(startHour);
            endHourInt = Integer.valueOf(endHour);

            startMinuteInt = Integer.valueOf(startMinute);
            endMinuteInt = Integer.valueOf(endMinute);
        } catch (NumberFormatException e) {
            Toast.makeText(ClockTest.this, "لطفا ساعت خدمات رو به درستی انتخاب کنید!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Times are compared as minutes since midnight plus one: for 10:30–10:31, 631 > 631 is
        // false and the range passes, while 10:30–10:30 gives 631 > 630 and is rejected.
        if (startMinuteInt > 59 || endMinuteInt > 59 || endHourInt > 23
                || startHourInt * 60 + startMinuteInt + 1 > endHourInt * 60 + endMinuteInt) {
            Toast.makeText(ClockTest.this, "لطفا ساعت خدمات رو به درستی انتخاب کنید!", Toast.LENGTH_SHORT).show();
            return;
        }
        finalStartHourInt = startHourInt;
        finalEndHourInt = endHourInt;
        finalStartMinuteInt = startMinuteInt;
        finalEndMinuteInt = endMinuteInt;

        // Both hour pickers start out spanning the typed start hour through the typed end hour,
        // but the last start hour is the end hour only when the end minute is above 0.
        startHourSettings(startHour , finalEndMinuteInt > 0 ? endHour : String.valueOf(finalEndHourInt - 1));
        // The end hours span the same typed range, and this call sets endHourLiveInt to the start
        // hour for the end-minute call below.
        endHourSettings(startHour , endHour);

        // If the range crosses an hour boundary, the first hour's start minutes run to 59.
        // Otherwise they stop one before the end minute: 9:20–11:45 gives 20..59, and 11:20–11:45
        // gives 20..44.
        if (finalStartHourInt<finalEndHourInt){
            startMinuteSettings(startMinute , "59");
        }else{
            startMinuteSettings(startMinute , String.valueOf(finalEndMinuteInt - 1));
        }
        // The end minutes start one after the typed start minute (10:59 gives 11:00), as the
        // start-hour listener sets them.
        endMinuteSettings(String.valueOf(finalStartMinuteInt + 1), finalStartHourInt < finalEndHourInt ? "59" : endMinute);



        // Shown only after all four pickers have been built.
        register_time_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Gives all four pickers the same display and scrolling options; wrapping lets each wheel
     * cycle from its last value back to its first.
     */
    private void allSettings(){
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
     * Rebuilds the start-hour picker for startHourFrom..startHourTo. Its listener rebuilds the
     * end-hour picker to begin at the chosen hour, then resets both minute pickers to the minutes
     * allowed within that hour.
     */
    private void startHourSettings(String startHourFrom , String startHourTo){
        startHourFromInt = Integer.parseInt(startHourFrom);
        startHourToInt = Integer.parseInt(startHourTo);

        // Reset the picker before swapping its displayed values
        hour_start_picker.setOnValueChangedListener(null);
        hour_start_picker.setDisplayedValues(null);
        hour_start_picker.setMinValue(0);
        hour_start_picker.setMaxValue(0);
        String[] hourParts = buildHoursArray(startHourFromInt , startHourToInt);
        String first = hourParts[0];
        String last = hourParts[hourParts.length - 1];
        hour_start_picker.setDisplayedValues(hourParts);
        // Labels are zero-padded numbers, so the picker's value equals the hour itself: 9..11
        // gives labels 09, 10, 11 with min 9 and max 11, and a value's label sits at index value
        // minus min.
        hour_start_picker.setMinValue(Integer.valueOf(first));
        hour_start_picker.setMaxValue(Integer.valueOf(last));
        hour_start_picker.setValue(Integer.valueOf(first));

        hour_start_picker.setOnValueChangedListener(
                (numberPicker, oldVal, newVal) -> {
                log();
                // Keeps the end hour from being earlier than the chosen start hour; this call also
                // sets endHourLiveInt to newVal.
                endHourSettings(String.valueOf(newVal) , String.valueOf(finalEndHourInt));
                Log.d(TAG, "log: endHourSettings( "+newVal+" , "+endHour+" )");
                Log.d(TAG, "log: result( "+ Math.abs(newVal- startHourToInt)+" )");
                startHourFromInt = newVal;
                Log.d(TAG, "log: startHourFromInt" + startHourFromInt);
                Log.d(TAG, "log: newVal" + newVal);
                Log.d(TAG, "log: oldVal" + oldVal);
                // The picker's minimum is the typed start hour, so this test holds for every value
                // it can report.
                if (startHourFromInt >= finalStartHourInt) {
                    Log.d(TAG, "log: startHourFromInt >= finalStartHourInt");
                    if (startHourFromInt == finalStartHourInt) {
                        Log.d(TAG, "log: startHourFromInt == finalStartHourInt");

                        // Start and end share one hour here, so both minute pickers are bounded by
                        // the typed end minute: for an end of 10:45, start minutes become 0..44
                        // and end minutes 1..45.
                        if (startHourFromInt == finalEndHourInt) {
                            Log.d(TAG, "log: startHourFromInt ==  finalEndHourInt");
                            startMinuteSettings("0", String.valueOf(finalEndMinuteInt - 1));
                            endMinuteSettings("1", String.valueOf(finalEndMinuteInt));
                        } else {
                            Log.d(TAG, "log: startHourFromInt !=  finalEndHourInt");
                            // On the typed start hour with a later end hour, start minutes begin
                            // at the typed start minute. A start minute of 59 makes the end range
                            // begin at 60, which endMinuteSettings turns into minute 0 of the next
                            // hour.
                            startMinuteSettings(String.valueOf(finalStartMinuteInt), "59");
                            endMinuteSettings(String.valueOf(finalStartMinuteInt+1), "59");
                        }
                    } else if (startHourFromInt == finalEndHourInt) {
                        // Coming straight from the start hour, the minute pickers are first
                        // widened to a full hour and then narrowed, ending in the same state as
                        // the other branch.
                        if(oldVal == finalStartHourInt){
                            startMinuteSettings("0", "59");
                            endMinuteSettings("1", "59");
                            startMinuteSettings("0", String.valueOf(finalEndMinuteInt - 1));
                            endMinuteSettings("1", String.valueOf(finalEndMinuteInt));
                        }else {
                            int minusFinalEndMinute = finalEndMinuteInt - 1;
                            Log.d(TAG, "log: minusFinalEndMinute: " + minusFinalEndMinute);
                            startMinuteSettings("0", String.valueOf(minusFinalEndMinute));
                            endMinuteSettings("1", String.valueOf(finalEndMinuteInt));
                        }

                    } else {
                        Log.d(TAG, "log: startHourFromInt >= finalStartHourInt 2");
                        // An hour strictly between start and end allows every start minute and end
                        // minutes 1..59.
                        startMinuteSettings("0", "59");
                        endMinuteSettings("1", "59");
                    }
                }
            }
        );
    }
    /**
     * Rebuilds the end-hour picker for endHourFrom..endHourTo, sets endHourLiveInt to the first
     * hour, and installs a listener that updates the end-minute bounds for the chosen hour.
     * Besides checkData, it is called by the start-hour listener, and by endMinuteSettings and the
     * start-minute listener when end minutes roll past 59.
     */
    private void endHourSettings(String endHourFrom , String endHourTo){
        endHourFromInt = Integer.parseInt(endHourFrom);
        endHourToInt = Integer.parseInt(endHourTo);
        endHourLiveInt = endHourFromInt;
        // Reset the picker before swapping its displayed values
        hour_end_picker.setOnValueChangedListener(null);
        hour_end_picker.setDisplayedValues(null);
        hour_end_picker.setMinValue(0);
        hour_end_picker.setMaxValue(0);
        String[] hourParts = buildHoursArray(endHourFromInt , endHourToInt);
        String first = hourParts[0];
        String last = hourParts[hourParts.length - 1];
        Log.d(TAG, "endHourSettings: length: " + hourParts.length + "f: " + first + "l:" + last);
        hour_end_picker.setDisplayedValues(hourParts);
        hour_end_picker.setMinValue(Integer.valueOf(first));
        hour_end_picker.setMaxValue(Integer.valueOf(last));
        hour_end_picker.setValue(Integer.valueOf(first));

        hour_end_picker.setOnValueChangedListener(
                (numberPicker, oldVal, newVal) -> {
                    // The start-minute listener reads this to tell whether start and end share an
                    // hour; it is set first, so a roll of the end minutes past 59 moves on from it.
                    endHourLiveInt = newVal;
                    // End minutes are widened when the end hour moves past its earliest value. On
                    // the final hour they are capped at the typed end minute. Back on the start
                    // hour they begin one after the start minute.
                    if (newVal>endHourFromInt) {
                        // The last end hour caps minutes at the typed end minute: for 9:20–11:45,
                        // choosing 11 gives 0..45.
                        if (newVal==endHourToInt) {
                            endMinuteSettings("0", String.valueOf(finalEndMinuteInt));
                        }else{
                            endMinuteSettings("0", String.valueOf(59));
                        }
                    } else if (newVal == startHourFromInt) {
                        // A start minute of 59 makes this lower bound 60, so endMinuteSettings
                        // moves the end hour on by one.
                        endMinuteSettings(String.valueOf(minute_start_picker.getValue() + 1), newVal == endHourToInt ? String.valueOf(finalEndMinuteInt) : "59");
                    }
                    log();
                }
        );

    }


    /**
     * Rebuilds the start-minute picker for minFrom..minTo. Its listener acts only while start and
     * end are on the same hour, keeping the end minutes after the chosen start minute; the
     * listener captures minTo.
     */
    private void startMinuteSettings(String minFrom , String minTo){
        startMinuteFromInt = Integer.parseInt(minFrom);
        startMinuteToInt = Integer.parseInt(minTo);
        // Reset the picker before swapping its displayed values
        minute_start_picker.setOnValueChangedListener(null);
        minute_start_picker.setDisplayedValues(null);
        minute_start_picker.setMinValue(0);
        minute_start_picker.setMaxValue(0);
        String[] hourParts = buildHoursArray(startMinuteFromInt , startMinuteToInt);
        String first = hourParts[0];
        String last = hourParts[hourParts.length - 1];
        minute_start_picker.setDisplayedValues(hourParts);
        minute_start_picker.setMinValue(Integer.valueOf(first));
        minute_start_picker.setMaxValue(Integer.valueOf(last));
        minute_start_picker.setValue(Integer.valueOf(first));

        minute_start_picker.setOnValueChangedListener(
                (numberPicker, oldVal, newVal) -> {
                    Log.d(TAG, "startMinuteSettings: startHour:  " + startHourFromInt +  " : " + "endHour" + endHourFromInt );
                    // Once the end hour is later than the start hour, every start minute already
                    // ends before it, so the end minutes are left alone.
                    if (startHourFromInt ==endHourLiveInt) {
                        if (newVal != 59) {
                            Log.d(TAG, "startMinuteSettings: startMinuteFrom: " + (newVal) + "1" + "   " + "startMinuteTo:" + startMinuteToInt);
                            if (endHourLiveInt == finalEndHourInt){
                                // On the last hour, startMinuteToInt is the typed end minute minus
                                // one, so this bound gives back the typed end minute: for an end
                                // of 10:45 and a chosen 30, end minutes become 31..45.
                                endMinuteSettings(String.valueOf(newVal + 1), String.valueOf(startMinuteToInt+1));
                            }else {
                                // Otherwise the end minutes run to this picker's own upper bound,
                                // which is 59 on every hour but the last.
                                endMinuteSettings(String.valueOf(newVal + 1), minTo);
                            }

                        }else if (newVal == 59){
                            // Start minute 59 leaves no later minute in the hour, so the end moves
                            // to the next hour and its minutes start at 0.
                            endHourLiveInt = endHourLiveInt+1;
                            endHourSettings(String.valueOf(endHourLiveInt), String.valueOf(finalEndHourInt));
                            if (endHourLiveInt == finalEndHourInt){
                                endMinuteSettings(String.valueOf(0) , String.valueOf(finalEndMinuteInt));
                            }else {
                                endMinuteSettings(String.valueOf(0) , String.valueOf(59));
                            }


                        }
                    }
                }
        );
    }

    /**
     * Rebuilds the end-minute picker for minFrom..minTo. Callers may pass a start minute plus one
     * without checking it, since a lower bound above 59 is handled here first.
     */
    private void endMinuteSettings(String minFrom , String minTo){
        endMinuteFromInt = Integer.parseInt(minFrom);
        endMinuteToInt = Integer.parseInt(minTo);
        // Minute 60 moves the end to the next hour, from 0 up to 59 or the typed end minute.
        if (endMinuteFromInt > 59) {
            endHourSettings(String.valueOf(endHourLiveInt + 1), String.valueOf(finalEndHourInt));
            endMinuteFromInt = 0;
            // endHourSettings has just set endHourLiveInt to the new hour, so this compares that
            // hour with the last one.
            endMinuteToInt = endHourLiveInt == finalEndHourInt ? finalEndMinuteInt : 59;
        }
        // Reset the picker before swapping its displayed values
        minute_end_picker.setOnValueChangedListener(null);
        minute_end_picker.setDisplayedValues(null);
        minute_end_picker.setMinValue(0);
        minute_end_picker.setMaxValue(0);
        String[] hourParts = buildHoursArray(endMinuteFromInt , endMinuteToInt);
        String first = hourParts[0];
        String last = hourParts[hourParts.length - 1];
        minute_end_picker.setDisplayedValues(hourParts);
        minute_end_picker.setMinValue(Integer.valueOf(first));
        minute_end_picker.setMaxValue(Integer.valueOf(last));
        minute_end_picker.setValue(Integer.valueOf(first));

        minute_end_picker.setOnValueChangedListener(
                (numberPicker, oldVal, newVal) -> {

                    log();
                    // After the first pick, this field holds the chosen end minute rather than the
                    // lower bound.
                    endMinuteFromInt = newVal;

                }
        );
    }


    /**
     * Returns zero-padded labels for start through end inclusive, e.g. 5..7 gives 05, 06, 07, and
     * Locale.US keeps the digits ASCII whatever the device locale. Callers pass start no greater
     * than end, since every Settings method reads the first element of the result.
     */
    private String[] buildHoursArray(int start, int end) {
        List<String> hours = new ArrayList<>();

        for (int i = start; i <= end; i++) {
            hours.add(String.format(Locale.US, "%02d", i));
        }

        return hours.toArray(new String[0]);
    }

    private void log(){
        Log.d(TAG, "log: " + startHour + ": // " + startMinute + ":" +endHour+":"+endHour + " // " + endMinute + ":");
    }

    private void saveHours(){

    }
}
