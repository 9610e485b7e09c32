/*
 * Shows the user's saved shipping addresses and lets them add, edit, delete or mark a default
 * address. The data comes from guest-address preferences or, for registered users, from the
 * injected presenter; successShippingAddressList and errorShippingAddressList take the
 * registered-user result. Either path fills three index-aligned lists: a field map per address, a
 * full formatted text and a shorter formatted text. showAddress puts index 0 in a fixed header row
 * and gives the rest to MyAddressListAdapterNew, so adapter position p means list index p + 1 and
 * header actions pass -1. Edits return through onActivityResult, while deletes, default changes
 * and MyAddressRefresh events reload the list through getShippingAddress.
 */
package com.nornefen.cyvobex.ui.address.myaddress;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.nornefen.cyvobex.R;
import com.nornefen.cyvobex.apicalls.response.Country;
import com.nornefen.cyvobex.application.CyvobexApplication;
import com.nornefen.cyvobex.event.MesssageEvent.MyAddressRefresh;
import com.nornefen.cyvobex.fragment.BaseFragment;
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper;
import com.nornefen.cyvobex.helper.DynamicAddressHelper;
import com.nornefen.cyvobex.helper.GuestUserHelper;
import com.nornefen.cyvobex.helper.Helper;
import com.nornefen.cyvobex.helper.ToastUtils;
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences;
import com.nornefen.cyvobex.helper.UserSharedPreferences;
import com.nornefen.cyvobex.model.DeleteAddressRequest;
import com.nornefen.cyvobex.model.DeleteAddressRequestGuest;
import com.nornefen.cyvobex.model.DeleteAddressResponse;
import com.nornefen.cyvobex.rest.ApiClient;
import com.nornefen.cyvobex.rest.ApiInterface;
import com.nornefen.cyvobex.toolbar.FragmentToolbar;
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity;
import com.nornefen.cyvobex.ui.account.FragmentAccountNew;
import com.nornefen.cyvobex.ui.address.MapActivity;
import com.nornefen.cyvobex.ui.address.add.AddNewAddressActivity;
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment;
import com.nornefen.cyvobex.ui.home.HomeActivity;
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dagger.hilt.android.AndroidEntryPoint;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import javax.inject.Inject;

/**
 * A Hilt entry point built on BaseFragment, used as a fragment: it inflates its view in
 * onCreateView and reaches the host through getActivity() and mActivity. It serves as the view for
 * MyAddressesPresenter, as the operation listener that MyAddressListAdapterNew reports edit,
 * remove and default-selection taps to, and as the chat feedback item listener.
 */
@AndroidEntryPoint(BaseFragment.class)
public class MyAddressesActivity extends Hilt_MyAddressesActivity implements MyAddressListAdapterNew.AddressOperationListener, MyAddressesView, ChatFeedbackBottomSheetFragment.ItemClickListener {

    public static final String TAG = MyAddressesActivity.class.getSimpleName();
    private Toolbar mToolbar;
    private ImageView mImgviewToolbarTitle;
    private ImageView mImgviewToolbarBack;
    private TextView mTextviewToolbarTitle;

    private RelativeLayout rlContent;
    private TextView lbl_status;
    private LinearLayout llAddNewAddress1;
    private Button btn_add;
    private Boolean mIsSwipeRefresh = false;
    private AppCompatImageView removeAddress;
    private AppCompatImageView edtAddress;
    private ViewGroup root;
    TextView tv_item_shipping_address_title = null;
    private AppCompatImageView chk_item_shipping_address;
    View viewLine = null, emptyaddress_layout = null;
    /**
     * Injected by Hilt; onCreateView builds one by hand only if injection left this null.
     */
    @Inject MyAddressesPresenter presenter;

    MyAddressListAdapterNew adapter;
    /**
     * Holds the full formatted text of each address, kept at the same index as mapList;
     * showAddress reads index 0 from spListMaxKey, not from this list.
     */
    private List<SpannableStringBuilder> spList;
    /**
     * Holds the shorter formatted text of each address at the same index as mapList; index 0
     * becomes the header title.
     */
    private List<SpannableStringBuilder> spListMaxKey;
    UserSharedPreferences userSharedPreferences;

    private Context mContext;
    /**
     * Set once in onCreateView and passed unchanged to every tagScreenToFB call, so all analytics
     * tags from this screen share one start time.
     */
    private Long startTime;
    private String mUserId;
    /**
     * Holds one map per address from field name to its JsonObject, which carries at least a
     * "value" and often a "label". Index 0 is the header address and the adapter shows indexes 1
     * onward, so edit, remove and default callbacks add 1 to the position they receive.
     */
    private List<Map<String, JsonObject>> mapList;
    private TextView tvBadge;
    RecyclerView rcv;

