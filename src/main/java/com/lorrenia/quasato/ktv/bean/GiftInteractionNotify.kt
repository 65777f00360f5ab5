/*
 * Wraps a notification whose content holds a GiftInteractiveResult as a JSON string, and builds a
 * default effect from a known interaction count.
 */
package com.lorrenia.quasato.ktv.bean

import com.lorrenia.live.model.response.InteractiveGiftEffectConRes
import com.lorrenia.quasato.core.toolkit.JsonUtils
import he.c_2

/**
 * SM端接收礼物互动结果通知
 */
data class GiftInteractionNotify(
    @c_2("type")
    val type: String, // 类型
    @c_2("content")
    val content: String? // GiftInteractiveResult 的json字符串
) {

    /**
     * 转换为 GiftInteractiveResult 对象
     */
    fun convertToInteractiveResult(): GiftInteractiveResult? {
        // Parsing is left to JsonUtils, and the return type is nullable, so callers must handle a
        // null result.
        return JsonUtils.fromJson(content, GiftInteractiveResult::class.java)
    }

    /**
     * 通过已知的次数，构造默认playEffect
     */
    fun getDefaultPlayEffect(interactive: Int): InteractiveGiftEffectConRes.InteractiveGiftEffect {
        val temp = InteractiveGiftEffectConRes.InteractiveGiftEffect()
        temp.interactTimes = interactive
        return temp
    }
}
