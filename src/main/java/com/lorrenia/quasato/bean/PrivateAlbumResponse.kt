package com.lorrenia.quasato.bean

import androidx.annotation.Keep
import json.SerializedName

/**
 * 私照权限设置
 */
@Keep
data class PrivateAlbumResponse(
    @SerializedName("image_state")
    val imageState: Int?
)
