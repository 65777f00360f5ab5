/*
 * Integer codes for how a seat is joined: directly, by invite, by apply or at random.
 */
package com.lorrenia.livelib.bean

//加入麦位方式说明
class SeatJoinType {
    companion object {
        //麦位加入
        const val JOIN_SEAT = 0
        const val JOIN_INVITE = 1
        const val JOIN_APPLY = 2
        const val JOIN_RANDOM = 3
    }
}
