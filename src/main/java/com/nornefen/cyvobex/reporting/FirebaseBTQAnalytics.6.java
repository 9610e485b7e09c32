package com.nornefen.cyvobex.reporting;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.helper.CartPlusHelper;
import com.nornefen.cyvobex.helper.GlobalConfig;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.PaymentHelper;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.model.CategoryTree;
import com.nornefen.cyvobex.model.ProductDetail;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Sends screen views and commerce events to Google Analytics (mTracker) and Firebase Analytics.
 * Most methods catch their own exceptions, so a failure drops the event and never reaches the
 * caller. The sharedPreferences, mTracker and mFirebaseAnalytics fields must be set before use;
 * otherwise each call fails inside its try and logs nothing.
 */
public class FirebaseBTQAnalytics {
    Tracker mTracker;
    private UserSharedPreferences sharedPreferences;
    FirebaseAnalytics mFirebaseAnalytics;

    public void logAnalyticsScreen(String screenName, Activity activity) {
        try {
            // Filter screens reached from brand, celebrity, category or search are reported under
            // one "Filter..." name. replace() strips every occurrence of the prefix word, so
            // "Brand Filter Brand X" becomes "Filter X". After one prefix is stripped, the later
            // startsWith tests no longer match.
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
            // An empty name is not sent. The same name goes to both the GA tracker and Firebase,
            // so the two screen reports stay aligned.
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
     * Returns true only when the event reached logEvent without throwing. It returns false when
     * cartItems is empty (nothing is logged) or when any step throws.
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
            String pageateD = sharedPreferences.isArabicMode() ? "ar" : "en";

            // An absent variant is sent as "na" rather than left out of the bundle.
            if (StringUtils.isNullOrEmpty(item_variant)) {
                item_variant = "na";
            }
            params.putString("item_variant", item_variant);
            // store_country is lowercased; a null country code throws here and makes the method
            // return false.
            params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            params.putString("store_language", pageateD);
            logEvent("abandon_cart", params, true);

            return true;

        } catch (Exception e) {
            Log.i("MyBag", "abondonCartEnhancedEventTracking: " + e.getMessage());
        }

        return false;
    }


