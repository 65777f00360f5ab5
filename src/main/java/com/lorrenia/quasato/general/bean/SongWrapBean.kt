package com.lorrenia.quasato.general.bean

/** A song in a list row that keeps its own state: whether its show was logged (null: never log it). */
class SongWrapBean(@JvmField var songBean: SongBean?) {
    @JvmField var isLogShow: Boolean? = false
}
