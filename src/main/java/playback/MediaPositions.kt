package playback

import com.lorrenia.quasato.player.MediaEntity

/** Where [entity] starts loading, in milliseconds. */
fun startPosition(entity: MediaEntity): Long = entity.startPosition

/** Where a player goes once [entity] is loaded: its seek position, else its start position. */
fun seekPosition(entity: MediaEntity): Long =
    if (entity.seekPosition > 0L) entity.seekPosition else entity.startPosition
