package com.lorrenia.quasato.purchase.pay.manager

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.purchase.pay.base.Product
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.RxSchedulers
import network.ServiceBuilder
import purchase.PurchaseRequest
import purchase.PurchaseResult

/**
 * The recharge pages' way to the store (Google Play Billing): it connects, looks up the server's
 * products in the store, runs a purchase and hands each purchase to the server, which checks it
 * and credits the user. Store errors come back as the store's response codes.
 */
class BillingManager {

    interface BillingCallback {
        fun onPurchase(purchase: Purchase)
        fun onFailure(msg: String?)
    }

    interface PurchaseResultCallback {
        fun onSuccess(purchaseBean: PurchaseResult)
        fun onError(errorMsg: String)
    }

    interface ProductListCallback {
        fun onProductsLoaded(productList: List<StoreListBean.Store>, skuDetailsList: List<SkuDetails>)
        fun onProductsError(errorCode: Int)
    }

    /** A purchase of one [Product] ([purchase]): bought and credited by the server, or refused with the store's code. */
    interface PurchaseCallback {
        fun onPurchaseSucceeded(product: Product)
        fun onPurchaseFailed(responseCode: Int, message: String?)
    }

    /** A [purchase]'s progress: started, failed before the store could answer (it may be retried), finished. */
    interface StateCallback {
        fun onStarted(product: Product)
        fun onFailed(responseCode: Int, message: String?)
        fun onFinished(product: Product, time: Long)
    }

    interface SkuDetailsCallback {
        fun onSuccess(skuDetailsList: List<SkuDetails>)
        fun onError(responseCode: Int)
    }

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private var client: BillingClient? = null
    private var purchaseCallback: BillingCallback? = null
    private var purchaseErrorCallback: ((Int) -> Unit)? = null
    private val skuDetails = HashMap<String, SkuDetails>()
    private var request: Disposable? = null
    private var productCallback: PurchaseCallback? = null
    private var stateCallback: StateCallback? = null
    private var currentProduct: Product? = null
    private var startedAt = 0L

