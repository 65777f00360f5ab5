package com.lorrenia.quasato.playerold.playlist

import com.lorrenia.quasato.core.log.model.LogRecordBean
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.player.PlayerHelper
import playlist.MediaSourceEntity

/** The player's item for this recording, logged under [logRecord]; null when it has no media. */
fun Recordings.toPlayable(logRecord: LogRecordBean?, playlistType: PlayExtras.PlaylistType): MediaSourceEntity? =
    PlayerHelper.toMedia(this)?.also { it.logRecord = logRecord }
