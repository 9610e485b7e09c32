/*
 * Groups static reporting hooks for sign-up, login, listing and product views, checkout start and
 * purchases. Every method body is empty, so a call reads none of its arguments, records nothing
 * and returns at once. Callers need no instance and no call order.
 */
package com.nornefen.cyvobex.reporting;

import com.adjust.sdk.criteo.CriteoProduct;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;

import java.util.List;

public class CriteoAnalytics {
    public static void userSignUp(UserProfileSharedPreferences userProfileSharedPreferences, String email, UserSharedPreferences userSharedPreferences) {
    }


    public static void userLogin(UserProfileSharedPreferences profileSharedPreferences, String email, UserSharedPreferences userSharedPreferences) {
    }

    public static void viewListing(UserProfileSharedPreferences profileSharedPreferences, List<String> emailList, String email, UserSharedPreferences userSharedPreferences) {
    }

    public static void viewProduct(UserProfileSharedPreferences profileSharedPreferences, String product_id, String s1, String email, UserSharedPreferences userSharedPreferences) {
    }

    public static void initiateCheckoutAdjust(UserProfileSharedPreferences profileSharedPreferences, String email, UserSharedPreferences userSharedPreferences) {
    }

    /**
     * The first-purchase and repeat-purchase hooks take the same eight arguments: the
     * CriteoProduct list, order id, country, the email_id_md5 string, converted total and
     * currency. A caller can pass identical data to either, and both do nothing with it.
     */
    public static void trackFirstTimeTransaction(UserProfileSharedPreferences profileSharedPreferences, List<CriteoProduct> criteoProductList, String orderId, String country, String email_id_md5, Double customerTotalConvertedOrderPrice, UserSharedPreferences userSharedPreferences, String Currency) {
    }

    public static void trackTransaction(UserProfileSharedPreferences profileSharedPreferences, List<CriteoProduct> criteoProductList, String orderId, String country, String email_id_md5, Double customerTotalConvertedOrderPrice, UserSharedPreferences userSharedPreferences, String Currency) {
    }
}
