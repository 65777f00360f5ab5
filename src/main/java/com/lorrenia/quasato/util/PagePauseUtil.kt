package com.lorrenia.quasato.util

/** The report of a push-opened page's pause, under the name the song page imports. */
typealias PagePauseUtil = com.lorrenia.quasato.push.util.PushReporter
