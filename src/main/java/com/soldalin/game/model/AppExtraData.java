/*
 * Holds group data and share info as two JSON-mapped members of one object.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class AppExtraData {
    @SerializedName("qqGroupData")
    public QQGroupData qqGroupData;
    @SerializedName("shareInfo")
    public ShareInfo shareInfo;
}
