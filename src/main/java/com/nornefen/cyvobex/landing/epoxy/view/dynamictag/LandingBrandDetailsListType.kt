package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import com.google.gson.reflect.TypeToken
import com.nornefen.cyvobex.landing.widget.branddetails.BrandDetails

// Gson type token for a list of brand details.
class LandingBrandDetailsListType : TypeToken<List<BrandDetails?>?>()
