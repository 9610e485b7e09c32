/*
 * Builds the order confirmation screen shown after checkout from the extras of the launching
 * intent, and hides every row that has no data or does not apply to gift-card orders. When a
 * payment success URL is passed, it reads the date, reference, payment id, amount and result from
 * that URL's query parameters instead. Split-order items go into a two-column Epoxy grid. onCreate
 * must assign the binding, the preferences and the lateinit views before listenerOnViews and
 * initEpoxy use them. The screen also handles copying the order number, contacting support by
 * email or phone (with a CALL_PHONE permission round trip), leaving to HomeActivity, and a
 * rate-the-app flow: a like/dislike dialog leads either to the store page or to a feedback form
 * that is posted to the API.
 */
package com.nornefen.cyvobex.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.adjust.sdk.Adjust
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.orderconfirmation.CartSplitOrderPage
import com.nornefen.cyvobex.activity.orderconfirmation.ConfirmationEpoxyController
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.databinding.DialogReveiewRateappBinding
import com.nornefen.cyvobex.databinding.OrderconfirmationNewBinding
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.toolbar.FragmentToolbar
import com.nornefen.cyvobex.toolbar.ToolbarManager
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nostra13.universalimageloader.core.ImageLoader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The suppression covers snake_case locals such as et_feedback in the review flow.
 */
@Suppress("LocalVariableName")
class OrderConfirmationActivity : BaseActivity() {
    /**
     * Nullable until onCreate inflates it; every access goes through ?. so calls made before
     * inflation do nothing instead of throwing.
     */
    private var binding: OrderconfirmationNewBinding? = null

