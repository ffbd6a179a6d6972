package com.norrovex.adbase.model;

import com.norrovex.adbase.type.ADVendorType;

/**
 * One configured candidate id (filled by Gson from the ad config asset).
 */
public class ADVendorEntry {
    private String vendor;
    private String posId;
    // value of one shown ad
    private double price;

    public ADVendorType getVendorType() {
        for (ADVendorType type : ADVendorType.values()) {
            if (type.getVendor().equals(vendor)) {
                return type;
            }
        }
        return null;
    }

    public String getPosId() {
        return posId;
    }

    public double getPrice() {
        return price;
    }
}
