package com.nornefen.cyvobex.ui.dynamiclayeredfilter

/**
 * The process-wide facet map of the layered filter, keyed by facet name, for readers outside this
 * package.
 */
fun getLHashMapAllData() = lHashMapAllData
