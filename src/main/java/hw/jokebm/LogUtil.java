package hw.jokebm;

import android.util.Log;

/**
 * The SDK's debug log, off until enabled is set (HwJokeApi.init does so when a "bmlog" file is
 * in the external cache dir).
 */
public class LogUtil {
    public static boolean enabled = false;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
