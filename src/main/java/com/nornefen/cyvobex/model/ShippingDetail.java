/*
 * Holds a status string, a list of shipping addresses and a list of shipping method entries read
 * from JSON; each stays null when its key is absent.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShippingDetail {

    @SerializedName("status")
    private String status;


    @SerializedName("shipping_address")
    private List<Address> shippingAddress;

    /**
     * The field shares its name with its element type. Java keeps type names and variable names
     * apart, so the generic type still resolves to the class and the setter assigns the field.
     */
    @SerializedName("shipping_method")
    private List<ShippingMethodModelObject> ShippingMethodModelObject;

    public List<Address> getShippingAddress() {
        return shippingAddress;
    }

    public List<ShippingMethodModelObject> getShippingMethodModelObject() {
        return ShippingMethodModelObject;
    }

    public String getStatus() {
        return status;
    }

    public void setShippingAddress(List<Address> shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setShippingMethodModelObject(List<ShippingMethodModelObject> shippingMethodModelObject) {
        ShippingMethodModelObject = shippingMethodModelObject;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
