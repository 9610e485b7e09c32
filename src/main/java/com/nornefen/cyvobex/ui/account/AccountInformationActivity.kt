/*
 * Lets a signed-in user view and edit account details: full name, phone, email, gender, a
 * newsletter switch and email and WhatsApp consent. onCreate binds the views through init, wires
 * the consent checkboxes and shows the country dialling code. Every onResume fetches the profile,
 * and setData copies it into the fields, the gender and subscription flags, and baseline copies of
 * name, phone and email. Gender buttons and subscription toggles change those shared flags. The
 * save button runs editProfile, which validates name, gender and phone before sending a
 * ChangeProfileRequestModel built from the fields and flags, and trackProfileUpdatedIfChanged
 * compares the current fields with the baselines to decide whether to emit an analytics event.
 */
package com.nornefen.cyvobex.ui.account

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.fragment.ChangePasswordSheet
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PhoneUtils
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.ChangeProfileRequestModel
import com.nornefen.cyvobex.model.Message
import com.nornefen.cyvobex.model.ProfileDataResponse
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import com.nornefen.cyvobex.reporting.insider.model.InsiderProfileUpdateModel
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment

import retrofit2.Call
import retrofit2.Response

/**
 * The activity is its own click, touch and chat-feedback listener, so one onClick dispatches on
 * view id for every wired control, and the feedback callbacks drive the shared loading block.
 */
