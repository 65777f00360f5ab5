package com.lorrenia.quasato.shared.models.event

/**
 * Event wrapping an optional data string, null when omitted.
 */
class ShopBuyOrReceivedGoodsEvent(val data: String? = null)
