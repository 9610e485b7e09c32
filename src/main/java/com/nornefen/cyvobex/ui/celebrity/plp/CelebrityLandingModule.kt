package com.nornefen.cyvobex.ui.celebrity.plp

import androidx.fragment.app.Fragment

object CelebrityLandingModule {

    /**
     * Unchecked cast: throws ClassCastException unless the fragment is a FragmentCelebrityLanding.
     */
    fun bindFragment(fragment : Fragment) : FragmentCelebrityLanding {
        return fragment as FragmentCelebrityLanding
    }
}
