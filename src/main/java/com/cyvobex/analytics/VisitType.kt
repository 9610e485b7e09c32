package com.cyvobex.analytics

/**
 * Whether the identified user is on a first or a repeat visit. Lowercase constant names, like
 * Lang, so name gives the wire value directly.
 */
enum class VisitType { first, repeat }
