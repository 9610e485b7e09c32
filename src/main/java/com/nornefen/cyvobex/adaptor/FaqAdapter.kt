/*
 * Lists the title of each entry in FaqModel.content and reports taps on a row's text or arrow icon
 * to a registered listener as that row's position. A null model or a null content list gives zero
 * rows. The listener is read with !! only when a tap happens, outside the try in onBindViewHolder,
 * so it has to be set through setOnItemClickListener before the user taps a row.
 */
package com.nornefen.cyvobex.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.model.FaqModel

class FaqAdapter(private var faqModel: FaqModel?) : RecyclerView.Adapter<FaqAdapter.SimpleViewHolder>() {


    /**
     * Stays null until setOnItemClickListener is called.
     */
    private var mOnItemClickListener: FaqAdapter.OnItemClickListener? = null


    //-----------------------INTERFACE TO HANDLE CLICK----------------------------------
    interface OnItemClickListener {
        /**
         * Receives the position that was bound to the tapped row.
         */
        fun faqclick(int: Int)
    }

    inner class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textView: TextView? = null
            private set
        var ic_nxt_faq: ImageView? = null
            private set


        init {

            try {
                textView = itemView.findViewById(R.id.web_related)
                ic_nxt_faq = itemView.findViewById(R.id.ic_nxt_faq)
                // The typeface is applied only if the text view was found in the layout.
                if (textView != null)
                    textView!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            } catch (e: Exception) {

                e.printStackTrace()
            }

        }
    }


    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): FaqAdapter.SimpleViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.faq_item, parent, false)
        return SimpleViewHolder(v)
    }

    override fun onBindViewHolder(@NonNull holder: FaqAdapter.SimpleViewHolder, position: Int) {


        try {


            // A null entry or a null title shows an empty string.
            holder.textView!!.text = faqModel!!.content?.get(position)?.title ?: ""

            // Each lambda captures the position at bind time. A fresh bind replaces both
            // listeners, so a recycled row reports its new position.
            holder.textView!!.setOnClickListener { mOnItemClickListener!!.faqclick(position) }
            holder.ic_nxt_faq!!.setOnClickListener { mOnItemClickListener!!.faqclick(position) }

        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    override fun getItemCount(): Int {

        // Returns 0 when either the model or its content is null.
        return if (faqModel != null) faqModel!!.content?.size ?: 0 else 0
    }


    /**
     * Setting null clears the listener.
     */
    fun setOnItemClickListener(mOnItemClickListener: FaqAdapter.OnItemClickListener?) {
        try {


            this.mOnItemClickListener = mOnItemClickListener
        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

}
