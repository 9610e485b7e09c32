// Stand-in for the Insider SDK's InsiderProduct (com.useinsider:insider is not served); written from this app's callers.
package com.useinsider.insider;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A product as the app describes it to Insider; made by Insider.createNewProduct. */
public class InsiderProduct {
    private final String productId;
    private final String name;
    private final List<String> taxonomy;
    private final String imageUrl;
    private final String currency;
    private double unitPrice;
    private double salePrice;
    private int quantity = 1;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    InsiderProduct(String productId, String name, String[] taxonomy, String imageUrl, double price, String currency) {
        this.productId = productId;
        this.name = name;
        this.taxonomy = taxonomy == null ? Collections.<String>emptyList() : Arrays.asList(taxonomy.clone());
        this.imageUrl = imageUrl;
        this.unitPrice = price;
        this.salePrice = price;
        this.currency = currency;
    }

    public synchronized InsiderProduct setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
        return this;
    }

    public synchronized InsiderProduct setSalePrice(double salePrice) {
        this.salePrice = salePrice;
        return this;
    }

    public synchronized InsiderProduct setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public InsiderProduct setCustomAttributeWithString(String key, String value) {
        return put(key, value);
    }

    public InsiderProduct setCustomAttributeWithDouble(String key, double value) {
        return put(key, value);
    }

    public InsiderProduct setCustomAttributeWithBoolean(String key, boolean value) {
        return put(key, value);
    }

    private synchronized InsiderProduct put(String key, Object value) {
        if (key != null && value != null) attributes.put(key, value);
        return this;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public List<String> getTaxonomy() {
        return taxonomy;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCurrency() {
        return currency;
    }

    public synchronized double getUnitPrice() {
        return unitPrice;
    }

    public synchronized double getSalePrice() {
        return salePrice;
    }

    public synchronized int getQuantity() {
        return quantity;
    }

    public synchronized Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(attributes));
    }
}
