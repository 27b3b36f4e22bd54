/*
 * Every caller shares the single instance that getDefault returns.
 */
package com.zennolio.logreport;

import android.util.Log;

/**
 * Stand-in for the log-report client: its server can't be had here, so each reported action is
 * written to the Android log under the tag "DataReport" instead of being sent.
 */
public class DataReportUtils {

    private static final DataReportUtils DEFAULT = new DataReportUtils();

    public static DataReportUtils getDefault() {
        return DEFAULT;
    }

    public void onIntervalReport(String action) {
        Log.i("DataReport", action);
    }
}
