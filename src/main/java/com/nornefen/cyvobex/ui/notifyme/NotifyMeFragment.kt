/*
 * Shows a bottom sheet that collects a name, email and mobile number for a product's notify-me
 * request, checks them as the user types and again on submit, and then starts two things at once:
 * the hosting BaseActivity's notifyMe call and a dynamic-link build whose link arrives later as a
 * NotifyMeBranchURL EventBus event. onViewCreated reads product and tracking values from the
 * arguments and the country JSON from preferences, which sets the ISD code, the length cap and
 * phone validation. onMessageEvent sends the link and form data to several analytics sinks. Two
 * GlobalConfig flags decide when to close the sheet: it is dismissed only after both the link
 * callback and the API call are marked done. EventBus registration happens in onResume and is
 * removed in onDestroy.
 */
package com.nornefen.cyvobex.ui.notifyme

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.databinding.BottomSheetNotifyMeBinding
import com.nornefen.cyvobex.event.MesssageEvent.NotifyMeBranchURL
import com.nornefen.cyvobex.helper.DynamicLinkCreation
import com.nornefen.cyvobex.helper.GlobalConfig
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PhoneUtils
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.LandingCategory
import com.nornefen.cyvobex.model.LandingResponse
import com.nornefen.cyvobex.reporting.AdjustHelper
import com.nornefen.cyvobex.reporting.event.model.adjust.NotifyMeEventData
import com.nornefen.cyvobex.reporting.insider.model.NotifyMeInsiderMapper
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.home.HomeActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotifyMeFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var mEditTextEmail: TextInputEditText
    private lateinit var mEditTextFullName: TextInputEditText
    private lateinit var mEditTextMobileNo: TextInputEditText
    /**
     * Created in onViewCreated; readable from outside but only assigned here, and most methods
     * dereference it with !!, so they assume setup has already run.
     */
    var userSharedPreferences: UserSharedPreferences? = null
        private set
    private var productid: String? = null
    private var categoryid: String? = null
    /**
     * Screen-open timestamp taken in onCreateView and passed to the screen tagging call at the end
     * of onViewCreated.
     */
    private var startTime: Long? = null
    /**
     * Holds the fragment arguments once onViewCreated has run; onMessageEvent builds its own local
     * Bundle under the same name for analytics.
     */
    private var bundle: Bundle = Bundle()
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var binding: BottomSheetNotifyMeBinding? = null
    private var txtPhoneCode: TextView? = null
    private var btnNotifyMe: Button? = null
    /**
     * The error labels are exposed read-only; the watchers and onClick only switch their colour
     * and visibility and never change their text.
     */
    var txtEmailNotEntered: TextView? = null
        private set
    var txtEmailError: TextView? = null
        private set
    var txtNameError: TextView? = null
        private set
    var txtPhoneError: TextView? = null
        private set
    /**
     * Country parsed once from the stored country JSON; null when that JSON is empty, which leaves
     * the ISD code and length filter unset.
     */
    private var country: Country? = null

    private var item_id: String? = null
    private var item_name: String? = null
    private var list_name: String? = null
    private var list_id: String? = null
    private var imageUrl: String? = null
    /**
     * Last path segment of the product URL built in onMessageEvent and onClick; replaced by "na"
     * when the argument is absent.
     */
    private var tempSlug: String? = null
    private var productDetail: String? = null
    private var productUrlReceived: String? = null

    private var brand: String? = null
    private var price: String? = null
    private var discountPercentage: String? = null
    private var discountedPrice: String? = null
    private var categoryOne: String? = null
    private var categoryTwo: String? = null
    private var categoryThree: String? = null
    private var pageName: String? = null
    private var pageType: String? = null
    /**
     * Cache for the gender key, filled lazily by getPushGenderData; whether it is null decides
     * which branch getStoreValueData takes.
     */
    private var pushGender: String? = null


    @SuppressLint("SuspiciousIndentation")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NotifyMeBranchURL?) {
        try {
            // The loader is stopped only if the notify-me API call is already flagged finished;
            // otherwise the code that finishes that call is left to handle the loader.
            if (GlobalConfig.isNotifyMeAPICallFinished) {
                (requireContext() as BaseActivity).stopLoading()
            }
            if (event?.isNotifyMeURLUpdate == true) {
                val notifyMeDeeplink = event.value

                // A null link skips all tracking, but the flag below is still set, so dismissal is
                // not held up.
                notifyMeDeeplink?.let { it ->
                    val emailId: CharSequence = mEditTextEmail.text.toString()
                    val name: CharSequence = mEditTextFullName.text.toString()
                    val mobile = mEditTextMobileNo.text.toString()
                    // A null slug becomes "na" so the URL always has a final segment; for example,
                    // language en, country kw and store key s give .../en-kw/s/na.
                    if (tempSlug == null) {
                        tempSlug = "na"
                    }
                    val selectedLanguageCode = tempSlug
                    val slugURL =
                        "https://api.store.example/${userSharedPreferences!!.countryLanguageCode()}-${userSharedPreferences!!.countryCode()}/${Helper.getStoreKey(userSharedPreferences!!.getKeyGenderKey())}/$selectedLanguageCode"


                    (requireContext() as BaseActivity).analyticsHandler.firebaseBTQAnalytics
                        ?.notifyMeSetEventTracking(
                            item_id,
                            productid,
                            item_name,
                            list_name,
                            list_id,
                            name.trim { it <= ' ' }.toString(),
                            emailId.trim { it <= ' ' }.toString(),
                            mobile,
                            imageUrl,
                            slugURL,
                            notifyMeDeeplink,
                            productDetail
                        )
                    (requireContext() as BaseActivity).analyticsHandler.firebaseBTQAnalytics
                        ?.notifyMeSetEventTrackingcleverTap(
                            item_id,
                            productid,
                            item_name,
                            list_name,
                            list_id,
                            name.trim { it <= ' ' }.toString(),
                            emailId.trim { it <= ' ' }.toString(),
                            mobile,
                            imageUrl,
                            slugURL,
                            notifyMeDeeplink,
                            productDetail
                        )

                    // The Insider model gets the same trimmed values as the two Firebase calls
                    // above, plus the preferences and the received product URL.
                    val notifyMeInsiderModel = NotifyMeInsiderMapper.mapToNotifyMeModel(
                        item_id,
                        productid,
                        item_name,
                        list_name,
                        list_id,
                        name.trim { it <= ' ' }.toString(),
                        emailId.trim { it <= ' ' }.toString(),
                        mobile,
                        imageUrl,
                        slugURL,
                        notifyMeDeeplink,
                        productDetail,
                        userSharedPreferences,
                        productUrlReceived
                    )
                    (requireContext() as BaseActivity).analyticsHandler.insiderAnalytics
                        ?.trackNotifyMeSetEvent(notifyMeInsiderModel)

                    // Create a Bundle with all the parameters
                    val bundle = Bundle()
                    // The keys below are read by NotifyMeEventData; values copied from the
                    // arguments may be null when the caller did not supply them.
                    bundle.putString("brand", brand)
                    bundle.putString("price", price)
                    bundle.putString("discount_percentage", discountPercentage)
                    bundle.putString("discounted_price", discountedPrice)
                    bundle.putString("category_one", categoryOne)
                    bundle.putString("category_two", categoryTwo)
                    bundle.putString("category_three", categoryThree)
                    bundle.putString("page_name", pageName)
                    bundle.putString("page_type", pageType)
                    bundle.putString("product_name", item_name)
                    bundle.putString("sku", item_id)

                    // A missing profile email is sent as an empty string, not null.
                    bundle.putString(
                        "customer_id",
                        userProfileSharedPreferences?.getEmailId() ?: ""
                    )
                    bundle.putString("language", if (userSharedPreferences?.isArabicMode() == true) "ar" else "en")
                    bundle.putString(
                        "country",
                        AdjustHelper.getCountryNameFromPreferences(userSharedPreferences)
                    )
                    // Falls back to KWD when the preferences return no currency code.
                    bundle.putString(
                        "currency",
                        userSharedPreferences?.currencyCode() ?: "KWD"
                    )
                    bundle.putString("gender", userProfileSharedPreferences?.gender ?: "")


                    val notifyMeEventData = NotifyMeEventData().createNotifyMeEventData(
                        item_id,
                        productid,
                        item_name,
                        list_name,
                        list_id,
                        name.trim { it <= ' ' }.toString(),
                        emailId.trim { it <= ' ' }.toString(),
                        mobile,
                        imageUrl,
                        slugURL,
                        notifyMeDeeplink,
                        productDetail,
                        bundle,
                        userSharedPreferences
                    )
                    (requireContext() as BaseActivity).analyticsHandler.adjustAnalytics
                        ?.notifyMeEventTracking(notifyMeEventData)
                }
                // Marks the link step done; the sheet closes here only if the API call already
                // finished, otherwise the other side has to do the dismiss.
                GlobalConfig.isNotifyMeEventTriggered = true
                if (GlobalConfig.isNotifyMeAPICallFinished) {
                    // dismissAllowingStateLoss does not throw if the event arrives after the
                    // fragment state has been saved, which plain dismiss would.
                    dismissAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The failure path sets the same flag and dismisses the same way, so an exception in
            // tracking never leaves the sheet waiting for this step.
            GlobalConfig.isNotifyMeEventTriggered = true
            if (GlobalConfig.isNotifyMeAPICallFinished) {
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        startTime = TimeUtil.getCurrentTime()
        // The binding is kept in a field because onViewCreated and changeTypeFont read its views
        // later.
        binding = BottomSheetNotifyMeBinding.inflate(layoutInflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything below shares one catch, so an exception at any step skips all later steps,
        // such as reading the arguments, prefilling and tagging.
        try {
            userSharedPreferences = UserSharedPreferences()
            userProfileSharedPreferences = UserProfileSharedPreferences()
            // These lateinit fields must be assigned before the watchers and onClick use them;
            // reading them unassigned throws.
            mEditTextEmail = binding!!.tieEmail
            mEditTextFullName = binding!!.tieFullName
            mEditTextMobileNo = binding!!.tiePhone
            txtEmailNotEntered = binding?.txtEmailNotEntered
            txtEmailError = binding?.txtEmailError
            txtNameError = binding?.txtNameError
            txtPhoneError = binding?.txtPhoneError
            txtPhoneCode = binding?.tvIsdCode
            btnNotifyMe = binding?.buttonNotifyMe
            // The fragment itself is the click listener; onClick branches on the view id.
            btnNotifyMe!!.setOnClickListener(this)

            // limit the mobile number length to the country's digit count
            val userCountryInfo = userSharedPreferences!!.getCurrentCountryInfo()
            if (!TextUtils.isEmpty(userCountryInfo)) {
                // convert json string to java Object using gson lib
                val gson = Gson()
                // Stored in the field so addCountryPhoneCode can read the ISD code from it.
                country = gson.fromJson(userCountryInfo, Country::class.java)
            }
            val mobileDigitValidaton =
                country?.let { PhoneUtils.getFieldMaxLength(it.mobileDigit!!) }
            // Caps how many characters can be typed at the length that PhoneUtils derives from the
            // country's mobileDigit; without a country, no cap is applied.
            if (country != null) mEditTextMobileNo.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(mobileDigitValidaton!!))

            // requireArguments throws if the sheet was opened without arguments; the catch then
            // skips the rest of setup.
            bundle = this.requireArguments()
            productid = bundle!!.getString("productid")
            categoryid = bundle!!.getString("categoryid")

            item_id = bundle!!.getString("item_id")
            item_name = bundle!!.getString("item_name")
            list_name = bundle!!.getString("list_name")
            list_id = bundle!!.getString("list_id")
            imageUrl = bundle!!.getString("imageUrl")

            tempSlug = bundle!!.getString("tempSlug")
            productUrlReceived = bundle!!.getString("productUrl")
            Log.d("slug_notify", (tempSlug ?: ""))
            productDetail = bundle!!.getString("product_Detail")

            brand = bundle!!.getString("brand")
            price = bundle!!.getString("price")
            discountPercentage = bundle!!.getString("discount_percentage")
            discountedPrice = bundle!!.getString("discounted_price")
            categoryOne = bundle!!.getString("category_one")
            categoryTwo = bundle!!.getString("category_two")
            categoryThree = bundle!!.getString("category_three")
            pageName = bundle!!.getString("page_name")
            pageType = bundle!!.getString("page_type")

            // Order matters: the ISD code needs country from above, and the watchers are attached
            // before prefilling, so the setText calls below already run through validation.
            addCountryPhoneCode()
            changeTypeFont()
            validateHintonFields()

            //for filling profile informations if user is logged in
            val profilePreferences = UserProfileSharedPreferences()
            // Prefilling happens only for logged-in users, and a field is overwritten only when
            // the stored value is non-empty; the email is set even when null.
            if (userSharedPreferences!!.isUserLogin) {
                if (profilePreferences.getFirstName() != null) {
                    if (profilePreferences.getFirstName()!!.length != 0) mEditTextFullName.setText(
                        profilePreferences.getFirstName() + " " + profilePreferences.getLastName()
                    )
                }
                mEditTextEmail.setText(profilePreferences.getEmailId())
                // A stored number that starts with 0 is cleared again right away by the mobile
                // watcher's onTextChanged.
                if (profilePreferences.getMobileNo() != null) {
                    if (profilePreferences.getMobileNo()!!
                            .length != 0
                    ) mEditTextMobileNo.setText(profilePreferences.getMobileNo())
                }
            }
            //fb tagging
            val brandInfoData: MutableMap<String, HashMap<String, Any>> = LinkedHashMap()
            (requireContext() as BaseActivity).tagScreenToFB(
                "Notify Me",
                userSharedPreferences!!.getKeyGenderKey(),
                userSharedPreferences!!.getKeyGender(),
                startTime,
                "na",
                null,
                "",
                "",
                "",
                "",
                brandInfoData
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the sheet fully expanded, and skipCollapsed means that dragging it down hides it
     * without stopping at a peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as? BottomSheetDialog)?.let {
            val behavior: BottomSheetBehavior<*> = it.behavior
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }

    /**
     * onResume can run many times, so registration checks isRegistered first; the fragment stays
     * registered while paused, until onDestroy.
     */
    override fun onResume() {
        super.onResume()
        try {
            (requireContext() as BaseActivity).postScreenNameToAnalytics("Notify Me")
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops link callbacks from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    private fun addCountryPhoneCode() {
        try {
            // country!! throws when no country JSON was stored; the exception is logged and the
            // ISD label keeps its layout text.
            if (txtPhoneCode != null) txtPhoneCode!!.text = country!!.countryIsdCode
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*
     *Method to change texts with custom roundLightFont.
     */
    private fun changeTypeFont() {
        // Assignments run in order inside one try, so a null view stops the remaining font
        // changes.
        try {
            mEditTextEmail.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            mEditTextFullName.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            mEditTextMobileNo.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            btnNotifyMe!!.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            txtEmailError!!.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            txtEmailNotEntered!!.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            txtNameError!!.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            txtPhoneError!!.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            txtPhoneCode!!.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            binding?.tvNotifyMe!!.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keep watching the text in edit texts for validations
     */
    private fun validateHintonFields() {
        try {

            //listen on current hinted text in edittext for validation
            mEditTextEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }

                // A valid email hides the format error; any non-empty text also hides the "not
                // entered" label, which only onClick shows again.
                override fun afterTextChanged(s: Editable) {
                    val emailED: String = s.toString()
                    if (Helper.isValidEmailNew(emailED)) {
                        // email seems valid set text to normal...
                        txtEmailError!!.setTextColor(this@NotifyMeFragment.resources.getColor(R.color.colorHint))
                        txtEmailError!!.visibility = View.GONE
                    } else {
                        // email not valid set text to red
                        txtEmailError!!.setTextColor(this@NotifyMeFragment.resources.getColor(R.color.colorRed2))
                        txtEmailError!!.visibility =
                            View.VISIBLE
                    }
                    if (emailED.length != 0) txtEmailNotEntered!!.visibility = View.GONE
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            //listen on current hinted text in edittext for validation
            mEditTextFullName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    val fullNameED: String = s.toString()
                    // The name error shows whenever the field is emptied and hides once it has
                    // text.
                    if (!TextUtils.isEmpty(fullNameED)) {
                        // Name seems valid set text to normal...
                        txtNameError!!.setTextColor(this@NotifyMeFragment.resources.getColor(R.color.colorHint))
                        txtNameError!!.visibility = View.GONE
                    } else {
                        // Name not valid set text color to red
                        txtNameError!!.setTextColor(this@NotifyMeFragment.resources.getColor(R.color.colorRed2))
                        txtNameError!!.visibility =
                            View.VISIBLE
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            //listen on current hinted text in edittext for validation
            mEditTextMobileNo.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                // Clearing the text makes this listener run again with an empty string, which does
                // not start with 0, so the loop ends; for example, typing or pasting "0501" leaves
                // the field empty.
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    val newMobileText = charSequence.toString()
                    if (newMobileText.startsWith("0")) {
                        mEditTextMobileNo.setText("")
                    }
                }

                override fun afterTextChanged(s: Editable) {
                    // The country JSON is parsed again on every change rather than read from the
                    // field, and the number goes through removeLeadingZeroes before PhoneUtils
                    // checks it.
                    val fullNameED: String =
                        mEditTextFullName.text.toString()
                    val mobile: String =
                        StringUtils.removeLeadingZeroes(s.toString())
                    val userCountryInfo = userSharedPreferences!!.getCurrentCountryInfo()
                    val country: Country?
                    if (!TextUtils.isEmpty(userCountryInfo)) {
                        // convert json string to java Object using gson lib
                        val gson = Gson()
                        country = gson.fromJson(userCountryInfo, Country::class.java)
                    } else country = null
                    val error = PhoneUtils.phoneNumberValidationError(
                        country, mobile,
                        userSharedPreferences!!.isArabicMode
                    )
                    Helper.isValidEmailNew(fullNameED)
                    // An empty or null message from PhoneUtils counts as valid; only the label's
                    // colour and visibility change, not its text.
                    if (TextUtils.isEmpty(error)) {
                        txtPhoneError!!.setTextColor(
                            this@NotifyMeFragment.resources.getColor(R.color.colorHint)
                        )
                        txtPhoneError!!.visibility = View.GONE
                    } else {
                        txtPhoneError!!.setTextColor(
                            this@NotifyMeFragment.resources.getColor(
                                R.color.colorRed2
                            )
                        )
                        txtPhoneError!!.visibility =
                            View.VISIBLE
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    override fun onClick(v: View?) {
        try {
            // v!! throws on a null view; the catch below logs it and nothing is submitted.
            when (v!!.id) {
                R.id.button_notify_me -> {
                    val emailID: String = mEditTextEmail.text.toString()
                    val fullName: String = mEditTextFullName.text.toString()
                    val mobileNumber = mEditTextMobileNo.text.toString()
                    // On success, the link build starts before notifyMe, so the triggered flag is
                    // reset before the API call can finish and try to dismiss.
                    if (areValidEntries() == true) {
                        if (tempSlug == null) {
                            tempSlug = "na"
                        }
                        val selectedLanguageCode = tempSlug
                        val currentProfileLink =
                            "https://api.store.example/${userSharedPreferences!!.countryLanguageCode()}-${userSharedPreferences!!.countryCode()}/${Helper.getStoreKey(userSharedPreferences!!.getKeyGenderKey())}/$selectedLanguageCode"
                        dynamicLinkCreation()
                        (requireContext() as BaseActivity).notifyMe(
                            productid,
                            categoryid,
                            fullName,
                            emailID,
                            mobileNumber
                        )
                    } else {
                        // When validation fails, each check below sets its own label, so several
                        // errors can show at once; the phone is checked here only for being empty,
                        // and the format error comes from the watcher.
                        if (fullName.length == 0) {
                            txtNameError!!.setTextColor(this@NotifyMeFragment.resources.getColor(R.color.colorRed2))
                            txtNameError!!.visibility = View.VISIBLE
                        }
                        // A non-empty but malformed email shows the format error and hides the
                        // empty-field label; the next block does the reverse for an empty field.
                        if (emailID.length != 0 && !Helper.isValidEmailNew(emailID)) {
                            txtEmailError!!.setTextColor(this@NotifyMeFragment.resources.getColor(R.color.colorRed2))
                            txtEmailNotEntered!!.visibility = View.GONE
                            txtEmailError!!.visibility =
                                View.VISIBLE
                        }
                        if (emailID.length == 0) {
                            txtEmailNotEntered!!.setTextColor(
                                this@NotifyMeFragment.resources.getColor(
                                    R.color.colorRed2
                                )
                            )
                            txtEmailNotEntered!!.visibility =
                                View.VISIBLE
                            txtEmailError!!.visibility = View.GONE
                        }
                        if (mobileNumber.length == 0) {
                            txtPhoneError!!.setTextColor(this@NotifyMeFragment.resources.getColor(R.color.colorRed2))
                            txtPhoneError!!.visibility = View.VISIBLE
                        }
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Create dynlink for notify me and wait for callback
     */
    private fun dynamicLinkCreation() {
        try {
            // Reset before starting the link build, so onMessageEvent can set it again when the
            // link arrives.
            GlobalConfig.isNotifyMeEventTriggered = false
            val dynamicLinkCreation: DynamicLinkCreation =
                if (imageUrl != null && imageUrl!!.length > 0) {
                    DynamicLinkCreation(
                        requireActivity() as HomeActivity, "product_id", productid!!, imageUrl!!, null,
                        null, ""
                    )
                } else {
                    DynamicLinkCreation(
                        requireActivity() as HomeActivity, "product_id", productid!!, "", null,
                        null, ""
                    )
                }
            // Kotlin evaluates arguments left to right, so getPushGenderData fills pushGender
            // before getStoreValueData reads it.
            dynamicLinkCreation.createDynamicLinkForNotifyEvent(
                getPushGenderData(),
                getStoreValueData()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // All validations goods return true;
    private fun areValidEntries(): Boolean {
        // Checks run in this order and return at the first failure, for example name "A" with an
        // empty email returns false at the empty-email check.
        try {
            //Edit text views checks
            // Get the text from email edit text
            val emailID: String = mEditTextEmail.text.toString()
            val fullName: String = mEditTextFullName.text.toString()
            var mobileNumber = mEditTextMobileNo.text.toString()
            // Leading zeros are stripped the same way as in the mobile watcher, so submit-time and
            // live validation agree.
            mobileNumber = StringUtils.removeLeadingZeroes(mobileNumber)
            val isArabicMode = userSharedPreferences!!.isArabicMode
            val userCountryInfo = userSharedPreferences!!.getCurrentCountryInfo()
            val country: Country?
            if (!TextUtils.isEmpty(userCountryInfo)) {
                // convert json string to java Object using gson lib
                val gson = Gson()
                country = gson.fromJson(userCountryInfo, Country::class.java)
            } else country = null
            if (fullName.length == 0) {
                return false
            }
            if (emailID.length != 0 && !Helper.isValidEmailNew(emailID)) {
                return false
            }
            if (emailID.length == 0) {
                return false
            }
            // A non-empty message from PhoneUtils for this country and language mode marks the
            // number invalid; with no country JSON, null is passed as the country.
            if (!TextUtils.isEmpty(PhoneUtils.phoneNumberValidationError(country, mobileNumber, isArabicMode))) {
                return false
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Reads the gender key on the first call and returns the cached value afterwards; a null key
     * is read again on the next call.
     */
    fun getPushGenderData(): String? {
        if (pushGender == null){
            pushGender = userSharedPreferences!!.getKeyGenderKey();
        }
        return pushGender
    }

    fun getStoreValueData(): String? {
        // A fresh preferences instance is used here rather than the field, so this does not need
        // onViewCreated to have run.
        val prefs = UserSharedPreferences()
        // Without a cached gender key the stored gender is returned directly; otherwise the key is
        // looked up among the landing categories.
        if (pushGender == null) {
            return prefs.getKeyGender()
        } else {
            val jsonResp = prefs.getLandingBannerResonse()
            val landingResponse: LandingResponse?
            landingResponse = Gson().fromJson(jsonResp, LandingResponse::class.java)
            val storeVal: List<LandingCategory>? = landingResponse?.categories
            var categoryId = ""
            if (storeVal != null && storeVal.size > 0) {
                // Each matching category overwrites the result, so the last match wins; for
                // example, keys [a, b, b] with pushGender b give the id of the third entry, and no
                // match gives an empty string.
                for (i in 0 until storeVal.size) {
                    if (storeVal[i].key == pushGender) {
                        categoryId = storeVal[i].id ?: ""
                    }
                }
            }
            return categoryId
        }
    }
}
