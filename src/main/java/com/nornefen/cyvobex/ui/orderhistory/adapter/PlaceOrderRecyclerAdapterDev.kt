/*
 * Drives the order-history list. It is a RecyclerView adapter that turns a list of orders into
 * search, filter, message and order rows, plus one footer row after the last entry. Orders arrive
 * through the constructor or setpoducts and are stored in OrderList; getItemCount and
 * getItemViewType derive every position from that list, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder passes each holder to its own fill method. Order rows show
 * thumbnails, labels, shipment headers and statuses. Product taps go to OnItemClickListener, and
 * detail taps go to the fragment through prepareOrderHistoryDetailOrderStatusData, which merges
 * recorded history with default flow steps. The message texts, the image loader and the click
 * listener are shared adapter state, so each must be set before any row that reads it is bound.
 */
package com.nornefen.cyvobex.ui.orderhistory.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.listenner.onFilterListener
import com.nornefen.cyvobex.listenner.onSearchListenner
import com.nornefen.cyvobex.ui.orderhistory.FragmentOrderHistoryDev
import com.nornefen.cyvobex.ui.orderhistory.model.DefaultFlow
import com.nornefen.cyvobex.ui.orderhistory.model.DefaultVirtualFlow
import com.nornefen.cyvobex.ui.orderhistory.model.ItemofOrderHistory
import com.nornefen.cyvobex.ui.orderhistory.model.OrderofOrderHistory
import com.nornefen.cyvobex.ui.orderhistory.model.StatusInnerItemOrderHistory
import com.nostra13.universalimageloader.core.ImageLoader
import kotlin.math.roundToInt
import kotlin.collections.getOrNull
import kotlin.text.isBlank
import kotlin.text.equals
import kotlin.text.startsWith

