/*
 * A variant of RechargePresenter that retries the product request once, shows the product list
 * even when the store details fail, and reports an already-VIP user with code 15. loadProducts
 * subscribes onPremiumProductsReceived, onProductListRetryError and onRetryComplete. An error
 * calls retryLoadProducts, which uses retryCount to choose between one more request and the
 * failure report. Restore uses RetryPurchaseCallbackAdapter, which updates the view only for a VIP
 * user or an error.
 */
package app.vip2

import account.AccountManager2
import analytics.AnalyticsTracker
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.lorrenia.quasato.bean.RechargeInfoBean
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.purchase.pay.manager.BillingManager
import network.RxSchedulers
import purchase.PurchaseResult

class VipRetryPresenter : RechargePresenter() {
    /**
     * Counts the retries made so far. It is incremented in one place and not reset here, so only
     * the first server failure on this presenter triggers a retry.
     */
    private var retryCount = 0

    override fun loadProducts() {
        view?.showLoading(show = true)
        addDisposable(
            api.getProductList(rechargeType, feedId)
                .observeOn(RxSchedulers.main())
                .subscribe(
                    { bean -> onPremiumProductsReceived(this@VipRetryPresenter, bean) },
                    { onProductListRetryError(this@VipRetryPresenter, it) },
                    { onRetryComplete(this@VipRetryPresenter) }
                )
        )
    }

    // Retries the product list once before reporting the failure.
    private fun retryLoadProducts() {
        // Example: on the first error retryCount is 0, so it becomes 1 and the request runs again.
        // On a second error 1 > 0, so the view shows error 9 and vip_load_fail is logged.
        if (retryCount > 0) {
            view?.showError(9)
            AnalyticsTracker.instance.logEvent(
                AccountManager2.instance.userId,
                AccountManager2.instance.userName,
                "vip_load_fail",
                source
            )
        } else {
            retryCount++
            loadProducts()
        }
    }

    override fun showAlreadyVip() {
        view?.showError(15)
    }

    /**
     * Unlike the parent, a connection failure only hides loading, with no toast, and no restore
     * click is logged.
     */
    override fun restorePurchases() {
        view?.showLoading(show = true)
        billingManager.connect(object : BillingManager.BillingCallback {
            override fun onPurchase(purchase: Purchase) {
                billingManager.handlePurchase(purchase, RetryPurchaseCallbackAdapter(this@VipRetryPresenter))
            }

            override fun onFailure(msg: String?) {
                view?.showLoading(show = false)
            }
        })
    }

    class RetryPurchaseCallbackAdapter(private val presenter: VipRetryPresenter) : BillingManager.PurchaseResultCallback {
        /**
         * A missing or non-VIP user leads to no view call at all.
         */
        override fun onSuccess(purchaseBean: PurchaseResult) {
            val u = purchaseBean.user
            if (u != null && u.isVip) {
                presenter.view?.showError(15)
            }
        }

        override fun onError(errorMsg: String) {
            presenter.view?.showLoading(show = false)
        }
    }

    companion object {
        private fun onPremiumProductsReceived(presenter: VipRetryPresenter, model: RechargeInfoBean) {
            if (!model.productList.isNullOrEmpty()) {
                presenter.billingManager.queryProductDetails(
                    model.productList!!,
                    object : BillingManager.ProductListCallback {
                        override fun onProductsLoaded(
                            productList: List<StoreListBean.Store>,
                            skuDetailsList: List<SkuDetails>
                        ) {
                            model.productList = productList
                            // Unlike the parent, this callback does not hide loading;
                            // onRetryComplete does that when the server stream completes.
                            presenter.view?.showProductList(model)
                        }

                        override fun onProductsError(errorCode: Int) {
                            // On a store error the server's list is still shown unchanged,
                            // followed by the error code, so products appear without store
                            // details.
                            presenter.view?.showProductList(model)
                            presenter.view?.showError(errorCode)
                            AnalyticsTracker.instance.logEvent(
                                AccountManager2.instance.userId,
                                AccountManager2.instance.userName,
                                "vip_load_fail",
                                presenter.source
                            )
                        }
                    })
            } else {
                presenter.view?.showProductList(model)
            }
        }

        private fun onProductListRetryError(presenter: VipRetryPresenter, it: Throwable) {
            // Every server error is routed to retryLoadProducts, which decides whether to request
            // again or report the failure.
            presenter.retryLoadProducts()
        }

        private fun onRetryComplete(presenter: VipRetryPresenter) {
            // Hides loading when the server stream completes. Rx does not call onComplete after an
            // error, so the error path never reaches this.
            presenter.view?.showLoading(show = false)
        }
    }
}
