/*
 * Runs one Google Play purchase as an Observable that emits a single Boolean. Each subscription
 * builds its own BillingManager, checks the activity and Google services, and asks the store for
 * the one sku's details. Only then does it launch the purchase, and it hands the bought item to
 * the server check. Every outcome passes through the finish lambda, which disconnects billing and
 * then emits one result and completes.
 */
package com.lorrenia.quasato.pay

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.purchase.pay.manager.BillingManager
import io.reactivex.Observable
import purchase.PurchaseResult
import services.GoogleServices

/**
 * A web page's Google Play purchase of one product ([sku]): true once the store sold it and the
 * server checked and credited it, false when there is no store, the store doesn't know the product,
 * or the purchase failed or was canceled.
 */
class GooglePayManager(private val activity: Activity?, private val sku: String) {

    fun purchase(): Observable<Boolean> = Observable.create { emitter ->
        val billing = BillingManager()
        // Disconnects before the disposed check, so billing is closed even when the subscriber has
        // already gone; the value is emitted only while the emitter is still live.
        val finish = { result: Boolean ->
            billing.disconnect()
            if (!emitter.isDisposed) {
                emitter.onNext(result)
                emitter.onComplete()
            }
        }
        val act = activity
        if (act == null || !GoogleServices.isAvailable()) {
            finish(false)
            return@create
        }
        // The store entry carries only the sku, and this same object is later handed to the
        // purchase call.
        val store = StoreListBean.Store().also { it.sku = sku }
        billing.queryProductDetails(listOf(store), object : BillingManager.ProductListCallback {
            override fun onProductsLoaded(productList: List<StoreListBean.Store>, skuDetailsList: List<SkuDetails>) {
                // An empty product list means the store returned no details for the sku, so no
                // purchase is tried.
                if (productList.isEmpty()) {
                    finish(false)
                    return
                }
                // The trailing lambda is the store's error-code path; like onFailure, it ends with
                // false.
                billing.purchase(act, store, object : BillingManager.BillingCallback {
                    override fun onPurchase(purchase: Purchase) {
                        billing.handlePurchase(purchase, object : BillingManager.PurchaseResultCallback {
                            override fun onSuccess(purchaseBean: PurchaseResult) {
                                finish(true)
                            }

                            override fun onError(errorMsg: String) {
                                finish(false)
                            }
                        })
                    }

                    override fun onFailure(msg: String?) {
                        finish(false)
                    }
                }) { finish(false) }
            }

            // A failed details query also gives false; its error code is not passed on.
            override fun onProductsError(errorCode: Int) {
                finish(false)
            }
        })
    }
}
