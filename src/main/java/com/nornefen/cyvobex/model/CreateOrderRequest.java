/*
 * Request body for placing an order, gathering store, customer, shipping, payment, device, amount,
 * currency, coupon and product-line data into one object that Gson turns into JSON under mostly
 * snake_case keys. The constructor sets thirteen fields. isGuest, customerBlanceAmountUsed and
 * useCustomerBalance are set only through their setters.
 */
package com.nornefen.cyvobex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateOrderRequest {
    @SerializedName("coupon_code")
    private String couponCod;
    @SerializedName("currency")
    private String currency;
    /**
     * Only this field and useCustomerBalance carry Expose, so a Gson instance that excludes fields
     * without that annotation would write only these two.
     */
    @Expose
    @SerializedName("customer_balance_amount_used")
    private String customerBlanceAmountUsed;
    @SerializedName("customer_email")
    private String customerEmail;
    @SerializedName("device_token")
    private String device_token;
    @SerializedName("device_type")
    private String device_type;
    @SerializedName("is_guest")
    private String isGuest;
    @SerializedName("lang")
    private String lang;
    @SerializedName("payment")
    private String payment;
    @SerializedName("products")
    private List<CreateOrderProduct> products;
    @SerializedName("shipping_address_id")
    private String shippingAddressId;
    @SerializedName("shipping_method")
    private String shippingMethod;
    /**
     * The key is store_Id with a capital I, unlike the lowercase keys elsewhere in this class.
     */
    @SerializedName("store_Id")
    private String store_id;
    /**
     * The amount is sent as a string, so its formatting, such as the number of decimal places, is
     * whatever text the caller passes.
     */
    @SerializedName("tx_amount")
    private String tx_amount;
    /**
     * A primitive boolean is never null, so Gson always writes this field, as false unless
     * setUseCustomerBalance(true) was called.
     */
    @Expose
    @SerializedName("use_customer_balance")
    private boolean useCustomerBalance;
    /**
     * customer_id is the same key that AddtoFavouritRequest uses for its user id.
     */
    @SerializedName("customer_id")
    private String useId;

    // Several arguments are accepted but not stored.
    public CreateOrderRequest(String store_id, String useId, String lang, String shippingAddressId, String shippingMethod, String payment, String ignoredAfterPayment, String ignoredAfterPayment2, String ignoredAfterPayment3, String ignoredAfterPayment4, String device_type, String device_token, String tx_amount, String ignoredBeforeCurrency, String ignoredBeforeCurrency2, String currency, List<CreateOrderProduct> products, String ignoredAfterProducts, String ignoredAfterProducts2, String ignoredAfterProducts3, String couponCod, String customerEmail) {
        // Of the twenty-two parameters, positions 7 to 10, 14, 15 and 18 to 20 are dropped.
        // store_id is first, currency sixteenth, products seventeenth, and couponCod and
        // customerEmail are the last two. Neighbouring String parameters can be swapped without a
        // compile error, so check this layout when adding an argument.
        this.store_id = store_id;
        this.useId = useId;
        this.lang = lang;
        this.shippingAddressId = shippingAddressId;
        this.shippingMethod = shippingMethod;
        this.payment = payment;
        this.device_type = device_type;
        this.device_token = device_token;
        this.tx_amount = tx_amount;
        this.currency = currency;
        // The products list reference is kept as passed, not copied, so edits to that list before
        // serialization change the order body.
        this.products = products;
        this.couponCod = couponCod;
        this.customerEmail = customerEmail;
    }

    public String getCouponCod() {
        return this.couponCod;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getCustomerBlanceAmountUsed() {
        return this.customerBlanceAmountUsed;
    }

    public String getCustomerEmail() {
        return this.customerEmail;
    }

    public String getDevice_token() {
        return this.device_token;
    }

    public String getDevice_type() {
        return this.device_type;
    }

    public String getIsGuest() {
        return this.isGuest;
    }

    public String getLang() {
        return this.lang;
    }

    public String getPayment() {
        return this.payment;
    }

    public List<CreateOrderProduct> getProducts() {
        return this.products;
    }

    public String getShippingAddressId() {
        return this.shippingAddressId;
    }

    public String getShippingMethod() {
        return this.shippingMethod;
    }

    public String getStore_id() {
        return this.store_id;
    }

    public String getTx_amount() {
        return this.tx_amount;
    }

    public String getUseId() {
        return this.useId;
    }

    public boolean isUseCustomerBalance() {
        return this.useCustomerBalance;
    }

    public void setCouponCod(String couponCod) {
        this.couponCod = couponCod;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerBlanceAmountUsed(String customerBlanceAmountUsed) {
        this.customerBlanceAmountUsed = customerBlanceAmountUsed;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    /**
     * isGuest is a String, not a boolean, and it stays null until this setter runs, so until then
     * Gson's default null handling leaves it out of the JSON.
     */
    public void setIsGuest(String isGuest) {
        this.isGuest = isGuest;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setProducts(List<CreateOrderProduct> products) {
        this.products = products;
    }

    public void setShippingAddressId(String shippingAddressId) {
        this.shippingAddressId = shippingAddressId;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setTx_amount(String tx_amount) {
        this.tx_amount = tx_amount;
    }

    public void setUseCustomerBalance(boolean useCustomerBalance) {
        this.useCustomerBalance = useCustomerBalance;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }
}
