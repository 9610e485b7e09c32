/*
 * Turns taps on home and landing widgets into navigation or cart actions, through static helpers
 * that hold no state. Header links and banner taps are dispatched on a string key: most push a
 * fragment, given its arguments in a Bundle, onto the HomeActivity's current tab, while others
 * start a browser or login activity or fire an ACTION_VIEW intent. An id of "0" sends the tap to
 * navigateToListingScreen, which opens the general listing for that key. The product-card helpers
 * open product detail, add to the bag, add to the wishlist or show a notify-me dialog. Callers
 * must pass a HomeActivity and a fragment that extends BaseFragment, and each entry point catches
 * and only logs its exceptions.
 */
package com.nornefen.cyvobex.landing.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nornefen.cyvobex.Constants;
import com.nornefen.cyvobex.activity.SocialMedia;
import com.nornefen.cyvobex.apicalls.response.Banner;
import com.nornefen.cyvobex.apicalls.response.HomeData;
import com.nornefen.cyvobex.fragment.BaseFragment;
import com.nornefen.cyvobex.fragment.searchplp.FragmentSearchProductPLP;
import com.nornefen.cyvobex.helper.CartOperationListner;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.WislistListner;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment;
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.DynamicTag;
import com.nornefen.cyvobex.landing.landinglistener.ApiCallback;
import com.nornefen.cyvobex.model.AddWishListRequest;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.cartplus.AddMoreItems;
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing;
import com.nornefen.cyvobex.ui.browser.NotificationBrowserActivity;
import com.nornefen.cyvobex.ui.category.list.FragmentCategory;
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment;
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity;
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding;
import com.nornefen.cyvobex.ui.home.FragmentHome;
import com.nornefen.cyvobex.ui.home.HomeActivity;
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNew;
import com.nornefen.cyvobex.ui.tv.list.FragmentTV;
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail;

/**
 * Groups the static routing entry points used by the landing widgets; the class has no fields, so
 * each call depends only on its arguments.
 */
public class CLickHandlerRouting {


    private static void stopSlider() {

    }

