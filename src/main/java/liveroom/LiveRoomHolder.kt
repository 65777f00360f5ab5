package liveroom

import com.lorrenia.quasato.online.proto.LIVESetting

/**
 * The live room the user is in: its multi-player setting (who may apply for a guest seat, whether guests may open
 * their camera, whether admins may operate the seats), which the room's settings panel reads and keeps as it changes.
 * Until a setting is given it is the message's defaults (the settings panel rebuilds it from its fields, which a
 * missing setting can't give).
 */
class LiveRoomHolder private constructor() {
    @Volatile
    var liveSetting: LIVESetting? = LIVESetting.getDefaultInstance()

    companion object {
        private val INSTANCE = LiveRoomHolder()

        @JvmStatic
        fun instance(): LiveRoomHolder = INSTANCE
    }
}
