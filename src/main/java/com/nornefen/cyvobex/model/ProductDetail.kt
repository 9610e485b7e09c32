/*
 * Holds the product detail payload that Gson fills from JSON, and carries part of it between
 * Android components as a Parcelable. Gson maps each JSON key to a property through
 * @SerializedName, including nested lists and objects such as gallery images, configurable
 * options, category tree and additional attributes. Parceling runs through writeToParcel, then
 * CREATOR, then the private constructor, and only 23 String properties take that route. Every
 * list, Boolean, Int and nested object comes back null after a round trip. Parcel values carry no
 * keys, so the write order in writeToParcel and the read order in the constructor must stay
 * identical.
 */
package com.nornefen.cyvobex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.nornefen.cyvobex.helper.data.BundleProducts
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.ui.pdp.multiselection.RelatedProduct

class ProductDetail : Parcelable {
    /**
     * Only CREATOR calls this. It reads the 23 strings back in the order writeToParcel wrote them,
     * so entityId takes the first value and expressDeliveryIcon the last. Property initializers
     * run before this body, so every property not read here stays null.
     */
    private constructor(parcel: Parcel) {
        entityId = parcel.readString()
        shortDescription = parcel.readString()
        name = parcel.readString()
        imageUrl = parcel.readString()
        regularPrice = parcel.readString()
        finalPrice = parcel.readString()
        offerPrice = parcel.readString()
        discountPercentage = parcel.readString()
        exclusiveCelebrity = parcel.readString()
        isSaleable = parcel.readString()
        productLabel = parcel.readString()
        productType = parcel.readString()
        sku = parcel.readString()
        adNumber = parcel.readString()
        rating = parcel.readString()
        totalReviewsCount = parcel.readString()
        soldQuantity = parcel.readString()
        star = parcel.readString()
        categoryID = parcel.readString()
        brandID = parcel.readString()
        slug = parcel.readString()
        configLevelNo = parcel.readString()
        expressDeliveryIcon = parcel.readString()
    }

    @Expose
    @SerializedName("item_variant")
    var item_variant: String? = null

    /**
     * The private setter stops outside code from replacing the list. Gson still fills it by
     * writing the field directly. It is not parceled, so it is null in a copy rebuilt from a
     * Parcel.
     */
    @Expose
    @SerializedName("related_products")
    var relatedProducts: List<RelatedProduct>? = null
        private set

    @Expose
    @SerializedName("entity_id")
    var entityId: String? = null

    @Expose
    @SerializedName("short_description")
    var shortDescription: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("image_url")
    var imageUrl: String? = null

    /**
     * Prices, percentages, counts, rating and the saleable flag are held as Strings, so any
     * numeric or boolean use needs parsing first.
     */
    @Expose
    @SerializedName("regular_price_with_tax")
    var regularPrice: String? = null

    @Expose
    @SerializedName("final_price_with_tax")
    var finalPrice: String? = null

    @Expose
    @SerializedName("offer_price")
    var offerPrice: String? = null

    @Expose
    @SerializedName("discount_percentage")
    var discountPercentage: String? = null

    @Expose
    @SerializedName("exclusive_celebrity")
    var exclusiveCelebrity: String? = null

    @Expose
    @SerializedName("is_saleable")
    var isSaleable: String? = null

    @Expose
    @SerializedName("product_label")
    var productLabel: String? = null

    @Expose
    @SerializedName("product_type")
    var productType: String? = null

    @Expose
    @SerializedName("sku")
    var sku: String? = null

    @Expose
    @SerializedName("ad_number")
    var adNumber: String? = null

    @Expose
    @SerializedName("rating")
    var rating: String? = null

    @Expose
    @SerializedName("total_reviews_count")
    var totalReviewsCount: String? = null

    @Expose
    @SerializedName("sold_quantity")
    var soldQuantity: String? = null

    @Expose
    @SerializedName("star")
    var star: String? = null

    @Expose
    @SerializedName("gallery_images")
    var galleryImages: List<ProductGalleryImage>? = null

