package com.rendavo.personalization.androidsdk.model.objects;

/**
 * A product of a ProductDetailView: its id and SKU.
 */
public class Product {
    private String productId;
    private String sku;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
