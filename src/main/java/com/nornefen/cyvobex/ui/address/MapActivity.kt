/*
 * Lets the user pick a point on a Google map, turns that point into an address line by reverse
 * geocoding, and passes the coordinates and address on to AddNewAddressActivity or back to the
 * caller. A position can come from several sources: "lat"/"lng" intent extras, the fused
 * provider's last-known location, periodic updates started once GoogleApiClient connects, a Places
 * autocomplete search, a map gesture, or the saved country's center when GPS is off. Every source
 * writes mClatitude/mClongitude and calls getUserAddress. getUserAddress geocodes on a worker
 * thread, applies only the newest result, and sets country and the shown address. The confirm
 * button routes through getAddress, which requires the geocoded country to equal mCountryCode
 * before leaving. Most paths dereference mMap, which is set only in onMapReady, and
 * startLocationUpdates needs the request that onConnected creates, all inside catch-all blocks
 * that swallow failures.
 */
package com.nornefen.cyvobex.ui.address

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.facebook.FacebookSdk
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.nornefen.cyvobex.CryptoHandler
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.databinding.ActivityMapBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.address.add.AddNewAddressActivity
import com.nornefen.cyvobex.ui.base.BaseActivity

import java.util.Locale

/**
 * Besides the map callback, it implements the legacy GoogleApiClient, location and camera
 * interfaces. onLocationChanged, onConnectionSuspended, onConnectionFailed and onCameraMove are
 * empty, so positions arrive only through mLocationCallback and the fused client's lastLocation
 * tasks.
 */
