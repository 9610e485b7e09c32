/*
 * Shows the user's saved delivery addresses in a selectable list and lets them pick, edit or
 * delete one. Guest users' addresses are read from stored preferences. Signed-in users' addresses
 * are fetched over the network after a token check, and a preference chooses between the
 * map-enabled and the plain endpoint. Loaded addresses live in three parallel lists that the
 * adapter reads, and the observer and delete-callback classes in this package refill them through
 * the static accessors at the bottom. Editing or confirming opens the address form for a result,
 * and a successful result closes this screen with RESULT_OK for its caller.
 */
package com.nornefen.cyvobex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.apiservices.ApiService;
import com.nornefen.cyvobex.helper.DynamicAddressHelper;
import com.nornefen.cyvobex.helper.GuestUserHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.DeleteAddressRequest;
import com.nornefen.cyvobex.model.DeleteAddressRequestGuest;
import com.nornefen.cyvobex.model.DeleteAddressResponse;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.FilterService;
import com.nornefen.cyvobex.toolbar.ToolbarConfig;
import com.nornefen.cyvobex.toolbar.ToolbarInflater;
import com.nornefen.cyvobex.ui.address.add.AddNewAddressActivity;
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressAdapter;
import com.nornefen.cyvobex.ui.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's action listener, so edit, delete and selection changes in a row call back
 * into this activity.
 */
public class ChooseDeliveryAddressActivity extends BaseActivity implements MyAddressAdapter.OnAddressActionListener {

    private TextView confirmButton;
    RecyclerView addressList;
    private Context context;
    /**
     * Parsed addresses, one map per address keyed by field name, where each value is a JSON object
     * holding at least "value". Index i here matches index i in the two string lists below, so all
     * three are cleared and filled together.
     */
    private List<Map<String, JsonObject>> addressMaps;
    /**
     * Full display text for each address, at the same index as addressMaps.
     */
    private List<SpannableStringBuilder> addressStrings;
    /**
     * Shorter display text built with a key limit of 4, at the same index as addressMaps.
     */
    private List<SpannableStringBuilder> addressStringsMaxKey;
    MyAddressAdapter addressAdapter;
    UserSharedPreferences userPrefs;

    private String userId;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView toolbarTitleImage;
    private ImageView toolbarBackImage;

