@file:JvmName("DimensionExtKt")

package com.lorrenia.quasato.core.toolkit.ext

import com.lorrenia.quasato.core.toolkit.ResourceUtils

/*
 * dp to whole pixels, rounded to the nearest: `12.dpToPx()`, `12.dp`, `dpToPx(12)`.
 */

fun Int.dpToPx(): Int = ResourceUtils.dpToPx(this)

/** [dpToPx] under the name the shop home calls it by. */
fun Int.dpConvertToPx(): Int = dpToPx()

fun Float.dpToPx(): Int = ResourceUtils.dpToPx(this)

@JvmName("dpToPxOf")
fun dpToPx(dp: Int): Int = ResourceUtils.dpToPx(dp)

@JvmName("dpToPxOfFloat")
fun dpToPx(dp: Float): Int = ResourceUtils.dpToPx(dp)

/** The same, under the name the sing home's song modules call it by. */
fun dpToPxInt(dp: Int): Int = ResourceUtils.dpToPx(dp)

/** [dp] in pixels, as a float. */
fun dpToPxFloat(dp: Int): Float = ResourceUtils.dpToPx(dp).toFloat()

/** A fraction of a dp ([dp]) in pixels, unrounded. */
@JvmName("dpToPxFloatOfFloat")
fun dpToPxFloat(dp: Float): Float = ResourceUtils.dpToPxFloat(dp)

@JvmName("dpToPxFloatOf")
fun Int.dpToPxFloat(): Float = ResourceUtils.dpToPx(this).toFloat()

/** dp as the room chat's rows write it: `dip(20)`. */
@JvmName("dipOf")
fun dip(dp: Int): Int = ResourceUtils.dpToPx(dp)

val Int.dp: Int
    get() = ResourceUtils.dpToPx(this)

val Float.dp: Int
    get() = ResourceUtils.dpToPx(this)

/** dp as a call, as some views write it: `6.dp()`. */
fun Int.dp(): Int = ResourceUtils.dpToPx(this)

fun Float.dp(): Int = ResourceUtils.dpToPx(this)

@JvmName("dpOf")
fun dp(dp: Int): Int = ResourceUtils.dpToPx(dp)

@JvmName("dpOfFloat")
fun dp(dp: Float): Int = ResourceUtils.dpToPx(dp)

fun Int.dp2px(): Int = ResourceUtils.dpToPx(this)

fun Float.dp2px(): Int = ResourceUtils.dpToPx(this)

@JvmName("dp2pxOf")
fun dp2px(dp: Int): Int = ResourceUtils.dpToPx(dp)

@JvmName("dp2pxOf")
fun dp2px(dp: Float): Int = ResourceUtils.dpToPx(dp)

/** sp to whole pixels, rounded to the nearest: `sp(14)`. */
@JvmName("spOf")
fun sp(sp: Int): Int = Math.round(ResourceUtils.spToPx(sp.toFloat()))

@JvmName("spToPxOf")
fun spToPx(sp: Int): Int = sp(sp)

val Int.sp: Int
    get() = sp(this)

/** dp and sp to exact pixels, fractions kept (stroke widths, text sizes): `dpF(0.5f)`, `spF(10f)`. */
fun dpF(dp: Float): Float = dp * ResourceUtils.getDensity()

fun spF(sp: Float): Float = ResourceUtils.spToPx(sp)

/** Pixels to dp, rounded to the nearest: `pxToDp(statusBarHeight)`. */
@JvmName("pxToDpOf")
fun pxToDp(px: Int): Int = com.lorrenia.quasato.core.toolkit.DensityUtils.pxToDp(px)
