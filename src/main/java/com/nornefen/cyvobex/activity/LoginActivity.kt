/*
 * Signs a shopper in, either as a registered customer with email and password or as a guest with
 * an email only, and then returns to whichever screen opened it, as named by the "source" extra.
 * The registered path runs in a fixed order: field checks in onClick, a session-token request,
 * storing the token and encrypted credentials, the login call through ApiClient.validateToken,
 * saving the profile and sending analytics, and finally returnToCaller. The guest path calls
 * guestLogin directly and ends in returnToCaller too. When the source is "mybag" and a registered
 * user has no refresh token, returnToCaller merges the cart, refreshes the wishlist and then
 * either returns to the bag or opens the delivery address screen. mSource, gTotal and ups are
 * shared across these steps, and each network step pairs startLoadingBlockUI with a later
 * stopLoading.
 */
package com.nornefen.cyvobex.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.TokenResponse
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.databinding.ActivityLoginNewDesignBinding
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.BTQLogger
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.DelayRequest
import com.nornefen.cyvobex.model.LoginRequest
import com.nornefen.cyvobex.model.LoginResponse
import com.nornefen.cyvobex.model.WishlistCount
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.wishlist.WishListActivity

import java.io.IOException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Acts as the click listener for the login, continue and register controls. It also handles the
 * chat feedback sheet's ItemClickListener callbacks, so sending a rating shows and hides the
 * blocking loader.
 */
