package com.lorrenia.quasato.ktv.bean

import android.os.Parcelable
import annotation.ConfigKey
import kotlinx.parcelize.Parcelize

/** The room search's best match: the room and how well it matches the keyword, in percent. */
@Parcelize
class BestRoomBean(
    @ConfigKey("room")
    var best: RoomBean? = null,
    @ConfigKey("score")
    var score: Int = 0
) : Parcelable
