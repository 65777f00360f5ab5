/*
 * Mutable record of an image's file paths, its sticker list and the chosen filter, face theme and
 * props ids, with each property tagged with a c_2 key.
 */
package com.quasato.lorrenia.capturelib.capture.database.model

import he.c_2

/**
 * The three ids default to zero; the paths and stickerList have no defaults and must be passed,
 * but may be null.
 */
data class ImageInfo(
    @c_2("files_dir")
    var filesDir: String?,
    @c_2("origin_image_path")
    var originImagePath: String?,
    @c_2("compose_image_path")
    var composedImagePath: String?,
    @c_2("sticker_list")
    var stickerList: MutableList<StickerModel>?,
    @c_2("filter_id")
    var filterId: Int = 0,
    @c_2("facetheme_id")
    var faceThemeId: Int = 0,
    @c_2("props_id")
    var propsId: Long = 0
)