class LoginActivity : BaseActivity(), View.OnClickListener,
    ChatFeedbackBottomSheetFragment.ItemClickListener {

    companion object

    /**
     * Facebook callback manager. onActivityResult forwards results to it unless a successful
     * registration result has already returned early.
     */
    private var mCallbackManager: CallbackManager? = null
    /**
     * Built in code in onCreate rather than found in the layout. It shares this activity as its
     * click listener.
     */
    private var mButtonFacebookLogin: LoginButton? = null
    private var mButtonLogin: Button? = null
    private var checkExistingUser: CheckBox? = null
    private var checkGuestUser: CheckBox? = null
    private var mButtonContinue: Button? = null
    /**
     * Read for Arabic mode, login state, guest state and refresh token, and written by
     * refreshTokenHandling. The success paths of login and loginAsGuest write login flags through
     * their own new UserSharedPreferences instances.
     */
    var ups: UserSharedPreferences? = null

    private var mTextviewToolbarTitle: TextView? = null
    private var mTextViewForgotpassword: TextView? = null
    private var mTextViewRegister: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    private var mExistingUserLayout: LinearLayout? = null
    private var mGuestUserLayout: LinearLayout? = null

    var mContext: Context? = null

    /**
     * The "source" extra, naming the opening screen. onCreate uses it to choose which checkboxes
     * and headers show, and returnToCaller uses it to choose where to go. When it is null or
     * unmatched, the activity starts HomeActivity.
     */
    var mSource: String? = null
    private var mEmail: EditText? = null
    private var mPassword: EditText? = null
    private var internet_server_error: ImageView? = null
    private var guestEmail: EditText? = null
    /**
     * The "grandtotal" extra. It is forwarded unchanged to the registration screen and returned to
     * the bag in the result Intent.
     */
    private var gTotal: String? = null
    private var mToolbar: Toolbar? = null
    private var appBarLayout: AppBarLayout? = null
    private var binidng: ActivityLoginNewDesignBinding? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null

    /**
     * These four views and internet_server_error are only looked up after a guest login fails and
     * the no-internet layout replaces the login layout.
     */
    var mOops: TextView? = null
    var mtvcontentone: TextView? = null
    var mtvcontenttwo: TextView? = null
    var mtvmsg: TextView? = null
    private var start_time: Long? = null
    /**
     * Hold the email and phone after conversion by getEmailForSNAPCAPI and getPhoneForSNAPCAPI. A
     * successful login sets them, while guest login sets only strEmail. They stay empty strings
     * until then.
     */
    var strEmail: String? = ""
    var strPhone: String? = ""

    /**
     * The whole setup sits in one try. If any step throws, the steps after it are skipped and the
     * activity stays on screen with only part of its wiring done.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            binidng = ActivityLoginNewDesignBinding.inflate(layoutInflater)
            setContentView(binidng?.root)
            mContext = this
            ups = UserSharedPreferences()
            // Both extras may be null. A null source sends returnToCaller to HomeActivity, and a
            // null grand total is simply passed along.
            mSource = intent.getStringExtra("source")
            gTotal = intent.getStringExtra("grandtotal")

            mButtonFacebookLogin = LoginButton(this)
            mCallbackManager = CallbackManager.Factory.create()

            mExistingUserLayout = findViewById<LinearLayout>(R.id.ll_existing_login)
            mGuestUserLayout = findViewById<LinearLayout>(R.id.ll_checkout_as_guest)
            mButtonLogin = findViewById<Button>(R.id.btnLogin)
            mButtonContinue = findViewById<Button>(R.id.button_continue)
            mTextViewRegister = findViewById<TextView>(R.id.textview_register)
            mTextViewForgotpassword = findViewById<TextView>(R.id.textview_forgot_password)
            guestEmail = findViewById<EditText>(R.id.editText_guest_email)

            mEmail = findViewById<EditText>(R.id.edtEmail)
            mPassword = findViewById<EditText>(R.id.edtPassword)

            mToolbar = findViewById<Toolbar>(R.id.toolbar)
            setSupportActionBar(mToolbar)
            setWhiteStatusBarTheme()
            mTextviewToolbarTitle = mToolbar?.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar?.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)
            appBarLayout = findViewById(R.id.tool_layout)

            changeTypeFont()
            mButtonFacebookLogin!!.setOnClickListener(this)
            mButtonLogin?.setOnClickListener(this)
            mButtonContinue?.setOnClickListener(this)
            mTextViewRegister?.setOnClickListener(this)
            mTextViewForgotpassword?.setOnClickListener(this)
            findViewById<TextView>(R.id.tvCreateAccount).setOnClickListener(this)

            // Mirrors the whole window for Arabic, so margins passed to setMargins follow the
            // layout's start and end sides.
            if (ups!!.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            // The button tag is what onClick uses to choose between the password login and the
            // guest login. This default selects the password path until the guest checkbox changes
            // it.
            binidng?.btnLogin?.setTag("login_exist")
            checkExistingUser = findViewById<CheckBox>(R.id.checkExistingUser)
            checkGuestUser = findViewById<CheckBox>(R.id.checkGuestUser)

            // Since && binds tighter than ||, any one of the four values hides both checkboxes,
            // and a null source matches none of them. The next two checks follow the same pattern
            // for their own values.
            if (mSource != null && mSource.equals("accountactivity", ignoreCase = true) || mSource == "wishlist" || mSource == "Register" || mSource == "chat") {
                checkExistingUser?.setVisibility(View.GONE)
                checkGuestUser?.setVisibility(View.GONE)
            }
            if (mSource != null && mSource == "productdetail" || mSource == "addtofavs" || mSource == "pdwishlist") {
                checkExistingUser?.setVisibility(View.GONE)
                checkGuestUser?.setVisibility(View.GONE)
            }
            // For "accountactivity" and "accountaddressactivity" the screen becomes login-only. It
            // shows the welcome and account headers and pushes the email field down by the _140sdp
            // dimension.
            if (mSource != null && mSource == "accountactivity" || mSource == "accountaddressactivity") {
                checkExistingUser?.setVisibility(View.GONE)
                checkGuestUser?.setVisibility(View.GONE)
                binidng?.tvWelcome?.setVisibility(View.VISIBLE)
                binidng?.tvUrAccount?.setVisibility(View.VISIBLE)

                val pixel = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 230F, resources.getDisplayMetrics()
                )

                val dimensionPixelSize = resources.getDimensionPixelSize(R.dimen._140sdp)

                // Only the top margin is set, in pixels taken from the dimension resource. The !!
                // throws into the outer catch if the binding has no email field.
                setMargins(binidng?.edtEmail!!, 0, dimensionPixelSize.toInt(), 0, 0)
            } else {
                // For every other source the two checkboxes act as a radio pair, and "existing
                // user" starts checked. Its listener restores the password field, resets the
                // button text and the tag "login_exist", and clears the guest email field.
                checkExistingUser?.setChecked(true)
                checkExistingUser?.setOnClickListener {
                    checkExistingUser?.setVisibility(View.VISIBLE)
                    checkGuestUser?.setVisibility(View.VISIBLE)
                    binidng?.edtEmail?.setVisibility(View.VISIBLE)
                    binidng?.edtPassword?.setVisibility(View.VISIBLE)
                    checkExistingUser?.setChecked(true)
                    checkGuestUser?.setChecked(false)
                    binidng?.btnLogin?.setText(getText(R.string.login_passwrd))
                    binidng?.btnLogin?.setTag("login_exist")
                    guestEmail?.setText("")
                }

                // Guest mode makes the password field INVISIBLE rather than GONE, so it keeps its
                // space and the layout does not jump. It also switches the tag to "login_guest"
                // and clears both typed fields so no old password is kept.
                checkGuestUser?.setOnClickListener {
                    mExistingUserLayout?.setVisibility(View.VISIBLE)
                    mGuestUserLayout?.setVisibility(View.VISIBLE)
                    binidng?.edtEmail?.setVisibility(View.VISIBLE)
                    binidng?.edtPassword?.setVisibility(View.INVISIBLE)

                    checkExistingUser?.setChecked(false)
                    checkGuestUser?.setChecked(true)
                    binidng?.btnLogin?.setText(getText(R.string.continue_login))
                    binidng?.btnLogin?.setTag("login_guest")
                    mEmail?.setText("")
                    mPassword?.setText("")
                }
            }
            // This try is nested, so a chat button failure is only logged. If setup fails, the
            // show call in onResume throws too and is caught there, leaving the screen without the
            // chat button.
            try {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, applicationContext, this)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Changes the view's margins only when its layout params support margins; for any other kind
     * of params it does nothing. Values are raw pixels, and requestLayout makes the change take
     * effect.
     */
    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            val p = v.getLayoutParams() as ViewGroup.MarginLayoutParams
            p.setMargins(l, t, r, b)
            v.requestLayout()
        }
    }


    /**
     * to set fragmenttoolbar using builder
     *
     * @param menu toolbar menus
     */
    fun build(menu: Menu): com.nornefen.cyvobex.toolbar.FragmentToolbar {
        // Needs onCreate to have found the toolbar, its title, back and logo views and the app
        // bar. Each !! throws if one of them is missing from the layout.
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .setAppBar(appBarLayout!!)
            .build()
    }

    /**
     * ToolbarManager inflates the menu first, so the findItem lookups in build can see the menu
     * items. The built toolbar is stored through setToolbar and read back before it is styled and
     * wired.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        ToolbarManager.prepareToolBar(menuInflater, menu)

        setToolbar(build(menu))
        // manage toolbar items by FragmentToolbar object
        val toolbar: FragmentToolbar? = getToolbar()
        if (toolbar != null) {
            updateToolbar(toolbar)
            backIconItemListner(toolbar)
        }

        return true
    }

    /**
     * To update the toolbar of this activity
     *
     * @param toolbar
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        // All menu actions are hidden and only the back icon shows, so the login screen offers no
        // share, wishlist, bag or search shortcuts.
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.logoVisibility(View.GONE)
        // The title text is still passed in but with GONE visibility, so no title is shown over
        // the transparent app bar.
        val market = rs(R.string.login_title)
        toolbar.toolbarTitle(market, View.GONE, false)
        toolbar.transparentAppBar(true)

    }

    /**
     * to manage toolbar back icon listner, click on back icon go to past activity
     *
     * @param fragmentToolbar
     */
    fun backIconItemListner(fragmentToolbar: FragmentToolbar) {
        // The back icon behaves like the system back button. getActionBack must be non-null, or
        // the !! throws inside onCreateOptionsMenu.
        fragmentToolbar.getActionBack()!!.setOnClickListener { onBackPressed() }
    }

    /**
     * The lookups run in sequence inside one try. A missing id throws and leaves every later view
     * with its default typeface.
     */
    private fun changeTypeFont() {
        try {
            findViewById<TextView>(R.id.tvWelcome).setTypeface(Helper.getSharedHelper().getNormalFont())
            findViewById<TextView>(R.id.tvUrAccount).setTypeface(Helper.getSharedHelper().getSemiBoldFont())
            findViewById<TextView>(R.id.edtEmail).setTypeface(Helper.getSharedHelper().getSemiBoldFont())
            findViewById<TextView>(R.id.edtPassword).setTypeface(Helper.getSharedHelper().getSemiBoldFont())
            findViewById<TextView>(R.id.textview_forgot_password).setTypeface(Helper.getSharedHelper().getNormalFont())
            findViewById<TextView>(R.id.btnLogin).setTypeface(Helper.getSharedHelper().getSemiBoldFont())
            findViewById<TextView>(R.id.tvCreateAccount).setTypeface(Helper.getSharedHelper().getSemiBoldFont())
            findViewById<TextView>(R.id.textview_register).setTypeface(Helper.getSharedHelper().getBoldFont())

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * REG_REQUEST_CODE is the request code used when the registration screen is started from
     * onClick, and onActivityResult checks results against it.
     */
    private var REG_REQUEST_CODE = 500
    private var REG_REQUEST = 700

    /**
     * A successful registration refreshes the local wishlist for the new account and closes this
     * screen at once. The return also skips the Facebook callback manager. Any other result is
     * forwarded to that manager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REG_REQUEST_CODE && resultCode == RESULT_OK) {
                // getStringExtra may return null here. getWishlistCount starts its request
                // asynchronously, and its callback can still touch this activity after finish.
                getWishlistCount(data!!.getStringExtra("userId"))
                finish()
                return
            } else if (requestCode == REG_REQUEST) {
                startActivity(Intent(applicationContext, WishListActivity::class.java))
            }
            // Requires onCreate to have created mCallbackManager, otherwise the !! throws into the
            // catch below.
            mCallbackManager!!.onActivityResult(requestCode, resultCode, data)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Both values come from onCreate's chat setup. If that setup failed, a !! throws here
            // and is only logged.
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Dispatches by view id. Any exception in the branches is only logged, so a failed click
     * leaves the screen as it was.
     */
    override fun onClick(v: View) {
        try {
            when (v.getId()) {
                R.id.btnLogin -> {
                    var email: String
                    var password: String
                    // The tag is always set in onCreate, so the !! only fails if the binding is
                    // missing.
                    val tag = binidng?.btnLogin?.getTag()!!
                    if (tag == "login_guest")
                    {
                        // The guest branch reads the email and validates it, and it passes an
                        // empty password to loginAsGuest.
                        email = binidng?.edtEmail?.getText().toString()
                        if (!Helper.isValidEmailNew(email))
                        {
                            showAlert(
                                this, rs(R.string.alert_message_invalid_email),
                                "info_alert", null
                            )
                            return
                        }
                        loginAsGuest(email, "")

                    }
                    else
                    {
                        // Password login checks the fields in order. An invalid email alerts
                        // first; then an empty password shows the incomplete-data alert, 1 to 5
                        // characters show the incorrect-password alert, and 6 or more go to the
                        // server. For example, "abc12" stops here while "abc123" continues.
                        email = mEmail!!.getText().toString()
                        password = mPassword!!.getText().toString()

                        if (!Helper.isValidEmailNew(email)) {
                            showAlert(
                                this,
                                rs(R.string.alert_message_invalid_email),
                                "info_alert",
                                null
                            )
                            return
                        }
                        if (password.length == 0) {
                            showAlert(
                                this,
                                rs(R.string.alert_message_incomplete_data),
                                "info_alert",
                                null
                            )
                        } else {
                            if (password.length < 6) {
                                showAlert(
                                    this,
                                    rs(R.string.login_alert_message_incorrect_password),
                                    "info_alert",
                                    null
                                )
                            } else {
                                // The token request comes first. Only its 200 response goes on to
                                // the actual login call.
                                getCustomerTokenBeforeLogin(email,password)
                            }
                        }
                    }
                }

                // Guest checkout from the separate guest email field. It passes the same email
                // check and then uses the same loginAsGuest path as the tagged button.
                R.id.button_continue -> {
                    val guestEmail = findViewById<EditText>(R.id.editText_guest_email).getText().toString()
                    if (!Helper.isValidEmailNew(guestEmail)) {
                        showAlert(
                            this,
                            rs(R.string.alert_message_invalid_email),
                            "info_alert",
                            null
                        )
                        return
                    }
                    loginAsGuest(guestEmail, "")
                }

                // Both register links open the signup tabs for a result under REG_REQUEST_CODE,
                // passing source and grand total along. A successful result is handled in
                // onActivityResult.
                R.id.textview_register -> {
                    val intent = Intent(getApplicationContext(), TabActivityLoginSignup::class.java)
                    intent.putExtra("source", mSource)
                    intent.putExtra("grandtotal", gTotal)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    this.startActivityForResult(intent, REG_REQUEST_CODE)
                }

                R.id.tvCreateAccount -> {
                    val intent = Intent(getApplicationContext(), TabActivityLoginSignup::class.java)
                    intent.putExtra("source", mSource)
                    intent.putExtra("grandtotal", gTotal)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    this.startActivityForResult(intent, REG_REQUEST_CODE)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Final routing after any successful login, keyed by mSource. Most branches set RESULT_OK and
     * finish, so the caller's onActivityResult decides what to do next. Exceptions are logged and
     * leave the screen open.
     */
    fun returnToCaller(isLoggedIn: Boolean) {
        try {
            if (mSource != null) {
                if (mSource == "mybag" && isLoggedIn)
                {
                    // The cart merge runs only for a logged-in, non-guest user whose refresh token
                    // is an empty string. A null refresh token makes the comparison false and
                    // falls to the plain result branch.
                    if (ups!!.isUserLogin && ups!!.getRefreshToken()?.length==0 && !ups!!.isGuestUserLogin())
                    {
                        // The "count" extra from the bag is passed to configAuthToken together
                        // with the merge callback.
                        val count = intent.getStringExtra("count")
                        configAuthToken(object :
                            HomeActivity.CartMergeStatus {
                            override fun cartMergeStatus(jsonObject: JSONObject) {
                                try {
                                    // The merge result is re-serialised and parsed into
                                    // CartPlusModel. Any parse error is caught below, and then the
                                    // loader keeps running and no navigation happens.
                                    val mCartPlusModel = Gson().fromJson(
                                        jsonObject.toString(),
                                        CartPlusModel::class.java
                                    )
                                    if (mCartPlusModel !== null && mCartPlusModel.data !== null && mCartPlusModel.data?.cartValidations !== null)
                                    {
                                        val mCartValidation = mCartPlusModel.data
                                            ?.cartValidations
                                        // A validation error that exceeds the item-count or value
                                        // limit stores the model on the application and refreshes
                                        // the wishlist with true, which returns to the bag. Any
                                        // other validation error only stops the loader and leaves
                                        // the user on this screen.
                                        if (mCartValidation?.hasError == true)
                                        {
                                            if (mCartValidation.exceededMaxCartItems == true || mCartValidation.exceededMaxCartValue == true)
                                            {
                                                CyvobexApplication.getApplication()?.setCartPlusModel(mCartPlusModel)
                                                getWishlistCountMigrate(true, mCartPlusModel.data?.grandTotal)
                                                return

                                            }
                                            stopLoading()
                                        } else
                                        {
                                            // No validation error means checkout can go on: the
                                            // wishlist is refreshed with false, which leads on to
                                            // DeliveryAddressActivity with the merged grand total.
                                            getWishlistCountMigrate(false, mCartPlusModel.data?.grandTotal)

                                        }
                                    } else
                                    {
                                        // Without validation data, the flow still proceeds to the
                                        // delivery address screen, but with a null grand total.
                                        getWishlistCountMigrate(false, null)
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun retryCart() {
                            }

                            override fun moveToNextScreen() {

                            }
                        }, count)
                    }
                    else
                    {
                        // Hands the original grand total back to the bag and closes, with no
                        // merge.
                        val intent = Intent()
                        intent.putExtra("grandtotal", gTotal)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
                else if (mSource == "mybag" && !isLoggedIn) {
                    // From the bag without a login, the screen simply closes without setting a
                    // result.
                    finish()
                } else if (mSource == "productdetail" || mSource == "accountaddressactivity") {
                    // Hiding the checkboxes just before finish has no lasting effect. These two
                    // callers only receive RESULT_OK with an empty Intent.
                    checkExistingUser?.setVisibility(View.GONE)
                    checkGuestUser?.setVisibility(View.GONE)
                    setResult(RESULT_OK, Intent())
                    finish()
                } else if (mSource == "wishlist") {
                    // A duration of 1 equals Toast.LENGTH_LONG.
                    Toast.makeText(applicationContext, rs(R.string.wishlist_on), 1).show()
                    finish()
                } else if (mSource == "addtofavs") {
                    finish()
                } else if (mSource == "notification") {
                    setResult(RESULT_OK, Intent())
                    finish()
                } else if (mSource == "chat") {
                    setResult(RESULT_OK, Intent())
                    finish()
                } else if (mSource == "pdwishlist") {
                    // "pdwishlist" opens the wishlist itself instead of returning a result, then
                    // closes this screen.
                    startActivity(Intent(applicationContext, WishListActivity::class.java))
                    finish()
                } else if (mSource == "accountactivity") {
                    // The account screen gets a "socialLoginsuccess" extra set to "success" along
                    // with RESULT_OK.
                    val intent = Intent()
                    intent.putExtra("socialLoginsuccess", "success")
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    // The fallback opens HomeActivity with CLEAR_TOP but does not call finish.
                    val intent = Intent(applicationContext, HomeActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }
            } else {
                val intent = Intent(applicationContext, HomeActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Performs the server login once ApiClient.validateToken invokes the listener. Here it is
     * called from getCustomerTokenBeforeLogin right after the token has been stored. isFBLogin
     * only decides whether a failed attempt also logs out of Facebook.
     */
    private fun login(email: String, password: String, isFBLogin: Boolean) {

        val listener = ApiClient.TokenValidation {

            try {
                val apiservice = ApiClient.getV2Client(mCountryCode, null, false).create(
                    ApiInterface::class.java
                )
                apiservice.login(
                    LoginRequest(
                        email.trim { it <= ' ' }, password,
                        mLangCode
                    )
                ).enqueue(object : Callback<LoginResponse> {
                    override fun onResponse(
                        call: Call<LoginResponse>,
                        response: Response<LoginResponse>
                    ) {
                        try {
                            // A missing body or missing loginStatus counts as a server error and
                            // shows the generic toast.
                            if (response.body() != null && response.body()!!.loginStatus != null) {
                                val loginResponse = response.body()
                                val loginStatus = loginResponse!!.loginStatus
                                if (loginStatus != null && loginStatus.equals("Success", ignoreCase = true)) {
                                    // The email is encrypted under ENC_KEY_1, and only after that
                                    // succeeds is the password encrypted under ENC_KEY_2.
                                    // returnToCaller(true) runs only when both steps report
                                    // success, so routing waits for the credentials to be stored.
                                    Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, email,
                                        applicationContext, object : Helper.OnEncryptDataCallBackListener {
                                            override fun onOnEncryptedDataSuccess() {
                                                super.onOnEncryptedDataSuccess()
                                                Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_2, password,
                                                    applicationContext, object : Helper.OnEncryptDataCallBackListener {
                                                        override fun onOnEncryptedDataSuccess() {
                                                            super.onOnEncryptedDataSuccess()
                                                            returnToCaller(true)
                                                        }

                                                    })
                                            }
                                        })
                                    // The login flags are written through a fresh preferences
                                    // instance, marking a registered user rather than a guest.
                                    val ups = UserSharedPreferences()
                                    ups.setUserLoggedIn(true)
                                    ups.setGuestUserStatus(false)

                                    val todayDate = Date()
                                    val upsp = UserProfileSharedPreferences()
                                    val fullname = loginResponse.getFullName()
                                    // Full names are split on runs of whitespace, and the last
                                    // word becomes the last name. "Anna Maria Lopez" gives first
                                    // "Anna Maria" and last "Lopez", "Anna Lopez" gives "Anna" and
                                    // "Lopez", and "Anna" gives "Anna" with an empty last name. A
                                    // null or empty name leaves the stored names untouched.
                                    if (fullname != null && fullname.length != 0) {
                                        val buffer = StringBuilder()
                                        // Kotlin's regex split keeps a leading empty element, so "
                                        // Anna" becomes ["", "Anna"] and is stored as an empty
                                        // first name with "Anna" as the last name.
                                        val nameArray = fullname.split("\\s+".toRegex()).toTypedArray()
                                        if (nameArray.size > 2) {
                                            buffer.append(nameArray[0])
                                            for (i in 1..nameArray.size - 2) {
                                                buffer.append(" ").append(nameArray[i])
                                            }
                                            upsp.setFirstName(buffer.toString())
                                            upsp.setLastName(nameArray[nameArray.size - 1])
                                        } else if (nameArray.size > 1) {
                                            upsp.setFirstName(nameArray[0])
                                            upsp.setLastName(nameArray[1])
                                        } else {
                                            upsp.setFirstName(nameArray[0])
                                            upsp.setLastName("")
                                        }
                                    }
                                    // Gender, date of birth and newsletter flag are only
                                    // overwritten when the response has them. Null values keep
                                    // whatever was stored before.
                                    val gender = loginResponse.getGender()
                                    if (gender != null) {
                                        upsp.setGender(gender)
                                    }
                                    val dob = loginResponse.getDob()
                                    if (dob != null) {
                                        upsp.dOB = dob
                                    }
                                    val newsletter_subscription = loginResponse.getNewsletterSubscription()
                                    if (newsletter_subscription != null) {
                                        upsp.newsSubscription = newsletter_subscription
                                    }

                                    upsp.setEmailId(loginResponse.getEmail())

                                    val str_userId = loginResponse.getCustomerId()

                                    upsp.setEmailId(loginResponse.getEmail())
                                    Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, applicationContext)

                                    // A null stored email makes the !! throw into the catch below.
                                    // That skips the analytics and the stopLoading call.
                                    val emailFSl = upsp.getEmailId()!!
                                    if (emailFSl.length != 0) {
                                        strEmail = Helper.getSharedHelper().getEmailForSNAPCAPI(emailFSl)
                                    }
                                    var mobileFSl = upsp.getMobileNo()
                                    if (mobileFSl != null && mobileFSl.length != 0) {
                                        mobileFSl = Helper.getSharedHelper().getPhoneForSNAPCAPI(mobileFSl)
                                        strPhone = mobileFSl
                                    }


                                    val todayDate1 = Date().toString()
                                    // Records the login with the analytics people properties,
                                    // using the raw full name, the stored email, the customer id
                                    // and mSource.
                                    setPeopleProperties(
                                        fullname,
                                        emailFSl,
                                        gender,
                                        todayDate1,
                                        "User Login",
                                        mSource,
                                        str_userId,
                                        "login",
                                        "Unknown"
                                    )

                                    // Requires mTracker from the base activity; if it is null, the
                                    // !! throws into the catch below.
                                    mTracker!!.send(
                                        HitBuilders.EventBuilder()
                                            .setCategory("Sign-in/Sign-up")
                                            .setAction("User Register")
                                            .setLabel("Default Signin")
                                            .build()
                                    )

                                    val firebaseBTQAnalytics = analyticsHandler!!.firebaseBTQAnalytics
                                    if (firebaseBTQAnalytics != null) {
                                        val todayDate = Date()
                                        firebaseBTQAnalytics
                                            .loginEventTrack(
                                                fullname,
                                                emailFSl,
                                                gender,
                                                todayDate,
                                                "User Login",
                                                mSource,
                                                str_userId,
                                                "login",
                                                "Unknown",
                                                ""
                                            )
                                    }
                                    // For the bag, the loader stays up because returnToCaller
                                    // continues into the cart merge and wishlist calls, which stop
                                    // it later.
                                    if (mSource != "mybag") {
                                        stopLoading()
                                    }

                                } else {
                                    // A non-success status shows the server's message. A Facebook
                                    // login is also signed out so the SDK session does not linger.
                                    stopLoading()
                                    showAlert(
                                        this@LoginActivity, loginResponse.getMessage(),
                                        "info_alert", null
                                    )
                                    if (isFBLogin) {
                                        LoginManager.getInstance().logOut()
                                    }
                                }
                            } else {
                                stopLoading()
                                Toast.makeText(mContext, "!Server error", Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // Network or conversion failures go to the shared onWSFailure handling after
                    // the loader is stopped.
                    override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                        stopLoading()
                        onWSFailure(t)
                        if (isFBLogin) {
                            LoginManager.getInstance().logOut()
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs the listener above through token validation, using the trimmed email and the raw
        // password.
        ApiClient.validateToken(
            listener, true, email.trim { it <= ' ' }, password, false,
            applicationContext
        )
    }

    /**
     * Guest checkout: the email is sent with an empty password, and on success the user is marked
     * as logged in and as a guest. A transport failure swaps the whole screen for the no-internet
     * layout.
     */
    private fun loginAsGuest(email: String, password: String) {
        start_time = TimeUtil.getCurrentTime()
        startLoadingBlockUI()
        try {
            val loginRequest = LoginRequest(
                email.trim { it <= ' ' }, password.trim { it <= ' ' },
                mLangCode
            )
            val apiService = ApiClient.getV2Client(mCountryCode, null, false).create(
                ApiInterface::class.java
            )
            val call = apiService.guestLogin(loginRequest)
            call.enqueue(object : Callback<LoginResponse> {
                override fun onResponse(
                    call: Call<LoginResponse>,
                    response: Response<LoginResponse>
                ) {
                    // The loader is stopped as soon as any response arrives, except for the bag
                    // source, where later steps still need it. The branches below call stopLoading
                    // again, even on bag success.
                    if (mSource != "mybag") {
                        stopLoading()
                    }
                    if (response.body() != null && response.body()!!.loginStatus != null) {
                        val loginResponse = response.body()
                        val loginStatus = loginResponse!!.loginStatus
                        if (loginStatus != null && loginStatus.equals("Success", ignoreCase = true)) {

                            val date = Date()
                            val userProfileSharedPreferences = UserProfileSharedPreferences()
                            val ups = UserSharedPreferences()
                            ups.setUserLoggedIn(true)
                            ups.setGuestUserStatus(true)
                            // If a different email was stored under ENC_KEY_1 earlier, the saved
                            // guest address is cleared so one guest's address is not offered to
                            // another. A missing or empty stored value keeps the address.
                            val prefValue = Helper.getSharedHelper().decryptPrefsString(
                                Helper.ENC_KEY_1,
                                applicationContext
                            )
                            if (prefValue != null && prefValue.length != 0) {
                                if (prefValue != email) {
                                    this@LoginActivity.ups!!.setGuestUserAddress("")
                                }
                            }
                            // The email as typed, without trimming, is stored as the profile email
                            // and converted into strEmail.
                            userProfileSharedPreferences.setEmailId(email)
                            try {
                                var emailFSl = userProfileSharedPreferences.getEmailId()!!
                                if (emailFSl.length != 0) {
                                    emailFSl = Helper.getSharedHelper().getEmailForSNAPCAPI(emailFSl)
                                    strEmail = emailFSl
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }

                            // Overwrites ENC_KEY_1 with the guest email. Routing waits for the
                            // encryption callback, as it does in the password login.
                            Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, email,
                                applicationContext,
                                object : Helper.OnEncryptDataCallBackListener {
                                    override fun onOnEncryptedDataSuccess() {
                                        super.onOnEncryptedDataSuccess()
                                        returnToCaller(true)
                                    }

                                })

                            // Guest logins are tracked as a "sign_up" event with the fixed name
                            // "Guest User" and an empty gender.
                            setPeopleProperties(
                                "Guest User",
                                email, "", date.toString(),
                                "Guest user Registration",
                                mSource, userProfileSharedPreferences.getUserId(),
                                "sign_up", "Unknown"
                            )

                            val firebaseBTQAnalytics = analyticsHandler!!.firebaseBTQAnalytics
                            if (firebaseBTQAnalytics != null) {
                                firebaseBTQAnalytics
                                    .loginEventTrack(
                                        "Guest User", email,
                                        "", date, "Guest user Registration",
                                        mSource,
                                        userProfileSharedPreferences.getUserId(),
                                        "sign_up", "Unknown", ""
                                    )
                            }
                            if (mSource != "mybag") {
                                stopLoading()
                            }

                        } else if (loginStatus != null && loginStatus.equals("error", ignoreCase = true)) {
                            stopLoading()
                            showToast(loginResponse.getMessage())
                        } else {
                            stopLoading()
                            Toast.makeText(
                                mContext,
                                R.string.unknown_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        stopLoading()
                        showToast("! Server error")
                    }
                }

                // Builds a custom toast from toast_layout, filling the full width at the bottom.
                // Its offset is a share of the screen height, for example 2200 / 13.75 = 160
                // pixels on a screen 2200 pixels tall.
                fun showToast(message: String?) {
                    val tstauthPass = Toast(applicationContext)
                    val toastauthpassView: View =
                        LayoutInflater.from(applicationContext).inflate(R.layout.toast_layout, null)
                    val tvMsgauthPass = toastauthpassView.findViewById<TextView>(R.id.tvMessage)
                    tvMsgauthPass.text = message
                    tvMsgauthPass.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
                    val displayMetricsauthPass = FacebookSdk.getApplicationContext().resources.displayMetrics
                    val heightpassauth = displayMetricsauthPass.heightPixels
                    val paddingBottomauth = (heightpassauth / 13.75).toInt()
                    tstauthPass.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, paddingBottomauth)
                    tstauthPass.setView(toastauthpassView)
                    tstauthPass.show()
                }

                // Replaces the login layout with the no-internet layout. Tapping the message
                // recreates the activity, which inflates the login layout again and reads the same
                // intent extras.
                override fun onFailure(call: Call<LoginResponse>, t: Throwable) {
                    stopLoading()

                    setContentView(R.layout.nointernet)
                    mOops = findViewById<TextView>(R.id.tv_oops)
                    mtvcontentone = findViewById<TextView>(R.id.tv_page_one)
                    mtvcontenttwo = findViewById<TextView>(R.id.tv_page_two)
                    mtvmsg = findViewById<TextView>(R.id.tv_msg)
                    internet_server_error = findViewById<ImageView>(R.id.internet_error)

                    mOops?.setTypeface(Helper.getSharedHelper().getRegularFontSFPro())
                    mtvcontentone?.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
                    mtvcontenttwo?.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
                    mtvmsg?.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
                    mtvmsg?.setOnClickListener(View.OnClickListener { recreate() })

                    // An HTTP error is only logged, and the no-internet layout keeps its default
                    // texts and image.
                    if (t is HttpException) {
                        BTQLogger.d("https eror")
                        t.message()
                    }

                    // An IOException is treated as no connectivity. It sets the
                    // check-your-connection texts, shows the retry message and sets the internet
                    // error image.
                    if (t is IOException) {
                        BTQLogger.d("no internet")
                        mtvcontentone?.setText(resources.getString(R.string.no_internet_found_check_your))
                        mtvcontenttwo?.setText(resources.getString(R.string.connection_or_try_again))
                        mtvmsg!!.visibility = View.VISIBLE
                        mtvmsg?.setOnClickListener(View.OnClickListener { recreate() })
                        internet_server_error!!.setImageResource(R.drawable.internet_error_new)
                    }

                    try {
                        // Reports the failed call with its URL, its headers, the request
                        // serialised by Gson (email and empty password) and the error message.
                        // Errors while building the report are only logged.
                        val requestParams = Gson().toJson(loginRequest)
                        val errorMessage = t.message

                        val url = call.request().url.toString()
                        val header = call.request().headers.toString()
                        tagErrorEventToFA(url, header, requestParams, "", errorMessage)
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }
            })
        } catch (e1: Resources.NotFoundException) {
            e1.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * First step of the password login. It asks for a customer session token with the same
     * credentials, and only a 200 response leads on to login. The loader started here is stopped
     * by the error branches, or later by login.
     */
    private fun getCustomerTokenBeforeLogin(userName: String?, password: String?) {
        startLoadingBlockUI()
        val interceptor = HttpLoggingInterceptor()
        // Logging level NONE keeps request and response bodies, including the password, out of the
        // log.
        interceptor.level = HttpLoggingInterceptor.Level.NONE

        // A separate client with 60-second read and connect timeouts, built from ApiClient's
        // builder, is used for this one call.
        val client = ApiClient.clientBuilder()
            .addInterceptor(interceptor)
            .readTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()

        // This Retrofit instance has its own base URL, Gson conversion and an RxJava2 call
        // adapter, although the call below is run with enqueue.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://www.storefront.example")
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        // Null arguments become empty strings, so the request and the later login never see null
        // credentials.
        val userName = userName ?: ""
        val password = password ?: ""


        val service = retrofit.create(
            ApiInterface::class.java
        )
        service.getCustomerSessionToken(DelayRequest(userName, password))
            .enqueue(object : Callback<TokenResponse> {
                override fun onResponse(
                    call: Call<TokenResponse>,
                    response: Response<TokenResponse>
                ) {
                    // The token and expiry are stored before login is called, so the validateToken
                    // step inside login can find them.
                    if (response.isSuccessful() && response.code() == 200)
                    {
                        val loginResp = response.body()
                        refreshTokenHandling(loginResp, userName, password)
                        login(userName,password,false)

                    } else if (response.code() == 401)
                    {
                        stopLoading()
                        try {
                            var errorMsg = ""
                            // A 401 shows the server's "message" as an alert. A body that is not
                            // JSON or has no "message" key throws, is only logged, and leaves the
                            // user with the loader stopped and no alert.
                            val errorObj = JSONObject(
                                response.errorBody()!!.string()
                            )
                            if (errorObj.getString("message") != null) errorMsg = errorObj.getString("message")
                            if (errorMsg.length > 0) {
                                showAlert(this@LoginActivity, errorMsg, "info_alert", null)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    } else {
                        // Any other status code just stops the loader, with no message.
                        stopLoading()
                    }
                }

                override fun onFailure(call: Call<TokenResponse>, t: Throwable) {
                    stopLoading()
                    onWSFailure(t)
                }
            })
    }

    /**
     * Starts the loader and fetches the wishlist once ApiClient.validateAuthToken calls back. The
     * userId argument is not read in this body.
     */
    fun getWishlistCount(userId: String?) {
        startLoadingBlockUI()
        ApiClient.validateAuthToken { getWishlistDataCall() }

    }

    /**
     * Replaces the local wishlist copy held by MyBag with the server's list and posts a count
     * refresh event. The loader is stopped on every response and on failure.
     */
    private fun getWishlistDataCall() {
        try {
            val apiInterface = ApiClient.getV2ClientWishlistNew(mCountryCode, null)
                .create(ApiInterface::class.java)
            val call = apiInterface.getWishlistData(mLangCode) as Call<Any?>
            var bag: MyBag? = null
            bag = MyBag()
            val finalBag: MyBag? = bag
            call.enqueue(object : Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    stopLoading()
                    try {
                        // The body is taken to be a list. Anything else throws, and the empty
                        // catch below swallows it, so nothing is updated.
                        if (response.isSuccessful() && response.body() != null && !(response.body() as List<*>).isEmpty()
                        )
                        {
                            val responseList: List<WishlistCount> = (response.body() as List<WishlistCount>?)!!
                            // Only the first element's wishlist_items is used. A list with items
                            // is added after dropping null entries, while an empty or missing list
                            // clears the local wishlist.
                            val counResponse = responseList[0]
                            if (counResponse?.wishlist_items != null) {
                                if (counResponse.wishlist_items!!.size > 0) {
                                    finalBag!!.addNewWishListData(
                                        this@LoginActivity,
                                        counResponse.wishlist_items?.filterNotNull()
                                    )
                                } else {
                                    finalBag!!.clearWishList(this@LoginActivity)
                                }
                            } else {
                                finalBag!!.clearWishList(this@LoginActivity)
                            }
                            // Other screens that listen on EventBus refresh their wishlist count
                            // from this event.
                            val wMessageObject = MesssageEvent.RefreshWishListCount()
                            wMessageObject.isToRefreshWishListCount = true
                            EventBus.getDefault().post(wMessageObject)
                        } else if (response.code() == 401) {
                            // A 401 refreshes the auth token and, if that succeeds, starts the
                            // whole fetch again. This repeats for as long as the server keeps
                            // answering 401 and the refresh keeps succeeding.
                            ApiClient.getAuthToken { isSucessFull ->
                                if (isSucessFull)
                                    getWishlistCount("")
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                // On a transport failure the local wishlist is cleared, so no items from a
                // previous account remain.
                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    stopLoading()
                    try {
                        finalBag!!.clearWishList(this@LoginActivity)
                    } catch (e: java.lang.Exception) {
                    }
                }
            })
        } catch (e: java.lang.Exception) {
            // If the call cannot even be built, the loader stops and routing goes on as if logged
            // in.
            stopLoading()
            e.printStackTrace()
            returnToCaller(true)
        }
    }

    /**
     * Stores the session token and its expiry in both ups and Helper, then stores encrypted
     * credentials. A null response does nothing. A null expiry or token throws into the catches,
     * and then nothing after the failing line is stored.
     */
    private fun refreshTokenHandling(
        loginResp: TokenResponse?,
        customerName: String?,
        customerPassword: String?
    ) {

        if (loginResp != null) {
            try {
                val token = loginResp.token
                val expirytime = loginResp.expiry
                var tokenExpirationTime = ""
                // Formatting and parsing the current time again in "yyyy:MM:dd:HH:mm:ss" drops the
                // milliseconds before the expiry is added.
                val format: DateFormat =
                    SimpleDateFormat("yyyy:MM:dd:HH:mm:ss")
                val parsedate = format.parse(format.format(Date()))
                val calendar = Calendar.getInstance()
                calendar.time = parsedate
                // expiry is given in hours; keep a one-minute safety margin
                calendar.add(
                    Calendar.SECOND, expirytime!!.toInt() * 3600 - 60
                )
                tokenExpirationTime = format.format(calendar.time)
                // A local copy of the nullable field, so the null check covers the two writes that
                // follow.
                val ups = ups
                if (ups != null) {
                    ups.tokenExpiryTime = tokenExpirationTime
                    ups.setToken(token!!)
                }
                Helper.getSharedHelper().setTokenExpiryTime(tokenExpirationTime)
                Helper.getSharedHelper().setToken(token)
                // Encrypts the username under ENC_KEY_1 and the password under ENC_KEY_2 with no
                // callback. login later writes both values again through its own encryption
                // callbacks.
                Helper.getSharedHelper().encryptPrefsString(
                    Helper.ENC_KEY_1, customerName,
                    mContext, null
                )
                Helper.getSharedHelper().encryptPrefsString(
                    Helper.ENC_KEY_2, customerPassword,
                    mContext, null
                )
            } catch (e: ParseException) {
                e.printStackTrace()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Feedback sheet callbacks: sending a rating blocks the UI, and success or failure removes the
     * loader without showing a message.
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
     * Bag-only variant of the wishlist refresh. After the refresh it always navigates through
     * gotToDeliveryOrBag, carrying the cart-validation outcome and the merged grand total.
     */
    private fun getWishlistCountMigrate(isCartValidationPass: Boolean, strGrandTotal: String?) {
        startLoadingBlockUI()
        ApiClient.validateAuthToken{ getWishlistDataMigrateCall(isCartValidationPass, strGrandTotal) }

    }

    private fun getWishlistDataMigrateCall(isCartValidationPass: Boolean, strGrandTotal: String?)
    {
        try
        {
            // Same request and list handling as getWishlistDataCall: the first element's items are
            // added, or the local list is cleared, and a count refresh is posted.
            val apiInterface = ApiClient.getV2ClientWishlistNew(mCountryCode, null).create(ApiInterface::class.java)
            val call = apiInterface.getWishlistData(mLangCode) as Call<Any?>
            var bag: MyBag? = null
            bag = MyBag()
            val finalBag: MyBag? = bag
            call.enqueue(object : Callback<Any?> {
                override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
                    try {
                        if (response.isSuccessful() && response.body() != null && (response.body() as List<*>).size > 0)
                        {
                            val responseList: List<WishlistCount> = (response.body() as List<WishlistCount>?)!!
                            val counResponse = responseList[0]
                            if (counResponse.wishlist_items != null) {
                                if (counResponse.wishlist_items!!.size > 0) {
                                    finalBag!!.addNewWishListData(
                                        this@LoginActivity,
                                        counResponse.wishlist_items?.filterNotNull()
                                    )
                                } else {
                                    finalBag!!.clearWishList(this@LoginActivity)
                                }
                            } else {
                                finalBag!!.clearWishList(this@LoginActivity)
                            }
                            val wMessageObject = MesssageEvent.RefreshWishListCount()
                            wMessageObject.isToRefreshWishListCount = true
                            EventBus.getDefault().post(wMessageObject)

                        } else if (response.code() == 401) {
                            // On a 401 the token refresh starts the ordinary getWishlistCount
                            // fetch, while navigation below goes ahead without waiting for it.
                            ApiClient.getAuthToken { isSucessFull ->
                                if (isSucessFull)
                                    getWishlistCount("")
                            }
                        }
                        // Runs after every response that did not throw. Any exception in this
                        // callback is swallowed, and then the loader stays up and the screen does
                        // not move.
                        stopLoading()
                        gotToDeliveryOrBag(isCartValidationPass, strGrandTotal)
                    } catch (e: java.lang.Exception) {
                    }
                }

                // On a transport failure the local wishlist is cleared and navigation still goes
                // ahead.
                override fun onFailure(call: Call<Any?>, t: Throwable) {
                    stopLoading()
                    try {
                        finalBag!!.clearWishList(this@LoginActivity)
                    } catch (e: java.lang.Exception) {
                    }
                    gotToDeliveryOrBag(isCartValidationPass, strGrandTotal)
                }
            })
        } catch (e: java.lang.Exception) {
            stopLoading()
            e.printStackTrace()
            returnToCaller(true)
        }
    }

    /**
     * Both branches post RefreshMyBag so the bag reloads the merged cart. A true value only closes
     * this screen, returning to the bag to show the limit errors. A false value opens
     * DeliveryAddressActivity with the grand total first.
     */
    fun gotToDeliveryOrBag(isCartValidationPass: Boolean, strGrandTotal: String?) {
        try {
            if (isCartValidationPass) {
                val messageEvent = MesssageEvent.RefreshMyBag()
                messageEvent.isToRefreshMyBag = true
                EventBus.getDefault().post(messageEvent)


                finish()
            } else {
                val messageEvent = MesssageEvent.RefreshMyBag()
                messageEvent.isToRefreshMyBag = true
                EventBus.getDefault().post(messageEvent)

                val intent = Intent(this, DeliveryAddressActivity::class.java)
                intent.putExtra("grandtotal", strGrandTotal)
                startActivity(intent)
                finish()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
