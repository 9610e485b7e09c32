/*
 * Sends shopper activity to the Rendavo personalization SDK through one shared Account, User and
 * Personalization. Construction reads the stored country and starts an asynchronous config
 * request. The request's callback fills the account fields, sets the user's device id and a fresh
 * Rendavo id, builds the Personalization, and sets eventValue, which gates most report methods.
 * Each report method builds one SDK context object and sends it on a new IO coroutine, logging any
 * exception instead of throwing. Cart and purchase lines carry either the configured flat price
 * string or a real price rounded to two decimals.
 */
package com.nornefen.cyvobex.reporting

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log

import com.nornefen.cyvobex.apiservices.CyvobexApiServices
import com.nornefen.cyvobex.helper.Helper
import com.nornefen.cyvobex.helper.StringUtils
import com.nornefen.cyvobex.helper.UserProfileSharedPreferences
import com.nornefen.cyvobex.helper.UserSharedPreferences
import com.nornefen.cyvobex.model.RendavoConfigItem
import com.nornefen.cyvobex.model.cartplus.CartPlusModel
import com.nornefen.cyvobex.rest.ApiClient
import com.rendavo.personalization.androidsdk.model.Account
import com.rendavo.personalization.androidsdk.model.DeviceDetails
import com.rendavo.personalization.androidsdk.model.Personalization
import com.rendavo.personalization.androidsdk.model.User
import com.rendavo.personalization.androidsdk.model.context.AddToCart
import com.rendavo.personalization.androidsdk.model.context.CartLine
import com.rendavo.personalization.androidsdk.model.context.IpAddress
import com.rendavo.personalization.androidsdk.model.context.Language
import com.rendavo.personalization.androidsdk.model.context.MetaData
import com.rendavo.personalization.androidsdk.model.context.PageView
import com.rendavo.personalization.androidsdk.model.context.ProductDetailView
import com.rendavo.personalization.androidsdk.model.context.ProductThumbnailView
import com.rendavo.personalization.androidsdk.model.context.Purchase
import com.rendavo.personalization.androidsdk.model.context.PurchaseLine
import com.rendavo.personalization.androidsdk.model.context.ScreenSize
import com.rendavo.personalization.androidsdk.model.context.UserAgent
import com.rendavo.personalization.androidsdk.model.objects.Product

import java.net.InetAddress
import java.net.NetworkInterface
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds one Rendavo account and user that every report shares. Both are filled in by the config
 * callback, and until it runs nothing is reported.
 */
class RendavoAnalytics() {

     /**
      * Reporting gate: only the exact value true lets the gated methods send. Null (before any
      * config arrives) and false both keep them silent. It comes from the config item's event flag
      * on success and is forced to true on both fallback paths.
      */
     var eventValue:Boolean? = null
    /**
     * Null until a config callback runs. Every report goes through personalization?.report, so an
     * event raised before then is silently dropped. Each config response replaces it with a new
     * instance.
     */
    var personalization: Personalization? = null
    /**
     * These four mirror what is written into account. purchaseEvent reads accountName,
     * accountInstance and accountDomain from here, so they always match the latest config outcome.
     */
    var accountName: String? = null
    var accountInstance: String? = null
    var accountDomain: String? = null
    var accountShortName: String? = null
    /**
     * Lowercased country read from preferences by makeConfigCall. When it is null no config
     * request is made, so eventValue and personalization stay null.
     */
    private var countryCode: String? = null
    var context: Context? = null
    /**
     * Regenerated on each config response and also stored on user, so it changes every time a
     * config callback runs.
     */
    var rendavoId: String?=null
    /**
     * Created first in init, before makeConfigCall reads it. If that constructor throws, the
     * property stays unset and later reads throw UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: UserSharedPreferences
    /**
     * Assigned at the start of configApi. All three callback paths read the device id and email
     * from it, so it must exist before enqueue.
     */
    lateinit var userProfileSharedPreferences: UserProfileSharedPreferences
    /**
     * Pricing mode for cart and purchase lines. While flatPrice is true, every line reports
     * flatPriceValue instead of its real price. A successful config response overwrites both
     * fields.
     */
    var flatPrice: Boolean = true
    var flatPriceValue: String = "1.00"
    /**
     * A single Account and a single User, mutated in place by every config callback and passed to
     * every new Personalization.
     */
    val account = Account()
    val user = User()

