package com.zennolio.gamesdk.net.status;

import android.content.Context;

/**
 * SDK-wide state that the game sets before it shows anything.
 */
public class XxBaseInfo {

    // Every resource is looked up in this context's package (XxUtils.addRInfo).
    public static Context gContext;

    // 渠道界面风格："ui_sanguo"、"ui_maoxian"、"ui_mori"；默认 "" 走默认分支，不能为 null。
    public static String gFlavorName = "";

    // The manifest meta-data value XINXIN_FLOATVIEW, read again on every show of the float button.
    public static int gFloatViewPosition;
}