    /**
     * Read once in onCreateView; getShippingAddress branches on this snapshot, while
     * OnAddressRemovedClicked reads the preference again on each call.
     */
    private boolean guestUserlogin;
    private View ll_fab;
    private GalnotraFloatingChatHelper galnotraFloatingChatHelper;
    private TextView add_new_address_header;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the base classes already see the flag while their own
        // onCreate runs.
        isToPerformDi = true;
        super.onCreate(savedInstanceState);
        try {
            // Needed so the host calls onCreateOptionsMenu, where the HomeActivity toolbar is
            // configured for this screen.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Inflated with a null parent; the same root is returned at the end and is later used
            // by showAddress to find the header edit and remove icons again.
            root = (ViewGroup) inflater.inflate(R.layout.activity_my_addresses, null);
            setmClassName(TAG, root, pullToRefreshListner);
            mSwipeRefresh = root.findViewById(R.id.swiperefresh);

            refreshOnPull(pullToRefreshListner);

            startTime = System.currentTimeMillis();

            userSharedPreferences = new UserSharedPreferences();
            // Stored once here, so logging in or out while this view exists does not change which
            // load path getShippingAddress takes.
            guestUserlogin = userSharedPreferences.isGuestUserLogin();
            adapter = new MyAddressListAdapterNew(userSharedPreferences, false);
            mContext = getActivity();

            mSwipeRefresh = root.findViewById(R.id.swiperefresh);

            refreshOnPull(pullToRefreshListner);

            // The registered-user id that getShippingAddress passes to the presenter.
            mUserId = new UserProfileSharedPreferences().getUserId();


            mToolbar = root.findViewById(R.id.toolbar);
            mTextviewToolbarTitle = mToolbar.findViewById(R.id.textview_toolbar_title);
            mImgviewToolbarTitle = mToolbar.findViewById(R.id.imageview_toolbar_title);
            mImgviewToolbarBack = mToolbar.findViewById(R.id.imageview_toolbar_back);



            // Kept in its own try block so a layout without the bell view cannot stop the setup
            // that follows.
            try {
                root.findViewById(R.id.notification_bell_layout).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            llAddNewAddress1 = root.findViewById(R.id.llAddNewAddress1);
            rcv = root.findViewById(R.id.my_address_list_new);
            tv_item_shipping_address_title = root.findViewById(R.id.tv_item_shipping_address_title);
            tv_item_shipping_address_title.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());

            viewLine = root.findViewById(R.id.view6);

            // Hidden from the start; nothing else in this class makes it visible again.
            viewLine.setVisibility(View.GONE);

            add_new_address_header = root.findViewById(R.id.add_new_address_header);
            rlContent = root.findViewById(R.id.rlContent);
            removeAddress = root.findViewById(R.id.removeAddress);
            edtAddress = root.findViewById(R.id.edtAddress);
            emptyaddress_layout = root.findViewById(R.id.emptyaddress_layout);
            btn_add = root.findViewById(R.id.btn_add);
            lbl_status = root.findViewById(R.id.lbl_status);

            lbl_status.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
            btn_add.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());
            chk_item_shipping_address = root.findViewById(R.id.chk_item_shipping_address);

