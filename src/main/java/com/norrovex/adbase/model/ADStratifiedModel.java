package com.norrovex.adbase.model;

/**
 * data of color/ad/getAdConfig.
 */
public class ADStratifiedModel {
    // 1 = ads closed for this user
    public int adClose;
}
