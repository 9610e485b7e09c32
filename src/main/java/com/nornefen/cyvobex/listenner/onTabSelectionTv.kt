/*
 * Single-method callback that passes a nullable name to its implementer.
 */
package com.nornefen.cyvobex.listenner

interface onTabSelectionTv {
    fun setCurrentLeftFilterNameSend(name: String?)
}
