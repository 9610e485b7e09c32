package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.graphics.Bitmap
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.EpoxyRecyclerView
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.dialog.CustomDialogReviewOkWithMessage
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.ChatEditText
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.AddtoCartResponse
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.CustomerReview
import com.nornefen.cyvobex.model.PriceRangeGiftCard
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.model.ProductGalleryImage
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsPresenter
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList

/**
 * Hilt generates Hilt_FragmentProductDetails from this annotation and does the injection there, so
 * the annotation and that superclass must be kept or removed together. Because the fragment
 * implements all of these listener interfaces, it can itself be registered as the callback for
 * pager, adapter, spinner, cart, wishlist, bottom-sheet and multi-selection events.
 */
@AndroidEntryPoint
class FragmentProductDetails : Hilt_FragmentProductDetails(), View.OnClickListener,
    ViewPager.OnPageChangeListener, CartOperationListner,WislistListner,
    ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener,AttributeBottomSheetQuantity.QuantityBottomSheetCallBack,
    FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {

    /**
     * Companion members are shared by every instance. TAG and COMMA are private to this class.
     */
    companion object{
        /**
         * As a const, the value is inlined at every use site. Being internal, it can be read
         * anywhere in the module, so callers there rely on it staying 1.
         */
        internal const val LOGIN_STATUS_CODE = 1

        private val TAG = FragmentCelebrity::class.java.simpleName
        private const val COMMA = ","
    }



    /**
     * Presenter is lateinit too, so any call on it before assignment throws the same exception.
     */
    lateinit var presenter: FragmentProductDetailsPresenter




    private val ADD_WISHLIST_REQUEST_CODE = 0
    /**
     * Reading a lateinit property before its first assignment throws
     * UninitializedPropertyAccessException, so nothing may touch mProduct before it has been set.
     */
    internal lateinit var  mProduct : ProductDetail
    private var cachedProduct : BrandProduct? = null
    private var mIsSwipeRefresh : Boolean = false
    private var mProductId: String? = null
    private var mFirstOpenProductId: String? = null
    private var mTvId: String? = null
    private var mProductAddno: String? = null
    private var mProductAddedToCart: Boolean = false
    private var tvSelectedQty: TextView? = null

    internal var mcelebname: String? = null

    private var configIndexToSelect: Int = 0
    private var firstLevelIndex: Int = 0
    private var secondLevlIndex: Int = 0
    private var colorLevelIndex: Int = 0
    private var quantityChooser:ImageView? = null

    private val MY_BAG_REQUEST_CODE = 0
    private var textWatcherName: TextWatcher? = null
    private var textWatcherNumber: TextWatcher? = null

    private var isNotifyMe: Boolean = false
    /**
     * Non-null with an empty default, so it can be read at any time without a null check. The same
     * holds for configSku.
     */
    private var headerProductName: String = ""
    internal var isCustomGiftCardAmountSelected: Boolean = false
    internal var tvCurrCode: TextView? = null
    internal var etGiftPrice: ChatEditText? = null
    internal var tvGiftPrice: TextView? = null
    internal var llGiftPrice: LinearLayout? = null
    internal var rlCustomPrice: LinearLayout? = null

    private var fromLaunch: String? = null
    private var precision: String? = null
    /**
     * Nullable so that "not set" is distinct from every number, including 0.
     */
    private var maxLength: Int? = null
    private var vGift: View? = null
    private var tvGiftPriceLabel: TextView? = null
    private var tvQuantityLabel: TextView? = null
    private var product_images_viewer: ViewPager2? = null
    private var pager_indicator: LinearLayout? = null
    private var tvCatLogRuleName: TextView? = null
    private var tvVatInclusive:TextView? = null

    private var dots: Array<ImageView>? = null

    private var positionItem: Int = 0

    private var isFromNativeDisplay: Boolean = false
    private var selectedImgIndex: Int = 0

    private var  userSharedPreferences: UserSharedPreferences? = null
    private val selectedAttributeQuantity: Int = 0
    private var selectedAttributePosition: Int = 0
    private var selectedQuantity: String?=null
    private var multiSelectionController: MultiSelectionController? = null
    private var skuTxt: TextView? = null
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var myBag: MyBag? = null

    private var pullToRefreshListner: BaseFragment.updateDataOnPullToRefreshOnFragmentInterface? = null
    private var bagProductImgUrl: String? = null
    private var mAddNumber: TextView? = null
    private var galleryImages: List<ProductGalleryImage>? = null
    private var configGalleryImages: List<ProductGalleryImage>? = null
    private var lastPosition: Long = 0L

    /**
     * Epoch seconds, taken once when the instance is constructed rather than when its view is
     * shown. The integer division drops the remainder, so 12_999 ms becomes 12.
     */
    internal var start_time2 = (System.currentTimeMillis() / 1000L)
    private var configSku: String = ""

    private var imageview_toolbar_back:ImageView?=null

    private var showToolbar: Boolean=false
    private var slugPdP: String?=null
    private var productSellClicked: Boolean=false
    private var discountPercentage: String? = null
    private var finalPrice: String? = null
    /**
     * A nullable Boolean has three states, and null is not the same as false. Reads therefore need
     * an explicit comparison such as == true instead of a plain if.
     */
    private var isComapignProduct: Boolean? = null
    private var isDefaultSelectionNotNeedToApply: Boolean = false
    private val listDataView: ArrayList<View>? = null

    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper?=null


    internal var trackCategoryName: String? = null
    internal var entityName: String? = null
    private var promoCategoryName: String? = null
    private var selectedIsdCode: String? = null
    private var selectedIsdCodePosition: Int = 0
    private var countryIsdCode: MutableList<String>? = null
    private var etReceipientName: EditText? = null
    private var etMessage: EditText? = null
    private var etReceipientNumber: EditText? = null
    private var cartPlusModel: CartPlusModel? = null
    private var ruleIdSelectedPromo: Int = 0
    private var entityId: String? = null
    private var tempEtGiftPrice: String? = null
    internal var addtoCartResponse2: List<AddtoCartResponse>? = null
    private var screenNameSend: String? = null
    private var relatedProductCountFromPLP: Int = 0



    private var celeb_id_pass_product_info: String? = null


    private var Cyvobex_exclusive: ImageView? = null
    private var mexclusive: RelativeLayout? = null
    private var appIsInBackground: Boolean = false
    private var countyLanguageCode: String? = null
    internal var mContext: Context? = null

    private var Qty_allowed: String? = null
    private var Qty_avilable: String? = null
    private var catlogOffer: LinearLayout? = null
    private var clTabbySnippet: LinearLayout? = null
    private var clTamaraSnippet: LinearLayout? = null
    private var contentView: LinearLayout? = null
    private var country: Country? = null
    private var divConfig: View? = null
    private var emptyView: RelativeLayout? = null
    private var footerView: LinearLayout? = null
    private var heartImage: ImageView? = null
    private var heartImageAnimation: ImageView? = null
    private var horizontalScrollView: HorizontalScrollView? = null
    private var imgAddToBagIcon: ImageView? = null
    private var imgDecreaseQty: ImageView? = null
    private var imgDesShowHide: AppCompatImageView? = null
    private var imgIncreaseQty: ImageView? = null
    private var imgShare: ImageView? = null
    private var isExpanded: Boolean = false
    private var ivFastDelivery: ImageView? = null
    internal var listId: String? = null
    private var listName: String? = null
    private var listOwner: String? = null
    private var llAddToBag: LinearLayout? = null
    private var llFav: RelativeLayout? = null
    private var llGiftCard: RelativeLayout? = null
    private var llSkuQty: LinearLayout? = null
    private var ll_fab: View? = null
    private var mAddNolayout: RelativeLayout? = null
    private var mDotsCount: Int = 0
    private var mEpoxyRecycle: EpoxyRecyclerView? = null
    private var mPlayer: ExoPlayer? = null
    private var mProductSpecificationDataView: LinearLayout? = null
    internal var mRoot: ViewGroup? = null
    private var mScrollView: NestedScrollView? = null
    private var mTextReview: TextView? = null
    private var mbrandlayout: LinearLayout? = null
    internal var mcategoryid: String? = null
    private var menuMix: LinearLayout? = null
    private var menuMixEnlarge: AppCompatImageView? = null
    private var menuMixYoutube: AppCompatImageView? = null
    private var moreBrandImg: AppCompatImageView? = null
    private var myoutubelink: ImageView? = null
    private var okWithMessage: CustomDialogReviewOkWithMessage? = null
    private var parentGalleryImages: List<ProductGalleryImage>? = null
    private var priceRange: PriceRangeGiftCard? = null
    private var prodBitMapImg: Bitmap? = null
    private var prod_view: View? = null
    private var productDes: TextView? = null
    private var productPrice: TextView? = null
    private var productdiscount: TextView? = null
    private var productstrikePrice: TextView? = null
    private var quantity_product: RelativeLayout? = null
    private var rating_layout: LinearLayout? = null
    internal var recommenderMap: Map<String, List<BrandProduct>>? = null
    private var regularPrice: String? = null
    private var reviewlist: List<CustomerReview>? = null
    private var rlPrice: RelativeLayout? = null
    private var root: ViewGroup? = null
    private var screenNameType: String? = null
    private var sizeChart: Boolean = false
    private var sizeChartResponse: SizeChartResponse? = null
    private var spinner: Spinner? = null
    private var tvAddToBag: TextView? = null
    private var tvAddToBagGift: TextView? = null
    private var tvAddToPreorder: TextView? = null
    private var tvComplusory: TextView? = null
    private var tvComplusory2: TextView? = null
    private var tvMinMax: TextView? = null
    private var tvMoreBrand: TextView? = null
    private var tvVenderModelNo: TextView? = null
    internal var upSellProducts: List<BrandProduct>? = null
    private var video: String? = null
    /**
     * Starts at -1, unlike the other index fields, so it cannot equal position 0 until something
     * assigns it.
     */
    private var videoPosition: Int = -1
    internal var priceSelectetionType: String? = null
    internal var priceGiftSelected: String? = null
    private val BRANDLIST_CODE = 0
    /**
     * Nullable for the same reason: null and 0 are separate states here.
     */
    private var preOrder: Int? = null
    private var finalPriceWithTax_PreOrder: String? = null
    internal var recommender: String? = null
    private var skuSelectedQty: Int = 0
}
