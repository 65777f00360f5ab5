package com.lorrenia.quasato.core.toolkit.date

import java.util.concurrent.TimeUnit

/** A duration in milliseconds as whole seconds (what DateUtils.formatElapsedTime takes). */
fun Long.toSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this)

/** This time (epoch milliseconds) falls on today's date. */
fun Long.isToday(): Boolean = DateFormatter.isToday(this)

/** No more than [millis] have passed from this time (epoch milliseconds) to now. */
fun Long.isWithinMillis(millis: Long): Boolean = System.currentTimeMillis() - this <= millis
