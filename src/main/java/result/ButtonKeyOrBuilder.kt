package result

import com.google.gson.annotations.SerializedName
import com.lorrenia.shoplib.data.ShopGoodsBean
import com.lorrenia.shoplib.data.ShopRewardInfo

/**
 * The shop's answer to saving (putting on) or using goods (`shop/prop/save`): the goods as they are
 * now, how they were taken (buy type), the goods they replace (extra), and for opened lucky bags the rewards
 * and the balances left. The JSON keys are guessed: no file of the first commit names them.
 */
class ButtonKeyOrBuilder(
    @SerializedName("product") val goods: ShopGoodsBean? = null,
    @SerializedName("buy_type") val buyType: String? = null,
    @SerializedName("last_product") val extra: ShopGoodsBean? = null,
    @SerializedName("rewards") val rewards: List<ShopRewardInfo>? = null,
    @SerializedName("gold") val gold: Long? = null,
    @SerializedName("silver") val silver: Long? = null
)
