/*
 * Answers billing calls with no store: connecting always succeeds, product queries echo each
 * requested id and type without a price, owned purchases are always empty, and a purchase flow
 * pays at once only while TestStore.paid is set; listener results are posted to the main looper.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/*
 * Stand-in for Google Play Billing's client (a billing service: not on Maven Central, not rebuilt).
 * No store is here: the connection is made, each product asked for is known by its id alone (no
 * price), no purchase is held, and every purchase flow ends unpaid (USER_CANCELED), unless a
 * test's own call pays ([TestStore.paid]). Results come on the main thread, as the library gives them.
 */
abstract class BillingClient {
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val ERROR = 6
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    abstract fun isReady(): Boolean
    abstract fun startConnection(listener: BillingClientStateListener)
    abstract fun endConnection()
    abstract fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener)
    abstract fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener)
    abstract fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener)
    abstract fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }

        /**
         * Does nothing here, and build() works without it, unlike Play Billing, whose build()
         * throws when pending purchases are not enabled.
         */
        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient = StoreClient(checkNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }
}

private class StoreClient(private val purchasesListener: PurchasesUpdatedListener) : BillingClient() {
    private val main = Handler(Looper.getMainLooper())
    private var ready = false

    override fun isReady(): Boolean = ready

    override fun startConnection(listener: BillingClientStateListener) {
        // Setup always reports OK at once and onBillingServiceDisconnected is never called, unlike
        // Play Billing, which connects to the Play service and can fail or lose the connection.
        ready = true
        main.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, "")) }
    }

    override fun endConnection() {
        ready = false
    }

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        if (!ready) {
            main.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null) }
            return
        }
        // Each detail holds only productId and type, so price and priceCurrencyCode read as empty
        // strings, whereas Play Billing gives the store's prices.
        val details = params.skus.map { SkuDetails("{\"productId\":\"$it\",\"type\":\"${params.type}\"}") }
        main.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK, ""), details) }
    }

    override fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        if (!ready) {
            main.post { listener.onProductDetailsResponse(BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), emptyList()) }
            return
        }
        val details = params.products.map { ProductDetails("{\"productId\":\"${it.productId}\",\"type\":\"${it.productType}\"}") }
        main.post { listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK, ""), details) }
    }

    override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val code = if (ready) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED
        // The list is always empty, even after a paid flow, unlike Play Billing, which lists the
        // purchases the account owns.
        main.post { listener.onQueryPurchasesResponse(BillingResult(code, ""), emptyList()) }
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!ready) return BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected")
        // No purchase screen is shown: while paid is set, the first flow's purchase gets orderId
        // test-order-1 and token token-test-order-1; otherwise the listener gets USER_CANCELED
        // with no purchases.
        if (TestStore.paid) {
            val order = "test-order-" + (++TestStore.orders)
            val product = params.skuDetails?.sku ?: params.productDetailsParamsList.firstOrNull()?.productDetails?.productId ?: ""
            val bought = Purchase("{\"orderId\":\"$order\",\"productId\":\"$product\",\"purchaseToken\":\"token-$order\"}", "test-signature")
            main.post { purchasesListener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK, ""), listOf(bought)) }
            return BillingResult(BillingResponseCode.OK, "")
        }
        main.post { purchasesListener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "no store here"), null) }
        return BillingResult(BillingResponseCode.OK, "")
    }
}

/** The store's answer set by a test's own call: [paid] makes each purchase flow that follows a paid purchase of its product. */
object TestStore {
    @JvmStatic
    var paid = false

    internal var orders = 0
}

class BillingResult(val responseCode: Int, val debugMessage: String)

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

class SkuDetailsParams private constructor(val skus: List<String>, val type: String) {
    class Builder internal constructor() {
        private var skus: List<String> = emptyList()
        private var type: String = BillingClient.SkuType.INAPP

        fun setSkusList(skus: List<String>): Builder = apply { this.skus = ArrayList(skus) }
        fun setType(type: String): Builder = apply { this.type = type }
        fun build(): SkuDetailsParams = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails?, val productDetailsParamsList: List<ProductDetailsParams>) {
    class Builder internal constructor() {
        private var skuDetails: SkuDetails? = null
        private var products: List<ProductDetailsParams> = emptyList()

        fun setSkuDetails(skuDetails: SkuDetails): Builder = apply { this.skuDetails = skuDetails }
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder = apply { products = ArrayList(list) }
        fun build(): BillingFlowParams = BillingFlowParams(skuDetails, products)
    }

    /** A product to buy, with the offer's token when the product is a subscription's offer. */
    class ProductDetailsParams private constructor(val productDetails: ProductDetails, val offerToken: String?) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null
            private var offerToken: String? = null

            fun setProductDetails(details: ProductDetails): Builder = apply { this.details = details }
            fun setOfferToken(offerToken: String): Builder = apply { this.offerToken = offerToken }
            fun build(): ProductDetailsParams = ProductDetailsParams(checkNotNull(details), offerToken)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

class QueryProductDetailsParams private constructor(val products: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var productId = ""
            private var productType = BillingClient.SkuType.INAPP

            fun setProductId(productId: String): Builder = apply { this.productId = productId }
            fun setProductType(productType: String): Builder = apply { this.productType = productType }
            fun build(): Product = Product(productId, productType)
        }

        companion object {
            @JvmStatic
            fun newBuilder(): Builder = Builder()
        }
    }

    class Builder internal constructor() {
        private var products: List<Product> = emptyList()

        fun setProductList(products: List<Product>): Builder = apply { this.products = ArrayList(products) }
        fun build(): QueryProductDetailsParams = QueryProductDetailsParams(products)
    }

    companion object {
        @JvmStatic
        fun newBuilder(): Builder = Builder()
    }
}
