/*
 * Single callback that reports a chosen filter category, key and list position.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener

interface FilterSenderCallbacksInterface {
    fun onFilterSenderItemSelected(category: String?, key: String?, position: Int)
}
