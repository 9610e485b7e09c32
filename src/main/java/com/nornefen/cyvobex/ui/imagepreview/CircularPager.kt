/*
 * Relays a ViewPager2's page callbacks to a PageScrollListener: selected positions and scroll
 * progress pass straight through, while the current position and the latest scroll state are only
 * recorded here.
 */
package com.nornefen.cyvobex.ui.imagepreview

import androidx.viewpager2.widget.ViewPager2

/**
 * Forwards page selection and scroll events of a [ViewPager2] to [pageScrollListener].
 */
class CircularPager(private val mViewPager: ViewPager2, private val pageScrollListener: PageScrollListener) : ViewPager2.OnPageChangeCallback() {
    private var mCurrentPosition: Int = 0
    private var mScrollState: Int = 0

    interface PageScrollListener{
        fun onPageSelected(position: Int)
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    }

    override fun onPageSelected(position: Int) {
        mCurrentPosition = position
        pageScrollListener.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(scrollState: Int) {
        // mScrollState is updated only after handleScrollState returns normally, and any Exception
        // is printed and kept from propagating back into the pager.
        try {
            handleScrollState(scrollState)
            mScrollState = scrollState
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        pageScrollListener.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    private fun handleScrollState(state: Int) {

    }


}
