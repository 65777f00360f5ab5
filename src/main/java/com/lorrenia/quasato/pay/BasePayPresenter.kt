package com.lorrenia.quasato.pay

import com.android.billingclient.api.Purchase
import com.lorrenia.quasato.api.ApiService
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.purchase.pay.manager.BillingManager
import network.ServiceBuilder
import purchase.PurchaseResult

/**
 * The recharge pages' presenter: what the page was opened for (its type, the inviting user, the
 * source), the store through [billingManager], and a purchase from a tapped product to the
 * server's check. A store error reaches the page as its code; the server's answer as 12 (now a
 * VIP) or 14 (not yet).
 */
abstract class BasePayPresenter : BasePresenter<VipView>() {
    val api: ApiService by lazy { ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java) }
    val billingManager = BillingManager()
    var rechargeType: String = ""
    var feedId: String = ""
    var isFromHalfScreen: Boolean = false
    val source: String get() = rechargeType

    private var lastStore: StoreListBean.Store? = null
    private var lastPurchase: Purchase? = null

    override fun getViewClass(): Class<*> = VipView::class.java

    abstract fun restorePurchases()

    abstract fun openRecharge(type: String, inviteUserId: String)

    abstract fun openRechargeWithFlag(type: String, inviteUserId: String, isFromHalfScreen: Boolean)

    /**
     * A friend's VIP invite: the products offered with the inviter's card ([type] "invite"). The page buys the
     * first one itself when [autoRecharge] is set, once they are shown.
     */
    fun loadInviteRechargeInfo(type: String, inviteUserId: String, autoRecharge: Boolean) = openRecharge(type, inviteUserId)

    abstract fun loadProducts()

    abstract fun loadVipBanners()

    abstract fun loadVipLevelInfo()

    open fun onVisibilityChanged(isVisible: Boolean) {}

    /** A VIP buying again is told so (code 15) and nothing is bought. */
    open fun showAlreadyVip() {
        view?.showError(15)
    }

    fun getTrackParams(): Map<String, Any> = mapOf("type" to rechargeType, "vip_invite_user_id" to feedId)

    fun purchase(store: StoreListBean.Store) {
        lastStore = store
        val activity = view?.getActivity() ?: return
        view?.showLoading(true)
        billingManager.purchase(activity, store, object : BillingManager.BillingCallback {
            override fun onPurchase(purchase: Purchase) {
                lastPurchase = purchase
                billingManager.handlePurchase(purchase, serverCallback())
            }

            override fun onFailure(msg: String?) {
                view?.showLoading(false)
            }
        }) { code ->
            view?.showLoading(false)
            view?.showError(code)
        }
    }

    /** Sends the last purchase to the server again, or, with none made, buys the last product again. */
    fun retryPurchase() {
        val purchase = lastPurchase
        if (purchase != null) billingManager.handlePurchase(purchase, serverCallback())
        else lastStore?.let { purchase(it) }
    }

    fun retrySubscription() = retryPurchase()

    private fun serverCallback() = object : BillingManager.PurchaseResultCallback {
        override fun onSuccess(purchaseBean: PurchaseResult) {
            view?.showLoading(false)
            view?.showError(if (purchaseBean.user?.isVip == true) 12 else 14)
        }

        override fun onError(errorMsg: String) {
            view?.showError(if (rechargeType == "subs") 13 else 10)
        }
    }
}
