/*
 * Checks that the analytics client queues a visitor_started event when the app starts, and sends
 * that queue to the stub server once a network appears. Class setup starts one StubServer and
 * publishes its URL through the cyvobex.backend system property. Teardown stops the server and
 * clears the property. The test reads the queue through EventDbProvider's DAO and fires the shadow
 * network callbacks. It then re-posts the captured events straight to the batch endpoint to show
 * that the server already holds each one.
 */
package com.nornefen.cyvobex.reporting.btqanalyticssdk

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import com.cyvobex.analytics.EventDbProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.stub.StubServer
import com.nornefen.cyvobex.ui.welcome.WelcomeActivity
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app start queues the visitor's events, and the queue is posted to the event stream once online. */
@RunWith(RobolectricTestRunner::class)
class BtqAnalyticsTest {

    companion object {
        private lateinit var server: StubServer

        // The analytics client is made with the application, so the backend is named before that.
        @JvmStatic
        @BeforeClass
        fun device() {
            Host.device()
            // The base URL is read from the running server instead of being fixed, so the property
            // always names the address it actually serves on.
            server = StubServer.start(0)
            System.setProperty("cyvobex.backend", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun done() {
            server.stop()
            // Clearing the property keeps later test classes in the same JVM from pointing at a
            // stopped server.
            System.clearProperty("cyvobex.backend")
        }
    }

    @Test
    fun startQueuesTheVisitorAndPostsTheBatchWhenOnline() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val prefs = UserSharedPreferences()
        prefs.setAnalyticsEventAndroidRemoteConfig(true)
        UserProfileSharedPreferences().emailId = "sara@example.com"
        // The activity is only launched once both written values read back, so app start sees the
        // enabled flag and the email.
        Host.idleUntil { prefs.analyticsEventAndroidRemoteConfig && UserProfileSharedPreferences().emailId == "sara@example.com" }

        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        val dao = EventDbProvider.get(app).dao()
        // queued() blocks on the DAO's suspend nextBatch for up to 50 rows and parses each stored
        // json string. It runs again at every check, so each check sees the current queue.
        fun queued() = runBlocking { dao.nextBatch(50) }.map { JSONObject(it.json) }
        Host.idleUntil { queued().any { it.getString("event_name") == "visitor_started" } }
        val events = queued()
        // first would throw if no visitor_started event existed, but the wait above has already
        // seen one.
        val visit = events.first { it.getString("event_name") == "visitor_started" }
        assertEquals("sara@example.com", visit.getJSONObject("user").getString("customer_id"))
        assertEquals("KW", visit.getJSONObject("context").getString("country"))

        // the device reports its network: the client sends what it queued
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Each registered callback is told that the active network is available. The !! fails the
        // test if the shadowed manager reports no active network.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        Host.idleUntil { queued().isEmpty() }
        assertTrue(queued().isEmpty())

        // the stream now holds them: sent again, each one is a duplicate
        val again = events.joinToString(",", "[", "]") { """{"key":"${it.getString("event_name")}","data":$it}""" }
        val answer = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "/analytics/v1/batch")
            .post(again.toRequestBody("application/json".toMediaType())).build()).execute().use { JSONObject(it.body!!.string()) }
        // The duplicates count has to equal the number of events, so every event was already
        // accepted by the earlier send.
        assertEquals(events.size, answer.getInt("duplicates"))
    }
}
