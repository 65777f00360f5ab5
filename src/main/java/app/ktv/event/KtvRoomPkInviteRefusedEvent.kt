package app.ktv.event

/**
 * Description PK邀请被拒绝事件
 */
data class KtvRoomPkInviteRefusedEvent(var applyCount: Int)
