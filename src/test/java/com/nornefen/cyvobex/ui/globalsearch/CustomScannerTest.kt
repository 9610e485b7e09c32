package com.nornefen.cyvobex.ui.globalsearch

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.client.android.Intents
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.home.openHome
import com.nornefen.cyvobex.ui.home.shown
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** J40: the barcode icon opens the scanner; a scanned barcode the backend knows opens that product. */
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
        val result = Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "LUM-MSC-03").putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13")
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, result)
        val pdp = { home.supportFragmentManager.fragments.firstOrNull { it is FragmentProductDetails && it.isVisible } }
        val price = { pdp()?.view?.findViewById<TextView>(R.id.product_detail_price_view)?.text?.toString() }
        Host.idleUntil { !price().isNullOrEmpty() }
        assertEquals("4.750 KWD", price())
    }
}
