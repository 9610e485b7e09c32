/*
 * Gson model whose brand_picks key maps to a list of BrandProduct; because the field starts null,
 * getBrandPicks returns null when the key is missing.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandPickslist {
    @Expose
    @SerializedName("brand_picks")
    private List<BrandProduct> brandPicks = null;

    public List<BrandProduct> getBrandPicks() {
        return this.brandPicks;
    }

    public void setBrandPicks(List<BrandProduct> brandPicks) {
        this.brandPicks = brandPicks;
    }
}
