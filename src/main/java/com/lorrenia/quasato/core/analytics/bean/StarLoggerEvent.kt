package com.lorrenia.quasato.core.analytics.bean

/** One tracked event as the StarLogger pipeline keeps it: its id, name, parameters (a JSON text, or null) and time. */
data class StarLoggerEvent(
    val id: String,
    val eventName: String,
    val eventExtra: String?,
    val timestampMs: Long
)
