package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.model.Shoplandingcategory

// Gson type token for a list of shop landing categories.
class LandingShopCategoryListType : TypeToken<List<Shoplandingcategory?>?>()
