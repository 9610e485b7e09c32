/*
 * Gson model whose single ads key maps to a list of BrandAddsAd entries; the list stays null when
 * the key is absent.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandAdds {
    @Expose
    @SerializedName("ads")
    private List<BrandAddsAd> ads = null;

    public List<BrandAddsAd> getAds() {
        return this.ads;
    }

    public void setAds(List<BrandAddsAd> ads) {
        this.ads = ads;
    }
}
