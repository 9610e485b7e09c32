/*
 * Wraps a single public message string read from the JSON key message.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedBackConfimationData {
    @SerializedName("message")
    @Expose
    public String message;

}
