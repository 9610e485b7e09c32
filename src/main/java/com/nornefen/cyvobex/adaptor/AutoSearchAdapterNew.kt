/*
 * Binds search suggestion models into RecyclerView rows, each showing a title and an optional
 * image. When a holder is created it looks up the text and image views once and sets the font.
 * onBindViewHolder fills in the title, loads the image through CyvobexImageLoader or clears it,
 * and attaches a tap handler. That handler forwards the bound position to the listener set through
 * setmOnItemClickListener.
 */
package com.nornefen.cyvobex.adaptor

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.CyvobexImageLoader
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.CelSearchSuggestionModel

/**
 * The list can be null; getItemCount then reports zero rows, so onBindViewHolder is not reached.
 */
class AutoSearchAdapterNew(private var searchSuggestionModel: List<CelSearchSuggestionModel>?, private val ctx: Context?) : RecyclerView.Adapter<AutoSearchAdapterNew.SimpleViewHolder>(){
    private var mOnItemClickListener: OnItemClickListener? = null
    private val cyvobexImageLoader : CyvobexImageLoader = CyvobexImageLoader()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val mainGroup = LayoutInflater.from(parent.context)
            .inflate(R.layout.auto_searh_item_new, parent, false)
        return SimpleViewHolder(mainGroup)
    }

    /**
     * The views are looked up only once per holder. Any lookup or cast failure is printed and
     * leaves the fields null.
     */
    inner class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var searchText: TextView? = null
            private set
        var imgSuggestion : ImageView?=null
            private set
        init {
            try {
                searchText = itemView.findViewById<View>(R.id.search_text) as TextView
                imgSuggestion = itemView.findViewById(R.id.img_suggestion_item)
                if (searchText != null)
                    searchText!!.typeface =
                        Helper.getSharedHelper().roundedRegularFontSFPro
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The lambda below captures the position as it was at bind time, and that value is what the
     * listener later receives.
     */
    override fun onBindViewHolder(
        holder: SimpleViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        try {

            holder.searchText!!.text = searchSuggestionModel!![position].title
            // This lambda runs outside the try block. The listener must therefore be set before
            // the user taps, or the !! throws.
            holder.searchText!!.setOnClickListener {
                mOnItemClickListener!!.onSearchTextItemClick(
                    position
                )
            }
            // The image is loaded only for a non-null, non-empty defaultImage. Otherwise the
            // drawable is cleared, so a recycled holder does not keep the previous row's image.
            if (searchSuggestionModel!![position].defaultImage!=null  && !TextUtils.isEmpty(searchSuggestionModel!![position].defaultImage)) {
                // "picasso" selects the loading path inside CyvobexImageLoader, and this call
                // skips the memory cache.
                cyvobexImageLoader.loadSkipMemoryCache(holder.imgSuggestion,ctx,"picasso",searchSuggestionModel!![position].defaultImage.toString())
            } else {
                holder.imgSuggestion?.setImageDrawable(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return if (searchSuggestionModel == null) {
            0
        } else {
            searchSuggestionModel!!.size
        }
    }

    /**
     * Passing null removes the listener; taps after that reach the !! in the bound click handler.
     */
    fun setmOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        try {
            this.mOnItemClickListener = mOnItemClickListener
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    interface OnItemClickListener {
        fun onSearchTextItemClick(position: Int)
    }
}
