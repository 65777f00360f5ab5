package com.lorrenia.quasato.purchase.pay.manager

import api.ApiManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.purchase.network.model.request.GoogleOrderCheckBody
import com.lorrenia.quasato.purchase.pay.base.Product
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import wallet.WalletManager

/**
 * The coin recharge's purchases, on the store connection of [BillingManager]: it looks the server's
 * products up in the store, buys one over the screen on top, and has the server check and credit
 * each store purchase (the order check), which answers the user's coins after it. A refusal, the
 * store's or the server's, goes to both listeners with its code.
 */
class PurchaseManager(private val pageSource: String? = null) {

    interface ErrorListener {
        fun onError(code: Int, msg: String?)
        fun onProductPurchased(product: Product)
    }

    interface PurchaseListener {
        fun onPurchaseFailed(code: Int, msg: String?)
        fun onPurchaseStarted(product: Product)
        fun onPurchaseSucceeded(product: Product, diamond: Long)
    }

    interface SkuListener {
        fun onSkuDetails(skuDetailsList: List<SkuDetails>)
        fun onSkuError(code: Int)
    }

    /** The Pro page's subscriptions as the store knows them, with the server's [productList] they were asked for. */
    interface SkuDetailsListener {
        fun onSkuDetailsLoaded(productList: List<StoreListBean.Store>?, skuDetailsList: MutableList<ProductDetails>)
        fun onSkuDetailsError(code: Int)
    }

    /** A subscription's purchase: the store's purchases, or the store's code. */
    interface BuyCallback {
        fun onPurchases(purchases: List<Purchase>)
        fun onPurchaseError(code: Int)
    }

    private val billing = BillingManager()
    private val requests = CompositeDisposable()
    private var errorListener: ErrorListener? = null
    private var purchaseListener: PurchaseListener? = null
    private var lastProduct: Product? = null

    fun setErrorListener(listener: ErrorListener) {
        errorListener = listener
    }

    fun setPurchaseListener(listener: PurchaseListener) {
        purchaseListener = listener
    }

    /** Looks the products [productIds] up in the store; a store error goes to the error listener first. */
    fun querySkuDetails(productIds: List<String?>, listener: SkuListener) {
        billing.querySkuDetails(productIds.filterNotNull(), object : BillingManager.SkuDetailsCallback {
            override fun onSuccess(skuDetailsList: List<SkuDetails>) = listener.onSkuDetails(skuDetailsList)

            override fun onError(responseCode: Int) {
                errorListener?.onError(responseCode, null)
                listener.onSkuError(responseCode)
            }
        })
    }

    /** Looks the subscriptions of [stores] up in the store. */
    fun querySkuDetailsByStores(stores: List<StoreListBean.Store>, listener: SkuDetailsListener) {
        billing.queryProductDetails(stores.mapNotNull { it.sku }, { listener.onSkuDetailsLoaded(stores, it.toMutableList()) }, listener::onSkuDetailsError)
    }

    fun querySkuDetails(skuIds: List<String>, listener: SkuDetailsListener) =
        querySkuDetailsByStores(skuIds.map { StoreListBean.Store().apply { sku = it } }, listener)

    /** Buys the subscription [skuDetails] in the store over the screen on top; the caller has the server check it. */
    fun launchPurchaseFlow(skuDetails: ProductDetails, listener: BuyCallback, subscribeScene: String?) {
        val activity = ScreenUtils.getTopActivity() ?: return listener.onPurchaseError(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
        billing.purchase(activity, skuDetails, object : BillingManager.BillingCallback {
            override fun onPurchase(purchase: Purchase) = listener.onPurchases(listOf(purchase))

            override fun onFailure(msg: String?) = listener.onPurchaseError(BillingClient.BillingResponseCode.ERROR)
        }) { code -> listener.onPurchaseError(code) }
    }

    /** Hands each purchase the store holds to [callback], for the caller to restore. */
    fun restore(callback: BillingManager.BillingCallback) = billing.connect(callback)

    fun release() = disconnect()

    /** Buys [product] in the store over the screen on top, then has the server check and credit it. */
    fun purchase(product: Product) {
        lastProduct = product
        purchaseListener?.onPurchaseStarted(product)
        val activity = ScreenUtils.getTopActivity()
        if (activity == null) {
            fail(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, null)
            return
        }
        val store = StoreListBean.Store().apply { sku = product.productId }
        billing.purchase(activity, store, object : BillingManager.BillingCallback {
            override fun onPurchase(purchase: Purchase) = checkOrder(product, purchase)

            override fun onFailure(msg: String?) = fail(BillingClient.BillingResponseCode.ERROR, msg)
        }) { code -> fail(code, null) }
    }

    /** Hands the purchases the store still holds (bought, not yet credited) to the server again. */
    fun queryPurchases() {
        billing.connect(object : BillingManager.BillingCallback {
            override fun onPurchase(purchase: Purchase) = checkOrder(Product(purchase.skus.firstOrNull() ?: ""), purchase)

            override fun onFailure(msg: String?) {
                errorListener?.onError(BillingClient.BillingResponseCode.ERROR, msg)
            }
        })
    }

    /** Connects to the store again and buys the last product again. */
    fun reconnect() {
        billing.disconnect()
        lastProduct?.let { purchase(it) }
    }

    fun disconnect() {
        requests.clear()
        billing.release()
    }

    private fun checkOrder(product: Product, purchase: Purchase) {
        val body = GoogleOrderCheckBody().apply {
            purchaseData = purchase.originalJson
            signature = purchase.signature
            activityName = product.activityName
            activityTag = product.activityTag
            useServerConsume = true
            pageSource = this@PurchaseManager.pageSource
        }
        requests.add(ApiManager.purchaseApi().checkGoogleOrder(body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (!response.isSuccess) {
                    fail(response.dm_error, response.error_msg)
                    return@subscribe
                }
                val coins = response.data?.current_gold ?: WalletManager.getCoinBalance()
                WalletManager.setBalances(coins, WalletManager.getGoldBalance())
                errorListener?.onProductPurchased(product)
                purchaseListener?.onPurchaseSucceeded(product, coins)
            }, { fail(BillingClient.BillingResponseCode.ERROR, ErrorMapper.map(it).second) }))
    }

    private fun fail(code: Int, msg: String?) {
        errorListener?.onError(code, msg)
        purchaseListener?.onPurchaseFailed(code, msg)
    }
}
