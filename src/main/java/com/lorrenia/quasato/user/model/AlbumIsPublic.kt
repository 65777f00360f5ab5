package com.lorrenia.quasato.user.model

import androidx.annotation.Keep

import he.c_2

/**
 * 相册隐私状态
 */
@Keep
data class AlbumIsPublic(
    @field:c_2("image_state") @JvmField var imageState: Int,
)
