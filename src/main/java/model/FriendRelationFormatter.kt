package model

import com.google.gson.annotations.SerializedName

/**
 * The body of the shop's save request (`shop/prop/save`): the goods to put on, or to use
 * [useNum] of (lucky bags), and the page it came from. The JSON keys are guessed.
 */
class FriendRelationFormatter(
    @SerializedName("goods_id") val goodsId: Int,
    @SerializedName("goods_type") val goodsType: String?,
    @SerializedName("use_num") val useNum: Int? = null,
    @SerializedName("source") val source: String? = null
)
