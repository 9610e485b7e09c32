/*
 * Builds shareable deep links for a content page by sending a path to a deep-link REST service
 * through Retrofit, then acting on the returned URL. Each public entry point builds the path with
 * getDeepLinkPath from propertyKey, propertyValue and the optional celebId, then enqueues a
 * request. Depending on the entry point, the callback opens a plain-text send intent and reports
 * the share to analytics, hands the URL to a caller callback, or broadcasts it on EventBus.
 * Sharing calls start the blocking loader on the optional activity before the request. Analytics
 * come from a Hilt entry point that is resolved from the application context when the object is
 * built.
 */
package com.nornefen.cyvobex.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.google.gson.Gson
import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.application.CyvobexApplication
import com.nornefen.cyvobex.di.module.AppModule
import com.nornefen.cyvobex.event.MesssageEvent
import com.nornefen.cyvobex.model.ProductDetail
import com.nornefen.cyvobex.reporting.AdjustHelper
import com.nornefen.cyvobex.reporting.event.model.adjust.PageShareEventData
import com.nornefen.cyvobex.reporting.insider.model.ShareEventInsiderMapper
import com.nornefen.cyvobex.rest.ApiClient
import com.nornefen.cyvobex.ui.base.BaseActivity
import dagger.hilt.android.EntryPointAccessors
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The item being shared lives in mutable properties. Each request reads them when its path is
 * built, so a change between calls affects only later requests.
 */
