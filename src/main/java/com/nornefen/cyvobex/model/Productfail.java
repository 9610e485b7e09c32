/*
 * Holds per-product results read by Gson from the keys in @SerializedName. These are three Boolean
 * flags (price_updated, stock_updated, product_disabled) plus ids, quantities, prices and a
 * status, all kept as strings. The Parcelable part writes the three flags first and then the nine
 * strings, and the Parcel constructor reads them back in that order. Fields declared at the bottom
 * of the class still sit at their parceled position, not their declared one.
 */
package com.nornefen.cyvobex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Productfail implements Parcelable {
    /**
     * Boolean rather than boolean, so a missing key stays null, which is distinct from false. A
     * test such as if (getPrice_updated()) throws NullPointerException on null through unboxing.
     */
    @SerializedName("price_updated")
    private Boolean price_updated;

    public Boolean getPrice_updated() {
        return price_updated;
    }

    public void setPrice_updated(Boolean price_updated) {
        this.price_updated = price_updated;
    }

    public Boolean getStock_updated() {
        return stock_updated;
    }

    public void setStock_updated(Boolean stock_updated) {
        this.stock_updated = stock_updated;
    }

    @SerializedName("stock_updated")
    private Boolean stock_updated;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @SerializedName("pid")
    private String pid;

    public String getTotal_available_qty() {
        return total_available_qty;
    }

    public void setTotal_available_qty(String total_available_qty) {
        this.total_available_qty = total_available_qty;
    }

    /**
     * Quantities arrive as strings, so comparing available against demand needs parsing, with null
     * or non-numeric text handled at that point.
     */
    @SerializedName("total_available_qty")
    private String total_available_qty;

    public String getTotal_quantity_demand() {
        return total_quantity_demand;
    }

    public void setTotal_quantity_demand(String total_quantity_demand) {
        this.total_quantity_demand = total_quantity_demand;
    }

    @SerializedName("total_quantity_demand")
    private String total_quantity_demand;

    public String getCelebrity_id() {
        return celebrity_id;
    }

    public void setCelebrity_id(String celebrity_id) {
        this.celebrity_id = celebrity_id;
    }

    @SerializedName("celebrity_id")
    private String celebrity_id;

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    /**
     * The three price fields are raw strings as well; parse them before any comparison between
     * them.
     */
    @SerializedName("current_price")
    private String current_price;

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    @SerializedName("unit_price")
    private String unit_price;

    public String getActual_unit_price() {
        return actual_unit_price;
    }

    public void setActual_unit_price(String actual_unit_price) {
        this.actual_unit_price = actual_unit_price;
    }

    @SerializedName("actual_unit_price")
    private String actual_unit_price;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @SerializedName("status")
    private String status;

    public static final Creator<Productfail> CREATOR = new Creator<Productfail>() {
        @Override
        public Productfail createFromParcel(Parcel in) {
            return new Productfail(in);
        }

        @Override
        public Productfail[] newArray(int size) {
            return new Productfail[size];
        }
    };

    /**
     * No-arg constructor for Gson and for callers; every field starts null.
     */
    public Productfail() {


    }
    /**
     * product_disabled is read third and parent_product_id last, matching writeToParcel, though
     * both are declared at the end of the class. If pid and celebrity_id were swapped in only one
     * of the two methods, nothing would fail, but each id would land in the other's field.
     */
    private Productfail(Parcel in) {
        price_updated = (Boolean) in.readValue(Boolean.class.getClassLoader());
        stock_updated = (Boolean) in.readValue(Boolean.class.getClassLoader());
        product_disabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        pid = in.readString();
        total_available_qty = in.readString();
        total_quantity_demand = in.readString();
        celebrity_id = in.readString();
        current_price = in.readString();
        unit_price = in.readString();
        actual_unit_price = in.readString();
        status = in.readString();
        parent_product_id = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Order and types must match the Parcel constructor.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each Boolean, so a null flag round-trips as null.
        dest.writeValue(price_updated);
        dest.writeValue(stock_updated);
        dest.writeValue(product_disabled);
        dest.writeString(pid);
        dest.writeString(total_available_qty);
        dest.writeString(total_quantity_demand);
        dest.writeString(celebrity_id);
        dest.writeString(current_price);
        dest.writeString(unit_price);
        dest.writeString(actual_unit_price);
        dest.writeString(status);
        dest.writeString(parent_product_id);

    }

    public Boolean getProduct_disabled() {
        return product_disabled;
    }

    public void setProduct_disabled(Boolean product_disabled) {
        this.product_disabled = product_disabled;
    }

    /**
     * Declared last but parceled third, right after stock_updated.
     */
    @SerializedName("product_disabled")
    private Boolean product_disabled;

    public String getParent_product_id() {
        return parent_product_id;
    }

    public void setParent_product_id(String parent_product_id) {
        this.parent_product_id = parent_product_id;
    }

    @SerializedName("parent_product_id")
    private String parent_product_id;
}
