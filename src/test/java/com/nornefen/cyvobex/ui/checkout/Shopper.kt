package com.nornefen.cyvobex.ui.checkout

import android.app.Activity
import android.content.Context
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.nornefen.cyvobex.Host
import com.nornefen.cyvobex.R
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.stub.StubServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertTrue

/** Test side of a signed-in shopper: the session a login stores, and server-side setup over HTTP. */
object Shopper {

    const val EMAIL = "sara@example.com"
    private const val PASSWORD = "Passw0rd!"

    /**
     * Stores what a successful login stores (credentials, signed-in flags, email), then lets ApiClient
     * fetch a fresh session token and exchange it for an access token, as the login and home screens do.
     */
    fun signIn() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_1, EMAIL, ctx, null)
        Helper.getSharedHelper().encryptPrefsString(Helper.ENC_KEY_2, PASSWORD, ctx, null)
        val prefs = UserSharedPreferences()
        prefs.setUserLoggedIn(true)
        prefs.setGuestUserStatus(false)
        UserProfileSharedPreferences().setEmailId(EMAIL)
        assertTrue(Host.idleUntil { prefs.isUserLogin && !prefs.isGuestUserLogin() })
        accessToken()
    }

    /** Has ApiClient fetch a fresh session token for the shopper and exchange it for an access token. */
    fun accessToken() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        var session: Boolean? = null
        ApiClient.getSessionToken({ session = it }, EMAIL, PASSWORD, false, ctx)
        assertTrue("session token", Host.idleUntil { session != null } && session == true)
        var access: Boolean? = null
        ApiClient.configAuthToken({ access = it }, Helper.getSharedHelper().getToken())
        assertTrue("access token", Host.idleUntil { access != null } && access == true)
    }

    /** Types [email] and [password] on the sign-in screen [login] and taps "Login", as the shopper does. */
    fun typeSignIn(login: Activity, email: String = EMAIL, password: String = PASSWORD) {
        Host.idleUntil { login.findViewById<EditText>(R.id.edtEmail) != null }
        login.findViewById<EditText>(R.id.edtEmail).setText(email)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
        Host.tap(login.window.decorView, "Login")
    }

    private val http = OkHttpClient()

    /** Calls the stand-in as the signed-in shopper (the app's access token); returns the JSON answer. */
    fun call(server: StubServer, method: String, path: String, body: String? = null): JSONObject {
        val req = Request.Builder().url(server.baseUrl() + path)
            .header("Authorization", "Bearer " + UserSharedPreferences().authToken)
            .method(method, body?.toRequestBody("application/json".toMediaType())).build()
        http.newCall(req).execute().use { return JSONObject(it.body!!.string()) }
    }

    /** Saves an address on the server; returns its id. */
    fun saveAddress(server: StubServer, street: String): String {
        val saved = call(server, "POST", "/consumer/rest/V1/shippingaddresssave",
            """{"firstname":"Sara","lastname":"Ahmed","telephone":"51234567","region_area":"Salmiya","addr_block":"3",
               "addr_street":"$street","building":"7","lang":"en-kw"}""")
        assertTrue(saved.toString(), saved.has("address_id"))
        return saved.getString("address_id")
    }

    /** Places a cash-on-delivery order of [productId] to a new address, paid with store credit if [credit]; returns the order number. */
    fun placeOrder(server: StubServer, productId: String, credit: Boolean = false): String {
        val address = saveAddress(server, "Street 12")
        val bag = call(server, "POST", "/cart/v1/cart", """{"productId":"$productId","qty":1}""")
        assertTrue(bag.toString(), bag.getJSONObject("status").getBoolean("success"))
        val placed = call(server, "POST", "/checkout/rest/api/v1/createorder/en-kw",
            """{"shipping_address_id":"$address","payment":"cashondelivery","use_customer_balance":$credit}""")
        assertTrue(placed.toString(), placed.has("orderId"))
        return placed.getString("orderId")
    }
}
