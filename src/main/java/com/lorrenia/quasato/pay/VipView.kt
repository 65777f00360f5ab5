package com.lorrenia.quasato.pay

import android.app.Activity
import com.lorrenia.quasato.bean.RechargeInfoBean
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.pay.bean.VipLevelInfoBean

/**
 * The recharge page that a [BasePayPresenter] drives: its products, banners, VIP level and the
 * purchase results as error codes. The presenters call some of these under other names, which
 * the last ones hand on.
 */
interface VipView : MvpView {
    fun getActivity(): Activity

    fun showLoading(show: Boolean)

    fun onRechargeError(errorCode: Int)

    fun showRechargeInfo(rechargeInfo: RechargeInfoBean)

    fun showVipLevelInfo(bean: VipLevelInfoBean?)

    fun showBanners(list: List<BannerBean>?) {}

    /** The gold coins' purchase link, shown beside the products. */
    fun showMessage(msg: String?) {}

    fun showError(errorCode: Int) = onRechargeError(errorCode)

    fun showProductList(rechargeInfo: RechargeInfoBean) = showRechargeInfo(rechargeInfo)

    fun setGoldPurchaseLink(link: String?) = showMessage(link)

    fun showVipBanners(banners: List<BannerBean>) = showBanners(banners)
}
