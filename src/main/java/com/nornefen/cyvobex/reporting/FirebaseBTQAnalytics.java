package com.nornefen.cyvobex.reporting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.helper.CartPlusHelper;
import com.nornefen.cyvobex.helper.GlobalConfig;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.ImpressionModelObject;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.reporting.insider.model.InsiderProgressCheckoutModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Builds and logs Firebase analytics events for products, wishlist, promotions
 * and checkout steps.
 */
public class FirebaseBTQAnalytics {
    FirebaseAnalytics mFirebaseAnalytics;
    private MyBag myBag;
    Tracker mTracker;
    private String mScreenName = "Home";
    private UserSharedPreferences sharedPreferences;
    private UserProfileSharedPreferences userProfileSharedPreferences;
    public String user_pseudo_id = "";

    Context context;

    /**
     * Helpers are created in order, and if one constructor throws, it and the fields after it stay
     * null. Methods that read sharedPreferences then throw inside their own try and log nothing.
     */
    public FirebaseBTQAnalytics() {
        try {
            this.userProfileSharedPreferences = new UserProfileSharedPreferences();
            this.sharedPreferences = new UserSharedPreferences();
            this.myBag = new MyBag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getmScreenName() {
        return mScreenName;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    private Country countryPrice = null;

    public void productOnClickEventTracking(BrandProduct brandProduct, String listName, int position, String listId, String genderKey, String countrySelected) {
        try {
            conversionPrice(brandProduct.getFinalPrice());
            Bundle itemBundle = new Bundle();
            String id = brandProduct.getEntityId();
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, brandProduct.getName());

            String category = brandProduct.getCategory_name();

            // Null or empty category, variant and brand are sent as "na", but the
            // ProductDataAnalytic below receives the raw values, including null.
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, !StringUtils.isNullOrEmpty(category) ? category : "na");
            String variant = brandProduct.getItem_variant();
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, !StringUtils.isNullOrEmpty(variant) ? variant : "na");
            String brandNames = brandProduct.getBrandname();

            itemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, !StringUtils.isNullOrEmpty(brandNames) ? brandNames : "na");
            itemBundle.putDouble(FirebaseAnalytics.Param.PRICE, StringUtils.checkValidDoubleValue(brandProduct.getFinalPrice()));
            itemBundle.putString(FirebaseAnalytics.Param.CURRENCY, Helper.getSharedHelper().getCurrencyCode());
            itemBundle.putLong(FirebaseAnalytics.Param.INDEX, position);
            itemBundle.putString("item_list", listName);
            itemBundle.putString("list_owner", listId);

            String category_id = brandProduct.getCategoryId();
            // TextUtils.isEmpty is true for both null and "", so both become "na".
            category_id = android.text.TextUtils.isEmpty(category_id) ? "na" : category_id;
            itemBundle.putString("category_id", category_id);

            String brand_id = brandProduct.getBrandID();
            brand_id = TextUtils.isEmpty(brand_id) ? "na" : brand_id;
            itemBundle.putString("brand_id", brand_id);
            itemBundle.putString(FirebaseAnalytics.Param.QUANTITY, brandProduct.getQty_available());
            itemBundle.putString(FirebaseAnalytics.Param.COUPON, "na");
            itemBundle.putString("image_url", brandProduct.getImageUrl());
            itemBundle.putString("store", getStoreGender(genderKey));

            itemBundle.putString("store_id", getStoreValue(countrySelected));
            Bundle eventBundle = new Bundle();
            // The items parameter holds one nested bundle for the clicked product, not a list.
            eventBundle.putBundle("items", itemBundle);
            eventBundle.putString("item_list", listName);

            ProductDataAnalytic productDataAnalytic = new ProductDataAnalytic();
            productDataAnalytic.setProductId(id);
            productDataAnalytic.setName(brandProduct.getName());
            productDataAnalytic.setCategory(category);
            productDataAnalytic.setVariant(variant);
            productDataAnalytic.setBrand(brandNames);
            productDataAnalytic.setPrice(getDouble(brandProduct.getFinalPrice()));
            productDataAnalytic.setQuantity(getIntegerOnly(brandProduct.getQty_available()));
            productDataAnalytic.setSku(brandProduct.getSku());
            productDataAnalytic.setCoupon("na");
            productDataAnalytic.setPosition(position);
            productDataAnalytic.setUrl("na");
            productDataAnalytic.setImage_url(brandProduct.getImageUrl());
            productDataAnalytic.setBrandId(brand_id);
            productDataAnalytic.setCategoryId(category_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void myAccountEventTracking(String optionName, String optionSlot) {
        try {
            Bundle eventBundle = new Bundle();
            eventBundle.putString("OptionName", optionName);
            eventBundle.putString("OptionSlot", optionSlot);

            // A null country code throws NullPointerException here and the event is not logged.
            eventBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            eventBundle.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");
            logEvent("my_account", eventBundle, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addToWishListEventTracking(BrandProduct brandProduct, int position, String genderKey, String countrySelected,
                                           String listName, String listId, String listAction, String recommender) {
        try {
            Bundle eventBundle = new Bundle();
            // Only empty strings are replaced with "na", and a null listId or listName is passed
            // through as null.
            listId = listId != null && listId.isEmpty() ? "na" : listId;
            listName = listName != null && listName.isEmpty() ? "na" : listName;
            String isExp = brandProduct.getExpressDeliveryIcon() != null && !TextUtils.isEmpty(brandProduct.getExpressDeliveryIcon()) ?
                    "true" : "false";

            // The recommender is skipped when empty, null or the literal upper-case "NULL". The
            // comparison is case-sensitive, so "null" is still sent.
            if (!TextUtils.isEmpty(recommender) && !recommender.equals("NULL")) {
                eventBundle.putString("recommender", recommender);
            }
            eventBundle.putString("express_delivery", isExp);
            String category = !StringUtils.isNullOrEmpty(brandProduct.getCategory_name()) ? brandProduct.getCategory_name() : "na";
            String brandName = !StringUtils.isNullOrEmpty(brandProduct.getBrandname()) ? brandProduct.getBrandname() : "na";
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, brandProduct.getName());
            // In this event ITEM_ID carries the SKU and product_id carries the entity id. The
            // click event instead puts the entity id in ITEM_ID.
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, brandProduct.getSku());
            eventBundle.putString("product_id", brandProduct.getEntityId());
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, brandName);
            eventBundle.putDouble(FirebaseAnalytics.Param.PRICE, StringUtils.checkValidDoubleValue(brandProduct.getFinalPrice()));
            eventBundle.putString(FirebaseAnalytics.Param.CURRENCY, Helper.getSharedHelper().getCurrencyCode());
            // Quantity is sent as a long here but as the raw string in the click event, so the
            // same parameter has different types across events.
            eventBundle.putLong(FirebaseAnalytics.Param.QUANTITY, StringUtils.checkValidIntegerValue(brandProduct.getQty_available()));

            String category_id = brandProduct.getCategoryId();
            category_id = TextUtils.isEmpty(category_id) ? "na" : category_id;
            eventBundle.putString("category_id", category_id);

            String brand_id = brandProduct.getBrandID();
            brand_id = TextUtils.isEmpty(brand_id) ? "na" : brand_id;
            eventBundle.putString("brand_id", brand_id);

            eventBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            eventBundle.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");

            eventBundle.putString("list_name", listName);
            eventBundle.putString("list_id", listId);
            // item_list is added only when a list action is given, so the event may lack this key.
            if (listAction != null && !listAction.isEmpty()) {
                eventBundle.putString("item_list", listAction);
            }

            eventBundle.putString(FirebaseAnalytics.Param.COUPON, "na");
            eventBundle.putString("image_url", brandProduct.getImageUrl());
            eventBundle.putString("store", getStoreGender(genderKey));
            eventBundle.putString("store_id", getStoreValue(countrySelected));

            ProductDataAnalytic productDataAnalytic = new ProductDataAnalytic();
            productDataAnalytic.setProductId(brandProduct.getEntityId());
            productDataAnalytic.setName(brandProduct.getName());
            productDataAnalytic.setCategory(brandProduct.getCategory_name());
            productDataAnalytic.setVariant(brandProduct.getItem_variant());
            productDataAnalytic.setBrand(brandProduct.getBrandname());
            productDataAnalytic.setPrice(getDouble(brandProduct.getFinalPrice()));
            productDataAnalytic.setQuantity(getIntegerOnly(brandProduct.getQty_available()));
            productDataAnalytic.setSku(brandProduct.getSku());
            productDataAnalytic.setCoupon("na");
            productDataAnalytic.setPosition(position);
            productDataAnalytic.setUrl("na");
            productDataAnalytic.setImage_url(brandProduct.getImageUrl());
            productDataAnalytic.setBrandId(brand_id);
            productDataAnalytic.setCategoryId(category_id);

            // The experiment list is read from global state at call time and sent as its JSON
            // text.
            JSONObject jsonObject = GlobalConfig.jsonTrafficExp;
            if (jsonObject != null) {
                eventBundle.putString("exp_list", jsonObject.toString());
            }
            logEvent("add_to_wishlist", eventBundle, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The context field must hold a non-null Context before this is called.
     */
    public void userPseudo() {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.getAppInstanceId()
                .addOnCompleteListener(
                        new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                // The app instance id arrives asynchronously, so user_pseudo_id
                                // stays "" until the task succeeds. On failure nothing is stored
                                // in preferences.
                                if (task.isSuccessful()) {
                                    user_pseudo_id = task.getResult();
                                    userProfileSharedPreferences.setUserPseudo(user_pseudo_id);
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("user_pseudo_id", user_pseudo_id);

                                }
                            }
                        });

    }

    public void ecommerceImpressionEventTracking(ArrayList<ImpressionModelObject> impressionModelObject, String juspayResponse, String countrySelected,
                                                 String blockId, String blockName, String position, Long displayTime, boolean isHeaderVisisble) {


        try {
            // One mkt_promotion_impression event is logged per impression object. A null list
            // throws before any event is logged.
            for (ImpressionModelObject impressionObject : impressionModelObject) {


                Bundle eventBundle = new Bundle();
                ArrayList<Bundle> promotionsList = new ArrayList<>();
                eventBundle = new Bundle();

                eventBundle.putString("PageName", StringUtils.commonNullCheck(impressionObject.pageName));
                eventBundle.putString("page_slot", StringUtils.commonNullCheck(impressionObject.pageSlot));

                // Creative name and id are sent only when the header is not visible, and isHeader
                // is always sent so the two cases can be told apart.
                if (!isHeaderVisisble) {

                    String creativeName = impressionObject.creativeName;
                    // Null, empty and the placeholder "na" are all treated as absent, so the key
                    // is left out rather than sent with "na".
                    if (null != creativeName && !TextUtils.isEmpty(creativeName) && !creativeName.equals("na")) {
                        eventBundle.putString("creative_name", StringUtils.commonNullCheck(creativeName));
                    }

                    String creativeId = impressionObject.creativeId;
                    if (null != creativeId && !TextUtils.isEmpty(creativeId) && !creativeId.equals("na")) {
                        eventBundle.putString("creative_id", StringUtils.commonNullCheck(creativeId));
                    }
                }

                eventBundle.putBoolean("isHeader", isHeaderVisisble);

                eventBundle.putString("promotion_type", StringUtils.commonNullCheck(impressionObject.promotionType));
                eventBundle.putString("creative_slot", StringUtils.commonNullCheck(impressionObject.creativeSlot));

                String creativeKey = impressionObject.creativeKey;
                if (null != creativeKey && !TextUtils.isEmpty(creativeKey) && !creativeKey.equals("na")) {
                    eventBundle.putString("creative_key", StringUtils.commonNullCheck(creativeKey));
                }

                eventBundle.putString("promotion_name", StringUtils.commonNullCheck(impressionObject.promotionName));

                // The gender key is read from preferences for each impression rather than taken as
                // a parameter, unlike the other promotion method.
                String genderKey = sharedPreferences.getKeyGenderKey();
                eventBundle.putString("store", getStoreGender(genderKey));
                eventBundle.putString("store_id", getStoreValue(countrySelected));
                eventBundle.putString("store_country", StringUtils.commonNullCheck(sharedPreferences.countryCode().toLowerCase()));
                eventBundle.putString("store_language", StringUtils.commonNullCheck(sharedPreferences.isArabicMode() ? "ar" : "en"));


                eventBundle.putString("content_type", "Internal Promotions");
                // Block id, block name and position follow the same rule: they are left out when
                // null, empty or "na".
                if (null != blockId && !TextUtils.isEmpty(blockId) && !blockId.equals("na")) {
                    eventBundle.putString("block_id", blockId);
                }
                if (null != blockName && !TextUtils.isEmpty(blockName) && !blockName.equals("na")) {
                    eventBundle.putString("block_name", blockName);
                }
                if (null != position && !TextUtils.isEmpty(position) && !position.equals("na")) {
                    eventBundle.putString("position", position);
                }

                // displayTime is a boxed Long, so a null value throws NullPointerException when it
                // is unboxed here. The catch sits outside the loop, so that exception, or any
                // other in one impression, also stops logging for every impression after it.
                if (displayTime > 0) {
                    eventBundle.putLong("displayTime", displayTime.longValue());
                }

                logEvent("mkt_promotion_impression", eventBundle, false);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void promotionClickEventTracking(String storeId, String storeLanguage, String captureInterstitialAd, String promotionType, String creativeName,
                                            String creativeSlot, String creativeId, String creativeKey, String pageSlot, String pageName,
                                            String genderKey, String countrySelected, String promotionName, String blockId, String blockName, String position) {
        try {
            Bundle eventBundle;
            ArrayList<Bundle> promotionsList = new ArrayList<>();
            eventBundle = new Bundle();
            // Creative fields are put as given, with no "na" filtering, unlike the block fields
            // further down.
            eventBundle.putString("creative_name", creativeName);
            eventBundle.putString("promotion_type", promotionType);

            eventBundle.putString("page_slot", pageSlot);
            eventBundle.putString("creative_slot", creativeSlot);
            eventBundle.putString("creative_id", creativeId);
            eventBundle.putString("creative_key", creativeKey);

            eventBundle.putString("PageName", pageName);
            eventBundle.putString("promotion_name", StringUtils.commonNullCheck(promotionName));
            eventBundle.putString("store", getStoreGender(genderKey));
            eventBundle.putString("store_id", getStoreValue(countrySelected));

            eventBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            eventBundle.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");

            eventBundle.putString("content_type", "Internal Promotions");
            if (null != blockId && !TextUtils.isEmpty(blockId) && !blockId.equals("na")) {
                eventBundle.putString("block_id", blockId);
            }
            if (null != blockName && !TextUtils.isEmpty(blockName) && !blockName.equals("na")) {
                eventBundle.putString("block_name", blockName);
            }
            if (null != position && !TextUtils.isEmpty(position) && !position.equals("na")) {
                eventBundle.putString("position", position);
            }

            // Clicks are always reported as not coming from the header.
            eventBundle.putBoolean("isHeader", false);

            logEvent("promotion_click", eventBundle, false);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void checkoutOnTagManagerEventTrackingCartPlus(CartPlusModel cartPlusModel, String genderKey, String countrySelected, String isCartContainGiftCard) {
        try {
            CartPlusHelper cartPlusHelper = new CartPlusHelper();

            String cartItems = cartPlusHelper.getCartItemsProductIds(cartPlusModel);

            Bundle eventBundle;
            eventBundle = new Bundle();

            eventBundle.putString("store", getStoreGender(genderKey));
            eventBundle.putString("store_id", getStoreValue(countrySelected));
            eventBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            eventBundle.putLong("cart_size", cartPlusModel.getData().getItemsCount());
            eventBundle.putString("is_gift_card", isCartContainGiftCard);
            // The grand total is parsed as a float, so a null total throws NullPointerException
            // and a non-numeric one throws NumberFormatException. Either way the event is dropped
            // by the catches. Float keeps about seven significant digits, so "12.500" becomes
            // 12.5, but "1234567.89" is stored as 1234567.875.
            eventBundle.putFloat("cart_value", Float.parseFloat(cartPlusModel.getData().getGrandTotal()));
            eventBundle.putString("cart_items", cartItems != null ? cartItems : "na");
            // Checkout steps are numbered across methods: 1 for begin_checkout, 2 for the
            // in-progress event and 3 for the option event. Changing one number desynchronises the
            // funnel.
            eventBundle.putLong("checkout_step", 1);
            String languageCode = sharedPreferences.isArabicMode() ? "ar" : "en";

            eventBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            eventBundle.putString("store_language", languageCode);

            JSONObject jsonObject = GlobalConfig.jsonTrafficExp;
            if (jsonObject != null) {
                eventBundle.putString("exp_list", jsonObject.toString());
            }

            logEvent("begin_checkout", eventBundle, false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void checkoutOnTagManagerEventTracking(ArrayList<MyBagItemDetails> cartItemDetails, CheckoutSegment checkoutSegment, String genderKey, String countrySelected, String grandTotal, String cartContainsGiftCard) {
        try {
            ArrayList<MyBagItemDetails> myBagItemsList = new ArrayList<>();
            // A null value from an empty list is replaced with "na" when the event is built.
            String cartItems = getCartItemName(cartItemDetails);


            Bundle eventBundle;
            eventBundle = new Bundle();

            eventBundle.putString("store", getStoreGender(genderKey));
            eventBundle.putString("store_id", getStoreValue(countrySelected));
            eventBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            // cart_size counts the entries in the list, not their summed quantities. The CartPlus
            // variants use the model's item count instead.
            eventBundle.putLong("cart_size", cartItemDetails.size());
            eventBundle.putString("is_gift_card", cartContainsGiftCard);
            eventBundle.putFloat("cart_value", Float.parseFloat(grandTotal));

            eventBundle.putString("cart_items", cartItems != null ? cartItems : "na");
            eventBundle.putLong("checkout_step", 1);
            String languageCode = sharedPreferences.isArabicMode() ? "ar" : "en";

            eventBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            eventBundle.putString("store_language", languageCode);
            JSONObject jsonObject = GlobalConfig.jsonTrafficExp;
            if (jsonObject != null) {
                eventBundle.putString("exp_list", jsonObject.toString());
            }


            logEvent("begin_checkout", eventBundle, false);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkoutOptionOnTagManagerEventTrackingCartPlus(String genderKey, String countrySelected, String buyNow, String productsSKUs, String itemPrice) {
        // These three calls run outside the try block, so an exception from the application, the
        // cart model or the helper reaches the caller instead of being printed.
        CartPlusHelper cartPlusHelper = new CartPlusHelper();
        CartPlusModel cartPlusModel = CyvobexApplication.getApplication().getCartPlusModel();
        String cartItems = cartPlusHelper.getCartItemsProductIds(cartPlusModel);
        Bundle checkoutParamBundle = new Bundle();
        Bundle eventBundle = new Bundle();
        try {
            ArrayList<MyBagItemDetails> myBagItemsList = new ArrayList<>();
            eventBundle.putString("store", getStoreGender(genderKey));
            eventBundle.putString("store_id", getStoreValue(countrySelected));
            // Only the exact string "true" selects the buy-now path, and a null buyNow throws here
            // before anything is logged. Buy-now reports a single item priced from itemPrice with
            // the SKUs as passed, while any other value reports the whole cart model.
            if (buyNow.equals("true")) {
                eventBundle.putLong("cart_size", 1);
                eventBundle.putFloat("cart_value", Float.parseFloat(itemPrice));
                eventBundle.putString("cart_items", productsSKUs != null ? productsSKUs : "na");
            } else {
                eventBundle.putLong("cart_size", cartPlusModel.getData().getItemsCount());
                eventBundle.putFloat("cart_value", Float.parseFloat(cartPlusModel.getData().getGrandTotal()));
                eventBundle.putString("cart_items", cartItems != null ? cartItems : "na");
            }

            eventBundle.putLong("checkout_step", 3);


            eventBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            checkoutParamBundle.putString("is_gift_card", buyNow);

            eventBundle.putString("store_language", (sharedPreferences.isArabicMode() ? "ar" : "en"));
            eventBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            JSONObject jsonObject = GlobalConfig.jsonTrafficExp;
            if (jsonObject != null) {
                checkoutParamBundle.putString("exp_list", jsonObject.toString());
            }
            logEvent("checkout_progress", eventBundle, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkoutInProgressOnTagManagerEventTrackingCartPlus(String genderKey, String countrySelected, String unusedKey, String isCartContainGiftCard) {
        CartPlusHelper cartPlusHelper = new CartPlusHelper();
        CartPlusModel cartPlusModel = CyvobexApplication.getApplication().getCartPlusModel();
        String cartItems = cartPlusHelper.getCartItemsProductIds(cartPlusModel);
        Bundle eventBundle = new Bundle();
        try {
            ArrayList<MyBagItemDetails> myBagItemsList = new ArrayList<>();
            eventBundle.putString("store", getStoreGender(genderKey));
            eventBundle.putString("store_id", getStoreValue(countrySelected));

            eventBundle.putLong("cart_size", cartPlusModel.getData().getItemsCount());
            eventBundle.putFloat("cart_value", Float.parseFloat(cartPlusModel.getData().getGrandTotal()));
            eventBundle.putString("is_gift_card", isCartContainGiftCard);
            eventBundle.putString("cart_items", cartItems != null ? cartItems : "na");
            // This is checkout step 2, between begin_checkout (1) and the option event (3).
            eventBundle.putLong("checkout_step", 2);
            eventBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            String languageCode = sharedPreferences.isArabicMode() ? "ar" : "en";
            eventBundle.putString("store_language", languageCode);

            eventBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());

            //Insider Event
            String country = "null";
            if (sharedPreferences != null) {
                String countryValue = sharedPreferences.countryCode();

                if (countryValue != null) {
                    // Lower-casing and then upper-casing with the default locale yields an
                    // upper-case code, for example "kw" becomes "KW". The literal string "null" is
                    // kept when no country code is available.
                    country = countryValue.toLowerCase(Locale.getDefault()).toUpperCase(Locale.getDefault());
                }
            }

            String itemCount = cartPlusModel.getData().getItemsCount().toString();
            String currencyCode = Helper.getSharedHelper().getCurrencyCode();
            String grandTotal = cartPlusModel.getData().getGrandTotal();
            Objects.requireNonNull(grandTotal);
            String storeID = getStoreValue(countrySelected);
            String isCartCnGiftCard = isCartContainGiftCard;
            String language = languageCode;
            // The Insider step number is kept equal to the checkout_step value logged above.
            String shippingStep = "2";
            String itemId = cartItems != null ? cartItems : "na";

            InsiderProgressCheckoutModel insiderProgressCheckoutModel = InsiderProgressCheckoutModel.from(itemCount,
                    currencyCode, grandTotal, storeID, isCartCnGiftCard, country, language, shippingStep, itemId);

            // The Insider checkout event is sent before the Firebase one, so if Insider tracking
            // throws, the catch below skips checkout_progress as well.
            CyvobexApplication.getApplication().getAnalyticsHandler().getInsiderAnalytics().trackProgressCheckoutEventInsider(insiderProgressCheckoutModel);


            JSONObject jsonObject = GlobalConfig.jsonTrafficExp;
            if (jsonObject != null) {
                eventBundle.putString("exp_list", jsonObject.toString());
            }

            logEvent("checkout_progress", eventBundle, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins product ids with commas and no spaces, for example ids "12" and "34" give "12,34". An
     * empty list returns null and a null list throws NullPointerException.
     */
    public String getCartItemName(List<MyBagItemDetails> cartItems) {
        String cartItemName = null;
        for (MyBagItemDetails itemDetails : cartItems) {
            if (cartItemName == null) {
                cartItemName = itemDetails.productId;
            } else {
                cartItemName = cartItemName + "," + itemDetails.productId;
            }
        }
        return cartItemName;
    }

    /**
     * Non-numeric text such as "abc" yields 0.0, while "12.5" yields 12.5. Surrounding whitespace
     * is accepted by Double.valueOf. A null value throws NullPointerException, which is not caught
     * here.
     */
    public Double getDouble(String value) {
        Double priceInDouble = 0.0;
        try {
            priceInDouble = Double.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return priceInDouble;
    }


}
