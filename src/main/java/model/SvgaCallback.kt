package model

import com.google.gson.annotations.SerializedName
import com.lorrenia.shoplib.data.ShopGoodsBean

/**
 * The shop's goods detail (`shop/prop/detail`), asked before a purchase: the goods as they are
 * now, or none with the reason they can't be had. The JSON keys are guessed.
 */
class SvgaCallback(
    @SerializedName("product") val goods: ShopGoodsBean? = null,
    @SerializedName("msg") val message: String? = null
)
