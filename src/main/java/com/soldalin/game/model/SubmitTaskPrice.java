/*
 * Pairs an event name with a value, which NetHelper sends as the event_val form field.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class SubmitTaskPrice extends SubmitTaskBase {
    @SerializedName("event_val")
    public String eventVal;

    public SubmitTaskPrice(String event, String eventVal) {
        this.event = event;
        this.eventVal = eventVal;
    }
}
