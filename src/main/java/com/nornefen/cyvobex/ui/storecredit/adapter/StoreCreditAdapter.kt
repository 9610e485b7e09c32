/*
 * Shows store-credit history entries as RecyclerView rows. updateAdapter supplies the list and the
 * preferences used for the currency code, then triggers a full redraw. Each bind turns the entry's
 * action into a localized label and color, formats the amount with the country precision, and
 * reformats the timestamp. Any failure during a bind clears that row's four text fields instead of
 * propagating.
 */
package com.nornefen.cyvobex.ui.storecredit.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.MyBag
import com.nornefen.cyvobex.helper.PaymentHelper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.storecredit.StoreCreditHistory
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class StoreCreditAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    /**
     * Starts empty, so the adapter shows zero rows until updateAdapter receives a non-empty list.
     */
    private var storeCreditHistory: List<StoreCreditHistory?> = ArrayList()
    private var context: Context? = null
    private var userSharedPreferences: UserSharedPreferences? = null
    /**
     * Decimal precision passed to PaymentHelper. It is re-read from MyBag each time a view holder
     * is created.
     */
    private var precision: String? = null
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        // Captured from the first parent only. Later binds use it to resolve string resources.
        if (context == null) context = viewGroup.context
        precision = MyBag().getCurrentCountryPrecision()
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.store_credit_history, viewGroup, false)
        return StoreCreditHistoryViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        try {
            // A null entry throws on the next line, and the catch below clears the row's text.
            val storeCreditHistory = storeCreditHistory[i]
            // The label assigned below replaces this field on the shared list entry itself, not on
            // a copy.
            val action = storeCreditHistory!!.action
            val date = storeCreditHistory.updatedAt
            var time: String? = null
            if (date != null) {
                time = getDate(date)
            }
            // The action arrives either as a numeric code or as an English/Arabic label
            (viewHolder as StoreCreditHistoryViewHolder).defaultActionColors?.let {
                // Rows are recycled, so the layout's original color is restored first; without
                // this a row could keep the color of a previous entry.
                viewHolder.tv_action_message!!.setTextColor(it)
            }
            if (action != null)
                // An unmatched action keeps the layout's default color.
                when (action) {
                    "Received", "المبلغ الوارد", "1", "2", "4", "5" -> {
                        storeCreditHistory.action = context!!.getString(R.string.received)
                        viewHolder.tv_action_message!!.setTextColor(
                            Color.parseColor("#AC9532")
                        )
                    }
                    "-1", "Deducted", "المخصوم من الرصيد" -> {
                        storeCreditHistory.action = context!!.getString(R.string.deducted)
                        viewHolder.tv_action_message!!.setTextColor(
                            Color.parseColor("#E50914")
                        )
                    }
                    "3", "المدفوع للطلب", "Paid for Order" -> {
                        storeCreditHistory.action = context!!.getString(R.string.paid_for_order)
                        viewHolder.tv_action_message!!.setTextColor(
                            Color.parseColor("#E50914")
                        )
                    }
                }

            // If conversion fails, the bind ends in the catch, which clears amount, info, action
            // and date.
            val amount = storeCreditHistory.balanceDelta!!.toFloat()
            val am = PaymentHelper.getPrecisionFormattedString(precision, amount)

            // userSharedPreferences is set only by a non-empty updateAdapter call. If it is null
            // here, the catch clears the row.
            viewHolder.tv_Amount!!.text =  am + " " + userSharedPreferences!!.currencyCode()

            viewHolder.tv_additional_Info!!.text =
                storeCreditHistory.additionalInfo
            viewHolder.tv_action_message!!.text =
                storeCreditHistory.action
            // Null when updatedAt is missing or could not be parsed, which leaves the date view
            // empty.
            viewHolder.tv_date!!.text = time
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            clearRow(viewHolder)
        } catch (e: Exception) {
            e.printStackTrace()
            clearRow(viewHolder)
        }
    }

    private fun clearRow(viewHolder: RecyclerView.ViewHolder) {
        // A holder of another type is left untouched.
        val holder = viewHolder as? StoreCreditHistoryViewHolder ?: return
        holder.tv_Amount?.text = ""
        holder.tv_additional_Info?.text = ""
        holder.tv_action_message?.text = ""
        holder.tv_date?.text = ""
    }

    override fun getItemCount(): Int {
        return storeCreditHistory.size
    }

    override fun getFilter(): Filter? {
        return null
    }

    /**
     * Field lookups and typefaces are set once per inflated view. A missing view makes init stop
     * at that point, leaving the remaining fields null.
     */
    inner class StoreCreditHistoryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tv_action_message: TextView? = null
            private set
        var tv_additional_Info: TextView? = null
            private set
        var tv_date: TextView? = null
            private set
        var tv_Amount: TextView? = null
            private set

        init {
            try {
                tv_action_message = itemView.findViewById(R.id.tv_action_msg) as TextView?
                tv_additional_Info =
                    itemView.findViewById(R.id.tv_additional_info) as TextView?
                tv_date = itemView.findViewById(R.id.tv_date) as TextView?
                tv_Amount = itemView.findViewById(R.id.tv_Amount) as TextView?
                tv_action_message!!.typeface =
                    Helper.getSharedHelper().roundedRegularFontSFPro
                tv_additional_Info!!.typeface =
                    Helper.getSharedHelper().roundedRegularFontSFPro
                tv_date!!.typeface = Helper.getSharedHelper().roundedLightFontSFPro
                tv_Amount!!.typeface = Helper.getSharedHelper().roundedRegularFontSFPro
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Declared after init, so it runs after the lookups and captures the layout's initial
         * action color. Above init, it would always be null.
         */
        val defaultActionColors = tv_action_message?.textColors
    }

    /**
     * Reformats a timestamp for display, returning null on any failure.
     */
    private fun getDate(date: String): String? {
        try {
            // Parsing uses the default locale and requires the full pattern. For example, hour 14
            // in the input appears as 02 with a PM marker in the output.
            val targetFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val dateObj: Date = targetFormat.parse(date)
            // Locale.US keeps month abbreviations and the AM/PM marker in English whatever the
            // device language is.
            val sdf = SimpleDateFormat("d MMM, yyyy hh:mm aaa", Locale.US)
            val cal = Calendar.getInstance()
            cal.setTime(dateObj)
            cal[Calendar.DAY_OF_WEEK]
            return sdf.format(dateObj)
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * A non-empty list replaces the data and the preferences. An empty list clears the data but
     * keeps the earlier preferences. A null list changes nothing.
     */
    fun updateAdapter(
        storeCreditHistory: List<StoreCreditHistory?>?,
        userSharedPreferences: UserSharedPreferences?
    ) {
        try {
            if (storeCreditHistory != null && storeCreditHistory.size > 0) {
                this.storeCreditHistory = storeCreditHistory
                this.userSharedPreferences = userSharedPreferences
            } else if (storeCreditHistory != null && storeCreditHistory.size == 0) this.storeCreditHistory =
                ArrayList()
            // Runs in all three cases, so even a null list triggers a full redraw of the existing
            // rows.
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
