package com.nornefen.cyvobex.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.gson.Gson;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.request.RecommendVisibilityRequest;
import com.nornefen.cyvobex.apicalls.response.CartRefreshResponse;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.helper.CountryChangeListener;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.model.searchsugg.SearchSuggestionModel;
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment;
import com.useinsider.insider.Insider;
import com.useinsider.insider.InsiderIdentifiers;
import com.useinsider.insider.InsiderUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeActivity extends Hilt_HomeActivity
    implements AdapterView.OnItemClickListener,
        View.OnClickListener,
        CountryChangeListener,
        HomeView,
        ChatFeedbackBottomSheetFragment.ItemClickListener {
  public TabHost mTabHost;
  public String mCurrentTab;
  public HashMap<String, Stack<Fragment>> mStacks;
  public LinearLayout mTabLayout;
  public TabWidget tabWidget;
  HomePresenter presenter;
  UserSharedPreferences userSharedPreferences;
  Bundle bundle;
  String mSearchString;
  UserProfileSharedPreferences userProfileSharedPreferences;

  private List<Country> gccCountries;
  private List<Country> commonCountries;
  private List<Country> globalCountryList;
  private ArrayList<Country> allCountries;
  private MyBag bag;
  private boolean isToResetSource;
  private static Context context;

  SearchSuggestionModel mSearchItem;
  private boolean deeplink_notification;
  private boolean status_deeplinkBranchIo;

  String searchTypeABoolean;
  private String productId = null;
  private FusedLocationProviderClient fusedLocationClient;
  private TextView mTextviewToolbarTitle;
  private ImageView mImgviewToolbarTitle;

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
    TextView messageView = (TextView) view.findViewById(R.id.tvMessage);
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

}
