package com.nornefen.cyvobex

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.nornefen.cyvobex.stub.AndroidKeyStoreStandIn
import com.nornefen.cyvobex.stub.StubServer
import org.robolectric.Shadows.shadowOf

/** The host's part in tests: the device key store, the backend stand-in, the main looper. */
object Host {

    /** Call from @BeforeClass: the application needs the key store before it starts. */
    fun device() = AndroidKeyStoreStandIn.install()

    /** Runs [block] with the app pointed at a fresh backend stand-in. */
    fun <T> withBackend(block: (StubServer) -> T): T {
        val server = StubServer.start(0)
        System.setProperty("cyvobex.backend", server.baseUrl())
        try {
            return block(server)
        } finally {
            server.stop()
            System.clearProperty("cyvobex.backend")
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
