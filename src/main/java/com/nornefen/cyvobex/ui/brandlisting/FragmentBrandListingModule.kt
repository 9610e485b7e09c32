package com.nornefen.cyvobex.ui.brandlisting

import androidx.fragment.app.Fragment

object FragmentBrandListingModule {
    /**
     * Unchecked cast; any other fragment type throws ClassCastException.
     */
    fun bindFragment(fragment: Fragment): FragmentBrandListing {
        return fragment as FragmentBrandListing
    }
}
