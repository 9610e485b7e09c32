package com.nornefen.cyvobex.landing.epoxy.view.brand

import androidx.fragment.app.Fragment

object BrandLandingModule {

    /**
     * Throws ClassCastException unless the fragment is a BrandLandingFragment.
     */
    fun bindFragment(fragment: Fragment): BrandLandingFragment = fragment as BrandLandingFragment

}
