/*
 * Gson model for a featured brand, holding a banner image string and brand info text read from
 * banner_image and brand_info; both stay null when their keys are absent.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeatureBrandDetail {
    @Expose
    @SerializedName("banner_image")
    private String bannerImage;
    @Expose
    @SerializedName("brand_info")
    private String brandInfo;

    public String getBannerImage() {
        return this.bannerImage;
    }

    public String getBrandInfo() {
        return this.brandInfo;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setBrandInfo(String brandInfo) {
        this.brandInfo = brandInfo;
    }
}