    /**
     * Returns 0 instead of throwing for null or non-numeric text, so a bad quantity is reported as
     * 0.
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
     * Falls back to "Kuwait Store" when no country info is stored or the stored name is blank.
     * Otherwise it appends " Store", so "Qatar" gives "Qatar Store". Malformed JSON makes Gson
     * throw to the caller, because there is no catch here.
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

    public void setUserIDF() {
        try {
            // gettingIdf runs on the io scheduler and its result is ignored on the main thread.
            // This try covers only setting up the subscription, not exceptions thrown later by
            // gettingIdf.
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
     * Maps a screen name to a coarse page type. The name is split on " [" so a trailing bracketed
     * id is ignored. For example, "Brand Landing Page [123]" splits into two parts, and the first
     * part gives "Storefront Landing Page". screenName must not be null, because the split runs
     * before the try.
     */
    public static String getPageTypeForScreen(String screenName) {
        String page_type = "";
        // Three or more parts match neither branch, so the result stays "". An empty screenName
        // gives one empty part, and that also returns "".
        String[] fieldParts = screenName.split(" \\[");
        try {

            int lastToken = 0;

            String page;
            if (fieldParts.length == 2) {

                page = fieldParts[lastToken];

                // contains() is case-sensitive and the first match wins. "Landing Page" is tested
                // first, so "Celebrity Landing Page [x]" becomes a storefront page, not a listing.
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
                    page_type = page;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page_type;
    }

    public void productSearchEventTracking(String search_term) {

        try {
            Bundle params = new Bundle();
            params.putString("search_term",
                    search_term);
            params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            String pageateD = sharedPreferences.isArabicMode() ? "ar" : "en";

            params.putString("store_language", pageateD);
            logEvent("search", params, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addToWishListEventTracking(String name, String productID, String category, String brand, String variant,
                                           String price, String quantity, ProductDetail productDetail, int position, String store, String storeID,
                                           String list_name, String list_id, String item_list, String recommender_tag) {
        // The SKU and express icon are read before the try, so a null productDetail throws to the
        // caller instead of being swallowed.
        String item_id = productDetail.getSku();

        String express_delivery = "false";

        if (productDetail.getExpressDeliveryIcon() != null && !TextUtils.isEmpty(productDetail.getExpressDeliveryIcon()))
            express_delivery = "true";

        Bundle params = new Bundle();
        try {
            // Empty list ids and names are sent as "na". A null one throws inside the try and the
            // whole event is dropped.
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

            // The recommender key is left out for an empty tag and for the literal text "NULL".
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

            // exp_list is added only when experiment data has been loaded.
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
     * Writes into the caller's bundle, so the keys added here stay in params after the call.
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

            // Each missing breadcrumb level, a null entry, or a null category name becomes "-". A
            // two-level tree sends category_l3 as "-".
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
     * The sharedPreferences parameter shadows the field, so store country and language come from
     * the argument passed in.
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

            // express_delivery is "true" only when the flag is Boolean.TRUE; null and false both
            // leave it "false".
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
                // The removed product's id is dropped from the current cart ids; null ids stay in
                // the list.
                listItems.removeIf(key -> key != null && key.equals(itemData.productId));
                String[] removeStringKeyArray = listItems.toArray(new String[0]);
                if (!listItems.isEmpty()) {
                    frequencyParameter.put("product_ids", removeStringKeyArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // One item bundle is nested under "items", while brand, ids, list and cart data sit at
            // the top level of params. Event consumers read each key at the level it is written.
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

            // quantity is unboxed here, so a null productQty throws and the whole event is
            // dropped.
            item.putLong("quantity", quantity);

            item.putDouble("price",
                    StringUtils.checkValidDoubleValue(itemData.productPrice));

            params.putString("currency",
                    Helper.getSharedHelper().getCurrencyCode());

            // item_index must be a decimal integer; anything else throws NumberFormatException and
            // drops the event.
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
            params.putString("cart_value",
                    cartValue);

            params.putString("cart_items",
                    cart_items != null ? cart_items : "na");

            String storeName = StringUtils.commonNullCheck(itemData.store);
            String storeId = StringUtils.commonNullCheck(itemData.storeID);

            // store and store_id are sent together or not at all, and only when both are non-empty
            // after commonNullCheck.
            if (!TextUtils.isEmpty(storeName) && !TextUtils.isEmpty(storeId)) {
                params.putString("store", storeName);
                params.putString("store_id", storeId);
            }
            String pageateD = sharedPreferences.isArabicMode() ? "ar" : "en";

            params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            params.putString("store_language", pageateD);
            // value is the single unit price from productPrice; it is not multiplied by quantity.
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
     * Converts a stored price by dividing it by the country's conversion_rate and formats it to
     * three decimals. For example, "10" with rate "0.5" gives "20.000". An empty price returns "".
     * Missing country info or an empty rate returns the price unchanged. Any exception returns
     * null.
     */
    public String conversionPrice(String price) {

        try {

            String conversionPrice = null;
            if (TextUtils.isEmpty(price)) return "";
            String currentCountryInfo = sharedPreferences.getCurrentCountryInfo();
            if (!TextUtils.isEmpty(currentCountryInfo)) {
                // The parsed country is kept in the countryPrice field and replaced on every call.
                countryPrice = new Gson().fromJson(currentCountryInfo, Country.class);

                if (countryPrice != null) {
                    String conversionRate = countryPrice.conversion_rate;
                    if (TextUtils.isEmpty(conversionRate)) return price;

                    Double priceNumber = null;
                    if (!TextUtils.isEmpty(conversionRate) && !TextUtils.isEmpty(price)) {
                        Double rate = getDouble(conversionRate);
                        priceNumber = getDouble(price);
                        // If either value fails to parse, priceNumber stays unusable and the
                        // method returns null, not the input. A zero rate divides to Infinity with
                        // Double arithmetic instead of throwing.
                        if (rate != null && priceNumber != null) {
                            priceNumber = priceNumber / rate;
                        }
                    }
                    if (priceNumber != null) {
                        // The value is narrowed to float before formatting, so digits beyond float
                        // precision can change in the output.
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

    private Country countryPrice = null;
}
