package com.transsion.core;

import android.content.Context;

/**
 * Replacement of the maker's core library (no registry serves it): keeps the context that the
 * SDK binds the TMS service with.
 */
public class CoreUtil {
    private static Context context;

    public static void init(Context context) {
        CoreUtil.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
