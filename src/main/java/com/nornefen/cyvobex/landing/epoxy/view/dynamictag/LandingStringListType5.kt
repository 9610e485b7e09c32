package com.nornefen.cyvobex.landing.epoxy.view.dynamictag

import com.google.gson.reflect.TypeToken

// Gson type token for a list of strings in the landing response.
class LandingStringListType5 : TypeToken<List<String?>?>()
