package com.nornefen.cyvobex.ui.home;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.event.MesssageEvent$StopSlider;
import com.nornefen.cyvobex.fragment.BaseFragment;
import com.nornefen.cyvobex.helper.CountryChangeListener;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel;
import com.nornefen.cyvobex.reporting.event.model.adjust.SearchEventData;
import com.nornefen.cyvobex.reporting.insider.model.InsiderSearchEventData;
import com.nornefen.cyvobex.ui.account.FragmentAccountNew;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing;
import com.nornefen.cyvobex.ui.category.list.FragmentCategory;
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity;
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment;
import com.nornefen.cyvobex.ui.freegift.FreeGiftPLPActivity;
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNew;
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity;
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails;
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity;
import com.nornefen.cyvobex.ui.wishlist.WishListActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import dagger.hilt.android.AndroidEntryPoint;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("deprecation")
@AndroidEntryPoint
public class HomeActivity extends Hilt_HomeActivity implements AdapterView.OnItemClickListener, View.OnClickListener, CountryChangeListener, HomeView, ChatFeedbackBottomSheetFragment.ItemClickListener {
    public TabHost mTabHost;
    /**
     * Each tab id maps to its own back stack, and the top element is the fragment on screen. A
     * size above one means a back arrow is shown for that tab.
     */
    public HashMap<String, Stack<Fragment>> mStacks;
    public String mCurrentTab;
    public LinearLayout mTabLayout;

    public static boolean mainActivityIsOpen;
    public TabWidget tabWidget;
    private MyBag bag;
    SearchSuggestionModel mSearchItem;
    String mSearchString;
    private Toolbar mToolbar;
    private String nameSend;
    UserSharedPreferences userSharedPreferences;
    private String categoryId = null;
    private String brandId = null;
    private String pushGender = null;
    private boolean isToResetSource;
    /**
     * One-shot flag: when set, the next push or pop skips its fragment transaction and clears the
     * flag.
     */
    private boolean isToShopping;
    private String productId = null;
    String suggestionType;


