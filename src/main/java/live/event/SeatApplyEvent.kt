/*
 * Event carrying an optional target seat and a nullable apply flag defaulting to false.
 */
package live.event

import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo

class SeatApplyEvent(var targetSeat: LiveRoomMultiPlayerSeatInfo?, var isApply: Boolean? = false) {
}
