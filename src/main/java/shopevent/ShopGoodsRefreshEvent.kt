package shopevent

import com.lorrenia.shoplib.data.ShopGoodsBean

/**
 * Posted on the app's event bus when a shop goods is read again (before a purchase, or after one):
 * [goods] as it is now, or null when it can no longer be had ([productId] and [goodsType] name it
 * then); [needRefresh] asks the pages showing it to redraw.
 */
class ShopGoodsRefreshEvent(
    val goods: ShopGoodsBean?,
    val needRefresh: Boolean,
    val productId: Int? = null,
    val goodsType: String? = null
) {
    /** The names the goods pages read it by. */
    val bean: ShopGoodsBean? get() = goods
    val goodsId: Int? get() = productId
    val isCurrentGoods: Boolean get() = needRefresh
}

/** The same event under the name the shop home posts it by. */
typealias ShopGoodsUpdateEvent = ShopGoodsRefreshEvent

/** The same event under the name the goods pages subscribe to it by. */
typealias FriendRelationFormatter = ShopGoodsRefreshEvent
