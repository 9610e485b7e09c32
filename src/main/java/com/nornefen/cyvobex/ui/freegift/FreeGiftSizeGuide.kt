/*
 * Shows a size chart inside a bottom sheet that opens nearly full screen, built from a JSON string
 * passed in the fragment arguments under "sizeGuideData". onCreateView inflates the layout, finds
 * the views, reads that string and calls drawSizeGuideUI. drawSizeGuideUI parses the string with
 * Gson, then fills the note text, the image and a grid whose column count comes from the first
 * table row. onCreateDialog adds a show listener that gives the sheet a fixed height and expands
 * it. onViewCreated sets the layout direction from the language preference, which onCreateView
 * must have loaded first.
 */
package com.nornefen.cyvobex.ui.freegift

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.databinding.FragmentFreeGiftPdpBinding
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.sizechart.SizeChartResponse
import com.nornefen.cyvobex.ui.sizeguide.SizeGuideAdapter

/**
 * binding belongs to the hosting screen; its relativeFreeGift view gets the same height as the
 * sheet. It is null when the framework recreates the fragment.
 */
class FreeGiftSizeGuide(private val binding: FragmentFreeGiftPdpBinding? = null) : BottomSheetDialogFragment(), View.OnClickListener
{
    // Assigned in onCreateView and read in onViewCreated; the framework calls onCreateView first,
    // so the value is set by then.
    private lateinit var userSharedPreferences: UserSharedPreferences
    private var note: TextView? = null
    private var imageView: ImageView? = null
    private var sizeGuideAdapter: SizeGuideAdapter? = null
    private var mRecyclerView: RecyclerView? = null
    private var sizeGuideData: String? = null
    // Holds every cell of sizeTable, row after row. Each drawSizeGuideUI call adds to it and
    // nothing clears it.
    private val list = ArrayList<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the framework without what its creator handed in, so it closes itself.
        if (savedInstanceState != null && binding == null) dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets right-to-left layout on the whole dialog window when Arabic mode is on, and
        // left-to-right otherwise.
        if (userSharedPreferences.isArabicMode) {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        } else {
            dialog?.window?.decorView?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return try {
            val dialog = BottomSheetDialog(requireContext(), theme)


            // The listener runs after the dialog is shown, when the sheet view with id
            // design_bottom_sheet can be found.
            dialog.setOnShowListener { dialogInterface ->
                val bottomSheetDialog = dialogInterface as BottomSheetDialog
                val bottomSheet = bottomSheetDialog.findViewById<View>(
                    com.nornefen.cyvobex.R.id.design_bottom_sheet
                )
                if (bottomSheet != null) {
                    val behavior = BottomSheetBehavior.from<View>(bottomSheet)
                    setupFullHeight(bottomSheet)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            dialog
        } catch(e : Exception) {
            BottomSheetDialog(requireContext(), theme)
        }
    }
    private fun setupFullHeight(bottomSheet: View) {
        try {
            val displayMetrics = requireContext().resources.displayMetrics
            val windowHeight = displayMetrics.heightPixels
            // With a 2340 px screen the sheet becomes 2340 / 1.17 = 2000 px tall, leaving a strip
            // of the screen uncovered.
            val bottomSheetHeight = windowHeight / 1.17
            val layoutParams = bottomSheet.layoutParams
            layoutParams.height = bottomSheetHeight.toInt()
            bottomSheet.layoutParams = layoutParams

            // The sheet height is already set above, so it stays even if this binding step throws;
            // the empty catch swallows that error.
            val freeGiftLayoutParams = binding!!.relativeFreeGift.layoutParams
            freeGiftLayoutParams.height = bottomSheetHeight.toInt()
            binding.relativeFreeGift.layoutParams = freeGiftLayoutParams
        } catch(e : Exception) {

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreate(savedInstanceState)
        val v = inflater.inflate(R.layout.dialog_size_guide, container, false)
        userSharedPreferences = UserSharedPreferences()
        try {
            note = v.findViewById(R.id.tv_note)
            imageView = v.findViewById(R.id.size_guide_img)
            mRecyclerView = v.findViewById(R.id.size_guide_recyclerview)
            // If no arguments were set, requireArguments throws and the inflated view is returned
            // unfilled.
            sizeGuideData = requireArguments().getString("sizeGuideData")
            drawSizeGuideUI()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return v
    }

    private fun drawSizeGuideUI() {
        try {
            // With a null or empty string nothing is drawn and the grid gets no adapter.
            if (!TextUtils.isEmpty(sizeGuideData)) {
                val response = Gson().fromJson(
                    sizeGuideData,
                    SizeChartResponse::class.java
                )
                val image = response.data?.image
                val note = response.data?.note
                val sizeTable = response.data?.sizeTable

                // Rows [["S","M"],["36","38"]] flatten to S, M, 36, 38.
                sizeTable?.indices?.forEach { i ->
                    list.addAll(sizeTable[i])
                }
                if (note != null && !TextUtils.isEmpty(note.toString())) {
                    // Only the enNote field is shown, and it uses the shared normal font.
                    note.let { this.note!!.text = "${note.enNote}" }
                    this.note!!.typeface = Helper.getSharedHelper().normalFont
                }
                if (image != null && !TextUtils.isEmpty(image.toString())) {
                    val url = image.enImage
                    Glide.with(requireActivity().applicationContext)
                        .load(url)
                        .into(imageView!!)
                }
                // The column count is the size of the first row; with the rows above that gives 2
                // columns. An empty sizeTable throws here, and the generic catch below handles it.
                mRecyclerView!!.layoutManager =
                    if (response.data != null && sizeTable?.get(
                            0
                        ) != null
                    ) GridLayoutManager(
                        requireContext(),
                        sizeTable[0]?.size!!,
                        GridLayoutManager.VERTICAL,
                        false
                    ) else null
                // The adapter gets both the nested table and the flat list built above.
                sizeGuideAdapter =
                    if (sizeTable != null) SizeGuideAdapter(
                            sizeTable,
                        list,
                            requireContext(),
                            userSharedPreferences
                        )
                    else null
                mRecyclerView!!.adapter = sizeGuideAdapter
            }
        }catch (e: JsonSyntaxException){
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onClick(view: View) {
    }
}
