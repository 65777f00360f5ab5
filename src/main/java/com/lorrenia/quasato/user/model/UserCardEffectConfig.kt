package com.lorrenia.quasato.user.model

import he.c_2

/**
 * The user card's effect: the animated border file in the privilege's effect folder (a PAG animation, else a
 * decoration image), the static border image, and the card's video background.
 */
data class UserCardEffectConfig(
    @c_2("dynamic_border")
    val dynamicBorderPath: String? = null,
    @c_2("static_border")
    val staticBorderPath: String? = null,
    @c_2("video_back")
    val videoBackPath: String? = null
) {
    val isPAGEffect: Boolean get() = dynamicBorderPath?.endsWith(".pag", true) == true

    val isDecoration: Boolean get() = !dynamicBorderPath.isNullOrEmpty() && !isPAGEffect
}
