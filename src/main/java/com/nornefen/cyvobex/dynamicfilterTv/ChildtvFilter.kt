/*
 * Holds one node of a nested filter tree read by Gson, with names in two languages, category
 * metadata, a selection flag and child nodes of the same type. Only id, the two names, isSelected
 * and children are visible outside; the other fields are read only by equals, hashCode and
 * toString.
 */
package com.nornefen.cyvobex.dynamicfilterTv

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and a node built
 * from JSON that lacks those keys keeps children empty and isSelected false.
 */
class ChildtvFilter(
    @SerializedName("id")
    @Expose
    val id: Int? = null,

    @SerializedName("enName")
    @Expose
    val enName: String? = null,

    @SerializedName("arName")
    @Expose
    val arName: String? = null,

    @SerializedName("title")
    @Expose
    private var title: String? = null,

    @SerializedName("parentId")
    @Expose
    private var parentId: Int? = null,

    @SerializedName("sortOrder")
    @Expose
    private var sortOrder: Int? = null,

    @SerializedName("categoryLevel")
    @Expose
    private var categoryLevel: Int? = null,

    @SerializedName("bannerImage")
    @Expose
    private var bannerImage: String? = null,

    @SerializedName("url_path")
    @Expose
    private var urlPath: String? = null,

    @SerializedName("enabled")
    @Expose
    private var enabled: Boolean? = null,

    @SerializedName("slug")
    @Expose
    private var slug: String? = null,

    @SerializedName("is_selected")
    @Expose
    var isSelected: Boolean = false,

    @SerializedName("childrens")
    @Expose
    val children: List<ChildtvFilter> = emptyList()
) {

    /**
     * Checks identity, then type, then each field in order, stopping at the first mismatch;
     * children is compared as a list, so child order and each child's own equals both count.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChildtvFilter) return false

        if (id != other.id) return false
        if (enName != other.enName) return false
        if (arName != other.arName) return false
        if (title != other.title) return false
        if (parentId != other.parentId) return false
        if (sortOrder != other.sortOrder) return false
        if (categoryLevel != other.categoryLevel) return false
        if (bannerImage != other.bannerImage) return false
        if (urlPath != other.urlPath) return false
        if (enabled != other.enabled) return false
        if (slug != other.slug) return false
        if (isSelected != other.isSelected) return false
        if (children != other.children) return false

        return true
    }

    /**
     * Mixes the fields in the same order equals checks them, counting a null as 0; since
     * isSelected is included, toggling it changes the hash of a node held in a hash-based set or
     * map.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (enName?.hashCode() ?: 0)
        result = 31 * result + (arName?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + (sortOrder?.hashCode() ?: 0)
        result = 31 * result + (categoryLevel?.hashCode() ?: 0)
        result = 31 * result + (bannerImage?.hashCode() ?: 0)
        result = 31 * result + (urlPath?.hashCode() ?: 0)
        result = 31 * result + (enabled?.hashCode() ?: 0)
        result = 31 * result + (slug?.hashCode() ?: 0)
        result = 31 * result + isSelected.hashCode()
        result = 31 * result + children.hashCode()
        return result
    }

    /**
     * Children print through their own toString, so deep trees give long strings.
     */
    override fun toString(): String {
        return "ChildtvFilter(id=$id, enName=$enName, arName=$arName, title=$title, " +
                "parentId=$parentId, sortOrder=$sortOrder, categoryLevel=$categoryLevel, " +
                "bannerImage=$bannerImage, urlPath=$urlPath, enabled=$enabled, " +
                "slug=$slug, isSelected=$isSelected, children=$children)"
    }
}
