/*
 * Base class for the app's activities. It sets up the screen and reports it to analytics. onCreate
 * caps the font scale, applies the locale, builds the preference and bag helpers, records a
 * creation timestamp and asks Firebase Messaging for a push token. onResume maps the top
 * activity's class name to a screen label through tagToFB. Many public wrappers forward tracking
 * calls through the injected analyticsHandler to Firebase, Insider and Adjust, and each wrapper
 * swallows its own exceptions. A loader dialog and the stopUserInteractions flag are shared by
 * startLoadingBlockUI, stopLoading and dispatchTouchEvent. The guest-cart chain configAuthToken,
 * responseHandlingAuthToken, getGuestCartItems, onFetchCartPlusItemsSuccess and mergeCartPlus is
 * guarded by mIsMergeCartPlusActive.
 */
package com.nornefen.cyvobex.ui.base;

import dagger.hilt.android.AndroidEntryPoint;
import androidx.appcompat.app.AppCompatActivity;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.adjust.sdk.Adjust;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nornefen.cyvobex.Constants;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.activity.AboutUs;
import com.nornefen.cyvobex.activity.AddReviewActivity;
import com.nornefen.cyvobex.activity.Contactnew;
import com.nornefen.cyvobex.activity.CustomerReviewsActivity;
import com.nornefen.cyvobex.activity.FaqActivity;
import com.nornefen.cyvobex.activity.FaqDetail;
import com.nornefen.cyvobex.activity.LandingActivity;
import com.nornefen.cyvobex.activity.LoginActivity;
import com.nornefen.cyvobex.activity.OrderConfirmationActivity;
import com.nornefen.cyvobex.activity.PrivacyAndPolicy;
import com.nornefen.cyvobex.activity.SearchActivity;
import com.nornefen.cyvobex.activity.SocialMedia;
import com.nornefen.cyvobex.activity.TermsAndConditions;
import com.nornefen.cyvobex.activity.YoutubeActivity;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.apiservices.CyvobexApiServices;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.fragment.FragmentCelebrityDeepLinkingProductListing;
import com.nornefen.cyvobex.fragment.FragmentTrendNewExcListing;
import com.nornefen.cyvobex.fragment.searchplp.FragmentSearchProductPLP;
import com.nornefen.cyvobex.helper.CyvobexImageLoader;
import com.nornefen.cyvobex.helper.CartPlusHelper;
import com.nornefen.cyvobex.helper.GlobalConfig;
import com.nornefen.cyvobex.helper.GuestCartIdValidation;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.LocaleUtils;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.NetworkDetector;
import com.nornefen.cyvobex.helper.ScreenUtils;
import com.nornefen.cyvobex.helper.TimeUtil;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment;
import com.nornefen.cyvobex.model.AuthTokenResponse;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.CategoryTree;
import com.nornefen.cyvobex.model.ImpressionModelObject;
import com.nornefen.cyvobex.model.LandingCategory;
import com.nornefen.cyvobex.model.LandingResponse;
import com.nornefen.cyvobex.model.NotifyMeRequest;
import com.nornefen.cyvobex.model.NotifyMeResponse;
import com.nornefen.cyvobex.model.ProductFail;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.model.cartplus.Item;
import com.nornefen.cyvobex.model.cartplus.ItemCollection;
import com.nornefen.cyvobex.reporting.AnalyticsHandler;
import com.nornefen.cyvobex.reporting.CheckoutSegment;
import com.nornefen.cyvobex.reporting.event.model.adjust.AbandonCartEventData;
import com.nornefen.cyvobex.reporting.event.model.adjust.AppShareEventData;
import com.nornefen.cyvobex.reporting.event.model.adjust.PurchaseEventData;
import com.nornefen.cyvobex.reporting.event.model.adjust.RedeemGiftCardEventData;
import com.nornefen.cyvobex.reporting.event.model.adjust.SendGiftCardEventData;
import com.nornefen.cyvobex.reporting.insider.model.BottomNavigationInsiderMapper;
import com.nornefen.cyvobex.reporting.insider.model.BottomNavigationInsiderModel;
import com.nornefen.cyvobex.reporting.insider.model.ErrorEventMapper;
import com.nornefen.cyvobex.reporting.insider.model.ErrorEventModel;
import com.nornefen.cyvobex.reporting.insider.model.FilterEventModel;
import com.nornefen.cyvobex.reporting.insider.model.GiftCardRedeemedMapper;
import com.nornefen.cyvobex.reporting.insider.model.GiftCardRedeemedModel;
import com.nornefen.cyvobex.reporting.insider.model.InsiderPromotionClickModel;
import com.nornefen.cyvobex.reporting.insider.model.InsiderPurchaseTracker;
import com.nornefen.cyvobex.reporting.insider.model.InsiderTransactionCancelModel;
import com.nornefen.cyvobex.reporting.insider.model.InsiderTransactionCancelTracker;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiInterface;
import com.nornefen.cyvobex.toolbar.FragmentToolbar;
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity;
import com.nornefen.cyvobex.ui.account.AccountInformationActivity;
import com.nornefen.cyvobex.ui.address.MapActivity;
import com.nornefen.cyvobex.ui.address.add.AddNewAddressActivity;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing;
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment;
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity;
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding;
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity;
import com.nornefen.cyvobex.ui.home.FragmentHome;
import com.nornefen.cyvobex.ui.home.HomeActivity;
import com.nornefen.cyvobex.ui.imagepreview.ImageZoomActivity;
import com.nornefen.cyvobex.ui.notifyme.NotifyMeFragment;
import com.nornefen.cyvobex.ui.ordertrack.OrderTrackActivity;
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew;
import com.nornefen.cyvobex.ui.paymentnew.PaymentFailure;
import com.nornefen.cyvobex.ui.paymentnew.PaymentWebViewActivity;
import com.nornefen.cyvobex.ui.storecredit.FragmentStoreCredit;
import com.nornefen.cyvobex.ui.tv.list.FragmentTV;
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity;
import com.nornefen.cyvobex.ui.wishlist.WishListActivity;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderIdentifiers;
import com.useinsider.insider.InsiderUser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@AndroidEntryPoint(AppCompatActivity.class)
public abstract class BaseActivity extends Hilt_BaseActivity {

    /**
     * Taken from the Application object in onCreate; it stays null if anything earlier in that try
     * block throws.
     */
    public Tracker mTracker;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Injected by Hilt; subclasses read it directly, so it must not be reassigned.
     */
    @Inject public CyvobexImageLoader cyvobexImageLoader;
    /**
     * Read once from UserSharedPreferences in onCreate and not refreshed afterwards; notifyMe uses
     * both codes to build its request and its client.
     */
    public String mCountryCode;
    public String mLangCode;
    /**
     * Read in onCreate before the asynchronous FCM callback runs. It holds the token stored by an
     * earlier run, and the callback updates the preference but not this field.
     */
    public String mPushwooshToken;

    /**
     * Set by setToolbar and returned by getToolbar; nothing in this class reads it.
     */
    private FragmentToolbar toolbar;

    /**
     * Single entry point for Firebase, Insider and Adjust tracking; every tag* and fire* wrapper
     * below dereferences it inside a try block.
     */
    @Inject
    public AnalyticsHandler analyticsHandler;
    /**
     * While true, dispatchTouchEvent consumes every touch. blockUI and startLoadingBlockUI set it;
     * unBlockUI and stopLoading clear it.
     */
    protected boolean stopUserInteractions = false;
    /**
     * The loader dialog currently shown. Each call to startLoadingWithOutBlockingUI replaces the
     * reference with a new Dialog, and stopLoading dismisses whichever one it holds.
     */
    protected Dialog mAlertDialog;
    public SwipeRefreshLayout mSwipeRefresh;
    /**
     * Request codes exposed to subclasses; nothing in this class reads them.
     */
    public final int ADD_REVIEW_REQUEST_CODE = 214;
    public final int ADD_REVIEW_LOGIN_REQUEST_CODE = 216;
    public final int WISHLIST_PAGE = 404;
    /**
     * Removed from mCurrentView by stopLoading when non-null; this class never assigns it.
     */
    private LinearLayout mBlockingLayout;
    /**
     * The android.R.id.content frame, looked up in onCreate.
     */
    private ViewGroup mCurrentView;
    private UserProfileSharedPreferences userProfileSharedPreferences;
    private UserSharedPreferences userSharedPreferences;
    private MyBag bagHelper;
    /**
     * Set once in onCreate, so every screen tag from this activity carries its creation time, not
     * the time of the event.
     */
    private Long currentTime;
    /**
     * Static, so the list is shared by every activity instance and outlives this one for as long
     * as the process runs.
     */
    private static ArrayList<ProductFail> Products_fail;
    /**
     * Extra event parameters handed to enhancedScreenEventTracking. tagToFBNew replaces it on
     * every call; tagToFB replaces it only while paymentWebScreenName is null, so a map supplied
     * through setMap survives onResume on the payment web screen.
     */
    private Map<String, HashMap<String, Object>> map;
    private final Country country = null;
    /**
     * Empty until the FCM token task completes successfully.
     */
    private String fcmRegId = "";
    public boolean isNetworkUiEnable = true;

