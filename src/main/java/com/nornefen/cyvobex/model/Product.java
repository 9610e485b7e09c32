/*
 * Carries one product read from JSON by Gson and passed between Android components as a
 * Parcelable. Gson fills the private fields from the keys in @SerializedName, and the getters and
 * setters only read or replace them. To send a product through an Intent or Bundle, writeToParcel
 * writes all the fields in a fixed order and the private Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The two lists must change together, field for
 * field. Prices, rating, counts and quantities are kept as the strings received.
 */
package com.nornefen.cyvobex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

//  model class for products
public class Product implements Parcelable {

    @SerializedName("entity_id")
    @Expose
    private String entityId;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Prices are stored as raw strings, so any arithmetic or comparison must parse them first and
     * handle null or non-numeric text.
     */
    @SerializedName("regular_price")
    @Expose
    private String regularPrice;
    @SerializedName("final_price")
    @Expose
    private String finalPrice;
    @SerializedName("offer_price")
    @Expose
    private String offerPrice;
    @SerializedName("discount_percentage")
    @Expose
    private String discountPercentage;
    /**
     * Integer rather than int, so a missing key stays null. That is why it is parceled with
     * writeValue, which keeps null, rather than writeInt.
     */
    @SerializedName("exclusive")
    @Expose
    private Integer exclusive;
    @SerializedName("exclusive_celebrity")
    @Expose
    private String exclusiveCelebrity;
    /**
     * Kept as a string, unlike hasCustomOptions, so checks on it compare text rather than a
     * boolean.
     */
    @SerializedName("is_saleable")
    @Expose
    private String isSaleable;
    @SerializedName("has_custom_options")
    @Expose
    private Boolean hasCustomOptions;
    /**
     * Parceled with writeStringList and read back with createStringArrayList, which builds a new
     * ArrayList. A null list goes through the Parcel as null.
     */
    @SerializedName("custom_options")
    @Expose
    private List<String> customOptions = null;
    @SerializedName("product_label")
    @Expose
    private String productLabel;
    @SerializedName("product_type")
    @Expose
    private String productType;
    @SerializedName("sku")
    @Expose
    private String sku;

    @SerializedName("ad_number")
    @Expose
    private String adNumber;
    @SerializedName("rating")
    @Expose
    private String rating;
    @SerializedName("total_reviews_count")
    @Expose
    private String totalReviewsCount;
    @SerializedName("sold_quantity")
    @Expose
    private String soldQuantity;
    /**
     * Declared here but parceled after currencyCode. The Parcel stream follows writeToParcel, not
     * declaration order.
     */
    @SerializedName("brand_name")
    @Expose
    private String brandname;

    public String getQty_available() {
        return qty_available;
    }

    public void setQty_available(String qty_available) {
        this.qty_available = qty_available;
    }

    /**
     * Both quantity fields are strings, so comparing available against allowed needs parsing
     * first.
     */
    @SerializedName("qty_available")
    @Expose
    private String qty_available;

    public String getQty_allowed() {
        return qty_allowed;
    }

    public void setQty_allowed(String qty_allowed) {
        this.qty_allowed = qty_allowed;
    }

    @SerializedName("qty_allowed")
    @Expose
    private String qty_allowed;

    @SerializedName("currency_code")
    @Expose
    private String currencyCode;

    public String getBrandname() {
        return brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public void setRegularPrice(String regularPrice) {
        this.regularPrice = regularPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(String discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public Integer getExclusive() {
        return exclusive;
    }

    public void setExclusive(Integer exclusive) {
        this.exclusive = exclusive;
    }

    public String getExclusiveCelebrity() {
        return exclusiveCelebrity;
    }

    public void setExclusiveCelebrity(String exclusiveCelebrity) {
        this.exclusiveCelebrity = exclusiveCelebrity;
    }

    public String getIsSaleable() {
        return isSaleable;
    }

    public void setIsSaleable(String isSaleable) {
        this.isSaleable = isSaleable;
    }

    public Boolean getHasCustomOptions() {
        return hasCustomOptions;
    }

    public void setHasCustomOptions(Boolean hasCustomOptions) {
        this.hasCustomOptions = hasCustomOptions;
    }

    public List<String> getCustomOptions() {
        return customOptions;
    }

    public void setCustomOptions(List<String> customOptions) {
        this.customOptions = customOptions;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTotalReviewsCount() {
        return totalReviewsCount;
    }

    public void setTotalReviewsCount(String totalReviewsCount) {
        this.totalReviewsCount = totalReviewsCount;
    }

    public String getSoldQuantity() {
        return soldQuantity;
    }

    public void setSoldQuantity(String soldQuantity) {
        this.soldQuantity = soldQuantity;
    }

    public String getAdNumber() {
        return adNumber;
    }

    public void setAdNumber(String adNumber) {
        this.adNumber = adNumber;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }


    /**
     * Gson calls a no-arg constructor when one exists, so every field starts null until its key is
     * read; callers can also build a product by hand with it.
     */
    public Product() {
    }

    /**
     * Each read takes the next value in the stream, so a skipped or swapped line shifts every
     * later field. For example, if the reads of name and imageUrl were swapped, both are strings
     * and nothing fails, but the product would show its image URL as its name.
     */
    private Product(Parcel in) {
        entityId = in.readString();
        shortDescription = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        regularPrice = in.readString();
        finalPrice = in.readString();
        offerPrice = in.readString();
        discountPercentage = in.readString();
        // readValue returns Object, hence the cast; with the type tag that writeValue wrote, it
        // yields the boxed Integer or null.
        exclusive = (Integer) in.readValue(Integer.class.getClassLoader());
        exclusiveCelebrity = in.readString();
        isSaleable = in.readString();
        hasCustomOptions = (Boolean) in.readValue(Boolean.class.getClassLoader());
        customOptions = in.createStringArrayList();
        productLabel = in.readString();
        productType = in.readString();
        sku = in.readString();
        adNumber = in.readString();
        rating = in.readString();
        totalReviewsCount = in.readString();
        soldQuantity = in.readString();
        currencyCode = in.readString();
        brandname = in.readString();
        qty_available = in.readString();
        qty_allowed = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild a Product from a Parcel,
     * including for lists of products passed in a Bundle.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 24 fields. A new field must be added here and in the Parcel constructor at the
     * same position, or it is lost when the product crosses an Intent.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(entityId);
        parcel.writeString(shortDescription);
        parcel.writeString(name);
        parcel.writeString(imageUrl);
        parcel.writeString(regularPrice);
        parcel.writeString(finalPrice);
        parcel.writeString(offerPrice);
        parcel.writeString(discountPercentage);
        // writeValue stores a type tag before the value, so a null Integer or Boolean comes back
        // as null instead of failing.
        parcel.writeValue(exclusive);
        parcel.writeString(exclusiveCelebrity);
        parcel.writeString(isSaleable);
        parcel.writeValue(hasCustomOptions);
        parcel.writeStringList(customOptions);
        parcel.writeString(productLabel);
        parcel.writeString(productType);
        parcel.writeString(sku);
        parcel.writeString(adNumber);
        parcel.writeString(rating);
        parcel.writeString(totalReviewsCount);
        parcel.writeString(soldQuantity);
        parcel.writeString(currencyCode);
        parcel.writeString(brandname);
        parcel.writeString(qty_available);
        parcel.writeString(qty_allowed);
    }

}
