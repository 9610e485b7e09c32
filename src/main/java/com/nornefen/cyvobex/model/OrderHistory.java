/*
 * Wraps a page of orders together with its page info. Gson fills it, and it passes between Android
 * components as a Parcelable. Only the orders list is written to the parcel, so pageInfo is null
 * after unparceling.
 */
package com.nornefen.cyvobex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderHistory implements Parcelable {

    @SerializedName("page_info")
    @Expose
    public List<BrandPageInfo> pageInfo = null;
    /**
     * Starts empty, so a response without the orders key still yields a list; getOrders and
     * setOrders work with this ArrayList type.
     */
    @SerializedName("orders")
    @Expose
    private ArrayList<Order> orders = new ArrayList<>();

    /**
     * No args constructor for use in serialization
     */
    public OrderHistory() {
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }

    public List<BrandPageInfo> getPageInfo() {
        return pageInfo;
    }

    public void setOrders(ArrayList<Order> orders) {
        this.orders = orders;
    }

    public void setPageInfo(List<BrandPageInfo> pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(orders);
    }

    public static final Parcelable.Creator<OrderHistory> CREATOR = new Parcelable.Creator<OrderHistory>() {
        public OrderHistory createFromParcel(Parcel parcel) {

            return new OrderHistory(parcel);
        }

        public OrderHistory[] newArray(int size) {
            return new OrderHistory[size];
        }
    };

    /**
     * Constructor to get object from Parcelable
     *
     * @param in
     */
    private OrderHistory(Parcel in) {

        // Each Order is rebuilt through its own CREATOR using Order's class loader; orders gets a
        // fresh list first because readList appends into it.
        in.readList(orders = new ArrayList<>(), Order.class.getClassLoader());
    }

}
