/*
 * Holds fixed lookup tables for the sticker text editor: layout resources keyed by slot number,
 * icons paired with the same slot numbers, two colour lists, style icons with their name strings,
 * and horizontal offset steps. Everything is built once, when the object is first accessed, and
 * nothing changes afterwards. The only derived value is defaultColor, which reads the first
 * palette entry.
 */
package com.lorrenia.quasato.shared.sticker.util

import com.lorrenia.quasato.shared.sticker.R
import com.lorrenia.quasato.shared.sticker.model.StickerTextDeck

/**
 * 贴纸文字编辑使用的静态资源与颜色常量。
 */
object StickerTextDefaults {

    /**
     * Keys 0 to 15 plus 65536 and 131072; looking up any other key returns null rather than
     * throwing.
     */
    val layoutMap: Map<Int, Int> = mapOf(
        0 to R.layout.layoutSlotG,
        1 to R.layout.layoutSlotH,
        2 to R.layout.layoutSlotI,
        3 to R.layout.layoutSlotJ,
        4 to R.layout.layoutSlotK,
        5 to R.layout.layoutSlotL,
        6 to R.layout.layoutSlotM,
        7 to R.layout.layoutSlotN,
        8 to R.layout.layoutSlotO,
        9 to R.layout.layoutSlotP,
        10 to R.layout.layoutSlotQ,
        11 to R.layout.layoutSlotR,
        12 to R.layout.layoutSlotS,
        13 to R.layout.layoutSlotT,
        14 to R.layout.layoutSlotU,
        15 to R.layout.layoutSlotV,
        65536 to R.layout.layoutSlotX,
        131072 to R.layout.layoutSlotW
    )

    /**
     * A list of pairs rather than a map, so the written order (0, 10, 11, 15, 12, 13, 14, then 1
     * to 9) is kept for anyone iterating it; it covers slots 0 to 15 but neither of the two large
     * keys.
     */
    val drawableIcons: List<Pair<Int, Int>> = listOf(
        0 to R.drawable.drawableSlotD,
        10 to R.drawable.drawableSlotN,
        11 to R.drawable.drawableSlotO,
        15 to R.drawable.drawableSlotS,
        12 to R.drawable.drawableSlotP,
        13 to R.drawable.drawableSlotQ,
        14 to R.drawable.drawableSlotR,
        1 to R.drawable.drawableSlotE,
        2 to R.drawable.drawableSlotF,
        3 to R.drawable.drawableSlotG,
        4 to R.drawable.drawableSlotH,
        5 to R.drawable.drawableSlotI,
        6 to R.drawable.drawableSlotJ,
        7 to R.drawable.drawableSlotK,
        8 to R.drawable.drawableSlotL,
        9 to R.drawable.drawableSlotM
    )

    /**
     * Literals like 0xFFFF4572 exceed Int range and so are Long; toInt keeps the low 32 bits,
     * giving the negative Int form of an opaque ARGB colour.
     */
    val themeColors: IntArray = intArrayOf(0xFFFF4572.toInt(), 0xFF42BCFF.toInt())

    /**
     * Ten colours; index 0 (opaque white) is also the default colour below.
     */
    val paletteColors: List<Int> = listOf(
        0xFFFFFFFF.toInt(),
        0xFF000000.toInt(),
        0xFFFB6261.toInt(),
        0xFFFA6B94.toInt(),
        0xFFFCED4B.toInt(),
        0xFF2BFC64.toInt(),
        0xFF48BFFB.toInt(),
        0xFF82A6FB.toInt(),
        0xFFD990FC.toInt(),
        0xFFF89828.toInt()
    )

    /**
     * Same six icons as the keys of styleNameMap, but in a different order, so list order is the
     * display order and the map only supplies names.
     */
    val styleIconIds: List<Int> = listOf(
        R.drawable.drawableSlotW,
        R.drawable.drawableSlotV,
        R.drawable.drawableSlotU,
        R.drawable.drawableSlotY,
        R.drawable.drawableSlotX,
        R.drawable.drawableSlotT
    )

    val styleNameMap: Map<Int, Int> = mapOf(
        R.drawable.drawableSlotW to R.string.stringSlotD,
        R.drawable.drawableSlotV to R.string.stringSlotE,
        R.drawable.drawableSlotU to R.string.stringSlotF,
        R.drawable.drawableSlotT to R.string.stringSlotB,
        R.drawable.drawableSlotY to R.string.stringSlotC,
        R.drawable.drawableSlotX to R.string.stringSlotG
    )

    /**
     * Starts at 0, then alternates negative and positive in 0.15 steps out to ±0.45, seven values
     * in all.
     */
    val offsetSteps: FloatArray = floatArrayOf(0f, -0.15f, 0.15f, -0.3f, 0.3f, -0.45f, 0.45f)

    val defaultGenreTheme: StickerTextDeck.GenreTheme = StickerTextDeck.GenreTheme.DEFAULT

    /**
     * Reads paletteColors during object initialisation, so it must stay declared after that list.
     */
    val defaultColor: Int = paletteColors[0]
}
