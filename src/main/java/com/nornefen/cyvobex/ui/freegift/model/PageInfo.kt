/*
 * Holds paging counters, with currentPage starting at 1; toString reports the totals and
 * searchplus but not currentPage.
 */
package com.nornefen.cyvobex.ui.freegift.model

class PageInfo {
    private var total_items = 0
    var total_pages = 0
    var currentPage = 1
    private var searchplus = ""
    override fun toString(): String {
        return "PageInfo(total_pages=$total_pages, total_items=$total_items, searchplus='$searchplus')"
    }
}
