/*
 * ListView that measures itself tall enough to show every row at once, so it can sit inside a
 * scrolling parent without scrolling itself. setExpanded is private and is called only from init,
 * so the expanded branch of onMeasure is the one that runs.
 */
package com.nornefen.cyvobex.customeviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class ExpandableHeightListView(context: Context?, attrs: AttributeSet?) : ListView(context, attrs) {
    private var isExpanded = false

    init {
        setExpanded(true)
    }

    private fun setExpanded(expanded: Boolean) {
        try {
            isExpanded = expanded
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            if (isExpanded) {
                // Calculate entire height by providing a very large height hint.
                val expandSpec = MeasureSpec.makeMeasureSpec(
                    Int.MAX_VALUE shr 2,
                    MeasureSpec.AT_MOST
                )
                super.onMeasure(widthMeasureSpec, expandSpec)
                val params = layoutParams
                // Writes the full measured height into the layout params so the parent lays out
                // the whole list.
                params.height = measuredHeight
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
