/*
 * Shows an error screen after a network or API failure and lets the user retry the screen that
 * failed. The failing screen's key arrives in the internet_api_failure extra and the cause in the
 * exception extra. setupViews picks the message from the cause, starts a token refresh chosen by
 * login state, and wires the close, retry and home buttons. Retry posts a matching event on the
 * default EventBus and finishes, so a subscriber can reload that screen. onNewIntent replaces the
 * stored intent so a reused instance works from the newest extras, and onResume reports each visit
 * to analytics under a name built from the screen_name extra.
 */
package com.nornefen.cyvobex.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.helper.BTQLogger;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.TimeUtil;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.ui.home.HomeActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import com.nornefen.cyvobex.ui.base.BaseActivity;
import org.greenrobot.eventbus.EventBus;
import com.nornefen.cyvobex.event.MyBagScreenEvent;
import com.nornefen.cyvobex.event.ProductDetailsEvent;
import com.nornefen.cyvobex.event.BrowseEvent;
import com.nornefen.cyvobex.event.RedeemEvent;
import com.nornefen.cyvobex.event.SearchProductEvent;
import com.nornefen.cyvobex.event.SubCategoryProductListingEvent;
import com.nornefen.cyvobex.event.TrendNewExcListingEvent;
import com.nornefen.cyvobex.event.TvDetailEvent;
import com.nornefen.cyvobex.event.WelcomeEvent;
import com.nornefen.cyvobex.event.EditProfileEvent;
import com.nornefen.cyvobex.event.ContactUsEvent;
import com.nornefen.cyvobex.event.FaqEvent;
import com.nornefen.cyvobex.event.MyAddressEvent;
import com.nornefen.cyvobex.event.WishListEvent;
import com.nornefen.cyvobex.event.OrderHistoryEvent;
import com.nornefen.cyvobex.event.OrderTrackEvent;
import com.nornefen.cyvobex.event.BrandFeatureListingEvent;
import com.nornefen.cyvobex.event.BrandListingEvent;
import com.nornefen.cyvobex.event.CategoryListingEvent;
import com.nornefen.cyvobex.event.CelebrityListingEvent;
import com.nornefen.cyvobex.event.TvEvent;
import com.nornefen.cyvobex.event.HomeDashEvent;
import com.nornefen.cyvobex.event.ChangePasswordEvent;
import com.nornefen.cyvobex.event.CategoryProductListingEvent;
import com.nornefen.cyvobex.event.CelebrityProductsEvent;
import com.nornefen.cyvobex.event.CelebrityBoutiqueEvent;
import com.nornefen.cyvobex.event.AddAddressEvent;

public class InternetOrApiFailureActivity extends BaseActivity {

    /**
     * Set in onCreate and passed to every tagScreenToFB call; onNewIntent leaves it unchanged, so
     * later visits report against the first creation time.
     */
    private Long startTime = null;
    // True once onResume has sent this visit's screen tracking.
    private final AtomicBoolean ScreenFlag = new AtomicBoolean(false);
    /**
     * Built in onCreate before setupViews runs, because setupViews reads the guest flag and user
     * id from them to choose which token refresh to start.
     */
    UserSharedPreferences userSharedPreferences;
    UserProfileSharedPreferences userProfileSharedPreferences;

    /**
     * keyGenderKey and keyGender are read once in onCreate and sent with each screen tag;
     * screenName labels that tag and is refreshed by onNewIntent.
     */
    String keyGenderKey, keyGender, screenName;
    /**
     * Copy of the failure key; openFailureTarget reads the key straight from the current intent at
     * click time instead.
     */
    String internetApiFailure;

