/*
 * Base for task submissions, holding the event name that the subclasses set and NetHelper reads.
 */
package com.soldalin.game.model;

import com.google.gson.annotations.SerializedName;

public class SubmitTaskBase {
    @SerializedName("event")
    public String event;
}