            add_new_address_header.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro());

            // Created before getShippingAddress runs, because both the guest branch and the
            // presenter callbacks add to these lists.
            mapList = new ArrayList<>();
            spList = new ArrayList<>();
            spListMaxKey = new ArrayList<>();


            // This adapter, built with true, is the one that showAddress attaches to the
            // RecyclerView.
            adapter = new MyAddressListAdapterNew(userSharedPreferences, true);
            // Falls back to a manually built presenter so a load can still start when no instance
            // was injected.
            if (presenter == null) {
                presenter = new MyAddressesPresenter(this, new MyAddressesInteractor());
            }
            // The first load runs only after every view above has been found, because showAddress
            // touches the RecyclerView, the header row and the empty-state layout.
            getShippingAddress();


            // Chat button setup has its own try block, so a failure here does not stop the click
            // listeners below from being set.
            try {
                galnotraFloatingChatHelper = new GalnotraFloatingChatHelper();
                ll_fab = root.findViewById(R.id.ll_fab);
                galnotraFloatingChatHelper.setupChatFloatingButton(ll_fab, FacebookSdk.getApplicationContext(), mActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Add-address routing: with the map feature on, MapActivity opens with header "1";
                // otherwise the plain form opens. No result is requested, so these launches never
                // reach onActivityResult.
                root.findViewById(R.id.img_add_new_address).setOnClickListener(v -> {
                    if (userSharedPreferences.getMapEnable()) {
                        Intent intent = new Intent(getActivity(), MapActivity.class);
                        intent.putExtra("header", "1");
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), AddNewAddressActivity.class));
                    }
                });

                llAddNewAddress1.setOnClickListener(v -> {
                    if (userSharedPreferences.getMapEnable()) {
                        Intent intent = new Intent(getActivity(), MapActivity.class);
                        intent.putExtra("header", "1");
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), AddNewAddressActivity.class));
                    }
                });

                // The header remove icon asks for confirmation and passes -1, which
                // OnAddressRemovedClicked turns into list index 0, the header address.
                removeAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RemoveAddressAlert(-1);

                    }
                });
                // Passing -1 makes OnAddressEditClicked read mapList index 0, the address shown in
                // the header.
                edtAddress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnAddressEditClicked(-1);

                    }
                });

                // The empty-state button uses the same map-or-form routing as the two add controls
                // above.
                btn_add.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (userSharedPreferences.getMapEnable()) {
                            Intent intent = new Intent(getActivity(), MapActivity.class);
                            intent.putExtra("header", "1");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), AddNewAddressActivity.class);
                            startActivity(intent);
                        }
                    }
                });

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return root;
    }

    /**
     * Passed to setmClassName and refreshOnPull in onCreateView; its callback body holds no
     * statements.
     */
    public BaseFragment.updateDataOnPullToRefreshOnFragmentInterface pullToRefreshListner = new BaseFragment.updateDataOnPullToRefreshOnFragmentInterface() {
        @Override
        public void updateDataOnFragmentPullToRefresh() {
        }
    };

    /**
     * Shows a yes/no dialog; only "yes" forwards the index to OnAddressRemovedClicked, so -1 still
     * means the header address there.
     */
    private void RemoveAddressAlert(int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage("Are you sure You wanted to make decision");

        builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                OnAddressRemovedClicked(index);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Reloads only on RESULT_OK. Request code 2 is the one OnAddressEditClicked uses, and 101 is
     * handled the same way; any other code, or a cancelled screen, leaves the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 2:
                        getShippingAddress();
                        break;
                    case 101:
                        getShippingAddress();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds all three lists from a response object that holds a "shipping_address" array, then
     * redraws the list, stops the loader and tags the screen for analytics.
     */
    @Override
    public void successShippingAddressList(JsonElement jsonObject) {
        try {
            // The lists are cleared and the adapter notified first, so the adapter never holds
            // rows from the previous load while the new ones are added.
            mapList.clear();
            spList.clear();
            spListMaxKey.clear();
            adapter.notifyDataSetChanged();
            HashMap<String, HashMap<String, Object>> hashmapParam = new HashMap<>();
            JsonObject response = jsonObject.getAsJsonObject();
            JsonArray jsonArray = response.getAsJsonArray("shipping_address");
            // With no array, the method stops the loader and returns without calling showAddress,
            // so the header text and visibility stay as they were even though the lists are now
            // empty.
            if (jsonArray == null) {
                mActivity.stopLoading();
                return;
            }
            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject jsonObject2 = jsonArray.get(i).getAsJsonObject();
                // Each element becomes a field map plus two formatted texts, always added together
                // so index i in all three lists describes the same address.
                Map<String, JsonObject> datum = DynamicAddressHelper.toMap(jsonObject2);
                SpannableStringBuilder stringBuilder = DynamicAddressHelper.getAddressStringBuilder(datum, userSharedPreferences);
                SpannableStringBuilder stringBuilderMaxKey = DynamicAddressHelper.getAddressStringBuilderMaxKey(datum, userSharedPreferences, 4);
                mapList.add(datum);
                spList.add(stringBuilder);
                spListMaxKey.add(stringBuilderMaxKey);
            }
            // showAddress runs before the loader is dismissed, so the new rows and header are in
            // place when the screen unblocks.
            showAddress();
            mActivity.stopLoading();
            String mGenderPropertyValueFromTag = userSharedPreferences.getKeyGenderKey();
            String storeLanguage = userSharedPreferences.getKeyGender();
            // The map of extra analytics parameters is always empty here; the gender key and
            // gender preference are passed as the tag's property value and store language.
            mActivity.tagScreenToFB("Shipping Address", mGenderPropertyValueFromTag, storeLanguage, startTime, "na", null, "", "", "", "", hashmapParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the loader, redraws with whatever the lists hold, then opens the failure screen with
     * the MY_ADDRESS code and tags analytics as on success.
     */
    @Override
    public void errorShippingAddressList(Throwable throwable) {
        try {
            mActivity.stopLoading();

            HashMap<String, HashMap<String, Object>> hashmapParam = new HashMap<>();
            // showAddress runs on the current lists, so a failed reload after a delete, which
            // cleared them, ends on the empty-address layout.
            showAddress();
            showFailureActivity(getActivity(), throwable, "Shipping Address", InternetOrApiFailureActivity.MY_ADDRESS);

            String mGenderPropertyValueFromTag = userSharedPreferences.getKeyGenderKey();
            String storeLanguage = userSharedPreferences.getKeyGender();

            mActivity.tagScreenToFB("Shipping Address", mGenderPropertyValueFromTag, storeLanguage, startTime, "na", null, "", "", "", "", hashmapParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by the delete failure callbacks to dismiss the blocking loader.
     */
    public void hideProgress() {
        mActivity.stopLoading();
    }

    /**
     * Blocks the UI, then, after token validation, either reads guest addresses from preferences
     * or asks the presenter for the registered user's list. The guest path stops the loader
     * itself; the registered path leaves that to successShippingAddressList or
     * errorShippingAddressList.
     */
    private void getShippingAddress() {
        mActivity.startLoadingBlockUI();
        HashMap<String, HashMap<String, Object>> hashmapParam = new HashMap<>();
        // The load runs inside the validateToken callback, with the two decrypted preference
        // values passed to it, so it only starts once that callback fires.
        ApiClient.validateToken(value -> {
            try {
                if (guestUserlogin) {
                    String currentExistingGuestUser = userSharedPreferences.getGuestUserAddress();

                    //Remove Manually
                    if (mapList.size() > 0) {
                        mapList.clear();
                        spList.clear();
                        spListMaxKey.clear();
                        adapter.notifyDataSetChanged();
                    }

                    // With no stored guest addresses, showAddress runs on the lists already
                    // emptied above and shows the empty-state layout.
                    if (!TextUtils.isEmpty(currentExistingGuestUser)) {
                        // Only addresses for the current country code are taken from the stored
                        // guest string.
                        List<JsonObject> listOfAddress = GuestUserHelper.getGuestUserCountryAddressList(userSharedPreferences.countryCode(), currentExistingGuestUser);

                        for (int i = 0; i < listOfAddress.size(); i++) {
                            JsonObject jsonObject2 = listOfAddress.get(i).getAsJsonObject();
                            Map<String, JsonObject> datum = DynamicAddressHelper.toMap(jsonObject2);
                            SpannableStringBuilder stringBuilder = DynamicAddressHelper.getAddressStringBuilder(datum, userSharedPreferences);
                            SpannableStringBuilder stringBuilderMaxKey = DynamicAddressHelper.getAddressStringBuilderMaxKey(datum, userSharedPreferences, 4);
                            mapList.add(datum);
                            spList.add(stringBuilder);
                            spListMaxKey.add(stringBuilderMaxKey);
                        }
                        showAddress();
                    } else {
                        showAddress();
                    }

                    String mGenderPropertyValueFromTag = userSharedPreferences.getKeyGenderKey();
                    String storeLanguage = userSharedPreferences.getKeyGender();
                    mActivity.tagScreenToFB("Shipping Address", mGenderPropertyValueFromTag, storeLanguage, startTime, "na", null, "", "", "", "", hashmapParam);
                    // The guest path dismisses the loader here, after the analytics tag has been
                    // sent.
                    mActivity.stopLoading();
                } else {
                    // The registered path does not stop the loader; the success or error callback
                    // on this view does that.
                    presenter.showShippingAddress(userSharedPreferences, mUserId, getActivity());
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, FacebookSdk.getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, FacebookSdk.getApplicationContext()), false, FacebookSdk.getApplicationContext());
    }

    /**
     * Sends analytics, registers for events, shows the chat button, refreshes the bag badge and
     * sets the layout direction on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        HashMap<String, HashMap<String, Object>> hashmapParam = new HashMap<>();
        mActivity.postScreenNameToAnalytics("Shipping Address");
        mActivity.tagScreenToFB("Shipping Address", getPushGender(), getStoreValue(), startTime, "na", null, "", "", "", "", hashmapParam);


        try {
            // Registers with the event bus on every resume so onMessageEvent can trigger reloads;
            // unregistering happens only in onDestroy.
            registeredBus(this);
            galnotraFloatingChatHelper.showFloatingChatButton(ll_fab);

            updateBadgeCount1();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Sets the direction on the host window's decor view, so the whole activity, not just
            // this fragment, follows the Arabic-mode preference.
            if (userSharedPreferences.isArabicMode()) {
                mActivity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                mActivity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Binds the lists to the RecyclerView with index 0 moved into the header row, switches between
     * the content and empty layouts, and rebinds the header edit and remove icons.
     */
    private void showAddress() {
        try {

            // A new layout manager is set on every call; the divider below is added only once so
            // repeated reloads do not stack dividers.
            LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
            rcv.setLayoutManager(linearlayoutManager);
            rcv.setAdapter(adapter);
            if (rcv.getItemDecorationCount() == 0) {
                rcv.addItemDecoration(new DividerItemDecoration(getActivity(), linearlayoutManager.getOrientation()));
            }
            // This first update with the full lists is replaced by the update with the sliced
            // lists further down.
            adapter.updateAdapter(spList, this, 0, mapList, spListMaxKey);

            // The first address is shown in the header; the list gets the rest
            List<Map<String, JsonObject>> mapList_new = new ArrayList<>();
            List<SpannableStringBuilder> spList_new = new ArrayList<>();
            List<SpannableStringBuilder> spListMaxKey_new = new ArrayList<>();
            try {
                // Skips index 0 and copies the rest. For three addresses the header shows index 0,
                // and the adapter gets indexes 1 and 2 at positions 0 and 1, which callbacks map
                // back by adding 1.
                for (int i = 0; i < spList.size(); i++) {

                    if (i == 0) {

                    } else {
                        if ((spList != null) && (spList.size() > 0)) {
                            spList_new.add(spList.get(i));
                        }
                        if (mapList != null && mapList.size() > 0) {
                            mapList_new.add(mapList.get(i));
                        }
                        if (spListMaxKey != null && spListMaxKey.size() > 0) {
                            spListMaxKey_new.add(spListMaxKey.get(i));
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any address at all, including only the header one, shows the content layout; an
            // empty list shows the empty-state layout instead.
            if ((spList != null) && (spList.size() > 0)) {
                rlContent.setVisibility(View.VISIBLE);
                emptyaddress_layout.setVisibility(View.GONE);
            } else {
                rlContent.setVisibility(View.GONE);
                emptyaddress_layout.setVisibility(View.VISIBLE);
            }


            adapter.updateAdapter(spList_new, this, 0, mapList_new, spListMaxKey_new);


            // With an empty list, get(0) throws and the catch below ends the method, so the header
            // icons keep their earlier listeners; the empty-state layout is already visible by
            // then.
            tv_item_shipping_address_title.setText(spListMaxKey.get(0).toString());
            tv_item_shipping_address_title.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_color));

            chk_item_shipping_address.setImageResource(R.drawable.golden_dot);

            // Rebinds the header edit icon found in root; -1 again selects index 0.
            AppCompatImageView edtAddress = root.findViewById(R.id.edtAddress);
            edtAddress.setOnClickListener(v -> OnAddressEditClicked(-1));

            AppCompatImageView removeAddress = root.findViewById(R.id.removeAddress);
            // This replaces the confirmation listener set in onCreateView with a direct delete
            // call, and the icon is then hidden.
            removeAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnAddressRemovedClicked(-1);
                }
            });
            removeAddress.setVisibility(View.GONE);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the chosen address into an org.json object and opens AddNewAddressActivity for
     * result with request code 2, so a successful save reloads the list through onActivityResult.
     */
    @Override
    public void OnAddressEditClicked(int position) {
        try {

            // Adapter positions start after the header, so position 0 is mapList index 1 and -1 is
            // the header at index 0.
            Map<String, JsonObject> data = mapList.get(position + 1);
            JSONObject jsonObject = new JSONObject();
            JSONObject element;
            String lat = null, lng = null;
            // Each field becomes an object holding only "value" and "label", with "" for either
            // one that is missing; a "street" entry of {"value":"12 Main","label":"Street","x":1}
            // becomes "street":{"value":"12 Main","label":"Street"}.
            for (Map.Entry<String, JsonObject> entry : data.entrySet()) {
                String key = entry.getKey();
                try {
                    JsonObject objectValue = entry.getValue();
                    element = new JSONObject();
                    String value = "";
                    String label = "";
                    if (objectValue.has("value")) {
                        value = objectValue.get("value").getAsString();
                    }
                    if (objectValue.has("label")) {
                        label = objectValue.get("label").getAsString();
                    }
                    element.put("value", value);
                    element.put("label", label);
                    // The raw latitude and longitude are kept apart so they can be sent as
                    // separate extras and checked for emptiness.
                    if (key.equals("latitude")) {
                        lat = objectValue.get("value").getAsString();
                    }
                    if (key.equals("longitude")) {
                        lng = objectValue.get("value").getAsString();
                    }
                    jsonObject.put(key, element);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (userSharedPreferences.getMapEnable()) {
                Intent intent;

                // Country coordinates come from the stored country JSON and are used whenever the
                // address lacks its own; with no country info they stay "".
                String countryInfo = userSharedPreferences.getCurrentCountryInfo();
                String defaultLocationLatitude = "";
                String defaultLocationLongitude = "";
                if (!TextUtils.isEmpty(countryInfo)) {
                    Gson g = new Gson();
                    Country c = g.fromJson(countryInfo, Country.class);
                    if (c != null) {
                        defaultLocationLatitude = c.latitude;
                        defaultLocationLongitude = c.longitude;
                    }
                }
                String regionAreaString = null;

                // When the address has no region_area field, the JSONException is caught and the
                // "area" extra is sent as null.
                try {
                    JSONObject firstAddress = jsonObject.getJSONObject("region_area");
                    regionAreaString = firstAddress.getString("value");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each branch below creates an intent for AddNewAddressActivity, so neither the
                // stored coordinates nor the GPS provider state changes which screen opens.
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                    boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (gps_enabled) {
                        intent = new Intent(mContext, AddNewAddressActivity.class);
                    } else {
                        intent = new Intent(mContext, AddNewAddressActivity.class);
                    }
                } else {
                    intent = new Intent(mContext, AddNewAddressActivity.class);
                }
                // The edit screen receives the converted address, the source tag "myaccount", the
                // chat-button flag and the area name.
                intent.putExtra("address", jsonObject.toString());
                intent.putExtra("source", "myaccount");
                intent.putExtra("show_fab_chat", true);
                intent.putExtra("area", regionAreaString);
                // An address without its own latitude or longitude gets the country default
                // instead, for example the country's latitude when lat is empty.
                if (!TextUtils.isEmpty(lat))
                    intent.putExtra("lat", lat);
                else {
                    intent.putExtra("lat", defaultLocationLatitude);
                }
                if (!TextUtils.isEmpty(lng))
                    intent.putExtra("lng", lng);
                else {
                    intent.putExtra("lng", defaultLocationLongitude);
                }
                startActivityForResult(intent, 2);
            } else {
                // With the map feature off, the form gets empty coordinates and no area or
                // chat-button extras.
                Intent intent = new Intent(mContext, AddNewAddressActivity.class);
                intent.putExtra("address", jsonObject.toString());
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
     * Deletes the address at adapter position + 1 through one of four endpoints, chosen by guest
     * login and the map preference. A success status reloads the list; failures show a message.
     */
    @Override
    public void OnAddressRemovedClicked(int position) {
        // The loader is started first; each response and failure callback below dismisses it.
        mActivity.startLoadingBlockUI();
        // The guest check reads the preference again here instead of using the guestUserlogin
        // snapshot.
        if (userSharedPreferences.isGuestUserLogin()) {
            try {
                // The server id comes from the "value" of the entity_id field; with -1 this is the
                // header address.
                Map<String, JsonObject> address = mapList.get(position + 1);
                String entityId = address.get("entity_id").getAsJsonPrimitive("value").getAsString();
                ApiInterface apiService = ApiClient.getV2ClientAddress().create(ApiInterface.class);
                // The guest request carries the decrypted ENC_KEY_1 preference, the language code
                // and the entity id, and is sent without token validation.
                DeleteAddressRequestGuest deleteAddressRequestGuest = new DeleteAddressRequestGuest(Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, FacebookSdk.getApplicationContext()), mActivity.mLangCode, entityId);
                Call<DeleteAddressResponse> call;
                // The map preference picks the map-variant delete endpoint; both variants handle
                // their responses the same way.
                if (userSharedPreferences.getMapEnable()) {
                    call = apiService.deleteShippingAddressGuestMap(deleteAddressRequestGuest);
                    call.enqueue(new Callback<DeleteAddressResponse>() {
                        @Override
                        public void onResponse(Call<DeleteAddressResponse> call, Response<DeleteAddressResponse> response) {
                            mActivity.stopLoading();
                            DeleteAddressResponse deleteAddressResponse = response.body();

                            // Only a body whose status equals "success", ignoring case, counts as
                            // deleted; a null body just leaves the loader dismissed.
                            if (deleteAddressResponse != null && deleteAddressResponse.getStatus().equalsIgnoreCase("success")) {
                                if (userSharedPreferences.isGuestUserLogin()) {
                                    // The guest copy in preferences is removed too; otherwise the
                                    // next guest load would read the deleted address back.
                                    GuestUserHelper.deleteGuestUserAddress(userSharedPreferences, entityId);
                                }
                                // The lists are emptied and the adapter notified before the
                                // reload, so the adapter is empty while the new list is fetched.
                                mapList.clear();
                                spList.clear();
                                spListMaxKey.clear();
                                adapter.notifyDataSetChanged();
                                getShippingAddress();
                                showToast(deleteAddressResponse.getMessage());
                            } else if (deleteAddressResponse != null) {
                                showToast(deleteAddressResponse.getMessage());
                            }
                        }

                        // Transport failures show a generic error toast and leave the list
                        // unchanged.
                        @Override
                        public void onFailure(Call<DeleteAddressResponse> call, Throwable t) {
                            hideProgress();
                            showToast("! ERROR");
                        }
                    });
                } else {
                    // The non-map guest endpoint; its handling sits in a try block, unlike the map
                    // variant above.
                    call = apiService.deleteShippingAddressGuest(deleteAddressRequestGuest);
                    call.enqueue(new Callback<DeleteAddressResponse>() {
                        @Override
                        public void onResponse(Call<DeleteAddressResponse> call, Response<DeleteAddressResponse> response) {
                            try {
                                mActivity.stopLoading();
                                DeleteAddressResponse deleteAddressResponse = response.body();

                                if (deleteAddressResponse != null && deleteAddressResponse.getStatus().equalsIgnoreCase("success")) {
                                    if (userSharedPreferences.isGuestUserLogin()) {
                                        GuestUserHelper.deleteGuestUserAddress(userSharedPreferences, entityId);
                                    }
                                    mapList.clear();
                                    spList.clear();
                                    spListMaxKey.clear();
                                    adapter.notifyDataSetChanged();
                                    getShippingAddress();
                                    showToast(deleteAddressResponse.getMessage());
                                } else {
                                    showToast(deleteAddressResponse.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<DeleteAddressResponse> call, Throwable t) {
                            hideProgress();
                            showToast("!ERROR");
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Registered-user deletes run only after token validation; this call passes true where
            // the load in getShippingAddress passes false.
            ApiClient.validateToken(value -> {
                try {
                    Map<String, JsonObject> address = mapList.get(position + 1);
                    String entityId = address.get("entity_id").getAsJsonPrimitive("value").getAsString();
                    ApiInterface apiService = ApiClient.getV2ClientAddress().create(ApiInterface.class);
                    // Unlike the guest request, this one carries only the language code and the
                    // entity id.
                    DeleteAddressRequest deleteAddressRequest = new DeleteAddressRequest(mActivity.mLangCode, entityId);
                    Call<DeleteAddressResponse> call;

                    if (userSharedPreferences.getMapEnable()) {
                        call = apiService.deleteShippingAddressMap(deleteAddressRequest);

                        call.enqueue(new Callback<DeleteAddressResponse>() {
                            @Override
                            public void onResponse(Call<DeleteAddressResponse> call, Response<DeleteAddressResponse> response) {
                                mActivity.stopLoading();
                                DeleteAddressResponse deleteAddressResponse = response.body();

                                try {
                                    // An HTTP error or an empty body shows the network_error
                                    // alert; a successful body that is not "success" shows the
                                    // server's message.
                                    if (response.isSuccessful() && deleteAddressResponse != null) {
                                        if (deleteAddressResponse.getStatus().equalsIgnoreCase("success")) {
                                            if (userSharedPreferences.isGuestUserLogin()) {
                                                GuestUserHelper.deleteGuestUserAddress(userSharedPreferences, entityId);
                                            }
                                            mapList.clear();
                                            spList.clear();
                                            spListMaxKey.clear();
                                            adapter.notifyDataSetChanged();
                                            getShippingAddress();
                                            showToast(deleteAddressResponse.getMessage());
                                        } else {
                                            showToast(deleteAddressResponse.getMessage());
                                        }
                                    } else {
                                        String string = getString(R.string.network_error);
                                        mActivity.showAlert(getActivity(), string, "info_alert", null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Call<DeleteAddressResponse> call, Throwable t) {
                                hideProgress();
                                showToast("! ERROR");
                            }
                        });
                    } else {
                        // The non-map registered endpoint, with the same handling as the map
                        // variant.
                        call = apiService.deleteShippingAddress(deleteAddressRequest);
                        call.enqueue(new Callback<DeleteAddressResponse>() {
                            @Override
                            public void onResponse(Call<DeleteAddressResponse> call, Response<DeleteAddressResponse> response) {
                                mActivity.stopLoading();
                                DeleteAddressResponse deleteAddressResponse = response.body();

                                try {
                                    if (response.isSuccessful() && deleteAddressResponse != null) {
                                        if (deleteAddressResponse.getStatus().equalsIgnoreCase("success")) {
                                            if (userSharedPreferences.isGuestUserLogin()) {
                                                GuestUserHelper.deleteGuestUserAddress(userSharedPreferences, entityId);
                                            }
                                            mapList.clear();
                                            spList.clear();
                                            spListMaxKey.clear();
                                            adapter.notifyDataSetChanged();
                                            getShippingAddress();
                                            // This branch shows a standard short Toast through
                                            // mContext instead of the custom showToast layout.
                                            Toast.makeText(mContext, deleteAddressResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, deleteAddressResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        String string = getString(R.string.network_error);
                                        mActivity.showAlert(getActivity(), string, "info_alert", null);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Dismisses the loader and shows a plain "!ERROR" toast.
                            @Override
                            public void onFailure(Call<DeleteAddressResponse> call, Throwable t) {
                                hideProgress();
                                Toast.makeText(mContext, "!ERROR", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, true, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, FacebookSdk.getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, FacebookSdk.getApplicationContext()), false, FacebookSdk.getApplicationContext());
        }
    }


    /**
     * Shows a custom toast from toast_layout with the light font, built on the application context
     * so it does not depend on the fragment's activity.
     */
    void showToast(String message) {
        Toast toast = new Toast(FacebookSdk.getApplicationContext());
        final View toastView = LayoutInflater.from(FacebookSdk.getApplicationContext()).inflate(R.layout.toast_layout, null, false);
        TextView tvMsg = toastView.findViewById(R.id.tvMessage);
        tvMsg.setText(message);
        tvMsg.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro());

        final DisplayMetrics metrics = FacebookSdk.getApplicationContext().getResources().getDisplayMetrics();
        // The offset is one 13.75th of the screen height, for example 2200 pixels gives 160,
        // raising the full-width toast that far above the bottom edge.
        int yOffset = (int) (metrics.heightPixels / 13.75);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, yOffset);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * The presenter is detached and the bus unregistered before super.onDestroy; the try block
     * makes sure super still runs if either call throws.
     */
    @Override
    public void onDestroy() {
        try {
            presenter.detachView();
            unregisteredBus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Styles the shared toolbar only when hosted in HomeActivity and that toolbar exists; in any
     * other host this screen leaves the menu as it is.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (getActivity() instanceof HomeActivity) {

            FragmentToolbar toolbar = ((HomeActivity) getActivity()).getToolbar();

            if (toolbar != null) {
                updateToolbar(toolbar);
                cartMenuItemListner(toolbar);
                updateBadgeCount1();
            }
        }

    }

    /**
     * Writes the cart item count to the host's bag badge, then shows or hides this fragment's
     * badge. A missing cart model throws, and the catch leaves both badges as they were.
     */
    private void updateBadgeCount1() {
        try {
            int itemCount = 0;
            // A null item count is treated as 0.
            if (mActivity.getCartPlusModel().getData().getItemsCount() != null) {
                itemCount = mActivity.getCartPlusModel().getData().getItemsCount();
            }
            mActivity.setMyBagbadgecount("" + itemCount);
            // This check reads the application-wide cart model, while itemCount comes from the
            // host activity's model.
            if (CyvobexApplication.getApplication().getCartPlusModel().getData().getItemsCount() != null) {
                showBadge(itemCount);
            } else {
                showBadge(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0 hides the badge; any other value is shown as text.
     */
    public void showBadge(int value) {
        try {
            if (value == 0) {
                tvBadge.setVisibility(View.GONE);
            } else {
                tvBadge.setText("" + value);
                tvBadge.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows only the bag action and the back icon, hides the logo and sets the shipping-address
     * title.
     */
    public void updateToolbar(FragmentToolbar toolbar) {
        toolbar.bagVisibility(true);
        toolbar.searchVisibility(false);
        toolbar.wishListVisibility(false);
        toolbar.shareVisibility(false);
        toolbar.backIconVisibility(View.VISIBLE);
        toolbar.logoVisibility(View.GONE);
        toolbar.toolbarTitle(rs(R.string.your_shipping_address), View.VISIBLE, false);
    }

    /**
     * A tap on the toolbar cart opens MyBagNewActivity.
     */
    public void cartMenuItemListner(FragmentToolbar toolbar) {
        toolbar.getActionViewCart().setOnClickListener(v -> {
            navigateMyBag();
        });
    }

    private void navigateMyBag() {
        Intent intent = new Intent(getActivity(), MyBagNewActivity.class);
        startActivity(intent);
    }


    /**
     * Fires after presenter.updateAddress succeeds; reloading brings the new default address back
     * from the server.
     */
    @Override
    public void successAddressSave(ResponseBody shippingAddress, JsonObject data) {
        getShippingAddress();
    }

    /**
     * Dismisses the loader started in refreshCheckBox and shows the error message in a toast.
     */
    @Override
    public void errorAddressSave(Throwable throwable) {
        mActivity.stopLoading();
        ToastUtils.INSTANCE.showError(throwable.getMessage(), CyvobexApplication.getApplication().getApplicationContext());
    }

    /**
     * Marks the address at adapter position + 1 as the default shipping address by sending its
     * fields back through presenter.updateAddress; the result comes back in successAddressSave or
     * errorAddressSave.
     */
    @Override
    public void refreshCheckBox(int position) {
        try {
            mActivity.startLoadingBlockUI();
            Map<String, JsonObject> data = mapList.get(position + 1);

            JsonObject jsonObject = new JsonObject();
            // Each field is reduced to its "value" string, and entity_id is sent only as
            // address_id. {"entity_id":{"value":"42"},"city":{"value":"Town"}} becomes
            // {"address_id":"42","city":"Town"} before the flags below are added.
            for (Map.Entry<String, JsonObject> entry : data.entrySet()) {
                String value = "";
                JsonObject objectValue = entry.getValue();
                value = objectValue.get("value").getAsString();
                String key = entry.getKey();
                if (key.equals("entity_id")) {
                    jsonObject.addProperty("address_id", value);
                }
                if (key.equals("entity_id")) {

                } else {
                    jsonObject.addProperty(key, value);
                }
            }
            // The "1" flag asks the server to make this address the default, and lang carries the
            // country language code.
            jsonObject.addProperty("is_default_shipping", "1");
            jsonObject.addProperty("lang", userSharedPreferences.countryLanguageCode());
            presenter.updateAddress(userSharedPreferences, jsonObject, getActivity());
            // The adapter is refreshed right away, while the list itself is only rebuilt after the
            // save succeeds.
            adapter.notifyDataSetChanged();
        } catch (JsonIOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread and reloads only when the event's isToMyAddressUI flag is set; a
     * null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyAddressRefresh refresh) {
        try {
            if (refresh != null && refresh.isToMyAddressUI) {
                getShippingAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the blocking loader while a rating is being sent; sendingRateSuccess and
     * sendingRateFailed both dismiss it.
     */
    @Override
    public void sendingRate() {
        mActivity.startLoadingBlockUI();
    }

    @Override
    public void sendingRateSuccess(String message) {
        mActivity.stopLoading();
    }

    @Override
    public void sendingRateFailed() {
        mActivity.stopLoading();
    }
}
