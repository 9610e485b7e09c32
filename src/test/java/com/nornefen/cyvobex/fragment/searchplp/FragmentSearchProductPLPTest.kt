package com.nornefen.cyvobex.fragment.searchplp

import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.globalsearch.searchFor
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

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
        assertEquals(listOf("No products found.", "Sort"), texts())
    }
}
