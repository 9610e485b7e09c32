/*
 * Holds one parsed featured-brand response: the brand name, its detail items, its categories,
 * advert banners with their status flag, and the status and message strings. Gson fills each field
 * from the JSON key named in its annotation, and callers read the result through the getters. The
 * setters only overwrite a field and do no checking.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeatureBrandModel {

    /**
     * List fields start as null, so a response without the key leaves the getter returning null
     * rather than an empty list; callers must check for null before iterating.
     */
    @SerializedName("ad_details")
    @Expose
    private List<Banner> adDetails = null;
    /**
     * Kept as a raw string; the code attaches no meaning or range to its value.
     */
    @SerializedName("ad_status")
    @Expose
    private String adStatus;
    @SerializedName("brandCategories")
    @Expose
    private List<BrandCategory> brandCategories = null;

    @SerializedName("brand_details")
    @Expose
    private List<FeatureBrandDetail> brandDetails = null;

    @SerializedName("brand_name")
    @Expose
    private String brandName;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status")
    @Expose
    private String status;


    public List<Banner> getAdDetails() {
        return adDetails;
    }

    public String getAdStatus() {
        return adStatus;
    }

    public List<BrandCategory> getBrandCategories() {
        return brandCategories;
    }

    public List<FeatureBrandDetail> getBrandDetails() {
        return brandDetails;
    }

    public String getBrandName() {
        return brandName;
    }


    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setAdDetails(List<Banner> adDetails) {
        this.adDetails = adDetails;
    }

    public void setAdStatus(String adStatus) {
        this.adStatus = adStatus;
    }

    public void setBrandCategories(List<BrandCategory> brandCategories) {
        this.brandCategories = brandCategories;
    }

    public void setBrandDetails(List<FeatureBrandDetail> brandDetails) {
        this.brandDetails = brandDetails;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
