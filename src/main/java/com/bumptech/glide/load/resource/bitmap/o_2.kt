package com.bumptech.glide.load.resource.bitmap

/**
 * Glide's DownsampleStrategy under the short name the push notifications use: g the default strategy (each load
 * of a notification image asks for it right before its size).
 */
object o_2 {
    @JvmField
    val g: DownsampleStrategy = DownsampleStrategy.DEFAULT
}
