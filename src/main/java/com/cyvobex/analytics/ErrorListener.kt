package com.cyvobex.analytics

/**
 * Listener type for SDK errors.
 */
interface ErrorListener
