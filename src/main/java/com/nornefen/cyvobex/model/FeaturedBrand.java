/*
 * Carries one featured brand as read from JSON: its id, name and square image reference, all kept
 * as strings.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Has an explicit empty constructor, so Gson builds instances through it before it sets the
 * fields.
 */
public class FeaturedBrand {

    /**
     * The id stays a string, so numeric ids from the server are not checked or converted here.
     */
    @SerializedName("brand_id")
    @Expose
    private String brandId;
    @SerializedName("brand_image_square")
    @Expose
    private String brandImageSquare;
    @SerializedName("brand_name")
    @Expose
    private String brandName;

    /**
     * No args constructor for use in serialization
     */
    public FeaturedBrand() {
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandImageSquare() {
        return brandImageSquare;
    }

    public void setBrandImageSquare(String brandImageSquare) {
        this.brandImageSquare = brandImageSquare;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

}
