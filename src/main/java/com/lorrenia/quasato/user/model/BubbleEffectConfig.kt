/*
 * Holds a bubble effect's animated and static background settings; getBubbleBackground uses
 * bubbleAnimBackground when it is set and falls back to staticBackground otherwise.
 */
package com.lorrenia.quasato.user.model

import he.c_2

data class BubbleEffectConfig(
    @c_2("background")
    var bubbleAnimBackground: String? = null,
    @c_2("animation")
    val bubbleAnimation: BubbleAnimation? = null,
    @c_2("is_scanning")
    val isScanning: Boolean? = null,
    @c_2("scanning_color")
    val scanningColor: String? = null
) {
    var staticBackground: String? = null
    var baseFolder: String? = null
    var textColor: String? = null

    fun getBubbleBackground(): String? = bubbleAnimBackground ?: staticBackground

    /**
     * True only when bubbleAnimation exists, its hasAnimation() returns true, and
     * bubbleAnimBackground is neither null nor empty.
     */
    fun isWitchAnimation(): Boolean {
        return bubbleAnimation?.hasAnimation() == true && !bubbleAnimBackground.isNullOrEmpty()
    }
}
