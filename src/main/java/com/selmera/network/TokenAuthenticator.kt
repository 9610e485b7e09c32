/*
 * OkHttp calls authenticate after a challenged response. While holding a lock, it replaces the
 * request's Authorization header with a bearer token from refreshToken and returns the rebuilt
 * request for a retry. It returns null, giving up, when the original request carried no
 * Authorization header.
 */
package com.selmera.network

import com.selmera.appdata.ManagerHandler
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(
    private val tokenType: String,
    private val managerHandler: ManagerHandler?
) : Authenticator {

    private var isTokenRefreshing = false
    private val lock = ReentrantLock()

    override fun authenticate(route: Route?, response: Response): Request? {
        // The header is read before locking, so requests sent without Authorization skip the
        // refresh and end with null.
        val header = response.request.header("Authorization")

        lock.withLock {
            if (!isTokenRefreshing && header != null) {
                isTokenRefreshing = true
                val token = refreshToken(header)
                isTokenRefreshing = false
                return response.request.newBuilder()
                    .header("Authorization", "Bearer $token")
                    .build()
            }
        }
        return null
    }

    // Placeholder: always hands back a fixed token.
    private fun refreshToken(tokenType: String): String {
        return "new_token"
    }

}
