/*
 * Names two image scaling modes; the constants carry no behaviour.
 */
package com.lorrenia.quasato.util

enum class ImageScaleType {
    CENTER_CROP,
    CENTER_INSIDE
}
