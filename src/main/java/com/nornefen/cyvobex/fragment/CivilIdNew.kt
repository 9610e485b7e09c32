/*
 * Presents a bottom sheet that asks for a civil ID and/or a national address for a shipping
 * address, checks the entries and sends the updated address to the server. onCreateView reads the
 * arguments and builds the input rows through setupItems and addItem, and each row is recorded in
 * itemViews. onUpdateClicked reads those rows, validates them against the MyBag configuration and
 * merges the values into the "edit" address JSON. It then dismisses the sheet and calls the
 * private updateAddress, which picks an endpoint and sends the result to the public updateAddress
 * overload. On success a logged-in user's addresses are fetched again, while a guest's address is
 * rewritten in local preferences and the address list is rebuilt through getGuestData and
 * showAddress.
 */
package com.nornefen.cyvobex.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.FacebookSdk
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apicalls.response.Country
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.event.MesssageEvent.CloseChatOnFeedBackSubmit
import com.nornefen.cyvobex.helper.GalnotraFloatingChatHelper
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.GuestUserHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.PhoneUtils
import com.nornefen.cyvobex.helper.RegexCaseInputFilter
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.address.myaddress.MyAddressListAdapterNew
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity

import java.io.IOException
import java.util.Locale

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Most paths dereference deliveryAddressActivity with !!, so the sheet expects to be shown from a
 * DeliveryAddressActivity and to receive arguments. requireArguments throws without them, and
 * onCreateView catches that.
 */
class CivilIdNew : BottomSheetDialogFragment(), MyAddressListAdapterNew.AddressOperationListener {

    private var startTime: Long? = null
    private var mContext: Context? = null
    private var adapter: MyAddressListAdapterNew? = null
    private var tv_item_shipping_address_title: TextView? = null
    private var checkBox: AppCompatImageView? = null
    /**
     * Set only in onCreateView, and only when the fragment's context is a DeliveryAddressActivity.
     * Other classes can read it but not write it.
     */
    var deliveryAddressActivity: DeliveryAddressActivity? = null
        private set
    private lateinit var btnUpdate: TextView
    private var root: ViewGroup? = null
    private var prefrence: UserSharedPreferences? = null
    private var emptyaddress_layout: View? = null
    private var rlContent: RelativeLayout? = null
    /**
     * spList, spListMaxKey and mapList are parallel lists: index i in each describes the same
     * stored address. They are always appended together in getGuestData and getShippingAddress,
     * and showAddress reads them by the same index.
     */
    private var spList: MutableList<SpannableStringBuilder>? = ArrayList()
    private var spListMaxKey: MutableList<SpannableStringBuilder>? = ArrayList()
    private var mapList: MutableList<Map<String, JsonObject>>? = ArrayList()
    private var rcv: RecyclerView? = null
    private var addressList: JsonArray? = null
    /**
     * Filled in getGuestData from the "value" of the first guest address's entity_id, then passed
     * to the pre-scoring request.
     */
    private var defaultAddressID: String = ""
    private var x: Boolean? = true
    private var tab = "1"
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var lat: String? = null
    private var lng: String? = null
    private var ll_fab: View? = null
    private var galnotraFloatingChatHelper: GalnotraFloatingChatHelper? = null

    private var guestUserlogin: Boolean = false
    private var bundle: Bundle? = null

    // view reference
    private lateinit var dynamicContainer: LinearLayout

    private val myBag = MyBag()
    /**
     * Evaluated when the fragment is constructed, from the civil ID length that MyBag reports at
     * that moment.
     */
    private val fieldMaxLength = PhoneUtils.getFieldMaxLength(myBag.getCivilIdLength())


    /**
     * Holds the views of one inflated input row together with the key that onUpdateClicked uses to
     * decide how to validate and where to store the row's text.
     */
    private data class ItemViewHolder(
        val root: View,
        val tvTitle: TextView,
        val tvMessage: TextView,
        val editText: EditText?,
        val tvUrlTitle: TextView,
        val tvUrl: TextView,
        val ivInfo: ImageView,
        val key: String?
    )

    /**
     * Rows are kept in the order they were added, so the civil ID row comes before the national
     * address row. onUpdateClicked validates in this order, which decides which field gets focus
     * first.
     */
    private val itemViews = ArrayList<ItemViewHolder>()

