package com.nornefen.cyvobex.model.sizechart

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Size-chart reply: status.success tells whether data holds a chart.
 */
class SizeChartResponse {
    @Expose
    @SerializedName("status")
    var status: Status? = null

    @Expose
    @SerializedName("data")
    var data: Data? = null
}
