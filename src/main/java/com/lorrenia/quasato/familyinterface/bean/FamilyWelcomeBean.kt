package com.lorrenia.quasato.familyinterface.bean

import androidx.annotation.Keep
import he.c_2

/** A welcome message a family may greet newcomers with; [using] marks the one the family has chosen. */
@Keep
class FamilyWelcomeBean(
    @c_2("id")
    val id: String? = null,
    @c_2("text")
    val text: String? = null,
    @c_2("using")
    var using: Boolean = false
)
