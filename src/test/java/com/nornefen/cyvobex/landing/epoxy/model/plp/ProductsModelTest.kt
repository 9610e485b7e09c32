package com.nornefen.cyvobex.landing.epoxy.model.plp

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.landing.epoxy.view.brand.openFeaturedBrand
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.row
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.scrollTo
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Scrolling down this listing to each of [names] in turn, the product's tile shows its button ("Add to bag", "View", ...). */
fun RecyclerView.assertTileButtonsShown(vararg names: String) = names.forEach { name ->
    assertTrue(name, scrollTo(this, name))
    val label = row(name).findViewById<TextView>(R.id.tv_btn_buynow).text.toString()
    assertNotNull("$name: $label", Host.shown(row(name), label))
}

/** On a listing tile a signed-in shopper reads a discounted product's prices, adds a product to the bag and hearts it; both land on the backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device: the tiles of a row differ in height
class ProductsModelTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun tileAddsToBagAndWishlist() = Host.withBackend { server ->
        Shopper.signIn()
        val brand = openHome().openFeaturedBrand("Lumiere")
        val grid = brand.requireView().findViewById<RecyclerView>(R.id.rcvLanding)
        grid.assertTileButtonsShown("Velvet Matte Lipstick", "Silk Foundation", "Volume Mascara", "Desert Eyeshadow Palette")
        val sale = grid.row("Desert Eyeshadow Palette") // discounted: its price and its old, struck-out price show
        listOf(R.id.tv_sellingprice, R.id.tv_offer_price).map { sale.findViewById<TextView>(it) }.forEach { price ->
            val text = price.text.toString()
            assertTrue("$text: ${price.width} px, ${price.lineCount} lines", Host.shown(sale, text) != null && price.lineCount == 1)
        }
        val tile = grid.row("Volume Mascara")

        Host.tap(tile, "Add to bag")
        val bag = { Shopper.call(server, "GET", "/cart/v1/cart?locale=en-kw").getJSONObject("data") }
        Host.idleUntil { bag().optInt("total_qty") == 1 }
        assertEquals(bag().toString(), 1, bag().getInt("total_qty"))
        assertTrue(bag().toString(), "LUM-MSC-03" in bag().toString())

        Host.tap(tile, "Wishlist")
        val wishlist = {
            val read = Request.Builder().url(server.baseUrl() + "/consumer/rest/V1/wishlist/en-kw")
                .header("Authorization", "Bearer " + UserSharedPreferences().authToken).build()
            OkHttpClient().newCall(read).execute().use { it.body!!.string() }
        }
        Host.idleUntil { "1003" in wishlist() }
        assertTrue(wishlist(), "1003" in wishlist())
    }
}
