/*
 * Runs the account tab: it binds one layout, shows a signed-in panel or a sign-in/sign-up panel
 * from the login flags in UserSharedPreferences, and routes each row tap through onClick. onClick
 * reports the choice to two analytics trackers before it opens an activity, pushes a fragment onto
 * HomeActivity's tab stack, or shows a login action sheet. Logout runs as a chain: logoutAlert
 * confirms, the guestCartToken getter requests a guest cart, onGuestCartTokenApiSuccess parses it,
 * and resetSession wipes the session and restarts HomeActivity. Picker results reach
 * getCountriesList through sendLanguage and sendingRateSuccess. EventBus events arrive between
 * onResume and onDestroy.
 */
package com.nornefen.cyvobex.ui.account

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.login.LoginManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nornefen.cyvobex.BuildConfig
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.SupportActivity
import com.nornefen.cyvobex.activity.AboutUs
import com.nornefen.cyvobex.activity.Contactnew
import com.nornefen.cyvobex.activity.FaqActivity
import com.nornefen.cyvobex.activity.LoginActivity
import com.nornefen.cyvobex.activity.PrivacyAndPolicy
import com.nornefen.cyvobex.activity.TermsAndConditions
import com.nornefen.cyvobex.apicalls.request.CelebrityFormVisibilityRequest
import com.nornefen.cyvobex.apicalls.response.CelebrityFormVisibilityResponse
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.devmode.DeveloperDebugModeActivity
import com.nornefen.cyvobex.event.MesssageEvent.RefreshAccountScreen
import com.nornefen.cyvobex.event.MesssageEvent.ScrollScreenToTop
import com.nornefen.cyvobex.fragment.AccountActionSheet
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.fragment.FollowCyvobex
import com.nornefen.cyvobex.fragment.GiftCardStatic
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.CountrySwitchFragment
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.LanguageSelectionFragment
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.SmoochChatInitializer
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.reporting.AdjustHelper
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import com.nornefen.cyvobex.reporting.insider.model.MyAccountEventModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.account.boutiqaatblog.CyvobexBlogActivity
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressesActivity
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.CustomConversationActivity
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.orderhistory.FragmentOrderHistoryDev
import com.nornefen.cyvobex.ui.redeem.RedeemFragment
import com.nornefen.cyvobex.ui.setting.SettingFragment
import com.nornefen.cyvobex.ui.storecredit.FragmentStoreCredit
import com.nornefen.cyvobex.ui.wishlist.plp.FragmentWishlistPLP
import com.useinsider.insider.Insider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.smooch.core.Message
import io.smooch.core.Smooch

import java.util.HashMap
import java.util.Locale

import okhttp3.ResponseBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for most rows, and is handed to both the country picker and the
 * language picker as their listener. sendingRateSuccess and sendLanguage below are the overrides
 * that act on a picked country or language.
 */
