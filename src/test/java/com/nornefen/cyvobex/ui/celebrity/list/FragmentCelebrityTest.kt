/*
 * Covers the Celebrities tab (index 2) in two tests. The first waits for the backend's celebrities
 * to be drawn, taps one, and checks that FragmentCelebrityLanding opens with that celebrity's id.
 * The second pushes a list straight into the fragment's controller to check that an entry with an
 * empty name does not stop the next one from showing.
 */
package com.nornefen.cyvobex.ui.celebrity.list

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.model.CelebrityModel
import com.nornefen.cyvobex.ui.celebrity.plp.FragmentCelebrityLanding
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Celebrities tab lists the backend's celebrities A-Z; a tap opens that celebrity's boutique. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class FragmentCelebrityTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun celebritiesTabListsCelebrities() = Host.withBackend {
        val home = openHome()
        home.tapTab(2)
        // home.shown() and its view are read again on every call, so the lambda follows whichever
        // fragment the tab shows at that moment.
        val texts = { home.shown()?.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Dana Alwan" in texts() }
        for (name in listOf("Dana Alwan", "Faisal Karam", "Mira Saad")) assertTrue(texts().toString(), name in texts())

        // Tapping a celebrity opens that celebrity's boutique.
        val grid = (home.shown() as FragmentCelebrity).binding!!.gridCelebrity
        // The grid comes from the fragment's binding, so the tap is aimed at the celebrity list
        // itself rather than at the whole screen.
        Host.tap(grid, "Faisal Karam")
        val page = home.shown()
        assertTrue(page.toString(), page is FragmentCelebrityLanding)
        // Faisal Karam must arrive at the boutique as "501" under "celeb_id".
        assertEquals("501", page!!.requireArguments().getString("celeb_id"))
    }

    @Test
    fun aCelebrityWithAnEmptyNameStillListsTheOthers() = Host.withBackend {
        val home = openHome()
        home.tapTab(2)
        val texts = { home.shown()?.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Dana Alwan" in texts() }
        val fragment = home.shown() as FragmentCelebrity
        // The first entry has an empty name; the later wait for Zaid Noor shows the controller
        // still builds the entries after it. The three flags are passed as false, true, false.
        fragment.celebrityListController.setData(listOf(CelebrityModel(""), CelebrityModel("Zaid Noor")), false, true, false)
        Host.idleUntil { "Zaid Noor" in texts() }
        assertTrue(texts().toString(), "Zaid Noor" in texts())
    }
}
