package call

import com.lorrenia.livelib.room.videocall.model.VideoCallModel

/**
 * The live room's call (a guest joining the anchor): the session now open, if any, and whether it
 * carries video. The invite dialog (InviteDialog) offers the video join only then.
 */
class LiveCallManager private constructor() {
    @JvmField
    var callSession: VideoCallModel? = null

    fun isVideoSupported(): Boolean = callSession?.isVideo() == true

    companion object {
        private val INSTANCE = LiveCallManager()

        @JvmStatic
        fun getInstance(): LiveCallManager = INSTANCE
    }
}
