/*
 * Callback interface for a filter clear action and for showing or hiding a progress bar and footer
 * layout that the caller passes in.
 */
package com.nornefen.cyvobex.listenner

import android.widget.LinearLayout
import android.widget.ProgressBar

interface onFilterListener {
    fun filterClearClick()
    fun onLoader(progressBar: ProgressBar?, layoutFooter: LinearLayout?)
    fun hideFooter(progressBar: ProgressBar?, layoutFooter: LinearLayout?)
}
