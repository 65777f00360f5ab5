package com.lorrenia.baserecord.general.utils

/** Effect types beyond [AudioEffectManager]'s: the user's own reverb and room size (AECustomParam). */
object AudioEffectType {
    const val CUSTOM = "custom"
}
