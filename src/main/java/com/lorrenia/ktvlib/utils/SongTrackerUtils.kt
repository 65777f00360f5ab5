package com.lorrenia.ktvlib.utils

import com.lorrenia.quasato.general.bean.SongList
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/** Logs the multi-player's song actions (no file held it; the event's name is a guess: no file names it). */
object SongTrackerUtils {

    /** A song went into the room's multi-player playlist. */
    fun trackAddSong(song: SongList.Song) {
        AnalyticsTracker2.trackEvent("voice_voiceroom_multiplayer_add_song", mapOf("song_id" to song.id))
    }
}
