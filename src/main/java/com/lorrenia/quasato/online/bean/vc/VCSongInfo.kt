package com.lorrenia.quasato.online.bean.vc

import he.c_2

/**
 * A grab-mic round's vocal item: the song to sing (vocal id and title) and, for a guide, the
 * singer's uid and stage name. Two items are the same song when all fields match.
 */
data class VCSongInfo(
    @c_2("vocal_id")
    var vocalId: String? = null,
    @c_2("song_title")
    var songTitle: String? = null,
    @c_2("user_id")
    var userId: String? = null,
    @c_2("stage_name")
    var stageName: String? = null,
)
