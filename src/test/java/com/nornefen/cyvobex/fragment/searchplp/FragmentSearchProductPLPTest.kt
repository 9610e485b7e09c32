/*
 * Types a word into the search screen and submits it with the keyboard's search key, then reads
 * the results page. Tests cover a word with matches, one without, and a sort request that fails.
 * For the failure the backend property is pointed at a local server that answers every request
 * with 503, then restored in finally. The test then waits for the failure screen to be started and
 * checks that the progress bar was hidden.
 */
package com.nornefen.cyvobex.fragment.searchplp

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.fragment.FragmentProductPopularity
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.globalsearch.searchFor
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress

/** A typed word sent with the keyboard's search key lists the backend's matching products. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FragmentSearchProductPLPTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** Types [word] in the search screen, presses the keyboard's search key and returns the results page. */
    private fun HomeActivity.submit(word: String): FragmentSearchProductPLP {
        // Calling onEditorAction with IME_ACTION_SEARCH does what pressing the keyboard's search
        // key does.
        searchFor(word).requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView1).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        Host.idleUntil { shown() is FragmentSearchProductPLP }
        return shown() as FragmentSearchProductPLP
    }

    @Test
    fun aFoundWordListsItsProducts() = Host.withBackend {
        val results = openHome().submit("oud")
        val texts = { results.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Black Oud Intense" in texts() }
        assertTrue(texts().toString(), "Rose Oud Eau de Parfum" in texts() && "Silk Foundation" !in texts())
    }

    @Test
    fun aWordWithNoResultsSaysSo() = Host.withBackend {
        val results = openHome().submit("zzqx")
        val texts = { results.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "No products found." in texts() }
        // Exact list: an empty result shows only the message and the Sort button.
        assertEquals(listOf("No products found.", "Sort"), texts())
    }

    @Test
    fun aSortTheServerFailsOpensTheFailureScreen() = Host.withBackend {
        val home = openHome()
        val results = home.submit("oud")
        Host.idleUntil { "Black Oud Intense" in (results.view?.let { Host.texts(it) } ?: emptyList()) }
        Host.tap(results.requireView(), "Sort")
        // single() fails unless exactly one sort sheet was added.
        val sheet = home.supportFragmentManager.fragments.filterIsInstance<FragmentProductPopularity>().single()
        val sheetView = sheet.dialog!!.window!!.decorView
        Host.tap(sheetView, "High to low")

        // the backend is in trouble: every request is answered 503 with no body
        val down = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        // Length -1 sends the headers with no body, and close() ends the exchange at once.
        down.createContext("/") { it.sendResponseHeaders(503, -1); it.close() }
        down.start()
        val backend = System.getProperty("cyvobex.backend")
        // Switched only after the sheet is set up, so just the sort request reaches the failing
        // server.
        System.setProperty("cyvobex.backend", "http://127.0.0.1:${down.address.port}")
        var next: Intent? = null
        try {
            Host.tap(sheetView, "Show result")
            // Each poll consumes one recorded start and keeps the latest, so other starts are
            // skipped until the failure screen shows up.
            Host.idleUntil { next = shadowOf(home).nextStartedActivity; next?.component?.className == InternetOrApiFailureActivity::class.java.name }
        } finally {
            System.setProperty("cyvobex.backend", backend)
            down.stop(0)
        }
        assertEquals(InternetOrApiFailureActivity::class.java.name, next?.component?.className)
        // The progress bar must be hidden even though the request failed.
        assertEquals(View.GONE, results.progressBar!!.visibility)
    }
}
