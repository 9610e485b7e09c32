package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.ChatEditText
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PhoneUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.GiftOption
import com.nornefen.cyvobex.model.PriceOption
import com.nornefen.cyvobex.model.PriceRangeGiftCard
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FragmentProductDetails : Fragment(), View.OnClickListener, ViewPager.OnPageChangeListener,
    CartOperationListner, WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener, AttributeBottomSheetQuantity.QuantityBottomSheetCallBack,
    FragmentProductDetailView, MultiSelectionController.ClickHandlerMultiSelection {
    /**
     * The custom-amount watcher sets this to true on any text change. On the next redraw it
     * decides whether tempEtGiftPrice is restored as a custom amount and validated.
     */
    private var isCustomGiftCardAmountSelected = false
    /**
     * Text put back into the custom-amount field on the next redraw, then reset to empty.
     */
    private var tempEtGiftPrice: String? = ""
    private var preOrder: Int? = null
    private var country: Country? = null

    /**
     * Preset selections keep the option's raw price string, while custom ones hold Double.toString
     * of the amount, for example "50.0".
     */
    var priceGiftSelected: String? = null
    /**
     * Holds "Default", "custom" or "Custom", as set in drawGiftUI.
     */
    var priceSelectetionType: String? = null

    /** Custom gift amount */
    private var etGiftPrice: ChatEditText? = null

    private var tvGiftPrice: TextView? = null
    private var tvCurrCode: TextView? = null
    private var llGiftPrice: LinearLayout? = null
    private var rlCustomPrice: LinearLayout? = null
    private var maxLength: Int? = null
    /**
     * One inflated view per chip, with the custom row last; it is rebuilt on every draw and used
     * to restyle all the preset chips.
     */
    private val listDataView: ArrayList<View?> = ArrayList()

    private var countryIsdCode: List<String>? = null
    private var etMessage: EditText? = null
    private var etReceipientNumber: EditText? = null
    private var horizontalScrollView: HorizontalScrollView? = null
    private var imgAddToBagIcon: ImageView? = null
    /**
     * One-shot flag: the next text change in the custom field skips selection and validation, and
     * the flag then clears itself.
     */
    private var isDefaultSelectionNotNeedToApply = false
    private var llFav: RelativeLayout? = null
    private var llGiftCard: RelativeLayout? = null
    private var mContext: Context? = null
    private var mProduct: ProductDetail? = null
    private var mbrandlayout: LinearLayout? = null
    private var moreBrandImg: AppCompatImageView? = null
    var priceRange: PriceRangeGiftCard? = null
    private var rating_layout: LinearLayout? = null
    private var rlPrice: RelativeLayout? = null
    private var root: ViewGroup? = null
    /**
     * Kept across redraws and reused when no ISD code matches the current country.
     */
    private var selectedIsdCodePosition = 0
    private var spinner: Spinner? = null
    private var tvAddToBag: TextView? = null
    private var tvComplusory2: TextView? = null
    var tvMinMax: TextView? = null
    private var tvMoreBrand: TextView? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    private var vGift: View? = null


    /**
     * Builds the gift-card part of the product page from mProduct.giftOption. Without a gift
     * option, only the buy or pre-order button and the country code spinner are set up. With one,
     * the message limit is applied, and when a price range and options exist it draws one chip per
     * preset price plus a trailing custom-amount field, checked against priceRange. The views,
     * mProduct, mContext and userSharedPreferences must be bound, because a null one throws a
     * NullPointerException that these catch blocks do not handle.
     */
    private fun drawGiftUI() {
        try {

            // With no gift option, prices and favourites are hidden, but the gift-card section
            // still shows, with the recipient country code spinner.
            if (mProduct!!.giftOption == null) {
                llGiftPrice!!.visibility = View.GONE
                llFav!!.visibility = View.INVISIBLE
                // A preOrder above 0 labels the button as pre-order; 0, a negative value or null
                // labels it as buy.
                preOrder?.let {
                    if (it > 0) {
                        setAddToBagIcon(
                            R.string.preorder_now, Color.WHITE,
                            R.drawable.ic_bag
                        )
                    } else {
                        setAddToBagIcon(
                            R.string.buy, Color.WHITE,
                            R.drawable.ic_bag
                        )
                    }
                } ?: run {
                    setAddToBagIcon(
                        R.string.buy, Color.WHITE,
                        R.drawable.ic_bag
                    )
                }
                tvAddToBag!!.setTextColor(Color.WHITE)
                llGiftCard!!.visibility = View.VISIBLE
                rating_layout!!.visibility = View.GONE
                rlPrice!!.visibility = View.GONE
                llFav!!.visibility = View.INVISIBLE
                mbrandlayout!!.visibility = View.GONE
                moreBrandImg!!.visibility = View.GONE
                tvMoreBrand!!.visibility = View.GONE
                imgAddToBagIcon!!.visibility = View.GONE
                spinner = root!!.findViewById(R.id.mobilelCodeSpinner)
                // The listener is attached before setSelection, so onItemSelected can also fire
                // for the programmatic selection.
                spinner?.onItemSelectedListener = this
                countryIsdCode = getAllCountryIsdCode()

                /** Declaring the Adapter, with the list of country ISD codes as attribute */
                val countryCodeAdaptorAdaptor =
                    SpinnerAdapterCountryCode(
                        mContext!!,
                        R.layout.spinner_pdp_country_code,
                        countryIsdCode!!.toTypedArray<String?>()
                    )
                // This branch uses SpinnerAdapterCountryCode with its own item layout, while the
                // gift-card branch uses a plain ArrayAdapter.
                countryCodeAdaptorAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinner?.setAdapter(countryCodeAdaptorAdaptor)

                // There is no break, so the last matching code wins. With no match,
                // selectedIsdCodePosition keeps its value from the previous call, or 0. A null
                // country throws here whenever the list is non-empty, and that
                // NullPointerException is not among the exceptions caught around this method.
                for (i in 0 until countryIsdCode!!.size) {
                    if (country!!.countryIsdCode == countryIsdCode!![i]) {
                        selectedIsdCodePosition = i
                    }
                }
                spinner?.setSelection(selectedIsdCodePosition)
            } else {
                val giftCard: GiftOption? =
                    mProduct!!.giftOption
                // Without messageLimit, the message field and its counter are left untouched.
                giftCard?.messageLimit?.let {
                    maxLength = it
                    if (etMessage != null) {
                        var FilterArray = arrayOfNulls<InputFilter>(1)
                        // Assigning filters replaces any existing filters on etMessage with this
                        // single length cap.
                        FilterArray[0] = InputFilter.LengthFilter(maxLength!!)
                        etMessage!!.filters = FilterArray
                    }
                    if (maxLength != null) {
                        // The counter starts at zero whatever text is already there: a limit of
                        // 150 shows "0/150".
                        tvComplusory2!!.text = "0/" + (maxLength.toString())
                    }


                }
                // Price chips need both a range, used for the custom-amount checks, and a list of
                // options; if either is missing the whole strip is hidden.
                if (giftCard!!.priceRange == null || giftCard.priceOptions == null) {
                    llGiftPrice!!.visibility = View.GONE
                } else {
                    val priceOptions: List<PriceOption> = giftCard.priceOptions!!
                    if (priceOptions.size > 0) {
                        // clearing previous views
                        if (llGiftPrice != null) {
                            if (llGiftPrice!!.childCount > 0) {
                                llGiftPrice!!.removeAllViews()
                            }
                        }
                        if (listDataView.size > 0) {
                            listDataView.clear()
                        }
                        priceRange = giftCard.priceRange
                        llGiftPrice!!.removeAllViews()
                        llGiftPrice!!.visibility = View.VISIBLE
                        rating_layout!!.visibility = View.GONE
                        llGiftCard!!.visibility = View.VISIBLE
                        rlPrice!!.visibility = View.GONE
                        llFav!!.visibility = View.INVISIBLE
                        mbrandlayout!!.visibility = View.GONE
                        moreBrandImg!!.visibility = View.GONE
                        tvMoreBrand!!.visibility = View.GONE
                        // isSaleable "0", in any case, switches the button to notify-me, and this
                        // path leaves imgAddToBagIcon and its visibility unchanged.
                        if (mProduct!!.isSaleable().equals("0", ignoreCase = true)) {

                            tvAddToBag!!.text = resources.getString(R.string.notify_me_camel_case)
                            tvAddToBag!!.setTextColor(Color.WHITE)
                        } else {
                            preOrder?.let {
                                if (it > 0) {
                                    setAddToBagIcon(
                                        R.string.preorder_now, Color.WHITE,
                                        R.drawable.ic_bag
                                    )
                                } else {
                                    setAddToBagIcon(
                                        R.string.buy, Color.WHITE,
                                        R.drawable.ic_bag
                                    )
                                }
                            } ?: run {
                                setAddToBagIcon(
                                    R.string.buy, Color.WHITE,
                                    R.drawable.ic_bag
                                )
                            }



                            imgAddToBagIcon!!.visibility = View.GONE
                            tvAddToBag!!.setTextColor(Color.WHITE)
                        }
                        spinner = root!!.findViewById(R.id.mobilelCodeSpinner)
                        spinner?.onItemSelectedListener = this
                        countryIsdCode = getAllCountryIsdCode()
                        /** Declaring the Adapter, with the list of country ISD codes as attribute */
                        val countryCodeAdaptorAdaptor: ArrayAdapter<*> =
                            ArrayAdapter(
                                mContext!!,
                                android.R.layout.simple_spinner_item,
                                countryIsdCode!!
                            )
                        countryCodeAdaptorAdaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                        spinner?.adapter = countryCodeAdaptorAdaptor

                        // Same selection rule as the other branch: the last match wins, and with
                        // no match the previous position is kept.
                        for (i in 0 until countryIsdCode!!.size) {
                            if (country!!.countryIsdCode == countryIsdCode!![i]) {
                                selectedIsdCodePosition = i
                            }
                        }
                        spinner?.setSelection(selectedIsdCodePosition)

                        // lastIndex equals the number of preset prices, so it is one past the last
                        // preset and marks the extra custom-amount row. With 3 price options,
                        // count is 4: rows 0 to 2 show presets, and row 3 holds the custom field
                        // with an empty price.
                        val lastIndex = priceOptions.size
                        val count = lastIndex + 1

                        for (i in 0 until count) {
                            var price = ""
                            if (i < lastIndex) {
                                price = priceOptions[i].price!!
                            }
                            // activity is null once the fragment is detached and the cast below
                            // then throws, so this must run while the fragment is attached.
                            val vi =
                                activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                            // The row is inflated without a parent, so the root's layout_*
                            // attributes are dropped; the params applied further down replace
                            // them.
                            vGift = (vi as LayoutInflater).inflate(
                                R.layout.layout_gift_address,
                                null
                            )
                            listDataView.add(vGift)
                            tvGiftPrice = vGift?.findViewById<View>(R.id.tvGiftPrice) as TextView?
                            etGiftPrice = vGift?.findViewById<View>(R.id.etGiftPrice) as ChatEditText?

                            tvCurrCode =
                                vGift?.findViewById<View>(R.id.tvCurrCode) as TextView?
                            tvCurrCode?.text = Helper.getSharedHelper().currencyCode
                            rlCustomPrice =
                                vGift?.findViewById<View>(R.id.rlCustomPrice) as LinearLayout?
                            tvGiftPrice?.typeface =
                                Helper.getSharedHelper().roundedRegularFontSFPro
                            etGiftPrice?.typeface =
                                Helper.getSharedHelper().roundedRegularFontSFPro
                            if (!userSharedPreferences!!.isArabicMode) {
                                tvCurrCode?.typeface =
                                    Helper.getSharedHelper().roundedRegularFontSFPro
                            }
                            // Tags link each row and its children both ways. The row points to its
                            // edit field, and the clickable child (the price text, or the custom
                            // field and its container) points back to the row.
                            vGift?.tag = etGiftPrice
                            if (i == lastIndex) {
                                etGiftPrice?.tag = vGift
                                rlCustomPrice?.tag = vGift
                            } else {
                                tvGiftPrice?.tag = vGift
                            }
                            // Row 0 is always a preset because priceOptions is non-empty here, so
                            // the first price is the default selection until another is picked.
                            if (i == 0) {
                                priceSelectetionType = "Default"
                                priceGiftSelected = price
                            }
                            tvGiftPrice?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(vs: View) {
                                    // ClickPriceRunnable handles the click 100 ms later on this
                                    // thread's Looper, and receives the clicked view and the full
                                    // priceOptions list.
                                    Handler().postDelayed(
                                        ClickPriceRunnable(
                                            vs,
                                            this@FragmentProductDetails, priceOptions
                                        ), 100
                                    )
                                }
                            })
                            etGiftPrice?.typeface =
                                Helper.getSharedHelper().roundedRegularFontSFPro
                            val params: ViewGroup.MarginLayoutParams
                            params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            // In Arabic mode the strip is scrolled to its right end after 100 ms,
                            // and one scroll is posted for each row.
                            if (userSharedPreferences!!.isArabicMode) {
                                horizontalScrollView!!.postDelayed(
                                    {
                                        horizontalScrollView!!.fullScroll(
                                            View.FOCUS_RIGHT
                                        )
                                    }, 100
                                )


                                // Every row except the first gets a 30 px gap, on the right in
                                // Arabic mode and on the left otherwise.
                                if (i != 0) {
                                    params.setMargins(0, 0, 30, 0)
                                }
                                // The custom row shows its input container and hides the preset
                                // price text.
                                if (i == lastIndex) {
                                    rlCustomPrice?.visibility = View.VISIBLE
                                    tvGiftPrice?.visibility = View.GONE
                                    tvMinMax!!.gravity = Gravity.CENTER_VERTICAL or Gravity.RIGHT
                                }
                            } else {
                                if (i != 0) {
                                    params.setMargins(30, 0, 0, 0)
                                }
                                if (i == lastIndex) {
                                    rlCustomPrice?.visibility = View.VISIBLE
                                    tvGiftPrice?.visibility = View.GONE
                                }
                            }

                            // This caps the recipient number length from the country's
                            // mobileDigit. Assigning filters replaces any earlier ones, and a null
                            // mobileDigit throws despite the country check.
                            country?.let {
                                val mobileLength = PhoneUtils.getFieldMaxLength(country!!.mobileDigit!!)
                                var FilterArray = arrayOfNulls<InputFilter>(1)
                                FilterArray[0] = InputFilter.LengthFilter(mobileLength)
                                etReceipientNumber!!.filters = FilterArray

                            }

                            // Every row's tag is its own edit field, so after this line
                            // etGiftPrice is the field of the current row. The listeners below
                            // read the fragment's fields when they run, not when they are
                            // registered, so once the loop ends they all act on the last row's
                            // etGiftPrice, tvCurrCode and rlCustomPrice, which belong to the
                            // custom-amount row. A row whose layout lacks etGiftPrice makes this
                            // non-null cast throw.
                            etGiftPrice = vGift?.tag as ChatEditText
                            try {
                                (etGiftPrice as ChatEditText).addTextChangedListener(object :
                                    TextWatcher {
                                    override fun afterTextChanged(sss: Editable) {
                                        val s = sss.toString()
                                        // This is set on every text change, programmatic setText
                                        // included, so the next drawGiftUI call treats the field
                                        // as holding a custom amount and restores it from
                                        // tempEtGiftPrice.
                                        isCustomGiftCardAmountSelected = true
                                        // When isDefaultSelectionNotNeedToApply is set, exactly
                                        // one change skips selection and validation, and the else
                                        // branch below clears the flag.
                                        if (!isDefaultSelectionNotNeedToApply) {
                                            if (!TextUtils.isEmpty(s)) {
                                                if (userSharedPreferences!!.isArabicMode) {
                                                    // These sizes are raw pixels, not dp, and -1 is
                                                    // MATCH_PARENT. Once the field has text it grows to
                                                    // 160 px in Arabic mode and 120 px otherwise.
                                                    val params =
                                                        LinearLayout.LayoutParams(160, -1)
                                                    params.setMargins(5, 11, 10, 1)
                                                    params.gravity = Gravity.CENTER
                                                    etGiftPrice!!.gravity = Gravity.CENTER
                                                    etGiftPrice!!.layoutParams = params
                                                } else {
                                                    val params =
                                                        LinearLayout.LayoutParams(120, -1)
                                                    params.setMargins(10, 10, 5, 1)
                                                    params.gravity = Gravity.CENTER
                                                    etGiftPrice!!.gravity = Gravity.CENTER
                                                    etGiftPrice!!.layoutParams = params
                                                }
                                                tvCurrCode?.visibility = View.VISIBLE
                                                val priceCurrency = ParseData(s)[0]
                                                val customGiftAmount = s.toDouble()
                                                val minPrice = priceRange?.min?.toDouble()
                                                val maxPrice = priceRange?.max?.toDouble()
                                                if (listDataView.size > 0) {
                                                    for (i in 0 until listDataView.size) {
                                                        val vGiftTemp: View = listDataView.get(i)!!
                                                        tvGiftPrice = vGiftTemp.findViewById<View>(
                                                            R.id.tvGiftPrice
                                                        ) as TextView?
                                                        if (TextUtils.isEmpty(priceCurrency)) {
                                                            tvGiftPrice?.background =
                                                                resources.getDrawable(R.drawable.product_item_border)
                                                            tvGiftPrice?.setTextColor(
                                                                resources.getColor(R.color.black_color)
                                                            )
                                                        }
                                                    }
                                                }
                                                // Both bounds are inclusive. With min 5 and max 500,
                                                // typing 5 or 500 selects the custom amount, stored
                                                // as "5.0" or "500.0" because it goes through
                                                // Double.toString. An amount out of range leaves
                                                // priceGiftSelected and priceSelectetionType as they
                                                // were. A range without min throws at the non-null
                                                // assertion.
                                                if (customGiftAmount >= minPrice!! && customGiftAmount <= maxPrice!!) {
                                                    priceSelectetionType = "custom"
                                                    rlCustomPrice?.background =
                                                        resources.getDrawable(R.drawable.border_brown_shape)
                                                    etGiftPrice!!.setTextColor(
                                                        resources.getColor(R.color.colorWhite))
                                                    tvCurrCode?.setTextColor(
                                                        resources.getColor(R.color.colorWhite))
                                                    tvMinMax!!.text = ""
                                                    priceGiftSelected =
                                                        customGiftAmount.toString()
                                                } else if (customGiftAmount > maxPrice!!) {
                                                    rlCustomPrice?.background =
                                                        resources.getDrawable(R.drawable.back_red_alert)
                                                    etGiftPrice!!.setTextColor(resources.getColor(R.color.black_color))
                                                    tvCurrCode?.setTextColor(resources.getColor(R.color.black_color))
                                                    val Msg = priceRange?.message
                                                    if (!TextUtils.isEmpty(Msg)) {
                                                        tvMinMax!!.text = Msg
                                                    }
                                                    tvMinMax!!.visibility = View.VISIBLE
                                                } else if (customGiftAmount < minPrice) {
                                                    rlCustomPrice?.background =
                                                        resources.getDrawable(R.drawable.back_red_alert)
                                                    etGiftPrice!!.setTextColor(
                                                        resources.getColor(R.color.black_color)
                                                    )
                                                    tvCurrCode?.setTextColor(
                                                        resources.getColor(R.color.black_color)
                                                    )
                                                    val Msg = priceRange?.message
                                                    if (!TextUtils.isEmpty(Msg)) {
                                                        tvMinMax!!.text = Msg
                                                    }
                                                    tvMinMax!!.visibility = View.VISIBLE
                                                }
                                                // This assumes every child of llGiftPrice is a
                                                // layout_gift_address root that is a RelativeLayout,
                                                // with the price TextView as its first child. Any
                                                // other child makes these casts throw
                                                // ClassCastException. Once a custom amount is typed,
                                                // every preset chip is drawn as unselected.
                                                for (i in 0 until llGiftPrice!!.childCount) {
                                                    val relative = llGiftPrice
                                                        ?.getChildAt(i) as RelativeLayout
                                                    val mGift =
                                                        relative.getChildAt(0) as TextView
                                                    val prices: String =
                                                        mGift.text.toString()
                                                    mGift.background = resources.getDrawable(R.drawable.product_item_border)
                                                }
                                            } else {
                                                // -2 is WRAP_CONTENT, so an emptied field shrinks
                                                // back only in left-to-right mode.
                                                if (!userSharedPreferences!!.isArabicMode) {
                                                    val params =
                                                        LinearLayout.LayoutParams(-2, -1)
                                                    etGiftPrice!!.layoutParams = params
                                                }
                                            }
                                        } else {
                                            isDefaultSelectionNotNeedToApply = false
                                            if (!TextUtils.isEmpty(s)) {
                                                if (!userSharedPreferences!!.isArabicMode) {
                                                    val params =
                                                        LinearLayout.LayoutParams(120, -1)
                                                    params.setMargins(10, 10, 0, 0)
                                                    etGiftPrice?.layoutParams = params
                                                }
                                            }
                                        }
                                    }

                                    override fun beforeTextChanged(
                                        s: CharSequence,
                                        start: Int, count: Int, after: Int
                                    ) {
                                    }

                                    override fun onTextChanged(
                                        s: CharSequence,
                                        start: Int, before: Int, count: Int
                                    ) {
                                    }
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // On gaining focus this shows the currency and the range message and
                            // re-checks the current text; losing focus does nothing.
                            try {
                                etGiftPrice!!.onFocusChangeListener = object :
                                    View.OnFocusChangeListener {
                                    override fun onFocusChange(view: View, b: Boolean) {
                                        if (b) {
                                            if (priceRange != null) {
                                                var Msg = priceRange!!.message
                                                val s = etGiftPrice!!.text.toString()
                                                tvCurrCode?.visibility = View.VISIBLE
                                                tvCurrCode?.text = Helper.getSharedHelper().currencyCode
                                                if (!TextUtils.isEmpty(Msg)) {
                                                    tvMinMax!!.text = Msg
                                                }
                                                val priceCurrency = ParseData(s)
                                                // ParseData may return an empty list, and result
                                                // then falls back to an empty string. That takes the
                                                // branch that styles the custom row as selected
                                                // without changing priceGiftSelected or
                                                // priceSelectetionType.
                                                val result = if (priceCurrency.isNotEmpty()) ParseData(s)[0] else ""
                                                // The check inside runs once per row on the same
                                                // text, so each pass has the same outcome, and
                                                // tvGiftPrice ends up as the last row's price view.
                                                if (listDataView.size > 0) {
                                                    for (i in 0 until listDataView.size) {
                                                        val vGifts: View = listDataView.get(i)!!
                                                        tvGiftPrice = vGifts.findViewById<View>(
                                                            R.id.tvGiftPrice
                                                        ) as TextView?
                                                        if (TextUtils.isEmpty(result)) {
                                                            tvGiftPrice?.background =
                                                                resources.getDrawable(R.drawable.product_item_border)
                                                            tvGiftPrice?.setTextColor(resources.getColor(R.color.black_color))
                                                            rlCustomPrice?.background =
                                                                resources.getDrawable(R.drawable.border_brown_shape)
                                                            etGiftPrice!!.setTextColor(
                                                                resources.getColor(R.color.colorWhite))
                                                            tvCurrCode?.setTextColor(
                                                                resources.getColor(R.color.colorWhite))
                                                            tvMinMax!!.visibility = View.VISIBLE
                                                        } else {
                                                            tvGiftPrice?.background =
                                                                resources.getDrawable(R.drawable.product_item_border)
                                                            tvGiftPrice?.setTextColor(resources.getColor(R.color.black_color))
                                                            val customGiftAmount =
                                                                result.toDouble()

                                                            val minPrice =
                                                                priceRange!!.min!!
                                                                    .toDouble()
                                                            val maxPrice =
                                                                priceRange!!
                                                                    .max!!.toDouble()
                                                            if (customGiftAmount >= minPrice && customGiftAmount <= maxPrice) {
                                                                priceSelectetionType = "custom"
                                                                rlCustomPrice?.background =
                                                                    resources.getDrawable(R.drawable.border_brown_shape)
                                                                etGiftPrice!!.setTextColor(
                                                                    resources.getColor(R.color.colorWhite)
                                                                )
                                                                tvCurrCode?.setTextColor(
                                                                    resources.getColor(R.color.colorWhite)
                                                                )
                                                                tvMinMax!!.text = ""
                                                                priceGiftSelected =
                                                                    customGiftAmount.toString()
                                                            } else if (customGiftAmount > maxPrice) {
                                                                rlCustomPrice?.background =
                                                                    resources.getDrawable(R.drawable.back_red_alert)
                                                                etGiftPrice!!.setTextColor(
                                                                    resources.getColor(R.color.black_color)
                                                                )
                                                                tvCurrCode?.setTextColor(
                                                                    resources.getColor(R.color.black_color)
                                                                )
                                                                if (!TextUtils.isEmpty(Msg)) {
                                                                    tvMinMax!!.text = Msg
                                                                }
                                                                tvMinMax!!.visibility = View.VISIBLE
                                                            } else if (customGiftAmount < minPrice) {
                                                                rlCustomPrice?.background =
                                                                    resources.getDrawable(R.drawable.back_red_alert)
                                                                etGiftPrice!!.setTextColor(
                                                                    resources.getColor(R.color.black_color)
                                                                )
                                                                tvCurrCode?.setTextColor(
                                                                    resources.getColor(R.color.black_color)
                                                                )
                                                                if (!TextUtils.isEmpty(Msg)) {
                                                                    tvMinMax!!.text = Msg
                                                                }
                                                                tvMinMax!!.visibility = View.VISIBLE
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            try {
                                etGiftPrice!!.setOnEditorActionListener(object :
                                    TextView.OnEditorActionListener {
                                    override fun onEditorAction(
                                        v: TextView?,
                                        actionId: Int,
                                        event: KeyEvent?
                                    ): Boolean {
                                        // Only the Done action is handled; other actions return
                                        // false so the default handling applies.
                                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                                            try {
                                                if (!TextUtils.isEmpty(etGiftPrice?.text.toString())) {
                                                    HideKeyboard()
                                                    val customGiftAmount =
                                                        etGiftPrice?.text.toString().toDouble()
                                                    val minPrice = priceRange?.min!!.toDouble()
                                                    val maxPrice = priceRange?.max!!.toDouble()

                                                    // Done sets the type to "Custom", capitalised unlike
                                                    // the "custom" set elsewhere, even when the amount
                                                    // is out of range. It never updates
                                                    // priceGiftSelected; only the min/max hint is
                                                    // cleared, and only for amounts in range.
                                                    priceSelectetionType = "Custom"
                                                    if (customGiftAmount >= minPrice && customGiftAmount <= maxPrice) {
                                                        tvMinMax!!.text = ""
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            // Returning true consumes the Done action even for
                                            // empty text, and in that case the keyboard is not
                                            // hidden.
                                            return true
                                        }
                                        return false
                                    }
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Row 0 starts out drawn as selected, which matches priceGiftSelected
                            // set above. On the custom row tvGiftPrice is hidden, so only its text
                            // colour changes.
                            if (i == 0) {
                                tvGiftPrice?.background =
                                    resources.getDrawable(R.drawable.border_brown_shape)
                                tvGiftPrice?.setTextColor(resources.getColor(R.color.colorWhite))
                            } else {
                                tvGiftPrice?.setTextColor(resources.getColor(R.color.black_color))
                            }
                            vGift?.layoutParams = params
                            // Preset prices are shown truncated to a whole number: "99.9" appears
                            // as "99" followed by the currency code, while priceGiftSelected keeps
                            // the raw "99.9". An empty price marks the custom row, which keeps its
                            // layout text.
                            if (!TextUtils.isEmpty(price)) {
                                val priceValue = price.toDouble()
                                tvGiftPrice?.text = priceValue.toInt()
                                    .toString() + " " + Helper.getSharedHelper()
                                    .currencyCode
                                tvGiftPrice?.typeface =
                                    Helper.getSharedHelper().normalFont
                            }
                            llGiftPrice!!.addView(vGift)
                        }
                        if (isCustomGiftCardAmountSelected) {
                            try {
                                if (listDataView.size > 0) {
                                    for (i in 0 until listDataView.size) {
                                        val vGiftTemp: View = listDataView[i]!!
                                        tvGiftPrice =
                                            vGiftTemp.findViewById<TextView>(R.id.tvGiftPrice)
                                        tvGiftPrice?.background =
                                            resources.getDrawable(R.drawable.product_item_border)
                                        tvGiftPrice?.setTextColor(resources.getColor(R.color.black_color))
                                    }
                                }
                                etGiftPrice!!.setText(tempEtGiftPrice)
                                tempEtGiftPrice = ""
                                val customGiftAmount = etGiftPrice!!.text.toString().toDouble()
                                val minPrice = priceRange?.min?.toDouble()
                                val maxPrice = priceRange?.max?.toDouble()
                                if (customGiftAmount >= minPrice!! && customGiftAmount <= maxPrice!!) {
                                    priceSelectetionType = "custom"
                                    rlCustomPrice!!.background =
                                        resources.getDrawable(R.drawable.border_brown_shape)
                                    etGiftPrice!!.setTextColor(resources.getColor(R.color.colorWhite))
                                    tvCurrCode!!.setTextColor(resources.getColor(R.color.colorWhite))
                                    tvMinMax!!.text = ""
                                    priceGiftSelected = customGiftAmount.toString()
                                } else if (customGiftAmount > maxPrice!!) {
                                    rlCustomPrice!!.background =
                                        resources.getDrawable(R.drawable.back_red_alert)
                                    etGiftPrice!!.setTextColor(resources.getColor(R.color.black_color))
                                    tvCurrCode!!.setTextColor(resources.getColor(R.color.black_color))
                                    val Msg: String?
                                    Msg = priceRange?.message
                                    if (!TextUtils.isEmpty(Msg)) {
                                        tvMinMax!!.text = Msg
                                    }
                                    tvMinMax!!.visibility = View.VISIBLE
                                } else if (customGiftAmount < minPrice) {
                                    rlCustomPrice!!.background =
                                        resources.getDrawable(R.drawable.back_red_alert)
                                    etGiftPrice!!.setTextColor(resources.getColor(R.color.black_color))
                                    tvCurrCode!!.setTextColor(resources.getColor(R.color.black_color))
                                    val Msg: String?
                                    Msg = priceRange?.message
                                    if (!TextUtils.isEmpty(Msg)) {
                                        tvMinMax!!.text = Msg
                                    }
                                    tvMinMax!!.visibility = View.VISIBLE
                                }
                            } catch (e: Resources.NotFoundException) {
                                e.printStackTrace()
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                // The one-shot flag is raised before setText so that the watcher
                                // callback this triggers does not treat the restored text as a
                                // custom-amount choice.
                                isDefaultSelectionNotNeedToApply = true
                                etGiftPrice!!.setText(tempEtGiftPrice)
                                tempEtGiftPrice = ""
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // An empty option list also hides the strip.
                        llGiftPrice!!.visibility = View.GONE
                    }
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }
}
