// Stand-in for the Adjust Criteo plugin's CriteoProduct (com.adjust.sdk:adjust-android-criteo is not served); written from this app's callers.
package com.adjust.sdk.criteo;

/** One product line of a transaction: price, quantity and product id. */
public class CriteoProduct {
    private final float price;
    private final int quantity;
    private final String productId;

    public CriteoProduct(float price, int quantity, String productId) {
        this.price = price;
        this.quantity = quantity;
        this.productId = productId;
    }

    public float getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getProductId() {
        return productId;
    }
}
