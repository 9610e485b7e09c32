package com.nornefen.cyvobex.reporting;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.helper.GlobalConfig;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.ImpressionModelObject;
import com.nornefen.cyvobex.model.ProductDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Sends app events to Firebase Analytics and builds the extra Snapchat parameter bundles. The
 * context, Firebase instance and both preference objects must be set before any tracking method
 * runs. Most methods catch every exception, so a missing one silently drops the event instead of
 * crashing.
 */
public class FirebaseBTQAnalytics {

    Context context;
    FirebaseAnalytics mFirebaseAnalytics;
    private UserProfileSharedPreferences userProfileSharedPreferences;
    private UserSharedPreferences sharedPreferences;

    /**
     * Any exception drops the whole view_item event, including a null crafted_collection_id or
     * linkName, since isEmpty is called on both. An empty value for either is sent as "na".
     */
    public void productDetailsEventTracking(ProductDetail productDetail, String gender, String storeGender, int position, String screenName, String linkName, String crafted_collection_id, String recommender, String deepLink) {
        try {
            conversionPrice(productDetail.getFinalPrice());

            String collection_id = "na";
            // Null is not guarded here, unlike deepLink below; an empty string becomes "na".
            if (!crafted_collection_id.isEmpty()) {
                collection_id = crafted_collection_id;
            }
            String link_name = "na";
            if (!linkName.isEmpty()) {
                link_name = linkName;
            }
            boolean isExpressDelivery = productDetail.getExpressDeliveryIcon() != null && !TextUtils.isEmpty(productDetail.getExpressDeliveryIcon());
            String expressDelivery= "false";
            if(isExpressDelivery)
                expressDelivery= "true";

            // params is the event bundle; items is the single product, which is attached to params
            // as a one-element list only after the Snapchat bundle is built.
            Bundle params = new Bundle();
            Bundle items = new Bundle();
            ArrayList<Bundle> products = new ArrayList<Bundle>();
            params.putString("express_delivery",expressDelivery);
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

            params.putString("currency", Helper.getSharedHelper().getCurrencyCode());

            // A "deeplink" value put here is later stripped by logEvent, because only "purchase"
            // keeps it.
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
            // A null country code throws here and the whole event is dropped.
            params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            params.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");
            params.putString("list_name", link_name);
            params.putString("list_id", collection_id);
            // Both an empty value and the literal text "NULL" leave recommender out of the event.
            if (!TextUtils.isEmpty(recommender) && !recommender.equals("NULL")) {
                params.putString("recommender", recommender);
            }

            Bundle bundle = new Bundle();
            bundle.putBundle("items", params);

            String idf = userProfileSharedPreferences.getIDF();

            String getIDF = "";
            if (!TextUtils.isEmpty(idf)) {
                getIDF = getIDfForSNAPCAPI(idf);
            }
            String email = userProfileSharedPreferences.getEmailId();
            String emailHashed = "";
            if (!TextUtils.isEmpty(email)) {
                emailHashed = getEmailForSNAPCAPI(email);
            }

            String getMobileNumber = userProfileSharedPreferences.getMobileNo();
            String mobileNumber = "";

            if (!TextUtils.isEmpty(getMobileNumber)) {
                mobileNumber = getPhoneForSNAPCAPI(getMobileNumber);
            }

            Bundle snapChatparam = new Bundle();

            // Epoch milliseconds taken at call time, sent as text.
            snapChatparam.putString("timestamp", String.valueOf(System.currentTimeMillis()));

            // Each identifier is added only when non-empty, so the Snapchat bundle never carries
            // blank keys.
            if (!TextUtils.isEmpty(getIDF)) {
                snapChatparam.putString("mobile_ad_id", getIDF);
            }
            if (!TextUtils.isEmpty(emailHashed)) {
                snapChatparam.putString("email_hashed", emailHashed);
            }
            if (!TextUtils.isEmpty(mobileNumber)) {
                snapChatparam.putString("phone_number_hashed", mobileNumber);
            }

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

            // The Snapchat event is sent before the Firebase one; if it throws, view_item is not
            // logged either.
            snapViewContent(snapChatparam);
            products.add(items);
            // The key "items" holds a list of bundles, as the Firebase ecommerce item format
            // expects, even for one product.
            params.putParcelableArrayList("items", products);
            if (GlobalConfig.jsonTrafficExp != null)
                params.putString("exp_list", GlobalConfig.jsonTrafficExp.toString());
            logEvent("view_item", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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

    public void addEventForShareEventTracking(String contentTypeMain, String contentId, String gender, String storeId) {
        try {
            String contentType = contentTypeMain;
            Bundle bundle = new Bundle();
            // Only these four ids are renamed; any other content type is sent unchanged. A null
            // value throws in the switch and no share event is sent.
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
     * Always returns a list, never null: one filled impression normally, or an empty list if
     * building it failed.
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
     * Builds the login or sign-up event from clickType. Only FirebaseAnalytics.Event.SIGN_UP and
     * LOGIN also send a Snapchat event. lName is what is sent as "email" and hashed as the email
     * below.
     */
    public void loginEventTrack(String fName, String lName, String gender, Date dob, String loginType, String referrerScreen,
                                String firstTimeLogin, String clickType, String mobileNumber, String custID) {

        Bundle eventArgs = new Bundle();
        // If a step throws, for example on a null loginType or clickType, the event is still
        // logged with whatever keys were already added.
        try {
            eventArgs.putString("Name", fName);
            eventArgs.putString("email", lName);
            eventArgs.putString("phone", mobileNumber);

            // A guest is always "Unknown". Otherwise "1" gives Male, "2" gives Female, any other
            // non-empty value gives "Later", and empty gives "Unknown".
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
            // A null referrer counts as NO. Any named screen except "accountactivity" counts as
            // YES.
            if (referrerScreen != null && !referrerScreen.equals("accountactivity")) {
                eventArgs.putString("within_checkout_process", "YES");
            } else {
                eventArgs.putString("within_checkout_process", "NO");
            }
            String loginTypeKey = "signin_method";
            String dateKey = "signin_date";
            // A sign-up switches both key names to the registration pair and adds a language
            // field; a login keeps the signin pair.
            if (clickType.equals(FirebaseAnalytics.Event.SIGN_UP)) {
                loginTypeKey = "registration_method";
                dateKey = "registration_date";
                if (sharedPreferences.isArabicMode()) {
                    eventArgs.putString("language", "ar");
                } else {
                    eventArgs.putString("language", "en");
                }
            }
            // Checked in order, so a loginType containing several of these words takes the first
            // match. If none matches, no method key is added at all.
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
            // The date is sent under whichever key was chosen above, signin_date or
            // registration_date.
            eventArgs.putString(dateKey, getDateTimeNow(dob));
            eventArgs.putString("store_country", sharedPreferences.countryCode().toLowerCase());
            eventArgs.putString("store_language", sharedPreferences.isArabicMode() ? "ar" : "en");

        } catch (Exception e) {
            Log.e("MYAPP", "Unable to add properties to JSONObject", e);
        }

        // Runs outside the try above, so an exception here reaches the caller.
        if (FirebaseAnalytics.Event.SIGN_UP.equals(clickType)) {
            String idf = userProfileSharedPreferences.getIDF();

            String getIDF = "";
            if (!TextUtils.isEmpty(idf)) {
                getIDF = getIDfForSNAPCAPI(idf);
            }
            String emailHashed = "";
            if (!TextUtils.isEmpty(lName)) {
                emailHashed = getEmailForSNAPCAPI(lName);
            }

            String getMobileNumber = userProfileSharedPreferences.getMobileNo();
            String mobileNumberHashed = "";

            if (!TextUtils.isEmpty(getMobileNumber)) {
                mobileNumberHashed = getPhoneForSNAPCAPI(getMobileNumber);
            }

            Bundle snapChatparam = new Bundle();
            snapChatparam.putString("timestamp", String.valueOf(System.currentTimeMillis()));

            if (!TextUtils.isEmpty(getIDF)) {
                snapChatparam.putString("mobile_ad_id", getIDF);
            }
            if (!TextUtils.isEmpty(emailHashed)) {
                snapChatparam.putString("email_hashed", emailHashed);
            }
            if (!TextUtils.isEmpty(mobileNumberHashed)) {
                snapChatparam.putString("phone_number_hashed", mobileNumberHashed);
            }

            // Always reported as "email" for Snapchat, whatever loginType was.
            snapChatparam.putString("sign_up_method", "email");

            if (!TextUtils.isEmpty(getHashedIpAddress())) {
                snapChatparam.putString("ip_address", getHashedIpAddress());
            }
            signupSnapChat(snapChatparam);
        }

        if (FirebaseAnalytics.Event.LOGIN.equals(clickType)) {

            String idf = userProfileSharedPreferences.getIDF();

            String getIDF = "";
            if (!TextUtils.isEmpty(idf)) {
                getIDF = getIDfForSNAPCAPI(idf);
            }
            String emailHashed = "";
            if (!TextUtils.isEmpty(lName)) {
                emailHashed = getEmailForSNAPCAPI(lName);
            }

            String getMobileNumber = userProfileSharedPreferences.getMobileNo();
            String mobileNumberHashed = "";

            if (!TextUtils.isEmpty(getMobileNumber)) {
                mobileNumberHashed = getPhoneForSNAPCAPI(getMobileNumber);
            }

            Bundle snapChatparam = new Bundle();

            snapChatparam.putString("timestamp", String.valueOf(System.currentTimeMillis()));

            if (!TextUtils.isEmpty(getIDF)) {
                snapChatparam.putString("mobile_ad_id", getIDF);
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

        // clickType doubles as the Firebase event name.
        logEvent(clickType, eventArgs, true);

    }

    /**
     * The text before " [" decides the type. One part uses the long list, two parts use the short
     * list, and three or more parts stay "na". For example, "Celebrity [/ X]" splits into two
     * parts and gives "6". A null pageScreen throws before the try and reaches the caller.
     */
    public static String getPageTypeIDForScreen(String pageScreen) {
        String pageTypeID = "na";
        String[] pagenames = pageScreen.split(" \\[");
        try {

            int pageNameSize = pagenames.length;
            // Order matters because contains() matches substrings: "Brand Home" gives "4", not
            // "1". The last branch can only match the listed product lists, since Celebrity,
            // Category and Brand were already taken above.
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

    public void deepLinkEventTracking(Bundle bundle) {
        try {
            logEvent("deeplink", bundle, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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
        // Whether the primary slot is free depends only on the stored ID. Storing "na" as
        // pageTypeID leaves it free, so the next call replaces the primary again.
        String primarySource = CyvobexApplication.getApplication().primaryInternalSourceID;
        if (TextUtils.isEmpty(primarySource) || primarySource.equals("na")) {
            CyvobexApplication.getApplication().primarySource = currentScreenName;
            CyvobexApplication.getApplication().primaryInternalSourceID = pageTypeID;
            CyvobexApplication.getApplication().primaryInternalSourceType = pageTypeName;
        } else {
            setSecondarySource(currentScreenName, pageTypeID, pageTypeName);
        }
    }

    /**
     * Overwrites the secondary on every call; only the latest screen is kept.
     */
    public void setSecondarySource(String currentScreenName, String pageTypeID, String pageTypeName) {
        CyvobexApplication.getApplication().secondarySource = currentScreenName;
        CyvobexApplication.getApplication().secondaryInternalSourceID = pageTypeID;
        CyvobexApplication.getApplication().secondaryInternalSourceType = pageTypeName;
    }

    /**
     * appSpecificParam does not affect what is sent.
     */
    private void logEvent(String eventName, Bundle params, boolean appSpecificParam) {
        try{
            // Compares the name before mapping, so only a literal "purchase" keeps its deeplink.
            // The bundle passed in is changed in place.
            if(!eventName.equals("purchase")) {
                params.remove("deeplink");
            }

            // Mapping happens after the deeplink check, so mapped names never affect which events
            // keep a deeplink.
            eventName= eventMapper(eventName);

            logFirebaseEvent(eventName, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void logFirebaseEvent(String eventName, Bundle params) {
        mFirebaseAnalytics.logEvent(eventName, params);
    }

    // Maps the page loaded events of the different screens to one event name
    private static String eventMapper(String eventName) {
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
     * Country and language are sent exactly as given. Other events lowercase the stored country
     * code.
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
     * An empty key falls back to the stored gender key. "women" is returned only if the lookup
     * throws.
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
     * An empty key falls back to the stored gender value. The fixed "4194" is returned only if
     * reading the preference throws.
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
     * Always returns true, whether or not an ID was found. The Play Services call blocks and must
     * run off the main thread. There it throws IllegalStateException, which is not among the
     * caught types.
     */
    private boolean gettingIdf() {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            // advertising id not available
        }
        if (adInfo != null) {
            String adId = adInfo.getId();
            // The advertising ID is both saved for the Snapchat hashes and set as the Firebase
            // user ID. An empty ID changes neither.
            if (!TextUtils.isEmpty(adId)) {
                userProfileSharedPreferences.setIDF(adId);
                mFirebaseAnalytics.setUserId(adId);
            }
        }
        return true;
    }
}
