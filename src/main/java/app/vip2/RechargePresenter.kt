/*
 * Drives the recharge screen on top of BasePayPresenter. It checks Google services, fetches the
 * product list from the server, enriches the list with store details through billingManager, and
 * pushes the result, banners and level info to the view. Every server subscription is registered
 * with addDisposable, which ties it to the presenter's lifetime. Restore goes through
 * billingManager.connect and then handlePurchase for each purchase, and PurchaseCallbackAdapter
 * turns each outcome into a view code. Failures surface as view error codes, toasts and
 * AnalyticsTracker events tagged with source.
 */
package app.vip2

import account.AccountManager2
import analytics.AnalyticsTracker
import api.ResponseCallback
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.melodi.android.melodi.R
import com.lorrenia.quasato.bean.RechargeInfoBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.pay.BasePayPresenter
import com.lorrenia.quasato.pay.bean.VipBannerBean
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean
import com.lorrenia.quasato.purchase.pay.manager.BillingManager
import gms.GoogleServices
import network.RxSchedulers
import purchase.PurchaseResult

open class RechargePresenter : BasePayPresenter() {
    private val TAG = RechargePresenter::class.java.simpleName

    /**
     * Delegates to GoogleServices; when this returns false, openRechargeWithFlag stops before any
     * network request.
     */
    private fun isBillingAvailable(): Boolean {
        return GoogleServices.isAvailable()
    }

    /**
     * Loading is switched on here and switched off in onFailure below or in
     * PurchaseCallbackAdapter.onError.
     */
    override fun restorePurchases() {
        view?.showLoading(show = true)
        billingManager.connect(object : BillingManager.BillingCallback {
            override fun onPurchase(purchase: Purchase) {
                // Each purchase the connection reports goes through handlePurchase, and its result
                // comes back to a new PurchaseCallbackAdapter bound to this presenter.
                billingManager.handlePurchase(purchase, PurchaseCallbackAdapter(this@RechargePresenter))
            }

            override fun onFailure(msg: String?) {
                val defaultMsg =
                    ResourceUtils.getString(R.string.txt_join_vip_content_d_new, ResourceUtils.getString(org.libpag.R.string.app_name))
                // A null or empty message falls back to the localized default text, which is built
                // with the app name.
                val montage = if (msg.isNullOrEmpty()) defaultMsg else msg
                ToastUtils.showShort(montage)
                view?.showLoading(show = false)
            }
        })
        // The restore click is logged as soon as the connection is started, before any purchase or
        // failure callback arrives.
        AnalyticsTracker.instance.logClick(
            AccountManager2.instance.userId,
            "click",
            "restore",
            AccountManager2.instance.userName,
            source
        )
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        // Any visibility change, shown or hidden, closes the billing connection after the base
        // class has handled it.
        billingManager.disconnect()
    }

    override fun openRecharge(type: String, inviteUserId: String) {
        openRechargeWithFlag(type, inviteUserId, false)
    }

    /**
     * Stores the type, inviteUserId (as feedId) and the half-screen flag first, so they are set
     * even when billing is unavailable. fetchProductList later reads rechargeType and feedId to
     * build the request.
     */
    override fun openRechargeWithFlag(type: String, inviteUserId: String, isFromHalfScreen: Boolean) {
        this.rechargeType = type
        this.feedId = inviteUserId
        this.isFromHalfScreen = isFromHalfScreen
        // Without Google services the view gets error 2, a vip_no_google event is logged, and no
        // products are requested.
        if (!isBillingAvailable()) {
            view?.showError(2)
            AnalyticsTracker.instance.logEvent(
                AccountManager2.instance.userId,
                AccountManager2.instance.userName,
                "vip_no_google",
                source
            )
            return
        }

        this.rechargeType = type
        this.feedId = inviteUserId
        loadProducts()
    }

    override fun loadProducts() {
        // Subclasses override this entry point; VipRetryPresenter replaces it with its own
        // retrying request.
        fetchProductList()
    }

