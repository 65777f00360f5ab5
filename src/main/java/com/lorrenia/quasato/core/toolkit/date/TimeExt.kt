package com.lorrenia.quasato.core.toolkit.date

import java.util.concurrent.TimeUnit

/** A duration in milliseconds as whole seconds (what DateUtils.formatElapsedTime takes). */
fun Long.toSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(this)
