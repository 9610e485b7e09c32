/*
 * Shows a bottom sheet of quantities from 1 up to a count given in the arguments, and asks the
 * server to price whichever quantity is picked. The host must call setData first to supply the
 * locale codes, the two current prices and the callback. A click shows the shared loader through
 * EventBus. attributeApiCall then builds a RequestQuantityPDP inside ApiClient.validateToken and
 * sends it. A usable response goes to QuantityBottomSheetCallBack and the sheet dismisses itself;
 * the failure paths inside the request only post a hide-loader event.
 */
package com.nornefen.cyvobex.ui.pdp.preorder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.event.MesssageEvent.PDPLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.rest.ApiClient
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AttributeBottomSheetQuantity : BottomSheetDialogFragment(),
    QuantityAttributeAdapter.AttributeListener, View.OnClickListener {

    private var btnBuy: Button? = null
    private var rcv: RecyclerView? = null
    /**
     * Quantity labels shown by the adapter and filled once in onCreateView; clickItem also hands
     * this list back through the callback.
     */
    private val items = ArrayList<String>()
    private var mCountryCode: String? = null
    private var pushGender: String? = null
    private var mProductId: String? = null
    private var mcategoryid: String? = null
    private var mLangCode: String? = null
    private var slugPdP: String? = null
    private var selectedItem = ""
    private var selecetdPosition = -1
    private var entityId: String? = ""

    companion object

    interface QuantityBottomSheetCallBack {
        fun quantityCallBackPDP(
            quantity: String,
            qun: List<String>?,
            pos: Int,
            finalPrice: String,
            regularPrice: String,
            responseQuantityPDP: ResQuantityPDP
        )
    }

    /**
     * Prices stored by setData; attributeApiCall strips their commas in place, so later picks
     * reuse the stripped text.
     */
    private var finalPrice: String? = null
    private var regularPrice: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View =
            inflater.inflate(R.layout.quantity_bottom_sheet_pdp, container, false)
        try {
            rcv = v.findViewById(R.id.rcvQuantity)
            // If arguments is null, the !! on selected_position throws; the catch below absorbs it
            // and returns a sheet with nothing wired.
            val count = arguments?.getString("data")
            selecetdPosition = arguments?.getInt("selected_position")!!
            entityId = arguments?.getString("EntityId")
            if (arguments?.getBoolean("is_notify_me", false) == true) btnBuy?.text =
                requireContext().getString(R.string.notify_me_camel_case)
            // A count of "3" yields items "1", "2", "3". A count below 1 adds nothing. Non-numeric
            // text throws NumberFormatException, which the catch absorbs, so neither the close
            // button nor the list gets wired.
            if (count != null && count.isNotEmpty()) {
                val noOfProducts = count.toInt()
                if (noOfProducts >= 1) {
                    for (i in 1..noOfProducts) {
                        items.add(i.toString())
                    }
                }
                v.findViewById<Button>(R.id.btnClose)!!.setOnClickListener { dismiss() }
                rcv!!.setHasFixedSize(true)
                rcv!!.layoutManager = LinearLayoutManager(context)
                rcv!!.adapter =
                    QuantityAttributeAdapter(
                        selecetdPosition,
                        requireContext(),
                        items,
                        this
                    )
                // Scrolls to the index one below selecetdPosition, e.g. position 4 brings index 3
                // into view.
                rcv!!.scrollToPosition(selecetdPosition - 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return v
    }

    override fun onClick(view: View?) {
    }

    /**
     * An index outside the list throws before the loader is shown, so the catch skips both the
     * loader and the request. Otherwise the loader stays up until attributeApiCall posts a hide
     * event.
     */
    override fun clickItem(item: ArrayList<String>, selecetdPosition: Int) {
        try {
            selectedItem = item[selecetdPosition]
            this.selecetdPosition = selecetdPosition
            val loader = PDPLoader()
            loader.setShowHideLoader(true)
            EventBus.getDefault().post(loader)
            attributeApiCall(selectedItem, items, selecetdPosition)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Precondition: setData must have run, because finalPrice and regularPrice are dereferenced
     * with !! and callBack is lateinit. The request body runs inside the lambda passed to
     * ApiClient.validateToken.
     */
    fun attributeApiCall(
        selectedItem: String?,
        item: List<String>?,
        selecetdPosition: Int
    ) {

        ApiClient.validateToken(
            {

                try {

                    val retrofit = ApiClient.getCheckoutPDPQuantityt()
                    val sendedRequest = retrofit.create(
                        CyvobexApiServices::class.java
                    )
                    val requestQuantity = RequestQuantityPDP()
                    // Commas are removed, so "1,250.500" is sent as "1250.500"; the request's
                    // price gets finalPrice and its specialPrice gets regularPrice.
                    if (finalPrice!!.contains(",")) {
                        finalPrice = finalPrice!!.replace(",", "")
                    } else {
                        finalPrice = finalPrice!!
                    }
                    if (regularPrice!!.contains(",")) {
                        regularPrice = regularPrice!!.replace(",", "")
                    } else {
                        regularPrice = regularPrice!!
                    }
                    requestQuantity.quantity = selectedItem
                    requestQuantity.price = (
                        finalPrice
                    )
                    requestQuantity.specialPrice = (
                        regularPrice
                    )
                    //MULTI-COUNTRY --start
                    var langcode = "en_kw"
                    try {
                        // Only exactly kw or KW matches; a mixed case such as Kw falls to the else
                        // branch. On a match, en with KW gives en_kw. Otherwise the two
                        // underscore-separated parts of mLangCode are swapped, so xx_yy becomes
                        // yy_xx; a null mLangCode or one without an underscore throws here
                        // instead.
                        val countryCode = mCountryCode.equals("kw", ignoreCase = false)
                        val countryCodeupperCase = mCountryCode.equals("KW", ignoreCase = false)
                        if (countryCode || countryCodeupperCase) {
                            langcode =
                                mLangCode + "_" + mCountryCode!!.lowercase(Locale.getDefault())
                        } else {
                            val splitLangCode = mLangCode!!.split("_".toRegex()).toTypedArray()
                            langcode = splitLangCode[1] + "_" + splitLangCode[0]
                        }
                    } catch (e: Exception) {
                        // keep the default language code
                    }
                    //MULTI-COUNTRY --end
                    sendedRequest.getPreorderQuantity(
                        requestQuantity,
                        langcode
                    ).enqueue(object : Callback<ResQuantityPDP?> {
                        override fun onResponse(
                            call: Call<ResQuantityPDP?>,
                            response: Response<ResQuantityPDP?>
                        ) {
                            // A response counts only when the body is non-null, the status is 200
                            // and the returned price is non-empty; only then does the callback run
                            // and the sheet dismiss.
                            val responseQuantityPDP = response.body()
                            if (responseQuantityPDP != null && response.isSuccessful && response.code() == 200) {
                                val price: CharSequence? = responseQuantityPDP.price
                                val finalPrice = price.toString()
                                var final_price = ""
                                try {
                                    if (finalPrice.contains(",")) {
                                        final_price = finalPrice.replace(",", "")
                                    } else {
                                        final_price = finalPrice
                                    }
                                } catch (e: java.lang.Exception) {
                                }
                                val regularPrice =
                                    responseQuantityPDP.specialPrice
                                        .toString()
                                var regular_Price = regularPrice.toString()
                                try {
                                    if (regularPrice.contains(",")) {
                                        regular_Price = regularPrice.replace(",", "")
                                    } else {
                                        regular_Price = regularPrice
                                    }
                                } catch (e: java.lang.Exception) {
                                }
                                if (!price.isNullOrEmpty()) {
                                    val loader = PDPLoader()
                                    loader.setShowHideLoader(false)
                                    EventBus.getDefault().post(loader)
                                    // Hands back the chosen label, the full quantity list, the
                                    // clicked index, both returned prices with commas removed, and
                                    // the raw response.
                                    callBack.quantityCallBackPDP(
                                        selectedItem!!,
                                        item,
                                        selecetdPosition,
                                        regular_Price,
                                        final_price,
                                        responseQuantityPDP
                                    )
                                    this@AttributeBottomSheetQuantity.dismiss()
                                }
                            }
                            // Runs after every response, so a success posts the hide event twice,
                            // and a rejected answer leaves the sheet open for another pick.
                            val loader = PDPLoader()
                            loader.setShowHideLoader(false)
                            EventBus.getDefault().post(loader)
                        }

                        // Network or conversion failures only hide the loader; no callback runs
                        // and the sheet stays open.
                        override fun onFailure(
                            call: Call<ResQuantityPDP?>,
                            t: Throwable
                        ) {
                            val loader = PDPLoader()
                            loader.setShowHideLoader(false)
                            EventBus.getDefault().post(loader)
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                    val loader = PDPLoader()
                    loader.setShowHideLoader(false)
                    EventBus.getDefault().post(loader)
                }
            },
            false, Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_1,
                requireActivity().applicationContext
            ),
            Helper.getSharedHelper().decryptPrefsString(
                Helper.ENC_KEY_2,
                requireActivity().applicationContext
            ),
            false,
            context
        )
    }

    fun setData(
        mCountryCode: String,
        PushGender: String,
        mProductId: String,
        mcategoryid: String,
        mLangCode: String,
        slugPdP: String?,
        callBackm: QuantityBottomSheetCallBack,
        finalPrice: String,
        regularPrice: String
    ) {
        this.mCountryCode = mCountryCode
        this.pushGender = PushGender
        this.mProductId = mProductId
        this.mcategoryid = mcategoryid
        this.mLangCode = mLangCode
        this.slugPdP = slugPdP
        this.callBack = callBackm
        this.finalPrice = finalPrice
        this.regularPrice = regularPrice
    }

    /**
     * Assigned only in setData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var callBack: QuantityBottomSheetCallBack

}
