/*
 * Bottom sheet for choosing a free-gift quantity. It reads a "data" string list and an
 * "is_gift_pdp" flag from its arguments and shows the list through FreeGiftQuantityAdapter with
 * itself as the listener. clickItem keeps the last tapped quantity in selectQuantity. Done posts
 * that value on the default EventBus and dismisses the sheet. A false flag posts
 * FreeGiftQuantitySelectionPDP, while a true or absent flag posts FreeGiftQuantitySelection marked
 * as a PLP gift. onViewCreated sets the dialog's layout direction from the Arabic-mode preference.
 */
package com.nornefen.cyvobex.ui.freegift

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.event.MesssageEvent.FreeGiftQuantitySelection
import com.nornefen.cyvobex.event.MesssageEvent.FreeGiftQuantitySelectionPDP
import com.nornefen.cyvobex.helper.UserSharedPreferences

import org.greenrobot.eventbus.EventBus

class FreeGiftQuantityBottomSheet : BottomSheetDialogFragment(),
    FreeGiftQuantityAdapter.FreeGiftQuantityListener {

    private var rcv: RecyclerView? = null
    private var btnDone: Button? = null
    /**
     * The default of 1 matches the adapter's initial highlight at index 0, so pressing Done
     * without tapping a row sends 1.
     */
    private var selectQuantity = 1

    private var ups: UserSharedPreferences? = null
    private var isGiftPdp: Boolean? = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mView: View = inflater.inflate(
            R.layout.free_gift_quantity_bottom_sheet,
            container,
            false
        )
        // Exceptions while wiring the sheet are dropped silently, and the inflated view is still
        // returned.
        try {
            val data = arguments?.getStringArrayList("data")
            // A missing key yields true. Null arguments yield null, but then data is also null, so
            // the block below never runs.
            isGiftPdp = arguments?.getBoolean("is_gift_pdp", true)

            // With a missing or empty list, the view is returned with no adapter and no click
            // handlers, so Close and Done do nothing.
            if (!data.isNullOrEmpty()) {
                rcv = mView.findViewById(R.id.rcvFreeGiftQuantity)
                btnDone = mView.findViewById(R.id.btnDone)

                rcv!!.setHasFixedSize(true)
                rcv!!.layoutManager = LinearLayoutManager(context)
                rcv!!.adapter = FreeGiftQuantityAdapter(
                    0,
                    requireContext(),
                    data,
                    this
                )


                val btnClose: Button = mView.findViewById(R.id.btnClose)!!
                btnClose.setOnClickListener {
                    dismiss()
                }

                btnDone!!.setOnClickListener {

                    try {
                        // A false flag selects the PDP event. A true flag takes the else branch,
                        // which also sets isPlpGift to true.
                        if (!isGiftPdp!!) {
                            val qtyEvent = FreeGiftQuantitySelectionPDP()
                            qtyEvent.count = (selectQuantity)
                            if (isGiftPdp == true) {
                                qtyEvent.isPlpGift = (false)
                            }
                            EventBus.getDefault().post(qtyEvent)
                        } else {
                            val qtyEvent = FreeGiftQuantitySelection()
                            qtyEvent.count = (selectQuantity)
                            if (isGiftPdp == true) {
                                qtyEvent.isPlpGift = (true)
                            }
                            EventBus.getDefault().post(qtyEvent)

                        }
                        // The sheet is dismissed only after the post succeeds. If posting throws,
                        // the error is printed and the sheet stays open.
                        dismiss()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }


        } catch (e: Exception) {

        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // A new UserSharedPreferences instance is created each time the view is created, just
            // to read the language mode.
            ups = UserSharedPreferences()
            if (ups!!.isArabicMode) {
                dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
            } else {
                dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR

            }
        } catch (e: Exception) {
        }
    }

    override fun clickItem(position: String) {
        // The adapter passes the 1-based quantity as text, so a tap on the second row turns "2"
        // into 2 here.
        selectQuantity = position.toInt()
    }

    companion object

}
