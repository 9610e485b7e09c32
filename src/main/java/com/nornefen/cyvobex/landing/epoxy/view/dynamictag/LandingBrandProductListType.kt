package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.model.BrandProduct

// Gson type token for a list of brand products.
class LandingBrandProductListType : TypeToken<List<BrandProduct?>?>()
