package shoppreview

import com.lorrenia.shoplib.data.ShopGoodsBean

/**
 * A preview view of the shop's home page: shows the goods it is given and hides itself when
 * other goods take the preview (the shop's tab view model hands each goods to the views).
 */
interface GoodsPreview {
    fun hide()

    fun bind(goods: ShopGoodsBean)
}
