package event

/** The shop's goods refresh event under the name the tab pages subscribe to it by. */
typealias BuyGoodsEvent = shopevent.ShopGoodsRefreshEvent
