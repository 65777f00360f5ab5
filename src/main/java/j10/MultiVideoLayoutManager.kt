package j10

import com.lorrenia.livelib.bean.LiveRoomPlayerStreamPosition

/** Where the live player's view stands on the screen in a multi-player room, as the media page last reported it. */
class MultiVideoLayoutManager private constructor() {
    private var top = 0
    private var height = 0

    fun updateViewerRect(width: Int, height: Int, visible: Boolean, marginTop: Int) {
        this.top = if (visible) marginTop else 0
        this.height = if (visible) height else 0
    }

    fun getPositionInfo(): LiveRoomPlayerStreamPosition = LiveRoomPlayerStreamPosition(top, height)

    companion object {
        private val instance = MultiVideoLayoutManager()

        @JvmStatic
        fun getInstance(): MultiVideoLayoutManager = instance
    }
}
