package com.nornefen.cyvobex.model.orderdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A label on an order line: icon, text and an extra message.
 */
public class ItemDetailLabel {

    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("extra_text")
    @Expose
    private String extraText;

    public String getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public String getExtraText() {
        return extraText;
    }
}
