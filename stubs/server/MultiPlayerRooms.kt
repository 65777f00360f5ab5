/*
 * Stands in for the socket gateway's multi-player playlists (the app's gateway can't be had): the part of the gateway
 * replacement (GatewayServer) that keeps each room's shared playlist, by room token. A song added is the sender's,
 * waiting (status 1); one played is playing (2) and the one played before waits again; a pause pauses it (3); a song
 * can be deleted (or all), moved to the top, and the player's mode and volume set. The list request answers from it.
 */
package server

import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerAddRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerAddResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerChangeModeRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerChangeModeResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerChangeVolumeRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerChangeVolumeResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerDelRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerDelResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerGetListRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerGetListResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerPauseRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerPauseResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerPlayRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerPlayResponse
import com.lorrenia.quasato.online.proto.KTVMultiPlayerTopRequest
import com.lorrenia.quasato.online.proto.KTVMultiPlayerTopResponse
import com.lorrenia.quasato.online.proto.MultiPlayerInfo
import com.lorrenia.quasato.online.proto.MultiPlayerSong

/**
 * Keeps one in-memory playlist per room token, made on first use, and answers each request type by
 * parsing its payload, changing that room's list, mode or volume, and replying with code 0 or 404.
 * Play first marks every song waiting, then the chosen one playing; play-next takes the song after
 * the first one not waiting, wrapping to the first. For example, with three songs and the third
 * playing, (2 + 1) % 3 gives the first, and with none playing, (-1 + 1) gives the first too. Pause
 * changes only a song that is playing, and any served type not matched earlier is taken as a mode
 * change.
 */
class MultiPlayerRooms {

    private class Room {
        val songs = mutableListOf<MultiPlayerSong>()
        var mode = 1
        var volume = 50
    }

    private val rooms = HashMap<String, Room>()
    private var nextPlayId = 0

    fun serves(messageType: Int) = messageType in ADD..MODE

    /** The reply to a multi-player request of [uid]. */
    fun handle(uid: Long, messageType: Int, payload: ByteArray): ByteArray = when (messageType) {
        ADD -> {
            val req = KTVMultiPlayerAddRequest.parseFrom(payload)
            val song = MultiPlayerSong.newBuilder().setPlayId(++nextPlayId).setSongId(req.songId).setSongName(req.songName)
                .setDuration(req.duration).setSongArtist(req.songArtist).setUid(uid).setStatus(WAITING).build()
            room(req.roomToken).songs.add(song)
            KTVMultiPlayerAddResponse.newBuilder().setBase(ok()).setSong(song).build().toByteArray()
        }
        DELETE -> {
            val req = KTVMultiPlayerDelRequest.parseFrom(payload)
            val songs = room(req.roomToken).songs
            val base = if (req.delAll) ok().also { songs.clear() } else found(songs.removeAll { it.playId == req.playId })
            KTVMultiPlayerDelResponse.newBuilder().setBase(base).build().toByteArray()
        }
        TOP -> {
            val req = KTVMultiPlayerTopRequest.parseFrom(payload)
            val songs = room(req.roomToken).songs
            val song = songs.firstOrNull { it.playId == req.playId }
            if (song != null) songs.add(0, song.also { songs.remove(it) })
            KTVMultiPlayerTopResponse.newBuilder().setBase(found(song != null)).build().toByteArray()
        }
        PLAY -> {
            val req = KTVMultiPlayerPlayRequest.parseFrom(payload)
            val songs = room(req.roomToken).songs
            val current = songs.indexOfFirst { it.status != WAITING }
            val next = if (req.playNext) (if (songs.isEmpty()) -1 else (current + 1) % songs.size)
            else songs.indexOfFirst { it.playId == req.playId }
            if (next >= 0) {
                songs.replaceAll { it.toBuilder().setStatus(WAITING).build() }
                songs[next] = songs[next].toBuilder().setStatus(PLAYING).build()
            }
            KTVMultiPlayerPlayResponse.newBuilder().setBase(found(next >= 0)).build().toByteArray()
        }
        PAUSE -> {
            val req = KTVMultiPlayerPauseRequest.parseFrom(payload)
            val songs = room(req.roomToken).songs
            val index = songs.indexOfFirst { it.playId == req.playId && it.status == PLAYING }
            if (index >= 0) songs[index] = songs[index].toBuilder().setStatus(PAUSED).build()
            KTVMultiPlayerPauseResponse.newBuilder().setBase(found(index >= 0)).build().toByteArray()
        }
        LIST -> {
            val room = room(KTVMultiPlayerGetListRequest.parseFrom(payload).roomToken)
            val info = MultiPlayerInfo.newBuilder().setMode(room.mode).setVolume(room.volume)
            room.songs.firstOrNull { it.status != WAITING }?.let { info.setPlaying(it) }
            KTVMultiPlayerGetListResponse.newBuilder().setBase(ok()).setPlayInfo(info).addAllSongList(room.songs)
                .build().toByteArray()
        }
        VOLUME -> {
            val req = KTVMultiPlayerChangeVolumeRequest.parseFrom(payload)
            room(req.roomToken).volume = req.volume
            KTVMultiPlayerChangeVolumeResponse.newBuilder().setBase(ok()).build().toByteArray()
        }
        else -> {
            val req = KTVMultiPlayerChangeModeRequest.parseFrom(payload)
            room(req.roomToken).mode = req.mode
            KTVMultiPlayerChangeModeResponse.newBuilder().setBase(ok()).build().toByteArray()
        }
    }

    private fun room(token: String) = rooms.getOrPut(token) { Room() }

    private fun ok(): BaseResponse = BaseResponse.newBuilder().setCode(0).setMsg("ok").build()

    private fun found(found: Boolean): BaseResponse =
        if (found) ok() else BaseResponse.newBuilder().setCode(404).setMsg("no such song in the playlist").build()

    companion object {
        const val ADD = 33555218
        const val DELETE = 33555219
        const val TOP = 33555220
        const val PLAY = 33555221
        const val PAUSE = 33555222
        const val LIST = 33555223
        const val VOLUME = 33555224
        const val MODE = 33555225
        private const val WAITING = 1
        private const val PLAYING = 2
        private const val PAUSED = 3
    }
}
