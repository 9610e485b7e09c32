/*
 * Callback that hands back two string-to-count maps together with a key.
 */
package com.nornefen.cyvobex.ui.dynamiclayeredfilter.listener

interface OnCountListner {
    fun onCountCallBack(
        mFacetDataGET: LinkedHashMap<String, Int>,
        finalListCountIds: LinkedHashMap<String, Int>,
        Key: String?
    )
}
