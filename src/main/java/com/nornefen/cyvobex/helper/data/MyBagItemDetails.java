/*
 * Models one item in the shopping bag as it moves between the server's JSON, a local OrmLite table
 * and Java serialization. Gson maps keys such as "entity_id", "quantity" and "final_price" onto
 * the fields, but only fields marked @DatabaseField become columns. As a result expressDelivery,
 * regular_price, discount_percentage, the gift card details, tv_id, item_id and the bundle option
 * list exist only in memory and in JSON. A few fields, such as productCategory, country and
 * category_name, have no JSON key and are filled by the full constructor or by callers. Prices and
 * subtotals stay as text, while the three quantities are Integer values that the full constructor
 * parses from strings.
 */
package com.nornefen.cyvobex.helper.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.List;

public class MyBagItemDetails implements Serializable {

    private static final long serialVersionUID = 1421746759512286392L;

    @Expose
    @SerializedName("name")
    @DatabaseField
    public String productName;

    /**
     * Boxed Boolean with no column. It is null when the JSON omits the key, so unboxing it in a
     * condition would throw NullPointerException.
     */
    @Expose
    @SerializedName("express_delivery")
    public Boolean expressDelivery;

    /**
     * Primitive boolean, so an absent key or a new object reads as false rather than null.
     */
    @Expose
    @SerializedName("from_search_plus")
    @DatabaseField
    public boolean from_search_plus;

    @SerializedName("image_url")
    @DatabaseField
    public String productImage;

    @Expose
    @SerializedName("discount_percentage")
    public String discount_percentage;

    @Expose
    @SerializedName("entity_id")
    @DatabaseField
    public String productId;

    /**
     * The boxed quantities can be null when the JSON lacks their keys; the full constructor always
     * sets all three from parsed text.
     */
    @Expose
    @SerializedName("quantity")
    @DatabaseField
    public Integer productQty;

    @Expose
    @SerializedName("final_price")
    @DatabaseField
    public String productPrice;

    @Expose
    @SerializedName("regular_price")
    public String regular_price;

    @Expose
    @SerializedName("sku")
    @DatabaseField
    public String productSKU;

    @DatabaseField
    public String productCategory;

    @Expose
    @SerializedName("brand")
    @DatabaseField
    public String productBrand;

    @Expose
    @SerializedName("subtotal")
    @DatabaseField
    public String subtotal;

    @SerializedName("discounted_price")
    public String discountCouponPrice = "0.00";

    /**
     * Holds the four-letter text "null", not a null reference. Calling string methods on it on a
     * new item therefore never throws, and a test for == null is false.
     */
    @DatabaseField
    public String bundle_product_id = "null";

    @Expose
    @SerializedName("item_id")
    public String item_id;

    @Expose
    @SerializedName("tv_id")
    public String tv_id;

    /**
     * Gson fills private fields such as this one through reflection; other code reaches them only
     * through the getters and setters.
     */
    @Expose
    @SerializedName("item_variant")
    private String item_variant;

    /**
     * The JSON key is upper-case CURRENCY_CODE, unlike the other snake_case keys, and must match
     * exactly.
     */
    @Expose
    @SerializedName("CURRENCY_CODE")
    @DatabaseField
    public String currencyCode;

    /**
     * country and productCategory have no JSON key; the full constructor fills them from
     * countryCode and productCategory.
     */
    @DatabaseField
    public String country;

    @Expose
    @SerializedName("category_id")
    private String categoryID;

    @Expose
    @SerializedName("brand_id")
    private String brandID;

    @Expose
    @SerializedName("item_index")
    @DatabaseField
    public String item_index;

    @Expose
    @SerializedName("item_rating")
    @DatabaseField
    public String item_rating;

    @Expose
    @SerializedName("suggested_item")
    @DatabaseField
    public String suggested_item;

    @Expose
    @SerializedName("list_name")
    @DatabaseField
    public String list_name;

    @Expose
    @SerializedName("list_id")
    @DatabaseField
    public String list_id;

    @Expose
    @SerializedName("item_list")
    @DatabaseField
    public String item_list;


    @Expose
    @SerializedName("qty_available")
    @DatabaseField
    public Integer productAvailableQty;

    public Integer getProductAvailableQty() {
        return productAvailableQty;
    }

    public void setProductAvailableQty(Integer productAvailableQty) {
        this.productAvailableQty = productAvailableQty;
    }

    public Boolean getExpressDelivery() {
        return expressDelivery;
    }

