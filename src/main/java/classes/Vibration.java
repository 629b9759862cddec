/*
 * Gives one-shot buzzes, using VibrationEffect from Android O and the older millisecond call
 * before it.
 */
package classes;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class Vibration {

    /**
     * Vibrates once for the given milliseconds. A fragment's detached (null) context does nothing.
     */
    public static void startVibration(Context context, long millis) {
        Vibrator vibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A device without a vibrator also returns here, so callers need no check of their own.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(millis);
        }
    }
}
