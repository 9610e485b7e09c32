package com.nornefen.cyvobex.ui.home

import android.content.Intent
import android.os.Looper
import android.widget.TabHost
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity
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

/** Starts the app as the launcher does (WelcomeActivity hands on to HomeActivity) and waits for the storefront. */
fun openHome(): HomeActivity {
    val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
    var next: Intent? = null
    Host.idleUntil { next = shadowOf(welcome).nextStartedActivity; next != null }
    val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
    Host.idleUntil { "Featured brands" in Host.texts(home.window.decorView) }
    return home
}

/** Taps bottom tab [index] (0 Home ... 4 Account) and runs the fragment transaction it posts. */
fun HomeActivity.tapTab(index: Int) {
    findViewById<TabHost>(android.R.id.tabhost).tabWidget.getChildTabViewAt(index).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The fragment the shell shows in its content area. */
fun HomeActivity.shown() = supportFragmentManager.findFragmentById(R.id.realtabcontent)

/** Opens the app from a tapped promo push with [target] and [id], as the system delivers it; returns the shell it hands on to. */
fun openFromPush(target: String, id: String): HomeActivity {
    val tap = Intent(Intent.ACTION_MAIN).putExtra("wzrk_from", "CTPushNotificationReceiver").putExtra("target", target).putExtra("id", id)
    val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, tap).setup().get()
    var next: Intent? = null
    Host.idleUntil { next = shadowOf(welcome).nextStartedActivity; next != null }
    return Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
}
