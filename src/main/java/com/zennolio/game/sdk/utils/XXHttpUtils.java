/*
 * Reads an integer from the application's manifest meta-data through the package manager, and
 * falls back to 0 whenever the value cannot be found.
 */
package com.zennolio.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class XXHttpUtils {

    /**
     * The int of this name in the app's manifest meta-data, 0 when it is absent.
     */
    public static int getIntFromMateData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, so it is checked
            // before getInt is called.
            return info.metaData == null ? 0 : info.metaData.getInt(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
