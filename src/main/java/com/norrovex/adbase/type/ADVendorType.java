/*
 * Known ad vendors, each with the code used in the ad config and the class name of its loader
 * module.
 */
package com.norrovex.adbase.type;

public enum ADVendorType {
    CSJ("CSJ", "com.norrovex.ad.csj.CSJADTypeLoader"),
    GDT("GDT", "com.norrovex.ad.gdt.GDTADTypeLoader"),
    /**
     * Codes must equal the vendor strings in the ad config, matched case-sensitively.
     */
    KUAI_SHOU("KS", "com.norrovex.ad.ks.KSADTypeLoader");

    private final String mVendor;
    private final String mClassName;

    ADVendorType(String vendor, String className) {
        mVendor = vendor;
        mClassName = className;
    }

    public String getVendor() {
        return mVendor;
    }

    /**
     * The vendor module's IADTypeLoader, created by reflection in ADVendorLoaderImpl.
     */
    public static String getADVendorClassName(ADVendorType type) {
        return type.mClassName;
    }
}
