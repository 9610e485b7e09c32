package com.nornefen.cyvobex

import android.content.ContentProvider
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.stub.AndroidKeyStoreStandIn
import com.nornefen.cyvobex.stub.StubServer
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

    /** Lets the main looper and the app's network threads run until [done] or [seconds] pass. */
    fun idleUntil(seconds: Int = 20, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(100)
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
}
