/*
 * Lets the user pick a delivery country from a searchable list and, on a pick, moves the cart to
 * that country before reopening the home screen. The injected presenter supplies the common and
 * the full country lists, which are merged into one list with section headers for the adapter.
 * Typing in the search field filters that list. Picking a country with items in the bag sends
 * their SKUs to the presenter. The success callback then rewrites prices, currency and capped
 * quantities in the bag, saves the country and restarts the home screen. An empty bag skips the
 * request.
 */
package com.nornefen.cyvobex.ui.globaldelivery;

import dagger.hilt.android.AndroidEntryPoint;
import com.nornefen.cyvobex.ui.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.request.CartRefreshRequest;
import com.nornefen.cyvobex.apicalls.response.CartRefreshResponse;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.MyBag;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.helper.data.BundleProducts;
import com.nornefen.cyvobex.helper.data.MyBagItemDetails;
import com.nornefen.cyvobex.model.ProductFail;
import com.nornefen.cyvobex.ui.globaldelivery.adapter.GlobalDeliveryAdapter;
import com.nornefen.cyvobex.ui.home.HomeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * An activity to show list of countries supported by Cyvobex
 */
@AndroidEntryPoint(BaseActivity.class)
public class GlobalDeliveryActivity extends Hilt_GlobalDeliveryActivity
    implements GlobalDeliveryView, TextWatcher, View.OnClickListener,
    GlobalDeliveryAdapter.GlobalDeliveryAdapterListener {

  /**
   * Scratch list reused by bundleProductsItems. It is cleared and refilled on every call, so a
   * returned reference holds valid data only until the next call.
   */
  List<BundleProducts> bundleProducts = new ArrayList<>();
  @Inject GlobalDeliveryPresenter presenter;
  @Inject GlobalDeliveryAdapter adapter;
  private UserSharedPreferences userSharedPreferences;
  private MyBag bag;
  private List<Country> countries;
  private RecyclerView mRecyclerView;
  private AutoCompleteTextView searchView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      isToPerformDi = true;
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_global_delivery);
      mRecyclerView = findViewById(R.id.country_list_recyclerview);
      userSharedPreferences = new UserSharedPreferences();
      bag = new MyBag();
      // mRecyclerView is looked up before this request, so commonGlobalList can use it even if the
      // presenter answers at once.
      presenter.getListData(userSharedPreferences);
      findViewById(R.id.global_delivery_close).setOnClickListener(this);
      searchView = findViewById(R.id.act_global_delivery_search);
      searchView.addTextChangedListener(this);
      findViewById(R.id.search_clear).setOnClickListener(this);
      TextView title = (TextView) findViewById(R.id.global_delivery_title);
      title.setTypeface(Helper.getSharedHelper().getSemiBoldFont());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void commonGlobalList(List<Country> common_list, List<Country> countries) {
    try {
      this.countries = new ArrayList<>();
      if (common_list != null) {
        Country obj = new Country();
        obj.setSection(true);
        obj.sectionTitle = getString(R.string.common_countries);
        this.countries.add(obj);
        Collections.sort(common_list);
        for (int i = 0; i < common_list.size(); i++) {
          Country country = common_list.get(i);
          country.isCommon = true;
          this.countries.add(country);
        }
      }
      if (countries != null) {
        Country obj = new Country();
        obj.setSection(true);
        obj.sectionTitle = getString(R.string.all_countries_and_regions);
        this.countries.add(obj);
        Collections.sort(countries);
        this.countries.addAll(countries);
      }
      // The layout manager and adapter are set on every call, and the adapter is passed this
      // activity, which implements its listener interface.
      mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
      mRecyclerView.setAdapter(adapter);
      adapter.updateAdapter(this.countries, userSharedPreferences,
          this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onRefreshCartSuccess(CartRefreshResponse cartRefreshResponse,
      List<? extends MyBagItemDetails> items, Country country) {
    if (cartRefreshResponse != null) {
      try {
        userSharedPreferences.setRefreshCart(false);
        List<CartRefreshResponse.Product> products = cartRefreshResponse.products;
        // Looked up once per response, since the cap depends only on the country.
        int maxQty = bag.getItemMaxAllowedQuantity(country.countryCode);
        if (products != null) {
          for (CartRefreshResponse.Product product : products) {
            for (int i = 0; i < items.size(); i++) {
              MyBagItemDetails item = items.get(i);
              if (item.getProductSKU()
                  .equals(product.pid)) {
                item.setRegularPrice(product.regularPrice);
                item.setProductPrice(product.finalPrice);
                item.setCountry(country.countryCode);
                item.setCurrencyCode(country.currencyCode);
                // An item counts as a bundle parent when its bundle id equals its own productId.
                // Each child SKU in the response is then matched by sku against the bag's stored
                // bundle rows, and matching rows are repriced and saved. A null childSkus throws
                // and lands in the outer catch, which shows the error toast.
                if (item.getBundleProductId().equals(item.productId)) {
                  List<CartRefreshResponse.ChildSku> childproduct = product.childSkus;
                  for (int j = 0; j < childproduct.size(); j++) {
                    // The bundle rows are reloaded from the bag once for each child SKU, and the
                    // list returned is the shared bundleProducts field.
                    List<BundleProducts> bundleProductObjects = bundleProductsItems(i, (List<MyBagItemDetails>) items);
                    if (bundleProductObjects.size() > 0) {
                      for (BundleProducts bpaobj : bundleProductObjects) {
                        if (bpaobj.sku.equals(product.childSkus.get(j).sku)) {
                          try {
                            bpaobj.setRegularPrice(product.childSkus.get(j).regularPrice);
                            bpaobj.setFinalPrice(product.childSkus.get(j).finalPrice);
                            bag.updateProductBundel(GlobalDeliveryActivity.this, bpaobj);
                          } catch (Exception e) {
                            e.printStackTrace();
                          }
                        }
                      }
                    }
                  }
                }
                // Example: with maxQty 5, a quantity of 7 sets both the allowed and the actual
                // quantity to 5, while a quantity of 5 or less is kept as is.
                if (item.getProductQty() > maxQty) {
                  item.setProductAllowedQty(maxQty);
                  item.setProductQty(maxQty);
                }
                bag.updateProduct(GlobalDeliveryActivity.this, item);
                // Only the first matching bag item is updated for each product.
                break;
              }
            }
          }
        }
        // Country settings are written only after every item is updated, so an exception inside
        // the loop leaves the old country in preferences.
        userSharedPreferences.setCartRefreshing(false);
        userSharedPreferences.setCountry(country.countryCode);
        userSharedPreferences.setCurrencyCode(country.currencyCode);
        try {
          Gson gson = new Gson();
          // The whole Country is stored as JSON. A serialization failure is only logged, and the
          // flow still goes on to the home screen.
          userSharedPreferences.setCurrentCountryInfo(gson.toJson(country));
        } catch (Exception e) {
          e.printStackTrace();
        }
        stopLoading();
        // Unlike the empty-bag path, no task-clearing flags are set here; HomeActivity gets launch
        // true and source_reset false, and this activity finishes.
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("launch", true);
        intent.putExtra("source_reset",
            false);
        startActivity(intent);
        finish();

      } catch (Exception e) {
        // Any exception during the update clears the refreshing flag and the loading state and
        // shows the toast, leaving the activity open on the list.
        userSharedPreferences.setCartRefreshing(false);
        stopLoading();
        showToast("! Something went wrong.");
        e.printStackTrace();
      }
    }
  }

  /**
   * Shows msg in a custom toast stretched across the bottom and lifted by the screen height
   * divided by 13.75. Example: a display 2200 pixels tall gives an offset of 2200 / 13.75 = 160
   * pixels.
   */
  void showToast(String msg) {
    Toast toast = new Toast(getApplicationContext());
    View toastView = null;
    TextView text;
    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
    toastView = inflater.inflate(R.layout.toast_layout, null);
    text = toastView.findViewById(R.id.tvMessage);
    text.setText(msg);
    text.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
    toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, (int) (getApplicationContext().getResources().getDisplayMetrics().heightPixels / 13.75));
    toast.setView(toastView);
    toast.show();
  }

  @Override
  public void onRefreshCartError(Throwable error) {
    userSharedPreferences.setCartRefreshing(false);
    stopLoading();
    showToast("! Something went wrong.");
  }

  /**
   * Loads every bundle row stored for item i's bundle_product_id into the shared bundleProducts
   * list and returns that list. Whatever a previous call left in it is replaced.
   */
  private List<BundleProducts> bundleProductsItems(int i, List<MyBagItemDetails> items) {
    bundleProducts.clear();
    List<BundleProducts> bundlemap = bag.getAllCartBundle(this, items.get(i).bundle_product_id);
    bundleProducts.addAll(bundlemap);
    return bundleProducts;
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

  }

  /**
   * Each edit passes the full current text to the adapter's filter. Clearing the field through
   * search_clear also fires this with an empty string.
   */
  @Override
  public void afterTextChanged(Editable editable) {
    try {
      adapter.getFilter()
          .filter(editable);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The close button finishes without changing the country, and the clear button empties the
   * search field.
   */
  @Override
  public void onClick(View view) {
    try {
      int id = view.getId();
      if (id == R.id.global_delivery_close) {
        this.finish();
      } else if (id == R.id.search_clear) {
        searchView.setText("");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Section header rows are ignored. For a real country, the SKUs of all bag items are joined with
   * commas and sent to the presenter with the country code. Example: items A1, B2 and C3 give
   * "A1,B2,C3".
   */
  @Override
  public void onCountrySelected(Country country) {
    try {
      if (!country.isSection()) {

        List<MyBagItemDetails> items = bag.getAllcartitems(GlobalDeliveryActivity.this);
        if (items != null && items.size() > 0) {
          StringBuilder stringBuilder = new StringBuilder();
          for (MyBagItemDetails bagItemDetails : items) {
            // A comma goes before every SKU except the first.
            if (stringBuilder.length() > 0) {

              stringBuilder.append("," + bagItemDetails.getProductSKU());
            } else {
              stringBuilder.append(bagItemDetails.getProductSKU());
            }
          }
          String cartSkus = stringBuilder.toString();

          // When the joined string is empty, no request is sent and the activity stays open on the
          // list.
          if (cartSkus.length() > 0) {

            // Set before the request and cleared when the refresh completes or fails.
            userSharedPreferences.setCartRefreshing(true);
            startLoadingBlockUI();
            CartRefreshRequest request = new CartRefreshRequest();
            request.countryCode = country.countryCode;
            request.pid = cartSkus;
            presenter.getNewRefreshCartItem(userSharedPreferences, request, items,
                country, this);
          }
          try {
            // The list returned by getProducts_fail is emptied right after the request is sent,
            // before its outcome is known.
            ArrayList<ProductFail> productsFail = getProducts_fail();
            if (productsFail != null)
              productsFail.clear();
          } catch (Exception e) {
            e.printStackTrace();
          }

        } else {
          // Empty or missing bag: the country is saved directly and the home screen restarts in a
          // new, cleared task, so no earlier screen stays on the back stack.
          stopLoading();
          userSharedPreferences.setCountry(country.countryCode);
          userSharedPreferences.setCurrencyCode(country.currencyCode);
          try {
            Gson gson = new Gson();
            userSharedPreferences.setCurrentCountryInfo(gson.toJson(country));
          } catch (Exception e) {
            e.printStackTrace();
          }
          Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
          intent.putExtra("launch", true);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
          finish();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    try {
      // A failure while detaching is only logged, so super.onDestroy still runs.
      presenter.detachView();
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }
}
