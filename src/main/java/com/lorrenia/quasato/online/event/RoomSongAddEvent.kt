package com.lorrenia.quasato.online.event

import androidx.annotation.Keep

/**
 * 直播间添加了歌曲
 */
@Keep
class RoomSongAddEvent(val songId: String)
