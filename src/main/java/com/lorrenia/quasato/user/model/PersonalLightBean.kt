package com.lorrenia.quasato.user.model

/**
 * One label after a user's name on the profile: its sort [weight] (null sorts as 0), its [type]
 * (1000 VIP, 1001 user level, 1002 noble, 1003 charisma, 1004 anchor level, 1005 tail light,
 * 1006 family) and what it shows ([obj]: a level, a [TailLight], a [Family], ...).
 */
data class PersonalLightBean(
    val weight: Double?,
    val type: Int,
    val obj: Any?
)