    @Expose
    @SerializedName("qty_allowed")
    @DatabaseField
    public Integer productAllowedQty;

    /**
     * Plain int column that starts at 0, separate from the JSON item_id string. It is not marked
     * as id or generatedId here.
     */
    @DatabaseField
    public int itemId;

    /**
     * Nested JSON array of bundle parts, each parsed with the BundleProducts mappings. The list is
     * null when the key is absent, and since it has no column it is not kept in the table.
     */
    @Expose
    @SerializedName("bundle_product_options")
    private List<BundleProducts> bundleProductOptions;

    @Expose
    @SerializedName("track_name")
    @DatabaseField
    public String track_name;

    @Expose
    @SerializedName("track_category")
    @DatabaseField
    public String track_category;

    @Expose
    @SerializedName("track_brand")
    @DatabaseField
    public String track_brand;

    /**
     * The gift card details come only from JSON and are not stored as columns.
     */
    @Expose
    @SerializedName("giftcard_amount")
    private String giftcardAmount;

    @Expose
    @SerializedName("custom_giftcard_amount")
    private String customGiftcardAmount;

    @Expose
    @SerializedName("giftcard_sender_name")
    private String giftcardSenderName;

    @Expose
    @SerializedName("giftcard_sender_email")
    private String giftcardSenderEmail;

    @Expose
    @SerializedName("giftcard_recipient_name")
    private String giftcardRecipientName;

    @Expose
    @SerializedName("giftcard_recipient_email")
    private String giftcardRecipientEmail;

    @Expose
    @SerializedName("giftcard_recipient_mobile")
    private String giftcardRecipientMobile;

    @Expose
    @SerializedName("giftcard_message")
    private String giftcardMessage;

    @Expose
    @SerializedName("storeID")
    @DatabaseField
    public String storeID;

    @Expose
    @SerializedName("store")
    @DatabaseField
    public String store;

    /**
     * Has no JSON key and no accessor, so it is only set through the public field or a table row.
     */
    @DatabaseField
    public String category_name;

    @Expose
    @SerializedName("owner")
    @DatabaseField
    public String owner;

    /**
     * Parses the three quantity strings with Integer.parseInt, so each must be a whole number in
     * int range. For example "3" gives 3, while null, "" or "2.0" throw NumberFormatException and
     * no object is built. countryPrice becomes subtotal and countryCode becomes country.
     * discountCouponPrice replaces the "0.00" default even when it is null. Fields the constructor
     * does not take, such as currencyCode and regular_price, stay null.
     */
    public MyBagItemDetails(String productName, String productImage, String productId, String productQty, String productAvailableQty, String productAllowedQty, String productPrice, String productSKU, String productCategory, String countryPrice, String countryCode, String discountCouponPrice, Boolean expressDelivery) {
        this.productName = productName;
        this.expressDelivery = expressDelivery;
        this.productImage = productImage;
        this.productId = productId;
        // A sign is accepted and there is no range check, so "-1" stores -1.
        this.productQty = Integer.parseInt(productQty);
        this.productPrice = productPrice;
        this.productSKU = productSKU;
        this.productCategory = productCategory;
        this.subtotal = countryPrice;
        this.country = countryCode;
        this.productAvailableQty = Integer.parseInt(productAvailableQty);
        this.productAllowedQty = Integer.parseInt(productAllowedQty);
        this.discountCouponPrice = discountCouponPrice;
    }

    /**
     * Lets Gson and OrmLite build instances by reflection. It leaves the Integer quantities null
     * and keeps the field defaults "0.00" and "null".
     */
    public MyBagItemDetails() {

    }

    public Integer getProductAllowedQty() {
        return productAllowedQty;
    }

    public void setProductAllowedQty(Integer productAllowedQty) {
        this.productAllowedQty = productAllowedQty;
    }

    public Integer getProductQty() {
        return productQty;
    }

    public void setProductQty(Integer productQty) {
        this.productQty = productQty;
    }

    public String getProductSKU() {
        return productSKU;
    }

