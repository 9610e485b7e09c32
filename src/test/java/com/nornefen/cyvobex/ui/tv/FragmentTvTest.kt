/*
 * Opens the app from a push with target "T" and id "0" and waits for FragmentTV to list "Layering
 * oud with Faisal". Tapping that video must make FragmentTvDetail the shown fragment. The test
 * then waits for the video's products, and checks that a catalogue product not tied to the video
 * stays absent.
 */
package com.nornefen.cyvobex.ui.tv

import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.ui.home.openFromPush
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.tv.list.FragmentTV
import com.nornefen.cyvobex.ui.tv.plp.FragmentTvDetail
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A TV push opens the shoppable videos; a video opens with the products shown in it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class FragmentTvTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun aVideoListsItsProducts() = Host.withBackend {
        val home = openFromPush("T", "0")
        Host.idleUntil { (home.shown() as? FragmentTV)?.view?.let { "Layering oud with Faisal" in Host.texts(it) } == true }
        Host.tap(home.shown()!!.requireView(), "Layering oud with Faisal")
        // The hard cast throws if the tap has not yet replaced the shown fragment.
        val video = home.shown() as FragmentTvDetail
        val texts = { video.view?.let { Host.texts(it) } ?: emptyList() }
        Host.idleUntil { "Black Oud Intense" in texts() }
        assertTrue(texts().toString(), "Rose Oud Eau de Parfum" in texts() && "Cedar and Vetiver" in texts())
        // The negative check shows the detail lists only this video's products, not every product.
        assertTrue(texts().toString(), "Velvet Matte Lipstick" !in texts())
    }
}
