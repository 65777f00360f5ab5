/*
 * Describes a carousel's background image, mirrored background image, side image and list of text
 * entries, each with a font color and a link. Parcelize writes only the constructor properties.
 */
package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable

import he.c_2

import kotlin.jvm.Transient

import kotlinx.parcelize.Parcelize

@Parcelize
data class CarouselBean(
    @c_2("bg_img_v2")
    var bgImg: String?,
    @c_2("bg_img_v2_mirror")
    var bgImgMirror: String?,
    @c_2("side_img")
    var sideImg: String?,
    @c_2("contents")
    var contents: List<Carousel>?
) : Parcelable {

    @Parcelize
    data class Carousel(
        @c_2("text")
        var text: String?,
        @c_2("font_color")
        var font_color: String?,
        @c_2("href")
        var href: String?
    ) : Parcelable {
        /**
         * Because isShowLog is declared in the body rather than the constructor, Parcelize skips
         * it, and it reads back as false after a parcel round trip.
         */
        @Transient
        var isShowLog: Boolean = false
    }
}
