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
import com.nornefen.cyvobex.helper.HelperNotificaitonDBOperation;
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
import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import com.google.gson.Gson;
import com.nornefen.cyvobex.apicalls.request.RecommendVisibilityRequest;
import com.nornefen.cyvobex.apicalls.response.CartRefreshResponse;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderIdentifiers;
import com.useinsider.insider.InsiderUser;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustDeeplink;
import com.facebook.applinks.AppLinkData;
import com.nornefen.cyvobex.fragment.GiftCardStatic;
import com.nornefen.cyvobex.helper.AppIndexElements;
import com.nornefen.cyvobex.helper.AppIndexRouting;
import com.nornefen.cyvobex.helper.AppIndexingHelper;
import com.nornefen.cyvobex.model.CustomUrlParse;
import java.net.URLDecoder;
import java.util.Objects;
import android.app.PendingIntent;
import android.os.Build;
import android.provider.Settings;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.fragment.AccountActionSheet;
import com.nornefen.cyvobex.fragment.FragmentTrendNewExcListing;
import com.nornefen.cyvobex.fragment.searchplp.FragmentSearchProductPLP;
import com.nornefen.cyvobex.helper.StringUtils;
import com.nornefen.cyvobex.landing.epoxy.view.dynamictag.DynamicTag;
import com.nornefen.cyvobex.model.cartplus.AddMoreItems;
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup;
import com.nornefen.cyvobex.ui.browser.NotificationBrowserActivity;
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity;
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding;
import com.nornefen.cyvobex.ui.setting.SettingFragment;
import com.nornefen.cyvobex.ui.storecredit.FragmentStoreCredit;
import android.view.Menu;
import android.view.MenuItem;
import androidx.fragment.app.FragmentTransaction;
import com.nornefen.cyvobex.event.MesssageEvent.RefreshMyBag;
import com.nornefen.cyvobex.event.MesssageEvent.ScrollScreenToTop;
import com.nornefen.cyvobex.fragment.FragmentCelebrityDeepLinkingProductListing;
import com.nornefen.cyvobex.toolbar.ToolbarManager;
import com.nornefen.cyvobex.ui.brandlisting.FragmentBrandListing;
import com.nornefen.cyvobex.ui.category.list.FragmentCategory;
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment;
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNew;
import com.nornefen.cyvobex.ui.tv.list.FragmentTV;
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail;
import com.nornefen.cyvobex.ui.wishlist.plp.FragmentWishlistPLP;
import javax.inject.Inject;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import com.google.gson.JsonSyntaxException;
import com.nornefen.cyvobex.activity.Contactnew;
import com.nornefen.cyvobex.activity.FaqActivity;
import com.nornefen.cyvobex.devmode.DeveloperDebugModeActivity;
import com.nornefen.cyvobex.event.MesssageEvent;
import com.nornefen.cyvobex.helper.SmoochChatInitializer;
import com.nornefen.cyvobex.landing.epoxy.view.giftcard.GiftCardLanding;
import com.nornefen.cyvobex.model.WishListItem;
import com.nornefen.cyvobex.model.WishlistCount;
import com.nornefen.cyvobex.rest.ApiInterface;
import com.nornefen.cyvobex.ui.MyDialog;
import com.nornefen.cyvobex.ui.account.FragmentAccountNew;
import com.nornefen.cyvobex.ui.chat.CustomConversationActivity;
import com.nornefen.cyvobex.ui.globalsearch.FragmentGlobalSearch;
import com.nornefen.cyvobex.ui.globalsearchplp.GlobalSearchPLPActivity;
import io.smooch.core.Message;
import io.smooch.core.Smooch;
import java.util.Map;
import org.greenrobot.eventbus.EventBusException;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.os.Handler;
import com.nornefen.cyvobex.event.MesssageEvent.StopSlider;
import com.nornefen.cyvobex.reporting.event.model.adjust.SearchEventData;
import com.nornefen.cyvobex.reporting.insider.model.InsiderSearchEventData;
import com.nornefen.cyvobex.ui.freegift.FreeGiftPLPActivity;
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity;
import com.nornefen.cyvobex.ui.wishlist.WishListActivity;
import dagger.hilt.android.AndroidEntryPoint;
import android.app.AlertDialog;
import com.adjust.sdk.OnDeeplinkResolvedListener;
import com.nornefen.cyvobex.model.BrandProduct;
import com.nornefen.cyvobex.model.cartplus.ItemCollection;
import com.nornefen.cyvobex.ui.AddToBagBottomSheet;
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressesActivity;
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity;
import com.nornefen.cyvobex.ui.mybag.AddToBagPopupType;
import com.google.gson.JsonObject;
import com.nornefen.cyvobex.apicalls.request.CartRefreshRequest;
import com.nornefen.cyvobex.apiservices.CyvobexApiServices;
import com.nornefen.cyvobex.helper.DynamicAddressHelper;
import com.nornefen.cyvobex.helper.HomeHelper;
import com.nornefen.cyvobex.model.ProductFail;
import com.nornefen.cyvobex.toolbar.FragmentToolbar;
import com.nornefen.cyvobex.ui.notification.NotificationActivity;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import retrofit2.Retrofit;
import android.view.KeyEvent;
import com.facebook.login.LoginManager;
import com.nornefen.cyvobex.model.forceupdate.CommonCommands;
import com.nornefen.cyvobex.model.forceupdate.ForceUpdate;

