/*
 * Event carrying a join-seat mode and an optional target seat.
 */
package live.event

import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo

class JoinSeatEvent(var joinSeatMode: Int, var targetSeat: LiveRoomMultiPlayerSeatInfo?) {
}
