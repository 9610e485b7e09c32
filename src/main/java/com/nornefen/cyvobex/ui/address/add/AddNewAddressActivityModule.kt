package com.nornefen.cyvobex.ui.address.add

import android.app.Activity

object AddNewAddressActivityModule {

    /**
     * Throws ClassCastException if the given activity is not an AddNewAddressActivity.
     */
    fun bindActivity(activity: Activity): AddNewAddressActivity {
        return activity as AddNewAddressActivity
    }
}
