/*
 * Contract of the optional log module; HelperManager calls initSDK before storing the instance, so
 * the other methods only reach a started helper.
 */
package com.norrovex.adbase.helper;

import android.content.Context;

import java.util.HashMap;

public interface IADLogHelper {
    void initSDK(Context context, HashMap<String, String> extraParams);

    void starryLog(String event, String value, HashMap<String, String> bizParams);

    void submitTask(HashMap<String, String> params);

    void addExtraData(HashMap<String, String> data);

    void appendUserInfo(HashMap<String, String> userInfo);
}
