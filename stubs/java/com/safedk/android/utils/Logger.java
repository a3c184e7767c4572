package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's Logger (not served by any registry): writes the message to the log.
 */
public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