    // Extra names and the retry keys that the switch in openFailureTarget matches.
    public static final String INTERNET_API_FAILURE = "internet_api_failure";
    /**
     * Extra key for the failure cause; setupViews casts its value to Throwable and branches on
     * whether it is an IOException.
     */
    public static final String EXCEPTION = "exception";
    public static final String SCREEN_NAME = "screen_name";
    public static final String BROWSE = "browse";
    public static final String FRAGMENT_SEARCH_PRODUCT = "fragment_search_product";
    public static final String CHANGE_PASSWORD = "change_password";
    public static final String FRAGMENT_TRENDNEWEXC_LISTING = "fragment_trendnewexc_listing";
    public static final String FRAGMENT_PRODUCT_DETAILS = "fragment_product_details";
    public static final String FRAGMENT_TV_DETAIL = "fragment_tv_detail";
    public static final String CELEBRITY_PRODUCTS = "CELEBRITY_PRODUCTS";
    public static final String FRAGMENT_CELEBRITY_BOUTIQUE_CELEBRITY_DETAILS = "fragment_celebrity_boutique_celebrity_details";
    public static final String FAQ = "faq";
    public static final String WISH_LIST = "wish_list";
    public static final String FRAGMENT_BRAND_FEATURE_LISTING = "fragment_brand_feature_listing";
    public static final String CONTACT_US = "contact_us";
    public static final String ADD_ADDRESS = "add_address";
    public static final String EDIT_PROFILE = "edit_profile";
    public static final String FRAGMENT_CATEGORY_LISTING = "fragment_category_listing";
    public static final String ORDER_HISTORY = "order_history";
    public static final String FRAGMENT_CELEBRITY_LISTING = "fragment_celebrity_listing";
    public static final String FRAGMENT_TV = "fragment_tv";
    public static final String FRAGMENT_BRAND_LISTING = "fragment_brand_listing";
    public static final String MY_ADDRESS = "my_address";
    public static final String HOME_DASH_CYVOBEX = "home_dash_cyvobex";
    public static final String ORDERTRACK = "order_track";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed, so the screen stays shown with
        // whatever setupViews finished before it.
        try {
            setContentView(R.layout.activity_internet_or_api_failure);

            // Cleared so the flag reads false until onResume has finished tagging this visit.
            ScreenFlag.set(false);

            userSharedPreferences = new UserSharedPreferences(this);
            userProfileSharedPreferences = new UserProfileSharedPreferences(this);

            keyGenderKey = userSharedPreferences.getKeyGenderKey();
            keyGender = userSharedPreferences.getKeyGender();

            // Same key as SCREEN_NAME; the value may be null, which onResume treats like an empty
            // name.
            screenName = getIntent().getStringExtra("screen_name");

            startTime = TimeUtil.Companion.getCurrentTime();
            internetApiFailure = getIntent().getStringExtra("internet_api_failure");

            // Must follow the preference setup above, since setupViews reads both preference
            // objects.
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // The new intent is stored with setIntent, so setupViews and the retry handler read
            // the extras of the latest failure.
            setIntent(intent);
            screenName = intent.getStringExtra("screen_name");
            internetApiFailure = intent.getStringExtra("internet_api_failure");
            // setupViews runs again in full: texts are reset from the new exception, another token
            // refresh starts, and each button's listener is replaced, since setOnClickListener
            // keeps only one listener per view.
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            ScreenFlag.set(false);

            // TextUtils.isEmpty is true for null and "", so a missing extra gives the plain
            // "OOPS"; with screenName "faq" both calls receive "OOPS [ faq ] ", trailing space
            // included.
            if (TextUtils.isEmpty(screenName)) {
                tagScreenToFB("OOPS", keyGenderKey, keyGender, startTime, "na", null, "", "", "", "", new HashMap<>());
                postScreenNameToAnalytics("OOPS");
            } else {
                tagScreenToFB("OOPS [ " + screenName + " ] ", keyGenderKey, keyGender, startTime, "na", null, "", "", "", "", new HashMap<>());
                postScreenNameToAnalytics("OOPS [ " + screenName + " ] ");
            }

            // Reached only after both tracking calls return; if either throws, the catch leaves
            // the flag false.
            ScreenFlag.set(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the error layout from the current intent and starts a token refresh. Every view is
     * looked up inside the no_internet container, so these ids must live under it.
     */
    private void setupViews() {
        try {
            View view = findViewById(R.id.no_internet);
            TextView firstPage = (TextView) view.findViewById(R.id.tv_page_one);
            TextView secondPage = (TextView) view.findViewById(R.id.tv_page_two);
            TextView oops = (TextView) view.findViewById(R.id.tv_oops);
            TextView message = (TextView) view.findViewById(R.id.tv_msg);
            ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
            ImageView img_buy_again = (ImageView) view.findViewById(R.id.tryagain);
            ImageView img_gohome_page = (ImageView) view.findViewById(R.id.gohome);

            try {
                // getSerializableExtra returns null when the extra is absent; getMessage on null
                // then throws NullPointerException, which this inner catch (NotFoundException
                // only) does not take, so the outer catch handles it and the token refresh, fonts
                // and all three click listeners are skipped.
                Throwable throwable = (Throwable) getIntent().getSerializableExtra("exception");
                throwable.getMessage();
                // IOException and its subclasses get the no-connection wording across two text
                // views; any other throwable gets the page-unavailable wording, and this branch is
                // the only place here that makes the go-home button visible.
                if (throwable instanceof IOException) {
                    BTQLogger.d("no internet");
                    firstPage.setText(getResources().getString(R.string.no_internet_found_check_your));
                    secondPage.setText(getResources().getString(R.string.connection_or_try_again));

                } else {
                    img_gohome_page.setVisibility(View.VISIBLE);
                    firstPage.setText(getResources().getString(R.string.the_page_you_requested_is));
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            // Three cases: a stored user id that is not a guest, a stored id that is a guest, and
            // no id. The first two pass true and differ only in callback; the third passes false.
            // Each call passes the values decryptPrefsString returns for ENC_KEY_1 and ENC_KEY_2
            // at that moment.
            boolean isGuestLogged = userSharedPreferences.isGuestUserLogin();
            String userId = userProfileSharedPreferences.getUserId();
            if (!TextUtils.isEmpty(userId) && !isGuestLogged) {
                ApiClient.refreshToken(result -> onLoggedInResult(result), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()), true, getApplicationContext());
            } else if (!TextUtils.isEmpty(userId) && isGuestLogged) {
                ApiClient.refreshToken(result -> onGuestResult(result), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()), true, getApplicationContext());
            } else {
                ApiClient.refreshToken(result -> onLoggedOutResult(result), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()), false, getApplicationContext());
            }

            oops.setTypeface(Helper.getSharedHelper().getNormalFont());
            firstPage.setTypeface(Helper.getSharedHelper().getNormalFont());
            secondPage.setTypeface(Helper.getSharedHelper().getNormalFont());
            message.setTypeface(Helper.getSharedHelper().getNormalFont());

            // Close finishes without posting anything, so the failed screen receives no retry
            // event.
            img_close.setOnClickListener(this::onCloseClick);

            // Retry decides its target at click time from the current intent's extras.
            img_buy_again.setOnClickListener(this::openFailureTarget);

            // Opens HomeActivity on top; this activity is not finished here, so it stays in the
            // back stack.
            img_gohome_page.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent i = new Intent(InternetOrApiFailureActivity.this, HomeActivity.class);
                    startActivity(i);
                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onCloseClick(View view) {
        finish();
    }

    // Posts a retry event for the screen that failed, then closes this screen
    private void openFailureTarget(View view) {
        // Read fresh from getIntent, so after onNewIntent the newest key wins; a null key skips
        // the switch and the screen stays open.
        String all = getIntent().getStringExtra("internet_api_failure");
        if (all != null) {
            // Matching uses String.equals, so keys are case-sensitive and "CELEBRITY_PRODUCTS"
            // matches only in upper case. A key with no case falls through without posting or
            // finishing, leaving the user here. Each matched case builds a new event, sets its
            // retry flag, posts it, then finishes; a plain EventBus post reaches only subscribers
            // registered at that moment.
            switch (all) {
                case "browse":
                    BrowseEvent browseEvent = new BrowseEvent();
                    browseEvent.setRetry(true);
                    EventBus.getDefault().post(browseEvent);
                    finish();
                    break;
                case "fragment_search_product":
                    SearchProductEvent searchProductEvent = new SearchProductEvent();
                    searchProductEvent.setRetry(true);
                    EventBus.getDefault().post(searchProductEvent);
                    finish();
                    break;
                case "change_password":
                    ChangePasswordEvent changePasswordEvent = new ChangePasswordEvent();
                    changePasswordEvent.setRetry(true);
                    EventBus.getDefault().post(changePasswordEvent);
                    finish();
                    break;
                case "fragment_redeem":
                    RedeemEvent redeemEvent = new RedeemEvent();
                    redeemEvent.setRetry(true);
                    EventBus.getDefault().post(redeemEvent);
                    finish();
                    break;
                case "fragment_trendnewexc_listing":
                    TrendNewExcListingEvent trendNewExcListingEvent = new TrendNewExcListingEvent();
                    trendNewExcListingEvent.setRetry(true);
                    EventBus.getDefault().post(trendNewExcListingEvent);
                    finish();
                    break;
                case "fragment_product_details":
                    ProductDetailsEvent productDetailsEvent = new ProductDetailsEvent();
                    productDetailsEvent.setRetry(true);
                    EventBus.getDefault().post(productDetailsEvent);
                    finish();
                    break;
                case "fragment_category_product_listing":
                    CategoryProductListingEvent categoryProductListingEvent = new CategoryProductListingEvent();
                    categoryProductListingEvent.setRetry(true);
                    EventBus.getDefault().post(categoryProductListingEvent);
                    finish();
                    break;
                case "fragment_tv_detail":
                    TvDetailEvent tvDetailEvent = new TvDetailEvent();
                    tvDetailEvent.setRetry(true);
                    EventBus.getDefault().post(tvDetailEvent);
                    finish();
                    break;
                case "CELEBRITY_PRODUCTS":
                    CelebrityProductsEvent celebrityProductsEvent = new CelebrityProductsEvent();
                    celebrityProductsEvent.setRetry(true);
                    EventBus.getDefault().post(celebrityProductsEvent);
                    finish();
                    break;
                // Two keys share CelebrityBoutiqueEvent: this one sets the details flag and the
                // product-list key below sets setRetryProductList, so a subscriber tells the two
                // retries apart by which flag is true.
                case "fragment_celebrity_boutique_celebrity_details":
                    CelebrityBoutiqueEvent celebrityBoutiqueDetailEvent = new CelebrityBoutiqueEvent();
                    celebrityBoutiqueDetailEvent.setRetryDetails(true);
                    EventBus.getDefault().post(celebrityBoutiqueDetailEvent);
                    finish();
                    break;
                case "faq":
                    FaqEvent faqEvent = new FaqEvent();
                    faqEvent.setRetry(true);
                    EventBus.getDefault().post(faqEvent);
                    finish();
                    break;
                case "wish_list":
                    WishListEvent wishListEvent = new WishListEvent();
                    wishListEvent.setRetry(true);
                    EventBus.getDefault().post(wishListEvent);
                    finish();
                    break;
                case "fragment_brand_feature_listing":
                    BrandFeatureListingEvent brandFeatureListingEvent = new BrandFeatureListingEvent();
                    brandFeatureListingEvent.setRetry(true);
                    EventBus.getDefault().post(brandFeatureListingEvent);
                    finish();
                    break;
                case "contact_us":
                    ContactUsEvent contactUsEvent = new ContactUsEvent();
                    contactUsEvent.setRetry(true);
                    EventBus.getDefault().post(contactUsEvent);
                    finish();
                    break;
                case "add_address":
                    AddAddressEvent addAddressEvent = new AddAddressEvent();
                    addAddressEvent.setRetry(true);
                    EventBus.getDefault().post(addAddressEvent);
                    finish();
                    break;
                case "edit_profile":
                    EditProfileEvent editProfileEvent = new EditProfileEvent();
                    editProfileEvent.setRetry(true);
                    EventBus.getDefault().post(editProfileEvent);
                    finish();
                    break;
                case "fragment_my_bag_screen":
                    MyBagScreenEvent myBagScreenEvent = new MyBagScreenEvent();
                    myBagScreenEvent.setRetry(true);
                    EventBus.getDefault().post(myBagScreenEvent);
                    finish();
                    break;
                case "fragment_sub_category_product_listing":
                    SubCategoryProductListingEvent subCategoryProductListingEvent = new SubCategoryProductListingEvent();
                    subCategoryProductListingEvent.setRetry(true);
                    EventBus.getDefault().post(subCategoryProductListingEvent);
                    finish();
                    break;
                case "fragment_category_listing":
                    CategoryListingEvent categoryListingEvent = new CategoryListingEvent();
                    categoryListingEvent.setRetry(true);
                    EventBus.getDefault().post(categoryListingEvent);
                    finish();
                    break;
                case "order_history":
                    OrderHistoryEvent orderHistoryEvent = new OrderHistoryEvent();
                    orderHistoryEvent.setRetry(true);
                    EventBus.getDefault().post(orderHistoryEvent);
                    finish();
                    break;
                case "fragment_celebrity_listing":
                    CelebrityListingEvent celebrityListingEvent = new CelebrityListingEvent();
                    celebrityListingEvent.setRetry(true);
                    EventBus.getDefault().post(celebrityListingEvent);
                    finish();
                    break;
                case "welcome":
                    WelcomeEvent welcomeEvent = new WelcomeEvent();
                    welcomeEvent.setRetry(true);
                    EventBus.getDefault().post(welcomeEvent);
                    finish();
                    break;
                case "fragment_tv":
                    TvEvent tvEvent = new TvEvent();
                    tvEvent.setRetry(true);
                    EventBus.getDefault().post(tvEvent);
                    finish();
                    break;
                case "fragment_brand_listing":
                    BrandListingEvent brandListingEvent = new BrandListingEvent();
                    brandListingEvent.setRetry(true);
                    EventBus.getDefault().post(brandListingEvent);
                    finish();
                    break;
                case "my_address":
                    MyAddressEvent myAddressEvent = new MyAddressEvent();
                    myAddressEvent.setRetry(true);
                    EventBus.getDefault().post(myAddressEvent);
                    finish();
                    break;
                case "home_dash_cyvobex":
                    HomeDashEvent homeDashEvent = new HomeDashEvent();
                    homeDashEvent.setRetry(true);
                    EventBus.getDefault().post(homeDashEvent);
                    finish();
                    break;
                case "order_track":
                    OrderTrackEvent orderTrackEvent = new OrderTrackEvent();
                    orderTrackEvent.setRetry(true);
                    EventBus.getDefault().post(orderTrackEvent);
                    finish();
                    break;
                // Second use of CelebrityBoutiqueEvent, marking the product-list retry instead of
                // the details retry.
                case "fragment_celebrity_boutique_celebrity_product_list":
                    CelebrityBoutiqueEvent celebrityBoutiqueEvent = new CelebrityBoutiqueEvent();
                    celebrityBoutiqueEvent.setRetryProductList(true);
                    EventBus.getDefault().post(celebrityBoutiqueEvent);
                    finish();
                    break;

            }
        }
    }

    /**
     * Receives the refresh result for a non-guest user with a stored id.
     */
    private static void onLoggedInResult(boolean result) {

    }

    /**
     * Receives the refresh result for a guest user with a stored id.
     */
    private static void onGuestResult(boolean result) {

    }

    /**
     * Receives the refresh result when no user id is stored.
     */
    private static void onLoggedOutResult(boolean result) {

    }

}
