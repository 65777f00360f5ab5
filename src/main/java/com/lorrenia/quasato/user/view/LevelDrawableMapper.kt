/*
 * Maps a numeric level to a drawable resource id, exposed to Java callers as the
 * LevelDrawableMapper class.
 */
@file:JvmName("LevelDrawableMapper")

package com.lorrenia.quasato.user.view

import com.lorrenia.common.R

/**
 * Levels 1–8 share drawables in pairs, and 9 shares L0 with every unlisted value, such as 0 or 11.
 */
fun getLevelDrawableRes(level: Int): Int {
    return when (level) {
        1, 2 -> R.drawable.G0
        3, 4 -> R.drawable.I0
        5, 6 -> R.drawable.J0
        7, 8 -> R.drawable.K0
        9 -> R.drawable.L0
        10 -> R.drawable.H0
        else -> R.drawable.L0
    }
}
