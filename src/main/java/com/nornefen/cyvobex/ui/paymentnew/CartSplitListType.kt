/*
 * Gson type token capturing List<CartSplit?>? so JSON deserializes into that list.
 */
package com.nornefen.cyvobex.ui.paymentnew

import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.ui.paymentnew.model.CartSplit

class CartSplitListType internal constructor() : TypeToken<List<CartSplit?>?>()