    /**
     * Inflates one row into dynamicContainer, binds its texts, sets up input limits and the info
     * icon, and records the row in itemViews. Both dynamicContainer and btnUpdate are lateinit, so
     * this must only run after onCreateView has assigned them, as setupItems does.
     */
    fun addItem(
        inflater: LayoutInflater,
        key: String,
        titleText: String,
        message: String?,
        url: String?,
        hint: String?,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        maxLength: Int? = null,
        showInfo: Boolean = false,
        pattern: String?,
        imageUrl: String?
    ) {
        val v = inflater.inflate(R.layout.update_item_address, dynamicContainer, false)

        val tvItemTitle = v.findViewById<TextView>(R.id.tvItemTitle)
        val tvItemMessage = v.findViewById<TextView>(R.id.tvItemMessage)
        val edtItem = v.findViewById<EditText>(R.id.edtItem)
        val tvItemUrlTitle = v.findViewById<TextView>(R.id.tvItemUrlTitle)
        val tvItemUrl = v.findViewById<TextView>(R.id.tvItemUrl)
        val ivInfo = v.findViewById<ImageView>(R.id.ivInfo)



// ✅ Fonts
        tvItemTitle.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        tvItemUrlTitle.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        tvItemMessage.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        tvItemUrl.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        edtItem.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        btnUpdate.typeface = Helper.getSharedHelper().roundedRegularFontSFPro


// ✅ Data binding
        tvItemTitle.text = titleText

        // A null or blank message hides the message view completely, so no empty gap is left in
        // the row.
        if (!message.isNullOrBlank()) {
            tvItemMessage.visibility = View.VISIBLE
            tvItemMessage.text = message
        } else {
            tvItemMessage.visibility = View.GONE
        }

        // The URL title and the URL appear or disappear together. LinkMovementMethod lets any link
        // spans in the URL text respond to taps.
        if (!url.isNullOrBlank()) {
            tvItemUrlTitle.visibility = View.VISIBLE
            tvItemUrl.visibility = View.VISIBLE
            tvItemUrl.text = url
            tvItemUrl.movementMethod = LinkMovementMethod.getInstance()
        } else {
            tvItemUrlTitle.visibility = View.GONE
            tvItemUrl.visibility = View.GONE
        }

        // Without a hint, the layout's own hint is kept.
        if (!hint.isNullOrBlank()) {
            edtItem.hint = hint
        }

// ✅ Dynamic input behavior
        edtItem.inputType = inputType

        // Filters are gathered first and then installed in one assignment further down. This
        // replaces any filters declared in the layout: a length cap when maxLength is given, then
        // the regex filter when a pattern is given.
        val filters = mutableListOf<InputFilter>()
        if (maxLength != null) filters.add(InputFilter.LengthFilter(maxLength))

// Info icon
        ivInfo.visibility = if (showInfo) View.VISIBLE else View.GONE
        // The listener is attached even when the icon is hidden. A null imageUrl is passed on as
        // "".
        ivInfo.setOnClickListener {
            showNationalAddressDialog(requireContext(), imageUrl ?: "")
        }
        // A pattern adds a RegexCaseInputFilter and lets DynamicAddressHelper choose the keyboard
        // for that pattern. The civil ID row passes null, so it relies only on its numeric input
        // type and length cap.
        if (pattern != null) {
            filters.add(RegexCaseInputFilter(pattern))

            // Keyboard setup based on the pattern
            DynamicAddressHelper.applyRegexKeyboard(edtItem, pattern)
        }

        edtItem.filters = filters.toTypedArray()

        // The tag is the fallback key that onUpdateClicked uses when a holder's key is blank.
        edtItem.tag = key
        dynamicContainer.addView(v)

        itemViews.add(ItemViewHolder(v, tvItemTitle, tvItemMessage, edtItem, tvItemUrlTitle, tvItemUrl, ivInfo, key))
    }

    /**
     * Order matters here: the host and preferences are resolved before inflation, and setupItems
     * runs only after dynamicContainer and btnUpdate are found. Any exception is caught, and the
     * possibly partly built root is returned. For example, if the host is not a
     * DeliveryAddressActivity, the !! on the guest flag throws, so no rows and no click listener
     * are set up.
     */
    @SuppressLint("ResourceType", "CutPasteId")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            if (context is DeliveryAddressActivity) {
                deliveryAddressActivity = context as DeliveryAddressActivity
            }
            mContext = activity
            // ups must be assigned before setupItems, which reads its Arabic flag to choose the
            // national address texts.
            ups = UserSharedPreferences()

            root = inflater.inflate(R.layout.civil_id_update, container, false) as ViewGroup
            // Holds the "edit", "current", "require_civil_id" and "require_national_address"
            // values that setupItems and onUpdateClicked read later.
            bundle = requireArguments()
            val tvTitleMain = root!!.findViewById<TextView>(R.id.tvTitleMain)
            tvTitleMain.typeface = Helper.getSharedHelper().regularFontSFPro
            PhoneUtils.getFieldMaxLength(myBag.getCivilIdLength())
            prefrence = UserSharedPreferences()
            // Taken from the activity's preferences once here. getShippingAddress later picks its
            // guest or logged-in branch from this captured value.
            guestUserlogin = deliveryAddressActivity!!.userSharedPreferences!!.isGuestUserLogin
            myBag.getCivilIdMessage()
            myBag.getCivilIdURL()

            dynamicContainer = root!!.findViewById(R.id.dynamicContainer)
            btnUpdate = root!!.findViewById(R.id.btnUpdate)

                setupItems(inflater)

                btnUpdate.setOnClickListener {
                    onUpdateClicked()
                }


