/*
 * Describes one product in a brand listing. Gson fills its mutable fields from the JSON keys given
 * in @SerializedName, and code can also build it empty or through a full constructor. That
 * constructor sets every field except the seven declared first. As a Parcelable it writes and
 * reads only a fixed set of eighteen strings, and writeToParcel and the Parcel constructor must
 * agree on their order. BrandObjectModel parcels its nested product lists through this class's
 * writeToParcel and CREATOR.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.helper.data.BundleProducts
import com.nornefen.cyvobex.ui.pdp.multiselection.RelatedProduct

class BrandProduct : Parcelable {
    @SerializedName("catalog_rule_discount")
    @Expose
    var catalogRuleDiscount: CatalogRuleDiscount? = null

    @SerializedName("category_tree")
    @Expose
    var categoryTree: List<CategoryTree?>? = null

    @SerializedName("express_delivery_icon")
    @Expose
    var expressDeliveryIcon: String? = null

    @SerializedName("related_products")
    @Expose
    var relatedProducts: List<RelatedProduct>? = null

    @SerializedName("track_brand")
    @Expose
    var trackBrand: String? = null

    @SerializedName("track_category")
    @Expose
    var trackCategory: String? = null

    @SerializedName("track_name")
    @Expose
    var trackName: String? = null

    @SerializedName("entity_id")
    @Expose
    var entityId: String? = null

    @SerializedName("short_description")
    @Expose
    var shortDescription: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    /**
     * Prices, ratings, counts and the saleable flag arrive as strings and stay strings, because
     * nothing in this class parses them.
     */
    @SerializedName("regular_price")
    @Expose
    var regularPrice: String? = null

    @SerializedName("offer_price")
    @Expose
    var offerPrice: String? = null

    /**
     * Filled from the key discount_percentage even though the property is named only discount.
     */
    @SerializedName("discount_percentage")
    @Expose
    var discount: String? = null

    @SerializedName("final_price")
    @Expose
    var finalPrice: String? = null

    @SerializedName("exclusive")
    @Expose
    var exclusive: String? = null

    @SerializedName("exclusive_celebrity")
    @Expose
    var exclusiveCelebrity: String? = null

    @SerializedName("product_type")
    @Expose
    var productType: String? = null

    @SerializedName("rating")
    @Expose
    var rating: String? = null

    @SerializedName("total_reviews_count")
    @Expose
    var totalReviewsCount: String? = null

    @SerializedName("is_saleable")
    @Expose
    var isSaleable: String? = null

    @SerializedName("image_url")
    @Expose
    var imageUrl: String? = null

    @SerializedName("sku")
    @Expose
    var sku: String? = null

    @SerializedName("currency_code")
    @Expose
    var currencyCode: String? = null

    @SerializedName("brand_id")
    var brandID: String? = null

    @SerializedName("parent_product_id")
    @Expose
    var parentProductId: String? = null

    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR always has false here.
     */
    var isAddedInToWishList = false

    @SerializedName("category_name")
    @Expose
    var category_name: String? = null

    @SerializedName("qty_available")
    @Expose
    var qty_available: String? = null

    @SerializedName("qty_allowed")
    @Expose
    var qty_allowed: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("has_custom_options")
    @Expose
    var hasCustomOptions: Boolean? = null

    @SerializedName("brand_name")
    @Expose
    var brandname: String? = null

    @SerializedName("ad_number")
    @Expose
    var ad_number: String? = null

    @SerializedName("celebrity_id")
    @Expose
    var celebrity_id: String? = null

    @SerializedName("item_id")
    @Expose
    var itemId: String? = null

    @SerializedName("item_variant")
    @Expose
    var item_variant: String? = null

    @SerializedName("category_id")
    @Expose
    var categoryId: String? = null

    /**
     * Carries no JSON annotation and is not parcelled, so a parcelled copy has null.
     */
    var index: String? = null

    @SerializedName("bundle_product_options")
    @Expose
    var bundleProductOptions: List<BundleProducts>? = null

    @SerializedName("slug")
    @Expose
    var slug: String? = null

    @SerializedName("product_url")
    @Expose
    var product_url: String? = null
        /**
         * Code outside this class can set this only through the full constructor. Gson writes the
         * backing field directly.
         */
        private set

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes eighteen strings in exactly the order the Parcel constructor reads them. Every other
     * field is skipped, including description, hasCustomOptions, category_name, the lists and the
     * wishlist flag. A copy made through CREATOR therefore has them null, or false for the flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(entityId)
        dest.writeString(shortDescription)
        dest.writeString(name)
        dest.writeString(regularPrice)
        dest.writeString(offerPrice)
        dest.writeString(discount)
        dest.writeString(finalPrice)
        dest.writeString(exclusive)
        dest.writeString(exclusiveCelebrity)
        dest.writeString(productType)
        dest.writeString(rating)
        dest.writeString(totalReviewsCount)
        dest.writeString(isSaleable)
        dest.writeString(imageUrl)
        dest.writeString(sku)
        dest.writeString(currencyCode)
        dest.writeString(brandID)
        dest.writeString(parentProductId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandProduct> = object : Parcelable.Creator<BrandProduct> {
            // Delegates to the protected Parcel constructor, so reading stays in one place.
            override fun createFromParcel(`in`: Parcel): BrandProduct = BrandProduct(`in`)
            override fun newArray(size: Int): Array<BrandProduct?> = arrayOfNulls(size)
        }
    }

    /**
     * Leaves every field null and isAddedInToWishList false. Gson can use this no-argument
     * constructor before it sets fields.
     */
    constructor()

    /**
     * Copies each argument into the field of the same name with no checks or conversion. Fields it
     * does not take keep their defaults.
     */
    constructor(
        isAddedInToWishList: Boolean,
        category_name: String?,
        qty_available: String?,
        qty_allowed: String?,
        entityId: String?,
        shortDescription: String?,
        description: String?,
        name: String?,
        regularPrice: String?,
        offerPrice: String?,
        discount: String?,
        finalPrice: String?,
        exclusive: String?,
        exclusiveCelebrity: String?,
        productType: String?,
        rating: String?,
        totalReviewsCount: String?,
        isSaleable: String?,
        imageUrl: String?,
        hasCustomOptions: Boolean?,
        sku: String?,
        currencyCode: String?,
        brandname: String?,
        ad_number: String?,
        celebrity_id: String?,
        itemId: String?,
        item_variant: String?,
        categoryId: String?,
        brandID: String?,
        index: String?,
        bundleProductOptions: List<BundleProducts>?,
        slug: String?,
        parentProductId: String?,
        product_url: String?
    ) {
        this.isAddedInToWishList = isAddedInToWishList
        this.category_name = category_name
        this.qty_available = qty_available
        this.qty_allowed = qty_allowed
        this.entityId = entityId
        this.shortDescription = shortDescription
        this.description = description
        this.name = name
        this.regularPrice = regularPrice
        this.offerPrice = offerPrice
        this.discount = discount
        this.finalPrice = finalPrice
        this.exclusive = exclusive
        this.exclusiveCelebrity = exclusiveCelebrity
        this.productType = productType
        this.rating = rating
        this.totalReviewsCount = totalReviewsCount
        this.isSaleable = isSaleable
        this.imageUrl = imageUrl
        this.hasCustomOptions = hasCustomOptions
        this.sku = sku
        this.currencyCode = currencyCode
        this.brandname = brandname
        this.ad_number = ad_number
        this.celebrity_id = celebrity_id
        this.itemId = itemId
        this.item_variant = item_variant
        this.categoryId = categoryId
        this.brandID = brandID
        this.index = index
        this.bundleProductOptions = bundleProductOptions
        this.slug = slug
        this.parentProductId = parentProductId
        this.product_url = product_url
    }

    /**
     * Reads the strings back in writeToParcel's order. A field added on one side must go at the
     * same position on the other, or every later value shifts by one.
     */
    protected constructor(`in`: Parcel) {
        entityId = `in`.readString()
        shortDescription = `in`.readString()
        name = `in`.readString()
        regularPrice = `in`.readString()
        offerPrice = `in`.readString()
        discount = `in`.readString()
        finalPrice = `in`.readString()
        exclusive = `in`.readString()
        exclusiveCelebrity = `in`.readString()
        productType = `in`.readString()
        rating = `in`.readString()
        totalReviewsCount = `in`.readString()
        isSaleable = `in`.readString()
        imageUrl = `in`.readString()
        sku = `in`.readString()
        currencyCode = `in`.readString()
        brandID = `in`.readString()
        parentProductId = `in`.readString()
    }
}