class FragmentAccountNew : BaseFragment(),
        View.OnClickListener, CountrySwitchFragment.ItemClickListener,
        LanguageSelectionFragment.ItemClickListener {
    /**
     * Left empty, so of the rate callbacks only sendingRateSuccess changes anything on this
     * screen.
     */
    override fun sendingRate() {}
    override fun sendingRateFailed() {}

    /**
     * View references are filled in onCreateView and stay null if inflation or a lookup fails.
     * Most are only given a font, while the row containers are the click targets matched by id in
     * onClick.
     */
    private var mOrder: LinearLayout? = null
    private var mShipping: LinearLayout? = null
    private var mGift: LinearLayout? = null
    private var mStoreCredit: LinearLayout? = null
    private var mMywihslist: LinearLayout? = null
    private var mAboutUs: LinearLayout? = null
    private var mLanguage: LinearLayout? = null
    private var mCallUs: RelativeLayout? = null
    private var mChat: RelativeLayout? = null
    private var mprofile: ImageView? = null
    private var user_status: TextView? = null
    private var namelayout: RelativeLayout? = null
    private var pencil: ImageView? = null
    private var rlWishList: RelativeLayout? = null
    /**
     * mlogout and tv_logout are both bound to the view with id tv_logout, so they refer to the
     * same text view.
     */
    private var mlogout: TextView? = null
    /**
     * Set once when the view is built and passed to tagScreenToFB on every onResume, so the timing
     * reported there starts at view creation, not at the latest resume.
     */
    private var start_time: Long? = null
    private var llswitchlanguage: LinearLayout? = null
    private var rlEmail: RelativeLayout? = null
    private var rlwhatsapp: RelativeLayout? = null
    private var acc_switchcountry: RelativeLayout? = null
    private var rlSwitchLanguage: RelativeLayout? = null
    private var ll_fab: View? = null
    private var rl_developer_qa: RelativeLayout? = null
    private var rlPSetting: RelativeLayout? = null
    private var tvLanguageSelected: TextView? = null
    private var tvEmail: TextView? = null
    private var tv_logout: TextView? = null
    private var tv_order: TextView? = null
    private var tv_shipping: TextView? = null
    private var tv_storecredit: TextView? = null
    private var tv_wishlist: TextView? = null
    private var tv_about: TextView? = null
    private var tv_language: TextView? = null
    private var tv_call: TextView? = null
    private var tvSetting: TextView? = null
    private var tvswitchCountry: TextView? = null
    private var tv_chat: TextView? = null
    private var tv_rateus: Button? = null
    private var tv_share: Button? = null
    private var tvEditAccount: TextView? = null
    private var tv_faq: TextView? = null
    private var tvLogin: TextView? = null
    private var tvSignup: TextView? = null
    private var tvWhatsmessage: TextView? = null
    private var div_cyvobex_blog: View? = null
    private var tv_developer_qa: TextView? = null
    private var div_developer_qa: View? = null
    private var tv_switchLanguage: TextView? = null
    private var tvCountryName: TextView? = null
    private var tv_privacypolicy: TextView? = null
    private var ll_acc_faq: LinearLayout? = null
    private var ll_privacypolicy: LinearLayout? = null
    private var ll_termsandCondition: LinearLayout? = null
    private var ll_follow_boutiqat: LinearLayout? = null
    private var tv_terms_condition: TextView? = null
    private var rrCyvobexBlog: RelativeLayout? = null
    private var tvCyvobexBlog: TextView? = null
    private var tv_folow_boutiqat: TextView? = null
    private var scrollViewAccount: ScrollView? = null
    /**
     * Taken from the host activity in onCreateView. It loads the country flag both when the screen
     * is built and after a country switch in handleLanguageOrCountryChange.
     */
    private var cyvobexImageLoader: CyvobexImageLoader? = null
    private var ivCountryFlag: ImageView? = null
    private var tvHelp: TextView? = null
    private var tvRateExperience: TextView? = null
    private var btnRateApp: Button? = null
    private var btnShareapp: Button? = null
    private var tvGiftCard: TextView? = null
    private var tvEnjoyingAPp: TextView? = null
    /**
     * Created in onCreateView, which wires the floating chat button to ll_fab; onResume then asks
     * it to show that button. If creation failed, the !! in onResume throws and is caught there,
     * and the button stays as laid out.
     */
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_support: LinearLayout? = null
    private var llSignInUp: LinearLayout? = null
    private var llLogout: LinearLayout? = null
    /**
     * Bound to the same id as namelayout; the signed-in panel is shown and hidden through this
     * reference.
     */
    private var name_holder_account: RelativeLayout? = null

    /**
     * Both preference holders are built in onCreateView and read with !! throughout. Any click,
     * lifecycle or EventBus path that runs before that point throws a NullPointerException, and
     * most of the surrounding try blocks only print it.
     */
    private var userSharedPreferences: UserSharedPreferences? = null
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null

    /**
     * Request code passed to ActivityCompat.requestPermissions when the call-us dialog finds that
     * CALL_PHONE is not granted.
     */
    private val CALL_CODE = 3

    /**
     * Kept after inflation because the celebrity-form callbacks arrive later and look up the
     * join-us views through it. If inflation throws, it stays null, and those lookups throw inside
     * their own try blocks.
     */
    private var root: ViewGroup? = null
    /**
     * Builds the whole screen inside one try. Any exception skips the remaining bindings and
     * listeners, and the method still returns root, which may then be null or only partly wired.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            root = inflater.inflate(R.layout.fragment_account_new, null) as ViewGroup
            // Hands the tag, the root view and the pull-to-refresh listener to BaseFragment.
            // pullToRefreshListner is declared near the end of the class, but as a property
            // initializer it is set when the fragment is constructed, so it is non-null here.
            setmClassName(TAG, root, pullToRefreshListner)
            mSwipeRefresh = root!!.findViewById<View>(R.id.swiperefresh) as SwipeRefreshLayout
            refreshOnPull(pullToRefreshListner)
            // The celebrity-form request starts before the views below are bound. Its Retrofit
            // callback runs later on the main thread, after onCreateView has returned and root is
            // set, and it finds cl_join_us through root.
            getCelebrityFormVisibilityData()

            namelayout = root!!.findViewById(R.id.name_holder_account)
            user_status = root!!.findViewById(R.id.tv_account_details)
            mlogout = root!!.findViewById(R.id.tv_logout)
            tvGiftCard = root!!.findViewById(R.id.tvGiftCard)
            start_time = System.currentTimeMillis()
            // Without this, onCreateOptionsMenu is not called, and that is where the HomeActivity
            // toolbar gets the account title and the bag badge.
            setHasOptionsMenu(true)
            mprofile = root!!.findViewById(R.id.profile_pic)
            ll_support = root!!.findViewById(R.id.ll_support)
            ll_support?.setOnClickListener(this)
            rlWishList = root!!.findViewById(R.id.rlWishList)
            cyvobexImageLoader = mActivity.cyvobexImageLoader
            ll_acc_faq = root!!.findViewById(R.id.ll_acc_faq)
            ll_acc_faq?.setOnClickListener(this)
            ll_privacypolicy = root!!.findViewById(R.id.ll_privacypolicy)
            ll_privacypolicy?.setOnClickListener(this)
            ll_termsandCondition = root!!.findViewById(R.id.ll_termsandCondition)
            ll_termsandCondition?.setOnClickListener(this)
            ll_follow_boutiqat = root!!.findViewById(R.id.ll_follow_boutiqat)
            rrCyvobexBlog = root!!.findViewById(R.id.rr_cyvobex_blog)
            rrCyvobexBlog?.setOnClickListener(this)
            div_cyvobex_blog = root!!.findViewById(R.id.div_cyvobex_blog)
            tvCyvobexBlog = root!!.findViewById(R.id.tv_cyvobex_blog)
            rl_developer_qa = root!!.findViewById(R.id.rl_developer_qa)
            div_developer_qa = root!!.findViewById(R.id.div_developer_qa)
            rl_developer_qa?.setOnClickListener(this)
            btnRateApp = root!!.findViewById(R.id.btnRateApp)
            btnRateApp?.setOnClickListener(this)
            btnShareapp = root!!.findViewById(R.id.btnShareapp)
            btnShareapp?.setOnClickListener(this)
            ll_follow_boutiqat?.setOnClickListener(this)
            // rlWishList and acc_wishlist share one branch in onClick, so either row opens the
            // wishlist.
            rlWishList?.setOnClickListener(this)
            pencil = root!!.findViewById(R.id.btn_edit)
            rlEmail = root!!.findViewById(R.id.rlEmail)
            tv_switchLanguage = root!!.findViewById(R.id.tv_switchLanguage)
            ivCountryFlag = root!!.findViewById(R.id.ivCountryFlag)
            acc_switchcountry = root!!.findViewById(R.id.rlParentSwitchCountry)
            acc_switchcountry?.setOnClickListener(this)
            rlSwitchLanguage = root!!.findViewById(R.id.rlSwitchLanguage)
            llswitchlanguage = root!!.findViewById(R.id.llswitchlanguage)
            rlPSetting = root!!.findViewById(R.id.rlPSetting)
            // The llswitchlanguage and rlSwitchLanguage ids are matched by a single onClick
            // branch, so either row opens the language picker.
            llswitchlanguage?.setOnClickListener(this)
            tvLogin = root!!.findViewById(R.id.tvLogin)
            tvLogin?.setOnClickListener(this)
            tvSignup = root!!.findViewById(R.id.tvSignup)
            tvSignup?.setOnClickListener(this)
            tvSetting = root!!.findViewById(R.id.tvSetting)
            tvEmail = root!!.findViewById(R.id.tvEmail)
            tvCountryName = root!!.findViewById(R.id.tvCountryName)
            tvEditAccount = root!!.findViewById(R.id.tvEditAccount)
            rlwhatsapp = root!!.findViewById(R.id.rlwhatsapp)
            tvLanguageSelected = root!!.findViewById(R.id.tvLanguageSelected)
            rlSwitchLanguage = root!!.findViewById(R.id.rlSwitchLanguage)

            tv_order = root!!.findViewById(R.id.order_tv)
            tv_shipping = root!!.findViewById(R.id.shipping_tv)
            tv_storecredit = root!!.findViewById(R.id.store_credit_tv)
            tv_wishlist = root!!.findViewById(R.id.wishlit_tv)
            tv_about = root!!.findViewById(R.id.about_tv)
            tv_faq = root!!.findViewById(R.id.tv_faq)
            tv_privacypolicy = root!!.findViewById(R.id.tv_privacypolicy)
            tv_terms_condition = root!!.findViewById(R.id.tv_terms_condition)
            tv_folow_boutiqat = root!!.findViewById(R.id.tv_folow_boutiqat)
            tvEnjoyingAPp = root!!.findViewById(R.id.tvEnjoyingAPp)
            tvRateExperience = root!!.findViewById(R.id.tvRateExperience)
            tv_logout = root!!.findViewById(R.id.tv_logout)
            tvHelp = root!!.findViewById(R.id.tvHelp)
            tv_language = root!!.findViewById(R.id.lang_tv)
            tvWhatsmessage = root!!.findViewById(R.id.tvWhatsmessage)
            tv_call = root!!.findViewById(R.id.call_tv)
            tv_chat = root!!.findViewById(R.id.chat_tv)
            tv_rateus = root!!.findViewById(R.id.tv_rateus)
            tv_share = root!!.findViewById(R.id.tv_share)
            tv_developer_qa = root!!.findViewById(R.id.tv_developer_qa)
            llSignInUp = root!!.findViewById(R.id.llSignInUp)
            llLogout = root!!.findViewById(R.id.llLogout)
            llLogout?.setOnClickListener(this)
            name_holder_account = root!!.findViewById(R.id.name_holder_account)
            tvswitchCountry = root!!.findViewById(R.id.tvswitchCountry)
            scrollViewAccount = root!!.findViewById(R.id.scrollview_account)

            rlSwitchLanguage?.setOnClickListener(this)
            rlPSetting?.setOnClickListener(this)
            tv_faq = root!!.findViewById(R.id.tv_faq)

            userSharedPreferences = UserSharedPreferences()
            userProfileSharedPreferences = UserProfileSharedPreferences()
            // Every label gets the shared rounded regular typeface except tvEditAccount, which
            // gets the light one. A view missing from the layout is skipped by the ?. call.
            tvSetting?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvWhatsmessage?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_developer_qa?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvEmail?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            user_status?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            mlogout?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvHelp?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvEditAccount?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            tvLogin?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvSignup?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvLanguageSelected?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_switchLanguage?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_order?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_shipping?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvswitchCountry?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvCountryName?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_storecredit?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_wishlist?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_about?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_language?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_call?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_chat?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_rateus?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_share?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_faq?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_privacypolicy?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_terms_condition?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_folow_boutiqat?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvRateExperience?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_logout?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvCyvobexBlog?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvGiftCard?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvEnjoyingAPp?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            btnShareapp?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            btnRateApp?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro


            // In this first layout, guests count as signed in: either login flag shows the name
            // holder and the logout row. onResume runs afterwards and checks only isUserLogin, so
            // when only isGuestUserLogin is true it switches back to the sign-in and sign-up
            // panel.
            if (userSharedPreferences!!.isUserLogin || userSharedPreferences!!.isGuestUserLogin) {
                llSignInUp?.visibility = View.GONE
                name_holder_account?.visibility = View.VISIBLE
                llLogout?.visibility = View.VISIBLE
            } else {
                name_holder_account?.visibility = View.GONE
                llSignInUp?.visibility = View.VISIBLE
                llLogout?.visibility = View.GONE
            }
            // The label follows the stored isArabicMode flag. The two names are fixed literals
            // rather than string resources, so they do not change with the app's locale.
            if(userSharedPreferences!!.isArabicMode){
                tvLanguageSelected?.text="العربية"
            }
            else{
                tvLanguageSelected?.text="English"
            }

            try {
                // currentCountryInfo holds the selected Country as JSON. An empty value leaves the
                // layout's default name and flag. Malformed JSON throws inside Gson and is caught
                // by the outer handler below, with the same visible result.
                val country = userSharedPreferences!!.currentCountryInfo
                if (!TextUtils.isEmpty(country)) {
                    val currentCountry = Gson().fromJson(country, Country::class.java)
                    if (currentCountry != null) {
                        tvCountryName?.text = currentCountry.countryName
                        // The flag image is requested only when its URL is non-empty, so an empty
                        // value leaves the image from the layout.
                        if (!TextUtils.isEmpty(currentCountry.mobile_image_rectangle)) {
                            cyvobexImageLoader?.loadSkipMemoryCache(ivCountryFlag, context, "picasso", currentCountry.mobile_image_rectangle)
                        }
                        //checking if blog is enable
                        if (currentCountry.isBlogEnabled != null && currentCountry.isBlogEnabled == true) {
                            // Reached only when isBlogEnabled is exactly true. For false or null,
                            // the row and its divider keep their layout visibility, and the row
                            // keeps the onClick listener set earlier, which has no branch for
                            // rr_cyvobex_blog.
                            try {
                                rrCyvobexBlog?.visibility = View.VISIBLE
                                div_cyvobex_blog?.visibility = View.VISIBLE
                                // This replaces the listener set on rrCyvobexBlog above, because
                                // a view keeps only its last click listener. It captures
                                // currentCountry, so the URL is the one stored when the view was
                                // created. A null or empty blogUrl is sent as "".
                                rrCyvobexBlog?.setOnClickListener {
                                    val blog_url = if (currentCountry.blogUrl.isNullOrEmpty()) "" else currentCountry.blogUrl!!
                                    val intent = Intent(context, CyvobexBlogActivity::class.java)
                                    intent.putExtra("blog_url", blog_url)
                                    startActivity(intent)
                                }

                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Both the edit text and the pencil icon call editUserProfile directly instead of
            // going through onClick.
            tvEditAccount?.setOnClickListener { editUserProfile() }
            pencil?.setOnClickListener { editUserProfile() }

            mOrder = root!!.findViewById(R.id.acc_order_history)
            mShipping = root!!.findViewById(R.id.acc_shipping)
            mGift = root!!.findViewById(R.id.llgiftcard)
            mStoreCredit = root!!.findViewById(R.id.acc_store_credit)
            mMywihslist = root!!.findViewById(R.id.acc_wishlist)
            mAboutUs = root!!.findViewById(R.id.acc_about_us)
            mLanguage = root!!.findViewById(R.id.llswitchlanguage)
            mCallUs = root!!.findViewById(R.id.acc_callus)
            mChat = root!!.findViewById(R.id.chat_acc)
            mChat?.setOnClickListener(this)
            mOrder?.setOnClickListener(this)
            mShipping?.setOnClickListener(this)
            mGift?.setOnClickListener(this)

            mStoreCredit?.setOnClickListener(this)
            mMywihslist?.setOnClickListener(this)
            rlEmail?.setOnClickListener(this)
            rlwhatsapp?.setOnClickListener(this)
            mAboutUs?.setOnClickListener(this)
            mLanguage?.setOnClickListener(this)
            rlSwitchLanguage?.setOnClickListener(this)
            mCallUs?.setOnClickListener(this)
            tv_rateus?.setOnClickListener(this)
            tv_share?.setOnClickListener(this)
            // The logout text uses its own lambda, while the llLogout row goes through onClick.
            // Both end in logoutAlert, so the same confirm dialog appears either way.
            mlogout?.setOnClickListener { logoutAlert() }

            try {
                // hideSoftKeyboard dereferences the activity's current focus with !!, so it throws
                // when no view has focus. This try stops that from aborting the rest of
                // onCreateView.
                hideSoftKeyboard(mActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //Galnotra FAB
            try {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = root!!.findViewById(R.id.ll_fab)
                // The chat button is wired only when a context is available; onResume later shows
                // it with showFloatingChatButton.
                context?.let {
                    galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, it, mActivity)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return root
    }

    //for user Login and for guest user also
    private fun editUserProfile() {


        //if guest user is not allow edit user profile
        if(userSharedPreferences!!.isGuestUserLogin){

            // Guests are checked first, so a session with both flags set gets this dialog, not the
            // account screen. Yes opens the login action sheet with the guest-edit title, and No
            // does nothing.
            mActivity.showDialogWithYesNoBtn("", getString(R.string.guest_edit_porife), getString(R.string.login_title_new), getString(R.string.cancel), object : BaseActivity.DialogCallback {
                override fun clickedYes() {
                    // newInstance receives an empty bundle, and its arguments are then replaced by
                    // this one, so only Title and TabAc reach the sheet. Every action sheet in
                    // this class is shown under the same tag.
                    val accountactionsheet = AccountActionSheet.newInstance(Bundle())
                    val bundle = Bundle()
                    bundle.putString("Title", rs(R.string.guest_edit_porife))
                    bundle.putBoolean("TabAc", false)
                    accountactionsheet.arguments = bundle
                    accountactionsheet.show(activity!!.supportFragmentManager.beginTransaction(), "switch_country_by_account")
                }

                override fun clickedNo() {}
            })


        }
        else {

            // Signed-in users open the account details screen. Anyone else goes to LoginActivity
            // with request code 1, and onActivityResult refreshes the panels on return whatever
            // the result code.
            if (userSharedPreferences!!.isUserLogin) {
                startActivity(Intent(mActivity, AccountInformationActivity::class.java))
            } else {
                val intent = Intent(mActivity, LoginActivity::class.java)
                intent.putExtra("source", "accountactivity")
                startActivityForResult(intent, 1)
            }

        }
    }

    private fun rateUS() {
        try {
            // Builds a new title-less dialog from customr_alrt_dialog_rate on each call. No state
            // is stored, so remind-later and no-thanks both just close it, and the dialog can
            // appear again on the next tap.
            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.customr_alrt_dialog_rate)

            val btn_rateit = dialog.findViewById<View>(R.id.btn_rateit) as Button
            val btn_remindlater = dialog.findViewById<View>(R.id.btn_remindlater) as Button
            val btn_no_thanks = dialog.findViewById<View>(R.id.btn_no_thanks) as Button
            mActivity.postScreenNameToAnalytics("My Account")
            btn_no_thanks.setOnClickListener {
                dialog.dismiss()
            }
            btn_remindlater.setOnClickListener { dialog.dismiss() }

            btn_rateit.setOnClickListener {
                dialog.dismiss()
                try {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The window background is made transparent, so only the layout's own background shows
            // around the dialog content.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a plain-text share intent carrying the lbl_shareapp string, launched through an
     * immutable PendingIntent rather than startActivity. No chooser wraps the intent, so the
     * system resolves ACTION_SEND itself.
     */
    private fun shareUs() {
        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, rs(R.string.lbl_shareapp))
            sendIntent.type = "text/plain"

            // Request code 101 is also used for the call and WhatsApp-store PendingIntents.
            // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the new extras
            // instead of keeping the old ones.
            val mPendingIntent = PendingIntent.getActivity(mActivity, 101, sendIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            mPendingIntent.send()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //requests the call permission
    private fun callPermission() {
        // Asks for CALL_PHONE with CALL_CODE. Nothing here dials after the request; a call is
        // placed only on a later tap once the permission is granted.
        try {
            ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CALL_PHONE)
            ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CALL_PHONE), CALL_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The toolbar is set up only when the host is a HomeActivity that has a toolbar; under any
     * other host the menu is left as super builds it.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (activity is HomeActivity) {
            val toolbar = (activity as HomeActivity?)!!.toolbar
            if (toolbar != null) {
                updateToolbar(toolbar)
                cartMenuItemListner(toolbar)
                updateBadgeCount()
            }
        }
    }

    /**
     * Shows the cart item count from the activity's cartPlusModel, using 0 when itemsCount is
     * null; for example, itemsCount 3 sets the badge to "3". When cartPlusModel or its data is
     * null, the !! throws, the exception is printed, and the badge keeps its previous text.
     */
    private fun updateBadgeCount() {
        try {
            val count = if (mActivity.cartPlusModel.data!!.itemsCount != null) mActivity.cartPlusModel.data!!.itemsCount!! else 0
            mActivity.setMyBagbadgecount(count.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on every return to the tab. It makes the tab bar visible, reports the screen, refreshes
     * the name text, shows the chat button, subscribes to EventBus, updates the badge, and then
     * sets the panels again from isUserLogin alone.
     */
    override fun onResume() {
        super.onResume()
        val extraAttributesMap: HashMap<String, HashMap<String, Any>> = hashMapOf()

        try {
            if (mActivity.tabWidget.visibility == View.GONE) {
                mActivity.tabWidget.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Screen tagging uses start_time from view creation and an empty attributes map; the
            // other string arguments are passed as "na" or empty.
            mActivity.tagScreenToFB("My Account", getPushGender(), getStoreValue(), start_time, "na",
                    null, "", "", "", "", extraAttributesMap)
            mActivity.postScreenNameToAnalytics("My Account")
            if (userSharedPreferences!!.isUserLogin) {
                mlogout!!.visibility = View.VISIBLE
                // An empty first name shows the welcome and guest strings joined by two spaces, at
                // 14sp. Otherwise first and last name are joined by one space, and a null lastName
                // prints as the word null through the string template. A null firstName throws at
                // the !! and skips the rest of this try block.
                if (userProfileSharedPreferences!!.firstName!!.length == 0) {
                    user_status!!.text = "${rs(R.string.welcome)}  ${rs(R.string.lbl_guest)}"
                    user_status!!.textSize = 14f
                    pencil!!.visibility = View.VISIBLE
                } else {
                    user_status!!.text = "${userProfileSharedPreferences!!.firstName} ${userProfileSharedPreferences!!.lastName}"
                    pencil!!.visibility = View.VISIBLE
                }
            } else {
                user_status!!.text = rs(R.string.login_siginup)
                pencil!!.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //Galnotra
        try {
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Registration happens on each resume, and the only unregistration is in onDestroy, so
            // the subscription stays active between onPause and the next onResume.
            registeredBus(this)
            updateBadgeCount()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sets the three panels as well as the name text, keyed on isUserLogin only. The same
        // block appears again in onActivityResult and in the RefreshAccountScreen handler, so any
        // change to the panel rules must be made in all of them.
        if (userSharedPreferences!!.isUserLogin) {
            mlogout!!.visibility = View.VISIBLE
            llSignInUp!!.visibility = View.GONE
            name_holder_account!!.visibility = View.VISIBLE
            llLogout!!.visibility = View.VISIBLE
            if (userProfileSharedPreferences!!.firstName!!.length == 0) {
                user_status!!.text = "${rs(R.string.welcome)}  ${rs(R.string.lbl_guest)}"
                user_status!!.textSize = 14f
                pencil!!.visibility = View.VISIBLE
            } else {
                user_status!!.text = "${userProfileSharedPreferences!!.firstName} ${userProfileSharedPreferences!!.lastName}"
                pencil!!.visibility = View.VISIBLE
            }
        } else {
            user_status!!.text = rs(R.string.login_siginup)
            pencil!!.visibility = View.INVISIBLE
            llSignInUp!!.visibility = View.VISIBLE
            name_holder_account!!.visibility = View.GONE
            llLogout!!.visibility = View.GONE
        }
    }


    override fun onDestroy() {
        unregisteredBus(this)
        super.onDestroy()
    }

    /**
     * Scrolls to the top only for events addressed to "tab_account_identifier", the tab id also
     * used when pushing the address, store credit and wishlist fragments. Events for other tabs
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(des: ScrollScreenToTop?) {
        try {
            if (des != null && des.isScrollScreenToTop && des.screenName == "tab_account_identifier") {
                scrollViewAccount!!.smoothScrollTo(0, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows the account title with the bag icon and hides the logo, search, wishlist and share. An
     * exception from any step skips the rest and is only printed.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        try {
            toolbar.logoVisibility(View.GONE)
            val title = requireActivity().resources.getString(R.string.account_title)
            toolbar.toolbarTitle(title, View.VISIBLE, false)
            toolbar.bagVisibility(true)
            toolbar.searchVisibility(false)
            toolbar.wishListVisibility(false)
            toolbar.shareVisibility(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The cart action view on the toolbar opens the bag screen.
     */
    fun cartMenuItemListner(toolbar: FragmentToolbar) {
        toolbar.actionViewCart!!.setOnClickListener {
            startActivity(Intent(activity, MyBagNewActivity::class.java))
        }
    }

    /**
     * Dispatches row taps by view id. Ids that are not listed do nothing. An exception in any
     * branch, including one from the !! on the preference fields, is caught at the bottom and
     * printed.
     */
    @SuppressLint("SetTextI18n")
    override fun onClick(view: View) {
        try {

            when (view.id) {
                // Opens the combined login and sign-up screen with SignUp "false" and TabAc true,
                // without waiting for a result, so the panels are refreshed by onResume when the
                // user comes back.
                R.id.tvLogin -> {
                    val bundle = Bundle()
                    bundle.putBoolean("TabAc", true)
                    val intent = Intent(activity, TabActivityLoginSignup::class.java)
                    intent.putExtra("SignUp", "false")
                    intent.putExtra("source", "accountactivity")
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                // Unlike the login button, this uses request code 1, so onActivityResult refreshes
                // the panels as soon as sign-up returns.
                R.id.tvSignup -> {
                    val intent = Intent(activity, TabActivityLoginSignup::class.java)
                    intent.putExtra("source", "accountactivity")
                    intent.putExtra("SignUp", "true")
                    startActivityForResult(intent, 1)
                }

                R.id.chat_acc -> {

                    // Here and in the branches below, the option label is normalized by replacing
                    // spaces with underscores and lowercasing. It is then sent with a code string
                    // to fireEventForMyAccuont and, through MyAccountEventModel.from, to Insider.
                    // For example, "Order History" becomes "order_history" and "Terms & Condition"
                    // becomes "terms_&_condition". In most branches, navigation comes after both
                    // tracking calls, so an exception while tracking, such as a null application
                    // context at the !!, stops the tap.
                    mActivity.fireEventForMyAccuont("chat_with_us".replace(" ", "_").lowercase(Locale.getDefault()), "10")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "chat_with_us".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "10", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    // The user's name and email go to SmoochChatInitializer. If a Smooch
                    // conversation exists, a message with empty text and an empty
                    // additionalParameters JSON object in its metadata is sent to it. All of this
                    // is in one inner try, so a failure in any Smooch step also skips opening
                    // CustomConversationActivity.
                    try {
                        SmoochChatInitializer.addSmoochUserInfo(userProfileSharedPreferences!!.firstName, userProfileSharedPreferences!!.lastName, userProfileSharedPreferences!!.emailId)
                        val params = HashMap<String, Any>()
                        val additionalParameters = JSONObject(params)
                        val metadata: MutableMap<String, Any> = HashMap()
                        metadata["additionalParameters"] = additionalParameters
                        if (Smooch.getConversation() != null) {
                            Smooch.getConversation()!!.sendMessage(Message("", "", metadata))
                        }
                        startActivity(Intent(mActivity, CustomConversationActivity::class.java))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Both rate controls open the same dialog and differ only in the code sent with
                // "rate_us", which lets the trackers tell them apart.
                R.id.tv_rateus -> {
                    mActivity.fireEventForMyAccuont("RATE US".replace(" ", "_").lowercase(Locale.getDefault()), "14")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "RATE US".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "14", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    rateUS()
                }

                R.id.btnRateApp -> {
                    mActivity.fireEventForMyAccuont("RATE US".replace(" ", "_").lowercase(Locale.getDefault()), "17")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "RATE US".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "17", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    rateUS()

                }
                R.id.tv_share -> {
                    mActivity.fireEventForMyAccuont("SHARE APP".replace(" ", "_").lowercase(Locale.getDefault()), "15")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "SHARE APP".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "15", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    shareUs()
                }

                // Same as tv_share with its own code, plus an Adjust share event. shareUs catches
                // its own exceptions, so the Adjust event fires even when the share intent fails.
                R.id.btnShareapp -> {
                    mActivity.fireEventForMyAccuont("SHARE APP".replace(" ", "_").lowercase(Locale.getDefault()), "18")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "SHARE APP".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "18", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    shareUs()
                    //Adjust event to track app share
                    mActivity.fireAdjustAppShareEvent()
                }

                R.id.acc_order_history -> {
                    mActivity.fireEventForMyAccuont("Order History".replace(" ", "_").lowercase(Locale.getDefault()), "3")
                    val model = MyAccountEventModel.mapToMyAccountEventModel

                    val gaOptionType = "Order History".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "3", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)

                    // The guest check comes first and returns, so a guest never reaches the login
                    // test below even if isUserLogin is also set. Signed-in users get
                    // FragmentOrderHistoryDev on the current tab with isfeaured "0"; everyone else
                    // gets the action sheet with the order-history title.
                    if (userSharedPreferences!!.isGuestUserLogin) {
                        val accountactionsheet = AccountActionSheet.newInstance(Bundle())
                        val bundle = Bundle()
                        bundle.putString("Title", rs(R.string.guest_order))
                        bundle.putBoolean("TabAc", false)
                        bundle.putString("source", "accountactivity")
                        accountactionsheet.arguments = bundle
                        accountactionsheet.show(requireActivity().supportFragmentManager.beginTransaction(), "switch_country_by_account")
                        return
                    }
                    if (userSharedPreferences!!.isUserLogin) {
                        val fragmentOrderHistory = FragmentOrderHistoryDev()
                        val bundle = Bundle()
                        bundle.putString("isfeaured", "0")
                        fragmentOrderHistory.arguments = bundle
                        // Fragments are pushed only under a HomeActivity host; under any other
                        // activity the tap is tracked but nothing opens.
                        if (activity is HomeActivity) {
                            (activity as HomeActivity?)?.pushFragments(mActivity.getmCurrentTab(), fragmentOrderHistory, true, true)
                        }
                    } else {
                        val accountactionsheet = AccountActionSheet.newInstance(Bundle())
                        val bundle = Bundle()
                        bundle.putString("Title", rs(R.string.order_history_new))
                        bundle.putBoolean("TabAc", false)
                        bundle.putString("source", "accountactivity")
                        accountactionsheet.arguments = bundle
                        accountactionsheet.show(activity!!.supportFragmentManager.beginTransaction(), "switch_country_by_account")
                    }
                }
                R.id.acc_shipping -> {
                    mActivity.fireEventForMyAccuont("shipping_address", "4")

                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "shipping_address".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "4", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)

                    // Only isUserLogin is tested, so guests get the same login sheet as signed-out
                    // users. The address screen is pushed onto "tab_account_identifier"
                    // explicitly, while order history and gift card use the activity's current
                    // tab.
                    if (userSharedPreferences!!.isUserLogin) {
                        val myAddresses = MyAddressesActivity()
                        if (activity is HomeActivity) {
                            (activity as HomeActivity?)?.pushFragments("tab_account_identifier", myAddresses, true, true)
                        }
                    } else {
                        val accountactionsheet = AccountActionSheet.newInstance(Bundle())
                        val bundle = Bundle()
                        bundle.putString("Title", rs(R.string.login_address))
                        bundle.putBoolean("TabAc", false)
                        bundle.putString("source", "accountactivity")
                        accountactionsheet.arguments = bundle
                        accountactionsheet.show(requireActivity().supportFragmentManager.beginTransaction(), "switch_country_by_account")
                    }
                }
                R.id.llgiftcard -> {
                    mActivity.fireEventForMyAccuont("Gift Card".replace(" ", "_").lowercase(Locale.getDefault()), "2")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "Gift Card".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "2", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)

                    // Three outcomes: a guest sees the sheet titled login_gift_card_alert, a
                    // signed-in user gets GiftCardStatic on the current tab, and a signed-out user
                    // sees the sheet titled guest_gift_card_alert.
                    if (userSharedPreferences!!.isGuestUserLogin) {
                        val accountactionsheet = AccountActionSheet.newInstance(Bundle())
                        val bundle = Bundle()
                        bundle.putString("Title", rs(R.string.login_gift_card_alert))
                        bundle.putBoolean("TabAc", false)
                        bundle.putString("source", "accountactivity")
                        accountactionsheet.arguments = bundle
                        accountactionsheet.show(requireActivity().supportFragmentManager.beginTransaction(), "switch_country_by_account")
                    } else {
                        if (userSharedPreferences!!.isUserLogin) {
                            val giftCardStatic = GiftCardStatic()
                            if (activity is HomeActivity) {
                                (activity as HomeActivity?)?.pushFragments(mActivity.getmCurrentTab(), giftCardStatic, true, true)
                            }
                        } else {
                            val accountactionsheet = AccountActionSheet.newInstance(Bundle())
                            val bundle = Bundle()
                            bundle.putString("Title", rs(R.string.guest_gift_card_alert))
                            bundle.putBoolean("TabAc", false)
                            bundle.putString("source", "accountactivity")
                            accountactionsheet.arguments = bundle
                            accountactionsheet.show(requireActivity().supportFragmentManager.beginTransaction(), "switch_country_by_account")
                        }
                    }
                }
                R.id.acc_store_credit -> {
                    mActivity.fireEventForMyAccuont("Cyvobex Credit".replace(" ", "_").lowercase(Locale.getDefault()), "5")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "Cyvobex Credit".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "5", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)

                    // Same three-way split as the gift card branch: a guest sheet,
                    // FragmentStoreCredit on "tab_account_identifier" for signed-in users, and a
                    // login sheet otherwise, each sheet with its own title.
                    if (userSharedPreferences!!.isGuestUserLogin) {
                        val accountactionsheet = AccountActionSheet.newInstance(Bundle())
                        val bundle = Bundle()
                        bundle.putString("Title", rs(R.string.guest_store_credit_alert))
                        bundle.putBoolean("TabAc", false)
                        bundle.putString("source", "accountactivity")
                        accountactionsheet.arguments = bundle
                        accountactionsheet.show(requireActivity().supportFragmentManager.beginTransaction(), "switch_country_by_account")
                    } else {
                        if (userSharedPreferences!!.isUserLogin) {
                            val fragmentStoreCredit = FragmentStoreCredit()
                            if (activity is HomeActivity) {
                                (activity as HomeActivity?)?.pushFragments("tab_account_identifier", fragmentStoreCredit, true, true)
                            }
                        } else {
                            val accountactionsheet = AccountActionSheet.newInstance(Bundle())
                            val bundle = Bundle()
                            bundle.putString("Title", rs(R.string.login_store_credit_alert))
                            bundle.putBoolean("TabAc", false)
                            bundle.putString("source", "accountactivity")
                            accountactionsheet.arguments = bundle

                            accountactionsheet.show(requireActivity().supportFragmentManager.beginTransaction(), "switch_country_by_account")
                        }
                    }
                }
                R.id.acc_wishlist, R.id.rlWishList -> {
                    mActivity.fireEventForMyAccuont("MY WISHLIST".replace(" ", "_").lowercase(Locale.getDefault()), "1")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "MY WISHLIST".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "1", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    // Access depends on a non-empty token rather than on the login flags, so any
                    // session holding a token, guest or not, opens the wishlist. This push passes
                    // false as its third argument, where the other pushes pass true.
                    if (!TextUtils.isEmpty(userSharedPreferences!!.token)) {
                        val fragmentWishlistPLP = FragmentWishlistPLP()
                        if (activity is HomeActivity) {
                            (activity as HomeActivity?)?.pushFragments("tab_account_identifier", fragmentWishlistPLP, false, true)
                        }
                    } else {
                        val accountactionsheet = AccountActionSheet.newInstance(Bundle())
                        val bundle = Bundle()
                        bundle.putString("Title", rs(R.string.wishlist_please_login))
                        bundle.putBoolean("TabAc", false)
                        bundle.putString("source", "accountactivity")
                        accountactionsheet.arguments = bundle
                        accountactionsheet.show(activity!!.supportFragmentManager.beginTransaction(), "switch_country_by_account")
                    }
                }
                R.id.acc_about_us -> {
                    mActivity.fireEventForMyAccuont("About Us".replace(" ", "_").lowercase(Locale.getDefault()), "10")

                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "About Us".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "10", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    startActivity(Intent(activity, AboutUs::class.java))
                }

                R.id.llswitchlanguage, R.id.rlSwitchLanguage -> {
                    mActivity.fireEventForMyAccuont("Switch Language".replace(" ", "_").lowercase(Locale.getDefault()), "6")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "Switch Language".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "6", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    // The listener is attached after show(). Because show commits its transaction
                    // asynchronously, the picker is not on screen until after this method returns,
                    // so setListner is always in place before a choice can arrive.
                    val languageSelectionFragment = LanguageSelectionFragment.newInstance(Bundle())
                    languageSelectionFragment.show(activity!!.supportFragmentManager.beginTransaction(), "switch_country_by_account")
                    languageSelectionFragment.setListner(this)
                }
                R.id.rlPSetting -> {
                    // Settings opens before tracking and is reported only to Insider, with code
                    // "8" under the option name "setting"; fireEventForMyAccuont is not called
                    // here.
                    startActivity(Intent(activity, SettingFragment::class.java))

                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "setting".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "8", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                }
                R.id.rlParentSwitchCountry -> {
                    mActivity.fireEventForMyAccuont("Switch Country".replace(" ", "_").lowercase(Locale.getDefault()), "7")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "Switch Country".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "7", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)

                    // Opens the country picker with this fragment as listener; as with the
                    // language picker, the listener is set after show() but before the transaction
                    // runs.
                    val countrySwitchFragment = CountrySwitchFragment.newInstance(Bundle())
                    countrySwitchFragment.show(requireActivity().supportFragmentManager.beginTransaction(), "switch_country_by_account")
                    countrySwitchFragment.setListner(this)
                }

                R.id.rlEmail -> {
                    mActivity.fireEventForMyAccuont("Email Us".replace(" ", "_").lowercase(Locale.getDefault()), "9")

                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "Email Us".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "9", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    startActivity(Intent(activity, Contactnew::class.java))
                }

                R.id.acc_callus -> {
                    mActivity.fireEventForMyAccuont("Call Us".replace(" ", "_").lowercase(Locale.getDefault()), "8")

                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "Call Us".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "8", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    // Asks for confirmation, showing the opening-hours text, before calling. On
                    // Yes, nothing happens on a device without telephony. Without CALL_PHONE the
                    // permission is requested and no call is placed. With it, ACTION_CALL goes out
                    // through an immutable PendingIntent and dials directly instead of opening the
                    // dialer.
                    showDialogWithYesNoBtnInfo(getString(R.string.question_call_us), getString(R.string.eyeryday_from_8_00_am_to_10_00_pm), getString(R.string.call), getString(R.string.cancel), object : BaseFragment.DialogCallback {
                        override fun clickedYes() {
                            try {
                                if (mActivity.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {

                                    val intent = Intent(Intent.ACTION_CALL)
                                    intent.data = Uri.parse("tel:+96500000000")
                                    if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                        callPermission()
                                    } else {
                                        val mPendingIntent = PendingIntent.getActivity(mActivity, 101, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                                        mPendingIntent.send()
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun clickedNo() {}
                    })
                }
                R.id.ll_follow_boutiqat -> {
                    mActivity.fireEventForMyAccuont("Follow Cyvobex".replace(" ", "_").lowercase(Locale.getDefault()), "13")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "Follow Cyvobex".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "13", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    val followCyvobexFragment = FollowCyvobex.newInstance(Bundle())
                    // The follow sheet uses its own tag, unlike the action sheets and pickers,
                    // which all share "switch_country_by_account".
                    followCyvobexFragment.show(requireActivity().supportFragmentManager.beginTransaction(), "switch_follow_boutiqat")
                }
                R.id.ll_privacypolicy -> {
                    mActivity.fireEventForMyAccuont("Privacy Policy".replace(" ", "_").lowercase(Locale.getDefault()), "11")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "Privacy Policy".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "11", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    startActivity(Intent(activity, PrivacyAndPolicy::class.java))
                }

                R.id.ll_termsandCondition -> {
                    mActivity.fireEventForMyAccuont("Terms & Condition".replace(" ", "_").lowercase(Locale.getDefault()), "12")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "Terms & Condition".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "12", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    startActivity(Intent(activity, TermsAndConditions::class.java))
                }
                R.id.ll_acc_faq -> {
                    mActivity.fireEventForMyAccuont("Faq".replace(" ", "_").lowercase(Locale.getDefault()), "13")
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "Faq".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "13", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    startActivity(Intent(mActivity, FaqActivity::class.java))
                }

                R.id.ll_support -> {

                    // Support opens before tracking and is reported only to Insider, under the
                    // plain name "support".
                    startActivity(Intent(mActivity, SupportActivity::class.java))
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "support".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "9", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                }

                R.id.rl_developer_qa -> {

                    // Reported only to Insider, with code "na". The name has no spaces, so
                    // normalization leaves "developer_&_qa_debug_mode" unchanged.
                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = "developer_&_qa_debug_mode".replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "na", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    startActivity(Intent(requireContext(), DeveloperDebugModeActivity::class.java))
                }
                // The whole branch is a try expression, so its failures are caught here rather
                // than by the outer handler. The option name comes from the whatsappchat string
                // resource, so the tracked key follows the current language; for example, a
                // resource value "WhatsApp Chat" gives "whatsapp_chat".
                R.id.rlwhatsapp -> try {
                    mActivity.fireEventForMyAccuont(mActivity.getString(R.string.whatsappchat).replace(" ", "_").lowercase(Locale.getDefault()), "11")

                    val model = MyAccountEventModel.mapToMyAccountEventModel
                    val gaOptionType = mActivity.getString(R.string.whatsappchat).replace(" ", "_").lowercase(Locale.getDefault())
                    val modelToTrack = model.from(gaOptionType, "11", userSharedPreferences!!, getPushGender(), CyvobexApplication.getApplication()?.applicationContext!!)
                    InsiderAnalytics().trackMyAccountOption(modelToTrack)
                    if (whatsappInstalledOrNot("com.whatsapp")) {
                        val smsIntent = Intent(Intent.ACTION_MAIN)
                        smsIntent.component = ComponentName("com.whatsapp", "com.whatsapp.Conversation")
                        smsIntent.putExtra("jid", PhoneNumberUtils.stripSeparators("96500000001") + "@s.whatsapp.net")
                        startActivity(smsIntent)
                    } else {
                        val uri = Uri.parse("market://details?id=com.whatsapp")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        val mPendingIntent = PendingIntent.getActivity(activity, 101, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                        mPendingIntent.send()
                    }
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                R.id.llLogout -> {
                    logoutAlert()
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the yes/no dialog; only Yes leads anywhere, by reading guestCartToken. The screen name
     * is reported as soon as the dialog is shown, whichever button is pressed later.
     */
    private fun logoutAlert() {
        try {

            showDialogWithYesNoBtn(getString(R.string.ok), getString(R.string.msg_logout), object : BaseFragment.DialogCallback {
                override fun clickedYes() {
                    // Reading the property runs its getter, which starts the guest-cart request;
                    // the Unit result is discarded. Logout itself continues only if that request
                    // succeeds.
                    guestCartToken
                }

                override fun clickedNo() {}
            })
            mActivity.postScreenNameToAnalytics("My Account")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Ends the session once the new guest cart id is known. It logs out of Insider and reports the
     * logout, tags an abandoned cart if one is flagged, then clears the wishlist and both
     * preference stores. It restores the values that must survive logout, signs out of Facebook,
     * blanks two encrypted entries and the Retrofit client, and restarts HomeActivity. Any
     * exception skips all later steps, including the restart, and is only printed.
     */
    private fun resetSession(model: CartPlusModel?, guestCartId: String) {
        try {
            mlogout!!.visibility = View.GONE
            Insider.Instance.currentUser.logout()
            val insiderAnalytics = InsiderAnalytics()
            val store = getStoreValue()
            val gender = getPushGender()
            val country = userSharedPreferences?.countryCode()?.lowercase(Locale.ROOT)
            val language = if (userSharedPreferences?.isArabicMode == true) "ar" else "en"
            // countryCode is lowercased and then uppercased, so "ab" becomes "AB". When
            // countryCode() is null, the template yields the text "null". Language is "ar" when
            // isArabicMode is true and "en" otherwise, and a null pushGender is passed to
            // getStoreGender as an empty string.
            val countryCode = "${userSharedPreferences?.countryCode()?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault())}"
            insiderAnalytics.trackLogOutEvent(store, AdjustHelper.getStoreGender(userSharedPreferences, pushGender
                    ?: ""), countryCode, language, BuildConfig.VERSION_NAME)
            val myBag = MyBag()

            // The abandoned-cart tag fires only when the flag is set, the host is HomeActivity,
            // and the model holds at least one item. The flag is cleared only after tagging with
            // both itemsCount and grandTotal present; otherwise it stays set for a later logout.
            if (userSharedPreferences!!.isToCartAbandon()) {

               try {
                    if (activity is HomeActivity && model != null && model.data != null
                            && model.data!!.itemCollection != null && model.data!!.itemCollection!!.size > 0) {
                        val application = CyvobexApplication.getApplication()
                        var last_item_id: String? = null
                        var last_item_name: String? = null
                        var lastItemImageUrl: String? = null
                        var last_item_sku: String? = null
                        // The last-viewed item details come from the application object. If that
                        // object is null, the !! throws, all four values stay null, and tagging
                        // still goes ahead with them.
                        try {
                            last_item_id = application!!.lastItemId
                            last_item_name = application.lastItemName
                            lastItemImageUrl = application.lastItemImageUrl
                            last_item_sku = application.item_varient

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // pushGender is overwritten with the stored gender key before tagging, and
                        // that same value is passed to abondonCartEnhancedTagging.
                        pushGender = userSharedPreferences!!.keyGenderKey
                        val cartPlusHelper = CartPlusHelper()

                        // For example, 2 items with a grandTotal of 15.5 are sent as 2L and 15.5f,
                        // along with the product ids from CartPlusHelper.
                        if (model.data!!.itemsCount != null && model.data!!.grandTotal != null) {
                            mActivity.abondonCartEnhancedTagging(cartPlusHelper.getCartItemsProductIds(model), model.data!!.itemsCount!!.toLong(),
                                    model.data!!.grandTotal!!.toFloat(), pushGender, getStoreValue(), last_item_id, last_item_name, lastItemImageUrl, last_item_sku)
                            userSharedPreferences!!.setToCartAbandon(false)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The wishlist is cleared through the activity before the preferences are wiped.
            myBag.clearWishList(requireActivity())
            // These values are read before the clearSession calls below wipe the preferences, then
            // written back afterwards, with the new guest cart id handed in. That way the language,
            // gender choice, guest cart id and map setting survive logout. Moving these reads after
            // clearSession would lose them.
            val lastGenderSelected = userSharedPreferences!!.keyGender
            val lastGenderKeySelected = userSharedPreferences!!.keyGenderKey
            val languageMode = userSharedPreferences!!.isArabicMode
            val mapEnable = userSharedPreferences!!.mapEnable
            // Both stores are cleared, then the guest address, auth token, refresh token and
            // expiry are blanked, the migrate flag is reset, and mapEnable is written back
            // straight after.
            userProfileSharedPreferences!!.clearSession()
            userSharedPreferences!!.clearSession()
            userSharedPreferences!!.guestUserAddress = ""
            ApiClient.resetClient()
            userSharedPreferences!!.setAuthToken("")
            userSharedPreferences!!.setRefreshToken("")
            userSharedPreferences!!.authTokenExpiryTime = ""
            userSharedPreferences!!.isUserMigrate = false
            userSharedPreferences!!.setMapEnable(mapEnable)


            LoginManager.getInstance().logOut()

            // Language mode, gender choice and the new guest cart id are written back after the
            // clear, and the visible name text and pencil switch to the signed-out state.
            userSharedPreferences!!.isArabicMode = languageMode
            user_status!!.text = rs(R.string.login_siginup)
            pencil!!.visibility = View.INVISIBLE
            userSharedPreferences!!.keyGender = lastGenderSelected
            userSharedPreferences!!.keyGenderKey = lastGenderKeySelected
            userSharedPreferences!!.guestCartId = guestCartId

            // The two encrypted entries named by Helper.ENC_KEY_1 and Helper.ENC_KEY_2 are
            // overwritten with empty strings.
            Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, "", context, null)
            Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_2, "", context, null)
            ApiClient.retrofit_v2New = null
            // A new HomeActivity is started and the current one finished, so the whole UI is
            // rebuilt from the cleared preferences.
            startActivity(Intent(mActivity, HomeActivity::class.java))
            mActivity.finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts on the request code and ignores resultCode. Code 111 shows the redeem dialog only if a
     * token exists. Code 1, used by editUserProfile and the sign-up button, refreshes the panels
     * from the stored login state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111) {
            if (!TextUtils.isEmpty(userSharedPreferences!!.token)) {
                val fragmentManager = activity!!.supportFragmentManager
                val redeemFragment = RedeemFragment()
                redeemFragment.show(fragmentManager, "redeem gift fragment")
            }
        }
        if (requestCode == 1) {
            if (userSharedPreferences!!.isUserLogin) {
                mlogout!!.visibility = View.VISIBLE
                llSignInUp!!.visibility = View.GONE
                name_holder_account!!.visibility = View.VISIBLE
                llLogout!!.visibility = View.VISIBLE
                if (userProfileSharedPreferences!!.firstName!!.length == 0) {
                    user_status!!.text = "${rs(R.string.welcome)}  ${rs(R.string.lbl_guest)}"

                    user_status!!.textSize = 14f
                    pencil!!.visibility = View.VISIBLE
                } else {
                    user_status!!.text = "${userProfileSharedPreferences!!.firstName} ${userProfileSharedPreferences!!.lastName}"
                    pencil!!.visibility = View.VISIBLE
                }
            } else {
                user_status!!.text = rs(R.string.login_siginup)
                pencil!!.visibility = View.INVISIBLE
                llSignInUp!!.visibility = View.VISIBLE
                name_holder_account!!.visibility = View.GONE
                llLogout!!.visibility = View.GONE
            }
        }
    }

    /**
     * A property whose getter fires the request as a side effect, so every read sends one. Only a
     * successful HTTP response continues. An error status or a network failure does nothing,
     * leaving the user signed in with no message.
     */
    val guestCartToken: Unit
        get() {
            try {
                val servicesCall = ApiClient.getGuestCartToken().create(CyvobexApiServices::class.java)
                val callOtherThanProductDescriptionList = servicesCall.guestCartToken
                callOtherThanProductDescriptionList.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, responseBody: Response<ResponseBody>) {
                        if (responseBody.isSuccessful) {
                            onGuestCartTokenApiSuccess(responseBody)
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Zeroes the badge first. The body is read once as a string, parsed with org.json, turned back
     * into text, and parsed again by Gson into a JsonObject. Logout goes ahead only when
     * status.success reads "true" and data is present. Whenever the method reaches its end, the
     * cart model is nulled and the badge text blanked, whether or not logout happened.
     */
    fun onGuestCartTokenApiSuccess(response: Response<ResponseBody>) {
        try {
            val updateBagCount = 0
            bradcastBadgeCount(updateBagCount)
            if (response.body() != null) {
                val responseString = response.body()!!.string()
                val jsonObject = JSONObject(responseString)
                val mainObj = Gson().fromJson(jsonObject.toString(), JsonObject::class.java)
                if (mainObj.has("status")
                        && DynamicAddressHelper.getKeyValue(HomeHelper.getJsonObject(mainObj, "status"), "success") == "true"
                        && mainObj.has("data")) {
                    userSharedPreferences!!.guestCartId = DynamicAddressHelper.getKeyValue(HomeHelper.getJsonObject(mainObj, "data"), "guestCartId")
                    // The store is written in the background, so the new id is handed on rather than read back.
                    val guestCartId = DynamicAddressHelper.getKeyValue(HomeHelper.getJsonObject(mainObj, "data"), "guestCartId")
                    // resetSession receives mActivity.cartPlusModel before the lines below null
                    // it, so the abandoned-cart tagging still sees the cart. Swapping this call
                    // with those lines would pass null.
                    resetSession(mActivity.cartPlusModel, guestCartId)
                }
            }
            mActivity.cartPlusModel = null
            mActivity.setMyBagbadgecount("")
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Forwards the count to the host activity; an exception there is printed and ignored.
     */
    fun bradcastBadgeCount(currentCount: Int) {
        try {
            mActivity.updateBadgeCount(currentCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package with that name is visible, and
     * that case becomes false. Any other exception propagates to the caller's try.
     */
    private fun whatsappInstalledOrNot(uri: String): Boolean {
        val pm = mActivity.packageManager
        var app_installed: Boolean
        app_installed = try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }

    companion object {
        /**
         * Passed to setmClassName in onCreateView as this screen's name.
         */
        private val TAG = FragmentAccountNew::class.java.simpleName
        /**
         * currentFocus!! throws when nothing has focus; the only caller wraps this call in a try.
         */
        private fun hideSoftKeyboard(activity: Activity) {
            val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }
    }

    /**
     * Receives a chosen Country and passes it to getCountriesList with isLanguage false and no
     * language. Nothing happens if the preferences were never created.
     */
    override fun sendingRateSuccess(country: Country) {
        try {
            userSharedPreferences?.let { getCountriesList(it, false, null, country) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receives a chosen language name and passes it to getCountriesList with isLanguage true and
     * no country; handleLanguageOrCountryChange compares that name with "English" and "Arabic".
     */
    override fun sendLanguage(language: String) {
        try {
            userSharedPreferences?.let { getCountriesList(it, true, language, null) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Redraws the badge and the panels when a RefreshAccountScreen event with isToRefresh arrives.
     * It runs only while subscribed, from onResume until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshScreen: RefreshAccountScreen?) {
        try {
            if (refreshScreen != null && refreshScreen.isToRefresh) {
                try {
                    updateBadgeCount()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (userSharedPreferences!!.isUserLogin) {
                    mlogout!!.visibility = View.VISIBLE
                    llSignInUp!!.visibility = View.GONE
                    name_holder_account!!.visibility = View.VISIBLE
                    llLogout!!.visibility = View.VISIBLE
                    if (userProfileSharedPreferences!!.firstName!!.length == 0) {
                        user_status!!.text = "${rs(R.string.welcome)}  ${rs(R.string.lbl_guest)}"

                        user_status!!.textSize = 14f
                        pencil!!.visibility = View.VISIBLE
                    } else {
                        user_status!!.text = "${userProfileSharedPreferences!!.firstName} ${userProfileSharedPreferences!!.lastName}"
                        pencil!!.visibility = View.VISIBLE
                    }
                } else {
                    user_status!!.text = rs(R.string.login_siginup)
                    pencil!!.visibility = View.INVISIBLE
                    llSignInUp!!.visibility = View.VISIBLE
                    name_holder_account!!.visibility = View.GONE
                    llLogout!!.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The pull-to-refresh callback is empty, so a pull on this screen reloads nothing in this
     * class.
     */
    private val pullToRefreshListner: BaseFragment.updateDataOnPullToRefreshOnFragmentInterface =
            object : BaseFragment.updateDataOnPullToRefreshOnFragmentInterface {
                override fun updateDataOnFragmentPullToRefresh() {}
            }

    /**
     * Sends the key celebrity/micro_celebrity/is_form_enable with "default". Only the exact value
     * "1" shows the join-us block. Any other value, a null body, an error status or a network
     * failure all hide it, so "0" hides it.
     */
    fun getCelebrityFormVisibilityData() {
        try {
            val servicesCall = ApiClient.getClientCelebrityForm().create(CyvobexApiServices::class.java)
            val celebrityFormVisibilityRequest = servicesCall.getCelebrityFormVisibilityData(CelebrityFormVisibilityRequest("celebrity/micro_celebrity/is_form_enable", "default"))
            celebrityFormVisibilityRequest.enqueue(object : Callback<CelebrityFormVisibilityResponse> {
                override fun onResponse(call: Call<CelebrityFormVisibilityResponse>, response: Response<CelebrityFormVisibilityResponse>) {
                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        val body = responseBody?.value ?: null
                        when (body) {
                            "1" -> showJoinUsSection()
                            else -> hideJoinUsSection()
                        }
                    } else {
                        hideJoinUsSection()
                    }
                }

                override fun onFailure(call: Call<CelebrityFormVisibilityResponse>, t: Throwable) {
                    hideJoinUsSection()
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * If root is null or the view is missing, the exception is printed and nothing changes.
     */
    private fun hideJoinUsSection() {
        try {
            val clJoinUs: ConstraintLayout = root!!.findViewById(R.id.cl_join_us)
            clJoinUs.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Each call reapplies the fonts and sets a new listener that opens CelebrityFormActivity. The
     * three text views are optional and skipped when absent, but cl_join_us must exist or the
     * whole block is skipped.
     */
    private fun showJoinUsSection() {
        try {
            val clJoinUs: ConstraintLayout = root!!.findViewById(R.id.cl_join_us)
            clJoinUs.visibility = View.VISIBLE

            val tvJoinUs: TextView? = root!!.findViewById(R.id.tvJoinUs)
            val tvCelebPartnership: TextView? = root!!.findViewById(R.id.tv_celebrity_partnership)
            val tvApplyNow: TextView? = root!!.findViewById(R.id.tv_apply_now)

            tvJoinUs?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvCelebPartnership?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvApplyNow?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro

            val clCelebPartnershipBtn: ConstraintLayout? = root!!.findViewById(R.id.cl_celeb_partnership_btn)
            clCelebPartnershipBtn?.setOnClickListener {
                val intent = Intent(activity, CelebrityFormActivity::class.java)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getCountriesList(preferences: UserSharedPreferences, isLanguage: Boolean, _language: String?, _rate: Country?) {
        // The cast to HomeActivity throws under any other host, which also skips the request. The
        // loading block is started here, and nothing in this method ends it.
        try {
            (activity as HomeActivity).startLoadingBlockUI()
            val servicesCall = ApiClient.getVerifyProduct(null, null).create(CyvobexApiServices::class.java)
            // The country list is fetched on a new thread and observed on the main thread.
            // CountriesListObserver receives this fragment together with the pending language or
            // country choice. The UI was blocked just before this call.
            servicesCall.countryList.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(CountriesListObserver(preferences, this@FragmentAccountNew, isLanguage, _language, _rate))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A language change switches only between Arabic and English, and only when the choice differs
     * from the stored country language code. For example, code "ar" with "English" turns Arabic
     * mode off and sets the locale to en, and code "en" with "Arabic" does the reverse. Choosing
     * the language already in use changes nothing. A country change shows the new name and flag
     * and passes the country to HomeActivity.
     */
    fun handleLanguageOrCountryChange(isLanguage: Boolean, _language: String?, _rate: Country?) {
        try {
            if (isLanguage) {
                val resources: Resources = requireActivity().resources
                val dm = resources.displayMetrics
                val conf: Configuration = resources.configuration
                val userPreferences = UserSharedPreferences()
                // The decision uses countryLanguageCode from a new UserSharedPreferences instance,
                // not isArabicMode. A null code throws at the !! and the change is dropped.
                val countryLanguageCode = userPreferences.countryLanguageCode()!!.lowercase(Locale.getDefault())
                if (countryLanguageCode.contains("ar") && _language.equals("English", ignoreCase = true)) {
                    // Steps: store the mode, set the locale on the current configuration,
                    // reinitialize fonts, push the configuration to the resources, and save the
                    // country code again. Then restart HomeActivity with CLEAR_TOP, source_reset
                    // false and get_visibility true, and finish this activity.
                    userPreferences.isArabicMode = false
                    conf.locale = Locale("en")
                    Helper.getSharedHelper().initFonts(activity)
                    val res: Resources = requireActivity().resources
                    res.updateConfiguration(conf, activity!!.resources.displayMetrics)
                    val countryCode = userPreferences.countryCode()!!
                    userPreferences.setCountry(countryCode)
                    val intent = Intent(activity, HomeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("source_reset", false)
                    intent.putExtra("get_visibility", true)
                    if (activity is HomeActivity)
                        (activity as HomeActivity?)!!.resetSource(false)
                    startActivity(intent)
                    requireActivity().finish()
                } else {
                    // The mirror case, switching from English to Arabic; the contains check means
                    // any code that includes "en" qualifies.
                    if (userPreferences.countryLanguageCode()!!
                                    .lowercase(Locale.getDefault()).contains("en") && _language.equals("Arabic", ignoreCase = true)) {
                        userPreferences.isArabicMode = true
                        conf.locale = Locale("ar")
                        Helper.getSharedHelper().initFonts(activity)
                        val res: Resources = requireActivity().resources
                        res.updateConfiguration(conf, activity!!.resources.displayMetrics)
                        val countryCode = userPreferences.countryCode()!!
                        userPreferences.setCountry(countryCode)

                        val intent = Intent(activity, HomeActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        intent.putExtra("source_reset", false)
                        intent.putExtra("get_visibility", true)
                        if (activity is HomeActivity)
                            (activity as HomeActivity?)!!.resetSource(false)
                        startActivity(intent)
                        requireActivity().finish()
                    }
                }
            } else {
                // _rate may be null, in which case the name becomes null and the flag URL falls
                // back to "" through the nested conditional, which yields the image URL only when
                // it is non-null. The context must be a HomeActivity; otherwise the cast throws
                // and is caught after the name and flag have already been updated.
                tvCountryName!!.text = _rate?.countryName
                cyvobexImageLoader!!.loadSkipMemoryCache(ivCountryFlag, context, "picasso", if (_rate?.mobile_image_rectangle
                        != null) if (_rate.mobile_image_rectangle == null) "" else _rate.mobile_image_rectangle else "")
                (context as HomeActivity?)!!.countryFlagClicked(_rate)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
