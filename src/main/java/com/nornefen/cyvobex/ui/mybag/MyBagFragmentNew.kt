/*
 * Runs the shopping-bag screen. The presenter loads the cart, and the result is stored in `cart`,
 * drawn through `bagController` and used to rebuild the totals area, the item count and the
 * checkout button. Quantity changes, removals, coupons, wishlist moves, free gifts and checkout
 * each start a presenter or `MyBag` request whose callback lands back here and usually ends in
 * `onSuccessCartItems`. Shared fields carry state between a request and its callback: `removeItem`
 * and its position and metadata, `outOfStock`, the scroll position, and the `isCartApi`,
 * `isCouponApi` and `wishListApiRunning` flags that decide when progress is hidden. EventBus
 * subscriptions are registered in `onResume` and unregistered in `onDestroyView` and `onDestroy`.
 */
package com.nornefen.cyvobex.ui.mybag

import dagger.hilt.android.AndroidEntryPoint
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.selmera.appdata.dao.table.WishItemsDetails
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.dialog.ClickHandleDialog
import com.nornefen.cyvobex.dialog.CustomDialogOkWithMessage
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.fragment.BaseFragment
import com.nornefen.cyvobex.fragment.searchplp.FragmentSearchProductPLP
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.CartPlusHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.WislistListner
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.landing.landinglistener.ApiCallback
import com.nornefen.cyvobex.landing.landinglistener.LandingProductOnItemClickListener
import com.nornefen.cyvobex.landing.widget.CLickHandlerRouting
import com.nornefen.cyvobex.model.AddWishListRequest
import com.nornefen.cyvobex.model.BrandProduct
import com.nornefen.cyvobex.model.WishlistModel
import com.nornefen.cyvobex.model.cartplus.AddToCartMetaData
import com.nornefen.cyvobex.model.cartplus.AddToCartModel
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.DiscountSummary
import com.nornefen.cyvobex.model.cartplus.EligibleCoupon
import com.nornefen.cyvobex.model.cartplus.GiftPromotion
import com.nornefen.cyvobex.model.cartplus.Item
import com.nornefen.cyvobex.model.cartplus.ItemCollection
import com.nornefen.cyvobex.model.cartplus.Status
import com.nornefen.cyvobex.reporting.CheckoutSegment
import com.nornefen.cyvobex.reporting.event.model.adjust.AddToCartEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.CouponAppliedEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.InitiateCheckoutEventData
import com.nornefen.cyvobex.reporting.event.model.adjust.ViewCartEventData
import com.nornefen.cyvobex.reporting.insider.insideranalytics.InsiderAnalytics
import com.nornefen.cyvobex.reporting.insider.model.InsiderCartViewModel
import com.nornefen.cyvobex.reporting.insider.model.InsiderInitiateCheckoutEventData
import com.nornefen.cyvobex.reporting.insider.model.ItemAddedToCartEventModel
import com.nornefen.cyvobex.reporting.insider.model.ItemRemoveCartEventModel
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity
import com.nornefen.cyvobex.ui.freegift.FreeGiftHelper
import com.nornefen.cyvobex.ui.freegift.FreeGiftPLPActivity
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.mybag.epoxy.MyBagEpoxyController
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails
import com.nornefen.cyvobex.ui.promotionoffer.PromotionOfferActivity
import com.nornefen.cyvobex.ui.wishlist.WishListActivity
import com.nornefen.cyvobex.ui.wishlist.plp.FragmentWishlistPLP
import com.nostra13.universalimageloader.core.ImageLoader
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderIdentifiers
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import retrofit2.Response
import java.util.Arrays
import javax.inject.Inject

