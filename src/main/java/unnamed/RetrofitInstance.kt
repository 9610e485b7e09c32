/*
 * Holds one OkHttp client and one Retrofit instance for the store API, along with app context that
 * init stores later. The client and Retrofit are built once, when the object is first accessed.
 * The logging wrapper reads IS_DEBUG on every request, so calling init afterwards still switches
 * body logging on or off.
 */
package unnamed

import com.selmera.appdata.ManagerHandler
import com.selmera.network.TokenAuthenticator
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {

    private var tokenType: String = ""
    var managerHandler: ManagerHandler? = null
        private set
    private var deviceId: String? = ""
    private var versionName: String = ""
    private var IS_DEBUG: Boolean = false
    private var M1: String = ""
    private var M2: String = ""
    private var configMap: Map<String, Any?>? = null

    private val client = OkHttpClient.Builder()
        .authenticator(TokenAuthenticator(tokenType, managerHandler))
        .apply {
            val logging = HttpLoggingInterceptor()
            // BODY logs headers plus full request and response bodies, but only for requests the
            // wrapper below passes to it.
            logging.level = HttpLoggingInterceptor.Level.BODY
            // Logging runs only when init has set IS_DEBUG.
            addInterceptor(Interceptor { chain ->
                if (IS_DEBUG) logging.intercept(chain) else chain.proceed(chain.request())
            })
        }
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val retrofit = Retrofit.Builder()
        .baseUrl("https://api.store.example/")
        .addConverterFactory(GsonConverterFactory.create())
        .client(client)
        .build()

    @Throws(InterruptedException::class)
    fun init(
        mh: ManagerHandler,
        vName: String,
        isDebug: Boolean,
        m1: String,
        m2: String,
        map: Map<String, Any?>

    ) {
        this.managerHandler = mh
        this.versionName = vName
        // runBlocking blocks the calling thread until the id flow emits its first value. If
        // managerHandler, its userProfileManager or idf is null, deviceId ends up null.
        this.deviceId = runBlocking { managerHandler?.userProfileManager?.idf?.first() }
        this.IS_DEBUG = isDebug
        this.M1 = m1
        this.M2 = m2
        this.configMap = map
    }

}
