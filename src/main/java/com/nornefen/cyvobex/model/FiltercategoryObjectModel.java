/*
 * Describes one category entry in a filter tree: its id, parent and child ids, name, depth level,
 * position, the active and is_all flags, and a list of child nodes. All scalar values, flags and
 * numbers included, are kept as strings, so callers must parse them or compare them as text.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FiltercategoryObjectModel {

    /**
     * Kept as a string, so any test against a flag value must be a string comparison.
     */
    @SerializedName("active")
    @Expose
    private String active;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("child_id")
    @Expose
    private String childId;
    /**
     * Starts as an empty list, so a node without the children key can be iterated without a null
     * check; an explicit JSON null still replaces it.
     */
    @SerializedName("children")
    @Expose
    private List<CategoryFiltetChild> children = new ArrayList<>();
    /**
     * Level and position are strings as well; sorting them as text puts "10" before "9".
     */
    @SerializedName("level")
    @Expose
    private String level;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("parent_id")
    @Expose
    private String parentId;
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("is_all")
    @Expose
    private String is_All;

    public String getActive() {
        return active;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getChildId() {
        return childId;
    }

    public List<CategoryFiltetChild> getChildren() {
        return children;
    }

    public String getIs_All() {
        return is_All;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPosition() {
        return position;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChildren(List<CategoryFiltetChild> children) {
        this.children = children;
    }

    public void setIs_All(String is_All) {
        this.is_All = is_All;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPosition(String position) {
        this.position = position;
    }

}
