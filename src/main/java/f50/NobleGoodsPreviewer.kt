package f50

import com.lorrenia.shoplib.data.ShopGoodsBean

/** The shop home's noble preview (ShopNobleGoodsPreviewView): shows a noble goods, or hides. */
interface NobleGoodsPreviewer {
    fun hideNobleGoods()

    fun bindNobleGoods(goods: ShopGoodsBean)
}
