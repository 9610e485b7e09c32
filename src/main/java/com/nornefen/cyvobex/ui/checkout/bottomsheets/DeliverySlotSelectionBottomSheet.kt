/*
 * Shows a bottom sheet, opened fully expanded, where the user picks a delivery date and time slot,
 * then posts that choice on the EventBus and closes. Slot data comes in through the constructor,
 * and the starting date and slot id come through the fragment arguments. Both feed an Epoxy
 * controller laid out on a three-column grid. The controller calls back into updateSelectedDate,
 * updateSelectedSlot and openCalender, and each of these updates selectedDate and selectedSlotId,
 * refreshes the confirm button and hands the current state back to the controller through setData.
 * A date change from the controller also refetches slot data for guest or logged-in checkout, with
 * the host DeliveryAddressActivity's loader shown while the request runs.
 */
package com.nornefen.cyvobex.ui.checkout.bottomsheets

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.databinding.DeliverySlotSelectionBottomSheetBinding
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.TimeUtil
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.RequestGuestDSM
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.address.dsl.CalendarBottomSheet
import com.nornefen.cyvobex.ui.base.BaseActivity
import com.nornefen.cyvobex.ui.checkout.DeliveryAddressActivity
import com.nornefen.cyvobex.ui.checkout.bottomsheets.epoxy.DeliverySlotSelectionController
import com.nornefen.cyvobex.ui.checkout.model.DSMConfigResponse
import com.nornefen.cyvobex.ui.checkout.model.DeliveryTypeSelectionManager
import com.nornefen.cyvobex.ui.checkout.model.Slot
import com.nostra13.universalimageloader.core.ImageLoader
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class DeliverySlotSelectionBottomSheet(private var dsmConfigResponse : DSMConfigResponse? = null) :
    BottomSheetDialogFragment(),
    DeliverySlotSelectionController.DeliverySlotSelectionClickHandle {
    /**
     * Assigned inside initEpoxy's try block. If that block throws first, every later setData call
     * throws UninitializedPropertyAccessException, which the callers' own catch blocks print.
     */
    private lateinit var deliverySlotSelectionController: DeliverySlotSelectionController
    private var userProfileSharedPreferences: UserProfileSharedPreferences? = null
    private var binding : DeliverySlotSelectionBottomSheetBinding? = null
    private var root: ViewGroup? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    /**
     * Holds what TimeUtil.getThreeNearestDates returns for selectedDate. It is null when there is
     * no selected date or no availableSlots, and it is passed unchanged to every setData call
     * until a date is picked again.
     */
    private var nearestDates: List<String>? = ArrayList()

    /**
     * Starts as "" but onCreateView replaces it with the argument, which is null if the key is
     * missing. The confirm button treats null and "" alike as no date.
     */
    private var selectedDate: String? = ""

    private var selectedSlotId: String? = ""
    /**
     * Changes only in updateSelectedSlot. The date handlers reset selectedSlotId and leave this
     * value as it was.
     */
    private var selectedSlot: Slot? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the framework without what its creator handed in, so it closes itself.
        if (savedInstanceState != null && dsmConfigResponse == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DeliverySlotSelectionBottomSheetBinding.inflate(layoutInflater, container, false)
        root = binding?.root
        // Must be created before initEpoxy runs, because the controller is built with
        // userSharedPreferences!! and would throw on null.
        userSharedPreferences = UserSharedPreferences()
        userProfileSharedPreferences = UserProfileSharedPreferences()
        // Retrieve arguments
        selectedDate = arguments?.getString("selected_date")
        // Missing argument keys yield null, so a sheet opened without arguments starts with
        // confirm disabled.
        selectedSlotId = arguments?.getString("selected_slot_id")
        selectedSlot = arguments?.getParcelable("selected_slot")
        binding?.btnClose?.setOnClickListener {
            this.dismiss()
        }
        // Runs after the arguments are read because it derives nearestDates from selectedDate.
        initEpoxy()
        binding?.btnConfirm?.setOnClickListener {
            sendSelectedDateSlot()
        }
        binding?.btnConfirm?.typeface =
            Helper.getSharedHelper()?.getRoundedSemiBoldFontSFPro()
        updateConfirmButtonState()
        return root
    }
    /**
     * Sends the current date, slot id and slot in one event, then dismisses. If posting throws,
     * the catch leaves the sheet open.
     */
    private fun sendSelectedDateSlot() {
        try {
            val sendSlot =
                MesssageEvent.NavigateToDeliveryAddressWithSelectedTimeSlot()
            sendSlot.selectedDate = selectedDate
            sendSlot.selectedSlotId = selectedSlotId
            sendSlot.slot = selectedSlot
            EventBus.getDefault().post(sendSlot)
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Wires the controller to a three-column grid and pushes the initial state.
     */
    private fun initEpoxy() {
        try {
            val imageLoader = ImageLoader.getInstance()
            deliverySlotSelectionController =
                DeliverySlotSelectionController(this, imageLoader,userSharedPreferences!!, context)
            val manager = GridLayoutManager(context, 3)
            binding?.rcvDeliverySlot?.layoutManager = manager
            // The controller's spanCount must match the grid's 3 so the spanSizeLookup it supplies
            // can size each model against the right column count.
            deliverySlotSelectionController.spanCount = 3
            manager.spanSizeLookup = deliverySlotSelectionController.spanSizeLookup
            binding?.rcvDeliverySlot?.setController(deliverySlotSelectionController)
            val visibilityTracker = EpoxyVisibilityTracker()
            binding?.rcvDeliverySlot?.let { visibilityTracker.attach(it) }
            // Turning off the item animator means the list rebuilds that setData triggers on every
            // tap redraw without change animations.
            binding?.rcvDeliverySlot?.itemAnimator = null
            // Yields null unless both selectedDate and availableSlots are present.
            nearestDates = selectedDate?.let { dsmConfigResponse?.availableSlots?.let { it1 -> TimeUtil.getThreeNearestDates(it1, it) } }
            deliverySlotSelectionController.setData(dsmConfigResponse,selectedDate,selectedSlotId,nearestDates)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * A separate instance from userSharedPreferences, set only in onViewCreated. fetchDSMData and
     * getLocale both read it, and both treat null as not guest and not Arabic.
     */
    private var preferences: UserSharedPreferences? = null
    private var mContext: Context? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        preferences = UserSharedPreferences()
        mContext = requireContext()

    }

    /**
     * Keeps the sheet fully open from the start.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            val bottomSheetBehavior: BottomSheetBehavior<*> = dialog.behavior
            // With collapsing skipped, dragging the expanded sheet down hides it instead of
            // stopping at a peek height.
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun getTheme() = R.style.AppBottomSheetDialogTheme

    /**
     * A different date drops the slot id, so choosing date B after slot 7 on date A leaves confirm
     * disabled until a slot on B is tapped.
     */
    override fun updateSelectedDate(dateSelected: String?) {
        try {
            if (!selectedDate.equals(dateSelected)) {
                selectedSlotId = ""
            }
            selectedDate = dateSelected
            // The fetch is asynchronous, so the button state below reflects the cleared slot
            // before any new slot data arrives.
            fetchDSMData()
            updateConfirmButtonState()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * Tapping the already selected slot changes nothing, because only a different id replaces both
     * the id and the Slot.
     */
    override fun updateSelectedSlot(slotId: String?, selectedSlot: Slot?) {
        try {
            if (!selectedSlotId.equals(slotId)) {
                selectedSlotId = slotId
                this.selectedSlot = selectedSlot
            }
            updateConfirmButtonState()
            // Pushes the state again so the controller redraws which slot is marked, reusing the
            // nearestDates already computed.
            deliverySlotSelectionController.setData(
                dsmConfigResponse,
                selectedDate,
                selectedSlotId,
                nearestDates,
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Confirm is enabled only when both selectedDate and selectedSlotId are non-empty.
     * requireContext throws once the fragment is detached, and the catch then leaves the button
     * unchanged.
     */
    private fun updateConfirmButtonState() {
        try {
            if (selectedDate.isNullOrEmpty() || selectedSlotId.isNullOrEmpty()) {
                binding?.btnConfirm?.isEnabled = false
                binding?.btnConfirm?.apply {
                    background = AppCompatResources.getDrawable(requireContext(), R.drawable.checkout_btn_disable)
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.color606060))
                }
            } else {
                binding?.btnConfirm?.isEnabled = true
                binding?.btnConfirm?.apply {
                    background = AppCompatResources.getDrawable(requireContext(), R.drawable.apply_btn_background_checkout)
                    setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Opens CalendarBottomSheet limited to the dates present in availableSlots and applies the
     * date it returns.
     */
    @SuppressLint("DefaultLocale")
    override fun openCalender() {
        try {
            if (context is AppCompatActivity) {
                // The calendar gets the map's keys, and gets an empty list when there is no
                // response or no slot map.
                val availableDates = dsmConfigResponse?.availableSlots?.keys?.toList().orEmpty()
                val calendarBottomSheet =
                    CalendarBottomSheet.newInstance(availableDates)
                // The result listener is bound to viewLifecycleOwner, so it goes away with this
                // sheet's view. Registering again under the same key replaces the earlier listener
                // instead of adding a second one.
                calendarBottomSheet.show(
                    (context as AppCompatActivity).supportFragmentManager,
                    "CalendarBottomSheet"
                )
                (requireActivity() as AppCompatActivity).supportFragmentManager.setFragmentResultListener(
                    "calendar_request_key",
                    viewLifecycleOwner
                ) { _, bundle ->
                    val returnedDate = bundle.getString("selected_date")
                    // The stored date is rebuilt from these three ints; returnedDate only decides
                    // whether a result counts.
                    val day = bundle.getInt("selected_day")
                    val month = bundle.getInt("selected_month")
                    val year = bundle.getInt("selected_year")
                    if (!returnedDate.isNullOrEmpty()) {
                        // Padding turns month 4 and day 9 into 04 and 09 after a four-digit year.
                        // Locale.US keeps ASCII digits even when the default locale would format
                        // them otherwise.
                        val formattedDate = String.format(Locale.US, "%04d-%02d-%02d", year, month, day)
                        // A slot id picked for another date must not survive, so any difference
                        // between the previous date and the rebuilt date clears it and disables
                        // confirm.
                        if (!selectedDate.equals(formattedDate)) {
                            selectedSlotId = ""
                        }
                        selectedDate = formattedDate
                        updateConfirmButtonState()
                        // Unlike updateSelectedDate, a calendar pick recomputes nearestDates and
                        // redraws but does not refetch slot data.
                        nearestDates = selectedDate?.let { dsmConfigResponse?.availableSlots?.let { it1 -> TimeUtil.getThreeNearestDates(it1, it) } }
                        deliverySlotSelectionController.setData(dsmConfigResponse,selectedDate,selectedSlotId,nearestDates)
                    }
                }
            } else {
                // The catch below only prints this, so outside an AppCompatActivity the calendar
                // simply doesn't open.
                throw IllegalStateException("Context is not an instance of AppCompatActivity")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    /**
     * Requests fresh slot data for the current checkout and merges it through onSuccessDSM or
     * reports it through onErrorDSMAPI.
     */
    private fun fetchDSMData() {
        try {
             // When the token is not valid, no request is made and no loader is shown.
             ApiClient.validateAuthToken { isTokenValid ->
                 if (isTokenValid) {
                     val currentLocale = getLocale()
                     val retrofit = ApiClient.getCheckOutLoginUser()
                     val checkoutApi = retrofit.create(CyvobexApiServices::class.java)
                     val banner: Call<ResponseBody>
                     // A guest request needs guestCartId and emailId. Either one being null throws
                     // at the !! before the loader starts.
                     if (preferences != null && preferences!!.isGuestUserLogin) {
                         val requestGuestDSM = RequestGuestDSM(preferences?.guestCartId!!, userProfileSharedPreferences?.emailId!!)
                         val guestUserRetrofit = ApiClient.getCheckoutGuestUser()
                         val guestUserApiCall = guestUserRetrofit.create(CyvobexApiServices::class.java)
                         banner = guestUserApiCall.getDsmDataGuest(currentLocale, requestGuestDSM)
                     } else {
                         banner = checkoutApi.getDsmData(currentLocale)
                     }
                     // The loader starts only once the request is built, as validateAuthToken
                     // swallows a throw above and the catch below never sees it.
                     (activity as DeliveryAddressActivity).startLoadingBlockUI()
                     // The loader is stopped in both callbacks, on response directly and on
                     // failure inside onErrorDSMAPI.
                     banner.enqueue(object : Callback<ResponseBody> {
                         override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                             (activity as? DeliveryAddressActivity)?.stopLoading()
                             // Retrofit gives a null body for non-success HTTP codes, so those end
                             // in onSuccessDSM's null branch.
                             onSuccessDSM(response.body())
                         }

                         override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                             onErrorDSMAPI(t)
                         }
                     })
                 }

            }
        } catch (e: Exception) {
            e.printStackTrace()
            (activity as? DeliveryAddressActivity)?.stopLoading()
        }
    }
    /**
     * Parses availableSlots by hand into a map from each date key to its Slot list and stores it
     * in a rebuilt response.
     */
    fun onSuccessDSM(responseBody: ResponseBody?) {
        if (responseBody != null) {
            try {
                // Reads the whole body as text, which can be done only once per ResponseBody.
                val response = responseBody.string()
                val jsonObject = JSONObject(response)
                // Check if "availableSlots" exists and parse manually
                val availableSlotsMap = if (jsonObject.has("availableSlots")) {

                    // Throws if availableSlots is not an object, and the catch then leaves
                    // dsmConfigResponse untouched.
                    val slotsJson = jsonObject.getJSONObject("availableSlots")
                    val slotsMap = mutableMapOf<String, List<Slot>>()
                    // Iterate through each date key
                    val keys = slotsJson.keys()
                    while (keys.hasNext()) {
                        val date = keys.next()
                        // A key whose value is not an array yields null here and ends up as an
                        // empty list.
                        val slotsArray = slotsJson.optJSONArray(date)
                        val slotList = mutableListOf<Slot>()

                        for (i in 0 until (slotsArray?.length() ?: 0)) {
                            val slotObj = slotsArray?.optJSONObject(i)
                            if (slotObj != null) {
                                // Missing fields fall back to 0, null or 0.0, but getBoolean
                                // throws when available is missing, which abandons the whole
                                // parse.
                                val slot = Slot(
                                    id = slotObj.optInt("id", 0),
                                    date = slotObj.optString("date", null),
                                    startTime = slotObj.optString("startTime", null),
                                    endTime = slotObj.optString("endTime", null),
                                    amount = slotObj.optDouble("amount", 0.0),
                                    available = slotObj.getBoolean("available"),
                                    metaData = slotObj.optString("metaData", null)
                                )
                                slotList.add(slot)
                            }
                        }

                        slotsMap[date] = slotList
                    }
                    slotsMap
                } else {
                    null
                }
                // Carries over the existing dsm and availableSlots and passes the freshly parsed
                // map, or null when the key was absent, as the third argument.
                dsmConfigResponse = DSMConfigResponse(dsmConfigResponse?.dsm, dsmConfigResponse?.availableSlots,
                    availableSlotsMap
                )
                // Redraws with the new response but the previous nearestDates, which are still
                // based on the carried-over availableSlots.
                deliverySlotSelectionController.setData(dsmConfigResponse,selectedDate,selectedSlotId,nearestDates)
                if (dsmConfigResponse?.dsm?.status == true){
                    DeliveryTypeSelectionManager.selectedDeliveryType
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // With a null body the controller keeps its old data; the loader was already stopped
            // in onResponse.
            System.out.println("Response body is null")
        }
    }
    /**
     * Stops the loader and shows the failure's message. A host that is not DeliveryAddressActivity
     * makes the cast throw, and then no alert appears.
     */
    fun onErrorDSMAPI(t: Throwable?) {
        try {
            (activity as DeliveryAddressActivity).stopLoading()
            showBookSlotAlert(t?.message
            ) { }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows a titleless dialog with the message. Its OK button dismisses it and then passes the ok
     * string to the listener.
     */
    private fun showBookSlotAlert(
        message: String?, listener: BaseActivity.OnAlertListener?
    ) {
        try {
            val dialog = Dialog(requireContext())
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.slot_un_available_dialog)
            val dialogTxt = dialog.findViewById<TextView>(R.id.infomsg)
            val btnOK = dialog.findViewById<Button>(R.id.btnOK)
            dialogTxt.typeface = Helper.getSharedHelper()?.roundedLightFontSFPro
            btnOK.typeface = Helper.getSharedHelper()?.roundedLightFontSFPro
            btnOK.setBackgroundResource(R.drawable.apply_btn_background_new)
            dialogTxt.text = message
            btnOK.setOnClickListener {
                dialog.dismiss()
                listener?.callback(resources.getString(R.string.ok))
            }
            // The transparent window background lets only the layout's own background show.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Builds language and country as one tag, for example "ar-sa" in Arabic mode with country code
     * "SA", otherwise "en" plus the lowercased code.
     */
    private fun getLocale(): String {
        return (if (preferences?.isArabicMode == true) "ar" else "en") + "-" + (preferences?.countryCode()?.lowercase(Locale.getDefault()))
    }
}
