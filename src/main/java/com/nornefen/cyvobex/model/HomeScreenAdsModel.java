/*
 * Groups lists of Banner by the JSON key each list arrives under, and Gson fills them through
 * @SerializedName. The accessors only read and replace these lists, and any key missing from the
 * response leaves its list null. Several Java names differ from their JSON keys, so the annotation
 * string, not the field name, decides which key fills each list.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeScreenAdsModel {

    @SerializedName("after_top_banner")
    private List<Banner> after_top_banner = null;
    @SerializedName("after_celebrity")
    private List<Banner> after_celebrity = null;
    @SerializedName("after_featured_brand")
    private List<Banner> after_featured_brand = null;

    public List<Banner> getAfter_newin_trend() {
        return after_newin_trend;
    }

    public void setAfter_newin_trend(List<Banner> after_newin_trend) {
        this.after_newin_trend = after_newin_trend;
    }

    /**
     * The field name differs from the key "after_new_trending". Gson matches on the annotation
     * value, so renaming the field is harmless, but editing the string breaks the mapping.
     */
    @SerializedName("after_new_trending")
    private List<Banner> after_newin_trend=null;

    public List<Banner> getAfter_shop() {
        return after_shop;
    }

    public void setAfter_shop(List<Banner> after_shop) {
        this.after_shop = after_shop;
    }

    /**
     * Filled from "after_shopby_category"; the getter and setter use the shorter field name
     * after_shop.
     */
    @SerializedName("after_shopby_category")
    private List<Banner> after_shop=null;

    @SerializedName("after_excl_collections")
    private List<Banner> after_exclusivecollection = null;

    public List<Banner> getAfter_exclusivecollection() {
        return after_exclusivecollection;
    }
    public void setAfter_exclusivecollection(List<Banner> after_exclusivecollection) {
        this.after_exclusivecollection = after_exclusivecollection;
    }

    @SerializedName("after_excl_brands")
    private List<Banner> after_exclusive_brands = null;

    public List<Banner> getAfter_exclusive_brands() {
        return after_exclusive_brands;
    }

    public void setAfter_exclusive_brands(List<Banner> after_exclusive_brands) {
        this.after_exclusive_brands = after_exclusive_brands;
    }

    @SerializedName("after_cyvobex_tv")
    private List<Banner> after_tv = null;

    public List<Banner> getAfter_tv() {
        return after_tv;
    }

    public void setAfter_tv(List<Banner> after_tv) {
        this.after_tv = after_tv;
    }

    @SerializedName("after_cyvobex_picks")
    private List<Banner> after_picks = null;

    public List<Banner> getAfter_picks() {
        return after_picks;
    }

    public void setAfter_picks(List<Banner> after_picks) {
        this.after_picks = after_picks;
    }

    public List<Banner> getAfter_top_banner() {
        return after_top_banner;
    }

    public void setAfter_top_banner(List<Banner> after_top_banner) {
        this.after_top_banner = after_top_banner;
    }

    public List<Banner> getAfter_celebrity() {
        return after_celebrity;
    }

    public void setAfter_celebrity(List<Banner> after_celebrity) {
        this.after_celebrity = after_celebrity;
    }

    public List<Banner> getAfter_featured_brand() {
        return after_featured_brand;
    }

    public void setAfter_featured_brand(List<Banner> after_featured_brand) {
        this.after_featured_brand = after_featured_brand;
    }


}
