package com.lorrenia.quasato.playlist.model

import he.c_2

/** One category of the playlist square: its id (the module its page opens), title and first playlists. */
class PlayListCategoryModelContainer(
    @c_2("module_id")
    val cateId: Int = 0,
    @c_2("module_name")
    val listTitle: String? = null,
    @c_2("list")
    val playList: List<PlayListDetailModel>? = null,
)
