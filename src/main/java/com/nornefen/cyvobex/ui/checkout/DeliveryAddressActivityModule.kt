package com.nornefen.cyvobex.ui.checkout

import android.app.Activity

object DeliveryAddressActivityModule {
    fun bindActivity(activity: Activity): DeliveryAddressActivity {
        // Throws ClassCastException for any other Activity type.
        return activity as DeliveryAddressActivity
    }

}
