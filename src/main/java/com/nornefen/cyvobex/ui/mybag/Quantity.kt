/*
 * One selectable quantity with its available stock and a display flag.
 */
package com.nornefen.cyvobex.ui.mybag

data class Quantity(val quantity:Int,val stock:Int,var showStock:Boolean)
