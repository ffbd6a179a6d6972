/*
 * Sends ad attribution events. The two public submitTask overloads flatten an ad-event or price
 * model into a string map. The private overload then adds fixed app identifiers, user and cid data
 * and device parameters before posting through DataManager. The call starts at once, and its
 * success and error callbacks have empty bodies, so callers get no result back.
 */
package com.soldalin.game.net;

import android.text.TextUtils;

import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.CSubscriber;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;
import com.soldalin.game.manager.DataManager;
import com.soldalin.game.manager.DeviceInfoManager;
import com.soldalin.game.manager.UserManager;
import com.soldalin.game.model.CidModel;
import com.soldalin.game.model.SubmitTaskParams;
import com.soldalin.game.model.SubmitTaskPrice;
import com.soldalin.game.model.UserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class NetHelper {

    /**
     * Copies the ad event fields into a flat string map. Missing fields are put as null and left
     * out when sending.
     */
    public static void submitTask(SubmitTaskParams submitTaskParams) {
        Map<String, String> params = new HashMap<>();
        params.put("adtype", submitTaskParams.adtype);
        params.put("adid", submitTaskParams.adid);
        params.put("adname", submitTaskParams.adname);
        params.put("slot", submitTaskParams.slot);
        params.put("event", submitTaskParams.event);
        submitTask(params);
    }

    /**
     * Only event and event_val are put here; the shared private overload adds the rest.
     */
    public static void submitTask(SubmitTaskPrice submitTaskPrice) {
        Map<String, String> priceMap = new HashMap<>();
        priceMap.put("event_val", submitTaskPrice.eventVal);
        priceMap.put("event", submitTaskPrice.event);
        submitTask(priceMap);
    }

    private static void submitTask(Map<String, String> params) {
        params.put("package", "com.soldalin.tietie");
        params.put("app", "3dtt");

        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            // An empty create_time is sent as "0", and with no user info the ct field is left out
            // entirely.
            params.put("ct", TextUtils.isEmpty(userInfo.create_time) ? "0" : userInfo.create_time);
        }
        CidModel cidModel = UserManager.getInstance().getCidModel();
        if (cidModel != null) {
            params.put("cid", cidModel.cid);
            params.put("at", cidModel.at);
            params.put("st", cidModel.st);
        }
        Map<String, String> publicDeviceParams = DeviceInfoManager.getInstance().getPublicDeviceParams();
        // This merge comes after the user fields, so a device parameter with the same key
        // overwrites them. The null sweep below runs after the merge, so null device values are
        // dropped too.
        params.putAll(publicDeviceParams);
        // Retrofit rejects a null field value, so null fields are dropped.
        params.values().removeAll(Collections.singleton(null));
        DataManager.submitTask(params).subscribe(new CSubscriber<Response<Object>>() {
            @Override
            public void onSuccess(Response<Object> data) {
            }

            @Override
            public void onError(ErrorThrowable throwable) {

            }
        });
    }
}
