/*
 * Request body for creating a playlist, with its name and private status.
 */
package com.lorrenia.quasato.playlist.model

import serialization.ConfigKey

class CreatePlayListBody(
    @ConfigKey("name")
    val playListName: String?,

    @ConfigKey("play_list_private_status")
    val playListPrivateStatus: Int = 0,
)
