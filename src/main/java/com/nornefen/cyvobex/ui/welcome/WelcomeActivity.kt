/*
 * Runs the app's splash screen: it prepares preferences, analytics identity and tokens, loads the
 * landing response, and then hands off to a category chooser, LandingActivity or HomeActivity.
 * onCreate starts the token work. That work reaches getBanner in one of three ways: directly,
 * after a country-list or guest-token request, or after stored cart items are replayed one at a
 * time through addToCartOldTokenUser and itemAddedToCartPlus. getBanner's callbacks set
 * isBannerApiCalled and landingResponseModel. Two self-reposting main-thread runnables read these
 * fields and call checkCategoryEnable, which picks the destination. isAnimationEnd gates the
 * chooser and early routing, and isHomeOpening stops showHomeScreen from starting HomeActivity
 * again until onRestart sets it back to true.
 */
package com.nornefen.cyvobex.ui.welcome

import dagger.hilt.android.AndroidEntryPoint
import com.nornefen.cyvobex.ui.base.BaseActivity
import android.content.Context
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.cyvobex.analytics.VisitType
import com.selmera.network.NetworkCall
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.LandingActivity
import com.nornefen.cyvobex.apicalls.request.RecommendVisibilityRequest
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.DeviceHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.AuthTokenResponse
import com.nornefen.cyvobex.model.LandingCategory
import com.nornefen.cyvobex.model.LandingResponse
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.reporting.AnalyticsHandler
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import com.nornefen.cyvobex.reporting.insider.model.InsiderAppNewSessionModel
import com.nornefen.cyvobex.reporting.insider.model.StoreSelectedInsiderMapper
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderGender
import com.useinsider.insider.InsiderIdentifiers
import com.useinsider.insider.InsiderUser

