/*
 * Abstract base for landing-screen fragments that turns list clicks into navigation, wishlist and
 * cart actions. Those clicks come from wishlist and bag buttons, product names, banners, headers,
 * category trees, TV items and celebrity promos, and each ends in a CLickHandlerRouting call or a
 * fragment pushed on the HomeActivity's current tab. Subclasses supply the page identity, search
 * views and page loading through the abstract getters. This class keeps the pagination counters
 * that loadMoreLanding advances and the last sort or filter mode that sortData uses to decide
 * whether to clear the listed products. Add-to-bag clicks store the clicked view, promo rule and
 * entity id in fields that itemAddedToCartPlus reads when the cart response arrives, so each click
 * must come before its callback.
 */
package com.nornefen.cyvobex.landing.landingpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selmera.appdata.dao.table.WishItemsDetails;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Banner;
import com.nornefen.cyvobex.apicalls.response.HomeData;
import com.nornefen.cyvobex.fragment.BaseFragment;
import com.nornefen.cyvobex.fragment.FragmentCelebrityDeepLinkingProductListing;
import com.nornefen.cyvobex.fragment.searchplp.FragmentSearchProductPLP;
import com.nornefen.cyvobex.helper.CartOperationListner;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.WislistListner;
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.DynamicTag;
import com.nornefen.cyvobex.landing.epoxy.viewmodels.LandingController;
import com.nornefen.cyvobex.landing.landinglistener.ApiCallback;
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener;
import com.nornefen.cyvobex.landing.widget.CLickHandlerRouting;
import com.nornefen.cyvobex.model.BrandPageInfo;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.CelebrityAdDetailsModelObject;
import com.nornefen.cyvobex.model.CelebrityBoutiqueModel;
import com.nornefen.cyvobex.model.Shoplandingcategory;
import com.nornefen.cyvobex.model.cartplus.AddMoreItems;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.model.cartplus.Status;
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment;
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding;
import com.nornefen.cyvobex.ui.celebrity.plp.TvCelebrityController;
import com.nornefen.cyvobex.ui.home.FragmentHome;
import com.nornefen.cyvobex.ui.home.HomeActivity;
import com.nornefen.cyvobex.ui.tv.list.FragmentTV;
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.ArrowPositionRules;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives both raw Banner clicks and the Epoxy controller callbacks, and turns the Epoxy variants
 * into the Banner-based methods with this fragment as the source.
 */
