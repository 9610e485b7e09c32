package com.nornefen.cyvobex.ui.paymentnew

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent.ClosePaymentModule
import com.nornefen.cyvobex.event.MesssageEvent.ClosePaymentPreOrderModule
import com.nornefen.cyvobex.event.MesssageEvent.FailureTimeSlot
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CreateOrderListener
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.HomeHelper
import com.nornefen.cyvobex.helper.PaymentOptionListner
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.model.PaymentKeyValueObject
import com.nornefen.cyvobex.model.PaymentOptionsResponse
import com.nornefen.cyvobex.model.storecredit.StoreCreditCurrentBalance
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.paymentnew.epoxy.PaymentCartItemEpoxyController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class PaymentActivityNew : Hilt_PaymentActivityNew(), PaymentOptionListner, CreateOrderListener,
    CartOperationListner, PaymentViewNew, PaymentCartItemEpoxyController.PaymentOperationClickHandle,
    LandingProductOnItemClickListener {

    private var lvPaymentOption: LinearLayout? = null
    private var tvPaymentOptionHeader: TextView? = null
    private var selectedPaymentMethod: String? = null
    private var isCashOnDeliveryToDeduct = false

    @JvmField
    @Inject
    var presenter: PaymentPresenterNew? = null
    private var paymentOptionsResponse: PaymentOptionsResponse? = null
    private var options: ArrayList<PaymentKeyValueObject?>? = null
    private var mToolbar: Toolbar? = null
    private var mImgviewToolbarBack: ImageView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mTextviewToolbarTitle: TextView? = null
    private var tvStoreCreditValueSummary: TextView? = null
    private var tvStoreCreditSummary: TextView? = null
    private var tvCreditStorBalanceHint: TextView? = null
    private var storeCredit: View? = null
    private var storeCreditUsedBalance = 0f
    private var isToUseCreditBalance = false
    private var storeCreditResponse: StoreCreditCurrentBalance? = null
    private var isPayingFullCreditBalance = false
    private var isPreOrder: Boolean = false

    override fun orderCreatedFailedBag(flag: Boolean?, message: String?) {
        stopLoading()
        showAlert(
            this@PaymentActivityNew,
            message,
            "error_alert"
        ) {
            // Pre-order and regular checkouts listen for different close events. Posting the wrong
            // one would leave the other flow's screens open behind this one.
            if (isPreOrder) {
                val event = ClosePaymentPreOrderModule()
                event.isToClose = true
                EventBus.getDefault().post(event)
                finish()
            } else {
                val module = ClosePaymentModule()
                module.isToClose = true
                EventBus.getDefault().post(module)
                finish()
            }
        }
    }

    override fun orderCreatedFailedTimeSlot(flag: Boolean?, message: String?) {
        stopLoading()
        showAlert(
            this@PaymentActivityNew,
            message,
            "error_alert"
        ) {
            val event = FailureTimeSlot()
            // The refresh flag asks the receiver to load the time slots again before the user
            // retries.
            event.setRefreshSlotApi(true)
            EventBus.getDefault().post(event)
            finish()
        }
    }

    /**
     * The option list is shown again first. Then either the credit summary is applied, when
     * applyCredit is true and credit is in use, or the balance is passed to processStoreBalance.
     * Any exception is only logged.
     */
    fun successStoreCreditBalance(
        balance: StoreCreditCurrentBalance?,
        applyCredit: Boolean
    ) {
        try {
            lvPaymentOption!!.visibility = View.VISIBLE
            tvPaymentOptionHeader!!.visibility = View.VISIBLE
            // A caller passing false here skips the summary views even when credit is in use.
            if (isToUseCreditBalance && applyCredit) {
                tvStoreCreditValueSummary!!.visibility = View.VISIBLE
                tvStoreCreditSummary!!.visibility = View.VISIBLE
                tvCreditStorBalanceHint!!.visibility = View.VISIBLE
                storeCredit!!.visibility = View.VISIBLE
                updateGrandTotal(false)
                // When getFloat() is at or below storeCreditUsedBalance (for example 8.5 against
                // 10.0, or exactly equal), every option row is disabled and the full-credit flag
                // is set. Row clicks then return early, so no other method can be picked.
                if (getFloat() <= storeCreditUsedBalance) {
                    disablePaymentOptions(lvPaymentOption!!.childCount)
                    isPayingFullCreditBalance = true
                }
                hideProgress()
                return
            }
            if (processStoreBalance(balance, true)) {
                hideProgress()
                return
            }
            hideProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showProgress() {
        startLoadingBlockUI()
    }

    fun hideProgress() {
        stopLoading()
    }

    override fun onDestroy() {
        // Each cleanup step has its own try, so a failed detach still lets the EventBus unregister
        // run. super.onDestroy always runs last.
        try {
            presenter!!.detachView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Every toolbar view is force-unwrapped. Calling this before those views are bound throws.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ToolbarManager.prepareToolBar(menuInflater, menu)
        toolbar = build(menu)
        if (getToolbar() != null) {
            updateToolbar(getToolbar())
            backIconItemListner(getToolbar())
        }
        // Returning true keeps the inflated menu on screen.
        return true
    }

    /**
     * The payment screen shows only the back arrow and a title. Bag, search, wishlist, share and
     * the logo are hidden.
     */
    fun updateToolbar(toolBars: FragmentToolbar) {
        toolBars.bagVisibility(false)
        toolBars.searchVisibility(false)
        toolBars.wishListVisibility(false)
        toolBars.shareVisibility(false)
        toolBars.backIconVisibility(View.VISIBLE)
        toolBars.logoVisibility(View.GONE)
        toolBars.toolbarTitle(rs(R.string.title_payment), 0, false)
    }

    fun backIconItemListner(toolBars: FragmentToolbar) {
        toolBars.actionBack!!.setOnClickListener { onBackPressed() }
    }

    @SuppressLint("SuspiciousIndentation")
    fun drawUIForCart() {
        try {
            // The list is rebuilt from scratch on every call, including after each tap, so old
            // rows and their selection marks must be cleared first.
            lvPaymentOption!!.removeAllViewsInLayout()
            for (option in options!!) {
                val paymentObject = option!!
                // Options that can't be combined with store credit are hidden while it is used
                if (isToUseCreditBalance && paymentObject.is_enabled_store_credit != null) {
                    try {
                        val isGone =
                            paymentObject.is_enabled_store_credit.equals("false", true)
                        if (isGone) {
                            continue
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The inflate call has a null parent. Layout params from the row's root are
                // dropped until addView attaches it.
                val row = layoutInflater.inflate(R.layout.row_payment_option, null)
                val checkBox = row.findViewById<ImageView>(R.id.checkBox)

                val tv = row.findViewById<TextView>(R.id.tvOption)
                val tvHint = row.findViewById<TextView>(R.id.tvHint)
                val logo = row.findViewById<ImageView>(R.id.imgIcon)
                tv.text = paymentObject.displayName
                tv.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                tvHint.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                var paymentDescColor = paymentObject.paymentDescColor
                // Black is used when the colour is null, empty or not a format Color.parseColor
                // accepts.
                var parseColor = Color.BLACK
                if (paymentDescColor != null && paymentDescColor.isNotEmpty()) {
                    try {
                        parseColor = Color.parseColor(paymentDescColor)
                    } catch (e: Exception) {
                        parseColor = Color.BLACK
                        e.printStackTrace()
                    }

                } else {
                    parseColor = Color.BLACK
                }
                // Arabic mode uses the Arabic description and logo. In both languages an empty
                // description hides the hint and gives the title a small top margin instead.
                if (true == userSharedPreferences.isArabicMode) {
                    tvHint.text = paymentObject.paymentDescAr
                    tvHint.setTextColor(parseColor)
                    if (TextUtils.isEmpty(paymentObject.paymentDescAr)) {
                        tvHint.visibility = View.GONE
                        HomeHelper.setMargins(
                            tv, 0, resources.getDimensionPixelSize(
                                R.dimen._2sdp
                            ), 0, 0
                        )
                    } else {
                        tvHint.visibility = View.VISIBLE
                    }
                    tvHint.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                    cyvobexImageLoader.loadSkipMemoryCache(
                        logo,
                        this,
                        "picasso",
                        paymentObject.paymentLogoAr
                    )
                } else {
                    tvHint.text = paymentObject.paymentDesc
                    tvHint.setTextColor(parseColor)
                    if (TextUtils.isEmpty(paymentObject.paymentDesc)) {
                        tvHint.visibility = View.GONE
                        HomeHelper.setMargins(
                            tv, 0, resources.getDimensionPixelSize(
                                R.dimen._2sdp
                            ), 0, 0
                        )
                    } else {
                        tvHint.visibility = View.VISIBLE
                    }
                    cyvobexImageLoader.loadSkipMemoryCache(
                        logo,
                        this,
                        "picasso",
                        paymentObject.paymentLogo
                    )
                }
                // The selection is matched case-insensitively against each option's value.
                if (selectedPaymentMethod != null && selectedPaymentMethod.equals(
                        paymentObject.value,
                        ignoreCase = true
                    )
                ) {
                    cyvobexImageLoader.loadSkipMemoryCacheDrawable(
                        checkBox,
                        this,
                        "picasso",
                        R.drawable.selected_new2
                    )
                } else {
                    cyvobexImageLoader.loadSkipMemoryCacheDrawable(
                        checkBox,
                        this,
                        "picasso",
                        R.drawable.not_selected_new2
                    )
                }
                // The click handler reads the option back from the tag rather than capturing the
                // loop variable.
                row.tag = paymentObject
                row.setOnClickListener(View.OnClickListener { view: View ->
                    if (isPayingFullCreditBalance) {
                        return@OnClickListener
                    }
                    val payementObject = view.tag as PaymentKeyValueObject
                    selectedPaymentMethod = payementObject.value
                    if (paymentOptionsResponse != null) {
                        isCashOnDeliveryToDeduct =
                            if (paymentOptionsResponse!!.msp_cashondelivery != null) {
                                // This check is an exact, case-sensitive match. The selected-row
                                // check below ignores case, so a value differing only in case
                                // would show as selected without counting as cash on delivery.
                                selectedPaymentMethod == paymentOptionsResponse!!.msp_cashondelivery.value
                            } else {
                                false
                            }
                        // The refresh is sent only once the options response has loaded. The local
                        // redraw and total update below still run either way.
                        refreshData("2", "2", selectedPaymentMethod)
                    }
                    // Redrawing moves the selected mark to the new row and reapplies the
                    // store-credit filter.
                    drawUIForCart()
                    updateGrandTotal(false)
                    if(isToUseCreditBalance) {
                        // This passes applyCredit as false, so the credit summary branch is
                        // skipped and processStoreBalance handles the balance again for the new
                        // selection.
                        successStoreCreditBalance(storeCreditResponse, false)
                    }
                })
                lvPaymentOption!!.addView(row)
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
