/*
 * Holds filter options parsed from JSON: category filter entries with their child trees, price
 * range values, mapped category strings, a mapped brand string and Categorybrand entries.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterObjectModel {

    /**
     * Every list field except mappedCategory starts empty, so a missing key yields an empty list;
     * an explicit JSON null still replaces it with null.
     */
    @SerializedName("categoryfilter")
    @Expose
    private List<FiltercategoryObjectModel> categoryfilter = new ArrayList<>();
    /**
     * The element type is Object, so Gson picks the Java type from the JSON: a number becomes a
     * Double, a string a String and an object a map.
     */
    @SerializedName("price_range")
    @Expose
    private List<Object> priceRange = new ArrayList<>();
    /**
     * The annotation maps these hyphenated keys, which cannot be Java names. This list has no
     * initializer, so it is null when the key is absent.
     */
    @SerializedName("mapped-category")
    @Expose
    private List<String> mappedCategory;
    @SerializedName("mapped-brand")
    @Expose
    private String mappedbrand;
    @SerializedName("categorybrands")
    @Expose
    private List<Categorybrand> categorybrands = new ArrayList<>();

    public List<Categorybrand> getCategorybrands() {
        return categorybrands;
    }

    public List<FiltercategoryObjectModel> getCategoryfilter() {
        return categoryfilter;
    }

    public List<String> getMappedCategory() {
        return mappedCategory;
    }

    public String getMappedbrand() {
        return mappedbrand;
    }

    public List<Object> getPriceRange() {
        return priceRange;
    }

    public void setCategorybrands(List<Categorybrand> categorybrands) {
        this.categorybrands = categorybrands;
    }

    public void setCategoryfilter(List<FiltercategoryObjectModel> categoryfilter) {
        this.categoryfilter = categoryfilter;
    }

    public void setMappedCategory(List<String> mappedCategory) {
        this.mappedCategory = mappedCategory;
    }

    public void setMappedbrand(String mappedbrand) {
        this.mappedbrand = mappedbrand;
    }

    public void setPriceRange(List<Object> priceRange) {
        this.priceRange = priceRange;
    }
}
