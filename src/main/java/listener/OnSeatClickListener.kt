package listener

import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo

/** Taps on a multi-player live's seat: the seat itself, or its top givers' avatars. */
interface OnSeatClickListener {
    fun onSeatClick(seatInfo: LiveRoomMultiPlayerSeatInfo?)

    fun onSeatActionClick(seatInfo: LiveRoomMultiPlayerSeatInfo?)
}
