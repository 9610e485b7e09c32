package com.nornefen.cyvobex.ui.pdp

import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.event.MesssageEvent.RefreshPDP
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PhoneUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class FragmentProductDetails : BaseFragment(), View.OnClickListener,
    ViewPager.OnPageChangeListener, CartOperationListner,
    WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener, BrandProductGridAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener, AttributeBottomSheetQuantity.QuantityBottomSheetCallBack, FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {

    private lateinit var userProfileSharedPreferences: UserProfileSharedPreferences
    private var userSharedPreferences: UserSharedPreferences? = null
    private lateinit var mEpoxyRecycle: EpoxyRecyclerView
    private var tvGiftPriceLabel: TextView? = null
    private var mTextReview: TextView? = null
    /**
     * Set elsewhere to make the scroll listener ignore the next scroll event.
     */
    private var productSellClicked: Boolean = false
    private var rlPrice: RelativeLayout? = null
    private var tvComplusory: TextView? = null
    private var tvComplusory2: TextView? = null
    private var ivFastDelivery: ImageView? = null
    var llGiftPrice: LinearLayout? = null
    private var mScrollView: NestedScrollView? = null
    private var horizontalScrollView: HorizontalScrollView? = null
    private var etReceipientName: EditText? = null
    private var etReceipientNumber: EditText? = null
    private var etMessage: EditText? = null
    /**
     * The message length limit. It is null until assigned, and the message watcher replaces a null
     * with 1.
     */
    private var maxLength: Int? = null
    private var tvMinMax: TextView? = null

    private var country: Country? = null

    private var emptyView: RelativeLayout? = null
    private var footerView: LinearLayout? = null
    private var contentView: LinearLayout? = null
    /**
     * When true, the recipient watchers skip validation styling.
     */
    private var appIsInBackground = false
    private var llGiftCard: RelativeLayout? = null
    private var textWatcherNumber: TextWatcher? = null
    private var textWatcherName: TextWatcher? = null
    private var Cyvobex_exclusive: ImageView? = null
    private var myoutubelink: ImageView? = null
    private var mbrandlayout: LinearLayout? = null
    private var imgDesShowHide: AppCompatImageView? = null
    private var moreBrandImg: AppCompatImageView? = null
    private var tvMoreBrand: TextView? = null
    private var pullToRefreshListner: BaseFragment.updateDataOnPullToRefreshOnFragmentInterface? = null
    private var mexclusive: RelativeLayout? = null

    companion object {
        private lateinit var TAG: String
    }


    /**
     * Binds views from the inflated layout and wires up the gift-recipient fields. group must be
     * non-null, because the !! throws and the outer catch then skips all setup.
     */
    fun initResources(group: ViewGroup?) {

        // One try wraps all setup. The first exception skips every later step, leaving the later
        // views null and the watchers unattached, so keep the lookups that others depend on early.
        try {
            this.mEpoxyRecycle = group!!.findViewById(R.id.mEpoxyRecycle)
            mSwipeRefresh = group.findViewById(R.id.swiperefresh)
            setmClassName(TAG, group, pullToRefreshListner)
            emptyView = group.findViewById<View>(R.id.emptyView) as RelativeLayout?
            footerView = group.findViewById(R.id.footerView)
            ivFastDelivery = group.findViewById(R.id.ivFastDelivery)
            llGiftCard = group.findViewById(R.id.llGiftCard)
            rlPrice = group.findViewById(R.id.rlPrice)
            llGiftPrice = group.findViewById(R.id.llGiftPrice)
            horizontalScrollView = group.findViewById(R.id.horizontalScrollView)
            etReceipientName = group.findViewById(R.id.etReceipientName)

            etReceipientNumber = group.findViewById(R.id.etReceipientNumber)
            etMessage = group.findViewById(R.id.etMessage)
            etReceipientName?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            etReceipientNumber?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            etMessage?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            tvMinMax = group.findViewById(R.id.tvMinMax)



            val enterNameHint = resources.getString(R.string.enter_receipient_name)
            val enterNumberHint = resources.getString(R.string.enter_recepient_number)
            val requiredHint = resources.getString(R.string.required_feild)
            contentView = group.findViewById(R.id.contentView)
            refreshOnPull(pullToRefreshListner)
            mTextReview = group.findViewById<View>(R.id.txt_review) as TextView?
            mTextReview?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            mexclusive = group.findViewById<View>(R.id.prod_main_exclusive) as RelativeLayout?
            Cyvobex_exclusive = group.findViewById<View>(R.id.Cyvobex_exclusive) as ImageView?
            myoutubelink = group.findViewById<View>(R.id.youtubelink) as ImageView?
            mScrollView = group.findViewById(R.id.scrollView)

            mbrandlayout = group.findViewById(R.id.brand_layout)
            tvGiftPriceLabel = group.findViewById(R.id.tvGiftPriceLabel)
            tvComplusory = group.findViewById(R.id.tvComplusory)
            tvComplusory2 = group.findViewById(R.id.tvComplusory2)
            val txtonly_exclusive_header =
                group.findViewById<View>(R.id.exlusivetxt) as TextView
            txtonly_exclusive_header.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            val txtonly_exclusive_header_Cyvobex =
                group.findViewById<View>(R.id.exlusivetxtBtq) as TextView
            txtonly_exclusive_header_Cyvobex.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            tvGiftPriceLabel?.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            imgDesShowHide = group.findViewById(R.id.imgDesShowHide)
            moreBrandImg = group.findViewById(R.id.moreBrandImg)
            tvMoreBrand = group.findViewById(R.id.tvMoreBrand)

            userProfileSharedPreferences = UserProfileSharedPreferences()
            userSharedPreferences = UserSharedPreferences()

            // The saved country is stored as JSON and parsed only when non-empty. On an empty
            // value, country stays null.
            val userCountry = userSharedPreferences!!.currentCountryInfo
            if (!TextUtils.isEmpty(userCountry)) {
                country = Gson().fromJson(
                    userCountry, Country::class.java
                )
            }


            // Arabic mode flips the whole window, not just this screen, to RTL. The message
            // counter is pinned to the opposite edge from the LTR case.
            if (userSharedPreferences!!.isArabicMode) {
                mActivity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
                etReceipientName?.setHint(setMandatoryHintData(enterNameHint, "ar"))
                etReceipientNumber?.setHint(setMandatoryHintData(enterNumberHint, "ar"))
                tvComplusory?.setText(setMandatoryHintDataNoColor(requiredHint, "en"))
                tvComplusory2?.gravity = Gravity.LEFT
            } else {
                mActivity.window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
                etReceipientName?.setHint(setMandatoryHintData(enterNameHint, "en"))
                etReceipientNumber?.setHint(setMandatoryHintData(enterNumberHint, "en"))
                tvComplusory?.setText(setMandatoryHintDataNoColor(requiredHint, "en"))
                tvComplusory2?.gravity = Gravity.RIGHT
            }
            // Read once and captured by the number watcher, so a later language switch does not
            // change validation until this setup runs again.
            val isArabicMode = userSharedPreferences!!.isArabicMode
            try {
                textWatcherNumber = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // Any text starting with "0" clears the whole field, so a pasted "0501234"
                        // is wiped rather than trimmed. The setText("") call re-enters this
                        // watcher, but an empty string does not start with "0", so it stops after
                        // one pass.
                        if (s.toString().startsWith("0")) {
                            etReceipientNumber?.setText("")
                        }
                    }

                    override fun afterTextChanged(s: Editable) {
                        // While the app is in the background, background changes are skipped so a
                        // programmatic text restore does not flag the field.
                        if (appIsInBackground) {
                            return
                        }
                        // country stays null when no country info was saved, and the validator
                        // receives that null.
                        val country1 = country
                        // The trim drops spaces and control characters (everything up to ' '), so
                        // " 5012 " is validated as "5012".
                        val phone = etReceipientNumber?.getText().toString().trim { it <= ' ' }
                        // An empty validation message means the number is valid and gets the
                        // normal border; any message turns the field red.
                        if (TextUtils.isEmpty(PhoneUtils.phoneNumberValidationError(country1, phone, isArabicMode))) {

                            etReceipientNumber?.setBackground(
                                resources.getDrawable(
                                    R.drawable.product_item_border_new
                                )
                            )
                        } else {
                            etReceipientNumber?.setBackground(
                                resources.getDrawable(
                                    R.drawable.back_red_alert
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                textWatcherName = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        if (appIsInBackground) {
                            return
                        }
                        // An empty name marks the field red, and any text restores the white
                        // border. This runs on every edit, including a delete back to empty.
                        if (!TextUtils.isEmpty(s.toString())) {

                            etReceipientName?.setBackground(
                                resources.getDrawable(
                                    R.drawable.product_item_border_white
                                )
                            )
                        } else {
                            etReceipientName?.setBackground(
                                resources.getDrawable(
                                    R.drawable.back_red_alert
                                )
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Attached after both watchers are built. If building one threw, a null watcher
            // reaches addTextChangedListener.
            etReceipientName?.addTextChangedListener(textWatcherName)
            etReceipientNumber?.addTextChangedListener(textWatcherNumber)

            // The "0/N" counter is written only when the limit is already known at setup;
            // otherwise the counter keeps its layout text until the first edit.
            if (maxLength != null) {
                tvComplusory2?.setText("0/" + maxLength!!.toString())
            }

            etMessage?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    val text = editable.toString()

                    // If no limit was set before the first edit, it becomes 1 here and stays 1 for
                    // every later edit, so the counter then reads e.g. "12/1".
                    if (maxLength == null) {
                        maxLength = 1
                    }
                    tvComplusory2?.setText(
                        editable.length.toString() + "/" + maxLength.toString()
                    )
                    if (!TextUtils.isEmpty(text)) {

                        // The counter is hidden as soon as the message has text. Nothing in this
                        // watcher makes it visible again when the text is cleared.
                        tvComplusory2?.visibility = View.INVISIBLE

                        val textLngth = editable.length
                        if (maxLength!! == textLngth) {

                        }
                    }
                }
            })

            mScrollView?.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(
                    v: View, scrollX: Int, scrollY: Int,
                    oldScrollX: Int, oldScrollY: Int
                ) {

                    val scrollBounds = Rect()
                    try {
                        // One-shot flag: the first scroll callback after it is set is swallowed
                        // and the flag cleared, so only that one scroll skips the bounds check
                        // below.
                        if (productSellClicked) {
                            productSellClicked = false
                            return
                        }
                        mScrollView?.getHitRect(scrollBounds)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies fonts by casting each view to TextView. A missing id or a non-TextView throws at
     * that view, and every later view in the list keeps its old font.
     */
    private fun changeTypeFont(group: ViewGroup?) {
        try {
            (group!!.findViewById<View>(R.id.product_detail_description_view) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedSemiBoldFontSFPro)
            (group.findViewById<View>(R.id.txt_review) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            (group.findViewById<View>(R.id.product_detail_price_view) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedSemiBoldFontSFPro)
            (group.findViewById<View>(R.id.label_description) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedSemiBoldFontSFPro)
            (group.findViewById<View>(R.id.product_detail_description1_view) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            (group.findViewById<View>(R.id.label_specification) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedSemiBoldFontSFPro)
            (group.findViewById<View>(R.id.tvAddToBag) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            (group.findViewById<View>(R.id.brandname) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedSemiBoldFontSFPro)
            (group.findViewById<View>(R.id.brandtxt) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedSemiBoldFontSFPro)
            (group.findViewById<View>(R.id.tvMoreBrand) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            (group.findViewById<View>(R.id.tvAddToBagGift) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
            (group.findViewById<View>(R.id.tvAddToPreorder) as TextView)
                .setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * EventBus delivers this on the main thread, so UI work triggered here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pdp: RefreshPDP?) {
        try {
            if (pdp != null && pdp.isToRefreshPDP) {
                // productData is read only for its getter's effect, and the returned value is
                // discarded.
                productData
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
