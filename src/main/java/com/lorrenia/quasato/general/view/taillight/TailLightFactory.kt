package com.lorrenia.quasato.general.view.taillight

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.user.model.UserModel
import taillights.LiveStatusRenderer

/** The tail lights of an app user, as [TailLightUtils] builds them for the same user in the room. */
object TailLightFactory {
    @JvmStatic
    fun createTailLights(user: UserModel?, vararg types: Int): List<LiveStatusRenderer> =
        TailLightUtils.buildTailLights(UserInfo.parseFromUserModel(user), false, *types)

    @JvmStatic
    fun create(user: UserModel?): List<LiveStatusRenderer> = createTailLights(user)

    @JvmStatic
    fun buildTailLights(user: UserModel?): List<LiveStatusRenderer> = createTailLights(user)
}
