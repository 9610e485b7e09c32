/*
 * Turns shopping, browsing, account and checkout actions into named Firebase Analytics events.
 * Most public methods fill an Android Bundle from their arguments, the saved user and store
 * preferences and the application's cart-plus model, then pass it to logEvent, which strips a
 * deeplink key from non-purchase events, folds per-screen page-load names into page_loaded through
 * eventMapper and logs through the injected FirebaseAnalytics. Amounts pass through
 * conversionPrice, store data through getStoreGender and getStoreValue. Purchase, product-view and
 * sign-in paths also log Snap* companion events carrying SHA-256 hex hashes of the saved ad id,
 * email, phone and device IP. Page loads update the application's current and previous screen and
 * source fields, so they must be called in screen order. Injected fields are set only after the
 * constructor returns, and most methods print any exception and drop the event.
 */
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
import javax.inject.Inject;
import com.nornefen.cyvobex.model.CategoryTree;
import com.google.gson.Gson;
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData;
import com.nornefen.cyvobex.model.cartplus.Item;
import com.nornefen.cyvobex.model.cartplus.ItemCollection;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import com.nornefen.cyvobex.helper.CartItem;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel;
import com.nornefen.cyvobex.reporting.event.model.adjust.PageViewEventData;
import com.nornefen.cyvobex.reporting.insider.model.InsiderPageLoadEventData;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import java.util.Iterator;
import java.util.Map;
import com.google.android.gms.analytics.HitBuilders;
import com.nornefen.cyvobex.helper.PaymentHelper;
import com.nornefen.cyvobex.model.ProductDetail;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.Arrays;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import java.io.IOException;
import java.util.Date;
import com.nornefen.cyvobex.helper.DynamicLinkCreation;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;

/**
 * Builds and logs Firebase analytics events for products, wishlist, promotions
 * and checkout steps.
 */
public class FirebaseBTQAnalytics {
    /**
     * Set by field injection after the constructor has returned, so it is still null inside the
     * constructor. Every event this class logs reaches it through logFirebaseEvent, and
     * setUserProperty, logAnalyticsScreen, setFireBaseProperties and gettingIdf call it directly
     * for user properties, the current screen and the user id.
     */
    @Inject FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Created in the constructor. Only enhancedScreenEventTracking reads it, to fetch recent
     * search suggestions whose English titles go with the recent_search_list page load.
     */
    private MyBag myBag;
    /**
     * Injected screen-view tracker. logAnalyticsScreen sets its screen name and sends a
     * ScreenViewBuilder hit next to Firebase's current-screen call.
     */
    @Inject Tracker mTracker;
    /**
     * Last page name recorded by getCommonPageLoadData, kept with any bracket suffix, for example
     * "Brand [Shoes]", and returned by getmScreenName. It stays "Home" until the first page load.
     */
    private String mScreenName = "Home";


    /**
     * Source of the store country code, Arabic mode, gender keys and saved country JSON for most
     * events. It is created in the constructor; if that creation throws, it stays null and the
     * resulting NullPointerException in each method is printed by that method's catch.
     */
    private UserSharedPreferences sharedPreferences;

    /**
     * Profile store read for the advertising id (IDF), email, mobile number, user id and gender.
     * userPseudo and gettingIdf write the pseudo id and the IDF into it.
     */
    private UserProfileSharedPreferences userProfileSharedPreferences;
    /**
     * Firebase app instance id once userPseudo's task succeeds. It is empty until then and is
     * written from the completion listener, not from the calling thread.
     */
    public String user_pseudo_id = "";

    /**
     * Injected application context used for FirebaseAnalytics.getInstance, the package version
     * lookup and the advertising id. Like the other injected fields, it is unset during
     * construction.
     */
    @Inject Context context;

    @Inject
    public FirebaseBTQAnalytics() {
        try {
            this.userProfileSharedPreferences = new UserProfileSharedPreferences();
            this.sharedPreferences = new UserSharedPreferences();
            this.myBag = new MyBag();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the name stored by the most recent getCommonPageLoadData call, bracket suffix
     * included, or "Home" before any page load.
     */
    public String getmScreenName() {
        return mScreenName;
    }

    /**
     * Returns the injected instance, which is null until field injection has run.
     */
    public FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }

    /**
     * Country parsed from the saved country JSON by the latest conversionPrice call that found
     * non-empty country info. Such calls overwrite it; it is not cleared when the saved info later
     * becomes empty.
     */
    private Country countryPrice = null;

    /**
     * Builds a product-click item bundle, an event bundle and a ProductDataAnalytic from a listing
     * product, the list name and id, the position and the store keys. Missing category, variant,
     * brand, category id and brand id are replaced by "na", and any exception, including a null
     * brandProduct, is printed.
     */
    public void productOnClickEventTracking(BrandProduct brandProduct, String listName, int position, String listId, String genderKey, String countrySelected) {
        try {
            // The converted string is discarded; the lasting effect of this call is that
            // countryPrice holds the parsed saved country.
            conversionPrice(brandProduct.getFinalPrice());
            Bundle itemBundle = new Bundle();
            // Here item_id carries the entity id, whereas the wishlist and purchase paths put the
            // SKU under item_id and the entity id under product_id.
            String id = brandProduct.getEntityId();
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, brandProduct.getName());

            String category = brandProduct.getCategory_name();

            // Missing category, variant and brand are written as "na" rather than left out, so
            // these keys are present in every bundle this method builds.
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, !StringUtils.isNullOrEmpty(category) ? category : "na");
            String variant = brandProduct.getItem_variant();
            itemBundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, !StringUtils.isNullOrEmpty(variant) ? variant : "na");
            String brandNames = brandProduct.getBrandname();

            itemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, !StringUtils.isNullOrEmpty(brandNames) ? brandNames : "na");
            // checkValidDoubleValue from StringUtils turns the final-price text into the double
            // stored under PRICE. Quantity, by contrast, is stored below as the raw
            // available-quantity string.
            itemBundle.putDouble(FirebaseAnalytics.Param.PRICE, StringUtils.checkValidDoubleValue(brandProduct.getFinalPrice()));
            itemBundle.putString(FirebaseAnalytics.Param.CURRENCY, Helper.getSharedHelper().getCurrencyCode());
            // The position goes in as a long under Firebase's INDEX parameter. item_list and
            // list_owner hold listName and listId exactly as passed, null included.
            itemBundle.putLong(FirebaseAnalytics.Param.INDEX, position);
            itemBundle.putString("item_list", listName);
            itemBundle.putString("list_owner", listId);

            String category_id = brandProduct.getCategoryId();
            // TextUtils.isEmpty treats null and "" alike, so both become "na".
            category_id = android.text.TextUtils.isEmpty(category_id) ? "na" : category_id;
            itemBundle.putString("category_id", category_id);

            String brand_id = brandProduct.getBrandID();
            brand_id = TextUtils.isEmpty(brand_id) ? "na" : brand_id;
            itemBundle.putString("brand_id", brand_id);
            itemBundle.putString(FirebaseAnalytics.Param.QUANTITY, brandProduct.getQty_available());
            itemBundle.putString(FirebaseAnalytics.Param.COUPON, "na");
            itemBundle.putString("image_url", brandProduct.getImageUrl());
            // getStoreGender falls back to the saved gender key when genderKey is null or empty.
            // getStoreValue falls back to the saved store id when countrySelected is null or
            // empty.
            itemBundle.putString("store", getStoreGender(genderKey));

            itemBundle.putString("store_id", getStoreValue(countrySelected));
            Bundle eventBundle = new Bundle();
            // The item bundle is nested under "items" as one Bundle rather than a list, and
            // item_list is repeated at event level.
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

    /**
     * Logs my_account with the chosen option's name and slot plus store country and language. The
     * country code is lowercased, so a null saved country code throws here and the catch drops the
     * event.
     */
    public void myAccountEventTracking(String optionName, String optionSlot) {
        try {
            Bundle eventBundle = new Bundle();
            eventBundle.putString("OptionName", optionName);
            eventBundle.putString("OptionSlot", optionSlot);

            eventBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            // Language is "ar" in Arabic mode and "en" otherwise; most events in this class repeat
            // this rule for store_language.
            eventBundle.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");
            logEvent("my_account", eventBundle, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs add_to_wishlist for a listing product with item, price, quantity, ids, list and store
     * data. recommender is added only when it is non-empty and not the literal "NULL", and
     * item_list only when listAction is non-empty. An exception while building the bundle, such as
     * a null brandProduct, drops the event through the catch.
     */
    public void addToWishListEventTracking(BrandProduct brandProduct, int position, String genderKey, String countrySelected,
                                           String listName, String listId, String listAction, String recommender) {
        try {
            Bundle eventBundle = new Bundle();
            // Only "" is replaced by "na"; a null listId or listName stays null, and putString
            // then stores a null value under that key.
            listId = listId != null && listId.isEmpty() ? "na" : listId;
            listName = listName != null && listName.isEmpty() ? "na" : listName;
            // express_delivery is the text "true" when the product has a non-empty express
            // delivery icon and "false" otherwise. It is not a boolean parameter.
            String isExp = brandProduct.getExpressDeliveryIcon() != null && !TextUtils.isEmpty(brandProduct.getExpressDeliveryIcon()) ?
                    "true" : "false";

            if (!TextUtils.isEmpty(recommender) && !recommender.equals("NULL")) {
                eventBundle.putString("recommender", recommender);
            }
            eventBundle.putString("express_delivery", isExp);
            String category = !StringUtils.isNullOrEmpty(brandProduct.getCategory_name()) ? brandProduct.getCategory_name() : "na";
            String brandName = !StringUtils.isNullOrEmpty(brandProduct.getBrandname()) ? brandProduct.getBrandname() : "na";
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, brandProduct.getName());
            // For wishlist events item_id is the SKU and product_id is the entity id.
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, brandProduct.getSku());
            eventBundle.putString("product_id", brandProduct.getEntityId());
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
            eventBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, brandName);
            eventBundle.putDouble(FirebaseAnalytics.Param.PRICE, StringUtils.checkValidDoubleValue(brandProduct.getFinalPrice()));
            eventBundle.putString(FirebaseAnalytics.Param.CURRENCY, Helper.getSharedHelper().getCurrencyCode());
            // Quantity is stored as a long through checkValidIntegerValue on the
            // available-quantity text, unlike the click bundle, which keeps it as a string.
            eventBundle.putLong(FirebaseAnalytics.Param.QUANTITY, StringUtils.checkValidIntegerValue(brandProduct.getQty_available()));

            String category_id = brandProduct.getCategoryId();
            category_id = TextUtils.isEmpty(category_id) ? "na" : category_id;
            eventBundle.putString("category_id", category_id);

            String brand_id = brandProduct.getBrandID();
            brand_id = TextUtils.isEmpty(brand_id) ? "na" : brand_id;
            eventBundle.putString("brand_id", brand_id);

            // A null saved country code throws at toLowerCase; the catch then drops the whole
            // event, as in the other methods that read it this way.
            eventBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            eventBundle.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");

            eventBundle.putString("list_name", listName);
            eventBundle.putString("list_id", listId);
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

            // GlobalConfig.jsonTrafficExp is shared global state. When it is set, its serialized
            // JSON rides along as exp_list on wishlist, checkout, purchase, product-view and
            // add-to-cart events.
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
     * Requests the Firebase app instance id asynchronously. On success it stores the id in
     * user_pseudo_id and in the profile preferences; on failure nothing is written, so both keep
     * their earlier values. It calls FirebaseAnalytics.getInstance on the injected context, so
     * context must already be injected when this is called.
     */
    public void userPseudo() {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.getAppInstanceId()
                .addOnCompleteListener(
                        new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                if (task.isSuccessful()) {
                                    user_pseudo_id = task.getResult();
                                    userProfileSharedPreferences.setUserPseudo(user_pseudo_id);
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("user_pseudo_id", user_pseudo_id);

                                }
                            }
                        });

    }

    /**
     * Logs one mkt_promotion_impression event per impression object. Every event shares the block
     * id, block name, position, display time and header flag passed in. Creative name and id are
     * sent only when isHeaderVisisble is false, and optional fields are skipped when they are
     * null, empty or "na".
     */
    public void ecommerceImpressionEventTracking(ArrayList<ImpressionModelObject> impressionModelObject, String juspayResponse, String countrySelected,
                                                 String blockId, String blockName, String position, Long displayTime, boolean isHeaderVisisble) {


        try {
            // The try wraps the whole loop, so an exception on one impression, such as a null
            // displayTime being unboxed, stops the impressions after it from being logged.
            for (ImpressionModelObject impressionObject : impressionModelObject) {


                Bundle eventBundle = new Bundle();
                ArrayList<Bundle> promotionsList = new ArrayList<>();
                eventBundle = new Bundle();

                eventBundle.putString("PageName", StringUtils.commonNullCheck(impressionObject.pageName));
                eventBundle.putString("page_slot", StringUtils.commonNullCheck(impressionObject.pageSlot));

                // Header impressions omit creative_name and creative_id entirely; creative_key
                // below is still sent for both header and non-header impressions when it has a
                // value.
                if (!isHeaderVisisble) {

                    String creativeName = impressionObject.creativeName;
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

                // The store comes from the saved gender key here rather than from an argument,
                // while store_id still uses countrySelected.
                String genderKey = sharedPreferences.getKeyGenderKey();
                eventBundle.putString("store", getStoreGender(genderKey));
                eventBundle.putString("store_id", getStoreValue(countrySelected));
                eventBundle.putString("store_country", StringUtils.commonNullCheck(sharedPreferences.countryCode().toLowerCase()));
                eventBundle.putString("store_language", StringUtils.commonNullCheck(sharedPreferences.isArabicMode() ? "ar" : "en"));


                // content_type is fixed to "Internal Promotions" for promotion impressions and
                // promotion clicks alike.
                eventBundle.putString("content_type", "Internal Promotions");
                // Optional block fields are added only when non-null, non-empty and not "na"; for
                // example blockId "na" leaves block_id out of the event.
                if (null != blockId && !TextUtils.isEmpty(blockId) && !blockId.equals("na")) {
                    eventBundle.putString("block_id", blockId);
                }
                if (null != blockName && !TextUtils.isEmpty(blockName) && !blockName.equals("na")) {
                    eventBundle.putString("block_name", blockName);
                }
                if (null != position && !TextUtils.isEmpty(position) && !position.equals("na")) {
                    eventBundle.putString("position", position);
                }

                // displayTime is a boxed Long, so a null value throws on unboxing here. Only
                // positive durations are sent.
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

    /**
     * Logs one promotion_click event. Unlike impressions, creative name, id, key, page slot and
     * page name are put as given, even when null or "na", and isHeader is fixed to false. Block
     * id, block name and position still follow the non-empty, not-"na" rule.
     */
    public void promotionClickEventTracking(String storeId, String storeLanguage, String captureInterstitialAd, String promotionType, String creativeName,
                                            String creativeSlot, String creativeId, String creativeKey, String pageSlot, String pageName,
                                            String genderKey, String countrySelected, String promotionName, String blockId, String blockName, String position) {
        try {
            Bundle eventBundle;
            ArrayList<Bundle> promotionsList = new ArrayList<>();
            eventBundle = new Bundle();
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

            eventBundle.putBoolean("isHeader", false);

            logEvent("promotion_click", eventBundle, false);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs begin_checkout as checkout step 1 from the cart-plus model. cart_size is its item
     * count, cart_value its grand total parsed as a float, and cart_items the product-id text from
     * CartPlusHelper, or "na" when that is null.
     */
    public void checkoutOnTagManagerEventTrackingCartPlus(CartPlusModel cartPlusModel, String genderKey, String countrySelected, String isCartContainGiftCard) {
        try {
            CartPlusHelper cartPlusHelper = new CartPlusHelper();

            String cartItems = cartPlusHelper.getCartItemsProductIds(cartPlusModel);

            Bundle eventBundle;
            eventBundle = new Bundle();

            eventBundle.putString("store", getStoreGender(genderKey));
            eventBundle.putString("store_id", getStoreValue(countrySelected));
            eventBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            // getItemsCount returns a boxed value (it is converted with toString elsewhere), so a
            // null count, data or model throws here and the catch drops the event.
            eventBundle.putLong("cart_size", cartPlusModel.getData().getItemsCount());
            eventBundle.putString("is_gift_card", isCartContainGiftCard);
            // Float.parseFloat throws for a null or non-numeric grand total, which also drops the
            // event; "12.500" parses to 12.5.
            eventBundle.putFloat("cart_value", Float.parseFloat(cartPlusModel.getData().getGrandTotal()));
            eventBundle.putString("cart_items", cartItems != null ? cartItems : "na");
            // The checkout_step values are 1 for begin_checkout, 2 for
            // checkoutInProgressOnTagManagerEventTrackingCartPlus and 3 for
            // checkoutOptionOnTagManagerEventTrackingCartPlus.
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


    /**
     * Logs the same begin_checkout step-1 event from a bag-item list instead of the cart-plus
     * model. cart_size is the list size, cart_items the comma-joined product ids from
     * getCartItemName, and cart_value the grandTotal argument parsed as a float.
     */
    public void checkoutOnTagManagerEventTracking(ArrayList<MyBagItemDetails> cartItemDetails, CheckoutSegment checkoutSegment, String genderKey, String countrySelected, String grandTotal, String cartContainsGiftCard) {
        try {
            ArrayList<MyBagItemDetails> myBagItemsList = new ArrayList<>();
            // getCartItemName returns null for an empty list, which becomes "na" below; a null
            // list throws and drops the event.
            String cartItems = getCartItemName(cartItemDetails);


            Bundle eventBundle;
            eventBundle = new Bundle();

            eventBundle.putString("store", getStoreGender(genderKey));
            eventBundle.putString("store_id", getStoreValue(countrySelected));
            eventBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            // size counts bag lines, not units, so two units of one product on a single line count
            // as 1.
            eventBundle.putLong("cart_size", cartItemDetails.size());
            eventBundle.putString("is_gift_card", cartContainsGiftCard);
            // A null or non-numeric grandTotal throws here and ends in the catch with nothing
            // logged; "99.9" gives 99.9.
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

    /**
     * Logs checkout_progress as checkout step 3. When buyNow is "true" the event describes one
     * product bought directly: cart_size 1, cart_value from itemPrice and cart_items from
     * productsSKUs or "na". Otherwise it describes the whole cart-plus model held by the
     * application.
     */
    public void checkoutOptionOnTagManagerEventTrackingCartPlus(String genderKey, String countrySelected, String buyNow, String productsSKUs, String itemPrice) {
        // The cart model and its product ids are read before the try, so an exception from these
        // lookups is not caught here and reaches the caller.
        CartPlusHelper cartPlusHelper = new CartPlusHelper();
        CartPlusModel cartPlusModel = CyvobexApplication.getApplication().getCartPlusModel();
        String cartItems = cartPlusHelper.getCartItemsProductIds(cartPlusModel);
        Bundle checkoutParamBundle = new Bundle();
        Bundle eventBundle = new Bundle();
        try {
            ArrayList<MyBagItemDetails> myBagItemsList = new ArrayList<>();
            eventBundle.putString("store", getStoreGender(genderKey));
            eventBundle.putString("store_id", getStoreValue(countrySelected));
            // buyNow.equals throws for a null buyNow, which the catch turns into a dropped event.
            if (buyNow.equals("true")) {
                eventBundle.putLong("cart_size", 1);
                eventBundle.putFloat("cart_value", Float.parseFloat(itemPrice));
                eventBundle.putString("cart_items", productsSKUs != null ? productsSKUs : "na");
            } else {
                // On the cart path a missing model or data throws, and a non-numeric grand total
                // makes parseFloat throw; either way nothing is logged.
                eventBundle.putLong("cart_size", cartPlusModel.getData().getItemsCount());
                eventBundle.putFloat("cart_value", Float.parseFloat(cartPlusModel.getData().getGrandTotal()));
                eventBundle.putString("cart_items", cartItems != null ? cartItems : "na");
            }

            eventBundle.putLong("checkout_step", 3);


            eventBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            eventBundle.putString("is_gift_card", buyNow);

            eventBundle.putString("store_language", (sharedPreferences.isArabicMode() ? "ar" : "en"));
            eventBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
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
     * Logs checkout_progress as checkout step 2 from the application's cart-plus model. Before
     * that it builds an InsiderProgressCheckoutModel with the same count, currency, total, store,
     * gift-card flag, country, language and items and passes it to the application's
     * getInsiderAnalytics tracker. Because that call comes first, an exception in it also skips
     * the Firebase event.
     */
    public void checkoutInProgressOnTagManagerEventTrackingCartPlus(String genderKey, String countrySelected, String unusedKey, String isCartContainGiftCard) {
        // As in the step-3 method, these lookups sit outside the try, so their exceptions reach
        // the caller.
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
                    country = countryValue.toLowerCase(Locale.getDefault()).toUpperCase(Locale.getDefault());
                }
            }

            // itemCount is the boxed item count as text, so a count of 3 becomes "3".
            String itemCount = cartPlusModel.getData().getItemsCount().toString();
            String currencyCode = Helper.getSharedHelper().getCurrencyCode();
            String grandTotal = cartPlusModel.getData().getGrandTotal();
            Objects.requireNonNull(grandTotal);
            String storeID = getStoreValue(countrySelected);
            String isCartCnGiftCard = isCartContainGiftCard;
            String language = languageCode;
            // shippingStep "2" matches the checkout_step 2 of the Firebase event.
            String shippingStep = "2";
            String itemId = cartItems != null ? cartItems : "na";

            InsiderProgressCheckoutModel insiderProgressCheckoutModel = InsiderProgressCheckoutModel.from(itemCount,
                    currencyCode, grandTotal, storeID, isCartCnGiftCard, country, language, shippingStep, itemId);

            // The progress model goes out through the application's analytics handler before
            // exp_list is added and checkout_progress is logged below.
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
     * Joins the items' product ids with commas in list order, so ids 12 and 34 give "12,34". An
     * empty list returns null. A null id at the start is passed over because the result is still
     * null for the next item, while a null id later is appended as the text "null".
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
     * Parses text with Double.valueOf and returns 0.0 when it is not a number, so "12.5" gives
     * 12.5 and "abc" gives 0.0. Only NumberFormatException is caught here.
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


    /**
     * Logs a purchase event with one item bundle per bag item plus order totals, after logging a
     * SnapPurchase event with hashed user identifiers and cart data. Search-plus items take name,
     * category and brand from their track_* fields, others from their product fields. A null
     * couponCode or paymentMethod, or a non-numeric item_index, ends the method in its catch
     * before either event is logged.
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
            // An empty coupon is reported as "na"; a null coupon throws here.
            if (couponCode.isEmpty()) {
                coupon_code = "na";
            } else {
                coupon_code = couponCode;
            }

            for (MyBagItemDetails productDetail : bagItems) {
                Bundle bundle = new Bundle();
                HashMap<String, Object> params = new HashMap<>();
                // For each purchased item, item_id is the SKU and product_id is the entity id.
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

                // A null variant becomes "na", but an empty variant is sent as it is.
                bundle.putString("item_variant",productDetail.getItem_variant()!=null ? productDetail.getItem_variant() : "na");
                // price is the item's productPrice text turned into a double by
                // checkValidDoubleValue, in the store currency and without conversion.
                bundle.putDouble("price", StringUtils.checkValidDoubleValue(productDetail.productPrice));
                bundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
                bundle.putString("is_gift_card", giftCard);


                String categoryId = "";
                categoryId = productDetail.getCategoryID();
                // Empty or null category and brand ids become "na", and these same values are
                // reused for the map entries below.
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
                // store and store_id come from the storeValue and storeId arguments, both for each
                // item and for the order.
                bundle.putString("store", getStoreGender(storeValue));
                bundle.putString("store_id", getStoreValue(storeId));
                bundle.putLong("quantity", productDetail.productQty);
                // item_index is text that must parse as an int: "3" gives index 3, while an empty
                // or non-numeric value throws and ends the method before anything is logged.
                bundle.putInt("index", Integer.parseInt(productDetail.item_index));
                bundle.putString("list_name", productDetail.list_name);
                bundle.putString("list_id", productDetail.list_id);
                bundle.putString("suggested_item", productDetail.suggested_item);

                bundle.putString("item_rating", productDetail.item_rating);


                // Each level defaults to "-" and takes the category at that position of tempDatums
                // when present. A two-element tree of Women and Shoes gives l1 "Women", l2 "Shoes"
                // and "-" for l3 and l4. The values come from the argument, not the item, so every
                // item gets the same four levels; an exception partway keeps the levels already
                // filled.
                String c1 = "-";
                String c2 = "-";
                String c3 = "-";
                String c4 = "-";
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
            // The item bundles go under "items" as a parcelable list, so the purchase event
            // carries one bundle per bag line.
            bundle.putParcelableArrayList("items", itemsBundles);
            bundle.putString("transaction_id", transactionID);
            // getAffiliation names the store after the saved country, for example "Oman Store",
            // and falls back to "Kuwait Store".
            bundle.putString("affiliation", getAffiliation());
            // value, tax and shipping use the unconverted argument text turned into doubles by
            // checkValidDoubleValue, and the currency is the store currency from Helper.
            bundle.putDouble("value", StringUtils.checkValidDoubleValue(total));
            bundle.putDouble("tax", StringUtils.checkValidDoubleValue(tax));
            bundle.putDouble("shipping", StringUtils.checkValidDoubleValue(shipping));
            bundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            bundle.putString("coupon", coupon_code);
            bundle.putString("payment_method", paymentMethod);
            bundle.putString("store", getStoreGender(storeValue));
            bundle.putString("store_id", getStoreValue(storeId));
            bundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());


            // A null paymentMethod throws here. For the one payment-method value tested, the
            // current time in milliseconds is added as time_stamp text.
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
            // store_credit goes into the logged bundle only when isStoreCredit is true, and then
            // as the raw storeCredit text.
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
            // The saved ad id, email and phone are hashed only when present. Each helper returns a
            // lowercase hexadecimal SHA-256 digest of 64 characters, and an absent value leaves
            // its hash empty so its key is skipped below.
            String idf = userProfileSharedPreferences.getIDF();
            String emailId = userProfileSharedPreferences.getEmailId();
            String phoneNumber = userProfileSharedPreferences.getMobileNo();
            String hashEmail = "";
            String hashPhone = "";
            String hashIdf = "";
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
            // The Snap payload repeats the order as strings: a millisecond timestamp, the hashed
            // identifiers, the raw total as price_snap, the cart's summed quantity and product
            // ids, the hashed IP, the currency and the transaction id. Keys whose values are empty
            // are left out, except the currency.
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
            // The item count only decides whether number_of_items is sent; the value sent is
            // getCartQuantity's sum of line quantities, so lines with qty 2 and 3 give "5". The
            // cart-plus model is read here, not the bagItems argument.
            if (CyvobexApplication.getApplication().getCartPlusModel() != null && CyvobexApplication.getApplication().getCartPlusModel().getData() != null) {
                numberOfItems = CyvobexApplication.getApplication().getCartPlusModel().getData().getItemsCount().toString();
            }
            if (!TextUtils.isEmpty(numberOfItems)) {
                snapBundle.putString("number_of_items", getCartQuantity(CyvobexApplication.getApplication().getCartPlusModel()));
            }
            // item_ids also come from the cart-plus model through CartPlusHelper rather than from
            // bagItems.
            String itemIds = new CartPlusHelper().getCartItemsProductIds(CyvobexApplication.getApplication().getCartPlusModel());
            if (!TextUtils.isEmpty(itemIds))
                snapBundle.putString("item_ids", itemIds);
            // getHashedIpAddress runs twice, once for the check and once for the value, and each
            // call walks the network interfaces again.
            if (!TextUtils.isEmpty(getHashedIpAddress()))
                snapBundle.putString("ip_address", getHashedIpAddress());
            snapBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            if (!TextUtils.isEmpty(transactionID))
                snapBundle.putString("transaction_id", transactionID);
            // The SnapPurchase event is logged before exp_list is added and before the purchase
            // event itself.
            FirebaseBTQAnalytics.this.snapPurchase(snapBundle);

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


    /**
     * Logs the purchase event for the cart-plus order and sends the Snap purchase data.
     * Gift card and pre-order purchases are handed to their own tracking methods.
     */
    public void checkoutPurchaseOnTagManagerEventTrackingCartPlus(List<MyBagItemDetails> cartPlus, String orderId, String subOrder, String shippingCharge, String giftCharge, String coupan, boolean useCredit, String creditBalalce, String deviceGender, String websiteId, String paymentMethod, String isGiftCard, boolean isPreOrder, boolean isFirstOrder, ArrayList<CategoryTree> categeroyTree) {
        // A null isGiftCard throws inside this first try and is only printed, so such an order
        // falls through to the pre-order and cart-plus paths. The gift-card check comes before the
        // pre-order check, so a pre-ordered gift card goes through
        // checkoutPurchaseOnTagManagerEventTracking.
        try {
            if (isGiftCard.equals("true")) {
                // Arguments are passed by position: subOrder becomes the total, shippingCharge the
                // tax and giftCharge the shipping of checkoutPurchaseOnTagManagerEventTracking,
                // and useCredit, creditBalalce, deviceGender and websiteId become its
                // store-credit, store and store-id inputs.
                checkoutPurchaseOnTagManagerEventTracking(cartPlus, orderId, subOrder, shippingCharge, giftCharge, coupan, useCredit, creditBalalce, deviceGender, websiteId, paymentMethod, isGiftCard, isFirstOrder, categeroyTree);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pre-orders take the bag-item path in checkoutPurchaseOnTagManagerEventTrackingPreorder
        // with the same argument order. Only orders that are neither gift cards nor pre-orders go
        // on to read the cart-plus model.
        if (isPreOrder) {
            checkoutPurchaseOnTagManagerEventTrackingPreorder(cartPlus, orderId, subOrder, shippingCharge, giftCharge, coupan, useCredit, creditBalalce, deviceGender, websiteId, paymentMethod, isGiftCard, isFirstOrder, categeroyTree);
            return;
        }

        try {
            // From here the items come from the application's cart-plus model, not from the
            // cartPlus list argument. A null model, data or item collection throws and drops the
            // event.
            CartPlusModel cartPlusModel = CyvobexApplication.getApplication().getCartPlusModel();


            ArrayList<Bundle> itemBundles = new ArrayList<Bundle>();
            ArrayList<HashMap<String, Object>> itemsList = new ArrayList<>();
            Boolean isKwdCurrency = false;

            String convertedSubOrder = conversionPrice(subOrder);
            String convertedShippingCharge = conversionPrice(shippingCharge);
            String convertedGiftCharge = conversionPrice(giftCharge);
            String convertedCreditBalance = conversionPrice(creditBalalce);
            String coupanCode = "na";
            // An empty coupon becomes "na"; a null coupon throws here, before any item is read.
            if (coupan.isEmpty()) {
                coupanCode = "na";
            } else {
                coupanCode = coupan;
            }

            new HashMap<String, Object>();

            // Items are walked collection by collection and then in each collection's own order,
            // so the item bundles keep the cart's order.
            for (ItemCollection ic : cartPlusModel.getData().getItemCollection()) {
                for (Item i : ic.getItems()) {
                    Bundle childBundle = new Bundle();
                    HashMap<String, Object> items = new HashMap<String, Object>();
                    String checkKwdPrice = "";
                    Gson gson = new Gson();
                    // Each item's meta_data JSON is parsed with Gson into AddToCartMetaData, which
                    // supplies category, brand, variant, ids, index, list data, rating and
                    // last-browsed categories. Gson returns null for null input, so an item
                    // without meta data throws on the reads below and ends the method before
                    // anything is logged.
                    AddToCartMetaData addToCartMetaData = gson.fromJson(i.getMeta_data(), AddToCartMetaData.class);
                    String fitAndExpress = "false";
                    // express_delivery is sent as "true" or "false" text taken from the item's own
                    // flag.
                    if (i.getExpress_delivery()) {
                        fitAndExpress = "true";
                    }
                    childBundle.putString("item_id", i.getSku());
                    childBundle.putString("product_id", i.getProduct_id());
                    childBundle.putString("item_name", StringUtils.commonNullCheck(i.getName()));
                    childBundle.putString("item_category", StringUtils.commonNullCheck(addToCartMetaData.getItemCategory()));
                    childBundle.putString("item_brand", StringUtils.commonNullCheck(addToCartMetaData.getItemBrand()));
                    childBundle.putString("item_variant", addToCartMetaData.getItemVariant() != null ? addToCartMetaData.getItemVariant() : "na");

                    // price is the item's total special price, not a unit price, turned into a
                    // double by checkValidDoubleValue.
                    childBundle.putDouble("price", StringUtils.checkValidDoubleValue(i.getTotal_special_price()));
                    childBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
                    childBundle.putString("is_gift_card", isGiftCard);
                    String category_Id = addToCartMetaData.getCategoryId();
                    if (TextUtils.isEmpty(category_Id)) {
                        category_Id = "na";
                    }
                    childBundle.putString("category_id", category_Id);
                    childBundle.putString("image_url", i.getImage_url());
                    childBundle.putString("store", getStoreGender(deviceGender));
                    childBundle.putString("store_id", getStoreValue(websiteId));

                    // quantity is the cart item's own qty.
                    childBundle.putLong("quantity", i.getQty());
                    // The meta-data index is text that must parse as an int; otherwise the outer
                    // catch ends the method with nothing logged.
                    childBundle.putInt("index", Integer.parseInt(addToCartMetaData.getIndex()));
                    childBundle.putString("list_name", addToCartMetaData.getListName());
                    childBundle.putString("list_id", addToCartMetaData.getListId());
                    childBundle.putString("suggested_item", addToCartMetaData.getSuggestedItem());
                    childBundle.putString("item_rating", addToCartMetaData.getItemRating());
                    childBundle.putString("express_delivery", fitAndExpress);

                    // The last-browsed getters have their own try, so an exception there keeps the
                    // levels already set and the item is still added.
                    try {
                        childBundle.putString("last_browsed_category_l1", addToCartMetaData.getLastBrowsedCategoryL1());
                        childBundle.putString("last_browsed_category_l2", addToCartMetaData.getLastBrowsedCategoryL2());
                        childBundle.putString("last_browsed_category_l3", addToCartMetaData.getLastBrowsedCategoryL3());
                        childBundle.putString("last_browsed_category_l4", addToCartMetaData.getLastBrowsedCategoryL4());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    itemBundles.add(childBundle);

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
            HashMap<String, Object> params = new HashMap<String, Object>();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("items", itemBundles);
            bundle.putString("transaction_id", orderId);
            bundle.putString("affiliation", getAffiliation());

            // value is the subOrder text turned into a double by checkValidDoubleValue, so "25.5"
            // gives 25.5.
            double doubleSubOrderValue = StringUtils.checkValidDoubleValue(subOrder);
            bundle.putDouble("value", doubleSubOrderValue);

            // tax takes the fourth argument and shipping the fifth, the same positions the other
            // purchase methods use for tax and shipping.
            bundle.putDouble("tax", StringUtils.checkValidDoubleValue(shippingCharge));
            bundle.putDouble("shipping", StringUtils.checkValidDoubleValue(giftCharge));

            bundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            bundle.putString("coupon", coupanCode);
            bundle.putString("payment_method", paymentMethod);
            bundle.putString("store", getStoreGender(deviceGender));
            bundle.putString("store_id", getStoreValue(websiteId));
            bundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            // This path also sends is_gift_card at order level, which the other two purchase paths
            // put only on their items.
            bundle.putString("is_gift_card", isGiftCard);
            String language = "en";
            if (sharedPreferences.isArabicMode()) {
                language = "ar";
            }

            bundle.putString("store_language", language);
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

            if (isKwdCurrency)
                params.put("currency", "KWD");
            else {
                params.put("currency", Helper.getSharedHelper().getCurrencyCode());

            }

            params.put("coupon", coupanCode);
            params.put("payment_method", paymentMethod);
            params.put("store", getStoreGender(deviceGender));
            params.put("store_id", getStoreValue(websiteId));
            // store_credit is present in every event from this path: the raw creditBalalce text
            // when useCredit is true, otherwise "na".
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

            // The same optional SHA-256 hashing of the saved ad id, email and phone as in the
            // bag-item path; an absent value keeps its hash empty and its key is skipped below.
            String championIdfa = userProfileSharedPreferences.getIDF();
            String snapPhoneNo = "";
            String snapIdfa = "";
            if (!TextUtils.isEmpty(championIdfa))
                snapIdfa = getIDfForSNAPCAPI(championIdfa);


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
            if (!TextUtils.isEmpty(snapIdfa)) {
                snapBundle.putString("mobile_ad_id", snapIdfa);
            }
            if (!TextUtils.isEmpty(snapEmailId)) {
                snapBundle.putString("email_hashed", snapEmailId);
            }
            if (!TextUtils.isEmpty(snapPhoneNo)) {
                snapBundle.putString("phone_number_hashed", snapPhoneNo);
            }
            // As in the bag-item path, the item count only gates number_of_items and the summed
            // quantity from getCartQuantity is sent.
            String numberOfItems = "";
            if (CyvobexApplication.getApplication().getCartPlusModel() != null && CyvobexApplication.getApplication().getCartPlusModel().getData() != null)
                numberOfItems = CyvobexApplication.getApplication().getCartPlusModel().getData().getItemsCount().toString();
            if (!TextUtils.isEmpty(numberOfItems)) {
                snapBundle.putString("number_of_items", getCartQuantity(CyvobexApplication.getApplication().getCartPlusModel()));
            }
            String cartItemsProductIds = new CartPlusHelper().getCartItemsProductIds(CyvobexApplication.getApplication().getCartPlusModel());
            if (!TextUtils.isEmpty(cartItemsProductIds)) {
                snapBundle.putString("item_ids", cartItemsProductIds);
            }
            // price_snap is the raw subOrder text, not the parsed value.
            if (!TextUtils.isEmpty(subOrder)) {
                snapBundle.putString("price_snap", subOrder);
            }

            if (!TextUtils.isEmpty(getHashedIpAddress())) {
                snapBundle.putString("ip_address", getHashedIpAddress());
            }

            snapBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            if (!TextUtils.isEmpty(orderId)) {
                snapBundle.putString("transaction_id", orderId);
            }


            snapPurchase(snapBundle);

            // exp_list is added after the SnapPurchase event, so it reaches only the purchase
            // event.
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

    /**
     * Logs transaction_cancel for a payment that did not complete, combining the cart-plus model's
     * item count and product ids with the order totals, payment sub-provider and the caller's
     * session label. It goes straight to logFirebaseEvent, so logEvent's deeplink removal does not
     * apply, and eventMapper leaves the name unchanged.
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

            // An empty promo code becomes "na"; a null one throws and drops the event.
            String coupon = promoCode.isEmpty() ? "na" : promoCode;

            Bundle beginCheckoutBundle = new Bundle();
            HashMap<String, Object> parameters = new HashMap<>();

            // A missing cart-plus model or data throws here and drops the event.
            beginCheckoutBundle.putLong("cart_size", cartPlusModel.getData().getItemsCount());
            beginCheckoutBundle.putString("cart_items", cartItemProdIdsCSV != null ? cartItemProdIdsCSV : "na");
            beginCheckoutBundle.putString("transaction_id", paymentId);
            beginCheckoutBundle.putString("affiliation", getAffiliation());
            // value, tax and shipping are the unconverted argument text turned into doubles.
            beginCheckoutBundle.putDouble("value", StringUtils.checkValidDoubleValue(orderTotalAmount));
            beginCheckoutBundle.putDouble("tax", StringUtils.checkValidDoubleValue(tax));
            beginCheckoutBundle.putDouble("shipping", StringUtils.checkValidDoubleValue(shipping));
            beginCheckoutBundle.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            beginCheckoutBundle.putString("coupon", coupon);
            // payment_method carries paymentSubProveder, not a general payment method name.
            beginCheckoutBundle.putString("payment_method", paymentSubProveder);
            beginCheckoutBundle.putString("store", getStoreGender(gender));
            beginCheckoutBundle.putString("store_id", getStoreValue(storeId));
            beginCheckoutBundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            beginCheckoutBundle.putString("is_gift_card", isGiftCard);
            String language = sharedPreferences.isArabicMode() ? "ar" : "en";
            beginCheckoutBundle.putString("store_language", language);
            // session is the caller's label; paymentAppTerminated logs the same event name with
            // session "Terminate".
            beginCheckoutBundle.putString("session", session);
            parameters.put("cart_size", cartPlusModel.getData().getItemsCount());
            parameters.put("cart_items", cartItemProdIdsCSV != null ? cartItemProdIdsCSV : "na");
            parameters.put("transaction_id", paymentId);
            parameters.put("affiliation", getAffiliation());
            if (!TextUtils.isEmpty(convertedOrderTotalAmount)) {
                parameters.put("value", StringUtils.checkValidDoubleValue(convertedOrderTotalAmount));
            } else {
                parameters.put("value", StringUtils.checkValidDoubleValue(orderTotalAmount));
            }
            if (!TextUtils.isEmpty(convertedTax)) {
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
            // store_credit goes into the logged bundle only when hasStoreCredit is true.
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
            // This inner try keeps a logging failure from reaching the outer catches; the
            // exception is printed either way.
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
     * Logs the purchase event for a pre-order from the bag-item list in the same shape as
     * checkoutPurchaseOnTagManagerEventTracking: one item bundle per bag item with last-browsed
     * categories, order totals, store credit when hasStoreCredit is true, and a time_stamp for the
     * tested payment value. A SnapPurchase event with hashed identifiers and cart data is logged
     * first.
     */
    private void checkoutPurchaseOnTagManagerEventTrackingPreorder(List<MyBagItemDetails> items, String paymentId, String orderTotalAmount,
                                                                  String tax, String shipping, String promoCode,
                                                                  boolean hasStoreCredit, final String storeCredit,
                                                                  String gender, final String storeId, String paymentSubProvider,
                                                                  String isGiftCard, boolean placeOrderMweft,
                                                                  ArrayList<CategoryTree> categories) {
        try {
            ArrayList<Bundle> itemParams = new ArrayList<>();
            ArrayList<HashMap<String, Object>> itemMaps = new ArrayList<>();
            boolean isConversion = false;

            String convertedOrderTotalAmount = conversionPrice(orderTotalAmount);
            String convertedTax = conversionPrice(tax);
            String convertedShipping = conversionPrice(shipping);
            String convertedStoreCredit = conversionPrice(storeCredit);

            // promoCode is replaced in place: empty becomes "na", and null throws before any item
            // is read.
            promoCode = promoCode.isEmpty() ? "na" : promoCode;

            for (MyBagItemDetails itemDetails : items) {
                Bundle params = new Bundle();
                HashMap<String, Object> bundle = new HashMap<>();
                //passing item Id instead of product Id
                params.putString("item_id", itemDetails.productSKU);
                params.putString("product_id", itemDetails.productId);
                if (itemDetails.from_search_plus) {
                    params.putString("item_name", StringUtils.commonNullCheck(itemDetails.track_name));
                    params.putString("item_category", StringUtils.commonNullCheck(itemDetails.track_category));
                    params.putString("item_brand", StringUtils.commonNullCheck(itemDetails.track_brand));
                } else {
                    params.putString("item_name", StringUtils.commonNullCheck(itemDetails.productName));
                    params.putString("item_category", StringUtils.commonNullCheck(itemDetails.category_name));
                    params.putString("item_brand", StringUtils.commonNullCheck(itemDetails.productBrand));
                }
                params.putString("item_variant", itemDetails.getItem_variant() != null ?
                        itemDetails.getItem_variant() : "na");
                // Item price is the bag item's productPrice as a double, in the store currency.
                params.putDouble("price", StringUtils.checkValidDoubleValue(itemDetails.productPrice));

                params.putString("currency", Helper.getSharedHelper().getCurrencyCode());
                params.putString("is_gift_card", isGiftCard);

                String categoryId = itemDetails.getCategoryID();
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
                // item_index must be numeric text; "2" gives 2, and anything else ends the method
                // with nothing logged.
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
                    // The four levels come from the categories argument, so every item gets the
                    // same values; a one-element list gives its category for l1 and "-" for l2 to
                    // l4.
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
                itemMaps.add(bundle);
            }
            // Order totals in the logged bundle are the unconverted orderTotalAmount, tax and
            // shipping text turned into doubles.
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
            // A null paymentSubProvider throws here, before either event is logged.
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
            if (isConversion) {
                bundle.put("currency", "KWD");
            } else {
                bundle.put("currency", Helper.getSharedHelper().getCurrencyCode());
            }
            bundle.put("coupon", promoCode);
            bundle.put("payment_method", paymentSubProvider);
            bundle.put("store", getStoreGender(gender));
            bundle.put("store_id", getStoreValue(storeId));
            // store_credit goes into the logged bundle only when hasStoreCredit is true.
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
            if (paymentSubProvider.equals("amex")) {
                bundle.put("time_stamp", String.valueOf(System.currentTimeMillis()));
            }


            String idfForSNAP = "";
            String emailForSNAP = "";
            String mobileForSNAP = "";
            // Each preference getter is read twice, once for the emptiness check and once for
            // hashing.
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
            // price_snap is the raw orderTotalAmount text.
            if (!TextUtils.isEmpty(orderTotalAmount)) {
                extra.putString("price_snap", orderTotalAmount);
            }
            // The cart-plus item count only gates number_of_items; the value sent is
            // getCartQuantity's summed quantity.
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
            if (!TextUtils.isEmpty(getHashedIpAddress())) {
                extra.putString("ip_address", getHashedIpAddress());
            }
            extra.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            if (!TextUtils.isEmpty(paymentId)) {
                extra.putString("transaction_id", paymentId);
            }
            snapPurchase(extra);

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

    /**
     * Logs transaction_cancel with session "Terminate" from the extras of an interrupted payment.
     * cart_items joins the product ids of the cartItemList parcelables with commas, and value, tax
     * and shipping come from the GrandTotalWithTax, totalTax and shipping_handling_fee strings. A
     * missing or non-numeric GrandTotalWithTax makes Double.parseDouble throw, so the catch ends
     * the method with nothing logged.
     */
    public void paymentAppTerminated(Bundle bundle) {

        try {

            ArrayList<CartItem> cartItems = new ArrayList<>();
            // getParcelableArrayList returns null when the key is absent, which leaves cart_items
            // as "na".
            cartItems = bundle.getParcelableArrayList("cartItemList");

            String cancelUrl = bundle.getString("cancelUrl");
            String paymentUrl = bundle.getString("paymentUrl");
            String message = bundle.getString("message");
            String orderId = bundle.getString("orderId");
            String grandTotal = bundle.getString("GrandTotalWithTax");
            String paymentMode = bundle.getString("paymentMode");
            float storeCreditAmt = bundle.getFloat("storeCreditUsedBalance");
            String gtotal = bundle.getString("tempGrTotal");
            String total_tax = bundle.getString("totalTax");
            String address_id = bundle.getString("address_id");
            String shipping_handling_fee = bundle.getString("shipping_handling_fee");
            String shippingMethodCode = bundle.getString("shippingMethodCode");
            Boolean isGiftCard = bundle.getBoolean("isGiftCard");
            Boolean isFirstTimePurchase = bundle.getBoolean("isFirstTimePurchase");
            String giftProductData = bundle.getString("giftProductData");

            grandTotal = conversionPrice(grandTotal);
            total_tax = conversionPrice(total_tax);
            shipping_handling_fee = conversionPrice(shipping_handling_fee);
            String storeCredit = conversionPrice(Float.toString(storeCreditAmt));

            // This local instance shadows the sharedPreferences field for store and store_id; the
            // field is used explicitly through this for country and language below.
            UserSharedPreferences sharedPreferences = new UserSharedPreferences();
            StringBuilder concatenatedIds = null;
            Map<String, Object> params = new HashMap<>();
            Bundle bundleFirebase = new Bundle();

            if (cartItems != null) {

                // The first id starts the builder and each later one follows a comma, so ids 7 and
                // 9 give "7,9".
                for (CartItem model : cartItems) {
                    if (concatenatedIds == null) {
                        concatenatedIds = new StringBuilder(model.getProductId());
                    } else {
                        concatenatedIds.append(",").append(model.getProductId());
                    }
                }
            }

            bundleFirebase.putString("cart_items", concatenatedIds != null ? concatenatedIds.toString() : "na");
            bundleFirebase.putString("transaction_id", orderId);
            bundleFirebase.putString("affiliation", getAffiliation());
            // Unlike tax and shipping, value uses Double.parseDouble directly on the original
            // extra rather than checkValidDoubleValue.
            bundleFirebase.putDouble("value", Double.parseDouble(bundle.getString("GrandTotalWithTax")));
            bundleFirebase.putDouble("tax", StringUtils.checkValidDoubleValue(bundle.getString("totalTax")));
            bundleFirebase.putDouble("shipping", StringUtils.checkValidDoubleValue(bundle.getString("shipping_handling_fee")));
            bundleFirebase.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            bundleFirebase.putString("payment_method", paymentMode);
            bundleFirebase.putString("store", getStoreGender(sharedPreferences.getKeyGenderKey()));
            bundleFirebase.putString("store_id", getStoreValue(sharedPreferences.getKeyGender()));
            bundleFirebase.putString("store_country", this.sharedPreferences.countryCode().toLowerCase());
            bundleFirebase.putString("store_language", this.sharedPreferences.isArabicMode() ? "ar" : "en");
            bundleFirebase.putString("session", "Terminate");

            params.put("cart_items", concatenatedIds != null ? concatenatedIds.toString() : "na");
            params.put("transaction_id", orderId);
            params.put("affiliation", getAffiliation());
            if (!TextUtils.isEmpty(grandTotal)) {
                params.put("value", StringUtils.checkValidDoubleValue(grandTotal));
            } else {
                params.put("value", StringUtils.checkValidDoubleValue(bundle.getString("GrandTotalWithTax")));
            }
            if (!TextUtils.isEmpty(total_tax)) {
                params.put("tax", total_tax);
            } else {
                params.put("tax", StringUtils.checkValidDoubleValue(bundle.getString("totalTax")));
            }
            if (!TextUtils.isEmpty(shipping_handling_fee)) {
                params.put("shipping", StringUtils.checkValidDoubleValue(shipping_handling_fee));
            } else {
                params.put("shipping", StringUtils.checkValidDoubleValue(bundle.getString("shipping_handling_fee")));
            }
            params.put("currency", Helper.getSharedHelper().getCurrencyCode());
            params.put("is_gift_card", isGiftCard);
            params.put("payment_method", paymentMode);
            params.put("store_id", getStoreGender(sharedPreferences.getKeyGender()));
            params.put("store", getStoreValue(sharedPreferences.getKeyGenderKey()));
            params.put("store_country", this.sharedPreferences.countryCode().toLowerCase());
            params.put("store_language", this.sharedPreferences.isArabicMode() ? "ar" : "en");

            //snapchat
            String idf = userProfileSharedPreferences.getIDF();
            if (!TextUtils.isEmpty(idf)) {
                idf = getIDfForSNAPCAPI(idf);
            }
            String email = userProfileSharedPreferences.getEmailId();
            if (!TextUtils.isEmpty(email)) {
                email = getEmailForSNAPCAPI(email);
            }
            String mobileNo = userProfileSharedPreferences.getMobileNo();
            if (!TextUtils.isEmpty(mobileNo)) {
                String phoneNo = getPhoneForSNAPCAPI(mobileNo);
            }

            params.put("session", "Terminate");
            // Goes straight to logFirebaseEvent with transaction_cancel, which eventMapper leaves
            // unchanged.
            logFirebaseEvent(eventMapper("transaction_cancel"), bundleFirebase);


        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs mkt_product_impression when isImpression is true and view_item_list otherwise, but only
     * for a non-null, non-empty product list. Both events share item_list, list name and id, store
     * data and an optional deeplink. The impression event also carries product fields,
     * express_delivery, a positive displayTime and a recommender that is neither empty nor "NULL".
     */
    public void productImpressionListEventTracking(List<BrandProduct> notificationsBeen, String item_list, String brand_id,boolean isImpression,
                                            int pos,String gender, String storeID,String item_list_name,String item_list_id,Long displayTime,
                                            String expressDelivery,String recommender,String deeplink) {
        try {
            // Any non-empty expressDelivery text becomes "true" and anything else "false"; the
            // flag is added only to the impression event.
            if(expressDelivery!=null&& !TextUtils.isEmpty(expressDelivery)){
                expressDelivery="true";
            }else{
                expressDelivery="false";
            }
            // Null and empty list ids and names both become "na" here.
            if (item_list_id == null) {
                item_list_id = "na";
            } else if (item_list_id.isEmpty()) {
                item_list_id = "na";
            }
            if (item_list_name == null) {
                item_list_name = "na";
            } else if (item_list_name.isEmpty()) {
                item_list_name = "na";
            }
            // A null or empty product list logs nothing.
            if (notificationsBeen != null && notificationsBeen.size() > 0) {
                ArrayList<String> auto_eventId = new ArrayList<>();
                for (BrandProduct product : notificationsBeen) {
                    auto_eventId.add(StringUtils.commonNullCheck(product.getEntityId()));
                }
                Bundle bundle = new Bundle();
                bundle.putString("item_list", item_list);
                bundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
                bundle.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");

                bundle.putString("list_name", item_list_name);
                bundle.putString("list_id", item_list_id);
                bundle.putString("store", getStoreGender(gender));
                bundle.putString("store_id", getStoreValue(storeID));
                if(deeplink!=null){
                    bundle.putString("deeplink", deeplink);
                }

                if(isImpression) {
                    for (int i = 0; i < notificationsBeen.size(); i++) {
                        BrandProduct itemModel = notificationsBeen.get(i);
                        bundle.putString("item_name", StringUtils.commonNullCheck(itemModel.getTrackName()));
                        bundle.putString("item_id", StringUtils.commonNullCheck(itemModel.getSku()));
                        bundle.putString("product_id", StringUtils.commonNullCheck(itemModel.getEntityId()));
                        bundle.putString("item_category", StringUtils.commonNullCheck(itemModel.getTrackCategory()));
                         bundle.putString("item_brand", StringUtils.commonNullCheck(itemModel.getTrackBrand()));
                        bundle.putDouble("price", StringUtils.checkValidDoubleValue(StringUtils.commonNullCheck(itemModel.getFinalPrice())));
                        bundle.putString("currency", StringUtils.commonNullCheck(Helper.getSharedHelper().getCurrencyCode()));
                        bundle.putLong("quantity", StringUtils.checkValidIntegerValue(StringUtils.commonNullCheck(itemModel.getQty_available())));
                        bundle.putString("image_url", StringUtils.commonNullCheck(itemModel.getImageUrl()));
                        String catID=itemModel.getCategoryId();
                        if (TextUtils.isEmpty(catID)) {
                            catID = "na";
                        }
                        bundle.putString("category_id", catID);
                        String brand_Id=itemModel.getBrandID();
                        if (TextUtils.isEmpty(brand_Id)) {
                            brand_Id = "na";
                        }
                        bundle.putString("brand_id",brand_Id);
                        bundle.putString("express_delivery",expressDelivery);
                    }
                    // displayTime is a boxed Long, so a null value throws on unboxing and the
                    // catch drops the event. Only positive durations are sent.
                    if(displayTime>0) {
                        bundle.putLong("displayTime", displayTime);
                    }
                    if(!TextUtils.isEmpty(recommender)&&!recommender.equals("NULL")) {
                        bundle.putString("recommender", recommender);
                    }
                    logEvent("mkt_product_impression", bundle, false);
                }else{
                    logEvent("view_item_list", bundle, false);
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs bottom_navigation with the tapped icon's name and slot plus store country and language.
     */
    public void bottomNavigationEventTracking(String iconName, String iconSlot) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("icon_name", iconName);
            bundle.putString("icon_slot", iconSlot);
            bundle.putString("store_country", this.sharedPreferences.countryCode().toLowerCase());
            bundle.putString("store_language", this.sharedPreferences.isArabicMode() ? "ar" : "en");

            logEvent("bottom_navigation", bundle, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs oops with the request URL, header, parameters, response text and error message exactly
     * as the caller passes them.
     */
    public void errorEventTracking(String requrl, String reqheader, String reqparams, String response, String error_message) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("request_url", requrl);
            bundle.putString("request_header", reqheader);
            bundle.putString("request_param", reqparams);
            bundle.putString("response", response);
            bundle.putString("error_message", error_message);

            logEvent("oops", bundle, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records where the user came from as Firebase user properties. While the application has no
     * primary source id, it writes primary_source, primary_source_type and primary_source_id and
     * saves them on the application object; once an id is saved, it writes the secondary_*
     * properties and leaves the saved primary values alone. customer_id is refreshed on both
     * paths, and getCommonPageLoadData calls this on each page load.
     */
    public void setUserProperty(String pr_src_n, String pr_src_type,String pr_src_id){
        CyvobexApplication  cyvobexApplication=CyvobexApplication.getApplication();
        UserProfileSharedPreferences profileSharedPreferences=new UserProfileSharedPreferences();
        try{
            // Only null or empty counts as unset here, so a saved id of "na" leads to the
            // secondary branch, whereas setPrimarySecondarySource treats "na" as unset.
            if (cyvobexApplication.primaryInternalSourceID != null && !cyvobexApplication.primaryInternalSourceID.isEmpty()) {
                mFirebaseAnalytics.setUserProperty("secondary_source", pr_src_n);
                mFirebaseAnalytics.setUserProperty("secondary_source_id", pr_src_id);
                mFirebaseAnalytics.setUserProperty("secondary_source_type", pr_src_type);
                mFirebaseAnalytics.setUserProperty("customer_id",profileSharedPreferences.getUserId());
                }else{
                mFirebaseAnalytics.setUserProperty("primary_source", pr_src_n);
                mFirebaseAnalytics.setUserProperty("primary_source_type", pr_src_type);
                mFirebaseAnalytics.setUserProperty("primary_source_id", pr_src_id);
                mFirebaseAnalytics.setUserProperty("customer_id",profileSharedPreferences.getUserId());
                // getCommonPageLoadData reads these application fields for its primary_int_src
                // values.
                cyvobexApplication.primarySource = pr_src_n;
                cyvobexApplication.primaryInternalSourceID = pr_src_id;
                cyvobexApplication.primaryInternalSourceType = pr_src_type;
            }}catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Logs a page-load event for a screen and passes it on to the activity's other trackers. The
     * bundle from getCommonPageLoadData is merged with commontParams, named by eventName, logged,
     * then mapped into PageViewEventData for the getAdjustAnalytics tracker and into
     * InsiderPageLoadEventData for the getInsiderAnalytics tracker. activity must be a
     * BaseActivity; otherwise the cast throws after the Firebase event and the catch ends the
     * method.
     */
    public void enhancedScreenEventTracking(Activity activity,String pageName, String pr_src, String pr_src_type, String pr_src_id,
                                     String gender, String storeID,
                                     Long loadingStartTime, JSONObject jsonparams, String entityName, String pr_id, String pr_name, String pr_cat,  Map<String, HashMap<String,Object>> commontParams) {

        try {
            // getCommonPageLoadData also moves the current screen to previous and updates the
            // source properties, so calling this twice for one screen makes that screen its own
            // previous page.
            Bundle bundle = getCommonPageLoadData(pageName, pr_src, pr_src_type,pr_src_id,gender,storeID,loadingStartTime,jsonparams,entityName,"");
            // Merged values are stored as strings and replace common keys with the same name.
            bundle=combineComonAndNewParams("",bundle,commontParams);
            // The name is chosen from the raw pageName, bracket suffix included, which decides
            // between the listing names and page_loaded; eventMapper later turns the per-screen
            // names into page_loaded for Firebase.
            String eventName=eventName(pageName);

            logEvent(eventName,bundle,false);

            PageViewEventData pageViewEventData  =new PageViewEventData();
            pageViewEventData.mapToPageViewEventData(eventName,bundle,sharedPreferences,userProfileSharedPreferences);
            ((BaseActivity) activity).analyticsHandler.getAdjustAnalytics().pageViewEventTracking(pageViewEventData);

            InsiderPageLoadEventData model=new InsiderPageLoadEventData();
            // The second tracker receives page_loaded for Home and gift_card_plp_load for a page
            // named "Gift Card" in any case, while other names pass unchanged.
            if(eventName.equals("home_page_loaded")){
                eventName="page_loaded";
            }
            if(pageName.equalsIgnoreCase("Gift Card")){
                eventName="gift_card_plp_load";
            }
            StringBuilder titles= new StringBuilder();
            // For the search page, titles joins the English display texts of recent suggestions
            // with ", " and cuts the trailing separator, so "a, b, " becomes "a, b". Other pages
            // pass an empty title string.
            if(eventName.equals("recent_search_list")){
                List<SearchSuggestionModel> recentTopSuggArrayList = new ArrayList<>();
                // getRecentTopSuggData is called with the activity and a limit argument of 5; null
                // suggestions and null English texts are skipped below.
                recentTopSuggArrayList = myBag.getRecentTopSuggData(activity, 5L);
                for (SearchSuggestionModel suggestion : recentTopSuggArrayList) {
                    if(suggestion!=null && suggestion.displayTextEn!=null) {
                        titles.append(suggestion.displayTextEn).append(", ");
                    }
                }
                if (titles.length() > 2) {
                    titles.setLength(titles.length() - 2);
                }
                System.out.println("All_Titles: " + titles.toString());
            }
            model.mapToInsiderPageLoadEventData(eventName,bundle,sharedPreferences,userProfileSharedPreferences,titles.toString());

            // Product detail loads (pdp_loaded) skip the second tracker.
            if(!eventName.equals("pdp_loaded"))
                ((BaseActivity) activity).analyticsHandler.getInsiderAnalytics().trackPageLoadInsider(model, eventName);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the internal page-load name by substring, and the first keyword that matches
     * decides. For Category, Celebrity, TV and Brand, a name without "[" leaves the chain and
     * returns page_loaded. For example "Category [Shoes]" gives category_plp_loaded, "Category"
     * gives page_loaded, and "Search Page" gives recent_search_list.
     */
    private String eventName(String pageName){
       // Home must match exactly; "Home Page" falls through the later checks and returns
       // page_loaded.
       if (pageName.equals("Home")) {
           return "home_page_loaded";
        }else if (pageName.contains("Landing Page")&&pageName.contains("[")) {
           return "landing_page_loaded";
        }else if (pageName.contains("Category")) {
           if (pageName.contains("[")) {
               return "category_plp_loaded";
           }
        }else if (pageName.contains("Celebrity")) {
           if (pageName.contains("[")) {
               return "celebrity_plp_loaded";
           }
        }else if (pageName.contains("Product Detail")&&pageName.contains("[")) {
               return "pdp_loaded";

        } else if (pageName.contains("TV")) {
           if (pageName.contains("[")) {
               return "tv_plp_loaded";
           }
       }else if (pageName.contains("Brand")) {
           if (pageName.contains("[")) {
               return "brand_plp_loaded";
           }
       }else if (pageName.contains("Search Page")) {
           return "recent_search_list";
       }else if (pageName.contains("Search Product List")&&pageName.contains("[")) {
           return "search_plp_loaded";
       }
       return "page_loaded";


    }

    //combining common params and new params
    private Bundle combineComonAndNewParams(String pageName,Bundle bundle,Map<String, HashMap<String,Object>> commontParams){
        // Each inner map's entries are written into bundle under their own keys in iteration
        // order, so a later entry with the same key replaces an earlier one.
        try{
                if (commontParams!=null&& commontParams.size()>0) {
                    for (Map.Entry<String, HashMap<String, Object>> entry : commontParams.entrySet()) {
                        if (entry==null){
                            continue;
                        }
                        String eventName= entry.getKey();
                        Map<String,Object> newParams= entry.getValue();
                        for (Map.Entry<String, Object> eventParams : newParams.entrySet()) {
                            if (eventParams==null){
                                continue;
                            }
                            // Values are stored through toString, so a number 3 becomes "3". A
                            // null value throws, and the outer catch stops the merge and returns
                            // the bundle as filled so far.
                            bundle.putString(eventParams.getKey(),eventParams.getValue().toString());
                        }
                    }

        }}catch(Exception e){
            e.printStackTrace();
        }

        return bundle;
    }




    /**
     * Builds the bundle shared by page-load events and updates the screen history. It normalizes
     * filter page names, records the user source through setUserProperty, moves the current screen
     * to previous on the application object, and fills page id, version, page type and type id,
     * previous page data, primary and secondary sources, store data, load timing and extra JSON
     * parameters. It returns null when anything throws, for example for a null pageName.
     */
    private Bundle getCommonPageLoadData(String pageName, String pr_src, String pr_src_type, String pr_src_id,
                                                String gender, String storeID,
                                                Long loadingStartTime, JSONObject jsonparams, String entityName, String pr_id) {

       try{
           String newPageName=pageName;
           Bundle bundle = new Bundle();

           // PageID is the source id only for pages whose names start with Brand, TV, Celebrity or
           // Category; all other pages send "na".
           if (pageName.startsWith("Brand") || pageName.startsWith("TV") || pageName.startsWith("Celebrity") || pageName.startsWith("Category")) {
               bundle.putString("PageID", StringUtils.commonNullCheck(pr_src_id));
           }else{
                   bundle.putString("PageID", "na");
           }
           String newPageType=null;
           // Filter pages are renamed and typed by the listing they filter: "Filter TV" becomes
           // "Filter" with page type TV, and "Brand Filter [x]" becomes "Filter [x]" with page
           // type Brand.
           if(pageName.equals("Filter TV")){
               newPageName="Filter";
               newPageType="TV";
           }
           if(pageName.startsWith("Brand Filter")){
               newPageName=pageName.replace("Brand ","");
               newPageType="Brand";
           }
           if(pageName.startsWith("Celebrity Filter")){
               newPageName=pageName.replace("Celebrity ","");
               newPageType="Celebrity";
           }

           if(pageName.startsWith("Category Filter")){
               newPageName=pageName.replace("Category ","");
               newPageType="Category";
           }
           if(pageName.startsWith("Search_result Filter")){
               newPageType="Search_result";
               newPageName=pageName.replace("Search_result ","");
           }


           // setUserProperty runs on each page load, so the first source id seen becomes the
           // primary source for the session's later pages.
           setUserProperty(pr_src,pr_src_type,pr_src_id);
           String pageNameTemp = newPageName;
           // The split keeps the trimmed text before the first "[", so "Brand [Shoes]" gives
           // "Brand". This stripped name becomes the current screen name, while PageName keeps the
           // full text.
           String s[] = newPageName.split("\\[");
           if (s != null && s.length > 0) {
               newPageName = s[0].trim();
           }

           CyvobexApplication app=CyvobexApplication.getApplication();
           // The old current values are copied to previous before they are overwritten; swapping
           // these steps would make previous equal current.
           app.previousScreenName=app.currentScreenName;
           app.previousScreenType=app.currentScreenType;
           app.currentScreenName=newPageName;
           if(newPageType==null){
               // getPageTypeForScreen gets the stripped name and so takes its single-part branch;
               // "Brand" gives "Brand". Filter pages keep the type set above.
               newPageType = getPageTypeForScreen(newPageName);
           }
           app.currentScreenType = newPageType;

           PackageManager manager = context.getPackageManager();
           PackageInfo info = null;
           try {
               // If the lookup fails, info stays null and reading versionName throws, so the outer
               // catch returns null for the whole bundle.
               info = manager.getPackageInfo(
                       context.getPackageName(), 0);
           } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
           }
           String versionName = info.versionName;

           Log.i("Screen Name", "tagEventToGA: " + newPageName);
           // mScreenName and PageName keep the full name, for example "Brand [Shoes]".
           mScreenName = pageNameTemp;
           bundle.putString("PageName", pageNameTemp);
           if (entityName != null && !entityName.isEmpty()) {
               bundle.putString("EntityName", entityName);
           }
           bundle.putString("PageVersion", versionName);
           // PageTypeID uses the full name, so bracketed names take the two-part mapping: "Brand
           // [Shoes]" gives "6" while "Brand" gives "4".
           bundle.putString("PageTypeID", getPageTypeIDForScreen(pageNameTemp));

           String screnName=app.previousScreenName;
           String screnType=app.previousScreenType;

           // Previous page name and type are the values saved before this call, and
           // Previous_Page_Type_ID is derived from the previous type, not from its name.
           bundle.putString("Previous_Page_Name", AnalyticHelper.getStringOrNa(screnName));
           bundle.putString("Previous_Page_Type", AnalyticHelper.getStringOrNa(screnType));
           bundle.putString("Previous_Page_Type_ID", getPageTypeIDForScreen(screnType));

           boolean isUserLoggedIn = !TextUtils.isEmpty(userProfileSharedPreferences.getUserId());
           // Primary source values come from the application fields that setUserProperty filled on
           // this or an earlier call; all three are "na" while no id is saved.
           if (app.primaryInternalSourceID == null || app.primaryInternalSourceID.isEmpty()) {

               bundle.putString("primary_int_src", "na");
               bundle.putString("primary_int_src_id", "na");
               bundle.putString("primary_int_src_type", "na");
           } else {
               bundle.putString("primary_int_src", app.primarySource);
               bundle.putString("primary_int_src_id", app.primaryInternalSourceID);
               bundle.putString("primary_int_src_type", app.primaryInternalSourceType);
           }
           // Secondary values are sent only when a primary id is saved and is not "na"; they come
           // from the fields set by setSecondarySource.
           if (app.primaryInternalSourceID == null || app.primaryInternalSourceID.isEmpty()) {
               bundle.putString("secondary_int_src", "na");
               bundle.putString("secondary_int_src_id", "na");
               bundle.putString("secondary_int_src_type", "na");
           } else {
               if (app.primaryInternalSourceID.equals("na")) {
                   bundle.putString("secondary_int_src", "na");
                   bundle.putString("secondary_int_src_id", "na");
                   bundle.putString("secondary_int_src_type", "na");
               } else {
                   bundle.putString("secondary_int_src", app.secondarySource);
                   bundle.putString("secondary_int_src_id", app.secondaryInternalSourceID);
                   bundle.putString("secondary_int_src_type", app.secondaryInternalSourceType);
               }
           }

           bundle.putString("store", getStoreGender(gender));
           bundle.putString("store_id", getStoreValue(storeID));
           bundle.putString("store_country", this.sharedPreferences.countryCode().toLowerCase());
           bundle.putString("store_language", this.sharedPreferences.isArabicMode() ? "ar" : "en");

           //************* Page type *************

           // Home Page
           if (pageNameTemp.equals("Home")) {
                  // PageType follows eventName's keyword order: Category, Celebrity, TV and Brand
                  // pages report "Listing Page" with a "[" and their own "<keyword> Page" without
                  // one, while the other branches send newPageType.
                  bundle.putString("PageType", newPageType);
           }
           // Landing Page
           else if (pageNameTemp.contains("Landing Page")&&pageNameTemp.contains("[")) {
               bundle.putString("PageType", newPageType);

           }
           // Category Page or Listing
           else if (pageNameTemp.contains("Category")) {
               if (pageNameTemp.contains("[")) {
                   //Listing Page
                   bundle.putString("PageType","Listing Page");
               } else {
                   //Category Page
                   bundle.putString("PageType", "Category Page");

               }
           }
           // Celebrity Page or Listing
           else if (pageNameTemp.contains("Celebrity")) {
               if (pageNameTemp.contains("[")) {
                   //Listing Page
                   bundle.putString("PageType","Listing Page");
               } else {
                   //Celebrity Page
                   bundle.putString("PageType", "Celebrity Page");
               }
           }
           // Product Description Page
           else
               if (pageNameTemp.contains("Product Detail")&&pageNameTemp.contains("[")) {
                   bundle.putString("PageType", newPageType);

           }
           // TV Page or Listing
           else if (pageNameTemp.contains("TV")) {
               if (pageNameTemp.contains("[")) {
                   bundle.putString("PageType","Listing Page");
               } else {
                   bundle.putString("PageType", "TV Page");


               }
           }
           //  Brand Page or Listing
           else if (pageNameTemp.contains("Brand")) {
               if (pageNameTemp.contains("[")) {
                   bundle.putString("PageType","Listing Page");
               } else {
                   bundle.putString("PageType", "Brand Page");
               }
           }
           // Search Page
           else if (pageNameTemp.contains("Search Page")) {
               if (pageNameTemp.contains("[")) {
                   bundle.putString("PageType", newPageType);
               } else {
                   bundle.putString("PageType", newPageType);
               }
           }
           // Search Listing
           else if (pageNameTemp.contains("Search Product List")&&pageNameTemp.contains("[")) {
               bundle.putString("PageType", newPageType);

           } else {
               bundle.putString("PageType", newPageType);
           }
           //************* Page type ends *************


           long endTime = System.currentTimeMillis();

           try {
               if (loadingStartTime != null) {
                   // time_taken is text with a unit, so a start of 1000 and an end of 1450 give
                   // "450 ms"; the raw start and end times go alongside as longs.
                   long timeTaken = endTime - loadingStartTime;
                   bundle.putString("time_taken", timeTaken + " ms");
                   bundle.putLong("end_time", endTime);
                   bundle.putLong("start_time", loadingStartTime);


               }
           } catch (Exception e) {
               e.printStackTrace();
           }


           if (jsonparams != null) {
               Iterator<?> keys = jsonparams.keys();
               while (keys.hasNext()) {
                   // JSONObject keys are strings, so the cast holds. Values are stored as their
                   // toString text and replace any key set above.
                   String key = (String) keys.next();
                   bundle.putString(key, jsonparams.get(key).toString());

               }

           }

           return bundle;}catch (Exception e){
           e.printStackTrace();

       }

   // Reached only after an exception; callers then receive null instead of a bundle.
   return null;
    }

    /**
     * Reports a screen view to the injected tracker and to Firebase's current screen, after the
     * same filter renaming as getCommonPageLoadData, so "Celebrity Filter" becomes "Filter". An
     * empty name sends nothing, and a null name throws and is printed.
     */
    public void logAnalyticsScreen(String screenName, Activity activity) {
        try {
            if (screenName.equals("Filter TV"))
                screenName = "Filter";
            if (screenName.startsWith("Brand Filter"))
                screenName = screenName.replace("Brand ", "");
            if (screenName.startsWith("Celebrity Filter"))
                screenName = screenName.replace("Celebrity ", "");
            if (screenName.startsWith("Category Filter"))
                screenName = screenName.replace("Category ", "");
            if (screenName.startsWith("Search_result Filter"))
                screenName = screenName.replace("Search_result ", "");
            if (!TextUtils.isEmpty(screenName)) {
                mTracker.setScreenName(screenName);
                mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                mFirebaseAnalytics.setCurrentScreen(activity, screenName, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs abandon_cart with the caller's cart summary and last item, and reports whether it went
     * out: false for empty cartItems or an exception while building, true otherwise. logEvent
     * catches its own exceptions, so true means the bundle was built and handed over.
     */
    public boolean abondonCartEnhancedEventTracking(
            String cartItems,
            long cartSize,
            float cartValue,
            String store,
            String storeID,
            String last_item_id,
            String last_item_name,
            String last_item_image_url,
            String item_variant
    ) {

        if (TextUtils.isEmpty(cartItems)) return false;

        try {

            Bundle params = new Bundle();
            params.putString("cart_items",
                    cartItems);
            params.putLong("cart_size",
                    cartSize);
            params.putFloat("cart_value",
                    cartValue);
            params.putString("last_item_id",
                    last_item_id);
            params.putString("last_item_name",
                    last_item_name);
            params.putString("last_item_image_url",
                    last_item_image_url);
            params.putString("store",
                    getStoreGender(store));
            params.putString("store_id",
                    getStoreValue(storeID));
            params.putString("currency",
                    Helper.getSharedHelper().getCurrencyCode());
            String storeLanguage = sharedPreferences.isArabicMode() ? "ar" : "en";

            // A null or empty variant becomes "na".
            if (StringUtils.isNullOrEmpty(item_variant)) {
                item_variant = "na";
            }
            params.putString("item_variant", item_variant);
            params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            params.putString("store_language", storeLanguage);
            logEvent("abandon_cart", params, true);

            return true;

        } catch (Exception e) {
            Log.i("MyBag", "abondonCartEnhancedEventTracking: " + e.getMessage());
        }

        return false;
    }


    /**
     * Integer.valueOf throws NumberFormatException for null, empty or non-integer text, which all
     * return 0 here; "7" gives 7 and "7.5" gives 0.
     */
    private Integer getIntegerOnly(String value) {
        Integer i = 0;
        try {
            i = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return i;
    }

    /**
     * Returns "Kuwait Store" unless the saved country JSON parses to a country with a non-empty
     * countryName, in which case it is that name plus " Store", for example "Oman Store".
     * Malformed JSON makes Gson throw, and this method does not catch that.
     */
    public String getAffiliation() {
        String affiliation = "Kuwait Store";
        String currentCountryInfo = sharedPreferences.getCurrentCountryInfo();
        Country country = null;
        if (!TextUtils.isEmpty(currentCountryInfo)) {
            country = new Gson().fromJson(currentCountryInfo, Country.class);
        }
        if (country == null) {
            affiliation = "Kuwait Store";
        } else {
            String countryName = country.countryName;
            if (!TextUtils.isEmpty(countryName)) {
                affiliation = countryName + " Store";
            }
        }

        return affiliation;
    }

    /**
     * Runs gettingIdf on the io scheduler, because the advertising id lookup blocks and may not
     * run on the main thread. The result is delivered on the main thread and ignored; the lookup's
     * lasting effects are the saved IDF and the Firebase user id.
     */
    public void setUserIDF() {
        try {
            Single.fromCallable(this::gettingIdf)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                                Log.d("", "");
                            }
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a screen name to a page type by splitting on " [" and testing keywords in order; the
     * first match wins. Two parts mean a bracketed listing name, so "Brand [Shoes]" gives
     * "Listing" and an unknown prefix is returned as is. One part uses the longer list: "Brand"
     * gives "Brand", "My Bag" gives "Checkout" and "FAQ Details" gives "About". Three or more
     * parts return "".
     */
    public static String getPageTypeForScreen(String screenName) {
        String page_type = "";
        // The split sits outside the try, so a null screen name throws to the caller.
        String[] fieldParts = screenName.split(" \\[");
        try {

            int lastToken = 0;

            String page;
            if (fieldParts.length == 2) {

                page = fieldParts[lastToken];

                if (page.contains("Landing Page")) {
                    page_type = "Storefront Landing Page";
                } else if (page.contains("Celebrity") ||
                        page.contains("Category") ||
                        page.contains("Brand") ||
                        page.contains("filter")
                ) {
                    page_type = "Listing";
                } else if (page.contains("TV")) {
                    page_type = "TV";
                } else if (page.contains("Detail")) {
                    page_type = "Detail";
                } else {
                    page_type = page;
                }
            } else if (fieldParts.length == 1) {
                page = fieldParts[lastToken];
                if (page.contains("Landing Page")) {
                    page_type = "Storefront Landing Page";
                } else if (page.contains("Celebrity")) {
                    page_type = "Celebrity";
                } else if (page.contains("Category")) {
                    page_type = "Category";
                } else if (page.contains("Product Detail") || page.contains("Product  Detail")) {
                    page_type = "Detail";
                } else if (page.contains("Brand")) {
                    page_type = "Brand";
                } else if (page.contains("Home")) {
                    page_type = "Home";
                } else if (page.contains("TV")) {
                    page_type = "TV";
                } else if (page.contains("My Bag")) {
                    page_type = "Checkout";
                } else if (page.contains("Login")) {
                    page_type = "Account";
                } else if (page.contains("My Account")) {
                    page_type = "Account";
                } else if (page.contains("Payment")) {
                    page_type = "Checkout";
                } else if (page.contains("Order Confirmation")) {
                    page_type = "Checkout";
                } else if (page.contains("Order History")) {
                    page_type = "Account";
                } else if (page.contains(" Shipping AddressList")) {
                    page_type = "Checkout";
                } else if (page.contains("WishList Product List")) {
                    page_type = "Account";
                } else if (page.contains("Forgot Password")) {
                    page_type = "Account";
                } else if (page.contains("checkout")) {
                    page_type = "Checkout";
                } else if (page.contains("Register")) {
                    page_type = "Account";
                } else if (page.contains("Add Review")) {
                    page_type = "Account";
                } else if (page.contains("FAQ Details")) {
                    page_type = "About";
                } else if (page.contains("FAQ")) {
                    page_type = "About";
                } else if (page.contains("About Us")) {
                    page_type = "Account";
                } else if (page.contains("Change Password")) {
                    page_type = "Account";
                } else if (page.contains("Edit Profile")) {
                    page_type = "Account";
                } else if (page.contains("Change Shipping Address")) {
                    page_type = "Checkout";
                } else if (page.contains("Add Shipping Address")) {
                    page_type = "Checkout";
                } else if (page.contains("Search Product List")) {
                    page_type = "Search_result";
                } else if (page.contains("Celebrity") ||
                        page.contains("Category") ||
                        page.contains("Brand") ||
                        page.contains("Trending Product List") ||
                        page.contains("Outlet Product List") ||
                        page.contains("Exclusive Collection Product List")
                ) {
                    page_type = "Listing";
                } else {
                    // Unmatched single-part names are returned unchanged, so the page name itself
                    // becomes the page type.
                    page_type = page;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page_type;
    }

    /**
     * Logs search with the typed term plus store country and language.
     */
    public void productSearchEventTracking(String search_term) {

        try {
            Bundle params = new Bundle();
            params.putString("search_term",
                    search_term);
            params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            String storeLanguage = sharedPreferences.isArabicMode() ? "ar" : "en";

            params.putString("store_language", storeLanguage);
            logEvent("search", params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs add_to_wishlist from a product detail. item_id is the detail's SKU, name, category and
     * brand come from its track getters, and price and quantity are the caller's text converted to
     * double and long. Empty list id and name become "na", and recommender_tag is added unless it
     * is empty or "NULL". The SKU and express flag are read before the try, so a null
     * productDetail throws to the caller.
     */
    public void addToWishListEventTracking(String name, String productID, String category, String brand, String variant,
                                           String price, String quantity, ProductDetail productDetail, int position, String store, String storeID,
                                           String list_name, String list_id, String item_list, String recommender_tag) {
        String item_id = productDetail.getSku();

        String express_delivery = "false";

        if (productDetail.getExpressDeliveryIcon() != null && !TextUtils.isEmpty(productDetail.getExpressDeliveryIcon()))
            express_delivery = "true";

        Bundle params = new Bundle();
        try {
            // A null list_id or list_name throws here and drops the event through the catch.
            if (list_id.isEmpty()) {
                list_id = "na";
            }
            if (list_name.isEmpty()) {
                list_name = "na";
            }

            params.putString("express_delivery",
                    express_delivery);
            params.putString("item_id",
                    item_id);
            params.putString("product_id",
                    productID);
            params.putDouble("price",
                    StringUtils.checkValidDoubleValue(price));
            params.putString("currency",
                    Helper.getSharedHelper().getCurrencyCode());
            params.putLong("quantity",
                    StringUtils.checkValidIntegerValue(quantity));
            params.putString("item_name",
                    StringUtils.commonNullCheck(productDetail.getTrackName()));
            params.putString("item_category",
                    StringUtils.commonNullCheck(productDetail.getTrackCategory()));
            params.putString("item_brand",
                    StringUtils.commonNullCheck(productDetail.getTrackBrand()));
            // Empty category and brand ids become "na", as in the listing overload.
            String categoryIdAnalytics = productDetail.getCategoryID();
            if (TextUtils.isEmpty(categoryIdAnalytics)) categoryIdAnalytics = "na";
            params.putString("category_id", categoryIdAnalytics);

            String brandIdAnalytics = productDetail.getBrandID();
            if (TextUtils.isEmpty(brandIdAnalytics)) brandIdAnalytics = "na";
            params.putString("brand_id",
                    brandIdAnalytics);
            params.putString("store_country", sharedPreferences.countryCode().toLowerCase());

            String language = sharedPreferences.isArabicMode() ? "ar" : "en";
            params.putString("store_language", language);
            params.putString("list_name", list_name);
            params.putString("list_id", list_id);

            params.putString("item_list", item_list);
            params.putString("coupon", "na");

            params.putString("image_url", productDetail.getImageUrl());
            params.putString("store", getStoreGender(store));
            params.putString("store_id", getStoreValue(storeID));

            if (!TextUtils.isEmpty(recommender_tag) && !"NULL".equals(recommender_tag))
                params.putString("recommender",
                        recommender_tag);

            ProductDataAnalytic productDataAnalytic = new ProductDataAnalytic();
            productDataAnalytic.setProductId(productID);
            productDataAnalytic.setName(name);
            productDataAnalytic.setCategory(category);
            productDataAnalytic.setVariant(variant);
            productDataAnalytic.setBrand(brand);
            productDataAnalytic.setPrice(getDouble(price));
            productDataAnalytic.setQuantity(getIntegerOnly(quantity));
            productDataAnalytic.setSku(productDetail.getSku());
            productDataAnalytic.setCoupon("na");
            productDataAnalytic.setPosition(position);
            productDataAnalytic.setUrl("na");
            productDataAnalytic.setImage_url(productDetail.getImageUrl());
            productDataAnalytic.setBrandId(brandIdAnalytics);
            productDataAnalytic.setCategoryId(categoryIdAnalytics);

            if (GlobalConfig.jsonTrafficExp != null) {
                params.putString("exp_list",
                        GlobalConfig.jsonTrafficExp.toString());
            }
            logEvent("add_to_wishlist", params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectingContentEventTracking(String content_type, String item_id) {
        try {
            Log.i("fire", "selectingContentEventTracking: " + content_type);
            Bundle bundle = new Bundle();
            bundle.putString("content_type",
                    content_type);
            bundle.putString("item_id",
                    item_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds exp_list and three breadcrumb levels to the caller's bundle, changing it in place, then
     * logs it as add_to_cart. Missing levels are "-", so a tree of Women and Bags gives
     * category_l1 "Women", category_l2 "Bags" and category_l3 "-".
     */
    public void addToCartEventTracking(Bundle params, List<CategoryTree> category_breadcrumb_tree) {

        try {
            if (GlobalConfig.jsonTrafficExp != null) {
                params.putString("exp_list",
                        GlobalConfig.jsonTrafficExp.toString());
            }
            String categoryLevelOne = "-";
            String categoryLevelTwo = "-";
            String categoryLevelThree = "-";

            // A null or empty tree keeps all three levels at "-"; the inner try keeps any level
            // already set if a later one throws.
            if (category_breadcrumb_tree != null && category_breadcrumb_tree.size() > 0) {
                try {
                    categoryLevelOne = (category_breadcrumb_tree.size() > 0) ?
                            category_breadcrumb_tree.get(0) != null &&
                                    category_breadcrumb_tree.get(0).getCategory() != null ?
                                    category_breadcrumb_tree.get(0).getCategory()
                                    : "-"
                            : "-";

                    categoryLevelTwo = (category_breadcrumb_tree.size() > 1) ? category_breadcrumb_tree.get(1) != null &&
                            category_breadcrumb_tree.get(1).getCategory() != null ? category_breadcrumb_tree.get(1).getCategory()
                            : "-" : "-";

                    categoryLevelThree = (category_breadcrumb_tree.size() > 2) ? category_breadcrumb_tree.get(2) != null &&
                            category_breadcrumb_tree.get(2).getCategory() != null ? category_breadcrumb_tree.get(2).getCategory()
                            : "-" : "-";

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            params.putString("category_l1",
                    categoryLevelOne);
            params.putString("category_l2",
                    categoryLevelTwo);
            params.putString("category_l3",
                    categoryLevelThree);
            logEvent("add_to_cart", params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs remove_from_cart for one bag item. Product id, SKU, name, category, variant, quantity,
     * price and rating go into one bundle under items, while brand, ids, image, list data, cart
     * size, value and items and store data sit at event level. Search-plus items use their track
     * name, category and brand. Country and language come from the sharedPreferences argument,
     * which shadows the field.
     */
    public void removeFromCartEnhancedEventTrackingNew(UserSharedPreferences sharedPreferences, MyBagItemDetails itemData, int position,
                                                       String cart_items, int cartCount, String cartValue) {

        try {
            String id = itemData.productSKU;
            String name = itemData.from_search_plus ? itemData.track_name : itemData.productName;
            String category = itemData.from_search_plus ? itemData.track_category : itemData.category_name;
            String brand = itemData.from_search_plus ? itemData.track_brand : itemData.productBrand;
            String variant = itemData.getItem_variant();
            String price = itemData.productPrice;
            Integer quantity = itemData.productQty;
            String image_url = itemData.productImage;
            String productId = itemData.productId;
            String express_delivery = "false";

            // The flag text ends up "true" when the item's express flag is TRUE and "false" when
            // it is FALSE or null.
            Boolean expressDelivery = itemData.getExpressDelivery();
            if (expressDelivery != null) {
                if (itemData.getExpressDelivery() != null
                        && itemData.getExpressDelivery()
                ) {
                    express_delivery = "true";
                } else if (itemData.getExpressDelivery() == null
                        || itemData.getExpressDelivery()
                ) {
                    express_delivery = "";
                }
            }


            try {
                HashMap<String, Object> frequencyParameter = new HashMap<>();
                String[] cartItemsArray = new CartPlusHelper().getCartItemsProductIdsArray(CyvobexApplication.getApplication().getCartPlusModel());
                List<String> listItems = new ArrayList<>(Arrays.asList(cartItemsArray));
                listItems.removeIf(key -> key != null && key.equals(itemData.productId));
                String[] removeStringKeyArray = listItems.toArray(new String[0]);
                if (!listItems.isEmpty()) {
                    frequencyParameter.put("product_ids", removeStringKeyArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            Bundle params = new Bundle();
            Bundle item = new Bundle();
            ArrayList<Bundle> items = new ArrayList<>();

            params.putString("express_delivery",
                    express_delivery);

            item.putString("product_id",
                    StringUtils.commonNullCheck(productId));

            item.putString("item_id",
                    StringUtils.commonNullCheck(id));

            item.putString("item_name",
                    StringUtils.commonNullCheck(name));

            item.putString("item_category",
                    StringUtils.commonNullCheck(category));

            String categoryIdAnalytics = itemData.getCategoryID();
            if (TextUtils.isEmpty(categoryIdAnalytics)) categoryIdAnalytics = "na";
            params.putString("category_id",
                    categoryIdAnalytics);
            item.putString("item_variant",
                    variant != null ? variant : "na");
            params.putString("item_brand",
                    StringUtils.commonNullCheck(brand));

            String brandIdAnalytics = itemData.getBrandID();
            if (TextUtils.isEmpty(brandIdAnalytics)) brandIdAnalytics = "na";
            params.putString("brand_id",
                    StringUtils.commonNullCheck(brandIdAnalytics));
            params.putString("image_url",
                    StringUtils.commonNullCheck(image_url));

            // quantity is a boxed value, so a null quantity throws on unboxing here and the event
            // is dropped.
            item.putLong("quantity", quantity);

            item.putDouble("price",
                    StringUtils.checkValidDoubleValue(itemData.productPrice));

            params.putString("currency",
                    Helper.getSharedHelper().getCurrencyCode());

            // item_index must be numeric text; otherwise the catch drops the event.
            params.putInt("index",
                    Integer.parseInt(itemData.item_index));

            params.putString("list_name",
                    StringUtils.commonNullCheck(itemData.list_name));

            String list_id = StringUtils.commonNullCheck(itemData.list_id);

            item.putString("item_rating",
                    StringUtils.commonNullCheck(itemData.item_rating));

            params.putString("list_id",
                    list_id);

            params.putString("suggested_item",
                    StringUtils.commonNullCheck(itemData.suggested_item));

            params.putString("item_list",
                    StringUtils.commonNullCheck(itemData.item_list));

            params.putLong("cart_size",
                    cartCount);
            // cart_value goes in as the caller's text, not as a double, unlike the checkout
            // events.
            params.putString("cart_value",
                    cartValue);

            params.putString("cart_items",
                    cart_items != null ? cart_items : "na");

            String storeName = StringUtils.commonNullCheck(itemData.store);
            String storeId = StringUtils.commonNullCheck(itemData.storeID);

            // store and store_id are sent only as a pair, when both normalized values are
            // non-empty.
            if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(storeId)) {
                params.putString("store", storeName);
                params.putString("store_id", storeId);
            }
            String storeLanguage = sharedPreferences.isArabicMode() ? "ar" : "en";

            params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            params.putString("store_language", storeLanguage);
            // value is the item's price text as a double, not multiplied by quantity.
            params.putDouble("value", StringUtils.checkValidDoubleValue(itemData.productPrice));

            ProductDataAnalytic productDataAnalytic = new ProductDataAnalytic();
            productDataAnalytic.setProductId(id);
            productDataAnalytic.setName(name);
            productDataAnalytic.setCategory(category);
            productDataAnalytic.setVariant(variant);
            productDataAnalytic.setBrand(brand);
            productDataAnalytic.setPrice(getDouble(price));
            productDataAnalytic.setQuantity(quantity);
            productDataAnalytic.setSku(id);
            productDataAnalytic.setCoupon("na");
            productDataAnalytic.setPosition(position);
            productDataAnalytic.setUrl("na");
            productDataAnalytic.setImage_url(image_url);
            productDataAnalytic.setBrandId(brandIdAnalytics);
            productDataAnalytic.setCategoryId(categoryIdAnalytics);

            items.add(item);
            params.putParcelableArrayList("items", items);

            logEvent("remove_from_cart", params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Converts a price by dividing it by the saved country's conversion_rate and formatting the
     * quotient with three decimals; price "10" and rate "0.5" give 20.0 before formatting. It
     * returns "" for an empty price, the price unchanged when no country info is saved or its rate
     * is empty, and null when anything throws, such as malformed country JSON. getDouble reads
     * non-numeric text as 0.0.
     */
    public String conversionPrice(String price) {

        try {

            String conversionPrice = null;
            if (TextUtils.isEmpty(price)) return "";
            String currentCountryInfo = sharedPreferences.getCurrentCountryInfo();
            if (!TextUtils.isEmpty(currentCountryInfo)) {
                // The parsed country is kept in countryPrice as a side effect that outlives the
                // call.
                countryPrice = new Gson().fromJson(currentCountryInfo, Country.class);

                if (countryPrice != null) {
                    String conversionRate = countryPrice.conversion_rate;
                    // An empty rate means no conversion, so the price text is returned as given.
                    if (TextUtils.isEmpty(conversionRate)) return price;

                    Double priceNumber = null;
                    if (!TextUtils.isEmpty(conversionRate) && !TextUtils.isEmpty(price)) {
                        Double rate = getDouble(conversionRate);
                        priceNumber = getDouble(price);
                        if (rate != null && priceNumber != null) {
                            priceNumber = priceNumber / rate;
                        }
                    }
                    if (priceNumber != null) {
                        // The quotient is narrowed to float before formatting, so only about seven
                        // significant digits survive.
                        conversionPrice = PaymentHelper.getPrecisionFormattedString("%.3f", (float) (double) priceNumber);
                    }

                    return conversionPrice;
                }
            }

            return price;


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Logs view_item for a product detail page, preceded by a SnapViewContent event with hashed
     * user identifiers, the raw final price, the entity id and the category name. Empty collection
     * id and link name become "na" for list_id and list_name, and item fields go into a
     * one-element items list. A null crafted_collection_id or linkName throws and nothing is
     * logged.
     */
    public void productDetailsEventTracking(ProductDetail productDetail, String gender, String storeGender, int position, String screenName, String linkName, String crafted_collection_id, String recommender, String deepLink) {
        try {
            // The converted string is discarded; the call only refreshes countryPrice.
            conversionPrice(productDetail.getFinalPrice());

            String collection_id = "na";
            if (!crafted_collection_id.isEmpty()) {
                collection_id = crafted_collection_id;
            }
            String link_name = "na";
            if (!linkName.isEmpty()) {
                link_name = linkName;
            }
            // express_delivery is "true" when the product has a non-empty express delivery icon
            // and "false" otherwise.
            boolean isExpressDelivery = productDetail.getExpressDeliveryIcon() != null && !TextUtils.isEmpty(productDetail.getExpressDeliveryIcon());
            String expressDelivery= "false";
            if(isExpressDelivery)
                expressDelivery= "true";

            Bundle params = new Bundle();
            Bundle items = new Bundle();
            ArrayList<Bundle> products = new ArrayList<Bundle>();
            params.putString("express_delivery",expressDelivery);
            // item_id and sku both carry the SKU, and quantity is kept as the available-quantity
            // text.
            items.putString("item_id", productDetail.getSku());
            items.putString("item_name", productDetail.getName());
            items.putString("product_id", productDetail.getEntityId());
            items.putString("item_category", productDetail.getCategory_name());
            items.putString("item_brand", productDetail.getBrand_name());
            items.putString("quantity", productDetail.getQty_available());
            items.putString("item_rating", productDetail.getRating());
            items.putString("item_variant", productDetail.getItem_variant());
            items.putString("sku", productDetail.getSku());
            items.putDouble("price", StringUtils.checkValidDoubleValue(productDetail.getFinalPrice()));

            // Currency, category id, brand id, store, image, list data and recommender are
            // event-level here, not part of the item bundle.
            params.putString("currency", Helper.getSharedHelper().getCurrencyCode());

            if (deepLink != null && !deepLink.isEmpty()) {
                params.putString("deeplink", deepLink);
            }

            String cat_id = productDetail.getCategoryID();
            params.putString("category_id", TextUtils.isEmpty(cat_id) ? "na" : cat_id);

            String brand_id = productDetail.getBrandID();
            params.putString("brand_id", TextUtils.isEmpty(brand_id) ? "na" : brand_id);

            if (position >= 0) {
                String  index = Integer.toString(position);
            }
            params.putString("store", getStoreGender(gender));
            params.putString("store_id", getStoreValue(storeGender));

            params.putString("image_url", productDetail.getImageUrl());
            params.putString("item_list", screenName);
            params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            params.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");
            params.putString("list_name", link_name);
            params.putString("list_id", collection_id);
            if (!TextUtils.isEmpty(recommender) && !recommender.equals("NULL")) {
                params.putString("recommender", recommender);
            }

            Bundle bundle = new Bundle();
            bundle.putBundle("items", params);

            // The saved ad id, email and phone are hashed only when present, and empty hashes
            // leave their Snap keys out.
            String idf = userProfileSharedPreferences.getIDF();

            String idfHashed = "";
            if (!TextUtils.isEmpty(idf)) {
                idfHashed = getIDfForSNAPCAPI(idf);
            }
            String email = userProfileSharedPreferences.getEmailId();
            String emailHashed = "";
            if (!TextUtils.isEmpty(email)) {
                emailHashed = getEmailForSNAPCAPI(email);
            }

            String mobileNo = userProfileSharedPreferences.getMobileNo();
            String mobileNumber = "";

            if (!TextUtils.isEmpty(mobileNo)) {
                mobileNumber = getPhoneForSNAPCAPI(mobileNo);
            }

            Bundle snapChatparam = new Bundle();

            snapChatparam.putString("timestamp", String.valueOf(System.currentTimeMillis()));

            if (!TextUtils.isEmpty(idfHashed)) {
                snapChatparam.putString("mobile_ad_id", idfHashed);
            }
            if (!TextUtils.isEmpty(emailHashed)) {
                snapChatparam.putString("email_hashed", emailHashed);
            }
            if (!TextUtils.isEmpty(mobileNumber)) {
                snapChatparam.putString("phone_number_hashed", mobileNumber);
            }

            // price_snap is the raw final-price text.
            if (!TextUtils.isEmpty(productDetail.getFinalPrice())) {
                snapChatparam.putString("price_snap", productDetail.getFinalPrice());
            }

            if (CyvobexApplication.getApplication().getCartPlusModel() != null) {
                if (CyvobexApplication.getApplication().getCartPlusModel().getData() != null) {
                    CyvobexApplication.getApplication().getCartPlusModel().getData().getItemsCount().toString();
                }
            }

            if (!TextUtils.isEmpty(productDetail.getEntityId())) {
                snapChatparam.putString("item_ids", productDetail.getEntityId());
            }
            snapChatparam.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            if (!TextUtils.isEmpty(productDetail.getCategory_name())) {
                snapChatparam.putString("item_category", productDetail.getCategory_name());
            }

            if (!TextUtils.isEmpty(getHashedIpAddress())) {
                snapChatparam.putString("ip_address", getHashedIpAddress());
            }

            // SnapViewContent is logged before the items list and exp_list are attached and before
            // view_item itself.
            snapViewContent(snapChatparam);
            products.add(items);
            params.putParcelableArrayList("items", products);
            if (GlobalConfig.jsonTrafficExp != null)
                params.putString("exp_list", GlobalConfig.jsonTrafficExp.toString());
            logEvent("view_item", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs add_payment_info with the chosen method plus store country and language.
     */
    public void addPaymentInfoEventTracking(String payMethod) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("payment_method", payMethod);
            bundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            bundle.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");
            logEvent("add_payment_info", bundle, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs share with a readable content type: "product_id" becomes "product", "brand_id" "brand",
     * "video_id" "video" and "celeb_id" "celebrity"; any other value is sent unchanged. A null
     * contentTypeMain makes the string switch throw, which drops the event.
     */
    public void addEventForShareEventTracking(String contentTypeMain, String contentId, String gender, String storeId) {
        try {
            String contentType = contentTypeMain;
            Bundle bundle = new Bundle();
            switch (contentTypeMain) {
                case "product_id":
                    contentType = "product";
                    break;
                case "brand_id":
                    contentType = "brand";
                    break;
                case "video_id":
                    contentType = "video";
                    break;
                case "celeb_id":
                    contentType = "celebrity";
                    break;
            }
            bundle.putString("content_type", contentType);
            bundle.putString("item_id", contentId);
            bundle.putString("store", getStoreGender(gender));
            bundle.putString("store_id", getStoreValue(storeId));

            logEvent("share", bundle, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void viewSearchResultsEventTracking(String searchTerm, int count, String pageTitle, String ownerId) {
        try {
            Bundle params = new Bundle();
            params.putString("search_term", searchTerm);
            params.putInt("result_returned", count);
            params.putString("item_list", pageTitle);
            params.putString("list_owner", ownerId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs landing_banner_impression with the banner's title, image URL, key and id exactly as
     * given.
     */
    public void landingBannerImpressionEventTracking(String title, String imageurl, String type, String id) {

        try {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("image", imageurl);
            bundle.putString("key", type);
            bundle.putString("id", id);
            logEvent("landing_banner_impression", bundle, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs landing_banner_click with the same four banner fields as the impression event.
     */
    public void landingBannerClickEventTracking(String title, String imageurl, String type, String id) {

        try {

            Bundle bundle = new Bundle();

            bundle.putString("title", title);
            bundle.putString("image", imageurl);
            bundle.putString("key", type);
            bundle.putString("id", id);
            logEvent("landing_banner_click", bundle, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Wraps the given promotion fields in one ImpressionModelObject and returns it in a
     * one-element list, the shape ecommerceImpressionEventTracking takes.
     */
    public ArrayList<ImpressionModelObject> createEcommerceImpressionForItem(String promoID, String creativeName, String promoName, String promotionType, String pageSlot, String creativeSlot, String pageName, String creativeId, String creativeKey, String promotionKey, String promotionName) {
        ArrayList<ImpressionModelObject> impressions = new ArrayList<ImpressionModelObject>();
        try {
            ImpressionModelObject impressionModelObject = new ImpressionModelObject();
            impressionModelObject.promoID = promoID;
            impressionModelObject.promoName = promoName;
            impressionModelObject.creativeName = creativeName;
            impressionModelObject.promotionType = promotionType;
            impressionModelObject.pageSlot = pageSlot;
            impressionModelObject.creativeSlot = creativeSlot;
            impressionModelObject.pageName = pageName;
            impressionModelObject.creativeId = creativeId;
            impressionModelObject.creativeKey = creativeKey;
            impressionModelObject.promotionKey = promotionKey;
            impressionModelObject.promotionName = promotionName;
            impressions.add(impressionModelObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return impressions;
    }

    /**
     * Logs a login or sign-up event named by clickType. For Firebase's SIGN_UP and LOGIN names it
     * also logs SnapSignUp or SnapLogin with the hashed ad id, email and phone and the hashed IP.
     * The lName argument is sent under email and hashed as the email. An exception while filling
     * the main bundle is written to Logcat, and the event is still sent with the keys filled so
     * far.
     */
    public void loginEventTrack(String fName, String lName, String gender, Date dob, String loginType, String referrerScreen,
                                String firstTimeLogin, String clickType, String mobileNumber, String custID) {

        Bundle eventArgs = new Bundle();
        try {
            eventArgs.putString("Name", fName);
            eventArgs.putString("email", lName);
            eventArgs.putString("phone", mobileNumber);

            // Guests are "Unknown"; otherwise gender "1" is "Male", "2" is "Female", any other
            // non-empty value is "Later", and an empty value is "Unknown".
            if (loginType.contains("Guest")) {
                eventArgs.putString("gender", "Unknown");
            } else {
                if (!TextUtils.isEmpty(gender)) {
                    if (gender.equalsIgnoreCase("1")) {
                        eventArgs.putString("gender", "Male");
                    } else if (gender.equalsIgnoreCase("2")) {
                        eventArgs.putString("gender", "Female");
                    } else {
                        eventArgs.putString("gender", "Later");
                    }
                } else {
                    eventArgs.putString("gender", "Unknown");
                }
            }
            // within_checkout_process is "YES" for any non-null referrer other than
            // "accountactivity", and "NO" for that value or null.
            if (referrerScreen != null && !referrerScreen.equals("accountactivity")) {
                eventArgs.putString("within_checkout_process", "YES");
            } else {
                eventArgs.putString("within_checkout_process", "NO");
            }
            String loginTypeKey = "signin_method";
            String dateKey = "signin_date";
            // Sign-up events use registration_method and registration_date and add the language;
            // other events use signin_method and signin_date.
            if (clickType.equals(FirebaseAnalytics.Event.SIGN_UP)) {
                loginTypeKey = "registration_method";
                dateKey = "registration_date";
                if (sharedPreferences.isArabicMode()) {
                    eventArgs.putString("language", "ar");
                } else {
                    eventArgs.putString("language", "en");
                }
            }
            // The method label is chosen by the first of Guest, Login, Social and Registration
            // found in loginType; a type matching none leaves the method key out.
            if (loginType.contains("Guest")) {
                if (clickType.equals(FirebaseAnalytics.Event.LOGIN)) {
                    eventArgs.putString(loginTypeKey, "Guest Signin");
                } else {
                    eventArgs.putString(loginTypeKey, "Guest Registration");
                }
            } else if (loginType.contains("Login")) {
                if (clickType.equals(FirebaseAnalytics.Event.LOGIN)) {
                    eventArgs.putString(loginTypeKey, "Default Signin");
                } else {
                    eventArgs.putString(loginTypeKey, "Default Registration");
                }
            } else if (loginType.contains("Social")) {
                if (clickType.equals(FirebaseAnalytics.Event.LOGIN)) {
                    eventArgs.putString(loginTypeKey, "Facebook Singin");
                } else {
                    eventArgs.putString(loginTypeKey, "Facebook Registration");
                }
            } else if (loginType.contains("Registration")) {
                if (clickType.equals(FirebaseAnalytics.Event.LOGIN)) {
                    eventArgs.putString(loginTypeKey, "Default Signin");
                } else {
                    eventArgs.putString(loginTypeKey, "Default Registration");
                }
            }
            // getDateTimeNow formats dob as day/month/year; a null dob gives "".
            eventArgs.putString(dateKey, getDateTimeNow(dob));
            eventArgs.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            eventArgs.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");

        } catch (Exception e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }

        // Comparing from the constant side keeps a null clickType from throwing here.
        if (FirebaseAnalytics.Event.SIGN_UP.equals(clickType)) {
            String idf = userProfileSharedPreferences.getIDF();

            String idfHashed = "";
            if (!TextUtils.isEmpty(idf)) {
                idfHashed = getIDfForSNAPCAPI(idf);
            }
            String emailHashed = "";
            if (!TextUtils.isEmpty(lName)) {
                emailHashed = getEmailForSNAPCAPI(lName);
            }

            String mobileNo = userProfileSharedPreferences.getMobileNo();
            String mobileNumberHashed = "";

            if (!TextUtils.isEmpty(mobileNo)) {
                mobileNumberHashed = getPhoneForSNAPCAPI(mobileNo);
            }

            Bundle snapChatparam = new Bundle();
            snapChatparam.putString("timestamp", String.valueOf(System.currentTimeMillis()));

            if (!TextUtils.isEmpty(idfHashed)) {
                snapChatparam.putString("mobile_ad_id", idfHashed);
            }
            if (!TextUtils.isEmpty(emailHashed)) {
                snapChatparam.putString("email_hashed", emailHashed);
            }
            if (!TextUtils.isEmpty(mobileNumberHashed)) {
                snapChatparam.putString("phone_number_hashed", mobileNumberHashed);
            }

            // sign_up_method is fixed to "email".
            snapChatparam.putString("sign_up_method", "email");

            if (!TextUtils.isEmpty(getHashedIpAddress())) {
                snapChatparam.putString("ip_address", getHashedIpAddress());
            }
            signupSnapChat(snapChatparam);
        }

        if (FirebaseAnalytics.Event.LOGIN.equals(clickType)) {

            String idf = userProfileSharedPreferences.getIDF();

            String idfHashed = "";
            if (!TextUtils.isEmpty(idf)) {
                idfHashed = getIDfForSNAPCAPI(idf);
            }
            String emailHashed = "";
            if (!TextUtils.isEmpty(lName)) {
                emailHashed = getEmailForSNAPCAPI(lName);
            }

            String mobileNo = userProfileSharedPreferences.getMobileNo();
            String mobileNumberHashed = "";

            if (!TextUtils.isEmpty(mobileNo)) {
                mobileNumberHashed = getPhoneForSNAPCAPI(mobileNo);
            }

            Bundle snapChatparam = new Bundle();

            snapChatparam.putString("timestamp", String.valueOf(System.currentTimeMillis()));

            if (!TextUtils.isEmpty(idfHashed)) {
                snapChatparam.putString("mobile_ad_id", idfHashed);
            }

            if (!TextUtils.isEmpty(emailHashed)) {
                snapChatparam.putString("email_hashed", emailHashed);
            }
            if (!TextUtils.isEmpty(mobileNumberHashed)) {
                snapChatparam.putString("phone_number_hashed", mobileNumberHashed);
            }

            if (!TextUtils.isEmpty(getHashedIpAddress())) {
                snapChatparam.putString("ip_address", getHashedIpAddress());
            }

            loginSnapChat(snapChatparam);
        }

        // Logged last, after any Snap event; eventMapper leaves login and sign-up names unchanged.
        logEvent(clickType, eventArgs, true);

    }

    /**
     * Uses the same splitting and keyword order as getPageTypeForScreen but returns numeric id
     * text, and "na" when nothing matches. For example "Home" gives "1", "Category" "3", "Search
     * Product List" "6", "Category [Shoes]" "6" and "Landing Page [x]" "13". The split is outside
     * the try, so a null name throws to the caller.
     */
    public static String getPageTypeIDForScreen(String pageScreen) {
        String pageTypeID = "na";
        String[] pagenames = pageScreen.split(" \\[");
        try {

            int pageNameSize = pagenames.length;
            if (pageNameSize == 1) {
                String pageTitle = pagenames[0];
                if (pageTitle.contains("Celebrity")) {
                    pageTypeID = "2";
                } else if (pageTitle.contains("Category")) {
                    pageTypeID = "3";
                } else if (pageTitle.contains("Brand")) {
                    pageTypeID = "4";
                } else if (pageTitle.contains("Home")) {
                    pageTypeID = "1";
                } else if (pageTitle.contains("TV")) {
                    pageTypeID = "5";
                } else if (pageTitle.contains("My Bag")) {
                    pageTypeID = "9";
                } else if (pageTitle.contains("Login")) {
                    pageTypeID = "10";
                } else if (pageTitle.contains("My Account")) {
                    pageTypeID = "10";
                } else if (pageTitle.contains("Payment")) {
                    pageTypeID = "9";
                } else if (pageTitle.contains("Order Confirmation")) {
                    pageTypeID = "9";
                } else if (pageTitle.contains("Order History")) {
                    pageTypeID = "10";
                } else if (pageTitle.contains(" Shipping AddressList")) {
                    pageTypeID = "9";
                } else if (pageTitle.contains("WishList Product List")) {
                    pageTypeID = "10";
                } else if (pageTitle.contains("Forgot Password")) {
                    pageTypeID = "10";
                } else if (pageTitle.contains("checkout")) {
                    pageTypeID = "9";
                } else if (pageTitle.contains("Register")) {
                    pageTypeID = "10";
                } else if (pageTitle.contains("Add Review")) {
                    pageTypeID = "10";
                } else if (pageTitle.contains("FAQ Details")) {
                    pageTypeID = "12";
                } else if (pageTitle.contains("FAQ")) {
                    pageTypeID = "12";
                } else if (pageTitle.contains("About Us")) {
                    pageTypeID = "10";
                } else if (pageTitle.contains("Change Password")) {
                    pageTypeID = "10";
                } else if (pageTitle.contains("Edit Profile")) {
                    pageTypeID = "10";
                } else if (pageTitle.contains("Change Shipping Address")) {
                    pageTypeID = "9";
                } else if (pageTitle.contains("Add Shipping Address")) {
                    pageTypeID = "9";
                } else if (pageTitle.contains("Celebrity") || pageTitle.contains("Category") || pageTitle.contains("Brand") ||
                        pageTitle.contains("Trending Product List") || pageTitle.contains("Outlet Product List") || pageTitle.contains("Exclusive Collection Product List") ||
                        pageTitle.contains("Search Product List")) {
                    pageTypeID = "6";

                }
            } else if (pageNameSize == 2) {// e.g. "Celebrity [/ <name>]"
                String pageTitle = pagenames[0];
                if (pageTitle.contains("Landing Page")) {
                    pageTypeID = "13";
                } else if (pageTitle.contains("Celebrity") || pageTitle.contains("Category") || pageTitle.contains("Brand") || pageTitle.contains("filter")) {
                    pageTypeID = "6";
                } else if (pageTitle.contains("TV")) {
                    pageTypeID = "5";
                } else if (pageTitle.contains("Detail")) {
                    pageTypeID = "8";
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageTypeID;
    }

    /**
     * Logs the caller's bundle as deeplink; because the name is not purchase, logEvent removes any
     * deeplink key from that same bundle first.
     */
    public void deepLinkEventTracking(Bundle bundle) {
        try {
            logEvent("deeplink", bundle, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs store_selected with the lowercased store name; a null name throws and the catch drops
     * the event.
     */
    public void storeSelectedEventTracking(String screen, String storename, String storeId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("screen", screen);
            bundle.putString("store", storename.toLowerCase());
            bundle.putString("store_id", storeId);
            bundle.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            bundle.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");
            logEvent("store_selected", bundle, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Keeps the first source as primary; later ones go to the secondary source
    public void setPrimarySecondarySource(String currentScreenName, String pageTypeID, String pageTypeName) {
        String primarySource = CyvobexApplication.getApplication().primaryInternalSourceID;
        // Empty and "na" both count as no primary source, so the next source becomes primary;
        // otherwise the source goes to the secondary fields, replacing the last secondary source.
        if (TextUtils.isEmpty(primarySource) || primarySource.equals("na")) {
            CyvobexApplication.getApplication().primarySource = currentScreenName;
            CyvobexApplication.getApplication().primaryInternalSourceID = pageTypeID;
            CyvobexApplication.getApplication().primaryInternalSourceType = pageTypeName;
        } else {
            setSecondarySource(currentScreenName, pageTypeID, pageTypeName);
        }
    }

    /**
     * Overwrites the application's secondary source, id and type; getCommonPageLoadData sends them
     * only while a primary id other than "na" is saved.
     */
    public void setSecondarySource(String currentScreenName, String pageTypeID, String pageTypeName) {
        CyvobexApplication.getApplication().secondarySource = currentScreenName;
        CyvobexApplication.getApplication().secondaryInternalSourceID = pageTypeID;
        CyvobexApplication.getApplication().secondaryInternalSourceType = pageTypeName;
    }

    /**
     * Common exit for most events. It removes any deeplink key from the caller's bundle unless the
     * raw name is "purchase", maps page-load names through eventMapper and logs to Firebase. The
     * bundle is changed in place, and an exception, including a null name or bundle, is printed
     * and drops the event.
     */
    private void logEvent(String eventName, Bundle params, boolean appSpecificParam) {
        try{
            // The test uses the name before mapping; callers that put a deeplink key, such as
            // productDetailsEventTracking and productImpressionListEventTracking, do not keep it
            // in their events.
            if(!eventName.equals("purchase")) {
                params.remove("deeplink");
            }

            eventName= eventMapper(eventName);

            logFirebaseEvent(eventName, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the event through the injected FirebaseAnalytics with no catch, so callers that use it
     * directly, such as notifyMeSetEventTracking, see its exceptions.
     */
    private void logFirebaseEvent(String eventName, Bundle params) {
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    // Maps the page loaded events of the different screens to one event name
    private static String eventMapper(String eventName) {
        // Only the listed per-screen names change; recent_search_list, gift_card_plp_load and any
        // other name pass through unchanged.
        switch (eventName) {
            case "home_page_loaded":
                eventName = "page_loaded";
                break;
            case "category_plp_loaded":
                eventName = "page_loaded";
                break;
            case "celebrity_plp_loaded":
                eventName = "page_loaded";
                break;
            case "tv_plp_loaded":
                eventName = "page_loaded";
                break;
            case "brand_plp_loaded":
                eventName = "page_loaded";
                break;
            case "search_plp_loaded":
                eventName = "page_loaded";
                break;
            case "landing_page_loaded":
                eventName = "page_loaded";
                break;
            case "pdp_loaded":
                eventName = "page_loaded";
                break;
        }
        return eventName;
    }

    /**
     * Logs delivery_address_added with the caller's country and language codes rather than the
     * saved ones.
     */
    public void addressAddedEventTracking(String id, String countryCode, String languageCode) {
        try {
            Bundle params = new Bundle();
            params.putString("shipping_address_id", id);
            params.putString("store_country", countryCode);
            params.putString("store_language", languageCode);
            logEvent("delivery_address_added", params, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Maps a gender key to a store name through Helper.getStoreKey, using the saved gender key
     * when the argument is null or empty, and "women" if that throws.
     */
    private String getStoreGender(String key) {
        try {
            if (StringUtils.isNullOrEmpty(key)) {
                return Helper.getStoreKey(sharedPreferences.getKeyGenderKey());
            }
            return Helper.getStoreKey(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "women";
    }

    /**
     * Returns the argument, or the saved getKeyGender value when it is null or empty; the fixed
     * fallback below is returned only if that read throws.
     */
    private String getStoreValue(String key) {
        try {
            if (StringUtils.isNullOrEmpty(key)) {
                return sharedPreferences.getKeyGender();
            }
            return key;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "4194";
    }

    /**
     * Looks up the advertising id; it is called from setUserIDF on the io scheduler because the
     * lookup blocks. A found non-empty id is saved as the IDF, which the hash helpers later read,
     * and set as the Firebase user id. It returns true whenever it finishes, since
     * Single.fromCallable does not accept a null result.
     */
    private boolean gettingIdf() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            // IO and Play services failures are swallowed, leaving adInfo null, so nothing is
            // saved and the earlier IDF stays.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            // advertising id not available
        }
        if (adInfo != null) {
            String adId = adInfo.getId();
            if (!TextUtils.isEmpty(adId)) {
                userProfileSharedPreferences.setIDF(adId);
                mFirebaseAnalytics.setUserId(adId);
            }
        }
        return true;
    }


    /**
     * Logs notify_me_set with the item and the contact details the caller passes, straight through
     * logFirebaseEvent. There is no try, so a null listId or listName, or a failure while logging,
     * reaches the caller. Empty list id and name become "na", and express_delivery is "true" for
     * any non-empty expressDel.
     */
    public void notifyMeSetEventTracking(String itemId, String productId, String itemName, String listName,
                                         String listId, String name, String email, String phone, String imageUrl,
                                         String productUrl, String deepLink, String expressDel) {

        String modifiedListId = (listId.isEmpty()) ? "na" : listId;
        String modifiedListName = (listName.isEmpty()) ? "na" : listName;

        String IsExpressDel = "false";
        if (expressDel != null && !TextUtils.isEmpty(expressDel)) {
            IsExpressDel = "true";
        }


        Bundle params = new Bundle();
        params.putString("express_delivery", IsExpressDel);
        params.putString("item_id", itemId);
        params.putString("product_id", productId);
        params.putString("item_name", itemName);
        params.putString("list_name", modifiedListName);
        params.putString("list_id", modifiedListId);
        params.putString("name", name);
        params.putString("email", email);
        params.putString("phone_number", phone);
        params.putString("image_url", imageUrl);
        params.putString("store", getStoreGender(sharedPreferences.getKeyGenderKey()));
        params.putString("store_id", getStoreValue(sharedPreferences.getKeyGender()));
        params.putString("currency", Helper.getSharedHelper().getCurrencyCode());
        String lang = sharedPreferences.isArabicMode() ? "ar" : "en";
        params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
        params.putString("store_language", lang);
        params.putString("product_url", productUrl);
        logFirebaseEvent(FirebaseBTQAnalytics.eventMapper("notify_me_set"), params);


    }

    public void notifyMeSetEventTrackingcleverTap(String itemId, String productId, String itemName, String listName,
                                                  String listId, String name, String email, String phone, String imageUrl,
                                                  String productUrl, String deepLink, String expressDel) {

        String modifiedListId = (listId.isEmpty()) ? "na" : listId;
        String modifiedListName = (listName.isEmpty()) ? "na" : listName;

        String IsExpressDel = "false";
        if (expressDel != null && !TextUtils.isEmpty(expressDel)) {
            IsExpressDel = "true";
        }


        Bundle params = new Bundle();

        params.putString("express_delivery", IsExpressDel);
        params.putString("item_id", itemId);
        params.putString("product_id", productId);
        params.putString("item_name", itemName);
        params.putString("list_name", modifiedListName);
        params.putString("list_id", modifiedListId);
        params.putString("name", name);
        params.putString("email", email);
        params.putString("phone_number", phone);
        params.putString("image_url", imageUrl);
        params.putString("deep_link", deepLink);
        params.putString("store", getStoreGender(sharedPreferences.getKeyGenderKey()));
        params.putString("store_id", getStoreValue(sharedPreferences.getKeyGender()));
        params.putString("currency", Helper.getSharedHelper().getCurrencyCode());
        String lang = sharedPreferences.isArabicMode() ? "ar" : "en";
        params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
        params.putString("store_language", lang);
        params.putString("product_url", productUrl);


    }

    /**
     * Logs filter with the filter name, value and their positions as text, the list page name and
     * the saved store data. There is no try, so a null saved country code throws to the caller.
     */
    public void filterEventTracking(String filter_name,
                                    String filter_position,
                                    String filter_value,
                                    String filter_value_position,
                                    String listpage_name) {
        Bundle params = new Bundle();

        params.putString("filter_name", filter_name);
        params.putString("filter_position", filter_position);
        params.putString("filter_value", filter_value);
        params.putString("filter_value_position", filter_value_position);
        params.putString("list_page_name", listpage_name);
        params.putString("store", getStoreGender(sharedPreferences.getKeyGenderKey()));
        params.putString("store_id", getStoreValue(sharedPreferences.getKeyGender()));
        params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
        String lang = sharedPreferences.isArabicMode() ? "ar" : "en";
        params.putString("store_language", lang);


        logEvent("filter", params, true);
    }

    /**
     * Sets Firebase user properties for a signed-in user. name is split at its first space, so
     * "Sam Lee Park" gives first_name "Sam" and last_name "Lee Park", while a one-word name gets
     * last_name "Unknown". Gender is "Male" for "1" and "Female" for any other non-empty value,
     * unlike loginEventTrack. There is no try, so a null name, loginType or eventName throws to
     * the caller.
     */
    public void setFireBaseProperties(String name, String email, String gender, String date,
                                      String loginType, String screenType, String customerId,
                                      String eventName, String webCustomerId) {
        String firstName = "Unknown", lastName = "Unknown";

        String[] splittedName = name.split(" ");

        if (splittedName.length > 1) {
            firstName = splittedName[0];
            lastName = name.substring(name.indexOf(" ") + 1);
            mFirebaseAnalytics.setUserProperty("first_name", firstName);
            mFirebaseAnalytics.setUserProperty("last_name", lastName);
        } else {
            firstName = splittedName[0];
            lastName = "Unknown";
            mFirebaseAnalytics.setUserProperty("first_name", firstName);
            mFirebaseAnalytics.setUserProperty("last_name", lastName);
        }

        // customer_id, full_name and email are set as given, null included.
        mFirebaseAnalytics.setUserProperty("customer_id", customerId);
        mFirebaseAnalytics.setUserProperty("full_name", name);
        mFirebaseAnalytics.setUserProperty("email", email);
        String type_signin = "";
        String signin_date = "";
        if (loginType.contains("Guest")) {
            mFirebaseAnalytics.setUserProperty("gender", "Unknown");
        } else if (!TextUtils.isEmpty(gender)) {
            if (gender.equalsIgnoreCase("1"))
                mFirebaseAnalytics.setUserProperty("gender", "Male");
            else
                mFirebaseAnalytics.setUserProperty("gender", "Female");
        } else
            mFirebaseAnalytics.setUserProperty("gender", "Unknown");

        // within_checkout_process follows the same rule as in loginEventTrack: "NO" for a null
        // screen or "accountactivity", "YES" otherwise.
        if (screenType == null || screenType.equals("accountactivity"))
            mFirebaseAnalytics.setUserProperty("within_checkout_process", "NO");
        else
            mFirebaseAnalytics.setUserProperty("within_checkout_process", "YES");

        // The literal names "sign_up" and "login" pick the keys; sign-ups also set the language
        // property.
        if (eventName.equals("sign_up")) {
            if (sharedPreferences.isArabicMode())
                mFirebaseAnalytics.setUserProperty("language", "ar");
            else
                mFirebaseAnalytics.setUserProperty("language", "en");
            type_signin = "registration_method";
            signin_date = "registration_date";
        } else {
            type_signin = "signin_method";
            signin_date = "signin_date";
        }

        // The method label uses the same first-match order as loginEventTrack; a loginType
        // matching none sets no method property.
        if (loginType.contains("Guest"))
            if (eventName.equals("login"))
                mFirebaseAnalytics.setUserProperty(type_signin, "Guest Signin");
            else
                mFirebaseAnalytics.setUserProperty(type_signin, "Guest Registration");
        else if (loginType.contains("Login"))
            if (eventName.equals("login"))
                mFirebaseAnalytics.setUserProperty(type_signin, "Default Signin");
            else
                mFirebaseAnalytics.setUserProperty(type_signin, "Default Registration");
        else if (loginType.contains("Social"))
            if (eventName.equals("login"))
                mFirebaseAnalytics.setUserProperty(type_signin, "Facebook Singin");
            else
                mFirebaseAnalytics.setUserProperty(type_signin, "Facebook Registration");
        else if (loginType.contains("Registration"))
            if (eventName.equals("login"))
                mFirebaseAnalytics.setUserProperty(type_signin, "Default Signin");
            else
                mFirebaseAnalytics.setUserProperty(type_signin, "Default Registration");

        // The date is stored as given under registration_date or signin_date.
        mFirebaseAnalytics.setUserProperty(signin_date, date);

    }

    /**
     * Logs search for a search-box action, with autosuggestion fields that default to "na" when
     * null or empty. When a brand or product id is present, the event is logged from the
     * createDeepLink callback once the link arrives, with the link added to params; with neither
     * id it is logged at once. For PRODUCT and BRAND suggestions, image_url carries the deeplink
     * argument.
     */
    public void searchSuggestioinEventTracking(String deeplink,
                                               String search_term,
                                               String is_autosuggestion,
                                               String autosuggestion_text,
                                               String autosuggestion_type,
                                               String autosuggestion_position,
                                               String autosuggestion_productid,
                                               String autosuggestion_celebrityid,
                                               String autosuggestion_categoryid,
                                               String autosuggestion_brandid) {


        try {
            Bundle params = new Bundle();

            params.putString("search_term", search_term);
            params.putString("is_autosuggestion", is_autosuggestion);
            params.putString("autosuggestion_text", autosuggestion_text);
            params.putString("autosuggestion_type", (!StringUtils.isNullOrEmpty(autosuggestion_type) ? autosuggestion_type : "na"));
            params.putString("autosuggestion_position", (!StringUtils.isNullOrEmpty(autosuggestion_position) ? autosuggestion_position : "na"));
            params.putString("autosuggestion_productid", (!StringUtils.isNullOrEmpty(autosuggestion_productid) ? autosuggestion_productid : "na"));
            params.putString("autosuggestion_celebrityid", (!StringUtils.isNullOrEmpty(autosuggestion_celebrityid) ? autosuggestion_celebrityid : "na"));
            params.putString("autosuggestion_categoryid", (!StringUtils.isNullOrEmpty(autosuggestion_categoryid) ? autosuggestion_categoryid : "na"));
            params.putString("autosuggestion_brandid", (!StringUtils.isNullOrEmpty(autosuggestion_brandid) ? autosuggestion_brandid : "na"));
            params.putString("store", getStoreGender(sharedPreferences.getKeyGenderKey()));
            params.putString("store_id", getStoreValue(sharedPreferences.getKeyGender()));
            params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            String lang = sharedPreferences.isArabicMode() ? "ar" : "en";
            params.putString("store_language", lang);


            // The brand link is built from the brand id and the current store name; its callback
            // works on the same params bundle as the product branch below.
            if (autosuggestion_brandid != null && !autosuggestion_brandid.isEmpty()) {

                DynamicLinkCreation
                        mDynamicLinkCreation = new DynamicLinkCreation(null, "brand_id", autosuggestion_brandid, deeplink, null, null, autosuggestion_celebrityid);
                // The callback writes the created link under deeplink and then logs, so this event
                // is sent only after createDeepLink delivers a result.
                mDynamicLinkCreation.createDeepLink(getStoreGender(sharedPreferences.getKeyGenderKey()), "1n988m9d", result -> {
                    params.putString("deeplink", result);
                    if (
                            (autosuggestion_type != null && !autosuggestion_type.isEmpty()) &&
                                    (
                                            (autosuggestion_type.equals("PRODUCT")) ||
                                                    autosuggestion_type.equals("BRAND")
                                    )
                    ) {
                        try {


                            HashMap<String, String> map = new HashMap<>();
                            if (autosuggestion_type.equals("PRODUCT")) {

                                map.put("product_id", autosuggestion_productid);
                                params.putString("image_url", deeplink);
                            } else {
                                map.put("brand_id", autosuggestion_brandid);
                                params.putString("image_url", deeplink);
                            }

                            if (!TextUtils.isEmpty(sharedPreferences.getKeyGenderKey()))
                                map.put("gender", sharedPreferences.getKeyGenderKey());
                            logEvent("search", params, true);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else
                        logEvent("search", params, true);
                    return null;

                });

            }
            // The product branch works like the brand branch but builds its link from the product
            // id. Its else branch runs only when the product id and the brand id are both empty.
            if (autosuggestion_productid != null && !autosuggestion_productid.isEmpty()) {


                DynamicLinkCreation
                        mDynamicLinkCreation = new DynamicLinkCreation(null, "product_id", autosuggestion_productid, deeplink, null, null, autosuggestion_celebrityid);
                // Same callback flow as the brand branch, with the link built from the product id.
                mDynamicLinkCreation.createDeepLink(getStoreGender(sharedPreferences.getKeyGenderKey()), "1n988m9d", result -> {
                    params.putString("deeplink", result);
                    if (
                            (autosuggestion_type != null && !autosuggestion_type.isEmpty()) &&
                                    (
                                            (autosuggestion_type.equals("PRODUCT")) ||
                                                    autosuggestion_type.equals("BRAND")
                                    )
                    ) {
                        try {


                            HashMap<String, String> map = new HashMap<>();
                            if (autosuggestion_type.equals("PRODUCT")) {

                                map.put("product_id", autosuggestion_productid);
                                params.putString("image_url", deeplink);
                            } else {
                                map.put("brand_id", autosuggestion_brandid);
                                params.putString("image_url", deeplink);
                            }

                            if (!TextUtils.isEmpty(sharedPreferences.getKeyGenderKey()))
                                map.put("gender", sharedPreferences.getKeyGenderKey());
                            logEvent("search", params, true);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else
                        logEvent("search", params, true);
                    return null;

                });




            } else if (autosuggestion_brandid == null || autosuggestion_brandid.isEmpty()) {
                if (
                        (autosuggestion_type != null && !autosuggestion_type.isEmpty()) &&
                                (
                                        (autosuggestion_type.equals("PRODUCT")) ||
                                                autosuggestion_type.equals("BRAND")
                                )
                ) {
                    try {


                        HashMap<String, String> map = new HashMap<>();
                        if (autosuggestion_type.equals("PRODUCT")) {

                            map.put("product_id", autosuggestion_productid);
                            params.putString("image_url", deeplink);
                        } else {
                            map.put("brand_id", autosuggestion_brandid);
                            params.putString("image_url", deeplink);
                        }

                        if (!TextUtils.isEmpty(sharedPreferences.getKeyGenderKey()))
                            map.put("gender", sharedPreferences.getKeyGenderKey());
                        logEvent("search", params, true);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else
                    logEvent("search", params, true);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs gift_card_redeemed with the code, value text and currency as given, plus the saved
     * store data.
     */
    public void redeemScreenEventTracking(BaseActivity mActivity, String giftCode,
                                          String value,
                                          String currency) {
        try {
            Bundle params = new Bundle();
            params.putString("gift_code", giftCode);
            params.putString("value", value);
            params.putString("currency", currency);
            params.putString("store", getStoreGender(sharedPreferences.getKeyGenderKey()));
            params.putString("store_id", getStoreValue(sharedPreferences.getKeyGender()));
            params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            String lang = sharedPreferences.isArabicMode() ? "ar" : "en";
            params.putString("store_language", lang);


            logEvent("gift_card_redeemed", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs feedback_impression with the screen name as its only parameter.
     */
    public void feedbackImpression(String screen) {
        Bundle params = new Bundle();
        params.putString("screen", screen);
        logEvent("feedback_impression", params, true);
    }

    /**
     * Logs feedback_clicked with the user's selection.
     */
    public void feedbackClicked(String selection) {
        Bundle params = new Bundle();
        params.putString("selection", selection);
        logEvent("feedback_clicked", params, true);
    }

    /**
     * Logs negative_feedback_posted with the user's selection.
     */
    public void negativeFeedbackPosted(String selection) {
        Bundle params = new Bundle();
        params.putString("selection", selection);
        logEvent("negative_feedback_posted", params, true);
    }


    /**
     * Logs the bundle as a Firebase event named SnapSignUp through logFirebaseEvent, bypassing
     * logEvent, so nothing is removed or renamed; the other Snap helpers below do the same under
     * their own names.
     */
    private void signupSnapChat(Bundle params) {
        logFirebaseEvent("SnapSignUp", params);
    }

    private void loginSnapChat(Bundle params) {
        logFirebaseEvent("SnapLogin", params);
    }

    public void addToCartSnapChat(Bundle params) {
        logFirebaseEvent("SnapAddCart", params);
    }

    private void snapPurchase(Bundle params) {
        logFirebaseEvent("SnapPurchase", params);
    }

    private void snapViewContent(Bundle params) {
        logFirebaseEvent("SnapViewContent", params);
    }

    //region Hash method
    public String getEmailForSNAPCAPI(String email) {
        // Trims and lowercases with the default locale before hashing, so outer spaces and letter
        // case do not change the digest.
        email = email.trim().toLowerCase(Locale.getDefault());
        byte[] bytes = getMessageDigest().digest(email.getBytes(StandardCharsets.UTF_8));
        return bytesToHex(bytes);
    }

    public String getPhoneForSNAPCAPI(String phone) {
        // Spaces, plus signs and hyphens are removed, then one leading "00", or else one leading
        // "0"; "+12 345-678" becomes "12345678" and "0012345" becomes "12345".
        phone = phone.replace(" ", "");
        phone = phone.replace("+", "");
        phone = phone.replace("-", "");
        if (phone.startsWith("00"))
            phone = phone.replaceFirst("00", "");
        else if (phone.startsWith("0"))
            phone = phone.replaceFirst("0", "");

        byte[] bytes = getMessageDigest().digest(phone.getBytes(StandardCharsets.UTF_8));
        return bytesToHex(bytes);
    }


    public String getIDfForSNAPCAPI(String idv4String) {
        // The ad id is lowercased with the default locale but not trimmed before hashing.
        idv4String = idv4String.toLowerCase(Locale.getDefault());
        byte[] bytes = getMessageDigest().digest(idv4String.getBytes(StandardCharsets.UTF_8));
        return bytesToHex(bytes);
    }

    /**
     * Creates a new SHA-256 digest on each call, so no MessageDigest state is shared between
     * hashes; SHA-256 is a required algorithm on Java platforms.
     */
    private MessageDigest getMessageDigest() {
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return mDigest;

    }

    private String bytesToHex(byte[] hash) {

        // Each byte becomes two lowercase hex digits. Masking with 0xff drops the sign, so byte -1
        // gives "ff", and a single digit is zero-padded, so 5 gives "05". A 32-byte SHA-256 digest
        // yields 64 characters.
        StringBuilder hexString = new StringBuilder(2 * hash.length);
        for (int i = 0; i < hash.length; i++) {
            String hex = Integer.toHexString(0xff & hash[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }
//endregion


    public String getHashedIpAddress() {
        // Hashes the first non-loopback IPv4 address found. When none is found the empty string is
        // hashed, so the result is still 64 hex characters.
        String ipAddress = getIPAddress(true);
        byte[] bytes = getMessageDigest().digest(ipAddress.getBytes(StandardCharsets.UTF_8));
        return bytesToHex(bytes);
    }

    /**
     * Sums qty over all items of all collections, so two collections holding quantities 1 and 2,
     * and 3, give "6". Null data or collections give "0", and any exception, including a null
     * model or a collection with null items, gives "".
     */
    public String getCartQuantity(CartPlusModel model) {
        try {
            int totalQuantity = 0;
            if (model.getData() != null && model.getData().getItemCollection() != null) {
                for (int i = 0; i < model.getData().getItemCollection().size(); i++) {
                    ItemCollection collection = model.getData().getItemCollection().get(i);
                    if (collection != null && collection.getItems().size() > 0) {
                        for (int j = 0; j < collection.getItems().size(); j++) {
                            Item single_cart_item = collection.getItems().get(j);
                            totalQuantity += single_cart_item.getQty();
                        }
                    }
                }
            }
            return String.valueOf(totalQuantity);
        } catch (Exception exception) {
            return "";
        }
    }


    /**
     * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
     * match; an address with no ':' counts as IPv4. With useIPv4 false it returns the first IPv6
     * address, cut at any '%' and uppercased. It returns "" when nothing matches or enumeration
     * throws.
     */
    private String getIPAddress(Boolean useIPv4) {

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }


    /**
     * Formats the given date, not the current time, as two-digit day, two-digit month and
     * four-digit year separated by slashes; a null date throws inside and returns "".
     */
    public String getDateTimeNow(Date date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            return dateFormat.format(date);
        } catch (Exception ext) {
            ext.printStackTrace();
            return "";
        }
    }


    /**
     * Logs transaction_failed with the caller's timestamp, user id and transaction id, the last
     * under the key transactionID.
     */
    public void transactionFailed(long time_stamp, String user_id, String tx_id) {
        try {
            Bundle params = new Bundle();
            params.putLong("time_stamp", time_stamp);
            params.putString("user_id", user_id);
            params.putString("transactionID", tx_id);

            logEvent("transaction_failed", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs initiate_payment_complete with the caller's timestamp and user id, the store currency,
     * and tx_date as Date.toString of the current moment.
     */
    public void initiatePaymentCompleteAmex(long time_stamp, String user_id) {
        try {
            Bundle params = new Bundle();
            params.putLong("time_stamp", time_stamp);
            params.putString("user_id", user_id);
            params.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            params.putString("tx_date", new Date().toString());

            logEvent("initiate_payment_complete", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs initiate_payment_start with the caller's timestamp, user id, store, country and amount
     * text as given.
     */
    public void initiatePaymentStartAmex(long time_stamp, String user_id, String user_store, String user_country, String amount) {
        try {
            Bundle params = new Bundle();
            params.putLong("time_stamp", time_stamp);
            params.putString("user_id", user_id);
            params.putString("user_store", user_store);
            params.putString("user_country", user_country);
            params.putString("amount", amount);

            logEvent("initiate_payment_start", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs the caller-named event with store, the saved profile gender, language, email and page
     * name; the name passes through eventMapper, so a per-screen page-load name would become
     * page_loaded.
     */
    public void AccountClickEvent(String eventfullname, String email, String gender, String pageName, String keygender, String eventName) {
        try {
            Bundle params = new Bundle();
            String genderKey = sharedPreferences.getKeyGenderKey();
            String lang = sharedPreferences.isArabicMode() ? "ar" : "en";
            params.putString("store", getStoreGender(genderKey));
            params.putString("gender", userProfileSharedPreferences.getGender());
            params.putString("store_language", lang);
            params.putString("email", email);
            params.putString("PageName", pageName);
            logEvent(eventName, params, true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
