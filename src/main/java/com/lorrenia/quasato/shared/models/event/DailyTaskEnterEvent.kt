package com.lorrenia.quasato.shared.models.event

/** The count of daily tasks waiting to be claimed, shown on the task center's entry (null: none). */
class DailyTaskEnterEvent(var num: Int? = null)
