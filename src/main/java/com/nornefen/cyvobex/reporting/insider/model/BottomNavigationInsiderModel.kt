/*
 * Carries one bottom-navigation event, and every field may be null.
 */
package com.nornefen.cyvobex.reporting.insider.model

data class BottomNavigationInsiderModel(val store_language:String? ,  val store_country:String? , val IconSlot:String?,  val IconName:String? ,val  PageVersion:String?)