    /**
     * The Boolean and Int flags are nullable, so a key missing from the JSON leaves null rather
     * than false or 0.
     */
    @Expose
    @SerializedName("has_custom_options")
    var hasCustomOptions: Boolean? = null

    @Expose
    @SerializedName("additional_attributes")
    var additionalAttributes: ProductDetail.AdditionalAttributes? = null

    @Expose
    @SerializedName("url")
    var url: String? = null

    @Expose
    @SerializedName("currency_code")
    var currencycode: String? = null

    @Expose
    @SerializedName("qty_allowed")
    var qty_allowed: String? = null

    @Expose
    @SerializedName("qty_available")
    var qty_available: String? = null

    @Expose
    @SerializedName("video_url")
    var video_url: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("brand_name")
    var brand_name: String? = null

    @Expose
    @SerializedName("category_name")
    var category_name: String? = null

    @Expose
    @SerializedName("exclusive")
    var exclusive: Int? = null

    @Expose
    @SerializedName("exclusive_celebrity_name")
    var exclusive_celebrity_name: String? = null

    @Expose
    @SerializedName("exclusive_adnumber")
    var exclusive_adnumber: String? = null

    /**
     * Reads the JSON key brand, which differs from the brand_id key that fills brandID below. The
     * two are stored separately, and only brandID is parceled.
     */
    @Expose
    @SerializedName("brand")
    var brand_ID: String? = null

    @SerializedName("category_id")
    var categoryID: String? = null

    /**
     * Same Expose rule as categoryID above. Parceled right after it.
     */
    @SerializedName("brand_id")
    var brandID: String? = null

    @Expose
    @SerializedName("slug")
    var slug: String? = null

    /**
     * Elements are nullable, so a JSON null inside the array stays as a null entry that any code
     * walking the list has to allow for.
     */
    @Expose
    @SerializedName("configurable_option")
    var configurableOption: List<ConfigurableOption?>? = null

    /**
     * Filled from multi_configurable_option, a key separate from configurable_option, with the
     * same nullable element type.
     */
    @Expose
    @SerializedName("multi_configurable_option")
    var configurableOption2: List<ConfigurableOption?>? = null

    @Expose
    @SerializedName("config_level_no")
    var configLevelNo: String? = null

    @Expose
    @SerializedName("track_name")
    var trackName: String? = null

    @Expose
    @SerializedName("track_category")
    var trackCategory: String? = null

    @Expose
    @SerializedName("track_brand")
    var trackBrand: String? = null

    @Expose
    @SerializedName("category_tree")
    var categoryTree: List<CategoryTree>? = null

    @Expose
    @SerializedName("gift_option")
    var giftOption: GiftOption? = null

    /**
     *
     * Catalog Rule Promotion
     */
    @Expose
    @SerializedName("catalog_rule_discount")
    var catalogRuleDiscount: CatalogRuleDiscount? = null

    @Expose
    @SerializedName("pre_order")
    var preOrder: Int? = null

    @Expose
    @SerializedName("bundle_product_options")
    var bundleProductOptions: List<BundleProducts>? = null

    @Expose
    @SerializedName("fast_delivery")
    var fast_delivery: Boolean? = null

    @Expose
    @SerializedName("express_delivery_icon")
    var expressDeliveryIcon: String? = null

    /**
     * Outside code can read this but not assign it. Only Gson, writing the field directly, or code
     * inside this class sets it.
     */
    @Expose
    @SerializedName("fast_delivery_image")
    var fast_delivery_image: String? = null
        private set

    fun setFast_delivery_image() {
        fast_delivery_image = fast_delivery_image
    }

    /**
     *
     * Size Chart
     */
    @Expose
    @SerializedName("size_guide_data")
    var sizeChartResponse: SizeChartResponse? = null

