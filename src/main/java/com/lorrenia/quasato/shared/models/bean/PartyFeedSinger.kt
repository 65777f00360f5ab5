package com.lorrenia.quasato.shared.models.bean

import android.os.Parcelable
import he.c_2
import kotlinx.parcelize.Parcelize

/**
 * Party 榜单，有演唱的歌曲信息
 */
@Parcelize
data class PartyFeedSinger(
    /**
     * 语音房 ID
     */
    @c_2("room_id")
    var roomId: Long = 0,
    /**
     * 歌曲状态
     */
    @c_2("status")
    var status: Int = 0,
    /**
     * 歌曲 ID
     */
    @c_2("singing_id")
    var singingId: Long = 0,
    /**
     * 歌曲额外信息，暂时只有流的连接
     */
    @c_2("extra")
    var extra: PartyFeedSingerExtra? = null
) : Parcelable
