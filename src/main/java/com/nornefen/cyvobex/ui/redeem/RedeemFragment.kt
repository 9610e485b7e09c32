/*
 * Shows a bottom sheet where the user enters a gift card code and redeems it as store credit.
 * onCreateView binds the views, reads an optional code from the arguments and requests banner
 * content from the server. That content sets the allowed code length, the terms text and the
 * header image. A text watcher asks the server to validate the code once its length matches the
 * configured length, and the redeem button sends the code with the user id. All three server calls
 * go through ApiClient.validateToken and pass their response to a callback object that receives
 * this fragment. The fragment registers on the EventBus in onResume, unregisters in onDestroy, and
 * reloads the content when a RefreshRedeemUI event asks for it.
 */
package com.nornefen.cyvobex.ui.redeem

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.FacebookSdk
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.FragmentRedeemBinding
import com.nornefen.cyvobex.event.MesssageEvent.RefreshRedeemUI
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.redeem.GiftCardContentRes
import com.nornefen.cyvobex.model.redeem.GiftCardValidateReq
import com.nornefen.cyvobex.model.redeem.RedeemGiftCardReq
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.home.HomeActivity

import java.util.HashMap
import java.util.LinkedHashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * initView assigns the lateinit view fields from onCreateView. It assigns btnRedeem before it
 * attaches the text watcher, so the watcher never reads an unassigned button.
 */
class RedeemFragment : BottomSheetDialogFragment() {
    /**
     * Stays null until onCreateView inflates it, which is why every access through it uses a safe
     * call.
     */
    var binding: FragmentRedeemBinding? = null
        private set
    lateinit var tvTermsAndCondition: TextView
    lateinit var tvTermsAndConditionTitle: TextView
    lateinit var tvRedeemTitle: TextView
    lateinit var tvHeader: TextView
    lateinit var etRedeemCode: EditText
    lateinit var tvRedeemMessage: TextView
    lateinit var btnRedeem: Button
    var redeemCode = ""
    var redeemAmount = ""
    var redeemCurrencyCode = ""
    /**
     * Starts false, so the first tap on the terms title shows the terms and the next tap hides
     * them.
     */
    private var expanded = false
    private var bundle: Bundle? = null
    /**
     * Filled from the "gift_card_code" argument. updateRedeemData validates it once the code
     * length is known, and resetView clears it so a later content reload does not put it back in
     * the field.
     */
    private var giftCardCode = ""
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    var userSharedPreferences: UserSharedPreferences? = null
    lateinit var mActivity: HomeActivity

    /**
     * Holds the accepted code lengths parsed from a comma-separated giftKeyHit. After parsing it
     * keeps at most one entry. It stays empty when giftKeyHit has no comma, and then only
     * redeemCodeCountMax applies.
     */
    var splitStringValue: Array<String> = arrayOf()
        private set


    /**
     * Remains 0 until updateRedeemData parses giftKeyHit. While it is 0, onTextChanged does
     * nothing, so typing before the content arrives triggers no validation.
     */
    var redeemCodeCountMax = 0
        private set

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {}
        override fun beforeTextChanged(
            sequence: CharSequence?, start: Int, count: Int,
            after: Int
        ) {
        }

