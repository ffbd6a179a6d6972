/*
 * Process-wide singleton that stores the device id in preferences under the key device_uuid.
 */
package com.norrovex.gamelib.util;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成随机UUID并保存，之后一直使用同一个
 **/
public class DeviceUuidFactory {

    private static final DeviceUuidFactory INSTANCE = new DeviceUuidFactory();

    public static DeviceUuidFactory getInstance() {
        return INSTANCE;
    }

    public String getDeviceUuid() {
        String uuid = SPUtils.getInstance().getString("device_uuid", null);
        // The first call generates a random UUID and saves it; later calls return the saved value
        // until the preferences are cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SPUtils.getInstance().putString("device_uuid", uuid);
        }
        return uuid;
    }
}
