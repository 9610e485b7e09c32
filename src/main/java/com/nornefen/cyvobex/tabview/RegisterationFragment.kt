/*
 * Runs the sign-up tab of the login and sign-up screen: it binds the form, checks each field live
 * through text watchers, and sends a registration request through Retrofit. onCreateView binds the
 * views and installs the watchers. The password watcher keeps PasswordCorrect up to date, and
 * areValidEntries reads it when the register button is tapped. A valid tap calls signUp; on a
 * "Success" status it stores the new profile, pushes cart product ids to Insider, validates the
 * token and then calls successRegister. successRegister reports the sign-up to the analytics
 * handlers and Insider, then leaves the screen according to the source extra. Every host-specific
 * step has two near-identical branches, one for HomeActivity and one for TabActivityLoginSignup.
 */
package com.nornefen.cyvobex.tabview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cyvobex.analytics.VisitType
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.PrivacyAndPolicy
import com.nornefen.cyvobex.activity.TermsAndConditions
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.GlobalConfig
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PhoneUtils
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.RegisterRequest
import com.nornefen.cyvobex.model.RegisterResponse
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.reporting.AdjustHelper
import com.nornefen.cyvobex.reporting.event.model.adjust.SignupEventData
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderIdentifiers
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.SignupEventDataInsider
import java.io.IOException
import java.util.Arrays
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

/**
 * Fragment for the registration form, hosted by either HomeActivity or TabActivityLoginSignup. It
 * handles clicks for its own views through onClick. It implements the rating callbacks of
 * ChatFeedbackBottomSheetFragment.ItemClickListener with empty bodies.
 */
