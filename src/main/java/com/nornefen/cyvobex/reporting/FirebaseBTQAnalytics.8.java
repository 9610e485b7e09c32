package com.nornefen.cyvobex.reporting;

import android.os.Bundle;
import android.text.TextUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nornefen.cyvobex.helper.DynamicLinkCreation;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.model.cartplus.Item;
import com.nornefen.cyvobex.model.cartplus.ItemCollection;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Analytics helper that turns app actions into Firebase events and user properties. Most methods
 * read sharedPreferences, and setFireBaseProperties writes through mFirebaseAnalytics, so both
 * must be set before those methods are called.
 */
public class FirebaseBTQAnalytics {

    FirebaseAnalytics mFirebaseAnalytics;
    private UserProfileSharedPreferences userProfileSharedPreferences;
    private UserSharedPreferences sharedPreferences;


    public void notifyMeSetEventTracking(String itemId, String productId, String itemName, String listName,
                                         String listId, String name, String email, String phone, String imageUrl,
                                         String productUrl, String deepLink, String expressDel) {

        // listId and listName must not be null because isEmpty() is called on them directly. An
        // empty value is sent as "na".
        String modifiedListId = (listId.isEmpty()) ? "na" : listId;
        String modifiedListName = (listName.isEmpty()) ? "na" : listName;

        String IsExpressDel = "false";
        // Only presence matters here: any non-empty expressDel becomes "true", and its own text is
        // not sent.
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
        // Of the two notify-me builders, only this one puts deep_link into the bundle.
        params.putString("deep_link", deepLink);
        params.putString("store", getStoreGender(sharedPreferences.getKeyGenderKey()));
        params.putString("store_id", getStoreValue(sharedPreferences.getKeyGender()));
        params.putString("currency", Helper.getSharedHelper().getCurrencyCode());
        String lang = sharedPreferences.isArabicMode() ? "ar" : "en";
        params.putString("store_country", sharedPreferences.countryCode().toLowerCase());
        params.putString("store_language", lang);
        params.putString("product_url", productUrl);


    }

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

    public void setFireBaseProperties(String name, String email, String gender, String date,
                                      String loginType, String screenType, String customerId,
                                      String eventName, String webCustomerId) {
        String firstName = "Unknown", lastName = "Unknown";

        // The first word becomes first_name and everything after the first space becomes
        // last_name. For example, "Sara Al Ahmad" gives "Sara" and "Al Ahmad". A single word gives
        // last_name "Unknown". A leading space yields an empty first name.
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

        mFirebaseAnalytics.setUserProperty("customer_id", customerId);
        mFirebaseAnalytics.setUserProperty("full_name", name);
        mFirebaseAnalytics.setUserProperty("email", email);
        String type_signin = "";
        String signin_date = "";
        // The guest check runs first, so guests always get gender "Unknown" whatever gender holds.
        // Otherwise "1" maps to Male and any other non-empty value maps to Female.
        if (loginType.contains("Guest")) {
            mFirebaseAnalytics.setUserProperty("gender", "Unknown");
        } else if (!TextUtils.isEmpty(gender)) {
            if (gender.equalsIgnoreCase("1"))
                mFirebaseAnalytics.setUserProperty("gender", "Male");
            else
                mFirebaseAnalytics.setUserProperty("gender", "Female");
        } else
            mFirebaseAnalytics.setUserProperty("gender", "Unknown");

        // A null screenType counts as outside checkout, the same as the account screen.
        if (screenType == null || screenType.equals("accountactivity"))
            mFirebaseAnalytics.setUserProperty("within_checkout_process", "NO");
        else
            mFirebaseAnalytics.setUserProperty("within_checkout_process", "YES");

        // The eventName decides which property names the method and date are stored under:
        // registration_* for "sign_up" and signin_* for anything else. Language is written only on
        // sign-up.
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

        // The order of the contains() checks matters. A loginType containing both "Guest" and
        // "Login" is treated as guest. If none of the words match, no method property is set, but
        // the date below is still written.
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

        mFirebaseAnalytics.setUserProperty(signin_date, date);

    }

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
            // Null or empty autosuggestion fields are sent as "na", so every key is always present
            // in the event.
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


