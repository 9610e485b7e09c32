/*
 * Shows a list of strings from the fragment's arguments in a bottom sheet with a prefix search
 * box, and reports the tapped string to a ClickHandleDropDown before closing. onCreateView reads
 * the list and title, wires a DropDownAddressController into a two-column grid, and refilters the
 * controller's data on each text change. The controller calls back into clickHandleDropDown, which
 * sets isSelected so that later text changes stop refiltering. isSelected is cleared again on each
 * onCreateView, and onViewCreated then sets layout direction from the language setting and makes
 * the sheet's container transparent.
 */
package com.nornefen.cyvobex.ui.address

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences

import androidx.recyclerview.widget.GridLayoutManager

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent

class DropDownBottomSheetAddress(private val clickHandle: ClickHandleDropDown? = null) :
    BottomSheetDialogFragment(), DropDownAddressController.DropDownClickHandle {

    private var userSharedPreferences:UserSharedPreferences?=null
    var isSelected: Boolean=false
        private set
    var edtSearch: EditText? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the framework without what its creator handed in, so it closes itself.
        if (savedInstanceState != null && clickHandle == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The "data" argument is required, so a missing list throws here. "title" may be absent,
        // which leaves the title text null.
        val mainList = arguments?.getStringArrayList("data")!!
        val title = arguments?.getString("title")


        userSharedPreferences= UserSharedPreferences()
        isSelected=false
        val view =
            inflater.inflate(R.layout.fragment_drop_down_bottom_sheet, container, false)

        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val rcvSearch = view.findViewById<EpoxyRecyclerView>(R.id.rcvSearch)
        edtSearch = view.findViewById<EditText>(R.id.edtSearch)
        val btnClose = view.findViewById<ImageView>(R.id.btnClose)
        val imgClear = view.findViewById<ImageView>(R.id.imgClear)
        // The box is cleared before the TextWatcher is attached, so this does not trigger a filter
        // pass.
        edtSearch!!.setText("")
        tvTitle.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
        tvTitle.text=title
        val controller = DropDownAddressController(this)
        val layoutManager = GridLayoutManager(context,2)
        rcvSearch.layoutManager = layoutManager
        // Span count 2 matches the grid, and each ListItemDropDownAddress asks for 2 spans, so the
        // grid still shows one item per line.
        controller.spanCount = 2
        layoutManager.spanSizeLookup = controller.spanSizeLookup
        rcvSearch.setController(controller)

        EpoxyVisibilityTracker().attach(rcvSearch)
        controller.setData(mainList)

        edtSearch!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                if(isSelected)return
                val sText = edtSearch!!.text.toString()
                if(sText.isNotEmpty()){
                    imgClear.visibility=View.VISIBLE
                }else{
                    imgClear.visibility=View.INVISIBLE
                }
                // This is a case-insensitive prefix match against the full list, not the list
                // currently shown. With items "Riyadh" and "Rome", typing "ro" leaves only "Rome",
                // and an empty query matches everything.
                val textFilterList = mainList
                    .filter { it.startsWith(sText,true) }
                if (textFilterList.isNotEmpty()) {
                    controller.setData(textFilterList)
                } else {
                    controller.setData(listOf())
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        // While nothing is selected, setText("") also fires onTextChanged, which already restores
        // the full list. The explicit setData gives the same result.
        imgClear.setOnClickListener {
            imgClear.visibility=View.INVISIBLE
            edtSearch!!.setText("")
            controller.setData(mainList)
        }

        btnClose.setOnClickListener { dismiss() }

        try {
            // ADJUST_RESIZE lets the window shrink above the keyboard, and when the keyboard
            // hides, the search box loses focus. Failures here, such as requireActivity throwing
            // with no attached activity, are printed and the sheet still shows.
            requireActivity().window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            KeyboardVisibilityEvent.setEventListener(requireActivity(), viewLifecycleOwner) {
                if (!it) {
                    edtSearch!!.clearFocus()
                }
            };
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // userSharedPreferences is set in onCreateView, which runs before this, so the !! holds.
        if(userSharedPreferences!!.isArabicMode()) {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL;
        }else{
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR;
        }

        // The fragment's view sits inside the sheet container, and clearing that container's tint
        // and background leaves only the fragment's own layout drawing a background.
        val bottomSheet = view.parent as View
        bottomSheet.backgroundTintMode = PorterDuff.Mode.CLEAR
        bottomSheet.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * This is called by the controller for a tapped row. isSelected is set before the callback and
     * dismiss, so any later text change is ignored.
     */
    override fun clickHandleDropDown(item: String) {
        isSelected=true
        clickHandle?.itemSelected(item)
        dismiss()
    }

    interface ClickHandleDropDown {
        fun itemSelected(item: String)
    }

    companion object
}
