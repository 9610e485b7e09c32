/*
 * Gson type token that captures the generic type ArrayList<String> for deserializing string lists.
 */
package com.nornefen.cyvobex.helper

import com.google.gson.reflect.TypeToken

class ArrayListStringTypeToken : TypeToken<ArrayList<String>>()
