/*
 * Runs a login screen, hosted by either HomeActivity or TabActivityLoginSignup, that signs in a
 * registered user by email and password or starts a guest session from an email alone.
 * onCreateView inflates the binding and caches its views. onViewCreated then reads the "source"
 * value and tab index, which decide which fields appear and, after sign-in, where returnToCaller
 * sends the user. A registered login runs getCustomerTokenBeforeLogin, then refreshTokenHandling,
 * then login, which hands the response to LoginCallback or LoginResponseCallback together with
 * this fragment. A guest login calls guestLogin and, once the email is stored encrypted, calls
 * returnToCaller itself, which for some sources merges the cart through the host's configAuthToken
 * and reloads wishlist data before finishing.
 */
package com.nornefen.cyvobex.tabview

import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.login.widget.LoginButton
import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.TokenResponse
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.databinding.ActivityLoginNewDesignBinding
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.fragment.MyBottomSheetDialogFragment
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.BTQLogger
import com.nornefen.cyvobex.helper.GlobalConfig
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.DelayRequest
import com.nornefen.cyvobex.model.LoginRequest
import com.nornefen.cyvobex.model.LoginResponse
import com.nornefen.cyvobex.model.WishlistCount
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.reporting.CriteoAnalytics
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.wishlist.plp.FragmentWishlistPLP
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderIdentifiers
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
import unnamed.SignupEventDataInsider
import java.io.IOException
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Every click listener set in onViewCreated is this fragment, so all taps go through the single
 * onClick switch on view id. The chat feedback listener methods at the end have empty bodies.
 * Deprecated calls such as resources.getColor(int) rely on the DEPRECATION suppression.
 */
@Suppress("UNREACHABLE_CODE", "DEPRECATION")
class LoginFragment : BaseFragment(), View.OnClickListener, ChatFeedbackBottomSheetFragment.ItemClickListener {
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    /**
     * Binding for the inflated layout, created in onCreateView. Most later lookups dereference its
     * root with !!, so anything that runs before onCreateView throws, and the surrounding try
     * blocks swallow that.
     */
    private var binidng: ActivityLoginNewDesignBinding? = null
    private var mToolbar: Toolbar? = null
    private var mContext: Context? = null
    private var mExistingUserLayout: LinearLayout? = null
    private var mGuestUserLayout: LinearLayout? = null
    private var mButtonLogin: Button? = null
    private var mEmail: EditText? = null
    private var txtEmailError: TextView? = null
    private var txtEmailNotEntered: TextView? = null
    private var txtPasswordHint: TextView? = null
    private var mPassword: EditText? = null
    private var mTextViewRegister: TextView? = null
    /**
     * Created in onViewCreated alongside the programmatic LoginButton below, not taken from the
     * layout.
     */
    private var mCallbackManager: CallbackManager? = null
    private var mButtonFacebookLogin: LoginButton? = null
    private var ups: UserSharedPreferences? = null
    internal var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var guestEmail: EditText? = null
    /**
     * Grand total passed in through the activity intent; the "mybag" route hands it back unchanged
     * in the RESULT_OK intent.
     */
    private var gTotal: String? = null
    private var mButtonContinue: Button? = null
    private var mTextViewForgotpassword: TextView? = null
    private var imgShowPassword: ImageView? = null
    private var x: Boolean? = null
    private var REG_REQUEST_CODE = 500
    private var REG_REQUEST = 700
    /**
     * Tab index from the "curretTab" argument, 0 when no arguments were given. The value 2
     * switches the screen into guest mode, and 0 allows the force-logout email to be prefilled.
     */
    private var curretSelectedTab = 0
    /**
     * Kept between taps so repeated opens of the forgot-password sheet reuse one Bundle with
     * "Flag" set to true.
     */
    private var bundle: Bundle? = null
    private var checkGuestUser: CheckBox? = null
    private var checkExistingUser: CheckBox? = null
    /**
     * Routing key read in onViewCreated. It picks the visible controls and the branch taken in
     * returnToCaller; null sends the user to HomeActivity.
     */
    internal var mSource: String? = null
    private var ll_fab: View? = null

    /*TO handle No internet connection*/
    private var mOops: TextView? = null
    private var mtvcontentone: TextView? = null
    private var mtvcontenttwo: TextView? = null
    private var mtvmsg: TextView? = null
    private var backtohome: Button? = null
    private var internet_server_error: ImageView? = null
    /**
     * Set when the view is created and reset at the start of each guest login.
     */
    private var start_time: Long? = null

    /**
     * The accessors below return cached views and preferences. They give null until onCreateView
     * (views) or onViewCreated (preferences and source) has run.
     */
    fun getMEmail(): EditText? {
        return mEmail
    }

    fun getTxtEmailError(): TextView? {
        return txtEmailError
    }

    fun getTxtEmailNotEntered(): TextView? {
        return txtEmailNotEntered
    }

    fun getTxtPasswordHint(): TextView? {
        return txtPasswordHint
    }

    fun getMSource(): String? {
        return mSource
    }

    fun getUps(): UserSharedPreferences? {
        return ups
    }

    fun getUserProfileSharedPreferences(): UserProfileSharedPreferences? {
        return userProfileSharedPreferences
    }

    fun getMOops(): TextView? {
        return mOops
    }

    fun setMOops(mOops: TextView?) {
        this.mOops = mOops
    }

    fun getMtvcontentone(): TextView? {
        return mtvcontentone
    }

    fun setMtvcontentone(mtvcontentone: TextView?) {
        this.mtvcontentone = mtvcontentone
    }

    fun getMtvcontenttwo(): TextView? {
        return mtvcontenttwo
    }

    fun setMtvcontenttwo(mtvcontenttwo: TextView?) {
        this.mtvcontenttwo = mtvcontenttwo
    }

    fun getMtvmsg(): TextView? {
        return mtvmsg
    }

    fun setMtvmsg(mtvmsg: TextView?) {
        this.mtvmsg = mtvmsg
    }

    fun getBacktohome(): Button? {
        return backtohome
    }

    fun setBacktohome(backtohome: Button?) {
        this.backtohome = backtohome
    }

    /**
     * Filled after a successful guest login with the value Helper.getEmailForSNAPCAPI derives from
     * the entered email. It stays empty if that step throws.
     */
    internal var strEmail = ""

    fun setStrEmail(strEmail: String) {
        this.strEmail = strEmail
    }

    internal var strPhone = ""
    fun setStrPhone(strPhone: String) {
        this.strPhone = strPhone
    }

    fun getCheckExistingUser(): CheckBox? {
        return checkExistingUser
    }

    fun getCheckGuestUser(): CheckBox? {
        return checkGuestUser
    }

