/*
 * Holds a nullable list of playlists; the dialog presenter rebuilds one after filtering.
 */
package com.lorrenia.quasato.playlist.model

import he.c_2

class PlayListAllResponse (
    @c_2("list")
    val allPlayList: List<PlayListDetailModel>?
)
