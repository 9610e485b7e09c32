/*
 * Supplies the pages of the login and signup pager: the page count comes from tabCount, and each
 * page gets a new fragment built with its position and source.
 */
package com.nornefen.cyvobex.tabview

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class PagerAdapterTabActivity(
    private val context: Context, private val words: List<String>,
    fragmentActivity: FragmentActivity, private var tabCount: Int, private val source: String?
) :
    FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int {
        return tabCount
    }

    /**
     * Position 1 is registration; position 0 and any higher position, such as a third page, get a
     * login fragment.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                LoginFragment.newInstance(position, source)
            }

            1 -> {
                RegisterationFragment.newInstance(position, source)
            }

            else -> {
                LoginFragment.newInstance(position, source)
            }
        }
    }
}
