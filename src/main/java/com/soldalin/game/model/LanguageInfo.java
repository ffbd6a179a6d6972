package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

/**
 * These defaults stay when a key is absent, because Gson uses the no-arg constructor.
 */
public class LanguageInfo {
    @SerializedName("platform")
    public String platform = "gnandroid";
    @SerializedName("language")
    public String language = "zh-cn";
}
