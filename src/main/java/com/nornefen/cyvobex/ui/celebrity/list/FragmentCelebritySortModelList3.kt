package com.nornefen.cyvobex.ui.celebrity.list

import com.nornefen.cyvobex.model.CelebrityModel
import java.util.Locale

// Orders celebrities by their upper-cased name.
private val sortModelList =   { o1: CelebrityModel, o2: CelebrityModel ->
    o1.name!!.uppercase(Locale.getDefault())
        .compareTo(o2.name!!.uppercase(Locale.getDefault()))
}
