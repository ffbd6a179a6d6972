/*
 * Sends event logs as HTTP GET requests to an Aliyun log store. init reads the enable flag and the
 * region flag from ParamsManager's public params and picks the endpoint. sendLog then merges the
 * event, the business params and the public params, and lets an optional OnSendLogListener add
 * params, take over the send or observe the result.
 */
package com.norrovex.ad.helper;

import android.content.Context;
import android.text.TextUtils;

import com.norrovex.ad.helper.net.HttpHelper;
import com.norrovex.ad.helper.net.callback.INetCallback;
import com.norrovex.ad.helper.utils.HelperUtils;
import com.norrovex.adbase.InitializeManager;
import com.norrovex.adbase.helper.HelperManager;
import com.norrovex.adbase.helper.OnSendLogListener;
import com.norrovex.adbase.util.ADLog;

import java.util.HashMap;
import java.util.Map;

public class AliLogManager {
    private static volatile AliLogManager manager;

    protected static AliLogManager getInstance() {
        if (manager == null) {
            synchronized (AliLogManager.class) {
                if (manager == null) {
                    manager = new AliLogManager();
                }
            }
        }
        return manager;
    }

    /**
     * Starts true, so calls to sendLog made before init are not blocked by this flag.
     */
    private boolean enableAliLog = true;

    private AliLogManager() {
    }

    protected void init(Context context) {
        HashMap<String, String> params = ParamsManager.getInstance().getPublicParams();
        // Both flags need integer strings in the public params. For example, "1" enables logging
        // and "0" disables it. A missing key makes parseInt throw, which ADHelper.initSDK catches.
        enableAliLog = Integer.parseInt(params.get("enable_ali_log")) == 1;
        isHwApp = Integer.parseInt(params.get("isHwApp")) == 1;
        // The "game.log.url" system property overrides the endpoint chosen from isHwApp.
        mAliLogUrl = System.getProperty("game.log.url", isHwApp ? ALILOG_HW_URL : ALILOG_GN_URL);
    }

    private static String PROJECT_HW = "https://YOUR_HW_LOG_PROJECT";
    private static String LOGSTORE_HW = "nginx-ingress";
    private static String HOST_HW = "us-west-1.log.aliyuncs.com";
    private boolean isHwApp;
    /**
     * Joins to "<project>.us-west-1.log.aliyuncs.com/logstores/nginx-ingress/track". The mainland
     * URL below differs only in project and host.
     */
    private static String ALILOG_HW_URL = PROJECT_HW + "." + HOST_HW + "/" + "logstores/" + LOGSTORE_HW + "/track";
    private static String PROJECT_GN = "https://YOUR_GN_LOG_PROJECT";
    private static String LOGSTORE_GN = "nginx-ingress";
    private static String HOST_GN = "cn-shenzhen.log.aliyuncs.com";
    private static String ALILOG_GN_URL = PROJECT_GN + "." + HOST_GN + "/" + "logstores/" + LOGSTORE_GN + "/track";
    private String mAliLogUrl;

    protected void sendLog(String event, String value, HashMap<String, String> bizParams) {
        // Events with a null or empty name are dropped before any params are built.
        if (!enableAliLog || TextUtils.isEmpty(event)) {
            return;
        }
        OnSendLogListener aliLogListener = HelperManager.getInstance().getAliLogListener();
        Map<String, String> asyncParams = null;
        if (aliLogListener != null) {
            asyncParams = aliLogListener.asyncAllParams();
        }
        HashMap<String, String> requestParams = getRequestParams(event, value, bizParams);
        // Added after the fixed params, so a key returned by asyncAllParams replaces the same key
        // from the event, business or public params.
        if (asyncParams != null && !asyncParams.isEmpty()) {
            requestParams.putAll(asyncParams);
        }
        // When the listener intercepts, no request is made. The listener gets the endpoint and the
        // finished params to send them itself.
        if (aliLogListener != null && aliLogListener.interceptSend()) {
            ADLog.logPrivacy(TAG, "alilog has been intercepted , sdk will not send.");
            aliLogListener.interceptAfter(mAliLogUrl, requestParams);
            return;
        }
        final String url = HelperUtils.getWholeParamsUrl(mAliLogUrl, requestParams);
        HttpHelper.getInstance().sendGETStringRequest(url, new INetCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ADLog.logPrivacy(TAG, "alilog send succeed : " + url);
                if (aliLogListener != null) {
                    aliLogListener.onSuccessListener(mAliLogUrl, requestParams);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ADLog.e(TAG, "alilog send failed code = " + code + ", msg = " + msg + ", url = " + url);
                if (aliLogListener != null) {
                    aliLogListener.onErrorListener(code, msg);
                }
            }
        });
    }

    private HashMap<String, String> getRequestParams(String event, String value, HashMap<String, String> bizParams) {
        HashMap<String, String> params = ParamsManager.getInstance().getPublicParams();
        // A copy, so bizParams is not changed. Business keys named e, ev, gameid, v and the like
        // are overwritten by the puts below.
        HashMap<String, String> map = new HashMap<>(bizParams);
        map.put("e", event);
        map.put("ev", value);
        map.put("APIVersion", "0.6.0");
        map.put("gameid", params.get("gameid"));
        map.put("useragent", params.get("useragent"));
        map.put("wxscene", params.get("channel"));
        map.put("v", params.get("v"));
        // Missing or empty values are sent as "0" rather than left out. The same rule applies to
        // fu, cid, uid, at and st.
        map.put("ct", TextUtils.isEmpty(params.get("ct")) ? "0" : params.get("ct"));
        map.put("fu", TextUtils.isEmpty(params.get("fu")) ? "0" : params.get("fu"));
        map.put("cid", TextUtils.isEmpty(params.get("cid")) ? "0" : params.get("cid"));
        map.put("uid", TextUtils.isEmpty(params.get("uid")) ? "0" : params.get("uid"));
        // Read from the SDK builder, not from the isHwApp field set in init. The at and st fields
        // are added only for non-Hw apps.
        boolean isHwApp = InitializeManager.getInstance().getSDKBuilder().getHelperBuilder().isHwApp();
        if (!isHwApp) {
            map.put("at", TextUtils.isEmpty(params.get("at")) ? "0" : params.get("at"));
            map.put("st", TextUtils.isEmpty(params.get("st")) ? "0" : params.get("st"));
        }
        return map;
    }

    private static String TAG = "STARRY-AD-LOG";
}
