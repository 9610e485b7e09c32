package com.nornefen.cyvobex.model

/**
 * One preset gift-card amount; price is text.
 */
class PriceOption {
    var price: String? = null
}
