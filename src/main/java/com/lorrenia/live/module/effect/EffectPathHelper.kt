package com.lorrenia.live.module.effect

import com.lorrenia.quasato.user.model.UserCardEffectConfig
import io.reactivex.Observable

/** A user card's effect by its privilege id: its card config, and its files in the effect's folder. */
object EffectPathHelper {
    /** The card config of the effect; an error when the effect is unknown or has none. */
    @JvmStatic
    fun loadCardEffectConfig(privilegeId: String?): Observable<UserCardEffectConfig> = Observable.fromCallable {
        EffectManager.getEffectModel(privilegeId)?.effectConfig?.cardConfig ?: throw NoSuchElementException("no card effect $privilegeId")
    }

    /** The file [name] of the effect's folder, or null without a name. */
    @JvmStatic
    fun getEffectFilePath(privilegeId: String?, name: String?): String? =
        name?.takeIf { it.isNotEmpty() }?.let { EffectResources.getResourcePath(privilegeId, it) }
}
