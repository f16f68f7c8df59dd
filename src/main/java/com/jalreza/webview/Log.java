/*
 * Wraps android.util.Log so that every message goes out under one fixed tag, and only when its
 * level is at or above a threshold held in one static field. Each method compares that threshold
 * with the platform constant for its own severity and forwards to the matching platform call.
 * setLogLevel changes the threshold for every later call from any caller.
 */
package com.jalreza.webview;

public final class Log {

    private static final String TAG = "AdstirWebView";
    /**
     * Defaults to INFO, so d and v calls are dropped until setLogLevel lowers it. For example,
     * setting DEBUG (3) lets d through because 3 <= 3, but still drops v (2).
     */
    private static int logLevel = android.util.Log.INFO;

    /**
     * debug level { int VERBOSE = 2; int DEBUG = 3; int INFO = 4; int WARN = 5;
     * int ERROR = 6; } logLevel以上のレベルのログだけを出力する
     */
    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int logLevel) {
        // There is no range check. A value above ERROR (6) silences every method here, and a value
        // at or below VERBOSE (2) lets all of them through.
        Log.logLevel = logLevel;
    }

    public static void d(String msg) {
        if (logLevel <= android.util.Log.DEBUG) {
            android.util.Log.d(TAG, msg);
        }
    }

    public static void d(String msg, Throwable tr) {
        if (logLevel <= android.util.Log.DEBUG) {
            android.util.Log.d(TAG, msg, tr);
        }
    }

    public static void e(Throwable tr) {
        if (logLevel <= android.util.Log.ERROR) {
            android.util.Log.e(TAG, "", tr);
        }
    }

    public static void e(String msg) {
        if (logLevel <= android.util.Log.ERROR) {
            android.util.Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (logLevel <= android.util.Log.ERROR) {
            android.util.Log.e(TAG, msg, tr);
        }
    }

    public static void i(String msg) {
        if (logLevel <= android.util.Log.INFO) {
            android.util.Log.i(TAG, msg);
        }
    }

    public static void i(String msg, Throwable tr) {
        if (logLevel <= android.util.Log.INFO) {
            android.util.Log.i(TAG, msg, tr);
        }
    }

    public static void v(String msg) {
        if (logLevel <= android.util.Log.VERBOSE) {
            android.util.Log.v(TAG, msg);
        }
    }

    public static void v(String msg, Throwable tr) {
        if (logLevel <= android.util.Log.VERBOSE) {
            android.util.Log.v(TAG, msg, tr);
        }
    }

    public static void w(Throwable tr) {
        if (logLevel <= android.util.Log.WARN) {
            android.util.Log.w(TAG, tr);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (logLevel <= android.util.Log.WARN) {
            android.util.Log.w(TAG, msg, tr);
        }
    }

    public static void w(String msg) {
        if (logLevel <= android.util.Log.WARN) {
            android.util.Log.w(TAG, msg);
        }
    }
}
