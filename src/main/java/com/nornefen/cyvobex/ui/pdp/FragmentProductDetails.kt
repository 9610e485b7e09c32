/*
 * Shows one product's detail page and drives every action on it. onCreateView reads the bundle
 * arguments, draws a cached list item at once through bindBriefInformationToView and asks the
 * presenter for full data. The presenter callbacks (product, size chart, configurable child,
 * upsell, cart and review results) fill the views and start the next request. Fields such as
 * mProduct, entityId, the price strings, the three selection indices and recommenderMap carry
 * state between those callbacks. Buying goes through addToBagNow, which branches on the button
 * label into notify-me, gift-card payment, pre-order checkout or the local bag.
 */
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
import android.content.res.Resources
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.PhoneUtils
import com.nornefen.cyvobex.model.GiftOption
import com.nornefen.cyvobex.model.PriceOption
import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.Html
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.base.BaseActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.nornefen.cyvobex.reporting.event.model.adjust.ProductViewEventData
import com.nornefen.cyvobex.reporting.insider.model.InsiderProductViewEventData
import android.widget.Toast
import com.nornefen.cyvobex.activity.YoutubeActivity
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailInteractor
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.ui.sizeguide.SizeGuideActivity
import java.util.HashMap
import android.graphics.drawable.Drawable
import android.os.Parcelable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.activity.CustomerReviewsActivity
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.apicalls.response.RecommendVisibilityResponse
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.event.MesssageEvent.RefreshWishListScreen
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity
import com.nornefen.cyvobex.ui.wishlist.WishListActivity
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import java.util.Locale
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.MyBagFragmentNew
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import android.text.SpannableString
import android.text.style.UnderlineSpan
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.ui.imagepreview.ImageZoomActivity
import java.io.ByteArrayOutputStream
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import com.nornefen.cyvobex.adaptor.ProductImageViewPager2Adapter
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.ui.pdp.model.PostLimitReview
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.cartplus.ProductsPreorder
import com.nornefen.cyvobex.reporting.CheckoutSegment
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew
import com.selmera.appdata.dao.table.WishItemsDetails
import com.nornefen.cyvobex.event.MesssageEvent.RefreshMyBag
import com.nornefen.cyvobex.model.CategoryTree
import com.nornefen.cyvobex.helper.DynamicLinkCreation
import com.nornefen.cyvobex.reporting.AdjustHelper
import java.util.LinkedHashMap
import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.model.cartplus.AddMoreItems
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.model.cartplus.ItemCollection
import com.nornefen.cyvobex.ui.AddToBagBottomSheet
import com.nornefen.cyvobex.ui.mybag.AddToBagPopupType
import java.lang.reflect.Type
import android.graphics.Rect
import com.nornefen.cyvobex.event.MesssageEvent.RefreshPDP
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.model.ConfigurableOption
import com.nornefen.cyvobex.model.recommended.RecommendedProductRendavoRequest
import com.nornefen.cyvobex.ui.pdp.preorder.ResQuantityPDP
import java.util.regex.Pattern
import com.nornefen.cyvobex.model.ConfigData
import com.nornefen.cyvobex.model.ConfigurableOptionAttribute
import com.nornefen.cyvobex.ui.pdp.multiselection.RelatedProduct
import retrofit2.Call
import retrofit2.Callback
import com.nornefen.cyvobex.event.MesssageEvent.AttributeApiCallData
import com.nornefen.cyvobex.event.MesssageEvent.NotifyMePDP
import com.nornefen.cyvobex.event.MesssageEvent.NotifyUpdateText

/**
 * Hilt entry point that implements the listener interfaces of its adapters, bottom sheets and
 * presenter view. The presenter calls back into the FragmentProductDetailView overrides, the
 * multi-selection controller into the ClickHandlerMultiSelection overrides, and MyBag into the
 * CartOperationListner and WislistListner overrides.
 */
