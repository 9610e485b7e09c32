package com.nornefen.cyvobex.ui.freegift.pdp

import androidx.fragment.app.Fragment

object FragmentFreeGifPDPModule {
    fun bindActivity(activity: Fragment): FragmentFreeGiftPDP {
        // Throws ClassCastException when the fragment is not a FragmentFreeGiftPDP.
        return activity as FragmentFreeGiftPDP
    }
}
