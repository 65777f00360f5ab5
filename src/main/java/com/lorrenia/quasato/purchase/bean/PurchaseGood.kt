/*
 * Holds one purchasable item: diamond and bonus as integers, a display price, the tips flag, the
 * goods bean, optional SkuDetails, the purchase price, and a read-only currency code and
 * micro-amount.
 */
package com.lorrenia.quasato.purchase.bean

import com.android.billingclient.api.SkuDetails as k_2
import com.lorrenia.quasato.purchase.network.model.response.ProductResponse

class PurchaseGood(
    var diamond:Int?,
    var bonus :Int?,
    var money: String?,
    var showActivityTips: Boolean,
    var bean: ProductResponse.DataBean.GoodsBean,
    var product: k_2?,
    var purchasePrice: Double,

    val priceCurrencyCode: String?,
    val priceAmountMicros: Long
)