    /**
     * Starts network work as soon as the object is constructed. An exception from preferences or
     * from setting up the request is only logged, and the instance then stays unconfigured with
     * reporting off.
     */
    init {
        try {
            sharedPreferences = UserSharedPreferences()
            val countryCode = sharedPreferences.countryCode()?.lowercase() ?: ""
            makeConfigCall(countryCode)
        } catch (e: Exception) {
            Log.e("DEBUG_TAG:", "Error during initialization", e)
        }
    }

    /**
     * Reads the stored country from preferences, lowercases it and, only when it is present,
     * requests the production config. Without a stored country nothing is configured and every
     * gated report stays off.
     */
    fun makeConfigCall(country: String) {
        countryCode = sharedPreferences.countryCode()?.lowercase()
        countryCode?.also {
            println("CountryCode: $it")
            configApi(it, "prod")
        }
    }

    /**
     * Fetches the config list asynchronously, so results arrive only through the callback. An HTTP
     * error or a network failure falls back to a built-in default account with reporting forced
     * on. A successful but null or empty body configures nothing at all.
     */
    @SuppressLint("SuspiciousIndentation")
    fun configApi(country: String, environment: String) {
        try{
            userProfileSharedPreferences = UserProfileSharedPreferences()

            // A fresh service proxy is created on each call from the Rendavo-specific Retrofit
            // client.
            val api = ApiClient.getRendavoClient().create(
                CyvobexApiServices::class.java
            )
            val call: Call<List<RendavoConfigItem>> = api.getRendavoConfigApi(country, environment)

            // enqueue returns at once. Retrofit runs the callback later on its callback executor,
            // which is the main thread on Android by default.
            call.enqueue(object : Callback<List<RendavoConfigItem>> {
                override fun onResponse(
                    call: Call<List<RendavoConfigItem>>,
                    response: Response<List<RendavoConfigItem>>
                ) {
                    println("Response code: ${response.code()}")

                    // Only a 2xx status reaches this branch. Any other status goes to the
                    // default-account branch below.
                    if (response.isSuccessful) {
                        val items = response.body()
                        // Only the first item is used and any further items are ignored. A null or
                        // empty list leaves eventValue and personalization as they were.
                        if (items != null && items.isNotEmpty()) {
                            val item = items[0]

                            // Configure account
                            val name = item.name
                            // Each config value is written to the SDK account and to its mirror
                            // field, keeping the two in step.
                            account.setName(name)
                            accountName = name
                            val instant = item.instant
                            account.setInstance(instant)
                            accountInstance = instant
                            val domain = item.domain
                            account.setDomain(domain)
                            accountDomain = domain
                            val shortname = item.shortname
                            account.setShortname(shortname)
                            accountShortName = shortname

                            // These three fields decide whether reports go out and how cart and
                            // purchase line values are priced.
                            eventValue = item.event
                            flatPrice = item.flatPrice!!
                            flatPriceValue = item.flatPriceValue!!

                            // Set user details
                            user.setDeviceId(userProfileSharedPreferences.getIDF())

                             // A new Personalization and a new Rendavo id are created on every
                             // config call. The shared user object is updated in place before
                             // being set again.
                             personalization = Personalization(user,account)
                             rendavoId =Personalization.generateRendavoId()
                            user.setRendavoId(rendavoId)
                            personalization?.setUser(user)

                            // Text built into the customer id: the email followed by a fixed
                            // suffix, hashed with SHA-256 below.
                            val email = userProfileSharedPreferences.getEmailId()
                            val emailId = email.plus("shopbrand")
                            // The check uses the raw email, not emailId. emailId always carries
                            // the suffix, so it is never empty.
                            if (!email.isNullOrEmpty()) {
                                val emailHash = hashEmail(emailId)
                                personalization?.setCustomerId(emailHash)
                                println("Hashed Email: $emailHash") // Debugging
                            } else {
                                println("No email found to hash.") // Debugging
                            }

                            println("account details: ${account.getDomain()} ${account.getInstance()}")
                        } else {
                            println("Body is null or empty")
                        }
                    } else {
                        // API call successful but response is not successful
                        eventValue=true
                        // flatPrice and flatPriceValue are not touched on this path. They keep
                        // true and 1.00, or whatever an earlier successful config set.
                        account.setName("RENDAVO_ACCOUNT_NAME")
                        account.setInstance("p")
                        account.setDomain("kw.shopbrand.example")
                        account.setShortname("shopbrand")
                        accountName = "RENDAVO_ACCOUNT_NAME"
                        accountInstance = "p"
                        accountDomain = "kw.shopbrand.example"
                        accountShortName = "shopbrand"

                        // Set user details
                        user.setDeviceId(userProfileSharedPreferences.getIDF())

                         personalization = Personalization(user,account)
                        rendavoId = Personalization.generateRendavoId()
                        user.setRendavoId(rendavoId)
                        personalization?.setUser(user)

                        val email = userProfileSharedPreferences.getEmailId()
                        val emailId = email.plus("shopbrand")
                        if (!email.isNullOrEmpty()) {
                            val emailHash = hashEmail(emailId)
                            personalization?.setCustomerId(emailHash)
                            println("Hashed Email: $emailHash") // Debugging
                        } else {
                            println("No email found to hash.") // Debugging
                        }

                        println("account details: ${account.getDomain()} ${account.getInstance()}")
                    }
                }

                // Runs for transport-level failures, such as no network or a body that cannot be
                // converted. It repeats the HTTP-error setup exactly.
                override fun onFailure(call: Call<List<RendavoConfigItem>>, t: Throwable) {
                    println("API Error: ${t.localizedMessage}")
                    // Fall back to the default account on failure
                    eventValue=true
                    account.setName("RENDAVO_ACCOUNT_NAME")
                    account.setInstance("p")
                    account.setDomain("kw.shopbrand.example")
                    account.setShortname("shopbrand")
                    accountName = "RENDAVO_ACCOUNT_NAME"
                    accountInstance = "p"
                    accountDomain = "kw.shopbrand.example"
                    accountShortName = "shopbrand"

                    // Set user details
                    user.setDeviceId(userProfileSharedPreferences.getIDF())

                     personalization = Personalization(user,account)
                    rendavoId =Personalization.generateRendavoId()
                    user.setRendavoId(rendavoId)
                    personalization?.setUser(user)

                    val email = userProfileSharedPreferences.getEmailId()
                    val emailId = email.plus("shopbrand")
                    if (!email.isNullOrEmpty()) {
                        val emailHash = hashEmail(emailId)
                        personalization?.setCustomerId(emailHash)
                        println("Hashed Email: $emailHash") // Debugging
                    } else {
                        println("No email found to hash.") // Debugging
                    }
                    println("account details: ${account.getDomain()} ${account.getInstance()}")
                }
            })

        }
        catch (e:Exception){
            Log.e("DEBUG_TAG","Error  ",e)
        }
    }
    /**
     * Returns 64 lowercase hex characters: SHA-256 gives 32 bytes, each printed as two digits by
     * %02x. Java's formatter treats a negative Byte as unsigned, so -1 prints as ff and 10 prints
     * as 0a. toByteArray uses UTF-8.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun hashEmail(email: String): String {
        val bytes = email.toByteArray()
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(bytes)
        return hashBytes.joinToString("") { "%02x".format(it) }
    }
    /**
     * Not gated by eventValue itself, because getPath checks the gate first. Each call creates its
     * own CoroutineScope, so the send is tied to no lifecycle and the caller returns at once.
     */
    fun pageView(pageView: PageView) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                personalization?.report("rendavo:context:PageView", pageView)
            } catch (e: Exception) {
                Log.e("DEBUG_TAG", "Error Page View", e)
            }
        }
    }
    /**
     * Builds the path as lang-country/category/subPath, using a default for each null part. For
     * example, lang null, country sa, category men and subPath null give en-sa/men/ with a
     * trailing slash. The gate is checked on the caller's thread before handing off to pageView.
     */
    fun getPath(pageType: String?, subPath: String?, category: String?, lang: String?, country: String?) {
        try {
            if (eventValue==true) {
                val pageViewContext = PageView()
                pageViewContext.setPageType(pageType ?: "defaultPage")
                pageViewContext.setPath("${lang ?: "en"}-${country ?: "kw"}/${category ?: "women"}/${subPath ?: ""}")
                println("DEBUG_TAG: ${pageViewContext.getPath()}")
                println("DEBUG_TAG: ${pageViewContext.getPageType()}")

                pageView(pageViewContext)
            }
        } catch (e: Exception) {
            Log.e("DEBUG_TAG", "Error in getPath function", e)
        }
    }

    /**
     * Sends all given ids as one thumbnail-view event. An empty list still sends an event, with an
     * empty products array.
     */
    fun productThumbnail(productIds :ArrayList<String> ) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (eventValue == true) {
                    val product = ProductThumbnailView()
                     product.setProducts(productIds.toTypedArray())
                    personalization?.report("rendavo:context:ProductThumbnailView", product)
                    Log.d("DEBUG_TAG","thumbnail")
                }
            } catch (e: Exception) {
                Log.e("DEBUG_TAG", "Error reporting product thumbnail", e)
            }
        }
    }
    /**
     * Wraps the language code in an SDK Language and sends it as the Metadata context.
     */
    fun metaData(lang:String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (eventValue == true){
                    val metadataContext = MetaData()
                    var language = Language(lang)
                    metadataContext.setMetadata(language)
                    personalization?.report("rendavo:context:Metadata", metadataContext)
                    Log.d("DEBUG_TAG","meta data $lang")
                }
            } catch (e: Exception) {
                Log.e("DEBUG_TAG", "Error reporting metadata", e)
            }
        }
    }
    /**
     * Width and height are sent exactly as given, with no unit conversion here.
     */
    fun screenSize(w:Int,h:Int) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (eventValue == true) {
                    val screen = ScreenSize()
                    screen.setWidth(w)
                    screen.setHeight(h)
                    personalization?.report("rendavo:context:ScreenSize", screen)
                    Log.d("DEBUG_TAG", "screen size $screen")
                }
            }catch (e:Exception){
                Log.e("DEBUG_TAG", "Error reporting screen size", e)
            }
        }
    }


    /**
     * Returns the first non-loopback address of the requested family, in interface enumeration
     * order. IPv4 and IPv6 are told apart only by the presence of a colon. IPv6 results lose any
     * %zone suffix and are uppercased: fe80::1%wlan0 becomes FE80::1. Any exception, or no
     * matching address, ends in the empty string.
     */
    fun getIPAddress(useIPv4: Boolean): String {
        try {
            val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs: List<InetAddress> = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (useIPv4) {
                            if (isIPv4) return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(
                                    0,
                                    delim
                                ).uppercase(Locale.getDefault())
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // no usable address; fall through to the empty result
        }
        return ""
    }


    /**
     * Fills the fields from android.os.Build and the os.version property. The product name comes
     * from BRAND, and the API field joins release and SDK level, for example 14 (34). On any
     * exception an empty DeviceDetails is returned instead.
     */
    fun getData():DeviceDetails{
        return try {
            val deviceDetails = DeviceDetails()
            deviceDetails.setDevice(Build.DEVICE)
            deviceDetails.setModel(Build.MODEL)
            deviceDetails.setProductName(Build.BRAND)
            deviceDetails.setOsVersion(System.getProperty("os.version"))
            deviceDetails.setOsApiLevel(Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")")
            deviceDetails
        }catch (e:Exception){
            Log.e("DEBUG_TAG","Error retrieving device details",e)
           DeviceDetails()
        }
    }
    /**
     * Sends one product-detail event holding a single Product built from the given id and sku.
     */
    fun getProductDetails(id:String, sku: String){
        CoroutineScope(Dispatchers.IO).launch {
            try {
               if (eventValue == true){
                    val product = Product()
                   product.setProductId(id)
                    product.setSku(sku)
                   val productDetailView = ProductDetailView()
                   productDetailView.setProducts(arrayOf(product))
                   personalization?.report("rendavo:context:ProductDetailView", productDetailView)
                   Log.d("DEBUG_TAG","pdp details $productDetailView")
               }
            }catch (e:Exception){
                Log.e("DEBUG_TAG", "Error in ProductDetails", e)
            }
        }
    }

    /**
     * Reports only the IPv4 address. On a device without one, the event carries getIPAddress's
     * empty result.
     */
    fun sendIpAddress(){
        CoroutineScope(Dispatchers.IO).launch {
            try {
               if (eventValue == true){
                    val ip = IpAddress()
                    ip.setIpAddress(getIPAddress(true))
                    personalization?.report("rendavo:context:IpAddress", ip)
                    Log.d("DEBUG_TAG","get IP address successfully ${ip.getIpAddress()}")
               }
            }catch (e:Exception){
                Log.e("DEBUG_TAG", "Error getting IP address", e)
            }
        }
    }

    /**
     * The SDK converts the Build-based details into a user-agent value. When personalization is
     * null, userAgent is null and the report is skipped by the same null-safe call.
     */
    fun userDetails(){
        CoroutineScope(Dispatchers.IO).launch {
            try {
               if (eventValue==true){
                   val deviceDetails=getData()
                    val userAgent = personalization?.refactorDeviceDetails(deviceDetails)
                    personalization?.report("rendavo:context:UserAgent", UserAgent(userAgent))
                    Log.d("DEBUG_TAG","user details  $userAgent")
               }
            }catch (e:Exception){
                Log.e("DEBUG_TAG", "Error in userDetails", e)
            }
        }
    }

    /**
     * Makes one PurchaseLine per item across every itemCollection entry. Null collections and null
     * item lists count as empty. Account, instance and domain come from the mirror fields set by
     * the latest config callback.
     */
    fun purchaseEvent(cartPlusModel: CartPlusModel, orderId:String){
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (eventValue==true){
                    val purchaseEvent = Purchase()
                    val purchaseLineList = ArrayList<PurchaseLine>()
                    var purchaseLine: PurchaseLine
                    for (items in cartPlusModel.data?.itemCollection ?: emptyList()) {
                        for (l in items?.items ?: emptyList()) {
                            purchaseLine = PurchaseLine()
                            purchaseLine.setSku(l?.sku)
                            purchaseLine.setPid(l?.product_id)
                            purchaseLine.setQuantity(l!!.qty)
                            // With flatPrice off, the value is the item's total_special_price,
                            // passed through the StringUtils helpers and rounded to two decimals,
                            // so 12.5 becomes 12.50. With it on, every line gets flatPriceValue
                            // whatever the quantity.
                            purchaseLine.setValue(
                                if (!flatPrice) {
                                    getPrecisionWithPrice(StringUtils.checkValidDoubleValue(
                                        StringUtils.commonNullCheck(l.total_special_price)))
                                }else{
                                    flatPriceValue
                                })
                            // Currency is taken from the shared helper for each line, so all lines
                            // in one purchase share the helper's current currency.
                            purchaseLine.setCurrency(Helper.getSharedHelper().getCurrencyCode())
                            purchaseLineList.add(purchaseLine)
                        }
                    }
                    purchaseEvent.setPurchaseLines(purchaseLineList.toTypedArray())
                    purchaseEvent.setAccount(accountName)
                    purchaseEvent.setInstance(accountInstance)
                    purchaseEvent.setDomain(accountDomain)
                    purchaseEvent.setPurchaseId(orderId)
                    personalization?.report("rendavo:context:Purchase", purchaseEvent)
                    Log.d("DEBUG_TAG", "purchase $purchaseEvent")
                }
            }catch (e:Exception){
                Log.e("DEBUG_TAG", "Error in purchaseEvent", e)
            }
        }
    }

    /**
     * Sends a single cart line. Unlike purchase lines, the non-flat value is unit price times
     * quantity: price 7.5 with quantity 3 gives 22.50.
     */
    fun addToCartEvent(currency:String, product_id:String, product_qty: Int, price:String, sku: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                if (eventValue == true) {
                    val addToCart = AddToCart()
                    val cartLine = CartLine()
                    cartLine.setCurrency(StringUtils.commonNullCheck(Helper.getSharedHelper().getCurrencyCode()))
                    cartLine.setPid(StringUtils.commonNullCheck(product_id))
                    cartLine.setValue(if (!flatPrice) {
                        getPrecisionWithPrice(
                            product_qty * StringUtils.checkValidDoubleValue(
                                StringUtils.commonNullCheck(price)
                            )
                        )
                    } else {
                        flatPriceValue
                    }
                    )
                    cartLine.setQuantity( product_qty)
                    cartLine.setSku(StringUtils.commonNullCheck(sku))
                    addToCart.setCartLines(arrayOf(cartLine))
                    personalization?.report("rendavo:context:AddToCart", addToCart)
                    Log.d("DEBUG_TAG","add to cart")
                }
            } catch (e: Exception) {
                Log.e("DEBUG_TAG", "Error addToCart event", e)
            }
        }
    }
    /**
     * Rounds to two decimals using Locale.US, so the decimal separator is always '.' whatever the
     * device locale. If formatting throws, it falls back to the plain Double text.
     */
    private fun getPrecisionWithPrice(priceOfOnePiece: Double): String {
        // Formatter rounds half up, so 3.14159 gives 3.14 and 22.5 gives 22.50.
        return try {
            String.format(Locale.US, "%.2f", priceOfOnePiece)
        } catch (e: Exception) {
            priceOfOnePiece.toString()
        }
    }

    }
