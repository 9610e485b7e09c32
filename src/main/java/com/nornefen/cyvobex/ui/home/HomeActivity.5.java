package com.nornefen.cyvobex.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.gson.Gson;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.event.MesssageEvent$RefreshMyBag;
import com.nornefen.cyvobex.event.MesssageEvent$ScrollScreenToTop;
import com.nornefen.cyvobex.fragment.BaseFragment;
import com.nornefen.cyvobex.fragment.FragmentCelebrityDeepLinkingProductListing;
import com.nornefen.cyvobex.helper.CountryChangeListener;
import com.nornefen.cyvobex.helper.GlobalConfig;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.model.forceupdate.Command;
import com.nornefen.cyvobex.toolbar.ToolbarManager;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing;
import com.nornefen.cyvobex.ui.category.list.FragmentCategory;
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment;
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity;
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding;
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment;
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNew;
import com.nornefen.cyvobex.ui.tv.list.FragmentTV;
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail;
import com.nornefen.cyvobex.ui.wishlist.plp.FragmentWishlistPLP;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HomeActivity extends Hilt_HomeActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, CountryChangeListener, HomeView,
        ChatFeedbackBottomSheetFragment.ItemClickListener {
    public TabHost mTabHost;

    /*
     * Holds tab specific Stacks for all tabs
     */
    public HashMap<String, Stack<Fragment>> mStacks;

    /*
     * Holds the identifier of the currently visible tab
     */
    public String mCurrentTab;

    @Inject
    HomePresenter presenter;
    Bundle bundle;
    public BadgeView badgeView;
    private MyBag bag;


    @Inject
    UserSharedPreferences userSharedPreferences;
    @Inject
    UserProfileSharedPreferences userProfileSharedPreferences;
    private String nameSend;

    private String CelebId = null;
    private String wishListProductId;
    private boolean wishListProductOpen;
    private List<Command> command;
    private boolean isCheckoutJurney;

    /**
     * Callbacks handed to configAuthToken to report the outcome of a cart merge.
     */
    public interface CartMergeStatus{
        void retryCart();
        void moveToNextScreen();
        void cartMergeStatus(JSONObject jsonObject);
    }


    @Override
    protected void onPause() {
        // An exception from super.onPause is printed, not rethrown.
        try {
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private boolean customUrlFilterNavigation() {
        Log.d("deeplinkLog", "2721");

        // pushKey must be non-null here, because equals on null throws. Each handled branch clears
        // pushFilterID and pushKey, so the pending target is consumed once. Any other key returns
        // false and leaves both fields set.
        if (pushKey.equals("celebrity")) {
            // A non-empty tv_id takes precedence, so the TV detail opens instead of the celebrity
            // landing.
            if (tv_id != null && !tv_id.isEmpty()) {
                Bundle b = new Bundle();
                b.putString("celebrityId", pushFilterID);
                b.putString("tvName", nameSend);
                b.putString("tvId", tv_id);
                Fragment tvDetailFragment = new FragmentTvDetail();
                tvDetailFragment.setArguments(b);
                pushFragments("tab_home_identifier", tvDetailFragment, false, true);
            } else {
                Bundle b = new Bundle();
                b.putString("celeb_id", pushFilterID);

                b.putString("brand_ids", brand_ids);
                b.putString("category_ids", category_ids);
                b.putString("Celebrity_Name", nameSend);
                Fragment details = new FragmentCelebrityLanding();
                details.setArguments(b);
                pushFragments("tab_home_identifier", details, false, true);
            }

            pushFilterID = null;
            pushKey = null;
            return true;
        } else if (pushKey.equals("brand")) {
            Bundle b = new Bundle();
            b.putString("BrnadID", pushFilterID);
            b.putString("BrandName", nameSend);
            b.putString("category_ids", category_ids);
            Fragment details = new BrandLandingFragment();
            details.setArguments(b);
            pushFragments("tab_home_identifier", details, false, true);
            pushFilterID = null;
            pushKey = null;
            return true;
        } else if (pushKey.equals("category")) {
            // As in the celebrity branch, a non-empty tv_id opens the TV detail instead of the
            // category landing.
            if (tv_id != null && !tv_id.isEmpty()) {
                Bundle b = new Bundle();
                b.putString("tvId", tv_id);
                b.putString("tvName", nameSend);
                Fragment details = new FragmentTvDetail();
                details.setArguments(b);
                pushFragments("tab_home_identifier", details, false, true);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", pushFilterID);
                bundle.putString("brand_ids", brand_ids);
                bundle.putString("category_ids", category_ids);
                bundle.putString("celebrity_ids", celebrity_ids);
                bundle.putString("categoryName", nameSend);
                Fragment details = new CategoryLandingFragment();
                details.setArguments(bundle);
                pushFragments("tab_home_identifier", details, false, true);
            }
            pushFilterID = null;
            pushKey = null;
            return true;
        } else if (pushKey.equals("tv")) {
            Bundle b = new Bundle();
            b.putString("categoryId", pushFilterID);
            b.putString("brand_ids", brand_ids);
            b.putString("category_ids", category_ids);
            b.putString("celebrity_ids", celebrity_ids);
            b.putString("tvName", nameSend);
            Fragment details = new FragmentTV();
            details.setArguments(b);
            pushFragments("tab_home_identifier", details, false, true);
            pushFilterID = null;
            pushKey = null;
            return true;
        }
        return false;
    }

    private String categoryId = null;
    private String brandId = null;
    private String pushGender = null;
    private String pushFilterID = null;
    private String pushKey = null;
    private String brand_ids = null;
    private String category_ids = null;
    private String celebrity_ids = null;
    private String tv_id = null;
    private String videoId = null;
    private boolean isToShopping;

    /**
     * Each FromBranchIO loader calls stopLoading first and then pushes onto the home tab stack.
     * Exceptions are printed and swallowed, so a failed link leaves the current screen in place.
     */
    public void loadCelebrityDetailFromBranchIO() {

        try {
            stopLoading();
            Bundle b = new Bundle();
            b.putString("celeb_id", CelebId);
            b.putString("Celebrity_Name", nameSend);
            Fragment details = new FragmentCelebrityLanding();
            details.setArguments(b);
            pushFragments("tab_home_identifier", details, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void loadCategoryDetailFromBranchIO() {

        try {
            stopLoading();

            // A non-empty celId routes to the celebrity product listing, with the banner and name
            // passed as empty strings.
            if (celId != null && !celId.isEmpty()) {
                Fragment productListingFragment = new FragmentCelebrityDeepLinkingProductListing();
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("cat", true);
                bundle1.putString("categoryId", categoryId);
                bundle1.putString("celebrityId", celId);
                bundle1.putString("celebrity_banner", "");
                bundle1.putString("Celebrity_Name", "");
                productListingFragment.setArguments(bundle1);
                pushFragments("tab_home_identifier", productListingFragment, false, true);
            } else {
                Bundle bundle = new Bundle();
                Fragment details = new CategoryLandingFragment();
                bundle.putString("categoryId", categoryId);
                bundle.putString("categoryName", nameSend);
                details.setArguments(bundle);
                pushFragments("tab_home_identifier", details, false, true);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    String celId;

    public void loadCategoryListFromBranchIO() {

        try {
            stopLoading();
            Fragment fragentCategory = new FragmentCategory();
            Bundle fragmentHome = new Bundle();
            fragmentHome.putString("categoryName", nameSend);
            fragentCategory.setArguments(fragmentHome);
            pushFragments("tab_home_identifier", fragentCategory, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void loadCelebrityListFromBranchIO() {

        try {
            stopLoading();
            Fragment fragentCategory = new FragmentCelebrity();
            Bundle fragmentHome = new Bundle();
            fragmentHome.putString("Celebrity_Name", nameSend);
            fragentCategory.setArguments(fragmentHome);
            pushFragments("tab_home_identifier", fragentCategory, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void loadBrandsDetailFromBranchIO() {
        try {
            stopLoading();
            // Same celId rule as the category loader: a non-empty celId opens the celebrity
            // product listing instead of the brand landing.
            if (celId != null && !celId.isEmpty()) {
                Fragment productListingFragment = new FragmentCelebrityDeepLinkingProductListing();
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("brand", true);
                bundle1.putString("celebrityId", celId);
                bundle1.putString("BrnadID", brandId);
                bundle1.putString("celebrity_banner", "");
                bundle1.putString("Celebrity_Name", "");
                productListingFragment.setArguments(bundle1);
                pushFragments("tab_home_identifier", productListingFragment, false, true);
            } else {
                Bundle b = new Bundle();
                b.putString("BrnadID", brandId);
                b.putString("BrandName", nameSend);
                Fragment details = new BrandLandingFragment();
                details.setArguments(b);
                pushFragments("tab_home_identifier", details, false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void loadBrandsListFromBranchIO() {
        try {
            stopLoading();
            Fragment fragentBrandListing = new FragmentBrandListing();
            Bundle fragmentHome = new Bundle();
            fragmentHome.putString("BrandName", nameSend);
            fragentBrandListing.setArguments(fragmentHome);
            pushFragments("tab_home_identifier", fragentBrandListing, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadVideoDetailFromBranchIO() {
        try {
            stopLoading();
            Bundle fragmentHome = new Bundle();
            Fragment details = new FragmentTvDetail();
            fragmentHome.putString("tvId", videoId);
            fragmentHome.putString("tvName", nameSend);
            details.setArguments(fragmentHome);
            pushFragments("tab_home_identifier", details, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadVideoFromBranchIO() {
        try {
            stopLoading();
            Fragment fragentCategory = new FragmentTV();
            Bundle fragmentHome = new Bundle();
            fragmentHome.putString("categoryId", "0");
            fragmentHome.putString("tvName", nameSend);
            fragentCategory.setArguments(fragmentHome);
            pushFragments("tab_home_identifier", fragentCategory, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleOnTabChanged() {

        // Wires up to five tab views. Each view is tagged with its index, and a click calls
        // setCurrentTab with that index. If there are fewer children, getChildAt returns null,
        // setTag throws, and the loop stops at the first missing tab.
        for (int i = 0; i < 5; i++) {
            try {
                final View v = mTabHost.getTabWidget().getChildAt(i);

                // The listener reads the index back from the tag on the captured view, not from
                // the loop variable.
                v.setTag(i);

                mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setCurrentTab((Integer) v.getTag());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

    }

    /**
     * Index 0 to 4 maps to home, brand, celebrity, category and account. Any other value does
     * nothing. When the chosen tab is already current, a ScrollScreenToTop event is posted and the
     * stack pops to its root. Otherwise the last fragments are shown. The analytics position is
     * num + 1, for example index 3 is sent as "4".
     */
    public void changeTabBasedOnIndex(int num) {
        try {
            switch (num) {
                case 0:
                    if (mCurrentTab == "tab_home_identifier") {
                        MesssageEvent$ScrollScreenToTop model = new MesssageEvent$ScrollScreenToTop();
                        model.isScrollScreenToTop = true;
                        model.screenName = "tab_home_identifier";
                        EventBus.getDefault().post(model);
                        popToRootScreen();
                    } else {
                        showLastFragments();
                    }
                    onTabChangedFromDrawer("tab_home_identifier",false);
                    tagBottomNavigation("Home".toLowerCase(), "1");
                    showToolBar();
                    break;
                case 1:
                    if (mCurrentTab == "tab_brand_identifier") {
                        MesssageEvent$ScrollScreenToTop model = new MesssageEvent$ScrollScreenToTop();
                        model.isScrollScreenToTop = true;
                        model.screenName = "tab_brand_identifier";
                        EventBus.getDefault().post(model);
                        popToRootScreen();
                    } else {
                        showLastFragments();
                    }
                    onTabChangedFromDrawer("tab_brand_identifier", false);
                    tagBottomNavigation("Brand".toLowerCase(), "2");
                    showToolBar();
                    break;
                case 2:
                    if (mCurrentTab == "tab_celebrity_identifier") {
                        MesssageEvent$ScrollScreenToTop model = new MesssageEvent$ScrollScreenToTop();
                        model.isScrollScreenToTop = true;
                        model.screenName = "tab_celebrity_identifier";
                        EventBus.getDefault().post(model);
                        popToRootScreen();
                    } else {
                        showLastFragments();
                    }
                    // The celebrity case does not call showToolBar.
                    onTabChangedFromDrawer("tab_celebrity_identifier", false);
                    tagBottomNavigation("Celebrity".toLowerCase(), "3");
                    break;
                case 3:
                    if (mCurrentTab == "tab_category_identifier") {
                        MesssageEvent$ScrollScreenToTop model = new MesssageEvent$ScrollScreenToTop();
                        model.isScrollScreenToTop = true;
                        model.screenName = "tab_category_identifier";
                        EventBus.getDefault().post(model);
                        popToRootScreen();
                    } else {
                        showLastFragments();
                    }
                    onTabChangedFromDrawer("tab_category_identifier", false);
                    tagBottomNavigation("Category".toLowerCase(), "4");
                    showToolBar();

                    break;
                case 4:
                    if (mCurrentTab == "tab_account_identifier") {
                        MesssageEvent$ScrollScreenToTop model = new MesssageEvent$ScrollScreenToTop();
                        model.isScrollScreenToTop = true;
                        model.screenName = "tab_account_identifier";
                        EventBus.getDefault().post(model);
                        popToRootScreen();
                    } else {
                        showLastFragments();
                    }
                    onTabChangedFromDrawer("tab_account_identifier", false);
                    // This label is passed as written, with capitals and a space. The other tabs
                    // send lowercase names.
                    tagBottomNavigation("My Account", "5");
                    showToolBar();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * pops to root screen in that specific tab stack
     */
    public void popToRootScreen() {
        try {
            Fragment myFragments = null;
            // The root of each tab stack is element 0. An empty or missing stack throws here, and
            // the catch below ends the method without touching the stack or the screen.
            myFragments = mStacks.get(mCurrentTab).elementAt(0);

            // Popping back to a FragmentHome root resets the push gender in two places: the
            // application-wide value becomes "" and the local field becomes null.
            if (myFragments instanceof FragmentHome) {
                CyvobexApplication.getApplication().setPushGender("");
                pushGender = null;
            }
            if (mStacks.get(mCurrentTab).size() > 1) {
                // Pops everything above the root, so a stack of [A, B, C] becomes [A].
                while (mStacks.get(mCurrentTab).size() > 1) {
                    mStacks.get(mCurrentTab).pop();
                }
            }

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();

            ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);

            if (mStacks.get(mCurrentTab).size() <= 1) {

                changeBackMenuButtonWithHamBurgerButton();
            } else {
                changeHamBurgerMenuButtonWithBackButton();
            }
            // When isToShopping is set, the stack is still trimmed to its root but the fragment is
            // not replaced. The flag is cleared, so only the next pop skips the replace.
            if (!isToShopping) {
                ft.replace(R.id.realtabcontent, myFragments);
                ft.commit();
            } else {
                isToShopping = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // An exception from super.onResume is printed and the cart and wishlist work below still
        // runs.
        try {

            super.onResume();
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // A logged-in, non-guest user with an empty refresh token goes through configAuthToken
            // with cart-merge callbacks. Every other user just refreshes the cart. Any exception
            // in this block is caught without logging, which also skips the wishlist count update
            // and the pending wishlist product below.
            if (userSharedPreferences.isUserLogin() && userSharedPreferences.getRefreshToken().isEmpty() && !userSharedPreferences.isGuestUserLogin()) {
                // The guest cart count from GlobalConfig is the default. The badge text replaces
                // it whenever a badge view exists.
                String currentCount =GlobalConfig.guestCartItemCountForCartMerge;
                if(badgeView != null){
                    currentCount = badgeView.getText().toString();
                }
                configAuthToken(new CartMergeStatus() {
                    @Override
                    public void retryCart() {
                            // A retry refreshes both the wishlist count and the cart list.
                            getWishlistCount(null);
                            refreshCartList();
                    }

                    @Override
                    public void moveToNextScreen() {

                    }

                    @Override
                    public void cartMergeStatus(JSONObject response) {
                        try {
                            CartPlusModel cartPlusModel = new Gson().fromJson(response.toString(), CartPlusModel.class);
                            if (cartPlusModel != null) {
                                // The getData() chain can throw on a partial response. This inner
                                // catch lets the wishlist count and onfetchCartPlusItemsSuccess
                                // below still run.
                                try {
                                    if (cartPlusModel.getData().getCartValidations().getHasError()) {
                                        if (cartPlusModel.getData().getCartValidations().getExceededMaxCartItems() ||
                                                cartPlusModel.getData().getCartValidations().getExceededMaxCartItems()) {
                                            // Only during a checkout journey does this refresh the
                                            // bag, switch to tab index 4 and clear the flag. The
                                            // jump therefore happens at most once per journey.
                                            if (isCheckoutJurney) {
                                                MesssageEvent$RefreshMyBag model = new MesssageEvent$RefreshMyBag();
                                                model.isToRefreshMyBag = true;
                                                EventBus.getDefault().post(model);
                                                setCurrentTab(4);
                                                isCheckoutJurney = false;
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                                        getWishlistCount(null);

                            onfetchCartPlusItemsSuccess(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },currentCount);
            } else {
                refreshCartList();
            }
            updatewishlistCount();
            // A pending wishlist product opens on resume and the flag is then cleared, so it opens
            // only once.
            if (wishListProductOpen) {
                loadProductDetailScreenForBannerwishlist(wishListProductId);
                wishListProductOpen = false;
            }

        } catch (Exception e) {
        }


        // The force-update dialog is shown again on every resume for as long as command holds
        // entries.
        if (command != null && command.size() > 0) {
                showInAppForceUpdateDialogue(command);

        }

        userSharedPreferences.getKeyGenderKey().equalsIgnoreCase("kWomen");

    }



    public void refreshCartList() {
        // No cart fetch is started while a cart-plus merge is active.
        if(isMergeCartPlusActive()){
            return;
        }
        try {
            if (!userSharedPreferences.isUserLogin() && !userSharedPreferences.isGuestUserLogin()) {
                presenter.fetchCartPlusItems(userSharedPreferences);
            } else {
                presenter.fetchCartPlusItems(userSharedPreferences);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updatewishlistCount(){
        try {
            // The badge is only updated for a logged-in user who has a user id. The count is
            // turned into text by string concatenation.
            if (userSharedPreferences.isUserLogin() && userProfileSharedPreferences.getUserId() != null){
                setTvwishlistbadgecount(bag.wishListCount(this)+"");
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onPostCreate(Bundle restoredInstanceState) {
        super.onPostCreate(restoredInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarManager.prepareToolBar(getMenuInflater(), menu);
        setToolbar(build(menu));
        return true;
    }

    /**
     * Returns the mClassName of the entry just below the top. For the stack [A, B, C] that is B.
     * Fewer than two entries, or a non-BaseFragment, gives "".
     */
    public String getLastSecondLastFragment() {
        try {
            Fragment secondFragment = mStacks.get(mCurrentTab).get(mStacks.get(mCurrentTab).size() - 2);
            return (((BaseFragment) secondFragment).mClassName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same position as getLastSecondLastFragment, but returns the fragment itself, or null when it
     * cannot be read.
     */
    public BaseFragment getLastSecondLastFragmentClass() {
        try {
            Fragment secondFragment = mStacks.get(mCurrentTab).get(mStacks.get(mCurrentTab).size() - 2);
            return ((BaseFragment) secondFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the top of the current tab's stack, or null when the stack is empty or the top is
     * not a BaseFragment.
     */
    public BaseFragment getLastFragmentClass() {
        try {
            Fragment firstFragment = mStacks.get(mCurrentTab).get(mStacks.get(mCurrentTab).size() - 1);
            return ((BaseFragment) firstFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The cart item pushes the bag onto whichever tab is current. The call still falls
            // through to super.
            if (item.getItemId() == R.id.menu_cart) {
                pushFragments(mCurrentTab, new MyBagFragmentNew(), false, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return super.onOptionsItemSelected(item);
    }



    public void navigateToWishList() {
        // TextUtils.isEmpty treats a null token as empty, so both null and "" show the wishlist
        // alert.
        if (!TextUtils.isEmpty(userSharedPreferences.getToken())) {
            pushFragments(mCurrentTab, new FragmentWishlistPLP(), false, true);
        } else {
            showAlertWishlist();
        }
    }

}