@AndroidEntryPoint(BaseFragment::class)
class FragmentProductDetails : Hilt_FragmentProductDetails(), View.OnClickListener,
    ViewPager.OnPageChangeListener, CartOperationListner,WislistListner,
    ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener,
    AdapterView.OnItemSelectedListener,AttributeBottomSheetQuantity.QuantityBottomSheetCallBack,
    FragmentProductDetailView,
    MultiSelectionController.ClickHandlerMultiSelection {

    companion object{
        /**
         * Shared with other classes in the module through internal visibility; the fragment itself
         * does not read it in this class.
         */
        internal const val LOGIN_STATUS_CODE = 1

        /**
         * Class simple name, passed to setmClassName in initResources so the base fragment can
         * identify this screen.
         */
        private val TAG = FragmentProductDetails::class.java.simpleName
        private const val COMMA = ","
    }

    /**
     * Field-injected by Hilt; onCreateView builds a presenter with a new
     * FragmentProductDetailInteractor if injection left it null, so every later presenter!! call
     * has a value once the view exists.
     */
    @Inject
    @JvmField
    var presenter: FragmentProductDetailsPresenter? = null

    /**
     * Request code for the login screen started from the heart button when the user has no token.
     */
    private val ADD_WISHLIST_REQUEST_CODE = 213

    /**
     * Full product returned by the presenter; null until onSuccessProductData sets it, so code
     * reached before that (the cached bind, clicks on an early screen) must not rely on it.
     */
    @JvmField
    var mProduct: ProductDetail? = null
    /**
     * List-item product passed as "product_obj" so brief information can be drawn before the
     * network answer arrives; onResume and the heart click fall back to it when mProduct is still
     * null.
     */
    private var cachedProduct : BrandProduct? = null
    private var mIsSwipeRefresh : Boolean = false
    /**
     * Starts as the "product_id" argument ("" when missing), is replaced by the loaded entityId in
     * onSuccessProductData and by relatedProductId when a colour swatch opens another product.
     */
    private var mProductId: String? = null
    private var mFirstOpenProductId: String? = null
    /**
     * The "tvid" argument, copied into bag items only when non-empty.
     */
    private var mTvId: String? = null
    /**
     * The "ProductaddNo" argument, shown in the ad-number row unless the loaded product supplies
     * its own exclusive_adnumber.
     */
    private var mProductAddno: String? = null
    /**
     * True once the cart (updateAndButtonCartPlus) contains the selected product; reset to false
     * before each configurable fetch and by the attribute events, and used by addToBagNow to
     * choose between opening the bag and adding again for pre-orders and gift cards.
     */
    private var mProductAddedToCart: Boolean = false
    private var tvSelectedQty: TextView? = null

    internal var mcelebname: String? = null

    /**
     * Index of the first configurable option whose index is -1, recorded by checkForConfigProduct
     * and used to name that option's type in the "choose an option" toast.
     */
    private var configIndexToSelect: Int = 0
    /**
     * firstLevelIndex, secondLevlIndex and colorLevelIndex are the current selection passed to
     * MultiSelectionController.setData; callConfigurableAPI reads the first two to pick the child
     * product to fetch.
     */
    private var firstLevelIndex: Int = 0
    private var secondLevlIndex: Int = 0
    private var colorLevelIndex: Int = 0
    private var quantityChooser:ImageView? = null

    private val MY_BAG_REQUEST_CODE = 0
    /**
     * Watchers built in initResources and attached to the recipient name and number fields.
     */
    private var textWatcherName: TextWatcher? = null
    private var textWatcherNumber: TextWatcher? = null

    /**
     * Sent to the quantity sheet as "is_notify_me"; reset to false whenever a quantity or
     * attribute result arrives.
     */
    private var isNotifyMe: Boolean = false
    /**
     * Title for the toolbar and the analytics source; rebuilt by both bind methods and blanked by
     * updateToolbar when it is purely numeric.
     */
    private var headerProductName: String = ""
    /**
     * Set by the custom gift-amount watcher; when drawGiftUI runs again it decides whether the
     * stored custom amount is validated and restyled or just written back silently.
     */
    internal var isCustomGiftCardAmountSelected: Boolean = false
    internal var tvCurrCode: TextView? = null
    /**
     * After the drawGiftUI loop this points at the edit text of the last inflated row, which is
     * the custom-amount row.
     */
    internal var etGiftPrice: ChatEditText? = null
    internal var tvGiftPrice: TextView? = null
    internal var llGiftPrice: LinearLayout? = null
    internal var rlCustomPrice: LinearLayout? = null

    private var fromLaunch: String? = null
    /**
     * Format string from MyBag.getCurrentCountryPrecision, used for the revenue strings in
     * addProductToBag and for the instalment amount in isTabbySnippetToShow.
     */
    private var precision: String? = null
    /**
     * Gift message limit from giftOption.messageLimit; the message watcher treats null as 1 so the
     * counter always has a denominator.
     */
    private var maxLength: Int? = null
    private var vGift: View? = null
    private var tvGiftPriceLabel: TextView? = null
    private var tvQuantityLabel: TextView? = null
    /**
     * Image pager; onCreateView sets its height to the screen width so each page is square.
     */
    private var product_images_viewer: ViewPager2? = null
    private var pager_indicator: LinearLayout? = null
    /**
     * Kept so the next bindProductImages or bindProductImagesCached call can unregister the
     * previous callback before registering a new one, leaving one callback active.
     */
    private var imagePageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var tvCatLogRuleName: TextView? = null
    private var tvVatInclusive:TextView? = null
    /**
     * One indicator ImageView per gallery page, rebuilt by each image bind; reading it before the
     * first bind throws, which the callers' catch blocks absorb.
     */
    private lateinit var dots: Array<ImageView?>

    /**
     * The "item_position" argument, sent with analytics and bag items and stored on the
     * application in onBackPressed.
     */
    private var positionItem: Int = 0

    private var isFromNativeDisplay: Boolean = false
    /**
     * Page currently selected in the image pager; onResume compares it with videoPosition to
     * decide whether to resume playback, and the enlarge icon opens the zoom screen at this page.
     */
    private var selectedImgIndex: Int = 0

    private var  userSharedPreferences: UserSharedPreferences? = null
    /**
     * Fixed at 0 and sent to the quantity sheet as "selected_position".
     */
    private val selectedAttributeQuantity: Int = 0
    private var selectedAttributePosition: Int = 0
    /**
     * Quantity string chosen in the quantity bottom sheet, default "1", used as the pre-order
     * quantity.
     */
    private var selectedQuantity = "1"
    private var multiSelectionController: MultiSelectionController? = null
    private var skuTxt: TextView? = null
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var myBag: MyBag? = null

    private var pullToRefreshListner: BaseFragment.updateDataOnPullToRefreshOnFragmentInterface? = null
    /**
     * Image URL stored with a bag item; when empty it falls back to the first parent gallery
     * image, and the local-bag branches clear it after each add.
     */
    private var bagProductImgUrl: String? = null
    private var mAddNumber: TextView? = null
    /**
     * Images for the cached pager; formPageLoadExtraData replaces an empty list with
     * parentGalleryImages.
     */
    private var galleryImages: List<ProductGalleryImage>? = null
    /**
     * Images of the selected child variant from onSuccessConfigProductData; while non-empty, page
     * selection and the zoom screen read these instead of the parent gallery.
     */
    private var configGalleryImages: MutableList<ProductGalleryImage>? = null
    /**
     * Playback position saved when the zoom screen opens; onResume seeks back to it when the video
     * page is still selected.
     */
    private var lastPosition: Long = 0

    /**
     * Epoch milliseconds, as the page-load events read it, taken once when the instance is
     * constructed rather than when its view is shown.
     */
    internal var start_time = System.currentTimeMillis()
    /**
     * SKU of the selected child, used by the non-exclusive local-bag add.
     */
    private var configSku: String = ""

    private var imageview_toolbar_back:ImageView?=null

    private var showToolbar: Boolean=false
    /**
     * The "slug" argument, forwarded to every presenter fetch.
     */
    private var slugPdP: String?=null
    /**
     * Set when a recommendation opens another product in the home flow; the scroll listener
     * consumes the next scroll event and clears it.
     */
    private var productSellClicked: Boolean=false
    /**
     * Discount currently shown; bindProductToView, onSuccessConfigProductData and
     * quantityCallBackPDP read and replace it.
     */
    private var discountPercentage: String? = null
    /**
     * Price currently shown, replaced by the child's price with tax; the gift flow overwrites it
     * with the selected gift amount.
     */
    private var finalPrice: String? = null
    /**
     * The "CampaignProduct" argument (default false), forwarded with !! to MyBag.addToMyBagSql and
     * to the product-view event.
     */
    private var isComapignProduct: Boolean? = null
    /**
     * One-shot flag: drawGiftUI sets it before writing the stored custom amount, so the watcher's
     * next call skips range styling and clears it again.
     */
    private var isDefaultSelectionNotNeedToApply = false
    /**
     * Every row inflated by the current drawGiftUI run, cleared on redraw so the watchers reset
     * the style of this draw's chips only.
     */
    private val listDataView: ArrayList<View?> = ArrayList()

    /**
     * Created in onCreateView to set up the floating chat button; onResume asks it to show the
     * button again.
     */
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper?=null


    /**
     * Track name of the loaded product, embedded in page names as "Product Detail [name]".
     */
    internal var trackCategoryName: String? = null
    /**
     * Loaded product name, required with !! by the insider event in tagProductDetails.
     */
    internal var entityName: String? = null
    /**
     * Name of the catalog rule applied when the product is added, passed to the add-to-bag sheet
     * as the promotion category.
     */
    private var promoCategoryName: String? = null
    /**
     * ISD code and its position chosen in the gift-card spinner; the code is prefixed to the
     * recipient number without a separator.
     */
    private var selectedIsdCode: String? = null
    private var selectedIsdCodePosition = 0
    private var countryIsdCode: MutableList<String?>? = null
    private var etReceipientName: EditText? = null
    private var etMessage: EditText? = null
    private var etReceipientNumber: EditText? = null
    /**
     * Latest cart, from fetchCartPlusItems or an add result; onQtyChange subtracts the quantity
     * already in it from the stepper limit.
     */
    private var cartPlusModel: CartPlusModel? = null
    /**
     * The "promotionRuleId" argument; a positive catalog rule on the product replaces it at add
     * time, and itemAddedToCartPlus resets it to 0.
     */
    private var ruleIdSelectedPromo: Int = 0
    /**
     * Id of the product or child currently selected; the bag adds, wish-list check, cart match and
     * add-to-bag sheet all use it.
     */
    private var entityId: String = ""

    /**
     * Text written back into the custom gift field when drawGiftUI redraws, then cleared.
     */
    private var tempEtGiftPrice = ""
    internal var addWishListResponse: List<AddtoCartResponse>? = null
    /**
     * The "ScreenName" argument; when present it replaces the product name in the screen name
     * posted from onResume.
     */
    private var screenNameSend: String? = null
    /**
     * The "related_products_count" argument; getProductData sends category "0" instead of
     * mcategoryid when it is positive and no celebrity name was given.
     */
    private var relatedProductCountFromPLP: Int = 0

    /**
     * Starts as "" and takes the first non-empty category argument; passed to the product fetch
     * and to both link builders.
     */
    private var celeb_id_pass_product_info: String? = ""


    private var Cyvobex_exclusive: ImageView? = null
    private var mexclusive: RelativeLayout? = null
    /**
     * Makes the phone and name watchers return early; onDestroy sets it and onResume clears it for
     * gift cards.
     */
    private var appIsInBackground = false
    /**
     * Language code such as "kw_en" or "ae_ar", built in onCreateView and returned by getLanguage.
     */
    private var countyLanguageCode: String? = null

    /**
     * Host activity, assigned in onCreateView right after initResources.
     */
    @JvmField
    var mContext: Context? = null

    /**
     * Qty_allowed and Qty_avilable are the stock strings of the selected product or child;
     * onQtyChange parses Qty_avilable to cap the stepper.
     */
    private var Qty_allowed: String? = null
    private var Qty_avilable: String? = null
    private var catlogOffer: LinearLayout? = null
    private var clTabbySnippet: LinearLayout? = null
    private var clTamaraSnippet: LinearLayout? = null
    private var contentView: LinearLayout? = null
    /**
     * Current country parsed from the stored JSON; supplies phone length, phone validation and the
     * instalment thresholds.
     */
    var country: Country? = null
    private var divConfig: View? = null
    private var emptyView: RelativeLayout? = null
    private var footerView: LinearLayout? = null
    var heartImage: ImageView? = null
        private set
    var heartImageAnimation: ImageView? = null
        private set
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
    /**
     * Single player created in onCreateView and shared with every image pager adapter; paused in
     * onStop, navigateMyBag and the zoom screen, released in onDestroy.
     */
    var mPlayer: ExoPlayer? = null
        private set
    private var mProductSpecificationDataView: LinearLayout? = null
    /**
     * Same view as root, set together in onCreateView.
     */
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
    var okWithMessage: CustomDialogReviewOkWithMessage? = null
    private var parentGalleryImages: List<ProductGalleryImage>? = null
    var priceRange: PriceRangeGiftCard? = null
    private var prodBitMapImg: Bitmap? = null
    private var prod_view: View? = null
    private var productDes: TextView? = null
    private var productPrice: TextView? = null
    private var productdiscount: TextView? = null
    private var productstrikePrice: TextView? = null
    private var quantity_product: RelativeLayout? = null
    private var rating_layout: LinearLayout? = null

    /**
     * Recommendation title to its product list; the title doubles as the recommender key that the
     * click handlers use with an index into the list.
     */
    var recommenderMap: MutableMap<String, List<BrandProduct>?>? = null
    private var regularPrice: String? = null
    private var reviewlist: List<CustomerReview>? = null
    private var rlPrice: RelativeLayout? = null
    /**
     * Inflated only once; later onCreateView calls return this same view, so the fragment keeps
     * its views and state when it comes back.
     */
    var root: ViewGroup? = null
        private set
    private var screenNameType: String? = null
    private var sizeChart: Boolean = false
    private var sizeChartResponse: SizeChartResponse? = null
    private var spinner: Spinner? = null
    private var tvAddToBag: TextView? = null
    private var tvAddToBagGift: TextView? = null
    private var tvAddToPreorder: TextView? = null
    private var tvComplusory: TextView? = null
    private var tvComplusory2: TextView? = null
    var tvMinMax: TextView? = null
    private var tvMoreBrand: TextView? = null
    private var tvVenderModelNo: TextView? = null
    internal var upSellProducts: List<BrandProduct>? = null
    private var video: String? = null
    /**
     * Pager index of the last video page that was selected; -1 until then.
     */
    private var videoPosition: Int = -1

    /**
     * "Default" when the first gift chip is preselected, "custom" or "Custom" for a typed amount;
     * addProductToBag compares it to "Default" ignoring case.
     */
    internal var priceSelectetionType = ""

    var priceGiftSelected: String? = null
    private val BRANDLIST_CODE = 0
    /**
     * Copied from mProduct.preOrder; values above 0 switch the screen into the pre-order flow, 0
     * is the normal flow with upsell.
     */
    private var preOrder: Int? = null
    /**
     * Total with tax from the quantity sheet; addProductToBag falls back to finalPrice and strips
     * commas before passing it as "grandtotal".
     */
    private var finalPriceWithTax_PreOrder: String? = null
    /**
     * The "recommender" argument, default "NULL", sent with bag adds and as the source of the
     * product-view event.
     */
    internal var recommender = "NULL"
    /**
     * Quantity shown by the + and − stepper; reset to 1 after binding, config loads and successful
     * adds.
     */
    private var skuSelectedQty: Int = 1


    /**
     * Builds the gift-card area. Without giftOption it only hides the price row, sets the button
     * label and fills the ISD spinner. With one, it applies the message limit and, when both a
     * price range and price options exist, inflates one chip per option plus a final custom-amount
     * row, wires their listeners and restores a custom amount. Only NotFoundException and
     * NumberFormatException are caught here; other exceptions reach the try in
     * onSuccessProductData.
     */
    private fun drawGiftUI() {
        try {

            if (mProduct!!.giftOption == null) {
                llGiftPrice!!.visibility = View.GONE
                llFav!!.visibility = View.INVISIBLE
                // Label rule used throughout: preOrder above 0 shows preorder_now; 0 or null shows
                // buy.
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
                // The spinner reports its choice to onItemSelected, which stores selectedIsdCode
                // and its position.
                spinner = root!!.findViewById(R.id.mobilelCodeSpinner)
                spinner?.onItemSelectedListener = this
                countryIsdCode = getAllCountryIsdCode()

                /** Declaring the Adapter, with the list of country ISD codes as attribute */
                val countryCodeAdapter =
                    SpinnerAdapterCountryCode(
                        mContext!!,
                        R.layout.spinner_pdp_country_code,
                        countryIsdCode!!.toTypedArray<String?>()
                    )
                countryCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinner?.setAdapter(countryCodeAdapter)

                // Picks the last position whose code equals the current country's code; with no
                // match the previous position is kept (0 at first).
                for (i in 0 until countryIsdCode!!.size) {
                    if (country!!.countryIsdCode == countryIsdCode!![i]) {
                        selectedIsdCodePosition = i
                    }
                }
                spinner?.setSelection(selectedIsdCodePosition)
            } else {
                val giftCard: GiftOption? =
                    mProduct!!.giftOption
                // The limit becomes a LengthFilter on the message field and the counter text, e.g.
                // a limit of 150 shows "0/150".
                giftCard?.messageLimit?.let {
                    maxLength = it
                    if (etMessage != null) {
                        var FilterArray = arrayOfNulls<InputFilter>(1)
                        FilterArray[0] = InputFilter.LengthFilter(maxLength!!)
                        etMessage!!.filters = FilterArray
                    }
                    if (maxLength != null) {
                        tvComplusory2!!.text = "0/" + (maxLength.toString())
                    }


                }
                // Chips need both a range and options; otherwise the price row is hidden and no
                // amount rows are built.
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
                        // Cleared so the watchers below only iterate rows created in this pass.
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
                        // A non-saleable gift card gets the notify-me label, which makes
                        // addToBagNow open the notify dialog instead of buying.
                        if (mProduct!!.isSaleable.equals("0", ignoreCase = true)) {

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
                        val countryCodeAdapter: ArrayAdapter<*> =
                            ArrayAdapter(
                                mContext!!,
                                android.R.layout.simple_spinner_item,
                                countryIsdCode!!
                            )
                        countryCodeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                        spinner?.adapter = countryCodeAdapter

                        for (i in 0 until countryIsdCode!!.size) {
                            if (country!!.countryIsdCode == countryIsdCode!![i]) {
                                selectedIsdCodePosition = i
                            }
                        }
                        spinner?.setSelection(selectedIsdCodePosition)

                        // Rows 0 to size−1 are fixed price chips and row size is the custom field,
                        // so three options give four rows with the custom one at index 3.
                        val lastIndex = priceOptions.size
                        val count = lastIndex + 1

                        for (i in 0 until count) {
                            var price = ""
                            // The custom row keeps price "", which also skips the chip text at the
                            // end of the loop.
                            if (i < lastIndex) {
                                price = priceOptions[i].price!!
                            }
                            // Inflated without a parent, so the layout params built below are set
                            // on the row before it is added.
                            val vi =
                                activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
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
                            // The row's tag holds its edit text so it can be recovered below; on
                            // the custom row the edit text and its container point back to the
                            // row, on fixed rows the chip does.
                            vGift?.tag = etGiftPrice
                            if (i == lastIndex) {
                                etGiftPrice?.tag = vGift
                                rlCustomPrice?.tag = vGift
                            } else {
                                tvGiftPrice?.tag = vGift
                            }
                            // Row 0 is the preselected default: its price becomes
                            // priceGiftSelected with type "Default" until the user picks another.
                            if (i == 0) {
                                priceSelectetionType = "Default"
                                priceGiftSelected = price
                            }
                            tvGiftPrice?.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(vs: View) {
                                    // GiftPriceClickRunnable handles the click 100 ms later on this
                                    // thread's Looper, and receives the clicked view and the full
                                    // priceOptions list.
                                    Handler().postDelayed(
                                        GiftPriceClickRunnable(
                                            vs,
                                            this@FragmentProductDetails, priceOptions
                                        ), 100
                                    )
                                }
                            })
                            etGiftPrice?.typeface =
                                Helper.getSharedHelper().roundedRegularFontSFPro
                            // Rows after the first get a 30 px gap on the leading side: right
                            // margin in Arabic, left margin otherwise.
                            val params: ViewGroup.MarginLayoutParams
                            params = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            if (userSharedPreferences!!.isArabicMode) {
                                // In Arabic the strip is scrolled to its right end 100 ms later,
                                // after the row has been laid out.
                                horizontalScrollView!!.postDelayed(
                                    {
                                        horizontalScrollView!!.fullScroll(
                                            View.FOCUS_RIGHT
                                        )
                                    }, 100
                                )


                                if (i != 0) {
                                    params.setMargins(0, 0, 30, 0)
                                }
                                // Only the custom row shows its edit field; its chip is hidden.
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

                            // Reapplies the country's phone length limit to the recipient number
                            // field on each pass.
                            country?.let {
                                val mobileLength = PhoneUtils.getFieldMaxLength(country!!.mobileDigit!!)
                                var FilterArray = arrayOfNulls<InputFilter>(1)
                                FilterArray[0] = InputFilter.LengthFilter(mobileLength)
                                etReceipientNumber!!.filters = FilterArray

                            }

                            // Recovers this row's edit text from the row tag; the watchers below
                            // are attached to every row's field, although only the custom row
                            // shows it.
                            etGiftPrice = vGift?.tag as ChatEditText
                            try {
                                (etGiftPrice as ChatEditText).addTextChangedListener(object :
                                    TextWatcher {
                                    // Unless the one-shot flag is set, non-empty text widens the
                                    // field (160 px in Arabic, 120 px otherwise), shows the
                                    // currency code, resets the chips and checks the amount
                                    // against the price range.
                                    override fun afterTextChanged(sss: Editable) {
                                        val s = sss.toString()
                                        isCustomGiftCardAmountSelected = true
                                        if (!isDefaultSelectionNotNeedToApply) {
                                            if (!TextUtils.isEmpty(s)) {
                                                if (userSharedPreferences!!.isArabicMode) {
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
                                                // ParseData splits the text into digit and letter
                                                // runs; an empty first run means the chips are reset
                                                // to their unselected style.
                                                val priceCurrency = ParseData(s).firstOrNull() ?: ""
                                                // Anything that is not a number ends the handler
                                                // here, e.g. "12a" changes nothing further.
                                                val customGiftAmount = s.toDoubleOrNull() ?: return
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
                                                // With range 10–500, typing 250 selects custom and
                                                // stores "250.0"; 600 or 5 turns the box red and
                                                // shows priceRange.message.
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
                                                // Every chip in the container is reset to the plain
                                                // border after a typed amount, so no fixed price
                                                // stays highlighted.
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
                                                // Cleared text returns the field to wrap-content
                                                // width outside Arabic mode.
                                                if (!userSharedPreferences!!.isArabicMode) {
                                                    val params =
                                                        LinearLayout.LayoutParams(-2, -1)
                                                    etGiftPrice!!.layoutParams = params
                                                }
                                            }
                                        } else {
                                            // Consumes the flag set before a programmatic setText,
                                            // so a restored amount is not restyled as a fresh
                                            // selection.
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

                            try {
                                // On focus the currency code and range message are shown and the
                                // chips reset. An empty field styles the custom box as selected;
                                // otherwise the amount is checked as in the watcher, but only the
                                // first digit run is parsed, so "12.5" is checked as 12.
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
                                                val result = if (priceCurrency.isNotEmpty()) ParseData(s)[0] else ""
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
                                // Done hides the keyboard, marks the selection "Custom" and clears
                                // the message when the amount is in range; returning true consumes
                                // only the Done action.
                                etGiftPrice!!.setOnEditorActionListener(object :
                                    TextView.OnEditorActionListener {
                                    override fun onEditorAction(
                                        v: TextView?,
                                        actionId: Int,
                                        event: KeyEvent?
                                    ): Boolean {
                                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                                            try {
                                                if (!TextUtils.isEmpty(etGiftPrice?.text.toString())) {
                                                    HideKeyboard()
                                                    val customGiftAmount =
                                                        etGiftPrice?.text.toString().toDouble()
                                                    val minPrice = priceRange?.min!!.toDouble()
                                                    val maxPrice = priceRange?.max!!.toDouble()

                                                    priceSelectetionType = "Custom"
                                                    if (customGiftAmount >= minPrice && customGiftAmount <= maxPrice) {
                                                        tvMinMax!!.text = ""
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                            return true
                                        }
                                        return false
                                    }
                                })
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Only the first row starts highlighted (brown background, white
                            // text), matching the default selection stored above.
                            if (i == 0) {
                                tvGiftPrice?.background =
                                    resources.getDrawable(R.drawable.border_brown_shape)
                                tvGiftPrice?.setTextColor(resources.getColor(R.color.colorWhite))
                            } else {
                                tvGiftPrice?.setTextColor(resources.getColor(R.color.black_color))
                            }
                            vGift?.layoutParams = params
                            // Fixed chips show the price truncated to a whole number followed by
                            // the currency code, e.g. "100.50" shows as 100.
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
                        // When a custom amount had been chosen, the chips are reset and the stored
                        // text is written back and validated against the range again.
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
                                // Otherwise the flag is raised before setText so the watcher
                                // leaves the restored text unstyled.
                                isDefaultSelectionNotNeedToApply = true
                                etGiftPrice!!.setText(tempEtGiftPrice)
                                tempEtGiftPrice = ""
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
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

    // Binds the product's brief information (header name, brand, prices, discount and
    // description) to the views of the product details screen.
    @SuppressLint("NewApi")
    private fun bindBriefInformationToView(view: ViewGroup?) {
        try {
            // The cached pager is drawn from galleryImages; bindProductToView replaces it with the
            // loaded gallery later.
            bindProductImagesCached()

            headerProductName = ""

            // Title priority: exclusive celebrity with hyphens removed and trimmed (e.g. "a-b"
            // becomes "ab"), then the "celeb_name" argument, then the brand name.
            if (cachedProduct!!.exclusive != null && cachedProduct!!.exclusive.equals(
                    "1",
                    ignoreCase = true
                ) && cachedProduct!!.exclusiveCelebrity != null && cachedProduct!!.exclusiveCelebrity!!.isNotEmpty()
            ) {
                headerProductName = cachedProduct!!.exclusiveCelebrity.let { it ?: "" }
                headerProductName = headerProductName.replace(Regex("-"), "").trim { it <= ' ' }
            } else if (mcelebname != null && mcelebname?.isNotEmpty() == true) {
                headerProductName = mcelebname!!
            } else if (cachedProduct != null && !TextUtils.isEmpty(cachedProduct!!.brandname)) {
                headerProductName = cachedProduct!!.brandname!!
            }
            //binding name
            updateTopolBarLocal()
            val brandName = view!!.findViewById<TextView>(R.id.brandname)
            if (cachedProduct!!.brandname != null && cachedProduct!!.brandname!!.isNotEmpty()) {
                brandName!!.text = ": " + cachedProduct!!.brandname
                mbrandlayout!!.visibility = View.VISIBLE
                moreBrandImg!!.visibility = View.VISIBLE
                // The "more from brand" text is shown only when preOrder is exactly 0.
                if (preOrder != null && preOrder == 0) {
                    tvMoreBrand!!.visibility = View.VISIBLE
                }
            } else {
                view.findViewById<View>(R.id.brandContainer)!!.visibility = View.GONE
            }

            productDes = view.findViewById<TextView>(R.id.product_detail_description_view)
            if (cachedProduct!!.productType != null && cachedProduct!!.productType.equals(
                    "giftcard",
                    ignoreCase = true
                )
            ) {
                productDes?.text = cachedProduct!!.shortDescription
            } else {
                productDes?.text = cachedProduct!!.shortDescription
                view.findViewById<View>(R.id.llAddToBag)!!.visibility = View.VISIBLE
                view.findViewById<View>(R.id.llSkuQty)!!.visibility = View.VISIBLE
            }




            productDes?.typeface =
                Helper.getSharedHelper().roundedSemiBoldFontSFPro


            productPrice = view.findViewById<TextView>(R.id.product_detail_price_view)

            productPrice?.typeface =
                Helper.getSharedHelper().roundedSemiBoldFontSFPro


            productstrikePrice = view.findViewById<TextView>(R.id.discount_price)
            productdiscount = view.findViewById<TextView>(R.id.tv_discount)
            productdiscount?.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro

            productstrikePrice?.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro

            // A discount of "0" or "" hides the struck price and badge with INVISIBLE, so they
            // keep their space.
            if ((cachedProduct!!.discount != null) && ((cachedProduct!!.discount == "0") || (cachedProduct!!.discount == ""))) {
                productstrikePrice?.visibility = View.INVISIBLE
                productdiscount?.visibility = View.INVISIBLE
            }
            productstrikePrice?.text = cachedProduct!!.regularPrice + " " + cachedProduct!!.currencyCode;

            productstrikePrice!!.paintFlags = productstrikePrice!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


            productdiscount?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            productdiscount?.text = cachedProduct!!.discount + "%";
            productPrice?.text = cachedProduct!!.finalPrice + " " + cachedProduct!!.currencyCode
            val productDes1 =
                view.findViewById<TextView>(R.id.product_detail_description1_view)//description

            // Descriptions longer than 140 characters show their first 140 with a down arrow; the
            // full text appears when the description is toggled.
            if (cachedProduct!!.description != null) {
                if (cachedProduct!!.description!!.length > 140) {
                    imgDesShowHide!!.setImageResource(R.drawable.arrow_down)

                    if (cachedProduct!!.description!!.length == 141) {
                        imgDesShowHide!!.visibility = android.view.View.INVISIBLE
                        imgDesShowHide!!.setOnClickListener(null)
                        view.findViewById<View>(R.id.label_description)!!.setOnClickListener(null)
                        view.findViewById<View>(R.id.product_detail_description1_view)!!
                            .setOnClickListener(null)
                        view.findViewById<View>(R.id.llDes)!!.setOnClickListener(null)
                    }
                    val readmore = cachedProduct!!.description?.substring(0, 140)
                    productDes1!!.text = Html.fromHtml(readmore)

                } else {
                    imgDesShowHide!!.visibility = android.view.View.INVISIBLE
                    productDes1!!.text = (Html.fromHtml(cachedProduct!!.description))

                }
            }
            // A non-saleable cached product puts the notify-me label on the gift button.
            if (!TextUtils.isEmpty(cachedProduct!!.isSaleable) && cachedProduct!!.isSaleable == "0") {
                tvAddToBagGift!!.text = resources.getString(R.string.notify_me_camel_case)
            }


            descriptionShowHideListener(view, productDes1!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Binds the loaded product to the view: logs a viewed-content app event, sets title, catalog
     * offer, ad number, brand, exclusive badges, video icon, description, stars, images,
     * specification, review link, button label, wish-list heart, VAT note and vendor or model
     * line, then resets the stepper. Any exception stops the remaining steps and is only printed.
     */
    @SuppressLint("NewApi", "StringFormatMatches")
    private fun bindProductToView() {
        try {
            // The app-event SDK receives a viewed-content event with value 0.0, the currency code,
            // type "product" and the SKU.
            val logger: AppEventsLogger = AppEventsLogger.newLogger(mContext!!)
            val bundle = Bundle()
            bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, mProduct!!.currencycode)
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product")
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, mProduct!!.sku)
            logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, 0.0, bundle)
            headerProductName = ""
            //Set header Product Name for  firebase analytics
            if (mProduct!!.exclusive != null && mProduct!!.exclusive == 1 && mProduct!!.exclusive_celebrity_name!!.length != 0) {
                headerProductName =
                    mProduct!!.exclusive_celebrity_name!!.replace("\\-".toRegex(), "")
                        .trim { it <= ' ' }
            } else if (celeb_id_pass_product_info != null && celeb_id_pass_product_info!!.length != 0
                && mProduct?.exclusive_celebrity_name != null && mProduct!!.exclusive_celebrity_name!!.length != 0
            ) {
                headerProductName =
                    mProduct!!.exclusive_celebrity_name!!.replace("\\-".toRegex(), "")
                        .trim { it <= ' ' }
            } else if (mcelebname != null && mcelebname!!.length != 0) {
                headerProductName = mcelebname!!
            } else {
                if (!TextUtils.isEmpty(mProduct!!.brand_name)) headerProductName =
                    mProduct!!.brand_name!!
            }

            // Catalog  Rule List
            if (mProduct!!.catalogRuleDiscount != null) {
                catlogOffer!!.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(mProduct!!.catalogRuleDiscount?.name)) {
                    tvCatLogRuleName!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                    tvCatLogRuleName!!.setText(mProduct!!.catalogRuleDiscount?.name!!)
                }
            } else {
                catlogOffer!!.visibility = View.GONE
            }
            // Analytics falls back to the product name when no title could be built.
            if (headerProductName.length == 0) {
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics
                    ?.setPrimarySecondarySource(mProduct!!.name, mProductId, "Detail")
            } else {
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics
                    ?.setPrimarySecondarySource(headerProductName, mProductId, "Detail")
            }
            updateTopolBarLocal()
            // The ad number comes from the exclusive celebrity product or the argument; a
            // non-empty exclusive_adnumber on the product overrides both, and an empty (not null)
            // one hides the row.
            if (mProduct!!.exclusive != null && mProduct!!.exclusive == 1 && mProduct!!.exclusiveCelebrity != null && mProduct!!.exclusiveCelebrity!!.length != 0) {
                if (mProduct!!.exclusive_adnumber != null && mProduct!!.exclusive_adnumber!!.length != 0) {
                    mAddNolayout!!.visibility = View.VISIBLE
                    mAddNumber!!.setText(mProduct!!.exclusive_adnumber)
                }
            } else if (mProductAddno != null && mProductAddno!!.length > 0) {
                mAddNolayout!!.visibility = View.VISIBLE
                mAddNumber!!.setText(mProductAddno)
            }
            if (!mProduct!!.exclusive_adnumber.isNullOrEmpty()) {
                mAddNolayout!!.visibility = View.VISIBLE
                mAddNumber!!.setText(mProduct!!.exclusive_adnumber)
            }
            if (mProduct!!.exclusive_adnumber?.length == 0) {
                mAddNolayout!!.visibility = View.GONE
                mAddNumber!!.text = ""
            }

            //Set Brand Name
            val brandName: TextView = mRoot!!.findViewById<TextView>(R.id.brandname)!!
            if (mProduct!!.brand_name != null && mProduct!!.brand_name!!.length != 0) {
                brandName.setText(": " + mProduct!!.brand_name)
                mbrandlayout!!.visibility = View.VISIBLE
                // The brand link and "more" text are hidden for preOrder 1; the text is shown only
                // when preOrder is 0.
                if (preOrder == null || preOrder != 1) {
                    moreBrandImg!!.visibility = View.VISIBLE
                    if (preOrder == 0) tvMoreBrand!!.visibility = View.VISIBLE
                } else {
                    moreBrandImg!!.visibility = View.GONE
                    tvMoreBrand!!.visibility = View.GONE
                }
            } else {
                root!!.findViewById<View>(R.id.brandContainer)!!.visibility = View.GONE
            }

            // Setup Exclusive BTQ View
            if (mProduct!!.exclusive != null && mProduct!!.exclusive == 1) {
                mexclusive!!.setVisibility(View.VISIBLE)
                if (mProduct!!.exclusiveCelebrity != null && mProduct!!.exclusiveCelebrity!!.length != 0
                ) {
                    mexclusive!!.setVisibility(View.INVISIBLE)
                    root!!.findViewById<View>(R.id.prod_main_exclusive_btq)!!
                        .setVisibility(View.VISIBLE)
                }
            }
            if (mProduct!!.exclusive != null && mProduct!!.exclusive == 0) {
                mexclusive!!.visibility = View.GONE
                root!!.findViewById<View>(R.id.prod_main_exclusive_btq)!!.visibility = View.GONE
            }
            // The menu video icon is visible only when at least one gallery item is a video; the
            // separate link icon stays hidden in both cases.
            var flag = false
            for (i in mProduct!!.galleryImages!!.indices) {
                if (mProduct!!.galleryImages?.get(i)?.isVideo != null && mProduct!!.galleryImages?.get(i)?.isVideo == true
                ) {
                    flag = true
                    break
                }
            }
            if (flag) {
                myoutubelink!!.visibility = View.GONE
                menuMixYoutube!!.visibility = View.VISIBLE
            } else {
                myoutubelink!!.visibility = View.GONE
                menuMixYoutube!!.visibility = View.INVISIBLE
            }
            productDes = mRoot!!.findViewById(R.id.product_detail_description_view)
            // For gift cards the window pans when the keyboard opens, so the recipient fields stay
            // visible.
            if (mProduct!!.productType.equals("giftcard", ignoreCase = true)) {
                if (productDes != null) {
                    productDes!!.setText(mProduct!!.shortDescription)
                }
                val window = activity!!.window
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            } else {
                if (productDes != null) {
                    productDes!!.setText(mProduct!!.shortDescription)
                }
                root!!.findViewById<View>(R.id.llAddToBag)!!.visibility = View.VISIBLE
                root!!.findViewById<View>(R.id.llSkuQty)!!.visibility = View.VISIBLE
            }
            productPrice = mRoot!!.findViewById(R.id.product_detail_price_view)
            productstrikePrice = mRoot!!.findViewById(R.id.discount_price)
            productdiscount = mRoot!!.findViewById(R.id.tv_discount)
            tvVatInclusive = mRoot!!.findViewById(R.id.tv_vat_inclusive)
            tvVatInclusive?.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            // A null, "0" or "" discount hides the struck price and the badge.
            if (mProduct!!.discountPercentage == null || mProduct!!.discountPercentage == "0" || mProduct!!.discountPercentage == "") {
                productstrikePrice?.visibility = View.GONE
                productdiscount?.visibility = View.INVISIBLE
            } else {
                productstrikePrice?.visibility = View.VISIBLE
                productdiscount?.visibility = View.VISIBLE
            }

            // apply middle line at price
            productstrikePrice?.text = "$regularPrice ${mProduct!!.currencycode}"
            productstrikePrice!!.paintFlags =
                productstrikePrice!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            productdiscount?.layoutDirection = View.LAYOUT_DIRECTION_LTR
            discountPercentage = mProduct!!.discountPercentage
            productdiscount?.text = "$discountPercentage%"
            productPrice?.text = "$finalPrice ${mProduct!!.currencycode}"
            val productDescription1 = mRoot!!.findViewById<TextView>(R.id.product_detail_description1_view)

            // Set up the product description
            if (mProduct!!.description != null) {
                if (mProduct!!.description!!.length > 140) {
                    imgDesShowHide!!.setImageResource(R.drawable.arrow_down)
                    if (mProduct!!.description!!.length == 141) {
                        imgDesShowHide!!.setVisibility(View.INVISIBLE)
                        imgDesShowHide!!.setOnClickListener(null)
                        root!!.findViewById<View>(R.id.label_description)!!.setOnClickListener(null)
                        root!!.findViewById<View>(R.id.product_detail_description1_view)!!
                            .setOnClickListener(null)
                        root!!.findViewById<View>(R.id.llDes)!!.setOnClickListener(null)
                    }
                    val text = mProduct!!.description!!.substring(0, 140)
                    productDescription1!!.setText(Html.fromHtml(text))
                } else {
                    imgDesShowHide!!.visibility = View.INVISIBLE
                    productDescription1!!.setText(Html.fromHtml(mProduct!!.description))
                }

                if (cachedProduct == null) {
                    descriptionShowHideListener(root, productDescription1!!)
                }
            }
            val starImage1 = mRoot!!.findViewById<ImageView>(R.id.imgStar1)
            val starImage2 = mRoot!!.findViewById<ImageView>(R.id.imgStar2)
            val starImage3 = mRoot!!.findViewById<ImageView>(R.id.imgStar3)
            val starImage4 = mRoot!!.findViewById<ImageView>(R.id.imgStar4)
            val starImage5 = mRoot!!.findViewById<ImageView>(R.id.imgStar5)
            // Stars match only whole values 0 to 5; a value such as 3.5 matches no branch and
            // leaves the stars as laid out.
            if (mProduct!!.star!!.toFloat() == 0.0f) {
                starImage1!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage2!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage3!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage4!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage5!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
            } else if (mProduct!!.star!!.toFloat() == 1.0f) {
                starImage1!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage2!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage3!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage4!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage5!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
            } else if (mProduct!!.star!!.toFloat() == 2.0f) {
                starImage1!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage2!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage3!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage4!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage5!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
            } else if (mProduct!!.star!!.toFloat() == 3.0f) {
                starImage1!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage2!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage3!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage4!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
                starImage5!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
            } else if (mProduct!!.star!!.toFloat() == 4.0f) {
                starImage1!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage2!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage3!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage4!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage5!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!, R.drawable.ic_star_empty_new
                    )
                )
            } else if (mProduct!!.star!!.toFloat() == 5.0f) {
                starImage1!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage2!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage3!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage4!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
                starImage5!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.ic_star))
            }
            // Replaces the cached pager with the loaded gallery; an empty list falls back to
            // parentGalleryImages.
            bindProductImages(mProduct!!.galleryImages)
            bindProductSpecificationData()
            var totalCount = 0
            // An empty count string counts as 0; a non-numeric one throws and ends the bind.
            if (mProduct!!.totalReviewsCount != null) {
                totalCount = if (mProduct!!.totalReviewsCount!!.length != 0) {
                    mProduct!!.totalReviewsCount!!.toInt()
                } else 0
            }
            rating_layout = mRoot!!.findViewById(R.id.ratingLayout)
            // With no reviews the link invites the first review; it needs a full, non-guest login,
            // otherwise the login screen opens for a result.
            if (totalCount == 0) {
                mTextReview!!.paintFlags = mTextReview!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                mTextReview!!.text = resources.getString(R.string.label_first_review)
                rating_layout?.setOnClickListener(View.OnClickListener {
                    if (!userSharedPreferences!!.isUserLogin
                        || userSharedPreferences!!.isGuestUserLogin
                    ) {
                        val loginActivity = Intent(
                            mContext, TabActivityLoginSignup::class.java
                        )
                        loginActivity.putExtra("source", "productdetail")
                        startActivityForResult(
                            loginActivity, mActivity.ADD_REVIEW_LOGIN_REQUEST_CODE
                        )
                        return@OnClickListener
                    }
                    checkUSerReview()
                })
            } else {
                if (rating_layout != null) {
                    // With reviews the tap loads them through the presenter, and
                    // onSuccessReviewData opens the reviews screen.
                    rating_layout?.setOnClickListener(View.OnClickListener {
                        mActivity.startLoadingBlockUI()
                        presenter!!.getReviewData(
                            userSharedPreferences!!.countryCode(),
                            mProduct, requireContext(), userSharedPreferences!!.countryLanguageCode()
                        )
                    })
                }
                if (totalCount == 1) {
                    mTextReview!!.paintFlags = mTextReview!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    mTextReview!!.text = resources.getString(R.string.single_review_text)
                } else if (totalCount > 1) {
                    mTextReview!!.paintFlags = mTextReview!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    mTextReview!!.text =
                        String.format(resources.getString(R.string.multiple_review_text), totalCount)
                }
            }
            // A non-saleable product gets the notify-me label on both buttons and a disabled
            // stepper.
            if (mProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                tvAddToBag!!.text = resources.getString(R.string.notify_me_camel_case)
                tvAddToPreorder!!.text = resources.getString(R.string.notify_me_camel_case)
                mexclusive?.setBackground(resources.getDrawable(R.color.black_color_transperant))
                disableStepperView(true)
            } else {
                // Configurable products show "select" until an option is chosen; gift cards show
                // buy; others show buy or preorder_now by the preOrder rule.
                if (mProduct!!.productType.equals("configurable", ignoreCase = true)) {
                    setAddToBagIcon(R.string.config_select, -1, R.drawable.select)
                } else if (mProduct!!.productType != null && mProduct!!.productType.equals(
                        "giftcard",
                        ignoreCase = true
                    )
                ) {
                    setAddToBagIcon(R.string.buy, -1, R.drawable.ic_bag)
                } else {
                    if (mProductAddedToCart) {
                        tvAddToBag!!.text = resources.getString(R.string.buy)
                        tvAddToBag!!.setTextColor(Color.WHITE)
                    } else {
                        setAddToBagIcon(
                            if (preOrder != null) {
                                if (preOrder!! > 0) {
                                    R.string.preorder_now
                                } else {
                                    R.string.buy
                                }
                            } else {
                                R.string.buy
                            }, -1, R.drawable.ic_bag
                        )
                    }
                }
                disableStepperView(false)
            }
            // The heart is filled when the locally stored wish-list ids contain entityId.
            val wishList = myBag!!.getWishList(requireContext())
            if (wishList != null && wishList.size > 0 && wishList.contains(entityId)
            ) {
                heartImage!!.setBackgroundResource(R.drawable.heart_icon_selected)
            } else {
                heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
            }

            val vatPdpMessage = getVatPdpMessage(userSharedPreferences!!.countryCode())
            if (!TextUtils.isEmpty(vatPdpMessage)) {
                tvVatInclusive?.text = vatPdpMessage
                tvVatInclusive?.visibility = View.VISIBLE
            } else {
                tvVatInclusive?.visibility = View.GONE
            }

            // The vendor reference wins over the model number; Arabic shows "value : label", other
            // languages "label : value".
            if (mProduct?.additionalAttributes?.vendorReference != null) {
                if (mProduct?.additionalAttributes!!.vendorReference!!.label != null && mProduct?.additionalAttributes!!.vendorReference!!.label!!.length != 0 && mProduct?.additionalAttributes!!.vendorReference!!.value != null && mProduct?.additionalAttributes!!.vendorReference!!.value!!.length != 0) {
                    val labelName =
                        mProduct?.additionalAttributes!!.vendorReference!!.label
                    val labelValue =
                        mProduct?.additionalAttributes!!.vendorReference!!.value
                    if (userSharedPreferences!!.isArabicMode) {
                        tvVenderModelNo!!.text = "$labelValue : $labelName"
                    } else {
                        tvVenderModelNo!!.text = "$labelName : $labelValue"
                    }
                    tvVenderModelNo!!.visibility = View.VISIBLE
                } else {
                    tvVenderModelNo!!.visibility = View.GONE
                }
            } else if (mProduct?.additionalAttributes!!.modelNumber != null && mProduct?.additionalAttributes!!.modelNumber!!.label != null && mProduct?.additionalAttributes!!.modelNumber!!.label!!.length != 0 && mProduct?.additionalAttributes!!.modelNumber!!.value != null && mProduct?.additionalAttributes!!.modelNumber!!.value!!.length != 0) {
                val labelName =
                    mProduct?.additionalAttributes!!.modelNumber!!.label
                val labelValue =
                    mProduct?.additionalAttributes!!.modelNumber!!.value
                if (userSharedPreferences!!.isArabicMode) {
                    tvVenderModelNo!!.text = "$labelValue : $labelName"
                } else {
                    tvVenderModelNo!!.text = "$labelName : $labelValue"
                }
                tvVenderModelNo!!.visibility = View.VISIBLE
            } else {
                tvVenderModelNo!!.visibility = View.GONE
            }

            // Refreshes the stock string the stepper caps against, then puts the stepper back to
            // 1.
            Qty_avilable = mProduct!!.qty_available
            resetStepperQty()

        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks the gift-card form and returns true only if it passes; with no preferences object it
     * returns true without checking. The name must contain non-blank text and the phone number
     * must pass PhoneUtils for the freshly parsed country. With no gift field the form passes;
     * otherwise the typed amount (or the chosen chip when empty) must lie within the price range.
     * A null priceGiftSelected leaves amount false, and a non-numeric amount throws out to the
     * click handlers, which catch it.
     */
    private fun validationInputField(): Boolean {
        var amount = false
        return userSharedPreferences?.let {
            val countryInfo = it.currentCountryInfo
            if (!TextUtils.isEmpty(countryInfo)) {
                country = Gson().fromJson(countryInfo, Country::class.java)
            }

            if (country != null) {
                etReceipientNumber!!.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(PhoneUtils.getFieldMaxLength(country!!.mobileDigit!!))
                )
            }
            if (country != null) {
                TextUtils.isEmpty(country!!.countryIsdCode)
            }
            val arabicMode = it.isArabicMode
            // The phone number is validated against the country freshly parsed from the stored info
            val validationCountry =
                if (!TextUtils.isEmpty(countryInfo)) Gson().fromJson(countryInfo, Country::class.java) else null
            val errorMsg = PhoneUtils.phoneNumberValidationError(
                validationCountry,
                etReceipientNumber!!.text.toString().trim { it <= ' ' },
                arabicMode
            )
            // Both empty and whitespace-only names give the same error message.
            val errorFullName: String? = if (TextUtils.isEmpty(etReceipientName!!.text.toString())) {
                resources.getString(R.string.full_name_empty_msg)
            } else if (etReceipientName!!.text.toString().trim{ it <= ' ' }.isEmpty()) {
                resources.getString(R.string.full_name_empty_msg)
            } else {
                null
            }

            etMessage!!.text.toString()
            if (TextUtils.isEmpty(errorFullName) && TextUtils.isEmpty(errorMsg)) {
                if (etGiftPrice == null) {
                    true
                } else {
                    if (priceGiftSelected != null) {
                        val enteredamount =
                            if (TextUtils.isEmpty(etGiftPrice!!.text.toString())) priceGiftSelected!! else etGiftPrice!!.text.toString()
                        val value = ParseData(enteredamount)
                        val num = value[0]
                        val amountd = enteredamount.toDouble()
                        val minAmount = priceRange!!.min?.toDouble()
                        val maxAmount = priceRange!!.max?.toDouble()
                        if (amountd >= minAmount!! && amountd <= maxAmount!!) {
                            amount = true
                        } else if (!(amountd > maxAmount!!) && amountd >= minAmount) {
                            amount = true
                        }
                    }
                    amount

                }
            } else {

                // On failure the offending fields get the red background and the method returns
                // false.
                if (TextUtils.isEmpty(etReceipientName!!.text.toString()) ||
                    etReceipientName!!.text.toString().trim { it <= ' ' }.isEmpty()
                )
                    etReceipientName!!.setBackground(resources.getDrawable(R.drawable.back_red_alert))

                if (!TextUtils.isEmpty(errorMsg)) {
                    etReceipientNumber!!.setBackground(resources.getDrawable(R.drawable.back_red_alert))
                }
                false
            }
        } ?: true
    }


    /**
     * Appends one recommendation section: fires a product-impression event for the list, inflates
     * a row with the title and a horizontal list backed by BrandProductGridAdapter, and routes
     * item clicks to this fragment. Each call adds another section, so callers clear the old ones
     * first. A null or empty list calls hideRecommendedView.
     */
    fun drawRecommendedUI(recommenderName: String?, brand: List<BrandProduct>?, husParam: String) {
        try {
            if (brand != null && brand.size > 0) {
                if (brand.size > 0) {
                    // Screen name format "Product Detail [title]", where title is the activity
                    // header title trimmed.
                    val screenName = "Product Detail [" + mActivity.headerTitle.trim { it <= ' ' }.toString() + "]"
                    val pushGender = getPushGender()
                    val storeValue = getStoreValue()
                    mActivity.fireEventForProductImpressionList(
                        brand,
                        "Similar Products",
                        screenName, false,
                        0,
                        pushGender,
                        storeValue,
                        mProduct!!.name,
                        mProduct!!.entityId,
                        husParam,null
                    )
                    val linear_layout_recommender =
                        root!!.findViewById<LinearLayout>(R.id.linear_layout_recommender)
                    val child =
                        LayoutInflater.from(mContext).inflate(R.layout.row_item_recommender, null)
                    val list_recommend_products =
                        child.findViewById<RecyclerView>(R.id.list_recommend_products)
                    val label_recommended = child.findViewById<TextView>(R.id.label_recommended)
                    label_recommended!!.typeface = Helper.getSharedHelper().roundedSemiBoldFontSFPro
                    linear_layout_recommender!!.addView(child)
                    label_recommended!!.text = recommenderName
                    list_recommend_products!!.layoutManager = LinearLayoutManager(
                        mContext,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                    val brandProductGridAdapter =
                        BrandProductGridAdapter(
                            mContext!!,
                            brand,
                            (mActivity as BaseActivity).analyticsHandler,
                            "Similar Products",
                            "Product Detail [" + mActivity.headerTitle.trim { it <= ' ' }.toString() + "]",
                            getPushGender(),
                            getStoreValue(),
                            mActivity.headerTitle.trim { it <= ' ' }.toString(),
                            mProduct!!.entityId!!,
                            mActivity.cyvobexImageLoader,
                            husParam
                        )
                    list_recommend_products!!.adapter = brandProductGridAdapter
                    brandProductGridAdapter.setOnItemClickListener(this)
                } else {
                    hideRecommendedView()
                }
            } else {
                hideRecommendedView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the first child of the recommender container, removes every later section and redraws
     * each map entry. The key serves as both title and recommender parameter. onResume calls it so
     * sections are redrawn rather than duplicated.
     */
    private fun refreshRecommenderViews() {
        try {
            if (root != null) {
                val linear_layout_recommender =
                    root!!.findViewById<View>(R.id.linear_layout_recommender) as LinearLayout
                val childCount = linear_layout_recommender.childCount
                if (childCount > 1)
                    linear_layout_recommender.removeViews(1, childCount - 1)
                if (recommenderMap != null) {
                    val entrySet =
                        recommenderMap!!.entries
                    for ((key, value) in entrySet) {
                        drawRecommendedUI(key, value?.toMutableList(), key)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }



    /**
     * Sends the product-view analytics. With a deep link it sends the firebase event, the mapped
     * adjust event, the insider event (with all recommended SKUs and a wish-list flag) and, for
     * numeric ids, the btq event. Without a link only the first two are sent, with "" as the link.
     * Gender and store values come from the base-class properties.
     */
    fun tagProductDetails(
        screenName: String, screenType: String, position: Int,
        source: String, deepLink: String?, timeSpan: Long
    ) {
        try {
            if (deepLink != null && deepLink.isNotEmpty()) {
                println("Deep Link URL: $deepLink")
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.productDetailsEventTracking(
                    mProduct,
                    pushGender,
                    storeValue,
                    position,
                    listOwner,
                    mProduct!!.name,
                    mProduct!!.entityId,
                    source,
                    deepLink
                )
                val productViewEventData = ProductViewEventData()
                val data = productViewEventData.mapToProductViewEventData(
                    mProduct!!,
                    pushGender,
                    storeValue,
                    position,
                    listOwner,
                    mProduct!!.name,
                    mProduct!!.entityId,
                    source,
                    userSharedPreferences!!,
                    userProfileSharedPreferences!!,
                    "Product Detail [$trackCategoryName]", "Detail", mcelebname,
                    mcategoryid,
                    cartPlusModel,deepLink
                )

                (mActivity as BaseActivity).analyticsHandler.adjustAnalytics?.productDetailsEventTracking(
                    data
                )
                val skumapList = mutableListOf<BrandProduct?>()

                // Gathers SKUs from every recommendation list in map key order, skipping null
                // items and SKUs.
                val recommendedkeys = recommenderMap?.keys?.toList() ?: emptyList()
                for (i in recommendedkeys.indices) {
                    val productList = recommenderMap!![recommendedkeys[i]]
                    productList?.let {
                        skumapList.addAll(it)
                    }
                }
                val mProductList: MutableList<String> = ArrayList<String>()
                for (i in skumapList) {
                    i?.sku?.let { mProductList.add(it) }
                }
                val bag = MyBag()
                val wishListItems = context?.let { bag.getWishList(it) }
                // The insider event takes the wish-list membership as the string "true" or
                // "false".
                var isWhishListItem =
                    wishListItems != null && wishListItems.contains(mProduct?.entityId)


                val inWishListString = isWhishListItem.toString()

                val insiderProductViewEventData = InsiderProductViewEventData.mapToProductViewEventData(
                    mProduct!!,
                    pushGender,
                    storeValue,
                    position,
                    listOwner,
                    mProduct!!.name,
                    mProduct!!.entityId,
                    source,
                    userSharedPreferences!!,
                    "Product Detail [$trackCategoryName]", "Detail", mcelebname,
                    mcategoryid,
                    cartPlusModel,
                    isComapignProduct,
                    entityName!!,
                    timeSpan,
                    listId,
                    mProductList,
                    inWishListString,
                    deepLink
                )
                (mActivity as BaseActivity).analyticsHandler.insiderAnalytics?.trackProductDetailView(
                    insiderProductViewEventData
                )

                // Only a non-blank id that parses as an integer reaches trackProductViewed, e.g.
                // "1234" is sent and "12a" is skipped.
                val customEntityId = mProduct?.entityId?.takeIf { it.isNotBlank() }

                if (customEntityId != null) {
                    customEntityId.toIntOrNull()?.let { entityId ->
                        (mActivity as BaseActivity).analyticsHandler.btqAnalytics?.trackProductViewed(
                            entityId
                        )
                    }
                }

            } else {
                println("Failed to generate deep link.")
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.productDetailsEventTracking(
                    mProduct,
                    pushGender,
                    storeValue,
                    position,
                    listOwner,
                    mProduct!!.name,
                    mProduct!!.entityId,
                    source,
                    ""
                )
                val productViewEventData = ProductViewEventData()
                val data = productViewEventData.mapToProductViewEventData(
                    mProduct!!,
                    pushGender,
                    storeValue,
                    position,
                    listOwner,
                    mProduct!!.name,
                    mProduct!!.entityId,
                    source,
                    userSharedPreferences!!,
                    userProfileSharedPreferences!!,
                    "Product Detail [$trackCategoryName]", "Detail", mcelebname,
                    mcategoryid,
                    cartPlusModel,""
                )

                (mActivity as BaseActivity).analyticsHandler.adjustAnalytics?.productDetailsEventTracking(
                    data
                )

            }
        } catch (ex: Exception) {
            ex.printStackTrace()

        }
    }

    /**
     * Called when a video page is selected, so onResume knows which page may resume playback.
     */
    fun setVideoPosition(videoPosition: Int) {
        this.videoPosition = videoPosition
    }


    /**
     * Builds the screen the first time only: inflates, reads arguments, draws cached data, starts
     * the product request and wires the buttons. Later calls skip that block and return the same
     * root. Listeners after the block are set again on every call.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            if (root == null) {
                val view = inflater.inflate(R.layout.fragment_product_detail, null)
                root = view as ViewGroup
                mRoot = root
                try {
                    // The bottom tab bar is hidden on this screen; onResume hides it again.
                    if (mActivity.tabWidget.visibility == View.VISIBLE) {
                        mActivity.tabWidget.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Must run first: it creates the preference objects and finds the views that the
                // rest of this block reads.
                initResources(root)
                mContext = activity
                changeTypeFont(root)
                myBag = MyBag()
                precision = myBag!!.getCurrentCountryPrecision()

                // One player serves every pager adapter for the fragment's lifetime.
                mPlayer = ExoPlayer.Builder(mContext!!).build()

                // Brand navigation is ignored for pre-orders.
                mbrandlayout!!.setOnClickListener {
                    if (preOrder != null && preOrder!! > 0)
                        return@setOnClickListener
                    openBrand()
                }

                // Only the part of video_url before the first '?' is passed as tvVideoId, e.g.
                // "abc?t=5" gives "abc".
                myoutubelink!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (mProduct!!.video_url != null && mProduct!!.video_url!!.isNotEmpty()) {
                            val intent: Intent =
                                Intent(mContext, YoutubeActivity::class.java)
                            // The video id is the part of the url before any query string
                            val list =
                                mProduct!!.video_url!!.split("\\?".toRegex())
                                    .dropLastWhile { it.isEmpty() }.toTypedArray()
                            intent.putExtra("tvVideoId", list[0])
                            intent.putExtra("tvName", mProduct!!.name)
                            startActivity(intent)
                        }
                    }
                })


                product_images_viewer = root!!.findViewById(R.id.product_image_view_pages)
                // Sets the pager height to the screen width in pixels, giving a square image area.
                val width = mActivity.windowManager.defaultDisplay.width

                val params: ViewGroup.LayoutParams = product_images_viewer!!.layoutParams
                params.height = width
                product_images_viewer!!.layoutParams = params

                mAddNolayout = root!!.findViewById(R.id.product_add_layout)
                quantity_product = root!!.findViewById(R.id.quantity_product)
                mAddNumber = root!!.findViewById(R.id.add_number)
                mAddNumber?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()

                llAddToBag = root!!.findViewById(R.id.llAddToBag)
                llSkuQty = root!!.findViewById(R.id.llSkuQty)
                imgAddToBagIcon = root!!.findViewById(R.id.imgAddToBagIcon)
                tvAddToBag = root!!.findViewById(R.id.tvAddToBag)
                divConfig = root!!.findViewById(R.id.div_config)
                menuMixEnlarge = root!!.findViewById(R.id.menu_mix_enlarge)
                tvQuantityLabel = root!!.findViewById(R.id.tvQuantityLabel)
                quantityChooser = root!!.findViewById(R.id.quantityChooser)
                menuMixYoutube = root!!.findViewById(R.id.menu_mix_youtube)

                mProductAddedToCart = false


                //Product Specification/bullets
                mProductSpecificationDataView = root!!.findViewById(R.id.ps_content_layout)
                clTabbySnippet = root!!.findViewById(R.id.clTabbySnippet)
                clTamaraSnippet = root!!.findViewById(R.id.clTamaraSnippet)

                //catlog
                catlogOffer = root!!.findViewById(R.id.catlogOffer)
                tvCatLogRuleName = root!!.findViewById(R.id.tvCatLogRuleName)
                skuTxt = root!!.findViewById(R.id.skuTxt)

                //model No
                tvVenderModelNo = root!!.findViewById(R.id.tv_vender_model_no)
                menuMix = root!!.findViewById(R.id.menu_mix)
                imgShare = root!!.findViewById(R.id.img_share)
                imgDecreaseQty = root!!.findViewById(R.id.img_decrease_qty)
                imgIncreaseQty = root!!.findViewById(R.id.img_increase_qty)
                tvSelectedQty = root!!.findViewById(R.id.tv_selected_qty)
                heartImage = root!!.findViewById(R.id.heart_image)
                heartImageAnimation = root!!.findViewById(R.id.heart_image_animation)

                tvAddToBagGift = root!!.findViewById(R.id.tvAddToBagGift)
                tvAddToPreorder = root!!.findViewById(R.id.tvAddToPreorder)
                imageview_toolbar_back = root!!.findViewById(R.id.imageview_toolbar_back)
                // Hidden until bindProductToView decides whether a catalog rule exists; a tap
                // shows the rule description as a tooltip.
                catlogOffer?.visibility = View.INVISIBLE
                catlogOffer?.setOnClickListener {
                    showOfferTooltip(it)
                }

                imgDecreaseQty?.setOnClickListener { onQtyChange(false) }
                imgIncreaseQty?.setOnClickListener { onQtyChange(true) }
                imgShare?.setOnClickListener { shareThroughOption() }

                imageview_toolbar_back?.setOnClickListener {
                    mActivity.onBackPressed()
                    mActivity.showToolBar()
                }
                // The three buy buttons share addToBagNow; the try keeps a validation or parse
                // exception from crashing the click.
                llAddToBag?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        try {
                            addToBagNow()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
                tvAddToBagGift?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        try {
                            addToBagNow()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
                tvAddToPreorder?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        try {
                            addToBagNow()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })

                llFav = root!!.findViewById(R.id.llFav)

                val bundle = arguments
                // Lower-case country code plus the language, defaulting the country to "kw", e.g.
                // Arabic mode in country "AE" gives "ae_ar".
                countyLanguageCode = if (userSharedPreferences != null && userSharedPreferences!!.isArabicMode) {
                    (userSharedPreferences?.countryCode()?.lowercase() ?: "kw") + "_ar"
                } else {
                    (userSharedPreferences?.countryCode()?.lowercase() ?: "kw") + "_en"
                }

                // A missing "product_id" leaves the ids as "", which is what the presenter and
                // initEpoxy then receive.
                if (bundle == null || !bundle.containsKey("product_id")) {
                    mProductId = ""
                    mFirstOpenProductId = ""
                } else {
                    mProductId = bundle.getString("product_id")

                    mFirstOpenProductId = bundle.getString("product_id")
                }

                // Missing keys fall back to "na" for list fields, "NULL" for recommender, 0 for
                // positions and rule id, false for flags.
                positionItem = bundle!!.getInt("item_position", 0)
                listOwner = bundle.getString("list_owner", "na")
                listName = bundle.getString("list_name", "na")
                listId = bundle.getString("list_id", "na")
                recommender = bundle.getString("recommender", "NULL")
                isFromNativeDisplay = bundle.getBoolean("isFromNativeDisplay", false)
                ruleIdSelectedPromo = bundle.getInt("promotionRuleId", 0)
                isComapignProduct = bundle.getBoolean("CampaignProduct", false)

                if (bundle.containsKey("slug")) slugPdP = bundle.getString("slug", "na")
                screenNameType = bundle.getString("PageType", "na")
                if (bundle.containsKey("ScreenName")) screenNameSend =
                    bundle.getString("ScreenName")

                mcelebname = bundle.getString("celeb_name")
                // A passed list item is drawn at once so the page shows content before the network
                // answer.
                cachedProduct = bundle.getParcelable("product_obj")
                if (cachedProduct != null) bindBriefInformationToView(root)


                try {
                    if (bundle.getString("launch") != null) fromLaunch =
                        bundle.getString("launch")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mProductAddno = bundle.getString("ProductaddNo")
                // Category defaults to "0"; a non-empty argument replaces it and, the first time,
                // also becomes celeb_id_pass_product_info.
                mcategoryid = "0"
                if (bundle.getString("category_id") != null) {
                    if (bundle.getString("category_id")!!.isNotEmpty()) {
                        mcategoryid = bundle.getString("category_id")
                        if (celeb_id_pass_product_info!!.isEmpty()) celeb_id_pass_product_info =
                            mcategoryid ?: ""
                    }
                }

                try {
                    relatedProductCountFromPLP = bundle.getInt("related_products_count", 0)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                //Initialize the presenter
                if (presenter == null) {
                    val productDetailIntractor = FragmentProductDetailInteractor()
                    presenter = FragmentProductDetailsPresenter(this, productDetailIntractor)
                }

                mTvId = bundle.getString("tvid")
                // The blocking loader started here is stopped by the presenter callbacks.
                mActivity.startLoadingBlockUI()
                getProductData()

                if (mProductAddno != null && mProductAddno!!.isNotEmpty()) {
                    mAddNolayout?.visibility = View.VISIBLE
                    mAddNumber?.text = mProductAddno
                }

                // Initialize Epoxy RecyclerView
                initEpoxy()

                // Heart tap: needs a product id and a token. An item already in the wish list is
                // deleted (result in itemDeleted); otherwise it is added with the exclusive
                // celebrity as category, or "0" for ordinary products. Without a token the login
                // screen opens for a result.
                llFav?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        try {
                            if (mProductId != null) {
                                if (!TextUtils.isEmpty(
                                        userSharedPreferences!!.token
                                    )
                                ) {
                                    val wishProductId =
                                        myBag!!.getWishListEntityId(mContext!!, mProductId)
                                    // The local wish list maps the product id to a wish-list
                                    // entity id; a non-empty one means the product is already
                                    // saved.
                                    if (wishProductId != null && !wishProductId.isEmpty() && !wishProductId.equals(
                                            "",
                                            ignoreCase = true
                                        )
                                    ) {
                                        mActivity.startLoadingBlockUI()
                                        val wishListBag = MyBag()
                                        wishListBag.deleteFromWishList(
                                            mActivity,
                                            userProfileSharedPreferences!!.userId,
                                            getLanguage(),
                                            wishListBag.getWishListItemId(mActivity, wishProductId),
                                            mActivity.mCountryCode, 0, this@FragmentProductDetails
                                        )
                                    } else if (mProduct == null) {
                                        if (cachedProduct!!.exclusive != null && cachedProduct!!.exclusive != "0" && cachedProduct!!.exclusiveCelebrity != null && !cachedProduct!!.exclusiveCelebrity!!
                                                .isEmpty()
                                        ) {
                                            val addWishListRequest =
                                                AddWishListRequest(
                                                    cachedProduct!!.exclusiveCelebrity,
                                                    getLanguage(),
                                                    mProductId!!,
                                                    "1"
                                                )
                                            addToWishListFromPDP(
                                                mActivity,
                                                addWishListRequest,
                                                cachedProduct,
                                                positionItem,
                                                mProduct!!.name,
                                                mProduct!!.entityId,
                                                "Product Detail"
                                            )
                                            return
                                        }
                                        val addWishListRequest =
                                            AddWishListRequest("0", getLanguage(), mProductId!!, "1")
                                        addToWishListFromPDP(
                                            mActivity,
                                            addWishListRequest,
                                            cachedProduct,
                                            positionItem,
                                            mProduct!!.name,
                                            mProduct!!.entityId,
                                            "Product Detail"
                                        )
                                    } else {
                                        if (mProduct!!.exclusive != null && mProduct!!.exclusive != 0 && mProduct!!.exclusiveCelebrity != null && !mProduct!!.exclusiveCelebrity!!
                                                .isEmpty()
                                        ) {
                                            val addWishListRequest =
                                                AddWishListRequest(
                                                    mProduct!!.exclusiveCelebrity,
                                                    getLanguage(), mProductId!!, "1"
                                                )
                                            addToWishListFromPDP(
                                                mActivity,
                                                addWishListRequest,
                                                mProduct,
                                                positionItem,
                                                mProduct!!.name,
                                                mProduct!!.entityId,
                                                "Product Detail"
                                            )
                                            return
                                        }
                                        val addWishListRequest =
                                            AddWishListRequest("0", getLanguage(), mProductId!!, "1")
                                        addToWishListFromPDP(
                                            mActivity,
                                            addWishListRequest,
                                            mProduct,
                                            positionItem,
                                            mProduct!!.name,
                                            mProduct!!.entityId,
                                            "Product Detail"
                                        )
                                    }
                                } else {
                                    val intentLoginSignUp =
                                        Intent(mContext, TabActivityLoginSignup::class.java)
                                    intentLoginSignUp.putExtra("source", "productdetail")
                                    mActivity.startActivityForResult(
                                        intentLoginSignUp,
                                        ADD_WISHLIST_REQUEST_CODE
                                    )
                                }
                            } else Toast.makeText(
                                mActivity.applicationContext,
                                "!Product Details Not Available",
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                })


                try {
                    galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                    ll_fab = root!!.findViewById(R.id.ll_fab)
                    galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, requireContext(), mActivity)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // These listeners are reattached every time the view is returned, including reused
            // roots.
            quantityChooser!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    openQuantitySheet()
                }
            })

            tvQuantityLabel!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    openQuantitySheet()
                }
            })

            menuMixEnlarge!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    OnProductImageClicked(selectedImgIndex)
                }
            })

            moreBrandImg!!.setOnClickListener {
                if (preOrder != null && preOrder!! > 0)
                    return@setOnClickListener
                openBrand()
            }

            tvMoreBrand!!.setOnClickListener {
                if (preOrder != null && preOrder!! > 0)
                    return@setOnClickListener
                openBrand()
            }


            // The brand container has no pre-order check of its own; openBrand returns early for
            // pre-orders.
            root!!.findViewById<View>(R.id.brandContainer)!!.setOnClickListener {
                openBrand()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        return root
    }

    /**
     * Moves the stepper. Up is capped by the smaller of the country limit and stock, minus what
     * the cart already holds for entityId. Down stops at 1. Example: limit 6, stock 10, 2 in cart
     * gives a cap of 4; from 3 the count becomes 4 and the plus icon turns to its outline. The
     * icons show filled while a step is possible.
     */
    private fun onQtyChange(increment: Boolean) {
        try {
            if (increment) {
                // Limit by available stock, then by what is already in the cart
                var maxQuantity = getItemMaxAllowedQuantity(userSharedPreferences!!.countryCode())
                // A null or non-numeric stock string throws here and the count stays unchanged.
                val value = Qty_avilable!!.toInt()
                    if(value <= maxQuantity)
                        maxQuantity = value
                   else if(maxQuantity > value)
                       maxQuantity = 12
                val addedItemQty =maxQuantity-
                        Math.toIntExact(CartPlusHelper().getAddedItemQty(cartPlusModel!!,entityId!!))
                if (skuSelectedQty < addedItemQty)
                    tvSelectedQty!!.text = (++skuSelectedQty).toString()

                if (skuSelectedQty >= addedItemQty)
                {
                    imgIncreaseQty!!.setBackgroundResource(R.drawable.plus_square)
                }
                else
                {
                    imgIncreaseQty!!.setBackgroundResource(R.drawable.plus_square_fill)
                }
                imgDecreaseQty!!.setBackgroundResource(R.drawable.minus_square_fill)
            } else {
                if (skuSelectedQty > 1)
                    --skuSelectedQty

                if (skuSelectedQty > 1) {
                    imgDecreaseQty!!.setBackgroundResource(R.drawable.minus_square_fill)
                } else
                    imgDecreaseQty!!.setBackgroundResource(R.drawable.minus_square)

                imgIncreaseQty!!.setBackgroundResource(R.drawable.plus_square_fill)

                tvSelectedQty!!.text = skuSelectedQty.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Opens the size guide with the chart serialized to JSON under "sizeGuideData".
     */
    override fun openSizeGuideScreen() {
        try {
            val sizeGuideData = Gson().toJson(sizeChartResponse)
            val intent = Intent(activity, SizeGuideActivity::class.java)
            intent.putExtra("sizeGuideData", sizeGuideData)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Sets the multi-selection list as a three-column grid whose spans come from the controller,
     * tracks item visibility, and turns off item animations so repeated setData calls do not
     * animate. The controller learns the current product id so it can mark it.
     */
    private fun initEpoxy() {
        try {
            multiSelectionController = MultiSelectionController(this,
                userSharedPreferences!!,
                requireContext(),
                mActivity.cyvobexImageLoader)

            val layoutManager = GridLayoutManager(requireContext(),3)
            mEpoxyRecycle!!.layoutManager = layoutManager
            multiSelectionController!!.spanCount = 3
            layoutManager.spanSizeLookup = multiSelectionController!!.spanSizeLookup
            mEpoxyRecycle!!.setController(multiSelectionController!!)
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(mEpoxyRecycle!!)
            mEpoxyRecycle!!.itemAnimator = null
            multiSelectionController!!.setSelectedProductID(mProductId!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the upsell list, then asks for recommendations; the error path does the same, so
     * recommendations load either way and upsell remains a fallback.
     */
    override fun onSuccessUpSellResponse(upSellProds: List<BrandProduct>) {
        try {
            upSellProducts = upSellProds.toMutableList()
            fetchRecommendData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onErrorUpSellResponse(t: Throwable) {
        try {
            fetchRecommendData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Stores the chart on the product and picks the first first-level option with stock. It pushes
     * that selection to the controller, shows the size-chart button and fetches the matching
     * child, whose result arrives in onSuccessConfigProductData.
     */
    override fun onSuccessSizeChartData(sizeChartRes: SizeChartResponse) {
        try {
            this.sizeChartResponse = sizeChartRes
            mProduct!!.sizeChartResponse = this.sizeChartResponse
            if (mProduct!!.configLevelNo != null && mProduct!!.configLevelNo == "1") {
                this.firstLevelIndex = findindexlevel1AvaQuan(mProduct!!)
                multiSelectionController!!.setData(mProduct,firstLevelIndex,secondLevlIndex,colorLevelIndex)
            } else {
                this.firstLevelIndex = findindexlevel1AvaQuan(mProduct!!)
                multiSelectionController!!.setData(mProduct,firstLevelIndex,secondLevlIndex,colorLevelIndex)
            }
            showSizeChartbutton()
            callConfigurableAPI()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Fetches the child for the current selection: an option with singleChildInfo uses that child;
     * an option with attributes uses the attribute at secondLevlIndex. An out-of-range index
     * throws and is printed, and the loader is not started.
     */
    private fun callConfigurableAPI() {
        try {
            val configurableOption = mProduct!!.configurableOption?.get(firstLevelIndex)
            if (configurableOption?.singleChildInfo != null) {
                // A child with quantity "0" shows notify-me before the fetch returns.
                if (configurableOption.singleChildInfo?.qty == "0") {
                    tvAddToBag!!.text = resources.getString(R.string.notify_me_camel_case)
                }
                mActivity.startLoadingBlockUI()
                mProductAddedToCart = false
                val productId = configurableOption.singleChildInfo!!.childProductId
                presenter!!.fetchConfigurableData(userSharedPreferences!!.countryCode(),
                    pushGender,
                    mProductId, mcategoryid,
                    slugPdP, userSharedPreferences!!.countryLanguageCode(),
                    configurableOption.singleChildInfo!!.optionId,
                    configurableOption.attributeId,
                    configurableOption.value, requireContext(),
                    productId)

            } else if (configurableOption != null && configurableOption.attributes != null && configurableOption.attributes!!.size > 0) {
                val attributeInfo =
                    configurableOption.attributes!!.get(secondLevlIndex)
                var productId = ""
                if (attributeInfo != null)
                    productId = "${attributeInfo.childProductId}"
                mActivity.startLoadingBlockUI()
                mProductAddedToCart = false
                presenter!!.fetchConfigurableData(userSharedPreferences!!.countryCode(),
                    pushGender,
                    mProductId, mcategoryid,
                    slugPdP, userSharedPreferences!!.countryLanguageCode(),
                    attributeInfo!!.optionId,
                    attributeInfo.attributeId,
                    attributeInfo.value, requireContext(),
                    productId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Without a chart the controller gets second index −1 and colour 0, no size-chart button is
     * shown, and the child fetch still runs.
     */
    override fun onErrorSizeChartData(t: Throwable) {
        try {
            if (mProduct!!.configLevelNo != null && mProduct!!.configLevelNo == "1") {
                this.firstLevelIndex = findindexlevel1AvaQuan(mProduct!!)
                multiSelectionController!!.setData(mProduct,firstLevelIndex,-1,0)
            } else {
                this.firstLevelIndex = findindexlevel1AvaQuan(mProduct!!)
                multiSelectionController!!.setData(mProduct,firstLevelIndex,-1,0)
            }
            callConfigurableAPI()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Fills the product fields and shows the upsell, gift, preorder and multi-selection views for the loaded product.
    override fun onSuccessProductData(listProductData: List<ProductDetail>) {
        try {
            // Start time of this bind, reported to tagEventToGA as the load time.
            val loadingshowTime = System.currentTimeMillis()
            if (listProductData.isNotEmpty()) {
                // Only the first element of the response is used.
                mProduct = listProductData[0]
                if (mProduct == null) {
                    footerView!!.visibility = View.GONE
                    emptyView!!.visibility = View.VISIBLE
                    contentView!!.visibility = View.GONE
                    Toast.makeText(
                        mActivity.applicationContext,
                        R.string.product_details_not_found,
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // configurableOption2, when present, replaces configurableOption so the rest
                    // of the screen reads one list.
                    val configOption = mProduct!!.configurableOption2
                    if (configOption != null) {
                        mProduct!!.configurableOption = configOption
                    }
                    preOrder = mProduct!!.preOrder
                }
            } else {
                // An empty response hides the content, shows the no-details text and stops the
                // loader.
                requireView().findViewById<View>(R.id.lnContent)!!.visibility = View.GONE
                requireView().findViewById<View>(R.id.tvNoDetails)!!.visibility = View.VISIBLE
                footerView!!.visibility = View.GONE
                catlogOffer!!.visibility = View.GONE
                mActivity.stopLoading()
                return
            }
            if (mProduct != null) {
                try {
                    parentGalleryImages = mProduct!!.galleryImages
                    video = mProduct!!.video_url
                    mProduct!!.slug
                    userSharedPreferences!!.isArabicMode()
                    // The loaded ids replace the argument id, so later requests and bag adds use
                    // the server's entity id.
                    mProductId = mProduct!!.entityId
                    entityId = mProduct!!.entityId!!
                    finalPrice = mProduct!!.finalPrice
                    regularPrice = mProduct!!.regularPrice
                    if (mProduct?.expressDeliveryIcon != null) {
                        if (!TextUtils.isEmpty(mProduct!!.expressDeliveryIcon)) {
                            UiFastDelivery(mProduct!!.expressDeliveryIcon)
                        } else {
                            ivFastDelivery!!.visibility = View.GONE
                        }
                    } else {
                        ivFastDelivery!!.visibility = View.GONE
                    }
                    // Upsell is requested only for non-gift products with preOrder exactly 0,
                    // which also shows the footer and instalment snippets. Pre-orders and gift
                    // cards skip upsell and create the deep link right away.
                    if (!mProduct!!.productType.equals("giftcard", ignoreCase = true) && preOrder != null && preOrder == 0) {
                        presenter!!.getUpsellData(
                            userSharedPreferences!!.countryCode(),
                            pushGender,
                            mProductId,
                            mcategoryid,
                            slugPdP,
                            requireContext(),
                            userSharedPreferences!!.countryLanguageCode()
                        )
                        footerView!!.visibility = View.VISIBLE
                        isTabbySnippetToShow()
                        isTamaraSnippetToShow()
                    } else {
                        if (preOrder != null && preOrder == 1) {
                            hideUpSellView()
                            isTabbySnippetToShow()
                            isTamaraSnippetToShow()
                            createDeepLink()
                        } else {
                            hideUpSellView()
                            createDeepLink()
                        }
                    }
                    // Track name and name are required; a null ends this block through the catch,
                    // which stops the loader.
                    trackCategoryName = mProduct!!.trackName!!
                    entityName = mProduct!!.name!!
                    // Pre-orders show the quantity selector when the smaller of stock and the
                    // country limit is positive and the product is saleable; the wish-list and
                    // pre-order buttons are hidden.
                    if (preOrder != null && preOrder!! > 0) {
                        if (mProduct!!.qty_available != null && mProduct!!.qty_available?.length != 0) {
                            try {
                                val maxQuantity =
                                    getItemMaxAllowedQuantity(userSharedPreferences!!.countryCode())
                                var finalQty = ""
                                val availQty = mProduct!!.qty_available!!.toInt()
                                // Example: stock 3 and limit 6 give 3; stock 20 and limit 6 give
                                // 6.
                                if (availQty <= maxQuantity) {
                                    finalQty = availQty.toString()
                                } else if (maxQuantity <= availQty) {
                                    finalQty = maxQuantity.toString()
                                }
                                if (!TextUtils.isEmpty(finalQty) && Integer.parseInt(finalQty) > 0) {
                                    if (!mProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                                        quantity_product!!.visibility = View.VISIBLE
                                    }
                                }
                            } catch (e: Exception) {
                                throw RuntimeException(e)
                            }
                        }
                        val qty_allowed = mProduct!!.qty_allowed
                        tvQuantityLabel!!.text = "1"
                        root!!.findViewById<View>(R.id.llFav)!!.visibility = View.GONE
                        root!!.findViewById<View>(R.id.tvAddToPreorder)!!.visibility = View.GONE
                        updateTopolBarLocal()
                    }
                    // Configurable products with options request the size chart; that chain
                    // selects an option and fetches the child, and the loader stays up until the
                    // child result arrives.
                    if (mProduct?.productType != null) {
                        if (mProduct!!.productType.equals("configurable", ignoreCase = true)) {
                            if (mProduct!!.configurableOption != null) {
                                mEpoxyRecycle!!.visibility = View.VISIBLE
                                presenter!!.getSizeChartData(
                                    userSharedPreferences,
                                    mProduct,
                                    requireContext()
                                )
                            }
                        }
                    }
                    if (mProduct!!.productType != null) {
                        if (!mProduct!!.productType.equals("configurable", ignoreCase = true)) {
                            // Non-configurable products with related products show them as
                            // selectable swatches in the multi-selection list.
                            if (mProduct!!.relatedProducts != null && mProduct!!.relatedProducts?.size ?: 0 > 0) {
                                mEpoxyRecycle!!.visibility = View.VISIBLE
                                if (firstLevelIndex == 0 || colorLevelIndex == 0) {
                                    val firstLevelIndex = findindexlevel1AvaQuan(mProduct)
                                    this.firstLevelIndex = firstLevelIndex
                                    multiSelectionController!!.setData(mProduct, firstLevelIndex, 0, colorLevelIndex)
                                } else {
                                    multiSelectionController!!.setData(
                                        mProduct,
                                        firstLevelIndex,
                                        secondLevlIndex,
                                        colorLevelIndex
                                    )
                                }
                            }
                        }
                    }
                    bindProductToView()

                    // The cart refresh that follows lets updateAndButtonCartPlus mark the product
                    // as already in the bag.
                    getCartItems()
                    refreshCartList()

                    var otherVals = HashMap<String, HashMap<String, Any>>()

                    mActivity.tagEventToGA(
                        "Product Detail [$trackCategoryName]",
                        this.pushGender,
                        storeValue,
                        loadingshowTime,
                        listId,
                        null,
                        entityName,
                        "",
                        "",
                        "",
                        otherVals
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    mActivity.stopLoading()
                }
                // Gift cards get their form drawn after the main binding, with the wish-list
                // hidden and the gift buy button shown.
                if (mProduct!!.productType != null) {
                    if (mProduct!!.productType.equals("giftcard", ignoreCase = true)) {
                        drawGiftUI()
                        llFav!!.visibility = View.INVISIBLE
                        footerView!!.visibility = View.VISIBLE
                        tvAddToBagGift!!.visibility = View.VISIBLE
                    }
                }
                if (mProduct != null && preOrder != null) {
                    if (preOrder!! > 0) {
                        tvAddToPreorder!!.visibility = View.VISIBLE
                    } else {
                        tvAddToPreorder!!.visibility = View.INVISIBLE
                    }
                } else {
                    tvAddToPreorder!!.visibility = View.INVISIBLE
                }
            }
            // The loader is stopped here for every case except configurable products with options,
            // whose child callbacks stop it.
            if (mProduct!!.productType != null) {
                if (mProduct!!.productType.equals("configurable", ignoreCase = true)) {
                    if (mProduct!!.configurableOption == null) {
                        mActivity.stopLoading()
                    }
                } else if (!mProduct!!.productType.equals("configurable", ignoreCase = true)) {
                    mActivity.stopLoading()
                }
            } else if (mProduct!!.productType == null) {
                mActivity.stopLoading()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mActivity.stopLoading()
        }
        mSwipeRefresh?.isRefreshing = false
    }

    /**
     * Returns the first configurableOption2 index whose availableQty is not "0"; a null quantity
     * counts as available, and no match or no list returns 0. Example: quantities "0", "0", "3"
     * give 2.
     */
    private fun findindexlevel1AvaQuan(pdetail: ProductDetail?): Int {
        val childList = pdetail!!.configurableOption2
        if (childList != null && childList.size > 0) {
            for (i in childList.indices) {
                if (("0" != childList[i]!!.availableQty)) {
                    return i
                }
            }
        }
        return 0
    }


    /**
     * This method indicates no product detail data is found
     */
    override fun onEmptyProductData() {
        // Hides the content and footer and shows the no-details text when the presenter found
        // nothing.
        view!!.findViewById<View>(R.id.lnContent)!!.visibility = View.GONE
        view!!.findViewById<View>(R.id.tvNoDetails)!!.visibility = View.VISIBLE
        footerView!!.visibility = View.GONE
        catlogOffer!!.visibility = View.GONE
        mActivity.stopLoading()
        mSwipeRefresh?.isRefreshing = false
    }

    /**
     * This method indicates that there is some error getting product data
     */
    override fun onErrorProductData(t: Throwable) {
        // Content is hidden only when nothing was loaded before, so a failed refresh keeps the
        // page already shown.
        try {
            mActivity.stopLoading()
            mSwipeRefresh?.isRefreshing = false
            if (mProduct==null) {
                view!!.findViewById<View>(R.id.lnContent)!!.visibility = View.GONE
                view!!.findViewById<View>(R.id.tvNoDetails)!!.visibility = View.VISIBLE
                footerView!!.visibility = View.GONE
            }
        }catch (E:Exception){
            E.printStackTrace()
        }
    }

    /**
     * This method shows the failure screen for an unsuccessful product detail response
     * @response: the failed product detail response
     */
    override fun onFailureActivity(response: Response<List<ProductDetail>>?) {
        // Wraps the failed response in an HttpException and opens the failure screen for this page
        // type.
        mActivity.stopLoading()
        mSwipeRefresh?.isRefreshing = false
        showFailureActivity(
            activity,
            HttpException(response!!),
            InternetOrApiFailureActivity.FRAGMENT_PRODUCT_DETAILS,
            "Product Detail"
        )
        mActivity.stopLoading()
    }


    /**
     * This method indicates product added  to wishlist
     * @list: response of the add to wishlist call
     */
    override fun onSuccessAddWishList(
        list: List<AddtoCartResponse>,
        productObject: ProductDetail,
        from: Int,
        listName: String,
        listId: String,
        itemList: String
    ) {
        // On a response with a message, plays a one-shot heart animation and saves the item
        // locally. It fires the add-to-wishlist event, updates the badge on whichever activity
        // hosts the page, posts a sticky refresh event and toasts the first message. The static
        // heart is hidden only when the response carries a wishlist_item.
        this.addWishListResponse = list
        mActivity.stopLoading()
        if (this.addWishListResponse != null && this.addWishListResponse!![0].message != null && this.addWishListResponse!![0].message!!.size > 0 ) {
            if(this.addWishListResponse!![0].wishlist_item != null){
                heartImage!!.visibility = View.GONE
            }
            heartImageAnimation!!.visibility = View.VISIBLE
            Glide.with(requireContext()).asGif()
                    .load(R.raw.wishlist_heart_animation).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).listener(object : RequestListener<GifDrawable?>{
                        override fun onResourceReady(
                            resource: GifDrawable,
                            model: Any,
                            target: Target<GifDrawable?>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {

                            // A loop count of 1 plays the GIF once, and the end callback swaps
                            // back to the static heart.
                            resource?.setLoopCount(1)
                            resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                // Swap back to the static heart once the one-shot animation ends
                                override fun onAnimationEnd(drawable: Drawable?) {
                                    heartImageAnimation?.visibility = View.GONE
                                    heartImage?.visibility = View.VISIBLE
                                }
                            })
                            return false          ///do not intercept
                        }
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable?>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false      ///do not intercept
                        }

                    }).into(heartImageAnimation!!)
            // Stores the new wish-list item locally, which the heart check in bindProductToView
            // reads later.
            bagHelper.addWishListItem(mActivity, this.addWishListResponse!![0].wishlist_item)
            val name: String? = productObject.name
            val pid: String? = productObject.entityId
            val mCategory: String? = productObject.category_name
            val mBrand: String? = productObject.brand_name
            val mVariant: String? = productObject.item_variant
            val mPrice: String? = productObject.finalPrice
            val qty: String? = productObject.qty_available
            fireEventForAddToWishList(name, pid, mCategory, mBrand, mVariant, mPrice, qty, productObject,
                from, getPushGender(), getStoreValue(), listName, listId, itemList,recommender,
                mcelebname,mcategoryid)

            var wishCount:String = bagHelper.wishListCount(mActivity).toString()
            if(mActivity is PromotionOfferActivity) {
                (mActivity as PromotionOfferActivity).setTvwishlistbadgecount(wishCount)
            } else if(mActivity is WishListActivity) {
                (mActivity as WishListActivity).setTvwishlistbadgecount(wishCount)
            } else {
                mActivity.setTvwishlistbadgecount(wishCount)
            }

            try {
                val event = RefreshWishListScreen()
                event.isToRefreshWishListScreen = true
                // Sticky, so a wish-list screen created after this still receives the refresh.
                EventBus.getDefault().postSticky(event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            showToast(this.addWishListResponse!![0].message?.get(0))
        }
    }

    /**
     * This method indicates failure or exception occurs while adding  product to wishlist
     */
    override fun onFailureRecallWishList(
        addWishListRequests: AddWishListRequest?, productObject: ProductDetail,
        from: Int, listName: String, listId: String, itemList: String
    ) {
        // Retries the same request through the presenter with the same arguments.
        try {
            presenter!!.addToWishListFromPDP(
                mActivity.mCountryCode,
                getPushGender(), addWishListRequests, productObject, from, listName, listId, itemList
            )
        }catch (E:Exception){
            E.printStackTrace()
        }
    }

    override fun onErrorWishList(msg: String) {
        try {
            mActivity.stopLoading()
            showToast(rs(R.string.network_error))
        }catch (E:Exception){
            E.printStackTrace()
        }
    }
    /**
     * Parses the cart JSON, stores the model on the application and shows its item count (0 when
     * absent) on the bag badge; a false or null status leaves the badge unchanged.
     */
    override fun onfetchCartPlusItemsSuccess(json: JSONObject) {
        try {
            val gson = Gson()
            cartPlusModel = gson.fromJson(json.toString(), CartPlusModel::class.java)
            CyvobexApplication.application!!.setCartPlusModel(cartPlusModel)
            if (cartPlusModel!!.status!!.success!!) {
                if (cartPlusModel!!.data != null) {
                    val cartCount = if (cartPlusModel!!.data!!.itemsCount != null)
                        cartPlusModel!!.data!!.itemsCount!! else 0
                    updateBadgeCount(cartCount.toString())
                }
            }
        }catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }catch (E:Exception){
            E.printStackTrace()
        }
    }
    /**
     * A failed cart fetch blanks the badge.
     */
    override fun onfetchCartPlusItemsFailed(t:Throwable) {
        try {
            updateBadgeCount("")
        }catch (E:Exception){
            E.printStackTrace()
        }
    }

    /**
     * Opens the reviews screen with the product and category ids; an empty result still opens it,
     * with an empty list.
     */
    override fun onSuccessReviewData(reviews: List<CustomerReview>) {
        try {
            this.mActivity.stopLoading()
            reviewlist = reviews
            if (reviews != null && reviews.size > 0) {
                val intent = Intent(mContext, CustomerReviewsActivity::class.java)
                intent.putExtra("ProductId", mProduct!!.entityId)
                intent.putExtra("category_id",mcategoryid )
                val reviews = ArrayList<CustomerReview?>()
                reviews.addAll(reviewlist!!)
                intent.putParcelableArrayListExtra("reviews", reviews)
                startActivity(intent)
            } else {
                val intent = Intent(mContext, CustomerReviewsActivity::class.java)
                intent.putExtra("ProductId", mProduct!!.entityId)
                intent.putExtra("category_id",mcategoryid )
                intent.putParcelableArrayListExtra("reviews", ArrayList<Parcelable?>())
                startActivity(intent)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onErrorReviewData(t:Throwable) {
        try {
            this.mActivity.stopLoading()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Looks up the country's maximum item quantity, searching the gcc, common and global lists in
     * that order. The first matching code's maxItemQty is returned, 15 if it does not parse, and 6
     * when the data is missing or no code matches.
     */
    fun getItemMaxAllowedQuantity(mCountryCode: String?): Int{
        val countryData = userSharedPreferences!!.countryListData
        if (!TextUtils.isEmpty(countryData)) {
            val allCountryList = Gson().fromJson(countryData, CountryData::class.java)
            if (allCountryList != null) {
                val allCountry = allCountryList.countries
                if (allCountry != null) {
                    val gccCountryList = allCountry.gcc
                    if (gccCountryList != null) {
                        for (i in gccCountryList.indices) {
                            val countryCode = gccCountryList[i].countryCode
                            if (mCountryCode == countryCode) {
                                return getIntegerMaxCartItemQuantity(gccCountryList, i)
                            }
                        }
                    }
                    val commonCountryList = allCountry.common
                    if (commonCountryList != null) {
                        for (i in commonCountryList.indices) {
                            val countryCode = commonCountryList[i].countryCode
                            if (mCountryCode == countryCode) {
                                return getIntegerMaxCartItemQuantity(commonCountryList, i)
                            }
                        }
                    }
                    val globalCountryList = allCountry.global
                    if (globalCountryList != null) {
                        for (i in globalCountryList.indices) {
                            val countryCode = globalCountryList[i].countryCode
                            if (mCountryCode == countryCode) {
                                return getIntegerMaxCartItemQuantity(globalCountryList, i)
                            }
                        }
                    }
                }
            }
        }
        return 6
    }

    /**
     * Finds the country like getItemMaxAllowedQuantity and returns its VAT note in the current
     * language when enabled. It returns "" when disabled, unmatched, or when the data cannot be
     * parsed.
     */
    fun getVatPdpMessage(mCountryCode: String?): String{
        val countryData = userSharedPreferences!!.countryListData
        try {
            if (!TextUtils.isEmpty(countryData)) {
                val allCountryList = Gson().fromJson(countryData, CountryData::class.java)
                if (allCountryList != null) {
                    val allCountry = allCountryList.countries
                    if (allCountry != null) {
                        val gccCountryList = allCountry.gcc
                        if (gccCountryList != null) {
                            for (i in gccCountryList.indices) {
                                val countryCode = gccCountryList[i].countryCode
                                if (mCountryCode == countryCode) {
                                    if (gccCountryList[i].isVatPdpEnabled!!) {
                                        return if (userSharedPreferences!!.isArabicMode) {
                                            gccCountryList[i].vatPdpMessageAr!!
                                        } else {
                                            gccCountryList[i].vatPdpMessageEn!!
                                        }
                                    } else {
                                        return ""
                                    }
                                }
                            }
                        }
                        val commonCountryList = allCountry.common
                        if (commonCountryList != null) {
                            for (i in commonCountryList.indices) {
                                val countryCode = commonCountryList[i].countryCode
                                if (mCountryCode == countryCode) {
                                    if (commonCountryList[i].isVatPdpEnabled!!) {
                                        return if (userSharedPreferences!!.isArabicMode) {
                                            commonCountryList[i].vatPdpMessageAr!!
                                        } else {
                                            commonCountryList[i].vatPdpMessageEn!!
                                        }
                                    } else {
                                        return ""
                                    }
                                }
                            }
                        }
                        val globalCountryList = allCountry.global
                        if (globalCountryList != null) {
                            for (i in globalCountryList.indices) {
                                val countryCode = globalCountryList[i].countryCode
                                if (mCountryCode == countryCode) {
                                    if (globalCountryList[i].isVatPdpEnabled!!) {
                                        return if (userSharedPreferences!!.isArabicMode) {
                                            globalCountryList[i].vatPdpMessageAr!!
                                        } else {
                                            globalCountryList[i].vatPdpMessageEn!!
                                        }
                                    } else {
                                        return ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (E: Exception) {
            E.printStackTrace()
        }
        return ""
    }
    /**
     * Parses maxItemQty for the given index; a null or non-numeric value returns 15.
     */
    private fun getIntegerMaxCartItemQuantity(countryList: List<Country>, countryIndex: Int): Int {
        return try {
            countryList[countryIndex].maxItemQty!!.toInt()
        } catch (e: Exception) {
            15
        }
    }

    /**
     * Opens the quantity bottom sheet with the smaller of stock and the country limit as "data",
     * plus the product id, prices, a fixed selected position and the notify flag. The sheet
     * answers through quantityCallBackPDP.
     */
    private fun openQuantitySheet() {
        try {
            val maxAllowQuantity: Int = getItemMaxAllowedQuantity(userSharedPreferences!!.countryCode())
            var qty=""
            val availableQty = mProduct!!.qty_available!!.toInt()
            if (availableQty<=maxAllowQuantity){
                qty = availableQty.toString()
            }else if(maxAllowQuantity<=availableQty){
                qty = maxAllowQuantity.toString()
            }
             val quantitySheet = AttributeBottomSheetQuantity()
             quantitySheet.setData(mActivity.mCountryCode, pushGender, mProductId!!,mcategoryid!!,
                 getLanguage(), slugPdP, this@FragmentProductDetails,mProduct!!.finalPrice!!,mProduct!!.regularPrice!!)
             val bundle = Bundle()
             bundle.putString("data", qty.toInt().toString())
             bundle.putString("EntityId", mProduct!!.entityId)
             bundle.putInt("selected_position", selectedAttributeQuantity)
             bundle.putBoolean("is_notify_me", isNotifyMe)

             quantitySheet.arguments = bundle
            quantitySheet.show(activity!!.supportFragmentManager, "ModalBottomSheet")
        }catch (ex:java.lang.Exception){
            ex.printStackTrace()
        }


    }

    /**
     * Acts on the current button label. Notify-me opens the notify dialog. The config_select label
     * toasts which option to choose. Any other label branches on the product: non-saleable opens
     * the notify dialog, pre-orders open the bag or start checkout, gift cards validate the form
     * first, and other products are added to the local bag. The label must therefore match the
     * state the bind and config methods set.
     */
    private fun addToBagNow() {
        if (tvAddToBag!!.text.toString() == resources.getString(R.string.notify_me_camel_case)) {
            try {
                var strparent = "-"
                var strParentLevelone = "-"
                var strParentLeveltwo = "-"
                try {
                    if (mProduct!!.categoryTree != null && mProduct!!.categoryTree?.size!! > 0) {
                        try {
                            // Missing tree levels stay "-": a two-level tree sets the first two
                            // names and the get(2) exception leaves the third as "-".
                            strparent = mProduct!!.categoryTree?.get(0)?.category?:"-"
                            strParentLevelone = mProduct!!.categoryTree?.get(1)?.category?:"-"
                            strParentLeveltwo = mProduct!!.categoryTree?.get(2)?.category?:"-"
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    mActivity.notifymeDialog(

                        entityId,
                        "0",
                        mProduct!!.sku,
                        mProduct!!.name,
                        mProduct!!.name,
                        mProduct!!.entityId,
                        mProduct!!.imageUrl,
                        mProduct!!.slug,
                        mProduct!!.brand_name,
                        mProduct!!.regularPrice,
                        mProduct!!.discountPercentage,
                        mProduct!!.finalPrice,
                        strparent,
                        strParentLevelone,
                        strParentLeveltwo,
                        "Product Detail [$trackCategoryName]",
                        "Detail",
                        "",
                        mProduct?.url
                    )

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        } else {

            if (tvAddToBag!!.text.toString() != resources.getString(R.string.config_select)) {
                var strparent = "-"
                var strParentLevelone = "-"
                var strParentLeveltwo = "-"

                if (mProduct != null && mProduct!!.isSaleable != null && mProduct!!.isSaleable.equals(
                        "0",
                        ignoreCase = true
                    )) {

                    if ((mProduct!!.entityId != null) && mProduct!!.entityId!!.isNotEmpty()) {
                        if (null != mProduct!!.categoryTree && mProduct!!.categoryTree?.size!! > 0) {
                            try {
                                strparent = mProduct!!.categoryTree?.get(0)?.category?:"-"
                                strParentLevelone = mProduct!!.categoryTree?.get(1)?.category?:"-"
                                strParentLeveltwo = mProduct!!.categoryTree?.get(2)?.category?:"-"
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                        mActivity.notifymeDialog(
                            entityId,
                            "0",
                            mProduct!!.sku,
                            mProduct!!.name,
                            mProduct!!.name,
                            mProduct!!.entityId,
                            mProduct!!.imageUrl,
                            mProduct!!.slug,
                            mProduct!!.brand_name,
                            mProduct!!.regularPrice,
                            mProduct!!.discountPercentage,
                            mProduct!!.finalPrice,
                            strparent,
                            strParentLevelone,
                            strParentLeveltwo,
                            "Product Detail [$trackCategoryName]",
                            "Detail",
                            "",
                            mProduct?.url
                        )
                    }
                } else if (preOrder!=null && preOrder!!>0){

                    if (mProductAddedToCart) {
                        navigateMyBag()
                    } else {
                        mProduct?.let { addProductToBag(it) }
                    }

                } else if (mProduct!!.productType.equals("giftcard", ignoreCase = true)) {
                    /*if gift card*/
                    /*get selected gift price*/if (validationInputField()) {
                    // Unless the first chip is still the default, a non-empty typed amount becomes
                    // the gift price.
                    if (!priceSelectetionType.equals("Default", ignoreCase = true)) {
                        if (!TextUtils.isEmpty(etGiftPrice!!.text)) {
                            priceSelectetionType = "custom"
                            priceGiftSelected = etGiftPrice!!.text.toString()
                        }
                    }
                    if (mProductAddedToCart) {
                        navigateMyBag()
                    } else {
                        mProduct?.let { addProductToBag(it) }
                    }
                }
                } else if (!mProduct!!.productType.equals("giftcard", ignoreCase = true)) {
                    if (mProductAddedToCart) {
                        mProduct?.let { addProductToBag(it) }

                    } else {
                        mProduct?.let { addProductToBag(it) }
                    }
                }
            } else {
                // Example toast: an option of type "Size" inserts "size" into the
                // add_to_cart_config_product text.
                var name = mProduct!!.configurableOption?.get(configIndexToSelect)?.type?.lowercase(Locale.getDefault())
                name = String.format(resources.getString(R.string.add_to_cart_config_product),name)
                showToast(name)
            }
        }
    }

    /**
     * Shows a custom-layout toast across the bottom, raised by screen height / 13.75, e.g. 2200 px
     * gives a 160 px offset.
     */
    fun showToast(msg: String?) {
        try {
            val toast = Toast(mContext)
            val view = LayoutInflater.from(mContext).inflate(R.layout.toast_layout, null)
            val text: TextView = view.findViewById<TextView>(R.id.tvMessage)!!
            text.text = msg
            text.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            toast.setGravity(
                Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
                0,
                (mContext!!.resources.displayMetrics.heightPixels / 13.75).toInt()
            )
            toast.view = view
            toast.show()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Opens the brand landing page with brand id and name, unless the product is a pre-order.
     * Promotion and bag hosts add it as a page; other hosts push it onto the current tab.
     */
    private fun openBrand() {
        try {
            if ((preOrder ?: 0) > 0) return
            var toFragment: Fragment
            toFragment = BrandLandingFragment()
            val bundle = Bundle()
            bundle.putString("BrnadID", mProduct!!.brand_ID)
            bundle.putString("BrandName", mProduct!!.brand_name)
            toFragment.arguments = bundle
            if (mActivity is PromotionOfferActivity) {
                (mActivity as PromotionOfferActivity).addPDP(toFragment)
            } else if (mActivity is MyBagNewActivity) {
                (mActivity as MyBagNewActivity?)!!.addPDP(toFragment)
            } else {
                mActivity.pushFragments(mActivity.getmCurrentTab(), toFragment, true, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the catalog rule's HTML description in a balloon above the tapped view; nothing
     * happens without a description.
     */
    private fun showOfferTooltip(anchorView: View) {
        try {
            if (mProduct!!.catalogRuleDiscount != null &&
                !TextUtils.isEmpty(mProduct!!.catalogRuleDiscount?.desc)
            ) {
                val displayTxt: String?
                displayTxt = mProduct!!.catalogRuleDiscount?.desc
                val builder = Balloon.Builder(mContext!!)
                    .setArrowSize(10)
                    .setArrowOrientation(ArrowOrientation.BOTTOM)
                    .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                    .setArrowPosition(0.5f)
                    .setMinWidth(mContext!!.resources.getDimensionPixelSize(R.dimen._30sdp))
                    .setHeight(BalloonSizeSpec.WRAP)
                    .setTextSize(15f)
                    .setCornerRadius(4f)
                    .setPadding(mContext!!.resources.getDimensionPixelSize(R.dimen._3sdp))
                    .setAlpha(0.9f).setText(displayTxt!!)
                    .setTextColor(
                        ContextCompat.getColor(
                            mContext!!, R.color.colorWhite
                        )
                    ).setTextIsHtml(true)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            mContext!!, R.color.black_color
                        )
                    ).setBalloonAnimation(BalloonAnimation.FADE).setTextTypeface(
                        Helper.getSharedHelper().roundedLightFontSFPro!!
                    ).build()
                builder.showAlignTop(anchorView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pauses video and opens the bag: promotion and wish-list hosts add the bag fragment tagged
     * "PDP", other hosts start the bag activity.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun navigateMyBag() {
        try {
            if (mPlayer != null) mPlayer!!.pause()
            val MyBag_bundle = Bundle()
            var toFragment: Fragment
            toFragment = MyBagFragmentNew()
            MyBag_bundle.putString("tab_mybag_identifier", "PDP")
            toFragment.arguments = MyBag_bundle
            if (mActivity is PromotionOfferActivity) {
                (mActivity as PromotionOfferActivity).addPDP(toFragment)
            } else if (mActivity is WishListActivity) {
                (mActivity as WishListActivity).addPDP(toFragment)
            } else {
                val intent = Intent(activity, MyBagNewActivity::class.java)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on every return to the page. It hides the tabs, redraws recommendations and refreshes
     * the cart. It resumes video if the selected page is the last video page, registers for events
     * and posts the screen name. It resets the buy label when the application flag matches, shows
     * the chat button and rebuilds the gift ISD spinner.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (mActivity.tabWidget.visibility == View.VISIBLE) mActivity.tabWidget.visibility =
                View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (recommenderMap != null) {
                refreshRecommenderViews()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        getCartItems()
        refreshCartList()

        // Playback resumes from lastPosition only if the selected page is still the video page;
        // otherwise the player stays paused.
        if (videoPosition == selectedImgIndex && mPlayer != null) {
            mPlayer!!.seekTo(lastPosition)
            mPlayer!!.play()
        } else {
            if (mPlayer != null) mPlayer!!.pause()
        }
        try {
            registeredBus(this)
            if (!TextUtils.isEmpty(screenNameSend)) {
                mActivity.postScreenNameToAnalytics("Product Detail [" + screenNameSend + "]")
            } else {
                if (cachedProduct!!.name != null) {
                    mActivity.postScreenNameToAnalytics("Product Detail [" + cachedProduct!!.name + "]")
                } else {
                    mActivity.postScreenNameToAnalytics("Product Detail")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Uses the loaded product's id, then the cached product's, else "".
        var productId: String? = ""
        productId = if (mProduct != null && mProduct?.entityId != null) {
            mProduct?.entityId!!
        } else {
            if (cachedProduct != null && cachedProduct!!.entityId != null) {
                cachedProduct!!.entityId ?: ""
            } else {
                ""
            }
        }


        // Key format "id,category:", e.g. "123,0:"; when the application returns the same key, the
        // label goes back to buy or preorder_now and setAddToBag is called with that key.
        val actual_product_id = "$productId,$mcategoryid:"
        val application = CyvobexApplication.getApplication()!!


        if (application.isAddToBag(actual_product_id) == actual_product_id) {

            mProductAddedToCart = false
            if (mProduct != null) {
                if (preOrder != null) {
                    if (preOrder!! > 0) {
                        setAddToBagIcon(
                            R.string.preorder_now,
                            -1,
                            R.drawable.ic_bag
                        )
                    } else {
                        setAddToBagIcon(
                            R.string.buy,
                            -1,
                            R.drawable.ic_bag
                        )
                    }
                } else {
                    setAddToBagIcon(
                        R.string.buy,
                        -1,
                        R.drawable.ic_bag
                    )
                }
            } else {
                setAddToBagIcon(R.string.buy, -1, R.drawable.ic_bag)
            }
            application.setAddToBag(actual_product_id, true)
        }
        try {
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        //Spinner Country Code

        try {
            // Gift cards get a fresh ISD adapter and the saved position restored, and the watchers
            // are re-enabled.
            if (mProduct != null) {
                if (mProduct!!.productType != null) {
                    if (mProduct?.productType.equals("giftcard", ignoreCase = true)) {
                        countryIsdCode = getAllCountryIsdCode()
                        val dataAdapter = ArrayAdapter(
                            mContext!!,
                            android.R.layout.simple_spinner_item,
                            countryIsdCode!!
                        )
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner?.adapter = dataAdapter
                        spinner?.setSelection(selectedIsdCodePosition)
                        appIsInBackground = false
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place during the base class's
        // onCreate.
        isToPerformDi = true
        super.onCreate(savedInstanceState)
        try {
            setHasOptionsMenu(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a HomeActivity host has its toolbar updated with the title, wish-list and cart actions.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (activity is HomeActivity) {
            try {
                mActivity.showToolBar()
                val mToolbar = (activity as HomeActivity?)!!.toolbar
                mToolbar?.let {
                    updateToolbar(it)
                    wishListMenuItemListner(it)
                    if (mActivity is PromotionOfferActivity || mActivity is WishListActivity) {
                        shareMenuItemListner(mToolbar)
                    }
                    cartMenuItemListner(mToolbar)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Share is the only action handled, but every item returns true, so no selection reaches other
     * handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_share) {
            shareThroughOption()
        }
        return true
    }

    /**
     * Sets the toolbar for this page: title shown, logo, search, wish-list and share hidden, and
     * the bag hidden for pre-orders. It then refreshes the wish-list count and the cart.
     */
    fun updateToolbar(mToolbar: FragmentToolbar) {
        try {
            // A purely numeric name is not shown as the title
            try {
                headerProductName.toInt()
                headerProductName = ""
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }
            mToolbar.logoVisibility(View.GONE)
            mToolbar.toolbarTitle(headerProductName, View.VISIBLE, false)
            // A null preOrder counts as 0, so the bag icon shows for normal products.
            mToolbar.bagVisibility((mProduct?.preOrder ?: 0) <= 0)
            mToolbar.searchVisibility(false)
            mToolbar.wishListVisibility(false)
            mToolbar.shareVisibility(false)
            mActivity.updatewishlistCount()
            getCartItems()
            refreshCartList()


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The toolbar's wish-list action opens the wish list.
     */
    fun wishListMenuItemListner(mToolbar: FragmentToolbar) {
        mToolbar.getActionViewWishList()!!.setOnClickListener {
            mActivity.navigateToWishList()
        }
    }

    /**
     * The toolbar's cart action goes through navigateMyBag, which pauses video first.
     */
    fun cartMenuItemListner(mToolbar: FragmentToolbar) {
        mToolbar.actionViewCart!!.setOnClickListener {
            navigateMyBag()
        }
    }

    /**
     * Returning false leaves the menu click free for other handlers.
     */
    fun shareMenuItemListner(mToolbar: FragmentToolbar) {
        mToolbar.actionShare!!.setOnMenuItemClickListener {
            shareThroughOption()
            return@setOnMenuItemClickListener false
        }

    }

    /**
     * Opens the zoom screen at the tapped page. Video is paused and its position saved. The URL
     * list comes from the child images when present, otherwise the product gallery, and the full
     * product and an optional PNG of prodBitMapImg go with it.
     */
    override fun OnProductImageClicked(position: Int) {
        val isVideo: MutableList<String?> = ArrayList<String?>()
        val imageUrlList: MutableList<String?> = ArrayList<String?>()
        try {
            if (mPlayer != null) {
                mPlayer!!.pause()
                lastPosition = mPlayer!!.currentPosition
            }
            val productGalleryImages = mProduct!!.galleryImages
            if (productGalleryImages != null && productGalleryImages.isNotEmpty()) {
                if (configGalleryImages != null && configGalleryImages!!.size > 0) {
                    for (i in configGalleryImages!!.indices) {
                        imageUrlList.add(configGalleryImages!![i]!!.image!!)
                        // Video flags are added only for images that carry one.
                        if (configGalleryImages!![i]!!.isVideo != null) {
                            isVideo.add(configGalleryImages!![i]!!.isVideo.toString())
                        }
                    }
                } else {
                    for (i in mProduct!!.galleryImages!!.indices) {
                        imageUrlList.add(mProduct!!.galleryImages?.get(i)?.image!!)
                        if (mProduct!!.galleryImages?.get(i)?.isVideo != null) {
                            isVideo.add(mProduct!!.galleryImages?.get(i)?.isVideo.toString())
                        }
                    }
                }
                val intent = Intent(mContext, ImageZoomActivity::class.java)
                intent.putStringArrayListExtra("isVideo", isVideo as java.util.ArrayList<String>?)
                intent.putExtra("postion", position)
                intent.putExtra("productId", mProductId)
                intent.putExtra("productName", mProduct!!.name)
                intent.putExtra("category_id", mcategoryid)
                intent.putExtra("productDesc", mProduct!!.shortDescription)
                intent.putExtra("brandName", mProduct!!.brand_name)
                // A null first URL is replaced by the product's main image.
                if (imageUrlList.get(0) == null) {
                    imageUrlList.set(0, mProduct!!.imageUrl!!)
                }
                intent.putStringArrayListExtra(
                    "producturls",
                    imageUrlList as java.util.ArrayList<String>?
                )
                var b: ByteArray? = null
                try {
                    val stream = ByteArrayOutputStream()
                    prodBitMapImg!!.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    b = stream.toByteArray()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                intent.putExtra("productbitmag", b)
                intent.putExtra("pdp_obj", mProduct)
                startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests the product with country, gender, id, language, slug and promotion rule. When a
     * related-product count was passed and no celebrity name exists, category "0" is sent instead
     * of mcategoryid.
     */
    private fun getProductData() {
        try {
            val lang: String = getLanguage()
            if (relatedProductCountFromPLP > 0) {
                if (mcelebname != null && mcelebname!!.isNotEmpty()) {
                    presenter!!.getProductData(
                        mActivity.mCountryCode,
                        pushGender,
                        mProductId,
                        lang,
                        mcategoryid,
                        slugPdP,
                        ruleIdSelectedPromo,
                        requireContext(),
                        celeb_id_pass_product_info
                    )
                } else {
                    presenter!!.getProductData(
                        mActivity.mCountryCode,
                        pushGender,
                        mProductId,
                        lang,
                        "0",
                        slugPdP,
                        ruleIdSelectedPromo,
                        requireContext(),
                        celeb_id_pass_product_info
                    )
                }
            } else {
                presenter!!.getProductData(
                    mActivity.mCountryCode,
                    pushGender,
                    mProductId,
                    lang,
                    mcategoryid,
                    slugPdP,
                    ruleIdSelectedPromo,
                    requireContext(),
                    celeb_id_pass_product_info
                )
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Fills the "pdp" entry of the page-load map. It adds concatenated image URLs, concatenated
     * upsell SKUs and the wish-list flag. Discount, price, rating, brand, description and SKU are
     * added only when non-empty. Exceptions leave the map without the entry.
     */
    internal fun formPageLoadExtraData(pdpData: MutableMap<String?, HashMap<String, Any>?>) {
        try {
            val pdpScreenInfo: HashMap<String, Any?> = HashMap<String, Any?>()

            if (galleryImages != null && galleryImages!!.size > 0) {
                val appendedImage: String = appendAllImageUrl(galleryImages)
                if (appendedImage.isNotEmpty()) {
                    pdpScreenInfo.put("image_url", appendedImage)
                }
            } else if (galleryImages!!.size == 0) {
                galleryImages = parentGalleryImages
                val appendedImage: String = appendAllImageUrl(galleryImages)
                if (appendedImage.isNotEmpty()) {
                    pdpScreenInfo.put("image_url", appendedImage)
                }
            }
            if (upSellProducts != null && upSellProducts!!.size > 0) {
                val upSellProduct: String = appendAllSKUSuggestedProduct(upSellProducts)
                if (upSellProduct.isNotEmpty()) {
                    pdpScreenInfo.put("suggested_product", upSellProduct)
                }
            }
            if (myBag != null) {
                var wishLists: List<String?>? = myBag!!.getWishList(requireContext())
                if (wishLists != null && wishLists.size > 0 && wishLists.contains(entityId)) {
                    pdpScreenInfo.put("wishList_product", true)
                } else {
                    pdpScreenInfo.put("wishList_product", false)
                }
            }
            discountPercentage = mProduct!!.discountPercentage
            if (discountPercentage != null && discountPercentage!!.isNotEmpty()) {
                pdpScreenInfo.put("discount_percentage", discountPercentage)
            }

            val finalPrice = mProduct!!.finalPrice
            if (finalPrice != null && finalPrice.isNotEmpty()) {
                pdpScreenInfo.put("price", finalPrice)
            }
            if (!mProduct!!.star.isNullOrEmpty()) {
                pdpScreenInfo.put("rating", mProduct!!.star)
            }
            if (mProduct!!.brand_name != null && mProduct!!.brand_name!!.isNotEmpty()) {
                pdpScreenInfo.put("brand", mProduct!!.brand_name)
            }
            if (mProduct!!.description != null && mProduct!!.description!!.isNotEmpty()) {
                pdpScreenInfo.put("description", mProduct!!.description)
            }
            if (mProduct!!.sku != null && mProduct!!.sku!!.isNotEmpty()) {
                pdpScreenInfo.put("sku", mProduct!!.sku)
            }
            @Suppress("UNCHECKED_CAST")
            pdpData.put("pdp", pdpScreenInfo as HashMap<String, Any>)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Joins SKUs without a separator, e.g. "A1" and "B2" give "A1B2"; a product with a null SKU
     * contributes the text "null".
     */
    private fun appendAllSKUSuggestedProduct(products: List<BrandProduct?>?): String {
        var outputString: String = ""
        if (products != null) {
            if (products.size > 0) {
                for (product in products) {
                    if (product != null) {
                        outputString += product.sku
                    }
                }
            }
        }
        return outputString

    }

    /**
     * Joins image URLs without a separator, e.g. "a.jpg" and "b.jpg" give "a.jpgb.jpg".
     */
    private fun appendAllImageUrl(images: List<ProductGalleryImage?>?): String {
        var outputString: String = ""
        if (images != null) {
            if (images.size > 0) {
                for (image in images) {
                    if (image != null) {
                        outputString += image.image
                    }
                }
            }
        }
        return outputString
    }


    /**
     * Shows the express-delivery icon and loads it without the memory cache; a blank URL leaves
     * the view unchanged.
     */
    private fun UiFastDelivery(url: String?) {
        try {
            if (!TextUtils.isEmpty(url) && url != null) {
                ivFastDelivery!!.visibility = View.VISIBLE
                mActivity.cyvobexImageLoader.loadSkipMemoryCache(
                    ivFastDelivery,
                    activity,
                    "glide",
                    url
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the tabby instalment snippet when the country enables it and the price, with commas
     * removed, lies within both thresholds. The message shows a quarter of the price with the
     * currency, e.g. "1,200.000" gives 300 formatted with the country precision. Its tail, as long
     * as the learn-more text, is underlined.
     */
    private fun isTabbySnippetToShow() {
        try {
            if (country != null && country!!.tabbyEnabled && country!!.tabbyMinThreshold != null && mProduct!!.finalPrice!!.replace(",","").toFloat() >= country!!.tabbyMinThreshold!!
                && country!!.tabbyMaxThreshold != null && mProduct!!.finalPrice!!.replace(",","").toFloat() <= country!!.tabbyMaxThreshold!!) {
                root!!.findViewById<View>(R.id.clTabbySnippet)!!.visibility = View.VISIBLE
                val textView: TextView = root!!.findViewById<TextView>(R.id.tv_installment_msg)!!
                textView.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
                val imageView: ImageView = root!!.findViewById<ImageView>(R.id.tabby_icon)!!
                mActivity.cyvobexImageLoader.loadSkipMemoryCache(
                    imageView,
                    activity,
                    "glide",
                    "https://cdn.tabby.ai/assets/logoimg.png"
                )
                textView.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
                clTabbySnippet!!.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        showTabbyPaymentDialog()
                    }

                })
                val instalmentMessageStr: String = resources.getString(
                    R.string.tabby_installment_msg,
                    (PaymentHelper.getPrecisionFormattedString(
                        precision,
                        mProduct!!.finalPrice!!.replace(",","").toFloat() / 4 )  + " " + mProduct!!.currencycode)
                )
                val learnMoreStr: String = resources.getString(R.string.tabby_learn_more)
                val ss = SpannableString(instalmentMessageStr)
                val us: UnderlineSpan = UnderlineSpan()

                ss.setSpan(
                    us,
                    instalmentMessageStr.length - learnMoreStr.length,
                    instalmentMessageStr.length,
                    0
                )
                textView.text = ss
            }
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
        } catch (nf: Resources.NotFoundException) {
            nf.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows the tamara snippet under the same threshold rule, with the badge drawable chosen by
     * language; a tap opens the tamara dialog.
     */
    private fun isTamaraSnippetToShow() {
        try {
            if ((country != null) && (country!!.tamaraEnabled) && (country!!.tamaraMinThreshold != null) &&
                (mProduct!!.finalPrice!!.replace(",".toRegex(), "").toFloat() >= country!!.tamaraMinThreshold!!) &&
                (country!!.tamaraMaxThreshold != null) &&
                (mProduct!!.finalPrice!!.replace(",".toRegex(), "").toFloat() <= country!!.tamaraMaxThreshold!!)
            ) {
                root!!.findViewById<View>(R.id.clTamaraSnippet)!!.visibility = View.VISIBLE
                val tvTamaraInstallmentMessage1 =
                    root!!.findViewById<TextView>(R.id.tv_tamara_installment_msg1)
                val tvTamaraInstallmentMessage2 =
                    root!!.findViewById<TextView>(R.id.tv_tamara_installment_msg2)
                tvTamaraInstallmentMessage1!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                tvTamaraInstallmentMessage2!!.typeface =
                    Helper.getSharedHelper().roundedLightFontSFPro
                val tamaraIcon = root!!.findViewById<ImageView>(R.id.tamara_icon)
                if (userSharedPreferences!!.isArabicMode) {
                    mActivity.cyvobexImageLoader
                        .loadSkipMemoryCacheDrawable(
                            tamaraIcon,
                            requireContext(),
                            "picasso",
                            R.drawable.tamara_badge_ar
                        )
                } else {
                    mActivity.cyvobexImageLoader
                        .loadSkipMemoryCacheDrawable(
                            tamaraIcon,
                            requireContext(),
                            "picasso",
                            R.drawable.tamara_badge_en
                        )
                }


                clTamaraSnippet!!.setOnClickListener { showTamaraPaymentDialog() }
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a full-screen, transparent dialog with a JavaScript-enabled WebView loading the
     * instalment page for the current language. The loader shown here stops when the page
     * finishes.
     */
    private fun showTabbyPaymentDialog() {
        try {
            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_tabby_payment_info)

            //initialize the cross button from dialog Layout

            val img_cross: ImageView = dialog.findViewById<ImageView>(R.id.img_cross)!!

            mActivity.startLoadingBlockUI()
            val webView1 = dialog.findViewById<WebView>(R.id.webView1)
            val settings = webView1!!.settings
            settings.javaScriptEnabled = true
            webView1!!.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    mActivity.stopLoading()
                }
            }


            if (userSharedPreferences!!.isArabicMode) {
                webView1!!.loadUrl("https://checkout.tabby.ai/promos/product-page/installments/ar/")
            } else {
                webView1!!.loadUrl("https://checkout.tabby.ai/promos/product-page/installments/en/")
            }

            mActivity.postScreenNameToAnalytics("My Account")
            img_cross.setOnClickListener { dialog.dismiss() }

            //now this is importan code to
            // show the dialog in full screen
            val window: Window = dialog.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same dialog pattern for the tamara widget. The URL query carries language, price, currency,
     * country and three instalments. Every link the page opens is loaded inside the same WebView.
     */
    private fun showTamaraPaymentDialog() {
        try {
            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_tabby_payment_info)

            //initialize the cross button from dialog Layout

            val img_cross: ImageView = dialog.findViewById<ImageView>(R.id.img_cross)!!

            mActivity.startLoadingBlockUI()
            val webView1 = dialog.findViewById<WebView>(R.id.webView1)
            val settings = webView1!!.settings
            settings.javaScriptEnabled = true
            var url: String? = null
            url = if (userSharedPreferences!!.isArabicMode) {
                "https://cdn.tamara.co/widget/tamara-introduction.html?" +
                        "lang=ar " + "&price=" + mProduct!!.finalPrice + "&currency=" + userSharedPreferences!!.currencyCode() +
                        "&countryCode=" + userSharedPreferences!!.countryCode() + "" +
                        "&colorType=default" + "&showBorder=true" + "&paymentType=installment" +
                        "&numberOfInstallments=3" + "&disableInstallment=false" + "&disablePaylater=true" +
                        "&widgetType=product-widget"
            } else {
                " https://cdn.tamara.co/widget/tamara-introduction.html?" +
                        "lang=en" + "&price=" + mProduct!!.finalPrice + "&currency=" + userSharedPreferences!!.currencyCode() + "" +
                        "&countryCode=" + userSharedPreferences!!.countryCode() + "" +
                        "&colorType=default" + "&showBorder=true" + "&paymentType=installment" +
                        "&numberOfInstallments=3" + "&disableInstallment=false" + "&disablePaylater=true" +
                        "&widgetType=product-widget"
            }
            webView1!!.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }

                override fun onPageFinished(view: WebView, url: String) {

                    mActivity.stopLoading()


                }

                override fun onLoadResource(view: WebView, url: String) {}
            }

            webView1!!.settings.javaScriptEnabled = true
            webView1!!.loadUrl(url)
            mActivity.postScreenNameToAnalytics("My Account")
            img_cross.setOnClickListener { dialog.dismiss() }

            //now this is importan code to
            // show the dialog in full screen
            val window: Window = dialog.window!!
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the image pager from a list, falling back to the parent gallery when it is empty.
     * It creates one 18×18 px dot per page with 8 px side margins, highlights the first and
     * replaces the page callback. On selection, video pages play and others pause, the dots move
     * and selectedImgIndex updates.
     */
    private fun bindProductImages(productImageList: List<ProductGalleryImage>?) {
        try {
            var productImageListLocal: List<ProductGalleryImage>? = productImageList;
            if (productImageListLocal!!.size == 0) {
                productImageListLocal = parentGalleryImages
            }
            val productImageViewPager2Adapter = ProductImageViewPager2Adapter(
                mPlayer!!,
                mContext!!,
                productImageListLocal,
                this,
                mActivity.cyvobexImageLoader
            )
            product_images_viewer!!.adapter = productImageViewPager2Adapter
            product_images_viewer!!.currentItem = 0
            mDotsCount = productImageListLocal!!.size
            dots = arrayOfNulls(mDotsCount)
            pager_indicator =
                mRoot!!.findViewById<View>(R.id.product_view_pager_indicator) as LinearLayout?
            pager_indicator?.removeAllViews()
            for (i in 0 until mDotsCount) {
                dots[i] = ImageView(mContext)
                mActivity.cyvobexImageLoader
                    .loadSkipMemoryCacheDrawable(
                        dots[i],
                        activity,
                        "picasso",
                        R.drawable.ic_un_select_dot_pdp
                    )
                val params = LinearLayout.LayoutParams(18, 18)
                params.setMargins(8, 0, 8, 0)
                if (pager_indicator != null) {
                    pager_indicator!!.addView(dots[i], params)
                }
            }
            if (dots.size > 0) {
                mActivity.cyvobexImageLoader
                    .loadSkipMemoryCacheDrawable(
                        dots[0],
                        activity,
                        "picasso",
                        R.drawable.ic_selected_indicator_pdp
                    )
            }
            // The callback from the previous call is unregistered before a new one is registered.
            imagePageChangeCallback?.let { product_images_viewer!!.unregisterOnPageChangeCallback(it) }
            imagePageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    Log.d(
                        "onPageScroll", position.toString() + ""
                    )
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    Log.d("onPageSelected", "" + position)
                    when {
                        ((configGalleryImages != null) && (configGalleryImages!!.size > 0)) -> {
                            if (configGalleryImages!![position].isVideo != null) {
                                if (configGalleryImages!![position].isVideo == true) {
                                    setVideoPosition(position)
                                    mPlayer!!.play()
                                } else {
                                    mPlayer!!.pause()
                                }
                            }
                        }
                        else -> {
                            if (parentGalleryImages!![position].isVideo != null) {
                                if (parentGalleryImages!![position].isVideo == true) {
                                    setVideoPosition(position)
                                    mPlayer!!.play()
                                } else {
                                    mPlayer!!.pause()
                                }
                            }
                        }
                    }
                    for (i in 0 until mDotsCount) {
                        if (i == position) mActivity.cyvobexImageLoader
                            .loadSkipMemoryCacheDrawable(
                                dots[i],
                                activity,
                                "picasso",
                                R.drawable.ic_selected_indicator_pdp
                            ) else mActivity.cyvobexImageLoader
                            .loadSkipMemoryCacheDrawable(
                                dots[i],
                                activity,
                                "picasso",
                                R.drawable.ic_un_select_dot_pdp
                            )
                    }
                    selectedImgIndex = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }
            }
            product_images_viewer!!.registerOnPageChangeCallback(imagePageChangeCallback!!)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pager for the cached list item: same dot building and callback replacement, keeping up to
     * ten pages off screen, but without video control.
     */
    private fun bindProductImagesCached() {
        try {

            val adapter: ProductImageViewPager2Adapter =
                    ProductImageViewPager2Adapter(
                        mPlayer!!, mContext!!, galleryImages, this,
                        mActivity.cyvobexImageLoader
                    )
            product_images_viewer!!.apply {
                offscreenPageLimit = 10
                setAdapter(adapter)
                currentItem = 0
            }

            //dots
            mDotsCount = galleryImages?.size!!
            dots = arrayOfNulls(mDotsCount)

            pager_indicator = mRoot!!.findViewById<View>(R.id.product_view_pager_indicator) as LinearLayout?
            pager_indicator?.removeAllViews()
            for (i in 0 until mDotsCount) {
                dots[i] = ImageView(mContext)
                mActivity.cyvobexImageLoader.loadSkipMemoryCacheDrawable(
                    dots[i], activity, "picasso",
                    R.drawable.ic_un_select_dot_pdp
                )

                val params = LinearLayout.LayoutParams(18, 18)
                params.setMargins(8, 0, 8, 0)
                if (pager_indicator != null) {
                    pager_indicator!!.addView(dots[i], params)

                }
            }
            if (dots.size > 0) {
                mActivity.cyvobexImageLoader
                    .loadSkipMemoryCacheDrawable(
                        dots[0],
                        activity,
                        "picasso",
                        R.drawable.ic_selected_indicator_pdp
                    )
            }
            imagePageChangeCallback?.let { product_images_viewer!!.unregisterOnPageChangeCallback(it) }
            imagePageChangeCallback = object :
                    ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    try {
                        for (i in 0 until mDotsCount) {
                            if (i == position) {
                                mActivity.cyvobexImageLoader
                                    .loadSkipMemoryCacheDrawable(
                                        dots[i],
                                        activity,
                                        "picasso",
                                        R.drawable.ic_selected_indicator_pdp
                                    )

                            } else {
                                mActivity.cyvobexImageLoader
                                    .loadSkipMemoryCacheDrawable(
                                        dots[i],
                                        activity,
                                        "picasso",
                                        R.drawable.ic_un_select_dot_pdp
                                    )
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    selectedImgIndex = position
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }
            }
            product_images_viewer!!.registerOnPageChangeCallback(imagePageChangeCallback!!)


        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes SKU, the exclusive celebrity (for exclusive products), colour and special name into
     * the single skuTxt view in that order. The last present value wins, e.g. a product with SKU
     * and colour shows only the colour.
     */
    private fun bindProductSpecificationData() {
        try {
            val mSku: ProductDetail.AdditionalAttributes.SKU? = mProduct!!.additionalAttributes?.sku
            if (mSku != null) {
                val label = mSku.label
                val value = mSku.value
                bindProductSpecificationDataItem(label!!, value!!)
            }

            val mExclusiveOnCelebrity: ProductDetail.AdditionalAttributes.ExclusiveOnCelebrity? =
                mProduct!!.additionalAttributes?.exclusiveOnCelebrity
            if (mExclusiveOnCelebrity != null && mProduct!!.exclusive != null && mProduct!!.exclusive == 1 && mProduct!!.exclusive_celebrity_name!!.length != 0) {

                val celebrityLabel = mExclusiveOnCelebrity.label
                val celebrityName = mProduct!!.exclusive_celebrity_name
                bindProductSpecificationDataItemforexclusive(celebrityLabel!!, celebrityName!!)

            }

            val mColor: ProductDetail.AdditionalAttributes.Color? = mProduct!!.additionalAttributes?.color
            if (mColor != null) {
                val label = mColor.label
                val value = mColor.value
                bindProductSpecificationDataItem(label!!, value!!)
            }

            val specialName: ProductDetail.AdditionalAttributes.SpecialName? =
                mProduct!!.additionalAttributes?.specialName
            if (specialName != null) {
                val label = specialName.label
                val value = specialName.value
                bindProductSpecificationDataItem(label!!, value!!)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Arabic mode shows "value : key", other languages "key : value".
     */
    private fun bindProductSpecificationDataItem(key: String, value: String) {
        try {
            skuTxt!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            if (userSharedPreferences!!.isArabicMode) {
                skuTxt!!.text = "$value : $key"
            } else {
                skuTxt!!.text = "$key : $value"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Same format as bindProductSpecificationDataItem for the exclusive celebrity line.
     */
    private fun bindProductSpecificationDataItemforexclusive(key: String, value: String) {
        try {
            skuTxt!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            if (userSharedPreferences!!.isArabicMode) {
                skuTxt!!.text = "$value : $key"
            } else {
                skuTxt!!.text = "$key : $value"
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The arrow, the label, the text and its container all toggle the same description view.
     */
    private fun descriptionShowHideListener(mRoot: ViewGroup?, productDes1: TextView) {
        imgDesShowHide!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showHidedesciptionText(productDes1)
            }
        })
        mRoot!!.findViewById<View>(R.id.label_description)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showHidedesciptionText(productDes1)
                }
            })
        mRoot.findViewById<View>(R.id.product_detail_description1_view)!!
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showHidedesciptionText(productDes1)
                }
            })

        mRoot.findViewById<View>(R.id.llDes)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showHidedesciptionText(productDes1)
            }
        })
    }

    /**
     * Alternates between the first 140 characters with a down arrow and the full HTML text with an
     * up arrow; a shorter description throws in the collapse branch and the text stays as it is.
     */
    private fun showHidedesciptionText(view: TextView) {
        try {
            if (isExpanded) {
                isExpanded = false
                // Collapsed state shows only the first 140 characters
                val readmoretext: String? = mProduct!!.description?.substring(0, 140)
                view.text = Html.fromHtml(readmoretext)
                imgDesShowHide!!.setImageResource(R.drawable.arrow_down)
            } else {
                isExpanded = true
                view.text = Html.fromHtml(mProduct!!.description)
                imgDesShowHide!!.setImageResource(R.drawable.arrow_up)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Refreshes the toolbar and its wish-list and cart actions when the host's toolbar exists.
     */
    private fun updateTopolBarLocal() {
        val mToolbar: FragmentToolbar? = (activity as HomeActivity?)!!.toolbar
        if (mToolbar != null) {
            updateToolbar(mToolbar)
            wishListMenuItemListner(mToolbar)
            cartMenuItemListner(mToolbar)
        }
    }

    /**
     * Puts the stepper back to 1, both the field and the label.
     */
    private fun resetStepperQty() {
        try {
            skuSelectedQty = 1

            tvSelectedQty!!.text = skuSelectedQty.toString()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the server whether the user may review. The request carries the language and the
     * integer entity id. After the token check passes, the call is enqueued with
     * CheckUserReviewCallback and the OK-button text for the current language. The loader stops on
     * a setup failure.
     */
    private fun checkUSerReview() {
        try {
            mActivity.startLoadingBlockUI()
            val postReview = PostLimitReview()
            var btnText = ""
            if (userSharedPreferences!!.isArabicMode) {
                postReview.lang = "ar"
                btnText = "أوافق"
            } else {
                postReview.lang = "en"
                btnText = "Ok"
            }
            val entityId = mProduct!!.entityId
            if (!TextUtils.isEmpty(entityId)) {
                // Non-numeric ids throw here and end the check.
                postReview.entityId = entityId!!.toInt()
            }

            val mActionBottomSheetCallBack: ApiClient.TokenValidation =
                ApiClient.TokenValidation { _ ->
                    try {
                        val builder = ApiClient.getV2ClientReview(
                            mActivity.mCountryCode, null, false
                        )
                        val api = builder.create(
                            ApiInterface::class.java
                        )
                        val mCall = api.getCheckUserCanReview(postReview)
                        mCall.enqueue(CheckUserReviewCallback(this@FragmentProductDetails, btnText))

                    } catch (ex: Exception) {
                        mActivity.stopLoading()
                        ex.printStackTrace()
                    }
                }

            ApiClient.validateToken(
                mActionBottomSheetCallBack, false,
                Helper.getSharedHelper().decryptPrefsString(
                    Helper.ENC_KEY_1, activity!!.applicationContext
                ), Helper.getSharedHelper().decryptPrefsString(
                    Helper.ENC_KEY_2, activity!!.applicationContext
                ),
                false, context
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds one unit of a recommended item to the local bag under list "You May Also Like".
     * Exclusive celebrity items use the celebrity as category, others mcategoryid. A variant gets
     * a "Size_" or "Color_" prefix by the sizeChart flag, e.g. "M" becomes "Color_M" when it is
     * false. The result arrives in itemAddedToCartPlus.
     */
    private fun addProductUpSellToBag(mCurItem: BrandProduct, responseImage: ImageView, POS: Int, StrPrepareKey: String) {
        try {
            // The up-sell item's id is kept locally, so the fragment's entityId still holds the
            // host product's id.
            val entityId = mCurItem.entityId!!

            val celebName = mCurItem.exclusiveCelebrity
            // Exclusive products with a celebrity are added under that celebrity instead of the category
            if (mCurItem.exclusive != null && mCurItem.exclusive
                    .equals("1", ignoreCase = true) && celebName != null && celebName.isNotEmpty()
            ) {
                var item_variant = ""
                if (!TextUtils.isEmpty(mCurItem.item_variant)) {
                    item_variant = if (sizeChart) "Size_" + mCurItem.item_variant else "Color_" + mCurItem.item_variant
                }
                myBag!!.addToMyBagSql(activity, entityId, mCurItem.exclusiveCelebrity, mCurItem.category_name, "1",
                    mCurItem.finalPrice, mCurItem.sku, mCurItem.imageUrl, mCurItem.name, mCurItem.qty_available, mCurItem.qty_allowed, mCurItem.brandname, mCurItem.regularPrice, mCurItem.discount, mTvId, this, mCurItem.brandID,mCurItem.categoryId,
                    POS, getPushGender(),getStoreValue(),
                    mCurItem.productType,
                    mCurItem.bundleProductOptions, item_variant, "Yes", "na",
                    mProduct!!.name, mProduct!!.entityId,
                    "You May Also Like", true, mCurItem.trackName,
                    mCurItem.trackCategory, mCurItem.trackBrand, ruleIdSelectedPromo, isComapignProduct!!,
                    StrPrepareKey,mCurItem.categoryTree,mcelebname)
            } else {
                var item_variant = ""
                if (!TextUtils.isEmpty(mCurItem.item_variant)) {
                    item_variant = if (sizeChart) "Size_" + mCurItem.item_variant else "Color_" + mCurItem.item_variant
                }
                myBag!!.addToMyBagSql(activity, entityId, mcategoryid, mCurItem.category_name, "1",
                    mCurItem.finalPrice, mCurItem.sku, mCurItem.imageUrl, mCurItem.name, mCurItem.qty_available, mCurItem.qty_allowed, mCurItem.brandname, mCurItem.regularPrice, mCurItem.discount, mTvId, this, mCurItem.brandID,mCurItem.categoryId,
                    POS, getPushGender(),getStoreValue(),
                    mCurItem.productType,mCurItem.bundleProductOptions, item_variant, "Yes", "na", mProduct!!.name, mProduct!!.entityId,
                    "You May Also Like", true, mCurItem.trackName,
                    mCurItem.trackCategory, mCurItem.trackBrand, ruleIdSelectedPromo, isComapignProduct!!,
                    StrPrepareKey,mCurItem.categoryTree,mcelebname)
            }
            prod_view = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    // Gift cards go straight to payment, pre-orders to the delivery address screen,
    // everything else is stored in the local bag.
    private fun addProductToBag(mCatalogProduct: ProductDetail) {
        //Click Add To Cart
        try {
            if (mCatalogProduct.productType.equals("giftcard", ignoreCase = true)) {
                // Guests must log in fully before buying a gift card.
                if (userSharedPreferences!!.isGuestUserLogin()) {
                    loginAlert(resources.getText(R.string.login_gift_card_alert))
                    return
                }
                if (userSharedPreferences!!.isUserLogin) {
                    // The chosen gift amount becomes both regular and final price.
                    regularPrice = priceGiftSelected
                    finalPrice = priceGiftSelected
                    val myBagItemDetails = MyBagItemDetails()
                    if (mCatalogProduct.exclusive != null && mCatalogProduct.exclusive == 1 && mCatalogProduct.exclusiveCelebrity != null && mCatalogProduct.exclusiveCelebrity!!.isNotEmpty()) {
                        myBagItemDetails.productCategory = (mCatalogProduct.exclusiveCelebrity)
                    } else {
                        myBagItemDetails.productCategory = (mcategoryid)
                    }
                    if (StringUtils.isNullOrEmpty(bagProductImgUrl)) {
                        try {
                            bagProductImgUrl = parentGalleryImages!![0].image!!
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            bagProductImgUrl = ""
                        }
                    }
                    myBagItemDetails.productBrand = (mCatalogProduct.brand_name)
                    myBagItemDetails.productSKU = (mCatalogProduct.sku)
                    myBagItemDetails.productPrice = (finalPrice)
                    myBagItemDetails.productId = (entityId)
                    myBagItemDetails.productImage = (bagProductImgUrl)
                    myBagItemDetails.productName = (mCatalogProduct.name)
                    myBagItemDetails.regular_price = (regularPrice)
                    myBagItemDetails.discount_percentage = (mCatalogProduct.discountPercentage)
                    myBagItemDetails.productQty = ("1".toInt())
                    myBagItemDetails.productAvailableQty = (mCatalogProduct.qty_available!!.toInt())
                    myBagItemDetails.productAllowedQty = (mCatalogProduct.qty_allowed!!.toInt())
                    myBagItemDetails.country = (userSharedPreferences!!.countryCode())
                    myBagItemDetails.category_name = (mCatalogProduct.category_name)
                    myBagItemDetails.categoryID = (mCatalogProduct.categoryID)
                    myBagItemDetails.brandID = (mCatalogProduct.brandID)
                    // The variant gets "Size_" when the first option's type contains "Size",
                    // otherwise "Color_", e.g. type "Size" and variant "42" give "Size_42".
                    val size = if (TextUtils.isEmpty(mCatalogProduct.item_variant)) {
                        ""
                    } else {
                        if (mCatalogProduct.configurableOption?.get(0)?.type?.contains("Size") == true) {
                            "Size_" + mCatalogProduct.item_variant
                        } else {
                            "Color_" + mCatalogProduct.item_variant
                        }
                    }
                    myBagItemDetails.item_variant = (size)

                    if (pushGender == null)
                        pushGender = userSharedPreferences!!.getKeyGenderKey()

                    myBagItemDetails.store = (Helper.getStoreKey(pushGender))//UPDATE HERE STORE STATUS WHEN LOGIN AS MALE/FEMALE
                    myBagItemDetails.storeID = (getStoreValue())
                    myBagItemDetails.item_index = (positionItem.toString() + "")
                    myBagItemDetails.item_rating = (mCatalogProduct.star)
                    myBagItemDetails.suggested_item = ("No")
                    myBagItemDetails.list_name = (mProduct!!.name)
                    myBagItemDetails.list_id = (mProduct!!.entityId)
                    myBagItemDetails.item_list = ("Product Detail")
                    myBagItemDetails.from_search_plus = (true)
                    myBagItemDetails.track_name = (mCatalogProduct.trackName)
                    myBagItemDetails.track_category = (mCatalogProduct.trackCategory)
                    myBagItemDetails.track_brand = (mCatalogProduct.trackBrand)
                    if (mTvId != null && mTvId!!.isNotEmpty())
                        myBagItemDetails.tv_id = (mTvId)
                    // Subtotal is price × quantity as a float string, e.g. "250" gives "250.0".
                    myBagItemDetails.subtotal = (finalPrice!!.toFloat() * myBagItemDetails.productQty.toFloat()).toString()

                    // A default amount is sent as is, any other as "custom" with the chosen value.
                    val giftcardAmount: String?
                    val customGiftcardAmount: String?
                    if (priceSelectetionType.isEmpty() || !priceSelectetionType.equals("Default", ignoreCase = true)) {
                        giftcardAmount = "custom"
                        customGiftcardAmount = priceGiftSelected
                    } else {
                        giftcardAmount = priceGiftSelected
                        customGiftcardAmount = null
                    }
                    // ISD code and number are joined without a separator.
                    val recipientMobile = selectedIsdCode + etReceipientNumber!!.text
                    // The sender is the first name alone when the last name is empty.
                    val senderName = if (userProfileSharedPreferences!!.lastName!!.isEmpty()) {
                        userProfileSharedPreferences!!.firstName
                    } else {
                        userProfileSharedPreferences!!.firstName + " " + userProfileSharedPreferences!!.lastName
                    }
                    myBagItemDetails.setGiftcardAmount(giftcardAmount)
                    myBagItemDetails.setCustomGiftcardAmount(customGiftcardAmount)
                    myBagItemDetails.setGiftcardSenderName(senderName)
                    myBagItemDetails.setGiftcardSenderEmail(userProfileSharedPreferences!!.emailId)
                    myBagItemDetails.setGiftcardRecipientName(etReceipientName!!.text.toString())
                    myBagItemDetails.setGiftcardRecipientEmail("")
                    myBagItemDetails.setGiftcardRecipientMobile(recipientMobile)
                    myBagItemDetails.setGiftcardMessage(etMessage!!.text.toString())

                    try {
                        val mProductList = ArrayList<MyBagItemDetails>()
                        mProductList.add(myBagItemDetails)
                        // Revenue is formatted in English locale with the country precision
                        // pattern so the analytics value parses regardless of device locale.
                        val revenue = String.format(Locale.ENGLISH, precision!!, priceGiftSelected)
                        val mCheckoutSEG = CheckoutSegment()
                        mCheckoutSEG.affiliation = (mActivity.analyticsHandler.firebaseBTQAnalytics?.getAffiliation()!!)
                        mCheckoutSEG.revenue = (mActivity.analyticsHandler.firebaseBTQAnalytics?.getDouble(revenue)!!)
                        mActivity.tagCheckoutOnTagManager(
                            mProductList,
                            mCheckoutSEG,
                            userSharedPreferences!!.getKeyGenderKey(),
                            userSharedPreferences!!.getKeyGender(),
                            revenue,
                            "yes"
                        )
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    // The gift item goes to payment as JSON, with the category tree only when it
                    // is non-empty.
                    val json = Gson().toJson(myBagItemDetails)
                    val intent = Intent(
                        getActivity(),
                        PaymentActivityNew::class.java
                    )
                    intent.putExtra("giftProductData", json)
                    intent.putExtra("giftProductDesc", mProduct!!.shortDescription)
                    intent.putExtra("isGiftCard", true)
                    mProduct!!.categoryTree?.takeIf { it.isNotEmpty() }
                        ?.apply {
                            intent.putParcelableArrayListExtra(
                                "category_tree",
                                ArrayList(this)
                            )
                        }
                    startActivity(intent)
                } else {
                    loginAlert(resources.getText(R.string.login_gift_card_alert))
                }

            } else if (mCatalogProduct.preOrder != null && mCatalogProduct.preOrder!! > 0) {
                // Pre-orders need a full or guest login; the alert uses a fixed Arabic text in
                // Arabic mode and the resource text otherwise.
                if (!userSharedPreferences!!.isUserLogin && !userSharedPreferences!!.isGuestUserLogin()) {
                    val alertText = resources.getText(R.string.login_preorder_alert).toString()
                    loginAlert(
                        if (userSharedPreferences!!.isArabicMode()) "يرجى تسجيل الدخول لتقديم طلب مسبق." else alertText
                    )
                    return
                }
                val myBagItemDetails = MyBagItemDetails()
                if (mCatalogProduct.exclusive != null && mCatalogProduct.exclusive == 1 && mCatalogProduct.exclusiveCelebrity != null && mCatalogProduct.exclusiveCelebrity!!.isNotEmpty()) {
                    myBagItemDetails.productCategory = (mCatalogProduct.exclusiveCelebrity)
                } else {
                    myBagItemDetails.productCategory = (mcategoryid)
                }
                if (StringUtils.isNullOrEmpty(bagProductImgUrl)) {
                    try {
                        bagProductImgUrl = parentGalleryImages!![0].image!!
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        bagProductImgUrl = ""
                    }
                }
                myBagItemDetails.productBrand = (mCatalogProduct.brand_name)
                myBagItemDetails.productSKU = (mCatalogProduct.sku)
                // Commas are stripped so the prices parse, e.g. "1,250.000" becomes "1250.000".
                if (finalPrice!!.contains(",")) {
                    finalPrice = finalPrice!!.replace(",", "")
                }
                if (regularPrice!!.contains(",")) {
                    regularPrice = regularPrice!!.replace(",", "")
                }
                myBagItemDetails.productPrice = (finalPrice)
                myBagItemDetails.productId = (entityId)
                myBagItemDetails.productImage = (bagProductImgUrl)
                myBagItemDetails.productName = (mCatalogProduct.name)
                myBagItemDetails.regular_price = (regularPrice)
                myBagItemDetails.discount_percentage = (mCatalogProduct.discountPercentage)
                // Uses the quantity picked in the quantity sheet, 1 when empty.
                myBagItemDetails.productQty = (if (selectedQuantity.isNullOrEmpty()) 1 else selectedQuantity!!.toInt())
                myBagItemDetails.productAvailableQty = (mCatalogProduct.qty_available!!.toInt())
                myBagItemDetails.productAllowedQty = (mCatalogProduct.qty_allowed!!.toInt())
                myBagItemDetails.country = (userSharedPreferences!!.countryCode())
                myBagItemDetails.category_name = (mCatalogProduct.category_name)
                myBagItemDetails.categoryID = (mCatalogProduct.categoryID)
                myBagItemDetails.brandID = (mCatalogProduct.brandID)
                val size = if (TextUtils.isEmpty(mCatalogProduct.item_variant)) {
                    ""
                } else {
                    if (mCatalogProduct.configurableOption?.get(0)?.type?.contains("Size") == true) {
                        "Size_" + mCatalogProduct.item_variant
                    } else {
                        "Color_" + mCatalogProduct.item_variant
                    }
                }
                myBagItemDetails.item_variant = (size)

                if (pushGender == null)
                    pushGender = userSharedPreferences!!.getKeyGenderKey()

                myBagItemDetails.store = (Helper.getStoreKey(pushGender))//UPDATE HERE STORE STATUS WHEN LOGIN AS MALE/FEMALE
                myBagItemDetails.storeID = (getStoreValue())
                myBagItemDetails.item_index = (positionItem.toString() + "")
                myBagItemDetails.item_rating = (mCatalogProduct.star)
                myBagItemDetails.suggested_item = ("No")
                myBagItemDetails.list_name = (mProduct!!.name)
                myBagItemDetails.list_id = (mProduct!!.entityId)
                myBagItemDetails.item_list = ("Product Detail")
                myBagItemDetails.from_search_plus = (true)
                myBagItemDetails.track_name = (mCatalogProduct.trackName)
                myBagItemDetails.track_category = (mCatalogProduct.trackCategory)
                myBagItemDetails.track_brand = (mCatalogProduct.trackBrand)
                if (mTvId != null && mTvId!!.isNotEmpty())
                    myBagItemDetails.tv_id = (mTvId)
                myBagItemDetails.subtotal =
                    (finalPrice!!.toFloat() * myBagItemDetails.productQty.toFloat()).toString()
                etReceipientNumber!!.text.toString()

                try {
                    val mProductList = ArrayList<MyBagItemDetails>()
                    mProductList.add(myBagItemDetails)
                    val revenue = String.format(Locale.ENGLISH, precision!!, finalPrice)
                    val mCheckoutSEG = CheckoutSegment()
                    mCheckoutSEG.affiliation = (mActivity.analyticsHandler.firebaseBTQAnalytics?.getAffiliation()!!)
                    mCheckoutSEG.revenue = (mActivity.analyticsHandler.firebaseBTQAnalytics?.getDouble(revenue)!!)
                    if (preOrder == 0) {
                        mActivity.tagCheckoutOnTagManager(
                            mProductList,
                            mCheckoutSEG,
                            userSharedPreferences!!.getKeyGenderKey(),
                            userSharedPreferences!!.getKeyGender(),
                            revenue,
                            ""
                        )
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                // The pre-order model carries SKU, entity id, regular price, quantity and final
                // price to the delivery address screen.
                val model_preorder = ProductsPreorder(
                    mCatalogProduct.sku!!,
                    entityId!!,
                    regularPrice!!,
                    selectedQuantity!!,
                    finalPrice!!
                )

                // Without a total from the quantity sheet, the final price serves as the grand
                // total.
                if (finalPriceWithTax_PreOrder.isNullOrEmpty()) {
                    finalPriceWithTax_PreOrder = finalPrice
                }
                val gson = Gson()
                if (finalPriceWithTax_PreOrder!!.contains(",")) {
                    finalPriceWithTax_PreOrder = finalPriceWithTax_PreOrder!!.replace(",", "")
                }
                val data = gson.toJson(myBagItemDetails)
                val intent = Intent(getActivity(), DeliveryAddressActivity::class.java)
                intent.putExtra("giftProductData", data)
                intent.putExtra("preorder", true)
                intent.putExtra("grandtotal", finalPriceWithTax_PreOrder)
                intent.putExtra("giftProductDesc", mProduct!!.shortDescription)
                intent.putExtra("isGiftCard", false)
                mProduct!!.categoryTree?.takeIf { it.isNotEmpty() }
                    ?.apply {
                        intent.putParcelableArrayListExtra(
                            "category_tree",
                            ArrayList(this)
                        )
                    }
                intent.putExtra("model_preorder", model_preorder)
                startActivity(intent)
            } else {
                // Local-bag branch. Products without options (or simple and bundle types with an
                // empty option list) use their own id, stock and SKU. Configurable products keep
                // the child values set by onSuccessConfigProductData. The quantity comes from the
                // stepper.
                if (checkForConfigProduct()) {
                    if (mProduct!!.configurableOption == null || (mProduct!!.configurableOption!!.size == 0 && (mProduct!!.productType.equals(
                            "simple",
                            ignoreCase = true
                        ) || (mProduct!!.productType.equals("bundle", ignoreCase = true))))
                    ) {
                        entityId = mCatalogProduct.entityId!!
                        Qty_allowed = mCatalogProduct.qty_allowed
                        Qty_avilable = mCatalogProduct.qty_available
                        configSku = mCatalogProduct.sku!!
                    }

                    if (StringUtils.isNullOrEmpty(bagProductImgUrl)) {
                        try {
                            bagProductImgUrl = parentGalleryImages?.firstOrNull()?.image ?: ""
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            bagProductImgUrl = ""
                        }
                    }
                    if (mCatalogProduct.exclusive != null && mCatalogProduct.exclusive == 1
                        && mCatalogProduct.exclusiveCelebrity != null && mCatalogProduct.exclusiveCelebrity!!.isNotEmpty()
                    ) {
                        val size = if (TextUtils.isEmpty(mCatalogProduct.item_variant)) {
                            ""
                        } else {
                            if (mCatalogProduct.configurableOption?.get(0)?.type?.contains("Size") == true) {
                                "Size_" + mCatalogProduct.item_variant
                            } else {
                                "Color_" + mCatalogProduct.item_variant
                            }
                        }

                        // A positive catalog rule on the product replaces the promotion rule id
                        // and names the promotion for the add-to-bag sheet.
                        if (mCatalogProduct.catalogRuleDiscount != null && mCatalogProduct.catalogRuleDiscount!!.ruleId > 0) {
                            ruleIdSelectedPromo = mCatalogProduct.catalogRuleDiscount!!.ruleId
                            promoCategoryName = mCatalogProduct.catalogRuleDiscount!!.name
                        }
                        // Exclusive celebrity products are stored under the celebrity category
                        // with the product SKU; the other branch uses mcategoryid and configSku.
                        myBag!!.addToMyBagSql(
                            getActivity(),
                            entityId,
                            mCatalogProduct.exclusiveCelebrity,
                            mCatalogProduct.category_name,
                            skuSelectedQty.toString(),
                            finalPrice,
                            mCatalogProduct.sku,
                            bagProductImgUrl,
                            mCatalogProduct.name,
                            Qty_avilable,
                            Qty_allowed,
                            mCatalogProduct.brand_name,
                            regularPrice,
                            mCatalogProduct.discountPercentage,
                            mTvId,
                            this,
                            mCatalogProduct.brandID,
                            mCatalogProduct.categoryID,
                            positionItem,
                            getPushGender(),
                            getStoreValue(),
                            mCatalogProduct.productType,
                            mCatalogProduct.bundleProductOptions,
                            size,
                            "No",
                            mCatalogProduct.star,
                            mProduct!!.name,
                            mProduct!!.entityId,
                            "Product Detail",
                            true,
                            mCatalogProduct.trackName,
                            mCatalogProduct.trackCategory,
                            mCatalogProduct.trackBrand,
                            ruleIdSelectedPromo,
                            isComapignProduct!!,
                            recommender,
                            mCatalogProduct.categoryTree,
                            mcelebname
                        )
                        bagProductImgUrl = ""
                    } else {
                        val size = if (TextUtils.isEmpty(mCatalogProduct.item_variant)) {
                            ""
                        } else {
                            if (mCatalogProduct.configurableOption?.get(0)?.type?.contains("Size") == true) {
                                "Size_" + mCatalogProduct.item_variant
                            } else {
                                "Color_" + mCatalogProduct.item_variant
                            }
                        }

                        if (mCatalogProduct.catalogRuleDiscount != null && mCatalogProduct.catalogRuleDiscount!!.ruleId > 0) {
                            ruleIdSelectedPromo = mCatalogProduct.catalogRuleDiscount!!.ruleId
                            promoCategoryName = mCatalogProduct.catalogRuleDiscount!!.name
                        }
                        myBag!!.addToMyBagSql(
                            getActivity(),
                            entityId,
                            mcategoryid,
                            mCatalogProduct.category_name,
                            skuSelectedQty.toString(),
                            finalPrice,
                            configSku,
                            bagProductImgUrl,
                            mCatalogProduct.name,
                            Qty_avilable,
                            Qty_allowed,
                            mCatalogProduct.brand_name,
                            regularPrice,
                            mCatalogProduct.discountPercentage,
                            mTvId,
                            this,
                            mCatalogProduct.brandID,
                            mCatalogProduct.categoryID,
                            positionItem,
                            getPushGender(),
                            getStoreValue(),
                            mCatalogProduct.productType,
                            mCatalogProduct.bundleProductOptions,
                            size,
                            "No",
                            mCatalogProduct.star,
                            mProduct!!.name,
                            mProduct!!.entityId,
                            "Product Detail",
                            true,
                            mCatalogProduct.trackName,
                            mCatalogProduct.trackCategory,
                            mCatalogProduct.trackBrand,
                            ruleIdSelectedPromo,
                            isComapignProduct!!,
                            recommender,
                            mCatalogProduct.categoryTree,
                            mcelebname

                        )
                        bagProductImgUrl = ""
                    }
                } else {
                    val smallDesc = String.format(
                        resources.getString(R.string.add_to_cart_config_product),
                        mProduct!!.configurableOption?.get(configIndexToSelect)?.type?.lowercase(
                            Locale.getDefault()
                        )
                    )
                    Toast.makeText(mContext, smallDesc, Toast.LENGTH_LONG).show()
                    return
                }
            }
        } catch (resEx: Resources.NotFoundException) {
            resEx.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Handles MyBag's add result. On success a 422 status only toasts; otherwise the add-to-bag
     * sheet opens, the badges update, the stepper resets and the cart is kept. On failure, status
     * 2003 or a cart without data toasts the message, and anything else shows a server error.
     * Unless the 422 path returned early, it then posts RefreshMyBag and clears the promotion
     * rule.
     */
    override fun itemAddedToCartPlus(
        isAdded: Boolean?,
        message: String?,
        cartPlusModel: CartPlusModel?
    ) {
        try {
            mActivity.stopLoading()

            if (isAdded == true) {

                //region Item Added
                if (cartPlusModel?.status?.httpStatusCode == 422) {
                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show()
                    return
                }

                // Finds the currently shown image page by its "currentView" + index tag.
                prod_view = product_images_viewer!!.findViewWithTag("currentView" + product_images_viewer!!.currentItem)

                AddtoBagPopUp(prod_view, cartPlusModel, ruleIdSelectedPromo, true)
                val cartPlusModelItemCount = if (cartPlusModel?.data != null) cartPlusModel.data!!.itemsCount!! else 0

                updateAndButtonCartPlus(cartPlusModel)
                bradcastBadgeCount(cartPlusModelItemCount)
                resetStepperQty()
                this.cartPlusModel = cartPlusModel
                //endregion
            } else {
                var isToastShown = false
                if (cartPlusModel != null && cartPlusModel.status!!.httpStatusCode == 2003) {
                    showToast(message)
                    isToastShown = true
                }

                if (!isToastShown) {
                    if (cartPlusModel != null && cartPlusModel.data == null) {
                        showToast(message)
                    } else {
                        showServerError(message)
                    }
                }

            }
            val eventData = RefreshMyBag()
            eventData.isToRefreshMyBag = true
            EventBus.getDefault().post(eventData)
            ruleIdSelectedPromo = 0
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Buy tap on a recommendation. A non-saleable item opens the notify dialog, mixing the item's
     * id, SKU, name and slug with the host product's other fields. A saleable item is added
     * through addProductUpSellToBag.
     */
    override fun onAddToBagClick(index: Int, imgProductImage: ImageView, recommender: String) {
        try {
            val productsList = recommenderMap!![recommender]!!
            val isSaleable = productsList[index].isSaleable
            if (isSaleable.equals("0", ignoreCase = true)) {
                //Outofstock
                if (productsList[index].entityId != null) {
                    val entityid = productsList[index].entityId
                    if (entityid != null && entityid.isNotEmpty()) {
                        var prodCategory = "-"
                        var prodCategoryName1 = "-"
                        var prodCategoryName2 = "-"
                        val listCatTree: List<CategoryTree>? = mProduct!!.categoryTree
                        if (listCatTree != null && mProduct!!.categoryTree?.size!! > 0) {
                            try {
                                prodCategory = mProduct!!.categoryTree?.get(0)?.category ?: "-"
                                prodCategoryName1 = mProduct!!.categoryTree?.get(1)?.category ?: "-"
                                prodCategoryName2 = mProduct!!.categoryTree?.get(2)?.category ?: "-"
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        val currentCategory = "Product Detail [$trackCategoryName]"
                        mActivity.notifymeDialog(
                            productsList[index].entityId,
                            "0",
                            productsList[index].sku,
                            productsList[index].name,
                            mProduct!!.name,
                            mProduct!!.entityId,
                            mProduct!!.imageUrl,
                            productsList[index].slug,
                            mProduct!!.brand_name,
                            mProduct!!.regularPrice,
                            mProduct!!.discountPercentage,
                            mProduct!!.finalPrice,
                            prodCategory, prodCategoryName1, prodCategoryName2,
                            currentCategory, "Detail", "", mProduct?.url
                        )
                    }
                }
            } else {
                addProductUpSellToBag(productsList[index], imgProductImage, index, recommender)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    override fun onAddToWishListClick(index: Int, recommender: String) {
        addProductIntoWishList(index, recommender)
    }

    override fun onRemoveFromWishListClick(index: Int, recommended: String) {
        removeItemFromWishList(index, recommended)
    }

    /**
     * Removes a recommended item from the wish list by its local wish-list item id; itemDeleted
     * handles the result.
     */
    private fun removeItemFromWishList(index: Int, recommender: String) {
        try {
            mActivity.startLoadingBlockUI()
            val productsList = recommenderMap!![recommender]
            val myBag = MyBag()
            myBag.deleteFromWishList(
                activity!!, userProfileSharedPreferences!!.userId, getLanguage(),
                myBag.getWishListItemId(activity!!, productsList!![index].entityId), mActivity.mCountryCode, index, this
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Without a token the user sees a toast and the login screen. Otherwise the item is added with
     * its exclusive celebrity as category, or "0", under list "You May Also Like".
     */
    private fun addProductIntoWishList(index: Int, recommender: String) {
        try {
            if (TextUtils.isEmpty(userSharedPreferences!!.token)) {
                Toast.makeText(activity, rs(R.string.wishlistLogin), Toast.LENGTH_LONG).show()
                val intent = Intent(activity, TabActivityLoginSignup::class.java)
                intent.putExtra("source", "wishlist")
                startActivity(intent)
            } else {
                val productsList = recommenderMap!![recommender]!!
                val addWishListRequest: AddWishListRequest
                if (productsList[index].exclusive != null && productsList[index].exclusive != "0" && productsList[index].exclusiveCelebrity != null && productsList[index].exclusiveCelebrity?.isEmpty() != true) {
                    addWishListRequest = AddWishListRequest(productsList[index].exclusiveCelebrity, getLanguage(), productsList[index].entityId ?: "", "1")
                } else {
                    addWishListRequest = AddWishListRequest("0", getLanguage(), productsList[index].entityId ?: "", "1")
                }

                addToWishList(mContext, addWishListRequest, productsList[index], index, mProduct!!.name, mProduct!!.entityId, "You May Also Like", null, recommender, null)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * After a delete, the loader stops, the count refreshes, the heart returns to unselected and a
     * sticky refresh is posted for the wish-list screen.
     */
    override fun itemDeleted(success: Boolean?, message: String?, items: List<BrandProduct>?, index: Int) {
        try {

            mActivity.stopLoading()
            mActivity.updatewishlistCount()
            heartImage!!.setBackgroundResource(R.drawable.heart_icon_unselected)
            heartImageAnimation!!.visibility = View.GONE

            // Tell the wish list screen to refresh its data
            try {
                val data = RefreshWishListScreen()
                data.isToRefreshWishListScreen = true
                EventBus.getDefault().postSticky(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun itemAdded(success: Boolean?, message: String?, items: List<WishItemsDetails>?) {
        try {
            mActivity.stopLoading()
            mActivity.updatewishlistCount()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Legacy pager callback: resets every dot, highlights the one at the given position and
     * records it as the selected page.
     */
    override fun onPageScrolled(position: Int, v: Float, i1: Int) {
        try {
            for (i in 0 until mDotsCount) {
                mActivity.cyvobexImageLoader.loadSkipMemoryCacheDrawable(dots[i], activity, "picasso", R.drawable.ic_un_select_dot_pdp)
            }

            mActivity.cyvobexImageLoader.loadSkipMemoryCacheDrawable(dots[position], activity, "picasso", R.drawable.ic_selected_indicator_pdp)

            selectedImgIndex = position
        } catch (ex: Resources.NotFoundException) {
            ex.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds a share link for the product with its first gallery image and an event map. The map
     * holds store, page, product, customer email, language, country, currency (default "KWD") and
     * prices, with the department and category fields left "". The library then creates the
     * sharing link.
     */
    private fun shareThroughOption() {
        val discount_percentage: String
        try {
            val dynamicLinkCreation = DynamicLinkCreation(
                mActivity,
                "product_id",
                mProductId!!,
                if (mProduct!!.galleryImages != null && (mProduct?.galleryImages?.size ?: 0) > 0 && mProduct?.galleryImages?.get(
                        0
                    )?.image != null
                ) {
                    mProduct?.galleryImages?.get(0)?.image!!
                } else {
                    ""
                },
                null, mProduct, celeb_id_pass_product_info
            )
            val customEvents: MutableMap<String, String> = LinkedHashMap()
            customEvents["content_type"] = "product"
            customEvents["item_id"] = mProductId!!
            customEvents.put("store_id", AdjustHelper.getStoreValue(userSharedPreferences!!,getStoreValue())!!)
            customEvents.put("store", AdjustHelper.getStoreGender(userSharedPreferences!!, pushGender))
            customEvents["page_name"] = "Product Detail [" + trackCategoryName + "]"
            customEvents["page_type"] = "Detail"
            customEvents.put("department", "");
            customEvents.put("category_one", "");
            customEvents.put("category_two", "")
            customEvents.put("category_three", "")
            customEvents.put("product_name", mProduct?.name ?: "")
            customEvents.put("sku", mProduct?.sku ?: "")
            customEvents.put("product_id", mProduct?.entityId ?: "")
            customEvents.put("brand", mProduct?.brand_name ?: "")
            customEvents.put("customer_id", userProfileSharedPreferences?.emailId?:"")
            customEvents.put("language", if (userSharedPreferences != null && userSharedPreferences!!.isArabicMode) "ar" else "en")
            customEvents.put("country", AdjustHelper.getCountryNameFromPreferences(userSharedPreferences))
            customEvents.put("currency", userSharedPreferences?.currencyCode() ?: "KWD")
            val storeGender: String = AdjustHelper.getStoreGender(userSharedPreferences!!, pushGender)
            customEvents.put("gender", storeGender)
            customEvents.put("price", mProduct?.regularPrice ?: "")
            customEvents.put("discounted_price", mProduct?.finalPrice ?: "")
            discount_percentage = mProduct?.discountPercentage ?: ""
            customEvents.put("discount_percentage", discount_percentage)
            dynamicLinkCreation.createBranchIOLinkForSharing(getPushGender(), getStoreValue(), customEvents)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resets start_time and requests the deep link with an empty callback. onMessageEvent for
     * DeepLink is what sends the product-view analytics with this time.
     */
    internal fun createDeepLink() {
        try {
            val dynamicLinkCreation = DynamicLinkCreation(
                mActivity, "product_id", mProductId!!,
                if (mProduct!!.galleryImages != null && (mProduct?.galleryImages?.size ?: 0) > 0 && mProduct?.galleryImages?.get(
                        0
                    )?.image != null
                ) {
                    mProduct?.galleryImages?.get(0)?.image!!
                } else {
                    ""
                },
                null, mProduct, celeb_id_pass_product_info
            )
            start_time = System.currentTimeMillis()
            dynamicLinkCreation.createDeepLink(getPushGender(), "LINK_TEMPLATE_ID", { })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the code from preferences when the stored one is empty, e.g. Arabic with no country
     * gives "kw_ar".
     */
    private fun getLanguage(): String {
        if (countyLanguageCode.isNullOrEmpty()) {
            val countryCode = userSharedPreferences?.countryCode()?.lowercase() ?: "kw"
            return if (userSharedPreferences?.isArabicMode == true) "${countryCode}_ar" else "${countryCode}_en"
        }
        return countyLanguageCode ?: userSharedPreferences?.countryCode()?.lowercase()?: "kw_en"
    }

    private fun getCartItems() {
    }

    /**
     * The cart result arrives in onfetchCartPlusItemsSuccess or onfetchCartPlusItemsFailed.
     */
    fun refreshCartList() {
        try {
            presenter!!.fetchCartPlusItems(userSharedPreferences)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Adjusts the price row's top margin and, when the chart loaded successfully, shows the
     * size-guide row with the label for the current language. A tap opens the guide with the chart
     * JSON captured at this moment; the second listener replaces the first.
     */
    fun showSizeChartbutton() {
        try {
            val sizeChartMargin = resources.getDimensionPixelSize(R.dimen._minus15sdp)
            val marginDp: Float = Helper.dpFromPx(mContext, sizeChartMargin.toFloat())
            val priceLayoutParams = rlPrice!!.layoutParams as ViewGroup.MarginLayoutParams
            priceLayoutParams.topMargin = marginDp.toInt()
            if (sizeChartResponse != null && sizeChartResponse?.status?.success == true) {
                val sizeChartLayout = root!!.findViewById<RelativeLayout>(R.id.size_chart_layout)
                sizeChartLayout!!.visibility = View.VISIBLE
                val tv_size_chart = root!!.findViewById<TextView>(R.id.tv_size_chart)
                if (userSharedPreferences!!.isArabicMode) {
                    if (!TextUtils.isEmpty(sizeChartResponse?.data?.sizeGuideLabelAr)) {
                        tv_size_chart!!.text = sizeChartResponse?.data?.sizeGuideLabelAr
                    }
                } else {
                    if (!TextUtils.isEmpty(sizeChartResponse?.data?.sizeGuideLabelEn)) {
                        tv_size_chart!!.text = sizeChartResponse?.data?.sizeGuideLabelEn
                    }
                }
                tv_size_chart!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                val divSizeChart = root!!.findViewById<View>(R.id.div_size_chart)
                divSizeChart!!.visibility = View.GONE
                sizeChartLayout!!.setOnClickListener(this)
                val sizeGuideData = Gson().toJson(sizeChartResponse)
                sizeChartLayout!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent = Intent(activity, SizeGuideActivity::class.java)
                        intent.putExtra("sizeGuideData", sizeGuideData)
                        startActivity(intent)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Remembers the index of the first configurable option that has no selection yet.
    private fun checkForConfigProduct(): Boolean {
        // A product without options passes at once. Otherwise the first option still at index −1
        // is recorded in configIndexToSelect.
        var isOk = true
        try {
            if ( mProduct?.configurableOption== null) {
                return true
            }
            for (i in mProduct?.configurableOption!!.indices) {
                if (mProduct?.configurableOption?.get(i)!!.index == -1) {
                    isOk = true
                    configIndexToSelect = i
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isOk
    }


    /**
     * Shows the add-to-bag bottom sheet. The promotion type comes from the cart and the rule id.
     * DEFAULT passes only the cart, checkout flag and entity id; other types also pass the rule's
     * add-more items and the promotion category name.
     */
    fun AddtoBagPopUp(
        rootView: View?,
        cartPlusModel: CartPlusModel?,
        data: Int,
        checkout_btn: Boolean
    ) {
        try {
            val promotionType: AddToBagPopupType =
                CartPlusHelper.getAddToBagPromotionType(cartPlusModel!!, data)
            var addMoreItems: AddMoreItems? = null
            if (cartPlusModel.data != null) {
                if (cartPlusModel.data!!.itemCollection != null) {
                    try {
                        val promotionDataFromRuleId =
                            CartPlusHelper.getPromotionDataFromRuleId(
                                cartPlusModel.data!!.itemCollection!!,
                                data
                            )
                        val discountDataModel = promotionDataFromRuleId!!.discount
                        addMoreItems = promotionDataFromRuleId.addMoreItems
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            if (promotionType.name == "DEFAULT") {
                val addToBagBottomSheet = AddToBagBottomSheet(mActivity.cyvobexImageLoader)
                val bundle = Bundle()
                bundle.putParcelable("data", cartPlusModel)
                bundle.putBoolean("checkout_btn", checkout_btn)
                bundle.putString("item_entity_id", entityId)
                addToBagBottomSheet.arguments = bundle
                addToBagBottomSheet.show(childFragmentManager, "AddToBagBottomSheet")
            } else {
                val addToBagBottomSheet = AddToBagBottomSheet(mActivity.cyvobexImageLoader)
                val bundle = Bundle()
                bundle.putParcelable("data", cartPlusModel)
                bundle.putParcelable("add_more_items", addMoreItems)
                bundle.putBoolean("checkout_btn", checkout_btn)
                bundle.putString("promotion_category_name", promoCategoryName)
                bundle.putString("item_entity_id", entityId)

                addToBagBottomSheet.arguments = bundle
                addToBagBottomSheet.show(childFragmentManager, "AddToBagBottomSheet")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * In this method change the state of add to bag button.
     *
     * @param cartPlusModel Cart contents.
     */
    private fun updateAndButtonCartPlus(cartPlusModel: CartPlusModel?) {
        // After an add, updates the bag badge and looks for the selected id among every cart item.
        // Products without options match on their own id. A match sets the buy label and
        // mProductAddedToCart. Without a match the label follows the rules: notify-me or select
        // for unchosen options, notify-me when not saleable, buy for gift cards, otherwise
        // preorder_now or buy.
        try {
            if (cartPlusModel != null && cartPlusModel.data!!.itemCollection != null) {
                if (mProduct != null) {
                    if (mActivity is PromotionOfferActivity) {
                        mActivity.setMyBagbadgecount(
                            cartPlusModel.data!!.itemsCount.toString()
                        )
                    } else if (mActivity is WishListActivity) {
                        mActivity.setMyBagbadgecount(
                            cartPlusModel.data!!.itemsCount.toString()
                        )
                    } else {
                        mActivity.setMyBagbadgecount(cartPlusModel.data!!.itemsCount.toString())
                    }

                    var id: String? = entityId
                    if (mProduct!!.configurableOption == null) {
                        id = mProduct!!.entityId
                    }


                    for (itemCollection: ItemCollection in cartPlusModel.data!!.itemCollection!!) {
                        for (multipleProdIds: Item in itemCollection.items!!) {
                            if (("" + multipleProdIds.product_id) == id) {
                                tvAddToBag!!.text = resources.getString(R.string.buy)
                                tvAddToBag!!.setTextColor(Color.WHITE)
                                mProductAddedToCart = true
                                // The break leaves only the inner loop; later collections are
                                // still scanned, which cannot undo a match.
                                break
                            }
                        }
                    }

                    if (mProduct!!.configurableOption != null) {
                        if (!mProductAddedToCart && !checkForConfigProduct()) {
                            if (mProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                                tvAddToBag!!.text =
                                    resources.getString(R.string.notify_me_camel_case)
                            } else {
                                tvAddToBag!!.text = resources.getString(R.string.config_select)
                                tvAddToBag!!.setTextColor(Color.WHITE)
                            }
                            return
                        }
                    }

                    if (!mProductAddedToCart) {
                        if (mProduct != null) {
                            if (mProduct!!.isSaleable.equals("0", ignoreCase = true)) {
                                tvAddToBag!!.text =
                                    resources.getString(R.string.notify_me_camel_case)
                                return
                            }
                        }
                        if (mProduct != null) {
                            if (mProduct!!.productType != null) {
                                if (mProduct!!.productType.equals("giftcard", true)) {
                                    tvAddToBag!!.text = resources.getString(R.string.buy)
                                    tvAddToBag!!.setTextColor(Color.WHITE)
                                    return
                                }
                            }
                        }

                        if (preOrder != null) {
                            if (preOrder!! > 0) tvAddToBag!!.text =
                                resources.getString(R.string.preorder_now) else tvAddToBag!!.text =
                                resources.getString(R.string.buy)


                        } else {
                            tvAddToBag!!.text = resources.getString(R.string.buy)
                        }

                        tvAddToBag!!.setTextColor(Color.WHITE)

                    }
                } else {
                    updateBadgeCount("")
                }
            } else {
                updateBadgeCount("")
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Forwards the cart count to the host activity's badge.
     */
    fun bradcastBadgeCount(itemsCount: Int) {
        try {
            mActivity.updateBadgeCount(itemsCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a tapped recommendation. The rule id comes from the item's catalog discount, else 0.
     * Promotion, bag and wish-list hosts get a new FragmentProductDetails with the item as
     * arguments through addPDP. Other hosts use loadProductDetailScreen, and productSellClicked
     * makes the next scroll event ignored.
     */
    override fun productname(actionType: Int, recommender: String) {
        try {
            // The saved visibility data is a list of RecommendVisibilityResponse objects.
            val collectionType: Type = RecommendVisibilityTypeToken().type
            val json: String? = userSharedPreferences!!.recommendedVisibilityData
            val gson = Gson()
            var elements: List<RecommendVisibilityResponse> = gson.fromJson(json, collectionType)
            val getRuleId = recommenderMap!![recommender]?.get(actionType)?.catalogRuleDiscount
            val ruleId: Int =
                if (recommenderMap!![recommender]!![actionType].catalogRuleDiscount != null) getRuleId!!.ruleId!! else 0
            if (mActivity is PromotionOfferActivity) {
                var product: BrandProduct? = recommenderMap!![recommender]?.get(actionType)
                mActivity.tagProductOnClick(
                    product,
                    "Search Product List",
                    actionType,
                    "Search Product List",
                    pushGender,
                    storeValue
                )

                val productDetail: Fragment = FragmentProductDetails()
                val arguments = Bundle()
                // The item's exclusive celebrity is passed as category_id, and the recommender
                // name travels with it.
                arguments.putString("product_id", product!!.entityId)
                arguments.putParcelable("product_obj", product)
                arguments.putInt("item_position", actionType)
                arguments.putString("ProductaddNo", product.ad_number)
                arguments.putString("list_owner", "Search Product List")
                arguments.putString("list_name", "Product Detail")
                arguments.putString("list_id", "na")
                arguments.putString("PageType", "Search Product List")
                arguments.putInt("promotionRuleId", ruleId)
                arguments.putInt(
                    "related_products_count",
                    if ((product.relatedProducts == null
                                || product.relatedProducts!!.isEmpty())
                    ) 0 else product.relatedProducts!!.size
                )
                arguments.putString("category_id", product.exclusiveCelebrity)
                arguments.putString("recommender", recommender)
                productDetail.arguments = arguments
                (mActivity as PromotionOfferActivity).addPDP(productDetail)

            } else if (mActivity is MyBagNewActivity) {
                var product: BrandProduct? = recommenderMap!![recommender]?.get(actionType)
                mActivity.tagProductOnClick(
                    product,
                    "Search Product List",
                    actionType,
                    "Search Product List",
                    pushGender,
                    storeValue
                )
                val productDetail: Fragment = FragmentProductDetails()
                val arguments = Bundle()
                arguments.putString("product_id", product!!.entityId)
                arguments.putParcelable("product_obj", product)
                arguments.putInt("item_position", actionType)
                arguments.putString("ProductaddNo", product.ad_number)
                arguments.putString("list_owner", "Search Product List")
                arguments.putString("list_name", "Product Detail")
                arguments.putString("list_id", "na")
                arguments.putString("PageType", "Search Product List")
                arguments.putInt("promotionRuleId", ruleId)
                arguments.putInt(
                    "related_products_count",
                    if ((product.relatedProducts == null
                                || product.relatedProducts!!.isEmpty())
                    ) 0 else product.relatedProducts!!.size
                )
                arguments.putString("category_id", product.exclusiveCelebrity)
                arguments.putString("recommender", recommender)
                productDetail.arguments = arguments
                (mActivity as MyBagNewActivity).addPDP(productDetail)

            } else if (mActivity is WishListActivity) {
                var product: BrandProduct? = recommenderMap!![recommender]?.get(actionType)
                mActivity.tagProductOnClick(
                    product,
                    "Search Product List",
                    actionType,
                    "Search Product List",
                    pushGender,
                    storeValue
                )
                val productDetail: Fragment = FragmentProductDetails()
                val arguments = Bundle()
                arguments.putString("product_id", product!!.entityId)
                arguments.putParcelable("product_obj", product)
                arguments.putInt("item_position", actionType)
                arguments.putString("ProductaddNo", product.ad_number)
                arguments.putString("list_owner", "Search Product List")
                arguments.putString("list_name", "Product Detail")
                arguments.putString("list_id", "na")
                arguments.putString("PageType", "Search Product List")
                arguments.putInt("promotionRuleId", ruleId)
                arguments.putInt(
                    "related_products_count",
                    if ((product.relatedProducts == null
                                || product.relatedProducts!!.isEmpty())
                    ) 0 else product.relatedProducts!!.size
                )
                arguments.putString("category_id", product.exclusiveCelebrity)
                arguments.putString("recommender", recommender)
                productDetail.arguments = arguments
                (mActivity as WishListActivity).addPDP(productDetail)
            } else {
                productSellClicked = true
                showToolbar = false
                mActivity.loadProductDetailScreen(
                    recommenderMap!![recommender]!![actionType],
                    actionType,
                    null,
                    null,
                    "Product Detail",
                    "Product Detail",
                    pushGender,
                    storeValue,
                    "Product Detail",
                    "na",
                    ruleId,
                    celeb_id_pass_product_info,
                    recommender
                )

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Finds the views, creates both preference objects and parses the current country. It sets the
     * window's layout direction by language and marks required hints with a red asterisk. It
     * builds the phone and name watchers and the message counter, and installs the scroll listener
     * that consumes productSellClicked.
     */
    fun initResources(group: ViewGroup?) {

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

            val userCountry = userSharedPreferences!!.currentCountryInfo
            if (!TextUtils.isEmpty(userCountry)) {
                country = Gson().fromJson(
                    userCountry, Country::class.java
                )
            }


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
                        // A leading zero is not allowed: typing "0" first clears the field.
                        if (s.toString().startsWith("0")) {
                            etReceipientNumber?.setText("")
                        }
                    }

                    override fun afterTextChanged(s: Editable) {
                        if (appIsInBackground) {
                            return
                        }
                        val country1 = country
                        val phone = etReceipientNumber?.getText().toString().trim { it <= ' ' }
                        // An empty validation error gives the normal border, anything else the red
                        // one.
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
                        // Any text gives the white border; clearing the field turns it red.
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
            etReceipientName?.addTextChangedListener(textWatcherName)
            etReceipientNumber?.addTextChangedListener(textWatcherNumber)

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

                    // Counter shows "typed/limit", e.g. 12 characters with limit 150 gives
                    // "12/150"; the counter is hidden once text exists.
                    if (maxLength == null) {
                        maxLength = 1
                    }
                    tvComplusory2?.setText(
                        editable.length.toString() + "/" + maxLength.toString()
                    )
                    if (!TextUtils.isEmpty(text)) {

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
     * Applies the shared fonts to the fixed labels; a missing view stops the remaining
     * assignments.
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
     * A refresh event reloads the product through getProductData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pdp: RefreshPDP?) {
        try {
            if (pdp != null && pdp.isToRefreshPDP) {
                getProductData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Sends the product-view analytics with the link only when the event carries an updated URL;
     * otherwise tagProductDetails takes its no-link branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(link: MesssageEvent.DeepLink?) {
        try {
            val url: String? =
                if (link?.isURLUpdate == true) link.value
                else null
            tagProductDetails(getPushGender(), getStoreValue(), positionItem, this.recommender, url, start_time)
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lets other components show or hide the blocking loader; a null event hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loader: MesssageEvent.PDPLoader?) {
        try {
            if(loader!=null && loader.isShowHideLoader)
                mActivity.startLoadingBlockUI()
            else mActivity.stopLoading()
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Attribute and quantity events reset the notify and added flags, then act as a buy tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: MesssageEvent.SendAttributeData?) {
        try {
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
            isNotifyMe = false
            mProductAddedToCart = false
            addToBagNow()
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets only text and colour; the icon argument is not applied. Color.WHITE is −1 as an int, so
     * callers passing −1 get white text.
     */
    private fun setAddToBagIcon(text: Int, color: Int, icon: Int) {
        tvAddToBag!!.text = resources.getString(text)
        this.tvAddToBag!!.setTextColor(color)
    }

    override fun onStop() {
        super.onStop()
        mPlayer?.pause()
    }

    /**
     * Unregisters from events, releases the shared player and silences the watchers.
     */
    override fun onDestroy() {
        unregisteredBus(this)
        try {
            mPlayer!!.release()
            appIsInBackground = true
            (activity as HomeActivity).toolbar
        } catch (e: Exception) {
            e.printStackTrace()

        }
        super.onDestroy()
    }

    /**
     * After the token check, requests recommended products for this item with entity id, country,
     * language and SKU; the result goes to FragmentProductDetailsRecommendCallback. If setting up
     * the call fails, the placeholder is hidden and the upsell list is drawn under the "you may
     * like" title, after clearing old sections.
     */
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
                    // The result is handled later by FragmentProductDetailsRecommendCallback, which gets a
                    // reference to this fragment.
                    call.enqueue(FragmentProductDetailsRecommendCallback(details))

                } catch (e: Exception) {
                    e.printStackTrace()
                    if (mRoot != null) {
                        mRoot!!.findViewById<View>(R.id.placeholder_recommend_products)!!.visibility =
                            View.GONE
                    }
                    // attach UpSell Product
                    try {
                        val linear = root!!.findViewById<View>(R.id.linear_layout_recommender)
                                as LinearLayout
                        val childCount = linear.childCount
                        if (childCount > 1) linear.removeViews(1, childCount - 1)
                        if (recommenderMap == null) recommenderMap = HashMap()
                        if (upSellProducts != null) {
                            if (upSellProducts!!.size > 0) {
                                recommenderMap!![getString(R.string.you_may_like)] = upSellProducts!!
                                drawRecommendedUI(
                                    getString(R.string.you_may_like),
                                    upSellProducts,
                                    getString(R.string.you_may_like)
                                )
                            }
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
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

    /**
     * Hides the recommendation placeholder when no upsell section will be loaded.
     */
    private fun hideUpSellView() {
        try {
            if (mRoot != null) {
                mRoot!!.findViewById<View>(R.id.placeholder_recommend_products)!!.visibility =
                    View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }


    /**
     * Shows the guest login alert with the given message; its OK button is handled by
     * LoginAlertClickListener.
     */
    private fun loginAlert(message: CharSequence?) {
        try {
            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custome_alert_guest)
            mActivity.postScreenNameToAnalytics("My Account")
            val titleView = dialog.findViewById<View>(R.id.title) as TextView
            titleView.text = message
            val myCustomFont = Helper.getSharedHelper().lightFont
            titleView.typeface = myCustomFont
            val okButton = dialog.findViewById<View>(R.id.btn_ok) as Button
            okButton.setOnClickListener(
                LoginAlertClickListener(
                    dialog,
                    this
                )
            )
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Both branches append a red "*" after the hint, e.g. "Name" becomes "Name*" with only index 4
     * coloured.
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
     * Puts "*" before the hint; the span covers 0 to 0, so nothing is coloured.
     */
    fun setMandatoryHintDataNoColor(
        hintData: String,
        pos: String
    ): SpannableStringBuilder {
        val text = StringBuilder()
        val asterisk = "*"
        val string = SpannableStringBuilder()
        if (pos.equals("ar", ignoreCase = true)) {
            string.append(text.append(asterisk).toString())
            string.append(hintData)
        } else {
            string.append(text.append(asterisk).toString())
            string.append(hintData)
        }
        string.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.colorRed)), 0, 0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return string
    }

    /**
     * Splits text into maximal runs of digits, lower-case or upper-case letters, in order, e.g.
     * "12.5KWd" gives "12", "5", "KW", "d".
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

    /**
     * Saves the item position on the application and closes the keyboard before the base back
     * handling.
     */
    override fun onBackPressed(): Boolean {
        CyvobexApplication.application!!.wishlistPosition = positionItem
        HideKeyboard()
        return super.onBackPressed()
    }


    /**
     * Hides the keyboard only when the activity has a focused view.
     */
    fun HideKeyboard() {
        try {
            if (mActivity != null && mActivity.currentFocus != null) {
                val inputManager = mActivity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(
                    mActivity.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Quantity sheet result. It stores the quantity, adjusts the price margin and sets the buy
     * label and the quantity label. When both prices arrive it shows the total with tax, plus the
     * struck price and discount unless the discount is "0" or "". Errors in the price part are
     * ignored.
     */
    override fun quantityCallBackPDP(
        selectedQuantity: String,
        listStr: List<String>?,
        position: Int,
        strkprice: String,
        finalPriceTax: String,
        resQuantityPDP: ResQuantityPDP
    ) {
        try {
            this.selectedQuantity = selectedQuantity
            val dpValue = resources.getDimensionPixelSize(R.dimen._15sdp)
            val vd: Float = Helper.dpFromPx(mContext, dpValue.toFloat())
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
            return
        }
        //Set Price in text view

        try {
            val strkpriceStr = strkprice.toString()
            finalPriceWithTax_PreOrder = finalPriceTax.toString()
            val hasBothPrices =
                !StringUtils.isNullOrEmpty(strkpriceStr) && !StringUtils.isNullOrEmpty(
                    finalPriceWithTax_PreOrder
                )
            if (hasBothPrices) {
                productPrice!!.text = finalPriceWithTax_PreOrder + " " +
                        mProduct!!.currencycode

                discountPercentage = this.discountPercentage
                if (discountPercentage != null && (this.discountPercentage == "0" || this.discountPercentage=="")) {
                    productstrikePrice?.visibility = View.GONE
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

    /**
     * First-level option chosen. The indices are stored and the controller redrawn. An option with
     * a single child fetches that child directly; otherwise, with the second index at 0,
     * callConfigurableAPI fetches the first attribute's child.
     */
    override fun selectionAttribute(
        option: ConfigurableOption?,
        items: MutableList<ConfigurableOption>?,
        firstIndex: Int,
        secondIndex: Int,
        thirdIndex: Int
    ) {
        if (option?.attributeId != null) {
            try {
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
                    if (option.singleChildInfo?.qty.equals("0")) {
                        tvAddToBag!!.text = resources.getString(R.string.notify_me_camel_case)
                    }
                    mActivity.startLoadingBlockUI()
                    mProductAddedToCart = false
                    if (mProduct!!.configurableOption2 != null) {
                        val firstLevelOption = mProduct!!.configurableOption2!![firstIndex]
                    }
                    childProductId = if (option.singleChildInfo != null) {
                        option.singleChildInfo?.childProductId
                    } else {
                        null
                    }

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

    /**
     * A colour swatch names a different product, so the id is replaced and the whole product
     * reloaded.
     */
    override fun selectionColorAttribute(
        product: RelatedProduct?, items: MutableList<ConfigurableOption>?,
        firstLevelIndex: Int, secondLevlIndex: Int, colorLevelIndex: Int
    ) {
        try {
            product?.relatedProductId?.let {
                this.firstLevelIndex = firstLevelIndex
                this.secondLevlIndex = secondLevlIndex
                this.colorLevelIndex = colorLevelIndex
                mActivity.startLoadingBlockUI()
                mProductId = it
                multiSelectionController!!.setSelectedProductID(mProductId!!)
                getProductData()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Second-level option chosen. The indices are stored and the controller redrawn (retried after
     * 500 ms at index 0 while a build is pending). An attribute with quantity "0" gets the
     * notify-me label. The child id of the chosen attribute, or "", is fetched.
     */
    override fun secondLevelAttribute(
        item: ConfigurableOptionAttribute?, items: MutableList<ConfigurableOption>?,
        firstLevelIndex: Int, secondLevlIndex: Int, colorLevelIndex: Int
    ) {

        try {
            item?.let { configOptionAttr ->
                if (configOptionAttr.optionId != null) {
                    this.firstLevelIndex = firstLevelIndex
                    this.secondLevlIndex = secondLevlIndex
                    this.colorLevelIndex = colorLevelIndex
                    try {
                        if (secondLevlIndex == 0) {
                            // Retry once the pending model build has finished
                            if (multiSelectionController!!.hasPendingModelBuild()) {
                                Handler().postDelayed({
                                    secondLevelAttribute(
                                        configOptionAttr,
                                        items,
                                        firstLevelIndex,
                                        secondLevlIndex,
                                        colorLevelIndex
                                    )
                                }, 500)
                                return
                            }
                            multiSelectionController!!.setData(
                                mProduct,
                                firstLevelIndex,
                                secondLevlIndex,
                                colorLevelIndex
                            )
                        } else {
                            multiSelectionController!!.setData(
                                mProduct,
                                firstLevelIndex,
                                secondLevlIndex,
                                colorLevelIndex
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (configOptionAttr.availableQty == ("0")) {
                        tvAddToBag!!.text =
                            resources.getString(R.string.notify_me_camel_case)
                    }
                    mActivity.startLoadingBlockUI()
                    mProductAddedToCart = false
                    val childProductId = mProduct!!.configurableOption?.get(firstLevelIndex)?.let {
                        it.attributes?.let {
                            if (it.size > 0) {
                                it.get(secondLevlIndex)?.let { attribute -> "${attribute.childProductId}" }
                            } else {
                                null
                            }
                        }
                    } ?: ""
                    presenter!!.fetchConfigurableData(
                        userSharedPreferences!!.countryCode(),
                        getPushGender(),mProductId, mcategoryid, slugPdP,
                        userSharedPreferences!!.countryLanguageCode(),
                        configOptionAttr.optionId,
                        configOptionAttr.attributeId,
                        configOptionAttr.value,
                        requireContext(), "$childProductId"
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Applies the fetched child. It sets the label, stepper and SKU, shows the child's images or
     * returns to the parent gallery, and stores the child's id and stock. When both prices with
     * tax exist it updates the price, struck price and discount. It then resets the stepper and
     * stops the loader.
     */
    override fun onSuccessConfigProductData(
        configData: ConfigData,
        value: String,
        selectedAttributePosition: Int
    ) {
        try {
            val padding = resources.getDimensionPixelSize(R.dimen._15sdp)
            val paddingInDp = Helper.dpFromPx(mContext, padding.toFloat())
            val params = rlPrice!!.layoutParams
            (params as ViewGroup.MarginLayoutParams).topMargin = paddingInDp.toInt()
            isNotifyMe = false
            // Pre-orders keep their label; other children show notify-me with a disabled stepper
            // when stock is "0".
            if (preOrder != null && preOrder!! > 0) {
                tvAddToBag!!.text = getString(R.string.preorder_now)

            } else {
                if (configData.qty_available == "0") {
                    tvAddToBag!!.text =
                        resources.getString(R.string.notify_me_camel_case)
                    disableStepperView(true)

                } else {
                    tvAddToBag!!.text = getString(R.string.buy)
                    disableStepperView(false)
                }
            }
            configData.sku?.let {
                configSku = it
            }
            try {
                if (configData.image_url != null && configData.image_url!!.size > 0) {
                    this.configGalleryImages = configData.image_url!!.toMutableList()
                    bindProductImages(configData.image_url)
                } else {
                    this.configGalleryImages!!.clear()
                    bindProductImages(parentGalleryImages)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                this.entityId = configData.entityId!!
                this.Qty_allowed = configData.qty_allowed
                this.Qty_avilable = configData.qty_available
                this.selectedAttributePosition = selectedAttributePosition
                configData.sku?.let {
                    configSku = it
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                val regular_price =
                    configData.regularPriceWithTax
                val final_price = configData.finalPriceWithTax
                val Off_Discount = configData.discountPercentage
                if (!StringUtils.isNullOrEmpty(regular_price) &&
                    !StringUtils.isNullOrEmpty(final_price)
                ) {
                    this.finalPrice = final_price
                    productPrice!!.text = finalPrice + " " + mProduct!!.currencycode
                    this.discountPercentage = Off_Discount
                    this.regularPrice = regular_price
                    if (discountPercentage == null ||
                        discountPercentage == ("0") || this.discountPercentage == ("")
                    ) {
                        productstrikePrice?.visibility =
                            View.GONE
                        productdiscount!!.visibility = View.INVISIBLE
                    } else {
                        productstrikePrice!!.visibility =
                            View.VISIBLE
                        productdiscount!!.visibility = View.VISIBLE
                        productstrikePrice?.text =
                            regularPrice + " " + mProduct!!.currencycode
                        productdiscount!!.text =
                            "$discountPercentage%"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mActivity.stopLoading()
            }

            resetStepperQty()
            mActivity.stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
            mActivity.stopLoading()
        }
    }

    /**
     * Disabled state outlines both icons and blocks taps; enabled fills the plus icon only, since
     * the count starts at 1.
     */
    private fun disableStepperView(isNotifyMe: Boolean) {
        try {
            if (isNotifyMe) {
                imgIncreaseQty!!.setBackgroundResource(R.drawable.plus_square)
                imgDecreaseQty!!.setBackgroundResource(R.drawable.minus_square)
                imgIncreaseQty!!.isEnabled = false
                imgDecreaseQty!!.isEnabled = false
            } else {
                imgIncreaseQty!!.setBackgroundResource(R.drawable.plus_square_fill)
                imgDecreaseQty!!.setBackgroundResource(R.drawable.minus_square)
                imgIncreaseQty!!.isEnabled = true
                imgDecreaseQty!!.isEnabled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onErrorConfigProductData(t: Throwable) {
        mActivity.stopLoading()
    }

    /**
     * Both branches call the same badge setter on the host activity.
     */
    private fun updateBadgeCount(count: String? = null) {

        if (mActivity is PromotionOfferActivity) {
            mActivity.setMyBagbadgecount(count)
        } else {
            mActivity.setMyBagbadgecount(count)
        }
    }

    /**
     * Returns ISD codes from the gcc, common and global lists in that order, building a new list
     * and storing it in countryIsdCode; missing data gives an empty list.
     */
    fun getAllCountryIsdCode(): MutableList<String?> {
        val jsonString = userSharedPreferences!!.getCountryListData()
        countryIsdCode = ArrayList()
        if (!TextUtils.isEmpty(jsonString)) {
            val countries: CountryData? =
                Gson().fromJson(jsonString, CountryData::class.java)

            if (countries != null && countries.countries != null) {
                countries.countries?.gcc?.let {
                    for (i in it.indices) {
                        countryIsdCode?.add(it.get(i).countryIsdCode)
                    }
                }

                countries?.countries?.common?.let {
                    for (i in it.indices) {
                        countryIsdCode?.add(it.get(i).countryIsdCode)
                    }
                }

                countries?.countries?.global?.let {
                    for (i in it.indices) {
                        countryIsdCode?.add(it.get(i).countryIsdCode)
                    }
                }

            }
        }
        return countryIsdCode!!
    }

    /**
     * Styles the spinner's shown text and stores the picked code and position for the recipient
     * number.
     */
    override fun onItemSelected(item: AdapterView<*>, view: View, position: Int, id: Long) {
        val child = item.getChildAt(0) as TextView
        child.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
        child.setTextColor(ContextCompat.getColor(mContext!!, R.color.black_color))
        val padding = resources.getDimensionPixelSize(R.dimen._11ssp)
        val paddingInDp = Helper.dpFromPx(mContext, padding.toFloat())
        child.setTextSize(paddingInDp)
        selectedIsdCode = countryIsdCode!![position]
        selectedIsdCodePosition = position
    }

    override fun onClick(v: View) {
    }

    /**
     * Adds the full product through the presenter, showing the loader only when a request exists;
     * results arrive in onSuccessAddWishList, onFailureRecallWishList or onErrorWishList. The last
     * three parameters receive whatever the caller passes positionally.
     */
    protected fun addToWishListFromPDP(
        context: Context?, request: AddWishListRequest?, detail: ProductDetail?, index: Int,
        sku: String?, size: String?, color: String?
    ) {
        request?.let {
            mActivity.startLoadingBlockUI()
        }
        presenter!!.addToWishListFromPDP(mActivity.mCountryCode, getPushGender(), request, detail, index, sku, size, color)
    }

    /**
     * Adds a list product directly once the auth token is valid; both the response and a failure
     * only stop the loader, so the heart and local list are not updated here.
     */
    fun addToWishListFromPDP(
        context: Context?, request: AddWishListRequest?, product: BrandProduct?, index: Int,
        sku: String?, size: String?, color: String?
    ) {
        request?.let {
            mActivity.startLoadingBlockUI()
        }
        ApiClient.validateAuthToken { status ->
            if (status) {
                try {
                    request?.let {
                        Log.i("WL Item add to cart", it.lang + it.productId + it.qty)
                        val userApiClient = ApiClient.getV2ClientWishlistNew(
                            mActivity.mCountryCode,
                            getPushGender()
                        ).create(ApiInterface::class.java)
                        val call = userApiClient.addToWishList(
                            it
                        )
                        call.enqueue(object : Callback<List<AddtoCartResponse>> {
                            override fun onResponse(
                                call: Call<List<AddtoCartResponse>>,
                                response: Response<List<AddtoCartResponse>>
                            ) {
                                mActivity.stopLoading()
                            }

                            override fun onFailure(call: Call<List<AddtoCartResponse>>, t: Throwable) {
                                mActivity.stopLoading()
                            }
                        })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun hideRecommendedView() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: AttributeApiCallData) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(pdp: NotifyMePDP) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(text: NotifyUpdateText) {
    }


    override fun onNothingSelected(view: AdapterView<*>?) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {

    }
}
