/*
 * Preference key names kept in one place so each setting is read and written under the same
 * string.
 */
package com.norrovex.gamelib.app;

public interface SPConstant {
    /**
     * Changing any value here leaves data saved under the old key unreachable.
     */
    String AUDIO_TOGGLE = "audio_toggle";
    String PERMISSION_LAST_TIME = "permission_last_time";
    String USER_INFO = "key-user";
    String LANG = "language";
    String CID_INFO = "cid_info";

    String FIRST_INSTALL = "first_install";
    /* 是否同意隐私条款 */
    String AGREE_PRIVACY = "agree_privacy";
    /* 广告价格 */
    String AD_PRICE = "ad_price";
    /* 已提交的广告价格 */
    String AD_PRICE_SUBMIT = "ad_price_submit";
    /* 总价格 */
    String AD_PRICE_TOTAL = "ad_price_total";

    String AD_CLOSE = "adClose";
}