public abstract class BTQLandingPage extends BTQLandingRecyclerView implements WislistListner, CartOperationListner,
        LandingProductOnItemClickListener, BTQLandingSearch.SearchResult, LandingController.AdapterCallbacks,
        TvCelebrityController.AdapterCallbacks {
    private static final String TAG = "BTQLandingPage";
    /**
     * Image view from the latest add-to-bag click; itemAddedToCartPlus passes it to AddtoBagPopUp,
     * so it reflects whichever click happened last.
     */
    View viewToAnimate;
    /**
     * Pages start at 1 of 0, so loadMoreLanding requests nothing until setTotalPage supplies a
     * count greater than the current page.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    protected boolean isPlpPagination;
    private final boolean isToClearPlpProducts = true;
    /**
     * Last sortType given to sortData; while it is empty, no sort or filter result has been shown
     * yet, and the next result replaces the list.
     */
    private String previousState = "";
    String mCategory;
    //region for add to bag
    private int ruleIdSelectedPromo;
    private String promoCategoryName;
    //end
    private UserSharedPreferences userSharedPreferences;
    private UserProfileSharedPreferences userProfileSharedPreferences;
    /**
     * Entity id of the product in the latest add-to-bag click, forwarded to the bag popup with the
     * cart response.
     */
    private String entityIdItem;
    public String type;

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * loadMoreLanding compares this against currentPage to decide whether another page exists.
     */
    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setPlpPagination(boolean isPlpPagination) {
        this.isPlpPagination = isPlpPagination;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * A value of "Gift Card" sends product-name clicks to routeproductNameNew instead of the
     * normal product route.
     */
    private String tagScreenName = "";

    public String getTagScreenName() {
        return tagScreenName;
    }

    public void setTagScreenName(String tagScreenName) {
        this.tagScreenName = tagScreenName;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Preference helpers and search wiring are built here, so handlers that pass
        // userSharedPreferences or userProfileSharedPreferences rely on this having run; any
        // exception is printed and leaves those fields null.
        super.onViewCreated(view, savedInstanceState);
        try {
            // Registers pullToRefreshListner with the base class, which is how pull gestures reach
            // pullToRefresh.
            setmClassName(TAG, view, pullToRefreshListner);
            userSharedPreferences = new UserSharedPreferences();
            userProfileSharedPreferences = new UserProfileSharedPreferences();
            // The search helper is not kept in a field; it receives this fragment as its
            // SearchResult, so results come back through searchResult.
            new BTQLandingSearch(userSharedPreferences, getSearchCompletion(), getActivity(), getLandingSearchType(), getPushGender(), getLandingId(), getCloseSearch(), this, getLandingSlug(), getProductType(), getRcvLocalSearch(), getSearchDone());
        } catch (Exception d) {
            d.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void productWishListItemListener(Banner banner, HomeData.HeaderDetails contentDetail,
                                            Fragment fragment, int position) {
        // Copies the banner into a BrandProduct, filling fields the banner lacks with empty
        // strings and passing the special price in two positions.
        BrandProduct product = new BrandProduct(false, banner.getCategoryName(), banner.getQtyAvailable(),
                banner.getQtyAllowed(), banner.getEntityId(), "",
                "", banner.getLabel(),
                banner.getMrp(), banner.getSpecialPrice(), banner.getDiscountPercent(), banner.getSpecialPrice(), banner.getExclusive(),
                banner.getExclusiveCelebrity(), banner.getProductType(), "", "", banner.getIsSaleable(),
                banner.getImageUrl(), false, banner.getSku(), banner.getCurrencyCode(), banner.getBrandName(), "",
                "", "",
                "",
                banner.getCategoryID(), banner.getBrandID(), "", banner.getBundleProductOptions(),banner.getSlug(),"",banner.getProductUrl());
        String contentenId = "";
        String headerTitle = "";
        // The content id and header title each fall back to "" when the header is null or the
        // field is empty, so routing never gets null for them.
        if (contentDetail != null && !TextUtils.isEmpty(contentDetail.getId())) {
            contentenId = contentDetail.getId();
        }
        if (contentDetail != null && !TextUtils.isEmpty(contentDetail.getTitle())) {
            headerTitle = contentDetail.getTitle();
        }

        String listName = "";
        // The analytics list name comes from the source fragment's class: a FragmentHome source
        // gives "Home", and any class not listed, including celebrity pages, gives "Brand".
        if (fragment instanceof DynamicTag) {
            listName = "tag";
        } else if (fragment instanceof CategoryLandingFragment) {
            listName = "Category";
        } else if (fragment instanceof FragmentHome) {
            listName = "Home";
        } else {
            listName = "Brand";
        }

        // Casts the host to HomeActivity, so this path needs that activity as host; the null
        // callback means no ApiCallback is notified.
        CLickHandlerRouting.routeproductWishListItemListener(product, contentDetail, fragment, userSharedPreferences, userProfileSharedPreferences, (HomeActivity) getActivity(), position, contentenId, headerTitle, listName, null);
    }


    public void productDeleteWishListItemListener(Banner banner, Fragment fragment) {
        // Builds the same BrandProduct mapping as the wishlist-add path so the routing layer sees
        // one product shape.
        BrandProduct product = new BrandProduct(false, banner.getCategoryName(), banner.getQtyAvailable(),
                banner.getQtyAllowed(), banner.getEntityId(), "",
                "", banner.getLabel(),
                banner.getMrp(), banner.getSpecialPrice(), banner.getDiscountPercent(), banner.getSpecialPrice(), banner.getExclusive(),
                banner.getExclusiveCelebrity(), banner.getProductType(), "", "", banner.getIsSaleable(),
                banner.getImageUrl(), false, banner.getSku(), banner.getCurrencyCode(), banner.getBrandName(), "",
                "", "",
                "",
                banner.getCategoryID(), banner.getBrandID(), "", banner.getBundleProductOptions(),banner.getSlug(),"",banner.getProductUrl());
        // The blocking loader started here is stopped in itemDeleted once the wishlist removal
        // reports back.
        mActivity.startLoadingBlockUI();
        CLickHandlerRouting.productDeleteWishListItemListener(product, fragment, (HomeActivity) getActivity(), userProfileSharedPreferences);
    }

    public void productAddToBagItemListener(int adapterPosition, Banner banner, RecyclerView recyclerView, HomeData.HeaderDetails contentDetail, ImageView view, Fragment fragment) {
        // Same banner-to-product mapping as the wishlist paths; the catalog rule discount is not a
        // constructor argument and is copied next.
        BrandProduct product = new BrandProduct(false, banner.getCategoryName(), banner.getQtyAvailable(),
                banner.getQtyAllowed(), banner.getEntityId(), "",
                "", banner.getLabel(),
                banner.getMrp(), banner.getSpecialPrice(), banner.getDiscountPercent(), banner.getSpecialPrice(), banner.getExclusive(),
                banner.getExclusiveCelebrity(), banner.getProductType(), "", "", banner.getIsSaleable(),
                banner.getImageUrl(), false, banner.getSku(), banner.getCurrencyCode(), banner.getBrandName(), "",
                "", "",
                "",
                banner.getCategoryID(), banner.getBrandID(), "", banner.getBundleProductOptions(),
                banner.getSlug(),"",banner.getProductUrl());
        product.setCatalogRuleDiscount(banner.getCatalogRuleDiscount());
        // Only a positive rule id overwrites the promo fields; otherwise they keep the values left
        // by the last reset, normally 0 and "".
        if (product.getCatalogRuleDiscount() != null && product.getCatalogRuleDiscount().getRuleId() > 0) {
            ruleIdSelectedPromo = product.getCatalogRuleDiscount().getRuleId();
            promoCategoryName = product.getCatalogRuleDiscount().getName();
        }
        try {
            // Remembers the tapped image so the popup shown after the cart response can animate
            // from it.
            viewToAnimate = view;
        } catch (Exception d) {
            d.printStackTrace();
        }
        String contentenId = "";
        String headerTitle = "";
        if (contentDetail != null && !TextUtils.isEmpty(contentDetail.getId())) {
            contentenId = contentDetail.getId();
        }
        if (contentDetail != null && !TextUtils.isEmpty(contentDetail.getTitle())) {
            headerTitle = contentDetail.getTitle();
        }

        String listName = "";
        if (fragment instanceof DynamicTag) {
            listName = "tag";
        } else if (fragment instanceof CategoryLandingFragment) {
            listName = "Category";
        } else if (fragment instanceof FragmentHome) {
            listName = "Home";
        } else {
            listName = "Brand";
        }
        // Stored for itemAddedToCartPlus, which forwards it to the bag popup together with the
        // response.
        entityIdItem = product.getEntityId();
        String productUrl= banner.getProductUrl();
        // Passes this fragment, a CartOperationListner, as the routing source, with empty category
        // name and the toast flag off.
        CLickHandlerRouting.routproductAddToBagItemListener(adapterPosition, product, null, null, this, mActivity, contentenId, headerTitle, listName, "", false);
    }

    public void headerLinkedTextListener(int position, HomeData.HeaderDetails header, Fragment fragment) {
        CLickHandlerRouting.routeheaderLinkedTextListener(position, header, getActivity(), this);
    }

    /**
     * Checked by loadMoreLanding so a new page is not requested while a request is still running.
     */
    public abstract boolean isApiRunnig();

    @Override
    public void itemDeleted(Boolean status, String message, List<BrandProduct> wishes, int type) {
        // Stops the loader started by the delete handler and refreshes the wishlist count; if
        // either call throws, the loader is stopped again in the catch.
        try {
            mActivity.stopLoading();
            mActivity.updatewishlistCount();
        } catch (Exception d) {
            mActivity.stopLoading();
            d.printStackTrace();
        }
    }

    @Override
    public void itemAdded(Boolean success, String message, List<WishItemsDetails> data) {
        // Mirrors itemDeleted for additions: stop the loader, refresh the wishlist badge, and
        // retry stopping on failure.
        try {
            mActivity.stopLoading();
            mActivity.updatewishlistCount();
        } catch (Exception d) {
            mActivity.stopLoading();
            d.printStackTrace();
        }
    }

    //region Add to bag event for all screen
    void showToast(String message) {
        // Builds a custom toast from toast_layout using the application context; getActivity()
        // must be non-null, so the fragment has to be attached.
        Toast toast = new Toast(getActivity().getApplicationContext());
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.toast_layout, null);
        TextView textViewLeft = (TextView) view.findViewById(R.id.tvMessage);
        textViewLeft.setText(message);
        textViewLeft.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
        int heightPixels = mActivity.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        // Places the toast across the full width, lifted by one 13.75th of the screen height: a
        // 2200 px tall screen gives an offset of 2200 / 13.75 = 160 px.
        toast.setGravity((Gravity.BOTTOM | Gravity.FILL_HORIZONTAL), 0, (int) (heightPixels / 13.75));
        toast.setView(view);
        toast.show();
    }

    @Override
    public void itemAddedToCartPlus(Boolean success, String message, CartPlusModel data) {
        try {
            // On success a status code of 422 only shows the message and returns early, skipping
            // the popup, the badge update and the promo reset below.
            if (success) {
                if (data != null) {
                    Status status = data.getStatus();
                    if (status != null && status.getHttpStatusCode() == 422) {
                        showToast(message);
                        return;
                    }
                }
                // The count stays 0 when the response or its data is missing, and the badge is
                // then set to 0.
                int cartCount = 0;
                if (data != null && data.getData() != null) {
                    cartCount = data.getData().getItemsCount();
                }
                try {
                    // Popup failures are caught separately so the badge update on the next line
                    // still runs.
                    mActivity.AddtoBagPopUp(viewToAnimate, data, ruleIdSelectedPromo, promoCategoryName, true, entityIdItem);
                } catch (Exception d) {
                    d.printStackTrace();
                }
                bradcastBadgeCount(cartCount);
            } else {
                // On failure, a status code of 2003 or a response without data shows a toast; a
                // null response or one with data goes to showServerError.
                if (data != null && data.getStatus() != null && data.getStatus().getHttpStatusCode() == 2003) {
                    showToast(message);
                } else if (data != null && data.getData() == null) {
                    showToast(message);
                } else {
                    showServerError(message);
                }
            }
            // Clears the promo captured by the click so the next add-to-bag does not reuse it;
            // reached after every branch except the 422 early return.
            ruleIdSelectedPromo = 0;
            promoCategoryName = "";
        } catch (Exception d) {
            d.printStackTrace();
        }
    }

    /**
     * Wraps the activity badge update so a failure there is printed and does not escape the cart
     * callback.
     */
    void bradcastBadgeCount(int cartCount) {
        try {
            mActivity.updateBadgeCount(cartCount);
        } catch (Exception d) {
            d.printStackTrace();
        }
    }


    @Override
    public void onAddToBagClick(int adapterPosition, BrandProduct brand, Fragment fragment, ImageView view, String
            contentenId, String headerTitle, String listName, String categoryName, boolean isShowToast) {
        // A null product is ignored; unlike the Banner path, the caller's fragment and the
        // HomeActivity cast are forwarded to routing.
        if (brand != null) {
            try {
                viewToAnimate = view;
                // The promo fields are only overwritten by a positive rule id, the same rule as
                // the Banner-based add-to-bag path.
                if (brand.getCatalogRuleDiscount() != null && brand.getCatalogRuleDiscount().getRuleId() > 0) {
                    ruleIdSelectedPromo = brand.getCatalogRuleDiscount().getRuleId();
                    promoCategoryName = brand.getCatalogRuleDiscount().getName();
                }
            } catch (Exception d) {
                d.printStackTrace();
            }
            entityIdItem = brand.getEntityId();
            CLickHandlerRouting.routproductAddToBagItemListener(adapterPosition, brand, null, null,
                    fragment, (HomeActivity) getActivity(), contentenId, headerTitle, listName, "",
                    false);
        }
    }

    public void homeItemListener(int adapterPosition, Banner banner,
                                 HomeData.HeaderDetails contentDetail, int position, String contentenId, String headerTitle, boolean isFromhorizontal
            , HomeData data) {
        // Passes this fragment and the HomeActivity cast through to the shared banner routing;
        // used directly and by homeItemListenerWithEpoxy.
        CLickHandlerRouting.homeItemListenerRouting(adapterPosition, banner, contentDetail,
                position, (HomeActivity) getActivity(), this, contentenId, headerTitle,
                isFromhorizontal, data);
    }

    @Override
    public void onRemoveFromWishListClick(int adapterPosition, BrandProduct brand, Fragment fragment,
                                          boolean isShowToast) {
        // Unlike productDeleteWishListItemListener, no blocking loader is started before routing
        // the removal.
        CLickHandlerRouting.productDeleteWishListItemListener(brand, fragment, (HomeActivity)
                getActivity(), userProfileSharedPreferences);
    }


    /*Product Name click Event*/
    @Override
    public void productname(int adapterPosition, BrandProduct product, Fragment fragment) {
        // A null product is ignored, and any exception while choosing the route is printed and
        // dropped.
        if (product != null) {
            try {
                String sceenName = "";
                String celebId = "";
                // Calls equals on tagScreenName, so a null set through setTagScreenName throws
                // here and is swallowed by the catch.
                if (tagScreenName.equals("Gift Card")) {
                    CLickHandlerRouting.routeproductNameNew(adapterPosition, product,
                            fragment, (HomeActivity) getActivity(), tagScreenName);
                } else {
                    // Only celebrity boutique pages send a screen name and celebrity id; the
                    // celebrity landing fragment uses the landing name and id, and other sources
                    // use the celebrity getters. Other pages send "" for both.
                    if (isCelebrityBoutiquePage()) {
                        if (fragment instanceof FragmentCelebrityLanding) {
                            sceenName = getLandingName();
                            celebId = getLandingId();
                        } else {
                            sceenName = getCelebrityName();
                            celebId = getCelebId();
                        }
                    }
                    CLickHandlerRouting.routeproductName(adapterPosition, product, fragment,
                            (HomeActivity) getActivity(), sceenName, celebId);
                }
            } catch (Exception d) {
                d.printStackTrace();
            }
        }
    }


    /**
     * Used as the celebrity id in product-name routing and in every promo destination opened by
     * loadPromo.
     */
    public abstract String getLandingId();

    public abstract String getPageName();

    @Override
    public void onAddToWishListClick(int adapterPosition, BrandProduct brand, Fragment fragment,
                                     String contentenId, String headerTitle, String listName, boolean isShowToast,
                                     ApiCallback callback) {
        CLickHandlerRouting.routeproductWishListItemListener(brand, null, fragment, userSharedPreferences, userProfileSharedPreferences, (HomeActivity) getActivity(), adapterPosition, contentenId, headerTitle, listName, callback);
    }
    //endregion


    public abstract boolean isAllProductVisible();

    public abstract String getLandingSlug();

    public abstract String getProductType();

    /**
     * Acts only when the list is non-empty and getKeys contains "products". The first call clears
     * and sets the list, a repeat of the same mode appends, and a mode change clears and sets
     * again. Example: "sort", then "sort" appends, then "filter" clears first.
     */
    public void sortData(List<BrandProduct> products, String sortType) {
        try {
            if (products != null && products.size() > 0) {
                List<String> keys = getKeys();
                if (keys != null && keys.size() > 0) {
                    for (int i = 0; i < keys.size(); i++) {
                        if (keys.get(i).equals("products")) {
                            mActivity.stopLoading();
                            if (previousState.isEmpty()) {
                                previousState = sortType;
                                clearPlpProducts();
                                setPlpProducts(products);
                                return;
                            }

                            // Same mode as the previous call appends without clearing.
                            if (previousState.equals(sortType)) {
                                previousState = sortType;
                                setPlpProducts(products);
                                return;
                            }

                            // Mode changed, so the old results are cleared before the new ones are
                            // set.
                            clearPlpProducts();
                            previousState = sortType;

                            setPlpProducts(products);
                            return;
                        }
                    }
                }
            }
        } catch (Exception d) {
            d.printStackTrace();
        }
        mActivity.stopLoading();
    }


    public void filterData(List<BrandProduct> products, String type) {
        // Shows the blocking loader that sortData later stops; type matching ignores case, but
        // sortData always gets the lowercase literal, so "SORT" and "sort" count as one mode.
        mActivity.startLoadingBlockUI();
        if (type.equalsIgnoreCase("filter")) {
            sortData(products, "filter");
        }
        if (type.equalsIgnoreCase("sort")) {
            sortData(products, "sort");
        }
    }

    public abstract String getLandingName();

    public abstract RecyclerView getRcvLocalSearch();

    @Override
    public void searchResult(List<BrandProduct> products, String searchText, String totalFound, List<BrandPageInfo> pageInfo) {
        // The subclass renders the results first; the scroll then targets the last widget, and a
        // failure in that scroll is printed and ignored.
        localSearchResult(products, searchText, totalFound, pageInfo);
        try {
            getRecyclerView().smoothScrollToPosition(getWidgets().size() - 1);
        } catch (Exception d) {
            d.printStackTrace();
        }
    }

    public abstract void pullToRefresh();

    public abstract ImageView getSearchDone();

    public abstract String getLandingSearchType();

    public abstract String getScreenName();

    public abstract AppCompatImageView getCloseSearch();

    public abstract AutoCompleteTextView getSearchCompletion();

    public void pageInfoSortWithFilter(int totalPages, int currentPge) {
        try {
            totalPage = currentPge;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract boolean isCelebrityBoutiquePage();

    public abstract String getCelebId();

    public abstract String getCelebrityName();

    public abstract void localSearchResult(List<BrandProduct> products, String searchText,
                                           String totalFound, List<BrandPageInfo> pageInfo);


    public void hideLoading() {
        mActivity.stopLoading();
    }


    public void showLoading() {
        mActivity.startLoadingBlockUI();
    }

    public abstract String getFilterType();

    public abstract boolean isTagScreenNameEnable();
    /*
     *Handle click event
     */

    @Override
    public void clickOnNativeDisplay(String id) {

    }

    @Override
    public void clickonTabCelebrity(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void setCategoryId(String mCategory) {
        this.mCategory = mCategory;
    }

    /**
     * Registered in onViewCreated; a pull triggers the subclass refresh only while isPullWorking
     * is false, and errors from the refresh are printed.
     */
    public BaseFragment.updateDataOnPullToRefreshOnFragmentInterface pullToRefreshListner =
            new BaseFragment.updateDataOnPullToRefreshOnFragmentInterface() {

                @Override
                public void updateDataOnFragmentPullToRefresh() {
                    try {
                        if (!isPullWorking) {
                            pullToRefresh();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

    /**
     * While true, pull-to-refresh gestures are ignored by pullToRefreshListner.
     */
    public boolean isPullWorking;

    @Override
    public void loadMoreLanding() {
        // Returns while a request is in flight, so scroll callbacks firing in a burst do not
        // request the same page twice.
        if (isApiRunnig()) {
            return;
        }
        // Example: with page 1 of 3, successive calls request pages 2 and 3; at 3 of 3 nothing
        // more is loaded.
        if (getCurrentPage() < getTotalPage()) {
            // The counter moves forward before loadMore runs, so loadMore receives the page it
            // should fetch.
            currentPage = getCurrentPage() + 1;
            loadMore(currentPage);
        }
    }

    public abstract void loadMore(int page);


    @Override
    public void homeItemListenerWithEpoxy(int adapterPosition, Banner banner, HomeData.HeaderDetails headerTitle, int position, String categoryId, String categoryName, boolean isFilterEnabled,
                                          boolean filterBannersWithoutCatId, HomeData widgetItem, String searchType, String preDefFilter) {
        // Brand and Celebrity screens with filtering enabled first call
        // brandandCelebrityShareClick, and the banner is then routed as on any other screen.
        if (getScreenName().equals("Brand") && isFilterEnabled) {
            brandandCelebrityShareClick(3, null, headerTitle, position, categoryId, "");
        } else if (getScreenName().equals("Celebrity") && isFilterEnabled) {
            brandandCelebrityShareClick(3, null, headerTitle, position, categoryId, "");
        }

        // Arguments are positional: categoryId fills the content id slot, categoryName the header
        // title slot and filterBannersWithoutCatId the horizontal flag.
        homeItemListener(adapterPosition, banner, headerTitle, position, categoryId, categoryName, filterBannersWithoutCatId, widgetItem);
        // Closes the adapter's open sliders and promo sliders after the click is routed.
        getBTQLandingAdapter().getHelper().closeSliders(true);
        getBTQLandingAdapter().getHelper().closePromoSliders(true);
    }

    @Override
    public void headerLinkedTextListenerWithEpoxy(int adapterPosition, HomeData.HeaderDetails header) {
        // Routes the header link with this fragment as the source, then closes the open sliders
        // like the banner handler.
        headerLinkedTextListener(adapterPosition, header, this);
        getBTQLandingAdapter().getHelper().closeSliders(true);
        getBTQLandingAdapter().getHelper().closePromoSliders(true);
    }

    @Override
    public void categoryTvHeaderLinkedTextListenerWithEpoxy(int adapterPosition, String tvId) {
        // Opens the TV list for the given id under the "categoryId" key on the current tab, only
        // when the host is a HomeActivity.
        Fragment fragment = new FragmentTV();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", tvId);
        fragment.setArguments(bundle);
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).pushFragments(mActivity.getmCurrentTab(), fragment, true, true);
        }
        getBTQLandingAdapter().getHelper().closeSliders(true);
        getBTQLandingAdapter().getHelper().closePromoSliders(true);
        // This handler also closes the extended sliders, which the other Epoxy handlers leave
        // open.
        getBTQLandingAdapter().getHelper().closeExtendedSliders(true);
    }

    @Override
    public void categoryTVItemListenerWithEpoxy(String firstTvId) {
        // Opens a single TV detail screen, passing the id under "tvId".
        Fragment fragment = new FragmentTvDetail();
        Bundle bundle = new Bundle();
        bundle.putString("tvId", firstTvId);
        fragment.setArguments(bundle);
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).pushFragments(mActivity.getmCurrentTab(), fragment, true, true);
        }
    }

    @Override
    public void categoryTreeItemListenerWithEpoxy(String headerTitle, String categoryId, String landingType, String
            catName, Shoplandingcategory child) {
        // A "landing_page" link type (case-insensitive) does nothing; every other type, including
        // an empty one, opens a category landing screen, and child must be non-null there.
        if (!TextUtils.isEmpty(landingType) && landingType.equalsIgnoreCase("landing_page")) {

        } else {

            Fragment fragment = new CategoryLandingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("categoryId", categoryId);
            bundle.putString("categoryName", headerTitle);
            // A slug is only passed for "tag_link" entries, while any non-null link type is passed
            // on as "link_type".
            if (child.linkType != null && child.linkType.equals("tag_link")) {
                bundle.putString("slug", child.slug);
            }
            if (child.linkType != null) {
                bundle.putString("link_type", child.linkType);
            }
            if (child.children != null && !child.children.isEmpty()) {
                // The cast needs child.children to be an ArrayList of Parcelable items, otherwise
                // it throws ClassCastException.
                bundle.putParcelableArrayList("category_children", (ArrayList<? extends Parcelable>) child.children);
            }
            fragment.setArguments(bundle);
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).pushFragments(mActivity.getmCurrentTab(), fragment, true, true);
            }

        }
    }

    @Override
    public void productWishListItemListenerWithEpoxy(int adapterPosition, Banner banner, HomeData.HeaderDetails headerTitle) {
        // Epoxy wishlist clicks use this fragment as the source, so the list name comes from the
        // concrete subclass type.
        productWishListItemListener(banner, headerTitle, this, adapterPosition);
    }

    @Override
    public void productDeleteWishListItemListenerWithEpoxy(Banner banner) {
        // Delegates to the Banner-based removal, which starts the blocking loader.
        productDeleteWishListItemListener(banner, this);
    }

    @Override
    public void productAddToBagItemListenerWithEpoxy(int adapterPosition, Banner banner, RecyclerView recyclerView, HomeData.HeaderDetails headerTitle, ImageView
            view, Fragment fragment) {
        // Hands the fragment's own recycler view to the Banner-based handler.
        productAddToBagItemListener(adapterPosition, banner, getRecyclerView(), headerTitle, view, fragment);
    }

    @Override
    public void loadPromo(CelebrityAdDetailsModelObject celebrityAdDetailsModelObject, int adapterPosition, CelebrityBoutiqueModel celebrityBoutique, String banner) {

        // Records the promotion click first; an analytics failure is printed and does not stop the
        // navigation below.
        try {
            mActivity.tagPromotionClick("na", "na", "na",
                    celebrityAdDetailsModelObject.getKey(), "Promo_Banner_Celebrity [" + celebrityBoutique.celebrity_name + "]", adapterPosition + "",
                    celebrityAdDetailsModelObject.getId(), celebrityAdDetailsModelObject.getKey(), 1 + "",
                    "Celebrity [" + celebrityBoutique.celebrity_name + "]", getPushGender(), getStoreValue(), "Promo_Banner_Celebrity",
                    "", "", "", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Dispatches on the ad key, case-insensitively; a null key skips every named case and
        // falls to the generic banner handling at the end.
        if (celebrityAdDetailsModelObject.getKey() != null &&
                celebrityAdDetailsModelObject.getKey().equalsIgnoreCase("brand_category")) {
            Fragment fragment = new FragmentCelebrityDeepLinkingProductListing();
            Bundle bundle = new Bundle();
            bundle.putBoolean("promo", true);
            // brand_category takes its category and brand ids from the ad's filter map instead of
            // its id.
            bundle.putString("categoryId", celebrityAdDetailsModelObject.getmFilter().get("categories"));
            bundle.putString("celebrityId", getLandingId());
            bundle.putString("BrnadID", celebrityAdDetailsModelObject.getmFilter().get("brands"));
            bundle.putString("celebrity_banner", celebrityBoutique.banner);
            if (celebrityBoutique.celebrity_name != null)
                bundle.putString("Celebrity_Name", celebrityBoutique.celebrity_name);

            fragment.setArguments(bundle);
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).pushFragments(mActivity.getmCurrentTab(), fragment, true, true);
            }
        } else if (celebrityAdDetailsModelObject.getKey() != null &&
                celebrityAdDetailsModelObject.getKey().equalsIgnoreCase("Category")) {
            Fragment fragment = new FragmentCelebrityDeepLinkingProductListing();
            Bundle bundle = new Bundle();
            bundle.putBoolean("cat", true);
            // A Category ad uses its own id as the category id.
            bundle.putString("categoryId", celebrityAdDetailsModelObject.getId());
            bundle.putString("celebrityId", getLandingId());
            bundle.putString("celebrity_banner", celebrityBoutique.banner);
            if (celebrityBoutique.celebrity_name != null)
                bundle.putString("Celebrity_Name", celebrityBoutique.celebrity_name);
            fragment.setArguments(bundle);
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).pushFragments(mActivity.getmCurrentTab(), fragment, true, true);
            }
        } else if (celebrityAdDetailsModelObject.getKey() != null &&
                celebrityAdDetailsModelObject.getKey().equalsIgnoreCase("Brand")) {
            Fragment fragment = new FragmentCelebrityDeepLinkingProductListing();
            Bundle bundle = new Bundle();
            bundle.putBoolean("brand", true);
            bundle.putString("celebrityId", getLandingId());
            // A Brand ad uses its own id as the brand id and passes no category.
            bundle.putString("BrnadID", celebrityAdDetailsModelObject.getId());
            bundle.putString("celebrity_banner", celebrityBoutique.banner);
            if (celebrityBoutique.celebrity_name != null)
                bundle.putString("Celebrity_Name", celebrityBoutique.celebrity_name);
            fragment.setArguments(bundle);
            if (getActivity() instanceof HomeActivity) {
                ((HomeActivity) getActivity()).pushFragments(mActivity.getmCurrentTab(), fragment, true, true);
            }
        } else if (celebrityAdDetailsModelObject.getKey() != null &&
                celebrityAdDetailsModelObject.getKey().equalsIgnoreCase("Product")) {

            // A Product ad opens the product screen directly, with the landing id in both id
            // positions and "Celebrity" as the source.
            mActivity.loadProductDetailScreenForBanner(celebrityAdDetailsModelObject.getId(),
                    getLandingId(), adapterPosition, "Celebrity",
                    celebrityBoutique.celebrity_name, getLandingId());
        } else if (celebrityAdDetailsModelObject.getKey() != null &&
                celebrityAdDetailsModelObject.getKey().equalsIgnoreCase("tag")) {
            Fragment frag = new DynamicTag();
            Bundle args = new Bundle();
            // A tag ad uses its id as the slug and its name as the screen name, and the banner
            // argument becomes the celebrityId.
            String slug = celebrityAdDetailsModelObject.getId();
            String screen_name = celebrityAdDetailsModelObject.getName();
            args.putString("slug", slug);
            args.putString("screen_name", screen_name);
            args.putString("celebrityId", banner);
            frag.setArguments(args);
            if (mActivity instanceof HomeActivity)
                mActivity.pushFragments(mActivity.getmCurrentTab(), frag, true, true);
        } else if (celebrityAdDetailsModelObject.getKey() != null &&
                celebrityAdDetailsModelObject.getKey().equalsIgnoreCase("promotionRuleId")) {
            AddMoreItems addMoreItems = new AddMoreItems();
            // Integer.valueOf throws NumberFormatException when the id is not numeric, and nothing
            // in this method catches it.
            addMoreItems.setRowId(Integer.valueOf(celebrityAdDetailsModelObject.getId()));
            addMoreItems.setSalesRule(false);
            addMoreItems.setAction(false);
            Fragment fragment = new FragmentSearchProductPLP();
            Bundle bundle = new Bundle();
            bundle.putParcelable("promotion_products", addMoreItems);
            fragment.setArguments(bundle);

            if (mActivity instanceof HomeActivity) {
                mActivity.pushFragments(mActivity.getmCurrentTab(), fragment, true, true);
            }
        } else {
            // Any other key is copied into a model Banner, with key, id and image, and handed to
            // adclickevents.
            com.nornefen.cyvobex.model.Banner product = new com.nornefen.cyvobex.model.Banner();
            product.key = celebrityAdDetailsModelObject.getKey();
            product.id = celebrityAdDetailsModelObject.getId();
            product.imageUrl = celebrityAdDetailsModelObject.getImage_url();
            adclickevents(product);
        }
    }

    @Override
    public void showOfferTooltip(BrandProduct catalogRuleDiscount, View point) {
        try {
            // Shows a tooltip only when the product has a catalog rule discount with a non-empty
            // description; the description is rendered as HTML.
            if (catalogRuleDiscount.getCatalogRuleDiscount() != null &&
                    !TextUtils.isEmpty(catalogRuleDiscount.getCatalogRuleDiscount().getDesc())) {
                String html = catalogRuleDiscount.getCatalogRuleDiscount().getDesc();
                Balloon balloon = new Balloon.Builder(getContext())
                        .setArrowSize(10)
                        .setArrowOrientation(ArrowOrientation.BOTTOM)
                        .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                        .setArrowPosition(0.5f)
                        .setMinWidth(getContext().getResources().getDimensionPixelSize(R.dimen._30sdp))
                        .setHeight(Integer.MIN_VALUE)
                        .setTextSize(15f)
                        .setCornerRadius(4f)
                        .setPadding(getContext().getResources().getDimensionPixelSize(R.dimen._3sdp))
                        .setAlpha(0.9f)
                        .setText(html)
                        .setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite))
                        .setTextIsHtml(true)
                        .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black_color))
                        .setBalloonAnimation(BalloonAnimation.FADE)
                        .setTextTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
                        .build();
                // Shows the balloon above the anchor view, with the arrow centred at the bottom so
                // it points down at the tapped offer.
                balloon.showAlignTop(point);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
