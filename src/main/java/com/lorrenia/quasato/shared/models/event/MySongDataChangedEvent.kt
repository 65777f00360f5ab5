package com.lorrenia.quasato.shared.models.event

/**
 * Event carrying a song count, zero when built without an argument.
 */
class MySongDataChangedEvent(val MySongsCount: Int = 0)
