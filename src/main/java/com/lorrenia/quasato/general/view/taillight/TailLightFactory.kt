package com.lorrenia.quasato.general.view.taillight

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.model.AnchorLevelModel
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.user.model.UserModel
import taillights.LiveStatusRenderer

/** The tail lights of an app user, as [TailLightUtils] builds them for the same user in the room. */
object TailLightFactory {
    /** The VIP level light of [vipLevel] with its [icon] (none below level 1), as a row builds its lights one by one. */
    @JvmStatic
    fun vipLevelRenderer(vipLevel: Int, icon: String?): LiveStatusRenderer? = TailLightSceneUtils.createVipLevelTailLight(vipLevel, icon)

    /** The active level light of [level] (none below level 1). */
    @JvmStatic
    fun levelRenderer(level: Int): LiveStatusRenderer? = TailLightSceneUtils.createActiveLevelTailLight(level)

    /** [levelRenderer] under the name the room's invite card calls. */
    @JvmStatic
    fun buildLevelTailLight(level: Int): LiveStatusRenderer? = levelRenderer(level)

    /** The family light of [family] (none without a family). */
    @JvmStatic
    fun buildFamilyTailLight(family: com.lorrenia.quasato.user.model.Family?): LiveStatusRenderer? =
        TailLightSceneUtils.createFamilyTailLight(family)

    @JvmStatic
    fun createTailLights(user: UserModel?, vararg types: Int): List<LiveStatusRenderer> =
        TailLightUtils.buildTailLights(UserInfo.parseFromUserModel(user), false, *types)

    @JvmStatic
    fun create(user: UserModel?): List<LiveStatusRenderer> = createTailLights(user)

    @JvmStatic
    fun buildTailLights(user: UserModel?): List<LiveStatusRenderer> = createTailLights(user)

    /** Lights to show in a row: [inflate] makes their views for the row to add. */
    class TailLightViews(private val lights: List<LiveStatusRenderer>) {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): List<View> = lights.map { it.bindView(parent.context) }

        /** [inflate] under the name the family recommendation's rows call. */
        fun createViews(inflater: LayoutInflater, parent: ViewGroup): List<View> = inflate(inflater, parent)
    }

    /** The user's level light; none below level 1. */
    @JvmStatic
    fun getLevelTailLight(userLevel: Int): TailLightViews? =
        TailLightSceneUtils.createActiveLevelTailLight(userLevel)?.let { TailLightViews(listOf(it)) }

    /** [getLevelTailLight] and [getAnchorTailLight] under the names the family recommendation's rows call. */
    @JvmStatic
    fun getUserLevelTailLight(userLevel: Int): TailLightViews? = getLevelTailLight(userLevel)

    @JvmStatic
    fun getAnchorLevelTailLight(model: AnchorLevelModel?): TailLightViews? = getAnchorTailLight(model)

    /** The same under the names the family invite page calls. */
    @JvmStatic
    fun forLevel(userLevel: Int): TailLightViews? = getLevelTailLight(userLevel)

    @JvmStatic
    fun forAnchorLevel(model: AnchorLevelModel?): TailLightViews? = getAnchorTailLight(model)

    /** The anchor's level as a plain label ("A" and the level); none without a level. */
    @JvmStatic
    fun getAnchorTailLight(model: AnchorLevelModel?): TailLightViews? = model?.takeIf { it.crtLevel > 0 }?.let { anchor ->
        TailLightViews(listOf(object : LiveStatusRenderer {
            override fun createView(context: Context): View = TextView(context).apply { text = "A${anchor.crtLevel}" }
        }))
    }
}
