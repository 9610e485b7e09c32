/*
 * Static, stateless helpers for the home screen. They read nested Gson values that may be missing,
 * split a banner list into rows, and build analytics impression events through AnalyticsHandler.
 * The row-splitting methods append each row to a caller-owned list and, for the advertisement and
 * carousel variants, add one inflated RecyclerView per row to a LinearLayout in the same order, so
 * row i and child view i belong together. The remaining helpers apply RTL-aware padding and
 * margins to header views and push a DynamicTag fragment onto the current tab of a HomeActivity.
 */
package com.nornefen.cyvobex.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Banner;
import com.nornefen.cyvobex.apicalls.response.HomeData;
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.DynamicTag;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;
import com.nornefen.cyvobex.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeHelper {
    /**
     * Returns the child object under objectName, or null when the key is absent or its value is
     * not a JSON object, since the failed cast is caught. jsonObject itself must not be null,
     * because has() runs outside the try.
     */
    public static JsonObject getJsonObject(JsonObject jsonObject, String objectName)
    {
        if(jsonObject.has(objectName)) {
           try {return jsonObject.getAsJsonObject(objectName);} catch (Exception e)
           {e.printStackTrace();}
        }
        return null;
    }
    /**
     * Works like getJsonObject for arrays: it returns null when the key is missing or the value is
     * not a JSON array, and jsonObject must be non-null.
     */
    public static JsonArray getJsonArray(JsonObject jsonObject , String arrayName)
    {
         if(jsonObject.has(arrayName)) {
             try {return jsonObject.getAsJsonArray(arrayName);} catch (Exception e)
             {e.printStackTrace();}
         }
 return null;
 }

    /**
     * Splits banners into loopCount rows and appends them to masterDashBannerList. The first row
     * holds greaterSize + smallerSIze items and every later row holds smallerSIze. For example,
     * loopCount 3, greaterSize 1 and smallerSIze 2 give rows [0,3), [3,5) and [5,7), which needs
     * at least 7 banners. With loopCount of 1 or less, the whole list becomes a single row.
     */
    public static void getSubListsOfBannerItemsData(List<List<Banner>> masterDashBannerList,
                                             int loopCount, int greaterSize, int smallerSIze,
                                             List<Banner> banners)
    {
        int start = 0;

        int end = 0;
        if (loopCount > 1) {
            try {
                for (int i = 0; i < loopCount; i++) {
                    if (i == 0) {
                        start = 0;
                        end = start + greaterSize+smallerSIze;  // first row also takes the leftover items
                        // subList returns views backed by banners, so banners must not be
                        // structurally changed while these rows are in use.
                        masterDashBannerList.add(banners.subList(start, end));
                        start = end;
                    } else {
                        end = start + smallerSIze;
                        masterDashBannerList.add(banners.subList(start, end));
                        start = end;
                    }
                }
            } catch (Exception e) {
                // If a range overruns banners, subList throws and the whole list is appended as
                // one more row. Rows added before the failure stay in masterDashBannerList.
                e.printStackTrace();
                masterDashBannerList.add(banners);
            }
        } else {
            try {
                masterDashBannerList.add(banners);
            } catch (Exception e) {
                e.printStackTrace();
                masterDashBannerList.add(banners);
            }
        }
    }

    /**
     * Splits bannersList into grid rows in bannerAllList and adds one RecyclerView per row to
     * bannerLinLay. When grid equals size, each banner gets its own row tagged "single". Otherwise
     * the rows are tagged "double", with the first row taking size / grid items plus the
     * remainder.
     */
    public static void getSubListOfAdvertisement(List<Banner> bannersList, List<List<Banner>> bannerAllList, int grid,
                                                 int size, LinearLayout bannerLinLay, Context context, ViewGroup root){
        // grid must not be zero, because the modulo here throws ArithmeticException outside any
        // try. Example: size 7 and grid 3 give reminder 1 and totalInSingleRow 2, so the rows are
        // [0,3), [3,5) and [5,7).
        int reminder = size % grid;
        int totalInSingleRow = size / grid;
        int start = 0;
        int end = 0;
        if (grid == size) {
            // one banner per row
            for (int i = 0; i < grid; i++) {
                start = i;
                end = start + 1;
                bannerAllList.add(bannersList.subList(start, end));
                // Inflating with root and attachToRoot false gives the view layout params from
                // root without attaching it; the view is then added to bannerLinLay explicitly.
                RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.rcv_home_screen_row, root, false);
                bannerLinLay.addView(recyclerView);
                recyclerView.setTag("single");
            }
        } else {
            // When grid exceeds size, for instance size 2 and grid 3, totalInSingleRow is 0 and
            // the rows come out as [0,2), [2,2) and [2,2), so the later rows are empty but each
            // still gets a view.
            if (grid > 1) {
                try {
                    for (int i = 0; i < grid; i++) {
                        if (i == 0) {
                            start = 0;
                            end = start + totalInSingleRow+reminder;  // first row also takes the remainder
                            bannerAllList.add(bannersList.subList(start, end));
                            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.rcv_home_screen_row, root, false);
                            bannerLinLay.addView(recyclerView);
                            recyclerView.setTag("double");
                            start = end;
                        } else {
                            end = start + totalInSingleRow;
                            bannerAllList.add(bannersList.subList(start, end));
                            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.rcv_home_screen_row, root, false);
                            bannerLinLay.addView(recyclerView);
                            recyclerView.setTag("double");
                            start = end;
                        }
                    }
                } catch (Exception e) {
                    // This fallback appends the whole list as one row without adding a matching
                    // view, so the number of rows and views can differ after a failure.
                    e.printStackTrace();
                    bannerAllList.add(bannersList);
                }
            } else {
                // A grid of 1 or less puts every banner into a single row with a single "double"
                // view.
                try {
                    bannerAllList.add(bannersList);
                    RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.rcv_home_screen_row, root, false);
                    bannerLinLay.addView(recyclerView);
                    recyclerView.setTag("double");
                } catch (Exception e) {
                    e.printStackTrace();
                    bannerAllList.add(bannersList);
                }
            }
        }
    }


    /**
     * Splits the banners the same way as getSubListOfAdvertisement. The one difference is in the
     * one-banner-per-row case, where the view tag follows isCarouselKey.
     */
    public static void getSubListBannerCarouselFalse(ViewGroup root, List<Banner> banners, List<List<Banner>> masterDashBannerList, int grid
            , int size, LinearLayout bannerLinLay, Context context,String isCarouselKey){
        int reminder = size % grid;
        int totalInSingleRow = size / grid;
        int start = 0;
        int end = 0;
        if (grid == size) {
            // one banner per row
            for (int i = 0; i < grid; i++) {
                start = i;
                end = start + 1;
                masterDashBannerList.add(banners.subList(start, end));
                RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.rcv_home_screen_row, root, false);
                bannerLinLay.addView(recyclerView);
                // "true" tags the view "single" and "false" tags it "double". Any other value,
                // including null, leaves the tag unset.
                if (isCarouselKey!=null && isCarouselKey.equals("true")) {
                    recyclerView.setTag("single");
                }
                if (isCarouselKey!=null && isCarouselKey.equals("false")) {
                    recyclerView.setTag("double");
                }
            }
        } else {
            // split the banners into grid rows of size / grid items each
            if (grid > 1) {
                try {
                    for (int i = 0; i < grid; i++) {
                        if (i == 0) {
                            start = 0;
                            end = start + totalInSingleRow+reminder;  // first row also takes the remainder

                            masterDashBannerList.add(banners.subList(start, end));
                            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.rcv_home_screen_row, root, false);
                            bannerLinLay.addView(recyclerView);
                            recyclerView.setTag("double");
                            start = end;
                        } else {
                            end = start + totalInSingleRow;
                            masterDashBannerList.add(banners.subList(start, end));
                            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.rcv_home_screen_row, root, false);
                            bannerLinLay.addView(recyclerView);
                            recyclerView.setTag("double");
                            start = end;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    masterDashBannerList.add(banners);
                }
            } else {
                try {
                    masterDashBannerList.add(banners);
                    RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.rcv_home_screen_row, root, false);
                    bannerLinLay.addView(recyclerView);
                    recyclerView.setTag("double");
                } catch (Exception e) {
                    e.printStackTrace();
                    masterDashBannerList.add(banners);
                }
            }
        }
    }

    /**
     * Sends one impression for a whole widget. Fields start at "na" and are filled from
     * homeDataResponse and, when present, headerDetails. The event carries dispalyTime and a true
     * flag, where the banner-level methods pass false.
     */
    public static void logWidgetImpression(AnalyticsHandler analyticsHandler, int position, int widgetIndex,
                                           HomeData homeDataResponse,
                                           HomeData.HeaderDetails headerDetails,
                                           String channel,
                                           String screenName,
                                           String key, Long dispalyTime
    ) {
        try {
            String listKey;
            String id;
            String widgetPosition = "na";
            String itemId;
            String wigdgetName = "na";
            String brandId = "na";
            String brandKey = "na";
            String itemName = "";
            String widgetType = homeDataResponse.getType();
            listKey = homeDataResponse.getName();
            // Only when the widget has a non-empty id are itemId set to that id and id set to the
            // widgetIndex as text; otherwise both become empty strings.
            if (homeDataResponse.getId() != null && !homeDataResponse.getId().isEmpty()) {
                itemId = homeDataResponse.getId();
                id = String.valueOf(widgetIndex);
            } else {
                id = "";
                itemId = "";
            }
            if (homeDataResponse.getName() != null && !homeDataResponse.getName().isEmpty()) {
                itemName = homeDataResponse.getName();
            }
            // The header supplies key as widgetPosition, id as wigdgetName and title as brandId.
            if (headerDetails != null) {
                widgetPosition = headerDetails.getKey();
                wigdgetName = headerDetails.getId();
                brandId = headerDetails.getTitle();
                // The composite key joins key, title and id with underscores, for example key "k",
                // title "T" and id "5" give "k_T_5".
                brandKey = headerDetails.getKey() + "_" + headerDetails.getTitle() + "_" + headerDetails.getId();

            }
            if (TextUtils.isEmpty(widgetType))
                widgetType="na";
            // brandId fills both the second and third arguments, and the first argument is fixed
            // to "na".
            final ArrayList subItems = new ArrayList<>(analyticsHandler.getFirebaseBTQAnalytics().createEcommerceImpressionForItem(
                    "na",
                    brandId,
                    brandId,
                    widgetType,
                    String.valueOf(position),
                    String.valueOf(widgetIndex),
                    key,
                    wigdgetName,
                    widgetPosition,
                    brandKey,
                    listKey));
            analyticsHandler.getFirebaseBTQAnalytics()
                    .ecommerceImpressionEventTracking(subItems, channel, screenName, itemId, itemName,
                            id, dispalyTime,true);
        } catch (Exception e) {
            // Any exception, including a null analyticsHandler or homeDataResponse, is printed and
            // no event is sent.
            e.printStackTrace();
        }
    }

    /**
     * Sends one impression for a single banner with display time 0 and a false flag. An empty
     * banner id becomes "na", an empty contentType becomes "na" and an empty pageName becomes
     * "Home".
     */
    public static void logImpression(AnalyticsHandler analyticsHandler, int position, int widgetIndex,
                                     Banner banner,
                                     HomeData.HeaderDetails headerDetails,
                                     String channel,
                                     String screenName,
                                     String contentType, String listKey,
                                     String pageName,
                                     String sectionName,
                                     String key, String itemName) {
        try {
            String id;
            String itemId;
            String brandKey;
            String brandName;
            id = banner.getId();
            if (TextUtils.isEmpty(id))
                id = "na";
            itemId = banner.getKey();
            brandName = banner.getLabel();
            // brandKey defaults to the banner key and is replaced by the header's key_title_id
            // composite when headerDetails is present.
            brandKey = itemId;

            if (headerDetails != null) {
                brandKey = headerDetails.getKey() + "_" + headerDetails.getTitle() + "_" + headerDetails.getId();

            }
            if (TextUtils.isEmpty(contentType))
                contentType="na";
            if (TextUtils.isEmpty(pageName))
                pageName="Home";
            final ArrayList subItems = new ArrayList<>(analyticsHandler.getFirebaseBTQAnalytics().createEcommerceImpressionForItem(
                    id,
                    brandName,
                    brandName,
                    contentType,
                    String.valueOf(position),
                    String.valueOf(widgetIndex),
                    pageName,
                    id,
                    itemId,
                    brandKey, listKey));

            // sectionName, key and itemName fill the three positions that logWidgetImpression
            // fills with itemId, itemName and id.
            analyticsHandler.getFirebaseBTQAnalytics().ecommerceImpressionEventTracking(subItems, channel, screenName, sectionName, key,
                    itemName, 0l,false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same as logImpression except that the caller's displayTime is passed to the
     * tracking call instead of 0.
     */
    public static void logImpressionWithDisplayTime(AnalyticsHandler analyticsHandler, int position, int widgetIndex,
                                                    Banner banner,
                                                    HomeData.HeaderDetails headerDetails,
                                                    String channel,
                                                    String screenName,
                                                    String contentType,
                                                    String listKey, String pageName, String sectionName,
                                                    String key, String itemName,Long displayTime) {
        try {
            String id;
            String brandKey;
            String brandName;
            String itemId;
            id = banner.getId();
            if (TextUtils.isEmpty(id))
                id = "na";
            itemId = banner.getKey();
            brandName = banner.getLabel();
            brandKey = itemId;

            if (headerDetails != null) {
                brandKey = headerDetails.getKey() + "_" + headerDetails.getTitle() + "_" + headerDetails.getId();

            }
            if (TextUtils.isEmpty(contentType))
                contentType="na";
            if (TextUtils.isEmpty(pageName))
                pageName="Home";
            final ArrayList subItems = new ArrayList<>(analyticsHandler.getFirebaseBTQAnalytics().createEcommerceImpressionForItem(
                    id,
                    brandName,
                    brandName,
                    contentType,
                    String.valueOf(position),
                    String.valueOf(widgetIndex),
                    pageName,
                    id,
                    itemId,
                    brandKey, listKey));

            analyticsHandler.getFirebaseBTQAnalytics().ecommerceImpressionEventTracking(subItems, channel, screenName, sectionName, key,
                    itemName, displayTime,false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the margins only when the view's layout params support margins; any other layout
     * params leave the view unchanged. The values are in pixels.
     */
    public static void setMargins (View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            // Editing the params object in place does not trigger a new layout, so requestLayout
            // is needed for the margins to take effect.
            view.requestLayout();
        }
    }

    /**
     * Pads the title horizontally on one side only and pads the subtitle on both sides. setPadding
     * takes absolute left, top, right and bottom values.
     */
    public static void setPaddingOnWidgetHeader (HomeData tmpData, UserSharedPreferences userSharedPreferences,  int headerPadding,
    int headerPaddingVertical,
    TextView txtTitle,
    TextView txtSubTitle
){
        if (tmpData.getVerticalPadding()) {
            // In Arabic mode the title padding goes on the right instead of the left, to match
            // right-to-left text.
            if (userSharedPreferences.isArabicMode()) {
                txtTitle.setPadding(0, 0, headerPadding, 0);
            } else {
                txtTitle.setPadding(headerPadding, 0, 0, 0);
            }
            txtSubTitle.setPadding(headerPadding, 0, headerPadding, 0);
        } else {
            if (userSharedPreferences.isArabicMode()) {
                txtTitle.setPadding(0, 0, headerPadding, 0);
            } else {
                txtTitle.setPadding(headerPadding, 0, 0, 0);
            }
            txtSubTitle.setPadding(headerPadding, 0, headerPadding, 0);
        }
    }

    /**
     * Works like setPaddingOnWidgetHeader, except that when the widget requests vertical padding
     * the title also gets headerPaddingVertical as top padding.
     */
    public static void setPaddingOnWidgetHeaderBrand (HomeData tmpData,  UserSharedPreferences userSharedPreferences, int headerPadding,
    int headerPaddingVertical,
    TextView txtTitle,
    TextView txtSubTitle
    ){
        if (tmpData.getVerticalPadding()) {
            if (userSharedPreferences.isArabicMode()) {
                txtTitle.setPadding(0, headerPaddingVertical, headerPadding, 0);
            } else {
                txtTitle.setPadding(headerPadding, headerPaddingVertical, 0, 0);
            }
            txtSubTitle.setPadding(headerPadding, 0, headerPadding, 0);
        } else {
            if (userSharedPreferences.isArabicMode()) {
                txtTitle.setPadding(0, 0, headerPadding, 0);
            } else {
                txtTitle.setPadding(headerPadding, 0, 0, 0);
            }
            txtSubTitle.setPadding(headerPadding, 0, headerPadding, 0);
        }
    }

    /**
     * Builds a DynamicTag fragment with bundle as its arguments and pushes it onto the activity's
     * current tab.
     */
    public static void navigateToDynamicTag(HomeActivity activity, Bundle bundle)
    {
        Fragment dynamicTag = new DynamicTag();
        dynamicTag.setArguments(bundle);
        // When activity is null, the fragment is created but never shown.
        if(activity!=null)
        activity.pushFragments(activity.getmCurrentTab(), dynamicTag, true, true);
    }

}