            // When a brand id is given, the event is logged from inside the deep-link callback
            // after link creation finishes, not before this method returns.
            if (autosuggestion_brandid != null && !autosuggestion_brandid.isEmpty()) {

                DynamicLinkCreation
                        mDynamicLinkCreation = new DynamicLinkCreation(null, "brand_id", autosuggestion_brandid, deeplink, null, null, autosuggestion_celebrityid);
                mDynamicLinkCreation.createDeepLink(getStoreGender(sharedPreferences.getKeyGenderKey()), "1n988m9d", result -> {
                    // The callback writes into the same params bundle built above, so the logged
                    // event carries every field set before the link was requested.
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
            // id. Its else branch runs whenever the product id is empty.
            if (autosuggestion_productid != null && !autosuggestion_productid.isEmpty()) {


                DynamicLinkCreation
                        mDynamicLinkCreation = new DynamicLinkCreation(null, "product_id", autosuggestion_productid, deeplink, null, null, autosuggestion_celebrityid);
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




            } else {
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

    public void feedbackImpression(String screen) {
        Bundle params = new Bundle();
        params.putString("screen", screen);
        logEvent("feedback_impression", params, true);
    }

    public void feedbackClicked(String selection) {
        Bundle params = new Bundle();
        params.putString("selection", selection);
        logEvent("feedback_clicked", params, true);
    }

    public void negativeFeedbackPosted(String selection) {
        Bundle params = new Bundle();
        params.putString("selection", selection);
        logEvent("negative_feedback_posted", params, true);
    }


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
        email = email.trim().toLowerCase(Locale.getDefault());
        byte[] bytes = getMessageDigest().digest(email.getBytes(StandardCharsets.UTF_8));
        return bytesToHex(bytes);
    }

    /**
     * Spaces, '+' and '-' are stripped first. Then either a leading "00" or a single leading "0"
     * is removed. For example, "+965 1234-5678" becomes "96512345678" and "00965…" becomes "965…".
     */
    public String getPhoneForSNAPCAPI(String phone) {
        phone = phone.replace(" ", "");
        phone = phone.replace("+", "");
        phone = phone.replace("-", "");
        // The "00" test must come before the "0" test; otherwise only one zero of an international
        // prefix would be dropped.
        if (phone.startsWith("00"))
            phone = phone.replaceFirst("00", "");
        else if (phone.startsWith("0"))
            phone = phone.replaceFirst("0", "");

        byte[] bytes = getMessageDigest().digest(phone.getBytes(StandardCharsets.UTF_8));
        return bytesToHex(bytes);
    }


    public String getIDfForSNAPCAPI(String idv4String) {
        // The id is lower-cased so upper- and lower-case forms of the same id hash alike.
        idv4String = idv4String.toLowerCase(Locale.getDefault());
        byte[] bytes = getMessageDigest().digest(idv4String.getBytes(StandardCharsets.UTF_8));
        return bytesToHex(bytes);
    }

    /**
     * This returns a fresh SHA-256 digest on each call. Java platforms are required to provide
     * SHA-256, so the null return is not expected in practice.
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

    /**
     * Each byte becomes exactly two lowercase hex digits, so a SHA-256 digest of 32 bytes becomes
     * 64 characters.
     */
    private String bytesToHex(byte[] hash) {

        StringBuilder hexString = new StringBuilder(2 * hash.length);
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xff keeps negative bytes from sign-extending. For example, byte -1
            // gives "ff" instead of "ffffffff".
            String hex = Integer.toHexString(0xff & hash[i]);
            // A single digit is padded, so 0x0a is written as "0a"; without padding the hex string
            // would be shorter and ambiguous.
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }
//endregion


    public String getHashedIpAddress() {
        // getIPAddress returns "" when no IPv4 address is found, and that empty string is hashed
        // too. The caller still receives a 64-character digest, not an error.
        String ipAddress = getIPAddress(true);
        byte[] bytes = getMessageDigest().digest(ipAddress.getBytes(StandardCharsets.UTF_8));
        return bytesToHex(bytes);
    }

    /**
     * This sums getQty() over every item in every collection. For example, collections holding
     * quantities [2, 1] and [3] give "6". No data gives "0". Any exception, such as a collection
     * whose item list is null, gives "" instead.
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
     * This returns the first non-loopback address of the requested family, in the order the
     * interfaces and addresses are enumerated. Any failure, or no match, gives "".
     */
    private String getIPAddress(Boolean useIPv4) {

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // An address is treated as IPv4 when its text has no ':'.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // For example, "fe80::1%wlan0" becomes "FE80::1".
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


    public String getDateTimeNow(Date date) {
        try {
            // Day first, then month, then a four-digit year, each with leading zeros. A null date
            // throws inside the try and returns "".
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String dateTime = dateFormat.format(date);
            return dateTime;
        } catch (Exception ext) {
            ext.printStackTrace();
            return "";
        }
    }


    public void transactionFailed(long time_stamp, String user_id, String tx_id) {
        try {
            Bundle params = new Bundle();
            // The timestamp is stored as a long, while every other field in this event is a
            // string.
            params.putLong("time_stamp", time_stamp);
            params.putString("user_id", user_id);
            params.putString("transactionID", tx_id);

            logEvent("transaction_failed", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initiatePaymentCompleteAmex(long time_stamp, String user_id) {
        try {
            Bundle params = new Bundle();
            params.putLong("time_stamp", time_stamp);
            params.putString("user_id", user_id);
            params.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            // tx_date uses Date.toString(), not the dd/MM/yyyy form used by getDateTimeNow.
            params.putString("tx_date", new Date().toString());

            logEvent("initiate_payment_complete", params, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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

    public void AccountClickEvent(String eventfullname, String email, String gender, String pageName, String keygender, String eventName) {
        try {
            Bundle params = new Bundle();
            // The store comes from the gender key in sharedPreferences. The gender sent comes from
            // the profile preferences, not from the gender argument.
            String gngender = sharedPreferences.getKeyGenderKey();
            String lang = sharedPreferences.isArabicMode() ? "ar" : "en";
            params.putString("store", getStoreGender(gngender));
            params.putString("gender", userProfileSharedPreferences.getGender());
            params.putString("store_language", lang);
            params.putString("email", email);
            params.putString("PageName", pageName);
            // The caller supplies the event name, so this one method can log different account
            // events.
            logEvent(eventName, params, true);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