    private val purchasesListener = object : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                purchases.forEach { purchaseCallback?.onPurchase(it) }
            } else {
                purchaseErrorCallback?.invoke(billingResult.responseCode)
            }
            currentProduct?.let { product -> onProductPurchased(product, billingResult, purchases) }
        }
    }

    /** Connects to the store, then runs [onReady], or reports the store's code to [onError]. */
    private fun withClient(onReady: (BillingClient) -> Unit, onError: (Int, String) -> Unit) {
        val current = client
        if (current != null && current.isReady()) {
            onReady(current)
            return
        }
        val created = BillingClient.newBuilder(App.INSTANCE).setListener(purchasesListener).enablePendingPurchases().build()
        client = created
        created.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) onReady(created)
                else onError(billingResult.responseCode, billingResult.debugMessage)
            }

            override fun onBillingServiceDisconnected() {
                onError(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "")
            }
        })
    }

    /** Connects and hands each purchase the store holds (in-app and subscriptions) to [callback]. */
    fun connect(callback: BillingCallback) {
        withClient({ client ->
            listOf(BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS).forEach { type ->
                client.queryPurchasesAsync(type) { result, purchases ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases.forEach { callback.onPurchase(it) }
                    else callback.onFailure(result.debugMessage)
                }
            }
        }, { _, msg -> callback.onFailure(msg) })
    }

    fun disconnect() {
        client?.endConnection()
        client = null
    }

    /** Looks the products up in the store; only those the store knows are handed back, in the server's order. */
    fun queryProductDetails(productList: List<StoreListBean.Store>, callback: ProductListCallback) {
        withClient({ client ->
            val params = SkuDetailsParams.newBuilder().setSkusList(productList.mapNotNull { it.sku })
                .setType(BillingClient.SkuType.SUBS).build()
            client.querySkuDetailsAsync(params) { result, details ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK || details == null) {
                    callback.onProductsError(result.responseCode)
                    return@querySkuDetailsAsync
                }
                details.forEach { skuDetails[it.sku] = it }
                val known = productList.filter { store -> details.any { it.sku == store.sku } }
                callback.onProductsLoaded(known, details)
            }
        }, { code, _ -> callback.onProductsError(code) })
    }

    /** Starts the store's purchase of [store]; the purchase goes to [callback], a store error's code to [onError]. */
    fun purchase(activity: Activity, store: StoreListBean.Store, callback: BillingCallback, onError: (Int) -> Unit) {
        purchaseCallback = callback
        purchaseErrorCallback = onError
        withClient({ client ->
            val details = skuDetails[store.sku]
            if (details == null) {
                onError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                return@withClient
            }
            val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
            if (result.responseCode != BillingClient.BillingResponseCode.OK) onError(result.responseCode)
        }, { code, _ -> onError(code) })
    }

    /** Looks the subscriptions [productIds] up in the store; the store's code on an error. */
    fun queryProductDetails(productIds: List<String>, onLoaded: (List<ProductDetails>) -> Unit, onError: (Int) -> Unit) {
        withClient({ client ->
            val products = productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.SkuType.SUBS).build()
            }
            client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build()) { result, details ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) onLoaded(details) else onError(result.responseCode)
            }
        }, { code, _ -> onError(code) })
    }

    /** Starts the store's purchase of the subscription [details] (its first offer); the purchase goes to [callback], a store error's code to [onError]. */
    fun purchase(activity: Activity, details: ProductDetails, callback: BillingCallback, onError: (Int) -> Unit) {
        purchaseCallback = callback
        purchaseErrorCallback = onError
        withClient({ client ->
            val product = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
            details.subscriptionOfferDetails?.firstOrNull()?.let { product.setOfferToken(it.offerToken) }
            val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(product.build())).build())
            if (result.responseCode != BillingClient.BillingResponseCode.OK) onError(result.responseCode)
        }, { code, _ -> onError(code) })
    }

    /** Sends [purchase] to the server to be checked and credited; the user as it then stands comes back. */
    fun handlePurchase(purchase: Purchase, callback: PurchaseResultCallback) {
        request?.dispose()
        val body = PurchaseRequest(purchase.skus.firstOrNull(), purchase.orderId, purchase.purchaseToken, purchase.originalJson, purchase.signature)
        request = api.purchaseSync(body).subscribeOn(Schedulers.io()).observeOn(RxSchedulers.main())
            .subscribe({ callback.onSuccess(it) }, { callback.onError(it.message ?: "") })
    }

    fun setPurchaseCallback(callback: PurchaseCallback) {
        productCallback = callback
    }

    fun setStateCallback(callback: StateCallback) {
        stateCallback = callback
    }

    /** Looks the in-app products [productIds] up in the store. */
    fun querySkuDetails(productIds: List<String>, callback: SkuDetailsCallback) {
        withClient({ client ->
            val params = SkuDetailsParams.newBuilder().setSkusList(productIds).setType(BillingClient.SkuType.INAPP).build()
            client.querySkuDetailsAsync(params) { result, details ->
                if (result.responseCode != BillingClient.BillingResponseCode.OK || details == null) {
                    callback.onError(result.responseCode)
                } else {
                    details.forEach { skuDetails[it.sku] = it }
                    callback.onSuccess(details)
                }
            }
        }, { code, _ -> callback.onError(code) })
    }

    /** Buys [product] over the screen on top; the outcome goes to the purchase and state callbacks. */
    fun purchase(product: Product) {
        currentProduct = product
        startedAt = System.currentTimeMillis()
        stateCallback?.onStarted(product)
        withClient({ client ->
            val details = skuDetails[product.productId]
            val activity = com.lorrenia.quasato.core.toolkit.ScreenUtils.getTopActivity()
            if (details == null || activity == null) {
                finishProduct(product, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, null)
                return@withClient
            }
            val result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
            if (result.responseCode != BillingClient.BillingResponseCode.OK) finishProduct(product, result.responseCode, result.debugMessage)
        }, { code, msg ->
            currentProduct = null
            stateCallback?.onFailed(code, msg)
        })
    }

    /** Buys the product of the last [purchase] again. */
    fun retry() {
        currentProduct?.let { purchase(it) }
    }

    /** Drops the callbacks and the store connection. */
    fun release() {
        productCallback = null
        stateCallback = null
        currentProduct = null
        request?.dispose()
        disconnect()
    }

    private fun onProductPurchased(product: Product, billingResult: BillingResult, purchases: List<Purchase>?) {
        val bought = purchases?.firstOrNull()
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || bought == null) {
            finishProduct(product, billingResult.responseCode, billingResult.debugMessage)
            return
        }
        handlePurchase(bought, object : PurchaseResultCallback {
            override fun onSuccess(purchaseBean: PurchaseResult) {
                currentProduct = null
                stateCallback?.onFinished(product, System.currentTimeMillis() - startedAt)
                productCallback?.onPurchaseSucceeded(product)
            }

            override fun onError(errorMsg: String) {
                stateCallback?.onFailed(BillingClient.BillingResponseCode.ERROR, errorMsg)
            }
        })
    }

    private fun finishProduct(product: Product, code: Int, message: String?) {
        currentProduct = null
        stateCallback?.onFinished(product, System.currentTimeMillis() - startedAt)
        productCallback?.onPurchaseFailed(code, message)
    }
}
