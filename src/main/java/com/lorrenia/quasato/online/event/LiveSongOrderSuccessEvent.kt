package com.lorrenia.quasato.online.event

import androidx.annotation.Keep

/**
 * 直播间点歌成功
 */
@Keep
data class LiveSongOrderSuccessEvent(
    val songId: String?,
    val toastMessage: String,
    val shouldNavigate: Boolean = true,
)
