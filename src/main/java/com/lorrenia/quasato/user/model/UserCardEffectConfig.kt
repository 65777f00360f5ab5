package com.lorrenia.quasato.user.model

import he.c_2

/** The user card's effect: the animated (PAG) border file in the privilege's effect folder. */
data class UserCardEffectConfig(
    @c_2("dynamic_border")
    val dynamicBorderPath: String? = null
)
