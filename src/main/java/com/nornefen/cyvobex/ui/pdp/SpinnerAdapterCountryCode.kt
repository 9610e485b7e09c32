/*
 * ArrayAdapter for a spinner of strings that restyles each closed-spinner view after the default
 * inflation.
 */
package com.nornefen.cyvobex.ui.pdp

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper

class SpinnerAdapterCountryCode(context: Context, resource: Int, objects: Array<String?>?) :
    ArrayAdapter<Any>(context, resource, objects!!) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView = super.getView(position, convertView, parent)
        // The item layout must contain tvSpinner, or this throws; dropdown rows use
        // getDropDownView and stay unstyled.
        val tvSpinner: TextView = itemView.findViewById<TextView>(R.id.tvSpinner)!!
        tvSpinner.typeface = Helper.getSharedHelper().roundedLightFontSFPro
        itemView.setPadding(0, 0, 0, 0)
        return itemView
    }
}
