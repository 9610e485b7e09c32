/*
 * Gson model for the reply to a favourites update, with a status and message, the customer id, the
 * favourite brands as a single string, and a list of brand entries. It reuses the keys customer_id
 * and favourites_brands that AddtoFavouritRequest sends, but here favourites_brands is read as a
 * plain String.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FavouritesModel {
    /**
     * brandsInfo starts as an empty list, so getBrandsInfo is not null for a reply that omits
     * brands_info; it becomes null only if the JSON sets it to null explicitly.
     */
    @Expose
    @SerializedName("brands_info")
    private List<BrandListingItem> brandsInfo = new ArrayList<>();
    @Expose
    @SerializedName("customer_id")
    private String customerId;
    @Expose
    @SerializedName("favourites_brands")
    private String favouritesBrands;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private String status;

    public List<BrandListingItem> getBrandsInfo() {
        return this.brandsInfo;
    }

    public String getCustomerId() {
        return this.customerId;
    }

    public String getFavouritesBrands() {
        return this.favouritesBrands;
    }

    public String getMessage() {
        return this.message;
    }

    public String getStatus() {
        return this.status;
    }

    public void setBrandsInfo(List<BrandListingItem> brandsInfo) {
        this.brandsInfo = brandsInfo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setFavouritesBrands(String favouritesBrands) {
        this.favouritesBrands = favouritesBrands;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
