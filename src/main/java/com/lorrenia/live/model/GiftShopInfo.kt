package com.lorrenia.live.model

import he.c_2

/**
 * Where the backpack's purchase button leads; without a shop url the button is hidden.
 */
class GiftShopInfo {

    @c_2("shop_url")
    var shop_url: String? = null
}
