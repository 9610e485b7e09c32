/*
 * Drives ApiClient's token renewal against the backend that Host.withBackend provides.
 * renewSession plants a stale session token whose expiry falls in 2000, runs validateToken, and
 * returns what its callback reported. It also checks that the token changed in both Helper and
 * UserSharedPreferences. One test then logs in through the V2 client. The other configures an auth
 * token, expires it, and checks that validateAuthToken replaces it twice: first through the
 * refresh token, then after the refresh token is refused. Order history must load after each
 * replacement.
 */
package com.nornefen.cyvobex.rest

import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.LoginRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Expired session and auth tokens are renewed before the call, and the call then goes through with them. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun device() = Host.device()
    }

    /** The stored session token has expired (or belongs to an earlier backend): validateToken renews it. */
    private fun renewSession(email: String, password: String): Boolean? {
        // The client is reset first so it is built again with the current backend and the stale
        // token set below.
        ApiClient.resetClient()
        Helper.getSharedHelper().setToken("stale-token")
        // A year-2000 expiry is long past, so validateToken has to renew the token rather than
        // keep it.
        Helper.getSharedHelper().setTokenExpiryTime("2000:01:01:00:00:00")
        var valid: Boolean? = null
        ApiClient.validateToken({ valid = it }, true, email, password, false, ApplicationProvider.getApplicationContext())
        // validateToken reports through its callback, so the test waits for valid to be set before
        // reading the stored token.
        Host.idleUntil { valid != null }
        val renewed = Helper.getSharedHelper().token
        assertNotEquals("stale-token", renewed)
        // the preference store is written in the background
        Host.idleUntil { UserSharedPreferences().getToken() == renewed }
        return valid
    }

    @Test
    fun expiredSessionTokenIsRenewedAndTheCallGoesThrough() = Host.withBackend {
        val prefs = UserSharedPreferences()
        val valid = renewSession("sara@example.com", "Passw0rd!")
        assertEquals(true, valid)

        // execute() runs the login synchronously, so its response can be checked right here. The
        // status code is passed as the assertion message to show on failure.
        val login = ApiClient.getV2Client(prefs.countryCode(), null, false).create(ApiInterface::class.java)
            .login(LoginRequest("sara@example.com", "Passw0rd!", prefs.countryLanguageCode())).execute()
        assertTrue(login.code().toString(), login.isSuccessful)
        assertEquals("Success", login.body()?.loginStatus)
    }

    @Test
    fun expiredAuthTokenIsRefreshedAndTheCallGoesThrough() = Host.withBackend {
        val prefs = UserSharedPreferences()
        assertEquals(true, renewSession("omar@example.com", "Secret123"))
        var ok: Boolean? = null
        // configAuthToken is handed the renewed session token and reports its outcome through the
        // callback.
        ApiClient.configAuthToken({ ok = it }, prefs.getToken())
        Host.idleUntil { ok != null }
        assertEquals(true, ok)
        prefs.setUserLoggedIn(true)
        prefs.setGuestUserStatus(false)
        // The current auth token is kept so the assertion after the refresh can prove it was
        // replaced.
        val first = prefs.authToken
        prefs.authTokenExpiryTime = "2000:01:01:00:00:00"
        // validateAuthToken runs only after the signed-in flag, the non-guest flag, and the past
        // expiry have all read back.
        Host.idleUntil { prefs.isUserLogin && !prefs.isGuestUserLogin && prefs.authTokenExpiryTime.startsWith("2000") }

        ok = null
        ApiClient.validateAuthToken { ok = it }
        Host.idleUntil { ok != null }
        assertEquals(true, ok)
        assertNotEquals(first, prefs.authToken)

        // Order history is fetched with the refreshed token; the arguments "en" and "1" are passed
        // as they stand.
        val orders = ApiClient.getorderhistory("en").create(CyvobexApiServices::class.java).getOrderHistoryLive("1").execute()
        assertTrue(orders.code().toString(), orders.isSuccessful)

        // a refresh token the backend refuses: the app signs in again with the stored credentials
        val second = prefs.authToken
        // The refresh token is overwritten and the expiry set in the past again, so the next
        // validation must take the refresh path and meet the refusal.
        prefs.setRefreshToken("revoked")
        prefs.authTokenExpiryTime = "2000:01:01:00:00:00"
        Host.idleUntil { prefs.getRefreshToken() == "revoked" && prefs.authTokenExpiryTime.startsWith("2000") }
        ok = null
        ApiClient.validateAuthToken { ok = it }
        Host.idleUntil { ok != null }
        assertEquals(true, ok)
        // The new token is compared with the one from the first refresh, not the original, so a
        // second new token is required.
        assertNotEquals(second, prefs.authToken)
        val again = ApiClient.getorderhistory("en").create(CyvobexApiServices::class.java).getOrderHistoryLive("1").execute()
        assertTrue(again.code().toString(), again.isSuccessful)
    }
}
