/*
 * Filters logcat output by level: a call logs only when level's ordinal reaches its own, so the
 * default WARN passes e and w but drops d.
 */
package com.cyvobex.analytics

import android.util.Log

object L {
  var level: LogLevel = LogLevel.WARN
  fun e(scope: String, msg: String, t: Throwable?) {
    if (level.ordinal >= LogLevel.ERROR.ordinal) Log.e("AnalyticsSDK", "[$scope] $msg", t)
  }
  fun w(msg: String) {
    if (level.ordinal >= LogLevel.WARN.ordinal) Log.w("AnalyticsSDK", msg)
  }
  fun d(msg: String) {
    if (level.ordinal >= LogLevel.DEBUG.ordinal) Log.d("AnalyticsSDK", msg)
  }

  // No-op
  fun setErrorListener(listener: ErrorListener?) { }
}
