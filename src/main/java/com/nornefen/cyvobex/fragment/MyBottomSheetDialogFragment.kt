/*
 * A bottom sheet that takes an email address, asks the server to send a forgotten-password email,
 * and then shows a success or error alert. onCreateView inflates the layout, reads the "Flag" and
 * "Tab" arguments and binds the views. onViewCreated sizes the sheet, sets the text direction,
 * routes every click to onClick and hides error labels as the user types. A tap on the login
 * button validates the address and calls Api(), which blocks the host's UI, waits for token
 * validation, then enqueues the request. The flag x decides which host activity types the code
 * casts to throughout, and the response leads to showAlert, whose OK button ends up closing the
 * sheet.
 */
package com.nornefen.cyvobex.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.FacebookSdk
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.ForgotPasswordResponse
import com.nornefen.cyvobex.reporting.insider.model.ChangePasswordMapper
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.account.AccountInformationActivity
import com.nornefen.cyvobex.ui.base.BaseActivity.OnAlertListener
import com.nornefen.cyvobex.ui.home.HomeActivity

import org.json.JSONObject
import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyBottomSheetDialogFragment : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Inflated layout; null until onCreateView runs. changeTypeFont looks up views through it, so
     * it must not be called before then.
     */
    private var root: ViewGroup? = null
    /**
     * Read by onClick for validation, by Api() for the request, and again in each success path for
     * the analytics payloads; only this class assigns it.
     */
    var mEditTextEmail: EditText? = null
        private set
    private var mContext: Context? = null
    private var mNextButton: Button? = null
    private var mCloseButton: Button? = null
    private var DonotHaveAccount: TextView? = null
    private var ups: UserSharedPreferences? = null
    private var bundle = Bundle()
    /**
     * Taken from the "Flag" argument. true routes casts to TabActivityLoginSignup or HomeActivity,
     * false to AccountInformationActivity; stays true when no arguments are set.
     */
    private var x = true
    /**
     * Taken from the "Tab" argument; becomes null if arguments exist without that key.
     */
    private var tab: String? = "1"
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null
    private var linear_layout_bottom_sheet: LinearLayout? = null
    /**
     * Set once when the view is built and passed as the start time to every tagScreenToFB call.
     */
    var start_time: Long? = null
    private var currentScreen = ""

    @SuppressLint("ResourceType", "CutPasteId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Is null if the fragment is not attached.
        mContext = activity
        ups = UserSharedPreferences()
        // Inflated without a parent, so the container supplies the root's layout params. The inner
        // linear_layout_bottom_sheet keeps the params from XML, and onViewCreated resizes it.
        root = inflater.inflate(R.layout.activity_forgot_password, null) as ViewGroup
        val bundle = arguments
        // With no arguments, x stays true and tab stays "1".
        if (bundle != null) {
            // Bundle.getBoolean returns false for a missing key. An arguments bundle without
            // "Flag" therefore selects the AccountInformationActivity path.
            x = bundle.getBoolean("Flag")
            tab = bundle.getString("Tab")
        }
        // Each lookup assumes the layout has that id. A missing view makes the non-null cast
        // throw, and the sheet then fails to open.
        txtEmailError =
            root!!.findViewById<View>(R.id.txtEmailError) as TextView
        mEditTextEmail =
            root!!.findViewById<View>(R.id.edtEmail) as EditText
        mNextButton =
            root!!.findViewById<View>(R.id.btnLogin) as Button
        DonotHaveAccount =
            root!!.findViewById<View>(R.id.DonotAccount2) as TextView
        txtEmailNotEntered =
            root!!.findViewById<View>(R.id.txtEmailNotEntered) as TextView
        mCloseButton =
            root!!.findViewById<View>(R.id.btnClose) as Button
        linear_layout_bottom_sheet =
            root!!.findViewById<View>(R.id.linear_layout_bottom_sheet) as LinearLayout
        // Taken here rather than on send, so analytics time runs from sheet creation.
        start_time = TimeUtil.getCurrentTime()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ups is set in onCreateView, which runs first, so the !! holds. The dialog already exists
        // here because onCreateDialog runs before the view is created.
        if(ups!!.isArabicMode){
            dialog?.window?.decorView?.setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
        }else{
            dialog?.window?.decorView?.setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
        }
        val displayMetrics = requireContext().resources.displayMetrics
        // Sets the sheet to the screen height divided by 1.17, truncated. For example, 2340 px
        // gives 2000 px, and 1920 px gives 1641.02, which becomes 1641.
        val screenHeight = (displayMetrics.heightPixels / 1.17).toInt()
        val layoutParams: ViewGroup.LayoutParams = linear_layout_bottom_sheet!!.layoutParams
        layoutParams.height = screenHeight
        linear_layout_bottom_sheet!!.layoutParams = layoutParams
        // Every clickable view shares one listener, and onClick tells them apart by view id.
        DonotHaveAccount!!.setOnClickListener(this)
        txtEmailNotEntered!!.setOnClickListener(this)
        txtEmailError!!.setOnClickListener(this)
        mNextButton!!.setOnClickListener(this)
        mCloseButton!!.setOnClickListener(this)
        // Runs after the fields are bound, because its safe calls would silently skip any view
        // still null.
        changeTypeFont()
        mEditTextEmail!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Only hides labels and never shows them; onClick does the showing. For example,
            // typing one character hides the "not entered" label, but the format error stays until
            // Helper.isValidEmail accepts the text.
            override fun afterTextChanged(s: Editable) {
                val email = mEditTextEmail!!.text.toString()
                if (email.length != 0) {
                    txtEmailNotEntered!!.visibility = View.GONE
                }
                if (Helper.isValidEmail(email)) {
                    txtEmailError!!.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Applies one typeface from the shared Helper to the title, links, field, buttons and labels.
     * All calls share one try, so an exception at one view leaves every later view with its
     * default font and is only printed.
     */
    private fun changeTypeFont() {
        try {
            root!!.findViewById<TextView>(R.id.DonotAccount2)
                .setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            root!!.findViewById<TextView>(R.id.DonotAccount)
                .setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            root!!.findViewById<TextView>(R.id.ForgotPasswordTitle)
                .setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            mEditTextEmail?.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            mCloseButton?.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            txtEmailError?.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            mNextButton?.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            txtEmailNotEntered?.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The dialog's type is checked before its behavior is touched, so a theme that yields a plain
     * Dialog skips the sizing.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {

            // This block is to maximize the bottom sheet.
            dialog.getBehavior().setSkipCollapsed(true);
            // setPeekHeight takes raw pixels, so this height does not scale with screen density.
            // Together with setSkipCollapsed, a downward drag hides the sheet instead of stopping
            // at a collapsed state.
            dialog.getBehavior().setPeekHeight(1950);
        }
        return dialog
    }

    /**
     * DialogFragment uses this style resource when super.onCreateDialog builds the dialog.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogThemeNew
    }

    /**
     * Builds a separate plain Dialog over the sheet. The activity argument, not the fragment's
     * own, decides the OK routing. Every caller passes the fragment's current activity.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    fun showAlert(
        activity: Activity?, message: String?,
        alertType: String, listener: OnAlertListener?
    ) {
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.info_dialog)
            val msg = dialog.findViewById<TextView>(R.id.infomsg)
            val btnSubmit = dialog.findViewById<Button>(R.id.btnOK)
            val ivPopupImg = dialog.findViewById<ImageView>(R.id.popupImg)
            // Any other alertType keeps the image and button background defined in info_dialog.
            when (alertType) {
                "error_alert" -> {
                    ivPopupImg.setImageResource(R.drawable.ic_server_error)
                    btnSubmit.setBackgroundResource(R.color.black_color)
                }
                "info_alert" -> {
                    ivPopupImg.setImageResource(R.drawable.info_icx)
                    btnSubmit.setBackgroundResource(R.drawable.apply_btn_background_new)
                }
                "success_alert" -> {
                    ivPopupImg.setImageResource(R.drawable.success_ico)
                    btnSubmit.setBackgroundResource(R.drawable.apply_btn_background_new)
                }
            }
            msg.text = message
            // The alert closes first. With x true, a HomeActivity caller gets the sheet dismissed
            // directly and the listener is skipped. Any other caller is cast to
            // TabActivityLoginSignup and the listener receives its "ok" string. With x false, the
            // cast is to AccountInformationActivity. Exceptions here are caught without logging.
            btnSubmit.setOnClickListener {
                dialog.dismiss()
                try {
                    if (x) {
                        if (activity is HomeActivity) {
                            dismiss()
                        } else {
                            listener?.callback((activity as TabActivityLoginSignup).rs(R.string.ok))
                        }
                    } else {
                        listener?.callback((activity as AccountInformationActivity).rs(R.string.ok))
                    }
                } catch (e: Exception) {
                }
            }
            // The window background is made transparent, so only the inflated layout draws around
            // the message.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Any exception while building or showing the alert is printed, and no alert appears.
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles every click registered in onViewCreated. Exceptions from any branch are printed and
     * the sheet stays as it is.
     */
    override fun onClick(v: View) {
        var email = ""
        try {
            when (v.id) {
                R.id.add_new_address_close -> {
                    onOKButtonClicked()
                }

                R.id.btnClose -> {
                    dismiss()
                }

                // With x false, the signup screen starts as a new activity with "Tab" set to true.
                // With x true, a GoToSignup event goes on the default EventBus for its
                // subscribers, and the sheet closes.
                R.id.DonotAccount2 -> {
                    if (!x) {
                        val gotoSignup =
                            Intent(FacebookSdk.getApplicationContext(), TabActivityLoginSignup::class.java)
                        gotoSignup.putExtra("Tab", true)
                        startActivity(gotoSignup)
                    } else {
                        val ev = MesssageEvent.GoToSignup()
                        ev.goToSignup = true
                        EventBus.getDefault().post(ev)
                        dismiss()
                    }
                }

                // The three checks are exclusive. An empty field shows only the "not entered"
                // label. A non-empty address that Helper.isValidEmail rejects shows only the
                // format error. An accepted address hides neither label and calls Api().
                R.id.btnLogin -> {
                    email = mEditTextEmail!!.text.toString()
                    if (email.length != 0 && !Helper.isValidEmail(email)) {
                        txtEmailError!!.setTextColor(
                            FacebookSdk.getApplicationContext()
                                .resources.getColor(R.color.colorRed2)
                        )
                        txtEmailNotEntered!!.visibility = View.GONE
                        txtEmailError!!.visibility = View.VISIBLE
                    }
                    if (email.length == 0) {
                        txtEmailNotEntered!!.setTextColor(resources.getColor(R.color.colorRed2))
                        txtEmailNotEntered!!.visibility = View.VISIBLE
                        txtEmailError!!.visibility = View.GONE
                    }
                    if (email.length != 0 && Helper.isValidEmail(email)) {
                        Api()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both steps share one try. An exception from the floating-chat call skips the screen-name
     * post, and a host other than AccountInformationActivity fails the cast; both are only
     * printed.
     */
    override fun onResume() {
        super.onResume()
        try {
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
            (activity as AccountInformationActivity).postScreenNameToAnalytics("Forgot Password")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used as the OnAlertListener action in every Api() alert, so closing an alert dismisses the
     * sheet for every host type.
     */
    protected fun onOKButtonClicked() {
        dismiss()
    }

    /**
     * Assumes onClick has already accepted the address. The text is read once here for the
     * request, while the analytics calls read the field again later.
     */
    fun Api() {
        val email = mEditTextEmail!!.text.toString()
        // Stays empty and is passed as the last argument to every tagScreenToFB call.
        val customEventParams: MutableMap<String, HashMap<String, Any>> = LinkedHashMap()
        // Starts the blocking loader on the host that matches x. An unmatched host type gets no
        // loader.
        if (x) {
            if (activity is TabActivityLoginSignup) {
                (activity as TabActivityLoginSignup?)!!.startLoadingBlockUI()
            } else if (activity is HomeActivity) {
                (activity as HomeActivity?)!!.startLoadingBlockUI()
            }
        } else if (activity is AccountInformationActivity) {
            (activity as AccountInformationActivity?)!!.startLoadingBlockUI()
        }
        // The request is built only inside this callback, after ApiClient.validateToken invokes
        // it, and the callback's argument is ignored. The later arguments include two preference
        // values decrypted with Helper.ENC_KEY_1 and Helper.ENC_KEY_2.
        ApiClient.validateToken({ _ ->
                if (x) {
                    // Any host other than TabActivityLoginSignup is cast as HomeActivity for the
                    // language and country codes.
                    val lc: String?
                    var cc: String?
                    if (activity is TabActivityLoginSignup) {
                        lc = (activity as TabActivityLoginSignup?)!!.mLangCode
                        cc = (activity as TabActivityLoginSignup?)!!.mCountryCode
                    } else {
                        lc = (activity as HomeActivity?)!!.mLangCode
                        cc = (activity as HomeActivity?)!!.mCountryCode
                    }
                    // A client is built for each request from the host's country code.
                    val apiService: ApiInterface =
                        ApiClient.getV2Client(cc, null, false)
                            .create(ApiInterface::class.java)
                    val call = apiService.getForgotPassword(email.trim { it <= ' ' }, lc)
                    call.enqueue(object : Callback<ForgotPasswordResponse?> {
                        override fun onResponse(
                            call: Call<ForgotPasswordResponse?>,
                            response: Response<ForgotPasswordResponse?>
                        ) {
                            // Loading stops before the status check, so the loader ends on both
                            // success and error.
                            if (activity is TabActivityLoginSignup) {
                                (activity as TabActivityLoginSignup?)!!.stopLoading()
                            } else if (activity is HomeActivity) {
                                (activity as HomeActivity?)!!.stopLoading()
                            }
                            // Only status 200 counts as success. A 204 passes isSuccessful but
                            // falls to the else branch, where its error body is null. The
                            // resulting exception is caught, and the alert shows
                            // response.message().
                            if (response.isSuccessful() && response.code() == 200) {
                                val forgotPasswordResponse = response.body()
                                // A 200 with no body shows no alert, and the sheet stays open with
                                // the loader stopped.
                                if (forgotPasswordResponse != null) {
                                    // Analytics run only for AccountInformationActivity or
                                    // TabActivityLoginSignup hosts: a screen tag, an account click
                                    // event and a change-password model. A HomeActivity host
                                    // records none of them.
                                    if (activity is AccountInformationActivity) {
                                        (activity as AccountInformationActivity?)!!
                                            .tagScreenToFB(
                                                "Forgot Password", (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGenderKey(), (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGender(), start_time, "na", null, "", "", "", "", customEventParams
                                            )

                                            (activity as AccountInformationActivity).analyticsHandler.firebaseBTQAnalytics?.AccountClickEvent(
                                             "",
                                            mEditTextEmail!!.text.toString(),
                                            (activity as AccountInformationActivity?)!!
                                                .getUserSharedPreferences().getKeyGender(),
                                            "Forgot Password", (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGenderKey(), "forget_password"
                                        )

                                        // >>>> Insider report
                                        val changePasswordModel = ChangePasswordMapper.mapToChangePasswordModel(
                                            "",
                                            mEditTextEmail!!.text.toString(),
                                            (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGender(),
                                            "Forgot Password",
                                            (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGenderKey(),
                                            "forgot_password"
                                        )
                                        (activity as AccountInformationActivity).analyticsHandler.insiderAnalytics?.trackChangePasswordEvent(changePasswordModel)
                                        // <<<< Insider report

                                    } else if (activity is TabActivityLoginSignup) {
                                        (activity as TabActivityLoginSignup?)!!
                                            .tagScreenToFB(
                                                "Forgot Password", (activity as TabActivityLoginSignup?)!!.getUserSharedPreferences()
                                                    .getKeyGenderKey(), (activity as TabActivityLoginSignup?)!!.getUserSharedPreferences().getKeyGender(),
                                                start_time, "na", null, "", "", "", "",
                                                customEventParams
                                            )

                                            (activity as TabActivityLoginSignup).analyticsHandler.firebaseBTQAnalytics?.AccountClickEvent(
                                             "",
                                            mEditTextEmail!!.text.toString(),
                                            (activity as TabActivityLoginSignup?)!!
                                                .getUserSharedPreferences().getKeyGender(),
                                            "Forgot Password", (activity as TabActivityLoginSignup?)!!.getUserSharedPreferences().getKeyGenderKey(), "forget_password"
                                        )

                                        // >>>> Insider report
                                        val changePasswordModel = ChangePasswordMapper.mapToChangePasswordModel(
                                            "",
                                            mEditTextEmail!!.text.toString(),
                                            (activity as TabActivityLoginSignup?)!!.getUserSharedPreferences().getKeyGender(),
                                            "Forgot Password",
                                            (activity as TabActivityLoginSignup?)!!.getUserSharedPreferences().getKeyGenderKey(),
                                            "forgot_password"
                                        )
                                        (activity as TabActivityLoginSignup).analyticsHandler.insiderAnalytics?.trackChangePasswordEvent(changePasswordModel)
                                        // <<<< Insider report

                                    }
                                    // Here the alert follows the analytics. Its OK button ends
                                    // with the sheet dismissed.
                                    showAlert(
                                        activity, forgotPasswordResponse.message,
                                        "success_alert",
                                        OnAlertListener { buttonTitle ->
                                            onOKButtonClicked()
                                        })
                                }
                            } else {
                                // The error body should be JSON with a "message" key. A non-JSON
                                // body or a missing key throws into the catch, and the alert shows
                                // the HTTP status message.
                                var message = ""
                                try {
                                    val eBody = response.errorBody()
                                    val jObjError = JSONObject(eBody!!.string())
                                    if (jObjError.getString("message") != null) {
                                        message = jObjError.getString("message")
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    message = response.message()
                                }
                                showAlert(
                                    activity, message, "error_alert",
                                    OnAlertListener { buttonTitle -> onOKButtonClicked() })
                            }
                        }

                        // For a transport failure, a HomeActivity host only stops loading. Any
                        // other host is cast to TabActivityLoginSignup, which stops loading and
                        // gets the Throwable through onWSFailure. Exceptions, such as after
                        // detachment, are dropped.
                        override fun onFailure(call: Call<ForgotPasswordResponse?>, t: Throwable) {
                            try {
                                if (activity is HomeActivity) {
                                    (activity as HomeActivity?)!!.stopLoading()
                                } else {
                                    (activity as TabActivityLoginSignup?)!!.stopLoading()
                                    (activity as TabActivityLoginSignup?)!!.onWSFailure(t)
                                }
                            } catch (e: Exception) {
                            }
                        }
                    })
                } else {
                    // With x false, the host must be AccountInformationActivity, which supplies
                    // both the country code and the language code.
                    val apiService: ApiInterface =
                        ApiClient.getV2Client(
                            (activity as AccountInformationActivity).mCountryCode,
                            null, false
                        )
                            .create(ApiInterface::class.java)
                    val call = apiService.getForgotPassword(
                        email.trim { it <= ' ' },
                        (activity as AccountInformationActivity).mLangCode
                    )
                    // Captured when the request is enqueued, so stopLoading reaches this host even
                    // if the fragment detaches before the response.
                    val host = activity as AccountInformationActivity
                    call.enqueue(object : Callback<ForgotPasswordResponse?> {
                        override fun onResponse(
                            call: Call<ForgotPasswordResponse?>,
                            response: Response<ForgotPasswordResponse?>
                        ) {
                            host.stopLoading()
                            // Once loading has stopped, a detached fragment returns early, so no
                            // alert or analytics run against a null activity.
                            if (activity == null) return
                            if (response.isSuccessful() && response.code() == 200) {
                                val forgotPasswordResponse = response.body()
                                if (forgotPasswordResponse != null) {
                                    // Unlike the x-true branch, the alert is shown before the
                                    // analytics calls.
                                    showAlert(
                                        activity, forgotPasswordResponse.message,
                                        "success_alert",
                                        OnAlertListener { buttonTitle ->
                                            onOKButtonClicked()
                                        })
                                    (activity as AccountInformationActivity?)!!
                                        .tagScreenToFB(
                                            "Forgot Password", (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGenderKey(), (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGender(), start_time, "na", null, "", "", "", "", customEventParams
                                        )

                                        (activity as AccountInformationActivity).analyticsHandler.firebaseBTQAnalytics?.AccountClickEvent(
                                         "",
                                        mEditTextEmail!!.getText().toString(),
                                        (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGender(),
                                        "Forgot Password",
                                        (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGenderKey(), "forget_password"
                                    )

                                    // >>>> Insider report
                                    val changePasswordModel = ChangePasswordMapper.mapToChangePasswordModel(
                                        "",
                                        mEditTextEmail!!.text.toString(),
                                        (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGender(),
                                        "Forgot Password",
                                        (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGenderKey(),
                                        "forgot_password"
                                    )
                                    (activity as AccountInformationActivity).analyticsHandler.insiderAnalytics?.trackChangePasswordEvent(changePasswordModel)
                                    // <<<< Insider report

                                }
                            } else {
                                // Parses the error body the same way as the x-true branch: it uses
                                // the JSON "message" if present and falls back to the HTTP status
                                // message.
                                var message = ""
                                try {
                                    val eBody = response.errorBody()
                                    val jObjError = JSONObject(eBody!!.string())
                                    if (jObjError.getString("message") != null) {
                                        message = jObjError.getString("message")
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    message = response.message()
                                }
                                showAlert(
                                    activity, message, "error_alert",
                                    OnAlertListener { onOKButtonClicked() })
                            }
                        }

                        // Stops loading, passes the Throwable to onWSFailure and tags the screen,
                        // all within one try. If the fragment is detached, the first cast throws
                        // and none of the three steps run.
                        override fun onFailure(call: Call<ForgotPasswordResponse?>, t: Throwable) {
                            try {
                                (activity as AccountInformationActivity?)!!.stopLoading()
                                (activity as AccountInformationActivity?)!!.onWSFailure(t)
                                (activity as AccountInformationActivity?)!!.tagScreenToFB(
                                    "Forgot Password", (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGenderKey(), (activity as AccountInformationActivity?)!!.getUserSharedPreferences().getKeyGender(), start_time, "na", null, "", "", "", "", customEventParams
                                )
                            } catch (e: Exception) {
                            }
                        }
                    })
                }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, FacebookSdk.getApplicationContext()), Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_2, FacebookSdk.getApplicationContext()
        ), false, FacebookSdk.getApplicationContext()
        )
    }

    /**
     * Shown by onClick in red for a non-empty address that fails Helper.isValidEmail, and hidden
     * by the TextWatcher once the address passes. Assigned in onCreateView.
     */
    var txtEmailError: TextView? = null
        private set
    /**
     * Shown by onClick in red when the field is empty, and hidden by the TextWatcher once any text
     * is entered.
     */
    var txtEmailNotEntered: TextView? = null
        private set

    companion object
}
