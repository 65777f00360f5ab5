/*
 * Describes one gift interaction between a sender and a receiver, and turns it into placeholder
 * values for a display template. placeHolderParams looks up the matching effect through
 * BucketViewModel and pairs each placeholder key from the companion with its text.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.response.InteractiveGiftEffectConRes
import com.lorrenia.live.module.gift.BucketViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import he.c_2

/**
 * 礼物互动结果Bean
 */
class GiftInteractiveResult {

    // 源用户
    @c_2("sender")
    var sender: UserInfo? = null

    // 目标用户
    @c_2("receiver")
    var receiver: UserInfo? = null

    // 礼物ID
    @c_2("gift_id")
    var giftId: Int = 0

    // 动效次数
    @c_2("interact_times")
    var interactiveTimes: Int = 0

    // 旧动效次数
    @c_2("old_interact_times")
    var lastInteractiveTimes: Int = 0

    // 动效描述
    @c_2("desc")
    var desc: String = ""

    /**
     * 获得站位符号信息
     */
    fun placeHolderParams(gift: GiftInfoModel?): Map<String, String> {
        // The lookup uses the gift id with both the new and the old interaction counts, so the
        // level shown comes from the returned effect, not directly from interactiveTimes.
        val temp: InteractiveGiftEffectConRes.InteractiveGiftEffect? =
            BucketViewModel.getInteractiveEffect(this.giftId, interactiveTimes, lastInteractiveTimes)
        // A missing gift or user gives an empty string. For example, interactiveTimes 5 makes the
        // count entry 5, a space, then the MN resource text, and an effect whose interactTimes is
        // 3 gives Lv.3. Both icon keys get the same URL.
        return mapOf(
            Pair(PLACEHOLDER_GIFT_ICON, gift?.iconUrl ?: ""),
            Pair(
                PLACEHOLDER_GIFT_NUM,
                "${interactiveTimes} ${
                    ResourceUtils.getString(
                        com.lorrenia.quasato.shared.resource.R.string.MN
                    )
                }"
            ),
            Pair(PLACEHOLDER_USER_FIRST, sender?.nickName ?: ""),
            Pair(PLACEHOLDER_USER_SECOND, receiver?.nickName ?: ""),
            Pair(PLACEHOLDER_EFFECT_LEVEL, "$EFFECT_LEVEL_DESC${temp?.interactTimes.toString()}"),
            Pair(PLACEHOLDER_GIFT_ICON_WITHOUT_EFFECT, gift?.iconUrl ?: "")
        )
    }

    companion object {
        const val PLACEHOLDER_GIFT_ICON = "{gift_pic}"// icon
        const val PLACEHOLDER_GIFT_ICON_WITHOUT_EFFECT = "{giftpic}"// icon
        const val PLACEHOLDER_EFFECT_NAME = "{effect_name}"// 动效名称
        const val PLACEHOLDER_EFFECT_LEVEL = "{level}"// 动效等级
        const val PLACEHOLDER_GIFT_NUM = "{num}"// 数量
        const val PLACEHOLDER_USER_FIRST = "{username1}"// 赠送者
        const val PLACEHOLDER_USER_SECOND = "{username2}"// 赠送到

        private const val EFFECT_LEVEL_DESC = "Lv."
    }
}
