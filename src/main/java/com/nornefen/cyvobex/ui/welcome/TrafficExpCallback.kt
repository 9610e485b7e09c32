package com.nornefen.cyvobex.ui.welcome

import com.nornefen.cyvobex.helper.GlobalConfig
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the device's traffic-experiment assignment in GlobalConfig.jsonTrafficExp, which the
 * clients send as exp_list in the param header and analytics attach to events. A failed request
 * keeps the previous value.
 */
class TrafficExpCallback : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        try {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                GlobalConfig.jsonTrafficExp = JSONObject(body.string())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        t.printStackTrace()
    }
}
