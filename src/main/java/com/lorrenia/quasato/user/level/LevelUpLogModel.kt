/*
 * Holds one integer, popupLevel, tagged with the name popup_level.
 */
package com.lorrenia.quasato.user.level

import androidx.annotation.Keep
import he.c_2

@Keep
class LevelUpLogModel(
    @c_2("popup_level")
    val popupLevel: Int
)
