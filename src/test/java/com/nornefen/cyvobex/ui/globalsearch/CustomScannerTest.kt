package com.nornefen.cyvobex.ui.globalsearch

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.client.android.Intents
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.InternetOrApiFailureActivity
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The barcode icon opens the scanner; a barcode the backend knows opens that product; an unknown one is told, and OK's scan of a known one opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CustomScannerTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    @Test
    fun aScannedBarcodeOpensItsProduct() = Host.withBackend {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val home = openHome()
        Host.tap(home.window.decorView, "Search")
        Host.tap(home.shown()!!.requireView(), "Scan a barcode")
        val scan = shadowOf(home).nextStartedActivityForResult
        assertEquals(CustomScannerActivity::class.java.name, scan.intent.component!!.className)

        // The camera can't run here: the test starts at the scanner's result, as the scan activity returns it.
        val result = { code: String -> Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, code).putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13") }
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, result("LUM-MSC-03"))
        val pdp = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentProductDetails && it.isVisible } }
        val price = { pdp()?.view?.findViewById<TextView>(R.id.product_detail_price_view)?.text?.toString() }
        Host.idleUntil { !price().isNullOrEmpty() }
        assertEquals("4.750 KWD", price())

        // Back on the search, a barcode the backend doesn't know is told in words over the search, and OK's scan of a known code opens its product.
        home.onBackPressed()
        Host.idleUntil { home.shown() is FragmentGlobalSearch }
        Host.tap(home.shown()!!.requireView(), "Scan a barcode")
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, result("0000000000000"))
        val dialog = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tvDialogTitle) != null }?.window?.decorView }
        Host.idleUntil { dialog() != null }
        assertEquals(listOf("Product not found", "No product matches this barcode. Scan again?", "Cancel", "Ok"), Host.texts(dialog()!!))
        assertTrue(home.shown() is FragmentGlobalSearch)
        Host.tap(dialog()!!, "Ok")
        val again = shadowOf(home).nextStartedActivityForResult
        assertEquals(CustomScannerActivity::class.java.name, again.intent.component!!.className)
        shadowOf(home).receiveResult(again.intent, Activity.RESULT_OK, result("LUM-FND-02"))
        Host.idleUntil { !price().isNullOrEmpty() }
        assertEquals("12.000 KWD", price())
        val started = generateSequence { shadowOf(home).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(started.toString(), InternetOrApiFailureActivity::class.java.name in started)
    }
}
