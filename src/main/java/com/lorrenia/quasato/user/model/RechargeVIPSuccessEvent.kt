package com.lorrenia.quasato.user.model

/** Posted after the user buys or renews VIP. */
class RechargeVIPSuccessEvent
