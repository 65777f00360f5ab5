package com.lorrenia.quasato.purchase.pay.base

/**
 * A store product to buy, by its id in the store; the recharge pages give the [price] charged, its
 * [currency] and the server's activity the product belongs to ([activityName], [activityTag]).
 */
class Product @JvmOverloads constructor(
    val productId: String,
    val price: Double = 0.0,
    val currency: String = "",
    val activityName: String? = null,
    val activityTag: String? = null
)