    public Map<String, HashMap<String, Object>> getMap() {
        return map;
    }

    /**
     * True only while a cart-merge request is in flight. mergeCartPlus returns early when it is
     * set, and responseHandlingAuthToken skips the guest-cart fetch.
     */
    private boolean mIsMergeCartPlusActive;
    private final List<String> products = new ArrayList<>();

    public boolean isMergeCartPlusActive() {
        return mIsMergeCartPlusActive;
    }

    protected boolean isToPerformDi = false;

    /**
     * Lets loaders freeze the whole screen without disabling individual views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isConsume = false;
        try {
            // Returning true reports the touch as handled, so no view in the hierarchy receives
            // it.
            if (stopUserInteractions)
                return true;
            else
                isConsume = super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            // If the framework dispatch throws, isConsume is still false and the event is reported
            // as unhandled.
            ex.printStackTrace();
        }
        return isConsume;
    }

    /**
     * Called first in onCreate so that layouts inflated by subclasses after super.onCreate use the
     * capped scale.
     */
    public void adjustFontScale(Configuration configuration) {
        try {
            // Example: a system font scale of 1.5 on a density of 2.0 becomes 1.3, giving
            // scaledDensity 1.3 × 2.0 = 2.6. A scale of 1.3 or less is left untouched.
            if (configuration.fontScale > 1.3) {
                configuration.fontScale = (float) 1.3;
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);
                metrics.scaledDensity = configuration.fontScale * metrics.density;
                // Writes the capped configuration into the base context's resources, which is what
                // later getResources calls and inflation read from.
                getBaseContext().getResources().updateConfiguration(configuration, metrics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a human-readable screen label for a class simple name. Matching uses contains and
     * the first true branch wins, so a name such as "FragmentTVListing" yields "TV". Unmatched
     * names return "Celebrity Boutique", and a null name throws inside the try and returns the
     * same default.
     */
    public String getMeaningFullClassName(String simpleName) {
        String outPutData = "Celebrity Boutique";
        try {
            if (simpleName.contains(FragmentHome.class.getSimpleName())) {
                outPutData = "Home";
            } else if (simpleName.contains(BrandLandingFragment.class.getSimpleName())) {
                outPutData = "Brand";
            } else if (simpleName.contains(FragmentBrandListing.class.getSimpleName())) {
                outPutData = "Brand";
            } else if (simpleName.contains(BrandLandingFragment.class.getSimpleName())) {
                outPutData = "Brand";
            } else if (simpleName.contains(FragmentCelebrity.class.getSimpleName())) {
                outPutData = "Celebrity";
            } else if (simpleName.contains(FragmentCelebrityLanding.class.getSimpleName())) {
                outPutData = "Celebrity Boutique";
            } else if (simpleName.contains(FragmentCelebrityDeepLinkingProductListing.class.getSimpleName())) {
                outPutData = "Celebrity Product Listing";
            } else if (simpleName.contains(FragmentSearchProductPLP.class.getSimpleName())) {
                outPutData = "Search Product List";
            } else if (simpleName.contains(CategoryLandingFragment.class.getSimpleName())) {
                outPutData = "Sub Category";
            } else if (simpleName.contains(FragmentTrendNewExcListing.class.getSimpleName())) {
                outPutData = "Trending Product List";
            } else if (simpleName.contains(FragmentTV.class.getSimpleName())) {
                outPutData = "TV";
            } else if (simpleName.contains(FragmentTrendNewExcListing.class.getSimpleName())) {
                outPutData = "Trending Product List";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outPutData;
    }

    /**
     * Same matching as getMeaningFullClassName, but the labels are coarser: all celebrity screens
     * map to "Celebrity", the category landing maps to "Category", and unmatched or null names
     * return "na".
     */
    public String getOwnerScreenName(String simpleName) {
        String outPutData = "na";
        try {
            if (simpleName.contains(FragmentHome.class.getSimpleName())) {
                outPutData = "Home";
            } else if (simpleName.contains(BrandLandingFragment.class.getSimpleName())) {
                outPutData = "Brand";
            } else if (simpleName.contains(FragmentBrandListing.class.getSimpleName())) {
                outPutData = "Brand";
            } else if (simpleName.contains(BrandLandingFragment.class.getSimpleName())) {
                outPutData = "Brand";
            } else if (simpleName.contains(FragmentCelebrity.class.getSimpleName())) {
                outPutData = "Celebrity";
            } else if (simpleName.contains(FragmentCelebrityLanding.class.getSimpleName())) {
                outPutData = "Celebrity";
            } else if (simpleName.contains(FragmentCelebrityDeepLinkingProductListing.class.getSimpleName())) {
                outPutData = "Celebrity";
            } else if (simpleName.contains(FragmentSearchProductPLP.class.getSimpleName())) {
                outPutData = "Search Product List";
            } else if (simpleName.contains(CategoryLandingFragment.class.getSimpleName())) {
                outPutData = "Category";
            } else if (simpleName.contains(FragmentTrendNewExcListing.class.getSimpleName())) {
                outPutData = "Trending Product List";
            } else if (simpleName.contains(FragmentTV.class.getSimpleName())) {
                outPutData = "TV";
            } else if (simpleName.contains(FragmentTrendNewExcListing.class.getSimpleName())) {
                outPutData = "Trending Product List";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outPutData;
    }

    /**
     * Forwards to Firebase tracking. The separate NullPointerException and Exception catches both
     * just print, so no analytics failure ever reaches the caller.
     */
    public void tagProductOnClick(BrandProduct brandProduct, String listName, int position, String singleListingId, String categoryId, String brandName) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().productOnClickEventTracking(brandProduct, listName, position, singleListingId, categoryId, brandName);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Firebase-only account event; failures are printed and dropped.
     */
    public void fireEventForMyAccuont(String action, String eventLabel) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().myAccountEventTracking(action, eventLabel);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Adjust payload from both preference helpers created in onCreate, then sends it.
     */
    public void fireAdjustAppShareEvent() {
        try {
            AppShareEventData data = AppShareEventData.Companion.createAppShareEventData(userProfileSharedPreferences, userSharedPreferences);
            analyticsHandler.getAdjustAnalytics().appShareAdjustEventTracking(data);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void tagEcommerceImpression(ArrayList<ImpressionModelObject> promotionArrayList, String screenName, String owner_screen_name) {
        try {
            // The empty strings, 0L and false fill the tracker's remaining parameters with fixed
            // values for promotion impressions.
            analyticsHandler.getFirebaseBTQAnalytics().ecommerceImpressionEventTracking(promotionArrayList, screenName, owner_screen_name, "", "", "", 0L, false);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void fireEventForProductImpressionList(List<BrandProduct> brandProductModelArrayList, String ListName,
                                                  String ListId, boolean isOffer, int offerCount,
                                                  String countryName, String currencyCode, String language, String CategoryName, String owner_screen_name, String category) {
        try {
            // A freshly constructed BrandProduct is used only to supply its default
            // express-delivery icon value to the tracker, together with a timestamp of 0.
            BrandProduct brandProductModel = new BrandProduct();
            analyticsHandler.getFirebaseBTQAnalytics().productImpressionListEventTracking(brandProductModelArrayList, ListName,
                    ListId, isOffer, offerCount, countryName, currencyCode, language, CategoryName,
                    (long) 0, brandProductModel.getExpressDeliveryIcon(), owner_screen_name, category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends to Firebase first, then to Insider with a model mapped from the user preferences. If
     * the Firebase call throws, the Insider event is skipped, because both share one try.
     */
    public void tagBottomNavigation(String selected, String itemName) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().bottomNavigationEventTracking(selected, itemName);
            BottomNavigationInsiderModel model = BottomNavigationInsiderMapper.mapToBottomNavigationModel(selected, itemName, userSharedPreferences);
            analyticsHandler.getInsiderAnalytics().trackBottomNavigationEvent(model);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes every argument straight to Firebase user properties without validation.
     */
    public void setPeopleProperties(String country, String cityOfResidence, String gender, String age, String prefferedCategory, String preferredFavoriteCeleb, String storeCredits, String isRegisterdCustomer, String currentItemswishList) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().setFireBaseProperties(country, cityOfResidence, gender, age, prefferedCategory, preferredFavoriteCeleb, storeCredits, isRegisterdCustomer, currentItemswishList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Firebase-only checkout step; failures are printed and dropped.
     */
    public void tagCheckoutOnTagManager(ArrayList<MyBagItemDetails> productItemsArrayList, CheckoutSegment segment, String couponCodeandGS, String callingPageUrl, String checkoutStatus, String cartId) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().checkoutOnTagManagerEventTracking(productItemsArrayList, segment, couponCodeandGS, callingPageUrl, checkoutStatus, cartId);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Tags only the three auth screens. "SignUp" is reported as "Register", and any other name
     * sends nothing. Unlike most methods here there is no try block, so a null screenName throws
     * to the caller.
     */
    public void tagToFBNew(String screenName) {
        Long currentTime = getCurrentTime();
        String gender = userSharedPreferences.getKeyGenderKey();
        String isLoggedIn = userSharedPreferences.getKeyGender();
        String utmMedium = "na";
        JSONObject jsonObject = null;
        String currency = "";
        String productList = "";
        String orderConfirmId = "";
        String eventName = "";
        // A new empty map replaces any map set through setMap before this tag is sent.
        map = new HashMap<String, HashMap<String, Object>>();
        if (screenName.equals("Login")) {
            tagScreenToFB("Login", gender, isLoggedIn, currentTime, utmMedium, jsonObject,
                    currency, productList, orderConfirmId, eventName, this.map);
            postScreenNameToAnalytics("Login");
        } else if (screenName.equals("SignUp")) {
            tagScreenToFB("Register", gender, isLoggedIn, currentTime, utmMedium, jsonObject,
                    currency, productList, orderConfirmId, eventName, this.map);
            postScreenNameToAnalytics("Register");
        } else if (screenName.equals("Guest")) {
            tagScreenToFB("Guest", gender, isLoggedIn, currentTime, utmMedium, jsonObject,
                    currency, productList, orderConfirmId, eventName, this.map);
            postScreenNameToAnalytics("Guest");
        }
    }

    /**
     * Optional title for the payment web view screen. When it is null, tagToFB substitutes
     * "Payment WebView" and stores it back, so that default persists for later resumes.
     */
    private String paymentWebScreenName;

    public void setPaymentWebScreenName(String paymentWebScreenTitle) {
        this.paymentWebScreenName = paymentWebScreenTitle;
    }

    public void setMap(Map<String, HashMap<String, Object>> map) {
        this.map = map;
    }


    /**
     * Runs on every onResume. It identifies the task's top activity and sends a Firebase screen
     * event, a screen-view log, both or neither, depending on the class.
     */
    private void tagToFB() {
        String gender = userSharedPreferences.getKeyGenderKey();
        String isLoggedIn = userSharedPreferences.getKeyGender();
        String utmMedium = "na";

        // A non-null payment title means a caller has customised this screen's tag, so the map it
        // set is kept instead of being cleared.
        if (paymentWebScreenName == null) {
            map = new HashMap<String, HashMap<String, Object>>();
        }

        // Null when ActivityManager reports no task or throws; nothing is tagged in that case.
        ComponentName componentName = getContentName();
        if (componentName == null)
            return;

        // Each test checks whether the fully qualified top-activity name contains a class's simple
        // name, and the first match wins. The branch order therefore decides which label a name
        // that contains several simple names receives.
        if (componentName.getClassName().contains(AboutUs.class.getSimpleName())) {
            tagScreenToFB("About Us", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("About Us");
        } else if (componentName.getClassName().contains(AccountInformationActivity.class.getSimpleName())) {
            tagScreenToFB("Account Information", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
        } else if (componentName.getClassName().contains(AddNewAddressActivity.class.getSimpleName())) {
            // Uses a fresh TimeUtil timestamp instead of the activity's creation time that the
            // other branches send.
            tagScreenToFB("Add Shipping Address", gender, isLoggedIn, TimeUtil.Companion.getCurrentTime(), utmMedium, null, "", "", "", "", map);
        } else if (componentName.getClassName().contains(AddReviewActivity.class.getSimpleName())) {
            tagScreenToFB("Add Review", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Add Review");
        } else if (componentName.getClassName().contains(CustomerReviewsActivity.class.getSimpleName())) {
            tagScreenToFB("View Review", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("View Review");
        } else if (componentName.getClassName().contains(DeliveryAddressActivity.class.getSimpleName())) {
            tagScreenToFB("Checkout", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Checkout");
        } else if (componentName.getClassName().contains(FaqActivity.class.getSimpleName())) {
            tagScreenToFB("FAQ", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("FAQ");
        } else if (componentName.getClassName().contains(FaqDetail.class.getSimpleName())) {
            tagScreenToFB("FAQ Details", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("FAQ Details");
        } else if (componentName.getClassName().contains(WishListActivity.class.getSimpleName())) {
            tagScreenToFB("WishList Product List", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
        } else if (componentName.getClassName().contains(LoginActivity.class.getSimpleName())) {
            tagScreenToFB("Login", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Login");
        } else if (componentName.getClassName().contains(OrderConfirmationActivity.class.getSimpleName())) {
            tagScreenToFB("Order Confirmation", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Order Confirmation");
        } else if (componentName.getClassName().contains(PaymentActivityNew.class.getSimpleName())) {
            tagScreenToFB("Payment", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Payment");
        } else if (componentName.getClassName().contains(PaymentWebViewActivity.class.getSimpleName())) {
            // Falls back to the default title and writes it into the field, so later resumes reuse
            // it.
            if (paymentWebScreenName == null) {
                paymentWebScreenName = "Payment WebView";
            }
            tagScreenToFB(paymentWebScreenName, gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics(paymentWebScreenName);
        } else if (componentName.getClassName().contains(SearchActivity.class.getSimpleName())) {
            tagScreenToFB("Search", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Search");
        } else if (componentName.getClassName().contains(SocialMedia.class.getSimpleName())) {
            tagScreenToFB("Social Media", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Social Media");
        } else if (componentName.getClassName().contains(WelcomeActivity.class.getSimpleName())) {
            // Not tracked
        } else if (componentName.getClassName().contains(YoutubeActivity.class.getSimpleName())) {
            tagScreenToFB("Youtube Video", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Youtube Video");
        } else if (componentName.getClassName().contains(PaymentFailure.class.getSimpleName())) {
            tagScreenToFB(Constants.transaction_failed_screen_name, gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics(Constants.transaction_failed_screen_name);
        } else if (componentName.getClassName().contains(HomeActivity.class.getSimpleName())) {
            // The home activity only logs a screen view; the Firebase screen event for "Home" is
            // sent by the LandingActivity branch.
            postScreenNameToAnalytics("Home");
        } else if (componentName.getClassName().contains(LandingActivity.class.getSimpleName())) {
            tagScreenToFB("Home", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
        } else if (componentName.getClassName().contains(InternetOrApiFailureActivity.class.getSimpleName())) {
            postScreenNameToAnalytics("OOPS");
        } else if (componentName.getClassName().contains(OrderTrackActivity.class.getSimpleName())) {
            // Not tracked
        } else if (componentName.getClassName().contains(FragmentStoreCredit.class.getSimpleName())) {
            // Not tracked
        } else if (componentName.getClassName().contains(ImageZoomActivity.class.getSimpleName())) {
            // Not tracked
        } else if (componentName.getClassName().contains(MapActivity.class.getSimpleName())) {
            tagScreenToFB("Add Shipping Address", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Add Shipping Address");
        } else if (componentName.getClassName().contains(TermsAndConditions.class.getSimpleName())) {
            tagScreenToFB("Terms & Conditions", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Terms & Conditions");
        } else if (componentName.getClassName().contains(PrivacyAndPolicy.class.getSimpleName())) {
            tagScreenToFB("Privacy Policy", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Privacy Policy");
        } else if (componentName.getClassName().contains(Contactnew.class.getSimpleName())) {
            tagScreenToFB("Contact Us", gender, isLoggedIn, getCurrentTime(), utmMedium, null, "", "", "", "", map);
            postScreenNameToAnalytics("Contact Us");
        } else {
            // Any class not listed is logged as a "Home" screen view, and its name is written to
            // logcat under the GATAG tag.
            postScreenNameToAnalytics("Home");
            Log.d("GATAG", componentName.getClassName());
        }

    }

    /**
     * Returns the timestamp captured in onCreate, or null if onCreate has not run or threw before
     * setting it.
     */
    public Long getCurrentTime() {
        return this.currentTime;
    }

    /**
     * Thin alias that hands its arguments, in order, to tagEventToGA.
     */
    public void tagScreenToFB(String screenName, String gender, String isLoggedIn, Long currentTime, String utmMedium, JSONObject jsonObject, String currency, String productList, String orderConfirmId, String eventName, Map<String, HashMap<String, Object>> m) {
        tagEventToGA(screenName, gender, isLoggedIn, currentTime, utmMedium, jsonObject, currency, productList, orderConfirmId, eventName, m);
    }

    /**
     * Reports an error to Firebase and then to Insider; a Firebase failure skips the Insider
     * event.
     */
    public void tagErrorEventToFA(String screenName, String errorMessage, String errorCode, String methodName, String apiContract) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().errorEventTracking(screenName, errorMessage, errorCode, methodName, apiContract);
            ErrorEventModel model = ErrorEventMapper.mapToErrorEventModel(screenName, errorMessage, errorCode, methodName, apiContract);
            analyticsHandler.getInsiderAnalytics().trackErrorEvent(model);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Owner and previous screen are fixed to "na" here; tagEnhancedEventToGA is the variant that
     * lets callers supply them.
     */
    public void tagEventToGA(String screenName, String gender, String isLoggedIn, Long currentTime, String utmMedium, JSONObject productList, String currency, String orderConfirmId, String eventName, String version, Map<String, HashMap<String, Object>> m) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().enhancedScreenEventTracking(this, screenName, "na", "na", utmMedium, gender, isLoggedIn, currentTime, productList, currency, orderConfirmId, eventName, version, m);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Records a plain screen view with this activity as the context.
     */
    public void postScreenNameToAnalytics(String screenName) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().logAnalyticsScreen(screenName, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void tagEnhancedEventToGA(String screenName, String ownerScreenName,
                                     String previousScreenName, String utmMedium, String gender,
                                     String isLoggedIn, Long currentTime, JSONObject productList,
                                     String currency, String orderConfirmId, String eventName, String version, Map<String, HashMap<String, Object>> m) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().enhancedScreenEventTracking(this, screenName, ownerScreenName,
                    previousScreenName, utmMedium, gender, isLoggedIn, currentTime, productList, currency, orderConfirmId, eventName, version, m);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the Firebase promotion event, then builds the Insider model from the same values plus
     * the user preferences and the wishlist flag. Only Insider receives fromWishlist.
     */
    public void tagPromotionClick(String screenName, String listName, String promotionName,
                                  String Position, String promotionId, String icon, String country,
                                  String countryCode, String isOffer, String discountPercentage,
                                  String productStatus, String memberStatus, String language, String
                                          product_code, String dimension10, String categoryId, boolean fromWishlist) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().promotionClickEventTracking(screenName, listName, promotionName, Position, promotionId, icon, country, countryCode, isOffer, discountPercentage, productStatus, memberStatus, language, product_code, dimension10, categoryId);

            // Runs only if the Firebase call did not throw, since both share the same try.
            InsiderPromotionClickModel model = InsiderPromotionClickModel.from(Position,
                    promotionId,
                    icon,
                    country,
                    countryCode,
                    isOffer,
                    discountPercentage,
                    productStatus,
                    memberStatus,
                    language,
                    product_code,
                    dimension10,
                    categoryId, userSharedPreferences, fromWishlist);
            analyticsHandler.getInsiderAnalytics().trackPromotionClickEventInsider(model);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the redemption to Firebase, Insider and Adjust in that order; an exception at any
     * step skips the later ones.
     */
    public void redeemEvent(String giftCode, String amount, String currencyCode) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().redeemScreenEventTracking(this, giftCode, amount, currencyCode);

            GiftCardRedeemedModel model = GiftCardRedeemedMapper.mapToGiftCardRedeemedModel(giftCode, amount, currencyCode);
            analyticsHandler.getInsiderAnalytics().trackGiftCardRedeemedEvent(model);
            RedeemGiftCardEventData data = RedeemGiftCardEventData.Companion.createRedeemGiftCardEventData(userProfileSharedPreferences, userSharedPreferences, giftCode, amount, currencyCode);
            analyticsHandler.getAdjustAnalytics().redeemGiftCardAdjustEventTracking(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the Firebase event from the arguments. The Adjust payload is built separately from the
     * application's current cart model and fresh preference helpers, not from these arguments.
     */
    public void abondonCartEnhancedTagging(String pageUrl, long cartAmount, float cartDiscount,
                                           String language, String currency, String customerCountry,
                                           String customerGroup, String productId, String cartId) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().abondonCartEnhancedEventTracking(pageUrl, cartAmount, cartDiscount, language, currency, customerCountry, customerGroup, productId, cartId);
            AbandonCartEventData data = new AbandonCartEventData().mapToAbandonCartEventData(CyvobexApplication.getApplication().getCartPlusModel(), new UserProfileSharedPreferences(), new UserSharedPreferences());
            analyticsHandler.getAdjustAnalytics().abandonCartAdjustEventTracking(data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Firebase first, then Insider with a model mapped from the same five values.
     */
    public void filterTracking(String urlName, String filterName, String filterType, String itemCount, String pageName) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().filterEventTracking(urlName, filterName, filterType, itemCount, pageName);

            FilterEventModel model = FilterEventModel.Companion.mapToModel(urlName, filterName, filterType, itemCount, pageName);
            analyticsHandler.getInsiderAnalytics().trackFilterEvent(model);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The profile preference helper created in onCreate; null before that.
     */
    public UserProfileSharedPreferences getUPSPreferences() {
        return this.userProfileSharedPreferences;
    }


    /**
     * Firebase-only checkout-option event for the cart flow.
     */
    public void tagCheckoutOptionOnTagManagerCartPlus(String products_Title, String cart_id, String false_text, String item_collection_id, String id) {
        try {
            analyticsHandler.getFirebaseBTQAnalytics().checkoutOptionOnTagManagerEventTrackingCartPlus(products_Title, cart_id, false_text, item_collection_id, id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Firebase-only checkout-in-progress event for the cart flow.
     */
    public void tagCheckoutInProgressOnTagManagerCartPlus(String products_Title, String payment_method, String cart_id, String id) {

        try {
            analyticsHandler.getFirebaseBTQAnalytics().checkoutInProgressOnTagManagerEventTrackingCartPlus(products_Title, payment_method, cart_id, id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reorders the arguments for tagCheckoutPurchaseOnTagManager, moving coupon and coupon_name
     * ahead of country and currency, and passes searchedProductsFromOrder as its
     * freeBagProductList.
     */
    public void tagPurchaseOnTagManager(List<MyBagItemDetails> items, String transaction_id, String affiliation, String value, String tax, String shipping, String country, String currency, boolean coupon, String coupon_name, String gs_adjustment, String available_wallet_amount, boolean isFirstOrder, boolean isOCBSUsed, boolean is_apple_pay, String payment_method, String shipping_method, ArrayList<CategoryTree> categoryTrees, List<MyBagItemDetails> searchedProductsFromOrder) {
        try {
            tagCheckoutPurchaseOnTagManager(items, transaction_id, affiliation, value, tax, shipping, coupon, coupon_name, country, currency, gs_adjustment, available_wallet_amount, isFirstOrder, isOCBSUsed, is_apple_pay, payment_method, shipping_method, categoryTrees, searchedProductsFromOrder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports a completed order to every tracker, or a cancellation when is_apple_pay is true. The
     * outer try means any failure skips every later step of the same branch.
     */
    public void tagCheckoutPurchaseOnTagManager(List<MyBagItemDetails> items, String transaction_id, String affiliation, String value, String tax, String shipping, boolean coupon, String coupon_name, String country, String currency, String gs_adjustment, String available_wallet_amount, boolean isFirstOrder, boolean isOCBSUsed, boolean is_apple_pay, String payment_method, String shipping_method, ArrayList<CategoryTree> categoryTrees, List<MyBagItemDetails> freeBagProductList) {
        try {
            // On this branch Firebase and Insider receive a cancelled-transaction event, and no
            // purchase, Adjust or first-order tracking is sent.
            if (is_apple_pay) {
                analyticsHandler.getFirebaseBTQAnalytics().paymentTransactionCancelled(items, transaction_id, affiliation,
                        value, tax, shipping, coupon, coupon_name, country, currency, gs_adjustment, available_wallet_amount,
                        payment_method);
                //region Insider
                try {
                    // Insider is wrapped separately so a failure here does not cancel the Firebase
                    // event already sent.
                    InsiderTransactionCancelModel model = InsiderTransactionCancelTracker.mapToTransactionCancelModel(items, transaction_id, affiliation, value, shipping_method, shipping, coupon, coupon_name, country, currency, gs_adjustment, available_wallet_amount, payment_method);
                    analyticsHandler.getInsiderAnalytics().trackTransactionCancelEvent(model);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                //endregion
            } else {

                // Hyphens are stripped only when coupon is true. For example, "GS-10" becomes
                // "GS10", while coupon_name passes through unchanged when coupon is false.
                String couponWithOutGS = "";
                if (coupon) {
                    couponWithOutGS = coupon_name.replace("-", "");
                } else {
                    couponWithOutGS = coupon_name;
                }
                // Tracker order here is Firebase, Insider, Adjust purchase, Adjust first order
                // with the Insider first_order attribute, gift-card send, and cart ids.
                analyticsHandler.getFirebaseBTQAnalytics().checkoutPurchaseOnTagManagerEventTrackingCartPlus(items, transaction_id, affiliation, value, tax, shipping, coupon, couponWithOutGS, country, currency, gs_adjustment, available_wallet_amount, isOCBSUsed, is_apple_pay, categoryTrees);
                InsiderPurchaseTracker.trackPurchaseByType(items, transaction_id, affiliation, value, shipping_method, shipping, coupon, couponWithOutGS, country, currency, gs_adjustment, available_wallet_amount, isOCBSUsed, is_apple_pay, categoryTrees, freeBagProductList, analyticsHandler);
                // Fall back to shipping_method when no tax value is set
                String purchaseTax = tax != null && !tax.equals("0") ? tax : shipping_method;
                PurchaseEventData data = new PurchaseEventData().mapToPurchaseEventData(items, transaction_id, affiliation, value, purchaseTax, shipping, coupon, couponWithOutGS, country, currency, gs_adjustment, available_wallet_amount, isOCBSUsed, is_apple_pay);
                analyticsHandler.getAdjustAnalytics().purchaseEventTracking(data);
                // The first-order Adjust event reuses the purchase payload built just above.
                if (isFirstOrder) {
                    analyticsHandler.getAdjustAnalytics().firstOrderPurchaseEventTracking(data);
                    setFirstPurchaseInsider(isFirstOrder);
                }

                // The wallet argument is compared as the literal text "true". A null value throws
                // here, and setProductIdsInsider is then skipped as well.
                if (available_wallet_amount.equals("true")) {
                    // The gift-card event is built from the first item only; an empty list throws
                    // and is caught by the outer handler.
                    SendGiftCardEventData data1 = SendGiftCardEventData.Companion.createSendGiftCardEventData(userProfileSharedPreferences, userSharedPreferences, items.get(0));
                    analyticsHandler.getAdjustAnalytics().sendGiftCardAdjustEventTracking(data1);
                }
                // Runs after all purchase events, so it is reached only if none of them threw.
                setProductIdsInsider();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs the user into Insider by email and, once login completes, stores the current UTC time
     * as the first_order date attribute. Only the email becomes an identifier; the other profile
     * values read here are not sent.
     */
    private void setFirstPurchaseInsider(boolean isFirstOrder) {
        if (isFirstOrder) {
            try {
                InsiderUser currentUser = Insider.Instance.getCurrentUser();
                String first_name = null, last_name = null, mobile_no = null, email_id = null;
                UserProfileSharedPreferences preferences = this.userProfileSharedPreferences;
                if (preferences != null) first_name = preferences.getFirstName();

                if (this.userProfileSharedPreferences != null)
                    last_name = this.userProfileSharedPreferences.getLastName();

                if (first_name == null || first_name.isEmpty() || last_name == null || last_name.isEmpty()) {
                }

                if (this.userProfileSharedPreferences != null)
                    mobile_no = this.userProfileSharedPreferences.getMobileNo();

                if (this.userProfileSharedPreferences != null)
                    email_id = this.userProfileSharedPreferences.getEmailId();

                // The current time is formatted as a UTC ISO-8601 string and parsed back below.
                // For example, 10:15:30.750 becomes 10:15:30, so the stored date is truncated to
                // whole seconds.
                long uploadLogDate = System.currentTimeMillis();
                String uploadLogHtmlLastDate = "";
                try {
                    Date date = new Date(uploadLogDate);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    uploadLogHtmlLastDate = simpleDateFormat.format(date);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If formatting failed, the string is empty, parsing throws, date stays null and
                // the attribute is not set.
                Date date = null;
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    date = dateFormat.parse(uploadLogHtmlLastDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                InsiderIdentifiers identifiers = new InsiderIdentifiers();
                if (email_id != null)
                    identifiers.addEmail(email_id);
                final Date finalDate = date;
                // The attribute is written inside the login callback so it applies to the
                // logged-in Insider user.
                currentUser.login(identifiers, userRequestResult -> {
                    if (finalDate != null) currentUser.setCustomAttributeWithDate("first_order", finalDate);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs into Insider by email only and, after login, overwrites cart_product_ids with a
     * one-element array holding the text "null". The name and mobile values read here are not
     * sent.
     */
    private void setProductIdsInsider() {
        try {
            InsiderUser currentUser = Insider.Instance.getCurrentUser();
            String first_name = null, last_name = null, mobile_no = null, email_id = null;
            if (this.userProfileSharedPreferences != null)
                first_name = this.userProfileSharedPreferences.getFirstName();
            if (this.userProfileSharedPreferences != null)
                last_name = this.userProfileSharedPreferences.getLastName();
            if (first_name == null || first_name.isEmpty() || last_name == null || last_name.isEmpty()) {

            }
            if (this.userProfileSharedPreferences != null)
                mobile_no = this.userProfileSharedPreferences.getMobileNo();
            if (this.userProfileSharedPreferences != null)
                email_id = this.userProfileSharedPreferences.getEmailId();
            InsiderIdentifiers identifiers = new InsiderIdentifiers();
            if (email_id != null)
                identifiers.addEmail(email_id);
            // setProductIdsProperty would reject this exact value through hasValidProductId, but
            // this method bypasses that check.
            String cart_product_ids[] = {"null"};
            currentUser.login(identifiers, userRequestResult -> {
                currentUser.setCustomAttributeWithArray("cart_product_ids", cart_product_ids);
                Log.d("TAG", "cart_product_ids_from=" + Arrays.toString(cart_product_ids));
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the animated loader without setting stopUserInteractions; startLoadingBlockUI adds the
     * touch block.
     */
    public void startLoadingWithOutBlockingUI() {
        try {
            ViewGroup viewGroup = null;
            // Inflating with a null parent means the root's layout params are not applied; the
            // dialog sizes the view instead.
            View inflatedView = getLayoutInflater().inflate(R.layout.loader_layout, viewGroup);
            ImageView webView = inflatedView.findViewById(R.id.myWebView);
            // Glide loads the raw loader resource and animates it in the ImageView.
            Glide.with(this).load(R.raw.loader).into(webView);
            mAlertDialog = new Dialog(this);
            mAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mAlertDialog.setContentView(inflatedView);
            mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog cannot be cancelled by back or outside taps, so only stopLoading closes
            // it.
            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Kept so that notifyMe's response callback can dismiss the sheet after a successful request.
     */
    private NotifyMeFragment notifyMeFragment;

    /**
     * Packs the product and page details into arguments and shows NotifyMeFragment. A null
     * currentCategory throws inside the try, so the sheet is not shown.
     */
    public void notifymeDialog(String productId, String categoryId, String itemId, String itemName, String listName, String listId, String imageUrl, String tempSlug, String brand, String price, String discountPercentage, String discountedPrice, String categoryOne, String categoryTwo, String categoryThree, String currentCategory, String currentPageType, String currentPageName, String productUrl) {

        try {
            FragmentManager fm = getSupportFragmentManager();
            notifyMeFragment = new NotifyMeFragment();
            BrandProduct brandProductModel = new BrandProduct();
            Bundle args = new Bundle();
            args.putString("productid", productId);
            args.putString("productUrl", productUrl);
            args.putString("categoryid", categoryId);
            args.putString("item_id", itemId);
            args.putString("item_name", itemName);
            args.putString("list_name", listName);
            args.putString("list_id", listId);
            args.putString("imageUrl", imageUrl);
            args.putString("tempSlug", tempSlug);
            // product_Detail receives the express-delivery icon of a new default BrandProduct, not
            // a value from the arguments.
            args.putString("product_Detail", brandProductModel.getExpressDeliveryIcon());
            args.putString("brand", brand);
            args.putString("price", price);
            args.putString("discount_percentage", discountPercentage);
            args.putString("discounted_price", discountedPrice);
            args.putString("category_one", categoryOne);
            args.putString("category_two", categoryTwo);
            args.putString("category_three", categoryThree);
            // With no category, page_type is derived from page-name substrings, case-sensitively
            // and first match wins. For example, "Home Banner" gives "Home", "Category tag" gives
            // "tag", and a name matching none gives an empty page_type.
            if (currentCategory.isEmpty()) {
                String celeb = "";
                if (currentPageName.contains("tag")) {
                    celeb = "tag";
                } else if (currentPageName.contains("Category")) {
                    celeb = "Category";
                } else if (currentPageName.contains("Home")) {
                    celeb = "Home";
                } else if (currentPageName.contains("Brand")) {
                    celeb = "Brand";
                } else if (currentPageName.contains("Celebrity")) {
                    celeb = "Celebrity";
                }
                args.putString("page_name", currentPageName);
                args.putString("page_type", celeb);
            } else {

                // A supplied category is used directly as page_name, and the caller's page type is
                // passed through unchanged.
                args.putString("page_name", currentCategory);
                args.putString("page_type", currentPageType);
            }

            notifyMeFragment.setArguments(args);
            // The tag string is the fragment-manager tag under which the sheet is added.
            notifyMeFragment.show(fm, "notifyMeFragment Fragment");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super.onResume runs first so the activity is resumed before the task's top activity is read
     * for tagging.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            tagToFB();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * super.onPause is wrapped so an exception from it is printed instead of crashing.
     */
    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a notify-me request. GlobalConfig flags coordinate with the sheet: the loader is
     * hidden and the sheet dismissed here only when isNotifyMeEventTriggered is already set.
     */
    public void notifyMe(String productId, String CatId, String name, String email, String mobile) {
        startLoadingBlockUI();
        // Cleared before the request and set again on every completion path below, so other code
        // can tell whether the call is still running.
        GlobalConfig.isNotifyMeAPICallFinished = false;
        // The two encrypted preference values are decrypted on every call and passed to token
        // validation. The request is built inside the validation callback.
        ApiClient.validateToken(status -> {
            try {
                NotifyMeRequest notifyMeRequest = new NotifyMeRequest();
                notifyMeRequest.productId = productId;
                notifyMeRequest.categoryId = CatId;
                notifyMeRequest.name = name;
                notifyMeRequest.email = email;
                notifyMeRequest.mobile = mobile;
                notifyMeRequest.lang = mLangCode;
                // Uses the country code captured in onCreate to choose the API client.
                ApiInterface service = ApiClient.getV2Client(mCountryCode, null, false).create(ApiInterface.class);
                service.notifyme(notifyMeRequest).enqueue(new Callback<NotifyMeResponse>() {
                    @Override
                    public void onResponse(Call<NotifyMeResponse> call, Response<NotifyMeResponse> response) {
                        try {
                            // Marked finished before any parsing, so the flag is reset even if the
                            // body handling below throws.
                            GlobalConfig.isNotifyMeAPICallFinished = true;
                            if (GlobalConfig.isNotifyMeEventTriggered) {
                                stopLoading();
                            }
                            NotifyMeResponse obj = response.body();
                            if (obj != null) {
                                // Compared case-insensitively; the server message is toasted
                                // whether or not the status is success.
                                if (obj.status.equalsIgnoreCase("success")) {
                                    showToast(obj.message);
                                    if (GlobalConfig.isNotifyMeEventTriggered) {
                                        // The sheet is dismissed only when the event flag is set,
                                        // and allowing state loss avoids an exception if the
                                        // activity state was already saved.
                                        notifyMeFragment.dismissAllowingStateLoss();
                                    }
                                } else {

                                    showToast(obj.message);
                                }

                            } else {
                                // A null body, such as from an HTTP error response, shows a
                                // generic message.
                                showToast("! Server Error");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<NotifyMeResponse> call, Throwable t) {
                        // On a network failure the loader is always hidden, regardless of
                        // isNotifyMeEventTriggered.
                        GlobalConfig.isNotifyMeAPICallFinished = true;
                        stopLoading();
                        showToast(t.getLocalizedMessage());

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                GlobalConfig.isNotifyMeAPICallFinished = true;
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()), false, getApplicationContext());
    }

    /**
     * Only sets the flag; no loader is shown. unBlockUI clears it.
     */
    public void blockUI() {

        stopUserInteractions = true;

    }

    public void unBlockUI() {
        stopUserInteractions = false;
    }

    /**
     * Shows the loader and freezes touches. If a loader is already visible it returns at once, and
     * the early return leaves stopUserInteractions as it was.
     */
    public void startLoadingBlockUI() {

        try {
            Log.d("loaderShow", "Loader Open");
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                return;
            }
            startLoadingWithOutBlockingUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Set after the dialog is shown, so a failure while building the dialog still blocks
        // touches until stopLoading runs.
        stopUserInteractions = true;
    }

    /**
     * Package-private toast with a custom layout and font, shown through the application context
     * so it does not depend on this window.
     */
    void showToast(String msg) {
        try {
            Toast mToast = new Toast(getApplicationContext());
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_layout, null);
            TextView text = (TextView) view.findViewById(R.id.tvMessage);
            text.setText(msg);
            text.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            // Offset from the bottom edge. For example, a screen 2400 px tall gives 2400 / 12 =
            // 200 px.
            int dimension = getApplicationContext().getResources().getDisplayMetrics().heightPixels / 12;
            mToast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, dimension);
            mToast.setView(view);
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes startLoadingBlockUI: removes the blocking layout when one exists, dismisses a showing
     * dialog and re-enables touches.
     */
    public void stopLoading() {
        try {
            Log.d("loaderHide", "Loader Close");
            if (mBlockingLayout != null) {
                mCurrentView.removeView(mBlockingLayout);
            }
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            // Cleared even when no dialog was showing, which also undoes a plain blockUI.
            stopUserInteractions = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Order matters: super.onCreate first so Hilt fills analyticsHandler, font and locale before
     * subclasses inflate views, and the preference helpers before onResume's tagToFB uses them.
     * Any exception in the try skips every later step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            adjustFontScale(getResources().getConfiguration());
            LocaleUtils.updateConfig(this);
            Helper.getSharedHelper().initFonts(this);
            // These helpers are used by almost every method below; if this block throws before
            // them, later calls hit null fields.
            userProfileSharedPreferences = new UserProfileSharedPreferences();
            userSharedPreferences = new UserSharedPreferences();
            bagHelper = new MyBag();
            // The timestamp sent with this activity's screen tags.
            currentTime = TimeUtil.Companion.getCurrentTime();
            int applicationEnabledSettingType = getApplicationInfo().flags;
            UserSharedPreferences preference = new UserSharedPreferences();

            mCountryCode = preference.countryCode();
            mLangCode = preference.countryLanguageCode();
            mPushwooshToken = preference.getPushwooshToken();

            mCurrentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
            // The application must be a CyvobexApplication or this cast throws.
            mTracker = ((CyvobexApplication) getApplication()).getDefaultTracker();
            mFirebaseAnalytics = analyticsHandler.getFirebaseBTQAnalytics().getFirebaseAnalytics();
            // The token arrives asynchronously, possibly after the activity has moved on. It is
            // stored through setPushwooshToken and registered with Adjust.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    // A failed token task is ignored; the previously stored token stays in place.
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String deviceToken = task.getResult();
                    fcmRegId = deviceToken;
                    Log.d("FCM_TOKEN", "Token received");
                    userSharedPreferences.setPushwooshToken(fcmRegId);
                    Adjust.setPushToken(fcmRegId, BaseActivity.this);
                }
            });


            try {
                // The result is discarded; the call only exercises the task lookup at start-up.
                getContentName();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Generates a user ID through Firebase tracking only when none has been stored yet.
            if (TextUtils.isEmpty(userProfileSharedPreferences.getIDF())) {
                analyticsHandler.getFirebaseBTQAnalytics().setUserIDF();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the top activity of the app's first task. This can be another activity of the task
     * than this one, or null when there are no tasks or the lookup throws.
     */
    @SuppressLint("NewApi")
    public ComponentName getContentName() {
        ComponentName contentName = null;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        try {
            // getAppTasks is queried twice, and the second call reads index 0 only after the first
            // showed at least one task.
            if (activityManager.getAppTasks().size() > 0) {
                contentName = activityManager.getAppTasks().get(0).getTaskInfo().topActivity;
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return contentName;
    }

    /**
     * Wires pull-to-refresh to the given callback. It does nothing unless a subclass has set
     * mSwipeRefresh before calling it.
     */
    public void refreshOnPull(final updateDataOnPullToRefreshInterface pullInstance) {
        try {
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setColorSchemeColors(getColorFromResourceId(R.color.colorFilterSelect));
                mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        pullInstance.updateDataOnPullToRefresh();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only shows the no-network toast when there is no connection; the throwable itself is not
     * inspected.
     */
    public void onWSFailure(Throwable t) {
        try {
            NetworkDetector networkDetector = new NetworkDetector(this);
            if (!networkDetector.hasNetworkConnection()) {
                showToast(this.rs(R.string.alert_message_no_network_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * super.onDestroy is wrapped so an exception from it is printed instead of crashing.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string instead of throwing when the id is missing, so callers always get a
     * non-null result.
     */
    public String rs(int id) {
        try {
            return this.getResources().getString(id);
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public int getColorFromResourceId(int resourceId) {
        return ContextCompat.getColor(this, resourceId);
    }

    /**
     * Shows a one-button info dialog. An alertType other than the three known values keeps the
     * layout's default image and button background, and a null alertType throws and no dialog is
     * shown.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showAlert(Activity thisActivity, String msg, String alertType, final OnAlertListener l) {
        try {
            final Dialog UpdateDialog = new Dialog(thisActivity);
            UpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            UpdateDialog.setContentView(R.layout.info_dialog);
            final TextView tvInfoMsg = (TextView) UpdateDialog.findViewById(R.id.infomsg);
            final Button ok = (Button) UpdateDialog.findViewById(R.id.btnOK);
            ImageView popupImage = (ImageView) UpdateDialog.findViewById(R.id.popupImg);
            if (alertType.equals("error_alert")) {
                popupImage.setImageResource(R.drawable.ic_alert_error);
                ok.setBackgroundResource(R.drawable.apply_btn_background_new);
            } else if (alertType.equals("success_alert")) {
                popupImage.setImageResource(R.drawable.success_ico);
                ok.setBackgroundResource(R.drawable.apply_btn_background_new);
            } else if (alertType.equals("info_alert")) {
                popupImage.setImageResource(R.drawable.info_icx);
                ok.setBackgroundResource(R.drawable.apply_btn_background_new);
            }
            tvInfoMsg.setText(msg);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, and the listener receives
                    // the localized "ok" string.
                    UpdateDialog.dismiss();
                    if (l != null) {
                        l.callback(rs(R.string.ok));
                    }
                }
            });
            UpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            UpdateDialog.setCanceledOnTouchOutside(false);
            UpdateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * getColor(int) needs API 23. The light-status-bar flag turns the status bar icons dark so
     * they stay visible on white, and it replaces any other system UI flags on the decor view.
     */
    public void setWhiteStatusBarTheme() {
        getWindow().setStatusBarColor(getColor(R.color.colorWhite));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Confirms a language switch between English and Arabic and then restarts HomeActivity. The
     * context argument is not used; the dialog is built on this activity.
     */
    public void showConfirmDialog(final Context context) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_change_language);
            final TextView changeLanguage = (TextView) dialog.findViewById(R.id.tv_change_language);
            final TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
            final TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
            postScreenNameToAnalytics("Home");
            changeLanguage.setTypeface(Helper.getSharedHelper().getBoldFont());
            ok.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            cancel.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            cancel.setOnClickListener(v -> dialog.dismiss());
            ok.setOnClickListener(v -> {

                Configuration configuration = getApplicationContext().getResources().getConfiguration();
                UserSharedPreferences preference = new UserSharedPreferences();
                // "ar" is checked first, so a code containing both substrings switches to English.
                // A code with neither changes nothing but still restarts HomeActivity.
                if (preference.countryLanguageCode().toLowerCase().contains("ar")) {

                    preference.setArabicMode(false);
                    configuration.locale = new Locale("en");
                    Helper.getSharedHelper().initFonts(this);
                    getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
                    preference.setCountry(preference.countryCode());
                } else if (preference.countryLanguageCode().toLowerCase().contains("en")) {
                    preference.setArabicMode(true);
                    configuration.locale = new Locale("ar");
                    Helper.getSharedHelper().initFonts(this);
                    getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
                    preference.setCountry(preference.countryCode());
                }

                // CLEAR_TOP reuses an existing HomeActivity in the back stack. Finishing here with
                // no transition makes the restart look like an in-place refresh.
                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("launch", true);
                intent.putExtra("source_reset", false);
                // Only a HomeActivity resets its own source state before the restart.
                if (BaseActivity.this instanceof HomeActivity)
                    ((HomeActivity) BaseActivity.this).resetSource(false);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);

            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the static list shared by all activity instances; null until some caller sets it.
     */
    public ArrayList<ProductFail> getProducts_fail() {
        return Products_fail;
    }

    /**
     * Stores the caller's list itself, shared across every instance, without copying it.
     */
    public void setProducts_fail(ArrayList<ProductFail> listVar) {
        try {
            Products_fail = listVar;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Callback used by refreshOnPull; it runs on the main thread when the user pulls to refresh.
     */
    public interface updateDataOnPullToRefreshInterface {
        void updateDataOnPullToRefresh();
    }

    /**
     * Used by the three yes/no dialogs; the callback runs before the dialog is dismissed.
     */
    public interface DialogCallback {
        void clickedYes();

        void clickedNo();
    }


    /**
     * Applies the stored language to the process default locale and to the base context's
     * resources. Only "ar" and "en" are possible.
     */
    public void setDeviceLocale() {
        Configuration config = new Configuration();
        String languageCode = "";
        boolean isArabic = userSharedPreferences.isArabicMode();
        if (isArabic)
            languageCode = "ar";
        else languageCode = "en";
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        config.setLocale(locale);
        createConfigurationContext(config);
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Applies the language-specific screen setup and then sets the decor view direction, RTL for
     * Arabic and LTR otherwise.
     */
    public void layoutLanguageSetup(Context c) {
        try {
            if (userSharedPreferences.isArabicMode()) {
                ScreenUtils.setArabicScreen(c, userSharedPreferences);
            } else {
                ScreenUtils.setEnglishScreen(c, userSharedPreferences);
            }

            if (userSharedPreferences.isArabicMode()) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the failure screen with the origin tag and the throwable. Throwable is Serializable,
     * so it can travel as an intent extra.
     */
    public void showFailureActivity(Context context, Throwable failure, String from) {
        try {
            final Intent i = new Intent(context, InternetOrApiFailureActivity.class);
            i.putExtra(InternetOrApiFailureActivity.INTERNET_API_FAILURE, from);
            i.putExtra(InternetOrApiFailureActivity.EXCEPTION, failure);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus throws if an object registers twice, so the isRegistered check lets callers invoke
     * this repeatedly.
     */
    public void registeredBus(Activity aty) {

        if (!EventBus.getDefault().isRegistered(aty)) {
            EventBus.getDefault().register(aty);
        }
    }

    /**
     * Unlike registration, this is not guarded by an isRegistered check.
     */
    public void unregisteredBus(Activity aty) {

        EventBus.getDefault().unregister(aty);
    }

    public UserSharedPreferences getUserSharedPreferences() {
        return userSharedPreferences;
    }

    public void setToolbar(FragmentToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public FragmentToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Looks up a landing category id by key in the cached landing JSON, which is parsed again on
     * every call. A null key returns the stored gender value instead, and a missing cache or no
     * match returns an empty string.
     */
    public String getStoreValue(String key) {
        UserSharedPreferences userSharedPreference = new UserSharedPreferences();
        if (null == key) {
            // No key: fall back to the stored gender
            return userSharedPreference.getKeyGender();
        }
        String landingBannerResp = userSharedPreference.getLandingBannerResonse();
        // A null cached string yields null from Gson. Malformed JSON throws out of this method, as
        // nothing here catches it.
        LandingResponse landingBannerResponse = new Gson().fromJson(landingBannerResp, LandingResponse.class);
        List<? extends LandingCategory> categoryList = null;
        if (landingBannerResponse != null)
            categoryList = landingBannerResponse.categories;
        String id = "";
        if (categoryList != null && categoryList.size() > 0) {
            for (int i = 0; i < categoryList.size(); i++) {
                LandingCategory landingCategory = categoryList.get(i);
                // The loop does not stop at a match, so with duplicate keys the last matching
                // category's id wins.
                if (landingCategory.key.equals(key)) {
                    id = landingCategory.id;
                }
            }
        }
        return id;
    }

    /**
     * Refreshes the auth token, then decides whether a stored guest cart must be merged.
     * cartStatus.moveToNextScreen is called on every response or failure, without waiting for any
     * merge it starts.
     */
    public void configAuthToken(HomeActivity.CartMergeStatus cartStatus, String cartItemCount) {
        try {
            ApiClient.getAuthToken().create(CyvobexApiServices.class).getAuthenticationToken(userSharedPreferences.getToken()).enqueue(new Callback<AuthTokenResponse>() {
                @Override
                public void onResponse(Call<AuthTokenResponse> call, Response<AuthTokenResponse> response) {
                    if (response.isSuccessful()) {
                        AuthTokenResponse obj = response.body();
                        // Only a non-empty guest cart id triggers the merge decision. A logged-in
                        // user with items merges; a guest or an empty count retries the cart
                        // instead.
                        if (!userSharedPreferences.getGuestCartId().isEmpty()) {
                            ApiClient.setAuthData(obj);
                            if (!userSharedPreferences.isGuestUserLogin()) {
                                if (cartItemCount != null && cartItemCount.length() > 0)
                                    mergeCartPlus(userSharedPreferences.getGuestCartId(), cartStatus);
                                else {
                                    cartStatus.retryCart();
                                }

                            } else {
                                cartStatus.retryCart();
                            }
                        }

                        // Runs after the merge decision and stores the token again; with no merge
                        // in flight it can also start the guest-cart fetch.
                        responseHandlingAuthToken(obj);
                        cartStatus.moveToNextScreen();
                    } else {
                        cartStatus.moveToNextScreen();
                    }
                }

                @Override
                public void onFailure(Call<AuthTokenResponse> call, Throwable t) {
                    cartStatus.moveToNextScreen();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a fresh access token it stores the auth data and, when no merge is running and the user
     * is a guest or not logged in, validates the guest cart id before fetching its items.
     */
    private void responseHandlingAuthToken(AuthTokenResponse obj) {
        if (obj.accessToken != null) {
            ApiClient.setAuthData(obj);

            // User is not logged in or is a guest: validate the guest cart and fetch its items
            if (!mIsMergeCartPlusActive) {
                if (!userSharedPreferences.isUserLogin() || userSharedPreferences.isGuestUserLogin()) {
                    new CartPlusHelper().validateGuestCartId(new GuestCartIdValidation() {
                        @Override
                        public void guestCartIdValidationResult(boolean isTrue) {
                            if (isTrue)
                                getGuestCartItems();
                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches the guest cart with the guest token and hands the raw JSON to
     * onFetchCartPlusItemsSuccess. Unsuccessful responses and network failures are ignored.
     */
    private void getGuestCartItems() {
        try {
            String locale = new CartPlusHelper().getLocale();
            ApiClient.getGuestCartToken().create(CyvobexApiServices.class).getGuestCartItems(locale, userSharedPreferences.getGuestCartId()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // The response body can be read only once, so it is read here a single
                            // time and parsed into a JSONObject.
                            JSONObject responseJson = new JSONObject(response.body().string());
                            onFetchCartPlusItemsSuccess(responseJson);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A cart with items is merged into the user's cart; a successful cart with a null or zero
     * count has its guest id cleared, so later runs skip it.
     */
    private void onFetchCartPlusItemsSuccess(JSONObject result) {
        try {
            CartPlusModel model = new Gson().fromJson(String.valueOf(result), CartPlusModel.class);
            if (model.getStatus().getSuccess()) {
                if (model.getData() != null) {
                    if (model.getData().getItemsCount() != null && model.getData().getItemsCount() > 0) {
                        if (!userSharedPreferences.getGuestCartId().isEmpty()) {
                            // No merge callback is passed, so the Insider cart attributes in
                            // mergeCartPlus are not updated on this path.
                            mergeCartPlus(userSharedPreferences.getGuestCartId(), null);
                        }

                    } else {
                        userSharedPreferences.setGuestCartId("");
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the given guest cart into the logged-in cart once the auth token validates. The guest
     * id and the global item count are cleared when the response arrives, whatever its status.
     */
    protected void mergeCartPlus(String cartId, HomeActivity.CartMergeStatus cartMergeStatus) {
        if (mIsMergeCartPlusActive)
            return;
        // A failed validation does nothing; the guest id is kept and the flag stays false.
        ApiClient.validateAuthToken(isSuccess -> {
            if (isSuccess) {
                mIsMergeCartPlusActive = true;
                ApiClient.getLoginCartPlus().create(CyvobexApiServices.class).cartMerge(new CartPlusHelper().getLocale(), cartId).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Reset before any parsing so a later merge can run even if the handling
                        // below throws.
                        mIsMergeCartPlusActive = false;
                        try {
                            userSharedPreferences.setGuestCartId("");
                            GlobalConfig.guestCartItemCountForCartMerge = "";
                            JSONObject responseJson = new JSONObject(response.body().string());
                            // Insider attributes are updated only when a caller supplied a
                            // callback, as configAuthToken does.
                            if (cartMergeStatus != null) {
                                cartMergeStatus.cartMergeStatus(responseJson);

                                /*
                                 * Insider Attributes
                                 * */
                                try {
                                    CartPlusModel model = new Gson().fromJson(responseJson.toString(), CartPlusModel.class);
                                    List<String> items = new ArrayList<>();
                                    if (model != null && model.getData() != null && model.getData().getItemCollection() != null) {
                                        for (ItemCollection collection : model.getData().getItemCollection()) {
                                            if (collection == null || collection.getItems() == null) {
                                                continue;
                                            }
                                            // Only non-null items with a non-blank, trimmed
                                            // product id are kept. For example, " 12 ", "" and
                                            // null become ["12"].
                                            for (Item item : collection.getItems()) {
                                                if (item == null) {
                                                    continue;
                                                }
                                                String val = item.getProduct_id();
                                                if (val != null) {
                                                    val = val.trim();
                                                    if (!val.isEmpty()) {
                                                        items.add(val);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // An empty list becomes {"null"}, which setProductIdsProperty
                                    // rejects through hasValidProductId, so nothing is sent to
                                    // Insider.
                                    String[] cart_product_ids;
                                    if (items.isEmpty()) {
                                        cart_product_ids = new String[]{"null"};
                                    } else {
                                        cart_product_ids = items.toArray(new String[0]);
                                    }
                                    setProductIdsProperty(cart_product_ids);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On failure the guest id is still cleared, so the merge is not retried
                        // for that cart.
                        mIsMergeCartPlusActive = false;
                        userSharedPreferences.setGuestCartId("");

                    }
                });
            }
        });
    }

    /**
     * True if any entry, after trimming, is non-empty and not "na", "n/a" or "null" in any case.
     * For example, ["NA", " ", "42"] gives true, and ["null"] or an empty array gives false.
     */
    private static boolean hasValidProductId(String[] arr) {
        if (arr == null || arr.length == 0) return false;
        for (String value : arr) {
            if (value == null) continue;
            String normalized = value.trim();
            if (normalized.isEmpty()) continue;
            if ("na".equalsIgnoreCase(normalized) || "n/a".equalsIgnoreCase(normalized) || "null".equalsIgnoreCase(normalized)) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Sends real cart product ids to Insider. The attribute is set right after login is requested,
     * not inside its callback, and the callback only logs.
     */
    private void setProductIdsProperty(String[] arr) {
        try {
            if (!hasValidProductId(arr)) {
                return;
            }

            InsiderUser currentUser = Insider.Instance.getCurrentUser();
            String email_id = null;
            if (this.userProfileSharedPreferences != null)
                email_id = this.userProfileSharedPreferences.getEmailId();
            InsiderIdentifiers identifiers = new InsiderIdentifiers();
            // Unlike the other Insider methods, an empty email is also skipped as an identifier.
            if (email_id != null && !email_id.isEmpty())
                identifiers.addEmail(email_id);
            final String[] cartProductIds = arr;
            currentUser.login(identifiers, userRequestResult -> {
                Log.d("InsiderAttr", "cart_product_ids_base=" + Arrays.toString(cartProductIds));
            });
            currentUser.setCustomAttributeWithArray("cart_product_ids", arr);
            Log.d("TAG", "cart_product_ids_Base2=" + Arrays.toString(cartProductIds));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the new base context with the stored language before the activity's resources are
     * created, so even the first inflation uses the chosen locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(updateBaseContextLocale(newBase));
    }

    /**
     * Also sets the process default locale, so formatting elsewhere follows the app language.
     */
    private Context updateBaseContextLocale(Context context) {
        UserSharedPreferences prefs = new UserSharedPreferences();
        String lang = prefs.isArabicMode() ? "ar" : "en";
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        // API 25 and above get a new configuration context; API 24 and below mutate the existing
        // resources in place.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            return updateResourcesLocale(context, locale);
        } else {
            return updateResourcesLocaleLegacy(context, locale);
        }
    }

    /**
     * Copies the current configuration before changing it, so the original context's resources
     * stay unchanged.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private Context updateResourcesLocale(Context context, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Changes the shared configuration object directly and returns the same context.
     */
    private Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Yes/no dialog with a "sad" layout. There is no try block, so a layout missing any of the
     * looked-up views throws to the caller.
     */
    public void showDialogWithYesNoBtn(String title, String msg, String positiveBtn, String negativeBtn, final DialogCallback dialogCallback) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_yes_no_sad);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        final TextView btnYes = (TextView) dialog.findViewById(R.id.btnYes);
        final TextView btnNo = (TextView) dialog.findViewById(R.id.btnNo);

        tvMsg.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        btnYes.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        btnNo.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());

        // An empty message keeps the layout's default text, and an empty title hides the title
        // view.
        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        btnYes.setText(positiveBtn);
        btnNo.setText(negativeBtn);


        btnYes.setOnClickListener(v -> {
            if (dialogCallback != null) {
                dialogCallback.clickedYes();
            }
            dialog.dismiss();
        });
        btnNo.setOnClickListener(v -> {
            if (dialogCallback != null) {
                dialogCallback.clickedNo();
            }
            dialog.dismiss();
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }

    /**
     * Same behaviour as showDialogWithYesNoBtn, using the info layout.
     */
    public void showDialogWithYesNoBtnInfo(String title, String msg, String positiveBtn, String negativeBtn, final DialogCallback dialogCallback) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_yes_no_info);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        final TextView btnYes = (TextView) dialog.findViewById(R.id.btnYes);
        final TextView btnNo = (TextView) dialog.findViewById(R.id.btnNo);

        tvMsg.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        btnYes.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        btnNo.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());

        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        btnYes.setText(positiveBtn);
        btnNo.setText(negativeBtn);


        btnYes.setOnClickListener(v -> {
            if (dialogCallback != null) {
                dialogCallback.clickedYes();
            }
            dialog.dismiss();
        });
        btnNo.setOnClickListener(v -> {
            if (dialogCallback != null) {
                dialogCallback.clickedNo();
            }
            dialog.dismiss();
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }

    /**
     * Same as the other yes/no dialogs, but uses the custom info layout and gives the title a
     * semi-bold font.
     */
    public void showDialogYesNoBtnInfoCustom(String title, String msg, String positiveBtn, String negativeBtn, final DialogCallback dialogCallback) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_yes_no_dialog_custom_info);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMessage);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
        final TextView btnYes = (TextView) dialog.findViewById(R.id.btnYes);
        final TextView btnNo = (TextView) dialog.findViewById(R.id.btnNo);

        tvMsg.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        tvTitle.setTypeface(Helper.getSharedHelper().getRoundedSemiBoldFontSFPro());
        btnYes.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        btnNo.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());

        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        btnYes.setText(positiveBtn);
        btnNo.setText(negativeBtn);


        btnYes.setOnClickListener(v -> {
            if (dialogCallback != null) {
                dialogCallback.clickedYes();
            }
            dialog.dismiss();
        });
        btnNo.setOnClickListener(v -> {
            if (dialogCallback != null) {
                dialogCallback.clickedNo();
            }
            dialog.dismiss();
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }

    /**
     * OK only closes the dialog; an empty message keeps the layout's default text.
     */
    public void showServerError(String msg) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_server_error);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMessage);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

        tvMsg.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
        btnOk.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());

        if (!TextUtils.isEmpty(msg)) {
            tvMsg.setText(msg);
        }

        btnOk.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
    }


    /**
     * Null message or title keeps the layout text, while an empty string blanks it.
     */
    public void showInfoDialog(String msg, String title) {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_info_dialog);
            TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMessage);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvtitle);
            Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

            tvMsg.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
            tvTitle.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
            btnOk.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());

            if (msg != null) {
                tvMsg.setText(msg);
            }
            if (title != null) {
                tvTitle.setText(title);
            }

            // OK finishes the whole activity instead of just closing the dialog.
            btnOk.setOnClickListener(v -> {
                finish();
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the badge count as a broadcast with the DISPLAY_BADGE_ACTION action.
     */
    public void updateBadgeCount(int count) {
        try {
            Intent wearableIntent = new Intent();
            wearableIntent.setAction("DISPLAY_BADGE_ACTION");
            wearableIntent.putExtra("badgeCount", count);

            // Request code 104 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras, so each send carries the latest count. FLAG_IMMUTABLE is required when
            // targeting API 31 and above.
            PendingIntent.getBroadcast(getApplicationContext(),
                    104, wearableIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the localized "ok" string from showAlert after the dialog closes.
     */
    public interface OnAlertListener {
        void callback(String action);
    }

    // Hides the soft keyboard from the activity's focused view.
    public void hideKeyboard(Activity activity) {
        Helper.hideSoftKeyBoard(activity);
    }

}
