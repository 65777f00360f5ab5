/*
 * Request body for adding recordings to a playlist by id, name and the recordings' sm_id.
 */
package com.lorrenia.quasato.playlist.model

import serialization.ConfigKey

class PlayListAddRecordingBody(
    @ConfigKey("playlist_id")
    val playListId: Long?,

    @ConfigKey("name")
    val playListName: String?,

    @ConfigKey("sm_id")
    var smIds: String?,

    @ConfigKey("play_list_private_status")
    val playListPrivateStatus: Int = 0,
)
