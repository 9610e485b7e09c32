/*
 * Shows a bottom sheet where the user types the current password, a new one and its confirmation,
 * and sends them as a profile-edit request. onCreateView inflates the layout, looks up every view
 * and reads the profile passed in the arguments. onViewCreated then wires the listeners, attaches
 * either the English or the Arabic hint watcher and sizes the sheet. That watcher recolours the
 * rule hint on each edit and keeps PasswordCorrect current, and onClick calls changePassword only
 * when that flag is true and both new fields match. changePassword sends the request through
 * ApiClient after token validation runs its callback, then reports the result through the host
 * AccountInformationActivity, which many methods cast activity to.
 */
package com.nornefen.cyvobex.fragment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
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
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.ChangeProfileRequestModel
import com.nornefen.cyvobex.model.EditProfileResponse
import com.nornefen.cyvobex.model.Message
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.account.AccountInformationActivity
import com.nornefen.cyvobex.ui.base.BaseActivity

import java.util.HashMap
import java.util.LinkedHashMap

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The sheet is its own click and touch listener: one onClick and one onTouch handle every control
 * registered in onViewCreated by switching on the view id.
 */
class ChangePasswordSheet : BottomSheetDialogFragment(), View.OnClickListener,
    View.OnTouchListener {
    /**
     * The three password fields can be read from outside but are assigned only in onCreateView, so
     * they stay null until the view has been created.
     */
    var CurrentPassword: EditText? = null
        private set
    var NewPassword: EditText? = null
        private set
    var ConfirmPassword: EditText? = null
        private set
    private var mContext: Context? = null
    private var mSaveButton: Button? = null
    private var mCloseButton: Button? = null
    private var Show_Current: ImageView? = null
    private var Show_New: ImageView? = null
    private var Show_Confirm: ImageView? = null
    /**
     * txtPasswordErrorNew also serves as the rule hint that the new-password watcher recolours.
     * txtPasswordErrorConfirm is shown when the new and confirmation values differ.
     * txtPasswordNotEntered is shown when the current field is empty.
     */
    var txtPasswordErrorNew: TextView? = null
        private set
    var txtPasswordErrorConfirm: TextView? = null
        private set
    var txtPasswordNotEntered: TextView? = null
        private set
    private var ups: UserSharedPreferences? = null
    private var root: ViewGroup? = null
    /**
     * Set once in onCreateView and passed to tagScreenToFB when the request ends, so the reported
     * timing is measured from when the sheet's view was made, not from when Save was pressed.
     */
    var start_time: Long? = null
    /**
     * The parcelable read from the "user_Profile" argument. changePassword copies the name, email
     * and gender from it, and stops before sending anything if it is null.
     */
    var profiledata: Message? = null
        private set
    /**
     * Written only by the new-password watcher: true when all three Helper checks pass, false
     * otherwise. It starts false, so Save sends nothing until the new field has been edited into a
     * passing value.
     */
    var PasswordCorrect: Boolean? = false
    private var ForgotPassword: TextView? = null
    /**
     * The same Bundle object as arguments. The forgot-password branch of onClick changes it and
     * passes it on.
     */
    private var bundle: Bundle? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var ll_fab: View? = null

    @SuppressLint("ResourceType", "CutPasteId")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Every view lookup happens here, before onViewCreated uses the results with !!, so a
        // layout missing any of these ids fails later with a null-pointer exception rather than
        // here.
        mContext = activity
        ups = UserSharedPreferences()
        bundle = arguments
        // If the argument bundle or the key is missing, profiledata is left null, and
        // changePassword then drops into its catch block without sending.
        profiledata = bundle?.getParcelable("user_Profile")
        // Inflated without a parent and returned as the fragment's view, which is what getView
        // returns in onViewCreated.
        root = inflater.inflate(R.layout.change_password_new, null) as ViewGroup
        CurrentPassword = root?.findViewById(R.id.et_curPwd)
        NewPassword = root?.findViewById(R.id.et_newPwd)
        ConfirmPassword = root?.findViewById(R.id.et_confPwd)
        ForgotPassword = root?.findViewById(R.id.tvForgotPassword)
        mSaveButton = root?.findViewById(R.id.btn_savePwd)
        Show_Current = root?.findViewById(R.id.img_show_current)
        Show_New = root?.findViewById(R.id.img_show_new)
        Show_Confirm = root?.findViewById(R.id.img_show_confirm)
        txtPasswordErrorNew = root?.findViewById(R.id.txtPasswordHint1)
        txtPasswordErrorConfirm = root?.findViewById(R.id.txtPasswordHint2)
        txtPasswordNotEntered = root?.findViewById(R.id.txtPasswordNotEntered)
        mCloseButton = root?.findViewById(R.id.btnClose)
        // Taken when the view is built; the same value goes to both analytics calls in
        // changePassword.
        start_time = TimeUtil.getCurrentTime()
        return root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only one of the two hint watchers is attached. They colour different character ranges
        // because the English and Arabic hint texts place their segments at different offsets.
        if (ups!!.isArabicMode) {
            // The dialog window already exists when the view is created, so its layout direction
            // can be switched here: right-to-left for Arabic, left-to-right otherwise.
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
            spannableArNewPass()
        } else {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            spannableEnNewPass()
        }

        // Forces the sheet's linear layout to a fixed share of the screen height. For a display
        // 2340 pixels tall, 2340 / 1.17 gives 2000 pixels. The !! throws if the layout has no
        // linear_layout_bottom_sheet.
        val displayMetrics = requireContext().resources.displayMetrics
        val height = (displayMetrics.heightPixels / 1.17).toInt()
        val bottomSheetLayout = getView()?.findViewById<LinearLayout>(R.id.linear_layout_bottom_sheet)!!
        val layoutParams = bottomSheetLayout.layoutParams
        layoutParams.height = height
        bottomSheetLayout.layoutParams = layoutParams

        // Clicks on every control go to onClick. The three text fields also get touch callbacks
        // through onTouch, so hints can appear as the user moves between fields.
        ForgotPassword!!.setOnClickListener(this)
        NewPassword!!.setOnClickListener(this)
        ConfirmPassword!!.setOnClickListener(this)
        CurrentPassword!!.setOnClickListener(this)
        NewPassword!!.setOnTouchListener(this)
        ConfirmPassword!!.setOnTouchListener(this)
        CurrentPassword!!.setOnTouchListener(this)
        mSaveButton!!.setOnClickListener(this)
        mCloseButton!!.setOnClickListener(this)
        Show_Current!!.setOnClickListener(this)
        Show_New!!.setOnClickListener(this)
        Show_Confirm!!.setOnClickListener(this)
        changeTypeFont()
        // Tag "2" marks a field as masked and "1" as shown. onClick reads the tag to decide which
        // way to toggle, so each icon needs its tag before the first click.
        Show_Current!!.tag = "2"
        Show_New!!.tag = "2"
        Show_Confirm!!.tag = "2"


        // The floating chat button is optional here. If the host is not AccountInformationActivity
        // or the setup throws, the exception is printed and the sheet works without the button.
        try {
            galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
            ll_fab = root!!.findViewById(R.id.ll_fab)
            galnotraFloatingChatHelper!!.setupChatFloatingButton(
                ll_fab,
                FacebookSdk.getApplicationContext(),
                activity as AccountInformationActivity
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Hides the not-entered message once the current field holds any text. It never shows the
        // message again; onClick and onTouch do that.
        CurrentPassword!!.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    if (CurrentPassword!!.text.toString().length != 0) {
                        txtPasswordNotEntered!!.visibility = View.GONE
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            }
        )

                // Hides the mismatch message when the confirmation equals the new password. It
                // runs only on edits to the confirmation field, so later edits to the new password
                // are not re-checked here.
                ConfirmPassword!!.addTextChangedListener(object: TextWatcher {
                        override fun afterTextChanged(editable: Editable?) {
                            if (ConfirmPassword?.text.toString() == NewPassword?.text.toString()) {
                                txtPasswordErrorConfirm!!.visibility = View.GONE
                            }
                        }

                        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        }

                        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                        }
                    }
                )


    }

    /**
     * skipCollapsed makes the sheet go straight from expanded to hidden when dragged down. The
     * 1950-pixel peek height is set alongside the layout height computed in onViewCreated.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The super call builds a BottomSheetDialog, and the cast depends on that to reach
        // behavior.
        val dialog= super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.behavior.skipCollapsed = true
        dialog.behavior.peekHeight = 1950


        return dialog
    }

    /**
     * Returns a copy of the view's current text with one more foreground colour span over start to
     * end; any spans already on the text are carried into the copy. Repeated calls followed by
     * setText therefore stack spans on the same string. If end is past the text length, setSpan
     * throws, the exception is printed and the text is returned without the new span. Example:
     * colorMyText(tv, 22, 43, red) returns the hint with characters 22 up to 43 red and the
     * earlier colours kept.
     */
    private fun colorMyText(
        tv: TextView,
        start: Int,
        end: Int,
        color: Int,
    ): Spannable {
        val spanText: Spannable = SpannableString(tv.text)
        try {
            spanText.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return spanText
    }

    /**
     * Attaches the English-mode watcher, which recolours txtPasswordErrorNew after every edit of
     * the new password based on the three Helper checks bb, uu and ll. Going by the branches
     * below, range 22–43 turns green or red with bb, 44–67 with uu and 68–86 with ll, while 0–21
     * stays grey. When all three pass or all three fail, the whole 0–86 range gets a single
     * colour. Each call adds another watcher to the same field.
     */
    fun spannableEnNewPass() {
        try {
            NewPassword!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    var Password = editable.toString()
                    Helper.isValidPassword(Password)
                    // With Boolean results, each of the eight true/false combinations of bb, uu
                    // and ll matches exactly one of the if blocks below, so every edit sets
                    // PasswordCorrect exactly once.
                    val bb = Helper.is6char(Password)
                    Log.e("testing ", "bb is $bb")
                    val uu = Helper.upperCheck(Password)
                    Log.e("testing ", "uu is $uu")
                    val ll = Helper.LowerCheck(Password)
                    Log.e("testing ", "ll is $ll")
                    // The hint is made visible on every edit, which is why onTouch hides it again
                    // once PasswordCorrect is true.
                    txtPasswordErrorNew!!.setVisibility(View.VISIBLE)
                    // Only the all-pass case sets PasswordCorrect to true. Example: a value that
                    // passes is6char, upperCheck and LowerCheck turns characters 0 to 86 green and
                    // allows Save.
                    if (uu == true && bb == true && ll == true) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                86,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        PasswordCorrect = true
                    }
                    // bb fails while uu and ll pass: the bb segment 22–43 goes red and the other
                    // two go green. The four setText calls run in order, and each colours the text
                    // the previous call set.
                    if (bb == false && uu == true && ll == true) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                21,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                22,
                                43,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                44,
                                67,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                68,
                                86,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        PasswordCorrect = false
                    }
                    // Only bb passes: 22–43 green, 44–67 and 68–86 red.
                    if (bb == true && uu == false && ll == false) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                21,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                22,
                                43,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                44,
                                67,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                68,
                                86,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        PasswordCorrect = false
                    }
                    // Only uu passes: 44–67 green, the bb and ll segments red.
                    if (bb == false && uu == true && ll == false) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                21,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                22,
                                43,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                44,
                                67,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                68,
                                86,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        PasswordCorrect = false
                    }
                    // Only ll passes: 68–86 green, 22–43 and 44–67 red.
                    if (bb == false && uu == false && ll == true) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                21,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                22,
                                43,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                44,
                                67,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                68,
                                86,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        PasswordCorrect = false
                    }
                    // Only ll fails: 68–86 red, the bb and uu segments green.
                    if (bb == true && uu == true && ll == false) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                21,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                22,
                                43,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                44,
                                67,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                68,
                                86,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        PasswordCorrect = false
                    }
                    // Only uu fails: 44–67 red, 22–43 and 68–86 green.
                    if (bb == true && uu == false && ll == true) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                21,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                22,
                                43,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                44,
                                67,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                68,
                                86,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        PasswordCorrect = false
                    }

                    // All three checks fail: one red span covers 0–86 instead of separate segment
                    // colours.
                    if (uu == false && bb == false && ll == false) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                86,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        PasswordCorrect = false
                    }
                }
            })
        } catch (x: Exception) {
            x.printStackTrace()
        }
    }

    /**
     * Same logic as spannableEnNewPass but with the Arabic hint's offsets. 0–13 stays grey, 14–42
     * follows bb, 43–54 follows uu and 55–64 follows ll, and the all-pass and all-fail cases
     * colour 0–64 as one span. Change the branch logic of both methods together so the two
     * languages agree.
     */
    fun spannableArNewPass() {
        try {
            NewPassword!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    var password = editable.toString()
                    val bb = Helper.is6char(password)
                    Log.e("testing ", "bb is $bb")
                    val uu = Helper.upperCheck(password)
                    Log.e("testing ", "uu is $uu")
                    val ll = Helper.LowerCheck(password)
                    Log.e("testing ", "ll is $ll")
                    txtPasswordErrorNew!!.setVisibility(View.VISIBLE)
                    // Example: a passing password turns 0–64 green and sets PasswordCorrect to
                    // true; any failing check leaves it false.
                    if (uu == true && bb == true && ll == true) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                64,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        PasswordCorrect = true
                    }
                    // bb fails alone: 14–42 red, 43–54 and 55–64 green.
                    if (bb == false && uu == true && ll == true) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                13,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                14,
                                42,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                43,
                                54,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                55,
                                64,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        PasswordCorrect = false
                    }
                    // Only bb passes: 14–42 green, 43–54 and 55–64 red.
                    if (bb == true && uu == false && ll == false) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                13,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                14,
                                42,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                43,
                                54,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                55,
                                64,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        PasswordCorrect = false
                    }
                    // Only uu passes: 43–54 green, 14–42 and 55–64 red.
                    if (bb == false && uu == true && ll == false) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                13,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                14,
                                42,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                43,
                                54,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                55,
                                64,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        PasswordCorrect = false
                    }
                    // Only ll passes: 55–64 green, 14–42 and 43–54 red.
                    if (bb == false && uu == false && ll == true) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                13,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                14,
                                42,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                43,
                                54,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                55,
                                64,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        PasswordCorrect = false
                    }
                    // ll fails alone: 55–64 red, 14–42 and 43–54 green.
                    if (bb == true && uu == true && ll == false) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                13,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                14,
                                42,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                43,
                                54,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                55,
                                64,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        PasswordCorrect = false
                    }
                    // uu fails alone: 43–54 red, 14–42 and 55–64 green.
                    if (bb == true && uu == false && ll == true) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                13,
                                Color.rgb(107, 107, 107)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                14,
                                42,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                43,
                                54,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                55,
                                64,
                                Color.rgb(7, 94, 84)
                            )
                        )
                        PasswordCorrect = false
                    }
                    // All three fail: one red span over 0–64.
                    if (uu == false && bb == false && ll == false) {
                        txtPasswordErrorNew?.setText(
                            colorMyText(
                                txtPasswordErrorNew!!,
                                0,
                                64,
                                Color.rgb(229, 9, 20)
                            )
                        )
                        PasswordCorrect = false
                    }
                }
            })
        } catch (x: Exception) {
            x.printStackTrace()
        }
    }

    /**
     * Applies the shared rounded light font to each text control. If a view is missing or a field
     * is null, the first failing line throws, the exception is printed, and every control after it
     * keeps its default font.
     */
    private fun changeTypeFont() {
        try {
            var ChangePasswordTitle = root!!.findViewById<View>(R.id.ChangePasswordTitle) as TextView
            ChangePasswordTitle.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
            mSaveButton!!.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
            CurrentPassword!!.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
            NewPassword!!.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
            ConfirmPassword!!.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
            ForgotPassword!!.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
            txtPasswordErrorNew!!.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
            txtPasswordErrorConfirm!!.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
            txtPasswordNotEntered!!.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
            mCloseButton!!.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new title-less dialog from info_dialog on each call. alertType chooses the icon and
     * the button background; any other value keeps the layout's defaults. The OK button dismisses
     * the dialog before it calls the listener with the host's OK string, so the listener runs
     * after the dialog has closed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    internal fun showAlert(
        activity: Activity?,
        message: String?,
        alertType: String,
        listener: BaseActivity.OnAlertListener?,
    ) {
        try {
            val dialog = Dialog(requireActivity())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.info_dialog)
            val infoMessage = dialog.findViewById<TextView>(R.id.infomsg)
            val button = dialog.findViewById<Button>(R.id.btnOK)
            val popupImage = dialog.findViewById<ImageView>(R.id.popupImg)
            infoMessage!!.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
            button!!.setTypeface(Helper.sharedHelper.roundedLightFontSFPro)
            // success_alert and info_alert set the same icon and background; only error_alert
            // differs.
            when (alertType) {
                "error_alert" -> {
                    popupImage!!.setImageResource(R.drawable.ic_server_error)
                    button.setBackgroundResource(R.color.black_color)
                }
                "info_alert" -> {
                    popupImage!!.setImageResource(R.drawable.info_icx)
                    button.setBackgroundResource(R.drawable.apply_btn_background_new)
                }
                "success_alert" -> {
                    popupImage!!.setImageResource(R.drawable.info_icx)
                    button.setBackgroundResource(R.drawable.apply_btn_background_new)
                }
            }
            infoMessage.text = message
            button.setOnClickListener {
                dialog.dismiss()
                listener?.callback((activity as AccountInformationActivity).rs(R.string.ok))
            }
            // A transparent window background means only the layout's own background is drawn.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Switches on the view id for every control registered in onViewCreated. An exception in any
     * branch is printed and that click is dropped.
     */
    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.btn_savePwd -> {
                    val currentPassword = CurrentPassword!!.text.toString()
                    val newPassword = NewPassword?.text.toString()
                    val confirmPassword = ConfirmPassword?.text.toString()
                    // These three checks only show messages and do not return, so an empty current
                    // password shows its message but does not stop the request. Whether anything
                    // is sent is decided by the block below.
                    if (currentPassword.length == 0) {
                        txtPasswordNotEntered!!.setTextColor(resources.getColor(R.color.colorRed2))
                        txtPasswordNotEntered!!.visibility = View.VISIBLE
                    }
                    if (newPassword.length == 0) {
                        txtPasswordErrorNew!!.setTextColor(resources.getColor(R.color.colorRed2))
                        txtPasswordErrorNew!!.setVisibility(View.VISIBLE)
                    }
                    if (confirmPassword.length == 0) {
                        txtPasswordErrorConfirm!!.setTextColor(resources.getColor(R.color.colorRed2))
                        txtPasswordErrorConfirm!!.setVisibility(View.VISIBLE)
                    }
                    // Sending needs a non-empty new password that equals the confirmation, with
                    // PasswordCorrect true. Example: new "Abcdefg1" with confirmation "Abcdefg"
                    // shows the mismatch message and sends nothing; matching values with a passing
                    // hint call changePassword.
                    if (!TextUtils.isEmpty(newPassword)) {
                        if (newPassword != confirmPassword) {
                            txtPasswordErrorConfirm!!.setTextColor(resources.getColor(R.color.colorRed2))
                            txtPasswordErrorConfirm!!.setVisibility(View.VISIBLE)
                        }
                        if (newPassword == confirmPassword && PasswordCorrect == true) {
                            changePassword()
                        }
                    }
                }

                // Passes this sheet's own arguments, with Flag set to false, to the
                // forgot-password sheet. If there were no arguments, the new sheet gets none and
                // Flag is never set. This sheet is not dismissed here.
                R.id.tvForgotPassword -> {
                    bundle?.putBoolean("Flag", false)
                    val myBottomSheetDialogFragment = MyBottomSheetDialogFragment()
                    myBottomSheetDialogFragment.arguments = bundle
                    myBottomSheetDialogFragment.show(parentFragmentManager, "ChangePasswordSheet")
                }

                R.id.btnClose -> dismiss()
                // Tag "2" means masked: the first click shows plain text and sets the tag to "1",
                // and the next click masks the field again. After each swap the selection moves to
                // the end so the cursor stays after the last character.
                R.id.img_show_confirm -> if (Show_Confirm!!.tag as String == "2") {
                    ConfirmPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    Show_Confirm!!.setImageResource(R.drawable.ic_viewpassword_new)
                    Show_Confirm!!.tag = "1"
                    ConfirmPassword!!.setSelection(ConfirmPassword!!.text.length)
                } else {
                    ConfirmPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                    Show_Confirm!!.setImageResource(R.drawable.ic_hidepassword_new)
                    Show_Confirm!!.tag = "2"
                    ConfirmPassword!!.setSelection(ConfirmPassword!!.text.length)
                }
                // Same show/hide toggle for the new-password field, driven by Show_New's tag.
                R.id.img_show_new -> if (Show_New!!.tag as String == "2") {
                    NewPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    Show_New!!.setImageResource(R.drawable.ic_viewpassword_new)
                    Show_New!!.tag = "1"
                    NewPassword!!.setSelection(NewPassword!!.text.length)
                } else {
                    NewPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                    Show_New!!.setImageResource(R.drawable.ic_hidepassword_new)
                    Show_New!!.tag = "2"
                    NewPassword!!.setSelection(NewPassword!!.text.length)
                }
                // Same show/hide toggle for the current-password field, driven by Show_Current's
                // tag.
                R.id.img_show_current -> if (Show_Current!!.tag as String == "2") {
                    CurrentPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    Show_Current!!.setImageResource(R.drawable.ic_viewpassword_new)
                    Show_Current!!.tag = "1"
                    CurrentPassword!!.setSelection(CurrentPassword!!.text.length)
                } else {
                    CurrentPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                    Show_Current!!.setImageResource(R.drawable.ic_hidepassword_new)
                    Show_Current!!.tag = "2"
                    CurrentPassword!!.setSelection(CurrentPassword!!.text.length)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports the screen name every time the sheet resumes, not once per opening. A host of
     * another type makes the cast throw, and the exception is printed.
     */
    override fun onResume() {
        super.onResume()
        try {
            val activity: AccountInformationActivity = activity as AccountInformationActivity
            activity.postScreenNameToAnalytics("Change Password")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a ChangeProfileRequestModel from the stored profile and the typed passwords, then
     * gives the send step to ApiClient.validateToken as a callback. Nothing is sent unless that
     * call runs the callback.
     */
    fun changePassword() {
        try {
            // Stays empty; the same map is passed to tagScreenToFB on both the reply and the
            // failure path.
            val map: MutableMap<String, HashMap<String, Any?>> =
                LinkedHashMap<String, HashMap<String, Any?>>()
            UserProfileSharedPreferences().userId
            var request = ChangeProfileRequestModel()
            request.lang = (activity as AccountInformationActivity).mLangCode
            // profiledata!! throws when the sheet got no profile. The outer catch prints the
            // exception, and no request is built or sent.
            var gender = this.profiledata!!.gender
            run {
                // Gender code: "Male" in any letter case gives "1", any other non-null text gives
                // "2", and a null gender leaves the field null. Example: "male" gives "1",
                // "Female" gives "2".
                request.gender = if(gender != null) {
                    if (gender.equals("Male", true)) "1"
                    else "2"
                } else
                    null
            }
            if (this.profiledata != null) {
                request.fullName = this.profiledata!!.fullname
            }
            if (this.profiledata != null) {
                request.email = this.profiledata!!.email
            }
            // The mobile number is sent empty and changePassword is set to "1". The name and email
            // are copied unchanged from the profile.
            request.mobilenumber = ""
            request.changePassword = "1"
            request.currentPassword = CurrentPassword?.text.toString()
            // The confirmation text is sent as the new password. onClick only gets here when it
            // equals the new-password field.
            request.password = ConfirmPassword?.text.toString()

            // Runs after token validation. It builds the call with the host's country code, shows
            // the blocking loader and queues the request. host is captured here so the loader can
            // still be stopped if the fragment has lost its activity by the time the reply comes.
            val tokenValidationListener: ApiClient.TokenValidation = ApiClient.TokenValidation {
                    val call: Call<EditProfileResponse> = ApiClient.getV2Client(
                        (activity as AccountInformationActivity).mCountryCode, null, false
                    ).create<ApiInterface>(ApiInterface::class.java).editProfileRequest(request)
                    val host = activity as AccountInformationActivity
                    host.startLoadingBlockUI()
                    call.enqueue(object : Callback<EditProfileResponse?> {
                        override fun onResponse(
                            call: Call<EditProfileResponse?>,
                            response: Response<EditProfileResponse?>,
                        ) {
                            // The loader is cleared before the null check, so it comes down even
                            // for a detached sheet. After that check, a detached sheet does
                            // nothing more.
                            host.stopLoading()
                            if (activity == null) return
                            (activity as AccountInformationActivity).tagScreenToFB(
                                "Change Password",
                                (activity as AccountInformationActivity).userSharedPreferences!!.keyGenderKey,
                                (activity as AccountInformationActivity).userSharedPreferences!!.keyGender,
                                start_time,
                                "na",
                                null,
                                "",
                                "",
                                "",
                                "",
                                map
                            )
                            // Only a 200 reply takes the success path; any other code, including
                            // other 2xx codes, goes to the error branch below. Inside the success
                            // path, the alert and analytics events happen only when the body has a
                            // message and its status equals "Success", ignoring case.
                            try {
                                if (response.isSuccessful && response.code() == 200) {
                                    var msg: String? = null
                                    msg = if (response.body() != null) response.body()!!
                                        .message else null
                                    if (msg != null && response.body()?.status != null &&
                                        response.body()!!.status.equals("Success",true)
                                    ) {
                                        (activity as AccountInformationActivity).analyticsHandler.firebaseBTQAnalytics?.AccountClickEvent(
                                            "",
                                            profiledata?.email,
                                            (activity as AccountInformationActivity).userSharedPreferences!!.keyGender,
                                            "Change Password",
                                            (activity as AccountInformationActivity).userSharedPreferences!!.keyGenderKey,
                                            "change_password"
                                        )

                                        // insider
                                        val insiderModel =
                                            com.nornefen.cyvobex.reporting.insider.model.ChangePasswordMapper.mapToChangePasswordModel(
                                                "",
                                                profiledata?.email,
                                                (activity as AccountInformationActivity).userSharedPreferences!!.keyGender,
                                                "Change Password",
                                                (activity as AccountInformationActivity).userSharedPreferences!!.keyGenderKey,
                                                "change_password"
                                            )
                                        (activity as AccountInformationActivity).analyticsHandler.insiderAnalytics?.trackChangePasswordEvent(
                                            insiderModel
                                        )

                                        // The OK button clears all three fields and then finishes
                                        // the host activity through onBackPressed, so a successful
                                        // change closes the whole account screen, not just this
                                        // sheet.
                                        showAlert(
                                            this@ChangePasswordSheet.getActivity(),
                                            msg, "success_alert",
                                            { status ->
                                                clearText()
                                                onBackPressed()
                                            }
                                        )
                                    }
                                } else {
                                    // The error text comes from the JSON error body: the "error"
                                    // key is used before "message", and if neither is present an
                                    // empty string is passed on. Example: {"message":"Wrong
                                    // password"} shows "Wrong password". A body that is not JSON
                                    // makes JSONObject throw, and the catch below only prints it.
                                    val errorMessage: String
                                    val responseBody: ResponseBody? = response.errorBody()
                                    val jObjError = JSONObject(responseBody?.string())
                                    if (jObjError.has("error")) {
                                        errorMessage = jObjError.getString("error")
                                    } else if (jObjError.has("message")) {
                                        errorMessage = jObjError.getString("message")
                                    } else errorMessage = ""
                                    (activity as AccountInformationActivity).showServerError(
                                        errorMessage
                                    )
                                }
                            } catch (error: Exception) {
                                error.printStackTrace()
                            }
                        }

                        // Network failures and failures while handling the call open the failure
                        // screen with the CHANGE_PASSWORD code, then log the same analytics as a
                        // reply. As in onResponse, the loader is stopped first and a detached
                        // sheet does nothing more.
                        override fun onFailure(call: Call<EditProfileResponse?>, t: Throwable) {
                            host.stopLoading()
                            if (activity == null) return
                            (activity as AccountInformationActivity).showFailureActivity(
                                getActivity(),
                                t,
                                InternetOrApiFailureActivity.CHANGE_PASSWORD
                            )
                            (activity as AccountInformationActivity).tagScreenToFB(
                                "Change Password",
                                (activity as AccountInformationActivity).userSharedPreferences!!.keyGenderKey,
                                (activity as AccountInformationActivity).userSharedPreferences!!.keyGender,
                                start_time,
                                "na",
                                null,
                                "",
                                "",
                                "",
                                "",
                                map
                            )
                        }
                    })
            }
            // The email and the confirmation text also go to the token check itself. Whether and
            // when tokenValidationListener runs is decided inside ApiClient.
            ApiClient.validateToken(
                tokenValidationListener, true, this.profiledata?.email,
                ConfirmPassword?.text.toString(), false, FacebookSdk.getApplicationContext()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Empties all three fields. Each setText fires the watchers, so the hint is recoloured for
     * empty input and PasswordCorrect is worked out again.
     */
    internal fun clearText() {
        try {
            CurrentPassword?.setText("")
            NewPassword?.setText("")
            ConfirmPassword?.setText("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Not an override of any framework method: it unregisters the host from its bus and finishes
     * it, which ends the account screen. The !! throws if the sheet is no longer attached.
     */
    fun onBackPressed() {
        (activity as AccountInformationActivity?)!!.unregisteredBus(activity)
        (activity as AccountInformationActivity?)!!.finish()
    }

    /**
     * Always returns false, so the EditText still receives the touch and takes focus and cursor as
     * usual; these callbacks only show or hide hints.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (v.id) {
            // Touching the new field shows the not-entered message if the current field is empty.
            // It also shows the mismatch message if the new and confirmation values differ,
            // including a filled confirmation against an empty new field.
            R.id.et_newPwd -> if (event.action == MotionEvent.ACTION_DOWN) {
                if (CurrentPassword!!.text.toString().length == 0) {
                    txtPasswordNotEntered!!.setTextColor(resources.getColor(R.color.colorRed2))
                    txtPasswordNotEntered!!.visibility = View.VISIBLE
                }
                if (NewPassword?.text.toString() != ConfirmPassword?.text.toString()) {
                    txtPasswordErrorConfirm!!.setTextColor(resources.getColor(R.color.colorRed2))
                    txtPasswordErrorConfirm!!.setVisibility(View.VISIBLE)
                }
            }

            // On the current field, UP hides the rule hint once the new password passes. DOWN does
            // the same and also shows the mismatch message when the two new fields differ.
            R.id.et_curPwd -> {
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        if (PasswordCorrect == true) {
                            txtPasswordErrorNew!!.visibility = View.GONE
                        }
                        return false
                    }

                    MotionEvent.ACTION_DOWN -> {
                        if (NewPassword?.text.toString() != ConfirmPassword?.text.toString()) {
                            txtPasswordErrorConfirm!!.setTextColor(
                                resources.getColor(
                                    R.color.colorRed2
                                )
                            )
                            txtPasswordErrorConfirm!!.setVisibility(View.VISIBLE)
                        }
                        if (PasswordCorrect == true) {
                            txtPasswordErrorNew!!.setVisibility(View.GONE)
                        }
                    }
                }
            }

            // On the confirmation field, DOWN shows the not-entered message for an empty current
            // password, and both UP and DOWN hide the rule hint once it passes. The mismatch
            // message is not shown here; the confirmation watcher hides it as soon as the values
            // match.
            R.id.et_confPwd -> when (event.action) {
                MotionEvent.ACTION_UP -> {
                    if (PasswordCorrect == true) {
                        txtPasswordErrorNew!!.setVisibility(View.GONE)
                    }
                    return false
                }

                MotionEvent.ACTION_DOWN -> {
                    if (CurrentPassword!!.text.toString().length == 0) {
                        txtPasswordNotEntered!!.setTextColor(resources.getColor(R.color.colorRed2))
                        txtPasswordNotEntered!!.visibility = View.VISIBLE
                    }

                    if (PasswordCorrect == true) {
                        txtPasswordErrorNew!!.setVisibility(View.GONE)
                    }
                }
            }
        }
        return false
    }

    companion object {}

    /**
     * Gives the style the dialog fragment uses when it builds this sheet's dialog in
     * onCreateDialog.
     */
    override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogThemeNew
    }
}
