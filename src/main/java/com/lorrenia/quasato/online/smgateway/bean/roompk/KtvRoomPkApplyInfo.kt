/*
 * Holds one room PK apply record, filled from the protobuf message by parseProto, which copies
 * each field and returns the same instance so it can be chained after construction.
 */
package com.lorrenia.quasato.online.smgateway.bean.roompk

class KtvRoomPkApplyInfo {

    var roomPkId: String? = null
    @JvmField
    var roomInfo: KtvRoomPkRoomInfo? = null
    // 房间人数
    var roomOnlineUser: Int = 0
    // PK时长
    var pkDuration: Long = 0
    // 到期时间戳
    @JvmField
    var expireTime: Long = 0
    // 到期elapsed时间戳
    @JvmField
    var expiredElapsedTime: Long = 0
    @JvmField
    var oddsRate: String? = null
    @JvmField
    var pkType = 0

    /**
     * Overwrites fields in place; if the message carries no room info, roomInfo keeps whatever
     * value it had before.
     */
    fun parseProto(pb: com.lorrenia.quasato.online.proto.KtvRoomPkApplyInfo): KtvRoomPkApplyInfo {
        roomPkId = pb.pkId
        pb.roomInfo?.let {
            roomInfo = KtvRoomPkRoomInfo().parseProto(it)
        }
        roomOnlineUser = pb.onlineUser
        pkDuration = pb.pkDuration
        expireTime = pb.expireTime
        oddsRate = pb.oddsRate
        // pkType is filled from the message's score type field, not from a PK type field.
        pkType = pb.pkScoreType
        return this
    }
}
