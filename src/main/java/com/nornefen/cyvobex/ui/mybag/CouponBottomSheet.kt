/*
 * Shows a bottom sheet where the user applies or removes a bag coupon, either by typing a code or
 * by picking one from a list of eligible coupons. It calls no service itself. Applying posts an
 * AppyCoupon event and removing posts a RemoveCoupon event on the default EventBus, and the
 * outcome comes back as a CouponStatus event that onMessageEvent turns into button, message and
 * list state. The shared CouponValidations object is set through the constructor or
 * setCouponValidations and is read again on every event, so the code, message and applied flag
 * shown always come from that object rather than from the event. The button's tag decides what a
 * tap does: 1 applies the typed code and 2 dismisses the sheet. The list adapter reports taps back
 * through itemClick.
 */
package com.nornefen.cyvobex.ui.mybag

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent.AppyCoupon
import com.nornefen.cyvobex.event.MesssageEvent.CouponStatus
import com.nornefen.cyvobex.event.MesssageEvent.RemoveCoupon
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.cartplus.CouponValidations
import com.nornefen.cyvobex.model.cartplus.EligibleCoupon
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Takes the validation data at construction. The class acts as the click listener for the apply
 * button and cancel icon, and as the adapter's selection callback.
 */
class CouponBottomSheet(couponValidations: CouponValidations? = null) : BottomSheetDialogFragment(),
    View.OnClickListener,
    CouponAdapter.CouponsSelectionCallBack {
    private var mContext: Context? = null
    private var ups: UserSharedPreferences? = null
    private var edtCoupon: EditText? = null
    private var btnApply: TextView? = null
    private var tvMessage: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var tvCouponCode: TextView? = null
    private var mCloseButton: Button? = null
    private var couponImgStatus: ImageView? = null
    private var cancelicon: ImageView? = null
    /**
     * The source of the coupon list, current code, message and applied flag. Its list entries are
     * changed in place (isCouponApplied, success and error messages) before each adapter rebuild.
     */
    private var couponValidations: CouponValidations? = null
    /**
     * Stays null until a coupon is found applied or a CouponStatus arrives. The text watcher
     * clears the message only when this is exactly false, so a null value leaves the message
     * alone.
     */
    private var couponApplied: Boolean? = null


    private var root: ViewGroup? = null

    /**
     * Only replaces the reference. Views are not refreshed until the next onCreateView or
     * CouponStatus event reads it.
     */
    fun setCouponValidations(couponValidations: CouponValidations?) {
        this.couponValidations = couponValidations
    }

    /**
     * These accessors are used by the text watcher in onViewCreated. Each returns null until
     * onCreateView has bound its view.
     */
    fun getEdtCoupon(): EditText? {
        return edtCoupon
    }

    fun getBtnApply(): TextView? {
        return btnApply
    }

    fun getTvMessage(): TextView? {
        return tvMessage
    }

    fun getCouponImgStatus(): ImageView? {
        return couponImgStatus
    }

    fun getCancelicon(): ImageView? {
        return cancelicon
    }

    /**
     * Called from the text watcher on every edit of the coupon field.
     */
    fun setCancel(cancel: Boolean?) {
        this.cancel = cancel
    }

    private var bundle: Bundle? = null
    private var cancel: Boolean? = null
    /**
     * Despite the name, it is recomputed as whether the current coupon code matches an entry in
     * the eligible list. It is null when the list is null. Only a false value, meaning a
     * hand-typed code, lets the cancel icon post a RemoveCoupon for typedCouponCode.
     */
    private var isTypedCoupon: Boolean? = null
    private var typedCouponCode: String? = null
    /**
     * Index of the list item last tapped in itemClick. onMessageEvent uses it to attach the
     * success or error text to that item, and it stays null until an item is tapped.
     */
    private var selectedListCoupon: Int? = null

    /**
     * Starts in typed-code apply mode: cancel is false and isTypedCoupon is true until the coupon
     * list is inspected.
     */
    init {
        this.couponValidations = couponValidations
        bundle = arguments
        cancel = false;
        isTypedCoupon=true

    }
    /**
     * Restores state from couponValidations in a fixed order. It first flags the applied list
     * entry, then shows an applied hand-typed code in the field. Next it chooses between the list
     * layout and the empty layout, switches to Done if any coupon is applied, and finally attaches
     * the adapter. Any exception is printed and the root, possibly null, is still returned.
     */
    @SuppressLint("ResourceType", "CutPasteId")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {


            mContext = activity
            ups = UserSharedPreferences()


            root =
                inflater.inflate(R.layout.coupon_bottom_sheet, container, false) as ViewGroup


            // The same direction is set again in onViewCreated once the view is attached to the
            // dialog.
            if (ups!!.isArabicMode()){
                dialog?.window?.decorView?.layoutDirection= View.LAYOUT_DIRECTION_RTL
            }else{
                dialog?.window?.decorView?.layoutDirection=View.LAYOUT_DIRECTION_LTR
            }

            edtCoupon = root!!.findViewById(R.id.edtId)
            btnApply = root!!.findViewById(R.id.btnUpdate)
            tvMessage = root!!.findViewById(R.id.tvMessage)
            tvCouponCode = root!!.findViewById(R.id.tvCouponCode)
            couponImgStatus = root!!.findViewById(R.id.coupon_status_img)
            cancelicon = root!!.findViewById(R.id.cancel_icon_new)
            // Tag 1: the button applies the typed code, tag 2: the button closes the sheet
            btnApply?.tag = 1
            // The isRegistered guard avoids registering twice, which EventBus rejects. The
            // matching unregister is in onDestroyView, so a recreated view registers again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            recyclerView = root!!.findViewById(R.id.rcvCoupons)
            recyclerView?.layoutManager = LinearLayoutManager(context)


            // Marks the list entry whose code equals the applied code so the adapter draws it as
            // applied. Setting the flag already changes the shared entry; the set call runs only
            // when the list is a MutableList.
            if (couponValidations != null && couponValidations!!.is_coupon_applied == true) {
                val selectedCoupon = couponValidations?.eligible_coupons_list?.find {
                    it.couponCode == couponValidations?.coupon_code
                }
                if (selectedCoupon != null) {
                    val index=couponValidations?.eligible_coupons_list?.indexOf(selectedCoupon)
                    selectedCoupon.isCouponApplied = true
                   (couponValidations?.eligible_coupons_list as? MutableList<EligibleCoupon>)?.set(index!!,selectedCoupon)
                }
            }
            // For example, if the applied code is "ABC" and no list entry has that code,
            // isTypedCoupon becomes false. The field then shows "ABC" disabled, with the green
            // message, the correct icon and the button in Done mode. A null list makes any()
            // return null, so this block is skipped.
            if (couponValidations != null && couponValidations!!.coupon_code
                    ?.isNotEmpty() == true
            ) {
                isTypedCoupon =
                    couponValidations?.eligible_coupons_list?.any { it.couponCode == couponValidations?.coupon_code }
                if (isTypedCoupon == false) {
                    typedCouponCode = couponValidations?.coupon_code
                    btnApply?.tag = 2
                    btnApply!!.setText(R.string.done_coupon)
                    couponImgStatus!!.setImageResource(R.drawable.correct_coupon)
                    tvMessage!!.setTextColor(requireContext().getColor(R.color.color48A305))
                    if (edtCoupon != null) {
                        edtCoupon!!.isEnabled = false
                    }
                    if (edtCoupon != null) {
                        edtCoupon!!.setText(typedCouponCode)
                    }
                    tvMessage!!.visibility = View.VISIBLE
                    couponImgStatus!!.visibility = View.VISIBLE
                    tvMessage!!.text = couponValidations?.coupon_message
                    btnApply!!.setBackgroundResource(R.drawable.apply_btn_background_black)
                    cancelicon!!.setImageResource(R.drawable.cancelicon)
                }
            }


            // An empty list hides the list header, the dividers and the title, and shows
            // tvCouponCode instead. A null list fails the isEmpty() == true check and falls into
            // the else branch, showing the list section with no adapter.
            if (couponValidations != null && couponValidations?.eligible_coupons_list
                    ?.isEmpty() == true
            ) {
                root!!.findViewById<View?>(R.id.tvCoupons)?.visibility = View.INVISIBLE
                root!!.findViewById<View?>(R.id.rcvCouponsParent)?.visibility = View.GONE
                root!!.findViewById<View?>(R.id.DividerThin)?.visibility = View.GONE
                root!!.findViewById<View?>(R.id.tvTitle)?.visibility = View.GONE
                root!!.findViewById<View?>(R.id.DividerThin2)?.visibility = View.GONE
                root!!.findViewById<View?>(R.id.tvCouponCode)?.visibility = View.VISIBLE
            } else {
                root!!.findViewById<View?>(R.id.tvCoupons)?.visibility = View.VISIBLE
                root!!.findViewById<View?>(R.id.rcvCouponsParent)?.visibility = View.VISIBLE
                root!!.findViewById<View?>(R.id.DividerThin)?.visibility = View.VISIBLE
                root!!.findViewById<View?>(R.id.tvTitle)?.visibility = View.VISIBLE
                root!!.findViewById<View?>(R.id.DividerThin2)?.visibility = View.VISIBLE
                root!!.findViewById<View?>(R.id.tvCouponCode)?.visibility = View.GONE
            }
            // This covers both list and hand-typed coupons. Any applied coupon locks the field and
            // turns the button into Done (tag 2), and it is the only place here that sets
            // couponApplied to true.
            if (couponValidations != null &&
                couponValidations!!.is_coupon_applied == true
            ) {
                btnApply?.tag = 2
                edtCoupon?.setEnabled(false)
                btnApply!!.setText(R.string.done_coupon)
                btnApply!!.setBackgroundResource(R.drawable.apply_btn_background_black)
                couponApplied = true

            }

            // The adapter is created only when the list is non-null, and this fragment is passed
            // as its selection callback.
            recyclerView?.adapter =
                couponValidations?.eligible_coupons_list
                    ?.let { CouponAdapter(requireContext(), it, this) }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        return root
    }

    /**
     * Wires the listeners after onCreateView has bound the views. Exceptions are swallowed
     * silently, so if a view is missing the listeners after it are simply not set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            if (ups!!.isArabicMode()) {
                dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }

            cancelicon!!.setOnClickListener(this)
            btnApply!!.setOnClickListener(this)
            changeTypeFont()


            // Programmatic setText calls in onMessageEvent also fire this watcher. Clearing the
            // field there therefore dims the button and swaps the icon back to cancel.
            edtCoupon!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    // An empty field dims the button, but the tag is unchanged. onClick's empty
                    // check is what actually blocks an apply.
                    if (getEdtCoupon()!!.text.toString().isEmpty()) {
                        getBtnApply()!!.setBackgroundResource(R.drawable.apply_btn_background_black_dim)
                    } else {
                        getBtnApply()!!.setBackgroundResource(R.drawable.apply_btn_background_black)
                    }
                    getCancelicon()!!.setImageResource(R.drawable.cancelicon)
                    setCancel(true)
                    // The result message and status icon are cleared on edit only when no coupon
                    // is applied. This keeps a success message visible while an applied code
                    // cannot be edited.
                    if (couponApplied != null && couponApplied == false) {
                        if (getTvMessage() != null) {
                            getTvMessage()!!.text = ""
                        }
                        if (getCouponImgStatus() != null) {
                            getCouponImgStatus()!!.visibility = View.INVISIBLE
                        }
                    }

                }

                override fun afterTextChanged(s: Editable) {
                    setCancel(true)
                }
            })
        }catch (e:Exception){

        }

    }

    /**
     * Assignments run in order inside one try block, so an exception from any cast or null view
     * stops every assignment after it.
     */
    private fun changeTypeFont() {
        try {
            val tvTitle = root!!.findViewById<View?>(R.id.tvTitle) as TextView
            tvTitle.typeface = Helper.sharedHelper.roundedLightFontSFPro

            val tvCoupons = root!!.findViewById<View?>(R.id.tvCoupons) as TextView
            tvCoupons.typeface = Helper.sharedHelper.roundedRegularFontSFPro

            edtCoupon!!.typeface = Helper.sharedHelper.roundedLightFontSFPro
            btnApply!!.typeface = Helper.sharedHelper.roundedLightFontSFPro
            tvMessage!!.typeface = Helper.sharedHelper.roundedLightFontSFPro
            mCloseButton!!.typeface = Helper.sharedHelper.roundedLightFontSFPro
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the sheet fully expanded. With skipCollapsed, dragging it down hides it instead of
     * stopping at the peek height.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.behavior.skipCollapsed = true
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onClick(v: View) {
        try {
        when (v.id) {

            // With tag 1, the trimmed field text is posted as an AppyCoupon with the loader flag
            // set. An empty field posts nothing.
            R.id.btnUpdate -> if (btnApply != null && btnApply!!.tag == 1) {
                if (edtCoupon!!.text.isEmpty()) {
                    return
                }
                val applyCoupon = AppyCoupon()
                applyCoupon.setShowHideLoader(true)
                applyCoupon.setCouponCode(edtCoupon!!.text.toString().trim())
                EventBus.getDefault().post(applyCoupon)
            } else if (btnApply != null && btnApply!!.tag == 2) {
                dismiss()

            }

            R.id.cancel_icon_new  -> {

                    // When a coupon is applied and the field is empty, as after applying from the
                    // list, the icon does nothing.
                    if ((edtCoupon?.text?.length == 0)&&(couponApplied==true)){
                        return
                    }
                    // Returns the controls to typed-code apply mode: the field is enabled and
                    // cleared, the message and status icon are hidden, and the keyboard icon is
                    // shown.
                    edtCoupon?.setEnabled(true)
                    edtCoupon!!.text.clear()
                    tvMessage!!.text = ""
                    couponImgStatus!!.visibility = View.INVISIBLE
                    btnApply?.tag = 1
                    btnApply!!.setText(R.string.btn_coupon_apply)
                    cancelicon!!.setImageResource(R.drawable.keyboard)
                // Only a hand-typed code is removed from here. List coupons are removed through
                // itemClick, which sets the list flag to true instead of false.
                if (isTypedCoupon == false && typedCouponCode != null && typedCouponCode!!.isNotEmpty()) {
                    val removeCoupon = RemoveCoupon()
                    removeCoupon.setRemove(true)
                    removeCoupon.setListCoupon(false)
                    removeCoupon.setCouponCode(typedCouponCode);
                    EventBus.getDefault().post(removeCoupon)
                }


            }
        }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs on the main thread because it touches views. It first wipes every item's success and
     * error text, so only the current event's message is shown after the adapter is rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(couponStatus: CouponStatus) {
        try {
            couponValidations?.eligible_coupons_list?.forEach { it.couponErrorMsg = "" }
            couponValidations?.eligible_coupons_list?.forEach { it.couponSuccessMsg = "" }

            isTypedCoupon =
                couponValidations?.eligible_coupons_list?.any { it.couponCode == couponValidations?.coupon_code }
            if (isTypedCoupon == false) {
                typedCouponCode = couponValidations?.coupon_code

            }


            // This is the list entry for the current code that is also flagged as applied. It is
            // null for hand-typed codes.
            val selectedCoupon = couponValidations?.eligible_coupons_list?.find {
                it.couponCode == couponValidations?.coupon_code && it.isCouponApplied == true
            }
            // List-coupon events, or any state with an applied list coupon, take this branch. It
            // always ends in return, so the typed-code message handling below is skipped.
            if (couponStatus.isListCoupon() || selectedCoupon != null) {

                if (couponValidations?.eligible_coupons_list?.isEmpty() == true) {
                    root!!.findViewById<View?>(R.id.tvCoupons)?.visibility = View.INVISIBLE
                    root!!.findViewById<View?>(R.id.rcvCouponsParent)?.visibility = View.GONE
                    root!!.findViewById<View?>(R.id.DividerThin)?.visibility = View.GONE
                    root!!.findViewById<View?>(R.id.tvTitle)?.visibility = View.GONE
                    root!!.findViewById<View?>(R.id.DividerThin2)?.visibility = View.GONE
                    root!!.findViewById<View?>(R.id.tvCouponCode)?.visibility = View.VISIBLE
                } else {
                    root!!.findViewById<View?>(R.id.tvCoupons)?.visibility = View.VISIBLE
                    root!!.findViewById<View?>(R.id.rcvCouponsParent)?.visibility = View.VISIBLE
                    root!!.findViewById<View?>(R.id.DividerThin)?.visibility = View.VISIBLE
                    root!!.findViewById<View?>(R.id.tvTitle)?.visibility = View.VISIBLE
                    root!!.findViewById<View?>(R.id.DividerThin2)?.visibility = View.VISIBLE
                    root!!.findViewById<View?>(R.id.tvCouponCode)?.visibility = View.GONE
                }
                // On an apply result, the shared message is stored as the tapped item's success
                // text. An empty string is stored when there is no message.
                if (!couponStatus.isCouponRemove()) {
                    val coupon =
                        selectedListCoupon?.let { couponValidations?.eligible_coupons_list?.get(it) }
                    if (coupon != null) {
                        val couponMessage =
                            couponValidations?.coupon_message.orEmpty()
                        coupon.couponSuccessMsg = couponMessage
                    }
                }

                // A non-empty message that is neither a removal nor a successful apply is treated
                // as that item's error. If no item was tapped, selectedListCoupon!! throws and the
                // outer catch ends the handler.
                if (couponStatus.getCouponMessage() != null && couponStatus.getCouponMessage()
                        ?.isNotEmpty() == true && !couponStatus.isCouponRemove() && !couponStatus.getCouponApply()
                ) {
                    val errorCoupon =
                        couponValidations?.eligible_coupons_list?.get(selectedListCoupon!!)
                    if (couponStatus.getCouponMessage() != null && errorCoupon != null) {
                        errorCoupon.couponErrorMsg = couponStatus.getCouponMessage()
                    }
                    (couponValidations?.eligible_coupons_list as? MutableList<EligibleCoupon>)?.set(selectedListCoupon!!, errorCoupon!!)
                }

                // A new adapter is built so the freshly set per-item messages and applied flags
                // are drawn.
                recyclerView?.adapter =
                    couponValidations?.eligible_coupons_list
                        ?.let { CouponAdapter(requireContext(), it, this) }
                // Scrolls so the applied list coupon is in view.
                if (selectedCoupon != null) {
                    val index = couponValidations?.eligible_coupons_list?.indexOf(selectedCoupon)
                    recyclerView?.layoutManager?.let {
                        (it as? LinearLayoutManager)?.smoothScrollToPosition(
                            recyclerView,
                            null,
                            couponValidations?.eligible_coupons_list?.indexOf(selectedCoupon) ?: -1
                        )
                    }
                }
                if (selectedCoupon != null) {
                    btnApply?.tag = 2
                    btnApply!!.setText(R.string.done_coupon)
                    btnApply!!.setBackgroundResource(R.drawable.apply_btn_background_black)
                } else {
                    btnApply?.tag = 1
                    btnApply!!.setText(R.string.btn_coupon_apply)
                    btnApply!!.setBackgroundResource(R.drawable.apply_btn_background_black_dim)
                }
                // Resets the typed-code controls: the field is cleared and enabled, the Apply
                // button gets tag 1 and is dimmed, and the message is hidden. The setText("") also
                // fires the text watcher.
                couponImgStatus!!.visibility = View.INVISIBLE
                btnApply?.tag = 1
                edtCoupon?.isEnabled = true
                edtCoupon?.setText("")
                cancelicon!!.setImageResource(R.drawable.keyboard)
                btnApply!!.setText(R.string.btn_coupon_apply)
                btnApply!!.setBackgroundResource(R.drawable.apply_btn_background_black_dim)
                tvMessage!!.visibility = View.INVISIBLE
                couponApplied = couponValidations?.is_coupon_applied
                // The button ends up as Done with a locked field only when the shared object
                // reports a coupon applied, for example after a list apply succeeds. After a list
                // removal it stays in Apply mode.
                if (couponValidations?.is_coupon_applied == true) {
                    btnApply?.tag = 2
                    edtCoupon?.isEnabled = false
                    btnApply!!.setText(R.string.done_coupon)
                    btnApply!!.setBackgroundResource(R.drawable.apply_btn_background_black)
                }
                return
            } else{

                // For a hand-typed code, the list is rebuilt so the wiped per-item messages
                // disappear.
                recyclerView?.adapter =
                    couponValidations?.eligible_coupons_list
                        ?.let { CouponAdapter(requireContext(), it, this) }


            }

            tvMessage!!.visibility = View.VISIBLE
            couponImgStatus!!.visibility = View.VISIBLE
            // Updating couponApplied here changes whether later edits clear the message in the
            // text watcher.
            couponApplied = couponValidations?.is_coupon_applied
            // Success shows the green message, the correct icon and Done (tag 2), and locks the
            // field until the cancel icon is tapped.
            if (couponStatus.getCouponApply()) {
                btnApply?.tag = 2
                btnApply!!.setText(R.string.done_coupon)
                tvMessage!!.text = couponValidations?.coupon_message ?: ""
                couponImgStatus!!.setImageResource(R.drawable.correct_coupon)
                tvMessage!!.setTextColor(requireContext().getColor(R.color.color48A305))
                cancelicon!!.setImageResource(R.drawable.cancelicon)
                edtCoupon?.setEnabled(false)
            } else {
                tvMessage!!.setTextColor(requireContext().getColor(R.color.colorD90000))
                tvMessage!!.text = couponValidations?.coupon_message ?: ""
                couponImgStatus!!.setImageResource(R.drawable.wrong_coupon)
                edtCoupon?.setEnabled(false)
                btnApply!!.setText(R.string.btn_coupon_apply)
                cancelicon!!.setImageResource(R.drawable.cancelicon)
                if (edtCoupon?.getText() != null && edtCoupon!!.text.length > 0) {
                    btnApply!!.setBackgroundResource(R.drawable.apply_btn_background_black)
                    btnApply?.tag = 1
                    edtCoupon?.setEnabled(true)
                }
            }


            // A removal result overrides the branch above: the message and icon are hidden and the
            // controls return to Apply mode with the field enabled.
            if (couponStatus.isCouponRemove()) {
                couponImgStatus!!.visibility = View.INVISIBLE
                tvMessage!!.visibility = View.INVISIBLE
                btnApply?.tag = 1
                edtCoupon?.isEnabled = true
                btnApply!!.setText(R.string.btn_coupon_apply)
            }




        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pairs with the guarded register in onCreateView, so no CouponStatus reaches this fragment
     * once its views are gone. Errors from unregister are ignored.
     */
    override fun onDestroyView() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
        super.onDestroyView()
    }

    /**
     * The position indexes directly into the eligible list. Because there is no try here, an
     * out-of-range position throws to the adapter. The position is saved first so onMessageEvent
     * can attach the result message to this item.
     */
    override fun itemClick(position: Int, remove: Boolean) {
        val eligibleCoupons = couponValidations?.eligible_coupons_list ?: return
        val coupon = eligibleCoupons.get(position)
        selectedListCoupon = position
        // Both events carry the list flag set to true. Only the apply event asks for the loader.
        if (!remove) {

            val applyCoupon = AppyCoupon()
            applyCoupon.setShowHideLoader(true)
            applyCoupon.setListCoupon(true)
            applyCoupon.setCouponCode(coupon.couponCode)
            EventBus.getDefault().post(applyCoupon)
        } else {
            val removeCoupon = RemoveCoupon()
            removeCoupon.setRemove(remove)
            removeCoupon.setCouponCode(coupon.couponCode);
            removeCoupon.setListCoupon(true)

            EventBus.getDefault().post(removeCoupon)
        }
    }

    companion object
}
