package com.lorrenia.quasato.online.bean

import he.c_2

/** The button of a popup: its text and, when set, the seconds it counts down before it can be tapped. */
data class ButtonConfig(
    @c_2("text")
    val text: String? = null,
    @c_2("countdown_duration")
    val countdownDuration: Int? = null,
)
