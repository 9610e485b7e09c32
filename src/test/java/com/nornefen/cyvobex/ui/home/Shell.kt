package com.nornefen.cyvobex.ui.home

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TabHost
import androidx.datastore.preferences.core.edit
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.activity.LandingActivity
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity
import com.selmera.appdata.getDataStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowViewGroup

/**
 * Robolectric's own TabHost shadow puts tab indicators into the TabHost instead of its TabWidget and
 * selects no tab; these empty shadows replace it, so the framework's TabHost runs as on a device.
 * Tests that tap the bottom tabs name both in @Config(shadows = ...).
 */
@Implements(TabHost::class)
class FrameworkTabHost : ShadowViewGroup()

@Implements(TabHost.TabSpec::class)
class FrameworkTabSpec

/**
 * Starts the app as the launcher does and waits for the storefront: on a first start the shopper picks the
 * [store] the welcome screen offers, then skips the store's landing banner, and HomeActivity opens.
 */
fun openHome(store: String = "Women"): HomeActivity {
    val home = Robolectric.buildActivity(HomeActivity::class.java, startApp(null, store)).setup().get()
    Host.idleUntil { "Featured brands" in Host.texts(home.window.decorView) }
    return home
}

/**
 * Starts WelcomeActivity with [launch] (null: the launcher's intent) and returns the intent it hands on to
 * HomeActivity: on a first start the shopper picks [store], then skips its landing banner (a push goes on without it).
 */
fun startApp(launch: Intent?, store: String = "Women"): Intent? {
    val start = Robolectric.buildActivity(WelcomeActivity::class.java, launch).setup()
    val welcome = start.get()
    var next: Intent? = null
    Host.idleUntil { next = shadowOf(welcome).nextStartedActivity; next != null || Host.shown(welcome.window.decorView, store) != null }
    if (next == null) Host.tap(welcome.window.decorView, store).also { next = shadowOf(welcome).nextStartedActivity }
    // The system destroys the finished welcome screen; its onDestroy stops the store polling that routes again each second.
    start.pause().stop().destroy()
    while (shadowOf(welcome).nextStartedActivity != null) Unit // what its polling asked for before then
    if (next?.component?.className == LandingActivity::class.java.name) {
        val landing = Robolectric.buildActivity(LandingActivity::class.java, next).setup().get()
        Host.tap(landing.window.decorView, "Skip")
        next = shadowOf(landing).nextStartedActivity
    }
    return next
}

/** A new install: the app's data store outlives one test in this JVM, the backend does not. */
fun freshInstall() {
    runBlocking { ApplicationProvider.getApplicationContext<Context>().getDataStore().edit { it.clear() } }
}

/** Scrolls the lists under [root] as a shopper swipes until [label] shows; false when it never does. */
fun scrollTo(root: View, label: String): Boolean {
    fun lists(v: View): List<RecyclerView> = (if (v is RecyclerView) listOf(v) else emptyList()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList())
    return Host.idleUntil(seconds = 10) {
        Host.shown(root, label) != null || false.also {
            for (list in lists(root)) list.layoutManager?.let { list.scrollBy(if (it.canScrollHorizontally()) list.width / 2 else 0, if (it.canScrollVertically()) list.height / 2 else 0) }
        }
    }
}

/** Taps the label of bottom tab [index] (0 Home ... 4 Account) and runs the fragment transaction it posts. */
fun HomeActivity.tapTab(index: Int) {
    val tab = findViewById<TabHost>(android.R.id.tabhost).tabWidget.getChildTabViewAt(index)
    Host.tap(tab, Host.texts(tab).first())
    shadowOf(Looper.getMainLooper()).idle()
}

/** The fragment the shell shows in its content area. */
fun HomeActivity.shown() = supportFragmentManager.findFragmentById(R.id.realtabcontent)

/** The texts of the shown page of [type], once they include [text]. */
fun HomeActivity.page(type: Class<*>, text: String): List<String> {
    val texts = { supportFragmentManager.fragments.firstOrNull { type.isInstance(it) && it.isVisible }?.view?.let { Host.texts(it) } ?: emptyList() }
    Host.idleUntil { text in texts() }
    return texts()
}

/** Opens the app from a tapped promo push with [target] and [id], as the system delivers it; returns the shell it hands on to. */
fun openFromPush(target: String, id: String): HomeActivity {
    val tap = Intent(Intent.ACTION_MAIN).putExtra("wzrk_from", "CTPushNotificationReceiver").putExtra("target", target).putExtra("id", id)
    return Robolectric.buildActivity(HomeActivity::class.java, startApp(tap)).setup().get()
}
