package com.nornefen.cyvobex.landing.epoxy.view.brand

import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.row
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.scrollTo
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.home.startApp
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Taps the storefront's "Featured brands" tile of [brand] and waits for the brand page's Sort and Filter bar. */
fun HomeActivity.openFeaturedBrand(brand: String): BrandLandingFragment {
    Host.tap(findViewById(R.id.rcv_home_screen), brand)
    val page = shown() as BrandLandingFragment
    Host.idleUntil { page.view?.let { "Filter" in Host.texts(it) } == true }
    return page
}

/** A brand tile on the storefront opens the brand page with the brand's products from the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BrandLandingTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun brandPageListsTheBrandsProducts() = Host.withBackend {
        val page = openHome().openFeaturedBrand("Lumiere")
        val texts = { Host.texts(page.requireView()) }
        Host.idleUntil { "Silk Foundation" in texts() }
        assertTrue(texts().toString(), "Silk Foundation" in texts())
        assertTrue(texts().toString(), "Velvet Matte Lipstick" in texts())
        assertTrue(texts().toString(), "Rose Oud Eau de Parfum" !in texts())
    }

    /** The device turns while the "added to bag" sheet of a brand tile is open: the shell comes back with the sheet. */
    @Test
    fun turningTheScreenWithTheAddedToBagSheetOpenKeepsIt() = Host.withBackend {
        Shopper.signIn()
        val shell = Robolectric.buildActivity(HomeActivity::class.java, startApp(null)).setup()
        Host.idleUntil { "Featured brands" in Host.texts(shell.get().window.decorView) }
        val grid = shell.get().openFeaturedBrand("Lumiere").requireView().findViewById<RecyclerView>(R.id.rcvLanding)
        assertTrue(scrollTo(grid, "Volume Mascara"))
        Host.tap(grid.row("Volume Mascara"), "Add to bag")
        val sheet = { shell.get().supportFragmentManager.findFragmentByTag("AddToBagBottomSheet")?.view }
        assertTrue(Host.idleUntil { sheet() != null })

        shell.recreate()
        assertTrue(Host.idleUntil { sheet()?.let { "Added to your bag" in Host.texts(it) } == true })
    }
}
