/*
 * Describes one line of an order: its details, a display flag, a status, a quantity and a list of
 * labels, with only the labels kept private behind accessors.
 */
package com.nornefen.cyvobex.model.orderdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Item {

    @SerializedName("details")
    @Expose
    public Details details;
    @SerializedName("display_status")
    @Expose
    public Boolean displaystatus;
    @SerializedName("status")
    @Expose
    public Status_ status;
    @SerializedName("quantity")
    @Expose
    public Integer quantity;
    @SerializedName("labels")
    @Expose
    private List<ItemDetailLabel> labels = null;

    public List<ItemDetailLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<ItemDetailLabel> labels) {
        this.labels = labels;
    }

}
