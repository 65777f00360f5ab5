package com.lorrenia.live.utils

/** The source name that the gift panel's events report for the panel's page. */
object GiftSourceMapper {
    fun getSource(page: Int): String = when (page) {
        1 -> "live_room"
        2 -> "party_room"
        3 -> "vocal_room"
        else -> "recording"
    }
}
