/*
 * Writes error-level log lines under one fixed tag.
 */
package com.zennolio.gamesdk.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "XxGameSdk";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
