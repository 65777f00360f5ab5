package g50

import com.lorrenia.shoplib.data.ShopGoodsBean

/**
 * What the shop's main preview shows for a goods: the goods itself ([MODEL_GOODS]), or, for goods
 * that are saved onto the user's avatar (product_config.is_show_save), the user's avatar wearing
 * it ([MODEL_AVATAR]).
 */
class ShopSongPreviewModel(
    val goods: ShopGoodsBean,
    val avatarUrl: String?,
    val modelType: Int
) {
    /** The goods, as the song effect preview reads it. */
    val bean: ShopGoodsBean get() = goods

    companion object {
        const val MODEL_GOODS = 1
        const val MODEL_AVATAR = 2

        fun of(goods: ShopGoodsBean, avatarUrl: String?): ShopSongPreviewModel =
            ShopSongPreviewModel(goods, avatarUrl, if (goods.isSpecialConfig) MODEL_AVATAR else MODEL_GOODS)

        /** [of] under the name the song effect preview calls. */
        fun create(goods: ShopGoodsBean, avatarUrl: String?): ShopSongPreviewModel = of(goods, avatarUrl)
    }
}
