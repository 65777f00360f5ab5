package appevent

/** The room's menu asked for the recharge page (its first-recharge button); the room's gift panel opens it. */
class RechargeEvent
