/*
 * Holds one widget item, with all its values stored in private fields. Only id, key, label,
 * imageUrl, position and catalogRuleDiscount have setters. The product fields, width and height
 * have no setters, so outside this class they can only be filled reflectively, for example by JSON
 * deserialization, and they stay null when the reply omits them. Because position is an int, a
 * missing value reads as 0.
 */
package com.nornefen.cyvobex.apicalls.response;

import com.nornefen.cyvobex.helper.data.BundleProducts;
import com.nornefen.cyvobex.model.CatalogRuleDiscount;
import com.nornefen.cyvobex.model.CategoryTree;
import com.nornefen.cyvobex.ui.pdp.multiselection.RelatedProduct;

import java.util.List;

/**
 * One item of a storefront widget. A banner has a label, an image and a target (key and id); a
 * product item also carries the product's prices, stock and attributes. Prices and counts are
 * text, as the server sends them.
 */
public class Banner {
    private String id;
    private String key;
    private String label;
    private String imageUrl;
    /**
     * Position in the widget; an absent value reads as 0, not null.
     */
    private int position;
    private String entityId;
    private String sku;
    private String slug;
    private String productUrl;
    private String productType;
    private String brandName;
    private String brandID;
    private String categoryID;
    private String categoryName;
    private List<CategoryTree> categoryTree;
    private String currencyCode;
    /**
     * mrp, specialPrice and discountPercent are text, so any comparison or arithmetic needs them
     * parsed first, and each may be null.
     */
    private String mrp;
    private String specialPrice;
    private String discountPercent;
    /**
     * The only product field with a setter, so callers can replace the discount after parsing.
     */
    private CatalogRuleDiscount catalogRuleDiscount;
    private String exclusive;
    private String exclusiveCelebrity;
    private String expressDeliveryIcon;
    /**
     * The saleable flag and both quantities are strings as well, so a check must compare the text
     * or parse it; each is null when the reply lacks it.
     */
    private String isSaleable;
    private String qtyAvailable;
    private String qtyAllowed;
    /**
     * These lists have no initial value and stay null, not empty, when the reply has none, so
     * check them for null before iterating.
     */
    private List<RelatedProduct> relatedProducts;
    private List<BundleProducts> bundleProductOptions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getSku() {
        return sku;
    }

    public String getSlug() {
        return slug;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getProductType() {
        return productType;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandID() {
        return brandID;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<CategoryTree> getCategoryTree() {
        return categoryTree;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getMrp() {
        return mrp;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public CatalogRuleDiscount getCatalogRuleDiscount() {
        return catalogRuleDiscount;
    }

    public void setCatalogRuleDiscount(CatalogRuleDiscount catalogRuleDiscount) {
        this.catalogRuleDiscount = catalogRuleDiscount;
    }

    public String getExclusive() {
        return exclusive;
    }

    public String getExclusiveCelebrity() {
        return exclusiveCelebrity;
    }

    public String getExpressDeliveryIcon() {
        return expressDeliveryIcon;
    }

    public String getIsSaleable() {
        return isSaleable;
    }

    public String getQtyAvailable() {
        return qtyAvailable;
    }

    public String getQtyAllowed() {
        return qtyAllowed;
    }

    public List<RelatedProduct> getRelatedProducts() {
        return relatedProducts;
    }

    public List<BundleProducts> getBundleProductOptions() {
        return bundleProductOptions;
    }

    // Image size of a slider or advertisement item, as text; the models size the item from the
    // width-to-height ratio.
    private String width;
    private String height;

    /**
     * Both values need parsing before a ratio exists. For example, width "1080" and height "540"
     * give 2.0, while null or non-numeric text gives no ratio.
     */
    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