class PlaceOrderRecyclerAdapterDev(mContext: Context, list: List<OrderofOrderHistory>?,
                                   val fragmentOrderHistoryDev: FragmentOrderHistoryDev,
                                   private val mSearchListener: onSearchListenner,
                                   private val mFilterListener: onFilterListener,
                                   private var defaultFlows:List<DefaultFlow>?,private val isArabic:Boolean,
                                   private var mVirtualFlowList:ArrayList<DefaultVirtualFlow>,private val userSharedPreferences: UserSharedPreferences) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for every row. A null list gives zero rows and an empty list gives a single
     * error row; otherwise each entry's viewType picks its layout, and one footer row follows the
     * last entry.
     */
    private var OrderList: List<OrderofOrderHistory>? = null
    /**
     * Set in the init block from the constructor parameter, and used for toasts, Glide requests,
     * string and color lookups and dp conversion.
     */
    private val mContext: Context
    /**
     * View-type id returned by getItemViewType for any position past the last list entry.
     */
    private val TYPE_FOOTER = 5
    /**
     * View-type id returned for every position while OrderList is empty. It must differ from the
     * companion ids and from every entry's viewType, or the when in onCreateViewHolder would pick
     * the wrong layout.
     */
    private val TYPE_MSG = 404
    /**
     * Receives product ids from thumbnail taps. Because it is lateinit, setOnItemClickListener
     * must run before the first tap, or reading it throws inside the click handler.
     */
    lateinit var mOnItemClickListener: OnItemClickListener
    /**
     * Reassigned from the ImageLoader singleton each time onCreateViewHolder runs.
     */
    lateinit var cyvobexImageLoader: ImageLoader
    private var precision:String? = null
    private val myBag:MyBag= MyBag()
    /**
     * Flattened items of every shipment of the order being bound. All ItemRowHolder instances
     * share this one field, and showItemData rebuilds it at the start of each bind, so it only
     * reflects the most recent bind.
     */
    private var itemDetailsList: MutableList<ItemofOrderHistory>? = null
    /**
     * Loads thumbnails and express-delivery icons. showItemData dereferences it with !!, so
     * setCyvobexImageLoader must run before order rows with images are bound; otherwise the bind
     * stops in its outer catch with the row half filled.
     */
    private var cyvobexLoader: CyvobexImageLoader? = null
    /**
     * Shared text for ErrorViewHolder, MessageViewHolder and the footer. A null or empty value
     * hides the message views.
     */
    private var message: String? = null
    /**
     * Filter caption read by FilterViewHolder at bind time. Null or blank leaves the filter row
     * views untouched.
     */
    private var filterMessage: String? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Read only at bind time, so rows already on screen keep the old text until they are bound
     * again.
     */
    fun setMessage(message: String) {
        this.message = message
    }

    /**
     * Only the first argument is kept. It takes effect the next time the filter row is bound.
     */
    fun setFilterMessage(message: String, value: String) {
        this.filterMessage = message
    }

    /**
     * No notify call is made here, so rows change only after the caller notifies the adapter.
     */
    fun setpoducts(orderList: List<OrderofOrderHistory>) {
        OrderList = orderList
    }

    fun setCyvobexImageLoader(cyvobexImageLoader: CyvobexImageLoader) {
        this.cyvobexLoader = cyvobexImageLoader
    }

    /**
     * Each argument replaces its field only when non-empty, so passing an empty list keeps the
     * flow that was already held.
     */
    fun setDefaultStatus(payload:List<DefaultFlow>,defaultVirtualFlow:List<DefaultVirtualFlow>){
        if(payload.isNotEmpty()){
            defaultFlows=payload
        }
        if(defaultVirtualFlow.isNotEmpty()){
          // This cast needs an ArrayList at runtime; any other List implementation throws
          // ClassCastException here.
          mVirtualFlowList=defaultVirtualFlow as ArrayList<DefaultVirtualFlow>
        }
    }

    /**
     * The when maps each view-type id to a layout and holder class. Any id not listed falls to the
     * else branch and gets an order-row holder.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        val rowView: View
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.placed_order_list_dev_new, null)
        viewHolder = ItemRowHolder(view)
        cyvobexImageLoader = ImageLoader.getInstance()
        when (i) {
            VIEW_TYPE_SEARCH -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_search_orderhistory, viewGroup, false)
                viewHolder = SearchViewHolder(rowView)
            }
            VIEW_TYPE_EMPTY -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_message_orderhistory, viewGroup, false)
                viewHolder = MessageViewHolder(rowView)
            }

            VIEW_TYPE_FILTER -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_filter_orderhistory, viewGroup, false)
                viewHolder = FilterViewHolder(rowView)
            }

            VIEW_TYPE_DATA -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.placed_order_list_dev_new, viewGroup, false)
                viewHolder = ItemRowHolder(rowView)
            }
            TYPE_FOOTER -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.footer_row_layout_grid, viewGroup, false)
                viewHolder = FooterViewHolder(rowView)
            }
            TYPE_MSG -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.order_history_error, viewGroup, false)
                viewHolder = ErrorViewHolder(rowView)
            }
            // This holder has no branch in onBindViewHolder, so its layout is shown exactly as
            // inflated.
            VIEW_TYPE_EMPTY_SEARCH -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.order_history_no_product_on_search, viewGroup, false)
                viewHolder = NoProductsViewHolder(rowView)
            }
            else -> {
                rowView = LayoutInflater.from(viewGroup.context).inflate(R.layout.placed_order_list_dev_new, viewGroup, false)
                viewHolder = ItemRowHolder(rowView)
            }
        }
        return viewHolder
    }

    /**
     * Search header row. It forwards the typed order number, or a cancel tap together with the
     * EditText, to mSearchListener.
     */
    inner class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val mEdittext: EditText = view.findViewById(R.id.autoCompleteTextView1)!!
        private val btn_cancel: Button = view.findViewById(R.id.btn_cancel)!!
        /**
         * Listeners are set again at each bind, replacing those attached when this recycled holder
         * was last bound.
         */
        fun showSearch() {
            try {
                btn_cancel.setOnClickListener {
                    mSearchListener.searchCancel(mEdittext)
                }
                // Only the IME search action is handled. An empty field shows a toast instead of
                // calling searchClick.
                mEdittext.setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (mEdittext.text.toString().length == 0) {
                            Toast.makeText(mContext, "Enter the Order Number", Toast.LENGTH_SHORT).show()
                        } else {
                            mSearchListener.searchClick(mEdittext.text.toString())
                        }
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs after the listener.
                    false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Fonts are applied once per holder rather than on every bind.
         */
        init {
            mEdittext.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            btn_cancel.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
        }
    }

    /**
     * Row shown while OrderList is empty. It holds the shared message, a button that sends the
     * fragment home, and an animated image that plays once.
     */
    inner class ErrorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var rlTop: RelativeLayout? = null
            private val tv_text_msg_listing: TextView
            private val btn_discover_products: Button
            private val img_empty_order_history: ImageView
            /**
             * Hides the whole top layout of this row.
             */
            fun hideErrorLayout() {
                rlTop!!.visibility = View.GONE
            }

            /**
             * A null or empty message hides the text view; otherwise the text is shown.
             */
            fun showMessage() {
                if (message == null || message!!.length == 0) {
                    tv_text_msg_listing.visibility = View.GONE
                } else {
                    tv_text_msg_listing.text = message
                    tv_text_msg_listing.visibility = View.VISIBLE
                }
            }
            /**
             * Creating this holder hides the fragment's search bar. ItemRowHolder.showItemData
             * shows the bar again each time an order row is bound.
             */
            init {
                fragmentOrderHistoryDev.hideSearchBar()
                tv_text_msg_listing = view.findViewById(R.id.tv_text_msg_listing)!!
                btn_discover_products = view.findViewById(R.id.btn_discover_products)!!
                img_empty_order_history = view.findViewById(R.id.img_empty_order_history)!!
                tv_text_msg_listing.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
                btn_discover_products.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
                rlTop = view.findViewById(R.id.rlTop)
                btn_discover_products.setOnClickListener {
                    fragmentOrderHistoryDev.gotoHome()
                }
                // The GIF comes from a raw resource with disk caching turned off.
                Glide.with(mContext).asGif().load(R.raw.shopping_bag).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .listener(object : RequestListener<GifDrawable?> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable?>, isFirstResource: Boolean): Boolean {
                            // Returning false lets Glide handle the failure itself.
                            return false
                        }

                        override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            // A loop count of 1 makes the animation play once and then stop on its
                            // last frame.
                            resource.setLoopCount(1)
                            // Returning false lets Glide go on to set the drawable into
                            // img_empty_order_history.
                            return false
                        }
                    }).into(img_empty_order_history)
                }
        }


    /**
     * Filter header row. It shows the current filter caption and a clear icon that calls
     * mFilterListener.filterClearClick.
     */
    inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val txt_filterLeft: TextView = view.findViewById(R.id.txt_filterLeft)!!
        private val txt_filter_option: TextView = view.findViewById(R.id.txt_filter_option)!!
        private val ivcross: ImageView = view.findViewById(R.id.ivcross)!!
        private val txt_filterMessage: TextView = view.findViewById(R.id.txt_filterMessage)!!
        /**
         * With a non-blank caption, both texts and the clear icon are filled and made visible.
         * This method never hides them, so on a recycled holder a later blank caption leaves the
         * earlier visible state in place.
         */
        fun setFilerData() {
            if (filterMessage == null || filterMessage!!.isBlank()) {
            } else {
                try {
                    txt_filterLeft.text = filterMessage
                    // For a caption "Delivered", the text becomes the R.string.show value, a
                    // space, then "Delivered".
                    txt_filterMessage.text = mContext.resources.getString(R.string.show) + " " + filterMessage!!
                    txt_filterMessage.visibility = View.VISIBLE
                    ivcross.visibility = View.VISIBLE
                } catch (e: Exception) {
                }
            }
        }

        init {
            txt_filterMessage.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
            txt_filterLeft.setTypeface(Helper.getSharedHelper().lightFont)
            txt_filter_option.setTypeface(Helper.getSharedHelper().normalFont)
            ivcross.setOnClickListener {
                mFilterListener.filterClearClick()
            }
        }
    }

    /**
     * Example with three entries: positions 0 to 2 return each entry's own viewType and position 3
     * returns TYPE_FOOTER. With an empty list, position 0 returns TYPE_MSG.
     */
    override fun getItemViewType(i: Int): Int {
        // RecyclerView only asks for positions below getItemCount, which is 0 when OrderList is
        // null, so the !! calls below are reached only after a list is set.
        return if (OrderList != null && OrderList!!.size == 0) {
            TYPE_MSG
        } else if (isPositionFooter(i)) {
            TYPE_FOOTER
        } else {
            // Search, filter, empty and data rows are all entries of the same list, each tagged
            // with its own viewType.
            OrderList!![i].viewType
        }
    }

    /**
     * True for any position at or beyond the list size. With three entries, that means position 3,
     * which is the single footer slot that getItemCount adds.
     */
    fun isPositionFooter(position: Int): Boolean {
        return position > OrderList!!.size - 1
    }

    /**
     * Dispatches on the holder's itemViewType to that holder's fill method. Header rows are filled
     * from adapter state, and data rows from the order at the same position.
     */
    override fun onBindViewHolder(itemRowHolder: RecyclerView.ViewHolder, i: Int) {
        try {
            // The holder's type was produced by getItemViewType for this position, so each cast
            // below matches the class created in onCreateViewHolder.
            val viewtype = itemRowHolder.itemViewType
            if (OrderList != null && OrderList!!.size == 0) {
                (itemRowHolder as? MessageViewHolder)?.showMessage()
            }
            // TYPE_MSG is only produced while the list is empty, which leads to showMessage on the
            // error row.
            if (viewtype == TYPE_MSG) {
                if (OrderList != null && OrderList!!.size == 0) {
                    (itemRowHolder as ErrorViewHolder).showMessage()
                    (itemRowHolder as? FooterViewHolder)?.textView?.text = ""
                    (itemRowHolder as? FooterViewHolder)?.hideFooter()
                } else {
                    (itemRowHolder as ErrorViewHolder).hideErrorLayout()
                }
            } else if (viewtype == TYPE_FOOTER) {
                // With exactly one entry (count 2), the footer at position 1 is cleared and
                // hidden. With two or more entries it shows the shared message and the loader.
                if (OrderList != null && OrderList!!.size == 1) {
                    (itemRowHolder as FooterViewHolder).textView.text = ""
                    (itemRowHolder as FooterViewHolder).hideFooter()
                } else {
                    (itemRowHolder as FooterViewHolder).textView.text = message
                    (itemRowHolder as FooterViewHolder).showFooter()
                }
            } else if ( viewtype == VIEW_TYPE_DATA) {
                // Data and header entries share OrderList, so the adapter position indexes the
                // order directly.
                val `object` = OrderList!![i]
                (itemRowHolder as ItemRowHolder).showItemData(`object`)
            } else if (viewtype == VIEW_TYPE_FILTER) {
                (itemRowHolder as FilterViewHolder).setFilerData()
            } else if (viewtype == VIEW_TYPE_EMPTY) {
                (itemRowHolder as MessageViewHolder).showMessage()
            } else if (viewtype == VIEW_TYPE_SEARCH) {
                (itemRowHolder as SearchViewHolder).showSearch()
            }
        } catch (npe: Resources.NotFoundException) {
            // Resource lookups that fail, and any other exception, are only logged. The row keeps
            // whatever was set before the failure.
            npe.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * One extra slot for the footer. Three orders give 4, an empty list gives 1 (the error row)
     * and a null list gives 0.
     */
    override fun getItemCount(): Int {
        return if (OrderList != null) OrderList!!.size + 1 else 0
    }

    /**
     * Row for entries whose viewType is VIEW_TYPE_EMPTY. It shows the shared message, or hides the
     * text when there is none.
     */
    inner class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val txt_message: TextView
        fun showMessage() {
            if (message == null || message!!.length == 0) {
                txt_message.visibility = View.GONE
            } else {
                txt_message.text = message
                txt_message.visibility = View.VISIBLE
            }
        }

        init {
            txt_message = view.findViewById(R.id.txt_message)!!
            txt_message.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
        }
    }

    /**
     * Order row. The init block looks up the views once, and showItemData fills them for one
     * order. Every view field is nullable, and each is dereferenced with !!, so a missing id stops
     * the bind in showItemData's outer catch.
     */
    inner class ItemRowHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var orderStatus: TextView? = null
        private var txt_title_status_header: TextView? = null
        private var ivGift: ImageView? = null
        private var orderNumber: TextView? = null
        private var orderNoTitle: TextView? = null
        private var placedDate: TextView? = null
        private var grandTotallbl: TextView? = null
        private var grandTotalValue: TextView? = null
        private var detail: TextView? = null
        private var tvtrack: TextView? = null
        private var tvplaceorder: TextView? = null
        private var imageProduct1: ImageView? = null
        private var imageProduct2: ImageView? = null
        private var imageProduct3: ImageView? = null
        private var imageProduct4: ImageView? = null
        private var imageProductSingle:ImageView? = null
        private var imageProductDouble1:ImageView? = null
        private var imageProductDouble2:ImageView? = null
        private var tvMore: TextView? = null
        private var tvOrderStatus2:TextView? = null
        private var txt_title_status_header2: TextView? = null
        private var ivFirstCountry2:ImageView? = null
        private var ivFirstCountry:ImageView? = null
        private var ivExpressDelivery2:ImageView? = null
        private var ivExpressDelivery:ImageView? = null
        private var constraintLayoutOrderImages:ConstraintLayout? = null
        private var constraintLayoutOrderImagesSingle:ConstraintLayout? = null
        private var constraintLayoutOrderImagesDouble:ConstraintLayout? = null
        private var constraintLayoutOrderImagesThreeOrMore:ConstraintLayout? = null
        private var rlGift:ConstraintLayout? = null
        private var labelTitle:TextView? = null
        private var labelDetail:TextView? = null
        /**
         * The detail control's background as inflated, kept so that each bind can undo the
         * disabled style set for an "Invalid" status.
         */
        private var detailBackground: Drawable? = null
        /**
         * Text colors of the detail control as inflated; they serve the same restore purpose as
         * detailBackground.
         */
        private var detailTextColors: ColorStateList? = null
        /**
         * Fills the row in this order: style reset, thumbnails, labels, order number, shipment
         * headers and statuses, the detail tap, and finally the track control. Any exception in
         * the main block is logged and returns early, so the track section is skipped.
         */
        fun showItemData(`object`: OrderofOrderHistory?) {
            // Holds the status of the last shipment the loop reads (or the order-level status for
            // gift cards). The track section after the main try uses it.
            var lastStatus:StatusInnerItemOrderHistory? = null
            try {
                // Paired with ErrorViewHolder, which hides the search bar when it is created.
                fragmentOrderHistoryDev.showSearchBar()
                // Recycled holders may still carry the disabled style from an earlier "Invalid"
                // order, so the inflated look is restored before anything else.
                detail!!.background = detailBackground
                detailTextColors?.let { detail!!.setTextColor(it) }
                // The Arabic font is chosen from the constructor flag, not from
                // userSharedPreferences.
                if(isArabic) {
                    orderNumber!!.typeface = Helper.getSharedHelper().arFfsFSansonebook
                    orderNoTitle!!.typeface = Helper.getSharedHelper().arFfsFSansonebook
                }else{
                    orderNumber!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                    orderNoTitle!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                }
                // The shared item list is rebuilt for this order before the thumbnail branch reads
                // its size.
                itemDetailsList = ArrayList()
                if(`object` !=null){
                    itemDetailsList!!.clear()
                    // Items are gathered from all shipments, but only when the first shipment has
                    // a non-null item list. Shipments whose items are null are skipped.
                    if(`object`.shipments!=null && `object`.shipments?.size!! >0 &&  `object`.shipments?.get(0)?.items!= null){
                        for(i in `object`.shipments!!.indices) {
                            if(`object`.shipments?.get(i)?.items !=null ) {
                                itemDetailsList!!.addAll(`object`.shipments!![i].items!!)
                            }
                        }
                    }
                }
                // A null order throws a NullPointerException here; the outer catch logs it and
                // returns.
                if (`object`!!.grandTotal != null) {
                    grandTotalValue!!.text = `object`.grandTotal
                }
                // Hidden on every bind and shown again only in the branch for more than four
                // items, so a recycled row never keeps a stale "more" label.
                tvMore!!.visibility = View.GONE
                if (`object`.shipments!= null && `object`.shipments!!.size > 0 && itemDetailsList != null && itemDetailsList!!.size > 0) {
                        // The layout depends on the item count: 1 uses the single layout, 2 the
                        // double layout, 3 or 4 the grid, and more than 4 the grid with a "more"
                        // label.
                        if (itemDetailsList!!.size == 1) {
                            cyvobexLoader!!.loadSkipMemoryCache(imageProductSingle, mContext, "picasso", itemDetailsList!![0].details?.thumbnail)
                            // The tag is the parent product id when that is non-empty, otherwise
                            // the product id. For example, parent "" and product "P1" give "P1".
                            imageProductSingle!!.tag = itemDetailsList?.getOrNull(0)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            // The tap sends the tag's string form, so the id comes from this
                            // bind's tag rather than from a captured item.
                            imageProductSingle!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProductSingle!!.tag.toString())
                            }
                            constraintLayoutOrderImagesSingle!!.visibility=View.VISIBLE
                            constraintLayoutOrderImagesDouble!!.visibility=View.GONE
                            constraintLayoutOrderImagesThreeOrMore!!.visibility=View.GONE
                        } else if (itemDetailsList!!.size == 2) {
                            // Each of the two images gets its own thumbnail, tag and tap handler,
                            // chosen by list index.
                            cyvobexLoader!!.loadSkipMemoryCache(imageProductDouble1, mContext, "picasso", itemDetailsList!![0].details?.thumbnail)
                            cyvobexLoader!!.loadSkipMemoryCache(imageProductDouble2, mContext, "picasso", itemDetailsList!![1].details?.thumbnail)
                            imageProductDouble1!!.tag = itemDetailsList?.getOrNull(0)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProductDouble2!!.tag = itemDetailsList?.getOrNull(1)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProductDouble1!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProductDouble1!!.tag.toString())
                            }
                            imageProductDouble2!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProductDouble2!!.tag.toString())
                            }
                            constraintLayoutOrderImagesSingle!!.visibility = View.GONE
                            constraintLayoutOrderImagesDouble!!.visibility = View.VISIBLE
                            constraintLayoutOrderImagesThreeOrMore!!.visibility = View.GONE

                        } else if (itemDetailsList!!.size == 3) {
                            // Three items fill the first three grid cells. imageProduct4 is
                            // neither loaded nor tagged in this branch.
                            cyvobexLoader!!.loadSkipMemoryCache(imageProduct1, mContext, "picasso", itemDetailsList!![0].details?.thumbnail)
                            cyvobexLoader!!.loadSkipMemoryCache(imageProduct2, mContext, "picasso", itemDetailsList!![1].details?.thumbnail)
                            cyvobexLoader!!.loadSkipMemoryCache(imageProduct3, mContext, "picasso", itemDetailsList!![2].details?.thumbnail)
                            imageProduct1!!.tag = itemDetailsList?.getOrNull(0)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProduct2!!.tag = itemDetailsList?.getOrNull(1)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProduct3!!.tag = itemDetailsList?.getOrNull(2)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProduct1!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProduct1!!.tag.toString())
                            }
                            imageProduct2!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProduct2!!.tag.toString())
                            }
                            imageProduct3!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProduct3!!.tag.toString())
                            }
                            constraintLayoutOrderImagesSingle!!.visibility = View.GONE
                            constraintLayoutOrderImagesDouble!!.visibility = View.GONE
                            constraintLayoutOrderImagesThreeOrMore!!.visibility = View.VISIBLE
                        } else if (itemDetailsList!!.size == 4) {
                            // Four items fill all four grid cells, and every cell opens its own
                            // product.
                            cyvobexLoader!!.loadSkipMemoryCache(imageProduct1, mContext, "picasso", itemDetailsList!![0].details?.thumbnail)
                            cyvobexLoader!!.loadSkipMemoryCache(imageProduct2, mContext, "picasso", itemDetailsList!![1].details?.thumbnail)
                            cyvobexLoader!!.loadSkipMemoryCache(imageProduct3, mContext, "picasso", itemDetailsList!![2].details?.thumbnail)
                            cyvobexLoader!!.loadSkipMemoryCache(imageProduct4, mContext, "picasso", itemDetailsList!![3].details?.thumbnail)
                            imageProduct1!!.tag = itemDetailsList?.getOrNull(0)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProduct2!!.tag = itemDetailsList?.getOrNull(1)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProduct3!!.tag = itemDetailsList?.getOrNull(2)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProduct4!!.tag = itemDetailsList?.getOrNull(3)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProduct1!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProduct1!!.tag.toString())
                            }
                            imageProduct2!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProduct2!!.tag.toString())
                            }
                            imageProduct3!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProduct3!!.tag.toString())
                            }
                            imageProduct4!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProduct4!!.tag.toString())
                            }
                            constraintLayoutOrderImagesSingle!!.visibility = View.GONE
                            constraintLayoutOrderImagesDouble!!.visibility = View.GONE
                            constraintLayoutOrderImagesThreeOrMore!!.visibility = View.VISIBLE

                        } else if (itemDetailsList!!.size > 4) {
                            // Example with six items: items 0 to 3 fill the grid, items 0 to 2
                            // open products, and both the fourth cell and tvMore open the order
                            // detail instead.
                            cyvobexLoader!!.loadSkipMemoryCache(imageProduct1, mContext, "picasso", itemDetailsList!![0].details?.thumbnail)
                            cyvobexLoader!!.loadSkipMemoryCache(imageProduct2, mContext, "picasso", itemDetailsList!![1].details?.thumbnail)
                            cyvobexLoader!!.loadSkipMemoryCache(imageProduct3, mContext, "picasso", itemDetailsList!![2].details?.thumbnail)
                            cyvobexLoader!!.loadSkipMemoryCache(imageProduct4, mContext, "picasso", itemDetailsList!![3].details?.thumbnail)
                            imageProduct1!!.tag = itemDetailsList?.getOrNull(0)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProduct2!!.tag = itemDetailsList?.getOrNull(1)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProduct3!!.tag = itemDetailsList?.getOrNull(2)?.details?.let { if (!it.parent_product_id.isNullOrEmpty()) it.parent_product_id else it.product_id }
                            imageProduct1!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProduct1!!.tag.toString())
                            }
                            imageProduct2!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProduct2!!.tag.toString())
                            }
                            imageProduct3!!.setOnClickListener {
                                mOnItemClickListener.productname(imageProduct3!!.tag.toString())
                            }
                            imageProduct4!!.setOnClickListener {
                                // The order number is read from the view at tap time, so it
                                // includes the leading space added when the number was displayed.
                                prepareOrderHistoryDetailOrderStatusData(orderNumber!!.text.toString(),`object`)
                            }
                            tvMore!!.setOnClickListener {
                                prepareOrderHistoryDetailOrderStatusData(orderNumber!!.text.toString(),`object`)
                            }
                            constraintLayoutOrderImagesSingle!!.visibility = View.GONE
                            constraintLayoutOrderImagesDouble!!.visibility = View.GONE
                            constraintLayoutOrderImagesThreeOrMore!!.visibility = View.VISIBLE
                            tvMore!!.visibility = View.VISIBLE
                        }
                }
                else{
                    // Reached when there are no shipment items. A gift card with a non-empty
                    // thumbnail uses the single layout, and a tap sends its product id.
                    if(`object`.giftCard?.details !=null){
                        if(`object`.giftCard?.details?.thumbnail!=null && `object`.giftCard?.details?.thumbnail?.length!! >0){
                            cyvobexLoader!!.loadSkipMemoryCache(imageProductSingle, mContext, "picasso", `object`.giftCard?.details?.thumbnail)
                            imageProductSingle!!.setOnClickListener {
                                mOnItemClickListener.productname(`object`.giftCard?.details?.product_id!!)
                            }
                            constraintLayoutOrderImagesSingle!!.visibility=View.VISIBLE
                            constraintLayoutOrderImagesDouble!!.visibility=View.GONE
                            constraintLayoutOrderImagesThreeOrMore!!.visibility=View.GONE

                        }
                    }
                }

                // Only the first label is shown. Empty text, extra text or icon values leave the
                // views as they were.
                if (`object`.labels != null && `object`.labels!!.isNotEmpty()) {
                    rlGift?.visibility = View.VISIBLE
                    val text = `object`.labels?.get(0)?.text
                    val extraText = `object`.labels?.get(0)?.extraText
                    val icon = `object`.labels?.get(0)?.icon
                    if (!TextUtils.isEmpty(text)) {
                        labelTitle!!.text = text
                    }
                    if (!TextUtils.isEmpty(extraText)) {
                        labelDetail!!.text = extraText
                    }
                    if (!TextUtils.isEmpty(icon)) {
                        ivGift?.let { Glide.with(mContext).load(icon).into(it) }
                    }
                } else {
                    rlGift?.visibility = View.GONE
                }
                // The displayed number gets a leading space. Both detail taps read it back from
                // this view.
                if (`object`.orderNumber != null && `object`.orderNumber?.isNotEmpty() == true) {
                    orderNumber!!.text = " " + `object`.orderNumber
                }
                // Headers are filled only when the first shipment has items. This is the same rule
                // that gates thumbnail collection.
                if(`object`.shipments!=null && `object`.shipments!!.isNotEmpty() && `object`.shipments!![0].items !=null){
                    if(`object`.shipments!![0].items !=null) {
                        for (j: Int in `object`.shipments!!.indices) {
                            val title = `object`.shipments?.get(j)?.listingTitle
                            val icon = `object`.shipments?.get(j)?.icon
                            val sourceCountry = `object`.shipments?.get(j)?.sourceCountry
                            val express_delivery_Icon = `object`.shipments?.get(j)?.express_delivery_icon
                            // The first shipment fills the primary header and express icon, hides
                            // the secondary header, and resets the second express icon to
                            // invisible.
                            if(j==0){
                                txt_title_status_header2!!.visibility=View.INVISIBLE
                                ivFirstCountry2!!.visibility=View.GONE
                                ivFirstCountry!!.visibility=View.GONE
                                txt_title_status_header!!.text = "$title:"
                                if(!TextUtils.isEmpty(express_delivery_Icon) ){
                                    ivExpressDelivery!!.visibility =View.VISIBLE
                                    cyvobexLoader!!.loadSkipMemoryCache(ivExpressDelivery, mContext, "picasso", express_delivery_Icon)
                                } else {
                                    ivExpressDelivery!!.visibility = View.INVISIBLE
                                }
                                ivExpressDelivery2!!.visibility = View.INVISIBLE
                            } else {
                                // Every later shipment writes into the same secondary views. With
                                // three shipments, the second is overwritten by the third, so only
                                // the first and the last are shown.
                                ivFirstCountry2!!.visibility=View.GONE
                                txt_title_status_header2!!.visibility=View.VISIBLE
                                txt_title_status_header2!!.text =  "$title:"
                                if(!TextUtils.isEmpty(express_delivery_Icon) ){
                                    ivExpressDelivery2!!.visibility =View.VISIBLE
                                    ivExpressDelivery!!.visibility =View.INVISIBLE
                                    cyvobexLoader!!.loadSkipMemoryCache(ivExpressDelivery2, mContext, "picasso", express_delivery_Icon)
                                }

                            }
                        }

                        // Status loop. The first shipment's status goes to orderStatus and later
                        // ones to tvOrderStatus2. lastStatus ends as the final shipment's value,
                        // even when that value is null.
                        for (j: Int in `object`.shipments!!.indices) {
                            lastStatus = `object`.shipments?.get(j)?.lastStatus
                            if (lastStatus != null) {
                                if (lastStatus.value!=null && lastStatus.value!!.isNotEmpty()) {
                                    if(j==0){
                                        tvOrderStatus2!!.visibility  = View.INVISIBLE
                                        orderStatus!!.text = lastStatus.value
                                    }else{
                                        tvOrderStatus2!!.visibility  = View.VISIBLE
                                        tvOrderStatus2!!.text = lastStatus.value
                                    }

                                }
                                // A color that is missing or lacks a leading "#" is replaced with
                                // "#000000". For example, "FF0000" is replaced, while "#2E7D32" is
                                // parsed as given. A malformed value such as "#zz" makes
                                // Color.parseColor throw, which ends the bind in the outer catch.
                                var color_order_history: String = if (lastStatus.color != null) lastStatus.color!! else ""
                                if (!color_order_history.startsWith("#")) {
                                    color_order_history = "#000000"
                                }
                                if (!TextUtils.isEmpty(color_order_history)) {
                                    if(j==0) {
                                        orderStatus!!.setTextColor(Color.parseColor(color_order_history))
                                    }else{
                                        tvOrderStatus2!!.setTextColor(Color.parseColor(color_order_history))
                                    }
                                }
                                // Each shipment with a date overwrites placedDate, so the last
                                // dated shipment wins.
                                if (lastStatus.dt != null) {
                                    placedDate!!.text = " " + lastStatus.dt

                                }
                            }

                            // An "Invalid" status, in any letter case, greys out the detail
                            // control. The reset at the top of this method undoes this on the next
                            // bind.
                            if (lastStatus != null && lastStatus.value!=null && lastStatus.value!!.equals("Invalid", ignoreCase = true)) {
                                detail!!.setBackgroundResource(R.drawable.shape_rect_black_disable)
                                detail!!.setTextColor(ContextCompat.getColor(mContext, R.color.celebrity_search_header_color))
                            }

                        }

                    }


                }else if (`object`.giftCard !=null){
                    // Gift-card orders without shipments take their status from the order itself
                    // instead of from a shipment.
                    val deatils = `object`.giftCard?.details
                    lastStatus = `object`.lastStatus
                    if (deatils !=null) {
                        val title = deatils.name
                        val description = deatils.description
                        val thumbnail = deatils.thumbnail
                        val productId = deatils.product_id
                        txt_title_status_header2!!.visibility = View.INVISIBLE
                        ivFirstCountry2!!.visibility = View.GONE
                        ivFirstCountry!!.visibility = View.GONE
                    }

                    // Same handling of value, color fallback and date as the shipment loop, but
                    // always on the primary status view.
                    if (lastStatus !=null) {
                        if (lastStatus.value!=null && lastStatus.value!!.isNotEmpty()) {
                            tvOrderStatus2!!.visibility  = View.INVISIBLE
                            orderStatus!!.text = lastStatus.value
                        }
                        var color_order_history = if (lastStatus.color != null) lastStatus.color!! else ""
                        if (!color_order_history.startsWith("#")) {
                            color_order_history = "#000000"
                        }
                        if (!TextUtils.isEmpty(color_order_history)) {
                            orderStatus!!.setTextColor(Color.parseColor(color_order_history))
                        }
                        if (lastStatus.dt != null) {
                            placedDate!!.text = " " + lastStatus.dt
                        }
                    }

                    if (lastStatus!=null && lastStatus.value!=null && lastStatus.value!!.equals("Invalid", ignoreCase = true)) {
                        detail!!.setBackgroundResource(R.drawable.shape_rect_black_disable)
                        detail!!.setTextColor(ContextCompat.getColor(mContext, R.color.celebrity_search_header_color))
                    }
                }

                // The tap reads the current order-number text and passes this bind's order to the
                // detail builder.
                detail!!.setOnClickListener {
                    try {
                        val position = absoluteAdapterPosition
                        val order_ID = orderNumber!!.text.toString()
                        prepareOrderHistoryDetailOrderStatusData(order_ID,`object`)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                // An exception here returns before the track section, leaving the track view as
                // the last bind set it.
                e.printStackTrace()
                return
            }
            try {
                // The track control is checked against the first shipment's trackButton only. Both
                // branches end with the control GONE.
                if (`object`!!.shipments != null && `object`.shipments!!.isNotEmpty() && `object`.shipments!![0].trackButton !=null && (`object`.shipments!![0].trackButton!!.enabled !=null) && `object`.shipments!![0].trackButton!!.enabled == true ) {
                    if (lastStatus!=null && lastStatus.value!=null && lastStatus.value!!.equals("Invalid", ignoreCase = true)) {
                        tvtrack!!.isEnabled = false
                    }
                    tvtrack!!.visibility = View.GONE
                } else {
                    tvtrack!!.isEnabled = false
                    tvtrack!!.setTextColor(ContextCompat.getColor(mContext, R.color.quantum_grey500))
                    tvtrack!!.setBackgroundResource(R.drawable.order_track_disable_new)
                    tvtrack!!.visibility = View.GONE
                    // Only the disabled branch moves the detail control: 17 dp from the top and 18
                    // from the right, converted as setMargins describes.
                    setMargins(detail!!, 0, 17, 18, 0)
                }
            } catch (e: Exception) {
            }
        }



        /**
         * Views are looked up once per holder. A failure here is only logged, and the !! uses in
         * showItemData then throw and are caught there.
         */
        init {
            try {
                orderStatus = view.findViewById(R.id.tvOrderStatus)
                txt_title_status_header = view.findViewById(R.id.txt_title_status_header)
                orderNumber = view.findViewById(R.id.tv_orderNumber)
                orderNoTitle = view.findViewById(R.id.lbl_orderNumber)
                tvplaceorder = view.findViewById(R.id.lbl_placed_Date)
                placedDate = view.findViewById(R.id.tv_placed_Date)
                grandTotallbl = view.findViewById(R.id.lbl_grand_total)
                grandTotalValue = view.findViewById(R.id.tv_grand_total_value)
                detail = view.findViewById(R.id.tvOrderDetail)
                tvtrack = view.findViewById(R.id.txt_track)

                imageProduct1 = view.findViewById(R.id.imageProduct1)
                imageProduct2 = view.findViewById(R.id.imageProduct2)
                imageProduct3 = view.findViewById(R.id.imageProduct3)
                imageProduct4 = view.findViewById(R.id.imageProduct4)
                imageProductSingle = view.findViewById(R.id.imageProductSingle)
                imageProductDouble1 = view.findViewById(R.id.imageProductDouble1)
                imageProductDouble2 = view.findViewById(R.id.imageProductDouble2)
                tvMore = view.findViewById(R.id.tv_more)
                tvOrderStatus2 = view.findViewById(R.id.tvOrderStatus2)
                txt_title_status_header2 = view.findViewById(R.id.txt_title_status_header2)
                ivFirstCountry2 = view.findViewById(R.id.ivFirstCountry2)
                ivFirstCountry = view.findViewById(R.id.ivFirstCountry)
                ivExpressDelivery2 = view.findViewById(R.id.ivExpressDelivery2)
                ivExpressDelivery = view.findViewById(R.id.ivExpressDelivery)
                constraintLayoutOrderImages  = view.findViewById(R.id.constraintLayoutOrderImages)
                constraintLayoutOrderImagesSingle  = view.findViewById(R.id.constraintLayoutOrderImagesSingle)
                constraintLayoutOrderImagesDouble  = view.findViewById(R.id.constraintLayoutOrderImagesDouble)
                constraintLayoutOrderImagesThreeOrMore  = view.findViewById(R.id.constraintLayoutOrderImagesThreeOrMore)
                rlGift  = view.findViewById(R.id.rlGift)
                labelTitle  = view.findViewById(R.id.labelTitle)
                labelDetail  = view.findViewById(R.id.labelDetail)
                ivGift  = view.findViewById(R.id.ivGift)


                txt_title_status_header!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                orderStatus!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                placedDate!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                if (tvOrderStatus2 != null) tvOrderStatus2!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                tvtrack!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                detail!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                // Captured once from the inflated layout, before any bind changes it, so that
                // showItemData can restore it.
                detailBackground = detail!!.background
                detailTextColors = detail!!.textColors
                tvplaceorder!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                grandTotallbl!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                grandTotalValue!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                tvMore!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                labelTitle!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                labelDetail!!.setTypeface(Helper.getSharedHelper().roundedRegularFontSFPro)
                precision = myBag.getCurrentCountryPrecision()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }



    }

    /**
     * Builds one list of status steps per shipment (or a single list for gift cards) and hands
     * them to the fragment with the order number and a total count. Recorded history steps get
     * type 0; default-flow steps that the history lacks are appended with type 1.
     */
    private fun prepareOrderHistoryDetailOrderStatusData(po_id:String,`object`:OrderofOrderHistory) {
        val orderHistoryData = ArrayList<ArrayList<OrderStatuData>>()
        var totalCount = 0
        if (`object`.shipments!= null && `object`.shipments!!.size > 0) {

            var orderStatuData:ArrayList<OrderStatuData>
            var value: String?
            var icon: String?
            var dt: String?
            var type = 0

            // The total counts only the first shipment's history, and is 0 when that history is
            // null.
            totalCount = `object`.shipments!![0].orderHistory?.size ?: 0
            for (j: Int in `object`.shipments!!.indices) {
                orderStatuData = ArrayList()

                try {
                    // A null orderHistory throws here. That shipment's list is then never added,
                    // but later shipments are still processed.
                    for(i in `object`.shipments!![j].orderHistory!!.indices){
                        value = `object`.shipments!![j].orderHistory?.get(i)?.value
                        icon = `object`.shipments!![j].orderHistory?.get(i)?.icon
                        dt = `object`.shipments!![j].orderHistory?.get(i)?.dt
                        val color = `object`.shipments!![j].orderHistory?.get(i)?.color
                        orderStatuData.add(OrderStatuData(value, icon, dt, type, color))
                    }
                    // A virtual order whose shipment uses the default flow appends the order's
                    // defaultVirtualFlow steps.
                    if(`object`.shipments!![j].isDefaultFlow !=null &&  `object`.shipments!![j].isDefaultFlow ==true && `object`.virtual!=null && `object`.virtual == true){
                        for(z in `object`.defaultVirtualFlow!!.indices) {
                            // A step is appended only when no entry with the same value exists
                            // yet. For example, history "Placed", "Shipped" with the flow
                            // "Placed", "Shipped", "Delivered" appends only "Delivered". Repeated
                            // flow values are added once.
                            val matchingValue = orderStatuData.filter { it.value == `object`.defaultVirtualFlow!![z].value }.toMutableList()
                            if(matchingValue.isEmpty()){
                                var orderStatusDate:String=""
                                var orderStatusColor:String=""
                                try {
                                    for (i in `object`.shipments!![j].orderHistory!!.indices) {
                                        if(`object`.defaultVirtualFlow!![z].value == `object`.shipments!![j].orderHistory?.get(i)?.value){
                                            if(`object`.shipments!![j].orderHistory?.get(i)?.dt!=null){
                                                orderStatusDate =   `object`.shipments!![j].orderHistory!![i].dt!!
                                            } else {
                                                orderStatusDate = ""
                                            }
                                            if(`object`.shipments!![j].orderHistory?.get(i)?.color!=null) {
                                                orderStatusColor = `object`.shipments!![j].orderHistory!![i].color!!
                                            } else {
                                                orderStatusColor = ""
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Appended steps carry type 1, which marks them apart from the
                                // recorded entries of type 0.
                                orderStatuData.add(OrderStatuData(`object`.defaultVirtualFlow!![z].value, `object`.defaultVirtualFlow!![z].icon, orderStatusDate, 1, orderStatusColor))
                            }
                        }
                    }
                    // the shipment default flow is skipped when the order itself has the default flow enabled
                    else if(`object`.shipments!![j].isDefaultFlow !=null && `object`.shipments!![j].isDefaultFlow ==true && `object`.virtual!=null && `object`.virtual == false && `object`.isDefaultFlowEnabled != true) {
                        // For non-virtual orders, the shipment's own defaultFlow is appended,
                        // using the same value check.
                        if(`object`.shipments!![j].defaultFlow!=null && `object`.shipments!![j].defaultFlow!!.size > 0){
                            for(z in `object`.shipments!![j].defaultFlow!!.indices) {
                                val matchingValue = orderStatuData.filter { it.value == `object`.shipments!![j].defaultFlow!![z].value }.toMutableList()
                                if(matchingValue.isEmpty()){
                                    var orderStatusDate:String=""
                                    var orderStatusColor:String=""

                                    try {
                                        for (i in `object`.shipments!![j].orderHistory!!.indices) {
                                            if(`object`.shipments!![j].defaultFlow!![z].value == `object`.shipments!![j].orderHistory?.get(i)?.value){
                                                if(`object`.shipments!![j].orderHistory?.get(i)?.dt!=null){
                                                    orderStatusDate =   `object`.shipments!![j].orderHistory!![i].dt!!
                                                } else {
                                                    orderStatusDate = ""
                                                }
                                                if(`object`.shipments!![j].orderHistory?.get(i)?.color!=null) {
                                                    orderStatusColor = `object`.shipments!![j].orderHistory!![i].color!!
                                                } else {
                                                    orderStatusColor = ""
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    orderStatuData.add(OrderStatuData(`object`.shipments!![j].defaultFlow!![z].value, `object`.shipments!![j].defaultFlow!![z].icon, orderStatusDate, 1, orderStatusColor))
                                }
                            }
                        }

                    }
                    // Added only when the shipment finished without an exception, so the list
                    // index may not match the shipment index after a failure.
                    orderHistoryData.add(orderStatuData)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }else{
            // Gift cards need a non-empty history and a non-empty defaultVirtualFlow. Otherwise
            // orderHistoryData stays empty and totalCount stays 0.
            if(`object`.giftCard != null && `object`.history !=null && `object`.history!!.size > 0 && `object`.defaultVirtualFlow != null && `object`.defaultVirtualFlow!!.isNotEmpty()) {
                totalCount = `object`.history!!.size
                val orderStatuData = ArrayList<OrderStatuData>()
                var type = 0

                try {
                    for(i in `object`.history!!.indices){
                        val value = `object`.history!![i].value
                        val icon = `object`.history!![i].icon
                        val dt = `object`.history!![i].dt
                        val color = `object`.history!![i].color

                        orderStatuData.add(OrderStatuData(value, icon, dt, type, color))

                    }
                    // Default steps are appended only when the order's defaultFlow is true and
                    // virtual is true; otherwise the list holds just the recorded history.
                    if (`object`.defaultFlow== true) {

                        if(`object`.virtual!=null && `object`.virtual == true) {

                            for(z in `object`.defaultVirtualFlow!!.indices) {
                                val matchingValue = orderStatuData.filter { it.value == `object`.defaultVirtualFlow!![z].value }.toMutableList()
                                if(matchingValue.isEmpty()){
                                    var orderStatusDate:String=""
                                    var orderStatusColor:String=""
                                    try {
                                        for (i in `object`.history!!.indices) {
                                            if(`object`.defaultVirtualFlow!![z].value == `object`.history!![i].value){
                                                if(`object`.history!![i].dt!=null){
                                                    orderStatusDate =   `object`.history!![i].dt!!
                                                } else {
                                                    orderStatusDate = ""
                                                }
                                                if(`object`.history!![i].color !=null) {
                                                    orderStatusColor = `object`.history!![i].color!!
                                                } else {
                                                    orderStatusColor = ""
                                                }
                                            }
                                        }

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    orderStatuData.add(OrderStatuData(`object`.defaultVirtualFlow!![z].value, `object`.defaultVirtualFlow!![z].icon, orderStatusDate, 1, orderStatusColor))


                                }
                            }
                        }
                    }


                    // Gift cards always produce exactly one list.
                    orderHistoryData.add(orderStatuData)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Called in every case, even when no list was built.
        fragmentOrderHistoryDev.orderDetail(po_id,orderHistoryData, totalCount)
    }

    /**
     * Receives a product id when a thumbnail is tapped.
     */
    interface OnItemClickListener {
        fun productname(id: String)
    }

    /**
     * Top is always converted from dp to px. In Arabic mode, left is converted and right is passed
     * raw; otherwise right is converted and left raw. Bottom is always raw. At density 2 with (0,
     * 17, 18, 0), the non-Arabic margins are 0, 34, 36, 0 px and the Arabic margins are 0, 34, 18,
     * 0. Views without margin params are left unchanged.
     */
    fun setMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            val top = pxFromDp(mContext, t.toFloat())
            if(userSharedPreferences.isArabicMode()) {
                p.setMargins(pxFromDp(mContext, l.toFloat()).roundToInt(), top.roundToInt(), r, b)
            }else{
                val d = pxFromDp(mContext, r.toFloat())
                p.setMargins(l, top.roundToInt(), d.roundToInt(), b)
            }
            v.requestLayout()
        }
    }

    /**
     * Multiplies by the display density. For example, 17 dp at density 3.0 gives 51.0 px, and
     * callers round the result.
     */
    fun pxFromDp(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    /**
     * View-type ids stored on list entries. They must stay distinct from each other and from
     * TYPE_FOOTER and TYPE_MSG.
     */
    companion object {
        private const val VIEW_TYPE_DATA = 3
        private const val VIEW_TYPE_FILTER = 2
        private const val VIEW_TYPE_EMPTY = 1
        private const val VIEW_TYPE_SEARCH = 0
        private const val VIEW_TYPE_EMPTY_SEARCH = 405
    }

    /**
     * Shows its layout as inflated, with no bind step.
     */
    inner class NoProductsViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * Trailing row that holds a progress bar and a message. Showing and hiding are delegated to
     * mFilterListener.
     */
    inner class FooterViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        lateinit var progressBar: ProgressBar
        lateinit var textView: TextView
        lateinit var llOrderHistoryFooterView: LinearLayout

        /**
         * mFilterListener decides how the footer views are hidden.
         */
        fun hideFooter() {
            mFilterListener.hideFooter(progressBar, llOrderHistoryFooterView)
        }

        /**
         * The progress bar is made visible here, before mFilterListener.onLoader is called.
         */
        fun showFooter() {
            progressBar.visibility = View.VISIBLE
            mFilterListener.onLoader(progressBar, llOrderHistoryFooterView)
        }

        /**
         * If a lookup fails, the lateinit fields stay unset, and the next access throws inside
         * onBindViewHolder's catch.
         */
        init {
            try {
                progressBar = v.findViewById(R.id.progressBar1)!!
                textView = v.findViewById(R.id.tv_order_history_footer_msg)!!
                textView.setTypeface(Helper.getSharedHelper().roundedLightFontSFPro)
                llOrderHistoryFooterView = v.findViewById(R.id.order_history_footer_msg)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A null list gives an empty adapter until setpoducts supplies one.
     */
    init {
        this.mContext = mContext
        OrderList = list
    }
}