            return root
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return root
    }

    /**
     * The direction is set on the dialog's decor view rather than on the inflated root, so the
     * whole sheet, including its container, mirrors in Arabic mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (prefrence!!.isArabicMode) {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR

        }
    }


    /**
     * Chooses one of four endpoints: guest or logged-in, each with a map-enabled and a plain
     * variant, picked from the activity's preferences. The guest request is sent at once, while
     * the logged-in request is sent from inside the validateToken callback. Every response goes to
     * the public updateAddress overload, and a network failure only stops the loading overlay.
     */
    private fun updateAddress(editAddress: JsonObject, currentAddressJson: JsonObject) {
        if (deliveryAddressActivity!!.getUserSharedPreferences().isGuestUserLogin) {
            try {
                val country_code = deliveryAddressActivity!!.getUserSharedPreferences().countryCode()

                val service = ApiClient.getV2ClientAddress().create(CyvobexApiServices::class.java)
                if (deliveryAddressActivity!!.getUserSharedPreferences().mapEnable) {
                    service.updateShippingAddressGuestMap(editAddress).enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            val updateResponse = response.body()
                            updateAddress(updateResponse, editAddress, currentAddressJson)
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            Log.d("t", "e")

                            deliveryAddressActivity!!.stopLoading()
                        }
                    })
                } else {
                    service.updateShippingAddressGuest(editAddress).enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            val updateResponse = response.body()
                            updateAddress(updateResponse, editAddress, currentAddressJson)
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            Log.d("t", "e")

                            deliveryAddressActivity!!.stopLoading()
                        }
                    })
                }

            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            // The request is built inside the callback, and the callback's Boolean argument is
            // ignored. The decrypted ENC_KEY_1 and ENC_KEY_2 preference strings and the flags are
            // passed through unchanged.
            ApiClient.validateToken({ _ ->
                try {
                    val country_code = deliveryAddressActivity!!.getUserSharedPreferences().countryCode()
                    val service = ApiClient.getV2ClientAddress().create(CyvobexApiServices::class.java)
                    if (deliveryAddressActivity!!.getUserSharedPreferences().mapEnable) {
                        service?.updateShippingAddressMap(editAddress)?.enqueue(object : Callback<ResponseBody> {
                            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                updateAddress(response.body(), editAddress, currentAddressJson)
                            }

                            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                Log.d("t", "e")
                                deliveryAddressActivity!!.stopLoading()
                            }
                        })
                    } else {
                        service?.updateShippingAddress(editAddress)?.enqueue(object : Callback<ResponseBody> {
                            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                updateAddress(response.body(), editAddress, currentAddressJson)
                            }

                            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                Log.d("t", "e")
                                deliveryAddressActivity!!.stopLoading()
                            }
                        })
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }, true, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, mContext),
                    Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, mContext), false, mContext)
        }
    }


    /**
     * Parses the two address JSON strings from the arguments and validates every row. It stops
     * with field errors if any row fails. Otherwise it writes the values into editAddress, adds
     * the guest e-mail when needed, dismisses the sheet and starts the request. Nothing is sent
     * unless every step passes.
     */
    private fun onUpdateClicked() {

        try {
            val parser = JsonParser()
            val editString = bundle?.getString("edit")
            val currentString = bundle?.getString("current")
            // A missing or blank "edit" or "current" argument ends the click with a toast and no
            // request.
            if (editString.isNullOrBlank() || currentString.isNullOrBlank()) {
                showToast("Address data missing")
                return
            }
            val editAddress = try {
                parser.parse(editString).asJsonObject
            } catch (ex: Exception) {
                ex.printStackTrace()
                showToast("Invalid edit address")
                return
            }
            val currentAddressJson = try {
                parser.parse(currentString).asJsonObject
            } catch (ex: Exception) {
                ex.printStackTrace()
                showToast("Invalid current address")
                return
            }

            // An absent flag reads as false, so the field is then optional.
            val requiresCivilId = bundle?.getBoolean("require_civil_id") == true
            val requiresNationalAddress = bundle?.getBoolean("require_national_address") == true
            // A null or non-numeric configured length gives null, which turns the exact-length
            // check off. For example, "12" becomes 12, and only 12-character entries pass.
            val CIVIL_ID_LENGTH: Int? = myBag.getCivilIdLength()?.toIntOrNull()
            var noIdEnteredMessage: String? = try {
                getResources().getString(R.string.no_id_entered)
            } catch (e: Exception) {
                null
            }
            var nationalAddressMessage: String =""

            val nationalAddressValidation = try {
                myBag.validation("national_address")
            } catch (e: Exception) {
                null
            }

            // The configured limit is a string, so for example "8" becomes a minimum length of 8.
            // A non-numeric or missing limit gives null and skips the length check.
            val NA_LEN: Int? = nationalAddressValidation?.limit?.toIntOrNull()
            val NA_PATTERN: String? = nationalAddressValidation?.pattern

            // Arabic mode prefers the Arabic message and falls back to English, then to "".
            // English mode uses only the English message or "".
            if (ups != null && ups!!.isArabicMode) {
                nationalAddressMessage = nationalAddressValidation?.arMessage ?: nationalAddressValidation?.enMessage ?: ""
            }else{
                nationalAddressMessage = nationalAddressValidation?.enMessage?: ""
            }


            var isFormValid = true
            // The insertion-ordered map keeps row order, so the later merge adds properties to
            // editAddress in the same order as the rows.
            val values = linkedMapOf<String, String?>() // key -> value
            var firstInvalidView: View? = null
            for (item in itemViews) {
                val et = item.editText ?: continue
                // The holder's trimmed key is used first and the view tag only if that key is
                // blank. A row with neither is skipped entirely.
                val key = item.key?.trim()?.takeIf { it.isNotEmpty() } ?: (et.tag as? String)?.trim() ?: continue
                val raw = et.text?.toString()?.trim() ?: ""

                // decide required flags from bundle + key
                val required =
                    (requiresCivilId && key == "civilId") ||
                            (requiresNationalAddress && key == "national_address")

                // empty check
                if (raw.isEmpty()) {
                    // An empty optional field is recorded as null, and the merge loop later skips
                    // it, so editAddress keeps whatever value it already had for that field.
                    if (!required) {
                        values[key] = null
                        continue
                    }
                    // Every invalid row gets its own error text, but only the first invalid
                    // EditText is remembered for focus.
                    val msg = when (key) {
                        "civilId" -> noIdEnteredMessage ?: "Required"
                        "national_address" -> nationalAddressMessage
                        else -> "Required"
                    }
                    et.error = msg
                    isFormValid = false
                    if (firstInvalidView == null) firstInvalidView = et
                    values[key] = null
                    continue
                }

                // type wise validation
                when (key) {
                    "civilId" -> {
                        // The civil ID must match the configured length exactly. With a length of
                        // 12, "12345" (5 characters) is rejected with the no-ID message if it
                        // exists, otherwise with the generated text.
                        if (CIVIL_ID_LENGTH != null && raw.length != CIVIL_ID_LENGTH) {
                            val msg = noIdEnteredMessage ?: "Civil ID must be $CIVIL_ID_LENGTH characters"
                            et.error = msg
                            isFormValid = false
                            if (firstInvalidView == null) firstInvalidView = et
                            // The form is already marked invalid, so this truncated value is never
                            // submitted.
                            values[key] =raw.take(CIVIL_ID_LENGTH)
                            continue
                        }
                        et.error = null
                        values[key] = raw
                    }

                    "national_address" -> {
                        var invalid = false

                        // The minimum-length check wins over the pattern: with NA_LEN 8, "ABC12"
                        // fails on length and the regex is never tried. "ABCD1234" passes the
                        // length check and must then match the whole pattern, since matches() does
                        // not accept partial matches.
                        if (NA_LEN != null && raw.length < NA_LEN) {
                            invalid = true
                            values[key] = raw.take(NA_LEN)
                        } else if (!NA_PATTERN.isNullOrBlank()) {
                            // If the pattern cannot be compiled, the exception is logged and the
                            // entry is treated as valid.
                            try {
                                val regexValid = Regex(NA_PATTERN).matches(raw)
                                if (!regexValid) {
                                    invalid = true
                                    values[key] = raw
                                }

                            } catch (e: Exception) { e.printStackTrace() }
                        }

                        if (invalid) {
                            et.error = nationalAddressMessage
                            isFormValid = false
                            if (firstInvalidView == null) firstInvalidView = et
                            continue
                        }
                        et.error = null
                        values[key] = raw
                    }

                    else -> {
                        et.error = null
                        values[key] = raw
                    }
                }
            }

            // All failing rows already show their errors, and focus moves to the first one in row
            // order.
            if (!isFormValid) {
                firstInvalidView?.requestFocus()
                return
            }

            // Empty required rows were already caught in the loop. This check therefore applies
            // when no civilId row exists at all, for example when setupItems skipped it because
            // the config had neither a message nor a URL. values then has no key, orEmpty gives ""
            // and submission is blocked.
            if (requiresCivilId) {
                val civilId = values["civilId"].orEmpty()
                if (civilId.isBlank()) {
                    showToast(noIdEnteredMessage ?: getResources().getString(R.string.no_id_entered))
                    itemViews.firstOrNull { it.key == "civilId" }?.editText?.requestFocus()
                    return
                }
            }

            // The same rule applies to national_address, whose row is missing when MyBag has no
            // validation entry for it.
            if (requiresNationalAddress) {
                val nationalAddress = values["national_address"].orEmpty()
                if (nationalAddress.isBlank()) {
                    showToast(nationalAddressMessage)
                    itemViews.firstOrNull { it.key == "national_address" }?.editText?.requestFocus()
                    return
                }
            }

            // Save the entered values into the request JSON
            for ((key, value) in values) {

                // skip empty (optional fields)
                if (value.isNullOrBlank()) continue

                when (key) {
                    "civilId" -> {
                        editAddress.addProperty("id_number", value)
                    }

                    "national_address" -> {
                        editAddress.addProperty("national_address", value)
                    }

                    else -> {
                        // generic key/value for other dynamic fields
                        editAddress.addProperty(key, value)
                    }
                }
            }

            // A guest request also carries the decrypted ENC_KEY_1 preference string as
            // "customer_email". If reading it fails, the request is sent without it.
            if (  deliveryAddressActivity?.getUserSharedPreferences()?.isGuestUserLogin == true){
                try {
                    editAddress.addProperty("customer_email", Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, com.facebook.FacebookSdk.getApplicationContext()))
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            // The sheet is gone before the response arrives. showToast uses the application
            // context, so later toasts do not depend on the fragment still being attached.
            dismiss()

            deliveryAddressActivity?.startLoadingBlockUI()
            updateAddress(editAddress, currentAddressJson)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the body as text and takes "status", treating a missing status as "error". "message"
     * must be present, or the JSONException is caught and logged. Only the exact strings "Success"
     * and "error" lead to action, so any other status does nothing here. Retrofit gives a null
     * body for unsuccessful HTTP responses, which ends in the server-error toast.
     */
    fun updateAddress(updateResponse: ResponseBody?, editAddress: JsonObject, currentAddressJson: JsonObject) {
        try {
            if (updateResponse != null) {
                // string() consumes the OkHttp body, so it can be read only once.
                val responseJSON = JSONObject(updateResponse.string())
                val status = if (responseJSON.has("status")) responseJSON.getString("status") else "error"
                val message = responseJSON.getString("message")
                if (status == "Success") {
                    // A logged-in user's addresses are fetched again from the server. Only guests
                    // have their address rewritten locally below.
                    if (!prefrence!!.isGuestUserLogin) {
                        getShippingAddress()
                        showToast(message)
                        return
                    }
                    // The edit JSON must contain entity_id. Without it an exception is thrown and
                    // caught, and nothing is saved locally.
                    val entity_id = editAddress["entity_id"].asString!!
                    val savedAddress = prepareJsonToSave(editAddress, entity_id, currentAddressJson)
                    GuestUserHelper.editAddress(prefrence!!, savedAddress, entity_id)
                    showToast(message)
                    getGuestData()
                } else if (status == "error") {
                    showToast(message)

                    deliveryAddressActivity!!.stopLoading()

                }
            } else {
                deliveryAddressActivity!!.stopLoading()
                showToast("! Server error.")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds the locally stored address form, in which each field is an object of value, label and
     * sort_order. An edited field is kept only if the current address has a non-empty label for
     * it, through getTagValue. sort_order counts the entries added so far: if firstname and
     * id_number both match, they get 0 and 1. Fields whose value is not a JSON primitive throw
     * inside the inner try and are skipped.
     */
    @Throws(JSONException::class)
    private fun prepareJsonToSave(editAddress: JsonObject, entity_id: String, currentAddress: JsonObject): JSONObject {
        val map = DynamicAddressHelper.toMap(currentAddress)
        val obj_json = JSONObject()
        try {
            for (field in editAddress.keySet()) {
                try {
                    val value_to_save = editAddress[field].asJsonPrimitive.asString
                    val value_to_match = getTagValue(map, field)
                    if (!TextUtils.isEmpty(value_to_match)) {
                        val outerObjField = JSONObject()
                        outerObjField.put("value", value_to_save)
                        outerObjField.put("label", value_to_match)
                        outerObjField.put("sort_order", obj_json.length())
                        obj_json.put(field, outerObjField)
                    }
                } catch (ex: java.lang.Exception) {
                    // fields that cannot be read are skipped
                }
            }
            // The four fixed entries are written after the loop, so they replace any edited fields
            // with the same names. They use false as sort_order instead of a number.
            val entity_id_json = JSONObject()
            entity_id_json.put("value", entity_id)
            entity_id_json.put("label", "")
            entity_id_json.put("sort_order", false)
            obj_json.put("entity_id", entity_id_json)
            val country_id_json = JSONObject()
            country_id_json.put("value", prefrence!!.countryCode())
            country_id_json.put("label", "Country")
            country_id_json.put("sort_order", false)
            obj_json.put("country_id", country_id_json)
            // Locale.displayCountry gives the country name in the device's default language; for
            // example, "KW" gives "Kuwait" in an English locale.
            val loc = Locale("", prefrence!!.countryCode())
            val country_name_json = JSONObject()
            country_name_json.put("value",loc.displayCountry)
            country_name_json.put("label", "")
            country_name_json.put("sort_order", false)
            obj_json.put("country_name", country_name_json)
            val is_default_address_json = JSONObject()
            is_default_address_json.put("value", "1")
            is_default_address_json.put("label", "")
            is_default_address_json.put("sort_order", false)
            obj_json.put("is_default_shipping", is_default_address_json)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return obj_json
    }

    /**
     * Looks the tag up in the map that DynamicAddressHelper.toMap built from the current address.
     */
    private fun getTagValue(map: Map<String, JsonObject?>, tag: String): String {
        try {
            val tagObject = map[tag]?.asJsonObject
            if (tagObject != null) {
                // A string label is returned as plain text; any other label goes through
                // toString(), so a missing "label" member gives the text "null". Only an absent tag
                // or an exception yields "", which is what excludes a field in prepareJsonToSave.
                val label = tagObject["label"]
                return if (label != null && label.isJsonPrimitive) label.asString else label.toString()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Rebuilds the guest view from locally stored addresses filtered by the current country code.
     * The first address supplies lat, lng and defaultAddressID, and every address is turned into
     * display strings before showAddress runs. An empty stored string goes to noAddressFound
     * instead. Loading is stopped at the end unless an exception occurs earlier.
     */
    fun getGuestData() {
        try {
            val gustUserAddress = prefrence!!.getGuestUserAddress()
            var guestUserCountryAddressList: List<JsonObject>? = null
            if (!TextUtils.isEmpty(gustUserAddress)) {
                val country_code = prefrence!!.countryCode()
                guestUserCountryAddressList =
                    country_code?.let { GuestUserHelper.getGuestUserCountryAddressList(it, gustUserAddress) }
                addressList = JsonArray()
                if (guestUserCountryAddressList != null && guestUserCountryAddressList.size > 0) {

                    for (length_map in guestUserCountryAddressList.indices) {
                        addressList!!.add(guestUserCountryAddressList[length_map])
                    }
                    if (addressList!!.size() > 0) {
                        if (addressList!![0].asJsonObject["latitude"] != null) {
                            // The latitude and longitude entries are expected to be objects
                            // holding a "value" string. A different shape throws, and the whole
                            // method's catch handles it.
                            lat = (addressList!![0].asJsonObject["latitude"] as JsonObject)["value"].asString
                        }
                        if (addressList!![0].asJsonObject["longitude"] != null) {
                            lng = (addressList!![0].asJsonObject["longitude"] as JsonObject)["value"].asString
                        }
                    }
                    val userAddress = guestUserCountryAddressList.size
                    val map = DynamicAddressHelper.toMap(guestUserCountryAddressList[0])
                    if (!TextUtils.isEmpty(gustUserAddress)) {
                        val sharedPreferences = deliveryAddressActivity!!.userSharedPreferences
                        val country_code = sharedPreferences.countryCode()
                        // The list is read a second time through the activity's preferences
                        // instance, and that result is the one used for the default ID and the
                        // display lists.
                        guestUserCountryAddressList =
                            country_code?.let { GuestUserHelper.getGuestUserCountryAddressList(it, gustUserAddress) }
                        if (guestUserCountryAddressList!![0].asJsonObject["entity_id"] != null) {
                            defaultAddressID =
                                (guestUserCountryAddressList[0].asJsonObject["entity_id"] as JsonObject)["value"].asString
                            val country: Country? = MyBag().saveCurrentCuntryInfo()
                            // The pre-score request is made only when the current country info
                            // exists and has Tabby pre-scoring enabled. It is sent for the first
                            // address's entity_id.
                            if (country != null && country.tabbyPreScoringEnabled) {

                                deliveryAddressActivity!!.presenter.getPreScoreAPIData(
                                        deliveryAddressActivity!!.userSharedPreferences,
                                        defaultAddressID, mContext!!, userProfileSharedPreferences
                                )


                            }
                        }

                        for (s in guestUserCountryAddressList.indices) {
                            val `object` = guestUserCountryAddressList[s].asJsonObject
                            val map2 = DynamicAddressHelper.toMap(`object`)
                            val sp =
                                DynamicAddressHelper.getAddressStringBuilder(map2, deliveryAddressActivity!!.getUserSharedPreferences())
                            val spMaxKey = DynamicAddressHelper.getAddressStringBuilderMaxKey(map2, deliveryAddressActivity!!.getUserSharedPreferences(), 4)
                            mapList!!.add(map2)
                            spList!!.add(sp)
                            spListMaxKey!!.add(spMaxKey)
                        }

                        showAddress()


                    }
                }
            } else {
                noAddressFound()
            }

            deliveryAddressActivity!!.stopLoading()

            UpdateStaticMap()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a custom-layout toast on the application context. The toast is pinned to the bottom,
     * stretched across the width and lifted by screen height / 13.75; for example, 2200 px gives
     * an offset of 160 px.
     */
    fun showToast(message: String?) {
        val toast = Toast(com.facebook.FacebookSdk.getApplicationContext())
        val inflater = LayoutInflater.from(com.facebook.FacebookSdk.getApplicationContext())
        // It is inflated with no parent because the Toast itself becomes the view's container.
        val view: View = inflater.inflate(R.layout.toast_layout, null)

        val text = view.findViewById<View>(R.id.tvMessage) as TextView
        text.text = message
        text.typeface = Helper.getSharedHelper().roundedLightFontSFPro

        val metrics = com.facebook.FacebookSdk.getApplicationContext().getResources().displayMetrics

        val vertical_offset = (metrics.heightPixels / 13.75).toInt()

        toast.setGravity(
            Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
            0,
            vertical_offset
        )
        toast.setView(view)
        toast.show()
    }

    /**
     * A UserSharedPreferences instance separate from prefrence. It is created in onCreateView and
     * read only for the Arabic-mode choices.
     */
    private var ups: UserSharedPreferences? = null

    /**
     * Runs only after token validation. In the guest branch it clears and refills the three
     * parallel lists from stored addresses, shows them, records the checkout screen event and
     * stops loading. The logged-in branch hands the fetch to the activity's presenter.
     */
    private fun getShippingAddress() {
        val chooseDeliveryAddress = LinkedHashMap<String, HashMap<String, Any>>()
        deliveryAddressActivity!!.startLoadingBlockUI()
        ApiClient.validateToken({ _: Boolean ->
            try {
                if (guestUserlogin) {
                    var gustUserAddress: String? = null
                    gustUserAddress = deliveryAddressActivity!!.getUserSharedPreferences().guestUserAddress
                    // The lists are cleared only when they hold data, and notifyDataSetChanged
                    // requires the adapter to exist at that point.
                    if (mapList!!.size > 0) {
                        mapList!!.clear()
                        spList!!.clear()
                        spListMaxKey!!.clear()
                        adapter!!.notifyDataSetChanged()
                    }

                    var guestUserCountryAddressList: List<JsonObject>? = null
                    if (!TextUtils.isEmpty(gustUserAddress)) {
                        val country_code = deliveryAddressActivity!!.getUserSharedPreferences().countryCode()
                        if (country_code != null) {
                            guestUserCountryAddressList =
                                    GuestUserHelper.getGuestUserCountryAddressList(country_code, gustUserAddress)
                        }
                    }
                    if (guestUserCountryAddressList != null) {
                        for (s in guestUserCountryAddressList.indices) {
                            val `object` = guestUserCountryAddressList[s].asJsonObject
                            val map = DynamicAddressHelper.toMap(`object`)
                            val sp = DynamicAddressHelper.getAddressStringBuilder(map, deliveryAddressActivity!!.getUserSharedPreferences())
                            val spMaxKey = DynamicAddressHelper.getAddressStringBuilderMaxKey(map, deliveryAddressActivity!!.getUserSharedPreferences(), 4)
                            mapList!!.add(map)
                            spList!!.add(sp)
                            spListMaxKey!!.add(spMaxKey)
                        }
                    }

                    showAddress()
                    // chooseDeliveryAddress is passed as an empty map; nothing fills it in this
                    // method.
                    deliveryAddressActivity!!.tagScreenToFB(
                        "checkout", deliveryAddressActivity!!.getUserSharedPreferences().keyGenderKey,
                        deliveryAddressActivity!!.getUserSharedPreferences().keyGender,
                        startTime, "na", null, "", "", "", "", chooseDeliveryAddress
                    )
                    deliveryAddressActivity!!.stopLoading()

                } else {

                    deliveryAddressActivity!!.presenter.showShippingAddress(
                        deliveryAddressActivity!!.getUserSharedPreferences(),
                        mContext!!)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }, false, Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_1, mContext),
                Helper.getSharedHelper().decryptPrefsString(Helper.ENC_KEY_2, mContext), false, mContext)
    }


    /**
     * Splits the parallel lists so that index 0 goes to the title row with the golden dot and
     * indices 1 and up go to the adapter. With three addresses, the title shows address 0 and the
     * adapter gets addresses 1 and 2. The empty layout is shown instead of the content whenever
     * spList is empty.
     */
    private fun showAddress() {
        try {
            val layoutManager = LinearLayoutManager(mContext)
            rcv!!.layoutManager = layoutManager
            rcv!!.adapter = adapter
            rcv!!.addItemDecoration(DividerItemDecoration(mContext, layoutManager.orientation))
            val newmapList: MutableList<Map<String, JsonObject>> = ArrayList()
            val newspList: MutableList<SpannableStringBuilder> = ArrayList()
            val newspListMaxKey: MutableList<SpannableStringBuilder> = ArrayList()
            try {
                for (i in spList!!.indices) {
                    if (i != 0) {
                        if (spList != null) if (spList!!.size > 0) newspList.add(spList!![i])
                        if (mapList != null) if (mapList!!.size > 0) newmapList.add(mapList!![i])
                        if (spListMaxKey != null) if (spListMaxKey!!.size > 0) newspListMaxKey.add(
                            spListMaxKey!![i]
                        )
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            if (spList != null && spList!!.size > 0) {
                rlContent!!.visibility = View.VISIBLE
                emptyaddress_layout!!.visibility = View.GONE
            } else {
                rlContent!!.visibility = View.GONE
                emptyaddress_layout!!.visibility = View.VISIBLE
            }
            adapter!!.updateAdapter(newspList, this, 0, newmapList, newspListMaxKey)
            tv_item_shipping_address_title!!.text = spListMaxKey!![0].toString()
            tv_item_shipping_address_title!!.setTextColor(
                    ContextCompat.getColor(
                    mContext!!,
                    R.color.black_color
                )
            )
            checkBox!!.setImageResource(R.drawable.golden_dot)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }



    /**
     * With ADJUST_RESIZE the window shrinks when the keyboard opens, so the input rows and button
     * stay reachable instead of being covered.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }


   override fun getTheme(): Int {
        return R.style.AppBottomSheetDialogThemeNew
    }
    /**
     * Once shown, the sheet opens fully expanded. Because skipCollapsed is set, dragging it down
     * closes it instead of stopping at the peek height. If the Material bottom sheet view cannot
     * be found, the show listener returns without changing the behavior.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { dialogInterface ->
            val d = dialogInterface as BottomSheetDialog
            d.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            val bottomSheet = d.findViewById<View>(
                    R.id.design_bottom_sheet
            ) ?: return@setOnShowListener

            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isFitToContents = true
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }



    private  fun noAddressFound(){
    }

    override fun OnAddressEditClicked(position: Int) {
    }

    override fun OnAddressRemovedClicked(position: Int) {
    }

    override fun refreshCheckBox(position: Int) {
    }

    private fun UpdateStaticMap() {

    }

    interface ItemClickListener
    companion object
    private var mListener: ItemClickListener? = null
    /**
     * mListener is kept only when the host implements ItemClickListener; otherwise a log line is
     * written. onDetach clears it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            if (context is ItemClickListener) {
                mListener = context
            } else {
                Log.d("ItemClickListenerError", "must implement ItemClickListener")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    /**
     * Posts a CloseChatOnFeedBackSubmit event with its flag set before dismissing. The plain
     * dismiss() call in onUpdateClicked does not go through this override.
     */
    override fun dismissAllowingStateLoss() {
        try {
            EventBus.getDefault().post(CloseChatOnFeedBackSubmit().apply {
                toCloseChatOnFeedBackSubmit = true
            })
            super.dismissAllowingStateLoss()
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Each call registers the activity with the bus, resets the badge count to 0 and shows the
     * floating chat button. Any failure is caught and logged, so the sheet still resumes.
     */
    override fun onResume() {
        super.onResume()
        try {
            deliveryAddressActivity!!.registeredBus(activity)
            deliveryAddressActivity!!.updateBadgeCount(0)
            galnotraFloatingChatHelper!!.showFloatingChatButton(ll_fab!!)
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Clears itemViews and the container first, so calling it again rebuilds the rows instead of
     * duplicating them. The civil ID row is added only when its flag is set and MyBag supplies a
     * message or a URL. The national address row is added only when its flag is set and a
     * validation entry exists.
     */
    private fun setupItems(inflater: LayoutInflater) {

        val requiresCivilId = bundle?.getBoolean("require_civil_id") == true
        val requiresNationalAddress = bundle?.getBoolean("require_national_address") == true



        // ✅ reset views on re-call
        itemViews.clear()
        dynamicContainer.removeAllViews()
        try {
            // ---------------- Civil ID item ----------------
            if (requiresCivilId == true) {
                val civilIdMessage = myBag.getCivilIdMessage()
                val civilIdURL = myBag.getCivilIdURL()
                // PhoneUtils turns the configured civil ID length into the number used as the
                // row's length cap.
                val civilIdLength = PhoneUtils.getFieldMaxLength(myBag.getCivilIdLength())

                // show item if either message or url exists (else hide/skip)
                val hasContent = !civilIdMessage.isNullOrBlank() || !civilIdURL.isNullOrBlank()
                if (hasContent) {
                    addItem(
                            inflater = inflater,
                            key = "civilId",
                            titleText = getString( R.string.civilid_dialog),
                            message = civilIdMessage ?: "",
                            url = civilIdURL ?: "",
                            hint = getString( R.string.id_no_civilid),
                            inputType = InputType.TYPE_CLASS_NUMBER,
                            maxLength = civilIdLength,
                            pattern = null,
                            imageUrl = null,
                            showInfo = false
                    )
                }
            }


            if (requiresNationalAddress == true) {
                // dynamic title based on language
                val isArabic = ups?.isArabicMode

                val nationalAddressValidation = myBag.validation("national_address")

                if (  nationalAddressValidation != null){

                    // Arabic mode falls back from the Arabic label to the English label, then to
                    // "". The message and hint image fall back the same way.
                    val title = if (isArabic == true) {
                        nationalAddressValidation.arLabel
                            ?:nationalAddressValidation.enLabel?:""
                    } else {
                        nationalAddressValidation.enLabel?:""
                    }
                    val message = if (isArabic == true) {
                        nationalAddressValidation.arMessage ?: nationalAddressValidation.enMessage
                    } else {
                        nationalAddressValidation.enMessage
                    }
                    val hintImage = if (isArabic == true) {
                        nationalAddressValidation. arHintImage
                            ?:nationalAddressValidation.enHintImage
                            ?:""
                    } else {
                        nationalAddressValidation.enHintImage?:""
                    }
                    val url = nationalAddressValidation.url ?:""

                    addItem(
                            inflater = inflater,
                            key = "national_address",
                            titleText = title,
                            message = message,
                            url = url ,
                            hint = getString( R.string.id_no_civilid),
                            inputType = InputType.TYPE_CLASS_TEXT,
                            maxLength = nationalAddressValidation.limit?.toInt(),
                            showInfo = true,
                            pattern = nationalAddressValidation.pattern,
                            imageUrl = hintImage
                    )
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows the hint image in a dialog that cannot be cancelled by back or an outside tap, so only
     * the OK button closes it. The transparent window background lets the layout's own shape show.
     * When the host activity is null, no image is loaded.
     */
    fun showNationalAddressDialog(context: Context, imageUrl: String) {

        val dialog = Dialog(context)
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_info_address, null)

        dialog.setContentView(view)

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setCancelable(false)

        val imgHint = view.findViewById<ImageView>(R.id.imgHint)
        val btnOk = view.findViewById<Button>(R.id.btnOk)

        // Load the hint image
        deliveryAddressActivity?.cyvobexImageLoader?.loadWithMemoryCache(
            imgHint,
            context,
            "glide",
            imageUrl
        )

        // OK button
        btnOk.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}
