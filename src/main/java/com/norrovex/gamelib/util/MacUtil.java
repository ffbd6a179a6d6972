/*
 * Scans the network interfaces for the one named wlan0 and formats its hardware address as text.
 */
package com.norrovex.gamelib.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 读取 wlan0 网卡的 MAC 地址，取不到返回空串
 **/
public class MacUtil {

    public static String getMacFromHardware(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Interfaces with other names, and interfaces with no hardware address, are
                // skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two uppercase hex digits, with colons between them, so a
                    // six-byte address gives a 17-character string.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
