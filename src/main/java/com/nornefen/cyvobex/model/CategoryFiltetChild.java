/*
 * Gson maps each node of the category filter JSON onto this class, and the children list holds the
 * same type, so the tree can be any depth.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A sub-category in the category filter tree; it may hold sub-categories of its own.
 */
public class CategoryFiltetChild {

    @SerializedName("category_id")
    @Expose
    private String categoryId;
    /**
     * An absent children key keeps this empty list, so leaves can be iterated without a null
     * check; an explicit JSON null replaces it.
     */
    @SerializedName("children")
    @Expose
    private List<CategoryFiltetChild> children = new ArrayList<>();
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("is_all")
    @Expose
    private String is_All;

    public String getCategoryId() {
        return categoryId;
    }

    public List<CategoryFiltetChild> getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public String getIs_All() {
        return is_All;
    }
}
