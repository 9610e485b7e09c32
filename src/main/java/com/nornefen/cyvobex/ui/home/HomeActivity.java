package com.nornefen.cyvobex.ui.home;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.appbar.AppBarLayout;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.fragment.BaseFragment;
import com.nornefen.cyvobex.helper.CartPlusHelper;
import com.nornefen.cyvobex.helper.CountryChangeListener;
import com.nornefen.cyvobex.helper.GlobalConfig;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.NetworkDetector;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.BundleProducts;
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment;
import com.nornefen.cyvobex.model.cartplus.CartPlusModel;
import com.nornefen.cyvobex.model.forceupdate.Command;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel;
import com.nornefen.cyvobex.reporting.insider.model.InAppDeepLinkEventData;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment;
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity;
import com.nornefen.cyvobex.ui.orderhistory.FragmentOrderHistoryDev;
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails;
import com.nornefen.cyvobex.ui.setting.SettingHelper;
import com.readystatesoftware.viewbadger.BadgeView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HomeActivity extends Hilt_HomeActivity
    implements AdapterView.OnItemClickListener,
        View.OnClickListener,
        CountryChangeListener,
        HomeView,
        ChatFeedbackBottomSheetFragment.ItemClickListener {

  // Callbacks of the cart merge started through configAuthToken.
  public interface CartMergeStatus {
    void cartMergeStatus(JSONObject object);

    void moveToNextScreen();

    void retryCart();
  }

  /**
   * Holds the application context assigned in onCreate.
   */
  private static Context context;
  /**
   * Set to true in onCreate.
   */
  public static boolean mainActivityIsOpen;
  // Tab Host
  public TabHost mTabHost;
  public LinearLayout mTabLayout;
  public TabWidget tabWidget;
  public BadgeView badgeView;
  ApiClient apiClient;
  List<BundleProducts> bundleProducts;
  SearchSuggestionModel mSearchItem;
  String searchTypeABoolean;
  // Tab info
  public HashMap<String, Stack<Fragment>> mStacks;
  Bundle bundle;
  String celId, mSearchString;
  private String CelebId = null;
  private String contestId = null;
  private String contestcoupneCode = null;
  private String categoryId = null;
  private String brandId = null;
  private String emptyPromotion = null;
  private String webId = null;
  private String myBag = null;
  private String webInternalApp = null;
  private String newIn = null;
  private String trending = null;
  private String exclusiveCollection = null;
  private String pushGender = null;
  private String wishlist = null;
  private String cyvobexCredit = null;
  private String orderHistory = null;
  private String cyvobexPicks = null;

  private String pushFilterID = null;
  private String pushKey = null;
  private String pushValue = null;
  private String pushType = null;
  private String brand_ids = null;
  private String category_ids = null;
  private String celebrity_ids = null;

  private String tv_id = null;
  private String videoId = null;
  private String tagID = null;
  private String productId = null;

  @SuppressLint("NewApi")
  public void setTvwishlistbadgecount(String wishlistcount) {
    try {
      if (!wishlistcount.isEmpty()) {
        wishlistcount.equalsIgnoreCase("0");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private String pushPromoRuleID = null;
  // push register
  private String pushRegister = null;
  private String pushSetting = null;
  private String pushOptInNotificationSetting = null;
  private String name = "";
  private String order_No = null;
  private String order_address = null;
  private final int SEARCH_RESULT = 11;
  private final int TV_SEARCH_RESULT = 15;
  public boolean isToResfreshBag;
  public int NOTIFICATION_TO_ORDER_HISTORY_RESULT = 16;
  public int GOTO_BAG_RESULT = 106;

  public void setMyBagbadgecount(String mybagbadgecount) {

    try {

      // The badge is hidden for "" or "0" and shows the text otherwise, e.g. "3" shows 3; a null
      // count throws and leaves the badge unchanged.
      if (!mybagbadgecount.isEmpty() && !mybagbadgecount.equalsIgnoreCase("0")) {
        textViewCartCount.setVisibility(View.VISIBLE);

        textViewCartCount.setText(mybagbadgecount);
      } else {
        textViewCartCount.setVisibility(View.GONE);
      }
    } catch (Exception e) {

      e.printStackTrace();
    }
  }

  private void SetCurrencyCode() {
    try {
      UserSharedPreferences userSharedPreferences = new UserSharedPreferences();
      Helper.getSharedHelper().setCurrencyCode(userSharedPreferences.currencyCode());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public String mCurrentTab;
  private Button bottonLogin;

  private ImageView mImgviewToolbarTitle;
  private Toolbar mToolbar;

  private TextView textViewNotificationCount, textViewWishlistCount, textViewCartCount;
  public TextView tvEditAccount, tvUserName;
  private TextView mTextviewToolbarTitle;

  private List<Country> commonCountries;
  private List<Country> gccCountries;
  private List<Country> globalCountryList;
  private boolean deeplink_notification;
  private boolean wishListProductOpen;
  private String wishListProductId;
  String suggestionType = "";
  boolean isRedeemNow = false;
  String giftCardCode = "";
  UserSharedPreferences userSharedPreferences;

  UserProfileSharedPreferences userProfileSharedPreferences;
  private boolean status_deeplinkBranchIo;
  private String mUserId;
  private MyBag bag;
  private List<Command> command;
  public LinearLayout cartCheckoutProcessLayout;

  HomePresenter presenter;
  private String landingId;
  private String afterDecode_deeplink;
  private String nameSend;
  private String landing_page_Name;

  private int notifyType;
  private boolean isCheckoutJurney;
  private int order_ID;

  private boolean isToResetSource = true;
  private ArrayList<Country> allCountries;
  private boolean isToShopping = false;

  private CartPlusModel cartPlusModel;
  private FusedLocationProviderClient fusedLocationClient;

  public BaseActivity.updateDataOnPullToRefreshInterface pullToRefreshListner =
      () -> {
        try {
          // Exceptions are swallowed so a failed reload never propagates out of the
          // pull-to-refresh callback.
          getDataForHomeScreenOnPull();
        } catch (Exception e) {
          e.printStackTrace();
        }
      };

  TabHost.OnTabChangeListener listener =
      new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
          // Tab changes from the tab host take the same path as drawer selections, with the flag
          // set to true.
          onTabChangedFromDrawer(tabId, true);
        }
      };

  private final BroadcastReceiver mHandleMessageReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          try {
            // An intent without extras throws and is caught; a missing badgeCount reads as 0.
            int badgeCount = intent.getExtras().getInt("badgeCount");
            showBadge(badgeCount);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };

  public final BroadcastReceiver mHandlePushMsgReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          setBadgeForNotificaiton();
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Everything after super.onCreate runs in one try block, so any exception (a malformed push
    // payload, a missing view) silently skips every later step of setup and only prints a stack
    // trace.
    try {
      super.onCreate(savedInstanceState);
      userSharedPreferences = new UserSharedPreferences();
      analyticsHandler.getFirebaseBTQAnalytics().userPseudo();
      setDeviceLocale();
      layoutLanguageSetup(HomeActivity.this);
      bag = new MyBag();
      setContentView(R.layout.activity_home);
      EventBus.getDefault().register(this);

      apiClient = new ApiClient(getApplicationContext());

      // Wrapped on its own so a failed force-update fetch does not stop the rest of setup.
      try {
        presenter.fetchForceUpdateData(userSharedPreferences, this);
      } catch (Exception e) {
        e.printStackTrace();
      }

      gccCountries = new ArrayList<>();
      commonCountries = new ArrayList<>();
      globalCountryList = new ArrayList<>();

      // Defaults to true when the extra is absent.
      isToResetSource = getIntent().getBooleanExtra("source_reset", true);

      // The currency code is copied into the shared helper before the home data is requested
      // further down.
      SetCurrencyCode();
      refreshOnPull(pullToRefreshListner);

      // Only the application context is kept in the static field, so it never holds this activity.
      mainActivityIsOpen = true;
      context = getApplicationContext();

      userProfileSharedPreferences = new UserProfileSharedPreferences();

      // RECEIVER_NOT_EXPORTED limits both receivers to broadcasts sent from inside this app.
      ContextCompat.registerReceiver(
          this,
          mHandleMessageReceiver,
          new IntentFilter("DISPLAY_BADGE_ACTION"),
          RECEIVER_NOT_EXPORTED);

      ContextCompat.registerReceiver(
          this,
          mHandlePushMsgReceiver,
          new IntentFilter("ORDER_CONFIRMATION_ACTION"),
          RECEIVER_NOT_EXPORTED);

      // Reset before reading extras, so it stays null when the intent has no extras or they are
      // empty.
      productId = null;

      bundle = this.getIntent().getExtras();

      if (bundle != null) {
        if (!bundle.isEmpty()) {
          celId = this.bundle.getString("CelbrityId");
          productId = this.bundle.getString("product_id");
          brandId = this.bundle.getString("brand_id");
          categoryId = this.bundle.getString("category_id");

          videoId = this.bundle.getString("video_id");
          CelebId = this.bundle.getString("celeb_id");
          contestId = this.bundle.getString("contest_id");
          webId = this.bundle.getString("web_id");
          myBag = this.bundle.getString("my_bag");
          newIn = this.bundle.getString("new_in");
          trending = this.bundle.getString("trending");
          exclusiveCollection = this.bundle.getString("exclusive_collection");
          wishlist = this.bundle.getString("wishlist");
          cyvobexCredit = this.bundle.getString("cyvobex_credit");
          orderHistory = this.bundle.getString("order_history");
          cyvobexPicks = this.bundle.getString("cyvobex_picks");

          webInternalApp = this.bundle.getString("web_internal_app");
          tagID = this.bundle.getString("tagID");
          emptyPromotion = this.bundle.getString("empty_promotion");

          // push notification Type
          notifyType = this.bundle.getInt("notification_type");
          // push notification order
          order_No = this.bundle.getString("order_number");
          // Also 0 when the order id extra is absent.
          order_ID = this.bundle.getInt("order_id");
          order_address = this.bundle.getString("address");

          // push notification pushFilterID
          pushFilterID = this.bundle.getString("push_filterID");
          pushKey = this.bundle.getString("key");
          pushValue = this.bundle.getString("value");
          pushType = this.bundle.getString("type");
          pushGender = this.bundle.getString("pushGender");

          pushPromoRuleID = this.bundle.getString("push_promo_ruleID");
          pushRegister = this.bundle.getString("push_register");
          pushSetting = this.bundle.getString("push_setting");
          pushOptInNotificationSetting =
              this.bundle.getString("push_opt_in_notification_setting");
          name = this.bundle.getString("name");

          String payload = this.bundle.getString("payload");

          if (payload != null) {
            if (!TextUtils.isEmpty(payload)) {
              // A payload that is not valid JSON throws here, which ends onCreate at the outer
              // catch, so the toolbar, cart merge and home data load never run.
              JSONObject jsonObject = new JSONObject(payload);

              if (jsonObject.has("deeplink")) {
                String deeplink = jsonObject.getString("deeplink");
                deeplink_notification = true;
                Uri url = Uri.parse(deeplink);
                // The push deeplink replaces the launch intent's data, so anything reading
                // getIntent().getData() after this point sees the push link instead of the
                // original one.
                getIntent().setData(url);
              }
              if (jsonObject.has("name")) {
                nameSend = jsonObject.getString("name");
              }
            }

            // Both analytics events fire for any non-null payload, including an empty one that was
            // not parsed; linkURL is the literal text "payload", and referrer and source are "na".
            Bundle bundle1 = new Bundle();
            bundle1.putString("type", "push_notification");
            bundle1.putString("payload", payload);
            bundle1.putString("linkURL", "payload");
            bundle1.putString("referrerURL", "na");
            bundle1.putString("sourceApp", "na");
            bundle1.putString("store_country", userSharedPreferences.countryCode().toLowerCase());
            bundle1.putString(
                "store_language", userSharedPreferences.isArabicMode() ? "ar" : "en");
            analyticsHandler.getFirebaseBTQAnalytics().deepLinkEventTracking(bundle1);

            InAppDeepLinkEventData deepLinkEventInsider =
                InAppDeepLinkEventData.mapToDeepLinkEventData(
                    userSharedPreferences, "push_notification", payload, "payload", "na", "na");
            analyticsHandler.getInsiderAnalytics().trackDeepLinkEventInsider(deepLinkEventInsider);
          }
        }
      }

      mToolbar = findViewById(R.id.toolbar);
      setSupportActionBar(mToolbar);
      mToolbar.setNavigationIcon(null);
      mToolbar.setNavigationContentDescription(getResources().getString(R.string.sidemenu_button));

      mTextviewToolbarTitle = mToolbar.findViewById(R.id.textview_toolbar_title);
      mTextviewToolbarTitle.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
      mImgviewToolbarTitle = mToolbar.findViewById(R.id.imageview_toolbar_title);
      cartCheckoutProcessLayout = mToolbar.findViewById(R.id.cart_checkout_process);
      updateRemoteConfigLogoTop();

      mToolbar.setContentInsetStartWithNavigation(0);

      if (mToolbar != null && mToolbar.getParent() instanceof AppBarLayout) {
        if (((AppBarLayout) mToolbar.getParent()).isShown()) {
          showToast("! Shown Toolbar");
        }
        ((AppBarLayout) mToolbar.getParent()).setExpanded(true, true);
      }

      // Called directly with no adapter view and no row view, so the handler gets only position 1
      // and id 0.
      onItemClick(null, null, 1, 0L);

      mToolbar.setNavigationOnClickListener(
          new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
              try {
                if (mCurrentTab != null && mTabLayout.getVisibility() == View.VISIBLE) {

                  // At a tab's root fragment the navigation button does nothing; a tab with no
                  // stack entry throws and is caught by the outer catch.
                  if (mStacks.get(mCurrentTab).size() > 1) {
                    onBackPressed();
                  }

                } else {

                  Fragment mFragment = null;

                  try {

                    FragmentManager manager = getSupportFragmentManager();
                    manager.popBackStack();
                    mFragment =
                        manager.getFragments().get(manager.getFragments().size() - 1);

                    // The cast throws ClassCastException for any fragment that is not a
                    // BaseFragment, such as Glide's request manager fragment; the catch below then
                    // restores the hamburger button and tab bar.
                    if (((BaseFragment) mFragment)
                        .getClass()
                        .getSimpleName()
                        .contains(FragmentProductDetails.class.getSimpleName())) {

                      changeBackMenuButtonWithHamBurgerButton();
                      tabWidget.setVisibility(View.VISIBLE);

                      // After leaving product details, the back button comes back only if the
                      // current tab's stack still holds more than one fragment.
                      if (mStacks != null && mStacks.get(mCurrentTab).size() > 1) {
                        changeHamBurgerMenuButtonWithBackButton();
                      }
                    }
                    if (mStacks != null && mStacks.size() > 0) {
                      if (mStacks.get(mCurrentTab).lastElement() instanceof BrandLandingFragment) {
                      }
                    }

                  } catch (ClassCastException ex) {
                    ex.printStackTrace();
                    if (mFragment instanceof SupportRequestManagerFragment) {
                      changeBackMenuButtonWithHamBurgerButton();
                      tabWidget.setVisibility(View.VISIBLE);
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });

      // Cart merge runs only for users not yet migrated who have a stored user id; the item count
      // comes from the badge text when badgeView exists, else from the global guest count.
      if (!userSharedPreferences.isUserMigrate()) {
        if (!TextUtils.isEmpty(userProfileSharedPreferences.getUserId())) {
          String cartCount;
          if (badgeView != null) {
            cartCount = badgeView.getText().toString();
          } else {
            cartCount = GlobalConfig.guestCartItemCountForCartMerge;
          }
          configAuthToken(
              new CartMergeStatus() {
                @Override
                public void cartMergeStatus(JSONObject object) {
                  onfetchCartPlusItemsSuccess(object);
                }

                @Override
                public void moveToNextScreen() {}

                @Override
                public void retryCart() {
                  // A failed merge is retried by reloading the cart list.
                  HomeActivity.this.refreshCartList();
                }
              },
              cartCount);
        }
      }
      presenter.fetchCountryList(userSharedPreferences);

      getDataForHomeScreen();

      // This checks the key "mybag", not "my_bag" read above; any non-null value opens the bag
      // screen on top of home.
      if (getIntent() != null
          && getIntent().getExtras() != null
          && (getIntent().getExtras().getString("mybag") != null)) {
        Intent intent = new Intent(this, MyBagNewActivity.class);
        startActivity(intent);
      }

      if (bundle != null && !bundle.isEmpty()) {
        if (bundle.containsKey("launch")) {
          if (bundle.getBoolean("launch")) {
            // The wishlist count is fetched at launch only when a token is stored.
            if (!TextUtils.isEmpty(userSharedPreferences.getToken())) {
              getWishlistCount("");
            }
          }
        }
      }
      // When both showOrderHistory and cart_product_id are present, both fragments are pushed onto
      // the current tab and product details ends on top.
      if (bundle != null && !bundle.isEmpty()) {
        if (bundle.containsKey("showOrderHistory")) {
          if (bundle.getBoolean("showOrderHistory")) {
            Fragment fragment = new FragmentOrderHistoryDev();
            Bundle orderHistoryBundle = new Bundle();
            orderHistoryBundle.putString("isfeaured", "0");
            fragment.setArguments(orderHistoryBundle);
            pushFragments(getmCurrentTab(), fragment, true, true);
          }
        }
      }

      if (bundle != null && !bundle.isEmpty()) {
        if (bundle.containsKey("cart_product_id")) {
          String prodId = bundle.getString("cart_product_id");

          try {

            Fragment newFragmentNotification = new FragmentProductDetails();

            Bundle bundleProductDetails = new Bundle();
            bundleProductDetails.putString("product_id", prodId);
            // The launch value "CART" marks product details as opened from the cart.
            bundleProductDetails.putString("launch", "CART"); // Cart

            newFragmentNotification.setArguments(bundleProductDetails);

            pushFragments(getmCurrentTab(), newFragmentNotification, true, true);

          } catch (IllegalStateException e) {
            e.printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      // Only whether a token exists is logged, never the token itself.
      Log.d(
          "TOKEN Home",
          TextUtils.isEmpty(userSharedPreferences.getToken()) ? "no token" : "token present");
      mUserId = new UserProfileSharedPreferences().getUserId();

      // Guest address migration needs both guest flags and a live connection; without a network it
      // is skipped for this launch.
      if (userSharedPreferences.isGuestUserLogin()) {
        if (userSharedPreferences.isGuestUserAddressMigrate()) {
          NetworkDetector mDetector = new NetworkDetector(this);
          if (mDetector.hasNetworkConnection()) {
            guestUserAddressMigrate();
          }
        }
      }

      // check user migrate old guest user to new cart plus

      if (userSharedPreferences.isCartPlusMigration()) {
        CartPlusHelper obj = new CartPlusHelper();
        obj.doCartMigration(userSharedPreferences, this);
      }

      SettingHelper.getIDF(
          aBoolean -> {
            boolean isIDFApi = userSharedPreferences.getOptInOutIDF();

            // The IDF choice is logged and stored only when the returned value differs from the
            // stored one; source is "guest" for guest logins and "login" otherwise.
            if (aBoolean != isIDFApi) {
              // differs from the stored value: log and store the new one

              String user_id = userProfileSharedPreferences.getEmailId();
              String source = "login";
              if (userSharedPreferences.isGuestUserLogin()) {
                source = "guest";
              }

              SettingHelper.logOptInOutIdf(
                  aBoolean, context, user_id, source, analyticsHandler);

              userSharedPreferences.setOptInOutIDF(aBoolean);

              Log.d("IDF", aBoolean.toString());
            }
            return Unit.INSTANCE;
          },
          context);

      Boolean isNotiEnabled =
          SettingHelper.areNotificationsEnabled(context);
      boolean isNotiInApi = userSharedPreferences.getOptInOutNotification();

      // When the system notification setting differs from the stored one, the new state is logged
      // and then stored.
      if (isNotiInApi != isNotiEnabled) {

        SettingHelper.logOptInOutPushNotification(
            isNotiEnabled,
            userProfileSharedPreferences.getEmailId(),
            userSharedPreferences.isGuestUserLogin() ? "guest" : "login",
            analyticsHandler);

        userSharedPreferences.setOptInOutNotification(isNotiEnabled);
        setOptInProperty(isNotiInApi);

        new HashMap<>();
        Log.d("NOTIFICATION", isNotiEnabled.toString());
      }

      // Defaults to false, so the widget is shown only when the extra is explicitly true.
      boolean getVisibility = getIntent().getBooleanExtra("get_visibility", false);
      if (getVisibility) {
        getVisibilityWidget();
      }
      fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
      getLastLocation();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

}
