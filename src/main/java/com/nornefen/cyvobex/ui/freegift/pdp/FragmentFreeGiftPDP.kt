/*
 * Shows one free-gift product as a full-height bottom sheet and lets the user pick a variant and a
 * quantity, then adds it to the cart as a gift. Product details come from the presenter into
 * onSuccessFreeGiftPDPData, which fills the text, the image pager and the Epoxy option grid. For
 * configurable products a size-chart request follows, and its callback starts the variant fetch,
 * whose result sets the stock, images and button state. Taps in the grid call back into this
 * fragment, which stores the selected indices and fetches variant data again. A quantity picked
 * through EventBus triggers addFreeGift; success posts the result and dismisses the sheet. The
 * product, the selected indices, stock and gift counts are fields that all these callbacks read
 * and overwrite, so each callback depends on what earlier ones stored.
 */
package com.nornefen.cyvobex.ui.freegift.pdp

import dagger.hilt.android.AndroidEntryPoint
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.adaptor.ProductImageeViewPager2Adapter
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.databinding.FragmentFreeGiftPdpBinding
import com.nornefen.cyvobex.event.MesssageEvent.AttributeApiCallFreeGiftData
import com.nornefen.cyvobex.event.MesssageEvent.FreeGiftPDPLoader
import com.nornefen.cyvobex.event.MesssageEvent.FreeGiftQuantitySelectionDataReturn
import com.nornefen.cyvobex.event.MesssageEvent.FreeGiftQuantitySelectionPDP
import com.nornefen.cyvobex.event.MesssageEvent.SendAttributeDataFreeGift
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.ScreenUtils
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ConfigData
import com.nornefen.cyvobex.model.ConfigurableOption
import com.nornefen.cyvobex.model.ConfigurableOptionAttribute
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.GiftPromotion
import com.nornefen.cyvobex.model.searchplus.SearchPlusDetailModel
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.ui.freegift.AddToCartGiftModel
import com.nornefen.cyvobex.ui.freegift.FreeGiftHelper
import com.nornefen.cyvobex.ui.freegift.FreeGiftPLPActivity
import com.nornefen.cyvobex.ui.freegift.FreeGiftQuantityBottomSheet
import com.nornefen.cyvobex.ui.freegift.FreeGiftSizeGuide
import com.nornefen.cyvobex.ui.freegift.MultiSelectionFreeGiftController
import com.nornefen.cyvobex.ui.pdp.multiselection.RelatedProduct

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Response
import javax.inject.Inject

