/*
 * Holds the whole home feed response as Gson reads it: advert banners with their status, a list of
 * brand products, and several sections built from the shared HomeModel entry. Most sections are
 * lists, but the exclusive collection, new-in and trending entries are single objects. No field
 * has @Expose, so a Gson instance that requires that annotation would leave every field at its
 * initial value.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeProductsListResponse {

    @SerializedName("ad_status")
    private String ad_status;
    /**
     * Starts as null like the other lists, so a response without the key leaves the getter
     * returning null.
     */
    @SerializedName("banner")
    private List<Banner> banner = null;
    @SerializedName("cyvobex_picks")
    private List<BrandProduct> cyvobex_picks;
    @SerializedName("cyvobex_tv")
    private List<HomeModel> cyvobex_tv;
    @SerializedName("celebrity")
    private List<HomeModel> celebrity;
    /**
     * Declared as a single HomeModel, so the JSON value under this key must be an object; an array
     * there makes Gson fail the whole parse.
     */
    @SerializedName("exclusive_collection")
    private HomeModel exclusive;
    @SerializedName("exclusive_brands")
    private List<HomeModel> exclusive_brands;
    /**
     * JSON keys and Java names differ in places, for example featured_brands becomes featureBrands
     * and shop_by_category becomes shopcategory, so go by the key in the annotation.
     */
    @SerializedName("featured_brands")
    private List<HomeModel> featureBrands;
    @SerializedName("new_in")
    private HomeModel newIn;
    @SerializedName("shop_the_look")
    private List<HomeModel> shop_the_look;
    @SerializedName("shop_by_category")
    private List<HomeModel> shopcategory;
    /**
     * The trending key is held in a field spelled treanding, and the getter and setter use the
     * same spelling.
     */
    @SerializedName("trending")
    private HomeModel treanding;

    public String getAd_status() {
        return ad_status;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public List<BrandProduct> getCyvobex_picks() {
        return cyvobex_picks;
    }

    public List<HomeModel> getCyvobex_tv() {
        return cyvobex_tv;
    }

    public List<HomeModel> getCelebrity() {
        return celebrity;
    }

    public HomeModel getExclusive() {
        return exclusive;
    }

    public List<HomeModel> getExclusive_brands() {
        return exclusive_brands;
    }

    public List<HomeModel> getFeatureBrands() {
        return featureBrands;
    }

    public HomeModel getNewIn() {
        return newIn;
    }

    public List<HomeModel> getShop_the_look() {
        return shop_the_look;
    }

    public List<HomeModel> getShopcategory() {
        return shopcategory;
    }

    public HomeModel getTreanding() {
        return treanding;
    }

    public void setAd_status(String ad_status) {
        this.ad_status = ad_status;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public void setCyvobex_picks(List<BrandProduct> cyvobex_picks) {
        this.cyvobex_picks = cyvobex_picks;
    }

    public void setCyvobex_tv(List<HomeModel> cyvobex_tv) {
        this.cyvobex_tv = cyvobex_tv;
    }

    public void setCelebrity(List<HomeModel> celebrity) {
        this.celebrity = celebrity;
    }

    public void setExclusive(HomeModel exclusive) {
        this.exclusive = exclusive;
    }

    public void setExclusive_brands(List<HomeModel> exclusive_brands) {
        this.exclusive_brands = exclusive_brands;
    }

    public void setFeatureBrands(List<HomeModel> featureBrands) {
        this.featureBrands = featureBrands;
    }

    public void setNewIn(HomeModel newIn) {
        this.newIn = newIn;
    }

    public void setShop_the_look(List<HomeModel> shop_the_look) {
        this.shop_the_look = shop_the_look;
    }

    public void setShopcategory(List<HomeModel> shopcategory) {
        this.shopcategory = shopcategory;
    }

    public void setTreanding(HomeModel treanding) {
        this.treanding = treanding;
    }
}
