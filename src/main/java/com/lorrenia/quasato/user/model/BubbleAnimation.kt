package com.lorrenia.quasato.user.model

import he.c_2

/** A chat bubble's corner animations: one file name for each corner, in the privilege's effect folder. */
data class BubbleAnimation(
    @c_2("top_left")
    val topLeftAnim: String? = null,
    @c_2("top_right")
    val topRightAnim: String? = null,
    @c_2("bottom_left")
    val bottomLeftAnim: String? = null,
    @c_2("bottom_right")
    val bottomRightAnim: String? = null
) {
    /** At least one corner has an animation. */
    fun hasAnimation(): Boolean =
        listOf(topLeftAnim, topRightAnim, bottomLeftAnim, bottomRightAnim).any { !it.isNullOrEmpty() }
}
