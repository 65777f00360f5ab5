package com.lorrenia.quasato.playlist.model

import he.c_2

/**
 * A page of a playlist category (a module of the playlist home): its name, its playlists, and
 * the address of the next page (null on the last page).
 */
class PlayListCategoryRes(
    @c_2("module_name")
    private val name: String? = null,
    @c_2("items")
    val items: List<PlayListDetailModel>? = null,
    @c_2("callback")
    val callback: String? = null,
) {
    fun getCateName(): String? = name
}
