package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.model.CategoryTvlist

// Gson type token for a list of category TV entries.
class LandingCategoryTvListType : TypeToken<List<CategoryTvlist?>?>()