    public void setProductSKU(String productSKU) {
        this.productSKU = productSKU;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getTv_id() {
        return tv_id;
    }

    public void setTv_id(String tv_id) {
        this.tv_id = tv_id;
    }

    public String getItem_variant() {
        return item_variant;
    }

    public void setItem_variant(String item_variant) {
        this.item_variant = item_variant;
    }

    /**
     * Reads discount_percentage despite the shorter method name; the value is the raw JSON text.
     */
    public String getDiscount() {
        return discount_percentage;
    }

    public void setDiscount(String discount_percentage) {
        this.discount_percentage = discount_percentage;
    }

    /**
     * regular_price has no column, so an item read back from the table returns null here.
     */
    public String getRegularPrice() {
        return regular_price;
    }

    public void setRegularPrice(String regular_price) {
        this.regular_price = regular_price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

    public String getItem_index() {
        return item_index;
    }

    public void setItem_index(String item_index) {
        this.item_index = item_index;
    }

    public String getItem_rating() {
        return item_rating;
    }

    public void setItem_rating(String item_rating) {
        this.item_rating = item_rating;
    }

    public String getSuggested_item() {
        return suggested_item;
    }

    public void setSuggested_item(String suggested_item) {
        this.suggested_item = suggested_item;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public String getItem_list() {
        return item_list;
    }

    public void setItem_list(String item_list) {
        this.item_list = item_list;
    }

    public String getDiscountCouponPrice() {
        return discountCouponPrice;
    }

    public void setDiscountCouponPrice(String discountCouponPrice) {
        this.discountCouponPrice = discountCouponPrice;
    }

    /**
     * Returns the text "null" for a new item until a caller or a table row replaces it.
     */
    public String getBundleProductId() {
        return bundle_product_id;
    }

    public void setBundleProductId(String bundle_product_id) {
        this.bundle_product_id = bundle_product_id;
    }

    /**
     * Returns the stored list itself, and the setter keeps the reference it is given, so a
     * caller's later changes to that list show up in this item.
     */
    public List<BundleProducts> getBundleProductOptions() {
        return bundleProductOptions;
    }

    public void setBundleProductOptions(List<BundleProducts> bundleProductOptions) {
        this.bundleProductOptions= bundleProductOptions;
    }

    public String getGiftcardAmount() {
        return giftcardAmount;
    }

    public void setGiftcardAmount(String giftcardAmount) {
        this.giftcardAmount = giftcardAmount;
    }

    public String getCustomGiftcardAmount() {
        return customGiftcardAmount;
    }

    public void setCustomGiftcardAmount(String customGiftcardAmount) {
        this.customGiftcardAmount = customGiftcardAmount;
    }

    public String getGiftcardSenderName() {
        return giftcardSenderName;
    }

    public void setGiftcardSenderName(String giftcardSenderName) {
        this.giftcardSenderName = giftcardSenderName;
    }

    public String getGiftcardSenderEmail() {
        return giftcardSenderEmail;
    }

    public void setGiftcardSenderEmail(String giftcardSenderEmail) {
        this.giftcardSenderEmail = giftcardSenderEmail;
    }

    public String getGiftcardRecipientName() {
        return giftcardRecipientName;
    }

    public void setGiftcardRecipientName(String giftcardRecipientName) {
        this.giftcardRecipientName = giftcardRecipientName;
    }

    public String getGiftcardRecipientEmail() {
        return giftcardRecipientEmail;
    }

    public void setGiftcardRecipientEmail(String giftcardRecipientEmail) {
        this.giftcardRecipientEmail = giftcardRecipientEmail;
    }

    public String getGiftcardRecipientMobile() {
        return giftcardRecipientMobile;
    }

    public void setGiftcardRecipientMobile(String giftcardRecipientMobile) {
        this.giftcardRecipientMobile = giftcardRecipientMobile;
    }

    public String getGiftcardMessage() {
        return giftcardMessage;
    }

    public void setGiftcardMessage(String giftcardMessage) {
        this.giftcardMessage = giftcardMessage;
    }


    /**
     * These use camel-case method names for the snake_case fields track_name, track_category and
     * track_brand, all three of which are also stored as columns.
     */
    public String getTrackName() {
        return track_name;
    }

    public void setTrackName(String track_name) {
        this.track_name = track_name;
    }

    public String getTrackCategory() {
        return track_category;
    }

    public void setTrackCategory(String track_category) {
        this.track_category = track_category;
    }

    public String getTrackBrand() {
        return track_brand;
    }

    public void setTrackBrand(String track_brand) {
        this.track_brand = track_brand;
    }

    /**
     * Reads the primitive flag, which is false unless JSON or a caller set it.
     */
    public boolean isFrom_search_plus() {
        return from_search_plus;
    }

    public void setFrom_search_plus(boolean from_search_plus) {
        this.from_search_plus = from_search_plus;
    }
}