class AccountInformationActivity : BaseActivity(), View.OnClickListener,
    ChatFeedbackBottomSheetFragment.ItemClickListener, View.OnTouchListener {

    var mtvcontentone: TextView? = null
    var mtvcontenttwo: TextView? = null
    var mtvmsg: TextView? = null
    private var mToolbar: Toolbar? = null
    /**
     * True means no gender is chosen. setData sets it when the profile's gender is neither "Male"
     * nor "Female", and editProfile refuses to save while it is true.
     */
    private var mLaterSelected= false
    private var rlCheckSubscribe: FrameLayout? = null
    /**
     * Newsletter switch state. setData loads it from the profile and three toggle targets in
     * onClick flip it; editProfile sends it as "1" when true, otherwise "0".
     */
    private var defaultSubscribe = true
    private var mButtonFemale: RelativeLayout? = null
    private var mButtonMale: RelativeLayout? = null
    private var start_time: Long? = null

    /**
     * Consent flags are kept as 0 or 1 ints because they go straight into the request's
     * emailConsent and whatsappConsent. The checkbox listeners and setData keep them in step.
     */
    var isEmailConsent = 0
     var isWhatsappConsent = 0

    private var mImgviewToolbarBack: ImageView? = null
    private var mImgviewToolbarTitle: ImageView? = null

    private var mTextviewToolbarTitle: TextView? = null

    private var cbGenderThird: CheckBox? = null
    private var cbGenderother: CheckBox? = null
    private var cbGender1: CheckBox? = null

    /**
     * setData and each gender branch in onClick set all three of mFemaleSelected, mMaleSelected
     * and mLaterSelected together, with one of them true; these defaults apply only until the
     * profile arrives.
     */
    private var mFemaleSelected = true
    private var mMaleSelected = false
    private var firstGender = ""
    private var mFemaleTick: ImageView? = null
    private var mMaleTick: ImageView? = null
    private var mTextFemale: TextView? = null
    private var mTextMale: TextView? = null

    internal var mEditTextFullName: TextInputEditText? = null
    private var mobileNoTV: TextInputEditText? = null
    private var emailIdTV: TextInputEditText? = null
    /**
     * lateinit: assigned in init, so newsSubscription and setData must not run before init has
     * reached these lookups.
     */
    private lateinit var mMailSubscriptionCB: CheckBox
    private var gender: TextView? = null
    private var tvName: TextView? = null
    private var tv_info: TextView? = null
    private var tv_email: TextView? = null
    private var tv_phone: TextView? = null
    private var tv_password: TextView? = null
    private var tvSubscribe: TextView? = null
    private var button_register: Button? = null
    private var btn_change_pwd_new: TextView? = null
    private var standard_delivery2: Button? = null
    private lateinit var mWhatsappSubscriptionCB: CheckBox
    private var imgFlag: TextView? = null

    private var ivEditGender: ImageView? = null
    /**
     * Last profile received in getProfileData. setData reads it, and the change-password sheet
     * receives it as a parcelable.
     */
    internal var profiledata: Message? = null
    private var gender_lbl_value: TextView? = null
    private var gender_lbl_value_other: TextView? = null
    private var gender_lbl_value_third: TextView? = null
    private var tvTermsCondion: TextView? = null
    private var ivTermsCond: CheckBox? = null
    var backtohome: Button? = null
    var mOops: TextView? = null
    var internet_server_error: ImageView? = null
    /**
     * Parsed from the stored country JSON in init, onCreate and editProfile. It stays null when
     * nothing is stored, which makes editProfile validate against an empty mobileDigit.
     */
    private var country: Country? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null
    internal var userSharedPreferences: UserSharedPreferences? = null
    internal var userProfileSharedPreferences: UserProfileSharedPreferences? = null

    /**
     * Validates the form and, if it passes, sends the edit request. The checks run in order: a
     * trimmed full name of at least two characters, a chosen gender, then a phone number whose
     * length fits the country's mobileDigit range. The first failure shows an info alert and
     * nothing is sent. Any exception is printed and swallowed.
     */
    @SuppressLint("SuspiciousIndentation")
    fun editProfile() {
        try {
            var mobNumber = "0"
            // Length <= 1 rejects both an empty field and a single character such as "A".
            if (mEditTextFullName?.text.toString().trim().length <= 1) {

                    showAlert(
                        this@AccountInformationActivity,
                        rs(R.string.full_name_empty_msg), "info_alert", null)

            } else if (mLaterSelected){
                showAlert(
                    this@AccountInformationActivity, rs(R.string.please_select_gender), "info_alert", null)
            }else {
                // The country is re-read from preferences on every save, so validation uses
                // whatever country is stored at that moment.
                val currentCountryInfo = userSharedPreferences!!.getCurrentCountryInfo()
                if (!TextUtils.isEmpty(currentCountryInfo)) {
                    country = Gson().fromJson(currentCountryInfo, Country::class.java)
                }
                // With no country the range string is empty, which parseMobileDigitRange turns
                // into 0..0, so every non-empty number then fails the check below.
                val mobileDigit = country?.mobileDigit?:""
                val range = parseMobileDigitRange(mobileDigit)
                val mobile = (mobileNoTV?.text?.toString()?.trim() ?: "")

                // With a 0..0 range isValidMobileNumber would accept an empty string, because
                // all() is true on no characters and length 0 is in range. The isEmpty test keeps
                // an empty field out.
                if (mobile.isEmpty() || !isValidMobileNumber(mobile, range)) {
                    showAlert(
                        this@AccountInformationActivity, rs(
                            R.string.invalid_phone_no
                        ), "info_alert", null)
                    return
                }

                UserProfileSharedPreferences().getUserId()

                val editProfileRequestModel = ChangeProfileRequestModel()

                editProfileRequestModel.lang = mLangCode

                // Gender codes sent to the server: female "2", male "1".
                if (mFemaleSelected) {
                    editProfileRequestModel.gender = "2"
                } else if (mMaleSelected) {
                    editProfileRequestModel.gender = "1"
                } else if (mLaterSelected) {
                    editProfileRequestModel.gender = "2"
                }


                // This trim lambda strips every character up to the space, including control
                // characters, not just whitespace.
                editProfileRequestModel.fullName =
                    mEditTextFullName!!.text.toString().trim { it <= ' ' }
                // Email and mobile are sent as typed, without trimming, unlike the name and the
                // trimmed value validated above.
                editProfileRequestModel.email = emailIdTV!!.text.toString()
                // This request never changes the password: the flag is "0" and both password
                // fields are blank.
                editProfileRequestModel.changePassword = "0"
                editProfileRequestModel.currentPassword = ""
                editProfileRequestModel.mobilenumber = mobileNoTV!!.text.toString()
                editProfileRequestModel.password = ""
                editProfileRequestModel.emailConsent = isEmailConsent
                editProfileRequestModel.whatsappConsent = isWhatsappConsent

                // mobNumber starts as "0" and becomes "1" only while the switch is on. It carries
                // the newsletter flag, not a phone number.
                if (defaultSubscribe) {
                    mobNumber = "1"
                }
                Log.e(mobNumber, "sub12")
                editProfileRequestModel.newsletterSubscription = mobNumber

                // Both EditProfileCallback methods call stopLoading to release the block
                // started here.
                startLoadingBlockUI()
                // The request is built and enqueued inside the validateToken callback. Two values
                // read through decryptPrefsString and the application context are passed alongside
                // it.
                ApiClient.validateToken({
                    val call = ApiClient.getV2Client(mCountryCode, null, false)
                        .create(ApiInterface::class.java)
                        .editProfileRequest(editProfileRequestModel)

                    call.enqueue(EditProfileCallback(this@AccountInformationActivity, editProfileRequestModel))

                }, true, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()), false, getApplicationContext())

            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Setup order matters. The layout must be set before init looks up views, and init must run
     * before newsSubscription because it assigns the lateinit checkboxes. Errors anywhere are
     * printed and swallowed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)

            setContentView(R.layout.account_information_new)
            userSharedPreferences = UserSharedPreferences()
            userProfileSharedPreferences = UserProfileSharedPreferences()

            // Direction is set on the whole decor view, so every child mirrors in Arabic mode.
            if (userSharedPreferences!!.isArabicMode()) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }


            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)

            mTextviewToolbarTitle = mToolbar?.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar?.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)

            init()
            newsSubscription()

            // init has already parsed the same JSON into country. This pass adds the flag text
            // only when parsing produced a country.
            val currentCountryInfo = userSharedPreferences!!.getCurrentCountryInfo()
            if (!TextUtils.isEmpty(currentCountryInfo)) {
                country = Gson().fromJson(currentCountryInfo, Country::class.java)
                if (country != null) {
                    addCountryFlag()
                }
            }


            /* For galnotra chat*/

            try {
                // Chat button setup has its own try, so a failure there does not undo the rest of
                // onCreate.
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(
                    ll_fab,
                    applicationContext,
                    this
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }catch (ex : Exception){
            ex.printStackTrace()
        }
    }


    /**
     * Collects the menu items and toolbar views into a FragmentToolbar. The !! reads rely on
     * onCreate having found the toolbar views before the options menu is created.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(
                menu.findItem(R.id.menu_share)
            )
            .setMenuWishList(
                menu.findItem(R.id.menu_wishlist)
            )
            .setMenuBag(
                menu.findItem(R.id.menu_cart)
            )
            .setToolBarBack(mImgviewToolbarBack!!)
            .setMenuNotification(menu.findItem(R.id.menu_notification))
            .setMenuSettings(menu.findItem(R.id.menu_settings))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    /**
     * Prepares the menu and stores the built toolbar. If getToolbar yields one, the extra items
     * are hidden and back is wired; returning true on both paths keeps the menu shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ToolbarManager.prepareToolBar(menuInflater, menu)
        setToolbar(build(menu))

        getToolbar()?.let {
            updateToolbar(it)
            backIconItemListner(it)
            return true
        }
        return true

    }

    /**
     * Leaves only the back icon and the edit-your-account title visible; every menu item and the
     * logo are hidden.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.notificationVisibility(false)
        toolbar.settingsVisibility(false)
        toolbar.logoVisibility(View.GONE)
        toolbar.toolbarTitle(
            rs(R.string.edit_your_account),
            Gravity.NO_GRAVITY,
            false
        )

    }


    /**
     * Each listener maps the checked state to 1 or 0 in the field editProfile later sends, so the
     * fields track user taps without a separate read at save time.
     */
    private fun newsSubscription() {
        mMailSubscriptionCB.setOnCheckedChangeListener { _, isChecked ->
            isEmailConsent = if (isChecked) 1 else 0
            println("isEmailConsent : " + if (isChecked) 1 else 0)
        }
        mWhatsappSubscriptionCB.setOnCheckedChangeListener { _, isChecked ->
            isWhatsappConsent = if (isChecked) 1 else 0
            println("isWhatsappConsent : " + if (isChecked) 1 else 0)
        }
    }

    /**
     * A tap on the toolbar's back view goes to onBackPressed, as the system back would.
     */
    fun backIconItemListner(toolbar: FragmentToolbar) {
        toolbar.getActionBack()!!.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * The profile is fetched on every resume, so returning to this screen replaces unsaved edits
     * with server values and resets the baselines setData records. The chat button is shown in a
     * separate try, so a fetch error does not skip it.
     */
    override fun onResume() {
        try {
            super.onResume()
            getProfileData()
            postScreenNameToAnalytics("Account Information")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Binds views, attaches click listeners, applies fonts and sets up the phone field.
     * changeTypeFont reads views with !!, so it is called only after every view it touches has
     * been looked up above it.
     */
    fun init() {

        try {
            setWhiteStatusBarTheme()
            imgFlag = findViewById(R.id.imgFlag)
            mEditTextFullName = findViewById(R.id.tie_full_name)
            mobileNoTV = findViewById(R.id.tie_phone)
            emailIdTV = findViewById(R.id.tie_email)
            button_register = findViewById(R.id.button_register)
            btn_change_pwd_new = findViewById(R.id.btn_change_pwd_new)
            standard_delivery2 = findViewById(R.id.standard_delivery2)
            rlCheckSubscribe = findViewById(R.id.rlCheckSubscribe)
            tvSubscribe = findViewById(R.id.tvSubscribe)

            rlCheckSubscribe?.setOnClickListener(this)
            // rlCheckSubscribe gets both listeners. onTouch returns false, so the touch is not
            // consumed and the click still reaches onClick.
            rlCheckSubscribe?.setOnTouchListener(this)
            mFemaleTick = findViewById(R.id.img_female_tick_new)
            mMaleTick = findViewById(R.id.img_male_tick_new)
            mTextFemale = findViewById(R.id.txt_female_new)
            mTextMale = findViewById(R.id.txt_male_new)
            mButtonFemale = findViewById(R.id.button_female_new)
            mButtonMale = findViewById(R.id.button_male_new)

            mButtonFemale?.setOnClickListener(this)
            mButtonMale?.setOnClickListener(this)
            standard_delivery2?.setOnClickListener(this)
            tvSubscribe?.setOnClickListener(this)

            button_register?.setOnClickListener(this)
            btn_change_pwd_new?.setOnClickListener(this)

            tv_info = findViewById(R.id.tv_info)
            gender = findViewById(R.id.gender)
            tvName = findViewById(R.id.Namehint)
            tv_email = findViewById(R.id.Emailhint)
            tv_phone = findViewById(R.id.Phonehint)
            tv_password = findViewById(R.id.tv_password)
            mMailSubscriptionCB = findViewById(R.id.mail_notifications)
            mWhatsappSubscriptionCB = findViewById(R.id.whatsapp_notifications)
            changeTypeFont()

            ivEditGender = findViewById(R.id.ivEditGender)


            ivEditGender?.setOnClickListener(this)
            gender_lbl_value = findViewById(R.id.gender_lbl_value)
            gender_lbl_value_other = findViewById(R.id.gender_lbl_value_other)

            gender_lbl_value_third = findViewById(R.id.gender_lbl_value_third)

            tvTermsCondion = findViewById(R.id.tvTermsCondion)
            cbGenderother = findViewById(R.id.cbGenderother)
            cbGenderother?.setOnClickListener(this)

            cbGenderThird = findViewById(R.id.cbGenderThird)
            cbGenderThird?.setOnClickListener(this)

            cbGender1 = findViewById(R.id.cbGender1)
            cbGender1?.setOnClickListener(this)

            ivTermsCond = findViewById(R.id.ivTermsCond)

            // Hiding the bell has its own try, so a layout without that view does not abort the
            // rest of init.
            try {
                findViewById<View>(R.id.notification_bell_layout).visibility = View.GONE
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
            // When no country is stored, country stays null and the phone field gets no length
            // filter.
            val currentCountryInfo = userSharedPreferences!!.getCurrentCountryInfo()
            if (!TextUtils.isEmpty(currentCountryInfo)) {
                country = Gson().fromJson(
                    currentCountryInfo, Country::class.java
                )
            }

            // Limit the phone field to the country's maximum number of digits
            country?.let { countryObj ->
                mobileNoTV?.let { tieET ->
                    tieET.filters = arrayOf<InputFilter>(
                        InputFilter.LengthFilter(
                            PhoneUtils.getFieldMaxLength(
                                countryObj.mobileDigit!!
                            )
                        )
                    )
                }
            }

            // A leading zero clears the phone field
            mobileNoTV?.addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {

                }

                // Setting empty text re-enters onTextChanged with an empty string, which does not
                // start with "0", so this cannot loop. Example: typing "0" first leaves the field
                // empty, and pasting "0501" clears it entirely rather than dropping the zero.
                override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                    if (s.toString().startsWith("0")) {
                        mobileNoTV?.setText("");
                    }
                }

                override fun afterTextChanged(p0: Editable) {

                }


            })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * Change type font
     */
    private fun changeTypeFont() {
        // Every !! here needs init to have found the view. A missing one throws, and the catch
        // skips the remaining fonts.
        try {
            mEditTextFullName!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            mobileNoTV!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            emailIdTV!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tv_info!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            gender!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            mTextFemale!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            mTextMale!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            imgFlag!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            mEditTextFullName!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            mobileNoTV!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            emailIdTV!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            button_register!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            btn_change_pwd_new!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            standard_delivery2!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvSubscribe!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvName!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tv_email!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tv_phone!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tv_password!!.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    /**
     * Blocks the UI and requests the profile for the current language. The block is lifted on a
     * response, on failure, and when setting up the call throws. Only an HTTP 200 with a non-null
     * message reaches setData; any other code leaves the fields as they were.
     */
    private fun getProfileData() {

        startLoadingBlockUI()
        start_time = TimeUtil.getCurrentTime()
        ApiClient.validateToken({
            try {
                val userId = UserProfileSharedPreferences().getUserId()
                val call = ApiClient.getV2Client(mCountryCode, null, false)
                    .create(ApiInterface::class.java).getProfileData(mLangCode)
                call.enqueue(object : retrofit2.Callback<ProfileDataResponse> {

                    override fun onResponse(
                        call: Call<ProfileDataResponse>,
                        response: Response<ProfileDataResponse>,
                    ) {

                        stopLoading()
                        try {

                            if (response.code() == 200) {

                                val userData = response.body()?.message

                                // The elvis return leaves onResponse without touching profiledata
                                // when the body or its message is null.
                                profiledata = userData ?: return;
                                setData()

                            }
                        } catch (ex: Exception) {

                            ex.printStackTrace()
                            stopLoading()
                        }

                    }

                    override fun onFailure(call: Call<ProfileDataResponse>, t: Throwable) {
                        stopLoading()
                    }
                })

            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
                stopLoading()
            } catch (e: Exception) {
                e.printStackTrace()
                stopLoading()
            }

        }, true, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, getApplicationContext()) , Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, getApplicationContext()) , false, getApplicationContext())

    }


    /**
     * Baselines captured by setData for trackProfileUpdatedIfChanged. They are stored trimmed,
     * with null stored as an empty string.
     */
    private var originalFullName = ""
    private var originalMobile = ""
    private var originalEmail = ""
    /**
     * Copies profiledata into the form and the shared flags. getProfileData calls it from the
     * Retrofit response callback after profiledata is set.
     */
    @SuppressLint("ResourceAsColor")
    internal fun setData() {

        try {
            originalFullName = profiledata?.fullname?.trim() ?: ""
            originalMobile = profiledata?.telephone?.trim() ?: ""
            originalEmail = profiledata?.email?.trim() ?: ""
            // The hint color changes only when a value exists. The text is set either way, so a
            // null value clears the field.
            if (!TextUtils.isEmpty(profiledata!!.fullname))
                mEditTextFullName!!.setHintTextColor(ContextCompat.getColor(applicationContext, R.color.black_color))
            mEditTextFullName!!.setText(profiledata!!.fullname)


            if (!TextUtils.isEmpty(profiledata!!.telephone))
                mobileNoTV!!.setHintTextColor(ContextCompat.getColor(applicationContext, R.color.color_hint_new))
            mobileNoTV!!.setText(profiledata!!.telephone)

            if (!TextUtils.isEmpty(profiledata!!.email))
                emailIdTV!!.setHintTextColor(ContextCompat.getColor(applicationContext, R.color.color_hint_new))
            emailIdTV!!.setText(profiledata!!.email)

            // A false value draws switch_false and turns defaultSubscribe off; true draws
            // switch_true and turns it on.
            val subscription: Boolean? = profiledata!!.newsletterSubscription
            Log.e("$subscription", "sub1234")
            if (!subscription!!) {
                standard_delivery2!!.setBackgroundResource(R.drawable.switch_false)
                defaultSubscribe = false

            } else if (subscription) {
                standard_delivery2!!.setBackgroundResource(R.drawable.switch_true)
                defaultSubscribe = true
            }

            // Setting isChecked fires the listener from newsSubscription only when the state
            // actually changes, so the field is also assigned directly. A value other than 1, such
            // as 2, leaves the box unchecked but keeps 2 in isEmailConsent for the next save.
            profiledata?.let { data ->
                val emailConsent = data.isEmailConsent
                mMailSubscriptionCB.isChecked = emailConsent == 1
                isEmailConsent = emailConsent
            }

            profiledata?.let { data ->
                val whatsappConsent = data.isWhatsappConsent
                mWhatsappSubscriptionCB.isChecked = whatsappConsent == 1
                isWhatsappConsent = whatsappConsent
            }

            // Only the exact strings "Male" and "Female" select a button. Any other value,
            // including null or "male", falls to the last branch, which sets mLaterSelected, so
            // editProfile asks for a gender before saving.
            val gender = profiledata!!.gender
            Log.e(gender, "gender12345")
            if (gender == "Male") {

                mMaleTick!!.visibility = View.VISIBLE
                mFemaleTick!!.visibility = View.GONE

                mTextMale!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.gift_image_tint
                    )
                )
                mTextFemale!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.text_color
                    )
                )

                mMaleSelected = true
                mFemaleSelected = false
                mLaterSelected = false
                Log.e(gender, "gender")


            } else if (gender == "Female") {

                mMaleTick!!.visibility = View.GONE
                mFemaleTick!!.visibility = View.VISIBLE

                mTextFemale!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.gift_image_tint
                    )
                )
                mTextMale!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.text_color
                    )
                )

                mFemaleSelected = true
                mMaleSelected = false
                mLaterSelected = false
                Log.e(gender, "gender")

            } else {
                mMaleTick!!.visibility = View.GONE
                mFemaleTick!!.visibility = View.GONE

                mTextMale!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.text_color
                    )
                )
                mTextFemale!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.text_color
                    )
                )

                mFemaleSelected = false
                mMaleSelected = false
                mLaterSelected = true
            }


        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Emits the profile-update analytics event only when the trimmed name, phone or email differs
     * from the baseline stored by setData. Example: baseline phone "501234567" with field
     * "501234568" gives changedAttrs ["phone"], so the event is sent with all three current
     * values, the phone as returned by getMobileNumberWithCountryIsd. The list is only checked for
     * emptiness; its entries are not sent.
     */
    internal fun trackProfileUpdatedIfChanged() {
        try {
            val newName = mEditTextFullName?.text?.toString()?.trim() ?: ""
            val newMobile = mobileNoTV?.text?.toString()?.trim() ?: ""
            val newEmail = emailIdTV?.text?.toString()?.trim() ?: ""

            val mobileWithCountryIsd = InsiderAnalytics.Helper.getMobileNumberWithCountryIsd(userSharedPreferences, newMobile)

            val changedAttrs = mutableListOf<String>()
            if (originalFullName != newName) changedAttrs.add("name")
            if (originalMobile != newMobile) changedAttrs.add("phone")
            if (originalEmail != newEmail) changedAttrs.add("email")

            if (changedAttrs.isEmpty()) return

            UserProfileSharedPreferences().getUserId()

            val profileUpdateModel =
                InsiderProfileUpdateModel(
                    newName,
                    newEmail,
                    mobileWithCountryIsd
                )

            analyticsHandler.insiderAnalytics?.trackProfileUpdateEventInsider(profileUpdateModel)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Chat feedback callbacks: the block shown while a rating is sent is lifted on success or on
     * failure, and the success message is not used.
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
     * Dispatches every wired click by view id; any exception is printed and dropped.
     */
    override fun onClick(v: View) {

        try {


            when (v.id) {


                // standard_delivery2, tvSubscribe and rlCheckSubscribe all flip the same
                // newsletter flag and redraw the switch, so tapping the label or the row acts like
                // tapping the switch itself.
                R.id.standard_delivery2 -> {
                    run {
                        defaultSubscribe = if (defaultSubscribe) {
                            standard_delivery2?.setBackgroundResource(R.drawable.switch_false)
                            false
                        } else {
                            standard_delivery2?.setBackgroundResource(R.drawable.switch_true)
                            true
                        }
                    }
                }
                R.id.tvSubscribe -> {
                    defaultSubscribe = if (defaultSubscribe) {
                        standard_delivery2!!.setBackgroundResource(R.drawable.switch_false)
                        false
                    } else {
                        standard_delivery2!!.setBackgroundResource(R.drawable.switch_true)
                        true
                    }
                }
                // Each gender branch sets the ticks, the label colors and all three selection
                // flags together, leaving exactly one flag true.
                R.id.button_female_new -> {

                    mMaleTick!!.visibility = View.GONE
                    mFemaleTick!!.visibility = View.VISIBLE

                    mTextFemale!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.gift_image_tint
                        )
                    )
                    mTextMale!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.text_color
                        )
                    )

                    mFemaleSelected = true
                    mMaleSelected = false
                    mLaterSelected = false
                }

                R.id.button_later_new -> {
                    mMaleTick!!.visibility = View.GONE
                    mFemaleTick!!.visibility = View.GONE

                    mTextMale!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.text_color
                        )
                    )
                    mTextFemale!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.text_color
                        )
                    )

                    mFemaleSelected = false
                    mMaleSelected = false
                    mLaterSelected = true
                }
                R.id.button_male_new -> {
                    mMaleTick!!.visibility = View.VISIBLE
                    mFemaleTick!!.visibility = View.GONE

                    mTextMale!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.gift_image_tint
                        )
                    )
                    mTextFemale!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.text_color
                        )
                    )

                    mMaleSelected = true
                    mFemaleSelected = false
                    mLaterSelected = false
                }
                R.id.button_register -> {
                    editProfile()

                }


                R.id.rlCheckSubscribe -> {
                    defaultSubscribe = if (defaultSubscribe) {
                        standard_delivery2!!.setBackgroundResource(R.drawable.switch_false)
                        false
                    } else {
                        standard_delivery2!!.setBackgroundResource(R.drawable.switch_true)
                        true
                    }
                }

                // The sheet opens only while the name field holds text, with profiledata passed
                // under "user_Profile". Otherwise only the toast appears.
                R.id.btn_change_pwd_new -> {
                    if (mEditTextFullName!!.text!!.length > 0) {
                        val changePasswordSheetFragment = ChangePasswordSheet()
                        val bundle = Bundle()
                        bundle.putParcelable("user_Profile", profiledata)
                        changePasswordSheetFragment.arguments = bundle
                        changePasswordSheetFragment.show(
                            supportFragmentManager,
                            changePasswordSheetFragment.tag
                        )
                    } else {
                        showToast("! Server Error")
                    }
                }


            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        try {
            v.id
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }


    /**
     * Shows the ISD code as text in the flag view. onCreate calls this only after a country was
     * parsed.
     */
    private fun addCountryFlag() {
        try {
            imgFlag!!.text = country!!.countryIsdCode

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Accepts only digits, with a length inside the range. Examples: "501234567" with 9..9 passes,
     * and "50123 4567" fails on the space. An empty string passes the digit test vacuously and
     * passes overall only when the range contains 0.
     */
    fun isValidMobileNumber(input: String, digitRange: IntRange): Boolean {
        val clean = input.trim()

        if (!clean.all { it.isDigit() }) return false

        return clean.length in digitRange           // works for single or range
    }


    /**
     * Turns mobileDigit into an allowed length range. Traces: "8,11" gives 8..11, "10" gives
     * 10..10, and "8,x" gives 8..8 because max falls back to min. "" or "abc" gives 0..0.
     * "8,11,12" has three parts, so only "8" is read and the range is 8..8.
     */
    fun parseMobileDigitRange(mobileDigit: String): IntRange {
    val parts = mobileDigit.split(",")
    return if (parts.size == 2) {
    val min = parts[0].toIntOrNull() ?: 0
    val max = parts[1].toIntOrNull() ?: min
    IntRange(min, max)               // range case, e.g. "8,11"
    } else {
        val exact = parts[0].toIntOrNull() ?: 0
        IntRange(exact, exact)           // single length, e.g. "10"
    }
}


    /**
     * Shows a custom-layout toast across the bottom, raised by a fraction of the screen height.
     * Example: a screen 2200 px tall gives a yOffset of 2200 / 13.75 = 160 px.
     */
    fun showToast(message: String?) {
        val toast = Toast(applicationContext)
        val inflater = LayoutInflater.from(applicationContext)
        val view: View = inflater.inflate(R.layout.toast_layout, null)

        val toast_text: TextView = view.findViewById<TextView>(R.id.tvMessage)
        toast_text.text = message
        toast_text.typeface = Helper.getSharedHelper().getRegularFontSFPro()

        val displayMetrics = applicationContext.resources.displayMetrics
        val screenHeightPx: Int = displayMetrics.heightPixels
        val yOffset = (screenHeightPx / 13.75).toInt()
        toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, yOffset)

        toast.view = view
        toast.show()
    }

    companion object

}
