/*
 * Stand-in for the analytics SDK's MobclickAgent: the SDK and its server are not rebuilt here.
 * Error, update and session calls send nothing. The online parameters that the server would hand
 * out live in this stand-in's own SharedPreferences file, PREFERENCES_NAME: a run sets a
 * parameter by writing a string under its key there.
 */
package com.mobclick.android;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.Map;

public class MobclickAgent {

    public static final String PREFERENCES_NAME = "mobclick_online_config";

    private static UmengOnlineConfigureListener sOnlineConfigureListener;

    private static SharedPreferences getOnlineConfig(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static String getConfigParams(Context context, String key) {
        return getOnlineConfig(context).getString(key, "");
    }

    /**
     * Hands every stored parameter to the listener set last; nothing when none are stored.
     */
    public static void updateOnlineConfig(Context context) {
        Map<String, ?> params = getOnlineConfig(context).getAll();
        if (sOnlineConfigureListener != null && !params.isEmpty()) {
            sOnlineConfigureListener.onDataReceived(new JSONObject(params));
        }
    }

    public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
        sOnlineConfigureListener = listener;
    }

    public static void onError(Context context) {
    }

    public static void update(Context context) {
    }

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
