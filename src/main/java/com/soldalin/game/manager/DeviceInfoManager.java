/*
 * Process-wide singleton that copies device identifiers from PrivacyData into a string map, which
 * callers read as common report parameters. Values build up across calls: keys are overwritten,
 * never removed, and an empty later value leaves the earlier one in place.
 */
package com.soldalin.game.manager;

import android.text.TextUtils;

import com.soldalin.game.model.PrivacyData;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存同意隐私后取到的设备标识，作为上报的公共参数
 */
public class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();
    private final Map<String, String> params = new HashMap<>();

    public static DeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public void saveDevicePrivacyInfo(PrivacyData privacyData) {
        put("imei", privacyData.imei);
        put("mac", privacyData.mac);
        // oaid and androidId are read only when the detail object exists.
        if (privacyData.deviceDetailInfo != null) {
            put("oaid", privacyData.deviceDetailInfo.oaid);
            put("androidId", privacyData.deviceDetailInfo.androidId);
        }
    }

    // 空值不保存
    private void put(String key, String value) {
        if (!TextUtils.isEmpty(value)) params.put(key, value);
    }

    public Map<String, String> getPublicDeviceParams() {
        // Returns the live map, not a copy, so changes made by callers affect later reads.
        return params;
    }
}
