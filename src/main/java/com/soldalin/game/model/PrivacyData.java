/*
 * Device identifiers collected after privacy consent. deviceDetailInfo is set separately and may
 * be null.
 */
package com.soldalin.game.model;

public class PrivacyData {
    // md5 后的 imei
    public String imei;
    public String mac;
    public DeviceDetailInfo deviceDetailInfo;

    public PrivacyData(String imei, String mac) {
        this.imei = imei;
        this.mac = mac;
    }
}
