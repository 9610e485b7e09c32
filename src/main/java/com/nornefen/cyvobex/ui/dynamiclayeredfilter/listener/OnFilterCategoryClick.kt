/*
 * Callbacks for filter category clicks. Two overloads have empty default bodies, so implementers
 * only have to supply the single-list OnFilterCatItemClick and OnFilterCatItemClickTv.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener

import com.nornefen.cyvobex.multilevellistview.NLevelListItem

interface OnFilterCategoryClick {
    fun OnFilterCatItemClick(ids: List<out NLevelListItem>)
    fun OnFilterCatItemClick(ids: List<out NLevelListItem>,lFrom:Boolean)
    {

    }
    fun OnFilterCatItemClick(category: String?, nameList:ArrayList<String>,from:Boolean?,
                             setColor: String) {

    }
    fun OnFilterCatItemClickTv(ids: List<out NLevelListItem>,lFrom:Boolean,level:String)
}
