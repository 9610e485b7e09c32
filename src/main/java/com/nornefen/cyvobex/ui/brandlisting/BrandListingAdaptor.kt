/*
 * Binds a list of brands into rows for a fast-scroll RecyclerView, showing each brand's name and
 * thumbnail. A letter header appears above the first row of each initial. The header decision
 * compares each row's upper-cased first letter with the previous row's, so grouping only works
 * when the list is already ordered by name. getSectionName gives the fast-scroll bubble the same
 * letter. Binding errors are caught and printed, which leaves that row partly bound.
 */
package com.nornefen.cyvobex.ui.brandlisting

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.BrandListingItem
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import java.util.Locale

class BrandListingAdaptor(private val context: Context,
                          private var brandListingObject: List<BrandListingItem>,
                          private val cyvobexImageLoader: CyvobexImageLoader) : RecyclerView.Adapter<BrandListingAdaptor.ViewHolder>(), FastScrollRecyclerView.SectionedAdapter {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val itemLayoutView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.brandlisting_item, viewGroup, false)
        return ViewHolder(itemLayoutView)

    }

    /**
     * Any exception in binding, such as a null holder field left by a failed lookup, is caught by
     * the outer handler and only printed.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        try {
            viewHolder.mTvName!!.text = brandListingObject[position].name
            viewHolder.mTvName!!.typeface = Helper.getSharedHelper().normalFont
            val url = brandListingObject[position].thumbnail
            // TextUtils.isEmpty treats both null and empty thumbnails as missing, so those rows
            // get the placeholder drawable instead of a load.
            if (!TextUtils.isEmpty(url)) {
                cyvobexImageLoader.loadSkipMemoryCache(viewHolder.mImageView, context, "picasso", url)
            } else {
                viewHolder.mImageView!!.setImageDrawable(context.getDrawable(R.drawable.place_holder_white_new))
            }

            //header
            try {
                // An empty name makes get(0) throw, and the inner catch turns that into a hidden
                // header for this row.
                val mHeader = brandListingObject[position].name.uppercase(Locale.getDefault()).get(0).toString()
                var previousHeader: String? = null
                // For example, the names Adidas then apple give a previous letter of A and a
                // current letter of A, so the second row hides its header. Position 0 or an empty
                // previous name yields null and always shows a header.
                previousHeader= if (position > 0) {
                    if (brandListingObject[position-1].name.isNotEmpty()) brandListingObject[position-1].name.uppercase(Locale.getDefault()).get(0).toString() else null
                } else {
                    null
                }
                if (previousHeader != null && previousHeader.equals(mHeader, ignoreCase = true)) {
                    viewHolder.llBrandHeader!!.visibility = View.GONE
                } else {
                    viewHolder.llBrandHeader!!.visibility = View.VISIBLE
                    val tvHeaderIcon = viewHolder.llBrandHeader!!.findViewById<TextView>(R.id.tvHeaderIcon)!!
                    val tvHeader = viewHolder.llBrandHeader!!.findViewById<TextView>(R.id.tvHeader)!!
                    // The icon text is cleared so that a recycled header never keeps text from
                    // another row.
                    tvHeaderIcon.text = ""
                    tvHeader.text = brandListingObject[position].name.uppercase(Locale.getDefault()).get(0).toString()
                    tvHeader.typeface = Helper.getSharedHelper().normalFont
                }

            } catch (e: Exception) {
                viewHolder.llBrandHeader!!.visibility = View.GONE
            }

            viewHolder.mlLinearLayout!!.setOnClickListener {
                val pageId: String?
                val pageTitle: String?
                val pageType: String?
                if (brandListingObject[position].isfeatured.equals("1", ignoreCase = true)) {
                    pageId = brandListingObject[position].page_type
                    pageType = brandListingObject[position].pageId
                    pageTitle = brandListingObject[position].name
                } else {
                    pageId = brandListingObject[position].page_type
                    pageType = brandListingObject[position].pageId
                    pageTitle = brandListingObject[position].name
                }
            }
            // Visibility is set on every bind because recycled holders keep the state left by
            // their previous position.
            viewHolder.llAddtoFav!!.visibility = View.GONE
            viewHolder.llBrandItem!!.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return brandListingObject.size
    }

    /**
     * An empty name gives an empty section name rather than throwing, as this call has no
     * try/catch.
     */
    override fun getSectionName(position: Int): String {
        return brandListingObject[position].name.uppercase(Locale.getDefault()).take(1)
    }

    /**
     * Looks up the row's views once per holder. If a lookup returns null or the wrong type, the
     * cast throws and the remaining fields stay null. The bind's !! then throws into its outer
     * catch.
     */
    inner class ViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var mTvName: TextView? = null
            private set
        var mImageView: ImageView? = null
            private set
        var mlLinearLayout: LinearLayout? = null
            private set
        var llAddtoFav: LinearLayout? = null
            private set
        var llBrandItem: LinearLayout? = null
            private set
        var llBrandHeader: LinearLayout? = null
            private set

        init {
            try {
                mImageView = itemLayoutView.findViewById<View>(R.id.imageView_brand) as ImageView
                mTvName = itemLayoutView.findViewById<View>(R.id.branditem_text) as TextView
                mlLinearLayout = itemLayoutView.findViewById<View>(R.id.layout_brandlisting) as LinearLayout
                llAddtoFav = itemLayoutView.findViewById<View>(R.id.llAddtoFav) as LinearLayout
                llBrandItem = itemLayoutView.findViewById<View>(R.id.llBrandItem) as LinearLayout
                llBrandHeader = itemLayoutView.findViewById<View>(R.id.llBrandHeader) as LinearLayout
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
