/*
 * Shows a list of filter facet entries as rows, each with a name, an optional count, a checkbox, a
 * drill-down arrow and an optional color or image swatch, and filters that list by name prefix.
 * Data comes in through the constructor or setpoducts. Each bind runs ItemViewHolder.showItemData,
 * which flattens the entry's child tree with flatListOfList and classifies the selection with
 * checkAllChildSelected to choose the checkbox state and count badge. Taps are reported through
 * the two listener interfaces, which are lateinit and must be set before the user taps a row. The
 * filter swaps mFacetDataList for filteredList and keeps the unfiltered list in originalList, so
 * later searches still see every entry.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.adapter

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.ui.dynamiclayeredfilter.model.FacetDataList

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

/**
 * mContext is cast to Activity when rows are bound and when Glide loads thumbnails, so it must be
 * an Activity. Passing any other Context makes showItemData throw before anything is shown.
 */
class LayeredFilterDetailAdapter(
    private val mContext: Context,
    var mFacetDataList: List<FacetDataList>?,
    private var mViewType: String?,
    private var selectionName: String?,
    private val isArabic : Boolean,
    private var levelScreen: Int?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Both listeners are lateinit, so a tap that reaches them before the matching setter ran
     * throws UninitializedPropertyAccessException. This one is called only from rlClick, and only
     * for entries that have a non-empty children list.
     */
    lateinit var mOnItemClickListener: OnItemClickListener
    lateinit var mCheckBoxClickListener: CheckBoxClickListener
    /**
     * Changed only by setpoducts. When true, drill-down arrows are hidden and partly selected rows
     * show the row's own checked state instead of a count badge. The value is passed unchanged to
     * every checkbox callback.
     */
    var isSearch : Boolean? = false
        private set
    /**
     * Passed unchanged to both listeners on every tap. In setpoducts its first element becomes
     * selectionName, which in turn picks the view type.
     */
    private var listSelection: ArrayList<String>? = ArrayList()
    /**
     * This list object is cleared and refilled by each published filter run, never replaced.
     */
    val filteredList : MutableList<FacetDataList>? = ArrayList()
    // The unfiltered list, searched while filteredList is shown.
    private var originalList: List<FacetDataList>? = null
    /**
     * Accumulator that flatListOfList appends leaves to. showItemData replaces it with a new list
     * before each flatten, so leaves from previously bound rows do not leak into the next row's
     * counts.
     */
    private var listFlat : MutableList<FacetDataList>? = ArrayList()

    /**
     * Called with the adapter position read at tap time and the list currently shown, which may be
     * the filtered list.
     */
    interface OnItemClickListener {
        fun getItemSelected(
            pos: Int,
            selection: ArrayList<String>?,
            levelScreen: Int?,
            mFacetDataList: List<FacetDataList>?
        )
    }

    /**
     * isChecked is the checkbox state after the tap. showPartial is the entry's show_partial
     * value, except for fmView taps, which always send false.
     */
    interface CheckBoxClickListener {
        fun getCheckBoxSelected(
            pos: Int,
            selection: ArrayList<String>?,
            levelScreen: Int?,
            mFacetDataList: List<FacetDataList>?,
            isChecked: Boolean,
            showPartial: Boolean,
            isSearch: Boolean?
        )
    }

    /**
     * Must run before any row with children can be tapped, because the rlClick handler calls
     * mOnItemClickListener without checking it.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        try {
            this.mOnItemClickListener = onItemClickListener
        } catch (e: Exception) {

        }
    }

    fun setOnCheckBoxClickListener(onItemClickListener: CheckBoxClickListener) {
        this.mCheckBoxClickListener = onItemClickListener
    }

    /**
     * Replaces the data and context but does not notify the RecyclerView, so the caller has to
     * call notifyDataSetChanged afterwards. The list is kept by reference. The next filter run
     * treats it as the new unfiltered source, because it is not filteredList.
     */
    fun setpoducts(
        list: List<FacetDataList>?,
        mViewType: String?,
        listSelection: ArrayList<String>?,
        levelScreen: Int?,
        isSearch: Boolean
    ) {
        try {
            mFacetDataList = list
            this.mViewType = mViewType
            this.listSelection = listSelection
            this.isSearch = isSearch
            // A non-null but empty listSelection makes get(0) throw. The catch below logs it, and
            // levelScreen then keeps its old value because its assignment comes after this line.
            selectionName = if (this.listSelection != null) {
                listSelection?.get(0)
            } else {
                null
            }
            this.levelScreen = levelScreen
        } catch (e: Exception) {
            Log.d(" message$e", "")
        }
    }

    /**
     * Every branch inflates the same row layout, passing the parent with attachToRoot false so the
     * row gets the parent's layout params. The view type only labels the holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_layedred_filter, null)

        return when (i) {

            TYPE_CATEGORY -> {
                val groceryProductView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.row_layedred_filter, viewGroup, false)
                ItemViewHolder(groceryProductView)

            }
            TYPE_BRAND -> {
                val groceryProductView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.row_layedred_filter, viewGroup, false)
                ItemViewHolder(groceryProductView)

            }
            TYPE_COLOR -> {
                val groceryProductView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.row_layedred_filter, viewGroup, false)
                ItemViewHolder(groceryProductView)

            }
            TYPE_SIZE -> {
                val groceryProductView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.row_layedred_filter, viewGroup, false)
                ItemViewHolder(groceryProductView)

            }
            TYPE_PRICE -> {
                val groceryProductView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.row_layedred_filter, viewGroup, false)
                ItemViewHolder(groceryProductView)

            }

            else -> {
                val groceryProductView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.row_layedred_filter, viewGroup, false)
                ItemViewHolder(groceryProductView)
            }
        }

    }

    /**
     * The position is ignored, so every row in the adapter gets the same type. The match is exact
     * and case-sensitive: "Brand", an unknown name or a null selectionName all fall through to
     * TYPE_CATEGORY.
     */
    override fun getItemViewType(i: Int): Int {
        return if (selectionName.equals("category", ignoreCase = false)) {
            TYPE_CATEGORY
        } else if (selectionName.equals("brand", ignoreCase = false)) {
            TYPE_BRAND
        } else if (selectionName.equals("color", ignoreCase = false)) {
            TYPE_COLOR
        } else if (selectionName.equals("size", ignoreCase = false)) {
            TYPE_SIZE
        } else if (selectionName.equals("price", ignoreCase = false)) {
            TYPE_PRICE
        } else {
            TYPE_CATEGORY
        }
    }

    /**
     * Binds the entry at position i of mFacetDataList, whichever list that currently is (full or
     * filtered). Exceptions are only printed, so a row that fails to bind keeps whatever a
     * recycled holder showed before.
     */
    override fun onBindViewHolder(itemRowHolder: RecyclerView.ViewHolder, i: Int) {
        try {
            when (itemRowHolder.itemViewType) {
                TYPE_CATEGORY -> {
                    val facetDataList: FacetDataList = mFacetDataList!![i]
                    (itemRowHolder as ItemViewHolder).showItemData(facetDataList, i)
                }
                TYPE_BRAND ->{
                    val facetDataList: FacetDataList = mFacetDataList!![i]
                    (itemRowHolder as ItemViewHolder).showItemData(facetDataList, i)

                }
                TYPE_COLOR -> {
                    val facetDataList: FacetDataList = mFacetDataList!![i]
                    (itemRowHolder as ItemViewHolder).showItemData(facetDataList, i)
                }
                TYPE_SIZE -> {
                    val facetDataList: FacetDataList = mFacetDataList!![i]
                    (itemRowHolder as ItemViewHolder).showItemData(facetDataList, i)
                }
                TYPE_PRICE -> {
                    val facetDataList: FacetDataList = mFacetDataList!![i]
                    (itemRowHolder as ItemViewHolder).showItemData(facetDataList, i)

                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null list gives zero rows. publishResults sets the list to null when a filter run produced
     * no values.
     */
    override fun getItemCount(): Int {
        return if (mFacetDataList != null) mFacetDataList!!.size else 0
    }

    private var TYPE_CATEGORY: Int = 0
    private val TYPE_BRAND: Int = 1
    private val TYPE_COLOR: Int = 2
    private val TYPE_SIZE: Int = 3
    private val TYPE_PRICE: Int = 4
    private val TYPE_MSG = 404
    /**
     * Read on each bind: its isArabicMode flag, not the isArabic constructor argument, decides
     * text direction and label layout in showItemData.
     */
    private var userSharedPreferences: UserSharedPreferences = UserSharedPreferences()

    /**
     * Converts dp to pixels using the full density, truncating each result to an Int. At density
     * 2.75, 27dp gives 74px. Nothing happens unless the view's layout params support margins.
     */
    fun setMarginsInDp(
        view: View,
        marginLeftDp: Int,
        marginTopDp: Int,
        marginRightDp: Int,
        marginBottomDp: Int
    ) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val scale = view.context.resources.displayMetrics.density
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(
                (marginLeftDp * scale).toInt(),
                (marginTopDp * scale).toInt(),
                (marginRightDp * scale).toInt(),
                (marginBottomDp * scale).toInt()
            )
            // Changing the margins alone does not re-measure the view. requestLayout is what
            // applies them.
            view.requestLayout()
        }
    }

    /**
     * Looks up the row's views once and wires the click handlers. The handlers read
     * adapterPosition at tap time, so they act on whichever list is shown then, even after
     * filtering has changed it.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var tvName: TextView? = null
        private var llName: LinearLayout? = null
        private var rlRight: RelativeLayout? = null
        private var partial: View? = null
        private var tvCount: TextView? = null
        private var ivArrow: ImageView? = null
        private var myCheckBox: CheckBox? = null
        private var fmView: View? = null
        private var rlClick: RelativeLayout? = null
        private var visualSwatch: View? = null
        private var visualSwatchImage: CircleImageView? = null
        private var visualSwatchView: RelativeLayout? = null
        private var divview2: View? = null

        init {
            try {

                tvName = itemView.findViewById(R.id.tvName)
                llName = itemView.findViewById(R.id.llName)
                rlRight = itemView.findViewById(R.id.rlRight)
                partial = itemView.findViewById(R.id.partial)
                tvCount = itemView.findViewById(R.id.tvCount)
                ivArrow = itemView.findViewById(R.id.ivArrow)
                myCheckBox = itemView.findViewById(R.id.myCheckBox)
                fmView = itemView.findViewById(R.id.fmView)
                rlClick = itemView.findViewById(R.id.rlClick)
                visualSwatch = itemView.findViewById(R.id.visualSwatch)
                visualSwatchImage = itemView.findViewById(R.id.visualSwatchImage)
                visualSwatchView = itemView.findViewById(R.id.visualSwatchView)
                this.divview2 = itemView.findViewById(R.id.divview2)

                // showItemData sets normalFont on every bind, so this typeface is replaced as soon
                // as the row is first bound.
                tvName!!.setTypeface(Helper.getSharedHelper().semiBoldFont)

                // Only entries with a non-empty children list are passed on for drill-down.
                // Tapping a leaf row's area does nothing here.
                rlClick!!.setOnClickListener {
                    mFacetDataList?.get(this.adapterPosition)?.children?.size
                    mFacetDataList?.get(this.adapterPosition)?.children?.let { list ->
                        if(list.isNotEmpty()){
                            mOnItemClickListener.getItemSelected(this.adapterPosition, listSelection, levelScreen, mFacetDataList)
                        }
                    }
                }

                // Tapping the name toggles the checkbox in code, because setting isChecked does
                // not fire the checkbox's own click listener. It then reports the new state
                // itself. No callback is sent when the entry's show_partial is null.
                this.tvName!!.setOnClickListener {
                    val mChecked:Boolean
                    if(myCheckBox?.isChecked!!){
                        mChecked = false
                        myCheckBox?.isChecked = false
                    }else {
                        mChecked = true
                        myCheckBox?.isChecked = true
                    }

                    mFacetDataList?.get(this.adapterPosition)!!.show_partial?.let {showPartial ->
                        mCheckBoxClickListener.getCheckBoxSelected(this.adapterPosition, listSelection, levelScreen, mFacetDataList , mChecked, showPartial, isSearch)
                    }
                }


                // By the time onClick runs, the CheckBox has already toggled itself, so isChecked
                // is the new state. As with the name tap, a null show_partial suppresses the
                // callback.
                myCheckBox?.setOnClickListener {
                    try {
                        val mChecked:Boolean = myCheckBox!!.isChecked
                        mFacetDataList?.get(this.adapterPosition)!!.show_partial?.let {showPartial ->
                            mCheckBoxClickListener.getCheckBoxSelected(this.adapterPosition, listSelection, levelScreen, mFacetDataList, mChecked, showPartial, isSearch)
                        }
                    }catch (ex : Exception){
                        ex.printStackTrace()
                    }
                }

                // Always reports checked true with showPartial false, whatever the checkbox
                // currently shows.
                fmView!!.setOnClickListener {
                    mCheckBoxClickListener.getCheckBoxSelected(this.adapterPosition, listSelection, levelScreen, mFacetDataList , true, false, isSearch)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Sets the label, the checkbox and count, the arrow and the swatch, in that order. Any
         * exception is swallowed, so a failure leaves the later parts as the recycled holder had
         * them.
         */
        fun showItemData(facetDataList: FacetDataList?, i: Int) {
            try {

                if (mFacetDataList!!.size - 1 == i) {
                    divview2!!.visibility = View.GONE
                } else {
                    divview2!!.visibility = View.GONE
                }

                // The trimmed name, or null when the entry or its name is null. It is used for the
                // emptiness checks and for the Arabic and count-less labels.
                var tempName = if(facetDataList != null) (facetDataList?.name?.toString()?.trim()) else null
                // Each bind sets the layout direction of the whole activity window's decor view,
                // not just this row, to RTL here or LTR below.
                if (userSharedPreferences.isArabicMode) {

                    val content = facetDataList?.name
                    val output = SpannableStringBuilder()
                    val view: View? = (mContext as Activity).window!!.decorView
                    view?.layoutDirection = View.LAYOUT_DIRECTION_RTL


                    // With a count, the label is built as HTML: the count sits in parentheses
                    // inside a font color tag, and the name goes through htmlEncode so characters
                    // such as < in a name show as text rather than markup.
                    if (!TextUtils.isEmpty(facetDataList?.count)) {

                        // The length check uses the untrimmed name, and a null name becomes the
                        // four-letter text "null". In RTL, a 30-character name gives the
                        // left-to-right-marked count, then "...", a no-break space and the first
                        // 25 characters of the trimmed name, in that text order.
                        if ("${facetDataList?.name}".length >= 25) {
                            var moreCondition = SpannableString("(${facetDataList?.count})")
                            moreCondition = SpannableString("<font color='#999999'>$moreCondition</font>")

                            if (!TextUtils.isEmpty(tempName)) {
                                output.append("\u200E")
                                    .append(moreCondition)
                                    .append("\u200E")
                                    .append("...")
                                    .append("\u00a0")
                                    .append("\u200E")
                                    .append(tempName?.take(25)?.let { TextUtils.htmlEncode(it) })
                            } else {
                                // A blank name leaves only the marked, colored count.
                                output.append("\u200E").append(moreCondition)

                            }
                            tvName?.setText(HtmlCompat.fromHtml(output.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
                        } else {
                            var moreCondition = "(${facetDataList?.count})"
                            moreCondition = "<font color='#999999'>$moreCondition</font>"

                            if (!TextUtils.isEmpty(tempName)){

                                output.append("\u200E")
                                    .append(moreCondition)
                                    .append("\u00a0")
                                    .append("\u200E")
                                    .append(tempName?.let { TextUtils.htmlEncode(it) })

                            } else {
                                output.append("\u200E").append(moreCondition).append("\u00a0")
                            }

                            tvName?.setText(HtmlCompat.fromHtml(output.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
                        }
                    } else {

                        // Without a count, the text is set as plain text rather than HTML, so the
                        // name is not encoded. It is only prefixed with a left-to-right mark.
                        if (!TextUtils.isEmpty(tempName)) {
                            tvName?.text = output.append("\u200E").append(tempName).toString()
                        } else {

                            tvName?.text = output.append("\u200E").append("").toString()

                        }
                    }

                } else {
                    val view: View? = (mContext as Activity).window!!.decorView
                    view?.layoutDirection = View.LAYOUT_DIRECTION_LTR
                    if (!TextUtils.isEmpty(facetDataList?.count)) {
                        val output = SpannableStringBuilder()

                        // In LTR, a long name is cut with substring(0, 25) on the untrimmed name,
                        // which is safe because its length is at least 25 here. For example,
                        // "Extra Long Category Name Here" with count 12 shows as "Extra Long
                        // Category Name ... (12)", with the count colored.
                        if ("${facetDataList?.name}".length >= 25) {
                            var moreCondition = SpannableString(" (${facetDataList?.count})")
                            moreCondition = SpannableString("<font color='#999999'>$moreCondition</font>")

                            if (!TextUtils.isEmpty(tempName)) {
                                output.append(facetDataList?.name?.substring(0,25)?.let { TextUtils.htmlEncode(it) })
                                    .append("...")
                                    .append(moreCondition)

                            } else {
                                output.append(moreCondition)

                            }
                            tvName?.setText(HtmlCompat.fromHtml(output.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
                        } else {
                            var moreCondition = SpannableString(" (${facetDataList?.count})")
                            moreCondition = SpannableString("<font color='#999999'>$moreCondition</font>")

                            if (!TextUtils.isEmpty(tempName)) {
                                output.append(facetDataList?.name?.let { TextUtils.htmlEncode(it) }).append(moreCondition)

                            } else {
                                output.append(moreCondition)

                            }

                            tvName?.setText(HtmlCompat.fromHtml(output.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
                        }


                    } else {

                        // Without a count, the trimmed name is shown as plain text, or an empty
                        // string when there is no name.
                        if (!TextUtils.isEmpty(tempName)) {

                            tvName?.text = tempName
                        } else {

                            tvName?.text = ""

                        }
                    }
                }
                tvName?.typeface = Helper.getSharedHelper().normalFont

                // Resets the shared accumulator before flattening. The local listFlat declared
                // below shadows this field and receives the de-duplicated copy.
                listFlat = ArrayList()
                val list : MutableList<FacetDataList>? = ArrayList()
                facetDataList?.let {
                    list?.add(it)
                }
                // A leaf entry flattens to itself. An entry with children flattens to all its leaf
                // descendants, with duplicates removed by id.
                val listFlat: MutableList<FacetDataList>? =  flatListOfList(list)
                val childSelected: Int = checkAllChildSelected(listFlat)
                // excludeSum is the number of selected leaves, or -1 when none is selected.
                // childCounts is true for leaf entries, so the count badge is shown only for
                // entries that have children.
                var excludeSum = -1
                var childCounts = false

                if(listFlat?.isNotEmpty() == true) {
                    val strings = listFlat.filter {
                        it.is_selected
                    }

                    if(facetDataList?.children.isNullOrEmpty()) {
                        childCounts = true
                    }

                    if (strings.isNotEmpty()){
                        excludeSum = strings.size
                    }

                }

                when(childSelected){
                    2 -> {
                        myCheckBox?.visibility = View.VISIBLE
                        myCheckBox?.isChecked = false
                        tvCount?.visibility = View.VISIBLE

                        if(excludeSum >0 && !childCounts) {
                            tvCount?.text = excludeSum.toString()
                        }else{
                            tvCount?.visibility = View.GONE
                        }
                        myCheckBox?.buttonTintList = ColorStateList.valueOf(Color.parseColor("#999999"))
                        fmView?.visibility = View.GONE

                    }
                    // checkAllChildSelected returns 0 both when every leaf is selected and when
                    // none is, so the entry's own is_selected flag decides which look the row
                    // gets. With 4 of 4 leaves selected and the entry flagged, the row is checked
                    // with the selected tint and its badge reads 4.
                    0 -> {
                        fmView?.visibility = View.GONE
                        myCheckBox?.visibility = View.VISIBLE
                        if (facetDataList?.is_selected == true){
                            myCheckBox?.isChecked = true
                            tvCount?.visibility = View.VISIBLE

                            if(excludeSum >0 && !childCounts) {
                                tvCount?.text = excludeSum.toString()
                            }else{
                                tvCount?.visibility = View.GONE
                            }

                            myCheckBox?.buttonTintList = ColorStateList.valueOf(Color.parseColor("#af9433"))

                        }else{
                            myCheckBox?.isChecked = false
                            tvCount?.visibility = View.GONE
                            myCheckBox?.buttonTintList = ColorStateList.valueOf(Color.parseColor("#999999"))
                        }
                    }
                    // Some but not all leaves are selected. While searching, the row shows only
                    // its own flag, with no badge. Otherwise it is unchecked with the unchecked
                    // tint, and the badge shows the selected leaf count, for example 2 when 2 of 5
                    // leaves are selected.
                    1 -> {
                        if (isSearch == true){
                            if (facetDataList?.is_selected == true) {

                                myCheckBox?.visibility = View.VISIBLE
                                myCheckBox?.isChecked = true
                                myCheckBox?.buttonTintList = ColorStateList.valueOf(Color.parseColor("#af9433"))
                                fmView?.visibility = View.GONE
                                tvCount?.visibility = View.GONE

                            } else {
                                myCheckBox?.visibility = View.VISIBLE
                                myCheckBox?.isChecked = false
                                myCheckBox?.buttonTintList = ColorStateList.valueOf(Color.parseColor("#999999"))
                                fmView?.visibility = View.GONE
                                tvCount?.visibility = View.GONE

                            }
                        } else {
                            tvCount?.visibility = View.VISIBLE

                            if (excludeSum > 0 && !childCounts) {
                                tvCount?.text = excludeSum.toString()
                            } else {
                                tvCount?.visibility = View.GONE
                            }

                            fmView?.visibility = View.GONE
                            myCheckBox?.visibility = View.VISIBLE
                            myCheckBox?.isChecked = false
                            myCheckBox?.buttonTintList =
                                ColorStateList.valueOf(Color.parseColor("#999999"))

                        }
                    }
                }


                // The arrow shows only for entries with children, and only when isSearch is
                // exactly false. A null isSearch hides it as well.
                if (facetDataList?.children != null && facetDataList?.children?.size!! > 0 && isSearch == false) {
                    ivArrow?.setImageResource(R.drawable.right_arrow)
                    rlRight?.visibility = View.VISIBLE

                } else {
                    ivArrow?.setImageResource(R.color.transparent)
                    rlRight?.visibility = View.GONE
                }

                // Color Swatches Code.
                if (!TextUtils.isEmpty(facetDataList?.colorCode)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        visualSwatch?.background?.setColorFilter(
                            BlendModeColorFilter(
                                Color.parseColor(facetDataList?.colorCode), BlendMode.SRC_ATOP
                            )
                        )
                    } else
                        visualSwatch?.background?.setColorFilter(
                            Color.parseColor(facetDataList?.colorCode), PorterDuff.Mode.SRC_ATOP
                        )
                    // In Arabic mode this branch leaves the name margin untouched, so it keeps
                    // whatever margin the recycled holder last received.
                    if (!userSharedPreferences.isArabicMode) {
                        tvName?.let{setMarginsInDp(it, 27, 0, 0, 0)}
                    }
                    visualSwatch?.visibility = View.VISIBLE
                    visualSwatchView?.visibility = View.VISIBLE
                    visualSwatchImage?.visibility = View.GONE

                } else {
                    // A thumbnail URL shows the circular image in place of the color swatch, with
                    // a 27dp start margin on the name in both directions.
                    if (!TextUtils.isEmpty(facetDataList?.thumbUrl)) {
                        tvName?.let{setMarginsInDp(it, 27, 0, 0, 0)}
                        visualSwatch?.visibility = View.GONE
                        visualSwatchImage?.visibility = View.VISIBLE
                        visualSwatchView?.visibility = View.VISIBLE

                        // Only the exact substrings ".GIF" and ".gif" load as animated GIFs. Any
                        // other URL, including one containing ".Gif", is loaded as a still image.
                        if (facetDataList?.thumbUrl?.contains(".GIF")!! || facetDataList?.thumbUrl?.contains(
                                ".gif"
                            )!!
                        ) {
                            visualSwatchImage?.let { Glide.with(mContext as Activity).asGif().load(facetDataList?.thumbUrl).into(it) }
                        } else {
                            visualSwatchImage?.let { Glide.with(mContext as Activity).load(facetDataList?.thumbUrl).into(it) }
                        }
                    } else {

                        // With neither a color nor a thumbnail, the margin is reset to 0 so a
                        // recycled row does not keep a swatch indent.
                        tvName?.let{setMarginsInDp(it, 0, 0, 0, 0)}
                        visualSwatch?.visibility = View.GONE
                        visualSwatchImage?.visibility = View.GONE
                        visualSwatchView?.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    // Returns 0 when every item is selected or none is, 1 when only some are.
    private fun checkAllChildSelected(listFlat: MutableList<FacetDataList>?): Int {
        listFlat?.let {
            if (listFlat.isNotEmpty()) {

                val countItem: MutableList<FacetDataList>? = ArrayList()
                for (item in listFlat) {
                    if (item.is_selected) {
                        countItem?.add(item)
                    }

                }
                // A count of zero becomes -1, so selectedCount is either -1 or positive. Tracing
                // three leaves: 3 selected gives 0, 1 selected gives 1, and none selected reaches
                // the last else and also gives 0. A null or empty list gives 0.
                val selectedCount = if (countItem?.size!! > 0) countItem?.size!! else -1
                return if (listFlat.size == selectedCount) {
                    0
                } else if (selectedCount > 0) {
                    1
                } else if (selectedCount == 0) {
                    2
                } else {
                    0
                }
            }
        }
        return 0

    }

    /**
     * Recursively appends leaves to the listFlat field. Each nested call returns a de-duplicated
     * copy of that same field, and that copy is appended to it again, so the field can hold
     * repeats. The final pass removes them by id. The caller must reset the field first, as
     * showItemData does.
     */
    private fun flatListOfList(listOfLists: List<FacetDataList>?): MutableList<FacetDataList>? {
        try {
            listOfLists?.let{
                if (it.size > 0) {
                    for (item in it) {
                        if (item?.children != null && item?.children?.size ?: 0 > 0) {
                            flatListOfList(item.children)?.let{
                                listFlat?.addAll(it)
                            }

                        } else {
                            listFlat?.add(item)
                        }
                    }
                }
            }
        } catch (ex:Exception) {
            ex.printStackTrace()
        }

        // Keeps the first entry seen for each id, in order. All entries with a null id collapse
        // into one, because the set holds a single null.
        return listFlat?.run {
            val set = hashSetOf<String?>()
            ArrayList<FacetDataList>().apply {
                for (facetDataList in this@run) {
                    if (set.add(facetDataList.id)) {
                        add(facetDataList)
                    }
                }
            }
        }

    }

    /**
     * Always returns the same Filter instance. Its runs share filteredList and originalList with
     * the adapter.
     */
    override fun getFilter(): Filter {
        return filter
    }

    /**
     * performFiltering runs on a worker thread and builds its own result list. publishResults runs
     * on the main thread, refills filteredList from it and replaces mFacetDataList.
     */
    private val filter: Filter = object : Filter() {
        // The constraint is lowercased with the default locale and trimmed of spaces and control
        // characters, then matched as a prefix of each lowercased name. For example, "Sh" matches
        // "Shoes" and "shirts" but not "T-Shirts". An empty constraint returns the whole source.
        override fun performFiltering(constraint: CharSequence): FilterResults? {
            try {
                val results: MutableList<FacetDataList> = ArrayList()
                val current = mFacetDataList
                // After a publish, mFacetDataList is the same list object as filteredList, so the
                // unfiltered list kept in originalList is searched instead.
                val source = if (current == null || current === filteredList) originalList else current
                if (constraint.isEmpty()) {
                    source?.let {
                        results.addAll(
                            it
                        )
                    }
                } else {
                    val filterPattern = constraint.toString().lowercase(Locale.getDefault()).trim { it <= ' ' }
                    // A null source or a null name throws here. The catch then returns
                    // FilterResults with null values, which makes publishResults clear the shown
                    // list.
                    source!!.let {su->
                        if(su.size-1 >=0){
                            for (i in 0..su.size-1){
                                if (su[i].name!!.lowercase(Locale.getDefault()).startsWith(filterPattern)){

                                }
                                if (su[i].name!!.lowercase(Locale.getDefault()).startsWith(filterPattern)){
                                    results.add(su[i])
                                }
                            }
                        }
                    }

                }

                val filterResults = FilterResults()
                filterResults.values = results
                return filterResults
            }catch (e: Exception){
                e.printStackTrace()
            }
            return FilterResults()

        }

        // Runs on the main thread after each filter run, storing the shown list before replacing
        // it.
        override fun publishResults(
            constraint: CharSequence?, filterResults: FilterResults) {

            try {
                val current = mFacetDataList
                // Only a list that is not filteredList is recorded as the original. That is the
                // list from the constructor or setpoducts, so repeated searches never overwrite
                // the unfiltered list with filtered results.
                if (current != null && current !== filteredList) {
                    originalList = current
                }
                if (filterResults.values != null) {
                    // An empty result list prints as "[]", so it still takes this branch:
                    // filteredList is emptied and zero rows are shown. The list does not become
                    // null in this case.
                    if (filterResults.values.toString().isNotEmpty()) {
                        filteredList?.clear()
                        filteredList?.addAll(filterResults.values as List<FacetDataList>)
                        // From here on, mFacetDataList is the same object as filteredList.
                        // performFiltering uses that identity to search originalList instead.
                        mFacetDataList = filteredList
                        notifyDataSetChanged()
                    } else {
                        mFacetDataList = null
                        notifyDataSetChanged()
                    }
                } else {
                    // With null values, the list becomes null and zero rows are shown. The next
                    // filter run then sees a null current list and searches originalList.
                    mFacetDataList = null
                    notifyDataSetChanged()
                }

            }
            catch (e: Exception){
                e.printStackTrace()
            }
        }
    }
}
