package com.lorrenia.quasato.core.toolkit

/** [ScreenUtils] (its navigation mode) under the name the newcomer card's background list uses. */
typealias SystemUiUtils = ScreenUtils
