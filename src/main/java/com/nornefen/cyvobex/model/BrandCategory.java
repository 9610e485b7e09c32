/*
 * Gson model for a brand category with an id, a name and two image fields, one for each shape,
 * rectangle and square.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandCategory {
    @Expose
    @SerializedName("category_id")
    private String categoryId;
    @Expose
    @SerializedName("category_image_rectangle")
    private String categoryImageRectangle;
    @Expose
    @SerializedName("category_image_square")
    private String categoryImageSquare;
    /**
     * Without SerializedName, Gson reads this field from a JSON key spelled exactly categoryName
     * unless a field naming policy is set; unlike the other fields, it has no getter or setter.
     */
    @Expose
    private String categoryName;
    /**
     * The name key fills this field, which is separate from categoryName above.
     */
    @Expose
    @SerializedName("name")
    private String name;

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryImageRectangle() {
        return this.categoryImageRectangle;
    }

    public String getCategoryImageSquare() {
        return this.categoryImageSquare;
    }

    public String getName() {
        return this.name;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImageRectangle(String categoryImageRectangle) {
        this.categoryImageRectangle = categoryImageRectangle;
    }

    public void setCategoryImageSquare(String categoryImageSquare) {
        this.categoryImageSquare = categoryImageSquare;
    }

    public void setName(String name) {
        this.name = name;
    }
}
