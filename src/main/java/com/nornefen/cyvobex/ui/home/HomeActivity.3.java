package com.nornefen.cyvobex.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import androidx.fragment.app.Fragment;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustDeeplink;
import com.facebook.applinks.AppLinkData;
import com.nornefen.cyvobex.fragment.GiftCardStatic;
import com.nornefen.cyvobex.helper.AppIndexElements;
import com.nornefen.cyvobex.helper.AppIndexRouting;
import com.nornefen.cyvobex.helper.AppIndexingHelper;
import com.nornefen.cyvobex.helper.CountryChangeListener;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.CustomUrlParse;
import com.nornefen.cyvobex.reporting.insider.model.InAppDeepLinkEventData;
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Objects;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hosts the tabbed home screen and turns incoming deep links into navigation state held in the
 * fields below.
 */
public class HomeActivity extends Hilt_HomeActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener,
        CountryChangeListener, HomeView,
        ChatFeedbackBottomSheetFragment.ItemClickListener {
    private String afterDecode_deeplink;
    UserSharedPreferences userSharedPreferences;
    UserProfileSharedPreferences userProfileSharedPreferences;
    /**
     * Parameters parsed from incoming deep links
     */
    private String categoryId = null, brandId = null, myBag = null, newIn = null, trending = null, exclusiveCollection = null, pushGender = null;
    private String wishlist = null, cyvobexCredit = null, orderHistory = null;
    private String cyvobexPicks = null, pushFilterID = null, pushKey = null, pushValue = null, pushType = null;
    private String brand_ids = null, category_ids = null, celebrity_ids = null, tv_id = null;
    String celId;
    private String videoId = null;
    private String tagID = null;
    private String productId = null;
    private String pushPromoRuleID = null;
    private String pushRegister = null;
    private String pushSetting = null;

    /**
     * Back stack per tab, keyed by tab identifier. The top fragment is the last element.
     */
    public HashMap<String, Stack<Fragment>> mStacks;

    public String mCurrentTab;

    String giftCardCode;
    boolean isRedeemNow;
    Bundle bundle;

    /**
     * Deeplinking from initialise
     */
    public void setupDeepLinking() {
        try {
            Intent intent = getIntent();
            Uri intentData = intent.getData();
            // Adjust resolves the link through a callback, while the code after this call goes on
            // with the raw intent data. The callback only handles go.link hosts and the lowercase
            // custom scheme and ignores other resolved links.
            Adjust.processAndResolveDeeplink(new AdjustDeeplink(intentData), this, deeplink -> {
                if (deeplink.startsWith("https://cyvobex.go.link") || deeplink.startsWith("https://cyvobex-beta.go.link") || deeplink.startsWith("cyvobex://")) {

                    if (!TextUtils.isEmpty(deeplink)) {
                        // Gift card links are only redeemed here for the https go.link hosts.
                        // Custom-scheme gift links go to AppIndexingParsing instead, which only
                        // stores the code.
                        if (deeplink.contains("gift_card_code") && !deeplink.startsWith("cyvobex://")) {
                            try {
                                String[] params = com.selmera.network.helper.Helper.INSTANCE.parseUrl(deeplink);
                                if (params != null && params.length > 1 && params[0].equals("gift_card_code")) {
                                    isRedeemNow = true;
                                    giftCardCode = params[1];
                                    // A signed-in, non-guest user gets GiftCardStatic pushed on
                                    // the current tab, and the code is then cleared. Otherwise the
                                    // alert is shown and giftCardCode keeps the code. isRedeemNow
                                    // is reset on both paths.
                                    if (!userSharedPreferences.isGuestUserLogin() && userSharedPreferences.isUserLogin()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("gift_card_code", giftCardCode);
                                        Fragment cat2Fragment = new GiftCardStatic();
                                        cat2Fragment.setArguments(bundle);
                                        getSupportFragmentManager();
                                        pushFragments(getmCurrentTab(), cat2Fragment, true, true);
                                        giftCardCode = "";
                                    } else {
                                        redeemAlert();
                                    }
                                    isRedeemNow = false;
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        } else {
                            AppIndexingParsing(deeplink);
                        }
                    }
                }
            });

            String deepLink;
            // intentData is dereferenced here. An intent without data throws, and the outer catch
            // ends the method, so no analytics event is sent.
            if (!isAlreadyEncoded(intentData.toString())) {
                // The link is URL-decoded once as UTF-8 in both branches. For example, "%2F"
                // becomes "/" and "+" becomes a space.
                deepLink = URLDecoder.decode(intentData.toString(), "UTF-8");
            } else {
                deepLink = URLDecoder.decode(intentData.toString(), "UTF-8");
            }
            if (deepLink.contains("deep_link")) {
                // Keeps the text after the last "adj_deep_link=": "a?adj_deep_link=b" gives "b". A
                // link holding "deep_link" without that key splits into one part and stays
                // unchanged.
                String[] adjustUrl = deepLink.split("adj_deep_link=");
                int lastIndex = adjustUrl.length;
                deepLink = adjustUrl[lastIndex - 1];
            }
            try {
                if (deepLink.contains("adj_campaign")) {
                    // Keeps only what precedes "&adj_campaign=": "x&adj_campaign=y" gives "x".
                    // Without the leading '&' the split finds nothing and the link stays whole.
                    String[] removeAdjustCampaign = deepLink.split("&adj_campaign=");
                    int lastIndex = removeAdjustCampaign.length;
                    deepLink = removeAdjustCampaign[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (deepLink != null || !TextUtils.isEmpty(afterDecode_deeplink)) {
                Helper.md5(userProfileSharedPreferences.getEmailId());
                String deferredDeeplink;

                if (deepLink != null) {
                    deferredDeeplink = deepLink;
                } else {
                    deferredDeeplink = afterDecode_deeplink;
                }
                if (!deferredDeeplink.contains("go.link") && !deferredDeeplink.contains("cyvobex://")) {
                    AppIndexingParsing(deferredDeeplink);
                    processDeepLinkWithCustomUri(deferredDeeplink);
                }

                // The analytics event is sent for every link, whichever route it took. linkURL is
                // the decoded and trimmed link, and sourceApp is "na" unless a browser supplied
                // its application id.
                Bundle params = new Bundle();
                params.putString("type", "custom_uri");
                params.putString("payload", "na");
                params.putString("linkURL", deepLink);
                params.putString("referrerURL", "na");
                String packageNmae;
                Bundle extraData = intent.getExtras();
                if (extraData != null) {
                    String pkgNmae = extraData.getString("com.android.browser.application_id");
                    if (pkgNmae != null) {
                        packageNmae = pkgNmae;
                    } else {
                        packageNmae = "na";
                    }
                } else {
                    packageNmae = "na";
                }
                params.putString("sourceApp", packageNmae);
                params.putString("store_country", userSharedPreferences.countryCode().toLowerCase());
                params.putString("store_language", userSharedPreferences.isArabicMode() ? "ar" : "en");
                analyticsHandler.getFirebaseBTQAnalytics().deepLinkEventTracking(params);
                InAppDeepLinkEventData inAppDeepLinkEventData = InAppDeepLinkEventData.mapToDeepLinkEventData(userSharedPreferences, "custom_uri", "na", deepLink, "na", packageNmae);
                analyticsHandler.getInsiderAnalytics().trackDeepLinkEventInsider(inAppDeepLinkEventData);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param urlStr - deep link in the FILTER custom scheme or in the path-based format
     */
    private void processDeepLinkWithCustomUri(String urlStr) {
        if (urlStr.startsWith("Cyvobex://FILTER/") || urlStr.startsWith("cyvobex://FILTER/")) {
            try {
                String[] urlSplit = {};
                String[] valueSplit = {};
                String[] mainSplitUrl = {};
                if (!urlStr.contains("kWomen") && !urlStr.contains("kMen")) {
                    mainSplitUrl = urlStr.split("cyvobex://FILTER/");
                    valueSplit = mainSplitUrl[1].split("&value=");
                    urlSplit = valueSplit[0].split("&");

                } else {
                    if (urlStr.startsWith("Cyvobex://FILTER/")) {
                        mainSplitUrl = urlStr.split("Cyvobex://FILTER/");
                    } else if (urlStr.startsWith("cyvobex://FILTER/")) {
                        mainSplitUrl = urlStr.split("cyvobex://FILTER/");
                    }
                    String[] split2 = mainSplitUrl[1].split("/");
                    String removed = split2[1];

                    valueSplit = removed.split("&value=");
                    urlSplit = valueSplit[0].split("&");
                    if (split2[0].equals("kWomen") || split2[0].equals("kMen")) {
                        pushGender = split2[0];
                    }
                }

                // urlSplit[0] is "type=…" and urlSplit[1] is "id=…", and the text after '=' is
                // taken in each. A missing "&value=" makes valueSplit[1] throw, and the catch
                // below drops the whole link without navigating.
                if (urlSplit[0].contains("celebrity") || urlSplit[0].contains("brand") || urlSplit[0].contains("category") || urlSplit[0].contains("tv")) {
                    CustomUrlParse customUrlParse = new CustomUrlParse();
                    customUrlParse.type = urlSplit[0].split("=")[1];
                    customUrlParse.typeId = urlSplit[1].split("=")[1];

                    // At most two '|'-separated "key:ids" entries are read, and three or more
                    // leave all id lists null. When both entries share a key, the second one wins.
                    String[] abc = valueSplit[1].split("\\|");
                    if (abc.length == 1) {
                        String firstValue = abc[0];
                        String[] firstSplit = firstValue.split(":");
                        if (firstSplit[0].contains("brand_ids")) {
                            customUrlParse.brandIds = firstSplit[1];
                        } else if (firstSplit[0].contains("category_ids")) {
                            customUrlParse.catIds = firstSplit[1];
                        } else if (firstSplit[0].contains("tv_id")) {
                            customUrlParse.tvIds = firstSplit[1];
                        } else if (firstSplit[0].contains("celebrity_ids")) {
                            customUrlParse.celebIds = firstSplit[1];
                        }

                    } else if (abc.length == 2) {

                        String firstValue = abc[0];
                        String secondVal = abc[1];
                        String[] firstSplit = firstValue.split(":");
                        String[] secondSplit = secondVal.split(":");

                        if (firstSplit[0].contains("brand_ids")) {
                            customUrlParse.brandIds = firstSplit[1];
                        } else if (firstSplit[0].contains("category_ids")) {
                            customUrlParse.catIds = firstSplit[1];
                        } else if (firstSplit[0].contains("tv_id")) {
                            customUrlParse.tvIds = firstSplit[1];
                        } else if (firstSplit[0].contains("celebrity_ids")) {
                            customUrlParse.celebIds = firstSplit[1];
                        }
                        if (secondSplit[0].contains("brand_ids")) {
                            customUrlParse.brandIds = secondSplit[1];
                        } else if (secondSplit[0].contains("category_ids")) {
                            customUrlParse.catIds = secondSplit[1];
                        } else if (secondSplit[0].contains("tv_id")) {
                            customUrlParse.tvIds = secondSplit[1];
                        } else if (secondSplit[0].contains("celebrity_ids")) {
                            customUrlParse.celebIds = secondSplit[1];
                        }
                    }

                    pushKey = customUrlParse.type;
                    pushFilterID = customUrlParse.typeId;
                    category_ids = customUrlParse.catIds;
                    brand_ids = customUrlParse.brandIds;
                    tv_id = customUrlParse.tvIds;
                    celebrity_ids = customUrlParse.celebIds;
                    // Strips stray '?' characters from the id lists, e.g. "5,7?" becomes "5,7".
                    if (category_ids != null) {
                        category_ids = category_ids.replace("?", "");
                    }
                    if (tv_id != null) {
                        tv_id = tv_id.replace("?", "");
                    }
                    if (celebrity_ids != null) {
                        celebrity_ids = celebrity_ids.replace("?", "");
                    }
                    if (brand_ids != null) {
                        brand_ids = brand_ids.replace("?", "");
                    }
                    customUrlFilterNavigation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // Links on the store's web hosts and branch-referrer links are ignored here;
            // AppIndexingParsing routes the web hosts by their https prefix.
            if (!urlStr.contains("dl.cyvobex.com") && !urlStr.contains("https://cyvobex.com") && !urlStr.contains("www.cyvobex.com") && !urlStr.contains("gama.cyvobex.com") &&
                    !urlStr.contains("beta.cyvobex.com") && !urlStr.contains("preprod21.cyvobex.com") &&
                    !urlStr.startsWith("cyvobex://open?_branch_referrer")) {
                String[] urlSplit = urlStr.split("=");

                // This is not part of the else-if chain, so a register link can also set a tag or
                // id below.
                if (urlStr.startsWith("cyvobex://register")) {
                    pushRegister = "0";
                }
                if (urlStr.startsWith("Cyvobex://SET") || urlStr.startsWith("cyvobex://set") || urlStr.startsWith("cyvobex://SET")) {
                    pushSetting = "0";
                } else if (urlStr.contains("/TAG/")) {
                    // "…/TAG/42?x=1" gives tag "42".
                    String[] tid = urlStr.split("/TAG/");
                    String removedd = tid[1];
                    String splitTag = removedd.split("\\?")[0];
                    tagID = splitTag;
                } else if (urlStr.contains("celeb_id=")) {
                    String removedd = urlSplit[1].replaceAll("\\?.*", "");
                    celId = removedd;
                } else if (urlStr.contains("product_id=")) {
                    String removedd = urlSplit[1].replaceAll("\\?.*", "");
                    productId = removedd;
                } else if (urlStr.contains("category_id=")) {
                    String removedd = urlSplit[1].replaceAll("\\?.*", "");
                    categoryId = removedd;
                } else if (urlStr.contains("brand_id=")) {
                    String removedd = urlSplit[1].replaceAll("\\?.*", "");
                    brandId = removedd;
                } else if (urlStr.contains("video_id=")) {
                    String removedd = urlSplit[1].replaceAll("\\?.*", "");
                    videoId = removedd;
                } else {
                    String urlDeepLink = urlStr;
                    String[] urlSplit2 = {};
                    String[] splitData = urlDeepLink.split("\\?");
                    if (splitData != null && splitData.length > 0) {
                        urlSplit2 = splitData[0].split("/");
                    }
                    if ((urlSplit2 != null && urlSplit2.length > 0)) {
                        try {
                            // Links with fewer than three segments throw here; the local catch
                            // keeps the id lookup below running.
                            if (urlSplit2[2].equals("kWomen") || urlSplit2[2].equals("kMen")) {
                                pushGender = urlSplit2[2];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (urlStr.contains("celeb_id")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            celId = removedd;
                        } else if (urlStr.contains("product_id")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            productId = removedd;
                        } else if (urlStr.contains("category_id")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            categoryId = removedd;
                        } else if (urlStr.contains("brand_id")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            brandId = removedd;
                        } else if (urlStr.contains("video_id")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            videoId = removedd;
                        } else if (urlStr.contains("gift_card_code")) {
                            // Only stores the code and raises isRedeemNow; nothing is pushed here.
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            giftCardCode = removedd;
                            isRedeemNow = true;
                        } else if (urlStr.contains("PROMO")) {
                            try {
                                if (urlStr.contains("key=")) {
                                    String promoID = urlSplit2[urlSplit2.length - 2];
                                    pushPromoRuleID = promoID;
                                    String removedd = urlSplit2[urlSplit2.length - 1];
                                    String[] key = removedd.split("&");
                                    String[] keyType = key[key.length - 2].split("=");
                                    if (urlStr.contains("key=")) {
                                        String type = keyType[keyType.length - 1];
                                        pushType = type;
                                    }
                                    String[] value = key[key.length - 1].split("=");
                                    if (urlStr.contains("id=")) {
                                        String typeValue = value[value.length - 1];
                                        pushValue = typeValue;
                                    }
                                } else {
                                    String removedd = urlSplit2[urlSplit2.length - 1];
                                    pushPromoRuleID = removedd;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (urlStr.contains("TAG")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            tagID = removedd;
                        } else if (urlStr.contains("AC")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            myBag = removedd;
                        } else if (urlStr.contains("CAT")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            categoryId = removedd;
                        } else if (urlStr.contains("TR")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            trending = removedd;
                        } else if (urlStr.contains("NI")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            newIn = removedd;
                        } else if (urlStr.contains("EX")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            exclusiveCollection = removedd;
                        } else if (urlStr.contains("WL")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            wishlist = removedd;
                        } else if (urlStr.contains("BC")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            cyvobexCredit = removedd;
                        } else if (urlStr.contains("OH")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            orderHistory = removedd;
                        } else if (urlStr.contains("BP")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            cyvobexPicks = removedd;
                        } else if (urlStr.contains("C")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            celId = removedd;
                        } else if (urlStr.contains("P")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            productId = removedd;
                        } else if (urlStr.contains("/B")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            brandId = removedd;
                        } else if (urlStr.contains("/T")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            videoId = removedd;
                        } else if (urlStr.contains("B")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            brandId = removedd;
                        } else if (urlStr.contains("T")) {
                            String removedd = urlSplit2[urlSplit2.length - 1];
                            videoId = removedd;
                        }
                    }
                }
            }
        }
    }

    /**
     * Normalises go.link and custom scheme links to https and routes them to the matching parser.
     */
    private void AppIndexingParsing(String deeplink) {
        try {
            // On the home tab the stack is popped to its root first, so the linked page opens
            // above the home screen.
            if (Objects.equals(mCurrentTab, "tab_home_identifier")) {
                popToRootScreen();
            }

            if (deeplink.startsWith("https://cyvobex.go.link")) {
                deeplink = deeplink.replaceFirst("^https://cyvobex.go.link/", "https://");
            } else if (deeplink.startsWith("https://cyvobex-beta.go.link")) {
                deeplink = deeplink.replaceFirst("^https://cyvobex-beta.go.link/", "https://");
            } else if (deeplink.startsWith("cyvobex://")) {
                deeplink = deeplink.replace("cyvobex://", "https://");
            }
            if (deeplink.startsWith("https://www.cyvobex.com") ||
                    deeplink.startsWith("https://beta.cyvobex.com") ||
                    deeplink.startsWith("https://gama.cyvobex.com") ||
                    deeplink.startsWith("https://preprod21.cyvobex.com") ||
                    deeplink.startsWith("https://cyvobex.com") ||
                    deeplink.startsWith("https://beta.stgboutiqaat.com")) {
                processDeepLinkForIndesParsing(deeplink);
            } else {
                if (deeplink.contains("https://")) {
                    String toremove = "https://";
                    String removedd = deeplink.replace(toremove, "");
                    String extractData = com.selmera.network.helper.Helper.INSTANCE.extractBasePath(removedd);
                    // The optional first segment is skipped. "shop/product_id/123/cid/45" sets
                    // productId to "123" and celId to "45", and only the id type given in the link
                    // is assigned.
                    String regex = "^(?:([^/]+)/)?(product_id|brand_id|category_id)/(\\d+)/cid/(\\d+)";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(extractData);
                    if (matcher.find()) {
                        String idType = matcher.group(2);
                        String id = matcher.group(3);
                        String cid = matcher.group(4);
                        switch (idType) {
                            case "product_id":
                                productId = id;
                                break;
                            case "brand_id":
                                brandId = id;
                                break;
                            case "category_id":
                                categoryId = id;
                                break;
                        }
                        celId = cid;
                    } else {
                        processDeepLinkWithCustomUri(extractData);
                    }
                    // deepLinkBranchIO runs after both non-host parses. Links on the listed hosts
                    // go through AppIndexRouting instead.
                    deepLinkBranchIO();
                } else {
                    processDeepLinkWithCustomUri(deeplink);
                    deepLinkBranchIO();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param deepLink - app indexing URL on the store's own domain; parsed and routed to the matching page
     */

    private void processDeepLinkForIndesParsing(String deepLink) {
        AppIndexElements appIndexElements = new AppIndexingHelper().parseAppIndexNSURLString(deepLink);
        // For a men/women slug, only the gender switcher on the current tab's top fragment
        // changes; nothing is routed. The top fragment is cast to FragmentHome, and any other type
        // throws into the caller's catch.
        if (appIndexElements != null && appIndexElements.getSlug_Type() != null && (appIndexElements.getSlug_Type().equalsIgnoreCase("men") || appIndexElements.getSlug_Type().equalsIgnoreCase("women"))) {
            if (appIndexElements.getGender() != null) {
                String uppergender = appIndexElements.getGender().substring(0, 1).toUpperCase() + appIndexElements.getGender().substring(1);
                Fragment fragment = mStacks.get(mCurrentTab).elementAt(mStacks.get(mCurrentTab).size() - 1);
                // "women" becomes "Women" and then "kWomen", the same value pushGender takes
                // elsewhere.
                String genderVal = "k" + uppergender;
                if (fragment != null) {
                    ((FragmentHome) fragment).updateSwitcher2(genderVal, userSharedPreferences);
                }
            }
        } else {
            // If the parser returns null, this line throws and the caller's catch ends routing.
            if (appIndexElements.getGender() != null && !appIndexElements.getGender().isEmpty()) {
                String uppergender = appIndexElements.getGender().substring(0, 1).toUpperCase() + appIndexElements.getGender().substring(1);
                if (uppergender.equalsIgnoreCase("women") || uppergender.equalsIgnoreCase("men")) {
                    pushGender = "k" + uppergender;
                }
            }
            AppIndexRouting appIndexRouting = new AppIndexRouting();
            appIndexRouting.appIndexRouting(this, appIndexElements, userSharedPreferences);
        }
    }

    public void deeplinkingDefer() {
        try {
            AppLinkData.fetchDeferredAppLinkData(HomeActivity.this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
