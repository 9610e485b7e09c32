/*
 * Tracks internet-capable networks through a ConnectivityManager callback and derives one online
 * flag from them. online() reads the flag, and setOnBackOnline installs a hook that runs when the
 * flag flips from false to true.
 */
package com.cyvobex.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class NetworkMonitor(context: Context) {
  private val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  private val isOnline = AtomicBoolean(false)
  private var onBackOnline: (() -> Unit)? = null
  private val networks: MutableSet<Network> = ConcurrentHashMap.newKeySet()
  init {
    val req = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
    // If registration throws, the flag stays false and the hook never runs.
    try {
      cm.registerNetworkCallback(req, object: ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
          networks.add(network)
          // getAndSet fires the hook once per offline-to-online transition, not again for each
          // extra network that appears.
          if (!isOnline.getAndSet(true)) onBackOnline?.invoke()
        }
        // The flag clears only when no tracked network remains.
        override fun onLost(network: Network) { networks.remove(network); isOnline.set(networks.isNotEmpty()) }
      })
    } catch (t: Throwable) { L.e("NetworkMonitor", "registerNetworkCallback failed", t) }
  }
  fun online(): Boolean = isOnline.get()
  fun setOnBackOnline(cb: () -> Unit) { onBackOnline = cb }
}
