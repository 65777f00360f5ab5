package com.lorrenia.quasato.purchase.pay.base

/** A store product to buy, by its id in the store. */
class Product(val productId: String)
