package events

/** The VIP purchase pages' success (a VIP subscription bought and credited): the recharge success that the VIP pages observe. */
typealias SubscriptionSuccessEvent = com.lorrenia.quasato.user.model.RechargeVIPSuccessEvent
