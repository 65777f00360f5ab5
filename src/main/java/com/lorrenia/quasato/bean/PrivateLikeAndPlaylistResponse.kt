package com.lorrenia.quasato.bean

import androidx.annotation.Keep
import json.SerializedName

/**
 * 私人歌单OR点赞的歌曲 权限设置
 */
@Keep
data class PrivateLikeAndPlaylistResponse(@SerializedName("like") val like: Boolean, @SerializedName("playlist") val playlist: Boolean)
