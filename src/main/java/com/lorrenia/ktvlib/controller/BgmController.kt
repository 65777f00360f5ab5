package com.lorrenia.ktvlib.controller

import android.media.MediaPlayer

/**
 * The multi-voice room's sounds played on this device: one player, for the background music or a sound effect picked
 * in the menu; and the users the menu picked for the room's stream, of whom those no longer seated are kicked from
 * it (nothing picks users yet).
 */
object BgmController {
    enum class PlayState { IDLE, PLAYING }

    enum class Source { BGM, EFFECT }

    private var player: MediaPlayer? = null
    private var source = Source.BGM
    private val selectedUsers = ArrayList<Long?>()

    @JvmStatic
    fun playState(): PlayState = if (player?.isPlaying == true) PlayState.PLAYING else PlayState.IDLE

    @JvmStatic
    fun source(): Source = source

    /** The sound effect's file plays in place of what played. */
    @JvmStatic
    fun playSoundEffect(path: String?) {
        stop()
        source = Source.EFFECT
        player = MediaPlayer().apply {
            setDataSource(path)
            setOnCompletionListener { stop() }
            prepare()
            start()
        }
    }

    @JvmStatic
    fun stopBgm() {
        if (source == Source.BGM) stop()
    }

    @JvmStatic
    fun selectedUserIds(): List<Long?> = ArrayList(selectedUsers)

    /** [uid] was kicked from the room's stream: no longer picked. */
    @JvmStatic
    fun addKickedUser(uid: Long) {
        selectedUsers.remove(uid)
    }

    private fun stop() {
        player?.release()
        player = null
    }
}
