/*
 * Titled ranking of card songs; toSongTabParcelables converts each entry in order and returns an
 * empty list when the ranking is absent.
 */
package com.lorrenia.quasato.sing.bean

import serialization.ConfigKey

data class RankingBean(
    @ConfigKey("title")
    val title: String = "",

    @ConfigKey("ranking")
    val rankingList: List<BaseCardSongBean>?
) {

    fun toSongTabParcelables(): List<SongCardParcelable> {
        val result = mutableListOf<SongCardParcelable>()
        rankingList?.forEach {
            result.add(it.toSongTabParcelable())
        }
        return result
    }

}
