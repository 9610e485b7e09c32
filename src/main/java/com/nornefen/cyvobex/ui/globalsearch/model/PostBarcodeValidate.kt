/*
 * Request payload pairing a scanned barcode value with a country code.
 */
package com.nornefen.cyvobex.ui.globalsearch.model

data class PostBarcodeValidate(val barCode: String, val countryCode: String)
