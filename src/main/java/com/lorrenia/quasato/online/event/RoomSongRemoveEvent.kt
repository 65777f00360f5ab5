package com.lorrenia.quasato.online.event

import androidx.annotation.Keep

/**
 * 直播间移除了歌曲
 */
@Keep
class RoomSongRemoveEvent(val songId: String)
