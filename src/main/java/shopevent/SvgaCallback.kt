package shopevent

/** The tab page's goods-taken event under the name the goods pages subscribe to it by. */
typealias SvgaCallback = com.lorrenia.shoplib.ui.GoodsSelectEvent
