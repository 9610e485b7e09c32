/*
 * Buffers analytics events in a local store and uploads them in batches. initialize builds one
 * shared client with a database-backed store and a transport, then start schedules a periodic
 * flush, a once-a-minute housekeeping loop and a flush on reconnection. track validates and scrubs
 * properties, stamps them with identity and context held in volatile fields, serializes an
 * Envelope and enqueues it off the caller's thread. flush runs under a mutex: it reads a
 * size-capped batch, posts it, and deletes those rows only when the post reports success. shutdown
 * cancels all background work and releases the shared instance.
 */
package com.cyvobex.analytics

import android.content.Context
import java.security.NoSuchAlgorithmException
import java.util.UUID
import kotlin.random.Random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Facade providing the analytics API for consumers.
 */
class AnalyticsClient private constructor(
    private val appContext: Context,
    private val config: AnalyticsConfig,
    private val store: EventStore,
    private val transport: Transport
) {
    /**
     * SupervisorJob keeps one failing child from cancelling the other loops. The handler logs
     * anything a child does not catch itself.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, t -> L.e("Coroutine", "Unhandled", t) })
    private val json = JsonUtil.json
    private val lifecycle = LifecycleHook(this)
    private val network = NetworkMonitor(appContext)
    private val identity = IdentityStore(appContext)

    @Volatile
    private var currentLang: Lang = Lang.en
    @Volatile
    private var expList: String = "default"
    @Volatile
    private var uid: String = ""
    @Volatile
    private var customerId: String? = null
    @Volatile
    private var visitId: String = ""
    @Volatile
    private var country: String = ""
    @Volatile
    private var appVersion: String = ""
    @Volatile
    private var gender: String = ""

    private fun start() {
        L.level = config.logLevel
        ensureIds()
        lifecycle.register()
        // Events queued while offline are sent as soon as connectivity returns.
        network.setOnBackOnline { flush() }
        scope.launch {
            while (isActive) {
                // The delay comes first, so the first periodic flush happens one full interval
                // after start. For example, 30 seconds gives 30000 ms.
                delay(config.flushIntervalSec * 1000)
                flush()
            }
        }
        scope.launch {
            while (isActive) {
                delay(60_000)
                // The catch keeps this loop alive. An escaped exception would end this coroutine
                // for good.
                try { pruneAndTrim() } catch (t: Throwable) { L.e("Housekeeping", "prune/trim failed", t) }
            }
        }
    }

    private fun ensureIds() {
        val nowMs = System.currentTimeMillis()
        // Only blank ids are filled, so ids set by identify or startVisit are kept.
        if (uid.isBlank()) uid = identity.getOrCreateAnonymousUid { nowMs }
        // nextInt excludes its upper bound, so the suffix is always five digits from 10000 to
        // 99998, e.g. "visitId-1000-48213".
        if (visitId.isBlank()) visitId = "visitId-$nowMs-${Random.nextInt(10_000, 99_999)}"
    }

    /** Sets the customer id; uid becomes its MD5, or the anonymous uid when there is none. */
    @Throws(NoSuchAlgorithmException::class)
    fun identify(customerId: String?, visitType: VisitType) {
        this.customerId = customerId
        // A null customer id switches uid back to the stored anonymous id rather than leaving the
        // previous customer's hash.
        this.uid = customerId?.let { JsonUtil.md5(it) } ?: identity.getOrCreateAnonymousUid { System.currentTimeMillis() }
    }

    fun startVisit(newVisitId: String? = null) {
        this.visitId = newVisitId ?: "visitId-${System.currentTimeMillis()}-${Random.nextInt(10_000, 99_999)}"
    }
    fun setLang(lang: Lang) { this.currentLang = lang }
    fun setExpList(bucket: String) { this.expList = bucket }
    fun setCountry(countryCode: String) {
        this.country = countryCode
        // track reads country and gender from config, so these config writes are what reach
        // events. appVersion, by contrast, is read from the field.
        this.config.country = countryCode
    }
    fun setAppVersion(version: String) {
        this.appVersion = version
        this.config.appVersion = version
    }
    fun setGender(genderCode: String) {
        this.gender = genderCode
        this.config.gender = genderCode
    }

    /** Core track API. Builds Envelope synchronously and enqueues on IO. */
    fun track(eventName: String, properties: Map<String, Any?>) {
        try {
            val validationError = Validator.validate(eventName, properties)
            // An invalid event is dropped with a warning, and nothing is enqueued.
            if (validationError != null) {
                L.w("Validation error for $eventName: $validationError")
                return
            }
            val now = System.currentTimeMillis()
            ensureIds()
            // Scrubbing happens before serialization, so denylisted keys never reach the store.
            val scrubbed = JsonUtil.scrubDenylisted(properties, config.denylistedKeys)

            // isFirstvisit depends only on whether a customer id is set: "first" when it is null,
            // "repeat" otherwise.
            val visitor = UserInfo(
                customer_id = this.customerId,
                uid = this.uid,
                visitId = this.visitId,
                isFirstvisit = if (this.customerId == null) "first" else "repeat"
            )
            val context = ContextInfo(
                lang = currentLang.name,
                exp_list = expList,
                app = config.app,
                sdkVersion = config.sdkVersion,
                country = config.country,
                appVersion = appVersion,
                gender = config.gender
            )
            val integrations = IntegrationsInfo(
                t = JsonUtil.integrationT(now)
            )
            val props = JsonUtil.propsToJsonObject(scrubbed)
            // The 1 is passed positionally. Each call gets a fresh random idempotency key, which
            // is also stored alongside the row.
            val env = Envelope(
                eventName,
                1,
                now,
                visitor,
                context,
                integrations,
                props,
                UUID.randomUUID().toString()
            )
            // Encoding happens on the caller's thread, so the event reflects state at call time.
            // Only the store write is asynchronous.
            val envJson = json.encodeToString(Envelope.serializer(), env)
            scope.launch {
                try {
                    store.enqueue(envJson, env.idempotency_key, now)
                } catch (t: Throwable) {
                    L.e("Store", "enqueue failed", t)
                }
            }
        } catch (t: Throwable) {
            // track never throws to its caller. Any failure is logged and the event is lost.
            L.e("Track", "unexpected", t)
        }
    }

    // Thin helpers
    fun trackVisitorStarted() = track("visitor_started", emptyMap())
    /**
     * Each helper builds a property map and goes through track, so validation and scrubbing apply.
     */
    fun trackSearchPerformed(query: String) = track("search_performed", mapOf("query" to query))
    fun trackSearchFacetsChanged(query: String, facets: Map<String, Any?>, requestId: String) = track("search_facets_changed", mapOf("query" to query, "facets" to facets, "request_id" to requestId))
    fun trackSearchFacetsCleared(query: String, requestId: String) = track("search_facets_cleared", mapOf("query" to query, "request_id" to requestId))
    fun trackBrowseCategoryResults(page: String, pageType: String, productIds: List<Int>) = track("browse_category_results", mapOf("page" to page, "page_type" to pageType, "product_ids" to productIds))
    fun trackBrowseFacetsChanged(page: String, pageType: String, facets: Map<String, Any?>, requestId: String) = track("browse_facets_changed", mapOf("page" to page, "page_type" to pageType, "facets" to facets, "request_id" to requestId))
    fun trackBrowseFacetsCleared(page: String, pageType: String, requestId: String) = track("browse_facets_cleared", mapOf("page" to page, "page_type" to pageType, "request_id" to requestId))
    fun trackProductViewed(productId: Int) = track("product_viewed", mapOf("product_id" to productId))
    fun trackProductAddedToCart(productId: Int, quantity: Int, variantId: String?) = track("product_added_to_cart", mapOf("product_id" to productId, "quantity" to quantity, "variant_id" to variantId))
    fun trackProductOrder(orderId: Int, orderQuantity: Int, price: Any, paymentMethod: String, currency: String) = track("product_order", mapOf("product_id" to orderId, "quantity" to orderQuantity, "price" to price, "payment_method" to paymentMethod, "currency" to currency))
    fun trackProductWishlisted(productId: Int) = track("product_wishlisted", mapOf("product_id" to productId))
    fun trackTransactionFailed(transactionId: String, reason: String, paymentMethod: String, orderTotal: Int) = track("transaction_failed", mapOf("transaction_id" to transactionId, "reason" to reason, "payment_method" to paymentMethod, "grand_total" to orderTotal))

    private suspend fun prepareBatch(): Pair<ByteArray, List<Long>>? {
        val events = store.nextBatch(config.maxBatchEvents)
        if (events.isEmpty()) return null

        val keyedList = mutableListOf<KeyedEnvelope>()
        val ids = mutableListOf<Long>()
        // Starting at 2 counts the surrounding brackets, and every item after the first adds one
        // comma. With items of 100 and 150 bytes the total is 2+100=102, then 102+1+150=253. With
        // maxBatchBytes 200, only the first item is sent.
        var totalBytes = 2
        for (ev in events) {
            val env = json.decodeFromString(Envelope.serializer(), ev.json)
            val keyed = KeyedEnvelope(key = env.event_name, data = env)
            val itemJson = json.encodeToString(KeyedEnvelope.serializer(), keyed)
            val separator = if (keyedList.isEmpty()) 0 else 1
            totalBytes += separator + itemJson.toByteArray().size
            // The first item is always added even if it alone exceeds the limit, so one oversized
            // event cannot stall the queue.
            if (totalBytes > config.maxBatchBytes && keyedList.isNotEmpty()) break
            keyedList.add(keyed)
            ids.add(ev.id)
        }
        val body = json.encodeToString(ListSerializer(KeyedEnvelope.serializer()), keyedList).toByteArray()
        // The ids are returned so that only the rows actually posted get deleted.
        return body to ids
    }

    fun flush() {
        // Nothing is scheduled while offline; the reconnection callback retries later.
        if (!network.online()) return
        scope.launch {
            // The mutex stops periodic, reconnection and direct flushes from reading and posting
            // the same rows at once.
            flushMutex.withLock {
                try {
                    val prepared = prepareBatch() ?: return@launch
                    val ok = transport.postBatch(prepared.first)
                    // On a failed post the rows stay queued for the next flush.
                    if (!ok) return@launch
                    try {
                        // If deletion fails the rows remain and are posted again. Each envelope
                        // still carries its original idempotency key.
                        store.delete(prepared.second)
                    } catch (t: Throwable) { L.e("Store", "delete failed", t) }
                    try { pruneAndTrim() } catch (t: Throwable) { L.e("Housekeeping", "prune/trim failed", t) }
                } catch (t: Throwable) {
                    L.e("Flush", "unexpected", t)
                }
            }
        }
    }

    fun shutdown() {
        // Cancelling the scope ends both loops and any pending enqueue or flush. A cancelled scope
        // launches nothing more, so this instance is finished.
        scope.cancel()
        network.setOnBackOnline { }
        synchronized(Companion) {
            // The singleton is cleared only if it is still this object, so a later initialize
            // builds a fresh client.
            if (INSTANCE === this) INSTANCE = null
        }
    }

    /**
     * This is initialized during construction, before start can trigger any flush.
     */
    private val flushMutex = Mutex()

    private suspend fun pruneAndTrim() {
        // One day is 86,400,000 ms, so 7 days sets the cutoff 604,800,000 ms before now.
        val expiryTs = System.currentTimeMillis() - config.maxEventAgeDays * 86_400_000L
        store.pruneOlderThan(expiryTs)
        val count = store.count()
        // Trimming runs only when the queue exceeds its cap.
        if (count <= config.maxQueueEvents) return
        val keep = config.maxQueueEvents
        store.trimTo(keep)
    }

    companion object {
        @Volatile
        private var INSTANCE: AnalyticsClient? = null

        fun initialize(context: Context, config: AnalyticsConfig, listener: ErrorListener? = null): AnalyticsClient {
            return synchronized(this) {
                // A second call returns the existing client and ignores the new config and
                // listener.
                INSTANCE ?: run {
                    val db = EventDbProvider.get(context)
                    val store = RoomEventStore(db)
                    val transport = Transport(config)
                    // The application context is kept so the client does not hold on to a
                    // shorter-lived context.
                    val client = AnalyticsClient(context.applicationContext, config, store, transport)
                    // The listener is set before start so that errors during start reach it.
                    L.setErrorListener(listener)
                    client.start()
                    // The instance is published only after start returns. If start throws,
                    // INSTANCE stays null.
                    INSTANCE = client
                    client
                }
            }
        }
    }
}
