/*
 * Drives the checkout screen where the shopper confirms a delivery address before paying. onCreate
 * binds views, loads addresses from the server for logged-in users or from guest data in
 * preferences, and asks MyBag for cart items whose totals arrive through the CartOperationListner
 * callbacks. The first element of the shared addresses array supplies the shown text, the map
 * coordinates, the edit target and the payment address. Above the civil id limit, a dialog
 * collects a civil id and re-saves the default address. Request codes 1, 2 and 55 and two EventBus
 * events reload the list or close the screen.
 */
package com.nornefen.cyvobex.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CartOperationListner
import com.nornefen.cyvobex.helper.DynamicAddressHelper
import com.nornefen.cyvobex.helper.GuestUserHelper
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.PhoneUtils
import com.nornefen.cyvobex.helper.ToastUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.helper.data.MyBagItemDetails
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.ui.address.MapActivity
import com.nornefen.cyvobex.ui.address.add.AddNewAddressActivity
import com.nornefen.cyvobex.ui.paymentnew.PaymentActivityNew
import com.nornefen.cyvobex.toolbar.ToolbarInflater
import com.nornefen.cyvobex.toolbar.ToolbarConfig
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.event.MyAddressEvent
import com.nornefen.cyvobex.event.MyBagScreenEvent
import com.nornefen.cyvobex.event.PaymentCancelEvent
import okhttp3.ResponseBody
import java.io.IOException
import java.util.ArrayList
import java.util.Locale
import com.nornefen.cyvobex.rest.ApiClient
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.disposables.Disposable
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DeliveryAddressActivity : BaseActivity(), CartOperationListner {
    /**
     * Changes only in displayAddress, and only for a positive count, so an empty later result
     * leaves the previous count in place.
     */
    private var savedAddressCount = 0
    /**
     * Set to this in onCreate. displayAddress dereferences it with !!, so it relies on onCreate
     * having run first.
     */
    private var context: Context? = null
    private var grandTotal: String? = null
    private var toolbar: Toolbar? = null
    private var userProfilePrefs: UserProfileSharedPreferences? = null
    private var userPrefs: UserSharedPreferences? = null
    private var addressMaps: MutableList<Map<String, JsonObject>>? = null
    /**
     * Counts the callbacks from both onCartItemsUpdated and onCartPlusUpdated. It is never reset,
     * so from the second callback on, every cart callback hides the progress indicator.
     */
    private var responseCount = 0
    /**
     * The current address list, replaced as a whole by fetchAddresses (from the response's
     * shipping_address array) or by loadGuestAddresses. Element 0 is the address that is
     * displayed, edited and sent to payment. A null or empty list means there is no address, and
     * the continue-payment handler answers it with the missing-address dialog.
     */
    private var addresses: JsonArray? = null
    private var toolbarTitle: TextView? = null
    private var toolbarTitleImage: ImageView? = null
    private var toolbarBackImage: ImageView? = null
    private var addressChanged = false
    /**
     * lateinit: onCreate assigns it and mapImage, and updateMapImage touches both. No load result
     * may therefore be handled before onCreate has found these views.
     */
    private lateinit var firstAddressLayout: LinearLayout
    private var civilIdLabel: TextView? = null
    private var civilIdTitle: TextView? = null
    private var addresseeNameView: TextView? = null
    private var nameTitleView: TextView? = null
    private var addressView: TextView? = null
    private lateinit var mapImage: ImageView
    /**
     * Loads the logged-in user's addresses. The whole request runs inside the callback given to
     * ApiClient.refreshToken, together with two decrypted preference values and the application
     * context. The result replaces addresses and refreshes the address card and the map preview.
     */
    private fun fetchAddresses() {
        ApiClient.refreshToken({
            try {
                val userProfilePrefs = UserProfileSharedPreferences(context)
                val id =
                    userProfilePrefs.userId
                val shopBySizesRest = ApiClient.getClient(
                    userPrefs!!.countryCode(),
                    null,
                    false
                ).create(
                    CyvobexApiServices::class.java
                )
                // mapEnable only chooses the endpoint. Both branches read the same
                // shipping_address array and run the same success and error steps, so a change to
                // one observer has to be mirrored in the other.
                if (userSharedPreferences.mapEnable) {
                    // subscribeOn moves the network call to the io scheduler and observeOn
                    // delivers the result on the main thread. The view updates in onSuccess need
                    // that thread.
                    shopBySizesRest.getCustomerAddressListNewMap(userPrefs!!.countryLanguageCode())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            object : SingleObserver<JsonElement> {
                                override fun onSubscribe(d: Disposable) {
                                }

                                // Order matters: handleAddressResponse stores the first address's
                                // coordinates before updateMapImage reads them. A missing
                                // shipping_address key leaves addresses null, which
                                // handleAddressResponse treats like an empty list and answers with
                                // the missing-address dialog.
                                override fun onSuccess(jsonElement: JsonElement) {
                                    val jsonObject = jsonElement.asJsonObject
                                    addresses = jsonObject.getAsJsonArray("shipping_address")
                                    handleAddressResponse()
                                    hideProgress()
                                    updateMapImage()
                                }

                                // On failure the message is toasted and the card is hidden.
                                // addresses is not cleared here, so it keeps the list from any
                                // earlier load.
                                override fun onError(e: Throwable) {
                                    ToastUtils.showShortMessage(
                                        e.message,
                                        this@DeliveryAddressActivity
                                    )
                                    hideAddressViews()
                                    hideProgress()
                                }
                            }
                        )
                } else {
                    shopBySizesRest.getCustomerAddressListNew(userPrefs!!.countryLanguageCode()).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribe(object : SingleObserver<JsonElement> {
                            override fun onSubscribe(d: Disposable) {
                            }

                            override fun onSuccess(jsonElement: JsonElement) {
                                val jsonObject = jsonElement.asJsonObject
                                addresses = jsonObject.getAsJsonArray("shipping_address")
                                handleAddressResponse()
                                hideProgress()
                                updateMapImage()
                            }

                            override fun onError(e: Throwable) {
                                ToastUtils.showShortMessage(
                                    e.message,
                                    this@DeliveryAddressActivity
                                )
                                hideAddressViews()

                                hideProgress()
                            }
                        })
                }
            } catch (e: Exception) {
                // Exceptions raised while building the client or subscribing are only printed.
                e.printStackTrace()
            }
        }, true, Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_1,
            applicationContext
        ), Helper.getSharedHelper().decryptPrefsString(
            Helper.ENC_KEY_2, applicationContext
        ), false, applicationContext
        )
    }

    /**
     * Applies the addresses array to the screen. Coordinates are first reset to null so that a
     * first address without latitude or longitude does not inherit the previous values. With no
     * addresses, the card is hidden and the missing-address dialog is shown.
     */
    private fun handleAddressResponse() {
        if (addresses != null && addresses!!.size() > 0) {
            // User has saved addresses - show them
            setLatitude(null)
            setLongitude(null)
            // Each address field is an object whose value key holds the text. For example,
            // latitude {"value": "29.37"} sets latitude to "29.37". The cast requires the field to
            // be an object.
            if (addresses!![0].asJsonObject["latitude"] != null) {
                val melList = addresses!![0].asJsonObject["latitude"] as JsonObject?
                setLatitude(melList!!["value"].asString)
            }
            if (addresses!![0].asJsonObject["longitude"] != null) {
                val melList = addresses!![0].asJsonObject["longitude"] as JsonObject?
                setLongitude(melList!!["value"].asString)
            }
            // count is the full list size and only feeds the saved-address label. Only the first
            // address is converted to a map and displayed.
            val count1 = addresses!!.size()
            val addressMap: MutableMap<String, JsonObject>
            addressMap = DynamicAddressHelper.toMap(addresses!![0].asJsonObject)

            displayAddress(count1, addressMap)
        } else {
            hideAddressViews()

            showMissingAddressDialog()
        }
    }

    /**
     * Returns the value text of one field. It returns "" when the key is absent (the !! fails) or
     * when value cannot be read as a string, and the exception is printed.
     */
    private fun getMapValue(keyName: String, map: Map<String, JsonObject>): String {
        return try {
            val jsonObject = map[keyName]
            jsonObject!!["value"].asString
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Returns "" only when the key is missing or an error occurs. A string label is returned as
     * plain text, and any other present label goes through JsonElement.toString, so a JSON null
     * label becomes "null".
     */
    private fun getAddressLabel(map: Map<String, JsonObject>, keyName: String): String {
        try {
            // A key missing from the map makes jsonObject null, and the method returns "".
            // buildEditAddressJson relies on that empty label to drop payload keys that the
            // original address did not have.
            val jsonObject = map[keyName]?.asJsonObject
            if (jsonObject != null) {
                val label = jsonObject["label"]
                return if (label != null && label.isJsonPrimitive) label.asString else label.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Checks civil id text against a length limit. It returns false only when a numeric bound is
     * exceeded, and a parsing exception leaves the result true.
     */
    private fun isCivilIdLengthValid(fieldLength: Int, civilIdText: String): Boolean {
        var lChar = ""
        var rChar: String
        var min: Int
        var lmt: Int
        try {
            // With an Int argument the text is plain digits, so test has one element, lChar stays
            // empty and only the maximum applies. Example: fieldLength 12 accepts a 12-character
            // id and rejects a 13-character one; fieldLength 0 rejects any non-empty id.
            rChar = fieldLength.toString()
            // Field length may be given as "min,max"
            val test = rChar.split(",".toRegex()).toTypedArray()
            if (test.size > 1) {
                lChar = test[0]
                rChar = test[1]
            }
            if (!android.text.TextUtils.isEmpty(lChar)) {
                min = Integer.valueOf(lChar)
                if (civilIdText.length < min) {
                    return false
                }
            }
            lmt = Integer.valueOf(rChar)
            if (civilIdText.length > lmt) {
                return false
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Hides the same four views that displayAddress makes visible, so both methods must list the
     * same ids to keep the card consistent. A missing view stops the remaining steps, and the
     * exception is printed.
     */
    private fun hideAddressViews() {
        try {
            findViewById<View>(R.id.confirm_address_label).visibility = View.GONE
            findViewById<View>(R.id.layout_my_address).visibility = View.GONE
            findViewById<View>(R.id.name_title).visibility = View.GONE
            findViewById<View>(R.id.first_address).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets typefaces and, along the way, assigns addresseeNameView, nameTitleView and addressView.
     * It must run after onCreate has assigned continuePaymentButton and before any address is
     * displayed, because displayAddress writes through nameTitleView. An exception from a missing
     * or differently typed view skips every later line.
     */
    private fun applyFonts() {
        try {
            (findViewById<View>(R.id.stepbar_label) as TextView).typeface =
                Helper.getSharedHelper().semiBoldFont
            (findViewById<View>(R.id.label_steps) as TextView).typeface =
                Helper.getSharedHelper().semiBoldFont
            (findViewById<View>(R.id.confirm_address_label) as TextView).typeface =
                Helper.getSharedHelper().semiBoldFont
            addresseeNameView = findViewById<View>(R.id.addresseName) as TextView?
            addresseeNameView?.typeface = Helper.getSharedHelper().boldFont
            nameTitleView = findViewById<View>(R.id.name_title) as TextView?
            nameTitleView?.typeface = Helper.getSharedHelper().normalFont
            (findViewById<View>(R.id.label_editAddress) as TextView).typeface =
                Helper.getSharedHelper().semiBoldFont
            (findViewById<View>(R.id.label_add_new_address) as TextView).typeface =
                Helper.getSharedHelper().semiBoldFont
            (findViewById<View>(R.id.label_add_address) as TextView).typeface =
                Helper.getSharedHelper().semiBoldFont
            (findViewById<View>(R.id.order_summary_label) as TextView).typeface =
                Helper.getSharedHelper().semiBoldFont
            (findViewById<View>(R.id.label_delivery_charges) as TextView).typeface =
                Helper.getSharedHelper().semiBoldFont
            addressView = findViewById<View>(R.id.address) as TextView?
            addressView?.typeface = Helper.getSharedHelper().normalFont
            (findViewById<View>(R.id.label_order_total) as TextView).typeface =
                Helper.getSharedHelper().normalFont
            (findViewById<View>(R.id.label_delivery) as TextView).typeface =
                Helper.getSharedHelper().semiBoldFont
            (findViewById<View>(R.id.label_total_payable) as TextView).typeface =
                Helper.getSharedHelper().semiBoldFont
            (findViewById<View>(R.id.label_total_payable_price) as TextView).typeface =
                Helper.getSharedHelper().semiBoldFont
            continuePaymentButton!!.typeface = Helper.getSharedHelper().normalFont
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var savedAddressLabel: TextView? = null
    /**
     * Shows one address. DynamicAddressHelper turns the field map into text, the four card views
     * become visible, and the text goes into nameTitleView. Both callers check for a non-empty
     * list first, so count is at least 1 here.
     */
    private fun displayAddress(count: Int, addressMap: Map<String, JsonObject>) {
        try {
            // Build the address text
            val addresseeName = DynamicAddressHelper.getAddressStringBuilder(addressMap, userSharedPreferences)

            // Show all the views
            findViewById<View>(R.id.confirm_address_label).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_my_address).visibility = View.VISIBLE
            findViewById<View>(R.id.name_title).visibility = View.VISIBLE
            findViewById<View>(R.id.first_address).visibility = View.VISIBLE

            // Show the address text
            nameTitleView!!.text = addresseeName

            // Update saved address count label
            if (count > 0) {
                savedAddressCount = count
                // The string resource is a format whose placeholder receives the count as text,
                // for example "3" for three saved addresses.
                savedAddressLabel!!.text = java.lang.String.format(
                    context!!.resources.getString(R.string.label_saved_address),
                    savedAddressCount.toString()
                )
            }

            // Progress is hidden here as well as in the callers, so displaying an address from any
            // path ends the loading state.
            hideProgress()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var latitude: String? = null
    private var longitude: String? = null
    /**
     * Refreshes the address card and the map preview from latitude and longitude. Both must be
     * non-empty for a map to load. Otherwise the image is hidden, and the card stays visible only
     * while addresses has at least one entry.
     */
    private fun updateMapImage() {
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(
                longitude
            )
        ) {
            // This branch also runs in map-disabled mode, where onCreate hid the card, so a
            // non-empty list makes the card visible again.
            if (addresses != null && addresses!!.size() > 0) {
                firstAddressLayout.visibility = View.VISIBLE
                mapImage.visibility = View.GONE
            } else {
                firstAddressLayout.visibility = View.GONE
                mapImage.visibility = View.GONE
            }
            return
        }
        // Builds a static map request centred on the stored point, with one marker at the same
        // point, a 600x250 image and zoom 13. The coordinates are inserted as stored, without
        // encoding.
        val urlStr =
            "http://maps.google.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&markers=color:0xaf9433|" + latitude + "," + longitude + "&size=600x250&zoom=13&key=" + "YOUR_GOOGLE_MAPS_API_KEY"
        // imageLoader comes from the base class and receives the target view, this activity, the
        // loader name and the URL. The card and the image are then shown.
        imageLoader.loadImageBitMapProductZoom(mapImage, this, "glide", urlStr)
        firstAddressLayout.visibility = View.VISIBLE
        mapImage.visibility = View.VISIBLE

    }

    private var continuePaymentButton: TextView? = null
    /**
     * Asks for a civil id before payment. civilIdVariableObject is the flat payload from
     * toAddressPayload and is filled in here. addressObject is the original nested address, kept
     * for rebuilding guest data. A valid entry closes the dialog and sends the update; an invalid
     * entry shows a toast and leaves the dialog open.
     */
    private fun showCivilIdDialog(civilIdVariableObject: JsonObject, addressObject: JsonObject) {
        var myCivilIdLength = 0
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.civil_id_update)
            val bag = MyBag()
            val btnUpdate = dialog.findViewById<View>(R.id.btnUpdate) as TextView
            val header = dialog.findViewById<View>(R.id.tvTitle) as TextView
            val message = dialog.findViewById<View>(R.id.tvMessage) as TextView
            val URLText = dialog.findViewById<View>(R.id.tvUrl) as TextView
            val tvTitleUrl = dialog.findViewById<View>(R.id.tvTitleUrl) as TextView
            val view = dialog.findViewById<View>(R.id.view)
            val edtId = dialog.findViewById<View>(R.id.edtId) as EditText

            //**** Set Length ****//
            myCivilIdLength = PhoneUtils.getFieldMaxLength(bag.civilIdLength)

            // LengthFilter stops typed or pasted text at the same limit that isCivilIdLengthValid
            // checks, so input cannot exceed it. The click check still rejects empty text.
            edtId.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(myCivilIdLength))
            header.typeface = Helper.getSharedHelper().boldFont
            message.typeface = Helper.getSharedHelper().semiBoldFont
            edtId.typeface = Helper.getSharedHelper().normalFont


            // Read civil id message and url
            val alertMessage = bag.civilIdMessage
            val alertUrl = bag.civilIdURL

            // Set Text values
            message.text = alertMessage

            // Check alert url is not blank.
            if (TextUtils.isEmpty(alertUrl)) {
                //**** If url is blank
                tvTitleUrl.visibility = View.INVISIBLE
                // With no URL, the URL row and its divider are made invisible rather than gone, so
                // they keep their space in the layout.
                URLText.visibility = View.INVISIBLE
                view.visibility = View.INVISIBLE
            } else {
                //**** Set Url value
                URLText.text = alertUrl
            }
            val finalMyCivilIdLength = myCivilIdLength
            // A valid civil id is written as id_number into the payload, replacing any existing
            // entry with that key.
            btnUpdate.setOnClickListener {
                // Validate civil id value
                val civilIdValue = edtId.text.toString()
                if (android.text.TextUtils.isEmpty(civilIdValue) == false && isCivilIdLengthValid(
                        finalMyCivilIdLength,
                        civilIdValue
                    )
                ) {
                    // Set civil id value
                    civilIdVariableObject.addProperty("id_number", civilIdValue)

                    // Guest users also send their email
                    if (userSharedPreferences.isGuestUserLogin) {
                        // Only guest payloads carry customer_email. It is taken from the decrypted
                        // ENC_KEY_1 preference value, which is also passed to
                        // ApiClient.refreshToken elsewhere.
                        civilIdVariableObject.addProperty(
                            "customer_email",
                            Helper.getSharedHelper().decryptPrefsString(
                                Helper.ENC_KEY_1,
                                applicationContext
                            )
                        )
                    }

                    // Dismiss dialog
                    dialog.dismiss()
                    // Submit civil id and proceed
                    showProgress()
                    // Progress is shown before the request. The failure callbacks hide it, and so
                    // does the reload that follows a Success status.
                    submitAddressEdit(civilIdVariableObject, addressObject)
                } else Toast.makeText(context, "Invalid civil id length.", Toast.LENGTH_SHORT)
                    .show()
            }

            val window = dialog.window
            // A transparent window background lets the dialog layout's own background define the
            // visible shape.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the civil-id update. addressObject is the flat payload and addressJsonObject the
     * original nested address, and both are passed on to processEditResult. Guest users call the
     * guest endpoints directly; logged-in users call theirs inside an ApiClient.refreshToken
     * callback. mapEnable picks the map variant in each case, which gives four endpoints with
     * identical result handling.
     */
    private fun submitAddressEdit(addressObject: JsonObject, addressJsonObject: JsonObject) {
        if (userSharedPreferences.isGuestUserLogin) {
            try {
                val shopBySizesRest = ApiClient.getClient(userSharedPreferences.countryCode(), null, false).create(
                    CyvobexApiServices::class.java
                )
                if (userSharedPreferences.mapEnable) {
                    shopBySizesRest.updateShippingAddressGuestMap(addressObject).enqueue(object : retrofit2.Callback<ResponseBody?> {
                        // Retrofit delivers these callbacks on the main thread on Android. body()
                        // is null for unsuccessful HTTP codes, and processEditResult reports that
                        // as a server error.
                        override fun onResponse(call: retrofit2.Call<ResponseBody?>, response: retrofit2.Response<ResponseBody?>) {
                            val responseBody = response.body()
                            processEditResult(responseBody, addressObject, addressJsonObject)
                        }

                        // A network failure only hides progress. No message reaches the user and
                        // the list is not reloaded.
                        override fun onFailure(call: retrofit2.Call<ResponseBody?>, t: Throwable) {
                            Log.d("t", "e")
                            hideProgress()
                        }
                    })
                } else {
                    shopBySizesRest.updateShippingAddressGuest(addressObject).enqueue(object : retrofit2.Callback<ResponseBody?> {
                        override fun onResponse(call: retrofit2.Call<ResponseBody?>, response: retrofit2.Response<ResponseBody?>) {
                            val responseBody = response.body()
                            processEditResult(responseBody, addressObject, addressJsonObject)
                        }

                        override fun onFailure(call: retrofit2.Call<ResponseBody?>, t: Throwable) {
                            Log.d("t", "e")
                            hideProgress()
                        }
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // Logged-in updates run inside the token-refresh callback, with the same arguments
            // fetchAddresses passes.
            ApiClient.refreshToken({
                try {
                    val shopBySizesRest = ApiClient.getClient(userSharedPreferences.countryCode(), null, false).create(
                        CyvobexApiServices::class.java
                    )
                    if (userSharedPreferences.mapEnable) {
                        shopBySizesRest?.updateShippingAddressMap(addressObject)?.enqueue(object : retrofit2.Callback<ResponseBody?> {
                            override fun onResponse(call: retrofit2.Call<ResponseBody?>, response: retrofit2.Response<ResponseBody?>) {
                                val responseBody = response.body()
                                processEditResult(responseBody, addressObject, addressJsonObject)
                            }

                            override fun onFailure(call: retrofit2.Call<ResponseBody?>, t: Throwable) {
                                Log.d("t", "e")
                                hideProgress()
                            }
                        })
                    } else {
                        shopBySizesRest?.updateShippingAddress(addressObject)?.enqueue(object : retrofit2.Callback<ResponseBody?> {
                            override fun onResponse(call: retrofit2.Call<ResponseBody?>, response: retrofit2.Response<ResponseBody?>) {
                                val responseBody = response.body()
                                processEditResult(responseBody, addressObject, addressJsonObject)
                            }

                            override fun onFailure(call: retrofit2.Call<ResponseBody?>, t: Throwable) {
                                Log.d("t", "e")
                                hideProgress()
                            }
                        })
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, true, Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_1,
                applicationContext
            ), Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_2,
                applicationContext
            ), false, applicationContext
            )
        }
    }

    /**
     * Interprets the update response. A null body hides progress and shows a server error.
     * Otherwise the body is parsed as JSON, and status defaults to "error" when absent. message is
     * read directly, so a body without it throws a JSONException, which is only printed.
     */
    private fun processEditResult(
        responseBody: ResponseBody?,
        addressObject2: JsonObject,
        addressJsonObject: JsonObject
    ) {
        try {
            if (responseBody == null) {
                hideProgress()
                ToastUtils.showShortMessage("Server error.", this)
                return
            }
            var status = "error"
            var message: String
            var addressID: String
            // ResponseBody.string() reads and closes the body, so it can be consumed only once.
            val jsonResponse = JSONObject(responseBody.string())
            status = if (jsonResponse.has("status")) {
                jsonResponse.getString("status")
            } else "error"
            message = jsonResponse.getString("message")
            // The comparison is case-sensitive, so only "Success" counts. A status other than
            // "Success" or "error" matches neither branch, and nothing further happens.
            if (status == "Success") {
                if (!userPrefs!!.isGuestUserLogin) {
                    // Logged-in users reload from the server, which also hides progress when that
                    // call ends.
                    fetchAddresses()
                    ToastUtils.showShortMessage(message, this)
                } else {
                    // Guests are updated locally. entity_id is read from the flat payload, and
                    // buildEditAddressJson turns the payload back into the nested format before
                    // GuestUserHelper.editAddress stores it. loadGuestAddresses then reloads the
                    // list from preferences.
                    addressID = addressObject2["entity_id"].asString
                    val jsonObject =
                        buildEditAddressJson(addressObject2, addressID, addressJsonObject)
                    GuestUserHelper.editAddress(userPrefs, jsonObject, addressID)
                    ToastUtils.showShortMessage(message, this)
                    loadGuestAddresses()
                }
            } else if (status == "error") {
                // An explicit "error" status shows the server's message and hides progress.
                ToastUtils.showError(message, this)
                hideProgress()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds a guest address in the nested format {value, label, sort_order}. A payload key is
     * kept only if it has a primitive value and the original address gives it a non-empty label.
     * Keys added by toAddressPayload or the dialog therefore survive only when the original
     * carries them. Four fixed entries follow, each with sort_order false.
     */
    private fun buildEditAddressJson(
        addressObject: JsonObject,
        entity_Id: String, addressJsonObject: JsonObject
    ): JSONObject {
        var sortOrder = -1
        var value: String
        var label: String
        val addressMap = DynamicAddressHelper.toMap(addressJsonObject)
        val editAddressJson = JSONObject()
        try {
            for (map in addressObject.keySet()) {
                try {
                    // Non-primitive values make asJsonPrimitive throw, and the empty catch below
                    // skips that key without a trace.
                    value = addressObject[map].asJsonPrimitive.asString
                    label = getAddressLabel(addressMap, map)
                    if (!android.text.TextUtils.isEmpty(label)) {
                        // sort_order counts kept keys from 0 in the payload's iteration order.
                        // Example: keys firstname (label "First Name"), address_id (no label) and
                        // city (label "City") give firstname 0 and city 1, and address_id is
                        // dropped.
                        sortOrder++
                        val valJson = JSONObject()
                        valJson.put("value", value)
                        valJson.put("label", label)
                        valJson.put("sort_order", sortOrder)
                        editAddressJson.put(map, valJson)
                    }
                } catch (e: Exception) {
                }
            }
            // JSONObject.put replaces an existing key, so these fixed entries win over any
            // entity_id, country_id, country_name or is_default_shipping written by the loop.
            val entityJson = JSONObject()
            entityJson.put("value", entity_Id)
            entityJson.put("label", "")
            entityJson.put("sort_order", false)
            editAddressJson.put("entity_id", entityJson)
            val countryIdJson = JSONObject()
            countryIdJson.put("value", userPrefs!!.countryCode())
            countryIdJson.put("label", "Country")
            countryIdJson.put("sort_order", false)
            editAddressJson.put("country_id", countryIdJson)
            val countryName = userPrefs!!.countryCode()
            // A Locale built with only a country gives that country's name in the device's default
            // language. For example, "KW" gives "Kuwait" under an English default.
            val loc = Locale("", countryName)
            val countryNameJson = JSONObject()
            countryNameJson.put("value", loc.displayCountry)
            countryNameJson.put("label", "")
            countryNameJson.put("sort_order", false)
            editAddressJson.put("country_name", countryNameJson)
            val defaultShippingJson = JSONObject()
            // The rebuilt address is marked as default shipping, matching the "1" that
            // toAddressPayload sends.
            defaultShippingJson.put("value", "1")
            defaultShippingJson.put("label", "")
            defaultShippingJson.put("sort_order", false)
            editAddressJson.put("is_default_shipping", defaultShippingJson)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return editAddressJson
    }

    /**
     * Flattens a nested address into the request body: each field object {value: ...} becomes a
     * plain key and text. For example, city {"value": "A", "label": "City"} becomes city "A". Keys
     * come from DynamicAddressHelper.toMap, but values are read from addressJson itself. A field
     * without a readable value throws to the caller, which is the continue-payment handler's
     * catch.
     */
    private fun toAddressPayload(addressJson: JsonObject): JsonObject {
        val postObject = JsonObject()
        val keyMap: Map<String, JsonObject>
        keyMap = DynamicAddressHelper.toMap(addressJson)
        for (map in keyMap.keys) {
            postObject.addProperty(map, addressJson[map].asJsonObject["value"].asString)
            Log.d("d", "d")
        }
        // address_id repeats the entity_id value, or is "" when that value is missing. The
        // country, language and default-shipping entries come from preferences and constants, and
        // addProperty overwrites any same-named field copied by the loop.
        postObject.addProperty("address_id", getMapValue("entity_id", keyMap))
        postObject.addProperty("country_id", userPrefs!!.countryCode())
        postObject.addProperty("lang", userPrefs?.countryLanguageCode())
        postObject.addProperty("is_default_shipping", "1")
        return postObject
    }

    /**
     * Builds the toolbar configuration from the inflated menu and the toolbar views found in
     * onCreate, then applies the checkout title and the back handling. buildToolbarMenu uses !! on
     * those views, so onCreate must have completed its toolbar setup.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ToolbarInflater.inflateMenu(menuInflater, menu)
        setToolbarConfig(buildToolbarMenu(menu))
        val config = getToolbarConfig()
        if (config != null) {
            setupToolbarTitle(config)
            setupToolbarBack(config)
        }
        return true
    }

    /**
     * The toolbar's back view behaves like the system back button.
     */
    override fun setupToolbarBack(toolbar: ToolbarConfig) {
        val back = toolbar.getBackView()
        back!!.setOnClickListener { c: View? -> onBackPressed() }
    }

    /**
     * Collects the menu items and toolbar views into one ToolbarConfig. setupToolbarTitle then
     * hides the items collected here.
     */
    override fun buildToolbarMenu(menu: Menu): ToolbarConfig {
        val builder = ToolbarConfig.ToolbarConfigBuilder()
        return builder.shareItem(menu.findItem(R.id.menu_share))
            .wishlistItem(menu.findItem(R.id.menu_wishlist))
            .cartItem(menu.findItem(R.id.menu_cart))
            .searchItem(menu.findItem(R.id.menu_search))
            .toolbar(toolbar!!)
            .backImage(toolbarBackImage!!)
            .titleView(toolbarTitle!!)
            .titleImage(toolbarTitleImage!!)
            .build()
    }

    /**
     * Writes grandTotal into both the order-total and the total-payable labels. For Arabic the
     * currency code comes before the amount, otherwise after it: "12.500" with code "USD" gives
     * "USD 12.500" or "12.500 USD". A null grandTotal is shown as the text null.
     */
    fun updateTotalLabels() {
        try {
            if (mLangCode != null && mLangCode.equals("ar", ignoreCase = true)) {
                var addressLabel: TextView = findViewById<View>(R.id.label_oder_total_price) as TextView
                addressLabel.text =
                    Helper.getSharedHelper().currencyCode + " " + grandTotal
                addressLabel = findViewById<View>(R.id.label_total_payable_price) as TextView
                addressLabel.text =
                    Helper.getSharedHelper().currencyCode + " " + grandTotal
            } else {
                var addressLabel = findViewById<View>(R.id.label_oder_total_price) as TextView
                addressLabel.text =
                    grandTotal + " " + Helper.getSharedHelper().currencyCode
                addressLabel = findViewById<View>(R.id.label_total_payable_price) as TextView
                addressLabel.text =
                    grandTotal + " " + Helper.getSharedHelper().currencyCode
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads guest addresses stored in preferences, filtered by GuestUserHelper to the current
     * country. A non-empty result replaces addresses and shows the first entry. An empty
     * preference string hides the card and shows the missing-address dialog. Progress is hidden
     * and the map preview refreshed in both cases.
     */
    fun loadGuestAddresses() {
        try {
            // Get address list from preferences
            val guestAddressJson =
                userPrefs!!.guestUserAddress
            val addressList: List<JsonObject>?
            if (!android.text.TextUtils.isEmpty(guestAddressJson)) {
                // Get country wise address
                addressList = GuestUserHelper.getGuestUserCountryAddressList(
                    userPrefs!!.countryCode(),
                    guestAddressJson
                )
                // addresses is replaced even when the country has no entries. It then becomes an
                // empty array, nothing is displayed and no dialog appears, because the dialog
                // depends only on the preference string being empty.
                addresses = JsonArray()
                if (addressList != null && addressList.size > 0) {
                    val addressSize = addressList.size
                    for (i in 0 until addressSize) {
                        addresses!!.add(addressList[i])
                    }
                    // Same coordinate handling as handleAddressResponse: reset both, then read
                    // value from the first address's latitude and longitude objects.
                    if (addresses!!.size() > 0) {
                        latitude = null
                        longitude = null
                        if (addresses!![0].asJsonObject["latitude"] != null) {
                            val melList : JsonObject? = addresses!![0].asJsonObject["latitude"] as JsonObject?
                            latitude = melList!!["value"].asString
                        }
                        if (addresses!![0].asJsonObject["longitude"] != null) {
                            val melList : JsonObject? = addresses!![0].asJsonObject["longitude"] as JsonObject?
                            longitude = melList!!["value"].asString
                        }
                    }
                    // As in handleAddressResponse, the full count feeds the label and only the
                    // first entry is shown.
                    val count = addressList.size
                    val addressMap: MutableMap<String, JsonObject>
                    addressMap = DynamicAddressHelper.toMap(addressList[0])

                    displayAddress(count, addressMap)
                }
            } else {
                hideAddressViews()
                // User don't have address - show add delivery address dialog
                showMissingAddressDialog()
            }
            // Runs after either branch, so updateMapImage sees the coordinates just set.
            hideProgress()
            updateMapImage()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recomputes the grand total from the cart lines. Each line adds its subtotal with commas
     * removed, or price times quantity when subtotal is null. The sum is a Float, formatted with
     * Locale.ENGLISH so that decimals use a dot, which the continue-payment parser needs.
     */
    fun onCartItemsUpdated(
        success: Boolean,
        message: String?,
        detailsModelList: List<MyBagItemDetails>
    ) {
        var grandTotalAmount = 0.0f
        try {
            // responseCount is shared with onCartPlusUpdated, and progress is hidden from the
            // second cart callback onward.
            responseCount++
            if (responseCount >= 2) {
                hideProgress()
            }
            if (success) {
                // grandTotal is re-formatted after every line, so an exception part-way leaves the
                // total of the lines already processed, and the labels are not refreshed. An empty
                // list keeps the previous grandTotal but still refreshes the labels.
                if (detailsModelList.isNotEmpty()) {
                    for (detailsModel in detailsModelList) {
                        var subTotalAmount: Float
                        if (detailsModel.subtotal != null) {
                            // The stripped subtotal is written back into the model. Example:
                            // "1,250.500" becomes "1250.500" and adds 1250.5.
                            detailsModel.subtotal =
                                detailsModel.subtotal!!.replace(",".toRegex(), "")
                            subTotalAmount = java.lang.Float.valueOf(detailsModel.subtotal!!)
                            grandTotalAmount += subTotalAmount
                        } else {
                            // Lines without a subtotal get one: price "2,000" and quantity 3 give
                            // 6000.0, stored as "6000.0". A null productPrice makes !! throw, and
                            // the outer catch prints it.
                            val productPriceStr =
                                detailsModel.productPrice!!.replace(",".toRegex(), "")
                            val productPriceAmount = productPriceStr.toFloat()
                            val productQty = detailsModel.productQty.toFloat()
                            detailsModel.subtotal = (productPriceAmount * productQty).toString()
                            subTotalAmount = detailsModel.subtotal!!.toFloat()
                            grandTotalAmount += subTotalAmount
                        }
                        // update grandTotal
                        grandTotal =
                            java.lang.String.format(
                                Locale.ENGLISH,
                                MyBag().currentCountryPrecision,
                                grandTotalAmount
                            )
                    }
                }
                updateTotalLabels()
            } else {
                // On failure the listener's message is shown and grandTotal is left untouched.
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onCartPlusUpdated(
        success: Boolean,
        message: String?,
        cartPlusResponseModel: CartPlusModel
    ) {
        try {
            responseCount++
            if (responseCount >= 2) {
                hideProgress()
            }
            if (success) {
                if (cartPlusResponseModel.data!!.grandTotal != null) {
                    val grandTotalStr =
                        cartPlusResponseModel.data!!.grandTotal.toString().toDouble()
                    grandTotal = java.lang.String.format(
                        Locale.ENGLISH,
                        MyBag().currentCountryPrecision,
                        grandTotalStr
                    )
                }
                updateTotalLabels()
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adapts the listener's nullable arguments: a null success counts as false, a null message
     * becomes "", and the list is cast unchecked to MyBagItemDetails.
     */
    override fun itemAddedToCart(
        success: Boolean?,
        message: String?,
        detailsModelList: List<*>?
    ) {
        onCartItemsUpdated(success == true, message ?: "", detailsModelList as List<MyBagItemDetails>)
    }

    /**
     * Same adaptation for the cart-plus result. The model must be non-null because of the !!.
     */
    override fun itemAddedToCartPlus(
        success: Boolean?,
        message: String?,
        cartPlusResponseModel: CartPlusModel?
    ) {
        onCartPlusUpdated(
            success == true,
            message ?: "",
            cartPlusResponseModel!!
        )
    }

    /**
     * Starts the cart request for the profile's user id and language, with this activity passed as
     * the listener.
     */
    fun loadCartItems() {
        try {
            val myBag = MyBag()
            val userId =
                userProfilePrefs!!.userId
            myBag.fetchCartItems(userId, userPrefs!!.countryLanguageCode(), this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Plain setters. handleAddressResponse uses them, while loadGuestAddresses assigns the fields
     * directly to the same effect.
     */
    fun setLatitude(latitude2: String?) {
        latitude = latitude2
    }

    fun setLongitude(longitude2: String?) {
        longitude = longitude2
    }

    /**
     * Tells the user that a shipping address is missing. OK closes the dialog and opens either the
     * map picker, when mapEnable is set, or the address form. Both use request code 1, so
     * onActivityResult reloads the list on success.
     */
    fun showMissingAddressDialog() {
        try {
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.info_dialog)
            val infoMsg = dialog.findViewById<View>(R.id.infomsg) as TextView
            val okButton = dialog.findViewById<View>(R.id.btnOK) as Button
            val infoImageview =
                dialog.findViewById<View>(R.id.popupImg) as ImageView
            infoImageview.setImageResource(R.drawable.info_ico)
            okButton.setBackgroundResource(R.drawable.apply_btn_background)
            infoMsg.text = rs(R.string.alert_missing_shipping_address)
            okButton.setOnClickListener { c: View? ->
                dialog.dismiss()
                if (userSharedPreferences.mapEnable) {
                    val mapDeliveryActivity = Intent(applicationContext, MapActivity::class.java)
                    mapDeliveryActivity.putExtra("header", "1")
                    startActivityForResult(mapDeliveryActivity, 1)
                } else startActivityForResult(
                    Intent(applicationContext, AddNewAddressActivity::class.java),
                    1
                )
            }

            val window = dialog.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setupToolbarTitle(toolbar: ToolbarConfig) {
        toolbar.setShareVisible(false)
        toolbar.setWishlistVisible(false)
        toolbar.setCartCount(0)
        toolbar.setCartVisible(false)
        toolbar.setSearchVisible(false)
        toolbar.setLogoVisibility(View.GONE)
        toolbar.setTitle(rs(R.string.label_checkout), 0, false)
    }

    /**
     * Only RESULT_OK results act. Codes 1 and 2 both show progress and reload addresses from the
     * source that matches the user type; they differ only in the addressChanged flag. Code 55
     * comes from the payment screen and closes checkout.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (resultCode == RESULT_OK) {
                when (requestCode) {
                    // 1: an address was added from the missing-address dialog or from the
                    // add-new-address row.
                    1 -> {
                        //**** If adding new delivery address
                        showProgress()
                        addressChanged = false
                        if (userPrefs!!.isGuestUserLogin) {
                            loadGuestAddresses()
                        } else {
                            fetchAddresses()
                        }
                    }
                    // 2: the first address was edited, or an address was chosen in
                    // ChooseDeliveryAddressActivity.
                    2 -> {
                        //**** If selecting other address as delivery address
                        showProgress()
                        addressChanged = true
                        if (userPrefs!!.isGuestUserLogin) {
                            loadGuestAddresses()
                        } else {
                            fetchAddresses()
                        }
                    }
                    // Payment returned RESULT_OK, so the checkout screen closes.
                    55 -> finish()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up the screen in two guarded stages. The first binds views, preferences and listeners,
     * and any exception there returns early so nothing is loaded. The second applies fonts, shows
     * progress and loads addresses and cart items.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        //**** Set Global Context reference
        try {
            // setContentView must come before every findViewById. savedAddressLabel is bound
            // before any load can reach displayAddress.
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_delivery_address)
            savedAddressLabel = findViewById<View>(R.id.label_saved_address) as TextView?
            EventBus.getDefault().register(this)
            context = this
            addressChanged = false
            userProfilePrefs = UserProfileSharedPreferences(this)
            userPrefs = UserSharedPreferences(this)
            addressMaps = ArrayList()
            // Layout direction follows the saved language mode. Setting it needs API 17, hence the
            // NewApi suppression above.
            if (userPrefs!!.isArabicMode) {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
            }
            // The initial total from the previous screen. The cart callbacks later overwrite it
            // with a freshly computed value.
            grandTotal = intent.getStringExtra("grandtotal")

            //**** Define controls
            discountLayout = findViewById<View>(R.id.rl_discount_coupan) as RelativeLayout?
            viewDetailsLabel = findViewById<View>(R.id.label_view_detail) as TextView?
            continuePaymentButton = findViewById<View>(R.id.continue_payment_btn) as TextView?
            civilIdLabel = findViewById<View>(R.id.label_civil_id) as TextView?
            civilIdTitle = findViewById<View>(R.id.civilid_title) as TextView?
            firstAddressLayout = findViewById<View>(R.id.first_address) as LinearLayout
            // The details label and the coupon area start hidden. The delivery-charges row is
            // hidden here and not shown again in this code.
            viewDetailsLabel?.setVisibility(View.GONE)
            discountLayout?.setVisibility(View.GONE)
            findViewById<View>(R.id.rl_deliver_charges).visibility = View.GONE

            mapImage = findViewById<View>(R.id.image_map) as ImageView
            // With maps disabled, the card and the image start hidden. A later updateMapImage call
            // can show the card again when addresses exist.
            if (!userPrefs?.mapEnable!!) {
                firstAddressLayout.visibility = View.GONE
                mapImage.visibility = View.GONE
            } else {
                mapImage.visibility = View.VISIBLE
            }

            //**** Handle show/hide details/coupon layout
            if(viewDetailsLabel != null) { viewDetailsLabel?.setOnClickListener(View.OnClickListener {
                // Toggles the coupon area. A null or visible layout is treated as visible, so the
                // click hides it and switches the label to view details. A hidden layout is shown
                // and the label switches to hide details.
                if (discountLayout == null || discountLayout?.getVisibility() != View.GONE) {
                    discountLayout?.setVisibility(View.GONE)
                    if(viewDetailsLabel != null) {viewDetailsLabel?.setText(
                        getResources().getString(R.string.label_view_details)
                    )}
                } else {
                    discountLayout?.setVisibility(View.VISIBLE)
                    if(viewDetailsLabel != null) {viewDetailsLabel?.setText(
                        getResources().getString(R.string.label_hide_details)
                    )}
                }
            })
            }

            // Handle add new address
            findViewById<View>(R.id.layout_add_new_address)!!
                .setOnClickListener(View.OnClickListener {
                    // Adds an address through the map picker (with header "1") or the plain form.
                    // Request code 1 reloads the list on return.
                    if (userSharedPreferences.mapEnable) {
                        val i = Intent(applicationContext, MapActivity::class.java)
                        i.putExtra("header", "1")
                        startActivityForResult(i, 1)
                    } else startActivityForResult(
                        Intent(applicationContext, AddNewAddressActivity::class.java),
                        1
                    )
                })


            // Handle edit address
            if (userSharedPreferences.mapEnable) {
                // Editing opens the map picker with the first address as JSON and its coordinates,
                // which may be null. Request code 2 reloads the list on return.
                firstAddressLayout.setOnClickListener {
                    try {
                        val cn = Intent(context, MapActivity::class.java)
                        cn.putExtra("address", addresses!![0].asJsonObject.toString())
                        cn.putExtra("lat", latitude)
                        cn.putExtra("header", "1")
                        cn.putExtra("lng", longitude)
                        startActivityForResult(cn, 2)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                // Without maps, the form receives the first address and empty coordinates.
                firstAddressLayout.setOnClickListener {
                    val cn =
                        Intent(context, AddNewAddressActivity::class.java)
                    cn.putExtra("address", addresses!![0].asJsonObject.toString())
                    cn.putExtra("lat", "")
                    cn.putExtra("lng", "")
                    startActivityForResult(cn, 2)
                }
            }
            // Opens the address chooser. The current list is passed as JSON only when it is
            // non-empty, and the result arrives as request code 2.
            findViewById<View>(R.id.layout_my_address)!!
                .setOnClickListener(View.OnClickListener {
                    val mapDeliveryActivity = Intent(
                        applicationContext,
                        ChooseDeliveryAddressActivity::class.java
                    )
                    if (addresses != null && addresses!!.size() > 0) mapDeliveryActivity.putExtra(
                        "delivery_address_list",
                        addresses.toString()
                    )
                    startActivityForResult(mapDeliveryActivity, 2)
                })

            // Handle continue payment click
            findViewById<View>(R.id.continue_payment_btn)
                .setOnClickListener(View.OnClickListener {
                    try {
                        // Payment needs at least one address; otherwise the missing-address dialog
                        // is shown.
                        if (addresses != null && addresses!!.size() > 0) {
                            val civilIdLimit: String =
                                MyBag().civilIdAmountLimit
                            // civilIdAmountLimit acts as a switch. "-1" makes the click do
                            // nothing, "0" never requires a civil id, and any other number
                            // requires one when the total reaches it. Example: limit "100" and
                            // grandTotal "150.000" require it, while grandTotal "99.500" goes
                            // straight to payment.
                            if (civilIdLimit == "-1") {
                                return@OnClickListener
                            } else if (grandTotal!!.toDouble() >= civilIdLimit.toDouble() && civilIdLimit != "0") {
                                // Civil id required - check for valid civil id
                                var civilIdExists = false
                                var addressObject: JsonObject
                                var addressId: String
                                // Each address is checked in turn. addressId holds that address's
                                // is_default_shipping value, so only an address whose value is "1"
                                // can open the dialog.
                                for (i in 0 until addresses!!.size()) {
                                    addressObject = addresses!![i].asJsonObject
                                    addressId = addressObject["is_default_shipping"].asJsonObject["value"].asString

                                    // Check civil id exists
                                    if (addressObject.has("id_number")) {
                                        // Civil id variable
                                        val civilIdObject = addressObject["id_number"].asJsonObject
                                        if (civilIdObject != null) {
                                            // Civil id variable exists - check civil id value
                                            if (TextUtils.isEmpty(civilIdObject["value"].asString) && addressId == "1") {
                                                // Show civil id dialog
                                                civilIdExists = true
                                                val addressJsonObject =
                                                    toAddressPayload(addressObject)
                                                showCivilIdDialog(addressJsonObject, addressObject)
                                            }
                                            // The loop stops at the first address that carries an
                                            // id_number object, whether or not that address was
                                            // the default or already filled.
                                            break
                                        }
                                    } else {
                                        // Addresses without an id_number field do not stop the
                                        // loop. Each one whose is_default_shipping value is "1"
                                        // opens the dialog with an empty field.
                                        if (addressId == "1") {
                                            // Civil id variable does not exists - show dialog
                                            civilIdExists = true
                                            val addressJsonObject =
                                                toAddressPayload(addressObject)
                                            showCivilIdDialog(addressJsonObject, addressObject)
                                        }
                                    }
                                }

                                // If civil id exists - pause for civil id dialog
                                if (civilIdExists) return@OnClickListener

                            } else {
                                // Civil id not required - pay with any payment method
                            }

                            val previousKey = userPrefs!!.keyGenderKey
                            updateKeyGender(
                                previousKey,
                                userPrefs!!.keyGender,
                                grandTotal,
                                "no"
                            )
                            // Payment receives the grand total and the first address as JSON,
                            // while addressId, CIVILID, deliveryPhone and deliveryName are sent as
                            // empty strings. Request code 55 closes this screen when payment
                            // returns RESULT_OK.
                            val paymentActivity =
                                Intent(this@DeliveryAddressActivity, PaymentActivityNew::class.java)
                            paymentActivity.putExtra("grandtotal", grandTotal)
                            val addressId: String = ""
                            paymentActivity.putExtra("addressId", addressId)
                            paymentActivity.putExtra("deliveryAddress", addresses!![0].asJsonObject.toString())
                            paymentActivity.putExtra("CIVILID", "")
                            paymentActivity.putExtra("deliveryPhone", "")
                            paymentActivity.putExtra("deliveryName", "")
                            startActivityForResult(paymentActivity, 55)
                        } else showMissingAddressDialog()
                    } catch (nfe: NumberFormatException) {
                        nfe.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                })

            // Setup toolbar
            toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
            setSupportActionBar(toolbar)
            // These toolbar views feed buildToolbarMenu when the options menu is created.
            toolbarTitle = toolbar?.findViewById<View>(R.id.textview_toolbar_title) as TextView?
            toolbarTitleImage =
                toolbar?.findViewById<View>(R.id.imageview_toolbar_title) as ImageView?
            toolbarBackImage =
                toolbar?.findViewById<View>(R.id.imageview_toolbar_back) as ImageView?
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning here skips fonts and loading, so an exception in the first stage leaves
            // the screen without data.
            return
        }
        try {
            // Kept in its own try so that a layout without the bell does not prevent loading.
            findViewById<View>(R.id.notification_bell_layout).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // applyFonts must run before the loads because it assigns nameTitleView, which
        // displayAddress uses. Progress is shown once, and both the address load and the cart
        // callbacks hide it.
        try {
            //**** Load font
            applyFonts()

            //**** Show progress
            showProgress()

            //**** Load addresses
            if (userPrefs!!.isGuestUserLogin) {
                //**** Load guest addresses
                loadGuestAddresses()
            } else {
                // Load user addresses
                fetchAddresses()
            }

            // Load cart items
            loadCartItems()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected override fun onDestroy() {
        try {
            // Pairs with the register call in onCreate, so the activity stops receiving events
            // once destroyed.
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Assigned in onCreate and used only there, by the initial hiding and the details toggle.
     */
    private var discountLayout: RelativeLayout? = null
    private var viewDetailsLabel: TextView? = null

    // Reload the addresses on MyAddressEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(myAddressForBillingAddressEvent: MyAddressEvent) {
        // Another screen reported an address change. The list reloads from the source that matches
        // the user type, and an exception here hides progress again.
        try {
            showProgress()
            if (userPrefs!!.isGuestUserLogin) {
                loadGuestAddresses()
            } else {
                fetchAddresses()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            hideProgress()
        }
    }

    /**
     * EventBus routes by parameter type, so this overload receives only PaymentCancelEvent posts,
     * delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(paymentCancelEvent: PaymentCancelEvent?) {
        // Only a cancelled payment acts. It builds a MyBagScreenEvent flagged for refresh, hands
        // it to EventBus.getDefault().post and closes checkout.
        if (paymentCancelEvent != null && paymentCancelEvent.isCancelled()) {
            val myBagScreenEvent = MyBagScreenEvent()
            myBagScreenEvent.setRefresh(true)
            EventBus.getDefault().post(myBagScreenEvent)
            finish()
        }
    }

    companion object
}
