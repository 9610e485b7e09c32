/*
 * Two fixed language constants, en and ar.
 */
package com.cyvobex.analytics

enum class Lang { en, ar }