    /**
     * Inflates with the fragment's own layoutInflater and a null parent, so the root is not
     * attached here and the fragment manager adds the returned view. The container parameter is
     * not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater
        binidng = ActivityLoginNewDesignBinding.inflate(view, null, false)
        // Each lookup dereferences the root with !!, so a failed inflation would throw here,
        // before any field is cached.
        mExistingUserLayout = binidng?.root!!.findViewById(R.id.ll_existing_login)
        mGuestUserLayout = binidng?.root!!.findViewById(R.id.ll_checkout_as_guest)
        mButtonLogin = binidng?.root!!.findViewById(R.id.btnLogin)
        mButtonContinue = binidng?.root!!.findViewById(R.id.button_continue)
        mTextViewRegister = binidng?.root!!.findViewById(R.id.textview_register)
        mTextViewForgotpassword = binidng?.root!!.findViewById(R.id.textview_forgot_password)
        guestEmail = binidng?.root!!.findViewById(R.id.editText_guest_email)
        mEmail = binidng?.root!!.findViewById(R.id.edtEmail)
        txtPasswordHint = binidng?.root!!.findViewById(R.id.txtPasswordHint)
        mPassword = binidng?.root!!.findViewById(R.id.edtPassword)
        imgShowPassword = binidng?.root!!.findViewById(R.id.img_show_password)
        mEmail = binidng?.root!!.findViewById(R.id.edtEmail)
        txtEmailError = binidng?.root!!.findViewById(R.id.txtEmailError)
        txtEmailNotEntered = binidng?.root!!.findViewById(R.id.txtEmailNotEntered)
        mToolbar = binidng?.root!!.findViewById(R.id.toolbar)
        // Start timestamp for this screen, taken when the view is built.
        start_time = TimeUtil.getCurrentTime()
        return binidng?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The whole setup runs inside one try. An exception partway through, for example a missing
        // view under a !!, silently skips every later step, including the click listeners and text
        // watchers.
        try {
            mContext = activity
            ups = UserSharedPreferences()
            userProfileSharedPreferences = UserProfileSharedPreferences()
            // The intent extra wins over the fragment argument, which is read only when the extra
            // is null or empty. With an intent "source" of "mybag" and an argument of "wishlist",
            // mSource becomes "mybag".
            mSource = requireActivity().intent.getStringExtra("source")
            if (mSource.isNullOrEmpty()) mSource = arguments?.getString("source")

            gTotal = requireActivity().intent.getStringExtra("grandtotal")
            // The LoginButton is built in code rather than found in the layout. Its click is
            // routed to this fragment like the others.
            mButtonFacebookLogin = LoginButton(requireActivity())
            mCallbackManager = CallbackManager.Factory.create()
            changeTypeFont()
            mButtonFacebookLogin!!.setOnClickListener(this)
            mButtonLogin?.setOnClickListener(this)
            mButtonContinue?.setOnClickListener(this)
            mTextViewRegister?.setOnClickListener(this)
            mTextViewForgotpassword?.setOnClickListener(this)
            // The image's tag records the password state: "2" means hidden and "1" means shown.
            // onClick reads it and flips it, so it must start at "2" to match the masked field.
            imgShowPassword!!.setOnClickListener(this)
            imgShowPassword!!.tag = "2"
            binidng?.root!!.findViewById<TextView>(R.id.tvCreateAccount).setOnClickListener(this)
            // Sets the direction on the whole activity window, not only this fragment, so every
            // view in the host follows the language stored in preferences.
            if (ups!!.isArabicMode) {
                requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            val args = arguments
            // Without arguments, as when the fragment is not created through newInstance,
            // curretSelectedTab stays 0 and x stays null.
            if (args != null) {
                curretSelectedTab = args.getInt("curretTab")
                x = args.getBoolean("TabAc")
            }
            // The default tag marks the registered-user path. onClick tests only for
            // "login_guest", so any other tag value leads to the password login.
            binidng?.btnLogin!!.tag = "login_exist"
            checkExistingUser = binidng?.root!!.findViewById(R.id.checkExistingUser)
            checkGuestUser = binidng?.root!!.findViewById(R.id.checkGuestUser)

            // && binds tighter than ||, so the null check guards only the first test. The ==
            // comparisons are false for null, so a null source matches none of these. Every branch
            // from here down to the tab check hides both checkboxes, so they end up hidden for
            // every source and tab.
            if (mSource != null && mSource!!.equals("accountactivity", ignoreCase = true)
                || mSource == "wishlist" || mSource == "Register"
                || mSource == "chat"
            ) {
                checkExistingUser?.visibility = View.GONE
                checkGuestUser?.visibility = View.GONE
            }
            if (mSource != null && mSource == "productdetail"
                || mSource == "addtofavs" || mSource == "pdwishlist"
            ) {
                checkExistingUser?.visibility = View.GONE
                checkGuestUser?.visibility = View.GONE
            }

            // For the account sources the checkboxes are hidden and the tab index is ignored, so
            // guest mode cannot be entered from them.
            if (mSource != null && mSource == "accountactivity"
                || mSource == "accountaddressactivity"
            ) {
                checkExistingUser?.visibility = View.GONE
                checkGuestUser?.visibility = View.GONE
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    230f,
                    resources.displayMetrics,
                )
            } else {
                // Tab 2 turns the same form into guest checkout. Only the email stays visible, the
                // button is relabelled, and the tag becomes "login_guest" so onClick routes to
                // loginAsGuest. Both fields are cleared.
                if (curretSelectedTab == 2) {
                    checkExistingUser?.visibility = View.GONE
                    checkGuestUser?.visibility = View.GONE
                    binidng?.edtEmail?.visibility = View.VISIBLE
                    binidng?.edtPassword?.visibility = View.GONE
                    imgShowPassword?.visibility = View.INVISIBLE
                    mTextViewForgotpassword?.visibility = View.GONE
                    binidng?.btnLogin?.text = getText(R.string.continue_login)
                    binidng?.btnLogin?.tag = "login_guest"
                    mEmail?.setText("")
                    mPassword?.setText("")
                } else {
                    checkExistingUser?.visibility = View.GONE
                    checkGuestUser?.visibility = View.GONE
                }
            }
            // The watchers are attached after the fields are cleared above, so those setText("")
            // calls do not trigger them.
            validateHintonFields()

            // A separate try, so a failure while setting up the chat button does not skip the
            // email prefill that follows.
            try {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = binidng?.root!!.findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(
                    ll_fab, requireActivity().applicationContext,
                    requireActivity() as AppCompatActivity,
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The email left by a forced logout is prefilled only on tab 0. In guest mode (tab 2)
            // the field stays empty.
            if (!userProfileSharedPreferences!!.forceLogoutUserEmail.isNullOrEmpty()) {
                if (curretSelectedTab == 0) {
                    mEmail?.setText(userProfileSharedPreferences?.forceLogoutUserEmail)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds live feedback. The email watcher only clears messages once the text becomes acceptable,
     * while the password watcher can also show the format error. The empty-field messages are
     * shown only by onClick.
     */
    private fun validateHintonFields() {
        try {
            // Clears the red format error once Helper.isValidEmailNew accepts the text, and clears
            // the "not entered" message as soon as any character is typed. It never shows a
            // message itself.
            mEmail!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    val email: String = s.toString()
                    if (Helper.isValidEmailNew(email)) {
                        txtEmailError!!.setTextColor(resources.getColor(R.color.colorHint))
                        txtEmailError!!.visibility = View.GONE
                    }
                    if (email.isNotEmpty()) {
                        txtEmailNotEntered!!.visibility = View.GONE
                    }
                }
            })
            // Each edit to the password re-checks the email field. If Helper.isValidEmailNew
            // rejects the current email, the red format error appears and the "not entered"
            // message is hidden, even though the user is typing in the other field.
            mPassword!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    val email: String = mEmail!!.text.toString()
                    if (Helper.isValidEmailNew(email)) {
                        txtEmailError!!.setTextColor(resources.getColor(R.color.colorHint))
                        txtEmailError!!.visibility = View.GONE
                    } else {
                        txtEmailError!!.setTextColor(resources.getColor(R.color.colorRed2))
                        txtEmailError!!.visibility = View.VISIBLE
                        txtEmailNotEntered!!.visibility = View.GONE
                    }
                    // The password hint is hidden once the field has text. Clearing the field
                    // again does not bring it back; only a failed onClick does.
                    if (s.isNotEmpty()) {
                        txtPasswordHint!!.visibility = View.GONE
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the shared regular or light rounded typefaces. Casting EditText and Button views to
     * TextView works because both extend TextView. It must run after onCreateView, since it reads
     * from the binding root.
     */
    private fun changeTypeFont() {
        try {
            binidng?.root!!.findViewById<TextView>(R.id.tvWelcome).typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            binidng?.root!!.findViewById<TextView>(R.id.tvUrAccount).typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            binidng?.root!!.findViewById<TextView>(R.id.tvCreateAccount).typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            binidng?.root!!.findViewById<TextView>(R.id.txtEmailError).typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            binidng?.root!!.findViewById<TextView>(R.id.txtEmailNotEntered).typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            binidng?.root!!.findViewById<TextView>(R.id.edtEmail).typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            binidng?.root!!.findViewById<TextView>(R.id.edtPassword).typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            binidng?.root!!.findViewById<TextView>(R.id.textview_forgot_password).typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            binidng?.root!!.findViewById<TextView>(R.id.txtPasswordHint).typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            binidng?.root!!.findViewById<TextView>(R.id.btnLogin).typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            binidng?.root!!.findViewById<TextView>(R.id.textview_register).typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null view is ignored. Any exception thrown by a branch is caught and printed, so a failed
     * tap leaves the screen unchanged.
     */
    override fun onClick(v: View?) {
        v?.let {
            try {
                when (it.id) {
                    R.id.btnLogin -> {
                        // Guest mode, set on tab 2, checks only the email field and then returns,
                        // so the password rules below do not apply to it.
                        if (binidng!!.btnLogin.tag == "login_guest") {
                            val email = mEmail!!.text.toString()
                            var isValid = true
                            // The two checks exclude each other: non-empty but rejected text shows
                            // the format error, and empty text shows the "not entered" message. At
                            // most one of the two messages ends up visible.
                            if (email.isNotEmpty() && Helper.isValidEmailNew(email) == false) {
                                txtEmailError!!.setTextColor(resources.getColor(R.color.colorRed2))
                                txtEmailNotEntered!!.visibility = View.GONE
                                txtEmailError!!.visibility = View.VISIBLE
                                isValid = false
                            }
                            if (email.isEmpty()) {
                                txtEmailNotEntered!!.setTextColor(resources.getColor(R.color.colorRed2))
                                txtEmailNotEntered!!.visibility = View.VISIBLE
                                txtEmailError!!.visibility = View.GONE
                                isValid = false
                            }
                            if (isValid) {
                                loginAsGuest(email, "")
                            }
                            // Stops here so the registered-user checks and token request below do
                            // not run for a guest.
                            return
                        }
                        val email = mEmail!!.text.toString()
                        val password = mPassword!!.text.toString()
                        var isValid = true

                        // Registered path. With email "" and password "", the "not entered"
                        // message and the red password hint are both shown and isValid becomes
                        // false. With a rejected email and a filled password, only the format
                        // error shows.
                        if (email.isNotEmpty() && Helper.isValidEmailNew(email) == false) {
                            txtEmailError!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtEmailNotEntered!!.visibility = View.GONE
                            txtEmailError!!.visibility = View.VISIBLE
                            isValid = false
                        }
                        if (email.isEmpty()) {
                            txtEmailNotEntered!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtEmailNotEntered!!.visibility = View.VISIBLE
                            txtEmailError!!.visibility = View.GONE
                            isValid = false
                        }
                        if (email.isEmpty() && password.isEmpty()) {
                            txtEmailNotEntered!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtEmailNotEntered!!.visibility = View.VISIBLE
                            txtEmailError!!.visibility = View.GONE
                            txtPasswordHint!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtPasswordHint!!.visibility = View.VISIBLE
                            isValid = false
                        }
                        if (password.isEmpty()) {
                            txtPasswordHint!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtPasswordHint!!.visibility = View.VISIBLE
                            isValid = false
                        }
                        // A network request is started only after every check passed;
                        // getCustomerTokenBeforeLogin then drives the rest of the sign-in.
                        if (isValid) {
                            getCustomerTokenBeforeLogin(email, password)
                        }
                    }

                    // Uses the separate guest email field. A rejected address gets an info dialog
                    // instead of the inline messages and no request is sent.
                    R.id.button_continue -> {
                        val guestEmailString = binidng?.root!!.findViewById<EditText>(R.id.editText_guest_email).text.toString()
                        if (!Helper.isValidEmailNew(guestEmailString)) {
                            showAlert(requireActivity(), rs(R.string.alert_message_invalid_email), alertType = "info_alert", null)
                            return
                        }
                        loginAsGuest(guestEmailString, "")
                    }

                    // Tag "2" (masked) switches to plain text and sets the tag to "1", and the
                    // other way round. setSelection keeps the cursor at the end after the
                    // transformation method is swapped.
                    R.id.img_show_password -> {
                        if (imgShowPassword!!.tag as String == "2") {
                            mPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                            imgShowPassword!!.setImageResource(R.drawable.ic_viewpassword_new1)
                            imgShowPassword!!.tag = "1"
                            mPassword!!.setSelection(mPassword!!.text.length)
                        } else {
                            mPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                            imgShowPassword!!.setImageResource(R.drawable.ic_hidepassword_new1)
                            imgShowPassword!!.tag = "2"
                            mPassword!!.setSelection(mPassword!!.text.length)
                        }
                    }

                    // Opens the reset sheet through parentFragmentManager with "Flag" set to true
                    // in the shared bundle field.
                    R.id.textview_forgot_password -> {
                        bundle = (bundle ?: Bundle()).apply { putBoolean("Flag", true) }
                        val myBottomSheetDialogFragment = MyBottomSheetDialogFragment()
                        myBottomSheetDialogFragment.arguments = bundle
                        myBottomSheetDialogFragment.show(
                            parentFragmentManager,
                            "MyBottomSheetDialogFragment"
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @TargetApi(16)
    internal fun showAlert(activity: Activity?, message: String, alertType: String, listener: BaseActivity.OnAlertListener?) {
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.info_dialog)
            val body: TextView = dialog.findViewById<View>(R.id.infomsg) as TextView
            val yesBtn: Button = dialog.findViewById<View>(R.id.btnOK) as Button
            val okImageView = dialog.findViewById<ImageView>(R.id.popupImg)
            when (alertType) {
                "error_alert" -> {
                    okImageView.setImageResource(R.drawable.ic_alert_error)
                    yesBtn.setBackgroundResource(R.color.black_color)
                }

                "success_alert" -> {
                    okImageView.setImageResource(R.drawable.success_ico)
                    yesBtn.setBackgroundResource(R.drawable.apply_btn_background)
                }

                "info_alert" -> {
                    okImageView.setImageResource(R.drawable.info_ico)
                    yesBtn.setBackgroundResource(R.drawable.apply_btn_background)
                }
            }
            body.text = message
            // OK dismisses the dialog first and then reports the localized "ok" string to the
            // optional listener.
            yesBtn.setOnClickListener {
                dialog.dismiss()
                listener?.callback(rs(R.string.ok))
            }
            // Clears the window background so only the layout's own drawing is visible around the
            // dialog.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes its context from FacebookSdk rather than from the host activity, so it does not need
     * the fragment to be attached. The message may be null, which sets empty text.
     */
    fun showToast(message: String?) {
        val toast = Toast(FacebookSdk.getApplicationContext())
        val view: View =
            LayoutInflater.from(FacebookSdk.getApplicationContext()).inflate(R.layout.toast_layout, null)
        val tv = view.findViewById<TextView>(R.id.tvMessage)
        tv.text = message
        tv.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        val metrics = FacebookSdk.getApplicationContext().resources.displayMetrics
        // Lifts the toast by the screen height divided by 13.75; on a 2200-pixel-tall screen that
        // is 160 pixels above the bottom edge.
        toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, (metrics.heightPixels / 13.75).toInt())
        toast.view = view
        toast.show()
    }

    /**
     * Decides where to go after a sign-in from mSource and status, where status false means the
     * sign-in did not complete. Some branches finish at once with or without a result. The "mybag"
     * and product-detail routes first merge the cart through the host's configAuthToken and finish
     * from its callback.
     */
    internal fun returnToCaller(status: Boolean) {
        try {
            if (mSource != null) {
                // For a registered, non-guest session, records the bag's item count as a string
                // for the later cart merge. A cart of 3 items stores "3", and a missing cart model
                // stores "0".
                if (ups!!.isUserLogin && !ups!!.isGuestUserLogin) {
                    GlobalConfig.guestCartItemCountForCartMerge =
                        (CyvobexApplication.getApplication()?.cartPlusModel?.data?.itemsCount ?: 0).toString()
                }
                // The wishlist-count request event is posted for every non-null source before any
                // routing choice.
                try {
                    val callGetWishlistCountApi = MesssageEvent.callGetWishlistCountApi()
                    callGetWishlistCountApi.callGetWishlistCountApi = true
                    EventBus.getDefault().post(callGetWishlistCountApi)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (mSource == "mybag" && status) {
                    // This path is taken only for a registered user whose refresh token is an
                    // empty string. Guests and the others return RESULT_OK with the grand total
                    // below, and the bag goes on to the delivery address.
                    if (ups!!.isUserLogin && ups!!.getRefreshToken()?.isEmpty() == true && !ups!!.isGuestUserLogin) {
                        // Only cartMergeStatus does work in this callback; the empty
                        // moveToNextScreen and retryCart leave the screen open.
                        if (activity is HomeActivity) {
                            val countryCode: String? = requireActivity().intent.getStringExtra("count")
                            (activity as HomeActivity).configAuthToken(object : HomeActivity.CartMergeStatus {
                                override fun moveToNextScreen() {
                                }

                                override fun retryCart() {
                                }

                                override fun cartMergeStatus(jsonObject: JSONObject) {
                                    try {
                                        val cartModel: CartPlusModel? = Gson().fromJson<CartPlusModel>(jsonObject.toString(), CartPlusModel::class.java)
                                        // True only when the cart reports an error and at least
                                        // one limit, item count or value, was exceeded. hasError
                                        // true with exceededMaxCartValue true gives true; hasError
                                        // false gives false whatever the limits say.
                                        val isFromMergeApi = (cartModel?.data?.cartValidations?.hasError == true &&
                                                (cartModel.data?.cartValidations?.exceededMaxCartItems == true ||
                                                        cartModel.data?.cartValidations?.exceededMaxCartValue == true))
                                        // The merged cart is stored in the application before the
                                        // wishlist reload, and the product ids below are read back
                                        // from that stored model.
                                        CyvobexApplication.getApplication()?.setCartPlusModel(cartModel)
                                        getWishlistCountMigrate(isFromMergeApi, cartModel?.data?.grandTotal)
                                        try {
                                            // Flattens every item of every collection into trimmed
                                            // product ids and drops meaningless ones. Ids " 12 ",
                                            // "na" and "" give ["12"]; if nothing survives, the
                                            // list is ["null"].
                                            val productIds = CyvobexApplication.getApplication()?.cartPlusModel?.data?.itemCollection
                                                ?.filterNotNull()
                                                ?.flatMap { it.items ?: emptyList() }
                                                ?.filterNotNull()
                                                ?.mapNotNull { it.product_id?.trim() }
                                                ?.filter { isMeaningfulId(it) }
                                                ?.ifEmpty { listOf("null") }
                                                ?.toTypedArray() ?: arrayOf("null")

                                            setProductIdsProperty(productIds)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            // On any failure while gathering ids, the attribute is
                                            // still written, holding the placeholder ["null"].
                                            setProductIdsProperty(arrayOf("null"))
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }, countryCode)
                        } else {
                            // Any host that is not a HomeActivity is cast to
                            // TabActivityLoginSignup. This merge updates the cart and wishlist but
                            // sets no product-id attribute.
                            val countryCode = requireActivity().intent.getStringExtra("count")
                            (activity as TabActivityLoginSignup).configAuthToken(object : HomeActivity.CartMergeStatus {
                                override fun moveToNextScreen() {
                                }

                                override fun retryCart() {
                                }

                                override fun cartMergeStatus(jsonObject: JSONObject) {
                                    try {
                                        val cartModel: CartPlusModel? = Gson().fromJson<CartPlusModel>(jsonObject.toString(), CartPlusModel::class.java)
                                        var isFromMergeApi = false
                                        if (cartModel?.data?.cartValidations?.hasError == true &&
                                            (cartModel.data?.cartValidations?.exceededMaxCartItems == true ||
                                                    cartModel.data?.cartValidations?.exceededMaxCartValue == true)
                                        ) {
                                            isFromMergeApi = true
                                        }
                                        CyvobexApplication.getApplication()?.setCartPlusModel(cartModel)
                                        getWishlistCountMigrate(isFromMergeApi, cartModel?.data?.grandTotal)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }, countryCode)
                        }
                        // Returns without finishing. The activity is finished later by
                        // gotToDeliveryOrBag, once the wishlist response arrives.
                        return
                    }
                    // Hands the intent's grand total back with RESULT_OK and closes the login
                    // activity.
                    requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("grandtotal", gTotal))
                    requireActivity().finish()
                } else if (mSource == "mybag" && !status) requireActivity().finish() else if (mSource == "productdetail" || mSource == "accountaddressactivity") {
                    if (activity is BaseActivity) {
                        val countryCode = requireActivity().intent.getStringExtra("count")
                        (activity as BaseActivity).configAuthToken(object : HomeActivity.CartMergeStatus {
                            // A cart retry skips the merge and goes straight to finishing with
                            // RESULT_OK.
                            override fun retryCart() {
                                moveToNextScreen()
                            }

                            override fun cartMergeStatus(jsonObject: JSONObject) {
                                try {
                                    val cartModel: CartPlusModel? = Gson().fromJson<CartPlusModel>(jsonObject.toString(), CartPlusModel::class.java)
                                    val isFromMergeApi = (cartModel?.data?.cartValidations?.hasError == true && (cartModel.data?.cartValidations?.exceededMaxCartItems == true || cartModel.data?.cartValidations?.exceededMaxCartValue == true))
                                    CyvobexApplication.getApplication()?.setCartPlusModel(cartModel)
                                    getWishlistCountMigrate(isFromMergeApi, cartModel?.data?.grandTotal)
                                    try {
                                        val productIdsList = CyvobexApplication.getApplication()?.cartPlusModel?.data?.itemCollection
                                            ?.filterNotNull()
                                            ?.flatMap { it.items ?: emptyList() }
                                            ?.filterNotNull()
                                            ?.mapNotNull { it.product_id?.trim() }
                                            ?.filter { isMeaningfulId(it) }
                                            ?.ifEmpty { listOf("null") }
                                            ?.toTypedArray() ?: arrayOf("null")

                                        setProductIdsProperty(productIdsList)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        setProductIdsProperty(arrayOf("null"))
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Finishing sits in its own try after the merge handling, so the
                                // activity still closes with RESULT_OK when parsing the cart
                                // fails.
                                try {
                                    checkExistingUser?.visibility = View.GONE
                                    checkGuestUser?.visibility = View.GONE
                                    val intent = Intent()
                                    requireActivity().setResult(Activity.RESULT_OK, intent)
                                    requireActivity().finish()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun moveToNextScreen() {
                                checkExistingUser?.visibility = View.GONE
                                checkGuestUser?.visibility = View.GONE
                                val intent = Intent()
                                requireActivity().setResult(Activity.RESULT_OK, intent)
                                requireActivity().finish()
                            }
                        }, countryCode)
                    }

                } else if (mSource == "wishlist") {
                    // Posts events asking for the wishlist and the cart to reload, confirms with a
                    // toast and closes the login activity without a result.
                    val refreshMyWishlist = MesssageEvent.RefreshFromWishlistLogin()
                    refreshMyWishlist.isFromWishlistLogin = true
                    EventBus.getDefault().post(refreshMyWishlist)
                    val callGetCartApi = MesssageEvent.callGetCartApi()
                    callGetCartApi.callGetCartApi = true
                    EventBus.getDefault().post(callGetCartApi)
                    showToast(rs(R.string.wishlist_on))
                    requireActivity().finish()
                } else if (mSource == "addtofavs") {
                    requireActivity().finish()
                } else if (mSource == "notification") {
                    val intent = Intent()
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().finish()
                } else if (mSource == "chat") {
                    val intent = Intent()
                    requireActivity().setResult(Activity.RESULT_OK, intent)
                    requireActivity().finish()
                } else if (mSource == "pdwishlist") {
                    // mActivity comes from BaseFragment. When it is set, the wishlist list
                    // fragment is pushed onto the "tab_account_identifier" stack before this
                    // activity finishes.
                    val manager = mActivity
                    if (manager != null) {
                        val fragment = FragmentWishlistPLP()
                        manager.pushFragments("tab_account_identifier", fragment, false, true)
                    }
                    requireActivity().finish()
                } else if (mSource == "accountactivity") {
                    // Clears the guest cart id when the bag is empty. This route does not call
                    // finish; it posts CloseLoginSignup with isToClose true and asks for the cart
                    // to reload.
                    val itemsCount = CyvobexApplication.getApplication()?.cartPlusModel?.data?.itemsCount ?: 0
                    if (itemsCount == 0) ups?.setGuestCartId("")
                    val closeLoginSignup = MesssageEvent.CloseLoginSignup()
                    closeLoginSignup.isToClose = true
                    EventBus.getDefault().post(closeLoginSignup)
                    val callGetCartApi = MesssageEvent.callGetCartApi()
                    callGetCartApi.callGetCartApi = true
                    EventBus.getDefault().post(callGetCartApi)
                } else {
                    // Any other source opens HomeActivity. CLEAR_TOP removes the activities above
                    // an existing HomeActivity in the task instead of stacking a new one.
                    val intent = Intent(requireActivity().applicationContext, HomeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    requireActivity().startActivity(intent)
                }
            } else {
                val intent = Intent(requireActivity().applicationContext, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                requireActivity().startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the blocking loader, refreshes the saved wishlist and then calls gotToDeliveryOrBag.
     * The host is expected to be HomeActivity or TabActivityLoginSignup: the first block casts any
     * other host to TabActivityLoginSignup. The two later ifs test different classes, so at most
     * one request is sent.
     */
    private fun getWishlistCountMigrate(isFromMergeApi: Boolean, mGrandTotal: String?) {
        if (activity is HomeActivity) {
            (activity as HomeActivity).startLoadingBlockUI()
        } else {
            (activity as TabActivityLoginSignup).startLoadingBlockUI()
        }
        if (activity is TabActivityLoginSignup) {

            // The wishlist request is built only inside the validateAuthToken callback, using the
            // host's country and language codes.
            ApiClient.validateAuthToken { status ->
                try {
                    val loginApi =
                        ApiClient.getV2ClientWishlistNew(
                            (activity as TabActivityLoginSignup).mCountryCode,
                            null,
                        ).create(ApiInterface::class.java)
                    val call = loginApi.getWishlistData(((activity as TabActivityLoginSignup).mLangCode))
                    val wishlistCount = MyBag()
                    // enqueue is asynchronous. Retrofit delivers these callbacks on the Android
                    // main thread, so they can touch views and call requireActivity().
                    call!!.enqueue(object : Callback<List<WishlistCount>> {
                        override fun onResponse(call: Call<List<WishlistCount>>, response: Response<List<WishlistCount>>) {
                            // The count is the number of items in the first wishlist entry, stored as a
                            // string. Three items store "3".
                            if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                                val count = (response.body()!!.firstOrNull()?.wishlist_items?.size ?: 0).toString()
                                try {
                                    // Only the first wishlist entry is saved. An empty body list
                                    // passes null, and null items are dropped by filterNotNull.
                                    MyBag().addNewWishListData(requireActivity(), response.body()!!.firstOrNull()?.wishlist_items?.filterNotNull())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Navigation happens whether or not the response succeeded, so a
                            // non-200 reply still posts RefreshMyBag and finishes the activity.
                            gotToDeliveryOrBag(isFromMergeApi, mGrandTotal)
                            if (activity is HomeActivity) {
                                (activity as HomeActivity).stopLoading()
                            } else {
                                (activity as TabActivityLoginSignup).stopLoading()
                            }
                        }

                        // A network failure only removes the loader; nothing navigates, so the
                        // login activity stays on screen.
                        override fun onFailure(call: Call<List<WishlistCount>>, t: Throwable) {
                            if (activity is HomeActivity) {
                                (activity as HomeActivity).stopLoading()
                            } else {
                                (activity as TabActivityLoginSignup).stopLoading()
                            }
                        }
                    })
                } catch (e: Exception) {
                    // If building or sending the request throws, the loader is removed and routing
                    // restarts through returnToCaller(true).
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).stopLoading()
                    } else {
                        (activity as TabActivityLoginSignup).stopLoading()
                    }
                    e.printStackTrace()
                    returnToCaller(true)
                }
            }
        }
        if (activity is HomeActivity) {
            // Same flow as the block above for a HomeActivity host, using its country and language
            // codes.
            ApiClient.validateAuthToken { status ->
                try {
                    val loginApi = ApiClient.getV2ClientWishlistNew((activity as HomeActivity).mCountryCode, null).create(
                        ApiInterface::class.java,
                    )
                    val call = loginApi.getWishlistData((activity as HomeActivity).mLangCode)
                    val wishlistCount = MyBag()
                    call!!.enqueue(object : Callback<List<WishlistCount>> {
                        override fun onResponse(call: Call<List<WishlistCount>>, response: Response<List<WishlistCount>>) {
                            if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                                val count = (response.body()!!.firstOrNull()?.wishlist_items?.size ?: 0).toString()

                                try {
                                    MyBag().addNewWishListData(requireActivity(), response.body()!!.firstOrNull()?.wishlist_items?.filterNotNull())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // As in the other host branch, the bag refresh and finish follow any
                            // response, successful or not.
                            gotToDeliveryOrBag(isFromMergeApi, mGrandTotal)
                            if (activity is HomeActivity) {
                                (activity as HomeActivity).stopLoading()
                            } else {
                                (activity as TabActivityLoginSignup).stopLoading()
                            }
                        }

                        override fun onFailure(call: Call<List<WishlistCount>>, t: Throwable) {
                            if (activity is HomeActivity) {
                                (activity as HomeActivity).stopLoading()
                            } else {
                                (activity as TabActivityLoginSignup).stopLoading()
                            }
                        }
                    })
                } catch (e: Exception) {
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).stopLoading()
                    } else {
                        (activity as TabActivityLoginSignup).stopLoading()
                    }
                    e.printStackTrace()
                    returnToCaller(true)
                }
            }
        }
    }

    /**
     * Fetches the wishlist and saves its first entry through MyBag, like getWishlistCountMigrate,
     * but without navigating afterwards. The if/else sends exactly one request, and any host that
     * is not a TabActivityLoginSignup is cast to HomeActivity.
     */
    internal fun getWishlistCount(direction: String?) {
        if (activity is HomeActivity) {
            (activity as HomeActivity).startLoadingBlockUI()
        } else {
            (activity as TabActivityLoginSignup).startLoadingBlockUI()
        }

        if (activity is TabActivityLoginSignup) {
            ApiClient.validateAuthToken { status ->
                try {
                    val loginApi =
                        ApiClient.getV2ClientWishlistNew(
                            (activity as TabActivityLoginSignup).mCountryCode,
                            null,
                        ).create(ApiInterface::class.java)
                    val call = loginApi.getWishlistData((activity as TabActivityLoginSignup).mLangCode)
                    val wishlistCount = MyBag()
                    call!!.enqueue(object : Callback<List<WishlistCount>> {
                        override fun onResponse(call: Call<List<WishlistCount>>, response: Response<List<WishlistCount>>) {
                            if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                                val count = (response.body()!!.firstOrNull()?.wishlist_items?.size ?: 0).toString()

                                try {
                                    MyBag().addNewWishListData(requireActivity(), response.body()!!.firstOrNull()?.wishlist_items?.filterNotNull())
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                            // After success or an error response, only the loader is removed; the
                            // screen stays where it was.
                            if (activity is HomeActivity) {
                                (activity as HomeActivity).stopLoading()
                            } else {
                                (activity as TabActivityLoginSignup).stopLoading()
                            }

                        }

                        override fun onFailure(call: Call<List<WishlistCount>>, t: Throwable) {
                            if (activity is HomeActivity) {
                                (activity as HomeActivity).stopLoading()
                            } else {
                                (activity as TabActivityLoginSignup).stopLoading()
                            }
                        }
                    })
                } catch (e: Exception) {
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).stopLoading()
                    } else {
                        (activity as TabActivityLoginSignup).stopLoading()
                    }
                    e.printStackTrace()
                    // A setup failure here also falls back to returnToCaller(true), the same
                    // fallback the migrate variant uses.
                    returnToCaller(true)
                }
            }
        } else {
            ApiClient.validateAuthToken { status ->
                try {
                    // HomeActivity branch of the same wishlist fetch.
                    val loginApi = ApiClient.getV2ClientWishlistNew(
                        (activity as HomeActivity).mCountryCode, null,
                    ).create(ApiInterface::class.java)
                    val call: Call<List<WishlistCount>> = loginApi.getWishlistData(
                        (activity as HomeActivity).mLangCode,
                    )
                    val wishlistCount = MyBag()
                    call.enqueue(object : Callback<List<WishlistCount>> {
                        override fun onResponse(call: Call<List<WishlistCount>>, response: Response<List<WishlistCount>>) {
                            if (response.isSuccessful && response.code() == 200 && response.body() != null) {
                                val count = (response.body()!!.firstOrNull()?.wishlist_items?.size ?: 0).toString()

                                try {
                                    MyBag().addNewWishListData(requireActivity(), response.body()!!.firstOrNull()?.wishlist_items?.filterNotNull())
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }

                            if (activity is HomeActivity) {
                                (activity as HomeActivity).stopLoading()
                            } else {
                                (activity as TabActivityLoginSignup).stopLoading()
                            }
                        }

                        override fun onFailure(call: Call<List<WishlistCount>>, t: Throwable) {
                            if (activity is HomeActivity) {
                                (activity as HomeActivity).stopLoading()
                            } else {
                                (activity as TabActivityLoginSignup).stopLoading()
                            }
                        }
                    })
                } catch (e: Exception) {
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).stopLoading()
                    } else {
                        (activity as TabActivityLoginSignup).stopLoading()
                    }
                    e.printStackTrace()
                    returnToCaller(true)
                }
            }
        }
    }

    /**
     * Posts RefreshMyBag with the flag set so any subscriber can reload the bag, then closes the
     * login activity. Both steps share one try, so an exception in posting skips the finish.
     */
    internal fun gotToDeliveryOrBag(isFromMergeApi: Boolean, mGrandTotal: String?) {
        try {
            val callMyBag = MesssageEvent.RefreshMyBag()
            callMyBag.setToRefreshMyBag(true)
            EventBus.getDefault().post(callMyBag)
            requireActivity().finish()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Identifies the analytics user by the stored profile email and writes the sanitized cart
     * product ids as the "cart_product_ids" array attribute. The attribute is written right after
     * login(...) is called, not inside its callback; the callback only logs.
     */
    private fun setProductIdsProperty(productIds: Array<String>?) {
        val TAG = "InsiderProductIds"
        try {
            // Cleans the ids again in case a caller passes unfiltered values. A null array, or one
            // with no meaningful ids, becomes ["null"], so the attribute is never written empty.
            val safeIds: Array<String> = productIds
                ?.mapNotNull { it?.trim() }
                ?.filter { isMeaningfulId(it) }
                ?.ifEmpty { listOf("null") }
                ?.toTypedArray()
                ?: arrayOf("null")

            val userEmail = userProfileSharedPreferences?.emailId

            val identifiers = InsiderIdentifiers().apply {
                addEmail(userEmail)
            }

            val insiderUser = Insider.Instance.currentUser
            insiderUser.login(identifiers) { insiderId ->
                Log.d(TAG, "login() success. insiderID=$insiderId")

                try {
                    val idsString = Arrays.toString(safeIds)
                    Log.d(TAG, "Setting attribute cart_product_ids=$idsString")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            insiderUser.setCustomAttributeWithArray("cart_product_ids", safeIds)

            val preview = Arrays.toString(safeIds)
            Log.d(TAG, "Setting attribute cart_product_ids=$preview")

        } catch (e: Exception) {
            Log.e(TAG, "setProductIdsProperty outer error", e)
        }
    }

    /**
     * Rejects null, blank, "null" and "na" in any letter case, and a lone "-" even with spaces
     * around it. "NULL", "Na" and " - " are rejected, while "0" is accepted.
     */
    private fun isMeaningfulId(s: String?): Boolean {
        if (s == null) return false
        return s.isNotBlank() &&
                !s.equals("null", ignoreCase = true) &&
                !s.equals("na", ignoreCase = true) &&
                s.trim() != "-"
    }

    /**
     * First step of the password login. It shows the loader, asks for a session token with the
     * entered credentials and, on HTTP 200, stores the token and calls login. The loader stays up
     * on that path; later callbacks must clear it. On 401 the server's message is shown in an
     * error dialog, and on other codes the loader is simply removed.
     */
    private fun getCustomerTokenBeforeLogin(email: String?, password: String?) {
        if (activity is HomeActivity) {
            (activity as HomeActivity).startLoadingBlockUI()
        } else {
            (activity as TabActivityLoginSignup).startLoadingBlockUI()
        }
        val interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        val httpClient: OkHttpClient = ApiClient.clientBuilder()
            .addInterceptor(interceptor)
            .readTimeout(60L, TimeUnit.SECONDS)
            .connectTimeout(60L, TimeUnit.SECONDS)
            .build()
        // Builds its own Retrofit instance with 60-second read and connect timeouts and body
        // logging turned off, instead of using one of the ApiClient clients.
        val retrofit: Retrofit = Retrofit.Builder().baseUrl("https://www.shop.example")
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val loginApi: ApiInterface = retrofit.create(ApiInterface::class.java)
        // Null inputs become empty strings, so the request and the later encrypted copies never
        // hold null.
        val finalEmail = email ?: ""
        val finalPassword = password ?: ""
        val delayRequest = DelayRequest(finalEmail, finalPassword)
        val call = loginApi.getCustomerSessionToken(delayRequest)
        call?.enqueue(object : Callback<TokenResponse?> {
            override fun onResponse(call: Call<TokenResponse?>, response: Response<TokenResponse?>) {
                var `object`: JSONObject? = null
                if (response.isSuccessful && response.code() == 200) {
                    val tokenResponse = response.body()
                    // Runs before login, so the token, its expiry and the encrypted credentials
                    // are stored before the login request starts.
                    refreshTokenHandling(tokenResponse, finalEmail, finalPassword)
                    login(finalEmail, finalPassword, false)
                } else if (response.code() == 401) {
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).stopLoading()
                    } else {
                        (activity as TabActivityLoginSignup).stopLoading()
                    }
                    // The error body is parsed as JSON and its "message" is shown only when
                    // non-empty. A body without "message" makes getString throw JSONException,
                    // which is caught, and no dialog appears.
                    try {
                        val responseString = response.errorBody()!!.string()
                        `object` = JSONObject(responseString)
                        var errorString = ""
                        if (`object`.getString("message") != null) {
                            errorString = `object`.getString("message")
                        }
                        if (errorString.isNotEmpty()) {
                            showAlert(activity, errorString, alertType = "error_alert", null)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                } else {
                    if (activity is HomeActivity) {
                        (activity as HomeActivity).stopLoading()
                    } else {
                        (activity as TabActivityLoginSignup).stopLoading()
                    }
                }
            }

            // Transport failures remove the loader and are passed on to onWSFailure from
            // BaseFragment.
            override fun onFailure(call: Call<TokenResponse?>, t: Throwable) {
                if (activity is HomeActivity) {
                    (activity as HomeActivity).stopLoading()
                } else {
                    (activity as TabActivityLoginSignup).stopLoading()
                }
                onWSFailure(t)
            }
        })
    }

    /**
     * Reports the "Login" screen name only when the host is a TabActivityLoginSignup. In a
     * HomeActivity the cast throws, the exception is caught, and nothing is sent.
     */
    override fun onResume() {
        super.onResume()
        try {
            (activity as TabActivityLoginSignup).postScreenNameToAnalytics("Login")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing for a null response. A missing token or expiry, or an expiry that is not
     * numeric, throws before anything is written, so none of the token, expiry or credentials are
     * stored.
     */
    private fun refreshTokenHandling(response: TokenResponse?, email: String, password: String) {
        if (response != null) {
            try {
                val token = response.token
                val expiry = response.expiry
                // The pattern uses the default locale. Formatting and then parsing the current
                // time drops the milliseconds, so the expiry lands on a whole second.
                val format: DateFormat = SimpleDateFormat("yyyy:MM:dd:HH:mm:ss")
                val date = format.parse(format.format(Date()))
                val calendar = Calendar.getInstance()
                calendar.time = date
                // expiry is given in hours; renew one minute early
                calendar.add(Calendar.SECOND, expiry!!.toInt() * 60 * 60 - 60)
                // With expiry 24 and a clock of 10:00:00, the offset is 86340 seconds, so
                // expiryTime reads 09:59:00 on the next day in yyyy:MM:dd:HH:mm:ss form.
                val expiryTime = format.format(calendar.time)
                if (ups != null) {
                    ups!!.tokenExpiryTime = expiryTime
                    ups!!.setToken(token!!)
                }
                // The expiry and token go both to the user preferences and to the shared Helper.
                // The email and password are saved through Helper.encryptPrefsString under the two
                // key constants.
                Helper.getSharedHelper().setTokenExpiryTime(expiryTime)
                Helper.getSharedHelper().setToken(token)
                Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, email, mContext, null)
                Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_2, password, mContext, null)
            } catch (e: ParseException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the actual login once ApiClient.validateToken reports back. A TabActivityLoginSignup
     * host hands the call to LoginCallback, and a HomeActivity host to LoginResponseCallback; both
     * receive this fragment plus the credentials and status. With any other host nothing is sent.
     */
    private fun login(email: String, password: String, status: Boolean) {
        ApiClient.validateToken(object : ApiClient.TokenValidation {
            override fun tokenValidationResult(isValid: Boolean) {
                if (activity is TabActivityLoginSignup) {
                    try {
                        val loginApi =
                            ApiClient.getV2Client(
                                (activity as TabActivityLoginSignup).mCountryCode,
                                null,
                                false,
                            )?.create(ApiInterface::class.java)
                                ?.login(
                                    LoginRequest(
                                        email.trim(),
                                        password.trim(),
                                        (activity as TabActivityLoginSignup).mLangCode,
                                    ),
                                )
                        // In this branch the client and call are built with safe calls, so the
                        // request is sent only when both exist.
                        if (loginApi != null) {
                            loginApi.enqueue(LoginCallback(email, this@LoginFragment, password, status))
                        }
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                } else if (activity is HomeActivity) {
                    try {
                        val loginApi =
                            ApiClient.getV2Client((activity as HomeActivity).mCountryCode, null, false).create(
                                ApiInterface::class.java,
                            )
                        val call = loginApi.login(
                            LoginRequest(
                                email.trim(),
                                password.trim(),
                                (activity as HomeActivity).mLangCode,
                            ),
                        )
                        call.enqueue(LoginResponseCallback(this@LoginFragment, email, password, status))
                    } catch (ex: java.lang.Exception) {
                        ex.printStackTrace()
                    }
                }
            }
        }, true, email.trim(), password, false, requireActivity().applicationContext)
    }


    /**
     * Starts a guest session for the email, always called with an empty password. On a "Success"
     * status it marks the session as guest, stores the email encrypted and calls
     * returnToCaller(true) from the encryption callback. It also sends sign-up analytics. The two
     * branches differ only in the host class they cast to and in small details of loader handling.
     */
    private fun loginAsGuest(email: String, password: String) {
        start_time = TimeUtil.getCurrentTime()
        if (activity is HomeActivity) {
            (activity as HomeActivity).startLoadingBlockUI()
        } else {
            (activity as TabActivityLoginSignup).startLoadingBlockUI()
        }

        if (activity is TabActivityLoginSignup) {
            try {
                val loginApi = ApiClient.getV2Client((activity as TabActivityLoginSignup).mCountryCode, null, false).create(
                    ApiInterface::class.java,
                )
                val loginRequest = LoginRequest(email.trim(), password.trim(), (activity as TabActivityLoginSignup).mLangCode)
                val call = loginApi.guestLogin(loginRequest)
                call!!.enqueue(
                    object : Callback<LoginResponse?> {
                        override fun onResponse(call: Call<LoginResponse?>, response: Response<LoginResponse?>) {
                            // For "mybag" the loader is left up, because returnToCaller continues
                            // into the cart merge, which shows and hides its own loader.
                            if (mSource != "mybag") {
                                (activity as TabActivityLoginSignup).stopLoading()
                            }
                            if (response.body() != null) {
                                if (response.body()!!.loginStatus != null) {
                                    val status = response.body()!!.loginStatus
                                    if (status != null && status.equals("Success", ignoreCase = true)) {
                                        val datetime = Date()
                                        val peopleProShared = UserProfileSharedPreferences()
                                        // A fresh preferences object marks the user as logged in
                                        // and as a guest. This is separate from the fragment's ups
                                        // field, which is used below only to clear the address.
                                        val ups = UserSharedPreferences()
                                        ups.setUserLoggedIn(true)
                                        ups.setGuestUserStatus(true)
                                        val guestUserEmail = Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, (activity as TabActivityLoginSignup).applicationContext)
                                        if (guestUserEmail != null && guestUserEmail.isNotEmpty()) {
                                            if (guestUserEmail != email) this@LoginFragment.ups!!.setGuestUserAddress("")
                                        }
                                        peopleProShared.emailId = (email)
                                        // The screen leaves only through this callback, so
                                        // returnToCaller runs after the new email has been
                                        // written.
                                        Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, email, (activity as TabActivityLoginSignup).applicationContext, object : Helper.OnEncryptDataCallBackListener {
                                            override fun onOnEncryptedDataSuccess() {
                                                returnToCaller(true)
                                            }
                                        })
                                        try {
                                            val sharedHelper = Helper.getSharedHelper()
                                            var emailId = peopleProShared.emailId!!
                                            if (emailId.isNotEmpty()) {
                                                emailId = sharedHelper.getEmailForSNAPCAPI(emailId)
                                                setStrEmail(emailId)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // Records the guest as a "sign_up" in the host's people
                                        // properties and in the Firebase login event, using
                                        // mSource as the origin.
                                        ; (activity as TabActivityLoginSignup).setPeopleProperties("Guest User", email, "", datetime.toString(), "Guest user Registration", mSource, peopleProShared.userId, "sign_up", "Unknown")
                                        (activity as TabActivityLoginSignup).analyticsHandler.firebaseBTQAnalytics?.
                                        loginEventTrack("Guest User", email, "", datetime, "Guest user Registration", mSource, peopleProShared.userId, "sign_up", "Unknown", "")
                                        try {
                                            // The Insider sign-up event and profile update sit in
                                            // a try, so an analytics failure does not undo the
                                            // login already recorded above.
                                            val mapping = SignupEventDataInsider.mapToSignupEventData("Guest User", email, "", datetime, "Guest user Registration", mSource, "", ups, getPushGender(), storeValue)
                                            (activity as TabActivityLoginSignup).analyticsHandler.insiderAnalytics?.trackSignup(mapping)
                                            Insider.Instance.setGDPRConsent(true)
                                            // ups.keyGenderKey!! throws when no gender key is
                                            // stored, which skips the rest of this try.
                                            val storeGender = getStoreGender(ups.keyGenderKey!!, ups)
                                            var countryCode = ups.countryCode()
                                            // A missing country code becomes the literal text
                                            // "null". Otherwise the code is lowercased and then
                                            // uppercased in the default locale, so "ab" and "Ab"
                                            // both give "AB".
                                            if (countryCode == null) countryCode = "null" else countryCode = countryCode.lowercase(Locale.getDefault()).uppercase(Locale.getDefault())
                                            val currentUser = Insider.Instance.getCurrentUser()
                                            val identifiers = InsiderIdentifiers()
                                            identifiers.addEmail(email)
                                            // The profile attributes are set inside the login
                                            // callback, after the user is identified by email.
                                            // signin_method reads "Guest SignIn" because the guest
                                            // flag was set just above.
                                            currentUser.login(identifiers) {
                                                currentUser.setName("")
                                                    .setGender(InsiderAnalytics.Helper.getInsiderGender("unknown"))
                                                    .setEmailOptin(true).setSMSOptin(true)
                                                    .setWhatsappOptin(true).setLanguage(if (ups.isArabicMode) "ar" else "en")
                                                    .setPushOptin(true).setCustomAttributeWithString("user_country", countryCode)
                                                    .setCustomAttributeWithString("login_status", "true")
                                                    .setCustomAttributeWithString("store", storeGender)
                                                    .setCustomAttributeWithString("signin_method",
                                                        if (ups.isGuestUserLogin) "Guest SignIn" else "Default")
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // Reports the sign-up to Criteo with an MD5 hash of the
                                        // stored email.
                                        CriteoAnalytics.userSignUp(peopleProShared, Helper.md5(peopleProShared.emailId), ups)
                                        if (mSource != "mybag") {
                                            (activity as TabActivityLoginSignup).stopLoading()
                                        }
                                    } else if (status != null && status.equals("error", ignoreCase = true)) {
                                        showToast(response.body()!!.message)
                                        if (activity is HomeActivity) {
                                            (activity as HomeActivity).stopLoading()
                                        } else {
                                            (activity as TabActivityLoginSignup).stopLoading()
                                        }
                                    } else {
                                        showToast(resources.getString(R.string.unknown_error))
                                    }
                                    // Returns after any status was handled, so the generic "!
                                    // Server error" toast is reached only when the body or its
                                    // loginStatus is null.
                                    return
                                }
                            }
                            showToast("! Server error")
                        }

                        // Removes the loader and prepares the no-internet layout. Only an
                        // IOException replaces the screen with it; an HttpException is only
                        // logged.
                        override fun onFailure(call: Call<LoginResponse?>, t: Throwable) {
                            if (activity is HomeActivity) {
                                (activity as HomeActivity).stopLoading()
                            } else {
                                (activity as TabActivityLoginSignup).stopLoading()
                            }
                            // The layout is inflated and styled for every failure, even when it is
                            // not shown.
                            val view =
                                LayoutInflater.from(activity).inflate(R.layout.nointernet, null)
                            mOops = view?.findViewById(R.id.tv_oops)
                            mtvcontentone = view?.findViewById(R.id.tv_page_one)
                            mtvcontenttwo = view?.findViewById(R.id.tv_page_two)
                            mtvmsg = view?.findViewById(R.id.tv_msg)
                            backtohome = view?.findViewById(R.id.backtohome)
                            internet_server_error = view!!.findViewById(R.id.internet_error)
                            mOops?.typeface = Helper.getSharedHelper().regularFontSFPro
                            mtvcontentone?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                            mtvcontenttwo?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                            mtvmsg?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                            backtohome?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                            if (t is HttpException) {
                                BTQLogger.d("https eror")
                                t.message()
                            }
                            // Only an IOException shows the no-internet view in place of the
                            // screen. Tapping the message recreates the activity, which restarts
                            // the login screen from scratch.
                            if (t is IOException) {
                                BTQLogger.d("no internet")
                                requireActivity().setContentView(view)
                                mtvcontentone?.text = resources.getString(R.string.no_internet_found_check_your)
                                mtvcontenttwo?.text = resources.getString(R.string.connection_or_try_again)
                                mtvmsg!!.visibility = View.VISIBLE
                                backtohome!!.visibility = View.GONE
                                mtvmsg?.setOnClickListener {
                                    requireActivity().recreate()
                                }
                                internet_server_error!!.setImageResource(R.drawable.internet_error_new)
                            }
                            // Reports the failed call to the host's analytics with the URL,
                            // headers, the request serialized by Gson and the error text.
                            try {
                                val jsonObject = Gson().toJson(loginRequest)
                                val error = t.message
                                val url = call.request().url.toString()
                                val headers = call.request().headers.toString()
                                (activity as TabActivityLoginSignup).tagErrorEventToFA(
                                    url, headers, jsonObject, "", error,
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    },
                )
            } catch (ex: Resources.NotFoundException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            // HomeActivity counterpart of the branch above, sending the same request and the same
            // analytics.
            try {
                val loginApi = ApiClient.getV2Client((activity as HomeActivity).mCountryCode, null, false).create(
                    ApiInterface::class.java,
                )
                val loginRequest = LoginRequest(email.trim(), password.trim(), (activity as HomeActivity).mLangCode)
                val call = loginApi.guestLogin(loginRequest)
                call!!.enqueue(
                    object : Callback<LoginResponse?> {
                        override fun onResponse(call: Call<LoginResponse?>, response: Response<LoginResponse?>) {
                            // As above, "mybag" keeps the loader up while returnToCaller takes
                            // over.
                            if (mSource != "mybag") {
                                (activity as HomeActivity).stopLoading()
                            }
                            if (response.body() != null) {
                                if (response.body()!!.loginStatus != null) {
                                    val status = response.body()!!.loginStatus
                                    if (status != null && status.equals("Success", ignoreCase = true)) {

                                        val datetime = Date()
                                        val peopleProShared = UserProfileSharedPreferences()
                                        val ups = UserSharedPreferences()

                                        ups.setUserLoggedIn(true)
                                        ups.setGuestUserStatus(true)

                                        val guestUserEmail = Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, (activity as HomeActivity).applicationContext)
                                        if (guestUserEmail != null && guestUserEmail.isNotEmpty()) {
                                            if (guestUserEmail != email) this@LoginFragment.ups!!.setGuestUserAddress("")
                                        }
                                        peopleProShared.emailId = (email)
                                        try {
                                            val sharedHelper = Helper.getSharedHelper()
                                            var emailId = peopleProShared.emailId!!
                                            if (emailId.isNotEmpty()) {
                                                emailId = sharedHelper.getEmailForSNAPCAPI(emailId)
                                                setStrEmail(emailId)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                        // Here the encryption, and so the exit through
                                        // returnToCaller, is requested after strEmail is set
                                        // rather than before.
                                        Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, email, (activity as HomeActivity).applicationContext, object : Helper.OnEncryptDataCallBackListener {
                                            override fun onOnEncryptedDataSuccess() {
                                                returnToCaller(true)
                                            }
                                        })

                                        ; (activity as HomeActivity).setPeopleProperties("Guest User", email, "", datetime.toString(), "Guest user Registration", mSource, peopleProShared.userId, "sign_up", "Unknown")
                                        (activity as HomeActivity).analyticsHandler.firebaseBTQAnalytics?.loginEventTrack("Guest User", email, "", datetime, "Guest user Registration", mSource, peopleProShared.userId, "sign_up", "Unknown", "")
                                        // Unlike the TabActivityLoginSignup branch, these Insider
                                        // calls have no try of their own and GDPR consent is not
                                        // set here.
                                        val mapping = SignupEventDataInsider.mapToSignupEventData("Guest User", email, "", datetime, "Guest user Registration", mSource, "", ups, getPushGender(), storeValue)
                                        (activity as HomeActivity).analyticsHandler.insiderAnalytics?.trackSignup(mapping)
                                        val storeGender = getStoreGender(ups.keyGenderKey!!, ups)
                                        var countryCode = ups.countryCode()
                                        // Same conversion as in the other branch: a null code
                                        // becomes "null", and "ab" becomes "AB".
                                        if (countryCode == null) countryCode = "null" else countryCode = countryCode.lowercase(Locale.getDefault()).uppercase(Locale.getDefault())
                                        val currentUser = Insider.Instance.getCurrentUser()
                                        val identifiers = InsiderIdentifiers()
                                        identifiers.addEmail(email)
                                        currentUser.login(identifiers) {
                                            currentUser.setName("")
                                                .setGender(InsiderAnalytics.Helper.getInsiderGender("unknown"))
                                                .setEmailOptin(true).setSMSOptin(true)
                                                .setWhatsappOptin(true).setLanguage(if (ups.isArabicMode) "ar" else "en")
                                                .setPushOptin(true).setCustomAttributeWithString("user_country", countryCode)
                                                .setCustomAttributeWithString("signin_method",
                                                    if (ups.isGuestUserLogin) "Guest SignIn" else "Default")
                                                .setCustomAttributeWithString("store", storeGender)
                                                .setCustomAttributeWithString("login_status", "true")
                                        }
                                        CriteoAnalytics.userSignUp(peopleProShared, Helper.md5(peopleProShared.emailId), ups)
                                        if (mSource != "mybag") {
                                            (activity as HomeActivity).stopLoading()
                                        }
                                    } else if (status != null && status.equals("error", ignoreCase = true)) {
                                        // On an "error" status or an unknown one, this branch
                                        // shows the toast and removes the loader in both cases.
                                        showToast(response.body()!!.message)
                                        (activity as HomeActivity).stopLoading()
                                    } else {
                                        showToast(resources.getString(R.string.unknown_error))
                                        (activity as HomeActivity).stopLoading()
                                    }
                                    // As above, a handled status returns here, so the "! Server
                                    // error" toast is shown only when the body or its loginStatus
                                    // is null.
                                    return
                                }
                            }
                            (activity as HomeActivity).stopLoading()
                            // A reply with no body or no loginStatus also removes the loader in
                            // this branch before the toast.
                            showToast("! Server error")
                        }

                        // Same failure handling as the TabActivityLoginSignup branch: only an
                        // IOException shows the no-internet layout.
                        override fun onFailure(call: Call<LoginResponse?>, t: Throwable) {
                            if (activity is HomeActivity) {
                                (activity as HomeActivity).stopLoading()
                            } else {
                                (activity as TabActivityLoginSignup).stopLoading()
                            }
                            val view =
                                LayoutInflater.from(activity).inflate(R.layout.nointernet, null)
                            mOops = view?.findViewById(R.id.tv_oops)
                            mtvcontentone = view?.findViewById(R.id.tv_page_one)
                            mtvcontenttwo = view?.findViewById(R.id.tv_page_two)
                            mtvmsg = view?.findViewById(R.id.tv_msg)
                            backtohome = view?.findViewById(R.id.backtohome)
                            internet_server_error = view!!.findViewById(R.id.internet_error)
                            mOops?.typeface = Helper.getSharedHelper().regularFontSFPro
                            mtvcontentone?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                            mtvcontenttwo?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                            mtvmsg?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                            backtohome?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                            if (t is HttpException) {
                                BTQLogger.d("https eror")
                                t.message()
                            }
                            if (t is IOException) {
                                BTQLogger.d("no internet")
                                requireActivity().setContentView(view)
                                mtvcontentone?.text = resources.getString(R.string.no_internet_found_check_your)
                                mtvcontenttwo?.text = resources.getString(R.string.connection_or_try_again)
                                mtvmsg!!.visibility = View.VISIBLE
                                backtohome!!.visibility = View.GONE
                                mtvmsg?.setOnClickListener {
                                    requireActivity().recreate()
                                }
                                internet_server_error!!.setImageResource(R.drawable.internet_error_new)
                            }
                            // Sends the failed call's details to the HomeActivity's analytics
                            // error event.
                            try {
                                val jsonObject = Gson().toJson(loginRequest)
                                val error = t.message
                                val url = call.request().url.toString()
                                val headers = call.request().headers.toString()
                                (activity as HomeActivity).tagErrorEventToFA(
                                    url,
                                    headers,
                                    jsonObject,
                                    "",
                                    error,
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    },
                )
            } catch (ex: Resources.NotFoundException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Looks up the store name through Helper.getStoreKey. An empty key falls back to the saved
     * gender key. "women" is used only when the lookup throws before storeKey was set; an empty
     * result returned without an exception stays empty.
     */
    internal fun getStoreGender(key: String, ups: UserSharedPreferences): String {
        var storeKey = ""
        try {
            if (StringUtils.isNullOrEmpty(key)) {
                storeKey = Helper.getStoreKey(ups.keyGenderKey)
            } else {
                storeKey = Helper.getStoreKey(key)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            if (storeKey.isEmpty()) {
                storeKey = "women"
            }
        }
        return storeKey
    }

    /**
     * These three chat-feedback callbacks are deliberately empty, so rating events from that sheet
     * have no effect on this screen.
     */
    override fun sendingRate() {

    }

    override fun sendingRateSuccess(message: String) {

    }

    override fun sendingRateFailed() {

    }

    companion object {
        /**
         * The position must not be null, since the !! throws. A position of 2 opens the form in
         * guest mode. The "source" stored here is used only when the host activity's intent has no
         * non-empty "source" extra.
         */
        fun newInstance(curreticonPosition: Int?, source: String?): LoginFragment {
            val fragment = LoginFragment()
            val args = Bundle()
            args.putInt("curretTab", curreticonPosition!!)
            args.putString("source", source)
            fragment.arguments = args
            return fragment
        }
    }
}
