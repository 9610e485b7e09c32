package com.nornefen.cyvobex.activity

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.pdp.openProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The reviews line on the product page opens the product's reviews. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CustomerReviewsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun reviewsLineShowsTheProductsReviews() = Host.withBackend {
        val home = openHome()
        val pdp = home.openProduct("1001").requireView()
        Host.idleUntil { "2 reviews" in Host.texts(pdp) }
        Host.tap(pdp, "2 reviews")
        var next: android.content.Intent? = null
        // the page may start other screens too (e.g. a share intent); take the reviews screen
        Host.idleUntil { next = shadowOf(home).nextStartedActivity; next?.component?.className == CustomerReviewsActivity::class.java.name }
        assertEquals(CustomerReviewsActivity::class.java.name, next?.component?.className)
        val reviews = Robolectric.buildActivity(CustomerReviewsActivity::class.java, next).setup().get()
        Host.idleUntil { "Stays all day." in Host.texts(reviews.window.decorView) }
        val texts = Host.texts(reviews.window.decorView)
        assertTrue(texts.containsAll(listOf("2 Customer reviews", "Noura", "Stays all day.", "Hessa", "A bit drying.")))
    }
}