class MapActivity : BaseActivity(), OnMapReadyCallback, LocationListener,
    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    OnCameraIdleListener, OnCameraMoveListener {
    /**
     * Null until onMapReady runs. Most methods below use mMap!! inside a try, so a call made
     * before the map is ready fails into its catch block and does nothing.
     */
    private var mMap: GoogleMap? = null
    lateinit var imageBack: ImageView
    lateinit var navigation: FloatingActionButton
    /**
     * Built lazily by buildGoogleApiClient or locationAlert. buildGoogleApiClient disconnects and
     * replaces any existing client, and onStart reconnects one only if it already exists.
     */
    private var mGoogleApiClient: GoogleApiClient? = null
    private lateinit var mFusedLocationClient: FusedLocationProviderClient
    /**
     * Country code of the first result from the newest applied geocode. It stays null until a
     * non-empty result arrives, and getAddress compares it with mCountryCode.
     */
    private var country: String? = null
    /**
     * Set only from the "address" intent extra and forwarded as the "address" extra. The local
     * variable of the same name in getUserAddress does not write this field.
     */
    private var address: String? = null
    /**
     * The currently selected point, written by every position source. enableBtn treats 0.0 on
     * either axis as no position yet.
     */
    private var mClongitude = 0.0
    private var mClatitude = 0.0
    /**
     * Read only by getUserAddressSearch, where the first search repeats the camera move once and
     * clears this flag.
     */
    private var firstTime = true
    lateinit var autocomplete: TextView
    private var locManager: LocationManager? = null
    /**
     * Latch for gpsSwitchStateReceiver: true after it has prompted for disabled providers, so
     * repeated broadcasts do not prompt again until a provider comes back on.
     */
    private var gpsStatus = false
    private var moveNextActivity = false
    private var neverAskAgain = false
    private lateinit var preferences: UserSharedPreferences
    private var binding: ActivityMapBinding? = null

    /**
     * Holds the CryptoHandler.decrypt result, which onCreate passes as the key argument to
     * Places.initialize.
     */
    private var decrypt = ""
    /**
     * Only the exact string "true" makes getAddress return its intent through setResult instead of
     * starting AddNewAddressActivity.
     */
    private var refinestatus = ""
    private var areaRegion = ""
    /**
     * Limits enableBtn to one country-center fallback until a nonzero point is stored, which stops
     * enableBtn → getLocWhenGPSDisabled → getUserAddress → enableBtn from repeating.
     */
    private var countryFallbackTried = false
    /**
     * Incremented for each lookup started in getUserAddress and compared when the result reaches
     * the UI thread.
     */
    private var geocodeSeq = 0

    private val AUTOCOMPLETE_REQUEST_CODE = 120

    /**
     * PERMISSION_REQUEST_CODE is the only code passed to requestPermissions here. GSP_ENABLE_RQ
     * comes back from the location-settings resolution, and MAP_SETTINGS from the app details
     * screen, both in onActivityResult.
     */
    private val PERMISSION_REQUEST_CODE = 200
    private val GSP_ENABLE_RQ = 144
    private val MAP_SETTINGS = 111

    /**
     * Forwarded unchanged as the "header" extra; it keeps "0" when the caller sends none.
     */
    private var addressHeader = "0"
    /**
     * A RESULT_OK for either of these two codes makes this activity finish with RESULT_OK too, so
     * a saved address closes the map as well.
     */
    private val NEW_ADDRESS_CODE = 1
    private val OLD_ADDRESS_CODE = 2
    /**
     * Created in onConnected. startLocationUpdates dereferences it, so updates can start only
     * after the client has connected.
     */
    private var mLocationRequest: LocationRequest? = null
    private var mLastLocation: Location? = null
    /**
     * Reads the caller's extras, sets up views and Places, and asks for the map asynchronously.
     * Location work starts only in onMapReady. Everything sits in one try, so an exception skips
     * the remaining steps silently, including the lateinit preferences assignment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMapBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // Layout direction follows the Arabic-mode preference from the base activity.
        if (userSharedPreferences.isArabicMode) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        try {
            val mapFragment =
                supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
            // Returns immediately. onMapReady is called later, once the map exists.
            mapFragment.getMapAsync(this)
            if (intent.getStringExtra("address") != null) {
                address = intent.getStringExtra("address")
            }
            if (intent != null && intent.getStringExtra("header") != null) {
                addressHeader = intent.getStringExtra("header").toString()
            }
            if (intent != null && intent.getStringExtra("area") != null) {
                areaRegion = intent.getStringExtra("area").toString()
            }
            if (intent != null && intent.getStringExtra("refinestatus") != null) {
                refinestatus = intent.getStringExtra("refinestatus").toString()
            }
            decrypt = CryptoHandler.decrypt(
                "",
                "",
                "RBh11kmS7xbcXTaUIuDp1TA9e4xA8NU3oY7Z5w8kgBaZfbrXk/jT1UVdlpeb+njt"
            )
            // getLatLng reads the saved country data through this instance, so this must be set
            // before any GPS-off fallback runs.
            preferences = UserSharedPreferences()
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
            initViews()
            // Initialization happens only once per process, so a later launch keeps the first key
            // and Locale.US.
            if (!Places.isInitialized()) {
                Places.initialize(applicationContext, decrypt, Locale.US)
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Binds views, fonts and click handlers. The confirm handler is the only place getAddress is
     * called.
     */
    private fun initViews() {
        try {
            autocomplete = findViewById(R.id.autoCompleteTextView1)
            val tvTitle = findViewById<TextView>(R.id.title)
            imageBack = findViewById(R.id.img_back)
            navigation = findViewById(R.id.fab_nav)
            imageBack.setOnClickListener { onBackPressed() }
            autocomplete.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            tvTitle.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            binding?.tvAddressLabel?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            binding?.tvAddress?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            binding?.btnConfirmAddress?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            preferences.isArabicMode
            locManager = getSystemService(LOCATION_SERVICE) as LocationManager
            // Confirm leaves only when fine location is granted and the GPS provider is on. With
            // permission but GPS off, it prompts for settings and centers on the country. Without
            // permission, it asks for it.
            binding?.btnConfirmAddress?.setOnClickListener {
                try {
                    val myloc = getSystemService(LOCATION_SERVICE) as LocationManager?
                    if (ContextCompat.checkSelfPermission(
                            this@MapActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED && myloc!!.isProviderEnabled(
                            LocationManager.GPS_PROVIDER
                        )
                    ) {
                        getAddress()
                    } else {
                        if (ContextCompat.checkSelfPermission(
                                this@MapActivity, Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            confirmButtonStatus(false)
                            val manager =
                                getSystemService(LOCATION_SERVICE) as LocationManager
                            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                // buildGoogleApiClient shows the location-settings prompt through
                                // locationAlert, and getLocWhenGPSDisabled meanwhile moves the map
                                // to the preset or country-center point.
                                buildGoogleApiClient()
                                getLocWhenGPSDisabled()
                            } else {
                                getCurrentLocation()
                            }
                        } else {
                            // Reading this property is what fires the permission request, because
                            // its getter performs the request.
                            mapPermission
                            confirmButtonStatus(true)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                moveNextActivity = true
            }
            navigation.setOnClickListener {
                // The floating button reruns the same permission and GPS decision as the confirm
                // button's fallback, re-centering on the device or country point.
                userCurrentLoc()
            }
            autocomplete.setOnClickListener { googleMapSearch() }
            binding?.imgSearch?.setOnClickListener { googleMapSearch() }
            // Clearing only resets the search text and icons; the map position and the stored
            // coordinates stay as they were.
            binding?.imgClear?.setOnClickListener {
                autocomplete.text = ""
                binding?.imgClear?.visibility = View.GONE
                binding?.imgSearch?.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same permission and GPS routing as the confirm fallback. Without fine location it only
     * requests permission, and the flow continues in onRequestPermissionsResult.
     */
    private fun userCurrentLoc() {
        try {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                confirmButtonStatus(false)
                val manager = getSystemService(LOCATION_SERVICE) as LocationManager
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildGoogleApiClient()
                    getLocWhenGPSDisabled()
                } else {
                    getCurrentLocation()
                }
            } else {
                mapPermission
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * A getter with a side effect: each read asks for fine and coarse location together under
     * PERMISSION_REQUEST_CODE. The value itself is Unit and carries nothing.
     */
    private val mapPermission: Unit
        get() {
            try {
                ActivityCompat.requestPermissions(
                    this@MapActivity, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ), PERMISSION_REQUEST_CODE
                )
            } catch (ignored: java.lang.Exception) {
            }
        }

    /**
     * Opens the full-screen Places autocomplete restricted to mCountryCode and asking for name,
     * address and coordinates. The choice returns in onActivityResult under
     * AUTOCOMPLETE_REQUEST_CODE.
     */
    private fun googleMapSearch() {
        try {
            // Stopping updates first keeps a late location fix from moving the camera away from
            // the place the user is about to pick.
            stopLocationUpdates()
            val fields = listOf(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG)
            val intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN,
                fields
            ).setCountry(mCountryCode)
                .setHint(getString(R.string.map_search_sugg))
                .build(this)
            startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Leaves the map only when the last geocoded country matches mCountryCode, otherwise it shows
     * a toast. If no geocode has succeeded yet, country!! throws, the catch prints it, and nothing
     * visible happens.
     */
    private fun getAddress() {
        try {
            if (checkCountryCode(country!!)) {
                val intent = Intent(this, AddNewAddressActivity::class.java)
                intent.putExtra("address", address)
                intent.putExtra("lat", mClatitude.toString())
                intent.putExtra("lng", mClongitude.toString())
                intent.putExtra("header", addressHeader)
                if (!TextUtils.isEmpty(areaRegion)) {
                    intent.putExtra("area", areaRegion)
                } else {
                    intent.putExtra("area", "")
                }

                intent.putExtra("is_to_edit_address_temp", false)
                intent.putExtra("isMap", true)
                // With "true" the caller receives this intent as its result; otherwise
                // AddNewAddressActivity opens as a new screen. The activity finishes in both
                // cases.
                if (!TextUtils.isEmpty(refinestatus) && refinestatus == "true") {
                    setResult(Activity.RESULT_OK, intent)
                }
                else {
                    startActivity(intent)
                    stopLocationUpdates()
                }
                finish()
            } else {
                showToast(getString(R.string.diff_country_alert))
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Reconnects a client left from an earlier start. On the first start it is still null, since
     * it is built from onMapReady.
     */
    override fun onStart() {
        mGoogleApiClient?.connect()
        super.onStart()
    }

    /**
     * Shows a custom toast layout at the bottom, stretched across the width and lifted by one
     * 13.75th of the screen height. For example, a 2200 px tall display gives an offset of 160 px.
     * The height comes from display metrics read through FacebookSdk's application context.
     */
    fun showToast(msg: String?) {
        val toast = Toast(applicationContext)
        val inflater = LayoutInflater.from(applicationContext)
        val view = inflater.inflate(R.layout.toast_layout, null)
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = msg
        tvMessage.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        val displayMetrics = FacebookSdk.getApplicationContext().resources.displayMetrics
        val height = displayMetrics.heightPixels
        toast.setGravity(
            Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
            0,
            (height / 13.75).toInt()
        )
        toast.view = view
        toast.show()
    }

    /**
     * The request code is not checked, so any permission result is handled the same way. Only
     * PERMISSION_REQUEST_CODE is used in this class.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // Both entries must be granted, matching the two permissions asked for in
            // mapPermission. A shorter array throws on index 1, and the catch then drops the
            // result.
            val locationAccepted = grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
            if (locationAccepted) {
                // getLocation runs at once, and the settings check follows 300 ms later on the
                // main looper.
                Handler(Looper.getMainLooper()).postDelayed({ locationAlert() }, 300)
                getLocation()
            } else {
                val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.ACCESS_FINE_LOCATION
                )
                // If the system would still show a rationale, getLocation is tried again, which
                // re-requests permission through mapPermission when it is still missing. Otherwise
                // the user is sent to the settings dialog.
                if (showRationale) {
                    getLocation()
                } else {
                    locAccessAlert()
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * RESULT_OK results close the screen after a saved address, apply a searched place, or retry
     * location after GPS was enabled. The other branch handles a declined GPS prompt and the
     * return from app settings.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == NEW_ADDRESS_CODE) {
                    val i = Intent()
                    setResult(RESULT_OK, i)
                    finish()
                } else if (requestCode == OLD_ADDRESS_CODE) {
                    val i = Intent()
                    setResult(RESULT_OK, i)
                    finish()
                } else {
                    if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
                        if (data != null) {
                            try {
                                val place = Autocomplete.getPlaceFromIntent(data)
                                val latLng = place.latLng
                                if (latLng != null) {
                                    val lat = latLng.latitude
                                    val lng = latLng.longitude
                                    autocomplete.text = place.name
                                    binding?.imgSearch?.visibility = View.INVISIBLE
                                    binding?.imgClear?.visibility = View.VISIBLE
                                    // Arguments are passed longitude first, as
                                    // getUserAddressSearch expects.
                                    getUserAddressSearch(lng, lat)
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else if (requestCode == GSP_ENABLE_RQ) {
                        if (resultCode == Activity.RESULT_OK) {
                            // Clears the receiver's latch so a later provider shutdown can prompt
                            // again.
                            gpsStatus = false
                            getCurrentLocation()
                            confirmButtonStatus(false)
                        }
                    }
                }
            } else {
                // A declined GPS prompt skips the map and opens the address form directly with the
                // current coordinates, which may still be 0.0, and empty header and area.
                if (requestCode == GSP_ENABLE_RQ) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        val intent = Intent(this, AddNewAddressActivity::class.java)
                        intent.putExtra("address", address)
                        intent.putExtra("lat", mClatitude.toString())
                        intent.putExtra("lng", mClongitude.toString())
                        intent.putExtra("header", "")
                        intent.putExtra("area", "")
                        startActivityForResult(intent, NEW_ADDRESS_CODE)
                        stopLocationUpdates()
                    }
                }
                // The return from the app details screen is handled only here, in the branch for
                // results other than RESULT_OK.
                if (requestCode == MAP_SETTINGS) {
                    getLocation()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Centers on a searched place at zoom 15, animated over 2000 ms. The lookup is flagged as
     * via-search, so getUserAddress does not install the camera-idle listener for it.
     */
    private fun getUserAddressSearch(lng: Double, lat: Double) {
        try {
            val latLng = LatLng(lat, lng)
            mClongitude = lng
            mClatitude = lat
            mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
            mMap!!.animateCamera(CameraUpdateFactory.zoomTo(15f), 2000, null)
            getUserAddress(mClongitude, mClatitude, false, true)
            // On the first search only, the same move and zoom are issued a second time.
            if (firstTime) {
                mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                mMap!!.animateCamera(CameraUpdateFactory.zoomTo(15f), 2000, null)
                firstTime = false
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shown when location permission is denied and no rationale is due. One button opens the
     * address form without the map; the other opens this app's system settings.
     */
    private fun locAccessAlert() {
        try {
            val dialog = Dialog(this@MapActivity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.map_alert)
            dialog.setCancelable(true)
            postScreenNameToAnalytics("Add Shipping Address")
            val tvHeader = dialog.findViewById<TextView>(R.id.tv_loc_header)
            val tvMsg = dialog.findViewById<TextView>(R.id.tv_loc_msg)
            val tvSelectLocation = dialog.findViewById<TextView>(R.id.tvSelectLocation)
            val tvChooseLocation = dialog.findViewById<TextView>(R.id.tvChooseLocation)
            val btnSetting = dialog.findViewById<TextView>(R.id.btn_setting)
            tvHeader.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvMsg.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvSelectLocation.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvChooseLocation.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            btnSetting.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            val btnNo = dialog.findViewById<TextView>(R.id.btn_no)
            btnNo.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            val mCountry = userSharedPreferences.currentCountryInfo
            val mGson = Gson()
            var latitude: String? = null
            var longtitude: String? = null
            if (!TextUtils.isEmpty(mCountry)) {
                val country = mGson.fromJson(mCountry, Country::class.java)
                if (country != null) {
                    latitude = country.latitude!!
                    longtitude = country.longitude!!
                }
            }
            // "No" starts the form for a NEW_ADDRESS_CODE result, then also centers on the
            // fallback point, stops updates, and finishes the activity.
            btnNo.setOnClickListener {
                dialog.dismiss()
                val intent = Intent(this@MapActivity, AddNewAddressActivity::class.java)
                intent.putExtra("is_map_view", false)
                startActivityForResult(intent, NEW_ADDRESS_CODE)
                getLocWhenGPSDisabled()
                stopLocationUpdates()
                finish()
            }
            val btnsetting = dialog.findViewById<TextView>(R.id.btn_setting)
            btnsetting.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            btnsetting.setOnClickListener {
                dialog.dismiss()
                goToSettings()
            }
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Opens this app's details page for MAP_SETTINGS; onActivityResult then calls getLocation to
     * re-check permission. The neverAskAgain flag is only written here.
     */
    private fun goToSettings() {
        try {
            neverAskAgain = true
            val intent =
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            startActivityForResult(intent, MAP_SETTINGS)
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Entry point of the location flow. With permission, it enables the blue-dot layer, builds the
     * client, and goes to the preset point or the current location. Without permission, the preset
     * point or a permission request is used. It then wires the camera listeners.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        try {
            mMap = googleMap
            if (ContextCompat.checkSelfPermission(
                    this@MapActivity, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                confirmButtonStatus(false)
                buildGoogleApiClient()
                if (mMap != null) {
                    // The my-location layer is turned on only inside the permission-granted
                    // branch; its default button is hidden because the floating button replaces
                    // it.
                    mMap!!.isMyLocationEnabled = true
                }
                mMap?.uiSettings?.isMyLocationButtonEnabled = false
                if ((intent.getStringExtra("lat") != null && intent.getStringExtra("lng") != null)) {
                    getUserAddressLatLng(intent.getStringExtra("lng"), intent.getStringExtra("lat"))
                } else {
                    getCurrentLocation()
                }
            } else {
                confirmButtonStatus(true)
                if ((intent.getStringExtra("lat") != null && intent.getStringExtra("lng") != null)) {
                    getUserAddressLatLng(intent.getStringExtra("lng"), intent.getStringExtra("lat"))
                } else {
                    userCurrentLoc()
                }
            }
            // Runs for both permission branches, so with a preset point the lookup is requested
            // again. geocodeSeq keeps only the last result.
            if ((intent.getStringExtra("lat") != null && intent.getStringExtra("lng") != null)) {
                getUserAddressLatLng(intent.getStringExtra("lng"), intent.getStringExtra("lat"))
            }
            if (mMap != null) {
                // The activity's own onCameraIdle is installed first; initCameraIdle later
                // replaces it with a listener that geocodes the map center.
                mMap!!.setOnCameraIdleListener(this)
            }
            if (mMap != null) {
                mMap!!.setOnCameraMoveListener(this)
            }
            mMap?.uiSettings?.isZoomGesturesEnabled = true
            mMap?.uiSettings?.isRotateGesturesEnabled = true
            // Reacts only to user gestures, not to programmatic moves. The center read here is the
            // camera target at the moment the gesture starts, and the idle listener geocodes where
            // it ends.
            mMap!!
                .setOnCameraMoveStartedListener { i: Int ->
                    if (i == OnCameraMoveStartedListener.REASON_GESTURE) {
                        stopLocationUpdates()
                        val cameraPos = mMap!!.cameraPosition.target
                        val centerLng = cameraPos.longitude
                        val centerLat = cameraPos.latitude
                        mClongitude = centerLng
                        mClatitude = centerLat
                        // The confirm button and address panel are hidden while the map moves;
                        // enableBtn shows them again when a lookup completes.
                        hideConfirmButton(true)
                        getUserAddress(mClongitude, mClatitude, false, false)
                    }
                }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Synchronized on the activity instance so two callers cannot interleave the
     * disconnect-and-replace of mGoogleApiClient.
     */
    @Synchronized
    private fun buildGoogleApiClient() {
        try {
            // Any earlier client is disconnected before the reference is overwritten, so only the
            // newest one receives onConnected.
            mGoogleApiClient?.disconnect()
            mGoogleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
            mGoogleApiClient?.connect()
            // Each rebuild also runs the location-settings check, so the GPS prompt can appear
            // every time this is called.
            locationAlert()
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Asks Play services whether the device settings meet a high-accuracy request and, when a fix
     * is possible, shows the system dialog to enable location. That request is used only for the
     * check; actual updates use mLocationRequest from onConnected.
     */
    private fun locationAlert() {
        try {
            if (mGoogleApiClient == null) {
                mGoogleApiClient = GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build()
                mGoogleApiClient?.connect()
            }
            val locationRequest = LocationRequest.create()
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            locationRequest.numUpdates = 5
            locationRequest.interval = 3000
            locationRequest.fastestInterval = 500
            val builder =
                LocationSettingsRequest.Builder().addLocationRequest(
                    locationRequest
                )
            // Asks for the enable-location dialog to be offered every time it is needed.
            builder.setAlwaysShow(true)
            val result =
                LocationServices.SettingsApi.checkLocationSettings(
                    mGoogleApiClient!!, builder.build()
                )
            result.setResultCallback { result ->
                val status = result.status
                // Only RESOLUTION_REQUIRED starts a dialog, whose outcome returns under
                // GSP_ENABLE_RQ. Success and unresolvable statuses do nothing here.
                if (status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        status.startResolutionForResult(this@MapActivity, GSP_ENABLE_RQ)
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Replaces the map's idle listener with one that stores the camera center and geocodes it.
     * Once installed, any camera stop triggers a lookup, whether it follows a gesture or an
     * animateCamera.
     */
    private fun initCameraIdle() {
        try {
            if (mMap != null) {
                mMap!!.setOnCameraIdleListener {
                    val cameraPosition = mMap?.cameraPosition
                    val centerLng: Double
                    val centerLat: Double
                    val latLngTarget = cameraPosition?.target
                    if (latLngTarget != null) {
                        centerLng = latLngTarget.longitude
                        mClongitude = centerLng
                    }
                    if (latLngTarget != null) {
                        centerLat = latLngTarget.latitude
                        mClatitude = centerLat
                    }
                    // Each handled stop hides the button, then looks up the new center with both
                    // flags false, which reinstalls this same listener when the result arrives.
                    hideConfirmButton(true)
                    getUserAddress(mClongitude, mClatitude, false, false)
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Reverse-geocodes a point and updates country, the stored coordinates and the address text.
     * The parameters shadow the fields, which are written only when a non-empty result is applied.
     * isFirstTimePopulated or isViaSearch suppress installing the camera-idle listener.
     */
    private fun getUserAddress(
        mClongitude: Double,
        mClatitude: Double,
        isFirstTimePopulated: Boolean,
        isViaSearch: Boolean
    ) {
        try {
            // A local that starts as the "no address found" string and is shown unless the first
            // result has a first address line.
            var address = getString(R.string.map_no_address_found)
            val geocoder = Geocoder(this, Locale.getDefault())
            // Only the latest lookup is applied, so a slower earlier one cannot overwrite it.
            val seq = ++geocodeSeq
            // Geocoder.getFromLocation blocks, so it runs on a new thread and results are posted
            // back with runOnUiThread.
            Thread {
                val addresses = try {
                    // Up to five results are requested, but only the first is used. A null return
                    // fails the cast and is caught like any I/O error.
                    geocoder.getFromLocation(mClatitude, mClongitude, 5) as List<Address>
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                    // On failure the thread ends without touching the UI, so a button hidden by a
                    // camera move stays hidden until the next successful lookup.
                    return@Thread
                }
                runOnUiThread {
                    if (seq != geocodeSeq) return@runOnUiThread
                    try {
                        val which = StringBuilder("[")
                        for (item in addresses) {
                            which.append("{" + item.toString() + "},")
                        }
                        which.append("]")
                        // enableBtn first makes the panel visible, and possibly starts the country
                        // fallback, before the text is cleared and the panel is hidden again.
                        if (addresses.isEmpty()) {
                            enableBtn()
                            binding?.tvAddress?.text = ""
                            binding?.rtlLocBottom?.visibility = View.GONE
                            return@runOnUiThread
                        }
                        // Country and coordinates are stored only for a non-empty result, so
                        // getAddress sends the last point that actually resolved.
                        country = addresses[0].countryCode
                        this.mClongitude = mClongitude
                        this.mClatitude = mClatitude
                        try {
                            // Every country code shows the first address line in the same way
                            mCountryCode.uppercase(Locale.getDefault())
                            if (addresses[0].getAddressLine(0) != null) {
                                address = addresses[0].getAddressLine(0)
                            }
                            enableBtn()
                            val tvAddress = binding?.tvAddress
                            tvAddress?.text = address
                        } catch (ex: java.lang.Exception) {
                            ex.printStackTrace()
                        }
                        // Preset-point and search lookups do not start idle tracking; the gesture
                        // listener from onMapReady still geocodes on the next drag.
                        if ((!isFirstTimePopulated && !isViaSearch)) {
                            initCameraIdle()
                        }
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }
            }.start()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * true hides both the button and the address panel during a camera move; false only re-enables
     * the button. The panel is dereferenced with !!, so a null binding throws into the catch.
     */
    private fun hideConfirmButton(isFromMove: Boolean) {
        try {
            if (isFromMove) {
                binding?.btnConfirmAddress?.setBackgroundResource(R.drawable.address_save_btn)
                binding?.btnConfirmAddress?.visibility = View.GONE
                binding?.rtlLocBottom!!.visibility = View.GONE
            } else {
                binding?.btnConfirmAddress?.setBackgroundResource(R.drawable.address_save_btn)
                binding?.btnConfirmAddress!!.isEnabled = true
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Both argument values produce the same effect: the background is reset and the button is made
     * visible.
     */
    private fun confirmButtonStatus(isDisable: Boolean) {
        try {
            binding?.btnConfirmAddress?.setBackgroundResource(R.drawable.address_save_btn)
            binding?.btnConfirmAddress?.visibility = View.VISIBLE
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * A value of exactly 0.0 on either axis counts as "no position yet", and the country fallback
     * runs. That fallback calls getUserAddress, which calls this method again. It runs only once
     * until a nonzero point is stored.
     */
    private fun enableBtn() {
        try {
            if ((mClatitude.equals(0.0)) || (mClongitude.equals(0.0))) {
                if (!countryFallbackTried) {
                    countryFallbackTried = true
                    getLocWhenGPSDisabled()
                }
            } else {
                countryFallbackTried = false
            }

            // && binds tighter than ||, so this reads as (binding and panel present and panel
            // GONE) or panel INVISIBLE. The right-hand test dereferences the panel with !!
            // whatever the left side gives.
            if ((binding != null) && (binding!!.rtlLocBottom != null) && binding!!.rtlLocBottom!!
                    .visibility == View.GONE || binding!!.rtlLocBottom!!.visibility == View.INVISIBLE
            ) {
                binding!!.rtlLocBottom!!.visibility = View.VISIBLE
            }
            val btnConfirm = binding!!.btnConfirmAddress
            if (btnConfirm.isEnabled) {
                btnConfirm.isEnabled = true
            }
            if ((btnConfirm.visibility == View.GONE || btnConfirm.visibility == View.INVISIBLE)) {
                btnConfirm.visibility = View.VISIBLE
            }
            // The background is reset last, so the button ends up with the same drawable whatever
            // its earlier state was.
            binding!!.btnConfirmAddress.setBackgroundResource(R.drawable.address_save_btn)
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Plain case-sensitive string equality: "AE" matches "AE" but not "ae".
     */
    private fun checkCountryCode(country: String): Boolean {
        return mCountryCode == country
    }

    /**
     * Replaces mLocationRequest with a one-second, balanced-power request. With permission it
     * applies the preset point if extras are present, or starts continuous updates otherwise.
     */
    override fun onConnected(bundle: Bundle?) {
        try {
            mLocationRequest = LocationRequest.create()
            mLocationRequest!!.interval = 1000
            mLocationRequest!!.fastestInterval = 1000
            mLocationRequest!!.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            mLocationRequest!!.maxWaitTime = 1000
            if (ContextCompat.checkSelfPermission(
                    this@MapActivity, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if ((intent.getStringExtra("lat") != null && intent.getStringExtra("lng") != null)) {
                    getUserAddressLatLng(intent.getStringExtra("lng"), intent.getStringExtra("lat"))

                } else {
                    // Updates keep flowing into mLocationCallback until stopLocationUpdates runs,
                    // on search, on leaving, or in onDestroy.
                    startLocationUpdates()
                }
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun onConnectionSuspended(cause: Int) {}
    override fun onLocationChanged(location: Location) {}
    override fun onConnectionFailed(result: ConnectionResult) {}
    /**
     * Movement itself is ignored; lookups happen at move start and at camera idle.
     */
    override fun onCameraMove() {}

    /**
     * Watches provider changes while the activity is resumed. When both GPS and network are off it
     * prompts once; when either returns, it clears the latch and reshows the button.
     */
    private val gpsSwitchStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION == intent.action) {
                val manager = context.getSystemService(LOCATION_SERVICE) as LocationManager
                val isEnabledGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val isEnabledNetwork = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                if (!isEnabledGPS && !isEnabledNetwork) {
                    Log.d("abc", "Locationdisenable")
                    if (!gpsStatus) {
                        locationAlert()
                        gpsStatus = true
                        confirmButtonStatus(true)
                    }
                } else {
                    gpsStatus = false
                    confirmButtonStatus(false)
                    Log.d("abc", "enable")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
            // A second action string is added so either broadcast name reaches the same handler.
            filter.addAction("android.intent.action.PROVIDER_CHANGED")
            registerReceiver(gpsSwitchStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Unregisters the receiver added in onResume so it only fires while the screen is in the
     * foreground.
     */
    override fun onPause() {
        try {
            unregisterReceiver(gpsSwitchStateReceiver)
            super.onPause()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Stops fused updates and drops the Play services connection before the activity is torn down.
     */
    override fun onDestroy() {
        try {
            stopLocationUpdates()
            mGoogleApiClient?.disconnect()
        } catch (ignored: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Precedence: preset extras, then the country center when GPS is off, then the fused
     * last-known location when permission and a client exist. Otherwise it builds the client or
     * requests permission. It does nothing until the map is ready.
     */
    private fun getLocation() {
        try {
            if (mMap != null) {
                // Clears any markers and shapes before moving; the camera position itself is
                // untouched.
                mMap!!.clear()
                val manager = getSystemService(LOCATION_SERVICE) as LocationManager
                if ((intent.getStringExtra("lat") != null && intent.getStringExtra("lng") != null)) {
                    getUserAddressLatLng(intent.getStringExtra("lng"), intent.getStringExtra("lat"))
                } else if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    getLocWhenGPSDisabled()
                } else if (ContextCompat.checkSelfPermission(
                        this@MapActivity, Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    if (mGoogleApiClient != null) {
                        LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient!!)
                        val locationTask = LocationServices.getFusedLocationProviderClient(this)
                            .lastLocation
                        // A null last location leaves the map where it is; a later fix can still
                        // arrive through updates started in onConnected.
                        locationTask.addOnSuccessListener { location: Location? ->
                            if (location != null) {
                                mClongitude = location.longitude
                                mClatitude = location.latitude
                                val latLng = LatLng(location.latitude, location.longitude)
                                mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                                mMap!!.animateCamera(
                                    CameraUpdateFactory.zoomTo(15f),
                                    2000,
                                    null
                                )
                                getUserAddress(mClongitude, mClatitude, false, false)
                            }
                        }
                    } else {
                        buildGoogleApiClient()
                    }
                } else {
                    mapPermission
                }
            }
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Parses preset string coordinates, given longitude first, and geocodes them as first-time, so
     * no idle listener is installed. For example, lng "55.27" and lat "25.20" give LatLng(25.20,
     * 55.27). A null or non-numeric value throws into the catch, and nothing moves.
     */
    private fun getUserAddressLatLng(lng: String?, lat: String?) {
        try {
            val latLng = LatLng(lat!!.toDouble(), lng!!.toDouble())
            mClongitude = lng.toDouble()
            mClatitude = lat.toDouble()
            mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
            mMap!!.animateCamera(CameraUpdateFactory.zoomTo(15f), 2000, null)
            getUserAddress(mClongitude, mClatitude, true, false)
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Looks up the saved country code in the stored country list JSON, searching the gcc group,
     * then common, then global. The first match writes the coordinate fields and is returned, so a
     * code present in two groups resolves to the earlier group.
     */
    private fun getLatLng(): LatLng? {
        val countryCodeOrName = preferences.countryCode()
        val gson = Gson()
        val countryList = preferences.countryListData
        try {
            if (!TextUtils.isEmpty(countryList)) {
                val countryData = gson.fromJson(countryList, CountryData::class.java)
                if (countryData != null) {
                    if (countryData.countries?.gcc != null) {
                        for (i in countryData.countries?.gcc?.indices!!) {
                            if (countryCodeOrName == countryData.countries?.gcc!![i].countryCode) {
                                // Coordinates are stored as strings; a null one throws on !!, and
                                // a non-numeric one fails to parse, both of which land in the
                                // catch below.
                                mClongitude = countryData.countries?.gcc!![i].longitude!!.toDouble()
                                mClatitude = countryData.countries?.gcc!![i].latitude!!.toDouble()
                                return LatLng(mClatitude, mClongitude)
                            }
                        }
                    }
                    if (countryData.countries?.common != null) {
                        for (i in countryData.countries?.common?.indices!!) {
                            if (countryCodeOrName == countryData.countries?.common!![i].countryCode) {
                                mClongitude =
                                    countryData.countries?.common!![i].longitude!!.toDouble()
                                mClatitude = countryData.countries?.common!![i].latitude!!.toDouble()
                                return LatLng(mClatitude, mClongitude)
                            }
                        }
                    }
                    if (countryData.countries?.global != null) {
                        for (i in countryData.countries?.global?.indices!!) {
                            if (countryCodeOrName == countryData.countries?.global!![i].countryCode) {
                                mClongitude =
                                    countryData.countries?.global!![i].longitude!!.toDouble()
                                mClatitude = countryData.countries?.global!![i].latitude!!.toDouble()
                                return LatLng(mClatitude, mClongitude)
                            }
                        }
                    }
                }
            }
        } catch (ignored: java.lang.Exception) {
            mClongitude = 0.0
            mClatitude = 0.0
            return LatLng(mClatitude, mClongitude)
        }
        // Returned when the list is empty or holds no matching code; getLocWhenGPSDisabled's !!
        // then throws, and its catch leaves the map unmoved.
        return null
    }

    /**
     * Moves to the fused last-known location when GPS is on and permission is held. It falls back
     * to the country center when GPS is off, and builds the client when none exists yet.
     */
    private fun getCurrentLocation() {
        try {
            mMap!!.clear()
            val manager = getSystemService(LOCATION_SERVICE) as LocationManager
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                getLocWhenGPSDisabled()
            } else if (ContextCompat.checkSelfPermission(
                    this@MapActivity, Manifest.permission.ACCESS_FINE_LOCATION
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                // The fused client works without mGoogleApiClient, but this check still requires
                // it. Without one, the client is built, and the position then comes from updates
                // started in onConnected.
                if (mGoogleApiClient != null) {
                    val locationTask = LocationServices.getFusedLocationProviderClient(this)
                        .lastLocation
                    locationTask.addOnSuccessListener { location: Location? ->
                        if (location != null) {
                            mClongitude = location.longitude
                            mClatitude = location.latitude
                            val latLng = LatLng(location.latitude, location.longitude)
                            mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                            mMap!!.animateCamera(CameraUpdateFactory.zoomTo(15f), 2000, null)
                            getUserAddress(mClongitude, mClatitude, false, false)
                        }
                    }
                } else {
                    buildGoogleApiClient()
                }
            } else {
                mapPermission
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Preset extras win; otherwise the camera goes to the saved country's center. getLatLng writes
     * the coordinate fields as a side effect, and the lookup on the next line depends on that.
     */
    private fun getLocWhenGPSDisabled() {
        try {
            if ((intent.getStringExtra("lat") != null && intent.getStringExtra("lng") != null)) {
                getUserAddressLatLng(intent.getStringExtra("lng"), intent.getStringExtra("lat"))
            } else {
                mMap!!.moveCamera(CameraUpdateFactory.newLatLng(getLatLng()!!))
                mMap!!.animateCamera(CameraUpdateFactory.zoomTo(15f), 2000, null)
                getUserAddress(mClongitude, mClatitude, false, false)
            }
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Active only until initCameraIdle replaces the map's idle listener.
     */
    override fun onCameraIdle() {
        try {
            Toast.makeText(this, "The camera is idle.", Toast.LENGTH_SHORT)
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Each location in a batch moves the camera and starts its own lookup; geocodeSeq lets only
     * the last one update the UI.
     */
    private var mLocationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            for (location in locationResult.locations) {
                mLastLocation = location
                if (location != null) {
                    mClongitude = location.longitude
                    mClatitude = location.latitude
                    val latLng = LatLng(location.latitude, location.longitude)
                    mMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                    mMap!!.animateCamera(
                        CameraUpdateFactory.zoomTo(15f),
                        2000, null
                    )
                    getUserAddress(mClongitude, mClatitude, false, false)
                } else {
                    getLocWhenGPSDisabled()
                }
            }
        }
    }

    /**
     * Callers check permission first, and mLocationRequest must already exist from onConnected.
     * Callbacks run on the calling thread's looper.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        mFusedLocationClient.requestLocationUpdates(
            mLocationRequest!!, mLocationCallback,
            Looper.myLooper()
        )
    }

    /**
     * Removes mLocationCallback from the fused client; called before search, before leaving for
     * the address form, and in onDestroy.
     */
    private fun stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
    }

}
