/*
 * Two tests drive the Account tab's Language entry through HomeActivity, with the tab-host shadows
 * and the fixed 411×891 dp screen named in @Config. The first taps Arabic, waits for home to
 * finish, takes the intent it started and the stored preference, then builds a new HomeActivity
 * from that intent to read its tab labels and layout direction. The second keeps the
 * ActivityController so it can recreate the activity while the language sheet is open, then
 * expects no sheet afterwards.
 */
package com.nornefen.cyvobex.helper

import android.view.View
import android.widget.TabHost
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.FrameworkTabHost
import com.nornefen.cyvobex.ui.home.FrameworkTabSpec
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.startApp
import com.nornefen.cyvobex.ui.home.tapTab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** In a JVM of its own: the language the app switches to stays in the process. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FrameworkTabHost::class, FrameworkTabSpec::class], qualifiers = "w411dp-h891dp")
class LanguageTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** Account → Language → Arabic restarts home in Arabic, laid out right to left. */
    @Test
    fun arabicRestartsHomeRightToLeftInArabic() = Host.withBackend {
        // Tab index 4 is the last of the five tabs whose labels the Arabic check below lists.
        val home = openHome()
        home.tapTab(4)
        Host.tap(home.shown()!!.requireView(), "Language")
        // A lambda, so each poll looks the fragment up again: it is null until the sheet is added
        // and its view null until created.
        val sheet = { home.supportFragmentManager.fragments.filterIsInstance<LanguageSelectionFragment>().firstOrNull()?.view }
        assertTrue(Host.idleUntil { sheet() != null })
        Host.tap(sheet()!!, "العربية")
        // The switch finishes home rather than changing it in place; the next started activity on
        // its shadow is the restart.
        assertTrue(Host.idleUntil { home.isFinishing })
        val restart = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, restart?.component?.className)
        assertTrue(UserSharedPreferences().isArabicMode)

        // Building from the captured intent starts the app again as the system would, reading the
        // stored language.
        val arabic = Robolectric.buildActivity(HomeActivity::class.java, restart).setup().get()
        val tabs = arabic.findViewById<TabHost>(android.R.id.tabhost).tabWidget
        assertEquals(listOf("الرئيسية", "الماركات", "المشاهير", "الفئات", "حسابي"),
            (0 until tabs.tabCount).map { Host.texts(tabs.getChildTabViewAt(it)).first() })
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.window.decorView.layoutDirection)
    }

    /** The device turns while the language sheet is open: the restored sheet, which lost its listener, closes. */
    @Test
    fun languageSheetClosesWhenTheDeviceTurns() = Host.withBackend {
        // Built through Robolectric rather than openHome so the controller is kept for recreate
        // below.
        val shell = Robolectric.buildActivity(HomeActivity::class.java, startApp(null)).setup()
        Host.idleUntil { "Featured brands" in Host.texts(shell.get().window.decorView) }
        shell.get().tapTab(4)
        Host.tap(shell.get().shown()!!.requireView(), "Language")
        val sheet = { shell.get().supportFragmentManager.fragments.filterIsInstance<LanguageSelectionFragment>().firstOrNull() }
        assertTrue(Host.idleUntil { sheet()?.view != null })

        // Destroys and rebuilds the activity, and the fragment manager restores its fragments from
        // saved state.
        shell.recreate()
        Host.idleUntil { sheet() == null }
        // The wait's result is not asserted: a sheet still present gets its English tap, and
        // assertNull then decides the test.
        sheet()?.view?.let { Host.tap(it, "English") }
        assertNull(sheet())
    }
}
