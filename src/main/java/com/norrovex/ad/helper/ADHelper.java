/*
 * Implements the IADLogHelper entry points by handing each call to one of the package's
 * singletons: ParamsManager holds the shared parameters, AliLogManager sends event logs, and
 * SubmitHelper reports tasks.
 */
package com.norrovex.ad.helper;

import android.content.Context;

import com.norrovex.ad.helper.debug.DebugLogManager;
import com.norrovex.adbase.helper.IADLogHelper;

import java.util.HashMap;

public class ADHelper implements IADLogHelper {
    @Override
    public void initSDK(Context context, HashMap<String, String> extraParams) {
        try {
            // ParamsManager must run before AliLogManager and SubmitHelper, because their init
            // reads the enable flags from its public params. An exception from any step is caught
            // here, and the steps after it are skipped.
            DebugLogManager.getInstance().init(context);
            ParamsManager.getInstance().init(context, extraParams);
            AliLogManager.getInstance().init(context);
            SubmitHelper.getInstance().init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void starryLog(String event, String value, HashMap<String, String> bizParams) {
        AliLogManager.getInstance().sendLog(event, value, bizParams);
    }

    @Override
    public void submitTask(HashMap<String, String> params) {
        SubmitHelper.getInstance().submitTask(params);
    }

    @Override
    public void addExtraData(HashMap<String, String> data) {
        ParamsManager.getInstance().addParams(data);
    }

    @Override
    public void appendUserInfo(HashMap<String, String> userInfo) {
        ParamsManager.getInstance().appendUserInfo(userInfo);
    }
}
