/*
 * Logs the result of a Retrofit call that returns a raw ResponseBody. On a 2xx response it logs
 * the body text, otherwise it logs the status code and error body, and on a network failure it
 * logs the exception. Each body is read once with string() inside use, which closes it, and read
 * errors are logged rather than thrown.
 */
package com.nornefen.cyvobex.reporting

import android.util.Log
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Callback handler for server-to-server event tracking
 */
internal class PurchaseEventCallback : Callback<ResponseBody> {
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful) {
            // A successful response with a null body logs nothing.
            response.body()?.use { responseBody ->
                try {
                    val responseText = responseBody.string()
                    Log.d("S2S_RESPONSE", " Success: $responseText")
                } catch (e: Exception) {
                    Log.e("S2S_RESPONSE", "Error reading response body", e)
                }
            }
        } else {
            response.errorBody()?.use { errorBody ->

                try {

                    val errorText = errorBody.string()

                    Log.e("S2S_RESPONSE", "Error ${response.code()}: $errorText")


                } catch (e: Exception) {
                    Log.e("S2S_RESPONSE", "Error reading error body", e)

                }
            }
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        Log.e("S2S_RESPONSE", "Network failure: ${t.message}", t)
    }
}
