package shopdata

import com.lorrenia.shoplib.data.ShopGoodsBean
import he.c_2

/** A pushed update of shop goods: the goods now current and the one it replaces (JSON keys as in ShopBuyResp). */
class ShopPropUpdateResp {
    @c_2("product") var currentGoods: ShopGoodsBean? = null
    @c_2("last_product") var lastGoods: ShopGoodsBean? = null
}

/** The same under the name the hot goods page reads it by. */
typealias PropUpdateData = ShopPropUpdateResp
