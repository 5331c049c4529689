package net.dorsatro.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogUtil {
    /**
     * Prints a log message; an empty type logs verbose, unknown types are ignored.
     * @param constant "log type: empty, i, d or e"
     * @param TAG "log tag"
     * @param msg  "message to print"
     */
    public static void printLog(String constant, String TAG, String msg) {
        // A null type throws NullPointerException; an empty string logs at verbose level.
        if (constant.isEmpty()) {
            Log.v(TAG, msg);

        } else if (constant.equalsIgnoreCase("i")) {
            Log.i(TAG, msg);

        } else if (constant.equalsIgnoreCase("d")) {
            Log.d(TAG, msg);

        } else if (constant.equalsIgnoreCase("e")) {
            Log.e(TAG, msg);

        }
    }

    /**
     * Does nothing; calls to it print no log.
     */
    public static void logPrint(String TAG, String constant, String msg) {

    }
}
