package com.nornefen.cyvobex.ui.freegift.plp

import androidx.fragment.app.Fragment

object FragmentFreeGiftPLPModule {

    /**
     * Throws ClassCastException unless the fragment is a FragmentFreeGiftPLP.
     */
    fun bindActivity(activity: Fragment): FragmentFreeGiftPLP {
        return activity as FragmentFreeGiftPLP
    }

}
