/*
 * Screen contract the purchase presenter drives: banners, purchase success with diamonds,
 * dangerous-device URL.
 */
package com.lorrenia.quasato.purchase.activity.google

import com.lorrenia.quasato.general.bean.BannerBean
import mvp.BaseView

interface GooglePurchaseView : BaseView {

    fun showBanners(data: List<BannerBean>)

    fun showPurchaseSuccess(diamond: Long)

    fun showDangerousDeviceMessage(url: String)
}
