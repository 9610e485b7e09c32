package com.nornefen.cyvobex.ui.home;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.request.CartRefreshRequest;
import com.nornefen.cyvobex.apicalls.request.RecommendVisibilityRequest;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.apiservices.CyvobexApiServices;
import com.nornefen.cyvobex.event.MesssageEvent;
import com.nornefen.cyvobex.helper.CountryChangeListener;
import com.nornefen.cyvobex.helper.DynamicAddressHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.HomeHelper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.BundleProducts;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.ProductFail;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.toolbar.FragmentToolbar;
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment;
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity;
import com.nornefen.cyvobex.ui.notification.NotificationActivity;
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails;
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@AndroidEntryPoint
public class HomeActivity extends Hilt_HomeActivity implements AdapterView.OnItemClickListener, View.OnClickListener , CountryChangeListener, HomeView, ChatFeedbackBottomSheetFragment.ItemClickListener {

    HomePresenter presenter;


    private TextView textViewCartCount;
    private Toolbar mToolbar;
    private ImageView mImgviewToolbarTitle;
    private TextView mTextviewToolbarTitle;
    private String nameSend;
    private TextView textViewWishlistCount;
    private TextView textViewNotificationCount;
    @Inject
    UserSharedPreferences userSharedPreferences;

    Bundle bundle;
    List<BundleProducts> bundleProducts;

    private MyBag bag;

    private boolean isToResetSource;
    private boolean isToShopping;

