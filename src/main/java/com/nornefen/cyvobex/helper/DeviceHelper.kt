/*
 * Maps the device's Build.MODEL to hard-coded pixel values for a bottom margin, a splash logo
 * height and a size-guide padding. Models not in the tables get 0 for the first two and 55 for the
 * padding.
 */
package com.nornefen.cyvobex.helper

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlin.math.roundToInt

object DeviceHelper {
    // Fixed values for known device models, 0 for all others
    fun getBottomMargin(activity: Activity) : Int {
        getScreenHeight(activity)
        val transform = when(Build.MODEL) {
            "SM-G935F" -> 618.0
            "SM-N920C" -> 618.0
            "SM-N960F" -> 675.0
            "MAR-LX1M" -> 700.0
            else -> 0.0
        }
        // Table values are whole numbers, so 618.0 returns 618, and the unmatched 0.0 returns 0.
        return if (transform > 0) { transform.roundToInt() } else { transform.toInt() }
    }
    fun getSplashLogoHeight(activity: Activity) : Int {
        getScreenHeight(activity)
        val transform = when(Build.MODEL) {
            "SM-G935F" -> 552.0
            "SM-N920C" -> 552.0
            "SM-N960F" -> 605.0
            "MAR-LX1M" -> 625.0
            else -> 0.0
        }
        return if (transform > 0) { transform.roundToInt() } else { transform.toInt() }
    }
    fun getSizeGuidepadding(): Int {
        // Only model MAR-LX1M gets 60.
        return if (Build.MODEL == "MAR-LX1M") 60 else 55
    }

    /**
     * Reads the default display's height in pixels through the window service.
     */
    private fun getScreenHeight(context: Context): Int {
        val metrics = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }
}
