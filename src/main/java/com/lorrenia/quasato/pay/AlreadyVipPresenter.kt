package com.lorrenia.quasato.pay

import com.lorrenia.quasato.core.mvp.BasePresenter

/** The VIP page's presenter for a user who already holds VIP: the level, the store and the VIP tag. */
abstract class AlreadyVipPresenter : BasePresenter<AlreadyVipView>() {
    override fun getViewClass(): Class<*> = AlreadyVipView::class.java

    abstract fun setup(source: String, inviteUserId: String)

    abstract fun loadVipInfo()

    abstract fun loadRechargeData()

    abstract fun purchase(store: com.lorrenia.quasato.general.bean.StoreListBean.Store)

    abstract fun retryPurchase()

    abstract fun retrySubscription()

    abstract fun reconnectBilling()

    abstract fun updateShowVip(show: Boolean)
}
