/*
 * Supplies the three tab fragments for a ViewPager2, and FragmentStateAdapter calls createFragment
 * for each position from 0 up to getItemCount minus one.
 */
package com.nornefen.cyvobex.ui.notification

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return 3 // Number of tabs
    }

    override fun createFragment(position: Int): Fragment {
        // Position 0, and any other unlisted value, maps to AllFragment.
        return when (position) {
            1 -> PromotionsFragment()
            2 -> OffersFragment()
            else ->  AllFragment() // Default fragment
        }
    }
}
