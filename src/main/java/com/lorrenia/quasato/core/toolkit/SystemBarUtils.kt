package com.lorrenia.quasato.core.toolkit

/** The status and navigation bar sizes (ScreenUtils) under the name the comment input imports. */
typealias SystemBarUtils = ScreenUtils
