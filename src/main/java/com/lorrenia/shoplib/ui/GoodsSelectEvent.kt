package com.lorrenia.shoplib.ui

import com.lorrenia.shoplib.data.ShopGoodsBean

/**
 * A goods put on or used on a shop tab (posted by the tab page): the goods as it is now
 * ([bean]), how it was taken, the goods it replaces ([otherBean]) and the inner tab ([type]) it was
 * done on; the goods pages showing them update their cells.
 */
class GoodsSelectEvent(val bean: ShopGoodsBean?, val buyType: String?, val otherBean: ShopGoodsBean?, val type: String?) {
    /** The names the hot goods page reads it by. */
    val currentGoods: ShopGoodsBean? get() = bean
    val lastGoods: ShopGoodsBean? get() = otherBean
}
