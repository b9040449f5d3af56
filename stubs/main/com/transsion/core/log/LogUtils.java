package com.transsion.core.log;

import android.util.Log;

/**
 * Replacement of the maker's core library (no registry serves it): debug lines to android.util.Log.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