class RegisterationFragment : BaseFragment(), View.OnClickListener,
    ChatFeedbackBottomSheetFragment.ItemClickListener {

    var userSharedPreferences: UserSharedPreferences? = null
    /**
     * Written only by the password watcher that spannableEn or spannableAr attaches: true when the
     * length, upper-case and lower-case checks all pass. It starts false, so areValidEntries
     * rejects the form until the password field has changed at least once.
     */
    var PasswordCorrect: Boolean? = false
    /**
     * Filled in successRegister from the stored profile's email and mobile number, each through
     * the shared helper's SNAPCAPI formatter. Both stay empty when that lookup fails.
     */
    private var strEmail: String = ""
    private var strPhone: String = ""

    var txtNameError: TextView? = null
    var txtPhoneError: TextView? = null
    var txtEmailError: TextView? = null
    var txtEmailNotEntered: TextView? = null
    var txtPassworError: TextView? = null
    /**
     * Holds 0 or 1, mirrored from the two checkboxes by newsSubscription. The integers are sent as
     * is in RegisterRequest and turned into Insider opt-in booleans in successRegister.
     */
    private var isEmailConsent: Int = 0
    private var isWhatsappConsent: Int = 0
    private var mMaleTick: ImageView? = null
    private var mFemaleTick: ImageView? = null
    private var linkTextView: TextView? = null
    /**
     * Grand total read from the host intent. It is handed back unchanged in the result intent when
     * the source is "mybag".
     */
    private var gTotal: String? = null
    /**
     * Assigned at the start of signUp before it is first read; as a lateinit, reading it earlier
     * throws.
     */
    private lateinit var coutryCode: String
    /**
     * Country-language code sent with the request, set in signUp. successRegister passes it with
     * !! to firebaseBTQAnalytics, so it must be non-null by then.
     */
    private var userCountry: String? = null

    /**
     * Time the view was created. It is passed to every tagScreenToFB call in signUp, on success,
     * server rejection and failure alike.
     */
    private var start_time: Long? = null
    private var linkTextView0: TextView? = null
    private var linkTextView1: TextView? = null
    private var linkTextView2: TextView? = null
    private lateinit var mEditTextEmail: TextInputEditText
    private lateinit var mEditTextPassword: TextInputEditText
    private lateinit var mEditTextFullName: TextInputEditText
    private lateinit var mEditTextMobileNo: TextInputEditText
    private lateinit var mButtonFemale: RelativeLayout
    private lateinit var mButtonMale: RelativeLayout
    private var mButtonRegister: Button? = null
    private lateinit var tvCreateAccount: TextView
    private lateinit var mWhatsappSubscriptionCB: CheckBox
    private lateinit var mMailSubscriptionCB: CheckBox
    private var imgFlag1: TextView? = null
    private var imgShowPassword: ImageView? = null
    /**
     * Where the user came from. The host intent's "source" extra wins; the fragment argument is
     * used only when that extra is null or empty. successRegister picks the exit path from this
     * value.
     */
    private var mSource: String? = null
    /**
     * Gender selection state. Female starts selected, and the female label is coloured to match in
     * onCreateView. onClick keeps exactly one of the two flags true.
     */
    private var mFemaleSelected: Boolean = true
    private var mMaleSelected: Boolean = false
    lateinit var mTextFemale: TextView
    private lateinit var mTextMale: TextView
    private lateinit var mLogin: TextView
    private lateinit var mLogin2: TextView
    /**
     * Parsed from the country info stored in preferences. It stays null when nothing is stored,
     * and then the phone length filter is skipped and addCountryFlag leaves the code label
     * unchanged.
     */
    private var country: Country? = null
    private var ll_fab: View? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null

    private val LOGIN_STATUS_CODE = 1
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var root: ViewGroup? = null
    private var ups: UserSharedPreferences? = null
    private var mCallbackManager: CallbackManager? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Everything below runs inside one try. An exception stops the remaining setup, but the
        // view built so far is still returned, and it is null if inflation itself failed.
        try {
            root = inflater.inflate(R.layout.activity_registration_new, null) as ViewGroup
            mSource = requireActivity().intent.getStringExtra("source")

            // A null or empty intent extra falls back to the "source" argument written by
            // newInstance.
            if (mSource == null || mSource!!.isEmpty()) {
                mSource = arguments?.getString("source")
            }
            gTotal = requireActivity().intent.getStringExtra("grandtotal")

            mCallbackManager = CallbackManager.Factory.create()
            this.ups = UserSharedPreferences()
            mEditTextEmail = root!!.findViewById(R.id.tie_email)
            mMailSubscriptionCB = root!!.findViewById(R.id.mail_sbs_cb)
            mWhatsappSubscriptionCB = root!!.findViewById(R.id.whatsapp_sbs_cb)
            mEditTextPassword = root!!.findViewById(R.id.tie_password)
            mEditTextFullName = root!!.findViewById(R.id.tie_full_name)
            mEditTextMobileNo = root!!.findViewById(R.id.tie_phone)
            mFemaleTick = root!!.findViewById(R.id.img_female_tick)
            mMaleTick = root!!.findViewById(R.id.img_male_tick)
            mTextFemale = root!!.findViewById(R.id.txt_female)
            mTextMale = root!!.findViewById(R.id.txt_male)
            tvCreateAccount = root!!.findViewById(R.id.tv_create_cyvobex_account)
            imgFlag1 = root!!.findViewById(R.id.imgFlag)
            imgShowPassword = root!!.findViewById(R.id.img_show_password)

            mLogin = root!!.findViewById(R.id.button_login)
            mLogin2 = root!!.findViewById(R.id.button_login2)
            txtEmailNotEntered = root!!.findViewById(R.id.txtEmailNotEntered)
            txtEmailError = root!!.findViewById(R.id.txtEmailError)
            txtPassworError = root!!.findViewById(R.id.txtPasswordHint)

            txtNameError = root!!.findViewById(R.id.txtNameError)
            txtPhoneError = root!!.findViewById(R.id.txtPhoneError)
            linkTextView = root!!.findViewById(R.id.terms)
            linkTextView1 = root!!.findViewById(R.id.terms1)
            linkTextView2 = root!!.findViewById(R.id.terms2)
            linkTextView0 = root!!.findViewById(R.id.terms0)

            // Recorded once per view creation; signUp reads it later for every screen tag it
            // sends.
            start_time = TimeUtil.getCurrentTime()

            // Exactly one password watcher is attached, chosen by language. The two differ only in
            // the character ranges they colour in the password hint, which hold different text in
            // each language.
            if (ups!!.isArabicMode()) {
                spannableAr()
            } else {
                spannableEn()
            }

            mTextFemale.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorBrown
                )
            )

            userProfileSharedPreferences = UserProfileSharedPreferences()
            userSharedPreferences = UserSharedPreferences()

            // A guest user's email is prefilled from the stored profile. When that is empty, it is
            // read through the shared helper's decryptPrefsString with ENC_KEY_1.
            if (ups!!.isGuestUserLogin()) {
                var mGuestUserEmailId =
                    userProfileSharedPreferences!!.getEmailId()

                if (TextUtils.isEmpty(mGuestUserEmailId)) {
                    mGuestUserEmailId = Helper.getSharedHelper()
                        .decryptPrefsString(Helper.ENC_KEY_1, requireActivity().applicationContext)
                }
                mEditTextEmail.setText(mGuestUserEmailId)
            }

            // Sets the window's layout direction to match the language. In Arabic mode the privacy
            // link text is also aligned to the start edge.
            if (ups!!.isArabicMode()) {
                requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                linkTextView2!!.gravity = Gravity.START
            } else {
                requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }

            mButtonFemale = root!!.findViewById(R.id.button_female)
            mButtonMale = root!!.findViewById(R.id.button_male)
            mButtonRegister = root!!.findViewById(R.id.button_register)

            mButtonFemale.setOnClickListener(this)
            mButtonMale.setOnClickListener(this)
            mButtonRegister!!.setOnClickListener(this)
            mLogin.setOnClickListener(this)
            mLogin2.setOnClickListener(this)
            linkTextView1!!.setOnClickListener(this)
            linkTextView2!!.setOnClickListener(this)

            // The tag records the password's visibility state: "2" means hidden and "1" means
            // shown. onClick reads the tag to decide which way to toggle, so it must start as "2"
            // to match the masked field.
            imgShowPassword!!.setOnClickListener(this)
            imgShowPassword!!.tag = "2"

            changeTypeFont()
            val userCountryInfo = userSharedPreferences!!.getCurrentCountryInfo()

            // The stored country is parsed only when the string is non-empty. A JSON error here is
            // not caught locally and ends the rest of onCreateView through the outer catch.
            if (!TextUtils.isEmpty(userCountryInfo)) {
                country = Gson().fromJson(userCountryInfo, Country::class.java)
            }
            // Caps the mobile field at the length PhoneUtils derives from the country's digit
            // count. mobileDigit is required non-null by the !!.
            country?.let { country ->
                mEditTextMobileNo.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(
                        PhoneUtils.getFieldMaxLength(
                            country.mobileDigit!!
                        )
                    )
                )
            }
            newsSubscription()  // ====NewsLetterEmail checkBox Subscription

            // This is the first of two watchers on the mobile field. validateHintonFields adds the
            // second one, which shows or hides the phone error.
            mEditTextMobileNo.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // A leading zero is not allowed in the mobile number
                    if (s.toString().startsWith("0")) {
                        // Typing "0" as the first character empties the field. The setText call
                        // fires the watchers again with "", which does not start with "0", so
                        // there is no further clearing.
                        mEditTextMobileNo.setText("")
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }
            })

            // Runs after country has been parsed above, because addCountryFlag reads country for
            // the ISD code label.
            addCountryFlag()
            setupHyperlink()

            // The floating chat button is set up in its own try, so a failure here does not skip
            // the field watchers below.
            try {
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = root!!.findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(
                    ll_fab,
                    requireActivity().applicationContext,
                    requireActivity() as AppCompatActivity
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Installs the email, name and mobile watchers. It has to run after all four edit
            // texts are bound above.
            validateHintonFields()
            try {
                requireActivity().window.apply {
                    setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }
                // The listener is tied to viewLifecycleOwner. When the soft keyboard closes, focus
                // is cleared from all four fields.
                KeyboardVisibilityEvent.setEventListener(
                    requireActivity(),
                    viewLifecycleOwner
                ) { isOpen ->
                    if (!isOpen) {
                        mEditTextEmail.clearFocus()
                        mEditTextPassword.clearFocus()
                        mEditTextFullName.clearFocus()
                        mEditTextMobileNo.clearFocus()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return root
    }


    /**
     * Keeps isEmailConsent and isWhatsappConsent in step with the two checkboxes. Only changes
     * after this call are seen, so each flag stays 0 until its box is toggled.
     */
    private fun newsSubscription() {
        mMailSubscriptionCB.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                isEmailConsent = 1
            } else {
                isEmailConsent = 0
            }
        }

        mWhatsappSubscriptionCB.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                isWhatsappConsent = 1
            } else {
                isWhatsappConsent = 0
            }
        }

    }

    /**
     * Applies the regular rounded font to inputs, labels and buttons, and the light variant to the
     * five error texts. An exception stops the remaining assignments; they are not retried.
     */
    private fun changeTypeFont() {
        try {
            mEditTextEmail.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            linkTextView!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            linkTextView1!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            linkTextView2!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            linkTextView0!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())

            mEditTextPassword.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            mEditTextFullName.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            mEditTextMobileNo.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())

            mTextMale.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            mLogin.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            mLogin2.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            mTextFemale.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvCreateAccount.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())

            mButtonRegister!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            imgFlag1!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())

            txtEmailNotEntered!!.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
            txtEmailError!!.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
            txtPassworError!!.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
            txtNameError!!.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
            txtPhoneError!!.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Shows the stored country's ISD code in the imgFlag text view. When country is null the !!
     * throws, the catch prints the error, and the label keeps its layout text.
     */
    private fun addCountryFlag() {
        try {
            if (imgFlag1 != null) {
                imgFlag1!!.text = country!!.countryIsdCode
            }
            Log.e("countrycode ", "" + imgFlag1!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Routes every click this fragment registered: register, gender buttons, password toggle, the
     * two policy links and the two login links. Any exception is printed and the click is ignored.
     */
    override fun onClick(v: View?) {
        try {
            // It is never changed below, so both login links always select tab index 0.
            var position = 0
            when (v!!.id) {
                R.id.button_register -> {
                    val userNameInputText = mEditTextEmail.text.toString()
                    val userPasswordInputText = mEditTextPassword.text.toString()
                    val userFullNameInputText = mEditTextFullName.text.toString()
                    val userMobileNumberInputText = mEditTextMobileNo.text.toString()
                    // On success, the phone number loses its leading zeroes before it is sent. For
                    // example, "0501234" becomes "501234".
                    if (areValidEntries()) {
                        val mobileNumber =
                            StringUtils.removeLeadingZeroes(userMobileNumberInputText)
                        // The request uses "1" only when male is selected and female is not; every
                        // other state sends "2". For example, the untouched default, with female
                        // selected, gives "2".
                        val genderId = (if (mFemaleSelected || !mMaleSelected) "2" else "1")
                        signUp(
                            userFullNameInputText,
                            userNameInputText,
                            mobileNumber!!,
                            userPasswordInputText,
                            genderId
                        )

                    } else {
                        // Only the name, email and phone errors are shown here. The password state
                        // is reported by the colours of the password hint, which the password
                        // watcher updates.
                        if (userFullNameInputText.isEmpty()) {
                            txtNameError!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtNameError!!.visibility = View.VISIBLE

                        }
                        // The malformed and empty email messages exclude each other. A non-empty
                        // bad address shows txtEmailError and hides the "not entered" text; an
                        // empty field does the reverse.
                        if (userNameInputText.isNotEmpty() && !Helper.isValidEmailNew(
                                userNameInputText
                            )
                        ) {
                            txtEmailError!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtEmailNotEntered!!.visibility = View.GONE
                            txtEmailError!!.visibility = View.VISIBLE

                        }

                        if (userNameInputText.isEmpty()) {
                            txtEmailNotEntered!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtEmailNotEntered!!.visibility = View.VISIBLE
                            txtEmailError!!.visibility = View.GONE
                        }
                        if (userMobileNumberInputText.isEmpty()) {
                            txtPhoneError!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtPhoneError!!.visibility = View.VISIBLE

                        }
                    }
                }
                R.id.button_male -> {
                    mMaleTick!!.visibility = View.VISIBLE
                    mFemaleTick!!.visibility = View.GONE
                    mTextMale.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBrown))
                    mTextFemale.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color))
                    mMaleSelected = true
                    mFemaleSelected = false
                }
                R.id.button_female -> {
                    mMaleTick!!.visibility = View.GONE
                    mFemaleTick!!.visibility = View.VISIBLE
                    mTextFemale.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBrown))
                    mTextMale.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color))
                    mFemaleSelected = true
                    mMaleSelected = false
                }
                R.id.img_show_password -> {
                    // Toggles between plain and masked password display and flips the tag to
                    // match. The matching icon is set at the same time.
                    val tag = imgShowPassword!!.tag as String
                    if (tag == "2") {
                        mEditTextPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        imgShowPassword!!.setImageResource(R.drawable.ic_viewpassword_new1)
                        imgShowPassword!!.tag = "1"
                        // Changing the transformation method resets the cursor, so it is moved
                        // back to the end of the text.
                        mEditTextPassword.setSelection(mEditTextPassword.text!!.length)
                    } else {
                        mEditTextPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                        imgShowPassword!!.setImageResource(R.drawable.ic_hidepassword_new1)
                        imgShowPassword!!.tag = "2"
                        mEditTextPassword.setSelection(mEditTextPassword.text!!.length)
                    }
                }
                // The terms and privacy links open their activities through click listeners, not
                // through link spans.
                R.id.terms1 -> startActivity(
                    Intent(
                        requireActivity().applicationContext,
                        TermsAndConditions::class.java
                    )
                )
                R.id.terms2 -> startActivity(
                    Intent(
                        requireActivity().applicationContext,
                        PrivacyAndPolicy::class.java
                    )
                )
                // The two login links switch the host's TabLayout to tab 0. The TabLayout is found
                // on the activity, so this requires a host with a view whose id is tabLayout.
                R.id.button_login, R.id.button_login2 -> {
                    val tabLayout = requireActivity().findViewById(R.id.tabLayout) as TabLayout
                    val tab = tabLayout.getTabAt(position)        //Index number
                    tab!!.select()
                }
                R.id.add_new_address_close -> onBackPressed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setupHyperlink() {
        // Only the first terms text gets link handling. terms1 and terms2 are opened by onClick
        // instead.
        linkTextView?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Colours four character ranges of the English password hint on every change. 0–21 stays
     * neutral with rgb(107,107,107). Range 22–43 follows the six-character check. Range 44–67
     * follows the upper-case check. Range 68–86 follows the lower-case check. A passing range gets
     * rgb(7,94,84) and a failing one rgb(229,9,20). For example, "abcdefg" passes the length and
     * lower-case checks but not the upper-case check. It matches the bb && !uu && ll case, so
     * 44–67 is coloured rgb(229,9,20) and the other two check ranges rgb(7,94,84).
     */
    fun spannableEn() {
        try {
            mEditTextPassword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                // Each colorMyText call copies the current text with its spans and adds one span,
                // and the result is assigned back. The calls within one case therefore build on
                // each other.
                override fun afterTextChanged(s: Editable) {
                    val password = s.toString()

                    Helper.isValidPassword(password)
                    val bb = Helper.is6char(password)

                    Log.e("testing ", "bb is $bb")

                    val uu = Helper.upperCheck(password)

                    Log.e("testing ", "uu is $uu")

                    val ll = Helper.LowerCheck(password)

                    Log.e("testing ", "ll is $ll")

                    // The neutral first range is reset on every change, before the case-specific
                    // colouring below.
                    txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 21, Color.rgb(107, 107, 107)) }

                    // When all three checks pass, the whole 0–86 range gets the passing colour and
                    // PasswordCorrect becomes true. Every other combination sets it false.
                    if (uu == true && bb == true && ll == true) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 86, Color.rgb(7, 94, 84)) }

                        PasswordCorrect = true
                    } else {
                        PasswordCorrect = false
                    }

                    // The seven blocks below are mutually exclusive. Together with the all-pass
                    // case above, they cover all eight combinations of the three checks, so
                    // exactly one colouring applies per change.
                    if (!bb && uu == true && ll == true) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 21, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 22, 43, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 44, 67, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 68, 86, Color.rgb(7, 94, 84)) }
                    }

                    if (bb && uu == false && ll == false) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 21, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 22, 43, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 44, 67, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 68, 86, Color.rgb(229, 9, 20)) }
                    }

                    if (!bb && uu == true && ll == false) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 21, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 22, 43, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 44, 67, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 68, 86, Color.rgb(229, 9, 20)) }
                    }

                    if (!bb && uu == false && ll == true) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 21, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 22, 43, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 44, 67, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 68, 86, Color.rgb(7, 94, 84)) }
                    }

                    if (bb && uu == true && ll == false) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 21, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 22, 43, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 44, 67, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 68, 86, Color.rgb(229, 9, 20)) }
                    }

                    if (bb && uu == false && ll == true) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 21, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 22, 43, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 44, 67, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 68, 86, Color.rgb(7, 94, 84)) }
                    }

                    // When all three checks fail, for example on an empty field, the whole 0–86
                    // range gets the failing colour.
                    if (uu == false && bb == false && ll == false) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 86, Color.rgb(229, 9, 20)) }
                    }

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Arabic counterpart of spannableEn, with the same eight-case logic on different ranges. 0–13
     * stays neutral. Range 14–42 follows the length check, 43–54 the upper-case check and 55–64
     * the lower-case check. The all-pass and all-fail cases span 0–64.
     */
    fun spannableAr() {
        try {
            mEditTextPassword.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable) {
                    val password = s.toString()
                    val bb = Helper.is6char(password)

                    Log.e("testing ", "bb is $bb")

                    val uu = Helper.upperCheck(password)

                    Log.e("testing ", "uu is $uu")

                    val ll = Helper.LowerCheck(password)

                    Log.e("testing ", "ll is $ll")

                    // The neutral first range is reset before the case-specific colouring, as in
                    // the English watcher.
                    txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 13, Color.rgb(107, 107, 107)) }

                    // This is the only place in Arabic mode that sets PasswordCorrect. It is true
                    // only when all three checks pass.
                    if (uu == true && bb == true && ll == true) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 64, Color.rgb(7, 94, 84)) }

                        PasswordCorrect = true
                    } else {
                        PasswordCorrect = false
                    }

                    if (!bb && uu == true && ll == true) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 13, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 14, 42, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 43, 54, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 55, 64, Color.rgb(7, 94, 84)) }
                    }

                    if (bb && uu == false && ll == false) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 13, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 14, 42, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 43, 54, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 55, 64, Color.rgb(229, 9, 20)) }
                    }

                    if (!bb && uu == true && ll == false) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 13, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 14, 42, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 43, 54, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 55, 64, Color.rgb(229, 9, 20)) }
                    }

                    if (!bb && uu == false && ll == true) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 13, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 14, 42, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 43, 54, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 55, 64, Color.rgb(7, 94, 84)) }
                    }

                    if (bb && uu == true && ll == false) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 13, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 14, 42, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 43, 54, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 55, 64, Color.rgb(229, 9, 20)) }
                    }

                    if (bb && uu == false && ll == true) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 13, Color.rgb(107, 107, 107)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 14, 42, Color.rgb(7, 94, 84)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 43, 54, Color.rgb(229, 9, 20)) }
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 55, 64, Color.rgb(7, 94, 84)) }
                    }

                    if (uu == false && bb == false && ll == false) {
                        txtPassworError?.text = txtPassworError?.let { colorMyText(it, 0, 64, Color.rgb(229, 9, 20)) }
                    }

                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Adds live validation to the email, name and mobile fields. Each watcher has its own try, so
     * a failure to attach one does not stop the others.
     */
    private fun validateHintonFields() {
        try {
            val userNameInputText = mEditTextEmail.text.toString()
            try {
                mEditTextEmail.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    // Runs after every edit. An address that fails isValidEmailNew shows the red
                    // format error; a valid one hides it and resets it to the hint colour.
                    override fun afterTextChanged(s: Editable?) {
                        val password = s.toString()

                        if (!Helper.isValidEmailNew(password)) {
                            txtEmailError!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtEmailError!!.visibility = View.VISIBLE
                        } else {
                            txtEmailError!!.setTextColor(resources.getColor(R.color.colorHint))
                            txtEmailError!!.visibility = View.GONE
                        }

                        // Typing any character hides the "email not entered" message. Clearing the
                        // field does not show it again; only the register click does that.
                        if (password.isNotEmpty()) {
                            txtEmailNotEntered!!.visibility = View.GONE
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

            try {
                mEditTextFullName.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    override fun afterTextChanged(s: Editable?) {
                        val password = s.toString()

                        // An empty name shows the red name error as soon as the field is cleared,
                        // and any text hides it again.
                        if (TextUtils.isEmpty(password)) {
                            txtNameError!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtNameError!!.visibility = View.VISIBLE
                        } else {
                            txtNameError!!.setTextColor(resources.getColor(R.color.colorHint))
                            txtNameError!!.visibility = View.GONE

                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val userPasswordInputText = mEditTextMobileNo.text.toString()

            try {
                mEditTextMobileNo.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {

                    }

                    // Re-validates the whole number on each edit with the same rule
                    // areValidEntries uses. The stored country is re-read from preferences here
                    // and not taken from the country field.
                    override fun afterTextChanged(s: Editable?) {
                        val fullname = mEditTextFullName.text.toString()

                        val mobileNumber = StringUtils.removeLeadingZeroes(s.toString())
                        val arabicMode = userSharedPreferences!!.isArabicMode()
                        val userCountryInfo = userSharedPreferences!!.getCurrentCountryInfo()
                        // A null country is passed when no country info is stored; the error
                        // string then comes from PhoneUtils alone. An empty or null result means
                        // the number is acceptable.
                        val phoneError = PhoneUtils.phoneNumberValidationError(
                            if (!TextUtils.isEmpty(userCountryInfo)) Gson().fromJson(
                                userCountryInfo, Country::class.java
                            ) else null,
                            mobileNumber,
                            arabicMode
                        )

                        val validEmail = Helper.isValidEmailNew(fullname)


                        if (TextUtils.isEmpty(phoneError)) {
                            txtPhoneError!!.setTextColor(resources.getColor(R.color.colorHint))
                            txtPhoneError!!.visibility = View.GONE
                        } else {
                            txtPhoneError!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtPhoneError!!.visibility = View.VISIBLE

                        }

                    }
                })
            } catch (e: Exception) {
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Returns a copy of the view's current text with one extra colour span over [start, end).
     * SpannableString copies the spans already on a Spanned source, so earlier colours carry over.
     * If the text is shorter than end, setSpan throws. The catch then returns the copy without the
     * new span. For example, an 80-character hint cannot take the 68–86 span.
     */
    private fun colorMyText(txt: TextView, start: Int, end: Int, hexColor: Int): Spannable {
        val spannable = SpannableString(txt.text)
        try {
            spannable.setSpan(
                ForegroundColorSpan(hexColor),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return spannable
    }

    /**
     * Checks the form in a fixed order: name present, email well formed, email present, password
     * rules met, and phone accepted. It returns at the first failure. Any exception, such as a
     * null PasswordCorrect or preferences, also yields false.
     */
    private fun areValidEntries(): Boolean {
        try {
            val userNameInputText = mEditTextEmail.text.toString()
            val userPasswordInputText = mEditTextPassword.text.toString()
            val userFullNameInputText = mEditTextFullName.text.toString()
            val userMobileNumberInputText = mEditTextMobileNo.text.toString()
            val mobileNumber = StringUtils.removeLeadingZeroes(userMobileNumberInputText)
            val arabicMode = userSharedPreferences!!.isArabicMode()
            val userCountryInfo = userSharedPreferences!!.getCurrentCountryInfo()

            // Malformed country info leaves no phone rule, as when none is stored.
            val country = if (!TextUtils.isEmpty(userCountryInfo)) try {
                Gson().fromJson(userCountryInfo, Country::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            } else null
            // Only emptiness is checked, so a name of only spaces passes here.
            if (userFullNameInputText.isEmpty()) {
                return false
            }

            // An empty email passes this check and is rejected by the next one, so each failure
            // maps to one error message in onClick.
            if (userNameInputText.isNotEmpty() && !Helper.isValidEmailNew(userNameInputText)) {
                return false
            }

            if (userNameInputText.isEmpty()) {
                return false
            }

            // Depends on the password watcher having run at least once; until then the field is
            // false.
            if (!PasswordCorrect!!) {
                return false
            }

            // A non-empty error string from PhoneUtils rejects the form. This is the same rule the
            // mobile watcher uses to show txtPhoneError.
            if (!TextUtils.isEmpty(
                    PhoneUtils.phoneNumberValidationError(
                        country,
                        mobileNumber,
                        arabicMode
                    )
                )
            ) {
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Shows a custom dialog with a message and an OK button. The dialog uses this fragment's
     * activity, not the context argument. "error_alert", "info_alert" and "success_alert" choose
     * the icon and button background. Any other type keeps the layout defaults.
     */
    @TargetApi(16)
    protected fun showAlert(
        context: Activity?,
        alertMessage: String?,
        alertType: String, listener: BaseActivity.OnAlertListener?
    ) {
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.info_dialog)
            val message = dialog.findViewById(R.id.infomsg) as TextView
            val btnOk = dialog.findViewById(R.id.btnOK) as Button
            val ivIcon = dialog.findViewById(R.id.popupImg) as ImageView
            when (alertType) {
                "error_alert" -> {
                    ivIcon.setImageResource(R.drawable.ic_alert_error)
                    btnOk.setBackgroundResource(R.color.black_color)
                }
                "info_alert" -> {
                    ivIcon.setImageResource(R.drawable.info_ico)
                    btnOk.setBackgroundResource(R.drawable.apply_btn_background)
                }
                "success_alert" -> {
                    ivIcon.setImageResource(R.drawable.success_ico)
                    btnOk.setBackgroundResource(R.drawable.apply_btn_background)
                }
            }

            message.text = alertMessage
            // OK dismisses the dialog first and then, when a listener was given, reports the OK
            // text to it. Every call in this file passes null.
            btnOk.setOnClickListener {
                dialog.dismiss()
                if (listener != null) {
                    listener.callback(rs(R.string.ok))
                }
            }
            // The transparent window background lets the layout's own shape show in place of the
            // default dialog frame.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows a custom toast at the bottom, spanning the width. The Toast and inflater use this
     * fragment's context, which is null when the fragment is detached.
     */
    fun showToast(mMessage: String?) {
        val toast = Toast(context)
        val view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null)
        val tvMessage = view.findViewById(R.id.tvMessage) as TextView
        tvMessage.text = mMessage
        tvMessage.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
        val displayMetrics = FacebookSdk.getApplicationContext().resources.displayMetrics
        // The offset is a fixed fraction of the screen height. For example, a height of 2200
        // pixels gives 2200 / 13.75 = 160 pixels from the bottom.
        val toastMargintTop = (displayMetrics.heightPixels / 13.75).toInt()
        toast.setGravity(
            Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
            0,
            toastMargintTop
        )
        toast.view = view
        toast.show()
    }

    /**
     * Runs after the token validation that follows a successful registration. It shows the server
     * message and reports the sign-up to the host's people properties, Google Analytics, Firebase,
     * BTQ, Adjust and Insider. Then it leaves the screen based on mSource. The host type picks one
     * of two parallel reporting branches. A host that is neither type skips reporting and only
     * navigates.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun successRegister(
        message: String, start_date: Date, userProfileSharedPreferences: UserProfileSharedPreferences,
        userFullName: String, userName: String,
        mGender: String, userMobileNumber: String
    ) {
        var successRegisterMSG: String? = ""
        try {
            // Inside this try, userName is a local holding the stored email; it hides the
            // parameter of the same name. After the block, userName again means the parameter. The
            // !! on the stored email sends a null to the catch, and strEmail and strPhone are then
            // left as they were.
            val countryCode = imgFlag1?.text.toString()
            val userName = userProfileSharedPreferences.getEmailId()
            if (userName!!.isNotEmpty()) {
                strEmail = Helper.getSharedHelper().getEmailForSNAPCAPI(userName)
            }
            val phone = userProfileSharedPreferences.getMobileNo()
            if (!phone.isNullOrEmpty()) {
                strPhone = Helper.getSharedHelper().getPhoneForSNAPCAPI(phone)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            successRegisterMSG = message
            showToast(successRegisterMSG)
            // HomeActivity branch. BTQ identify and the Insider block have their own try, so a
            // failure there does not skip the Firebase customer_id property and stopLoading below.
            if (activity is HomeActivity) {
                (activity as HomeActivity).setPeopleProperties(
                    userFullName,
                    userName,
                    mGender,
                    start_date.toString(),
                    "New user Registration",
                    mSource,
                    userProfileSharedPreferences.getUserId(),
                    "sign_up",
                    userMobileNumber
                )
                // Google Analytics records a fixed "Sign-in/Sign-up" / "User Register" / "Default
                // Registration" event.
                val analyticsHandler = (activity as HomeActivity).mTracker
                analyticsHandler.send(
                    HitBuilders.EventBuilder().setCategory("Sign-in/Sign-up").setAction("User Register")
                        .setLabel("Default Registration").build()
                )
                (activity as HomeActivity).analyticsHandler.firebaseBTQAnalytics?.loginEventTrack(
                    userFullName, userName, mGender,
                    start_date, "New user Registration", mSource!!,
                    userProfileSharedPreferences.getUserId(),
                    "sign_up", userMobileNumber, userCountry!!
                )

                try {
                    (activity as HomeActivity).analyticsHandler?.btqAnalytics!!
                        .identify(userName, VisitType.repeat)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Adjust receives a SignupEventData built from the same fields plus the user
                // preferences.
                val signupEventData = SignupEventData().mapToSignupEventData(
                    userFullName, userName, mGender,
                    start_date, "New user Registration", mSource, userMobileNumber, this.userSharedPreferences!!
                )
                (activity as HomeActivity).analyticsHandler.adjustAnalytics?.loginEventTrack(signupEventData)

                try {
                    val signupEventDataInsider = SignupEventDataInsider.mapToSignupEventData(
                        userFullName, userName, mGender,
                        start_date, "New user Registration", mSource, userMobileNumber, this.userSharedPreferences!!,
                        getPushGender(), getStoreValue()
                    )
                    (activity as HomeActivity).analyticsHandler.insiderAnalytics?.trackSignup(signupEventDataInsider)

                    // Sets GDPR consent before logging in the Insider user. The WhatsApp and email
                    // opt-ins are saved to preferences and also sent to Insider.
                    var insider = Insider.Instance
                    insider.setGDPRConsent(true)
                    var isWatsappOptin = isWhatsappConsent == 1
                    var isEmailOptin = isEmailConsent == 1

                    userSharedPreferences?.setOptinWhatsAppEnable(isWatsappOptin)
                    userSharedPreferences?.setOptinEmailEnable(isEmailOptin)

                    var mGender_signup = com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics.Helper.getInsiderGender(mGender)

                    Log.d("mGender_signup", mGender_signup.name)
                    Log.d("mNumber", com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics.Helper.getMobileNumberWithCountryIsd(userSharedPreferences, userMobileNumber))

                    // Lower-casing and then upper-casing gives the upper-case country code, for
                    // example "kw" becomes "KW". A missing code becomes the literal string "null".
                    var user_country = userSharedPreferences?.countryCode()
                        ?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
                    // The store attribute comes from the saved gender key through getStoreGender,
                    // which falls back to "women" on any error.
                    val storeGender = getStoreGender(userSharedPreferences?.getKeyGenderKey()!!, userSharedPreferences!!)
                    val currentUser = insider.getCurrentUser()
                    // The user attributes are set inside the login callback, so they are applied
                    // only after Insider has logged the user in. SMS and push opt-in are always
                    // sent as true.
                    currentUser.login(InsiderIdentifiers().addEmail(userName).addPhoneNumber(com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics.Helper.getMobileNumberWithCountryIsd(userSharedPreferences, userMobileNumber))) {
                        currentUser.setName(userFullName)
                            .setGender(mGender_signup)
                            .setEmailOptin(isEmailOptin)
                            .setSMSOptin(true)
                            .setLanguage(if (userSharedPreferences?.isArabicMode() == true) "ar" else "en")
                            .setWhatsappOptin(isWatsappOptin)
                            .setPushOptin(true)
                            .setCustomAttributeWithString("user_country", user_country)
                            .setCustomAttributeWithString("store", safe(storeGender))
                            .setCustomAttributeWithString("signin_method", if (userSharedPreferences?.isGuestUserLogin() == true) "Guest SignIn" else "Default")
                            .setCustomAttributeWithString("login_status", "true")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                (activity as HomeActivity).mFirebaseAnalytics.setUserProperty(
                    "customer_id", userProfileSharedPreferences.getUserId()
                )

                (activity as HomeActivity).stopLoading()
            } else if (activity is TabActivityLoginSignup) {
                (activity as TabActivityLoginSignup).setPeopleProperties(
                    userFullName,
                    userName,
                    mGender,
                    start_date.toString(),
                    "New user Registration",
                    mSource,
                    userProfileSharedPreferences.getUserId(),
                    "sign_up",
                    userMobileNumber
                )
                val analyticsHandler = (activity as TabActivityLoginSignup).mTracker
                analyticsHandler.send(
                    HitBuilders.EventBuilder().setCategory("Sign-in/Sign-up").setAction("User Register")
                        .setLabel("Default Registration").build()
                )


                (activity as TabActivityLoginSignup).analyticsHandler.firebaseBTQAnalytics?.loginEventTrack(
                    userFullName, userName, mGender,
                    start_date, "New user Registration", mSource,
                    userProfileSharedPreferences.getUserId(),
                    "sign_up", userMobileNumber, userCountry!!
                )
                try {
                    (activity as TabActivityLoginSignup).analyticsHandler?.btqAnalytics!!
                        .identify(userName, VisitType.repeat)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val signupEventData = SignupEventData().mapToSignupEventData(
                    userFullName, userName, mGender,
                    start_date, "New user Registration", mSource, userMobileNumber, this.userSharedPreferences!!
                )
                (activity as TabActivityLoginSignup).analyticsHandler.adjustAnalytics?.loginEventTrack(signupEventData)

                val signupEventDataInsider = SignupEventDataInsider.mapToSignupEventData(
                    userFullName, userName, mGender,
                    start_date, "New user Registration", mSource, userMobileNumber, this.userSharedPreferences!!,
                    getPushGender(), getStoreValue()
                )
                (activity as TabActivityLoginSignup).analyticsHandler.insiderAnalytics?.trackSignup(signupEventDataInsider)
                var insider = Insider.Instance
                insider.setGDPRConsent(true)
                val currentUser = insider.getCurrentUser()
                userSharedPreferences?.isArabicMode()
                val mLoginType = if (userSharedPreferences?.isGuestUserLogin() == true) "Guest SignIn" else "Default"
                AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
                val user_country = userSharedPreferences?.countryCode()
                    ?.lowercase(Locale.getDefault())?.uppercase(Locale.getDefault()) ?: "null"
                var isWatsappOptin = isWhatsappConsent == 1
                var isEmailOptin = isEmailConsent == 1
                userSharedPreferences?.setOptinWhatsAppEnable(isWatsappOptin)
                userSharedPreferences?.setOptinEmailEnable(isEmailOptin)
                Log.d("mNumber", com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics.Helper.getMobileNumberWithCountryIsd(userSharedPreferences, userMobileNumber))
                val keyGenderKey = userSharedPreferences?.getKeyGenderKey()
                // The gender key must be non-null here because of the !!. The same key also gives
                // the Insider gender below.
                val storeGender = getStoreGender(keyGenderKey!!, userSharedPreferences!!)
                val insiderIdentifiers = InsiderIdentifiers()
                // The email is passed through safe, so a blank email is sent as "na" and not as an
                // empty identifier.
                insiderIdentifiers.addEmail(safe(userName)).addPhoneNumber(com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics.Helper.getMobileNumberWithCountryIsd(userSharedPreferences, userMobileNumber))
                Log.d("mGender_signup", com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics.Helper.getInsiderGender(keyGenderKey).name)
                currentUser.login(insiderIdentifiers) {
                    currentUser.setName(safe(userFullName))
                        .setGender(com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics.Helper.getInsiderGender(keyGenderKey))
                        .setEmailOptin(isEmailOptin)
                        .setSMSOptin(true)
                        .setWhatsappOptin(isWatsappOptin)
                        .setLanguage(if (userSharedPreferences?.isArabicMode() == true) "ar" else "en")
                        .setPushOptin(true)
                        .setCustomAttributeWithString("user_country", safe(user_country))
                        .setCustomAttributeWithString("signin_method", safe(mLoginType))
                        .setCustomAttributeWithString("login_status", "true")
                        .setCustomAttributeWithString("store", safe(storeGender))
                }

                (activity as TabActivityLoginSignup).mFirebaseAnalytics.setUserProperty(
                    "customer_id", userProfileSharedPreferences.getUserId()
                )
                (activity as TabActivityLoginSignup).stopLoading()
            }
            // The source checks exclude each other, so the final else runs only for the other
            // sources and does not overwrite the "mybag" result.
            if (mSource == "mybag") {
                // A "mybag" caller gets RESULT_OK with the grand total, the source and the new
                // user id, and the host activity finishes.
                val intent = Intent()
                intent.putExtra("grandtotal", gTotal)
                intent.putExtra("source", "mybag")
                intent.putExtra("userId", userProfileSharedPreferences.getUserId())
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            }
            else if (mSource == "orderconfirmation") {
                // CLEAR_TOP brings an existing HomeActivity to the front with the showOrderHistory
                // flag, clearing the activities above it, and this host then finishes.
                val intent = Intent(requireActivity().applicationContext, HomeActivity::class.java)
                intent.putExtra("showOrderHistory", true)
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                requireActivity().startActivity(intent)
                requireActivity().finish()
            }
            else if (mSource == "accountactivity") {
                // For "accountactivity" no activity is started or finished here. A
                // CloseLoginSignup event with the close flag set is posted on the default
                // EventBus.
                val close = MesssageEvent.CloseLoginSignup()
                close.setToClose(true)
                EventBus.getDefault().post(close)
            } else {
                // Any other source sets RESULT_OK. The host finishes when it is
                // TabActivityLoginSignup; otherwise HomeActivity is started.
                val intent = Intent()
                requireActivity().setResult(Activity.RESULT_OK, intent)
                if (activity is TabActivityLoginSignup) {
                    requireActivity().finish()
                } else {
                    val homeIntent = Intent(requireActivity().applicationContext, HomeActivity::class.java)
                    requireActivity().startActivity(homeIntent)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sends the given product ids to Insider as the cart_product_ids array for the user identified
     * by the stored email. The array is set on the user object right after login is requested, not
     * inside the callback; the callback only logs. Any exception is logged under the
     * InsiderProductIds tag.
     */
    private fun setProductIdsProperty(productIds: Array<String>?) {

        try {
            // Validate product IDs
            val productIdsList = productIds
                ?.mapNotNull { it?.trim() }
                ?.filter { isMeaningfulId(it) }

            // An empty or fully filtered list is sent as the single entry "null". For example, ["
            // 123 ", "na", "-"] becomes ["123"], and ["null"] itself filters to nothing and goes
            // back to ["null"].
            val productsToSend: Array<String> =
                productIdsList?.takeIf { it.isNotEmpty() }?.toTypedArray()
                    ?: arrayOf("null")

            val mEmail = userProfileSharedPreferences?.getEmailId()
            val insiderIdentifier = InsiderIdentifiers()

            insiderIdentifier.addEmail(mEmail)
            val user = Insider.Instance.getCurrentUser()

            user.login(insiderIdentifier) { insiderId ->
                Log.d("InsiderProductIds", "login() success. insiderID=$insiderId")

                try {
                    val preview = Arrays.toString(productsToSend)
                    Log.d("InsiderProductIds", "Setting attribute cart_product_ids=$preview")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            user.setCustomAttributeWithArray("cart_product_ids", productsToSend)
            val cart_product_ids = (Arrays.toString(productsToSend))
            Log.d("InsiderProductIds", "cart_product_ids_Regis_1907=$cart_product_ids")

        } catch (e: Exception) {
            Log.e("InsiderProductIds", "setProductIdsProperty outer error", e)
        }
    }

    /**
     * Rejects null, blank, "null" and "na" (both case-insensitive), and a lone "-" after trimming.
     * Everything else counts as an id.
     */
    private fun isMeaningfulId(value: String?): Boolean {
        if (value.isNullOrBlank()) return false
        if (value.equals("null", ignoreCase = true)) return false
        if (value.equals("na", ignoreCase = true)) return false
        if (value.trim() == "-") return false
        return true
    }

    /**
     * Registers the user through the host's V2 registration client and handles the reply
     * asynchronously. It assumes the host is HomeActivity or TabActivityLoginSignup, which both
     * expose the loading calls, country code, push token and tagging used here. The two branches
     * differ only in the host cast and in where screen tags are sent.
     */
    private fun signUp(
        personName: String,
        emailId: String,
        mobileNumber: String,
        password: String,
        genderID: String
    ) {

        // A null country code turns into the string "null" through toString, so the Kuwait check
        // below simply fails.
        coutryCode = ups!!.countryCode()?.lowercase().toString()
        userCountry = ups!!.countryLanguageCode()
        if (userCountry != null) {
            // For Kuwait, a language code that is not already "kw_en" or "kw_ar" gets the country
            // prefix. For example, "en" becomes "kw_en". Other countries send the language code
            // unchanged.
            if (coutryCode == "kw" && userCountry != "kw_en" && userCountry != "kw_ar") {
                userCountry = "${coutryCode}_${userCountry}"
            }
        }


        // The blocking loader is shown before the request. Each response and failure path below
        // calls stopLoading on the matching host.
        if (activity is HomeActivity) {
            (activity as HomeActivity).startLoadingBlockUI()
        } else {
            (activity as TabActivityLoginSignup).startLoadingBlockUI()
        }
        if (activity is HomeActivity) {
            try {
                val mRestService =
                    ApiClient.getV2ClientRegisteration((activity as HomeActivity).mCountryCode, null)
                        .create(ApiInterface::class.java)
                // The request has the trimmed email, the number without leading zeroes, the gender
                // id, the country-language code, the host's push token and the two consent flags.
                // Two fields are sent as null.
                mRestService.register(
                    RegisterRequest(
                        personName,
                        emailId.trim { it <= ' ' },
                        mobileNumber,
                        password,
                        null,
                        genderID,
                        null,
                        userCountry,
                        (activity as HomeActivity).mPushwooshToken,
                        isEmailConsent,
                        isWhatsappConsent
                    )
                ).enqueue(object : Callback<RegisterResponse?> {
                    override fun onResponse(
                        call: Call<RegisterResponse?>,
                        response: Response<RegisterResponse?>
                    ) {
                        try {
                            // A response without a body makes the !! throw. The catch below then
                            // reads the error body for a message.
                            val loginStatus = response.body()!!.loginStatus
                            val message = response.body()!!.message
                            val start_date = Date()
                            // Only a status equal to "Success", ignoring case, counts as
                            // registered. Any other status, or a null one, shows the server
                            // message in an info alert.
                            if (loginStatus != null && loginStatus.equals(
                                    "Success",
                                    ignoreCase = true
                                )
                            ) {
                                var tracking_status = LinkedHashMap<String, HashMap<String, Any>>()

                                (activity as HomeActivity).tagScreenToFB(
                                    "Register",
                                    (activity as HomeActivity).getUserSharedPreferences()
                                        .getKeyGenderKey(),
                                    (activity as HomeActivity).getUserSharedPreferences()
                                        .getKeyGender(),
                                    start_time, "na", null, "", "", "", "", tracking_status
                                )

                                // Marks the user as logged in and no longer a guest before the
                                // profile fields are written.
                                var mUserSharedPreferences = UserSharedPreferences()
                                var mUserProfileSharedPreferences = UserProfileSharedPreferences()
                                mUserSharedPreferences.setUserLoggedIn(true)
                                mUserSharedPreferences.setGuestUserStatus(false)
                                // Split the full name into first and last name

                                if (personName.isNotEmpty()) {
                                    val strName = StringBuilder()
                                    // The name is split on runs of whitespace. "a b c d" stores
                                    // first name "a b c" and last name "d", "a b" stores "a" and
                                    // "b", and a single word leaves the last name empty. Leading
                                    // and trailing whitespace is trimmed before the split.
                                    val name = personName.trim().split("\\s+".toRegex()).toTypedArray()
                                    if (name.size > 2) {
                                        strName.append(name[0])
                                        for (i in 1..name.size - 2) strName.append(" ").append(
                                            name[i]
                                        )
                                        mUserProfileSharedPreferences.setFirstName(
                                            strName.toString()
                                        )
                                        mUserProfileSharedPreferences.setLastName(name[name.size - 1])
                                    } else if (name.size > 1) {
                                        mUserProfileSharedPreferences.setFirstName(name[0])
                                        mUserProfileSharedPreferences.setLastName(name[1])
                                    } else {
                                        mUserProfileSharedPreferences.setFirstName(name[0])
                                        mUserProfileSharedPreferences.setLastName("")
                                    }
                                }
                                mUserProfileSharedPreferences.setEmailId(emailId)
                                // Email and mobile are stored as submitted. successRegister reads
                                // them back from this same preferences object.
                                mUserProfileSharedPreferences.mobileNo = mobileNumber
                                // guest cart item deatail get from cart plus to assign to the customer end
                                val itemsCount =
                                    CyvobexApplication.application?.cartPlusModel?.data?.itemsCount
                                        ?: 0

                                // Collects product ids from every item collection of the guest
                                // cart. Each step falls back on error: no items, or the ["null"]
                                // array. Insider always receives an array.
                                try {
                                    val cartPlusModel = CyvobexApplication.application?.cartPlusModel
                                    val cartItems: List<Item> = try {
                                        cartPlusModel?.data?.itemCollection
                                            .orEmpty()
                                            .flatMap { it?.items.orEmpty() }
                                            .filterNotNull()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        emptyList()
                                    }
                                    val productsToSend: Array<String> = try {
                                        val productIdsList = cartItems
                                            .mapNotNull { it.product_id?.trim() }
                                            .filter { isMeaningfulId(it) }
                                        if (productIdsList.isEmpty()) arrayOf("null") else productIdsList.toTypedArray()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        arrayOf("null")
                                    }
                                    setProductIdsProperty(productsToSend)

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                // An empty guest cart clears the stored guest cart id. Otherwise
                                // the item count is put in GlobalConfig for the later cart merge.
                                if (itemsCount == 0) {
                                    mUserSharedPreferences.setGuestCartId("")
                                } else {
                                    GlobalConfig.guestCartItemCountForCartMerge = itemsCount.toString()
                                }
                                // successRegister runs only in the token validation callback,
                                // after the loader is stopped. A null server message makes the !!
                                // throw inside that callback.
                                ApiClient.validateToken(
                                    ApiClient.TokenValidation {
                                        (activity as HomeActivity).stopLoading()
                                        successRegister(
                                            message!!, start_date, mUserProfileSharedPreferences,
                                            personName, emailId, genderID, mobileNumber
                                        )
                                    },
                                    true,
                                    emailId.trim { it <= ' ' },
                                    password,
                                    false,
                                    activity!!.applicationContext
                                )
                            } else {
                                // A rejected registration stops the loader, tags the screen, and
                                // shows the server message in an info alert without leaving the
                                // form.
                                var tracking_status = LinkedHashMap<String, HashMap<String, Any>>()
                                (activity as HomeActivity).stopLoading()
                                (activity as HomeActivity).tagScreenToFB(
                                    "Register",
                                    (activity as HomeActivity).getUserSharedPreferences()
                                        .getKeyGenderKey(),
                                    (activity as HomeActivity).getUserSharedPreferences()
                                        .getKeyGender(),
                                    start_time, "na", null, "", "", "", "", tracking_status
                                )
                                showAlert(
                                    activity,
                                    message,
                                    "info_alert",
                                    null
                                )
                            }

                        } catch (e: Exception) {
                            // Falls back to the network error text. If the error body parses as
                            // JSON with a "message" field, that text is shown. An empty or
                            // non-JSON body throws JSONException, so the default stays. For
                            // example, {"message":"Email exists"} shows "Email exists".
                            var message = getString(R.string.network_error)
                            try {
                                val errorBody = response.errorBody()?.string() ?: ""
                                val jObjError = JSONObject(errorBody)
                                if (jObjError.getString("message") != null) {
                                    message = jObjError.getString("message")
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            } catch (e1: IOException) {
                                e1.printStackTrace()
                            }
                            showToast(message)
                        }
                    }

                    override fun onFailure(call: Call<RegisterResponse?>, t: Throwable) {
                        // The fragment may be detached by the time the call fails; it then returns
                        // before touching the host.
                        if (activity == null) return
                        (activity as HomeActivity).stopLoading()
                        // The failure is reported through onWSFailure after the loader stops, and
                        // the screen is then tagged with an empty status map.
                        onWSFailure(t)
                        var tracking_status = HashMap<String, HashMap<String, Any>>()
                        (activity as HomeActivity).tagScreenToFB(
                            "Register",
                            (activity as HomeActivity).getUserSharedPreferences().getKeyGenderKey(),
                            (activity as HomeActivity).getUserSharedPreferences().getKeyGender(),
                            start_time, "na", null, "", "", "", "", tracking_status
                        )
                    }
                })
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (activity is TabActivityLoginSignup) {
            // Mirror of the HomeActivity branch with TabActivityLoginSignup as host. In addition,
            // it tags the screen again inside the token callback with an empty map, before
            // stopping the loader.
            try {
                val mRestService =
                    ApiClient.getV2ClientRegisteration((activity as TabActivityLoginSignup).mCountryCode, null)
                        .create(ApiInterface::class.java)
                mRestService.register(
                    RegisterRequest(
                        personName,
                        emailId.trim { it <= ' ' },
                        mobileNumber,
                        password,
                        null,
                        genderID,
                        null,
                        userCountry,
                        (activity as TabActivityLoginSignup).mPushwooshToken,
                        isEmailConsent,
                        isWhatsappConsent
                    )
                ).enqueue(object : Callback<RegisterResponse?> {
                    override fun onResponse(
                        call: Call<RegisterResponse?>,
                        response: Response<RegisterResponse?>
                    ) {
                        try {
                            val loginStatus = response.body()!!.loginStatus
                            val message = response.body()!!.message
                            val start_date = Date()
                            if (loginStatus != null && loginStatus.equals(
                                    "Success",
                                    ignoreCase = true
                                )
                            ) {
                                var tracking_status = LinkedHashMap<String, HashMap<String, Any>>()

                                (activity as TabActivityLoginSignup).tagScreenToFB(
                                    "Register",
                                    (activity as TabActivityLoginSignup).getUserSharedPreferences()
                                        .getKeyGenderKey(),
                                    (activity as TabActivityLoginSignup).getUserSharedPreferences()
                                        .getKeyGender(),
                                    start_time, "na", null, "", "", "", "", tracking_status
                                )

                                var mUserSharedPreferences = UserSharedPreferences()
                                var mUserProfileSharedPreferences = UserProfileSharedPreferences()
                                mUserSharedPreferences.setUserLoggedIn(true)
                                mUserSharedPreferences.setGuestUserStatus(false)
                                // Split the full name into first and last name

                                if (personName.isNotEmpty()) {
                                    val strName = StringBuilder()
                                    // Uses the same whitespace split and first/last name rule as
                                    // the HomeActivity branch.
                                    val name = personName.trim().split("\\s+".toRegex()).toTypedArray()
                                    if (name.size > 2) {
                                        strName.append(name[0])
                                        for (i in 1..name.size - 2) strName.append(" ").append(
                                            name[i]
                                        )
                                        mUserProfileSharedPreferences.setFirstName(
                                            strName.toString()
                                        )
                                        mUserProfileSharedPreferences.setLastName(name[name.size - 1])
                                    } else if (name.size > 1) {
                                        mUserProfileSharedPreferences.setFirstName(name[0])
                                        mUserProfileSharedPreferences.setLastName(name[1])
                                    } else {
                                        mUserProfileSharedPreferences.setFirstName(name[0])
                                        mUserProfileSharedPreferences.setLastName("")
                                    }
                                }
                                mUserProfileSharedPreferences.setEmailId(emailId)
                                mUserProfileSharedPreferences.mobileNo = mobileNumber
                                // guest cart item deatail get from cart plus to assign to the customer end
                                val dataArray = LinkedHashMap<String, HashMap<String, Any>>()
                                val itemsCount =
                                    CyvobexApplication.application?.cartPlusModel?.data?.itemsCount
                                        ?: 0

                                try {
                                    val cartPlusModel = CyvobexApplication.application?.cartPlusModel
                                    val cartItems: List<Item> = try {
                                        cartPlusModel?.data?.itemCollection
                                            .orEmpty()
                                            .flatMap { it?.items.orEmpty() }
                                            .filterNotNull()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        emptyList()
                                    }
                                    val productsToSend: Array<String> = try {
                                        val productIdsList = cartItems
                                            .mapNotNull { it.product_id?.trim() }
                                            .filter { isMeaningfulId(it) }
                                        if (productIdsList.isEmpty()) arrayOf("null") else productIdsList.toTypedArray()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        arrayOf("null")
                                    }
                                    setProductIdsProperty(productsToSend)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                if (itemsCount == 0) {
                                    mUserSharedPreferences.setGuestCartId("")
                                } else {
                                    GlobalConfig.guestCartItemCountForCartMerge = itemsCount.toString()
                                }
                                // Runs after token validation, in order: screen tag, loader stop,
                                // then successRegister.
                                ApiClient.validateToken(
                                    ApiClient.TokenValidation {
                                        (activity as TabActivityLoginSignup).tagScreenToFB(
                                            "Register",
                                            (activity as TabActivityLoginSignup).getUserSharedPreferences()
                                                .getKeyGenderKey(),
                                            (activity as TabActivityLoginSignup).getUserSharedPreferences()
                                                .getKeyGender(),
                                            start_time, "na", null, "", "", "", "", dataArray
                                        )
                                        (activity as TabActivityLoginSignup).stopLoading()
                                        successRegister(
                                            message!!, start_date, mUserProfileSharedPreferences,
                                            personName, emailId, genderID, mobileNumber
                                        )
                                    },
                                    true,
                                    emailId.trim { it <= ' ' },
                                    password,
                                    false,
                                    activity!!.applicationContext
                                )
                            } else {
                                var tracking_status = LinkedHashMap<String, HashMap<String, Any>>()
                                (activity as TabActivityLoginSignup).stopLoading()
                                (activity as TabActivityLoginSignup).tagScreenToFB(
                                    "Register",
                                    (activity as TabActivityLoginSignup).getUserSharedPreferences()
                                        .getKeyGenderKey(),
                                    (activity as TabActivityLoginSignup).getUserSharedPreferences()
                                        .getKeyGender(),
                                    start_time, "na", null, "", "", "", "", tracking_status
                                )
                                showAlert(
                                    activity,
                                    message,
                                    "info_alert",
                                    null
                                )
                            }

                        } catch (e: Exception) {
                            var message = getString(R.string.network_error)
                            try {
                                val errorBody = response.errorBody()?.string() ?: ""
                                val jObjError = JSONObject(errorBody)
                                if (jObjError.getString("message") != null) {
                                    message = jObjError.getString("message")
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            } catch (e1: IOException) {
                                e1.printStackTrace()
                            }
                            showToast(message)
                        }
                    }

                    override fun onFailure(call: Call<RegisterResponse?>, t: Throwable) {
                        if (activity == null) return
                        // Same failure handling as the HomeActivity branch. Here the status map is
                        // created before the loader stops.
                        var tracking_status = HashMap<String, HashMap<String, Any>>()
                        (activity as TabActivityLoginSignup).stopLoading()
                        onWSFailure(t)
                        (activity as TabActivityLoginSignup).tagScreenToFB(
                            "Register",
                            (activity as TabActivityLoginSignup).getUserSharedPreferences().getKeyGenderKey(),
                            (activity as TabActivityLoginSignup).getUserSharedPreferences().getKeyGender(),
                            start_time, "na", null, "", "", "", "", tracking_status
                        )
                    }
                })
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * The three rating callbacks of ChatFeedbackBottomSheetFragment.ItemClickListener do nothing
     * in this fragment.
     */
    override fun sendingRate() {

    }

    override fun sendingRateSuccess(msg: String) {

    }

    override fun sendingRateFailed() {

    }

    /**
     * Posts the "Register" screen name only when hosted by TabActivityLoginSignup. With another
     * host the cast throws, the catch prints it, and nothing is posted.
     */
    override fun onResume() {
        super.onResume()
        try {
            (activity as TabActivityLoginSignup).postScreenNameToAnalytics(
                "Register"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Maps a gender key to a store key through Helper.getStoreKey. A null or empty key falls back
     * to the key saved in preferences, and any exception returns "women".
     */
    private fun getStoreGender(gender: String?, mUserSharedPreferences: UserSharedPreferences): String
    {
        return try {
            if(StringUtils.isNullOrEmpty(gender))
                Helper.getStoreKey(mUserSharedPreferences.getKeyGenderKey())
            else
                Helper.getStoreKey(gender)
        }
        catch (E:Exception)
        {
            E.printStackTrace()
            return "women"
        }
    }

    /**
     * Normalises a value for Insider attributes. Null, blank and any casing of "na" all become
     * "na"; other text is returned unchanged. For example, "  " becomes "na" and "KW" stays "KW".
     */
    fun safe(s: String?): String =
        s?.takeIf { it.isNotBlank() && !it.equals("na", ignoreCase = true) } ?: "na"

    companion object {
        /**
         * Builds the fragment with its arguments. param1 must be non-null because of the !!. The
         * source stored here is used only when the host intent has no non-empty "source" extra.
         */
        fun newInstance(param1: Int?, source: String?): RegisterationFragment {
            val fragment = RegisterationFragment()
            val args = Bundle()
            args.putInt("param1", param1!!)
            args.putString("source", source)
            fragment.arguments = args
            return fragment
        }
    }
}
