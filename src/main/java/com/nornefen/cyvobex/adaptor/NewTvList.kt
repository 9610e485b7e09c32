/*
 * Backs a list view of video entries, with each row showing a SubVideo's image and name; images go
 * through the shared image loader with the memory cache skipped. isFilterMode decides whether rows
 * map one-to-one onto the list or start from its second entry, and the click listener gets the
 * same shifted index. A listener must be set through setOnItemClickListener before an image is
 * tapped, since the click handler reads it with !!.
 */
package com.nornefen.cyvobex.adaptor

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.SubVideo

/**
 * The adapter keeps the list passed in and reads it on every getView call rather than copying
 * entries.
 */
class NewTvList(private val context: Context, private var filterTvModel: MutableList<SubVideo>, private val isFilterMode: Boolean,private val cyvobexImageLoader: CyvobexImageLoader) : BaseAdapter() {
    private var mOnItemClickListener: OnItemClickListener? = null

    // When isFilterMode is false the first entry is skipped
    override fun getCount() = if (isFilterMode) {
        filterTvModel.size

    } else {
        filterTvModel.size - 1
    }

    override fun getItemId(position: Int): Long {
        // Every row reports the same id, so rows carry no stable identity.
        return -1L
    }


    override fun getItem(position: Int): Any = filterTvModel[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated and carries its ViewHolder in the tag; a reused row brings its own.
        val convertView = convertView ?: LayoutInflater.from(context).inflate(R.layout.tv_celebrity_banner, parent, false).also { it.tag = ViewHolder(it) }
        try {
            // Any exception below is printed and the row is returned as it is.
            val holder = convertView.tag as ViewHolder
            val mImageView: ImageView? = holder.mImageView

            if (isFilterMode) {
                val thumbnail = filterTvModel[position].thumbnail
                // TextUtils.isEmpty treats null and "" alike, so either value falls back to
                // listbanner.
                val s = if (TextUtils.isEmpty(thumbnail)) filterTvModel[position].listbanner else thumbnail

                // Loading on every bind replaces whatever image a recycled row showed before.
                cyvobexImageLoader.loadSkipMemoryCache(mImageView, context,"glide", s)
                holder.mTvName!!.text = filterTvModel[position].name

            } else {
                // With isFilterMode false, row p shows list index p + 1; for example row 0 shows
                // filterTvModel[1], which matches the count of size - 1.
                val thumbnail = filterTvModel[position + 1].thumbnail
                val s = if (TextUtils.isEmpty(thumbnail)) filterTvModel[position + 1].listbanner else thumbnail
                cyvobexImageLoader.loadSkipMemoryCache(mImageView, context, "glide", s)
                // The log line shows the shifted list index followed by listbanner under the tag
                // "Images".
                Log.i("Images", "getView: " + (position + 1) + filterTvModel[position + 1].listbanner)

                holder.mTvName!!.text = filterTvModel[position + 1].name

            }

            holder.mTvName!!.typeface = Helper.getSharedHelper().normalFont
            // The listener is attached again on each bind so that the captured position belongs to
            // the row being shown, not to the row this view held before it was recycled.
            holder.mImageView!!.setOnClickListener { view ->
                if (isFilterMode) {
                    mOnItemClickListener!!.onClick(position)
                } else {
                    // Reports the list index, not the row position; for example, tapping row 0
                    // reports 1.
                    mOnItemClickListener!!.onClick(position + 1)
                }
            }
            // The play icon background is set again on each bind.
            holder.mplayicon!!.setBackgroundResource(R.drawable.play_icon_tv_listview_golden)


        } catch (e: Exception) {
            e.printStackTrace()
        }


        return convertView
    }



    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        try {

            // A later call replaces the earlier listener, and passing null clears it.
            this.mOnItemClickListener = mOnItemClickListener
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Finds the three views once per inflated row. The private setters mean only this constructor
     * assigns them.
     */
    inner class ViewHolder(view: View) {
        var mImageView: ImageView? = view.findViewById(R.id.img_tv_img)
            private set
        var mTvName: TextView? = view.findViewById(R.id.tv_tvname)
            private set
        var mplayicon: ImageView? = view.findViewById(R.id.img_playicon)
            private set

    }

    /**
     * onClick receives an index into the adapter's list, already shifted in non-filter mode.
     */
    interface OnItemClickListener {
        fun onClick(position: Int)
    }
}
