/*
 * Request body carrying a non-null list of playlist ids.
 */
package com.lorrenia.quasato.playlist.model

import he.c_2

class PlayListIdsReqBody (
    @c_2("playlist_ids")
    val listIds : List<Long>
)
