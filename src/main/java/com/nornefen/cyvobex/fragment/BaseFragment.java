/*
 * Gives the app's screens a shared abstract Fragment base that caches the host HomeActivity, a
 * MyBag helper, a loader dialog and the push gender, and offers helpers for toasts, dialogs, the
 * keyboard, EventBus registration and banner navigation. Wishlist additions go through
 * addToWishList or addToWishListSearchProduct. Each validates the auth token, sends the add
 * request with Retrofit, and on a successful reply updates the wishlist through MyBag, the badge
 * count, the caller's listeners and the analytics fired by the fireEventForAddToWishList
 * overloads. Those overloads in turn push the wishlist ids to the Insider user. A 401 reply
 * fetches a new token and repeats the request through addToWishList. onCreate must run before
 * getPushGender reads preferences, and helpers that use mActivity need the host to be a
 * HomeActivity.
 */
package com.nornefen.cyvobex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.activity.SocialMedia;
import com.nornefen.cyvobex.event.MesssageEvent;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.NetworkDetector;
import com.nornefen.cyvobex.helper.ScreenUtils;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.WislistListner;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment;
import com.nornefen.cyvobex.landing.landinglistener.ApiCallback;
import com.nornefen.cyvobex.model.AddWishListRequest;
import com.nornefen.cyvobex.model.AddtoCartResponse;
import com.nornefen.cyvobex.model.Banner;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.ImpressionModelObject;
import com.nornefen.cyvobex.model.LandingCategory;
import com.nornefen.cyvobex.model.LandingResponse;
import com.nornefen.cyvobex.model.ProductDetail;
import com.nornefen.cyvobex.reporting.event.model.adjust.WishlistEventData;
import com.nornefen.cyvobex.reporting.insider.model.InsiderAddWishlistModel;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiInterface;
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity;
import com.nornefen.cyvobex.ui.MyDialog;
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment;
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding;
import com.nornefen.cyvobex.ui.home.HomeActivity;
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderIdentifiers;
import com.useinsider.insider.InsiderUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses inherit lifecycle wiring that fills mActivity in onAttach, onCreate and
 * onViewCreated. Many methods wrap their work in try/catch and only print the stack trace, so
 * failures are not reported back to the caller.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Assigned only when the host activity is a HomeActivity; otherwise it stays null, and the
     * helpers that go through it need a HomeActivity host.
     */
    public HomeActivity mActivity;
    /**
     * Created in onCreate; its wishListCount, getWishList and addWishListItem calls drive the
     * badge count and the wishlist ids sent to Insider.
     */
    public MyBag bagHelper;
    /**
     * Written by setmClassName; no other method in this class reads it.
     */
    public String mClassName;
    /**
     * Found by setmClassName under R.id.swiperefresh; it is null when the view has no such child,
     * and refreshOnPull then does nothing.
     */
    public SwipeRefreshLayout mSwipeRefresh;
    /**
     * Sent as the NAME extra and used in the screen tag when an inappbrowser banner opens; it
     * stays empty unless a subclass sets it.
     */
    public String kCelebrityName = "";
    public boolean isToPerformDi = false;
    public boolean isNetworkUiEnable = true;
    /**
     * Created in onCreate; only getPushGender reads it.
     */
    private UserSharedPreferences preferences;

    /**
     * Holds the last reply body from either wishlist add call; the success branch reads its first
     * element.
     */
    private List<AddtoCartResponse> addtoCartResponse;

    /**
     * Gender key used for requests and analytics. onCreate takes it from a non-empty push_gender
     * argument; otherwise getPushGender fills it lazily from preferences. getStoreValue branches
     * on whether it is null.
     */
    public String pushGender = null;
    /**
     * A single loader dialog instance made in onCreate and reused by showDialog and hideDialog.
     */
    private DialogFragment newFragment;

    // Stores the fragment name and hooks pull-to-refresh on the view's swipe layout.
    public void setmClassName(final String className, View v, updateDataOnPullToRefreshOnFragmentInterface pullInstance) {
        // Needs mActivity, because refreshOnPull reads the spinner colour through it. A failure
        // here is caught and leaves the refresh listener unset.
        try {
            mClassName = className;
            mSwipeRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);
            refreshOnPull(pullInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the MyBag wishlist count as text to the host badge; for example, a count of 3 becomes
     * "3". Needs bagHelper and mActivity from onCreate.
     */
    void setBadgeCount() {
        try {
            String category = "" + bagHelper.wishListCount(mActivity);
            mActivity.setTvwishlistbadgecount(category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Left empty without calling super, so a result reaches a subclass only if that subclass
     * overrides this method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Order matters: mActivity, bagHelper and preferences must exist before the helpers and
     * getPushGender are used, and layoutLanguageSetup needs getActivity() to be non-null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (getActivity() instanceof HomeActivity)
                mActivity = (HomeActivity) getActivity();
            bagHelper = new MyBag();

            newFragment = MyDialog.newInstance();
            layoutLanguageSetup();
            preferences = new UserSharedPreferences();

            Bundle bundle = getArguments();
            if (bundle != null) {
                // A non-empty push_gender argument replaces the preference value that
                // getPushGender would otherwise load. An empty or missing argument leaves
                // pushGender null.
                String pushGender = bundle.getString("push_gender");
                if (!TextUtils.isEmpty(pushGender)) {
                    this.pushGender = pushGender;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Repeats the HomeActivity cast so mActivity is set once the view exists.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        try {
            super.onViewCreated(view, savedInstanceState);
            if (getActivity() instanceof HomeActivity)
                mActivity = (HomeActivity) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called onAttach() - before onCreate()
     */
    @Override
    public void onAttach(Context context) {
        // Fills mActivity as soon as the host is known, so the field is ready for the onCreate
        // work.
        try {
            super.onAttach(context);
            if (getActivity() instanceof HomeActivity)
                mActivity = (HomeActivity) getActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //Refresh the screen when touched upside on screen
    public void refreshOnPull(updateDataOnPullToRefreshOnFragmentInterface pullInstance) {
        // The refresh listener only forwards to pullInstance. Nothing here calls
        // setRefreshing(false), so the implementation must end the spinner itself.
        try {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setColorSchemeColors(mActivity.getColorFromResourceId(R.color.colorFilterSelect));
                mSwipeRefresh.setOnRefreshListener(() -> {
                    try {
                        pullInstance.updateDataOnFragmentPullToRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Implemented by screens that reload their data on a pull gesture, and passed in through
     * setmClassName.
     */
    public interface updateDataOnPullToRefreshOnFragmentInterface {
        void updateDataOnFragmentPullToRefresh();
    }

    //get resource string from id
    public String rs(int id) {
        // Returns "" instead of throwing when resources can't be reached, for example when
        // getResources fails because the fragment is detached.
        String string = "";
        try {
            string = getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Shows the no-network toast only while the fragment is attached and only when NetworkDetector
     * reports no connection; in every other case the method returns quietly.
     */
    public void onWSFailure(Throwable t) {
        try {
            if (isAdded() && mActivity != null)
                if (!new NetworkDetector(mActivity).hasNetworkConnection())
                    showToast(rs(R.string.alert_message_no_network_connection));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a list holding one ImpressionModelObject built from the arguments, or an empty list
     * if building it fails. The page argument is stored as pageName.
     */
    public ArrayList<ImpressionModelObject> createEcommerceImpressionForItem(
            String promoID, String creativeName, String promoName,
            String promotionType, String pageSlot, String creativeSlot, String page, String promotionName) {
        ArrayList<ImpressionModelObject> arr = new ArrayList<>();
        try {
            ImpressionModelObject impressionFields = new ImpressionModelObject();

            impressionFields.promoID = promoID;
            impressionFields.promoName = promoName;
            impressionFields.creativeName = creativeName;
            impressionFields.promotionType = promotionType;
            impressionFields.pageSlot = pageSlot;
            impressionFields.creativeSlot = creativeSlot;
            impressionFields.pageName = page;
            impressionFields.promotionName = promotionName;
            arr.add(impressionFields);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Forwards the search text to productSearchEventTracking on the host's analytics handler. A
     * missing activity or handler ends in a printed stack trace only.
     */
    void fireEventForProductSearch(String searchString) {
        try {
            try {
                mActivity.analyticsHandler.getFirebaseBTQAnalytics().productSearchEventTracking(searchString);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void fireEventForProductSearchResult(String searchString) {
        try {

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops null and blank entries from a non-empty list; for example, ["12", " ", null, "7"]
     * gives ["12", "7"], and a list of only blanks gives an empty array. A null or empty list
     * gives a one-element array holding the text "null". The method returns null only if the
     * stream step throws.
     */
    public static String[] toStringArrayOrNull(List<String> list) {
        try {
            if (list != null && !list.isEmpty()) {
                return list.stream()
                        .filter(s -> s != null && !s.trim().isEmpty())
                        .toArray(String[]::new);
            }
            return new String[]{"null"};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Publishes the current wishlist ids to the Insider user as the wishlist_product_ids array
     * attribute. The user is identified by email when the host's preferences hold a non-empty one.
     */
    private void setWishListIdsProperty(List<String> wishListIds) {
        try {
            final String[] stringWishList = toStringArrayOrNull(wishListIds);
            InsiderUser insiderUser = Insider.Instance.getCurrentUser();
            String emailId = null;
            if (mActivity.getUPSPreferences() != null) {
                emailId = mActivity.getUPSPreferences().getEmailId();
            }

            InsiderIdentifiers insiderIdentifiers = new InsiderIdentifiers();

            if (emailId != null && !emailId.isEmpty()) {
                insiderIdentifiers.addEmail(emailId);
            }

            // The login callback only writes a log line. The attribute below is set right after
            // login is called, not from inside the callback.
            insiderUser.login(insiderIdentifiers, result ->
                    Log.d("InsiderAttr", "wishlist_product_ids=" + Arrays.toString(stringWishList)));

            insiderUser.setCustomAttributeWithArray("wishlist_product_ids", stringWishList);
            Log.d("TAG", "wishlist_product_ids_base=" + Arrays.toString(stringWishList));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Listing-page variant. It passes the add to the handler getters on mActivity.analyticsHandler
     * in turn, refreshes the Insider id attribute, and then sends the parsed product id. An
     * exception in any step is caught and skips every step after it.
     */
    public void fireEventForAddToWishList(BrandProduct nameValuePair, int position, String gender, String storeValue, String source, String typeOfPageClicked,
                                          String cateorySlug, String cateoryId, String searchString, String productPrice) {
        try {
            try {
                mActivity.analyticsHandler.getFirebaseBTQAnalytics().addToWishListEventTracking(nameValuePair, position, gender, storeValue, source, typeOfPageClicked,
                        cateorySlug, cateoryId);
                WishlistEventData wishlistEventData = new WishlistEventData().mapToWishlistEventData(nameValuePair, gender, storeValue, source, typeOfPageClicked,
                        cateorySlug, cateoryId, mActivity.getUserSharedPreferences(), mActivity.getUPSPreferences(), searchString,productPrice);
                mActivity.analyticsHandler.getAdjustAnalytics().addToWishListAdjustEventTracking(wishlistEventData);


                InsiderAddWishlistModel insiderAddWishlistModel = InsiderAddWishlistModel.Companion
                        .from(nameValuePair, position, gender, storeValue, source,
                                typeOfPageClicked, cateorySlug, cateoryId, mActivity.getUserSharedPreferences());

                mActivity.analyticsHandler.getInsiderAnalytics().trackDefaultAddToWishlistInsider(insiderAddWishlistModel);

                // Reads the wishlist after the add callers have run their addWishListItem step.
                setWishListIdsProperty(bagHelper.getWishList(mActivity));


                String productId = insiderAddWishlistModel.getProduct_id();
                // Zero is sent when the id is missing or not a whole number. For example, " 1234 "
                // trims to 1234, while "A12" fails to parse, is printed, and leaves the value at
                // 0.
                int product_id = 0;
                if (productId != null && !productId.trim().isEmpty()) {
                    try {
                        product_id = Integer.parseInt(productId.trim());
                    } catch (NumberFormatException e) {
                        System.out.println("Invalid product id: " + productId);
                    }
                }
                mActivity.analyticsHandler.getBtqAnalytics().trackProductWishlisted(product_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Product-detail variant. The Insider model comes from fromPDP, and when that returns null the
     * Insider, BTQ and id-attribute steps are all skipped, while the first two handler events
     * still go out.
     */
    public void fireEventForAddToWishList(String gender, String storeValue, String source, String typeOfPageClicked,
                                          String cateorySlug, String cateoryId, String sortValue, ProductDetail nameValuePair, int position, final String tab,
                                          final String subTab, final String innersubTab,
                                          final String innerMostTab, String categoryAttributes, String categoryName, String searchString,String productPrice) {
        try {
            try {
                mActivity.analyticsHandler.getFirebaseBTQAnalytics().addToWishListEventTracking(gender, storeValue, source, typeOfPageClicked,
                        cateorySlug, cateoryId, sortValue, nameValuePair, position, tab, subTab, innersubTab, innerMostTab, categoryAttributes, categoryName);
                WishlistEventData wishlistEventData = new WishlistEventData().mapToWishlistEventData(gender, storeValue, source, typeOfPageClicked,
                        cateorySlug, cateoryId, sortValue, nameValuePair, tab, subTab, innersubTab, innerMostTab, categoryAttributes, categoryName,
                        mActivity.getUserSharedPreferences(), mActivity.getUPSPreferences(), searchString,productPrice);
                mActivity.analyticsHandler.getAdjustAnalytics().addToWishListAdjustEventTracking(wishlistEventData);

                InsiderAddWishlistModel insiderAddWishlistModel = InsiderAddWishlistModel.Companion
                        .fromPDP(nameValuePair, position, tab, subTab, innersubTab, innerMostTab, categoryAttributes, categoryName,
                                mActivity.getUserSharedPreferences());
                if (insiderAddWishlistModel != null) {

                    mActivity.analyticsHandler.getInsiderAnalytics().trackDefaultAddToWishlistInsider(insiderAddWishlistModel);

                    String productId = insiderAddWishlistModel.getProduct_id();
                    int product_id = 0;
                    if (productId != null && !productId.trim().isEmpty()) {
                        try {
                            product_id = Integer.parseInt(productId.trim());
                        } catch (NumberFormatException e) {
                            System.out.println("Invalid product id: " + productId);
                        }
                    }
                    mActivity.analyticsHandler.getBtqAnalytics().trackProductWishlisted(product_id);

                    // Here the id attribute is refreshed after the product-id event, the reverse
                    // of the order in the listing-page overload.
                    setWishListIdsProperty(bagHelper.getWishList(mActivity));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the menu text and page type to selectingContentEventTracking; a failure only prints
     * a stack trace.
     */
    public void fireEventForSelectingContent(String menuText, String typeOfPageClicked) {
        try {
            try {
                mActivity.analyticsHandler.getFirebaseBTQAnalytics().selectingContentEventTracking(menuText, typeOfPageClicked);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a custom-view toast from R.layout.toast_layout, stretched across the bottom and
     * raised by one 13.75th of the screen height. On a 2200 px tall screen the offset is 2200 /
     * 13.75 = 160 px. Needs a context, so on a detached fragment the method ends in the caught
     * exception.
     */
    void showToast(String message) {
        try {
            Toast toast = new Toast(getContext());
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View toastView = inflater.inflate(R.layout.toast_layout, null);
            TextView text = (TextView) toastView.findViewById(R.id.tvMessage);
            text.setText(message);
            text.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, (int) (getContext().getResources().getDisplayMetrics().heightPixels / 13.75));
            toast.setView(toastView);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one item to the wishlist. Local state, analytics, the badge and the listeners are
     * updated only when the reply's first element carries at least one message. The blocking
     * loader starts only for a non-null request; a null request still validates the token but
     * sends nothing.
     */
    public void addToWishList(Context mContext, AddWishListRequest addWishListRequests, BrandProduct nameValuePair,
                              int position, String source, String typeOfPageClicked, String cateorySlug, WislistListner wishListCaller, String searchString, ApiCallback apiCallback) {
        if (addWishListRequests != null) {
            mActivity.startLoadingBlockUI();
        }
        // All the request work below runs inside the callback given to validateAuthToken, not
        // directly in this method's body.
        ApiClient.validateAuthToken(isSuccessful -> {

            if (isSuccessful) {
                if (addWishListRequests != null)
                    try {
                        Log.i("WL Item add to cart", addWishListRequests.lang + addWishListRequests.productId + addWishListRequests.qty);
                        // The client is built on each call from the host country code and the push
                        // gender, so both must be available before an add.
                        ApiInterface apiInterface = ApiClient.getV2ClientWishlistNew(mActivity.mCountryCode, getPushGender()).create(ApiInterface.class);
                        Call<List<AddtoCartResponse>> addtoWishlist = apiInterface.addToWishList(addWishListRequests);
                        addtoWishlist.enqueue(new Callback<List<AddtoCartResponse>>() {
                            @Override
                            public void onResponse(Call<List<AddtoCartResponse>> call, Response<List<AddtoCartResponse>> response) {

                                if (response.isSuccessful()) {
                                    addtoCartResponse = response.body();
                                    mActivity.stopLoading();

                                    // The success branch keys off the first element's message
                                    // list. A null body or an empty message list stops the loader
                                    // and does nothing more.
                                    if (addtoCartResponse != null && addtoCartResponse.get(0).message != null && addtoCartResponse.get(0).message.size() > 0) {
                                        if (addtoCartResponse.get(0).wishlist_item != null) {
                                            bagHelper.addWishListItem(mActivity, addtoCartResponse.get(0).wishlist_item);
                                        }

                                        // The category id and price are passed as empty strings,
                                        // so the analytics receive no values for them from this
                                        // path.
                                        fireEventForAddToWishList(nameValuePair, position, getPushGender(), getStoreValue(), source, typeOfPageClicked, cateorySlug, "", searchString, "");
                                        String count = "" + bagHelper.wishListCount(mActivity);
                                        mActivity.setTvwishlistbadgecount(count);


                                        // The listener and apiCallback are both optional, and both
                                        // are notified only after the badge is updated.
                                        if (wishListCaller != null) {
                                            wishListCaller.itemAdded(true, "", null);
                                        }
                                        if (apiCallback != null) {
                                            apiCallback.onSuccess();
                                        }
                                        try {
                                            MesssageEvent.RefreshWishListScreen messsageEvent = new MesssageEvent.RefreshWishListScreen();
                                            messsageEvent.isToRefreshWishListScreen = true;
                                            // Posted as a sticky event so that a wishlist screen
                                            // registering later still receives the refresh
                                            // request.
                                            EventBus.getDefault().postSticky(messsageEvent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // The toast shows the first server message.
                                        showToast(addtoCartResponse.get(0).message.get(0));
                                    }
                                } else if (response != null && response.code() == 401) {
                                    // On a 401 the token is fetched again, and if that succeeds
                                    // the whole add repeats. The repeat passes null for
                                    // wishListCaller and searchString, so that listener is not
                                    // told and the search text is not sent; apiCallback is kept.
                                    // The repeated call starts the loader again.
                                    ApiClient.getAuthToken(isSuccessful -> {
                                        if (isSuccessful) {
                                            addToWishList(mContext, addWishListRequests, nameValuePair, position, source, typeOfPageClicked, cateorySlug, null, null, apiCallback);
                                        }
                                    });

                                } else {
                                    // Any other HTTP error only stops the loader and shows no
                                    // message.
                                    mActivity.stopLoading();
                                }
                            }

                            @Override
                            public void onFailure(Call<List<AddtoCartResponse>> call, Throwable t) {
                                // Transport failures, unlike HTTP errors, also show the
                                // network_error toast.
                                mActivity.stopLoading();
                                showToast(rs(R.string.network_error));
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        mActivity.stopLoading();
                    }
            } else if (addWishListRequests != null) {
                // Token validation failed, so the loader started for a non-null request is
                // stopped.
                mActivity.stopLoading();
            }

        });
    }

    /**
     * Search-results variant of addToWishList. wishListCaller must not be null, because it is told
     * of the add before the analytics run. No sticky refresh event is posted, and the category id
     * goes to the analytics as null.
     */
    public void addToWishListSearchProduct(Context mContext, AddWishListRequest addWishListRequests, BrandProduct nameValuePair,
                                           int position, String source, String typeOfPageClicked, String cateorySlug, WislistListner wishListCaller) {
        if (addWishListRequests != null) {
            mActivity.startLoadingBlockUI();
        }

        ApiClient.validateAuthToken(isSucess -> {
            if (isSucess) {

                if (addWishListRequests != null) {
                    try {
                        Log.i("WL Item add to cart", addWishListRequests.lang + addWishListRequests.productId + addWishListRequests.qty);
                        ApiInterface apiInterface = ApiClient.getV2ClientWishlistNew(mActivity.mCountryCode, getPushGender()).create(ApiInterface.class);
                        Call<List<AddtoCartResponse>> addtoWishlist = apiInterface.addToWishList(addWishListRequests);
                        addtoWishlist.enqueue(new Callback<List<AddtoCartResponse>>() {

                            @Override
                            public void onResponse(Call<List<AddtoCartResponse>> call, Response<List<AddtoCartResponse>> response) {

                                if (response.isSuccessful()) {
                                    addtoCartResponse = response.body();
                                    mActivity.stopLoading();

                                    if (addtoCartResponse != null && addtoCartResponse.get(0).message != null && addtoCartResponse.get(0).message.size() > 0) {
                                        if (addtoCartResponse.get(0).wishlist_item != null) {
                                            bagHelper.addWishListItem(mActivity, addtoCartResponse.get(0).wishlist_item);
                                        }
                                        wishListCaller.itemAdded(true, "", null);

                                        fireEventForAddToWishList(nameValuePair, position, getPushGender(), getStoreValue(), source, typeOfPageClicked, cateorySlug, null, "", "");
                                        String count = "" + bagHelper.wishListCount(mActivity);
                                        mActivity.setTvwishlistbadgecount(count);
                                        showToast(addtoCartResponse.get(0).message.get(0));
                                    }
                                } else if (response != null && response.code() == 401) {
                                    // The repeat goes through addToWishList rather than this
                                    // method, with wishListCaller and apiCallback both null.
                                    ApiClient.getAuthToken(isSucess -> {

                                        if (isSucess) {
                                            addToWishList(mContext, addWishListRequests, nameValuePair, position, source, typeOfPageClicked, cateorySlug, null, null, null);
                                        }
                                    });
                                } else {
                                    mActivity.stopLoading();
                                }
                            }

                            @Override
                            public void onFailure(Call<List<AddtoCartResponse>> call, Throwable t) {
                                mActivity.stopLoading();
                                showToast(rs(R.string.network_error));
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Opens a banner's target according to its key, compared ignoring case; a null banner, a null
     * key or an unlisted key does nothing. Fragment targets receive the banner id in their
     * arguments and are pushed onto the current tab only when the host is a HomeActivity.
     */
    public void adclickevents(Banner banners) {
        try {
            HashMap<String, HashMap<String, Object>> chkBanner = new HashMap<>();
            // The timestamp and the empty map are used only by the inappbrowser branch's screen
            // tag.
            Long tsLong = System.currentTimeMillis();

            if (banners != null) {
                if (banners.key != null && banners.key.equalsIgnoreCase("Boutiqaattv")) {
                    Fragment fragmentTv = new FragmentTvDetail();
                    Bundle bundle = new Bundle();
                    bundle.putString("tvId", banners.id);
                    bundle.putString("tvImageURL", banners.imageUrl);
                    fragmentTv.setArguments(bundle);
                    if (getActivity() instanceof HomeActivity)
                        ((HomeActivity) getActivity()).pushFragments(mActivity.getmCurrentTab(), fragmentTv, true, true);
                } else if (banners.key != null && banners.key.equalsIgnoreCase("Category")) {
                    Fragment categoryLandingFragment = new CategoryLandingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryId", banners.id);
                    categoryLandingFragment.setArguments(bundle);
                    if (getActivity() instanceof HomeActivity)
                        ((HomeActivity) getActivity()).pushFragments(mActivity.getmCurrentTab(), categoryLandingFragment, true, true);
                } else if (banners.key != null && banners.key.equalsIgnoreCase("Product")) {
                    // Product banners go straight to the host's product detail loader, passing the
                    // banner id.
                    mActivity.loadProductDetailScreenForBanner(banners.id);
                } else if (banners.key != null && banners.key.equalsIgnoreCase("Celebrity")) {
                    Fragment celebrityLanding = new FragmentCelebrityLanding();
                    Bundle bundle = new Bundle();
                    bundle.putString("celeb_id", banners.id);
                    bundle.putString("Celebrity_Name", "");
                    celebrityLanding.setArguments(bundle);
                    if (getActivity() instanceof HomeActivity)
                        ((HomeActivity) getActivity()).pushFragments(mActivity.getmCurrentTab(), celebrityLanding, true, true);
                } else if (banners.key != null && banners.key.equalsIgnoreCase("Brand")) {
                    Fragment brandLanding = new BrandLandingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("BrnadID", banners.id);
                    bundle.putString("BrandName", banners.key);
                    brandLanding.setArguments(bundle);
                    if (getActivity() instanceof HomeActivity)
                        ((HomeActivity) getActivity()).pushFragments(mActivity.getmCurrentTab(), brandLanding, true, true);

                } else if (banners.key != null && banners.key.equalsIgnoreCase("inappbrowser")) {
                    // For in-app browsing, the banner id is passed as the URL and kCelebrityName
                    // as the name. The screen is then tagged with a "Browser " prefix.
                    Bundle bundle = new Bundle();
                    Intent i = new Intent(getActivity(), SocialMedia.class);
                    bundle.putString("NAME", kCelebrityName);
                    bundle.putString("URL", banners.id);
                    i.putExtras(bundle);
                    startActivity(i);
                    mActivity.tagScreenToFB("Browser " + kCelebrityName, getPushGender(), getStoreValue(), tsLong, "na", null, "", "", "", "", chkBanner);
                } else if (banners.key != null && banners.key.equalsIgnoreCase("externalbrowser")) {
                    // The id is parsed as a URI and sent through a PendingIntent with request code
                    // 101 and FLAG_UPDATE_CURRENT, so the system picks an app that handles
                    // ACTION_VIEW for it. A cancelled intent is only printed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banners.id));
                    PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    try {
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns false by default; subclasses override it to report that they handled the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Starts InternetOrApiFailureActivity with the failure source, the screen name and the
     * throwable as extras; the throwable goes in as a Serializable. A null activity skips the
     * launch.
     */
    public void showFailureActivity(@Nullable Activity activity, Throwable throwable, String isFromAPI, String setScreenName) {

        try {
            if (activity != null) {
                Intent intent = new Intent(activity, InternetOrApiFailureActivity.class);
                intent.putExtra(InternetOrApiFailureActivity.INTERNET_API_FAILURE, isFromAPI);
                intent.putExtra(InternetOrApiFailureActivity.SCREEN_NAME, setScreenName);
                intent.putExtra(InternetOrApiFailureActivity.EXCEPTION, throwable);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Arabic flag from a fresh UserSharedPreferences. When the flag is on, it applies
     * the Arabic screen setup and sets RTL; otherwise it sets LTR.
     */
    public void layoutLanguageSetup() {
        try {
            UserSharedPreferences userSharedPreference = new UserSharedPreferences();
            if (userSharedPreference.isArabicMode()) {
                ScreenUtils.setArabicScreen(getActivity(), userSharedPreference);
            }
            if (userSharedPreference.isArabicMode()) {
                // Applied to the decor view, so the whole window flips direction, not only this
                // fragment.
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getActivity().getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks first because EventBus throws when the same subscriber registers twice.
     */
    public void registeredBus(Fragment fragment) {
        if (!EventBus.getDefault().isRegistered(fragment)) {
            EventBus.getDefault().register(fragment);
        }
    }

    /**
     * Unregisters without an isRegistered check, so callers should pair each call with a prior
     * registeredBus.
     */
    public void unregisteredBus(Fragment fragment) {
        EventBus.getDefault().unregister(fragment);
    }

    /**
     * Shows the shared loader under the tag "dialog" only when it is not already visible, and only
     * if a fragment manager is available.
     */
    public void showDialog() {
        try {
            Log.d("loaderShow", "Loader Open Fragment");
            if (newFragment != null && !newFragment.isVisible()) {
                FragmentManager fragmentManager = getFragmentManager();

                if (fragmentManager != null) {
                    newFragment.show(fragmentManager, "dialog");
                }
                Log.d("BaseFragmentDialog", "test");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the shared loader; any error from dismissing is caught and printed.
     */
    public void hideDialog() {
        try {
            Log.d("loaderHide", "Loader Close Fragment");
            if (newFragment != null) {
                newFragment.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the value on first use: once a non-null gender is read from preferences, later
     * changes there are not seen. Needs preferences from onCreate while pushGender is still null.
     */
    public String getPushGender() {
        if (pushGender != null) {
            return pushGender;
        }

        pushGender = preferences.getKeyGenderKey();
        return pushGender;
    }

    /**
     * With no pushGender, returns the preference gender directly. Otherwise it parses the saved
     * landing response JSON and returns the id of the category whose key equals pushGender. For
     * example, categories {key "men", id "2"} and {key "women", id "1"} with pushGender "women"
     * give "1". No match, no saved response or no categories give "".
     */
    public String getStoreValue() {
        UserSharedPreferences preferences = new UserSharedPreferences();
        // Reads the field, not getPushGender, so a gender not yet cached from preferences takes
        // this branch.
        if(pushGender==null) return preferences.getKeyGender();

        String response = preferences.getLandingBannerResonse();
        LandingResponse landingResponse = new Gson().fromJson(response, LandingResponse.class);
        List<? extends LandingCategory> categories = landingResponse != null ? landingResponse.categories : null;
        String storeValue = "";
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                LandingCategory landingCategory = categories.get(i);
                // There is no break, so a later category with the same key overwrites an earlier
                // id.
                if (landingCategory.key.equals(pushGender)) {
                    storeValue = landingCategory.id;
                }
            }
        }
        return storeValue;
    }

    public void showServerError(String message) {
        try {
           // requireContext throws IllegalStateException when the fragment is detached; the first
           // catch takes it, and no dialog is shown.
           if(requireContext() != null){
               // A titleless dialog with a transparent window background so that the layout's own
               // shape shows; the OK button only dismisses it.
               Dialog dialog = new Dialog(requireContext());
               dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
               dialog.setContentView(R.layout.layout_server_error);
               TextView textMessage = (TextView) dialog.findViewById(R.id.tvMessage);
               Button btnOk = dialog.findViewById(R.id.btnOk);

               textMessage.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
               btnOk.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());

               textMessage.setText(message);
               btnOk.setOnClickListener(view -> dialog.dismiss());
               dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               dialog.show();
           }

        }catch (IllegalStateException e){
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Yes and No each run the optional callback and then dismiss. An exception from the callback
     * is caught before the dismiss, so the dialog stays open in that case.
     */
    public void showDialogWithYesNoBtn(String header, String message, DialogCallback dialogCallback) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_yes_no);
        TextView textMessage = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView buttonYes = (TextView) dialog.findViewById(R.id.btnYes);
        TextView buttonNo = (TextView) dialog.findViewById(R.id.btnNo);
        textMessage.setText(message);
        textMessage.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        buttonYes.setOnClickListener(v -> {
            try {
                if (dialogCallback != null) {
                    dialogCallback.clickedYes();
                }
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        buttonNo.setOnClickListener(v -> {
            try {
                if (dialogCallback != null) {
                    dialogCallback.clickedNo();
                }
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Unlike showDialogWithYesNoBtn, this shows the header in tvTitle when it is non-empty and
     * hides the title otherwise. It also takes the button labels from the caller and keeps the
     * layout's text when message is empty. Callback exceptions are not caught here, so the dismiss
     * after a failing callback does not run.
     */
    public void showDialogWithYesNoBtnInfo(String header, String message, String positiveBtn, String negativeBtn, DialogCallback dialogCallback) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_yes_no_info);
        TextView textMessage = dialog.findViewById(R.id.tvMessage);
        TextView textTitle = dialog.findViewById(R.id.tvTitle);

        TextView buttonYes = dialog.findViewById(R.id.btnYes);
        TextView buttonNo = dialog.findViewById(R.id.btnNo);

        textMessage.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        textTitle.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());

        buttonYes.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        buttonNo.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());


        if (!TextUtils.isEmpty(message)) {
            textMessage.setText(message);
        }


        if (!TextUtils.isEmpty(header)) {
            textTitle.setText(header);
            textTitle.setVisibility(View.VISIBLE);
        } else {
            textTitle.setVisibility(View.GONE);
        }

        buttonYes.setText(positiveBtn);
        buttonNo.setText(negativeBtn);
        buttonYes.setOnClickListener(v -> {
            if (dialogCallback != null) {
                dialogCallback.clickedYes();
            }
            dialog.dismiss();
        });

        buttonNo.setOnClickListener(v -> {
            if (dialogCallback != null) {
                dialogCallback.clickedNo();
            }
            dialog.dismiss();
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Callback for the two yes/no dialogs; each method is called before the dialog is dismissed.
     */
    public interface DialogCallback {
        void clickedYes();

        void clickedNo();
    }

    // Hides the soft keyboard from the activity's focused view.
    public void hideKeyboard(Activity activity) {
        Helper.hideSoftKeyBoard(activity);
    }

    // Focuses the view and shows the soft keyboard for it.
    public void showSoftKeyboard(View view) {
        // The keyboard is requested only when the view actually took focus, because showSoftInput
        // acts on the focused view.
        if (view != null && view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
