package com.lorrenia.quasato.core.toolkit

/** Whether an activity can still show UI, under the name some callers use (see ActivityUtils). */
typealias ConnectionChecker = ActivityUtils
