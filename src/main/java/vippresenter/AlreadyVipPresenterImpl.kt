/*
 * setup stores the source and inviter id that the product list request sends; without it the
 * request goes with the field defaults. loadRechargeData fetches the product list, keeps it and
 * hands off to reconnectBilling, which asks BillingManager for the store's details. A purchase
 * runs from BillingManager's store flow into handlePurchase, whose server result serverCallback
 * turns into a code for view.handlePurchaseError. The last product tapped and the last purchase
 * are kept so retryPurchase can resume at the right step, and destroy disconnects the billing
 * manager.
 */
package vippresenter

import com.android.billingclient.api.Purchase
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.bean.RechargeInfoBean
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.pay.AlreadyVipPresenter
import com.lorrenia.quasato.pay.bean.VipHideBean
import com.android.billingclient.api.SkuDetails
import com.lorrenia.quasato.purchase.pay.manager.BillingManager
import io.reactivex.schedulers.Schedulers
import network.RxSchedulers
import network.ServiceBuilder
import purchase.PurchaseResult
import retrofit2.HttpException
import session.UserManager

/**
 * Loads the VIP level and the store for a VIP user, runs a purchase from a tapped product to the
 * server's check (12 when the user then holds VIP, 14 not yet; a store error as its code), and
 * sends the VIP tag's setting.
 */
class AlreadyVipPresenterImpl : AlreadyVipPresenter() {
    private val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    private val billingManager = BillingManager()
    private var source = "normal"
    private var inviteUserId = ""
    /**
     * Kept from the last product list so reconnectBilling can query the store again without a new
     * request.
     */
    private var rechargeInfo: RechargeInfoBean? = null
    /**
     * lastStore and lastPurchase are read only by retryPurchase.
     */
    private var lastStore: StoreListBean.Store? = null
    private var lastPurchase: Purchase? = null

    override fun setup(source: String, inviteUserId: String) {
        this.source = source
        this.inviteUserId = inviteUserId
    }

    override fun loadVipInfo() {
        view?.showLoading()
        addDisposable(api.getVipLevelInfo().subscribeOn(Schedulers.io()).observeOn(RxSchedulers.main())
            .subscribe({ view?.showVipLevelInfo(it) }, {
                // An HttpException shows the server's status message; any other failure counts as
                // a network error.
                if (it is HttpException) view?.showApiError(it.message()) else view?.showNetworkError()
            }))
    }

    override fun loadRechargeData() {
        addDisposable(api.getProductList(source, inviteUserId).subscribeOn(Schedulers.io()).observeOn(RxSchedulers.main())
            .subscribe({ info ->
                rechargeInfo = info
                view?.setRechargeInfo(info)
                // The store is queried only once the server's products arrive, since the query
                // needs that list.
                reconnectBilling()
            }, { view?.handlePurchaseError(9) }))
        addDisposable(api.getVipBanner(19).subscribeOn(Schedulers.io()).observeOn(RxSchedulers.main())
            .subscribe({ bean -> bean.items?.takeIf { it.isNotEmpty() }?.let { view?.showBanners(it) } }, {}))
    }

    /** Looks the server's products up in the store again and lists those it knows. */
    override fun reconnectBilling() {
        val products = rechargeInfo?.productList
        // With no products the store is not queried, and the view gets the null or empty list as
        // it is.
        if (products.isNullOrEmpty()) {
            view?.showStoreList(products)
            return
        }
        billingManager.queryProductDetails(products, object : BillingManager.ProductListCallback {
            override fun onProductsLoaded(productList: List<StoreListBean.Store>, skuDetailsList: List<SkuDetails>) {
                view?.showStoreList(productList)
            }

            override fun onProductsError(errorCode: Int) {
                view?.handlePurchaseError(errorCode)
            }
        })
    }

    override fun purchase(store: StoreListBean.Store) {
        // Stored before the activity check, so a retry can relaunch this product even when this
        // attempt had no activity.
        lastStore = store
        val activity = view?.getActivity() ?: return
        billingManager.purchase(activity, store, object : BillingManager.BillingCallback {
            override fun onPurchase(purchase: Purchase) {
                // Kept before the server check, so a failed check can be retried without buying
                // again.
                lastPurchase = purchase
                billingManager.handlePurchase(purchase, serverCallback())
            }

            // Store failures arrive through the code lambda below instead.
            override fun onFailure(msg: String?) {}
        }) { code -> view?.handlePurchaseError(code) }
    }

    override fun retryPurchase() {
        val purchase = lastPurchase
        // A purchase already made is only re-checked with the server; without one the last tapped
        // product is bought again; with neither, nothing happens.
        if (purchase != null) billingManager.handlePurchase(purchase, serverCallback())
        else lastStore?.let { purchase(it) }
    }

    override fun retrySubscription() = retryPurchase()

    override fun updateShowVip(show: Boolean) {
        // The server takes a hide flag, the inverse of show: show true sends hide false.
        addDisposable(api.setVipTagShow(VipHideBean(!show)).subscribeOn(Schedulers.io()).observeOn(RxSchedulers.main())
            .subscribe({
                // The local user's flag changes only after the server accepts, so the two stay in
                // step.
                UserManager.getCurrentUser()?.isHideVipTag = !show
                view?.setShowVip(show)
            }, { view?.showApiError(it.message ?: "") }))
    }

    override fun destroy(isOnSaveViewHierarchy: Boolean) {
        billingManager.disconnect()
        super.destroy(isOnSaveViewHierarchy)
    }

    private fun serverCallback() = object : BillingManager.PurchaseResultCallback {
        override fun onSuccess(purchaseBean: PurchaseResult) {
            // A check that passes but leaves the user without VIP gives 14 rather than 12.
            view?.handlePurchaseError(if (purchaseBean.user?.isVip == true) 12 else 14)
        }

        override fun onError(errorMsg: String) {
            // The server's error message is dropped; the view gets only code 10.
            view?.handlePurchaseError(10)
        }
    }
}
