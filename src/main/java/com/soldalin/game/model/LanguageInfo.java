/*
 * Pairs a platform name taken from a shared constant with a language code that defaults to zh-cn,
 * both mapped for JSON.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;
import com.norrovex.gamelib.app.Constant;

public class LanguageInfo {
    @SerializedName("platform")
    public String platform = Constant.PLATFORM;
    @SerializedName("language")
    public String language = "zh-cn";
}
