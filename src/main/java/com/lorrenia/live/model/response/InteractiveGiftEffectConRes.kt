/*
 * Parses a map from gift id strings to interactive effect configs. Every lookup converts the Int
 * id to a string key. getInteractiveGiftEffect picks the effect for a combo count.
 * getDefaultEffect builds a fallback from the config's default URL.
 */
package com.lorrenia.live.model.response

import com.lorrenia.live.module.gift.manager.GiftResourceManager
import json.SerializedName

data class InteractiveGiftEffectConRes(
    @SerializedName("data")
    val data: Map<String, InteractiveConfig>? = null
) : BaseResponse() {

    /**
     * Concatenates every config's effects in the map's iteration order. Returns an empty list when
     * data is null.
     */
    fun getEffectList(): MutableList<InteractiveGiftEffect> {
        val list = mutableListOf<InteractiveGiftEffect>()
        data?.forEach {
            list.addAll(it.value.effectConfigs)
        }
        return list
    }

    fun getEffectList(id: Int): List<InteractiveGiftEffect>? {
        return data?.get(id.toString())?.effectConfigs
    }

    fun getInteractiveGiftEffect(id: Int, comboCount: Int, lastInteractTimes: Int = 0): InteractiveGiftEffect? {
        // Picks the highest interactTimes in the range (lastInteractTimes, comboCount]. Example:
        // thresholds 5, 10 and 20 with last 4 and combo 12 give 10. With no match, the result is
        // null.
        val effectList = getEffectList(id)?.sortedByDescending { it.interactTimes }
        return effectList?.firstOrNull {
            return@firstOrNull (lastInteractTimes + 1) <= it.interactTimes && it.interactTimes <= comboCount
        }
    }

    fun getDefaultEffect(id: Int, interactTimes: Int): InteractiveGiftEffect {
        // Uses plain let, so an object is always returned. resUrl is empty when the id or data is
        // missing.
        return data?.get(id.toString())?.defaultEffect.let {
            InteractiveGiftEffect().apply {
                this.resUrl = it ?: ""
                this.interactTimes = interactTimes
            }
        }
    }

    data class InteractiveConfig(
        @SerializedName("default_effect")
        val defaultEffect: String = "",
        @SerializedName("configs")
        val effectConfigs: List<InteractiveGiftEffect> = emptyList()
    )

    class InteractiveGiftEffect {
        @SerializedName("interact_time")
        var interactTimes: Int = 0
        @SerializedName("effect_name")
        var effectName: String = ""
        @SerializedName("img_url")
        var resUrl: String = ""

        /**
         * Appends the part of resUrl after the last slash to the manager's path. With no slash,
         * the whole URL is appended.
         */
        val effectFilePath: String
            get() = GiftResourceManager.instance().path + resUrl.substring(resUrl.lastIndexOf("/") + 1)

        override fun toString(): String {
            return "interactive==$interactTimes and effect_name=$effectName and resUrl=$resUrl"
        }
    }
}
