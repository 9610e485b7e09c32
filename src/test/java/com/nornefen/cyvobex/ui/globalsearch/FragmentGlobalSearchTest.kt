package com.nornefen.cyvobex.ui.globalsearch

import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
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

/** Taps the toolbar's search icon and types [text] into the search screen it opens; returns that screen. */
fun HomeActivity.searchFor(text: String): FragmentGlobalSearch {
    Host.tap(window.decorView, "Search")
    val search = shown() as FragmentGlobalSearch
    search.requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView1).setText(text)
    return search
}

/** Typing in the search screen lists the backend's matching brands and products; a brand suggestion opens the brand. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FragmentGlobalSearchTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun typingShowsSuggestionsAndOpensTheBrand() = Host.withBackend {
        val home = openHome()
        val list = home.searchFor("oud").requireView().findViewById<android.view.View>(R.id.sugg_list)
        Host.idleUntil { "Oud House" in Host.texts(list) }
        val names = Host.texts(list).filter { it != "Edit" }
        assertEquals(listOf("Brands", "Oud House", "Products", "Rose Oud Eau de Parfum", "Amber Musk 100ml", "Black Oud Intense",
            "Cedar and Vetiver"), names)

        Host.tap(list, "Oud House")
        val page = home.shown()
        assertTrue(page.toString(), page is BrandLandingFragment)
    }

    /** Back from a suggestion's page shows that search once under "Recent searches"; a typed search joins it, newest first, after a restart too. */
    @Test
    fun backFromASuggestionListsTheRecentSearchOnce() = Host.withBackend {
        val home = openHome()
        val search = home.searchFor("oud")
        Host.idleUntil { "Oud House" in Host.texts(search.requireView()) }
        Host.tap(search.requireView().findViewById(R.id.sugg_list), "Oud House")
        home.onBackPressed()
        Host.idleUntil { home.shown() === search && search.view != null && "Oud House" in Host.texts(search.requireView()) }
        assertEquals(Host.texts(search.requireView()).toString(), 1, Host.texts(search.requireView()).count { it == "Oud House" })

        // the next search comes seconds later (searches are stamped to the second)
        Host.idleUntil(2) { false }
        search.requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView1).run { setText("cream"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        val again = openHome()
        Host.tap(again.window.decorView, "Search")
        val recent = { Host.texts(again.shown()!!.requireView()) }
        Host.idleUntil { "cream" in recent() }
        assertTrue(recent().toString(), recent().indexOf("cream") in 0 until recent().indexOf("Oud House"))
    }

    /** The search screen opens with five of the shopper's recent searches, not every one stored. */
    @Test
    fun theSearchScreenListsOnlyFiveRecentSearches() = Host.withBackend {
        val home = openHome()
        val terms = listOf("musk", "amber", "rose", "cedar", "vanilla", "lotion")
        val search = home.searchFor("")
        for (term in terms) {
            search.requireView().findViewById<AutoCompleteTextView>(R.id.autoCompleteTextView1).run { setText(term); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
            Host.idleUntil { home.shown() !== search }
            home.onBackPressed()
            Host.idleUntil { home.shown() === search && search.view != null }
        }
        val again = openHome()
        Host.tap(again.window.decorView, "Search")
        val recent = { Host.texts(again.shown()!!.requireView()).filter { it in terms } }
        Host.idleUntil { recent().isNotEmpty() }
        assertEquals(recent().toString(), 5, recent().size)
    }
}
