package com.nornefen.cyvobex.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.tabview.TabActivityLoginSignup
import com.nornefen.cyvobex.ui.checkout.Shopper
import com.nornefen.cyvobex.ui.checkout.firstStarted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A shopper who bought a product writes a review of it from its reviews screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AddReviewTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun buyerWritesAReviewThatTheServerKeeps() = Host.withBackend { server ->
        // signed in on the sign-in screen, which stores the customer's id that the review is sent with
        val login = Robolectric.buildActivity(TabActivityLoginSignup::class.java).setup().get()
        Shopper.typeSignIn(login)
        assertTrue(Host.idleUntil { UserProfileSharedPreferences().userId == "1" })
        Shopper.accessToken()
        Shopper.placeOrder(server, "1003")
        // the reviews screen as the product page opens it for a product without reviews
        val open = Intent().putExtra("ProductId", "1003").putParcelableArrayListExtra("reviews", ArrayList())
        val reviews = Robolectric.buildActivity(CustomerReviewsActivity::class.java, open).setup().get()
        Host.tap(reviews.window.decorView, "Write a review")
        var next: Intent? = null
        // the sign-in screen's own starts come first
        Host.idleUntil { next = reviews.firstStarted(AddReviewActivity::class.java); next != null }
        val add = Robolectric.buildActivity(AddReviewActivity::class.java, next).setup().get()
        Host.tap(add.window.decorView, "4 stars")
        add.findViewById<EditText>(R.id.add_review_title).setText("Great")
        add.findViewById<EditText>(R.id.add_review_comments).setText("Thick lashes.")
        Host.tap(add.window.decorView, "Submit review")
        Host.idleUntil { add.isFinishing }
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMessage).text.toString()
        assertEquals("Thank you for your review.", toast)
        val check = Shopper.call(server, "POST", "/consumer/rest/V1/review/check", """{"entity_id":1003}""")
        assertEquals("You have already reviewed this product.", check.getJSONObject("data").getString("message"))
    }
}
