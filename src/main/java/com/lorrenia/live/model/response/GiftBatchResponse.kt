/*
 * Holds batch-gift settings parsed by Gson: config_items gives BatchConfig entries with an id,
 * allowed batch sizes and a hide-other-buttons flag, and gold_limit_config gives gold ranges with
 * their broadcast category. Either list stays null when its key is absent.
 */
package com.lorrenia.live.model.response

import com.google.gson.annotations.SerializedName

/**
 * 批量礼物相关配置对象
 */
class GiftBatchResponse{
    /**
     * 批量礼物配置
     * */
    @SerializedName("config_items")
    var batchConfigs: List<BatchConfig>? = null
    /**
     * 批量礼物金额区间对应的广播配置
     * */
    @SerializedName("gold_limit_config")
    var batchGoldLimit: List<BatchGoldLimitConfig>? = null


    data class BatchConfig(
            @SerializedName("id")
            var id: Int,
            @SerializedName("batch_size")
            var batchNumbers: List<Int>,
            /**是否关闭显示其他按钮,默认支持*/
            @SerializedName("del_other")
            var notSupportOther : Boolean = false)

    /**
     * isGlobalCategory is a case-sensitive match, so "global" yields true while "Global" or any
     * other value yields false.
     */
    data class BatchGoldLimitConfig(
            @SerializedName("broadcast_gold_min")
            var goldMin: Long,
            @SerializedName("broadcast_gold_max")
            var goldMax: Long,
            @SerializedName("broadcast_category_text")
            var categoryText: String,
            @SerializedName("broadcast_category")
            var broadcastCategory : String
    ){
        /**是否是全局广播*/
        val isGlobalCategory : Boolean
        get() = broadcastCategory == "global"
    }
}
