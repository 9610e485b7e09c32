/*
 * Represents one order: its id, date, status, grand total and currency as strings, plus its item
 * list. Gson fills it from JSON, and it implements Parcelable so it can travel in an Android
 * Bundle or Intent. writeToParcel and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.nornefen.cyvobex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Order implements Parcelable {
    @SerializedName("order_id")
    @Expose
    private String orderId;


    @SerializedName("order_date")
    @Expose
    private String orderDate;


    @SerializedName("order_status")
    @Expose
    private String orderStatus;


    /**
     * Kept as the string the server sent; it is not parsed, so its format and decimal places are
     * whatever the JSON carried.
     */
    @SerializedName("grandtotal")
    @Expose
    private String grandtotal;


    @SerializedName("order_currency")
    @Expose
    private String orderCurrency;


    @SerializedName("items")
    @Expose
    private List<ItemDetails> orderItems;



    /**
     * No args constructor for use in serialization
     *
     */
    public Order() {
    }

    public String getGrandtotal() {
        return grandtotal;
    }

    public String getOrderCurrency() {
        return orderCurrency;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<ItemDetails> getOrderItems() {
        return orderItems;
    }


    public String getOrderStatus() {
        return orderStatus;
    }


    public void setGrandtotal(String grandtotal) {
        this.grandtotal = grandtotal;
    }

    public void setOrderCurrency(String orderCurrency) {
        this.orderCurrency = orderCurrency;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderItems(List<ItemDetails> orderItems) {
        this.orderItems = orderItems;
    }


    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }



    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Used to write object to Parcel
     */
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the five strings, then the item list. The Parcel constructor reads them back by
        // position, so adding or moving a field means changing both methods in the same order.
        parcel.writeString(orderId);
        parcel.writeString(orderDate);
        parcel.writeString(orderStatus);
        parcel.writeString(grandtotal);
        parcel.writeString(orderCurrency);
        // A null orderItems is written as a null marker, and the reader then leaves its new list
        // empty, so a round trip turns null into an empty list.
        parcel.writeList(orderItems);
    }

    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        public Order createFromParcel(Parcel parcel) {

            return new Order(parcel);
        }

        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * Constructor to get object from Parcelable
     *
     * @param in
     */
    Order(Parcel in) {
        orderId = in.readString();
        orderDate = in.readString();
        orderStatus = in.readString();
        grandtotal = in.readString();
        orderCurrency = in.readString();
        // The list is created first because readList only appends into an existing list.
        in.readList(orderItems = new ArrayList<>(), ItemDetails.class.getClassLoader());
    }
}
