/*
 * Declaration order sets the ordinals L compares, from ERROR (0) to DEBUG (3).
 */
package com.cyvobex.analytics

enum class LogLevel { ERROR, WARN, INFO, DEBUG }
