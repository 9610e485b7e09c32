package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.media3.exoplayer.ExoPlayer
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.YoutubeActivity
import com.nornefen.cyvobex.adaptor.BrandProductGridAdapter
import com.nornefen.cyvobex.adaptor.ProductImagePagerAdaptor
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.pdp.multiselection.MultiSelectionController
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailInteractor
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailView
import com.nornefen.cyvobex.ui.pdp.mvp.FragmentProductDetailsPresenter
import com.nornefen.cyvobex.ui.pdp.preorder.AttributeBottomSheetQuantity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FragmentProductDetails :
    BaseFragment(), View.OnClickListener,
    ViewPager.OnPageChangeListener,
    CartOperationListner, WislistListner, ProductImagePagerAdaptor.OnProductImageClickedListener,
    BrandProductGridAdapter.OnItemClickListener, AdapterView.OnItemSelectedListener,
    AttributeBottomSheetQuantity.QuantityBottomSheetCallBack,
    FragmentProductDetailView, MultiSelectionController.ClickHandlerMultiSelection {

    private var mProductId: String? = ""
    private var mTvId: String? = ""
    var mcategoryid: String? = null
    var mcelebname: String? = null
    var mContext: Context? = null
    var mRoot: ViewGroup? = null
    private var root: ViewGroup? = null
    private var mProductAddno: String? = null
    private var mFirstOpenProductId: String? = null
    private var mAddNumber: TextView? = null
    private var mAddNolayout: RelativeLayout? = null
    private var mbrandlayout: LinearLayout? = null
    private var mProductAddedToCart: Boolean = false
    private var userSharedPreferences: UserSharedPreferences? = null
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    var mProduct: ProductDetail? = null
    private var cachedProduct: BrandProduct? = null
    private var myoutubelink: ImageView? = null
    private var catlogOffer: LinearLayout? = null
    private var tvCatLogRuleName: TextView? = null
    private var selectedImgIndex = 0

    private var myBag: MyBag? = null
    private var precision: String? = null
    private var mProductSpecificationDataView: LinearLayout? = null
    private var clTabbySnippet: LinearLayout? = null
    private var clTamaraSnippet: LinearLayout? = null
    private var countyLanguageCode: String? = null
    private var positionItem: Int = 0
    private var slugPdP: String? = null
    private var fromLaunch: String? = null
    private var screenNameSend: String? = null
    private var screenNameType: String? = null
    var listId: String? = null
    private var listName: String? = null
    private var listOwner: String? = null
    private var relatedProductCountFromPLP: Int = 0
    private var skuTxt: TextView? = null
    private var tvVenderModelNo: TextView? = null
    private var quantity_product: RelativeLayout? = null
    private var llAddToBag: LinearLayout? = null
    private var imgAddToBagIcon: ImageView? = null
    private var tvAddToBag: TextView? = null
    private var llSkuQty: LinearLayout? = null
    private var llFav: RelativeLayout? = null
    private var ll_fab: View? = null
    private var menuMix: LinearLayout? = null
    private var imgShare: ImageView? = null
    private var imgDecreaseQty: ImageView? = null
    private var imgIncreaseQty: ImageView? = null
    private var tvSelectedQty: TextView? = null
    private var heartImage: ImageView? = null
    private var tvAddToBagGift: TextView? = null
    private var tvAddToPreorder: TextView? = null
    private var heartImageAnimation: ImageView? = null
    private var imageview_toolbar_back: ImageView? = null
    private var divConfig: View? = null
    private var menuMixEnlarge: AppCompatImageView? = null
    private var tvQuantityLabel: TextView? = null
    private var quantityChooser: ImageView? = null
    private var tvMoreBrand: TextView? = null
    private var moreBrandImg: AppCompatImageView? = null
    private var menuMixYoutube: AppCompatImageView? = null
    /**
     * "NULL" here is a literal string, matching the default read from the arguments.
     */
    var recommender: String? = "NULL"
    private var isFromNativeDisplay: Boolean = false
    private var product_images_viewer: ViewPager2? = null
    private var ruleIdSelectedPromo: Int = 0
    private var mPlayer: ExoPlayer? = null
    private var isComapignProduct: Boolean? = false
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null
    private var preOrder: Int? = null


    private var celeb_id_pass_product_info: String? = ""

    var presenter: FragmentProductDetailsPresenter? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // The view tree is inflated and wired only on the first call; later calls reuse the
            // cached root, so arguments are not read again and the presenter, player and chat
            // button are not rebuilt. Only the listeners after this block are set again each time.
            if (root == null) {
                val view = inflater.inflate(R.layout.fragment_product_detail, null)
                root = view as ViewGroup
                mRoot = root
                // Hiding the tab bar is wrapped separately so a failure here does not stop the
                // rest of the setup.
                try {
                    if (mActivity.tabWidget.visibility == View.VISIBLE) {
                        mActivity.tabWidget.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                initResources(root)
                mContext = activity
                changeTypeFont(root)
                myBag = MyBag()
                precision = myBag!!.getCurrentCountryPrecision()

                mPlayer = ExoPlayer.Builder(mContext!!).build()

                // While preOrder is above zero, taps on the brand row do nothing. The same guard
                // is used on the brand image and the more-brand text below.
                mbrandlayout!!.setOnClickListener {
                    if (preOrder != null && preOrder!! > 0)
                        return@setOnClickListener
                    openBrand()
                }

                myoutubelink!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The player screen is opened only when a non-empty video url exists;
                        // otherwise the tap does nothing.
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
                // The image pager is made square by setting its height to the screen width, e.g. a
                // 1080 px wide display gives a 1080 px tall pager.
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

                // The added-to-cart flag starts false on every fresh inflation.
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
                // INVISIBLE keeps the offer row's space in the layout until it is shown, so
                // content below does not shift.
                catlogOffer?.visibility = View.INVISIBLE
                catlogOffer?.setOnClickListener {
                    showOfferTooltip(it)
                }

                imgDecreaseQty?.setOnClickListener { onQtyChange(false) }
                imgIncreaseQty?.setOnClickListener { onQtyChange(true) }
                imgShare?.setOnClickListener { shareThroughOption() }

                // Goes back first and then shows the activity toolbar again, since this screen hid
                // the tab bar on creation.
                imageview_toolbar_back?.setOnClickListener {
                    mActivity.onBackPressed()
                    mActivity.showToolBar()
                }
                // The plain, gift and pre-order buttons all call addToBagNow. Any exception there
                // is logged and the tap is ignored.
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
                // Builds a lowercased country code plus a language suffix, e.g. "KW" in Arabic
                // mode gives "kw_ar". With no preferences or no country code, "kw" is used, and
                // with no preferences the suffix is always "_en".
                countyLanguageCode = if (userSharedPreferences != null && userSharedPreferences!!.isArabicMode) {
                    (userSharedPreferences?.countryCode()?.lowercase() ?: "kw") + "_ar"
                } else {
                    (userSharedPreferences?.countryCode()?.lowercase() ?: "kw") + "_en"
                }

                // With no product_id both ids become "" rather than null, so the null check in the
                // wishlist handler does not catch this case. Both ids start from the same
                // argument.
                if (bundle == null || !bundle.containsKey("product_id")) {
                    mProductId = ""
                    mFirstOpenProductId = ""
                } else {
                    mProductId = bundle.getString("product_id")

                    mFirstOpenProductId = bundle.getString("product_id")
                }

                // From here on the arguments are assumed present. With no arguments bundle!!
                // throws, the outer catch logs it, and the root is returned without the presenter,
                // the data load or the listeners below.
                positionItem = bundle!!.getInt("item_position", 0)
                listOwner = bundle.getString("list_owner", "na")
                listName = bundle.getString("list_name", "na")
                listId = bundle.getString("list_id", "na")
                recommender = bundle.getString("recommender", "NULL")
                isFromNativeDisplay = bundle.getBoolean("isFromNativeDisplay", false)
                ruleIdSelectedPromo = bundle.getInt("promotionRuleId", 0)
                isComapignProduct = bundle.getBoolean("CampaignProduct", false)

                // The containsKey check means slugPdP stays null when the key is absent. The "na"
                // default only applies when the key is present with a null value, because Bundle
                // returns the default for a missing or null mapping.
                if (bundle.containsKey("slug")) slugPdP = bundle.getString("slug", "na")
                screenNameType = bundle.getString("PageType", "na")
                // screenNameSend stays null unless the key exists, while screenNameType always
                // falls back to "na".
                if (bundle.containsKey("ScreenName")) screenNameSend =
                    bundle.getString("ScreenName")

                mcelebname = bundle.getString("celeb_name")
                cachedProduct = bundle.getParcelable("product_obj")
                // The brief product passed in as a parcelable is bound before the details request
                // below, so those fields can be filled while the full details are still loading.
                if (cachedProduct != null) bindBriefInformationToView(root)


                try {
                    // fromLaunch keeps its previous value unless a non-null launch argument
                    // exists.
                    if (bundle.getString("launch") != null) fromLaunch =
                        bundle.getString("launch")
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                mProductAddno = bundle.getString("ProductaddNo")
                // The category defaults to "0" and is replaced only by a non-empty category_id.
                // celeb_id_pass_product_info takes that value only while it is still empty, so the
                // first non-empty category is kept.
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
                mActivity.startLoadingBlockUI()
                // This expression is evaluated only for its getter's effect; its value is
                // discarded. The blocking loader is started just before it.
                productData

                // The added-count badge is shown only for a non-empty ProductaddNo; otherwise it
                // keeps its layout visibility.
                if (mProductAddno != null && mProductAddno!!.isNotEmpty()) {
                    mAddNolayout?.visibility = View.VISIBLE
                    mAddNumber?.text = mProductAddno
                }

                // Initialize Epoxy RecyclerView
                initEpoxy()

                llFav?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        try {
                            if (mProductId != null) {
                                // A non-empty token is the signed-in check. Without it the login
                                // screen is opened instead of changing the wishlist.
                                if (!TextUtils.isEmpty(
                                        userSharedPreferences!!.token
                                    )
                                ) {
                                    // A stored wishlist entity id for this product means it is
                                    // already saved, so a tap removes it. Otherwise the tap adds
                                    // it, which makes the heart a toggle.
                                    val wishProductId =
                                        myBag!!.getWishListEntityId(mContext!!, mProductId)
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
                                            language,
                                            wishListBag.getWishListItemId(mActivity, wishProductId),
                                            mActivity.mCountryCode, 0, this@FragmentProductDetails
                                        )
                                    } else if (mProduct == null) {
                                        // The cached product's exclusive flag is a string compared
                                        // with "0", while the loaded product's flag is compared
                                        // with the number 0. In both cases an exclusive item with
                                        // a celebrity id is wishlisted under that celebrity,
                                        // otherwise under "0".
                                        if (cachedProduct!!.getExclusive() != null && cachedProduct!!.getExclusive() != "0" && cachedProduct!!.getExclusiveCelebrity() != null && !cachedProduct!!.getExclusiveCelebrity()!!
                                                .isEmpty()
                                        ) {
                                            val addWishListRequest =
                                                AddWishListRequest(
                                                    cachedProduct!!.getExclusiveCelebrity(),
                                                    language,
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
                                            AddWishListRequest("0", language, mProductId!!, "1")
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
                                        if (mProduct!!.getExclusive() != null && mProduct!!.getExclusive() != 0 && mProduct!!.getExclusiveCelebrity() != null && !mProduct!!.getExclusiveCelebrity()!!
                                                .isEmpty()
                                        ) {
                                            val addWishListRequest =
                                                AddWishListRequest(
                                                    mProduct!!.getExclusiveCelebrity(),
                                                    language, mProductId!!, "1"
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
                                            AddWishListRequest("0", language, mProductId!!, "1")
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
                                    // The login screen is started from the activity rather than
                                    // the fragment, so ADD_WISHLIST_REQUEST_CODE comes back
                                    // through the activity's result callback.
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


                // A failure setting up the floating chat button is logged and does not affect the
                // rest of the screen.
                try {
                    galnotraFloatingChatHelper = GalnotraFloatingChatHelper()
                    ll_fab = root!!.findViewById(R.id.ll_fab)
                    galnotraFloatingChatHelper!!.setupChatFloatingButton(ll_fab, requireContext(), mActivity)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The quantity chooser and its label both open the same quantity sheet.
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

            // Enlarging shows the image at selectedImgIndex, the same path as tapping an image in
            // the pager.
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


            root!!.findViewById<View>(R.id.brandContainer).setOnClickListener {
                openBrand()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        return root
    }

}
