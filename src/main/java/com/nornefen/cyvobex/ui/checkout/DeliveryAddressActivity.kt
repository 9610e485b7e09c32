/*
 * Runs the checkout delivery step. It loads the user's saved addresses, shows the first one as the
 * selected header row and the rest in a list, and lets the user add, edit, delete or make an
 * address default. It also offers delivery types and time slots before opening the payment screen.
 * Guest addresses are read from preferences, while logged-in addresses arrive through the injected
 * presenter; both paths fill three index-aligned lists that showAddress turns into the screen. The
 * chosen delivery type, date and slot are mirrored in DeliveryTypeSelectionManager so they outlive
 * this screen, and they are checked against fresh availability each time the slot configuration
 * loads. Continuing first enforces civil ID and national address rules on the default address,
 * then books an Express slot if one applies, and only then starts the payment screen, whose
 * successful result closes this one.
 */
package com.nornefen.cyvobex.ui.checkout

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.LocationManager
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.FacebookSdk
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.AllCountry
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apicalls.response.CountryData
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.event.MesssageEvent.ClosePaymentModule
import com.nornefen.cyvobex.event.MesssageEvent.ClosePaymentPreOrderModule
import com.nornefen.cyvobex.event.MesssageEvent.FailureTimeSlot
import com.nornefen.cyvobex.event.MesssageEvent.MyAddressRefresh
import com.nornefen.cyvobex.event.MesssageEvent.NavigateToDeliveryAddressWithSelectedTimeSlot
import com.nornefen.cyvobex.event.MesssageEvent.RefreshMyBag
import com.nornefen.cyvobex.fragment.CivilIdNew
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.GuestUserHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.DeleteAddressRequest
import com.nornefen.cyvobex.model.DeleteAddressRequestGuest
import com.nornefen.cyvobex.model.DeleteAddressResponse
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.model.cartplus.ProductsPreorder
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.rest.ApiInterface
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.address.MapActivity
import com.nornefen.cyvobex.ui.address.add.AddNewAddressActivity
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressListAdapterNew
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.checkout.bottomsheets.DeliverySlotSelectionBottomSheet
import com.nornefen.cyvobex.ui.checkout.model.DSM
import com.nornefen.cyvobex.ui.checkout.model.DSMConfigResponse
import com.nornefen.cyvobex.ui.checkout.model.DeliveryType
import com.nornefen.cyvobex.ui.checkout.model.DeliveryTypeSelectionManager
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.mybag.MyBagNewActivity
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew
import dagger.hilt.android.AndroidEntryPoint
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import javax.inject.Inject

/**
 * Hilt generates Hilt_DeliveryAddressActivity as a subclass of BaseActivity that performs field
 * injection, which is why the class extends it rather than BaseActivity directly. The three
 * interfaces are the callback surfaces used here: CartOperationListner receives cart updates,
 * AddressOperationListener receives edit, remove and make-default taps from the address adapter,
 * and DeliveryAddressView receives the presenter's address, pre-score, slot-config and
 * slot-booking results.
 */
