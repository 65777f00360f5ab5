package com.lorrenia.quasato.online.bean

import he.c_2

/**
 * The button of a popup: its text, when set the seconds it counts down before it can be tapped, and what a tap does
 * ([actionType]: get the reward, open a link or close).
 */
data class ButtonConfig(
    @c_2("text")
    val text: String? = null,
    @c_2("countdown_duration")
    val countdownDuration: Int? = null,
    @c_2("action_type")
    val actionType: ButtonActionType? = null,
)

/** A popup button's action: its [type] ("get", "deeplink", "close") and the link a "deeplink" opens. */
data class ButtonActionType(
    @c_2("type")
    val type: String? = null,
    @c_2("deeplink")
    val deepLink: String? = null,
)
