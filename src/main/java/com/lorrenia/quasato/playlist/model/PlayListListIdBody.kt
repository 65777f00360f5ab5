/*
 * Request body carrying one non-null playlist id.
 */
package com.lorrenia.quasato.playlist.model

import he.c_2

class PlayListListIdBody(
    @c_2("playlist_id")
    val playListId: Long
)