import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class WelcomeActivity : Hilt_WelcomeActivity(), WelcomeView, CartOperationListner {

    /**
     * Receives getGuestToken, getCountryListServer and getRecommendedVisibility calls. Some paths
     * dereference it with !!, so those paths need injection to have happened.
     */
    @set:Inject var presenter: WelcomePresenter? = null

    @set:Inject var analyticsHandler: AnalyticsHandler? = null
    @set:Inject var networkCall: NetworkCall? = null

    /**
     * The chooser row; showCategories makes it visible and re-anchors it to the bottom of the
     * screen.
     */
    private var parentLayout: RelativeLayout? = null
    private var imgLogo: ImageView? = null
    /**
     * Shown together with imgLogo only when the category chooser appears.
     */
    private var imgCategory: View? = null

    /**
     * The sliding splash logo. startAnimations and showCategories dereference it with !!, so it
     * must be looked up after setContentView and before either runs.
     */
    private var logoFocus: ImageView? = null
    /**
     * Created in onCreate before the migration block, which runs with it as receiver;
     * securityUserTokenMigration does nothing at all while it is null.
     */
    internal var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    /**
     * Latest landing data: the banner API body, the cached banner JSON or the bundled asset. The
     * timers, onRestart and the chooser buttons all read it.
     */
    private var landingResponseModel: LandingResponse? = null
    /**
     * The main-looper handler for the logo timer; runnable holds its self-reposting tick so
     * removeCallbacks can cancel it later.
     */
    private var handler: Handler? = null
    /**
     * The main-looper handler for the remote-config timer, which is started on every onCreate path
     * that reaches the background block.
     */
    private var handlerRemoteConfig: Handler? = null
    private var runnable: Runnable? = null
    private var runnableRemoteConfig: Runnable? = null

    /**
     * Set when the logo animation ends or after the first remote-config tick that finds a model.
     * onSuccessCategoryLoaded, onFailedCategory and showCategories wait for it before routing.
     */
    private var isAnimationEnd: Boolean = false
    /**
     * Set true in both getBanner callbacks, success or failure. No timer tick routes before it is
     * true.
     */
    private var isBannerApiCalled: Boolean = false
    /**
     * Set by a timer tick once the banner call has finished. It lets a later
     * onSuccessCategoryLoaded route immediately instead of waiting for the next tick.
     */
    private var isToNavigate: Boolean = false
    /**
     * Guard for showHomeScreen. It is true from onCreate or onRestart and is cleared after
     * HomeActivity is started, so later ticks in the same pass do nothing.
     */
    private var isHomeOpening: Boolean = false
    /**
     * Cart items of a not-logged-in user, replayed into the server cart one at a time.
     */
    private var mItems: List<MyBagItemDetails>? = null
    /**
     * Index of the next item to replay. It is never reset here, so each replay starts from
     * wherever the previous one stopped.
     */
    private var cartItemPosition = 0
    /**
     * True only when the remote-config welcome banner flag is set. startAnimations then returns at
     * once, and the GIF background plus the remote-config timer take over.
     */
    private var splashIcon = false
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private var usp: UserSharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            if (intent.hasExtra("launch")) {
            }
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            usp = UserSharedPreferences()
            userProfileSharedPreferences = UserProfileSharedPreferences()
            usp?.setFirstTimeLag(false)

            // Must run before the background block and startAnimations, because both read
            // splashIcon, which this sets.
            applyConfigLocally()

            // Constructed for its side effects; the instance is not kept.
            ApiClient(this)
            // Both handlers must exist before startTimerRemoteConfig and startAnimations run
            // below, since their runnables post through them with !!.
            handler = Handler(Looper.getMainLooper())
            handlerRemoteConfig = Handler(Looper.getMainLooper())
            // Lets the first showHomeScreen call go through.
            isHomeOpening = true

            // Runs before setContentView, so the locale setup and layout direction are already in
            // place when the splash layout is inflated.
            layoutLanguageSetup()
            // Registration lets onMessageEvent receive RefreshWelcome; onDestroy unregisters it.
            registeredBus(this)


            // The shared helper gets its context before fonts are loaded; showCategories later
            // reads normalFont from it.
            Helper.getSharedHelper().initContext(applicationContext)
            Helper.getSharedHelper().initFonts(this)

            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, applicationContext)
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, applicationContext)

            // Runs before the token migration and reads the same preferences; its failures are
            // caught inside it and do not stop onCreate.
            createInsiderUserIfNotExist()

            // One-time token migration, with three cases. A registered user has the token
            // validated, then continues in securityUserTokenMigration. A guest with a user id has
            // the token cleared and a guest token requested if there is no guest cart; otherwise it
            // continues in securityUserTokenMigration. Without a
            // user id, a guest token is requested directly. In each case the migration flag is
            // cleared; the success value from validation is not read.
            if (usp?.securityBelowUserTokenMigration == true) {
                userProfileSharedPreferences?.run {
                    val token = usp?.token

                    var isGuestUserLogin = false
                    if (usp != null) {
                        isGuestUserLogin = usp!!.isGuestUserLogin
                    }

                    val userId = userProfileSharedPreferences?.userId

                    // Registered user: a non-empty user id and not a guest. The constant arguments
                    // to validateToken are passed as they stand.
                    if (!TextUtils.isEmpty(userId) && !isGuestUserLogin) {
                        // call token validation api
                        ApiClient.validateToken(object : ApiClient.TokenValidation {
                            override fun tokenValidationResult(success: Boolean) {

                                usp?.migrateSecurityBelowUserToken = false
                                securityUserTokenMigration()

                            }
                        }, false, userProfileSharedPreferences!!.emailId, "", true,applicationContext)
                    } else if(!TextUtils.isEmpty(userId) && isGuestUserLogin){
                        ApiClient.validateToken(object : ApiClient.TokenValidation {
                            override fun tokenValidationResult(success: Boolean) {
                                usp?.migrateSecurityBelowUserToken = false
                                usp?.token=""
                                // Both branches do the same thing: a guest token is requested
                                // whenever guestCartId is the empty string, whatever the login
                                // state. Any other guestCartId continues through
                                // securityUserTokenMigration.
                                if (usp?.isUserLogin==false){
                                   if (usp?.guestCartId==""){
                                       presenter?.getGuestToken()
                                   }
                                }
                                else if (usp?.isUserLogin==true){
                                    if (usp?.guestCartId==""){
                                        presenter!!.getGuestToken()
                                    }
                                }
                                if (usp?.guestCartId != "") {
                                    securityUserTokenMigration()
                                }

                            }
                        }, false, userProfileSharedPreferences!!.emailId, "", true,applicationContext)
                    }
                    else {
                        usp?.migrateSecurityBelowUserToken = false
                        presenter!!.getGuestToken()
                    }

                }

            } else {
                // No pending migration: go straight to the auth-token check or the country-list
                // request.
                securityUserTokenMigration()
            }

            // The findViewById lookups below depend on this; the token work above does not touch
            // any views.
            setContentView(R.layout.activity_splash_screen)

            // fetchDeviceId only reads a preference and never suspends, so runBlocking returns on
            // this thread without waiting.
            val deviceId = runBlocking { fetchDeviceId() }

            // A saved advertising id is used at once. On a start with none saved, gettingIdf looks
            // it up in the background and then saves it and requests the experiment itself.
            if (!deviceId.isNullOrEmpty()) {
                getTrafficExp(deviceId)
            }
            else {
                // fall back to the Google advertising id
                gettingIdf()
            }


            try {
                // A missing view throws here, and the catch below still starts the remote-config
                // timer, so routing is not lost.
                val bgImage = findViewById<ImageView>(R.id.imgBg)!!
                val bgMediaUrl = userSharedPreferences.welcomeBannerRemoteConfigUrl

                // The static image is set first, so it shows whenever the GIF is skipped, not yet
                // cached or fails.
                bgImage.setImageResource(R.drawable.switcher_screen)

                // The GIF is used only when splashIcon is on and the stored URL is non-blank;
                // otherwise only the timer starts.
                if (splashIcon && bgMediaUrl!=null && bgMediaUrl.isNotBlank()){
                    // The preload stores the decoded GIF in Glide's disk cache so that the display
                    // request below can read it from there.
                    Glide.with(applicationContext)
                        .asGif()
                        .load(bgMediaUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .preload()
                    // The first tick comes after 300 ms and each later one after 1000 ms. Every
                    // branch here and the catch start this timer, which is what routes when
                    // splashIcon suppresses the logo timer.
                    val delayBannerRemoteConfig = 300
                    startTimerRemoteConfig(delayBannerRemoteConfig)

                    // onlyRetrieveFromCache(true) makes this request fail if the preload has not
                    // finished caching; the error drawable is then the same static image.
                    Glide.with(this)
                        .asGif()
                        .load(bgMediaUrl)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.switcher_screen)
                                .error(R.drawable.switcher_screen)
                                .onlyRetrieveFromCache(true)
                        )
                        .into(bgImage)
                }else{
                    val delayBannerRemoteConfig = 300
                    startTimerRemoteConfig(delayBannerRemoteConfig)
                }


            }catch (e:Exception){
                e.printStackTrace()
                val delayBannerRemoteConfig = 300
                startTimerRemoteConfig(delayBannerRemoteConfig)
            }
            logoFocus = findViewById(R.id.img_splash_logo)
            imgLogo = findViewById(R.id.imgLogo)
            imgCategory = findViewById(R.id.imgCategory)
            parentLayout = findViewById(R.id.layout)

            // openHome is false, so the end of the animation only sets isAnimationEnd; navigation
            // is left to the timers.
            startAnimations(false)

            // The flag is cleared before the event is reported, so each terminated payment is
            // reported once.
            if (userSharedPreferences.isAppTerminated) {
                userSharedPreferences.isAppTerminated = false
                analyticsHandler?.firebaseBTQAnalytics?.paymentAppTerminated(userSharedPreferences.transactionDetails)
            }


        }catch (e:Exception){
            // Any failure in onCreate is only printed; the screen stays with whatever state was
            // set up to that point.
            e.printStackTrace()
        }
    }

    /**
     * Sets GDPR consent and identifies the user in Insider. Logged-in and guest users log in with
     * email and phone identifiers, and their profile is filled in the login callback. Other users
     * get gender, country, language and store attributes only when a store value exists. It then
     * tracks a new-session event, a BTQ identify and visitor start. Any exception ends the method
     * at that step, and everything after it is skipped.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun createInsiderUserIfNotExist() {
        try {
            // Either opt-in may be null; insiderLoginCallback turns a null into true.
            val optinWhatsApp : Boolean? = userSharedPreferences?.optinWhatsAppEnable
            val optinEmail : Boolean? = userSharedPreferences?.optinEmailEnable

            val insider = Insider.Instance
            insider.setGDPRConsent(true)

            val currentUser = insider.getCurrentUser()

            // Full name safely initialized
            var fullName: String? = userProfileSharedPreferences?.firstName
                ?.takeIf { it.isNotBlank() }
                ?.let { first ->
                    val last = userProfileSharedPreferences?.lastName
                    if (!last.isNullOrBlank()) "$first $last" else first
                }

            // Guests get an empty name, which safeUserattribute passes through as "".
            if (userSharedPreferences?.isGuestUserLogin == true) {
                fullName = ""
            }

            // Store value
            val storeValue = getStoreGender(userSharedPreferences!!.keyGenderKey!!, userSharedPreferences!!)
            Log.d("store_Welcome", storeValue.toString())
            val genderEnum =
                InsiderAnalytics.Helper.getInsiderGender(userProfileSharedPreferences?.gender)
            Log.d("gender_Welcome", genderEnum.toString())

            // Common custom values
            val userCountryCode = userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())
                ?.uppercase(Locale.getDefault()) ?: "null"
            val languageCode = if (userSharedPreferences?.isArabicMode == true) "ar" else "en"
            val loginType =
                if (usp?.isGuestUserLogin == true) "Guest SignIn" else "Default"
            // The email is added even when null. The phone is added only when non-blank, after the
            // helper prefixes it with the country ISD code.
            val identifiers = InsiderIdentifiers().apply {
                addEmail(userProfileSharedPreferences?.emailId)

                val mobileNo = userProfileSharedPreferences?.mobileNo
                if (!mobileNo.isNullOrBlank()) {
                    addPhoneNumber(
                        InsiderAnalytics.Helper.getMobileNumberWithCountryIsd(
                            userSharedPreferences,
                            mobileNo.safe()
                        )
                    )
                }
            }


            // Login or guest identification
            if (userSharedPreferences?.isGuestUserLogin == true || userSharedPreferences!!.isUserLogin) {

                currentUser.login(identifiers) {

                    insiderLoginCallback(currentUser, this,
                        fullName,
                        gender = genderEnum,
                        emailOptin = optinEmail ,

                        whatsAppOptin = optinWhatsApp,

                        userCountryCode,

                        store = storeValue,

                        loginType

                    )
                }
            } else {
                // Anonymous users with an empty store value get no Insider attributes at all.
                if (storeValue.isNotEmpty()){
                    currentUser
                        .setGender(genderEnum)
                        .setCustomAttributeWithString("user_country", userCountryCode.safe())
                        .setCustomAttributeWithString("user_language", languageCode)

                        .setCustomAttributeWithString("store", storeValue.safe())
                }
            }

            // Track app new session
            val userProfileSharedPreferences = UserProfileSharedPreferences()
            val myGender = userProfileSharedPreferences.gender

            val currentTimeMillis: Long = System.currentTimeMillis()
            var formattedGMTTime: String? = ""
            try {
                val dateFormat: DateFormat =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US)
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = Date(currentTimeMillis)
                formattedGMTTime = dateFormat.format(date).toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Formatting failures leave the timestamp as "", so the !! below never throws. The
            // session event is sent only with a store value.
            if (storeValue.isNotEmpty()){
                val appNewSessionModel = InsiderAppNewSessionModel(
                    store =storeValue.safe(),
                    language = languageCode,
                    gender = genderEnum.toString(),
                    timestamp = formattedGMTTime!!)

                analyticsHandler?.insiderAnalytics?.trackAppNewSessionEventInsider(appNewSessionModel)
            }


            // BTQ Analytics
            userProfileSharedPreferences.run {
                // Identify is called only with a non-empty trimmed email, marked as a repeat
                // visit.
                val email = this.emailId?.trim()?.takeIf { it.isNotEmpty() }
                if (email != null) {
                    analyticsHandler?.btqAnalytics?.identify(email, VisitType.repeat)
                }
            }

            // Visitor started tracking
            analyticsHandler?.btqAnalytics?.trackVisitorStarted()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the profile after Insider login. Email and WhatsApp opt-ins default to true when
     * null, SMS and push opt-ins are always true, and login_status is always "true". The name
     * becomes "" when it is blank or "na", and the language follows isArabicMode.
     */
    private fun insiderLoginCallback(
        user: InsiderUser,
        activity: WelcomeActivity,
        fullName: String?,
        gender: InsiderGender,
        emailOptin: Boolean?,
        whatsAppOptin: Boolean?,
        userCountry: String,
        store: String,
        loginType: String

    ) {
        user
            .setName(fullName.safeUserattribute())
            .setGender(gender)
            .setEmailOptin(emailOptin ?: true)
            .setSMSOptin(true)
            .setWhatsappOptin(whatsAppOptin ?: true)
            .setPushOptin(true)
            .setLanguage(if (activity.userSharedPreferences?.isArabicMode == true) "ar" else "en")


            .setCustomAttributeWithString("user_country", userCountry.safe())
            .setCustomAttributeWithString("store", store.safe())
            .setCustomAttributeWithString("login_status", "true")

            .setCustomAttributeWithString("signin_method", loginType.safe())


    }


    /**
     * Null, blank or any-case "na" all become "na"; for example, "NA" and " " both give "na",
     * while "kw" stays "kw".
     */
    fun String?.safe(): String =
        this?.takeIf { it.isNotBlank() && !it.equals("na", ignoreCase = true) } ?: "na"

    /**
     * The same test as safe(), but the fallback is "" so that an absent name is sent empty.
     */
    fun String?.safeUserattribute(): String =
        this?.takeIf { it.isNotBlank() && !it.equals("na", ignoreCase = true) }?:""

    @Throws(InterruptedException::class)
    private fun applyConfigLocally() {
        // False when usp or the flag is null; true only for a stored true.
        splashIcon =  usp?.welcomeBannerRemoteConfig !=null && usp!!.welcomeBannerRemoteConfig

    }

    /**
     * Picks the next token step. A non-guest with a non-empty token whose authToken is exactly ""
     * gets a new auth token, followed by the cart replay or the banner. Any other state, including
     * a null authToken, requests the country list and the recommended visibility instead. For
     * example, authToken "" takes the auth path, and authToken null goes to the country list.
     */
    private fun securityUserTokenMigration() {

        userProfileSharedPreferences?.run {
            var isGuestUserLogin: Boolean? = null
            var token: String? = null
            if (usp != null) {
                isGuestUserLogin = usp!!.isGuestUserLogin
            }
            if (usp != null) {
                token = usp!!.token
            }
            if (!TextUtils.isEmpty(token) && isGuestUserLogin != true) {
                if (usp != null && usp!!.authToken != null && usp!!.authToken!!.isEmpty()) {
                    try {
                        // The same list goes into mItems and configAuthToken, so
                        // itemAddedToCartPlus measures progress against the list that is being
                        // replayed.
                        mItems = MyBag().getCartItemsForNotLoginUser(this@WelcomeActivity)
                        configAuthToken(mItems, token)
                        return

                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failure reading the stored cart returns here without requesting the
                        // auth token or the country list.
                        return
                    }
                }
            }
                // Both outcomes of this request lead to bannerAndMigrationApiHandilng.
                this@WelcomeActivity.getCountryListData()
                val request = RecommendVisibilityRequest()
                request.appVersion = "1.0"
                request.countryCode = userSharedPreferences.countryCode()
                // The language defaults to "en" and switches to "ar" in Arabic mode; the app
                // version field is fixed at "1.0".
                request.language = "en"
                if (userSharedPreferences.isArabicMode) {
                    request.language = "ar"
                }
                presenter?.getRecommendedVisibility(request, userSharedPreferences)


        }
    }

    /**
     * Callback from CartPlusHelper for each replayed item. The success flag is ignored, so a
     * failed add still moves on. Example: with 3 items, callbacks move the index to 1, 2 and then
     * 3, and 3 >= 3 loads the banner. A null mItems throws into the catch, and nothing further is
     * requested.
     */
    override fun itemAddedToCartPlus(success: Boolean?, message: String?, model: CartPlusModel?) {
        try {
            cartItemPosition = ++cartItemPosition
            if (cartItemPosition >= mItems!!.size) {
                getBanner()
            } else {
                addToCartOldTokenUser(mItems, cartItemPosition)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        try {
            // The screen name is posted on every resume, not only the first one.
            postScreenNameToAnalytics("Welcome")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onDestroy() {
        try {
            // Each removal has its own try, so a null runnable (for example, the logo timer never
            // started while splashIcon is on) cannot stop the other removal or the bus
            // unregistration.
            if (handler != null) {
                handler!!.removeCallbacks(runnable!!)
            }
        } catch (e: Exception) {
        }

        try {
            if (handlerRemoteConfig != null) {
                handlerRemoteConfig!!.removeCallbacks(runnableRemoteConfig!!)
            }
        } catch (e: Exception) {
        }


        try {
            unregisteredBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }


    override fun onRestart() {
        super.onRestart()
        // Runs only if the banner call finished earlier. It allows the home screen again and
        // reruns routing; a null model throws into the catch.
        if (isBannerApiCalled) {
            try {
                isHomeOpening = true
                checkCategoryEnable(landingResponseModel!!.categories)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 1 restarts the logo animation and its 3000 ms timer.
        if (requestCode == 1) {
            try {
                startAnimations(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    override fun onNewIntent(intent: Intent) {
        // getIntent is not replaced here, so the push-extra checks in showHomeScreen and
        // showLandingScreen still see the extras of the launching intent.
        super.onNewIntent(intent)
    }


    /**
     * The country data itself is not used; success and failure continue the same way.
     */
    override fun onServerSuccessCountryList(data: CountryData?) {
        bannerAndMigrationApiHandilng()
    }


    override fun onServerFailedCountryList(e: Throwable?) {
        bannerAndMigrationApiHandilng()
    }

    /**
     * Decides between the banner and a guest token. A logged-in user with a non-empty authToken
     * loads the banner. Otherwise, a non-null usp whose guestCartId is exactly "" requests a guest
     * token, through either of the two middle branches. Everything else loads the banner. Example:
     * logged in, authToken "" and guestCartId "" give a guest token. The guest-token callbacks end
     * in getBanner or a cart replay.
     */
    private fun bannerAndMigrationApiHandilng() {
        // if authtoken and usertoken available and user Login
        if(usp!=null && usp!!.authToken != null && usp!!.authToken!!.isNotEmpty()&& usp!!.isUserLogin){
            getBanner()
        }

        else if((usp == null || !usp!!.isUserLogin) && (usp?.guestCartId==  "")){
            presenter!!.getGuestToken()
        }
        else if(usp!=null && usp!!.isUserLogin && (usp!!.guestCartId==  "")){
            presenter!!.getGuestToken()
        }else{
            getBanner()
        }
    }

    fun onSuccessCategoryLoaded(landingResponseModel: LandingResponse?) {
        try {
            Log.d("Test", "onSuccessCategoryLoaded...")

            // The model and its JSON are stored before routing, so the chooser buttons and later
            // timer ticks see the same data.
            this.landingResponseModel = landingResponseModel
            // Gson writes a null model as the text "null", and that text is what gets stored.
            val landingResponseToJson = Gson().toJson(this.landingResponseModel)
            usp?.setLandingResponse(landingResponseToJson)

            // Routes at once only if a timer tick has already set isToNavigate; otherwise the next
            // tick calls checkCategoryEnable.
            if (isToNavigate && landingResponseModel != null) {
                if (!isAnimationEnd) {
                    // This return leaves the method, so the screen tag below is also skipped when
                    // the animation is still running.
                    return
                }
                checkCategoryEnable(this.landingResponseModel!!.categories)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val keyGender = usp?.keyGenderKey
        val gender = usp?.keyGender


        // Empty stored values fall back to fixed defaults just for this screen tag; the
        // preferences are not changed.
        val keyGenderKeyTemp = if (TextUtils.isEmpty(keyGender)) "women" else keyGender

        val genderIdTemp = if (TextUtils.isEmpty(gender)) "4194" else gender


        val properties  = LinkedHashMap<String, HashMap<String, Any>>()

        tagScreenToFB("Welcome", keyGenderKeyTemp, genderIdTemp, getCurrentTime(),"na",  null, "","","","", properties )

    }

    fun onFailedCategory(e: Throwable?) {
        try {
            // Fallback order: a cached banner response opens the home screen, and without one the
            // bundled asset drives the category chooser. The early returns leave the parsed model
            // for the timers to route, and they also skip the screen tag below.
            if (usp != null && usp!!.landingBannerResonse!= null && !TextUtils.isEmpty(usp!!.landingBannerResonse)) {
                val bannerResponse = usp!!.landingBannerResonse
                landingResponseModel = Gson().fromJson(bannerResponse, LandingResponse::class.java)
                if (!isAnimationEnd) {
                    return
                }
                showHomeScreen()
            } else {
                val landingJson = Helper.loadJSONFromAsset(this@WelcomeActivity, "available_switcher_store.json")
                landingResponseModel = Gson().fromJson(landingJson, LandingResponse::class.java)
                if (!isAnimationEnd) {
                    return
                }
                showCategories()
            }
        } catch (e1: JsonSyntaxException) {
            e1.printStackTrace()
            showHomeScreen()
        } catch (e1: Exception) {
            e1.printStackTrace()
            showHomeScreen()
        }

        val keyGender = usp?.keyGenderKey
        val gender = usp?.keyGender


        val keyGenderKeyTemp = if (TextUtils.isEmpty(keyGender)) "women" else keyGender

        val genderIdTemp = if (TextUtils.isEmpty(gender)) "4194" else gender
        val customTrackEvents  = LinkedHashMap<String, HashMap<String, Any>>()


        tagScreenToFB("Welcome", keyGenderKeyTemp, genderIdTemp, getCurrentTime(),"na",null,"","","","", customTrackEvents )

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(welcome: MesssageEvent.RefreshWelcome?) {
        try {
            if (welcome != null && welcome.isToRefreshWelcome) {
                recreate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Shows the chooser only after the animation has ended and a model exists. Buttons are wired
     * only for categories 0 and 1, so any later entries are not offered. A null category list
     * throws at the loop, and the catch ends the method.
     */
    private fun showCategories() {

        if (!isAnimationEnd) {
            return
        }
        if (landingResponseModel == null) {
            return
        }
        try {

            val inflater = layoutInflater
            // Example: on a screen 2000 px tall, the row sits 400 px above the bottom.
            val bottomMargin = Math.round(ScreenUtils.getScreenHeight(this@WelcomeActivity) * 0.2).toInt()
            val params: RelativeLayout.LayoutParams

            // An empty or null list leaves the logo showing and the chooser hidden.
            if (landingResponseModel!!.categories != null && !landingResponseModel!!.categories!!.isEmpty()) {
                logoFocus!!.visibility = View.GONE
                imgCategory!!.visibility = View.VISIBLE
                imgLogo!!.visibility = View.VISIBLE
                parentLayout!!.visibility = View.VISIBLE
                params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams
                        .WRAP_CONTENT)
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                params.setMargins(0, 0, 0, bottomMargin)
                parentLayout!!.layoutParams = params
            }

            val first = findViewById<TextView>(R.id._tv_category_first)!!
            val second = findViewById<TextView>(R.id._tv_category_second)!!


            for (position in landingResponseModel!!.categories!!.indices) {

                // display category
                val view = inflater.inflate(R.layout.choose_category_item, parentLayout, false)
                val typeface = Helper.getSharedHelper().normalFont

                when (position) {
                    0 -> {
                        // A null category entry shows an empty label.
                        first.text = landingResponseModel!!.categories!![position]?.name ?: ""

                        // A click saves the model JSON again and tracks the store choice. A key
                        // equal to kMen in any case counts as "men"; any other key, including
                        // null, counts as "women". Tracking errors are caught so that
                        // showingLandingBanner still runs.
                        first.setOnClickListener { view1 ->
                            val landingResponseToJson = Gson().toJson(landingResponseModel)
                            usp?.setLandingResponse(landingResponseToJson)

                            try {
                                val key =  landingResponseModel!!.categories!![position]?.key
                                val categoryType= landingResponseModel!!.categories!![position]?.id

                                if (key.equals("kMen",true)){
                                    analyticsHandler?.firebaseBTQAnalytics?.storeSelectedEventTracking("Entry Page","men", categoryType)
                                    val model = StoreSelectedInsiderMapper.mapToStoreSelectedModel("Entry Page", "men", categoryType, userSharedPreferences!!)
                                    analyticsHandler?.insiderAnalytics?.trackStoreSelectedEvent(model)

                                    sendAppsessionEvent("men")

                                }else{
                                    analyticsHandler?.firebaseBTQAnalytics?.storeSelectedEventTracking("Entry Page","women", categoryType)

                                    val model = StoreSelectedInsiderMapper.mapToStoreSelectedModel("Entry Page", "women", categoryType, userSharedPreferences!!)
                                    analyticsHandler?.insiderAnalytics?.trackStoreSelectedEvent(model)
                                    sendAppsessionEvent("women")

                                }

                            }catch (e: java.lang.Exception){e.printStackTrace()}

                            showingLandingBanner(landingResponseModel!!.categories!![position])

                        }

                        first.visibility = View.VISIBLE
                        first.typeface = typeface

                    }

                    1 -> {

                        second.text = landingResponseModel!!.categories!![position]?.name ?: ""
                        // Same handling as the first button, applied to category 1.
                        second.setOnClickListener { view12 ->
                            val landingResponseToJson = Gson().toJson(landingResponseModel)
                            usp?.setLandingResponse(landingResponseToJson)


                            try {
                                val key =  landingResponseModel!!.categories!![position]?.key
                                val categoryType= landingResponseModel!!.categories!![position]?.id

                                if (key.equals("kMen",true)){
                                    analyticsHandler?.firebaseBTQAnalytics?.storeSelectedEventTracking("Entry Page","men", categoryType)
                                    val model = StoreSelectedInsiderMapper.mapToStoreSelectedModel("Entry Page", "men", categoryType, userSharedPreferences!!)
                                    analyticsHandler?.insiderAnalytics?.trackStoreSelectedEvent(model)
                                    sendAppsessionEvent("men")
                                }
                                else{
                                    analyticsHandler?.firebaseBTQAnalytics?.storeSelectedEventTracking("Entry Page","women", categoryType)
                                    val model = StoreSelectedInsiderMapper.mapToStoreSelectedModel("Entry Page", "women", categoryType, userSharedPreferences!!)
                                    analyticsHandler?.insiderAnalytics?.trackStoreSelectedEvent(model)
                                    sendAppsessionEvent("women")
                                }

                            }catch (e: java.lang.Exception){e.printStackTrace()}

                            showingLandingBanner(landingResponseModel!!.categories!![position])

                        }
                        second.visibility = View.VISIBLE
                        second.typeface = typeface
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sends a new-session event for the chosen store and updates the Insider user attributes. The
     * store goes raw into the event model but through safe() for the attribute.
     */
    private fun sendAppsessionEvent(store: String) {
        val languageCode = if (this.userSharedPreferences?.isArabicMode == true) "ar" else "en"

        val genderEnum = InsiderAnalytics.Helper.getInsiderGender(userProfileSharedPreferences?.gender)

        val userCountry = userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Stays "" if formatting fails, so the !! below cannot throw.
        var formattedGMTTime: String? = ""
        try {
            val dateFormat: DateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val date = Date(currentTimeMillis)
            formattedGMTTime = dateFormat.format(date).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val appNewSessionModel = InsiderAppNewSessionModel(
            store=store,
            language = languageCode,
            gender = genderEnum.toString(),
            timestamp = formattedGMTTime!!)
        analyticsHandler?.insiderAnalytics?.trackAppNewSessionEventInsider(appNewSessionModel)

        val insider = Insider.Instance
        insider.getCurrentUser()
            .setGender(genderEnum)
            .setCustomAttributeWithString("user_country", userCountry.safe())
            .setCustomAttributeWithString("user_language", languageCode)
            .setCustomAttributeWithString("store",store.safe())


    }

    private fun getCountryListData() {

        presenter?.getCountryListServer(usp)
    }

    /**
     * Requests the landing banner for the stored country-language code. Both callbacks set
     * isBannerApiCalled first, so the timers can route even after a failure. A non-200 response or
     * a transport failure goes to onFailedCategory. A 200 with a null body goes to
     * onSuccessCategoryLoaded with null, which leaves the model null, so no tick routes.
     */
    private fun getBanner() {
        try {

            val apiInterface = ApiClient.getKSAClient("KW", null, false).create(ApiInterface::class.java)
            val call: Call<LandingResponse> = apiInterface.getLandingBanner(usp?.countryLanguageCode())
            call.enqueue(object : Callback<LandingResponse?> {
                override fun onResponse(call: Call<LandingResponse?>, response: Response<LandingResponse?>) {
                    isBannerApiCalled = true

                    // Retrofit delivers these callbacks on the main thread on Android, so the
                    // fields they set are read in order with the timer ticks.
                    if (response.code() == 200 && response.isSuccessful) {


                        landingResponseModel = response.body()
                        onSuccessCategoryLoaded(landingResponseModel)


                    } else {

                        usp?.setFirstTimeLag(false)

                        onFailedCategory(Throwable())

                    }
                }

                override fun onFailure(call: Call<LandingResponse?>, t: Throwable) {
                    isBannerApiCalled = true

                    usp?.setFirstTimeLag(false)

                    onFailedCategory(t)
                }

            })

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Returns at once when splashIcon is on, in which case neither the animation nor startTimer
     * runs. Otherwise it sizes the logo from DeviceHelper values, but only when both are positive.
     * It then slides the logo in over 2500 ms and starts the logo timer at 3000 ms, after the
     * slide would end.
     */
    private fun startAnimations(openHome: Boolean) {
        try {
            if (splashIcon) {
                return
            }
            logoFocus!!.visibility = View.VISIBLE
            val deviceMargin = DeviceHelper.getBottomMargin(this)
            val logoHeight = DeviceHelper.getSplashLogoHeight(this)
            if (deviceMargin > 0 && logoHeight > 0) {
                val parmas = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, logoHeight)
                parmas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                parmas.setMargins(0, 0, 0, deviceMargin)
                logoFocus?.layoutParams = parmas
            }

            // TranslateAnimation deltas are offsets from the view's own position. Before the first
            // layout in onCreate, left and top are 0, so the logo slides from 500 px right of its
            // place to its place.
            val animationLetsBuy = TranslateAnimation((logoFocus!!.left + 500).toFloat(),
                logoFocus!!.left.toFloat(), logoFocus!!.top.toFloat(), logoFocus!!.top.toFloat())

            animationLetsBuy.duration = 2500
            animationLetsBuy.isFillEnabled = true

            animationLetsBuy.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    // The chooser and early routing wait for this flag.
                    isAnimationEnd = true
                    if (logoFocus!!.isShown) {

                    }


                    // Starts HomeActivity directly, without the isHomeOpening guard or stopping
                    // the timers; the only callers here pass false.
                    if (openHome) {
                        startActivity(Intent(this@WelcomeActivity, HomeActivity::class.java))
                        finish()
                    }

                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })

            logoFocus!!.startAnimation(animationLetsBuy)
            startTimer(3000)
        } catch (e3: Exception) {
            try {
                e3.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    /**
     * Polls every 1000 ms after the first delay and reschedules itself on every tick until the
     * activity is finishing. It also stops through removeCallbacks in showHomeScreen,
     * showLandingScreen or onDestroy. Routing needs both a finished banner call and a non-null model.
     */
    private fun startTimer(i: Int) {

        // Builds the self-reposting tick described above; the runnable is kept in its field so
        // removeCallbacks can cancel it.
        runnable = Runnable {
            if (isBannerApiCalled) {
                isToNavigate = true
                if (landingResponseModel != null) {

                    checkCategoryEnable(landingResponseModel!!.categories)

                }
            }

            if (!isFinishing) handler!!.postDelayed(runnable!!, 1000)
            Log.d("Test", "timer...")

        }

        handler!!.postDelayed(runnable!!, i.toLong())
    }
    /**
     * Works like startTimer, but also sets isAnimationEnd after the first routing attempt that
     * finds a model. Because the flag is set after the call, a chooser decision on that tick
     * returns early and shows on the tick 1000 ms later. This timer runs in every mode, so it can
     * set isAnimationEnd before the logo animation has finished.
     */
    private fun startTimerRemoteConfig(i: Int) {
        try {
            runnableRemoteConfig = Runnable {
                if (isBannerApiCalled) {
                    isToNavigate = true
                    if (landingResponseModel != null) {

                        checkCategoryEnable(landingResponseModel!!.categories)

                        isAnimationEnd=true
                    }
                }

                if (!isFinishing) handlerRemoteConfig!!.postDelayed(runnableRemoteConfig!!, 1000)

            }

            handlerRemoteConfig!!.postDelayed(runnableRemoteConfig!!, i.toLong())
        } catch (e: Exception) {
        }
    }


    /**
     * Chooses the destination from the enabled categories and the stored gender key. It returns
     * true on every path; callers ignore the result. When no matching rule applies, nothing
     * happens and the next timer tick tries again.
     */
    private fun checkCategoryEnable(categoryList: List<LandingCategory>?): Boolean {
        try {

            val keyGender = usp?.keyGender
            val keyGenderKey = usp?.keyGenderKey

            // A missing list keeps a non-empty stored key, or otherwise resets it to "kWomen" with
            // an empty id, and then opens the home screen.
            if (categoryList == null) {
                if (!TextUtils.isEmpty(keyGenderKey)) {

                    usp?.setKeyGender(keyGender ?: "")

                    usp?.setKeyGenderKey(keyGenderKey ?: "")
                } else {
                    usp?.setKeyGender("")

                    usp?.setKeyGenderKey("kWomen")

                }
                usp?.setFirstTimeLaunch(false)


                showHomeScreen()
                return true
            }


            var count = 0
            // After the loop this holds the index of the last enabled category.
            var cateToShow = -1

            for (i in categoryList.indices) {
                // A null entry compares as not equal, so it is not counted.
                if (categoryList[i]?.getEnabled().equals("yes", ignoreCase = true)) {
                    count++
                    cateToShow = i
                }
            }


            if (count == 0) {
                if (!TextUtils.isEmpty(keyGenderKey)) {

                    usp?.setKeyGender(keyGender ?: "")

                    usp?.setKeyGenderKey(keyGenderKey ?: "")
                } else {
                    usp?.setKeyGender("")

                    usp?.setKeyGenderKey("kWomen")
                }

                usp?.setFirstTimeLaunch(false)


                showHomeScreen()
                return true
            } else if ((count >= 2 && keyGenderKey!=null && keyGenderKey.isEmpty()) && usp?.isFirstTimeLaunch == true) {
                showCategories()
                return true
            } else if (count == 1 && cateToShow != -1) {
                usp?.setKeyGender(categoryList.get(cateToShow).id)

                usp?.setKeyGenderKey(categoryList.get(cateToShow).key)

                usp?.setFirstTimeLaunch(false)

                val banner = categoryList[cateToShow]?.getBanner()
                if (!StringUtils.isNullOrEmpty(banner?.getImage())) {
                    showLandingScreen(categoryList[cateToShow])
                } else {
                    showHomeScreen()
                }
                return true
            } else {
                // A null stored key with two or more enabled categories skips the chooser and
                // falls into the loop, where no key matches.
                return if (count >= 2 && keyGenderKey!=null && keyGenderKey.isEmpty()) {
                    showCategories()
                    true
                } else {
                    // Looks for the stored key among enabled categories with banners enabled.
                    // Example: men and women are both enabled, the stored key is kMen, and the men
                    // banner is not enabled. Nothing matches, so this tick navigates nowhere.
                    for (position in categoryList.indices) {

                        val categoryId = categoryList[position]!!.id
                        val keyGenderParam = categoryList[position]!!.key
                        val enableCategory = categoryList[position]!!.getEnabled()
                        val categoryBannerEnabled = categoryList[position]!!.getBannerEnabled()
                        if (keyGenderParam.equals(keyGenderKey, ignoreCase = true) && enableCategory.equals("yes",
                                ignoreCase = true) && categoryBannerEnabled.equals("yes", ignoreCase = true)) {
                            usp?.setKeyGender(categoryId)

                            usp?.setKeyGenderKey(keyGenderParam)

                            usp?.setFirstTimeLaunch(false)

                            val banner = categoryList[position]?.getBanner()
                            if (!StringUtils.isNullOrEmpty(banner?.getImage())) {
                                showLandingScreen(categoryList[position])
                            } else {
                                showHomeScreen()
                            }

                            return true
                        }
                    }
                    true
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return true
    }

    private fun showLandingScreen(
        landingCategory: LandingCategory?) {

        try {
            val extras = intent.extras
            // With either push key in the launch extras, control goes to showHomeScreen so the
            // push data is forwarded.
            if (extras != null && (extras.containsKey("wzrk_from") || extras.containsKey("wzrk_acct_id"))) {
                showHomeScreen()
            } else {
                // Both timers are stopped before leaving, so no later tick routes again from this
                // instance.
                try {
                    if (handler != null) {
                        handler!!.removeCallbacks(runnable!!)
                    }
                } catch (e: Exception) {
                }

                try {
                    if (handlerRemoteConfig != null) {
                        handlerRemoteConfig!!.removeCallbacks(runnableRemoteConfig!!)
                    }
                } catch (e: Exception) {
                }

                val intent = Intent(this@WelcomeActivity, LandingActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
                // The category travels as the landingdata extra; the activity finishes right after
                // the new one starts.
                intent.putExtra("landingdata", landingCategory)
                startActivity(intent)
                finish()

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun showingLandingBanner(landingCategory: LandingCategory?) {
        try {

            // An enabled banner stores the clicked category and goes to LandingActivity or home,
            // depending on the banner image. Otherwise the stored choice is reset to "kWomen" with
            // an empty id, whatever was clicked, and home opens.
            if (landingCategory?.getBannerEnabled().equals("YES", ignoreCase = true) && landingCategory?.getBannerEnabled().equals("YES", ignoreCase = true)) {
                usp?.setKeyGender(landingCategory?.id ?: "")

                usp?.setKeyGenderKey(landingCategory?.key ?: "")

                usp?.setFirstTimeLaunch(false)

                val banner = landingCategory?.getBanner()
                if (!StringUtils.isNullOrEmpty(banner?.getImage())) {
                    showLandingScreen(landingCategory)
                } else {
                    showHomeScreen()
                }
            } else {
                usp?.setKeyGender("")

                usp?.setKeyGenderKey("kWomen")
                usp?.setFirstTimeLaunch(false)

                showHomeScreen()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun showHomeScreen() {
        try {
            // Returns quietly after the first successful start in this pass; onRestart turns it
            // back on.
            if (!isHomeOpening) {
                return
            }
            Log.d("Welcome", "showHomeScreen")
            val landingIntent = Intent(this@WelcomeActivity, HomeActivity::class.java)
            val extras = intent.extras
            var isFromPush = false
            // Push launches copy the extras through Helper.getPushIntent and start a new, cleared
            // task. Other launches reuse an existing HomeActivity on top.
            if (extras != null && (extras.containsKey("wzrk_from") || extras.containsKey("wzrk_acct_id"))) {
                Helper.getPushIntent(landingIntent, extras)
                landingIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                isFromPush = true
            }
            // HomeActivity always receives launch=true from this screen.
            landingIntent.putExtra("launch", true)
            if (!isFromPush) {
                landingIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            try {
                if (handler != null) {
                    handler!!.removeCallbacks(runnable!!)
                }
            } catch (e: Exception) {
            }

            try {
                if (handlerRemoteConfig != null) {
                    handlerRemoteConfig!!.removeCallbacks(runnableRemoteConfig!!)
                }
            } catch (e: Exception) {
            }

            try {
                startActivity(landingIntent)
                finish()
                // Cleared only after startActivity and finish return, so a failed start leaves the
                // guard open for a later tick.
                isHomeOpening = false
            } catch (e: JSONException) {
                e.printStackTrace()
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    fun layoutLanguageSetup() {
        try {
            // A null usp falls to the English setup, which receives the null, and to left-to-right
            // layout.
            if(usp!=null && usp!!.isArabicMode){
                ScreenUtils.setArabicScreen(this, usp)
            }else{
                ScreenUtils.setEnglishScreen(this, usp)
            }
            if (usp!=null && usp!!.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The guest cart id is stored before the replay, which starts at the current cartItemPosition.
     * If the response has no guest cart id, the banner is loaded.
     */
    override fun onGuestCartTokenApiSuccess(model: CartPlusModel?) {
        try {
            // A null model throws into the catch, which still loads the banner.
            if (model!!.data != null && model.data!!.guestCartId != null) {
                if (usp != null) {
                    // A null id is stored as "", which bannerAndMigrationApiHandilng treats as
                    // needing a guest token.
                    usp!!.guestCartId = model.data!!.guestCartId ?: ""
                }
                mItems = MyBag().getCartItemsForNotLoginUser(this@WelcomeActivity)

                if (!mItems!!.isEmpty()) {
                    addToCartOldTokenUser(mItems, cartItemPosition)
                } else {

                    getBanner()

                }
            } else {
                getBanner()
            }


        } catch (e: Exception) {
            e.printStackTrace()
            getBanner()
        }

    }

    override fun onGuestCartTokenApiFailed(e: Throwable?) {
        try {
            getBanner()
        } catch (e1: Exception) {
            e1.printStackTrace()
        }

    }

    /**
     * A successful response stores the auth data and then replays items or loads the banner. A
     * non-successful response or a network failure loads the banner.
     */
    fun configAuthToken(items: List<MyBagItemDetails>?, userToken: String?) {
        try {

            ApiClient.getAuthToken().create(CyvobexApiServices::class.java)
                    .getAuthenticationToken(userToken)
                    .enqueue(object : Callback<AuthTokenResponse?> {
                        override fun onResponse(call: Call<AuthTokenResponse?>,
                                                response: Response<AuthTokenResponse?>) {
                            if (response.isSuccessful) {

                                val responseAuthToken = response.body()
                                // Auth data is stored before the replay starts, so every
                                // add-to-cart call comes after setAuthData.
                                responseHandlingAuthToken(responseAuthToken)
                                // A successful response with a null item list throws here, inside
                                // the callback.
                                if (!items!!.isEmpty()) {
                                    addToCartOldTokenUser(items, cartItemPosition)
                                }else{
                                    getBanner()
                                }
                            } else {
                                getBanner()
                            }

                        }

                        override fun onFailure(call: Call<AuthTokenResponse?>, t: Throwable) {
                            getBanner()
                        }


                    })


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun responseHandlingAuthToken(authTokenResponse: AuthTokenResponse?) {
        try {

            // A null body throws into the catch and nothing is stored, but configAuthToken still
            // goes on to the replay.
            if (authTokenResponse!!.accessToken != null) {

                ApiClient.setAuthData(authTokenResponse)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Replays one stored item into the server cart and passes this activity as the listener, so
     * itemAddedToCartPlus requests the next item. An index past the end throws into the catch, and
     * the chain stops without loading the banner.
     */
    private fun addToCartOldTokenUser(items: List<MyBagItemDetails>?, indexValue: Int) {
        try {
            val bagItemDetails = items!![indexValue]

            // A null variant, or an empty or null category or brand id, is sent as "na".
            val itemVariant = if (bagItemDetails.item_variant != null) bagItemDetails.item_variant else "na"
            var categoryId = bagItemDetails.categoryID
            if (TextUtils.isEmpty(categoryId)) categoryId = "na"

            var brandId = bagItemDetails.brandID
            if (TextUtils.isEmpty(brandId)) brandId = "na"

            val helper = CartPlusHelper()

            val metaData = AddToCartMetaData(
                bagItemDetails.item_list, bagItemDetails.track_name
                ?: "", bagItemDetails.productBrand, bagItemDetails.list_name, bagItemDetails.item_index, itemVariant, bagItemDetails.item_rating, brandId, bagItemDetails.list_id, bagItemDetails.suggested_item, bagItemDetails.track_category
                ?: "", categoryId, bagItemDetails.store, bagItemDetails.storeID, null, "-", "-","-","-"
            )
            // The metadata goes into the cart model as a JSON string, not as an object.
            val metaDatastring = Gson().toJson(metaData)
            val productModel = AddToCartModel(bagItemDetails.productId, bagItemDetails.tv_id
                    ?: "", categoryId, 1, metaDatastring, "")
            helper.addToCartPlusAPICall(productModel, this, bagItemDetails, usp?.keyGenderKey, bagItemDetails.productId, false, "", null, "")
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    internal fun getTrafficExp(deviceId: String) {
        try {

            // The experiment result is handled entirely by TrafficExpCallback.
            val apiInterfaceBranch = ApiClient.getTrafficExpClient().create(ApiInterface::class.java)
            val call = apiInterfaceBranch.getTrafficAssign(deviceId)
            call.enqueue(TrafficExpCallback())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun gettingIdf() {
        // The advertising-id lookup blocks, so it runs on the IO dispatcher. Only the save and the
        // request switch back to the main thread, and an empty id saves nothing. The scope is not
        // tied to this activity, so the lookup can finish after the activity has closed.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // getAdvertisingIdInfo --> it can not be executed on main thread because it is blocking thread
                val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)

                val advertId = idInfo.id
                if (!TextUtils.isEmpty(advertId)) {
                    withContext(Dispatchers.Main) {
                        gettingIdfUpdate(this@WelcomeActivity,advertId)
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: GooglePlayServicesRepairableException) {
                e.printStackTrace()
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The traffic experiment is keyed on the advertising id saved by an earlier start; null
     * before the first lookup has saved one.
     */
    private suspend fun fetchDeviceId(): String? {
        return UserProfileSharedPreferences(applicationContext).iDF
    }

    /**
     * Saves the advertising id found by gettingIdf and requests the traffic experiment for it.
     */
    private fun gettingIdfUpdate(context: Context, advertId: String?) {
        UserProfileSharedPreferences(context).iDF = advertId
        if (advertId != null) getTrafficExp(advertId)
    }

    private fun getStoreGender(value: String?, preferences: UserSharedPreferences): String {
        try {
            // A null or empty key falls back to the key stored in the preferences; any exception
            // gives "women".
            return if (StringUtils.isNullOrEmpty(value)) {
                Helper.getStoreKey(preferences.getKeyGenderKey())
            } else {
                Helper.getStoreKey(value)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            return "women"
        }
    }
}