@AndroidEntryPoint(BaseActivity::class)
class DeliveryAddressActivity : Hilt_DeliveryAddressActivity(), CartOperationListner,
    MyAddressListAdapterNew.AddressOperationListener, DeliveryAddressView {

    /**
     * Breakdown section toggled by mViewDetailButton. Both start hidden in onCreate, so the toggle
     * has no visible entry point unless something shows the button.
     */
    private var mCoupanDiscountLayout: RelativeLayout? = null
    private var emptyaddress_layout: View? = null
    private var rlContent: RelativeLayout? = null
    /**
     * List of every address except the header one and any address flagged as default; showAddress
     * sets its layout manager, adapter and divider.
     */
    private var rcv: RecyclerView? =
        null
    /**
     * Exposed as a plain Java field as well as through getAdapter(). The delete callbacks reach it
     * through getAdapter() to refresh after clearing the lists.
     */
    @JvmField var adapter: MyAddressListAdapterNew? = null
    /**
     * Index-aligned with spList and spListMaxKey: entry i of all three describes the same address.
     * Each map goes from a field key (for example "entity_id" or "is_default_shipping") to a
     * JsonObject holding "value" and sometimes "label". Click handlers read from here using
     * adapter position + 1.
     */
    var mapList: MutableList<Map<String, JsonObject>>? = null
    /**
     * Full formatted address text per address, built by
     * DynamicAddressHelper.getAddressStringBuilder. Its size decides whether showAddress shows
     * content or the empty layout.
     */
    var spList: MutableList<SpannableStringBuilder>? = null
    /**
     * Shortened address text per address, built with a limit argument of 4. Entry 0 becomes the
     * header row text.
     */
    var spListMaxKey: MutableList<SpannableStringBuilder>? = null
    private lateinit var btn_add: Button
    private lateinit var tv_shipping_address: TextView
    private lateinit var tv_payment: TextView
    private lateinit var tvVatInclusive: TextView
    private var tv_item_shipping_address_title: TextView? = null
    private var checkBox: AppCompatImageView? = null
    private var viewLine: View? = null
    private var edtAddress: AppCompatImageView? = null
    private var removeAddress: AppCompatImageView? = null
    /**
     * Counts itemAddedToCartPlus callbacks. The loading overlay is only stopped from the second
     * callback onward, so the first callback leaves it running.
     */
    private var APIHIT: Int = 0
    private var mTextviewToolbarTitle: TextView? = null
    private var mImgviewToolbarTitle: ImageView? = null
    private var mImgviewToolbarBack: ImageView? = null
    private var tvBadge: TextView? = null
    private var mToolbar: Toolbar? = null
    private var mContext: Context? = null
    private var mViewDetailButton: TextView? = null
    private var mContinuePaymentBtn: Button? = null
    private var bundle: Bundle? = null
    /**
     * Screen start time passed to every tagScreenToFB call made from this screen.
     */
    private var startTime: Long? = null
    /**
     * Set to true before reloading after an edit result (request 2) and to false after request 1.
     */
    private var mIsFromDeliverySelection: Boolean = false
    private var prefrence: UserSharedPreferences? = null
    /**
     * Grand total as text. It is read from the "grandtotal" extra, replaced with a formatted value
     * after a successful cart update, parsed for the civil ID threshold, drawn by drawUI and
     * forwarded to payment.
     */
    private var mCartTotal: String? = null
    /**
     * Coordinates of the first guest address, filled only by getGuestData.
     */
    private var lat: String? = null
    private var lng: String? = null
    private lateinit var lbl_status: TextView
    private var lablec_cId: TextView? = null
    private var label_civil_id: TextView? = null
    /**
     * Raw address array from the last guest load or server load. The continue button does nothing
     * while it is null or empty, and its element 0 is sent to payment as the delivery address.
     */
    private var addressList: JsonArray? = null
    private var guestUserlogin = false
    /**
     * Value of entity_id of the first address, sent with the pre-score requests.
     */
    private var defaultAddressID = ""
    private var add_new_address_header: TextView? = null
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    /**
     * Pre-score results stored by the presenter callbacks and forwarded to payment. They stay
     * false if a response never arrives or fails.
     */
    private var isPreScore = false
    private var isTamaraPreScore = false
    private var tvDeliveryTime: TextView? = null
    /**
     * Parsed delivery configuration from onSuccessDSM. Its delivery types decide which option rows
     * exist, and its slots are shown in the bottom sheet.
     */
    private var dsmConfigResponse: DSMConfigResponse? = null
    private var lvDeliveryOption: LinearLayout? = null
    /**
     * Local copies of the delivery selection. They are kept in step with
     * DeliveryTypeSelectionManager whenever the user picks a type or slot, or when the stored slot
     * turns out to be unavailable.
     */
    private var selectedSlot: Slot? = null
    private var selectedDate: String? = ""
    /**
     * Compared case-insensitively with "Standard" and "Express". Null or empty means no choice,
     * which disables continuing once delivery options are shown.
     */
    private var selectedDeliveryType: String? = null
    private var selectedSlotId: String? = ""
    /**
     * Set to true when a loaded configuration has a true status; no code here sets it back to
     * false, so a later disabled response leaves it true.
     */
    private var isDsmEnable: Boolean = false
    /**
     * Set to true as soon as any delivery-type row is added and never reset. Together with
     * isDsmEnable it decides whether the continue button needs a delivery choice.
     */
    private var isDsmDeliveryTypeEnable: Boolean = false
    private var vatMessage: String? = ""

    /**
     * Setter injection by Hilt. The injection runs inside the generated base class's onCreate, so
     * the presenter must not be touched before super.onCreate.
     */
    @set:Inject
    lateinit var presenter: DeliveryAddressPresenter

    /**
     * All setup is wrapped in try blocks. A missing view or resource is logged rather than
     * crashing, which can leave later fields null and make their !! uses throw inside their own
     * catch blocks.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            isToPerformDi = true
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_delivery_address)
            startTime = System.currentTimeMillis()
            mContext = this
            mIsFromDeliverySelection = false
            userProfileSharedPreferences = UserProfileSharedPreferences()
            prefrence = UserSharedPreferences()
            guestUserlogin = userSharedPreferences.isGuestUserLogin
            mapList = ArrayList()

            // Mirrors the whole window for Arabic so the layout reads right to left.
            if (prefrence!!.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            mCartTotal = intent.getStringExtra("grandtotal")

            // Normalises the passed total. For example " 12.500 " becomes "12.500", while null,
            // blank or the literal text "null" in any case all become null. Later parsing then
            // treats null as 0.0.
            mCartTotal = mCartTotal?.trim().takeIf { !it.isNullOrBlank() && !it.equals("null", ignoreCase = true) }
            Log.d("DeliveryAddress", "mCartTotal from intent = $mCartTotal")

            mCoupanDiscountLayout = findViewById(R.id.rl_discount_coupan)
            mViewDetailButton = findViewById(R.id.label_view_detail)
            mContinuePaymentBtn = findViewById(R.id.btn_payment)
            label_civil_id = findViewById(R.id.label_civil_id)
            lablec_cId = findViewById(R.id.civilid_title)
            lbl_status = findViewById(R.id.lbl_status)
            add_new_address_header = findViewById(R.id.add_new_address_header)
            rlContent = findViewById(R.id.rlContent)
            btn_add = findViewById(R.id.btn_add)
            tv_shipping_address = findViewById(R.id.tv_shipping_address)
            tv_payment = findViewById(R.id.tv_payment)
            tvVatInclusive = findViewById(R.id.tvLabelVat)
            lvDeliveryOption = findViewById(R.id.lvDeliveryOption)
            // A null country code is passed as an empty string, which matches no country and
            // yields an empty message.
            vatMessage =
                getVatPdpMessage(userSharedPreferences.countryCode() ?: "")
            // An empty message hides the VAT label completely instead of leaving an empty gap.
            when {
                TextUtils.isEmpty(vatMessage) -> {
                    tvVatInclusive.visibility = View.GONE
                }
                else -> {
                    tvVatInclusive.text = vatMessage
                    tvVatInclusive.visibility = View.VISIBLE
                }
            }
            tv_shipping_address.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tv_payment.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvVatInclusive.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            btn_add.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            lbl_status.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            tvDeliveryTime = findViewById(R.id.tvDeliveryTime)
            tvDeliveryTime?.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            emptyaddress_layout = findViewById(R.id.emptyaddress_layout)
            // Fee, discount and detail rows start hidden on this step.
            mViewDetailButton?.visibility = View.GONE
            mCoupanDiscountLayout?.visibility = View.GONE
            findViewById<View>(R.id.rl_deliver_charges).visibility = View.GONE
            rcv = findViewById(R.id.my_address_list_new)
            mapList = ArrayList()
            spList = ArrayList()
            spListMaxKey = ArrayList()
            bundle = Bundle()
            checkBox = findViewById(R.id.chk_item_shipping_address)
            tv_item_shipping_address_title = findViewById(R.id.tv_item_shipping_address_title)
            tv_item_shipping_address_title!!.typeface =
                Helper.getSharedHelper().roundedRegularFontSFPro
            edtAddress = findViewById(R.id.edtAddress)
            // Header row actions pass -1 so that the +1 offset in the handlers selects mapList[0],
            // the header address.
            edtAddress!!.setOnClickListener { OnAddressEditClicked(-1) }
            removeAddress = findViewById(R.id.removeAddress)
            removeAddress!!.setOnClickListener { RemoveAddressAlert(-1) }
            // The header row's remove icon is hidden, so the first address cannot be deleted from
            // here.
            removeAddress!!.visibility = View.GONE
            viewLine = findViewById(R.id.view6)
            viewLine!!.visibility = View.GONE
            // A single adapter instance is reused; showAddress feeds it new lists via
            // updateAdapter on each load.
            adapter = MyAddressListAdapterNew(userSharedPreferences, false)
            // Toggles the breakdown and swaps the button text between the view and hide labels.
            mViewDetailButton?.setOnClickListener {
                if (mCoupanDiscountLayout != null && mCoupanDiscountLayout!!.visibility == View.GONE) {
                    mCoupanDiscountLayout?.visibility = View.VISIBLE
                    mViewDetailButton?.text =
                        resources.getString(R.string.label_hide_details)
                } else {
                    mCoupanDiscountLayout?.visibility = View.GONE
                    mViewDetailButton?.text =
                        resources.getString(R.string.label_view_details)
                }
            }
            // When the map setting is on, adding starts from the map screen with header "1";
            // otherwise it opens the address form flagged as checkout. Both are started without a
            // result code, so this screen depends on the MyAddressRefresh event to reload.
            findViewById<View>(R.id.img_add_new_address).setOnClickListener {
                if (userSharedPreferences.mapEnable) {
                    val mapIntent = Intent(this@DeliveryAddressActivity, MapActivity::class.java)
                    mapIntent.putExtra("header", "1")
                    startActivity(mapIntent)
                } else {
                    val intent = Intent(this, AddNewAddressActivity::class.java)
                    intent.putExtra("checkout", true)
                    startActivity(intent)
                }
            }
            // Same add-address routing as the icon above, reached from the header text.
            add_new_address_header!!.setOnClickListener {
                if (userSharedPreferences.mapEnable) {
                    val mapIntent = Intent(this@DeliveryAddressActivity, MapActivity::class.java)
                    mapIntent.putExtra("header", "1")
                    startActivity(mapIntent)
                } else {
                    val intent = Intent(this, AddNewAddressActivity::class.java)
                    intent.putExtra("checkout", true)
                    startActivity(intent)
                }
            }
            // Continue flow. It requires at least one address, checks the default address for the
            // civil ID and national address rules, and opens the CivilIdNew dialog instead of
            // continuing when data is missing. It then either books an Express slot (payment opens
            // from onSuccessBookSlot) or opens payment directly.
            findViewById<View>(R.id.btn_payment).setOnClickListener {
                var isNationalAddressRequired = false
                var isEligible = false
                try {
                    // Without loaded addresses the tap is ignored and shows no message.
                    addressList ?: return@setOnClickListener
                    if (addressList!!.size() <= 0) {
                        return@setOnClickListener
                    }
                    // Civil ID is required only when the limit is a number other than -1 or 0 and
                    // the total reaches it. For example, limit "100" with total "150.5" requires
                    // it, and a total of exactly "100" also requires it. A limit of "-1", "0" or
                    // non-numeric text never requires it, and a missing total counts as 0.0.
                    val amountLimitStr = MyBag().getCivilIdAmountLimit()
                    // National address is required whenever the national_address validation rule
                    // has a non-blank attribute; the cart total plays no part.
                    isNationalAddressRequired =
                        MyBag().validation("national_address")?.attribute?.isNotBlank() ?: false
                    val amountLimit = amountLimitStr.toDoubleOrNull()
                    val totalAmount = mCartTotal?.toDoubleOrNull() ?: 0.0
                    isEligible = amountLimit != null && amountLimit != -1.0 && amountLimit != 0.0 && totalAmount >= amountLimit
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    return@setOnClickListener
                } catch (e: Exception) {
                    e.printStackTrace()
                    return@setOnClickListener
                }
                var defaultShippingAdd: JsonObject? = null
                try {
                    // Collects the addresses that are JSON objects and takes the first whose
                    // is_default_shipping value is "1". If none is flagged, or reading fails, both
                    // checks are skipped and the flow goes on to booking or payment.
                    val indexedAddressList = (0 until (addressList?.size() ?: 0)).mapNotNull {
                        addressList?.get(it)?.asJsonObject
                    }
                    defaultShippingAdd = indexedAddressList.firstOrNull {
                        it["is_default_shipping"]?.asJsonObject?.get("value")?.asString == "1"
                    }
                } catch (ignored: Exception) {
                }

                // The default address must carry a civil ID / national address when required before checkout
                if (defaultShippingAdd != null) {
                    var isCivilIdMissing = false
                    var isNationalAddressMissing = false
                    if (isEligible) {
                        // Counts as missing when id_number is absent, its value is null or blank,
                        // or reading it throws (for example when the value is not a primitive).
                        isCivilIdMissing = try {
                            val civilIdVal =
                                defaultShippingAdd.takeIf { it.has("id_number") }?.get("id_number")?.asJsonObject?.get("value")?.asString
                            civilIdVal.isNullOrBlank()
                        } catch (e: Exception) {
                            true
                        }
                    }
                    if (isNationalAddressRequired) {
                        try {
                            // Same missing rule as the civil ID, applied to national_address, but
                            // only when that field is required.
                            val nationalAddVal =
                                defaultShippingAdd.takeIf { it.has("national_address") }?.get("national_address")?.asJsonObject?.get("value")?.asString
                            if (nationalAddVal.isNullOrBlank()) {
                                isNationalAddressMissing = true
                            }
                        } catch (e: Exception) {
                            isNationalAddressMissing = true
                        }
                    }
                    if (isCivilIdMissing || isNationalAddressMissing) {
                        try {
                            // The dialog gets the flattened edit payload, the raw address JSON and
                            // one flag per missing field, so it can ask only for what is absent.
                            val editObject: JsonElement? = processIdUpdate(defaultShippingAdd)

                            // The activity-wide bundle is reused rather than created fresh, so
                            // keys written earlier (including the slot keys from the bottom sheet)
                            // stay in it.
                            bundle?.apply {
                                putString("edit", editObject.toString())
                                putString("current", defaultShippingAdd.toString())
                                putBoolean("require_civil_id", isCivilIdMissing)
                                putBoolean("require_national_address", isNationalAddressMissing)
                            }
                            val cin = CivilIdNew()
                            cin.setArguments(bundle)
                            cin.show(supportFragmentManager, "Follow_Bou")
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Payment is not started while data is missing; the user must tap continue
                        // again after the dialog.
                        return@setOnClickListener
                    }
                }
                try {
                    // Express under an enabled configuration books the slot first, and payment
                    // opens only from onSuccessBookSlot. Standard, any other type or a disabled
                    // configuration goes straight to payment.
                    if (isDsmEnable && selectedDeliveryType.equals("Express", ignoreCase = true)) {
                        callBookSlotAPI()
                    } else {
                        navigateToPaymentScreen()
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            mToolbar = findViewById(R.id.toolbar)
            setSupportActionBar(mToolbar)
            // Toolbar title, logo and back views are kept for build(), which uses !! on them when
            // the menu is created.
            mTextviewToolbarTitle = mToolbar?.findViewById(R.id.textview_toolbar_title)
            mImgviewToolbarTitle = mToolbar?.findViewById(R.id.imageview_toolbar_title)
            mImgviewToolbarBack = mToolbar?.findViewById(R.id.imageview_toolbar_back)
            if (userSharedPreferences.isArabicMode) {
            }
            mTextviewToolbarTitle!!.typeface = Helper.getSharedHelper().thinFontSFPro
            try {
                findViewById<View>(R.id.notification_bell_layout).visibility = View.GONE
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            try {
                // Hides the cart progress step and tints the address step icons with the accent
                // colour to mark the current checkout stage.
                mToolbar!!.findViewById<View>(R.id.cart_checkout_process).visibility = View.GONE
                (mToolbar!!.findViewById<View>(R.id.img_address_divider) as AppCompatImageView).setColorFilter(
                    this.getColor(
                        R.color.colorAccent
                    )
                )
                (mToolbar!!.findViewById<View>(R.id.img_address) as AppCompatImageView).setColorFilter(
                    this.getColor(
                        R.color.colorAccent
                    )
                )
                setFontStyles()
                // Loading stays up until a load path stops it: the DSM callbacks after
                // getGuestData or a server load, stopLoading in the guest branch of
                // getShippingAddress, or the error callback.
                startLoadingBlockUI()
                // Guests load from stored preferences; logged-in users go through token validation
                // and the presenter.
                if (prefrence!!.isGuestUserLogin) {
                    getGuestData()
                } else {
                    getShippingAddress()
                }
                // Third add-address entry point with the same routing as the others.
                btn_add.setOnClickListener {
                    if (userSharedPreferences.mapEnable) {
                        val mapIntent = Intent(this@DeliveryAddressActivity, MapActivity::class.java)
                        mapIntent.putExtra("header", "1")
                        startActivity(mapIntent)
                    } else {
                        val intent = Intent(this, AddNewAddressActivity::class.java)
                        intent.putExtra("checkout", true)
                        startActivity(intent)
                    }
                }
                try {
                    // Makes the window resize for the soft keyboard so the bottom controls stay
                    // reachable.
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        } catch (e1: Resources.NotFoundException) {
            e1.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the payment intent from the current cart, address and delivery state and starts it
     * for result 55. Any failure, such as a preorder request without its model, is logged and
     * nothing opens.
     */
    private fun navigateToPaymentScreen() {
        try {
            // Checkout-progress tagging is skipped for preorder flows and only sent when the
            // preorder flag is absent or false.
            if (!(intent.hasExtra("preorder") && intent.getBooleanExtra("preorder", false))) {
                tagCheckoutInProgressOnTagManagerCartPlus(
                    prefrence!!.keyGenderKey,
                    prefrence!!.keyGender, mCartTotal, "false"
                )
            }

            val intent = Intent(this, PaymentActivityNew::class.java)
            intent.putExtra("grandtotal", mCartTotal)
            intent.putExtra("addressId", "")
            // Always the first address in the array, not the one found as default by the continue
            // check.
            intent.putExtra("deliveryAddress", addressList!![0].asJsonObject.toString())
            // When the preorder extra is present, its parcelable model must be present too; the !!
            // throws otherwise, and the outer catch then prevents navigation.
            if (null != getIntent() && getIntent().hasExtra("preorder")) {
                intent.putExtra(
                    "model_preorder",
                    getIntent().getParcelableExtra<ProductsPreorder>("model_preorder")!!
                )
                intent.putExtra("preorder", getIntent().getBooleanExtra("preorder", false))
            }
            // Category tree and coupon code are passed through unchanged, including when absent.
            intent.putParcelableArrayListExtra(
                "category_tree",
                getIntent().getParcelableArrayListExtra<Parcelable>("category_tree")
            )
            val giftProductData = getIntent().getStringExtra("giftProductData")
            // An empty gift payload is normalised to null so that payment sees a single "no gift"
            // value.
            intent.putExtra(
                "giftProductData",
                if (giftProductData == null || giftProductData.isEmpty()) null else giftProductData
            )
            // These three identity and contact extras are always sent empty from this screen.
            intent.putExtra("CIVILID", "")
            intent.putExtra("deliveryPhone", "")
            intent.putExtra("deliveryName", "")
            intent.putExtra("isPreScore", isPreScore)
            intent.putExtra("isTamaraPreScore", isTamaraPreScore)
            intent.putExtra("coupon_code", getIntent().getStringExtra("coupon_code"))

            // Express passes the chosen slot object, and Standard passes a placeholder Slot built
            // from "Standard". When delivery options are disabled, no slot extra is added.
            if (isDsmEnable && selectedDeliveryType.equals("Express", ignoreCase = true)) {
                intent.putExtra("selected_slot", selectedSlot)
            } else if (isDsmEnable && selectedDeliveryType.equals("Standard", ignoreCase = true)) {
                intent.putExtra("selected_slot", Slot("Standard"))
            }

            // Request 55. onActivityResult finishes this screen when payment returns RESULT_OK.
            startActivityForResult(intent, 55)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the loading overlay and requests the delivery configuration. onSuccessDSM or
     * onErrorDSMAPI end the loading and update the continue button.
     */
    private fun fetchDSMData() {
        try {
            startLoadingBlockUI()
            presenter.getDSMData(prefrence!!, this, userProfileSharedPreferences!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun getAdapter(): MyAddressListAdapterNew? {
        return adapter
    }

    fun setViewLine(viewLine: View?) {
        this.viewLine = viewLine
    }

    /**
     * Searches the stored country list in the order gcc, common, global, and stops at the first
     * country whose code matches. If that country has VAT messaging enabled it returns the Arabic
     * or English message for the current mode; otherwise it returns "". For example, a code found
     * in gcc with messaging disabled returns "" even if the same code appears enabled in global.
     * No match, empty preferences or a parse error also give "", and a null enabled flag throws
     * into the catch with the same result.
     */
    fun getVatPdpMessage(countryCode: String): String? {
        var message: String? = ""
        val mCountryDataStringPref = userSharedPreferences.countryListData
        var countryData: CountryData? = null
        try {
            if (!TextUtils.isEmpty(mCountryDataStringPref)) {
                countryData = Gson().fromJson(
                    mCountryDataStringPref,
                    CountryData::class.java
                )
                if (countryData != null) {
                    val allCountry: AllCountry? = countryData.countries
                    val gccCountries: List<Country>? = allCountry?.gcc
                    if (gccCountries != null) {
                        for (i in gccCountries.indices) {
                            if (countryCode == gccCountries[i].countryCode) {
                                if (gccCountries[i].isVatPdpEnabled!!) {
                                    message = if (userSharedPreferences.isArabicMode) {
                                        gccCountries.get(i).vatPdpMessageAr
                                    } else {
                                        gccCountries.get(i).vatPdpMessageEn
                                    }
                                }
                                return message
                            }
                        }
                    }
                    val commonCountries: List<Country>? = allCountry?.common
                    if (commonCountries != null) {
                        for (i in commonCountries.indices) {
                            if (countryCode == commonCountries[i].countryCode) {
                                if (commonCountries[i].isVatPdpEnabled!!) {
                                    message = if (userSharedPreferences.isArabicMode) {
                                        commonCountries.get(i).vatPdpMessageAr
                                    } else {
                                        commonCountries.get(i).vatPdpMessageEn
                                    }
                                }
                                return message
                            }
                        }
                    }
                    val globalCountries: List<Country>? = allCountry?.global
                    if (globalCountries != null) {
                        for (i in globalCountries.indices) {
                            if (countryCode == globalCountries[i].countryCode) {
                                if (globalCountries[i].isVatPdpEnabled!!) {
                                    message = if (userSharedPreferences.isArabicMode) {
                                        globalCountries.get(i).vatPdpMessageAr
                                    } else {
                                        globalCountries.get(i).vatPdpMessageEn
                                    }
                                }
                                return message
                            }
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
     * Confirmation before deleting. Only "yes" calls OnAddressRemovedClicked with the same
     * position, so position -1 targets the header address.
     */
    private fun RemoveAddressAlert(pos: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Are you sure You wanted to make decision")
        builder.setPositiveButton("yes") { _, _ -> OnAddressRemovedClicked(pos) }
        builder.setNegativeButton("No") { dialog, _ -> dialog.dismiss() }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Flattens every field to its plain value and adds the keys the address update expects. The
     * address id comes from entity_id, country and language come from preferences, and
     * is_default_shipping is forced to "1" so the edited address stays the default.
     */
    private fun processIdUpdate(civilObj: JsonObject): JsonObject {
        val editObj = JsonObject()
        val civilId = DynamicAddressHelper.toMap(civilObj)
        for (k in civilId.keys) {
            // Each field is flattened to its "value" string. For example
            // {"id_number":{"value":"123"}} becomes {"id_number":"123"}. A field without a value
            // becomes an empty string.
            editObj.addProperty(k, civilObj[k]?.asJsonObject?.get("value")?.takeIf { !it.isJsonNull }?.asString ?: "")
            Log.d("d", "d")
        }
        // Missing or non-string entity_id gives an empty address_id rather than an exception.
        editObj.addProperty("address_id", getTagString("entity_id", civilId))
        editObj.addProperty("country_id", prefrence!!.countryCode())
        editObj.addProperty("lang", prefrence?.countryLanguageCode())
        editObj.addProperty("is_default_shipping", "1")
        return editObj
    }

    /**
     * Reads data[tag]["value"] as text. A missing tag, missing value or non-primitive value makes
     * it return "" after logging.
     */
    private fun getTagString(tag: String, data: Map<String, JsonObject>): String {
        return try {
            val jobj = data[tag]
            jobj!!["value"].asString
        } catch (ignored: Exception) {
            ignored.printStackTrace()
            ""
        }
    }

    /**
     * Stops event delivery to this instance before it is destroyed; a failure to unregister is
     * logged and destruction continues.
     */
    override fun onDestroy() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Connects the inflated menu items to the toolbar views found in onCreate. The badge view
     * comes from the cart item's action view, and the !! calls throw if the badge view or any
     * toolbar view is missing.
     */
    fun build(menu: Menu): FragmentToolbar {
        val menuItemBag = menu.findItem(R.id.menu_cart)
        val actionViewBag = menuItemBag.actionView
        tvBadge = actionViewBag?.findViewById(R.id.bag_badge)
        tvBadge!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .setToolBar(mToolbar!!)
            .setToolBarBack(mImgviewToolbarBack!!)
            .setToolBarTitle(mTextviewToolbarTitle!!)
            .setToolBarLogo(mImgviewToolbarTitle!!)
            .build()
    }

    /**
     * build() stores the result in the base toolbar property. A local copy is taken so the null
     * check holds for the following calls, which hide unused items, attach back and cart handlers
     * and show the badge.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        ToolbarManager.prepareToolBar(inflater, menu)
        toolbar = build(menu)
        val toolbar = this.toolbar
        if (toolbar != null) {
            updateToolbar(toolbar)
            backIconItemListner(toolbar)
            cartMenuItemListner(toolbar)
            updateBadgeCount1()
        }
        return true
    }

    /**
     * Uses the item count of the application-wide cart model, with 0 when the count is null. A
     * missing model or data throws into the catch and leaves the badge untouched.
     */
    private fun updateBadgeCount1() {
        try {
            val cartPlusModel = CyvobexApplication.getApplication()?.cartPlusModel
            if (cartPlusModel!!.data!!.itemsCount != null) {
                val itemCount = cartPlusModel.data!!.itemsCount!!
                showBadge(itemCount)
            } else {
                showBadge(0)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A zero count does nothing, so a badge already shown keeps its old number instead of hiding.
     */
    fun showBadge(count: Int) {
        if (count != 0) {
            try {
                tvBadge!!.text = count.toString()
                tvBadge!!.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Leaves only the back icon and the delivery title visible on the toolbar.
     */
    fun updateToolbar(toolbar: FragmentToolbar) {
        toolbar.bagVisibility(false)
        toolbar.searchVisibility(false)
        toolbar.backIconVisibility(View.VISIBLE)
        toolbar.wishListVisibility(false)
        toolbar.shareVisibility(false)
        toolbar.logoVisibility(View.GONE)
        val title = rs(R.string.label_delivery)
        toolbar.toolbarTitle(title, View.VISIBLE, false)
    }

    fun cartMenuItemListner(toolbar: FragmentToolbar) {
        toolbar.actionViewCart!!.setOnClickListener { navigateMyBag() }
    }

    private fun navigateMyBag() {
        startActivity(Intent(this, MyBagNewActivity::class.java))
    }

    /**
     * The toolbar back icon behaves like the system back action.
     */
    fun backIconItemListner(toolbar: FragmentToolbar) {
        toolbar.actionBack!!.setOnClickListener { onBackPressed() }
    }

    /**
     * Reload trigger after an address is added elsewhere. Guests clear the three lists first
     * because getGuestData only appends. The logged-in path clears inside
     * successShippingAddressList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: MyAddressRefresh?) {
        try {
            startLoadingBlockUI()
            if (prefrence!!.isGuestUserLogin) {
                mapList!!.clear()
                spList!!.clear()
                spListMaxKey!!.clear()
                getGuestData()
            } else {
                getShippingAddress()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            stopLoading()
        }
    }

    /**
     * Only RESULT_OK is handled. Request 2 (address editor) and request 1 both reload addresses
     * and differ only in the value stored in mIsFromDeliverySelection. Request 55 (payment) closes
     * this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    2 -> {
                        startLoadingBlockUI()
                        mIsFromDeliverySelection = true
                        if (prefrence!!.isGuestUserLogin) {
                            mapList!!.clear()
                            spList!!.clear()
                            spListMaxKey!!.clear()
                            getGuestData()
                        } else {
                            getShippingAddress()
                        }
                    }
                    55 -> {
                        finish()
                    }
                    1 -> {
                        startLoadingBlockUI()
                        mIsFromDeliverySelection = false
                        if (prefrence!!.isGuestUserLogin) {
                            mapList!!.clear()
                            spList!!.clear()
                            spListMaxKey!!.clear()
                            getGuestData()
                        } else {
                            getShippingAddress()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Loads guest addresses for the current country from preferences into addressList and the
     * three display lists. It then draws the screen and requests delivery configuration, whose
     * callbacks end the loading. It appends without clearing, so callers must clear the lists
     * first. An empty preference or no address for the country shows the empty layout and only
     * stops loading.
     */
    fun getGuestData() {
        try {
            val guestUserAddressStr = prefrence!!.guestUserAddress
            if (!TextUtils.isEmpty(guestUserAddressStr)) {
                var addressArray: List<JsonObject>? = null
                if (prefrence!!.countryCode() != null) {
                    addressArray = GuestUserHelper.getGuestUserCountryAddressList(
                        prefrence!!.countryCode()!!,
                        guestUserAddressStr
                    )
                }
                addressList = JsonArray()
                // Copies element by element into a fresh JsonArray, so addressList always reflects
                // the latest load.
                if (addressArray != null && addressArray.size > 0) {
                    var i = 0
                    while (i < addressArray.size) {
                        addressList!!.add(addressArray[i])
                        i++
                    }
                    if (addressList!!.size() > 0) {
                        // Coordinates come from the first address only, and each is set only when
                        // its key exists.
                        if (addressList!![0].asJsonObject["latitude"] != null) lat =
                            (addressList!![0].asJsonObject["latitude"] as JsonObject)["value"].asString
                        if (addressList!![0].asJsonObject["longitude"] != null) lng =
                            (addressList!![0].asJsonObject["longitude"] as JsonObject)["value"].asString
                    }
                    DynamicAddressHelper.toMap(addressArray[0])
                    if (!TextUtils.isEmpty(guestUserAddressStr)) {
                        val guestUserAddressList = if (userSharedPreferences.countryCode() != null) {
                            GuestUserHelper.getGuestUserCountryAddressList(
                                userSharedPreferences.countryCode()!!,
                                guestUserAddressStr
                            )
                        } else {
                            null
                        }
                        // The first address's entity_id becomes defaultAddressID. Each pre-score
                        // request is sent only when the saved country info enables it.
                        if (guestUserAddressList!![0].asJsonObject["entity_id"] != null) {
                            defaultAddressID = (guestUserAddressList[0].asJsonObject["entity_id"] as JsonObject)["value"].asString
                            val country = MyBag().saveCurrentCuntryInfo()
                            if (country != null && country.tabbyPreScoringEnabled) {
                                presenter.getPreScoreAPIData(
                                    userSharedPreferences,
                                    defaultAddressID,
                                    this,
                                    userProfileSharedPreferences
                                )
                            }
                            if (country != null && country.tamaraPreScoringEnabled) {
                                presenter.getTamaraPreScoreAPIData(
                                    userSharedPreferences,
                                    defaultAddressID,
                                    this
                                )
                            }
                        }
                        // Builds one entry per address in all three lists in the same order,
                        // keeping the index alignment the display and click handlers depend on.
                        i = 0
                        while (i < guestUserAddressList.size) {
                            val jObject = guestUserAddressList[i].asJsonObject
                            val map = DynamicAddressHelper.toMap(jObject)
                            val str = DynamicAddressHelper.getAddressStringBuilder(map, getUserSharedPreferences())
                            val ssb =
                                DynamicAddressHelper.getAddressStringBuilderMaxKey(map, getUserSharedPreferences(), 4)
                            mapList!!.add(map)
                            spList!!.add(str)
                            spListMaxKey!!.add(ssb)
                            i++
                        }
                        // Drawing happens before the delivery configuration request, so addresses
                        // appear while delivery options are still loading.
                        showAddress()
                        fetchDSMData()
                    }
                } else {
                    noAddressFound()
                    emptyaddress_layout!!.visibility = View.VISIBLE
                }
            } else {
                noAddressFound()
                emptyaddress_layout!!.visibility = View.VISIBLE
            }
            UpdateStaticMap()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Draws totals, attaches the adapter and splits addresses between the header row and the list.
     * The header always shows index 0, and the list gets every later address that is not flagged
     * default. For example, with three addresses where index 1 is default, the list shows only
     * index 2. Adapter position p is mapped back to mapList[p + 1] by the click handlers, which
     * holds while index 0 is the only entry left out.
     */
    private fun showAddress() {
        try {
            drawUI()
            val linearLayoutManager = LinearLayoutManager(this)
            rcv!!.layoutManager = linearLayoutManager
            rcv!!.adapter = adapter
            // The divider is added only when none exists, so repeated reloads do not stack
            // dividers.
            if (rcv!!.itemDecorationCount == 0) rcv!!.addItemDecoration(
                DividerItemDecoration(
                    this,
                    linearLayoutManager.orientation
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            return
        }
        val mapListAdapter: MutableList<Map<String, JsonObject>> = ArrayList()
        val spListAdapter: MutableList<SpannableStringBuilder> = ArrayList()
        val spListMaxKeyAdapter: MutableList<SpannableStringBuilder> = ArrayList()
        // The first address is shown above the list; the list gets the remaining non-default ones
        try {
            for (i in spList!!.indices) {
                // An address whose is_default_shipping field is missing, has no value, or cannot
                // be read is treated as not default.
                val isDefault = try {
                    val defaultShipping = mapList!![i]["is_default_shipping"]!!
                    defaultShipping.has("value") && defaultShipping.getAsJsonPrimitive(
                        "value"
                    ).asString == "1"
                } catch (ex: Exception) {
                    false
                }
                if (!isDefault && i != 0) {
                    if (spList != null && spList!!.size > 0) spListAdapter.add(spList!![i])
                    if (mapList != null && mapList!!.size > 0) mapListAdapter.add(mapList!![i])
                    if (spListMaxKey != null && spListMaxKey!!.size > 0) spListMaxKeyAdapter.add(
                        spListMaxKey!![i]
                    )
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        try {
            // With no addresses the content area is hidden and the empty layout shown.
            if (spList != null && spList!!.size > 0) {
                rlContent!!.visibility = View.VISIBLE
                emptyaddress_layout!!.visibility = View.GONE
            } else {
                rlContent!!.visibility = View.GONE
                emptyaddress_layout!!.visibility = View.VISIBLE
            }
            // The listener is this activity, which receives edit, remove and make-default taps
            // with adapter positions.
            adapter!!.updateAdapter(
                spListAdapter,
                this,
                0,
                mapListAdapter,
                spListMaxKeyAdapter
            )
            // With an empty list this index throws and the catch leaves the header row as it was.
            tv_item_shipping_address_title!!.text = spListMaxKey!![0].toString()
            tv_item_shipping_address_title!!.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black_color
                )
            )
            checkBox!!.setImageResource(R.drawable.golden_dot)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Applies fonts to the static labels. A missing view or failed cast stops the remaining
     * assignments at that point, because one catch covers the whole block.
     */
    private fun setFontStyles() {
        try {
            (findViewById<View>(R.id.select_address) as TextView).typeface =
                Helper.getSharedHelper().thinFontSFPro
            add_new_address_header!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            (findViewById<View>(R.id.order_summary_label) as TextView).typeface =
                Helper.getSharedHelper().thinFontSFPro
            (findViewById<View>(R.id.label_delivery_charges) as TextView).typeface =
                Helper.getSharedHelper().thinFontSFPro
            (findViewById<View>(R.id.label_order_total) as TextView).typeface =
                Helper.getSharedHelper().thinFontSFPro
            lbl_status.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            btn_add.typeface = Helper.getSharedHelper().thinFontSFPro
            (findViewById<View>(R.id.label_delivery) as TextView).typeface =
                Helper.getSharedHelper().thinFontSFPro
            val totalPayableText =
                findViewById<View>(R.id.label_total_payable) as TextView
            totalPayableText.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            val totalPayableTextAmount =
                findViewById<View>(R.id.label_total_payable_price) as TextView
            val totalPayableTextCurrency =
                findViewById<View>(R.id.label_total_payable_price_currency) as TextView
            totalPayableTextAmount.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            mContinuePaymentBtn!!.typeface = Helper.getSharedHelper().thinFontSFPro
            mContinuePaymentBtn!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro


            totalPayableText.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            totalPayableTextAmount.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            totalPayableTextCurrency.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Only ends the loading state; callers show the empty layout themselves.
     */
    private fun noAddressFound() {
        stopLoading()
    }

    /**
     * Writes the total into the summary views. In Arabic mode the currency code comes first ("ABC
     * 12.500") and the payable amount and currency go into separate views. Otherwise both views
     * show the amount followed by the code ("12.500 ABC").
     */
    fun drawUI() {
        try {
            if (mLangCode != null && mLangCode!!.compareTo(
                    "ar",
                    ignoreCase = true
                ) == 0
            ) {
                val totalText =
                    findViewById<View>(R.id.label_oder_total_price) as TextView
                totalText.text = Helper.getSharedHelper().currencyCode + " " + mCartTotal
                val totalPayableText =
                    findViewById<View>(R.id.label_total_payable_price_currency) as TextView
                totalPayableText.text = Helper.getSharedHelper().currencyCode
                val totalPayableTextAmount =
                    findViewById<View>(R.id.label_total_payable_price) as TextView
                totalPayableTextAmount.text = mCartTotal
            } else {
                val totalText =
                    findViewById<View>(R.id.label_oder_total_price) as TextView
                totalText.text = mCartTotal + " " + Helper.getSharedHelper().currencyCode
                val totalPayableText =
                    findViewById<View>(R.id.label_total_payable_price) as TextView
                totalPayableText.text = mCartTotal + " " + Helper.getSharedHelper().currencyCode
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a custom toast near the bottom across the full width. The vertical offset is screen
     * height divided by 13.75; for example, a 2200 px tall screen gives 160 px.
     */
    fun showToast(message: String?) {
        try {
            val toast = Toast(applicationContext)
            val view =
                LayoutInflater.from(applicationContext).inflate(R.layout.toast_layout, null)
            val tv = view.findViewById<TextView>(R.id.tvMessage)
            tv.text = message
            tv.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            val dm = FacebookSdk.getApplicationContext().resources.displayMetrics
            toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, (dm.heightPixels / 13.75).toInt())
            toast.view = view
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cart update callback. A successful update with a grand total reformats mCartTotal with the
     * current country's precision pattern and redraws totals; for example, with a "%.3f" pattern,
     * 12.5 becomes "12.500". Failures with status 2003 show a toast, a null model or a model
     * carrying data shows the server error screen, and a model without data shows a toast.
     */
    override fun itemAddedToCartPlus(isSuccess: Boolean?, message: String?, model: CartPlusModel?) {
        try {
            APIHIT++
            if (APIHIT >= 2) {
                stopLoading()
            }
            if (isSuccess == true) {
                if (model != null) {
                    if (model.data?.grandTotal != null) {
                        mCartTotal = String.format(
                            Locale.ENGLISH,
                            MyBag().currentCountryPrecision,
                            model.data?.grandTotal.toString().toDouble()
                        )
                    }
                }
                drawUI()
            } else {
                if (model != null && model.status!!.httpStatusCode == 2003) {
                    showToast(message)
                } else if (model == null || model.data != null) {
                    showServerError(message)
                } else {
                    showToast(message)
                }
            }
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A slot failure elsewhere can ask for fresh availability; only then is the configuration
     * fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(slotEvent: FailureTimeSlot?) {
        if (slotEvent != null) {
            if (slotEvent.isToRefreshSlotApi) {
                fetchDSMData()
            }
        }
    }

    /**
     * When payment closes, the bag is told to refresh before this screen finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: ClosePaymentModule?) {
        if (message != null) {
            if (message.isToClose) {
                val refreshMyBag = RefreshMyBag()
                refreshMyBag.isToRefreshMyBag = true
                EventBus.getDefault().post(refreshMyBag)
                finish()
            }
        }
    }

    /**
     * The preorder variant only finishes; no bag refresh is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: ClosePaymentPreOrderModule?) {
        if (message != null) {
            if (message.isToClose) {
                finish()
            }
        }
    }

    /**
     * Reload entry point for addresses behind token validation. The guest flag captured in
     * onCreate picks the branch. Guests are rebuilt locally from preferences and loading stops
     * here; this branch refills only the display lists and does not replace addressList or request
     * delivery configuration. Logged-in users are fetched by the presenter, which answers through
     * successShippingAddressList or errorShippingAddressList.
     */
    fun getShippingAddress() {
        startLoadingBlockUI()
        val extraTagsMap = LinkedHashMap<String, HashMap<String, Any>>()
        ApiClient.validateToken(
            { token ->
                try {
                    if (guestUserlogin) {
                        val guestUserAddressStr: String? =
                            getUserSharedPreferences().guestUserAddress
                        // Clears the three lists before rebuilding so guest entries are not
                        // duplicated, and notifies the adapter so it does not keep showing the old
                        // rows.
                        if (mapList!!.size > 0) {
                            mapList!!.clear()
                            spList!!.clear()
                            spListMaxKey!!.clear()
                            adapter!!.notifyDataSetChanged()
                        }
                        if (!TextUtils.isEmpty(guestUserAddressStr)) {
                            var guestUserAddresslist: List<JsonObject?>? = null
                            guestUserAddresslist =
                                if (getUserSharedPreferences().countryCode() != null) {
                                    GuestUserHelper.getGuestUserCountryAddressList(
                                        getUserSharedPreferences().countryCode()!!,
                                        guestUserAddressStr
                                    )
                                } else {
                                    null
                                }
                            if (guestUserAddresslist != null) {
                                for (i in guestUserAddresslist!!.indices) {
                                    val jObject: JsonObject = guestUserAddresslist.get(i)!!.asJsonObject
                                    val map = DynamicAddressHelper.toMap(jObject)
                                    val str = DynamicAddressHelper.getAddressStringBuilder(
                                        map,
                                        getUserSharedPreferences()
                                    )
                                    val ssb =
                                        DynamicAddressHelper.getAddressStringBuilderMaxKey(
                                            map,
                                            getUserSharedPreferences(),
                                            4
                                        )
                                    mapList!!.add(map)
                                    spList!!.add(str)
                                    spListMaxKey!!.add(ssb)
                                }
                            }
                            showAddress()
                        } else {
                            showAddress()
                        }

                        tagScreenToFB(
                            "checkout",
                            getUserSharedPreferences().keyGenderKey,
                            getUserSharedPreferences().keyGender,
                            startTime,
                            "na",
                            null,
                            "",
                            "",
                            "",
                            "",
                            extraTagsMap
                        )
                        stopLoading()
                    } else {
                        // The presenter result arrives on this activity through the
                        // DeliveryAddressView callbacks.
                        presenter.showShippingAddress(
                            getUserSharedPreferences(),
                            this@DeliveryAddressActivity
                        )
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            },
            false,
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_1, applicationContext),
            Helper.getSharedHelper()
                .decryptPrefsString(Helper.ENC_KEY_2, applicationContext),
            false,
            applicationContext
        )
    }

    // Position -1 is the default address shown above the list, hence the +1 offset
    override fun OnAddressEditClicked(pos: Int) {
        // Turns the address at position + 1 into a JSONObject of {value, label} pairs for the
        // editor, while picking out its coordinates. For example
        // {"city":{"value":"A","label":"City"}} is copied unchanged, and a field without a label
        // gets "". The editor is opened for result 2, which reloads addresses on success.
        try {
            val updateMap = mapList!![pos + 1]
            val `object` = JSONObject()
            var lat = ""
            var lng = ""
            for (item in updateMap.entries) {
                val obj: JsonObject
                try {
                    obj = item.value
                    val key: String = item.key
                    val data = JSONObject()
                    val value: String =
                        if (obj.has("value")) obj["value"].asString else ""
                    val label: String =
                        if (obj.has("label")) obj["label"].asString else ""

                    data.put("value", value)
                    data.put("label", label)
                    if (key == "latitude") {
                        lat = obj["value"].asString
                    }
                    if (key == "longitude") {
                        lng = obj["value"].asString
                    }
                    `object`.put(key, data)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // With the map setting on, the saved country's coordinates act as a fallback when the
            // address has none. The region_area value is passed as the area, or null when absent.
            if (userSharedPreferences.mapEnable) {
                val mCountryStringPref = userSharedPreferences.currentCountryInfo
                val countryGson = Gson()
                var objCurrentCountry: Country? = null
                var latitude = ""
                var longitude = ""
                if (!TextUtils.isEmpty(mCountryStringPref)) {
                    objCurrentCountry =
                        countryGson.fromJson(mCountryStringPref, Country::class.java)
                }
                if (objCurrentCountry != null) {
                    latitude = objCurrentCountry.latitude!!
                    longitude = objCurrentCountry.longitude!!
                }
                val area: String? =
                    try {
                        val regionArea = `object`.getJSONObject("region_area")
                        regionArea.getString("value")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        null
                    }
                val intent: Intent
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    val manager =
                        mContext!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    intent = if (!statusOfGPS)
                        Intent(
                            this,
                            AddNewAddressActivity::class.java
                        ).putExtra("checkout", true) else Intent(
                        this,
                        AddNewAddressActivity::class.java
                    ).putExtra(
                        "checkout",
                        true
                    )
                } else {
                    intent = Intent(this, AddNewAddressActivity::class.java).putExtra(
                        "checkout",
                        true
                    )
                }
                intent.putExtra("address", `object`.toString())
                intent.putExtra("source", "myaccount")
                intent.putExtra("show_fab_chat", true)
                intent.putExtra("area", area)
                // Address coordinates win over country ones; for example, an address without
                // latitude sends the country latitude instead.
                if (!TextUtils.isEmpty(lat)) {
                    intent.putExtra("lat", lat)
                } else {
                    intent.putExtra("lat", latitude)
                }
                if (!TextUtils.isEmpty(lng)) {
                    intent.putExtra("lng", lng)
                } else {
                    intent.putExtra("lng", longitude)
                }
                startActivityForResult(intent, 2)
            } else {
                // Without the map setting, the editor gets empty coordinates and no area.
                val intent =
                    Intent(this, AddNewAddressActivity::class.java).putExtra(
                        "checkout",
                        true
                    )
                intent.putExtra("address", `object`.toString())
                intent.putExtra("source", "myaccount")
                intent.putExtra("lat", "")
                intent.putExtra("lng", "")
                startActivityForResult(intent, 2)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Deletes the address at position + 1 through one of four endpoints, chosen by guest versus
     * logged-in and by the map setting. Guests send the decrypted stored key with the request;
     * logged-in users go through token validation first. On a "success" status the guest copy in
     * preferences is also removed, the lists are cleared and addresses reload. Any other result or
     * a network failure shows a toast and only stops loading.
     */
    override fun OnAddressRemovedClicked(position: Int) {
        startLoadingBlockUI()
        if (userSharedPreferences.isGuestUserLogin) {
            try {
                val map = mapList!![position + 1]
                val primitive = map["entity_id"]!!.getAsJsonPrimitive("value")
                val addressId = primitive.asString
                val apiInterface = ApiClient.getV2ClientAddress().create(
                    ApiInterface::class.java
                )
                val encKey1: String = Helper.getSharedHelper()
                    .decryptPrefsString(Helper.ENC_KEY_1, applicationContext)
                val language: String = mLangCode
                val deleteAddressRequestGuest =
                    DeleteAddressRequestGuest(encKey1, language, addressId!!)
                if (userSharedPreferences.mapEnable) {
                    apiInterface.deleteShippingAddressGuestMap(deleteAddressRequestGuest)
                        .enqueue(object : Callback<DeleteAddressResponse?> {
                            override fun onResponse(
                                call: Call<DeleteAddressResponse?>,
                                response: Response<DeleteAddressResponse?>
                            ) {
                                try {
                                    stopLoading()
                                    val deleteAddressResponse = response.body()
                                    if (deleteAddressResponse != null && deleteAddressResponse.status.equals(
                                            "success",
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (userSharedPreferences.isGuestUserLogin) {
                                            GuestUserHelper.deleteGuestUserAddress(
                                                userSharedPreferences,
                                                addressId
                                            )
                                        }
                                        // Clearing before getShippingAddress keeps the rebuilt
                                        // lists free of the deleted entry and of duplicates.
                                        mapList!!.clear()
                                        spList!!.clear()
                                        spListMaxKey!!.clear()
                                        getAdapter()!!.notifyDataSetChanged()
                                        getShippingAddress()
                                        showToast(deleteAddressResponse.message ?: "Something went wrong")
                                    } else {
                                        showToast(deleteAddressResponse?.message ?: "Something went wrong")
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onFailure(
                                call: Call<DeleteAddressResponse?>,
                                t: Throwable
                            ) {
                                stopLoading()
                                showToast("! ERROR")
                            }
                        })
                } else {
                    apiInterface.deleteShippingAddressGuest(deleteAddressRequestGuest)
                        .enqueue(object : Callback<DeleteAddressResponse?> {
                            override fun onResponse(
                                call: Call<DeleteAddressResponse?>,
                                response: Response<DeleteAddressResponse?>
                            ) {
                                try {
                                    stopLoading()
                                    val deleteAddressResponse = response.body()
                                    if (deleteAddressResponse != null && deleteAddressResponse.status.equals(
                                            "success",
                                            ignoreCase = true
                                        )
                                    ) {
                                        if (userSharedPreferences.isGuestUserLogin) {
                                            GuestUserHelper.deleteGuestUserAddress(
                                                userSharedPreferences,
                                                addressId
                                            )
                                        }
                                        mapList!!.clear()
                                        spList!!.clear()
                                        spListMaxKey!!.clear()
                                        getAdapter()!!.notifyDataSetChanged()
                                        getShippingAddress()
                                        showToast(deleteAddressResponse.message ?: "Something went wrong")
                                    } else {
                                        showToast(deleteAddressResponse?.message ?: "Something went wrong")
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }

                            override fun onFailure(
                                call: Call<DeleteAddressResponse?>,
                                t: Throwable
                            ) {
                                stopLoading()
                                showToast("! ERROR")
                            }
                        })
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        } else {
            ApiClient.validateToken(
                { token ->
                    try {
                        val map = mapList!![position + 1]
                        val primitive = map["entity_id"]!!.getAsJsonPrimitive("value")
                        val addressId = primitive.asString
                        val apiInterface = ApiClient.getV2ClientAddress()
                            .create(ApiInterface::class.java)
                        val language: String = mLangCode
                        val request = DeleteAddressRequest(language, addressId!!)
                        if (userSharedPreferences.mapEnable) {
                            apiInterface.deleteShippingAddressMap(request)
                                .enqueue(object : Callback<DeleteAddressResponse?> {
                                    override fun onResponse(
                                        call: Call<DeleteAddressResponse?>,
                                        response: Response<DeleteAddressResponse?>
                                    ) {
                                        try {
                                            stopLoading()
                                            val deleteAddressResponse = response.body()
                                            if (deleteAddressResponse != null && deleteAddressResponse.status.equals(
                                                    "success",
                                                    ignoreCase = true
                                                )
                                            ) {
                                                if (userSharedPreferences.isGuestUserLogin) {
                                                    GuestUserHelper.deleteGuestUserAddress(
                                                        userSharedPreferences,
                                                        addressId
                                                    )
                                                }
                                                mapList!!.clear()
                                                spList!!.clear()
                                                spListMaxKey!!.clear()
                                                getAdapter()!!.notifyDataSetChanged()
                                                getShippingAddress()
                                                showToast(deleteAddressResponse.message ?: "Something went wrong")
                                            } else {
                                                showToast(deleteAddressResponse?.message ?: "Something went wrong")
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    override fun onFailure(
                                        call: Call<DeleteAddressResponse?>,
                                        t: Throwable
                                    ) {
                                        stopLoading()
                                        showToast("! ERROR")
                                    }
                                })
                        } else {
                            apiInterface.deleteShippingAddress(request)
                                .enqueue(object : Callback<DeleteAddressResponse?> {
                                    override fun onResponse(
                                        call: Call<DeleteAddressResponse?>,
                                        response: Response<DeleteAddressResponse?>
                                    ) {
                                        try {
                                            stopLoading()
                                            val deleteAddressResponse = response.body()
                                            if (deleteAddressResponse != null && deleteAddressResponse.status.equals(
                                                    "success",
                                                    ignoreCase = true
                                                )
                                            ) {
                                                if (userSharedPreferences.isGuestUserLogin) {
                                                    GuestUserHelper.deleteGuestUserAddress(
                                                        userSharedPreferences,
                                                        addressId
                                                    )
                                                }
                                                mapList!!.clear()
                                                spList!!.clear()
                                                spListMaxKey!!.clear()
                                                getAdapter()!!.notifyDataSetChanged()
                                                getShippingAddress()
                                                showToast(deleteAddressResponse.message ?: "Something went wrong")
                                            } else {
                                                showToast(deleteAddressResponse?.message ?: "Something went wrong")
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    override fun onFailure(
                                        call: Call<DeleteAddressResponse?>,
                                        t: Throwable
                                    ) {
                                        stopLoading()
                                        showToast("! ERROR")
                                    }
                                })
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                true,
                Helper.getSharedHelper()
                    .decryptPrefsString(Helper.ENC_KEY_1, applicationContext),
                Helper.getSharedHelper()
                    .decryptPrefsString(Helper.ENC_KEY_2, applicationContext),
                false,
                applicationContext
            )
        }
    }

    /**
     * Makes the address at position + 1 the default. Its fields are flattened to plain values,
     * entity_id is renamed to address_id, and is_default_shipping is set to "1" with the current
     * language. For example {"entity_id":{"value":"7"}} becomes
     * {"address_id":"7","is_default_shipping":"1",...}. successAddressSave reloads the list and
     * errorAddressSave stops loading. A field without a value throws, and the generic catch then
     * stops loading.
     */
    override fun refreshCheckBox(position: Int) {
        try {
            startLoadingBlockUI()
            val updateMap = mapList!![position + 1]
            val `object` = JsonObject()
            for (item in updateMap.entries) {
                val obj: JsonObject
                obj = item.value
                val key = item.key
                val value = obj["value"].asString
                if (key == "entity_id") `object`.addProperty("address_id", value)

                if (key != "entity_id") `object`.addProperty(key, value)
            }
            `object`.addProperty("is_default_shipping", "1")
            `object`.addProperty("lang", userSharedPreferences.countryLanguageCode())
            presenter.updateAddress(userSharedPreferences, `object`, this)
            adapter!!.notifyDataSetChanged()
        } catch (e: JsonIOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
            stopLoading()
        }
    }

    /**
     * Server address result. The delivery configuration request starts first, and its callback
     * ends loading. The three lists are cleared and rebuilt from the "shipping_address" array, the
     * first address's id drives the pre-score requests, and the screen is redrawn. If the array is
     * missing, addressList keeps its previous value and nothing is redrawn. An empty array makes
     * the first-element lookup throw into its catch, so pre-score is skipped and showAddress shows
     * the empty layout.
     */
    override fun successShippingAddressList(data: JsonElement?) {
        fetchDSMData()
        mapList!!.clear()
        spList!!.clear()
        spListMaxKey!!.clear()
        adapter!!.notifyDataSetChanged()
        val extraTagsMap = LinkedHashMap<String, HashMap<String, Any>>()
        val jsonObject = data!!.asJsonObject
        val list = jsonObject.getAsJsonArray("shipping_address")
        if (list != null) {
            addressList = list
            try {
                if (list[0].asJsonObject["entity_id"] != null) {
                    defaultAddressID = (addressList!![0].asJsonObject["entity_id"] as JsonObject)["value"]
                        .asString
                    val country = MyBag().saveCurrentCuntryInfo()
                    if (country != null && country.tabbyPreScoringEnabled) {
                        presenter.getPreScoreAPIData(
                            userSharedPreferences,
                            defaultAddressID,
                            mContext!!,
                            userProfileSharedPreferences
                        )
                    }
                    if (country != null && country.tamaraPreScoringEnabled) {
                        presenter.getTamaraPreScoreAPIData(
                            userSharedPreferences,
                            defaultAddressID,
                            this
                        )
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            var i = 0
            while (i < list.size()) {
                val jObject = list[i].asJsonObject
                val map = DynamicAddressHelper.toMap(jObject)
                val str =
                    DynamicAddressHelper.getAddressStringBuilder(map, userSharedPreferences)
                val ssb =
                    DynamicAddressHelper.getAddressStringBuilderMaxKey(
                        map,
                        userSharedPreferences,
                        4
                    )
                mapList!!.add(map)
                spList!!.add(str)
                spListMaxKey!!.add(ssb)
                i++
            }
            showAddress()
            tagScreenToFB(
                "checkout",
                userSharedPreferences.keyGenderKey,
                userSharedPreferences.keyGender,
                startTime,
                "na",
                null,
                "",
                "",
                "",
                "",
                extraTagsMap
            )
        }
    }

    /**
     * On failure the screen is drawn from whatever the lists hold, then the failure screen for the
     * address section is opened and the visit is still tagged.
     */
    override fun errorShippingAddressList(e: Throwable?) {
        try {
            val extraTagsMap = LinkedHashMap<String, HashMap<String, Any>>()
            stopLoading()
            showAddress()
            showFailureActivity(
                this,
                e,
                InternetOrApiFailureActivity.MY_ADDRESS
            )
            tagScreenToFB(
                "checkout",
                userSharedPreferences.keyGenderKey,
                userSharedPreferences.keyGender,
                startTime,
                "na",
                null,
                "",
                "",
                "",
                "",
                extraTagsMap
            )
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * A saved address (such as one just made default) triggers a full reload, which also ends the
     * loading.
     */
    override fun successAddressSave(
        responseBody: ResponseBody?,
        requestObject: JsonObject?
    ) {
        getShippingAddress()
    }

    private fun UpdateStaticMap() {
    }

    override fun errorAddressSave(e: Throwable?) {
        stopLoading()
    }

    /**
     * Pre-score results are only stored here; they reach payment through navigateToPaymentScreen.
     */
    override fun successPreScoreAPI(resFromApi: Boolean) {
        isPreScore = resFromApi
    }

    override fun successTamaraPreScoreAPI(resFromApi: Boolean) {
        isTamaraPreScore = resFromApi
    }

    /**
     * Pre-score failures leave the stored flags at their current values.
     */
    override fun onServerFailedPreScoreAPI(e: Throwable?) {}
    override fun onServerFailedTamaraPreScoreAPI(e: Throwable?) {}

    /**
     * Parses the delivery configuration by hand into DSM and slot maps, then refreshes the
     * delivery option rows. Delivery type keys are sorted in descending string order and kept in
     * that order, so "Standard" and "Express" become Standard first, then Express. A missing
     * deliveryType object or any parse error ends in the catch, which stops loading without
     * changing the stored configuration.
     */
    override fun onSuccessDSM(dsmData: ResponseBody?) {
        try {
            if (dsmData != null) {
                val jsonObj = JSONObject(dsmData.string())

                val dsm = if (jsonObj.has("dsm")) {
                    val dsmObj = jsonObj.getJSONObject("dsm")
                    val status = dsmObj.optBoolean("status", false)
                    val deliveryTypeObj = dsmObj.optJSONObject("deliveryType")

                    val deliveryTypeMap = mutableMapOf<String, DeliveryType>()
                    val keys = deliveryTypeObj.keys()
                    val keysList = keys.asSequence().sortedByDescending { it }.toList()

                    keysList.forEach { key ->
                        val typeObj = deliveryTypeObj.getJSONObject(key)
                        val deliveryType = DeliveryType(
                            isEnabled = typeObj.optString("isEnabled", ""),
                            default = typeObj.optString("default", ""),
                            labelEn = typeObj.optString("labelEn", ""),
                            labelAr = typeObj.optString("labelAr", ""),
                            lblbooken = typeObj.optString("lblBookEn", ""),
                            lblbookar = typeObj.optString("lblBookAr", "")
                        )
                        deliveryTypeMap[key] = deliveryType
                    }

                    DSM(status, deliveryTypeMap)
                } else null

                // Each date key maps to its slot list. Missing fields default to id 0, amount 0.0
                // and available true. The map is sorted by plain string comparison, so dates come
                // out in calendar order only when keys are zero-padded year-first text. The bottom
                // sheet's default date is the first key.
                val availableSlots = if (jsonObj.has("availableSlots") && !jsonObj.isNull("availableSlots")) {
                    val slotsObj = jsonObj.getJSONObject("availableSlots")
                    val slotsMap = mutableMapOf<String, List<Slot>>()
                    slotsObj.keys().forEach { date ->
                        val slotsArray = slotsObj.optJSONArray(date)
                        val slotsList = mutableListOf<Slot>()
                        val len = slotsArray?.length() ?: 0
                        for (i in 0 until len) {
                            val slotObj = slotsArray?.optJSONObject(i)
                            slotObj?.let {
                                slotsList.add(
                                    Slot(
                                        id = it.optInt("id", 0),
                                        date = it.optString("date", null),
                                        startTime = it.optString("startTime", null),
                                        endTime = it.optString("endTime", null),
                                        amount = it.optDouble("amount", 0.0),
                                        available = it.optBoolean("available", true),
                                        metaData = it.optString("metaData", null)
                                    )
                                )
                            }
                        }
                        slotsMap[date] = slotsList
                    }
                    slotsMap.toSortedMap(compareBy { it })
                } else null

                val addressesList =  emptyMap<String, List<Slot>>()


                dsmConfigResponse = DSMConfigResponse(
                    dsm = dsm,
                    availableSlots = availableSlots,
                    availableSlotsSpecificDate = addressesList
                )

                // Only a true status enables delivery options. A stored selection is cleared in
                // both the manager and the local copies when its date or slot id is no longer
                // offered, or when no slot was stored at all. The stored delivery type is copied
                // only when non-empty, so a type chosen earlier on this screen stays selected
                // after the manager's type is cleared.
                if (true == dsmConfigResponse!!.dsm?.status) {
                    isDsmEnable = true
                    tvDeliveryTime?.visibility = View.VISIBLE

                    val slotAvailable = isSelectedSlotAvailable(dsmConfigResponse)

                    // Drop a stored selection whose slot is no longer offered
                    if (!slotAvailable) {
                        DeliveryTypeSelectionManager.selectedSlot = null
                        DeliveryTypeSelectionManager.selectedDate = ""
                        DeliveryTypeSelectionManager.selectedSlotId = ""
                        DeliveryTypeSelectionManager.selectedDeliveryType = ""

                        selectedSlot = null
                        selectedDate = ""
                        selectedSlotId = ""
                    }

                    selectedSlot = DeliveryTypeSelectionManager.selectedSlot
                    selectedDate = DeliveryTypeSelectionManager.selectedDate
                    selectedSlotId = DeliveryTypeSelectionManager.selectedSlotId

                    if (!DeliveryTypeSelectionManager.selectedDeliveryType.isNullOrEmpty()) {
                        selectedDeliveryType = DeliveryTypeSelectionManager.selectedDeliveryType
                    }

                    drawDeliveryTypeSelectionUI()
                } else {
                    // A false or missing status hides the delivery time label but keeps any
                    // earlier isDsmEnable value.
                    tvDeliveryTime?.visibility = View.GONE
                }

                stopLoading()
            } else {
                println("Response body is null")
                stopLoading()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            stopLoading()
        }
    }

    /**
     * True only when the manager holds a date and a slot, the configuration lists slots for that
     * date, and one of them has the same id. For example, a stored date whose list holds ids 5 and
     * 7 with stored slot id 7 gives true, while an unknown date or id 9 gives false.
     */
    fun isSelectedSlotAvailable(dsmConfigResponse: DSMConfigResponse?): Boolean {
        val manager = DeliveryTypeSelectionManager
        val selectedDate = manager.selectedDate
        val selectedSlot = manager.selectedSlot

        if (selectedDate.isNullOrEmpty() || selectedSlot == null) {
            return false
        }

        val availableSlotsForDate = dsmConfigResponse?.availableSlots?.get(selectedDate) ?: return false

        return availableSlotsForDate.any { it.id == selectedSlot.id }
    }

    /**
     * Rebuilds every delivery option row from the configuration, then sets the continue button.
     * Only types whose isEnabled text is "true" get a row, and Express is also left out when there
     * are no available slots. With no rows, the container and the delivery time label are hidden.
     */
    private fun drawDeliveryTypeSelectionUI() {
        try {
            lvDeliveryOption?.removeAllViews()

            dsmConfigResponse?.dsm?.deliveryType?.forEach { (key, type) ->
                if (type.isEnabled.equals("true", ignoreCase = true) &&
                    !(key.equals("Express", ignoreCase = true) &&
                            dsmConfigResponse?.availableSlots.isNullOrEmpty())
                ) {

                    addDeliveryTypeSubView(key, type)
                }
            }

            when {
                lvDeliveryOption == null || lvDeliveryOption?.childCount == 0 -> {
                    lvDeliveryOption?.visibility = View.GONE
                    tvDeliveryTime?.visibility = View.GONE
                }
                else -> {
                    lvDeliveryOption?.visibility = View.VISIBLE
                }
            }

            enableDisableContinueToCheckoutButton()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates one option row tagged with its type key. The row shows the localized label, a
     * selected or empty marker, and a type-specific icon. A selected Express row with a slot also
     * shows the chosen date and time range and an edit icon.
     */
    private fun addDeliveryTypeSubView(typeKey: String, deliveryType: DeliveryType) {
        try {
            isDsmDeliveryTypeEnable = true

            val view = LayoutInflater.from(this)
                .inflate(R.layout.row_dsm_delivery_type, lvDeliveryOption, false).apply {
                    tag = typeKey

                    val tvDeliveryType: TextView = findViewById(R.id.tvDeliveryType)
                    val tvDeliveryTypeSelectedSlot: TextView = findViewById(R.id.tvDeliveryTypeSelectedSlot)

                    tvDeliveryType.text = if (userSharedPreferences.isArabicMode) {
                        deliveryType.labelAr
                    } else {
                        deliveryType.labelEn
                    }

                    val deliverySelectorIcon: ImageView = findViewById(R.id.ivDeliverySelector)
                    val deliveryTypeIcon: ImageView = findViewById(R.id.iconDeliveryType)

                    if (selectedDeliveryType.isNullOrEmpty()) {
                        deliverySelectorIcon.setImageResource(R.drawable.not_selected)
                    } else {
                        deliverySelectorIcon.setImageResource(
                            if ((tag as String).equals(selectedDeliveryType, ignoreCase = true)) {
                                R.drawable.golden_dot
                            } else {
                                R.drawable.not_selected
                            }
                        )
                    }

                    when {
                        (tag as String).equals("Standard", ignoreCase = true) ->
                            deliveryTypeIcon.setImageResource(R.drawable.delivery_type_standard_icon)
                        (tag as String).equals("Express", ignoreCase = true) ->
                            deliveryTypeIcon.setImageResource(R.drawable.delivery_type_express_icon)
                    }

                    // Example: with Express selected and a slot from 10 to 12 on the stored date,
                    // the label changes to the "choose new time" text and the second line is built
                    // from the date, start and end values.
                    if (!selectedDeliveryType.isNullOrEmpty() &&
                        (tag as String).equals(selectedDeliveryType, ignoreCase = true) &&
                        (tag as String).equals("Express", ignoreCase = true) &&
                        selectedSlot != null
                    ) {
                        tvDeliveryType.text = getString(R.string.choose_new_time)
                        tvDeliveryTypeSelectedSlot.visibility = View.VISIBLE
                        val selectedSlotText = getString(
                            R.string.selected_slot_value,
                            selectedDate,
                            selectedSlot?.startTime,
                            selectedSlot?.endTime
                        )
                        tvDeliveryTypeSelectedSlot.text = selectedSlotText
                        deliveryTypeIcon.setImageResource(R.drawable.delivery_type_express_edit_icon)
                        val padding = resources.getDimensionPixelSize(R.dimen._2sdp)
                        deliveryTypeIcon.setPadding(padding, padding, padding, padding)
                    } else {
                        tvDeliveryTypeSelectedSlot.visibility = View.GONE
                    }

                    // Tapping stores the type in both places. Choosing Standard also clears any
                    // slot so an old Express slot is not sent. The list is then redrawn (replacing
                    // this row), and tapping Express opens the slot picker.
                    setOnClickListener {
                        selectedDeliveryType = tag as String

                        if ((tag as String).equals("Standard", ignoreCase = true)) {
                            DeliveryTypeSelectionManager.selectedSlot = null
                            DeliveryTypeSelectionManager.selectedDate = ""
                            DeliveryTypeSelectionManager.selectedSlotId = ""
                            selectedSlot = null
                            selectedDate = ""
                            selectedSlotId = ""
                        }

                        DeliveryTypeSelectionManager.selectedDeliveryType = selectedDeliveryType
                        drawDeliveryTypeSelectionUI()
                        enableDisableContinueToCheckoutButton()

                        if ((tag as String).equals("Express", ignoreCase = true)) {
                            showDeliverySlotSelectionBottomSheet()
                        }
                    }
                }

            lvDeliveryOption?.addView(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Button rules, checked in order. The button is enabled when delivery options are off or no
     * row was added. It is disabled when no type is chosen. It is enabled for Standard. For
     * Express it is enabled only with a chosen slot. Any other type leaves the button as it was.
     */
    private fun enableDisableContinueToCheckoutButton() {
        try {
            if (!isDsmEnable || !isDsmDeliveryTypeEnable) {
                mContinuePaymentBtn?.isEnabled = true
                mContinuePaymentBtn?.background =
                    AppCompatResources.getDrawable(this, R.drawable.apply_btn_background_checkout)
                mContinuePaymentBtn?.setTextColor(
                    ContextCompat.getColor(this, R.color.colorWhite)
                )
                return
            }

            if (selectedDeliveryType.isNullOrEmpty()) {
                mContinuePaymentBtn?.isEnabled = false
                mContinuePaymentBtn?.background =
                    AppCompatResources.getDrawable(this, R.drawable.checkout_btn_disable)
                mContinuePaymentBtn?.setTextColor(
                    ContextCompat.getColor(this, R.color.black_color)
                )
                return
            }

            if (selectedDeliveryType.equals("Standard", ignoreCase = true)) {
                mContinuePaymentBtn?.isEnabled = true
                mContinuePaymentBtn?.background =
                    AppCompatResources.getDrawable(this, R.drawable.apply_btn_background_checkout)
                mContinuePaymentBtn?.setTextColor(
                    ContextCompat.getColor(this, R.color.colorWhite)
                )
            } else if (selectedDeliveryType.equals("Express", ignoreCase = true)) {
                if (selectedSlot != null) {
                    mContinuePaymentBtn?.isEnabled = true
                    mContinuePaymentBtn?.background =
                        AppCompatResources.getDrawable(this, R.drawable.apply_btn_background_checkout)
                    mContinuePaymentBtn?.setTextColor(
                        ContextCompat.getColor(this, R.color.colorWhite)
                    )
                } else {
                    mContinuePaymentBtn?.isEnabled = false
                    mContinuePaymentBtn?.background =
                        AppCompatResources.getDrawable(this, R.drawable.checkout_btn_disable)
                    mContinuePaymentBtn?.setTextColor(
                        ContextCompat.getColor(this, R.color.black_color)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On a configuration error the button is recomputed; with options not enabled this leaves it
     * enabled so checkout can continue without a delivery choice.
     */
    override fun onErrorDSMAPI(t: Throwable?) {
        try {
            stopLoading()
            enableDisableContinueToCheckoutButton()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The slot is booked, so the flow continues to payment with the selected slot.
     */
    override fun onSuccessBookSlot(data: ResponseBody?) {
        try {
            stopLoading()
            navigateToPaymentScreen()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * A booking failure shows the error message in the slot dialog and leaves the user on this
     * screen; the empty listener means pressing OK only closes it.
     */
    override fun onErrorBookSlotAPI(e: Throwable?) {
        try{
            stopLoading()
            showBookSlotAlert(e?.message, "info_alert"){
            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Shows a title-less dialog with a transparent window background. OK dismisses it and then
     * passes the localized OK text to the listener if one is given.
     */
    private fun showBookSlotAlert(message: String?, type: String?, eventListener: BaseActivity.OnAlertListener?) {
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.slot_un_available_dialog)

            val infoMsg = dialog.findViewById<TextView>(R.id.infomsg)
            val btnOk = dialog.findViewById<Button>(R.id.btnOK)

            infoMsg.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            btnOk.typeface = Helper.getSharedHelper().roundedLightFontSFPro
            btnOk.setBackgroundResource(R.drawable.apply_btn_background_new)
            infoMsg.text = message

            btnOk.setOnClickListener {
                dialog.dismiss()
                eventListener?.callback(resources.getString(R.string.ok))
            }
            val window = dialog.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on every return to this screen, so the base class registration and badge update are
     * repeated after each child screen closes.
     */
    override fun onResume() {
        super.onResume()
        registeredBus(this)
        updateBadgeCount(0)
    }

    /**
     * Opens the slot picker with the current selection. When no date is chosen, the first date key
     * of the sorted configuration is preselected. With no configuration loaded, nothing is shown.
     * The picked slot returns through the NavigateToDeliveryAddressWithSelectedTimeSlot event.
     */
    private fun showDeliverySlotSelectionBottomSheet() {
        try {
            if (selectedDate.isNullOrEmpty()) {
                selectedDate = dsmConfigResponse?.availableSlots
                    ?.keys
                    ?.firstOrNull()
            }
            val deliverySlotSelectionBottomSheet = dsmConfigResponse?.let {
                DeliverySlotSelectionBottomSheet(it)
            }
            bundle!!.apply {
                putString("selected_date", selectedDate)
                putString("selected_slot_id", selectedSlotId)
                putParcelable("selected_slot", selectedSlot)
            }
            deliverySlotSelectionBottomSheet?.arguments = bundle
            deliverySlotSelectionBottomSheet?.show(supportFragmentManager, "DeliverySlotSelectionBottomSheet")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the picked date, slot id and slot in both the local fields and the manager, then
     * redraws the rows so the Express row shows the new time and the button becomes enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(slotEvent: NavigateToDeliveryAddressWithSelectedTimeSlot?) {
        if (slotEvent != null) {
            try {
                selectedDate = slotEvent.selectedDate
                selectedSlotId = slotEvent.selectedSlotId
                selectedSlot = slotEvent.slot
                DeliveryTypeSelectionManager.selectedSlot = selectedSlot
                DeliveryTypeSelectionManager.selectedDate = selectedDate
                DeliveryTypeSelectionManager.selectedSlotId = selectedSlotId

                drawDeliveryTypeSelectionUI()
                enableDisableContinueToCheckoutButton()
            } catch(ex: Exception){
                ex.printStackTrace()
            }
        }
    }

    /**
     * Books the selected slot through the presenter with the loading overlay shown;
     * onSuccessBookSlot or onErrorBookSlotAPI end it.
     */
    fun callBookSlotAPI(){
        try{
            startLoadingBlockUI()
            presenter.getBookSlotData(selectedSlot, prefrence, userProfileSharedPreferences)
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    companion object
}
