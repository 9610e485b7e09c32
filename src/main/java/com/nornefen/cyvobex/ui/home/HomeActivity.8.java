package com.nornefen.cyvobex.ui.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.OnDeeplinkResolvedListener;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.fragment.GiftCardStatic;
import com.nornefen.cyvobex.fragment.searchplp.FragmentSearchProductPLP;
import com.nornefen.cyvobex.helper.CartPlusHelper;
import com.nornefen.cyvobex.helper.CountryChangeListener;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.cartplus.AddMoreItems;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.model.cartplus.ItemCollection;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel;
import com.nornefen.cyvobex.ui.AddToBagBottomSheet;
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressesActivity;
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment;
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding;
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment;
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity;
import com.nornefen.cyvobex.ui.mybag.AddToBagPopupType;
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity;
import com.nornefen.cyvobex.ui.orderhistory.FragmentOrderHistoryDev;
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails;
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity;
import com.nornefen.cyvobex.ui.tv.list.FragmentTV;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import dagger.hilt.android.AndroidEntryPoint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Keeps one fragment back stack per tab in mStacks, keyed by tab identifier. The top of the
 * current tab's stack receives forwarded activity results and decides the toolbar's back or
 * hamburger state.
 */
@AndroidEntryPoint
public class HomeActivity extends Hilt_HomeActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        CountryChangeListener, HomeView,
        ChatFeedbackBottomSheetFragment.ItemClickListener {

    UserSharedPreferences userSharedPreferences;
    HomePresenter presenter;
    public HashMap<String, Stack<Fragment>> mStacks;
    public TabHost mTabHost;
    public LinearLayout mTabLayout;
    private static Context context;
    private final BroadcastReceiver mHandleMessageReceiver;
    public final BroadcastReceiver mHandlePushMsgReceiver;
    public int NOTIFICATION_TO_ORDER_HISTORY_RESULT;
    Bundle bundle;
    String giftCardCode;
    private Toolbar mToolbar;
    private ImageView mImgviewToolbarTitle;
    private TextView mTextviewToolbarTitle;
    private boolean isToResetSource;
    private boolean isCheckoutJurney;
    String searchTypeABoolean;
    String mSearchString;
    public String mCurrentTab;
    SearchSuggestionModel mSearchItem;

    /**
     * Opens the category landing only when categoryId is non-empty, with brandId added as a filter
     * when present. An empty categoryId does nothing.
     */
    private void searchNavigateToCategory(SearchSuggestionModel searchItem) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(searchItem.brandId)) {
            bundle.putString("brand_ids", searchItem.brandId);
        }
        if (!TextUtils.isEmpty(searchItem.categoryId)) {
            bundle.putString("categoryId", searchItem.categoryId);
            Fragment fragment = new CategoryLandingFragment();
            fragment.setArguments(bundle);
            // `this` may be a PromotionOfferActivity subclass instance. In that case the fragment
            // goes to its addPDP instead of the tab stack.
            if (this instanceof PromotionOfferActivity) {
                ((PromotionOfferActivity) this).addPDP(fragment);
            } else {
                pushFragments(getmCurrentTab(), fragment, true, true);
            }
        }
    }

    /**
     * Opens the brand landing only when brandId is non-empty, with categoryId added as a filter
     * when present.
     */
    private void searchNavigateToBrand(SearchSuggestionModel searchItem) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(searchItem.categoryId)) {
            bundle.putString("category_ids", searchItem.categoryId);
        }
        if (!TextUtils.isEmpty(searchItem.brandId)) {
            bundle.putString("BrnadID", searchItem.brandId);
            Fragment fragment = new BrandLandingFragment();
            fragment.setArguments(bundle);
            if (this instanceof PromotionOfferActivity) {
                ((PromotionOfferActivity) this).addPDP(fragment);
            } else {
                pushFragments(getmCurrentTab(), fragment, true, true);
            }
        }
    }

    /**
     * A null searchText shows a prompt dialog. Any non-null text, including an empty one, opens
     * the search results.
     */
    private void navigatToSearchScreen(String searchText, String didYouMean) {
        if (searchText != null) {
            try {
                Fragment fragment = new FragmentSearchProductPLP();
                Bundle bundle = new Bundle();
                bundle.putString("search_text", searchText);
                bundle.putString("DidYouMean?", didYouMean);
                fragment.setArguments(bundle);
                if (this instanceof PromotionOfferActivity) {
                    ((PromotionOfferActivity) this).addPDP(fragment);
                } else {
                    pushFragments(mCurrentTab, fragment, true, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Enter Search Item ");
            builder.setPositiveButton("OK", (dialogInterface, which) -> dialogInterface.dismiss());
            Dialog alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        }
    }

    /**
     * Opens the celebrity landing only when celebrityId is non-empty. Category and brand ids are
     * passed as optional filters.
     */
    private void searchNavigateToCelebrity(SearchSuggestionModel searchItem) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(searchItem.categoryId)) {
            bundle.putString("category_ids", searchItem.categoryId);
        }
        if (!TextUtils.isEmpty(searchItem.brandId)) {
            bundle.putString("brand_ids", searchItem.brandId);
        }
        if (!TextUtils.isEmpty(searchItem.celebrityId)) {
            bundle.putString("celeb_id", searchItem.celebrityId);
            Fragment fragment = new FragmentCelebrityLanding();
            fragment.setArguments(bundle);
            if (this instanceof PromotionOfferActivity) {
                ((PromotionOfferActivity) this).addPDP(fragment);
            } else {
                pushFragments(getmCurrentTab(), fragment, true, true);
            }
        }
    }

    public void AddtoBagPopUp(View itemView, CartPlusModel mresp, int promotionRuleId, String categoryName, boolean isBack, String siteEntityId) {
        try {
            AddToBagPopupType addToBagPromotionType = CartPlusHelper.getAddToBagPromotionType(mresp, promotionRuleId);
            AddMoreItems currentPopitem = null;
            // If the promotion lookup fails, currentPopitem stays null and the sheet is still
            // shown.
            if (mresp != null && mresp.getData() != null && mresp.getData().getItemCollection() != null) {
                try {
                    ItemCollection promotionData = CartPlusHelper.getPromotionDataFromRuleId(mresp.getData().getItemCollection(), promotionRuleId);
                    promotionData.getDiscount();
                    currentPopitem = promotionData.getAddMoreItems();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The DEFAULT popup type gets no promotion extras. Every other type also receives the
            // add-more items and the promotion category name.
            if (addToBagPromotionType.name().equals(AddToBagPopupType.DEFAULT.name())) {
                AddToBagBottomSheet bottomSheet = new AddToBagBottomSheet(this.cyvobexImageLoader);
                Bundle mBunlde = new Bundle();
                mBunlde.putParcelable("data", mresp);
                mBunlde.putBoolean("checkout_btn", isBack);
                mBunlde.putString("item_entity_id", siteEntityId);

                bottomSheet.setArguments(mBunlde);
                bottomSheet.show(getSupportFragmentManager(), "AddToBagBottomSheet");
            } else {
                AddToBagBottomSheet bottomSheet = new AddToBagBottomSheet(cyvobexImageLoader);
                Bundle mBunlde = new Bundle();
                mBunlde.putParcelable("data", mresp);
                mBunlde.putParcelable("add_more_items", currentPopitem);
                mBunlde.putBoolean("checkout_btn", isBack);
                mBunlde.putString("item_entity_id", siteEntityId);
                mBunlde.putString("promotion_category_name", categoryName);

                bottomSheet.setArguments(mBunlde);
                bottomSheet.show(getSupportFragmentManager(), "AddToBagBottomSheet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later getIntent() calls see this one rather than the
        // intent that first started the activity.
        setIntent(intent);
        if (intent != null) {
            try {
                // Runs only when the extra is present and true. Resolution is asynchronous, and
                // the listener hands on only a non-empty resolved URL. A missing "deeplink" extra
                // makes Uri.parse throw, and the catch below swallows it.
                if (intent.hasExtra("adjust_new_session") && intent.getBooleanExtra("adjust_new_session", false)) {
                    String deepLinkUrl = intent.getStringExtra("deeplink");

                    Uri adjustPayload = Uri.parse(deepLinkUrl);
                    AdjustDeeplink adjustDeeplink = new AdjustDeeplink(adjustPayload);
                    Adjust.processAndResolveDeeplink(adjustDeeplink, HomeActivity.this, new OnDeeplinkResolvedListener() {
                        @Override
                        public void onDeeplinkResolved(String resolvedURL) {
                            if (!TextUtils.isEmpty(resolvedURL)) {
                                AppIndexingParsing(resolvedURL);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the Adjust branch fired, so the intent's data URI is always examined
        // as well.
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String deepLinkURL = data.toString();
                // URIs containing "deep_link" go through all three deep-link setup paths. Any
                // other URI is parsed directly.
                if (deepLinkURL.contains("deep_link")) {
                    setupDeepLinking();
                    deepLinkBranchIO();
                    deeplinkingDefer();
                } else {
                    AppIndexingParsing(deepLinkURL);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 213 ends handling before any branch, so the current tab's top fragment
        // never receives it and the badge and wishlist counts are not refreshed.
        if (resultCode == 213) {
            return;
        }
        try {
            if (resultCode == RESULT_OK && requestCode == NOTIFICATION_TO_ORDER_HISTORY_RESULT) {
                Fragment fragment = new FragmentOrderHistoryDev();
                Bundle bundle = new Bundle();
                bundle.putString("isfeaured", "0");
                fragment.setArguments(bundle);
                pushFragments(getmCurrentTab(), fragment, true, true);
            } else if (resultCode == RESULT_OK && requestCode == 100) {
                // Stays true if either early return below is taken. It is cleared only once both
                // checks pass.
                isCheckoutJurney = true;
                try {
                    // Merges only when the app-level cart reports a non-null item count above zero
                    // and a guest cart id exists. Any failure is rethrown and caught by the outer
                    // catch, which ends handling without forwarding the result.
                    if (CyvobexApplication.getApplication().getCartPlusModel().getData().getItemsCount() != null && CyvobexApplication.getApplication().getCartPlusModel().getData().getItemsCount() > 0 && !userSharedPreferences.getGuestCartId().isEmpty()) {
                        mergeCartPlus(userSharedPreferences.getGuestCartId(), null);
                    }

                } catch (Exception e){
                    throw new Exception(e);
                }
                // While a cart merge is in progress, the rest of this branch waits.
                if (isMergeCartPlusActive()) return;
                // A logged-in non-guest user with no refresh token stops here.
                if (userSharedPreferences.isUserLogin() && userSharedPreferences.getRefreshToken().isEmpty()
                        && !userSharedPreferences.isGuestUserLogin()) {
                    return;
                }
                Intent deliveryAddressIntent = new Intent(HomeActivity.this, DeliveryAddressActivity.class);
                deliveryAddressIntent.putExtra("grandtotal", data.getStringExtra("grandtotal"));
                isCheckoutJurney = false;
            } else if (resultCode == RESULT_OK && requestCode == 200) {
                Intent addressIntent = new Intent(HomeActivity.this, MyAddressesActivity.class);
                startActivity(addressIntent);
            } else if (resultCode == RESULT_OK && requestCode == 15) {
                ArrayList tvVideoList = data.getParcelableArrayListExtra("Tvlist");
                mSearchString = data.getStringExtra("search_text");
                // A new FragmentTV carrying the searched list is pushed only when a FragmentTV is
                // already on top. Otherwise the list is dropped. The return applies either way.
                if (mStacks.get(mCurrentTab).lastElement() instanceof FragmentTV) {
                    Fragment fragment = new FragmentTV();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("searchvedio", tvVideoList);

                    fragment.setArguments(bundle);
                    pushFragments(mCurrentTab, fragment, false, true);
                }
                return;
            } else if (resultCode == RESULT_OK && requestCode == 59) {

                // Same pattern as the TV search: only a celebrity landing on top is followed by a
                // new one built from the returned filters.
                if (mStacks.get(mCurrentTab).lastElement() instanceof FragmentCelebrityLanding) {
                    Fragment fragment = new FragmentCelebrityLanding();
                    Bundle bundle = new Bundle();
                    bundle.putString("celeb_search_category", data.getStringExtra("celeb_search_category"));
                    bundle.putString("celeb_search_brand", data.getStringExtra("celeb_search_brand"));
                    bundle.putString("celeb_id", data.getStringExtra("celeb_id"));
                    bundle.putString("type", data.getStringExtra("type"));
                    fragment.setArguments(bundle);
                    pushFragments(mCurrentTab, fragment, false, false);
                }
                return;
            } else if (resultCode == RESULT_OK && requestCode == 11) {
                mSearchItem = data.getParcelableExtra("search_object");
                mSearchString = data.getStringExtra("search_text");
                searchTypeABoolean = data.getStringExtra("search_ty");
                if (mTabLayout != null) {
                    if (mTabLayout.getVisibility() == View.VISIBLE) {
                        // Shows the back arrow when the current tab has more than one fragment
                        // stacked, and the hamburger at the tab root. Only applies while the tab
                        // layout is visible.
                        if (mStacks.get(mCurrentTab).size() > 1) {
                            changeHamBurgerMenuButtonWithBackButton();
                        } else {
                            changeBackMenuButtonWithHamBurgerButton();
                        }
                    }
                }
                updateRemoteConfigLogoTop();
                mTextviewToolbarTitle.setTextColor(Color.BLACK);
                loadSearchResult(searchTypeABoolean, false,"");
                return;
            } else if (resultCode ==0 && requestCode == 11) {
                if (mStacks.get(mCurrentTab).size() > 1) {
                    changeHamBurgerMenuButtonWithBackButton();
                } else {
                    changeBackMenuButtonWithHamBurgerButton();
                }
                updateRemoteConfigLogoTop();
                mTextviewToolbarTitle.setTextColor(Color.BLACK);
                return;
            } else if (resultCode == 100) {
                Intent mybaggIntent = new Intent(HomeActivity.this, MyBagNewActivity.class);
                startActivity(mybaggIntent);
                return;
            } else if (requestCode == 111 && !userSharedPreferences.isGuestUserLogin() && userSharedPreferences.isUserLogin()) {
                Bundle bundle = new Bundle();
                Fragment fragment;
                bundle.putString("gift_card_code", giftCardCode);
                fragment = new GiftCardStatic();
                fragment.setArguments(bundle);
                getSupportFragmentManager();
                pushFragments(getmCurrentTab(), fragment, true, true);
                giftCardCode = "";
            }

            // Stops before lastElement(), which throws on an empty Stack. With no fragment on the
            // current tab, nothing is forwarded and the counts below are not refreshed.
            if (mStacks != null && mStacks.get(mCurrentTab).size() == 0) {
                return;
            }

            // Results that reach this point are forwarded to the fragment on top of the current
            // tab's stack. The branches above that return (requests 15, 59 and 11, result code
            // 100) and the early 213 exit never get here.
            if (mStacks != null) {
                mStacks.get(mCurrentTab).lastElement().onActivityResult(requestCode, resultCode, data);
            }

            setBadgeForNotificaiton();
            updatewishlistCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTabHost != null) {
            // Saved only when the tab host exists. The key "LastTab" holds the tab index.
            outState.putInt("LastTab", mTabHost.getCurrentTab());
        }

        Log.d("Tag", "onSaveInstanceState Called");
    }

    /**
     * Switches the toolbar to a back arrow with a text title and updates the accessibility
     * description to match.
     */
    public void changeHamBurgerMenuButtonWithBackButton() {
        try {
            mToolbar.setNavigationIcon(R.drawable.ic_menu_back);
            mImgviewToolbarTitle.setVisibility(View.GONE);
            mTextviewToolbarTitle.setVisibility(View.VISIBLE);
            mToolbar.setNavigationContentDescription(getResources().getString(R.string.back));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (requestCode == 3) {
                // An empty grantResults array means no decision came back, so only the first entry
                // of a non-empty array is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The call is attempted only on devices with telephony.
                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:+96555501234"));
                        // ACTION_CALL needs CALL_PHONE, so the permission is checked again right
                        // before use.
                        if (ContextCompat.checkSelfPermission(this,
                                android.Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) {
                            // FLAG_UPDATE_CURRENT refreshes any existing PendingIntent with
                            // request code 101. FLAG_IMMUTABLE keeps senders from altering the
                            // wrapped intent.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            try {
                                pendingIntent.send();
                            } catch (PendingIntent.CanceledException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            if (requestCode == 100) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getLastLocation();
                }
            }
            if (requestCode == 1) {
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Removes the navigation icon and picks either the logo image or the text title for the tab
     * root.
     */
    public void changeBackMenuButtonWithHamBurgerButton() {
        try {
            mToolbar.setNavigationIcon(null);
            if (mCurrentTab == "tab_home_identifier") {
                mImgviewToolbarTitle.setVisibility(View.VISIBLE);
                mTextviewToolbarTitle.setVisibility(View.GONE);
            } else {
                mImgviewToolbarTitle.setVisibility(View.GONE);
                mTextviewToolbarTitle.setVisibility(View.VISIBLE);
            }

            mToolbar.setNavigationContentDescription(getResources().getString(R.string.sidemenu_button));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception here skips the remaining steps of this block, so their order matters.
        // super.onDestroy() sits in its own try below so that it still runs.
        try {
            presenter.detachView();
            if (mHandleMessageReceiver != null) {
                unregisterReceiver(mHandleMessageReceiver);
            }
            if (mHandlePushMsgReceiver != null) {
                unregisterReceiver(mHandlePushMsgReceiver);
            }
            // Resets all six source fields on the application object to "na" so that values held
            // for this activity do not carry over to later readers.
            if (isToResetSource) {
                CyvobexApplication primaryApplication = (CyvobexApplication) getApplication();
                primaryApplication.primarySource = "na";
                primaryApplication.primaryInternalSourceID = "na";
                primaryApplication.primaryInternalSourceType = "na";
                primaryApplication.secondarySource = "na";
                primaryApplication.secondaryInternalSourceID = "na";
                primaryApplication.secondaryInternalSourceType = "na";
            }
            // Any EventBus exception thrown here is swallowed by the catch below like the other
            // cleanup failures.
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            super.onDestroy();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (EventBusException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Tags the click, then builds the product detail screen. PromotionOfferActivity and
     * MyBagNewActivity host it themselves. Otherwise it is pushed on the current tab with the back
     * arrow shown.
     */
    public void loadProductDetailScreen(BrandProduct product, int position, String categoryId, String celebName,
            String pageType, String listOwner, String clickSource, String clickSourceId, String listName,
            String listId, int promotionRuleId, String celebIdNotToPass, String recommender) {
        try {
            tagProductOnClick(product, pageType, position, listOwner, clickSource, clickSourceId);
            Fragment fragment = new FragmentProductDetails();
            Bundle bundle = new Bundle();
            bundle.putString("product_id", product.getEntityId());
            bundle.putParcelable("product_obj", product);
            bundle.putInt("item_position", position);
            bundle.putString("ProductaddNo", product.getAd_number());
            bundle.putString("list_owner", listOwner);
            bundle.putString("list_name", listName);
            bundle.putString("list_id", listId);
            bundle.putString("PageType", pageType);
            bundle.putInt("promotionRuleId", promotionRuleId);
            bundle.putString("recommender", recommender);
            // Null or empty related products give 0.
            bundle.putInt("related_products_count",
                    product.getRelatedProducts() != null && product.getRelatedProducts().size() > 0
                            ? product.getRelatedProducts().size() : 0);
            // Falls back to the product's exclusive celebrity when no categoryId is given or it is
            // empty.
            if (categoryId != null && !categoryId.isEmpty()) {
                bundle.putString("category_id", categoryId);
            } else {
                bundle.putString("category_id", product.getExclusiveCelebrity());
            }
            bundle.putString("celeb_id_not_to_pass", celebIdNotToPass);
            if (celebName != null) {
                // Removes every "Boutique" and trims, e.g. "Name Boutique" becomes "Name".
                bundle.putString("celeb_name", celebName.replace("Boutique", "").trim());
            }
            fragment.setArguments(bundle);
            if (this instanceof PromotionOfferActivity) {
                ((PromotionOfferActivity) this).addPDP(fragment);
            } else if (this instanceof MyBagNewActivity) {
                ((MyBagNewActivity) this).addPDP(fragment);
            } else {
                pushFragments(getmCurrentTab(), fragment, true, true);
                changeHamBurgerMenuButtonWithBackButton();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
