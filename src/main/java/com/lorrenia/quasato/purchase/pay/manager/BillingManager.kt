package com.lorrenia.quasato.purchase.pay.manager

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.StoreListBean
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

    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private var client: BillingClient? = null
    private var purchaseCallback: BillingCallback? = null
    private var purchaseErrorCallback: ((Int) -> Unit)? = null
    private val skuDetails = HashMap<String, SkuDetails>()
    private var request: Disposable? = null

    private val purchasesListener = object : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                purchases.forEach { purchaseCallback?.onPurchase(it) }
            } else {
                purchaseErrorCallback?.invoke(billingResult.responseCode)
            }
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

    /** Sends [purchase] to the server to be checked and credited; the user as it then stands comes back. */
    fun handlePurchase(purchase: Purchase, callback: PurchaseResultCallback) {
        request?.dispose()
        val body = PurchaseRequest(purchase.skus.firstOrNull(), purchase.orderId, purchase.purchaseToken, purchase.originalJson, purchase.signature)
        request = api.purchaseSync(body).subscribeOn(Schedulers.io()).observeOn(RxSchedulers.main())
            .subscribe({ callback.onSuccess(it) }, { callback.onError(it.message ?: "") })
    }
}
