package com.nornefen.cyvobex.helper

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.landing.epoxy.view.brand.BrandLandingFragment
import com.nornefen.cyvobex.ui.category.plp.CategoryLandingFragment
import com.nornefen.cyvobex.ui.home.HomeActivity
import com.nornefen.cyvobex.ui.home.page
import com.nornefen.cyvobex.ui.celebrity.list.FragmentCelebrity
import com.nornefen.cyvobex.ui.pdp.FragmentProductDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The system hands the app's links to HomeActivity, and a link to the store's site opens the app on that page
 * (AppIndexRouting). cyvobex:// and go.link links are routed only in the callback of Adjust's
 * processAndResolveDeeplink, which the SDK answers from its attribution server; this host has none, so those stop
 * at HomeActivity.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** What the system does with a tapped link: the activity whose filter takes it. */
    private fun opened(link: String): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val found = ApplicationProvider.getApplicationContext<Context>().packageManager.resolveActivity(view, 0)
        assertEquals(link, HomeActivity::class.java.name, found?.activityInfo?.name)
        return view.setClassName(found!!.activityInfo.packageName, found.activityInfo.name)
    }

    @Test
    fun celebritiesLinkOpensTheCelebrityList() = Host.withBackend {
        opened("cyvobex://product_id/1003")
        opened("https://cyvobex.go.link/product_id/1003")
        val home = Robolectric.buildActivity(HomeActivity::class.java, opened("https://www.cyvobex.com/en_kw/women/celebrities/")).setup().get()
        val texts = home.page(FragmentCelebrity::class.java, "Dana Alwan")
        assertTrue(texts.toString(), "Dana Alwan" in texts && "Faisal Karam" in texts)
    }

    /** Links to a brand, a category and a product open that page; one opened while the app runs reaches the running HomeActivity. */
    @Test
    fun storeLinksOpenTheirPage() = Host.withBackend {
        val app = Robolectric.buildActivity(HomeActivity::class.java, opened("https://www.cyvobex.com/en_kw/women/oud-house/br/")).setup()
        val brand = app.get().page(BrandLandingFragment::class.java, "Rose Oud Eau de Parfum")
        assertTrue(brand.toString(), "Rose Oud Eau de Parfum" in brand && "Silk Foundation" !in brand)
        // singleTask: the system hands a link for the running HomeActivity to its onNewIntent instead of starting another
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.get().packageManager.getActivityInfo(app.get().componentName, 0).launchMode)
        app.newIntent(opened("https://www.cyvobex.com/en_kw/women/skincare/c/"))
        val category = app.get().page(CategoryLandingFragment::class.java, "Vitamin C Serum")
        assertTrue(category.toString(), "Vitamin C Serum" in category && "Rose Oud Eau de Parfum" !in category)
        app.newIntent(opened("https://www.cyvobex.com/en_kw/women/volume-mascara/p/"))
        val product = app.get().page(FragmentProductDetails::class.java, "4.750 KWD")
        assertTrue(product.toString(), "Volume Mascara" in product)
    }
}
