package com.lorrenia.quasato.message.bean

/** (sticky) The unread message counts changed. */
class UnReadNumEvent(val model: UnReadNumModel?)
