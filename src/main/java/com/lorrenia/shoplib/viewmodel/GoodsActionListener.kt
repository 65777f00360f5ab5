package com.lorrenia.shoplib.viewmodel

import com.lorrenia.shoplib.data.ShopGoodsBean

/**
 * What a goods page tells its tab page (ShopBaseGoodsFragment): a goods picked, tapped (by its
 * price: [onGoodsBuy] with buyItNow), renewed, or its action (put on).
 */
interface GoodsActionListener {
    fun onGoodsSelected(goods: ShopGoodsBean)

    fun onGoodsBuy(goods: ShopGoodsBean, buyItNow: Boolean?)

    fun onGoodsAction(goods: ShopGoodsBean)

    /** A goods cell tapped: [onGoodsBuy] under the name the goods page calls. */
    fun onClickGoods(goods: ShopGoodsBean, buyItNow: Boolean?) = onGoodsBuy(goods, buyItNow)

    /** A goods' renew tapped: it is bought again at once. */
    fun onRenewGoods(goods: ShopGoodsBean) = onGoodsBuy(goods, true)
}
