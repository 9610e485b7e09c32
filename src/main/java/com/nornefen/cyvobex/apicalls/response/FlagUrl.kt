package com.nornefen.cyvobex.apicalls.response

/**
 * Flag image of a country; selected is the picture shown for the chosen country.
 */
class FlagUrl {
    var selected: String? = null
}
