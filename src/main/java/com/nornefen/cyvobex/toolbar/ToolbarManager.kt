/*
 * Inflates the search menu resource into the supplied menu when setting up a toolbar.
 */
package com.nornefen.cyvobex.toolbar

import android.view.Menu
import android.view.MenuInflater

import com.nornefen.cyvobex.R

object ToolbarManager {

    @JvmStatic
    fun prepareToolBar(menuInflater: MenuInflater, menu: Menu?) {

        menuInflater.inflate(R.menu.search_menu, menu)
    }
}
