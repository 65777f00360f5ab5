/*
 * Contract that yields a CheckRoomStatus for a given integer check type.
 */
package app.ktv.room

import com.lorrenia.ktvlib.base.bean.CheckRoomStatus

interface RoomStatusChecker {
    fun checkRoomStatus(checkType: Int): CheckRoomStatus
}
