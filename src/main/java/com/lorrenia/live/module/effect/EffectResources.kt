package com.lorrenia.live.module.effect

import com.lorrenia.quasato.user.model.BubbleEffectConfig
import com.lorrenia.quasato.user.model.EffectModel

/**
 * Where a decoration's files are: the folder its image lies in on the server, which its config's
 * file names (animated background, corner animations) are relative to; and a bubble's config read
 * from the effect.
 */
object EffectResources {

    /** The folder of the effect's files (its image's folder), or "" when the effect is unknown. */
    fun getEffectDir(id: String?): String =
        EffectManager.getEffectModel(id)?.img?.substringBeforeLast('/', "") ?: ""

    /** A file of the effect's folder, by its name in the effect's config. */
    fun getAnimBackgroundUrl(id: String?, name: String?): String = "${getEffectDir(id)}/$name"

    fun getPrivilegeFolder(id: String?): String = getEffectDir(id)

    fun getResourcePath(id: String?, name: String?): String = getAnimBackgroundUrl(id, name)

    /** A bubble effect's look: its config's animated background, corners and light, its image as the static background. */
    fun toBubbleConfig(effect: EffectModel): BubbleEffectConfig {
        val config = effect.effectConfig
        return BubbleEffectConfig(config?.background, config?.animation, config?.isScanning, config?.scanningColor).apply {
            staticBackground = effect.img
            baseFolder = getEffectDir(effect.id)
            textColor = config?.textColor
        }
    }
}
