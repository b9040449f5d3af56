package com.transsion.common.log;

import android.util.Log;

/**
 * Replacement of the maker's common library (no registry serves it): the debug switch and a log
 * that writes to android.util.Log.
 */
public class CS {
    /** False unless an app sets it. */
    public static boolean DEBUG_LOG = false;

    public static final Logger log = new Logger();

    public static class Logger {
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void v(String tag, String msg) {
            Log.v(tag, msg);
        }
    }
}