    private fun fetchProductList() {
        view?.showLoading(show = true)
        // The three lambdas are the Rx onNext, onError and onComplete handlers, and results are
        // observed on RxSchedulers.main() before they touch the view.
        addDisposable(
            api.getProductList(rechargeType, feedId)
                .observeOn(RxSchedulers.main())
                .subscribe(
                    { bean -> onProductListReceived(this@RechargePresenter, bean) },
                    { onProductListError(this@RechargePresenter, it) },
                    { onProductListComplete() }
                )
        )
    }

    override fun loadVipBanners() {
        val vipCallback = object : ResponseCallback<VipBannerBean>() {
            override fun onSuccess(bean: VipBannerBean?) {
                // Only a non-null items list reaches the view. Errors and failures are ignored,
                // and the callback's disposable is registered right after subscribing.
                bean?.items?.let { banners ->
                    view?.showVipBanners(banners)
                }
            }

            override fun onError(code: Int, message: String) {}
            override fun onFailure(tr: Throwable) {}
            override fun onComplete() {}
        }
        api.getVipBanner(19).observeOn(RxSchedulers.main()).subscribe(vipCallback)
        addDisposable(vipCallback.disposable)
    }

    override fun loadVipLevelInfo() {
        val vipLevelCallback = object : ResponseCallback<VipLevelInfoBean>() {
            override fun onSuccess(bean: VipLevelInfoBean?) {
                view?.showVipLevelInfo(bean)
            }

            override fun onError(code: Int, message: String) {}
            override fun onFailure(tr: Throwable) {}
            override fun onComplete() {}
        }
        api.getVipLevelInfo().observeOn(RxSchedulers.main()).subscribe(vipLevelCallback)
        addDisposable(vipLevelCallback.disposable)
    }

    /**
     * Maps a handled purchase to a view code: 12 when the returned user exists and is VIP,
     * otherwise 14. On error it toasts the message and hides loading.
     */
    class PurchaseCallbackAdapter(private val presenter: RechargePresenter) : BillingManager.PurchaseResultCallback {
        override fun onSuccess(purchaseBean: PurchaseResult) {
            val u = purchaseBean.user
            if (u != null && u.isVip) {
                presenter.view?.showError(12)
            } else {
                presenter.view?.showError(14)
            }
        }

        override fun onError(errorMsg: String) {
            ToastUtils.showShort(errorMsg)
            presenter.view?.showLoading(show = false)
        }
    }

    companion object {
        private fun onProductListReceived(presenter: RechargePresenter, model: RechargeInfoBean) {
            // The gold link is set before anything else, so it reaches the view whether or not the
            // store details load.
            presenter.view?.setGoldPurchaseLink(model.goldPurchaseLink)
            if (!model.productList.isNullOrEmpty()) {
                // The !! is needed because productList is a mutable property, which Kotlin cannot
                // smart-cast after the emptiness check.
                presenter.billingManager.queryProductDetails(
                    model.productList!!,
                    object : BillingManager.ProductListCallback {
                        override fun onProductsLoaded(
                            productList: List<StoreListBean.Store>,
                            skuDetailsList: List<SkuDetails>
                        ) {
                            // Before the model is shown, the server's list is replaced with the
                            // list returned by the store query.
                            model.productList = productList
                            presenter.view?.showLoading(show = false)
                            presenter.view?.showProductList(model)
                        }

                        override fun onProductsError(errorCode: Int) {
                            presenter.view?.showLoading(show = false)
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
                // A null or empty product list skips the store query and is shown as it came from
                // the server.
                presenter.view?.showProductList(model)
            }
        }

        private fun onProductListError(presenter: RechargePresenter, it: Throwable) {
            // A failed server request shows error 9 and logs vip_load_fail, the same event logged
            // when the store query fails.
            presenter.view?.showError(9)
            AnalyticsTracker.instance.logEvent(
                AccountManager2.instance.userId,
                AccountManager2.instance.userName,
                "vip_load_fail",
                presenter.source
            )
        }

        private fun onProductListComplete() {}
    }
}
