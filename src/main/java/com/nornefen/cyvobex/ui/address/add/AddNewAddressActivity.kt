/*
 * Builds an address form at run time from a layout the presenter downloads, lets the user fill or
 * edit it, validates it and sends it for saving. onCreate reads the intent extras that choose add,
 * edit, checkout or make-default mode, reverse-geocodes any passed coordinates, then asks the
 * presenter for the layout. onSuccessAddressLayoutGeneric parses that layout, sorts the field list
 * and draws one row per field, each tagged with its field tag so later code finds it with
 * findViewWithTag. Select fields open DropDownBottomSheetAddress sheets kept per tag in
 * dropDownBottomSheetAddressMap; a choice arrives in itemSelected, which refills the dependent
 * fields down their dependentTag chain. saveAddress collects and checks every field, and
 * onSaveAddressSuccessfully stores guest addresses in preferences, posts a refresh event and
 * finishes with RESULT_OK, while the map screen, started with request code 9988, returns new
 * coordinates that are geocoded and pushed into the matching fields.
 */
package com.nornefen.cyvobex.ui.address.add

import dagger.hilt.android.AndroidEntryPoint
import com.nornefen.cyvobex.ui.base.BaseActivity
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Address
import com.nornefen.cyvobex.apicalls.response.AddressLayout
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.BTQLogger
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.DynamicAddressHelper.jsonArrayToList
import com.nornefen.cyvobex.helper.DynamicAddressHelper.jsonElementToList
import com.nornefen.cyvobex.helper.DynamicAddressHelper.mapToMutableList
import com.nornefen.cyvobex.helper.GuestUserHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyComparator
import com.nornefen.cyvobex.helper.NetworkDetector
import com.nornefen.cyvobex.helper.PhoneUtils
import com.nornefen.cyvobex.helper.RegexCaseInputFilter
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.reporting.insider.model.AddAddressModelMapper
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.address.DropDownBottomSheetAddress
import com.nornefen.cyvobex.ui.address.GuestUserAddressList
import com.nornefen.cyvobex.ui.address.MapActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import java.io.IOException
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import javax.inject.Inject

