/*
 * Builds a room user's tail light list by passing the user's Pro flag, gender, VIP level and
 * active level to TailLightSceneUtils. Every other overload delegates to the first
 * buildTailLights, with withPro false when it is not given.
 */
package com.lorrenia.quasato.online.utils

import com.lorrenia.quasato.general.view.taillight.TailLightSceneUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import taillights.LiveStatusRenderer

/**
 * The tail lights of a room user (the gateway's user): the kinds asked for, in the order given
 * (-1 gender, -3 VIP level, -11 user level; by default all three), after the Pro badge when asked.
 */
object TailLightUtils {
    private val DEFAULT_TYPES = intArrayOf(-1, -3, -11)

    @JvmStatic
    fun buildTailLights(user: UserInfo?, withPro: Boolean, vararg types: Int): List<LiveStatusRenderer> {
        // A null user gives an empty list, not null.
        if (user == null) return emptyList()
        val lights = ArrayList<LiveStatusRenderer>()
        // The Pro light, when asked for, always comes first; isPro counts as false without
        // extraBean, and a null light is skipped.
        if (withPro) TailLightSceneUtils.createProTailLight(user.extraBean?.isPro == true, null)?.let { lights.add(it) }
        // Types are read in the given order, unknown ones are ignored and repeats add the light
        // again; for example (user, -11, -1) gives level, then gender.
        for (type in if (types.isEmpty()) DEFAULT_TYPES else types) {
            when (type) {
                -1 -> lights.add(TailLightSceneUtils.createGenderTailLight(user.gender))
                -3 -> TailLightSceneUtils.createVipLevelTailLight(if (user.isVip) user.vipLevel else 0, null)?.let { lights.add(it) }
                -11 -> TailLightSceneUtils.createActiveLevelTailLight(user.level)?.let { lights.add(it) }
            }
        }
        return lights
    }

    @JvmStatic
    fun buildTailLights(user: UserInfo?, vararg types: Int): List<LiveStatusRenderer> = buildTailLights(user, false, *types)

    @JvmStatic
    fun getTailLights(user: UserInfo?, withPro: Boolean, vararg types: Int): List<LiveStatusRenderer> = buildTailLights(user, withPro, *types)

    @JvmStatic
    fun getTailLights(user: UserInfo?, vararg types: Int): List<LiveStatusRenderer> = buildTailLights(user, false, *types)

    @JvmStatic
    fun createTailLights(user: UserInfo?, withPro: Boolean, vararg types: Int): List<LiveStatusRenderer> = buildTailLights(user, withPro, *types)
}