@AndroidEntryPoint(BaseFragment::class)
class MyBagFragmentNew : Hilt_MyBagFragmentNew(), MyBagFragmentNewView,
    MyBagEpoxyController.BagOperationClickHandle,
    LandingProductOnItemClickListener,
    WislistListner, CartOperationListner, QuantityBottomSheet.QuantityBottomSheetCallBack {

    /**
     * Assigned in onCreateView before initEpoxy, which attaches the controller and layout manager
     * to it; any earlier access throws.
     */
    lateinit var rcv_bag: EpoxyRecyclerView
    lateinit var preference: UserSharedPreferences
    lateinit var userPreference: UserProfileSharedPreferences
    /**
     * Set only by the pull-to-refresh listener. stopLoading reads it to decide whether to stop the
     * swipe spinner or the activity-wide loader, then clears it.
     */
    private var mIsSwipeRefresh = false
    private var root: ViewGroup? = null
    /**
     * The latest cart shown on screen. It is replaced on each cart response, and its wishListMode
     * is copied onto the new model first so the wishlist section survives a cart reload.
     */
    var cart: CartPlusModel? = null
        private set
    /**
     * Null until the quantity sheet is used. When it is true, onSuccessCartItems may show the
     * max-quantity or not-available dialog, and that dialog's OK sets it back to false.
     */
    var isQtyIncrClick: Boolean? = null
    /**
     * True while the pending request is a plain cart load. onCartFailed shows the server-error
     * dialog only in that case; removals and coupon calls set it false so their failures only hide
     * progress.
     */
    var isCartApi: Boolean = true
    /**
     * Adapter position to restore after a reload. -1 means none; quantity changes and removals
     * store the row they came from.
     */
    var scrollPos: Int? = -1
    /**
     * Guards against stacked dialogs. It is set when a cart-limit or stock dialog opens and
     * cleared by that dialog's OK, and validateStatus also skips its toast while it is true.
     */
    var isMaxValueOrCartDlShown = false
    private var start_time: Long? = null
    /**
     * Item being removed, with its flattened position and parsed metadata below. These are written
     * before a removal request and read in onSuccessRemoveOutOfStockItems for analytics and the
     * add-to-bag record.
     */
    var removeItem: Item? = null
    var removeItemPos: Int? = null
    var metaDataItem: AddToCartMetaData? = null
    private var bag: MyBag? = null
    private var btnCheckout: Button? = null
    /**
     * When true, the next successful cart result runs doCheckout once and then resets this to
     * false.
     */
    private var isToGoCheckout: Boolean = false
    private var offerTextContainer: LinearLayout? = null
    private var tvVatInclusive: TextView? = null
    lateinit var itemCount: TextView
    /**
     * Set by the apply and remove coupon events. It makes onSuccessCartItems push coupon status to
     * the bottom sheet and EventBus. onCartFailed clears it.
     */
    private var isCouponApi: Boolean = false
    /**
     * Queue of sold-out or disabled items removed one per request. After each successful removal
     * the head is dropped and the next item is sent.
     */
    private var outOfStock: List<Item>? = null
    /**
     * Recreated on every loadTotaUI rebuild, so text and tag changes made afterwards apply to the
     * newest button only.
     */
    private var applyButton: Button? = null
    private var couponBottomSheet: CouponBottomSheet? = null
    /**
     * Reset to true before validateStatus on each cart result. A 422 status with success true
     * clears it, which suppresses the stock dialog for that response.
     */
    private var showDialog: Boolean = true
    /**
     * Product opened by the OK button of the add-to-cart failure dialog.
     */
    private var brandProductCT: BrandProduct? = null
    private var promoCategoryName: String = ""
    private var entityIdItem: String = ""
    /**
     * While true, a cart result leaves progress showing. The wishlist success and failure
     * callbacks clear it and hide progress, so the spinner covers both requests.
     */
    private var wishListApiRunning = false
    /**
     * Index in cart.wishListMode.products that itemDeleted removes after a wishlist delete
     * succeeds.
     */
    private var wishListDeletePosition = 0

    /**
     * Catalog-rule id and name captured when a wishlist product is added to the bag. They are
     * passed to the add-to-bag popup and reset to 0 and "" after every add result.
     */
    private var ruleIdSelectedPromo = 0
    private var productIncDecId = ""
    /**
     * Copied from the RefreshMyBag event. showSuccessDialog returns at once when it is false.
     */
    private var isToShowFreeGiftDialog: Boolean = true
    private var isToAddToBagSuccessDialog: Boolean = true
    /**
     * The free-gift popup is considered only on the first cart result this fragment receives.
     */
    private var isScreenloadFirstTime: Boolean = true
    /**
     * Coupon passed to the delivery-address screen. It holds the applied code from
     * couponValidations, or "" when none is applied.
     */
    private var couponCode: String = ""
    private var tempCouponCode = ""
    /**
     * Bundle handed to onSuccessCartItems after a removal. That method writes cart_value and
     * cart_size into it.
     */
    private var product = Bundle()

    /**
     * Pull-to-refresh reloads the cart and, for full users, the wishlist. It sets mIsSwipeRefresh
     * so stopLoading ends the swipe spinner instead of the activity loader. While a cart merge is
     * active nothing is requested.
     */
    private var pullToRefreshListner: BaseFragment.updateDataOnPullToRefreshOnFragmentInterface =
        BaseFragment.updateDataOnPullToRefreshOnFragmentInterface {
            try {
                startLoading()
                mIsSwipeRefresh = true
                if (!mActivity!!.isMergeCartPlusActive()) {
                    presenter?.getCartsItems(preference)
                    if (!preference.isGuestUserLogin && preference.isUserLogin) {
                        wishListApiRunning = true
                        presenter?.fetchWishList(
                            mActivity!!.mCountryCode,
                            mActivity!!.mLangCode
                        )
                    }
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }

    /**
     * Screen class name passed to setmClassName together with the root view and the refresh
     * listener.
     */
    companion object {
        @JvmStatic
        private val TAG = MyBagFragmentNew::class.java.simpleName
    }

    lateinit var bagController: MyBagEpoxyController

    /**
     * Normally filled by Hilt. onCreateView builds one by hand with a new interactor when it is
     * still null.
     */
    @set:Inject internal var presenter: MyBagFragmentNewPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place for anything the base onCreate
        // does.
        isToPerformDi = true
        super.onCreate(savedInstanceState)
        try {
            setHasOptionsMenu(true)
            // The activity's checkout-process layout is hidden here, in onResume and in
            // onDestroyView, so it never shows over the bag.
            mActivity!!.cartCheckoutProcessLayout.visibility = View.GONE
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // Views are looked up before initEpoxy, which needs rcv_bag, and the preference
            // objects are created before it because the controller takes `preference`.
            root = inflater.inflate(R.layout.fragment_my_bag_new, container, false) as ViewGroup
            rcv_bag = root!!.findViewById(R.id.rcvMyBag)
            btnCheckout = root!!.findViewById(R.id.btn_checkout)
            btnCheckout!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            offerTextContainer = root!!.findViewById(R.id.offerTextContainer)
            tvVatInclusive = root!!.findViewById(R.id.tv_vat_inclusive)
            tvVatInclusive!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            itemCount = root!!.findViewById(R.id.item_count)

            // Screen-load start time, later passed to tagScreenToFB in onResume.
            start_time = System.currentTimeMillis()
            preference = UserSharedPreferences()
            userPreference = UserProfileSharedPreferences()

            setmClassName(TAG, root, pullToRefreshListner)
            bag = MyBag()
            initEpoxy()
            // Progress stays visible until a cart callback hides it, or until the wishlist
            // callback hides it when a wishlist fetch is pending.
            showProgress()
            if (preference.inAppShowAgain) {
                preference.inAppShowAgain = false
            }
            // Item count of the application-wide cart model. A missing model or any exception
            // leaves it at 0, which rules out the merge path.
            var count = 0
            try {
                val bagCount =
                    CyvobexApplication.getApplication()?.cartPlusModel?.data?.itemsCount
                if (bagCount != null)
                    count = bagCount
            } catch (ex: Exception) {
            }
            if (presenter == null)
                presenter = MyBagFragmentNewPresenter(MyBagFragmentNewInteractor(), this)
            // Merge path: a stored guest cart id, a full (non-guest) login and a count above 0,
            // for example guest id set, logged in, count 3. mergeCartSuccess then reloads the cart
            // and the wishlist.
            if (!TextUtils.isEmpty(preference.guestCartId) && preference.isUserLogin && !preference.isGuestUserLogin && count > 0) {
                presenter?.mergeCartItems(preference, preference.guestCartId ?: "")

            } else {
                // Reuses HomeActivity's cached cart only when it has data. Without a cache the
                // cart load is skipped while a merge is active; with one, the cart is reloaded
                // anyway and the wishlist flag is raised for full users.
                if ((activity as HomeActivity).cartPlusModel != null) {
                    val cartPlusModel = (activity as HomeActivity).cartPlusModel
                    if (cartPlusModel.data != null)
                        cart = cartPlusModel
                } else
                    cart = null
                if (cart == null && !mActivity!!.isMergeCartPlusActive())
                    presenter?.getCartsItems(preference)
                else {
                    if (!preference.isGuestUserLogin && preference.isUserLogin)
                        wishListApiRunning = true
                    presenter?.getCartsItems(preference)
                }

            }
            // Full users also fetch the wishlist. The flag keeps progress visible until that call
            // answers.
            if (!preference.isGuestUserLogin && preference.isUserLogin) {
                wishListApiRunning = true
                presenter?.fetchWishList(
                    mActivity!!.mCountryCode,
                    mActivity!!.mLangCode
                )
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return root
    }

    /**
     * Registers the current profile with Insider (email when present, phone with the country dial
     * code when not blank) and, in the login callback, stores the cart product ids as the
     * cart_product_ids array attribute.
     */
    private fun setProductIdsProperty(cartItemIds: String?) {
        try {
            val firstName: CharSequence? = userPreference?.firstName
            val lastName: CharSequence? = userPreference?.lastName
            if (!firstName.isNullOrEmpty() && lastName != null) {
                lastName.length
            }
            val mobileNo = userPreference?.mobileNo
            val emailId = userPreference?.emailId
            val currentUser = Insider.Instance.currentUser
            val identifiers = InsiderIdentifiers()
            if (emailId != null) {
                identifiers.addEmail(emailId)
            }
            if (mobileNo != null && mobileNo.isNotBlank()) {
                identifiers.addPhoneNumber(
                    InsiderAnalytics.Helper.getMobileNumberWithCountryIsd(preference, mobileNo)
                )
            }
            // Blank and "na" entries are dropped; an empty result is sent as ["null"]
            val productIds: Array<String> = try {
                // Worked example: " 12, na ,,34" gives ["12","34"], while "na", "" or null give
                // ["null"], so the attribute is always a non-empty array.
                cartItemIds?.trim()
                    ?.takeIf { it.isNotEmpty() && !it.equals("na", ignoreCase = true) }
                    ?.split(",")
                    ?.mapNotNull { id ->
                        id.trim().takeIf { it.isNotEmpty() && !it.equals("na", ignoreCase = true) }
                    }
                    ?.takeIf { it.isNotEmpty() }
                    ?.toTypedArray()
                    ?: arrayOf("null")
            } catch (ex: Exception) {
                ex.printStackTrace()
                arrayOf("null")
            }
            // The attribute is written inside the login callback, so it runs only after login
            // reports back and the identifiers are attached to the current user.
            currentUser.login(identifiers) { _ ->
                currentUser.setCustomAttributeWithArray("cart_product_ids", productIds)
                Log.d("TAG", "cart_product_ids_MyBag=" + Arrays.toString(productIds))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Same attribute update as setProductIdsProperty, for a ready-made id array and with email as
     * the only identifier. A null or empty email adds no identifier.
     */
    private fun setProductIdsPropertyArray(productIds: Array<String>) {
        try {
            val currentUser = Insider.Instance.currentUser
            val emailId = userPreference?.emailId
            val identifiers = InsiderIdentifiers()
            if (!emailId.isNullOrEmpty()) {
                identifiers.addEmail(emailId)
            }
            currentUser.login(identifiers) { _ ->
                currentUser.setCustomAttributeWithArray("cart_product_ids", productIds)
                Log.d("TAG", "cart_product_ids_MyBag_1516=" + Arrays.toString(productIds))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receives the merged cart as a JSON string. Product ids are published to Insider, then the
     * cart and the wishlist are reloaded.
     */
    override fun mergeCartSuccess(data: String) {
        try {
            // Parsing through JSONObject first means malformed JSON throws here and skips both the
            // id update and the reloads.
            val jsonObj = JSONObject(data)
            try {

                // Only trimmed, non-empty product_id values are kept. For example, items " 5 ", ""
                // and "7" give ["5","7"], and no ids give ["null"]. A failure here is caught
                // locally, so the reloads still run.
                val cartCount = Gson().fromJson(jsonObj.toString(), CartPlusModel::class.java)
                val productIdsList: MutableList<CharSequence> = mutableListOf()
                cartCount?.data?.let {
                    it.itemCollection?.let {
                        for (itemCol in it) {
                            itemCol?.items?.let {
                                for (item in it) {
                                    if (item != null && item.product_id != null) {
                                        val trimmedId = item.product_id!!.trim()
                                        if (trimmedId.isNotEmpty()) {
                                            productIdsList.add(trimmedId)
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                setProductIdsPropertyArray(productIdsList.map { it.toString() }.toTypedArray().takeIf { it.isNotEmpty() }
                    ?: arrayOf("null"))
            } catch (ex: Exception) {
                ex.printStackTrace()

            }
            // The cart reload is skipped while the activity reports a merge in progress. The
            // wishlist fetch for full users runs either way.
            if (!mActivity!!.isMergeCartPlusActive())
                presenter?.getCartsItems(preference)
            if (!preference.isGuestUserLogin && preference.isUserLogin) {
                wishListApiRunning = true
                presenter?.fetchWishList(
                    mActivity!!.mCountryCode,
                    mActivity!!.mLangCode
                )
            }

        } catch (ex: Exception) {
            ex.printStackTrace()

        }

    }

    /**
     * Runs on every return to the screen. It re-registers for events, reloads the cart when the
     * activity asked for a refresh, and sends screen and view-cart analytics.
     */
    @SuppressLint("SuspiciousIndentation")
    override fun onResume() {
        super.onResume()
        mActivity!!.cartCheckoutProcessLayout.visibility = View.GONE
        val moreData = LinkedHashMap<String, HashMap<String, Any>>()
        try {
            // Registration failure is ignored. The matching unregister calls are in onDestroyView
            // and onDestroy.
            registeredBus(this)
        } catch (ex: Exception) {
        }
        try {
            val extraData = HashMap<String, Any>()
            mActivity!!.postScreenNameToAnalytics("My Bag")
            // The activity flag forces a full cart reload, unless a merge is active, and is
            // cleared so the reload happens once.
            if (mActivity!!.isToResfreshBag) {
                //complete cart reload
                isCartApi = true
                if (!mActivity!!.isMergeCartPlusActive())
                    presenter?.getCartsItems(preference)
                mActivity!!.isToResfreshBag = false
            }
            // SubTotal and Currency are added only when a cart is already held, grouped under the
            // "MyBag" key for tagScreenToFB.
            if (cart != null) {
                val subTotal = cart?.data?.subtotal.toString()
                if (subTotal.isNotEmpty()) {
                    extraData["SubTotal"] = subTotal
                }
            }

            cart?.data?.currencyCode?.let {
                extraData["Currency"] = it
            }


            moreData["MyBag"] = extraData
            mActivity!!.tagScreenToFB(
                "My Bag", pushGender, storeValue, start_time, "na", null, "", "", "",
                "", moreData
            )


            // View-cart events are sent only when a cart is held. On a first visit without a
            // cached cart, the cart is still loading at this point.
            if (cart != null) {
                //AdjustEvents For ViewCart
                prepareViewCartAdjustEvent(cart!!)
                prepareViewCartBranchIoEvent(cart!!)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Toolbar setup only applies when hosted by HomeActivity; other hosts keep their own toolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        try {
            if (activity is HomeActivity) {
                val toolbar = (activity as HomeActivity).toolbar
                if (toolbar != null) {
                    updateToolbar(toolbar)
                    wishListMenuItemListner(toolbar)
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Central cart-result handler. It stores the cart, sends add or remove analytics, runs the
     * presenter validations, redraws the list and totals, handles dialogs, scrolling, badge and
     * coupon state, and finally decides whether progress can be hidden.
     */
    override fun onSuccessCartItems(
        _cart: CartPlusModel,
        isAddToCart: Boolean,
        isCheckoutFailed: Boolean,
        product: Bundle,
        isListCoupon: Boolean,
        isCouponRemove: Boolean,
        isCouponApplied: Boolean,
        skipWishListFetch: Boolean,
        isRemoveFromCart: Boolean
    ) {
        try {
            // The wishlist section belongs to the old model, so it is moved onto the new one
            // before replacing it; a cart reload then does not blank it.
            if (cart?.wishListMode != null) {
                _cart.wishListMode = cart!!.wishListMode
            }
            try {
                // The cart is assigned before the bundle writes, so a missing subtotal or item
                // count only skips those two keys.
                cart = _cart
                product.putString("cart_value", cart!!.data!!.subtotal)
                product.putLong("cart_size", cart!!.data!!.itemsCount!!.toLong())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // The product id from the request bundle selects the matching cart item whose metadata
            // gives brand, category, celebrity and browse-path values for attribution.
            val pid = product.getString("product_id")

            var brandId: String? = "" // same ids that we send on add to cart
            var categoryId: String? = ""
            var celebrityId: String? = ""
            var listName: List<String> = listOf("null")

            // There is no break, so when several items share the product id, the last one's values
            // are kept.
            try {
                val allItems = _cart.data?.itemCollection ?: emptyList()
                allItems.forEach { itemCollection ->
                    itemCollection.items?.forEach { item ->
                        if (item == null) return@forEach
                        if (item.product_id != pid) return@forEach

                        // A null meta_data becomes "{}". Unparseable metadata falls back to an
                        // all-blank AddToCartMetaData, so the lookups below never fail on it.
                        val meta = try {
                            Gson().fromJson(
                                item.meta_data ?: "{}",
                                AddToCartMetaData::class.java
                            )
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            AddToCartMetaData("", "", "", "", "", "", "", "", "", "", "", "", "",
                                "", null, "", "", "", "")
                        }

                        // Browse path example: L1 "Women", L2 "-", L3 " ", L4 null gives
                        // ["Women"]. When nothing is left the list is ["null"].
                        brandId = meta.brandId
                        categoryId = meta.categoryId
                        celebrityId = item.celebrity_id

                        // Extract non-null, non-blank, non-dash category names
                        listName = listOf(
                            meta.lastBrowsedCategoryL1,
                            meta.lastBrowsedCategoryL2,
                            meta.lastBrowsedCategoryL3,
                            meta.lastBrowsedCategoryL4
                        ).filterNotNull()
                            .filter { it.isNotBlank() && it != "-" }
                            .takeIf { it.isNotEmpty() } ?: listOf("null")
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            // An add result sends four analytics events: firebase, adjust, Insider and btq.
            // Insider and btq are skipped when the mapped product id is missing or the literal
            // "null".
            if (isAddToCart) {
                val firebaseBTQAnalytics =
                    (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics
                firebaseBTQAnalytics?.addToCartEventTracking(product, null)
                val addToCartEventData =
                    AddToCartEventData().mapBundleToAddToCartEventData(product, null)
                val adjustAnalytics =
                    (mActivity as BaseActivity).analyticsHandler.adjustAnalytics
                adjustAnalytics?.addToCartAdjustEventTracking(addToCartEventData)

                val model =
                    ItemAddedToCartEventModel.ItemAddedToCartEventMapper.mapBundleToAddToCartEventData(
                        product, null, 0, listName, brandId, categoryId, celebrityId
                    )
                val productId = model?.productId

                if (model != null && !productId.isNullOrBlank() && model.productId != "null") {
                    val insiderAnalytics = (mActivity as BaseActivity).analyticsHandler.insiderAnalytics
                    insiderAnalytics?.trackAddCart(model)

                    val pid = model.productId
                    val qty = model.quantity
                    // btq needs a numeric id: "1234" is tracked as 1234, while "SKU-9" only logs.
                    val productIdInt = pid?.takeIf { it.isNotBlank() }?.toIntOrNull()
                    if (productIdInt != null) {
                        val btqAnalytics = (mActivity as BaseActivity).analyticsHandler.btqAnalytics
                        btqAnalytics?.trackProductAddedToCart(productIdInt, qty, "")
                    } else {
                        Log.d("Analytics", "Invalid pid=$pid or quantity=$qty")
                    }
                }

                val productImage =
                    if (product.containsKey("image_url")) product.getString("image_url")!! else ""
                val itemName =
                    if (product.containsKey("item_name")) product.getString("item_name")!! else ""
                val itemBrand =
                    if (product.containsKey("item_brand")) product.getString("item_brand")!! else ""
                val productSKU = product.getString("item_id") ?: ""
                val lastAddedBagProductId = product.getString("product_id")
                val lastAddedBagProductPrice = product.getDouble("special_price").toString()

                val recentValueMap = HashMap<String, Any>()
                recentValueMap["last_cart_product_image"] = productImage
                recentValueMap["last_cart_product_name"] = itemName
                recentValueMap["last_cart_product_brand"] = itemBrand
                recentValueMap["last_cart_product_sku"] = productSKU
                if (product.containsKey("quantity")) {
                    val qty = product.getLong("quantity")
                }
            } else if (isRemoveFromCart) {
                try {
                    // Quantity still in the new cart for the removed product. It is 0 when the
                    // product is gone entirely, for example after removing the only unit.
                    val prdId = product.getString("product_id")
                    val quantity: Int = _cart.data?.itemCollection
                        ?.flatMap { it.items ?: emptyList() }
                        ?.firstOrNull { it.product_id == prdId }
                        ?.qty ?: 0

                    val screenName =
                        (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.getmScreenName()
                    // Ids of what remains in the bag, joined by getCartItemIds, plus the new item
                    // count and grand total, describe the cart after removal in the Insider remove
                    // event.
                    val itemMap: List<Item>? = cart?.data?.itemCollection
                        ?.flatMap { it.items!! }

                    val cartItemIds = getCartItemIds(itemMap!!)
                    val valueQty = cart?.data?.itemsCount ?: 0
                    val revenueNew = cart?.data?.grandTotal

                    val removeCartEventModel =
                        ItemRemoveCartEventModel.ItemRemoveToCartEventMapper
                            .mapBundleToRemoveCartEventData(
                                product,
                                preference,
                                screenName,
                                cartItemIds,
                                valueQty,
                                revenueNew,
                                quantity, listName, brandId, categoryId, celebrityId
                            )
                    val insiderAnalytics = (mActivity as BaseActivity).analyticsHandler.insiderAnalytics
                    insiderAnalytics?.trackRemoveCart(removeCartEventModel)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }


            // Checkout-button visibility is decided from the held cart. Without one,
            // cartHasDataOnFailed applies the disabled state directly.
            if (cart != null)
                presenter?.cartHasData(cart!!)
            else
                cartHasDataOnFailed()
            // Validation data goes to the presenter in this order: cart value limit, item count
            // limit, general cart error.
            presenter?.cartValueValidation(
                cart!!.data?.cartValidations
            )
            presenter?.cartItemExceedValidation(
                cart!!.data?.cartValidations
            )
            presenter?.cartHasError(cart!!.data?.cartValidations)

            validateStatus(_cart.status)

            // After redrawing, the cart is cached on HomeActivity; onCreateView of a later
            // instance reuses it instead of starting empty.
            drawUpdateAdapter()
            (activity as HomeActivity).cartPlusModel = cart

            // showDialog is reset just before this validateStatus call, so only this response's
            // status can suppress the stock dialog below.
            showDialog = true
            validateStatus(_cart.status)
            // After a quantity change, items that exceed the maximum quantity or are not available
            // trigger one OK dialog with the server message, unless the status code is 201.
            if (showDialog && isQtyIncrClick == true) {
                val outOfStock = cart!!.data?.itemCollection?.let { itemCollection ->
                    val bagItems = ArrayList<Item>()
                    for (collection in itemCollection) {
                        bagItems.addAll(collection.items!!)
                    }
                    bagItems.filter {
                        it.item_validations.exceeded_max_item_quantity == true || it.item_validations.is_not_available == true
                    }
                }
                if (outOfStock != null && outOfStock.isNotEmpty() && cart!!.status?.httpStatusCode != 201) {
                    val okDialog =
                        CustomDialogOkWithMessage(
                            getString(R.string.ok),
                            cart!!.status?.message!!,
                            object : ClickHandleDialog {
                                override fun okClick() {
                                    isQtyIncrClick = false
                                    isMaxValueOrCartDlShown = false
                                }
                            })
                    okDialog.show(parentFragmentManager, "bag")

                    // Marks a dialog as open, so the cart-limit dialogs and validateStatus toasts
                    // stay quiet until OK is pressed.
                    isMaxValueOrCartDlShown = true
                }
            }
            // Rebuilds the totals area from the new discount summary.
            loadTotaUI()
            isCartApi = true

            try {
                mActivity!!.updateBadgeCount(cart!!.data?.itemsCount!!)

                // Pull-to-refresh is off for an empty bag. An empty list disables it, while a null
                // list leaves it on, because null != true.
                mSwipeRefresh.isEnabled = cart!!.data?.itemCollection?.isEmpty() != true
                // Restores the row the user acted on; -1 means no scroll.
                if (scrollPos!! > -1)
                    rcv_bag.scrollToPosition(scrollPos!!)
                if (cart != null && cart?.status != null) {
                    // A 422 status without a cart-level error is still shown to the user as a
                    // toast with the server message.
                    if (cart?.status?.httpStatusCode == 422 &&
                        !cart?.data?.cartValidations?.hasError!!
                    ) {
                        showToast(cart?.status?.message!!)
                    }
                }
                // The pending checkout runs only after the cart it needs has been refreshed.
                if (isToGoCheckout) {
                    doCheckout()
                    isToGoCheckout = false
                }

            } catch (e: Exception) {
            }
            // Full users refetch the wishlist on each cart result, unless the caller asked to skip
            // it.
            if (!preference.isGuestUserLogin && preference.isUserLogin && !skipWishListFetch) {
                wishListApiRunning = true
                presenter?.fetchWishList(
                    mActivity!!.mCountryCode,
                    mActivity!!.mLangCode
                )
            }
            // When a wishlist fetch is pending, progress is left showing, and the wishlist
            // callbacks hide it once both requests are done.
            if (!wishListApiRunning) {
                hideProgress()
                stopLoading()
            }
            if (isCouponApi) {
                // Coupon results: isCartApi is set false so a later failure only hides progress.
                // The sheet receives the new validations, and a CouponStatus event carries the
                // applied flag, message and list/remove flags to other listeners.
                isCartApi = false
                couponBottomSheet?.setCouponValidations(cart?.data?.couponValidations)
                val couponStatus = MesssageEvent.CouponStatus()
                couponStatus.setCouponApply(cart?.data?.couponValidations?.is_coupon_applied == true)
                couponStatus.setCouponMessage(cart?.data?.cartValidations?.couponMessage ?: "")
                couponStatus.setListCoupon(isListCoupon)
                couponStatus.setCouponRemove(isCouponRemove)
                EventBus.getDefault().post(couponStatus)

                //AdjustEvents For Coupon Success
                if (isCouponApplied) {
                    // The coupon-applied event is built from the refreshed cart, so it carries the
                    // totals after the discount.
                    val couponAppliedEventData =
                        CouponAppliedEventData.createCouponAppliedEventData(
                            userPreference,
                            preference,
                            requireActivity().applicationContext,
                            cart!!
                        )
                    val adjustAnalytics =
                        (mActivity as BaseActivity).analyticsHandler.adjustAnalytics

                    adjustAnalytics?.couponAppliedAdjustEventTracking(couponAppliedEventData)
                }
            }

            // The apply button switches to its remove label while a coupon is applied. Otherwise
            // its tag is reset to 1, meaning the coupon sheet opens, and no code is sent to
            // checkout.
            if (cart?.data?.couponValidations != null && cart?.data?.couponValidations?.is_coupon_applied == true) {

                this.couponCode = cart?.data?.couponValidations?.coupon_code.orEmpty()
                applyButton?.text = getString(R.string.btn_remove_coupon_new)

            } else {
                applyButton?.tag = 1
                this.couponCode = ""
            }

            // Free Gift popup
            if (isScreenloadFirstTime) {
                // The flag is cleared before the check, so later reloads never show the popup even
                // when no gift was offered the first time.
                isScreenloadFirstTime = false
                if (cart?.data?.giftPromotion != null && FreeGiftHelper.isFreeGiftAvailed(
                        cart!!, cart!!.data!!.giftPromotion!!
                    )
                ) {
                    showSuccessDialog(
                        getString(R.string.grab_gift),
                        R.drawable.ic_gift_revamp,
                        getString(R.string.grab_gift_button)
                    )
                }

            }
        } catch (e: java.lang.Exception) {
            // Any failure above still hides both loaders, so the screen does not stay blocked.
            e.printStackTrace()
            hideProgress()
            stopLoading()
        }

    }

    /**
     * Finds the country in the stored country-list JSON, searching the gcc, then common, then
     * global groups. The first match decides the result: its Arabic or English VAT message when
     * enabled, otherwise "". No match, missing data or a parse error also give "".
     */
    fun getVatCartMessage(countryCode: String): String {
        try {
            var data: CountryData? = null
            // Example: code "AE" listed in gcc with the VAT message disabled returns "" at once,
            // even if a global entry for "AE" is enabled.
            val countriesData = preference.countryListData ?: ""
            if (!TextUtils.isEmpty(countriesData)) {
                data = Gson().fromJson(countriesData, CountryData::class.java)
            }
            if (data != null) {
                if (data.countries?.gcc != null && data.countries?.gcc!!.isNotEmpty()) {
                    for (i in data.countries?.gcc!!.indices) {
                        if (countryCode == data.countries?.gcc!![i].countryCode) {
                            if (data.countries?.gcc!![i].isVatCartEnabled!!) {
                                if (preference.isArabicMode()) {
                                    return data.countries?.gcc!![i].vatCartMessageAr!!
                                }
                                return data.countries?.gcc!![i].vatCartMessageEn!!
                            }
                            return ""
                        }
                    }
                }

                if (data.countries?.common != null && data.countries?.common!!.isNotEmpty()) {
                    for (i in data.countries?.common!!.indices) {
                        if (countryCode == data.countries?.common!![i].countryCode) {
                            if (data.countries?.common!![i].isVatCartEnabled!!) {
                                if (preference.isArabicMode()) {
                                    return data.countries?.common!![i].vatCartMessageAr!!
                                }
                                return data.countries?.common!![i].vatCartMessageEn!!
                            }
                            return ""
                        }
                    }
                }

                if (data.countries?.global != null && data.countries?.global!!.isNotEmpty()) {
                    for (i in data.countries?.global!!.indices) {
                        if (countryCode == data.countries?.global!![i].countryCode) {
                            if (data.countries?.global!![i].isVatCartEnabled!!) {
                                if (preference.isArabicMode()) {
                                    return data.countries?.global!![i].vatCartMessageAr!!
                                }
                                return data.countries?.global!![i].vatCartMessageEn!!
                            }
                            return ""
                        }
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Builds the view-cart event from the cart's grand total and total quantity (as a string) for
     * the adjust handler, then an Insider view-cart model that also takes pushGender. A null cart
     * data throws and skips both.
     */
    private fun prepareViewCartAdjustEvent(data: CartPlusModel) {
        try {
            val viewCartEventData = ViewCartEventData()
            val viewCartEvents = viewCartEventData.mapToViewCartEventData(
                data, data.data!!.grandTotal, data.data?.totalQty.toString(),
                userPreference,
                preference
            )
            val adjustAnalytics =
                (mActivity as BaseActivity).analyticsHandler.adjustAnalytics

            adjustAnalytics?.viewCartAdjustEventTracking(viewCartEvents)


            //Insider Tag
            val insiderCartViewModel = InsiderCartViewModel()
            val viewCartInsider = insiderCartViewModel.mapToViewCartEventData(
                data, data.data!!.grandTotal, data.data?.totalQty.toString(),
                userPreference,
                preference, pushGender
            )
            val insiderAnalytics = (mActivity as BaseActivity).analyticsHandler.insiderAnalytics
            insiderAnalytics?.trackViewCart(viewCartInsider)

        } catch (exception: java.lang.Exception) {
            exception.printStackTrace()
        }
    }

    private fun prepareViewCartBranchIoEvent(data: CartPlusModel) {
        try {
            var index = 1
            if (data.data != null && data.data!!.itemCollection != null) {
                var item: Item?
                var quantity = 0
                var payload: StringBuilder? = null
                for (i in 0 until data.data!!.itemCollection!!.size) {
                    val itemCollection = data.data!!.itemCollection!![i]
                    if (itemCollection != null) {
                        if (itemCollection.items!!.isNotEmpty()) {
                            for (j in 0 until itemCollection.items!!.size) {
                                item = itemCollection.items!![j]
                                quantity = item.qty
                                if (payload == null) {
                                    payload = StringBuilder(
                                        "item_" + index + "=name:" + item.name
                                            + ",sku:" + item.sku
                                            + ",quantity:" + item.qty
                                            + ",price:" + item.total_special_price
                                            + ",currency:" + Helper.getSharedHelper().currencyCode
                                    )
                                } else {
                                    payload.append(" | ")
                                    payload.append(
                                        "item_" + index + "=name:" + item.name
                                            + ",sku:" + item.sku
                                            + ",quantity:" + item.qty
                                            + ",price:" + item.total_special_price
                                            + ",currency:" + Helper.getSharedHelper().currencyCode
                                    )
                                }
                                index++
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Unregisters with the view, so events posted while the view is gone are not handled; onResume
     * registers again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mActivity!!.cartCheckoutProcessLayout.visibility = View.GONE
        try {
            unregisteredBus(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Second unregister attempt; its failure is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisteredBus(this)
        } catch (ex: java.lang.Exception) {

        }
    }

    /**
     * Hands the whole cart, including wishListMode, to the Epoxy controller, which rebuilds the
     * rows from it.
     */
    private fun drawUpdateAdapter() {
        bagController.setData(cart)
    }


    /**
     * Heart toggle on a bag row. Users who are not logged in, or who are guests, are sent to
     * login. Otherwise a product already in the local wishlist is deleted from it, and any other
     * product is added, which then removes it from the bag.
     */
    override fun addToFavCartItem(item: Item, position: Int) {
        try {
            if (!preference.isUserLogin || preference.isGuestUserLogin) {
                val mIntent = Intent(activity, TabActivityLoginSignup::class.java)
                mIntent.putExtra("source", "wishlist")
                startActivity(mIntent)
                return
            }

            // The row's category_id is overwritten with its celebrity id, or "0" when there is
            // none, and that value goes into the wishlist request.
            item.category_id =
                if (item.celebrity_id != null && item.celebrity_id!!.isNotEmpty()) item.celebrity_id else "0"
            val categoryId = item.category_id
            // The wishlist works on the parent product: a non-empty parent id other than "0" wins,
            // otherwise the product's own id is used.
            val parentProductId =
                if (item.parent_product_id != null && item.parent_product_id?.isNotEmpty() == true && item.parent_product_id != "0")
                    item.parent_product_id else item.product_id
            val request = AddWishListRequest(categoryId, mActivity!!.mLangCode, parentProductId, "1")
            val product = BrandProduct()
            product.categoryId = ""
            val availableStockQty = item.available_stock_qty
            product.qty_available = availableStockQty.toString()
            var ListOwner = "na"
            var list_name: String? = "na"
            var list_id: String? = "na"

            // Metadata from add-to-cart, when present, supplies brand, category, index and list
            // attribution, and sets the list owner to "My Bag". Without it the list fields stay
            // "na".
            if (item.meta_data != null && item.meta_data!!.isNotEmpty()) {
                val addToCartMetaDataItem =
                    Gson().fromJson(item.meta_data, AddToCartMetaData::class.java)

                product.brandID = addToCartMetaDataItem.brandId
                product.categoryId = addToCartMetaDataItem.categoryId
                product.index = addToCartMetaDataItem.index
                product.brandname = addToCartMetaDataItem.itemBrand
                product.category_name = addToCartMetaDataItem.itemCategory
                product.name = addToCartMetaDataItem.itemName
                product.item_variant = addToCartMetaDataItem.itemVariant
                list_id = addToCartMetaDataItem.listId
                list_name = addToCartMetaDataItem.listName
                ListOwner = "My Bag"
            }

            // Cart values are applied after the metadata, so the cart item's name, quantity, price
            // and sku win.
            product.name = item.name
            product.qty_allowed = java.lang.String.valueOf(item.qty)
            product.finalPrice = item.total_special_price
            product.currencyCode = preference.currencyCode()
            product.sku = item.sku
            product.entityId = parentProductId

            // Membership is checked with the item's own product id, while the delete uses the
            // wishlist item id looked up by the parent product id.
            val wishList = bag!!.getWishList(requireContext())
            if (wishList != null && wishList.contains(item.product_id)) {
                try {
                    // Position of the product in the wishlist section for itemDeleted. When no
                    // entity matches, the exception is swallowed and the previous position is
                    // kept.
                    wishListDeletePosition = cart?.wishListMode!!.products!!.withIndex().first { (_, value) ->
                        value.entityId == item.product_id
                    }.index
                } catch (ex: java.lang.Exception) {

                }
                mActivity!!.startLoadingBlockUI()
                bag!!.deleteFromWishList(
                    mActivity,
                    userPreference.userId,
                    mActivity!!.mLangCode,
                    bag!!.getWishListItemId(mActivity!!, product.entityId),
                    mActivity!!.mCountryCode, position, this
                )
            } else {
                // Kept for itemAdded, which removes the moved item from the bag.
                removeItem = item
                removeItemPos = position
                addToWishList(
                    mActivity!!,
                    request,
                    product,
                    position,
                    list_name,
                    list_id,
                    ListOwner,
                    this,
                    null, null
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * In the bag's wishlist section the row position is stored for itemDeleted; PLP deletes leave
     * it unchanged. The delete runs through CLickHandlerRouting with this fragment as listener.
     */
    override fun onRemoveFromWishListClick(
        position: Int,
        product: BrandProduct?,
        wishListPLPFragment: Fragment?,
        isPLP: Boolean
    ) {
        if (!isPLP)
            wishListDeletePosition = position
        CLickHandlerRouting.productDeleteWishListItemListener(
            product,
            this@MyBagFragmentNew,
            (activity as HomeActivity),
            userPreference
        )
    }

    private fun startLoading() {
    }

    /**
     * Exactly one loader is stopped per call: the swipe spinner after a pull-to-refresh, the
     * activity loader otherwise.
     */
    private fun stopLoading() {
        try {
            if (mIsSwipeRefresh) {
                mIsSwipeRefresh = false
                mSwipeRefresh?.isRefreshing = false
            } else {
                mActivity!!.stopLoading()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(inbox: MesssageEvent.AddToBagAppInbox?) {
    }

    /**
     * Opens the quantity sheet with one entry per allowed quantity. For example, a country maximum
     * of 5 and an old quantity of 2 give entries 1 to 5, each carrying 2 as the old value and none
     * preselected.
     */
    override fun increaseDecrCartItemQty(
        model: AddToCartModel,
        isQtyIncrClick: Boolean,
        scrollPos: Int,
        oldQuantity: Int,
        args: Bundle
    ) {
        try {
            val myBag = MyBag()
            // A maximum of 0 or less gives an empty range, so the sheet opens with no options.
            val max = myBag.getItemMaxAllowedQuantity(preference.countryCode() ?: "")

            val data = ArrayList<Quantity>()
            for (i in 1..max) {
                data.add(Quantity(i, oldQuantity, false))
            }


            val bottomSheetDialog = QuantityBottomSheet(data, oldQuantity, model.qty, model, isQtyIncrClick, this, args)
            bottomSheetDialog.show(requireActivity().supportFragmentManager, "QuantityBottomSheet")

        } catch (ex: Exception) {

        }
    }

    /**
     * Called by the quantity sheet. The fields set here, such as the product id, the direction
     * flag and the scroll position, are read when the cart result returns in onSuccessCartItems.
     */
    override fun quantityCallBack(model: AddToCartModel, isQtyIncrClick: Boolean, scrollPos: Int, args: Bundle, context: Context, firstLaunch: Boolean) {
        try {
            isCartApi = true
            productIncDecId = model.productId
            this.isQtyIncrClick = isQtyIncrClick
            showProgress()
            this.scrollPos = scrollPos
            // The bundle's quantity is increased by model.qty for the analytics event. For
            // example, 2 plus 3 gives 5; a missing key reads as 0.
            val qty = args.getLong("quantity")
            args.putLong("quantity", qty + model.qty)


            presenter?.reduceIncItemQty(
                preference,
                preference.guestCartId ?: "",
                model, this.isQtyIncrClick!!, true, args, firstLaunch
            )

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Progress is hidden in every case, but only a plain cart load shows the server error. Coupon
     * failures just clear isCouponApi.
     */
    override fun onCartFailed(erro: Throwable) {
        try {
            if (!isCartApi)
                hideProgress()
            if (isCartApi) {
                hideProgress()
                showServerError(erro.localizedMessage)
            }
            if (isCouponApi) {
                hideProgress()
                isCouponApi = false
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * The gift-removal response arrives as a raw body. It is parsed into a cart and handled like
     * any other removal, using the removeItem fields set in removeCartItem. A null or unparseable
     * body ends in the catch.
     */
    override fun onGiftRemoveSuccess(responseBody: Response<ResponseBody>) {
        try {
            val cartResponse = Gson().fromJson(responseBody.body()?.string(), CartPlusModel::class.java)!!
            onSuccessRemoveOutOfStockItems(cartResponse)
            hideProgress()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Only the activity loader is stopped here; the fragment's progress dialog is not hidden.
     */
    override fun onGiftRemoveFailed(error: Throwable?) {
        mActivity!!.stopLoading()
    }

    fun showProgress() {
        showDialog()
    }

    fun hideProgress() {
        hideDialog()
    }

    /**
     * Shows the item-limit message once. The guard stays set only when a message existed, and OK
     * clears it.
     */
    override fun validateCartItemExceed(isExeed: Boolean) {
        try {
            if (isExeed && !isMaxValueOrCartDlShown) {
                cart?.data?.cartValidations?.messageDesc?.let { messageDesc ->
                    CustomDialogOkWithMessage(
                        getString(R.string.ok), messageDesc,
                        object : ClickHandleDialog {
                            override fun okClick() {
                                isMaxValueOrCartDlShown = false
                            }
                        }).show(parentFragmentManager, "bag")
                }
                // When there is no message no dialog was shown, so the guard is left false and a
                // later check can still show one.
                isMaxValueOrCartDlShown = cart?.data?.cartValidations?.messageDesc != null
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Same pattern as validateCartItemExceed for the cart value limit. A null cartValidations
     * throws and is caught without a dialog.
     */
    override fun validateCartValueExceed(isExeed: Boolean) {
        try {
            if (isExeed && !isMaxValueOrCartDlShown) {
                val messageDesc = cart?.data?.cartValidations!!.messageDesc
                if (messageDesc != null) {
                    CustomDialogOkWithMessage(
                        getString(R.string.ok),
                        messageDesc,
                        object : ClickHandleDialog {
                            override fun okClick() {
                                isMaxValueOrCartDlShown = false
                            }
                        }).show(parentFragmentManager, "a")
                }

                isMaxValueOrCartDlShown = messageDesc != null
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Asks for confirmation first. On yes, the item, its position and its metadata are recorded
     * for the success handler before the request goes out.
     */
    override fun removeCartItem(productId: String?, celebrityId: String, videoId: String, pos: Int) {
        try {
            showDialogWithYesNoBtn(
                getString(R.string.ok),
                getString(R.string.delete_item_msg), object : BaseFragment.DialogCallback {
                    override fun clickedYes() {
                        // Marks this as a non-cart request, so a failure hides progress without
                        // the server-error dialog.
                        isCartApi = false
                        showProgress()
                        removeItem = CartPlusHelper().findCartItem(cart!!, productId)

                        // The position is counted across all collections. For example, collections
                        // [A,B] and [C] give C the position 2; an item that is not found gives -1.
                        val removeItemIndex: Int? = cart?.data?.itemCollection?.let { itemCollection ->
                            val list = ArrayList<Item>()
                            for (itemCollectionValue in itemCollection) {
                                list.addAll(itemCollectionValue.items!!)
                            }
                            list.indexOf(removeItem)
                        }
                        removeItemPos = removeItemIndex
                        metaDataItem = Gson().fromJson(removeItem?.meta_data, AddToCartMetaData::class.java)
                        scrollPos = pos
                        // Gift items are removed through the gift endpoint while the cart still
                        // has a gift promotion, with the answer arriving in onGiftRemoveSuccess.
                        // All others use the normal removal.
                        if (removeItem!!.gift) {
                            if (cart?.data?.giftPromotion != null) {
                                presenter!!.deleteGiftItem(
                                    productId!!, requireContext(), preference, removeItem!!.rule_id.toString(),
                                    removeItem!!.rule_type
                                )
                                return
                            }
                        }
                        presenter?.removeItem(preference, productId!!, celebrityId, videoId, userPreference.userId ?: "")
                    }

                    override fun clickedNo() {
                    }
                }
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Runs after a removal succeeds: manual, gift, move to wishlist or out-of-stock sweep. The
     * first block sends analytics and updates the badge and Insider ids; the second refreshes the
     * screen and advances the out-of-stock queue.
     */
    override fun onSuccessRemoveOutOfStockItems(cart: CartPlusModel) {
        try {
            val data = MyBagItemDetails()
            data.productSKU = removeItem?.sku
            // The cart-abandon flag is set on every removal.
            preference.setToCartAbandon(true)
            data.productName = removeItem?.name
            data.category_name = metaDataItem?.itemCategory
            data.productBrand = metaDataItem?.itemBrand
            data.setItem_variant(metaDataItem?.itemVariant)
            data.productPrice = removeItem?.total_special_price
            data.productQty = removeItem?.qty
            data.productImage = removeItem?.image_url
            data.productId = removeItem?.product_id
            data.setCategoryID(metaDataItem?.categoryId)
            data.setBrandID(metaDataItem?.brandId)
            // The flattened index from removeCartItem or removeOutOfStockItems; null becomes
            // "null" and a missing item "-1".
            data.item_index = removeItemPos.toString()
            data.list_name = metaDataItem?.listName
            data.list_id = metaDataItem?.listId
            data.suggested_item = metaDataItem?.suggestedItem
            data.item_rating = metaDataItem?.itemRating
            data.item_list = metaDataItem?.itemList
            data.store = metaDataItem?.store
            data.storeID = metaDataItem?.storeId
            data.expressDelivery = removeItem?.express_delivery
            // A missing item count throws here and skips the rest of the analytics, but the
            // separate block below still refreshes the screen.
            val itemsCount = cart.data!!.itemsCount!!
            val grandTotal = cart.data?.grandTotal
            (activity as HomeActivity).showBadge(cart.data?.itemsCount!!)

            val firebaseBTQAnalytics =
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics
            firebaseBTQAnalytics?.removeFromCartEnhancedEventTrackingNew(
                preference,
                data,
                removeItemPos!!,
                getCartItemIds(cart.data?.itemCollection?.flatMap { it.items!! }!!),
                itemsCount,
                grandTotal
            )

            var list: List<String> = listOf("null")


            try {
                list = listOf(
                    metaDataItem?.lastBrowsedCategoryL1,
                    metaDataItem?.lastBrowsedCategoryL2,
                    metaDataItem?.lastBrowsedCategoryL3,
                    metaDataItem?.lastBrowsedCategoryL4
                ).filterNotNull()
                    .filter { it.isNotBlank() && it != "-" }
                    .takeIf { it.isNotEmpty() } ?: listOf("null")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

            val screenName =
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.getmScreenName()
            val itemMap: List<Item> = cart.data?.itemCollection?.flatMap { it.items!! }!!

            val cartItemIds = getCartItemIds(itemMap)
            val celebrityId = removeItem?.celebrity_id
                ?.takeIf { it.isNotEmpty() } ?: "na"


            val removeItemModel =
                ItemRemoveCartEventModel
                    .ItemRemoveToCartEventMapper
                    .buildRemoveCartEventModel(
                        data,
                        preference,
                        screenName,
                        cartItemIds,
                        itemsCount,
                        grandTotal, list, celebrityId
                    )
            val insiderAnalytics = (mActivity as BaseActivity).analyticsHandler.insiderAnalytics
            insiderAnalytics?.trackRemoveCart(removeItemModel)

            setProductIdsProperty(cartItemIds)

            // Record key is the product id, then the celebrity id (or "na"), then a colon. For
            // example, "123,na:" is marked as no longer added.
            val product = removeItem?.product_id + "," + celebrityId + ":"
            CyvobexApplication.getApplication()?.setAddToBag(product, false)

        } catch (ex: Exception) {
        }

        // Kept apart from the analytics block so the refresh runs even if analytics failed.
        try {
            if (this.cart!!.wishListMode != null) {
                cart.wishListMode = this.cart!!.wishListMode
            }
            // All flags are false, so it counts as a plain reload that also refetches the wishlist
            // for full users.
            onSuccessCartItems(
                cart, false, false, product, false, false, false, false, false)
            setProductsCount()
            // Queue example: [X,Y,Z] becomes [Y,Z] after X succeeds, and Y is removed next. This
            // continues until the queue is empty.
            if (outOfStock != null) {
                outOfStock = outOfStock!!.drop(1)
                if (outOfStock!!.isNotEmpty())
                    removeOutOfStockItems()

            }
            hideProgress()
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Shows the error and hides progress. The queue is left as it was, so a later call retries its
     * head.
     */
    override fun onRemoveOutOfStockFailed(throwable: Throwable) {
        try {
            showToast(throwable.localizedMessage)
            hideProgress()
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Clears the wishlist flag and hides both loaders, since a cart result may have been waiting
     * on this call before hiding progress.
     */
    override fun onFailedWishListData(throwable: Throwable) {
        try {
            wishListApiRunning = false
            hideProgress()
            stopLoading()
            showServerError(throwable.message)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds the removal queue from sold-out or disabled items when it is empty, then removes its
     * first item. The queue criteria differ from those of the stock dialog in onSuccessCartItems.
     */
    override fun removeOutOfStockItems() {
        try {
            if (outOfStock == null || outOfStock!!.isEmpty())
                outOfStock = cart?.data?.itemCollection?.let { itemCollection ->
                    val bagItems = ArrayList<Item>()
                    for (collection in itemCollection) {
                        bagItems.addAll(collection.items!!)
                    }
                    bagItems.filter {
                        it.item_validations.sold_out == true ||
                                it.item_validations.product_disabled == true
                    }
                }
            if (outOfStock != null && outOfStock!!.isNotEmpty()) {
                // Missing or blank ids become "" before the request.
                val productId =
                    if (outOfStock!![0].product_id != null && outOfStock!![0].product_id!!.isNotBlank()) outOfStock!![0].product_id!! else ""
                val celebrityId =
                    if (outOfStock!![0].celebrity_id != null && outOfStock!![0].celebrity_id!!.isNotBlank()) outOfStock!![0].celebrity_id!! else ""
                val videoId =
                    if (outOfStock!![0].video_id != null && outOfStock!![0].video_id!!.isNotBlank()) outOfStock!![0].video_id!! else ""
                val userId = userPreference.userId
                removeItem = outOfStock!![0]
                // Position over the flattened items, matching what removeCartItem records.
                removeItemPos = cart?.data?.itemCollection?.flatMap { it.items!! }?.indexOf(removeItem)
                // Unparseable metadata leaves metaDataItem null, so the analytics fields that come
                // from it are null.
                metaDataItem = try {
                    Gson().fromJson(removeItem?.meta_data, AddToCartMetaData::class.java)
                } catch (ex: Exception) {
                    null
                }
                showProgress()
                presenter?.removeItem(
                    preference, productId, celebrityId, videoId,
                    userId ?: ""
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes the first wishlist model into the cart and redraws. An empty or null list throws, and
     * the catch still clears the flag and the loaders.
     */
    override fun onSuccessWishListData(wishList: MutableList<WishlistModel>?) {
        try {
            cart?.wishListMode = wishList?.get(0)
            bagController.setData(cart)
            if (!preference.isGuestUserLogin && cart?.data?.itemCollection.isNullOrEmpty() &&
                !wishList?.get(0)?.products.isNullOrEmpty()
            ) {
                cart?.wishListMode = wishList?.get(0)
                bagController.setData(cart)
            }
            wishListApiRunning = false
            hideProgress()
            stopLoading()
        } catch (e: java.lang.Exception) {
            wishListApiRunning = false
            hideProgress()
            stopLoading()
        }
    }

    /**
     * Users who are not logged in, or who are guests, go to login with source "wishlist". Full
     * users get the wishlist list pushed onto the account tab.
     */
    override fun openWishListScreen() {
        try {
            if (!preference.isUserLogin || preference.isGuestUserLogin) {
                val mIntent = Intent(activity, TabActivityLoginSignup::class.java)
                mIntent.putExtra("source", "wishlist")
                startActivity(mIntent)
                return
            }
            if (mActivity != null) {
                val fragmentClass: Fragment = FragmentWishlistPLP()
                mActivity?.pushFragments("tab_account_identifier", fragmentClass, false, true)
            }
        } catch (ex: Exception) {

        }
    }

    /**
     * The Shopping event is posted before the host is finished. When the host is not
     * MyBagNewActivity the cast throws after posting, and the screen stays.
     */
    override fun openShoppingScreen() {
        try {
            val shopping = MesssageEvent.Shopping()
            shopping.setToIsShopping(true)
            EventBus.getDefault().post(shopping)
            (mActivity as MyBagNewActivity).finish()
        } catch (ex: Exception) {}
    }

    /**
     * Blocks checkout with a toast while the cart reports an error. Otherwise it sends checkout
     * analytics and opens the address screen or login.
     */
    override fun doCheckout() {
        try {
            if (cart != null && cart?.data != null && cart?.data?.cartValidations != null && cart?.data?.cartValidations?.hasError == true) {
                showToast(rs(R.string.checkouterr))
                return
            }

            val checkoutSegment = CheckoutSegment()
            checkoutSegment.affiliation =
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics?.affiliation!!
            checkoutSegment.revenue =
                (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics
                    ?.getDouble(cart?.data?.grandTotal)!!

            (mActivity as BaseActivity).analyticsHandler.firebaseBTQAnalytics
                ?.checkoutOnTagManagerEventTrackingCartPlus(cart, preference.keyGenderKey, preference.keyGender, "no")

            val initiateCheckoutEventData = InitiateCheckoutEventData().mapToInitiateCheckoutEventData(
                cart, preference.keyGenderKey, preference.keyGender,
                "no", preference, userPreference
            )
            val adjustAnalytics =
                (mActivity as BaseActivity).analyticsHandler.adjustAnalytics
            adjustAnalytics?.initiateCheckoutEventAdjustTracking(initiateCheckoutEventData)

            val insiderInitiateCheckoutEventData =
                InsiderInitiateCheckoutEventData().mapperInnitiateCheckout(cart, preference.keyGenderKey, preference.keyGender, "false", preference)
            val insiderAnalytics = (mActivity as BaseActivity).analyticsHandler.insiderAnalytics
            insiderAnalytics?.initiateCheckoutEventInsiderTracking(insiderInitiateCheckoutEventData)

            // Guests and full users both go to the address screen with the grand total and the
            // coupon code. The result goes to the activity under request code 55.
            if (preference.isGuestUserLogin) {
                val deliveryAddress = Intent(activity, DeliveryAddressActivity::class.java)
                deliveryAddress.putExtra("grandtotal", cart?.data?.grandTotal)
                deliveryAddress.putExtra("coupon_code", couponCode)
                // Started from the activity, so the result is delivered to the activity's
                // onActivityResult, not to this fragment.
                mActivity!!.startActivityForResult(deliveryAddress, 55)
            } else {
                if (preference.isUserLogin) {
                    val deliveryAddress =
                        Intent(activity, DeliveryAddressActivity::class.java)
                    deliveryAddress.putExtra("grandtotal", cart?.data?.grandTotal)
                    deliveryAddress.putExtra("coupon_code", couponCode)
                    mActivity!!.startActivityForResult(deliveryAddress, 55)
                } else {
                    val mIntent = Intent(activity, TabActivityLoginSignup::class.java)
                    mIntent.putExtra("source", "mybag")
                    mIntent.putExtra("count", cart?.data?.itemsCount.toString())
                    mIntent.putExtra("grandtotal", cart?.data?.grandTotal)
                    mActivity!!.startActivityForResult(mIntent, 100)
                }
            }
        } catch (e: java.lang.Exception) {

        }

    }

    /**
     * Navigation depends on the host. In the bag and wishlist activities the product page is added
     * in place, with the toolbar hidden for the bag. Elsewhere the activity loads it through its
     * banner route.
     */
    override fun openPDP(
        productId: String,
        categoryId: String,
        prd_list: String,
        prd_list_name: String,
        prd_list_id: String,
        ad_number: String
    ) {
        try {
            // category_id is added only when it is non-empty, and celebrity routing is turned off
            // with "0".
            if (mActivity is MyBagNewActivity) {
                val fragment = FragmentProductDetails()
                val bundle = Bundle()
                bundle.putString("product_id", productId)
                if (categoryId.isNotEmpty()) {
                    bundle.putString("category_id", categoryId)
                }
                bundle.putString("celeb_id_not_to_pass", "0")
                bundle.putString("ScreenName", "")
                fragment.setArguments(bundle)
                (mActivity as MyBagNewActivity).addPDP(fragment)
                mActivity!!.hideToolBar()
            } else if (mActivity is WishListActivity) {
                val fragment = FragmentProductDetails()
                val bundle = Bundle()
                bundle.putString("product_id", productId)
                bundle.putString("celeb_id_not_to_pass", "0")
                if (categoryId.isNotEmpty()) {
                    bundle.putString("category_id", categoryId)
                }
                bundle.putString("ScreenName", "")
                fragment.setArguments(bundle)
                (mActivity as WishListActivity).addPDP(fragment)
            }
            else {
                mActivity!!.loadProductDetailScreenForBanner(productId, categoryId)
            }
        } catch (e: java.lang.Exception) {

        }

    }

    /**
     * The gift chooser receives the promotion, the chosen-out-of count and the list of gifts
     * already chosen, all derived from the current cart.
     */
    override fun openMultipleFreeGift(freeGiftPromotion: GiftPromotion) {
        try {
            val intent = Intent(context, FreeGiftPLPActivity::class.java)
            intent.putExtra("free_gift_promotion", freeGiftPromotion)
            val chosenProductOutOFCount =
                FreeGiftHelper.getSelectedFreeGiftProductsOutOf(cart!!, freeGiftPromotion)
            intent.putExtra("chosen_products_count_out_of", chosenProductOutOFCount)
            val data = FreeGiftHelper.getSelectedFreeGiftProductsCount(cart!!, freeGiftPromotion)
            intent.putParcelableArrayListExtra("list_gift_chosen", data)
            startActivity(intent)
        } catch (ex: Exception) {
        }
    }

    /**
     * The sheet receives a copy of the discount summary, the country precision and whether the
     * cart has an error.
     */
    private fun showOrderSummary() {
        try {
            val dialog = OrderSummaryBottomSheet()
            val bundle = Bundle()
            val arrayList =
                cart?.data?.discountSummary?.let { ArrayList(it) }
            bundle.putParcelableArrayList("data", arrayList)
            bundle.putString("country_precision", bag!!.currentCountryPrecision)
            bundle.putBoolean("CartError", cart?.data?.cartValidations?.hasError == true)
            dialog.arguments = bundle
            dialog.show(childFragmentManager, "OrderSummaryBottomSheet")

        } catch (ex: Exception) {
        }
    }

    /**
     * A new sheet is created each time with the current coupon validations. It is kept in a field
     * so onSuccessCartItems can pass it later results.
     */
    fun showCoupon() {
        try {
            couponBottomSheet = CouponBottomSheet(cart?.data?.couponValidations)
            val bundle = Bundle()
            couponBottomSheet?.arguments = bundle
            couponBottomSheet?.show(childFragmentManager, "Coupon")

        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Does nothing when the discount summary is null or empty, which leaves any earlier views.
     * Otherwise it clears the container and rebuilds the order-summary header, the coupon button
     * and the subtotal row.
     */
    private fun loadTotaUI() {
        if (cart != null && cart!!.data != null && cart!!.data!!.discountSummary != null && cart!!.data!!.discountSummary!!.isNotEmpty()) {
            setProductsCount()
            // The views are cleared first so repeated cart results do not stack duplicate summary
            // rows.
            offerTextContainer!!.removeAllViews()

            var discountSummary: DiscountSummary? = null
            val container: View

            val inflater = LayoutInflater.from(context)

            container = inflater.inflate(R.layout.order_summary_bag, null)
            offerTextContainer!!.addView(container)

            val orderSummarybtn = container.findViewById<Button>(R.id.orderSummary)
            applyButton = container.findViewById(R.id.applycoupon)
            val orderSummaryView: View = container.findViewById(R.id.DividerThin)
            val orderSummarylayout = container.findViewById<View>(R.id.orderSummarylayout) as ConstraintLayout
            orderSummarybtn.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            applyButton?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            // Tag 1 on the button opens the coupon sheet on click.
            applyButton?.tag = 1
            orderSummaryView.setOnClickListener { showOrderSummary() }
            orderSummarybtn.setOnClickListener { showOrderSummary() }
            applyButton?.setOnClickListener { view ->

                // An applied coupon with no eligible alternatives is removed directly
                if (cart?.data?.couponValidations?.is_coupon_applied == true) {
                    // An applied coupon with an empty eligible list is removed at once. A null
                    // list falls through to the normal path.
                    val couponList: List<EligibleCoupon>? = cart?.data?.couponValidations?.eligible_coupons_list
                    if (couponList != null && couponList.isEmpty()) {
                        showProgress()
                        presenter!!.removeCoupon(pushGender, preference, false, true, true)
                        return@setOnClickListener
                    }
                }

                // Full users open the sheet or remove the coupon, depending on the tag. Guests go
                // to signup and users who are not logged in go to login, each with the item count
                // and the grand total.
                if (preference.isUserLogin && !preference.isGuestUserLogin) {
                    if (view.tag == 1) {
                        showCoupon()
                    } else {
                        showProgress()
                        presenter!!.removeCoupon(pushGender, preference, false, true, true)
                    }
                } else {
                    val source = if (preference.isGuestUserLogin) "mybag_signup" else "mybag_login"

                    val mIntent = Intent(activity, TabActivityLoginSignup::class.java)
                    mIntent.putExtra("source", source)
                    mIntent.putExtra("count", cart?.data?.itemsCount.toString())
                    mIntent.putExtra("grandtotal", cart?.data?.grandTotal)
                    mActivity!!.startActivityForResult(mIntent, 100)
                }
            }

            // The subtotal row uses the first summary entry whose key is exactly "sub_total",
            // matched case-sensitively. Without one, no row is added.
            for (i in cart!!.data!!.discountSummary!!.indices) {
                if (cart!!.data!!.discountSummary!![i].key.equals(
                        "sub_total",
                        ignoreCase = false
                    )
                ) {
                    discountSummary = cart!!.data!!.discountSummary!![i]
                    break
                }
            }

            if (discountSummary != null) {
                val subTotalLayout =
                    LayoutInflater.from(context)
                        .inflate(R.layout.offer_order_summary_container, null)
                val titleOffer = subTotalLayout.findViewById<TextView>(R.id.titleOffer)
                val offerValue = subTotalLayout.findViewById<TextView>(R.id.offerValue)
                val tvApplied: TextView = subTotalLayout.findViewById(R.id.tv_applied_text)
                titleOffer.text = discountSummary.displayText
                offerValue.text = PaymentHelper.getPrecisionFormattedString(
                    bag!!.currentCountryPrecision,
                    discountSummary.price
                ) + " " + preference.currencyCode()

                titleOffer.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                offerValue.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                titleOffer.setTextColor(requireContext().getColor(R.color.black_color))
                offerValue.setTextColor(requireContext().getColor(R.color.color140101))
                // In Arabic mode the paddings are mirrored, so the title and the value swap sides.
                if (preference.isArabicMode()) {
                    titleOffer.setPadding(0, 40, 50, 0)
                    offerValue.setPadding(70, 40, 0, 0)
                } else {
                    titleOffer.setPadding(50, 40, 0, 0)
                    offerValue.setPadding(0, 40, 70, 0)
                }
                tvApplied.visibility = View.GONE
                // The _13sdp dimension in pixels is converted back to dp and then applied as the
                // text size.
                val textSizePx = context?.resources?.getDimensionPixelSize(R.dimen._13sdp)
                val textSize = Helper.dpFromPx(context, textSizePx!!.toFloat())
                titleOffer.textSize = textSize
                offerValue.textSize = textSize
                offerTextContainer!!.addView(subTotalLayout)
            }
        }
    }

    /**
     * An item count of 0 hides the count and the offers; INVISIBLE keeps their space. Any other
     * value, including a missing count, shows "N products" and the VAT line.
     */
    private fun setProductsCount() {
        try {
            if (cart?.data != null && cart?.data?.itemsCount != null && cart?.data?.itemsCount == 0) {
                itemCount.visibility = View.INVISIBLE
                offerTextContainer!!.visibility = View.INVISIBLE
            } else {
                itemCount.visibility = View.VISIBLE
                offerTextContainer!!.visibility = View.VISIBLE
                val value = cart?.data?.itemsCount.toString()
                itemCount.text = value + " " + requireContext().getString(R.string.products)
                itemCount.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
                // The VAT line appears only when getVatCartMessage returns non-empty text for the
                // stored country.
                val vatCartMessage: String = getVatCartMessage(preference.countryCode() ?: "")

                if (!TextUtils.isEmpty(vatCartMessage)) {
                    tvVatInclusive!!.text = vatCartMessage
                    tvVatInclusive!!.visibility = View.VISIBLE
                } else {
                    tvVatInclusive!!.visibility = View.GONE
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A 422 status that still reports success means the request went through with a warning. It
     * suppresses the stock dialog and shows the message as a toast unless a dialog is open.
     */
    private fun validateStatus(status: Status?) {
        if (status != null) {
            if (status.httpStatusCode == 422 && status.success == true) {
                showDialog = false
                if (!isMaxValueOrCartDlShown)
                    showToast(status.message)
            }
        }
    }

    /**
     * An index of -1 with no product opens the wishlist list. Otherwise the click is tagged and
     * the product page opens in the bag activity. Another host makes the cast throw, which is
     * caught.
     */
    override fun productname(index: Int, product: BrandProduct?, fragment: Fragment?) {
        try {
            if (index == -1 && product == null) {
                val fragmentClass = FragmentWishlistPLP()
                if (mActivity != null) {
                    (mActivity!! as MyBagNewActivity).addPDP(fragmentClass)

                }
                return
            }
            mActivity!!.tagProductOnClick(
                product!!,
                "Search Product List",
                index,
                "Search Product List",
                pushGender,
                storeValue
            )
            val fragment = FragmentProductDetails()
            val bundle = Bundle()
            bundle.putString("product_id", product.entityId)
            bundle.putParcelable("product_obj", product)
            bundle.putInt("item_position", index)
            bundle.putString("ProductaddNo", product.ad_number)
            bundle.putString("list_owner", "Search Product List")
            bundle.putString("list_name", "")
            bundle.putString("list_id", "")
            bundle.putString("PageType", "Search Product List")
            // related_products_count is the size of a non-empty related list, or 0.
            bundle.putInt(
                "related_products_count",
                if (product.relatedProducts != null && product.relatedProducts?.isNotEmpty() == true) product.relatedProducts!!.size else 0
            )
            bundle.putString("category_id", product.exclusiveCelebrity)
            bundle.putString("celeb_id_not_to_pass", "0")
            fragment.setArguments(bundle)
            (mActivity as MyBagNewActivity).addPDP(fragment)
        } catch (e: ClassCastException) {
            e.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Joins product ids with commas, for example items 12, 34 and 56 give "12,34,56". An empty
     * list gives "na".
     */
    fun getCartItemIds(cartItemList: List<Item>): String? {
        var cartItemIds: String? = null
        try {
            if (cartItemList.isEmpty()) {
                return "na"
            }

            // A null id at index 0 throws and the method returns null. A null id later in the list
            // is appended as "null".
            cartItemList.forEachIndexed { index, item ->

                if (index == 0) {

                    cartItemIds = item.product_id!!
                }
                else {
                    cartItemIds += "," + item.product_id
                }
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return cartItemIds
    }

    /**
     * Builds the controller with this fragment as both click handler and listener. It is laid out
     * on a two-column grid, and the controller's span lookup decides which rows take the full
     * width.
     */
    private fun initEpoxy() {
        try {
            val imageLoader = ImageLoader.getInstance()
            bagController = MyBagEpoxyController(
                this,
                imageLoader,
                preference,
                requireActivity(),
                storeValue,
                this,
                false,
                getPushGender(),
                (mActivity as BaseActivity).analyticsHandler,
                mActivity!!.cyvobexImageLoader
            )
            // The span count is set on the controller as well, so its span lookup uses the same 2
            // columns as the grid.
            val layoutManager = GridLayoutManager(context, 2)
            rcv_bag.layoutManager = layoutManager
            bagController.spanCount = 2
            layoutManager.spanSizeLookup = bagController.spanSizeLookup
            rcv_bag.setController(bagController)
            EpoxyVisibilityTracker().attach(rcv_bag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the promotion's product list. Inside PromotionOfferActivity it is added as a fragment;
     * elsewhere a new PromotionOfferActivity is started with the same extras.
     */
    override fun addMorePromotional(item: ItemCollection) {
        try {
            val discountName = item.discount?.discountName
            val addMoreItems = item.addMoreItems!!
            if (mActivity is PromotionOfferActivity) {
                val fragment: Fragment = FragmentSearchProductPLP()
                val bundle = Bundle()
                bundle.putParcelable("promotion_products", addMoreItems)
                bundle.putString("promotion_category_name", discountName)
                fragment.setArguments(bundle)
                (mActivity as PromotionOfferActivity).addPDP(fragment)
            } else {
                val intent = Intent(activity, PromotionOfferActivity::class.java)
                intent.putExtra("promotion_products", addMoreItems)
                intent.putExtra("promotion_category_name", discountName)
                startActivity(intent)
            }
        } catch (ex: Exception) {
        }
    }

    override fun onAddToWishListClick(
        adapterPosition: Int,
        brandProduct: BrandProduct?,
        wishListPLPFragment: Fragment?,
        category_name: String?,
        prd_list_id: String?,
        str_ListOwner: String?,
        isPLP: Boolean,
        apiCallback: ApiCallback?
    ) {

    }

    /**
     * Add-to-bag from the bag's wishlist section. Products that cannot be sold open the notify-me
     * dialog; others remember any catalog rule and add the wishlist product at that position.
     */
    override fun onAddToBagClick(
        adapterPosition: Int,
        brandProduct: BrandProduct?,
        wishListPLPFragment: Fragment?,
        productImage: ImageView?,
        category_name: String?,
        prd_list_id: String?,
        str_ListOwner: String?,
        listName: String?,
        isPLP: Boolean
    ) {
        mActivity!!.tagProductOnClick(
            brandProduct!!,
            "My Bag",
            adapterPosition,
            "My Bag[]",
            pushGender,
            storeValue
        )

        // isSaleable "0", in any case, means the product is not sold, so the notify-me dialog
        // opens instead of an add.
        if (brandProduct.isSaleable.equals("0", ignoreCase = true)) {
            mActivity!!.notifymeDialog(
                brandProduct.entityId,
                "0",
                brandProduct.sku,
                brandProduct.name,
                "Search Product List",
                "",
                brandProduct.imageUrl,
                brandProduct.slug,
                brandProduct.brandname,
                brandProduct.regularPrice,
                brandProduct.discount,
                brandProduct.finalPrice, "-", "-", "-", "My Bag", "Checkout", "", brandProduct.product_url

            )
        } else {
            // Only a rule id above 0 is kept for the success popup; the fields are reset after the
            // add result.
            if (brandProduct.catalogRuleDiscount != null && (brandProduct.catalogRuleDiscount?.ruleId
                    ?: 0) > 0
            ) {
                ruleIdSelectedPromo = brandProduct.catalogRuleDiscount?.ruleId!!
                promoCategoryName = brandProduct.catalogRuleDiscount?.name.orEmpty()
            }

            // The position must lie inside the wishlist products. For example, with 4 products,
            // position 4 is ignored.
            if (!isPLP) {
                if (cart != null && cart!!.wishListMode != null && cart!!.wishListMode?.products != null && (adapterPosition >= 0 && adapterPosition < cart!!.wishListMode?.products!!.size)) {
                    val product = cart!!.wishListMode!!.products
                    if (product != null)
                        addtobag(product.toList(), adapterPosition)
                }
            }
        }

    }

    override fun showOfferTooltip(product: BrandProduct?, expressView: View?) {
    }

    /**
     * When the cart has both items and a discount summary, the button is hidden and left as it is.
     * Otherwise it is shown but disabled, with the disabled background.
     */
    override fun cartHasDataOnFailed() {
        if (!cart?.data?.itemCollection.isNullOrEmpty() && !cart?.data?.discountSummary.isNullOrEmpty()) {
            btnCheckout?.visibility = View.INVISIBLE
            return
        }
        btnCheckout?.visibility = View.VISIBLE
        btnCheckout?.isEnabled = false
        btnCheckout?.background = AppCompatResources.getDrawable(requireContext(), R.drawable.checkout_btn_disable)
    }

    override fun cartHasDataOnSuccess() {
        btnCheckout?.visibility = View.VISIBLE
    }

    /**
     * Adds one wishlist product to the bag through MyBag, with this fragment as listener for the
     * result.
     */
    private fun addtobag(product: List<BrandProduct>, position: Int) {
        try {
            val bag = MyBag()
            var categoryIdItem = ""
            try {
                // An exclusive product ("1") with a celebrity id uses that id, and an empty id
                // gives "0". Non-exclusive products use "0".
                if (product[position].exclusive.equals("1", ignoreCase = true) && product[position].exclusiveCelebrity != null) {
                    if (product[position].exclusiveCelebrity?.isEmpty() == true) {
                        categoryIdItem = "0"
                    } else {
                        product[position].exclusiveCelebrity?.let { categoryIdItem = it }
                    }
                } else {
                    categoryIdItem = "0"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // Kept for the success popup; an empty id leaves the previous value.
                product[position].entityId?.takeIf { it.isNotEmpty() }?.let { entityIdItem = it }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Positions past the end are ignored here instead of being added.
            if (product.size > position) {
                bag.addToMyBagItem(
                    activity,
                    product[position],
                    categoryIdItem,
                    "",
                    this,
                    position,
                    pushGender,
                    storeValue,
                    "FragmentMyBag",
                    "",
                    "My Bag",
                    false,
                    false, ""
                )
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    fun wishListMenuItemListner(toolbar: FragmentToolbar) {

    }

    /**
     * Shows the bag title and hides the logo, bag, search, wishlist and share icons, then asks the
     * activity to refresh the wishlist count.
     */
    fun updateToolbar(toolbar: FragmentToolbar?) {
        try {
            toolbar?.logoVisibility(View.GONE)
            toolbar?.toolbarTitle(rs(R.string.bag_label), View.VISIBLE, true)
            toolbar?.bagVisibility(false)
            toolbar?.searchVisibility(false)
            toolbar?.wishListVisibility(false)
            toolbar?.shareVisibility(false)
            mActivity!!.updatewishlistCount()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(inbox: MesssageEvent.RefreshMyBag?) {
        // Reloads the cart unless a merge is active, taking the event's free-gift flag. isCartApi
        // is set so a failure shows the server error.
        try {
            if (inbox != null && inbox.isToRefreshMyBag) {
                isCartApi = true
                if (!mActivity!!.isMergeCartPlusActive()) {
                    showProgress()
                    isToShowFreeGiftDialog = inbox.isToShowFreeGiftDialog
                    presenter?.getCartsItems(preference)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(inbox: MesssageEvent.RefreshFromWishlistLogin?) {
        try {
            // After logging in from the wishlist, a stored guest cart is merged into the user's
            // cart behind a blocking loader.
            if (inbox != null && inbox.isFromWishlistLogin) {
                if (!TextUtils.isEmpty(preference.guestCartId) && preference.isUserLogin && !preference.isGuestUserLogin) {
                    mActivity!!.startLoadingBlockUI()
                    presenter?.mergeCartItems(preference, preference.guestCartId ?: "")
                }

            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Apply requests carry the code. isCouponApi makes the next cart result update the coupon
     * sheet, and tempCouponCode keeps the code that was sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(inbox: MesssageEvent.AppyCoupon) {
        try {
            if (inbox.showHideLoader) {
                tempCouponCode = inbox.couponCode.orEmpty()
                showProgress()
                isCouponApi = true
                presenter!!.applyCoupon(
                    inbox.couponCode.orEmpty(),
                    pushGender,
                    inbox.isListCoupon,
                    preference, true
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Remove requests from the coupon sheet follow the same coupon result path as apply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(inbox: MesssageEvent.RemoveCoupon) {
        try {
            if (inbox.isRemove) {
                showProgress()
                isCouponApi = true
                presenter!!.removeCoupon(
                    pushGender,
                    preference,
                    inbox.isListCoupon,
                    true, true
                )
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Lets the order-summary sheet start checkout through the same checks as the bag button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(inbox: MesssageEvent.OrderSummaryClickHandle) {
        try {
            if (inbox.checkoutClick) {
                doCheckout()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * After a successful wishlist add for a full user, the wishlist is refetched and the item
     * recorded in addToFavCartItem is removed from the bag.
     */
    override fun itemAdded(isAdded: Boolean?, message: String?, isExpired: List<WishItemsDetails>?) {
        try {
            if (isAdded!! && !preference.isGuestUserLogin && preference.isUserLogin) {
                wishListApiRunning = true
                presenter?.fetchWishList(
                    mActivity!!.mCountryCode,
                    mActivity!!.mLangCode
                )
                // A move: the item that went to the wishlist leaves the bag (onSuccessRemoveOutOfStockItems).
                presenter!!.removeItem(preference, removeItem!!.product_id, removeItem!!.celebrity_id ?: "", removeItem!!.video_id ?: "", userPreference.userId ?: "")
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * When the delete succeeded, removes the row recorded in wishListDeletePosition. When the last row goes, the wishlist is
     * cleared from the cart so the section is no longer rendered.
     */
    override fun itemDeleted(
        isDeleted: Boolean?,
        message: String?,
        isExpired: List<BrandProduct>?,
        position: Int
    ) {
        try {
            // as? gives null when products is not a MutableList; then nothing is removed, but the
            // redraw and loader steps still run.
            if (isDeleted == true)
                (cart?.wishListMode!!.products as? MutableList<BrandProduct>)?.removeAt(wishListDeletePosition)
            if (cart?.wishListMode!!.products!!.isEmpty())
                cart?.wishListMode = null
            bagController.setData(cart)
            hideProgress()
            stopLoading()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Result of adding a wishlist product to the bag. On success the new cart replaces the held
     * one, keeping the wishlist section, and the totals, validations, popup and badge are
     * refreshed. On failure a toast or dialog is chosen from the status.
     */
    override fun itemAddedToCartPlus(
        isAdded: Boolean?,
        message: String?,
        cartPlusModel: CartPlusModel?
    ) {
        try {
            if (isAdded!!) {
                // A 422 marked as added is treated as a warning: toast, promo reset, and no cart
                // replacement.
                if (cartPlusModel != null && cartPlusModel.status != null && cartPlusModel.status?.httpStatusCode == 422) {
                    showToast(message)
                    ruleIdSelectedPromo = 0
                    promoCategoryName = ""
                    hideProgress()
                    return
                }
                //ATC - Tag Event
                val cartsize = if (cartPlusModel?.data != null) cartPlusModel.data?.itemsCount!! else 0

                // The wishlist section is saved before the cart is replaced and restored after
                // validation, so the redraw still shows it.
                val wishListCart: WishlistModel? = cart!!.wishListMode
                cart = cartPlusModel
                presenter?.cartValueValidation(
                    cartPlusModel!!.data?.cartValidations
                )
                presenter?.cartItemExceedValidation(
                    cart!!.data?.cartValidations
                )
                presenter?.cartHasError(cart!!.data?.cartValidations)
                setProductsCount()
                loadTotaUI()
                if (cart != null)
                    presenter?.cartHasData(cart!!)
                else
                    cartHasDataOnFailed()
                validateStatus(cart!!.status)
                cart!!.wishListMode = wishListCart
                bagController.setData(cartPlusModel)
                // The popup shows the new cart, the captured promotion rule and the added
                // product's entity id.
                if (isToAddToBagSuccessDialog) {
                    mActivity!!.AddtoBagPopUp(
                        null,
                        cartPlusModel,
                        ruleIdSelectedPromo,
                        promoCategoryName,
                        false, entityIdItem
                    )
                }
                broadcastBadgeCount(cartsize)
                if (cart?.data?.couponValidations != null && cart?.data?.couponValidations?.is_coupon_applied == true) {
                    applyButton?.text = getString(R.string.btn_remove_coupon_new)

                } else {
                    applyButton?.tag = 1
                    this.couponCode = ""
                }
            } else {
                // Failure choice: status 2003 gives a toast. A missing model, or a model with
                // data, gives the server error, or the retry dialog when the success popup is off.
                // A model without data gives a toast.
                if (cartPlusModel != null && cartPlusModel.status!!.httpStatusCode == 2003) {
                    showToast(message)
                } else if (cartPlusModel == null || cartPlusModel.data != null) {
                    if (isToAddToBagSuccessDialog) {
                        showServerError(message)
                    } else {
                        showDialogForAddToCartFailedCT(getString(R.string.try_again))
                    }
                } else {
                    showToast(message)
                }
            }
            // The promotion fields are cleared after every add result, so the next popup does not
            // reuse them.
            ruleIdSelectedPromo = 0
            promoCategoryName = ""
            hideProgress()
        } catch (ex: Exception) {
            ex.printStackTrace()

        }
    }

    /**
     * Error dialog whose OK opens the campaign product page for brandProductCT inside
     * MyBagNewActivity.
     */
    fun showDialogForAddToCartFailedCT(message: String?) {
        try {
            val dialog = Dialog(requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.layout_server_error)

            val tvMessage = dialog.findViewById<TextView>(R.id.tvMessage)
            val btnOk = dialog.findViewById<Button>(R.id.btnOk)
            tvMessage.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            btnOk.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvMessage.text = message
            btnOk.setOnClickListener {
                dialog.dismiss()
                val fragmentClass: Fragment = FragmentProductDetails()
                val productBundle = Bundle()
                productBundle.putString("product_id", brandProductCT?.entityId)
                productBundle.putParcelable("product_obj", brandProductCT)
                productBundle.putInt("item_position", 0)
                productBundle.putString("list_owner", "Search Product List")
                productBundle.putString("list_name", "")
                productBundle.putString("list_id", "")
                productBundle.putString("PageType", "Search Product List")
                productBundle.putBoolean("CampaignProduct", true)
                fragmentClass.setArguments(productBundle)
                (mActivity as MyBagNewActivity).addPDP(fragmentClass)
            }
            val window: Window? = dialog.window
            window!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            dialog.show()
        } catch (ise: java.lang.IllegalStateException) {
            ise.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates the activity's bag badge; failures are only logged.
     */
    internal fun broadcastBadgeCount(count: Int) {
        try {
            mActivity!!.updateBadgeCount(count)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the application context from FacebookSdk, so a toast can be built even when the
     * fragment has no context.
     */
    fun showToast(text: String?) {
        val toast = Toast(FacebookSdk.getApplicationContext())
        val toastLayout = LayoutInflater.from(FacebookSdk.getApplicationContext())
            .inflate(R.layout.toast_layout, null)
        val tvMessage = toastLayout.findViewById<TextView>(R.id.tvMessage)
        tvMessage.text = text
        tvMessage.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        val displayMetrics = FacebookSdk.getApplicationContext().resources.displayMetrics
        // Full-width at the bottom, raised by screen height / 13.75. For example, 2200 px gives
        // 160 px.
        toast.setGravity(
            Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
            0, (displayMetrics.heightPixels / 13.75).toInt()
        )
        toast.view = toastLayout
        toast.show()
    }

    /**
     * Dialog for the free-gift offer. It is skipped when the refresh event turned gift dialogs
     * off.
     */
    private fun showSuccessDialog(message: String, imageView: Int, buttonText: String) {
        try {
            if (!isToShowFreeGiftDialog)
                return
            val dialog = Dialog(requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.layout_dialog_success)
            val tvMessage = dialog.findViewById<TextView>(R.id.tvMessage)
            val imgServerError = dialog.findViewById<ImageView>(R.id.imgServerError)
            val btnOk = dialog.findViewById<Button>(R.id.btnOk)
            imgServerError.setImageResource(imageView)
            tvMessage.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            btnOk.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            btnOk.text = buttonText
            tvMessage.text = message
            // OK opens the gift chooser only if the cart still has a gift promotion.
            btnOk.setOnClickListener {
                dialog.dismiss()
                if (cart != null && cart?.data != null && cart?.data?.giftPromotion != null)
                    openMultipleFreeGift(cart?.data?.giftPromotion!!)

            }
            val window: Window? = dialog.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()

        } catch (ise: java.lang.IllegalStateException) {
            ise.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebinds the checkout click on each call. A cart error disables the button, and an existing
     * cart enables it. An empty or missing item list hides the button whatever the error state.
     */
    override fun onCartErrorValidation(isCartError: Boolean?) {
        try {
            btnCheckout?.setOnClickListener { doCheckout() }
            if (isCartError != null && isCartError == true) {

                btnCheckout?.isEnabled = false
                context?.let {
                    btnCheckout?.background = AppCompatResources.getDrawable(it, R.drawable.checkout_btn_disable)
                }
            }
            else
            if (cart != null && cart!!.data != null) {
                btnCheckout?.isEnabled = true
                context?.let {
                    btnCheckout?.background = AppCompatResources.getDrawable(it, R.drawable.apply_btn_background_checkout)
                }
            }

            if (cart?.data?.itemCollection.isNullOrEmpty()) {
                btnCheckout?.visibility = View.INVISIBLE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
