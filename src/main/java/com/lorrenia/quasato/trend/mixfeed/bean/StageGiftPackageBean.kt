/*
 * Describes a stage reward package: a title, title replacement parts, an honor model and an
 * obtained model. Every field is optional. The companion holds the string constants "auto" and
 * "click".
 */
package com.lorrenia.quasato.trend.mixfeed.bean

import he.c_2

/**
 * 阶段奖励
 */
class StageGiftPackageBean(
    @c_2("title")
    val title: String? = "",
    @c_2("title_replace")
    val titleReplace: List<StageGiftTitleBean>? = null,
    @c_2("honor_model")
    val honorModel: StageGiftModelBean? = null,
    @c_2("obtained_model")
    val obtainedModel: ObtainedModelBean? = null
) {
    companion object {
        const val TYPE_AUTO = "auto"
        const val TYPE_CLICK = "click"
    }
}
