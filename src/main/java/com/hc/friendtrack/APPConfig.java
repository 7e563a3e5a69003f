/*
 * Reads and writes app settings in the SharedPreferences file "config", opening it through the App
 * context on every call, so nothing is cached and a change is seen by the next getter.
 */
package com.hc.friendtrack;

import android.content.SharedPreferences;

public class APPConfig {

    private static SharedPreferences sp() {
        // Mode 0 is MODE_PRIVATE, the same file and mode the tests write to.
        return App.getContext().getSharedPreferences("config", 0);
    }

    public static String getServerUrl() {
        // Retrofit requires a base URL ending in "/", so any stored value needs that trailing
        // slash.
        return sp().getString("server_url", "http://localhost:8080/");
    }

    public static String getUserName() {
        return sp().getString("user_name", "");
    }

    public static boolean isToll() {
        // Unset means true.
        return sp().getBoolean("toll", true);
    }

    public static boolean isVip() {
        return sp().getBoolean("vip", false);
    }

    public static void setVip(boolean vip) {
        sp().edit().putBoolean("vip", vip).apply();
    }

    public static String getWXpayId() {
        return sp().getString("wx_app_id", "");
    }
}