    @SuppressLint("NewApi", "SetTextI18n", "SimpleDateFormat")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The whole setup is wrapped in one try, so an exception part way through is only printed
        // and the screen stays as far as it got. setContentView must run before any findViewById
        // call below.
        try {
            super.onCreate(savedInstanceState)
            layoutLanguageSetup(this)
            binding = OrderconfirmationNewBinding.inflate(layoutInflater)
            setContentView(binding?.root)
            // Both preference holders are created here; userPreferences is lateinit and is read by
            // initEpoxy and showReviewDialog, so this assignment has to come before initEpoxy.
            profileSharedPreferences = UserProfileSharedPreferences()
            userPreferences = UserSharedPreferences()
            email = profileSharedPreferences.emailId
            // tvCopy is lateinit and must be assigned before listenerOnViews attaches its click
            // listener.
            tvCopy = findViewById(R.id.tvCopy)!!
            val tvOrderSuccess = findViewById<TextView>(R.id.tvOrderSuccess)!!
            tvOrderSuccess.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            findViewById<TextView>(R.id.lbl_status)!!.typeface =
                Helper.getSharedHelper().getRoundedLightFontSFPro()
            val tvPaymentInfo = findViewById<TextView>(R.id.tvPaymentInfo)!!
            tvPaymentInfo.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            tvCopy.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
            // rcvOrderConfirm must be set before initEpoxy, which gives it a layout manager and
            // controller.
            rcvOrderConfirm = findViewById(R.id.rcvOrderConfirm)!!
            lineView = findViewById(R.id.lineEpoxy)!!
            listenerOnViews()
            // The bell is hidden in its own try, so a layout without that view cannot abort the
            // rest of onCreate.
            try {
                val notificationBellLayout =
                    findViewById<FrameLayout>(R.id.notification_bell_layout)!!
                notificationBellLayout.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
            userSharedPreferences.isArabicMode()
            // Every field filled here keeps its declared default when the activity starts without
            // extras.
            intent.extras?.let { extras ->
                message = extras.getString("message")
                orderId = extras.getString("orderId")
                isGiftCard = extras.getBoolean("isGiftCard")
                mAddress = extras.getString("deliveryAddress")
                name = extras.getString("deliveryName")
                mobile = extras.getString("deliveryPhone")
                // getFloat returns 0f when the key is missing, so cartsum is never null after this
                // line.
                cartsum = extras.getFloat("grandtotal").toFloat()
                orderDate = extras.getString("order_date")
                orderStatus = extras.getString("order_status")
                paymentmethod = extras.getString("paymentMode")
                // Extracting selected slot if available
                if (extras.containsKey("selected_slot")) {
                    // Read only when the key is present; the stored value must be a Slot for the
                    // cast to succeed.
                    selectedSlot =
                        intent.getParcelableExtra<Parcelable>("selected_slot") as Slot
                }
                try {
                    // mSuccessurl is overwritten only with a non-null value; whether it stays null
                    // decides which branch runs below when the detail rows are filled.
                    if (extras.getString("sucessUrl") != null) {
                        mSuccessurl = extras.getString("sucessUrl")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The address extra is a JSON string; it is parsed into a map for the header built
                // further down, while the same raw string is also rendered as HTML text.
                if (TextUtils.isEmpty(mAddress) == false) {
                    val jsonObject = Gson().fromJson(mAddress, JsonObject::class.java)
                    val map = DynamicAddressHelper.toMap(jsonObject)
                    addressMap = map
                }

                // A civil id is kept only when supplied; its presence controls the visibility of
                // the civil-id rows.
                if (extras.getString("CIVILID") != null) {
                    mcivilid = extras.getString("CIVILID")
                }

                try {
                    // If the extra is absent, the cast of null throws, and the catch keeps the
                    // default empty list. In that case the visibility changes below are skipped
                    // and the layout's own defaults stay in place.
                    splitOrderConfirmation = extras.getParcelableArrayList<CartSplitOrderPage>("SplitOrderconfirmation")
                            as java.util.ArrayList<CartSplitOrderPage>

                    val tvExpectedDelivery = findViewById<TextView>(R.id.tvExpectedDelivery)!!
                    // Hidden first and shown again only when there are items and the order is not
                    // a gift card.
                    tvExpectedDelivery.visibility = View.GONE
                    val lineEpoxy = findViewById<View>(R.id.lineEpoxy)!!
                    val lineDeliveryTo = findViewById<View>(R.id.lineDeliveryTo)!!

                    // Gift cards have nothing to deliver, so the delivery separators stay hidden;
                    // the item list is shown in either case once it has entries.
                    if (splitOrderConfirmation.size > 0) {
                        if (isGiftCard) {
                            tvExpectedDelivery.visibility = View.GONE
                            lineDeliveryTo.visibility = View.GONE
                            lineEpoxy.visibility = View.GONE
                        } else {
                            tvExpectedDelivery.visibility = View.VISIBLE
                            lineEpoxy.visibility = View.VISIBLE
                            lineDeliveryTo.visibility = View.VISIBLE
                        }
                        rcvOrderConfirm.visibility = View.VISIBLE

                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // A second pass over the views that runs whether or not extras were present; the grid
            // is set up only for non-gift orders.
            binding?.let { binding ->
                if (!isGiftCard) {
                    if (splitOrderConfirmation.isNotEmpty()) {
                        binding.tvExpectedDelivery?.visibility = View.VISIBLE
                    }
                    initEpoxy()
                }
                // Formatting with an empty argument fills the label's placeholder with nothing,
                // leaving only the label text.
                binding.mobileLblTv?.text = String.format(resources.getString(R.string.label_mobile_no), "")
                if (isGiftCard) {
                    binding.llDeliveryAddressView?.visibility = View.GONE
                    binding.tvOrderSummaryHeader?.visibility = View.GONE
                    binding.linearOrderRef?.visibility = View.GONE
                    binding.linearPaymentId?.visibility = View.GONE
                    binding.llAmount?.visibility = View.GONE
                }
                if (!isGiftCard) {
                    // The address is shown as HTML from the same string that was parsed as JSON
                    // above.
                    binding.address?.text = Html.fromHtml(mAddress)
                    binding.mobileNumber?.text = mobile
                }

                // A local copy lets the nullable property be smart-cast for the emptiness check.
                val addressMap = this.addressMap
                if (addressMap != null && addressMap.isNotEmpty()) {
                    val addressStringBuilder =
                        DynamicAddressHelper.getAddressStringBuilder(addressMap, userSharedPreferences)
                    binding.addresNameHeader?.text = addressStringBuilder
                }

                val civilId = mcivilid
                if (!civilId.isNullOrEmpty()) {
                    binding.labelCivilId?.visibility = View.VISIBLE
                    binding.civilidTitle?.visibility = View.VISIBLE
                    // The leading space separates the id from its title text.
                    binding.labelCivilId?.text = " $civilId"

                } else {
                    binding.labelCivilId?.visibility = View.GONE
                    binding.civilidTitle?.visibility = View.GONE
                }

                // The message from the extras may contain markup and is rendered in compact HTML
                // mode.
                binding.rlEmptyView?.lblStatus?.text = Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT)
                binding.tvOrderId?.text = orderId
                // The capture-details block appears whenever an order date exists; the success-URL
                // branch below also shows it.
                if (!orderDate.isNullOrEmpty()) {
                    binding.orderCaptureDetails?.visibility = View.VISIBLE
                }
            }
            if (!orderDate.isNullOrEmpty()) {
                try {
                    // If Helper.getDate fails, the date text stays empty, and without a success
                    // URL the empty-text check below then hides the date row.
                    val result = Helper.getSharedHelper().getDate(orderDate)
                    binding?.tvOrderDate?.text = result
                } catch (e: ParseException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Set order status details
            if (!orderStatus.isNullOrEmpty()) {
                binding?.tvOrderResult?.text = orderStatus
            }
            // Without a success URL, the payment, reference and amount fields are never filled on
            // this path, so each row is hidden while its text is still empty; date and result rows
            // hide only if their values were missing.
            if (TextUtils.isEmpty(mSuccessurl)) {
                if (binding?.tvOrderPaymnet?.text.toString().isEmpty()) {
                    binding?.linearPaymentId?.visibility = View.GONE
                }
                if (binding?.tvOrderRefNo?.text.toString().isEmpty()) {
                    binding?.linearOrderRef?.visibility = View.GONE
                }
                if (binding?.tvOrderAmount?.text.toString().isEmpty()) {
                    binding?.llAmount?.visibility = View.GONE
                }
                if (binding?.tvOrderDate?.text.toString().isEmpty()) {
                    binding?.orderDateContainer?.visibility = View.GONE
                }
                if (binding?.tvOrderResult?.text.toString().isEmpty()) {
                    binding?.orderResultContainer?.visibility = View.GONE
                }
            } else {
                // With a success URL, every detail comes from its query parameters, and each row
                // is hidden on its own when its parameter is missing.
                binding?.orderCaptureDetails?.visibility = View.VISIBLE
                val request = Uri.parse(mSuccessurl)
                var postDate: String? = null
                try {
                    // Parsing uses the default locale; the output format is fixed to Locale.US, so
                    // month names are always English.
                    val sdf = SimpleDateFormat("MMddyyyy")
                    var date = request?.getQueryParameter("postdate")
                    date?.let {
                        // postdate carries only month and day, so the current year is appended
                        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                        // Example: a postdate of "0315" becomes "0315" plus the current year,
                        // which parses as month 03 and day 15 and is formatted as "15 Mar, "
                        // followed by that year.
                        date += currentYear
                        val obj = sdf.parse(date)
                        val returnFormat = SimpleDateFormat("dd MMM, yyyy", Locale.US)
                        postDate = returnFormat.format(obj)
                    } ?: let {
                        postDate = request?.getQueryParameter("createdDate")
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // A parse failure leaves postDate null, which removes the date row here.
                if (!postDate.isNullOrEmpty()) {
                    binding?.tvOrderDate?.text = postDate
                } else {
                    val orderDateContainer = findViewById<LinearLayout>(R.id.orderDateContainer)!!
                    orderDateContainer.visibility = View.GONE
                }

                // The reference is read from "ref" first and falls back to "referenceId".
                val refNo = request?.getQueryParameter("ref") ?: request?.getQueryParameter("referenceId")
                if (!refNo.isNullOrEmpty()) {
                    // The trim predicate drops spaces and control characters at both ends, as
                    // String.trim does in Java.
                    binding?.tvOrderRefNo?.text = refNo.trim { it <= ' ' }
                } else {
                    binding?.linearOrderRef?.visibility = View.GONE
                }

                // A missing paymentid becomes an empty string, so one emptiness check covers both
                // null and blank values.
                val paymentId = request?.getQueryParameter("paymentid")?.trim() ?: ""
                if (paymentId.isEmpty()) {
                    binding?.linearPaymentId?.visibility = View.GONE
                } else {
                    binding?.tvOrderPaymnet?.text = paymentId
                }

                try {
                    // For the "amex" payment mode the amount row is always hidden, whatever the
                    // URL holds.
                    if (!paymentmethod.isNullOrEmpty() && paymentmethod == "amex") {
                        binding?.tvOrderAmount?.visibility = View.GONE
                        binding?.llAmount?.visibility = View.GONE
                    } else {
                        val amt = request?.getQueryParameter("amt")
                        if (amt.isNullOrEmpty()) {
                            binding?.tvOrderAmount?.visibility = View.GONE
                            binding?.llAmount?.visibility = View.GONE
                        } else {
                            // The currency code goes after the amount normally and before it in
                            // Arabic mode; for an amt of " 25 " and code C, the text is "25 C" or
                            // "C 25".
                            if (!userSharedPreferences.isArabicMode()) {
                                binding?.tvOrderAmount?.text =
                                    amt.trim { it <= ' ' } + " " + userSharedPreferences.currencyCode()
                            } else {
                                binding?.tvOrderAmount?.text =
                                    userSharedPreferences.currencyCode() + " " + amt.trim { it <= ' ' }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The result defaults to "SUCCESS" when the URL has no result parameter.
                val result = request?.getQueryParameter("result") ?: "SUCCESS"
                binding?.tvOrderResult?.text = result.trim { it <= ' ' }

            }


            // Fonts are applied after all texts and visibilities are set.
            setFont()
            updateBadgeCount(0)
            // An empty order id shows an error alert whose callback opens order history in
            // HomeActivity and closes this screen.
            if (orderId!!.isEmpty()) showAlert(
                this,
                "Error While Placing Order",
                "error_alert"
            ) { dialog ->
                val intent = Intent(applicationContext, HomeActivity::class.java)
                intent.putExtra("showOrderHistory", true)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                finish()
            }
            // The rating prompt is checked last, so any dialog it opens appears over a fully
            // filled screen.
            rateUS()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    var rateIsTapped = false
    private lateinit var userPreferences: UserSharedPreferences
    /**
     * Builds the item grid. The controller's span lookup is shared with a two-column
     * GridLayoutManager, so the controller decides how many of the two columns each model takes.
     * Any error is printed and leaves the grid empty.
     */
    fun initEpoxy() {
        try {
            val controller =
                ConfirmationEpoxyController(
                    ImageLoader.getInstance(),
                    userPreferences,
                    this,
                    userPreferences.getKeyGender() ?: "",
                    cyvobexImageLoader
                )
            // The span count set on the controller must match this layout manager's count of 2.
            val layoutManager = GridLayoutManager(this, 2)

            rcvOrderConfirm.layoutManager = layoutManager
            controller.setSpanCount(2)
            layoutManager.spanSizeLookup = controller.spanSizeLookup
            rcvOrderConfirm.setController(controller)
            // The tracker reports to the Epoxy models when they become visible on screen.
            val visibilityTracker = EpoxyVisibilityTracker()
            visibilityTracker.attach(rcvOrderConfirm)

            // Data is set last, after the layout manager and controller are attached, so the first
            // build renders into a configured grid.
            controller.setData(splitOrderConfirmation, "2", selectedSlot)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both the label and the icon copy the order number, and only while the order id text is
     * non-empty.
     */
    private fun listenerOnViews() {
        tvCopy.setOnClickListener { v: View? ->
            if (!binding?.tvOrderId?.text.isNullOrEmpty()) {
                copyOrderNumber()
            }
        }
        findViewById<AppCompatImageView>(R.id.imgCopy)!!.setOnClickListener { v: View? ->
            if (!binding?.tvOrderId?.text.isNullOrEmpty()) {
                copyOrderNumber()
            }
        }
        // Guest users get an alert offering home or login instead of order history, which needs an
        // account.
        binding?.btnViewOrder?.setOnClickListener { v: View? ->
            if (getUserSharedPreferences().isGuestUserLogin()){
                val string = resources.getText(R.string.guest_order)
                GuestAlert(string)
            }else {
                val intnt = Intent(applicationContext, HomeActivity::class.java)
                intnt.putExtra("showOrderHistory", true)
                intnt.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intnt)
                finish()
            }
        }

        // The ACTION_SEND intent is wrapped in an immutable PendingIntent and sent at once;
        // FLAG_UPDATE_CURRENT replaces the extras of any matching PendingIntent already held.
        binding?.emailClick?.setOnClickListener { v: View? ->
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "text/plain"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@store.example"))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
            emailIntent.putExtra(Intent.EXTRA_TEXT, "")
            // The request code 101 is also used for the call intent; the two differ by action, so
            // they do not replace each other.
            val contactEmail = PendingIntent.getActivity(
                applicationContext, 101, emailIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            contactEmail.send()
        }

        // Opens a call confirmation dialog. Tapping call places the call only on devices with
        // telephony; without CALL_PHONE it requests the permission and leaves the call to
        // onRequestPermissionsResult. The dialog closes either way.
        binding?.phoneClick?.setOnClickListener { v: View? ->
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custome_alert)
            val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)!!
            val btnCall = dialog.findViewById<Button>(R.id.btn_call)!!
            btnCancel.setOnClickListener { dialog.dismiss() }
            btnCall.setOnClickListener {
                val packageManager = applicationContext.packageManager
                // Devices without telephony just close the dialog.
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    val i = Intent(Intent.ACTION_CALL)
                    val uri = "tel:" + "+15550100000"
                    i.data = Uri.parse(uri)
                    // Without the permission, the request result arrives later in
                    // onRequestPermissionsResult, which repeats the call logic.
                    if (ContextCompat.checkSelfPermission(
                            applicationContext,
                            Manifest.permission.CALL_PHONE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        callPermission()
                    } else {
                        val contactPhone =
                            PendingIntent.getActivity(
                                this, 101, i,
                                PendingIntent.FLAG_UPDATE_CURRENT or
                                        PendingIntent.FLAG_IMMUTABLE
                            )
                        contactPhone.send()
                    }
                }
                dialog.dismiss()
            }
            val window = dialog.window
            // A transparent window background leaves only the custom layout's own background
            // visible.
            window?.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            dialog.show()
        }
    }

    private lateinit var tvCopy: TextView
    private lateinit var rcvOrderConfirm: EpoxyRecyclerView
    /**
     * Copies exactly the displayed order id text under the clip label "orderNumber", then confirms
     * with the custom toast.
     */
    private fun copyOrderNumber() {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("orderNumber", binding?.tvOrderId?.text.toString())
        clipboard.setPrimaryClip(clip)
        val msg = getString(R.string.order_number_copied)
        showToast(msg)
    }

    /**
     * Delivery, order and payment details filled from the intent extras in onCreate and read while
     * the views are populated.
     */
    private var name: String? = ""
    private var mobile: String? = ""
    private var mAddress: String? = ""
    private var isGiftCard = false
    private var message: String? = ""
    /**
     * Stays null unless the extras supply an id.
     */
    private var orderId: String? = null
    private var cartsum: Float? = null
    private var orderDate: String? = ""
    private var orderStatus: String? = ""
    private var paymentmethod: String? = ""
    /**
     * Null means no payment-gateway data was passed; it then acts as the switch between the two
     * detail-filling paths in onCreate.
     */
    private var mSuccessurl: String? = null
    private lateinit var profileSharedPreferences: UserProfileSharedPreferences
    private lateinit var lineView: View
    private var addressMap: MutableMap<String, JsonObject>? = null
    /**
     * Defaults to empty, so a screen launched without split-order data renders no grid items.
     */
    private var splitOrderConfirmation: java.util.ArrayList<CartSplitOrderPage> = ArrayList()
    private var selectedSlot: Slot? = null

    /**
     * Shows a custom-layout toast across the full width near the bottom of the screen; any failure
     * is silently swallowed.
     */
    fun showToast(message: String) {
        try {
            val toast = Toast(applicationContext)
            val inflater = LayoutInflater.from(applicationContext)
            val toastLayout: View? = inflater.inflate(R.layout.toast_layout, null)
            val txtMsg = toastLayout?.findViewById<TextView>(R.id.tvMessage)
            txtMsg?.text = message
            txtMsg?.setTypeface(Helper.getSharedHelper().getRoundedLightFontSFPro())
            val displayMetrics = applicationContext.resources.displayMetrics
            val height = displayMetrics.heightPixels
            // The bottom offset scales with screen height; a display 2200 px tall gives 2200 /
            // 13.75 = 160 px.
            val y = (height / 13.75).toInt()

            toast.setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, y)
            toast.view = toastLayout
            toast.show()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Applies the rounded regular font to every label and value in the binding; it relies on the
     * binding already being inflated.
     */
    private fun setFont() {
        binding?.tvTipMsg?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.tvTip?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()

        binding?.tvOrderSummaryHeader?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.contactUs?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.addresseName?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.address?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.mobileNumber?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()

        binding?.tvOrderIdtitle?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.tvOrderDatetitle?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.tvOrderRefNotitle?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.tvOrderPaymnettitle?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.tvOrderAmounttitle?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.tvOrderResulttitle?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()

        binding?.tvOrderId?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.tvOrderDate?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.tvOrderRefNo?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.tvOrderPaymnet?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.tvOrderAmount?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.tvOrderResult?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.btnViewOrder?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.emailClick?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.phoneClick?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.mobileLblTv?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()

        binding?.addresNameHeader?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
        binding?.labelCivilId?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()

        binding?.civilidTitle?.typeface = Helper.getSharedHelper().getRoundedRegularFontSFPro()
    }

    /**
     * Paired with the Adjust call in onPause so the Adjust SDK's session tracking follows this
     * activity's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        try {
            Adjust.onResume()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var mcivilid: String? = null

    /**
     * Decides whether to show the like/dislike prompt. With no stored time it always shows the
     * prompt. Otherwise the two TimeUtil.timeAgo results are parsed as Ints and summed, and the
     * prompt appears when that sum reaches the stored frequency (0 if unset) and an active rating
     * value exists. Non-numeric values throw and are printed.
     */
    private fun rateUS() {
        try {
            val getActiveRating = userSharedPreferences.getActiveRating()
            val lastShownRatingTime = userSharedPreferences.getRatedialogTime()
            val currentTime = Date().time
            val currentusedTime: String = TimeUtil.timeAgo(currentTime)
            // The first-time path skips the active-rating check done in the other branch.
            if (lastShownRatingTime == null || lastShownRatingTime.isEmpty()) {
                showLikeDislikeDialog(currentTime)
            } else {
                val secondsUserTimeOfLastRating: String = TimeUtil.timeAgo(lastShownRatingTime.toLong())
                // toInt throws NumberFormatException if timeAgo returns anything non-numeric; the
                // outer catch then suppresses the prompt.
                val timeDifference: Int = secondsUserTimeOfLastRating.toInt() + currentusedTime.toInt()
                // The elvis operator binds tighter than >=, so a missing frequency compares
                // against 0 and any non-negative sum passes.
                if (timeDifference >= userSharedPreferences.getFrequencyRating()?.toInt() ?: 0 && !TextUtils.isEmpty(
                        getActiveRating
                    )
                ) {
                    showLikeDislikeDialog(currentTime)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The currentTime parameter is shadowed, so the store visit is stamped with the time of the
     * tap, not the time the prompt was shown.
     */
    private fun showRatingDialog(currentTime: Long) {
        try {
            val currentTime = Date().time
            showDialogToRate(currentTime.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Validates the token first; the callback then builds the V2 client for the user's country and
     * posts the order id, profile email, status "2" and feedback text. The response and the dialog
     * are handed to PostReviewCallback. A local exception only dismisses the dialog.
     */
    private fun postReview(orderNumber: String?, et_feedback: String, dialog: Dialog?, currentTime: Long) {
        ApiClient.validateToken(object : ApiClient.TokenValidation {
            override fun tokenValidationResult(success: Boolean) {
                try {
                    // The !! turns a null client into an exception, which the catch handles by
                    // dismissing the dialog.
                    val retrofit = ApiClient.getV2Client(userSharedPreferences.countryCode(), null, false)!!
                    val apiService = retrofit.create(CyvobexApiServices::class.java)
                    val gsonObject = JsonObject()
                    gsonObject.addProperty("order_id", orderNumber)
                    gsonObject.addProperty("customer_email", email)
                    gsonObject.addProperty("status", "2")
                    gsonObject.addProperty("customer_feedback", et_feedback)
                    apiService.postRateReview(gsonObject).enqueue(
                        PostReviewCallback(
                            this@OrderConfirmationActivity, dialog
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    dialog?.dismiss()
                }
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, applicationContext), Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, applicationContext), false, applicationContext)
    }
    private var email: String? = null

    /**
     * Shows the three-way prompt: dislike opens the feedback form, like opens the store flow, and
     * not-now only records the time. The chosen answer is passed to FeedbackDismissListener
     * through a shared holder.
     */
    private fun showLikeDislikeDialog(currentTime: Long) {
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dailog_first_rate)
            val rlLike = dialog.findViewById<RelativeLayout>(R.id.rlLike)!!
            val rlDislike = dialog.findViewById<RelativeLayout>(R.id.rlDislike)!!
            val tvNotNow = dialog.findViewById<TextView>(R.id.tvNotNow)!!
            val tvTitleRateDialog = dialog.findViewById<TextView>(R.id.tvTitleRateDialog)!!
            val tvSuggestionRateDialog = dialog.findViewById<TextView>(R.id.tvSuggestionRateDialog)!!
            val tvRateTxt = dialog.findViewById<TextView>(R.id.tvRateTxt)!!
            val tvRateBetter = dialog.findViewById<TextView>(R.id.tvRateBetter)!!
            tvTitleRateDialog.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvSuggestionRateDialog.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvRateTxt.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            tvRateBetter.setTypeface(Helper.getSharedHelper().getRoundedRegularFontSFPro())
            // A mutable holder shared by the click lambdas and the dismiss listener. Dialog
            // delivers its dismiss callback through a posted message, so the value set right after
            // dismiss() is the one the listener sees.
            val feedback = Ref.ObjectRef<String>()
            feedback.element = ""
            rlDislike.setOnClickListener { v: View? ->
                dialog.dismiss()
                showReviewDialog(currentTime)
                feedback.element = "negative"

            }
            rlLike.setOnClickListener { v: View? ->
                dialog.dismiss()
                showRatingDialog(currentTime)
                feedback.element = "positive"

            }
            tvNotNow.setOnClickListener { v: View? ->
                dialog.dismiss()
                userSharedPreferences.setRatedialogTime(currentTime.toString())
                feedback.element = "opt-out"

            }

            // Dismissing without choosing leaves the holder at "", which the listener receives as
            // is.
            dialog.setOnDismissListener(FeedbackDismissListener(feedback,this))

            val window = dialog.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
            // The time is stored as soon as the prompt is shown, so the next rateUS interval is
            // measured from this display, whatever the user picks.
            userSharedPreferences.setRatedialogTime(currentTime.toString())
            val reportingHelper = analyticsHandler.firebaseBTQAnalytics
            reportingHelper?.feedbackImpression("Order Confirmation")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records the time and marks rating as done, then opens the store app page for the fixed
     * package id.
     */
    private fun showDialogToRate(currentDate: String) {
        try {
            val sharedPreferences = userSharedPreferences
            sharedPreferences.setRatedialogTime(currentDate)
            userSharedPreferences.setRatingDone("true")
            val packageName = "com.nornefen.cyvobex"
            try {
                // The market: scheme needs a store app; when none handles it,
                // ActivityNotFoundException triggers the web fallback.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                // Any failure of this fallback is caught by the outer catch below.
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the negative-feedback form. The tapped holder becomes "submit" once the submit button
     * is pressed, and ReviewDismissListener reads it to tell a submission from a plain close.
     */
    private fun showReviewDialog(currentTime: Long) {
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val bindingReview = DialogReveiewRateappBinding.inflate(layoutInflater)
            dialog.setContentView(bindingReview.root)
            val tapped = Ref.ObjectRef<String>()
            tapped.element = ""
            val displayMetrics = applicationContext.resources.displayMetrics
            // The dialog width is the screen width divided by 1.13, truncated; 1080 px gives 955
            // px.
            val width = (displayMetrics.widthPixels / 1.13).toInt()
            val layoutParams = bindingReview.reviewNegDialog.layoutParams
            if (layoutParams != null) {
                layoutParams.width = width
            }
            bindingReview.tv3.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
            bindingReview.buttonSubmit.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
            bindingReview.etReview.typeface = Helper.getSharedHelper().getRoundedLightFontSFPro()
            bindingReview.imgClose.setOnClickListener { v: View? ->
                dialog.dismiss()
            }
            // tapped is set before validation, so an empty submit still counts as a tap if the
            // dialog is closed afterwards.
            bindingReview.buttonSubmit.setOnClickListener { v: View? ->
                tapped.element = "submit"
                val et_feedback = bindingReview.etReview
                    .text.toString()
                // Empty feedback shows a toast in the current language and keeps the dialog open;
                // otherwise the UI is blocked while postReview runs.
                if (TextUtils.isEmpty(et_feedback)) {
                    if (userPreferences.isArabicMode()) {
                        showToast("حقل الملاحظات فارغ")
                    } else {
                        showToast("Feedback field is empty")
                    }
                } else {
                    startLoadingBlockUI()
                    postReview(orderId, et_feedback, dialog, currentTime)
                }
            }
            // The listener runs for every dismissal: the close icon, a successful post, or a
            // failure dismissed in postReview.
            dialog.setOnDismissListener(ReviewDismissListener(tapped,this))

            val window = dialog.window
            window?.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the thank-you dialog with a transparent window background; it is public so code
     * outside this class can call it.
     */
    fun showThankDialog() {
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

            dialog.setContentView(R.layout.thanks_dilog)
            val window = dialog.window
            window?.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Paired with the Adjust call in onResume.
     */
    override fun onPause() {
        super.onPause()
        try {
            Adjust.onPause()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The request code sent with the login/signup launch in GuestAlert.
     */
    private val LOGIN_STATUS_CODE = 1
    /**
     * Offers guest users a choice: the yes button returns home with CLEAR_TOP, and the no button
     * opens login/signup for a result, tagged with its source and a flag to open that tab.
     */
    private fun GuestAlert(string: CharSequence?) {
        try {
            showDialogWithYesNoBtn("", string.toString(), getString(R.string.BackToHomeButton), getString(R.string.login_title_new), object : BaseActivity.DialogCallback {
                override fun clickedYes() {
                    val intent = Intent(applicationContext, HomeActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }

                override fun clickedNo() {
                    val intent = Intent(this@OrderConfirmationActivity, TabActivityLoginSignup::class.java)
                    intent.putExtra("source", "orderconfirmation")
                    intent.putExtra("to_loginsignup", "1")
                    startActivityForResult(intent, LOGIN_STATUS_CODE)
                }

            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * super finishes this activity first; HomeActivity is then started with CLEAR_TOP, so an
     * existing home instance is brought forward and the checkout screens above it are cleared.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        try {
            val intent = Intent(applicationContext, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Links the CALL_PHONE request in callPermission to its result in onRequestPermissionsResult.
     */
    private val CALL_CODE = 3
    /**
     * Requests CALL_PHONE under CALL_CODE; the call itself is placed only after the grant arrives.
     */
    private fun callPermission() {
        try {
            ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.CALL_PHONE
            )
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CALL_PHONE),
                CALL_CODE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Places the pending support call once CALL_PHONE is granted, repeating the telephony check
     * and launch from the dialog's call button.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (requestCode == CALL_CODE) {
                // An empty results array means the request was cancelled, and it is treated like a
                // denial.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val packageManager = applicationContext.packageManager
                    if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                        val i = Intent(Intent.ACTION_CALL)
                        val uri = "tel:" + "+15550100000"
                        i.data = Uri.parse(uri)
                        // The permission is checked again right before ACTION_CALL is sent, and
                        // the method returns if it is still not granted.
                        if (ContextCompat.checkSelfPermission(
                                applicationContext,
                                Manifest.permission.CALL_PHONE
                            ) !=
                            PackageManager.PERMISSION_GRANTED
                        ) {
                            return
                        }
                        val contactPhone =
                            PendingIntent.getActivity(
                                this, 101, i,
                                PendingIntent.FLAG_UPDATE_CURRENT or
                                        PendingIntent.FLAG_IMMUTABLE
                            )
                        contactPhone.send()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps the share, wishlist, cart and search menu items in a FragmentToolbar so their
     * visibility can be changed later.
     */
    fun build(menu: Menu): FragmentToolbar {
        return FragmentToolbar.Builder()
            .setMenuShare(menu.findItem(R.id.menu_share))
            .setMenuWishList(menu.findItem(R.id.menu_wishlist))
            .setMenuBag(menu.findItem(R.id.menu_cart))
            .setMenuSearch(menu.findItem(R.id.menu_search))
            .build()
    }

    /**
     * Inflates the shared toolbar menu, stores the built toolbar, then configures it only if
     * getToolbar returns it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        ToolbarManager.prepareToolBar(inflater, menu)
        setToolbar(build(menu))
        getToolbar()?.let { fragmentToolbar ->
            updateToolbar(fragmentToolbar)
            backIconItemListner(fragmentToolbar)
        }
        return true
    }

    /**
     * This screen shows only the back icon and its title; the cart, search, wishlist, share and
     * logo are hidden.
     */
    fun updateToolbar(fragmentToolbar: FragmentToolbar) {
        fragmentToolbar.bagVisibility(false)
        fragmentToolbar.searchVisibility(false)
        fragmentToolbar.wishListVisibility(false)
        fragmentToolbar.shareVisibility(false)
        fragmentToolbar.backIconVisibility(View.VISIBLE)
        fragmentToolbar.logoVisibility(View.GONE)
        fragmentToolbar.toolbarTitle(rs(R.string.title_order_cnf), View.VISIBLE, false)
    }

    /**
     * The toolbar back icon goes through onBackPressed, so it behaves the same as the system back
     * button; the !! throws if the toolbar has no back view.
     */
    fun backIconItemListner(fragmentToolbar: FragmentToolbar) {
        fragmentToolbar.actionBack!!.setOnClickListener { v ->
            onBackPressed()
        }
    }

}
