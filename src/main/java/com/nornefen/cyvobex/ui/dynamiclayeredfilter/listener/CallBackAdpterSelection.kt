/*
 * Declares callbacks that report selected NLevelListItem entries; the overloads differ by an lFrom
 * flag and, for the Tv one, a category string.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener

import com.nornefen.cyvobex.multilevellistview.NLevelListItem

interface CallBackAdpterSelection {
    fun OnFilterCatItemClick(ids: List<out NLevelListItem>)
    fun OnFilterCatItemClick(nameShow: List<out NLevelListItem>,lFrom:Boolean)
    fun OnFilterCatItemClickTv(nameShow: List<out NLevelListItem>,lFrom:Boolean,cateGory:String)
}
