package com.nornefen.cyvobex.ui.globaldelivery

import android.app.Activity

/**
 * Provides the hosting activity as a [GlobalDeliveryActivity].
 */
object GlobalDeliveryActivityModule {

    /**
     * Throws ClassCastException when the activity is not a GlobalDeliveryActivity.
     */
    fun bindActivity(activity: Activity): GlobalDeliveryActivity {
        return activity as GlobalDeliveryActivity
    }


}
