/*
 * Gson model for one advertisement entry: an ad_type string and a banners list of Banner items.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandAddsAd {
    @Expose
    @SerializedName("ad_type")
    private String adType;
    /**
     * The explicit null matches the default, so when the JSON has no banners key, getBanners
     * returns null rather than an empty list.
     */
    @Expose
    @SerializedName("banners")
    private List<Banner> banners = null;

    public String getAdType() {
        return this.adType;
    }

    public List<Banner> getBanners() {
        return this.banners;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }
}
