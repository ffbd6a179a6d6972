/*
 * Carries advertising and device identifiers with a support flag. The four-argument constructor
 * leaves androidId null, so it must be set separately.
 */
package com.soldalin.game.model;

public class DeviceDetailInfo {
    public String oaid;
    public String vaid;
    public String aaid;
    public String androidId;
    public boolean isSupport;

    public DeviceDetailInfo() {
    }

    public DeviceDetailInfo(String oaid, String vaid, String aaid, boolean isSupport) {
        this.oaid = oaid;
        this.vaid = vaid;
        this.aaid = aaid;
        this.isSupport = isSupport;
    }
}
