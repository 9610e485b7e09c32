package com.nornefen.cyvobex.reporting;
import android.os.Bundle;
import android.text.TextUtils;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.helper.CartPlusHelper;
import com.nornefen.cyvobex.helper.GlobalConfig;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.model.CategoryTree;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds analytics payloads from checkout data. Every tracking method catches its own exceptions,
 * so a bad input drops the event silently instead of reaching the caller.
 */
public class FirebaseBTQAnalytics {

    /**
     * Both preference fields must be non-null before any tracking call. A null one throws inside
     * the try, and the event is dropped without being logged.
     */
    private UserProfileSharedPreferences userProfileSharedPreferences;
    private UserSharedPreferences sharedPreferences;

    /**
     * Only the Bundle is passed to logFirebaseEvent. Its money fields use the raw strings. The
     * parameters map prefers the converted price whenever conversionPrice returns a non-empty
     * string. Because logging is the last step, any earlier exception means nothing is logged.
     */
    public void paymentTransactionCancelled(List<MyBagItemDetails> items, String paymentId, String orderTotalAmount,
                                            String tax, String shipping, String promoCode,
                                            boolean hasStoreCredit, String storeCredit,
                                            String gender, String storeId, String paymentSubProveder,
                                            String isGiftCard, String session) {
        try {
            ArrayList<Object> itemParams = new ArrayList<>();
            String convertedOrderTotalAmount = conversionPrice(orderTotalAmount);
            String convertedTax = conversionPrice(tax);
            String convertedShipping = conversionPrice(shipping);
            String convertedStoreCredit = conversionPrice(storeCredit);
            CartPlusHelper helper = new CartPlusHelper();
            CartPlusModel cartPlusModel = CyvobexApplication.getApplication().getCartPlusModel();
            String cartItemProdIdsCSV = helper.getCartItemsProductIds(cartPlusModel);

            // An empty promo code is sent as "na". A null promoCode throws here and the whole
            // event is skipped.
            String coupon = promoCode.isEmpty() ? "na" : promoCode;

            Bundle beginCheckoutBundle = new Bundle();
            HashMap<String, Object> parameters = new HashMap<>();

            // The item count is unboxed into a long, so a null cart model, null data or null count
            // throws and drops the event.
            beginCheckoutBundle.putLong("cart_size", cartPlusModel.getData().getItemsCount());
            beginCheckoutBundle.putString("cart_items", cartItemProdIdsCSV != null ? cartItemProdIdsCSV : "na");
            beginCheckoutBundle.putString("transaction_id", paymentId);
            beginCheckoutBundle.putString("affiliation", getAffiliation());
            beginCheckoutBundle.putDouble("value", StringUtils.checkValidDoubleValue(orderTotalAmount));
            beginCheckoutBundle.putDouble("tax", StringUtils.checkValidDoubleValue(tax));
            beginCheckoutBundle.putDouble("shipping", StringUtils.checkValidDoubleValue(shipping));
            beginCheckoutBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            beginCheckoutBundle.putString("coupon", coupon);
            beginCheckoutBundle.putString("payment_method", paymentSubProveder);
            beginCheckoutBundle.putString("store", getStoreGender(gender));
            beginCheckoutBundle.putString("store_id", getStoreValue(storeId));
            // The country code is lowercased, so a null code throws.
            beginCheckoutBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            beginCheckoutBundle.putString("is_gift_card", isGiftCard);
            String language = sharedPreferences.isArabicMode() ? "ar" : "en";
            beginCheckoutBundle.putString("store_language", language);
            beginCheckoutBundle.putString("session", session);
            parameters.put("cart_size", cartPlusModel.getData().getItemsCount());
            parameters.put("cart_items", cartItemProdIdsCSV != null ? cartItemProdIdsCSV : "na");
            parameters.put("transaction_id", paymentId);
            parameters.put("affiliation", getAffiliation());
            // The converted amount wins when present. The raw amount is the fallback, for example
            // when conversionPrice returns an empty string.
            if (!TextUtils.isEmpty(convertedOrderTotalAmount)) {
                parameters.put("value", StringUtils.checkValidDoubleValue(convertedOrderTotalAmount));
            } else {
                parameters.put("value", StringUtils.checkValidDoubleValue(orderTotalAmount));
            }
            if (!TextUtils.isEmpty(convertedTax)) {
                // tax and store_credit store the converted string as is. value and shipping are
                // parsed to double.
                parameters.put("tax", convertedTax);
            } else {
                parameters.put("tax", StringUtils.checkValidDoubleValue(tax));
            }
            if (!TextUtils.isEmpty(convertedShipping)) {
                parameters.put("shipping", StringUtils.checkValidDoubleValue(convertedShipping));
            } else {
                parameters.put("shipping", StringUtils.checkValidDoubleValue(shipping));
            }
            parameters.put("currency", Helper.getSharedHelper().getCurrencyCode());
            parameters.put("is_gift_card", isGiftCard);
            parameters.put("coupon", coupon);
            parameters.put("payment_method", paymentSubProveder);
            parameters.put("store", getStoreGender(gender));
            parameters.put("store_id", getStoreValue(storeId));
            // The store_credit key is added only when hasStoreCredit is true. The Bundle always
            // gets the raw storeCredit string.
            if (hasStoreCredit) {
                beginCheckoutBundle.putString("store_credit", storeCredit);
                if (!TextUtils.isEmpty(convertedStoreCredit)) {
                    parameters.put("store_credit", convertedStoreCredit);
                } else {
                    parameters.put("store_credit", storeCredit);
                }
            }
            parameters.put("store_country", sharedPreferences.countryCode().toLowerCase());
            parameters.put("store_language", language);
            String idf = userProfileSharedPreferences.getIDF();
            // Each SNAP helper is called only for a non-empty profile value.
            if (!TextUtils.isEmpty(idf)) {
                getIDfForSNAPCAPI(idf);
            }
            String emailId = userProfileSharedPreferences.getEmailId();
            if (!TextUtils.isEmpty(emailId)) {
                getEmailForSNAPCAPI(emailId);
            }
            String mobileNo = userProfileSharedPreferences.getMobileNo();
            if (!TextUtils.isEmpty(mobileNo)) {
                getPhoneForSNAPCAPI(mobileNo);
            }
            parameters.put("session", session);
            // Logging failures are printed here and do not propagate.
            try {
                logFirebaseEvent(eventMapper("transaction_cancel"), beginCheckoutBundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one Bundle per item for the Firebase "purchase" event. It also builds a parallel map
     * list where item prices may be converted, sends a SNAP purchase payload, and then logs the
     * purchase. A failure anywhere before snapPurchase skips both the SNAP payload and the
     * Firebase event.
     */
    private void checkoutPurchaseOnTagManagerEventTrackingPreorder(List<MyBagItemDetails> items, String paymentId, String orderTotalAmount,
                                                                  String tax, String shipping, String promoCode,
                                                                  boolean hasStoreCredit, final String storeCredit,
                                                                  String gender, final String storeId, String paymentSubProvider,
                                                                  String isGiftCard, boolean placeOrderMweft,
                                                                  ArrayList<CategoryTree> categories) {
        try {
            ArrayList<Bundle> itemParams = new ArrayList<>();
            ArrayList<HashMap<String, Object>> bundle1 = new ArrayList<>();
            // Becomes true as soon as any single item price converts. From then on the order-level
            // currency in the map is "KWD", even if other items did not convert.
            boolean isConversion = false;

            String convertedOrderTotalAmount = conversionPrice(orderTotalAmount);
            String convertedTax = conversionPrice(tax);
            String convertedShipping = conversionPrice(shipping);
            String convertedStoreCredit = conversionPrice(storeCredit);

            // The parameter is reassigned so that the Firebase bundle and the map share the same
            // "na" fallback.
            promoCode = promoCode.isEmpty() ? "na" : promoCode;

            // A null items list throws and nothing is sent. An empty list still logs a purchase
            // with an empty items array.
            for (MyBagItemDetails itemDetails : items) {
                Bundle params = new Bundle();
                HashMap<String, Object> bundle = new HashMap<>();
                //passing item Id instead of product Id
                params.putString("item_id", itemDetails.productSKU);
                params.putString("product_id", itemDetails.productId);
                // Items that come from search use the track_* fields instead of the product
                // fields. The map further down applies commonNullCheck only to the category, not
                // to the name or brand.
                if (itemDetails.from_search_plus) {
                    params.putString("item_name", StringUtils.commonNullCheck(itemDetails.track_name));
                    params.putString("item_category", StringUtils.commonNullCheck(itemDetails.track_category));
                    params.putString("item_brand", StringUtils.commonNullCheck(itemDetails.track_brand));
                } else {
                    params.putString("item_name", StringUtils.commonNullCheck(itemDetails.productName));
                    params.putString("item_category", StringUtils.commonNullCheck(itemDetails.category_name));
                    params.putString("item_brand", StringUtils.commonNullCheck(itemDetails.productBrand));
                }
                // A null variant is sent as "na".
                params.putString("item_variant", itemDetails.getItem_variant() != null ?
                        itemDetails.getItem_variant() : "na");
                params.putDouble("price", StringUtils.checkValidDoubleValue(itemDetails.productPrice));

                params.putString("currency", Helper.getSharedHelper().getCurrencyCode());
                params.putString("is_gift_card", isGiftCard);

                String categoryId = itemDetails.getCategoryID();
                // A null or empty ID becomes "na". The same value is reused for the map entry.
                if (TextUtils.isEmpty(categoryId)) {
                    categoryId = "na";
                }
                params.putString("category_id", categoryId);

                String brandId = itemDetails.getBrandID();
                if (TextUtils.isEmpty(brandId)) {
                    brandId = "na";
                }
                params.putString("brand_id", brandId);

                params.putString("image_url", itemDetails.productImage);
                params.putString("store", getStoreGender(gender));
                params.putString("store_id", getStoreValue(storeId));
                params.putLong("quantity", itemDetails.productQty);
                // A null or non-numeric item_index throws NumberFormatException. The outer handler
                // catches it, which aborts the whole purchase event and the SNAP payload.
                params.putInt("index", Integer.parseInt(itemDetails.item_index));
                params.putString("list_name", itemDetails.list_name);
                params.putString("list_id", itemDetails.list_id);
                params.putString("suggested_item", itemDetails.suggested_item);
                params.putString("item_rating", itemDetails.item_rating);

                // Last browsed category levels, "-" where a level is missing
                String categoryL1 = "-";
                String categoryL2 = "-";
                String categoryL3 = "-";
                String categoryL4 = "-";
                try {
                    // The first four list entries map to levels l1 to l4, and any further entries
                    // are ignored. For example, ["A", null, "C"] gives l1=A, l2=-, l3=C, l4=-. The
                    // levels come from the method argument, so every item in the order carries the
                    // same values.
                    if (categories != null && categories.size() > 0) {

                        categoryL1 = categories.size() > 0 && categories.get(0) != null &&
                                categories.get(0).getCategory() != null
                                ? categories.get(0).getCategory() : categoryL1;
                        categoryL2 = categories.size() > 1 && categories.get(1) != null &&
                                categories.get(1).getCategory() != null
                                ? categories.get(1).getCategory() : categoryL2;
                        categoryL3 = categories.size() > 2 && categories.get(2) != null &&
                                categories.get(2).getCategory() != null
                                ? categories.get(2).getCategory() : categoryL3;
                        categoryL4 = categories.size() > 3 && categories.get(3) != null &&
                                categories.get(3).getCategory() != null
                                ? categories.get(3).getCategory() : categoryL4;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.putString("last_browsed_category_l1", categoryL1);
                params.putString("last_browsed_category_l2", categoryL2);
                params.putString("last_browsed_category_l3", categoryL3);
                params.putString("last_browsed_category_l4", categoryL4);

                itemParams.add(params);


                // Converted per item. A non-empty result switches this item's currency to "KWD".
                String convertedProductPrice = conversionPrice(itemDetails.productPrice);
                bundle.put("item_id", itemDetails.productSKU);
                bundle.put("product_id", itemDetails.productId);
                if (itemDetails.from_search_plus) {
                    bundle.put("item_name", itemDetails.track_name);
                    bundle.put("item_category", StringUtils.commonNullCheck(itemDetails.track_category));
                    bundle.put("item_brand", itemDetails.track_brand);
                } else {
                    bundle.put("item_name", itemDetails.productName);
                    bundle.put("item_category", StringUtils.commonNullCheck(itemDetails.category_name));
                    bundle.put("item_brand", itemDetails.productBrand);
                }
                bundle.put("item_variant", itemDetails.getItem_variant() != null ?
                        itemDetails.getItem_variant() : "na");
                if (!TextUtils.isEmpty(convertedProductPrice)) {
                    bundle.put("price", StringUtils.checkValidDoubleValue(convertedProductPrice));
                    bundle.put("currency", "KWD");
                    isConversion = true;
                } else {
                    bundle.put("price", StringUtils.checkValidDoubleValue(itemDetails.productPrice));
                    bundle.put("currency", Helper.getSharedHelper().getCurrencyCode());
                }
                bundle.put("is_gift_card", isGiftCard);
                bundle.put("category_id", categoryId);
                bundle.put("brand_id", brandId);
                bundle.put("image_url", itemDetails.productImage);
                bundle.put("store", getStoreGender(gender));
                bundle.put("store_id", getStoreValue(storeId));
                bundle.put("quantity", itemDetails.productQty);
                bundle.put("index", Integer.parseInt(itemDetails.item_index));
                bundle.put("list_name", itemDetails.list_name);
                bundle.put("list_id", itemDetails.list_id);
                bundle.put("suggested_item", itemDetails.suggested_item);
                bundle.put("item_rating", itemDetails.item_rating);
                bundle1.add(bundle);
            }
            Bundle transactionProductFirebase = new Bundle();
            transactionProductFirebase.putParcelableArrayList("items", itemParams);
            transactionProductFirebase.putString("transaction_id", paymentId);
            transactionProductFirebase.putString("affiliation", getAffiliation());
            transactionProductFirebase.putDouble("value", StringUtils.checkValidDoubleValue(orderTotalAmount));
            transactionProductFirebase.putDouble("tax", StringUtils.checkValidDoubleValue(tax));
            transactionProductFirebase.putDouble("shipping", StringUtils.checkValidDoubleValue(shipping));
            transactionProductFirebase.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            transactionProductFirebase.putString("coupon", promoCode);
            transactionProductFirebase.putString("payment_method", paymentSubProvider);
            transactionProductFirebase.putString("store", getStoreGender(gender));
            transactionProductFirebase.putString("store_id", getStoreValue(storeId));
            transactionProductFirebase.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            String language = sharedPreferences.isArabicMode() ? "ar" : "en";
            transactionProductFirebase.putString("store_language", language);
            // A null paymentSubProvider throws here. The time_stamp key is added only for "amex".
            if (paymentSubProvider.equals("amex")) {
                transactionProductFirebase.putString("time_stamp", String.valueOf(System.currentTimeMillis()));
            }

            HashMap<String, Object> bundle = new HashMap<>();
            bundle.put("transaction_id", paymentId);
            bundle.put("affiliation", getAffiliation());
            if (!TextUtils.isEmpty(convertedOrderTotalAmount)) {
                bundle.put("value", StringUtils.checkValidDoubleValue(convertedOrderTotalAmount));
            } else {
                bundle.put("value", StringUtils.checkValidDoubleValue(orderTotalAmount));
            }
            if (!TextUtils.isEmpty(convertedTax)) {
                bundle.put("tax", convertedTax);
            } else {
                bundle.put("tax", StringUtils.checkValidDoubleValue(tax));
            }
            if (!TextUtils.isEmpty(convertedShipping)) {
                bundle.put("shipping", StringUtils.checkValidDoubleValue(convertedShipping));
            } else {
                bundle.put("shipping", StringUtils.checkValidDoubleValue(shipping));
            }
            // The currency follows the conversion flag so that it matches the item prices in the
            // map.
            if (isConversion) {
                bundle.put("currency", "KWD");
            } else {
                bundle.put("currency", Helper.getSharedHelper().getCurrencyCode());
            }
            bundle.put("coupon", promoCode);
            bundle.put("payment_method", paymentSubProvider);
            bundle.put("store", getStoreGender(gender));
            bundle.put("store_id", getStoreValue(storeId));
            if (hasStoreCredit) {
                transactionProductFirebase.putString("store_credit", storeCredit);
                if (!TextUtils.isEmpty(convertedStoreCredit)) {
                    bundle.put("store_credit", convertedStoreCredit);
                } else {
                    bundle.put("store_credit", storeCredit);
                }
            }
            bundle.put("store_country", sharedPreferences.countryCode().toLowerCase());
            bundle.put("store_language", language);
            // This is a separate currentTimeMillis call, so it can differ slightly from the
            // Firebase bundle's time_stamp.
            if (paymentSubProvider.equals("amex")) {
                bundle.put("time_stamp", String.valueOf(System.currentTimeMillis()));
            }


            // An empty string means the value is unavailable. Each SNAP field below is added only
            // when its value is non-empty.
            String idfForSNAP = "";
            String emailForSNAP = "";
            String mobileForSNAP = "";
            if (!TextUtils.isEmpty(userProfileSharedPreferences.getIDF())) {
                idfForSNAP = getIDfForSNAPCAPI(userProfileSharedPreferences.getIDF());
            }
            if (!TextUtils.isEmpty(userProfileSharedPreferences.getEmailId())) {
                emailForSNAP = getEmailForSNAPCAPI(userProfileSharedPreferences.getEmailId());
            }
            if (!TextUtils.isEmpty(userProfileSharedPreferences.getMobileNo())) {
                mobileForSNAP = getPhoneForSNAPCAPI(userProfileSharedPreferences.getMobileNo());
            }

            // Snap purchase payload
            Bundle extra = new Bundle();
            extra.putString("timestamp", String.valueOf(System.currentTimeMillis()));
            if (!TextUtils.isEmpty(idfForSNAP)) {
                extra.putString("mobile_ad_id", idfForSNAP);
            }
            if (!TextUtils.isEmpty(emailForSNAP)) {
                extra.putString("email_hashed", emailForSNAP);
            }
            if (!TextUtils.isEmpty(mobileForSNAP)) {
                extra.putString("phone_number_hashed", mobileForSNAP);
            }
            // SNAP receives the raw order total, not the converted one.
            if (!TextUtils.isEmpty(orderTotalAmount)) {
                extra.putString("price_snap", orderTotalAmount);
            }
            // The items count only decides whether number_of_items is sent. The value actually
            // sent comes from getCartQuantity. A null count throws on toString.
            String quantity = CyvobexApplication.getApplication().getCartPlusModel() != null &&
                    CyvobexApplication.getApplication().getCartPlusModel().getData() != null ?
                    CyvobexApplication.getApplication().getCartPlusModel().getData().getItemsCount().toString() : "";
            if (!TextUtils.isEmpty(quantity)) {
                quantity = getCartQuantity(CyvobexApplication.getApplication().getCartPlusModel());
                extra.putString("number_of_items", quantity);
            }
            String itemIds = new CartPlusHelper().getCartItemsProductIds(CyvobexApplication.getApplication().getCartPlusModel());
            if (!TextUtils.isEmpty(itemIds)) {
                extra.putString("item_ids", itemIds);
            }
            // The IP field is added only when the hashed address is non-empty.
            if (!TextUtils.isEmpty(getHashedIpAddress())) {
                extra.putString("ip_address", getHashedIpAddress());
            }
            // The currency is always sent, even when the other fields are absent.
            extra.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            if (!TextUtils.isEmpty(paymentId)) {
                extra.putString("transaction_id", paymentId);
            }
            // The SNAP payload is sent before the Firebase log. A later failure in exp_list or
            // logEvent does not undo it.
            snapPurchase(extra);

            // The experiment config is captured as JSON text at the moment of the call. It is
            // attached only to the Firebase bundle, not to the map or the SNAP payload.
            JSONObject Exp = GlobalConfig.jsonTrafficExp;
            if (Exp != null) {
                transactionProductFirebase.putString("exp_list", Exp.toString());
            }
            logEvent("purchase", transactionProductFirebase, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
