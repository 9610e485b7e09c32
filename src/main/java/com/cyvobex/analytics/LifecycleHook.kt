/*
 * Once register is called, app-wide lifecycle events drive the client: going to the background
 * (onStop) flushes it and onDestroy shuts it down.
 */
package com.cyvobex.analytics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

class LifecycleHook(private val client: AnalyticsClient) : DefaultLifecycleObserver {
  fun register(){ ProcessLifecycleOwner.get().lifecycle.addObserver(this) }
  override fun onStop(owner: LifecycleOwner) { client.flush() }
  override fun onDestroy(owner: LifecycleOwner) { client.shutdown() }
}
