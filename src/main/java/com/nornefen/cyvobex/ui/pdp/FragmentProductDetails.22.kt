package com.nornefen.cyvobex.ui.pdp

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewpager.widget.ViewPager
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ConfigurableOption
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.recommended.RecommendedProductRendavoRequest
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsPresenter
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import com.nornefen.cyvobex.ui.pdp.preorder.ResQuantityPDP
import dagger.hilt.android.AndroidEntryPoint
import java.util.regex.Pattern
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(), View.OnClickListener,
    ViewPager.OnPageChangeListener,
    CartOperationListner, WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack,
    FragmentProductDetailView, MultiSelectionController.ClickHandlerMultiSelection {

    private var mPlayer: ExoPlayer? = null
    var presenter: FragmentProductDetailsPresenter? = null
    private var mProductId: String? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var tvAddToBag: TextView? = null
    private var productPrice: TextView? = null
    private var productstrikePrice: TextView? = null
    private var productdiscount: TextView? = null
    private var discountPercentage: String? = null
    private var mProductAddedToCart: Boolean = false
    private var positionItem: Int = 0
    internal var recommenderMap: MutableMap<String, List<BrandProduct>>? = null
    private var entityId: String? = null
    private var isNotifyMe: Boolean = false
    private var slugPdP: String? = null
    private var root: ViewGroup? = null
    private var rlPrice: RelativeLayout? = null
    private var multiSelectionController: MultiSelectionController? = null
    private var selectedQuantity: String? = null

    private var firstLevelIndex: Int = 0
    private var secondLevlIndex: Int = 0
    private var colorLevelIndex: Int = 0
    private var tvQuantityLabel: TextView? = null
    private var preOrder: Int? = null
    private var finalPriceWithTax_PreOrder: String? = null
    private var appIsInBackground = false

    internal var mProduct: ProductDetail? = null

    internal var mRoot: ViewGroup? = null

    internal lateinit var mContext: Context

    internal var mcategoryid: String? = null

    internal var upSellProducts: List<BrandProduct>? = null
    internal var recommender: String? = null
    internal var start_time2: Long = 0


    /**
     * Tags the product view again after a deep-link update; the URL goes along only when the event
     * marks a URL update, otherwise the tag gets null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(link: MesssageEvent.DeepLink?) {
        try {
            val url: String? =
                if (link?.isURLUpdate == true) link.value
                else null
            tagProductDetails(getPushGender(), getStoreValue(), positionItem, this.recommender, url, start_time2)
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loader: MesssageEvent.PDPLoader?) {
        // A null event or one with the flag off both stop the loader, so only an explicit show
        // request blocks the UI.
        try {
            if(loader!=null && loader.isShowHideLoader)
                mActivity.startLoadingBlockUI()
            else mActivity.stopLoading()
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: MesssageEvent.SendAttributeData?) {
        try {
            // Both flags are cleared before adding, so the add runs as a normal buy and not as
            // notify-me or a repeat of an earlier add.
            isNotifyMe = false
            mProductAddedToCart = false
            addToBagNow()
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(quantity: MesssageEvent.SendAttributeDataQuantity?) {
        try {
            // Same reset as the attribute event, so a quantity pick also starts a fresh add to
            // bag.
            isNotifyMe = false
            mProductAddedToCart = false
            addToBagNow()
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    private fun setAddToBagIcon(text: Int, color: Int, icon: Int) {
        tvAddToBag!!.text = resources.getString(text)
        this.tvAddToBag!!.setTextColor(color)
    }

    override fun onStop() {
        super.onStop()
        // Pausing keeps the player so it can resume if the fragment restarts; it is released only
        // in onDestroy.
        mPlayer?.pause()
    }

    override fun onDestroy() {
        // Unregistering first means no bus event reaches the fragment while it is torn down.
        unregisteredBus(this)
        try {
            // If mPlayer is null this throws, and the catch skips the rest of the block, so
            // appIsInBackground is left as it was.
            mPlayer!!.release()
            appIsInBackground = true
            (activity as HomeActivity).toolbar
        } catch (e: Exception) {
            e.printStackTrace()

        }
        super.onDestroy()
    }

    private fun fetchRecommendData() {
        val details = this
        ApiClient.validateToken(
            {
                try {
                    // Create a very simple REST adapter which points the Recommend API.
                    val apiService =
                        ApiClient.getRecommendedClient().create(CyvobexApiServices::class.java)
                    // Fetch the recommended products for this item.
                    val call = apiService.getRecommendedPdpRendavoData(
                        RecommendedProductRendavoRequest(
                            entityId,
                            userSharedPreferences!!.countryCode(),
                            if (userSharedPreferences!!.isArabicMode) "ar" else "en",
                            mProduct!!.sku!!
                        )
                    )
                    // The result is handled later by FetchRecommendDataCallback, which gets a
                    // reference to this fragment.
                    call.enqueue(FetchRecommendDataCallback(details))

                } catch (e: Exception) {
                    // If the request cannot be built or sent, the recommendation placeholder is
                    // hidden and the up-sell list is shown instead.
                    e.printStackTrace()
                    if (mRoot != null) {
                        mRoot!!.findViewById<View>(R.id.placeholder_recommend_products).visibility =
                            View.GONE
                    }
                    // attach UpSell Product
                    try {
                        val linear = root!!.findViewById<View>(R.id.linear_layout_recommender)
                                as LinearLayout
                        val childCount = linear.childCount
                        // Keeps the first child and drops the rest, so a repeated fallback does
                        // not stack rows; with 4 children this removes 3 and leaves 1.
                        if (childCount > 1) linear.removeViews(1, childCount - 1)
                        if (recommenderMap == null) recommenderMap = HashMap()
                        if (upSellProducts != null) {
                            if (upSellProducts!!.size > 0) {
                                // Keyed by the localized title, so running this again replaces the
                                // entry instead of adding another.
                                recommenderMap!![getString(R.string.you_may_like)] = upSellProducts!!
                                drawRecommendedUI(
                                    getString(R.string.you_may_like),
                                    upSellProducts,
                                    getString(R.string.you_may_like)
                                )
                            }
                        }
                    } catch (e1: Exception) {
                        e.printStackTrace()
                    }
                }
            },
            false,
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, requireActivity().applicationContext),
            Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, requireActivity().applicationContext),
            false,
            context
        )
    }

    private fun hideUpSellView() {
        try {
            if (mRoot != null) {
                mRoot!!.findViewById<View>(R.id.placeholder_recommend_products).visibility =
                    View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }


    private fun loginAlert(message: CharSequence?) {
        try {
            // activity!! throws when the fragment is detached, and the catch then skips the
            // dialog.
            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custome_alert_guest)
            mActivity.postScreenNameToAnalytics("My Account")
            val btn = dialog.findViewById<View>(R.id.title) as TextView
            btn.text = message
            val myCustomFont = Helper.getSharedHelper().lightFont
            btn.typeface = myCustomFont
            val btn1 = dialog.findViewById<View>(R.id.btn_ok) as Button
            btn1.setOnClickListener(
                LoginAlertListener(
                    dialog,
                    this
                )
            )
            // A transparent window background lets the custom layout's own background show instead
            // of the default dialog frame.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Appends a red asterisk after the hint whatever pos is; only the asterisk is colored.
     * Example: "Size" gives "Size*" with the span over [4, 5).
     */
    fun setMandatoryHintData(
        hintData: String,
        pos: String
    ): SpannableStringBuilder {
        var start = 0
        var end = 0
        val string = SpannableStringBuilder()
        if (pos.equals("ar", ignoreCase = true)) {
            string.append(hintData)
            start = string.length
            string.append("*")
            end = string.length
        } else {
            string.append(hintData)
            start = string.length
            string.append("*")
            end = string.length
        }
        string.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorRed)), start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return string
    }

    /**
     * Puts the asterisk before the hint, e.g. "*Size". The span is zero-length (0 to 0), so no
     * text is recolored.
     */
    fun setMandatoryHintDataNoColor(
        hintData: String,
        pos: String
    ): SpannableStringBuilder {
        val text = StringBuilder()
        val color = "*"
        val string = SpannableStringBuilder()
        if (pos.equals("ar", ignoreCase = true)) {
            string.append(text.append(color).toString())
            string.append(hintData)
        } else {
            string.append(text.append(color).toString())
            string.append(hintData)
        }
        string.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorRed)), 0, 0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return string
    }

    /**
     * Splits text into runs of digits, lowercase letters and uppercase letters, and drops every
     * other character. Example: "Size42XL" gives ["S", "ize", "42", "XL"]; empty input gives an
     * empty list.
     */
    private fun ParseData(mytext: String): List<String> {

        val list = ArrayList<String>()

        val pattern = "[0-9]+|[a-z]+|[A-Z]+"

        val r = Pattern.compile(pattern)
        val m = r.matcher(mytext)
        while (m.find()) {
            list.add(m.group())
        }
        return list

    }

    override fun onBackPressed(): Boolean {
        // Saves the current position in the application before leaving, so it can be read after
        // going back.
        CyvobexApplication.application!!.wishlistPosition = positionItem
        HideKeyboard()
        return super.onBackPressed()
    }


    fun HideKeyboard() {
        try {
            if (mActivity != null && mActivity.currentFocus != null) {
                val inputManager = mActivity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                // HIDE_NOT_ALWAYS leaves the keyboard up if it was explicitly forced open.
                inputManager.hideSoftInputFromWindow(
                    mActivity.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun quantityCallBackPDP(
        selectedQuantity: String,
        listStr: List<String>?,
        position: Int,
        strkprice: String?,
        finalPriceTax: String?,
        resQuantityPDP: ResQuantityPDP
    ) {
        try {
            this.selectedQuantity = selectedQuantity
            val dpValue = resources.getDimensionPixelSize(R.dimen._15sdp)
            val vd: Float = Helper.dpFromPx(mContext, dpValue)
            var marginParams = rlPrice!!.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.topMargin = vd.toInt()
            isNotifyMe = false
            // Pre-order products get their own button label
            if (preOrder != null) {
                if (preOrder!! > 0) {
                    tvAddToBag!!.text = getString(R.string.preorder_now)
                } else {
                    tvAddToBag!!.text = getString(R.string.buy)
                }
            } else tvAddToBag!!.text = getString(R.string.buy)

            //Set Quantity in label
            tvQuantityLabel!!.text =
                selectedQuantity


        } catch (e: Exception) {
            e.printStackTrace()
            // If the label update fails, the price update below is skipped too.
            return
        }
        //Set Price in text view

        try {
            val strkpriceStr = strkprice.toString()
            finalPriceWithTax_PreOrder = finalPriceTax.toString()
            val bool =
                !StringUtils.isNullOrEmpty(strkpriceStr) && !StringUtils.isNullOrEmpty(
                    finalPriceWithTax_PreOrder
                )
            // Prices are replaced only when both the strike price and the final price text are
            // non-empty.
            if (bool) {
                productPrice!!.text = finalPriceWithTax_PreOrder + " " +
                        mProduct!!.currencycode

                discountPercentage = this.discountPercentage
                // Strike price and discount are hidden only for a percentage of "0" or ""; any
                // other value shows both.
                if (discountPercentage != null && (this.discountPercentage == "0" || this.discountPercentage=="")) {
                    productstrikePrice?.visibility = View.GONE
                    // INVISIBLE keeps the discount's space in the layout, while the strike price
                    // is removed with GONE.
                    productdiscount!!.visibility = View.INVISIBLE
                } else {
                    productstrikePrice!!.visibility = View.VISIBLE
                    productdiscount!!.visibility = View.VISIBLE
                    //Set Pre order Price
                    productstrikePrice?.text =
                        strkpriceStr + " " + mProduct!!.currencycode
                    productdiscount!!.text =
                        discountPercentage + "%"
                }

            }
        } catch (e: Exception) {

        }
    }

    override fun selectionAttribute(
        option: ConfigurableOption?,
        items: List<ConfigurableOption>,
        firstIndex: Int,
        secondIndex: Int,
        thirdIndex: Int
    ) {
        // Selections without an attributeId are ignored.
        if (option?.attributeId != null) {
            try {
                // Indices are stored before setData so the controller and the fragment agree on
                // the current selection.
                this.firstLevelIndex = firstIndex
                this.secondLevlIndex = secondIndex
                this.colorLevelIndex = thirdIndex
                multiSelectionController!!.setData(
                    mProduct,
                    this.firstLevelIndex,
                    this.secondLevlIndex,
                    this.colorLevelIndex
                )
                val childProductId: String?

                if (option.singleChildInfo != null) {
                    // qty is compared as the string "0"; a matching child switches the button to
                    // notify me.
                    if (option.singleChildInfo?.qty.equals("0")) {
                        tvAddToBag!!.text = resources.getString(R.string.notify_me_camel_case)
                    }
                    mActivity.startLoadingBlockUI()
                    // Cleared so a later add to bag applies to the newly chosen child and not the
                    // previous one.
                    mProductAddedToCart = false
                    if (mProduct!!.configurableOption2 != null) {
                        val firstLevelOption = mProduct!!.configurableOption2!![firstIndex]
                    }
                    childProductId = if (option.singleChildInfo != null) {
                        option.singleChildInfo?.childProductId
                    } else {
                        null
                    }

                    // Fetches the configuration for the chosen child while the UI is blocked by
                    // the loader started above.
                    presenter!!.fetchConfigurableData(
                        userSharedPreferences!!.countryCode(),
                        getPushGender(),
                        mProductId,
                        mcategoryid,
                        slugPdP,
                        userSharedPreferences!!.countryLanguageCode(),
                        option.singleChildInfo?.optionId,
                        option.attributeId,
                        option.value,
                        requireContext(),
                        childProductId
                    )
                } else if (secondIndex == 0) callConfigurableAPI()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

}
