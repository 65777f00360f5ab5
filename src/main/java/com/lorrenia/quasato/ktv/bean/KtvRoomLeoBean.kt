package com.lorrenia.quasato.ktv.bean

/** A room's leo game: the game's data as an open notify carries it, and one punch of the game. */
class KtvRoomLeoBean {
    open class LeoData

    class LeoPunch
}
