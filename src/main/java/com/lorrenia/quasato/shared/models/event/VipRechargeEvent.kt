package com.lorrenia.quasato.shared.models.event

/** Posted when the user has become a VIP (the VIP page's purchase). */
class VipRechargeEvent
