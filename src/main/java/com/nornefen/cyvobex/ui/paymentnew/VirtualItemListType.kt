/*
 * Gson type token capturing List<VirtualItem?>? for deserializing virtual item lists.
 */
package com.nornefen.cyvobex.ui.paymentnew

import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.model.cartplus.VirtualItem

class VirtualItemListType internal constructor() : TypeToken<List<VirtualItem?>?>()
