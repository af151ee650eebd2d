/*
 * Vibrates for a given duration, or cancels vibration, through the Vibrator service looked up by a
 * decoded name. On API 26 and later, power is passed as a one-shot amplitude; on older releases
 * only the duration is used.
 */
package util;

import android.app.Activity;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import codec.StringDecoder;

public class VibrateUtils {

    public static void vibrate(Activity activity, long duration, int power){
        // Any exception is swallowed, so the call just does nothing. This includes the
        // IllegalArgumentException that createOneShot throws for a duration or amplitude it does
        // not accept.
        try{
            Vibrator vibrator = (Vibrator)activity.getSystemService(StringDecoder.decode(new byte[]{},
                    ""));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createOneShot(duration, power);
                if (vibrator != null) {
                    vibrator.vibrate(effect);
                }
            } else {
                if (vibrator != null) {
                    vibrator.vibrate(duration);
                }
            }
        } catch (Exception e){
        }
    }

    /**
     * Unlike vibrate, this method does not catch exceptions.
     */
    public static void cancelVibration(Activity activity){
        Vibrator vibrator = (Vibrator)activity.getSystemService(StringDecoder.decode(new byte[]{},
                ""));
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

}