    /**
     * Routes a tap on a section header link by its key, such as "celebrity", "brand" or "tag". The
     * position argument is not read here. A key that matches no case does nothing.
     */
    public static void routeheaderLinkedTextListener(final int position, HomeData.HeaderDetails
            headerDatas, Activity mActivity, Fragment mFragment) {
        try {
            stopSlider();
            HomeActivity mainActivity;
            // Both casts throw ClassCastException unless the caller passes a HomeActivity and a
            // BaseFragment; the catch below swallows that, so nothing opens.
            mainActivity = ((HomeActivity) mActivity);
            BaseFragment baseFragment = ((BaseFragment) mFragment);
            String key = headerDatas.getKey();
            String id = headerDatas.getId();
            // An id of "0" means the header points at no single entity, so the whole listing for
            // the key is opened instead. A null id throws here and is swallowed by the catch.
            if (id.equals("0")) {
                navigateToListingScreen(headerDatas, mainActivity, baseFragment, false);
                return;
            }
            switch (key) {
                case "celebrity": {
                    Fragment fragment = new FragmentCelebrityLanding();
                    Bundle bundle = new Bundle();
                    bundle.putString("celeb_id", headerDatas.getId());
                    fragment.setArguments(bundle);
                    // mainActivity is already typed as HomeActivity, so this check only stops a
                    // null activity from being used.
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "brand": {
                    Fragment fragment = new BrandLandingFragment();
                    Bundle bundle = new Bundle();
                    // The argument keys, including "BrnadID", must match what BrandLandingFragment
                    // reads, so keep their spelling.
                    bundle.putString("BrnadID", headerDatas.getId());
                    bundle.putString("BrandName", headerDatas.getTitle());
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "category": {
                    Fragment fragment = new CategoryLandingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", headerDatas.getId());
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "internal": {
                    // Opens the in-app browser on the header's banner value rather than its id,
                    // and passes the gender and store values from the calling fragment.
                    Intent intent1 = new Intent(mainActivity, NotificationBrowserActivity.class);
                    intent1.putExtra("web_internal_app", headerDatas.getBanner());
                    intent1.putExtra("push_gender", baseFragment.getPushGender());
                    intent1.putExtra("store_id", baseFragment.getStoreValue());
                    mainActivity.startActivity(intent1);
                }
                break;
                // Opens the same category landing screen as "category", with the id as the
                // category.
                case "category_product": {
                    Fragment fragment = new CategoryLandingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", headerDatas.getId());
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "external": {
                    // The id is treated as a URI and wrapped in an immutable PendingIntent with
                    // request code 101; sending it lets the system pick an app to view the link.
                    // If the PendingIntent is cancelled, send throws and the catch logs it.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity, 101, new Intent(Intent.ACTION_VIEW, Uri.parse(headerDatas.getId())), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    pendingIntent.send();
                }
                break;
                case "product": {
                    // Only the product id is passed, so the detail screen has to load the rest
                    // itself.
                    mainActivity.loadProductDetailScreenForBanner(headerDatas.getId());
                }
                break;
                case "promotionRuleId": {
                    AddMoreItems addMoreItems = new AddMoreItems();
                    // The id must parse as an integer; a value such as "abc" throws
                    // NumberFormatException, which the general catch swallows, so the promotion
                    // screen does not open.
                    addMoreItems.setRowId(Integer.valueOf(headerDatas.getId()));
                    addMoreItems.setSalesRule(false);
                    addMoreItems.setAction(false);
                    Fragment fragment = new FragmentSearchProductPLP();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("promotion_products", addMoreItems);
                    bundle.putString("promotion_category_name", headerDatas.getTitle());
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "tag": {
                    Fragment fragment = new DynamicTag();
                    Bundle bundle = new Bundle();
                    bundle.putString("slug", headerDatas.getId());
                    bundle.putString("screen_name", headerDatas.getTitle());

                    // Tells DynamicTag to use the title passed under "screen_name" as its screen
                    // name.
                    bundle.putBoolean("tag_screen_name", true);

                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "bqtv": {
                    Fragment fragment = new FragmentTvDetail();
                    Bundle bundle = new Bundle();
                    // Uses the local id, which here always equals the header's id.
                    bundle.putString("tvId", id);
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // Each exception is printed and swallowed, so the caller gets no sign that navigation
            // failed.
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the listing screen for a key when the tap has no specific id. The single bundle
     * carries isFromNativeDisplay to the fragment cases. The keys "product" and "category_product"
     * have no case here, so they open nothing.
     */
    private static void navigateToListingScreen(HomeData.HeaderDetails headerDatas, HomeActivity mainActivity, Fragment mFragment, boolean isFromNativeDisplay) {

        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromNativeDisplay", isFromNativeDisplay);
            // A null key makes this switch throw NullPointerException, which the catch swallows.
            switch (headerDatas.getKey()) {
                case "celebrity": {
                    Fragment fragment = new FragmentCelebrity();
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "brand": {
                    Fragment fragment = new FragmentBrandListing();
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "category": {
                    Fragment fragment = new FragmentCategory();
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "internal": {
                    // A separate bundle is used here, so isFromNativeDisplay is not passed to
                    // SocialMedia. The name comes from the calling fragment's kCelebrityName
                    // field, so mFragment must be a BaseFragment.
                    Bundle bundle1 = new Bundle();
                    Intent intent = new Intent(mainActivity, SocialMedia.class);
                    bundle1.putString("NAME", ((BaseFragment) mFragment).kCelebrityName);
                    bundle1.putString("URL", headerDatas.getId());
                    intent.putExtras(bundle1);
                    mainActivity.startActivity(intent);
                }
                break;
                case "external": {
                    // Same URI launch as in header routing: the id is parsed as a link and sent
                    // through an immutable PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity, 101, new Intent(Intent.ACTION_VIEW, Uri.parse(headerDatas.getId())), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    pendingIntent.send();
                }
                break;
                case "promotionRuleId": {
                    AddMoreItems addMoreItems = new AddMoreItems();
                    // A non-numeric id throws here and nothing opens. When the call comes from a
                    // banner, the title is null because the built HeaderDetails only sets the key
                    // and id.
                    addMoreItems.setRowId(Integer.valueOf(headerDatas.getId()));
                    addMoreItems.setSalesRule(false);
                    addMoreItems.setAction(false);
                    Fragment fragment = new FragmentSearchProductPLP();
                    bundle.putParcelable("promotion_products", addMoreItems);
                    bundle.putString("promotion_category_name", headerDatas.getTitle());
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "tag": {
                    Fragment fragment = new DynamicTag();
                    // The slug and title are added to the shared bundle, so the fragment also
                    // receives isFromNativeDisplay.
                    bundle.putString("slug", headerDatas.getId());
                    bundle.putString("screen_name", headerDatas.getTitle());
                    bundle.putBoolean("tag_screen_name", true);
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "bqtv": {
                    Fragment fragment = new FragmentTV();
                    // Opens the full TV listing with category "0", since there is no specific TV
                    // id to show.
                    bundle.putString("categoryId", "0");
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
            }
        } catch (Exception e) {
            // Failures are only logged; no fallback screen is opened.
            e.printStackTrace();
        }
    }

    /**
     * Logs a product tap under the "Brand" label and opens product detail. A non-empty exclusive
     * argument takes precedence over the product's own exclusive celebrity. The tag call runs
     * before navigation, so a tap that later fails has still been tagged.
     */
    public static void routeproductName(final int position, BrandProduct product, Fragment mFragment, HomeActivity mActivity, String type, String exclusive) {
        try {
            String exclusive_celebrityID;
            BaseFragment baseFragment = ((BaseFragment) mFragment);
            int rule = 0;
            // The rule id stays 0 when the product has no catalog rule discount.
            if (product.getCatalogRuleDiscount() != null) {
                rule = product.getCatalogRuleDiscount().getRuleId();
            }
            mActivity.tagProductOnClick(product, "Brand", position, "Brand" + "[" + product.getName() + "]", baseFragment.getPushGender(), baseFragment.getStoreValue());
            String exclusiveCelebrity = product.getExclusiveCelebrity();
            // For example, exclusive "12" with product celebrity "5" gives "12", while exclusive
            // "" or null gives "5".
            if (exclusive != null && !exclusive.isEmpty()) {
                exclusive_celebrityID = exclusive;
            } else {
                exclusive_celebrityID = exclusiveCelebrity;
            }

            // The screen name depends on the calling fragment: "1" for a celebrity landing, "0"
            // for home, and "" for any other fragment.
            String screenName = "";
            if (mFragment instanceof FragmentCelebrityLanding) {
                screenName = "1";
            } else if (mFragment instanceof FragmentHome) {
                screenName = "0";
            }
            // The chosen exclusive id and the product's own exclusive celebrity are passed as
            // separate arguments, so both are available to the detail screen.
            mActivity.loadProductDetailScreen(product, position, exclusive_celebrityID, type, "Brand", "Brand",
                    baseFragment.getPushGender(), baseFragment.getStoreValue(), product.getCategory_name(),
                    product.getExclusiveCelebrity(), rule, screenName, "NULL");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like routeproductName, but the type string is used as the tag and list label, the
     * product's own exclusive celebrity is always used, the screen name is fixed at "0", and "Gift
     * Card" is passed as the label.
     */
    public static void routeproductNameNew(final int position, BrandProduct product, Fragment mFragment, HomeActivity mActivity, String type) {
        try {
            BaseFragment baseFragment = ((BaseFragment) mFragment);
            int rule = 0;
            if (product.getCatalogRuleDiscount() != null) {
                rule = product.getCatalogRuleDiscount().getRuleId();
            }
            // The tag name is built as type plus the product name in brackets, for example
            // "Gifts[Card A]".
            mActivity.tagProductOnClick(product, type, position, type + "[" + product.getName() + "]", baseFragment.getPushGender(), baseFragment.getStoreValue());
            // An empty string is passed as the type argument, and the caller's type is passed as
            // the source label instead.
            mActivity.loadProductDetailScreen(product, position, product.getExclusiveCelebrity(), "", type, "Gift Card",
                    baseFragment.getPushGender(), baseFragment.getStoreValue(), product.getCategory_name(),
                    product.getExclusiveCelebrity(), rule, "0", "NULL");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works out which celebrity the bag item is attributed to, then adds the product through
     * MyBag. It is reached only from routproductAddToBagItemListener, after saleable and
     * configurable products have been filtered out. The itemView and headerDatas arguments are not
     * read here.
     */
    private static void routeaddToBag(final int position, BrandProduct product, RecyclerView itemView, HomeData.HeaderDetails
            headerDatas, Fragment mFragment, HomeActivity mActivity, String type, String currencystring, String celebName, String exclusive, Boolean isFromNativeDisplay) {
        try {
            // If getExclusive returns null, the equalsIgnoreCase calls below throw and the catch
            // swallows it, so the item is not added.
            String exclusive_celebrityID = null;
            // On a celebrity landing screen, an exclusive product uses its own celebrity id;
            // otherwise the type argument serves as the id.
            if (mFragment instanceof FragmentCelebrityLanding) {
                if (product.getExclusive().equalsIgnoreCase("1") && product.getExclusiveCelebrity() != null && !product.getExclusiveCelebrity().isEmpty()) {
                    exclusive_celebrityID = product.getExclusiveCelebrity();
                } else {
                    exclusive_celebrityID = type;
                }
            } else {
                // For example, with no exclusive argument, a product with exclusive "1" and
                // celebrity "42" gets "42", and any other product gets "0".
                if (TextUtils.isEmpty(exclusive)) {
                    if (product.getExclusive().equalsIgnoreCase("1") && product.getExclusiveCelebrity() != null && !product.getExclusiveCelebrity().isEmpty()) {
                        exclusive_celebrityID = product.getExclusiveCelebrity();
                    } else {
                        exclusive_celebrityID = "0";
                    }

                    if (type.isEmpty()) {
                    }
                } else {
                    // For example, with exclusive "7" passed in, a product whose exclusive flag is
                    // not "1" gets "7", and an exclusive product with no celebrity falls back to
                    // type.
                    if (product.getExclusive().equalsIgnoreCase("1")) {
                        if (product.getExclusiveCelebrity() != null && !product.getExclusiveCelebrity().isEmpty()) {
                            exclusive_celebrityID = product.getExclusiveCelebrity();
                        } else {
                            exclusive_celebrityID = type;
                        }
                    } else
                        exclusive_celebrityID = exclusive;
                }
            }

            MyBag cart = new MyBag();
            String product_name = product.getName();
            // mFragment must implement CartOperationListner and extend BaseFragment; otherwise the
            // cast throws, the catch swallows it, and nothing is added.
            cart.addToMyBagItem(mActivity, product, exclusive_celebrityID, "",
                    ((CartOperationListner) mFragment), position, ((BaseFragment) mFragment).getPushGender(),
                    ((BaseFragment) mFragment).getStoreValue(), currencystring, type, celebName, true, isFromNativeDisplay, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a product to the wishlist for a logged-in user, or opens the login and signup screen.
     * headerDatas and userProfileSharedPreferences are not read here.
     */
    public static void routeproductWishListItemListener(BrandProduct product, HomeData.HeaderDetails headerDatas,
                                                        Fragment mFragment, UserSharedPreferences segementedpreferences,
                                                        UserProfileSharedPreferences userProfileSharedPreferences,
                                                        HomeActivity mActivity, int position,
                                                        String currencystring, String pageType, String celebName, ApiCallback apiCallback) {


        try {
            BaseFragment baseFragment = ((BaseFragment) mFragment);
            // An empty or null token is treated as a logged-out user.
            if (!TextUtils.isEmpty(segementedpreferences.getToken())) {//logged in user
                // Any exclusive flag other than "0" counts, as long as a celebrity id is present;
                // the request then carries that celebrity id.
                if (!product.getExclusive().equals("0") && product.getExclusiveCelebrity() != null && !product.getExclusiveCelebrity().isEmpty()) {
                    AddWishListRequest request = new AddWishListRequest(product.getExclusiveCelebrity(), (mActivity).mLangCode, product.getEntityId(), "1");
                    baseFragment.addToWishList(mActivity, request, product, position, pageType, currencystring, celebName,null,null, apiCallback);
                } else {
                    // A non-exclusive product is sent with celebrity "0", and the fragment's
                    // context is passed instead of the activity.
                    AddWishListRequest request = new AddWishListRequest("0", (mActivity).mLangCode, product.getEntityId(), "1");
                    baseFragment.addToWishList(mFragment.getContext(), request, product, position, pageType, currencystring, celebName,null,null, apiCallback);
                }
            } else {//not logged in yet
                // The "wishlist" source extra tells the login screen where the request came from;
                // the product is not added in this call.
                Intent intent = new Intent(mActivity, TabActivityLoginSignup.class);
                intent.putExtra("source", "wishlist");
                mActivity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //product wishlist delete listner
    public static void productDeleteWishListItemListener(BrandProduct product, Fragment mFragment, HomeActivity mActivity, UserProfileSharedPreferences segementedpreferences) {
        // Removes a product from the wishlist, looking up its wishlist item id by entity id
        // through MyBag. The fragment must implement WislistListner, which receives the result.
        try {
            MyBag cart = new MyBag();
            BaseFragment baseFragment = ((BaseFragment) mFragment);
            // The UI is blocked before the request is made.
            mActivity.startLoadingBlockUI();
            cart.deleteFromWishList(mActivity, segementedpreferences.getUserId(), (mActivity).mLangCode, cart.getWishListItemId(mActivity, product.getEntityId()), (mActivity).mCountryCode, 0, ((WislistListner) baseFragment));
        } catch (Exception e) {
            // If anything throws, such as the WislistListner cast, loading is stopped so the
            // screen does not stay blocked.
            mActivity.stopLoading();
            e.printStackTrace();
        }
    }

    /**
     * Chooses the action for an add-to-bag tap. An unsaleable product opens a notify-me dialog, a
     * configurable product opens product detail, and any other product is added to the bag
     * directly.
     */
    public static void routproductAddToBagItemListener(int position, BrandProduct product, RecyclerView itemView,
                                                       HomeData.HeaderDetails headerDatas, Fragment mFragment,
                                                       HomeActivity mActivity, String type, String currencystring,
                                                       String celebName, String exclusive, Boolean isFromNativeDisplay) {
        try {
            // The comparison ignores case, so "0" is the only value treated as unsaleable. A null
            // isSaleable value throws and is swallowed.
            if (product.isSaleable().equalsIgnoreCase("0")) {
                String categories_id = "";
                String categories_name = "";
                // Without a header, the category name and id are sent as empty strings.
                if (headerDatas != null) {
                    categories_name = headerDatas.getTitle();
                    categories_id = headerDatas.getId();
                }
                // A null slug is replaced with "na" on the product object itself, so the change
                // stays on that shared product.
                if (product.getSlug() == null) {
                    product.setSlug("na");
                }
                mActivity.notifymeDialog(product.getEntityId(), "0", product.getSku(), product.getName(), categories_name,
                        categories_id, product.getImageUrl(), product.getSlug(), product.getBrandname(), product.getRegularPrice(),
                        product.getDiscount(), product.getFinalPrice(), "-", "-", "-", "", "", celebName, product.getProduct_url());

            } else if (product.getProductType().equalsIgnoreCase("configurable")) {
                // Only the entity id is passed; the product is opened on its detail screen instead
                // of being added to the bag.
                mActivity.loadProductDetailScreenForBanner(product.getEntityId());
            } else {
                // All arguments are forwarded unchanged, and routeaddToBag works out the exclusive
                // celebrity id.
                routeaddToBag(position, product, itemView, headerDatas, mFragment, mActivity,
                        type, currencystring, celebName, exclusive, isFromNativeDisplay);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Routes a banner tap. Utility keys are handled first and return before any analytics. Next,
     * an id of "0" opens a listing. Otherwise the click is tagged as a promotion, and the key
     * chooses the destination, with isFromNativeDisplay added to each fragment's arguments.
     */
    public static void homeItemListenerRouting(final int position, Banner banner, HomeData.HeaderDetails
            headerDatas, int headerPosition, HomeActivity mainActivity, Fragment mFragment,
                                               String type, String celebName, boolean isFromNativeDisplay, HomeData data) {
        try {
            // mFragment must be a BaseFragment; otherwise the cast throws before any key is
            // checked, and nothing happens.
            BaseFragment baseFragment = ((BaseFragment) mFragment);
            stopSlider();
            String key = banner.getKey();
            // The cart, wishlist, store credit, deeplink and notification keys return early, so
            // these taps are never tagged by tagPromotionClick.
            if (!TextUtils.isEmpty(key) && key.equals("cart")) {
                if (mainActivity instanceof HomeActivity) {
                    mainActivity.pushFragments(mainActivity.getmCurrentTab(), new MyBagFragmentNew(), true, true);
                }
                return;
            } else if (!TextUtils.isEmpty(key) && key.equals("wishlist")) {
                if (mainActivity instanceof HomeActivity) {
                    mainActivity.navigateToWishList();
                }
                return;
            } else if (!TextUtils.isEmpty(key) && key.equals("storecredit")) {
                if (mainActivity instanceof HomeActivity) {
                    mainActivity.navigateToStoreCredit();
                }
                return;
            } else if (!TextUtils.isEmpty(key) && key.equals("deeplink")) {
                // When FEATURE_DEEPLINK_BRANCH is empty, the banner's id is used as the link; when
                // it is set, the constant replaces the banner's id.
                if (TextUtils.isEmpty(Constants.FEATURE_DEEPLINK_BRANCH)) {
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.handleBranchDeepLink(banner.getId());
                    }
                } else {
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.handleBranchDeepLink(Constants.FEATURE_DEEPLINK_BRANCH);
                    }
                }
                return;
            } else if (!TextUtils.isEmpty(key) && key.equalsIgnoreCase("Notification")) {
                // The key is compared ignoring case here only, so "notification" also opens the
                // app's notification settings.
                if (mainActivity instanceof HomeActivity) {
                    mainActivity.openNotificationSettingsForApp();
                }
                return;
            } else if (!TextUtils.isEmpty(key) && key.equals("promotion")) {
            }

            // A "promotion" key does not return above, so it continues to this point like any
            // other key. A null id throws here and is swallowed.
            String id = banner.getId();
            // The id check comes before the empty-key check, so a banner with id "0" is routed
            // even with an empty key. A null key then makes the listing switch throw, which is
            // caught there.
            if (id.equals("0")) {
                HomeData.HeaderDetails headerDetails = new HomeData.HeaderDetails();
                headerDetails.setKey(banner.getKey());
                headerDetails.setId(id);
                navigateToListingScreen(headerDetails, mainActivity, baseFragment, isFromNativeDisplay);
                return;
            }
            // Past this point the key is non-empty, so the switch below cannot receive null.
            if (TextUtils.isEmpty(key)) return; //if key is null or empty return

            String data_id = "";
            String data_pos = "";
            String data_name = "";

            // The data id and position are set together, so data_pos stays "" whenever data_id
            // does. The name is set on its own.
            if (data != null) {
                if (data.getId() != null && !data.getId().isEmpty()) {
                    data_id = data.getId();
                    data_pos = String.valueOf(headerPosition);
                }

                if (data.getName() != null && !data.getName().isEmpty()) {
                    data_name = data.getName();
                }
            }

            // With a header, its key and id are tagged and the flag is true; without one, "na" is
            // used for both and the flag is false.
            if (mainActivity != null && headerDatas != null) {
                mainActivity.tagPromotionClick(headerDatas.getKey(), headerDatas.getId(), "na", type,
                        banner.getLabel(), position + "", id, banner.getKey(), headerPosition + "",
                        "Home", baseFragment.getPushGender(), baseFragment.getStoreValue(),
                        celebName, data_id, data_name, data_pos, true);
            } else if (mainActivity != null) {
                mainActivity.tagPromotionClick("na", "na", "na", type,
                        banner.getLabel(), position + "", id, banner.getKey(), headerPosition + "",
                        "Home", baseFragment.getPushGender(), baseFragment.getStoreValue(),
                        celebName, data_id, data_name, data_pos, false);
            }

            // A key that matches no case has already been tagged but does not navigate.
            switch (key) {
                case "celebrity": {
                    Bundle bundle = new Bundle();
                    bundle.putString("celeb_id", id);
                    // The celebrity name falls back to the banner label when the brand name is
                    // empty.
                    String brandName = banner.getBrandName();
                    if (TextUtils.isEmpty(brandName)) {
                        brandName = banner.getLabel();
                    }
                    bundle.putString("Celebrity_Name", brandName);
                    bundle.putBoolean("isFromNativeDisplay", isFromNativeDisplay);
                    Fragment fragment = new FragmentCelebrityLanding();
                    fragment.setArguments(bundle);
                    if (mainActivity != null) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                // Slider and banner keys are tagged above but do not navigate.
                case "slider":
                case "banner": {
                }
                break;
                case "product": {
                    // Without a header, the category name and header id stay null; a failure while
                    // reading them is logged and the tap still opens the product.
                    int ruleId = 0;
                    String catName = null;
                    String headerId = null;
                    if (headerDatas != null) {
                        try {
                            catName = headerDatas.getTitle();
                            headerId = headerDatas.getId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (banner.getCatalogRuleDiscount() != null) {
                        ruleId = banner.getCatalogRuleDiscount().getRuleId();
                    }
                    // The count is the number of related products, or 0 when that list is null or
                    // empty.
                    int shopthelookCount = 0;

                    if (banner.getRelatedProducts() != null && banner.getRelatedProducts().size() > 0) {
                        shopthelookCount = banner.getRelatedProducts().size();

                    } else {
                        shopthelookCount = 0;

                    }
                    String screenName = "";

                    // Each branch sets the same screen name for the fragment type, "1", "0" or "",
                    // and makes the same call, so the exclusive fields do not change the result.
                    if (banner.getExclusive() != null && !banner.getExclusive().isEmpty()) {


                        if (banner.getExclusiveCelebrity() != null && !banner.getExclusiveCelebrity().isEmpty()) {
                            if (mFragment instanceof FragmentCelebrityLanding) {
                                screenName = "1";
                            } else if (mFragment instanceof FragmentHome) {
                                screenName = "0";
                            }

                            // The second argument is passed as "0" in every branch.
                            mainActivity.loadProductDetailScreenForBanner(id, "0", position, catName,
                                    headerId, ruleId, isFromNativeDisplay, shopthelookCount, screenName);
                        } else {
                            if (mFragment instanceof FragmentCelebrityLanding) {
                                screenName = "1";
                            } else if (mFragment instanceof FragmentHome) {
                                screenName = "0";
                            }

                            mainActivity.loadProductDetailScreenForBanner(id, "0", position, catName,
                                    headerId, ruleId, isFromNativeDisplay, shopthelookCount, screenName);
                        }

                    } else {
                        if (mFragment instanceof FragmentCelebrityLanding) {
                            screenName = "1";
                        } else if (mFragment instanceof FragmentHome) {
                            screenName = "0";
                        }

                        mainActivity.loadProductDetailScreenForBanner(id, "0", position, catName,
                                headerId, ruleId, isFromNativeDisplay, shopthelookCount, screenName);
                    }
                }
                break;

                case "brand": {
                    Fragment fragment = new BrandLandingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("BrnadID", id);
                    // The brand name comes from the banner's brand name with no fallback to the
                    // label, so it may be null.
                    bundle.putString("BrandName", banner.getBrandName());
                    bundle.putBoolean("isFromNativeDisplay", isFromNativeDisplay);
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "category": {
                    Fragment fragment = new CategoryLandingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", id);
                    bundle.putBoolean("isFromNativeDisplay", isFromNativeDisplay);
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                // Opens TV detail for the banner's id with the native-display flag.
                case "bqtv": {
                    Fragment fragment = new FragmentTvDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("tvId", id);
                    bundle.putBoolean("isFromNativeDisplay", isFromNativeDisplay);
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "external": {
                    // The banner's id is launched as a URI through an immutable PendingIntent with
                    // request code 101.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity, 101, new Intent(Intent.ACTION_VIEW, Uri.parse(id)), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    pendingIntent.send();
                }
                break;
                case "internal": {
                    Intent intent1 = new Intent(mainActivity, NotificationBrowserActivity.class);
                    // The id is used as the page address, and the label is passed as the screen
                    // parameters.
                    intent1.putExtra("web_internal_app", id);
                    intent1.putExtra("push_gender", baseFragment.getPushGender());
                    intent1.putExtra("store_id", baseFragment.getStoreValue());
                    intent1.putExtra("screen_params", banner.getLabel());
                    mainActivity.startActivity(intent1);
                }
                break;
                // Advertisement taps are tagged but do not navigate.
                case "advertisement": {
                }
                break;
                case "promotionRuleId": {
                    AddMoreItems addMoreItems = new AddMoreItems();
                    // The banner id must be numeric; otherwise it throws here and the promotion
                    // screen does not open.
                    addMoreItems.setRowId(Integer.valueOf(id));
                    addMoreItems.setSalesRule(false);
                    addMoreItems.setAction(false);
                    Fragment fragment = new FragmentSearchProductPLP();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("promotion_products", addMoreItems);
                    bundle.putString("promotion_category_name", banner.getLabel());
                    bundle.putBoolean("isFromNativeDisplay", isFromNativeDisplay);
                    fragment.setArguments(bundle);
                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
                case "tag": {
                    Fragment fragment = new DynamicTag();
                    Bundle bundle = new Bundle();
                    // banner.getId() is the same value as id here.
                    bundle.putString("slug", banner.getId());
                    bundle.putString("screen_name", banner.getLabel());
                    bundle.putBoolean("tag_screen_name", true);
                    bundle.putBoolean("isFromNativeDisplay", isFromNativeDisplay);
                    fragment.setArguments(bundle);

                    if (mainActivity instanceof HomeActivity) {
                        mainActivity.pushFragments(mainActivity.getmCurrentTab(), fragment, true, true);
                    }
                }
                break;
            }
        } catch (NullPointerException e) {
            // Exceptions are only printed; by this point the tap may already have been tagged even
            // though navigation failed.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
