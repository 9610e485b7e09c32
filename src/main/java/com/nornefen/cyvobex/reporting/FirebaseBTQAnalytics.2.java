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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirebaseBTQAnalytics {


    /**
     * Both preference holders must be set before the checkout method runs. A null one throws at
     * its first use and the event is dropped.
     */
    private UserSharedPreferences sharedPreferences;
    private UserProfileSharedPreferences userProfileSharedPreferences;


    /**
     * Builds two parallel views of the order. The Firebase bundle uses raw amounts in the device
     * currency. The params maps prefer the converted amount when conversionPrice returns a
     * non-empty string and fall back to the raw amount otherwise.
     */
    public void checkoutPurchaseOnTagManagerEventTracking(List<MyBagItemDetails> bagItems, String transactionID, String total, String tax,
                                                          String shipping, String couponCode, boolean isStoreCredit, String storeCredit, String storeValue,
                                                          String storeId, String paymentMethod, String giftCard, boolean from_search_plus, ArrayList<CategoryTree> tempDatums) {
        try {
            ArrayList<Bundle> itemsBundles = new ArrayList<>();
            ArrayList<HashMap<String, Object>> itemBundle = new ArrayList<>();
            Boolean convertedKwd = false;

            String valConvert = conversionPrice(total);
            String taxConvert = conversionPrice(tax);
            String shipConvert = conversionPrice(shipping);
            String storeCreditConvert = conversionPrice(storeCredit);
            String coupon_code ;
            // A null coupon code throws here and the outer catch drops the whole event; only an
            // empty string becomes "na".
            if (couponCode.isEmpty()) {
                coupon_code = "na";
            } else {
                coupon_code = couponCode;
            }

            for (MyBagItemDetails productDetail : bagItems) {
                Bundle bundle = new Bundle();
                HashMap<String, Object> params = new HashMap<>();
                bundle.putString("item_id", productDetail.productSKU);
                bundle.putString("product_id", productDetail.productId);

                if (productDetail.from_search_plus) {
                    bundle.putString("item_name", StringUtils.commonNullCheck(productDetail.track_name));
                    bundle.putString("item_category", StringUtils.commonNullCheck(productDetail.track_category));
                    bundle.putString("item_brand", StringUtils.commonNullCheck(productDetail.track_brand));
                } else {
                    bundle.putString("item_name", StringUtils.commonNullCheck(productDetail.productName));
                    bundle.putString("item_category", StringUtils.commonNullCheck(productDetail.category_name));
                    bundle.putString("item_brand", StringUtils.commonNullCheck(productDetail.productBrand));


                }

                bundle.putString("item_variant",productDetail.getItem_variant()!=null ? productDetail.getItem_variant() : "na");
                bundle.putDouble("price", StringUtils.checkValidDoubleValue(productDetail.productPrice));
                bundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
                bundle.putString("is_gift_card", giftCard);


                String categoryId = "";
                categoryId = productDetail.getCategoryID();
                // Null and empty ids both become "na". The same value is reused for the params map
                // below.
                if (TextUtils.isEmpty(categoryId)) {
                    categoryId = "na";
                }
                bundle.putString("category_id", categoryId);
                String brandId = "";
                brandId = productDetail.getBrandID();
                if (TextUtils.isEmpty(brandId)) {
                    brandId = "na";
                }
                bundle.putString("brand_id", brandId);
                bundle.putString("image_url", productDetail.productImage);
                bundle.putString("store", getStoreGender(storeValue));
                bundle.putString("store_id", getStoreValue(storeId));
                bundle.putLong("quantity", productDetail.productQty);
                // A null or non-numeric item index throws here, and the outer catch then drops the
                // whole purchase, so neither the Snap nor the Firebase event is sent.
                bundle.putInt("index", Integer.parseInt(productDetail.item_index));
                bundle.putString("list_name", productDetail.list_name);
                bundle.putString("list_id", productDetail.list_id);
                bundle.putString("suggested_item", productDetail.suggested_item);

                bundle.putString("item_rating", productDetail.item_rating);


                String c1 = "-";
                String c2 = "-";
                String c3 = "-";
                String c4 = "-";
                // The last browsed category path is the same for every item. Each of the four
                // levels stays "-" when the list is shorter or an entry or its category is null.
                // For example, a list of two gives l3 and l4 as "-".
                if (tempDatums != null && tempDatums.size() > 0) {
                    try {
                        c1 = tempDatums!=null && tempDatums.size() > 0 && tempDatums.get(0) != null && tempDatums.get(0).getCategory() != null ? tempDatums.get(0).getCategory() : "-";
                        c2 = tempDatums.size() > 1 && tempDatums.get(1) != null && tempDatums.get(1).getCategory() != null ? tempDatums.get(1).getCategory() : "-";
                        c3 = tempDatums.size() > 2 && tempDatums.get(2) != null && tempDatums.get(2).getCategory() != null ? tempDatums.get(2).getCategory() : "-";
                        c4 = tempDatums.size() > 3 && tempDatums.get(3) != null && tempDatums.get(3).getCategory() != null ? tempDatums.get(3).getCategory() : "-";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                bundle.putString("last_browsed_category_l1", c1);
                bundle.putString("last_browsed_category_l2", c2);
                bundle.putString("last_browsed_category_l3", c3);
                bundle.putString("last_browsed_category_l4", c4);
                itemsBundles.add(bundle);
                String itemPriceConvert = conversionPrice(productDetail.productPrice);


                params.put("item_id", productDetail.productSKU);
                params.put("product_id", productDetail.productId);
                if (productDetail.from_search_plus) {
                    params.put("item_name", productDetail.track_name);
                    params.put("item_category", StringUtils.commonNullCheck(productDetail.track_category));
                    params.put("item_brand", productDetail.track_brand);

                } else {
                    params.put("item_name", productDetail.productName);
                    params.put("item_category", StringUtils.commonNullCheck(productDetail.category_name));
                    params.put("item_brand", productDetail.productBrand);
                }
                params.put("item_variant", productDetail.getItem_variant()!=null ? productDetail.getItem_variant() : "na");

                if (!TextUtils.isEmpty(itemPriceConvert)) {
                    // Once any single item price converts, this flag stays true, so the
                    // order-level currency in params is "KWD" even if other items kept the local
                    // price.
                    convertedKwd = true;
                    params.put("price", StringUtils.checkValidDoubleValue(itemPriceConvert));
                    params.put("currency", "KWD");
                } else {
                    params.put("price", StringUtils.checkValidDoubleValue(productDetail.productPrice));
                    params.put("currency", Helper.getSharedHelper().getCurrencyCode());
                }
                params.put("is_gift_card", giftCard);
                params.put("category_id", categoryId);
                params.put("brand_id", brandId);
                params.put("image_url", productDetail.productImage);
                params.put("store", getStoreGender(storeValue));
                params.put("store_id", getStoreValue(storeId));
                params.put("quantity", productDetail.productQty);
                params.put("index", Integer.parseInt(productDetail.item_index));
                params.put("list_name", productDetail.list_name);
                params.put("list_id", productDetail.list_id);
                params.put("suggested_item", productDetail.suggested_item);
                params.put("item_rating", productDetail.item_rating);
                itemBundle.add(params);


            }

            HashMap<String, Object> params = new HashMap<>();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("items", itemsBundles);
            bundle.putString("transaction_id", transactionID);
            bundle.putString("affiliation", getAffiliation());
            // The Firebase value, tax and shipping stay unconverted, in line with the currency put
            // at 161.
            bundle.putDouble("value", StringUtils.checkValidDoubleValue(total));
            bundle.putDouble("tax", StringUtils.checkValidDoubleValue(tax));
            bundle.putDouble("shipping", StringUtils.checkValidDoubleValue(shipping));
            bundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            bundle.putString("coupon", coupon_code);
            bundle.putString("payment_method", paymentMethod);
            bundle.putString("store", getStoreGender(storeValue));
            bundle.putString("store_id", getStoreValue(storeId));
            // A null country code throws here.
            bundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());


            // The timestamp is added only for the "amex" payment method. A null payment method
            // throws here and drops the event.
            if (paymentMethod.equals("amex")) {
                bundle.putString("time_stamp", String.valueOf(System.currentTimeMillis()));
            }
            String store_language = "en";
            if (sharedPreferences.isArabicMode()) {
                store_language = "ar";
            }
            bundle.putString("store_language", store_language);
            params.put("transaction_id", transactionID);
            params.put("affiliation", getAffiliation());
            if (!TextUtils.isEmpty(valConvert)) {
                params.put("value", StringUtils.checkValidDoubleValue(valConvert));
            } else {
                params.put("value", StringUtils.checkValidDoubleValue(total));
            }
            if (!TextUtils.isEmpty(taxConvert)) {
                params.put("tax", taxConvert);
            } else {
                params.put("tax", StringUtils.checkValidDoubleValue(tax));
            }
            if (!TextUtils.isEmpty(shipConvert)) {
                params.put("shipping", StringUtils.checkValidDoubleValue(shipConvert));
            } else {
                params.put("shipping", StringUtils.checkValidDoubleValue(shipping));
            }
            if (convertedKwd) {
                params.put("currency", "KWD");
            } else {
                params.put("currency", Helper.getSharedHelper().getCurrencyCode());
            }
            params.put("coupon", coupon_code);
            params.put("payment_method", paymentMethod);
            params.put("store", getStoreGender(storeValue));
            params.put("store_id", getStoreValue(storeId));
            // Store credit is reported only when the flag is set, whatever the storeCredit string
            // holds.
            if (isStoreCredit) {
                bundle.putString("store_credit", storeCredit);
                if (!TextUtils.isEmpty(storeCreditConvert)) {
                    params.put("store_credit", storeCreditConvert);
                } else {
                    params.put("store_credit", storeCredit);
                }
            }
            params.put("store_country", sharedPreferences.countryCode().toLowerCase());

            params.put("store_language", store_language);
            if (paymentMethod.equals("amex")) {
                params.put("time_stamp", String.valueOf(System.currentTimeMillis()));

            }
            String idf = userProfileSharedPreferences.getIDF();
            String emailId = userProfileSharedPreferences.getEmailId();
            String phoneNumber = userProfileSharedPreferences.getMobileNo();
            String hashEmail = "";
            String hashPhone = "";
            String hashIdf = "";
            // Each identifier is hashed only when present. Empty ones leave their hash empty, so
            // the matching Snap field is left out.
            if (!TextUtils.isEmpty(idf)) {
                hashIdf = FirebaseBTQAnalytics.this.getIDfForSNAPCAPI(idf);
            }
            if (!TextUtils.isEmpty(emailId)) {
                hashEmail = FirebaseBTQAnalytics.this.getEmailForSNAPCAPI(emailId);
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                hashPhone = FirebaseBTQAnalytics.this.getPhoneForSNAPCAPI(phoneNumber);
            }
            //SNAP PIXEL
            Bundle snapBundle = new Bundle();
            snapBundle.putString("timestamp", String.valueOf(System.currentTimeMillis()));
            if (!TextUtils.isEmpty(hashIdf))
                snapBundle.putString("mobile_ad_id", hashIdf);
            if (!TextUtils.isEmpty(hashEmail))
                snapBundle.putString("email_hashed", hashEmail);
            if (!TextUtils.isEmpty(hashPhone))
                snapBundle.putString("phone_number_hashed", hashPhone);

            //for purchase = total amt in cart
            if (!TextUtils.isEmpty(total))
                snapBundle.putString("price_snap", total);
            String numberOfItems = "";
            // The item count is only a presence check. The value sent comes from getCartQuantity
            // on the same cart model. A null items count throws and drops the event.
            if (CyvobexApplication.getApplication().getCartPlusModel() != null && CyvobexApplication.getApplication().getCartPlusModel().getData() != null) {
                numberOfItems = CyvobexApplication.getApplication().getCartPlusModel().getData().getItemsCount().toString();
            }
            if (!TextUtils.isEmpty(numberOfItems)) {
                snapBundle.putString("number_of_items", getCartQuantity(CyvobexApplication.getApplication().getCartPlusModel()));
            }
            // The item ids come from the current cart model, not from the bagItems passed in.
            String itemIds = new CartPlusHelper().getCartItemsProductIds(CyvobexApplication.getApplication().getCartPlusModel());
            if (!TextUtils.isEmpty(itemIds))
                snapBundle.putString("item_ids", itemIds);
            if (!TextUtils.isEmpty(getHashedIpAddress()))
                snapBundle.putString("ip_address", getHashedIpAddress());
            snapBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            if (!TextUtils.isEmpty(transactionID))
                snapBundle.putString("transaction_id", transactionID);
            // The Snap event goes out before the Firebase purchase. A failure at 264 or 266 still
            // leaves the Snap event sent, but a failure in the Snap block means no Firebase
            // purchase is logged.
            FirebaseBTQAnalytics.this.snapPurchase(snapBundle);

            // The experiment list is attached only to the Firebase event, never to the Snap event.
            if (GlobalConfig.jsonTrafficExp != null) {
                bundle.putString("exp_list", GlobalConfig.jsonTrafficExp.toString());
            }
            FirebaseBTQAnalytics.this.logEvent("purchase", bundle, false);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }




}
