/*
 * Runs a contact form screen with email, name, phone and comment fields that are checked on every
 * edit by text watchers and again when the submit button is tapped; only a fully valid form is
 * sent to the server. onCreate must bind every view before validateHintonFields and addCountryFlag
 * run, because the watchers and the flag code read those fields directly. The country parsed from
 * stored JSON in onCreate sets the phone length limit and the dialing-code text, while the
 * validation paths parse it again on each use. A submit first waits for ApiClient.validateToken,
 * then posts a ContactRequest through Retrofit and shows either a failure screen or an info
 * dialog. Two further buttons start a phone call behind a confirmation dialog or open an email
 * composer.
 */
package com.nornefen.cyvobex.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.internal.ContextUtils
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.event.MesssageEvent.ContactUsRefresh
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PhoneUtils
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.ContactRequest
import com.nornefen.cyvobex.model.ContactResponse
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.chat.ChatFeedbackBottomSheetFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles clicks for the submit, call and email views itself; the feedback-sheet callbacks near
 * the end of the class only start or stop the blocking loader.
 */
class Contactnew : BaseActivity(), View.OnClickListener,
    ChatFeedbackBottomSheetFragment.ItemClickListener {

    private var ups: UserSharedPreferences? = null
    /**
     * Request code passed to requestPermissions when asking for CALL_PHONE in callPermission.
     */
    private val CALL_CODE: Int = 3
    private val LOGIN_STATUS_CODE: Int = 1

    private var mToolbar: Toolbar? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    /**
     * These lateinit fields are assigned in onCreate; reading one before that throws
     * UninitializedPropertyAccessException, so the watchers, onClick and the response handler
     * depend on onCreate having got this far.
     */
    lateinit var mEditTextEmail: TextInputEditText
    lateinit var
            mEditTextFullName: TextInputEditText
    lateinit var mEditTextMobileNo: TextInputEditText
    lateinit var mEditComments: TextInputEditText
    /**
     * The error labels below can be read publicly but set only here; their visibility is switched
     * by the watchers, by the submit branch of onClick and by a successful response.
     */
    var txtEmailError: TextView? = null
        private set
    var txtNameError: TextView? = null
        private set
    var txtPhoneError: TextView? = null
        private set
    var txtCommentError: TextView? = null
        private set
    /**
     * Shown only when submit finds the email empty; the email watcher hides it again as soon as
     * any text is present.
     */
    var txtEmailNotEntered: TextView? = null
        private set
    private var mButtonRegister: Button? = null

    private var GetInTouchTitle: TextView? = null
    private var call: TextView? = null
    private var send: TextView? = null
    /**
     * A TextView despite its name; addCountryFlag writes the country's countryIsdCode into it.
     */
    private var imgFlag1: TextView? = null
    /**
     * Holds the latest response body; each response overwrites it, and it is null when the body
     * was absent.
     */
    var contactResponse: ContactResponse? = null
    /**
     * Set to this activity at construction; ContextUtils.getActivity turns it back into the
     * Activity needed for the permission and PendingIntent calls.
     */
    private val context: Context = this@Contactnew

    // galnotra
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    /**
     * Container handed to the chat helper in onCreate and shown again on each onResume.
     */
    private var ll_fab: View? = null

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        // All setup shares one try: an exception at any step skips every later step, leaving later
        // views unbound and listeners unset while the screen still shows.
        try {

            super.onCreate(savedInstanceState)
            // Runs before setContentView, so whatever it changes on the application context is
            // already in place when the layout inflates.
            ScreenUtils.changeForciblyLanguage(applicationContext)

            setContentView(R.layout.contactus_new)

            // Pairs with unregisteredBus in onDestroy and onBackPressed; between these calls
            // onMessageEvent can receive ContactUsRefresh events.
            registeredBus(this)

            ups = UserSharedPreferences()

            // The stored Arabic flag mirrors the whole window: RTL when set, LTR otherwise.
            if (userSharedPreferences!!.isArabicMode()) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }

            setWhiteStatusBarTheme()
            mToolbar = findViewById(R.id.toolbar)
            // Making this the support action bar leads to onCreateOptionsMenu, whose build()
            // dereferences the toolbar children found just below with !!, so they must be bound
            // first.
            setSupportActionBar(mToolbar)

            mTextviewToolbarTitle =
                mToolbar!!.findViewById<View>(R.id.textview_toolbar_title) as TextView?
            mImgviewToolbarTitle =
                mToolbar!!.findViewById<View>(R.id.imageview_toolbar_title) as ImageView?
            mImgviewToolbarBack =
                mToolbar!!.findViewById<View>(R.id.imageview_toolbar_back) as ImageView?

            mEditTextEmail = findViewById<View>(R.id.tie_email) as TextInputEditText
            mEditTextFullName = findViewById<View>(R.id.tie_full_name) as TextInputEditText
            mEditTextMobileNo = findViewById<View>(R.id.tie_phone) as TextInputEditText

            mEditComments = findViewById<View>(R.id.et_message) as TextInputEditText

            txtEmailNotEntered = findViewById<View>(R.id.txtEmailNotEntered) as TextView?

            txtEmailError = findViewById<View>(R.id.txtEmailError) as TextView?
            txtNameError = findViewById<View>(R.id.txtNameError) as TextView?
            txtPhoneError = findViewById<View>(R.id.txtPhoneError) as TextView?
            txtCommentError = findViewById<View>(R.id.txtCommentNotEntered) as TextView?

            GetInTouchTitle = findViewById<View>(R.id.tv_create_cyvobex_account) as TextView?


            GetInTouchTitle!!.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)

            mEditTextEmail.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            mEditTextFullName.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            mEditTextMobileNo.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)

            mEditComments.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)

            txtEmailNotEntered!!.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)

            txtEmailError!!.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            txtNameError!!.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            txtPhoneError!!.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            txtCommentError!!.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)

            mButtonRegister = findViewById<View>(R.id.button_register) as Button?
            mButtonRegister!!.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)

            imgFlag1 = findViewById<View>(R.id.imgFlag) as TextView?

            send = findViewById<View>(R.id.sendemail) as TextView?
            call = findViewById<View>(R.id.call) as TextView?

            mButtonRegister!!.setOnClickListener(this)
            send!!.setOnClickListener(this)
            send!!.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            call!!.setOnClickListener(this)
            call!!.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)


            // A JsonSyntaxException here is caught only by the outer try, which then skips the
            // remaining setup; an empty string leaves country null.
            val strCC = userSharedPreferences!!.getCurrentCountryInfo()

            val gson = Gson()
            if (!TextUtils.isEmpty(strCC)) {
                country = gson.fromJson(strCC, Country::class.java)
            }

            // Applies only when a country is known; mobileDigit!! throws if that field is missing,
            // and the outer catch then ends setup.
            country?.let {
                mEditTextMobileNo.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(PhoneUtils.getFieldMaxLength(it.mobileDigit!!)))
                )
            }

            // Calling setText("") inside onTextChanged fires the watchers again with empty text,
            // which does not start with "0", so the clearing stops after one round; typing "0" or
            // pasting "0551" both leave the field empty.
            mEditTextMobileNo.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // a leading zero clears the whole number
                    val str = s.toString()
                    if (str.startsWith("0")) {
                        mEditTextMobileNo.setText("")
                    }
                }

                override fun afterTextChanged(s: Editable) {
                    // do nothing
                }
            })

            // Relies on country having been parsed just above.
            addCountryFlag()

            // Watchers attached here do not fire for text already present, so no error label
            // changes until the user first edits a field.
            validateHintonFields()
            // If chat setup fails, galnotraFloatingChatHelper stays null, and onResume's call then
            // throws inside its own try.
            try{
                galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                ll_fab = findViewById(R.id.ll_fab)
                galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab,applicationContext,this)
            }catch (e:Exception){
                e.printStackTrace()
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onResume() {
        super.onResume()
        try{
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    @SuppressLint("RestrictedApi")
    override fun onClick(view: View?) {
        try {
            // A null view throws here and is swallowed by the catch, so the click does nothing.
            val id = view!!.id

            if (id == R.id.button_register) {
                // Raw texts are read before validation so the else branch can check each one for
                // emptiness.
                val email = mEditTextEmail.getText().toString()
                val name = mEditTextFullName.getText().toString()
                val phone = mEditTextMobileNo.getText().toString()
                val comments = mEditComments.getText().toString()

                // areValidEntries checks name, email and phone only, so an empty comment does not
                // block submission.
                if (this.areValidEntries()) {

                    val mName = name
                    val mEmail = email
                    val mPhone = phone
                    val mComments = comments

                    // The same zero-stripping areValidEntries applies before checking the phone,
                    // so the number sent matches the one that was validated.
                    val mPhonenumber = StringUtils.removeLeadingZeroes(mPhone)
                    val mlang = this.mLangCode
                    sendquiery(mName, mEmail, mComments, mPhonenumber, mlang)

                } else {

                    // Runs after areValidEntries has already returned false; with an empty name,
                    // areValidEntries set txtNameError INVISIBLE, and this line turns it VISIBLE
                    // again.
                    if (name.length == 0) {
                        txtNameError!!.setTextColor(resources.getColor(R.color.colorRed2))
                        txtNameError!!.visibility = View.VISIBLE

                    }
                    if (comments.length == 0) {
                        txtCommentError!!.setTextColor(resources.getColor(R.color.colorRed2))
                        txtCommentError!!.visibility = View.VISIBLE
                    }
                    // A non-empty but malformed email shows the format error and hides the
                    // not-entered label, so at most one email label is visible.
                    if (email.length != 0) {
                        if (!Helper.isValidEmailNew(email)) {
                            txtEmailError!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtEmailNotEntered!!.setVisibility(View.GONE)
                            txtEmailError!!.visibility = View.VISIBLE

                        }
                    }

                    // An empty email shows the not-entered label and hides the format error, the
                    // reverse of the case above.
                    if (email.length == 0) {
                        txtEmailNotEntered!!.setTextColor(resources.getColor(R.color.colorRed2))
                        txtEmailNotEntered!!.visibility = View.VISIBLE
                        txtEmailError!!.setVisibility(View.GONE)

                    }
                    // Only emptiness is checked here; a non-empty phone that fails the country
                    // rule was already flagged red by areValidEntries.
                    if (phone.length == 0) {
                        txtPhoneError!!.setTextColor(resources.getColor(R.color.colorRed2))
                        txtPhoneError!!.visibility = View.VISIBLE
                    }
                }
            } else if (id == R.id.call) {


                // A title-less confirmation dialog: cancel only dismisses it, while continue tries
                // to place the call and then dismisses.
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.custome_alert)

                val cancel = dialog.findViewById<Button>(R.id.btn_cancel)
                val continuebtn = dialog.findViewById<Button>(R.id.btn_call)

                cancel.setOnClickListener { dialog.dismiss() }

                continuebtn.setOnClickListener{
                    try{
                        val intenta = Intent(Intent.ACTION_CALL)
                        intenta.data = Uri.parse("tel:+15555550100")

                        // On a device without telephony nothing happens apart from the dismiss
                        // below.
                        val pm = ContextUtils.getActivity(context)!!.packageManager
                        if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {


                            // Without CALL_PHONE this tap only requests the permission and places
                            // no call; a later tap after the grant takes the else branch.
                            if (ContextCompat.checkSelfPermission(
                                    ContextUtils.getActivity(context)!!,
                                    Manifest.permission.CALL_PHONE
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                callPermission()
                            } else {
                                // Starts ACTION_CALL through an immutable PendingIntent with
                                // request code 101; FLAG_UPDATE_CURRENT refreshes any existing
                                // PendingIntent that matches it.
                                PendingIntent.getActivity(
                                    ContextUtils.getActivity(context),
                                    101, intenta,
                                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                ).send()
                            }
                        }
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    // Runs whether the call started, a permission was requested or an exception
                    // was caught.
                    dialog.dismiss()
                }

                val window = dialog.window
                // A transparent window background leaves only the custom layout's own drawing
                // visible.
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


                dialog.show()

            } else if (id == R.id.sendemail) {
                // Builds a plain-text send intent with one recipient and an empty subject and
                // body, and launches it through a PendingIntent that uses the same request code
                // and flags as the call.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@shop.example"))
                intent.putExtra(Intent.EXTRA_SUBJECT, "")
                intent.putExtra(Intent.EXTRA_TEXT, "")

                PendingIntent.getActivity(
                    ContextUtils.getActivity(context), 101,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                ).send()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Validates the token, then submits the contact form
    private fun sendquiery(
        mName: String,
        mEmail: String,
        mComments: String,
        mPhonenumber: String,
        mlang: String
    ) {
        // Paired with stopLoading in both Retrofit callbacks below.
        startLoadingBlockUI()
        // The request is built inside this lambda, so it goes out only once validateToken invokes
        // it; the remaining arguments are passed through as shown.
        ApiClient.validateToken(
            { isV2: Boolean ->
                try {
                    val apiService = ApiClient.getV2Client(
                        mCountryCode, null, false
                    ).create(
                        ApiInterface::class.java
                    )

                    val responseCall = apiService.contactus(
                        ContactRequest(mName, mEmail, mComments, mPhonenumber, mlang)
                    )
                    // enqueue runs the call asynchronously; Retrofit on Android delivers these
                    // callbacks on the main thread, so they can touch views directly.
                    responseCall.enqueue(object : Callback<ContactResponse?> {
                        override fun onResponse(
                            call: Call<ContactResponse?>,
                            response: Response<ContactResponse?>
                        ) {
                            try {
                                // Retrofit returns a null body for a non-2xx reply or an empty
                                // body.
                                contactResponse = response.body()

                                if (contactResponse != null) {
                                    // The status must contain "Success", with that case; clearing
                                    // the fields fires their watchers with empty text, which can
                                    // show error labels, so the labels are hidden only after every
                                    // setText.
                                    if (contactResponse!!.status != null && contactResponse!!.status!!.contains(
                                            "Success"
                                        )
                                    ) {
                                        mEditTextEmail.setText("")
                                        mEditTextMobileNo.setText("")
                                        mEditComments.setText("")
                                        mEditTextFullName.setText("")
                                        txtNameError!!.visibility = View.INVISIBLE
                                        txtPhoneError!!.visibility = View.INVISIBLE
                                        txtCommentError!!.visibility = View.INVISIBLE
                                        txtEmailError!!.visibility = View.INVISIBLE


                                    }
                                }
                                // The loader stops before either the failure screen or the dialog
                                // appears.
                                stopLoading()
                                // A missing body is reported as a Throwable whose message is "HTTP
                                // " plus the status code, for example "HTTP 500".
                                if (contactResponse == null) {
                                    showFailureActivity(
                                        this@Contactnew, Throwable("HTTP " + response.code()),
                                        InternetOrApiFailureActivity.CONTACT_US
                                    )
                                    return
                                }
                                // Any non-null body reaches this dialog, whether or not its status
                                // contained "Success", with the server's message and status.
                                showInfoDialog(contactResponse!!.message, contactResponse!!.status)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                        // Covers network errors and responses that could not be converted; both
                        // lead to the same failure screen as a missing body.
                        override fun onFailure(call: Call<ContactResponse?>, t: Throwable) {
                            stopLoading()

                            val act: BaseActivity = this@Contactnew
                            showFailureActivity(
                                act, t,
                                InternetOrApiFailureActivity.CONTACT_US
                            )
                        }
                    }
                    )


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, false,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, applicationContext),
            false, applicationContext

        )


    }

    //*********************************************************************************************REAL-TIME_VALIATION
    private fun validateHintonFields() {
        try {
            val email = mEditTextEmail.getText().toString()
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

                    override fun afterTextChanged(s: Editable?) {

                        val emailValitiation = s.toString()

                        // Deleting all text also fails this check, so the format error reappears
                        // on an emptied field.
                        if (Helper.isValidEmailNew(emailValitiation)) {
                            txtEmailError!!.setTextColor(resources.getColor(R.color.colorHint))
                            txtEmailError!!.visibility = View.GONE
                        } else {
                            txtEmailError!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtEmailError!!.visibility = View.VISIBLE
                        }
                        // Only hides the not-entered label; submit is what shows it.
                        if (emailValitiation.length != 0) {
                            txtEmailNotEntered!!.setVisibility(View.GONE)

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
                        val username = s.toString()
                        // Any non-empty name clears the error, while an emptied field shows it
                        // again.
                        if (!TextUtils.isEmpty(username)) {
                            txtNameError!!.setTextColor(resources.getColor(R.color.colorHint))
                            txtNameError!!.visibility = View.GONE
                        } else {
                            txtNameError!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtNameError!!.visibility = View.VISIBLE
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val mobile = mEditTextMobileNo.getText().toString()
            try {
                mEditTextMobileNo.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                    // Parses the stored country again on every keystroke, so a changed country
                    // setting applies to the next edit.
                    override fun afterTextChanged(s: Editable?) {
                        val username = mEditTextFullName.text.toString()

                        val usermobile = StringUtils.removeLeadingZeroes(s.toString())

                        val isArabic = userSharedPreferences!!.isArabicMode()

                        val strCC = userSharedPreferences!!.getCurrentCountryInfo()
                        var country: Country? = null
                        val gson = Gson()
                        if (!TextUtils.isEmpty(strCC)) {
                            country = gson.fromJson(strCC, Country::class.java)
                        }

                        // An empty message from PhoneUtils means the stripped number passes the
                        // country rule; anything else shows the phone error.
                        val validationErrosMsg = PhoneUtils.phoneNumberValidationError(
                            country,
                            usermobile,
                            isArabic
                        )
                        val emailValitiation = Helper.isValidEmailNew(username)

                        if (TextUtils.isEmpty(validationErrosMsg)) {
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

            try {
                mEditComments.addTextChangedListener(object : TextWatcher {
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
                        val comments = s.toString()
                        // Same rule as the name field: any text clears the error.
                        if (!TextUtils.isEmpty(comments)) {
                            txtCommentError!!.setTextColor(resources.getColor(R.color.colorHint))
                            txtCommentError!!.visibility = View.GONE
                        } else {
                            txtCommentError!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtCommentError!!.visibility = View.VISIBLE
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Checks in order name, empty email, email format, then phone, and returns false at the first
     * failure; only the phone failure sets its own label, and any exception also yields false.
     */
    private fun areValidEntries(): Boolean {
        try {


            val email = mEditTextEmail.getText().toString()
            val name = mEditTextFullName.getText().toString()
            val phone = StringUtils.removeLeadingZeroes(mEditTextMobileNo.getText().toString())

            val isArabic = userSharedPreferences!!.isArabicMode()


            val strCC = userSharedPreferences!!.getCurrentCountryInfo()

            var country: Country? = null

            val gson = Gson()


            if (!TextUtils.isEmpty(strCC)) {
                try {
                    // A local catch here means malformed JSON leaves country null instead of
                    // failing the whole check.
                    country = gson.fromJson(strCC, Country::class.java)
                } catch (e: JsonSyntaxException) {
                    // Malformed country info leaves no digit rule, as when none is stored.
                    e.printStackTrace()
                }
            }

            if (name.length == 0) {

                // Hidden here, but onClick's else branch shows it again right after this returns
                // false.
                txtNameError!!.visibility = View.INVISIBLE
                return false
            }

            if (email.length == 0) {
                return false
            }

            if (email.length != 0 && !Helper.isValidEmailNew(email)) {
                return false
            }

            // The phone is checked after leading zeroes are stripped, with country possibly null
            // when no valid info is stored.
            val validationErrosMsg = PhoneUtils.phoneNumberValidationError(
                country,
                phone,
                isArabic
            )
            if (!TextUtils.isEmpty(validationErrosMsg)) {
                txtPhoneError!!.setTextColor(resources.getColor(R.color.colorRed2))
                txtPhoneError!!.visibility = View.VISIBLE
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Requests CALL_PHONE under CALL_CODE for the activity behind the stored context.
     */
    @SuppressLint("RestrictedApi")
    private fun callPermission() {
        try {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    ContextUtils.getActivity(context)!!,
                    Manifest.permission.CALL_PHONE
                )
            ) {

            }

            ActivityCompat.requestPermissions(
                ContextUtils.getActivity(context)!!,
                arrayOf(
                    Manifest.permission.CALL_PHONE
                ), CALL_CODE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread only while this activity is registered with the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(events: ContactUsRefresh?) {
        try {
            if (events != null) {
                if (events.isToContactUsRefreshUI) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        unregisteredBus(this)
        super.onDestroy()
    }

    /**
     * Needs the toolbar views bound in onCreate; the toolbar passed to setToolbar is read back
     * through the base property, and the visibility and back-button setup is skipped when it is
     * null.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        ToolbarManager.prepareToolBar(menuInflater, menu)
        setToolbar(build(menu))
        val toolbar = toolbar
        if (toolbar != null) {
            updateToolbar(toolbar)
            backIconItemListner(toolbar)
        }
        return true
    }


    /**
     * Each !! throws if onCreate stopped before binding the toolbar views.
     */
    fun build(menu: Menu): FragmentToolbar {
        val toolbar = FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
        return toolbar
    }


    /**
     * Hides the bag, search, wishlist and share items and shows the back icon; INVISIBLE keeps the
     * logo's space, and the title shows the contact_us string.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.logoVisibility(View.INVISIBLE)
        toolbar.toolbarTitle(rs(R.string.contact_us), View.VISIBLE, false)
    }

    /**
     * The toolbar's back icon takes the same path as the system back button.
     */
    fun backIconItemListner(toolbar: FragmentToolbar) {
        toolbar.actionBack!!.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * onDestroy later calls unregisteredBus again, so on this path it runs twice.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        unregisteredBus(this)
        finish()
    }

    companion object {}

    /**
     * The three feedback-sheet callbacks map only to the loader: start on sending, stop on success
     * or failure.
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
     * Set in onCreate from the stored country JSON and left null when none is stored; it drives
     * the phone length filter and addCountryFlag.
     */
    private var country: Country? = null

    /**
     * A null country makes country!! throw, which the catch swallows, so the label keeps its
     * layout text.
     */
    private fun addCountryFlag() {
        try {

            if (imgFlag1 != null) {
                imgFlag1!!.setText(country!!.countryIsdCode)
            }

            // Logs the TextView's own toString at error level, not the code written into it.
            Log.e("countrycode ", imgFlag1!!.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