class DynamicLinkCreation(
    var activity: BaseActivity? = null,
    var propertyKey: String,
    var propertyValue: String,
    var imageUrl: String,
    var landingPageFrom: String? = null,
    var mProduct: ProductDetail? = null,
    var celebId: String? = null,
) {

    /**
     * This is resolved eagerly at construction. The `!!` makes construction throw when the
     * application instance is null, so objects can only be created after the application exists.
     */
    private val ctx: Context = CyvobexApplication.getApplication()!!.applicationContext
    private val hiltEntryPoint: AppModule.CyvobexEntryPoint =
        EntryPointAccessors.fromApplication(ctx, AppModule.CyvobexEntryPoint::class.java)
    /**
     * Only fireEventForShare uses this handler. Every use goes through safe calls, so absent sinks
     * are simply skipped.
     */
    private val analyticsHandler = hiltEntryPoint.analyticsHandler()

    /**
     * Reports a share to three sinks in order: the share tracker with the raw gender and store
     * value, a share model for insiderAnalytics, and a page-share event. Everything runs in one
     * try block, so the first exception ends the method and later sinks are not called. A null
     * storeValue throws at the `!!` right after the first tracker call.
     */
    private fun fireEventForShare(gender: String?, storeValue: String?, mapData: Map<String, String>?) {
        try {
            analyticsHandler?.run {
                firebaseBTQAnalytics?.addEventForShareEventTracking(this@DynamicLinkCreation.propertyKey, this@DynamicLinkCreation.propertyValue, gender, storeValue)

            }
            val userSharedPref = UserSharedPreferences()

            getStoreGender(storeValue!!, userSharedPref)
            // When the given store value is null or empty, the gender value saved in preferences
            // is used instead.
            val storeValueData = getStoreValue(storeValue, userSharedPref)
            // A null gender is passed on as an empty string, and AdjustHelper resolves the store
            // from preferences.
            val storeGender = AdjustHelper.getStoreGender(userSharedPref, gender ?: "")

            // Both helper results are force-unwrapped here. A null from either one throws, and the
            // catch below means neither the model nor the page-share event is sent.
            val shareEventInsiderModel = ShareEventInsiderMapper.mapToShareEventModel(
                propertyKey,
                propertyValue,
                storeGender!!,
                storeValueData!!,
                "",
                imageUrl
            )
            analyticsHandler.insiderAnalytics?.trackShareEvent(shareEventInsiderModel)

            // Falls back to locally built share data when none is given or it yields no event data
            val pageShareEventData = mapData?.let { PageShareEventData().createPageShareEventData(it) }
                ?: PageShareEventData().createPageShareEventData(this.createShareMapData(gender ?: "", storeValue))

            analyticsHandler?.adjustAnalytics?.pageShareAdjustEventTracking(pageShareEventData)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both branches map through Helper.getStoreKey. A null or empty storeValue maps the saved
     * keyGenderKey instead, so "" gives Helper.getStoreKey(keyGenderKey). Any exception returns
     * "women".
     */
    private fun getStoreGender(storeValue: String?, userSharedPreferences: UserSharedPreferences): String {
        try {
            return when {
                StringUtils.isNullOrEmpty(storeValue) -> Helper.getStoreKey(userSharedPreferences.keyGenderKey)
                else -> Helper.getStoreKey(storeValue)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return "women"
        }
    }

    /**
     * Returns storeValue unless it is null or empty, in which case it returns the saved keyGender.
     * Any exception returns the fixed string shown.
     */
    private fun getStoreValue(storeValue: String?, userSharedPreferences: UserSharedPreferences): String? {
        try {
            return when {
                StringUtils.isNullOrEmpty(storeValue) -> userSharedPreferences.keyGender
                else -> storeValue
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return "4194"
        }
    }

    /**
     * A new Retrofit service is built on every call against ADJUST_DEEP_LINK_URL. Each request
     * method calls this instead of keeping a service in a field.
     */
    private fun getDeepLinkService(): CyvobexApiServices {
        return ApiClient.getAdjustRetrofitClient(CyvobexApiServices::class.java, AdjustUrl.ADJUST_DEEP_LINK_URL, "YOUR_ADJUST_API_TOKEN", false)
    }

    /**
     * Starts the blocking loader. getDeepLink's callbacks stop it and then open the send intent.
     */
    fun createBranchIOLinkForSharing(gender: String?, storeValue: String, mapData: Map<String, String>?) {
        try {
            activity?.startLoadingBlockUI()
            createHashMap(gender)
            //Share deep link
            getDeepLink(getDeepLinkPath(gender), gender, storeValue, mapData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the URL through onResult instead of sharing it. getDeepLinkURL never calls
     * stopLoading, so stopping the loader started here is the caller's job.
     */
    fun createBranchIOLinkForSharingManual(gender: String?, storeValue: String, mapData: Map<String, String>?, onResult: (String?) -> Unit) {
        try {
            activity?.startLoadingBlockUI()
            getDeepLinkURL(getDeepLinkPath(gender), gender, storeValue, mapData, onResult)
        } catch (e: Exception) {
            e.printStackTrace()
            // Only a synchronous failure, such as building the service or enqueueing, reaches this
            // catch. onResult then gets null, so the caller still hears back.
            onResult(null)
        }
    }

    /**
     * Uses the caller's token instead of the fixed one, and shows no loader. On every callback
     * path onResult runs exactly once. A synchronous exception while building or enqueueing is
     * only printed, and onResult is not called in that case.
     */
    fun createDeepLink(gender: String?, token: String?, onResult: (String?) -> Unit) {
        try {
            val deepLinkPath = getDeepLinkPath(gender)
            val deepLinkService = getDeepLinkService()
            val deepLinkRequest = DeepLinkRequest(token, deepLinkPath, deepLinkPath, null, false)
            deepLinkService.createDeepLink(deepLinkRequest).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        val responseBody = response.body()
                        // The body can be read only once. A null body reports null through the
                        // elvis at the end of this block.
                        responseBody?.string()?.let { responseString ->
                            val deepLinkResponse = Gson().fromJson(responseString, DeepLinkResponse::class.java)
                            // With a body like {"url":null}, the inner let returns null, so the
                            // elvis after this block reports null. When the URL is present,
                            // onResult returns Unit and the elvis is skipped.
                            deepLinkResponse?.let {
                                it.url?.let {
                                    val messageEvent = MesssageEvent.DeepLink()
                                    messageEvent.isURLUpdate = true
                                    messageEvent.value = it
                                    EventBus.getDefault().post(messageEvent)
                                    // The EventBus post happens before the callback, so
                                    // subscribers see the URL first. A missing URL posts nothing.
                                    onResult(it)
                                }
                            } ?: onResult(null)
                        } ?: onResult(null)
                    } else {
                        // The callback gets null before the toast, so the caller never waits on
                        // error parsing.
                        onResult(null)
                        val errorBody = response.errorBody()?.string()
                        errorBody?.let {
                            try {
                                val jsonObject = JSONObject(it)
                                // The message comes from the "error_desc" field when the error
                                // body is JSON. A body that is not JSON shows the fixed parse
                                // message instead. Retrofit on Android runs callbacks on the main
                                // thread, so the toast can be shown here.
                                Toast.makeText(CyvobexApplication.getApplication()?.applicationContext,
                                    jsonObject.optString("error_desc", "Something went wrong"), Toast.LENGTH_SHORT).show()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toast.makeText(CyvobexApplication.getApplication()?.applicationContext,
                                    "Error parsing response", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    t.printStackTrace()
                    onResult(null)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shares the link directly. On success it stops the loader, opens a send intent carrying the
     * URL and then records analytics. An HTTP error shows a toast. A transport failure only stops
     * the loader.
     */
    internal fun getDeepLink(deepLinkData: String, pushGender: String?, storeValue: String, mapData: Map<String, String>?) {
        val deepLinkService = getDeepLinkService()
        val deepLinkRequest = DeepLinkRequest("YOUR_ADJUST_LINK_TOKEN", deepLinkData, deepLinkData, null, false)
        deepLinkService.createDeepLink(deepLinkRequest).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    responseBody?.string()?.let { responseString ->
                        activity?.stopLoading()
                        val deepLinkResponse = Gson().fromJson(responseString, DeepLinkResponse::class.java)
                        deepLinkResponse?.let {
                            it.url?.let {
                                try {
                                    val intent = Intent(Intent.ACTION_SEND)
                                    intent.putExtra(Intent.EXTRA_TEXT, it)
                                    intent.type = "text/plain"
                                    // The fixed request code plus FLAG_UPDATE_CURRENT reuse one
                                    // PendingIntent and replace its text extra with the newest
                                    // URL. FLAG_IMMUTABLE is required when targeting Android 12
                                    // and later. Without an activity, the application context
                                    // sends the intent.
                                    val pendingIntent = PendingIntent.getActivity(activity ?: ctx, 181, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                                    pendingIntent.send()
                                } catch (e: PendingIntent.CanceledException) {
                                    e.printStackTrace()
                                }
                                // This call sits outside the try block, so analytics are recorded
                                // even when send throws CanceledException. They are skipped only
                                // when no URL came back.
                                this@DynamicLinkCreation.fireEventForShare(pushGender, storeValue, mapData)
                            }
                        }
                    }
                } else {
                    val errorBody = response.errorBody()?.string()
                    errorBody?.let {
                        try {
                            val jsonObject = JSONObject(it)
                            Toast.makeText(CyvobexApplication.getApplication()?.applicationContext,
                                jsonObject.optString("error_desc", "Something went wrong"), Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(CyvobexApplication.getApplication()?.applicationContext,
                                "Error parsing response", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
                // Runs after both branches, so the loader stops whether or not the response
                // succeeded.
                activity?.stopLoading()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                t.printStackTrace()
                activity?.stopLoading()
            }
        })
    }

    /**
     * There is no isSuccessful check. For a non-2xx response Retrofit's body() is null, so the
     * elvis reports null. A success without a url field also yields null.
     */
    internal fun getDeepLinkURL(deepLinkData: String, pushGender: String?, storeValue: String, mapData: Map<String, String>?, onResult: (String?) -> Unit) {
        try {
            val deepLinkService = getDeepLinkService()
            val deepLinkRequest = DeepLinkRequest("YOUR_ADJUST_LINK_TOKEN", deepLinkData, deepLinkData, null, false)
            deepLinkService.createDeepLink(deepLinkRequest).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    response.body()?.string()?.let { responseString ->
                        val deepLinkResponse = Gson().fromJson(responseString, DeepLinkResponse::class.java)
                        onResult(deepLinkResponse?.url)
                    } ?: onResult(null)
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    t.printStackTrace()
                    onResult(null)
                }
            })
        } catch (e: Exception) {
            onResult(null)
        }
    }

    /**
     * The token comes from trackerItem, with an empty string when it has none. A found URL is only
     * broadcast as a DeepLink event. Nothing is returned, and failures are printed or shown as a
     * toast.
     */
    internal fun getDeepLinkAnalytic(trackerItem: TrackerItem, deepLinkData: String) {
        val deepLinkService = getDeepLinkService()
        val deepLinkRequest = DeepLinkRequest(trackerItem.token ?: "", deepLinkData, deepLinkData, null, false)
        deepLinkService.createDeepLink(deepLinkRequest).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    responseBody?.string()?.let { responseString ->
                        val deepLinkResponse = Gson().fromJson(responseString, DeepLinkResponse::class.java)
                        deepLinkResponse?.let {
                            it.url?.let {
                                try {
                                    val messageEvent = MesssageEvent.DeepLink()
                                    messageEvent.isURLUpdate = true
                                    messageEvent.value = it
                                    EventBus.getDefault().post(messageEvent)
                                } catch (e: PendingIntent.CanceledException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                } else {
                    val errorBody = response.errorBody()?.string()
                    errorBody?.let {
                        try {
                            val jsonObject = JSONObject(it)
                            Toast.makeText(CyvobexApplication.getApplication()?.applicationContext,
                                jsonObject.optString("error_desc", "Something went wrong"), Toast.LENGTH_SHORT).show()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(CyvobexApplication.getApplication()?.applicationContext,
                                "Error parsing response", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                t.printStackTrace()
            }
        })
    }

    /**
     * Broadcasts the URL as a NotifyMeBranchURL event instead of sharing it. There is no
     * isSuccessful check, so a non-2xx response has a null body and posts nothing. Failures are
     * only printed.
     */
    fun createDynamicLinkForNotifyEvent(gender: String?, extra: String?) {
        try {
            createHashMap(gender)
            val deepLinkPath = getDeepLinkPath(gender)
            val deepLinkService = getDeepLinkService()
            val deepLinkRequest = DeepLinkRequest("YOUR_ADJUST_LINK_TOKEN", deepLinkPath, deepLinkPath, null, false)
            deepLinkService.createDeepLink(deepLinkRequest).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val responseBody = response.body()
                    responseBody?.string()?.let { responseString ->
                        val deepLinkResponse = Gson().fromJson(responseString, DeepLinkResponse::class.java)
                        deepLinkResponse?.let {
                            it.url?.let {
                                try {
                                    val messageEvent = MesssageEvent.NotifyMeBranchURL()
                                    messageEvent.isNotifyMeURLUpdate = true
                                    messageEvent.value = it
                                    EventBus.getDefault().post(messageEvent)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    t.printStackTrace()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: gender "women", propertyKey "product_id", propertyValue "123" and celebId "45" give
     * "women/product_id/123/cid/45". A celebId that is null, "" or "0" drops the cid segment. A
     * null gender is written as the text "null".
     */
    private fun getDeepLinkPath(gender: String?): String {
        val deepLinkData = StringBuilder()
        deepLinkData.append(gender + "/" + this.propertyKey + "/" + this.propertyValue)
        if (this.celebId != null && (celebId?.length != 0) && !celebId.equals("0")) {
            deepLinkData.append("/cid/" + this.celebId)
        }
        return deepLinkData.toString()
    }

    /**
     * Known keys map to content labels, for example "brand_id" becomes "brand". Any other key,
     * such as "offer_id", is used unchanged. The store entries are stringified, so a null from
     * AdjustHelper is stored as "null".
     */
    private fun createShareMapData(gender: String, storeValue: String): Map<String, String> {
        val analyticsMapData = mutableMapOf<String, String>()
        var contentType = ""
        when (this.propertyKey) {

            "celeb_id" -> contentType = "celebrity"
            "brand_id" -> contentType = "brand"
            "video_id" -> contentType = "video"
            "product_id" -> contentType = "product"
            else -> contentType = this.propertyKey
        }
        analyticsMapData["content_type"] = contentType
        analyticsMapData["item_id"] = this.propertyValue
        // With no activity, a fresh `UserSharedPreferences` supplies the store. The same applies
        // to "store_id".
        analyticsMapData["store"] = (this.activity?.let {
            AdjustHelper.getStoreGender(
                it.userSharedPreferences, gender
            )
        } ?: AdjustHelper.getStoreGender(UserSharedPreferences(), gender)).toString()
        analyticsMapData["store_id"] = (this.activity?.let {
            AdjustHelper.getStoreValue(
                it.userSharedPreferences, storeValue
            )
        } ?: AdjustHelper.getStoreValue(UserSharedPreferences(), storeValue)).toString()
        return analyticsMapData
    }

    /**
     * The mutableMapOf keeps insertion order. Null or empty optional values are kept as null
     * entries rather than dropped. If propertyKey equals "cid" or "gender", the later entry
     * overwrites its value.
     */
    private fun createHashMap(gender: String?): Map<String, String?> {
        val fields = mutableMapOf(
            this.propertyKey to this.propertyValue,
            "cid" to (celebId?.takeIf { !it.isNullOrEmpty() }),
            "landing_page_name" to (landingPageFrom?.takeIf { !it.isNullOrEmpty() }),
            "gender" to (gender?.takeIf { !it.isNullOrEmpty() })
        )
        return fields
    }


    /**
     * Base URLs for Retrofit clients, which must end with a slash. getDeepLinkService builds every
     * request here on ADJUST_DEEP_LINK_URL.
     */
    object AdjustUrl {
        const val ADJUST_TRACKER_URL = "https://api.adjust.com/public/v2/"
        const val ADJUST_DEEP_LINK_URL = "https://automate.adjust.com/"
    }
}
