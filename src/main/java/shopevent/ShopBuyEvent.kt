package shopevent

import com.lorrenia.shoplib.data.ShopBuyResp

/**
 * Posted on the app's event bus when a shop purchase succeeds: key names the goods ("id_name"),
 * resp is the server's answer (the goods bought, the balances left).
 */
class ShopBuyEvent(val key: String, val resp: ShopBuyResp?)
