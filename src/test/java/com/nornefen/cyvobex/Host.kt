package com.nornefen.cyvobex

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.stub.AndroidKeyStoreStandIn
import com.nornefen.cyvobex.stub.StubServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The host's part in tests: the device key store, the backend stand-in, the main looper. */
object Host {

    /** One backend per test JVM, named before the application starts, as on a device. */
    private val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("cyvobex.backend", it.baseUrl()) }
    }

    /** Call from @BeforeClass: the application needs the key store and the backend before it starts. */
    fun device() {
        // Retrofit answers on the main thread only on Android, which it recognises by this name.
        System.setProperty("java.vm.name", "Dalvik")
        AndroidKeyStoreStandIn.install()
        // The host's network is the stand-in's loopback address: an address the app or an SDK names outright (the Tabby
        // logo's CDN, Firebase's server) is refused at once, as offline, and no test reaches outside.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI) = listOf(if (uri.host == "127.0.0.1") Proxy.NO_PROXY else Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) = Unit
        })
        server
    }

    /** Runs [block] against the backend stand-in, back at its seed data, with the manifest's providers up. */
    fun <T> withBackend(block: (StubServer) -> T): T {
        server.reset()
        providers()
        return block(server)
    }

    /** A device creates the manifest's content providers when the process starts; Robolectric on first use. */
    @Suppress("UNCHECKED_CAST")
    fun providers() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
    }

    /**
     * Lets the main looper and the app's network threads run until [done] or [seconds] pass. As on a device, the
     * clock moves on while the shopper waits, so delayed work (the splash screen's polling, timers) comes due.
     */
    fun idleUntil(seconds: Int = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return false
    }

    /** The texts of the visible TextViews under [view], in layout order. */
    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && !v.text.isNullOrEmpty()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /**
     * Taps what a shopper sees: the shown view under [root] whose text or content description is [label].
     * As a touch does, the tap goes to the first clickable view from there up to [root] (a list row goes to its
     * list), which is pressed while its click runs. Fails when [label] is not shown (hidden, or inside a 0-px box) or the tap reaches no listener.
     */
    fun tap(root: View, label: String) {
        shadowOf(Looper.getMainLooper()).idle()
        var v: View = shown(root, label) ?: throw AssertionError("\"$label\" is not shown; shown: ${texts(root)}")
        while (true) {
            val parent = v.parent
            val reached = when {
                parent is AdapterView<*> -> parent.performItemClick(v, parent.getPositionForView(v), parent.getItemIdAtPosition(parent.getPositionForView(v)))
                v.isClickable -> { v.isPressed = true; (v.performClick() || v is CompoundButton).also { v.isPressed = false } }
                v === root || parent !is View -> false
                else -> null
            }
            if (reached == false) throw AssertionError("\"$label\" reaches no listener")
            if (reached == true) break
            v = parent as View
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The first view under [root] that shows [label] as its text or content description, in a box of some size. */
    fun shown(root: View, label: String): View? {
        if (root.visibility != View.VISIBLE || root.width == 0 || root.height == 0) return null
        if ((root as? TextView)?.text?.toString()?.trim() == label || root.contentDescription?.toString() == label) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) shown(root.getChildAt(i), label)?.let { return it }
        return null
    }
}
