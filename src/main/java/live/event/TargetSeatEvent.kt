/*
 * Event wrapping one mutable, nullable target seat.
 */
package live.event

import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo

class TargetSeatEvent(var targetSeat: LiveRoomMultiPlayerSeatInfo?)
