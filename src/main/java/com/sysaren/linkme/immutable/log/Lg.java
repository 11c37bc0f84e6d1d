/*
 * Sends messages to Android's log at info, debug, verbose or error level, all under one fixed tag
 * so the library's output can be filtered together.
 */
package com.sysaren.linkme.immutable.log;

import android.util.Log;

public class Lg {

    private static final String TAG = "linkme";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