    /**
     * True while a swipe-to-refresh reload runs. It makes showLoadingState skip its own indicator
     * and makes stopLoading stop the swipe spinner instead of the base loader.
     */
    private Boolean refreshing = false;
    /**
     * Chooses between the inline loader (true) and a loading dialog (false) in showLoadingState.
     */
    private Boolean initialLoad = true;
    /**
     * Swipe-refresh handler. It marks the reload as a refresh before loading, so the stopLoading
     * call at the end of the load stops the spinner. It then reloads from the same source onCreate
     * used for the current login type.
     */
    public BaseActivity.RefreshListener loadCallback = new BaseActivity.RefreshListener() {
        @Override
        public void onRefresh() {
            try {
                refreshing = true;
                if (userPrefs.isGuestUserLogin()) {
                    loadLocalAddresses();
                } else {
                    loadRemoteAddresses();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Set after a successful delete, so that onBackPressed returns RESULT_OK and the caller knows
     * the address list changed.
     */
    private boolean addressChanged = false;

    /**
     * Rebuilds the list from the guest address data kept in preferences, synchronously on the
     * calling thread.
     */
    private void loadLocalAddresses() {
        try {
            showLoadingState();

            // Old entries are removed and the adapter notified before refilling, so rows never
            // show stale data while the lists are rebuilt.
            if (addressMaps.size() > 0) {
                addressMaps.clear();
                addressStrings.clear();
                addressStringsMaxKey.clear();
                addressAdapter.notifyDataSetChanged();
            }

            // Only guests have local data. For a signed-in user the lists stay empty and loading
            // just stops.
            if (userPrefs.isGuestUserLogin()) {
                String guestUserAddress = userPrefs.getGuestUserAddress();
                if (!TextUtils.isEmpty(guestUserAddress)) {
                    // Keeps only the stored addresses for the current country code, as parsed by
                    // the guest helper.
                    List<JsonObject> addressList = GuestUserHelper.getGuestUserCountryAddressList(userPrefs.countryCode(), guestUserAddress);

                    for (int i = 0; i < addressList.size(); i++) {
                        Map<String, JsonObject> addressMap = DynamicAddressHelper.toMap(addressList.get(i).getAsJsonObject());
                        SpannableStringBuilder addressString = DynamicAddressHelper.getAddressStringBuilder(addressMap, userPrefs);
                        // The same address, rendered with a key limit of 4 for the compact row
                        // text.
                        SpannableStringBuilder addressStringMaxKey = DynamicAddressHelper.getAddressStringBuilderMaxKey(addressMap, userPrefs, 4);
                        addressMaps.add(addressMap);
                        addressStrings.add(addressString);
                        addressStringsMaxKey.add(addressStringMaxKey);
                    }

                    // Selects the first row. This is skipped when no guest data is stored, which
                    // leaves the list as it was cleared.
                    setupList(0);
                }
            }

            stopLoading();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the loader, then lets ApiClient make sure a valid token exists before
     * fetchAddressesFromApi runs. The two values decrypted from preferences are passed through for
     * that check. The list is filled later by an observer, not here.
     */
    private void loadRemoteAddresses() {
        showLoadingState();

        ApiClient.ensureValidToken(
                ChooseDeliveryAddressActivity.this::fetchAddressesFromApi,
                true,
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()),
                false,
                getApplicationContext()
        );
    }



    /**
     * Sends the delete request for a signed-in user's address, and runs only after the token check
     * in deleteAddress. The address id is read from the "value" of the "entity_id" field, so a row
     * without that field throws before any request is sent.
     */
    private void deleteRemoteAddress(int position, boolean isGuestLogin) {
        try {
            String addressId = addressMaps.get(position)
                    .get("entity_id")
                    .getAsJsonPrimitive("value")
                    .getAsString();

            FilterService service = ApiClient.getClient(countryCode, null, false).create(FilterService.class);
            DeleteAddressRequest request = new DeleteAddressRequest(storeId, addressId);
            // The map preference picks both the endpoint and the callback class. Each callback
            // keeps this activity and the id so it can update the list when the server answers.
            if (userPrefs.getMapEnable()) {
                service.deleteMapAddress(request)
                        .enqueue(new DeleteAddressWithMapCallback(this, addressId));
            } else {
                service.deleteAddress(request)
                        .enqueue(new DeleteAddressCallback(this, addressId));
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Requests the signed-in user's shipping addresses in the current country language.
     */
    private void fetchAddressesFromApi(boolean isGuestLogin) {
        try {
            new UserProfileSharedPreferences().getUserId();
            ApiService service = ApiClient.getClient(userPrefs.countryCode(), null, false).create(ApiService.class);

            if (userPrefs.getMapEnable()) {
                // The request runs on an IO thread and the observer is called on the main thread,
                // which it needs because it updates the adapter and views.
                service.getMapShippingAddresses(userPrefs.countryLanguageCode())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new FetchAddressesWithMapObserver(this));
            } else {
                service.getShippingAddresses(userPrefs.countryLanguageCode())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new FetchAddressesObserver(this));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Applies the semi-bold font to the three header labels and the normal font to the confirm
     * button. confirmButton must already be looked up, so onCreate calls this after findViewById.
     */
    private void applyFonts() {
        try {
            TextView deliveryLabel = (TextView) findViewById(R.id.label_delivery);
            deliveryLabel.setTypeface(Helper.getSharedHelper().getSemiBoldFont());

            TextView stepsLabel = (TextView) findViewById(R.id.label_steps);
            stepsLabel.setTypeface(Helper.getSharedHelper().getSemiBoldFont());

            TextView chooseAddressLabel = (TextView) findViewById(R.id.label_choose_delivery_address);
            chooseAddressLabel.setTypeface(Helper.getSharedHelper().getSemiBoldFont());

            confirmButton.setTypeface(Helper.getSharedHelper().getNormalFont());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Attaches the layout manager and adapter, then hands the adapter the three lists and the row
     * to select. It is called again after each reload.
     */
    private void setupList(int selectedAddressPosition) {
        try {
            final LinearLayoutManager manager = new LinearLayoutManager(this);
            addressList.setLayoutManager(manager);
            addressList.setAdapter(addressAdapter);
            // Because reloads call this again, the divider is added only on the first call;
            // otherwise each reload would stack one more divider line.
            if (addressList.getItemDecorationCount() == 0) {
                addressList.addItemDecoration(new DividerItemDecoration(this, manager.getOrientation()));
            }
            this.addressAdapter.setAddresses(addressStrings, this, selectedAddressPosition, this.addressMaps, addressStringsMaxKey);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Delete action from a row. Guests delete at once with a guest request, while signed-in users
     * go through the token check first and then deleteRemoteAddress.
     */
    @Override
    public void deleteAddress(int position) {
        showLoadingState();

        if (userPrefs.isGuestUserLogin()) {
            try {
                String addressId = addressMaps.get(position)
                        .get("entity_id")
                        .getAsJsonPrimitive("value")
                        .getAsString();

                FilterService service = ApiClient.getClient(countryCode, null, false).create(FilterService.class);
                // The guest request carries a value decrypted from preferences together with the
                // store id and the address id.
                DeleteAddressRequestGuest request = new DeleteAddressRequestGuest(
                        Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()),
                        storeId,
                        addressId
                );

                if (userPrefs.getMapEnable()) {
                    service.deleteGuestMapAddress(request).enqueue(new Callback<DeleteAddressResponse>() {
                        @Override
                        public void onFailure(Call<DeleteAddressResponse> call, Throwable t) {
                            stopLoading();
                            Toast.makeText(getContext(ChooseDeliveryAddressActivity.this),
                                    "ERROR", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<DeleteAddressResponse> call, Response<DeleteAddressResponse> response) {
                            DeleteAddressResponse resp = response.body();
                            try {
                                // Unlike the shared delete callbacks, this also treats a non-2xx
                                // response as an error and shows the network-error alert instead
                                // of a toast.
                                if (!response.isSuccessful() || resp == null) {
                                    stopLoading();
                                    String error = getString(R.string.network_error);
                                    showAlert(ChooseDeliveryAddressActivity.this, error, "info_alert", null);
                                } else {
                                    // On success the lists are emptied and the adapter notified
                                    // before reloading, so the deleted row disappears at once. If
                                    // the guest helper removes the id from the stored guest data,
                                    // the local list is rebuilt; otherwise the addresses are
                                    // fetched from the server.
                                    if (resp.getStatus().equalsIgnoreCase("success")) {
                                        getAddressMaps(ChooseDeliveryAddressActivity.this).clear();
                                        getAddressStrings(ChooseDeliveryAddressActivity.this).clear();
                                        getAddressStringsMaxKey(ChooseDeliveryAddressActivity.this).clear();
                                        addressAdapter.notifyDataSetChanged();
                                        stopLoading();
                                        if (userPrefs.isGuestUserLogin()
                                                && GuestUserHelper.deleteGuestUserAddress(userPrefs, addressId)) {
                                            reloadGuestAddresses(ChooseDeliveryAddressActivity.this);
                                        } else {
                                            reloadUserAddresses(ChooseDeliveryAddressActivity.this);
                                        }

                                        // Marks the list as changed so that going back returns
                                        // RESULT_OK.
                                        setAddressChanged(ChooseDeliveryAddressActivity.this, true);
                                        Toast.makeText(getContext(ChooseDeliveryAddressActivity.this),
                                                resp.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        stopLoading();
                                        Toast.makeText(getContext(ChooseDeliveryAddressActivity.this),
                                                resp.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    });
                } else {
                    // Same handling as the map branch above, for the plain guest delete endpoint.
                    service.deleteGuestAddress(request).enqueue(new Callback<DeleteAddressResponse>() {
                        @Override
                        public void onFailure(Call<DeleteAddressResponse> call, Throwable t) {
                            stopLoading();
                            Toast.makeText(getContext(ChooseDeliveryAddressActivity.this),
                                    "ERROR", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<DeleteAddressResponse> call, Response<DeleteAddressResponse> response) {
                            DeleteAddressResponse resp = response.body();
                            try {
                                if (!response.isSuccessful() || resp == null) {
                                    stopLoading();
                                    String error = getString(R.string.network_error);
                                    showAlert(ChooseDeliveryAddressActivity.this, error, "info_alert", null);
                                } else {
                                    if (resp.getStatus().equalsIgnoreCase("success")) {
                                        getAddressMaps(ChooseDeliveryAddressActivity.this).clear();
                                        getAddressStrings(ChooseDeliveryAddressActivity.this).clear();
                                        getAddressStringsMaxKey(ChooseDeliveryAddressActivity.this).clear();
                                        addressAdapter.notifyDataSetChanged();
                                        stopLoading();
                                        if (userPrefs.isGuestUserLogin()
                                                && GuestUserHelper.deleteGuestUserAddress(userPrefs, addressId)) {
                                            reloadGuestAddresses(ChooseDeliveryAddressActivity.this);
                                        } else {
                                            reloadUserAddresses(ChooseDeliveryAddressActivity.this);
                                        }

                                        setAddressChanged(ChooseDeliveryAddressActivity.this, true);
                                        Toast.makeText(getContext(ChooseDeliveryAddressActivity.this),
                                                resp.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        stopLoading();
                                        Toast.makeText(getContext(ChooseDeliveryAddressActivity.this),
                                                resp.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                    });
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            ApiClient.ensureValidToken(
                    (b) -> deleteRemoteAddress(position, b),
                    true,
                    Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()),
                    Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()),
                    false,
                    getApplicationContext()
            );
        }
    }

    /**
     * Ends whichever indicator showLoadingState started. During a swipe refresh it clears the flag
     * and stops the spinner; otherwise it hides the base activity's loader. The null check guards
     * against a layout that was not found.
     */
    @Override
    public void stopLoading() {
        try {
            if (this.refreshing) {
                this.refreshing = false;
                SwipeRefreshLayout layout = this.swipeRefreshLayout;
                if (layout != null) {
                    layout.setRefreshing(false);
                }
            } else {
                super.stopLoading();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Called by the adapter when a row is selected. It passes the same lists again with the new
     * selected position.
     */
    @Override
    public void updateAdapter(int position) {
        try {
            this.addressAdapter.setAddresses(addressStrings, this, position, this.addressMaps, addressStringsMaxKey);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Opens the address form to edit the chosen row. Each field becomes a {"value","label"} object
     * in a JSONObject keyed by field name. An entry missing either part throws inside the loop and
     * is skipped, so the form gets only the remaining fields.
     */
    @Override
    public void editAddress(int position) {
        try {
            Map<String, JsonObject> address = addressMaps.get(position);   //this has entity_id
            JSONObject map = new JSONObject();
            String currentCity = null, lat = null, lng = null;

            for (Map.Entry<String, JsonObject> e : address.entrySet()) {
                try {
                    String key = e.getKey();
                    JsonObject jp = e.getValue();

                    JSONObject obj = new JSONObject();
                    obj.put("value", jp.get("value").getAsString());
                    obj.put("label", jp.get("label").getAsString());

                    // Coordinates stored on the address are kept so the form can start from them.
                    if (key.equals("latitude"))
                        lat = jp.get("value").getAsString();
                    if (key.equals("longitude"))
                        lng = jp.get("value").getAsString();

                    map.put(key, obj);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            //getting the region area
            try {
                // A missing "region_area" field is only logged, and the form then gets a null
                // "area" extra.
                currentCity = map.getJSONObject("region_area").getString("value");
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            // With maps enabled, the coordinates fall back to the current country's when the
            // address has none, parsed from the country info JSON in preferences. For example, an
            // address without "latitude" gets the country's latitude as its "lat" extra.
            if (userPrefs.getMapEnable()) {
                String latitude = "";
                String longitude = "";

                String countryCode = userPrefs.getCurrentCountryInfo();
                Gson gson = new Gson();
                Country recCountry = null;
                if (!TextUtils.isEmpty(countryCode)) {
                    recCountry = gson.fromJson(countryCode, Country.class);

                    if (recCountry != null) {
                        latitude = recCountry.latitude;
                        longitude = recCountry.longitude;
                    }
                }

                Intent intent;
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    LocationManager locationManager = (LocationManager) context.getSystemService
                            (Context.LOCATION_SERVICE);
                    boolean gpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!gpsStatus) {
                        intent = new Intent(context, AddNewAddressActivity.class);
                    } else {
                        intent = new Intent(context, AddNewAddressActivity.class);
                    }
                } else {
                    intent = new Intent(context, AddNewAddressActivity.class);
                }

                intent.putExtra("address", map.toString());
                if (!TextUtils.isEmpty(lat))
                    intent.putExtra("lat", lat);
                else
                    intent.putExtra("lat", latitude);

                if (!TextUtils.isEmpty(lng))
                    intent.putExtra("lng", lng);
                else
                    intent.putExtra("lng", longitude);

                intent.putExtra("area", currentCity);
                intent.putExtra("header", "1");
                // Request code 2 marks an edit, and onActivityResult closes this screen when the
                // form returns RESULT_OK.
                startActivityForResult(intent, 2);
            } else {
                // Without maps, the form opens in "myaccount" mode with empty coordinates.
                Intent intent = new Intent(context, AddNewAddressActivity.class);

                intent.putExtra("address", map.toString());
                intent.putExtra("source", "myaccount");
                intent.putExtra("lat", "");
                intent.putExtra("lng", "");
                startActivityForResult(intent, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the confirm button with the selected row. It builds the same field JSON as
     * editAddress, except that a missing "value" or "label" becomes an empty string, so every
     * field is kept. It then opens the form and asks it to make this address the default.
     */
    public void confirmAddress(int position) {
        try {
            Map<String, JsonObject> address = addressMaps.get(position);    //this has entity_id
            JSONObject map = new JSONObject();
            String lat = null, lng = null;

            for (Map.Entry<String, JsonObject> e : address.entrySet()) {
                try {
                    String key = e.getKey();
                    JsonObject jp = e.getValue();

                    JSONObject obj = new JSONObject();
                    String value = "";
                    String label = "";

                    if (jp.has("value"))
                        value = jp.get("value").getAsString();

                    if (jp.has("label"))
                        label = jp.get("label").getAsString();

                    obj.put("value", value);
                    obj.put("label", label);

                    if (key.equals("latitude"))
                        lat = jp.get("value").getAsString();
                    if (key.equals("longitude"))
                        lng = jp.get("value").getAsString();

                    map.put(key, obj);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            Intent intent = new Intent(context, AddNewAddressActivity.class);
            intent.putExtra("address", map.toString());
            intent.putExtra("source", "myaccount");
            intent.putExtra("make_default_address", true);
            // Coordinates are sent only with maps enabled, and they stay null if the address has
            // no latitude or longitude field.
            if (userPrefs.getMapEnable()) {
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
            }
            // Request code 1009 identifies the confirm flow in onActivityResult.
            startActivityForResult(intent, 1009);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Routes the toolbar back view to onBackPressed, so it reports addressChanged the same way as
     * the system back key.
     */
    public void setBackClick(ToolbarConfig toolbarConfig){
        toolbarConfig.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Both the edit (2) and the confirm (1009) flow end this screen with RESULT_OK when the form
     * succeeds. Any other result keeps the screen open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1009) {
                    Intent result = new Intent();
                    setResult(Activity.RESULT_OK, result);
                    finish();
                } else  if (requestCode == 2 ) {
                    Intent result = new Intent();
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns RESULT_OK only after a delete changed the list. Otherwise the activity finishes with
     * no result set, which Android reports to the caller as RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        try {
            if (addressChanged) {
                Intent result = new Intent();
                setResult(Activity.RESULT_OK, result);
                finish();
            } else {
                finish();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_choose_delivery_address);

            context = this;

            addressList = (RecyclerView) findViewById(R.id.my_address_list_new);
            // The lists, preferences and adapter are created before any load starts, because both
            // load paths and the observers write into them.
            addressMaps = new ArrayList<Map<String, JsonObject>>();
            addressStrings = new ArrayList<SpannableStringBuilder>();
            addressStringsMaxKey = new ArrayList<SpannableStringBuilder>();
            userPrefs = new UserSharedPreferences();
            addressAdapter = new MyAddressAdapter(userPrefs, false);
            // Rows must be selectable for the confirm button to find a chosen address.
            addressAdapter.setSelectable(true);
            userId = new UserProfileSharedPreferences().getUserId();


            // Arabic mode lays out the whole window right to left.
            if (userPrefs.isArabicMode()) {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }

            confirmButton = findViewById(R.id.confirm_btn);

            // This must be assigned before loading, since stopLoading reads it at the end of a
            // refresh.
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);

            // Guests load synchronously from preferences. Signed-in users start an async fetch
            // that finishes after the rest of onCreate.
            if (userPrefs.isGuestUserLogin()) {
                loadLocalAddresses();
            } else {
                loadRemoteAddresses();
            }
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbarTitle = (TextView) toolbar.findViewById(R.id.textview_toolbar_title);
            toolbarTitleImage = (ImageView) toolbar.findViewById(R.id.imageview_toolbar_title);
            toolbarBackImage = (ImageView) toolbar.findViewById(R.id.imageview_toolbar_back);
            try {
                findViewById(R.id.notification_bell_layout).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            applyFonts();

            findViewById(R.id.layout_confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getSelectedPosition gives -1 when no row is selected, and then the tap does
                    // nothing.
                    int selectedAddress = addressAdapter.getSelectedPosition();
                    if (selectedAddress != -1) {
                        confirmAddress(selectedAddress);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Builds the toolbar config from the inflated menu, hides its extra items and wires the
        // back view.
        ToolbarInflater.inflateMenu(getMenuInflater(), menu);
        setToolbarConfig(buildToolbarMenu(menu));
        final ToolbarConfig toolbarConfig = getToolbarConfig();
        if (toolbarConfig != null) {
            configureToolbar(toolbarConfig);
            setBackClick(toolbarConfig);
        }
        return true;
    }

    /**
     * Collects the menu items and the toolbar views into a ToolbarConfig. The toolbar fields are
     * looked up in onCreate, so they must be set before this runs.
     */
    public ToolbarConfig buildToolbarMenu(Menu menu) {
        ToolbarConfig.ToolbarBuilder builder = new ToolbarConfig.ToolbarBuilder();
        builder.setShareItem(menu.findItem(R.id.menu_share));
        builder.setWishlistItem(menu.findItem(R.id.menu_wishlist));
        builder.setCartItem(menu.findItem(R.id.menu_cart));
        builder.setSearchItem(menu.findItem(R.id.menu_search));
        builder.setToolbar(toolbar);
        builder.setBackImage(toolbarBackImage);
        builder.setTitleText(toolbarTitle);
        builder.setTitleImage(toolbarTitleImage);
        return builder.build();
    }

    /**
     * Skipped during a swipe refresh, whose spinner is already showing. Otherwise initialLoad
     * picks the inline loader or a loading dialog.
     */
    public void showLoadingState() {
        try {
            if (!refreshing) {
                if (initialLoad) {
                    showLoading();
                } else {
                    initialLoad = true;
                    showLoadingDialog();
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Hides share, wishlist, search, cart and the title image, and shows the localized address
     * title.
     */
    public void configureToolbar(ToolbarConfig toolbarConfig) {
        toolbarConfig.setShareVisible(false);
        toolbarConfig.setWishlistVisible(false);
        toolbarConfig.setSearchVisible(false);
        toolbarConfig.setCartCount(0);
        toolbarConfig.setCartVisible(false);
        toolbarConfig.setTitleImageVisibility(View.GONE);
        toolbarConfig.setTitle(getLocalizedString(R.string.txt_address), 0, false);
    }

    /**
     * Shows a custom toast that fills the screen width near the bottom. The offset is the screen
     * height divided by 13.75, so a 2200 px screen places it 160 px above the bottom edge.
     */
    void showToast(String msg) {
        Toast toast = new Toast(getApplicationContext());
        View lyout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_layout, null);
        TextView tvMessage = lyout.findViewById(R.id.tvMessage);
        tvMessage.setText(msg);
        tvMessage.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());
        int height = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        int offset = (int) (height / 13.75);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, offset);
        toast.setView(lyout);
        toast.show();
    }


    /**
     * These package-level static accessors let the separate callback and observer classes read and
     * change this activity's private state.
     */
    static Context getContext(ChooseDeliveryAddressActivity activity) {
        return activity.context;
    }

    static List getAddressMaps(ChooseDeliveryAddressActivity activity) {
        return activity.addressMaps;
    }

    static List getAddressStrings(ChooseDeliveryAddressActivity activity) {
        return activity.addressStrings;
    }

    static List getAddressStringsMaxKey(ChooseDeliveryAddressActivity activity) {
        return activity.addressStringsMaxKey;
    }

    /**
     * Set by the delete callbacks after a successful delete.
     */
    static void setAddressChanged(ChooseDeliveryAddressActivity activity, boolean val) {
        activity.addressChanged = val;
    }

    static void setRefreshing(ChooseDeliveryAddressActivity activity, Boolean val) {
        activity.refreshing = val;
    }

    /**
     * Rebuilds the list from stored guest data.
     */
    static void reloadGuestAddresses(ChooseDeliveryAddressActivity activity) {
        activity.loadLocalAddresses();
    }

    /**
     * Starts a fresh server fetch behind a token check.
     */
    static void reloadUserAddresses(ChooseDeliveryAddressActivity activity) {
        activity.loadRemoteAddresses();
    }

    /**
     * Shows the list with the given row selected.
     */
    static void populateList(ChooseDeliveryAddressActivity activity, int selectedAddressPosition) {
        activity.setupList(selectedAddressPosition);
    }
}
