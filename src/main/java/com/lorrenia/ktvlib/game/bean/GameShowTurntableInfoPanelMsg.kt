/*
 * Holds a turntable panel's visibility flag, position and size; the fix methods return x and w
 * unchanged but shift a positive y down by 8 dp and shrink a positive h by the same amount.
 */
package com.lorrenia.ktvlib.game.bean

import com.lorrenia.quasato.core.toolkit.DensityUtils
import he.c_2

/**
 * 显示转盘信息面板
 */
data class GameShowTurntableInfoPanelMsg(
        /**
         * 是否展示的标识符
         */
        var isShow: Boolean,
        @c_2("x")
        var x: Int,
        @c_2("y")
        var y: Int,
        @c_2("h")
        var h: Int,
        @c_2("w")
        var w: Int
) {
    private val offsetX = DensityUtils.dp2px(8F)
    private val offsetY = DensityUtils.dp2px(8F)
    fun fixX(): Int {
        return x
    }

    fun fixY(): Int {
        return if (y > 0) {
            y + offsetY
        } else
            y

    }

    fun fixW(): Int {
        return w
    }

    fun fixH(): Int {
        // When y and h are both positive, y + h stays the same, so the panel's bottom edge does
        // not move; e.g. if 8 dp is 24 px, y=100, h=300 become 124 and 276.
        return if (h > 0) {
            h - offsetY
        } else
            h

    }
}
