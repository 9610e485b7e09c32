/*
 * Gives Gson the full generic list type for parsing a JSON array.
 */
package com.nornefen.cyvobex.ui.pdp

import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.apicalls.response.RecommendVisibilityResponse

class RecommendVisibilityTypeToken : TypeToken<List<RecommendVisibilityResponse>>()
