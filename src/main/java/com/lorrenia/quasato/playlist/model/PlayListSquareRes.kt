package com.lorrenia.quasato.playlist.model

import he.c_2

/** A page of the playlist square: its categories, each with some playlists, and the next page's address. */
class PlayListSquareRes(
    @c_2("items")
    val items: List<PlayListCategoryModelContainer>? = null,
    @c_2("callback")
    val callback: String? = null,
)