    public void loadProductDetailTV(BrandProduct product, int position, String catId, String tvId, String tagSource,
                                      String tagSourceId, String tvName) {

        try {
            // Tagging runs before the screen opens, so the click is tagged even if the fragment
            // push then fails.
            tagProductOnClick(product, "TV", position, "TV", tagSource, tagSourceId);

            Fragment productDetailFragment = new FragmentProductDetails();
            Bundle bundle3 = new Bundle();
            bundle3.putString("product_id", product.getEntityId());
            bundle3.putString("list_name", tvName);
            bundle3.putString("list_owner", tvName);
            bundle3.putString("list_id", tvId);
            bundle3.putParcelable("product_obj", product);
            // Only null falls back to the product's exclusive celebrity. An empty catId is passed
            // through as is, unlike the overloads below, which skip null or empty.
            if (catId != null) {
                bundle3.putString("category_id", catId);
            } else {
                bundle3.putString("category_id", product.getExclusiveCelebrity());
            }
            // Example: a related list of 3 gives 3. A null or empty list gives 0.
            bundle3.putInt("related_products_count", (product.getRelatedProducts() != null && product.getRelatedProducts().size() > 0) ? product.getRelatedProducts().size() : 0);
            bundle3.putString("tvid", tvId);

            productDetailFragment.setArguments(bundle3);

            pushFragments(getmCurrentTab(), productDetailFragment, true, true);
            changeHamBurgerMenuButtonWithBackButton();
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }



    public void loadProductDetailScreenForBanner(String prodIdtoOpen) {
        try {
            Fragment productDetailFragment = new FragmentProductDetails();
            Bundle bundle3 = new Bundle();
            bundle3.putString("product_id", prodIdtoOpen);
            bundle3.putString("ScreenName", nameSend);
            productDetailFragment.setArguments(bundle3);

            pushFragments(getmCurrentTab(), productDetailFragment, true, true);
            changeHamBurgerMenuButtonWithBackButton();
        } catch (IllegalStateException ed) {
            ed.printStackTrace();
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    public void loadProductDetailScreenForBanner(String prodIdtoOpen, String category_id) {
        try {
            Fragment productDetailFragment = new FragmentProductDetails();
            Bundle bundle3 = new Bundle();
            bundle3.putString("product_id", prodIdtoOpen);
            // The key is omitted rather than stored empty, so the details fragment sees no
            // category at all.
            if (category_id != null && !category_id.isEmpty()) {
                bundle3.putString("category_id", category_id);
            }
            bundle3.putString("ScreenName", nameSend);
            productDetailFragment.setArguments(bundle3);

            pushFragments(getmCurrentTab(), productDetailFragment, true, true);

            changeHamBurgerMenuButtonWithBackButton();
        } catch (IllegalStateException ed) {
            ed.printStackTrace();
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    /**
     * Each menu item looked up here must exist in the menu. findItem returns null for a missing
     * id, and the getActionView call on it would then throw.
     */
    public FragmentToolbar build(Menu menu) {
        MenuItem menuItemWishlist = menu.findItem(R.id.menu_wishlist);
        View viewWishlist = menuItemWishlist.getActionView();
        viewWishlist.findViewById(R.id.wishlist_main);
        textViewWishlistCount = viewWishlist.findViewById(R.id.wishlist_badge);

        MenuItem menuItemCart = menu.findItem(R.id.menu_cart);
        View viewCart = menuItemCart.getActionView();
        viewCart.findViewById(R.id.bag_main);
        textViewCartCount = viewCart.findViewById(R.id.bag_badge);
        // Only the cart badge gets the rounded SF Pro typeface.
        textViewCartCount.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        // Returning false leaves the click unconsumed, so normal menu handling still runs after
        // the bag screen is started.
        menuItemCart.setOnMenuItemClickListener((MenuItem item) -> {
            Intent intent = new Intent(HomeActivity.this, MyBagNewActivity.class);
            startActivity(intent);

            return false;
        });

        MenuItem menuNotification = menu.findItem(R.id.menu_notification);
        View notification_bell_view = menuNotification.getActionView();
        notification_bell_view.findViewById(R.id.notification_bell);
        // Same unconsumed-click behaviour as the cart item, here opening notifications.
        menuNotification.setOnMenuItemClickListener((MenuItem item) -> {
            Intent intent = new Intent(HomeActivity.this, NotificationActivity.class);
            startActivity(intent);
            return false;
        });
        textViewNotificationCount = notification_bell_view.findViewById(R.id.notification_badge);

        MenuItem filter_view = menu.findItem(R.id.menu_filter_view);
        filter_view.getActionView().findViewById(R.id.menuFilter);
        filter_view.getActionView().findViewById(R.id.filterTitle);

        return new FragmentToolbar.Builder()
                .setMenuShare(menu.findItem(R.id.menu_share))
                .setMenuGridList(menu.findItem(R.id.menu_grid_list))
                .setMenuFilterTV(menu.findItem(R.id.menu_filter_tv))
                .setMenuWishList(menu.findItem(R.id.menu_wishlist))
                .setMenuBag(menu.findItem(R.id.menu_cart))
                .setMenuSearch(menu.findItem(R.id.menu_search))
                .setMenuNotification(menu.findItem(R.id.menu_notification))
                .setMenuSettings(menu.findItem(R.id.menu_settings))
                .setToolBar(mToolbar)
                .setWishlistCount(textViewWishlistCount)
                .setCartCount(textViewWishlistCount)
                .setNotificationCount(textViewNotificationCount)
                .setToolBarTitle(mTextviewToolbarTitle)
                .setToolBarLogo(mImgviewToolbarTitle)
                .setMenuFilter(menu.findItem(R.id.menu_filter_view))
                .build();
    }


    /**
     * Flags the details screen as opened from the wishlist. No list or category data is passed.
     */
    public void loadProductDetailScreenForBannerwishlist(String prodIdtoOpen) {
        try {
            Fragment productDetailFragment = new FragmentProductDetails();
            Bundle bundle3 = new Bundle();
            bundle3.putString("product_id", prodIdtoOpen);
            bundle3.putBoolean("open_from_wishlist", true);
            productDetailFragment.setArguments(bundle3);

            pushFragments(getmCurrentTab(), productDetailFragment, true, true);
            changeHamBurgerMenuButtonWithBackButton();
        } catch (IllegalStateException ed) {
            ed.printStackTrace();
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    /**
     * related_products_count and celeb_id_not_to_pass are passed through unchanged. category_id is
     * added only when it is non-empty.
     */
    public void loadProductDetailScreenForBanner(String prodIdtoOpen, String category_id, int position,
                                                 String listName, String listId, int promotionRuleId,
                                                 boolean isFromNativeDisplay, int related_products_count,
                                                 String celeb_id_not_to_pass) {
        try {

            Fragment productDetailFragment = new FragmentProductDetails();
            Bundle bundle3 = new Bundle();
            bundle3.putString("product_id", prodIdtoOpen);
            bundle3.putInt("item_position", position);
            bundle3.putString("list_name", listName);
            bundle3.putString("list_id", listId);
            bundle3.putInt("promotionRuleId", promotionRuleId);
            bundle3.putBoolean("isFromNativeDisplay", isFromNativeDisplay);

            if (category_id != null && !category_id.isEmpty()) {
                bundle3.putString("category_id", category_id);
            }
            bundle3.putString("celeb_id_not_to_pass", celeb_id_not_to_pass);
            bundle3.putInt("related_products_count", related_products_count);
            productDetailFragment.setArguments(bundle3);

            Log.d("Tag", "Fragment Transaction Commit");
            pushFragments(getmCurrentTab(), productDetailFragment, true, true);
            changeHamBurgerMenuButtonWithBackButton();
        } catch (IllegalStateException ed) {
            ed.printStackTrace();
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    public void loadProductDetailScreenForBannerss(String prodIdtoOpen, String category_id, int position, String celeb_id, String listName, String listId, String ProductaddNo, String celebName) {
        try {

            Fragment productDetailFragment = new FragmentProductDetails();
            Bundle bundle3 = new Bundle();
            bundle3.putString("product_id", prodIdtoOpen);
            bundle3.putString("list_name", listName);
            bundle3.putString("list_id", listId);
            bundle3.putInt("item_position", position);
            bundle3.putString("celeb_name", celebName);
            bundle3.putString("ProductaddNo", ProductaddNo);
            if (category_id != null && !category_id.isEmpty()) {
                bundle3.putString("category_id", category_id);
            }
            productDetailFragment.setArguments(bundle3);

            // Inside PromotionOfferActivity the details screen goes through addPDP instead of the
            // current tab, and the menu button is left unchanged.
            if (this instanceof PromotionOfferActivity) {
                ((PromotionOfferActivity) HomeActivity.this).addPDP(productDetailFragment);
            } else {
                pushFragments(getmCurrentTab(), productDetailFragment, true, true);
                changeHamBurgerMenuButtonWithBackButton();
            }
        } catch (IllegalStateException ed) {
            ed.printStackTrace();
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    public void loadProductDetailScreenForBanner(String prodIdtoOpen, String category_id, int position, String celeb_id, String listName, String listId) {
        try {

            Fragment productDetailFragment = new FragmentProductDetails();
            Bundle bundle3 = new Bundle();
            bundle3.putString("product_id", prodIdtoOpen);
            bundle3.putString("list_name", listName);
            bundle3.putString("list_id", listId);
            bundle3.putInt("item_position", position);
            if (category_id != null && !category_id.isEmpty()) {
                bundle3.putString("category_id", category_id);
            }
            productDetailFragment.setArguments(bundle3);

            // Same routing as above: PromotionOfferActivity takes the fragment through addPDP.
            if (this instanceof PromotionOfferActivity) {
                ((PromotionOfferActivity) HomeActivity.this).addPDP(productDetailFragment);
            } else {
                pushFragments(getmCurrentTab(), productDetailFragment, true, true);
                changeHamBurgerMenuButtonWithBackButton();
            }
        } catch (IllegalStateException ed) {
            ed.printStackTrace();
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    @Override
    public void countryFlagClicked(Country countryList) {
        try {
            // The country is saved before the visibility request and cart refresh, so both read
            // the new country from preferences.
            userSharedPreferences.setCountry(countryList.countryCode);
            isToResetSource = false;
            userSharedPreferences.setCartRefreshing(false);
            startLoadingBlockUI();
            // google_map_address is a Boolean. Null and false both disable the map, so the map is
            // enabled only when it is explicitly true.
            if (countryList.google_map_address != null) {
                if (countryList.google_map_address) {
                    userSharedPreferences.setMapEnable(countryList.google_map_address);
                } else {
                    userSharedPreferences.setMapEnable(false);
                }
            } else {
                userSharedPreferences.setMapEnable(false);
            }
            RecommendVisibilityRequest request = new RecommendVisibilityRequest();
            request.setAppVersion("1.0");
            request.setCountryCode(countryList.countryCode);
            // English is the default. Arabic mode switches the request to "ar".
            request.setLanguage("en");
            if (userSharedPreferences.isArabicMode()) {
                request.setLanguage("ar");
            }
            presenter.getRecommendedVisibility(request, userSharedPreferences);
            refreshCartOnCountryChange(countryList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With items in the bag, their SKUs go to the presenter for a refresh in the new country. With
     * an empty bag, the country and currency are saved here and HomeActivity restarts with
     * launch=true and source_reset=false.
     */
    private void refreshCartOnCountryChange(Country countryList) {
        List<MyBagItemDetails> cartItems = bag.getAllcartitems(this);
        // Replaced with a fresh empty list on every country change, even when the bag is empty.
        bundleProducts = new ArrayList<>();
        try {
            if (cartItems != null && cartItems.size() > 0) {
                StringBuilder stringBuilderPid = new StringBuilder();
                for (MyBagItemDetails cart : cartItems) {
                    // A comma is added only once the builder holds text, so there is never a
                    // leading comma. Example: SKUs A1, B2, C3 give "A1,B2,C3".
                    if (stringBuilderPid.length() > 0) {
                        stringBuilderPid.append("," + cart.getProductSKU());
                    } else {
                        stringBuilderPid.append(cart.getProductSKU());
                    }
                }

                String pid = stringBuilderPid.toString();
                // pid can still be empty when every SKU is empty. In that case no refresh request
                // is sent.
                if (pid.length() > 0) {
                    CartRefreshRequest cartRefreshRequest = new CartRefreshRequest();
                    cartRefreshRequest.countryCode = countryList.countryCode;
                    cartRefreshRequest.pid = pid;
                    presenter.getNewRefreshCartItem(userSharedPreferences, cartRefreshRequest, cartItems, countryList, this);
                }

                try {
                    // The failed-product list is cleared whether or not a refresh request was
                    // sent.
                    final ArrayList<ProductFail> products_fail = getProducts_fail();
                    if (products_fail != null)
                        products_fail.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Loading started in countryFlagClicked is stopped here only on the empty-bag
                // path.
                stopLoading();
                userSharedPreferences.setCountry(countryList.countryCode);
                userSharedPreferences.setCurrencyCode(countryList.currencyCode);
                try {
                    Country country = bag.saveCurrentCuntryInfo();
                    if (country != null) {
                        //save
                        String jsonString = new Gson().toJson(country);
                        userSharedPreferences.setCurrentCountryInfo(jsonString);
                    }
                } catch (Exception ed) {
                    ed.printStackTrace();
                }

                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("launch", true);
                intent.putExtra("source_reset", false);
                startActivity(intent);
                // Finishing after the restart keeps only the new HomeActivity instance in place
                // for this task entry.
                finish();
            }
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    public void guestUserAddressMigrate() {
        try {
            // "OM" is in this fixed list, so every call sets the guest address migrate flag to
            // false once. The other codes change nothing.
            String[] requiredCountryList = {"KW", "BH", "AE", "QA", "SA", "OM"};
            for (int index = 0; index < requiredCountryList.length; index++) {
                String countryCode = requiredCountryList[index];
                if (countryCode.equals("OM")) {
                    userSharedPreferences.setGuestUserAddressMigrate(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers these handlers on the main thread, so they can update views and start
     * requests directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.callGetCartApi cartApi) {

        try {
            if (cartApi != null) {
                if (cartApi.isCallGetCartApi()) {
                    refreshCartList();
                }
            }
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.callGetWishlistCountApi wishlistCountApi) {

        try {
            if (wishlistCountApi != null) {
                if (wishlistCountApi.isCallGetWishlistCountApi()) {
                    // The wishlist count is requested only for logged-in users who are not guests.
                    if (userSharedPreferences.isUserLogin() && !userSharedPreferences.isGuestUserLogin()) {
                        getWishlistCount("");
                    }
                }
            }
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.RefreshWishListCount event_msg) {

        try {
            // A null event or a false flag leaves the wishlist badge unchanged.
            if (event_msg != null && event_msg.isToRefreshWishListCount) {
                updatewishlistCount();
            }
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.Shopping shopping) {
        // isToShopping is set before switching to tab 0, so it already reads true while the tab
        // change runs.
        if (shopping != null&&shopping.isToShopping()) {
            isToShopping =true;
        setCurrentTab(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.IsForceLogout isForceLogout) {
        try {
            if (isForceLogout != null) {
                if (isForceLogout.isForceLogout) {
                    if (!isForceLogout.isHandled) {
                        // The event object is marked handled before the token request goes out. If
                        // the same event reaches this handler again, it requests no second guest
                        // cart token.
                        isForceLogout.isHandled = true;
                        getGuestCartToken();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getGuestCartToken() {
        try {
            // The service is created per call from the guest-cart Retrofit client, so each force
            // logout builds its own request.
            Retrofit retrofit = ApiClient.getGuestCartToken();
            CyvobexApiServices cyvobexApiServices = retrofit.create(CyvobexApiServices.class);
            Call<ResponseBody> call = cyvobexApiServices.getGuestCartToken();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    // Only 2xx responses are handled. Non-2xx responses and network failures
                    // change neither the badge nor the stored guest cart id.
                    if (response.isSuccessful()) {
                        onGuestCartTokenApiSuccess(response);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onGuestCartTokenApiSuccess(retrofit2.Response<ResponseBody> response) {
        try {
            // The badge is zeroed first, so it reads 0 even when the body is null or the status is
            // not success.
            updateBadgeCount(0);
            if (response.body() != null) {
                // An OkHttp body can be read only once, so the text is taken here a single time. A
                // body that is not a JSON object throws JSONException, which is caught below.
                JSONObject jsonObject = new JSONObject(response.body().string());
                JsonObject guestCartTokenObject = new Gson().fromJson(jsonObject.toString(), JsonObject.class);
                if (guestCartTokenObject.has("status")) {
                    // The token is stored only when status.success reads exactly "true". Any other
                    // value leaves the saved guest cart id as it was.
                    if ((DynamicAddressHelper.getKeyValue(HomeHelper.getJsonObject(guestCartTokenObject, "status"), "success")).equals("true")) {
                        if (guestCartTokenObject.has("data")) {
                            String guestCartToken = DynamicAddressHelper.getKeyValue(HomeHelper.getJsonObject(guestCartTokenObject, "data"), "guestCartId");
                            userSharedPreferences.setGuestCartId(guestCartToken);
                            userSharedPreferences.getGuestCartId();
                            // This must run before setCartPlusModel(null) below. Otherwise
                            // resetForceSession would always receive null instead of the current
                            // cart model.
                            resetForceSession(getCartPlusModel());
                        }
                    }
                }
            }
            // Runs after any parsed body, whether or not it held a success status or data. The
            // cart model and badge text are cleared in every such case.
            setCartPlusModel(null);
            setMyBagbadgecount("");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
