/*
 * Shows a bottom sheet listing quantity choices for a cart item and turns a tapped choice into a
 * quantity change for the caller. Everything comes in through the constructor: the choices, the
 * stock limit, the current quantity, the cart model that itemClick rewrites in place, and the
 * callback. The adapter calls back into itemClick as its QuantityCallBack. An accepted choice sets
 * model.qty, calls quantityCallBack with the caller's bundle and closes the sheet; a choice above
 * stock flags that row instead and leaves the sheet open.
 */
package com.nornefen.cyvobex.ui.mybag

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.model.cartplus.AddToCartModel

/**
 * The defaults let the fragment be built with no arguments, but these values live only in this
 * instance and are not saved, which is why onCreate checks for a missing callBack.
 */
class QuantityBottomSheet(
    private val list: ArrayList<Quantity> = ArrayList(),
    private val availableStockQty: Int = 0,
    private val currentQuantity: Int = 0,
    private val model: AddToCartModel = AddToCartModel("", "", "", 0, "", ""),
    private val _isQtyIncrClick: Boolean = false,
    private val callBack: QuantityBottomSheetCallBack? = null,
    private val bundle: Bundle = Bundle()
) : BottomSheetDialogFragment(),
    QuantityAdapterNew.QuantityCallBack {
    private var adapter: QuantityAdapterNew? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the framework without what its creator handed in, so it closes itself.
        if (savedInstanceState != null && callBack == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // instance of our custom view layout

        val view = inflater.inflate(R.layout.bottom_sheet_quantity_content, container, false)


        val rcvQuantity = view.findViewById<RecyclerView>(R.id.rcvQuantity)
        val btnClose = view.findViewById<Button>(R.id.btnClose)
        btnClose.setOnClickListener {
            dismiss()
        }
        rcvQuantity.layoutManager = LinearLayoutManager(context)
        adapter = QuantityAdapterNew(requireContext(), list, currentQuantity, this)
        rcvQuantity.adapter = adapter
        // Position p stands for quantity p + 1, as itemClick also assumes, so this scrolls to the
        // row of the current quantity.
        rcvQuantity.scrollToPosition(currentQuantity - 1)
        // return the view for the dialog

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The parent is the container the dialog puts the layout in; clearing its tint and
        // background leaves only the layout's own background drawn.
        val parent = view.parent as View
        parent.backgroundTintMode = PorterDuff.Mode.CLEAR
        parent.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        parent.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun itemClick(position: Int) {
        // Any exception, such as an out-of-range position, is printed and swallowed, and the sheet
        // may then stay open.
        try {
            val item = list[position]
            // Tapping the current quantity does nothing, and the sheet stays open.
            if (currentQuantity == position + 1)
                return
            var isSmaller = false
            var qtyIncrClick = _isQtyIncrClick
            // Choosing less than the model's quantity is reported as a decrease, so the increase
            // flag is forced off whatever the caller passed.
            if (item.quantity < model.qty) {
                isSmaller = true
                qtyIncrClick = false
            }
            // Over stock: only that row's showStock flag is set and the list is redrawn; no
            // callback is made and the sheet stays open.
            if (item.quantity > availableStockQty) {
                list[position].showStock = true
                adapter!!.notifyDataSetChanged()
                return
            }

            // With model.qty 2 and a choice of 5, qty becomes 5 - 2 = 3, the amount to add; with
            // model.qty 4 and a choice of 3, qty becomes 3 and isSmaller is true.
            if (item.quantity > 1) {
                // when not lowering, qty carries the amount to add
                if (model.qty > item.quantity) {
                    model.qty = item.quantity
                } else {
                    model.qty = item.quantity - model.qty
                }


            } else {
                model.qty = item.quantity
            }

            callBack?.quantityCallBack(model, qtyIncrClick, position, bundle, requireContext(), isSmaller)
            dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    interface QuantityBottomSheetCallBack {
        fun quantityCallBack(
            model: AddToCartModel,
            qtyIncrClick: Boolean,
            position: Int,
            bundle: Bundle,
            context: Context,
            smaller: Boolean
        )
    }

    companion object

}
