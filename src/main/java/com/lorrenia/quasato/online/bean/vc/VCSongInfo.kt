package com.lorrenia.quasato.online.bean.vc

import he.c_2

/**
 * A grab-mic round's vocal item: the song to sing (vocal id and title) and, for a guide, the
 * singer's uid and stage name, its lyric and guide vocal's length. Two items are the same song when all fields match.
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
    /** The song's lyric (LyricInfo's JSON) and its guide vocal's length in ms, as the play page shows them. */
    @c_2("lyric")
    var lyric: String? = null,
    @c_2("guide_vocal_duration")
    var guideVocalDuration: Long = 0L,
)
