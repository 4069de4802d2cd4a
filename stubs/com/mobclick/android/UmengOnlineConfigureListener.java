/*
 * Stand-in for the analytics SDK's listener for online parameters (see MobclickAgent).
 */
package com.mobclick.android;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
