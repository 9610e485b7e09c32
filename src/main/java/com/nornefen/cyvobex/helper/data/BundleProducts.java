/*
 * Holds one selectable part of a bundle product. Gson fills the annotated fields from JSON keys
 * such as "selection_qty" and "final_price", and OrmLite stores each field marked @DatabaseField
 * as a table column. Each value that comes from JSON is kept as a String. product_qty and ID are
 * ints with no JSON key name. Instances are built either empty, through the no-argument
 * constructor that Gson and OrmLite can use, or in one step through the full constructor.
 */
package com.nornefen.cyvobex.helper.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class BundleProducts {

    @Expose
    @SerializedName("sku")
    @DatabaseField
    public String sku;
    @Expose
    @SerializedName("product_id")
    @DatabaseField
    public String productId;
    @Expose
    @SerializedName("name")
    @DatabaseField
    public String name;
    @Expose
    @SerializedName("type_id")
    @DatabaseField
    public String typeId;
    @Expose
    @SerializedName("selection_id")
    @DatabaseField
    public String selectionId;
    @Expose
    @SerializedName("option_id")
    @DatabaseField
    public String optionId;
    @Expose
    @SerializedName("position")
    @DatabaseField
    public String position;
    /**
     * Quantity is kept as text from JSON. It is separate from the int product_qty below, and
     * nothing here derives one from the other.
     */
    @Expose
    @SerializedName("selection_qty")
    @DatabaseField
    public String selectionQty;
    /**
     * Prices stay as text exactly as received: Gson turns a JSON number such as 12.5 into the
     * string "12.5", so callers must parse it before doing arithmetic.
     */
    @Expose
    @SerializedName("regular_price")
    @DatabaseField
    public String regularPrice;
    @Expose
    @SerializedName("final_price")
    @DatabaseField
    public String finalPrice;
    /**
     * The field is spelled parentid in lowercase, so its column and accessors use that spelling,
     * while the JSON key is "parent_id".
     */
    @Expose
    @SerializedName("parent_id")
    @DatabaseField
    public String parentid;
    /**
     * Integer quantity with no JSON key name. A new empty object starts at 0, and the value
     * changes through the full constructor, setproductQty or a database row.
     */
    @DatabaseField
    public int product_qty;
    /**
     * Plain int column, not marked as id or generatedId here, so it stays 0 unless a row or a
     * caller sets it.
     */
    @DatabaseField
    public int ID;
    public static final long serialVersionUID = 1421746759512286392L;

    public BundleProducts() {
    }

    /**
     * Sets every field except ID, which keeps its default of 0. Arguments are stored as given with
     * no checks, so nulls pass straight through.
     */
    public BundleProducts(String sku, String productId, String name, String typeId, String selectionId, String optionId, String position, String selectionQty, String regularPrice, String finalPrice,String parentid, int product_qty) {
        this.sku = sku;
        this.productId = productId;
        this.name = name;
        this.typeId = typeId;
        this.selectionId = selectionId;
        this.optionId = optionId;
        this.position = position;
        this.selectionQty = selectionQty;
        this.regularPrice = regularPrice;
        this.finalPrice = finalPrice;
        this.parentid=parentid;
        this.product_qty=product_qty;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getSelectionId() {
        return selectionId;
    }

    public void setSelectionId(String selectionId) {
        this.selectionId = selectionId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSelectionQty() {
        return selectionQty;
    }

    public void setSelectionQty(String selectionQty) {
        this.selectionQty = selectionQty;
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

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }




    /**
     * These accessors for product_qty keep the lowercase getproductQty and setproductQty spelling,
     * and callers must use exactly that name.
     */
    public int getproductQty() {
        return product_qty;
    }

    public void setproductQty(int product_qty) {
        this.product_qty= product_qty;
    }
}
