package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class SubmitTaskParams extends SubmitTaskBase {
    @SerializedName("adtype")
    public String adtype;
    @SerializedName("adname")
    public String adname;
    @SerializedName("adid")
    public String adid;
    @SerializedName("slot")
    public String slot;

    /**
     * Every field is set from the arguments, and a null argument is left out of the sent map.
     */
    public SubmitTaskParams(String event, String adtype, String adname, String adid, String slot) {
        this.event = event;
        this.adtype = adtype;
        this.adname = adname;
        this.adid = adid;
        this.slot = slot;
    }
}
