/*
 * getDefault always returns the same instance, so every caller shares one bound phone.
 */
package com.zennolio.gamesdk.net;

/**
 * Stand-in for the account server, which can't be had here. It binds in memory: an 11-digit
 * number starting with 1 is remembered as the account's phone and answered with success; any
 * other number is refused with its reason. The answer comes at once, on the caller's thread.
 */
public class AccountServer {

    public interface BindCallback {
        void onResult(boolean success, String message);
    }

    private static final AccountServer DEFAULT = new AccountServer();

    private String boundPhone;

    public static AccountServer getDefault() {
        return DEFAULT;
    }

    public void bindPhone(String phone, BindCallback callback) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            callback.onResult(false, "手机号格式不正确，请输入以1开头的11位手机号");
            return;
        }
        boundPhone = phone;
        callback.onResult(true, "绑定成功");
    }
}