@SuppressWarnings("deprecation")
@AndroidEntryPoint(BaseActivity.class)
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

    /*
     * Holds the identifier of the currently visible tab
     */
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


    public UserSharedPreferences userSharedPreferences;
    UserProfileSharedPreferences userProfileSharedPreferences;
  private boolean status_deeplinkBranchIo;
  private String mUserId;
  private MyBag bag;
  private List<Command> command;
  public LinearLayout cartCheckoutProcessLayout;

    @Inject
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
      registerReceiver(
          mHandleMessageReceiver,
          new IntentFilter("DISPLAY_BADGE_ACTION"),
          Context.RECEIVER_NOT_EXPORTED);

      registerReceiver(
          mHandlePushMsgReceiver,
          new IntentFilter("ORDER_CONFIRMATION_ACTION"),
          Context.RECEIVER_NOT_EXPORTED);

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
        CartPlusHelper cartPlusHelper = new CartPlusHelper();
        cartPlusHelper.doCartMigration(userSharedPreferences, this);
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

  private void setOptInProperty(final boolean optIn) {
    try {
      String email = null;

      if (userProfileSharedPreferences != null)
        userProfileSharedPreferences.getFirstName();
      if (userProfileSharedPreferences != null)
        userProfileSharedPreferences.getLastName();

      if (userProfileSharedPreferences != null)
        userProfileSharedPreferences.getMobileNo();

      if (userProfileSharedPreferences != null)
        email = userProfileSharedPreferences.getEmailId();

      InsiderUser currentUser =
          Insider.Instance.getCurrentUser();
      InsiderIdentifiers insiderIdentifiers = new InsiderIdentifiers();
      // Only the email is sent as an identifier. It passes through safe(), so an empty email is
      // sent as "na".
      if (email != null) insiderIdentifiers.addEmail(safe(email));

      // The login response is ignored. Any exception here is printed and swallowed.
      currentUser.login(
          insiderIdentifiers,
          response -> {});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static String safe(String value) {
    // Null, blank and any case of "na" all become "na". Other values are returned unchanged and
    // untrimmed. For example, "  " and "NA" give "na", while " a " stays " a ".
    if (value == null || value.trim().isEmpty() || value.equalsIgnoreCase("na")) return "na";
    return value;
  }

  // True when the string holds none of the characters that would need URL encoding.
  private static boolean isAlreadyEncoded(String uri) {
    // matches() must cover the whole string, so a single listed character anywhere makes the
    // result false. The pattern is compiled on every call.
    Pattern pattern = Pattern.compile(".*[\\ \"\\<\\>\\{\\}|\\\\^~\\[\\]].*");
    Matcher matcher = pattern.matcher(uri);
    return !matcher.matches();
  }

  private void getLastLocation() {
    List<String> permissionsNeeded = new ArrayList<>();

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    // No permission request is made here. Without fine location, the method returns silently.
    if (!permissionsNeeded.isEmpty()) {
      return;
    }

    fusedLocationClient
        .getLastLocation()
        .addOnSuccessListener(
            this,
            location -> {
              if (location != null) {
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                // Log values
                Log.d("Location", "Latitude: " + latitude);
                Log.d("Location", "Longitude: " + longitude);

                // Get city, country, and pin code
                getAddressFromLocation(latitude, longitude);
              } else {
                Log.d("Location", "Location is null");
              }
            })
        .addOnFailureListener(e -> Log.e("Location", "Error: " + e.getMessage()));
  }

  private void getAddressFromLocation(double latitude, double longitude) {
    Geocoder geocoder = new Geocoder(this, Locale.getDefault());
    try {
      // getFromLocation can block on network I/O and throws IOException on failure. At most one
      // address is asked for.
      List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
      if (addresses != null && !addresses.isEmpty()) {
        Address address = addresses.get(0);

        // Extract address components
        address.getSubLocality();
        String city = address.getLocality();
        address.getAdminArea();
        String country = address.getCountryName();
        String pinCode = address.getPostalCode();

        // Log address components
        Log.d("Address", "Country: " + country);
        Log.d("Address", "City: " + city);
        Log.d("Address", "Pin Code: " + pinCode);

        // Collect the location data as key-value pairs
        HashMap<String, String> locationMap = new HashMap<>();
        // Present parts are joined with commas and missing ones are skipped. For example, country
        // "Kuwait", no city and pin "12345" give "Kuwait,12345".
        String location = "";
        if (country != null && !country.isEmpty()) location += country;
        if (city != null && !city.isEmpty()) location += (location.isEmpty() ? "" : ",") + city;
        if (pinCode != null && !pinCode.isEmpty())
          location += (location.isEmpty() ? "" : ",") + pinCode;

        // Add to map only if location has valid data
        if (!location.isEmpty()) {
          locationMap.put("Location", location);
        }

      } else {
        Log.d("Address", "No address found");
      }
    } catch (IOException e) {
      e.printStackTrace();
      Log.e("Geocoder", "IOException: " + e.getMessage());
    }
  }

  public void checkNotificationPermission() {
    List<String> permissionsNeeded = new ArrayList<>();

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
        != PackageManager.PERMISSION_GRANTED) {
      permissionsNeeded.add(Manifest.permission.POST_NOTIFICATIONS);
    }

    if (!permissionsNeeded.isEmpty()) {
      // Only the missing permissions are requested, together, under request code 100.
      ActivityCompat.requestPermissions(
          this, permissionsNeeded.toArray(new String[0]), 100);
    }
  }

  @Override
  public void commonGlobalList(
      List<Country> commonCountries, List<Country> gccCountries, List<Country> globalCountryList) {
    try {
      this.gccCountries = gccCountries;
      this.commonCountries = commonCountries;
      this.globalCountryList = globalCountryList;
      showCountryList();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void showCountryList() {
    try {
      // Null lists become empty ones so the size and addAll calls below cannot throw. allCountries
      // keeps the order gcc, common, global, with duplicates kept.
      if (gccCountries == null) gccCountries = new ArrayList<>();
      if (commonCountries == null) commonCountries = new ArrayList<>();
      if (globalCountryList == null) globalCountryList = new ArrayList<>();
      // All countries...
      allCountries = new ArrayList<>();
      if (!gccCountries.isEmpty()) allCountries.addAll(gccCountries);
      if (!commonCountries.isEmpty()) allCountries.addAll(commonCountries);
      if (!globalCountryList.isEmpty()) allCountries.addAll(globalCountryList);

      final List<Country> newList = new ArrayList<>();

      // At most the first eight common countries, indexes 0 to 7, are copied.
      for (int i = 0; i < commonCountries.size(); i++) {
        if (i != 8) newList.add(commonCountries.get(i));
        else break;
      }

      // pos stays 0 when no global country matches the stored code.
      int pos = 0;
      String countryCode = userSharedPreferences.countryCode();

      for (int i = 0; i < globalCountryList.size(); i++) {
        if (globalCountryList.get(i).countryCode.equals(countryCode)) {
          pos = i;
          break;
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public String getHeaderTitle() {
    // Returns an empty string while the title view is not bound.
    if (mTextviewToolbarTitle != null) {
      return mTextviewToolbarTitle.getText().toString();
    }
    return "";
  }

  public String getmCurrentTab() {
    return mCurrentTab;
  }

  @Override
  public void countryChanged(String countryCode) {
    // The country and both cart refresh flags are saved before the relaunch, so the new
    // HomeActivity instance reads them. getVisibilityWidget runs after setCountry, so the request
    // carries the new country code.
    try {
      userSharedPreferences.setCountry(countryCode);
      userSharedPreferences.setRefreshCart(true);
      userSharedPreferences.setCartRefreshing(true);
      analyticsHandler.getBtqAnalytics().setCountry(countryCode);
      getVisibilityWidget();
      Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
      intent.putExtra("launch", true);
      startActivity(intent);
      finish();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void getVisibilityWidget() {
    try {
      RecommendVisibilityRequest request = new RecommendVisibilityRequest();
      // The app version is sent as the fixed "1.0". The language is "en" unless Arabic mode is on.
      request.setAppVersion("1.0");
      request.setCountryCode(userSharedPreferences.countryCode());
      request.setLanguage("en");
      if (userSharedPreferences.isArabicMode()) {
        request.setLanguage("ar");
      }
      presenter.getRecommendedVisibility(request, userSharedPreferences);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRefreshCartSuccess(
      CartRefreshResponse response, List<? extends MyBagItemDetails> bagItems, Country country) {
    // Only a non-null response is processed.
    if (response != null) {
      try {
        userSharedPreferences.setRefreshCart(false);
        List<CartRefreshResponse.Product> products = response.products;
        // Quantities are capped at the bag's per-country maximum for the current country code.
        int maxAllowedQty = bag.getItemMaxAllowedQuantity(userSharedPreferences.countryCode());
        if (products != null) {
          // Each returned product updates only the first bag item whose SKU equals its pid. Bag
          // items with no matching product keep their old prices.
          for (CartRefreshResponse.Product product : products) {
            for (int i = 0; i < bagItems.size(); i++) {
              MyBagItemDetails details = bagItems.get(i);
              if (details.getProductSKU().equals(product.pid)) {
                details.setRegularPrice(product.regularPrice);
                details.setProductPrice(product.finalPrice);
                details.setCountry(userSharedPreferences.countryCode());
                details.setCurrencyCode(userSharedPreferences.currencyCode());
                if (details.getBundleProductId().equals(details.productId)) {
                  List<CartRefreshResponse.ChildSku> childSkus = response.products.get(i).childSkus;
                }
                if (details.getProductQty().intValue() > maxAllowedQty) {
                  details.setProductAllowedQty(maxAllowedQty);
                  details.setProductQty(maxAllowedQty);
                }
                break;
              }
            }
          }
        }
        // The chosen country and currency are saved only after the bag prices are updated. The
        // relaunch passes source_reset false.
        userSharedPreferences.setCartRefreshing(false);
        userSharedPreferences.setCountry(country.countryCode);
        userSharedPreferences.setCurrencyCode(country.currencyCode);
        try {
          String countryJson = new Gson().toJson(country);
          userSharedPreferences.setCurrentCountryInfo(countryJson);
        } catch (Exception e) {
          e.printStackTrace();
        }
        stopLoading();
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("launch", true);
        intent.putExtra("source_reset", false);
        startActivity(intent);
        finish();
      } catch (Exception e) {
        stopLoading();
        showToast("! Something went wrong.");
        e.printStackTrace();
      }
    }
  }

  void showToast(String message) {
    Toast toast = new Toast(getApplicationContext());
    View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_layout, null);
    TextView messageView = view.findViewById(R.id.tvMessage);
    messageView.setText(message);
    messageView.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
    // Bottom of the screen, full width
    toast.setGravity(
        87, 0, (int) (getApplicationContext().getResources().getDisplayMetrics().heightPixels / 13.75));
    toast.setView(view);
    toast.show();
  }

  @Override
  public void onRefreshCartError(Throwable e) {
    stopLoading();
    showToast("! Something went wrong.");
  }

  public void reloadAllTabsFragment() {
    // The home tab's stack is kept. The other four tabs get fresh empty stacks.
    mStacks.remove("tab_celebrity_identifier");
    mStacks.remove("tab_category_identifier");
    mStacks.remove("tab_account_identifier");
    mStacks.remove("tab_brand_identifier");
    mStacks.put("tab_celebrity_identifier", new Stack<>());
    mStacks.put("tab_category_identifier", new Stack<>());
    mStacks.put("tab_account_identifier", new Stack<>());
    mStacks.put("tab_brand_identifier", new Stack<>());
  }

  public void resetSource(boolean reset) {
    isToResetSource = false;
  }

  @Override
  public void sendingRate() {
    startLoadingBlockUI();
  }

  @Override
  public void sendingRateSuccess(String result) {
    stopLoading();
  }

  @Override
  public void sendingRateFailed() {
    stopLoading();
  }

  public void loadSearchUI(
      String mSearchString,
      SearchSuggestionModel mSearchItem,
      String searchTypeABoolean,
      Boolean flag,
      String value) {
    try {
      this.mSearchItem = mSearchItem;
      this.mSearchString = mSearchString;
      this.searchTypeABoolean = searchTypeABoolean;
      if (mTabLayout != null && mTabLayout.getVisibility() == View.VISIBLE) {
        // mStacks and mCurrentTab must be set whenever the tab layout is visible. A current stack
        // deeper than one fragment gets a back button.
        if (mStacks.get(mCurrentTab).size() > 1) {
          changeHamBurgerMenuButtonWithBackButton();
        } else {
          changeBackMenuButtonWithHamBurgerButton();
        }
      }
      if (userSharedPreferences.getHomeLogoRemoteConfig()) {
        mImgviewToolbarTitle.setBackgroundResource(R.drawable.cyvobex_logo_ramadan);
      } else {
        mImgviewToolbarTitle.setBackgroundResource(R.drawable.cyvobex_logo);
      }
      mTextviewToolbarTitle.setTextColor(Color.BLACK);
      loadSearchResult(this.searchTypeABoolean, flag, value);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void updateRemoteConfigLogoTop() {
    try {
      if (userSharedPreferences.getHomeLogoRemoteConfig()) {
        mImgviewToolbarTitle.setBackgroundResource(R.drawable.cyvobex_logo_ramadan);
      } else {
        mImgviewToolbarTitle.setBackgroundResource(R.drawable.cyvobex_logo);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static Context getAppContext() {
    return context;
  }

  public void getDataForHomeScreenOnPull() {
    // The tab bar is built only once. Later pulls leave the existing stacks untouched.
    if (mStacks == null) {
      createBottomTabBar();
    }
  }

  public void getDataForHomeScreen() {
    try {
      if (mStacks == null) {
        createBottomTabBar();
      }

      // The extra defaults to -1. Only the value 1 opens the notification screen.
      int fcm = getIntent().getIntExtra("order_notification", -1);
      if (fcm == 1) {
        loadNotificaitonScreen(false);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void createBottomTabBar() {
    try {

      mTabLayout = findViewById(R.id.tab_layout);
      tabWidget = findViewById(android.R.id.tabs);

      mTabLayout.setVisibility(View.VISIBLE);
      tabWidget.setVisibility(View.VISIBLE);

      // One fragment stack is created per tab key before the tabs are set up and the first tab is
      // selected.
      mStacks = new HashMap<>();
      mStacks.put("tab_home_identifier", new Stack<>());
      mStacks.put("tab_celebrity_identifier", new Stack<>());
      mStacks.put("tab_category_identifier", new Stack<>());

      mStacks.put("tab_account_identifier", new Stack<>());
      mStacks.put("tab_brand_identifier", new Stack<>());
      mTabHost = findViewById(android.R.id.tabhost);
      // TabHost found with findViewById needs setup() before any tab is added.
      mTabHost.setup();
      mTabHost.setOnTabChangedListener(listener);
      initializeTabs();
      handleOnTabChanged();
      changeTabBasedOnIndex(0);

      setBadgeForNotificaiton();

      // deep linking
      setupDeepLinking();

      // in case of deeplink
      if (!status_deeplinkBranchIo) {
        deepLinkBranchIO();
      } else {
        if (deeplink_notification) {
          deepLinkBranchIO();
          deeplink_notification = false;
        }
      }

      deeplinkingDefer();

      try {
        // A product from the launch bundle is opened after the deep links have been handled.
        if (bundle != null) {
          if (bundle.containsKey("ProductIdorder")) {
            productId = bundle.getString("ProductIdorder");
            loadProductDetailScreenForBanner(productId);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    // The flag is reset even after an exception, so the next call handles the deep link
    // unconditionally.
    status_deeplinkBranchIo = false;
  }

    /**
     * Deeplinking from initialise
     */
    public void setupDeepLinking() {
        try {
            Intent intent = getIntent();
            Uri intentData = intent.getData();
            // Adjust resolves the link through a callback, while the code after this call goes on
            // with the raw intent data. The callback only handles go.link hosts and the lowercase
            // custom scheme and ignores other resolved links.
            Adjust.processAndResolveDeeplink(new AdjustDeeplink(intentData), this, deeplink -> {
                if (deeplink.startsWith("https://cyvobex.go.link") || deeplink.startsWith("https://cyvobex-beta.go.link") || deeplink.startsWith("cyvobex://")) {

                    if (!TextUtils.isEmpty(deeplink)) {
                        // Gift card links are only redeemed here for the https go.link hosts.
                        // Custom-scheme gift links go to AppIndexingParsing instead, which only
                        // stores the code.
                        if (deeplink.contains("gift_card_code") && !deeplink.startsWith("cyvobex://")) {
                            try {
                                String[] params = com.selmera.network.helper.Helper.INSTANCE.parseUrl(deeplink);
                                if (params != null && params.length > 1 && params[0].equals("gift_card_code")) {
                                    isRedeemNow = true;
                                    giftCardCode = params[1];
                                    // A signed-in, non-guest user gets GiftCardStatic pushed on
                                    // the current tab, and the code is then cleared. Otherwise the
                                    // alert is shown and giftCardCode keeps the code. isRedeemNow
                                    // is reset on both paths.
                                    if (!userSharedPreferences.isGuestUserLogin() && userSharedPreferences.isUserLogin()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("gift_card_code", giftCardCode);
                                        Fragment cat2Fragment = new GiftCardStatic();
                                        cat2Fragment.setArguments(bundle);
                                        getSupportFragmentManager();
                                        pushFragments(getmCurrentTab(), cat2Fragment, true, true);
                                        giftCardCode = "";
                                    } else {
                                        redeemAlert();
                                    }
                                    isRedeemNow = false;
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        } else {
                            AppIndexingParsing(deeplink);
                        }
                    }
                }
            });

            String deepLink;
            // intentData is dereferenced here. An intent without data throws, and the outer catch
            // ends the method, so no analytics event is sent.
            if (!isAlreadyEncoded(intentData.toString())) {
                // The link is URL-decoded once as UTF-8 in both branches. For example, "%2F"
                // becomes "/" and "+" becomes a space.
                deepLink = URLDecoder.decode(intentData.toString(), "UTF-8");
            } else {
                deepLink = URLDecoder.decode(intentData.toString(), "UTF-8");
            }
            if (deepLink.contains("deep_link")) {
                // Keeps the text after the last "adj_deep_link=": "a?adj_deep_link=b" gives "b". A
                // link holding "deep_link" without that key splits into one part and stays
                // unchanged.
                String[] adjustUrl = deepLink.split("adj_deep_link=");
                int lastIndex = adjustUrl.length;
                deepLink = adjustUrl[lastIndex - 1];
            }
            try {
                if (deepLink.contains("adj_campaign")) {
                    // Keeps only what precedes "&adj_campaign=": "x&adj_campaign=y" gives "x".
                    // Without the leading '&' the split finds nothing and the link stays whole.
                    String[] removeAdjustCampaign = deepLink.split("&adj_campaign=");
                    int lastIndex = removeAdjustCampaign.length;
                    deepLink = removeAdjustCampaign[0];
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (deepLink != null || !TextUtils.isEmpty(afterDecode_deeplink)) {
                Helper.md5(userProfileSharedPreferences.getEmailId());
                String deferredDeeplink;

                if (deepLink != null) {
                    deferredDeeplink = deepLink;
                } else {
                    deferredDeeplink = afterDecode_deeplink;
                }
                if (!deferredDeeplink.contains("go.link") && !deferredDeeplink.contains("cyvobex://")) {
                    AppIndexingParsing(deferredDeeplink);
                    processDeepLinkWithCustomUri(deferredDeeplink);
                }

                // The analytics event is sent for every link, whichever route it took. linkURL is
                // the decoded and trimmed link, and sourceApp is "na" unless a browser supplied
                // its application id.
                Bundle params = new Bundle();
                params.putString("type", "custom_uri");
                params.putString("payload", "na");
                params.putString("linkURL", deepLink);
                params.putString("referrerURL", "na");
                String packageNmae;
                Bundle extraData = intent.getExtras();
                if (extraData != null) {
                    String pkgNmae = extraData.getString("com.android.browser.application_id");
                    if (pkgNmae != null) {
                        packageNmae = pkgNmae;
                    } else {
                        packageNmae = "na";
                    }
                } else {
                    packageNmae = "na";
                }
                params.putString("sourceApp", packageNmae);
                params.putString("store_country", userSharedPreferences.countryCode().toLowerCase());
                params.putString("store_language", userSharedPreferences.isArabicMode() ? "ar" : "en");
                analyticsHandler.getFirebaseBTQAnalytics().deepLinkEventTracking(params);
                InAppDeepLinkEventData inAppDeepLinkEventData = InAppDeepLinkEventData.mapToDeepLinkEventData(userSharedPreferences, "custom_uri", "na", deepLink, "na", packageNmae);
                analyticsHandler.getInsiderAnalytics().trackDeepLinkEventInsider(inAppDeepLinkEventData);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param urlStr - deep link in the FILTER custom scheme or in the path-based format
     */
    private void processDeepLinkWithCustomUri(String urlStr) {
        if (urlStr.startsWith("Cyvobex://FILTER/") || urlStr.startsWith("cyvobex://FILTER/")) {
            try {
                String[] urlSplit = {};
                String[] valueSplit = {};
                String[] mainSplitUrl = {};
                if (!urlStr.contains("kWomen") && !urlStr.contains("kMen")) {
                    mainSplitUrl = urlStr.split("cyvobex://FILTER/");
                    valueSplit = mainSplitUrl[1].split("&value=");
                    urlSplit = valueSplit[0].split("&");

                } else {
                    if (urlStr.startsWith("Cyvobex://FILTER/")) {
                        mainSplitUrl = urlStr.split("Cyvobex://FILTER/");
                    } else if (urlStr.startsWith("cyvobex://FILTER/")) {
                        mainSplitUrl = urlStr.split("cyvobex://FILTER/");
                    }
                    String[] split2 = mainSplitUrl[1].split("/");
                    String removed = split2[1];

                    valueSplit = removed.split("&value=");
                    urlSplit = valueSplit[0].split("&");
                    if (split2[0].equals("kWomen") || split2[0].equals("kMen")) {
                        pushGender = split2[0];
                    }
                }

                // urlSplit[0] is "type=…" and urlSplit[1] is "id=…", and the text after '=' is
                // taken in each. A missing "&value=" makes valueSplit[1] throw, and the catch
                // below drops the whole link without navigating.
                if (urlSplit[0].contains("celebrity") || urlSplit[0].contains("brand") || urlSplit[0].contains("category") || urlSplit[0].contains("tv")) {
                    CustomUrlParse customUrlParse = new CustomUrlParse();
                    customUrlParse.type = urlSplit[0].split("=")[1];
                    customUrlParse.typeId = urlSplit[1].split("=")[1];

                    // At most two '|'-separated "key:ids" entries are read, and three or more
                    // leave all id lists null. When both entries share a key, the second one wins.
                    String[] valueEntries = valueSplit[1].split("\\|");
                    if (valueEntries.length == 1) {
                        String firstValue = valueEntries[0];
                        String[] firstSplit = firstValue.split(":");
                        if (firstSplit[0].contains("brand_ids")) {
                            customUrlParse.brandIds = firstSplit[1];
                        } else if (firstSplit[0].contains("category_ids")) {
                            customUrlParse.catIds = firstSplit[1];
                        } else if (firstSplit[0].contains("tv_id")) {
                            customUrlParse.tvIds = firstSplit[1];
                        } else if (firstSplit[0].contains("celebrity_ids")) {
                            customUrlParse.celebIds = firstSplit[1];
                        }

                    } else if (valueEntries.length == 2) {

                        String firstValue = valueEntries[0];
                        String secondVal = valueEntries[1];
                        String[] firstSplit = firstValue.split(":");
                        String[] secondSplit = secondVal.split(":");

                        if (firstSplit[0].contains("brand_ids")) {
                            customUrlParse.brandIds = firstSplit[1];
                        } else if (firstSplit[0].contains("category_ids")) {
                            customUrlParse.catIds = firstSplit[1];
                        } else if (firstSplit[0].contains("tv_id")) {
                            customUrlParse.tvIds = firstSplit[1];
                        } else if (firstSplit[0].contains("celebrity_ids")) {
                            customUrlParse.celebIds = firstSplit[1];
                        }
                        if (secondSplit[0].contains("brand_ids")) {
                            customUrlParse.brandIds = secondSplit[1];
                        } else if (secondSplit[0].contains("category_ids")) {
                            customUrlParse.catIds = secondSplit[1];
                        } else if (secondSplit[0].contains("tv_id")) {
                            customUrlParse.tvIds = secondSplit[1];
                        } else if (secondSplit[0].contains("celebrity_ids")) {
                            customUrlParse.celebIds = secondSplit[1];
                        }
                    }

                    pushKey = customUrlParse.type;
                    pushFilterID = customUrlParse.typeId;
                    category_ids = customUrlParse.catIds;
                    brand_ids = customUrlParse.brandIds;
                    tv_id = customUrlParse.tvIds;
                    celebrity_ids = customUrlParse.celebIds;
                    // Strips stray '?' characters from the id lists, e.g. "5,7?" becomes "5,7".
                    if (category_ids != null) {
                        category_ids = category_ids.replace("?", "");
                    }
                    if (tv_id != null) {
                        tv_id = tv_id.replace("?", "");
                    }
                    if (celebrity_ids != null) {
                        celebrity_ids = celebrity_ids.replace("?", "");
                    }
                    if (brand_ids != null) {
                        brand_ids = brand_ids.replace("?", "");
                    }
                    customUrlFilterNavigation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            // Links on the store's web hosts and branch-referrer links are ignored here;
            // AppIndexingParsing routes the web hosts by their https prefix.
            if (!urlStr.contains("dl.cyvobex.com") && !urlStr.contains("https://cyvobex.com") && !urlStr.contains("www.cyvobex.com") && !urlStr.contains("gama.cyvobex.com") &&
                    !urlStr.contains("beta.cyvobex.com") && !urlStr.contains("preprod21.cyvobex.com") &&
                    !urlStr.startsWith("cyvobex://open?_branch_referrer")) {
                String[] urlSplit = urlStr.split("=");

                // This is not part of the else-if chain, so a register link can also set a tag or
                // id below.
                if (urlStr.startsWith("cyvobex://register")) {
                    pushRegister = "0";
                }
                if (urlStr.startsWith("Cyvobex://SET") || urlStr.startsWith("cyvobex://set") || urlStr.startsWith("cyvobex://SET")) {
                    pushSetting = "0";
                } else if (urlStr.contains("/TAG/")) {
                    // "…/TAG/42?x=1" gives tag "42".
                    String[] tid = urlStr.split("/TAG/");
                    String removedd = tid[1];
                    tagID = removedd.split("\\?")[0];
                } else if (urlStr.contains("celeb_id=")) {
                    celId = urlSplit[1].replaceAll("\\?.*", "");
                } else if (urlStr.contains("product_id=")) {
                    productId = urlSplit[1].replaceAll("\\?.*", "");
                } else if (urlStr.contains("category_id=")) {
                    categoryId = urlSplit[1].replaceAll("\\?.*", "");
                } else if (urlStr.contains("brand_id=")) {
                    brandId = urlSplit[1].replaceAll("\\?.*", "");
                } else if (urlStr.contains("video_id=")) {
                    videoId = urlSplit[1].replaceAll("\\?.*", "");
                } else {
                    String urlDeepLink = urlStr;
                    String[] urlSplit2 = {};
                    String[] splitData = urlDeepLink.split("\\?");
                    if (splitData != null && splitData.length > 0) {
                        urlSplit2 = splitData[0].split("/");
                    }
                    if ((urlSplit2 != null && urlSplit2.length > 0)) {
                        try {
                            // Links with fewer than three segments throw here; the local catch
                            // keeps the id lookup below running.
                            if (urlSplit2[2].equals("kWomen") || urlSplit2[2].equals("kMen")) {
                                pushGender = urlSplit2[2];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (urlStr.contains("celeb_id")) {
                            celId = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("product_id")) {
                            productId = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("category_id")) {
                            categoryId = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("brand_id")) {
                            brandId = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("video_id")) {
                            videoId = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("gift_card_code")) {
                            // Only stores the code and raises isRedeemNow; nothing is pushed here.
                            giftCardCode = urlSplit2[urlSplit2.length - 1];
                            isRedeemNow = true;
                        } else if (urlStr.contains("PROMO")) {
                            try {
                                if (urlStr.contains("key=")) {
                                    pushPromoRuleID = urlSplit2[urlSplit2.length - 2];
                                    String removedd = urlSplit2[urlSplit2.length - 1];
                                    String[] key = removedd.split("&");
                                    String[] keyType = key[key.length - 2].split("=");
                                    if (urlStr.contains("key=")) {
                                        pushType = keyType[keyType.length - 1];
                                    }
                                    String[] value = key[key.length - 1].split("=");
                                    if (urlStr.contains("id=")) {
                                        pushValue = value[value.length - 1];
                                    }
                                } else {
                                    pushPromoRuleID = urlSplit2[urlSplit2.length - 1];
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (urlStr.contains("TAG")) {
                            tagID = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("AC")) {
                            myBag = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("CAT")) {
                            categoryId = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("TR")) {
                            trending = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("NI")) {
                            newIn = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("EX")) {
                            exclusiveCollection = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("WL")) {
                            wishlist = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("BC")) {
                            cyvobexCredit = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("OH")) {
                            orderHistory = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("BP")) {
                            cyvobexPicks = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("C")) {
                            celId = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("P")) {
                            productId = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("/B")) {
                            brandId = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("/T")) {
                            videoId = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("B")) {
                            brandId = urlSplit2[urlSplit2.length - 1];
                        } else if (urlStr.contains("T")) {
                            videoId = urlSplit2[urlSplit2.length - 1];
                        }
                    }
                }
            }
        }
    }

    /**
     * Normalises go.link and custom scheme links to https and routes them to the matching parser.
     */
    private void AppIndexingParsing(String deeplink) {
        try {
            // On the home tab the stack is popped to its root first, so the linked page opens
            // above the home screen.
            if (Objects.equals(mCurrentTab, "tab_home_identifier")) {
                popToRootScreen();
            }

            if (deeplink.startsWith("https://cyvobex.go.link")) {
                deeplink = deeplink.replaceFirst("^https://cyvobex.go.link/", "https://");
            } else if (deeplink.startsWith("https://cyvobex-beta.go.link")) {
                deeplink = deeplink.replaceFirst("^https://cyvobex-beta.go.link/", "https://");
            } else if (deeplink.startsWith("cyvobex://")) {
                deeplink = deeplink.replace("cyvobex://", "https://");
            }
            if (deeplink.startsWith("https://www.cyvobex.com") ||
                    deeplink.startsWith("https://beta.cyvobex.com") ||
                    deeplink.startsWith("https://gama.cyvobex.com") ||
                    deeplink.startsWith("https://preprod21.cyvobex.com") ||
                    deeplink.startsWith("https://cyvobex.com") ||
                    deeplink.startsWith("https://beta.stgboutiqaat.com")) {
                processDeepLinkForIndesParsing(deeplink);
            } else {
                if (deeplink.contains("https://")) {
                    String toremove = "https://";
                    String removedd = deeplink.replace(toremove, "");
                    String extractData = com.selmera.network.helper.Helper.INSTANCE.extractBasePath(removedd);
                    // The optional first segment is skipped. "shop/product_id/123/cid/45" sets
                    // productId to "123" and celId to "45", and only the id type given in the link
                    // is assigned.
                    String regex = "^(?:([^/]+)/)?(product_id|brand_id|category_id)/(\\d+)/cid/(\\d+)";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(extractData);
                    if (matcher.find()) {
                        String idType = matcher.group(2);
                        String id = matcher.group(3);
                        String cid = matcher.group(4);
                        switch (idType) {
                            case "product_id":
                                productId = id;
                                break;
                            case "brand_id":
                                brandId = id;
                                break;
                            case "category_id":
                                categoryId = id;
                                break;
                        }
                        celId = cid;
                    } else {
                        processDeepLinkWithCustomUri(extractData);
                    }
                    // deepLinkBranchIO runs after both non-host parses. Links on the listed hosts
                    // go through AppIndexRouting instead.
                    deepLinkBranchIO();
                } else {
                    processDeepLinkWithCustomUri(deeplink);
                    deepLinkBranchIO();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param deepLink - app indexing URL on the store's own domain; parsed and routed to the matching page
     */

    private void processDeepLinkForIndesParsing(String deepLink) {
        AppIndexElements appIndexElements = new AppIndexingHelper().parseAppIndexNSURLString(deepLink);
        // For a men/women slug, only the gender switcher on the current tab's top fragment
        // changes; nothing is routed. The top fragment is cast to FragmentHome, and any other type
        // throws into the caller's catch.
        if (appIndexElements != null && appIndexElements.getSlug_Type() != null && (appIndexElements.getSlug_Type().equalsIgnoreCase("men") || appIndexElements.getSlug_Type().equalsIgnoreCase("women"))) {
            if (appIndexElements.getGender() != null) {
                String uppergender = appIndexElements.getGender().substring(0, 1).toUpperCase() + appIndexElements.getGender().substring(1);
                Fragment fragment = mStacks.get(mCurrentTab).elementAt(mStacks.get(mCurrentTab).size() - 1);
                // "women" becomes "Women" and then "kWomen", the same value pushGender takes
                // elsewhere.
                String genderVal = "k" + uppergender;
                if (fragment != null) {
                    ((FragmentHome) fragment).updateSwitcher2(genderVal, userSharedPreferences);
                }
            }
        } else {
            // If the parser returns null, this line throws and the caller's catch ends routing.
            if (appIndexElements.getGender() != null && !appIndexElements.getGender().isEmpty()) {
                String uppergender = appIndexElements.getGender().substring(0, 1).toUpperCase() + appIndexElements.getGender().substring(1);
                if (uppergender.equalsIgnoreCase("women") || uppergender.equalsIgnoreCase("men")) {
                    pushGender = "k" + uppergender;
                }
            }
            AppIndexRouting appIndexRouting = new AppIndexRouting();
            appIndexRouting.appIndexRouting(this, appIndexElements, userSharedPreferences);
        }
    }

    public void deeplinkingDefer() {
        try {
            AppLinkData.fetchDeferredAppLinkData(HomeActivity.this, new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes one pending deep-link or push value per call. The first non-empty field in this chain
     * wins, and only that field is consumed (set to null). The others stay set for a later call.
     * Any exception is caught at the end and printed, which ends routing for this call.
     */
    public void deepLinkBranchIO() {
        try {
            if (pushGender != null && pushGender.length() > 0) {
                CyvobexApplication.getApplication().setPushGender(pushGender);
            }
            // The filter path needs all three of pushFilterID, pushKey and pushValue to be
            // non-empty. If it is missing any of them, control falls to the chain below.
            if (pushFilterID != null && !pushFilterID.isEmpty()) {
                if (pushKey != null && !pushKey.isEmpty()) {
                    if (pushValue != null && !pushValue.isEmpty()) {
                        // Removes "amp;" so an HTML-escaped "&amp;" becomes "&". For example,
                        // "a&amp;b" becomes "a&b".
                        pushValue = pushValue.replace("amp;", "");
                        // pushValue is a '|' list of key:value pairs. For example,
                        // "brand_ids:12|category_ids:7" sets brand_ids to "12" and category_ids to
                        // "7". Unknown keys are ignored, and a repeated key keeps its last value.
                        String[] pushFilterIDdata = pushValue.split("\\|");
                        if (pushFilterIDdata.length > 0) {
                            for (int i = 0; i < pushFilterIDdata.length; i++) {
                                String[] idvalue = pushFilterIDdata[i].split(":");
                                // This local pushKey is the key of one pair and shadows the field
                                // of the same name.
                                String pushKey = idvalue[0];
                                if (pushKey.equals("brand_ids")) {
                                    // A pair without ':' has no idvalue[1] and throws here. The
                                    // outer catch then stops this whole call.
                                    brand_ids = idvalue[1];
                                } else if (pushKey.equals("category_ids")) {
                                    category_ids = idvalue[1];
                                } else if (pushKey.equals("celebrity_ids")) {
                                    celebrity_ids = idvalue[1];
                                } else if (pushKey.equals("tv_id")) {
                                    tv_id = idvalue[1];
                                }
                            }
                        }
                        // A true result means the filter values were handled, so no other target
                        // is opened on this call. On false, the chain below still runs.
                        if(customUrlFilterNavigation())
                            return;
                    }
                }
            }

            if (productId != null && !productId.isEmpty()) {
                // The product branch is checked first, so a product id wins over every other
                // pending target.
                loadProductDetailScreenForBanner(productId, CelebId, 0, "na", "na", 0, false, 0, "0");
                productId = null;
            } else if (CelebId != null && !CelebId.isEmpty()) {
                // For celebrity, category, brand and video, "0" opens the list screen and any
                // other value opens the detail screen.
                if (CelebId.equals("0")) {
                    loadCelebrityListFromBranchIO();
                    CelebId = null;
                } else {
                    loadCelebrityDetailFromBranchIO();
                }
            } else if (categoryId != null && !categoryId.isEmpty()) {
                if (categoryId.equals("0")) {
                    loadCategoryListFromBranchIO();
                    categoryId = null;
                } else {
                    loadCategoryDetailFromBranchIO();
                    categoryId = null;
                }
            } else if (brandId != null && !brandId.isEmpty()) {
                if (brandId.equals("0")) {
                    loadBrandsListFromBranchIO();
                    brandId = null;
                } else {
                    loadBrandsDetailFromBranchIO();
                    brandId = null;
                }
            } else if (newIn != null && !newIn.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("category", "newproducts");
                bundle.putString("ScreenNameSend", nameSend);
                Fragment fragment = new FragmentTrendNewExcListing();
                fragment.setArguments(bundle);
                pushFragments("tab_home_identifier", fragment, false, true);
                newIn = null;
            } else if (trending != null && !trending.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("category", "trendingproducts");
                bundle.putString("ScreenNameSend", nameSend);
                Fragment fragment = new FragmentTrendNewExcListing();
                fragment.setArguments(bundle);
                pushFragments("tab_home_identifier", fragment, false, true);
                trending = null;
            } else if (exclusiveCollection != null && !exclusiveCollection.isEmpty()) {
                Bundle bundle = new Bundle();
                bundle.putString("category", "exclusivecollection");
                bundle.putString("ScreenNameSend", nameSend);
                Fragment fragment = new FragmentTrendNewExcListing();
                fragment.setArguments(bundle);
                pushFragments("tab_home_identifier", fragment, false, true);
                exclusiveCollection = null;
            } else if (wishlist != null && !wishlist.isEmpty()) {
                // For wishlist, store credit, order history, picks and bag, only "0" navigates.
                // Any other value is discarded without effect.
                if (wishlist.equals("0")) {
                    navigateToWishList();
                }
                wishlist = null;
            } else if (cyvobexCredit != null && !cyvobexCredit.isEmpty()) {
                if (cyvobexCredit.equals("0")) {
                    // The guest check comes before the login check. A guest therefore gets the
                    // guest alert even if isUserLogin also reports true.
                    if (userSharedPreferences.isGuestUserLogin()) {
                        AccountActionSheet actionSheet = AccountActionSheet.newInstance(new Bundle());
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", rs(R.string.guest_store_credit_alert));
                        bundle.putBoolean("TabAc", false);
                        actionSheet.setArguments(bundle);
                        actionSheet.show(getSupportFragmentManager().beginTransaction(), "switch_country_by_account");
                    } else if (userSharedPreferences.isUserLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ScreenNameSend", nameSend);
                        Fragment fragment = new FragmentStoreCredit();
                        fragment.setArguments(bundle);
                        pushFragments(mCurrentTab, fragment, true, true);
                    } else {
                        AccountActionSheet actionSheet = AccountActionSheet.newInstance(new Bundle());
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", rs(R.string.login_store_credit_alert));
                        bundle.putBoolean("TabAc", false);
                        actionSheet.setArguments(bundle);
                        actionSheet.show(getSupportFragmentManager().beginTransaction(), "switch_country_by_account");
                    }
                }
                cyvobexCredit = null;
            } else if (orderHistory != null && !orderHistory.isEmpty()) {
                if (orderHistory.equals("0")) {
                    if (userSharedPreferences.isGuestUserLogin()) {
                        guestAlert(getResources().getText(R.string.guest_order));
                    } else if (userSharedPreferences.isUserLogin()) {
                        Fragment fragment = new FragmentOrderHistoryDev();
                        Bundle bundle = new Bundle();
                        bundle.putString("isfeaured", "0");
                        fragment.setArguments(bundle);

                        pushFragments(getmCurrentTab(), fragment, true, true);

                    } else {
                        // A signed-out user is sent to login with this request code, and the
                        // result comes back to onActivityResult.
                        Intent intent = new Intent(this, TabActivityLoginSignup.class);
                        intent.putExtra("source", "accountactivity");
                        startActivityForResult(intent, NOTIFICATION_TO_ORDER_HISTORY_RESULT);
                    }
                }
                orderHistory = null;
            } else if (cyvobexPicks != null && !cyvobexPicks.isEmpty()) {
                if (cyvobexPicks.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("category", "homepicksall");
                    bundle.putString("ScreenNameSend", nameSend);
                    Fragment fragment = new FragmentTrendNewExcListing();
                    fragment.setArguments(bundle);
                    pushFragments("tab_home_identifier", fragment, false, true);
                }
                cyvobexPicks = null;
            } else if (videoId != null && !videoId.isEmpty()) {
                if (videoId.equals("0")) {
                    loadVideoFromBranchIO();
                    videoId = null;
                } else {
                    loadVideoDetailFromBranchIO();
                    videoId = null;
                }
            } else if (contestId != null && !contestId.isEmpty()) {
                loadContestFromBranchIO();
            } else if (celId != null && !celId.isEmpty()) {
                Bundle bundle = new Bundle();
                Fragment fragment;
                if (celId.equals("0")) {
                    fragment = new FragmentCelebrity();
                    bundle.putString("Celebrity_Name", nameSend);
                    fragment.setArguments(bundle);
                } else {
                    fragment = new FragmentCelebrityLanding();
                    bundle.putString("celeb_id", celId);
                    bundle.putString("Celebrity_Name", nameSend);
                    fragment.setArguments(bundle);
                }
                pushFragments("tab_home_identifier", fragment, false, true);
                celId = null;
            } else if (myBag != null && !myBag.isEmpty()) {
                if (myBag.equals("0")) {
                    Intent intent = new Intent(this, MyBagNewActivity.class);
                    startActivity(intent);
                }
                myBag = null;
            } else if (webId != null && !webId.isEmpty()) {
                try {
                    // Opens the URL through a PendingIntent on the static context with request
                    // code 101. FLAG_UPDATE_CURRENT replaces the extras of a matching pending
                    // intent. FLAG_IMMUTABLE satisfies the mutability flag that newer Android
                    // versions require.
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(webId));
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, webIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    pendingIntent.send();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webId = null;
            } else if (webInternalApp != null && !webInternalApp.isEmpty()) {
                Intent intent = new Intent(this, NotificationBrowserActivity.class);
                intent.putExtra("web_internal_app", webInternalApp);
                intent.putExtra("ScreenNameSend", nameSend);
                startActivity(intent);
                webInternalApp = null;
            } else if (notifyType == 1 && order_ID != 0 && order_No != null) {
            } else if (deeplink_notification || StringUtils.isNullOrEmpty(emptyPromotion)) {
                if (landingId != null && !landingId.isEmpty()) {
                    String pageName = TextUtils.isEmpty(landing_page_Name) ? "" : landing_page_Name;
                    Bundle bundle = new Bundle();
                    bundle.putString("pageType", "landing_page");
                    bundle.putString("prefixPromotion", "Promotion");
                    bundle.putString("ScreenNameSend", nameSend);

                    bundle.putString("pageId", landingId);
                    bundle.putString("storeFrontType", TextUtils.isEmpty(nameSend) ? pageName : nameSend);
                } else if (isRedeemNow) {
                    // Redeeming needs a logged-in user who is not a guest. Everyone else gets
                    // redeemAlert(). isRedeemNow is reset in both cases so the redeem step happens
                    // only once.
                    if (!userSharedPreferences.isGuestUserLogin() && userSharedPreferences.isUserLogin()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("gift_card_code", giftCardCode);
                        Fragment fragment = new GiftCardStatic();
                        fragment.setArguments(bundle);
                        pushFragments(getmCurrentTab(), fragment, true, true);
                        giftCardCode = "";

                    } else {
                        redeemAlert();
                    }
                    isRedeemNow = false;
                } else if (tagID != null && !tagID.isEmpty()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("slug", tagID);
                    // this.bundle is the activity field, not the local bundle, and it must be
                    // non-null here.
                    bundle.putString("screen_name", this.bundle.getString("screen_name", ""));
                    bundle.putBoolean("tag_screen_name", true);
                    Fragment fragment = new DynamicTag();

                    fragment.setArguments(bundle);
                    // Stops the home fragment on top of the home stack from loading its banner
                    // before the tag screen is pushed over it.
                    if (mStacks.get("tab_home_identifier").peek() instanceof FragmentHome)
                        ((FragmentHome) mStacks.get("tab_home_identifier").peek()).setIsToLoadBanner(false);
                    pushFragments("tab_home_identifier", fragment, false, true);
                    tagID = null;
                } else if (pushPromoRuleID != null && !pushPromoRuleID.isEmpty()) {
                    // A non-numeric pushPromoRuleID throws in parseInt or valueOf and is caught
                    // here. pushPromoRuleID and name are still reset afterwards.
                    try {
                        // A "product" push opens the product detail, passing the promo rule id.
                        // Any other type opens a promotion product listing for that rule id.
                        if (pushType != null && pushType.equals("product")) {
                            loadProductDetailScreenForBanner(pushValue, CelebId, 0, "na", "na", Integer.parseInt(pushPromoRuleID), false, 0, "0");
                            pushValue = null;
                            pushType = null;
                        } else {
                            AddMoreItems addMoreItems = new AddMoreItems();
                            addMoreItems.setRowId(Integer.valueOf(pushPromoRuleID));
                            addMoreItems.setSalesRule(false);
                            addMoreItems.setAction(false);
                            Fragment fragment = new FragmentSearchProductPLP();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("promotion_products", addMoreItems);
                            bundle.putString("promotion_category_name", name);
                            fragment.setArguments(bundle);

                            pushFragments(getmCurrentTab(), fragment, true, true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pushPromoRuleID = null;
                    name = "";
                } else if (pushRegister != null && !pushRegister.isEmpty()) {

                    openRegistrationForDeepLink();
                    pushRegister = null;
                } else if (pushSetting != null && !pushSetting.isEmpty()) {

                    openSettingForDeepLink();
                    pushSetting = null;
                } else if (pushOptInNotificationSetting != null && !pushOptInNotificationSetting.isEmpty()) {
                    openNotificationSettingsForApp();
                    pushOptInNotificationSetting = null;
                }
            } else {
                loadNotificaitonScreen(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system notification settings for this app. From Android O the package goes in
     * EXTRA_APP_PACKAGE. Older versions read the "app_package" and "app_uid" extras. If no
     * activity can handle the intent, the exception is caught and printed.
     */
    public void openNotificationSettingsForApp() {
        try {
            Intent i = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                i.putExtra(Settings.EXTRA_APP_PACKAGE, getApplicationContext().getPackageName());
            } else {
                i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                i.putExtra("app_package", getApplicationContext().getPackageName());
                i.putExtra("app_uid", getApplicationContext().getApplicationInfo().uid);
            }
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts SettingFragment as an activity, passing the deep-link source markers.
     */
    public void openSettingForDeepLink() {
        Intent intent = new Intent(this, SettingFragment.class);
        intent.putExtra("source", "deeplink");
        intent.putExtra("to_loginsignup", "1");
        startActivity(intent);

        if (!userSharedPreferences.isGuestUserLogin()) {
            userSharedPreferences.isUserLogin();
        }
    }

    /**
     * Opens the login/signup screen with to_loginsignup "1" for guests and signed-out users. A
     * logged-in, non-guest user gets no navigation.
     */
    public void openRegistrationForDeepLink() {
        if (userSharedPreferences.isGuestUserLogin()) {
            Intent intent = new Intent(this, TabActivityLoginSignup.class);
            intent.putExtra("source", "deeplink");
            intent.putExtra("to_loginsignup", "1");
            startActivity(intent);
        } else if (!userSharedPreferences.isUserLogin()) {
            Intent intent = new Intent(this, TabActivityLoginSignup.class);
            intent.putExtra("source", "deeplink");
            intent.putExtra("to_loginsignup", "1");
            startActivity(intent);
        }
    }

    /**
     * Same as openRegistrationForDeepLink, but passes to_loginsignup "2". A logged-in, non-guest
     * user gets no navigation.
     */
    public void openLoginForDeepLink() {
        if (userSharedPreferences.isGuestUserLogin()) {
            Intent intent = new Intent(this, TabActivityLoginSignup.class);
            intent.putExtra("source", "deeplink");
            intent.putExtra("to_loginsignup", "2");
            startActivity(intent);
        } else if (!userSharedPreferences.isUserLogin()) {
            Intent intent = new Intent(this, TabActivityLoginSignup.class);
            intent.putExtra("source", "deeplink");
            intent.putExtra("to_loginsignup", "2");
            startActivity(intent);
        }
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
                        MesssageEvent.ScrollScreenToTop model = new MesssageEvent.ScrollScreenToTop();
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
                        MesssageEvent.ScrollScreenToTop model = new MesssageEvent.ScrollScreenToTop();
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
                        MesssageEvent.ScrollScreenToTop model = new MesssageEvent.ScrollScreenToTop();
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
                        MesssageEvent.ScrollScreenToTop model = new MesssageEvent.ScrollScreenToTop();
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
                        MesssageEvent.ScrollScreenToTop model = new MesssageEvent.ScrollScreenToTop();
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
            // When isToShopping is set, or on the activity subclasses that pushFragments leaves
            // out, the stack is still trimmed to its root but the fragment is not replaced. The
            // flag is cleared, so only the next pop skips the replace.
            if (!isToShopping && !(this instanceof MyBagNewActivity || this instanceof FreeGiftPLPActivity || this instanceof PromotionOfferActivity || this instanceof WishListActivity)) {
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
                                                MesssageEvent.RefreshMyBag model = new MesssageEvent.RefreshMyBag();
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




    /**
     * Coming back to the activity asks listeners to refresh the home UI and drops any MyDialog
     * fragment left over from before the activity was stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            MesssageEvent.RefreshHomeUI event = new MesssageEvent.RefreshHomeUI();
            event.isToRefreshHomeUI = true;
            EventBus.getDefault().post(event);

            // Each removal uses commitNowAllowingStateLoss, so it is applied at once and does not
            // throw if the state has already been saved. The catch blocks below swallow any
            // failure, so a restart never crashes here.
            List<Fragment> allFragments = getSupportFragmentManager().getFragments();
            if (allFragments != null) {
                for (int i = 0; i < allFragments.size(); i++) {
                    if (allFragments.get(i) instanceof MyDialog) {
                        MyDialog dialogFragment = (MyDialog) allFragments.get(i);
                        getSupportFragmentManager().beginTransaction().remove(dialogFragment).commitNowAllowingStateLoss();
                    }
                }
            }
        } catch(EventBusException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the wishlist from the server and syncs the local bag and the badge. Only the first
     * element of the response list is read. The product_id argument is not used.
     */
    private void getWishlistCount(final String product_id){
        ApiClient.validateAuthToken(isValid->{
            try {
                Call<List<WishlistCount>> call = ApiClient.getV2ClientWishlistNew(mCountryCode, null)
                        .create(ApiInterface.class).getWishlistData(mLangCode);
                call.enqueue(new Callback<List<WishlistCount>>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(Call<List<WishlistCount>> call, Response<List<WishlistCount>> response) {
                        try {
                            if (response.isSuccessful()) {
                                // A successful response that is empty, has a null first entry or
                                // has no items falls through to clear the local wishlist and show
                                // "0". A failed response other than 401 leaves both untouched.
                                if (response.body() != null && response.body().size() > 0) {
                                    WishlistCount wishlist = response.body().get(0);
                                    if (wishlist != null) {
                                        List<WishListItem> WishlistItems = wishlist.wishlist_items;
                                        if (WishlistItems != null && WishlistItems.size() > 0) {
                                            bag.addNewWishListData(HomeActivity.this,wishlist.wishlist_items);
                                            int count = bag.wishListCount(HomeActivity.this);
                                            String action=""+count;
                                            setTvwishlistbadgecount(action);
                                            return;
                                        }
                                    }
                                    bag.clearWishList(HomeActivity.this);
                                    setTvwishlistbadgecount("0");
                                }
                            }else if (response.code() == 401) {
                                // On 401 the token is refreshed and the whole request is issued
                                // again, but only if re-authorization succeeds. Otherwise the
                                // badge keeps its old value.
                                ApiClient.getAuthToken(isAuthorized->{
                                    if(isAuthorized) {
                                        getWishlistCount("");
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // A network failure clears the local wishlist and resets the badge to "0", the
                    // same as an empty result.
                    @Override
                    public void onFailure(Call<List<WishlistCount>> call, Throwable t) {

                        try {
                            bag.clearWishList(HomeActivity.this);
                            setTvwishlistbadgecount("0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * A count of 0 hides the cart badge entirely. Any other value, negative included, is shown as
     * plain text.
     */
    public void showBadge(int count) {
        try {
            if (count == 0) {
                textViewCartCount.setVisibility(View.GONE);
            } else {
                textViewCartCount.setVisibility(View.VISIBLE);
                textViewCartCount.setText("" + count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks the user to log in before using the wishlist. Login is started for result with request
     * code 404 and source "pdwishlist", so the result handler can tell this flow apart from other
     * logins.
     */
    protected void showAlertWishlist() {
        try {
            // custom dialog
            final Dialog UpdateDialog = new Dialog(HomeActivity.this);
            // The title feature must be requested before setContentView, because Android rejects
            // requestFeature once content has been added.
            UpdateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            UpdateDialog.setContentView(R.layout.wishlist_alert_dialog);
            // set the custom dialog components - text and buttons
            TextView text = UpdateDialog.findViewById(R.id.infomsg);
            Button cancelButton = UpdateDialog.findViewById(R.id.btnCancel);
            Button loginButton = UpdateDialog.findViewById(R.id.btnLogin);

            // If button is clicked, close the custom dialog
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateDialog.dismiss();
                }
            });

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    UpdateDialog.dismiss();

                    Intent intent = new Intent(HomeActivity.this, TabActivityLoginSignup.class);
                    intent.putExtra("source", "pdwishlist");
                    startActivityForResult(intent, 404);

                }
            });

            // The window background is made transparent so that only the dialog layout's own
            // background is drawn.
            UpdateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            UpdateDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Guest login is checked before full login. Guests and signed-out users both get an action
     * sheet with the same tag but a different title. Only a logged-in user reaches the store
     * credit screen.
     */
    public void navigateToStoreCredit()
    {
        try
        {
            if (userSharedPreferences.isGuestUserLogin())
            {
                AccountActionSheet accountActionSheet = AccountActionSheet.newInstance(new Bundle());
                Bundle bundle = new Bundle();
                String title=rs(R.string.guest_store_credit_alert);
                bundle.putString("Title", title);
                bundle.putBoolean("TabAc", false);
                accountActionSheet.setArguments(bundle);
                accountActionSheet.show(getSupportFragmentManager().beginTransaction(), "switch_country_by_account");
            }
            else  if(userSharedPreferences.isUserLogin())
            {
                FragmentStoreCredit fragmentStoreCredit=new FragmentStoreCredit();
                pushFragments(getmCurrentTab(),fragmentStoreCredit, true,true);
            }
            else
            {
                AccountActionSheet accountActionSheet = AccountActionSheet.newInstance(new Bundle());
                Bundle bundle = new Bundle();
                String title=rs(R.string.login_store_credit_alert);
                bundle.putString("Title", title);
                bundle.putBoolean("TabAc", false);
                accountActionSheet.setArguments(bundle);
                accountActionSheet.show(getSupportFragmentManager().beginTransaction(), "switch_country_by_account");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Relaunches this activity carrying the deep link. With FLAG_ACTIVITY_SINGLE_TOP, an instance
     * already on top gets the intent through onNewIntent instead of a second instance being
     * created.
     */
    public void handleBranchDeepLink(String link)
    {
        try
        {
            Intent intent_upadte = new Intent(getApplicationContext(), HomeActivity.class);
            intent_upadte.putExtra("deeplink", link);
            intent_upadte.putExtra("adjust_new_session",true);
            intent_upadte.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent_upadte.putExtra("launch", true);
            startActivity(intent_upadte);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void universalSearch()
    {
        Intent intent=new Intent(HomeActivity.this,GlobalSearchPLPActivity.class);
        Fragment fragmentGlobal=new FragmentGlobalSearch();
        pushFragments(getmCurrentTab(),fragmentGlobal, false,true);


    }


    private void drawMainDrawer()
    {
        try
        {
            bottonLogin.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            tvUserName.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            tvEditAccount.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
            float px = getResources().getDimensionPixelSize(R.dimen._14sdp);
            bottonLogin.setOnClickListener(this);
            tvEditAccount.setOnClickListener(this);
            if(userSharedPreferences.isUserLogin())
            {
                tvUserName.setVisibility(View.VISIBLE);
                tvEditAccount.setVisibility(View.VISIBLE);
                bottonLogin.setVisibility(View.GONE);
                // If the first name is empty, the user name is blanked rather than showing just
                // the last name. A null first name throws and is swallowed by the catch below.
                if (!userProfileSharedPreferences.getFirstName().isEmpty())
                {
                    tvUserName.setText(userProfileSharedPreferences.getFirstName()+" "+userProfileSharedPreferences.getLastName());
                }
                else
                tvUserName.setText("");
            }
            else {
                tvUserName.setVisibility(View.GONE);
                tvEditAccount.setVisibility(View.GONE);
                bottonLogin.setVisibility(View.VISIBLE);
            }

        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Positions 0 to 4 must follow the order in which initializeTabs adds the tabs. The tag passed
     * here and the index passed to setCurrentTab have to name the same tab.
     */
    public void onTabChangeFromDrawerWithOutAnimation(int position)
    {
        try
        {
            switch (position)
            {
                case 0:
                    onTabChangedFromDrawer("tab_home_identifier",false);
                    break;
                case 1:
                    onTabChangedFromDrawer("tab_brand_identifier",false);
                    break;
                case 2:
                    onTabChangedFromDrawer("tab_celebrity_identifier",false);
                    break;
                case 3:
                    onTabChangedFromDrawer("tab_category_identifier",false);
                    break;
                case 4:
                    onTabChangedFromDrawer("tab_account_identifier",false);
                    break;
            }

            if (mTabHost != null)
            {
                mTabHost.setCurrentTab(position);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Drawer items do not follow tab order. Position 1 goes to tab 0 (home), 2 to tab 2
     * (celebrity), 3 to tab 1 (brand) and 4 to tab 3 (category). Positions with no branch only
     * commit the empty transaction.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            long timeBeforeRequest=System.currentTimeMillis();
            FragmentManager manager=getSupportFragmentManager();
            FragmentTransaction transaction=manager.beginTransaction();

            if(position==1)
            {
                onTabChangeFromDrawerWithOutAnimation(0);
            }
            else if(position==2)
            {
                onTabChangeFromDrawerWithOutAnimation(2);
            }
            else if(position==3)
            {
                onTabChangeFromDrawerWithOutAnimation(1);
            }

            else if(position==4)
            {
                onTabChangeFromDrawerWithOutAnimation(3);
            }
            else if (position==5)//tvgiftcard
            {
                //Show Gift Card
                setCurrentTab(0);
                // Positions 5, 6 and 7 switch to the home tab and check the top of its stack
                // first, so the same screen is not pushed twice in a row. An empty home stack
                // makes lastElement throw, which the outer catch swallows.
                Fragment fragment = mStacks.get("tab_home_identifier").lastElement();

                if(!(fragment instanceof GiftCardLanding))
                {
                    Fragment giftcardfragment = new GiftCardLanding();
                    Bundle args=new Bundle();
                    args.putString("product_type", "giftcard");
                    args.putString("screen_name", "Gift Card");
                    giftcardfragment.setArguments(args);
                    pushFragments("tab_home_identifier",giftcardfragment, false,true);
                }

            }
            else if (position==6)//olShowTvLiveAll
            {
                setCurrentTab(0);
                Fragment fragment = mStacks.get("tab_home_identifier").lastElement();

                if(!(fragment instanceof FragmentTV))
                {
                    Fragment fragmentTVListing = new FragmentTV();
                    Bundle args=new Bundle();
                    args.putString("categoryId", "0");
                    fragmentTVListing.setArguments(args);
                    pushFragments(mCurrentTab,fragmentTVListing, false,true);
                }
            }
            else if (position==7)//tvaccount
            {
                //open account screen
                setCurrentTab(0);
                Fragment fragment = mStacks.get("tab_home_identifier").lastElement();

                if(!(fragment instanceof FragmentAccountNew))
                {
                    Fragment accountfragment = new FragmentAccountNew();
                    pushFragments(mCurrentTab,accountfragment, true,true);
                }

            }
            else if(position==8)
            {
                // Returns before the commit below. The transaction is empty anyway, so skipping it
                // changes nothing.
                Intent intent=new Intent(getApplicationContext(), Contactnew.class);
                startActivity(intent);
                return;
            }
            else if(position==9)
            {
                // Guests get an alert, logged-in users get order history, and anyone else is sent
                // to login. That login uses NOTIFICATION_TO_ORDER_HISTORY_RESULT as its request
                // code, so the result can continue on to order history.
                if(userSharedPreferences.isGuestUserLogin())
                    guestAlert(getResources().getText(R.string.guest_order));
                else {
                    if (userSharedPreferences.isUserLogin()) {
                        Fragment fragment = new FragmentOrderHistoryDev();
                        Bundle args=new Bundle();
                        args.putString("isfeaured", "0");
                        fragment.setArguments(args);
                        pushFragments(getmCurrentTab(),fragment, true,true);
                    } else {
                        Intent loginIntent = new Intent(HomeActivity.this, TabActivityLoginSignup.class);
                        loginIntent.putExtra("source", "accountactivity");
                        startActivityForResult(loginIntent, NOTIFICATION_TO_ORDER_HISTORY_RESULT);
                    }
                }
            }
            else if(position==10)
            {
                // The API client is reset before the confirm dialog is shown.
                ApiClient.resetClient();
                showConfirmDialog(this);
            }
            else if(position==11)
            {
                Intent intent=new Intent(getApplicationContext(), FaqActivity.class);
                startActivity(intent);

            }
            else if(position==12)
            {
                // Chat errors are caught here so they do not skip the commit below. The user's
                // name and email are pushed to Smooch first. A message carrying an empty
                // additionalParameters object is sent only when a conversation already exists, and
                // the conversation screen opens either way.
                try
                {
                    SmoochChatInitializer.addSmoochUserInfo(userProfileSharedPreferences.getFirstName(),
                            userProfileSharedPreferences.getLastName(), userProfileSharedPreferences.getEmailId());

                    Map<String, String> map1 = new HashMap();
                    JSONObject jo = new JSONObject(map1);
                    Map<String, Object> map2 = new HashMap();
                    map2.put("additionalParameters", jo);

                    if (Smooch.getConversation()!= null)
                        Smooch.getConversation().sendMessage(new Message("","", map2));

                    Intent intent = new Intent(this, CustomConversationActivity.class);
                    startActivity(intent);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else if(position==15)
            {
                Intent intent=new Intent(this, DeveloperDebugModeActivity.class);
                startActivity(intent);
            }
            // Nothing is ever added to this transaction, so the commit has no visible effect.
            transaction.commit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {
                // The login and sign-up buttons open the same screen with the same source.
                case R.id.button_login:
                    Intent intent=new Intent(getApplicationContext(), TabActivityLoginSignup.class);
                    intent.putExtra("source", "accountactivity");
                    startActivity(intent);

                    break;
                case R.id.button_signup_siginin:
                    Intent intent1=new Intent(getApplicationContext(), TabActivityLoginSignup.class);
                    intent1.putExtra("source", "accountactivity");
                    startActivity(intent1);

                    break;
                case R.id.imageview_nav_back:
                    drawMainDrawer();
                    break;
                // Does the same as drawer position 7: switch to home and push the account screen
                // unless it is already on top.
                case R.id.tv_edit_your_account:
                    setCurrentTab(0);
                    Fragment fragment = mStacks.get("tab_home_identifier").lastElement();

                    if(!(fragment instanceof FragmentAccountNew))
                    {
                        Fragment accountfragment = new FragmentAccountNew();
                        pushFragments(mCurrentTab,accountfragment, true,true);
                    }
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    /**
     * Builds one tab indicator. id is a drawable resource drawn above the label, and childComp
     * from 0 to 4 picks the label. Any other value keeps the layout's default text. If inflation
     * fails, null is returned.
     */
    private View createTabView(final int id, final int childComp)
    {
        View view = null;
        try
        {
            // With a null root, the layout params on the root of tabs_icon are not applied.
            view = LayoutInflater.from(this).inflate(R.layout.tabs_icon, null);

            TextView textViewTabName = view.findViewById(R.id.tab_name);
            ImageView separator = view.findViewById(R.id.separator);

            textViewTabName.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
            textViewTabName.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);



            switch (childComp)
            {

                case 0:

                    textViewTabName.setText(R.string.drawer_home);

                    break;
                case 1:

                    textViewTabName.setText(R.string.tab_brands);

                    break;
                case 2:

                    textViewTabName.setText(R.string.tab_celebrity);

                    break;
                case 3:

                    textViewTabName.setText(R.string.tab_category);

                    break;
                case 4:

                    textViewTabName.setText(R.string.tab_account);
                    // Account is the last tab, so it has no separator after it.
                    separator.setVisibility(View.GONE);

                    break;





                default:

                    break;
            }
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Tab order here fixes the indices 0 to 4 used by setCurrentTab elsewhere. The tag strings
     * must match the keys of mStacks.
     */
    public void initializeTabs()
    {
        try
        {
            //Home
            TabSpec tabSpec = mTabHost.newTabSpec("tab_home_identifier");

            // Every tab returns the same realtabcontent view. The visible screen is switched by
            // the fragment stacks, not by TabHost.
            tabSpec.setContent(new TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });
            tabSpec.setIndicator(createTabView(R.drawable.tab_home_state_btn,0));
            mTabHost.addTab(tabSpec);
            // Home is made current as soon as it exists, so it is already selected when the
            // remaining tabs are added.
            mTabHost.setCurrentTab(0);



            //Brand
            tabSpec = mTabHost.newTabSpec("tab_brand_identifier");
            tabSpec.setContent(new TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });
            tabSpec.setIndicator(createTabView(R.drawable.tab_fav_state_btn,1));
            mTabHost.addTab(tabSpec);

            //Celeb
            tabSpec = mTabHost.newTabSpec("tab_celebrity_identifier");
            tabSpec.setContent(new TabContentFactory()
            {
                @Override
                public View createTabContent(String tag)
                {
                    return findViewById(R.id.realtabcontent);
                }
            });
            tabSpec.setIndicator(createTabView(R.drawable.tab_message_state_btn,2));

            mTabHost.addTab(tabSpec);

            //Category
            tabSpec = mTabHost.newTabSpec("tab_category_identifier");
            tabSpec.setContent(new TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });
            tabSpec.setIndicator(createTabView(R.drawable.tab_faq_state_btn,3));

            mTabHost.addTab(tabSpec);

            //Account
            tabSpec = mTabHost.newTabSpec("tab_account_identifier");
            tabSpec.setContent(new TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return findViewById(R.id.realtabcontent);
                }
            });
            tabSpec.setIndicator(createTabView(R.drawable.tab_account_state_btn,4));
            mTabHost.addTab(tabSpec);

        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
    }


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
                                MesssageEvent.StopSlider slider = new MesssageEvent.StopSlider();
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
                    MesssageEvent.StopSlider slider = new MesssageEvent.StopSlider();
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
                    // Merges only for a customer (a guest session checks out with its own guest
                    // cart), when the app-level cart reports a non-null item count above zero and a
                    // guest cart id exists. Any failure is rethrown and caught by the outer catch,
                    // which ends handling without forwarding the result.
                    if (!userSharedPreferences.isGuestUserLogin() && CyvobexApplication.getApplication().getCartPlusModel().getData().getItemsCount() != null && CyvobexApplication.getApplication().getCartPlusModel().getData().getItemsCount() > 0 && !userSharedPreferences.getGuestCartId().isEmpty()) {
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
                startActivityForResult(deliveryAddressIntent, 55);
                isCheckoutJurney = false;
            } else if (resultCode == RESULT_OK && requestCode == 200) {
                Intent addressIntent = new Intent(HomeActivity.this, MyAddressesActivity.class);
                startActivity(addressIntent);
            } else if (resultCode == RESULT_OK && requestCode == TV_SEARCH_RESULT) {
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
            } else if (resultCode == RESULT_OK && requestCode == SEARCH_RESULT) {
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
            } else if (resultCode == RESULT_CANCELED && requestCode == SEARCH_RESULT) {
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
        } catch (Exception e) {
            e.printStackTrace();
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
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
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
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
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
        setBadgeForNotificaiton();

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
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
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
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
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
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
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
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                intent.putExtra("launch", true);
                intent.putExtra("source_reset", false);
                startActivity(intent);
                // Finishing after the restart keeps only the new HomeActivity instance in place
                // for this task entry.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        } catch (Exception e) {
            e.printStackTrace();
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.RefreshWishListCount event_msg) {

        try {
            // A null event or a false flag leaves the wishlist badge unchanged.
            if (event_msg != null && event_msg.isToRefreshWishListCount) {
                updatewishlistCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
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
/**
 * Signs the user out and restarts this activity on a fresh task top. Everything runs in one try,
 * so an exception at any step skips the remaining steps, including the restart.
 */
private void resetForceSession(CartPlusModel cartPlusModel) {
    try {
        MyBag myBag = new MyBag();
        // Abandoned-cart tagging runs only while the flag is set and the cart has at least one
        // item.
        if (userSharedPreferences.isToCartAbandon() && cartPlusModel != null) {
            try {
                try {
                    if (cartPlusModel.getData() != null && cartPlusModel.getData().getItemCollection() != null
                            && cartPlusModel.getData().getItemCollection().size() > 0) {
                        CyvobexApplication application = CyvobexApplication.getApplication();
                        String lastItemId = null;
                        String lastItemName = null;
                        String lastItemImageUrl = null;
                        String item_var = null;
                        try {
                            lastItemId = application.lastItemId;
                            lastItemName = application.lastItemName;
                            lastItemImageUrl = application.lastItemImageUrl;
                            item_var = application.item_varient;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        pushGender = userSharedPreferences.getKeyGenderKey();
                        CartPlusHelper cartPlusHelper=new CartPlusHelper();
                        // The flag is cleared only after the tag is sent. If the count or total is
                        // null, or the total fails Float.parseFloat, the flag stays set and
                        // tagging can run again on a later call.
                        if (cartPlusModel.getData().getItemsCount() != null && cartPlusModel.getData().getGrandTotal() != null) {
                            String itemCollection = cartPlusHelper.getCartItemsProductIds(cartPlusModel);
                            long cartItemCount = cartPlusModel.getData().getItemsCount();
                            float cartTotal = Float.parseFloat(cartPlusModel.getData().getGrandTotal());
                            abondonCartEnhancedTagging(itemCollection, cartItemCount, cartTotal, pushGender, getStoreValue(pushGender), lastItemId, lastItemName, lastItemImageUrl, item_var);
                            userSharedPreferences.setToCartAbandon(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }}
            catch (Exception e){
                e.printStackTrace();
            }
        }
        myBag.clearWishList(context);
        // These five values are read before clearSession() wipes them and are written back below,
        // so language, gender, guest cart and the map setting survive the logout. Reading them
        // after the clear would restore cleared values.
        String temp_gGetKeyGender = userSharedPreferences.getKeyGender();
        String temp_gGetKeyGenderKey = userSharedPreferences.getKeyGenderKey();
        boolean isArabicModeTemp = userSharedPreferences.isArabicMode();
        String guestCartId = userSharedPreferences.getGuestCartId();
        boolean isMapEnable = userSharedPreferences.getMapEnable();
        userProfileSharedPreferences.clearSession();
        userSharedPreferences.clearSession();
        userSharedPreferences.setGuestUserAddress("");
        ApiClient.resetClient();
        userSharedPreferences.setAuthToken("");
        userSharedPreferences.setRefreshToken("");
        userSharedPreferences.setAuthTokenExpiryTime("");
        userSharedPreferences.setUserMigrate(false);
        userSharedPreferences.setMapEnable(isMapEnable);
        LoginManager.getInstance().logOut();
        userSharedPreferences.setArabicMode(isArabicModeTemp);
        userSharedPreferences.setKeyGender(temp_gGetKeyGender);
        userSharedPreferences.setKeyGenderKey(temp_gGetKeyGenderKey);
        userSharedPreferences.setGuestCartId(guestCartId);
        // The stored email is read before ENC_KEY_1 is blanked a few lines down. It is kept only
        // when non-empty, as the force-logout email.
        String email = Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, CyvobexApplication.getApplication().getApplicationContext());
        if (email != null && !email.isEmpty()) {
            userProfileSharedPreferences.setForceLogoutUserEmail(email);
        }
        Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, "", context, null);
        Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_2, "", context, null);
        ApiClient.retrofit_v2New = null;
        // FLAG_ACTIVITY_CLEAR_TOP plus the "launch" extra brings HomeActivity back on top with the
        // activities above it removed. finish() then closes this instance.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("launch", true);
        startActivity(intent);
        finish();
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    @Override
    public void onSuccessForceUpdate(ForceUpdate forceUpdateModel) {
        try {
            if (forceUpdateModel != null) {

                // If android is null, the exception skips the update check and all rating settings
                // below.
                command = forceUpdateModel.android.commands;
                showInAppForceUpdateDialogue(command);

                if (forceUpdateModel.common != null) {
                    List<CommonCommands> commonCommands = forceUpdateModel.common.commands;
                    // An empty or null common command list leaves the stored rating settings
                    // unchanged. Only a missing common block resets them.
                    if (commonCommands != null && commonCommands.size() > 0) {

                        // Only the first common command counts, and only when its action is
                        // "rate_app" (any case). Any other action turns rating off and clears the
                        // frequency.
                        String frequencyRating = commonCommands.get(0).frequency;
                        String actionRating = commonCommands.get(0).action;
                        Boolean activeRating = commonCommands.get(0).active;

                        if (!TextUtils.isEmpty(actionRating) && actionRating.equalsIgnoreCase("rate_app")) {
                            if (!TextUtils.isEmpty(frequencyRating))
                                userSharedPreferences.setFrequencyRating(frequencyRating);
                            else
                                userSharedPreferences.setFrequencyRating("");

                            // activeRating is unboxed here. A null value throws and leaves the
                            // frequency already written.
                            if (activeRating)
                                userSharedPreferences.setRatingActive("1");
                            else
                                userSharedPreferences.setRatingActive("0");
                        } else {
                            userSharedPreferences.setFrequencyRating("");
                            userSharedPreferences.setRatingActive("0");
                        }

                    }
                } else {
                    userSharedPreferences.setFrequencyRating("");
                    userSharedPreferences.setRatingActive("0");
                }

            }
        } catch (Exception e) {
            try {

                e.printStackTrace();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorForceUpdate(Throwable error) {

    }

    /**
     * Only the first command is checked. The dialog shows when the store version is above "8.5.22"
     * and the current version is null, empty or equal to "8.5.22". Example: store "8.6.0" gives 1
     * because 6 > 5. Current "8.5.22" gives 0 and the dialog shows. Current "8.5.0" gives -1 and
     * it does not.
     */
    public void showInAppForceUpdateDialogue(List<Command> command) {
        try {
            if (command != null && command.size() > 0) {
                if (command.get(0).getActive() && command.get(0).getAction().equals("force_update")) {
                    String store_version_code = command.get(0).getStoreVersion();
                    if (store_version_code != null && !store_version_code.equals("")) {

                        int isHighAvlCode = 0;

                        isHighAvlCode = compareVersionNames(command.get(0).getStoreVersion(),
                                "8.5.22");


                        if (isHighAvlCode == 1) {
                            int isHighCurCode = 1;
                            if (command.get(0).getCurrentVersion() != null) {
                                isHighCurCode = compareVersionNames(command.get(0).getCurrentVersion(),
                                        "8.5.22");
                            }
                            if (command.get(0).getCurrentVersion() == null) {
                                showInAppForceUpdateDialog();
                            } else if (isHighCurCode == 0 || command.get(0).getCurrentVersion().equals("")) {
                                showInAppForceUpdateDialog();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 if the first version is higher, -1 if lower and 0 if equal. Parts are compared as
     * integers, so "8.10" > "8.9". When the shared parts are equal, the longer name wins: "8.5.0"
     * vs "8.5" gives 1. Any non-numeric part gives 0, the same result as equal.
     */
    public int compareVersionNames(String oldVersionName, String newVersionName) {
        int res = 0;
        try {
            String[] oldNumbers = oldVersionName.split("\\.");
            String[] newNumbers = newVersionName.split("\\.");

            // To avoid IndexOutOfBounds
            int minIndex = Math.min(oldNumbers.length, newNumbers.length);

            for (int i = 0; i < minIndex; i++) {
                int oldVersionPart = Integer.valueOf(oldNumbers[i]);
                int newVersionPart = Integer.valueOf(newNumbers[i]);

                if (oldVersionPart < newVersionPart) {
                    res = -1;
                    break;
                } else if (oldVersionPart > newVersionPart) {
                    res = 1;
                    break;
                }
            }

            // If versions are the same so far, but they have different length...
            if (res == 0 && oldNumbers.length != newNumbers.length) {
                // "8.5" vs "8.5.22": both shared parts match, so the longer second name gives -1.
                res = (oldNumbers.length > newNumbers.length) ? 1 : -1;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * The message comes from the command field, so this must run after onSuccessForceUpdate has
     * stored a non-empty list. The dialog cannot be cancelled by touch or back key, so the update
     * button is the only action offered.
     */
    public void showInAppForceUpdateDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.force_update_dialogue);
            TextView title = dialog.findViewById(R.id.forceUpdateTitle);
            TextView txt = dialog.findViewById(R.id.forceUpdateMsg);
            Button dialogButton = dialog.findViewById(R.id.btnUpdate);
            title.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
            txt.setTypeface(Helper.getSharedHelper().getNormalFont());
            dialogButton.setTypeface(Helper.getSharedHelper().getNormalFont());
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Consume the back key so the update dialog cannot be dismissed
            dialog.setOnKeyListener((arg0, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else
                    return false;
            });

            if (userSharedPreferences.isArabicMode()) {
                txt.setText(command.get(0).getMsgAr());
            } else {
                txt.setText(command.get(0).getMsgEn());
            }

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent PlayStoreIntent = new Intent(Intent.ACTION_VIEW);
                        PlayStoreIntent.setData(Uri.parse("market://details?id=com.nornefen.cyvobex"));
                        // Request code 101 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot
                        // on repeated taps. It is built from the static context field, not from
                        // this activity.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 101, PlayStoreIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        pendingIntent.send();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.LoadPDP event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MesssageEvent.NavigateToWishList event) {

    }

    /**
     * Reads and writes go to the application-wide model, not the cartPlusModel field of this
     * activity.
     */
    public void setCartPlusModel(CartPlusModel cartPlusModel){
        CyvobexApplication.getApplication().setCartPlusModel(cartPlusModel);
    }

    public CartPlusModel getCartPlusModel(){
        return CyvobexApplication.getApplication().getCartPlusModel();
    }

    @Override
    public void onfetchCartPlusItemsSuccess(JSONObject response) {
        try {
            cartPlusModel = new Gson().fromJson(response.toString(), CartPlusModel.class);
            // The parsed model is stored on the application even when the status reports failure.
            CyvobexApplication.getApplication().setCartPlusModel(cartPlusModel);
            // A null count shows as 0. When status fails but data is present, the badge is left as
            // it was.
            if (cartPlusModel.getStatus().getSuccess() && cartPlusModel.getData() != null) {
                int cartCount = 0;
                if (cartPlusModel.getData().getItemsCount() != null)
                    cartCount = cartPlusModel.getData().getItemsCount();

                updateBadgeCount(cartCount);
                setMyBagbadgecount(String.valueOf(cartCount));
            } else if (cartPlusModel.getData() == null) {
                updateBadgeCount(0);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onfetchCartPlusItemsFailed() {
        // A failed cart fetch resets the badge to 0 rather than keeping the last count.
        updateBadgeCount(0);
    }

    @Override
    public void commonGlobalDataError(Throwable error) {

    }
    public void hideProgress(){

    }

    public void loadContestFromBranchIO() {

    }

    public void loadNotificaitonScreen(boolean isClicked) {
        startActivity(new Intent(this, NotificationActivity.class));
    }
    /**
     * Shown to guests. OK opens login/signup with to_loginsignup "1", using request code 1.
     */
    private void guestAlert(CharSequence sequence){
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custome_alert_guest);
            TextView title = dialog.findViewById(R.id.title);
            title.setText(sequence);
            postScreenNameToAnalytics("My Account");
            title.setTypeface(Helper.getSharedHelper().getLightFont());
            Button button = dialog.findViewById(R.id.btn_ok);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent i = new Intent(getApplicationContext(), TabActivityLoginSignup.class);
                    i.putExtra("source", "accountactivity");
                    i.putExtra("to_loginsignup", "1");
                    startActivityForResult(i, 1);
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * mToolbar must be assigned before this is called.
     */
    public void hideToolBar(){
        mToolbar.setVisibility(View.GONE);
    }
    public void showToolBar(){
        mToolbar.setVisibility(View.VISIBLE);
    }
    /**
     * Both buttons open TabActivityLoginSignup with request code 111. Only the create-account link
     * adds to_loginsignup "1".
     */
    public void redeemAlert(){
        try{
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            postScreenNameToAnalytics("My Account");
            dialog.setContentView(R.layout.redeem_alert);
            TextView title = dialog.findViewById(R.id.title);
            title.setTypeface(Helper.getSharedHelper().getNormalFont());
            Button btn_login = dialog.findViewById(R.id.btn_login);
            btn_login.setTypeface(Helper.getSharedHelper().getLightFont());
            TextView textViewCreateAcc = dialog.findViewById(R.id.text_view_register);
            textViewCreateAcc.setTypeface(Helper.getSharedHelper().getLightFont());
            btn_login.setOnClickListener(v -> {
                dialog.dismiss();
                Intent i = new Intent(HomeActivity.this, TabActivityLoginSignup.class);
                i.putExtra("source", "accountactivity");
                startActivityForResult(i, 111);
            });
            textViewCreateAcc.setOnClickListener(v -> {
                dialog.dismiss();
                Intent i = new Intent(HomeActivity.this, TabActivityLoginSignup.class);
                i.putExtra("source", "accountactivity");
                i.putExtra("to_loginsignup", "1");
                startActivityForResult(i, 111);
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The bell shows how many stored notifications are unread; 0 hides it, as showBadge does for
     * the bag. Before the menu binds the badge (onCreate's call) there is nothing to show, so the
     * store is not read; build(menu) calls it again once the badge is bound.
     */
    public void setBadgeForNotificaiton(){
        if (textViewNotificationCount == null) return;
        try {
            int count = new HelperNotificaitonDBOperation(this).getUnReadNotificationCountFromDB().size();
            if (count == 0) {
                textViewNotificationCount.setVisibility(View.GONE);
            } else {
                textViewNotificationCount.setVisibility(View.VISIBLE);
                textViewNotificationCount.setText("" + count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Bag badge text, read and written by the fragments as myBagbadgecount.
    public String getMyBagbadgecount() {
        return textViewCartCount == null ? "" : textViewCartCount.getText().toString();
    }

    // A fragment's request came back 401: the auth token is refreshed, and when that succeeds the
    // same request is sent again to the same callback. apiName and params name the request.
    public void APICallBackOnUnAuthorised(Call<ResponseBody> call, Callback<ResponseBody> callback, String apiName,
                                          Map<String, Object> params, Context context) {
        ApiClient.getAuthToken(isValid -> {
            if (isValid) call.clone().enqueue(callback);
        });
    }

    // The server no longer counts the session as logged in: the same sign-out as a forced logout.
    public void logoutUser(Context context) {
        EventBus.getDefault().post(new MesssageEvent.IsForceLogout(true));
    }

}
