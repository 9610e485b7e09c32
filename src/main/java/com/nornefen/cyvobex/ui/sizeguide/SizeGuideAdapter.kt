/*
 * Binds each flattened size-table string to one grid cell and styles the cell by its place in the
 * table. With the first row's length as span count, list index i sits at row i / columns and
 * column i % columns. Each bind recomputes these counts from sizeTable to choose header,
 * last-column, last-row or corner backgrounds, and to fix the cell width.
 */
package com.nornefen.cyvobex.ui.sizeguide

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences

class SizeGuideAdapter(
    private var sizeTable: List<List<String>>,
    private var list: ArrayList<String>,
    private val context: Context,
    private val userSharedPreferences: UserSharedPreferences
) : RecyclerView.Adapter<SizeGuideAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        return ViewHolder(inflater.inflate(R.layout.size_guide_table, parent, false))
    }

    /**
     * Every branch below sets a background, so a recycled holder never keeps an earlier cell's
     * style. Any exception, such as one from an empty sizeTable, is only logged.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val colSize: Int = sizeTable.get(0).size
            val rowSize: Int = sizeTable.size
            holder.textView.text = list[position]
            val size = list.size
            val colCount = size / colSize
            // For a rectangular table, size / rowSize equals the column count, so rowCount is the
            // index of the last header cell. For example, 3 rows of 2 give size 6 and rowCount 1.
            val rowCount = size / rowSize - 1
            // Positions 0..rowCount form the header row; its last cell gets style_6.
            if (position < rowCount + 1) {
                if (position == rowCount) {
                    holder.relativeLayout.setBackgroundResource(R.drawable.size_guide_style_6)
                } else {
                    if (userSharedPreferences.isArabicMode) {
                        holder.relativeLayout.setBackgroundResource(R.drawable.size_guide_style_1_ar)
                    } else {
                        holder.relativeLayout.setBackgroundResource(R.drawable.size_guide_style_1)
                    }
                }
                holder.textView.typeface =
                    Helper.getSharedHelper().roundedLightFontSFPro
            } else {
                // Body cells use a 1-based index. With 6 cells and 2 columns: pos 6 equals size
                // and gets style_5; pos 4 is divisible by 2 and gets style_3; pos 5 is greater
                // than 6 - 2 and gets style_4; pos 3 gets style_2.
                val pos = position + 1
                if (pos == size) {
                    holder.relativeLayout.setBackgroundResource(R.drawable.size_guide_style_5)
                } else if (pos % (rowCount + 1) == 0) {
                    holder.relativeLayout.setBackgroundResource(R.drawable.size_guide_style_3)
                } else if (pos > size - colSize) {
                    if (userSharedPreferences.isArabicMode) {
                        holder.relativeLayout.setBackgroundResource(R.drawable.size_guide_style_4_ar)
                    } else {
                        holder.relativeLayout.setBackgroundResource(R.drawable.size_guide_style_4)
                    }
                } else {
                    if (userSharedPreferences.isArabicMode) {
                        holder.relativeLayout.setBackgroundResource(R.drawable.size_guide_style_2_ar)
                    } else {
                        holder.relativeLayout.setBackgroundResource(R.drawable.size_guide_style_2)
                    }
                }
            }

            val columnCount: Int = sizeTable.get(0).size

            var cellWidth: Int

            // The width is the screen width minus 60 px, divided by the column count but never by
            // more than 4. On a 1080 px screen, 3 columns get 340 px each; 6 columns get 255 px
            // each, for a total of 1530 px.
            if(columnCount<4)
             {
                 cellWidth =  context.getResources().getDisplayMetrics().widthPixels - 60
                 cellWidth = cellWidth.div(columnCount)
             } else {
                 cellWidth =  context.getResources().getDisplayMetrics().widthPixels - 60
                 cellWidth = cellWidth.div(4)
             }
            // dynamic cell width
            val paint: Paint = holder.textView.paint
            val sizeGuideData: String = list[position]
            val mtextWidth = paint.measureText(list[position])

            val params: ViewGroup.LayoutParams = holder.textView.getLayoutParams()
            params.width = cellWidth
            holder.textView.setLayoutParams(params)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return (list.size)
    }

    /**
     * The typeface is set once when the holder is created, so body cells keep it after recycling.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView
        val relativeLayout: FrameLayout

        init {
            textView = itemView.findViewById(R.id.label_size)!!
            textView.typeface =
                Helper.getSharedHelper().roundedLightFontSFPro
            relativeLayout = itemView.findViewById(R.id.size_guide_cell)!!
        }
    }
}
