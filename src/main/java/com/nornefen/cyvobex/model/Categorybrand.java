/*
 * Gson fills brand_id and name from each brand entry; with getters only, the object is read-only
 * once parsed.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A brand offered by the brand filter.
 */
public class Categorybrand {

    @SerializedName("brand_id")
    @Expose
    private String brandId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }
}
