package com.lorrenia.quasato.chatinterfacelib.bean

import serialization.ConfigKey

/**
 * A game entry of the chat's games sheet, as the last seen banner list keeps it: its game type, icon and link.
 */
class MonsterEnterConfigBean(
    @ConfigKey("game_type")
    val gameType: String? = null,
    @ConfigKey("icon")
    val icon: String? = null,
    @ConfigKey("monster_url")
    val monsterUrl: String? = null
) {
    /** An entry shows only with an icon to show and a link to open. */
    fun canShowEnter(): Boolean = !icon.isNullOrEmpty() && !monsterUrl.isNullOrEmpty()
}
