package classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Static access to the app's one private preferences file. A missing string reads as null and a
 * missing boolean as true, so a flag such as "firstTime" holds until it is cleared.
 */
public class SharedPreference {

    private static final String FILE_NAME = "custo";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String printSharedPreference(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void savedInSharedPreference(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean printSharedPreferenceBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, true);
    }

    public static void savedInSharedPreferenceBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void removeSharedPreferences(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    /**
     * Asks the user, through the system dialog, to exempt the app from battery optimisation so the
     * SMS service keeps running. Does nothing once the app is exempt.
     */
    @SuppressLint("BatteryLife")
    public static void askIgnoreBatteryOptimization(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }
}
