/*
 * Holds the filter_dates option list that both filter adapters turn into rows. It starts empty, so
 * a missing key gives zero rows.
 */
package com.nornefen.cyvobex.ui.orderhistory.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FilterDatesOfOrderHistory {

    @SerializedName("options")
    @Expose
    var options: MutableList<OptionOfOrderHistory> = ArrayList()
        private set

}