        // Validates only when the typed length equals a configured length. Example: with
        // splitStringValue ["16"], typing the 16th character calls validateCouponCode. With an
        // empty array and redeemCodeCountMax 10, the tenth character does. Any other length puts
        // the button back in its gray style and hides the message, country code and value.
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            try {
                if (sequence != null) {
                    if (redeemCodeCountMax != 0) {
                        if (splitStringValue.isNotEmpty()) {

                            // splitStringValue holds at most one entry after parsing, so each text
                            // change makes at most one validation request.
                            for (i in splitStringValue.indices) {
                                if (sequence.length == splitStringValue[i].toInt()) {
                                    validateCouponCode(sequence.toString())
                                } else {
                                    btnRedeem.setBackgroundResource(R.drawable.apply_btn_gray_background)
                                    binding?.mssgContainer?.visibility = View.INVISIBLE
                                    tvRedeemMessage.visibility = View.GONE
                                    binding?.tvCountryCode?.visibility = View.GONE
                                    binding?.tvRedeemValue?.visibility = View.GONE
                                }
                            }
                        } else {
                            if (sequence.length == redeemCodeCountMax) {
                                validateCouponCode(sequence.toString())
                            } else {
                                btnRedeem.setBackgroundResource(R.drawable.apply_btn_gray_background)
                                binding?.mssgContainer?.visibility = View.INVISIBLE
                                tvRedeemMessage.visibility = View.GONE
                                binding?.tvCountryCode?.visibility = View.GONE
                                binding?.tvRedeemValue?.visibility = View.GONE
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors here, such as a configured length that is not a number, are only printed,
                // and the field keeps its current state.
                e.printStackTrace()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent and without attaching. The dialog that BottomSheetDialogFragment
        // builds hosts the returned root.
        binding = FragmentRedeemBinding.inflate(inflater, null, false)
        try {
            userProfileSharedPreferences = UserProfileSharedPreferences()
            userSharedPreferences = UserSharedPreferences()
            // Must run before anything else reads the lateinit view fields. It also attaches the
            // text watcher and sets the height of the redeem layout.
            initView(binding!!.root)
            // If the host is not a HomeActivity, this cast throws and the catch below skips the
            // remaining setup, including the click listeners and the content request.
            mActivity = activity as HomeActivity

            // Sends the raw field text. The click handler does no length check of its own.
            btnRedeem.setOnClickListener {
                try {

                    applyRedeemToStoreCredit(etRedeemCode.text.toString())
                } catch (exp: Exception) {
                }
            }


            tvTermsAndConditionTitle.setOnClickListener {
                try {
                    expanded = !expanded
                    if (expanded) {
                        tvTermsAndCondition.visibility = View.VISIBLE
                    } else {
                        tvTermsAndCondition.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The code read here is validated later, in updateRedeemData, once the allowed length
            // is known.
            bundle = arguments
            if (bundle != null) {
                if (bundle!!.containsKey("gift_card_code")) {
                    giftCardCode = bundle!!.getString("gift_card_code")!!
                }
            }
            // Kept hidden until updateRedeemData makes it visible when the content arrives.
            binding?.layoutRedeem?.visibility = View.GONE
            getRedeemData()


            // Sets the host activity's window, not this dialog's window, to pan when the keyboard
            // opens.
            activity?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return binding?.root
    }


    /**
     * With skipCollapsed set and the state EXPANDED, the sheet opens at full height, and a
     * downward drag dismisses it instead of stopping at a collapsed height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            val bottomSheetDialog = dialog as BottomSheetDialog?
            bottomSheetDialog!!.behavior.skipCollapsed = true
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    /**
     * Any failure while binding views or setting fonts is caught, so the height adjustment in the
     * second try block still runs.
     */
    private fun initView(viewRoot: ViewGroup) {
        try {
            tvTermsAndCondition = viewRoot.findViewById<TextView>(R.id.tv_terms_condition) as TextView
            tvTermsAndConditionTitle =
                viewRoot.findViewById<TextView>(R.id.tv_terms_condition_title) as TextView
            tvRedeemTitle = viewRoot.findViewById<TextView>(R.id.redeem_title) as TextView
            tvRedeemMessage = viewRoot.findViewById<TextView>(R.id.tv_redeemMessage) as TextView
            tvHeader = viewRoot.findViewById<TextView>(R.id.txt_code_header) as TextView
            etRedeemCode = viewRoot.findViewById<EditText>(R.id.et_gift_code) as EditText
            btnRedeem = viewRoot.findViewById<Button>(R.id.button_redeem) as Button
            etRedeemCode.addTextChangedListener(textWatcher)
            // The shown code never sets this to true. The button style changes only through its
            // background resource.
            btnRedeem.isEnabled = false
            tvRedeemMessage.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            tvHeader.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            etRedeemCode.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            btnRedeem.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            tvTermsAndConditionTitle.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            tvRedeemTitle.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            // Only the terms text gets a separate font in Arabic mode. All other views keep the
            // same font in both languages.
            if (userSharedPreferences!!.isArabicMode()) {
                tvTermsAndCondition.typeface = Helper.getSharedHelper().arFfsFSansonebook
            } else {
                tvTermsAndCondition.typeface =
                    Helper.getSharedHelper().roundedLightFontSFPro
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            val displayMetrics = requireContext().resources.displayMetrics
            // Makes the redeem layout about 88% of the screen height. Example: 2260 px divided by
            // 1.13 gives 2000 px.
            val screenHeight = (displayMetrics.heightPixels / 1.13).toInt()
            val layoutParams = binding?.layoutRedeem?.layoutParams
            if (layoutParams != null) {
                layoutParams.height = screenHeight
            }
            binding?.layoutRedeem?.layoutParams = layoutParams
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
    }

    /**
     * Returns the style that the bottom sheet dialog is themed with.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogTheme
    }


    /**
     * onResume can run many times, so registration is checked first. EventBus raises an error if
     * the same subscriber registers twice. onDestroy undoes this.
     */
    override fun onResume() {
        super.onResume()
        try {
            mActivity.postScreenNameToAnalytics("Redeem")
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the form to its empty state. setText("") fires onTextChanged with length 0, which
     * takes the branch that sets the gray button and hides the message views.
     */
    private fun resetView() {
        try {
            etRedeemCode.setText("")
            btnRedeem.setBackgroundResource(R.drawable.apply_btn_gray_background)
            binding?.mssgContainer?.visibility = View.INVISIBLE
            tvRedeemMessage.visibility = View.GONE
            binding?.tvCountryCode?.visibility = View.GONE
            binding?.tvRedeemValue?.visibility = View.GONE
            etRedeemCode.clearFocus()
            giftCardCode = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the first item of responseData is read. A null list gives null values through the safe
     * calls. An empty list makes get(0) throw, which the catch absorbs after the layout has
     * already been made visible.
     */
    internal fun updateRedeemData(
        responseData: List<GiftCardContentRes>?,
        _stime: Long
    ) {
        try {
            binding?.layoutRedeem?.visibility = View.VISIBLE
            // An empty map, passed to tagEventToGA as its last argument.
            val map: Map<String, HashMap<String, Any>> = LinkedHashMap()
            mActivity.tagEventToGA("Redeem", userSharedPreferences!!.keyGenderKey
                , userSharedPreferences!!.keyGender, _stime,
                "na", null, responseData?.get(0)?.giftBannerName, "", "", "", map)

            // A comma means several lengths are configured. The text is split, and only the entry
            // after the first comma is kept.
            if (responseData?.get(0)?.giftKeyHit != null &&
                responseData[0].giftKeyHit!!.contains(",")
            ) {
                // Example: "12,16" splits to ["12","16"]. Because there are two entries,
                // subList(1, 2) keeps ["16"], and the loop below raises redeemCodeCountMax to 16.
                // "12,16,20" also keeps only ["16"].
                val sring = java.lang.String.valueOf(responseData[0].giftKeyHit)
                splitStringValue = sring.split(",").toTypedArray()
                if (splitStringValue.isNotEmpty()) {
                    // With several lengths configured, only the second one is kept
                    if (splitStringValue.size > 1) {
                        splitStringValue = sring.split(",").subList(1, 2).toTypedArray()
                    }
                }
                for (i in splitStringValue.indices) {
                    // The maximum only grows. A reload with a smaller length leaves the earlier,
                    // larger value in place.
                    if (redeemCodeCountMax < splitStringValue[i].toInt()) {
                        redeemCodeCountMax = splitStringValue[i].toInt()
                    }
                }
            } else if (responseData?.get(0)?.giftKeyHit != null) {
                redeemCodeCountMax =
                    responseData[0].giftKeyHit.toString().toInt()
            }
            // Caps typing at redeemCodeCountMax characters. If giftKeyHit was null and no earlier
            // value was set, the cap is 0 and the field accepts no characters.
            etRedeemCode.filters =
                arrayOf<InputFilter>(InputFilter.LengthFilter(java.lang.Long.valueOf(redeemCodeCountMax.toLong()).toInt()))
            // A code passed in the arguments is placed in the field and validated straight away.
            if (!TextUtils.isEmpty(giftCardCode)) {
                etRedeemCode.setText(giftCardCode)
                validateCouponCode(giftCardCode)
            }

            // The terms arrive as HTML. In Arabic mode, the text direction is also set to
            // right-to-left before the text is rendered.
            val TermsAndConditions = responseData?.get(0)?.giftBannerTermsConditions
            if (userSharedPreferences!!.isArabicMode()) {
                tvTermsAndCondition.textDirection = View.TEXT_DIRECTION_ANY_RTL
                tvTermsAndCondition.text = Html.fromHtml(TermsAndConditions, Html.FROM_HTML_MODE_LEGACY)
            } else {
                tvTermsAndCondition.text = Html.fromHtml(TermsAndConditions, Html.FROM_HTML_MODE_LEGACY)
            }
            // Loads the banner into the header image, skipping Glide's memory cache.
            mActivity.cyvobexImageLoader.loadSkipMemoryCache(binding?.imgHeader, context, "glide", responseData?.get(0)?.giftBannerImageUpload)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Blocks the UI, then builds the request inside the callback that validateToken runs. The
     * language is "ar" or "en" depending on Arabic mode. stime is taken just before the request is
     * queued and is given to RedeemDataCallback.
     */
    private fun getRedeemData() {
        mActivity.startLoadingBlockUI()
        ApiClient.validateToken({
            try {
                val stime = System.currentTimeMillis()
                val apiService = ApiClient.getV2Client(mActivity.mCountryCode, null, false).create(
                    ApiInterface::class.java
                )
                val arabicLanguage =
                    if (mActivity.userSharedPreferences.isArabicMode()) "ar" else "en"
                val getRedeemContant = apiService.getRedeemContant(arabicLanguage)
                getRedeemContant.enqueue(RedeemDataCallback(this, stime))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false,
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_1,
                context?.applicationContext
            ),
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_2,
                context?.applicationContext
            ),
            false, context
        )
    }

    /**
     * Sends the language, country and code to the gift card info endpoint. CouponCodeCallback
     * receives the fragment and the code that was checked.
     */
    private fun validateCouponCode(code: String) {
        mActivity.startLoadingBlockUI()
        ApiClient.validateToken({
            try {
                val apiService = ApiClient.getV2Client(mActivity.mCountryCode, null, false).create(
                    ApiInterface::class.java
                )
                val giftCardValidateReq = GiftCardValidateReq(
                    mActivity.mLangCode,
                    mActivity.mCountryCode, code
                )
                val giftCardInfoCall = apiService.getGiftCardInfo(giftCardValidateReq)
                giftCardInfoCall.enqueue(CouponCodeCallback(this, code))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false,
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_1,
                context?.applicationContext
            ),
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_2,
                context?.applicationContext
            ),
            false, context
        )
    }

    /**
     * The request object is built before token validation and holds the language, the stored user
     * id and the code exactly as typed.
     */
    private fun applyRedeemToStoreCredit(code: String) {
        val redeemGiftCardReq = RedeemGiftCardReq(
            mActivity.mLangCode,
            userProfileSharedPreferences?.userId, code
        )
        // Blocks the UI until the response is handled. All three requests in this class start the
        // loading state the same way.
        mActivity.startLoadingBlockUI()
        ApiClient.validateToken({
            try {
                val apiService = ApiClient.getV2Client(mActivity.mCountryCode, null, false).create(
                    ApiInterface::class.java
                )
                val giftCardValidateCall =
                    apiService.applyGiftCardToStoreCredit(redeemGiftCardReq)
                giftCardValidateCall.enqueue(ApplyRedeemCallback(this))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, false,
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_1,
                context?.applicationContext
            ),
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_2,
                context?.applicationContext
            ),
            false, context
        )
    }

    /**
     * From Android R onward, a standard long toast is shown, because custom toast views are
     * deprecated there. Earlier versions inflate toast_layout and place it at the bottom, raised
     * by 1/13.75 of the screen height. Example: 2200 px gives an offset of 160 px.
     */
    fun showToast(message: String?) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val toast = Toast.makeText(activity, message, Toast.LENGTH_LONG)
                toast.show()
            } else {
                val toast = Toast(context)
                val inflater = LayoutInflater.from(context)
                @SuppressLint("InflateParams") val layout: View =
                    inflater.inflate(R.layout.toast_layout, null)
                val tvMessage = layout.findViewById<View>(R.id.tvMessage) as TextView
                tvMessage.text = message
                tvMessage.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                val displayMetrics = FacebookSdk.getApplicationContext().resources.displayMetrics
                val height = displayMetrics.heightPixels
                val mHeight = (height / 13.75).toInt()
                toast.setGravity(Gravity.FILL_HORIZONTAL or Gravity.BOTTOM, 0, mHeight)
                toast.view = layout
                toast.show()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Clears the form first, so the sheet is empty behind the success dialog, then shows that
     * dialog with the server message and a one-shot GIF.
     */
    internal fun redeemSuccess(message: String?) {
        try {
            resetView()
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mActivity.postScreenNameToAnalytics("Redeem")
            dialog.setContentView(R.layout.redeem_sucess_alert)
            val btnOk = dialog.findViewById<TextView>(R.id.btnOk)!!
            val imgSuccess = dialog.findViewById<ImageView>(R.id.imgSuccess)!!
            btnOk.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            val txtTitle = dialog.findViewById<TextView>(R.id.txt_success_title)!!
            txtTitle.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            // The dismiss listener calls onFinish, which has an empty body.
            dialog.setOnDismissListener { dialogInterface: DialogInterface? -> onFinish() }
            val successMsg = dialog.findViewById<TextView>(R.id.txt_msg)!!
            successMsg.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            successMsg.text = message
            // A transparent window background lets the layout draw its own shape without the
            // default dialog frame.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
            Glide.with(requireContext())
                .asGif()
                .load(R.raw.added_cart_success)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide run its normal failure handling on the
                        // target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable,
                        model: Any,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Plays the success animation once instead of looping. Returning false
                        // still lets Glide set the drawable on the image view.
                        resource.setLoopCount(1)
                        return false
                    }
                })
                .into(imgSuccess)
            // Closes the success dialog and then the bottom sheet itself.
            btnOk.setOnClickListener { v: View? ->
                dialog.dismiss()
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onFinish() {}


    /**
     * Runs on the main thread because it triggers getRedeemData, which calls startLoadingBlockUI
     * on the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshRedeemUI: RefreshRedeemUI?) {
        try {
            if (refreshRedeemUI != null) {
                // Only events that set isToRefreshRedeemUI reload the content. A null event or a
                // false flag is ignored.
                if (refreshRedeemUI.isToRefreshRedeemUI) {
                    getRedeemData()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // The check matches the guarded registration in onResume, so destroying the fragment
        // without a prior resume does not unregister a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

}
