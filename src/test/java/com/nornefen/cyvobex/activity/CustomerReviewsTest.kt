/*
 * Covers the product reviews screen in two ways: reaching it from the reviews line of a product
 * page, where both canned reviews must show, and tapping "Write a review" when the check request
 * answers with a message but no status. The second test signs in first. It then points the
 * cyvobex.backend property at a throwaway local HTTP server and clears ApiClient's cached review
 * client by reflection, so the next request is built against that server. Both are restored in
 * finally, so later tests reach the shared backend again.
 */
package com.nornefen.cyvobex.activity

import android.content.Intent
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.firstStarted
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.pdp.openProduct
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress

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
        // The count line arrives with the backend's answer, so the tap has to wait until it is
        // shown.
        Host.idleUntil { "2 reviews" in Host.texts(pdp) }
        Host.tap(pdp, "2 reviews")
        var next: android.content.Intent? = null
        // the page may start other screens too (e.g. a share intent); take the reviews screen
        Host.idleUntil { next = shadowOf(home).nextStartedActivity; next?.component?.className == CustomerReviewsActivity::class.java.name }
        assertEquals(CustomerReviewsActivity::class.java.name, next?.component?.className)
        // Built from the matched intent, so the reviews screen receives the product's extras.
        val reviews = Robolectric.buildActivity(CustomerReviewsActivity::class.java, next).setup().get()
        // The screen fills in after its own request, so the texts are read only once a known
        // review is shown.
        Host.idleUntil { "Stays all day." in Host.texts(reviews.window.decorView) }
        val texts = Host.texts(reviews.window.decorView)
        assertTrue(texts.containsAll(listOf("2 Customer reviews", "Noura", "Stays all day.", "Hessa", "A bit drying.")))
    }

    @Test
    fun aCheckAnswerWithoutStatusKeepsTheScreen() = Host.withBackend {
        val login = Robolectric.buildActivity(TabActivityLoginSignup::class.java).setup().get()
        Shopper.typeSignIn(login)
        // userId becomes "1" once the sign-in is stored; assertTrue fails if the wait ends without
        // it.
        assertTrue(Host.idleUntil { UserProfileSharedPreferences().userId == "1" })
        Shopper.accessToken()
        // The screen is started directly with product 1003 and an empty reviews list, skipping the
        // product page.
        val open = Intent().putExtra("ProductId", "1003").putParcelableArrayListExtra("reviews", ArrayList())
        val reviews = Robolectric.buildActivity(CustomerReviewsActivity::class.java, open).setup().get()

        // the review check is answered with a message but no status
        val other = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0)
        // Set on the server's handler thread and polled by idleUntil, so the test knows the check
        // request arrived.
        var asked = false
        other.createContext("/") {
            asked = true
            val body = """{"data":{"message":"Reviews are paused."}}""".toByteArray()
            it.responseHeaders.set("Content-Type", "application/json")
            // The exact body length is sent, so the client reads a complete response with a fixed
            // length.
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        other.start()
        // Kept so the finally block can restore the shared backend address.
        val backend = System.getProperty("cyvobex.backend")
        System.setProperty("cyvobex.backend", "http://127.0.0.1:${other.address.port}")
        // the review client is made once; let it be made again against this answer
        ApiClient::class.java.getDeclaredField("retrofit_v2New_Review").apply { isAccessible = true }.set(null, null)
        try {
            Host.tap(reviews.window.decorView, "Write a review")
            Host.idleUntil { asked }
            // The condition never holds, so this just lets any late reaction to the answer run for
            // two seconds before the checks below.
            Host.idleUntil(seconds = 2) { false }
        } finally {
            System.setProperty("cyvobex.backend", backend)
            // Cleared again so the next test does not reuse a client bound to the server about to
            // be stopped.
            ApiClient::class.java.getDeclaredField("retrofit_v2New_Review").apply { isAccessible = true }.set(null, null)
            // stop(0) closes the server without waiting for open exchanges.
            other.stop(0)
        }
        assertTrue(asked)
        // After an answer without status, the screen must neither start the add-review screen nor
        // close, and its button must still be shown.
        assertNull(reviews.firstStarted(AddReviewActivity::class.java))
        assertFalse(reviews.isFinishing)
        assertTrue(Host.texts(reviews.window.decorView).toString(), "Write a review" in Host.texts(reviews.window.decorView))
    }
}