/**
 * Hilt injects the presenter and image loader through setters, and onCreateView builds them by
 * hand if injection left them null. The fragment is the presenter's view, the gallery's click
 * listener and the grid controller's selection handler, so results from all three arrive as calls
 * on this class.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class FragmentFreeGiftPDP : Hilt_FragmentFreeGiftPDP(), FragmentFreeGifPDPView,
    ProductImagePagerAdaptor.OnProductImageClickedListener,
    MultiSelectionFreeGiftController.ClickHandlerMultiSelection {

    companion object

    /**
     * Every later use dereferences this with !!, so onCreateView must have filled it before any
     * request is made.
     */
    @set:Inject internal var presenter: FragmentFreeGifPDPPresenter? = null
    @set:Inject var cyvobexImageLoader: CyvobexImageLoader? = null
    /**
     * One ImageView per gallery image, rebuilt on each bindPagerData; mDotsCount holds the same
     * size so the page callback loops over exactly these dots.
     */
    private var dots: ArrayList<ImageView>? = null
    private var mDotsCount = 0
    private var mProduct: ProductDetail? = null
    private lateinit var sizeChartData: SizeChartResponse
    private val slugPdP: String = ""
    /**
     * Stock of the shown product or chosen variant, kept as a string. It starts as "0", is set
     * from the product in bindDataToUI and from each variant response, and caps the quantities
     * offered by the select button.
     */
    private var Qty_avilable: String? = "0"
    private var selectedAttributePosition = -1
    private var preferences: UserSharedPreferences? = null
    private var mProductAddedToCart = false
    private var selectedConfig: String? = null
    /**
     * Read with toString(), so a missing argument becomes the text "null" rather than an empty
     * string.
     */
    private var celebrityId: String = ""
    /**
     * Entity id of the product on screen. It starts as the gift product's id and is replaced by a
     * related product's id when a colour is picked, so later detail, variant and add-to-cart calls
     * target the new product.
     */
    private var mentityId: String? = null
    private var language = ""
    /**
     * Variant entity id from the last variant response. It is used as the cart product id for
     * configurable products that have options.
     */
    private var childEntityId: String = ""
    private var isNotifyMe = false
    private var binding: FragmentFreeGiftPdpBinding? = null
    private var giftPromotion: GiftPromotion? = null
    /**
     * Number of gifts already chosen in this promotion. It is raised by the picked count before
     * the add call and lowered by currentSelectedGiftItemQuantity when that call fails.
     */
    private var selectedGiftItemCount: Int = 0
    private var brandProduct: BrandProduct? = null
    private var selectionDone = false
    private var currentSelectedGiftItemQuantity = 0
    /**
     * Selected positions in the grid's first level, second level and colour row, kept so a rebind
     * restores the selection. bindDataToUI treats a zero first or colour index as no saved
     * selection.
     */
    private var firstLevelIndex = 0
    private var secondLevlIndex = 0
    private var colorLevelIndex = 0
    /**
     * Shared with the gallery adapter for video pages; released and cleared in onDestroy.
     */
    private var mPlayer: ExoPlayer? = null
    private var multiSelectionController: MultiSelectionFreeGiftController? = null

    /**
     * Reads the launch arguments inside one try. An exception on any key leaves that field and all
     * later ones at their defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            try {
                giftPromotion =
                    it.getParcelable<GiftPromotion>("free_gift_promotion")
                brandProduct = it.getParcelable("gift_product")
                mentityId = brandProduct?.entityId
                selectedGiftItemCount = it.getInt("selected_gifts")
                celebrityId = it.getString("celebrity_id").toString()
                selectionDone = it.getBoolean("selection_done")
            } catch (e: Exception) {
            }

        }
        // The player is built before any view exists, because bindPagerData passes it to every
        // adapter it creates.
        mPlayer = ExoPlayer.Builder(requireContext()).build()

        //EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Builds the sheet dialog with the binding's root as content. When the dialog is shown, it
     * sets the sheet container to a fixed height and expands it, so it does not open at peek
     * height. If building fails, an empty dialog with the same theme is returned.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentFreeGiftPdpBinding.inflate(LayoutInflater.from(context))
        return try {
            val dialog = BottomSheetDialog(requireContext(), theme)
            dialog.setContentView(binding!!.root)
            dialog.setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                // design_bottom_sheet is the Material container that holds the content, so its
                // size and behaviour govern the whole sheet.
                val bottomSheet =
                    bottomSheetDialog.findViewById<View>(com.nornefen.cyvobex.R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    setupFullHeight(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // The toolbar back icon inside the sheet closes the dialog.
                val cross = bottomSheet?.findViewById<ImageView>(R.id.imageview_toolbar_back)
                cross?.setOnClickListener { dismiss() }
            }
            dialog
        } catch (e: Exception) {
            BottomSheetDialog(requireContext(), theme)
        }

    }

    /**
     * Sets both the sheet container and relativeFreeGift to the screen height divided by 1.17, so
     * the inner layout fills the sheet. For a 2340 px screen that is 2000 px. Any failure leaves
     * the default height.
     */
    private fun setupFullHeight(bottomSheet: View) {

        try {
            val displayMetrics: DisplayMetrics = requireContext().resources.displayMetrics
            val screenHeight = displayMetrics.heightPixels
            val setLayoutHeight = (screenHeight / 1.17).toInt()
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = setLayoutHeight // Set the desired height
            bottomSheet.layoutParams = layoutParams
            val freeGiftLayoutParams = binding?.relativeFreeGift?.layoutParams
            freeGiftLayoutParams?.height = setLayoutHeight
            binding?.relativeFreeGift?.layoutParams = freeGiftLayoutParams
        } catch (e: Exception) {
        }

    }
    /**
     * Creates the grid controller on a three-column grid and uses the controller's spanSizeLookup
     * so models can span several columns. preferences and cyvobexImageLoader are dereferenced with
     * !!, so this must run after onCreateView assigns them.
     */
    private fun initEpoxy() {
        try {
            multiSelectionController = MultiSelectionFreeGiftController(
                this,
                preferences!!,
                requireContext(),
                cyvobexImageLoader!!
            )
            val layoutManager = GridLayoutManager(requireContext(), 3)
            binding?.mEpoxyRecycle?.layoutManager = layoutManager
            multiSelectionController!!.spanCount = 3
            layoutManager.spanSizeLookup = multiSelectionController!!.spanSizeLookup
            binding?.mEpoxyRecycle?.setController(multiSelectionController!!)
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(binding?.mEpoxyRecycle!!)
            // Turns off change animations, since setData rebuilds the grid on every selection.
            binding?.mEpoxyRecycle?.itemAnimator = null
            // A null mentityId throws here and is caught, which leaves the controller attached but
            // with no selected product id.
            multiSelectionController!!.setSelectedProductID(mentityId!!)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }





    /**
     * Order matters here. The presenter, loader and preferences are set first because initEpoxy
     * and the detail request dereference them, and the language is forced before direction and
     * language code are read.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFreeGiftPdpBinding.inflate(LayoutInflater.from(context))
        // Pull-to-refresh stays off; progress is shown through the activity's blocking loader and
        // the FreeGiftPDPLoader events.
        binding?.swiperefresh?.isRefreshing = false
        binding?.swiperefresh?.isEnabled = false
        if (presenter == null) {
            presenter = FragmentFreeGifPDPPresenter(FragmentFreeGifPDPInteractor(), this)
        }
        if (cyvobexImageLoader == null) {
            cyvobexImageLoader = CyvobexImageLoader()
        }
        preferences = UserSharedPreferences()
        ScreenUtils.changeForciblyLanguage(requireContext())
        if (preferences!!.isArabicMode()) {
            requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            requireActivity().window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        language = preferences!!.countryLanguageCode()!!
        initEpoxy()
        val productDetailRequest = SearchPlusDetailModel(
            mentityId, "", "", "", "",
            "", "", "",
            "", "", language, 1, 20, "", null, ""
        )
        // The rule id falls back to "0" when the promotion or its rule id is missing; gift=true is
        // set on every detail request this sheet makes.
        productDetailRequest.ruleId = giftPromotion?.ruleId?.toString() ?: 0.toString()
        productDetailRequest.gift = true
        // Shows the parent's loader before the request. The success and failure callbacks post the
        // matching hide event.
        EventBus.getDefault().post(FreeGiftPDPLoader().apply {
            showHideLoader = true
        })
        startLoading()
        presenter!!.getFreeGiftProductData(
            requireContext(),
            preferences!!.countryCode()!!,
            preferences!!.getKeyGenderKey()!!,
            productDetailRequest
        )
        changeTypeFont()
        return binding?.root
    }

    /**
     * Casts the host to FreeGiftPLPActivity, so any other host activity makes this throw
     * ClassCastException.
     */
    fun startLoading() {
        (requireActivity() as FreeGiftPLPActivity).startLoadingBlockUI()
    }

    fun stopLoader() {
        (requireActivity() as FreeGiftPLPActivity).stopLoading()
    }

    /**
     * The dialog has its own window, so the direction set on the activity window in onCreateView
     * is applied here again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (preferences!!.isArabicMode()) {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

    }
    /**
     * Releases the player here because every gallery adapter built in bindPagerData holds the same
     * instance.
     */
    override fun onDestroy() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
        }
        mPlayer?.release()
        mPlayer = null
        super.onDestroy()
    }

    /**
     * Handles product details, both on first load and after a colour pick. When
     * configurableOption2 is present it replaces configurableOption, so later steps read a single
     * option list. The text, gallery and config steps then run in that order, and bindConfigData
     * may start the size-chart request that leads to the variant fetch.
     */
    override fun onSuccessFreeGiftPDPData(mProduct: ProductDetail?) {
        try {
            stopLoader()
            this.mProduct = mProduct
            if (mProduct?.configurableOption2 != null) {
                val mOptionGroupList = mProduct.configurableOption2
                if (mOptionGroupList != null) {
                    this.mProduct!!.configurableOption = mOptionGroupList
                }
            }
            bindDataToUI()
            bindPagerData()
            bindConfigData()
            // Skips unsaleable items. Otherwise it asks FreeGiftHelper for the allowed count from
            // the promotion amount, the product stock, the gifts already chosen and the bag
            // maximum for the country, and opens a picker listing 1 to that count.
            binding?.btnSelect?.setOnClickListener {
                if (this.mProduct!!.isSaleable.equals("0", true)) {
                    return@setOnClickListener
                }
                if (this.mProduct!!.productType != null &&
                    this.mProduct!!.productType.equals("configurable", ignoreCase = true)
                ) {
                    if (this.mProduct!!.configurableOption != null && selectedConfig != null) {
                        selectedConfig!!.isEmpty()
                    }
                }
                var quantity = FreeGiftHelper.getQuantityFreeGift(
                    this.giftPromotion!!.yAmount!!.toInt(),
                    this.mProduct!!.qty_available!!.toInt(),
                    this.selectedGiftItemCount,
                    MyBag().getItemMaxAllowedQuantity(preferences!!.countryCode()!!),
                )
                val bottomSheet = FreeGiftQuantityBottomSheet()
                val data = ArrayList<String>()
                // The helper's count is further capped at the current variant stock. For example,
                // a count of 5 with Qty_avilable "3" lists "1", "2", "3". A count of 0 or less
                // gives an empty list.
                if (quantity > Qty_avilable!!.toInt()) {
                    quantity = Qty_avilable!!.toInt()
                }
                for (i in 1..quantity) {
                    data.add(i.toString())
                }
                val bundle = Bundle()
                @Suppress("UNCHECKED_CAST")
                bundle.putParcelableArrayList("data", data as ArrayList<Parcelable>)
                bundle.putBoolean("is_gift_pdp", false)
                bottomSheet.arguments = bundle
                bottomSheet.show(requireActivity().supportFragmentManager, "data")
            }
            // Applies the button state again after bindDataToUI: unsaleable products or a
            // completed selection get the disabled drawable and cannot be tapped.
            if (arguments != null) {
                if (this.mProduct!!.isSaleable.equals("0", true) || selectionDone) {

                    binding?.btnSelect?.background =
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.multiple_free_gift_disable)
                    binding?.btnSelect?.isEnabled = false

                } else {
                    binding?.btnSelect?.background =
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.button_border_gift_buy_now
                        )
                    binding?.btnSelect?.isEnabled = true
                }
            }
            val mEvent = FreeGiftPDPLoader()
            mEvent.showHideLoader = false
            EventBus.getDefault().post(mEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only configurable products with options request a size chart. Both chart callbacks then call
     * callConfigurableAPI, so after a product load the first variant fetch starts here.
     */
    private fun bindConfigData() {
        try {
            if (mProduct?.productType != null && mProduct?.productType.equals(
                    "configurable",
                    ignoreCase = true
                )
            ) {
                if (mProduct?.configurableOption != null) {
                    binding?.configProduct?.visibility = View.GONE
                    presenter!!.getSizeChart(
                        requireContext(),
                        preferences!!.countryCode()!!,
                        preferences!!.getKeyGenderKey()!!,
                        mProduct!!.sku!!,
                        mProduct!!.categoryID!!,
                        mProduct!!.brandID!!
                    )
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Fills the description, brand and SKU, sets the button state, stores the stock and feeds the
     * grid. The HTML description is only set when there is a brand name. Any exception stops the
     * remaining steps.
     */
    private fun bindDataToUI() {
        try {
            binding?.productDetailDescriptionView?.text = mProduct!!.shortDescription
            val brandName = mProduct?.brand_name
            if (!brandName.isNullOrEmpty() && brandName.isNotEmpty()) {
                binding?.brandname?.text = ": " + mProduct?.brand_name
                binding?.productDetailDescription1View?.text =
                    Html.fromHtml(mProduct!!.description, Html.FROM_HTML_MODE_LEGACY)
            }
            mProduct?.additionalAttributes?.sku?.let { skuAttribute ->
                binding?.skuTxt?.text = skuAttribute.label + ":" + skuAttribute.value }

            if (mProduct!!.isSaleable.equals("0", true) || selectionDone) {
                binding?.btnSelect?.background =
                    AppCompatResources.getDrawable(requireContext(),
                        R.drawable.multiple_free_gift_disable)
                binding?.btnSelect?.isEnabled = false
            } else {
                binding?.btnSelect?.background =
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.button_border_gift_buy_now
                    )
                binding?.btnSelect?.isEnabled = true
            }

            Qty_avilable = mProduct!!.qty_available
            // A configurable product with an empty option list cannot be selected, so the button
            // is disabled even if the product is saleable.
            if (mProduct?.productType != null && mProduct!!.productType.equals("configurable", true)) {
                if (mProduct!!.configurableOption != null) {
                    if (mProduct!!.configurableOption?.size == 0) {
                        binding?.btnSelect?.background =
                            AppCompatResources.getDrawable(
                                requireContext(),
                                R.drawable.multiple_free_gift_disable
                            )
                        binding?.btnSelect?.isEnabled = false
                    }
                }
            }
            // Saved indices are reused only when both the first and colour index are non-zero.
            // Otherwise a configurable product with related products starts at the first option
            // with stock, and other products start at 0, 0. For example, saved indices 2 and 1
            // give setData(product, 2, secondLevlIndex, 1); a first index of 0 starts the search
            // again.
            if (mProduct?.productType != null && mProduct?.productType?.equals("configurable", ignoreCase = true) == true
                && mProduct?.relatedProducts != null && mProduct?.relatedProducts!!.size > 0
            ) {

                binding?.mEpoxyRecycle?.visibility = View.VISIBLE
                if (firstLevelIndex != 0 && colorLevelIndex != 0) {
                    multiSelectionController!!.setData(
                        this.mProduct,
                        firstLevelIndex,
                        secondLevlIndex,
                        colorLevelIndex
                    )
                } else {
                    firstLevelIndex = findindexlevel1AvaQuan(this.mProduct!!)
                    multiSelectionController!!.setData(this.mProduct, firstLevelIndex, 0, colorLevelIndex)
                }
            } else {
                binding?.mEpoxyRecycle?.visibility = View.VISIBLE
                if (firstLevelIndex != 0 && colorLevelIndex != 0) {
                    multiSelectionController!!.setData(this.mProduct, firstLevelIndex, secondLevlIndex, colorLevelIndex)
                } else {
                    multiSelectionController!!.setData(this.mProduct, 0, 0, colorLevelIndex)
                }
            }

            if (mProduct?.productType != null && mProduct?.productType?.equals("configurable", ignoreCase = true) == true
                && mProduct?.configurableOption != null
            ) {
                binding?.mEpoxyRecycle?.visibility = View.VISIBLE
            }

            // Non-configurable products with related products get the same setData call as the
            // branch above, so the grid is fed twice in that case.
            if (mProduct?.productType != null && mProduct?.productType?.equals("configurable", ignoreCase = true) == false) {
                if (mProduct?.relatedProducts != null && mProduct?.relatedProducts!!.size > 0) {
                    binding?.mEpoxyRecycle?.visibility = View.VISIBLE
                    if (firstLevelIndex != 0 && colorLevelIndex != 0) {
                        multiSelectionController!!.setData(this.mProduct,
                            firstLevelIndex,
                            secondLevlIndex,
                            colorLevelIndex)
                    } else {
                        multiSelectionController!!.setData(this.mProduct, 0, 0, colorLevelIndex)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Rebuilds the gallery pager and the dot row from galleryImages, starting on the first page.
     * If galleryImages is null, the size lookup throws and is caught, which leaves the new adapter
     * in place but no dots.
     */
    private fun bindPagerData() {
        try {
            val adapter = ProductImageeViewPager2Adapter(
                mPlayer,
                requireContext(),
                mProduct!!.galleryImages,
                this,
                cyvobexImageLoader
            )
            // ViewPager2 keeps up to 10 pages on each side of the current one alive instead of
            // recreating them while swiping.
            binding?.productImageViewPages?.offscreenPageLimit = 10
            binding?.productImageViewPages?.adapter = adapter
            binding?.productImageViewPages?.currentItem = 0
            mDotsCount = mProduct!!.galleryImages!!.size
            dots = ArrayList()
            // Old dots are removed first, so rebinding after a variant response does not add a
            // second row.
            binding?.productViewPagerIndicator?.removeAllViews()
            for (i in 0 until mDotsCount) {
                dots!!.add(ImageView(requireContext()))
                cyvobexImageLoader!!.loadSkipMemoryCacheDrawable(
                    dots!![i],
                    activity,
                    "picasso",
                    R.drawable.ic_un_select_dot_pdp
                )
                // The dot size and margins are raw pixels, because LinearLayout.LayoutParams and
                // setMargins take pixels and not dp.
                val param = LinearLayout.LayoutParams(18, 18)
                param.setMargins(8, 0, 8, 0)
                binding?.productViewPagerIndicator?.addView(dots!![i], param)
            }

            // The first dot is marked selected to match currentItem 0 above.
            if (dots!!.size > 0) {
                cyvobexImageLoader!!.loadSkipMemoryCacheDrawable(
                    dots!![0],
                    activity,
                    "picasso",
                    R.drawable.ic_selected_indicator_pdp
                )
            }

            binding?.productImageViewPages?.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                // On each page change every dot is reloaded: the one at the position gets the
                // selected drawable and the rest get the unselected one.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    for (i2 in 0 until mDotsCount) {
                        if (i2 == position) {
                            cyvobexImageLoader!!.loadSkipMemoryCacheDrawable(
                                dots!![i2],
                                activity,
                                "picasso",
                                R.drawable.ic_selected_indicator_pdp
                            )
                        } else {
                            cyvobexImageLoader!!.loadSkipMemoryCacheDrawable(
                                dots!![i2],
                                activity,
                                "picasso",
                                R.drawable.ic_un_select_dot_pdp
                            )
                        }
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SendAttributeDataFreeGift?) {
        try {
            event!!
            throw NullPointerException()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the loaders are hidden; the sheet stays open with whatever the binding already shows.
     */
    override fun onFailedFreeGiftPDPData(throwable: Throwable) {
        try {
            stopLoader()
            EventBus.getDefault().post(FreeGiftPDPLoader().apply {
                showHideLoader = false
            })
        } catch (e: Exception) {
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AttributeApiCallFreeGiftData?) {
        try {
            mProduct!!
            event!!
            throw NullPointerException()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Parses the add-to-cart response into a CartPlusModel and stores it on the application. It
     * then reports the new count to subscribers, hides the loader and closes the sheet. OkHttp's
     * body string can be read only once, and Gson returns null for a null body string.
     */
    override fun giftAddedForUser(responseBody: Response<ResponseBody?>) {
        stopLoader()
        val gson = Gson()
        val json = responseBody.body()?.string()
        val cartPlusModel =
            gson.fromJson(json, CartPlusModel::class.java)
        // Store the CartPlusModel object in the Application class
        CyvobexApplication.application?.setCartPlusModel(cartPlusModel)
        val freeGiftPDPLoader = FreeGiftQuantitySelectionDataReturn()
        // count already includes this add, because the quantity event handler raised
        // selectedGiftItemCount before the request.
        freeGiftPDPLoader.count = selectedGiftItemCount
        freeGiftPDPLoader.currentSelectedGiftItemQuantity =
            currentSelectedGiftItemQuantity
        freeGiftPDPLoader.isPlpGift = true
        freeGiftPDPLoader.selectedEntityId = mentityId
        EventBus.getDefault().post(freeGiftPDPLoader)
        EventBus.getDefault().post(FreeGiftPDPLoader().apply {
            showHideLoader = false
        })
        dismiss()

    }

    override fun giftAddingFailedUser(e: Throwable?) {
        stopLoader()
        // Undoes the earlier increase. For example, a total of 3 after picking 2 goes back to 1.
        selectedGiftItemCount -= currentSelectedGiftItemQuantity
        EventBus.getDefault().post(FreeGiftPDPLoader().apply {
            showHideLoader = false
        })
    }

    /**
     * Stores the chart for the size guide and rebinds the grid at the first option with stock,
     * whatever configLevelNo holds. It then starts the variant fetch and shows the size-chart
     * button. An exception in any step skips the steps after it.
     */
    override fun onSuccessSizeChart(sizeResponse: SizeChartResponse) {
        try {
            this.sizeChartData = sizeResponse
            if (mProduct!!.configLevelNo != null && mProduct!!.configLevelNo == "1") {
                firstLevelIndex = findindexlevel1AvaQuan(this.mProduct!!)
                multiSelectionController!!.setData(this.mProduct, firstLevelIndex, secondLevlIndex, colorLevelIndex)

            } else {
                firstLevelIndex = findindexlevel1AvaQuan(this.mProduct!!)
                multiSelectionController!!.setData(this.mProduct, firstLevelIndex, secondLevlIndex, colorLevelIndex)
            }

            callConfigurableAPI()
            showSizeChartbutton(sizeChartData)
        } catch (e: Exception) {

        }
    }

    /**
     * Without a chart, the grid is rebound with second index -1 and colour 0, and the variant
     * fetch still runs. callConfigurableAPI reads the secondLevlIndex field, not the -1 passed to
     * the grid.
     */
    override fun onFailedSizeChart(throwable: Throwable) {
        try {
            if (mProduct!!.configLevelNo != null && mProduct!!.configLevelNo == "1") {
                firstLevelIndex = findindexlevel1AvaQuan(this.mProduct!!)
                multiSelectionController!!.setData(this.mProduct, firstLevelIndex, -1, 0)
            } else {
                firstLevelIndex = findindexlevel1AvaQuan(this.mProduct!!)
                multiSelectionController!!.setData(this.mProduct, firstLevelIndex, -1, 0)
            }
            callConfigurableAPI()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies a variant response. A stock of "0" or a completed selection disables the button, the
     * gallery is rebuilt from the variant images, and the variant id, position and stock are
     * stored for the quantity and add steps.
     */
    override fun onSuccessConfigProductData(
        data: ConfigData?,
        resultID: String?,
        selectedAttributePosition: Int,
    ) {
        try {
            stopLoader()
            if (data != null) {
                val left = resources.getDimensionPixelSize(R.dimen._15sdp)
                val horizontalMarginInDp = Helper.dpFromPx(requireContext(), left.toFloat())
                isNotifyMe = false
                if (data.qty_available == "0" || selectionDone) {
                    binding?.btnSelect?.background =
                        AppCompatResources.getDrawable(requireContext(),
                            R.drawable.multiple_free_gift_disable)
                    binding?.btnSelect?.isEnabled = false
                } else {
                    binding?.btnSelect?.background =
                        AppCompatResources.getDrawable(
                            requireContext(),
                            R.drawable.button_border_gift_buy_now
                        )
                    binding?.btnSelect?.isEnabled = true
                }

                try {
                    // When the variant has no images, the current list is cleared in place before
                    // the field takes the variant's value, so the pager is rebuilt without the
                    // previous product's images.
                    if (data.image_url != null && data.image_url!!.size > 0) {
                        mProduct!!.galleryImages = data.image_url
                        bindPagerData()
                    } else {
                        (mProduct!!.galleryImages as MutableList<ProductGalleryImage>?)?.clear()
                        mProduct!!.galleryImages = data.image_url
                        bindPagerData()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // A null entityId throws before the position and stock are stored, so the previous
                // values stay.
                try {
                    childEntityId = data.entityId!!
                    this.selectedAttributePosition = selectedAttributePosition
                    Qty_avilable = data.qty_available
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only the activity loader is hidden; the button, gallery and stored variant keep their
     * previous state.
     */
    override fun onErrorConfigProductData(e: Throwable?) {
        stopLoader()
    }

    /**
     * Shows the size-chart entry only when the response status reports success. The chart is
     * turned into JSON once, and each tap passes it to a new FreeGiftSizeGuide through its
     * arguments, together with this binding.
     */
    fun showSizeChartbutton(sizeChartResponse: SizeChartResponse) {
        try {
            val sizeChartStatus = sizeChartResponse.status
            if (sizeChartStatus?.success == true) {
                binding?.sizeChartLayout!!.visibility = View.VISIBLE
                binding?.tvSizeChart!!.typeface =
                    Helper.getSharedHelper().roundedLightFontSFPro

                binding?.divSizeChart!!.visibility = View.GONE
                val gson = Gson()
                val sizeGuide = gson.toJson(sizeChartResponse)
                binding?.sizeChartLayout?.setOnClickListener {
                    val bottomSheetFragment = FreeGiftSizeGuide(binding!!)
                    val bundle = Bundle()
                    bundle.putString("sizeGuideData", sizeGuide)
                    bottomSheetFragment.arguments = bundle
                    bottomSheetFragment.show(
                        requireActivity().supportFragmentManager,
                        "ModalBottomSheet"
                    )
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Handles a picked quantity when isPlpGift is false. Configurable products with options add
     * the variant in childEntityId; all other products add mentityId. Both counts are updated
     * before the request, so success can report the total and failure can subtract. For example,
     * with 1 already chosen and 2 picked, the current quantity is 2 and the total is 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: FreeGiftQuantitySelectionPDP?) {
        event?.let {
            if (!it.isPlpGift) {
                EventBus.getDefault().post(FreeGiftPDPLoader().apply {
                    showHideLoader = true
                })
                val productId =
        if (mProduct!!.productType != null && mProduct!!.productType.equals("configurable", ignoreCase = true)) {
            if (mProduct!!.configurableOption != null) {
                childEntityId
            } else {
                mentityId
            }
        } else {
            mentityId
        }

        val exclusive_celebrity = brandProduct!!.exclusiveCelebrity
        currentSelectedGiftItemQuantity = it.count
        selectedGiftItemCount += it.count
        // The rule id must parse as an Int; promotion and rule id are dereferenced with !!, so a
        // missing one throws inside this handler.
        val rule_Id = giftPromotion!!.ruleId!!.toInt()
        val addToCartGiftModel = AddToCartGiftModel(productId!!, "",exclusive_celebrity,rule_Id,it.count,"",true)
                addToCartGiftModel.isGift = true
                addToCartGiftModel.ruleType = "SALES"
                startLoading()
                presenter!!.addFreeGift(addToCartGiftModel, preferences!!)
            }
        }
    }
    /**
     * Hides the parent's loader when the view goes away, so closing the sheet during a request
     * does not leave it showing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            EventBus.getDefault().post(FreeGiftPDPLoader().apply {
                showHideLoader = false
            })
        } catch (e: Exception) {
        }

    }

    private fun changeTypeFont() {
        try {
            binding?.productDetailDescriptionView?.typeface =
                Helper.getSharedHelper().roundedSemiBoldFontSFPro
            binding?.labelSpecification?.typeface =
                Helper.getSharedHelper().roundedSemiBoldFontSFPro
            binding?.productDetailDescription1View?.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            binding?.labelSpecification?.typeface =
                Helper.getSharedHelper().roundedSemiBoldFontSFPro
            binding?.brandname?.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
            binding?.brandtxt?.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by the grid when a first-level option is tapped. It stores the indices and rebinds
     * the grid. Only options with singleChildInfo then fetch variant data, using the child option
     * id, attribute id and value; the result arrives in onSuccessConfigProductData.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun selectionAttribute(
        selectedAttribute: ConfigurableOption?,
        configurableOption: List<ConfigurableOption>,
        firstLevelIndex: Int, secondLevlIndex: Int, colorLevelIndex: Int,
    ) {
        selectedAttribute?.let {
            try {
                if (it.attributeId != null) {
                    this.firstLevelIndex = firstLevelIndex
                    this.secondLevlIndex = secondLevlIndex
                    this.colorLevelIndex = colorLevelIndex
                    multiSelectionController!!.setData(this.mProduct, firstLevelIndex, secondLevlIndex, colorLevelIndex)
                    if (it.singleChildInfo != null) {
                        val availableQty = it.singleChildInfo!!.qty == "0"
                        mProductAddedToCart = false
                        val configProduct = this.mProduct!!.configurableOption2?.get(firstLevelIndex)
                        startLoading()
                        presenter!!.fetchConfigurableData(preferences!!.countryCode(),preferences!!.getKeyGenderKey(),mentityId,
                            celebrityId,slugPdP,
                            preferences!!.countryLanguageCode(),it.singleChildInfo!!.optionId,
                            it.attributeId,it.value,requireContext(),""
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A colour pick switches to a related product. mentityId and the grid's selected id are
     * replaced, and the full details are requested again, which returns through
     * onSuccessFreeGiftPDPData and rebinds everything with the stored indices. Nothing is
     * requested when the country code is null.
     */
    override fun selectionColorAttribute(
        product: RelatedProduct?,
        configurableOption: List<ConfigurableOption>?,
        firstLevelIndex: Int, secondLevlIndex: Int, colorLevelIndex: Int,
    ) {
        product?.let {
            try {
                val relatedProductId = it.relatedProductId
                if (relatedProductId != null) {
                    this.firstLevelIndex = firstLevelIndex
                    this.secondLevlIndex = secondLevlIndex
                    this.colorLevelIndex = colorLevelIndex
                    mentityId = relatedProductId
                    multiSelectionController!!.setSelectedProductID(relatedProductId)
                    val productDetailRequest = SearchPlusDetailModel(
                        relatedProductId, "", "", "", "",
                        "", "", "",
                        "", "", language, 1, 20, "", null, ""
                    )
                    productDetailRequest.ruleId = giftPromotion?.ruleId?.toString() ?: 0.toString()
                    productDetailRequest.gift = true
                    val locale = preferences!!.countryCode()
                    locale?.let { countryCode ->
                        presenter!!.getFreeGiftProductData(
                            requireContext(),
                            countryCode,
                            preferences!!.getKeyGenderKey()!!,
                            productDetailRequest
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called when a second-level option is tapped. It stores the indices, rebinds the grid and
     * fetches variant data for the child product at secondLevlIndex within the current first-level
     * option.
     */
    override fun secondLevelAttribute(
        selectedAttribute: ConfigurableOptionAttribute?,
        configurableOption: List<ConfigurableOption>?,
        firstLevelIndex: Int, secondLevlIndex: Int, colorLevelIndex: Int,
    ) {
        selectedAttribute?.let {
            try {
                if (it.optionId != null) {
                    this.firstLevelIndex = firstLevelIndex
                    this.secondLevlIndex = secondLevlIndex
                    this.colorLevelIndex = colorLevelIndex
                    try {
                        // For index 0, a pending model build in the controller defers the whole
                        // call by 500 ms and returns. The retry checks again, so it keeps waiting
                        // until no build is pending.
                        if (secondLevlIndex == 0) {
                            if (multiSelectionController!!.hasPendingModelBuild()) {
                                // Retry once the pending model build has had time to finish
                                val handler = Handler()
                                handler.postDelayed({
                                    secondLevelAttribute(
                                        it,
                                        configurableOption,
                                        firstLevelIndex,
                                        secondLevlIndex,
                                        colorLevelIndex
                                    )
                                }, 500)
                                return
                            }

                            multiSelectionController!!.setData(this.mProduct, firstLevelIndex, secondLevlIndex, colorLevelIndex)

                        } else {
                            multiSelectionController!!.setData(this.mProduct, firstLevelIndex, secondLevlIndex, colorLevelIndex)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val availableQty = it.availableQty == "0"
                    mProductAddedToCart = false
                    val configProduct = this.mProduct!!.configurableOption?.get(firstLevelIndex)
                    var availableQty_child_Id = ""
                    // Picks the child id by position. For example, first level 1 and second level
                    // 2 read configurableOption[1].attributes[2].childProductId. An option with no
                    // attributes sends an empty child id.
                    if (configProduct?.attributes != null && configProduct.attributes!!.size > 0) {
                        val attr =
                            configProduct.attributes?.get(secondLevlIndex)
                        if (attr != null) {
                            availableQty_child_Id = attr.childProductId.toString()
                        }

                    }
                    startLoading()
                    presenter!!.fetchConfigurableData(preferences!!.countryCode(),preferences!!.getKeyGenderKey(),
                        mentityId,celebrityId,slugPdP,
                        preferences!!.countryLanguageCode(),it.optionId,
                        it.attributeId,it.value,requireContext(),availableQty_child_Id)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called from the grid. sizeChartData is lateinit, so before a chart has loaded, reading it
     * throws UninitializedPropertyAccessException, which is caught, and no guide opens.
     */
    override fun openSizeGuideScreen() {
        try {
            val gson = Gson()
            val sizeGuide = gson.toJson(sizeChartData)
            val bottomSheetFragment = binding?.let { FreeGiftSizeGuide(it) }
            val bundle = Bundle()
            bundle.putString("sizeGuideData", sizeGuide)
            bottomSheetFragment?.arguments = bundle
            bottomSheetFragment?.show(
                requireActivity().supportFragmentManager,
                "ModalBottomSheet"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Fetches variant data for the option at firstLevelIndex. An option with singleChildInfo sends
     * its option id and an empty child id. Otherwise, if it has attributes, it sends the child id
     * from the attribute at secondLevlIndex, and the option id is "" because singleChildInfo is
     * null. With neither, nothing is fetched. An index outside the list throws and is caught.
     */
    private fun callConfigurableAPI() {
        try {
            val configProduct = this.mProduct!!.configurableOption?.get(firstLevelIndex)
            val pdpOptionId = configProduct?.singleChildInfo?.optionId ?: ""
            if (configProduct != null && configProduct.singleChildInfo != null) {
                val isQtyZero = configProduct.singleChildInfo!!.qty == "0"
                mProductAddedToCart = false
                startLoading()
                presenter!!.fetchConfigurableData(preferences!!.countryCode(),preferences!!.getKeyGenderKey(),
                    mentityId,celebrityId,slugPdP,
                    preferences!!.countryLanguageCode(),pdpOptionId,
                    configProduct.attributeId,
                    configProduct.value,requireContext(),""
                )
            } else if (configProduct != null && configProduct.attributes?.isEmpty() == false) {
                    val attr =
                        configProduct.attributes?.get(secondLevlIndex)
                    val availableQty_child_Id =
                        attr?.childProductId

                    mProductAddedToCart = false
                    startLoading()
                    presenter!!.fetchConfigurableData(
                        preferences!!.countryCode(),preferences!!.getKeyGenderKey(),
                        mentityId,celebrityId,slugPdP,
                        preferences!!.countryLanguageCode(),pdpOptionId,
                        configProduct.attributeId,
                        configProduct.value,requireContext(),availableQty_child_Id?.toString() ?: ""
                    )
                }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the index of the first configurableOption2 entry whose availableQty is not "0", or 0
     * when the list is null, empty or fully out of stock. For example, stocks "0", "0", "4" give
     * 2. A null availableQty counts as in stock, and a null entry throws.
     */
    private fun findindexlevel1AvaQuan(productDetail: ProductDetail): Int {
        val mProductTypeOptions = productDetail.configurableOption2

        // Check if mProductTypeOptions is not null and has elements
        if (mProductTypeOptions != null && mProductTypeOptions.isNotEmpty()) {
            for (i in mProductTypeOptions.indices) {
                if ("0" != mProductTypeOptions[i]!!.availableQty) {
                    return i
                }
            }
        }

        // Return 0 if no valid option is found or if mProductTypeOptions is empty
        return 0
    }



    /**
     * Gallery image taps are received but change nothing in this sheet.
     */
    override fun OnProductImageClicked(position: Int) {
    }

}