    /**
     * Switches to a tab from the drawer. An empty stack gets its root fragment created and pushed;
     * otherwise the existing top is shown again without pushing. An unknown id with an empty stack
     * does nothing, and an id with no stack throws into the catch.
     */
    public void onTabChangedFromDrawer(String tabID, boolean shouldReset) {
        try {
            if (mStacks != null) {
                mCurrentTab = tabID;
                updateRemoteConfigLogoTop();
                if (mStacks.get(tabID).size() == 0) {
                    if (tabID.equals("tab_home_identifier")) {
                        pushFragments(tabID, new FragmentHome(), shouldReset, true);
                        // The hamburger icon is set here at once rather than waiting for the
                        // delayed update posted by pushFragments.
                        if (mStacks.get(tabID).size() == 1) {
                            changeBackMenuButtonWithHamBurgerButton();
                        }
                    } else if (tabID.equals("tab_celebrity_identifier")) {
                        pushFragments(tabID, new FragmentCelebrity(), shouldReset, true);
                    } else if (tabID.equals("tab_category_identifier")) {
                        pushFragments(tabID, new FragmentCategory(), shouldReset, true);
                    } else if (tabID.equals("tab_brand_identifier")) {
                        pushFragments(tabID, new FragmentBrandListing(), shouldReset, true);
                    } else if (tabID.equals("tab_account_identifier")) {
                        pushFragments(tabID, new FragmentAccountNew(), shouldReset, true);
                    }
                } else {
                    // shouldAdd is false so the top is not pushed a second time.
                    pushFragments(tabID, mStacks.get(tabID).lastElement(), shouldReset, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentTab(int position) {
        try {
            changeTabBasedOnIndex(position);
            mTabHost.setCurrentTab(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a fragment for a tab. shouldAdd pushes it onto that tab's stack first. shouldAnimate
     * adds the slide animation and delays the navigation icon update. Any failure is logged and
     * leaves whatever state was reached.
     */
    public void pushFragments(String tag, Fragment fragment, boolean shouldAnimate, boolean shouldAdd) {
        try {
            if (shouldAdd) {
                if (tag.equals("tab_home_identifier")) {
                    // Only home fragments get push_gender and Key, and only when a push gender is
                    // set. Existing arguments are kept, and these two keys are added or
                    // overwritten.
                    if (!TextUtils.isEmpty(pushGender)) {
                        Bundle bundle = fragment.getArguments();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("push_gender", pushGender);
                        bundle.putString("Key", nameSend);
                        fragment.setArguments(bundle);
                    }
                }
                // A missing stack for the tag is swallowed here so the transaction below still
                // runs.
                try {
                    mStacks.get(tag).push(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            int delay = 0;

            if (shouldAnimate) {
                // When animating, the toolbar icon change waits 400 ms. Without animation it is
                // still posted with a zero delay, so it runs after the current message rather than
                // inline.
                delay = 400;
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            // On these activity subclasses, or while isToShopping is set, the stack is updated but
            // no fragment transaction is committed. isToShopping is a one-shot flag and is cleared
            // here.
            if (this instanceof MyBagNewActivity || this instanceof FreeGiftPLPActivity || this instanceof PromotionOfferActivity || this instanceof WishListActivity || isToShopping) {
                isToShopping = false;
            } else {
                ft.replace(R.id.realtabcontent, fragment);
                // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change
                // is lost if the saved state is later restored.
                ft.commitAllowingStateLoss();
            }

            if (tag != "tab_mybag_identifier") {
                final String finalTag = tag;
                // The no-argument Handler binds to the calling thread's looper, so this method
                // must be called from a thread that has one, normally the main thread.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The stack size is read when the runnable runs, not when it is
                            // posted, so pushes or pops made during the delay decide the icon.
                            if (mStacks.get(finalTag).size() > 1) {
                                changeHamBurgerMenuButtonWithBackButton();
                            } else {
                                changeBackMenuButtonWithHamBurgerButton();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, delay);
            } else {
                // On this path the icon depends on the fragment type rather than stack depth. Any
                // fragment not listed removes the navigation icon entirely.
                if (fragment instanceof BrandLandingFragment) {
                    changeHamBurgerMenuButtonWithBackButton();
                } else if (fragment instanceof FragmentProductDetails) {
                    changeHamBurgerMenuButtonWithBackButton();
                } else if (fragment instanceof MyBagFragmentNew && shouldAdd && shouldAnimate) {
                    changeHamBurgerMenuButtonWithBackButton();
                } else {
                    mToolbar.setNavigationIcon(null);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("msg", e.toString());
        }
    }

    public void popFragments() {
        try {
            // Precondition: the current stack holds at least two fragments. The element below the
            // top is read before the pop and becomes the one shown. With fewer elements, elementAt
            // throws and nothing changes.
            Fragment fragment = mStacks.get(mCurrentTab).elementAt(mStacks.get(mCurrentTab).size() - 2);

            // Returning to a home fragment clears the push gender both app-wide and locally, so
            // later pushes of the home tab stop attaching push_gender.
            if (fragment instanceof FragmentHome) {
                CyvobexApplication.getApplication().setPushGender("");
                pushGender = null;
            }
            mStacks.get(mCurrentTab).pop();


            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

            // This size is measured after the pop: one remaining fragment means a root screen, so
            // the hamburger icon is shown.
            if (mStacks.get(mCurrentTab).size() <= 1) {
                changeBackMenuButtonWithHamBurgerButton();
            } else {
                changeHamBurgerMenuButtonWithBackButton();
            }

            if (isToShopping) {
                isToShopping = false;
            } else {
                ft.replace(R.id.realtabcontent, fragment);
                // Unlike pushFragments, this uses commit(), which throws IllegalStateException
                // after onSaveInstanceState. The outer catch absorbs it after the stack has
                // already been popped.
                ft.commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Re-shows the current top without changing the stack. An empty stack makes the index -1 and
     * throws into the catch.
     */
    public void showLastFragments() {
        try {
            Fragment fragment = mStacks.get(mCurrentTab).elementAt(mStacks.get(mCurrentTab).size() - 1);

            if (fragment instanceof FragmentHome) {
                CyvobexApplication.getApplication().setPushGender("");
                pushGender = null;
            }

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

            if (mStacks.get(mCurrentTab).size() <= 1) {
                changeBackMenuButtonWithHamBurgerButton();
            } else {
                changeHamBurgerMenuButtonWithBackButton();
            }
            if (isToShopping) {
                isToShopping = false;
            } else {
                ft.replace(R.id.realtabcontent, fragment);
                ft.commit();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Width in pixels of the selected tab's indicator view; 0 until it has been laid out.
     */
    public int getMyBagTapWidh() {
        return mTabHost.getCurrentTabView().getWidth();

    }

    public int getMyBagTapHieght() {
        return mTabHost.getCurrentTabView().getHeight();

    }

    /**
     * With the tab bar visible, back moves through the current tab's stack. A root screen on the
     * home tab finishes the activity, a root screen on another tab switches to tab index 0, and a
     * deeper screen pops. A null map or an empty stack finishes the activity. With the tab bar
     * hidden, the FragmentManager back stack is popped instead.
     */
    @Override
    public void onBackPressed() {

        try {
            if (mTabLayout.getVisibility() == View.VISIBLE) {
                if (mStacks != null && mStacks.get(mCurrentTab).size() > 0) {
                    // The top fragment gets the first chance to consume back. Every fragment kept
                    // in a tab stack must be a BaseFragment; otherwise the cast throws, the outer
                    // catch swallows it, and back does nothing.
                    if (!((BaseFragment) mStacks.get(mCurrentTab).lastElement()).onBackPressed()) {
                        if (mStacks.get(mCurrentTab).size() == 1) {
                            if (mCurrentTab.equals("tab_home_identifier")) {
                                // The slider is told to stop before the activity finishes.
                                MesssageEvent$StopSlider slider = new MesssageEvent$StopSlider();
                                slider.isToStopSlider = true;
                                EventBus.getDefault().post(slider);

                                mainActivityIsOpen = false;
                                logAbandonCartevents();
                                isToResetSource = true;
                                finish();
                            } else {

                                setCurrentTab(0);
                            }
                        } else {
                            popFragments();
                        }
                    }
                } else {
                    MesssageEvent$StopSlider slider = new MesssageEvent$StopSlider();
                    slider.isToStopSlider = true;
                    EventBus.getDefault().post(slider);
                    isToResetSource = true;
                    mainActivityIsOpen = false;
                    logAbandonCartevents();
                    finish();
                }
            } else {
                Fragment fragment = null;
                try {
                    try {
                        FragmentManager fm = getSupportFragmentManager();
                        // popBackStack is asynchronous, so the fragment list read right after it
                        // still reflects the state before the pop. An empty list makes get(-1)
                        // throw, and the catch just below absorbs that.
                        fm.popBackStack();
                        int size_list = getSupportFragmentManager().getFragments().size();
                        fragment = getSupportFragmentManager().getFragments().get(size_list - 1);
                        BaseFragment categoryInterface = ((BaseFragment) fragment);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    if (mStacks != null && mStacks.get(mCurrentTab).size() > 1) {
                        changeHamBurgerMenuButtonWithBackButton();
                    } else {
                        changeBackMenuButtonWithHamBurgerButton();
                    }
                } catch (ClassCastException exception) {
                    exception.printStackTrace();
                    if (fragment instanceof SupportRequestManagerFragment) {
                        changeBackMenuButtonWithHamBurgerButton();
                        tabWidget.setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void logAbandonCartevents() {
        try {
            List<MyBagItemDetails> cartItems = bag.getCartItemsForNotLoginUser(getApplicationContext());
            List<String> products = new ArrayList<>();
            if (cartItems != null && cartItems.size() > 0) {
                try {
                    for (MyBagItemDetails details : cartItems) {
                        products.add(details.productName);
                        // Thousands separators are stripped before parsing, for example
                        // "1,250.500" becomes 1250.5. One unparsable price ends the loop for the
                        // remaining items.
                        Float productPrice = Float.parseFloat(details.productPrice.replaceAll(",", ""));
                        int productQuantity = details.productQty;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    //After search item selection load the result
    public void loadSearchResult(String searchQuery, Boolean isToOpenDirectly, String productId) {

        if (mSearchItem != null) {
            try {
                if (!userSharedPreferences.isArabicMode()) {
                    analyticsHandler.getFirebaseBTQAnalytics().searchSuggestioinEventTracking(mSearchItem.imageUrl, mSearchString, searchQuery, mSearchItem.displayTextEn, mSearchItem.suggestionType, mSearchItem.position, mSearchItem.productId, mSearchItem.celebrityId, mSearchItem.categoryId, mSearchItem.brandId);
                    SearchEventData searchEventData = new SearchEventData();
                    SearchEventData data = searchEventData.mapToSearchEventData(mSearchItem.imageUrl, mSearchString, searchQuery, mSearchItem.displayTextEn, mSearchItem.suggestionType, mSearchItem.position, mSearchItem.productId, mSearchItem.celebrityId, mSearchItem.categoryId, mSearchItem.brandId, userSharedPreferences);
                    analyticsHandler.getAdjustAnalytics().searchSuggestionEventAdjustTracking(data);

                    InsiderSearchEventData insiderSearchEventData = new InsiderSearchEventData();
                    insiderSearchEventData.mapToSearchEventData(
                            mSearchItem.imageUrl,
                            mSearchString,
                            searchQuery,
                            mSearchItem.displayTextEn,
                            mSearchItem.suggestionType,
                            mSearchItem.position,
                            mSearchItem.productId,
                            mSearchItem.celebrityId,
                            mSearchItem.categoryId,
                            mSearchItem.brandId,
                            userSharedPreferences,
                            pushGender,
                            insiderSearchEventData1 -> {
                                // Insider tracking is sent from inside this callback. It returns
                                // Unit.INSTANCE because the parameter is a Kotlin function type.
                                Log.d("InsiderEvent", "Deeplink: "+insiderSearchEventData1.getDeeplink());
                                analyticsHandler.getInsiderAnalytics().trackSearchInsider(insiderSearchEventData1);
                                return Unit.INSTANCE;
                            }
                    );

                    analyticsHandler.getBtqAnalytics().trackSearchPerformed(mSearchString);

                } else {
                    analyticsHandler.getFirebaseBTQAnalytics().searchSuggestioinEventTracking(mSearchItem.imageUrl, mSearchString, searchQuery, mSearchItem.displayTextAr, mSearchItem.suggestionType, mSearchItem.position, mSearchItem.productId, mSearchItem.celebrityId, mSearchItem.categoryId, mSearchItem.brandId);
                    SearchEventData searchEventData = new SearchEventData();
                    SearchEventData data = searchEventData.mapToSearchEventData(mSearchItem.imageUrl, mSearchString, searchQuery, mSearchItem.displayTextEn, mSearchItem.suggestionType, mSearchItem.position, mSearchItem.productId, mSearchItem.celebrityId, mSearchItem.categoryId, mSearchItem.brandId, userSharedPreferences);
                    analyticsHandler.getAdjustAnalytics().searchSuggestionEventAdjustTracking(data);

                    InsiderSearchEventData insiderSearchEventData = new InsiderSearchEventData();
                    insiderSearchEventData.mapToSearchEventData(
                            mSearchItem.imageUrl,
                            mSearchString,
                            searchQuery,
                            mSearchItem.displayTextEn,
                            mSearchItem.suggestionType,
                            mSearchItem.position,
                            mSearchItem.productId,
                            mSearchItem.celebrityId,
                            mSearchItem.categoryId,
                            mSearchItem.brandId,
                            userSharedPreferences,
                            pushGender,
                            insiderSearchEventData1 -> {
                                Log.d("InsiderEvent", "Deeplink: "+insiderSearchEventData1.getDeeplink());
                                analyticsHandler.getInsiderAnalytics().trackSearchInsider(insiderSearchEventData1);
                                return Unit.INSTANCE;
                            }
                    );
                    analyticsHandler.getBtqAnalytics().trackSearchPerformed(mSearchString);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Without a selected suggestion, Firebase receives "na" placeholders while the
                // Adjust and Insider mappings receive empty strings.
                analyticsHandler.getFirebaseBTQAnalytics().searchSuggestioinEventTracking("", mSearchString, searchQuery, "na", "na", "na", "na", "na", "na", "na");
                SearchEventData searchEventData = new SearchEventData();
                SearchEventData data = searchEventData.mapToSearchEventData("", mSearchString, searchQuery, "", "", "", "", "", "", "", userSharedPreferences);
                analyticsHandler.getAdjustAnalytics().searchSuggestionEventAdjustTracking(data);

                InsiderSearchEventData insiderSearchEventData = new InsiderSearchEventData();
                insiderSearchEventData.mapToSearchEventData(
                        "",
                        mSearchString,
                        searchQuery,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        userSharedPreferences,
                        pushGender,
                        insiderSearchEventData1 -> {
                            Log.d("InsiderEvent", "Deeplink: "+insiderSearchEventData1.getDeeplink());
                            analyticsHandler.getInsiderAnalytics().trackSearchInsider(insiderSearchEventData1);
                            return Unit.INSTANCE;
                        }
                );
                analyticsHandler.getBtqAnalytics().trackSearchPerformed(mSearchString);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        // isToOpenDirectly is unboxed here, so passing null throws a NullPointerException outside
        // any catch.
        if (isToOpenDirectly) {
            loadProductDetailScreenForBanner(productId, "", 0, "Home", "", "");
        } else {
            if (mSearchItem != null && mSearchItem.suggestionType != null) {
                // Lowercasing makes the match case-insensitive, so "Product" selects the product
                // branch.
                suggestionType = mSearchItem.suggestionType.toLowerCase();
            } else {
                // With no suggestion item or no type, the empty string falls to the default case
                // and opens the generic search screen.
                suggestionType = "";
            }
            switch (suggestionType) {
                case "product":
                    // A product suggestion with a missing or empty productId navigates nowhere.
                    if (mSearchItem != null && mSearchItem.productId != null && !mSearchItem.productId.isEmpty())
                        loadProductDetailScreenForBanner(mSearchItem.productId, "", 0, "Home", "", "");
                    break;
                case "brand":
                    if (mSearchItem != null)
                        searchNavigateToBrand(mSearchItem);
                    break;
                case "category":
                    if (mSearchItem != null)
                        searchNavigateToCategory(mSearchItem);
                    break;
                case "celebrity_product":
                    // Both productId and celebrityId are required; otherwise this case navigates
                    // nowhere.
                    if (mSearchItem != null && mSearchItem.productId != null && mSearchItem.celebrityId != null) {
                        loadProductDetailScreenForBannerss(mSearchItem.productId, mSearchItem.celebrityId, 0, "Home", "", "", mSearchItem.labelnumber, mSearchItem.celebrityname);
                    }
                    break;
                case "celebrity":
                    if (mSearchItem != null)
                        searchNavigateToCelebrity(mSearchItem);
                    break;
                default:
                    String referPage = "";
                    if (mSearchItem != null && mSearchItem.suggestionType != null) {
                        referPage = mSearchItem.suggestionType;
                    }
                    navigatToSearchScreen(mSearchString, referPage);
                    break;
            }
        }
    }

}
