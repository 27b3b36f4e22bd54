/*
 * Resource and screen-size helpers. Resource ids are resolved by name at run time in the package
 * of XxBaseInfo.gContext.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

public class XxUtils {

    /**
     * The id of the resource of this type ("layout", "id", "drawable") and name in the package of
     * XxBaseInfo.gContext, or 0 when there is none.
     */
    public static int addRInfo(String type, String name) {
        // gContext must be set before any lookup; the tests set it in setUp before showing
        // anything.
        Context context = XxBaseInfo.gContext;
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
