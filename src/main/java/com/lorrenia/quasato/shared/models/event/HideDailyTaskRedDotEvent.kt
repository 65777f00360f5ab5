package com.lorrenia.quasato.shared.models.event

/** Today's daily-task red dot has been seen: the task center's entries hide it. */
class HideDailyTaskRedDotEvent
