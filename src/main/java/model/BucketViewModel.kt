package model

import com.google.gson.annotations.SerializedName

/**
 * The body of the shop's purchase request (`shop/prop/bought`): the goods and the SKU bought, how
 * many, for whom (no [toUserId]: for the buyer), and the page it came from. The JSON keys are guessed.
 */
class BucketViewModel(
    @SerializedName("goods_id") val goodsId: Int,
    @SerializedName("goods_type") val goodsType: String?,
    @SerializedName("sku_id") val skuId: Int?,
    @SerializedName("num") val num: Int,
    @SerializedName("to_user_id") val toUserId: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("penetrate_info") val penetrateInfo: String? = null
)
