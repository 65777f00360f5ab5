/*
 * Declares what an AlreadyVipPresenter may call on its page: the loading state, recharge info,
 * banners, the VIP tag switch, level info, the store list and error reports.
 */
package com.lorrenia.quasato.pay

import android.app.Activity
import com.lorrenia.quasato.bean.RechargeInfoBean
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.bean.StoreListBean
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean

/** The VIP page of a user who already holds VIP, as [AlreadyVipPresenter] drives it. */
interface AlreadyVipView : MvpView {
    fun getActivity(): Activity

    fun showLoading()

    fun hideLoading()

    fun setLoadingVisible(isVisible: Boolean)

    fun setRechargeInfo(rechargeInfo: RechargeInfoBean?)

    fun showBanners(list: List<BannerBean>)

    fun setShowVip(show_vip: Boolean)

    fun showVipLevelInfo(vipLevelInfoBean: VipLevelInfoBean?)

    fun showStoreList(stores: List<StoreListBean.Store>?)

    fun showNetworkError()

    fun showApiError(errMsg: String)

    /**
     * Takes a numeric purchase error code, unlike showApiError, which gets the server's message
     * text.
     */
    fun handlePurchaseError(errorCode: Int)
}