/*Custom Address Layout*/
@AndroidEntryPoint(BaseActivity::class)
class AddNewAddressActivity : Hilt_AddNewAddressActivity(),
    AddNewAddressView,
    View.OnClickListener,
    ChatFeedbackBottomSheetFragment.ItemClickListener,
    DropDownBottomSheetAddress.ClickHandleDropDown {

    private var mToolbar: Toolbar? = null
    private var containerAddress: LinearLayout? = null
    private var parentLayout: LinearLayout? = null
    private var btnContainerAddress: LinearLayout? = null
    /**
     * True while editing a saved address; onCreate clears it when the "address" extra is missing
     * or empty. It decides the bindData prefill, the child rebinding in drawDynamicAddressUI,
     * whether saveAddress calls updateAddress or addAddress, and where the success handler takes
     * the address id from.
     */
    private var isToEditAddress: Boolean = true
    /**
     * Toolbar title, chosen in onCreate and shown by updateToolbar when onCreateOptionsMenu builds
     * the toolbar.
     */
    private var mTitle = ""
    /**
     * Injected through setPresenter; it fetches the layout and saves the address, reporting back
     * through the AddNewAddressView callbacks, and onDestroy detaches it.
     */
    private var presenter: AddNewAddressPresenter? = null
    /**
     * The address being edited, parsed from the "address" extra and keyed by field tag; each entry
     * is an object whose "value" member getTagString reads. It stays null when adding, so
     * getTagString then returns an empty string.
     */
    private var mapParent: Map<String, JsonObject>? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    /**
     * Option source for bindDataToChildDropDown, looked up first by the parent's chosen value and
     * then by the child field's tag.
     */
    private var mapParentDropDown: Map<String, JsonObject>? =
        null

    /**
     * The current country's block of the layout response, keyed by field tag; each entry maps an
     * option name to its nested data, and the option list of a select field is built from those
     * names.
     */
    private var optionsListJson: JsonObject? = null
    /**
     * Field definitions from the layout response, sorted by Address's own ordering. That order
     * sets the order in which rows are drawn and the order of keys saveAddress submits.
     */
    private var addressList: List<Address>? = null
    private var addressLayout: AddressLayout? = null
    /**
     * Gson copy of the whole layout response; getDataForDropDown falls back to its top-level
     * arrays, named by child tag, when the parent has no entry in optionsListJson.
     */
    private var jsonAddress: JsonObject? = null

    //Country Related Data
    private var mAreaValue: String = ""
    /**
     * Geocoded street; with mAreaValue, mAddressValue and mCityValue it is filled by
     * UpdateAddressBasedOnCountry and copied into fields by countryFiledCheck and the refill
     * loops. A lookup overwrites only what its country branch sets, so the other values keep
     * earlier results.
     */
    private var mStreetValue: String = ""
    private var mAddressValue: String = ""
    private var mCityValue: String = ""

    private var ll_fab: View? = null

    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    //*******************Refined Location code********************//
    private var txtRefineLoc: TextView? = null
    /**
     * Dropdowns whose choice had a dependent field, added by itemSelected, each held once.
     */
    private var selectedDropDowns: MutableList<AutoCompleteTextView>? = null
    /**
     * One DropDownBottomSheetAddress per field, keyed by the field's tag. The touch listeners read
     * this map at touch time, so replacing an entry changes which sheet opens without touching the
     * listener.
     */
    private var dropDownBottomSheetAddressMap: MutableMap<String, DropDownBottomSheetAddress>? = null

    /**
     * Coordinates as text, from the intent or from the map screen's result; they drive geocoding
     * and the static map, and saveAddress sends them as latitude and longitude.
     */
    private var lat: String? = null
    private var lng: String? = null
    /**
     * Up to five reverse-geocoding results; only the first is read.
     */
    private var addressesGeoLoc: List<android.location.Address>? = null
    private var mImageMap: ImageView? = null
    private var scrollView: ScrollView? = null
    private var llayoutTop: LinearLayout? = null

    /**
     * Area name handed in by the caller or the map screen; setMapAddressValue keeps a filled child
     * field only when the matched option equals it, ignoring case.
     */
    private var oldArea: String? = ""

    /**
     * One-shot flag: while true, the next rebind in bindDataToChildDropDown keeps the saved text
     * of the dependent field instead of clearing it, then sets the flag back to false.
     */
    private var isToEditAddressTemp: Boolean = false
    /**
     * Gate for setMapAddressValue, which returns at once while it is false. It becomes true when
     * adding, when a non-checkout edit passes isMap, or after the map screen returns coordinates.
     */
    private var isMapEditing: Boolean = false

    private var profileSharedPreferences: UserProfileSharedPreferences? = null

    private var isToShowFABChat: Boolean = false

    /**
     * Make-default mode: the form is drawn hidden, saveAddress runs as soon as the layout arrives,
     * and any validation failure finishes the screen instead of asking the user.
     */
    private var makeDefaultAddress = false

    /**
     * Reads the intent extras that choose the mode, wires views and the map preview, and starts
     * the layout request; the form rows themselves are drawn later in
     * onSuccessAddressLayoutGeneric. The steps sit in separate try blocks, so a failure in the
     * bell or chat setup does not stop the rest.
     */
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Both flags default to false when the extras are absent.
            makeDefaultAddress = intent.getBooleanExtra("make_default_address", false)
            isToShowFABChat = intent.getBooleanExtra("show_fab_chat", false)
            setContentView(R.layout.activity_add_new_address)
            currentTime = TimeUtil.getCurrentTime()
            // These collections must exist before any layout callback or selection, as the binding
            // code dereferences them with !!.
            selectedDropDowns = ArrayList()
            dropDownBottomSheetAddressMap = HashMap()
            // Paired with unregisteredBus in onDestroy; it lets onMessageEvent receive
            // AddAddressRefresh events.
            registeredBus(this)
            userSharedPreferences = UserSharedPreferences()
            profileSharedPreferences = UserProfileSharedPreferences()
            // Sets the whole window's direction from the language preference; it is set again
            // further down after ApiClient is created.
            if (userSharedPreferences!!.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            val group = mToolbar!!
            mTextviewToolbarTitle = group.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = group.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = group.findViewById(R.id.imageview_toolbar_back)
            val imathAddressDivider =
                group.findViewById<View>(R.id.img_address_divider) as AppCompatImageView
            // Both step-bar images are tinted with the accent colour.
            imathAddressDivider.setColorFilter(getColor(R.color.colorAccent))
            val imgAddressDot =
                group.findViewById<View>(R.id.img_address) as AppCompatImageView
            imgAddressDot.setColorFilter(getColor(R.color.colorAccent))
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            return
        }
        try {
            // Hidden in its own try so a layout without the bell view does not stop the rest of
            // setup.
            val notificationBellLayout = findViewById<View>(R.id.notification_bell_layout)
            notificationBellLayout.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            viewLine = findViewById(R.id.viewLine)
            labelShipAddress = findViewById(R.id.labelShipAddress)
            labelPayment = findViewById(R.id.labelPayment)
            scrollView = findViewById(R.id.scrollView)
            llayoutTop = findViewById(R.id.llayoutTop)
            txtRefineLoc = findViewById(R.id.txt_refine_loc)
            mImageMap = findViewById(R.id.image_map)
            txtRefineLoc!!.typeface =
                Helper.sharedHelper.roundedRegularFontSFPro
            rtl_refine_loc = findViewById(R.id.rtl_refine_loc)
            val checkoutLoc =
                findViewById<LinearLayout>(R.id.checkout_process)
            // In checkout the title becomes the delivery label; the step bar is hidden either way.
            checkout = intent.getBooleanExtra("checkout", false)
            checkoutLoc.visibility = View.GONE
            // With map support on, the refine-location row is shown and the divider line is
            // hidden.
            if (userSharedPreferences!!.mapEnable) {
                val density = resources.displayMetrics.density
                rtl_refine_loc!!.visibility = View.VISIBLE
                viewLine!!.visibility = View.GONE
            }
            val stepbarLabel =
                findViewById<TextView>(R.id.stepbar_label)
            stepbarLabel.typeface = Helper.sharedHelper.roundedRegularFontSFPro
            val labelSteps =
                findViewById<TextView>(R.id.label_steps)
            labelSteps.typeface = Helper.sharedHelper.roundedRegularFontSFPro
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            return
        }
        try {
            val viewHeader = intent.getStringExtra("header")
            if (viewHeader != null && viewHeader.equals("1", ignoreCase = true)) {
            }
            // Null when the caller sends no area; setMapAddressValue then clears any filled child
            // instead of keeping it.
            oldArea = intent.getStringExtra("area")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            //************************Refined location code***************************//
            lat = intent.getStringExtra("lat")
            lng = intent.getStringExtra("lng")
            // The refine link shows only when both coordinates are non-empty, is_map_view is not
            // false and map support is on; in every other case it is hidden.
            val isMapView = intent.getBooleanExtra("is_map_view", true)
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) && isMapView) {
                val manager =
                    getSystemService(
                        LOCATION_SERVICE
                    ) as LocationManager
                if (userSharedPreferences!!.mapEnable) {
                    txtRefineLoc!!.visibility = View.VISIBLE
                    rtl_refine_loc!!.visibility = View.VISIBLE
                } else {
                    txtRefineLoc!!.visibility = View.GONE
                    rtl_refine_loc!!.visibility = View.GONE
                }
            } else {
                txtRefineLoc!!.visibility = View.GONE
                rtl_refine_loc!!.visibility = View.GONE
            }
            // Opens the map screen with the current address and coordinates and refinestatus
            // "true". The address is read from this activity's intent before the local intent name
            // shadows it.
            txtRefineLoc!!.setOnClickListener(View.OnClickListener {
                val address = intent.getStringExtra("address")
                val intent =
                    Intent(this@AddNewAddressActivity, MapActivity::class.java)
                intent.putExtra("address", address)
                intent.putExtra("lat", lat)
                intent.putExtra("lng", lng)
                intent.putExtra("refinestatus", "true")
                // onActivityResult picks up the map screen's answer under this request code.
                startActivityForResult(intent, 9988)
            })
            containerAddress = findViewById(R.id.container_address)
            btnContainerAddress = findViewById(R.id.btn_container_address)
            parentLayout = findViewById(R.id.ll_address_layout)
            // INVISIBLE hides the form but keeps its rows in the hierarchy, where saveAddress
            // still reads them by tag.
            if (makeDefaultAddress) {
                containerAddress!!.visibility = View.INVISIBLE
                btnContainerAddress!!.visibility = View.INVISIBLE
                parentLayout!!.visibility = View.INVISIBLE
            }
            ApiClient(this)
            if (userSharedPreferences!!.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            // Without a connection nothing is requested and the failure screen opens for the
            // add-address flow.
            val hasNetworkConnection = NetworkDetector(this).hasNetworkConnection()
            if (hasNetworkConnection) {
                val address = intent.getStringExtra("address")
                lat = intent.getStringExtra("lat")
                lng = intent.getStringExtra("lng")
                // An edit supplies the saved address as JSON text; it is parsed into mapParent,
                // and malformed text throws JsonSyntaxException, which ends onCreate at the catch
                // below.
                if (address != null) {
                    val mapTemp: JsonObject? =
                        Gson().fromJson(address, JsonObject::class.java)
                    mapParent = DynamicAddressHelper.toMap(mapTemp!!)
                }

                // Mode choice: no address text means adding, so isToEditAddress becomes false;
                // otherwise the screen edits and, outside checkout, picks up the edit flags from
                // the extras.
                if (checkout) {
                    mTitle = getString(R.string.label_delivery)
                    if (TextUtils.isEmpty(address)) {
                        isToEditAddress = false
                    }
                } else if (TextUtils.isEmpty(address)) {
                    isToEditAddress = false
                    mTitle =
                        if (userSharedPreferences!!.isArabicMode) "\u0625\u0636\u0627\u0641\u0629 \u0639\u0646\u0648\u0627\u0646 \u062c\u062f\u064a\u062f" else "Add New Address"
                } else {
                    // Defaults to true, so an edit keeps the saved dependent value on its first
                    // rebind unless the caller passes false.
                    if (intent.getBooleanExtra("is_to_edit_address_temp", true)) {
                        isToEditAddressTemp = true
                    }
                    if (intent.getBooleanExtra("isMap", false)) {
                        isMapEditing = true
                    }
                    mTitle =
                        if (userSharedPreferences!!.isArabicMode) "\u0627\u0644\u0639\u0646\u0648\u0627\u0646" else "Address"
                }
                // A new address always takes the geocoded values, so the map gate is opened here.
                if (!isToEditAddress) {
                    isMapEditing = true
                }
                // Progress stays on until a layout callback hides it; in make-default mode it
                // stays until the save finishes.
                showProgress()
                // Geocoding runs here, before the layout request, so the geocoded values exist by
                // the time onSuccessAddressLayoutGeneric copies them into fields.
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    UpdateAddressBasedOnCountry(lat, lng)
                }
                val preferences = userSharedPreferences
                if (preferences != null) {
                    // Results come back through onSuccessAddressLayoutGeneric or
                    // onErrorAddressLayout.
                    presenter?.showAddressLayout(preferences, this)
                }
            } else {
                try {
                    // A fresh IOException is passed as the error, with ADD_ADDRESS as the source
                    // screen.
                    showFailureActivity(
                        this@AddNewAddressActivity,
                        IOException(),
                        InternetOrApiFailureActivity.ADD_ADDRESS
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            return
        }
        try {
            // The chat button is set up only when the caller asked for it; otherwise its container
            // is hidden.
            if (isToShowFABChat) {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(
                    ll_fab,
                    applicationContext,
                    this
                )
            } else {
                ll_fab = findViewById(R.id.ll_fab)
                ll_fab!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reverse-geocodes the coordinates into the country-specific address values and loads a static
     * map preview of the point. Geocoding is synchronous, and its IOException only logs, leaving
     * addressesGeoLoc as it was.
     */
    private fun UpdateAddressBasedOnCountry(lat: String?, lng: String?) {
        try {
            val geocoder = Geocoder(this, Locale.getDefault())
            // A null coordinate becomes 0.0.
            val dLat = lat?.toDouble() ?: 0.toDouble()
            val dLng = lng?.toDouble() ?: 0.toDouble()
            addressesGeoLoc = geocoder.getFromLocation(dLat, dLng, 5)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Static Maps request centred on the point with one marker on it, 600x250 pixels at zoom
        // 13.
        val mapUrl =
            ("http://maps.google.com/maps/api/staticmap?center=" + lat
                    + "," + lng + "&markers=color:0xaf9433|" + lat
                    + "," + lng
                    + "&size=600x250&zoom=13&key=YOUR_GOOGLE_MAPS_API_KEY")
        // Loads only when both the image loader and the map view are present.
        cyvobexImageLoader?.let { imageLoader ->
            mImageMap?.let { imageMap ->
                imageLoader.loadImageBitMapProductZoom(
                    imageMap,
                    this,
                    "glide",
                    mapUrl
                )
            }
        }
        // Only the first result is used. OM fills address line and city, KW fills area from the
        // locality and street from the sub-locality, and any other code fills address line, city
        // and area from the admin area. An empty result list throws on index 0 and the catch
        // leaves all values unchanged.
        if (addressesGeoLoc != null) {
            try {
                when (mCountryCode.uppercase(
                    Locale.getDefault()
                )) {
                    "OM" -> {
                        mAddressValue = addressesGeoLoc!![0].getAddressLine(0)
                        mCityValue = addressesGeoLoc!![0].locality
                    }

                    "KW" -> {
                        mAreaValue = addressesGeoLoc!![0].locality
                        mStreetValue = addressesGeoLoc!![0].subLocality
                    }

                    else -> {
                        mAddressValue = addressesGeoLoc!![0].getAddressLine(0)
                        mCityValue = addressesGeoLoc!![0].locality
                        mAreaValue = addressesGeoLoc!![0].adminArea
                    }
                }
                Log.d("MAP-ADD", mAddressValue)
                Log.d("MAP-C", mCityValue)
                Log.d("MAP-A", mAreaValue)
                Log.d("MAP-S", mStreetValue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reports the screen name and shows the chat button again each time the screen returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        try {
            postScreenNameToAnalytics("Add Shipping Address")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (isToShowFABChat) {
                galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the downloaded layout: parses it, keeps the country's options, sorts and draws the
     * fields, then pushes geocoded values into them when map support is on. In make-default mode
     * it submits at once. Any exception is logged and the progress UI is hidden.
     */
    override fun onSuccessAddressLayoutGeneric(body: ResponseBody) {
        try {
            // A ResponseBody can be read only once, so the text is kept and parsed three ways:
            // org.json for addr_block lookups, a Gson tree for getDataForDropDown, and the
            // AddressLayout model.
            val data = body.string()
            val trackScreenData =
                LinkedHashMap<String, HashMap<String, Any>>()
            addressBlockJson = JSONObject(data)
            jsonAddress = Gson().fromJson(data, JsonObject::class.java)
            val addressLayout = Gson().fromJson(data, AddressLayout::class.java)
            val gender = userSharedPreferences!!.keyGenderKey
            // Screen tracking is sent with an empty extra-data map and the time captured in
            // onCreate.
            tagScreenToFB(
                "Add Shipping Address",
                gender,
                userSharedPreferences!!.keyGender,
                currentTime,
                "na",
                null,
                "",
                "",
                "",
                "",
                trackScreenData
            )
            this.addressLayout = addressLayout
            val jsonElement: JsonElement? = addressLayout?.jsonElement
            var jsonObject: JsonObject? = null
            if (jsonElement != null) {
                jsonObject = jsonElement.asJsonObject
            }

            if (jsonObject != null) {
                // Country options are keyed by the lowercased country code, so a stored code "KW"
                // reads the "kw" object; a missing key leaves optionsListJson null.
                optionsListJson =
                    jsonObject.getAsJsonObject(userSharedPreferences!!.countryCode()?.lowercase(Locale.getDefault()))
                areaZoneJson = jsonObject.getAsJsonObject("addr_block")
            }

            addressList = addressLayout.addressLayout
            // Without field definitions there is nothing to draw: a toast is shown and setup
            // stops.
            if (addressList == null) {
                showToast(getString(R.string.no_address_found))
                hideProgress()
                return
            }
            if (addressList != null) {
                if (addressList!!.isNotEmpty()) {
                    // Sorts in place with Address's own comparison; the resulting order is the
                    // drawing order.
                    Collections.sort(addressList!!)
                }
            }
            drawDynamicAddressUI(addressLayout!!, optionsListJson, addressList!!)
            // Make-default mode submits right after drawing, with only the values prefilled or
            // geocoded so far.
            if (makeDefaultAddress) {
                saveAddress()
            }
            // Only with map support are geocoded values pushed into the drawn fields here.
            if (userSharedPreferences!!.mapEnable) {
                if (addressList != null && addressList!!.isNotEmpty()) {
                    for (n in addressList!!.indices) {
                        // Hides the divider when the loop reaches the last field.
                        if (n == addressList!!.size - 1) {
                            viewLine!!.visibility = View.GONE
                        }
                        val view = containerAddress!!.findViewWithTag<View>(
                            addressList!![n].tag
                        )
                        // Select rows go through countryFiledCheck, which matches the value
                        // against the options; text rows for address_line_1 and addr_street take
                        // the geocoded text as is.
                        if (view is AutoCompleteTextView) {
                            val address = getAddressByTag(addressList!![n].tag)
                            countryFiledCheck(address, view, optionsListJson)
                        } else {
                            if (addressList!![n].tag == "address_line_1") {
                                val editText = containerAddress!!
                                    .findViewWithTag<View>(addressList!![n].tag) as EditText
                                editText.setText(mAddressValue)
                            } else if (addressList!![n].tag.equals("addr_street", ignoreCase = true)) {
                                val editText = containerAddress!!
                                    .findViewWithTag<View>(addressList!![n].tag) as EditText
                                editText.setText(mStreetValue)
                            }
                        }
                    }
                }
            }
            // In make-default mode the progress UI stays up while the save runs.
            if (!makeDefaultAddress) {
                hideProgress()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideProgress()
        }
    }

    /**
     * Layout download failed: logs, hides progress, opens the failure screen and still reports the
     * screen view.
     */
    override fun onErrorAddressLayout(t: Throwable) {
        try {
            val trackScreenData =
                LinkedHashMap<String, HashMap<String, Any>>()
            BTQLogger.d(t.message)
            hideProgress()
            showFailureActivity(
                this@AddNewAddressActivity,
                t,
                InternetOrApiFailureActivity.ADD_ADDRESS
            )
            val gender = userSharedPreferences!!.keyGenderKey
            tagScreenToFB(
                "Add Shipping Address",
                gender,
                userSharedPreferences!!.keyGender,
                TimeUtil.getCurrentTime(),
                "na",
                null,
                "",
                "",
                "",
                "",
                trackScreenData
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates one row per field into containerAddress, then adds the save button. Telephone tags
     * get the phone row whatever their viewType, text and select types get their own rows, and any
     * other viewType draws nothing. Each row is built in its own try, so one bad field does not
     * stop the others.
     */
    private fun drawDynamicAddressUI(
        addressLayout: AddressLayout,
        optionsListJson: JsonObject?,
        addresses: List<Address>
    ) {
        try {
            // Starts each draw with an empty map of parent value to child options, which
            // bindDataToChildDropDown fills.
            addressLayout.dependentChildDic = HashMap()
            for (i in addresses.indices) {
                val address = addresses[i]
                val dataType = address.dataType
                val type = address.viewType
                if (address.tag == "optional_telephone" || address.tag == "telephone") {
                    try {
                        drawPhoneUI(address, dataType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (type == "text") {
                    try {
                        drawTextNumberDataUI(address, dataType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (type == "select") {
                    try {
                        drawDropDownUI(addressLayout, optionsListJson, addresses, address, dataType)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // The button's click reaches onClick under save_address_btn in both modes.
            val button =
                getInflatedView(R.layout.layout_btn_save_new_address)
            btnContainerAddress!!.addView(button)
            // When editing, each select field that has a dependent field is rebound with its saved
            // value, so the dependent lists match what was saved.
            if (isToEditAddress) {
                if (button != null) {
                    val btnAddShippingAddress =
                        button.findViewById<AppCompatButton>(R.id.save_address_btn)
                    btnAddShippingAddress.typeface =
                        Helper.sharedHelper.roundedRegularFontSFPro
                    btnAddShippingAddress.setOnClickListener(this)
                    userSharedPreferences!!.isArabicMode
                }
                for (i in addresses.indices) {
                    val address = addresses[i]
                    //for selected address
                    if (address.viewType == "select") {
                        //Update CHILD DROP DOWN
                        if (!TextUtils.isEmpty(address.dependentTag)) {
                            // The parent's saved value read from mapParent, despite the name; it
                            // is passed on as the chosen parent value.
                            val tag = getTagString(address.tag)
                            val editText =
                                containerAddress!!.findViewWithTag<AutoCompleteTextView>(address.tag)
                            if (editText != null) {
                                bindDataToChildDropDown(
                                    addressLayout, addresses, editText,
                                    mapParentDropDown,
                                    tag, false, address
                                )
                            }
                        }
                    }
                }
            } else {
                if (button != null) {
                    val btnAddShippingAddress =
                        button.findViewById<AppCompatButton>(R.id.save_address_btn)
                    btnAddShippingAddress.typeface =
                        Helper.sharedHelper.roundedRegularFontSFPro
                    btnAddShippingAddress.setOnClickListener(this)
                    userSharedPreferences!!.isArabicMode
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With map support only fields whose isVisible is exactly "1" get a row; without it every
     * select field does.
     */
    private fun drawDropDownUI(
        addressLayout: AddressLayout, optionsListJson: JsonObject?,
        addresses: List<Address>, address: Address, s: String?
    ) {
        try {
            if (userSharedPreferences!!.mapEnable) {
                if (address.isVisible != null && address.isVisible == "1") {
                    drawDropDownUICheck(addressLayout, optionsListJson, addresses, address, s)
                }
            } else {
                drawDropDownUICheck(addressLayout, optionsListJson, addresses, address, s)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds one select row and decides how its options are bound. A field without dependentTag
     * that another field names as its dependent is a child: its button is tagged for later lookup
     * and it gets no options now, because they come from the parent's choice. Every other select
     * field is bound from the country options.
     */
    private fun drawDropDownUICheck(
        addressLayout: AddressLayout, optionsListJson: JsonObject?,
        addresses: List<Address>, address: Address, s: String?
    ) {
        try {
            val view =
                getInflatedView(R.layout.item_new_address_input_select)
            val autoComTxt =
                view.findViewById<AutoCompleteTextView>(R.id.auto_com_add_new_address_input_field)
            val autoComBtn =
                view.findViewById<AppCompatImageButton>(R.id.img_add_new_address_input_drop_down)
            autoComTxt.typeface =
                Helper.sharedHelper.roundedRegularFontSFPro
            val autoComTvTitle = getTv(view, R.id.tv_add_new_address_input_auto_com_title)
            // bindData must run before binding, because it sets the field's tag that the
            // bottom-sheet map and findViewWithTag rely on.
            bindData(
                address, s,
                autoComTvTitle,
                autoComTxt,
                optionsListJson,
                getImgHint(view, R.id.iv_info_icon),
                false
            )
            containerAddress!!.addView(view)
            if (TextUtils.isEmpty(address.dependentTag)) {
                var flag = false
                for (address1 in addresses) {
                    if (address.tag == address1.dependentTag) {
                        flag = true
                        /*auto complete button tag added here to open the list*/
                        autoComBtn.tag = address.tag + "_btn"
                        break
                    }
                }
                // Standalone field: nobody depends on it and it depends on nobody, so its options
                // come straight from the country block.
                if (!flag) {
                    bindDataToParentDropDown(
                        addressLayout,
                        optionsListJson,
                        addresses,
                        address,
                        autoComTxt,
                        autoComBtn!!
                    )
                }
            } else {
                // A parent field takes its own list from the country block as well; the binding
                // does nothing if that block has no entry for its tag.
                bindDataToParentDropDown(
                    addressLayout,
                    optionsListJson,
                    addresses,
                    address,
                    autoComTxt,
                    autoComBtn!!
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the geocoded value that matches this field's tag and the current country: free-text
     * tags take the text directly, select tags go through setMapAddressValue. Skipped entirely in
     * make-default mode.
     */
    private fun countryFiledCheck(
        address: Address?,
        editText: EditText,
        optionsListJson: JsonObject?
    ) {
        if (!makeDefaultAddress) {
            try {
                // Sorted option names for this tag from the country block; when there is no block
                // or entry they stay null, and setMapAddressValue, once past its gate, clears the
                // field.
                var options: MutableList<String>? = null
                if (optionsListJson != null) {
                    val jsonObject: JsonObject = optionsListJson.asJsonObject
                    val advice: JsonElement? = jsonObject.get(address!!.tag)
                    if (advice != null) {
                        val adviceObject: JsonObject? = advice.asJsonObject
                        if (adviceObject != null) {
                            val mapParent = DynamicAddressHelper.toMap(adviceObject)
                            options = mapParent.mapToMutableList()
                            Collections.sort(options)
                        }
                    }
                }
                // The country switch mirrors UpdateAddressBasedOnCountry: OM uses address line and
                // city, KW uses area and street, any other code uses all four.
                if (mCountryCode.uppercase(Locale.getDefault()) == "OM") {
                    val tagName = address!!.tag
                    if (tagName.equals("address_line_1", ignoreCase = true)) {
                        editText.setText(mAddressValue)
                    } else if (tagName.equals("city", ignoreCase = true)) {
                        setMapAddressValue(editText, options, mCityValue, optionsListJson, address)
                    }
                } else if (mCountryCode.uppercase(Locale.getDefault()) == "KW") {
                    val tagName = address!!.tag
                    if (tagName.equals("region_area", ignoreCase = true)) {
                        setMapAddressValue(editText, options, mAreaValue, optionsListJson, address)
                    } else if (tagName.equals("addr_street", ignoreCase = true)) {
                        editText.setText(mStreetValue)
                    }
                } else {
                    val tagName = address!!.tag
                    if (tagName.equals("address_line_1", ignoreCase = true)) {
                        editText.setText(mAddressValue)
                    } else if (tagName.equals("region_area", ignoreCase = true)) {
                        setMapAddressValue(editText, options, mAreaValue, optionsListJson, address)
                    } else if (tagName.equals("city", ignoreCase = true)) {
                        setMapAddressValue(editText, options, mCityValue, optionsListJson, address)
                    } else if (tagName.equals("addr_street", ignoreCase = true)) {
                        editText.setText(mStreetValue)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Puts a geocoded value into a select field only when it matches one of the options, ignoring
     * case, and then rebinds the field's dependent child; with no match the field and its child
     * end up empty.
     */
    private fun setMapAddressValue(
        editText: EditText,
        options: MutableList<String>?,
        mapValue: String?,
        optionsListJson: JsonObject?,
        mAddress: Address?
    ) {
        if (!isMapEditing) return
        if (options != null && options.isNotEmpty()) {
            // Each option before the match clears the field, and the match sets it and stops: with
            // options ["Alpha","Beta"] and value "beta", the field is cleared, then set to "Beta".
            // An empty value leaves the text untouched.
            for (i in options) {
                if (mapValue != null && mapValue.isNotEmpty()) {
                    if (mapValue.equals(i, ignoreCase = true)) {
                        editText.setText(i)
                        // A fresh row is inflated only to supply a button argument; it is never
                        // added to the screen.
                        val view =
                            getInflatedView(R.layout.item_new_address_input_select)
                        val autoComBtn =
                            view.findViewById<AppCompatImageButton>(R.id.img_add_new_address_input_drop_down)
                        bindDataToParentDropDown(
                            this.addressLayout,
                            optionsListJson,
                            addressList,
                            mAddress,
                            editText as AutoCompleteTextView,
                            autoComBtn!!
                        )
                        val tagCurrentName = editText.tag as String
                        if (!TextUtils.isEmpty(tagCurrentName)) {
                            // The field's dependent child, looked up through its dependentTag; the
                            // child steps are skipped when there is none.
                            val oldTag = addressList!!.firstOrNull { it.tag == tagCurrentName }?.dependentTag ?: ""
                            if (!TextUtils.isEmpty(oldTag)) {
                                val textData = containerAddress!!
                                    .findViewWithTag<View>(oldTag) as EditText?
                                if (textData is AutoCompleteTextView) {
                                    val textValue =
                                        textData.text.toString()
                                    // A filled child is kept only when the matched option equals
                                    // oldArea; otherwise it is cleared, since it belonged to
                                    // another parent value.
                                    if (!textValue.isEmpty()) {
                                        setBlockState = true
                                        if (!TextUtils.isEmpty(oldArea) &&
                                            oldArea.equals(i, ignoreCase = true)
                                        ) {
                                            textData.setText(textValue)
                                        } else {
                                            textData.setText("")
                                        }
                                    }
                                    // Rebinds the child options for the matched option, passing
                                    // setBlockState false.
                                    bindDataToChildDropDown(
                                        this@AddNewAddressActivity.addressLayout,
                                        addressList, editText, mapParentDropDown, i, false, null
                                    )
                                }
                            }
                        }
                        break
                    } else {
                        editText.setText("")
                    }
                }
            }
        } else {
            // No option list to match against, so the field is cleared.
            editText.setText("")
        }
        // An empty field leaves its child without a valid parent, so the child is cleared and
        // given an empty adapter.
        if (editText.text.isEmpty()) {
            val tagCurrentName = editText.tag as String
            if (!TextUtils.isEmpty(tagCurrentName)) {
                val oldTag = addressList!!.firstOrNull { it.tag == tagCurrentName }?.dependentTag ?: ""
                if (!TextUtils.isEmpty(oldTag)) {
                    val textData = containerAddress!!
                        .findViewWithTag<View>(oldTag) as EditText
                    textData.setText("")

                    val adapter =
                        ArrayAdapter(
                            this,
                            R.layout.simple_dropdown_item_1,
                            ArrayList<String>()
                        )
                    (textData as AutoCompleteTextView).setAdapter(adapter)
                }
            }
        }
    }

    // Binds the bottom sheet options of a drop down that has no parent
    private fun bindDataToParentDropDown(
        addressLayout: AddressLayout?,
        optionsListJson: JsonObject?,
        addresses: List<Address>?,
        address: Address?,
        autoComTxt: AutoCompleteTextView,
        autoComBtn: AppCompatImageButton
    ) {
        // Creates the field's bottom sheet once, from the options object under its tag, and sets a
        // touch listener that opens it. Every failure here is logged and skipped.
        try {
            val jsonObject: JsonObject = optionsListJson!!.asJsonObject
            val tagName = address!!.tag
            val advice: JsonElement? = jsonObject[tagName]
            try {
                if (jsonObject.has(tagName) && autoComTxt.tag != null) {
                    // A field that already has a sheet is left alone, so repeat calls keep the
                    // sheet already stored.
                    if (!dropDownBottomSheetAddressMap!!.containsKey(autoComTxt.tag as String)) {
                        val adviceJson: JsonObject? = advice!!.asJsonObject

                        val mapParent = DynamicAddressHelper.toMap(adviceJson!!)
                        val options = mapParent.mapToMutableList()
                        options.sort()

                        val bundle = Bundle()
                        val fragment1 = DropDownBottomSheetAddress(this)
                        // The sheet receives the sorted option names, with the field's hint text
                        // as its title.
                        bundle.putStringArrayList("data", ArrayList(options))
                        bundle.putString("title", address.hintText)
                        fragment1.arguments = bundle
                        // Set at bind time; the touch listener sets it again so itemSelected knows
                        // which field the sheet belongs to.
                        selectedTag = address.tag
                        dropDownBottomSheetAddressMap!![autoComTxt.tag as String] = fragment1
                        /* autocomplete on touch listener for loading list items and show dialog if it is not showing*/

                        autoComTxt.setOnTouchListener { _, _ ->
                            if (dropDownBottomSheetAddressMap!!.containsKey(autoComTxt.tag)) {
                                try {
                                    val dropDownFragment =
                                        dropDownBottomSheetAddressMap!![autoComTxt.tag]
                                    // Checking isAdded keeps repeated touches from showing the
                                    // same sheet twice.
                                    if (!dropDownFragment!!.isAdded) {
                                        val fragment: DialogFragment? =
                                            dropDownBottomSheetAddressMap!![autoComTxt.tag]
                                        fragment?.showNow(
                                            supportFragmentManager,
                                            "DropDownBottomSheetAddress"
                                        )
                                    }
                                    selectedView = autoComTxt
                                    selectedTag = address.tag
                                } catch (e: Exception) {
                                }
                            }
                            // Returning false lets the touch continue to the view's normal
                            // handling.
                            false
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // Fills the child drop down that depends on the given parent drop down
    private fun bindDataToChildDropDown(
        addressLayout: AddressLayout?,
        addresses: List<Address>?,
        mAutoComTxt: AutoCompleteTextView,
        mapParentDropDown: Map<String, JsonObject>?,
        tmpData: String,
        setBlockState: Boolean,
        addressTemp: Address?
    ) {
        // Fills the options of the field below tmpData, the chosen parent value, and wires its
        // sheet and button; any failure is logged. setBlockState here is the parameter, which
        // shadows the field of the same name.
        try {
            val tagName = mAutoComTxt.tag as String
            // With no adapter yet, the field's own tag is used, so the lookups below start on the
            // field itself; once an adapter is set, the dependent field's tag is used.
            var mTag: String = if (mAutoComTxt.adapter != null) {
                addresses!!.firstOrNull { it.tag == tagName }?.dependentTag ?: ""
            } else {
                tagName
            }
            var autoComTxtChild: AutoCompleteTextView? =
                containerAddress!!.findViewWithTag(mTag)
            var autoComBtn: AppCompatImageButton? =
                containerAddress!!.findViewWithTag(mTag + "_btn")
            if (autoComTxtChild != null) {
                // A new address, or a caller passing setBlockState true, clears the child so it
                // cannot keep a value from another parent; an edit keeps its saved value.
                if (!isToEditAddress || setBlockState) {
                    autoComTxtChild.setText("")
                }

                var optionsListJsonTemp: MutableList<String>? = null
                try {
                    // First source: mapParentDropDown, by parent value and then by tag.
                    optionsListJsonTemp =
                        mapParentDropDown?.get(tmpData)?.get(mTag).jsonElementToList()
                    if (optionsListJsonTemp!!.isEmpty()) {
                        // Second source: top-level arrays of the response named by tag, each
                        // element keyed by a parent value. With "city": [{"North": ["A","B"]}] and
                        // field text "North", the options become ["A","B"]; the last matching
                        // element wins.
                        val addressBlock = addressBlockJson
                        if (addressBlock != null && addressBlock.has(mTag)) {
                            val areaZoneArray = addressBlock.getJSONArray(mTag)
                            val textAreaState = mAutoComTxt.text.toString().trim { it <= ' ' }
                            for (j in 0 until areaZoneArray.length()) {
                                if (areaZoneArray.getJSONObject(j).has(textAreaState)) {
                                    val zoneArray = areaZoneArray.getJSONObject(j).getJSONArray(textAreaState)
                                    optionsListJsonTemp =
                                        zoneArray.jsonArrayToList()
                                }
                            }
                        }
                    }
                    // Last source: the parent's own entry, where the tag holds either an object
                    // whose keys are the options or an array of objects keyed by the parent value.
                    // mTag moves to the field's dependent tag when it has one.
                    if (optionsListJsonTemp!!.isEmpty()) {
                        mTag = addresses!!.firstOrNull { it.tag == tagName }?.dependentTag ?: mTag
                        // Options of a drop down without dependent are read from the parent's data
                        val jsonObjectTemp = JSONObject(mapParentDropDown?.get(tmpData).toString())
                        if (optionsListJsonTemp!!.isEmpty() && jsonObjectTemp.has(mTag)) {
                            val options = jsonObjectTemp.get(mTag)
                            if (options is JSONObject) {
                                for (keyOptions in options.keys()) {
                                    optionsListJsonTemp!!.add(keyOptions)
                                }
                            } else if (options is JSONArray) {
                                val areaZoneArray = jsonObjectTemp.getJSONArray(mTag)
                                for (j in 0 until areaZoneArray.length()) {
                                    if (areaZoneArray.getJSONObject(j).has(tmpData)) {
                                        val zoneArray = areaZoneArray.getJSONObject(j).getJSONArray(tmpData)
                                        optionsListJsonTemp =
                                            zoneArray.jsonArrayToList()
                                    }
                                }
                            }
                        }
                        // The view found first takes tmpData as its text, and the child references
                        // then move to the views under the new mTag.
                        autoComTxtChild!!.setText(tmpData)
                        autoComTxtChild = containerAddress!!.findViewWithTag(mTag)
                        autoComBtn = containerAddress!!.findViewWithTag(mTag + "_btn")
                    }

                    //for child set to auto complete view
                    Collections.sort(optionsListJsonTemp!!, MyComparator())
                    // The child's sheet, sorted with MyComparator, replaces any earlier sheet
                    // under the child's tag.
                    val bundle = Bundle()
                    val fragment1 = DropDownBottomSheetAddress(this)
                    bundle.putStringArrayList("data", ArrayList(optionsListJsonTemp!!))
                    bundle.putString("title", addressTemp!!.hintText)
                    fragment1.arguments = bundle
                    dropDownBottomSheetAddressMap!![autoComTxtChild!!.tag as String] = fragment1
                    // A single option is filled in at once.
                    if (optionsListJsonTemp!!.size == 1) {
                        autoComTxtChild.setText(optionsListJsonTemp!![0])
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The arrow button opens the adapter dropdown, not the bottom sheet.
                if (autoComBtn != null) {
                    val dropDownView = autoComTxtChild
                    autoComBtn.setOnClickListener {
                        dropDownView!!.showDropDown()
                    }
                }

                // dependentChildDic is copied, given the trimmed parent value as a key, and
                // assigned back; a null dictionary stays null.
                val dependentDicTemp = addressLayout?.dependentChildDic?.toMutableMap()
                if (dependentDicTemp != null) {
                    dependentDicTemp[tmpData.trim { it <= ' ' }] = optionsListJsonTemp.orEmpty()
                }
                addressLayout?.dependentChildDic = dependentDicTemp

                // Empty child: its own dependent field is cleared and given a sheet built from the
                // same option list.
                if (autoComTxtChild!!.text.toString().isEmpty()) {
                    if (!TextUtils.isEmpty(mTag)) {
                        val dependentTags = addressList!!.firstOrNull { it.tag == mTag }?.dependentTag ?: ""
                        val dependentChild: AutoCompleteTextView? =
                            containerAddress!!.findViewWithTag(dependentTags)
                        containerAddress!!.findViewWithTag<AppCompatImageButton>(dependentTags + "_btn")
                        ArrayAdapter(this, R.layout.simple_dropdown_item_1, ArrayList<String>())
                        if (dependentChild != null) {
                            val fragment1 = DropDownBottomSheetAddress(this)
                            val bundle = Bundle()
                            bundle.putStringArrayList("data", ArrayList(optionsListJsonTemp))
                            bundle.putString("title", addressTemp!!.hintText)
                            fragment1.arguments = bundle
                            dropDownBottomSheetAddressMap!![dependentChild.tag as String] = fragment1
                            dependentChild.setText("")
                        }
                    }
                } else if (!TextUtils.isEmpty(mTag)) {
                    // Filled child: the next field down gets options from addr_block for the
                    // child's text, as both an adapter and a sheet, and the pair is recorded in
                    // dependentChildDic.
                    val dependentTags = addressList!!.firstOrNull { it.tag == mTag }?.dependentTag ?: ""
                    val dependentChild = containerAddress!!
                        .findViewWithTag<AutoCompleteTextView>(dependentTags)
                    containerAddress!!.findViewWithTag<AppCompatImageButton>(dependentTags + "_btn")
                    var optionsListJsonTemp2: MutableList<String> = ArrayList()
                    val addressBlock = addressBlockJson
                    if (addressBlock != null && addressBlock.has(dependentTags)) {
                        val areaZoneArray = addressBlock.getJSONArray(dependentTags)
                        val textAreaState = (containerAddress!!.findViewWithTag<View>(mTag) as AutoCompleteTextView).text.toString().trim { it <= ' ' }
                        for (j in 0 until areaZoneArray.length()) {
                            if (areaZoneArray.getJSONObject(j).has(textAreaState)) {
                                val zoneArray = areaZoneArray.getJSONObject(j).getJSONArray(textAreaState)
                                optionsListJsonTemp2 =
                                    zoneArray.jsonArrayToList()
                            }
                        }
                    }
                    //sort city list
                    Collections.sort(optionsListJsonTemp2, MyComparator())
                    val adapterMain = ArrayAdapter(
                        this,
                        R.layout.simple_dropdown_item_1,
                        optionsListJsonTemp2
                    )
                    dependentChild.setAdapter(adapterMain)
                    val fragment1 = DropDownBottomSheetAddress(this)
                    val bundle = Bundle()
                    bundle.putStringArrayList("data", ArrayList(optionsListJsonTemp2))
                    bundle.putString("title", addressTemp!!.hintText)
                    fragment1.arguments = bundle
                    dropDownBottomSheetAddressMap!![dependentChild.tag as String] =
                        fragment1
                    val autoComTxtStateTemp =
                        containerAddress!!.findViewWithTag<View>(mTag) as AutoCompleteTextView
                    val dependentDic = addressLayout?.dependentChildDic?.toMutableMap()
                    if (dependentDic != null) {
                        dependentDic[autoComTxtStateTemp.text.toString()
                            .trim { it <= ' ' }] = optionsListJsonTemp2
                    }
                    addressLayout?.dependentChildDic = dependentDic
                    // A single option is filled in and spends the one-shot edit flag. Otherwise
                    // the field is cleared, unless the flag is still set, in which case the saved
                    // text stays and the flag is spent.
                    if (optionsListJsonTemp2.size == 1) {
                        dependentChild.setText(optionsListJsonTemp2[0])
                        isToEditAddressTemp = false
                    } else if (!isToEditAddressTemp) {
                        dependentChild.setText("")
                    } else {
                        isToEditAddressTemp = false
                    }
                    if (optionsListJsonTemp2.isNotEmpty()) {
                        // A no-op focus listener replaces any earlier one; the sheet opens only on
                        // touch, and only when there are options.
                        dependentChild.onFocusChangeListener =
                            View.OnFocusChangeListener { _, _ -> }
                        dependentChild.setOnTouchListener { _, _ ->
                            if (dropDownBottomSheetAddressMap!!.containsKey(dependentChild.tag)) {
                                try {
                                    val dropDownFragment =
                                        dropDownBottomSheetAddressMap!![dependentChild.tag]
                                    if (!dropDownFragment!!.isAdded) {
                                        val fragment: DialogFragment? =
                                            dropDownBottomSheetAddressMap!![dependentChild.tag]
                                        fragment?.showNow(
                                            supportFragmentManager,
                                            "DropDownBottomSheetAddress"
                                        )
                                    }
                                    selectedView = dependentChild
                                    selectedTag = dependentChild.tag as? String
                                } catch (e: Exception) {
                                }
                            }
                            false
                        }
                    }
                }
                // The child's touch listener opens whatever sheet is stored under its tag at that
                // moment.
                val touchedView = autoComTxtChild
                touchedView.setOnTouchListener { _, _ ->
                    if (dropDownBottomSheetAddressMap!!.containsKey(touchedView.tag)) {
                        try {
                            val dropDownFragment =
                                dropDownBottomSheetAddressMap!![touchedView.tag]
                            if (!dropDownFragment!!.isAdded) {
                                val fragment: DialogFragment? =
                                    dropDownBottomSheetAddressMap!![touchedView.tag]
                                fragment?.showNow(
                                    supportFragmentManager,
                                    "DropDownBottomSheetAddress"
                                )
                            }
                            selectedView = touchedView
                            selectedTag = touchedView.tag as? String
                        } catch (e: Exception) {
                        }
                    }
                    false
                }
            }
            // This no-op focus listener also replaces any earlier one on the child.
            autoComTxtChild!!.onFocusChangeListener =
                View.OnFocusChangeListener { _, _ -> }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps the base class's blocking loader so a failure only logs.
     */
    fun showProgress() {
        try {
            startLoadingBlockUI()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counterpart of showProgress; hides the blocking loader, logging any failure.
     */
    fun hideProgress() {
        try {
            stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true when the value is invalid, after showing the field's error message; callers
     * stop on true. A select field fails only if its view is empty, and make-default mode never
     * fails here.
     */
    private fun validateParentChildDropDownData(
        address: Address,
        name: String?,
        textData: String,
        view: View?
    ): Boolean {
        return try {
            if (makeDefaultAddress) {
                //no needs to show error msg
                return false
            }
            if (address.viewType == "select") {
                val editText = view as EditText
                if (editText.text.toString().isEmpty()) {
                    val errMsg = address.errorMessage
                    showToast(errMsg)
                    return true
                }
                return false
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Collects each field's text by tag in addressList order, validates it, and sends the result
     * to the presenter, as an update when editing or as a new address. The first failure shows its
     * message, hides progress, finishes in make-default mode and returns without sending.
     */
    private fun saveAddress() {
        try {
            if (!makeDefaultAddress) {
                showProgress()
            }
            val jsonObject = JsonObject()
            for (i in addressList!!.indices) {
                val address = addressList!![i]
                val name = address.tag
                val view = containerAddress!!.findViewWithTag<View>(name)
                // AutoCompleteTextView is an EditText, so both branches read the text; a field
                // with no row reads as empty.
                val textData: String = when (view) {
                    is AutoCompleteTextView -> {
                        view.text.toString()
                    }
                    is EditText -> {
                        view.text.toString()
                    }
                    else -> {
                        ""
                    }
                }

                // With map support only fields whose isVisible is "1" are sent; a null or other
                // value leaves the key out entirely.
                if (userSharedPreferences!!.mapEnable) {
                    if (address.isVisible != null) {
                        if (isVisible(address.isVisible)) {
                            try {
                                if (!TextUtils.isEmpty(textData)) {
                                    // The trimmed text is what gets validated and sent.
                                    val d = textData.trim { it <= ' ' }
                                    BTQLogger.d(d)
                                    //Validation for parent or child's drop down
                                    if (validateParentChildDropDownData(address, name, d, view)) {
                                        hideProgress()
                                        // In make-default mode there is no visible form to
                                        // correct, so the screen closes.
                                        if (makeDefaultAddress) {
                                            finish()
                                        }
                                        return
                                    }
                                    //Check Address Length
                                    if (isValidLength(address, d)) {
                                        hideProgress()
                                        if (makeDefaultAddress) {
                                            finish()
                                        }
                                        return
                                    }
                                    // The regex check runs only for fields with a hint image, the
                                    // same fields bindData gives a regex input filter.
                                    if (address.hintImage != null && address.hintImage!!.isNotEmpty()) {
                                        val pattern = address.validation?.pattern
                                        val errorMsg = address.validation?.message
                                        if (validateHintText(d, pattern, errorMsg)) {
                                            hideProgress()
                                            if (makeDefaultAddress) {
                                                finish()
                                            }
                                            return
                                        }
                                    }
                                    jsonObject.addProperty(name, d)
                                } else {
                                    // An empty field fails only when isRequired is exactly "1";
                                    // otherwise it is sent as an empty string.
                                    if (isRequired(address.isRequired)) {
                                        val errMsg = address.errorMessage
                                        showToast(errMsg)
                                        hideProgress()
                                        if (makeDefaultAddress) {
                                            finish()
                                        }
                                        return
                                    }
                                    jsonObject.addProperty(name, "")
                                }
                            } catch (e: Exception) {
                                // An exception drops just this field from the request, and the
                                // loop goes on.
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    // Without map support every field is checked the same way, whatever its
                    // visibility.
                    try {
                        if (!TextUtils.isEmpty(textData)) {
                            val d = textData.trim { it <= ' ' }
                            BTQLogger.d(d)
                            //Validation for parent or child's drop down
                            if (validateParentChildDropDownData(address, name, d, view)) {
                                hideProgress()
                                if (makeDefaultAddress) {
                                    finish()
                                }
                                return
                            }
                            //Check Address Length
                            if (isValidLength(address, d)) {
                                hideProgress()
                                if (makeDefaultAddress) {
                                    finish()
                                }
                                return
                            }
                            if (address.hintImage != null && address.hintImage!!.isNotEmpty()) {
                                val pattern = address.validation?.pattern
                                val errorMsg = address.validation?.message
                                if (validateHintText(d, pattern, errorMsg)) {
                                    hideProgress()
                                    if (makeDefaultAddress) {
                                        finish()
                                    }
                                    return
                                }
                            }
                            jsonObject.addProperty(name, d)
                        } else {
                            if (isRequired(address.isRequired)) {
                                val errMsg = address.errorMessage
                                showToast(errMsg)
                                hideProgress()
                                if (makeDefaultAddress) {
                                    finish()
                                }
                                return
                            }
                            jsonObject.addProperty(name, "")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Fixed keys go after the fields; the default-shipping flag is always "1".
            jsonObject.addProperty("country_id", userSharedPreferences!!.countryCode())
            jsonObject.addProperty("lang", userSharedPreferences!!.countryLanguageCode())
            jsonObject.addProperty("is_default_shipping", "1")
            // Null coordinates are stored as JSON null.
            jsonObject.addProperty("latitude", lat)
            jsonObject.addProperty("longitude", lng)
            // A guest's email is decrypted from preferences and sent as customer_email.
            if (userSharedPreferences!!.isGuestUserLogin) {
                val asString = Helper.sharedHelper.decryptPrefsString(Helper.ENC_KEY_1, applicationContext)
                jsonObject.addProperty("customer_email", asString)
            }
            if (!jsonObject.has("lastname")) { // lastname is always sent, empty if not filled
                jsonObject.addProperty("lastname", "")
            }
            // Editing sends the saved entity_id as address_id and calls updateAddress; adding
            // calls addAddress. Results come back in onSaveAddressSuccessfully or
            // onSaveAddressFailed.
            if (isToEditAddress) {
                jsonObject.addProperty("address_id", getTagString("entity_id"))
                presenter!!
                    .updateAddress(userSharedPreferences!!, jsonObject, this)
            } else {
                presenter!!.addAddress(userSharedPreferences!!, jsonObject, this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideProgress()
        }
    }

    /**
     * Handles the save response, where address is the request that was sent. Guests also keep the
     * address in local preferences; on success the screen posts a refresh for the address list,
     * returns RESULT_OK and finishes.
     */
    override fun onSaveAddressSuccessfully(body: ResponseBody, address: JsonObject) {
        try {
            val jsonObject = JSONObject(body.string())
            // A missing status counts as "error"; only the exact text "Success" is treated as
            // success.
            val status = if (jsonObject.has("status")) {
                jsonObject.getString("status")
            } else "error"
            // A missing message throws JSONException, which is caught and only hides the progress
            // UI.
            val message = jsonObject.getString("message")
            if (status == "Success") {
                if (userSharedPreferences!!.isGuestUserLogin) {
                    showToast(message)
                    val addID: String
                    if (isToEditAddress) {
                        addID = getTagString("entity_id")
                        val jsonUpdate = prepareJsonToSave(address, addID)
                        // The guest copy is rebuilt from the sent request with the saved id and
                        // replaces the stored entry.
                        val isUpdated = GuestUserHelper.editAddress(
                            userSharedPreferences!!,
                            jsonUpdate, addID
                        )
                        // If the local edit fails the screen stays open; progress is hidden at the
                        // end.
                        if (isUpdated) {
                            val messexMyAddress = MesssageEvent.MyAddressRefresh()
                            messexMyAddress.isToMyAddressUI = true
                            EventBus.getDefault().post(messexMyAddress)
                            setResult(Activity.RESULT_OK, Intent())
                            finish()
                        }
                    } else {
                        // A new guest address takes its id from the response before being stored
                        // locally.
                        addID = jsonObject.getString("address_id")
                        addAddressToLocal(address, addID)
                        val messexMyAddress = MesssageEvent.MyAddressRefresh()
                        messexMyAddress.isToMyAddressUI = true
                        EventBus.getDefault().post(messexMyAddress)
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    }
                    // finish only schedules closing, so this tracking still runs.
                    try {
                        val language = if (userSharedPreferences!!.isArabicMode) "ar" else "en"
                        val countryCode =
                            userSharedPreferences!!.countryCode()?.lowercase(Locale.getDefault())
                        analyticsHandler.firebaseBTQAnalytics?.addressAddedEventTracking(addID, countryCode, language)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    showToast(message)
                    // Signed-in users keep nothing locally; the id is only used for tracking.
                    val addID: String = if (isToEditAddress) {
                        getTagString("entity_id")
                    } else {
                        jsonObject.getString("address_id")
                    }
                    try {
                        val language = if (userSharedPreferences!!.isArabicMode) "ar" else "en"
                        val countryCode =
                            userSharedPreferences!!.countryCode()?.lowercase(Locale.getDefault())
                        analyticsHandler.firebaseBTQAnalytics?.addressAddedEventTracking(addID, countryCode, language)
                        val languageCode =
                            userSharedPreferences!!.countryCode()?.lowercase(Locale.getDefault())
                        val mGender = userSharedPreferences!!.keyGenderKey
                        val addAddressModelInsider = AddAddressModelMapper
                            .mapToAddAddressModel(
                                addID, languageCode, language, "Add Shipping Address",
                                userSharedPreferences!!, mGender, userSharedPreferences!!.keyGender
                            )
                        analyticsHandler.insiderAnalytics?.trackAddAddressEvent(addAddressModelInsider)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val messex = MesssageEvent.MyAddressRefresh()
                    messex.isToMyAddressUI = true
                    EventBus.getDefault().post(messex)
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                    return
                }
            } else if (status == "error") {
                hideProgress()
                showToast(message)
            }
            hideProgress()
        } catch (e: JSONException) {
            e.printStackTrace()
            hideProgress()
        } catch (e: IOException) {
            e.printStackTrace()
            hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
            hideProgress()
        }
    }

    /**
     * Stores a new guest address: updates the stored list when one exists, otherwise creates it.
     */
    @Throws(JSONException::class)
    private fun addAddressToLocal(jsonObject: JsonObject, addressId: String) {
        try {
            val jsonUpdate: JSONObject = prepareJsonToSave(jsonObject, addressId)
            // The org.json object becomes a Gson tree by serialising it to text and parsing it
            // back.
            val jsonObjectUpdate =
                Gson().fromJson(jsonUpdate.toString(), JsonObject::class.java)
            val addressDataSaved = userSharedPreferences!!.guestUserAddress
            if (!TextUtils.isEmpty(addressDataSaved)) {
                updateGuestUserAddressLocal(jsonObjectUpdate, addressId, addressDataSaved ?: "")
            } else {
                addGuestUserAddressLocal(jsonObjectUpdate)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Turns the flat request into the labelled shape kept for guest addresses: each key becomes an
     * object with value, label, sort_order and is_visible, the same "value" shape getTagString
     * reads when editing. Fixed entries for id, country, default flag and coordinates follow.
     */
    @Throws(JSONException::class)
    private fun prepareJsonToSave(jsonObject: JsonObject, addressId: String): JSONObject {
        val jsonUpdate = JSONObject()
        var key: String
        var value: String
        var tag: String
        var isVisible: String
        // sort_order counts from 0 in key order; three labelled fields get 0, 1 and 2.
        var countId = -1
        var lat = ""
        var lng = ""
        try {
            val keySet = jsonObject.keySet()
            for (count in keySet) {
                try {
                    key = count
                    // A non-primitive value, such as a null coordinate, throws here and the key is
                    // skipped, so that coordinate stays empty.
                    value = jsonObject[key].asJsonPrimitive.asString
                    tag = getTagValue(key)
                    isVisible = getVisibilityValue(key)
                    if (key == "latitude") {
                        lat = value
                    } else if (key == "longitude") {
                        lng = value
                    }
                    // Keys with no field of that tag, or with an empty label, are left out;
                    // latitude and longitude are still captured above.
                    if (!TextUtils.isEmpty(tag)) {
                        val jsonObjectData = JSONObject()
                        jsonObjectData.put("value", value)
                        jsonObjectData.put("label", tag)
                        countId++
                        jsonObjectData.put("sort_order", countId)
                        jsonObjectData.put("is_visible", isVisible)
                        jsonUpdate.put(key, jsonObjectData)
                    }
                } catch (ignore: Exception) {
                }
            }
            // Fixed entries carry sort_order false rather than a number.
            val jsonAddID = JSONObject()
            jsonAddID.put("value", addressId)
            jsonAddID.put("label", "")
            jsonAddID.put("sort_order", false)
            jsonUpdate.put("entity_id", jsonAddID)
            val jsonCountryId = JSONObject()
            jsonCountryId.put("value", userSharedPreferences!!.countryCode())
            jsonCountryId.put("label", "Country")
            jsonCountryId.put("sort_order", false)
            jsonUpdate.put("country_id", jsonCountryId)
            // The country name is the display name of a locale built from the country code, in the
            // device's default language.
            val locale = Locale("", userSharedPreferences!!.countryCode())
            val jsonCountryName = JSONObject()
            jsonCountryName.put("value", locale.displayCountry)
            jsonCountryName.put("label", "")
            jsonCountryName.put("sort_order", false)
            jsonUpdate.put("country_name", jsonCountryName)
            val jsonIsDefaultShipping = JSONObject()
            jsonIsDefaultShipping.put("value", "1")
            jsonIsDefaultShipping.put("label", "")
            jsonIsDefaultShipping.put("sort_order", false)
            jsonUpdate.put("is_default_shipping", jsonIsDefaultShipping)
            val jsonLat = JSONObject()
            jsonLat.put("value", lat)
            jsonLat.put("label", "")
            jsonLat.put("sort_order", false)
            jsonUpdate.put("latitude", jsonLat)
            val jsonLng = JSONObject()
            jsonLng.put("value", lng)
            jsonLng.put("label", "")
            jsonLng.put("sort_order", false)
            jsonUpdate.put("longitude", jsonLng)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonUpdate
    }

    /**
     * Label of the first field with this tag; empty when none matches or the list is missing.
     */
    private fun getTagValue(key: String): String {
        try {
            for (n in addressList!!.indices) {
                val address = addressList!![n]
                if (address.tag == key) {
                    return address.lableText ?: ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * First field with this tag, or null.
     */
    private fun getAddressByTag(tag: String?): Address? {
        try {
            for (n in addressList!!.indices) {
                val address = addressList!![n]
                if (address.tag == tag) {
                    return address
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * isVisible of the first field with this tag, or empty.
     */
    private fun getVisibilityValue(key: String): String {
        try {
            for (n in addressList!!.indices) {
                val address = addressList!![n]
                if (address.tag == key) {
                    return address.isVisible ?: ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Writes a fresh stored list with one group for the current country code holding this address
     * and the profile email, replacing whatever was stored.
     */
    private fun addGuestUserAddressLocal(jsonObjectUpdate: JsonObject) {
        try {
            val guestUserAddressList = GuestUserAddressList()
            val guestUserAddressLists: MutableList<GuestUserAddressList.GuestUserAddress> =
                ArrayList()
            val guestUserAddress = guestUserAddressList.GuestUserAddress()
            val guestUserAddressData = ArrayList<JsonObject>()
            guestUserAddressData.add(jsonObjectUpdate)
            guestUserAddress.addressList = guestUserAddressData
            guestUserAddress.lang = userSharedPreferences!!.countryCode()
            guestUserAddressLists.add(guestUserAddress)
            guestUserAddressList.address = guestUserAddressLists
            guestUserAddressList.email = profileSharedPreferences!!.emailId
            val guestUserAddressStr = Gson().toJson(guestUserAddressList)
            userSharedPreferences!!.setGuestUserAddress(guestUserAddressStr)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds or replaces a guest address in the stored list. Within each group whose lang equals the
     * current country code and whose list is not empty, an entry with the same entity_id is
     * replaced, else the address is appended, and it is then made default. With no such group a
     * new group holding only this address is added.
     */
    private fun updateGuestUserAddressLocal(
        jsonObjectUpdate: JsonObject, addressId: String,
        addressDataSaved: String
    ) {
        try {
            val guestUserAddressList: GuestUserAddressList =
                Gson().fromJson(addressDataSaved, GuestUserAddressList::class.java)
            val addresses = guestUserAddressList.address
            if (addresses != null) {
                var isNew = true
                for (data in addresses) {
                    if (data!!.lang == userSharedPreferences!!.countryCode()) {
                        val addressArray = data.addressList
                        if (addressArray != null && addressArray.isNotEmpty()) {
                            for (j2 in 0 until addressArray.size) {
                                try {
                                    val jsonObject = addressArray[j2]
                                    // Entries are matched on entity_id.value; an entry without it
                                    // throws and is skipped.
                                    if (jsonObject.getAsJsonObject("entity_id")
                                            .get("value").asJsonPrimitive.asString == addressId
                                    ) {
                                        addressArray[j2] = jsonObjectUpdate
                                        guestUserAddressList.address = addresses
                                        val guestUserAddressStrTemp: String =
                                            Gson().toJson(guestUserAddressList)
                                        userSharedPreferences!!
                                            .setGuestUserAddress(guestUserAddressStrTemp)
                                        GuestUserHelper.makeDefaultAddress(userSharedPreferences!!, addressId)
                                        isNew = false
                                        break
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // No entry had this id, so the address is appended to the group.
                            if (isNew) {
                                addressArray.add(jsonObjectUpdate)
                                guestUserAddressList.address = addresses
                                val guestUserAddressStrTemp: String =
                                    Gson().toJson(guestUserAddressList)
                                userSharedPreferences!!.setGuestUserAddress(guestUserAddressStrTemp)
                                GuestUserHelper.makeDefaultAddress(userSharedPreferences!!, addressId)
                                isNew = false
                            }
                        }
                    }
                }
                // Handled inside an existing group, so no new group is made.
                if (!isNew) {
                    return
                }
            }
            // A new group for this country; this path does not call makeDefaultAddress.
            val guestUserAddress = guestUserAddressList.GuestUserAddress()
            val guestUserAddressData = ArrayList<JsonObject>()
            guestUserAddressData.add(jsonObjectUpdate)
            guestUserAddress.addressList = guestUserAddressData
            guestUserAddress.lang = userSharedPreferences!!.countryCode()
            addresses?.add(guestUserAddress)
            guestUserAddressList.address = addresses
            val guestUserAddressStr = Gson().toJson(guestUserAddressList)
            userSharedPreferences!!.setGuestUserAddress(guestUserAddressStr)
            BTQLogger.d("hello")
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows msg in the custom toast layout, spread across the screen's width near the bottom.
     */
    fun showToast(msg: String?) {
        val toast = Toast(applicationContext)
        val mInflater = LayoutInflater.from(applicationContext)
        val view = mInflater.inflate(R.layout.toast_layout, null)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = msg
        tvMessage.typeface = Helper.sharedHelper.roundedLightFontSFPro
        // The offset is the screen height divided by 13.75; a 2200-pixel screen puts it 160 pixels
        // above the bottom.
        toast.setGravity(
            Gravity.FILL_HORIZONTAL or Gravity.BOTTOM,
            0,
            (applicationContext.resources.displayMetrics.heightPixels / 13.75).toInt()
        )
        toast.view = view
        toast.show()
    }

    /**
     * Returns true when the length is invalid, after showing the field's error message. limit is
     * "max" or "min,max": "8,10" allows 8 to 10 characters and "10" allows up to 10.
     */
    private fun isValidLength(address: Address, data: String): Boolean {
        try {
            var limit = address.limit
            if (limit != null) {
                var minLimit = ""
                val limitArr = limit.split(",").toTypedArray()
                if (limitArr.size > 1) {
                    minLimit = limitArr[0]
                    limit = limitArr[1]
                }
                if (!TextUtils.isEmpty(minLimit)) {
                    val lengthMin = Integer.valueOf(minLimit)
                    // Phone fields with a minimum also reject a leading 0.
                    if (address.tag == "telephone" || address.tag == "optional_telephone") {
                        if (data.isNotEmpty() && data[0] == '0') {
                            val msg = address.errorMessage
                            showToast(msg)
                            hideProgress()
                            return true
                        } else if (data.length < lengthMin) {
                            val msg = address.errorMessage
                            showToast(msg)
                            hideProgress()
                            return true
                        }
                    }
                    if (data.length < lengthMin) {
                        val msg = address.errorMessage
                        showToast(msg)
                        hideProgress()
                        return true
                    }
                }
                // Without a comma the whole limit is the maximum.
                val lengthMax = Integer.valueOf(limit)
                if (address.tag == "telephone" || address.tag == "optional_telephone") {
                    if (data.length > lengthMax) {
                        val msg = address.errorMessage
                        showToast(msg)
                        hideProgress()
                        return true
                    }
                }
                if (data.length > lengthMax) {
                    val msg = address.errorMessage
                    showToast(msg)
                    hideProgress()
                    return true
                }
            }
        } catch (e: NumberFormatException) {
            // A limit that does not parse lets the value through.
            e.printStackTrace()
            hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Only exactly "1" counts as true; null and any other text are false.
     */
    private fun isVisible(isVisible: String?): Boolean {
        return isVisible == "1"
    }

    private fun isRequired(isRequired: String?): Boolean {
        return isRequired == "1"
    }

    /**
     * Saved value of a field from mapParent; any missing piece, including mapParent being null
     * when adding, gives an empty string.
     */
    private fun getTagString(tagName: String?): String {
        var value = ""
        try {
            val jsonObject = mapParent!![tagName]
            value = jsonObject!!["value"].asString
        } catch (e: Exception) {
            e.printStackTrace()
            value = ""
        }
        return value
    }

    /**
     * Detaches the presenter and unregisters from the bus before the base teardown.
     */
    override fun onDestroy() {
        try {
            presenter!!.detachView()
            unregisteredBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Both save buttons call saveAddress; cancel only finishes.
     */
    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.button_cancel_edit -> finish()
                R.id.button_save_edit -> {
                    try {
                        saveAddress()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        hideProgress()
                    }
                }
                R.id.save_address_btn -> {
                    try {
                        saveAddress()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        hideProgress()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Configures one input: label as hint, size and padding, input type, length limits, the
     * field's tag, the saved value when editing, and for hint fields a regex filter and info
     * dialog. Only NumberFormatException is caught here; other errors reach the draw method's
     * catch.
     */
    private fun bindData(
        address: Address, dataType: String?, textInput: TextView,
        editText: EditText, optionsList: JsonObject?, imgHint: ImageView?,
        isHintType: Boolean
    ) {
        try {
            // The label is shown as the hint, so the separate title view is hidden.
            textInput.visibility = View.GONE
            var hintText = address.lableText
            // A trailing "*" marks a required field and is shown in red
            hintText = hintText?.replace("*", " *")
            if (hintText != null) {
                // The red span always covers the last character: "City*" becomes "City *" with the
                // star coloured, while a star elsewhere in the label still colours the last
                // character.
                if (hintText.contains("*")) {
                    val builder = SpannableStringBuilder()
                    builder.append(hintText)
                    builder.setSpan(
                        ForegroundColorSpan(Color.parseColor("#EF0000")),
                        hintText.length - 1,
                        hintText.length,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                    editText.hint = builder
                } else {
                    editText.hint = hintText
                }
            }
            // Notes get a tall box and other non-phone fields a single-row height; phone rows keep
            // their layout's own sizing.
            if (address.tag == "notes") {
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen._100sdp)
                )
                val padding = resources.getDimensionPixelSize(R.dimen._10sdp)
                // Margins are raw pixels, not dimension resources.
                layoutParams.setMargins(80, 80, 80, 0)
                editText.layoutParams = layoutParams
                editText.setPadding(padding, padding, 0, 0)
                editText.gravity = Gravity.START or Gravity.TOP
            } else if (!address.tag.equals("optional_telephone") &&
                !address.tag.equals("telephone")
            ) {
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen._30sdp)
                )
                val padding = resources.getDimensionPixelSize(R.dimen._10sdp)
                layoutParams.setMargins(80, 80, 80, 0)
                editText.layoutParams = layoutParams
                editText.setPadding(padding, padding, 0, 0)
                editText.gravity = Gravity.START or Gravity.TOP
            }
            // Only "1" caps the field at one line.
            if (address.isSingleLine == "1") {
                editText.maxLines = address.isSingleLine!!.toInt()
            }
            if (address.tag == "optional_telephone" || address.tag == "telephone") {
                // Phone fields flag any number whose first digit is not 9; the error is shown only
                // and does not block saving.
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable) {
                        if (s.isNotEmpty()) {
                            if (s[0] != '9') {
                                editText.setError("Please Enter number Start with 9 only.")
                            }
                        }
                    }

                })
            }
            // Phones are numeric, text is multi-line unless single-line is set, number is numeric,
            // and other data types keep the layout's input type.
            if (address.tag == "optional_telephone" || address.tag == "telephone") {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            } else if (dataType == "text") {
                if (address.isSingleLine != "1") {
                    editText.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_CLASS_TEXT
                } else {
                    editText.inputType = InputType.TYPE_CLASS_TEXT
                }
            } else if (dataType == "number") {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            // The tag ties the view to its field: saveAddress, the refill loops and the
            // bottom-sheet map all find it through this value.
            editText.tag = address.tag
            //////////Input length code///////////////
            val maxInputSize = PhoneUtils.getFieldMaxLength(address.limit)
            // An empty limit sets no cap on the length, as isValidLength checks none. Otherwise
            // the maximum comes from PhoneUtils, and only when it is above 0.
            if (TextUtils.isEmpty(address.limit)) {
                val filterArray = arrayOfNulls<InputFilter>(1)
                filterArray[0] = InputFilter.LengthFilter(Int.MAX_VALUE)
                editText.filters = filterArray
            } else if (maxInputSize > 0) {
                val filterArray = arrayOfNulls<InputFilter>(1)
                filterArray[0] = InputFilter.LengthFilter(maxInputSize)
                editText.filters = filterArray
            }
            //////////End of Length Code/////////////
            if (isToEditAddress) {
                //When user update existing address
                editText.setText(getTagString(address.tag))
            }
            // Hint fields get a new filter array, replacing the one set above, with the same
            // length cap plus a regex filter and matching keyboard.
            if (isHintType) {
                val filterArray = ArrayList<InputFilter>()
                if (TextUtils.isEmpty(address.limit)) {
                    filterArray.add(InputFilter.LengthFilter(Int.MAX_VALUE))
                } else if (maxInputSize > 0) {
                    filterArray.add(InputFilter.LengthFilter(maxInputSize))
                }
                val pattern = address.validation?.pattern
                if (pattern != null) {
                    filterArray.add(RegexCaseInputFilter(pattern))
                    DynamicAddressHelper.applyRegexKeyboard(editText, pattern)
                }
                editText.filters = filterArray.toTypedArray()
                // The hint image URL rides in the icon's tag and opens in
                // showNationalAddressDialog.
                imgHint?.tag = address.hintImage
                imgHint?.setOnClickListener {
                    val url = imgHint.tag as String
                    showNationalAddressDialog(this, url)
                }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * Hilt method injection; it runs during super.onCreate, before the presenter is first used.
     */
    @Inject
    fun setPresenter(presenter: AddNewAddressPresenter?) {
        this.presenter = presenter
    }

    private var areaZoneJson: JsonObject? = null
    /**
     * org.json copy of the layout response, read by bindDataToChildDropDown for top-level arrays
     * named by field tag.
     */
    private var addressBlockJson: JSONObject? = null
    private var currentTime: Long? = null
    private var rtl_refine_loc: RelativeLayout? = null
    private var viewLine: View? = null
    private var labelPayment: TextView? = null
    private var labelShipAddress: TextView? = null
    private var setBlockState = false
    /**
     * From the "checkout" extra; it changes the title, and in checkout the edit flags are not read
     * from the intent.
     */
    private var checkout = false

    /**
     * Hides every toolbar action except back and shows mTitle.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.logoVisibility(View.GONE)
        toolbar.toolbarTitle(mTitle, View.VISIBLE, false)
    }

    fun backIconItemListner(toolbar: FragmentToolbar) {
        toolbar.actionBack!!.setOnClickListener { onBackPressed() }
    }

    /**
     * Binds the inflated menu items and toolbar views into a FragmentToolbar; the views come from
     * onCreate, so this must run after it.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    /**
     * Inflates the shared menu, builds the toolbar into the inherited toolbar field and applies
     * the title and back handling.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        ToolbarManager.prepareToolBar(inflater, menu)
        toolbar = build(menu)
        val builder = toolbar
        if (builder != null) {
            updateToolbar(builder)
            backIconItemListner(builder)
        }
        return true
    }

    /**
     * Chat feedback callbacks only show or hide the blocking loader.
     */
    override fun sendingRate() {
        startLoadingBlockUI()
    }

    override fun sendingRateSuccess(msg: String) {
        stopLoading()
    }

    override fun sendingRateFailed() {
        stopLoading()
    }

    /**
     * Result of the refine-location map screen under request code 9988. New coordinates are
     * geocoded, the map gate is opened, and every drawn field gets the new values, without the
     * map-support check onSuccessAddressLayoutGeneric makes. The intent parameter here is the
     * result data, shadowing the activity's own intent.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, intent)
            if (requestCode == 9988 && resultCode == Activity.RESULT_OK) {
                val editTextData = intent!!.getStringExtra("editTextValue")
                try {
                    val viewHeader = intent.getStringExtra("header")
                    if (viewHeader != null && viewHeader.equals("1", ignoreCase = true)) {
                    }
                    // The map screen may return a new area, which setMapAddressValue compares
                    // against.
                    oldArea = intent.getStringExtra("area")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                lat = intent.getStringExtra("lat")
                lng = intent.getStringExtra("lng")
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    UpdateAddressBasedOnCountry(lat, lng)
                }
                // Opens the gate so setMapAddressValue applies the new values even when editing.
                isMapEditing = true
                if (addressList != null && addressList!!.isNotEmpty()) {
                    for (n in addressList!!.indices) {
                        if (n == addressList!!.size - 1) {
                            viewLine!!.visibility = View.GONE
                        }
                        val view = containerAddress!!.findViewWithTag<View>(
                            addressList!![n].tag
                        )
                        if (view is AutoCompleteTextView) {
                            countryFiledCheck(getAddressByTag(addressList!![n].tag), view, optionsListJson)
                        } else {
                            if (addressList!![n].tag == "address_line_1") {
                                val editText = containerAddress!!
                                    .findViewWithTag<View>(addressList!![n].tag) as EditText
                                editText.setText(mAddressValue)
                            } else if (addressList!![n].tag.equals("addr_street", ignoreCase = true)) {
                                val editText = containerAddress!!
                                    .findViewWithTag<View>(addressList!![n].tag) as EditText
                                editText.setText(mStreetValue)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tag of the field whose sheet was last bound or touched; itemSelected reads it.
     */
    private var selectedTag: String? = null
    /**
     * Called by the bottom sheet with the chosen option: writes it into the last touched field
     * and, when that field has a dependent, refills the chain below it.
     */
    override fun itemSelected(string: String) {
        try {
            selectedView!!.setText(string)
            // lastOrNull picks the last field with the tag if the layout repeats one.
            val addressSelected = addressList!!.lastOrNull { it.tag == selectedTag }
            val dependentTag = addressSelected?.dependentTag
            if (!dependentTag.isNullOrEmpty()) {
                val addressChild = addressList!!.lastOrNull { it.tag == dependentTag }
                bindDependentView(dependentTag, addressSelected, string, addressChild)
                if (!selectedDropDowns!!.contains(selectedView))
                    selectedDropDowns!!.add(selectedView!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the options of the field with this tag from the parent's choice, fills it when
     * there is exactly one option or clears it, and recurses down its dependentTag chain. The
     * chain must end in a field without dependentTag, as each level calls itself once more.
     */
    private fun bindDependentView(tag: String, addressSelectedParent: Address?, data: String, address: Address?) {
        val editText = containerAddress!!.findViewWithTag<AutoCompleteTextView>(tag)
        containerAddress!!.findViewWithTag<AppCompatImageButton>(tag + "_btn")
        val asJsonObjectParent = optionsListJson!!.asJsonObject
        // The parent's entry in the country block; null sends getDataForDropDown to the top-level
        // arrays instead.
        val jsonObjectNew: JsonElement? = asJsonObjectParent[addressSelectedParent!!.tag]
        val optionsListJson = mutableListOf<String>()
        getDataForDropDown(jsonObjectNew, tag, data, optionsListJson)
        bindDataToDropDown(optionsListJson, address, editText!!)
        // The single option, or the empty text, is what the next level down receives as its parent
        // value.
        if (optionsListJson.size == 1) {
            editText.setText(optionsListJson[0])
        } else {
            editText.setText("")
        }
        val dependentTag = address!!.dependentTag
        if (!dependentTag.isNullOrEmpty()) {
            val addressSub = addressList!!.lastOrNull { it.tag == dependentTag }
            val addressChild = addressList!!.lastOrNull { it.tag == addressSub!!.dependentTag }
            bindDependentView(dependentTag, addressSub, editText.text.toString(), addressChild ?: addressSub)
        }
    }

    /**
     * Appends the options of the child tag for parent value data to optionsListJson; nothing is
     * added when no source has an entry.
     */
    private fun getDataForDropDown(
        jsonObjectNew: JsonElement?,
        tag: String,
        data: String,
        optionsListJson: MutableList<String>
    ) {
        // Fallback: the top-level array named by the tag. With "city": [{"North": ["A","B"]}] and
        // data "North", ["A","B"] is appended; the first matching element is used.
        if (jsonObjectNew == null) {
            val item = jsonAddress!!.getAsJsonArray(tag)!!
            val jsonObjectNewTemp = item.firstOrNull { it.asJsonObject.has(data) }
            if (jsonObjectNewTemp != null) {
                val jSonTemp = jsonObjectNewTemp.asJsonObject.getAsJsonArray(data)
                for (i in 0 until jSonTemp.size()) {
                    optionsListJson.add(jSonTemp[i].asString)
                }
            }
        } else {
            // From the parent entry: the child tag holds either an object, whose keys are the
            // options, or an array of strings.
            val mapParent = DynamicAddressHelper.toMap(jsonObjectNew.asJsonObject!!)
            if (mapParent.containsKey(data)) {
                val jSonObTemp = mapParent[data]
                val tagOptions = jSonObTemp!!.get(tag)
                if (tagOptions is JsonObject) {
                    tagOptions.entrySet().forEach {
                        optionsListJson.add(it.key)
                    }
                } else if (tagOptions is JsonArray) {
                    for (j in 0 until tagOptions.size()) {
                        optionsListJson.add(tagOptions[j].asString)
                    }
                }
            }
        }
    }

    /**
     * Sorts the options in place, then stores a new sheet for the field and a touch listener that
     * opens it.
     */
    private fun bindDataToDropDown(
        optionsListJson: MutableList<String>,
        address: Address?,
        editText: AutoCompleteTextView
    ) {
        optionsListJson.sort()
        // Without a field definition the list is only sorted and the field keeps its old sheet.
        if (address == null) return

        val bundle = Bundle()
        val fragment1 = DropDownBottomSheetAddress(this)
        bundle.putStringArrayList("data", ArrayList(optionsListJson))
        bundle.putString("title", address.hintText)
        fragment1.arguments = bundle
        // Points selectedTag at this field at bind time; a touch sets it again.
        selectedTag = address.tag
        dropDownBottomSheetAddressMap!![editText.tag as String] = fragment1
        /* autocomplete on touch listener for loading list items and show dialog if it is not showing*/
        editText.setOnTouchListener { _, _ ->
            if (dropDownBottomSheetAddressMap!!.containsKey(editText.tag)) {
                try {
                    val dropDownFragment = dropDownBottomSheetAddressMap!![editText.tag]
                    if (!dropDownFragment!!.isAdded) {
                        val fragment: DialogFragment? =
                            dropDownBottomSheetAddressMap!![editText.tag]
                        fragment?.showNow(supportFragmentManager, "DropDownBottomSheetAddress")
                    }
                    selectedView = editText
                    selectedTag = address.tag
                } catch (e: Exception) {
                }
            }
            false
        }
    }

    /**
     * Shows the hint image in a dialog that only its OK button closes.
     */
    fun showNationalAddressDialog(context: Context, imageUrl: String) {

        val dialog = Dialog(context)
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.dialog_info_address, null)

        dialog.setContentView(dialogView)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Not cancelable, so back presses and outside taps leave it open.
        dialog.setCancelable(false)
        val imgHint = dialogView.findViewById<ImageView>(R.id.imgHint)
        val btnOk = dialogView.findViewById<Button>(R.id.btnOk)
        cyvobexImageLoader?.loadWithMemoryCache(imgHint, this, "glide", imageUrl)
        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Returns true when the trimmed text fails the pattern, after a toast. No pattern means valid;
     * a pattern that does not compile counts as invalid with no message. Regex.matches needs the
     * whole text to match: "[0-9]{4}" accepts "1234 " after trimming but not "12345".
     */
    fun validateHintText(text: String?, pattern: String?, errorMessage: String?): Boolean {
        if (pattern == null) {
            return false
        }
        return try {
            val regex = Regex(pattern)
            val value = text?.trim() ?: ""
            if (!regex.matches(value)) {
                showToast(errorMessage)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            true
        }
    }

    /**
     * Nullable because not every row layout has the info icon.
     */
    private fun getImgHint(view: View, id: Int): ImageView? {
        return view.findViewById(id)
    }

    private fun getTv(view: View, id: Int): TextView {
        val textView = view.findViewById<TextView>(id)
        textView.typeface = Helper.sharedHelper.roundedRegularFontSFPro
        return textView
    }

    /**
     * Inflates a text or number row, with the hint layout when the field has a hint image, and
     * adds it; with map support only visible fields get a row.
     */
    private fun drawTextNumberDataUI(address: Address, dataType: String?) {
        try {
            val isHintType = !address.hintImage.isNullOrEmpty()
            if (userSharedPreferences!!.mapEnable) {
                if (address.isVisible != null && address.isVisible == "1") {
                    val view = if (isHintType) getInflatedView(R.layout.item_new_address_input_hint_field) else getInflatedView(R.layout.item_new_address_input_field)
                    bindData(
                        address, dataType,
                        getTv(view, R.id.tv_add_new_address_input_title),
                        getEdtInput(view, R.id.edt_add_new_address_input_field),
                        null,
                        getImgHint(view, R.id.iv_info_icon),
                        isHintType
                    )
                    containerAddress!!.addView(view)
                }
            } else {
                val view = if (isHintType) getInflatedView(R.layout.item_new_address_input_hint_field) else getInflatedView(R.layout.item_new_address_input_field)
                bindData(
                    address, dataType,
                    getTv(view, R.id.tv_add_new_address_input_title),
                    getEdtInput(view, R.id.edt_add_new_address_input_field),
                    null,
                    getImgHint(view, R.id.iv_info_icon),
                    isHintType
                )
                containerAddress!!.addView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getEdtInput(view: View, id: Int): EditText {
        val editText = view.findViewById<EditText>(id)
        editText.typeface = Helper.sharedHelper.roundedRegularFontSFPro
        return editText
    }

    /**
     * A null root means the layout root's own layout parameters are dropped, which is why bindData
     * sets them in code.
     */
    private fun getInflatedView(id: Int): View {
        return LayoutInflater.from(this).inflate(id, null)
    }

    /**
     * Inflates a phone row with the country dialling code in front; with map support only fields
     * whose isVisible is "1" get one.
     */
    private fun drawPhoneUI(address: Address, dataType: String?) {
        try {
            if (userSharedPreferences!!.mapEnable) {
                if (address.isVisible != null) {
                    if (address.isVisible == "1") {
                        val view = getInflatedView(R.layout.item_new_address_input_number)
                        val tvIsdCode =
                            view.findViewById<TextView>(R.id.tv_add_new_address_input_number_isd)
                        // With no match the code view's text is emptied and its hint is left as
                        // the layout set it.
                        if (!setIsdCode(tvIsdCode)) {
                            tvIsdCode.text = ""
                        }
                        tvIsdCode.typeface = Helper.sharedHelper.roundedRegularFontSFPro
                        bindData(
                            address, dataType,
                            getTv(view, R.id.tv_add_new_address_input_number_title),
                            getEdtInput(view, R.id.edt_add_new_address_input_number),
                            null,
                            getImgHint(view, R.id.iv_info_icon),
                            false
                        )
                        containerAddress!!.addView(view)
                    }
                }
            } else {
                val view = getInflatedView(R.layout.item_new_address_input_number)
                val tvIsdCode = view.findViewById<TextView>(R.id.tv_add_new_address_input_number_isd)
                if (!setIsdCode(tvIsdCode)) {
                    tvIsdCode.text = ""
                }
                tvIsdCode.typeface = Helper.sharedHelper.roundedRegularFontSFPro
                bindData(
                    address, dataType,
                    getTv(view, R.id.tv_add_new_address_input_number_title),
                    getEdtInput(view, R.id.edt_add_new_address_input_number),
                    null,
                    getImgHint(view, R.id.iv_info_icon),
                    false
                )
                containerAddress!!.addView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Looks up the current country's dialling code in the stored country list, trying gcc, then
     * common, then global; the first match becomes the hint and returns true. Missing groups count
     * as empty, and malformed JSON returns false.
     */
    private fun setIsdCode(tvIsdCode: TextView): Boolean {
        try {
            val countryData = userSharedPreferences!!.countryListData
            val countryModel = Gson().fromJson(countryData, CountryData::class.java)
            val countries = countryModel.countries
            val gcc: List<Country>? = countries?.gcc ?: ArrayList()
            val common: List<Country>? = countries?.common ?: ArrayList()
            val global: List<Country>? = countries?.global ?: ArrayList()

            for (i in gcc!!.indices) {
                if (gcc[i].countryCode == userSharedPreferences!!.countryCode()) {
                    tvIsdCode.hint = gcc[i].countryIsdCode
                    return true
                }
            }
            for (i in common!!.indices) {
                if (common[i].countryCode == userSharedPreferences!!.countryCode()) {
                    tvIsdCode.hint = common[i].countryIsdCode
                    return true
                }
            }
            for (i in global!!.indices) {
                if (global[i].countryCode == userSharedPreferences!!.countryCode()) {
                    tvIsdCode.hint = global[i].countryIsdCode
                    return true
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * An AddAddressRefresh with its flag set requests the layout again, handled on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refresh: MesssageEvent.AddAddressRefresh?) {
        try {
            if (refresh != null) {
                if (refresh.isToAddAddressRefreshUI) {
                    presenter!!.showAddressLayout(userSharedPreferences!!, this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the error's message and hides progress; the form stays for another try.
     */
    override fun onSaveAddressFailed(t: Throwable) {
        try {
            showToast(t.message)
            hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*auto complete drop down list value updating*/
    private var selectedView: AutoCompleteTextView? = null
}
