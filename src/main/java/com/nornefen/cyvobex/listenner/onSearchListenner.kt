/*
 * Callback interface that receives a search key, or the search EditText on cancel.
 */
package com.nornefen.cyvobex.listenner

import android.widget.EditText

interface onSearchListenner {
    fun searchClick(key: String?)
    fun searchCancel(etSearch: EditText?)
}
