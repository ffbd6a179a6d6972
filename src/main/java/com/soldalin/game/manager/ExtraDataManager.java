/*
 * Stores the raw JSON received from Unity through SPUtils and parses it into AppExtraData on every
 * read; the QQ group key and the share info are taken from that result. Saving does not validate
 * the JSON, so bad input shows up only as null results when read.
 */
package com.soldalin.game.manager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norrovex.gamelib.util.SPUtils;
import com.soldalin.game.model.AppExtraData;
import com.soldalin.game.model.ShareInfo;

/**
 * Unity 传入的扩展数据（QQ 群 key、分享信息），以 json 保存在 SP 中
 */
public class ExtraDataManager {
    private static final String KEY_EXTRA_DATA = "extra_data";
    private static final ExtraDataManager INSTANCE = new ExtraDataManager();

    public static ExtraDataManager getInstance() {
        return INSTANCE;
    }

    public void saveExtraData(String json) {
        SPUtils.getInstance().putString(KEY_EXTRA_DATA, json);
    }

    // 无数据或格式错误时返回 null
    private AppExtraData getExtraData() {
        try {
            // Parses afresh on each call, so every getter sees the most recently saved JSON.
            return new Gson().fromJson(SPUtils.getInstance().getString(KEY_EXTRA_DATA, ""), AppExtraData.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String getQQGroupKey() {
        AppExtraData data = getExtraData();
        // Null when there is no data, the JSON is malformed, or the QQ group section is missing.
        return data == null || data.qqGroupData == null ? null : data.qqGroupData.key;
    }

    public ShareInfo getShareInfo() {
        AppExtraData data = getExtraData();
        return data == null ? null : data.shareInfo;
    }
}
