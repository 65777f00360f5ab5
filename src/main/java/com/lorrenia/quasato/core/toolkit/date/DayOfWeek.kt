package com.lorrenia.quasato.core.toolkit.date

import java.util.Calendar

/** A day of the week; [number] is its number in java.util.Calendar (Sunday 1 ... Saturday 7). */
enum class DayOfWeek(val number: Int) {
    SUNDAY(Calendar.SUNDAY),
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY);
}
