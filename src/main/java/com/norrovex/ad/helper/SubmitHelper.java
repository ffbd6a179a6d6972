/*
 * Reports attribution tasks as HTTP GET requests. init reads the enable flag from ParamsManager's
 * public params and loads the key filter. submitTask merges the caller's params with the public
 * params, drops the filtered keys and puts the rest into the query string. In debug builds, each
 * result is also saved through DebugLogManager.
 */
package com.norrovex.ad.helper;

import android.content.Context;

import com.norrovex.ad.helper.constant.ParamsKV;
import com.norrovex.ad.helper.debug.DebugLogManager;
import com.norrovex.ad.helper.model.DebugLogModel;
import com.norrovex.ad.helper.net.HttpHelper;
import com.norrovex.ad.helper.net.callback.INetCallback;
import com.norrovex.ad.helper.utils.HelperUtils;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.util.ADLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitHelper {
    private Context mContext;
    private boolean enableSubmitTask = true;

    private static volatile SubmitHelper manager;

    /**
     * Filled from ParamsKV.FILTER_NET_REQUEST in init; until then nothing is filtered.
     */
    private final List<String> mFilterKeys;

    protected static SubmitHelper getInstance() {
        if (manager == null) {
            synchronized (SubmitHelper.class) {
                if (manager == null) {
                    manager = new SubmitHelper();
                }
            }
        }
        return manager;
    }

    private SubmitHelper() {
        mFilterKeys = new ArrayList<>();
    }

    protected void init(Context context) {
        HashMap<String, String> params = ParamsManager.getInstance().getPublicParams();
        // Needs "enable_submit_task" as an integer string, for example "1" to enable. A missing
        // key makes parseInt throw, which ADHelper.initSDK catches.
        enableSubmitTask = Integer.parseInt(params.get("enable_submit_task")) == 1;
        // Appends on every call, so a second init adds the keys again. That does not change
        // filtering, since only contains is checked.
        mFilterKeys.addAll(Arrays.asList(ParamsKV.FILTER_NET_REQUEST));
    }

    protected void submitTask(HashMap<String, String> requestParams) {
        if (!enableSubmitTask) {
            return;
        }
        HashMap<String, String> params = ParamsManager.getInstance().getPublicParams();
        HashMap<String, String> map = new HashMap<>(requestParams);
        // Public params are put after the caller's, so a shared key such as "v" ends up with the
        // public value.
        map.putAll(params);

        HashMap<String, String> newMap = new HashMap<>();
        for (String key : map.keySet()) {
            // Keys in the filter list are left out of the request, even when the caller passed
            // them.
            if (mFilterKeys.contains(key)) {
                continue;
            }
            newMap.put(key, map.get(key));
        }

        // The base URL comes from the "game.submit.url" system property and falls back to the
        // default shown. The path and the filtered query string are appended to it.
        final String url = System.getProperty("game.submit.url", "https://submit.example") + "/sa/adm/api/attribution/submitTask?" + HelperUtils.mapParamsToString(newMap);
        HttpHelper.getInstance().sendGETStringRequest(url, new INetCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ADLog.logPrivacy(TAG, "SubmitTask 上报成功 url = " + url + ", 响应 = " + data);
                if (InitializeManager.getInstance().getSDKBuilder().isDebug()) {
                    String msg = "";
                    int code = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // If "msg" is missing, the exception is thrown before "code" is read, so
                        // code stays 0 even when the response has one.
                        msg = jsonObject.getString("msg");
                        code = jsonObject.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String action = "unknown";
                    if (newMap != null && !newMap.isEmpty()) {
                        // The action is the "event" param; it is null when no such key was sent.
                        action = newMap.get("event");
                    }
                    DebugLogModel model = new DebugLogModel(appCidSucceed(data), action, HelperUtils.getCurrentTime(), url, data, msg, code);
                    DebugLogManager.getInstance().saveDebugLog(model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ADLog.logPrivacy(TAG, "SubmitTask 上报错误 url = " + url + ", code = " + code + ", msg = " + msg);
                if (InitializeManager.getInstance().getSDKBuilder().isDebug()) {
                    String action = "unknown";
                    if (newMap != null && !newMap.isEmpty()) {
                        action = newMap.get("event");
                    }
                    // Failures are logged as not succeeded, with an empty response body and the
                    // transport's code and message.
                    DebugLogModel model = new DebugLogModel(false, action, HelperUtils.getCurrentTime(), url, "", msg, code);
                    DebugLogManager.getInstance().saveDebugLog(model);
                }
            }
        });
    }

    /**
     * Returns true only when the response is JSON with an object under "data". getJSONObject
     * throws when the key is missing or not an object, so {"code":0,"data":{}} gives true and
     * {"data":null} gives false.
     */
    private boolean appCidSucceed(String data) {
        boolean succeed = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONObject obj = jsonObject.getJSONObject("data");
            if (obj != null) {
                succeed = true;
            }
        } catch (JSONException e) {
            succeed = false;
            e.printStackTrace();
        }
        return succeed;
    }

    private static String TAG = "STARRY-AD-SUBMIT-TASK";
}
