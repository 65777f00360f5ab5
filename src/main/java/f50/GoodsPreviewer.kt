package f50

import com.lorrenia.shoplib.data.ShopGoodsBean

/** The shop home's main preview (ShopGoodsPreviewView): shows a goods' image, PAG, video or avatar, or hides. */
interface GoodsPreviewer {
    fun hideGoods()

    fun bindGoods(goods: ShopGoodsBean)
}
