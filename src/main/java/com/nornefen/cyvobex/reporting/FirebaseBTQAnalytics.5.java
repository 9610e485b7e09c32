package com.nornefen.cyvobex.reporting;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.helper.CartItem;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel;
import com.nornefen.cyvobex.reporting.event.model.adjust.PageViewEventData;
import com.nornefen.cyvobex.reporting.insider.model.InsiderPageLoadEventData;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds Firebase Analytics bundles for checkout, product list, navigation, error and page-load
 * events. The fields are used without null checks and must be set before these methods run.
 * Failures inside each try block are only printed.
 */
public class FirebaseBTQAnalytics {
    Context context;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Updated on each page load to the full page name.
     */
    private String mScreenName = "Home";
    private UserProfileSharedPreferences userProfileSharedPreferences;
    private UserSharedPreferences sharedPreferences;
    private MyBag myBag;

    /**
     * Logs the event mapped from "transaction_cancel" using the checkout extras in bundle. Any
     * exception is printed and no event is sent.
     */
    public void paymentAppTerminated(Bundle bundle) {

        try {

            ArrayList<CartItem> cartItems = new ArrayList<>();
            cartItems = bundle.getParcelableArrayList("cartItemList");

            String cancelUrl = bundle.getString("cancelUrl");
            String paymentUrl = bundle.getString("paymentUrl");
            String message = bundle.getString("message");
            String orderId = bundle.getString("orderId");
            String grandTotal = bundle.getString("GrandTotalWithTax");
            String paymentMode = bundle.getString("paymentMode");
            // getFloat and getBoolean give 0 and false for missing keys, so absent extras do not
            // fail here.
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

            // This local shadows the field. store_id and store read this new instance, while the
            // lines using this.sharedPreferences read the field.
            UserSharedPreferences sharedPreferences = new UserSharedPreferences();
            StringBuilder concatenatedIds = null;
            Map<String, Object> params = new HashMap<>();
            Bundle bundleFirebase = new Bundle();

            if (cartItems != null) {

                for (CartItem model : cartItems) {
                    if (concatenatedIds == null) {
                        concatenatedIds = new StringBuilder(model.getProductId());
                    } else {
                        concatenatedIds.append(",").append(model.getProductId());
                    }
                }
            }

            // Product ids are joined with commas, e.g. "12,34,56". A null or empty list gives
            // "na".
            bundleFirebase.putString("cart_items", concatenatedIds != null ? concatenatedIds.toString() : "na");
            bundleFirebase.putString("transaction_id", orderId);
            bundleFirebase.putString("affiliation", getAffiliation());
            // parseDouble throws on null or non-numeric text, which ends in the catch below with
            // nothing logged.
            bundleFirebase.putDouble("value", Double.parseDouble(grandTotal));
            // Tax and shipping are read from the raw bundle strings, not the converted values
            // above.
            bundleFirebase.putDouble("tax", StringUtils.checkValidDoubleValue(bundle.getString("totalTax")));
            bundleFirebase.putDouble("shipping", StringUtils.checkValidDoubleValue(bundle.getString("shipping_handling_fee")));
            bundleFirebase.putString("currency", Helper.getSharedHelper().getCurrencyCode());
            bundleFirebase.putString("payment_method", paymentMode);
            bundleFirebase.putString("store_id", getStoreGender(sharedPreferences.getKeyGender()));
            bundleFirebase.putString("store", getStoreValue(sharedPreferences.getKeyGenderKey()));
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
            logFirebaseEvent(eventMapper("transaction_cancel"), bundleFirebase);


        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends one event, and only for a non-empty product list. With isImpression true the event is
     * mkt_product_impression; otherwise it is view_item_list with list-level fields only.
     */
    public void productImpressionListEventTracking(List<BrandProduct> notificationsBeen, String item_list, String brand_id,boolean isImpression,
                                            int pos,String gender, String storeID,String item_list_name,String item_list_id,Long displayTime,
                                            String expressDelivery,String recommender,String deeplink) {
        try {
            // Any non-empty value, whatever its text, is reported as "true". Null or empty is
            // reported as "false".
            if(expressDelivery!=null&& !TextUtils.isEmpty(expressDelivery)){
                expressDelivery="true";
            }else{
                expressDelivery="false";
            }
            // Null and empty both become "na".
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
                // A null deeplink is left out, but an empty string is still sent.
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
                    // displayTime is unboxed here, so it must be non-null when isImpression is
                    // true. Otherwise the catch below is reached and nothing is sent.
                    if(displayTime>0) {
                        bundle.putLong("displayTime", displayTime);
                    }
                    // Empty values and the literal text "NULL" are left out.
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
     * While the application has no primary id, a call sets the Primary Source properties and
     * stores them on the application. Once an id is stored, later calls set only the secondary
     * properties and leave the stored primary unchanged. A null or empty pr_src_id is stored as it
     * is, so the next call takes the primary branch again.
     */
    public void setUserProperty(String pr_src_n, String pr_src_type,String pr_src_id){
        CyvobexApplication  cyvobexApplication=CyvobexApplication.getApplication();
        UserProfileSharedPreferences profileSharedPreferences=new UserProfileSharedPreferences();
        try{
            if (cyvobexApplication.primaryInternalSourceID != null && !cyvobexApplication.primaryInternalSourceID.isEmpty()) {
                mFirebaseAnalytics.setUserProperty("Secondary Source", pr_src_n);
                mFirebaseAnalytics.setUserProperty("secondary_source_id", pr_src_id);
                mFirebaseAnalytics.setUserProperty("secondary_source_type", pr_src_type);
                mFirebaseAnalytics.setUserProperty("customer_id",profileSharedPreferences.getUserId());
                }else{
                mFirebaseAnalytics.setUserProperty("Primary Source", pr_src_n);
                mFirebaseAnalytics.setUserProperty("Primary Source Type", pr_src_type);
                mFirebaseAnalytics.setUserProperty("Primary Source ID", pr_src_id);
                mFirebaseAnalytics.setUserProperty("customer_id",profileSharedPreferences.getUserId());
                cyvobexApplication.primarySource = pr_src_n;
                cyvobexApplication.primaryInternalSourceID = pr_src_id;
                cyvobexApplication.primaryInternalSourceType = pr_src_type;
            }}catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Logs a page-load event and passes the same bundle to the activity's Adjust and Insider
     * handlers, so activity must be a BaseActivity. Entries from commontParams are merged over the
     * common page data.
     */
    public void enhancedScreenEventTracking(Activity activity,String pageName, String pr_src, String pr_src_type, String pr_src_id,
                                     String gender, String storeID,
                                     Long loadingStartTime, JSONObject jsonparams, String entityName, String pr_id, String pr_name, String pr_cat,  Map<String, HashMap<String,Object>> commontParams) {

        try {
            Bundle bundle = getCommonPageLoadData(pageName, pr_src, pr_src_type,pr_src_id,gender,storeID,loadingStartTime,jsonparams,entityName,"");
            bundle=combineComonAndNewParams("",bundle,commontParams);
            String eventName=eventName(pageName);

            logEvent(eventName,bundle,false);

            PageViewEventData pageViewEventData  =new PageViewEventData();
            pageViewEventData.mapToPageViewEventData(eventName,bundle,sharedPreferences,userProfileSharedPreferences);
            ((BaseActivity) activity).analyticsHandler.getAdjustAnalytics().pageViewEventTracking(pageViewEventData);

            InsiderPageLoadEventData model=new InsiderPageLoadEventData();
            // Only the Insider copy is renamed, because Adjust above already received the original
            // name. home_page_loaded becomes page_loaded, and a "Gift Card" page becomes
            // gift_card_plp_load whatever eventName returned.
            if(eventName.equals("home_page_loaded")){
                eventName="page_loaded";
            }
            if(pageName.equalsIgnoreCase("Gift Card")){
                eventName="gift_card_plp_load";
            }
            StringBuilder titles= new StringBuilder();
            if(eventName.equals("recent_search_list")){
                List<SearchSuggestionModel> recentTopSuggArrayList = new ArrayList<>();
                recentTopSuggArrayList = myBag.getRecentTopSuggData(activity, 5L);
                for (SearchSuggestionModel model1 : recentTopSuggArrayList) {
                    if(model1!=null && model1.displayTextEn!=null) {
                        titles.append(model1.displayTextEn).append(", ");
                    }
                }
                // Trims the trailing ", " only when a title was appended. Titles "a" and "b" give
                // "a, b, " and then "a, b". With no titles it stays empty.
                if (titles.length() > 2) {
                    titles.setLength(titles.length() - 2);
                }
                System.out.println("All_Titles: " + titles.toString());
            }
            model.mapToInsiderPageLoadEventData(eventName,bundle,sharedPreferences,userProfileSharedPreferences,titles.toString());

            // pdp_loaded goes to Adjust but never to Insider.
            if(!eventName.equals("pdp_loaded"))
                ((BaseActivity) activity).analyticsHandler.getInsiderAnalytics().trackPageLoadInsider(model, eventName);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps a page name to the page-load event name, and anything unmatched gives "page_loaded".
     * Branch order decides the result. A keyword match without "[" does not fall through to later
     * checks, so "Category Brand" with no bracket returns "page_loaded". Listing events need "[",
     * but "Search Page" does not.
     */
    private String eventName(String pageName){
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
        // Outer keys are ignored and every inner map is flattened into the one bundle as strings.
        // A key repeated across maps keeps the last value in iteration order, and keys already in
        // the bundle are overwritten.
        try{
                if (commontParams!=null&& commontParams.size()>0) {
                    for (Map.Entry<String, HashMap<String, Object>> entry : commontParams.entrySet()) {
                        if (entry==null){
                            continue;
                        }
                        String enventName= entry.getKey();
                        Map<String,Object> newParams= entry.getValue();
                        for (Map.Entry<String, Object> eventParams : newParams.entrySet()) {
                            if (eventParams==null){
                                continue;
                            }
                            // A null value throws here and ends the merge at this point. Entries
                            // already copied stay, and the bundle is still returned.
                            bundle.putString(eventParams.getKey(),eventParams.getValue().toString());
                        }
                    }

        }}catch(Exception e){
            e.printStackTrace();
        }

        return bundle;
    }




    /**
     * Builds the parameters shared by every page-load event. As side effects, it records the
     * traffic source and shifts the current and previous screen on the application. It returns
     * null if anything in the outer block throws.
     */
    private Bundle getCommonPageLoadData(String pageName, String pr_src, String pr_src_type, String pr_src_id,
                                                String gender, String storeID,
                                                Long loadingStartTime, JSONObject jsonparams, String entityName, String pr_id) {

       try{
           String newPageName=pageName;
           Bundle bundle = new Bundle();

           // Checked on the raw name, before the filter renaming below, so "Brand Filter ..." also
           // gets pr_src_id. Other pages send "na".
           if (pageName.startsWith("Brand") || pageName.startsWith("TV") || pageName.startsWith("Celebrity") || pageName.startsWith("Category")) {
               bundle.putString("PageID", StringUtils.commonNullCheck(pr_src_id));
           }else{
                   bundle.putString("PageID", "na");
           }
           String newPageType=null;
           if(pageName.equals("Filter TV")){
               newPageName="Filter";
               newPageType="TV";
           }
           // Filter names lose their owner prefix and carry it as the page type instead. For
           // example, "Category Filter [Shoes]" becomes "Filter [Shoes]" here, then "Filter" after
           // the split below, with type "Category".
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


           // Runs before the source fields are read below. On the first page load, the source
           // passed in is already stored, so it goes out as primary_int_src in this same bundle.
           setUserProperty(pr_src,pr_src_type,pr_src_id);
           String pageNameTemp = newPageName;
           // Drops any "[...]" suffix, so "Brand [X]" becomes "Brand". pageNameTemp keeps the
           // suffix, and it is what goes out as PageName and drives PageType below.
           String s[] = newPageName.split("\\[");
           if (s != null && s.length > 0) {
               newPageName = s[0].trim();
           }

           CyvobexApplication app=CyvobexApplication.getApplication();
           // Order matters here. The current screen is moved into the previous slot before it is
           // overwritten, so Previous_Page_Name and Previous_Page_Type below describe the screen
           // shown before this one.
           app.previousScreenName=app.currentScreenName;
           app.previousScreenType=app.currentScreenType;
           app.currentScreenName=newPageName;
           // A type set by the filter handling above takes precedence over the lookup.
           if(newPageType==null){
               newPageType = getPageTypeForScreen(newPageName);
           }
           app.currentScreenType = newPageType;

           PackageManager manager = context.getPackageManager();
           PackageInfo info = null;
           try {
               info = manager.getPackageInfo(
                       context.getPackageName(), 0);
           } catch (PackageManager.NameNotFoundException e) {
               e.printStackTrace();
           }
           String versionName = info.versionName;

           Log.i("Screen Name", "tagEventToGA: " + newPageName);
           // Keeps the full name, including its bracket part.
           mScreenName = pageNameTemp;
           bundle.putString("PageName", pageNameTemp);
           if (entityName != null && !entityName.isEmpty()) {
               bundle.putString("EntityName", entityName);
           }
           bundle.putString("PageVersion", versionName);
           bundle.putString("PageTypeID", getPageTypeIDForScreen(pageNameTemp));

           String screnName=app.previousScreenName;
           String screnType=app.previousScreenType;

           bundle.putString("Previous_Page_Name", AnalyticHelper.getStringOrNa(screnName));
           bundle.putString("Previous_Page_Type", AnalyticHelper.getStringOrNa(screnType));
           bundle.putString("Previous_Page_Type_ID", getPageTypeIDForScreen(screnType));

           boolean isUserLoggedIn = !TextUtils.isEmpty(userProfileSharedPreferences.getUserId());
           if (app.primaryInternalSourceID == null || app.primaryInternalSourceID.isEmpty()) {

               bundle.putString("primary_int_src", "na");
               bundle.putString("primary_int_src_id", "na");
               bundle.putString("primary_int_src_type", "na");
           } else {
               bundle.putString("primary_int_src", app.primarySource);
               bundle.putString("primary_int_src_id", app.primaryInternalSourceID);
               bundle.putString("primary_int_src_type", app.primaryInternalSourceType);
           }
           // The secondary source is sent only when a primary id exists and is not the literal
           // "na".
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
                  bundle.putString("PageType", newPageType);
           }
           // Landing Page
           else if (pageNameTemp.contains("Landing Page")&&pageNameTemp.contains("[")) {
               bundle.putString("PageType", newPageType);

           }
           // Category Page or Listing
           else if (pageNameTemp.contains("Category")) {
               // The branches are tested in order, so "Category" wins over "Celebrity", "TV" and
               // "Brand" when a name holds several of them. A "[" in the name marks a listing
               // page.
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
               // Filter pages land here after their prefix was stripped. "Brand Filter [X]"
               // arrives as "Filter [X]" and takes PageType "Brand" from newPageType.
               bundle.putString("PageType", newPageType);
           }
           //************* Page type ends *************


           long endTime = System.currentTimeMillis();

           try {
               // Timing fields are added only when a start time is given. time_taken is a string,
               // e.g. 1000350 - 1000000 gives "350 ms". start_time and end_time are epoch
               // milliseconds.
               if (loadingStartTime != null) {
                   long timeTaken = endTime - loadingStartTime;
                   bundle.putString("time_taken", timeTaken + " ms");
                   bundle.putLong("end_time", endTime);
                   bundle.putLong("start_time", loadingStartTime);


               }
           } catch (Exception e) {
               e.printStackTrace();
           }


           // Added last, so these keys replace any same-named key set above. Every value is stored
           // as its toString() text, whatever its JSON type.
           if (jsonparams != null) {
               Iterator<?> keys1 = jsonparams.keys();
               while (keys1.hasNext()) {
                   String key = (String) keys1.next();
                   bundle.putString(key, jsonparams.get(key).toString());

               }

           }

           return bundle;}catch (Exception e){
           e.printStackTrace();

       }

   return null;
    }






}
