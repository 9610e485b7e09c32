package com.nornefen.cyvobex.reporting;
import android.os.Bundle;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.helper.CartPlusHelper;
import com.nornefen.cyvobex.helper.GlobalConfig;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.model.CategoryTree;
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.model.cartplus.Item;
import com.nornefen.cyvobex.model.cartplus.ItemCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FirebaseBTQAnalytics {

    private UserSharedPreferences sharedPreferences;

    private UserProfileSharedPreferences userProfileSharedPreferences;


    /**
     * Logs the purchase event for the cart-plus order and sends the Snap purchase data.
     * Gift card and pre-order purchases are handed to their own tracking methods.
     */
    public void checkoutPurchaseOnTagManagerEventTrackingCartPlus(List<MyBagItemDetails> cartPlus, String orderId, String subOrder, String shippingCharge, String giftCharge, String coupan, boolean useCredit, String creditBalalce, String deviceGender, String websiteId, String paymentMethod, String isGiftCard, boolean isPreOrder, boolean isFirstOrder, ArrayList<CategoryTree> categeroyTree) {
        try {
            // A null isGiftCard throws here, and the exception is only printed. Tracking then
            // falls through to the pre-order check instead of stopping.
            if (isGiftCard.equals("true")) {
                checkoutPurchaseOnTagManagerEventTracking(cartPlus, orderId, subOrder, shippingCharge, giftCharge, coupan, useCredit, creditBalalce, deviceGender, websiteId, paymentMethod, isGiftCard, isFirstOrder, categeroyTree);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isPreOrder) {
            checkoutPurchaseOnTagManagerEventTrackingPreorder(cartPlus, orderId, subOrder, shippingCharge, giftCharge, coupan, useCredit, creditBalalce, deviceGender, websiteId, paymentMethod, isGiftCard, isFirstOrder, categeroyTree);
            return;
        }

        try {
            CartPlusModel cartPlusModel = CyvobexApplication.getApplication().getCartPlusModel();


            ArrayList<Bundle> itemBundles = new ArrayList<Bundle>();
            ArrayList<HashMap<String, Object>> itemsList = new ArrayList<>();
            // This flag is set by the first item with a converted price and never reset. One
            // converted item is enough to mark the whole order's params currency as KWD.
            Boolean isKwdCurrency = false;

            // An empty result from conversionPrice means there is no converted amount. Every use
            // below then falls back to the raw string.
            String convertedSubOrder = conversionPrice(subOrder);
            String convertedShippingCharge = conversionPrice(shippingCharge);
            String convertedGiftCharge = conversionPrice(giftCharge);
            String convertedCreditBalance = conversionPrice(creditBalalce);
            String coupanCode = "na";
            // A null coupon throws here and is caught below, so no event is logged. An empty
            // coupon is reported as "na".
            if (coupan.isEmpty()) {
                coupanCode = "na";
            } else {
                coupanCode = coupan;
            }

            new HashMap<String, Object>();

            for (ItemCollection ic : cartPlusModel.getData().getItemCollection()) {
                for (Item i : ic.getItems()) {
                    Bundle childBundle = new Bundle();
                    HashMap<String, Object> items = new HashMap<String, Object>();
                    String checkKwdPrice = "";
                    Gson gson = new Gson();
                    // If the metadata JSON is null or empty, Gson yields null and the next
                    // metadata read throws. That also drops the whole order, because only the
                    // outer catch handles it.
                    AddToCartMetaData addToCartMetaData = gson.fromJson(i.getMeta_data(), AddToCartMetaData.class);
                    String fitAndExpress = "false";
                    if (i.getExpress_delivery()) {
                        fitAndExpress = "true";
                    }
                    childBundle.putString("item_id", i.getSku());
                    childBundle.putString("product_id", i.getProduct_id());
                    childBundle.putString("item_name", StringUtils.commonNullCheck(i.getName()));
                    childBundle.putString("item_category", StringUtils.commonNullCheck(addToCartMetaData.getItemCategory()));
                    childBundle.putString("item_brand", StringUtils.commonNullCheck(addToCartMetaData.getItemBrand()));
                    // A missing variant is sent as "na" rather than left out, both here and in
                    // params.
                    childBundle.putString("item_variant", addToCartMetaData.getItemVariant() != null ? addToCartMetaData.getItemVariant() : "na");

                    childBundle.putDouble("price", StringUtils.checkValidDoubleValue(i.getTotal_special_price()));
                    childBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
                    childBundle.putString("is_gift_card", isGiftCard);
                    String category_Id = addToCartMetaData.getCategoryId();
                    // TextUtils.isEmpty treats null and "" alike, so both are reported as "na".
                    if (TextUtils.isEmpty(category_Id)) {
                        category_Id = "na";
                    }
                    childBundle.putString("category_id", category_Id);
                    childBundle.putString("image_url", i.getImage_url());
                    childBundle.putString("store", getStoreGender(deviceGender));
                    childBundle.putString("store_id", getStoreValue(websiteId));

                    childBundle.putLong("quantity", i.getQty());
                    // A null or non-numeric index throws NumberFormatException. The outer catch
                    // swallows it, so neither the Snap data nor the purchase event is sent for the
                    // whole order.
                    childBundle.putInt("index", Integer.parseInt(addToCartMetaData.getIndex()));
                    childBundle.putString("list_name", addToCartMetaData.getListName());
                    childBundle.putString("list_id", addToCartMetaData.getListId());
                    childBundle.putString("suggested_item", addToCartMetaData.getSuggestedItem());
                    childBundle.putString("item_rating", addToCartMetaData.getItemRating());
                    childBundle.putString("express_delivery", fitAndExpress);

                    // These four fields have their own try, so a failure while reading them keeps
                    // the item in the event instead of aborting the order.
                    try {
                        childBundle.putString("last_browsed_category_l1", addToCartMetaData.getLastBrowsedCategoryL1());
                        childBundle.putString("last_browsed_category_l2", addToCartMetaData.getLastBrowsedCategoryL2());
                        childBundle.putString("last_browsed_category_l3", addToCartMetaData.getLastBrowsedCategoryL3());
                        childBundle.putString("last_browsed_category_l4", addToCartMetaData.getLastBrowsedCategoryL4());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    itemBundles.add(childBundle);

                    // Items with a rule id above zero are priced from the previous special total.
                    // Other items use the current special total. Either amount goes through
                    // conversionPrice first.
                    if (i.getRule_id() > 0) {
                        checkKwdPrice = conversionPrice(i.getTotal_previous_special_price());
                    } else {
                        checkKwdPrice = conversionPrice(i.getTotal_special_price());
                    }

                    items.put("item_id", i.getSku());
                    items.put("express_delivery", fitAndExpress);
                    items.put("product_id", i.getProduct_id());
                    items.put("item_name", i.getName());
                    items.put("item_category", StringUtils.commonNullCheck(addToCartMetaData.getItemCategory()));
                    items.put("item_brand", addToCartMetaData.getItemBrand());
                    items.put("item_variant", addToCartMetaData.getItemVariant() != null ? addToCartMetaData.getItemVariant() : "na");
                    // once any item has a converted price, the order is reported in KWD
                    if (!TextUtils.isEmpty(checkKwdPrice)) {
                        isKwdCurrency = true;
                        items.put("price", StringUtils.checkValidDoubleValue(checkKwdPrice));
                        items.put("currency", "KWD");
                    } else {
                        items.put("price", StringUtils.checkValidDoubleValue(i.getTotal_special_price()));
                        items.put("currency", Helper.getSharedHelper().getCurrencyCode());
                    }
                    items.put("is_gift_card", isGiftCard);
                    items.put("category_id", category_Id);
                    items.put("brand_id", addToCartMetaData.getBrandId());
                    items.put("image_url", i.getImage_url());
                    items.put("store", getStoreGender(deviceGender));
                    items.put("store_id", getStoreValue(websiteId));

                    items.put("quantity", i.getQty());
                    items.put("index", Integer.parseInt(addToCartMetaData.getIndex()));
                    items.put("list_name", addToCartMetaData.getListName());
                    items.put("list_id", addToCartMetaData.getListId());
                    items.put("suggested_item", addToCartMetaData.getSuggestedItem());
                    items.put("item_rating", addToCartMetaData.getItemRating());
                    items.put("item_list", addToCartMetaData.getItemList());

                    itemsList.add(items);


                }

            }
            // Params mirrors the bundle under the same keys. Where a converted amount exists, it
            // is used in place of the raw amount.
            HashMap<String, Object> params = new HashMap<String, Object>();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("items", itemBundles);
            bundle.putString("transaction_id", orderId);
            bundle.putString("affiliation", getAffiliation());

            // The Firebase bundle always carries the unconverted amounts in the app currency. Only
            // params switches to converted values when conversionPrice returns a non-empty string.
            double doubleSubOrderValue = StringUtils.checkValidDoubleValue(subOrder);
            bundle.putDouble("value", doubleSubOrderValue);

            bundle.putDouble("tax", StringUtils.checkValidDoubleValue(shippingCharge));
            bundle.putDouble("shipping", StringUtils.checkValidDoubleValue(giftCharge));

            bundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            bundle.putString("coupon", coupanCode);
            bundle.putString("payment_method", paymentMethod);
            bundle.putString("store", getStoreGender(deviceGender));
            bundle.putString("store_id", getStoreValue(websiteId));
            // The country code is lower-cased. A null code or an unset preference field throws and
            // ends tracking for this order.
            bundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            bundle.putString("is_gift_card", isGiftCard);
            String language = "en";
            if (sharedPreferences.isArabicMode()) {
                language = "ar";
            }

            bundle.putString("store_language", language);
            // A null paymentMethod throws here and drops the event. The timestamp is added only
            // for amex payments, as a string of epoch milliseconds.
            if (paymentMethod.equals("amex")) {
                long time = System.currentTimeMillis();
                bundle.putString("time_stamp", String.valueOf(time));
            }

            params.put("is_gift_card", isGiftCard);
            params.put("transaction_id", orderId);
            params.put("affiliation", getAffiliation());
            if (!TextUtils.isEmpty(convertedSubOrder)) {
                params.put("value", StringUtils.checkValidDoubleValue(convertedSubOrder));
            } else {
                params.put("value", StringUtils.checkValidDoubleValue(subOrder));
            }

            if (!TextUtils.isEmpty(convertedShippingCharge)) {
                params.put("tax", convertedShippingCharge);
            } else {
                params.put("tax", StringUtils.checkValidDoubleValue(shippingCharge));
            }

            if (!TextUtils.isEmpty(convertedGiftCharge)) {
                params.put("shipping", StringUtils.checkValidDoubleValue(convertedGiftCharge));
            } else {
                params.put("shipping", StringUtils.checkValidDoubleValue(giftCharge));
            }

            // This uses the flag set in the item loop, so a mixed cart is still reported in KWD.
            if (isKwdCurrency)
                params.put("currency", "KWD");
            else {
                params.put("currency", Helper.getSharedHelper().getCurrencyCode());

            }

            params.put("coupon", coupanCode);
            params.put("payment_method", paymentMethod);
            params.put("store", getStoreGender(deviceGender));
            params.put("store_id", getStoreValue(websiteId));
            // When credit is used, the bundle gets the raw balance and params prefers the
            // converted one. Without credit, both get "na".
            if (useCredit) {
                bundle.putString("store_credit", creditBalalce);

                if (!TextUtils.isEmpty(convertedCreditBalance)) {
                    params.put("store_credit", convertedCreditBalance);
                } else {
                    params.put("store_credit", creditBalalce);
                }
            } else {
                bundle.putString("store_credit", "na");
                params.put("store_credit", "na");
            }
            params.put("store_country", sharedPreferences.countryCode().toLowerCase());
            params.put("store_language", language);
            if (paymentMethod.equals("amex")) {
                long time = System.currentTimeMillis();
                params.put("time_stamp", String.valueOf(time));
            }

            // Each hashing helper runs only on a non-empty value. Missing identifiers stay empty
            // and their Snap keys are left out, not sent blank.
            String championIdfa = userProfileSharedPreferences.getIDF();
            String snapPhoneNo = "";
            String snapiDfa = "";
            if (!TextUtils.isEmpty(championIdfa))
                snapiDfa = getIDfForSNAPCAPI(championIdfa);


            String email = userProfileSharedPreferences.getEmailId();
            String snapEmailId = "";
            if (!TextUtils.isEmpty(email)) {
                snapEmailId = getEmailForSNAPCAPI(email);
            }

            String phoneNo = userProfileSharedPreferences.getMobileNo();

            if (!TextUtils.isEmpty(phoneNo)) {
                snapPhoneNo = getPhoneForSNAPCAPI(phoneNo);
            }


            Bundle snapBundle = new Bundle();
            String timeStamp = String.valueOf(System.currentTimeMillis());
            snapBundle.putString("timestamp", timeStamp);
            if (!TextUtils.isEmpty(snapiDfa)) {
                snapBundle.putString("mobile_ad_id", snapiDfa);
            }
            if (!TextUtils.isEmpty(snapEmailId)) {
                snapBundle.putString("email_hashed", snapEmailId);
            }
            if (!TextUtils.isEmpty(snapPhoneNo)) {
                snapBundle.putString("phone_number_hashed", snapPhoneNo);
            }
            String numberOfItems = "";
            // The item count only decides whether the key is added. The value itself comes from
            // getCartQuantity on the same cart model.
            if (CyvobexApplication.getApplication().getCartPlusModel() != null && CyvobexApplication.getApplication().getCartPlusModel().getData() != null)
                numberOfItems = CyvobexApplication.getApplication().getCartPlusModel().getData().getItemsCount().toString();
            if (!TextUtils.isEmpty(numberOfItems)) {
                snapBundle.putString("number_of_items", getCartQuantity(CyvobexApplication.getApplication().getCartPlusModel()));
            }
            String cartItemsProductIds = new CartPlusHelper().getCartItemsProductIds(CyvobexApplication.getApplication().getCartPlusModel());
            if (!TextUtils.isEmpty(cartItemsProductIds)) {
                snapBundle.putString("item_ids", cartItemsProductIds);
            }
            if (!TextUtils.isEmpty(subOrder)) {
                snapBundle.putString("price_snap", subOrder);
            }

            // Nothing is added when the hashed address is null or empty.
            if (!TextUtils.isEmpty(getHashedIpAddress())) {
                snapBundle.putString("ip_address", getHashedIpAddress());
            }

            snapBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            if (!TextUtils.isEmpty(orderId)) {
                snapBundle.putString("transaction_id", orderId);
            }


            // The Snap purchase is sent before the Firebase event is logged. A failure after this
            // point loses only the Firebase event.
            snapPurchase(snapBundle);

            // The experiment list is attached only when the global config holds one, serialized as
            // a JSON string.
            JSONObject tracking = GlobalConfig.jsonTrafficExp;
            if (tracking != null) {
                bundle.putString("exp_list", tracking.toString());
            }
            logEvent("purchase", bundle, false);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