    /**
     * Groups seven attribute holders that all share the label, value and code shape. As Kotlin
     * inner classes, each holder instance keeps a reference to an enclosing instance.
     */
    inner class AdditionalAttributes {
        /**
         * ModelNumber and the six classes after it have identical fields. Gson tells them apart
         * only by the AdditionalAttributes key whose property holds each one.
         */
        inner class ModelNumber {
            @Expose
            @SerializedName("label")
            var label: String? = null

            @Expose
            @SerializedName("value")
            var value: String? = null

            @Expose
            @SerializedName("code")
            var code: String? = null
        }

        inner class ExclusiveOnCelebrity {
            @Expose
            @SerializedName("label")
            var label: String? = null

            @Expose
            @SerializedName("value")
            var value: String? = null

            @Expose
            @SerializedName("code")
            var code: String? = null
        }

        inner class VendorReference {
            @Expose
            @SerializedName("label")
            var label: String? = null

            @Expose
            @SerializedName("value")
            var value: String? = null

            @Expose
            @SerializedName("code")
            var code: String? = null
        }

        inner class SpecialName {
            @Expose
            @SerializedName("label")
            var label: String? = null

            @Expose
            @SerializedName("value")
            var value: String? = null

            @Expose
            @SerializedName("code")
            var code: String? = null
        }

        inner class SKU {
            @Expose
            @SerializedName("label")
            var label: String? = null

            @Expose
            @SerializedName("value")
            var value: String? = null

            @Expose
            @SerializedName("code")
            var code: String? = null
        }

        inner class YouTubeUrl {
            @Expose
            @SerializedName("label")
            var label: String? = null

            @Expose
            @SerializedName("value")
            var value: String? = null

            @Expose
            @SerializedName("code")
            var code: String? = null
        }

        inner class Color {
            @Expose
            @SerializedName("label")
            var label: String? = null

            @Expose
            @SerializedName("value")
            var value: String? = null

            @Expose
            @SerializedName("code")
            var code: String? = null
        }

        @Expose
        @SerializedName("color")
        var color: Color? = null

        @Expose
        @SerializedName("model_number")
        var modelNumber: ModelNumber? = null

        /**
         * Private with no accessor, so this value is reachable only from inside
         * AdditionalAttributes.
         */
        @Expose
        @SerializedName("youtube_url")
        private var youtubeUrl: YouTubeUrl? = null

        @Expose
        @SerializedName("vendor_reference")
        var vendorReference: VendorReference? = null

        @Expose
        @SerializedName("special_name")
        var specialName: SpecialName? = null

        @Expose
        @SerializedName("sku")
        var sku: SKU? = null

        @Expose
        @SerializedName("exclusive_on_celebrity")
        var exclusiveOnCelebrity: ExclusiveOnCelebrity? = null
    }

    /**
     * Writes 23 nullable strings in a fixed order that the private constructor mirrors. Adding a
     * parceled property means inserting a write here and a read at the same position there.
     * Otherwise every later value shifts by one, for example adNumber would receive what was meant
     * for the new property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(entityId)
        dest.writeString(shortDescription)
        dest.writeString(name)
        dest.writeString(imageUrl)
        dest.writeString(regularPrice)
        dest.writeString(finalPrice)
        dest.writeString(offerPrice)
        dest.writeString(discountPercentage)
        dest.writeString(exclusiveCelebrity)
        dest.writeString(isSaleable)
        dest.writeString(productLabel)
        dest.writeString(productType)
        dest.writeString(sku)
        dest.writeString(adNumber)
        dest.writeString(rating)
        dest.writeString(totalReviewsCount)
        dest.writeString(soldQuantity)
        dest.writeString(star)
        dest.writeString(categoryID)
        dest.writeString(brandID)
        dest.writeString(slug)
        dest.writeString(configLevelNo)
        dest.writeString(expressDeliveryIcon)
    }

    /**
     * Zero says the parcel holds no file descriptors, which matches since only strings are
     * written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the companion is exposed as the static CREATOR field that Android looks up
     * when rebuilding a ProductDetail from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ProductDetail> {
        override fun createFromParcel(parcel: Parcel): ProductDetail {
            return ProductDetail(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for Parcel code that reads
         * arrays of ProductDetail.
         */
        override fun newArray(size: Int): Array<ProductDetail?> {
            return arrayOfNulls(size)
        }
    }
}
