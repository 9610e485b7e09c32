package com.nornefen.cyvobex.ui.storecredit

import androidx.fragment.app.Fragment

object StoreCreditActivityModule  {

        fun bindFragment(fragment: Fragment): FragmentStoreCredit {
            // Throws ClassCastException when the fragment is not a FragmentStoreCredit.
            return fragment as FragmentStoreCredit
        }

}
