/*
 * Pairs an effect scene with optional filter params, plus a count and an id that both default to
 * 0.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.stvideosdk.core.filter.FilterParam

data class LiveEffectPlayModel(
    var effectScene: String,
    var effectParam: FilterParam?,
    var count: Int = 0,
    var effectId: Int = 0
)
