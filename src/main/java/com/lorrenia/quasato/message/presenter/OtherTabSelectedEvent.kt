package com.lorrenia.quasato.message.presenter

/** The new-friends page's fans tab was opened (its badge was cleared). */
class OtherTabSelectedEvent
